package com.soldeza.inputset.host.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    Dialog appDialog;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    @BindView(R.id.support_ota_rl)
    RelativeLayout support_ota_rl;
    @BindView(R.id.left_trigger_rock_text0)
    TextView left_trigger_rock_text0;
    @BindView(R.id.left_trigger_rock_text100)
    TextView left_trigger_rock_text100;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;
    @BindView(R.id.lighting_r_text_num)
    BlackTextView lighting_r_text_num;
    @BindView(R.id.lighting_g_text_num)
    BlackTextView lighting_g_text_num;
    @BindView(R.id.lighting_b_text_num)
    BlackTextView lighting_b_text_num;
    @BindView(R.id.right_trigger_maxsiqu_text)
    TextView right_trigger_maxsiqu_text;
    @BindView(R.id.right_trigger_minsiqu_text)
    TextView right_trigger_minsiqu_text;
    @BindView(R.id.right_trigger_oval_view)
    OvalView right_trigger_oval_view;
    private int lighting_r_num;
    private int right_trigger_progress_left;
    private int right_trigger_progress_right;
    private int left_trigger_pointParrentWidth;
    private int right_trigger_pointParrentWidth;
    private int trigger_second_left_point_x;
    private int trigger_second_right_point_x;
    private int shengyuTriggerSiQuWidth;
    private int trigger_intervalWidth_right;
    private int trigger_rightProgress_0 = 0;
    private int trigger_rightProgress_100 = 100;
    private int lighting_g_num;
    private int lighting_b_num;
    private int trigger_right_min_pro;
    private int trigger_right_max_pro;
    private boolean isRight_trigger_min_ball_up;
    private boolean isRight_trigger_max_ball_up;
    /**
     * Macro step time in milliseconds.
     */
    private int macroSetTime = 105;
    /**
     * Upper limit for the macro time, 60000 ms or 60 s.
     */
    private int macro_recode_max_time = 60000;
    HostMenuAdapter hostMenuAdapter;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Toast duration in milliseconds.
     */
    private long toastShowTime = 3000;
    private Dialog dialog;
    private boolean isOnlySupportOta;
    private AlphaAnimation alphaAnimation;

    private Handler handler =new Handler();
    //先默认7
    private int beforePositionType=7;

    @Override
    public void imgOnClick(View view) {
        switch (view.getId()) {
            case R.id.lighting_b_add_img:
                // Each channel stays within 0..255. A step at the bound is refused rather than
                // clamped.
                if (lighting_b_num <= 0) {
                    return;
                }
                lighting_b_num--;
                lighting_b_text_num.setText(lighting_b_num + "");
                lightingRgbToColor();
                break;
            case R.id.lighting_b_reduce_img:
                if (lighting_b_num >= 255) {
                    return;
                }
                lighting_b_num++;
                lighting_b_text_num.setText(lighting_b_num + "");
                lightingRgbToColor();
                break;
            case R.id.lighting_g_add_img:
                if (lighting_g_num <= 0) {
                    return;
                }
                lighting_g_num--;
                lighting_g_text_num.setText(lighting_g_num + "");
                lightingRgbToColor();
                break;
            case R.id.lighting_g_reduce_img:
                if (lighting_g_num >= 255) {
                    return;
                }
                lighting_g_num++;
                lighting_g_text_num.setText(lighting_g_num + "");
                lightingRgbToColor();
                break;
            case R.id.lighting_r_add_img:
                if (lighting_r_num <= 0) {
                    return;
                }
                lighting_r_num--;
                lighting_r_text_num.setText(lighting_r_num + "");
                lightingRgbToColor();
                break;
            case R.id.lighting_r_reduce_img:
                if (lighting_r_num >= 255) {
                    return;
                }
                lighting_r_num++;
                lighting_r_text_num.setText(lighting_r_num + "");
                lightingRgbToColor();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeWindow();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (appDialog != null && appDialog.isShowing()) {
            appDialog.dismiss();
        }
        cancleRedLongClickTimer();
        cancleGreenLongClickTimer();
        cancleBlueLongClickTimer();
        cancleMacroSetTimeClickTimer();
        // Unregister here, or main-thread events would keep reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        cancleStepTimer();
        if (alphaAnimation!=null) {
            alphaAnimation.cancel();
            alphaAnimation=null;
        }
        if (handler!=null) {
            // Drop every pending callback, so none runs against released views.
            handler.removeCallbacksAndMessages(null);
        }

        // Reset the shared helper state this screen set, so the next screen starts clean.
        ZXBTHelper.getInstance().isInSwitchOta=false;

        BlueToothHelper.getInstance().connectOverTimeCount=0;
        BlueToothHelper.getInstance().isShowingConnectWindow=false;

        // Detach this activity as the test data listener, so the helper does not keep a reference
        // to it.
        if (ZXBTHelper.getInstance().onTestDataListener!=null) {
            ZXBTHelper.getInstance().onTestDataListener=null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUpdateUtils.getInstance().setUpdateActivity(this);
        PApplication.getIntance().currentActtivity = 4;
        ZXBTHelper.getInstance().setOnTestDataListener(this);
        ZXBTHelper.getInstance().setOnHostDataLinstener(this);
        ZXBTHelper.getInstance().inSetMode();
        // The list can be empty before the menu is loaded. When it is not, hostMenuAdapter must
        // already be set.
        if (menuBeanList != null && menuBeanList.size()>0 && menuBeanList.get(hostMenuAdapter.getmPosition()).isHas3DRock()) {
            ZXBTHelper.getInstance().isInRockView=true;
        }else{
            ZXBTHelper.getInstance().isInRockView=false;
        }
        // Restores the type saved in onPause. The first resume uses the default of 7.
        ZXBTHelper.getInstance().hostPositionType=beforePositionType;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Save the current host position type so onResume can restore it, and park it at 4 while
        // the activity is not in front.
        beforePositionType=ZXBTHelper.getInstance().hostPositionType;
        ZXBTHelper.getInstance().hostPositionType=4;
        // Set mode is left only on phones. Both commands below are queued on every pause.
        if (!ParmsUtil.isPad(this)) {
            ZXBTHelper.getInstance().outSetMode();
        }
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(0x04));
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        switch (action) {
            // A connection drop shows the reconnect toast for toastShowTime and closes the
            // activity.
            case "com.soldeza.inputset.connectionDefualt":
                ToastUtil.showTime = toastShowTime;
                ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
                finish();
                break;
        }
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back from the OTA panel returns to the normal menu and consumes the event, unless
            // the device only supports OTA.
            if (support_ota_rl.getVisibility() == View.VISIBLE && !isOnlySupportOta) {
                findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                showNormalMenuView();
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void setTitleImg(Bitmap b) {
        if (b != null) {
            Glide.with(this).load(b).error(R.mipmap.icon_title).dontAnimate().into(title_logo);
        } else {
            // With no bitmap given, fall back to the cached image under "vid-pid-title". If none
            // is cached, the logo is left unchanged.
            b = ParmsUtil.getHostImg(BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + "title");
            if (b != null) {
                Glide.with(this).load(b).error(R.mipmap.icon_title).into(title_logo);
            }
        }
    }

    private void useLogoCachesUpdate() {
        Bitmap iconBitmap = ParmsUtil.getHostImg(BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + "title");
        // With no cached logo, show the built-in icon.
        if (iconBitmap == null) {
            title_logo.setImageResource(R.mipmap.icon_title);
        } else {
            Glide.with(this).load(iconBitmap).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
        }
    }

    /**
     * 得到ota 依比对参数 logo url
     */
    private void updateTitleLogo() {
        String titleLogoUrl = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + "title_url";
        String logoUrlSP = Prefs.getInstance().getString(titleLogoUrl);
        //返回不为空的话 并且url 地址没有变化 则不再替换 否则则替换
        if (!StringUtil.isEmpty(logoUrlSP) && FirmwareUpdateUtils.getInstance().otaBean.getLogo_url().equals(logoUrlSP)) {
            return;
        }
        // The current drawable is the placeholder, so the old logo stays visible while the new one
        // loads.
        Glide.with(this).load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent event) {
        // Only a result code of 0 refreshes the logo and offers the update dialog.
        if (event.getCode() == 0) {
            updateTitleLogo();
            showOtaUpdateDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onhasNetEvent(HasNetEvent netEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetEvent(NetEvent netEvent) {
    }
    @Override
    public int setLayout() {
        return R.layout.activity_host;
    }


    private void getchangekeyScrollPx() {

    }

    private void setLightTimer() {


    }


    class MinRightTriggerTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            isRight_trigger_min_ball_up = false;
            if (action == MotionEvent.ACTION_UP) {
                // Only ACTION_UP copies the displayed value into trigger_right_min_pro. Moves just
                // redraw.
                trigger_right_min_pro = trigger_rightProgress_0;
                isRight_trigger_min_ball_up = true;
            }
            // The ball's left offset is the finger's raw x minus half the ball width, so the
            // ball's centre follows the finger. For example, a width of 40 and rawX 300 give a
            // left of 280 and a centre of 300.
            int minViewXScroll = (int) event.getRawX() - left_trigger_pointParrentWidth / 2;
            if (minViewXScroll <= right_trigger_progress_left - left_trigger_pointParrentWidth / 2) {
                minViewXScroll = right_trigger_progress_left - left_trigger_pointParrentWidth / 2;
            }
            // Keep at least trigger_intervalWidth_right between this ball's centre and the max
            // ball's centre (trigger_second_right_point_x).
            if (minViewXScroll + trigger_intervalWidth_right + left_trigger_pointParrentWidth / 2 >= trigger_second_right_point_x) {
                minViewXScroll = trigger_second_right_point_x - trigger_intervalWidth_right - left_trigger_pointParrentWidth / 2;
            }
            // Leave shengyuTriggerSiQuWidth of track to the right of the ball's centre. The clamps
            // run in order and the last one that applies wins.
            if ((minViewXScroll + shengyuTriggerSiQuWidth) + left_trigger_pointParrentWidth / 2 >= right_trigger_progress_right) {
                minViewXScroll = right_trigger_progress_right - shengyuTriggerSiQuWidth - left_trigger_pointParrentWidth / 2;
            }
            updateRight_triggerText0View(minViewXScroll, left_trigger_rock_text0.getTop());
            updateRightTrigger_Seekbar_ball_min(minViewXScroll, left_trigger_seekbar_ball_min.getTop());
            // Store the centre, not the left offset. The max ball's gap clamp reads this value.
            trigger_second_left_point_x = left_trigger_pointParrentWidth / 2 + minViewXScroll;
            updateRightTriggerProgressView(left_trigger_pointParrentWidth / 2 + minViewXScroll, trigger_second_right_point_x);
            updateRightTriggerText0(minViewXScroll + left_trigger_pointParrentWidth / 2);
            right_trigger_oval_view.setY_min_max(trigger_rightProgress_0, trigger_rightProgress_100);
            // The label shows (value + 1) / 2 in integer maths. For example, 0 gives 0, 99 gives
            // 50 and 100 gives 50.
            showFangdaText(right_trigger_minsiqu_text, (trigger_rightProgress_0 + 1) / 2, isRight_trigger_min_ball_up);
            return true;
        }
    }

    class MaxRightTriggerTouchLinstener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            isRight_trigger_max_ball_up = false;
            if (action == MotionEvent.ACTION_UP) {
                // Only ACTION_UP copies the displayed value into trigger_right_max_pro.
                trigger_right_max_pro = trigger_rightProgress_100;
                isRight_trigger_max_ball_up = true;
            }
            int ball_maxViewXScroll = (int) event.getRawX() - right_trigger_pointParrentWidth / 2;
            // Keep at least trigger_intervalWidth_right after the min ball's centre.
            if (ball_maxViewXScroll <= trigger_second_left_point_x + trigger_intervalWidth_right - right_trigger_pointParrentWidth / 2) {
                ball_maxViewXScroll = trigger_second_left_point_x + trigger_intervalWidth_right - right_trigger_pointParrentWidth / 2;
            }
            if (ball_maxViewXScroll >= right_trigger_progress_right - right_trigger_pointParrentWidth / 2) {
                ball_maxViewXScroll = right_trigger_progress_right - right_trigger_pointParrentWidth / 2;
            }
            // This floor is checked last, so it overrides the gap floor and the track-end cap when
            // they conflict.
            if (ball_maxViewXScroll <= right_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth) {
                ball_maxViewXScroll = right_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth;
            }
            // Store the centre before the views are moved, so the min ball's clamps see the new
            // position.
            trigger_second_right_point_x = right_trigger_pointParrentWidth / 2 + ball_maxViewXScroll;
            updateRight_triggerText100View(ball_maxViewXScroll, left_trigger_rock_text100.getTop());
            updateRightTrigger_Seekbar_ball_max(ball_maxViewXScroll, left_trigger_seekbar_ball_max.getTop());
            updateRightTriggerProgressView(trigger_second_left_point_x, right_trigger_pointParrentWidth / 2 + ball_maxViewXScroll);
            updateRightTriggerText100(ball_maxViewXScroll + right_trigger_pointParrentWidth / 2);
            right_trigger_oval_view.setY_min_max(trigger_rightProgress_0, trigger_rightProgress_100);
            showFangdaText(right_trigger_maxsiqu_text, (trigger_rightProgress_100 + 1) / 2, isRight_trigger_max_ball_up);
            return true;
        }
    }

    @Override
    public void onDeviceHostGuid(int[] temp) {
    }

    @Override
    public void onDeviceHostMacroPower(int[] temp) {
    }

    @Override
    public void onSensor(int button, int status, int[] data) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    class MyredtimerTask extends TimerTask {
        private int light_num;
        private TextView textView;
        private boolean isRedAdd = false;
        private int type;

        public MyredtimerTask(boolean isRedAdd, int light_num, TextView textView, int type) {
            this.isRedAdd = isRedAdd;
            this.light_num = light_num;
            this.textView = textView;
            this.type = type;
        }

        /**
         * Runs on the timer's thread. Each tick moves the value by 2 and clamps it to 0..255, so
         * 254 stepping up gives 255.
         */
        @Override
        public void run() {
            if (isRedAdd) {
                light_num -= 2;
                if (light_num <= 0) {
                    light_num = 0;
                }
            } else {
                light_num += 2;
                if (light_num >= 255) {
                    light_num = 255;
                }
            }
            // A type of 1 writes red and 2 writes green. Any other value writes blue.
            if (type == 1) {
                lighting_r_num = light_num;
            } else if (type == 2) {
                lighting_g_num = light_num;
            } else {
                lighting_b_num = light_num;
            }
            textView.setText(light_num + "");
            lightingRgbToColor();
        }
    }

    class MyMacroTimrSettimerTask extends TimerTask {
        private int macroSetTimechange;
        private boolean isRedAdd = false;
        private TextView textView;

        /**
         * Stepping starts from the value passed in, not from the current field.
         */
        public MyMacroTimrSettimerTask(boolean isRedAdd, int macroSetTime, TextView textView) {
            this.isRedAdd = isRedAdd;
            this.macroSetTimechange = macroSetTime;
            this.textView = textView;
        }

        /**
         * Each tick moves by 50 ms. True raises the value up to macro_recode_max_time, and false
         * lowers it to a floor of 20, so 60 stepping down gives 20.
         */
        @Override
        public void run() {
            if (isRedAdd) {
                macroSetTimechange += 50;
                if (macroSetTimechange >= macro_recode_max_time) {
                    macroSetTimechange = macro_recode_max_time;
                }
            } else {
                macroSetTimechange -= 50;
                if (macroSetTimechange <= 20) {
                    macroSetTimechange = 20;
                }
            }
            // The field is written on the timer thread. Only the label update is posted to the UI
            // thread.
            macroSetTime = macroSetTimechange;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(macroSetTime + "ms");
                }
            });
        }
    }

}
