/*
 * Drives the key-mapping screen's 3D window for a button that has been given a stick key. The test
 * adds a button and presses key 0x12 on the connected controller. It then widens the button's
 * radius in two ways: with the window's increase control, and by dragging the range circle.
 * Finally it switches the button to view mode. Each test starts from a reset app state with one
 * controller installed and the screen opened from the launcher's gear, and tearDown removes that
 * controller.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.ShadowGifDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The 3D window of the key-mapping screen (H_3DscreenViewWindow), for a button mapped to a stick.
 * Its previews are GIFs, hence the GifDrawable shadow. The shadow gives this class a Robolectric
 * sandbox of its own, where no cloud stand-in is started (the other sandbox's holds the port).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", shadows = {ShadowGifDrawable.class, ShadowGifDrawable.ShadowGifInfoHandle.class})
public class SetActivityThreeDWindowTest {
    private RegularController pad;
    private SetScreen screen;

    @Before
    public void setUp() throws Exception {
        // The reset has to come first, because open connects to the controller by the same name
        // that install registers.
        AppState.reset();
        pad = RegularController.install("Gamepad");
        screen = SetScreen.open("Gamepad");
    }

    @After
    public void tearDown() {
        // Undoes the install from setUp; being in an @After method, it runs even when the test
        // fails.
        pad.standIn().remove();
    }

    @Test
    public void aStickButtonTakesItsRangeAndModeFromTheThreeDWindowAndItsCircle() {
        ButtonView stick = screen.addButton(pad, 0x12);
        // The window's range controls are only checked for a rocker button, so this fails early if
        // key 0x12 did not make it one.
        assertTrue(stick.getAttribute().isRocker());
        SetScreen.openWindow(stick);
        // The radius is read after the window opens and before apply, so the comparison covers
        // only the two increase taps.
        int radius = stick.getAttribute().getRadius();
        SetScreen.tapInWindow(R.id.img_increase);
        SetScreen.tapInWindow(R.id.img_increase);
        SetScreen.tapInWindow(R.id.apply_ll);
        assertTrue(stick.getAttribute().getRadius() > radius);
        View range = screen.activity.findViewById(R.id.view_3D);
        assertTrue(range.isShown());

        // Pulling the range circle outwards widens it too.
        int width = range.getWidth();
        radius = stick.getAttribute().getRadius();
        // Moves the finger 30 px right and 30 px down from the circle's centre, which is outwards;
        // drag passes through +15, +15 on the way.
        SetScreen.drag(range, 30, 30);
        assertTrue(range.getWidth() > width);
        assertTrue(stick.getAttribute().getRadius() > radius);

        // The View entry turns the left stick into the left view key.
        SetScreen.openWindow(stick);
        // tapText returns false if the entry never shows, even after scrolling the window's lists,
        // so the assert catches a missing entry.
        assertTrue(SetScreen.tapText(screen.activity.getString(R.string.view_model)));
        SetScreen.tapInWindow(R.id.apply_ll);
        assertEquals(0x92, stick.getAttribute().getButtonOne());
        assertTrue(stick.getAttribute().isView());
    }
}
