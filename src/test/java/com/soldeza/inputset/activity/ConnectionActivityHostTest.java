package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.host.activity.CKSimplifiedActivity;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The host (CK) controller through the connection screen: found by the scan, tapped, connected,
 * its features read by ConnectionActivity through SimplifyReadFeatureUtils, and the gear opening
 * the simplified host screen with them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityHostTest {

    @Test
    public void aScannedHostControllerConnectsAndTheGearOpensTheHostScreen() throws Exception {
        AppState.reset();
        // Set by the feature read this test waits for.
        ParmsUtil.isNewStepMacro = false;
        ParmsUtil.supportMaxSteps.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        Prefs.getInstance().saveInt("showUserAgreementCount", 1);
        HostController host = HostController.install();
        // ConnectionActivity starts it with startService, which Robolectric only records.
        Robolectric.buildService(BlueToothService.class).create();
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        RecyclerView scanned = activity.findViewById(R.id.has_scanle_recyclerview);
        RecyclerView connected = activity.findViewById(R.id.has_connect_recyclerview);
        waitFor(() -> scanned.getAdapter().getItemCount() == 1);

        layOut(scanned);
        scanned.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_rl).performClick();
        waitFor(() -> ParmsUtil.supportMaxSteps.size() == 4 && connected.getAdapter().getItemCount() == 1);

        assertEquals(2, BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
        assertEquals(0, scanned.getAdapter().getItemCount());
        assertTrue(ParmsUtil.isNewStepMacro);
        int max = HostController.MACRO_MAX_STEPS;
        assertEquals(Arrays.asList(max, max, max, max), ParmsUtil.supportMaxSteps);

        activity.findViewById(R.id.set_icon).performClick();
        Intent hostScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(CKSimplifiedActivity.class.getName(), hostScreen.getComponent().getClassName());
        int[] features = hostScreen.getIntArrayExtra("feature");
        assertNotNull(features);
        HostMenuBean rock = new HostMenuBean();
        HostMenuBean trigger = new HostMenuBean();
        HostMenuBean sensor = new HostMenuBean();
        ToolBean.getInstance().initFealtureTemp(features, rock, trigger, sensor);
        assertTrue(rock.isHasLeftRock() && rock.isHasRightRock());
        assertTrue(trigger.isHasLeftTrigger() && trigger.isHasRightTrigger());
        assertTrue(sensor.isHasSensor());
        // The feature menu and the one page of macro step limits.
        assertEquals(2, host.getStandIn().received(0xB0).size());
    }

    private static void layOut(RecyclerView view) {
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
    }

    /** Runs the main looper (and lets the helpers' own threads run) until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
