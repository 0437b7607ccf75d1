/*
 * Both fields start null and change only through the setters. equals is not overridden, so two
 * entries for one address are still distinct objects.
 */
package com.soldeza.inputset.bean;

/**
 * Name and address of a Bluetooth device shown in the scan and connected lists.
 */
public class MyBluetoothDevice {

    private String deviceName;
    private String deviceAdress;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAdress() {
        return deviceAdress;
    }

    public void setDeviceAdress(String deviceAdress) {
        this.deviceAdress = deviceAdress;
    }
}
