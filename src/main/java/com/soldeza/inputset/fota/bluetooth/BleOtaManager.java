/*
 * Runs a firmware update as a chain of GATT callbacks. init connects; the connection triggers
 * service discovery, which finds both characteristics and turns on control notifications. The
 * controller's answers reach onControl, and a zero-status start answer sets updating and calls
 * sendNext. Each chunk completion reaches onChunkWritten, which advances offset and calls sendNext
 * again until the end command goes out. release closes the link and ends the chain.
 */
package com.soldeza.inputset.fota.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.soldeza.inputset.config.AgreementConfig;

import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Sends a firmware image to a controller over its own GATT client on the controller's link.
 * <p>
 * Protocol. The OTA service {@link AgreementConfig#SERVER_UUID_OTA} has two characteristics: the
 * control characteristic {@link #CONTROL_UUID}, which the app writes and whose notifications
 * (switched on through the 0x2902 descriptor in init) carry the controller's answers, and the data
 * characteristic {@link #DATA_UUID}, which the app writes one chunk at a time. Every write waits
 * for the previous one to complete. Numbers are little-endian.
 * <pre>
 * app -> controller, control characteristic
 *   0x01 identify   version (2 bytes, 0xFFFF = none given), image size (4 bytes)
 *   0x02 start
 *   0x03 end        CRC32 of the whole image (4 bytes)
 * app -> controller, data characteristic
 *   chunk           offset in the image (4 bytes), then up to 16 bytes of the image
 * controller -> app, control notifications
 *   0x81 identified status (0 = ready to take the image), running version (2 bytes),
 *                   flags (bit 0: one side of a left/right pair, bit 1: this is the left side,
 *                   bit 2: the other side is connected)
 *   0x82 started    status (0 = send the chunks)
 *   0x83 ended      status (0 = image checked and taken)
 *   0x84 pause      hold the chunks
 *   0x85 continue   go on with the chunks
 *   0x86 the other side of the pair disconnected
 * </pre>
 * Order: identify -> 0x81; start -> 0x82; the chunks from offset 0 up; end -> 0x83. A non-zero
 * status in 0x81 leaves isReadyToUpdate false; in 0x82 or 0x83 it is an error.
 */
public class BleOtaManager extends OtaManager {

    public static final UUID SERVICE_UUID = UUID.fromString(AgreementConfig.SERVER_UUID_OTA);
    public static final UUID CONTROL_UUID = UUID.fromString("2de516f1-50f5-45d5-a1b2-c3565de543ae");
    public static final UUID DATA_UUID = UUID.fromString("2de516f2-50f5-45d5-a1b2-c3565de543ae");
    /**
     * Descriptor written in onServicesDiscovered so that the controller sends control
     * notifications.
     */
    private static final UUID CCCD_UUID = UUID.fromString(AgreementConfig.CLIENT_CHARACTERISTIC_CONFIG);

    public static final int CMD_IDENTIFY = 0x01;
    public static final int CMD_START = 0x02;
    public static final int CMD_END = 0x03;
    public static final int REPLY_IDENTIFY = 0x81;
    public static final int REPLY_START = 0x82;
    public static final int REPLY_END = 0x83;
    public static final int REPLY_PAUSE = 0x84;
    public static final int REPLY_CONTINUE = 0x85;
    public static final int REPLY_TWS_DISCONNECTED = 0x86;
    /**
     * Bytes of image per data write, after a 4-byte offset. For example, a 100-byte image goes as
     * six 16-byte chunks and one 4-byte chunk.
     */
    public static final int CHUNK_SIZE = 16;

    private final Context context;
    private final BluetoothDevice device;
    /**
     * GATT callbacks come on a binder thread; everything is handled on the main thread, so the
     * state below is only touched there and the listener is called there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic control;
    private BluetoothGattCharacteristic data;
    /**
     * True from a zero-status start answer until the end answer, a failure or release. Chunks are
     * sent only while it is set.
     */
    private boolean updating;
    /**
     * Set by a pause notification and cleared by continue and by startOTA.
     */
    private boolean paused;
    /**
     * A chunk write is waiting for its completion.
     */
    private boolean chunkInFlight;
    /**
     * Bytes of the image written so far.
     */
    private int offset;
    /**
     * Starts at -1 so the first completed chunk always reports. A repeated percentage is reported
     * once.
     */
    private int lastProgress = -1;

    public BleOtaManager(Context context, BluetoothDevice device, EventListener listener) {
        super(listener);
        this.context = context.getApplicationContext();
        this.device = device;
    }

    @Override
    public void init() {
        // From API 23 the LE transport is asked for explicitly. autoConnect is false on both
        // paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(context, false, gattCallback);
        }
    }

    @Override
    public void sendOtaIdentification() {
        // Cleared first, so the manager is ready only after a fresh 0x81 answer with status 0.
        readyToUpdate = false;
        if (control == null) {
            // The OTA service was not found: the controller never becomes ready.
            return;
        }
        int size = otaData == null ? 0 : otaData.length;
        byte[] cmd = new byte[7];
        cmd[0] = (byte) CMD_IDENTIFY;
        // Version low byte first; the default 0xFFFF goes out as FF FF. A 1000-byte image gives
        // size bytes E8 03 00 00.
        cmd[1] = (byte) firmwareVersion;
        cmd[2] = (byte) (firmwareVersion >> 8);
        putInt(cmd, 3, size);
        write(control, cmd);
    }

    @Override
    public void startOTA() {
        // Resets the send state so that a second run starts at offset 0 and reports progress
        // again. updating stays false until the 0x82 answer.
        offset = 0;
        lastProgress = -1;
        paused = false;
        chunkInFlight = false;
        // Only a refused write is reported here; a refusing status arrives later through
        // onControl.
        if (!write(control, new byte[]{(byte) CMD_START})) {
            listener.onOtaError(new OtaError(OtaError.ERROR_WRITE));
        }
    }

    @Override
    public void release() {
        // Clears updating before the disconnect, so the disconnect callback that follows reports
        // no error on top of the stop.
        if (updating) {
            updating = false;
            listener.onOtaStop();
        }
        handler.removeCallbacksAndMessages(null);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            // With gatt null, later writes return false and posted callbacks that check gatt
            // return early.
            gatt = null;
        }
        control = null;
        data = null;
    }

    /**
     * Returns only whether the stack accepted the write. Completion of a data write arrives later
     * in onCharacteristicWrite.
     */
    private boolean write(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt == null) {
            return false;
        }
        characteristic.setValue(value);
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Writes the next chunk, or the end command once the whole image is written.
     */
    private void sendNext() {
        // Keeps at most one chunk in flight. A call made while paused or waiting returns, and the
        // next completion or continue notification calls again.
        if (!updating || paused || chunkInFlight) {
            return;
        }
        // Once the whole image is written, the end command carries the CRC32 of the entire image.
        // The int cast keeps all 32 bits for putInt.
        if (offset >= otaData.length) {
            CRC32 crc = new CRC32();
            crc.update(otaData);
            byte[] cmd = new byte[5];
            cmd[0] = (byte) CMD_END;
            putInt(cmd, 1, (int) crc.getValue());
            if (!write(control, cmd)) {
                fail(OtaError.ERROR_WRITE);
            }
            return;
        }
        // The last chunk may be short. At offset 96 of a 100-byte image, len is 4 and the write is
        // 8 bytes.
        int len = Math.min(CHUNK_SIZE, otaData.length - offset);
        byte[] chunk = new byte[4 + len];
        putInt(chunk, 0, offset);
        System.arraycopy(otaData, offset, chunk, 4, len);
        chunkInFlight = true;
        if (!write(data, chunk)) {
            chunkInFlight = false;
            fail(OtaError.ERROR_WRITE);
        }
    }

    private void onChunkWritten(boolean success) {
        // Cleared before any check, so the flag never outlives the write it marks.
        chunkInFlight = false;
        if (!updating) {
            return;
        }
        if (!success) {
            fail(OtaError.ERROR_WRITE);
            return;
        }
        // Clamped so that a short last chunk ends at the image size. The long multiply avoids int
        // overflow. For example, 16 of 1000 bytes gives 1%.
        offset = Math.min(offset + CHUNK_SIZE, otaData.length);
        int progress = (int) (offset * 100L / otaData.length);
        if (progress != lastProgress) {
            lastProgress = progress;
            listener.onOtaProgress(progress);
        }
        sendNext();
    }

    /**
     * Clearing updating stops sendNext and makes later completions do nothing.
     */
    private void fail(int code) {
        updating = false;
        listener.onOtaError(new OtaError(code));
    }

    private void onControl(byte[] value) {
        // A one-byte notification counts as status 0.
        int status = value.length > 1 ? value[1] & 0xFF : 0;
        switch (value[0] & 0xFF) {
            case REPLY_IDENTIFY:
                // Running version is little-endian; for example, bytes 34 12 give 0x1234.
                int version = (value[2] & 0xFF) | (value[3] & 0xFF) << 8;
                int flags = value[4] & 0xFF;
                // Version and pair flags are reported whatever the status; only status 0 makes the
                // controller ready.
                listener.onReceiveVersion(version);
                listener.onReceiveIsTWS((flags & 0x01) != 0);
                listener.onReceiveChannel((flags & 0x02) != 0);
                listener.onReceiveTWSConnected((flags & 0x04) != 0);
                if (status == 0) {
                    readyToUpdate = true;
                    listener.onOtaReady();
                }
                break;
            case REPLY_START:
                if (status == 0) {
                    updating = true;
                    listener.onOtaStart();
                    sendNext();
                } else {
                    fail(OtaError.ERROR_START_REFUSED);
                }
                break;
            case REPLY_END:
                // Ends the chain either way. A success sends both finish callbacks in turn.
                updating = false;
                if (status == 0) {
                    listener.onOtaOneFinish();
                    listener.onOtaAllFinish();
                } else {
                    listener.onOtaError(new OtaError(OtaError.ERROR_IMAGE_REFUSED));
                }
                break;
            case REPLY_PAUSE:
                // Holds only the next chunk. A chunk already in flight still completes and
                // advances offset, and then sendNext stops.
                paused = true;
                listener.onOtaPause();
                break;
            case REPLY_CONTINUE:
                paused = false;
                listener.onOtaContinue();
                // Restarts the chain. If a chunk is still in flight, this call returns and that
                // chunk's completion carries on.
                sendNext();
                break;
            case REPLY_TWS_DISCONNECTED:
                listener.onTWSDisconnected();
                break;
        }
    }

    /**
     * Little-endian into four bytes from pos; for example, 0x12345678 becomes 78 56 34 12.
     */
    private static void putInt(byte[] b, int pos, int v) {
        b[pos] = (byte) v;
        b[pos + 1] = (byte) (v >> 8);
        b[pos + 2] = (byte) (v >> 16);
        b[pos + 3] = (byte) (v >> 24);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Every callback is posted to the main thread. gatt is checked there because release
            // may have cleared it in the meantime.
            handler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (gatt != null) {
                        gatt.discoverServices();
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    readyToUpdate = false;
                    if (updating) {
                        fail(OtaError.ERROR_DISCONNECTED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (gatt == null) {
                    return;
                }
                // If the service or the control characteristic is missing, nothing is set up and
                // sendOtaIdentification never gets an answer.
                BluetoothGattService service = gatt.getService(SERVICE_UUID);
                if (service == null) {
                    return;
                }
                control = service.getCharacteristic(CONTROL_UUID);
                data = service.getCharacteristic(DATA_UUID);
                if (control == null) {
                    return;
                }
                // Notifications are turned on locally, and on the controller when the descriptor
                // exists.
                gatt.setCharacteristicNotification(control, true);
                BluetoothGattDescriptor descriptor = control.getDescriptor(CCCD_UUID);
                if (descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (DATA_UUID.equals(characteristic.getUuid())) {
                boolean success = status == BluetoothGatt.GATT_SUCCESS;
                handler.post(() -> onChunkWritten(success));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            if (CONTROL_UUID.equals(characteristic.getUuid())) {
                // Copied on the binder thread so that the posted task sees this notification's
                // bytes even if another arrives first.
                byte[] value = characteristic.getValue().clone();
                handler.post(() -> onControl(value));
            }
        }
    };
}
