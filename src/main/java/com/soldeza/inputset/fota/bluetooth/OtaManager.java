/*
 * Holds what every transport shares: the image, the version to announce and the readiness flag.
 * The subclass sets the flag from the controller's answer, and isReadyToUpdate reads it. The
 * setters only store values, so they must run before sendOtaIdentification and startOTA, which
 * read them. Results of the commands come back through the listener, not as return values.
 */
package com.soldeza.inputset.fota.bluetooth;

/**
 * Firmware update of a controller: holds the image, its version and the listener, and leaves the
 * transport to the subclass. The screens call init when they open, setOtaData and
 * setOtaFirmwareVersion once the image is downloaded, then sendOtaIdentification, isReadyToUpdate
 * and startOTA, and release when they close.
 */
public abstract class OtaManager {

    protected final EventListener listener;
    /**
     * Null until setOtaData is called; the BLE subclass then announces size 0.
     */
    protected byte[] otaData;
    /**
     * Version of the image sent with the identification; 0xFFFF means no version is given.
     */
    protected int firmwareVersion = 0xFFFF;
    /**
     * Set when the controller answered the identification with "ready".
     */
    protected boolean readyToUpdate;

    public OtaManager(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the link to the controller's OTA service.
     */
    public abstract void init();

    /**
     * Tells the controller the image's version and size and asks whether it can take it. The
     * answer sets isReadyToUpdate.
     */
    public abstract void sendOtaIdentification();

    /**
     * Sends the whole image.
     */
    public abstract void startOTA();

    /**
     * Closes the link; an update still running stops.
     */
    public abstract void release();

    /**
     * Keeps the caller's array itself, so changing it during an update changes the chunks and the
     * CRC that are sent.
     */
    public void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }

    /**
     * The BLE subclass sends only the low 16 bits.
     */
    public void setOtaFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * In the BLE subclass this is reset to false by a new identification or a disconnect, so it
     * reflects only the latest answer.
     */
    public boolean isReadyToUpdate() {
        return readyToUpdate;
    }

    /**
     * Progress and state of an update. Every call comes on the main thread.
     */
    public interface EventListener {
        /**
         * The controller accepted the identification and can take the image.
         */
        void onOtaReady();

        /**
         * The controller accepted the start command; chunks are being sent.
         */
        void onOtaStart();

        /**
         * Percentage of the image sent, 0 to 100.
         */
        void onOtaProgress(int progress);

        /**
         * The controller asked to hold the chunks.
         */
        void onOtaPause();

        /**
         * The controller asked to go on after a pause.
         */
        void onOtaContinue();

        /**
         * The update was stopped from the app before it ended.
         */
        void onOtaStop();

        /**
         * The controller checked and took the image.
         */
        void onOtaOneFinish();

        /**
         * The update is over.
         */
        void onOtaAllFinish();

        /**
         * Called for write, disconnect, start-refused and image-refused failures with the matching
         * code. No chunks are sent after it.
         */
        void onOtaError(OtaError error);

        /**
         * Firmware version the controller runs, from its identification answer.
         */
        void onReceiveVersion(int version);

        /**
         * Whether the controller is one side of a left/right pair.
         */
        void onReceiveIsTWS(boolean isTwsState);

        /**
         * Whether this side of the pair is the left one.
         */
        void onReceiveChannel(boolean isLeft);

        /**
         * Whether the other side of the pair is connected to this one.
         */
        void onReceiveTWSConnected(boolean isHavedTWS);

        /**
         * The other side of the pair disconnected.
         */
        void onTWSDisconnected();
    }
}
