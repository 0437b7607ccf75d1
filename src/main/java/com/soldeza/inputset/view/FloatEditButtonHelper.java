/*
 * Singleton that owns the edit-button overlay. initView builds full-display window parameters and
 * the FloatEditButtonWindow, show adds that window to the WindowManager and starts its
 * measurement, and dismiss removes it. The isShow flag keeps show and dismiss from adding or
 * removing twice, and both methods are synchronized on the instance. initView must run before
 * show, because show adds whatever view and parameters initView last stored.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.soldeza.inputset.util.DeviceDirection;

public class FloatEditButtonHelper {

    private static FloatEditButtonHelper instance;
    private FloatEditButtonWindow floatEditButtonWindow;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * isInit turns true in initView and false again after a successful dismiss, so callers can
     * tell that a fresh initView is due.
     */
    private boolean isShow = false, isInit = false;

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public synchronized static FloatEditButtonHelper getInstance() {
        if (instance == null) {
            instance = new FloatEditButtonHelper();
        }
        return instance;
    }

    private FloatEditButtonHelper() {
    }

    /**
     * Sizes the window to the display's real size, including system bars, and records orientation
     * in DeviceDirection: 1 when narrower than tall, otherwise 0. Example: 1080 by 2340 sets 1,
     * and a square display sets 0.
     */
    private WindowManager.LayoutParams getFloatLayoutParams(Context c) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later need the application overlay type; older versions use the system
        // alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //设置窗口全屏
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        params.format = PixelFormat.RGBA_8888;
        WindowManager windowManager = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        params.width = size.x;
        params.height = size.y;
        if(params.width < params.height)
            DeviceDirection.getInstance().setPhoneDirection(1);
        else
            DeviceDirection.getInstance().setPhoneDirection(0);
        Log.d("zzzz111","DeviceDirection.getInstance().getPhoneDirection()="+ DeviceDirection.getInstance().getPhoneDirection());
        return params;
    }

    public void initView(Context c) {
        // Parameters are built first so the phone direction is already set when the window's
        // constructor reads it.
        layoutParams = getFloatLayoutParams(c);
        floatEditButtonWindow = new FloatEditButtonWindow(c.getApplicationContext());
        isInit = true;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * 显示弹出框
     *
     * @param c
     */
    public synchronized void show(Context c) {
        if (!isShow) {
            try {
                // 获取WindowManager服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(c.getApplicationContext())) {
                        windowManager = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(floatEditButtonWindow, layoutParams);
                    } else {
                        // Without overlay permission on Android M and later this returns silently
                        // and isShow stays false.
                        return;
                    }
                } else {
                    windowManager = (WindowManager) c.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(floatEditButtonWindow, layoutParams);
                }
                // Starts the window's posted size measurement only now that it is attached.
                floatEditButtonWindow.getWidthAndHeight();
                isShow = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏弹出框
     */
    public synchronized void dismiss(Context c) {
        if (isShow) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(c.getApplicationContext())) {
                        // windowManager is assigned in show before isShow turns true, so it is
                        // non-null whenever this branch runs.
                        windowManager.removeView(floatEditButtonWindow);
                    }
                } else {
                    windowManager.removeView(floatEditButtonWindow);
                }
                isShow = false;
                isInit = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public FloatEditButtonWindow getFloatEditButtonWindow() {
        return floatEditButtonWindow;
    }
}
