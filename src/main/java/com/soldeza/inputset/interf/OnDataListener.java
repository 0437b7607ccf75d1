/*
 * Receives device-state updates: button status, floating window show, dismiss and save, read
 * completion, version, name, recovery and mode.
 */
package com.soldeza.inputset.interf;

public interface OnDataListener {

    void onButtonStatusUpdate(int updateTimes, int buttonStatus);

    void onFloatShow();

    void onFloatDismiss();

    void onFloatSave();

    void onButtenReadComplete();

    void onVipPidVersionUpdate();

    void onNameUpdate();

    void onRecoverSuccess();

    void onReadDeviceMode(int deviceMode);
}
