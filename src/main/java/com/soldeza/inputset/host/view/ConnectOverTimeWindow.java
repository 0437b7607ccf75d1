/*
 * Builds a separate Pop from an inflated layout and shows it as soon as the object is constructed.
 * It is 60% of the screen width on a pad or 75% on a phone, with a fixed height taken from
 * dimensions. While it is up, the activity window is set to half alpha, and the dismiss listener
 * restores alpha 1. The layout's button and dissPopWindow both dismiss it, call close and clear
 * isshow.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.Pop;

public class ConnectOverTimeWindow extends Pop {
    /**
     * The window that is actually shown; this object's own Pop base is not the one displayed.
     */
    private Pop mPopupWindow;
    // 上下文环境
    private Activity mContext;
    // 关联Activity的view
    View mView;
    private AddCodeListener addCodeListener;
    private DeviceBean device;

    /**
     * True once the popup is shown; set false by the dismiss listener, the button and
     * dissPopWindow.
     */
    public boolean isshow;

    // 构造器，传入上下文环境
    public ConnectOverTimeWindow(Activity context) {
        mContext = context;
        initPopWindow();
    }

    // 初始化mPopupWindow
    public void initPopWindow() {
        mView = LinearLayout.inflate(mContext, R.layout.connect_overtime_layout, null);
        if (ParmsUtil.isPad(mContext)) {
            mView = LinearLayout.inflate(mContext, R.layout.connect_overtime_layout, null);
            mPopupWindow = new Pop(mView,
                    (int) (ParmsUtil.getPhone_width(mContext) * 0.6),
                    (int) mContext.getResources().getDimension(R.dimen.x300),
                    true);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.connect_overtime_layout, null);
            mPopupWindow = new Pop(mView,
                    (int) (ParmsUtil.getPhone_width(mContext) * 0.75),
                    (int) mContext.getResources().getDimension(R.dimen.x350),
                    true);
        }

        // Despite its name, this call also shows the popup and attaches its listeners, so it must
        // run after mPopupWindow is created.
        backgroundAlpha(mContext);
    }

    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    public void backgroundAlpha(final Activity activity) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity by lowering its window alpha until onDismiss sets it back.
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background together with outside touch lets a tap outside close the popup, which runs
        // the alpha restore.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        if (ParmsUtil.isLowPhoneSysVersion()) {
            String temp = ParmsUtil.getPhone_size(activity);
            // The text after the last comma of the size string is read as the screen height; it
            // must parse as an integer or parseInt throws.
            String heigh = temp.substring(temp.lastIndexOf(",") + 1, temp.length());
            mView.measure(0, 0);
            // measure(0, 0) passes unspecified specs, so the layout reports its natural height,
            // and the top offset centres it: a height of 1920 and a view of 400 give 960 - 200 =
            // 760.
            mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, Integer.parseInt(heigh) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, 17, 0, 0);
        }
        isshow = true;
        mPopupWindow.update();

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isshow = false;
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });


        ((RelativeLayout) mView.findViewById(R.id.known_btn_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mPopupWindow.close();
                isshow = false;
            }
        });
    }


    /**
     * 消除PopupWindow
     * 将其隐藏
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
        mPopupWindow.close();
        isshow = false;
    }

    public interface AddCodeListener {

        Void onAddClick(String code);

        Void cancle();
    }
}
