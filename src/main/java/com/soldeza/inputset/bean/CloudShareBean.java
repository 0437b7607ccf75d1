/*
 * Holds one private string field, txtPath, and declares no methods.
 */
package com.soldeza.inputset.bean;

public class CloudShareBean {

    private String txtPath;
}
