package com.soldeza.inputset.host.activity;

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
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beginner tutorial of a host controller. */
@RunWith(RobolectricTestRunner.class)
public class HostGlideActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        HostController.install();
    }

    /** Connects the host controller and opens its settings screen with the gear. */
    private static CKSimplifiedActivity openHostScreen() {
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        // Waits up to 3000 ms for the back image to become visible, which these tests take as the
        // sign that the connection finished; the 300 ms settle then lets pending UI work run
        // before the gear is clicked.
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        Phone.settle(300);
        launcher.findViewById(R.id.set_icon).performClick();
        // Robolectric records started intents instead of launching them, so the test reads the
        // recorded intent and builds the next activity itself, with setup() taking it through
        // create, start and resume.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CKSimplifiedActivity.class.getName(), intent.getComponent().getClassName());
        CKSimplifiedActivity screen = Robolectric.buildActivity(CKSimplifiedActivity.class, intent).setup().get();
        // Gives the new settings screen time for its delayed work, including starting the tutorial
        // that the first test looks for.
        Phone.settle(700);
        return screen;
    }

    /** The resource name of the picture an image view shows. */
    private static String picture(HostGlideActivity glide, int id) {
        ImageView view = glide.findViewById(id);
        // The shadow drawable remembers the resource id it was loaded from, and
        // getResourceEntryName turns that id into a name such as simplify_guide_en_2, so
        // assertions compare readable names instead of ids.
        return glide.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theHostScreenOpensTheTutorialOnceAndItsPicturesAdvance() {
        CKSimplifiedActivity screen = openHostScreen();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(HostGlideActivity.class.getName(), intent.getComponent().getClassName());
        // Opening the tutorial automatically has set the tag to 1, which is what keeps the second
        // test's screen from opening it again.
        assertEquals(1, PrefsUtils.getHostTutorialAutoTag());
        HostGlideActivity glide = Robolectric.buildActivity(HostGlideActivity.class, intent).setup().get();
        assertEquals("simplify_guide_en_1", picture(glide, R.id.host_glide_img));

        // A picture every 3 s, or at once on a tap.
        Phone.settle(3000);
        // One 3000 ms interval moves picture 1 to picture 2; the tap below moves straight to
        // picture 3 without waiting.
        assertEquals("simplify_guide_en_2", picture(glide, R.id.host_glide_img));
        glide.findViewById(R.id.host_glide_img).performClick();
        assertEquals("simplify_guide_en_3", picture(glide, R.id.host_glide_img));
        // The last two show the features in landscape; past them the tutorial closes.
        Phone.settle(7 * 3000);
        // Seven more 3 s intervals after picture 3 land on the tenth picture, the first one in the
        // landscape view, which is now visible.
        assertEquals(View.VISIBLE, glide.findViewById(R.id.horizontal_host_glide_img).getVisibility());
        assertEquals("host_glide_en_016", picture(glide, R.id.horizontal_host_glide_img));
        glide.findViewById(R.id.horizontal_host_glide_img).performClick();
        // A tap on the landscape view shows the last picture, and one more 3000 ms interval after
        // it finishes the activity.
        assertEquals("host_glide_en_017", picture(glide, R.id.horizontal_host_glide_img));
        Phone.settle(3000);
        assertTrue(glide.isFinishing());
    }

    @Test
    public void theHostScreenOpensNoTutorialOnceItHasBeenShown() {
        PrefsUtils.setHostTutorialAutoTag(1);
        CKSimplifiedActivity screen = openHostScreen();
        // With the tag already at 1 before the screen opens, the settings screen records no
        // started activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theMoreMenusTutorialEntryOpensItForAHostController() {
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        // The More button opens a menu; the 200 ms settle lets it appear before its tutorial entry
        // is tapped by id.
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_beginner_tutorial);
        assertEquals(HostGlideActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhonesLanguagePicksThePictures() {
        // Each row holds the locale qualifiers, the expected first portrait picture and the
        // expected last landscape picture; fr falls back to the English pictures and zh-rTW uses
        // the hk set.
        String[][] cases = {{"en-rUS", "simplify_guide_en_1", "host_glide_en_017"},
                {"zh-rCN", "simplify_guide_cn_1", "host_glide_17_chs"}, {"zh-rTW", "simplify_guide_hk_1", "host_glide_17_hk"},
                {"ja", "simplify_guide_jp_1", "host_glide_jp_017"}, {"ko", "simplify_guide_kr_1", "host_glide_kr_017"},
                {"de", "simplify_guide_de_1", "host_glide_de_017"}, {"fr", "simplify_guide_en_1", "host_glide_en_017"}};
        for (String[] c : cases) {
            // New qualifiers apply to activities built afterwards, so each pass builds a fresh
            // HostGlideActivity.
            RuntimeEnvironment.setQualifiers(c[0]);
            HostGlideActivity glide = Robolectric.buildActivity(HostGlideActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HostGlideActivity.class)).setup().get();
            // The locale is passed as the assertion message, so a failure names the row that
            // broke.
            assertEquals(c[0], c[1], picture(glide, R.id.host_glide_img));
            // Tapped through to the last picture.
            for (int i = 0; i < 9; i++) {
                // From picture 1, nine taps reach the tenth picture, the first landscape one, just
                // as seven timed steps after picture 3 do in the first test.
                glide.findViewById(R.id.host_glide_img).performClick();
            }
            // One tap on the landscape view then reaches the last picture, whose name carries the
            // locale's suffix.
            glide.findViewById(R.id.horizontal_host_glide_img).performClick();
            assertEquals(c[0], c[2], picture(glide, R.id.horizontal_host_glide_img));
        }
    }
}
