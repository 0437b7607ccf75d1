/*
 * Checks that a host controller's firmware is updated from the cloud's firmware list and refused
 * when the image does not belong to it. Each test points the cloud at a fresh folder listing one
 * host firmware, 1.06, and makes a HostOtaPath that keeps whatever image the controller receives.
 * serve must write the image before a page opens, because the page takes its checksum when it
 * opens. The tests then connect the controller through the launcher and wait for
 * FirmwareUpdateUtils to hold an otaBean. They then open an update page, tap update and confirm,
 * and check what reached ota.
 */
package com.soldeza.inputset.host.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.HostOtaPath;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.PrefsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/**
 * Firmware updates of a host (CK) controller: the update page the More menu and the host
 * screen's prompt open, its GUID check of the downloaded image and BleOtaManager sending the image
 * over the controller's OTA service; and the older update page (OtaUpdateActivity) that only the
 * launcher's unbound more() popup opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CkOtaUpdateActivityTest {
    /**
     * Where the marker C9 CE C6 CF stands in the image; the GUID follows 28 bytes after it, at
     * 0x70, where OtaUpdateActivity looks for it.
     */
    private static final int MARKER = 0x54;

    /**
     * Each test gets its own cloud directory, removed afterwards, so an image written by serve
     * never reaches another test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root of the cloud folder: firmware.json lists the firmware and files/ holds the images it
     * names.
     */
    private File data;
    /**
     * Receives the image sent to the controller; getImage stays null when no transfer ended, which
     * the refusal tests assert.
     */
    private HostOtaPath ota;

    @Before
    public void setUp() throws Exception {
        // Runs before the cloud is pointed at the new folder, so every test starts from what
        // AppState.reset leaves.
        AppState.reset();
        data = tmp.newFolder("cloud");
        // files/ must exist before serve writes into it, since Files.write does not create parent
        // directories.
        new File(data, "files").mkdirs();
        // The test assertions rely on this entry: the page must show "1.06" and "Host fix.", and
        // serve writes the image under the name host_0106.bin given in "file".
        Files.write(new File(data, "firmware.json").toPath(), ("[{\"vid\":\"2017\",\"pid\":\"2101\",\"version\":\"1.06\","
                + "\"version_remark\":\"Host fix.\",\"file\":\"host_0106.bin\"}]").getBytes(StandardCharsets.UTF_8));
        StandIns.cloud(data);
        // The first test expects the page to show 1.05 beside the offered 1.06.
        ota = new HostOtaPath(0x0105, 0);
    }

    /** A firmware image that carries guid where the update pages look for it. */
    private byte[] serve(byte[] guid) throws Exception {
        // A seed of 2 makes the 3000 random bytes the same on every run, so only the marker and
        // GUID bytes are set by the test.
        byte[] image = new byte[3000];
        new Random(2).nextBytes(image);
        image[MARKER] = (byte) 0xC9;
        image[MARKER + 1] = (byte) 0xCE;
        image[MARKER + 2] = (byte) 0xC6;
        image[MARKER + 3] = (byte) 0xCF;
        // MARKER + 28 = 0x54 + 0x1C = 0x70; the GUID overwrites guid.length random bytes from
        // there.
        System.arraycopy(guid, 0, image, MARKER + 28, guid.length);
        // Written under the file name firmware.json lists; the image is returned so a test can
        // compare it with what ota received.
        Files.write(new File(data, "files/host_0106.bin").toPath(), image);
        return image;
    }

    /** Connects the host controller from the launcher and opens the update page from the More menu. */
    private CkOtaUpdateActivity openUpdatePage() {
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        // Waits up to 5000 ms until the firmware lookup has filled otaBean and back_img shows,
        // since the More menu's update entry is used only after that.
        assertTrue(Phone.waitFor(() -> FirmwareUpdateUtils.getInstance().otaBean != null
                && launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 5000));
        launcher.findViewById(R.id.btn_more).performClick();
        // Lets the More popup show before Phone.tap looks for its firmware button.
        Phone.settle(200);
        Phone.tap(R.id.btn_firmware_update);
        // Robolectric records started activities instead of running them, so the page is built
        // from the recorded Intent and gets its extras.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CkOtaUpdateActivity.class.getName(), intent.getComponent().getClassName());
        CkOtaUpdateActivity page = Robolectric.buildActivity(CkOtaUpdateActivity.class, intent).setup().get();
        // Gives the page time to read the versions and take its checksum before the test goes on.
        Phone.settle(300);
        return page;
    }

    /** Taps "Update" and says yes. */
    private static void update() {
        // update_now opens a confirmation; btn_sure is the yes in it.
        Phone.tap(R.id.update_now);
        Phone.settle(100);
        Phone.tap(R.id.btn_sure);
    }

    @Test
    public void theUpdatePageSendsTheNewFirmwareToTheHostController() throws Exception {
        // Installing with ota makes the transfer land in ota, where the test reads it back.
        HostController host = HostController.install(ota);
        // The controller's own GUID, so the page's GUID check passes.
        byte[] image = serve(host.getGuid());
        CkOtaUpdateActivity page = openUpdatePage();
        assertTrue(Phone.texts().contains("1.05"));
        assertTrue(Phone.texts().contains("1.06"));
        assertTrue(Phone.texts().contains("Host fix."));

        update();
        assertTrue(Phone.waitFor(() -> Phone.texts().contains(page.getString(R.string.update_success, "1.06")), 5000));
        assertTrue(Phone.texts().contains("100%"));
        // The whole image must arrive byte for byte, not just its start.
        assertArrayEquals(image, ota.getImage());
        // The page read the controller's GUID and put it in OTA mode (0x1d 6) for the transfer.
        assertFalse(host.getStandIn().received(CodeHelper.CODE_HOST_GUID).isEmpty());
        // anyMatch, because the controller may get more than one SET_MODE frame during the update.
        assertTrue(host.getStandIn().received(CodeHelper.CODE_SET_MODE).stream().anyMatch(f -> f[8] == 0x02 && f[9] == 0x0E));
        // After success the page finishes by itself.
        assertTrue(Phone.waitFor(page::isFinishing, 2000));
    }

    @Test
    public void anImageMadeForAnotherControllerIsRefusedByItsGuid() throws Exception {
        HostController host = HostController.install(ota);
        byte[] other = host.getGuid();
        // Only the first byte differs from the controller's GUID, which is enough for the image to
        // be refused.
        other[0]++;
        serve(other);
        CkOtaUpdateActivity page = openUpdatePage();

        update();
        assertTrue(Phone.waitFor(page::isFinishing, 3000));
        assertTrue(Phone.toasted(page.getString(R.string.ota_file_error)));
        assertNull(ota.getImage());
        // The refusal also drops the Bluetooth connection.
        assertFalse(BlueToothHelper.getInstance().isConnection());
    }

    @Test
    public void aDownloadThatMissesItsChecksumEndsTheUpdate() throws Exception {
        HostController host = HostController.install(ota);
        byte[] image = serve(host.getGuid());
        CkOtaUpdateActivity page = openUpdatePage();
        // The file on the server changes after the page took its checksum.
        image[0]++;
        Files.write(new File(data, "files/host_0106.bin").toPath(), image);

        update();
        assertTrue(Phone.waitFor(page::isFinishing, 3000));
        assertTrue(Phone.toasted(page.getString(R.string.ota_file_error)));
        assertNull(ota.getImage());
    }

    @Test
    public void theOlderUpdatePageUpdatesTheHostControllerToo() throws Exception {
        HostController host = HostController.install(ota);
        byte[] image = serve(host.getGuid());
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        assertTrue(Phone.waitFor(() -> FirmwareUpdateUtils.getInstance().otaBean != null
                && launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 5000));
        // What the popup's firmware entry does (no view opens that popup).
        launcher.enterOtaUpdateActivity();
        // The older page is built from the Intent that enterOtaUpdateActivity recorded, as with
        // the newer page.
        OtaUpdateActivity page = Robolectric.buildActivity(OtaUpdateActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        Phone.settle(300);
        assertTrue(Phone.texts().contains("Host fix."));

        update();
        assertTrue(Phone.waitFor(() -> Phone.texts().contains(page.getString(R.string.update_success, "1.06")), 5000));
        assertArrayEquals(image, ota.getImage());
    }

    @Test
    public void theHostScreenOffersTheUpdateOncePerFirmwareVersion() throws Exception {
        HostController host = HostController.install(ota);
        serve(host.getGuid());
        PrefsUtils.setHostTutorialAutoTag(1);
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        assertTrue(Phone.waitFor(() -> FirmwareUpdateUtils.getInstance().otaBean != null
                && launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 5000));
        // The gear starts the host screen; its recorded Intent builds CKSimplifiedActivity.
        launcher.findViewById(R.id.set_icon).performClick();
        CKSimplifiedActivity screen = Robolectric.buildActivity(CKSimplifiedActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        Phone.settle(300);
        String offer = screen.getString(R.string.update_ota_tip);

        // The network comes back: the launcher looks the firmware up again and the host screen
        // offers the update; yes opens the update page.
        networkBack();
        assertTrue(Phone.waitFor(() -> Phone.texts().contains(offer), 3000));
        Phone.tap(R.id.btn_sure);
        assertEquals(CkOtaUpdateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The next answer for the same vid, pid and version offers nothing more.
        int shown = Phone.windows().size();
        networkBack();
        Phone.settle(100);
        // Waits for otaBean and then settles, so the repeated lookup has answered before the
        // windows are counted.
        assertTrue(Phone.waitFor(() -> FirmwareUpdateUtils.getInstance().otaBean != null, 3000));
        Phone.settle(200);
        assertEquals(shown, Phone.windows().size());
    }

    /** What the system broadcasts when the phone's network comes back. */
    private static void networkBack() {
        // Sent through the application, so every receiver registered for CONNECTIVITY_ACTION gets
        // it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
