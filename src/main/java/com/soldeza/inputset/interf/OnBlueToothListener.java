/*
 * Bluetooth events: name and address on connect, success or onConnectionDefualt per device,
 * service discovery, and raw characteristic bytes.
 */
package com.soldeza.inputset.interf;

import android.bluetooth.BluetoothDevice;

public interface OnBlueToothListener {

    //连接成功的地址和名称
    void onDeviceConnect(String name, String address);

    void onConnectionSuccess(BluetoothDevice gatt);

    void onConnectionDefualt(BluetoothDevice gatt);

    void onServicesDiscovered();

    void onCharacteristicChanged(byte[] data);

}
