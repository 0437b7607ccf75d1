package com.soldeza.inputset.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.event.ActivityFinishedEvent;
import com.soldeza.inputset.event.GamePadDeadEvent;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.H_3DscreenViewWindow;
import com.soldeza.inputset.view.No_3DScreenViewWindow;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;//缩放图标
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;//保存配置
    @BindView(R.id.txt_read)
    RelativeLayout txt_read;//读取配置
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.up_show_img)
    ImageView up_show_img;

    int defaultMode = 0;
    private ArrayList<Integer> presses;

    private ButtonView editButton;
    private int size_500;
    private int screenWidth;
    private int screenHeight;

    int dx;
    int dy;
    int left, top;//缩放范围越界重置编辑区域坐标
    private int defaultButtonOne;
    H_3DscreenViewWindow h_3DscreenViewWindow;
    No_3DScreenViewWindow no_3DScreenViewWindow;
    private boolean hasaddCheck = false;
    private boolean isRead;
    private boolean isSave;
    private boolean haschanged = false;
    private int loadMode;//加载文件的模式
    private boolean isReconnection;
    private int readAllButtonsCounts = 0;
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Drops any pending error callback so it cannot run after the activity is gone.
        handler.removeCallbacks(error);
        EventBus.getDefault().unregister(this);
        // Popups are dismissed and released only while shown; a hidden popup keeps its reference.
        if (no_3DScreenViewWindow != null) {
            if (no_3DScreenViewWindow.isShown) {
                no_3DScreenViewWindow.dissPopWindow();
                no_3DScreenViewWindow = null;
            }
        }
        if (h_3DscreenViewWindow != null) {
            if (h_3DscreenViewWindow.isShown) {
                h_3DscreenViewWindow.dissPopWindow();
                h_3DscreenViewWindow = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Lays out the top bar for the portrait case. When ParmsUtil.hasLiuHai returns true, the bar
     * and tip move down 80 px and the show image 27 dp.
     */
    public void centerVercition() {
        //button居中
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams layoutParamsLayoutButton = new RelativeLayout.LayoutParams(layout_button.getMeasuredWidth() + 300, ScreenUtil.dip2px(this, 65));
        layoutParamsLayoutButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsLayoutButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        if (ParmsUtil.hasLiuHai(this)) {
            layoutParamsLayoutButton.setMargins(0, 80, 0, 0);
            txt_tip.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsTips = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            layoutParamsTips.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsTips.setMargins(0, 80, 0, 0);
            txt_tip.setLayoutParams(layoutParamsTips);
            up_show_img.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsShow = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            layoutParamsShow.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsShow.setMargins(0, ScreenUtil.dip2px(this, 27), 0, 0);
            up_show_img.setLayoutParams(layoutParamsShow);
        } else {
            layoutParamsLayoutButton.setMargins(0, 0, 0, 0);
        }
        layout_button.setLayoutParams(layoutParamsLayoutButton);
    }

    /**
     * Landscape counterpart of centerVercition: every top margin is reset to 0.
     */
    public void center() {
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams layoutParamsLayoutButton = new RelativeLayout.LayoutParams(layout_button.getMeasuredWidth() + 300, ScreenUtil.dip2px(this, 65));
        layoutParamsLayoutButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsLayoutButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamsLayoutButton.setMargins(0, 0, 0, 0);
        layout_button.setLayoutParams(layoutParamsLayoutButton);
        if (ParmsUtil.hasLiuHai(this)) {
            txt_tip.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsTips = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            layoutParamsTips.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsTips.setMargins(0, 0, 0, 0);
            txt_tip.setLayoutParams(layoutParamsTips);
            up_show_img.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsShow = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            layoutParamsShow.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsShow.setMargins(0, 0, 0, 0);
            up_show_img.setLayoutParams(layoutParamsShow);
        }
    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        switch (action) {
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                //蓝牙已关闭
                if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 10) {
                    xiaoMiBLEDisconnect();
                }
                break;
            case "com.soldeza.inputset.connectionSuccess":
                //链接成功
                isReconnection = false;
                break;
            case "com.soldeza.inputset.connectionDefualt":
                // The connection failure only closes the screen when no reconnection is pending.
                // isReconnection is cleared on connectionSuccess.
                if (!isReconnection) {
                    finish();
                }
                break;
            case "com.soldeza.inputset.buttonConfig":
                //只处理第一次读取全部配置的广播，且应用需在前台
                if (++readAllButtonsCounts > 1 || !PApplication.isInApplication) {
                    return;
                }
                // The view is oriented and laid out before the buttons are loaded, so the layout
                // helpers below run against the orientation the device reports: direction 1 gets
                // portrait and the top-margin variant, anything else gets landscape.
                int direction = DeviceDirection.getInstance().getDirection();
                if (direction == 1) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        Log.d("eeeee2", "广播接收的竖屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    centerVercition();
                } else {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        Log.d("eeeee2", "广播接收的横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    center();
                }
                //收到通知 开始读取
                startTimer();
                isRead = false;
                closeDialog();
                fullScreen();
                handler.removeCallbacks(error);
                layout_device.removeAllViews();
                //加载实体
                for (ButtonBean bb : ZXBTHelper.getInstance().getButtons()) {
                    loadButton(bb);
                }
                if (-1 == loadMode) {
                    String.format(getString(R.string.load_success), getString(R.string.def));
                } else if (defaultMode == 128) {
                    // getStorge_model() is 0-based here too, hence the + 1 in the message.
                    String defalttext = getResources().getString(R.string.read_storage) + String.valueOf(BlueToothHelper.getInstance().getDevice().getStorge_model() + 1) + getResources().getString(R.string.success);
                    updateTip(defalttext);
                } else {
                    ZXBTHelper.getInstance().changeModel("1", loadMode);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BlueToothHelper.getInstance().getDevice().getReceiveResponse() == 0) {
                                // Storage slots are shown 1-based: loadMode 0 is reported as slot
                                // "1". The check runs 200 ms after changeModel so the device has
                                // time to answer; a response of 0 picks the plain read text,
                                // anything else the read-and-change text.
                                String defalttext1 = getResources().getString(R.string.read_storage) + String.valueOf(loadMode + 1) + getResources().getString(R.string.success);
                                updateTip(defalttext1);
                            } else {
                                String defalttext1 = getResources().getString(R.string.read_and_change) + String.valueOf(loadMode + 1) + getResources().getString(R.string.success);
                                updateTip(defalttext1);
                            }
                        }
                    }, 200);
                }
                break;
            case "com.soldeza.inputset.buttonNotification":
                //接收按键体通知并处理
                if ((no_3DScreenViewWindow != null && no_3DScreenViewWindow.isShown)
                        || (h_3DscreenViewWindow != null && h_3DscreenViewWindow.isShown)) {
                    return;
                }
                // Records the button currently bound to a single-button edit target before presses
                // is changed.
                if (editButton != null && editButton.getAttribute().isSingleButton()) {
                    defaultButtonOne = editButton.getAttribute().getButtonOne();
                }
                int button = intent.getIntExtra("button", 0x00);
                boolean isPress = intent.getIntExtra("status", 0x00) == 1;
                // The contains check keeps a held button from being listed twice, so presses holds
                // each held button once, in the order it went down.
                if (isPress && !presses.contains(button)) {
                    presses.add(button);
                } else {
                    // The cast to Integer makes this remove by value. remove(int) would treat the
                    // button code as an index and could throw or drop the wrong entry.
                    presses.remove((Integer) button);
                }
                // With no button under edit, notifications only refresh the on-screen status.
                if (editButton == null) {
                    updateButtonStatus(button);
                    Log.d("RRRRR12", "000000000button=" + button);
                    if (hasaddCheck) {
                        addButtonsUpdate();
                        hasaddCheck = false;
                    }
                    break;
                }
                /**
                 * 配置按键到配置区域
                 * 1.摇杆
                 * 2.扳机
                 * 3.按键
                 * 4.6轴传感器
                 * 5.斜角按键
                 */
                Log.d("RRRRR1", hasaddCheck + " isPress=" + isPress + "  presses.size()=" + presses.size());
                // Releases only update presses; a button is assigned only on a press.
                if (!isPress) {
                    return;
                }
                // Only the first two held buttons are used for a combination; any further held
                // buttons are ignored.
                if (presses.size() >= 2) {
                    int button1 = presses.get(0);
                    int button2 = presses.get(1);
                    if (hasFiveButton(button1, presses.get(1))) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_five_more));
                    } else if (!editButton.getAttribute().has3D() && hasTen3D() && (ButtonUtil.is3DButton(button1) || ButtonUtil.is3DButton(button2))) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                    } else if (ButtonUtil.is3DButton(button1) && ButtonUtil.is3DButton(button2)) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_double));
                    } else {
                        //地址小的在前大的在后
                        int low = button1 > button2 ? button2 : button1;
                        int high = button1 > button2 ? button1 : button2;
                        //0x5C、0x12、0x13 放在后面
                        if (low == 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x5C;
                        }
                        if (low == 0x12 && high != 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x12;
                        }
                        if (low == 0x13 && high != 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x13;
                        }
                        if (ButtonUtil.is3DButton(low) && high == 0x5C) {
                            setNormalButton();
                            editButton.updateButton(low);
                            haschanged = true;
                        } else if (high == 0x5C && hasTen3D() && editButton.getAttribute().isSingleButton()) {
                            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                        } else {
                            // The 0x5C partner is stored as 220 rather than 0x5C, and the tip
                            // announces the sensor add.
                            if (high == 0x5C) {
                                high = 220;
                                updateTip(R.string.add_sensor);
                            }
                            setNormalButton();
                            editButton.updateButton(low, high);
                            haschanged = true;
                            editButton.light();
                        }
                        if (!editButton.getAttribute().has3D()) {
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        }
                    }
                } else if (presses.size() > 0 && button != 0x5C) {
                    // The 50 ms delay gives a second button time to go down. The runnable checks
                    // presses.size() == 1 again, so a near-simultaneous pair is handled only by
                    // the two-button branch above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presses.size() == 1) {
                                int pressedButton = presses.get(0);
                                if (hasFiveButton(pressedButton)) {
                                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_five_more));
                                    return;
                                }

                                if (!editButton.getAttribute().has3D() && hasTen3D() && ButtonUtil.is3DButton(pressedButton)) {
                                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                                    return;
                                }

                                if ((editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton())
                                        || editButton.getAttribute().hasSensor()) {
                                    if (pressedButton == 0x12 || pressedButton == 0x13) {
                                        // Same radius formula as at the end of setNewRange, but
                                        // using the current width of view_3D.
                                        editButton.getAttribute().setRadius(view_3D.getWidth() * 1200 / getHeight() / 2);
                                    }
                                }
                                setNormalButton();
                                editButton.updateButton(pressedButton);
                                editButton.light();
                                haschanged = true;
                                if (hasaddCheck) {
                                    addButtonsUpdate();
                                } else {
                                    hasaddCheck = false;
                                }
                            }
                        }
                    }, 50);
                }
                // This is posted at 55 ms, after the 50 ms single-button runnable, so has3D() and
                // the range see the attribute it just updated. It does not check presses, so it
                // runs even when no button was assigned.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!editButton.getAttribute().has3D()) {
                            //按键无3D
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        } else {
                            setNewRange(size_500, size_500, (int) editButton.getX() - (size_500 / 2 - ScreenUtil.dip2px(SetActivity.this, 30)),
                                    (int) editButton.getY() - (size_500 / 2 - ScreenUtil.dip2px(SetActivity.this, 30)));

                        }
                    }
                }, 55);
                break;
        }
    }

    private void setNewRange(int width, int height, int left, int top) {
        //重置编辑区域位置及大小
        int panDiameter = getHeight() * width / 1200;
        this.left = editButton.getLeft() + dx;
        this.top = editButton.getTop() + dy;
        int minPan = ScreenUtil.dip2px(this, 30);
        //越界调整
        this.left = this.left < -minPan ? -minPan : this.left;
        this.left = this.left > (screenWidth - minPan) ? (screenWidth - minPan) : this.left;
        this.top = this.top < -minPan ? -minPan : this.top;
        this.top = this.top > (screenHeight - minPan) ? (screenHeight - minPan) : this.top;
        // rightDis and bottomDis are the overshoot past the screen edge. Example: screenWidth
        // 1920, this.left 1700, panDiameter 540, minPan 60 gives 1700 + 270 + 60 - 1920 = 110.
        int rightDis = this.left + panDiameter / 2 + minPan > screenWidth ? this.left + panDiameter / 2 + minPan - screenWidth : 0;
        int bottomDis = this.top + panDiameter / 2 + minPan > screenHeight ? this.top + panDiameter / 2 + minPan - screenHeight : 0;
        if (rightDis != 0 && bottomDis != 0) {
            rightDis = screenWidth - left;
            bottomDis = rightDis;
        }
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width, height);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Negative right and bottom margins let the view keep its full size and run past the
        // parent edge instead of being squeezed.
        newParams.setMargins(left, top, -rightDis, -bottomDis);
        view_3D.setLayoutParams(newParams);
        view_3D.setVisibility(View.VISIBLE);
        // This puts the icon at the 45° point on the upper-right of the circle, minus half of the
        // 35 dp icon so it is centred there. For width 400 that is left + 200 + 141.
        int LocationX = (int) (left + width / 2 + width / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(this, 35) / 2;
        int LocationY = (int) (top + height / 2 - height / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(this, 35) / 2;
        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
        icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        icon_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        icon_params.setMargins(LocationX, LocationY, -rightDis, 0);
        icon_scale.setLayoutParams(icon_params);
        icon_scale.setVisibility(View.VISIBLE);
        // The larger guide circles are hidden whenever the range is no bigger than size_500.
        if (width <= size_500) {
            circle_500.setVisibility(View.GONE);
            circle_800.setVisibility(View.GONE);
        }
        editButton.getAttribute().setRadius(width * 1200 / getHeight() / 2);
    }

    /**
     * Called before every updateButton so a newly assigned key keeps none of the turbo, press-gun,
     * screen-slide or macro settings of its previous binding.
     */
    private void setNormalButton() {
        editButton.getAttribute().setHasTooble(false);
        editButton.getAttribute().setToobleKeepTime(0);
        editButton.getAttribute().setToobleIntervalTime(0);
        editButton.getAttribute().setHasPressGun(false);
        //移除按压枪
        editButton.getAttribute().setPress_intensity(0);
        editButton.getAttribute().setPress_frequency(0);
        //移除屏幕滑动
        editButton.getAttribute().setHasSlideScreen(false);
        editButton.getAttribute().setWaitTime1(0);
        editButton.getAttribute().setDurationTime1(0);
        editButton.getAttribute().setWaitTime2(0);
        editButton.getAttribute().setDurationTime2(0);
        editButton.getAttribute().setHasMacro(false);
    }

    @Override
    public boolean onPhysicalBackKeyDown(int keyCode, KeyEvent event) {
        // Saving is checked before reading. The back key is always consumed; finish happens only
        // with no unsaved change.
        if (isSave) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving));
            return true;
        }
        if (isRead) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
            return true;
        }
        if (haschanged) {
            showExitDialog();
        } else {
            finish();
        }
        return true;
    }

    @Override
    public void onDismiss() {
        // Both backgrounds are reset whichever button opened the popup, and full screen is applied
        // again afterwards.
        txt_read.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        txt_save.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        fullScreen();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGamePadDeadEvent(GamePadDeadEvent gamePadDeadEvent) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(ActivityFinishedEvent activityFinishedEvent) {
        this.finish();
    }
}
