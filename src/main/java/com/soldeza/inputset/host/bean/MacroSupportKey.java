/*
 * Wraps a single key number, 0 until set, with a plain getter and setter.
 */
package com.soldeza.inputset.host.bean;

public class MacroSupportKey {
    private int keyNo;

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }
}
