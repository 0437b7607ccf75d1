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

    private static CloudServer cloud;

    private StandIns() {
    }

    /** Starts the cloud server on data, or moves the running one to data. */
    public static synchronized CloudServer cloud(File data) throws IOException {
        if (cloud != null && cloud.getData().equals(data)) {
            return cloud;
        }
        if (cloud != null) {
            cloud.stop();
        }
        cloud = new CloudServer(data);
        cloud.start();
        return cloud;
    }

    /** Installs a controller that answers with the given protocol. */
    public static ControllerStandIn controller(String mac, String name, ControllerStandIn.Protocol protocol) {
        ControllerStandIn controller = new ControllerStandIn(mac, name, protocol);
        controller.install();
        return controller;
    }
}
