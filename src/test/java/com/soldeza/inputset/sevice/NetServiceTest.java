/*
 * Checks that NetService, started by the app's launch, turns connectivity broadcasts into EventBus
 * events: a NetEvent when the active network is gone and a HasNetEvent when it returns. The test
 * drives Robolectric's ConnectivityManager shadow and sends the connectivity broadcast by hand. It
 * then counts what a registered subscriber receives.
 */
package com.soldeza.inputset.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.standin.Phone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** NetService as the launcher starts it: the phone's network changes become the app's events. */
@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {

    /** Counts the events as the app's subscribers get them. */
    public static class Events {
        /**
         * How many NetEvents and HasNetEvents have arrived; the test reads both after each
         * broadcast.
         */
        int lost;
        int back;

        @Subscribe
        public void onNet(NetEvent event) {
            lost++;
        }

        @Subscribe
        public void onHasNet(HasNetEvent event) {
            back++;
        }
    }

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void losingAndRegainingTheNetworkPostsNetEventThenHasNetEvent() {
        // The subscriber is registered after launch, so only events caused by the two broadcasts
        // below are counted.
        AppRun.launch();
        assertNotNull(Phone.service(NetService.class));
        Events events = new Events();
        EventBus.getDefault().register(events);
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is how the shadow presents no connection; the broadcast that
        // follows makes the service look again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 100 ms of settling lets the broadcast reach the service and the event reach the
        // subscriber before the counts are read.
        Phone.settle(100);
        assertEquals(1, events.lost);
        assertEquals(0, events.back);

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.settle(100);
        // lost stays at 1, which shows the second broadcast posts only the HasNetEvent and does
        // not repeat the loss.
        assertEquals(1, events.lost);
        assertEquals(1, events.back);
    }
}
