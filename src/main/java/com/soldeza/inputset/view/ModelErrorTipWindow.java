/*
 * Shows a centred error-tip popup as soon as it is constructed, dimming the activity behind it and
 * cutting long tip text to 30 characters plus "...". The confirm view dismisses and closes the
 * popup and clears the public isShwoing flag, which callers can read to tell whether the tip is
 * still showing.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;

public class ModelErrorTipWindow extends Pop{

    private Activity mContext;
    View mView;
    private DeviceBean device;
    private Pop mPopupWindow;
    private AddCodeListener addCodeListener;
    /**
     * This is set true at the end of backgroundAlpha and set false only by the confirm click;
     * dissPopWindow leaves it unchanged.
     */
    public boolean isShwoing;


    public ModelErrorTipWindow(Activity context) {
        this.mContext = context;
        // The current device is read from the BlueToothHelper singleton before the window is
        // built.
        device= BlueToothHelper.getInstance().getDevice();
        initPopWindow();
    }


    public void initPopWindow() {

        mView = View.inflate(mContext, R.layout.model_error_tip_layout, null);
        // A pad gets a fixed width of 550dp; a phone spans the full width.
        if (ParmsUtil.isPad(mContext)) {
            mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        backgroundAlpha(mContext);

    }




    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param mContext
     */

    public void backgroundAlpha(final Activity mContext) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // The activity window is dimmed to half opacity while the tip shows.
        lp.alpha = 0.5f; //0.0-1.0
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(mView,
                Gravity.CENTER, 0, 0);
        /**刷新界面*/
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);

            }
        });

        TextView sure = (TextView) mView.findViewById(R.id.sure);
        TextView conntent_tip = (TextView)mView.findViewById(R.id.conntent_tip);
        // Text over 30 characters is trimmed and cut: a 45-character tip shows its first 30
        // characters followed by "...", 33 characters in all.
        if (conntent_tip.getText().length()>30) {
            conntent_tip.setText(conntent_tip.getText().toString().trim().substring(0,30)+"...");
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed and closed, then marked as hidden.
                mPopupWindow.dismiss();
                mPopupWindow.close();
                isShwoing = false;
            }
        });

        isShwoing = true;
    }

    /**
     * This dismisses and closes the popup without touching isShwoing.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
        mPopupWindow.close();
    }

    public interface AddCodeListener {

        Void onAddClick(String name);

        Void cancle();
    }
}
