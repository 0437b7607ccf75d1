package com.soldeza.inputset.host.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.host.fragment.AdvancedChangeKeyFragment;
import com.soldeza.inputset.host.fragment.AdvancedMacroFragment;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PrefsUtils;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host (CK) controller settings in advanced mode: the launcher connects the host controller
 * stand-in, the gear opens CKAdvancedActivity, and each page reads, edits and writes its section
 * as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class CKAdvancedActivityTest {
    /** The menu positions of the stand-in's features. */
    private static final int ROCKER = 1;
    private static final int TRIGGER = 2;
    private static final int MOTOR = 3;
    private static final int TURBO = 4;
    private static final int MACRO = 5;
    private static final int LIGHTING = 6;
    private static final int OTHER = 7;
    /** Cells of one macro step: its time, eight buttons, the arrows and the two sticks. */
    private static final int STEP = 12;
    private static final int LEFT_STICK = 10;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HostController host;
    private ConnectionActivity launcher;
    private ActivityController<CKAdvancedActivity> screen;
    private CKAdvancedActivity activity;

    @Before
    public void openAdvancedSettings() throws Exception {
        AppState.reset();
        // ButterKnife's click debounce is one flag for the process: a click at the end of an
        // earlier test, whose looper never ran again, leaves it off.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        cloudGames();
        PrefsUtils.setAppModeType(1);
        host = HostController.install();
        launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        assertTrue(Phone.waitFor(() -> ParmsUtil.supportMaxSteps.size() == 4, 5000));
        openFromGear();
    }

    @Test
    public void theMenuSwitchesToTheSimplifiedMode() {
        assertTrue(Phone.tap(R.id.btn_more));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_simplified_mode));
        Phone.settle(100);
        assertTrue(Phone.texts().contains(activity.getString(R.string.switch_mode)));
        assertTrue(Phone.tap(R.id.button0));
        Phone.settle(100);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CKSimplifiedActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getIntArrayExtra("feature"));
        assertEquals(0, PrefsUtils.getAppModeType());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRemappedKeyIsWrittenToTheController() {
        RecyclerView keys = activity.findViewById(R.id.recyclerView);
        keys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_rl).performClick();
        Phone.settle(100);
        tapRow(R.id.changekey_menu_recyclerview, 1);
        tapApply();

        // Twelve keys, the first (A) now B, the others unchanged.
        assertArrayEquals(new int[]{12, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, written(0x36));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));

        // Fourteen keys fill one frame exactly: the write ends, and revoke keeps what was applied.
        host.setChangeKeyKeys(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14);
        screen.pause().stop().destroy();
        openFromGear();
        keys = activity.findViewById(R.id.recyclerView);
        keys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_rl).performClick();
        Phone.settle(100);
        tapRow(R.id.changekey_menu_recyclerview, 1);
        tapApply();
        // The first write, then one frame of fourteen keys.
        assertArrayEquals(new int[]{12, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                14, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, written(0x36));
        assertTrue(Phone.tap(R.id.revoke_btn));
        Phone.settle(100);
        AdvancedChangeKeyFragment page = (AdvancedChangeKeyFragment) activity.getSupportFragmentManager().findFragmentByTag("0");
        assertEquals(2, (int) page.newKeyList.get(0));
    }

    @Test
    public void aStickCurvePresetIsWrittenToTheController() {
        openPage(ROCKER);
        assertTrue(Phone.tap(R.id.rock_left_custom_rl));
        Phone.settle(100);
        tapRow(R.id.rock_right_custommenu_recyclerview, 1);
        assertEquals(activity.getString(R.string.rock_fast), this.<TextView>view(R.id.left_rock_custom_text).getText().toString());
        tapApply();

        // The left curve points of the fast preset; the right stick as read.
        assertArrayEquals(new int[]{14, 5, 10, 35, 35, 136, 204, 0, 5, 10, 33, 33, 66, 66, 0}, written(0x31));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void aTriggerCurvePresetIsWrittenToTheController() {
        openPage(TRIGGER);
        assertTrue(Phone.tap(R.id.trigger_right_custom_rl));
        Phone.settle(100);
        tapRow(R.id.rock_right_custommenu_recyclerview, 2);
        tapApply();

        // The right curve points of the slow preset; the left trigger as read.
        assertArrayEquals(new int[]{14, 10, 20, 67, 67, 133, 133, 0, 10, 20, 35, 35, 219, 145, 0}, written(0x32));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void theThirdMotorIsPickedFromTheDropDownAndWritten() {
        openPage(MOTOR);
        // A second tap on the selected item opens its drop-down.
        openPage(MOTOR);
        assertTrue(Phone.tap(R.id.left_top_motor_text));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.motor_shoke_add_img));
        tapApply();

        // Motor 3 one step stronger (153 -> 204), the switch-off time as read.
        assertArrayEquals(new int[]{8, 153, 153, 204, 153, 0xC0, 0xD4, 0x01, 0x00}, written(0x33));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void onAControllerWithoutMotorTwoTheMotorPickedIsTheOneWritten() throws Exception {
        // The controller announces motors 1, 3 and 4; tapping it in the launcher reads that.
        host.setMotors(0b1101);
        screen.pause().stop().destroy();
        int featureReads = host.getStandIn().received(0xB0).size();
        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(launcher, HostController.NAME) != null, 5000));
        AppRun.connectedRow(launcher, HostController.NAME).performClick();
        assertTrue(Phone.waitFor(() -> host.getStandIn().received(0xB0).size() > featureReads
                && !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 8000));
        openFromGear();
        openPage(MOTOR);
        openPage(MOTOR);
        assertTrue(Phone.tap(R.id.left_top_motor_text));
        Phone.settle(100);
        assertEquals(activity.getString(R.string.motor3_vibration_intensity),
                this.<TextView>view(R.id.shoke_intensity_text).getText().toString());
        assertTrue(Phone.tap(R.id.motor_shoke_add_img));
        tapApply();

        assertArrayEquals(new int[]{8, 153, 153, 204, 153, 0xC0, 0xD4, 0x01, 0x00}, written(0x33));
    }

    @Test
    public void aTurboKeyAndTheSpeedAreWrittenToTheController() {
        openPage(TURBO);
        RecyclerView keys = activity.findViewById(R.id.turbo_recyclerview);
        keys.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.turbo_tag).performClick();
        assertTrue(Phone.tap(R.id.tooble_speed_add_img));
        assertEquals("20hz", this.<TextView>view(R.id.tooble_speed_hertz_text).getText().toString());
        tapApply();

        // 50 ms (20 Hz), hold turbo on A and now B.
        assertArrayEquals(new int[]{13, 5, 0, 0, 0x03, 0, 0, 0, 0, 0, 88, 2, 88, 2}, written(0x34));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void theSecondLightIsPickedFromTheDropDownAndWritten() {
        openPage(LIGHTING);
        openPage(LIGHTING);
        assertTrue(Phone.tap(R.id.lighting_2));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.lighting_text7_color));
        tapApply();

        // Light 2 blue, the other three as read.
        assertArrayEquals(new int[]{24, 255, 0, 0, 0xE8, 0x03, 100, 0, 0, 255, 0xE8, 0x03, 100,
                0, 0, 255, 0xE8, 0x03, 100, 255, 255, 255, 0xE8, 0x03, 100}, written(0x37));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void theShutOffTimeIsSetToNeverAndTheSensorTestStarts() {
        openPage(OTHER);
        View seekbar = activity.findViewById(R.id.closedevice_seekbar);
        drag(seekbar, seekbar.getWidth());
        assertEquals("∞min", this.<TextView>view(R.id.closedevice_time_num).getText().toString());
        tapApply();
        assertArrayEquals(new int[]{8, 153, 153, 153, 153, 255, 255, 255, 255}, written(0x33));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));

        assertTrue(Phone.tap(R.id.sensor_test_btn));
        Phone.settle(200);
        assertTrue(host.isSensorMode());
        assertTrue(Phone.texts().contains("Hold the key shown above and move the controller to test the sensor."));
    }

    @Test
    public void revokeRestoresThePageAndApplyWritesWhatItShows() {
        openPage(ROCKER);
        TextView preset = activity.findViewById(R.id.left_rock_custom_text);
        assertTrue(Phone.tap(R.id.rock_left_custom_rl));
        Phone.settle(100);
        tapRow(R.id.rock_right_custommenu_recyclerview, 1);
        assertEquals(activity.getString(R.string.rock_fast), preset.getText().toString());

        assertTrue(Phone.tap(R.id.revoke_btn));
        Phone.settle(100);
        assertEquals(activity.getString(R.string.rock_custom), preset.getText().toString());
        assertEquals(0, host.getStandIn().received(0x31).size());
        tapApply();
        assertArrayEquals(new int[]{14, 5, 10, 33, 33, 66, 66, 0, 5, 10, 33, 33, 66, 66, 0}, written(0x31));
    }

    @Test
    public void recordingKeepsTheNewestStepInViewAndTheArrowsScrollAStepEachWay() {
        openPage(MACRO);
        assertTrue(Phone.tap(R.id.macro_record_img));
        Phone.settle(100);
        // Seven steps: A pressed and released in turn.
        for (int i = 0; i < 7; i++) {
            host.sendButtons(i % 2 == 0 ? 1 : 0, 1);
            Phone.settle(100);
        }
        assertTrue(Phone.tap(R.id.macro_record_img));
        Phone.settle(300);
        RecyclerView steps = activity.findViewById(R.id.status_recyclerview);
        int end = steps.computeHorizontalScrollOffset();
        assertTrue(end > 0);
        assertTrue(Phone.tap(R.id.macro_left_img));
        Phone.settle(300);
        assertTrue(steps.computeHorizontalScrollOffset() < end);
        assertTrue(Phone.tap(R.id.macro_right_img));
        Phone.settle(300);
        assertEquals(end, steps.computeHorizontalScrollOffset());
    }

    @Test
    public void aRecordedMacroIsWrittenAndReadBackUnchanged() {
        openPage(MACRO);
        AdvancedMacroFragment macro = macroPage();
        // M1 as the controller holds it (A, then B), shown with three idle steps.
        assertEquals(Arrays.asList(
                step(100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), step(100, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)), macro.group_each_macro_data_list.get(0));

        // The help window, read and closed.
        assertTrue(Phone.tap(R.id.macro_help_img));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.known_btn_rl));
        Phone.settle(100);
        assertFalse(shown(R.id.known_btn_rl));

        // Records A, then A and B, then both released, from the controller's button packets.
        assertTrue(Phone.tap(R.id.macro_record_img));
        Phone.settle(100);
        host.sendButtons(1, 1);
        Phone.settle(100);
        host.sendButtons(1, 2);
        Phone.settle(100);
        host.sendButtons(0, 1, 0, 2);
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.macro_record_img));
        Phone.settle(100);
        ArrayList<ArrayList<Integer>> recorded = macro.group_each_macro_data_list.get(0);
        assertEquals(step(1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), recorded.get(0).subList(1, STEP));
        assertEquals(step(1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0), recorded.get(1).subList(1, STEP));
        assertEquals(step(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), recorded.get(2).subList(1, STEP));
        int firstTime = recorded.get(0).get(0);

        // Step 3 pushes the left stick right-down; step 1 gets 10 ms longer; the macro loops
        // with the longest interval.
        RecyclerView steps = activity.findViewById(R.id.status_recyclerview);
        steps.findViewHolderForAdapterPosition(2 * STEP + LEFT_STICK).itemView.findViewById(R.id.item_rl).performClick();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.direction_3));
        assertTrue(Phone.tap(R.id.macro_sure));
        Phone.settle(100);
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_rl).performClick();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.host_macro_time_add_img));
        assertTrue(Phone.tap(R.id.host_macro_time_add_img));
        assertTrue(Phone.tap(R.id.macro_sure));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.loop_checkbox));
        View loop = activity.findViewById(R.id.loop_seek_bar);
        drag(loop, loop.getWidth());
        assertEquals("20.48s", this.<TextView>view(R.id.loop_interval_time_text).getText().toString());
        assertEquals(firstTime + 10, (int) recorded.get(0).get(0));
        assertEquals(3, (int) recorded.get(2).get(LEFT_STICK));
        List<Integer> head = new ArrayList<>(macro.group_pos_loopTime_trigger_list.get(0));
        List<ArrayList<Integer>> edited = copy(recorded);
        assertEquals(Arrays.asList(0, 20475, 0), head);

        tapApply();
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
        // Three steps: the idle ones at the end are left out.
        assertEquals(3 * 5 + 3, written(0x35).length);
        assertEquals(3, written(0x35)[0]);

        // Back, and the gear again: the page reads M1 from the controller.
        assertTrue(Phone.tap(R.id.back_img));
        screen.pause().stop().destroy();
        openFromGear();
        openPage(MACRO);
        assertEquals(head, macroPage().group_pos_loopTime_trigger_list.get(0));
        assertEquals(edited, macroPage().group_each_macro_data_list.get(0));
    }

    @Test
    public void aMacroKeyListOfTwoPagesIsReadWholeAndTheMacroPageShows() {
        // Twelve buttons, the arrows and both sticks in an order without runs: 19 values, two pages.
        int[] keys = {2, 1, 4, 3, 6, 5, 8, 7, 10, 9, 12, 11, 14, 13, 16, 15, 19, 18};
        host.setMacroKeys(keys);
        openPage(MACRO);
        List<Integer> pages = new ArrayList<>();
        for (int[] frame : host.getStandIn().received(0xB0)) {
            if (frame[5] == 5) {
                pages.add(frame[4]);
            }
        }
        assertEquals(Arrays.asList(0, 1), pages);
        assertEquals(Arrays.stream(keys).boxed().collect(java.util.stream.Collectors.toList()), macroPage().macroKeyList);
        assertFalse(macroPage().group_each_macro_data_list.get(0).isEmpty());
    }

    @Test
    public void aGameMacroIsImportedFromTheCloudAndApplied() throws Exception {
        openPage(MACRO);
        importGame(0);
        assertTrue(Phone.toasted(activity.getString(R.string.importSuccessful)));
        // A, A and B, then the arrows right with the left stick right-down; looping every 100 ms.
        assertEquals(Arrays.asList(
                step(100, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0), step(200, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                step(50, 0, 0, 0, 0, 0, 0, 0, 0, 7, 3, 0), step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0),
                step(20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)), macroPage().group_each_macro_data_list.get(0));

        tapApply();
        // Three steps, the loop time in 5 ms units; each step: three key bytes and its time.
        assertArrayEquals(new int[]{3, 20, 0, 0x01, 0x80, 0x08, 20, 0, 0x03, 0x80, 0x08, 40, 0,
                0x00, 0x28, 0x08, 10, 0}, written(0x35));
        assertTrue(Phone.toasted(activity.getString(R.string.saved_successfully)));
    }

    @Test
    public void macroStepTimesAndStepCountsStayWithinTheirLimits() throws Exception {
        openPage(MACRO);
        AdvancedMacroFragment macro = macroPage();
        RecyclerView steps = activity.findViewById(R.id.status_recyclerview);
        List<ArrayList<Integer>> read = copy(macro.group_each_macro_data_list.get(0));

        // At least five steps stay.
        tapHeader(steps, 0, R.id.macro_delete_btn);
        assertTrue(Phone.toasted(activity.getString(R.string.at_least_keep_5)));
        assertEquals(read, macro.group_each_macro_data_list.get(0));

        // A game longer than the controller's step limit for M1 is refused.
        importGame(1);
        assertTrue(Phone.toasted(activity.getString(R.string.macroNotSupportGame)));
        assertEquals(read, macro.group_each_macro_data_list.get(0));

        // One of exactly that many steps comes in; no step can be inserted into it.
        importGame(2);
        assertEquals(HostController.MACRO_MAX_STEPS, macro.group_each_macro_data_list.get(0).size());
        tapHeader(steps, 0, R.id.macro_insert_bnt);
        assertTrue(Phone.toasted(String.format(activity.getString(R.string.at_most_keep_42), HostController.MACRO_MAX_STEPS)));
        assertEquals(HostController.MACRO_MAX_STEPS, macro.group_each_macro_data_list.get(0).size());

        // Step times stay between 20 ms and 60 s.
        tapHeader(steps, 0, R.id.host_macro_time_add_img, R.id.macro_sure);
        tapHeader(steps, STEP, R.id.host_macro_time_reduce_img, R.id.macro_sure);
        assertEquals(60000, (int) macro.group_each_macro_data_list.get(0).get(0).get(0));
        assertEquals(20, (int) macro.group_each_macro_data_list.get(0).get(1).get(0));
    }

    @Test
    public void aDialogOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() {
        RecyclerView keys = activity.findViewById(R.id.recyclerView);
        closesWhenRecreated(() -> keys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_rl).performClick(),
                R.id.changekey_menu_recyclerview);
        openPage(LIGHTING);
        closesWhenRecreated(() -> Phone.tap(R.id.color_block_color_rl), R.id.color_select_recyclerview);
        openPage(ROCKER);
        closesWhenRecreated(() -> Phone.tap(R.id.rock_left_custom_rl), R.id.rock_right_custommenu_recyclerview);
        openPage(ROCKER);
        assertTrue(Phone.tap(R.id.rock_left_custom_rl));
        assertTrue(Phone.waitFor(() -> shown(R.id.rock_right_custommenu_recyclerview), 1000));

        openPage(MACRO);
        RecyclerView steps = activity.findViewById(R.id.status_recyclerview);
        closesWhenRecreated(() -> steps.findViewHolderForAdapterPosition(LEFT_STICK).itemView.findViewById(R.id.item_rl).performClick(),
                R.id.direction_3);
        openPage(MACRO);
        closesWhenRecreated(() -> Phone.tap(R.id.import_macro_img), R.id.gameListRecyclerview);
        openPage(MACRO);
        importGame(0);
        assertFalse(shown(R.id.gameListRecyclerview));
    }

    /**
     * Opens a dialog, then re-creates the screen as a rotation does, with the dialog, which lost
     * its callback; the dialog closes.
     */
    private void closesWhenRecreated(Runnable open, int dialogView) {
        open.run();
        assertTrue(Phone.waitFor(() -> shown(dialogView), 5000));
        screen.recreate();
        activity = screen.get();
        Phone.settle(300);
        assertFalse(shown(dialogView));
    }

    /** Taps the gear on the launcher and starts the screen it asks for, as the system would. */
    private void openFromGear() {
        launcher.findViewById(R.id.set_icon).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CKAdvancedActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(CKAdvancedActivity.class, intent).setup();
        activity = screen.get();
        waitForRead();
    }

    /** Taps the menu item at position (scrolled into view), which opens its page or drop-down. */
    private void openPage(int position) {
        RecyclerView menu = activity.findViewById(R.id.menuRecyclerView);
        menu.scrollToPosition(position);
        Phone.settle(100);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitForRead();
    }

    private AdvancedMacroFragment macroPage() {
        return (AdvancedMacroFragment) activity.getSupportFragmentManager().findFragmentByTag("7");
    }

    /**
     * Starts the cloud stand-in with three game macros for the stand-in controller (as text, the
     * way the server keeps them): Racer; one step longer than a macro of the controller holds; and
     * exactly that long, starting with a 60 s and a 20 ms step.
     */
    private void cloudGames() throws Exception {
        StringBuilder tooLong = new StringBuilder();
        StringBuilder full = new StringBuilder("[60000,1],[20,2]");
        for (int i = 0; i < HostController.MACRO_MAX_STEPS + 1; i++) {
            tooLong.append(i == 0 ? "" : ",").append("[20,1]");
            if (i >= 2 && i < HostController.MACRO_MAX_STEPS) {
                full.append(",[20,3]");
            }
        }
        String games = "[" + game("Racer", "[[100,1],[200,1,2],[50,18.3,16]],\\\"cycleTime\\\":20")
                + "," + game("Too long", "[" + tooLong + "]") + "," + game("Full", "[" + full + "]") + "]";
        File data = tmp.newFolder("cloud");
        Files.write(new File(data, "macro_games.json").toPath(), games.getBytes(StandardCharsets.UTF_8));
        StandIns.cloud(data);
    }

    private static String game(String name, String macroData) {
        return "{\"vid\":\"2017\",\"pid\":\"2101\",\"name\":\"" + name
                + "\",\"macro_data\":\"{\\\"macroData\\\":" + macroData + "}\"}";
    }

    private void importGame(int position) {
        assertTrue(Phone.tap(R.id.import_macro_img));
        assertTrue(Phone.waitFor(() -> shown(R.id.gameListRecyclerview), 5000));
        Phone.settle(100);
        tapRow(R.id.gameListRecyclerview, position);
        assertTrue(Phone.tap(R.id.sure));
        Phone.settle(300);
    }

    private static boolean shown(int id) {
        for (View root : Phone.windows()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Opens the step time window from the header at position and taps the given buttons. */
    private static void tapHeader(RecyclerView steps, int position, int... buttons) {
        steps.scrollToPosition(position);
        Phone.settle(100);
        steps.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.header_rl).performClick();
        Phone.settle(100);
        for (int button : buttons) {
            assertTrue(Phone.tap(button));
            Phone.settle(100);
        }
    }

    private static void waitForRead() {
        Phone.settle(200);
        assertTrue(Phone.waitFor(() -> !SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing(), 5000));
        Phone.settle(200);
    }

    private static void tapApply() {
        assertTrue(Phone.tap(R.id.apply_btn));
        Phone.settle(500);
    }

    /** Taps row position of the list with this id in the top-most window that shows it. */
    private static void tapRow(int listId, int position) {
        List<View> roots = Phone.windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            RecyclerView list = roots.get(i).findViewById(listId);
            if (list != null && list.isShown()) {
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
                Phone.settle(200);
                return;
            }
        }
        throw new AssertionError("no list shown");
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /** The values the controller got with this command, over all its frames. */
    private int[] written(int command) {
        int[] out = new int[0];
        for (int[] frame : host.getStandIn().received(command)) {
            int at = out.length;
            out = Arrays.copyOf(out, at + frame.length - 5);
            System.arraycopy(frame, 4, out, at, frame.length - 5);
        }
        return out;
    }

    private static void drag(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        Phone.settle(50);
    }

    private static ArrayList<Integer> step(int... values) {
        ArrayList<Integer> step = new ArrayList<>();
        for (int value : values) {
            step.add(value);
        }
        return step;
    }

    private static List<ArrayList<Integer>> copy(List<ArrayList<Integer>> steps) {
        List<ArrayList<Integer>> out = new ArrayList<>();
        for (ArrayList<Integer> step : steps) {
            out.add(new ArrayList<>(step));
        }
        return out;
    }
}
