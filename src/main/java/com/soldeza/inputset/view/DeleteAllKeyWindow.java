/*
 * Shows a modal confirmation popup for deleting all keys as soon as it is constructed. The
 * constructor picks a pad or phone layout and a width from the oriention value. backgroundAlpha
 * then dims the host activity, shows the popup, restores full alpha when it dismisses and wires
 * the confirm and cancel buttons to a DeleteListener. Because showing and wiring both happen
 * inside the constructor, setDeleteListener can only be called afterwards, and taps that arrive
 * before a listener is set are ignored.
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

public class DeleteAllKeyWindow extends  Pop {
    private Activity mContext;
    View mView;
    private Pop mPopupWindow;
    private int oriention;
    public DeleteAllKeyWindow(Activity context, int oriention){
        this.mContext =context;
        this.oriention = oriention;
        initPopWindow();
    }
    /**
     * Pads wrap their content at either oriention value, while phones get a fixed 350dp width when
     * oriention is 0 and the full parent width otherwise. mPopupWindow must exist before
     * backgroundAlpha dereferences it, which is why that call comes last.
     */
    public void initPopWindow(){
        boolean isPad = ParmsUtil.isPad(mContext);
        if (isPad) {
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_return, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_return, null);
        }
        if (oriention == 0) {
            if(isPad){
                mPopupWindow = new Pop(mView , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }else{
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        } else {
            if(isPad){
                mPopupWindow = new Pop(mView , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }else{
                mPopupWindow = new Pop(mView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            }
        }
        backgroundAlpha(mContext);
    }
    private DeleteListener deleteListener;
    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    /**
     * Halves the activity window's alpha and then shows the popup. The dismiss listener below sets
     * alpha back to 1, so any path that dismisses the popup also undoes the dimming.
     */
    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha=0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
        mPopupWindow.setFocusable(true);
        // A PopupWindow needs a non-null background for outside touches to dismiss it, so this
        // empty drawable pairs with setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景透明
        mPopupWindow.setOutsideTouchable(true);
        // On low system versions the position is computed by hand from a size string split at its
        // last comma into width and height. For example, "720,1280" with a measured 600x400 view
        // gives x = 360 - 300 = 60 and y = 640 - 200 = 440. A string without a comma, or with
        // non-numeric parts, throws an exception here.
        if(ParmsUtil.isLowPhoneSysVersion()){
            String phone_size = ParmsUtil.getPhone_size(activity);
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            // Passing 0 for both specs means UNSPECIFIED, so the view reports its natural size
            // before it is attached.
            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, (Integer.parseInt(width) / 2) - (mView.getMeasuredWidth() / 2), (Integer.parseInt(height) / 2) - (mView.getMeasuredHeight() / 2));
        }else{
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override

            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
                layoutParams.alpha=1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(layoutParams);
            }
        });
        TextView tvSure = (TextView) mView.findViewById(R.id.btn_sure);
        TextView tvCancel = (TextView) mView.findViewById(R.id.btn_cancel);
        TextView tvTitle = (TextView) mView.findViewById(R.id.content);
        tvTitle.setText(mContext.getResources().getString(R.string.delete_all_keys));
        EditText etCode = (EditText) mView.findViewById(R.id.edit_code);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the popup stays open. The
                // listener runs before close, while the popup is still showing.
                if (deleteListener != null) {
                    deleteListener.sure();
                    mPopupWindow.close();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.cancle();
                    mPopupWindow.close();
                }

            }
        });
    }
    /**
     * Dismissing fires the dismiss listener, which restores the activity's alpha.
     */
    public void dissPopWindow(){
        mPopupWindow.dismiss();
    }
    public interface DeleteListener {
        public void cancle();

        public void sure();
    }
}
