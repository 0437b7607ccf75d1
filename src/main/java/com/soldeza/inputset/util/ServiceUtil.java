/*
 * Reports whether a service with a given fully qualified class name appears in the
 * ActivityManager's running-service list.
 */
package com.soldeza.inputset.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtil {

    /**
     * Returns false when StringUtil.isEmpty reports the name empty. Otherwise it scans up to 200
     * running services for an exact class-name match and stops at the first one. Since API 26 this
     * list contains only the caller's own services.
     */
    public static boolean isServiceRunning(Context context, String className) {

        if(StringUtil.isEmpty(className))
            return false;

        boolean isRunning = false;
        ActivityManager activityManager =
                (ActivityManager)context.getSystemService(
                        Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(200);
        for (int i = 0; i < serviceList.size(); ++i) {
           String name = serviceList.get(i).service.getClassName();
           boolean b = serviceList.get(i).service.getClassName().equals(className);
           if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
