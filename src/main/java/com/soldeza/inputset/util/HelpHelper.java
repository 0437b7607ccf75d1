/*
 * Shows and hides one full-screen HelpView as a system overlay, through a lazily created
 * singleton. Its window takes neither focus nor touches, so input goes to whatever lies beneath
 * it. initView must run before show or setButton; only isSave handles a missing view. show adds
 * the view only when overlay drawing is allowed and dismiss removes it, with isShow making
 * repeated calls do nothing.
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
import com.soldeza.inputset.view.HelpView;

import java.util.ArrayList;

public class HelpHelper {
    private HelpView view_help;
    private boolean isShow = false;
    private boolean isInit = false;
    private WindowManager windowManager;

    private static HelpHelper instance;
    public static synchronized HelpHelper getInstance() {
        if (instance == null) {
            instance = new HelpHelper();
        }
        return instance;
    }
    private WindowManager.LayoutParams getFloatLayoutParams(Context context) {
        WindowManager.LayoutParams mWmParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mWmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE and NOT_TOUCHABLE make the overlay display-only: key and touch events go
        // to the windows underneath.
        mWmParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                ;
        mWmParams.format = PixelFormat.RGBA_8888;

        // On Android 12 and later, touches pass through an overlay to other apps only when its
        // opacity is at most 0.8, which this alpha meets.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            mWmParams.alpha = 0.8f; //设置视图透明度
        }

        WindowManager mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = mWindowManager.getDefaultDisplay();

        Point size=new Point();
        display.getRealSize(size);

        // The size comes from the real display size, so the window also covers the system bar
        // areas.
        mWmParams.width= size.x;
        mWmParams.height= size.y;

        return mWmParams;
    }
    private HelpHelper() {
    }
    public void initView (Context context){
        view_help = new HelpView(context.getApplicationContext());
        isInit = true;
    }
    public synchronized void show (Context context) {
        if (isShow) {
            return;
        }
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission on Android M and later, show returns and isShow stays
                // false.
                if (Settings.canDrawOverlays(context.getApplicationContext())) {
                    windowManager = (WindowManager)
                            context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

                    windowManager.addView(view_help, getFloatLayoutParams(context));
                } else {
                    return;
                }
            } else {
                windowManager = (WindowManager)
                        context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(view_help, getFloatLayoutParams(context));
            }
            // Reached only after addView succeeded; an IllegalStateException from adding skips
            // these steps and leaves isShow false.
            view_help.getWidthAndHeight();
            view_help.reload();
            view_help.startError();
            isShow = true;

        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }
    public synchronized void dismiss (Context context) {
        if (!isShow) {
            return;
        }
        try {
            // Unlike the float overlay helper, dismiss does no view cleanup. With the permission
            // withdrawn the removal is skipped, but isShow is still cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context.getApplicationContext())) {
                    windowManager.removeView(view_help);
                }
            } else {
                windowManager.removeView(view_help);
            }
            isShow = false;

            ToolBean.getInstance().lowestPriority_two_in_one_zhilianmodel();

        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }
    public void setButton(ArrayList<ButtonBean> buttons){
        view_help.setButton(buttons);
    }

    public void notificationButtonStatus(int buttonIndex, int status) {

    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isSave() {
        if(view_help==null){
            return false;
        }
        return view_help.isSaving();
    }

}
