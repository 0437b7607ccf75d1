/*
 * The start command (README): runs the app (PApplication, then the launcher ConnectionActivity)
 * under Robolectric, the app's host here, with the cloud server and a regular controller
 * stand-in up. It shows the first screen of a fresh install, the consent window; then, as a user
 * would, agrees, allows what the app asks for and waits for the scan list. Each screen is written
 * to target/ as a PNG and its texts are printed.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.soldeza.inputset.standin;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.cloud(new File("stubs/cloud-data").getAbsoluteFile());
        RegularController.install("Gamepad");

        ActivityController<ConnectionActivity> launcher = Robolectric.buildActivity(ConnectionActivity.class).setup();
        launcher.windowFocusChanged(true);
        Phone.settle(2000);
        show("start-1-first-screen", "The first screen");

        // The user agrees, lets the app show over other apps (in the system settings the app
        // opens) and allows what it asks for.
        Phone.tap(R.id.btn_sure);
        Phone.settle(500);
        if (Phone.tap(R.id.button1)) {
            launcher.pause();
            ShadowSettings.setCanDrawOverlays(true);
            launcher.resume();
        }
        for (int i = 0; i < 5; i++) {
            Phone.settle(300);
            Phone.allowRequestedPermissions(launcher.get());
        }
        // Pulls the scan list down to look for controllers, allows the scan, and pulls again.
        for (int pull = 0; pull < 2; pull++) {
            Phone.pullToRefresh(launcher.get().findViewById(R.id.swipe_refresh));
            Phone.settle(1000);
            Phone.allowRequestedPermissions(launcher.get());
        }
        Phone.settle(3000);
        show("start-2-after-consent", "After consent");
        launcher.pause().stop().destroy();
    }

    private static void show(String name, String title) throws Exception {
        File png = new File("target/" + name + ".png");
        Phone.screenshot(png);
        System.out.println("== " + title + " (" + png.getPath() + ")");
        for (String text : Phone.texts()) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
