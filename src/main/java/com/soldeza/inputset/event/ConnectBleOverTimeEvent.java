package com.soldeza.inputset.event;

/**
 * EventBus event posted after the third failed reconnect to a host controller.
 */
public class ConnectBleOverTimeEvent {
}
