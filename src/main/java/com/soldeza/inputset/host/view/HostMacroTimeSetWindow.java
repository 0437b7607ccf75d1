/*
 * Shows a dimmed-background popup for editing one macro line's time value and relays every
 * interaction to a single MacroTimeSetLinstener. Construction inflates the layout and creates a
 * wrap-content popup. Through backgroundAlpha it then shows the popup, restores window opacity on
 * dismissal, and binds the four buttons and the two increment images back to this object. Taps,
 * long presses and long-press cancellations on the images are forwarded with the time text view.
 * Button clicks close the popup first and then report delete, insert, cancel or confirm.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.Pop;

public class HostMacroTimeSetWindow extends Pop implements View.OnClickListener,LightUpDownImg.OnLongImgClickListener,LightUpDownImg.OnImgClickListener {
	private Pop mPopupWindow;
	private Activity mContext;
	/**
	 * Null until setMacroTimeSetLinstener is called, and every callback checks it, so events
	 * before then are dropped; the setter can only run after the constructor has already shown the
	 * popup.
	 */
	private MacroTimeSetLinstener macroTimeSetLinstener;
	/**
	 * Assigned in backgroundAlpha and passed to every time callback so the listener can work on
	 * the displayed value; it is public, so outside code can reach it directly.
	 */
	public BlackTextView host_macro_time_text;
	
	public HostMacroTimeSetWindow(Activity context) {
		mContext = context;
		initPopWindow();
	}
	
	
	private View mView;
	public void initPopWindow() {
		mView = LinearLayout.inflate(mContext, R.layout.host_macro_time_set_layout, null);
		mPopupWindow = new Pop(mView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		// Must follow the popup's creation, since backgroundAlpha uses mPopupWindow; it shows the
		// popup at once.
		backgroundAlpha(mContext);
	}
	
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
		// On low system versions the top offset is half the number after the last comma minus half
		// the measured height, e.g. 1280 and 300 give 640 - 150 = 490; otherwise the popup is
		// simply centred.
		if(ParmsUtil.isLowPhoneSysVersion()){
			String phoneSize = ParmsUtil.getPhone_size(activity);
			phoneSize = phoneSize.substring(phoneSize.lastIndexOf(",") + 1, phoneSize.length());
			mView.measure(0, 0);
			mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0,Integer.parseInt(phoneSize) / 2 - mView.getMeasuredHeight() / 2);
		}else{
			mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
		}
		mPopupWindow.update();
		// Restores full window opacity whenever the popup is dismissed, whether by a button or an
		// outside touch.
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
		
		Button macroDeleteBtn = (Button) mView.findViewById(R.id.macro_delete_btn);
		Button macroInsertBtn = (Button) mView.findViewById(R.id.macro_insert_bnt);
		Button cancleBtn = (Button) mView.findViewById(R.id.macro_cancle);
		Button sureBtn = (Button) mView.findViewById(R.id.macro_sure);
		LightUpDownImg reduceImg = (LightUpDownImg) mView.findViewById(R.id.host_macro_time_reduce_img);
		LightUpDownImg addImg = (LightUpDownImg) mView.findViewById(R.id.host_macro_time_add_img);
		host_macro_time_text = (BlackTextView) mView.findViewById(R.id.host_macro_time_text);
		// Each image reports short clicks, long clicks and long-click cancellation to this object,
		// which routes them by view id.
		reduceImg.setShortClickListener(this);
		addImg.setShortClickListener(this);
		reduceImg.setLongClickListener(this);
		addImg.setLongClickListener(this);
		
		// All four buttons share onClick below, which picks the callback by id.
		macroDeleteBtn.setOnClickListener(this);
		macroInsertBtn.setOnClickListener(this);
		cancleBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
	}

	/**
	 * Dismissing here also triggers the listener that restores the activity's opacity.
	 */
	public void dissPopWindow() {
		mPopupWindow.dismiss();
	}

	public void setMacroTimeSetLinstener(
			MacroTimeSetLinstener macroTimeSetLinstener) {
		this.macroTimeSetLinstener = macroTimeSetLinstener;
	}

	@Override
	public void onLongImgClick(View view) {
		// Routed by id so one handler serves both images; any other id is ignored.
		switch (view.getId()) {
		case R.id.host_macro_time_reduce_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeReduceLongClick(host_macro_time_text);
			}
			break;
		case R.id.host_macro_time_add_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeAddLongClick(host_macro_time_text);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void cancelLongClick(View view) {
		switch (view.getId()) {
		case R.id.host_macro_time_reduce_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeReduceCancleLongClick(host_macro_time_text);
			}
			break;
		case R.id.host_macro_time_add_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeAddCancleLongClick(host_macro_time_text);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void imgOnClick(View view) {
		switch (view.getId()) {
		case R.id.host_macro_time_reduce_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeReduceClick(host_macro_time_text);
			}
			break;
		case R.id.host_macro_time_add_img:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.macroSetTimeAddClick(host_macro_time_text);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Dismiss and close run before the dispatch for every id, including unknown ones, so each
		// button callback runs with the popup already closed.
		mPopupWindow.dismiss();
		mPopupWindow.close();
		switch (v.getId()) {
		case R.id.macro_delete_btn:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.deleteCurrentLineMacro();
			}
			break;
		case R.id.macro_insert_bnt:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.insertOneLineMacro();
			}
			break;
		case R.id.macro_cancle:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.cancle();
			}
			break;
		case R.id.macro_sure:
			if(macroTimeSetLinstener != null){
				macroTimeSetLinstener.sure();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * The six time methods receive the shared text view; the four button methods take no
	 * arguments.
	 */
	public interface MacroTimeSetLinstener{
		public void macroSetTimeReduceClick(BlackTextView host_macro_time_text);
		public void macroSetTimeAddClick(BlackTextView host_macro_time_text);
		public void macroSetTimeReduceLongClick(BlackTextView host_macro_time_text);
		public void macroSetTimeAddLongClick(BlackTextView host_macro_time_text);
		public void macroSetTimeReduceCancleLongClick(BlackTextView host_macro_time_text);
		public void macroSetTimeAddCancleLongClick(BlackTextView host_macro_time_text);
		public void deleteCurrentLineMacro();
		public void insertOneLineMacro();
		public void sure();
		public void cancle();
	}

}
