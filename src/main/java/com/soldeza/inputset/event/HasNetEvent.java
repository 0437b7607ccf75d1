package com.soldeza.inputset.event;

/**
 * EventBus event posted by NetService when the network is back.
 */
public class HasNetEvent {
}
