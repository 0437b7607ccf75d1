package com.soldeza.inputset.host.activity;
import android.view.LayoutInflater;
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

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;

/**
 * 主机页面
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.menu_marginright_img)
    ImageView menu_marginright_img;

    @BindView(R.id.motor_view_seekbar)
    SeekBar motor_view_seekbar;//电机强度控制条 （第一路）
    @BindView(R.id.motor_progress_num)
    BlackTextView motor_progress_num;//电机强度进度 （第一路）

    @BindView(R.id.motor_view_seekbar_motor2)
    SeekBar motor_view_seekbar_motor2;//电机强度控制条 （第二路）
    @BindView(R.id.motor_progress_num_motor2)
    TextView motor_progress_num_motor2;//电机强度进度 （第二路）

    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    @BindView(R.id.apply_btn)
    Button apply_btn;

    @BindView(R.id.card1_swith)
    SwitchCompat card1_swith;
    @BindView(R.id.card2_swith)
    SwitchCompat card2_swith;
    @BindView(R.id.card3_swith)
    SwitchCompat card3_swith;
    @BindView(R.id.card4_swith)
    SwitchCompat card4_swith;

    @BindView(R.id.card1_custom)
    Button card1_custom;
    @BindView(R.id.card2_custom)
    Button card2_custom;
    @BindView(R.id.card3_custom)
    Button card3_custom;
    @BindView(R.id.card4_custom)
    Button card4_custom;

    @BindView(R.id.eq_pop_music)
    Button eq_pop_music;// 流行
    @BindView(R.id.eq_scene)
    Button eq_scene;//场景
    @BindView(R.id.eq_heavy_bass)
    Button eq_heavy_bass;//重低音
    @BindView(R.id.eq_default)
    Button eq_default;//默认
    @BindView(R.id.eq_club)
    Button eq_club;//俱乐部
    @BindView(R.id.eq_rock)
    Button eq_rock;//摇滚

    @BindView(R.id.global_switch_rl)
    RelativeLayout global_switch_rl;//全局调节 开关
    @BindView(R.id.left_form_lineview)
    LineView left_form_lineview;//左摇杆 形状设置
    @BindView(R.id.left_trigger_form_lineview)
    LineView left_trigger_form_lineview;//左扳机 形状设置

    @BindView(R.id.left_reverse_direction__X_checkbox)
    CheckBox left_reverse_direction__X_checkbox;//左摇杆 X 反向
    @BindView(R.id.left_reverse_direction__Y_checkbox)
    CheckBox left_reverse_direction__Y_checkbox;//左摇杆 Y 反向
    @BindView(R.id.left_exchange_checkbox)
    CheckBox left_exchange_checkbox;//左摇杆互换

    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;//关闭设备 进度条

    @BindView(R.id.chufatime_rl)
    RelativeLayout chufatime_rl;//触发时间

    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;
    @BindView(R.id.macro_left_img)
    ImageView macro_left_img;
    @BindView(R.id.macro_right_img)
    ImageView macro_right_img;
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;

    @BindView(R.id.macro_seekbar_region_rl)
    SeekBarRegionRelativelayout macro_seekbar_region_rl;//循环间隔区域手势监听

    @BindView(R.id.lighting_seekabr_region_rl)
    SeekBarRegionRelativelayout lighting_seekabr_region_rl;//灯光亮度
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;//灯光亮度 进度条
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;//灯光速度 进度条
    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox lighting_bright_breathing_checkbox;//灯光亮和灭 显示是亮 还是暗的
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
    @BindView(R.id.color_block_color_rl)
    RelativeLayout color_block_color_rl;

    @BindView(R.id.lighting_r_add_img)
    LightUpDownImg lighting_r_add_img;
    @BindView(R.id.lighting_r_reduce_img)
    LightUpDownImg lighting_r_reduce_img;
    @BindView(R.id.lighting_g_add_img)
    LightUpDownImg lighting_g_add_img;
    @BindView(R.id.lighting_g_reduce_img)
    LightUpDownImg lighting_g_reduce_img;
    @BindView(R.id.lighting_b_add_img)
    LightUpDownImg lighting_b_add_img;
    @BindView(R.id.lighting_b_reduce_img)
    LightUpDownImg lighting_b_reduce_img;

    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.back_img)
    ImageView back_img;

    /**
     * Holds the second motor's level, 0 to 5, as last set by motorProgressToIntensity_motor2. It
     * starts at 0.
     */
    private int motor_shoke_intensity_motor2 = 0;

    /**
     * Maps a 0–100 progress to a level from 0 to 5 in steps of 20, with each upper bound
     * inclusive: 0 gives 0, 1–20 gives 1, 35 gives 2, and 100 gives 5. A value below 0 or above
     * 100 matches no branch, so the previous level is kept.
     */
    private void motorProgressToIntensity_motor2(int motor_seekbar_progress) {

        if (motor_seekbar_progress == 0) {
            motor_shoke_intensity_motor2 = 0;
        } else if (motor_seekbar_progress > 0 && motor_seekbar_progress <= 20) {
            motor_shoke_intensity_motor2 = 1;
        } else if (motor_seekbar_progress > 20 && motor_seekbar_progress <= 40) {
            motor_shoke_intensity_motor2 = 2;
        } else if (motor_seekbar_progress > 40 && motor_seekbar_progress <= 60) {
            motor_shoke_intensity_motor2 = 3;
        } else if (motor_seekbar_progress > 60 && motor_seekbar_progress <= 80) {
            motor_shoke_intensity_motor2 = 4;
        } else if (motor_seekbar_progress > 80 && motor_seekbar_progress <= 100) {
            motor_shoke_intensity_motor2 = 5;
        }
    }

    /**
    * @Des Method 设置 第一路 电机强度控制条 的数据
    *
    **/
    private void setMotorProgressView(int progress) {
        // This activity is the bar's change listener, so setProgress runs its onProgressChanged
        // with fromUser false whenever the value changes. The label shows the same value as a
        // percent, e.g. 40 becomes "40%".
        motor_view_seekbar.setProgress(progress);
        motor_progress_num.setText(progress + "%");
    }

    /**
    * @Des Method 设置 第二路 电机强度控制条 的数据
    *
    **/
    private void setMotorProgressView_motor2(int progress) {
        // As with the first motor, setProgress reaches this activity's onProgressChanged with
        // fromUser false when the value changes.
        motor_view_seekbar_motor2.setProgress(progress);
        motor_progress_num_motor2.setText(progress + "%");
    }

    /**
     * @Des Method  设置点击事件的监听
     *
     **/
    private void setOnclickLinstener() {

        motor_shock_reduce_img.setOnClickListener(this);     //震动 -（第一路）
        motor_shock_reduce_img_motor2.setOnClickListener(this);     //震动 -（第二路）
        motor_shoke_add_img.setOnClickListener(this);    //震动 +（第一路）
        motor_shoke_add_img_motor2.setOnClickListener(this);    //震动 +（第二路）
        motor_reduce_img.setOnClickListener(this);     //强度 -   （第一路）
        motor_reduce_img_motor2.setOnClickListener(this);     //强度 -   （第二路）
        motor_add_img.setOnClickListener(this);  //强度 +（第一路）
        motor_add_img_motor2.setOnClickListener(this);  //强度 +（第二路）

        cancle_btn.setOnClickListener(this);    //取消
        apply_btn.setOnClickListener(this);     //应用

        // All switches and checkboxes report to the same onCheckedChanged, which receives the
        // button that changed.
        card1_swith.setOnCheckedChangeListener(this);   //card设置的开关
        card2_swith.setOnCheckedChangeListener(this);   //card设置的开关
        card3_swith.setOnCheckedChangeListener(this);   //card设置的开关
        card4_swith.setOnCheckedChangeListener(this);   //card设置的开关

        card1_custom.setOnClickListener(this);  //card设置的自定义的按钮
        card2_custom.setOnClickListener(this);  //card设置的自定义的按钮
        card3_custom.setOnClickListener(this);  //card设置的自定义的按钮
        card4_custom.setOnClickListener(this);  //card设置的自定义的按钮

        seekbar_1.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_2.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_3.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_4.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_5.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_6.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_7.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_8.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_9.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听
        seekbar_10.setmOnSeekBarChangeListener(this);  //10个小滚动条 进度监听

        eq_pop_music.setOnClickListener(this);
        eq_scene.setOnClickListener(this);
        eq_heavy_bass.setOnClickListener(this);
        eq_default.setOnClickListener(this);
        eq_club.setOnClickListener(this);
        eq_rock.setOnClickListener(this);

        // The main seek bars also get this activity as their change listener, so programmatic
        // updates through setProgress reach it as well.
        motor_view_seekbar.setOnSeekBarChangeListener(this);
        motor_view_seekbar_motor2.setOnSeekBarChangeListener(this);
        // The region layouts are handed their seek bars here. Each bar keeps this activity as its
        // own change listener.
        motor_seekbar_region_rl.setRegionSeekbar(motor_view_seekbar);
        motor_seekbar_region_rl_motor2.setRegionSeekbar(motor_view_seekbar_motor2);

        rock_left_custom_rl.setOnClickListener(this);
        rock_right_custom_rl.setOnClickListener(this);
        left_reverse_direction__X_checkbox.setOnCheckedChangeListener(this);
        left_reverse_direction__Y_checkbox.setOnCheckedChangeListener(this);
        left_exchange_checkbox.setOnCheckedChangeListener(this);
        right_reverse_direction__X_checkbox.setOnCheckedChangeListener(this);
        right_reverse_direction__Y_checkbox.setOnCheckedChangeListener(this);
        left_form_lineview.setRockAndTriggerFormLinstener(this);
        right_form_lineview.setRockAndTriggerFormLinstener(this);

        trigger_left_custom_rl.setOnClickListener(this);
        trigger_right_custom_rl.setOnClickListener(this);
        trigger_exchange_checkbox.setOnCheckedChangeListener(this);

        tooble_speed_reduce_img.setOnClickListener(this);
        tooble_speed_add_img.setOnClickListener(this);
        tooble_speed_seekbar.setOnSeekBarChangeListener(this);
        tooble_seekbar_region_rl.setRegionSeekbar(tooble_speed_seekbar);

        global_switch_rl.setOnClickListener(this);
        chufatime_rl.setOnClickListener(this);
        lighting_bright_breathing_checkbox.setOnCheckedChangeListener(this);
        // Each lighting colour button gets both a short and a long click listener, and both are
        // this activity.
        lighting_r_reduce_img.setShortClickListener(this);
        lighting_g_reduce_img.setShortClickListener(this);
        lighting_b_reduce_img.setShortClickListener(this);
        lighting_r_add_img.setShortClickListener(this);
        lighting_g_add_img.setShortClickListener(this);
        lighting_b_add_img.setShortClickListener(this);
        lighting_text1_color.setOnClickListener(this);
        lighting_text2_color.setOnClickListener(this);
        lighting_text3_color.setOnClickListener(this);
        lighting_text4_color.setOnClickListener(this);
        lighting_text5_color.setOnClickListener(this);
        lighting_text6_color.setOnClickListener(this);
        lighting_text7_color.setOnClickListener(this);
        lighting_text8_color.setOnClickListener(this);
        color_block_color_rl.setOnClickListener(this);

        lighting_r_reduce_img.setLongClickListener(this);
        lighting_r_add_img.setLongClickListener(this);
        lighting_g_reduce_img.setLongClickListener(this);
        lighting_g_add_img.setLongClickListener(this);
        lighting_b_reduce_img.setLongClickListener(this);
        lighting_b_add_img.setLongClickListener(this);
        lighting_light_seekbar.setOnSeekBarChangeListener(this);
        lighting_seekabr_region_rl.setRegionSeekbar(lighting_light_seekbar);
        lighting_speed_seekbar.setOnSeekBarChangeListener(this);
        speed_seekabr_region_rl.setRegionSeekbar(lighting_speed_seekbar);

        left_trigger_form_lineview.setRockAndTriggerFormLinstener(this);
        right_trigger_form_lineview.setRockAndTriggerFormLinstener(this);

        macro_left_img.setOnClickListener(this);
        macro_right_img.setOnClickListener(this);
        macro_record_img.setOnClickListener(this);
        macro_help_img.setOnClickListener(this);
        macro_xunhuan_jiange_seekbar.setOnSeekBarChangeListener(this);
        macro_seekbar_region_rl.setRegionSeekbar(macro_xunhuan_jiange_seekbar);
        macro_xunhuan_checkbox.setOnCheckedChangeListener(this);
        back_img.setOnClickListener(this);
        // The close-device bar reports to the same onProgressChanged as the motor, lighting, speed
        // and macro bars.
        closedevice_seekbar.setOnSeekBarChangeListener(this);
        other_seekbar_region_rl.setRegionSeekbar(closedevice_seekbar);
        sensor_test_btn.setOnClickListener(this);
        apply_all_btn.setOnClickListener(this);
        menu_marginleft_img.setOnClickListener(this);
        menu_marginright_img.setOnClickListener(this);

    }


    private void clickMotorupdateMenu(String motor_text) {
        // The popup is dismissed before the name is written back. Dismissing runs onDismiss, which
        // resets the fold-window state to 0 and restores the arrow icon.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        // 得到选中的 电机名称的值，更新给 主菜单列表
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().size() > 0) {
            // 有二级的菜单的情况
            menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, motor_text);
        } else {
            // Entries without a second-level name list take the text as their own name. Entries
            // with one have only element 0 replaced.
            menuBeanList.get(hostMenuAdapter.getmPosition()).setMenuName(motor_text);
        }

        // The adapter is notified after the list change so the menu row redraws with the new name.
        hostMenuAdapter.notifyDataSetChanged();
        // before_macro_0_8 takes the current macro_0_8 every time a name is chosen here, whatever
        // kind of menu the choice came from.
        before_macro_0_8 = macro_0_8;
    }

    /**
     * Only the items passed in are made visible and wired to this activity's onClick. The others
     * keep whatever visibility the layout gives them.
     */
    private void showMenuItem(ArrayList<TextView> childTexts) {
        for (int i = 0; i < childTexts.size(); i++) {
            childTexts.get(i).setVisibility(View.VISIBLE);
            childTexts.get(i).setOnClickListener(this);
        }
    }

    /**
     * @Des Method 显示主菜单的二级折叠菜单点击事件
     *
     **/
    private void showMotorMenu(View view, int position) {
        // Any popup still open is closed before the window field is replaced, so at most one fold
        // menu is showing.
        closeWindow();
        View rootView = null;
        RelativeLayout child_rl = null;
        ArrayList<TextView> list = new ArrayList<>();
        // The flags are tested in this order, and only the first true one picks the layout. An
        // entry with both a 3D rock and a motor shows only the rock menu.
        if (menuBeanList.get(position).isHas3DRock()) {
            rootView = LayoutInflater.from(HostActivity.this).inflate(R.layout.hostrock_dialog_layout, null);
            TextView left_rock = (TextView) rootView.findViewById(R.id.left_rock);
            TextView right_rock = (TextView) rootView.findViewById(R.id.right_rock);
            list.add(left_rock);
            list.add(right_rock);
            showMenuItem(list);
        } else if (menuBeanList.get(position).isHasTrigger()) {
            rootView = LayoutInflater.from(HostActivity.this).inflate(R.layout.hosttrigger_dialog_layout, null);
            TextView left_trigger = (TextView) rootView.findViewById(R.id.left_trigger);
            TextView right_trigger = (TextView) rootView.findViewById(R.id.right_trigger);
            list.add(left_trigger);
            list.add(right_trigger);
            showMenuItem(list);
        } else if (menuBeanList.get(position).isHasMotor()) {
            rootView = LayoutInflater.from(HostActivity.this).inflate(R.layout.motor_dialog_layout, null);
            child_rl = (RelativeLayout) rootView.findViewById(R.id.child_rl);
            TextView left_top_motor = (TextView) rootView.findViewById(R.id.left_top_motor_text);
            TextView left_bottom_motor = (TextView) rootView.findViewById(R.id.left_bottom_motor_text);
            TextView right_top_motor = (TextView) rootView.findViewById(R.id.right_top_motor_text);
            TextView right_bottom_motor = (TextView) rootView.findViewById(R.id.right_bottom_motor_text);

            if (menuBeanList.get(position).isHasMotor_1()) {
                list.add(left_top_motor);
            }
            if (menuBeanList.get(position).isHasMotor_2()) {
                list.add(left_bottom_motor);
            }
            if (menuBeanList.get(position).isHasMotor_3()) {
                list.add(right_top_motor);
            }
            if (menuBeanList.get(position).isHasMotor_4()) {
                list.add(right_bottom_motor);
            }
            showMenuItem(list);
        } else if (menuBeanList.get(position).isHasMacro()) {
            rootView = LayoutInflater.from(HostActivity.this).inflate(R.layout.hostmacro_dialog_layout, null);
            child_rl = (RelativeLayout) rootView.findViewById(R.id.child_rl);
            TextView macro_m1 = (TextView) rootView.findViewById(R.id.macro_m1);
            TextView macro_m2 = (TextView) rootView.findViewById(R.id.macro_m2);
            TextView macro_m3 = (TextView) rootView.findViewById(R.id.macro_m3);
            TextView macro_m4 = (TextView) rootView.findViewById(R.id.macro_m4);
            TextView macro_m5 = (TextView) rootView.findViewById(R.id.macro_m5);
            TextView macro_m6 = (TextView) rootView.findViewById(R.id.macro_m6);
            TextView macro_m7 = (TextView) rootView.findViewById(R.id.macro_m7);
            TextView macro_m8 = (TextView) rootView.findViewById(R.id.macro_m8);

            macro_m1.setText(this.getResources().getString(R.string.macro) + " M1");
            macro_m2.setText(this.getResources().getString(R.string.macro) + " M2");
            macro_m3.setText(this.getResources().getString(R.string.macro) + " M3");
            macro_m4.setText(this.getResources().getString(R.string.macro) + " M4");
            macro_m5.setText(this.getResources().getString(R.string.macro) + " M5");
            macro_m6.setText(this.getResources().getString(R.string.macro) + " M6");
            // The seventh and eighth macro entries are labelled ML and MR rather than M7 and M8.
            macro_m7.setText(this.getResources().getString(R.string.macro) + " ML");
            macro_m8.setText(this.getResources().getString(R.string.macro) + " MR");

            if (menuBeanList.get(position).isHasMacro_1()) {
                list.add(macro_m1);
            }
            if (menuBeanList.get(position).isHasMacro_2()) {
                list.add(macro_m2);
            }
            if (menuBeanList.get(position).isHasMacro_3()) {
                list.add(macro_m3);
            }
            if (menuBeanList.get(position).isHasMacro_4()) {
                list.add(macro_m4);
            }
            if (menuBeanList.get(position).isHasMacro_5()) {
                list.add(macro_m5);
            }
            if (menuBeanList.get(position).isHasMacro_6()) {
                list.add(macro_m6);
            }
            if (menuBeanList.get(position).isHasMacro_7()) {
                list.add(macro_m7);
            }
            if (menuBeanList.get(position).isHasMacro_8()) {
                list.add(macro_m8);
            }

            showMenuItem(list);
        } else if (menuBeanList.get(position).isHasLighting()) {
            rootView = LayoutInflater.from(HostActivity.this).inflate(R.layout.hostlighting_dialog_layout, null);
            child_rl = (RelativeLayout) rootView.findViewById(R.id.child_rl);
            TextView lighting_1 = (TextView) rootView.findViewById(R.id.lighting_1);
            TextView lighting_2 = (TextView) rootView.findViewById(R.id.lighting_2);
            TextView lighting_3 = (TextView) rootView.findViewById(R.id.lighting_3);
            TextView lighting_4 = (TextView) rootView.findViewById(R.id.lighting_4);

            lighting_1.setText(this.getResources().getString(R.string.menu_lighting) + "1");
            lighting_2.setText(this.getResources().getString(R.string.menu_lighting) + "2");
            lighting_3.setText(this.getResources().getString(R.string.menu_lighting) + "3");
            lighting_4.setText(this.getResources().getString(R.string.menu_lighting) + "4");

            if (menuBeanList.get(position).isHasLighting_1()) {
                list.add(lighting_1);
            }
            if (menuBeanList.get(position).isHasLighting_2()) {
                list.add(lighting_2);
            }
            if (menuBeanList.get(position).isHasLighting_3()) {
                list.add(lighting_3);
            }
            if (menuBeanList.get(position).isHasLighting_4()) {
                list.add(lighting_4);
            }

            showMenuItem(list);

        }

        // 设置 子控件layout_rl 的高度
        if (list.size() > 0 && child_rl != null) {
            ViewGroup.LayoutParams child_rl_lp = child_rl.getLayoutParams();
            // getDimension returns a float, and the cast happens before the multiply, so each row
            // loses its fraction. A 55.6 px row with 4 items gives 55 × 4 = 220 px. Only the
            // motor, macro and lighting layouts set child_rl; the rock and trigger menus keep
            // their layout height.
            child_rl_lp.height = (int) getResources().getDimension(R.dimen.x55) * list.size();
            child_rl.setLayoutParams(child_rl_lp);
        }

        int w = ParmsUtil.getViewWidth(rootView);
        // The width comes from measuring the inflated root, and the height wraps its content. The
        // last argument makes the popup focusable, so it takes key input and the back key
        // dismisses it.
        window = new PopupWindow(rootView, w, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        com.soldeza.inputset.host.hostutil.WindowManager.showWindowLocation(view, menu_rccyclerview, rootView, w,
                HostActivity.this, window, marginMenuLeftDis);
        //1已经打开
        ToolBean.getInstance().set_fold_windowShowType(1);
        // The dismiss listener pairs with the state set to 1 above: onDismiss puts it back to 0
        // when this popup closes.
        window.setOnDismissListener(this);

    }

    @Override
    public void onDismiss() {

        // 窗体关闭的时候，把状态变成0
        ToolBean.getInstance().set_fold_windowShowType(0);
        // The window placement is undone after the state has gone back to 0.
        com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);

        // The arrow icon is reset only when one has been set. It goes back to its down image when
        // the popup closes.
        if (null != motor_imageView) {
            motor_imageView.setImageResource(R.mipmap.change_key_down);
        }


    }

    /**
    * @Des Method
     * 按给定的左边距和上边距放置 macro 按钮并显示
    *
    **/
    private void setMacroImg(int i, int round, ImageView macro_img) {
        // Each call builds new square params, x48 on each side, replacing any earlier rules and
        // margins on the button. i is the left margin and round is the top margin, both measured
        // from the parent's top-left corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) getResources().getDimension(R.dimen.x48),
                (int) getResources().getDimension(R.dimen.x48));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(i, round, 0, 0);
        macro_img.setLayoutParams(params);
        macro_img.setVisibility(View.VISIBLE);
    }

    //判断macro_img 同一水平行左边按钮的位置，第一列没有左边的按钮，返回 -1
    public int getSameLineLeftPosition(int viewPisition) {
        // Buttons are indexed column by column, with macroVerticalItemCount buttons per column.
        // The left neighbour on the same row is therefore one column height back. With 3 per
        // column, index 4 gives 1, and indices 0–2 give -1.
        return viewPisition > macroVerticalItemCount - 1 ? viewPisition - macroVerticalItemCount : -1;
    }

    //判断macro_img 同一水平行右边按钮的位置，最后一列没有右边的按钮，返回 -1
    public int getSameLineRightPosition(int viewPisition) {
        // The last macroVerticalItemCount indices of the list get -1; any other index gets the
        // index one column ahead. With 8 buttons and 3 per column, index 4 gives 7, while 5, 6 and
        // 7 give -1 because 5 + 3 would be past the end.
        return viewPisition >= macrolist.size() - macroVerticalItemCount ? -1 : viewPisition + macroVerticalItemCount;
    }


}
