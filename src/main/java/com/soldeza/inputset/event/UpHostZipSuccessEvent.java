/*
 * Pairs an upload end code with a share code, both fixed in the constructor. Subscribers should
 * check the code before using the share code.
 */
package com.soldeza.inputset.event;

/**
 * EventBus event posted when a host controller's settings upload ends: code 0 with the new share
 * code, or -1 with "".
 */
public class UpHostZipSuccessEvent {

    private int code;
    private String shareCode;

    public UpHostZipSuccessEvent(int code, String shareCode) {
        this.code = code;
        this.shareCode = shareCode;
    }

    public int getCode() {
        return code;
    }

    public String getShareCode() {
        return shareCode;
    }
}
