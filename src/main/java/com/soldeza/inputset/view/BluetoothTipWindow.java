/*
 * Shows a Bluetooth tip popup as soon as it is constructed, with its message chosen by an integer
 * type code. The constructor builds the popup in initPopWindow, which hands off to backgroundAlpha
 * to dim the host activity, position and show the popup, fill in the message and wire the confirm
 * button. Dismissing the popup, either from its button or through dissPopWindow, restores the
 * activity's full opacity through the dismiss listener. Type 4 also opens the system Bluetooth
 * settings after the confirm button closes the popup.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;

public class BluetoothTipWindow extends Pop {
    public interface AddCodeListener {
        Void onAddClick(String code);

        Void cancle();
    }

    private Pop mPopupWindow;
    private AddCodeListener addCodeListener;
    private DeviceBean device;
    private int type;

    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    View mView;

    private Activity mContext;

    /**
     * Type selects the tip text in backgroundAlpha and decides whether confirming opens Bluetooth
     * settings; the popup is displayed before this constructor returns.
     */
    public BluetoothTipWindow(Activity context, int type) {
        this.mContext = context;
        this.type = type;
        device = BlueToothHelper.getInstance().getDevice();
        initPopWindow();
    }

    /**
     * Tablets get a fixed 550dp-wide popup, and phones get one as wide as the screen; height
     * always wraps the content. The popup must exist before backgroundAlpha runs, because that
     * method configures and shows it.
     */
    public void initPopWindow() {

        mView =
                LinearLayout.inflate(mContext, R.layout.bluetooth_tip_layout, null);
        if (ParmsUtil.isPad(mContext)) {
            mPopupWindow = new Pop(
                    mView,
                    ScreenUtil.dip2px(mContext, 550),
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        } else {
            mPopupWindow = new Pop(mView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        backgroundAlpha(mContext);
    }

    private void go2SystemBlueThooth() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PApplication.getIntance().startActivity(intent);
    }

    /**
     * Halves the activity window's alpha while the popup is open, and the dismiss listener set
     * below sets it back to 1.
     */
    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(activity);
            // Uses the text after the last comma in the phone size string as the screen height in
            // pixels.
            String height = phone_size.substring(
                    phone_size.lastIndexOf(",") + 1, phone_size.length());
            // Measuring with unspecified specs gives a measured height before layout, so the popup
            // can be centred by hand. For example, a height of 1920 and a measured height of 400
            // give a top offset of 960 - 200 = 760.
            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, Integer.parseInt(height) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        RelativeLayout sure_rl = (RelativeLayout) mView.findViewById(R.id.sure_rl);
        TextView tip_tv = (TextView) mView.findViewById(R.id.conntent_tip);
        // Types -1, 3 and 4 replace the text. Types 0 to 2, and any value with no case here, keep
        // the layout's default text.
        switch (type) {
            case -1:
                tip_tv.setText(mContext.getResources().getString(
                        R.string.bluetooth_tip_text));
                break;
            case 0:
            case 1:
            case 2:
                // 保持布局中的默认提示
                break;
            case 3:
                tip_tv.setText(mContext.getResources().getString(R.string.two_in_one_model_error));
                break;
            case 4:
                tip_tv.setText(mContext.getResources().getString(R.string.into_ble_set));
                break;
        }
        // The confirm button closes the popup the same way dissPopWindow does. Only type 4 then
        // continues to the system Bluetooth settings.
        sure_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                mPopupWindow.close();
                if (type == 4) {
                    // 进入蓝牙设置
                    go2SystemBlueThooth();
                }
            }
        });
    }

    /**
     * Public way for callers to close the popup without the confirm button. Dismissing it also
     * restores the activity's alpha.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
        mPopupWindow.close();
    }
}
