package com.soldeza.inputset.event;

/**
 * EventBus event posted when the user cancels a forced app update, so the main screen finishes.
 */
public class AppActivityFinishedEvent {
}
