/*
 * Runs BleOtaManager against a controller that answers updates through a HostOtaPath. The first
 * test expects a full transfer to end with the controller holding exactly the sent bytes. The
 * second expects an image changed after the first chunk to be rejected with error 106 and nothing
 * kept. setUp brings the controller's main link up first, as the app does. The listener appends to
 * the shared events and progress lists, which the tests compare at the end. Every step is followed
 * by idle, because the manager's work and callbacks run on the main looper.
 */
package com.soldeza.inputset.fota.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soldeza.inputset.AppState;
import com.soldeza.inputset.standin.ControllerStandIn;
import com.soldeza.inputset.standin.HostOtaPath;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;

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
public class BleOtaManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private HostOtaPath ota;
    private ControllerStandIn controller;
    private byte[] image;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        // 0x0105 is 261, the version the listener is expected to report as "version 261".
        ota = new HostOtaPath(0x0105, 0);
        // The main link answers every frame with no frames.
        controller = new ControllerStandIn(StandIns.HOST_MAC, "Host pad", (c, frame) -> Collections.emptyList()).withOta(ota);
        controller.install();
        // As in the app, the controller's main link is up before the update screen opens its own.
        BlueToothHelper.getInstance().connection(context, controller.getDevice());
        idle();
        // Random is seeded with 7, so the 1000-byte image is the same on every run.
        image = new byte[1000];
        new Random(7).nextBytes(image);
    }

    @Test
    public void sendsTheImageThatTheControllerChecksAndKeeps() {
        BleOtaManager manager = start(false);

        assertEquals(Arrays.asList("version 261", "ready", "start", "one finish", "finish"), events);
        // The last progress report must be 100, whatever reports came before it.
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertArrayEquals(image, ota.getImage());
        manager.release();
    }

    @Test
    public void anImageChangedDuringTheTransferFailsTheControllersCheck() {
        BleOtaManager manager = start(true);

        // The end command's CRC32 covers bytes the controller never received.
        assertEquals(Arrays.asList("version 261", "ready", "start", "error 106"), events);
        // A failed check leaves the controller with no stored image.
        assertNull(ota.getImage());
        manager.release();
    }

    /** As CkOtaUpdateActivity: init, then the image, the identification and the start. */
    private BleOtaManager start(boolean corrupt) {
        BleOtaManager manager = new BleOtaManager(context, controller.getDevice(), listener(corrupt));
        // init is idled before the data is set, so the manager's connection work has run first.
        manager.init();
        idle();
        manager.setOtaData(image);
        manager.sendOtaIdentification();
        idle();
        // Fails here if identification did not bring the manager to a ready state, before any
        // transfer starts.
        assertTrue(manager.isReadyToUpdate());
        manager.startOTA();
        idle();
        return manager;
    }

    /** Records the events; corrupt changes the image in memory once the first chunk went out. */
    private OtaManager.EventListener listener(boolean corrupt) {
        return new OtaManager.EventListener() {
            @Override
            public void onOtaReady() {
                events.add("ready");
            }

            @Override
            public void onOtaStart() {
                events.add("start");
            }

            @Override
            public void onOtaProgress(int p) {
                // Fires only on the first progress report, while the list is still empty, and
                // changes the image's first byte once. The error expected in the corrupt test
                // shows that this change reaches the end check.
                if (corrupt && progress.isEmpty()) {
                    image[0]++;
                }
                progress.add(p);
            }

            @Override
            public void onOtaPause() {
                events.add("pause");
            }

            @Override
            public void onOtaContinue() {
                events.add("continue");
            }

            @Override
            public void onOtaStop() {
                events.add("stop");
            }

            @Override
            public void onOtaOneFinish() {
                events.add("one finish");
            }

            @Override
            public void onOtaAllFinish() {
                events.add("finish");
            }

            @Override
            public void onOtaError(OtaError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onReceiveVersion(int version) {
                events.add("version " + version);
            }

            @Override
            public void onReceiveIsTWS(boolean isTwsState) {
            }

            @Override
            public void onReceiveChannel(boolean isLeft) {
            }

            @Override
            public void onReceiveTWSConnected(boolean isHavedTWS) {
            }

            @Override
            public void onTWSDisconnected() {
            }
        };
    }

    private static void idle() {
        // Advances the main looper's clock by one second and runs every task due within it,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
