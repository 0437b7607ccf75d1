/*
 * Drives the beginner tutorial under Robolectric: each test resets app state and installs a
 * controller named "Gamepad", then either connects it through the launcher or builds GlideActivity
 * directly. The connect helper waits for the back image to show as the sign the connection
 * finished. The first test follows the launcher's started intent, steps the pages by taps and A
 * presses, and checks the "GLIDE_1" preference that keeps the tutorial from opening a second time.
 * page() turns the fourteen page views into a 1-based index, and the language test switches
 * resource qualifiers before each build to see which first picture loads.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The beginner tutorial of a regular controller. */
@RunWith(RobolectricTestRunner.class)
public class GlideActivityTest {
    /**
     * Index i holds page i + 1, so page() returns 1 to 14; the order must follow the tutorial's
     * pages.
     */
    private static final int[] PAGES = {R.id.home_glide_rl, R.id.home_glide_r2, R.id.home_glide_r3, R.id.home_glide_r4,
            R.id.home_glide_r5, R.id.home_glide_r6, R.id.home_glide_r7, R.id.home_glide_r8, R.id.home_glide_r9,
            R.id.home_glide_r10, R.id.home_glide_r11, R.id.home_glide_r12, R.id.home_glide_r13, R.id.home_glide_r14};
    /**
     * NEXT[i] is the icon tapped to leave page i + 1. Slot 6 holds 0 because page 7 moves on only
     * with the A button, and the array ends at page 12 because page 13 also waits for A.
     */
    private static final int[] NEXT = {R.id.glide_click_icon_1, R.id.glide_click_icon_2, R.id.glide_click_icon_3,
            R.id.glide_click_icon_4, R.id.glide_click_icon_5, R.id.glide_click_icon_6, 0, R.id.glide_click_icon_8,
            R.id.glide_click_icon_9, R.id.glide_click_icon_10, R.id.glide_click_icon_11, R.id.glide_click_icon_12};
    /**
     * The button number that pressA passes to pressButton and releaseButton.
     */
    private static final int BUTTON_A = 1;

    private RegularController pad;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        pad = RegularController.install("Gamepad");
    }

    private static ConnectionActivity connect() {
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, "Gamepad"));
        // waitFor gives up after 3000 ms, and the assert then fails the test.
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        // Lets posted work run before callers read the started intents or the screen.
        Phone.settle(100);
        return launcher;
    }

    /** The page shown: the only visible one. */
    private static int page(GlideActivity glide) {
        // Stays -1 when no page is visible, so a blank tutorial fails the page checks instead of
        // passing.
        int shown = -1;
        for (int i = 0; i < PAGES.length; i++) {
            if (glide.findViewById(PAGES[i]).getVisibility() == View.VISIBLE) {
                // A second visible page fails here: exactly one page may show at a time.
                assertEquals(-1, shown);
                shown = i + 1;
            }
        }
        return shown;
    }

    /** Presses and releases the controller's A button. */
    private void pressA() {
        // Each step settles 100 ms so the app handles the press before the release, and the
        // release before the caller checks the page.
        pad.pressButton(BUTTON_A);
        Phone.settle(100);
        pad.releaseButton(BUTTON_A);
        Phone.settle(100);
    }

    @Test
    public void theFirstConnectionOpensTheTutorialWhosePagesTheControllerAdvances() {
        ConnectionActivity launcher = connect();
        // Reusing the launcher's intent gives GlideActivity whatever extras the launcher put in
        // it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GlideActivity.class.getName(), intent.getComponent().getClassName());
        // The launcher has already stored 1 when it starts the tutorial; the second test presets
        // this value to stop it.
        assertEquals(1, Prefs.getInstance().getInt("GLIDE_1", 0));
        ActivityController<GlideActivity> controller = Robolectric.buildActivity(GlideActivity.class, intent).setup();
        GlideActivity glide = controller.get();
        Phone.settle(100);
        assertEquals(1, page(glide));

        // Pages 7 and 13 wait for the controller's A button; the others for a tap.
        for (int i = 0; i < 6; i++) {
            // The six taps on NEXT[0] to NEXT[5] take page 1 to page 7.
            glide.findViewById(NEXT[i]).performClick();
        }
        assertEquals(7, page(glide));
        // Page 7's icon ignores the tap; only the A press below moves on.
        glide.findViewById(R.id.glide_click_icon_7).performClick();
        assertEquals(7, page(glide));
        pressA();
        assertEquals(8, page(glide));
        // NEXT[7] to NEXT[11] take page 8 to page 13.
        for (int i = 7; i < NEXT.length; i++) {
            glide.findViewById(NEXT[i]).performClick();
        }
        assertEquals(13, page(glide));
        pressA();
        assertEquals(14, page(glide));

        // Counted before leaving, so the later check counts only the frame sent on leaving and
        // ignores any the connection sent earlier.
        int normal = pad.standIn().received(CodeHelper.CODE_NORMAL_MODE).size();
        glide.findViewById(R.id.glide_click_back_14).performClick();
        assertTrue(glide.isFinishing());
        // Robolectric does not tear down a finishing activity by itself, so the lifecycle is
        // driven here; the count check after it needs the teardown to have run.
        controller.pause().stop().destroy();
        Phone.settle(200);
        // Leaving puts the controller back in its normal mode.
        assertEquals(normal + 1, pad.standIn().received(CodeHelper.CODE_NORMAL_MODE).size());
    }

    @Test
    public void theTutorialOpensOnlyUntilItHasBeenShown() {
        // With the tutorial marked shown, the connection must start no activity at all, so the
        // next started activity is null.
        Prefs.getInstance().saveInt("GLIDE_1", 1);
        ConnectionActivity launcher = connect();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void thePhonesLanguagePicksThePictures() {
        // Each pair is a qualifier and the drawable entry name expected for the first picture,
        // e.g. "fr" falls back to the English picture and "zh-rTW" gets the "_hk" one.
        String[][] cases = {{"en-rUS", "glide_img_1_en"}, {"zh-rCN", "glide_img_1"}, {"zh-rTW", "glide_img_1_hk"},
                {"ja", "glide_img_1_jp"}, {"ko", "glide_img_1_kr"}, {"fr", "glide_img_1_en"}};
        for (String[] c : cases) {
            // Set before the build so the new activity's resources use this configuration.
            RuntimeEnvironment.setQualifiers(c[0]);
            GlideActivity glide = Robolectric.buildActivity(GlideActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), GlideActivity.class)).setup().get();
            ImageView first = glide.findViewById(R.id.home_glide_img_1);
            // The resource id the drawable was loaded from, turned into an entry name below; the
            // qualifier is the failure message.
            int shown = shadowOf(first.getDrawable()).getCreatedFromResId();
            assertEquals(c[0], c[1], glide.getResources().getResourceEntryName(shown));
        }
    }
}
