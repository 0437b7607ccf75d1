package com.soldeza.inputset.event;

/**
 * EventBus event telling the main screen that the cloud zip downloads have ended.
 */
public class DownFinishedEvent {
}
