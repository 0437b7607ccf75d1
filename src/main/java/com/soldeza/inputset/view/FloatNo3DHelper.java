/*
 * Keeps one app-wide full-screen overlay that holds a FloatNo3DscreenViewWindow and tracks whether
 * it is shown. initView must run before show or setButtonBean, because it builds both the view and
 * the window layout params they use. show adds the view to the WindowManager and then asks it to
 * measure itself. dismiss removes it again. Both are synchronized and guarded by isShow, so
 * repeated calls do nothing. Building the params also records the current orientation in
 * DeviceDirection, which other views read when placing buttons. After dismiss, isInit reads false
 * until initView runs again.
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

import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.util.DeviceDirection;

public class FloatNo3DHelper {

    private WindowManager windowManager;

    /**
     * Lazily created by getInstance and shared by every caller for the life of the process.
     */
    private static FloatNo3DHelper instance;

    private boolean isShow = false;

    private boolean isInit = false;

    private WindowManager.LayoutParams layoutParams;

    private FloatNo3DscreenViewWindow floatNo3DscreenViewWindow;

    private FloatNo3DHelper() {

    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized FloatNo3DHelper getInstance() {

        if (instance == null) {
            instance = new FloatNo3DHelper();
        }
        return instance;
    }

    /**
     * Sizes the window to the full physical display and derives the orientation from it. For
     * example, 1080x2340 gives width < height, so direction 1; 2340x1080 gives direction 0. A
     * square display also falls to 0.
     */
    private WindowManager.LayoutParams getFloatLayoutParams(Context context) {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        //设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android 8.0 on; earlier releases
            // use the system-alert type.
            wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wl.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wl.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        wl.format = PixelFormat.RGBA_8888;   //设置图片格式，效果为背景透明
        //设置floatView的宽高
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getRealSize counts the area under the system bars, unlike getSize, so the overlay covers
        // the whole panel.
        display.getRealSize(size);
        wl.width = size.x;
        wl.height = size.y;
        if (wl.width < wl.height) {
            DeviceDirection.getInstance().setPhoneDirection(1);
        } else {
            DeviceDirection.getInstance().setPhoneDirection(0);
        }
        Log.d("zzzz111", "DeviceDirection.getInstance().getPhoneDirection()=" + DeviceDirection.getInstance().getPhoneDirection());
        return wl;
    }

    public void initView(Context context) {
        layoutParams = getFloatLayoutParams(context);
        floatNo3DscreenViewWindow = new FloatNo3DscreenViewWindow(context.getApplicationContext());
        isInit = true;
    }

    public boolean isShow() {
        return this.isShow;
    }

    public boolean isInit() {
        return this.isInit;
    }

    public synchronized void show(Context context) {

        // A second show while the window is up is a no-op, so the view is never added twice.
        if (!isShow) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6.0 and later, without overlay permission this returns quietly
                    // and isShow stays false.
                    if (Settings.canDrawOverlays(context.getApplicationContext())) {
                        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                        windowManager.addView(floatNo3DscreenViewWindow, layoutParams);
                    } else {
                        return;
                    }
                } else {

                    windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(floatNo3DscreenViewWindow, layoutParams);
                }

                // isShow is set only after addView succeeds. If addView throws
                // IllegalStateException, for example because the view already has a parent, the
                // error is logged and the flag stays false.
                floatNo3DscreenViewWindow.getWidthAndHeight();
                isShow = true;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }

    }

    public synchronized void dismiss(final Context context) {

        // Only a shown window is removed. An IllegalArgumentException from removeView is logged,
        // and then both flags keep their values.
        if (isShow) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(context.getApplicationContext())) {
                        windowManager.removeView(floatNo3DscreenViewWindow);
                    }
                } else {
                    windowManager.removeView(floatNo3DscreenViewWindow);
                }
                isShow = false;
                isInit = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Needs initView to have run first. The bean is stored on the window before the window is told
     * to refresh from it.
     */
    public void setButtonBean(ButtonBean buttonBean) {
        floatNo3DscreenViewWindow.setButtonBean(buttonBean);
        floatNo3DscreenViewWindow.updateButtonBean();
    }

    /**
     * 获取悬浮窗的 控制对象
     */
    public FloatNo3DscreenViewWindow getFloat3DscreenWindow() {
        return floatNo3DscreenViewWindow;
    }

}
