package com.soldeza.inputset.host.activity;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.VerticalSeekBar;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.view.BlackTextView;
import java.text.DecimalFormat;

/**
 * Host settings screen. It handles stick, trigger, motor, lighting, macro-loop and auto shut-off
 * controls, and recomputes layout spacing after the first layout pass.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {


    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;
    @BindView(R.id.left_form_view)
    View left_form_view;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.rock_left_custom_rl)
    RelativeLayout rock_left_custom_rl;
    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;
    @BindView(R.id.motor_progress_num)
    BlackTextView motor_progress_num;
    @BindView(R.id.closedevice_time_num)
    TextView closedevice_time_num;
    @BindView(R.id.lighting_speed_text)
    BlackTextView lighting_speed_text;
    @BindView(R.id.motor_progress_num_motor2)
    TextView motor_progress_num_motor2;
    @BindView(R.id.tooble_speed_hertz_text)
    TextView tooble_speed_hertz_text;
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;
    @BindView(R.id.macro_xunhuan_jiange_num)
    TextView macro_xunhuan_jiange_num;
    @BindView(R.id.macro_xunhuan_checkbox)
    CheckBox macro_xunhuan_checkbox;
    @BindView(R.id.light_line_view)
    View light_line_view;
    @BindView(R.id.rgb_rl)
    RelativeLayout rgb_rl;
    @BindView(R.id.color_block_rl)
    ConstraintLayout color_block_rl;
    @BindView(R.id.model_rl)
    RelativeLayout model_rl;
    @BindView(R.id.speed_rl)
    RelativeLayout speed_rl;
    @BindView(R.id.left_progress_view)
    View left_progress_view;

    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    @BindView(R.id.left_rock_text)
    TextView left_rock_text;
    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    @BindView(R.id.left_reverse_direction__X_text)
    TextView left_reverse_direction__X_text;

    @BindView(R.id.right_progress_view)
    View right_progress_view;

    /**
     * intervalProgress and maxSiquWidth are in slider units out of rock_max_progress, not pixels.
     * They are turned into pixels once the layout is known.
     */
    private int intervalProgress = 30;
    private int rock_max_progress = 100;
    private int maxSiquWidth = 60;//死区遥感距离

    private int left_pointParrentWidth, left_pointParrentHeight, left_rock_text0_height, left_rock_text0_width;
    private int right_pointParrentWidth, right_pointParrentHeight, left_rock_text100_width, left_rock_text100_height;
    int left_progress_right, left_progress_left, left_progress_top, left_progress_bottom;

    private int left_progress_width, left_progress_height;

    private int intervalWidth;//左边范围
    private int intervalProgress_right = 30;
    private int intervalWidth_right;//右边范围
    private int shengyuSiQuWidth;//死区以外的剩余宽度
    int right_progress_left, right_progress_top, right_progress_right, right_progress_bottom;
    private boolean rock_jiaohuan, rock_left_x_fanxiang, rock_left_y_fanxiang, rock_right_x_fanxiang, rock_right_y_fanxiang;
    private boolean isTriggerExchange;

    private int motor_shoke_intensity = 0, motor_shoke_intensity_motor2 = 0;

    private int motor_value_1, motor_value_2, motor_value_3, motor_value_4;

    private int clickMotorItem;
    private int motor_seekbar_progress, motor_seekbar_progress_motor2;
    private int tooble_seekbar_progress;
    private int tooble_speed_intensity = 0;
    private int closeTimeData5, closeTimeData6, closeTimeData7, closeTimeData8;
    private int macro_0_8;
    private int selectLightingPos;
    HostMenuBean lightingMenuBean;
    VerticalSeekBar[] verticalSeekBar_s = new VerticalSeekBar[10];
    private ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList = new ArrayMap<>();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.macro_xunhuan_jiange_seekbar:
                int data = 5;
                // Values under a second show in ms; from 1000 up they show in seconds with two
                // decimals, e.g. 1500 becomes "1.50s".
                if (progress < 1000) {
                    macro_xunhuan_jiange_num.setText(progress + "ms");
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    macro_xunhuan_jiange_num.setText(df.format(progress / 1000.0f) + "s");
                }
                // With no group for macro_0_8, or its loop switch off, progress 1 stands for 0 ms
                // and the slider is locked. Unchecking the box here runs onCheckedChanged, which
                // sets progress to 1 and re-enters this method.
                if (progress < 0 || (macroCircleTimeGroupList.get(macro_0_8) == null) || !macroCircleTimeGroupList.get(macro_0_8).isOpenSwitch()) {
                    if (progress == 1) {
                        macro_xunhuan_jiange_num.setText(0 + "ms");
                        data = 0;
                    } else {
                        data = progress;
                    }
                    macro_xunhuan_jiange_seekbar.setEnabled(false);
                    macro_xunhuan_checkbox.setChecked(false);
                } else {
                    macro_xunhuan_checkbox.setChecked(true);
                    // While the loop is on, the interval never goes below 5 ms: data keeps its
                    // default of 5 and the label is forced to 5ms.
                    if (progress < 5) {
                        macro_xunhuan_jiange_num.setText(5 + "ms");
                    } else {
                        data = progress;
                    }
                }
                if (macroCircleTimeGroupList != null && macroCircleTimeGroupList.size() > 0) {
                    macroCircleTimeGroupList.get(macro_0_8).setMacroCircleTime(data);
                }
                break;
            case R.id.lighting_light_seekbar:
                setLightingItemLight(seekBar.getProgress());
                break;
            case R.id.lighting_speed_seekbar:
                setLightingItemSpeed(seekBar.getProgress());
                break;
            case R.id.closedevice_seekbar:
                updateCloseDeviceTime(seekBar.getProgress());
                int minutes = closedevice_seekbar.getProgress() + 1;
                // Progress 0..29 maps to 1..30 minutes; progress 30 gives 31, the "no shut-off"
                // step, which is sent as all four bytes 0xff instead of a time.
                if (minutes >= 31) {
                    minutes = 43200;
                }
                if (minutes >= 31) {
                    closeTimeData5 = closeTimeData6 = closeTimeData7 = closeTimeData8 = 0xff;
                } else {
                    // Minutes become a count of 5 ms units, split into four bytes: the last eight
                    // characters of the 32-bit string go to closeTimeData5 and the first eight to
                    // closeTimeData8. For example, 10 minutes gives 10*60*1000/5 = 120000 =
                    // 0x0001D4C0, so data5=0xC0, data6=0xD4, data7=0x01, data8=0x00.
                    String bin32 = StringUtil.toBin32(minutes * 60 * 1000 / 5);//分钟转毫秒，以5毫秒为单位
                    closeTimeData5 = Integer.parseInt(bin32.substring(24, 32), 2);
                    closeTimeData6 = Integer.parseInt(bin32.substring(16, 24), 2);
                    closeTimeData7 = Integer.parseInt(bin32.substring(8, 16), 2);
                    closeTimeData8 = Integer.parseInt(bin32.substring(0, 8), 2);
                }
                break;
            case R.id.motor_view_seekbar:
                motor_seekbar_progress = seekBar.getProgress();//电机进度值
                //电机进度值转电机震动数值
                motorProgressToIntensity(motor_seekbar_progress);
                //设置电机进度与电机图片组合
                motor_progress_num.setText(motor_seekbar_progress + "%");
                setMotorImg(motor_shoke_intensity, true);
                // clickMotorItem selects which of the four motor slots receives the value; values
                // outside 0..3 store nothing.
                if (clickMotorItem == 0) {
                    motor_value_1 = motor_seekbar_progress;
                } else if (clickMotorItem == 1) {
                    motor_value_2 = motor_seekbar_progress;
                } else if (clickMotorItem == 2) {
                    motor_value_3 = motor_seekbar_progress;
                } else if (clickMotorItem == 3) {
                    motor_value_4 = motor_seekbar_progress;
                }
                break;
            case R.id.motor_view_seekbar_motor2:
                motor_seekbar_progress_motor2 = seekBar.getProgress();
                motorProgressToIntensity_motor2(motor_seekbar_progress_motor2);
                motor_progress_num_motor2.setText(motor_seekbar_progress_motor2 + "%");
                setMotorImg_motor2(motor_shoke_intensity_motor2, true);
                // The second motor slider always writes motor_value_2, the same slot the first
                // slider fills when clickMotorItem is 1.
                motor_value_2 = motor_seekbar_progress_motor2;
                break;
            case R.id.tooble_speed_seekbar:
                tooble_seekbar_progress = seekBar.getProgress();//盘速进度值
                //盘速进度值转换为tooble震动数值
                toobleProgressToIntensity(tooble_seekbar_progress);
                //设置盘速Hz
                tooble_speed_hertz_text.setText(tooble_seekbar_progress + "Hz");
                //进度
                setToobleProgressView(tooble_seekbar_progress);
                //设置seekbar拖动
                setToobleSpeedImgAndSeekbar(tooble_speed_intensity, true);
                break;
        }
    }

    private int currentCloseDeviceTime;

    /**
     * 设置是否关闭设备时间
     */
    private void updateCloseDeviceTime(int progress) {
        currentCloseDeviceTime = progress + 1;
        // closeDeviceMaxTime is 30, so only the top slider step (progress 30) shows ∞; every lower
        // step shows progress + 1 minutes.
        if (currentCloseDeviceTime == closeDeviceMaxTime + 1) {
            closedevice_time_num.setText("∞min");
        }else {
            closedevice_time_num.setText(currentCloseDeviceTime + "min");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
        }
    }


    /**
     * 设置EQ所有进度与值
     */
    private void setAppointEQ(int[] data) {
        // data may hold at most 10 values, the size of verticalSeekBar_s. Bars beyond data.length
        // keep their current progress.
        for (int i = 0; i < data.length; i++) {
            verticalSeekBar_s[i].setProgress(data[i]);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.trigger_exchange_checkbox:
                isTriggerExchange = isChecked;//扳机转换
                break;
            case R.id.left_reverse_direction__X_checkbox:
                rock_left_x_fanxiang = isChecked;//X反向后
                break;
            case R.id.left_reverse_direction__Y_checkbox:
                rock_left_y_fanxiang = isChecked;//Y反向后
                break;
            case R.id.right_reverse_direction__X_checkbox:
                rock_right_x_fanxiang = isChecked;//X反向后
                break;
            case R.id.right_reverse_direction__Y_checkbox:
                rock_right_y_fanxiang = isChecked;//Y反向后
                break;
            case R.id.left_exchange_checkbox:
                rock_jiaohuan = isChecked;//摇杆互换
                break;
            case R.id.macro_xunhuan_checkbox:
                macroCircleTimeGroupList.get(macro_0_8).setOpenSwitch(isChecked);
                if (isChecked) {
                    //开启循环状态
                    macro_xunhuan_jiange_seekbar.setEnabled(true);//设置循环时间可拖动
                    //开启时间小于等于5ms时设为5ms
                    if (macro_xunhuan_jiange_seekbar.getProgress() <= 5) {
                        macro_xunhuan_jiange_seekbar.setProgress(5);
                    }
                } else {
                    // Progress 1 is the "off" value that onProgressChanged turns into 0 ms, so it
                    // must be set before the slider is disabled.
                    macro_xunhuan_jiange_seekbar.setProgress(1);
                    macro_xunhuan_jiange_seekbar.setEnabled(false);
                }
                break;
            case R.id.lighting_bright_breathing_checkbox:
                // 获取呼吸数据
                int lighting_value5 = ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).getLighting_data5();
                // 最高位为呼吸开关，其余位保持不变
                String bin = StringUtil.formatNumberDigit(Integer.toBinaryString(lighting_value5), 8);
                if (!isChecked) {// 关闭
                    ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data5(Integer.parseInt("0" + bin.substring(1, 8), 2));
                    ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setOpenBreath(false);

                } else {
                    ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data5(Integer.parseInt("1" + bin.substring(1, 8), 2));
                    ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setOpenBreath(true);
                    // Switching breathing on restores the item's stored speed on the slider. Speed
                    // controls are only shown while breathing is on.
                    lighting_speed_seekbar.setProgress(((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).getLighting_speed());

                }
                lighting_speed_seekbar.setVisibility(isChecked ? View.VISIBLE : View.GONE);//灯效速度
                lighting_speed_text.setVisibility(isChecked ? View.VISIBLE : View.GONE);//灯效速度

                break;
        }
    }

    /**
     * closeDeviceMaxTime is the last finite shut-off time in minutes; one step above it means
     * never.
     */
    private int rock_average_distance, closeDeviceMaxTime = 30, light_average_distance;

    //计算线距离
    private int average_calculate_distance(final View upViw, final View bottom_view) {
        // The free gap between the two views, minus the fixed height of the lines, is split into
        // three equal spaces. For example, a gap of 300 px with xianju 120 px gives 60 px each. A
        // gap no larger than xianju gives 0, and callers then leave margins alone.
        int average_distance = bottom_view.getTop() - upViw.getBottom();//视图偏移距离
        int xianju = (int) getResources().getDimension(R.dimen.y156) + (int) getResources().getDimension(R.dimen.x61) - (int) getResources().getDimension(R.dimen.y167) + (int) getResources().getDimension(R.dimen.y10);//线距离
        if (average_distance > xianju) {
            average_distance = (average_distance - xianju) / 3;
        } else {
            average_distance = 0;
        }
        return average_distance;
    }

    //按位置类型设置view的topMargin值
    private void setViewMarginTop(View view, int average_distance, int location_type) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (location_type == 1) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.y22);
        } else if (location_type == 2) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.y7);
        } else if (location_type == 3) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.y36);
        } else if (location_type == 4) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.y80);
        } else if (location_type == 5) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.y18);
        } else if (location_type == 6) {
            layoutParams.topMargin = average_distance;
        } else if (location_type == 7) {
            // Type 7 adds to the current margin instead of replacing it, so each call shifts the
            // view further down. Other types set an absolute value, and an unknown type reapplies
            // the params unchanged.
            layoutParams.topMargin = average_distance + layoutParams.topMargin;
        } else if (location_type == 8) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.x40);
        }
        view.setLayoutParams(layoutParams);
    }

    //灯效界面动态设置间距
    private void setLightViewMargin() {
        // Posted so the views have been laid out; before that, getTop/getBottom return 0.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                light_average_distance = average_calculate_distance(speed_rl, light_line_view);//视图偏移距离
                if (light_average_distance > 0) {
                    setViewMarginTop(rgb_rl, light_average_distance, 6);
                    setViewMarginTop(color_block_rl, light_average_distance, 7);
                    setViewMarginTop(model_rl, light_average_distance, 8);
                }
            }
        });
    }


    /**
     * 多数情况需要在 activity 的onCreate()中获取视图的宽高，但是由于视图树此时还没有完成测量与布局，
     * 所以无法直接获取宽高。如果view没有绘制出来，那获取的宽高都是0。
     * 解决方案可以使用view.post(Runnable) ，在Runnable 的run方法内，可以获取到View的宽高。
     */
    private void getleft_rock_width() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                //左边摇杆界面设置
                rock_average_distance = average_calculate_distance(rock_left_custom_rl, line_view);//视图偏移距离
                if (rock_average_distance > 0) {
                    setViewMarginTop(left_rock_text, rock_average_distance, 1);//Distance值
                    setViewMarginTop(left_reverse_direction__X_text, rock_average_distance, 2);//Distance值
                    setViewMarginTop(left_form_view, rock_average_distance, 3);//Distance值
                }
                //左边进度条位置
                left_progress_left = left_progress_view.getLeft();
                left_progress_right = left_progress_view.getRight();
                left_progress_top = left_progress_view.getTop();
                left_progress_bottom = left_progress_view.getBottom();


                left_progress_width = left_progress_right - left_progress_left;//四角进度条宽度
                left_progress_height = left_progress_bottom - left_progress_top;//四角进度条高度


                // The left range is intervalProgress out of rock_max_progress of the bar's pixel
                // width. For example, 30/100 of a 400 px bar gives 120 px.
                intervalWidth = (int) (intervalProgress * 1.0 / rock_max_progress * 1.0 * left_progress_width);
                //seekbar图片宽高
                left_pointParrentWidth = left_seekbar_ball_min.getRight() - left_seekbar_ball_min.getLeft();
                left_pointParrentHeight = left_seekbar_ball_min.getBottom() - left_seekbar_ball_min.getTop();
                right_pointParrentWidth = left_seekbar_ball_max.getRight() - left_seekbar_ball_max.getLeft();
                right_pointParrentHeight = left_seekbar_ball_max.getBottom() - left_seekbar_ball_max.getTop();
                left_rock_text0_width = left_rock_text0.getWidth();//最小值文字宽度
                left_rock_text0_height = left_rock_text0.getHeight();//最小值文字高度
                left_rock_text100_width = left_rock_text100.getWidth();//最大值文字宽度
                left_rock_text100_height = left_rock_text100.getHeight();//最大值文字高度


                right_progress_left = right_progress_view.getLeft();
                right_progress_right = right_progress_view.getRight();
                right_progress_top = right_progress_view.getTop();
                right_progress_bottom = right_progress_view.getBottom();

                //右边范围
                intervalWidth_right = (int) (intervalProgress_right * 1.0 / rock_max_progress * 1.0 * left_progress_width);

                // The width left outside the dead zone is (100 - 60)/100 of the bar. For a 400 px
                // bar that is 160 px.
                shengyuSiQuWidth = (int) ((rock_max_progress - maxSiquWidth) * 1.0 / rock_max_progress * 1.0 * left_progress_width);
            }
        });
    }


}
