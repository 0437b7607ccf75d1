/*
 * Shows a dimmed popup with a text field for a share code and confirm and cancel buttons. Confirm
 * passes the trimmed text to AddCodeListener.onAddClick, and cancel calls cancle. Construction
 * picks a tablet or phone layout, wraps it in a Pop, and backgroundAlpha shows it at once and
 * wires the buttons. The listener is set after construction, while the popup is already visible.
 * That works because each click reads addCodeListener when it happens.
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

public class AddShareCodePopWindow extends Pop{
    View mView;
    private Pop mPopupWindow;
    private Activity mContext;
    private AddCodeListener addCodeListener;
    public AddShareCodePopWindow(Activity context) {
        mContext = context;
        initPopWindow();
    }


    public void initPopWindow() {
        // Tablet checked once and reused for both the layout choice and the popup width.
        boolean pad = ParmsUtil.isPad(mContext);

        if (pad) {
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_add_share_code, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_add_share_code, null);
        }


        if (pad) {
            mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        } else {
            mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Shows the popup from inside the constructor, before any caller can set the listener.
        backgroundAlpha(mContext);
    }

    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // Same top-anchored centring as AboutInfoWindow: half the parsed screen height minus half
        // the measured view height.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(activity);
            String substring = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            mView.measure(0,0);
            mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,
                    Integer.parseInt(substring)/2 - (mView.getMeasuredHeight()/2 ));
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();

        // Any dismiss, including an outside tap or dissPopWindow, restores full window opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView btn_sure = mView.findViewById(R.id.btn_sure);
        TextView btn_cancel = mView.findViewById(R.id.btn_cancel);
        EditText edit_code = mView.findViewById(R.id.edit_code);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener neither button closes the popup; only an outside tap or
                // dissPopWindow does.
                if (addCodeListener != null) {
                    // Input "  AB12 " arrives as "AB12"; empty input arrives as an empty string,
                    // with no check here.
                    addCodeListener.onAddClick(edit_code.getText().toString().trim());
                    // The listener runs before close, while the popup is still showing.
                    mPopupWindow.close();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addCodeListener != null) {
                    addCodeListener.cancle();
                    mPopupWindow.close();
                }
            }
        });
    }

    //关闭弹窗
    public void dissPopWindow() {
        // Uses dismiss rather than the Pop.close the buttons use, so onDismiss runs and the alpha
        // is restored.
        mPopupWindow.dismiss();
    }

    /**
     * A separate type from AboutInfoWindow.AddCodeListener despite the same methods, so an
     * implementation of one cannot be passed as the other.
     */
    public interface AddCodeListener {
        Void onAddClick(String code);

        Void cancle();
    }
}
