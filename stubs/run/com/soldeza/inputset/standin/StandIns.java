/*
 * Brings up the stand-ins (see ControllerStandIn and CloudServer) the same way for the tests and
 * for the start command: the cloud server on this machine with a data folder, and one controller
 * installed into Robolectric's Bluetooth.
 */
package com.soldeza.inputset.standin;

import java.io.File;
import java.io.IOException;

public final class StandIns {
    /** A regular controller's MAC (an accepted BLE prefix) and a host controller's. */
    public static final String REGULAR_MAC = "98:B6:E9:00:11:22";
    public static final String HOST_MAC = "98:B6:ED:00:33:44";

    /**
     * Where the running cloud server's stop is kept: in the JVM's system properties, which every
     * Robolectric sandbox of a run shares. Each sandbox (the tests of another graphics mode, say)
     * loads its own StandIns, but all of them serve on the same port 80.
     */
    private static final String RUNNING = "standin.cloud.stop";

    private static CloudServer cloud;
    private static Runnable stop;

    private StandIns() {
    }

    /** Starts the cloud server on data, or moves the running one to data. */
    public static synchronized CloudServer cloud(File data) throws IOException {
        if (cloud != null && cloud.getData().equals(data) && System.getProperties().get(RUNNING) == stop) {
            return cloud;
        }
        Runnable running = (Runnable) System.getProperties().get(RUNNING);
        if (running != null) {
            running.run();
        }
        cloud = new CloudServer(data);
        cloud.start();
        stop = cloud::stop;
        System.getProperties().put(RUNNING, stop);
        return cloud;
    }

    /** Installs a controller that answers with the given protocol. */
    public static ControllerStandIn controller(String mac, String name, ControllerStandIn.Protocol protocol) {
        ControllerStandIn controller = new ControllerStandIn(mac, name, protocol);
        controller.install();
        return controller;
    }
}
