/*
 * Robolectric tests of a regular controller's firmware update from the launcher. setUp writes a
 * cloud folder: a 1000-byte image seeded with Random(1), two small PNGs, and firmware.json
 * offering version 1.06 for vid 2b0a and pid 1101. connected() launches, links the controller and
 * waits for the version lookup, and openMore() opens the More menu. The tests check what the
 * lookup stored and the red dot, then drive the OTA dialog; the OTA path given to the controller
 * (NewOtaPath or SdkOtaPath) records the image the controller received.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.standin.CloudServer;
import com.soldeza.inputset.standin.NewOtaPath;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.SdkOtaPath;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.Prefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/**
 * Firmware updates of a regular controller from the launcher: the version lookup after connecting
 * and the OTA dialog of the More menu, against the cloud and controller stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    private static final String NAME = "Gamepad";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File image;
    private byte[] firmware;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        File data = tmp.newFolder("cloud");
        File files = new File(data, "files");
        files.mkdirs();
        firmware = new byte[1000];
        // The fixed seed gives the same firmware bytes on every run.
        new Random(1).nextBytes(firmware);
        image = new File(files, "pad_0106.bin");
        Files.write(image.toPath(), firmware);
        Files.write(new File(files, "logo.png").toPath(), png());
        Files.write(new File(files, "photo.png").toPath(), png());
        // One entry, matched by vid and pid, naming the image and the two PNGs under files/. Its
        // 1.06 is newer than the 1.05 a default controller reports.
        Files.write(new File(data, "firmware.json").toPath(), ("[{\"vid\":\"2b0a\",\"pid\":\"1101\",\"version\":\"1.06\","
                + "\"version_remark\":\"Steadier link.\",\"file\":\"pad_0106.bin\",\"logo\":\"logo.png\",\"photo\":\"photo.png\"}]")
                .getBytes(StandardCharsets.UTF_8));
        StandIns.cloud(data);
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Written with the JVM's ImageIO: a 4x4 RGB image of all-zero pixels.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static byte[] read(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            // Null on a read failure, so a missing download compares unequal in the waits below.
            return null;
        }
    }

    /** Launches, connects the controller and waits for the firmware lookup to answer. */
    private ConnectionActivity connected() {
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        // Both the lookup's otaBean and the visible back button are required before a test goes
        // on.
        assertTrue(Phone.waitFor(() -> FirmwareUpdateUtils.getInstance().otaBean != null
                && activity.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 5000));
        return activity;
    }

    private static void openMore(ConnectionActivity activity) {
        activity.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
    }

    @Test
    public void afterConnectingTheLookupTellsOfTheNewerFirmwareAndItsLogos() throws Exception {
        RegularController.install(NAME);
        ConnectionActivity activity = connected();

        // The lookup stores the offered version and the download URL built from FILES_URL and the
        // file name.
        assertEquals("1.06", FirmwareUpdateUtils.getInstance().otaBean.getVersion());
        assertEquals(CloudServer.FILES_URL + "pad_0106.bin", FirmwareUpdateUtils.getInstance().ota_download_url);
        // The logo and the photo the reply names are fetched and kept for the controller's vid-pid.
        assertEquals(CloudServer.FILES_URL + "logo.png", Prefs.getInstance().getString("2b0a-1101-title_url"));
        assertEquals(CloudServer.FILES_URL + "photo.png", Prefs.getInstance().getString("2b0a-1101-logo_url"));
        // The fetched images are saved under these keys asynchronously, so the check polls.
        assertTrue(Phone.waitFor(() -> Prefs.getInstance().getString("2b0a-1101-title") != null
                && Prefs.getInstance().getString("2b0a-1101-logo") != null, 3000));

        openMore(activity);
        assertEquals(View.VISIBLE, Phone.find(R.id.img_firmware_red_dot).getVisibility());
    }

    @Test
    public void aControllerOnTheNewestFirmwareIsOfferedNoUpdate() {
        // A controller already reporting 0x0106, so the lookup keeps no download URL.
        RegularController.install(NAME, RegularController.VID, RegularController.PID, 0x0106);
        ConnectionActivity activity = connected();

        assertNull(FirmwareUpdateUtils.getInstance().ota_download_url);
        openMore(activity);
        // find() returns null when no window holds the view, so here there is no red dot.
        assertNull(Phone.find(R.id.img_firmware_red_dot));
        Phone.tap(R.id.btn_firmware_update);
        Phone.settle(200);
        assertTrue(Phone.toasted(activity.getString(R.string.is_new)));
        assertNull(Phone.find(R.id.btn_update));
    }

    @Test
    public void theOtaDialogSendsTheDownloadedImageOverTheNewOtaService() {
        NewOtaPath ota = new NewOtaPath();
        RegularController.install(NAME, ota);
        ConnectionActivity activity = connected();

        openMore(activity);
        Phone.tap(R.id.btn_firmware_update);
        assertTrue(Phone.waitFor(() -> Phone.find(R.id.btn_update) != null, 3000));
        assertTrue(Phone.texts().contains("Steadier link."));

        Phone.tap(R.id.btn_update);
        ProgressBar progress = (ProgressBar) Phone.find(R.id.view_progress);
        // Progress above 0 shows the transfer started before success is awaited.
        assertTrue(Phone.waitFor(() -> progress.getProgress() > 0, 3000));
        assertTrue(Phone.waitFor(() -> Phone.texts().contains(activity.getString(R.string.update_success, "1.06")), 5000));
        assertNull(Phone.find(R.id.view_progress));

        // The controller took the image whole, padded to its 16-byte packets.
        byte[] taken = ota.getImage();
        assertNotNull(taken);
        // Only the first 1000 bytes are compared; for example, 1000 bytes fill 63 packets of 16,
        // or 1008 bytes, and the rest is padding.
        assertArrayEquals(firmware, Arrays.copyOf(taken, firmware.length));
    }

    @Test
    public void aDownloadWhoseMd5DiffersEndsTheUpdateAndTheNextTapFetchesItAgain() throws Exception {
        SdkOtaPath ota = new SdkOtaPath();
        RegularController.install(NAME, ota);
        ConnectionActivity activity = connected();
        // The server gave the md5 of the image it held at the lookup; what it serves now differs.
        byte[] other = firmware.clone();
        // One changed byte makes the served file differ from the md5 given at lookup.
        other[0]++;
        Files.write(image.toPath(), other);

        openMore(activity);
        Phone.tap(R.id.btn_firmware_update);
        File download = new File(Config.FILE_PATH, "pad_0106.bin");
        // The altered bytes do land in Config.FILE_PATH before the md5 check rejects them.
        assertTrue(Phone.waitFor(() -> Arrays.equals(other, read(download)), 3000));
        assertTrue(Phone.waitFor(() -> Phone.toasted(activity.getString(R.string.ota_file_error)), 3000));
        assertNull(Phone.find(R.id.btn_update));
        // The OTA SDK was handed an empty image, so nothing was sent.
        assertEquals(0, ota.getImage().length);

        // Nothing is fetched again on its own, even once the server serves the image the md5
        // names (a retry would come on the download thread, in real time).
        Files.write(image.toPath(), firmware);
        // 80 rounds of 50 ms, about 4 s of real time, idling the main looper each round so any
        // retry would surface.
        for (int i = 0; i < 80; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(Phone.find(R.id.btn_update));
        // The rejected download stays on disk unchanged.
        assertTrue(Arrays.equals(other, read(download)));

        // The user asks again: the dialog offers the image and the OTA SDK sends it.
        openMore(activity);
        Phone.tap(R.id.btn_firmware_update);
        assertTrue(Phone.waitFor(() -> Phone.find(R.id.btn_update) != null, 3000));
        Phone.tap(R.id.btn_update);
        assertTrue(Phone.waitFor(() -> Phone.texts().contains(activity.getString(R.string.update_success, "1.06")), 5000));
        // Compared whole: the OTA SDK receives the exact image, without the padding checked in the
        // test above.
        assertArrayEquals(firmware, ota.getImage());
    }
}
