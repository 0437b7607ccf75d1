package com.soldeza.inputset.event;

/**
 * EventBus event posted by NetService when the network is lost.
 */
public class NetEvent {
}
