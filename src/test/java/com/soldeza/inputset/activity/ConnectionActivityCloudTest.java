/*
 * Drives ConnectionActivity's cloud grid end to end. CloudShelf writes zipped configurations and
 * their entries into a temporary folder, and StandIns.cloud serves that folder. The test installs
 * and connects a controller through AppRun, waits on the grid's adapter, and inspects what the app
 * unpacked under Config.FILE_CLOUD_ADAPTER. The cases cover filtering by vid/pid, a zip under the
 * wrong key, a refresh with changed, withdrawn and new entries, and taps on regular and host
 * entries. Every test starts from AppState.reset and emptied cloud folders, since the app's
 * folders outlive a single test.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.activity.CKSimplifiedActivity;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The launcher's cloud grid: the official configurations the cloud stand-in lists for the
 * connected controller, downloaded, unzipped and shown; a tap on one opens the screen that applies
 * it. Native graphics: the grid loads each icon from its file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectionActivityCloudTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Writes into the same folder StandIns.cloud is given, so every zip or entry it adds is what
     * the app fetches next.
     */
    private CloudShelf shelf;

    @Before
    public void setUp() throws Exception {
        // The reset comes first, then clearPhone, so downloads from an earlier test cannot satisfy
        // this test's file checks.
        AppState.reset();
        CloudShelf.clearPhone();
        File data = tmp.newFolder("cloud");
        shelf = new CloudShelf(data);
        // Points the cloud at this test's folder. The shelf can change the contents at any time,
        // and the next fetch sees the change.
        StandIns.cloud(data);
    }

    /**
     * The tests read this grid's adapter count rather than its child views, since children exist
     * only once they are laid out.
     */
    private static RecyclerView grid(ConnectionActivity activity) {
        return activity.findViewById(R.id.cloud_recyclerview);
    }

    /**
     * Reads a whole file as UTF-8, and throws if the app has not unpacked it.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void connectingDownloadsAndShowsTheControllersOfficialConfigs() throws Exception {
        shelf.zip("racer", "Racer", Config.ENCRYPTION);
        shelf.zip("shooter", "Shooter", Config.ENCRYPTION);
        // Both entries carry the connected controller's vid/pid, so the grid should hold exactly
        // these two.
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500001", "racer", "Racer", "", "H");
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500002", "shooter", "Shooter", "", "H");
        // Another controller's configuration.
        shelf.official("cloud", 0x1001, 0x0001, "500003", "racer", "Other", "", "H");
        RegularController.install("Gamepad");
        ConnectionActivity activity = AppRun.launch().get();

        assertTrue(AppRun.connect(activity, "Gamepad"));

        // A count of 2 only proves both entries arrived. The settle after it lets the items bind
        // their text and icons.
        assertTrue(Phone.waitFor(() -> grid(activity).getAdapter().getItemCount() == 2, 5000));
        Phone.settle(200);
        // The item text as the grid shows it: the game name, then a space.
        assertTrue(Phone.texts().contains("Racer "));
        assertTrue(Phone.texts().contains("Shooter "));
        assertFalse(Phone.texts().contains("Other "));
        // Each zip lands in the folder of its share code and opens there into the folder it holds.
        assertTrue(new File(Config.FILE_CLOUD_ADAPTER + "500001/racer.zip").isFile());
        assertTrue(read(Config.FILE_CLOUD_ADAPTER + "500001/racer/data.txt").contains("\"Racer\""));
        assertTrue(new File(Config.FILE_CLOUD_ADAPTER + "500002/shooter/icon.png").isFile());
        // The filtered entry is never downloaded, so there is no folder for its share code.
        assertFalse(new File(Config.FILE_CLOUD_ADAPTER + "500003").exists());
    }

    @Test
    public void aConfigThatDoesNotOpenWithTheAppsKeyIsLeftOutAndItsFolderRemoved() throws Exception {
        shelf.zip("racer", "Racer", Config.ENCRYPTION);
        // Built with the app's key plus a suffix, so the app cannot open it with
        // Config.ENCRYPTION.
        shelf.zip("broken", "Broken", Config.ENCRYPTION + "-other");
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500001", "racer", "Racer", "", "H");
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500004", "broken", "Broken", "", "H");
        RegularController.install("Gamepad");
        ConnectionActivity activity = AppRun.launch().get();

        assertTrue(AppRun.connect(activity, "Gamepad"));

        assertTrue(Phone.waitFor(() -> grid(activity).getAdapter().getItemCount() == 1, 5000));
        // The longer settle gives a late item from the broken entry time to show; the count must
        // still be 1 afterwards.
        Phone.settle(500);
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertTrue(Phone.texts().contains("Racer "));
        // The folder the failed download went into is deleted, not left half-filled.
        assertFalse(new File(Config.FILE_CLOUD_ADAPTER + "500004").exists());
    }

    @Test
    public void pullingTheGridRefetchesChangedConfigsAndDeletesWithdrawnOnes() throws Exception {
        shelf.zip("racer", "Racer", Config.ENCRYPTION);
        shelf.zip("shooter", "Shooter", Config.ENCRYPTION);
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500001", "racer", "Racer", "", "H");
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500002", "shooter", "Shooter", "", "H");
        RegularController.install("Gamepad");
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, "Gamepad"));
        // First load, as in the first test, so the refresh below starts from two unpacked entries.
        assertTrue(Phone.waitFor(() -> grid(activity).getAdapter().getItemCount() == 2, 5000));
        Phone.settle(300);

        // The cloud replaces racer's zip (a new md5), withdraws shooter and adds puzzle.
        shelf.zip("racer", "Racer v2", Config.ENCRYPTION);
        // 500002 leaves configs.json, and puzzle arrives new under 500005.
        shelf.withdraw("500002");
        shelf.zip("puzzle", "Puzzle", Config.ENCRYPTION);
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500005", "puzzle", "Puzzle", "", "H");
        // The pull fetches configs.json again and compares what it lists with what is already on
        // the phone.
        Phone.pullToRefresh(activity.findViewById(R.id.cloud_freshlayout));

        // The puzzle icon proves the new entry was unpacked. With shooter withdrawn, the count
        // returns to 2 (racer and puzzle).
        assertTrue(Phone.waitFor(() -> new File(Config.FILE_CLOUD_ADAPTER + "500005/puzzle/icon.png").isFile()
                && grid(activity).getAdapter().getItemCount() == 2, 5000));
        Phone.settle(300);
        // racer's data.txt now carries the new game name, so the changed archive was downloaded
        // and unpacked again.
        assertTrue(read(Config.FILE_CLOUD_ADAPTER + "500001/racer/data.txt").contains("\"Racer v2\""));
        assertFalse(new File(Config.FILE_CLOUD_ADAPTER + "500002").exists());
        assertTrue(Phone.texts().contains("Puzzle "));
        assertFalse(Phone.texts().contains("Shooter "));

        // Nothing new or changed: the kept ones stay as they are, the withdrawn one goes.
        shelf.withdraw("500005");
        Phone.pullToRefresh(activity.findViewById(R.id.cloud_freshlayout));

        // Waits on both the removed folder and the count, since the folder goes and the grid
        // shrinks in separate steps.
        assertTrue(Phone.waitFor(() -> !new File(Config.FILE_CLOUD_ADAPTER + "500005").exists()
                && grid(activity).getAdapter().getItemCount() == 1, 5000));
        Phone.settle(300);
        assertTrue(Phone.texts().contains("Racer "));
        assertFalse(Phone.texts().contains("Puzzle "));
    }

    @Test
    public void tappingAnOfficialConfigOpensTheKeyMapScreenWithItsFiles() throws Exception {
        shelf.zip("racer", "Racer", Config.ENCRYPTION);
        // vh is "V" here where the other tests use "H"; the intent below carries it as phone_vh.
        shelf.official("cloud", RegularController.VID, RegularController.PID, "500001", "racer", "Racer", "", "V");
        RegularController.install("Gamepad");
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, "Gamepad"));
        assertTrue(Phone.waitFor(() -> grid(activity).getAdapter().getItemCount() == 1, 5000));
        Phone.settle(300);

        // The grid holds one item, so child 0 is racer.
        grid(activity).getChildAt(0).findViewById(R.id.item_layout).performClick();

        Intent intent = CloudShelf.opened(activity, SetActivity.class);
        assertNotNull(intent);
        // showType is 1 for an official configuration; the share grid opens the same screen with
        // 2.
        assertEquals(1, intent.getIntExtra("showType", 0));
        // Both paths point into the folder unpacked under the share code, and the background file
        // really exists.
        assertEquals(Config.FILE_CLOUD_ADAPTER + "500001/racer/data.txt", intent.getStringExtra("txtPath"));
        assertEquals(Config.FILE_CLOUD_ADAPTER + "500001/racer/background.png", intent.getStringExtra("bgPath"));
        assertTrue(new File(intent.getStringExtra("bgPath")).isFile());
        // Laid out upright.
        assertEquals("1", intent.getStringExtra("phone_vh"));
    }

    @Test
    public void tappingAHostConfigShowsItsRemarkThenOpensTheHostScreenOnIt() throws Exception {
        shelf.zip("arena", "Arena", Config.ENCRYPTION);
        // kind "kbs", with HostController's vid/pid and a remark, which the tap shows before
        // anything opens.
        shelf.official("kbs", HostController.VID, HostController.PID, "600001", "arena", "Arena", "Hold L1 to aim", "H");
        HostController.install();
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, HostController.NAME));
        assertTrue(Phone.waitFor(() -> grid(activity).getAdapter().getItemCount() == 1, 5000));
        Phone.settle(300);

        grid(activity).getChildAt(0).findViewById(R.id.item_layout).performClick();
        Phone.settle(200);
        assertTrue(Phone.texts().contains("Hold L1 to aim"));
        // button0 confirms the remark dialog, and only then does the host screen open.
        assertTrue(Phone.tap(R.id.button0));
        Phone.settle(200);

        Intent intent = CloudShelf.opened(activity, CKSimplifiedActivity.class);
        assertNotNull(intent);
        // enterType is 1, and txtPath is the unpacked data.txt, which must exist.
        assertEquals(1, intent.getIntExtra("enterType", 0));
        assertEquals(Config.FILE_CLOUD_ADAPTER + "600001/arena/data.txt", intent.getStringExtra("txtPath"));
        assertTrue(new File(intent.getStringExtra("txtPath")).isFile());
    }
}
