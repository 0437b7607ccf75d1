/*
 * Extends FloatEditButtonWindow and reuses its setup. The constructor seeds the slide points
 * through setSlideXY, creates their views with initSlideButtons, then wraps itself in a Pop and
 * shows it over the activity's decor view. The back click rebuilds buttonViewArrayList from the
 * children of layout_device, stores each view through saveLocation, and reports through the
 * listener kept in this class.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.util.ScreenUtil;

import java.util.ArrayList;

/**
 * In-app version of FloatEditButtonWindow: a full-screen popup over the activity where the user
 * drags the two slide-screen points or the macro points of one button. Building it shows it. On
 * back it stores the dragged positions in each ButtonView's bean and hands them to BackListener,
 * as the overlay version does.
 */
public class EditButtonWindow extends FloatEditButtonWindow {
    /**
     * Popup hosting this view; it is closed when back is clicked.
     */
    private Pop mPopupWindow;
    private BackListener backListener;
    /**
     * Screen size handed to saveLocation when the positions are stored.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Passed back unchanged, so the listener knows which edit mode ended.
     */
    private int selectMenuPo;

    /**
     * buttonViewArrayList is kept, not copied, and refilled on back. selectMenuPo 3 edits the
     * slide-screen pair, any other value the macro points. Positions follow DeviceDirection, as
     * in SetActivity and the overlay version, so direction is not read.
     */
    public EditButtonWindow(Activity context, int buttonX, int buttonY, ButtonBean buttonBean, int screenWidth,
                            int screenHeight, ArrayList<ButtonView> buttonViewArrayList, int selectMenuPo,
                            ArrayList<MacroBean> macroBeanArrayList, int direction) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.selectMenuPo = selectMenuPo;
        setSlideXY(buttonX, buttonY, buttonBean, screenWidth, screenHeight, buttonViewArrayList, selectMenuPo,
                macroBeanArrayList);
        initSlideButtons();
        mPopupWindow = new Pop(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Not clipped, so the window covers the status bar area like the full-screen activity.
        mPopupWindow.setClippingEnabled(false);
        mPopupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        getWidthAndHeight();
    }

    @Override
    public void setBackListener(BackListener backListener) {
        super.setBackListener(backListener);
        // Kept here as well as in the parent, because this class's onClick reads its own field.
        this.backListener = backListener;
    }

    /**
     * Back closes the popup, saves every dragged button's position and sends the centres of the
     * first two buttons, so at least two must be shown.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_back) {
            mPopupWindow.close();
            // The list is refilled in child order, so entries 0 and 1 are the first two children
            // of layout_device.
            buttonViewArrayList.clear();
            for (int i = 0; i < layout_device.getChildCount(); i++) {
                buttonViewArrayList.add((ButtonView) layout_device.getChildAt(i));
            }
            for (int i = 0; i < buttonViewArrayList.size(); i++) {
                saveLocation(getContext(), screenWidth, screenHeight, 0, 0, buttonViewArrayList.get(i));
            }
            // 30dp is added to each top-left coordinate to report the centre. At density 2 that is
            // 60px, so a view at x = 100 reports 160.
            int half = ScreenUtil.dip2px(getContext(), 30);
            // Without a listener the positions are still saved, but nothing is reported.
            if (backListener != null)
                backListener.back((int) buttonViewArrayList.get(0).getX() + half, (int) buttonViewArrayList.get(0).getY() + half,
                        (int) buttonViewArrayList.get(1).getX() + half, (int) buttonViewArrayList.get(1).getY() + half,
                        buttonViewArrayList.get(0).getAttribute(), buttonViewArrayList, selectMenuPo);
        }
    }
}
