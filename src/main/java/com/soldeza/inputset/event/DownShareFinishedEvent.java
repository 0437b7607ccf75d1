package com.soldeza.inputset.event;

/**
 * EventBus event posted when a zip fetched by share code has been downloaded.
 */
public class DownShareFinishedEvent {
}
