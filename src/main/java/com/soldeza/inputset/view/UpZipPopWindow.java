/*
 * Shows a modal picker of six circular icons over a dimmed activity and reports which one the user
 * confirms. Constructing it inflates a tablet or phone layout, builds an inner PopupWindow sized
 * by device type and orientation, then immediately dims the host window, shows the popup and wires
 * its buttons and icons. Tapping an icon records a zero-based index and moves the highlighted
 * border to that icon. Sure passes that index to the registered ReturnClickListener and cancel
 * calls its cancle. A dismiss listener undoes the dimming, and dissPopWindow closes the popup.
 */
package com.soldeza.inputset.view;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class UpZipPopWindow extends PopupWindow implements View.OnClickListener {
    private Activity mContext;
    View mView;
    /**
     * The window that is actually shown and dismissed; it is created in initPopWindow before
     * backgroundAlpha configures and shows it.
     */
    private PopupWindow mPopupWindow;
    CircleImageView icon_1, icon_2, icon_3, icon_4, icon_5, icon_6;
    /**
     * Border width for the selected icon; the other five get noBorderWidth, so exactly one icon
     * has a border after any icon tap.
     */
    private int borderWidth = 2;
    private int noBorderWidth = 0;
    /**
     * Zero-based index of the chosen icon, reported by sure; it starts at 0, so confirming without
     * tapping reports the first icon.
     */
    private int selectPo = 0;
    /**
     * 0 gives a phone popup a fixed 350dp width and any other value makes it full width; tablets
     * wrap content either way.
     */
    private int oriention=0;


    /**
     * The popup is already visible when the constructor returns; sure and cancel do nothing until
     * setReturnListener supplies a listener.
     */
    public UpZipPopWindow(Activity context,int oriention) {
        super(context);
        this.mContext = context;
        this.oriention=oriention;
        initPopWindow();
    }

    public void initPopWindow() {
        // isPad decides both the layout and the width rule below.
        boolean pad = ParmsUtil.isPad(mContext);
        if (pad) {//平板
            mView = LinearLayout.inflate(mContext, R.layout.pad_dialog_up_zip, null);
        } else {
            mView = LinearLayout.inflate(mContext, R.layout.dialog_up_zip, null);
        }
        // The window is created focusable here, but backgroundAlpha sets it to not focusable
        // before showing it.
        if (oriention==0){
            if (pad) {//平板

                mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new PopupWindow(mView, ScreenUtil.dip2px(mContext, 350), WindowManager.LayoutParams.WRAP_CONTENT, true);
            }
        }else {
            if (pad) {//平板
                mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            }
        }
        // Must run after mPopupWindow exists, because it configures and shows that window and
        // looks up the icons in mView.
        backgroundAlpha((Activity) mContext);// 设置屏幕透明度

    }

    @Override
    public void onClick(View view) {
        // Each icon sets selectPo one less than the position it highlights, e.g. icon_3 sets
        // selectPo 2 and calls changeCircleBloder(3).
        switch (view.getId()) {
            case R.id.icon_1:
                selectPo = 0;
                changeCircleBloder(1);
                break;
            case R.id.icon_2:
                selectPo = 1;
                changeCircleBloder(2);
                break;
            case R.id.icon_3:
                selectPo = 2;
                changeCircleBloder(3);
                break;
            case R.id.icon_4:
                selectPo =3;
                changeCircleBloder(4);
                break;
            case R.id.icon_5:
                selectPo =4;
                changeCircleBloder(5);
                break;
            case R.id.icon_6:
                selectPo =5;
                changeCircleBloder(6);
                break;


        }
    }

    /**
     * Positions 1 to 5 are matched explicitly; any other value, including 6, falls to the last
     * branch and highlights icon_6. Relies on the icon fields assigned in backgroundAlpha.
     */
    private void changeCircleBloder(int position) {
        if (position==1){
            icon_1.setBorderWidth(borderWidth);
            icon_2.setBorderWidth(noBorderWidth);
            icon_3.setBorderWidth(noBorderWidth);
            icon_4.setBorderWidth(noBorderWidth);
            icon_5.setBorderWidth(noBorderWidth);
            icon_6.setBorderWidth(noBorderWidth);
        }else if (position==2){
            icon_1.setBorderWidth(noBorderWidth);
            icon_2.setBorderWidth(borderWidth);
            icon_3.setBorderWidth(noBorderWidth);
            icon_4.setBorderWidth(noBorderWidth);
            icon_5.setBorderWidth(noBorderWidth);
            icon_6.setBorderWidth(noBorderWidth);
        }else if (position==3){
            icon_1.setBorderWidth(noBorderWidth);
            icon_2.setBorderWidth(noBorderWidth);
            icon_3.setBorderWidth(borderWidth);
            icon_4.setBorderWidth(noBorderWidth);
            icon_5.setBorderWidth(noBorderWidth);
            icon_6.setBorderWidth(noBorderWidth);
        }else if (position==4){
            icon_1.setBorderWidth(noBorderWidth);
            icon_2.setBorderWidth(noBorderWidth);
            icon_3.setBorderWidth(noBorderWidth);
            icon_4.setBorderWidth(borderWidth);
            icon_5.setBorderWidth(noBorderWidth);
            icon_6.setBorderWidth(noBorderWidth);
        }else  if (position==5){
            icon_1.setBorderWidth(noBorderWidth);
            icon_2.setBorderWidth(noBorderWidth);
            icon_3.setBorderWidth(noBorderWidth);
            icon_4.setBorderWidth(noBorderWidth);
            icon_5.setBorderWidth(borderWidth);
            icon_6.setBorderWidth(noBorderWidth);
        }else {
            icon_1.setBorderWidth(noBorderWidth);
            icon_2.setBorderWidth(noBorderWidth);
            icon_3.setBorderWidth(noBorderWidth);
            icon_4.setBorderWidth(noBorderWidth);
            icon_5.setBorderWidth(noBorderWidth);
            icon_6.setBorderWidth(borderWidth);
        }
    }

    private ReturnClickListener returnClickListener;

    public void setReturnListener(ReturnClickListener returnClickListener) {// 设置回调监听
        this.returnClickListener = returnClickListener;
    }

    /**
     * Callback for the two buttons: sure receives selectPo (0 to 5) and cancle receives nothing.
     * Neither button dismisses the popup itself, so the listener must call dissPopWindow to close
     * it.
     */
    public interface ReturnClickListener {

        public void sure(int position);

        public void cancle();

    }

    /**
     * 调整透明度
     *
     * @param activity
     */
    public void backgroundAlpha(final Activity activity) {// 设置屏幕透明度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Halves the whole activity window's opacity while the popup is up; the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        // On low system versions the top-left position is computed from the screen size instead of
        // using Gravity.CENTER.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(activity);
            // The size string is split at its last comma into width and height; "1080,1920" gives
            // 1080 and 1920.
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            // Measuring with unspecified specs (0) gives the content's natural size, needed by
            // getMeasuredWidth and getMeasuredHeight below.
            mView.measure(0, 0);
            // Centres the view: with screen width 1080 and measured width 600, x = 540 - 300 =
            // 240.
            mPopupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.TOP, Integer.parseInt(width) / 2 - mView.getMeasuredWidth() / 2, Integer.parseInt(height) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new OnDismissListener() {// 设置popupwindow消失监听，使屏幕恢复透明度
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                // Restores full opacity whenever the popup closes, including through
                // dissPopWindow.
                lp.alpha = 1f;
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        TextView sureView = (TextView) mView.findViewById(R.id.btn_sure);
        TextView cancelView = (TextView) mView.findViewById(R.id.btn_cancel);
        // The icon fields are assigned only here, after showing; changeCircleBloder depends on
        // them being non-null.
        icon_1 = (CircleImageView) mView.findViewById(R.id.icon_1);
        icon_2 = (CircleImageView) mView.findViewById(R.id.icon_2);
        icon_3 = (CircleImageView) mView.findViewById(R.id.icon_3);
        icon_4 = (CircleImageView) mView.findViewById(R.id.icon_4);
        icon_5 = (CircleImageView) mView.findViewById(R.id.icon_5);
        icon_6 = (CircleImageView) mView.findViewById(R.id.icon_6);
        icon_1.setOnClickListener(this);
        icon_2.setOnClickListener(this);
        icon_3.setOnClickListener(this);
        icon_4.setOnClickListener(this);
        icon_5.setOnClickListener(this);
        icon_6.setOnClickListener(this);
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener this button does nothing.
                if (returnClickListener != null) {
                    returnClickListener.sure(selectPo);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (returnClickListener != null) {
                    returnClickListener.cancle();
                }
            }
        });

    }


    /**
     * Dismissing fires the OnDismissListener set in backgroundAlpha, which restores the activity's
     * opacity.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
    }

}
