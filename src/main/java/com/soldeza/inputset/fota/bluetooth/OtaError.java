/*
 * Wraps one of the codes below. BleOtaManager creates it on write and link failures and on
 * refusing answers, and passes it straight to the listener's onOtaError.
 */
package com.soldeza.inputset.fota.bluetooth;

/**
 * A failed firmware update, passed to OtaManager.EventListener.onOtaError. The update screens show
 * the code in brackets after their error text; 101 and 102 are the screens' own time-outs, so the
 * codes here start at 103.
 */
public class OtaError {
    /**
     * A write to the OTA service was refused while the image was being sent.
     */
    public static final int ERROR_WRITE = 103;
    /**
     * The link to the controller dropped while the image was being sent.
     */
    public static final int ERROR_DISCONNECTED = 104;
    /**
     * The controller answered the start command with a non-zero status.
     */
    public static final int ERROR_START_REFUSED = 105;
    /**
     * The controller did not accept the image after the end command (check or flash failed).
     */
    public static final int ERROR_IMAGE_REFUSED = 106;

    /**
     * Any int is accepted; within this package, only the constants above are passed in.
     */
    private final int errorCode;

    public OtaError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
