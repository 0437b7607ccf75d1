/*
 * Smaller callback set for the guid, macro step and menu replies, each given as an int array.
 */
package com.soldeza.inputset.host.interf;

public interface OnHostFealtureLinstener {
    void onDeviceHostGuid(int[] gu);

    void onNewStepMacroData(int[] dataList);

    void onDeviceMenu(int[] dataList);
}
