package com.soldeza.inputset.event;

/**
 * EventBus event asking the key-editing, help and test screens to finish.
 */
public class ActivityFinishedEvent {
}
