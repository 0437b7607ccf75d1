/*
 * Stand-in for the firmware side of a host controller's OTA service (AgreementConfig.SERVER_UUID_OTA),
 * the path BleOtaManager sends an image over on its own GATT link (the protocol is in BleOtaManager's
 * javadoc). It answers identify with the version it runs and its flags, start, takes the chunks in
 * order from offset 0, and on end checks the assembled image against the CRC32 the app sends: only
 * an image that passes is kept, and then runs (its version, when the app gave one).
 */
package com.soldeza.inputset.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.soldeza.inputset.fota.bluetooth.BleOtaManager;

import java.util.zip.CRC32;

public class HostOtaPath implements ControllerStandIn.OtaPath {
    private static final int NO_VERSION = 0xFFFF;

    private int version;
    private final int flags;
    /** Version and size the last identify announced. */
    private int announcedVersion = NO_VERSION;
    private int size;
    /** The image being received, between start and end. */
    private byte[] buffer;
    private int received;
    private boolean broken;
    private byte[] image;

    /** A controller running version, with the identify flags (bit 0 pair, bit 1 left, bit 2 other side connected). */
    public HostOtaPath(int version, int flags) {
        this.version = version;
        this.flags = flags;
    }

    /** The last image that passed the end check, null before. */
    public byte[] getImage() {
        return image;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(BleOtaManager.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(BleOtaManager.CONTROL_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(ControllerStandIn.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(BleOtaManager.DATA_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(control);
        service.addCharacteristic(data);
        return service;
    }

    @Override
    public void onWrite(ControllerStandIn.Link link, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (BleOtaManager.DATA_UUID.equals(characteristic.getUuid())) {
            onChunk(value);
            return;
        }
        switch (value[0] & 0xFF) {
            case BleOtaManager.CMD_IDENTIFY:
                announcedVersion = (value[1] & 0xFF) | (value[2] & 0xFF) << 8;
                size = getInt(value, 3);
                buffer = null;
                link.notifyRaw(characteristic, new byte[]{(byte) BleOtaManager.REPLY_IDENTIFY, status(size > 0),
                        (byte) version, (byte) (version >> 8), (byte) flags});
                break;
            case BleOtaManager.CMD_START:
                if (size > 0) {
                    buffer = new byte[size];
                    received = 0;
                    broken = false;
                }
                link.notifyRaw(characteristic, new byte[]{(byte) BleOtaManager.REPLY_START, status(size > 0)});
                break;
            case BleOtaManager.CMD_END:
                boolean taken = buffer != null && !broken && received == size && crc32(buffer) == getInt(value, 1);
                if (taken) {
                    image = buffer;
                    if (announcedVersion != NO_VERSION) {
                        version = announcedVersion;
                    }
                }
                buffer = null;
                size = 0;
                link.notifyRaw(characteristic, new byte[]{(byte) BleOtaManager.REPLY_END, status(taken)});
                break;
        }
    }

    /** A chunk: its offset must be where the image stands and it must fit the announced size. */
    private void onChunk(byte[] value) {
        int offset = getInt(value, 0);
        int len = value.length - 4;
        if (buffer == null || offset != received || offset + len > buffer.length) {
            broken = true;
            return;
        }
        System.arraycopy(value, 4, buffer, offset, len);
        received += len;
    }

    private static byte status(boolean ok) {
        return (byte) (ok ? 0 : 1);
    }

    private static int crc32(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }

    private static int getInt(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF) << 16 | (b[pos + 3] & 0xFF) << 24;
    }
}
