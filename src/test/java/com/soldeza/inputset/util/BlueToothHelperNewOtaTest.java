package com.soldeza.inputset.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.standin.ControllerStandIn;
import com.soldeza.inputset.standin.NewOtaPath;
import com.soldeza.inputset.standin.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BlueToothHelperNewOtaTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<Float> progress = new ArrayList<>();
    private NewOtaPath ota;
    private ControllerStandIn controller;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        ota = new NewOtaPath();
        controller = new ControllerStandIn(StandIns.REGULAR_MAC, "Pad", (c, frame) -> Collections.emptyList()).withOta(ota);
        controller.install();
    }

    @Test
    public void startOtaSendsTheImageOverTheNewOtaService() {
        BlueToothHelper helper = BlueToothHelper.getInstance();
        helper.setOtaCallback(isNewOta -> events.add("new ota " + isNewOta));
        helper.setOnfirewareCallBack(new UpdateFirewareCallBack() {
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
        helper.connection(context, controller.getDevice());
        idle();
        // After connecting, the list must hold just the report that the new OTA service was found,
        // with no update events yet.
        assertEquals(Collections.singletonList("new ota true"), events);

        // 1000 bytes: 63 packets, the last one padded, with a read after every 8th.
        byte[] image = new byte[1000];
        // A fixed seed gives the same image on every run, so a failure repeats.
        new Random(3).nextBytes(image);
        helper.startOta(image);
        idle();

        assertEquals(Arrays.asList("new ota true", "complete"), events);
        assertTrue(progress.size() > 10);
        byte[] taken = ota.getImage();
        assertNotNull(taken);
        // 1000 / 16 = 62.5, rounded up to 63 packets, so 63 * 16 = 1008 bytes arrive, the last 8
        // of them padding.
        assertEquals(63 * 16, taken.length);
        assertArrayEquals(image, Arrays.copyOf(taken, image.length));
        // The padding bytes, indexes 1000 to 1007, must all be 0xFF.
        for (int i = image.length; i < taken.length; i++) {
            assertEquals((byte) 0xFF, taken[i]);
        }
    }

    /**
     * Runs the main looper's tasks due within the next two seconds of looper time, which covers
     * the delayed steps of the connection and the transfer.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
