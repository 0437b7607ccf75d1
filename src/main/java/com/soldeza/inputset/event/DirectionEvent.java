/*
 * Carries one int fixed at construction, read through getDirection. There is no setter, so a new
 * direction needs a new event.
 */
package com.soldeza.inputset.event;

/**
 * EventBus event carrying the controller's direction read with the button mode. The editors treat
 * 0 as landscape and any other value as portrait.
 */
public class DirectionEvent {

    private int direction;

    public DirectionEvent(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }
}
