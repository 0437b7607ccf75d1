/*
 * Each method checks one runtime permission for the given Activity and returns true if it is
 * already held. If it is not held, the method starts a request and returns false, and the outcome
 * arrives later through the activity's permission or activity-result callback with the supplied
 * code. The exception is getLocationhPermission1, which only checks and never requests.
 */
package com.soldeza.inputset.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * Below API 26 this returns true. Otherwise, if the app cannot request package installs, it
     * opens this package's unknown-sources settings page through startActivityForResult with code
     * and returns false.
     */
    public static boolean getInstallPermission(Activity a,int code) {
        //8.0+安装权限
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b =a.getPackageManager().canRequestPackageInstalls();
            if (b) {
                return true;
            } else {//请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:"+a.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                a.startActivityForResult(intent, code);
                return false;
            }

        }
        return true;
    }

    /**
     * Picks READ_MEDIA_IMAGES on API 33 and later, and WRITE_EXTERNAL_STORAGE on API 23 to 32. The
     * array holds the same permission twice and the check reads index 1. Below API 23, permissions
     * are granted at install time, so it returns true.
     */
    public static boolean getFilePermission(Activity a,int permissionCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] perms;

            if(Build.VERSION.SDK_INT>=33)
            {
                perms = new String[]
                        {
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_IMAGES
                        };
            }
            else
            {
                perms = new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
            }
            boolean b = ContextCompat.checkSelfPermission(a,perms[1]) == PackageManager.PERMISSION_GRANTED;
            if (!b) {
                ActivityCompat.requestPermissions(a, perms, permissionCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Follows exactly the same path as getFilePermission, with the same permission choice by API
     * level.
     */
    public static boolean getStoragePemission(Activity a,int permissionCode) {


        if (Build.VERSION.SDK_INT >= 23) {
            String[] perms;

            if(Build.VERSION.SDK_INT>=33)
            {
                perms = new String[]
                        {
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_IMAGES
                        };
            }
            else
            {
                perms = new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        };
            }
            boolean b = ContextCompat.checkSelfPermission(a,perms[1]) == PackageManager.PERMISSION_GRANTED;
            if (!b) {
                ActivityCompat.requestPermissions(a, perms, permissionCode);
                return false;
            }
        }
        return true;
    }

    public static boolean getCameraPermission(Activity a,int permissionCode) {
        String[] perms = {Manifest.permission.CAMERA};
        boolean b = ContextCompat.checkSelfPermission(a, perms[0]) == PackageManager.PERMISSION_GRANTED;
        if (!b) {
            ActivityCompat.requestPermissions(a, perms, permissionCode);
            return false;
        }
        return true;
    }

    public static boolean getReadPhonePermission(Activity a,int permissionCode) {
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        boolean b = ContextCompat.checkSelfPermission(a,perms[0]) == PackageManager.PERMISSION_GRANTED;
        if (!b) {
            ActivityCompat.requestPermissions(a, perms, permissionCode);
            return false;
        }
        return true;
    }

    /**
     * Only BLUETOOTH is checked, but both BLUETOOTH and BLUETOOTH_ADMIN are requested together
     * when it is missing.
     */
    public static boolean getBlueToothPermission(Activity a, int permissionCode) {
        String[] perms = {
                Manifest.permission.BLUETOOTH,Manifest.permission.BLUETOOTH_ADMIN};
        boolean b = ContextCompat.checkSelfPermission(a,perms[0]) == PackageManager.PERMISSION_GRANTED;
        if (!b) {
            ActivityCompat.requestPermissions(a, perms, permissionCode);
            return false;
        }
        return true;
    }

    public static boolean getLocationhPermission(Activity a, int permissionCode) {
        String[] perms = {
                Manifest.permission.ACCESS_COARSE_LOCATION};
        boolean b = ContextCompat.checkSelfPermission(a,perms[0]) == PackageManager.PERMISSION_GRANTED;
        if (!b) {
            ActivityCompat.requestPermissions(a, perms, permissionCode);
            return false;
        }
        return true;
    }

    /**
     * A check only, never a request. On API 31 and later it returns true without looking at any
     * permission, and below that it reports whether coarse location is held.
     */
    public static boolean getLocationhPermission1(Activity a, int permissionCode) {

        boolean b = false;
        if (Build.VERSION.SDK_INT >= 31) {
            b = true;
        } else {
            String[] perms = {
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            b = ContextCompat.checkSelfPermission(a,perms[0]) == PackageManager.PERMISSION_GRANTED;
        }
        return b;
    }
}
