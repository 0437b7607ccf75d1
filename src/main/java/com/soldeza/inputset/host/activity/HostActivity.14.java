package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.StringUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for a connected controller; builds a horizontal feature menu from the device's
 * capability flags and opens sub-menus for items with several children.
 */
public class HostActivity extends BaseActivity implements
		PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener,
		OnTestDataListener, OnHostDataLinstener,
		RockAndTriggerFormLinstener {

	// UI
	HostMenuAdapter hostMenuAdapter;
	private ImageView motor_imageView;
	HostMacroHelpWindow hostMacroHelpWindow;
	private PopupWindow window;

	// Data
	private int marginMenuLeftDis;
	/**
	 * Placeholder only; initMenu replaces it with a width computed from the screen.
	 */
	private int itemWidth = 181;

	private List<HostMenuBean> menuBeanList = new ArrayList<HostMenuBean>();

	@BindView(R.id.pid_num)
	TextView pid_num;
	@BindView(R.id.vid_num)
	TextView vid_num;
	@BindView(R.id.current_version_code)
	TextView current_version_code;

	HostMenuBean rockMenuBean, triggerMenuBean, motorMenuBean,
			toobleMenuBean, macroMenuBean, changeKeyMenuBean, lightingMenuBean,
			nfcMenuBean, sensorMenuBean;

	/**
	 * Position of the last tapped menu item; -1 means nothing has been tapped yet. A tap on the
	 * item at this position is what opens its sub-menu.
	 */
	private int beforePo = -1;

	// 只有更新
	private boolean isOnlySupportOta;

	private boolean isUploadCloud;

	/**
	 * Section number (1 to 8) of each item added to menuBeanList, in the same order.
	 */
	private ArrayList<Integer> menuIndexList = new ArrayList<Integer>();

	/**
	 * For each macro child, in display order, its slot index 0 to 7. The i-th macro name belongs
	 * to slot macroPosList.get(i).
	 */
	private ArrayList<Integer> macroPosList = new ArrayList<Integer>();

	/**
	 * Reads temp[1] to temp[10] and never temp[0], so a non-empty temp must hold at least 11
	 * entries.
	 */
	private void initMenu(int[] temp) {
		menuBeanList.clear();

		String rockName = getResources().getString(
				R.string.menu_rocker);
		rockMenuBean = new HostMenuBean(rockName,
				R.mipmap.img_host_rock_noclick, R.mipmap.img_host_rock_click, 0);
		String triggerName = getResources().getString(
				R.string.menu_trigger);
		triggerMenuBean = new HostMenuBean(triggerName,
				R.mipmap.img_trigger_noclick, R.mipmap.img_trigger_click, 0);
		String motorName = getResources().getString(
				R.string.menu_left_top_motor);
		// Motor starts with one child; this is replaced by the counted children when temp[3] is
		// set.
		int childerNum = 1;
		motorMenuBean = new HostMenuBean(motorName,
				R.mipmap.img_motor_noclick, R.mipmap.img_motor_click,
				childerNum);
		String toobleName = getResources().getString(R.string.tooble);
		toobleMenuBean = new HostMenuBean(toobleName,
				R.mipmap.img_host_tooble_noclick,
				R.mipmap.img_host_tooble_click, 0);
		String macroName = getResources().getString(R.string.macro);
		macroMenuBean = new HostMenuBean(macroName,
				R.mipmap.img_host_macro_noclick, R.mipmap.img_host_macro_click,
				0);
		String changeKeyName = getResources().getString(
				R.string.menu_change_key);
		changeKeyMenuBean = new HostMenuBean(changeKeyName,
				R.mipmap.img_change_key_noclick,
				R.mipmap.img_change_key_click, 0);
		String lightingName = getResources().getString(
				R.string.menu_lighting);
		lightingMenuBean = new HostMenuBean(lightingName,
				R.mipmap.img_lighting_noclick, R.mipmap.img_lighting_click, 0);
		String eqName = getResources().getString(R.string.menu_eq);
		HostMenuBean eqMenuBean = new HostMenuBean(eqName,
				R.mipmap.img_eq_noclick, R.mipmap.img_eq_click, 0);
		String nfcName = getResources().getString(R.string.menu_nfc);
		nfcMenuBean = new HostMenuBean(nfcName, R.mipmap.img_nfc_noclick,
				R.mipmap.img_nfc_click, 0);
		String otherName = getResources().getString(R.string.menu_other);
		HostMenuBean otherMenuBean = new HostMenuBean(otherName,
				R.mipmap.img_other_noclick, R.mipmap.img_other_click, 0);
		// The sensor item only carries the hasSensor flag; it is never added to menuBeanList.
		sensorMenuBean = new HostMenuBean();

		otherMenuBean.setHasOther(true);
		// each entry of temp is a feature flag; its binary string tells which sub-items exist
		if (temp.length > 0) {
			// Flag strings are read by character position up to index 7, so each must have at
			// least 8 characters. For rockers, position 6 is left and position 7 is right, so the
			// name list reads left then right.
			if (temp[1] > 0) {
				ArrayList<String> arrayList = new ArrayList<String>();
				rockMenuBean.setHas3DRock(true);
				String binaryString = StringUtil.binaryString(temp[1]);
				int childernNum = 0;
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					rockMenuBean.setHasLeftRock(true);
					arrayList
							.add(getResources().getString(R.string.left_rocker));
					rockMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					rockMenuBean.setHasRightRock(true);
					arrayList
							.add(getResources().getString(R.string.right_rocker));
					rockMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}

				rockMenuBean.setChildrenItem(childernNum);
			}
			if (temp[2] > 0) {
				ArrayList<String> arrayList = new ArrayList<String>();
				triggerMenuBean.setHasTrigger(true);
				String binaryString = StringUtil.binaryString(temp[2]);
				int childernNum = 0;
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					triggerMenuBean.setHasLeftTrigger(true);
					arrayList
							.add(getResources().getString(R.string.left_trigger));
					triggerMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					triggerMenuBean.setHasRightTrigger(true);
					arrayList.add(getResources().getString(
							R.string.right_trigger));
					triggerMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}

				triggerMenuBean.setChildrenItem(childernNum);
			}
			if (temp[3] > 0) {
				ArrayList<String> arrayList = new ArrayList<String>();
				motorMenuBean.setHasMotor(true);
				String binaryString = StringUtil.binaryString(temp[3]);
				int childernNum = 0;
				// Motors are checked from position 7 down to 4, so the names come out as left-up,
				// left-down, right-up, right-down whatever the string order.
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					motorMenuBean.setHasMotor_1(true);
					arrayList.add(getResources().getString(
							R.string.left_up_motor));
					motorMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					motorMenuBean.setHasMotor_2(true);
					arrayList.add(getResources().getString(
							R.string.left_down_motor));
					motorMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(5)).equals("1")) {
					motorMenuBean.setHasMotor_3(true);
					arrayList.add(getResources().getString(
							R.string.right_up_motor));
					motorMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(4)).equals("1")) {
					motorMenuBean.setHasMotor_4(true);
					arrayList.add(getResources().getString(
							R.string.right_down_motor));
					motorMenuBean.setMenuNameList(arrayList);
					childernNum++;
				}
				motorMenuBean.setChildrenItem(childernNum);
			}
			if (temp[4] > 0) {
				toobleMenuBean.setHasTooble(true);
			}
			if (temp[5] > 0) {
				ArrayList<String> arrayList = new ArrayList<String>();
				macroMenuBean.setHasMacro(true);
				String binaryString = StringUtil.binaryString(temp[5]);
				int childernNum = 0;
				// Macro slots are read from position 7 down to 0. If only positions 7 and 5 are
				// "1", the names are "M1" and "M3" and macroPosList becomes [0, 2].
				macroPosList.clear();
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					macroMenuBean.setHasMacro_1(true);
					arrayList.add(getResources().getString(R.string.macro) +" M1");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(0);
				}
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					macroMenuBean.setHasMacro_2(true);
					arrayList.add(getResources().getString(R.string.macro)+" M2");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(1);
				}
				if (String.valueOf(binaryString.charAt(5)).equals("1")) {
					macroMenuBean.setHasMacro_3(true);
					arrayList.add(getResources().getString(R.string.macro) + " M3");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(2);
				}
				if (String.valueOf(binaryString.charAt(4)).equals("1")) {
					macroMenuBean.setHasMacro_4(true);
					arrayList.add(getResources().getString(R.string.macro) +" M4");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(3);
				}
				if (String.valueOf(binaryString.charAt(3)).equals("1")) {
					macroMenuBean.setHasMacro_5(true);
					arrayList.add(getResources().getString(R.string.macro) + " M5");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(4);
				}
				if (String.valueOf(binaryString.charAt(2)).equals("1")) {
					macroMenuBean.setHasMacro_6(true);
					arrayList.add(getResources().getString(R.string.macro) + " M6");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(5);
				}
				if (String.valueOf(binaryString.charAt(1)).equals("1")) {
					macroMenuBean.setHasMacro_7(true);
					arrayList.add(getResources().getString(R.string.macro) + " ML");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(6);
				}
				if (String.valueOf(binaryString.charAt(0)).equals("1")) {
					macroMenuBean.setHasMacro_8(true);
					arrayList.add(getResources().getString(R.string.macro) + " MR");
					macroMenuBean.setMenuNameList(arrayList);
					childernNum++;
					macroPosList.add(7);
				}
				macroMenuBean.setChildrenItem(childernNum);
			}
			if (temp[6] > 0) {
				changeKeyMenuBean.setHasChangeKey(true);
			}
			if (temp[7] > 0) {
				ArrayList<String> arrayList = new ArrayList<String>();
				// One LightingDataBean per present light, numbered 1 to 4 and added in the same
				// order as the names, so data index i matches name index i.
				List<HostMenuBean.LightingDataBean> lightingDataBeanList = new ArrayList<HostMenuBean.LightingDataBean>();
				lightingMenuBean.setHasLighting(true);
				String binaryString = StringUtil.binaryString(temp[7]);
				int childernNum = 0;
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					lightingMenuBean.setHasLighting_1(true);
					arrayList.add(getResources().getString(R.string.menu_lighting) + "1");
					lightingMenuBean.setMenuNameList(arrayList);
					childernNum++;
					HostMenuBean.LightingDataBean lightingDataBean = new HostMenuBean.LightingDataBean();
					lightingDataBean.setLighting_No(1);
					lightingDataBeanList.add(lightingDataBean);

				}
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					lightingMenuBean.setHasLighting_2(true);
					arrayList.add(getResources().getString(R.string.menu_lighting) + "2");
					lightingMenuBean.setMenuNameList(arrayList);
					childernNum++;
					HostMenuBean.LightingDataBean lightingDataBean = new HostMenuBean.LightingDataBean();
					lightingDataBean.setLighting_No(2);
					lightingDataBeanList.add(lightingDataBean);
				}
				if (String.valueOf(binaryString.charAt(5)).equals("1")) {
					lightingMenuBean.setHasLighting_3(true);
					arrayList.add(getResources().getString(R.string.menu_lighting) + "3");
					lightingMenuBean.setMenuNameList(arrayList);
					childernNum++;
					HostMenuBean.LightingDataBean lightingDataBean = new HostMenuBean.LightingDataBean();
					lightingDataBean.setLighting_No(3);
					lightingDataBeanList.add(lightingDataBean);
				}
				if (String.valueOf(binaryString.charAt(4)).equals("1")) {
					lightingMenuBean.setHasLighting_4(true);
					arrayList.add(getResources().getString(R.string.menu_lighting) + "4");
					lightingMenuBean.setMenuNameList(arrayList);
					childernNum++;
					HostMenuBean.LightingDataBean lightingDataBean = new HostMenuBean.LightingDataBean();
					lightingDataBean.setLighting_No(4);
					lightingDataBeanList.add(lightingDataBean);
				}
				lightingMenuBean.setChildrenItem(childernNum);
				lightingMenuBean.setData(lightingDataBeanList);
			}
			if (temp[8] > 0) {
				eqMenuBean.setHasEq(true);
			}
			if (temp[9] > 0) {
				nfcMenuBean.setHasNfc(true);
				String binaryString = StringUtil.binaryString(temp[9]);
				int childernNum = 0;
				// Positions 0 to 3 only set flags and are not counted as children; only positions
				// 4 to 7 add to the child count.
				if (String.valueOf(binaryString.charAt(0)).equals("1")) {
					nfcMenuBean.setHasNfc(true);
				}
				if (String.valueOf(binaryString.charAt(1)).equals("1")) {
					nfcMenuBean.setProGamepad(true);
				}
				if (String.valueOf(binaryString.charAt(2)).equals("1")) {
					nfcMenuBean.setLeftGamepad(true);
				}
				if (String.valueOf(binaryString.charAt(3)).equals("1")) {
					nfcMenuBean.setRightGamepad(true);
				}
				if (String.valueOf(binaryString.charAt(4)).equals("1")) {
					nfcMenuBean.setHasNfc_4(true);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(5)).equals("1")) {
					nfcMenuBean.setHasNfc_3(true);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(6)).equals("1")) {
					nfcMenuBean.setHasNfc_2(true);
					childernNum++;
				}
				if (String.valueOf(binaryString.charAt(7)).equals("1")) {
					nfcMenuBean.setHasNfc_1(true);
					childernNum++;
				}
				nfcMenuBean.setChildrenItem(childernNum);
			}
			// Sensor is the one flag reset to false explicitly, so a rebuild clears an earlier
			// true value.
			if (temp[10] > 0) {
				sensorMenuBean.setHasSensor(true);
			} else {
				sensorMenuBean.setHasSensor(false);
			}
			menuIndexList.clear();
			// Display order is change key, rocker, trigger, motor, tooble, macro, lighting, eq,
			// other. That differs from the order of the temp indexes.
			if (temp[6] > 0) {
				menuBeanList.add(changeKeyMenuBean);
				menuIndexList.add(1);
			}

			if (temp[1] > 0) {
				menuBeanList.add(rockMenuBean);
				menuIndexList.add(2);
			}
			if (temp[2] > 0) {
				menuBeanList.add(triggerMenuBean);
				menuIndexList.add(3);
			}
			if (temp[3] > 0) {
				menuBeanList.add(motorMenuBean);
				menuIndexList.add(4);
			}
			if (temp[4] > 0) {
				menuBeanList.add(toobleMenuBean);
				menuIndexList.add(5);
			}
			if (temp[5] > 0) {
				menuBeanList.add(macroMenuBean);
				menuIndexList.add(6);
			}
			if (temp[7] > 0) {
				menuBeanList.add(lightingMenuBean);
				menuIndexList.add(7);
			}
			// Eq gets no entry in menuIndexList.
			if (temp[8] > 0) {
				menuBeanList.add(eqMenuBean);
			}
			// "Other" is always added, so menuBeanList holds at least one item from here on.
			menuBeanList.add(otherMenuBean);
			menuIndexList.add(8);
			// Marks the first item as already selected when it has several children and is not
			// NFC. Then the first tap on it opens its sub-menu instead of only selecting it.
			if (!menuBeanList.get(0).isHasNfc()) {
				if (menuBeanList.get(0).getChildrenItem() > 1) {
					beforePo = 0;
				}
			}
			// Only temp[1] to temp[8] decide OTA-only mode; NFC and sensor flags do not count.
			if (temp[1] == 0 && temp[2] == 0 && temp[3] == 0 && temp[4] == 0
					&& temp[5] == 0 && temp[6] == 0 && temp[7] == 0
					&& temp[8] == 0) {
				isOnlySupportOta = true;
				dissLoadingWindow();
			} else {
				isOnlySupportOta = false;
			}

		}

		// At most four items share the screen width. Example: width 1080 and margin 40 give (1080
		// - 80) / 4 = 250; integer division drops any remainder.
		int mehuItem = menuBeanList.size() >= 4 ? 4 : menuBeanList.size();
		itemWidth = (((ParmsUtil.getPhone_width(HostActivity.this)) - (marginMenuLeftDis * 2)) / mehuItem);
		hostMenuAdapter.setItemWidth(itemWidth);
		hostMenuAdapter.notifyDataSetChanged();

		hostMenuAdapter.setGetListener(new HostMenuAdapter.GetListener() {

			@Override
			public void onClick(int position, View view, ImageView motor_down_img) {
				// A repeated tap on the selected motor item that has exactly two motors does
				// nothing, and open pop-ups stay open.
				if (beforePo == position && motorMenuBean.isHasMotor()
						&& motorMenuBean.getChildrenItem() == 2 && (menuBeanList.get(position).isHasMotor())) {
					return;
				}
				// Any new selection clears the cloud-upload state.
				isUploadCloud = false;
				// Kept so the arrow icon of this item can be changed when its sub-menu is shown.
				motor_imageView = motor_down_img;
				hostMenuAdapter.setmPosition(position);
				hostMenuAdapter.notifyDataSetChanged();
				initMenuChildPositionView(position);
				// Closes any open sub-menu or macro help before the new selection can open its
				// own.
				if (window != null) {
					if (window.isShowing()) {
						window.dismiss();
					}
				}
				if (hostMacroHelpWindow != null) {
					if (hostMacroHelpWindow.isshow) {
						hostMacroHelpWindow.dissPopWindow();
					}
				}
				// A first tap only selects the item. A second tap on the same item opens the
				// sub-menu, and only for groups that are not NFC, 3D rocker or trigger.
				if (menuBeanList.get(position).getChildrenItem() > 1) {
					if (beforePo == position) {
						if (!menuBeanList.get(position).isHasNfc() && !menuBeanList.get(position).isHas3DRock() && !menuBeanList.get(position).isHasTrigger()) {
							showMotorMenu(view, position);
							motor_imageView.setImageResource(R.mipmap.change_key_up);
						}
					}
				}
				beforePo = position;
			}

			@Override
			public void onLongClick(int position, View view,
									ImageView motor_down_img) {

				if (beforePo == position && motorMenuBean.isHasMotor()
						&& motorMenuBean.getChildrenItem() == 2 && (menuBeanList.get(position).isHasMotor())) {
					return;
				}
				motor_imageView = motor_down_img;
				// A long press opens the sub-menu at once, without the select-first step, and
				// leaves the selection and beforePo unchanged.
				if (menuBeanList.get(position).getChildrenItem() > 1) {
					if (!menuBeanList.get(position).isHasNfc() && !menuBeanList.get(position).isHas3DRock() && !menuBeanList.get(position).isHasTrigger()) {
						showMotorMenu(view, position);
						motor_imageView.setImageResource(R.mipmap.change_key_up);
					}
				}

			}
		});
	}


	/**
	 * Fills the version, VID and PID labels from the current Bluetooth device, which must already
	 * be set.
	 */
	private void setOnlySupportOtaView() {
		current_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
		vid_num.setText("VID:  "	+ BlueToothHelper.getInstance().getDevice().getVid());
		pid_num.setText("PID:  "	+ BlueToothHelper.getInstance().getDevice().getPid());

	}

}
