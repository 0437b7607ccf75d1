package com.soldeza.inputset.host.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.ChangeKeyMenuAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.host.view.HostSensorTestTipWindow;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.host.view.SeekBarRelativelayout;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.MoreDialog;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself as the listener for clicks, check changes, seek bar changes, popup
 * dismissal and the host's own callbacks. One handler method per interface therefore receives
 * events from every view registered with it, so each handler has to tell its sources apart by the
 * view or id it is given.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener ,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener , RockAndTriggerFormLinstener {

    /**
     * Dialog and popup fields are null until built, so a dismiss or show on them needs that
     * instance to exist first.
     */
    private Dialog dialog;
    private AboutInfoWindow aboutInfoWindow;
    private KProgressHUD applyAllDataWindow;
    private HostSensorTestTipWindow hostSensorTestTipWindow;
    HostMacroHelpWindow hostMacroHelpWindow;

    @BindView(R.id.model_rl)
    RelativeLayout model_rl;
    @BindView(R.id.host_parrent_rl)
    RelativeLayout host_parrent_rl;
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.left_exchange_checkbox)
    CheckBox left_exchange_checkbox;
    @BindView(R.id.motor_add_img)
    ImageView motor_add_img;
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    @BindView(R.id.left_form_view)
    View left_form_view;
    @BindView(R.id.left_form_lineview)
    LineView left_form_lineview;
    @BindView(R.id.colorSlider)
    ColorSeekBar colorSlider;
    @BindView(R.id.color_block_color)
    TextView color_block_color;
    @BindView(R.id.color_block_rl)
    ConstraintLayout color_block_rl;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.check_version)
    TextView check_version;
    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    @BindView(R.id.menu_rocker_rl)
    RelativeLayout menu_rocker_rl;
    @BindView(R.id.menu_trigger_rl)
    RelativeLayout menu_trigger_rl;
    @BindView(R.id.menu_lighting_rl)
    RelativeLayout menu_lighting_rl;
    @BindView(R.id.menu_motor_rl)
    RelativeLayout menu_motor_rl;
    @BindView(R.id.menu_nfc_rl)
    RelativeLayout menu_nfc_rl;
    @BindView(R.id.menu_tooble_rl)
    RelativeLayout menu_tooble_rl;
    @BindView(R.id.menu_other_rl)
    RelativeLayout menu_other_rl;
    @BindView(R.id.menu_eq_rl)
    RelativeLayout menu_eq_rl;
    @BindView(R.id.menu_change_key_rl)
    RelativeLayout menu_change_key_rl;
    @BindView(R.id.menu_macro_rl)
    RelativeLayout menu_macro_rl;
    @BindView(R.id.menu_marginleft_img)
    ImageView menu_marginleft_img;
    @BindView(R.id.menu_marginright_img)
    ImageView menu_marginright_img;
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.barview)
    View barview;

    @BindView(R.id.function_content_change_key_text)
    BlackTextView function_content_change_key_text;
    @BindView(R.id.function_content_eq_text)
    BlackTextView function_content_eq_text;
    @BindView(R.id.function_content_lighting_text)
    BlackTextView function_content_lighting_text;
    @BindView(R.id.function_content_motor_text)
    BlackTextView function_content_motor_text;
    @BindView(R.id.function_content_nfc_text)
    BlackTextView function_content_nfc_text;
    @BindView(R.id.function_content_rock_text)
    BlackTextView function_content_rock_text;
    @BindView(R.id.function_content_tooble_text)
    BlackTextView function_content_tooble_text;
    @BindView(R.id.function_content_trigger_text)
    BlackTextView function_content_trigger_text;

    @BindView(R.id.chufatime_rl)
    RelativeLayout chufatime_rl;
    @BindView(R.id.chufatime_text)
    TextView chufatime_text;
    @BindView(R.id.chufatime_num)
    TextView chufatime_num;
    @BindView(R.id.chufatime_up_img)
    ImageView chufatime_up_img;
    private int menu_chufatime;
    private ImageView menu_global_add_img;
    @BindView(R.id.img_shoke_intensity)
    ImageView img_shoke_intensity;
    @BindView(R.id.custom_text)
    TextView custom_text;
    @BindView(R.id.closetime_text)
    TextView closetime_text;
    /**
     * SeekBar.OnSeekBarChangeListener also fires on a programmatic setProgress, with fromUser
     * false, so code that restores saved values will reach the same handler as a user drag.
     */
    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;
    @BindView(R.id.closedevice_time_num)
    TextView closedevice_time_num;
    private int currentCloseDeviceTime;
    private int closeTimeData5;
    private int closeTimeData6;
    private int closeTimeData7;
    private int closeTimeData8;
    private int clickMotorItem;


    @BindView(R.id.img_shoke_intensity_motor2)
    ImageView img_shoke_intensity_motor2;
    @BindView(R.id.custom_text_motor2)
    TextView custom_text_motor2;

    @BindView(R.id.global_add_img)
    ImageView global_add_img;
    @BindView(R.id.global_switch_rl)
    RelativeLayout global_switch_rl;
    @BindView(R.id.global_switch_text)
    TextView global_switch_text;
    @BindView(R.id.global_top_none_text)
    ImageView global_top_none_text;
    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;
    /**
     * Same as above: these menu views are not bound by annotation and must be assigned in code
     * before use.
     */
    private RelativeLayout menu_global_switch_rl;
    private ImageView menu_global_top_none_text;
    private ImageView menu_global_switch1_img;
    private ImageView menu_global_switch2_img;
    private RelativeLayout menu_chufa_top_rl;
    private RelativeLayout color_select_rl;
    private RecyclerView color_select_recyclerview;


    // 按键配置的RecycleView
    @BindView(R.id.changekey_recyclerview)
    RecyclerView changekey_recyclerview;
    ChangeKeyAdapter changeKeyAdapter;

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    @BindView(R.id.macro_left_img)
    ImageView macro_left_img;
    @BindView(R.id.macro_right_img)
    ImageView macro_right_img;
    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    @BindView(R.id.macro_seekbar_region_rl)
    SeekBarRegionRelativelayout macro_seekbar_region_rl;
    private HostMacroAdapter hostMacroAdapter;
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
    @BindView(R.id.eq_default)
    Button eq_default;


    /**
     * A java.util.Timer runs its tasks on its own background thread, not the UI thread, so a task
     * must post any view change back to the main thread. A cancelled Timer cannot schedule
     * anything again, so a new one is needed after cancel().
     */
    private Timer macroTimeSetTimer;
    /**
     * A TimerTask can be scheduled only once; scheduling the same instance again throws
     * IllegalStateException, so each run needs a fresh task.
     */
    private TimerTask macroTimerSetTask;


    /**
     * Same single-schedule rule as the macro task: each long-click run needs a new TimerTask.
     */
    private TimerTask bluetimerTask;
    private TimerTask greentimerTask;



    int left_progress_left;
    int left_progress_right;
    int left_progress_top;
    int left_progress_bottom;
    @BindView(R.id.left_progress_view)
    View left_progress_view;
    private int left_progress_height;
    private int left_progress_width;

    @BindView(R.id.left_trigger_progress_view)
    View left_trigger_progress_view;
    private int left_trigger_progress_left;
    private int left_trigger_progress_right;
    private int left_trigger_progress_top;
    private int left_trigger_progress_bottom;
    private int left_trigger_progress_height;
    private int left_trigger_progress_width;

    @BindView(R.id.left_trigger_form_view)
    View left_trigger_form_view;
    @BindView(R.id.left_trigger_form_lineview)
    LineView left_trigger_form_lineview;
    /**
     * 左摇杆的X Y轴反向
     */
    @BindView(R.id.left_reverse_direction__X_text)
    TextView left_reverse_direction__X_text;


    /**
     * All apply flags start false, as Java booleans do, and only code that sets them marks a
     * section as applied.
     */
    private boolean hasApplyRockData, hasApplyTriggerData, hasApplyLightData, hasApplyMotorAndOtherData, hasApplyToobleData, hasApplyChangeKeyData, hasApplyMacroData;
    @BindView(R.id.gamepad_logo)
    ImageView gamepad_logo;
    @BindView(R.id.keys_parrent)
    RelativeLayout keys_parrent;
    // 按键配置的对象
    private RecyclerView changekey_menu_recyclerview;
    RelativeLayout changekey_menu_rl;
    private ImageView changekey_img;
    private ImageView changekey_up_img;
    private ImageView changekey_down_img;
    // 按键配置的菜单数据
    private ChangeKeyMenuAdapter changeKeyMenuAdapter;


    // 换键Item的最后一个位置
    private int changekey_menu_lastItem;
    // 换键菜单的整个布局的高度
    private int changekey_menu_height;
    /**
     * Array fields start null, not empty, so they must be allocated before any index is read or
     * written.
     */
    private int[] beforStepTemp;

    private int left_point_x;
    private int left_pointParrentWidth;
    private int left_pointParrentHeight;

    private int left_trigger_point_x;
    private int left_trigger_pointParrentWidth;
    private int left_trigger_pointParrentHeight;
    private int left_trigger_pro;

    /**
     * CompoundButton.OnCheckedChangeListener also fires when setChecked is called from code, so
     * filling these check boxes from device data triggers the same handler as a tap.
     */
    @BindView(R.id.left_reverse_direction__Y_checkbox)
    CheckBox left_reverse_direction__Y_checkbox;
    @BindView(R.id.left_reverse_direction__X_checkbox)
    CheckBox left_reverse_direction__X_checkbox;

    @BindView(R.id.left_circle_parrent)
    RelativeLayout left_circle_parrent;
    @BindView(R.id.left_rock_circle_center)
    View left_rock_circle_center;
    @BindView(R.id.left_rock_circle_max)
    View left_rock_circle_max;
    @BindView(R.id.left_rock_circle_min)
    View left_rock_circle_min;
    @BindView(R.id.left_rock_custom_text)
    BlackTextView left_rock_custom_text;
    @BindView(R.id.left_rock_maxsiqu_text)
    TextView left_rock_maxsiqu_text;
    @BindView(R.id.left_rock_minsiqu_text)
    TextView left_rock_minsiqu_text;
    @BindView(R.id.left_rock_text)
    TextView left_rock_text;
    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    @BindView(R.id.left_rock_touch_rl)
    SeekBarRelativelayout left_rock_touch_rl;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    private int left_rock_parrent_left;
    private int left_rock_parrent_top;
    private int left_rock_parrent_right;
    private int left_rock_parrent_bottom;
    private int left_rock_parrent_width;
    private int left_rock_parrent_height;
    private int left_rock_parrent_x;
    private int left_rock_parrent_y;
    private int left_rock_text0_width;
    private int left_rock_text0_height;
    private int left_rock_text100_width;
    private int left_rock_text100_height;

    @BindView(R.id.left_trigger_ball)
    ImageView left_trigger_ball;
    @BindView(R.id.left_trigger_maxsiqu_text)
    TextView left_trigger_maxsiqu_text;
    @BindView(R.id.left_trigger_minsiqu_text)
    TextView left_trigger_minsiqu_text;
    @BindView(R.id.left_trigger_oval_rl)
    RelativeLayout left_trigger_oval_rl;
    @BindView(R.id.left_trigger_oval_view)
    OvalView left_trigger_oval_view;
    @BindView(R.id.left_trigger_rock_text0)
    TextView left_trigger_rock_text0;
    @BindView(R.id.left_trigger_rock_text100)
    TextView left_trigger_rock_text100;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;
    @BindView(R.id.left_trigger_text)
    TextView left_trigger_text;
    @BindView(R.id.left_trigger_touch_rl)
    SeekBarRelativelayout left_trigger_touch_rl;


    /**
     * The lighting seek bars share the activity's seek bar callback with the close-device bar, so
     * the handler must branch on which SeekBar reported the change.
     */
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;
    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox lighting_bright_breathing_checkbox;
    private int lighting_light;
    private int lighting_speed;

    @BindView(R.id.lighting_light_text)
    BlackTextView lighting_light_text;
    @BindView(R.id.lighting_speed_text)
    BlackTextView lighting_speed_text;

    @BindView(R.id.lighting_r_add_img)
    LightUpDownImg lighting_r_add_img;
    @BindView(R.id.lighting_r_reduce_img)
    LightUpDownImg lighting_r_reduce_img;
    @BindView(R.id.lighting_r_text_num)
    BlackTextView lighting_r_text_num;
    @BindView(R.id.lighting_g_add_img)
    LightUpDownImg lighting_g_add_img;
    @BindView(R.id.lighting_g_reduce_img)
    LightUpDownImg lighting_g_reduce_img;
    @BindView(R.id.lighting_g_text_num)
    BlackTextView lighting_g_text_num;
    @BindView(R.id.lighting_b_add_img)
    LightUpDownImg lighting_b_add_img;
    @BindView(R.id.lighting_b_reduce_img)
    LightUpDownImg lighting_b_reduce_img;
    @BindView(R.id.lighting_b_text_num)
    BlackTextView lighting_b_text_num;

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
    @BindView(R.id.light_line_view)
    View light_line_view;
    @BindView(R.id.color_block_color_rl)
    RelativeLayout color_block_color_rl;
    /**
     * These lighting counters start at 0, as Java ints do, until code sets them.
     */
    private int light_average_distance;
    private int allLightBytes;
    private int hasSendLightBytes;


    private boolean isRight_max_ball_up;// 最大值的圆球是不是上升状态
    private boolean isRight_min_ball_up;// 最小值的圆球是不是上升状态
    private boolean isRight_trigger_max_ball_up;
    private boolean isRight_trigger_min_ball_up;
    // 是否是相同方向
    private boolean isSameDirection;
    private boolean isSetItemDirection;
    private boolean isTriggerExchange;
    // 左最大值 左最小值 是否是上边缘
    private boolean isLeft_max_ball_up;
    // 左扳机最大值 左扳机最小值 是否是上边缘
    private boolean isLeft_trigger_max_ball_up;
    private boolean isLeft_trigger_min_ball_up;


    /**
     * Both switch image numbers start at 0, as Java ints do, until code sets them.
     */
    private int global_switch1_img_No;
    private int global_switch2_img_No;


    @BindView(R.id.card1_custom)
    Button card1_custom;
    @BindView(R.id.card2_custom)
    Button card2_custom;
    @BindView(R.id.card3_custom)
    Button card3_custom;
    @BindView(R.id.card4_custom)
    Button card4_custom;
    @BindView(R.id.card1_swith)
    SwitchCompat card1_swith;
    @BindView(R.id.card2_swith)
    SwitchCompat card2_swith;
    @BindView(R.id.card3_swith)
    SwitchCompat card3_swith;
    @BindView(R.id.card4_swith)
    SwitchCompat card4_swith;



    @BindView(R.id.current_version_code)
    TextView current_version_code;
    @BindView(R.id.canzhao_ll)
    View canzhao_ll;
    @BindView(R.id.canzhao_macro_recyclerview)
    View canzhao_macro_recyclerview;
    @BindView(R.id.macro_xunhuan_checkbox)
    CheckBox macro_xunhuan_checkbox;
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;
    @BindView(R.id.macro_xunhuan_jiange_num)
    TextView macro_xunhuan_jiange_num;


    private int leftstartPointX, leftstartPointY;//线段的开始点
    private int leftendPointX, leftendPointY;//线段的结束点
    private int left_form_secondPointX, left_form_secondPointY;
    private int left_form_thirdPointX, left_form_thirdPointY;

    private int LeftDevideX;
    private int LeftDevideY;
    private int RightDevideX;
    private int RightDevideY;


    private boolean isallTaiqi;
    private boolean isOnlySupportOta;
    private int enterType;


    // 灯光的随机颜色的区域的滑动条
    @BindView(R.id.lighting_seekabr_region_rl)
    SeekBarRegionRelativelayout lighting_seekabr_region_rl;

    private boolean isUploadCloud;

    // 装上报数据的Bean ，上传云侧
    private HostUpCloudBean localhostUpCloudBean, hostUpCloudBean;
    private boolean isOpenBreath;// 亮度呼吸灯



    /**
     * Same rule as the macro timer: after cancel() these timers cannot be reused and must be
     * recreated before scheduling again.
     */
    private Timer blueLongClickTimer;
    private  Timer greenLongClickTimer;
    private int lighting_b_num;
    private int lighting_r_num;
    private int lighting_g_num;


    /**
     * Macro counters and lengths start at 0, as Java ints do, so a receive count begins from zero
     * for each new instance of the activity.
     */
    private int macro_stepPositon;
    private int macro_0_8;
    private int before_macro_0_8;
    private int macroByteLen;
    private int macroDataByteLen;
    private int macroCircleTime;
    private int hasReceiveMacroByte;
    private int hasReceiveMacroDataByte;
    private int hasReceiveByte;
    private int hasReceiveAllkeysByte;
    private int hasReceivenewchangekeysByte;
    private int hasReceiveoldchangekeysByte;
    private int allkeysByteLen;
    private int hasSendPakage;
    /**
     * Starts null like beforStepTemp and needs allocation before use.
     */
    private int[] motorAndOtherTemp;
    private String bit4_7_data;
    private MoreDialog moreDialog;
    /**
     * Both progress HUDs are declared here and are null until created.
     */
    private KProgressHUD loadwindow,loaddatawindow;


    HostMenuAdapter hostMenuAdapter;
    HostMenuBean changeKeyMenuBean;
    HostMenuBean lightingMenuBean;
    HostMenuBean macroMenuBean;
    HostMenuBean motorMenuBean;
    private int host_eachitem_height;
    private int marginMenuLeftDis;
    private int intervalWidth;
    private int intervalWidth_right;


    /**
     * The fold_ fields start at 0 until code stores positions in them.
     */
    private int fold_current_state;
    private int fold_rightrock_temp_ballmin_left;
    private int fold_rightrock_temp_ballmin_top;
    private int fold_righttrigger_temp_ballmin_left;
    private int fold_righttrigger_temp_ballmin_top;
    private int fold_temp_rightPVLeft;
    private int fold_temp_rightPVRight;
    private int fold_temp_right_rock_centerCircle_left;
    private int fold_temp_right_rock_centerCircle_top;
    private int fold_temp_right_rock_text0_left;
    private int fold_temp_right_rock_text0_top;
    private int fold_temp_right_rock_text100_left;
    private int fold_temp_right_rock_text100_top;
    private int fold_temp_right_trigger_left;
    private int fold_temp_right_trigger_pro;
    private int fold_temp_right_trigger_text0_left;
    private int fold_temp_right_trigger_text0_top;
    private int fold_temp_right_trigger_text100_left;
    private int fold_temp_right_trigger_text100_top;
    private int fold_temp_right_trigger_top;
    private int fold_w;
    private int fold_w_h_total;
    private int fold_width_digits;


    private GridLayoutManager gridLayoutManager;
    private int itemHight;// item之间上下的间隔
    private int itemDecoration;// item之间左右的间隔
    /**
     * Null until a device is assigned; Java does not fill it.
     */
    private BluetoothDevice device;
    private AlphaAnimation alphaAnimation;
    Dialog appDialog;
}
