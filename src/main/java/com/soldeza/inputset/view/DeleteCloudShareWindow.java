/*
 * Shows a modal popup that confirms deleting a cloud share, building and displaying it entirely
 * inside the constructor. initPopWindow picks a pad or phone layout and a width. backgroundAlpha
 * dims the activity, shows the popup, restores alpha on dismiss and connects both buttons to a
 * ReturnClickListener that is registered afterwards through setReturnListener. Taps made while no
 * listener is registered are ignored.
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

public class DeleteCloudShareWindow extends  Pop {
    private Activity mContext;
    View mView;
    private Pop mPopupWindow;
    /**
     * The constructor takes no argument for this field, so it keeps Java's default of 0 when
     * initPopWindow reads it.
     */
    private int oriention;
    public DeleteCloudShareWindow(Activity context){
        this.mContext =context;
        this.oriention=oriention;
        initPopWindow();
    }
    /**
     * With oriention 0, a pad wraps its content and a phone is fixed at 350dp wide. Other values
     * give pads 550dp and phones the parent's full width. The popup is created before
     * backgroundAlpha, which dereferences it.
     */
    public void initPopWindow(){
        boolean isPad = ParmsUtil.isPad(mContext);
        if(isPad){
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_delete_cloud_share, null);
        }else{
            mView = LinearLayout.inflate(mContext, R.layout.dialog_delete_cloud_share, null);
        }

        if(oriention== 0){
            if(isPad){
                mPopupWindow = new Pop(mView , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }else{
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 350), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        }else {
            if(isPad){
                mPopupWindow = new Pop(mView , ScreenUtil.dip2px(mContext,550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }else{
                mPopupWindow = new Pop(mView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            }

        }
        backgroundAlpha(mContext);
    }
    private ReturnClickListener returnClickListener;
    public void setReturnListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }
    /**
     * Dims the activity window to half alpha before showing the popup. onDismiss later resets
     * alpha to 1, so the dimming lasts exactly as long as the popup.
     */
    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha=0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景透明
        // Being focusable and outside-touchable with a background lets a tap outside or Back
        // dismiss the popup, and that dismissal also triggers the alpha restore.
        mPopupWindow.setOutsideTouchable(true);
        // Older systems get explicit coordinates: the size string is split at its last comma and
        // half the view's measured size is taken off each half-dimension. For "1080,1920" and a
        // 900x500 view, the top-left lands at (540 - 450, 960 - 250) = (90, 710). A missing comma
        // or non-numeric parts raise an exception.
        if(ParmsUtil.isLowPhoneSysVersion()){
            String phone_size = ParmsUtil.getPhone_size(activity);
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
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
        EditText etCode = (EditText) mView.findViewById(R.id.edit_code);
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button calls the listener first and closes the popup only when a listener
                // is registered.
                if(returnClickListener!=null){
                    returnClickListener.cancle();
                    mPopupWindow.close();
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(returnClickListener!=null){
                    returnClickListener.sure();
                    mPopupWindow.close();
                }

            }
        });
    }
    /**
     * Dismissing runs the dismiss listener, which puts the activity's alpha back to 1.
     */
    public void dissPopWindow(){
        mPopupWindow.dismiss();
    }
    public interface ReturnClickListener{
        public void cancle();

        public void sure();
    }
}
