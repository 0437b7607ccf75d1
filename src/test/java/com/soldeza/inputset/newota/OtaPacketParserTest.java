/*
 * Checks OtaPacketParser on its own: its CRC, and how set() splits an image into 20-byte packets
 * that are stepped through with hasNextPacket() and getNextPacket(). Each packet is a two-byte
 * little-endian index, 16 data bytes and a two-byte CRC of the bytes before it.
 */
package com.soldeza.inputset.newota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Random;

public class OtaPacketParserTest {

    @Test
    public void crc16IsTheModbusCrcOfAllButTheLastTwoBytes() {
        // The standard check value of CRC-16/MODBUS over "123456789".
        byte[] bytes = Arrays.copyOf("123456789".getBytes(StandardCharsets.US_ASCII), 11);
        OtaPacketParser parser = new OtaPacketParser();
        assertEquals(0x4B37, parser.crc16(bytes));
        parser.fillCrc(bytes, 0x4B37);
        // fillCrc writes the low byte in the next-to-last place and the high byte in the last.
        assertEquals(0x37, bytes[9]);
        assertEquals(0x4B, bytes[10]);
    }

    @Test
    public void packetsCoverTheWholeImageWithIndexesAndCrc() {
        // 300 full packets plus 5 bytes, so 301 packets, the last one padded.
        byte[] image = new byte[16 * 300 + 5];
        new Random(11).nextBytes(image);
        OtaPacketParser parser = new OtaPacketParser();
        parser.set(image);

        byte[] joined = new byte[301 * 16];
        int count = 0;
        while (parser.hasNextPacket()) {
            // getNextPacketIndex gives the coming index before the call, and getIndex gives the
            // same index after it.
            assertEquals(count, parser.getNextPacketIndex());
            byte[] packet = parser.getNextPacket();
            assertEquals(20, packet.length);
            assertEquals(count, parser.getIndex());
            assertEquals(count, (packet[0] & 0xFF) | (packet[1] & 0xFF) << 8);
            int crc = parser.crc16(packet);
            assertEquals(crc, (packet[18] & 0xFF) | (packet[19] & 0xFF) << 8);
            assertEquals(count == 300, parser.isLast());
            // The 16 data bytes after the index are joined again to compare with the image.
            System.arraycopy(packet, 2, joined, count * 16, 16);
            count++;
        }

        assertEquals(301, count);
        assertArrayEquals(image, Arrays.copyOf(joined, image.length));
        // The last packet's 11 bytes beyond the image are 0xFF padding.
        for (int i = image.length; i < joined.length; i++) {
            assertEquals((byte) 0xFF, joined[i]);
        }
        // Once the last packet is taken, progress reads 100.
        assertTrue(parser.invalidateProgress());
        assertEquals(100, parser.getProgress());
    }

    @Test
    public void anImageOfWholePacketsHasNoPaddingPacket() {
        OtaPacketParser parser = new OtaPacketParser();
        // 32 bytes fill exactly two packets, so the second is last and none follows.
        parser.set(new byte[32]);
        parser.getNextPacket();
        assertFalse(parser.isLast());
        parser.getNextPacket();
        assertTrue(parser.isLast());
        assertFalse(parser.hasNextPacket());
    }
}
