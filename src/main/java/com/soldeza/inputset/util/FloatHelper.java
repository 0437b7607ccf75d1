/*
 * Shows and hides one full-screen FloatView as a system overlay window, through a lazily created
 * singleton. initView must run before show and the pass-through setters, because they all use the
 * view it creates; only isSave checks for a missing view. show adds the view only when overlay
 * drawing is allowed, then prepares the view and marks it shown. dismiss removes it and clears the
 * view's state, and the isShow flag makes repeated show or dismiss calls do nothing.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.view.FloatView;

import java.util.ArrayList;

public class FloatHelper {
    private FloatView view_float;
    /**
     * True only between a successful add in show and the next dismiss.
     */
    private boolean isShow = false;
    private boolean isInit = false;
    private WindowManager windowManager;

    private static FloatHelper instance;
    public static synchronized FloatHelper getInstance() {
        if (instance == null) {
            instance = new FloatHelper();
        }
        return instance;
    }
    /**
     * Sizes the window to the display's real size, which includes the system bar areas, so a
     * 1080x2400 panel gives a 1080x2400 window. Android O and later require
     * TYPE_APPLICATION_OVERLAY for app overlays, and earlier versions use TYPE_SYSTEM_ALERT. No
     * focus or touch flags are set, so this window receives input.
     */
    private WindowManager.LayoutParams getFloatLayoutParams(Context context) {
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mWmParams.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                ;
        mWmParams.format = PixelFormat.RGBA_8888;

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();

        Point size=new Point();
        display.getRealSize(size);

        mWmParams.width= size.x;
        mWmParams.height=size.y;

        return mWmParams;
    }
    private FloatHelper() {
    }
    public void initView (Context context){
        // Built on the application context, so the view does not reference the caller's activity.
        view_float = new FloatView(context.getApplicationContext());
        isInit = true;
    }
    public synchronized void show (Context context) {
        if (isShow) {
            return;
        }
        try {

            // From Android M the overlay permission can be withdrawn at runtime; without it show
            // returns and isShow stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context.getApplicationContext())) {
                    windowManager = (WindowManager)
                            context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                    windowManager.addView(view_float, getFloatLayoutParams(context));
                } else {
                    return;
                }
            } else {
                windowManager = (WindowManager)
                        context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(view_float, getFloatLayoutParams(context));
            }
            // These setup calls run only after addView succeeded. An IllegalStateException from
            // adding, for example when the view is already attached, skips them and leaves isShow
            // false.
            view_float.getWidthAndHeight();
            view_float.reload();
            view_float.startError();
            isShow = true;
            view_float.readAllButtonsCounts = 0;
            view_float.setMode();

        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }
    public synchronized void dismiss (Context context) {
        if (!isShow) {
            return;
        }
        try {
            // Without overlay permission the removal is skipped, but the flag reset and view
            // cleanup below still run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context.getApplicationContext())) {
                    windowManager.removeView(view_float);
                }
            } else {
                windowManager.removeView(view_float);
            }
            isShow = false;
            view_float.dismissWindow();

            view_float.setEidtButtonNull();

            ToolBean.getInstance().lowestPriority_two_in_one_zhilianmodel();

        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }
    public void setButton(ArrayList<ButtonBean> buttons){
        view_float.setButton(buttons);
    }

    public void notificationButtonStatus(int buttonIndex, int status){
        view_float.notificationPressButton(buttonIndex, status);
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Returns false before initView has created the view.
     */
    public boolean isSave() {
        if(view_float==null){
            return false;
        }
        return view_float.isSaving();
    }

    public void setBgGone(){
        view_float.setBgGone();
    }

    public void setBgVisible(){
        view_float.setBgVisible();
    }

    public void setFullScreen(){
        view_float.setFullScreen();
    }
}
