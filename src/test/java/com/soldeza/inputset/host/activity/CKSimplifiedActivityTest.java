package com.soldeza.inputset.host.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PrefsUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The host (CK) controller settings in simplified mode, from the launcher: the host controller
 * stand-in connected from the scan list, the gear opening CKSimplifiedActivity, and each page
 * reading and writing its section of the controller's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class CKSimplifiedActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HostController host;
    /**
     * Kept as a controller so tests can pause and resume the launcher around the screen's
     * lifetime.
     */
    private ActivityController<ConnectionActivity> launcher;
    /**
     * The open screen's controller, used by close() to take the screen down.
     */
    private ActivityController<CKSimplifiedActivity> screenController;

    @Before
    public void connect() throws Exception {
        AppState.reset();
        StandIns.cloud(tmp.newFolder("cloud"));
        host = HostController.install();
        launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), HostController.NAME));
        // The feature menu and the macro step limits are read once connected.
        assertTrue(Phone.waitFor(() -> ParmsUtil.supportMaxSteps.size() == 4, 5000));
    }

    @Test
    public void theGearOpensTheSimplifiedScreenWithAPagePerFeature() {
        // Connecting has already read the controller's version 2 and turned on the new step-macro
        // handling before any screen opens.
        assertEquals(2, BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
        assertTrue(ParmsUtil.isNewStepMacro);
        int max = HostController.MACRO_MAX_STEPS;
        assertEquals(Arrays.asList(max, max, max, max), ParmsUtil.supportMaxSteps);
        Intent intent = gear();
        assertEquals(CKSimplifiedActivity.class.getName(), intent.getComponent().getClassName());
        // enterType 0 marks the gear's entry. A shared config opens the same screen with 1.
        assertNotNull(intent.getIntArrayExtra("feature"));
        assertEquals(0, intent.getIntExtra("enterType", -1));

        CKSimplifiedActivity screen = open(intent);

        // Remap, stick, trigger, motor, turbo, light and other; the first is open.
        RecyclerView menu = screen.findViewById(R.id.menuRecyclerView);
        // Seven menu pages, one fewer than the eight positions of the advanced screen's menu.
        assertEquals(7, menu.getAdapter().getItemCount());
        List<String> texts = Phone.texts();
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Remap", "Stick", "Trigger", "Revoke", "Apply")));
        // The remap page read the keys it may change and their mapping.
        assertEquals(1, frames(0xB6).size());
        assertEquals(8, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aRemappedKeyIsWrittenAndReadBack() {
        CKSimplifiedActivity screen = open(gear());
        RecyclerView keys = screen.findViewById(R.id.recyclerView);
        // Row 0's new-key cell opens the key menu in a pop-up, which is found in the top-most
        // window. Its row 1 is B.
        keys.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_rl).performClick();
        Phone.settle(100);
        RecyclerView menu = top(R.id.changekey_menu_recyclerview);
        Phone.settle(100);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        Phone.settle(100);

        apply(screen);
        // A becomes B: the count of keys, then the new key of each, 0 for unchanged.
        assertArrayEquals(new int[]{12, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, params(last(0x36)));

        // Opened anew, the page reads the mapping back from the controller.
        screen.findViewById(R.id.back_img).performClick();
        assertTrue(screen.isFinishing());
        close();
        launcher.resume();
        CKSimplifiedActivity again = open(gear());
        RecyclerView reread = again.findViewById(R.id.recyclerView);
        // The remapped key shows B's big icon, checked through the resource id the drawable was
        // created from.
        ImageView first = reread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.new_key);
        assertEquals(ButtonUtil.getButtonBigRes(2), shadowOf(first.getDrawable()).getCreatedFromResId());
        // Applied as read, the same mapping goes back.
        apply(again);
        assertArrayEquals(new int[]{12, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, params(last(0x36)));
    }

    @Test
    public void advancedModeFromTheMenuOpensTheAdvancedScreenFromThenOn() {
        CKSimplifiedActivity screen = open(gear());
        // btn_more opens the menu. Switching mode asks for confirmation, and button0 confirms it.
        screen.findViewById(R.id.btn_more).performClick();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_advanced_mode));
        Phone.settle(100);
        assertTrue(Phone.texts().contains("Switch the settings mode?"));
        assertTrue(Phone.tap(R.id.button0));
        Phone.settle(100);

        Intent advanced = shadowOf(screen).getNextStartedActivity();
        assertEquals(CKAdvancedActivity.class.getName(), advanced.getComponent().getClassName());
        // The advanced screen gets the same feature array and entry type, and mode type 1 is
        // stored for later gear taps.
        assertArrayEquals(screen.getIntent().getIntArrayExtra("feature"), advanced.getIntArrayExtra("feature"));
        assertEquals(0, advanced.getIntExtra("enterType", -1));
        assertTrue(screen.isFinishing());
        assertEquals(1, PrefsUtils.getAppModeType());
        // The launcher's gear now opens the advanced screen.
        launcher.resume();
        assertEquals(CKAdvancedActivity.class.getName(), gear().getComponent().getClassName());
    }

    @Test
    public void aStickDeadZoneStepIsWritten() {
        CKSimplifiedActivity screen = open(gear());
        // Menu position 1 is the stick page. The left dead-zone step starts at Small, and one tap
        // on its image moves it to Medium.
        page(screen, 1);
        TextView left = screen.findViewById(R.id.left_range_num);
        assertEquals("Small", left.getText().toString());

        screen.findViewById(R.id.left_range_img).performClick();
        assertEquals("Medium", left.getText().toString());
        apply(screen);
        // Left: dead zone 10, 100 - edge 20 (the medium step), the curve and flags as read.
        assertArrayEquals(new int[]{14, 10, 20, 33, 33, 66, 66, 0, 5, 10, 33, 33, 66, 66, 0}, params(last(0x31)));
    }

    @Test
    public void aTriggerStepIsWritten() {
        CKSimplifiedActivity screen = open(gear());
        // Position 2 is the trigger page. The right step goes from Small to Medium, so only the
        // second group of seven values changes: 10, 20 become 20, 40.
        page(screen, 2);
        TextView right = screen.findViewById(R.id.right_range_num);
        assertEquals("Small", right.getText().toString());

        screen.findViewById(R.id.right_range_img).performClick();
        assertEquals("Medium", right.getText().toString());
        apply(screen);
        assertArrayEquals(new int[]{14, 10, 20, 67, 67, 133, 133, 0, 20, 40, 67, 67, 133, 133, 0}, params(last(0x32)));
    }

    @Test
    public void theMotorPickedFromTheDropDownGetsStronger() {
        CKSimplifiedActivity screen = open(gear());
        page(screen, 3);
        // Tapping the selected entry again drops down the four motors.
        page(screen, 3);
        // right_motor_text opens the list of four motors. The entry it picks decides which motor
        // the add button raises, here the second.
        assertTrue(Phone.tap(R.id.right_motor_text));
        Phone.settle(100);
        assertTrue(Phone.texts().toString(), Phone.texts().contains("Left lower motor"));

        screen.findViewById(R.id.motor_shoke_add_img).performClick();
        apply(screen);
        // The second motor one step up (153 to 204); the switch-off time (10 minutes) as read.
        assertArrayEquals(new int[]{8, 153, 204, 153, 153, 0xC0, 0xD4, 0x01, 0x00}, params(last(0x33)));
    }

    @Test
    public void aKeyTurnedToTurboIsWritten() {
        CKSimplifiedActivity screen = open(gear());
        page(screen, 4);
        RecyclerView keys = screen.findViewById(R.id.turbo_recyclerview);
        // Eight keys can be turned to turbo, and position 1 is B.
        assertEquals(8, keys.getAdapter().getItemCount());

        keys.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.turbo_tag).performClick();
        apply(screen);
        // Speed 80 / 10; A (as read) and B held; no auto keys; the other values as read.
        assertArrayEquals(new int[]{13, 8, 0, 0, 0x03, 0, 0, 0, 0, 0, 88, 2, 88, 2}, params(last(0x34)));
    }

    @Test
    public void aColourPickedForTheSecondLightIsWritten() {
        CKSimplifiedActivity screen = open(gear());
        // The first tap opens the light page and the second its light drop-down, where lighting_2
        // picks light 2.
        page(screen, 5);
        page(screen, 5);
        assertTrue(Phone.tap(R.id.lighting_2));
        Phone.settle(100);
        // The colour block opens the colour list in a pop-up, found in the top-most window.
        screen.findViewById(R.id.color_block_color_rl).performClick();
        Phone.settle(100);
        RecyclerView colours = top(R.id.color_select_recyclerview);
        // Black, white, red, green, blue...
        colours.findViewHolderForAdapterPosition(4).itemView.performClick();
        Phone.settle(100);

        apply(screen);
        // The light write spans two frames, so the last two 0x37 frames are joined before
        // comparing.
        List<int[]> frames = frames(0x37);
        int[] written = join(params(frames.get(frames.size() - 2)), params(frames.get(frames.size() - 1)));
        assertArrayEquals(new int[]{24, 255, 0, 0, 0xE8, 0x03, 100, 0, 0, 255, 0xE8, 0x03, 100,
                0, 0, 255, 0xE8, 0x03, 100, 255, 255, 255, 0xE8, 0x03, 100}, written);

        // Dragging the colour bar to its end picks its last colour, violet.
        View bar = screen.findViewById(R.id.colorSlider);
        // A press at the middle and a release at the far end drag the bar. Light 2's red, green
        // and blue sit at values 7 to 9, after the count and light 1's six values.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
        apply(screen);
        frames = frames(0x37);
        written = join(params(frames.get(frames.size() - 2)), params(frames.get(frames.size() - 1)));
        assertArrayEquals(new int[]{128, 0, 255}, Arrays.copyOfRange(written, 7, 10));
    }

    @Test
    public void theAutoShutOffStepIsWritten() {
        CKSimplifiedActivity screen = open(gear());
        page(screen, 6);
        // The other page's auto shut-off starts at its middle step, and one tap moves it to the
        // next step.
        TextView time = screen.findViewById(R.id.close_time_num);
        assertEquals("中", time.getText().toString());

        screen.findViewById(R.id.close_time_range_img).performClick();
        assertEquals("大", time.getText().toString());
        apply(screen);
        // 25 minutes in 5 ms units, low byte first; the motors as read.
        assertArrayEquals(new int[]{8, 153, 153, 153, 153, 0xE0, 0x93, 0x04, 0x00}, params(last(0x33)));
    }

    @Test
    public void revokeRestoresThePageAndApplyWritesWhatIsShown() {
        // Two taps move the trigger's left step from Small to Large. Revoke brings the label back
        // to Small, and the next apply writes 10, 20 for both triggers.
        CKSimplifiedActivity screen = open(gear());
        page(screen, 2);
        TextView left = screen.findViewById(R.id.left_range_num);
        screen.findViewById(R.id.left_range_img).performClick();
        screen.findViewById(R.id.left_range_img).performClick();
        assertEquals("Large", left.getText().toString());

        screen.findViewById(R.id.revoke_btn).performClick();
        Phone.settle(100);
        assertEquals("Small", left.getText().toString());
        apply(screen);
        assertArrayEquals(new int[]{14, 10, 20, 67, 67, 133, 133, 0, 10, 20, 67, 67, 133, 133, 0}, params(last(0x32)));
    }

    @Test
    public void eachPageAppliesOnlyItsOwnSection() {
        CKSimplifiedActivity screen = open(gear());
        // Remap, stick, trigger, motor, turbo, light, other.
        int[] sections = {0x36, 0x31, 0x32, 0x33, 0x34, 0x37, 0x33};
        // Page 0 is already open. Each later page is opened by position before its apply.
        for (int page = 0; page < sections.length; page++) {
            if (page > 0) {
                page(screen, page);
            }
            // Only frames sent by this apply are checked. Each must carry the page's command,
            // except 0x1d frames, which are let through. Motor and other both expect 0x33.
            int before = host.getStandIn().received().size();
            apply(screen);
            List<int[]> sent = host.getStandIn().received();
            for (int[] frame : sent.subList(before, sent.size())) {
                if (frame[0] != 0x1d) {
                    assertEquals("page " + page, sections[page], frame[0]);
                }
            }
            // Each page must have written at least one frame of its own command.
            assertTrue("page " + page, frames(sections[page]).size() > 0);
        }
    }

    @Test
    public void sharingReadsEverySectionAndUploadsThemForAShareCode() throws Exception {
        CKSimplifiedActivity screen = open(gear());
        // The menu's cloud sharing entry and its confirmation start the share, and a toast with
        // the share code ends it.
        screen.findViewById(R.id.btn_more).performClick();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_cloud_sharing));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_sure));
        assertTrue(Phone.waitFor(() -> Phone.toastedStartingWith("Share code: "), 10000));

        // Before the upload, every section is read from the controller: remap, stick, trigger,
        // motor, turbo and light.
        for (int command : new int[]{0xB6, 0xB1, 0xB2, 0xB3, 0xB4, 0xB7}) {
            assertTrue(Integer.toHexString(command), frames(command).size() > 0);
        }
        JsonArray shares = JsonParser.parseString(read(new File(tmp.getRoot(), "cloud/shares.json"))).getAsJsonArray();
        assertEquals(1, shares.size());
        JsonObject share = shares.get(0).getAsJsonObject();
        assertEquals("kbs", share.get("kind").getAsString());
        assertTrue(Phone.toasted("Share code: " + share.get("share_code").getAsString()));
        // The zip holds the settings as read, in the cloud's form.
        JSONObject data = new JSONObject(unzip(new File(tmp.getRoot(), "cloud/files/" + share.get("file").getAsString())));
        // The read values appear in the cloud's form. Remap lists a new key for each of twelve
        // keys, a stick has eight values, and the switch-off time is in minutes.
        assertEquals("[1,2,3,4,5,6,7,8,9,10,11,12]", data.getJSONObject("changeKey").getJSONArray("newKey").toString());
        assertEquals("[5,10,33,33,66,66,0,0]", data.getJSONObject("rock").getJSONArray("L3D").toString());
        assertEquals("[10,20,67,67,133,133]", data.getJSONObject("trigger").getJSONArray("trigger_R").toString());
        assertEquals(153, data.getJSONObject("motor").getInt("RQ"));
        assertEquals(10, data.getJSONObject("motor").getInt("offtime"));
        assertEquals("[1,0,0,0,0,0,0,0]", data.getJSONObject("turbo").getJSONArray("state").toString());
        assertEquals("[0,0,255,0,100,1000]", data.getJSONObject("light").getJSONArray("light_3").toString());
    }

    @Test
    public void aSharedConfigOpensInPreviewAndApplyAllWritesEverySectionInOrder() throws Exception {
        // A config zip is prepared as the cloud would serve it: data.txt inside a folder, zipped
        // with Config.ENCRYPTION and listed in shares.json under code 200001.
        File files = new File(tmp.getRoot(), "cloud/files");
        File folder = new File(tmp.newFolder("config"), "fps_1");
        folder.mkdirs();
        Files.write(new File(folder, "data.txt").toPath(), ("{\"changeKey\":{\"oldKey\":[1,2],\"newKey\":[2,1]},"
                + "\"rock\":{\"L3D\":[10,20,33,33,66,66,0,0],\"R3D\":[5,10,33,33,66,66,0,0],\"rock_swap\":0},"
                + "\"trigger\":{\"trigger_L\":[20,40,67,67,133,133],\"trigger_R\":[10,20,67,67,133,133],\"trigger_swap\":0},"
                + "\"motor\":{\"L\":204,\"R\":153,\"LQ\":153,\"RQ\":153,\"offtime\":25},"
                + "\"turbo\":{\"state\":[1,1,0,0,0,0,0,0],\"turbo_key\":[1,2,3,4,5,6,7,8],\"turbo_speed\":80},"
                + "\"light\":{\"light_1\":[0,0,255,1,100,1000],\"light_2\":[0,255,0,0,100,1000],"
                + "\"light_3\":[0,0,255,0,100,1000],\"light_4\":[255,255,255,0,100,1000]}}").getBytes(StandardCharsets.UTF_8));
        CompressOperate_zip4j.compressZip4j(folder.getPath(), new File(files, "fps_1.zip").getPath(), Config.ENCRYPTION);
        Files.write(new File(tmp.getRoot(), "cloud/shares.json").toPath(), ("[{\"kind\":\"kbs\",\"share_code\":\"200001\","
                + "\"file\":\"fps_1.zip\",\"phone_vh\":\"H\"}]").getBytes(StandardCharsets.UTF_8));
        // The launcher's cloud share tab shows the share grid, whose first cell is the add button.
        launcher.get().findViewById(R.id.cloud_share_text).performClick();
        Phone.settle(200);
        RecyclerView shared = launcher.get().findViewById(R.id.share_recyclerview);
        // The "+" of the share grid, then the share code.
        shared.getChildAt(0).findViewById(R.id.iv_header).performClick();
        Phone.settle(200);
        EditText code = top(R.id.edit_code);
        code.setText("200001");
        assertTrue(Phone.tap(R.id.btn_sure));
        // Adding the code leaves the grid with two cells, the add button and the new share, once
        // both are laid out.
        assertTrue(Phone.waitFor(() -> shared.getAdapter().getItemCount() == 2 && shared.getChildCount() == 2, 5000));
        assertTrue(Phone.texts().contains("200001"));
        // The share's cell is taken as whichever of the two children has an img view.
        View item = shared.getChildAt(0).findViewById(R.id.img) != null ? shared.getChildAt(0) : shared.getChildAt(1);
        item.findViewById(R.id.img).performClick();
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        // A shared config opens the screen with enterType 1, which shows Apply all instead of
        // Apply.
        assertEquals(1, intent.getIntExtra("enterType", -1));

        CKSimplifiedActivity screen = open(intent);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.apply_all_btn).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.apply_btn).getVisibility());
        int before = host.getStandIn().received().size();
        screen.findViewById(R.id.apply_all_btn).performClick();
        // At least seven frames are expected, one per section and two for light, followed by the
        // Saved toast.
        assertTrue(Phone.waitFor(() -> host.getStandIn().received().size() - before >= 7 && Phone.toasted("Saved"), 5000));

        List<int[]> written = host.getStandIn().received().subList(before, host.getStandIn().received().size());
        StringBuilder order = new StringBuilder();
        for (int[] frame : written) {
            order.append(Integer.toHexString(frame[0])).append(' ');
        }
        // The sections go out in order: remap, stick, trigger, motor, turbo, then light in two
        // frames.
        assertEquals("36 31 32 33 34 37 37 ", order.toString());
        // From data.txt: old keys 1 and 2 get new keys 2 and 1, so the slots of keys 1 and 2 write
        // 2 and 1, and the other ten write 0.
        assertArrayEquals(new int[]{12, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, params(written.get(0)));
        assertArrayEquals(new int[]{14, 10, 20, 33, 33, 66, 66, 0, 5, 10, 33, 33, 66, 66, 0}, params(written.get(1)));
        assertArrayEquals(new int[]{14, 20, 40, 67, 67, 133, 133, 0, 10, 20, 67, 67, 133, 133, 0}, params(written.get(2)));
        // Motor L's 204 comes first. offtime 25 minutes is 0x0493E0 = 300000 units of 5 ms =
        // 1500000 ms.
        assertArrayEquals(new int[]{8, 204, 153, 153, 153, 0xE0, 0x93, 0x04, 0x00}, params(written.get(3)));
        // turbo_speed 80 is written as 8, and state 1, 1 for the first two keys gives 0x03.
        assertArrayEquals(new int[]{13, 8, 0, 0, 0x03, 0, 0, 0, 0, 0, 88, 2, 88, 2}, params(written.get(4)));
        // Light 1's fourth value is 1, and its second time byte comes out as 0x83 instead of 0x03.
        // Light 2 is 0, 255, 0.
        assertArrayEquals(new int[]{24, 0, 0, 255, 0xE8, 0x83, 100, 0, 255, 0, 0xE8, 0x03, 100,
                0, 0, 255, 0xE8, 0x03, 100, 255, 255, 255, 0xE8, 0x03, 100}, join(params(written.get(5)), params(written.get(6))));
    }

    @Test
    public void sharingStopsAtFourShareCodes() {
        // Four share codes already kept in preferences under UpZipSuccessBeanList reach the limit.
        List<UpZipSuccessBean> kept = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            UpZipSuccessBean share = new UpZipSuccessBean();
            share.setShare_code("30000" + i);
            share.setFile_real_name("30000" + i + ".zip");
            kept.add(share);
        }
        ListShareDataSave.setPreferencesList(RuntimeEnvironment.getApplication(), "UpZipSuccessBeanList", kept);
        CKSimplifiedActivity screen = open(gear());
        int before = host.getStandIn().received().size();
        screen.findViewById(R.id.btn_more).performClick();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_cloud_sharing));
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_sure));
        assertTrue(Phone.waitFor(() -> Phone.toasted("Up to 4 share codes can be kept"), 3000));

        // After the refusal only 0x1d frames reach the controller: no section is read, and no
        // shares.json is written.
        Phone.settle(500);
        for (int[] frame : host.getStandIn().received().subList(before, host.getStandIn().received().size())) {
            assertEquals(0x1d, frame[0]);
        }
        assertFalse(new File(tmp.getRoot(), "cloud/shares.json").exists());
    }

    @Test
    public void theScreenClosesWhenTheControllerGoesAway() {
        CKSimplifiedActivity screen = open(gear());
        host.getStandIn().remove();
        assertTrue(Phone.waitFor(screen::isFinishing, 3000));
        assertTrue(Phone.waitFor(() -> Phone.toasted("Please reconnect the gamepad"), 2000));
    }

    /** The finished screen goes away as the system takes it down. */
    private void close() {
        screenController.pause().stop().destroy();
        Phone.settle(100);
    }

    private Intent gear() {
        // The gear starts the next screen, and its intent is read back from the launcher's shadow
        // instead of being run.
        launcher.get().findViewById(R.id.set_icon).performClick();
        return shadowOf(launcher.get()).getNextStartedActivity();
    }

    /** Starts the screen the launcher asked for, as the system would, and waits for its first page. */
    private CKSimplifiedActivity open(Intent intent) {
        // The launcher is paused as the system would pause it when the new screen comes to the
        // front, so that resume() can bring it back later.
        launcher.pause();
        screenController = Robolectric.buildActivity(CKSimplifiedActivity.class, intent).setup();
        CKSimplifiedActivity screen = screenController.get();
        // The bottom bar becoming visible is taken as the sign that the first page has read its
        // section.
        assertTrue(Phone.waitFor(() -> screen.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE, 5000));
        Phone.settle(100);
        return screen;
    }

    /** Taps the menu entry at position, scrolled into view as a user would, and waits for its page. */
    private static void page(CKSimplifiedActivity screen, int position) {
        // Scrolling first gives the row a view holder, which is null for rows not yet laid out.
        RecyclerView menu = screen.findViewById(R.id.menuRecyclerView);
        menu.scrollToPosition(position);
        Phone.settle(100);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(Phone.waitFor(() -> screen.findViewById(R.id.bottom_rl).getVisibility() == View.VISIBLE, 5000));
        Phone.settle(200);
    }

    private static int[] join(int[] a, int[] b) {
        // Joins a and b into one array, a first, for payloads split over two frames.
        int[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The data.txt of a shared zip, opened as the app opens the zips it downloads. */
    private String unzip(File zip) throws Exception {
        // Uncompressing must return 0 and give exactly one folder, whose data.txt holds the
        // config.
        File out = tmp.newFolder();
        assertEquals(0, CompressOperate_zip4j.uncompressZip4j(zip.getPath(), out.getPath(), Config.ENCRYPTION));
        File[] folders = out.listFiles();
        assertEquals(1, folders.length);
        return read(new File(folders[0], "data.txt"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T top(int id) {
        // Walks the windows from the last, taken as the top-most, and returns the first match
        // whether or not it is shown.
        List<View> windows = Phone.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = windows.get(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        throw new AssertionError("not on screen: " + id);
    }

    /**
     * Taps Apply and waits for the page's acknowledged write: a new "Saved" toast (ToastUtil shows
     * its toast again from a timer thread, so one of an earlier test may turn up anew).
     */
    private static void apply(CKSimplifiedActivity screen) {
        // The toast count before the tap marks where this apply's toasts start.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
        screen.findViewById(R.id.apply_btn).performClick();
        assertTrue(Phone.waitFor(() -> savedSince(screen, before), 3000));
    }

    /** Whether screen showed a "Saved" toast after the first before toasts of this test. */
    private static boolean savedSince(CKSimplifiedActivity screen, int before) {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : shown.subList(before, shown.size())) {
            // Only toasts with the app's own layout have the content text view. Toasts without a
            // view are skipped.
            TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_content_text);
            // The toast's context must be this screen, so a Saved toast from another screen or one
            // re-shown from an earlier test does not count.
            if (text != null && toast.getView().getContext() == screen && "Saved".contentEquals(text.getText())) {
                return true;
            }
        }
        return false;
    }

    private List<int[]> frames(int command) {
        return host.getStandIn().received(command);
    }

    private int[] last(int command) {
        List<int[]> frames = frames(command);
        assertTrue("no frame " + Integer.toHexString(command), frames.size() > 0);
        return frames.get(frames.size() - 1);
    }

    /** The parameters of a frame: after command, length, serial and random byte, before the CRC. */
    private static int[] params(int[] frame) {
        // A frame of 18 values yields the 13 values at indices 4 to 16.
        return Arrays.copyOfRange(frame, 4, frame.length - 1);
    }
}
