/*
 * Shows a centered popup built from host_opinion_layout as soon as the object is constructed,
 * while dimming the calling activity to half alpha. The activity alpha is restored on any
 * dismissal. Only the sure text view is wired to close the popup. The visible state is tracked in
 * isShwoing.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.view.Pop;

public class OpinionWindow extends Pop {
    private Pop mPopupWindow;
    private Activity mContext;
    private AddCodeListener addCodeListener;
    public boolean isShwoing;
    View mView;


    public OpinionWindow(Activity context) {
        this.mContext = context;
        initPopWindow();
    }

    /**
     * 初始化PopWindow
     */
    public void initPopWindow() {
        mView = LinearLayout.inflate(mContext, R.layout.host_opinion_layout, null);
        // On tablets the popup is fixed at 450 dp wide; otherwise it spans the full width. The
        // height always wraps its content.
        if (ParmsUtil.isPad(mContext)) {
            mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 450), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            mPopupWindow = new Pop(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // Despite its name, this call also shows the popup, so creating an OpinionWindow displays
        // it immediately.
        backgroundAlpha(mContext);
    }

    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    /**
     * PopupWindow出现时背景变暗
     */
    public void backgroundAlpha(final Activity activity) {
        // Lowers the whole activity window to alpha 0.5 while the popup is up.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        mPopupWindow.setTouchable(true);

        mPopupWindow.setFocusable(true);

        // 设置背景
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // 设置可点击区域之外的地方pop消失
        mPopupWindow.setOutsideTouchable(true);

        // 居中显示
        mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        mPopupWindow.update();

        // Runs on every dismissal path, including outside touches, and sets the activity alpha
        // back to 1.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1F;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        ((TextView) mView.findViewById(R.id.sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then closes the popup, and marks it as no longer showing.
                mPopupWindow.dismiss();
                mPopupWindow.close();
                isShwoing = false;
            }
        });
        isShwoing = true;
    }

    /**
     * Closes the popup from outside in the same dismiss-then-close order as the sure button.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
        mPopupWindow.close();
    }

    public interface AddCodeListener {
        Void cancle();

        Void onAddClick(String code);
    }
}
