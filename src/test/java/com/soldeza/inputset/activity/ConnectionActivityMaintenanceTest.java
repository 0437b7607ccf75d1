/*
 * Checks the two maintenance paths of ConnectionActivity. The factory reset test connects a
 * RegularController, puts it in storage slot 2 and confirms the reset from the more menu. It then
 * checks the frame the controller received and the slot read back afterwards. The update tests
 * write app_versions.json into the folder StandIns.cloud serves, launch, and let the start-up
 * check run. They then look at the dialog, toast or finish it leads to.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.ZXBTHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher's maintenance entries: the factory reset of the connected controller and the app
 * update check against the cloud stand-in's app versions (this build is version code 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityMaintenanceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root of this test's cloud folder, made fresh for each test.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        data = tmp.newFolder("cloud");
        // files/ holds the apk that each version entry names.
        new File(data, "files").mkdirs();
        StandIns.cloud(data);
    }

    /**
     * Writes one version entry and its apk file; force 1 makes the update required and 0 optional.
     * For (2, "2.0", ...) the entry's file is InputSet2.0.apk.
     */
    private void appVersion(int code, String name, String description, int force) throws Exception {
        // Four bytes starting with the zip signature, enough for the file to exist; nothing here
        // installs it.
        Files.write(new File(data, "files/InputSet" + name + ".apk").toPath(), new byte[]{'P', 'K', 3, 4});
        Files.write(new File(data, "app_versions.json").toPath(), ("[{\"version_code\":" + code + ",\"version_name\":\"" + name
                + "\",\"description\":\"" + description + "\",\"is_force\":" + force + ",\"file\":\"InputSet" + name + ".apk\"}]")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** Taps the menu button and, in the menu it opens, the entry id. */
    private static void menu(ConnectionActivity activity, int id) {
        activity.findViewById(R.id.btn_more).performClick();
        // Runs the click's posted work so the menu is showing before its entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Phone.tap(id));
        Phone.settle(300);
    }

    @Test
    public void factoryResetFromTheMenuResetsTheController() throws Exception {
        RegularController controller = RegularController.install("Gamepad");
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, "Gamepad"));
        // The layout in slot 2 is the one in use, as a save on the key-map screen leaves it.
        ZXBTHelper.getInstance().changeModel("1", 2);
        // Reads the controller's state back, so the device model reports slot 2 before the reset.
        ZXBTHelper.getInstance().getButtonMode(128);
        assertTrue(Phone.waitFor(() -> BlueToothHelper.getInstance().getDevice().getStorge_model() == 2, 3000));

        menu(activity, R.id.btn_restore_factory);
        assertTrue(Phone.tap(R.id.btn_sure));

        assertTrue(Phone.waitFor(() -> Phone.toasted(activity.getString(R.string.recover_success)), 3000));
        // Exactly one reset command must arrive; a repeated send would show as two.
        List<int[]> resets = controller.standIn().received(CodeHelper.CODE_RECOVER);
        assertEquals(1, resets.size());
        int[] frame = resets.get(0);
        // Bytes 4 to 7 of the frame are compared with what the reset must send.
        assertArrayEquals(new int[]{0x03, 0xdf, 0xa9, 0x01}, Arrays.copyOfRange(frame, 4, 8));
        // Reads the state again; after the reset the storage slot is 0.
        ZXBTHelper.getInstance().getButtonMode(128);
        assertTrue(Phone.waitFor(() -> BlueToothHelper.getInstance().getDevice().getStorge_model() == 0, 3000));
    }

    @Test
    public void aNewerAppVersionIsOfferedOnStart() throws Exception {
        appVersion(2, "2.0", "Faster scans.", 0);

        ConnectionActivity activity = AppRun.launch().get();
        // One second for the start-up version check to fetch the list and show its dialog.
        Phone.settle(1000);

        assertTrue(Phone.texts().contains("Faster scans."));
        assertTrue(Phone.tap(R.id.btn_update));
        // The update button opens the store page of this package.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.soldeza.inputset", store.getDataString());
    }

    @Test
    public void theSameVersionIsOfferedNothingOnStartAndIsLatestFromTheMenu() throws Exception {
        appVersion(1, "1.0", "The first release.", 0);

        ConnectionActivity activity = AppRun.launch().get();
        Phone.settle(1000);
        assertFalse(Phone.texts().contains("The first release."));
        // Only the activity's own window is present, so no update dialog opened.
        assertEquals(1, Phone.windows().size());

        menu(activity, R.id.btn_app_update);

        assertTrue(Phone.waitFor(() -> Phone.toasted(activity.getString(R.string.is_new)), 3000));
        assertFalse(Phone.texts().contains("The first release."));
    }

    @Test
    public void refusingAForcedUpdateClosesTheApp() throws Exception {
        appVersion(3, "3.0", "Needed by the new firmware.", 1);

        ConnectionActivity activity = AppRun.launch().get();
        Phone.settle(1000);
        // A forced update shows the sign_out text in its dialog.
        assertTrue(Phone.texts().contains(activity.getString(R.string.sign_out)));

        assertTrue(Phone.tap(R.id.cancle_update));
        Phone.settle(100);

        // Refusing a required update finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
