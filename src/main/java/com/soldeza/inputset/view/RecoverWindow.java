/*
 * Builds and immediately shows a centered confirmation popup with a title, a message and two
 * buttons, while dimming the host activity. The constructor inflates the pad or phone layout,
 * creates the inner Pop that is actually shown, and calls backgroundAlpha, which shows it and
 * wires the buttons, so the popup is on screen as soon as the object exists. setViewText and
 * setReturnListener can be called afterwards; the button handlers read the listener at click time
 * and close the popup through dissPopWindow.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;

public class RecoverWindow extends Pop {

    private Activity mContext;
    private TextView text_tip,content_text;
    private  TextView btn_sure;
    private  TextView btn_cancel;
    View mView;

    /**
     * Set true once the popup is shown and false again in dissPopWindow.
     */
    public boolean isShown=false;


    /**
     * The window that appears on screen; this RecoverWindow object is not itself shown.
     */
    private Pop mPopupWindow;

    private ReturnClickListener returnClickListener;
    private int oriention;

    public RecoverWindow(Activity context) {
        this.mContext = context;
        oriention=oriention;
        initPopWindow();

    }

    public void initPopWindow() {

       boolean isPad = ParmsUtil.isPad(mContext);
        if(isPad){
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_recover, null);
        }else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_recover, null);
        }
        // With oriention 0, a phone gets a fixed 350 dp width, otherwise the full width; a pad
        // wraps its content in both cases.
        if (oriention == 0) {

            if(isPad){
                mPopupWindow = new Pop(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            }else {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext,350), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            }



        } else {

            if(isPad){
                mPopupWindow = new Pop(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            }else {
                mPopupWindow = new Pop(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            }
        }

        // Needs mPopupWindow from above; the popup is shown from inside this call.
        backgroundAlpha(mContext);

        text_tip = mView.findViewById(R.id.text_tip);
        content_text= mView.findViewById(R.id.content_text);
        btn_sure = mView.findViewById(R.id.btn_sure);
        btn_cancel = mView.findViewById(R.id.btn_cancel);


    }

    /**
     * The views were looked up in initPopWindow, so this works at any time after construction,
     * including while the popup is showing.
     */
    public void setViewText(String title,String content,String btnsure,String btncancle){

        text_tip.setText(title);
        content_text.setText(content);
        btn_sure.setText(btnsure);
        btn_cancel.setText(btncancle);


    }


    public void setReturnListener(RecoverWindow.ReturnClickListener listener) {

        this.returnClickListener = listener;

    }

    public void backgroundAlpha(final Activity activity) {
        // Alpha 0.5 makes the whole activity window half transparent; onDismiss below sets it back
        // to 1.
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        //需设置一个背景
        mPopupWindow.setFocusable(true);
        // A background drawable lets the popup receive outside touches, but they close nothing:
        // Pop.dismiss ignores them unless setDissmiss(true) is called, and nothing here calls it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On older system versions the popup is placed by explicit top-left offsets instead of
        // CENTER gravity.
        if(ParmsUtil.isLowPhoneSysVersion()) {

            // The size string is split at its last comma into x and y; "1080,1920" with a 600 x
            // 400 measured view gives offsets 540-300 = 240 and 960-200 = 760, which centers the
            // view.
            String size = ParmsUtil.getPhone_size(activity);
            String xstr = size.substring(0, size.lastIndexOf(","));
            String ystr = size.substring(size.lastIndexOf(",") + 1, size.length());
            // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's
            // natural size.
            mView.measure(0, 0);

            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(xstr) / 2 - mView.getMeasuredWidth() / 2, Integer.parseInt(ystr) / 2 - mView.getMeasuredHeight() / 2);
        }else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);

        }
        mPopupWindow.update();
        isShown = true;
        //设置PopupWindow消失监听,当PopupWindow消失时，设置activity的透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        final TextView tv_sure = (TextView) mView.findViewById(R.id.btn_sure);
        final TextView tv_cancle = (TextView) mView.findViewById(R.id.btn_cancel);
        final EditText edit_code = mView.findViewById(R.id.edit_code);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after construction still gets the
                // press; with no listener the press does nothing and the popup stays open.
                if (returnClickListener != null) {

                    returnClickListener.cancle();
                    dissPopWindow();
                }

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (returnClickListener != null) {

                    returnClickListener.sure();
                    dissPopWindow();
                }
            }
        });


    }

    /**
     * Pop.close is the only way to close the popup here, because Pop.dismiss is ignored.
     */
    public void dissPopWindow() {

        mPopupWindow.close();
        isShown = false;
    }

    public interface ReturnClickListener {

        void sure();

        void cancle();
    }
}
