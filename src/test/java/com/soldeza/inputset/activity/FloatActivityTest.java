/*
 * Tests the key-map editor FloatActivity under Robolectric. connectAndOpen connects a
 * RegularController through the launcher. It then pauses the launcher, builds the editor and stops
 * the launcher, the lifecycle order Android uses when one activity starts another. Tests tap the
 * editor's controls and press keys on the controller. Save and read dialogs are answered with
 * btn_one for the controller or btn_phone for the phone.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.view.ButtonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The key-map editor as an activity, started by Intent over a regular controller connected
 * through the launcher: it loads the controller's layout, adds a button for the key pressed on the
 * controller, deletes one, saves the layout back to the controller and to the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatActivityTest {
    /**
     * Key codes passed to pressButton, and what ButtonView.getAttribute().getButtonOne() should
     * return for the added buttons.
     */
    private static final int KEY_A = 0x01;
    private static final int KEY_B = 0x02;
    private RegularController controller;
    private ActivityController<ConnectionActivity> launcher;
    private ActivityController<FloatActivity> editor;
    private ViewGroup board;

    @Before
    public void connectAndOpen() throws Exception {
        AppState.reset();
        controller = RegularController.install("Gamepad One");
        launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), "Gamepad One"));
        Phone.settle(500);
        launcher.pause();
        editor = Robolectric.buildActivity(FloatActivity.class, new Intent(launcher.get(), FloatActivity.class)).setup();
        launcher.stop();
        Phone.settle(500);
        // board holds one ButtonView per mapped key; key(child) reads them back by position.
        board = editor.get().findViewById(R.id.layout_device);
    }

    private void tap(int id) {
        editor.get().findViewById(id).performClick();
        Phone.settle(100);
    }

    /** Adds a button and presses the controller key it is for. */
    private void addButton(int key) {
        tap(R.id.txt_add);
        controller.pressButton(key);
        Phone.settle(100);
        controller.releaseButton(key);
        Phone.settle(100);
        tap(R.id.img_save);
    }

    /**
     * Waits up to ms, letting app time pass no faster than real time: the app's write queue sends
     * a frame every 20 ms on its own thread, so a whole layout takes real time to read.
     */
    private static boolean inRealTime(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        // Each round sleeps 20 ms of real time and then advances the app 20 ms, so 5000 ms allows
        // at most 250 rounds.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            Phone.settle(20);
        }
        return done.getAsBoolean();
    }

    private int key(int child) {
        return ((ButtonView) board.getChildAt(child)).getAttribute().getButtonOne();
    }

    @Test
    public void buttonsAddedAndDeletedAreSavedToTheControllerAndReadBack() throws InterruptedException {
        assertTrue(PApplication.isFloatActivityShow);
        assertEquals(0, board.getChildCount());

        addButton(KEY_A);
        // The second button is added while KEY_B is still held and is deleted before release, so
        // only the KEY_A button is left to save.
        tap(R.id.txt_add);
        controller.pressButton(KEY_B);
        Phone.settle(100);
        assertEquals(2, board.getChildCount());
        tap(R.id.txt_delete);
        assertEquals(1, board.getChildCount());
        controller.releaseButton(KEY_B);
        Phone.settle(100);

        tap(R.id.txt_save);
        Phone.tap(R.id.btn_one);
        // 32 button records, three a frame, after the count.
        assertTrue(inRealTime(() -> controller.standIn().received(0x18).size() == 12, 5000));
        Phone.settle(1000);

        // Emptying the board first means any button seen after the read must come from the
        // controller.
        board.removeAllViews();
        tap(R.id.txt_read);
        Phone.tap(R.id.btn_one);
        assertTrue(inRealTime(() -> board.getChildCount() > 0, 5000));
        assertEquals(1, board.getChildCount());
        // The deleted KEY_B button was not saved, so only the KEY_A button comes back.
        assertEquals(KEY_A, key(0));

        editor.pause().stop().destroy();
        // Destroying the editor clears the PApplication.isFloatActivityShow flag that the test
        // checked at the start.
        assertFalse(PApplication.isFloatActivityShow);
    }

    @Test
    public void aLayoutSavedToThePhoneLoadsBack() {
        tap(R.id.txt_read);
        Phone.tap(R.id.btn_phone);
        Phone.settle(100);
        // Before anything is saved to the phone, a read only shows the unsave tip.
        assertEquals(editor.get().getString(R.string.unsave), ((android.widget.TextView) editor.get().findViewById(R.id.txt_tip)).getText().toString());

        addButton(KEY_A);
        addButton(KEY_B);
        tap(R.id.txt_save);
        Phone.tap(R.id.btn_phone);
        Phone.settle(100);
        board.removeAllViews();

        tap(R.id.txt_read);
        Phone.tap(R.id.btn_phone);
        Phone.settle(100);
        assertEquals(2, board.getChildCount());
        assertEquals(KEY_A, key(0));
        // The phone copy keeps the order in which the buttons were added.
        assertEquals(KEY_B, key(1));
    }
}
