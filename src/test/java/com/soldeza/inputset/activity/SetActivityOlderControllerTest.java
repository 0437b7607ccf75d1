/*
 * Runs the key-mapping screen in landscape against a controller whose model is set to 0x07 before
 * the screen opens. It adds a button on key 1, picks the turbo tab in that button's window and
 * applies it. The button should then have turbo off and still be mapped to key 1.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.view.ButtonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The key-mapping screen over a controller of the first firmware (version bits 0), which has no
 * turbo: its window shows the single key for the turbo tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class SetActivityOlderControllerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RegularController pad;
    private SetScreen screen;

    @Before
    public void setUp() throws Exception {
        // Resets app state and points the cloud at a fresh temp folder before the controller is
        // installed, so nothing from an earlier test carries over.
        AppState.reset();
        StandIns.cloud(tmp.newFolder("cloud"));
        pad = RegularController.install("Gamepad");
        // The model is set before SetScreen.open, so the screen starts up against this model.
        pad.setModel(0x07);
        screen = SetScreen.open("Gamepad");
    }

    @After
    public void tearDown() {
        // Disconnects the controller after each test, and setUp installs a new one every time.
        pad.standIn().remove();
    }

    @Test
    public void theTurboTabShowsTheSingleKeyAndAppliesIt() {
        ButtonView key = screen.addButton(pad, 1);
        SetScreen.openWindow(key);
        assertTrue(SetScreen.tapText(screen.activity.getString(R.string.tooble)));
        SetScreen.tapInWindow(R.id.apply_ll);
        // Applying from the turbo tab leaves turbo off but keeps the key the button was given.
        assertFalse(key.getAttribute().isHasTooble());
        assertEquals(1, key.getAttribute().getButtonOne());
    }
}
