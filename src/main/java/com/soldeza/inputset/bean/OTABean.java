package com.soldeza.inputset.bean;

/**
 * Firmware version reply as SystemBiz.parsingGetOTAVersion reads it. It has the same fields as
 * OTABean1, whose setters let fastjson fill it.
 */
public class OTABean extends OTABean1 {
}
