package com.soldeza.inputset.event;

/**
 * EventBus event asking the key editor to close because the controller is gone.
 */
public class GamePadDeadEvent {
}
