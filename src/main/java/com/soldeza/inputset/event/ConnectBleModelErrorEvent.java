/*
 * Carries one int fixed at construction. Subscribers read it through getState, and nothing can
 * change it afterwards.
 */
package com.soldeza.inputset.event;

/**
 * EventBus event posted when a controller cannot be used as connected. The state picks the tip
 * the main screen shows (3 or 4, see BluetoothTipWindow).
 */
public class ConnectBleModelErrorEvent {

    private int state;

    public ConnectBleModelErrorEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
