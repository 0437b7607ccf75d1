package com.soldeza.inputset.host.activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.host.view.HostSensorTestTipWindow;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;

/**
 * Host settings screen. One onClick dispatches every tap by view id. Apply and cancel act on
 * whichever section the selected menu entry has.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener
        , CompoundButton.OnCheckedChangeListener
        , SeekBar.OnSeekBarChangeListener
        , LightUpDownImg.OnLongImgClickListener
        , LightUpDownImg.OnImgClickListener
        , OnTestDataListener
        , OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    @BindView(R.id.macro_left_img)
    ImageView macro_left_img;
    @BindView(R.id.macro_right_img)
    ImageView macro_right_img;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;
    @BindView(R.id.macro_xunhuan_checkbox)
    CheckBox macro_xunhuan_checkbox;
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;
    @BindView(R.id.eq_default)
    Button eq_default;
    @BindView(R.id.eq_club)
    Button eq_club;
    @BindView(R.id.eq_pop_music)
    Button eq_pop_music;
    @BindView(R.id.eq_rock)
    Button eq_rock;
    @BindView(R.id.eq_heavy_bass)
    Button eq_heavy_bass;
    @BindView(R.id.eq_scene)
    Button eq_scene;
    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;
    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    @BindView(R.id.menu_marginleft_img)
    ImageView menu_marginleft_img;
    @BindView(R.id.menu_marginright_img)
    ImageView menu_marginright_img;
    @BindView(R.id.motor_reduce_img)
    ImageView motor_reduce_img;
    @BindView(R.id.motor_add_img)
    ImageView motor_add_img;
    @BindView(R.id.motor_shock_reduce_img)
    ImageView motor_shock_reduce_img;
    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.card1_custom)
    Button card1_custom;
    @BindView(R.id.card2_custom)
    Button card2_custom;
    @BindView(R.id.card3_custom)
    Button card3_custom;
    @BindView(R.id.card4_custom)
    Button card4_custom;
    @BindView(R.id.motor_reduce_img_motor2)
    ImageView motor_reduce_img_motor2;
    @BindView(R.id.motor_add_img_motor2)
    ImageView motor_add_img_motor2;
    @BindView(R.id.chufatime_num)
    TextView chufatime_num;
    @BindView(R.id.chufatime_rl)
    RelativeLayout chufatime_rl;
    @BindView(R.id.color_block_color_rl)
    RelativeLayout color_block_color_rl;
    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;
    @BindView(R.id.global_switch_rl)
    RelativeLayout global_switch_rl;
    @BindView(R.id.lighting_text1_color)
    TextView lighting_text1_color;
    @BindView(R.id.lighting_text2_color)
    TextView lighting_text2_color;
    @BindView(R.id.lighting_text3_color)
    TextView lighting_text3_color;
    @BindView(R.id.lighting_text4_color)
    TextView lighting_text4_color;
    @BindView(R.id.lighting_text5_color)
    TextView lighting_text5_color;
    @BindView(R.id.lighting_text6_color)
    TextView lighting_text6_color;
    @BindView(R.id.lighting_text7_color)
    TextView lighting_text7_color;
    @BindView(R.id.lighting_text8_color)
    TextView lighting_text8_color;

    ChangeKeyAdapter changeKeyAdapter;
    private ImageView changekey_down_img;
    private int changekey_menu_lastItem;
    private RecyclerView changekey_menu_recyclerview;
    RelativeLayout changekey_menu_rl;
    private ImageView changekey_up_img;
    private int clickMotorItem;
    private int closeTimeData5;
    private int closeTimeData6;
    private int closeTimeData7;
    private int closeTimeData8;
    private RelativeLayout color_select_rl;
    private int global_switch1_img_No;
    private int global_switch2_img_No;
    private HostMacroAdapter hostMacroAdapter;
    HostMacroHelpWindow hostMacroHelpWindow;
    HostMenuAdapter hostMenuAdapter;
    private HostSensorTestTipWindow hostSensorTestTipWindow;
    private boolean isOnlySupportOta;
    private boolean isOpenBreath;
    private int macro_0_8;
    private int macro_stepPositon;
    private RelativeLayout menu_chufa_top_rl;
    private int menu_chufatime;
    private RelativeLayout menu_global_switch_rl;
    private int[] motorAndOtherTemp;
    HostMenuBean motorMenuBean;
    private int motor_seekbar_progress;
    private int motor_seekbar_progress_motor2;
    private int motor_value_1;
    private int motor_value_2;
    private int motor_value_3;


    //region 菜单 按钮相应
    @Override
    public void onClick(View view) {
        // Returns inside a case skip the rest of the switch, the same as break, since nothing
        // follows the switch.
        switch (view.getId()) {


            case R.id.back_img:
                // Back first leaves the OTA panel if it is showing. The activity only closes from
                // it when the device supports nothing but OTA.
                if (support_ota_rl.getVisibility() == View.VISIBLE) {
                    if (isOnlySupportOta) {
                        finish();
                    } else {
                        // Restores the more button and the normal menu instead of closing, so back
                        // from the OTA panel returns to the settings.
                        findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
                        showNormalMenuView();
                    }
                } else {
                    finish();
                }
                break;
            // Apply-all shows its window and marks the start before sending. The data is then
            // written in a single pass.
            case R.id.apply_all_btn:
                showAllDataWindow();
                setStartApply_alldata();
                applyAllDataOnceTime();

                break;
            case R.id.apply_btn:
                // Sections are tested in a fixed order: lighting, motor, other, change key,
                // tooble, macro, 3D rock, trigger. Only the first true flag is applied.
                if (menuBeanList.get(selectPosition).isHasLighting()) {//照明
                    applyLightData();
                } else if (menuBeanList.get(selectPosition).isHasMotor()) {//马达
                    // Nine ints: the leading 8, four motor values scaled to 0–255, then
                    // motorAndOtherTemp[5..8] passed through unchanged. Scaling goes through
                    // double and truncates, e.g. 100 → 255 and 50 → 127 (127.5 cut down).
                    int[] motorData = new int[]{8,
                            (int) ((double) this.motor_value_1 * 255 / 100),
                            (int) ((double) this.motor_value_2 * 255 / 100),
                            (int) ((double) this.motor_value_3 * 255 / 100),
                            (int) ((double) this.motor_value_4 * 255 / 100),
                            this.motorAndOtherTemp[5],
                            this.motorAndOtherTemp[6],
                            this.motorAndOtherTemp[7],
                            this.motorAndOtherTemp[8],

                    };
                    // Same writer as the close-time write below, with a different second argument.
                    // Only slots 1–4 differ between the two.
                    ZXBTHelper.getInstance().writeMotroData(motorData, 99);
                } else if (menuBeanList.get(selectPosition).isHasOther()) { //关闭设置
                    // Keeps motorAndOtherTemp[1..4] as they are and puts the close-time values in
                    // slots 5–8. Writing close time therefore leaves the motor part unchanged, and
                    // the motor write does the same for slots 5–8.
                    closeTimeData = new int[]{8, this.motorAndOtherTemp[1],
                            this.motorAndOtherTemp[2],
                            this.motorAndOtherTemp[3],
                            this.motorAndOtherTemp[4],
                            this.closeTimeData5,
                            this.closeTimeData6,
                            this.closeTimeData7,
                            this.closeTimeData8

                    };
                    ZXBTHelper.getInstance().writeMotroData(closeTimeData, 100);

                } else if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                    // The change-key lists must be the same size as each other and as
                    // changekeyCount. Otherwise a failure toast is shown and nothing is written.
                    if (oldChangeKeyList.size() != newChangeKeyList.size()
                            ||
                            oldChangeKeyList.size() != changekeyCount) {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                getResources().getString(R.string.saved_failed));
                        return;
                    }
                    applyChangeKeyData();


                } else if (menuBeanList.get(selectPosition).isHasTooble()) {//工具箱设置
                    applyToobleData();

                } else if (menuBeanList.get(selectPosition).isHasMacro()) {//宏设置
                    applyMacroData();
                } else if (menuBeanList.get(selectPosition).isHas3DRock()) {//3D 摇杆设置
                    applyRockData();
                } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                    applyTriggerData();
                }

                break;
            case R.id.cancle_btn:

                // Cancel restores the values from the raw snapshots taken earlier and then
                // refreshes the view. Nothing is sent to the device.
                if (menuBeanList.get(selectPosition).isHasLighting()) {//照明 取消按钮
                    for (int i = 0; i < raw_Lightdata.size(); i++) {
                        // Only the selected lighting slot is restored. The other slots keep any
                        // unsaved edits.
                        if (i == selectLightingPos) {
                            // A fresh bean is filled field by field. Later edits to the menu data
                            // then cannot reach the raw_Lightdata entry it came from.
                            HostMenuBean.LightingDataBean lightingDataBean = new HostMenuBean.LightingDataBean();
                            lightingDataBean.setLighting_r(raw_Lightdata.get(i).getLighting_r());
                            lightingDataBean.setLighting_g(raw_Lightdata.get(i).getLighting_g());
                            lightingDataBean.setLighting_b(raw_Lightdata.get(i).getLighting_b());
                            lightingDataBean.setLighting_light(raw_Lightdata.get(i).getLighting_light());
                            lightingDataBean.setLighting_speed(raw_Lightdata.get(i).getLighting_speed());
                            lightingDataBean.setOpenBreath(raw_Lightdata.get(i).isOpenBreath());
                            lightingDataBean.setLighting_data4(raw_Lightdata.get(i).getLighting_data4());
                            lightingDataBean.setLighting_data5(raw_Lightdata.get(i).getLighting_data5());
                            lightingDataBean.setLighting_No(raw_Lightdata.get(i).getLighting_No());

                            menuBeanList.get(hostMenuAdapter.getmPosition()).getData().set(i, lightingDataBean);
                        }
                    }

                    // Re-selecting the slot redraws its controls from the restored values.
                    clickLightingItem(selectLightingPos);
                } else if (menuBeanList.get(selectPosition).isHasMotor()) {//马达

                    // Only the motor currently selected (0–3) is reset. The assignment inside the
                    // argument also puts the raw value back into motor_value_n.
                    if (clickMotorItem == 0) { //左上
                        setDeviceMotorToSeekbar(motor_value_1 = raw_motor_value_1, 0);
                    } else if (clickMotorItem == 1) { //左下
                        setDeviceMotorToSeekbar(motor_value_2 = raw_motor_value_2, 1);
                    } else if (clickMotorItem == 2) {//右上
                        setDeviceMotorToSeekbar(motor_value_3 = raw_motor_value_3, 2);
                    } else if (clickMotorItem == 3) {//右下
                        setDeviceMotorToSeekbar(motor_value_4 = raw_motor_value_4, 3);
                    }
                    // With two motors, the second seek bar shows motor 2, so it is reset from
                    // raw_motor_value_2 as well.
                    if (motorMenuBean.getChildrenItem() == 2) {//双马达
                        setDeviceMotorToSeekbar_motor2(motor_value_2 = raw_motor_value_2, 1);
                    }
                } else if (menuBeanList.get(selectPosition).isHasOther()) { //关闭设置
                    // If the value changes, setProgress fires onProgressChanged with fromUser
                    // false.
                    closedevice_seekbar.setProgress(raw_closetime);
                } else if (menuBeanList.get(selectPosition).isHasChangeKey()) {

                    // newChangeKeyList is rebuilt from its raw copy. The rows are then rebuilt
                    // from the old and new lists together.
                    newChangeKeyList.clear();
                    newChangeKeyList.addAll(raw_newChangeKeyList);
                    changeKeyBeanArrayList.clear();
                    // Two key mappings per row, entries 2i and 2i+1. For example, 4 entries give
                    // rows (0,1) and (2,3).
                    for (int i = 0; i < oldChangeKeyList.size() / 2; i++) {
                        changeKeyBeanArrayList.add(new ChangeKeyBean(oldChangeKeyList.get(2 * i), newChangeKeyList.get(2 * i), oldChangeKeyList.get(2 * i + 1), newChangeKeyList.get(2 * i + 1)));
                    }
                    // An odd count leaves one mapping. It gets its own row with -1, -1 for the
                    // empty second half, so 5 entries give (0,1), (2,3), (4,-1).
                    if (oldChangeKeyList.size() % 2 != 0) {
                        changeKeyBeanArrayList.add(new ChangeKeyBean(oldChangeKeyList.get(oldChangeKeyList.size() - 1), newChangeKeyList.get(oldChangeKeyList.size() - 1), -1, -1));
                    }
                    changeKeyAdapter.notifyDataSetChanged();

                } else if (menuBeanList.get(selectPosition).isHasTooble()) {//工具箱设置
                    // The stored speed is multiplied by 10 before it is converted to seek bar
                    // progress.
                    int speed = ToobleUtil.byTimeToProgress(menuBeanList.get(hostMenuAdapter.getmPosition()).getTooble_data1_speed() * 10);
                    tooble_speed_seekbar.setProgress(speed);

                    global_switch1_img_No = menuBeanList.get(hostMenuAdapter.getmPosition()).getTooble_data2_global1_key1();
                    global_switch2_img_No = menuBeanList.get(hostMenuAdapter.getmPosition()).getTooble_data3_global2_key2();

                    global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch1_img_No));
                    global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch2_img_No));
                    // The first global key value 96 switches to the "none" text or image. Any
                    // other value shows the button image.
                    if (global_switch1_img_No == 96) {
                        showNoneTextOrImg(true);
                    } else {
                        showNoneTextOrImg(false);
                    }

                    // Only tags are copied back, for as many entries as the raw list holds. The
                    // item objects themselves stay the same.
                    for (int i = 0; i < raw_toobleKeyBeanArrayList.size(); i++) {
                        toobleKeyBeanArrayList.get(i).setTag(raw_toobleKeyBeanArrayList.get(i).getTag());
                    }
                    toobleKeyAdapter.notifyDataSetChanged();

                    menu_chufatime = raw_menu_chufatime;
                    chufatime_num.setText(raw_menu_chufatime + "s");
                } else if (menuBeanList.get(selectPosition).isHasMacro()) {//宏设置


                    // Without a raw snapshot for this macro group, cancel does nothing and the
                    // current steps are kept.
                    if (raw_macroGroupList.get(macro_0_8) == null || raw_macroGroupList.get(macro_0_8).size() <= 0) {
                        return;
                    }

                    // Each step is copied into a new bean, so later edits to macrolist leave the
                    // raw group untouched.
                    macrolist.clear();
                    for (int i = 0; i < raw_macroGroupList.get(macro_0_8).size(); i++) {
                        HostMacroBean macroBean = new HostMacroBean();
                        macroBean.setDirectionTag(raw_macroGroupList.get(macro_0_8).get(i).getDirectionTag());

                        if (raw_macroGroupList.get(macro_0_8).get(i).isPressButton()) {
                            macroBean.setPressButton(raw_macroGroupList.get(macro_0_8).get(i).isPressButton());

                        } else {
                            macroBean.setPressButton(raw_macroGroupList.get(macro_0_8).get(i).isPressButton());
                        }
                        macroBean.setHeader(raw_macroGroupList.get(macro_0_8).get(i).isHeader());
                        macroBean.setTime(raw_macroGroupList.get(macro_0_8).get(i).getTime());
                        macrolist.add(macroBean);
                    }
                    hostMacroAdapter.notifyDataSetChanged();

                    macro_recyclerview.smoothScrollToPosition(0);

                    // Looping is checked exactly when the saved loop time is above 0. The interval
                    // seek bar gets the same value.
                    macro_xunhuan_checkbox.setChecked(macroCircleTimeGroupList.get(macro_0_8).getRaw_macroCircleTime() > 0);
                    macro_xunhuan_jiange_seekbar.setProgress(macroCircleTimeGroupList.get(macro_0_8).getRaw_macroCircleTime());
                    updateMacroGroupSwitchListData();
                    // The tag "pause" means recording is running. The click goes through the
                    // record case below, which stops it and resets the recording state.
                    if (macro_record_img.getTag().equals("pause")) {
                        macro_record_img.performClick();
                    }

                    // Runs 100 ms after the list has been notified. It clears the last-step marker
                    // and redraws the item at (macro_stepPositon - 1) * macroVerticalItemCount.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hostMacroAdapter.setLastStep(-1);
                            hostMacroAdapter.notifyItemChanged(((macro_stepPositon - 1) * macroVerticalItemCount));
                        }
                    }, 100);
                } else if (menuBeanList.get(selectPosition).isHas3DRock()) {//3D 摇杆设置
                    updateRockView(rowRocktemp);
                } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                    updateTriggerView(rowTriggertemp);
                }
                break;

            // Each EQ button applies its fixed preset array.
            case R.id.eq_default:
                setAppointEQ(eq_defaultArray);
                break;
            case R.id.eq_club:
                setAppointEQ(eq_clubArray);
                break;
            case R.id.eq_pop_music:
                setAppointEQ(eq_popMusicArray);
                break;
            case R.id.eq_rock:
                setAppointEQ(eq_rockArray);
                break;
            case R.id.eq_heavy_bass:
                setAppointEQ(eq_heavy_bassArray);

                break;
            case R.id.eq_scene:
                setAppointEQ(eq_scenceArray);
                break;
            case R.id.macro_left_img:
                // The left arrow scrolls by +hostItemWidth and the right arrow by -hostItemWidth,
                // each over 200 ms.
                macro_recyclerview.smoothScrollBy(hostItemWidth, 0, 200);
                break;
            case R.id.macro_right_img:
                macro_recyclerview.smoothScrollBy(-hostItemWidth, 0, 200);
                break;
            case R.id.macro_record_img:
                // Taps that come too fast are dropped. A quick double tap would otherwise start
                // and stop recording at once.
                if (ParmsUtil.isFastClick1()) {
                    return;
                }
                // The tag "record" means idle, so this tap starts recording and the tag becomes
                // "pause".
                if (macro_record_img.getTag().equals("record")) { //录制ing
                    // L3/R3 states are reset to -1, and both stick directions below to 0.
                    // Recording then starts from a known state rather than one left from earlier
                    // input.
                    ZXBTHelper.getInstance().beforeL3State = -1;
                    ZXBTHelper.getInstance().beforeR3State = -1;
                    macro_record_img.setImageResource(R.mipmap.host_macro_pause);
                    macro_record_img.setTag("pause");

                    // The step timer is stopped before the list is cleared. The list then starts
                    // from the default five steps with no press or release history.
                    cancleStepTimer();
                    macrolist.clear();
                    macro_stepPositon = 0;
                    beforeRightRockDircetion = 0;//是在开始录制时才会改变
                    beforeLeftRockDircetion = 0;
                    pressHost.clear();
                    setDefaultFiveSteps();
                    hasPressarrayList.clear();
                    hasUparrayList.clear();
                    hostMacroAdapter.setLastStep(-1);
                    hostMacroAdapter.notifyDataSetChanged();
                    updateMacroGroupSwitchListData();
                } else {  //记录完成
                    // Stopping clears the timer and the press and release tracking but keeps the
                    // recorded steps in macrolist.
                    ZXBTHelper.getInstance().beforeL3State = -1;
                    ZXBTHelper.getInstance().beforeR3State = -1;
                    macro_record_img.setImageResource(R.mipmap.host_macro_record);
                    macro_record_img.setTag("record");

                    cancleStepTimer();
                    hasPressarrayList.clear();
                    hasUparrayList.clear();
                    pressHost.clear();
                    updateMacroGroupSwitchListData();
                }
                break;
            case R.id.macro_help_img:
                // A new help window is created on each tap.
                hostMacroHelpWindow = new HostMacroHelpWindow(this);
                break;
            case R.id.macro_m1:
                // macro_0_8 and currentClickMacroPos are set before switchMacro, both to the group
                // index 0–7. The last two groups are labelled ML and MR instead of M7 and M8.
                macro_0_8 = 0;
                currentClickMacroPos = 0;
                switchMacro(0);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M1");
                break;
            case R.id.macro_m2:
                macro_0_8 = 1;
                currentClickMacroPos = 1;
                switchMacro(1);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M2");
                break;
            case R.id.macro_m3:
                macro_0_8 = 2;
                currentClickMacroPos = 2;
                switchMacro(2);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M3");
                break;
            case R.id.macro_m4:
                macro_0_8 = 3;
                currentClickMacroPos = 3;
                switchMacro(3);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M4");
                break;
            case R.id.macro_m5:
                macro_0_8 = 4;
                currentClickMacroPos = 4;
                switchMacro(4);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M5");
                break;
            case R.id.macro_m6:
                macro_0_8 = 5;
                currentClickMacroPos = 5;
                switchMacro(5);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " M6");
                break;
            case R.id.macro_m7:
                macro_0_8 = 6;
                currentClickMacroPos = 6;
                switchMacro(6);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " ML");
                break;
            case R.id.macro_m8:
                macro_0_8 = 7;
                currentClickMacroPos = 7;
                switchMacro(7);
                clickMotorupdateMenu(getResources().getString(R.string.macro) + " MR");
                break;

            case R.id.menu_marginleft_img:
                // Menu arrows scroll by one itemWidth: left by -itemWidth, right by +itemWidth.
                menu_rccyclerview.smoothScrollBy(-itemWidth, 0);

                break;
            case R.id.menu_marginright_img:
                menu_rccyclerview.smoothScrollBy(itemWidth, 0);
                break;
            case R.id.left_top_motor_text://左上
                // Selecting a motor updates the menu title and loads that motor's current value
                // into the seek bar, using index 0–3.
                clickMotorupdateMenu(getResources().getString(R.string.left_up_motor));
                setDeviceMotorToSeekbar(motor_value_1, 0);
                Log.d("bbbvc", "左上马达" + motor_seekbar_progress);

                break;
            case R.id.left_bottom_motor_text://左下
                clickMotorupdateMenu(getResources().getString(R.string.left_down_motor));
                setDeviceMotorToSeekbar(motor_value_2, 1);
                Log.d("bbbvc", "左下马达");

                break;
            case R.id.right_top_motor_text://右上
                clickMotorupdateMenu(getResources().getString(R.string.right_up_motor));
                setDeviceMotorToSeekbar(motor_value_3, 2);
                Log.d("bbbvc", "右上马达" + motor_value_3);

                break;
            case R.id.right_bottom_motor_text://右下
                clickMotorupdateMenu(getResources().getString(R.string.right_down_motor));
                setDeviceMotorToSeekbar(motor_value_4, 3);
                Log.d("bbbvc", "右下马达");

                break;

            case R.id.left_rock:
                clickMotorupdateMenu(getResources().getString(R.string.left_rocker));
                break;
            case R.id.right_rock:
                clickMotorupdateMenu(getResources().getString(R.string.right_rocker));
                break;
            case R.id.left_trigger:
                clickMotorupdateMenu(getResources().getString(R.string.left_trigger));
                break;
            case R.id.right_trigger:
                clickMotorupdateMenu(getResources().getString(R.string.right_trigger));
                break;

            case R.id.motor_add_img: {
                // Motor progress is clamped to 0–100. At either end the tap is ignored rather than
                // sent.
                if (motor_seekbar_progress >= 100) {
                    return;
                } else {
                    motor_seekbar_progress++;
                    setMotorProgressView(motor_seekbar_progress);
                    // The progress is shown first and then converted to motor intensity.
                    motorProgressToIntensity(motor_seekbar_progress);
                }

            }
            break;
            case R.id.motor_reduce_img:
                if (motor_seekbar_progress <= 0) { //不让这滑动条低于0
                    return;
                } else {
                    motor_seekbar_progress--;
                    setMotorProgressView(motor_seekbar_progress);
                    motorProgressToIntensity(motor_seekbar_progress);
                }

                break;
            case R.id.motor_add_img_motor2:
                // The second motor has its own progress, with the same 0–100 limits.
                if (motor_seekbar_progress_motor2 >= 100) {
                    return;
                } else {
                    motor_seekbar_progress_motor2++;
                    setMotorProgressView_motor2(motor_seekbar_progress_motor2);
                    motorProgressToIntensity_motor2(motor_seekbar_progress_motor2);
                }
                break;
            case R.id.motor_reduce_img_motor2:
                if (motor_seekbar_progress_motor2 <= 0) { //不让这滑动条低于0
                    return;
                } else {
                    motor_seekbar_progress_motor2--;
                    setMotorProgressView_motor2(motor_seekbar_progress_motor2);
                    motorProgressToIntensity_motor2(motor_seekbar_progress_motor2);
                }
                break;

            case R.id.motor_shoke_add_img: {
                // Shock intensity is clamped to 0–5. The pre-increment or pre-decrement stores the
                // new value before it is passed on.
                if (motor_shoke_intensity >= 5) {
                    return;
                } else {
                    setMotorImg(++motor_shoke_intensity, false);
                }
            }
            break;
            case R.id.motor_shock_reduce_img:
                if (motor_shoke_intensity <= 0) { //不让这强度低于0
                    return;
                } else {
                    setMotorImg(--motor_shoke_intensity, false);
                }
                break;
            case R.id.motor_shoke_add_img_motor2:
                // The second motor's shock intensity has the same 0–5 limits.
                if (motor_shoke_intensity_motor2 >= 5) {
                    return;
                } else {
                    setMotorImg_motor2((++motor_shoke_intensity_motor2), false);
                }
                break;
            case R.id.motor_shock_reduce_img_motor2:
                if (motor_shoke_intensity_motor2 <= 0) { //不让这强度低于0
                    return;
                } else {
                    setMotorImg_motor2(--motor_shoke_intensity_motor2, false);
                }
                break;
            //region 灯控
            case R.id.lighting_1:
                // Picks lighting slot 0–3 and titles the menu with the slot number 1–4.
                clickMotorupdateMenu(getResources().getString(R.string.menu_lighting) + "1");

                clickLightingItem(0);
                break;
            case R.id.lighting_2:
                clickMotorupdateMenu(getResources().getString(R.string.menu_lighting) + "2");
                clickLightingItem(1);
                break;
            case R.id.lighting_3:
                clickMotorupdateMenu(getResources().getString(R.string.menu_lighting) + "3");
                clickLightingItem(2);
                break;
            case R.id.lighting_4:
                clickMotorupdateMenu(getResources().getString(R.string.menu_lighting) + "4");
                clickLightingItem(3);
                break;
            case R.id.lighting_text1_color:
                // Fixed colour palette. Each swatch sets the selected lighting colour to its hex
                // value.
                updateLightingColorValue(Color.parseColor("#ff0000"));
                break;
            case R.id.lighting_text2_color:
                updateLightingColorValue(Color.parseColor("#ff8000"));
                break;
            case R.id.lighting_text3_color:
                updateLightingColorValue(Color.parseColor("#ffff00"));
                break;
            case R.id.lighting_text4_color:
                updateLightingColorValue(Color.parseColor("#8ec21f"));
                break;
            case R.id.lighting_text5_color:
                updateLightingColorValue(Color.parseColor("#00ff00"));
                break;
            case R.id.lighting_text6_color:
                updateLightingColorValue(Color.parseColor("#00ffff"));
                break;
            case R.id.lighting_text7_color:
                updateLightingColorValue(Color.parseColor("#0000ff"));
                break;
            case R.id.lighting_text8_color:
                updateLightingColorValue(Color.parseColor("#8000ff"));
                break;
            //endregion


            //region 工具改键
            case R.id.changekey_down_img:
                // The position of the last visible row is saved before scrolling down by one y71
                // row height.
                changekey_menu_lastItem = changekey_menu_recyclerview.getChildLayoutPosition(changekey_menu_recyclerview.getChildAt(changekey_menu_recyclerview.getChildCount() - 1));
                changekey_menu_recyclerview.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.y71));
                break;
            case R.id.changekey_up_img:
                // The position of the first visible row is read, but the result is not kept.
                changekey_menu_recyclerview.getChildLayoutPosition(changekey_menu_recyclerview.getChildAt(0));
                changekey_menu_recyclerview.smoothScrollBy(0, -(int) getResources().getDimension(R.dimen.y71));
                break;
            // Tapping any of these popup backgrounds restores the window placement and dismisses
            // the open popup.
            case R.id.changekey_menu_rl:
            case R.id.menu_global_switch_rl:
            case R.id.menu_chufa_top_rl:
            case R.id.color_select_rl:
            case R.id.rock_right_custom_rl_menu:

                com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(this);
                window.dismiss();
                break;

            case R.id.global_switch_rl:
                // Each of these opens its selection popup anchored to the tapped row.
                showToobleGlobalMenu(global_switch_rl);
                break;

            case R.id.color_block_color_rl:
                showLightColorSelectWindow(color_block_color_rl);
                break;
            case R.id.chufatime_rl:
                showChufaTimeMenu(chufatime_rl);
                break;
            case R.id.tooble_speed_reduce_img:
                setToobleSpeedReduceImg();
                break;
            case R.id.tooble_speed_add_img:
                setToobleSpeedAddImg();

                break;
            //endregion

            case R.id.card1_custom:
                // The card custom buttons only show a toast.
                Toast.makeText(this, "卡1自定义", Toast.LENGTH_LONG).show();
                break;
            case R.id.card2_custom:
                Toast.makeText(this, "卡2自定义", Toast.LENGTH_LONG).show();
                break;
            case R.id.card3_custom:
                Toast.makeText(this, "卡3自定义", Toast.LENGTH_LONG).show();
                break;
            case R.id.card4_custom:
                Toast.makeText(this, "卡4自定义", Toast.LENGTH_LONG).show();
                break;


            case R.id.right_custom_down_img:

                // Same as the change-key arrow. The last visible row is saved before scrolling by
                // one y52 row height.
                rock_right_lastItem = rock_right_custommenu_recyclerview.getChildLayoutPosition(rock_right_custommenu_recyclerview.getChildAt(rock_right_custommenu_recyclerview.getChildCount() - 1));
                rock_right_custommenu_recyclerview.smoothScrollBy(0, (int) getResources().getDimension(R.dimen.y52));
                break;

            case R.id.rock_left_custom_rl:
                // One menu serves all four controls. The second argument picks the target: 1 and 2
                // for the left and right sticks, 3 and 4 for the left and right triggers.
                showRightRockMenu(rock_left_custom_rl, 1);
                break;
            case R.id.rock_right_custom_rl:
                showRightRockMenu(rock_right_custom_rl, 2);
                break;

            case R.id.trigger_left_custom_rl:
                showRightRockMenu(trigger_left_custom_rl, 3);
                break;
            case R.id.trigger_right_custom_rl:
                showRightRockMenu(trigger_right_custom_rl, 4);
                break;

            case R.id.sensor_test_btn:
                // The tip window is built with the current checkSensorValue before the device is
                // put into sensor model.
                hostSensorTestTipWindow = new HostSensorTestTipWindow(this,ZXBTHelper.getInstance().checkSensorValue);
                ZXBTHelper.getInstance().setHostSensorModel();
                break;
        }
    }
//endregion

}
