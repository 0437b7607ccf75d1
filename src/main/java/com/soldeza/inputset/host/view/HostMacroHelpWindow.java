/*
 * Builds and immediately shows a modal help popup over an activity, sized larger on tablets, and
 * dims the activity window while it is up. The constructor inflates the layout and creates the
 * popup. backgroundAlpha then shows it, installs a dismiss listener that restores full opacity,
 * and wires the acknowledge button. isshow tracks visibility for callers, and dissPopWindow closes
 * the popup from outside.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.Pop;

public class HostMacroHelpWindow extends Pop {
	private Pop mPopupWindow;
	private Activity mContext;
	//设备信息
	private DeviceBean device;
	private AddCodeListener addCodeListener;
	/**
	 * Set true once the popup is shown; cleared by the dismiss listener, the acknowledge button
	 * and dissPopWindow.
	 */
	public boolean isshow;
	
	public HostMacroHelpWindow(Activity context) {
		mContext = context;
		initPopWindow();
	}
	
	View mView; 
	@SuppressLint({ "InflateParams", "NewApi" })
	public void initPopWindow() {
		
		mView = LinearLayout.inflate(mContext, R.layout.host_macro_help_layout, null);
		
		// Tablets get the pad layout and the x420 by x450 dimension resources, other devices the
		// x480 by x520 ones; each dimension is cast to int, so fractional pixels are truncated.
		if(ParmsUtil.isPad(mContext)){
			mView = LinearLayout.inflate(mContext, R.layout.pad_host_macro_help_layout, null);
			mPopupWindow = new Pop(mView, (int)mContext.getResources().getDimension(R.dimen.x420), (int)mContext.getResources().getDimension(R.dimen.x450), true);
		}else{
			mView = LinearLayout.inflate(mContext, R.layout.host_macro_help_layout, null);
			mPopupWindow = new Pop(mView, (int)mContext.getResources().getDimension(R.dimen.x480), (int)mContext.getResources().getDimension(R.dimen.x520), true);
		}
		
		// Must run after mPopupWindow is assigned, since backgroundAlpha dereferences it; it also
		// shows the popup, so constructing this window displays it.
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
		// Halves the opacity of the whole activity window behind the popup; the dismiss listener
		// sets it back to 1.
		lp.alpha = 0.5f; // 0.0-1.0
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		if(ParmsUtil.isLowPhoneSysVersion()){
			String phoneSize = ParmsUtil.getPhone_size(activity);
			// Keeps the text after the last comma, or the whole string if there is none; parseInt
			// below throws NumberFormatException if that text is not an integer.
			phoneSize = phoneSize.substring(phoneSize.lastIndexOf(",") + 1, phoneSize.length());
			// Measuring with zero specs (unspecified) gives the view's natural height before any
			// layout pass, which the offset below needs.
			mView.measure(0, 0);
			// The top offset is half the parsed number minus half the popup height, e.g. 1920 and
			// 400 give 960 - 200 = 760, centring the popup on that number's midpoint.
			mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,Integer.parseInt(phoneSize) / 2 - mView.getMeasuredHeight() / 2);
		}else{
			mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
		}
		isshow = true;
		mPopupWindow.update();
		// Runs on every dismissal path, including outside touches, so the dimming is undone
		// however the popup closes.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				isshow = false;
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(lp);
			}
		});
		
		// Looked up in mView, so the inflated layout must contain known_btn_rl or the next line
		// throws a NullPointerException.
		RelativeLayout knownBtn = (RelativeLayout) mView.findViewById(R.id.known_btn_rl);
		knownBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
				mPopupWindow.close();
				isshow = false;
			}

			
		});
	}
	
	public void dissPopWindow() {
		mPopupWindow.dismiss();
		mPopupWindow.close();
		isshow = false;
	}

}
