package com.soldeza.inputset.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.util.BlueToothHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ConcurrentModificationException;

/**
 * BlueToothService as the launcher starts it: it turns the controller's link into the app's
 * broadcasts, relinks the saved controller in the background, and leaves the controller in its
 * normal mode when the system stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothServiceTest {
    private static final String NAME = "Gamepad";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void theLinkReachesTheLauncherAsBroadcasts() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        // Launching starts the service, so it is running before any link is made.
        assertNotNull(Phone.service(BlueToothService.class));
        assertTrue(AppRun.connect(activity, NAME));
        // connectionSuccess is expected exactly once by the time the device info broadcast has
        // gone out.
        assertTrue(Phone.waitFor(() -> broadcasts("com.soldeza.inputset.updateDeviceInfo") == 1, 2000));
        assertEquals(1, broadcasts("com.soldeza.inputset.connectionSuccess"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.has_connect_rl).getVisibility());

        // Switched off: the launcher is told and goes back to its scan.
        pad.standIn().remove();
        assertTrue(Phone.waitFor(() -> broadcasts("com.soldeza.inputset.connectionDefualt") == 1, 2000));
        // Gives the launcher time to act on the broadcast before its views are checked.
        Phone.settle(100);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.has_connect_rl).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh).getVisibility());
        // The header reads as at start.
        assertEquals(activity.getString(R.string.tip_disconnection), ((TextView) activity.findViewById(R.id.txt_connection_status)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.connect_model_text).getVisibility());
        // The status and settings icons are back to their disconnected images.
        assertEquals(R.mipmap.img_disconnection, shadowOf(((ImageView) activity.findViewById(R.id.img_connection_status)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.icon_dicconnect_set, shadowOf(((ImageView) activity.findViewById(R.id.set_icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void thePairedControllerSwitchedOnAgainIsRelinkedWhileTheAppIsInTheBackground() {
        RegularController pad = RegularController.install(NAME);
        ActivityController<ConnectionActivity> launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), NAME));
        assertTrue(Phone.waitFor(() -> pad.standIn().getDevice().isConnected(), 5000));
        // Pausing the launcher puts the app in the background, the state in which the service
        // relinks.
        launcher.pause();
        pad.standIn().remove();
        assertTrue(Phone.waitFor(() -> !BlueToothHelper.getInstance().isConnection(), 2000));
        // 0x91 frames so far, counted so a frame sent after the relink can be told apart.
        int reads = pad.standIn().received(0x91).size();

        pad.standIn().switchOn();
        // The service waits 2 s for the system link to settle.
        Phone.settle(1500);
        // At 1.5 s, still under the 2 s wait, there is no link yet.
        assertFalse(BlueToothHelper.getInstance().isConnection());
        // Within 5 s more, the link is back and the app has sent a new 0x91 frame.
        assertTrue(Phone.waitFor(() -> BlueToothHelper.getInstance().isConnection()
                && pad.standIn().received(0x91).size() > reads, 5000));
    }

    @Test
    public void whileTheAppIsInFrontTheServiceLeavesTheRelinkToTheUser() {
        RegularController pad = RegularController.install(NAME);
        ActivityController<ConnectionActivity> launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), NAME));
        assertTrue(Phone.waitFor(() -> pad.standIn().getDevice().isConnected(), 5000));
        pad.standIn().remove();
        assertTrue(Phone.waitFor(() -> !BlueToothHelper.getInstance().isConnection(), 2000));

        pad.standIn().switchOn();
        // 3 s is past the service's 2 s wait, yet with the launcher in front no link is made.
        Phone.settle(3000);
        assertFalse(BlueToothHelper.getInstance().isConnection());
    }

    @Test
    public void theServiceStoppedByTheSystemPutsTheControllerBackInNormalMode() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        Phone.settle(300);
        // 0x1E frames sent so far, so the stop can be shown to add one.
        int normalModes = pad.standIn().received(0x1E).size();

        RuntimeEnvironment.getApplication().stopService(new Intent(activity, BlueToothService.class));
        Phone.settle(300);
        // The service is gone and has sent another 0x1E frame to the controller.
        assertTrue(Phone.service(BlueToothService.class) == null);
        assertTrue(pad.standIn().received(0x1E).size() > normalModes);
    }

    /** How many broadcasts of action the app sent (its Bluetooth threads send some meanwhile). */
    private static int broadcasts(String action) {
        // The whole count restarts whenever the list changes during iteration, so the result comes
        // from one full pass.
        while (true) {
            try {
                int count = 0;
                for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                    if (action.equals(intent.getAction())) {
                        count++;
                    }
                }
                return count;
            } catch (ConcurrentModificationException e) {
                // Counted again.
            }
        }
    }
}
