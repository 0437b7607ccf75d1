/*
 * Central constants: broadcast action strings shared by senders and receivers, plus file paths.
 * Most paths sit under the app-specific external files directory reached through
 * PApplication.getIntance(). They are evaluated once when Config loads, so that instance must
 * already exist when Config is first touched. FILE_PATHCOMPOSE and FILE_TXT use the shared
 * external storage root instead. The path fields are not final, so any code can reassign them at
 * runtime.
 */
package com.soldeza.inputset.config;

import android.os.Environment;

import com.soldeza.inputset.interf.PApplication;

import java.io.File;

public class Config {
    /**
     * A receiver gets one of these events only if it registers this exact action string.
     */
    public static final String BROADCAST_CONNECTION_SUCCESS = "com.soldeza.inputset.connectionSuccess";
    public static final String BROADCAST_CONNECTION_DEFUALT = "com.soldeza.inputset.connectionDefualt";
    public static final String BROADCAST_BUTTON_NOTIFICATION = "com.soldeza.inputset.buttonNotification";
    public static final String BROADCAST_BUTTON_CONFIG = "com.soldeza.inputset.buttonConfig";
    public static final String BROADCAST_LOAD_BUTTONS_ERROR = "com.soldeza.inputset.loadButtonsError";
    public static final String BROADCAST_UPDATE_DEVICE_INFO = "com.soldeza.inputset.updateDeviceInfo";
    public static final String BROADCAST_RECOVER_SUCCESS = "com.soldeza.inputset.recoverSuccess";

    /**
     * Directory paths end with File.separator, so callers append a bare file name, as in FILE_PATH
     * + "a.txt". getExternalFilesDir creates the folder if it is missing.
     */
    public static String FILE_PATH = PApplication.getIntance().getExternalFilesDir("/InputSetHC/").getAbsolutePath() + File.separator;

    public static String FILE_BACKGROUND = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator;

    /**
     * Built from Environment.getExternalStorageDirectory(), the shared storage root, not the app's
     * own directory. FILE_TXT is DATA.txt inside this same folder.
     */
    public static String FILE_PATHCOMPOSE = Environment.getExternalStorageDirectory().getPath() + "/InputSet/";

    public static String FILE_TXT = Environment.getExternalStorageDirectory().getPath() + "/InputSet/" + "DATA.txt";

    public static String FILE_PNG_PATH = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "temp.png";

    public static String FILE_PNG_ICON_PATH = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon.png";

    public static String FILE_CLOUD_ADAPTER = PApplication.getIntance().getExternalFilesDir("/KeyLinkerAdapter/").getAbsolutePath() + File.separator;

    public static String CLOUDSTORAGE = PApplication.getIntance().getExternalFilesDir("/KeyLinker/").getAbsolutePath() + File.separator;
    /**
     * CLOUDZIP and CLOUDTOTALDATA are subfolders inside the CLOUDSTORAGE directory.
     */
    public static String CLOUDZIP = PApplication.getIntance().getExternalFilesDir("/KeyLinker/zip/").getAbsolutePath() + File.separator;
    public static String CLOUDTOTALDATA = PApplication.getIntance().getExternalFilesDir("/KeyLinker/bgdata/").getAbsolutePath() + File.separator;
    public static String ENCRYPTION = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * ICON_PATH_1 to ICON_PATH_6 name six fixed icon files in the same folder as FILE_BACKGROUND,
     * FILE_PNG_PATH and FILE_PNG_ICON_PATH.
     */
    public static String ICON_PATH_1 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon1.png";
    public static String ICON_PATH_2 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon2.png";
    public static String ICON_PATH_3 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon3.png";
    public static String ICON_PATH_4 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon4.png";
    public static String ICON_PATH_5 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon5.png";
    public static String ICON_PATH_6 = PApplication.getIntance().getExternalFilesDir("/InputSet/").getAbsolutePath() + File.separator + "icon6.png";

}
