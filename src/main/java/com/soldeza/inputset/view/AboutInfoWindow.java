/*
 * Builds and immediately shows a dimmed popup listing the app version and the connected device's
 * name, vid, pid and firmware version. The constructor takes a device snapshot from
 * BlueToothHelper, inflates the layout and wraps it in a Pop. backgroundAlpha then shows the
 * popup, wires its dismiss handling and fills the text. Device values appear only when Bluetooth
 * reports a connection and visible is 0; otherwise each field shows the disconnect string. isShown
 * is true from display until the sure button closes it.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.VersionUtil;

/**
 * Although this class extends Pop, the window on screen is the separate mPopupWindow; every call
 * below acts on that field, not on this.
 */
public class AboutInfoWindow extends Pop {
    View mView;
    private Pop mPopupWindow;
    private Activity mContext;
    private AddCodeListener addCodeListener;
    private DeviceBean device;
    public boolean isShown;
    private int visible;

    public AboutInfoWindow(Activity context,int visible) {
        mContext = context;
        // Read once here, so device changes after construction are not reflected in the text.
        device = BlueToothHelper.getInstance().getDevice();
        this.visible = visible;
        initPopWindow();
    }

    public void initPopWindow() {
        mView = LinearLayout.inflate(mContext, R.layout.about_info_layout, null);
        // Tablets get a content-sized width; phones span the full width.
        if (ParmsUtil.isPad(mContext)) {
            mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        backgroundAlpha(mContext);
    }

    public void setAddCodeListener(AddCodeListener addCodeListener) {
        this.addCodeListener = addCodeListener;
    }

    public void backgroundAlpha(final Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Halving the activity window's alpha makes the popup stand out; onDismiss sets it back to
        // 1.
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On older systems the popup is placed from the top edge. The last comma-separated field
        // of getPhone_size is parsed as screen height, and measure(0,0) gives the view's natural
        // height. Example: height 1920 and a view 600 tall give a y offset of 960 - 300 = 660,
        // centring it vertically.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phoneSize = ParmsUtil.getPhone_size(activity);
            String height = phoneSize.substring(phoneSize.lastIndexOf(",") + 1, phoneSize.length());
            mView.measure(0,0);
            mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, Integer.parseInt(height) / 2 - (mView.getMeasuredHeight() / 2));
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        isShown = true;
        // Restores full opacity however the popup goes away, including an outside tap.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });

        TextView sure = mView.findViewById(R.id.sure);

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss fires onDismiss to restore the window alpha, then dissPopWindow calls
                // Pop.close and clears isShown.
                mPopupWindow.dismiss();
                dissPopWindow();
            }
        });
        //显示信息
        TextView txt_version = mView.findViewById(R.id.txt_version);
        TextView txt_name = mView.findViewById(R.id.txt_name);
        TextView txt_vid = mView.findViewById(R.id.txt_vid);
        TextView txt_pid = mView.findViewById(R.id.txt_pid);
        TextView txt_ota_version = mView.findViewById(R.id.txt_ota_version);

        // Each value is appended to the text already in the layout, so the layout text acts as the
        // field's label.
        txt_version.setText(txt_version.getText() + VersionUtil.getInstance().getVersionName(mContext));
        // A nonzero visible forces the disconnect strings even while a device is connected.
        if (BlueToothHelper.getInstance().isConnection() && visible == 0) {
            txt_name.setText(txt_name.getText() + device.getName());
            txt_vid.setText(txt_vid.getText() + device.getVid());
            txt_pid.setText(txt_pid.getText() + device.getPid());
            // getText() returns a CharSequence, not a String; the empty literal makes the
            // expression string concatenation whatever type getVersion() returns.
            txt_ota_version.setText(txt_ota_version.getText() + "" + device.getVersion());

        } else {
            txt_name.setText(txt_name.getText() + mContext.getString(R.string.disconnect));
            txt_pid.setText(txt_pid.getText() + mContext.getString(R.string.disconnect));
            txt_vid.setText(txt_vid.getText() + mContext.getString(R.string.disconnect));
            txt_ota_version.setText(txt_ota_version.getText() + mContext.getString(R.string.disconnect));
        }
    }

    //关闭弹窗
    public void dissPopWindow() {
        mPopupWindow.close();
        isShown = false;
    }

    /**
     * Callback type for setAddCodeListener; its methods return boxed Void, so implementations
     * return null.
     */
    public interface AddCodeListener {
        Void onAddClick(String code);

        Void cancle();
    }
}
