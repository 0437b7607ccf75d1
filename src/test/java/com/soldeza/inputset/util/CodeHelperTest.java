/*
 * Checks the frames CodeHelper builds for the controller. These cover their byte layout of
 * command, length, serial, an unchecked byte, parameters and a trailing CRC, plus the bit packing
 * of save frames, the CRC itself, and that decode reverses encrypt. Frames are turned into
 * unsigned ints before comparing. AppState.reset runs before each test, and the fixed serial
 * values below rely on it, since the serial counts up from frame to frame.
 */
package com.soldeza.inputset.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.soldeza.inputset.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CodeHelperTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /**
     * Java bytes are signed, so masking with 0xFF turns, for example, (byte) 0xD4, which is -44,
     * back into 212 for comparing with unsigned constants.
     */
    private static int[] ints(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[i] & 0xFF;
        }
        return out;
    }

    @Test
    public void framesAreCommandLengthSerialRandomParametersCrc() {
        CodeHelper helper = CodeHelper.getInstance();

        int[] name = ints(helper.getName(2));
        assertEquals(6, name.length);
        assertEquals(CodeHelper.CODE_READ_NAME, name[0]);
        assertEquals(name.length, name[1]);
        // Serial 0x01 belongs to the first frame after the reset.
        assertEquals(0x01, name[2]);
        // Byte 3 is left unchecked; byte 4 carries the parameter 2 passed in.
        assertEquals(2, name[4]);
        assertEquals(helper.getCRC(Arrays.copyOf(name, 5)), name[5]);

        // No parameters: the length byte still counts the header and the CRC. Bit 7 of the serial
        // flips from one frame to the next and the low bits count.
        int[] version = ints(helper.getVidAndPidAndVersionSend());
        assertEquals(5, version.length);
        assertEquals(CodeHelper.CODE_READ_VID_PID_VERSION, version[0]);
        assertEquals(5, version[1]);
        // The second frame has bit 7 set and the low bits at 2, giving 0x80 | 0x02 = 0x82. The
        // third frame below has bit 7 clear again with count 3, giving 0x03.
        assertEquals(0x82, version[2]);
        assertEquals(helper.getCRC(Arrays.copyOf(version, 4)), version[4]);

        int[] recover = ints(helper.getRecover());
        assertEquals(9, recover[1]);
        assertEquals(0x03, recover[2]);
        // The four parameter bytes of the reset frame are fixed values, compared as they stand.
        assertArrayEquals(new int[]{0x03, 0xdf, 0xa9, 0x01}, Arrays.copyOfRange(recover, 4, 8));
        assertEquals(helper.getCRC(Arrays.copyOf(recover, 8)), recover[8]);
    }

    @Test
    public void saveFramesPackTheStartIndexIntoTheLengthAndSerialBytes() {
        byte[] buttons = new byte[15];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = (byte) (0xF0 - i);
        }
        int[] frame = ints(CodeHelper.getInstance().saveButton(buttons, 6));

        // 20 bytes are the 4 header bytes, the 15 button bytes at indexes 4 to 18, and the CRC.
        assertEquals(20, frame.length);
        assertEquals(CodeHelper.CODE_SAVE_BUTTON, frame[0]);
        // Marker 1, index bits 1-0 of 6 (10), length 20 (10100).
        assertEquals(0xD4, frame[1]);
        // Parity of the first save (1), index bits 5-2 of 6 (0001), save count 1 (001).
        assertEquals(0x89, frame[2]);
        assertArrayEquals(ints(buttons), Arrays.copyOfRange(frame, 4, 19));
        assertEquals(CodeHelper.getInstance().getCRC(Arrays.copyOf(frame, 19)), frame[19]);
    }

    @Test
    public void crcIsTheTableCrc8AndAFrameWithItsCrcChecksToZero() {
        CodeHelper helper = CodeHelper.getInstance();
        assertEquals(0, helper.getCRC(new int[0]));
        // A leading zero byte leaves this CRC unchanged because its register starts at zero, so
        // {0x00, 0x01} gives the same 0x79 as {0x01}.
        assertEquals(0x79, helper.getCRC(new int[]{0x01}));
        assertEquals(0x79, helper.getCRC(new int[]{0x00, 0x01}));

        for (byte[] frame : new byte[][]{helper.getName(0), helper.loadButton(0xC0), helper.getButtonMode(0x80),
                helper.writeOnePressGun(new byte[]{(byte) 0x82, 3, 4}, 0)}) {
            // Running the CRC over a frame including its own CRC byte gives 0, the check a
            // receiver can make. Flipping one bit of byte 4 must break it.
            assertEquals(0, helper.getCRC(ints(frame)));
            int[] changed = ints(frame);
            changed[4] ^= 0x01;
            assertFalse(helper.getCRC(changed) == 0);
        }
    }

    @Test
    public void decodeUndoesEncrypt() {
        CodeHelper helper = CodeHelper.getInstance();
        // Every length the key tables cover, 5 to 20 bytes.
        for (int length = 5; length <= 20; length++) {
            int[] frame = new int[length];
            // Hand-built frames use command 0x19, the full length, serial 0x01 and filler bytes
            // such as 4 * 37 = 148 and 7 * 37 = 259 & 0xFF = 3, closed with their CRC.
            frame[0] = 0x19;
            frame[1] = length;
            frame[2] = 0x01;
            for (int i = 4; i < length - 1; i++) {
                frame[i] = (i * 37) & 0xFF;
            }
            frame[length - 1] = helper.getCRC(Arrays.copyOf(frame, length - 1));
            byte[] plain = new byte[length];
            for (int i = 0; i < length; i++) {
                plain[i] = (byte) frame[i];
            }

            byte[] sent = helper.encrypt(plain);
            // encrypt must change the frame, so the round trip below cannot pass merely because
            // both calls leave the bytes as they are.
            assertFalse(Arrays.equals(plain, sent));
            assertArrayEquals(plain, helper.decode(sent));
        }

        // Frames from the builders, including a save frame and the two-button press gun frame,
        // must also survive encrypt followed by decode.
        for (byte[] frame : new byte[][]{helper.getName(1), helper.getRecover(), helper.saveButton(new byte[15], 3),
                helper.writeTwoPressGun(new byte[]{(byte) 0x81, 1, 2}, new byte[]{(byte) 0x84, 5, 6}, 0),
                helper.setMode(4)}) {
            assertArrayEquals(frame, helper.decode(helper.encrypt(frame)));
        }
    }
}
