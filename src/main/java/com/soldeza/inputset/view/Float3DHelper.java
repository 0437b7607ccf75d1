/*
 * Tracks the overlay's lifecycle with two flags. initView measures the real screen, records the
 * phone direction and creates the window view, setting isInit. show adds that view through
 * WindowManager when overlay permission allows, setting isShow. dismiss removes it and clears both
 * flags. show and dismiss are synchronized and guarded by isShow, so repeated calls do nothing.
 * isInit tells callers whether initView must run again before the next show.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.util.DeviceDirection;

/**
 * Process-wide singleton that adds and removes the Float3DscreenViewWindow overlay, the rocker and
 * view range editor of the overlay key-map editor. initView must run before show or setButtonBean.
 */
public class Float3DHelper {

    /**
     * Set in show and reused by dismiss, so dismiss relies on a show that got past the permission
     * check.
     */
    private WindowManager windowManager;

    /**
     * Created on first use inside the synchronized getInstance and kept for the life of the
     * process.
     */
    private static Float3DHelper instance;

    private boolean isShow = false;

    private boolean isInit = false;

    /**
     * Built on each initView; holds the full real screen size at that moment.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Created with the application context, so the overlay holds no activity.
     */
    private Float3DscreenViewWindow float3DscreenViewWindow;

    private Float3DHelper() {

    }

    public static synchronized Float3DHelper getInstance() {

        if (instance == null) {
            instance = new Float3DHelper();
        }
        return instance;
    }

    private WindowManager.LayoutParams getFloatLayoutParams(Context context) {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        // From Android 8.0, TYPE_APPLICATION_OVERLAY is the overlay type apps must use; older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wl.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // These flags let the window cover the whole screen, status bar area included, and lay out
        // past the screen insets. FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE are not set, so the
        // overlay takes touches and focus.
        wl.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // A format with alpha, so the transparent parts of the view show what lies below.
        wl.format = PixelFormat.RGBA_8888;
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes the system bars, unlike getSize, so the window spans the whole
        // panel.
        display.getRealSize(size);
        wl.width = size.x;
        wl.height = size.y;
        // The window picks its horizontal or vertical layout from this phone direction.
        if (wl.width < wl.height) {
            DeviceDirection.getInstance().setPhoneDirection(1);
        } else {
            DeviceDirection.getInstance().setPhoneDirection(0);
        }
        return wl;
    }

    public void initView(Context context) {
        layoutParams = getFloatLayoutParams(context);
        // Each initView builds a new view, so the state of an earlier window is dropped.
        float3DscreenViewWindow = new Float3DscreenViewWindow(context.getApplicationContext());
        isInit = true;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public boolean isInit() {
        return this.isInit;
    }

    /**
     * Does nothing while already shown. If addView throws IllegalStateException, isShow stays
     * false.
     */
    public synchronized void show(Context context) {

        if (!isShow) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without overlay permission, show returns quietly and isShow stays false.
                    if (Settings.canDrawOverlays(context.getApplicationContext())) {
                        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(float3DscreenViewWindow, layoutParams);
                    } else {
                        return;
                    }
                } else {
                    windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(float3DscreenViewWindow, layoutParams);
                }
                // Runs after addView, once the view belongs to the window.
                float3DscreenViewWindow.getWidthAndHeight();
                // Set only after addView has succeeded.
                isShow = true;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Also clears isInit, so the next show builds a new window for the current orientation. If
     * removeView throws IllegalArgumentException, both flags stay unchanged.
     */
    public synchronized void dismiss(Context context) {

        if (isShow) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context.getApplicationContext())) {
                        windowManager.removeView(float3DscreenViewWindow);
                    }
                } else {
                    windowManager.removeView(float3DscreenViewWindow);
                }
                isShow = false;
                isInit = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Needs initView first, or float3DscreenViewWindow is null. The bean is set before
     * updateButtonBean, so the update reads the new bean.
     */
    public void setButtonBean(ButtonBean buttonBean) {
        float3DscreenViewWindow.setButtonBean(buttonBean);
        float3DscreenViewWindow.updateButtonBean();
    }

    public Float3DscreenViewWindow getFloat3DscreenWindow() {
        return float3DscreenViewWindow;
    }

}
