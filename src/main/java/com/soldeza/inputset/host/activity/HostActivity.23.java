package com.soldeza.inputset.host.activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.ToobleKeyAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.MyGridLayoutManager;
import com.soldeza.inputset.host.view.HostMacroTimeSetWindow;
import com.soldeza.inputset.host.view.MaxHeightRecyclerView;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.host.view.VerticalSeekBar;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: HOST设备
 */
public class HostActivity extends BaseActivity implements
        PopupWindow.OnDismissListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener,
        OnTestDataListener,
        OnHostDataLinstener,
        RockAndTriggerFormLinstener {

    private int hostItemWidth = 160;//宏列表每项宽度

    private int enterType = 0;//0-正常

    //震动模组强度
    private int motor_shoke_intensity = 0;
    private int motor_seekbar_progress;//结果值
    //震动模组2强度
    private int motor_shoke_intensity_motor2 = 0;
    private int motor_seekbar_progress_motor2;
    private int[] motorAndOtherTemp;

    private GridLayoutManager gridLayoutManager;//grid布局管理器
    private HostMacroAdapter hostMacroAdapter;//宏数据-适配器
    VerticalSeekBar[] verticalSeekBar_s = new VerticalSeekBar[10];//均衡器10组数据

    //changekey列表
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    ChangeKeyAdapter changeKeyAdapter;//适配器
    private int host_eachitem_height;//每行的高度
    private int changekey_menu_height;//父布局高度

    //开关设置
    private ToobleKeyAdapter toobleKeyAdapter;
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();
    private int tooble_speed_intensity = 0;
    private int[] originalToobleTemp;

    HostMenuBean lightingMenuBean;
    private int trigger_ball_diameter;

    // ========================= 宏 ==========================

    private List<HostMacroBean> macrolist = new ArrayList<>();
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    private PopupWindow window;

    /**
     * Macro slot index, 0..7, taken from the menu name.
     */
    private int macro_0_8;//当前点击的宏是多少
    private int before_macro_0_8;

    private int macroTotalSteps = 5;//宏总步数
    private int macroSetTime = 105;//设置的值
    private int macro_stepPositon;//当前宏步数
    /**
     * With 16 cells per step, this caps macrolist at 672 cells.
     */
    private int max_macro_stepPositon = 42;//最大步数
    private int padding;//宏数据显示，背景为按压状态时的id图片间距
    private int itemHight;//宏数据显示，每个步值的高度
    private int itemDecoration;//宏数据显示，itemDecoration值
    private int selectPosition;//上次选中的menu position

    /**
     * The cell count of one step, and the span of the horizontal grid, so each step is a column.
     */
    private int macroVerticalItemCount = 16;//宏列表 一行的步数
    private AlphaAnimation alphaAnimation;//宏数据 动画

    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;//底部Rl
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;//结果窗口背景

    @BindView(R.id.keys_parrent)
    RelativeLayout keys_parrent;//按钮父布局
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;//宏数据 显示容器父控件
    @BindView(R.id.canzhao_ll)
    View canzhao_ll;//按键父布局 根据整个布局固定的
    @BindView(R.id.canzhao_macro_recyclerview)
    View canzhao_macro_recyclerview;//宏父布局 根据整个布局固定的
    @BindView(R.id.changekey_recyclerview)
    RecyclerView changekey_recyclerview;//changekey按键reacyclerview

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;//录制按钮
    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;//帮助按钮

    @BindView(R.id.menu_change_key_rl)
    RelativeLayout menu_change_key_rl;//按键界面父布局
    @BindView(R.id.menu_rocker_rl)
    RelativeLayout menu_rocker_rl;//摇杆界面父布局
    @BindView(R.id.menu_trigger_rl)
    RelativeLayout menu_trigger_rl;//线性扳机界面父布局
    @BindView(R.id.menu_motor_rl)
    RelativeLayout menu_motor_rl;//震动模组界面父布局
    @BindView(R.id.menu_other_rl)
    RelativeLayout menu_other_rl;//其他布局父布局
    @BindView(R.id.menu_lighting_rl)
    RelativeLayout menu_lighting_rl;//灯光父布局
    @BindView(R.id.menu_eq_rl)
    RelativeLayout menu_eq_rl;//均衡器父布局
    @BindView(R.id.menu_macro_rl)
    RelativeLayout menu_macro_rl;//宏父布局
    @BindView(R.id.menu_nfc_rl)
    RelativeLayout menu_nfc_rl;//nfc父布局
    @BindView(R.id.menu_tooble_rl)
    RelativeLayout menu_tooble_rl;//开关设置父布局

    @BindView(R.id.seekbar_1)
    VerticalSeekBar seekbar_1;//均衡器控件
    @BindView(R.id.seekbar_2)
    VerticalSeekBar seekbar_2;//均衡器控件
    @BindView(R.id.seekbar_3)
    VerticalSeekBar seekbar_3;//均衡器控件
    @BindView(R.id.seekbar_4)
    VerticalSeekBar seekbar_4;//均衡器控件
    @BindView(R.id.seekbar_5)
    VerticalSeekBar seekbar_5;//均衡器控件
    @BindView(R.id.seekbar_6)
    VerticalSeekBar seekbar_6;//均衡器控件
    @BindView(R.id.seekbar_7)
    VerticalSeekBar seekbar_7;//均衡器控件
    @BindView(R.id.seekbar_8)
    VerticalSeekBar seekbar_8;//均衡器控件
    @BindView(R.id.seekbar_9)
    VerticalSeekBar seekbar_9;//均衡器控件
    @BindView(R.id.seekbar_10)
    VerticalSeekBar seekbar_10;//均衡器控件

    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;//其他布局-自动休眠控件
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;//灯光速度
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;//灯光亮度
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;//循环播放间隔
    @BindView(R.id.tooble_speed_seekbar)
    SeekBar tooble_speed_seekbar;//开关-灵敏度
    @BindView(R.id.tooblekey_recyclerview)
    MaxHeightRecyclerView tooblekey_recyclerview;//开关recyclerview

    private void initMenuChildPositionView(int menuPosition) {
        selectPosition = menuPosition;

        menu_change_key_rl.setVisibility(View.GONE);
        menu_rocker_rl.setVisibility(View.GONE);
        menu_trigger_rl.setVisibility(View.GONE);
        menu_motor_rl.setVisibility(View.GONE);
        menu_other_rl.setVisibility(View.GONE);
        menu_lighting_rl.setVisibility(View.GONE);
        menu_eq_rl.setVisibility(View.GONE);
        menu_macro_rl.setVisibility(View.GONE);
        menu_nfc_rl.setVisibility(View.GONE);
        menu_tooble_rl.setVisibility(View.GONE);
        macro_record_img.setVisibility(View.GONE);
        macro_help_img.setVisibility(View.GONE);

        bottom_rl.setVisibility(View.VISIBLE);//显示底部布局
        // Every menu switch resets this to 5000; only the macro branch raises it to 10000.
        overTime = 5000;

        // Any running macro animation is stopped when switching menus, so it does not carry over.
        // The macro branch creates a new one.
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }

        // Set before the branch chain, so every menu change also clears the flag when leaving the
        // rock view.
        if (menuBeanList.get(menuPosition).isHas3DRock()) { //点击了摇杆界面
            ZXBTHelper.getInstance().isInRockView = true;
        } else {
            ZXBTHelper.getInstance().isInRockView = false;
        }

        if (menuBeanList.get(menuPosition).isHasChangeKey()) { //点击了按键界面
            ZXBTHelper.getInstance().hostPositionType = 8;

            clickChangeCount++;
            menu_change_key_rl.setVisibility(View.VISIBLE);

            // A view that already holds read data only becomes visible. The early return also
            // skips building the adapter and attaching listeners again, so those are set once.
            if (hasReadChangeCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            changekey_recyclerview.setLayoutManager(manager);
            changeKeyAdapter = new ChangeKeyAdapter(changeKeyBeanArrayList);

            changekey_recyclerview.setItemAnimator(null);

            //uploadingHasReadChangeCount为0时，APP还没有数据，需要从设备读取，否则只更新UI
            if ((uploadingHasReadChangeCount) == 0) {
                // While the first read runs, hostPositionType is 7, overriding the value set at
                // the top of this branch.
                ZXBTHelper.getInstance().hostPositionType = 7;//静默 获取changekey数据
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostChangeKeySupport(0, 3);
                showLoadingWindow();
                changeKeyBeanArrayList.clear();
            } else {
                updateChangeUI();
            }

            getchangekeyScrollPx();

            // The 100 ms delay lets the layout be measured. Before layout getHeight() returns 0,
            // which would make the item width 0. Dividing the height by 8 fits eight rows.
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changekey_menu_height = canzhao_ll.getHeight();
                    changeKeyAdapter.setItemWidth(changekey_recyclerview.getHeight() / 8);
                    changekey_recyclerview.setAdapter(changeKeyAdapter);
                }
            }, 100);

            changeKeyAdapter.setGetListener(new ChangeKeyAdapter.GetListener() {
                @Override
                public void onClickNewKey1(View view, ImageView newImg, int position, int marginTop) {
                    // Rows 0..5 pass false and rows 6 and up pass true to showChangeKeyMenu. The
                    // last argument tells the first key from the second.
                    if (position < 6) {
                        showChangeKeyMenu(view, newImg, false, marginTop, position, true);
                    } else {
                        showChangeKeyMenu(view, newImg, true, marginTop, position, true);
                    }
                }

                @Override
                public void onClickNewKey2(View view, ImageView newImg, int position, int marginTop) {
                    if (position < 6) {
                        showChangeKeyMenu(view, newImg, false, marginTop, position, false);
                    } else {
                        showChangeKeyMenu(view, newImg, true, marginTop, position, false);
                    }
                }
            });

        } else if (menuBeanList.get(menuPosition).isHas3DRock()) { //点击了摇杆界面
            ZXBTHelper.getInstance().hostPositionType = 3;

            clickRockCount++;
            jisuanRockViewCount++;
            menu_rocker_rl.setVisibility(View.VISIBLE);

            if (hasReadRockCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            //uploadingHasReadRockCount为0时，APP还没有数据，需要从设备读取
            if (uploadingHasReadRockCount == 0) {
                ZXBTHelper.getInstance().hostPositionType = 7;//静默
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostRock(0);
                showLoadingWindow();
            } else {
                Log.d("zzzzbv", "摇杆读取了--------------------------------------------");
                onDeviceHostRock(rowRocktemp);
            }

            // The view sizes are measured only on the first entry; later entries reuse them.
            if (jisuanRockViewCount == 1) {
                //第一次进去，获取布局中图片的高度和宽度
                getleft_rock_width();
            }
            setLinstener();//动态添加监听
        } else if (menuBeanList.get(menuPosition).isHasTrigger()) { //点击了线性扳机界面
            ZXBTHelper.getInstance().hostPositionType = 3;

            menu_trigger_rl.setVisibility(View.VISIBLE);
            clickTriggerCount++;
            jisuanTriggerViewCount++;

            // Unlike the other menus, a trigger view with data still redraws its form before
            // returning.
            if (hasReadTriggerCount > 0) {
                //已经读取过了
                update_fold_left_trigger_form_view();
                return;
            }

            if (uploadingHasReadTriggerCount == 0) {
                ZXBTHelper.getInstance().hostPositionType = 7;//静默
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostTrigger(0);
                showLoadingWindow();
            } else {
                onDeviceHostTrigger(rowTriggertemp);
            }

            // Here the loading background is shown after the read is started, not before it as in
            // the other branches.
            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            if (jisuanTriggerViewCount == 1) {
                //第一次进去，获取布局中图片的高度和宽度
                getleft_trigger_width();
            }

            trigger_ball_diameter = (int) getResources().getDimension(R.dimen.x20);
            setTriggerLinstener();//动态添加监听

        } else if (menuBeanList.get(menuPosition).isHasMotor()) { //点击了震动模组界面

            ZXBTHelper.getInstance().hostPositionType = 8;
            clickMotroCount++;

            menu_motor_rl.setVisibility(View.VISIBLE);
            if (hasReadMotorCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            //震动模组和其他布局的数据都还未读取时，从设备读取
            if ((uploadingHasReadMotorCount | uploadingHasReadOtherCount | hasReadOtherCount) == 0) {
                ZXBTHelper.getInstance().hostPositionType = 7;//静默

                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostMotor(0, 102);
                showLoadingWindow();
            } else {
                handleMotorReceiveData(motorAndOtherTemp);
                updateMotroUI();
            }

            setMotor_2_uiVisible();

            setMotorImg(motor_shoke_intensity, true);
            setMotorProgressView(motor_seekbar_progress);
            setMotorImg_motor2(motor_shoke_intensity_motor2, true);
            setMotorProgressView_motor2(motor_seekbar_progress_motor2);

        } else if (menuBeanList.get(menuPosition).isHasOther()) { //点击了其他布局界面
            ZXBTHelper.getInstance().hostPositionType = 8;
            clickOtherCount++;

            menu_other_rl.setVisibility(View.VISIBLE);
            if (hasReadOtherCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            // Same shared read as the motor menu, with 103 in place of 102. Cached
            // motorAndOtherTemp is reused once either menu has data.
            if ((uploadingHasReadOtherCount | uploadingHasReadMotorCount | hasReadMotorCount) == 0) {
                ZXBTHelper.getInstance().hostPositionType = 7;
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostMotor(0, 103);
                showLoadingWindow();
            } else {
                onDeviceHostCloseDeviceTime(motorAndOtherTemp);
            }

            closedevice_seekbar.setMax(closeDeviceMaxTime);

        } else if (menuBeanList.get(menuPosition).isHasLighting()) { //点击了灯光界面

            ZXBTHelper.getInstance().hostPositionType = 8;
            clickLightingCount++;
            jisuanLightViewCount++;
            menu_lighting_rl.setVisibility(View.VISIBLE);

            if (hasReadLightingCount > 0) {
                //已经读取过了
                return;
            }

            if (jisuanLightViewCount == 1) {
                setLightViewMargin();
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            //uploadingHasReadLightingCount为0时，APP还没有数据，需要从设备读取
            if ((uploadingHasReadLightingCount) == 0) {

                // The ranges are set only on the read path. The cached path keeps whatever was set
                // on the first read.
                lighting_light_seekbar.setMax(255);
                lighting_speed_seekbar.setMax(2048);

                ZXBTHelper.getInstance().hostPositionType = 7;
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostLighting(0, 103);
                showLoadingWindow();
            } else {
                // A 0 ms post still defers the update until after this method returns, so the
                // views made visible above are in place first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setLightingColorSeekbar();
                        updateLightUI(lightingMenuBean.getData());
                    }
                }, 0);
            }

            setLightTimer();

            // Checked again after setLightTimer(), so on the read path the colour bar is set up
            // after the timer.
            if (uploadingHasReadLightingCount == 0) {
                setLightingColorSeekbar();
            }

        } else if (menuBeanList.get(menuPosition).isHasEq()) { //点击了均衡器界面

            ZXBTHelper.getInstance().hostPositionType = 8;
            menu_eq_rl.setVisibility(View.VISIBLE);

            // The ten bars are copied into the array on every entry, in order from seekbar_1 to
            // seekbar_10.
            verticalSeekBar_s[0] = seekbar_1;
            verticalSeekBar_s[1] = seekbar_2;
            verticalSeekBar_s[2] = seekbar_3;
            verticalSeekBar_s[3] = seekbar_4;
            verticalSeekBar_s[4] = seekbar_5;
            verticalSeekBar_s[5] = seekbar_6;
            verticalSeekBar_s[6] = seekbar_7;
            verticalSeekBar_s[7] = seekbar_8;
            verticalSeekBar_s[8] = seekbar_9;
            verticalSeekBar_s[9] = seekbar_10;


        } else if (menuBeanList.get(menuPosition).isHasMacro()) { //点击了宏界面

            ZXBTHelper.getInstance().hostPositionType = 2;

            menu_macro_rl.setVisibility(View.VISIBLE);

            // The record and help buttons are shown only for enterType 0.
            if (enterType == 0) {
                macro_record_img.setVisibility(View.VISIBLE);
                macro_help_img.setVisibility(View.VISIBLE);
            }

            clickMacroCount++;

            setAlphaAnimation();
            overTime = 10000;

            if (hasReadMacroCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            // The first menu name selects the macro slot: M1..M6 map to 0..5, ML to 6 and MR to 7.
            // A name matching none of them leaves macro_0_8 and before_macro_0_8 at their previous
            // values.
            if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M1")) {

                macro_0_8 = 0;
                before_macro_0_8 = 0;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M2")) {
                macro_0_8 = 1;
                before_macro_0_8 = 1;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M3")) {
                macro_0_8 = 2;
                before_macro_0_8 = 2;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M4")) {
                macro_0_8 = 3;
                before_macro_0_8 = 3;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M5")) {
                macro_0_8 = 4;
                before_macro_0_8 = 4;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " M6")) {
                macro_0_8 = 5;
                before_macro_0_8 = 5;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " ML")) {
                macro_0_8 = 6;
                before_macro_0_8 = 6;

            } else if (menuBeanList.get(menuPosition).getMenuNameList().get(0).equals(getResources().getString(R.string.macro) + " MR")) {
                macro_0_8 = 7;
                before_macro_0_8 = 7;
            }

            // Data is read from the device only when every macro counter is 0. The stored images,
            // key views and step list are emptied first, so the reply rebuilds them from nothing.
            if ((uploadingHasReadMacro_0_Count | hasReadMacro_1_Count | hasReadMacro_2_Count | hasReadMacro_3_Count | hasReadMacro_4_Count | hasReadMacro_5_Count | hasReadMacro_L_Count | hasReadMacro_R_Count) == 0) {

                macro_xunhuan_jiange_seekbar.setMax(20475);

                ZXBTHelper.getInstance().hostPositionType = 7;
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostMacroSupport(0, 5);
                showLoadingWindow();
                macroimageViews.clear();
                keys_parrent.removeAllViews();
                macrolist.clear();
            }

            // The adapter is created once and then reused with macrolist. The layout manager is
            // created anew on each entry.
            if (hostMacroAdapter == null) {
                hostMacroAdapter = new HostMacroAdapter(macrolist, this, macro_record_img);
            }

            gridLayoutManager = new MyGridLayoutManager(this, macroVerticalItemCount, GridLayoutManager.HORIZONTAL, false);

            handler.post(new Runnable() {
                @Override
                public void run() {

                    // getWidth() is read inside a posted Runnable, after layout. Dividing by 5
                    // shows five steps across, replacing the default of 160.
                    hostItemWidth = macro_recyclerview.getWidth() / 5;

                    hostMacroAdapter.setItemWidth(hostItemWidth);
                    macro_recyclerview.setAdapter(hostMacroAdapter);

                    int macro_canzhao_height = canzhao_macro_recyclerview.getHeight();
                    // One cell per row: the fixed reference layout height divided by the 16 cells
                    // of a step.
                    host_eachitem_height = macro_canzhao_height / 16;

                    // The OR equals 1 only when every macro counter is 0 or 1 and at least one is
                    // 1. Counters of 1 and 2, for example, give 3, and then the cached macro is
                    // not restored here.
                    if ((uploadingHasReadMacro_0_Count | hasReadMacro_1_Count | hasReadMacro_2_Count | hasReadMacro_3_Count | hasReadMacro_4_Count | hasReadMacro_5_Count | hasReadMacro_L_Count | hasReadMacro_R_Count) == 1) {
                        macro_0_8 = macroPosList.get(0);
                        setMacroDataAndUpdateMacroView();
                        switchMacro(macroPosList.get(0));
                    }
                }
            });
            macro_recyclerview.setItemAnimator(new DefaultItemAnimator());
            macro_recyclerview.setLayoutManager(gridLayoutManager);
            // The null set last is the one that stays, so list changes are not animated.
            macro_recyclerview.setItemAnimator(null);

            setMacroViewCanScrollLinstener();

            hostMacroAdapter.setHeadLongClickLinstener(new HostMacroAdapter.OnHeadLongClickLinstener() {
                @Override
                public void onHeadLongClickLinstener(int position) {

                    // A "pause" tag on the record button marks recording in progress. Editing a
                    // step is refused until it ends.
                    if (macro_record_img.getTag().equals("pause")) {
                        ToastUtil.ToastShow(HostActivity.this, findViewById(R.id.toast_layout_root), getString(R.string.recording_not_opera));
                        return;
                    }

                    hostMacroAdapter.setLastStep(position);
                    hostMacroAdapter.notifyItemChanged(position);

                    HostMacroTimeSetWindow window = new HostMacroTimeSetWindow(HostActivity.this);

                    // A time of -1 marks a step with no time yet, shown as the default 105 ms.
                    if (macrolist.get(position).getTime() == -1) {
                        macroSetTime = 105;
                    } else {
                        macroSetTime = macrolist.get(position).getTime();
                    }

                    window.host_macro_time_text.setText(macroSetTime + "ms");

                    window.setMacroTimeSetLinstener(new HostMacroTimeSetWindow.MacroTimeSetLinstener() {
                        @Override
                        public void deleteCurrentLineMacro() {

                            // Each step is one column of macroVerticalItemCount (16) cells, so 16
                            // * 5 = 80 cells is five steps. At 80 or fewer the delete is refused,
                            // so at least five steps always remain.
                            if (macrolist.size() <= macroVerticalItemCount * 5) {
                                //如果macrolist数量不多于5行，就提示
                                hostMacroAdapter.setLastStep(-1);
                                hostMacroAdapter.notifyItemChanged(position);
                                ToastUtil.ToastShow(HostActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.at_least_keep_5));
                                return;
                            }

                            macro_stepPositon--;
                            macroTotalSteps--;
                            ArrayList<HostMacroBean> tempBeanList = new ArrayList<>();
                            // position is the header cell of the step being removed. The loop
                            // gathers that cell and the 15 cells below it. For each non-header
                            // cell, the same-row cells in the previous and next step lose their
                            // connector toward the removed step. If both of them are pressed, they
                            // are joined to each other across the gap.
                            for (int pos = position; pos < position + macroVerticalItemCount; pos++) {
                                //避免删除后，里面仍然还有长按状态，相邻步的方框也加长状态的问题
                                if (pos > position) {
                                    int leftTop = getSameLineLeftPosition(pos);//上一步同一排
                                    int rightBottom = getSameLineRightPosition(pos);//下一步

                                    if (leftTop != -1) {
                                        if (macrolist.get(leftTop).isPressButton()) {
                                            macrolist.get(leftTop).setNeedShowRightView(false);
                                        }
                                    }
                                    if (rightBottom != -1) {
                                        if (macrolist.get(rightBottom).isPressButton()) {
                                            macrolist.get(rightBottom).setNeedShowLeftView(false);
                                        }
                                    }
                                    if (leftTop != -1 && rightBottom != -1) {
                                        if (macrolist.get(leftTop).isPressButton() && macrolist.get(rightBottom).isPressButton()) {
                                            //删除中间元素后，处于左右2个的中间，显示左右
                                            macrolist.get(leftTop).setNeedShowRightView(true);//往左边显示一条右边的
                                            macrolist.get(rightBottom).setNeedShowLeftView(true);//往下边显示一条左边的
                                        }
                                    }
                                }

                                tempBeanList.add(macrolist.get(pos));
                            }

                            // The step is removed only after the neighbour flags are fixed.
                            // getSameLineLeftPosition and getSameLineRightPosition are looked up
                            // while the removed cells are still in macrolist.
                            macrolist.removeAll(tempBeanList);

                            hostMacroAdapter.setLastStep(-1);
                            hostMacroAdapter.notifyDataSetChanged();
                            updateMacroGroupSwitchListData();
                        }

                        @Override
                        public void insertOneLineMacro() {
                            // 42 * 16 = 672 cells is the limit of 42 steps. The count is checked
                            // before inserting, so a full list never grows past it.
                            if (macrolist.size() >= max_macro_stepPositon * macroVerticalItemCount) {
                                //如果macrolist数量太大，就提示
                                hostMacroAdapter.setLastStep(-1);
                                hostMacroAdapter.notifyItemChanged(position);
                                ToastUtil.ToastShow(HostActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.at_most_keep_42));
                                return;
                            }
                            macro_stepPositon++;
                            macroTotalSteps++;
                            for (int pos = position; pos < position + macroVerticalItemCount; pos++) {
                                if (position == pos) {
                                    HostMacroBean macroBean = new HostMacroBean();
                                    macroBean.setHeader(true);
                                    macroBean.setTime(20);
                                    // The step number is 1-based from the column. For example,
                                    // position 32 with 16 cells per step gives 32 / 16 + 1 = 3.
                                    macroBean.setStepNum(position / macroVerticalItemCount + 1);
                                    macrolist.add(pos, macroBean);

                                } else {
                                    HostMacroBean macroBean = new HostMacroBean();
                                    macroBean.setHeader(false);
                                    macrolist.add(pos, macroBean);
                                }
                            }

                            // The new step is empty, so pressed cells on either side of each row
                            // no longer touch. Their connectors toward the inserted column are
                            // cleared.
                            for (int pos = position; pos < position + macroVerticalItemCount; pos++) {
                                if (pos > position) {
                                    int leftTop = getSameLineLeftPosition(pos);//上一步同一排
                                    int rightBottom = getSameLineRightPosition(pos);//下一步

                                    if (leftTop != -1) {
                                        if (macrolist.get(leftTop).isPressButton()) {
                                            macrolist.get(leftTop).setNeedShowRightView(false);
                                        }
                                    }
                                    if (rightBottom != -1) {
                                        if (macrolist.get(rightBottom).isPressButton()) {
                                            macrolist.get(rightBottom).setNeedShowLeftView(false);
                                        }
                                    }
                                }
                            }

                            hostMacroAdapter.setLastStep(-1);
                            hostMacroAdapter.notifyDataSetChanged();
                            updateMacroGroupSwitchListData();
                        }

                        @Override
                        public void cancle() {
                            //取消选中
                            hostMacroAdapter.setLastStep(-1);
                            hostMacroAdapter.notifyItemChanged(position);
                        }

                        @Override
                        public void sure() {

                            macrolist.get(position).setTime(macroSetTime);
                            hostMacroAdapter.setLastStep(-1);
                            hostMacroAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void macroSetTimeReduceLongClick(BlackTextView host_macro_time_text) {  //宏数据设置时弹出窗口，长按窗口上的减号控件
                            setMacroTimeClickTimer(true, host_macro_time_text);
                        }

                        @Override
                        public void macroSetTimeReduceCancleLongClick(BlackTextView host_macro_time_text) {
                            cancleMacroSetTimeClickTimer();
                        }

                        @Override
                        public void macroSetTimeReduceClick(BlackTextView host_macro_time_text) {
                            // Steps the time by 5 ms and holds it at macro_recode_max_time.
                            macroSetTime = macroSetTime + 5;
                            if (macroSetTime >= macro_recode_max_time) {
                                macroSetTime = macro_recode_max_time;
                            }
                            host_macro_time_text.setText(macroSetTime + "ms");
                        }

                        @Override
                        public void macroSetTimeAddLongClick(BlackTextView host_macro_time_text) {//宏数据设置时弹出窗口，长按窗口上的加号控件
                            setMacroTimeClickTimer(false, host_macro_time_text);
                        }

                        @Override
                        public void macroSetTimeAddCancleLongClick(BlackTextView host_macro_time_text) {
                            cancleMacroSetTimeClickTimer();
                        }

                        @Override
                        public void macroSetTimeAddClick(BlackTextView host_macro_time_text) {
                            // Steps the time by 5 ms and never goes below 20 ms, the same time a
                            // newly inserted step gets.
                            macroSetTime = macroSetTime - 5;
                            if (macroSetTime <= 20) {
                                macroSetTime = 20;
                            }
                            host_macro_time_text.setText(macroSetTime + "ms");
                        }

                    });

                }
            });

            hostMacroAdapter.setItemLongClickLinstener(new HostMacroAdapter.OnItemLongClickLinstener() {
                @Override
                public void onItemLongClick(View v, int position, boolean isPress) {
                    macrolist.get(position).setPressButton(isPress);
                }
            });

            hostMacroAdapter.setonSendItemHeghtLinstener(new HostMacroAdapter.OnSendItemHeghtLinstener() {
                @Override
                public void onSendItemHeghtLinstener(View v, int position) {

                    mhandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            itemHight = v.getHeight();
                            itemDecoration = (int) getResources().getDimension(R.dimen.x5);
                            // The 50 ms delay waits for the cell to be measured. Padding centres
                            // the x48 image in the cell; for example, a 60 px cell with a 48 px
                            // image gives (60 - 48) / 2 = 6.
                            padding = (itemHight - (int) getResources().getDimension(R.dimen.x48)) / 2;
                        }
                    }, 50);

                }
            });

        } else if (menuBeanList.get(menuPosition).isHasNfc()) { //点击了NFC界面
            ZXBTHelper.getInstance().hostPositionType = 8;
            menu_nfc_rl.setVisibility(View.VISIBLE);

        } else if (menuBeanList.get(menuPosition).isHasTooble()) { //点击了开关界面
            ZXBTHelper.getInstance().hostPositionType = 8;
            clickToobleCount++;

            menu_tooble_rl.setVisibility(View.VISIBLE);
            if (hasReadToobleCount > 0) {
                //已经读取过了
                return;
            }

            loadfinish_bg_rl.setVisibility(View.VISIBLE);  //显示结果窗口
            bottom_rl.setVisibility(View.INVISIBLE);   //隐藏 bottom；

            //uploadingHasReadToobleCount为0时，APP还没有数据，需要从设备读取
            if (uploadingHasReadToobleCount == 0) {
                ZXBTHelper.getInstance().hostPositionType = 7;
                ZXBTHelper.getInstance().intSetMode1();
                ZXBTHelper.getInstance().getHostToobleSupport(0, 4);
                showLoadingWindow();
            }

            // The bar spans 0..16. The setProgress(11) below replaces the position set by
            // setToobleSpeedImgAndSeekbar.
            tooble_speed_seekbar.setMax(16);
            setToobleSpeedImgAndSeekbar(tooble_speed_intensity, true);

            tooble_speed_seekbar.setProgress(11);

            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            tooblekey_recyclerview.setLayoutManager(manager);
            toobleKeyAdapter = new ToobleKeyAdapter(toobleKeyBeanArrayList);

            // Posted so the height is measured before the item width is taken from it, one eighth
            // per row.
            tooblekey_recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    toobleKeyAdapter.setItemWidth(tooblekey_recyclerview.getHeight() / 8);
                    tooblekey_recyclerview.setAdapter(toobleKeyAdapter);
                }
            });

            // Cached switch data is replayed into the new adapter list instead of reading again.
            if (uploadingHasReadToobleCount > 0) {
                onDeviceToobleAllData(originalToobleTemp);
            }

            toobleKeyAdapter.setGetListener(new ToobleKeyAdapter.GetListener() {

                @Override
                public void onClickSwitch1(int position) {
                    // Each row of the adapter holds two switches: index position * 2 is the first
                    // and position * 2 + 1 the second. The cycle is none → handle → none or auto →
                    // none. When a key supports both handle and auto, the auto check runs last and
                    // wins. A handle key that supports neither keeps "handle".
                    if (toobleKeyBeanArrayList.get(position * 2).getTag().equals("none")) {
                        //如果此时的tag值为none,就变为handle
                        toobleKeyBeanArrayList.get(position * 2).setTag("handle");

                    } else if (toobleKeyBeanArrayList.get(position * 2).getTag().equals("handle")) {
                        //如果此时的tag值为handle,支持handle就变为none，支持auto就变为auto
                        if (toobleKeyBeanArrayList.get(position * 2).isSupport_handle()) {
                            toobleKeyBeanArrayList.get(position * 2).setTag("none");
                        }
                        if (toobleKeyBeanArrayList.get(position * 2).isSupport_auto()) {
                            toobleKeyBeanArrayList.get(position * 2).setTag("auto");
                        }
                    } else {
                        toobleKeyBeanArrayList.get(position * 2).setTag("none");
                    }
                }

                @Override
                public void onClickSwitch2(int position) {
                    if (toobleKeyBeanArrayList.get(position * 2 + 1).getTag().equals("none")) {
                        //如果此时的tag值为none,就变为handle
                        toobleKeyBeanArrayList.get(position * 2 + 1).setTag("handle");

                    } else if (toobleKeyBeanArrayList.get(position * 2 + 1).getTag().equals("handle")) {
                        //如果此时的tag值为handle,支持handle就变为none，支持auto就变为auto
                        if (toobleKeyBeanArrayList.get(position * 2 + 1).isSupport_handle()) {
                            toobleKeyBeanArrayList.get(position * 2 + 1).setTag("none");
                        }
                        if (toobleKeyBeanArrayList.get(position * 2 + 1).isSupport_auto()) {
                            toobleKeyBeanArrayList.get(position * 2 + 1).setTag("auto");
                        }
                    } else {
                        toobleKeyBeanArrayList.get(position * 2 + 1).setTag("none");
                    }
                }
            });

        }

    }

}
