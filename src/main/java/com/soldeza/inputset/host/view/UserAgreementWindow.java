/*
 * Builds an agreement dialog over an Activity and shows it right away, dimmed. The constructor
 * inflates the layout and wraps it in an inner Pop sized by device type. It then finds the text
 * views and calls backgroundAlpha, which shows the window and wires the clicks. Because the window
 * is already on screen after construction, callers set the texts and the ReturnClickListener
 * afterwards. Each click reads the listener only when it fires, so a late listener still works.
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

public class UserAgreementWindow extends Pop {

    private int oriention;
    private Pop mPopupWindow;
    View mView;
    private Activity mContext;
    private TextView text_tip,content_text,btn_sure,btn_cancel,user_agreement_text,user_privacy_text;
    private ReturnClickListener returnClickListener;
    public UserAgreementWindow(Activity mContext ) {
        this.mContext = mContext;
        oriention = oriention;
        initPopWindow();
    }

    public void initPopWindow() {
        boolean pad = ParmsUtil.isPad(mContext);
        if (pad) {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_user_agreement, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_user_agreement, null);
        }
        // Tablets let the window wrap its content both ways, while phones fix the width at 350 dp
        // through ScreenUtil.dip2px.
        if (pad){
            mPopupWindow = new Pop(mView, -2 , -2, true);//宽高自适应
        }else {
            mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext,350), -2, true);//高度自适应
        }

        text_tip=(TextView)mView.findViewById(R.id.text_tip);
        content_text=(TextView)mView.findViewById(R.id.content_text);
        btn_sure=(TextView)mView.findViewById(R.id.btn_sure);
        btn_cancel=(TextView)mView.findViewById(R.id.btn_cancle);
        user_agreement_text=(TextView)mView.findViewById(R.id.user_agreement_text);
        user_privacy_text=(TextView)mView.findViewById(R.id.user_privacy_text);
        // This must come after the findViewById calls above, because backgroundAlpha attaches
        // click listeners to these views.
        backgroundAlpha(mContext);

    }
    /**
     * The window is already showing when this is called, so the new texts replace the layout's
     * texts in place.
     */
    public void setViewText(String text_tip_str,String content_text_str,String btn_sure_str,String btn_cancle_str)
    {
        text_tip.setText(text_tip_str);
        content_text.setText(content_text_str);
        btn_sure.setText(btn_sure_str);
        btn_cancel.setText(btn_cancle_str);
    }

    public void setReturnListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }

    /**
     * Sets the Activity window to half alpha, shows the window and binds all four click handlers.
     * It needs mPopupWindow and the text views already assigned, which initPopWindow does before
     * calling it.
     */
    public void backgroundAlpha(final Activity mContext) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);
        //点击空白处时，隐藏掉pop窗口；
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);

        // On older systems the window is placed from the top-left. The size string is split at its
        // last comma into width and height. The view is measured with no limits, since 0 is an
        // UNSPECIFIED MeasureSpec, and half of each measured size is subtracted from half the
        // screen size. For "1080,1920" and a 700 x 500 view the offset is (190, 710). A string
        // with no comma, or a part that is not numeric, makes substring or parseInt throw.
        if (ParmsUtil.isLowPhoneSysVersion()){
            String phone_size=ParmsUtil.getPhone_size(mContext);
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));

            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());

            mView.measure(0, 0);
            int h=mView.getMeasuredHeight();
            int w=mView.getMeasuredWidth();

            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(width)/2-w/2, Integer.parseInt(height)/2-h/2);
        }else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }

        mPopupWindow.update();
        // Any dismissal of the inner window, including an outside touch or dissPopWindow, brings
        // the Activity back to full opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing and the window stays open; with one
                // set, the callback runs before the window closes.
                if (returnClickListener!= null) {
                    returnClickListener.sure();
                    mPopupWindow.close();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (returnClickListener!= null) {
                    returnClickListener.cancle();
                    mPopupWindow.close();
                }
            }
        });
        user_agreement_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two link texts only notify, and the dialog stays open after these callbacks.
                if (returnClickListener != null) {
                    returnClickListener.user_agreement();
                }

            }
        });
        user_privacy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (returnClickListener!= null) {
                    returnClickListener.user_privacy();
                }
            }
        });


    }

    /**
     * Dismissing the inner window also fires the dismiss listener, which restores the Activity's
     * alpha.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
    }

    /**
     * Callbacks for the four tappable texts: the window closes after sure and cancle, but not
     * after the two link callbacks.
     */
    public interface ReturnClickListener {

        void sure();
        void cancle();
        void user_agreement();
        void user_privacy();

    }


}
