package com.soldeza.inputset.host.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.CloudServer;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The older all-in-one host settings screen, started as the app starts the host screens (the
 * gear's Intent, extras and all, pointed at HostActivity) over a host controller connected through
 * the launcher: each page reads its section from the stand-in, and what a page applies is held
 * and read back by a new screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land-xxhdpi")
public class HostActivityTest {
    /**
     * Gives each cloud test a fresh data folder, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HostController host;
    private ActivityController<ConnectionActivity> launcher;
    /**
     * Every open() builds its screen from this Intent, so extras changed on it reach the next
     * screen opened.
     */
    private Intent hostScreen;
    private HostActivity activity;

    /**
     * The 0xB0 wait comes before the gear tap, so the gear's Intent is built after the controller
     * has answered at least one 0xB0 read.
     */
    @Before
    public void connectAndOpen() throws Exception {
        AppState.reset();
        host = HostController.installOlder();
        launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), HostController.NAME));
        assertTrue(Phone.waitFor(() -> !host.getStandIn().received(0xB0).isEmpty(), 5000));
        Phone.settle(300);
        launcher.get().findViewById(R.id.set_icon).performClick();
        // Copies the started Intent and only points it at HostActivity, so the extras the gear put
        // in, such as "feature", are kept.
        hostScreen = new Intent(shadowOf(launcher.get()).getNextStartedActivity()).setClass(launcher.get(), HostActivity.class);
        // The launcher is paused before the host screen starts and stopped after it, the lifecycle
        // order Android uses when one activity starts another.
        launcher.pause();
        activity = open();
        launcher.stop();
    }

    /**
     * Controller of the host screen now shown; reopen needs it to tear that screen down.
     */
    private ActivityController<HostActivity> screen;

    private HostActivity open() {
        screen = Robolectric.buildActivity(HostActivity.class, hostScreen).setup();
        Phone.settle(300);
        return screen.get();
    }

    /** Closes the screen and opens it again, as the user does to see what the controller holds. */
    private void reopen() {
        screen.pause().stop().destroy();
        activity = open();
    }

    /** The view with this id in the popup on top. */
    private static <T extends View> T popup(int id) {
        // Takes the last window in Phone.windows() as the one on top, so it must be called right
        // after the popup opens and before anything else opens.
        return Phone.windows().get(Phone.windows().size() - 1).findViewById(id);
    }

    /** The parameters of the last frame the controller got with this command. */
    private int[] lastWrite(int command) {
        // Throws if the controller got no frame with this command, since get(-1) is out of range.
        List<int[]> frames = host.getStandIn().received(command);
        int[] frame = frames.get(frames.size() - 1);
        // Drops the first four values and the last one of the frame; a 13-value frame gives
        // indices 4 to 11, eight values.
        return Arrays.copyOfRange(frame, 4, frame.length - 1);
    }

    private void apply() {
        activity.findViewById(R.id.apply_btn).performClick();
        Phone.settle(500);
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for a row that has not
     * been laid out.
     */
    private void page(int position) {
        RecyclerView menu = activity.findViewById(R.id.menu_rccyclerview);
        menu.scrollToPosition(position);
        Phone.settle(100);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        Phone.settle(500);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Phone.settle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives the resource id the image's drawable was built from, so callers compare against R ids;
     * a view that is not an ImageView fails the cast.
     */
    private static int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theScreenOpensOnTheControllersFeaturesAndItsKeys() {
        RecyclerView menu = activity.findViewById(R.id.menu_rccyclerview);
        String[] pages = {"Remap", "Stick", "Trigger", "Left upper motor", "Turbo", "Macro M1", "Light1", "EQ", "Other"};
        // Nine pages, in menu order, each checked by its label.
        assertEquals(pages.length, menu.getAdapter().getItemCount());
        for (int i = 0; i < pages.length; i++) {
            assertEquals(pages[i], ((TextView) row(menu, i).findViewById(R.id.menu_name)).getText().toString());
        }
        // The remap page, first, shows the controller's twelve keys, two a row.
        assertTrue(activity.findViewById(R.id.menu_change_key_rl).isShown());
        // Twelve keys shown two to a row make six rows.
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.changekey_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void aRemappedKeyIsWrittenAndReadBack() {
        RecyclerView keys = activity.findViewById(R.id.changekey_recyclerview);
        assertEquals(6, keys.getAdapter().getItemCount());
        assertEquals(ButtonUtil.getButtonBigRes(1), shown(row(keys, 0).findViewById(R.id.new_key1)));

        row(keys, 0).findViewById(R.id.new_key1_rl).performClick();
        Phone.settle(100);
        // Row 1 of the key popup is the second choice, which the check below expects to be key 2.
        row(popup(R.id.changekey_menu_recyclerview), 1).performClick();
        Phone.settle(100);
        assertEquals(ButtonUtil.getButtonBigRes(2), shown(row(keys, 0).findViewById(R.id.new_key1)));
        apply();

        // The remap goes to the controller as one 0x36 frame.
        assertEquals(1, host.getStandIn().received(0x36).size());
        reopen();
        keys = activity.findViewById(R.id.changekey_recyclerview);
        assertEquals(ButtonUtil.getButtonBigRes(2), shown(row(keys, 0).findViewById(R.id.new_key1)));
        assertEquals(ButtonUtil.getButtonBigRes(2), shown(row(keys, 0).findViewById(R.id.new_key2)));
    }

    @Test
    public void aStickCurveAndInversionAreWrittenAndReadBack() {
        page(1);
        assertEquals("5", ((TextView) activity.findViewById(R.id.left_rock_text0)).getText().toString());
        CheckBox invertX = activity.findViewById(R.id.left_reverse_direction__X_checkbox);
        assertFalse(invertX.isChecked());

        activity.findViewById(R.id.rock_left_custom_rl).performClick();
        Phone.settle(100);
        // Row 1 of the curve popup picks a preset whose left points start 5, 10, 35, 35, 136, 204.
        row(popup(R.id.rock_right_custommenu_recyclerview), 1).performClick();
        invertX.performClick();
        apply();

        int[] written = lastWrite(0x31);
        // The eighth value, 1, is the left X inversion the checkbox just turned on; only the first
        // eight values are checked here, and the whole frame is compared after reading it back.
        assertArrayEquals(new int[]{14, 5, 10, 35, 35, 136, 204, 1}, Arrays.copyOf(written, 8));
        reopen();
        page(1);
        assertTrue(((CheckBox) activity.findViewById(R.id.left_reverse_direction__X_checkbox)).isChecked());
        assertEquals("5", ((TextView) activity.findViewById(R.id.left_rock_text0)).getText().toString());
        apply();
        // After the reopen, applying without changes writes the identical frame, which shows the
        // screen read back everything it had written.
        assertArrayEquals(written, lastWrite(0x31));
    }

    @Test
    public void aTriggerCurveAndSwapAreWrittenAndReadBack() {
        page(2);
        CheckBox swap = activity.findViewById(R.id.trigger_exchange_checkbox);
        assertFalse(swap.isChecked());

        activity.findViewById(R.id.trigger_right_custom_rl).performClick();
        Phone.settle(100);
        // Row 2 of the same popup picks another preset, for the right trigger.
        row(popup(R.id.rock_right_custommenu_recyclerview), 2).performClick();
        swap.performClick();
        apply();

        int[] written = lastWrite(0x32);
        // The swap shows as 4 in both trigger sections of the frame, at indices 7 and 14.
        assertEquals(4, written[7]);
        assertEquals(4, written[14]);
        reopen();
        page(2);
        assertTrue(((CheckBox) activity.findViewById(R.id.trigger_exchange_checkbox)).isChecked());
        apply();
        assertArrayEquals(written, lastWrite(0x32));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aMotorStrengthIsWrittenAndReadBack() {
        page(3);
        assertEquals("60%", text(R.id.motor_progress_num));
        // Five taps raise the display by 1% each, from 60% to 65%.
        for (int i = 0; i < 5; i++) {
            activity.findViewById(R.id.motor_add_img).performClick();
        }
        assertEquals("65%", text(R.id.motor_progress_num));
        apply();

        int[] written = lastWrite(0x33);
        // The first motor becomes 165, 65% of 255 (165.75) with the fraction dropped; the other
        // three keep 153 and the last four bytes stay as read.
        assertArrayEquals(new int[]{8, 165, 153, 153, 153, 0xC0, 0xD4, 0x01, 0x00}, written);
        reopen();
        page(3);
        assertEquals("65%", text(R.id.motor_progress_num));
        apply();
        assertArrayEquals(written, lastWrite(0x33));
    }

    @Test
    public void aLightColourAndBreathingAreWrittenAndReadBack() {
        page(6);
        assertEquals("255", text(R.id.lighting_r_text_num));
        assertEquals("0", text(R.id.lighting_g_text_num));
        CheckBox breathing = activity.findViewById(R.id.lighting_bright_breathing_checkbox);
        assertFalse(breathing.isChecked());
        // Each sign shows what it does: the views that raise a channel show "+", those that lower it "-".
        int[] raise = {R.id.lighting_r_reduce_img, R.id.lighting_g_reduce_img, R.id.lighting_b_reduce_img};
        int[] lower = {R.id.lighting_r_add_img, R.id.lighting_g_add_img, R.id.lighting_b_add_img};
        for (int i = 0; i < 3; i++) {
            assertEquals(R.mipmap.small_macro_add_img, shadowOf(((ImageView) activity.findViewById(raise[i])).getDrawable()).getCreatedFromResId());
            assertEquals(R.mipmap.small_macro_reduce_img, shadowOf(((ImageView) activity.findViewById(lower[i])).getDrawable()).getCreatedFromResId());
        }
        for (int i = 0; i < 3; i++) {
            // Three taps on the view showing "+" raise green from 0 to 3, which the read back
            // below checks.
            activity.findViewById(R.id.lighting_g_reduce_img).performClick();
        }
        breathing.performClick();
        apply();

        int[] written = lastWrite(0x37);
        reopen();
        page(6);
        assertEquals("3", text(R.id.lighting_g_text_num));
        assertTrue(((CheckBox) activity.findViewById(R.id.lighting_bright_breathing_checkbox)).isChecked());
        apply();
        assertArrayEquals(written, lastWrite(0x37));
    }

    @Test
    public void anEqPresetSetsTheBands() {
        page(7);
        activity.findViewById(R.id.eq_rock).performClick();
        // Band values the rock preset gives the ten sliders, in order.
        int[] rock = {0, 70, 70, 30, 80, 50, 60, 70, 100, 100};
        int[] bands = {R.id.seekbar_1, R.id.seekbar_2, R.id.seekbar_3, R.id.seekbar_4, R.id.seekbar_5,
                R.id.seekbar_6, R.id.seekbar_7, R.id.seekbar_8, R.id.seekbar_9, R.id.seekbar_10};
        for (int i = 0; i < bands.length; i++) {
            assertEquals(rock[i], ((SeekBar) activity.findViewById(bands[i])).getProgress());
        }
    }

    @Test
    public void turboKeysGlobalSwitchAndTriggerTimeAreWrittenAndReadBack() {
        page(4);
        RecyclerView keys = activity.findViewById(R.id.tooblekey_recyclerview);
        // Key 1 of the first row starts with turbo on and key 2 with it off; the trigger time
        // reads 3 s.
        assertEquals(R.mipmap.tooble_handle_img, shown(row(keys, 0).findViewById(R.id.tooble_key1_switch)));
        assertEquals(R.mipmap.tooble_none_img, shown(row(keys, 0).findViewById(R.id.tooble_key2_switch)));
        assertEquals("3s", text(R.id.chufatime_num));

        // Turns key 2's turbo on, picks row 0 of the global switch popup and row 4 of the trigger
        // time popup, which shows 5 s.
        row(keys, 0).findViewById(R.id.tooble_key2_switch).performClick();
        activity.findViewById(R.id.global_switch_rl).performClick();
        Phone.settle(100);
        row(popup(R.id.tooble_global_recyclerview), 0).performClick();
        activity.findViewById(R.id.chufatime_rl).performClick();
        Phone.settle(100);
        row(popup(R.id.tooble_chufatime_recyclerview), 4).performClick();
        assertEquals("5s", text(R.id.chufatime_num));
        apply();

        int[] written = lastWrite(0x34);
        reopen();
        page(4);
        keys = activity.findViewById(R.id.tooblekey_recyclerview);
        assertEquals(R.mipmap.tooble_handle_img, shown(row(keys, 0).findViewById(R.id.tooble_key2_switch)));
        // After the reopen the two global switch images show the keys the popup choice set.
        assertEquals(ButtonUtil.getButtonBigRes(1), shown(activity.findViewById(R.id.global_switch1_img)));
        assertEquals(ButtonUtil.getButtonBigRes(0x5d), shown(activity.findViewById(R.id.global_switch2_img)));
        assertEquals("5s", text(R.id.chufatime_num));
        apply();
        assertArrayEquals(written, lastWrite(0x34));
    }

    /**
     * Joins the inner values of every 0x35 frame, dropping four leading values and the last one of
     * each. It then clears all received frames, of every command, so a later call sees only writes
     * made after this one.
     */
    private int[] macroWrite() {
        List<Integer> out = new java.util.ArrayList<>();
        for (int[] frame : host.getStandIn().received(0x35)) {
            for (int i = 4; i < frame.length - 1; i++) {
                out.add(frame[i]);
            }
        }
        host.getStandIn().received().clear();
        return out.stream().mapToInt(Integer::intValue).toArray();
    }

    @Test
    public void aRecordedMacroIsWrittenAndReadBack() {
        page(5);
        // A press packet, a release of A with a press of B, then a release of B; the longer
        // settles between them give the recorded steps their times.
        activity.findViewById(R.id.macro_record_img).performClick();
        host.sendButtons(1, 1);
        Phone.settle(200);
        host.sendButtons(0, 1, 1, 2);
        Phone.settle(300);
        host.sendButtons(0, 2);
        Phone.settle(100);
        activity.findViewById(R.id.macro_record_img).performClick();
        // Clears what was received during recording so the apply's 0x35 frames are the only ones
        // macroWrite finds.
        host.getStandIn().received().clear();
        apply();

        int[] written = macroWrite();
        // Two steps, A then B: the byte count, the loop time, then per step three key bytes and
        // the time.
        assertEquals(12, written[0]);
        // Step 1's keys start at index 3; step 2's start at 8, five values later.
        assertArrayEquals(new int[]{1, 0x80, 0x08}, Arrays.copyOfRange(written, 3, 6));
        assertArrayEquals(new int[]{2, 0x80, 0x08}, Arrays.copyOfRange(written, 8, 11));
        reopen();
        page(5);
        // Twelve cells a step: the header, then the keys A B X Y L1 R1 L2 R2, the pad and sticks.
        RecyclerView grid = activity.findViewById(R.id.macro_recyclerview);
        // Cell s*12+k is cell k of step s: index 1 is A of step 0, 2 is B of step 0, 14 is B of
        // step 1.
        assertTrue(pressed(row(grid, 1)));
        assertFalse(pressed(row(grid, 2)));
        assertTrue(pressed(row(grid, 12 + 2)));
        apply();
        assertArrayEquals(written, macroWrite());
    }

    /**
     * A cell counts as pressed when its step view's background was built from the long-click
     * drawable.
     */
    private static boolean pressed(View cell) {
        return shadowOf(cell.findViewById(R.id.step_view).getBackground()).getCreatedFromResId() == R.drawable.host_macro_longclick_bg;
    }

    @Test
    public void recordingStopsAtFortyTwoStepsAndNoStepCanBeInsertedPastThem() {
        page(5);
        activity.findViewById(R.id.macro_record_img).performClick();
        // Forty-three alternating press and release packets, one more than the 42 steps a macro
        // can hold.
        for (int i = 0; i < 43; i++) {
            host.sendButtons(i % 2 == 0 ? 1 : 0, 1);
        }
        Phone.settle(100);
        // The button's tag is back to "record", so recording ended on its own at the limit.
        assertEquals("record", activity.findViewById(R.id.macro_record_img).getTag());

        // Recording kept the newest steps in view; the left arrow scrolls back a step, the right
        // arrow on again.
        RecyclerView grid = activity.findViewById(R.id.macro_recyclerview);
        Phone.settle(300);
        int end = grid.computeHorizontalScrollOffset();
        assertTrue(end > 0);
        activity.findViewById(R.id.macro_left_img).performClick();
        Phone.settle(300);
        assertTrue(grid.computeHorizontalScrollOffset() < end);
        activity.findViewById(R.id.macro_right_img).performClick();
        Phone.settle(300);
        assertEquals(end, grid.computeHorizontalScrollOffset());

        row(grid, 0).findViewById(R.id.header_rl).performClick();
        Phone.settle(100);
        // The tap's result is not asserted; the toast and the unchanged count show the insert was
        // refused.
        Phone.tap(R.id.macro_insert_bnt);
        Phone.settle(100);
        assertTrue(Phone.toasted("At most 42 steps"));
        // Still 42 steps of twelve cells each, 504 cells.
        assertEquals(42 * 12, grid.getAdapter().getItemCount());
    }

    @Test
    public void theSensorTestPutsTheControllerInSensorModeAndShowsTheKeyToHold() {
        page(8);
        activity.findViewById(R.id.sensor_test_btn).performClick();
        Phone.settle(200);

        assertTrue(host.isSensorMode());
        // The popup shows the key image for 0x0B as the key to hold.
        assertEquals(ButtonUtil.getButtonBigRes(0x0B), shown(popup(R.id.sensor_img)));
        int windows = Phone.windows().size();
        Phone.tap(R.id.sure);
        Phone.settle(100);
        // Tapping the confirm button closes exactly one window, the sensor popup.
        assertEquals(windows - 1, Phone.windows().size());
    }

    /**
     * Opens the more menu, picks cloud sharing and confirms; the taps' results are not checked
     * here.
     */
    private void share() {
        activity.findViewById(R.id.btn_more).performClick();
        Phone.settle(100);
        Phone.tap(R.id.btn_cloud_sharing);
        Phone.settle(100);
        Phone.tap(R.id.btn_sure);
    }

    @Test
    public void cloudSharingUploadsEverySectionAndShowsTheShareCode() throws Exception {
        CloudServer cloud = StandIns.cloud(tmp.newFolder("cloud"));
        share();
        assertTrue(Phone.waitFor(() -> new File(cloud.getData(), "shares.json").exists(), 15000));
        Phone.settle(300);

        String shares = new String(Files.readAllBytes(new File(cloud.getData(), "shares.json").toPath()), StandardCharsets.UTF_8);
        // Takes the share code from the first entry of the server's list; the toast must show that
        // same code.
        String code = new com.google.gson.JsonParser().parse(shares).getAsJsonArray().get(0).getAsJsonObject().get("share_code").getAsString();
        assertTrue(Phone.waitFor(() -> Phone.toasted("Share code: " + code), 2000));
        // The app keeps each shared set in a folder under this path; the test reads data.txt from
        // the first one listed.
        File[] saved = new File(com.soldeza.inputset.config.Config.CLOUDTOTALDATA).listFiles();
        String data = new String(Files.readAllBytes(new File(saved[0], "data.txt").toPath()), StandardCharsets.UTF_8);
        // What was read from the controller, section by section.
        assertTrue(data.contains("\"L3D\":[5,10,33,33,66,66,0,0]"));
        assertTrue(data.contains("\"trigger_L\":[10,20,67,67,133,133]"));
        assertTrue(data.contains("\"motor\":{\"L\":153"));
        assertTrue(data.contains("\"state\":[1,0,0,0,0,0,0,0]"));
        assertTrue(data.contains("\"light_1\":[255,0,0,0,100,1000]"));
        assertTrue(data.contains("\"M1\":[[100.0,1.0],[100.0,2.0]"));
    }

    @Test
    public void cloudSharingOnAControllerWithoutMacrosUploadsTheOtherSections() throws Exception {
        // The gear hands the controller's features to the screen; these announce no macros.
        int[] features = hostScreen.getIntArrayExtra("feature").clone();
        features[5] = 0;
        hostScreen.putExtra("feature", features);
        reopen();
        CloudServer cloud = StandIns.cloud(tmp.newFolder("cloud"));
        share();
        assertTrue(Phone.waitFor(() -> new File(cloud.getData(), "shares.json").exists(), 15000));
        File[] saved = new File(com.soldeza.inputset.config.Config.CLOUDTOTALDATA).listFiles();
        String data = new String(Files.readAllBytes(new File(saved[0], "data.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(data.contains("\"L3D\":[5,10,33,33,66,66,0,0]"));
        assertFalse(data.contains("\"M1\""));
    }

    @Test
    public void cloudSharingGivesUpWhenTheControllerStopsAnswering() {
        // The stick read times out, then every read of the keys that the retry asks for.
        host.leaveUnanswered(CodeHelper.CODE_HOST_ROCK);
        host.leaveUnanswered(CodeHelper.CODE_HOST_MENU);
        share();
        // Each wait times out after at most 10 s, five times at most.
        Phone.settle(90_000);
        // At least one key read was sent after the stick read failed.
        int asked = changeKeyReads();
        assertTrue(asked > 0);
        Phone.settle(30_000);
        // Another 30 s brings no further key read, so the retries have stopped.
        assertEquals(asked, changeKeyReads());
    }

    private int changeKeyReads() {
        // Counts the menu command frames whose sixth value is 3.
        return (int) host.getStandIn().received(CodeHelper.CODE_HOST_MENU).stream().filter(frame -> frame[5] == 3).count();
    }
}
