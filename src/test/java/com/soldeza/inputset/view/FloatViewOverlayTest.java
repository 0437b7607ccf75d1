/*
 * Robolectric tests that drive the key-map editor overlay from end to end. Each test resets
 * AppState, installs a RegularController named NAME, and launches and connects ConnectionActivity
 * in setUp. It then works the overlay windows found through Phone.windows() and checks the
 * ButtonBean attributes behind the board's ButtonViews. The helpers tap views, add keys by
 * pressing a controller button after tapping add, and compare the overlay tip with a string built
 * from a resource, a slot number and the success string. The last test compares the save frames
 * the controller received from the overlay with those from SetActivity for the same layout and
 * slot.
 */
package com.soldeza.inputset.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.activity.SetActivity;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.ZXBTHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The key-map editor overlay over another app: opened by the floating logo and by the
 * controller's hot key, through LogoFloatService, ZXBTHelper and BlueToothService as the app joins
 * them, against the regular controller stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGifDrawable.class, ShadowGifDrawable.ShadowGifInfoHandle.class})
public class FloatViewOverlayTest {
    // The same name is given to install and to connect, so connect only finds the controller if
    // the two match.
    private static final String NAME = "Pad";

    private final Context app = RuntimeEnvironment.getApplication();
    private RegularController controller;
    private ActivityController<ConnectionActivity> launcher;

    @Before
    public void setUp() throws Exception {
        // Runs before the controller is installed and the app launched, so both start from reset
        // state.
        AppState.reset();
        controller = RegularController.install(NAME);
        launcher = AppRun.launch();
        // Setup fails here, before any test body runs, if AppRun.connect reports no connection to
        // the controller named NAME.
        assertTrue(AppRun.connect(launcher.get(), NAME));
    }

    @After
    public void tearDown() {
        // Removes the installed controller so the next setUp installs a new one.
        controller.standIn().remove();
    }

    private FloatView overlay() {
        return window(FloatView.class);
    }

    // Returns the first root in Phone.windows() that is an instance of cls, or null when none is
    // shown; the tests rely on that null to assert that a window closed.
    private static <T extends View> T window(Class<T> cls) {
        for (View root : Phone.windows()) {
            if (cls.isInstance(root)) {
                return cls.cast(root);
            }
        }
        return null;
    }

    /** A finger taps the view without moving. */
    private static void touch(View view) {
        // Both events share one down time and the point (10, 10), with the up 50 ms later, so the
        // view gets a tap rather than a drag; settle then lets posted work run.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Phone.settle(100);
    }

    /** Adds a button and gives it the controller key pressed for it. */
    private ButtonView addKey(int key) {
        // The key is held for 200 ms after add is tapped and then released; the return takes the
        // board's last child, so the new ButtonView must be appended at the end.
        assertTrue(Phone.tap(R.id.txt_add));
        controller.pressButton(key);
        Phone.settle(200);
        controller.releaseButton(key);
        Phone.settle(100);
        return (ButtonView) board().getChildAt(board().getChildCount() - 1);
    }

    private ViewGroup board() {
        return overlay().findViewById(R.id.layout_device);
    }

    private boolean shows(String text) {
        return Phone.texts().contains(text);
    }

    /** Whether the overlay is up and its tip says text. */
    private boolean overlayShows(String text) {
        // The null check comes first, so an overlay that has not opened yet gives false inside
        // waitFor instead of throwing.
        return overlay() != null && text.contentEquals(((TextView) overlay().findViewById(R.id.txt_tip)).getText());
    }

    private String tip(int what, int slot) {
        // For read_storage and slot 1 this yields the read_storage text, then "1", then the
        // success text, with nothing in between.
        return app.getString(what) + slot + app.getString(R.string.success);
    }

    @Test
    public void theLogoOpensTheEditorWhichSavesANewKeyThatTheHotKeyLoadsBack() {
        AppRun.home(launcher);
        assertTrue(Phone.tap(R.id.logo));
        // The factory controller's slot in use (1) is read: no keys yet.
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.read_storage, 1)), 3000));
        assertEquals(0, board().getChildCount());

        // The new button's first key is the controller key pressed while adding it, here 1.
        assertEquals(1, addKey(1).getAttribute().getButtonOne());
        assertEquals(1, board().getChildCount());

        // Save is tapped, then btn_two picks slot 2, and the tip must report save_and_change with
        // 2.
        assertTrue(Phone.tap(R.id.txt_save));
        assertTrue(Phone.tap(R.id.btn_two));
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.save_and_change, 2)), 5000));

        // The logo closes the editor again.
        assertTrue(Phone.tap(R.id.logo));
        Phone.settle(100);
        // Both FloatHelper's shown flag and the window list must agree that the editor closed.
        assertFalse(FloatHelper.getInstance().isShow());
        assertEquals(null, overlay());

        // A reconnect drops the app's copy of the layouts (BlueToothService.onConnectionSuccess);
        // the hot key then reads the controller's.
        ZXBTHelper.getInstance().clearButtonsCaches();
        // Opens the overlay by the hot key rather than the logo; the tip must name slot 2, the
        // slot the earlier save chose, and the saved key must come back.
        controller.hotKeyOverlay();
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.read_storage, 2)), 3000));
        assertEquals(1, board().getChildCount());
        assertEquals(1, ((ButtonView) board().getChildAt(0)).getAttribute().getButtonOne());
    }

    @Test
    public void aSecondTapOnTheEditedButtonOpensItsEditorWindows() {
        AppRun.home(launcher);
        controller.hotKeyOverlay();
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.read_storage, 1)), 3000));

        // A stick gets the range editor.
        ButtonView stick = addKey(0x12);
        // A new key 0x12 starts with radius 250; after two increase clicks and Apply the test
        // expects 251, and Apply must also close the range window.
        assertEquals(250, stick.getAttribute().getRadius());
        touch(stick);
        Float3DscreenViewWindow range = window(Float3DscreenViewWindow.class);
        assertTrue(Float3DHelper.getInstance().isShow());
        range.findViewById(R.id.img_increase).performClick();
        range.findViewById(R.id.img_increase).performClick();
        range.findViewById(R.id.apply_ll).performClick();
        Phone.settle(100);
        assertEquals(null, window(Float3DscreenViewWindow.class));
        assertEquals(251, stick.getAttribute().getRadius());

        // A key gets the function editor; its slide points open in the point editor.
        ButtonView key = addKey(1);
        touch(key);
        FloatNo3DscreenViewWindow functions = window(FloatNo3DscreenViewWindow.class);
        assertTrue(FloatNo3DHelper.getInstance().isShow());
        Phone.settle(200);
        RecyclerView menu = functions.findViewById(R.id.menu_recyclerview);
        // Menu position 3 is clicked, then coordinate_edit_rl opens FloatEditButtonWindow; its
        // back closes only that window and leaves the function window open for Apply.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        functions.findViewById(R.id.coordinate_edit_rl).performClick();
        Phone.settle(200);
        FloatEditButtonWindow points = window(FloatEditButtonWindow.class);
        assertTrue(FloatEditButtonHelper.getInstance().isShow());
        points.findViewById(R.id.txt_back).performClick();
        Phone.settle(100);
        assertEquals(null, window(FloatEditButtonWindow.class));
        functions.findViewById(R.id.apply_ll).performClick();
        Phone.settle(100);
        assertEquals(null, window(FloatNo3DscreenViewWindow.class));
        assertTrue(key.getAttribute().isHasSlideScreen());

        // A macro step's edit is kept by Apply and dropped by Close.
        ButtonView macro = addKey(2);
        touch(macro);
        functions = window(FloatNo3DscreenViewWindow.class);
        Phone.settle(200);
        menu = functions.findViewById(R.id.menu_recyclerview);
        // Scrolling and settling first lays out the holder at position 4, because
        // findViewHolderForAdapterPosition returns null for items that are not laid out.
        menu.scrollToPosition(4);
        Phone.settle(100);
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        editStep(functions);
        functions.findViewById(R.id.apply_ll).performClick();
        Phone.settle(100);
        // The wait saved by the first Apply is the baseline; the second edit is left by close_ll
        // and must not change it.
        int wait = macro.getAttribute().getMacroBeanArrayList().get(1).getWaitTime();
        touch(macro);
        functions = window(FloatNo3DscreenViewWindow.class);
        Phone.settle(200);
        editStep(functions);
        functions.findViewById(R.id.close_ll).performClick();
        Phone.settle(100);
        assertEquals(wait, macro.getAttribute().getMacroBeanArrayList().get(1).getWaitTime());
    }

    /** Lengthens the wait of the macro's second step in its own window. */
    private static void editStep(FloatNo3DscreenViewWindow functions) {
        // Clicks child 1 of the step list, then the longer-wait image once; close_img closes only
        // the step editor, so the function window's Apply or Close decides whether the edit is
        // kept.
        Phone.settle(200);
        RecyclerView steps = functions.findViewById(R.id.macro_recyclerview);
        steps.getChildAt(1).performClick();
        Phone.settle(100);
        functions.findViewById(R.id.macro__wait_time_long_img).performClick();
        functions.findViewById(R.id.close_img).performClick();
        Phone.settle(100);
    }

    /** A layout using every part: a turbo key, a stick with its range, a press gun, a slide, a macro. */
    private static ArrayList<ButtonBean> layout() {
        // Five beans in this order, which is why the last test expects five children on the board
        // after the read.
        ButtonBean turbo = bean(1, 0, 100, 200);
        turbo.setHasTooble(true);
        turbo.setToobleKeepTime(3);
        turbo.setToobleIntervalTime(5);
        ButtonBean stick = bean(0x12, 0, 300, 600);
        stick.setRadius(200);
        ButtonBean gun = bean(2, 3, 900, 1500);
        gun.setHasPressGun(true);
        gun.setPress_intensity(4);
        gun.setPress_frequency(6);
        ButtonBean slide = bean(4, 0, 500, 1000);
        slide.setHasSlideScreen(true);
        slide.setWaitTime1(10);
        slide.setDurationTime1(20);
        slide.setButtonTwoX(650);
        slide.setButtonTwoY(1700);
        ButtonBean macro = bean(5, 0, 700, 1800);
        macro.setHasMacro(true);
        // Step 0 gets wait 6, duration 9 and point (100, 300); step 1 gets wait 7, duration 10 and
        // point (200, 600).
        for (int i = 0; i < 2; i++) {
            MacroBean point = new MacroBean();
            point.setWaitTime(6 + i);
            point.setDurationTime(9 + i);
            point.setButtonX(100 * (i + 1));
            point.setButtonY(300 * (i + 1));
            macro.getMacroBeanArrayList().add(point);
        }
        return new ArrayList<>(Arrays.asList(turbo, stick, gun, slide, macro));
    }

    private static ButtonBean bean(int one, int two, int x, int y) {
        ButtonBean bean = new ButtonBean();
        bean.setButtonOne(one);
        bean.setButtonTwo(two);
        bean.setX(x);
        bean.setY(y);
        return bean;
    }

    // Only frames whose first value is in this list count as save frames; every other received
    // frame is skipped.
    private static final List<Integer> SAVE_COMMANDS = Arrays.asList(0x17, 0x18, 0x1A, 0x24, 0x25, 0x26, 0x27);

    /**
     * The save frames the controller got from index from on: command, length byte, record index
     * and parameters (the serial counter, random byte and CRC left out).
     */
    private List<String> saveFrames(int from) {
        List<String> out = new ArrayList<>();
        // The caller passes the received() size from before the save, so only frames sent after
        // that point are compared.
        List<int[]> frames = controller.standIn().received();
        for (int[] frame : frames.subList(from, frames.size())) {
            if (SAVE_COMMANDS.contains(frame[0])) {
                // The shift binds tighter than the mask: with bit 7 of the length byte set and
                // frame[2] at 0x18, the index is 0x18 >> 3 & 0x0F = 3; otherwise the index is -1.
                int index = (frame[1] & 0x80) != 0 ? frame[2] >> 3 & 0x0F : -1;
                // A press-gun frame ends in random filler after its seven bytes.
                int end = frame[0] == 0x24 ? 4 + 7 : frame.length - 1;
                // Each entry reads command, length byte, index and the parameter array, for
                // example "23 9 3 [..]".
                out.add(frame[0] + " " + frame[1] + " " + index + " "
                        + Arrays.toString(Arrays.copyOfRange(frame, 4, end)));
            }
        }
        return out;
    }

    // The land qualifier runs this test with a landscape configuration.
    @Test
    @Config(qualifiers = "land")
    public void theOverlaySavesTheKeyMapScreensLayoutAsThatScreenDoesAndLeavesItsSaveWorking() {
        // The layout is saved at index 0 before either screen reads it; the read tips on both
        // screens then name slot 1.
        assertTrue(AppRun.saveToController(0, layout()));
        // The user opens the key-map screen, which reads the layout, then goes to a game.
        launcher.get().findViewById(R.id.set_icon).performClick();
        // The set_icon click starts SetActivity through an intent that Robolectric records; the
        // launcher is paused before the new activity is set up and stopped after it.
        Intent setScreen = shadowOf(launcher.get()).getNextStartedActivity();
        launcher.pause();
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class, setScreen).setup();
        launcher.stop();
        assertTrue(Phone.waitFor(() -> shows(tip(R.string.read_storage, 1)), 3000));
        AppRun.home(set);

        controller.hotKeyOverlay();
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.read_storage, 1)), 3000));
        // One ButtonView for each bean of layout().
        assertEquals(5, board().getChildCount());
        int before = controller.standIn().received().size();
        assertTrue(Phone.tap(R.id.txt_save));
        assertTrue(Phone.tap(R.id.btn_three));
        assertTrue(Phone.waitFor(() -> overlayShows(tip(R.string.save_and_change, 3)), 3000));
        List<String> overlaySave = saveFrames(before);

        // Back on the key-map screen, the same layout saved to the same slot.
        AppRun.back(set);
        before = controller.standIn().received().size();
        assertTrue(Phone.tap(R.id.txt_save));
        assertTrue(Phone.tap(R.id.btn_three));
        assertTrue(Phone.waitFor(() -> shows(tip(R.string.save_and_change, 3)), 3000));
        // Equal lists mean both saves sent the same commands, length bytes, record indexes and
        // parameters, in the same order.
        assertEquals(saveFrames(before), overlaySave);
    }
}
