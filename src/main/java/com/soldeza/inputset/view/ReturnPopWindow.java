/*
 * Builds and immediately shows a centered popup over a dimmed Activity, picking a pad or phone
 * layout and a width from the orientation flag. The constructor runs initPopWindow, which inflates
 * the view and creates the inner Pop, then calls backgroundAlpha. backgroundAlpha dims the window,
 * shows the popup, restores full opacity on dismiss and wires the two buttons. The button handlers
 * read returnClickListener at click time, so setReturnListener may be called after construction.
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
import com.soldeza.inputset.util.ScreenUtil;

public class ReturnPopWindow extends Pop {

    /**
     * Inner popup that is actually shown and closed; it is created in initPopWindow before
     * backgroundAlpha and dissPopWindow use it.
     */
    private Pop mPopupWindow;
    private Activity mContext;
    View mView;
    /**
     * 0 gives a phone popup a fixed width; any other value lets a phone popup span the full width.
     */
    private int oriention;

    private ReturnClickListener returnClickListener;


    public ReturnPopWindow(Activity mContext, int oriention) {
        this.mContext = mContext;
        this.oriention = oriention;
        initPopWindow();
    }

    public void initPopWindow() {
        boolean isPad = ParmsUtil.isPad(mContext);
        if (isPad) {
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_return, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_return, null);
        }
        // Pads always wrap their content; phones get 350dp when oriention is 0 and the full width
        // otherwise.
        if (oriention == 0) {
            if (isPad) {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , true);
            } else {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 350), ViewGroup.LayoutParams.WRAP_CONTENT
                        , true);
            }
        } else {
            if (isPad) {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , true);
            } else {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                        , true);
            }
        }

        // Shows the popup right away, so it is already visible when the constructor returns.
        backgroundAlpha(mContext);

    }

    public void setReturnListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }

    public void backgroundAlpha(Activity bgAlpha) {
        final WindowManager.LayoutParams lp = bgAlpha.getWindow().getAttributes();
        // Fades the whole Activity window to half opacity while the popup is open; onDismiss below
        // sets it back to 1.0.
        lp.alpha = 0.5f; //0.0-1.0
        bgAlpha.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        bgAlpha.getWindow().setAttributes(lp);
        mPopupWindow.setFocusable(true);
        // A background combined with outside-touchable lets a touch outside the popup dismiss it,
        // which also fires the restore listener.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On low versions the popup is placed by hand, and getPhone_size must return
        // "width,height", which is split at the last comma. With "1080,1920" and a view measured
        // at 700x400, x = 540 - 350 = 190 and y = 960 - 200 = 760. A string without a comma makes
        // lastIndexOf return -1, and substring then throws.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(bgAlpha);

            String pwidth = phone_size.substring(0, phone_size.lastIndexOf(","));
            String pheight = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());

            // measure(0, 0) passes an unspecified spec, so the measured width and height are the
            // view's wanted size before it is attached.
            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(pwidth) / 2 - mView.getMeasuredWidth() / 2,
                    Integer.parseInt(pheight) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        //添加pop窗口关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = bgAlpha.getWindow().getAttributes();
                lp.alpha = 1.0f;
                bgAlpha.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                bgAlpha.getWindow().setAttributes(lp);
            }
        });
        // Both pad and phone layouts must contain btn_sure and btn_cancel, or the
        // setOnClickListener calls below throw NullPointerException.
        TextView sure = mView.findViewById(R.id.btn_sure);
        TextView cancel = mView.findViewById(R.id.btn_cancel);
        EditText editcode = (EditText) mView.findViewById(R.id.edit_code);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a click does nothing, not even closing the popup; with one,
                // the callback runs first and close() follows.
                if (returnClickListener != null) {
                    returnClickListener.cancle();
                    mPopupWindow.close();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnClickListener != null) {
                    returnClickListener.sure();
                    mPopupWindow.close();
                }
            }
        });

    }

    public interface ReturnClickListener {
        void sure();

        void cancle();
    }

    /**
     * Lets callers take the popup down from outside, for example when no listener was set and the
     * buttons do nothing.
     */
    public void dissPopWindow() {
        mPopupWindow.close();
    }

}
