/*
 * Checks SimplifyDataParse alone, with no controller: each section's reply bytes are turned into
 * the lists the simplified pages edit, and those lists, left unchanged, rebuild the exact frame.
 * Each reply starts with a count of the bytes that follow (14, 8). The write frames include that
 * count and the read side does not, so the reads take copyOfRange(reply, 1, ...).
 */
package com.soldeza.inputset.host.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the simplified pages rest on: a section's reply turns into the page's settings, and
 * settings left as read turn back into the same write frame.
 */
public class SimplifyDataParseTest {

    @Test
    public void aStickReplyBecomesSettingsAndTheSameWriteFrame() {
        // Per stick: dead zone, 100 - edge, the curve, then the invert X / invert Y / swap bits.
        int[] reply = {14, 5, 10, 33, 34, 66, 67, 0b101, 8, 20, 30, 31, 60, 61, 0b010};
        ArrayList<Integer> read = list(Arrays.copyOfRange(reply, 1, reply.length));
        ArrayList<Integer> left = SimplifyDataParse.getLeftRockDataList(read);
        ArrayList<Integer> right = SimplifyDataParse.getRightRockDataList(read);

        // Left: 10 gives 100 - 10 = 90, and 0b101 gives invert X 1, invert Y 0, swap 1; right: 20
        // gives 80, and 0b010 gives 0, 1, 0.
        assertEquals(Arrays.asList(5, 90, 33, 34, 66, 67, 1, 0, 1), left);
        assertEquals(Arrays.asList(8, 80, 30, 31, 60, 61, 0, 1, 0), right);
        assertArrayEquals(reply, SimplifyDataParse.getRockerApplyData(left, right));
    }

    @Test
    public void aTriggerReplyBecomesSettingsAndTheSameWriteFrame() {
        // Per trigger: start, 200 - end, the curve, then the swap bit (bit 2).
        int[] reply = {14, 10, 20, 67, 68, 133, 134, 0b100, 30, 40, 60, 61, 120, 121, 0};
        ArrayList<Integer> read = list(Arrays.copyOfRange(reply, 1, reply.length));
        ArrayList<Integer> left = SimplifyDataParse.getLeftTriggerDataList(read);
        ArrayList<Integer> right = SimplifyDataParse.getRightTriggerDataList(read);

        // 20 becomes 200 - 20 = 180, and bit 2 of 0b100 sets the swap flag; the right trigger's 40
        // becomes 160, and its 0 clears the flag.
        assertEquals(Arrays.asList(10, 180, 67, 68, 133, 134, 1), left);
        assertEquals(Arrays.asList(30, 160, 60, 61, 120, 121, 0), right);
        assertArrayEquals(reply, SimplifyDataParse.getTriggerApplyData(left, right));
    }

    @Test
    public void theShutOffTimeTravelsInWholeMinutesAndNeverAsAllOnes() {
        // 10 minutes in 5 ms units, low byte first.
        int[] tenMinutes = {8, 153, 102, 51, 0, 0xC0, 0xD4, 0x01, 0x00};
        ArrayList<Integer> motor = SimplifyDataParse.getMotorDataList(list(Arrays.copyOfRange(tenMinutes, 1, 9)));
        assertEquals(Arrays.asList(153, 102, 51, 0, 10), motor);
        assertArrayEquals(tenMinutes, SimplifyDataParse.getMotorApplyData(motor));

        // A time between whole minutes is read down to the minute.
        ArrayList<Integer> partMinute = SimplifyDataParse.getMotorDataList(list(153, 102, 51, 0, 0xBF, 0xD4, 0x01, 0x00));
        // 0x0001D4BF is one unit short, 119999 units or 599995 ms, which is rounded down to 9
        // minutes.
        assertEquals(Integer.valueOf(9), partMinute.get(4));

        // Never switching off is all ones, the value the other page writes for it.
        int[] never = {8, 153, 102, 51, 0, 0xFF, 0xFF, 0xFF, 0xFF};
        ArrayList<Integer> neverRead = SimplifyDataParse.getMotorDataList(list(Arrays.copyOfRange(never, 1, 9)));
        // 0xFFFFFFFF units of 5 ms is 21474836475 ms, which is 357913 whole minutes; writing
        // 357913 gives all ones back, not 357913 minutes' worth of units.
        assertEquals(Integer.valueOf(357913), neverRead.get(4));
        assertArrayEquals(never, SimplifyDataParse.getMotorApplyData(neverRead));
    }

    @Test
    public void keyListsExpandTheirRunsAndUnchangedKeysKeepTheirOwn() {
        // The count, then a key and 128 + the length of the run it starts.
        ArrayList<Integer> keys = SimplifyDataParse.parseChangeKeyBeforeKeyList(list(12, 1, 128 + 8, 13, 128 + 4));
        // 12 keys: 1 with 128 + 8 gives the run 1 to 8, and 13 with 128 + 4 gives 13 to 16.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16), keys);
        // 0 means unchanged.
        ArrayList<Integer> mapped = SimplifyDataParse.parseChangeKeyAfterKeyList(list(2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), keys);
        // Keys 1 and 2 map to 2 and 1; each other 0 keeps the key at that position.
        assertEquals(Arrays.asList(2, 1, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16), mapped);
        // The page shows the face and shoulder keys and the arrows.
        ArrayList<Integer> shown = SimplifyDataParse.getSimplifyNewList(list(1, 2, 9, 10), Arrays.asList(1, 2, 3), list(2, 1, 10, 9));
        // Of the read keys 1, 2, 9 and 10, only 1 and 2 are in the shown set, so only their mapped
        // values, 2 and 1, remain.
        assertEquals(Arrays.asList(2, 1), shown);
    }

    @Test
    public void aLightReplyBecomesColourEffectBrightnessAndTime() {
        // r, g, b, time low byte, breathing bit 7 and time high bits, brightness.
        ArrayList<Integer> light = SimplifyDataParse.getLamplight_list(list(10, 20, 30, 0xB0, 0x84, 80), 6);
        // 0x84 has bit 7 set, so breathing is 1, and its low bits 0x04 above the low byte 0xB0
        // give the time 0x4B0, which is 1200 ms.
        assertEquals(Arrays.asList(10, 20, 30, 1, 80, 0x4B0), light);
        // A reply cut short gives no light.
        assertEquals(0, SimplifyDataParse.getLamplight_list(list(10, 20, 30), 6).size());
    }

    private static ArrayList<Integer> list(int... values) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int value : values) {
            out.add(value);
        }
        return out;
    }
}
