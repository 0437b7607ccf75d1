package com.soldeza.inputset.host.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;


import com.soldeza.inputset.AppState;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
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
 * The host (CK) settings through the app's own classes: BlueToothService and BlueToothHelper
 * connect to the host controller stand-in, ZXBTHelper parses its replies, and the Simplify read
 * utils, SimplifyBleUtils and SimplifyDataParse read and write each section as the host screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {
    /**
     * The controller the app connects to; tests count the frames it received of a given type
     * through getStandIn().received().
     */
    private HostController host;
    /**
     * Collects what the app reports: reply lists, finished write types, the feature array, the
     * macro step limits, turbo values and the recovered flag.
     */
    private HostScreen screen;

    @Before
    public void connect() throws Exception {
        AppState.reset();
        host = HostController.install();
        // Creates BlueToothService as the app does before any connection is made.
        Robolectric.buildService(BlueToothService.class).create();
        screen = new HostScreen();
        // Listening starts before the connect call, so replies sent during the connection already
        // reach the screen.
        screen.listen();
        ZXBTHelper.getInstance().connectionOneDevice(RuntimeEnvironment.getApplication(), host.getStandIn().getDevice());
        // The connection counts as done once the device bean reports getIs_new_2_ver() of 2; the
        // device fields checked in the first test are filled by then.
        waitFor(() -> BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2);
    }

    @Test
    public void connectingReadsTheHostControllerAndItsFeatureMenu() throws Exception {
        DeviceBean device = BlueToothHelper.getInstance().getDevice();
        assertEquals("2017", device.getVid());
        assertEquals("2101", device.getPid());
        assertEquals("1.05", device.getVersion());
        assertEquals(2, device.getDevice_id());

        readFeatures();

        HostMenuBean rock = new HostMenuBean();
        HostMenuBean trigger = new HostMenuBean();
        HostMenuBean sensor = new HostMenuBean();
        ToolBean.getInstance().initFealtureTemp(screen.features, rock, trigger, sensor);
        assertTrue(rock.isHasLeftRock() && rock.isHasRightRock());
        assertTrue(trigger.isHasLeftTrigger() && trigger.isHasRightTrigger());
        assertTrue(sensor.isHasSensor());
        // The SimplifyDataParse feature parsers take the array without its first element, so that
        // element is cut off here.
        int[] cut = Arrays.copyOfRange(screen.features, 1, screen.features.length);
        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, SimplifyDataParse.parseFeatureMotor(cut));
        assertArrayEquals(new int[]{1}, SimplifyDataParse.parseFeatureTurbo(cut));
        assertArrayEquals(new int[]{1}, SimplifyDataParse.parseFeatureChangeKey(cut));
        assertArrayEquals(new int[]{1, 1, 1, 1, 1}, SimplifyDataParse.parseFeatureLamplight(cut));
        assertArrayEquals(new int[]{1, 1, 1, 1, 1, 0, 0, 0, 0}, SimplifyDataParse.parseFeatureMacro(cut));
        // The feature read switches the app to the new step macro form and stores one step limit
        // per macro, four limits of MACRO_MAX_STEPS, both on the screen and in
        // ParmsUtil.supportMaxSteps.
        assertTrue(ParmsUtil.isNewStepMacro);
        int max = HostController.MACRO_MAX_STEPS;
        assertEquals(Arrays.asList(max, max, max, max), screen.macroSteps);
        assertEquals(screen.macroSteps, ParmsUtil.supportMaxSteps);
    }

    @Test
    public void rockerWrittenIsReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadRockerDataUtils.getInstance().readRockerData());
        // The lists are copied so that before stays as read, which lets the final assertNotEquals
        // show the write changed something.
        ArrayList<Integer> left = new ArrayList<>(before.get(0));
        ArrayList<Integer> right = new ArrayList<>(before.get(1));
        // Index 0 is the dead zone and index 1 is 100 minus the edge, as SimplifyDataParseTest
        // lays out; on the right stick, index 6 is invert X and index 8 is swap.
        left.set(0, 15);
        left.set(1, 70);
        right.set(6, 1);
        right.set(8, 1);

        // getRockerApplyData builds one frame from both sticks; a finished rocker write is
        // reported to the screen as type 5.
        SimplifyBleUtils.applyRockerData(SimplifyDataParse.getRockerApplyData(left, right));
        waitForWrite(5);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadRockerDataUtils.getInstance().readRockerData());
        // The read must give back exactly the two edited lists, left then right.
        assertEquals(Arrays.asList(left, right), after);
        assertNotEquals(before, after);
    }

    @Test
    public void triggersWrittenAreReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadTriggerDataUtils.getInstance().readTriggerData());
        ArrayList<Integer> left = new ArrayList<>(before.get(0));
        ArrayList<Integer> right = new ArrayList<>(before.get(1));
        // Index 0 is the start and index 1 is 200 minus the end; index 6 on the right trigger is
        // the swap bit.
        left.set(0, 30);
        left.set(1, 140);
        right.set(6, 1);

        SimplifyBleUtils.applyTriggerData(SimplifyDataParse.getTriggerApplyData(left, right));
        // Trigger writes report type 6.
        waitForWrite(6);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadTriggerDataUtils.getInstance().readTriggerData());
        assertEquals(Arrays.asList(left, right), after);
        assertNotEquals(before, after);
    }

    @Test
    public void motorsAndSwitchOffTimeWrittenAreReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadMotorDataUtils.getInstance().readMotorData());
        // Four motor strengths, then the switch-off time in whole minutes, the layout
        // getMotorDataList produces.
        ArrayList<Integer> motor = new ArrayList<>(Arrays.asList(51, 102, 204, 255, 30));

        SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(motor), 99);
        // Motor writes report type 0.
        waitForWrite(0);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadMotorDataUtils.getInstance().readMotorData());
        // Only the first list is compared; it must hold the four strengths and the 30 minutes.
        assertEquals(motor, after.get(0));
        assertNotEquals(before, after);
    }

    @Test
    public void turboWrittenIsReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadTurboDataUtils.getInstance().readSupportKeyListData());
        ArrayList<Integer> supportHand = before.get(0);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8), supportHand);
        // The screen's other turbo bytes from the read are passed back untouched, and after the
        // write they must still match.
        int[] other = screen.turboOther.clone();
        ArrayList<Integer> turnOnHand = new ArrayList<>(Arrays.asList(1, 3, 8));
        ArrayList<Integer> turnOnAuto = new ArrayList<>(Arrays.asList(2));

        // Speed 120, hand turbo on keys 1, 3 and 8, auto turbo on key 2; turbo writes report type
        // 1.
        SimplifyBleUtils.applyTurboData(120, supportHand, turnOnHand, turnOnAuto, other);
        waitForWrite(1);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadTurboDataUtils.getInstance().readSupportKeyListData());
        assertEquals(supportHand, after.get(0));
        // In the read lists, index 2 holds the hand turbo keys and index 3 the auto ones; the
        // speed comes back on the screen, not in the lists.
        assertEquals(turnOnHand, after.get(2));
        assertEquals(turnOnAuto, after.get(3));
        assertEquals(120, screen.turboSpeed);
        assertArrayEquals(other, screen.turboOther);
    }

    @Test
    public void macroWrittenOverSeveralFramesIsReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadMacroDataUtils.getInstance().readSupportKeyListData(1));
        ArrayList<Integer> supportKeys = before.get(0);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16, 18, 19), supportKeys);
        // Each step: time, then A B X Y L1 R1 L2 R2 (0/1), the arrows (direction 0-8) and the two
        // stick directions (0-8).
        ArrayList<ArrayList<Integer>> steps = new ArrayList<>();
        steps.add(step(100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        steps.add(step(200, 0, 1, 0, 0, 0, 0, 0, 0, 3, 0, 0));
        steps.add(step(300, 0, 0, 1, 0, 0, 0, 0, 0, 0, 2, 0));
        steps.add(step(400, 0, 0, 0, 1, 0, 0, 0, 0, 8, 0, 7));
        steps.add(step(500, 1, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0));
        steps.add(step(600, 0, 0, 0, 0, 1, 1, 0, 0, 5, 1, 1));
        // head.get(0) is the macro number, 1, the same number readSupportKeyListData(1) asks for.
        ArrayList<Integer> head = new ArrayList<>(Arrays.asList(1, 500, 1));

        // Macro writes report type 2.
        SimplifyBleUtils.applyMacroAllData(head, steps, supportKeys);
        waitForWrite(2);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadMacroDataUtils.getInstance().readSupportKeyListData(1));
        // The lists come back as the key list, then the head, then one list per step.
        assertEquals(head, after.get(1));
        // Six steps are more than the five a short macro is padded to, so the read gives exactly
        // the written steps.
        assertEquals(steps, after.subList(2, after.size()));
        // Six steps took three 0x35 frames; this is the only macro write in the test, so the count
        // is not inflated.
        assertEquals(3, host.getStandIn().received(0x35).size());
    }

    @Test
    public void changedKeysWrittenAreReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadCKDataUtils.getInstance().readBeforeChangeKeyListData());
        ArrayList<Integer> keys = before.get(0);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), keys);
        // Before any change the two lists are equal: the keys as read and their current mapping.
        assertEquals(keys, before.get(1));
        ArrayList<Integer> changed = new ArrayList<>(keys);
        // Keys 1 and 2 swap places and key 12 is mapped to 17.
        changed.set(0, 2);
        changed.set(1, 1);
        changed.set(11, 17);

        // The original keys and the new mapping are written together; change key writes report
        // type 3.
        SimplifyBleUtils.applyChangeKeyData(keys, changed);
        waitForWrite(3);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadCKDataUtils.getInstance().readBeforeChangeKeyListData());
        assertEquals(keys, after.get(0));
        assertEquals(changed, after.get(1));
    }

    @Test
    public void lightingWrittenOverTwoFramesIsReadBack() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> before = read(() -> SimplifyReadLamplightDataUtils.getInstance().readLamplightData());
        // Four lights are read; the fourth is written back exactly as read.
        assertEquals(4, before.size());
        // r, g, b, breathing, brightness, time (ms)
        List<ArrayList<Integer>> lights = Arrays.asList(
                new ArrayList<>(Arrays.asList(10, 20, 30, 1, 80, 2000)),
                new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 500)),
                new ArrayList<>(Arrays.asList(255, 128, 0, 1, 100, 4095)),
                new ArrayList<>(before.get(3)));

        // Lighting writes report type 4 and go out as two 0x37 frames, which is checked below.
        SimplifyBleUtils.applyLampData(lights.get(0), lights.get(1), lights.get(2), lights.get(3));
        waitForWrite(4);

        List<ArrayList<Integer>> after = read(() -> SimplifyReadLamplightDataUtils.getInstance().readLamplightData());
        // All four lists, the untouched one included, must read back exactly.
        assertEquals(lights, after);
        assertEquals(2, host.getStandIn().received(0x37).size());
    }

    @Test
    public void factoryResetRestoresTheDefaults() throws Exception {
        readFeatures();
        List<ArrayList<Integer>> rocker = read(() -> SimplifyReadRockerDataUtils.getInstance().readRockerData());
        // The defaults are read first so they can be compared with what the reset restores.
        List<ArrayList<Integer>> lights = read(() -> SimplifyReadLamplightDataUtils.getInstance().readLamplightData());
        ArrayList<Integer> left = new ArrayList<>(rocker.get(0));
        left.set(0, 20);
        SimplifyBleUtils.applyRockerData(SimplifyDataParse.getRockerApplyData(left, rocker.get(1)));
        waitForWrite(5);
        ArrayList<Integer> dark = new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0));
        // All four lights are set to zeros, so the reset has something to undo for this section
        // too.
        SimplifyBleUtils.applyLampData(dark, dark, dark, dark);
        waitForWrite(4);
        // Confirms the rocker write landed before the reset is sent.
        assertNotEquals(rocker, read(() -> SimplifyReadRockerDataUtils.getInstance().readRockerData()));

        // From the host settings screen, as its reset button does.
        PApplication.getIntance().currentActtivity = 4;
        // The reset is followed by a wait on screen.recovered, the screen's report that it
        // finished.
        ZXBTHelper.getInstance().recoverHost();
        waitFor(() -> screen.recovered);

        // Both sections must match the values read at the start of the test.
        assertEquals(rocker, read(() -> SimplifyReadRockerDataUtils.getInstance().readRockerData()));
        assertEquals(lights, read(() -> SimplifyReadLamplightDataUtils.getInstance().readLamplightData()));
    }

    /** What ConnectionActivity does once the host controller is connected. */
    private void readFeatures() throws InterruptedException {
        SimplifyReadFeatureUtils.getInstance().clearAllCaches();
        SimplifyReadFeatureUtils.getInstance().readFeature();
        // macroSteps being set marks the feature read as complete.
        waitFor(() -> screen.macroSteps != null);
    }

    private List<ArrayList<Integer>> read(Runnable request) throws InterruptedException {
        // Nulling lists first means the wait only ends on the reply to this request.
        screen.lists = null;
        request.run();
        waitFor(() -> screen.lists != null);
        // The lists are used only if the screen recorded no timeout.
        assertFalse(screen.timedOut);
        return screen.lists;
    }

    private void waitForWrite(int type) throws InterruptedException {
        // Earlier write reports are cleared, so only a report recorded after this point ends the
        // wait.
        screen.writesFinished.clear();
        waitFor(() -> screen.writesFinished.contains(type));
    }

    /**
     * Turns the values into the list form the Simplify utils use for a step or a head.
     */
    private static ArrayList<Integer> step(int... values) {
        ArrayList<Integer> step = new ArrayList<>();
        for (int value : values) {
            step.add(value);
        }
        return step;
    }

    /** Runs the main looper (and lets the helpers' own threads run) until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails the test if the condition is not met within 20 seconds.
        assertTrue("timed out", Phone.waitFor(done, 20000));
    }
}
