package com.soldeza.inputset.host.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.soldeza.inputset.AppState;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ZXBTHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The macro frames (0x35 written by ZXBTHelper.writeMacroData, 0xB5 read by
 * SimplifyReadMacroDataUtils and SimplifyDataParse) between the app and the host controller
 * stand-in: what is written comes back as it was, at the edges of each field.
 */
@RunWith(RobolectricTestRunner.class)
public class MacroFramesTest {
    private HostController host;
    private HostScreen screen;

    @Before
    public void connect() throws Exception {
        AppState.reset();
        host = HostController.install();
        Robolectric.buildService(BlueToothService.class).create();
        screen = new HostScreen();
        screen.listen();
        ZXBTHelper.getInstance().connectionOneDevice(RuntimeEnvironment.getApplication(), host.getStandIn().getDevice());
        waitFor(() -> BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2);
        // The feature read sets the new step macro form and the step limits.
        SimplifyReadFeatureUtils.getInstance().readFeature();
        waitFor(() -> screen.macroSteps != null);
    }

    @Test
    public void macroStepsComeBackAsWritten() throws Exception {
        // As many steps as a macro holds (more than a byte counts): every arrow and stick
        // direction, every button, the shortest and longest step times, the longest loop.
        ArrayList<ArrayList<Integer>> full = new ArrayList<>();
        // One step for each step a macro allows, so the write must span several frames.
        for (int i = 0; i < HostController.MACRO_MAX_STEPS; i++) {
            // Step 0 takes the shortest time, 20, and step 1 the longest, 60000; the rest take 5 *
            // (i + 4), for example 30 for i = 2.
            int time = i == 0 ? 20 : i == 1 ? 60000 : 5 * (i + 4);
            // The three directions are offset by 3, so over any nine steps each one takes every
            // value from 0 to 8.
            ArrayList<Integer> step = step(time, 0, 0, 0, 0, 0, 0, 0, 0, i % 9, (i + 3) % 9, (i + 6) % 9);
            // Presses one of the eight buttons, cycling through positions 1 to 8 with i.
            step.set(1 + i % 8, 1);
            full.add(step);
        }
        // Macro 1 with the longest loop field, 20475.
        ArrayList<Integer> head = step(1, 20475, 1);
        assertEquals(head, writeAndRead(head, full).get(1));
        // screen.lists still holds the reply that writeAndRead just returned.
        assertEquals(full, screen.lists.subList(2, screen.lists.size()));

        // A short macro is shown with idle steps up to five: 20 ms, nothing pressed, sticks
        // centred.
        ArrayList<ArrayList<Integer>> twoSteps = new ArrayList<>(Arrays.asList(
                step(100, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0), step(200, 0, 0, 0, 0, 0, 0, 0, 0, 2, 8, 1)));
        // Macro 2 with 5 and 0 in the other two head fields.
        head = step(2, 5, 0);
        List<ArrayList<Integer>> read = writeAndRead(head, twoSteps);
        assertEquals(head, read.get(1));
        ArrayList<Integer> idle = step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Three idle steps fill the two written ones up to five.
        assertEquals(Arrays.asList(twoSteps.get(0), twoSteps.get(1), idle, idle, idle), read.subList(2, read.size()));
        // Written again as read, the idle steps are left out and it reads the same.
        assertEquals(read, writeAndRead(head, new ArrayList<>(read.subList(2, read.size()))));
        List<int[]> frames = host.getStandIn().received(0x35);
        // The last 0x35 frame, less its first five bytes, is 2 * 5 + 3 long, so only the two real
        // steps were sent.
        assertEquals(2 * 5 + 3, frames.get(frames.size() - 1).length - 5);

        // A macro of idle steps only clears it.
        read = writeAndRead(step(3, 100, 1), new ArrayList<>(Arrays.asList(idle, idle)));
        // The head fields past the number come back as zero, and five idle steps are read.
        assertEquals(step(3, 0, 0), read.get(1));
        assertEquals(Arrays.asList(idle, idle, idle, idle, idle), read.subList(2, read.size()));
    }

    /** Writes the macro head[0] and reads it back: key list, head, then the steps. */
    private List<ArrayList<Integer>> writeAndRead(ArrayList<Integer> head, ArrayList<ArrayList<Integer>> steps) throws InterruptedException {
        // The supported keys of the macro page; every write uses this same list.
        ArrayList<Integer> keys = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16, 18, 19));
        // Cleared before the write starts, so the wait ends on this write's own report.
        screen.writesFinished.clear();
        SimplifyBleUtils.applyMacroAllData(head, steps, keys);
        waitFor(() -> screen.writesFinished.contains(2));
        screen.lists = null;
        // Reads back the macro named by head.get(0).
        SimplifyReadMacroDataUtils.getInstance().readSupportKeyListData(head.get(0));
        waitFor(() -> screen.lists != null);
        assertFalse(screen.timedOut);
        return screen.lists;
    }

    private static ArrayList<Integer> step(int... values) {
        ArrayList<Integer> step = new ArrayList<>();
        for (int value : values) {
            step.add(value);
        }
        return step;
    }

    /** Runs the main looper (and lets the helpers' own threads run) until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", Phone.waitFor(done, 20000));
    }
}
