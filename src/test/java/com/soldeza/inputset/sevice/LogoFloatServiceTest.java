package com.soldeza.inputset.sevice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The floating logo: LogoFloatService as BaseActivity starts it when the app goes to the
 * background and stops it when the app comes back, with the regular controller stand-in
 * connected; and the overlays keeping out of the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoFloatServiceTest {
    private RegularController controller;
    private ActivityController<ConnectionActivity> launcher;

    /**
     * The connect must succeed before any test runs, because the last step of the second test
     * shows that without a controller there is no logo.
     */
    @Before
    public void setUp() throws Exception {
        AppState.reset();
        controller = RegularController.install("Pad");
        launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), "Pad"));
    }

    @After
    public void tearDown() {
        controller.standIn().remove();
    }

    /** The logo's window, or null. */
    private static View logo() {
        // Returns the root of the first window holding a view with the logo id. A null result
        // means no logo window is attached, whatever else is on screen.
        for (View root : Phone.windows()) {
            if (root.findViewById(R.id.logo) != null) {
                return root;
            }
        }
        return null;
    }

    @Test
    public void theLogoShowsWhileTheAppIsInTheBackgroundAndGoesWhenItComesBack() {
        assertNull(logo());

        // Sending the app home is what starts the service. The service is checked before the
        // window, so a failure tells which of the two is missing.
        AppRun.home(launcher);
        assertNotNull(Phone.service(LogoFloatService.class));
        assertNotNull(logo());

        AppRun.back(launcher);
        assertNull(Phone.service(LogoFloatService.class));
        assertNull(logo());
    }

    @Test
    public void theOverlaysShowOnlyOverOtherApps() {
        // The hot keys do nothing while the app is in front.
        controller.hotKeyOverlay();
        // Each hot key is followed by 400 ms of settling, so the press is handled before the next
        // one and before the asserts read the overlays' state.
        Phone.settle(400);
        controller.hotKeyHelp();
        Phone.settle(400);
        assertFalse(FloatHelper.getInstance().isShow());
        assertFalse(HelpHelper.getInstance().isShow());

        // An editor left open over a game closes when the app comes back, the logo with it.
        AppRun.home(launcher);
        controller.hotKeyOverlay();
        assertTrue(Phone.waitFor(() -> FloatHelper.getInstance().isShow(), 2000));
        AppRun.back(launcher);
        assertFalse(FloatHelper.getInstance().isShow());
        assertNull(logo());

        // Without a controller there is no logo.
        controller.standIn().remove();
        // Going home only after BlueToothHelper reports no connection, within up to 3 seconds,
        // makes the final null check about the missing controller and not about timing.
        assertTrue(Phone.waitFor(() -> !BlueToothHelper.getInstance().isConnection(), 3000));
        AppRun.home(launcher);
        assertNull(logo());
    }
}
