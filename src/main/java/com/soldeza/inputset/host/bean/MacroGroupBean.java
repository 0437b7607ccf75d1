/*
 * Holds one macro group's settings: two int cycle-time fields, a string and an on/off flag, all
 * behind plain accessors.
 */
package com.soldeza.inputset.host.bean;

public class MacroGroupBean {
    /**
     * macroCircleTime and raw_macroCircleTime are separate fields with no conversion between them,
     * so changing one leaves the other as it was.
     */
    private int macroCircleTime;
    private int raw_macroCircleTime;
    private String bit4_7_data;
    private boolean isOpenSwitch;

    public String getBit4_7_data() {
        return bit4_7_data;
    }

    public void setBit4_7_data(String bit4_7_data) {
        this.bit4_7_data = bit4_7_data;
    }

    public int getMacroCircleTime() {
        return macroCircleTime;
    }

    public void setMacroCircleTime(int macroCircleTime) {
        this.macroCircleTime = macroCircleTime;
    }

    public int getRaw_macroCircleTime() {
        return raw_macroCircleTime;
    }

    public void setRaw_macroCircleTime(int raw_macroCircleTime) {
        this.raw_macroCircleTime = raw_macroCircleTime;
    }

    public boolean isOpenSwitch() {
        return isOpenSwitch;
    }

    public void setOpenSwitch(boolean openSwitch) {
        isOpenSwitch = openSwitch;
    }
}
