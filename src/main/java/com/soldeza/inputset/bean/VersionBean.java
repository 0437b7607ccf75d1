package com.soldeza.inputset.bean;

/**
 * App version reply as SystemBiz.parsingGetVersion parses it. No caller reads a field of it; the
 * app version fields in use are on VersionTestBean.
 */
public class VersionBean {
}
