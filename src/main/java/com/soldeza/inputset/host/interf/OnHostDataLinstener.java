/*
 * Callback for data the host device reports, with one method per kind of reply, most of them
 * handing over the reply as a raw int array. Recovery completion carries no data and write
 * completion carries only a type code. The key change methods pass arrays of ids.
 */
package com.soldeza.inputset.host.interf;

public interface OnHostDataLinstener {
    void onDeviceHostGuid(int[] gu);

    void onDeviceHostMacroPower(int[] dataList);

    void onDeviceHostMacroData(int[] dataList);

    void onDeviceHostTrigger(int[] dataList);

    void onDeviceHostRock(int[] dataList);

    void onDeviceHostAllKeys(int[] dataList);

    void onDeviceTooble(int[] dataList);

    void onDeviceToobleAllData(int[] dataList);

    void onDeviceLighting(int[] dataList);

    void onDeviceHostRecoverSuccess();

    void onDeviceMacroSupport(int[] dataList);

    void onDeviceHostCloseDeviceTime(int[] dataList);

    void onDeviceMotor(int[] dataList);

    void onDeviceWriteFinish(int type);

    void onDeviceMenu(int[] dataList);

    void onChangeKeyOld(int[] id);

    void onChangeKeyNewList(int[] id);
}
