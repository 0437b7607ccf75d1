package com.soldeza.inputset.event;

/**
 * EventBus event posted when the BLE link is dropped by the system (Xiaomi/Redmi, Android 12+).
 */
public class BluetoothSwitchCloseEvent {
}
