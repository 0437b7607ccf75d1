/*
 * Shows a centred tip popup with a dimmed background, a large image of the button chosen for a
 * sensor test, and a confirm control that closes it. The button number is stored before
 * initPopWindow runs because backgroundAlpha, called from there, uses it to pick the image.
 * isShwoing is set only after the popup is shown and its confirm handler is wired.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.view.Pop;

/**
 * 传感器测试提示弹窗
 * 
 */
public class HostSensorTestTipWindow extends Pop {
	private Pop mPopupWindow;
	private Activity mContext;
	
	private AddCodeListener addCodeListener;
	/**
	 * Set true at the end of backgroundAlpha and set false by the confirm handler.
	 */
	public boolean isShwoing;
	private int pressTestButtonNo;
	
	public HostSensorTestTipWindow(Activity context, int pressTestButtonNo) {
		mContext = context;
		this.pressTestButtonNo = pressTestButtonNo;
		initPopWindow();
	}
	
	
	View mView; 
	@SuppressLint({ "InflateParams", "NewApi" })
	public void initPopWindow() {
		mView = LinearLayout.inflate(mContext, R.layout.host_sensor_test_tip_layout, null);
			// Tablets get a fixed 450 dp width converted to pixels; phones span the full parent
			// width. Height always wraps the content.
			if (ParmsUtil.isPad(mContext)) {
				mPopupWindow = new Pop(mView,ScreenUtil.dip2px(mContext, 450),LayoutParams.WRAP_CONTENT, true);
			}else {
				mPopupWindow = new Pop(mView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			}
		// Needs mPopupWindow and pressTestButtonNo already assigned, and shows the popup
		// immediately.
		backgroundAlpha(mContext);
	}
	
	
	public void setAddCodeListener(AddCodeListener addCodeListener) {
		this.addCodeListener = addCodeListener;
	}
	
	public interface AddCodeListener {
		public Void onAddClick(String codeNo);
		public Void cancle();
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	public void backgroundAlpha(final Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.5f; // 0.0-1.0
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		// Always centred; this window has no low-version offset path.
		mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
		mPopupWindow.update();
		// Restores full window opacity on any dismissal.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		
		TextView sureBtn = (TextView) mView.findViewById(R.id.sure);
		ImageView sensorImg = (ImageView) mView.findViewById(R.id.sensor_img);
		// ButtonUtil maps the stored button number to the drawable shown.
		sensorImg.setImageResource(ButtonUtil.getButtonBigRes(pressTestButtonNo));
		TextView conntentTip = (TextView) mView.findViewById(R.id.conntent_tip);
		
		sureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow.close();
				isShwoing = false;
			}

			
		});
		
		isShwoing = true;
		
	}
	
	/**
	 * Dismissing here also runs the listener that restores the activity's opacity.
	 */
	public void dissPopWindow() {
		mPopupWindow.dismiss();
		mPopupWindow.close();
	}

}
