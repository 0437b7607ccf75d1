/*
 * Builds a popup tip with confirm and cancel buttons and shows it at once over an activity,
 * dimming the activity window while the tip is open. The constructor picks a pad or phone layout
 * and a width. backgroundAlpha then configures the popup, positions it and wires the buttons, so
 * it needs mView and mPopupWindow built first. Confirming closes the popup and stores true under
 * "isMTK" in Prefs, cancelling only closes it, and the dismiss listener restores full window
 * opacity.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;

public class MTKTipWindow extends Pop {

    private Pop mPopupWindow;
    private Activity mContext;
    View mView;
    private ReturnClickListener returnClickListener;
    private int oriention;

    public MTKTipWindow(Activity context) {
        this.mContext = context;
        oriention = oriention;
        // Builds and shows the popup from within the constructor, so creating an instance is
        // enough to display it.
        initPopWindow();
    }

    public void initPopWindow() {
        boolean pad = ParmsUtil.isPad(mContext);
        if (pad) {
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_mtktip, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_mtktip, null);
        }

        // Pads use 550dp in both branches. Phones get 350dp in the first branch and the full
        // parent width in the second, and the height always wraps the content.
        if (oriention == 0) {
            if (pad) {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        } else {
            if (pad) {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        }
        backgroundAlpha(mContext);
    }

    public void setReturnListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }

    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Alpha 0.5 makes the whole activity window half transparent until onDismiss sets it back
        // to 1.
        params.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        if (ParmsUtil.isLowPhoneSysVersion()) {
            // The size string is split at its last comma into width and height, as in "1080,2340".
            // A string without a comma makes lastIndexOf return -1, and then substring throws.
            String phone_size = ParmsUtil.getPhone_size(activity);
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            // measure(0, 0) passes an UNSPECIFIED spec, so the view reports its natural size,
            // which is used to center it by hand. With a 1080 by 2340 screen and a 900 by 400
            // view, x is 540 - 450 = 90 and y is 1170 - 200 = 970.
            mView.measure(0,0);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(width) / 2 - mView.getMeasuredWidth() / 2, Integer.parseInt(height) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);

            }
        });

        // Both the pad and the phone layouts must contain these ids, or the setOnClickListener
        // calls below fail on null.
        TextView sureButton = mView.findViewById(R.id.btn_sure);
        TextView cancelButton = mView.findViewById(R.id.btn_cancel);
        EditText editCode = mView.findViewById(R.id.edit_code);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    mPopupWindow.close();
                    // The flag is stored only on confirm, not on cancel or on an outside-touch
                    // dismissal.
                    Prefs.getInstance().saveBoolean("isMTK",true);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.close();
            }
        });
    }

    public void dissPopWindow() {
        mPopupWindow.dismiss();
    }

    public interface ReturnClickListener {
        void sure();

        void cancle();
    }

}
