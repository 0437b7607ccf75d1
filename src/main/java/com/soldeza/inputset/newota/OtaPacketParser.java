/*
 * set loads an image and works out the packet count. Each getNextPacket then advances index by one
 * and builds that packet, so hasNextPacket, isLast, getIndex and invalidateProgress all read the
 * same counter. set must come before getNextPacket, and clear or a new set starts again at index
 * -1.
 */
package com.soldeza.inputset.newota;

/**
 * Cuts a firmware image into the new OTA flow's packets. Each packet is 20 bytes: the packet index
 * (2 bytes, low byte first), 16 bytes of the image (the last packet padded with 0xFF), and a CRC16
 * over the first 18 bytes (low byte first).
 */
public class OtaPacketParser {
    private static final int DATA_SIZE = 16;

    private byte[] data;
    private int total;
    /**
     * Starts at -1 so the first getNextPacket builds packet 0.
     */
    private int index = -1;
    private int progress;

    public void set(byte[] data) {
        clear();
        this.data = data;
        // Rounds up: 33 bytes make 3 packets, 32 bytes make 2, and an empty image makes 0.
        total = (data.length + DATA_SIZE - 1) / DATA_SIZE;
    }

    public void clear() {
        data = null;
        total = 0;
        index = -1;
        progress = 0;
    }

    public boolean hasNextPacket() {
        return total > 0 && index + 1 < total;
    }

    /** True when the packet last returned by getNextPacket is the image's last one. */
    public boolean isLast() {
        return index + 1 == total;
    }

    /** Index of the packet last returned by getNextPacket, -1 before the first. */
    public int getIndex() {
        return index;
    }

    public int getNextPacketIndex() {
        return index + 1;
    }

    public byte[] getNextPacket() {
        index++;
        byte[] packet = new byte[DATA_SIZE + 4];
        packet[0] = (byte) (index & 0xFF);
        // Index 300 is written as 0x2C, 0x01.
        packet[1] = (byte) ((index >> 8) & 0xFF);
        int start = index * DATA_SIZE;
        for (int i = 0; i < DATA_SIZE; i++) {
            packet[i + 2] = start + i < data.length ? data[start + i] : (byte) 0xFF;
        }
        fillCrc(packet, crc16(packet));
        return packet;
    }

    /**
     * True when the progress moved since the last call; getProgress then gives the new value.
     */
    public boolean invalidateProgress() {
        // Percent of packets built, rounded down: 3 of 7 gives 42.
        int now = total == 0 ? 0 : (index + 1) * 100 / total;
        if (now == progress) {
            return false;
        }
        progress = now;
        return true;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * CRC-16 (polynomial 0xA001 reflected, initial 0xFFFF) over all bytes but the last two, which
     * hold the CRC.
     */
    public int crc16(byte[] packet) {
        int crc = 0xFFFF;
        for (int i = 0; i < packet.length - 2; i++) {
            // Masked so a negative byte adds only its low 8 bits, not a sign-extended value.
            crc ^= packet[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    public void fillCrc(byte[] packet, int crc) {
        packet[packet.length - 2] = (byte) (crc & 0xFF);
        // Goes into the two bytes that crc16 leaves out, so writing it after the sum is computed
        // keeps the sum valid.
        packet[packet.length - 1] = (byte) ((crc >> 8) & 0xFF);
    }
}
