/*
 * Holds one shared delay constant, DELAY_TIME, set to 50.
 */
package com.soldeza.inputset.config;

public class TimeConfig {

    public static final int DELAY_TIME = 50;
}
