/*
 * Carries only the end code of the firmware version request; subscribers branch on getCode.
 */
package com.soldeza.inputset.event;

/**
 * EventBus event posted when the firmware version request ends: code 0 on success, -1 on failure.
 */
public class OtaRequestSuccessEvent {

    private int code;

    public OtaRequestSuccessEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
