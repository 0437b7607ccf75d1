/*
 * Starts AboutActivity, DemoActivity and BluetoothActivity straight from Intents on top of a
 * launched ConnectionActivity, and opens the feedback window by calling the launcher's more()
 * directly. Each test launches the app, after installing a controller where one is needed, and
 * start() pauses the launcher, builds the screen and then stops the launcher, so the lifecycle
 * follows one screen covering another. Checks read TextViews through the two text() helpers,
 * RecyclerView adapters, files under Config's folders, and BlueToothHelper's connection state.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens nothing in the app opens (DemoActivity, AboutActivity, BluetoothActivity), started
 * with an Intent as the app starts its other screens, over the launcher and the stand-ins; and
 * the feedback window, whose only entry is the launcher's more() popup, which nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {
    /**
     * Set by each test before start(), which reads it; it is null until then.
     */
    private ActivityController<ConnectionActivity> launcher;

    @Before
    public void reset() throws Exception {
        AppState.reset();
    }

    private <T extends android.app.Activity> T start(Class<T> screen) {
        // Pause before the new screen comes up and stop after, the order Android uses when one
        // activity covers another.
        launcher.pause();
        T activity = Robolectric.buildActivity(screen, new Intent(launcher.get(), screen)).setup().get();
        launcher.stop();
        // Lets the new screen's posted work run before the test reads it.
        Phone.settle(300);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a TextView inside a list item's view rather than an activity.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheAppVersionAndTheConnectedController() {
        RegularController.install("Gamepad One");
        launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), "Gamepad One"));
        Phone.settle(500);

        AboutActivity about = start(AboutActivity.class);

        assertEquals("1.0", text(about, R.id.txt_version));
        assertEquals("Gamepad One", text(about, R.id.txt_name));
        // Compared with what BlueToothHelper holds, not with fixed values.
        assertEquals(BlueToothHelper.getInstance().getDevice().getVid(), text(about, R.id.txt_vid));
        assertEquals(BlueToothHelper.getInstance().getDevice().getPid(), text(about, R.id.txt_pid));
        assertEquals(BlueToothHelper.getInstance().getDevice().getVersion(), text(about, R.id.txt_ota_version));
        // Guards against both sides being empty, which would let the equalities above pass without
        // showing anything.
        assertFalse(text(about, R.id.txt_vid).isEmpty());
    }

    @Test
    public void aboutWithNoControllerShowsTheAppVersionOnly() {
        launcher = AppRun.launch();

        AboutActivity about = start(AboutActivity.class);

        // With nothing connected, the name and vid fields both show the disconnect string.
        String disconnected = about.getString(R.string.disconnect);
        assertEquals("1.0", text(about, R.id.txt_version));
        assertEquals(disconnected, text(about, R.id.txt_name));
        assertEquals(disconnected, text(about, R.id.txt_vid));
    }

    @Test
    public void theDemoGridListsTheStoredConfigsAndDeletesOne() throws IOException {
        launcher = AppRun.launch();
        List<File> stored = new ArrayList<>();
        // Each name gets a folder under CLOUDTOTALDATA holding background.png and data.txt, and a
        // zip of the same name under CLOUDZIP; stored keeps all four files so the count below
        // shows exactly what was deleted.
        for (String name : new String[]{"1700000000001", "1700000000002"}) {
            File folder = new File(Config.CLOUDTOTALDATA + name);
            folder.mkdirs();
            new File(folder, "background.png").createNewFile();
            new File(folder, "data.txt").createNewFile();
            File zip = new File(Config.CLOUDZIP + name + ".zip");
            // The CLOUDZIP folder may not exist yet.
            zip.getParentFile().mkdirs();
            zip.createNewFile();
            stored.add(folder);
            stored.add(zip);
        }

        DemoActivity demo = start(DemoActivity.class);
        RecyclerView grid = demo.findViewById(R.id.recyclerview);
        // The two configs and the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());
        // The test expects grid position 0 to show the first folder that listFiles returns.
        String first = new File(Config.CLOUDTOTALDATA).listFiles()[0].getName();

        // The long press on the item's image brings up its delete control, which the next tap
        // uses.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performLongClick();
        Phone.settle(100);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        Phone.settle(100);

        // One config left plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(new File(Config.CLOUDTOTALDATA + first).exists());
        assertFalse(new File(Config.CLOUDZIP + first + ".zip").exists());
        // Two of the four files must remain: the other config's folder and zip.
        int left = 0;
        for (File file : stored) {
            left += file.exists() ? 1 : 0;
        }
        assertEquals(2, left);
    }

    @Test
    public void theBluetoothScreenFindsTheControllerAndPairsIt() {
        RegularController controller = RegularController.install("Gamepad One");
        launcher = AppRun.launch();

        BluetoothActivity screen = start(BluetoothActivity.class);
        RecyclerView scanned = screen.findViewById(R.id.has_scanle_recyclerview);
        RecyclerView connected = screen.findViewById(R.id.has_connect_recyclerview);
        // Scanning must list the one controller within 3 s.
        assertTrue(Phone.waitFor(() -> scanned.getAdapter().getItemCount() == 1, 3000));
        Phone.settle(100);
        // Tapping the scanned item starts pairing, which is given up to 10 s.
        scanned.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_rl).performClick();

        assertTrue(Phone.waitFor(() -> connected.getAdapter().getItemCount() == 1, 10000));
        Phone.settle(100);
        assertTrue(BlueToothHelper.getInstance().isConnection());
        assertEquals(StandIns.REGULAR_MAC, BlueToothHelper.getInstance().getDevice().getAddress());
        assertEquals("Gamepad One", text(connected.findViewHolderForAdapterPosition(0).itemView, R.id.device_name));
        // A paired device leaves the scanned list.
        assertEquals(0, scanned.getAdapter().getItemCount());
        // The app read the controller's identity over the link.
        assertFalse(controller.standIn().received(0x91).isEmpty());
    }

    @Test
    public void theMoreMenusFeedbackEntryShowsTheFeedbackWindow() {
        launcher = AppRun.launch();
        ConnectionActivity activity = launcher.get();

        activity.more();
        Phone.settle(100);
        assertTrue(Phone.tap(R.id.btn_opinion));
        Phone.settle(100);

        assertTrue(Phone.texts().contains("Feedback"));
        // The launcher's window is dimmed to alpha 0.5 while the feedback window shows, and back
        // to 1 once it closes.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
        assertTrue(Phone.tap(R.id.sure));
        Phone.settle(100);
        // The window's "OK" text being gone shows it closed.
        assertFalse(Phone.texts().contains("OK"));
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
