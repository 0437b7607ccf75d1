/*
 * Dims the activity window while a popup is shown and restores full opacity afterwards.
 * showWindowLocation sets the window alpha to 0.5 with FLAG_DIM_BEHIND. dissWindowLocation sets
 * the alpha back to 1.
 */
package com.soldeza.inputset.host.hostutil;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class WindowManager {
    /* Dims the activity window and shows the popup horizontally centred on anchor, just below mView */
    public static void showWindowLocation(View anchor, View mView, View view, int menu_width, Activity activity, PopupWindow mPopWindow, int marginMenuLeftDis) {
        //设置PopupWindow的背景
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow是否能响应外部点击事件
        mPopWindow.setOutsideTouchable(true);
        //设置PopupWindow是否能响应点击事件
        mPopWindow.setTouchable(true);
        //显示PopupWindow
        view.measure(0, 0);

        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;//这句就是设置窗口里控件的透明度的．0.0全透明．1.0不透明．
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);


        // Centres the menu on the anchor. An anchor at left 100, width 300, with a 200-wide menu
        // gives 100 + 50 = 150. An anchor width of 100 gives 100 - 50 = 50, so the menu overhangs
        // both sides equally.
        int xOff = (anchor.getWidth() >= menu_width) ? (anchor.getLeft() + (anchor.getWidth() - menu_width) / 2) : anchor.getLeft() - (menu_width - anchor.getWidth()) / 2;
        // The y offset is mView's bottom in its parent's coordinates, applied with top-left
        // gravity.
        mPopWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, xOff + marginMenuLeftDis, mView.getBottom());
    }

    public static void dissWindowLocation(Activity activity) {
        android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;//这句就是设置窗口里控件的透明度的．0.0全透明．1.0不透明．
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
