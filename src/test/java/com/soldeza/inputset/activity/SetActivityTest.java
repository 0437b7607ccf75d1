/*
 * Runs the key-mapping screen in landscape while a controller named "Gamepad" is connected. Before
 * each test, app state is reset, the cloud points at a new temp folder, the controller is
 * installed and the screen is opened. Each test drives taps, drags and popup windows, then checks
 * the button beans, the tip and toast texts, and the frames the controller received. Helpers
 * filter those frames by command, save to a slot or share from the Save popup, and compare layouts
 * by each bean's button byte data. Beans are deep-copied before they are compared later, because
 * the views keep changing them.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.CloundData;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.picselect.ImageSelectorActivity;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.NetReadButton;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.ButtonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The key-mapping screen (SetActivity and its windows), opened from the launcher's gear with the
 * regular controller stand-in connected: the jobs a user does on it and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SetActivityTest {
    /**
     * Gives each test its own folder for the cloud, which JUnit deletes afterward.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RegularController pad;
    /**
     * Kept so sharedFiles can list the "files" folder under it.
     */
    private File cloud;
    private SetScreen screen;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        cloud = tmp.newFolder("cloud");
        StandIns.cloud(cloud);
        pad = RegularController.install("Gamepad");
        screen = SetScreen.open("Gamepad");
    }

    @After
    public void tearDown() {
        pad.standIn().remove();
    }

    /**
     * Resolves strings through the open activity, so expected texts match what the screen shows.
     */
    private String text(int id) {
        return screen.activity.getString(id);
    }

    /** The set-mode heartbeat (0x1D [2, df, ab]) frames the controller got so far. */
    private int heartbeats() {
        // Only frames with 2, 0xDF and 0xAB at indexes 4, 5 and 6 count, so slot-switch frames (3
        // at index 4) on the same command are skipped.
        int count = 0;
        for (int[] frame : pad.standIn().received(0x1D)) {
            if (frame[4] == 2 && frame[5] == 0xDF && frame[6] == 0xAB) {
                count++;
            }
        }
        return count;
    }

    /** The last frame of this command the controller got. */
    private int[] last(int command) {
        List<int[]> frames = pad.standIn().received(command);
        // Throws IndexOutOfBoundsException if the controller got no frame of this command, because
        // get(-1) fails on an empty list.
        return frames.get(frames.size() - 1);
    }

    /** The slots (0-3) the 0x1D frames from index from on made the one in use ([3, df, ab, 1xxx]). */
    private List<Integer> slotsPutInUse(int from) {
        List<Integer> slots = new ArrayList<>();
        List<int[]> frames = pad.standIn().received(0x1D);
        // from is a count of 0x1D frames taken before an action, so only frames sent after that
        // action are looked at.
        for (int[] frame : frames.subList(from, frames.size())) {
            if (frame[4] == 3) {
                // The low three bits of index 7 give the zero-based slot. For example, 0x0A
                // (binary 1010) gives 2, which is storage slot 3.
                slots.add(frame[7] & 0x07);
            }
        }
        return slots;
    }

    /** Saves the layout to storage slot (1-4) from the Save popup and waits for the tip. */
    private void saveToSlot(int slot) {
        screen.tap(R.id.txt_save);
        // Slot 1-4 picks btn_one to btn_four through slot - 1, so slot 3 taps btn_three. Any other
        // value throws ArrayIndexOutOfBoundsException.
        screen.tap(new int[]{R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four}[slot - 1]);
        // Waits up to 5 s for a tip that ends in the slot number followed by the success text, for
        // example "2" plus success for slot 2.
        assertTrue(Phone.waitFor(() -> screen.tip().endsWith(slot + text(R.string.success)), 5000));
    }

    @Test
    public void anAddedButtonTakesThePressedControllerKeyAndFollowsTheDragWhileTheControllerIsInSetMode() {
        // Heartbeats are counted before the actions, so the later check only counts new ones.
        int before = heartbeats();
        screen.tap(R.id.txt_add);
        assertEquals(1, screen.buttons().size());
        ButtonView button = screen.buttons().get(0);
        // A button just added has no key until a controller key is pressed.
        assertTrue(button.isNoButton());

        pad.pressButton(5);
        // The pauses let the screen take in the press and then the release before the key is
        // checked.
        Phone.settle(150);
        pad.releaseButton(5);
        Phone.settle(100);
        assertEquals(5, button.getAttribute().getButtonOne());
        assertTrue(button.getAttribute().isSingleButton());

        int left = button.getLeft();
        int top = button.getTop();
        int x = button.getAttribute().getX();
        int y = button.getAttribute().getY();
        // The view moves by exactly 60 and 40 pixels. The bean's x and y are only required to
        // change, not by any set amount.
        SetScreen.drag(button, 60, 40);
        assertEquals(left + 60, button.getLeft());
        assertEquals(top + 40, button.getTop());
        assertNotEquals(x, button.getAttribute().getX());
        assertNotEquals(y, button.getAttribute().getY());

        // The screen keeps the controller in set mode all along, every 750 ms.
        Phone.settle(1600);
        // A wait of 1600 ms covers beats at 0, 750 and 1500 ms at the 750 ms pace, hence at least
        // three new frames.
        assertTrue(heartbeats() - before >= 3);

        // The screen closes when the controller goes away.
        pad.standIn().remove();
        // Waits up to 3 s for the activity to finish after the controller is removed.
        assertTrue(Phone.waitFor(() -> screen.activity.isFinishing(), 3000));
    }

    @Test
    public void theButtonWindowSetsRecoilMacroTimesAndSwipePoints() {
        ButtonView gun = screen.addButton(pad, 1);
        SetScreen.openWindow(gun);
        assertTrue(SetScreen.tapText(text(R.string.press_gun)));
        // One tap on the range add is enough for the intensity to be above 0 once the window is
        // applied.
        SetScreen.tapInWindow(R.id.img_press_gun_range_add);
        SetScreen.tapInWindow(R.id.apply_ll);
        assertTrue(gun.getAttribute().isHasPressGun());
        assertTrue(gun.getAttribute().getPress_intensity() > 0);

        // A macro: its second step's times are set in the step's own window.
        ButtonView macro = screen.addButton(pad, 2);
        SetScreen.openWindow(macro);
        assertTrue(SetScreen.tapText(text(R.string.macro)));
        // The newest window is the last one in Phone.windows(), so the step list is read from the
        // macro window just opened.
        RecyclerView steps = Phone.windows().get(Phone.windows().size() - 1).findViewById(R.id.macro_recyclerview);
        // Child 1 is the second step. Clicking it opens that step's own window.
        steps.getChildAt(1).performClick();
        Phone.settle(100);
        // The wait is read before the taps, so the result can be checked as wait + 2.
        int wait = macroStepWait();
        SetScreen.tapInWindow(R.id.macro__wait_time_long_img);
        // Two taps on the long-wait image add 2 to the step's wait, in the units macroStepWait
        // converts to.
        SetScreen.tapInWindow(R.id.macro__wait_time_long_img);
        // close_img closes the step window and keeps its edit. apply_ll then applies the whole
        // button window.
        SetScreen.tapInWindow(R.id.close_img);
        SetScreen.tapInWindow(R.id.apply_ll);
        ButtonBean bean = macro.getAttribute();
        assertTrue(bean.isHasMacro());
        assertEquals(2, bean.getMacroBeanArrayList().size());
        assertEquals(wait + 2, bean.getMacroBeanArrayList().get(1).getWaitTime());
        // A step edited again is dropped when the window is closed instead.
        SetScreen.openWindow(macro);
        steps = Phone.windows().get(Phone.windows().size() - 1).findViewById(R.id.macro_recyclerview);
        steps.getChildAt(1).performClick();
        Phone.settle(100);
        SetScreen.tapInWindow(R.id.macro__wait_time_long_img);
        // This time the step window is closed and then the button window is closed with close_ll
        // instead of applied, so the stored wait stays at wait + 2.
        SetScreen.tapInWindow(R.id.close_img);
        SetScreen.tapInWindow(R.id.close_ll);
        assertEquals(wait + 2, macro.getAttribute().getMacroBeanArrayList().get(1).getWaitTime());

        // A swipe: its second point is dragged on the position editor, which hands it back.
        ButtonView swipe = screen.addButton(pad, 3);
        SetScreen.openWindow(swipe);
        assertTrue(SetScreen.tapText(text(R.string.slide_screen)));
        // Opens the position editor. Its layout_device holds one view per point, which is two for
        // a swipe.
        SetScreen.tapInWindow(R.id.coordinate_edit_rl);
        RelativeLayout points = Phone.windows().get(Phone.windows().size() - 1).findViewById(R.id.layout_device);
        assertEquals(2, points.getChildCount());
        // Drags the second point up and left. The bean only has to end more than 100 away from
        // (600, 1100) on both axes.
        SetScreen.drag(points.getChildAt(1), -80, -60);
        // txt_back leaves the position editor and returns the point to the button window.
        SetScreen.tapInWindow(R.id.txt_back);
        SetScreen.tapInWindow(R.id.apply_ll);
        bean = swipe.getAttribute();
        assertTrue(bean.isHasSlideScreen());
        // Moved well away from where a new swipe puts its second point (600, 1100).
        assertTrue(Math.abs(bean.getButtonTwoX() - 600) > 100);
        assertTrue(Math.abs(bean.getButtonTwoY() - 1100) > 100);
    }

    private static int macroStepWait() {
        // Parses the shown wait, such as "0.15s": the "s" is stripped, then seconds × 1000 / 15 is
        // rounded. For example, 0.15 gives 150 / 15 = 10.
        String shown = ((TextView) Phone.windows().get(Phone.windows().size() - 1)
                .findViewById(R.id.wait_time1_progress_num)).getText().toString();
        return (int) Math.round(Double.parseDouble(shown.replace("s", "").trim()) * 1000 / 15);
    }

    @Test
    public void aLayoutLoadsFromTheStorageSlotPicked() {
        screen.addButton(pad, 1);
        // The second button is dragged, so the two buttons stand at different places.
        SetScreen.drag(screen.addButton(pad, 2), -80, 50);
        saveToSlot(3);
        // Saving stores each button's place in its bean first: what the frames carry.
        List<ButtonBean> saved = copies(screen.beans());
        // Another layout goes to slot 1, which is then the one in use.
        screen.tap(R.id.txt_delete);
        // Confirms deleting all buttons, so slot 1 gets a different layout from slot 3.
        SetScreen.tapInWindow(R.id.btn_sure);
        screen.addButton(pad, 7);
        saveToSlot(1);
        // The in-game buttons kept for slot 3 stay those saved there.
        assertSameButtons(saved, ZXBTHelper.getInstance().getButtonsCaches(2));

        // Counts 0x1D frames before reading, so slotsPutInUse sees only the switch that this read
        // causes.
        int sent = pad.standIn().received(0x1D).size();
        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_three);
        // A read from the controller is given up to 10 s to finish and show "3" plus the success
        // text.
        assertTrue(Phone.waitFor(() -> screen.tip().endsWith("3" + text(R.string.success)), 10000));
        assertTrue(screen.tip().startsWith(text(R.string.read_and_change)));
        assertSameButtons(saved, screen.beans());
        // Read from slot 3, which is then made the one in use.
        assertEquals(2, last(0x97)[6]);
        // Exactly one switch follows the read, to zero-based slot 2, which is storage slot 3.
        assertEquals(List.of(2), slotsPutInUse(sent));
    }

    @Test
    public void aLayoutSavedToASlotIsWhatTheScreenOpensWithNextTime() {
        screen.addButton(pad, 4);
        SetScreen.drag(screen.addButton(pad, 6), 70, -40);
        saveToSlot(2);
        List<ButtonBean> saved = copies(screen.beans());
        assertTrue(screen.tip().startsWith(text(R.string.save_and_change)));
        // The last 0x17 frame carries slot 1 at index 6, which is zero-based storage slot 2.
        assertEquals(1, last(0x17)[6]);
        // The count frame of the buttons: 0xC0 + 2.
        assertEquals(0xC2, pad.standIn().received(0x18).get(0)[4]);

        // reopen opens a new screen, which comes up with the slot-2 layout and its success tip.
        screen = screen.reopen();
        assertTrue(screen.tip().endsWith("2" + text(R.string.success)));
        assertSameButtons(saved, screen.beans());
    }

    @Test
    public void aLayoutSavedOnThePhoneLoadsBack() {
        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_phone);
        // Nothing is on the phone copy yet, so Read from the phone only shows the unsaved tip.
        assertEquals(text(R.string.unsave), screen.tip());

        // One button is added and not dragged.
        ButtonView added = screen.addButton(pad, 1);
        SetScreen.drag(screen.addButton(pad, 3), 90, 30);
        // The place of the button that was not dragged is taken before saving, to be compared
        // after the reload.
        int left = added.getLeft();
        int top = added.getTop();
        screen.tap(R.id.txt_save);
        screen.tap(R.id.btn_phone);
        assertEquals(String.format(text(R.string.save_success), text(R.string.phone)), screen.tip());
        List<ButtonBean> saved = copies(screen.beans());
        // The phone copy under "buttons" holds 32 entries, even though only two buttons were
        // placed.
        ArrayList<ButtonBean> kept = PApplication.sp.get("buttons");
        assertEquals(32, kept.size());

        screen.tap(R.id.txt_delete);
        SetScreen.tapInWindow(R.id.btn_sure);
        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_phone);
        assertEquals(String.format(text(R.string.load_success), text(R.string.phone)), screen.tip());
        assertSameButtons(saved, screen.beans());
        // A difference of up to 2 px is allowed between the place before the save and after the
        // load.
        assertEquals(left, screen.buttons().get(0).getLeft(), 2);
        assertEquals(top, screen.buttons().get(0).getTop(), 2);
    }

    /** Puts a screenshot of this size on the phone and picks it with Read, image; returns its file. */
    private File pickScreenshot(int width, int height) throws Exception {
        // The screenshot is written to Pictures/Screenshots as game-WxH.png.
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Screenshots/game-" + width + "x" + height + ".png");
        shot.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(30, 120, 60));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The media list is cleared first, so the picker shows only this shot; the wait below
        // expects exactly one child.
        PhoneMedia.clear();
        PhoneMedia.add(shot);
        // Registers PhoneMedia under the MediaStore authority, so the picker's media queries reach
        // it.
        Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);

        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_image);
        // Tapping Read then image starts ImageSelectorActivity for a result. The test builds that
        // activity from the same intent.
        ShadowActivity.IntentForResult picking = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), picking.intent.getComponent().getClassName());
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, picking.intent).setup().get();
        RecyclerView images = picker.findViewById(R.id.image_recyclerview);
        assertTrue(Phone.waitFor(() -> images.getChildCount() == 1, 3000));
        images.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the screen, as the system would after
        // the picker finishes.
        shadowOf(screen.activity).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Phone.settle(200);
        return shot;
    }

    @Test
    public void aScreenshotPickedFromThePhoneBecomesTheBackground() throws Exception {
        // A landscape screenshot keeps the screen as it is, and a button added and not dragged
        // where it stood (the removed view keeps its last place).
        ButtonView added = screen.addButton(pad, 1);
        // A 160×90 (landscape) shot is picked with one button on the screen. The button view is
        // replaced, so the new view is compared against the old one's place.
        pickScreenshot(160, 90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.activity.getRequestedOrientation());
        assertEquals(added.getLeft(), screen.buttons().get(0).getLeft(), 2);
        assertEquals(added.getTop(), screen.buttons().get(0).getTop(), 2);

        File shot = pickScreenshot(90, 160);
        // The picked file is copied byte for byte to FILE_PNG_PATH.
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(new File(com.soldeza.inputset.config.Config.FILE_PNG_PATH).toPath()));
        // A portrait screenshot turns the screen to portrait, now and the next time it opens.
        assertEquals(1, Prefs.getInstance().getInt("direction", 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
        // The background keeps the picture's own size, 90 by 160.
        Drawable background = ((ImageView) screen.activity.findViewById(R.id.img_background)).getDrawable();
        assertEquals(90, background.getIntrinsicWidth());
        assertEquals(160, background.getIntrinsicHeight());
    }

    @Test
    public void deletingRemovesThePickedButtonOrAllAndBackAsksBeforeDroppingChanges() {
        ButtonView first = screen.addButton(pad, 1);
        screen.addButton(pad, 2);
        screen.addButton(pad, 3);
        // A drag of zero selects the first button, so Delete removes only that one.
        SetScreen.drag(first, 0, 0);
        screen.tap(R.id.txt_delete);
        assertEquals(2, screen.buttons().size());
        assertFalse(screen.buttons().contains(first));
        assertEquals(text(R.string.delete_success), screen.tip());

        // With no button picked, Delete asks to delete them all; No keeps them.
        screen.tap(R.id.txt_delete);
        // With no button selected, Delete shows the delete-all question instead of removing
        // anything.
        assertTrue(Phone.texts().contains(text(R.string.delete_all_keys)));
        SetScreen.tapInWindow(R.id.btn_cancel);
        assertEquals(2, screen.buttons().size());
        screen.tap(R.id.txt_delete);
        SetScreen.tapInWindow(R.id.btn_sure);
        assertTrue(screen.buttons().isEmpty());

        // Back with changes not saved asks first: No stays, Yes leaves.
        screen.tap(R.id.txt_back);
        // No on the leave question keeps the activity open; Yes on the next try finishes it.
        SetScreen.tapInWindow(R.id.btn_cancel);
        assertFalse(screen.activity.isFinishing());
        screen.tap(R.id.txt_back);
        SetScreen.tapInWindow(R.id.btn_sure);
        assertTrue(screen.activity.isFinishing());
    }

    /** Shares from the Save popup with the icon at position (1-6) picked in the share window. */
    private void share(int icon) {
        screen.tap(R.id.txt_save);
        screen.tap(R.id.btn_cloud);
        // Icon 1-6 maps to icon_1 to icon_6 through icon - 1; icon 3 taps icon_3.
        SetScreen.tapInWindow(new int[]{R.id.icon_1, R.id.icon_2, R.id.icon_3, R.id.icon_4, R.id.icon_5, R.id.icon_6}[icon - 1]);
        SetScreen.tapInWindow(R.id.btn_sure);
    }

    /** The zips the cloud holds for shares: each under its share code's folder. */
    private File[] sharedFiles() {
        List<File> zips = new ArrayList<>();
        // Each subfolder of cloud/files is named by a share code, and the zips inside each
        // subfolder are collected.
        for (File folder : new File(cloud, "files").listFiles(File::isDirectory)) {
            zips.addAll(Arrays.asList(folder.listFiles((dir, name) -> name.endsWith(".zip"))));
        }
        return zips.toArray(new File[0]);
    }

    @Test
    public void aSharedLayoutIsUploadedAndItsShareCodeShown() throws Exception {
        screen.addButton(pad, 1);
        SetScreen.drag(screen.addButton(pad, 2), 50, 50);
        share(3);
        // Waits up to 10 s for the toast that starts the share-code message.
        assertTrue(Phone.waitFor(() -> Phone.toastedStartingWith(text(R.string.up_code_is)), 10000));

        // Each share adds one entry to the "UpZipSuccessBeanList" list, so one share leaves
        // exactly one code.
        List<UpZipSuccessBean> kept = ListShareDataSave.getDataList(screen.activity, "UpZipSuccessBeanList");
        assertEquals(1, kept.size());
        String code = kept.get(0).getShare_code();
        assertTrue(Phone.toasted(text(R.string.up_code_is) + code));
        assertEquals(1, sharedFiles().length);
        // The zip's parent folder is named by the code shown in the toast.
        assertEquals(code, sharedFiles()[0].getParentFile().getName());

        // The zip holds the layout as the buttons were placed, the background and the icon picked.
        File out = tmp.newFolder("unzipped");
        // The zip is opened with Config.ENCRYPTION as its password.
        CompressOperate_zip4j.uncompressZip4j(sharedFiles()[0].getPath(), out.getPath(), com.soldeza.inputset.config.Config.ENCRYPTION);
        // data.txt is searched for in every subfolder. background.png and icon.png sit in the same
        // folder as data.txt.
        File data = find(out, "data.txt");
        assertNotNull(data);
        assertTrue(new File(data.getParentFile(), "background.png").exists());
        // Picking icon 3 puts the bytes of ICON_PATH_3 into icon.png.
        assertArrayEquals(Files.readAllBytes(new File(com.soldeza.inputset.config.Config.ICON_PATH_3).toPath()),
                Files.readAllBytes(new File(data.getParentFile(), "icon.png").toPath()));
        // data.txt is JSON for CloundData. NetReadButton turns it back into beans, which must
        // match the screen's beans.
        CloundData shared = new Gson().fromJson(TxtReader.readtxt(data.getPath()), CloundData.class);
        assertSameButtons(screen.beans(), NetReadButton.readButtons(shared));
    }

    private static File find(File dir, String name) {
        // Depth first: a match inside a directory is returned before that directory's own name is
        // compared, and null is returned when nothing matches.
        for (File f : dir.listFiles()) {
            if (f.isDirectory() && find(f, name) != null) {
                return find(f, name);
            }
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    // --- the rules the jobs rest on

    @Test
    public void aFifthShareIsRefusedAndNothingIsUploaded() {
        List<UpZipSuccessBean> four = new ArrayList<>();
        // Four stored codes, 100000 to 100003, already fill the limit.
        for (int i = 0; i < 4; i++) {
            UpZipSuccessBean bean = new UpZipSuccessBean();
            bean.setShare_code("10000" + i);
            four.add(bean);
        }
        // Stored under the same key the share reads from, before anything is shared.
        ListShareDataSave.setPreferencesList(screen.activity, "UpZipSuccessBeanList", four);
        screen.addButton(pad, 1);
        share(1);
        // After 1 s, the refusal toast shows, no zip exists and the list still holds four codes.
        Phone.settle(1000);
        assertTrue(Phone.toasted(text(R.string.up_to_four)));
        assertEquals(0, sharedFiles().length);
        assertEquals(4, ListShareDataSave.getDataList(screen.activity, "UpZipSuccessBeanList").size());
    }

    /** A layout using every part of a button, as the phone copy keeps it. */
    private static ArrayList<ButtonBean> everyPart() {
        // Builds five beans in order: turbo, recoil, stick, repeating swipe and repeating macro.
        ArrayList<ButtonBean> layout = new ArrayList<>();
        ButtonBean turbo = bean(1, 0, 300, 500);
        turbo.setHasTooble(true);
        turbo.setToobleKeepTime(3);
        turbo.setToobleIntervalTime(5);
        layout.add(turbo);
        ButtonBean combo = bean(2, 5, 400, 900);
        combo.setHasPressGun(true);
        combo.setPress_intensity(4);
        combo.setPress_frequency(6);
        layout.add(combo);
        // Key 0x12 with a radius of 260.
        ButtonBean stick = bean(0x12, 0, 700, 400);
        stick.setRadius(260);
        layout.add(stick);
        ButtonBean swipe = bean(3, 0, 500, 1400);
        swipe.setHasSlideScreen(true);
        swipe.setSlideRepeat(true);
        swipe.setWaitTime1(10);
        swipe.setDurationTime1(20);
        swipe.setWaitTime2(30);
        swipe.setDurationTime2(40);
        swipe.setButtonTwoX(650);
        swipe.setButtonTwoY(1700);
        layout.add(swipe);
        ButtonBean macro = bean(4, 0, 900, 1800);
        macro.setHasMacro(true);
        macro.setRepeatMacro(true);
        // Steps 0-2 get waits 6, 7, 8, durations 9, 10, 11 and points (100,300), (200,600),
        // (300,900).
        for (int i = 0; i < 3; i++) {
            MacroBean step = new MacroBean();
            step.setWaitTime(6 + i);
            step.setDurationTime(9 + i);
            step.setButtonX(100 * (i + 1));
            step.setButtonY(300 * (i + 1));
            macro.getMacroBeanArrayList().add(step);
        }
        layout.add(macro);
        return layout;
    }

    private static ButtonBean bean(int one, int two, int x, int y) {
        ButtonBean bean = new ButtonBean();
        bean.setButtonOne(one);
        bean.setButtonTwo(two);
        bean.setX(x);
        bean.setY(y);
        return bean;
    }

    @Test
    public void everyPartOfAButtonComesBackFromTheControllerAsSaved() {
        // The layout is loaded from the phone copy, saved to slot 4, and then read back from the
        // controller by reopening the screen.
        PApplication.sp.set("buttons", everyPart());
        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_phone);
        assertEquals(5, screen.buttons().size());
        saveToSlot(4);
        List<ButtonBean> saved = copies(screen.beans());

        screen = screen.reopen();
        List<ButtonBean> read = screen.beans();
        assertSameButtons(saved, read);
        // Beyond keys and places, each part's byte data is compared, built with the button's index
        // i.
        for (int i = 0; i < saved.size(); i++) {
            ButtonBean a = saved.get(i);
            ButtonBean b = read.get(i);
            assertArrayEquals(a.getToobleData(i), b.getToobleData(i));
            assertArrayEquals(a.getPressGunData(i), b.getPressGunData(i));
            assertArrayEquals(a.getSlideScreenData(i), b.getSlideScreenData(i));
            assertEquals(a.has3D(), b.has3D());
            if (a.has3D()) {
                assertArrayEquals(a.get3DByteData(i), b.get3DByteData(i));
            }
            assertEquals(a.isHasMacro(), b.isHasMacro());
            if (a.isHasMacro()) {
                assertArrayEquals(a.getMacroData0to13(i), b.getMacroData0to13(i));
                // Step points are compared from index 1, so step 0's point is not checked here.
                for (int k = 1; k < a.getMacroBeanArrayList().size(); k++) {
                    assertArrayEquals(a.getMacroPointXY(k), b.getMacroPointXY(k));
                }
            }
        }
    }

    @Test
    @Config(qualifiers = "port")
    public void aPortraitLayoutIsSavedWithItsOrientationAndComesBackInPlace() {
        // The user picked a portrait screenshot before: the screen opens in portrait.
        Prefs.getInstance().saveInt("direction", 1);
        // Reopens the screen so it reads "direction" at start and requests portrait.
        screen = screen.reopen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
        screen.addButton(pad, 1);
        SetScreen.drag(screen.addButton(pad, 2), 60, 120);
        saveToSlot(1);
        List<ButtonBean> saved = copies(screen.beans());
        // The slot's mode frame carries the orientation after the slot.
        assertEquals(0, last(0x17)[6]);
        // Index 6 carries zero-based slot 0 and index 7 carries 1 for portrait.
        assertEquals(1, last(0x17)[7]);

        screen = screen.reopen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.activity.getRequestedOrientation());
        assertSameButtons(saved, screen.beans());
    }

    @Test
    public void theLayoutTakesAtMostTwoRecoilButtonsAndThirtyTwoButtons() {
        // Recoil is given to three buttons in turn. Only keys 1 and 2 keep it, and the third
        // brings the two-recoil toast.
        for (int key = 1; key <= 3; key++) {
            ButtonView button = screen.addButton(pad, key);
            SetScreen.openWindow(button);
            assertTrue(SetScreen.tapText(text(R.string.press_gun)));
            SetScreen.tapInWindow(R.id.apply_ll);
            assertEquals(key < 3, button.getAttribute().isHasPressGun());
        }
        assertTrue(Phone.toasted(text(R.string.support_2_pressgun)));

        ArrayList<ButtonBean> full = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            // i / 4 gives keys 1 to 8, four buttons each. For example, i = 31 gives key 8 at
            // (1030, 1750).
            full.add(bean(1 + i / 4, 0, 100 + i * 30, 200 + i * 50));
        }
        PApplication.sp.set("buttons", full);
        screen.tap(R.id.txt_read);
        screen.tap(R.id.btn_phone);
        assertEquals(32, screen.buttons().size());
        // With 32 buttons already placed, Add is refused and the count stays at 32.
        screen.tap(R.id.txt_add);
        assertEquals(32, screen.buttons().size());
        assertTrue(Phone.toasted(text(R.string.button_no_more)));
    }

    /** Copies of the beans as they are now (the views keep changing theirs). */
    private static List<ButtonBean> copies(List<ButtonBean> beans) {
        // Deep-copies the beans, so later changes by the views don't change the expected list.
        return ParmsUtil.deepCopy(beans);
    }

    /** Same keys at the same places, in the same order. */
    private static void assertSameButtons(List<ButtonBean> expected, List<ButtonBean> actual) {
        // Sizes must match first. Then each pair is compared by its button byte data, with "button
        // i" as the failure message.
        assertEquals(expected.size(), actual.size());
        for (int i = 0; i < expected.size(); i++) {
            assertNotNull(actual.get(i));
            assertArrayEquals("button " + i, expected.get(i).getButtonByteData(), actual.get(i).getButtonByteData());
        }
    }
}
