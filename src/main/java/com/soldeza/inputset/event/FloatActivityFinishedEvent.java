package com.soldeza.inputset.event;

/**
 * EventBus event asking the overlay key editor (FloatActivity) to finish.
 */
public class FloatActivityFinishedEvent {
}
