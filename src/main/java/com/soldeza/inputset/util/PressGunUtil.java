/*
 * Pairs two mappings that round-trip for every seek bar step: getAppToDevideIntensity followed by
 * getDevideToAppIntensity gives the same step back.
 */
package com.soldeza.inputset.util;

/**
 * Converts the press-gun frequency between the app's seek bar steps and the device value.
 * The seek bar runs 0..10, where step 0 is shown as 0.5 and step n as n. The device byte counts
 * half steps, so 0.5 is 1 and n is 2n.
 */
public class PressGunUtil {

    /**
     * Seek bar step (0..10) to device value (1, 2, 4 .. 20).
     */
    public static int getAppToDevideIntensity(int appValue) {
        if (appValue == 0) {
            return 1;
        }
        // Step 5, shown as 5, goes to the device as 10.
        return appValue * 2;
    }

    /**
     * Device value to seek bar step: 1 gives step 0 (0.5), 2n gives step n.
     */
    public static int getDevideToAppIntensity(int deviceValue) {
        // Integer division maps 1 to 0 and 10 to 5. An odd value such as 3 also lands on 1.
        return deviceValue / 2;
    }
}
