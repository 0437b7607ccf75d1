/*
 * Asks the implementer for the current list of found Bluetooth devices.
 */
package com.soldeza.inputset.interf;

import android.bluetooth.BluetoothDevice;

import java.util.List;

public interface OnDeviceFindListener {
    List<BluetoothDevice> onDeviceFind();
}
