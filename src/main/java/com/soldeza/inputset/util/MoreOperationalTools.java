/*
 * Static entry points that act on menu choices: each one opens a screen, a system page or a popup
 * window for the given activity. Most of them first ask BlueToothHelper whether a device is
 * connected. Without a connection, they show the tip_connection_device toast in the
 * toast_layout_root view instead. When a device is connected, getIs_new_2_ver() on the current
 * device picks the route. The value 2 leads to the host variants (HostGlideActivity,
 * HostHelpActivity, ToolBean, recoverHost), and any other value leads to the older screens and
 * calls.
 */
package com.soldeza.inputset.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.ViewGroup;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ButtonTestActivity;
import com.soldeza.inputset.activity.GlideActivity;
import com.soldeza.inputset.activity.HelpActivity;
import com.soldeza.inputset.activity.TestActivity;
import com.soldeza.inputset.host.activity.HostGlideActivity;
import com.soldeza.inputset.host.activity.HostHelpActivity;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.RecoverWindow;

public class MoreOperationalTools {

    /**
     * Hands the work to the AppUpdateUtils singleton, passing the handler and appLength through
     * unchanged.
     */
    public static void updateApp(Activity activity, Handler mHandler, int appLength) {
        AppUpdateUtils.getInstance().updateApp(activity, mHandler, appLength);
    }

    public static void firmwareUpdate() {
    }

    public static void go2SystemBlueTooth(Activity activity) {
        // The Bluetooth settings screen belongs to the system, and FLAG_ACTIVITY_NEW_TASK asks
        // Android to start it as a new task rather than inside the caller's task.
        Intent blueIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        blueIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(blueIntent);
    }

    public static void enterUserAgreement(Activity activity) {
        Bundle bundle = new Bundle();
        // HelpActivity reads htmlType to pick its page: 2 is used here, 3 for the privacy
        // agreement and 1 from help().
        bundle.putInt("htmlType", 2);
        IntentUtil.go2Activity(activity, HelpActivity.class, bundle);
    }

    public static void enterPrivacyAgreement(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putInt("htmlType", 3);
        IntentUtil.go2Activity(activity, HelpActivity.class, bundle);
    }

    public static void about(Activity activity, int appLength) {
        // Constructing AboutInfoWindow with the activity and appLength is the whole action; the
        // instance is not kept.
        AboutInfoWindow aboutInfoWindow = new AboutInfoWindow(activity, appLength);
    }

    public static void restoreFactory(Activity activity) {
        // The connection is checked twice: here, before the confirm window opens, and again inside
        // the callback, since the device can disconnect while the window is shown.
        if (BlueToothHelper.getInstance().isConnection()) {
            RecoverWindow returnPopWindow = new RecoverWindow(activity);
            // In this listener the cancle callback runs the reset and sure only closes the window,
            // so changes to RecoverWindow's buttons must keep that mapping.
            returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    returnPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        // When getIs_new_2_ver() returns 2, recoverHost() is sent; any other value
                        // sends recover(). Both calls go to the ZXBTHelper singleton.
                        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                            ZXBTHelper.getInstance().recoverHost();
                        } else {
                            ZXBTHelper.getInstance().recover();
                        }
                    } else {
                        ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                                activity.getResources().getString(R.string.tip_connection_device));
                    }
                    // The window is dismissed in both branches, after either the reset request or
                    // the toast.
                    returnPopWindow.dissPopWindow();
                }
            });
        } else {
            ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                    activity.getResources().getString(R.string.tip_connection_device));
        }
    }

    public static void functionalTest(Activity activity) {
        // Unlike the other checks here, a missing connection ends the call silently, with no
        // toast.
        if (BlueToothHelper.getInstance().isConnection()) {
            IntentUtil.go2Activity(activity, TestActivity.class);
        }
    }

    public static void keyTest(Activity activity, HostMenuBean rockMenuBean, HostMenuBean triggerMenuBean, HostMenuBean sensorMenuBean) {
        if (BlueToothHelper.getInstance().isConnection()) {
            // The test is the reverse of the other methods: any value other than 2 opens
            // ButtonTestActivity with deviceType 0, and only 2 hands the three menu beans to
            // ToolBean.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                Bundle bundle2 = new Bundle();
                bundle2.putInt("deviceType", 0);
                IntentUtil.go2Activity(activity, ButtonTestActivity.class, bundle2);
            } else {
                ToolBean.getInstance().enterButtonTestActivity(activity, rockMenuBean, triggerMenuBean, sensorMenuBean);
            }
        } else {
            ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                    activity.getResources().getString(R.string.tip_connection_device));
        }
    }

    public static void beginnerTutorial(Activity activity) {
        if (BlueToothHelper.getInstance().isConnection()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                activity.startActivity(new Intent(activity, HostGlideActivity.class));
            } else {
                activity.startActivity(new Intent(activity, GlideActivity.class));
            }
        } else {
            ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                    activity.getResources().getString(R.string.tip_connection_device));
        }
    }

    /**
     * originalFeatureTemp is passed as the feature int array only to HostHelpActivity; the other
     * branch ignores it and opens HelpActivity with htmlType 1.
     */
    public static void help(Activity activity,int[] originalFeatureTemp) {
        if (BlueToothHelper.getInstance().isConnection()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                Bundle bundle = new Bundle();
                bundle.putIntArray("feature", originalFeatureTemp);
                IntentUtil.go2Activity(activity, HostHelpActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("htmlType", 1);
                IntentUtil.go2Activity(activity, HelpActivity.class, bundle);
            }
        } else {
            ToastUtil.ToastShow(activity, (ViewGroup) activity.findViewById(R.id.toast_layout_root),
                    activity.getResources().getString(R.string.tip_connection_device));
        }
    }
}
