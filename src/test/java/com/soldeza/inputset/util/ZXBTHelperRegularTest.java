package com.soldeza.inputset.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.host.interf.OnButtonStatusListener;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.Phone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's Bluetooth helpers (BlueToothHelper, ZXBTHelper, with BlueToothService's listeners, as
 * ConnectionActivity starts them) against the regular controller stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZXBTHelperRegularTest {
    /**
     * Long and with non-ASCII characters, so that, as the first test expects, reading the name
     * back takes three 0x90 requests.
     */
    private static final String NAME = "Regular pad \u624b\u67c4 with a long name";

    private Application app;
    private RegularController controller;
    private ServiceController<BlueToothService> service;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        controller = RegularController.install(NAME);
        // As ConnectionActivity.init: the overlays first, then the service that sets the listeners.
        FloatHelper.getInstance().initView(app);
        HelpHelper.getInstance().initView(app);
        service = Robolectric.buildService(BlueToothService.class).create();
    }

    @After
    public void tearDown() {
        controller.standIn().remove();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 20 s limit; the failure message says the wait timed out.
        assertTrue("timed out", Phone.waitFor(done, 20000));
    }

    private int broadcasts(String action) {
        int count = 0;
        // Robolectric keeps every broadcast the application sent during the test, so this counts
        // all of them with the action, not only new ones. Callers compare against an earlier count
        // or a fixed number.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    private Intent lastBroadcast(String action) {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        // Scans from the end, so the most recent broadcast with that action is returned.
        for (int i = intents.size() - 1; i >= 0; i--) {
            if (action.equals(intents.get(i).getAction())) {
                return intents.get(i);
            }
        }
        return null;
    }

    /** Connects as the app does and waits for the device info the launcher shows. */
    private void connect() throws InterruptedException {
        BlueToothHelper.getInstance().connection(app, controller.standIn().getDevice());
        waitFor(() -> BlueToothHelper.getInstance().isConnection());
        // onServicesDiscovered hands over to a thread of its own, which queues the first reads
        // 50 ms later; the main looper stays still meanwhile.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // The device-info broadcast marks that the reads after discovery have been answered, which
        // is when the device fields checked below are filled in.
        waitFor(() -> broadcasts("com.soldeza.inputset.updateDeviceInfo") > 0);
    }

    @Test
    public void connectionReadsNameAndVersionIntoTheDevice() throws Exception {
        connect();

        DeviceBean device = BlueToothHelper.getInstance().getDevice();
        assertEquals("2b0a", device.getVid());
        assertEquals("1101", device.getPid());
        assertEquals(1, device.getDevice_id());
        assertEquals("1.05", device.getVersion());
        assertEquals("0105", device.getOriginalVersion());
        // A regular controller in the direct Android mode, which the launcher shows as connected.
        assertEquals(1, device.getIs_new_2_ver());
        assertEquals(7, device.getModel());
        assertEquals(1, device.getSensor());
        // Exactly one connection-success broadcast, so connecting does not announce twice.
        assertEquals(1, broadcasts("com.soldeza.inputset.connectionSuccess"));

        // The name the system gave at connect is dropped: what follows comes from 0x90 alone,
        // asked for part by part as ConnectionActivity starts it.
        device.setName(null);
        ZXBTHelper.getInstance().getName(0);
        // The wait ends only when the whole name, non-ASCII characters included, has been put back
        // together from its parts.
        waitFor(() -> NAME.equals(BlueToothHelper.getInstance().getDevice().getName()));
        assertEquals(3, controller.standIn().received(0x90).size());
    }

    /** Five buttons using every part of a layout: turbo, 3D, press gun, slide and a macro. */
    private static ArrayList<ButtonBean> layout() {
        ArrayList<ButtonBean> layout = new ArrayList<>();
        ButtonBean turbo = new ButtonBean();
        turbo.setButtonOne(1);
        turbo.setX(100);
        turbo.setY(200);
        // Turbo with keep time 3 and interval 5, checked on return through getToobleData.
        turbo.setHasTooble(true);
        turbo.setToobleKeepTime(3);
        turbo.setToobleIntervalTime(5);
        layout.add(turbo);

        ButtonBean stick = new ButtonBean();
        stick.setButtonOne(18);
        stick.setX(300);
        stick.setY(600);
        // The second entry, the 3D one of the layout's list, with radius 200; the load check
        // compares has3D and, when set, the 3D bytes.
        stick.setRadius(200);
        layout.add(stick);

        ButtonBean gun = new ButtonBean();
        gun.setButtonOne(2);
        gun.setButtonTwo(3);
        gun.setX(900);
        gun.setY(1500);
        // Press gun on two buttons, 2 and 3, with intensity 4 and frequency 6.
        gun.setHasPressGun(true);
        gun.setPress_intensity(4);
        gun.setPress_frequency(6);
        layout.add(gun);

        ButtonBean slide = new ButtonBean();
        slide.setButtonOne(4);
        slide.setX(500);
        slide.setY(1000);
        slide.setHasSlideScreen(true);
        slide.setSlideRepeat(true);
        // Two timing pairs, wait 10 with duration 20 and then wait 30 with duration 40, and a
        // second point at 650, 1700.
        slide.setWaitTime1(10);
        slide.setDurationTime1(20);
        slide.setWaitTime2(30);
        slide.setDurationTime2(40);
        slide.setButtonTwoX(650);
        slide.setButtonTwoY(1700);
        layout.add(slide);

        ButtonBean macro = new ButtonBean();
        macro.setButtonOne(5);
        macro.setX(700);
        macro.setY(1800);
        macro.setHasMacro(true);
        macro.setRepeatMacro(true);
        macro.setReleaseTiggerMacro(true);
        // Three macro points with waits 6, 7 and 8, durations 9, 10 and 11, and positions (100,
        // 300), (200, 600) and (300, 900). Point 1 repeats and point 2 has has_bond_left_rock set.
        for (int i = 0; i < 3; i++) {
            MacroBean point = new MacroBean();
            point.setWaitTime(6 + i);
            point.setDurationTime(9 + i);
            point.setButtonX(100 * (i + 1));
            point.setButtonY(300 * (i + 1));
            point.setMacroRepeat(i == 1);
            point.setHas_bond_left_rock(i == 2);
            macro.getMacroBeanArrayList().add(point);
        }
        layout.add(macro);
        return layout;
    }

    /** Reads a slot (128: the one in use) as SetActivity.loadButtons does; waits for the end. */
    private ArrayList<ButtonBean> load(int slot) throws InterruptedException {
        // Taken before the requests, so the wait below ends on a new buttonConfig broadcast and
        // not on one left by an earlier load.
        int before = broadcasts("com.soldeza.inputset.buttonConfig");
        // Clears the device's response flag and readAllPressCount, so a second load in the same
        // test starts from the same state as the first.
        BlueToothHelper.getInstance().getDevice().setReceiveResponse(0);
        ZXBTHelper.getInstance().readAllPressCount = 0;
        ZXBTHelper.getInstance().getButtonMode(slot);
        ZXBTHelper.getInstance().loadButton(192);
        waitFor(() -> broadcasts("com.soldeza.inputset.buttonConfig") > before);
        return ZXBTHelper.getInstance().getButtons();
    }

    @Test
    public void layoutSavedToASlotLoadsBackUnchanged() throws Exception {
        connect();
        ArrayList<ButtonBean> layout = layout();
        // saveToController returns whether the save went through; slot 2 is then expected to
        // become the slot in use.
        assertTrue(AppRun.saveToController(2, layout));
        // The save ends by making its slot the one in use, which the controller confirms.
        waitFor(() -> BlueToothHelper.getInstance().getDevice().getReceiveResponse() == 1);

        ArrayList<ButtonBean> loaded = load(2);

        // getStorge_model gives the slot in use, 2 after this save.
        assertEquals(2, BlueToothHelper.getInstance().getDevice().getStorge_model());
        assertEquals(layout.size(), loaded.size());
        for (int i = 0; i < layout.size(); i++) {
            ButtonBean saved = layout.get(i);
            ButtonBean read = loaded.get(i);
            assertArrayEquals(saved.getButtonByteData(), read.getButtonByteData());
            assertEquals(saved.has3D(), read.has3D());
            if (saved.has3D()) {
                // The 3D bytes are compared only when set, since has3D already matched on both
                // sides.
                assertArrayEquals(saved.get3DByteData(i), read.get3DByteData(i));
            }
            assertArrayEquals(saved.getToobleData(i), read.getToobleData(i));
            assertArrayEquals(saved.getPressGunData(i), read.getPressGunData(i));
            assertArrayEquals(saved.getSlideScreenData(i), read.getSlideScreenData(i));
            assertEquals(saved.isHasMacro(), read.isHasMacro());
            if (saved.isHasMacro()) {
                assertEquals(saved.getMacroData5(), read.getMacroData5());
                assertArrayEquals(saved.getMacroData0to13(i), read.getMacroData0to13(i));
                // Point 0 travels in the macro's head; the points after it one by one.
                for (int k = 1; k < saved.getMacroBeanArrayList().size(); k++) {
                    assertArrayEquals(saved.getMacroPointXY(k), read.getMacroPointXY(k));
                }
            }
        }

        // The slot in use is now 2, so the opening read of the overlay finds the same layout.
        assertEquals(layout.size(), load(128).size());
        assertEquals(2, BlueToothHelper.getInstance().getDevice().getStorge_model());
    }

    @Test
    public void factoryResetEmptiesTheSlots() throws Exception {
        connect();
        assertTrue(AppRun.saveToController(1, layout()));
        // Five buttons read back from the slot in use, which the save made slot 1.
        assertEquals(5, load(128).size());
        assertEquals(1, BlueToothHelper.getInstance().getDevice().getStorge_model());

        // recover resets the controller to factory settings; its success is seen only through the
        // recoverSuccess broadcast.
        ZXBTHelper.getInstance().recover();
        waitFor(() -> broadcasts("com.soldeza.inputset.recoverSuccess") > 0);

        // Afterwards the slot in use reads empty and is reported as 0, and slot 1, saved before,
        // is empty too.
        assertTrue(load(128).isEmpty());
        assertEquals(0, BlueToothHelper.getInstance().getDevice().getStorge_model());
        assertTrue(load(1).isEmpty());
    }

    @Test
    public void buttonPacketsReachTheButtonListeners() throws Exception {
        connect();
        List<ArrayList<Integer>> records = new ArrayList<>();
        // As ButtonTestActivity listens.
        ZXBTHelper.getInstance().setOnButtonStatusListener(new OnButtonStatusListener() {
            @Override
            public void onDeviceButtonStatusUpdate(ArrayList<Integer> dataList) {
                records.add(dataList);
            }

            @Override
            public void onDeviceSensor(int updateSensorState, int isForcingOpen, int[] data) {
            }
        });

        controller.pressButton(5);
        waitFor(() -> broadcasts("com.soldeza.inputset.buttonNotification") == 1);
        Intent press = lastBroadcast("com.soldeza.inputset.buttonNotification");
        // The extras carry the button number and 1 for pressed; the release below carries 0.
        assertEquals(5, press.getIntExtra("button", -1));
        assertEquals(1, press.getIntExtra("status", -1));

        controller.releaseButton(5);
        waitFor(() -> broadcasts("com.soldeza.inputset.buttonNotification") == 2);
        Intent release = lastBroadcast("com.soldeza.inputset.buttonNotification");
        assertEquals(5, release.getIntExtra("button", -1));
        assertEquals(0, release.getIntExtra("status", -1));

        assertEquals(2, records.size());
        // The listener gets the status first and the button second, so the press of 5 arrives as
        // [1, 5] and the release as [0, 5].
        assertEquals(List.of(1, 5), records.get(0));
        assertEquals(List.of(0, 5), records.get(1));
    }
}
