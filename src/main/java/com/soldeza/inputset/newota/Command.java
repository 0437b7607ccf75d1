/*
 * A plain mutable holder: newInstance returns an empty command and callers set the public fields
 * directly, so nothing here checks that the uuids or data needed by the chosen type are present.
 */
package com.soldeza.inputset.newota;

import java.util.UUID;

/**
 * One GATT operation of the new OTA flow, queued by BlueToothHelper: what to do on which
 * characteristic, with what bytes, after what delay, and a tag that tells the flow step.
 */
public class Command {

    public enum CommandType {
        READ, WRITE_NO_RESPONSE, ENABLE_NOTIFY, DISABLE_NOTIFY
    }

    public UUID serviceUUID;
    public UUID characteristicUUID;
    public CommandType type;
    public byte[] data;
    public Object tag;
    /** Milliseconds to wait before the operation runs; 0 runs it at once. */
    public int delay;

    public static Command newInstance() {
        return new Command();
    }
}
