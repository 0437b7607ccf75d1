/*
 * Stand-in for the firmware side of a regular controller's "new OTA" service, the path
 * BlueToothHelper.startOta sends an image over on the main link (service ...1912, one
 * characteristic ...2b12 that takes every write and can be read): prepare 00 FF, start 01 FF, the
 * 20-byte packets of newota/OtaPacketParser (index low byte first, 16 bytes of the image, CRC-16
 * low byte first), then end 02 FF with the last index, its complement and a CRC-16. It checks each
 * packet's CRC and that the indexes run 0, 1, 2..., and keeps the assembled image (16 bytes a
 * packet, the last one's 0xFF padding included) only when the end command names the last packet it
 * took and its own CRC is right. Reading the characteristic gives the index of the packet it
 * expects next (2 bytes, low byte first).
 */
package com.soldeza.inputset.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.soldeza.inputset.util.BlueToothHelper;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class NewOtaPath implements ControllerStandIn.OtaPath {
    public static final UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    private static final int PACKET_SIZE = 20;
    private static final int DATA_SIZE = 16;

    private boolean prepared;
    /** The packets' data taken so far, between start and end. */
    private ByteArrayOutputStream packets;
    private int next;
    private boolean broken;
    private byte[] image;

    /** The last image the end command confirmed, padded to whole packets; null before. */
    public byte[] getImage() {
        return image;
    }

    @Override
    public BluetoothGattService service() {
        BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(BlueToothHelper.CHARACTERISTIC_UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(characteristic);
        return service;
    }

    @Override
    public void onWrite(ControllerStandIn.Link link, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value.length == PACKET_SIZE) {
            onPacket(value);
        } else if (value.length == 2 && value[0] == 0x00 && value[1] == (byte) 0xFF) {
            prepared = true;
            packets = null;
        } else if (value.length == 2 && value[0] == 0x01 && value[1] == (byte) 0xFF && prepared) {
            packets = new ByteArrayOutputStream();
            next = 0;
            broken = false;
        } else if (value.length == 8 && value[0] == 0x02 && value[1] == (byte) 0xFF) {
            onEnd(value);
        }
        // What a read of the characteristic gives from now on.
        characteristic.setValue(new byte[]{(byte) next, (byte) (next >> 8)});
    }

    private void onPacket(byte[] packet) {
        if (packets == null || getShort(packet, 0) != next || getShort(packet, PACKET_SIZE - 2) != crc16(packet, PACKET_SIZE - 2)) {
            broken = true;
            return;
        }
        packets.write(packet, 2, DATA_SIZE);
        next++;
    }

    private void onEnd(byte[] end) {
        int last = getShort(end, 2);
        boolean taken = packets != null && !broken && next > 0 && last == next - 1
                && getShort(end, 4) == (~last & 0xFFFF) && getShort(end, 6) == crc16(end, 6);
        if (taken) {
            image = packets.toByteArray();
        }
        packets = null;
        prepared = false;
    }

    /** CRC-16 (reflected polynomial 0xA001, initial 0xFFFF) over the first len bytes. */
    private static int crc16(byte[] bytes, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    private static int getShort(byte[] b, int pos) {
        return (b[pos] & 0xFF) | (b[pos + 1] & 0xFF) << 8;
    }
}
