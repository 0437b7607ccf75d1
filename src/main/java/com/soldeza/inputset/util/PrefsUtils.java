/*
 * Thin accessors over the Prefs singleton, each pairing a getter and a setter on one fixed key.
 * The int getters default to 0 when nothing is stored.
 */
package com.soldeza.inputset.util;

public class PrefsUtils {
    public static void setAppModeType(int type) {
        Prefs.getInstance().saveInt("appModeType", type);
    }

    public static int getAppModeType() {
        return Prefs.getInstance().getInt("appModeType",0);
    }

    public static void setNetIp(String ip) {
        Prefs.getInstance().saveString("netIp", ip);
    }

    public static String getNetIp() {
        return Prefs.getInstance().getString("netIp");
    }

    /**
     * The key stored here is "autoHelpPopUp", and getHostTutorialAutoTag reads the same key.
     */
    public static void setHostTutorialAutoTag(int state) {
        Prefs.getInstance().saveInt("autoHelpPopUp", state);
    }

    public static int getHostTutorialAutoTag() {
        return Prefs.getInstance().getInt("autoHelpPopUp",0);
    }

    public static void setFirstPostNotifications(int state) {
        Prefs.getInstance().saveInt("postNotifications", state);
    }

    public static int getFirstPostNotifications() {
        return Prefs.getInstance().getInt("postNotifications",0);
    }
}
