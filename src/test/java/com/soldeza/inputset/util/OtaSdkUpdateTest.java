package com.soldeza.inputset.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.standin.ControllerStandIn;
import com.soldeza.inputset.standin.SdkOtaPath;
import com.soldeza.inputset.standin.StandIns;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The firmware update ConnectionActivity.updateFirmware runs: the OTA SDK on its own link. */
@RunWith(RobolectricTestRunner.class)
public class OtaSdkUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<Float> progress = new ArrayList<>();
    private SdkOtaPath ota;
    private ControllerStandIn controller;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        ota = new SdkOtaPath();
        controller = new ControllerStandIn(StandIns.REGULAR_MAC, "Pad", (c, frame) -> Collections.emptyList()).withOta(ota);
        controller.install();
        // The SDK takes the address from BlueToothHelper's device, so the helper must be connected
        // before the test starts the update.
        BlueToothHelper.getInstance().connection(context, controller.getDevice());
        idle();
    }

    @Test
    public void updateFirwareWritesTheFileToTheConnectedController() throws Exception {
        byte[] image = new byte[1234];
        // A 1234-byte image with a fixed seed. The received image must match it exactly, with no
        // padding bytes after it.
        new Random(5).nextBytes(image);
        File file = folder.newFile("pad.bin");
        Files.write(file.toPath(), image);

        OTASDKUtils sdk = new OTASDKUtils(context, new UpdateFirewareCallBack() {
            @Override
            public void onProcess(float process) {
                progress.add(process);
            }

            @Override
            public void onUpdateComplete() {
                events.add("complete");
            }

            @Override
            public void onError(int code) {
                events.add("error " + code);
            }
        });
        sdk.updateFirware(BlueToothHelper.getInstance().getDevice().getAddress(), file.getPath());
        idle();

        // A single complete event and no error event.
        assertEquals(Collections.singletonList("complete"), events);
        // The last progress value must be exactly 100, with zero tolerance.
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
        assertArrayEquals(image, ota.getImage());
    }

    /**
     * Advances the main looper two seconds, so the delayed steps of the connection and the update
     * run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
