package com.soldeza.inputset.host.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.event.UpHostZipSuccessEvent;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.ChangeKeyMenuAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.adapter.LightColorSelectAdapter;
import com.soldeza.inputset.host.adapter.RockRightCustomMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleChufaTimeMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleGlobalMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleKeyAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.LightRGBBean;
import com.soldeza.inputset.host.util.MyGridLayoutManager;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.CircularProgressView;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.host.view.HostMacroTimeSetWindow;
import com.soldeza.inputset.host.view.HostSensorTestTipWindow;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.LoadWindow;
import com.soldeza.inputset.host.view.MacroRecyclerItemDecoration;
import com.soldeza.inputset.host.view.MaxHeightRecyclerView;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.host.view.SeekBarRelativelayout;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.host.view.VerticalSeekBar;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.ComposeByte;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import com.soldeza.inputset.view.UpCloudZipPopWindow;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity registers itself as the listener for clicks, check changes, seek bar changes, popup
 * dismissal and the host's own callbacks. One handler method per interface therefore receives
 * events from every view registered with it, so each handler has to tell its sources apart by the
 * view or id it is given.
 *
 * This activity is the single listener for clicks, checkbox toggles, seek bar moves, popup
 * dismissal and the image click callbacks, so each callback serves every view registered with it.
 *
 * Screen that requests the controller's settings one group at a time through ZXBTHelper and shows
 * them per menu. It is also the listener for its own popups, switches, seek bars, image presses
 * and data callbacks.
 *
 * Screen that shows trigger and rock ranges read from the device and fills HostUpCloudBean for
 * upload.
 *
 * Device settings screen. Device callbacks either fill the views or, while uploading, fill
 * hostUpCloudBean; each callback then moves to the next function.
 *
 * 自定义
 *
 * Host settings screen. Device data arrives through the listener callbacks in several chunked
 * reads, and each finished read calls readNextFunction to move on to the next one.
 *
 * Reads macro groups from the device page by page, caches each group, and builds the cloud upload
 * data from the cache.
 *
 * Settings screen for a connected controller; builds a horizontal feature menu from the device's
 * capability flags and opens sub-menus for items with several children.
 *
 * Host settings screen. It handles stick, trigger, motor, lighting, macro-loop and auto shut-off
 * controls, and recomputes layout spacing after the first layout pass.
 *
 * Settings screen for the sticks and triggers. It draws each response curve from two control
 * points and places the min and max balls on the trigger dead-zone bars.
 *
 * Host screen that sets stick ranges, trigger positions, global hotkeys, key remaps and macros
 * from live button reports.
 *
 * Screen for the sticks, triggers and vibration motors. Each stick or trigger marker is placed by
 * replacing its RelativeLayout params with margins measured from the parent's top-left corner.
 *
 * 主机页面
 *
 * @description: HOST设备
 *
 * Host settings screen. One onClick dispatches every tap by view id. Apply and cancel act on
 * whichever section the selected menu entry has.
 *
 * The screen holds two stick range sliders and one trigger range slider, each with a min and a max
 * knob dragged through the touch listeners below. Each listener turns the finger's raw screen x
 * into a knob position, clamps it, then moves the knob, labels, track and preview together.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener ,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener , RockAndTriggerFormLinstener {

    /**
     * Dialog and popup fields are null until built, so a dismiss or show on them needs that
     * instance to exist first.
     */
    private Dialog dialog;
    private AboutInfoWindow aboutInfoWindow;//关于信息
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
    RelativeLayout bottom_rl;//底部Rl
    //左摇杆互换
    @BindView(R.id.left_exchange_checkbox)
    CheckBox left_exchange_checkbox;//左X与Y值交换
    @BindView(R.id.motor_add_img)
    ImageView motor_add_img;
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.cancle_btn)
    Button cancle_btn;
    //左遥感行程曲线控件
    @BindView(R.id.left_form_view)
    View left_form_view;
    @BindView(R.id.left_form_lineview)
    LineView left_form_lineview;//左摇杆 形状设置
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
    RelativeLayout menu_rocker_rl;//摇杆界面父布局
    @BindView(R.id.menu_trigger_rl)
    RelativeLayout menu_trigger_rl;//线性扳机界面父布局
    @BindView(R.id.menu_lighting_rl)
    RelativeLayout menu_lighting_rl;//灯光父布局
    @BindView(R.id.menu_motor_rl)
    RelativeLayout menu_motor_rl;//震动模组界面父布局
    @BindView(R.id.menu_nfc_rl)
    RelativeLayout menu_nfc_rl;//nfc父布局
    @BindView(R.id.menu_tooble_rl)
    RelativeLayout menu_tooble_rl;//开关设置父布局
    @BindView(R.id.menu_other_rl)
    RelativeLayout menu_other_rl;//其他布局父布局
    @BindView(R.id.menu_eq_rl)
    RelativeLayout menu_eq_rl;//均衡器父布局

    @BindView(R.id.menu_change_key_rl)
    RelativeLayout menu_change_key_rl;//按键界面父布局
    @BindView(R.id.menu_macro_rl)
    RelativeLayout menu_macro_rl;//宏父布局
    @BindView(R.id.menu_marginleft_img)
    ImageView menu_marginleft_img;
    @BindView(R.id.menu_marginright_img)
    ImageView menu_marginright_img;
    //数据加载完成前后的背景与底部布局
    //结果窗口背景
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
    RelativeLayout chufatime_rl;//触发时间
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
    //关闭设备 进度条
    //其他布局-自动休眠控件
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

    //motor
    private int clickMotorItem;


    @BindView(R.id.img_shoke_intensity_motor2)
    ImageView img_shoke_intensity_motor2;
    @BindView(R.id.custom_text_motor2)
    TextView custom_text_motor2;

    @BindView(R.id.global_add_img)
    ImageView global_add_img;

    @BindView(R.id.global_switch_rl)
    RelativeLayout global_switch_rl;//全局调节 开关
    @BindView(R.id.global_switch_text)
    TextView global_switch_text;
    @BindView(R.id.global_top_none_text)
    ImageView global_top_none_text;
    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;
    //开关顶部父布局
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
    //changekey按键reacyclerview
    @BindView(R.id.changekey_recyclerview)
    RecyclerView changekey_recyclerview;
    ChangeKeyAdapter changeKeyAdapter;//适配器

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;//录制按钮
    @BindView(R.id.macro_left_img)
    ImageView macro_left_img;
    @BindView(R.id.macro_right_img)
    ImageView macro_right_img;

    //============宏
    //帮助按钮
    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;//宏数据 显示容器父控件

    @BindView(R.id.macro_seekbar_region_rl)
    SeekBarRegionRelativelayout macro_seekbar_region_rl;//循环间隔区域手势监听
    private HostMacroAdapter hostMacroAdapter;//宏数据-适配器
    @BindView(R.id.eq_club)
    Button eq_club;//俱乐部

    @BindView(R.id.eq_pop_music)
    Button eq_pop_music;// 流行
    @BindView(R.id.eq_rock)
    Button eq_rock;//摇滚
    @BindView(R.id.eq_heavy_bass)
    Button eq_heavy_bass;//重低音
    @BindView(R.id.eq_scene)
    Button eq_scene;//场景
    @BindView(R.id.eq_default)
    Button eq_default;//默认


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
    //两个滑竿之间的左边横坐标位置;
    int left_progress_left;
    /**
     * Track end x values in screen coordinates; knob centres are clamped into this span.
     */
    int left_progress_right;
    int left_progress_top;
    int left_progress_bottom;
    @BindView(R.id.left_progress_view)
    View left_progress_view;
    private int left_progress_height;
    //两个滑竿之间的可拖动像素宽度;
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
    LineView left_trigger_form_lineview;//左扳机 形状设置
    /**
     * 左摇杆的X Y轴反向
     */
    @BindView(R.id.left_reverse_direction__X_text)
    TextView left_reverse_direction__X_text;


    //--------data-----------
    /**
     * All apply flags start false, as Java booleans do, and only code that sets them marks a
     * section as applied.
     */
    private boolean hasApplyRockData, hasApplyTriggerData, hasApplyLightData, hasApplyMotorAndOtherData, hasApplyToobleData, hasApplyChangeKeyData, hasApplyMacroData;
    @BindView(R.id.gamepad_logo)
    ImageView gamepad_logo;

    //macro
    //按钮父布局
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
    //父布局高度
    private int changekey_menu_height;
    //缓存上一条数据
    /**
     * Array fields start null, not empty, so they must be allocated before any index is read or
     * written.
     */
    private int[] beforStepTemp;
    /**
     * Knob centre x values. The clamps compare them directly with MotionEvent.getRawX(), so they
     * must be in the same raw screen coordinates.
     */
    private int left_point_x;
    //左标记滑竿水球自定义控件的宽度
    /**
     * 左右滑针操作点
     */
    private int left_pointParrentWidth;
    private int left_pointParrentHeight;

    private int left_trigger_point_x;
    //父view
    private int left_trigger_pointParrentWidth;//线左边拖动点的父布局宽

    //父view
    private int left_trigger_pointParrentHeight, right_trigger_pointParrentHeight; //滑块的宽高
    private int left_trigger_pro;

    //左反转Y
    //左摇杆 Y 反向
    /**
     * CompoundButton.OnCheckedChangeListener also fires when setChecked is called from code, so
     * filling these check boxes from device data triggers the same handler as a tap.
     */
    @BindView(R.id.left_reverse_direction__Y_checkbox)
    CheckBox left_reverse_direction__Y_checkbox;
    //摇杆属性选项的按钮
    //左摇杆 X 反向
    @BindView(R.id.left_reverse_direction__X_checkbox)
    CheckBox left_reverse_direction__X_checkbox;//左反转X
    //左遥感点击区域
    @BindView(R.id.left_circle_parrent)
    RelativeLayout left_circle_parrent;
    @BindView(R.id.left_rock_circle_center)
    View left_rock_circle_center;
    @BindView(R.id.left_rock_circle_max)
    View left_rock_circle_max;
    //左遥感自定义圆心、最大、最小控件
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
    //左遥感最小值、最大值文字
    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    @BindView(R.id.left_rock_touch_rl)
    SeekBarRelativelayout left_rock_touch_rl;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    //左遥感滑竿的两颗水球
    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    private int left_rock_parrent_left;
    private int left_rock_parrent_top;
    private int left_rock_parrent_right;
    private int left_rock_parrent_bottom;
    //左遥感点击区域的尺寸与位置
    //左边摇杆 摇杆父布局的宽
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

    //扳机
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


    //灯光亮度 进度条
    //灯光亮度
    /**
     * The lighting seek bars share the activity's seek bar callback with the close-device bar, so
     * the handler must branch on which SeekBar reported the change.
     */
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;
    //灯光速度
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;//灯光速度 进度条
    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox lighting_bright_breathing_checkbox;//灯光亮和灭 显示是亮 还是暗的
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
    private int allLightBytes; // 所有的灯光字节
    private int hasSendLightBytes; // 已经收到的灯光字节


    private boolean isRight_max_ball_up;// 最大值的圆球是不是上升状态
    private boolean isRight_min_ball_up;// 最小值的圆球是不是上升状态
    private boolean isRight_trigger_max_ball_up;
    private boolean isRight_trigger_min_ball_up;
    // 是否是相同方向
    private boolean isSameDirection;
    private boolean isSetItemDirection;

    private boolean isTriggerExchange;//是否交换扳机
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
    View canzhao_ll;//按键父布局 根据整个布局固定的
    @BindView(R.id.canzhao_macro_recyclerview)
    View canzhao_macro_recyclerview;//宏父布局 根据整个布局固定的

    @BindView(R.id.macro_xunhuan_checkbox)
    CheckBox macro_xunhuan_checkbox;//循环间隔开关
    //循环播放间隔
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;//循环间隔引导
    @BindView(R.id.macro_xunhuan_jiange_num)
    TextView macro_xunhuan_jiange_num;


    //左遥感动作点坐标
    //左摇杆线上 x坐标
    //左摇杆线上 y坐标
    private int leftstartPointX, leftstartPointY;//线段的开始点
    //左摇杆线 结束 y坐标
    private int leftendPointX, leftendPointY;//线段的结束点
    private int left_form_secondPointX, left_form_secondPointY;
    private int left_form_thirdPointX, left_form_thirdPointY;

    private int LeftDevideX;
    private int LeftDevideY;
    private int RightDevideX;
    private int RightDevideY;


    private boolean isallTaiqi;
    //只支持OTA
	// 只有更新
    private boolean isOnlySupportOta;
    //0-正常
    private int enterType;// 1为一键应用界面


    // 灯光的随机颜色的区域的滑动条
    //灯光亮度
    @BindView(R.id.lighting_seekabr_region_rl)
    SeekBarRegionRelativelayout lighting_seekabr_region_rl;
    //摇杆
    //是否上云
    //是否是上传上线
    //upCloud
    //是否是读取上传
    // 当前是否正在上传云端
    /**
     * Chooses between showing device data and collecting it into hostUpCloudBean.
     */
    private boolean isUploadCloud;//是否有传配置到云端；

    // 装上报数据的Bean ，上传云侧
    //要上传的JSON数据
    private HostUpCloudBean localhostUpCloudBean, hostUpCloudBean;
    private boolean isOpenBreath;// 亮度呼吸灯



    /*
     * 蓝色进程
     */
    /**
     * Same rule as the macro timer: after cancel() these timers cannot be reused and must be
     * recreated before scheduling again.
     */
    private Timer blueLongClickTimer;

    /*
     * 绿色进程
     */
    private Timer greenLongClickTimer;
    private int lighting_b_num;

    /***************************************************************************红色加减灯光************************************************/
    private int lighting_r_num;
    private int lighting_g_num;


    //当前宏步数
    /**
     * Macro counters and lengths start at 0, as Java ints do, so a receive count begins from zero
     * for each new instance of the activity.
     */
    private int macro_stepPositon;

    /**
     * Macro slot index, 0..7, taken from the menu name.
     */
    private int macro_0_8;//当前点击的宏是多少
    private int before_macro_0_8;
    private int macroByteLen;
    private int macroDataByteLen;

    private int macroCircleTime;//宏循环间隔
    private int hasReceiveMacroByte;
    private int hasReceiveMacroDataByte;
    private int hasReceiveByte;
    private int hasReceiveAllkeysByte;
    private int hasReceivenewchangekeysByte;
    private int hasReceiveoldchangekeysByte;
    private int allkeysByteLen;
    private int hasSendPakage;
    //存储motor和other的值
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

	// UI
	HostMenuAdapter hostMenuAdapter;
    HostMenuBean changeKeyMenuBean;
    //灯光
    HostMenuBean lightingMenuBean;
    //宏
    HostMenuBean macroMenuBean;
    HostMenuBean motorMenuBean;
    private int host_eachitem_height;//每行的高度

	// Data
	private int marginMenuLeftDis;

    /**
     * 两个按钮之间最小的间距
     */
    private int intervalWidth;//左边范围
    private int intervalWidth_right;//右边范围


    //最新要转化的状态
    /**
     * The fold_ fields start at 0 until code stores positions in them.
     *
     * Read by the fold conversions. Uses the same 0, 1 and 2 states as fold_state.
     *
     * While this is nonzero, every right-side placement call, and the stick placement, ignores a
     * left position of 0 or less and keeps the previous layout.
     */
    private int fold_current_state;


    /**
     * Last on-screen positions of the right stick views, recorded after fold conversion.
     */
    private int fold_rightrock_temp_ballmin_left;
    private int fold_rightrock_temp_ballmin_top;

    /**
     * The fold_temp fields hold the last right-side positions after fold_transformation_left, so
     * they can be reapplied later.
     */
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

    private int fold_w;//没折叠之 右侧距离

    private int fold_w_h_total; //记录上一个宽度与高度总和
    //折叠状态的差
    private int fold_width_digits; //差距值

    private GridLayoutManager gridLayoutManager;//grid布局管理器
    //宏数据显示，每个步值的高度
    private int itemHight;// item之间上下的间隔
    //item之间的间隔距离
    //宏数据显示，itemDecoration值
    private int itemDecoration;// item之间左右的间隔
    /**
     * Null until a device is assigned; Java does not fill it.
     */
    private BluetoothDevice device;
    private AlphaAnimation alphaAnimation;//宏数据 动画
    Dialog appDialog;

    //顶部通用
    @BindView(R.id.title_logo)//LOGO
            ImageView title_logo;
    @BindView(R.id.progress_bar)//蓝牙连接状态
            CircularProgressView progress_bar;
    @BindView(R.id.progress_num)//电池百分比
            TextView progress_num;

//----------------------------------------------配置界面---------------------------------------------------------------------------
    //马达
    @BindView(R.id.motor_seekbar_region_rl)//第一马达强度条的父布局
    SeekBarRegionRelativelayout motor_seekbar_region_rl;
    @BindView(R.id.motor_seekbar_region_rl_motor2)//第二马达强度条的父布局
    SeekBarRegionRelativelayout motor_seekbar_region_rl_motor2;
    @BindView(R.id.other_seekbar_region_rl)
    SeekBarRegionRelativelayout other_seekbar_region_rl;
    /**
     * Unlike the annotated fields, this view is not bound by ButterKnife and stays null until code
     * assigns it.
     */
    private ImageView motor_imageView;//马达强度滑块,或者标尺
    //结果值
    private int motor_seekbar_progress;//马达百分比
    private int motor_seekbar_progress_motor2;//马达百分比
    //电机强度控制条 （第一路）
    @BindView(R.id.motor_view_seekbar)//第一马达强度条
    SeekBar motor_view_seekbar;
    //电机强度控制条 （第二路）
    @BindView(R.id.motor_view_seekbar_motor2)//第二马达强度条
    SeekBar motor_view_seekbar_motor2;
    //电机强度进度 （第一路）
    @BindView(R.id.motor_progress_num)//第一马达强度百分比
    BlackTextView motor_progress_num;
    //电机强度进度 （第二路）
    @BindView(R.id.motor_progress_num_motor2)//第二马达强度百分比
    TextView motor_progress_num_motor2;
    @BindView(R.id.motor_reduce_img)//第一马达强度减少标尺图片按钮
    ImageView motor_reduce_img;
    @BindView(R.id.motor_reduce_img_motor2)//第二马达强度减少标尺图片按钮
    ImageView motor_reduce_img_motor2;
    @BindView(R.id.motor_add_img_motor2)//第二马达强度加号标尺图片按钮
    ImageView motor_add_img_motor2;
    @BindView(R.id.motor_custom_rl_motor2)//第二马达强度移动滑块
    RelativeLayout motor_custom_rl_motor2;
    private int motor_value_1;//初始滑块位移数据
    private int motor_value_2;//初始滑块位移数据
    private int motor_value_3;//初始滑块位移数据
    private int motor_value_4;//初始滑块位移数据
    private int otherMotor1;
    private int otherMotor2;
    private int otherMotor3;
    private int otherMotor4;
    private int raw_motor_value_1;//初始原始
    private int raw_motor_value_2;//初始原始
    private int raw_motor_value_3;//初始原始
    private int raw_motor_value_4;//初始原始

    //马达震动强度百分比
    @BindView(R.id.shoke_intensity_text)
    TextView shoke_intensity_text;
    @BindView(R.id.shoke_intensity_text_motor2)
    TextView shoke_intensity_text_motor2;
    //震动模组强度
    /**
     * Both vibration intensities start at 0 until set from elsewhere.
     */
    private int motor_shoke_intensity = 0;

    //震动模组2强度
    /**
     * Holds the second motor's level, 0 to 5, as last set by motorProgressToIntensity_motor2. It
     * starts at 0.
     */
    private int motor_shoke_intensity_motor2 = 0;
    @BindView(R.id.motor_shoke_add_img)//震动马达强度加号
    ImageView motor_shoke_add_img;
    @BindView(R.id.motor_shoke_add_img_motor2)//震动马达强度加号
    ImageView motor_shoke_add_img_motor2;
    @BindView(R.id.motor_shock_reduce_img)//震动马达强度减号
    ImageView motor_shock_reduce_img;
    @BindView(R.id.motor_shock_reduce_img_motor2)//震动马达强度减号
    ImageView motor_shock_reduce_img_motor2;

    @BindView(R.id.motor_shock_rl_motor2)//震动盘按钮
    RelativeLayout motor_shock_rl_motor2;

//-----------------------------------------------------------------------------------------------------------------------------------
    //灯效

    //右遥感点击区域
    @BindView(R.id.right_circle_parrent)
    RelativeLayout right_circle_parrent;
    private int rightendPointX;//滑块最右边的点X
    private int rightendPointY;//滑块最右边的点Y
    private int right_point_x;//滑块点中点X
    //右标记滑竿水球自定义控件的宽度
    private int right_pointParrentWidth;//亮灯区域长度
    private int right_pointParrentHeight;//亮灯区域的高度
    @BindView(R.id.speed_seekabr_region_rl)//灯效亮度条的父布局
    SeekBarRegionRelativelayout speed_seekabr_region_rl;
    @BindView(R.id.speed_rl)//灯效亮度条的父布局
    RelativeLayout speed_rl;
    @BindView(R.id.rgb_rl)//rgb按钮
    RelativeLayout rgb_rl;
    private int selectLightingPos;//灯效亮度数据储存
    private int padding;//宏数据显示，背景为按压状态时的id图片间距
//-----------------------------------------------------------------------------------------------------------------------------

    private int second_left_point_x;//左边亮灯第二个点坐标
    private int second_right_point_x;//右边亮灯第二个点坐标

//----------------------------------------------------------------------------------------------------------------------------

    //全局选择
    @BindView(R.id.sensor_test_btn)
    Button sensor_test_btn;
    @BindView(R.id.pid_num)
    TextView pid_num;
    @BindView(R.id.vid_num)
    TextView vid_num;

//-----------------------------------------------摇杆-----------------------------------------------------------------------

//摇杆选择
    @BindView(R.id.rock_left_custom_rl)//左摇杆内按钮
    RelativeLayout rock_left_custom_rl;
    @BindView(R.id.rock_right_custom_rl)//右摇杆内按钮
    RelativeLayout rock_right_custom_rl;
    @BindView(R.id.rock_exchange_text)
    TextView rock_exchange_text;
//顶部摇杆响应曲线界面

//非曲线
    @BindView(R.id.right_rock_touch_rl)//滑块按钮
    SeekBarRelativelayout right_rock_touch_rl;
    @BindView(R.id.right_seekbar_ball_min)//最小滑块按钮
    ImageView right_seekbar_ball_min;
    @BindView(R.id.right_seekbar_ball_max)//最大滑块按钮
    ImageView right_seekbar_ball_max;
    @BindView(R.id.right_form_lineview)//主滑块绘制曲线
    LineView right_form_lineview;
    //右遥感行程曲线控件
    @BindView(R.id.right_form_view)//主滑块点
    View right_form_view;
//曲线图
    //右水滴圆心、最大、最小控件
    @BindView(R.id.right_rock_circle_min)//最小滑块点
    View right_rock_circle_min;
    @BindView(R.id.right_rock_circle_max)//最大滑块点
    View right_rock_circle_max;
    @BindView(R.id.right_rock_circle_center)//中间滑块点
    View right_rock_circle_center;
    @BindView(R.id.right_progress_view)
    View right_progress_view;

    private int right_rock_parrent_left;
    private int right_rock_parrent_top;
    private int right_rock_parrent_right;
    private int right_rock_parrent_bottom;
    /**
     * These four progress bounds are package-private, unlike the private rock parent bounds above
     * them.
     */
    int right_progress_top;
    //两个滑竿之间的左边横坐标位置;
    //右摇杆进度条偏移值
    int right_progress_left;
    int right_progress_right;
    int right_progress_bottom;

    private int right_rock_parrent_x;//小方块父类内部中点X
    private int right_rock_parrent_y;//小方块父类内部中点Y
    private int right_rock_parrent_width;
    @BindView(R.id.right_rock_minsiqu_text)//最小死区
    TextView right_rock_minsiqu_text;
    @BindView(R.id.right_rock_maxsiqu_text)//最大死区
    TextView right_rock_maxsiqu_text;
    @BindView(R.id.right_rock_text)//输出范围
    TextView right_rock_text;
    @BindView(R.id.right_rock_text0)
    BlackTextView right_rock_text0;
    @BindView(R.id.right_rock_text100)
    BlackTextView right_rock_text100;
    @BindView(R.id.right_rock_custom_text)
    BlackTextView right_rock_custom_text;
    /**
     * Not annotated, so it is null until assigned in code.
     */
    BlackTextView right_rock_custom_menu_text;
    //右反转X
    @BindView(R.id.right_reverse_direction__X_checkbox)//X反向按钮
    CheckBox right_reverse_direction__X_checkbox;
    //右反转Y
    @BindView(R.id.right_reverse_direction__Y_checkbox)//Y反向按钮
    CheckBox right_reverse_direction__Y_checkbox;

    private boolean rock_right_x_fanxiang ;
    private boolean rock_right_y_fanxiang ;
    //右遥感动作点坐标
    private int rightstartPointX;//滑块最左边的点X
    private int rightstartPointY;//滑块最左边的点Y
    private int rock_right_second_x, rock_right_second_y, rock_right_third_x, rock_right_third_y; //第二点和第三点的坐标
    private int rockRightDirection;//摇杆的左右方向
    private int rockLeftDirection;//摇杆的左右方向
    //摇杆圆心控件的直径
    private int rock_Diameter;//总直径
    //死区以外的剩余宽度
    /**
     * The min knob's centre stays at least shengyuSiQuWidth left of the track's right end, and the
     * max knob's centre stays at least this far right of the left end.
     */
    private int shengyuSiQuWidth;//剩余非死区的滑块左右方向长度
    //摇杆 模拟浇的 平均值
    /**
     * closeDeviceMaxTime is the last finite shut-off time in minutes; one step above it means
     * never.
     */
    private int rock_average_distance;//每一个进度的距离
    // 摇杆曲线的最大值
    /**
     * Upper bound for rock curve values. Every rock and trigger preset below stays within 0 to
     * 255.
     *
     * This is the full-scale value of a stick curve point. Point values are divided by it when
     * mapped to pixels, so it must not be zero.
     *
     * Full scale for the stick curve values computed in onRockForm.
     */
    private int rockformMax = 255;
    /**
     * 扳机两个按钮之间最小的间距
     */
    private int trigger_intervalWidth, trigger_intervalWidth_right, shengyuTriggerSiQuWidth; //死区宽度
    /**
     * Trigger positions run from 0 to trigger_max_progress (200) and are shown halved. The default
     * gap of 60 therefore shows as 30, and the cap of 120 on the start shows as 60.
     */
    private int trigger_average_distance;//每一个进度的距离
    private int trigger_ball_diameter;//扳机小球直径
    //扳机水箱的有效高度
    private int trigger_effect_height;//死线的高度
    //拖动点可拖动的最大线百分比
    /**
     * A float fraction, so 0.65f scales a length to 65 percent, for example 200 px to 130 px after
     * truncation to int.
     */
    private float maxLinePeccent = 0.65f;
    /**
     * Must equal trigger_max_progress, because scaling and clamping use different fields.
     */
    private int maxTriggerProgress = 200;//扳机总体总进度
    // 死区左右滑动移动值
    /**
     * 60 on the 0..200 scale shows as a gap of 30 on the labels.
     *
     * The default left dead zone is 60 of trigger_max_progress.
     */
    private int trigger_intervalProgress = 60;//最小值和最大值之间的间隔
    @BindView(R.id.right_trigger_maxsiqu_text)//最大死区
    TextView right_trigger_maxsiqu_text;
    @BindView(R.id.right_trigger_minsiqu_text)//最小死区
    TextView right_trigger_minsiqu_text;
    //-------------------------------------扳机--------------------------------------
    @BindView(R.id.right_trigger_touch_rl)//滑块按钮
    SeekBarRelativelayout right_trigger_touch_rl;
    @BindView(R.id.right_trigger_seekbar_ball_min)//最小滑块按钮
    ImageView right_trigger_seekbar_ball_min;
    @BindView(R.id.right_trigger_seekbar_ball_max)//最大滑块按钮
    ImageView right_trigger_seekbar_ball_max;
    @BindView(R.id.right_trigger_form_lineview)//滑块绘制曲线
    LineView right_trigger_form_lineview;
    @BindView(R.id.right_trigger_form_view)
    View right_trigger_form_view;
    @BindView(R.id.right_trigger_progress_view)
    View right_trigger_progress_view;
    @BindView(R.id.trigger_line_view)
    View trigger_line_view;
    @BindView(R.id.right_trigger_ball)
    ImageView right_trigger_ball;
    @BindView(R.id.right_trigger_text)
    TextView right_trigger_text;
    private int right_trigger_point_x;
    //父view
    private int right_trigger_pointParrentWidth;//线右边拖动点的父布局宽
    private int righttrigger_temp_ballmax_top;
    private int righttrigger_temp_ballmax_left;
    private int rightrock_temp_ballmax_top;
    private int rightrock_temp_ballmax_left;
    private int rock_right_max_pro;
    private int rock_right_min_pro;
    private int rock_left_max_pro;

    /**
     * Written in updateRockView from the device values as received.
     *
     * Committed values, copied from the live progress fields only when a finger lifts from the
     * matching knob.
     */
    private int rock_left_min_pro;
    private int right_trigger_progress_top;
    private int trigger_rightstartPointX;//滑块最左边的点X
    private int trigger_rightstartPointY;//滑块最左边的点Y
    private int trigger_rightendPointX;//滑块最右边的点X
    private int trigger_rightendPointY;//滑块最右边的点Y
    private int right_trigger_progress_left;  //右扳机进度条偏移值
    private int right_trigger_progress_right;
    private int right_trigger_progress_bottom;
    private int trigger_second_left_point_x;//左边亮灯第二个点坐标
    private int trigger_second_right_point_x;//右边亮灯第二个点坐标
    private int trigger_right_second_x;
    private int trigger_right_second_y;
    private int trigger_right_third_x;
    private int trigger_right_third_y;

    // 板机曲线的最大值
    /**
     * Same bound as rockformMax, but a separate field, so changing one leaves the other as it is.
     *
     * This is the full-scale value of a trigger curve point. It is used as the divisor in the
     * trigger curve mapping.
     */
    private int trigger_formMax = 255;
    private int right_trigger_pro;//滑块百分比
    private int trigger_leftendPointX;//滑块最右边的点X
    //扳机线 结束 y坐标
    private int trigger_leftendPointY;//滑块最右边的点Y
    //扳机线上 x坐标
    private int trigger_leftstartPointX;//滑块最左边的点X
    //扳机线上 y坐标
    private int trigger_leftstartPointY;//滑块最左边的点Y
    /**
     * 扳机（左）
     */
    private int trigger_leftProgress_0 = 50;//中间点
    private int trigger_leftProgress_100 = 100;//一般点最大进度
    private int trigger_rightProgress_0 = 0;
    private int trigger_rightProgress_100 = 100;
    //最小值和最大值之间的间隔
    // 死区左右滑动移动值
    private int trigger_intervalProgress_right = 60;//区间点,右边总区域间距
    //扳机对应的最大进度
    // 标准尺寸，用于计算死区的长度
    /**
     * Holds the same 200 as maxTriggerProgress, but the two fields are independent and must be
     * changed together if they are meant to match.
     *
     * Triggers use a 0..200 scale, while rocks use 0..100.
     *
     * Range of the trigger bars. Device max values are stored as 200 - value and mapped back on
     * upload.
     *
     * Dead zones are measured in units of 0..trigger_max_progress, not pixels. A bar's pixel width
     * converts them. For example, progress 60 on a 400 px bar gives 60/200*400 = 120 px. The
     * remaining width is (200-120)/200*400 = 160 px.
     */
    private int trigger_max_progress = 200;


    //trigger
    private int trigger_left_min_pro,trigger_left_max_pro;
    private int trigger_left_third_x;//第三点的坐标值X
    private int trigger_left_second_x, trigger_left_second_y; //第二点和第三点的坐标
    private int trigger_left_third_y;//第三点的坐标值Y
    private int trigger_right_max_pro;
    private int trigger_right_min_pro;
//--------------------------------------------------------------------------
    @BindView(R.id.trigger_left_custom_text)
    BlackTextView trigger_left_custom_text;
    @BindView(R.id.trigger_left_custom_rl)
    RelativeLayout trigger_left_custom_rl;
    @BindView(R.id.trigger_right_custom_rl)
    RelativeLayout trigger_right_custom_rl;
    @BindView(R.id.trigger_right_custom_text)
    BlackTextView trigger_right_custom_text;
    //扳机顺序交换
    @BindView(R.id.trigger_exchange_checkbox)
    CheckBox trigger_exchange_checkbox;
    @BindView(R.id.trigger_exchange_text)
    TextView trigger_exchange_text;

//--------------------------------------------------------------------------

//------------------------------------------------------------------------------------------
    @BindView(R.id.sensor_text)
    TextView sensor_text;

    @BindView(R.id.right_trigger_rock_text0)
    TextView right_trigger_rock_text0;
    @BindView(R.id.right_trigger_rock_text100)
    TextView right_trigger_rock_text100;
    @BindView(R.id.right_trigger_oval_rl)
    RelativeLayout right_trigger_oval_rl;
    @BindView(R.id.right_trigger_oval_view)
    OvalView right_trigger_oval_view;
    private int right_form_thirdPointX;//右边三角形第三个点X
    private int right_form_thirdPointY;//右边三角形第三个点Y
    private int trigger_right_form_thirdPointX;//右边三角形第三个点X
    private int trigger_right_form_thirdPointY;//右边三角形第三个点Y
    private int trigger_right_form_secondPointX;//右边三角形第二个点X
    private int trigger_right_form_secondPointY;//右边三角形第二个点Y
    private String txtPath;//传回的路径名称
    private int trigger_left_form_thirdPointX;//左边三角形第三个点X
    private int trigger_left_form_thirdPointY;//左边三角形第三个点Y
    private int trigger_left_form_secondPointX;//左边三角形第二个点X
    private int trigger_left_form_secondPointY;//左边三角形第二个点Y
    /*
     * 红色进程
     */
    /**
     * java.util.Timer runs its tasks on a background thread. Any view update from those tasks has
     * to be posted to the main thread.
     */
    private Timer redLongClickTimer;
    /**
     * A TimerTask can be scheduled only once, so each new long-press run needs a fresh task
     * instance.
     */
    private TimerTask redtimerTask;
    private int timeerCount;
    //恢复通用设置
    //恢复出厂设置
    private RecoverWindow recoverWindow;//预设的弹窗使用
    private int right_form_secondPointX;//右边三角形第二个点X
    private int right_form_secondPointY;//右边三角形第二个点Y
//--------------------------------------------------------------------------
    //自定义摇杆数组数据
    //第二点和第三点的坐标
    private int rock_left_second_x;//第二点的坐标值X
    private int rock_left_second_y;//第二点的坐标值Y
    private int rock_left_third_x;//第三点的坐标值X
    private int rock_left_third_y;//第三点的坐标值Y
    //-----------------------------------
    //摇杆的参数
    private boolean rock_left_y_fanxiang;
    private boolean rock_left_x_fanxiang;
    //左摇杆区域大小
    /**
     * Each custom array is its own literal, not a reference to the default array. Editing custom
     * values never alters the default preset.
     */
    private int[] rock_left_custom_xy = {85,85,170,170};
    /**
     * The five presets (default, fast, slow, smooth, fine) hold the same numbers for the left and
     * right rock, and again for both triggers. A preset change has to be made in all four places
     * to keep the sides alike.
     */
    private int[] rock_left_default_xy={85,85,170,170};
    private int[] rock_left_fast_xy={35,35,136,204};
    private int[] rock_left_slow_xy={35,35,219,145};
    private int[] rock_left_smooth_xy={142,142,220,157};
    private int[] rock_left_fine_xy={67,67,72,106};
    //右摇杆区域大小
    /**
     * Starts equal to the right default preset, and like the left custom array it is separate
     * storage.
     *
     * Each form holds four values, and in every preset the first two are equal. The custom array
     * starts as a copy of the default values.
     */
    private int[] rock_right_custom_xy = {85,85,170,170};
    private int[] rock_right_default_xy={85,85,170,170};
    private int[] rock_right_fast_xy={35,35,136,204};
    private int[] rock_right_slow_xy={35,35,219,145};
    private int[] rock_right_smooth_xy={142,142,220,157};
    private int[] rock_right_fine_xy={67,67,72,106};
//-----------------------------右按钮自定义数据库--------------------
    HostMenuBean rockMenuBean;
    HostMenuBean triggerMenuBean;
    //进入键盘测试后需要菜单配置显示
    HostMenuBean sensorMenuBean;
    HostMenuBean nfcMenuBean;
    HostMenuBean toobleMenuBean;
    private int oldchangekeysByteLen;//老的按键改变的大小
    private int newchangekeysByteLen;//新的按键改变的
    private int toobleByteLen;
    /**
     * These menu views are not annotated, so they remain null until they are set in code.
     */
    RelativeLayout rock_right_custom_rl_menu;//摇杆菜单按钮
    RecyclerView rock_right_custommenu_recyclerview;
    RockRightCustomMenuAdapter rockRightCustomMenuAdapter;
    @BindView(R.id.rock_right_shade)
    RelativeLayout rock_right_shade;
    //摇杆
    @BindView(R.id.rock_left_shade)
    RelativeLayout rock_left_shade;
    @BindView(R.id.trigger_left_shade)//扳机按钮
    RelativeLayout trigger_left_shade;
    @BindView(R.id.trigger_right_shade)//扳机按钮
    RelativeLayout trigger_right_shade;


    /********************改建**********************/
    /**
     * Fixed at 15 slots. Writes past index 14 throw ArrayIndexOutOfBoundsException.
     */
    private int[] writerockData = new int[15];//摇杆直接回写数据
    private int rock_right_lastItem;


    private int selectPo;//最后选择的位置
//--------------滑块左右实时位移的间隔数据--------------------------------------
    //左遥感曲线偏移范围（最大值相对于最小值）
    /**
     * Minimum gap between the left min and max. updateRockView raises the max to min plus this
     * when the device values are closer.
     *
     * intervalProgress and maxSiquWidth are in slider units out of rock_max_progress, not pixels.
     * They are turned into pixels once the layout is known.
     *
     * Smallest allowed gap between the left stick's min and max percentages.
     */
    private int intervalProgress = 30;
    //左遥感最小的百分比
    //最小最小值
    /**
     * 摇臂（左）
     */
    private int leftProgress_0 = 50;//中间点
    //左遥感最大的百分比
    //最小最大值
    private int leftProgress_100 = 90;//一般点最大进度
    //摇杆精度
    //扳机
    /**
     * Upper ranges handed to matchRockData and matchTriggerData: 100 for rock, 200 for trigger.
     *
     * Full scale for the stick percentages and circle sizes.
     */
    private int rock_max_progress = 100;//最大进度
    //死区遥感距离
    private int maxSiquWidth = 60;//滑块一般进度条最大可显示的区域宽度
    //右遥感曲线偏移范围
    /**
     * The same minimum gap, for the right stick.
     */
    private int intervalProgress_right = 30;//区间点,右边总区域间距

    //右遥感最小、最大的百分比
    /**
     * 摇臂（右）
     */
    private int rightProgress_0 =50;
    private int rightProgress_100 = 80;
    ImageView right_custom_down_img;
    /**
     * Created empty, so the list is never null, only possibly empty.
     */
    private ArrayList<String> rock_right_custommenu_list = new ArrayList<>();
    private int selectPosition;//上次选中的menu position
    private boolean rock_jiaohuan;

//--------------------------摇杆修改数值--------------------------------------

    private Timer stepTimer;
    private TimerTask stepTimerTask;
    //开关切换
    /**
     * One field holds whichever popup was opened last. Each show method overwrites it, and every
     * selection listener dismisses through it.
     */
    private PopupWindow window;
    private int movePos;
//---------------------------------灯效-----------------------


    int[] eq_popMusicArray = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90};//EQ
    int[] eq_scenceArray = {0, 30, 20, 40, 40, 60, 60, 100, 80, 90};
    int[] eq_heavy_bassArray = {0, 90, 20, 30, 40, 50, 70, 70, 80, 100};
    int[] eq_defaultArray = {100, 10, 20, 30, 40, 30, 50, 70, 90, 90};
    int[] eq_clubArray = {0, 20, 20, 70, 70, 50, 90, 70, 80, 100};
    int[] eq_rockArray = {0, 70, 70, 30, 80, 50, 60, 70, 100, 100};
    //均衡器10组数据
    /**
     * Ten slots to match the ten bound seek bars. The array starts full of nulls until the bars
     * are placed into it.
     */
    VerticalSeekBar[] verticalSeekBar_s = new VerticalSeekBar[10];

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

    //自定义扳机数组数据
    private int[] trigger_left_custom_xy = {85,85,170,170};

   /**
    * Same preset numbers as the rock arrays, kept in separate arrays so rock and trigger edits do
    * not affect each other.
    */
   private int[] trigger_left_default_xy = {85,85,170,170};
    private int[] trigger_left_fast_xy = {35,35,136,204};
    private int[] trigger_left_slow_xy = {35,35,219,145};
    private int[] trigger_left_smooth_xy = {142,142,220,157};
    private int[] trigger_left_fine_xy = {67,67,72,106};

    /**
     * The trigger presets repeat the stick presets value for value but are separate arrays, so a
     * change to one curve does not affect the other.
     */
    private int trigger_right_custom_xy[] = {85, 85, 170, 170};
    private int[] trigger_right_default_xy= {85,85,170,170};
    private int[] trigger_right_fast_xy = {35,35,136,204};
    private int[] trigger_right_slow_xy = {35,35,219,145};
    private int[] trigger_right_smooth_xy = {142,142,220,157};
    private int[] trigger_right_fine_xy = {67,67,72,106};

    /**
     * Same 15-slot size as writerockData, kept as a separate buffer for trigger data.
     */
    private int[] writerTriggerData = new int[15];//扳机直接回写数据

//-------------------------------------------更新按键参数------------------------------------

    //开关设置
    private ToobleKeyAdapter toobleKeyAdapter;
    //板机死区的最大值
    /**
     * This is in the same 0..200 units as trigger_max_progress, not pixels.
     */
    private int maxTriggerSiquWidth = 120;//扳机死区显示的最大值

    //changekey列表
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private int changekey_scrollvchange = 0;
    /**
     * Starts null, unlike the list fields, so reads must wait until it is assigned.
     */
    private int[] CHANKGE_KEY_IMGS=null;
    private KProgressHUD uploadWindow;//更新键盘的专用转圈圈
    private TipDialog tipDialog;//是否退出更新键盘的提示窗口
    private long time_directory;
    /**
     * Not initialized, so it is null until a value is stored.
     */
    private int[] originalToobleTemp;


    //tooble
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList=new ArrayList<>();
    private ToobleGlobalMenuAdapter toobleGlobalMenuAdapter;
    private int tooble_speed_intensity = 0;
    private int tooble_seekbar_progress;//泛用滑块的进度条数字
    private ArrayList<ArrayList<Integer>> tooblemenuList = new ArrayList<>(); //开关数据
    private RecyclerView tooble_global_recyclerview;
    @BindView(R.id.tooblekey_recyclerview)
    MaxHeightRecyclerView tooblekey_recyclerview;//开关recyclerview
    @BindView(R.id.tooble_speed_rl)
    RelativeLayout tooble_speed_rl;
    @BindView(R.id.tooble_none_text)
    TextView tooble_none_text;
    @BindView(R.id.tooble_slow_text)
    TextView tooble_slow_text;
    @BindView(R.id.tooble_handle_text)
    TextView tooble_handle_text;
    @BindView(R.id.tooble_auto_text)
    TextView tooble_auto_text;
    @BindView(R.id.tooble_seekbar_region_rl)
    SeekBarRegionRelativelayout tooble_seekbar_region_rl;
    @BindView(R.id.tooble_speed_img)//连发进度条
    ImageView tooble_speed_img;
    @BindView(R.id.tooble_speed_reduce_img)
    ImageView tooble_speed_reduce_img;
    @BindView(R.id.tooble_speed_add_img)//连发加号
    ImageView tooble_speed_add_img;
    @BindView(R.id.tooble_speed_seekbar)
    SeekBar tooble_speed_seekbar;//开关-灵敏度
    @BindView(R.id.tooble_speed_custom_text)//自定义按钮
    TextView tooble_speed_custom_text;
    @BindView(R.id.tooble_speed_hertz_text)//赫兹
    TextView tooble_speed_hertz_text;
    @BindView(R.id.tooble_speed_text)
    TextView tooble_speed_text;
    @BindView(R.id.tooble_speed_fast_text)
    TextView tooble_speed_fast_text;

    // ========================= 宏 ==========================
    /**
     * Flat grid: step s, counted from 1, uses indices (s - 1) * 16 to (s - 1) * 16 + 15. The first
     * of these is the header that holds the step time. Step 3 uses 32..47.
     */
    private List<HostMacroBean> macrolist = new ArrayList<>();//宏
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    /**
     * Both rock positions start at -1, the same not-pressed marker used by macro_udlr_pos.
     *
     * -1 leaves the row unassigned, because newNo % macroVerticalItemCount is never -1 for a
     * non-negative row.
     */
    private int macro_left_rock_pos = -1;
    private int macro_right_rock_pos = -1;
    private int macro_udlr_pos = -1;//没按下的时候为数值-1,添加宏的时候要做判断
    //宏总步数
    /**
     * Highest step number that already has a block in macrolist; it is raised as blocks are
     * appended.
     */
    private int macroTotalSteps = 5;//每页步骤数
    private int raw_menu_chufatime;//初始原始
    private int raw_closetime;//初始原始








    @BindView(R.id.new_version_code)
    TextView new_version_code;

    @BindView(R.id.support_ota_rl)
    RelativeLayout support_ota_rl;
    @BindView(R.id.update_content_text)
    TextView update_content_text;
    @BindView(R.id.update_text)
    TextView update_text;
    @BindView(R.id.update_now)
    Button update_now;
    /*
     * 宏时间
     */
    /**
     * Macro step time in milliseconds.
     */
    private int macroSetTime = 105;//设置的值
    private int maxMacroRecordTime = 60000;
    /**
     * With 16 cells per step, this caps macrolist at 672 cells.
     */
    private int max_macro_stepPositon = 42;//最大步数

    private int hostItemWidth = 160;//宏列表每项宽度
    //宏矩阵
    //宏列表 一行的步数
    /**
     * A step takes 16 list entries: a header holding the time, followed by the key columns.
     *
     * Used as the grid span count, the row count of each step and the padding unit (5 steps of 16
     * gives 80 entries).
     *
     * The cell count of one step, and the span of the horizontal grid, so each step is a column.
     *
     * Each step is one header followed by 15 key items.
     */
    private int macroVerticalItemCount = 16;//纵向有几个宏
    /**
     * Upper limit for the macro time, 60000 ms or 60 s.
     */
    private int macro_recode_max_time = 60000;
    //最大关机时间
    private int closeDeviceMaxTime = 30;
    /**
     * Holds nine values; indexes must stay below 9.
     *
     * Indices 5 to 8 are copied on a type 7 write, so the length must stay at least 9.
     */
    private int[] closeTimeData = new int[9];
	/**
	 * Placeholder only; initMenu replaces it with a width computed from the screen.
	 */
	private int itemWidth = 181;
    private int[] feltureTemp = null;


    private List<HostMenuBean> menuBeanList = new ArrayList<>();


    //扳机
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, the
     * main thread. The delayed view updates therefore run on the UI thread.
     */
    Handler mhandler=new Handler();
    /**
     * Timeout in milliseconds for a read, restarted by doOverTime.
     */
    private int overTime = 5000;
    /**
     * Toast duration in milliseconds.
     */
    private long toastShowTime = 3000;
    //0 展开 1为左边有东西 2位右边有东西
    /**
     * fold_state goes back to 0 once onConfigurationChanged finishes, while fold_current_state
     * keeps the last direction.
     *
     * 0 means unfolded, 1 means the content sits on the left, 2 means it sits on the right.
     */
    private int fold_state = 0; //状态 0 last是正常模式  1折叠转正常 2正常转折叠

    /**
     * Fixed at 15 entries; any index into this array must stay below 15.
     *
     * Kept at 15 slots to match writerockData, whose contents become the baseline after a type 5
     * write.
     */
    private int[] rowRocktemp = new int[]{0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0};// 15个

    private int uploadingHasReadRockCount = 0;

    private ArrayList<Integer> L_3d_list = new ArrayList<>();
    private ArrayList<Integer> R_3d_list = new ArrayList<>();

    /**
     * Also fixed at 15 entries, matching rowRocktemp.
     *
     * Last trigger packet, 15 values, kept in both modes.
     */
    private int[] rowTriggertemp = new int[]{
            0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0};//  15个

    private int uploadingHasReadTriggerCount = 0;


    private ArrayList<Integer> L_trigger_list = new ArrayList<>();
    private ArrayList<Integer> R_trigger_list = new ArrayList<>();

    // 绑定按键管理数据
    ArrayList<Integer> gamePadAllKeysList = new ArrayList<>();
    /**
     * -1 means no packet of the current buffer has arrived yet.
     */
    private int allkeysReceiveCount = -1;
    private int allkeysPos = 0;
    private ArrayList<Integer> allKeydataList = new ArrayList<>();
    private int readCurrentMenuPos = -1;//读取当前菜单的位置


    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();

    private int oldchangeKeysReceiveCount = -1;
    private int oldchangekeysPos = 0;
    private ArrayList<Integer> keydataList = new ArrayList<>();
    /**
     * Default until the first change key packet supplies temp[1].
     */
    private int changekeyCount = 16;

    private int maxUpOverTimeCounts = 5;

    private int UploadReadChangeKeyOverTimeCount = 0;
    private int UploadReadRockOverTimeCount = 0;
    private int UploadReadTriggerOverTimeCount = 0;
    private int UploadReadMotorOverTimeCount = 0;
    private int UploadReadToobelOverTimeCount = 0;
    private int UploadReadOtherOverTimeCount = 0;
    private int UploadReadLightOverTimeCount = 0;

    private int UploadReadMacro_0_OverTimeCount = 0;
    private int UploadReadMacro_1_OverTimeCount = 0;
    private int UploadReadMacro_2_OverTimeCount = 0;
    private int UploadReadMacro_3_OverTimeCount = 0;
    private int UploadReadMacro_4_OverTimeCount = 0;
    private int UploadReadMacro_5_OverTimeCount = 0;
    private int UploadReadMacro_6_OverTimeCount = 0;
    private int UploadReadMacro_7_OverTimeCount = 0;

    /**
     * Each run re-requests only the first group, in this fixed order, whose read counter is still
     * 0. Once a counter becomes non-zero, the next run moves on to the following group. Every
     * branch counts the attempt, clears that group's buffer, sends the request and then calls
     * readAllMenuOverTime. Reordering the branches changes which group is fetched first.
     */
    Runnable readAllRunable = new Runnable() {
        @Override
        public void run() {
            if (uploadingHasReadChangeCount == 0) {
                uploadReadAllOverTime(UploadReadChangeKeyOverTimeCount);
                clearChangeKeyData();
                sendUploadChangeKey();
                readAllMenuOverTime();
            } else if (uploadingHasReadRockCount == 0) {
                uploadReadAllOverTime(UploadReadRockOverTimeCount);

                clearRockData();
                sendUploadRock();
                readAllMenuOverTime();
            } else if (uploadingHasReadTriggerCount == 0) {
                uploadReadAllOverTime(UploadReadTriggerOverTimeCount);

                clearTriggerData();
                sendUploadTrigger();
                readAllMenuOverTime();
            } else if (uploadingHasReadMotorCount == 0) {
                uploadReadAllOverTime(UploadReadMotorOverTimeCount);
                clearMotorData();
                sendUploadMotor();
                readAllMenuOverTime();
            } else if (uploadingHasReadToobleCount == 0) {
                uploadReadAllOverTime(UploadReadToobelOverTimeCount);
                clearToobleData();
                sendUploadTooble();
                readAllMenuOverTime();
            } else if (uploadingHasReadOtherCount == 0) {
                uploadReadAllOverTime(UploadReadOtherOverTimeCount);
                clearOtherData();
                sendUploadOther();
                readAllMenuOverTime();
            } else if (uploadingHasReadLightingCount == 0) {
                uploadReadAllOverTime(UploadReadLightOverTimeCount);
                clearLightingData();
                sendUploadLight();
                readAllMenuOverTime();
            } else if (uploadingHasReadMacro_0_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_0_OverTimeCount);
                clearMacroData();
                sendUploadMacro_0();
                readAllMenuOverTime();
            } else if (hasReadMacro_1_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_1_OverTimeCount);
                sendUploadMacro_1();
                readAllMenuOverTime();
            } else if (hasReadMacro_2_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_2_OverTimeCount);
                sendUploadMacro_2();
                readAllMenuOverTime();
            } else if (hasReadMacro_3_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_3_OverTimeCount);
                sendUploadMacro_3();
                readAllMenuOverTime();
            } else if (hasReadMacro_4_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_4_OverTimeCount);
                sendUploadMacro_4();
                readAllMenuOverTime();
            } else if (hasReadMacro_5_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_5_OverTimeCount);
                sendUploadMacro_5();
                readAllMenuOverTime();
            } else if (hasReadMacro_L_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_6_OverTimeCount);
                sendUploadMacro_6();
                readAllMenuOverTime();
            } else if (hasReadMacro_R_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_7_OverTimeCount);
                sendUploadMacro_7();
                readAllMenuOverTime();
            }

        }
    };
    private int uploadSendOverTime = 10000;//读取失败超时时间--防止返回结果丢失了;


    private int uploadingHasReadChangeCount = 0;


    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    private ArrayList<Integer> raw_newChangeKeyList = new ArrayList<>();


    private int newchangeKeysReceiveCount = -1;
    private int newchangekeysPos = 0;
    private ArrayList<Integer> newkeydataList = new ArrayList<>();

    private int toobleReceiveCount = -1;
    private int tooblePos = 0;
    ArrayList<Integer> toobleHandleKeyList = new ArrayList<>();

    ArrayList<Integer> toobleAutoKeyList = new ArrayList<>();
    ArrayList<Integer> turboTempList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> raw_toobleKeyBeanArrayList = new ArrayList<>();

    private int uploadingHasReadToobleCount = 0;
    private ArrayList<Integer> tooble_state_list = new ArrayList<>();
    /**
     * Stick ids 18 and 19 only count toward direction tracking when they are listed here.
     */
    private ArrayList<Integer> copyMacroNoList = new ArrayList<>();
    /**
     * The value -1 means no read is in progress.
     */
    private int macroSupportReceiveCount = -1;
    private int macroPos = 0;

    private ArrayList<Integer> macroNoList = new ArrayList<>();

    /**
     * 宏群组循环时间和开关状态集合
     */
    private ArrayList xunhuanOpenlist = new ArrayList();
    private ArrayList xunhuanTimelist = new ArrayList();


    /**
     * The value -1 makes the next packet count as the first packet of a group read.
     */
    private int macroDataReceiveCount = -1;
    private int macroDataPos = 0;

    /********************宏**********************/
    private ArrayMap<Integer, List<HostMacroBean>> raw_macroGroupList = new ArrayMap<>();



    //各组宏数据和循环设置的集合
    //0-7 key Macro List
    private ArrayMap<Integer,List<HostMacroBean>> macroGroupSwitchList = new ArrayMap();
    //0-7 key Macro CircleList
    private ArrayMap<Integer,MacroGroupBean> macroCircleTimeGroupList=new ArrayMap<>();
    private int uploadingHasReadMacro_0_Count = 0;//0123456的读取回调次数
    private int hasReadChangeCount = 0;
    private int hasReadToobleCount = 0;
    private int hasReadTriggerCount = 0;
    private int hasReadRockCount = 0;
    private int hasReadMacroCount = 0;
    private int hasReadMacro_1_Count = 0;//1的读取回调次数
    private int hasReadMacro_2_Count = 0;//2的读取回调次数
    private int hasReadMacro_3_Count = 0;//3的读取回调次数
    private int hasReadMacro_4_Count = 0;//4的读取回调次数
    private int hasReadMacro_5_Count = 0;//5的读取回调次数
    private int hasReadMacro_L_Count = 0;//左的读取回调次数
    private int hasReadMacro_R_Count = 0;//右的读取回调次数


    private int hasReadMotorCount = 0;

    //lighting
    private int hasReadLightingCount = 0;

    //other
    private int hasReadOtherCount = 0;
    private int uploadingHasReadMotorCount = 0;//当前上传的motor回调次数，用于回调判断
    private int uploadingHasReadOtherCount = 0;//当前上传的other回调次数，用于回调判断

    private int lightingCount = -1;

    /********************灯光**********************/
    List<HostMenuBean.LightingDataBean> raw_Lightdata = new ArrayList<>();
    private int lightCount = -1;
    private int lightPos = 0;
    private ArrayList<Integer> lightTempList = new ArrayList<>();
    private int uploadingHasReadLightingCount = 0; // 上传云端时已读取灯光数据的次数


    /**
     * This only hides the loading dialog; nothing is requested again here.
     *
     * Runs after the timeout to close a loading window that no reply has dismissed.
     */
    Runnable getDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {

            if (loaddatawindow != null && loaddatawindow.isShowing()) {
                loaddatawindow.dismiss();
            }

        }
    };

	/**
	 * Position of the last tapped menu item; -1 means nothing has been tapped yet. A tap on the
	 * item at this position is what opens its sub-menu.
	 */
	private int beforePo = -1;

	/**
	 * Section number (1 to 8) of each item added to menuBeanList, in the same order.
	 */
	private ArrayList<Integer> menuIndexList = new ArrayList<Integer>();
	/**
	 * For each macro child, in display order, its slot index 0 to 7. The i-th macro name belongs
	 * to slot macroPosList.get(i).
	 */
    private ArrayList<Integer> macroPosList = new ArrayList<Integer>();//宏的绑定位置集合


    private int changeKeyPos = 0;
    private boolean isLeftnewKey = false;
    /**
     * Each *_ball_up flag is true only from an ACTION_UP until the next event on that knob.
     */
    private boolean isLeft_min_ball_up = false;


    ArrayList<Integer> toobleGlobalPressKey = new ArrayList<>();
    private ArrayList<Integer> hasPressarrayList = new ArrayList<>();
    private ArrayList<Integer> hasUparrayList = new ArrayList<>();


    // 更新列表数据
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The index of the last macro step is (macro_stepPositon - 1) *
                    // macroVerticalItemCount. With 16 items and step 3 that gives 32.
                    // macro_stepPositon must be at least 1, or the index is negative.
                    hostMacroAdapter.setLastStep((macro_stepPositon - 1) * macroVerticalItemCount);
                    hostMacroAdapter.notifyItemChanged((macro_stepPositon - 1) * macroVerticalItemCount);
                    break;

                case 2:
                    hostMacroAdapter.notifyDataSetChanged();

                    break;

                // Simulates a tap on the record image so that its click handler runs as if the
                // user had pressed it.
                case 3:
                    macro_record_img.performClick();


            }
        }
    };


    // 上一次摇杆的朝向
    /**
     * Last direction seen per stick, compared against to drop packets that repeat it.
     */
    private int beforeLeftRockDircetion = 0;
    private int beforeRightRockDircetion = 0;

    //record pressHost
    /**
     * Keys held now, without duplicates; updated from every packet, whether recording or not.
     */
    private ArrayList<Integer> pressHost = new ArrayList<>();
    /**
     * Click counters are reset together with the read counters in each clear method.
     */
    private int clickRockCount = 0;//摇杆已点击次数
    private int clickTriggerCount = 0;//触发已点击次数
    private int clickLightingCount = 0;
    private int clickMacroCount = 0;
    private int clickMotroCount = 0;
    private int clickOtherCount = 0;
    private int clickToobleCount = 0;//连击已点击次数
    private int clickChangeCount = 0;//改建已点击次数

    private int jisuanRockViewCount = 0;
    private int jisuanTriggerViewCount = 0;
    private int jisuanLightViewCount = 0;

    private ArrayList<Integer> color_select_list = new ArrayList<>();

    private int readMenuoverTimeCounts = 0;

    private int readChangeKeyOverTimeCounts = 0;
    private int readRockerOverTimeCounts = 0;
    private int readTriggerOverTimeCounts = 0;
    private int readMotorOverTimeCounts = 0;
    private int readToobleOverTimeCounts = 0;
    private int readMacroOverTimeCounts = 0;
    private int readLightingOverTimeCounts = 0;
    private int readOtherOverTimesCounts = 0;


    private int readEachMaxCommandCounts = 4;

    /**
     * Retry for the data of one menu. It acts only while loadwindow is still showing, so
     * dismissing that dialog first makes a pending run do nothing.
     */
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {


            if (loadwindow != null && loadwindow.isShowing()) {

                // 菜单的数据被清空了  重新刷新
                if (menuBeanList.size() == 0) {
                    // With no menu entries yet, the menu itself is requested again with
                    // getHostMenu(1) instead of any group data.
                    readMaxCounts(readMenuoverTimeCounts);
                    ZXBTHelper.getInstance().getHostMenu(1);
                    //显示dialog
                    showLoadingWindow();
                } else {
                    // 按当前菜单的类型清空数据后重新读取
                    if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                        readMaxCounts(readChangeKeyOverTimeCounts);
                        clearChangeKeyData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                        readMaxCounts(readRockerOverTimeCounts);
                        clearRockData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                        readMaxCounts(readTriggerOverTimeCounts);
                        clearTriggerData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                        readMaxCounts(readToobleOverTimeCounts);
                        clearToobleData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                        readMaxCounts(readMacroOverTimeCounts);
                        clearMacroData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                        readMaxCounts(readMotorOverTimeCounts);
                        clearMotorData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasOther()) {
                        readMaxCounts(readOtherOverTimesCounts);
                        clearOtherData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                        readMaxCounts(readLightingOverTimeCounts);
                        clearLightingData();
                        initMenuChildPositionView(selectPosition);
                    }


                }


            }
        }
    };

    /**
     * On timeout the dialog is closed; no data is resent.
     */
    Runnable applyAllDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            dissAllDataWindow();
        }
    };

    private int currentClickMacroPos = 0;


    private boolean isMenuCanMove = false;


    /**
     * movePos is read when this runs, not when it is posted. findViewByPosition returns null for
     * an item that is not currently laid out, and the click is then skipped without notice.
     */
    Runnable movePosRunable = new Runnable() {
        @Override
        public void run() {
            if (menu_rccyclerview.getLayoutManager() != null && menu_rccyclerview.getLayoutManager().findViewByPosition(movePos) != null) {
                menu_rccyclerview.getLayoutManager().findViewByPosition(movePos).performClick();
            }

        }
    };


    // 将顶部占位视图的高度设为状态栏高度
    private void setTitleRelMarginTop() {

        int height = DisplayUtil.getStatusBarHeight(this);
        // RelativeLayout params only take effect if barview's parent is a RelativeLayout. Under
        // another parent type, the layout pass rejects them. The width fills the parent, and the
        // height equals the status bar height.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, height);
        barview.setLayoutParams(linearParams);
    }


    private Handler handler = new Handler();
    private ArrayList<Integer> resList = new ArrayList<Integer>();//宏的绑定图标集合
    //先默认7
    private int beforePositionType=7;

    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // The content is laid out behind the status bar, which is made transparent below, so
            // the title margin is set separately.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        marginMenuLeftDis = (int) getResources().getDimension(R.dimen.x50);
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point2 = new Point();
        display.getRealSize(point2);
        fold_w = point2.x;
        // getRealSize includes the system bars, so both values are the full physical display size
        // in pixels.
        fold_w_h_total = point2.x + point2.y;

        useLogoCachesUpdate();
        setTitleRelMarginTop();
        setOnclickLinstener();
        // From here on, this instance receives events posted on the default bus.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        device = intent.getParcelableExtra("EXTRA_DEVICE");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        menu_rccyclerview.setLayoutManager(manager);
        menuBeanList.clear();
        if (hostMenuAdapter == null) {
            hostMenuAdapter = new HostMenuAdapter(menuBeanList);
        }
        // Four menu items fill the width left after a margin of x50 on each side; for example, a
        // 1080 px screen with a 50 px margin gives (1080 - 100) / 4 = 245 px per item.
        itemWidth = (ParmsUtil.getPhone_width(this) - marginMenuLeftDis * 2) / 4;
        hostMenuAdapter.setItemWidth(itemWidth);
        menu_rccyclerview.setAdapter(hostMenuAdapter);

        // Cleared on every entry to this screen.
        ZXBTHelper.getInstance().isInSwitchOta = false;

        // Shrink texts for languages whose labels run longer
        if (ParmsUtil.phoneCurrentlanguage != 0 && ParmsUtil.phoneCurrentlanguage != 1) {
            // Languages 0 and 1 keep the layout's text sizes. Language 5 also gets every language
            // 4 size, then shrinks the speed row further and moves it.
            if (ParmsUtil.phoneCurrentlanguage == 2) {
                closetime_text.setTextSize(11f);
                sensor_text.setTextSize(11f);
                sensor_test_btn.setTextSize(12f);
                global_switch_text.setTextSize(12f);
                chufatime_text.setTextSize(12f);
            } else if (ParmsUtil.phoneCurrentlanguage == 3) {
                closetime_text.setTextSize(14f);
                sensor_text.setTextSize(14f);
            }else if (ParmsUtil.phoneCurrentlanguage == 4||ParmsUtil.phoneCurrentlanguage == 5) {
                closetime_text.setTextSize(10f);
                sensor_text.setTextSize(10f);
                sensor_test_btn.setTextSize(11f);
                global_switch_text.setTextSize(11f);
                chufatime_text.setTextSize(11f);
                tooble_none_text.setTextSize(10f);
                tooble_handle_text.setTextSize(10f);
                tooble_auto_text.setTextSize(10f);
                if (ParmsUtil.phoneCurrentlanguage == 5) {
                    tooble_slow_text.setTextSize(11f);
                    tooble_speed_fast_text.setTextSize(11f);
                    tooble_speed_hertz_text.setTextSize(11f);
                    tooble_speed_text.setTextSize(12f);
                    tooble_speed_custom_text.setTextSize(12f);
                    apply_btn.setTextSize(10f);
                    cancle_btn.setTextSize(10f);

                    int l = (int) getResources().getDimension(R.dimen.x25);
                    // Bottom offset is x67 + y167 + 1 dp, and both speed views get the same offset
                    // so they share one baseline.
                    int t = (int) getResources().getDimension(R.dimen.x67) + (int) getResources().getDimension(R.dimen.y167)+ ScreenUtil.dip2px(this,1f);

                    changeViewLocation(tooble_speed_rl, l, 0, 0, t, 1);
                    changeViewLocation(tooble_speed_hertz_text, 0, 0, l, t, 2);
                }
            }
        }
        hostUpCloudBean = new HostUpCloudBean();
        feltureTemp = intent.getIntArrayExtra("feature");
        enterType = intent.getIntExtra("enterType", 0);
        // Only type 1 loads a local config from txtPath. Any other non-zero type still shows the
        // upload window, but localhostUpCloudBean stays null.
        if (enterType == 1) {
            txtPath = intent.getStringExtra("txtPath");
            String s = TxtReader.readtxt(txtPath);
            Gson gson = new Gson();
            localhostUpCloudBean = gson.fromJson(s, HostUpCloudBean.class);
            Log.d("zzzzbv","s="+s);
        }
        showActivityViewType();
        // Type 0 shows cancel, apply and macro record and opens the loading window. Every other
        // type shows only apply-all and marks the config as going to the cloud.
        if (enterType == 0) {
            showLoadingWindow();
        } else {
            isUploadCloud = true;
            showUploadWindow();
        }

        onDeviceMenu(feltureTemp);
        setMenuCanScrollLinstener();

        // Runs 500 ms after init on this activity's handler, so the prompt check reads the
        // download URL at that moment rather than during setup.
        handler.postDelayed(() -> {
            showOtaUpdateDialog();
        }, 500);
    }

    /**
     * Asks at most once per device vendor id, product id and firmware version: the key is saved as
     * 1 before the user picks either button, so any answer, or none, stops the prompt for that
     * key.
     */
    private void showOtaUpdateDialog() {
        if (otaDownUrlIsNull()) {
            return;
        }
        String vidpidversion = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + BlueToothHelper.getInstance().getDevice().getVersion();
        if (Prefs.getInstance().getInt(vidpidversion, 0) == 0) {
            RecoverWindow returnPopWindow = new RecoverWindow(this);
            returnPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.update_ota_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            // Saved here rather than in a button callback, so the prompt does not return on the
            // next launch even if the popup is dismissed without a choice.
            Prefs.getInstance().saveInt(vidpidversion, 1);
            returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    returnPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {
                    enterCkOtaUpdateActivity();
                }
            });
        }
    }

    /**
     * The literal "isRequest" counts the same as an empty URL, so no prompt is offered in either
     * case.
     */
    private boolean otaDownUrlIsNull() {
        if ("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        } else if (StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        }
        return false;
    }

    private void setMenuCanScrollLinstener() {
        menu_rccyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll step so the arrows match the current position, not
                // the starting one.
                setTipColor(menu_rccyclerview, menu_marginleft_img, menu_marginright_img);
            }
        });
    }

    private void setMacroViewCanScrollLinstener() {
        macro_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor(macro_recyclerview, macro_left_img, macro_right_img);
            }
        });
    }

    /**
     * Each arrow turns grey and is disabled once the list cannot scroll further that way (1 =
     * toward the right end, -1 = toward the left). It turns teal and is enabled while it can. The
     * parameters shadow the fields of the same name, so the macro list can reuse this.
     */
    public void setTipColor(RecyclerView menu_rccyclerview, ImageView menu_marginleft_img, ImageView menu_marginright_img) {
        boolean canScrollHorizontally_right = menu_rccyclerview.canScrollHorizontally(1);
        boolean canScrollHorizontally_left = menu_rccyclerview.canScrollHorizontally(-1);
        if (!canScrollHorizontally_right) {
            menu_marginright_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginright_img.setEnabled(false);
        } else {
            menu_marginright_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginright_img.setEnabled(true);
        }
        if (!canScrollHorizontally_left) {
            menu_marginleft_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginleft_img.setEnabled(false);
        } else {
            menu_marginleft_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginleft_img.setEnabled(true);
        }
    }

    private void showActivityViewType() {
        cancle_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        macro_record_img.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_all_btn.setVisibility(enterType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Callers must pass left_or_rightView as 1 (pin to the parent's left, wrap width) or 2 (pin to
     * the parent's right, fixed x80 width). Any other value leaves layoutParams null before the
     * shared rules are added.
     */
    private void changeViewLocation(View toobleSpeedText, int left, int top, int right, int bottom, int left_or_rightView) {
        RelativeLayout.LayoutParams layoutParams = null;
        if (left_or_rightView == 1) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE, which turns the rule on.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        } else if (left_or_rightView == 2) {
            layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x80), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        }
        // Both variants hang from the parent's bottom, so the bottom margin sets the vertical
        // position.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        layoutParams.setMargins(left, top, right, bottom);
        toobleSpeedText.setLayoutParams(layoutParams);
    }
    /**
     * Applies one set of values read from the device to the stick screen. It reads temp[1] to
     * temp[14], so temp needs at least 15 entries. The array is not copied: the runnable reads it
     * 100 ms later, so any change made to it in that time is what gets shown.
     */
    private void updateRockView(int[] temp){
                               // Views report 0 for getLeft, getTop and getWidth until they have
                               // been laid out. Every position below is computed from them, so
                               // this must run after layout.
                               mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //数据反馈成功，执行界面更新
                                        loadfinish_bg_rl.setVisibility(View.GONE);
                                        bottom_rl.setVisibility(View.VISIBLE);
                                        dissLoadingWindow();
                                        //摇杆进度值进行更新
                                        leftProgress_0 = temp[1];
                                        // The maximum arrives as a distance from the top of the
                                        // range, so it is 100 minus temp[2].
                                        leftProgress_100 = rock_max_progress-temp[2];
                                        // Keeps at least intervalProgress between min and max.
                                        // Example: temp[1]=50 and temp[2]=30 give max 70; 50+30=80
                                        // exceeds 70, so max becomes 80.
                                        if ((leftProgress_0 + intervalProgress) <= leftProgress_100) {

                                        } else {
                                            leftProgress_100 = leftProgress_0 + intervalProgress;
                                        }
                                        rightProgress_0 = temp[8];
                                        rightProgress_100 = rock_max_progress-temp[9];
                                        if ((rightProgress_0 + intervalProgress_right) <= rightProgress_100) {

                                        } else {
                                            rightProgress_100 = rightProgress_0 + intervalProgress_right;
                                        }
                                        //更新摇杆自定义区域的值
                                        rock_left_custom_xy[0]=temp[3];
                                        rock_left_custom_xy[1]=temp[4];
                                        rock_left_custom_xy[2]=temp[5];
                                        rock_left_custom_xy[3]=temp[6];
                                        rock_right_custom_xy[0]=temp[10];
                                        rock_right_custom_xy[1]=temp[11];
                                        rock_right_custom_xy[2]=temp[12];
                                        rock_right_custom_xy[3]=temp[13];
                                        // These keep the values as received, before the
                                        // minimum-gap adjustment above, so rock_left_max_pro can
                                        // be lower than leftProgress_100.
                                        rock_left_min_pro=temp[1];
                                        rock_left_max_pro = rock_max_progress-temp[2];
                                        rock_right_min_pro = temp[8];
                                        rock_right_max_pro = rock_max_progress-temp[9];
                                        //修改对应的X、Y轴的CheckBox状态
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(7)).equals("0")){
                                            left_reverse_direction__X_checkbox.setChecked(false);
                                        }else {
                                            left_reverse_direction__X_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(6)).equals("0")){
                                            left_reverse_direction__Y_checkbox.setChecked(false);
                                        }else {
                                            left_reverse_direction__Y_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")){
                                            left_exchange_checkbox.setChecked(false);
                                        }else {
                                            left_exchange_checkbox.setChecked(true);
                                        }
                                        // The right stick reads temp[14] the same way; position 5
                                        // is not read for it.
                                        if(String.valueOf(StringUtil.binaryString(temp[14]).charAt(7)).equals("0")){
                                            right_reverse_direction__X_checkbox.setChecked(false);
                                        }else {
                                            right_reverse_direction__X_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[14]).charAt(6)).equals("0")){
                                            right_reverse_direction__Y_checkbox.setChecked(false);
                                        }else {
                                            right_reverse_direction__Y_checkbox.setChecked(true);
                                        }
                                        //更新左边seekbar进度条状态
                                        //中间点坐标换算成控件坐标;
                                        int left_circle_left;
                                        int left_circle_top;
                                        int right_circle_left;
                                        int right_circle_top;
                                        // The ball's left edge is the progress share of the track
                                        // width, plus the track's left edge, minus half the ball
                                        // width, so the ball is centred on the value. Example:
                                        // progress 50, width 400, left 100 and ball 40 give
                                        // 200+100-20 = 280, with the centre at 300.
                                        left_circle_left = (int) (leftProgress_0 * 1.0 / (rock_max_progress * 1.0) * left_progress_width +left_progress_left- left_pointParrentWidth / 2);
                                        left_circle_top = left_seekbar_ball_min.getTop();
                                        updateLeftSeekbar_ball_min(left_circle_left, left_circle_top);
                                        //最大值中间点坐标换算
                                        right_circle_left = (int) (leftProgress_100 * 1.0 / (rock_max_progress * 1.0) * left_progress_width +left_progress_left - right_pointParrentWidth / 2);
                                        right_circle_top = left_seekbar_ball_max.getTop();
                                        updateLeftSeekbar_ball_max(right_circle_left, right_circle_top);
                                        //更新左遥感水球进度条，与左右两颗球的位置同步
                                        int progress_left = left_circle_left + left_pointParrentWidth / 2;
                                        int progress_right = right_circle_left + right_pointParrentWidth / 2;
                                        updateProgressView(progress_left, progress_right);
                                        //更新左边遥感水球下面字体位置，显示当前数值变化
                                        updateText0(progress_left);
                                        //左边底部最小值文字跟随变化
                                        updateLeftText0View(left_circle_left, left_rock_text0.getTop());
                                        //左边遥感水球上面字体位置，显示当前数值变化
                                        updateText100(progress_right);
                                        //左边底部最大值文字跟随变化
                                        updateLeftText100View(right_circle_left, left_rock_text100.getTop());
                                        //更新左边自定义摇杆圆心大小位置
                                        //遥感点击区域的宽度测量
                                        left_rock_parrent_width = left_circle_parrent.getWidth();
                                        left_rock_parrent_height = left_circle_parrent.getHeight();
                                        //左遥感在y坐标轴中点在屏幕的尺寸位置与图片X轴起始坐标
                                        left_rock_parrent_left = left_circle_parrent.getLeft();
                                        left_rock_parrent_right = left_circle_parrent.getRight();
                                        left_rock_parrent_top = left_circle_parrent.getTop();
                                        left_rock_parrent_x = left_rock_parrent_left + left_rock_parrent_width / 2;
                                        left_rock_parrent_y = left_rock_parrent_top + left_rock_parrent_width / 2;
                                        //获取摇杆圆心控件的直径
                                        rock_Diameter = (int) getResources().getDimension(R.dimen.x40);
                                        //更新摇杆圆心的位置、最大值的位置、最小值的位置
                                        //更新左边圆心位置
                                        setLeftOrRightCenterCirLocation(left_rock_parrent_left + left_rock_parrent_width / 2 - rock_Diameter / 2, left_rock_parrent_top + left_rock_parrent_height / 2 - rock_Diameter / 2, left_rock_circle_center, 1);
                                        //更新左遥感最大值、最小值
                                        updateleft_rock_circle_min(leftProgress_0, left_rock_circle_max);
                                        updateleft_rock_circle_min(leftProgress_100, left_rock_circle_min);
                                        //更新右遥感的位置，同步更新
                                        //更新水球位置
                                        right_circle_left = (int) (rightProgress_0 * 1.0 / (rock_max_progress * 1.0) * left_progress_width + right_progress_left - left_pointParrentWidth / 2);
                                        updateRightSeekbar_ball_min(right_circle_left, left_circle_top);
                                        int right_circle_left_right = (int) (rightProgress_100 * 1.0 / (rock_max_progress * 1.0) * left_progress_width + right_progress_left - right_pointParrentWidth / 2);
                                        updateRightSeekbar_ball_max(right_circle_left_right, right_circle_top);//关联的两颗水球
                                        //更新右边遥感水球进度条，与左右两颗球的位置同步
                                        int progress_left_right = right_circle_left + left_pointParrentWidth / 2;
                                        int progress_right_right = right_circle_left_right + right_pointParrentWidth / 2;
                                        updateRightProgressView(progress_left_right, progress_right_right);
                                        //底部最小值文字跟随变化
                                        updateRightText0(progress_left_right);
                                        updateRightText0View(right_circle_left, left_rock_text0.getTop());
                                        //更新右边自定义摇杆圆心大小位置
                                        //右遥感点击区域的起始坐标
                                        right_rock_parrent_left = right_circle_parrent.getLeft();
                                        right_rock_parrent_top = right_circle_parrent.getTop();
                                        //更新右边圆心位置
                                        setLeftOrRightCenterCirLocation(right_rock_parrent_left + left_rock_parrent_width / 2 - rock_Diameter / 2, right_rock_parrent_top + left_rock_parrent_height / 2 - rock_Diameter / 2, right_rock_circle_center, 2);
                                        //更新右边底部最大值文字跟随变化
                                        updateRightText100(progress_right_right);
                                        updateRightText100View(right_circle_left_right, left_rock_text100.getTop());
                                        //更新右遥感最大值、最小值
                                        updateleft_rock_circle_min(rightProgress_0, right_rock_circle_max);
                                        updateleft_rock_circle_min(rightProgress_100, right_rock_circle_min);
                                        //更新摇杆触发的位置与行程值
                                        //左边触发值同步
                                        leftstartPointX = left_form_view.getLeft();
                                        leftstartPointY = left_form_view.getBottom();
                                        leftendPointX = left_form_view.getRight();
                                        leftendPointY = left_form_view.getTop();
                                        //右边触发值同步
                                        rightstartPointX = right_form_view.getLeft();
                                        rightstartPointY = right_form_view.getBottom();
                                        rightendPointX = right_form_view.getRight();
                                        rightendPointY = right_form_view.getTop();
                                        updateLeftRockForm(5);
                                        updateRightRockForm(5);
                                    }
                                },100L);
    }

    private void updateTriggerView(int[] temp) {
        // Runs 100 ms later on mhandler because every step below reads view bounds (getLeft,
        // getWidth, getTop), which are still zero before the first layout pass.
        mhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                dissLoadingWindow();
                trigger_leftProgress_0 = temp[1];
                // temp[2] is the distance of the max from the top of the 0..200 scale. For
                // example, temp[1]=50 and temp[2]=120 give a max of 80, which the next check
                // raises to 110.
                trigger_leftProgress_100 = trigger_max_progress - temp[2];

                // Keeps the handles at least 60 apart. Only the max moves, so the result can go
                // past 200.
                if (trigger_leftProgress_0 + trigger_intervalProgress > trigger_leftProgress_100) {//如果小于间隔进度
                    trigger_leftProgress_100 = trigger_leftProgress_0 + trigger_intervalProgress;
                }

                trigger_rightProgress_0 = temp[8];
                trigger_rightProgress_100 = trigger_max_progress - temp[9];

                if (trigger_rightProgress_0 + trigger_intervalProgress_right > trigger_rightProgress_100) {//如果小于间隔进度
                    trigger_rightProgress_100 = trigger_rightProgress_0 + trigger_intervalProgress_right;
                }


                trigger_left_custom_xy[0] = temp[3];
                trigger_left_custom_xy[1] = temp[4];
                trigger_left_custom_xy[2] = temp[5];
                trigger_left_custom_xy[3] = temp[6];

                trigger_right_custom_xy[0] = temp[10];
                trigger_right_custom_xy[1] = temp[11];
                trigger_right_custom_xy[2] = temp[12];
                trigger_right_custom_xy[3] = temp[13];

                // These fields keep the raw device values, without the 60 gap applied above.
                trigger_left_min_pro = temp[1];
                trigger_left_max_pro = trigger_max_progress - temp[2];
                trigger_right_min_pro = temp[8];
                trigger_right_max_pro = trigger_max_progress - temp[9];

                // Only a '0' at index 5 of temp[7]'s binary string unchecks the swap box. Any
                // other character checks it.
                if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")) {

                    trigger_exchange_checkbox.setChecked(false);

                } else {

                    trigger_exchange_checkbox.setChecked(true);
                }


                left_trigger_oval_view.setOvalLocation(left_trigger_oval_rl.getWidth(), left_trigger_oval_rl.getHeight(), left_trigger_oval_rl.getLeft(),

                        left_trigger_oval_rl.getRight(), left_trigger_oval_rl.getTop(), left_trigger_oval_rl.getBottom(), maxTriggerProgress);

                left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
                right_trigger_oval_view.setOvalLocation(right_trigger_oval_rl.getWidth(), right_trigger_oval_rl.getHeight(), right_trigger_oval_rl.getLeft(),
                        right_trigger_oval_rl.getRight(), right_trigger_oval_rl.getTop(), right_trigger_oval_rl.getBottom(), maxTriggerProgress);

                right_trigger_oval_view.setY_min_max(trigger_rightProgress_0, trigger_rightProgress_100);


                // Maps progress on the 0..200 scale onto the track and shifts it by half the
                // handle's parent width so the handle centres on the point. Progress 100, width
                // 400, track left 20 and parent width 40 give 100/200*400+20-20 = 200.
                int left_trigger_pointLeftMin = (int) (trigger_leftProgress_0 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + left_trigger_progress_left - left_trigger_pointParrentWidth / 2);//进度值转换成左边
                int top = left_trigger_seekbar_ball_min.getTop();
                updateLeftTrigger_Seekbar_ball_min(left_trigger_pointLeftMin, top);
                int left_trigger_pointLeftMax = (int) (trigger_leftProgress_100 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + left_trigger_progress_left - right_trigger_pointParrentWidth / 2);//进度值转换成左边
                //进度值转换位置
                int top2 = left_trigger_seekbar_ball_max.getTop();
                updateLeftTrigger_Seekbar_ball_max(left_trigger_pointLeftMax, top2);


                int left = left_trigger_pointLeftMin + left_trigger_pointParrentWidth / 2;
                int right = left_trigger_pointLeftMax + right_trigger_pointParrentWidth / 2;
                updateTriggerProgressView(left, right);
                //0。5f为比例
                left_trigger_rock_text0.setText("" + (trigger_leftProgress_0 + 1) / 2);

                updateLeft_triggerText0View(left_trigger_pointLeftMin, left_trigger_rock_text0.getTop());

                // Labels show the 0..200 value halved and rounded up, so 51 shows 26 and 200 shows
                // 100.
                left_trigger_rock_text100.setText("" + (trigger_leftProgress_100 + 1) / 2);

                updateLeft_triggerText100View(left_trigger_pointLeftMax, left_trigger_rock_text100.getTop());
                //右边
                int rightleft_trigger_pointLeftMin = (int) (trigger_rightProgress_0 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + right_trigger_progress_left - left_trigger_pointParrentWidth / 2);//进度值转换成左边
                // The right handles reuse the left track width and the left handles' tops, so both
                // tracks must share width and vertical position.
                updateRightTrigger_Seekbar_ball_min(rightleft_trigger_pointLeftMin, top);
                int rightleft_trigger_pointLeftMax = (int) (trigger_rightProgress_100 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + right_trigger_progress_left - right_trigger_pointParrentWidth / 2);//进度值转换成左边
                //进度值转换位置
                updateRightTrigger_Seekbar_ball_max(rightleft_trigger_pointLeftMax, top2);
                int rightleft = rightleft_trigger_pointLeftMin + left_trigger_pointParrentWidth / 2;
                int rightright = rightleft_trigger_pointLeftMax + right_trigger_pointParrentWidth / 2;
                updateRightTriggerProgressView(rightleft, rightright);

                right_trigger_rock_text0.setText("" + (trigger_rightProgress_0 + 1) / 2);

                // The right labels take their top from the left labels.
                updateRight_triggerText0View(rightleft_trigger_pointLeftMin, left_trigger_rock_text0.getTop());

                right_trigger_rock_text100.setText("" + (trigger_rightProgress_100 + 1) / 2);

                updateRight_triggerText100View(rightleft_trigger_pointLeftMax, left_trigger_rock_text100.getTop());
                //左边扳机线
                trigger_leftstartPointX = left_trigger_form_view.getLeft();
                trigger_leftstartPointY = left_trigger_form_view.getBottom();
                trigger_leftendPointX = left_trigger_form_view.getRight();
                trigger_leftendPointY = left_trigger_form_view.getTop();
                updateLeftTriggerRockForm(5);
                //右边扳机线
                trigger_rightstartPointX = right_trigger_form_view.getLeft();
                trigger_rightstartPointY = right_trigger_form_view.getBottom();
                trigger_rightendPointX = right_trigger_form_view.getRight();
                trigger_rightendPointY = right_trigger_form_view.getTop();
                updateRightTriggerRockForm(5);

                // Must be set before setTriggerBallLocation, which scales by it. An oval height of
                // 400 gives 260.
                trigger_effect_height = (int) (left_trigger_oval_rl.getHeight() * maxLinePeccent);
                setTriggerBallLocation(left_trigger_pro, left_trigger_ball, left_trigger_oval_rl, 1);
                setTriggerBallLocation(right_trigger_pro, right_trigger_ball, right_trigger_oval_rl, 2);

            }
        }, 100);
    }

    private int triggerProToViewPro(int Triggerpro) {
        // Multiplies before dividing so integer division loses the least. With an effective height
        // of 260, progress 100 gives 130. This uses maxTriggerProgress while
        // setTriggerBallLocation clamps to trigger_max_progress, so the two must stay equal.
        return trigger_effect_height * Triggerpro / maxTriggerProgress;
    }

    private void setTriggerBallLocation(int trigger_pro, ImageView ball, RelativeLayout joystick_rl, int type) {
        // Caps only the upper end. Values above 200 sit at the top, and negative values are not
        // raised.
        if (trigger_pro >= trigger_max_progress) trigger_pro = trigger_max_progress;
        // Centres the ball horizontally within joystick_rl.
        int x = joystick_rl.getLeft() + joystick_rl.getWidth() / 2 - trigger_ball_diameter / 2;
        int y = triggerProToViewPro(trigger_pro);
        // Despite its name, this is the top margin, measured up from the left oval's bottom for
        // both sides and shifted by half the ball.
        int bottom = left_trigger_oval_rl.getBottom() - y - trigger_ball_diameter / 2;
        // When fold_current_state is not 0, a top of zero or less leaves the ball where it was.
        if (bottom > 0 || fold_current_state == 0) {
            if (type == 2) {
                x = fold_transformation_left(x);
                // The right ball's x goes through fold_transformation_left, and its progress is
                // kept in fold_temp_right_trigger_pro.
                fold_temp_right_trigger_pro = trigger_pro;
            }
            // New params aligned to the parent's top-left make the margins act as absolute
            // coordinates.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(trigger_ball_diameter, trigger_ball_diameter);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            layoutParams.setMargins(x, bottom, 0, 0);
            ball.setLayoutParams(layoutParams);

        }
    }

    /**
     * The shade routes its clicks to this activity. The swap checkbox and its text are hidden,
     * matching rockTojson, which sends rock_swap only when both rocks exist.
     */
    private void showRockShader(RelativeLayout rock_left_shade) {
        rock_left_shade.setVisibility(View.VISIBLE);
        rock_left_shade.setOnClickListener(this);
        left_exchange_checkbox.setVisibility(View.INVISIBLE);
        rock_exchange_text.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDeviceHostRock(final int[] temp) {

        // Outside upload mode, shades whichever rock the menu lacks. With both or neither present,
        // nothing is shaded.
        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
                        showRockShader(rock_left_shade);
                    } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
                        showRockShader(rock_right_shade);
                    }
                }
            });

        }

        // temp must hold at least 15 values. The latest frame is kept in rowRocktemp in both
        // modes.
        System.arraycopy(temp, 0, rowRocktemp, 0, 15);

        // Upload mode only parses the frame into fields for rockTojson, while normal mode updates
        // the view. Each path counts its frames separately.
        if (!isUploadCloud) {
            updateRockView(temp);
            hasReadRockCount++;
        } else {
            handleRockReceiewData(temp);
            uploadingHasReadRockCount++;
        }
        // Every received frame, in either mode, leads to readNextFunction.
        readNextFunction();
    }

    /**
     * Same layout as the trigger frame, but on a 0..100 scale: [1] min, [2] offset of max from
     * 100, [3..6] points, [7] left flags, [8..13] the right side, [14] right flags. No minimum gap
     * is enforced here.
     */
    private void handleRockReceiewData(int[] temp) {
        rock_left_min_pro = temp[1];
        rock_left_max_pro = rock_max_progress - temp[2];
        rock_left_second_x = temp[3];
        rock_left_second_y = temp[4];
        rock_left_third_x = temp[5];
        rock_left_third_y = temp[6];

        rock_right_min_pro = temp[8];
        rock_right_max_pro = rock_max_progress - temp[9];
        rock_right_second_x = temp[10];
        rock_right_second_y = temp[11];
        rock_right_third_x = temp[12];
        rock_right_third_y = temp[13];

        // In temp[7]'s binary string, index 7 is left x invert, index 6 left y invert and index 5
        // swap. Any character other than '0' sets the flag.
        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(7)).equals("0")) {
            rock_left_x_fanxiang = false;
        } else {
            rock_left_x_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(6)).equals("0")) {
            rock_left_y_fanxiang = false;
        } else {
            rock_left_y_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")) {
            rock_jiaohuan = false;
        } else {
            rock_jiaohuan = true;
        }

        // temp[14] uses the same indexes 7 and 6 for the right rock's x and y invert.
        if (String.valueOf(StringUtil.binaryString(temp[14]).charAt(7)).equals("0")) {
            rock_right_x_fanxiang = false;
        } else {
            rock_right_x_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[14]).charAt(6)).equals("0")) {
            rock_right_y_fanxiang = false;
        } else {
            rock_right_y_fanxiang = true;
        }

    }

    /**
     * Builds eight entries per side: min, max offset, four point values, then x and y invert as 1
     * or 0.
     */
    private void rockTojson() {
        L_3d_list.clear();
        R_3d_list.clear();

        L_3d_list.add(rock_left_min_pro);
        // Turns the max back into the device offset, so temp[2]=10 is stored as 90 and sent as 10
        // again.
        L_3d_list.add(rock_max_progress - rock_left_max_pro);
        L_3d_list.add(rock_left_second_x);
        L_3d_list.add(rock_left_second_y);
        L_3d_list.add(rock_left_third_x);
        L_3d_list.add(rock_left_third_y);
        L_3d_list.add(rock_left_x_fanxiang ? 1 : 0);
        L_3d_list.add(rock_left_y_fanxiang ? 1 : 0);

        R_3d_list.add(rock_right_min_pro);
        R_3d_list.add(rock_max_progress - rock_right_max_pro);
        R_3d_list.add(rock_right_second_x);
        R_3d_list.add(rock_right_second_y);
        R_3d_list.add(rock_right_third_x);
        R_3d_list.add(rock_right_third_y);
        R_3d_list.add(rock_right_x_fanxiang ? 1 : 0);
        R_3d_list.add(rock_right_y_fanxiang ? 1 : 0);

        HostUpCloudBean.RockBean rockBean = new HostUpCloudBean.RockBean();

        // When neither rock is present, an empty RockBean is still stored.
        if (rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            rockBean.setL3D(L_3d_list);
            rockBean.setR3D(R_3d_list);
            rockBean.setRock_swap(rock_jiaohuan ? 1 : 0);

        } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            rockBean.setL3D(L_3d_list);

        } else if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            rockBean.setR3D(R_3d_list);

        }

        // hostUpCloudBean and rockMenuBean must already be set when this runs.
        hostUpCloudBean.setRock(rockBean);
    }

    /**
     * Covers the panel of the absent trigger. Its clicks go to onClick, so the panel beneath takes
     * no taps. Swapping needs two triggers, so the swap controls are hidden.
     */
    private void showTriggerShader(RelativeLayout shadeView) {
        shadeView.setVisibility(View.VISIBLE);
        shadeView.setOnClickListener(this);
        trigger_exchange_checkbox.setVisibility(View.INVISIBLE);
        trigger_exchange_text.setVisibility(View.INVISIBLE);
    }

    /**
     * The shade covers the missing trigger only when exactly one trigger exists. Display mode
     * updates the view; upload mode parses into fields. Both paths then advance to the next
     * function.
     */
    @Override
    public void onDeviceHostTrigger(int[] temp) {
        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
                        showTriggerShader(trigger_left_shade);
                    } else if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()) {
                        showTriggerShader(trigger_right_shade);
                    }
                }
            });
        }
        // temp must hold at least 15 values or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(temp, 0, rowTriggertemp, 0, 15);
        if (!isUploadCloud) {
            updateTriggerView(temp);
            hasReadTriggerCount++;
        } else {
            uploadingHasReadTriggerCount++;
            handleTriggerReceiewData(temp);
        }
        readNextFunction();
    }

    /**
     * Packet layout: 1 and 2 are left min and max, 3 to 6 the left second and third points, 7 the
     * flag value. 8 and 9 are right min and max, 10 to 13 the right points. The max is stored as
     * distance from the top, so temp[2] = 30 gives 200 - 30 = 170.
     */
    private void handleTriggerReceiewData(int[] temp) {
        trigger_left_second_x = temp[3];
        trigger_left_second_y = temp[4];
        trigger_left_third_x = temp[5];
        trigger_left_third_y = temp[6];
        trigger_right_second_x = temp[10];
        trigger_right_second_y = temp[11];
        trigger_right_third_x = temp[12];
        trigger_right_third_y = temp[13];
        trigger_left_min_pro = temp[1];
        trigger_left_max_pro = trigger_max_progress - temp[2];
        trigger_right_min_pro = temp[8];
        trigger_right_max_pro = trigger_max_progress - temp[9];
        // Character 5 of the binary string decides swapping; "0" means not swapped.
        String shoubingHexString = StringUtil.binaryString(temp[7]);
        if (String.valueOf(shoubingHexString.charAt(5)).equals("0")) {
            isTriggerExchange = false;
        } else {
            isTriggerExchange = true;
        }
    }

    /**
     * Undoes the 200 - value mapping so the raw device value is uploaded: a max of 170 goes back
     * as 30. Lists are set only for triggers the menu reports, and swap only when both exist. With
     * neither, an empty bean is still stored.
     */
    private void triggerToJson() {
        L_trigger_list.clear();
        R_trigger_list.clear();
        L_trigger_list.add(trigger_left_min_pro);
        L_trigger_list.add(trigger_max_progress - trigger_left_max_pro);
        L_trigger_list.add(trigger_left_second_x);
        L_trigger_list.add(trigger_left_second_y);
        L_trigger_list.add(trigger_left_third_x);
        L_trigger_list.add(trigger_left_third_y);

        R_trigger_list.add(trigger_right_min_pro);
        R_trigger_list.add(trigger_max_progress - trigger_right_max_pro);
        R_trigger_list.add(trigger_right_second_x);
        R_trigger_list.add(trigger_right_second_y);
        R_trigger_list.add(trigger_right_third_x);
        R_trigger_list.add(trigger_right_third_y);
        HostUpCloudBean.TriggerBean trggBean = new HostUpCloudBean.TriggerBean();
        if (triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_L(L_trigger_list);
            trggBean.setTrigger_R(R_trigger_list);
            trggBean.setTrigger_swap(isTriggerExchange ? 1 : 0);
        } else if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_L(L_trigger_list);
        } else if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_R(R_trigger_list);
        }
        hostUpCloudBean.setTrigger(trggBean);
    }

    /**
     * Back to -1 so the next packet is treated as the first of a new buffer.
     */
    private void clearAllkeysData() {
        allkeysReceiveCount = -1;
        allkeysPos = 0;
        allkeysByteLen = 0;
        hasReceiveAllkeysByte = 0;
        allKeydataList.clear();
    }

    /**
     * Packets build one buffer. The first packet carries the total length in temp[0]. Its received
     * count excludes only temp[0], but data is copied from temp[2] on. A 15-value first packet
     * counts 14 bytes and adds 13 values. allkeysReceiveCount is not reset here, so
     * clearAllkeysData must run before another read, or later packets are treated as
     * continuations.
     */
    @Override
    public void onDeviceHostAllKeys(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        allkeysReceiveCount++;
        if (allkeysReceiveCount == 0) {
            gamePadAllKeysList.clear();
            allKeydataList.clear();
            allkeysByteLen = temp[0];
            hasReceiveAllkeysByte = temp.length - 1;
            for (int i = 2; i < temp.length; i++) {
                allKeydataList.add(temp[i]);
            }
        } else {
            hasReceiveAllkeysByte += temp.length;
            for (int i = 0; i < temp.length; i++) {
                allKeydataList.add(temp[i]);
            }
        }
        for (int i = 0; i < (allkeysByteLen / 15); i++) {//有多少份
            allkeysPos++;
            ZXBTHelper.getInstance().getGamepadAllKeys(allkeysPos, 2);
        }
        // Decoding runs once the byte count reaches the declared length. A value with the high bit
        // clear is a key. A run value adds (low 7 bits - 1) keys, each one more than the last.
        // [0x05, 0x83] decodes to 5, 6, 7. A run value must follow a plain one, since get(size -
        // 1) on an empty list throws.
        if (hasReceiveAllkeysByte >= allkeysByteLen) {
            while (allKeydataList.size() > 0) {
                String hexString0 = StringUtil.binaryString(allKeydataList.get(0));
                if (String.valueOf(hexString0.charAt(0)).equals("0")) {
                    gamePadAllKeysList.add(allKeydataList.get(0));
                    allKeydataList.remove(0);
                } else {
                    // high bit set: low 7 bits give how many consecutive values follow the previous one
                    int repeate = allKeydataList.get(0) & 0x7f;
                    for (int k = 0; k < repeate - 1; k++) {
                        gamePadAllKeysList.add(gamePadAllKeysList.get(gamePadAllKeysList.size() - 1) + 1);
                    }
                    allKeydataList.remove(0);
                    continue;
                }
            }
        }
    }

    private void enterHostGlideActivity() {
        startActivity(new Intent(this, HostGlideActivity.class));
    }

    /**
     * Runs on the UI thread because it builds views. readCurrentMenuPos goes back to -1 so reading
     * restarts from the first function. With enterType 0 the first page is shown instead of
     * reading on. The guide opens once, 1000 ms later, and the pref is then set to 1 so it does
     * not open again.
     */
    @Override
    public void onDeviceMenu(int[] temp) {
        ZXBTHelper.getInstance().hostPositionType = 8;//写设置
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMenu(temp);
                if (!isOnlySupportOta) {
                    readCurrentMenuPos = -1;
                    if (enterType == 0) {
                        initMenuChildPositionView(0);
                    } else {
                        readNextFunction();
                    }
                    int gilde = Prefs.getInstance().getInt("firstEnterHelpGilde", 0);
                    if (gilde == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enterHostGlideActivity();
                                Prefs.getInstance().saveInt("firstEnterHelpGilde", 1);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Same length-prefixed, run-length format as onDeviceHostAllKeys. Here temp[1] also sets
     * changekeyCount. The extra segment requests (length / 15 of them, mode 3) go out only on the
     * first packet.
     */
    @Override
    public void onChangeKeyOld(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        oldchangeKeysReceiveCount++;
        if (oldchangeKeysReceiveCount == 0) {
            changekeyCount = temp[1];
            clearChangeKeyData();
            keydataList.clear();
            oldchangekeysByteLen = temp[0];
            hasReceiveoldchangekeysByte = temp.length - 1;
            for (int i = 2; i < temp.length; i++) {
                keydataList.add(temp[i]);
            }
            //有多少份
            for (int i = 0; i < (oldchangekeysByteLen / 15); i++) {
                oldchangekeysPos++;
                ZXBTHelper.getInstance().getHostChangeKeySupport(oldchangekeysPos, 3);
            }
        } else {
            hasReceiveoldchangekeysByte += temp.length;
            for (int i = 0; i < temp.length; i++) {
                keydataList.add(temp[i]);
            }
        }
        if (hasReceiveoldchangekeysByte >= oldchangekeysByteLen) {
            while (keydataList.size() > 0) {
                String hexString0 = StringUtil.binaryString(keydataList.get(0));
                if (String.valueOf(hexString0.charAt(0)).equals("0")) {
                    oldChangeKeyList.add(keydataList.get(0));
                    keydataList.remove(0);
                } else {
                    // high bit set: low 7 bits give how many consecutive values follow the previous one
                    int repeate = keydataList.get(0) & 0x7f;
                    for (int k = 0; k < repeate - 1; k++) {
                        oldChangeKeyList.add(oldChangeKeyList.get(oldChangeKeyList.size() - 1) + 1);
                    }
                    keydataList.remove(0);
                    continue;
                }
            }
            // Reset so the next read starts as a first packet, then the new key list is requested
            // from position 0.
            oldchangeKeysReceiveCount = -1;
            ZXBTHelper.getInstance().getChangeKeyNewList(0);
        }
    }

    /**
     * Maps a menu position (1 to 15) to its read counters. Nonzero means it was read in either the
     * display or the upload pass. Positions 4 and 6 test the same four counters, so reading motor
     * or other satisfies both. Unknown positions return -1.
     */
    private int currentFunctionHasRead(int readPosition) {
        int allHasRead = -1;
        if (readPosition == 1) {//键值
            allHasRead = hasReadChangeCount | uploadingHasReadChangeCount;
        } else if (readPosition == 2) {
            allHasRead = hasReadRockCount | uploadingHasReadRockCount;
        } else if (readPosition == 3) {
            allHasRead = hasReadTriggerCount | uploadingHasReadTriggerCount;
        } else if (readPosition == 4) {//马达
            allHasRead = hasReadMotorCount | hasReadOtherCount | uploadingHasReadMotorCount | uploadingHasReadOtherCount;
        } else if (readPosition == 5) {
            allHasRead = hasReadToobleCount | uploadingHasReadToobleCount;
        } else if (readPosition == 6) {//其他
            allHasRead = hasReadMotorCount | hasReadOtherCount | uploadingHasReadMotorCount | uploadingHasReadOtherCount;
        } else if (readPosition == 7) {//灯
            allHasRead = hasReadLightingCount | uploadingHasReadLightingCount;
        } else if (readPosition == 8) {//宏
            allHasRead = hasReadMacroCount | uploadingHasReadMacro_0_Count;
        } else if (readPosition == 9) {
            allHasRead = hasReadMacro_1_Count | hasReadMacro_1_Count;
        } else if (readPosition == 10) {
            allHasRead = hasReadMacro_2_Count | hasReadMacro_2_Count;
        } else if (readPosition == 11) {
            allHasRead = hasReadMacro_3_Count | hasReadMacro_3_Count;
        } else if (readPosition == 12) {
            allHasRead = hasReadMacro_4_Count | hasReadMacro_4_Count;
        } else if (readPosition == 13) {
            allHasRead = hasReadMacro_5_Count | hasReadMacro_5_Count;
        } else if (readPosition == 14) {
            allHasRead = hasReadMacro_L_Count | hasReadMacro_L_Count;
        } else if (readPosition == 15) {
            allHasRead = hasReadMacro_R_Count | hasReadMacro_R_Count;
        }
        return allHasRead;
    }

    /**
     * macro_0_8 is set before switching so it matches the macro being read.
     */
    private void readNextMacro(int macro_pos) {
        macro_0_8 = macro_pos;
        switchMacro(macro_0_8);
    }

    /**
     * Built only once, and the seek bar range set with it: 4095 * 5 = 20475.
     */
    private void initHostMacroAdapter() {
        if (hostMacroAdapter == null) {
            hostMacroAdapter = new HostMacroAdapter(macrolist, this, macro_record_img);
            int maxProgress = 4095 * 5;
            macro_xunhuan_jiange_seekbar.setMax(maxProgress);
        }
    }

    private void clearUploadOverTimeCount() {
        UploadReadChangeKeyOverTimeCount = 0;
        UploadReadRockOverTimeCount = 0;
        UploadReadTriggerOverTimeCount = 0;
        UploadReadMotorOverTimeCount = 0;
        UploadReadToobelOverTimeCount = 0;
        UploadReadOtherOverTimeCount = 0;
        UploadReadLightOverTimeCount = 0;
        UploadReadMacro_0_OverTimeCount = 0;
        UploadReadMacro_1_OverTimeCount = 0;
        UploadReadMacro_2_OverTimeCount = 0;
        UploadReadMacro_3_OverTimeCount = 0;
        UploadReadMacro_4_OverTimeCount = 0;
        UploadReadMacro_5_OverTimeCount = 0;
        UploadReadMacro_6_OverTimeCount = 0;
        UploadReadMacro_7_OverTimeCount = 0;
    }

    /**
     * Once the given count reaches maxUpOverTimeCounts (5), the retry runnable is removed, the
     * upload ends and its window closes. Otherwise only the first function with no upload read yet
     * gets its timeout counter raised, in read order.
     */
    private void uploadReadAllOverTime(int currentHasReadFunction) {
        if (currentHasReadFunction >= maxUpOverTimeCounts) {
            if (handler != null && readAllRunable != null) {
                handler.removeCallbacks(readAllRunable);
            }
            isUploadCloud = false;
            dissUploadWindow();
        } else {//没超过最大超时
            if (uploadingHasReadChangeCount == 0) {
                UploadReadChangeKeyOverTimeCount++;
            } else if (uploadingHasReadRockCount == 0) {
                UploadReadRockOverTimeCount++;
            } else if (uploadingHasReadTriggerCount == 0) {
                UploadReadTriggerOverTimeCount++;
            } else if (uploadingHasReadMotorCount == 0) {
                UploadReadMotorOverTimeCount++;
            } else if (uploadingHasReadToobleCount == 0) {
                UploadReadToobelOverTimeCount++;
            } else if (uploadingHasReadOtherCount == 0) {
                UploadReadOtherOverTimeCount++;
            } else if (uploadingHasReadLightingCount == 0) {
                UploadReadLightOverTimeCount++;
            } else if (uploadingHasReadMacro_0_Count == 0) {
                UploadReadMacro_0_OverTimeCount++;
            } else if (hasReadMacro_1_Count == 0) {
                UploadReadMacro_1_OverTimeCount++;
            } else if (hasReadMacro_2_Count == 0) {
                UploadReadMacro_2_OverTimeCount++;
            } else if (hasReadMacro_3_Count == 0) {
                UploadReadMacro_3_OverTimeCount++;
            } else if (hasReadMacro_4_Count == 0) {
                UploadReadMacro_4_OverTimeCount++;
            } else if (hasReadMacro_5_Count == 0) {
                UploadReadMacro_5_OverTimeCount++;
            } else if (hasReadMacro_L_Count == 0) {
                UploadReadMacro_6_OverTimeCount++;
            } else if (hasReadMacro_R_Count == 0) {
                UploadReadMacro_7_OverTimeCount++;
            }
        }
    }

    /**
     * Any pending timeout is removed before posting, so at most one is queued. It fires after
     * uploadSendOverTime (10000 ms), and only while the upload goes on.
     */
    private void readAllMenuOverTime() {
        if (handler != null) {
            if (readAllRunable != null) {
                handler.removeCallbacks(readAllRunable);
            }
        }
        if (isUploadCloud) {
            handler.postDelayed(readAllRunable, uploadSendOverTime);
        }
    }

    /**
     * Every upload read sets hostPositionType to 7 and calls intSetMode1 before its query. The
     * change key read starts at segment 0 with mode 3, the same call onChangeKeyOld uses for later
     * segments.
     */
    private void sendUploadChangeKey() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostChangeKeySupport(0, 3);//键值
    }

    private void sendUploadRock() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostRock(0);
    }

    private void sendUploadTrigger() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostTrigger(0);
    }

    private void sendUploadMotor() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMotor(0, 102);
    }


//------------------------------------------------------------------------------------------------


    private void sendUploadTooble() {//获取连击数据
        // Every read request first sets hostPositionType to 7 and calls intSetMode1, then sends
        // the request itself.
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostToobleSupport(0, 0x04);
    }


    private void sendUploadOther() {//获取其他数据
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMotor(0, 103);
    }


    /**
     * 发灯光
     */


    private void sendUploadLight() {//获取灯光数据
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostLighting(0, 103);
    }


    /**
     * 发宏1
     */

    private void sendUploadMacro_0() {
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMacroSupport(0, 0x05);
    }

    /**
     * 发宏2
     */


    private void sendUploadMacro_1() {
        readNextMacro(1);
    }


    /**
     * 发宏3
     */

    private void sendUploadMacro_2() {
        readNextMacro(2);
    }


    /**
     * 发宏4
     */


    private void sendUploadMacro_3() {
        readNextMacro(3);
    }

    /**
     * 宏5
     */


    private void sendUploadMacro_4() {
        readNextMacro(4);
    }

    /**
     * 宏6
     */


    private void sendUploadMacro_5() {
        readNextMacro(5);
    }


    /**
     * 宏7
     */


    private void sendUploadMacro_6() {
        readNextMacro(6);
    }


    /**
     * 宏8
     */


    private void sendUploadMacro_7() {
        readNextMacro(7);
    }




    /**
     * 读取下一个功能
     */


    private void readNextFunction() {//下一个功能条件：
        // The chain only advances while isUploadCloud is true. Once it is false, every later call
        // returns at once and nothing more is requested.
        if (!isUploadCloud) return;

        // readCurrentMenuPos starts at -1, so the first call handles position 0 (change key).
        // Positions 7 to 14 are macros 1 to 8.
        readCurrentMenuPos++;


        Log.d("zzzzbv", "readCurrentMenuPos=" + readCurrentMenuPos + "  菜单长度=" + menuBeanList.size() + "  currentFunctionHasRead(readCurrentMenuPos+1)=" + currentFunctionHasRead(readCurrentMenuPos + 1));


        // currentFunctionHasRead is asked about readCurrentMenuPos + 1, one ahead of the position
        // handled here. It returns 0 when that function still has to be read and 1 when it was
        // already read and is skipped. Any other value ends the chain and builds the JSON.
        if (currentFunctionHasRead(readCurrentMenuPos + 1) == 0) {//表示该功能未被读取，去模拟执行一次该功能的手动点击

            Log.d("zzzzbv", "模拟执行手动点击");

            if (readCurrentMenuPos == 0) {

                if (changeKeyMenuBean.isHasChangeKey()) {
                    Log.d("zzzzbv", "发改键");
                    sendUploadChangeKey();
                    // The timeout value is set before readAllMenuOverTime is called. It is 5000
                    // for ordinary functions and 8000 for macros, and the field starts at 10000.
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    // A function the device lacks is skipped by recursing straight away, without
                    // sending a request or arming a timeout.
                    this.readNextFunction();
                }

            } else if (readCurrentMenuPos == 1) {
                if (rockMenuBean.isHas3DRock()) {
                    Log.d("zzzzbv", "发摇杆");
                    sendUploadRock();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }

            } else if (readCurrentMenuPos == 2) {
                if (triggerMenuBean.isHasTrigger()) {
                    Log.d("zzzzbv", "发扳机");
                    sendUploadTrigger();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 3) {

                Log.d("zzzzbv", "发马达");
                // Motor here and other data at position 5 are always requested; no menu flag is
                // checked for them.
                sendUploadMotor();
                uploadSendOverTime = 5000;
                readAllMenuOverTime();

            } else if (readCurrentMenuPos == 4) {

                if (toobleMenuBean.isHasTooble()) {
                    Log.d("zzzzbv", "发连击");
                    sendUploadTooble();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 5) {

                Log.d("zzzzbv", "发其他");
                sendUploadOther();
                uploadSendOverTime = 5000;
                readAllMenuOverTime();

            } else if (readCurrentMenuPos == 6) {

                if (lightingMenuBean.isHasLighting()) {
                    Log.d("zzzzbv", "发灯光");
                    // The seekbar ranges are set before the request: 0x00ff is 255 and 0x0800 is
                    // 2048.
                    lighting_light_seekbar.setMax(0x00ff);
                    lighting_speed_seekbar.setMax(0x0800);
                    sendUploadLight();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 7) {

                initHostMacroAdapter();

                // The first macro is read whenever the controller has macros, and uses
                // getHostMacroSupport instead of readNextMacro(0).
                if (macroMenuBean.isHasMacro()) {
                    Log.d("zzzzbv", "发宏1");
                    macro_0_8 = macroPosList.get(0);
                    sendUploadMacro_0();
                    uploadSendOverTime = 8000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }

            } else if (readCurrentMenuPos == 8) {


                // initHostMacroAdapter runs on every macro position, whether or not that macro is
                // then read.
                initHostMacroAdapter();

                if (macroMenuBean.isHasMacro_2()) {

                    Log.d("zzzzbv", "发宏2");
                    // Macros 2 to 8 map to readNextMacro(1) to readNextMacro(7), each only when
                    // its isHasMacro_N flag is set.
                    readNextMacro(1);
                    uploadSendOverTime = 8000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }


            } else if (readCurrentMenuPos == 9) {

                initHostMacroAdapter();

                if (macroMenuBean.isHasMacro_3()) {

                    Log.d("zzzzbv", "发宏3");
                    readNextMacro(2);
                    uploadSendOverTime = 8000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            }


            else if (readCurrentMenuPos == 10) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_4()) {

                        Log.d("zzzzbv", "发宏4");
                        readNextMacro(3);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 11) {
                        initHostMacroAdapter();

                        if (macroMenuBean.isHasMacro_5()) {

                            Log.d("zzzzbv", "发宏5");
                            readNextMacro(4);
                            uploadSendOverTime = 8000;
                            readAllMenuOverTime();
                        } else {
                            this.readNextFunction();
                        }
                    } else if (readCurrentMenuPos == 12) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_6()) {

                        Log.d("zzzzbv", "发宏6");
                        readNextMacro(5);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 13) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_7()) {

                        Log.d("zzzzbv", "发宏L");
                        readNextMacro(6);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 14) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_8()) {

                        Log.d("zzzzbv", "发宏R");
                        readNextMacro(7);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                }

            } else if (currentFunctionHasRead(readCurrentMenuPos + 1) == 1) {//该功能已被读取,读取当前功能的下一个功能的状态
                try {
                    this.readNextFunction();
                } catch (Throwable throwable) {
                    throw throwable;
                }

            } else {//全部读取完毕
                // Only the UI work is posted with runOnUiThread. The rest of this branch carries
                // on in the calling thread without waiting for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //----收尾工作
                        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
                            hostMacroAdapter.isUploading = false;
                        }
                    }
                });


                //----转换为json-----
                if (handler != null && readAllRunable != null) {
                    // Cancelling readAllRunable keeps a pending timeout from firing after every
                    // function has been read.
                    handler.removeCallbacks(readAllRunable);
                }
                // Only functions the device has are converted. Motor is converted unconditionally,
                // matching its unconditional read.
                if (changeKeyMenuBean.isHasChangeKey()) {
                    changekeyToJson();
                }
                if (rockMenuBean.isHas3DRock()) {
                    rockTojson();
                }
                if (triggerMenuBean.isHasTrigger()) {
                    triggerToJson();
                }
                motorToJson();
                if (toobleMenuBean.isHasTooble()) {
                    toobleToJson();
                }
                if (lightingMenuBean.isHasLighting()) {
                    lightingToJson();
                }
                if (macroMenuBean.isHasMacro()) {
                    macroToJson();
                }

                // enterType 0 packs and uploads the result. Any other value writes the read data
                // back into this screen and ends the read mode here.
                if (enterType == 0) {
                    saveCloud();
                } else {
                    isUploadCloud = false;
                    dissUploadWindow();


                    //匹配数据回显
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // matchAllData runs before initMenuChildPositionView so the refreshed
                            // menu shows the matched values.
                            matchAllData();
                            //刷新当前菜单内容
                            initMenuChildPositionView(selectPosition);
                        }
                    });

                }


                Log.d("zzzzbv3", "转换后json为=" + new Gson().toJson(hostUpCloudBean));

                // restoreYouxianji runs on both paths, after the JSON has been built.
                restoreYouxianji();
            }

    }

    /**
     * Copies the values of localhostUpCloudBean into this screen's fields and lists, only for
     * functions the device has; motor is always matched. A null array from a ToolBean match leaves
     * the current fields as they were.
     */
    private void matchAllData() {
        //----开始匹配新数据到页面
        if (changeKeyMenuBean.isHasChangeKey()) {
            ToolBean.getInstance().matchChangekeyData(oldChangeKeyList, newChangeKeyList,
                    localhostUpCloudBean.getChangekey().getoldKey(), localhostUpCloudBean.getChangekey().getNewKey(), changeKeyBeanArrayList);
        }
        if (rockMenuBean.isHas3DRock()) {
            int[] resultRockVal = ToolBean.getInstance().matchRockData(rock_max_progress, rock_left_min_pro, rock_left_max_pro, rock_left_second_x, rock_left_second_y,
                    rock_left_third_x, rock_left_third_y, rock_left_x_fanxiang, rock_left_y_fanxiang, rock_right_min_pro,
                    rock_right_max_pro, rock_right_second_x, rock_right_second_y, rock_right_third_x, rock_right_third_y,
                    rock_right_x_fanxiang, rock_right_y_fanxiang, rock_jiaohuan, localhostUpCloudBean.getRock(), rowRocktemp, rockMenuBean);
            // Rock result layout: 0 to 5 are the left min, max, second and third points; 6 and 7
            // the left x and y fanxiang flags; 8 to 15 the same for the right side; 16 is
            // rock_jiaohuan. Flags are true only for 1.
            if (resultRockVal != null) {
                rock_left_min_pro = resultRockVal[0];
                rock_left_max_pro = resultRockVal[1];
                rock_left_second_x = resultRockVal[2];
                rock_left_second_y = resultRockVal[3];
                rock_left_third_x = resultRockVal[4];
                rock_left_third_y = resultRockVal[5];
                rock_left_x_fanxiang = resultRockVal[6] == 1;
                rock_left_y_fanxiang = resultRockVal[7] == 1;
                rock_right_min_pro = resultRockVal[8];
                rock_right_max_pro = resultRockVal[9];
                rock_right_second_x = resultRockVal[10];
                rock_right_second_y = resultRockVal[11];
                rock_right_third_x = resultRockVal[12];
                rock_right_third_y = resultRockVal[13];
                rock_right_x_fanxiang = resultRockVal[14] == 1;
                rock_right_y_fanxiang = resultRockVal[15] == 1;
                rock_jiaohuan = resultRockVal[16] == 1;
            }
        }
        if (triggerMenuBean.isHasTrigger()) {
            int[] resultTriggerVal = ToolBean.getInstance().matchTriggerData(trigger_max_progress, trigger_left_min_pro, trigger_left_max_pro, trigger_left_second_x, trigger_left_second_y,
                    trigger_left_third_x, trigger_left_third_y, trigger_right_min_pro, trigger_right_max_pro, trigger_right_second_x,
                    trigger_right_second_y, trigger_right_third_x, trigger_right_third_y, isTriggerExchange, localhostUpCloudBean.getTrigger(), rowTriggertemp, triggerMenuBean);
            // Trigger result layout: 0 to 5 are the left side, 6 to 11 the right side, and 12 is
            // isTriggerExchange, true only for 1.
            if (resultTriggerVal != null) {
                trigger_left_min_pro = resultTriggerVal[0];
                trigger_left_max_pro = resultTriggerVal[1];
                trigger_left_second_x = resultTriggerVal[2];
                trigger_left_second_y = resultTriggerVal[3];
                trigger_left_third_x = resultTriggerVal[4];
                trigger_left_third_y = resultTriggerVal[5];
                trigger_right_min_pro = resultTriggerVal[6];
                trigger_right_max_pro = resultTriggerVal[7];
                trigger_right_second_x = resultTriggerVal[8];
                trigger_right_second_y = resultTriggerVal[9];
                trigger_right_third_x = resultTriggerVal[10];
                trigger_right_third_y = resultTriggerVal[11];
                isTriggerExchange = resultTriggerVal[12] == 1;
            }
        }
        int[] resultMotor = ToolBean.getInstance().matchMotorData(motor_value_1, motor_value_2, motor_value_3, motor_value_4, otherMotor1,
                otherMotor2, otherMotor3, otherMotor4, closeTimeData5, closeTimeData6, closeTimeData7, closeTimeData8,
                localhostUpCloudBean.getMoter(), motorAndOtherTemp, motorMenuBean);
        if (resultMotor != null) {
            motor_value_1 = resultMotor[0];
            motor_value_2 = resultMotor[1];
            motor_value_3 = resultMotor[2];
            motor_value_4 = resultMotor[3];
            otherMotor1 = resultMotor[4];
            otherMotor2 = resultMotor[5];
            otherMotor3 = resultMotor[6];
            otherMotor4 = resultMotor[7];
            closeTimeData5 = resultMotor[8];
            closeTimeData6 = resultMotor[9];
            closeTimeData7 = resultMotor[10];
            closeTimeData8 = resultMotor[11];
            // Motor values are percentages scaled to 0 to 255 with truncation. For example, 50
            // gives (int) 127.5 = 127 and 100 gives 255. Slot 0 of motorAndOtherTemp is left
            // unchanged, and slots 5 to 8 take the close-time values unscaled.
            motorAndOtherTemp[1] = (int) (motor_value_1 * 255.0 / 100.0);
            motorAndOtherTemp[2] = (int) (motor_value_2 * 255.0 / 100.0);
            motorAndOtherTemp[3] = (int) (motor_value_3 * 255.0 / 100.0);
            motorAndOtherTemp[4] = (int) (motor_value_4 * 255.0 / 100.0);
            motorAndOtherTemp[5] = closeTimeData5;
            motorAndOtherTemp[6] = closeTimeData6;
            motorAndOtherTemp[7] = closeTimeData7;
            motorAndOtherTemp[8] = closeTimeData8;
        }
        if (lightingMenuBean.isHasLighting()) {
            ToolBean.getInstance().lightMatchData(localhostUpCloudBean.getLight(), lightingMenuBean);
        }
        if (toobleMenuBean.isHasTooble()) {
            ToolBean.getInstance().matchToobleData(localhostUpCloudBean.getTooble(), originalToobleTemp, toobleKeyBeanArrayList, toobleHandleKeyList, toobleMenuBean);
        }
        if (macroMenuBean.isHasMacro()) {
            ToolBean.getInstance().matchMacro(macroGroupSwitchList, macroCircleTimeGroupList, macroNoList, macroVerticalItemCount, localhostUpCloudBean.getMacro(),
                    macroMenuBean, macrolist);
        }
    }


    /**
     * Delivered on the main thread by EventBus. The upload window is dismissed on success and
     * failure alike. Only code 0 counts as success and shows the share code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(UpHostZipSuccessEvent upZipSuccessEvent) {

        dissUploadWindow();
        if (upZipSuccessEvent.getCode() == 0) {
            ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_code_is) + upZipSuccessEvent.getShareCode());
        } else {
            ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_cloud_error));
        }
    }




    /**
     * 保存到云端
     */

    private void saveCloud() {

        //创建文件并获得名称
        time_directory = System.currentTimeMillis();

        //写入hostUpCLoudBean到文件夹
        ComposeByte.hostUpCloudBeanToTxt(hostUpCloudBean, time_directory);

        //获得壳的图并创建到该文件中
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resList.get(selectPo));
        // The icon goes into the same time_directory folder that hostUpCloudBeanToTxt wrote, so it
        // is written before compressing and ends up inside the zip. The millisecond timestamp
        // names the data folder, the zip folder and the zip file alike.
        String filePath = Config.CLOUDTOTALDATA + time_directory + "/icon.png";
        FileUtils.saveIconToPath(bitmap, filePath);

        // File.mkdir creates only the last folder level; it does not create Config.CLOUDZIP if
        // that is missing.
        File f = new File(Config.CLOUDZIP + time_directory);
        if (!f.exists())//判断文件夹是否存在
            f.mkdir();

        //写入文件夹到压缩包
        CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA + time_directory, Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", Config.ENCRYPTION);


        // The upload is posted to handler rather than called directly, so it runs as a later
        // message on the handler's thread after saveCloud has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //上传云端
                ToolBean.getInstance().upZip(Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", HostActivity.this, time_directory);
            }
        });


    }

    /**
     * Views may only be changed on the UI thread. 8 is GONE and 0 is VISIBLE.
     */
    private void updateChangeUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostActivity.this.loadfinish_bg_rl.setVisibility(8);
                HostActivity.this.bottom_rl.setVisibility(0);
                HostActivity.this.dissLoadingWindow();
                HostActivity.this.changeKeyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A 0 in the new list means the key is unchanged, so the old key at the same index is used.
     * Both lists must be the same length. Keys are shown two per bean, so 5 keys give 2 full beans
     * plus one bean whose second pair is -1, -1.
     */
    private void updateChangeKeyView() {
        for (int i = 0; i < this.newChangeKeyList.size(); i++) {
            if (this.newChangeKeyList.get(i).intValue() == 0) {
                this.newChangeKeyList.set(i, this.oldChangeKeyList.get(i));
            }
        }
        for (int i2 = 0; i2 < this.oldChangeKeyList.size() / 2; i2++) {
            this.changeKeyBeanArrayList.add(new ChangeKeyBean(this.oldChangeKeyList.get(i2 * 2).intValue(), this.newChangeKeyList.get(i2 * 2).intValue(), this.oldChangeKeyList.get((i2 * 2) + 1).intValue(), this.newChangeKeyList.get((i2 * 2) + 1).intValue()));
        }
        if (this.oldChangeKeyList.size() % 2 != 0) {
            this.changeKeyBeanArrayList.add(new ChangeKeyBean(this.oldChangeKeyList.get(this.oldChangeKeyList.size() - 1).intValue(), this.newChangeKeyList.get(this.oldChangeKeyList.size() - 1).intValue(), -1, -1));
        }
        // Keeps a copy of the mapping after the zero substitution.
        this.raw_newChangeKeyList.clear();
        this.raw_newChangeKeyList.addAll(this.newChangeKeyList);
        // During a cloud upload the UI is left alone and only the upload counter advances.
        if (!this.isUploadCloud) {
            updateChangeUI();
            this.hasReadChangeCount++;
        } else {
            this.uploadingHasReadChangeCount++;
        }
        readNextFunction();
    }

    private void changekeyToJson() {
        HostUpCloudBean.ChangekeyBean changekeyBean = new HostUpCloudBean.ChangekeyBean();
        changekeyBean.setOldKey(this.oldChangeKeyList);
        changekeyBean.setNewKey(this.newChangeKeyList);
        this.hostUpCloudBean.setChangekey(changekeyBean);
    }

    @Override
    public void onChangeKeyNewList(int[] temp) {
        // A null or empty packet is ignored. A zero first byte counts as the empty case only
        // before any packet has been taken (count still -1), so later packets may start with 0.
        if (temp == null || temp.length <= 0 || (temp[0] == 0 && this.newchangeKeysReceiveCount < 0)) {
            // A single zero byte means no remapped keys: every key maps to itself
            if (temp != null && temp.length == 1) {
                if (temp[0] == 0) {
                    for (int i2 = 0; i2 < this.oldChangeKeyList.size(); i2++) {
                        this.newChangeKeyList.add(this.oldChangeKeyList.get(i2));
                    }
                    updateChangeKeyView();
                    return;
                }
                return;
            }
            return;
        }
        // The receive count starts at -1, so the first real packet makes it 0 and is read as the
        // header packet.
        int i3 = this.newchangeKeysReceiveCount + 1;
        this.newchangeKeysReceiveCount = i3;
        if (i3 == 0) {
            this.newChangeKeyList.clear();
            this.newchangekeysByteLen = temp[0];
            // The first packet's byte 0 is the total length, so it is not counted as received
            // data.
            this.hasReceivenewchangekeysByte = temp.length - 1;
            for (int i4 = 1; i4 < temp.length; i4++) {
                this.newChangeKeyList.add(Integer.valueOf(temp[i4]));
            }
            // One extra request per 15 bytes of declared length. For a length of 40 that is 40 /
            // 15 = 2 more reads. The position keeps counting up from its previous value and is not
            // reset here.
            int i5 = this.newchangekeysByteLen / 15;
            for (int i6 = 0; i6 < i5; i6++) {
                int i7 = this.newchangekeysPos + 1;
                this.newchangekeysPos = i7;
                ZXBTHelper.getInstance().getChangeKeyNewList(i7);
            }
        } else {
            this.hasReceivenewchangekeysByte += temp.length;
            for (int i8 = 0; i8 < temp.length; i8++) {
                this.newChangeKeyList.add(Integer.valueOf(temp[i8]));
            }
        }
        // Uses >= so a final packet that overshoots the declared length still completes the read.
        if (this.hasReceivenewchangekeysByte >= this.newchangekeysByteLen) {
            updateChangeKeyView();
        }
    }

    @Override
    public void onDeviceToobleAllData(int[] temp) {
        // Needs at least 14 bytes. Shorter or null data is ignored.
        if (temp != null && temp.length >= 14) {
            this.originalToobleTemp = (int[]) temp.clone();
            // Byte 1 times 10 is turned into a seekbar progress and stored with +1. toobleToJson
            // subtracts the 1 again before converting back to time.
            this.tooble_seekbar_progress = ToobleUtil.byTimeToProgress(temp[1] * 10) + 1;
            // Reversing puts the last binary digit first, so character i belongs to key i within
            // its group of 8. Bytes 4-6 and 7-9 each cover keys 0-23, and every string must reach
            // the index a key needs.
            String reverse = new StringBuilder(StringUtil.binaryString(temp[4])).reverse().toString();
            String reverse2 = new StringBuilder(StringUtil.binaryString(temp[5])).reverse().toString();
            String reverse3 = new StringBuilder(StringUtil.binaryString(temp[6])).reverse().toString();
            String reverse4 = new StringBuilder(StringUtil.binaryString(temp[7])).reverse().toString();
            String reverse5 = new StringBuilder(StringUtil.binaryString(temp[8])).reverse().toString();
            String reverse6 = new StringBuilder(StringUtil.binaryString(temp[9])).reverse().toString();
            this.toobleMenuBean.setTooble_data0_len(temp[0]);
            this.toobleMenuBean.setTooble_data1_speed(temp[1]);
            this.toobleMenuBean.setTooble_data2_global1_key1(temp[2]);
            this.toobleMenuBean.setTooble_data3_global2_key2(temp[3]);
            this.toobleMenuBean.setTooble_data4(temp[4]);
            this.toobleMenuBean.setTooble_data5(temp[5]);
            this.toobleMenuBean.setTooble_data6(temp[6]);
            this.toobleMenuBean.setTooble_data7(temp[7]);
            this.toobleMenuBean.setTooble_data8(temp[8]);
            this.toobleMenuBean.setTooble_data9(temp[9]);
            this.toobleMenuBean.setTooble_data10(temp[10]);
            this.toobleMenuBean.setTooble_data11(temp[11]);
            this.toobleMenuBean.setTooble_data12(temp[12]);
            this.toobleMenuBean.setTooble_data13(temp[13]);
            // Bytes 4-6 hold the "handle" bit flags, 8 keys per byte
            for (int i9 = 0; i9 < this.toobleKeyBeanArrayList.size(); i9++) {
                if (i9 < 8) {
                    if (String.valueOf(reverse.charAt(i9)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                    } else {
                        this.toobleKeyBeanArrayList.get(i9).setTag("none");
                    }
                } else if (i9 >= 8 && i9 < 16) {
                    if (String.valueOf(reverse2.charAt(i9 - 8)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                    } else {
                        this.toobleKeyBeanArrayList.get(i9).setTag("none");
                    }
                } else if (String.valueOf(reverse3.charAt(i9 - 16)).equals("1")) {
                    this.toobleKeyBeanArrayList.get(i9).setTag("handle");
                } else {
                    this.toobleKeyBeanArrayList.get(i9).setTag("none");
                }
            }
            // Bytes 7-9 hold the "auto" bit flags, which override "handle"
            for (int i10 = 0; i10 < this.toobleKeyBeanArrayList.size(); i10++) {
                if (i10 < 8) {
                    if (String.valueOf(reverse4.charAt(i10)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                    }
                } else if (i10 >= 8 && i10 < 16) {
                    if (String.valueOf(reverse5.charAt(i10 - 8)).equals("1")) {
                        this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                    }
                } else if (String.valueOf(reverse6.charAt(i10 - 16)).equals("1")) {
                    this.toobleKeyBeanArrayList.get(i10).setTag("auto");
                }
            }
            // During a cloud upload only the upload counter advances.
            if (!this.isUploadCloud) {
                updateToobleUI(temp);
            } else {
                this.uploadingHasReadToobleCount++;
            }
            readNextFunction();
            // Fresh beans carrying only the tag, so later tag edits on the live list leave this
            // baseline as read from the device.
            this.raw_toobleKeyBeanArrayList.clear();
            for (int i11 = 0; i11 < this.toobleKeyBeanArrayList.size(); i11++) {
                ToobleKeyBean toobleKeyBean = new ToobleKeyBean();
                toobleKeyBean.setTag(this.toobleKeyBeanArrayList.get(i11).getTag());
                this.raw_toobleKeyBeanArrayList.add(toobleKeyBean);
            }
        }
    }

    @Override
    public void onDeviceTooble(int[] temp) {
        // Turbo support arrives in chunks. The first packet's byte 0 is the total length, and the
        // rest of every packet is gathered in turboTempList.
        int i = this.toobleReceiveCount + 1;
        this.toobleReceiveCount = i;
        if (i == 0) {
            this.toobleHandleKeyList.clear();
            this.toobleAutoKeyList.clear();
            this.turboTempList.clear();
            this.toobleByteLen = temp[0];
            for (int i2 = 1; i2 < temp.length; i2++) {
                this.turboTempList.add(Integer.valueOf(temp[i2]));
            }
        } else {
            for (int i3 = 0; i3 < temp.length; i3++) {
                this.turboTempList.add(Integer.valueOf(temp[i3]));
            }
        }
        // Keeps asking for the next position until enough bytes are gathered. Parsing starts only
        // once the whole list is present.
        if (this.turboTempList.size() < this.toobleByteLen) {
            int i4 = this.tooblePos + 1;
            this.tooblePos = i4;
            ZXBTHelper.getInstance().getHostToobleSupport(i4, 4);
            return;
        }
        // Layout: a handle-key count, that many handle entries, one skipped byte, then auto
        // entries. A value of 128+n adds n-1 keys following the previous key, so 5 followed by 131
        // gives 5, 6, 7. A run therefore needs a key before it.
        int intValue = this.turboTempList.get(0).intValue();
        this.turboTempList.remove(0);
        int i5 = 0;
        while (this.turboTempList.size() > 0) {
            if (this.toobleHandleKeyList.size() < intValue) {
                // A value above 128 continues a run of consecutive key numbers from the previous key
                if (this.turboTempList.get(0).intValue() > 128) {
                    int intValue2 = this.turboTempList.get(0).intValue() - 128;
                    for (int i6 = 0; i6 < intValue2 - 1; i6++) {
                        this.toobleHandleKeyList.add(Integer.valueOf(this.toobleHandleKeyList.get(this.toobleHandleKeyList.size() - 1).intValue() + 1));
                    }
                } else {
                    this.toobleHandleKeyList.add(this.turboTempList.get(0));
                }
            } else {
                i5++;
                if (i5 == 1) {
                    // The first byte after the handle keys is skipped
                    this.turboTempList.remove(0);
                    continue;
                } else if (this.turboTempList.get(0).intValue() > 128) {
                    int intValue3 = this.turboTempList.get(0).intValue() - 128;
                    for (int i7 = 0; i7 < intValue3 - 1; i7++) {
                        this.toobleAutoKeyList.add(Integer.valueOf(this.toobleAutoKeyList.get(this.toobleAutoKeyList.size() - 1).intValue() + 1));
                    }
                } else {
                    this.toobleAutoKeyList.add(this.turboTempList.get(0));
                }
            }
            this.turboTempList.remove(0);
        }
        // Beans are built only from handle keys. An auto key marks support on the handle bean with
        // the same number, and an auto key with no matching handle key gets no bean.
        this.toobleKeyBeanArrayList.clear();
        for (int i8 = 0; i8 < this.toobleHandleKeyList.size(); i8++) {
            ToobleKeyBean toobleKeyBean = new ToobleKeyBean();
            toobleKeyBean.setSupport_handle(true);
            toobleKeyBean.setKey_No(this.toobleHandleKeyList.get(i8).intValue());
            toobleKeyBean.setTag("none");
            this.toobleKeyBeanArrayList.add(toobleKeyBean);
        }
        for (int i9 = 0; i9 < this.toobleAutoKeyList.size(); i9++) {
            for (int i10 = 0; i10 < this.toobleHandleKeyList.size(); i10++) {
                if (this.toobleAutoKeyList.get(i9).equals(this.toobleHandleKeyList.get(i10))) {
                    this.toobleKeyBeanArrayList.get(i10).setSupport_auto(true);
                }
            }
        }
        // Once support is parsed, the full turbo data is requested.
        ZXBTHelper.getInstance().getHostToobleData(0, 200);
    }

    private void updateToobleUI(final int[] temp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostActivity.this.toobleKeyAdapter.notifyDataSetChanged();
                // The seekbar gets the progress without the +1 kept in tooble_seekbar_progress.
                int byTimeToProgress = ToobleUtil.byTimeToProgress(temp[1] * 10);
                HostActivity.this.tooble_speed_seekbar.setProgress(byTimeToProgress);
                HostActivity.this.global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(((HostMenuBean) HostActivity.this.menuBeanList.get(HostActivity.this.hostMenuAdapter.getmPosition())).getTooble_data2_global1_key1()));
                HostActivity.this.global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(((HostMenuBean) HostActivity.this.menuBeanList.get(HostActivity.this.hostMenuAdapter.getmPosition())).getTooble_data3_global2_key2()));
                HostActivity.this.global_switch1_img_No = temp[2];
                HostActivity.this.global_switch2_img_No = temp[3];
                // The binary text of byte 11 followed by that of byte 10 is parsed as one number,
                // times 5, over 1000. A parsed value of 2000 shows 10 s. Integer division makes
                // anything under 200 show 0 s.
                String str = StringUtil.binaryString(temp[11]) + StringUtil.binaryString(temp[10]);
                HostActivity.this.menu_chufatime = (Integer.parseInt(str, 2) * 5) / 1000;
                HostActivity hostActivity = HostActivity.this;
                // Keeps the value as read, apart from later edits.
                hostActivity.raw_menu_chufatime = hostActivity.menu_chufatime;
                HostActivity.this.chufatime_num.setText(HostActivity.this.menu_chufatime + "s");
                HostActivity.this.loadfinish_bg_rl.setVisibility(8);
                HostActivity.this.bottom_rl.setVisibility(0);
                HostActivity.this.dissLoadingWindow();
                HostActivity.this.hasReadToobleCount++;
            }
        });
    }

    /**
     * Tags become state codes: none 0, handle 1, anything else 2. Codes follow the order of
     * toobleKeyBeanArrayList, which matches the handle key list.
     */
    private void toobleToJson() {
        this.tooble_state_list.clear();
        HostUpCloudBean.TurboBean turboBean = new HostUpCloudBean.TurboBean();
        turboBean.setTooble_key(this.toobleHandleKeyList);
        for (int i = 0; i < this.toobleKeyBeanArrayList.size(); i++) {
            if (this.toobleKeyBeanArrayList.get(i).getTag().equals("none")) {
                this.tooble_state_list.add(0);
            } else if (this.toobleKeyBeanArrayList.get(i).getTag().equals("handle")) {
                this.tooble_state_list.add(1);
            } else {
                this.tooble_state_list.add(2);
            }
        }
        turboBean.setState(this.tooble_state_list);
        // Undoes the +1 added when the progress was stored.
        turboBean.setTooble_speed(ToobleUtil.byProgressToTime(this.tooble_seekbar_progress - 1));
        this.hostUpCloudBean.setTooble(turboBean);
    }

    private void updateMacroKeyImg() {
        // The helper gets a copy taken before the pad keys are merged, so it sees every key
        // number.
        this.copyMacroNoList = (ArrayList) this.macroNoList.clone();
        ZXBTHelper.getInstance().setSupporMacroNoList(this.copyMacroNoList);
        ArrayList arrayList = new ArrayList();
        int i = 0;
        // Keys 13-16 (the direction pad) share one image; keep only the first of them
        for (int i2 = 0; i2 < this.macroNoList.size(); i2++) {
            if (this.macroNoList.get(i2).intValue() == 14 || this.macroNoList.get(i2).intValue() == 13 || this.macroNoList.get(i2).intValue() == 16 || this.macroNoList.get(i2).intValue() == 15) {
                arrayList.add(this.macroNoList.get(i2));
            }
        }
        // Only the first pad key found stays in macroNoList. removeAll drops every entry equal to
        // a later pad key.
        if (arrayList.size() > 1) {
            ArrayList arrayList2 = new ArrayList();
            for (int i3 = 1; i3 < arrayList.size(); i3++) {
                arrayList2.add(arrayList.get(i3));
            }
            this.macroNoList.removeAll(arrayList2);
        }
        this.macro_left_rock_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(18, this.macroNoList);
        this.macro_right_rock_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(19, this.macroNoList);
        // After the merge at most one pad key is left, and its position becomes the pad slot.
        if (this.macroNoList.contains(14)) {
            i = 14;
        } else if (this.macroNoList.contains(13)) {
            i = 13;
        } else if (this.macroNoList.contains(16)) {
            i = 16;
        } else if (this.macroNoList.contains(15)) {
            i = 15;
        }
        // With no pad key, macro_udlr_pos keeps its previous value, -1 at first.
        if (i != 0) {
            this.macro_udlr_pos = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(i, this.macroNoList);
        }
        // One more item than the number of keys.
        this.macroVerticalItemCount = this.macroNoList.size() + 1;
        this.hostMacroAdapter.setLeft_right_3d_udlr_pos(this.macro_left_rock_pos, this.macro_right_rock_pos, this.macro_udlr_pos, this.macroVerticalItemCount);
        ZXBTHelper.getInstance().getHostMacroData(this.macroDataPos, this.macro_0_8, 400);
        // Image views are added 100 ms later, one per remaining key, hidden (GONE), and appended
        // to macroimageViews without clearing it first.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i4 = 0; i4 < HostActivity.this.macroNoList.size(); i4++) {
                    ImageView imageView = new ImageView(HostActivity.this);
                    if (((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 14 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 13 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 16 || ((Integer) HostActivity.this.macroNoList.get(i4)).intValue() == 15) {
                        imageView.setImageResource(R.mipmap.macro_up_down_left_right_img);
                    } else {
                        imageView.setImageResource(ButtonUtil.getButtonBigRes(((Integer) HostActivity.this.macroNoList.get(i4)).intValue()));
                    }
                    imageView.setVisibility(8);
                    HostActivity.this.macroimageViews.add(imageView);
                    HostActivity.this.keys_parrent.addView(imageView);
                }
            }
        }, 100L);
    }
    @Override
    public void onDeviceMacroSupport(int[] temp) {
        // macroSupportReceiveCount starts at -1, so the first packet counts as 0. It is set back
        // to -1 when the read ends, so the next read starts over.
        macroSupportReceiveCount++;
        if (macroSupportReceiveCount == 0) {
            macroByteLen = temp[0];//有效宏数据字节
            hasReceiveMacroByte = temp.length - 1;//已读字节数
        }else {
            hasReceiveMacroByte += temp.length;
        }
        List list = new ArrayList();
        if (macroSupportReceiveCount == 0) {//首次读取
            clearMacroData();
            macroNoList.clear();
            // The first packet's key list starts at index 2; later packets start at index 1.
            for(int i=2;i<temp.length;i++){
                list.add(temp[i]);
            }
            while (list.size() > 0) {
                String binaryStr = StringUtil.binaryString((int) list.get(0));
                String firstBit = String.valueOf(binaryStr.charAt(0));
                // A byte whose first binary character is 0 is a key number. Otherwise its low 7
                // bits give the length of a run that continues the previous number, so 3 followed
                // by 0x84 gives 3,4,5,6. A run byte therefore needs at least one plain number
                // before it.
                if (firstBit.equals("0")) {
                    macroNoList.add((Integer) list.get(0));
                    list.remove(0);
                } else {
                    int dept = ((Integer) list.get(0)) & 0x7F;//最高位为1时，低7位为连续键值的个数
                    for (int m = 0; m < dept - 1; m++) {
                        macroNoList.add(macroNoList.get(macroNoList.size() - 1) + 1);
                    }
                    list.remove(0);
                }
            }
            // While fewer bytes have arrived than the header announced, the next page is
            // requested. The key images are updated only when the read ends.
            if (macroByteLen > hasReceiveMacroByte) {//读取不完继续请求
                macroPos++;
                ZXBTHelper.getInstance().getHostMacroSupport(macroPos, 5);
            } else {//读取完了
                macroSupportReceiveCount = -1;
                updateMacroKeyImg();
            }
        }else {
            for (int i = 1; i < temp.length; i++) {
                list.add(temp[i]);
            }
            while (list.size() > 0) {
                String binaryStr = StringUtil.binaryString((int) list.get(0));
                String firstBit = String.valueOf(binaryStr.charAt(0));
                if (firstBit.equals("0")) {
                    macroNoList.add((Integer) list.get(0));
                    list.remove(0);
                } else {
                    int dept = ((Integer) list.get(0)) & 0x7F;//最高位为1时，低7位为连续键值的个数
                    for (int m = 0; m < dept - 1; m++) {
                        macroNoList.add(macroNoList.get(macroNoList.size() - 1) + 1);
                    }
                    list.remove(0);
                }
            }
            if (macroByteLen > hasReceiveMacroByte) {//读取不完继续请求
                macroPos++;
                ZXBTHelper.getInstance().getHostMacroSupport(macroPos, 5);
            } else {//读取完了
                macroSupportReceiveCount = -1;
                updateMacroKeyImg();
            }
        }
    }

    private void clearEachGroupMacro(){
        macroDataReceiveCount = -1;
        macroDataPos = 0;
        hasReceiveMacroDataByte = 0;
        beforStepTemp = null;//清空
    }


    private void switchMacro(int macro_0_8) {
        // A recording in progress is stopped, and its steps are stored under the group that was
        // shown before the switch.
        if (macro_record_img.getTag().equals("pause")) {//当切换时，自动停止正在录制的宏
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            cancleStepTimer();
            pressHost.clear();
            List<HostMacroBean> macrolist0_8 = new ArrayList<>();
            macrolist0_8.addAll(macrolist);//放入当前组的宏里
            macroGroupSwitchList.put(before_macro_0_8, macrolist0_8);
        }
        // A group that is already cached is restored without a device read. Its loop settings must
        // then exist in macroCircleTimeGroupList as well.
        if (macroGroupSwitchList.get(macro_0_8) != null && macroGroupSwitchList.get(macro_0_8).size() > 0) {//之前有没有读取过
            macrolist.clear();
            macrolist.addAll(macroGroupSwitchList.get(macro_0_8));
            hostMacroAdapter.notifyDataSetChanged();
            macro_xunhuan_jiange_seekbar.setProgress(macroCircleTimeGroupList.get(macro_0_8).getMacroCircleTime());
            macro_xunhuan_checkbox.setChecked(macroCircleTimeGroupList.get(macro_0_8).isOpenSwitch());
        } else {
            if (!isUploadCloud) {
                showLoadingWindow();//显示弹框
                bottom_rl.setVisibility(View.GONE);
                loadfinish_bg_rl.setVisibility(View.VISIBLE);
            }
            // The read state must be reset before the request, because the request sends
            // macroDataPos, which this call sets back to 0. The reply is filed under the field
            // macro_0_8, not under this parameter.
            clearEachGroupMacro();
            ZXBTHelper.getInstance().getHostMacroData(macroDataPos, macro_0_8, 400);
        }
    }

    /**
     * 当列表的数据改变的时候更新一次数据
     */
    private void updateMacroGroupSwitchListData() {
        // A copy is stored because macrolist is cleared and refilled when groups switch or are
        // read.
        List<HostMacroBean> macrolist0_8 = new ArrayList<>();
        macrolist0_8.addAll(macrolist);
        macroGroupSwitchList.put(macro_0_8, macrolist0_8);
    }

    /**
     * 去掉最后一个步骤没按的按键
     */
    private List<HostMacroBean> removeLastStepNoPress(List<HostMacroBean> macrolist0_8) {
        List<HostMacroBean> macroNoPress = new ArrayList<>();
        if (macrolist0_8 == null) return null;
        for (int i = 0; i < macrolist0_8.size(); i++) {
            HostMacroBean macroBean = new HostMacroBean();
            macroBean.setDirectionTag(macrolist0_8.get(i).getDirectionTag());
            macroBean.setPressButton(macrolist0_8.get(i).isPressButton());
            macroBean.setHeader(macrolist0_8.get(i).isHeader());
            macroBean.setTime(macrolist0_8.get(i).getTime());
            macroNoPress.add(macroBean);
        }
        List<HostMacroBean> newList = new ArrayList<>();
        int lastStep = 0;

        for (int i = macroNoPress.size() - 1; i >= 0; i--) {
            if (!macroNoPress.get(i).isPressButton()) {
                lastStep++;
                if (lastStep == macroVerticalItemCount) {//最后一步没按
                    for (int k = 0; k < macroVerticalItemCount; k++) {
                        macroNoPress.remove(macroNoPress.size() - 1);
                    }
                    lastStep = 0;
                }
            } else {
                break;
            }
        }
        newList.addAll(macroNoPress);
        return newList;
    }

    private void macroToJson() {
        xunhuanOpenlist.clear();
        xunhuanTimelist.clear();
        HostUpCloudBean.MacroBean macroBean = new HostUpCloudBean.MacroBean();
        ArrayList eachGroupBean = null;
        for (int i = 0; i < 8; i++) {
            if (macroGroupSwitchList.get(i) != null && macroGroupSwitchList.get(i).size() > 0) {
                List list = new ArrayList<>();
                List<HostMacroBean> mStructList = macroGroupSwitchList.get(i);//组内数据
                for (int m = 0; m < mStructList.size(); m++) {
                    // A new row starts at every 16th entry, and its first value is the step time.
                    // Column c (1 to 15) maps to macroNoList[c-1].
                    if (m % macroVerticalItemCount == 0) {
                        eachGroupBean = new ArrayList();//组内每行数据
                    }
                    if (m % macroVerticalItemCount == 0) {
                        if (mStructList.get(m).getTime() == 0) {//未录制的时间步骤默认20
                            eachGroupBean.add(Double.valueOf(20));
                        } else {
                            eachGroupBean.add(Double.valueOf(mStructList.get(m).getTime()));//每行第一个数据加入的是时间
                        }

                    } else {
                        if (mStructList.get(m).isPressButton()) {
                            int macroCode = macroNoList.get((m % macroVerticalItemCount - 1));
                            int macroTag = mStructList.get(m).getDirectionTag();
                            // Key 13 stands for the whole d-pad. Its direction is written out as
                            // one or two of the codes 13 to 16, such as up-left giving 14 and 15.
                            if (macroCode == 13) {
                                if (macroTag == 1) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                } else if (macroTag == 2) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 3) {
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 4) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 5) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                } else if (macroTag == 6) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                    eachGroupBean.add(Double.valueOf(16));//下
                                } else if (macroTag == 7) {
                                    eachGroupBean.add(Double.valueOf(16));//下
                                } else if (macroTag == 8) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                    eachGroupBean.add(Double.valueOf(16));//下
                                }

                            } else if (macroCode == 18) {
                                if (macroTag == 1) {//左
                                    eachGroupBean.add(Double.valueOf(18.1));
                                } else if (macroTag == 2) {//左上
                                    eachGroupBean.add(Double.valueOf(18.2));
                                } else if (macroTag == 3) {//上
                                    eachGroupBean.add(Double.valueOf(18.3));
                                } else if (macroTag == 4) {//右上
                                    eachGroupBean.add(Double.valueOf(18.4));
                                } else if (macroTag == 5) {//右
                                    eachGroupBean.add(Double.valueOf(18.5));
                                } else if (macroTag == 6) {//右下
                                    eachGroupBean.add(Double.valueOf(18.6));
                                } else if (macroTag == 7) {//下
                                    eachGroupBean.add(Double.valueOf(18.7));
                                } else if (macroTag == 8) {//左下
                                    eachGroupBean.add(Double.valueOf(18.8));
                                }

                            } else if (macroCode == 19) {
                                if (macroTag == 1) {//左
                                    eachGroupBean.add(Double.valueOf(19.1));
                                } else if (macroTag == 2) {//左上
                                    eachGroupBean.add(Double.valueOf(19.2));
                                } else if (macroTag == 3) {//上
                                    eachGroupBean.add(Double.valueOf(19.3));
                                } else if (macroTag == 4) {//右上
                                    eachGroupBean.add(Double.valueOf(19.4));
                                } else if (macroTag == 5) {//右
                                    eachGroupBean.add(Double.valueOf(19.5));
                                } else if (macroTag == 6) {//右下
                                    eachGroupBean.add(Double.valueOf(19.6));
                                } else if (macroTag == 7) {//下
                                    eachGroupBean.add(Double.valueOf(19.7));
                                } else if (macroTag == 8) {//左下
                                    eachGroupBean.add(Double.valueOf(19.8));
                                }
                            } else {
                                eachGroupBean.add(Double.valueOf(macroCode));
                            }
                        }
                    }
                    // A row is added only when its last column is reached, so a trailing partial
                    // row is left out.
                    if (m % macroVerticalItemCount == macroVerticalItemCount - 1) {
                        list.add(eachGroupBean);
                    }
                }
                // Trailing rows holding only a time are trimmed, but never below 5 rows.
                while (list.size() > 5 && (((List) list.get(list.size() - 1)).size() == 1)) {
                    list.remove(list.size() - 1);
                }
                if (i == 0) {
                    macroBean.setM1(list);
                } else if (i == 1) {
                    macroBean.setM2(list);
                } else if (i == 2) {
                    macroBean.setM3(list);
                } else if (i == 3) {
                    macroBean.setM4(list);
                } else if (i == 4) {
                    macroBean.setM5(list);
                } else if (i == 5) {
                    macroBean.setM6(list);
                } else if (i == 6) {
                    macroBean.setML(list);
                } else if (i == 7) {
                    macroBean.setMR(list);
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            // When a loop-settings entry exists, the group's macro list must exist too. The time
            // is sent in units of 5, so 20 is sent as 4.
            if (macroCircleTimeGroupList.get(i) != null && macroGroupSwitchList.get(i).size() > 0) {
                xunhuanOpenlist.add(macroCircleTimeGroupList.get(i).isOpenSwitch() == true ? 1 : 0);
                xunhuanTimelist.add(macroCircleTimeGroupList.get(i).getMacroCircleTime() / 5);//每个5代表0.5秒
            } else {
                xunhuanOpenlist.add(0);
                xunhuanTimelist.add(0);
            }
        }
        macroBean.setLoop_time(xunhuanTimelist);
        macroBean.setMacro_loop(xunhuanOpenlist);
        hostUpCloudBean.setMacro(macroBean);
    }


    @Override
    public void onDeviceHostMacroData(int[] temp) {
        List<Integer> listAll = new ArrayList<>();
        macroDataReceiveCount++;
        for (int i = 0; i < temp.length; i++) {
            listAll.add(temp[i]);
        }
        if (macroDataReceiveCount == 0) {//首次读取做一些初始化
            beforStepTemp = null;//清空
            String byte1 = StringUtil.binaryString(temp[1]);
            // The interval is 12 bits: the low nibble of temp[2] is the high part and temp[1] the
            // low byte, and the result is scaled by 5. For example, temp[2]=0x00 and temp[1]=0x04
            // give 4*5=20, which is 2 seconds. This relies on binaryString returning 8 characters.
            macroCircleTime = Integer.parseInt(StringUtil.binaryString(temp[2]).substring(4, 8) + byte1, 2) * 5;//宏循环间隔，每个5代表0.5秒
            bit4_7_data = StringUtil.binaryString(temp[2]).substring(0, 4);//宏byte2中所夹的废数据
            macrolist.clear();
            macroDataByteLen = temp[0];
            // If the header length is not 2 plus a multiple of 5, it is cut down. For example, 29
            // becomes (29/5-1)*5+2 = 22.
            if (((macroDataByteLen - 2) % 5) != 0) {
                macroDataByteLen = ((macroDataByteLen / 5 - 1) * 5) + 2;//尾部被补了两个字节，所以要减去
            }
            hasReceiveMacroDataByte = temp.length - 1;
            // The first packet loses its length byte and both interval bytes. When what is left is
            // not 5-byte aligned, its last two bytes are dropped here too.
            if (((listAll.size() - 3) % 5) != 0) {
                listAll.remove(listAll.size() - 1);
                listAll.remove(listAll.size() - 1);
                listAll.remove(0);
                listAll.remove(0);
                listAll.remove(0);
            } else {
                listAll.remove(0);
                listAll.remove(0);
                listAll.remove(0);
            }
            int macroFirstByte1 = temp[0];
        } else {
            hasReceiveMacroDataByte += temp.length;
            // From the second packet on, the last two bytes of the previous packet are put in
            // front, so a 5-byte step split across two packets is rebuilt. This needs
            // beforStepTemp from the previous call, so a later packet must never arrive without a
            // first one. If this packet is not 5-byte aligned, its last two bytes are left for the
            // next packet.
            if (((temp.length - 3) % 5) != 0) {//宏步骤未按5字节对齐的
                listAll.remove(listAll.size() - 1);
                listAll.remove(listAll.size() - 1);
                listAll.add(0, beforStepTemp[beforStepTemp.length - 2]);//放在首位
                listAll.add(1, beforStepTemp[beforStepTemp.length - 1]);
            } else {
                listAll.add(0, beforStepTemp[beforStepTemp.length - 2]);//放在首位
                listAll.add(1, beforStepTemp[beforStepTemp.length - 1]);
            }
        }
        if (macroDataByteLen > hasReceiveMacroDataByte) {//读取不完继续请求
            macroDataPos++;
            ZXBTHelper.getInstance().getHostMacroData(macroDataPos, macro_0_8, 400);
        }
        // The packet is cached only after the carry-over above has used the old value; moving this
        // line earlier would prepend this packet's own tail.
        beforStepTemp = temp.clone();
        // Each step is 5 bytes. Bytes 0 to 2 carry key bits and bytes 3 to 4 carry the time. A
        // remainder of fewer than 5 bytes is ignored by the integer division.
        for (int i = 0; i < listAll.size() / 5; i++) {
            String byte3 = StringUtil.binaryString(listAll.get(i * 5 + 3));
            String byte4 = StringUtil.binaryString(listAll.get(i * 5 + 4));//时间
            String byte0 = StringUtil.binaryString(listAll.get(i * 5 + 0));
            StringBuilder builder0 = new StringBuilder(byte0);
            // Each key byte is reversed so its lowest bit comes first. The 24 key bits are then
            // read in the same order as copyMacroNoList.
            String byte0_builder0 = builder0.reverse().toString();
            String byte1 = StringUtil.binaryString(listAll.get(i * 5 + 1));
            StringBuilder builder1 = new StringBuilder(byte1);
            String byte1_builder1 = builder1.reverse().toString();

            String byte2 = StringUtil.binaryString(listAll.get(i * 5 + 2));
            StringBuilder sb = new StringBuilder(byte2);
            String str = sb.reverse().toString();//反转

            String bit = byte0_builder0 + byte1_builder1 + str;
            StringBuffer buffer = new StringBuffer(bit);
            // Byte 4 is the high byte of the time. For example, byte4=0 and byte3=4 give 4, stored
            // as 20.
            int time = Integer.parseInt((byte4 + byte3), 2);//转换为十进制

            HostMacroBean macroBeanHead = new HostMacroBean();
            macroBeanHead.setHeader(true);
            macroBeanHead.setTime(time * 5);//时间
            macrolist.add(macroBeanHead);

            HostMacroBean macroBean = new HostMacroBean();
            boolean isAddMacro = false;
            for (int m = 0; m < copyMacroNoList.size(); m++) {//按宏步骤数量
                int binaryKey = copyMacroNoList.get(m);
                // Ordinary keys take one bit each. Keys 13 to 16 take one bit each but share a
                // single bean, and 18 and 19 take four bits each.
                if (binaryKey != 13 && binaryKey != 14 && binaryKey != 15 && binaryKey != 16 && binaryKey != 18 && binaryKey != 19) {//其他键
                    HostMacroBean macroBean1 = new HostMacroBean();
                    macroBean1.setHeader(false);
                    macroBean1.setPressButton(String.valueOf(buffer.charAt(0)).equals("1"));
                    macrolist.add(macroBean1);
                    buffer.deleteCharAt(0);
                } else if (binaryKey == 13 || binaryKey == 14 || binaryKey == 15 || binaryKey == 16) {
                    if (!isAddMacro) {
                        macrolist.add(macroBean);
                        isAddMacro = true;
                    }
                    macroBean.setHeader(false);
                    // The first pressed arrow sets a straight direction (1 left, 3 up, 5 right, 7
                    // down). A second pressed arrow turns it into a diagonal (2, 4, 6 or 8).
                    if (String.valueOf(buffer.charAt(0)).equals("1")) {//方向键为1.其他标示未按
                        if (macroBean.getDirectionTag() == 0) {
                            if (binaryKey == 14) {//左
                                macroBean.setDirectionTag(1);
                            } else if (binaryKey == 13) {//右
                                macroBean.setDirectionTag(5);
                            } else if (binaryKey == 16) {//下
                                macroBean.setDirectionTag(7);
                            } else if (binaryKey == 15) {//上
                                macroBean.setDirectionTag(3);
                            }
                            macroBean.setPressButton(true);
                            buffer.deleteCharAt(0);
                        } else {
                            if (macroBean.getDirectionTag() == 1) {//左
                                if (binaryKey == 16) {//左下
                                    macroBean.setDirectionTag(8);
                                } else if (binaryKey == 15) {//左上
                                    macroBean.setDirectionTag(2);
                                }
                            } else if (macroBean.getDirectionTag() == 3) {
                                if (binaryKey == 14) {//左上
                                    macroBean.setDirectionTag(2);
                                } else if (binaryKey == 13) {//右上
                                    macroBean.setDirectionTag(4);
                                }
                            } else if (macroBean.getDirectionTag() == 5) {
                                if (binaryKey == 16)//右下
                                    macroBean.setDirectionTag(6);
                                else if (binaryKey == 15)//右上
                                    macroBean.setDirectionTag(4);
                            } else if (macroBean.getDirectionTag() == 7) {
                                if (binaryKey == 14) {//左下
                                    macroBean.setDirectionTag(8);
                                } else if (binaryKey == 13) {//右下
                                    macroBean.setDirectionTag(6);
                                }
                            }
                            buffer.deleteCharAt(0);
                        }
                    } else {
                        if (macroBean.getDirectionTag() == 0) {
                            macroBean.setPressButton(false);
                            buffer.deleteCharAt(0);
                        } else {
                            buffer.deleteCharAt(0);
                        }
                    }
                } else if (binaryKey == 18 || binaryKey == 19) {
                    String direction = buffer.substring(0, 4);
                    direction = new StringBuilder(direction).reverse().toString();
                    // The four bits are reversed back to high-bit-first. Values 0 to 7 become
                    // direction tags 1 to 8, so 3 becomes 4 (up-right). Values 8 and up mean
                    // centred and count as not pressed.
                    int directionTag = Integer.parseInt(direction, 2);//8及以上为中位
                    HostMacroBean macroBean1 = new HostMacroBean();
                    macroBean1.setHeader(false);
                    if (directionTag >= 8) {
                        macroBean1.setPressButton(false);
                        macroBean1.setDirectionTag(0);
                    } else {
                        macroBean1.setPressButton(true);
                        macroBean1.setDirectionTag(directionTag + 1);
                    }
                    macrolist.add(macroBean1);
                    buffer.delete(0, 4);
                }
            }
        }

        // This runs only once every expected byte has arrived. It must stay after the step
        // decoding so the last packet's steps are included.
        if (macroDataByteLen <= hasReceiveMacroDataByte) {
            handleMacroData();
            if (!isUploadCloud) {//上传云端不更新页面
                setMacroDataAndUpdateMacroView();
            }
            // Groups 0 to 5 and L/R are counted separately once each full read ends.
            if (macro_0_8 == 0) {
                uploadingHasReadMacro_0_Count++;
            } else if (macro_0_8 == 1) {
                hasReadMacro_1_Count++;
            } else if (macro_0_8 == 2) {
                hasReadMacro_2_Count++;
            } else if (macro_0_8 == 3) {
                hasReadMacro_3_Count++;
            } else if (macro_0_8 == 4) {
                hasReadMacro_4_Count++;
            } else if (macro_0_8 == 5) {
                hasReadMacro_5_Count++;
            } else if (macro_0_8 == 6) {
                hasReadMacro_L_Count++;
            } else if (macro_0_8 == 7) {
                hasReadMacro_R_Count++;
            }
            Log.d("zzzzbv", "宏读取完了macro_0_8==" + macro_0_8);
            readNextFunction();
        }
    }
    /**
     * Pulses between 10% and full opacity. Each half takes 500 ms and reverses, repeating until
     * the animation is cleared.
     */
    private void setAlphaAnimation() {
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        macro_help_img.startAnimation(alphaAnimation);
    }
    /**
     * Pads the macro list to 5 * macroVerticalItemCount entries, only when it holds fewer than
     * that (integer division, so with 16 per column any size below 80). A header is inserted every
     * macroVerticalItemCount appended items, counted from the first appended one, with step
     * numbers from 1. For an empty list this gives 80 entries with headers at 0, 16, 32, 48 and
     * 64, numbered 1 to 5.
     */
    private void handleMacroData() {
        if (macrolist.size() / macroVerticalItemCount < 5) {
            int add_size = 5 * macroVerticalItemCount - macrolist.size();
            int count = 0;
            for (int i = 0; i < add_size; i++) {
                if (i == macroVerticalItemCount * count) {
                    count = count + 1;
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(true);
                    bean.setTime(0);
                    bean.setStepNum(count);
                    macrolist.add(bean);
                } else {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(false);
                    bean.setPressButton(false);
                    macrolist.add(bean);
                }
            }
        }
        // The saved baseline gets new beans, so later edits to macrolist leave it unchanged. Only
        // direction tag, press state, header flag and time are copied; the step number is not.
        List<HostMacroBean> list = new ArrayList<>();
        for (int i = 0; i < macrolist.size(); i++) {
            HostMacroBean bean = new HostMacroBean();
            bean.setDirectionTag(macrolist.get(i).getDirectionTag());
            bean.setPressButton(macrolist.get(i).isPressButton());
            bean.setHeader(macrolist.get(i).isHeader());
            bean.setTime(macrolist.get(i).getTime());
            list.add(bean);
        }
        raw_macroGroupList.put(macro_0_8, list);
        updateMacroGroupSwitchListData();
        MacroGroupBean bean = new MacroGroupBean();
        bean.setMacroCircleTime(macroCircleTime);
        bean.setRaw_macroCircleTime(macroCircleTime);
        bean.setBit4_7_data(bit4_7_data);
        // The group counts as switched on exactly when its repeat interval is above zero.
        bean.setOpenSwitch(macroCircleTime > 0 ? true : false);
        macroCircleTimeGroupList.put(macro_0_8, bean);
    }
    private void setMacroDataAndUpdateMacroView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // addItemDecoration stacks, so the flag limits the spacing decoration to a single
                // addition however many times the macros load.
                if (!isSetItemDirection) {
                    macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration((int) getResources().getDimension(R.dimen.x5), macroVerticalItemCount));
                    isSetItemDirection = true;
                }
                hostMacroAdapter.isFirstLoad = true;
                // One column per step, with macroVerticalItemCount rows. The height is set to
                // match, so the grid is not cut off or scrolled.
                gridLayoutManager.setSpanCount(macroVerticalItemCount);
                ViewGroup.LayoutParams params = macro_recyclerview.getLayoutParams();
                int recyclerheight = host_eachitem_height * macroVerticalItemCount ;
                params.height = recyclerheight;
                macro_recyclerview.setLayoutParams(params);
                hostMacroAdapter.notifyDataSetChanged();
                // Runs after a delay so it follows the relayout requested above. Each image sits
                // one row height plus spacing further down: with itemHight 40, itemDecoration 5
                // and padding 10, the first image lands at 60 and the second at 105.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < macroimageViews.size(); i++) {
                            setMacroImg((int) getResources().getDimension(R.dimen.x33), (itemHight + itemDecoration) * (i + 1)
                                    + itemDecoration + padding , macroimageViews.get(i));
                        }
                    }
                }, 300);
                // An entry for macro_0_8 must already exist; handleMacroData puts it there.
                macro_xunhuan_jiange_seekbar.setProgress(macroCircleTimeGroupList.get(macro_0_8).getMacroCircleTime());
                bottom_rl.setVisibility(View.VISIBLE);
                loadfinish_bg_rl.setVisibility(View.GONE);
                dissLoadingWindow();
                hasReadMacroCount = hasReadMacroCount +1;
                // The help window appears only while the stored count is 0. Saving 1 keeps it from
                // showing again.
                if (Prefs.getInstance().getInt("showhelp_count", 0) == 0) {
                    new HostMacroHelpWindow(HostActivity.this);
                    Prefs.getInstance().saveInt("showhelp_count", 1);
                }
            }
        });

    }

    @Override
    public void onDeviceWriteFinish(int type) {
        if (enterType == 1) {//一键应用界面
            if (type == 3) {
                Log.d("zzzzbv1","一键应用 改键完成");
                hasApplyChangeKeyData = true;
                applyAllDataOnceTime();
            } else if (type == 5) {
                Log.d("zzzzbv1","一键应用 摇杆完成");
                hasApplyRockData = true;
                applyAllDataOnceTime();
            } else if (type == 6) {
                Log.d("zzzzbv1","一键应用 扳机完成");
                hasApplyTriggerData = true;
                applyAllDataOnceTime();
            } else if (type == 7) {
                Log.d("zzzzbv1","一键应用 马达其他完成");
                hasApplyMotorAndOtherData = true;
                applyAllDataOnceTime();
            } else if (type == 1) {
                Log.d("zzzzbv1","一键应用 连击完成");
                hasApplyToobleData = true;
                applyAllDataOnceTime();
            } else if (type == 4) {
                Log.d("zzzzbv1","一键应用 灯光完成");
                hasApplyLightData = true;
                applyAllDataOnceTime();
            } else if (type == 2) {
                Log.d("zzzzbv1","一键应用 宏完成");
                hasApplyMacroData = true;
                dissAllDataWindow();
                runOnUiThread(() -> ToastUtil.ToastShow(HostActivity.this, (ViewGroup)findViewById(R.id.toast_layout_root),getResources().getString(R.string.saved_successfully)));
            }
            return;
        }
        if (type == 2) {
            if (loadwindow != null && loadwindow.isShowing()) {
                loadwindow.dismiss();
            }
            // Groups 0 to 7 are refreshed as the new baseline. Null or empty groups keep their
            // previous baseline. Any group that has data must also have an entry in
            // macroCircleTimeGroupList, or the get below fails.
            for (int i=0; i<8; i++){
                if (macroGroupSwitchList.get(i) == null || macroGroupSwitchList.get(i).size() <= 0) {
                    continue;
                }
                List<HostMacroBean> list = new ArrayList<>();
                List<HostMacroBean> hostMacroBeanList = macroGroupSwitchList.get(i);
                for (int j=0; j<hostMacroBeanList.size(); j++){
                    HostMacroBean bean = new HostMacroBean();
                    bean.setDirectionTag(hostMacroBeanList.get(j).getDirectionTag());
                    bean.setPressButton((hostMacroBeanList.get(j).isPressButton()));
                    bean.setHeader(hostMacroBeanList.get(j).isHeader());
                    bean.setTime(hostMacroBeanList.get(j).getTime());
                    list.add(bean);
                }
                //原始的宏数据
                raw_macroGroupList.put(i, list);
                //设置每一组的重复按键时间
                int macro_xunhuan_jiange = macroCircleTimeGroupList.get(i).getMacroCircleTime();
                // The value written back is the one just read, so the effect is only to make the
                // saved interval equal the current one.
                macroCircleTimeGroupList.get(i).setMacroCircleTime(macro_xunhuan_jiange);
                macroCircleTimeGroupList.get(i).setRaw_macroCircleTime(macro_xunhuan_jiange);
            }
        } else if (type == 0) {
            raw_motor_value_1 = motor_value_1;
            raw_motor_value_2 = motor_value_2;
            raw_motor_value_3 = motor_value_3;
            raw_motor_value_4 = motor_value_4;
            // Scales a 0 to 100 percentage to 0 to 255, truncating. For example, 50 gives 127
            // (from 127.5) and 100 gives 255. motorAndOtherTemp must already exist with at least 9
            // slots: 1 to 4 hold motors and 5 to 8 hold close-time data.
            otherMotor1 = (int) (raw_motor_value_1 * 255.0 / 100);
            otherMotor2 = (int) (raw_motor_value_2 * 255.0 / 100);
            otherMotor3 = (int) (raw_motor_value_3 * 255.0 / 100);
            otherMotor4 = (int) (raw_motor_value_4 * 255.0 / 100);
            motorAndOtherTemp[1] = otherMotor1;
            motorAndOtherTemp[2] = otherMotor2;
            motorAndOtherTemp[3] = otherMotor3;
            motorAndOtherTemp[4] = otherMotor4;
        } else if (type == 1) {
            // The time from the seekbar is divided by 10 with integer division, so any remainder
            // is dropped. For example, 125 is stored as 12.
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data1_speed(ToobleUtil.byProgressToTime(tooble_speed_seekbar.getProgress())/10);
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data2_global1_key1(global_switch1_img_No);
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data3_global2_key2(global_switch2_img_No);
            // The baseline is rebuilt from new beans that carry only the tag.
            raw_toobleKeyBeanArrayList.clear();
            for (int i=0; i<toobleKeyBeanArrayList.size(); i++){
                ToobleKeyBean bean = new ToobleKeyBean();
                bean.setTag(toobleKeyBeanArrayList.get(i).getTag());
                raw_toobleKeyBeanArrayList.add(bean);
            }
            raw_menu_chufatime = menu_chufatime;
        } else if (type == 3) {
            // Copies into a separate list, so later edits to newChangeKeyList do not move the
            // baseline.
            raw_newChangeKeyList.clear();
            raw_newChangeKeyList.addAll(newChangeKeyList);
        } else if (type == 4) {
            raw_Lightdata.clear();
            List<HostMenuBean.LightingDataBean> lightdata = menuBeanList.get(hostMenuAdapter.getmPosition()).getData();
            for (int i=0; i<lightdata.size(); i++){
                HostMenuBean.LightingDataBean bean = new HostMenuBean.LightingDataBean();
                bean.setLighting_r(lightdata.get(i).getLighting_r());
                bean.setLighting_g(lightdata.get(i).getLighting_g());
                bean.setLighting_b(lightdata.get(i).getLighting_b());
                bean.setLighting_light(lightdata.get(i).getLighting_light());
                bean.setLighting_speed(lightdata.get(i).getLighting_speed());
                bean.setOpenBreath(lightdata.get(i).isOpenBreath());
                bean.setLighting_data4(lightdata.get(i).getLighting_data4());
                bean.setLighting_data5(lightdata.get(i).getLighting_data5());
                bean.setLighting_No(lightdata.get(i).getLighting_No());
                raw_Lightdata.add(bean);
            }
        } else if (type == 5) {
            rowRocktemp = writerockData;
        } else if (type == 6) {
            rowTriggertemp = writerTriggerData;
        } else if (type == 7) {
            // Only indices 5 to 8 of closeTimeData are taken, which is why that array needs 9
            // slots.
            closeTimeData5 = closeTimeData[5];
            closeTimeData6 = closeTimeData[6];
            closeTimeData7 = closeTimeData[7];
            closeTimeData8 = closeTimeData[8];
            raw_closetime = closedevice_seekbar.getProgress();
            motorAndOtherTemp[5] = closeTimeData5;
            motorAndOtherTemp[6] = closeTimeData6;
            motorAndOtherTemp[7] = closeTimeData7;
            motorAndOtherTemp[8] = closeTimeData8;
        }
        // Outside one-click apply, every finished write shows the saved toast, including types not
        // handled above.
        runOnUiThread(() -> ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.saved_successfully)));
    }
    /**
     * Receive counters go back to -1 and positions to 0, the values they start with, so the next
     * read is parsed from a fresh state. The saved baseline is cleared as well.
     */
    private void clearChangeKeyData(){
        oldChangeKeyList.clear();
        oldchangeKeysReceiveCount = -1;
        oldchangekeysPos = 0;
        oldchangekeysByteLen = 0;
        hasReceiveoldchangekeysByte = 0;
        keydataList.clear();
        newChangeKeyList.clear();
        raw_newChangeKeyList.clear();
        newchangeKeysReceiveCount = -1;
        newchangekeysPos = 0;
        newchangekeysByteLen = 0;
        hasReceivenewchangekeysByte = 0;
        newkeydataList.clear();
        changeKeyBeanArrayList.clear();
        clickChangeCount = 0;
        hasReadChangeCount = 0;
    }
    private void clearToobleData(){
        toobleReceiveCount = -1;
        tooblePos = 0;
        toobleByteLen = 0;
        hasReceiveByte = 0;
        toobleHandleKeyList.clear();
        toobleAutoKeyList.clear();
        raw_toobleKeyBeanArrayList.clear();
        toobleKeyBeanArrayList.clear();
        clickToobleCount = 0;
        hasReadToobleCount = 0;
    }
    private void clearTriggerData(){
        clickTriggerCount = 0;
        hasReadTriggerCount = 0;
    }
    private void clearRockData(){
        clickRockCount = 0;
        hasReadRockCount = 0;
    }
    /**
     * Also empties all three group maps, so handleMacroData and the type 2 write rebuild every
     * group from scratch.
     */
    private void clearMacroData(){
        macroSupportReceiveCount = -1;
        macroPos = 0;
        macroByteLen = 0;
        hasReceiveMacroByte = 0;
        macroNoList.clear();
        macroDataReceiveCount = -1;
        macroDataPos = 0;
        macroDataByteLen = 0;
        hasReceiveMacroDataByte = 0;
        beforStepTemp = null;
        raw_macroGroupList.clear();
        macroGroupSwitchList.clear();
        macroCircleTimeGroupList.clear();
        macroCircleTime = 0;
        bit4_7_data = null;
        clickMacroCount = 0;
        hasReadMacroCount = 0;
    }
    private void clearMotorData(){
        clickMotroCount = 0;
        hasReadMotorCount = 0;
    }
    private void clearOtherData(){
        clickOtherCount = 0;
        hasReadOtherCount = 0;
    }
    /**
     * lightCount returns to -1, matching its counterparts in the other clear methods, and the
     * saved lighting baseline is emptied.
     */
    private void clearLightingData(){
        raw_Lightdata.clear();
        hasSendLightBytes = 0;
        allLightBytes = 0;
        lightCount = -1;
        lightPos =0;
        lightTempList.clear();
        clickLightingCount = 0;
        hasReadLightingCount = 0;
    }

    /**
     * Resets only the upload read counter; the downloaded data and baselines are kept.
     */
    private void clearUploadChangekeyData(){
        uploadingHasReadChangeCount = 0;
    }
    private void clearUploadToobleData(){
        uploadingHasReadToobleCount = 0;
    }
    private void clearUploadTriggerData(){
        uploadingHasReadTriggerCount = 0;
    }
    private void clearUploadRockData(){
        uploadingHasReadRockCount = 0;
    }
    private void clearUploadMotorData(){
        uploadingHasReadMotorCount = 0;
    }
    private void clearUploadOtherData(){
        uploadingHasReadOtherCount = 0;
    }
    private void clearUploadLightingData(){
        uploadingHasReadLightingCount = 0;
    }

    private void clearUploadMacroData() {
        uploadingHasReadMacro_0_Count = 0;
        macroimageViews.clear();
        keys_parrent.removeAllViews();
        macrolist.clear();
        // isUploading is reset only when the entry at the adapter's position is a macro menu; that
        // position must be a valid index into menuBeanList.
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
            hostMacroAdapter.isUploading = false;
        }

        hasReadMacro_1_Count = 0;
        hasReadMacro_2_Count = 0;
        hasReadMacro_3_Count = 0;
        hasReadMacro_4_Count = 0;
        hasReadMacro_5_Count = 0;
        hasReadMacro_L_Count = 0;
        hasReadMacro_R_Count = 0;
        currentClickMacroPos = 0;
    }

    //上位机恢复键盘的所有状态
    @Override
    public void onDeviceHostRecoverSuccess() {
        // The callback may arrive off the UI thread, so all view and state changes are posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isUploadCloud = false;
                clearUploadOverTimeCount();

                // With enterType 1 only the upload flag and the timeout count are reset; the
                // stored data and views are kept.
                if (enterType == 1) {
                    return;
                }

                // Local data, read counters and upload data are all cleared before the current
                // menu view is rebuilt, so the rebuilt view never shows stale values.
                clearChangeKeyData();
                clearToobleData();
                clearTriggerData();
                clearRockData();
                clearMacroData();
                clearMotorData();
                clearLightingData();
                clearOtherData();
                clearReadCounts();

                clearAllkeysData();
                clearUploadChangekeyData();
                clearUploadRockData();
                clearUploadTriggerData();
                clearUploadMotorData();
                clearUploadToobleData();
                clearUploadMacroData();
                clearUploadOtherData();
                clearUploadLightingData();

                if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                    cancleStepTimer();
                    // The tag must already hold a String, or this call throws. A paused recording
                    // is put back to the record state with the default five steps.
                    if (macro_record_img.getTag().equals("pause")) {
                        macro_record_img.setImageResource(R.mipmap.host_macro_record);
                        macro_record_img.setTag("record");
                        setDefaultFiveSteps();
                        hostMacroAdapter.setLastStep(-1);
                        hostMacroAdapter.notifyDataSetChanged();
                    }

                    // M1 is the fallback title when no macro flag is set. Flags 7 and 8 map to ML
                    // and MR rather than M7 and M8.
                    String macroTitle = getResources().getString(R.string.macro) + " M1";
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_1()) {
                        macroTitle = getResources().getString(R.string.macro) + " M1";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_2()) {
                        macroTitle = getResources().getString(R.string.macro) + " M2";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_3()) {
                        macroTitle = getResources().getString(R.string.macro) + " M3";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_4()) {
                        macroTitle = getResources().getString(R.string.macro) + " M4";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_5()) {
                        macroTitle = getResources().getString(R.string.macro) + " M5";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_6()) {
                        macroTitle = getResources().getString(R.string.macro) + " M6";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_7()) {
                        macroTitle = getResources().getString(R.string.macro) + " ML";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_8()) {
                        macroTitle = getResources().getString(R.string.macro) + " MR";
                    }
                    // Index 0 of the name list holds the title shown for the entry.
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, macroTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);

                } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                    String motorTitle = getResources().getString(R.string.menu_left_top_motor);
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_1()) {
                        motorTitle = getResources().getString(R.string.left_up_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_2()) {
                        motorTitle = getResources().getString(R.string.left_down_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_3()) {
                        motorTitle = getResources().getString(R.string.right_up_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_4()) {
                        motorTitle = getResources().getString(R.string.right_down_motor);
                    }
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, motorTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);

                } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                    String lightingTitle = getResources().getString(R.string.menu_lighting) + "1";
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_1()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "1";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_2()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "2";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_3()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "3";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_4()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "4";
                    }
                    // Restarts the lighting selection at the first group.
                    selectLightingPos = 0;
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, lightingTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasOther()) {
                    initMenuChildPositionView(selectPosition);
                }
            }
        });
    }

    /**
     * Shows the slider for the first motor flag that is set; the else branch falls to motor 4 when
     * flags 1..3 are all clear.
     */
    private void updateMotroUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_1()) {
                    clickMotorItem = 0;
                    setMotorProgressView(motor_value_1);
                    motorProgressToIntensity(motor_value_1);
                } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_2()) {
                    clickMotorItem = 1;
                    setMotorProgressView(motor_value_2);
                    motorProgressToIntensity(motor_value_2);
                } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_3()) {
                    clickMotorItem = 2;
                    setMotorProgressView(motor_value_3);
                    motorProgressToIntensity(motor_value_3);
                } else {
                    clickMotorItem = 3;
                    setMotorProgressView(motor_value_4);
                    motorProgressToIntensity(motor_value_4);
                }

                // A motor menu with two children also shows a second slider, which always shows
                // motor 2.
                if (motorMenuBean.getChildrenItem() == 2) {
                    setMotorProgressView_motor2(motor_value_2);
                    motorProgressToIntensity_motor2(motor_value_2);
                }
                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                // Counted on the UI thread, after the views are updated.
                hasReadMotorCount++;
                dissLoadingWindow();
            }
        });
    }

    private void handleMotorReceiveData(int[] temp) {
        // Each byte in temp[1..4] (0..255) becomes a 0..100 percentage rounded up, e.g. 128 gives
        // 50.2, shown as 51; 0 stays 0 and 255 gives 100.
        motor_value_1 = (int) Math.ceil(temp[1] * 1.0 / 255 * 100);
        motor_value_2 = (int) Math.ceil(temp[2] * 1.0 / 255 * 100);
        motor_value_3 = (int) Math.ceil(temp[3] * 1.0 / 255 * 100);
        motor_value_4 = (int) Math.ceil(temp[4] * 1.0 / 255 * 100);
        // The raw_ copies keep the values as read from the device, separate from the ones the
        // sliders go on to change.
        raw_motor_value_1 = motor_value_1;
        raw_motor_value_2 = motor_value_2;
        raw_motor_value_3 = motor_value_3;
        raw_motor_value_4 = motor_value_4;
    }

    //上位机获取震动强度和关闭时间
    @Override
    public void onDeviceMotor(int[] temp) {
        // Clone so the stored values stay as received even if the caller reuses its array.
        motorAndOtherTemp = temp.clone();
        handleMotorReceiveData(temp);
        // Bytes 5..8 carry the close time, so a motor read also fills the close-time data.
        closeTimeData5 = temp[5];
        closeTimeData6 = temp[6];
        closeTimeData7 = temp[7];
        closeTimeData8 = temp[8];

        if (!isUploadCloud) {
            updateMotroUI();
        } else {
            // While uploading, nothing is drawn; the counters just record the reply. This reply
            // carries both motor and close-time data, so both counters go up.
            uploadingHasReadMotorCount++;
            uploadingHasReadOtherCount++;
        }

        // Called in both modes, after the counters are updated.
        readNextFunction();
    }

    private void motorToJson() {
        HostUpCloudBean.MotorBean motorBean = new HostUpCloudBean.MotorBean();
        // OR of two non-negative counters is zero only when both are zero, i.e. no motor reply has
        // arrived. The percentages then come from the motor bytes of the close-time reply.
        if ((hasReadMotorCount | uploadingHasReadMotorCount) == 0) {
            motor_value_1 = (int) Math.ceil(otherMotor1 * 1.0 / 255 * 100);
            motor_value_2 = (int) Math.ceil(otherMotor2 * 1.0 / 255 * 100);
            motor_value_3 = (int) Math.ceil(otherMotor3 * 1.0 / 255 * 100);
            motor_value_4 = (int) Math.ceil(otherMotor4 * 1.0 / 255 * 100);
        }

        if (motorMenuBean.isHasMotor_1()) {
            // Converts back to 0..255, truncating, e.g. 51 * 255 / 100 = 130.05 gives 130, so a
            // byte of 128 read and then uploaded becomes 130.
            motorBean.setL((int) (motor_value_1 * 255.0 / 100));//L
        }

        if (motorMenuBean.isHasMotor_2()) {
            motorBean.setR((int) (motor_value_2 * 255.0 / 100));//R
        }

        if (motorMenuBean.isHasMotor_3()) {
            motorBean.setLQ((int) (motor_value_3 * 255.0 / 100));//LQ
        }

        if (motorMenuBean.isHasMotor_4()) {
            motorBean.setRQ((int) (motor_value_4 * 255.0 / 100));//RQ
        }

        // 关闭时间：四个字节拼成的值乘以5，换算成分钟
        int offtime = (int) ((Long.parseLong(StringUtil.binaryString(closeTimeData8) + StringUtil.binaryString(closeTimeData7) + StringUtil.binaryString(closeTimeData6) + StringUtil.binaryString(closeTimeData5), 2)) * 5 / 60 / 1000);

        motorBean.setOfftime(offtime);

        hostUpCloudBean.setMoter(motorBean);//motor
    }

    @Override
    public void onDeviceHostCloseDeviceTime(final int[] temp) {
        motorAndOtherTemp = temp.clone();
        otherMotor1 = temp[1];
        otherMotor2 = temp[2];
        otherMotor3 = temp[3];
        otherMotor4 = temp[4];
        // When the menu has a motor entry, the motor reply has already stored bytes 5..8, so they
        // are not overwritten here.
        if (!motorMenuBean.isHasMotor()) {
            closeTimeData5 = temp[5];
            closeTimeData6 = temp[6];
            closeTimeData7 = temp[7];
            closeTimeData8 = temp[8];
        }
        final long time = (Long.parseLong(StringUtil.binaryString(temp[8]) + StringUtil.binaryString(temp[7]) + StringUtil.binaryString(temp[6]) + StringUtil.binaryString(temp[5]), 2)) * 5 / 60 / 1000;

        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress is minutes minus one, so 1 minute sits at progress 0. SeekBar
                    // clamps anything outside its range.
                    raw_closetime = (int) time - 1;
                    closedevice_seekbar.setProgress((int) time - 1);
                    loadfinish_bg_rl.setVisibility(View.GONE);
                    bottom_rl.setVisibility(View.VISIBLE);
                    dissLoadingWindow();
                }
            });
            // Counted on the calling thread, before the posted UI update has run.
            hasReadOtherCount++;
        } else {
            // Without a motor menu, this reply is the only source of motor bytes, so it counts for
            // motor only when such a menu exists.
            if (motorMenuBean.isHasMotor()) {
                uploadingHasReadMotorCount++;
            }
            uploadingHasReadOtherCount++;
        }

        readNextFunction();
    }

    // 用第一组灯光数据刷新灯光界面
    private void updateLightUI(final List<HostMenuBean.LightingDataBean> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLightingView(data.get(0).getLighting_r(), data.get(0).getLighting_g(), data.get(0).getLighting_b(), data.get(0).getLighting_light(), data.get(0).getLighting_speed(), data.get(0).isOpenBreath());

                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                dissLoadingWindow();
                hasReadLightingCount++;
            }
        });

    }

    /**
     * 将灯光数据写入上传云端的数据
     */
    private void lightingToJson() {
        // Each light becomes a list in the order R, G, B, breathing (1 or 0), brightness, speed.
        // hostUpCloudBean must already exist.
        HostUpCloudBean.LightBean lightBean = new HostUpCloudBean.LightBean();
        for (int i = 0; i < lightingMenuBean.getData().size(); i++) {
            HostMenuBean.LightingDataBean lightingData = lightingMenuBean.getData().get(i);
            ArrayList<Integer> values = new ArrayList<>();
            values.add(lightingData.getLighting_r());
            values.add(lightingData.getLighting_g());
            values.add(lightingData.getLighting_b());
            // Same decoding as the device reply: the low 4 bits of data5 go above the 8 bits of
            // data4 to form the speed, and the top bit of data5 is the breathing flag.
            String str = StringUtil.binaryString(lightingData.getLighting_data4());
            String str2 = StringUtil.binaryString(lightingData.getLighting_data5());
            // 速度由 data5 的低 4 位和 data4 拼接而成
            int speed = Integer.parseInt(str2.substring(4, 8) + str, 2);
            // data5 的最高位表示是否开启呼吸
            if (String.valueOf(str2.charAt(0)).equals("1")) {
                values.add(1);
            } else {
                values.add(0);
            }
            values.add(lightingData.getLighting_light());
            values.add(speed);
            // Only the first four lights have slots. Any light past index 3 is still decoded but
            // never stored.
            if (i == 0) {
                lightBean.setLight_1(values);
            } else if (i == 1) {
                lightBean.setLight_2(values);
            } else if (i == 2) {
                lightBean.setLight_3(values);
            } else if (i == 3) {
                lightBean.setLight_4(values);
            }
            // The same LightBean is set on every pass, so the final state holds all the slots that
            // were filled.
            hostUpCloudBean.setLight(lightBean);
        }
    }

    /**
     * 设备返回的灯光数据.
     *
     */
    @Override
    public void onDeviceLighting(int[] temp) {
        // lightCount starts at -1, so the first reply makes it 0 and takes the first-page branch.
        // Every later reply is treated as a continuation page.
        lightCount++; // 计数,第一次获取到
        if (lightCount == 0) { // 如果读取的是第一页的灯光数据
            lightTempList.clear(); // 清空数组
            // The first page begins with the total number of lighting bytes. Only the bytes after
            // it are payload, which is why the count and the copy loop both skip index 0.
            allLightBytes = temp[0]; // 读取回来的第 1 个字节是所有灯光字节
            hasSendLightBytes = temp.length - 1; // 读取回来的是,第 1 个字节是所有灯光字节,所以再减去 1 才是收到的字节数
            for (int i = 1; i < temp.length; i++) {
                lightTempList.add(temp[i]); // 写入灯光数据到数组
            }
            // Requests one further page per whole 15 bytes of the total, numbered 1, 2, … through
            // lightPos. For example, a total of 24 bytes gives 24 / 15 = 1 extra page.
            for (int i = 0; i < (allLightBytes / 15); i++) { // 计算剩余要分几页读
                lightPos++;
                ZXBTHelper.getInstance().getHostLighting(lightPos, 104); // 读取后面的页
            }
        } else { // 从第二次获取灯光数据开始，也就是处理后面页数的灯光字节
            // Continuation pages have no length header, so every byte in them is counted and
            // stored.
            hasSendLightBytes = hasSendLightBytes + temp.length; // 加上新的字节
            for (int i = 0; i < temp.length; i++) {
                lightTempList.add(temp[i]); // 写入灯光数据到数组
            }
        }
        // Parsing waits until the stored payload reaches the announced total. A reply that runs
        // past the total still completes the read.
        if (hasSendLightBytes >= allLightBytes) { // 获取到了全部灯光字节
            List<HostMenuBean.LightingDataBean> list = lightingMenuBean.getData(); // 获取灯光列表
            List<Integer> lighting_No = new ArrayList<>();
            for(int i = 0; i< list.size(); i++) {
                lighting_No.add(list.get(i).getLighting_No() - 1); // 将 Lighting_No 转化为对应在列表中的 Position
            }
            // Each light takes 6 bytes: R, G, B, data4, data5 and brightness. Only whole lights
            // that also exist in the menu list get filled. For example, 24 bytes gives 4 lights,
            // but a list of 3 entries caps it at 3.
            int maxLightCount = Math.min((allLightBytes / 6), lighting_No.size()); // 每个灯光占 6 个字节
            for (int i = 0; i < maxLightCount; i++) {
                HostMenuBean.LightingDataBean lightingData = list.get(i);
                    lightingData.setLighting_r(lightTempList.get(i * 6));  // 位置0 对应 第一个字节 RGB-R
                    lightingData.setLighting_g(lightTempList.get(i * 6 + 1));  // 位置1对应第二个字节 RGB-G
                    lightingData.setLighting_b(lightTempList.get(i * 6 + 2));  // 位置2对应第三个字节  RGB-B
                // The speed and breathing parsing relies on binaryString giving 8 characters, most
                // significant bit first. For example, data5 = 0x83 ("10000011") and data4 = 0x10
                // give the 12-bit speed "0011" + "00010000" = 784, with breathing on.
                String str = StringUtil.binaryString(lightTempList.get(i * 6 + 3));
                lightingData.setLighting_data4(lightTempList.get(i * 6 + 3));
                String str2 = StringUtil.binaryString(lightTempList.get(i * 6 + 4));
                lightingData.setLighting_data5(lightTempList.get(i * 6 + 4));
                // 速度由 data5 的低 4 位和 data4 拼接而成
                int speed = Integer.parseInt(str2.substring(4, 8) + str, 2);
                lightingData.setLighting_speed(speed);
                // data5 的最高位表示是否开启呼吸
                String cc = String.valueOf(str2.charAt(0));
                if(cc.equals("1")){
                    lightingData.setOpenBreath(true);
                } else {
                    lightingData.setOpenBreath(false);
                }
                lightingData.setLighting_light(lightTempList.get(i * 6 + 5)); // 位置5对应到第六个字节 亮度
            }
            // raw_Lightdata gets field-by-field copies, so later edits to the menu beans leave
            // this snapshot unchanged.
            raw_Lightdata.clear();
            for (int i = 0; i < list.size(); i++) {
                HostMenuBean.LightingDataBean dataBean = new HostMenuBean.LightingDataBean();
                dataBean.setLighting_r(list.get(i).getLighting_r());
                dataBean.setLighting_g(list.get(i).getLighting_g());
                dataBean.setLighting_b(list.get(i).getLighting_b());
                dataBean.setLighting_light(list.get(i).getLighting_light());
                dataBean.setLighting_speed(list.get(i).getLighting_speed());
                dataBean.setOpenBreath(list.get(i).isOpenBreath());
                dataBean.setLighting_data4(list.get(i).getLighting_data4());
                dataBean.setLighting_data5(list.get(i).getLighting_data5());
                dataBean.setLighting_No(list.get(i).getLighting_No());
                raw_Lightdata.add(dataBean);
            }
            // During a cloud upload the UI is left alone and only the read counter advances. In
            // both cases the next read is then started.
            if(!isUploadCloud) {
                updateLightUI(list);
            } else {
               uploadingHasReadLightingCount++;
            }
            readNextFunction();  // 获取到了灯光数据,开始获取下一个数据
        }
    }

    public void updateLightingView(int rnum, int gnum, int bnum, int lightnum, int light_speed, boolean isOpenBreath) {

        // 用于记录要显示的颜色， 随后判断其数值,放到正确的色彩位置
        lighting_r_num = rnum;
        lighting_g_num = gnum;
        lighting_b_num = bnum;
        lighting_speed = light_speed;
        lighting_light = lightnum;
        this.isOpenBreath = isOpenBreath;
        // 设置到 ui 显示
        lighting_r_text_num.setText(rnum + "");
        lighting_g_text_num.setText(gnum + "");
        lighting_b_text_num.setText(bnum + "");

        int color = Color.rgb(rnum, gnum, bnum);
        color_block_color.setBackgroundColor(color);
        lighting_light_seekbar.setProgress(lightnum);
        lighting_bright_breathing_checkbox.setChecked(isOpenBreath);
        // The speed controls show only while breathing is on.
        lighting_speed_seekbar.setVisibility(isOpenBreath ? View.VISIBLE : View.GONE);
        lighting_speed_text.setVisibility(isOpenBreath ? View.VISIBLE : View.GONE);
        // The slider takes the speed only when it is not negative and the selected light has
        // breathing on. selectLightingPos must be a valid index into the lighting data.
        if(light_speed >=0) {
            if(lightingMenuBean.getData().get(selectLightingPos).isOpenBreath()) {
                lighting_speed_seekbar.setProgress(light_speed);
            }
        }
        updateLightColorPosition(rnum, gnum, bnum); // 将色彩的位置更新到正确位置
    }

    /**
     * 检测是否有网络连接
     * @param context 上下文
     * @return 是否有网络连接
     */
    @Override
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both count as not connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;

    }

    /**
     * 显示获取数据读取框
     */
    private void showLoaddatawindow() {
        // A single HUD is created once and reused. A call made while it is already showing only
        // restarts the timeout.
        if(loaddatawindow != null && !loaddatawindow.isShowing()) {
            loaddatawindow.show();
        } else if(loaddatawindow == null) {
            loaddatawindow = LoadWindow.show(HostActivity.this, " ");
        }
        // Every call restarts the 20 s timeout.
        dogetDataOverTime(); // 处理超时
    }


    /**
     * 关闭获取数据读取框
     */
    private void dissLoaddatawindow() {
        if(loaddatawindow != null && loaddatawindow.isShowing()) {
            loaddatawindow.dismiss();
            // The timeout is cancelled only when the window was showing and gets dismissed here.
            if(getDataOverTimeRunnable != null) {
                handler.removeCallbacks(getDataOverTimeRunnable);
            }
        }
    }
    private void dogetDataOverTime() {
        // Clearing any pending timeout first keeps at most one queued, so it always counts 20 000
        // ms from the latest call.
        if(getDataOverTimeRunnable != null) {
            handler.removeCallbacks(getDataOverTimeRunnable);
        }
        handler.postDelayed(getDataOverTimeRunnable, 20000);
    }

    private void setMenuPosVisible(boolean show) {
        bottom_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        menu_rccyclerview.setVisibility(show ? View.VISIBLE : View.GONE);
        // Only the first matching flag, in this order, has its panel toggled. selectPosition must
        // be a valid index into menuBeanList.
        if(menuBeanList.get(selectPosition).isHasChangeKey()) {
            menu_change_key_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHas3DRock()) {
            menu_rocker_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasTrigger()) {
            menu_trigger_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasTooble()) {
            menu_tooble_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else if(menuBeanList.get(selectPosition).isHasMotor()) {
            menu_motor_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasMacro()) {
            menu_macro_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasLighting()) {
            menu_lighting_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasNfc()) {
            menu_nfc_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasEq()) {
            menu_eq_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }else  if(menuBeanList.get(selectPosition).isHasOther()) {
            menu_other_rl.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showNormalMenuView() {
        support_ota_rl.setVisibility(View.GONE);
        // The empty-list guard keeps setMenuPosVisible from calling get on an empty list.
        if(menuBeanList != null && menuBeanList.size() > 0) {
            setMenuPosVisible(true);
        }
    }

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

    /**
     * Reads view bounds, which are only non-zero after layout. Every width and dead-zone pixel
     * value below is stale until this posted runnable has run.
     */
    private void getleft_trigger_width() {
        // 布局完成后获取各部分的尺寸，然后调整位置
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                trigger_average_distance = average_calculate_distance(trigger_left_custom_rl, trigger_line_view);
                // Margins are only applied when the computed spacing is positive, so an unmeasured
                // layout leaves the views where they are.
                if (trigger_average_distance > 0) {
                    setViewMarginTop(left_trigger_text, trigger_average_distance, 1);//板机力度
                    setViewMarginTop(trigger_exchange_text, trigger_average_distance, 4);//交换
                    setViewMarginTop(left_trigger_form_view, trigger_average_distance, 5); //左边板机变化曲线
                }
                //记录左边进度条的位置和尺寸
                left_trigger_progress_left = left_trigger_progress_view.getLeft();
                left_trigger_progress_right = left_trigger_progress_view.getRight();
                left_trigger_progress_top = left_trigger_progress_view.getTop();
                left_trigger_progress_bottom = left_trigger_progress_view.getBottom();
                // Bounds are in the parent's coordinates. Width and height are taken from their
                // difference, not from getWidth(), so they match the stored edges.
                left_trigger_progress_width = left_trigger_progress_right - left_trigger_progress_left;
                left_trigger_progress_height = left_trigger_progress_bottom - left_trigger_progress_top;
                //计算左侧死区宽度
                trigger_intervalWidth = (int) (trigger_intervalProgress * 1.0 / (trigger_max_progress * 1.0) * left_trigger_progress_width);
                left_trigger_pointParrentWidth = left_trigger_seekbar_ball_min.getRight() - left_trigger_seekbar_ball_min.getLeft();
                left_trigger_pointParrentHeight = left_trigger_seekbar_ball_min.getBottom() - left_trigger_seekbar_ball_min.getTop();
                // The right_* ball size is measured from the left trigger bar's max ball.
                right_trigger_pointParrentWidth = left_trigger_seekbar_ball_max.getRight() - left_trigger_seekbar_ball_max.getLeft();
                right_trigger_pointParrentHeight = left_trigger_seekbar_ball_max.getBottom() - left_trigger_seekbar_ball_max.getTop();
                //记录右边进度条的位置
                right_trigger_progress_left = right_trigger_progress_view.getLeft();
                right_trigger_progress_right = right_trigger_progress_view.getRight();
                right_trigger_progress_top = right_trigger_progress_view.getTop();
                right_trigger_progress_bottom = right_trigger_progress_view.getBottom();
                //计算右侧死区宽度
                trigger_intervalWidth_right = (int) (trigger_intervalProgress_right * 1.0 / (trigger_max_progress * 1.0) * left_trigger_progress_width);
                //计算剩余死区宽度
                shengyuTriggerSiQuWidth = (int) ((trigger_max_progress - maxTriggerSiquWidth) * 1.0 / trigger_max_progress * 1.0 * left_trigger_progress_width);
            }
        });
    }

    /**
     * Each touch container is given its own min and max ball. Each ball gets a separate listener
     * class, so min and max drags are handled independently.
     */
    private void setLinstener() {
        //绑定滑块并设置拖动监听
        left_rock_touch_rl.setMinBall(left_seekbar_ball_min);
        left_rock_touch_rl.setMaxBall(left_seekbar_ball_max);
        right_rock_touch_rl.setMinBall(right_seekbar_ball_min);
        right_rock_touch_rl.setMaxBall(right_seekbar_ball_max);
        left_seekbar_ball_min.setOnTouchListener(new MinLeftTouchLinstener());
        left_seekbar_ball_max.setOnTouchListener(new MaxLeftTouchLinstener());
        right_seekbar_ball_min.setOnTouchListener(new MinRightTouchLinstener());
        right_seekbar_ball_max.setOnTouchListener(new MaxRightTouchLinstener());
    }

    private void setTriggerLinstener() {
        //绑定滑块并设置拖动监听
        left_trigger_touch_rl.setMinBall(left_trigger_seekbar_ball_min);
        left_trigger_touch_rl.setMaxBall(left_trigger_seekbar_ball_max);
        right_trigger_touch_rl.setMinBall(right_trigger_seekbar_ball_min);
        right_trigger_touch_rl.setMaxBall(right_trigger_seekbar_ball_max);
        left_trigger_seekbar_ball_min.setOnTouchListener(new MinLeftTriggerTouchLinstener());
        left_trigger_seekbar_ball_max.setOnTouchListener(new MaxLeftTriggerTouchLinstener());
        right_trigger_seekbar_ball_min.setOnTouchListener(new MinRightTriggerTouchLinstener());
        right_trigger_seekbar_ball_max.setOnTouchListener(new MaxRightTriggerTouchLinstener());
    }

    private void setLeftFormXYData(int[] pointXY) {
        // pointXY holds [secondX, secondY, thirdX, thirdY], each value in 0..rockformMax. X and Y
        // are both scaled by the vertical span (startY - endY), so the plot is treated as square.
        // Y is subtracted because screen Y grows downward. For example, with startX 10, startY 300
        // and endY -210 the span is 510. Then pointXY[0] = 128 gives x = 10 + 128*510/255 = 266,
        // and pointXY[1] = 64 gives y = 300 - 64*510/255 = 172. Multiplying before dividing keeps
        // integer precision.
        left_form_secondPointX = leftstartPointX + pointXY[0] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_secondPointY = leftstartPointY - pointXY[1] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_thirdPointX = leftstartPointX + pointXY[2] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_thirdPointY = leftstartPointY - pointXY[3] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_lineview.setStartandEndPointXY(leftstartPointX, leftstartPointY, left_form_secondPointX, left_form_secondPointY, left_form_thirdPointX, left_form_thirdPointY, leftendPointX, leftendPointY, 1);
        // Redraws the view with the new points.
        left_form_lineview.invalidate();
    }

    private void setLeftTriggerFormXYData(int[] pointXY) {
        // This uses the same mapping as the stick curve, with trigger_formMax as full scale and
        // the trigger plot's start and end points as the frame.
        trigger_left_form_secondPointX = trigger_leftstartPointX + pointXY[0] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_secondPointY = trigger_leftstartPointY - pointXY[1] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_thirdPointX = trigger_leftstartPointX + pointXY[2] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_thirdPointY = trigger_leftstartPointY - pointXY[3] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        left_trigger_form_lineview.setStartandEndPointXY(trigger_leftstartPointX, trigger_leftstartPointY, trigger_left_form_secondPointX, trigger_left_form_secondPointY,
                trigger_left_form_thirdPointX, trigger_left_form_thirdPointY, trigger_leftendPointX, trigger_leftendPointY, 3);
        left_trigger_form_lineview.invalidate();
    }

    private void setRightFormXYData(int[] pointXY) {
        right_form_secondPointX = rightstartPointX + pointXY[0] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_secondPointY = rightstartPointY - pointXY[1] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_thirdPointX = rightstartPointX + pointXY[2] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_thirdPointY = rightstartPointY - pointXY[3] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_lineview.setStartandEndPointXY(rightstartPointX, rightstartPointY, right_form_secondPointX, right_form_secondPointY, right_form_thirdPointX, right_form_thirdPointY, rightendPointX, rightendPointY, 2);
        right_form_lineview.invalidate();
    }

    private void setRightTriggerFormXYData(int[] pointXY) {
        trigger_right_form_secondPointX = trigger_rightstartPointX + pointXY[0] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_secondPointY = trigger_rightstartPointY - pointXY[1] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_thirdPointX = trigger_rightstartPointX + pointXY[2] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_thirdPointY = trigger_rightstartPointY - pointXY[3] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        right_trigger_form_lineview.setStartandEndPointXY(trigger_rightstartPointX, trigger_rightstartPointY, trigger_right_form_secondPointX, trigger_right_form_secondPointY, trigger_right_form_thirdPointX, trigger_right_form_thirdPointY, trigger_rightendPointX, trigger_rightendPointY, 4);
        right_trigger_form_lineview.invalidate();
    }

    /**
     * Stores the raw 0..255 point values, not pixels, so the current curve can be recovered
     * independently of the view size.
     */
    private void setRockSecondeAndThirdXY(boolean isleft, int[] pointXY) {
        if (isleft) {
            rock_left_second_x = pointXY[0];
            rock_left_second_y = pointXY[1];
            rock_left_third_x = pointXY[2];
            rock_left_third_y = pointXY[3];
        } else {
            rock_right_second_x = pointXY[0];
            rock_right_second_y = pointXY[1];
            rock_right_third_x = pointXY[2];
            rock_right_third_y = pointXY[3];
        }
    }

    /**
     * Stores the raw trigger point values, not pixels. isleft chooses which side's fields are
     * overwritten.
     */
    private void setTriggerSecondeAndThirdXY(boolean isleft, int[] pointXY) {
        if (isleft) {
            trigger_left_second_x = pointXY[0];
            trigger_left_second_y = pointXY[1];
            trigger_left_third_x = pointXY[2];
            trigger_left_third_y = pointXY[3];
        } else {
            trigger_right_second_x = pointXY[0];
            trigger_right_second_y = pointXY[1];
            trigger_right_third_x = pointXY[2];
            trigger_right_third_y = pointXY[3];
        }
    }


    /**
     * Positions 0..5 select default, fast, slow, smooth, fine and custom. Any other position
     * leaves the curve points and label unchanged, but still turns custom mode off.
     */
    private void updateLeftRockForm(int position) {
        if (position == 0) {
            // The same preset array both draws the curve and is stored as the current points, so
            // the two always agree.
            setLeftFormXYData(rock_left_default_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.default_text));
            setRockSecondeAndThirdXY(true, rock_left_default_xy);
        } else if (position == 1) {
            setLeftFormXYData(rock_left_fast_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_fast));
            setRockSecondeAndThirdXY(true, rock_left_fast_xy);
        } else if (position == 2) {
            setLeftFormXYData(rock_left_slow_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_slow));
            setRockSecondeAndThirdXY(true, rock_left_slow_xy);
        } else if (position == 3) {
            setLeftFormXYData(rock_left_smooth_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setRockSecondeAndThirdXY(true, rock_left_smooth_xy);
        } else if (position == 4) {
            setLeftFormXYData(rock_left_fine_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_fine));
            setRockSecondeAndThirdXY(true, rock_left_fine_xy);
        } else if (position == 5) {
            setLeftFormXYData(rock_left_custom_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_custom));
            setRockSecondeAndThirdXY(true, rock_left_custom_xy);
        }
        // Only position 5 puts the line view in custom mode. Every other position clears it.
        if (position == 5) {
            left_form_lineview.setCustom(true);
        } else {
            left_form_lineview.setCustom(false);
        }
    }

    /**
     * Mirrors updateLeftRockForm for the left trigger curve, with the same 0..5 positions and the
     * same rule for out-of-range values.
     */
    private void updateLeftTriggerRockForm(int position) {
        if (position == 0) {
            setLeftTriggerFormXYData(trigger_left_default_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.default_text));
            setTriggerSecondeAndThirdXY(true, trigger_left_default_xy);
        } else if (position == 1) {
            setLeftTriggerFormXYData(trigger_left_fast_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_fast));
            setTriggerSecondeAndThirdXY(true, trigger_left_fast_xy);
        } else if (position == 2) {
            setLeftTriggerFormXYData(trigger_left_slow_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_slow));
            setTriggerSecondeAndThirdXY(true, trigger_left_slow_xy);
        } else if (position == 3) {
            setLeftTriggerFormXYData(trigger_left_smooth_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setTriggerSecondeAndThirdXY(true, trigger_left_smooth_xy);
        } else if (position == 4) {
            setLeftTriggerFormXYData(trigger_left_fine_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_fine));
            setTriggerSecondeAndThirdXY(true, trigger_left_fine_xy);
        } else if (position == 5) {
            setLeftTriggerFormXYData(trigger_left_custom_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_custom));
            setTriggerSecondeAndThirdXY(true, trigger_left_custom_xy);
        }
        if (position == 5) {
            left_trigger_form_lineview.setCustom(true);
        } else {
            left_trigger_form_lineview.setCustom(false);
        }
    }

    /**
     * type follows the menu order, 0 default up to 5 custom. Any other value leaves the curve and
     * label untouched but still turns custom mode off.
     */
    private void updateRightTriggerRockForm(int type) {
        if (type == 0) {
            // 默认
            setRightTriggerFormXYData(trigger_right_default_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_default));
            setTriggerSecondeAndThirdXY(false, trigger_right_default_xy);
        } else if (type == 1) {
            // 快速
            setRightTriggerFormXYData(trigger_right_fast_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_fast));
            setTriggerSecondeAndThirdXY(false, trigger_right_fast_xy);
        } else if (type == 2) {
            // 慢速
            setRightTriggerFormXYData(trigger_right_slow_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_slow));
            setTriggerSecondeAndThirdXY(false, trigger_right_slow_xy);
        } else if (type == 3) {
            // 平滑
            setRightTriggerFormXYData(trigger_right_smooth_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setTriggerSecondeAndThirdXY(false, trigger_right_smooth_xy);
        } else if (type == 4) {
            // 精细
            setRightTriggerFormXYData(trigger_right_fine_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_fine));
            setTriggerSecondeAndThirdXY(false, trigger_right_fine_xy);
        } else if (type == 5) {
            // 自定义
            setRightTriggerFormXYData(trigger_right_custom_xy);
            trigger_right_custom_text.setText(getResources().getString(R.string.rock_custom));
            setTriggerSecondeAndThirdXY(false, trigger_right_custom_xy);
        }

        // Only the custom form lets the line view be edited. Every preset switches that off again.
        if (type == 5) {
            right_trigger_form_lineview.setCustom(true);
        } else {
            right_trigger_form_lineview.setCustom(false);
        }
    }

    /**
     * This applies the same type mapping as the trigger version, but to the right stick arrays and
     * line view.
     */
    private void updateRightRockForm(int type) {
        if (type == 0) {
            // 默认
            setRightFormXYData(rock_right_default_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_default));
            setRockSecondeAndThirdXY(false, rock_right_default_xy);
        } else if (type == 1) {
            // 快速
            setRightFormXYData(rock_right_fast_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_fast));
            setRockSecondeAndThirdXY(false, rock_right_fast_xy);
        } else if (type == 2) {
            // 慢速
            setRightFormXYData(rock_right_slow_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_slow));
            setRockSecondeAndThirdXY(false, rock_right_slow_xy);
        } else if (type == 3) {
            // 平滑
            setRightFormXYData(rock_right_smooth_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setRockSecondeAndThirdXY(false, rock_right_smooth_xy);
        } else if (type == 4) {
            // 精细
            setRightFormXYData(rock_right_fine_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_fine));
            setRockSecondeAndThirdXY(false, rock_right_fine_xy);
        } else if (type == 5) {
            // 自定义
            setRightFormXYData(rock_right_custom_xy);
            right_rock_custom_text.setText(getResources().getString(R.string.rock_custom));
            setRockSecondeAndThirdXY(false, rock_right_custom_xy);
        }

        if (type == 5) {
            right_form_lineview.setCustom(true);
        } else {
            right_form_lineview.setCustom(false);
        }
    }

    /**
     * @param type  1 左侧摇杆  2 右侧摇杆  3 左侧扳机  4 右侧扳机
     */
    private void showRightRockMenu(View view, int type) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.rock_right_custom_layout, null);
        right_custom_down_img = contentView.findViewById(R.id.right_custom_down_img);
        right_rock_custom_menu_text = contentView.findViewById(R.id.right_rock_custom_menu_text);
        rock_right_custom_rl_menu = contentView.findViewById(R.id.rock_right_custom_rl_menu);
        rock_right_custommenu_recyclerview = contentView.findViewById(R.id.rock_right_custommenu_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rock_right_custommenu_recyclerview.setLayoutManager(linearLayoutManager);

        // The list is cleared first because the same field is refilled on every open. Without the
        // clear, entries would pile up.
        rock_right_custommenu_list.clear();
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_default));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_fast));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_slow));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_smooth));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_fine));
        rock_right_custommenu_list.add(getResources().getString(R.string.rock_custom));

        rockRightCustomMenuAdapter = new RockRightCustomMenuAdapter(rock_right_custommenu_list);
        rock_right_custommenu_recyclerview.setAdapter(rockRightCustomMenuAdapter);
        // The adapter position is passed straight to the update methods as the form type. The list
        // built above must therefore stay in the order default, fast, slow, smooth, fine, custom,
        // matching types 0 to 5.
        rockRightCustomMenuAdapter.setGetListener(position -> {
            if (type == 1) {
                left_rock_custom_text.setText(rock_right_custommenu_list.get(position));
                updateLeftRockForm(position);
            } else if (type == 2) {
                right_rock_custom_text.setText(rock_right_custommenu_list.get(position));
                updateRightRockForm(position);
            } else if (type == 3) {
                trigger_left_custom_text.setText(rock_right_custommenu_list.get(position));
                updateLeftTriggerRockForm(position);
            } else {
                // Any type other than 1, 2 or 3 is handled as the right trigger here. The
                // placement code below, however, shows nothing for types outside 1 to 4.
                trigger_right_custom_text.setText(rock_right_custommenu_list.get(position));
                updateRightTriggerRockForm(position);
            }
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(this);
            window.dismiss();
        });

        // The popup header repeats the current choice for the chosen control. Types outside 1 to 4
        // leave it as inflated.
        if (type == 1) {
            right_rock_custom_menu_text.setText(left_rock_custom_text.getText());
        } else if (type == 2) {
            right_rock_custom_menu_text.setText(right_rock_custom_text.getText());
        } else if (type == 3) {
            right_rock_custom_menu_text.setText(trigger_left_custom_text.getText());
        } else if (type == 4) {
            right_rock_custom_menu_text.setText(trigger_right_custom_text.getText());
        }
        right_custom_down_img.setOnClickListener(this);
        rock_right_custom_rl_menu.setOnClickListener(this);

        // The popup is as wide as its anchor view and is focusable, so it takes key and touch
        // input until dismissed.
        window = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable, here fully transparent, is set so that touches outside dismiss
        // the popup on older Android versions.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // This measures with 0, which is an unspecified measure spec, so the content takes its
        // natural size without limits.
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The activity window is dimmed to alpha 0.5 with FLAG_DIM_BEHIND while the popup shows.
        // The dismiss path on this activity has to undo that, or the screen stays dimmed.
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // Left stick and left trigger menus align to the anchor's left. Right-side menus align
        // from the screen's right edge using the x85 margin. Both sit below menu_rccyclerview's
        // bottom.
        if (type == 1 || type == 3) {
            window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());
        } else if (type == 2 || type == 4) {
            window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x85), view.getTop() + menu_rccyclerview.getBottom());
        }
    }

    private void showChufaTimeMenu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.tooble_chufatime_menu_layout, null);
        RecyclerView tooble_chufatime_recyclerview = contentView.findViewById(R.id.tooble_chufatime_recyclerview);
        TextView menu_chufatime_text = contentView.findViewById(R.id.menu_chufatime_text);
        menu_chufatime_text.setText(chufatime_num.getText());
        menu_chufa_top_rl = contentView.findViewById(R.id.menu_chufa_top_rl);
        menu_chufa_top_rl.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        tooble_chufatime_recyclerview.setLayoutManager(linearLayoutManager);
        ToobleChufaTimeMenuAdapter toobleChufaTimeMenuAdapter = new ToobleChufaTimeMenuAdapter();
        tooble_chufatime_recyclerview.setAdapter(toobleChufaTimeMenuAdapter);
        toobleChufaTimeMenuAdapter.setGetListener(new ToobleChufaTimeMenuAdapter.GetListener() {
            @Override
            public void onClick(int postion, int num) {
                // The chosen number is stored raw and displayed with an "s" suffix, so 3 becomes
                // "3s".
                menu_chufatime = num;
                chufatime_num.setText(num + "s");
                com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
                window.dismiss();
            }
        });

        window = new PopupWindow(contentView, view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // The trigger-time menu always opens left-aligned under its anchor, offset by
        // menu_rccyclerview's bottom.
        window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());

    }

    /**
     * The placeholder and the three icons are mutually exclusive. INVISIBLE keeps their layout
     * space, so nothing shifts when they swap.
     */
    private void showNoneTextOrImg(boolean isshow) {
        global_top_none_text.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        global_switch1_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        global_add_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        global_switch2_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * This does the same swap for the copies inside the popup menu.
     */
    private void showMenuNoneTextOrImg(boolean isshow) {
        menu_global_top_none_text.setVisibility(isshow ? View.VISIBLE : View.INVISIBLE);
        menu_global_switch1_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        menu_global_add_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
        menu_global_switch2_img.setVisibility(isshow ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the key remapping menu above or below the chosen key, filled from oldChangeKeyList.
     */
    private void showChangeKeyMenu(View newkeyRl, ImageView bottom_img, boolean isUp, int paddingBottom,
                                   int postion, boolean isleftNewkey) {
        // The row index and side are kept in fields as well, for the click handlers that run
        // outside this popup's listener.
        changeKeyPos = postion;
        isLeftnewKey = isleftNewkey;
        View contentView = null;
        if (isUp) {
            contentView = LayoutInflater.from(this).inflate(R.layout.changekey_menu_up_layout, null);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.changekey_menu_layout, null);
        }
        contentView.measure(0, 0);
        LinearLayout changekey_parrent_ll = contentView.findViewById(R.id.changekey_parrent_ll);
        changekey_menu_rl = contentView.findViewById(R.id.changekey_menu_rl);
        changekey_img = contentView.findViewById(R.id.changekey_img);
        changekey_up_img = contentView.findViewById(R.id.changekey_up_img);
        changekey_down_img = contentView.findViewById(R.id.changekey_down_img);
        changekey_menu_recyclerview = contentView.findViewById(R.id.changekey_menu_recyclerview);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        changekey_menu_recyclerview.setLayoutManager(linearLayoutManager);

        // The menu contents are rebuilt from oldChangeKeyList on every open, so edits to that list
        // show up the next time the menu is opened. An empty list gives an empty menu.
        CHANKGE_KEY_IMGS = new int[oldChangeKeyList.size()];
        for (int i = 0; i < oldChangeKeyList.size(); i++) {
            CHANKGE_KEY_IMGS[i] = oldChangeKeyList.get(i);
        }

        changeKeyMenuAdapter = new ChangeKeyMenuAdapter(CHANKGE_KEY_IMGS);
        changekey_menu_recyclerview.setAdapter(changeKeyMenuAdapter);
        // The listener reads the CHANKGE_KEY_IMGS field when tapped, not the copy made at open
        // time. Reopening the menu replaces the array that any still-live listener would index.
        changeKeyMenuAdapter.setGetListener(position -> {
            if (isleftNewkey) {
                changeKeyBeanArrayList.get(postion).setNew_img1(CHANKGE_KEY_IMGS[position]);
                changeKeyAdapter.notifyDataSetChanged();
                // Each row owns two slots in newChangeKeyList, the left key at postion * 2 and the
                // right key at postion * 2 + 1, so row 3 writes index 6 or 7. The list must
                // already hold at least two entries per row, because set() throws on an index past
                // its size.
                newChangeKeyList.set(postion * 2, CHANKGE_KEY_IMGS[position]);
            } else {
                changeKeyBeanArrayList.get(postion).setNew_img2(CHANKGE_KEY_IMGS[position]);
                changeKeyAdapter.notifyDataSetChanged();
                newChangeKeyList.set(postion * 2 + 1, CHANKGE_KEY_IMGS[position]);
            }
            // dissWindowLocation is called before dismiss(), so it runs while the popup is still
            // showing.
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(this);
            window.dismiss();
        });

        changekey_img.setImageDrawable(bottom_img.getDrawable());
        changekey_menu_rl.setOnClickListener(this);
        changekey_up_img.setOnClickListener(this);
        changekey_down_img.setOnClickListener(this);

        window = new PopupWindow(contentView, newkeyRl.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.5F;
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setAttributes(lp);
        // The y offset adds the row's top, menu_rccyclerview's bottom, paddingBottom and the
        // list's top, then subtracts changekey_scrollvchange for the scroll. With top 40, bottom
        // 100, scroll 30, padding 10 and list top 20, that is 140. The up variant also subtracts
        // changekey_menu_height, so a height of 200 moves the menu to -60, above the key.
        if (isUp) {
            if (!isleftNewkey)
                window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x56),
                        newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange - changekey_menu_height + paddingBottom + changekey_recyclerview.getTop());
            else
                window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, newkeyRl.getLeft(),
                        newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange - changekey_menu_height + paddingBottom + changekey_recyclerview.getTop());

        } else {
            // Downward menus use the same sum without changekey_menu_height. Right-hand keys are
            // anchored from the right edge with the x56 margin, and left-hand keys at the row's
            // own left.
            if (!isleftNewkey)
                window.showAtLocation(contentView, Gravity.RIGHT | Gravity.TOP, (int) getResources().getDimension(R.dimen.x56)
                        , newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange + paddingBottom + changekey_recyclerview.getTop());
            else
                window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, newkeyRl.getLeft()
                        , newkeyRl.getTop() + menu_rccyclerview.getBottom() - changekey_scrollvchange + paddingBottom + changekey_recyclerview.getTop());

        }
    }

    /**
     * A null list counts as having none of the codes. Otherwise this is true if any of codes 13 to
     * 16 is present.
     */
    private boolean gamepadContainUDLR() {
        if (gamePadAllKeysList == null) {
            return false;
        }
        return gamePadAllKeysList.contains(13)
                || gamePadAllKeysList.contains(14)
                || gamePadAllKeysList.contains(15)
                || gamePadAllKeysList.contains(16);
    }

    /**
     * A null list gives false. Otherwise only code 96 is checked.
     */
    private boolean gamepadContainToobleKey() {
        if (gamePadAllKeysList == null) {
            return false;
        }
        return gamePadAllKeysList.contains(96);
    }

    /**
     * Each entry is a two-element list, kept in argument order.
     */
    private void addGloableSwitchList(int value1, int value2) {
        ArrayList<Integer> switchList = new ArrayList<>();
        switchList.add(value1);
        switchList.add(value2);
        tooblemenuList.add(switchList);
    }


    /**
     * 显示开关条目列表
     */
    private void showToobleGlobalMenu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.tooble_global_menu_layout, null);
        tooble_global_recyclerview = (RecyclerView) contentView.findViewById(R.id.tooble_global_recyclerview);
        menu_global_switch_rl = contentView.findViewById(R.id.menu_global_switch_rl);
        menu_global_switch1_img = contentView.findViewById(R.id.menu_global_switch1_img);
        menu_global_switch2_img = contentView.findViewById(R.id.menu_global_switch2_img);
        menu_global_add_img = contentView.findViewById(R.id.global_add_img);
        menu_global_top_none_text = contentView.findViewById(R.id.menu_global_top_none_text);
        menu_global_switch_rl.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL); //竖直排行
        tooble_global_recyclerview.setLayoutManager(linearLayoutManager);


        // The list field is reused each time the menu opens, so old entries are cleared before a
        // new adapter is built on it.
        tooblemenuList.clear();


        boolean isUDLR = gamepadContainUDLR(); //判断是否有 D-Pad
        boolean isHasToobleKey = gamepadContainToobleKey();

        // Each branch fills three entries, and the second value of each pair depends on which
        // sticks exist. With no sticks, the D-Pad check decides which set is used.
        if (rockMenuBean.isHasLeftRock() &&
                rockMenuBean.isHasRightRock()) {

            addGloableSwitchList(1, 0x5d);
            addGloableSwitchList(2, 0x5d);
            addGloableSwitchList(3, 0x5d);
        } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            addGloableSwitchList(13, 0x5d);
            addGloableSwitchList(14, 0x5d);
            addGloableSwitchList(15, 0x5d);
        } else if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            addGloableSwitchList(1, 0x5e);
            addGloableSwitchList(2, 0x5e);
            addGloableSwitchList(3, 0x5e);

        } else if (!rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            if (isUDLR) {
                addGloableSwitchList(13, 0x5d);
                addGloableSwitchList(14, 0x5d);
                addGloableSwitchList(15, 0x5d);

            } else {
                addGloableSwitchList(1, 0x5e);
                addGloableSwitchList(2, 0x5e);
                addGloableSwitchList(3, 0x5e);
            }
        }

        if (isHasToobleKey) {
            // remove(2) needs at least three entries. When the gamepad has a toggle key, the third
            // entry is replaced by a 0x60/0x60 pair placed first.
            tooblemenuList.remove(2);
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(0x60);
            arrayList.add(0x60);
            tooblemenuList.add(0, arrayList);
        }


        toobleGlobalMenuAdapter = new ToobleGlobalMenuAdapter(tooblemenuList);
        tooble_global_recyclerview.setAdapter(toobleGlobalMenuAdapter);

        toobleGlobalMenuAdapter.setGetListener(new ToobleGlobalMenuAdapter.GetListener() {
            @Override
            public void onClick(int position) {
                global_switch1_img_No = tooblemenuList.get(position).get(0);
                global_switch2_img_No = tooblemenuList.get(position).get(1);
                // A pair of two 0x60 values is the state where the "none" image is shown instead
                // of button images.
                if (global_switch1_img_No == 0x60 && global_switch2_img_No == 0x60) {
                    showNoneTextOrImg(true);
                } else {
                    showNoneTextOrImg(false);
                }

                global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(tooblemenuList.get(position).get(0)));
                global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(tooblemenuList.get(position).get(1)));

                com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
                window.dismiss();
            }
        });

        // The menu header copies the current main-screen selection. It shows the "none" image when
        // the main screen does, and otherwise copies both drawables.
        if (global_top_none_text.getVisibility() == View.VISIBLE) {
            showMenuNoneTextOrImg(true);

        } else {
            showMenuNoneTextOrImg(false);
            menu_global_switch1_img.setImageDrawable(global_switch1_img.getDrawable());
            menu_global_switch2_img.setImageDrawable(global_switch2_img.getDrawable());
        }


        // The popup matches the anchor view's width and is focusable. This activity is its dismiss
        // listener.
        window = new PopupWindow(contentView,
                view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable is set so touches outside the popup can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to half alpha while the popup is open.
        params.alpha = 0.5f;// 设置背景透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        // Placed at the anchor's left, below the menu list: anchor top plus the list's bottom.
        window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());
    }


    @Override
    public void onRockForm(int isleft, int movePos, float secondPointX, float secondPointY, float thirdPointX, float thirdPointY) {
        if (isleft == 1) {  //左摇杆发送了改变
            // Converts touch points on the left stick curve from pixels to a 0..rockformMax scale,
            // using the line's pixel height (start Y minus end Y) as full scale. Y is flipped
            // because screen Y grows downward. Example: start Y 600, end Y 100 gives 500 px, so a
            // point at Y 350 becomes (600-350)*255/500 = 127, and X at start X + 250 becomes 127
            // too. Nothing clamps the result, so points past the line end fall outside 0..255.
            rock_left_second_x = (int) ((secondPointX - leftstartPointX) * rockformMax / (leftstartPointY - leftendPointY));
            // The arithmetic is float, so equal start and end Y divides by zero. The int cast then
            // turns infinity into Integer.MAX_VALUE or MIN_VALUE, and NaN into 0.
            rock_left_second_y = (int) ((leftstartPointY - secondPointY) * rockformMax / (leftstartPointY - leftendPointY));

            rock_left_third_x = (int) ((thirdPointX - leftstartPointX) * rockformMax / (leftstartPointY - leftendPointY));
            rock_left_third_y = (int) ((leftstartPointY - thirdPointY) * rockformMax / (leftstartPointY - leftendPointY));

        } else {
            rock_right_second_x = (int) ((secondPointX - rightstartPointX) * rockformMax / (rightstartPointY - rightendPointY));
            rock_right_second_y = (int) ((rightstartPointY - secondPointY) * rockformMax / (leftstartPointY - leftendPointY));

            rock_right_third_x = (int) ((thirdPointX - rightstartPointX) * rockformMax / (rightstartPointY - rightendPointY));
            rock_right_third_y = (int) ((rightstartPointY - thirdPointY) * rockformMax / (leftstartPointY - leftendPointY));

        }


    }


    @Override
    public void onTriggerForm(int isleft, int movePos, float secondPointX, float secondPointY, float thirdPointX, float thirdPointY) {
        if (isleft == 1) {  //左扳机发送了改变
            // Same pixel-to-scale conversion as the sticks, against the trigger line height and
            // trigger_formMax. Example: a 500 px line and a point 100 px above the start gives
            // 100*255/500 = 51.
            trigger_left_second_x = (int) ((secondPointX - trigger_leftstartPointX) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_second_y = (int) ((trigger_leftstartPointY - secondPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_third_x = (int) ((thirdPointX - trigger_leftstartPointX) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_third_y = (int) ((trigger_leftstartPointY - thirdPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));

        } else {
            trigger_right_second_x = (int) ((secondPointX - trigger_rightstartPointX) * trigger_formMax / (trigger_rightstartPointY - trigger_rightendPointY));
            trigger_right_second_y = (int) ((trigger_rightstartPointY - secondPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));

            trigger_right_third_x = (int) ((thirdPointX - trigger_rightstartPointX) * trigger_formMax / (trigger_rightstartPointY - trigger_rightendPointY));
            trigger_right_third_y = (int) ((trigger_rightstartPointY - thirdPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
        }

    }


    /**
     * 屏幕折叠时宽高变化，更新菜单、弹窗、摇杆与扳机位置及线条
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without fold support, a configuration change only goes to the base class.
        if (!PApplication.getIntance().isSupportFold) return;
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        int w = dm1.widthPixels;
        int h = dm1.heightPixels;
        // Only the sum of width and height is compared. A plain rotation swaps width and height
        // without changing the sum, so it returns here and only a fold or unfold goes on.
        if (fold_w_h_total == (w + h)) return;
        if (fold_w_h_total > (w + h)) {  //大->小
            fold_state = 2;
            fold_current_state = 2;
            // fold_width_digits is the change in the width+height sum, and it is used below as the
            // horizontal shift for right-side views. Example: 1080x2400 (sum 3480) to 2200x2480
            // (sum 4680) gives 1200 and state 1.
            fold_width_digits = fold_w_h_total - (w + h);
        } else { //小->大
            fold_state = 1;
            fold_current_state = 1;
            fold_width_digits = (w + h) - fold_w_h_total;
        }
        // Stored after the direction is decided, so the next change is measured against this size.
        fold_w_h_total = w + h;
        fold_w = w;

        // Open popups are closed when they cannot be relaid out for the new size.
        if (!PApplication.getIntance().isSupportFoldWindow) { //不支持折叠窗口时关闭弹窗
            closeWindow();
            if(recoverWindow != null && recoverWindow.isShown){
                recoverWindow.dissPopWindow();
            }
            if(aboutInfoWindow != null && aboutInfoWindow.isShown){
                aboutInfoWindow.dissPopWindow();
            }
        }

        // In OTA-only mode the popups above are still closed, but no layout is moved.
        if (isOnlySupportOta) return;

        update_fold_menu(w);  //菜单栏更新

        if (PApplication.getIntance().isSupportFoldWindow) {
            if (ToolBean.getInstance().get_fold_windowShowType() != 0) { //不为0 表示有窗口显示
                if (ToolBean.getInstance().get_fold_windowShowType() == 1) { //显示宏与灯
                    update_fold_motor_light_macro_menu();
                } else if (ToolBean.getInstance().get_fold_windowShowType() == 2) { //显示信息
                    aboutInfoWindow.dissPopWindow();
                    aboutInfoWindow = new AboutInfoWindow(this, 0);
                    // Set to 2 again after the info window is recreated, so a later fold still
                    // sees it as shown.
                    ToolBean.getInstance().set_fold_windowShowType(2);

                } else if (ToolBean.getInstance().get_fold_windowShowType() == 3) { //显示恢复
                    // Type 3 assumes recoverWindow was created earlier, since it is used here
                    // without a null check.
                    recoverWindow.dissPopWindow();
                    showRevoverWindow();

                }
            }
        }

        if (rockMenuBean.isHas3DRock()) { // 3D 摇杆
            // Right-stick views are first placed at the saved fold_temp positions. The cached
            // coordinates are shifted after that.
            updateRightProgressView(fold_temp_rightPVLeft,fold_temp_rightPVRight);
            updateRightSeekbar_ball_min(fold_rightrock_temp_ballmin_left,fold_rightrock_temp_ballmin_top);
            updateRightSeekbar_ball_max(rightrock_temp_ballmax_left,rightrock_temp_ballmax_top);
            updateRightText0View(fold_temp_right_rock_text0_left,fold_temp_right_rock_text0_top);
            updateRightText100View(fold_temp_right_rock_text100_left,fold_temp_right_rock_text100_top);
            setLeftOrRightCenterCirLocation(fold_temp_right_rock_centerCircle_left,fold_temp_right_rock_centerCircle_top,right_rock_circle_center,2);
            right_form_lineview.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_form_lineview.invalidate();

            // The progress offsets and the curve origin X move by the same amount as the views.
            // Otherwise onRockForm would measure right X against the old origin. Only X is
            // shifted, because Y values do not change with a fold.
            if(fold_current_state == 2){ //大->小
                right_progress_left -= (fold_width_digits);
                right_progress_right -= fold_width_digits;
                rightstartPointX -= fold_width_digits;
            }else{
                right_progress_left += (fold_width_digits);
                right_progress_right += fold_width_digits;
                rightstartPointX += fold_width_digits;
            }

        }


        if(triggerMenuBean.isHasTrigger()){ //扳机
            right_trigger_oval_view.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_trigger_oval_view.invalidate();
            updateRightTriggerProgressView(fold_temp_right_trigger_left,fold_temp_right_trigger_top);
            updateRightTrigger_Seekbar_ball_min(fold_righttrigger_temp_ballmin_left,fold_righttrigger_temp_ballmin_top);
            updateRightTrigger_Seekbar_ball_max(righttrigger_temp_ballmax_left,righttrigger_temp_ballmax_top);
            updateRight_triggerText0View(fold_temp_right_trigger_text0_left,fold_temp_right_trigger_text0_top);
            updateRight_triggerText100View(fold_temp_right_trigger_text100_left,fold_temp_right_trigger_text100_top);
            setTriggerBallLocation(fold_temp_right_trigger_pro,right_trigger_ball,right_trigger_oval_rl,2);

            // Posted with a delay, so it reads the right trigger line after the shift below has
            // been applied and drawn.
            update_fold_left_trigger_form_view();

            // Start and end X of the right trigger line both shift, which keeps its width and the
            // scale used in onTriggerForm unchanged.
            if(fold_current_state == 2){ //大->小
                right_trigger_progress_left -= (fold_width_digits);
                right_trigger_progress_right -= fold_width_digits;
                trigger_rightstartPointX -= fold_width_digits;
                trigger_rightendPointX -= fold_width_digits;

            }else{
                right_trigger_progress_left += (fold_width_digits);
                right_trigger_progress_right += fold_width_digits;
                trigger_rightstartPointX += fold_width_digits;
                trigger_rightendPointX += fold_width_digits;
            }

            right_trigger_form_lineview.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_trigger_form_lineview.invalidate();
        }

        if(macroMenuBean.isHasMacro()){
            update_fold_macro_view(w);
        }

        // Only fold_state returns to 0. fold_current_state keeps the last direction, which
        // update_fold_left_trigger_form_view still reads when its delayed task runs.
        fold_state = 0;

    }

    // 延迟对齐左扳机曲线视图与右扳机曲线的结束点
    private void update_fold_left_trigger_form_view(){
        // Does nothing until at least one fold change has been seen.
        if(fold_current_state == 0) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams left_form_view_layout = (RelativeLayout.LayoutParams) left_trigger_form_view.getLayoutParams();
                // Moves the left view so its top lands on the right line's end Y. Example: top 400
                // and end Y 380 lowers topMargin by 20. The 50 ms delay lets the right line lay
                // out before its end point is read.
                left_form_view_layout.topMargin -= (left_trigger_form_view.getTop()-right_trigger_form_lineview.getEndPointY());
                left_trigger_form_view.setLayoutParams(left_form_view_layout);
            }
        },50);
    }


    /**
     * Only runs while folded. After 50 ms, it splits the width left after the x211 margin into
     * five macro items and sets the adapter again so they are rebuilt at that width.
     */
    private void update_fold_macro_view(int widthPixels){//宏 的折叠 操作
        if(fold_current_state!=0){
            if(hostMacroAdapter==null){
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int width = widthPixels - (int) getResources().getDimension(R.dimen.x211);
                    hostItemWidth = width / 5;
                    hostMacroAdapter.setItemWidth(hostItemWidth);
                    macro_recyclerview.setAdapter(hostMacroAdapter);//刷新视图
                }
            }, 50);
        }
    }
    private void update_fold_menu(int widthPixels){//顶部 菜单的 宽度 刷新
        // Shows at most four menu items across the width. A width of 1800 gives 450 each; with
        // three items it gives 600. An empty menuBeanList divides by zero.
        itemWidth = widthPixels/(menuBeanList.size()<4?menuBeanList.size():4);//菜单的宽度
        hostMenuAdapter.setItemWidth(itemWidth);
        // Setting the adapter again rebuilds the items at the new width. The scroll keeps the
        // selected item in view.
        menu_rccyclerview.setAdapter(hostMenuAdapter);
        menu_rccyclerview.scrollToPosition(selectPosition);
    }
    private void update_fold_motor_light_macro_menu(){//选择到 监听底部 菜单时候
        // Delayed 10 ms so the menu has laid out the selected item before findViewByPosition is
        // asked for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMotorMenu(menu_rccyclerview.getLayoutManager().findViewByPosition(selectPosition), selectPosition);
            }
        },10);
    }

    private void updateLeftSeekbar_ball_min(int distanceleft,int distanceTop){
        int distenc = left_pointParrentWidth;
        // Records the ball's centre x, which is its left margin plus half its width.
        left_point_x = distenc/2+distanceleft;

        RelativeLayout.LayoutParams layoutParamsball_min =
                new RelativeLayout.LayoutParams(left_pointParrentWidth
                        ,left_pointParrentHeight);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_min.setMargins(
                distanceleft,distanceTop,0,0);
        left_seekbar_ball_min.setLayoutParams(layoutParamsball_min);
    }
    private void updateLeftSeekbar_ball_max(int distanceleft,int distanceTop){
        right_point_x = right_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_max =
                new RelativeLayout.LayoutParams(right_pointParrentWidth
                        ,right_pointParrentHeight);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParamsball_max.setMargins(
                distanceleft,distanceTop,0,0);
        left_seekbar_ball_max.setLayoutParams(layoutParamsball_max);
    }
    private void updateRightSeekbar_ball_max(int distanceleft,int distancetop){
        // While folded, a left of zero or less is dropped without moving the view or updating the
        // stored fold_ positions.
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        // The stored positions and second_right_point_x are taken after conversion, so they hold
        // on-screen coordinates.
        distanceleft = fold_transformation_left(distanceleft);
        rightrock_temp_ballmax_top = distancetop;
        rightrock_temp_ballmax_left = distanceleft;

        second_right_point_x = right_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_max =
                new RelativeLayout.LayoutParams(right_pointParrentWidth
                        ,right_pointParrentHeight);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_max.setMargins(
                distanceleft,distancetop,0,0);
        right_seekbar_ball_max.setLayoutParams(layoutParamsball_max);

    }
    private void updateRightSeekbar_ball_min(int distanceleft,int distanceTop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_rightrock_temp_ballmin_top = distanceTop;
        fold_rightrock_temp_ballmin_left = distanceleft;
        second_left_point_x = left_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_min =
                new RelativeLayout.LayoutParams(left_pointParrentWidth
                        ,left_pointParrentHeight);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_min.setMargins(
                distanceleft,distanceTop,0,0);
        right_seekbar_ball_min.setLayoutParams(layoutParamsball_min);

    }
    private void updateProgressView(int distanceleft,int distanceright){
        // The bar's width is right minus left, so right must not be less than left. Its top is
        // left_progress_top offset by rock_average_distance.
        RelativeLayout.LayoutParams layoutParamsPV = new RelativeLayout.LayoutParams(distanceright-
                distanceleft,left_progress_height);

        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsPV.setMargins(
                distanceleft,left_progress_top+rock_average_distance,0,0);
        left_progress_view.setLayoutParams(layoutParamsPV);
    }
    /**
     * Maps an x from the unfolded layout into the folded one. It only acts when the app supports
     * folding and fold_current_state is not 0. In state 1, an x below fold_width_digits moves
     * right by that amount; in state 2, an x beyond fold_w moves left by it. With
     * fold_width_digits 200 in state 1, x 50 becomes 250 and x 300 stays 300.
     */
    private int fold_transformation_left(int distanceleft){//转换x坐标 可以在这里置修改了 使其 全屏模式 和折叠模式都是可以应用的
        if(PApplication.getIntance().isSupportFold) {
            if(fold_current_state!=0){
                if(distanceleft<fold_width_digits&&fold_current_state==1){
                    distanceleft+=fold_width_digits;
                }
                if(distanceleft>fold_w&&fold_current_state==2){
                    distanceleft-=fold_width_digits;
                }
            }
        }
        return distanceleft;
    }
    /**
     * Shifts the right edge by the same amount as fold_transformation_left would shift
     * distanceleft, so a bar keeps its width. The decision is always made from distanceleft, never
     * from distanceright.
     */
    private int fold_transformation_right(int distanceleft,int distanceright){//转换x坐标 可以在这里置修改了 使其 全屏模式 和折叠模式都是可以应用的
        if(PApplication.getIntance().isSupportFold){
            if(fold_current_state!=0){
                if(distanceleft<fold_width_digits&&fold_current_state==1){
                    distanceright+=fold_width_digits;
                }
                if(distanceleft>fold_w&&fold_current_state==2){
                    distanceright-=fold_width_digits;
                }
            }
        }
        return distanceright;
    }
    private void updateRightProgressView(int distanceleft,int distanceright){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        // The right edge is converted first because both conversions test the unconverted left
        // edge; converting the left first could move it past fold_w or fold_width_digits and shift
        // the right edge differently, changing the bar's width.
        distanceright = fold_transformation_right(distanceleft,distanceright);
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_rightPVLeft = distanceleft;
        fold_temp_rightPVRight = distanceright;

        RelativeLayout.LayoutParams layoutParamsPV = new RelativeLayout.LayoutParams(distanceright-
                distanceleft,left_progress_height);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        Log.d("zzzzxx1","left="+distanceleft+"   fold_width_digits="+fold_width_digits+"  fold_state="+fold_state+"  right="+distanceright);
        layoutParamsPV.setMargins(
                distanceleft,left_progress_top+rock_average_distance,0,0);
        right_progress_view.setLayoutParams(layoutParamsPV);


    }
    private void updateText0(int leftvalue){
        // Converts a ball x into a percentage of the track. With left_progress_left 40,
        // left_progress_width 200 and x 140: (100/200)*100 + 0.5 = 50.5, truncated to 50.
        leftProgress_0 = (int) (((leftvalue-left_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        // If the gap to the max is below intervalProgress, the min is nudged back by one step.
        if(intervalProgress+leftProgress_0>leftProgress_100){//超过了 红色 的最大值
            leftProgress_0--;
        }
        left_rock_text0.setText(""+leftProgress_0);
    }
    private void updateRightText0(int leftvalue){
        // Uses left_progress_width for the right track as well, so both tracks are scaled by the
        // same width.
        rightProgress_0 = (int) (((leftvalue-right_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        if(intervalProgress_right+rightProgress_0>rightProgress_100){//超过了 红色 的最大值
            rightProgress_0--;
        }
        right_rock_text0.setText(""+rightProgress_0);
    }
    private void updateText100(int leftvalue){
        leftProgress_100 = (int) (((leftvalue-left_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        // If the gap to the min is below intervalProgress, the max is nudged up by one step.
        if(leftProgress_0+intervalProgress>leftProgress_100){
            leftProgress_100++;
        }
        left_rock_text100.setText(""+leftProgress_100);
    }
    private void updateRightText100(int leftvalue){
        rightProgress_100 = (int) (((leftvalue-right_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        if(rightProgress_0+intervalProgress_right>rightProgress_100){
            rightProgress_100++;
        }
        right_rock_text100.setText(""+rightProgress_100);

    }
    private void updateLeftText0View(int distanceleft,int distancetop){
        RelativeLayout.LayoutParams layoutParams_text0 =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        // Centres the label over the ball. getWidth is 0 until layout has run, so early calls line
        // up the left edges instead.
        layoutParams_text0.setMargins(
                distanceleft+left_seekbar_ball_min.getWidth()/2-left_rock_text0.getWidth()/2
                ,distancetop,0,0
        );
        left_rock_text0.setLayoutParams(layoutParams_text0);
    }
    private void updateRightText0View(int distanceleft,int distancetop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_right_rock_text0_top = distancetop;
        fold_temp_right_rock_text0_left = distanceleft;
        RelativeLayout.LayoutParams layoutParams_text0 =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        // Centres over a ball of the left min ball's width.
        layoutParams_text0.setMargins(
                distanceleft+left_seekbar_ball_min.getWidth()/2-right_rock_text0.getWidth()/2
                ,distancetop,0,0);
        right_rock_text0.setLayoutParams(layoutParams_text0);
    }
    private void updateLeftText100View(int distanceleft,int distancetop){
        RelativeLayout.LayoutParams layoutParams_text100 =
                new RelativeLayout.LayoutParams( (int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParams_text100.setMargins(
                distanceleft+left_seekbar_ball_max.getWidth()/2-left_rock_text100.getWidth()/2
                ,distancetop,0,0);
        left_rock_text100.setLayoutParams(layoutParams_text100);
    }
    private void updateRightText100View(int distanceleft,int distancetop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_right_rock_text100_top = distancetop;
        fold_temp_right_rock_text100_left  = distanceleft;
        RelativeLayout.LayoutParams layoutParams_text100 =
                new RelativeLayout.LayoutParams( (int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParams_text100.setMargins(
                distanceleft+left_seekbar_ball_max.getWidth()/2-right_rock_text100.getWidth()/2
                ,distancetop,0,0);
        right_rock_text100.setLayoutParams(layoutParams_text100);
    }
    private void updateleft_rock_circle_min(int leftvalue_0,View left_rock_circle){
        // Diameter scales with the value against the parent width, and the margins centre it.
        // Value 50 with a parent of 300 gives a diameter of 150 and margins of 75.
        int circle_width = (int) ((leftvalue_0*left_rock_parrent_width*1.0)/(rock_max_progress*1.0));
        RelativeLayout.LayoutParams layoutParams_leftCirclemin =
                new RelativeLayout.LayoutParams(circle_width
                        ,circle_width);
        layoutParams_leftCirclemin.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_leftCirclemin.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParams_leftCirclemin.setMargins(
                left_rock_parrent_width/2-circle_width/2
                ,left_rock_parrent_width/2-circle_width/2,0,0);
        left_rock_circle.setLayoutParams(layoutParams_leftCirclemin);
    }
    private void showFangdaText(TextView fangdaText,int value,boolean isNONE){

        // isNONE hides the label instead of showing the value.
        if(isNONE){
            fangdaText.setVisibility(View.GONE);
        }else {
            fangdaText.setVisibility(View.VISIBLE);
            fangdaText.setText(""+value);
        }

    }

    @Override
    public void onButtonStatusUpdate(int button, int status,int[] data) {


        // Reports are ignored unless the connected device reports version 2.
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()!=2){
            return;
        }
        if(triggerMenuBean!=null && triggerMenuBean.isHasTrigger()){
            if(button==7||button==8){//扳机
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(button==7){//左扳机
                            // data[3] carries the trigger value for buttons 7 and 8.
                            left_trigger_pro = data[3];
                            setTriggerBallLocation(left_trigger_pro,left_trigger_ball,left_trigger_oval_rl,1);
                        }else {
                            right_trigger_pro = data[3];
                            setTriggerBallLocation(right_trigger_pro,right_trigger_ball,right_trigger_oval_rl,2);
                        }
                    }
                });

            }
        }

        if (button == 18) {//左摇杆

            // The raw values are stored in fields before posting. The UI runnable reads the
            // fields, so it moves the stick to the newest value rather than the one from this
            // call.
            LeftDevideX = data[2];
            LeftDevideY = data[3];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {//左摇杆
                    if(rockMenuBean!=null&&rockMenuBean.isHasLeftRock()){
                        changeLeftOrRightRockLocation(LeftDevideX, LeftDevideY, true);
                    }
                }
            });
        }else if (button == 19) {//右摇杆
            RightDevideX = data[2];
            RightDevideY = data[3];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rockMenuBean!=null&&rockMenuBean.isHasRightRock()){
                        changeLeftOrRightRockLocation(RightDevideX, RightDevideY, false);
                    }
                }
            });
        }else {//按键响应
            // menuBeanList must hold an entry at selectPosition here, or get throws. While the
            // hotkey popup is showing, every button not in the list below returns from this block,
            // so it never reaches the key remap code.
            if(menuBeanList.get(selectPosition).isHasTooble()&&window!=null&&window.isShowing()){//才是全局热键
                if(button!=18&&button!=19&&button!=17&&button!=97&&button!=98
                        &&button!=103&&button!=104&&button!=105&&button!=106&&button!=107
                        &&button!=108){
                    // toobleGlobalPressKey keeps held buttons in press order with no duplicates. A
                    // press adds the button and a release removes it by value; new Integer makes
                    // remove match the element rather than an index.
                    if(status==1){//
                        if(!toobleGlobalPressKey.contains(button)){
                            toobleGlobalPressKey.add(button);
                        }
                    }else {//0 没按下
                        if(toobleGlobalPressKey.contains(button)){
                            toobleGlobalPressKey.remove(new Integer(button));
                        }
                    }
                    // Pressing 96 alone resets both hotkeys. Any two held buttons that do not
                    // include 96 become the pair, in the order they were pressed.
                    if(toobleGlobalPressKey.size()==1&&button==96&&status==1){//设为关闭
                        globalSetFinished(true);
                        return;
                    }else  if(toobleGlobalPressKey.size()==2&&!toobleGlobalPressKey.contains(96)){
                        globalSetFinished(false);
                        return;
                    }
                    // Any other press or release inside the hotkey popup is consumed here.
                    return;
                }
            }
            //-------自定义按键时--------
            if(button!=92) {
                if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                    if (status == 1) {
                        if (window != null && window.isShowing()) {
                            // Only a button already in oldChangeKeyList is accepted.
                            // newChangeKeyList holds two slots per row: changeKeyPos*2 for the
                            // first key and changeKeyPos*2+1 for the second. Row 3 uses slots 6
                            // and 7.
                            if (oldChangeKeyList.contains(button)) {
                                if (isLeftnewKey) {
                                    changeKeyBeanArrayList.get(changeKeyPos).setNew_img1(button);
                                    newChangeKeyList.set(changeKeyPos * 2, button);
                                } else {
                                    changeKeyBeanArrayList.get(changeKeyPos).setNew_img2(button);
                                    newChangeKeyList.set(changeKeyPos * 2 + 1, button);
                                }
                                runOnUiThread(() -> {
                                    window.dismiss();
                                    changeKeyAdapter.notifyItemChanged(changeKeyPos);
                                });
                            }

                        }
                    }
                }
            }
        }
    }
    /**
     * isRecovery sets both slots to 96. Otherwise it needs at least two held keys and takes the
     * first two. The menu images copy the drawables just set on the main images, so the two always
     * match.
     */
    private void globalSetFinished(boolean isRecovery){
        runOnUiThread(()->{
            if(isRecovery){
                showNoneTextOrImg(true);
                global_switch1_img_No = 96;
                global_switch2_img_No = 96;
            }else {
                showNoneTextOrImg(false);
                global_switch1_img_No = toobleGlobalPressKey.get(0);
                global_switch2_img_No = toobleGlobalPressKey.get(1);
            }

            window.dismiss();
            global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch1_img_No));
            global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch2_img_No));
            menu_global_switch1_img.setImageDrawable(global_switch1_img.getDrawable());
            menu_global_switch2_img.setImageDrawable(global_switch2_img.getDrawable());
            // The list refresh is delayed 100 ms so it runs after the popup dismisses.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeKeyAdapter.notifyDataSetChanged();
                }
            },100);

        });

    }



    private void cancleStepTimer() {
        // Both are nulled after cancelling, so calling this again, or with nothing running, does
        // nothing.
        if (stepTimer!=null){
            stepTimer.cancel();
            stepTimer = null;
        }
        if (stepTimerTask!=null){
            stepTimerTask.cancel();
            stepTimerTask = null;
        }
    }
    @Override
    public void onHostStatusChange(ArrayList<Integer> hostpressList, ArrayList<Integer> hostupList, ArrayList<Integer> rockXYlist) {
        // Packets are ignored unless the menu entry at selectPosition has a macro.
        if (menuBeanList != null && !menuBeanList.get(selectPosition).isHasMacro()) {
            return;
        }
        //只有左摇杆时去掉右摇杆数据
        if (rockMenuBean != null && rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock() && rockXYlist.size() == 6) {
            if (rockXYlist.get(3) == 19) {
                rockXYlist.remove(3);
                rockXYlist.remove(3);
                rockXYlist.remove(3);
            }
            if (rockXYlist.get(0) == 19) {
                rockXYlist.remove(0);
                rockXYlist.remove(0);
                rockXYlist.remove(0);
            }
        }
        //只有右摇杆时去掉左摇杆数据
        if (rockMenuBean != null && !rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock() && rockXYlist.size() == 6) {
            if (rockXYlist.get(3) == 18) {
                rockXYlist.remove(3);
                rockXYlist.remove(3);
                rockXYlist.remove(3);
            }
            if (rockXYlist.get(0) == 18) {
                rockXYlist.remove(0);
                rockXYlist.remove(0);
                rockXYlist.remove(0);
            }
        }

        for (int i = 0; i < hostpressList.size(); i++) {
            if (!pressHost.contains(hostpressList.get(i))) {
                pressHost.add(hostpressList.get(i));
            }
        }

        for (int i = 0; i < hostupList.size(); i++) {
            if (pressHost.contains(hostupList.get(i))) {
                // hostupList.get(i) is an Integer, so this calls remove(Object) and drops that key
                // value, not the element at that index.
                pressHost.remove(hostupList.get(i));
            }
        }
        isSameDirection = false;
        //停止录制
        if (macro_record_img.getTag().equals("record")) {
            cancleStepTimer();
            return;
        }

        // Only sticks listed in copyMacroNoList count. A stick that keeps its direction marks the
        // packet as a repeat, and the field keeps the new direction for the stick pass below.
        if (rockXYlist.size() == 3) {
            if (rockXYlist.get(0) == 18 && copyMacroNoList.contains(18)) {//左摇杆
                int rockLeftDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
                this.rockLeftDirection = rockLeftDirection;
                if (beforeLeftRockDircetion == rockLeftDirection) {
                    isSameDirection = true;
                } else {
                    beforeLeftRockDircetion = rockLeftDirection;
                }
            } else if (rockXYlist.get(0) == 19 && copyMacroNoList.contains(19)) {//右摇杆
                int rockRightDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
                this.rockRightDirection = rockRightDirection;
                if (beforeRightRockDircetion == rockRightDirection) {
                    isSameDirection = true;
                } else {
                    beforeRightRockDircetion = rockRightDirection;
                }
            }
        }


        // Both sticks must keep their direction for the packet to count as a repeat.
        if (rockXYlist.size() == 6 && copyMacroNoList.contains(18) && copyMacroNoList.contains(19)) {

            int rockLeftDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(1), rockXYlist.get(2)); // 当前摇杆方向
            this.rockLeftDirection = rockLeftDirection;

            int rockRightDirection = com.soldeza.inputset.host.util.ButtonUtil.getDirectionBycoordinateXY(rockXYlist.get(4), rockXYlist.get(5)); // 当前摇杆方向
            this.rockRightDirection = rockRightDirection;

            if (beforeLeftRockDircetion == this.rockLeftDirection && beforeRightRockDircetion == this.rockRightDirection) {
                isSameDirection = true;
            } else {
                beforeLeftRockDircetion = this.rockLeftDirection;
                beforeRightRockDircetion = this.rockRightDirection;
            }
        }

        // A repeat still opens a step when the packet releases anything other than the sticks: one
        // release that is not 18 or 19, two that are not exactly both sticks, or more than two.
        if (isSameDirection && ((hostupList.size() == 1 && !hostupList.contains(18) && !hostupList.contains(19))
                || (hostupList.size() == 2 && (!hostupList.contains(18) || !hostupList.contains(19))) || hostupList.size() > 2)) {//上个包和当前包方向一致，但当前包有按键抬起
            isSameDirection = false;
        }


        if (isSameDirection) {
            return;
        }

        isallTaiqi = false;
        // Only the latest step, block macro_stepPositon - 1, is checked. It counts as all released
        // when none of its 16 beans, header included, is pressed. Step 1 is never checked.
        if (macro_stepPositon >= 2) {
            for (int i = (macro_stepPositon - 1) * macroVerticalItemCount; i < (macro_stepPositon - 1) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (macrolist.get(i).isPressButton()) {
                    isallTaiqi = false;
                    break;
                }
                isallTaiqi = true;
            }
        }
        // Without this, releasing keys that are already shown released would open an empty step.
        if (isallTaiqi && hostupList.size() > 0) {//当前步全部抬起，且当前包有按键抬起，直接返回
            return;
        }

        // The timer task reads timeerCount and macro_stepPositon as they change, so resetting here
        // starts the new step's time from 0 on the timer that is already running.
        timeerCount = 0;
        macro_stepPositon += 1;

        // This guards against going past 42. The check at the end already stops at 42, and after
        // that the "record" tag makes the method return early.
        if (macro_stepPositon > max_macro_stepPositon) {//达到最大步数限制
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            macro_stepPositon = max_macro_stepPositon;
            this.cancleStepTimer();

            return;
        }


        if (macro_stepPositon > macroTotalSteps) {
            // For step 6 with 5 blocks this runs i = 96..111. Here i only makes the first of the
            // 16 appended beans the header; the beans land wherever the list currently ends.
            for (int i = macro_stepPositon * macroVerticalItemCount; i < (macro_stepPositon) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (i == macro_stepPositon * macroVerticalItemCount) {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(true);
                    macrolist.add(bean);
                } else {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(false);
                    macrolist.add(bean);
                }
            }
            macroTotalSteps = macro_stepPositon;
        }

        // Only one timer is scheduled here, and it keeps running across steps until cancelled.
        if (stepTimer == null && stepTimerTask == null) {
            stepTimer = new Timer();
            stepTimerTask = new TimerTask() {
                @Override
                public void run() {
                    timeerCount++; //每10ms叠加
                    // The time goes into the header of the step opened last. Example: 37 ticks of
                    // 10 ms gives 370 ms.
                    int temp = macro_stepPositon - 1;
                    if (macroVerticalItemCount * temp < macrolist.size()) {
                        HostMacroBean bean = macrolist.get(temp * macroVerticalItemCount);
                        bean.setHeader(true);
                        bean.setTime(timeerCount * 10);
                        // 60 * 1000 ms is reached after 6000 ticks. The header is clamped to it
                        // and timing stops.
                        if (timeerCount * 10 >= macro_recode_max_time) {
                            bean.setTime(macro_recode_max_time);
                            cancleStepTimer();
                            myhandler.sendEmptyMessage(3);
                        }
                        if (!isDestroyed()){ //页面没有被销毁才发更新ui的请求
                            myhandler.sendEmptyMessage(1);
                        }
                    }
                }
            };
            stepTimer.scheduleAtFixedRate(stepTimerTask, 0, 10);//10ms
        }

        // Every key still held, not only new presses, is marked on the new step, so a held key
        // spans each step it stays down for.
        for (int i = 0; i < pressHost.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(pressHost.get(i), macroNoList);

            // The cell index is the step block start plus the row. Step 3, row 5 is 2 * 16 + 5 =
            // 37.
            HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
            bean.setHeader(false);
            bean.setPressButton(true);
            // Direction tags on this row: 14 alone is 1, 15 alone is 3, 13 alone is 5, 16 alone is
            // 7, and an even tag is a pair: 14+15 is 2, 13+15 is 4, 13+16 is 6, 14+16 is 8.
            // Example: 14 gives 1, then 16 held as well gives 8.
            if (newNo % macroVerticalItemCount == macro_udlr_pos) {

                if (bean.getDirectionTag() == 0) { //上底色
                    //对角线
                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(1);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(5);//当前被置灰
                    } else if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(7);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(3);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 1) {//左上角色

                    if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(2);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 3) {//下边色
                    //对角线
                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(2);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 5) { //左下角色

                    if (pressHost.get(i) == 16) {
                        bean.setDirectionTag(6);//当前被置灰
                    } else if (pressHost.get(i) == 15) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 7) {//右下角色

                    if (pressHost.get(i) == 14) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (pressHost.get(i) == 13) {
                        bean.setDirectionTag(6);//当前被置灰
                    }

                }

            }
        }


        //上个包按下的按键延续到当前步
        if (macro_stepPositon >= 2) {
            // This runs after the held-key pass above. For a carried row, the previous step's
            // direction tag replaces the one just set there, and the press and release passes
            // below move on from the carried tag.
            for (int i = (macro_stepPositon - 2) * macroVerticalItemCount; i < (macro_stepPositon - 2) * macroVerticalItemCount + macroVerticalItemCount; i++) {
                if (i % macroVerticalItemCount == macro_udlr_pos) {//唱横
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                        macrolist.get(i + macroVerticalItemCount).setDirectionTag(macrolist.get(i).getDirectionTag());

                    }
                } else if (i % macroVerticalItemCount == macro_left_rock_pos || i % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                        macrolist.get(i + macroVerticalItemCount).setDirectionTag(macrolist.get(i).getDirectionTag());
                    }
                } else {//其它button
                    if (macrolist.get(i).isPressButton()) {//上个包按下
                        macrolist.get(i).setNeedShowRightView(true);
                        macrolist.get(i + macroVerticalItemCount).setHeader(false);
                        macrolist.get(i + macroVerticalItemCount).setPressButton(true);
                        macrolist.get(i + macroVerticalItemCount).setNeedShowLeftView(true);
                    }
                }


            }
        }

        for (int i = 0; i < hostpressList.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(hostpressList.get(i), macroNoList);
            if (newNo % macroVerticalItemCount != macro_udlr_pos && newNo % macroVerticalItemCount != macro_left_rock_pos && newNo % macroVerticalItemCount != macro_right_rock_pos) {
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);

            } else if (newNo % macroVerticalItemCount == macro_udlr_pos) {//唱横
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);
                if (bean.getDirectionTag() == 0) { //上底色
                    //对角线
                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(1);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(5);//当前被置灰
                    } else if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(7);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(3);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 1) {//左上角色

                    if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(2);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 3) {//下边色
                    //对角线
                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(2);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 5) { //左下角色

                    if (hostpressList.get(i) == 16) {
                        bean.setDirectionTag(6);//当前被置灰
                    } else if (hostpressList.get(i) == 15) {
                        bean.setDirectionTag(4);//当前被置灰
                    }
                } else if (bean.getDirectionTag() == 7) {//右下角色

                    if (hostpressList.get(i) == 14) {
                        bean.setDirectionTag(8);//当前被置灰
                    } else if (hostpressList.get(i) == 13) {
                        bean.setDirectionTag(6);//当前被置灰
                    }

                }
            } else if (newNo % macroVerticalItemCount == macro_left_rock_pos || newNo % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
                bean.setHeader(false);
                bean.setPressButton(true);
                // Sticks take the direction last computed for them, which may come from an earlier
                // packet. Direction 0 clears the cell and its link from the same row in the
                // previous step, at this index minus 16.
                if (newNo % macroVerticalItemCount == macro_left_rock_pos) {
                    bean.setDirectionTag(rockLeftDirection);
                    if (rockLeftDirection == 0) {  //中位，取消绘制
                        bean.setPressButton(false);
                        bean.setNeedShowLeftView(false);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo - macroVerticalItemCount).setNeedShowRightView(false);
                    }


                } else {

                    bean.setDirectionTag(rockRightDirection);

                    if (rockRightDirection == 0) {  //中位，取消绘制
                        bean.setPressButton(false);
                        bean.setNeedShowLeftView(false);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo - macroVerticalItemCount).setNeedShowRightView(false);
                    }
                }

            }
        }

        for (int i = 0; i < hostupList.size(); i++) {
            int newNo = com.soldeza.inputset.host.util.ButtonUtil.byKeyNoToPos(hostupList.get(i), macroNoList);

            HostMacroBean bean = macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo);
            bean.setHeader(false);
            bean.setPressButton(false);

            // A release cuts the link from the previous step's cell in this row and this cell's
            // own left link.
            macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(false);
            bean.setNeedShowLeftView(false);

            // A pair tag falls back to the single key still held. Releasing 14 from 2 leaves 3,
            // from 8 leaves 7. The cell then stays pressed and linked to the previous step. Any
            // other tag goes back to 0.
            if (newNo % macroVerticalItemCount == macro_udlr_pos) {
                if (hostupList.get(i) == 14) {
                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 2) {
                        bean.setDirectionTag(3);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);

                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 8) {

                        bean.setDirectionTag(7);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 15) {

                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 2) {
                        bean.setDirectionTag(1);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 4) {

                        bean.setDirectionTag(5);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 13) {

                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 4) {
                        bean.setDirectionTag(3);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 6) {

                        bean.setDirectionTag(7);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                } else if (hostupList.get(i) == 16) {


                    if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 6) {
                        bean.setDirectionTag(5);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else if (macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo).getDirectionTag() == 8) {

                        bean.setDirectionTag(1);//当前被置灰
                        bean.setPressButton(true);
                        macrolist.get((macro_stepPositon - 1) * macroVerticalItemCount + newNo-macroVerticalItemCount).setNeedShowRightView(true);
                        bean.setNeedShowLeftView(true);
                    } else {
                        bean.setDirectionTag(0);//取消置灰
                    }
                }
            } else if (newNo % macroVerticalItemCount == macro_left_rock_pos || newNo % macroVerticalItemCount == macro_right_rock_pos) {//摇杆
                // Sticks have no fallback; a release clears the tag.
                bean.setDirectionTag(0);//取消置灰
            }
        }




        // UI updates go through runOnUiThread, so this method may run off the main thread. From
        // step 4 on, the list scrolls by one item width (160) per step.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hostMacroAdapter.notifyDataSetChanged();
                if (macro_stepPositon >= 4) {
                    macro_recyclerview.smoothScrollBy(hostItemWidth, 0, 200);
                }
            }
        });


        // Stop after filling step 42. This is the same end state as above, plus the group list
        // refresh and -1 in both ZXBTHelper fields.
        if (macro_stepPositon >= max_macro_stepPositon) {//达到最大步数限制
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            macro_stepPositon = max_macro_stepPositon;
            this.cancleStepTimer();
            updateMacroGroupSwitchListData();
            ZXBTHelper.getInstance().beforeL3State=-1;
            ZXBTHelper.getInstance().beforeR3State=-1;

        }
    }


    public void changeLeftOrRightRockLocation(int x, int y, boolean isLeftRock) {
        // Stick values run from 0 to 255 with the centre at 128.
        int dx = x - 128;
        int dy = y - 128;
        // The distance is truncated to an int before the comparison. It is always above 128 inside
        // the branch, so the division below cannot be by zero.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        //超出以(128,128)为圆心、半径128的圆时，按比例收回到圆周上
        if (distance > 128) {
            // Example: (255,255) gives dx=dy=127 and a distance of 179. Each axis becomes
            // 127*128/179 = 90, plus 128, which is 218.
            x = (int) (dx * 128 * 1.0 / distance * 1.0) + 128;
            y = (int) (dy * 128 * 1.0 / distance * 1.0) + 128;
        }
        //摇杆值0~255换算为界面坐标，左右摇杆都按 left_rock_parrent_width 换算
        if (isLeftRock) {
            // The centre-circle view is square, rock_Diameter on each side. Subtracting half of it
            // puts the circle's centre on the scaled point rather than its corner.
            setLeftOrRightCenterCirLocation((int) (left_rock_parrent_width * 1.0 / 255.0 * x) - rock_Diameter / 2 + left_rock_parrent_left,
                    (int) (left_rock_parrent_width * 1.0 / 255.0 * y) - rock_Diameter / 2 + left_rock_parrent_top,
                    left_rock_circle_center, 1);
        } else {
            setLeftOrRightCenterCirLocation((int) (left_rock_parrent_width * 1.0 / 255.0 * x) - rock_Diameter / 2 + right_rock_parrent_left,
                    (int) (left_rock_parrent_width * 1.0 / 255.0 * y) - rock_Diameter / 2 + right_rock_parrent_top,
                    right_rock_circle_center, 2);
        }
    }

    private void setLeftOrRightCenterCirLocation(int left, int top, View view_center_circle, int which) {

        if(left <=0 && fold_current_state !=0){
            return;
        }
        // Only the right stick goes through fold_transformation_left and has its position
        // remembered.
        if(which ==2){
            left = fold_transformation_left(left);
            fold_temp_right_rock_centerCircle_top = top;
            fold_temp_right_rock_centerCircle_left = left;
        }

        RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(rock_Diameter, rock_Diameter);
        // -1 is RelativeLayout.TRUE, so margins are measured from the parent's top-left corner.
        paramsL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        paramsL.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        paramsL.setMargins(left, top, 0, 0);
        view_center_circle.setLayoutParams(paramsL);
    }


    private void updateTriggerText0(int leftSeekbarBallMin) {
        // This converts the ball's pixel x into 0..200 progress, rounded. Example: a width of 400
        // and a ball 100 px from the left give 0.25*200+0.5, which becomes 50.
        int position0 = (int) (((leftSeekbarBallMin - left_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_leftProgress_0 = position0;

        // If the start comes within trigger_intervalProgress of the stored end, it is stepped back
        // by exactly one.
        if (trigger_intervalProgress + position0 > trigger_leftProgress_100) {
            trigger_leftProgress_0 = position0 - 1;
        }
        if(trigger_leftProgress_0 > maxTriggerSiquWidth){
            trigger_leftProgress_0 = maxTriggerSiquWidth;

        }
        // Shown on a 0..100 scale: 50 displays as 25, and 120 displays as 60.
        left_trigger_rock_text0.setText("" + ((trigger_leftProgress_0 + 1) / 2));
    }

    private void updateRightTriggerText0(int theonebali) {
        // The right trigger measures from its own left edge but uses the left trigger's bar width
        // as the full range.
        int position0 = (int) (((theonebali - right_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_rightProgress_0 = position0;

        if (trigger_intervalProgress_right + position0 > trigger_rightProgress_100) {
            trigger_rightProgress_0 = position0 - 1;
        }

        if(trigger_rightProgress_0 > maxTriggerSiquWidth){
            trigger_rightProgress_0 = maxTriggerSiquWidth;

        }
        right_trigger_rock_text0.setText("" + ((trigger_rightProgress_0 + 1) / 2));

    }

    private void updateTriggerText100(int leftSeekbarBallMax) {
        int position100 = (int) (((leftSeekbarBallMax - left_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_leftProgress_100 = position100;

        // If the end falls within trigger_intervalProgress of the stored start, it is stepped
        // forward by one. The end has no upper cap, and 200 displays as 100.
        if (trigger_leftProgress_0 + trigger_intervalProgress > position100) {
            trigger_leftProgress_100 = position100 + 1;
        }

            left_trigger_rock_text100.setText("" + ((trigger_leftProgress_100 + 1) / 2));

    }

    private void updateRightTriggerText100(int theonebali) {
        int position100 = (int) (((theonebali - right_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_rightProgress_100 = position100;

        if (trigger_rightProgress_0 + trigger_intervalProgress_right > position100) {
            trigger_rightProgress_100 = position100 + 1;
        }


        right_trigger_rock_text100.setText("" + ((trigger_rightProgress_100 + 1) / 2));


    }


    private void updateLeft_triggerText0View(int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // Centres the label over the ball. getWidth() is 0 before the first layout pass, so the
        // label then starts at the ball's centre rather than being centred on it.
        params.setMargins(left + left_trigger_seekbar_ball_min.getWidth() / 2 - left_trigger_rock_text0.getWidth() / 2, top, 0, 0);
        left_trigger_rock_text0.setLayoutParams(params);
    }
    private void updateRight_triggerText0View(int left, int top) {
        if(left <=0 && fold_current_state !=0){
            return;
        }
        left = fold_transformation_left(left);

        fold_temp_right_trigger_text0_top = top;
        fold_temp_right_trigger_text0_left = left;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // The right labels are centred using the left trigger balls' widths.
        params.setMargins(left + left_trigger_seekbar_ball_min.getWidth() / 2 - right_trigger_rock_text0.getWidth() / 2, top, 0, 0);
        right_trigger_rock_text0.setLayoutParams(params);
    }

    private void updateLeft_triggerText100View(int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(left + left_trigger_seekbar_ball_max.getWidth() / 2 - left_trigger_rock_text100.getWidth() / 2, top, 0, 0);
        left_trigger_rock_text100.setLayoutParams(params);
    }
    private void updateRight_triggerText100View(int left, int top) {
        if(left <=0 && fold_current_state !=0){
            return;
        }
        left = fold_transformation_left(left);
        fold_temp_right_trigger_text100_top = top;
        fold_temp_right_trigger_text100_left = left;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(left + left_trigger_seekbar_ball_max.getWidth() / 2 - right_trigger_rock_text100.getWidth() / 2, top, 0, 0);
        right_trigger_rock_text100.setLayoutParams(params);
    }

    private void updateLeftTrigger_Seekbar_ball_min(int cur_progress2, int get_cur_ball_y) {
        // Records the ball's centre x. The ball is sized from the left trigger's point-parent
        // width and height.
        left_trigger_point_x = left_trigger_pointParrentWidth / 2 + cur_progress2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(left_trigger_pointParrentWidth, left_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
        left_trigger_seekbar_ball_min.setLayoutParams(params);
    }
    //右扳机
    private void updateRightTrigger_Seekbar_ball_min(int cur_progress2, int get_cur_ball_y) {
        if(cur_progress2 <=0 && fold_current_state !=0){
            return;
        }

        // The stored fold position and the centre recorded in trigger_second_left_point_x both use
        // the transformed x.
        cur_progress2 = fold_transformation_left(cur_progress2);

        fold_righttrigger_temp_ballmin_top = get_cur_ball_y;
        fold_righttrigger_temp_ballmin_left = cur_progress2;

        trigger_second_left_point_x = left_trigger_pointParrentWidth  / 2 + cur_progress2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(left_trigger_pointParrentWidth, left_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
        right_trigger_seekbar_ball_min.setLayoutParams(params);
    }





      //右扳机
      private void updateRightTrigger_Seekbar_ball_max(int cur_progress2, int get_cur_ball_y){
        if(cur_progress2 <=0 && fold_current_state !=0){
            return;
        }
        cur_progress2  = fold_transformation_left(cur_progress2);

        righttrigger_temp_ballmax_top = get_cur_ball_y;
        righttrigger_temp_ballmax_left = cur_progress2;

          // The right max ball's centre goes into trigger_second_right_point_x.
          trigger_second_right_point_x = right_trigger_pointParrentWidth / 2 + cur_progress2;
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right_trigger_pointParrentWidth, right_trigger_pointParrentHeight);
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
          params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
          params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
          right_trigger_seekbar_ball_max.setLayoutParams(params);
     }





    private void updateLeftTrigger_Seekbar_ball_max(int cur_progress, int get_cur_ball_y) {
        // The left trigger's max ball is sized by the right_trigger_pointParrent fields, and its
        // centre is written to right_trigger_point_x.
        right_trigger_point_x = right_trigger_pointParrentWidth / 2 + cur_progress;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right_trigger_pointParrentWidth, right_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress, get_cur_ball_y, 0, 0);
        left_trigger_seekbar_ball_max.setLayoutParams(params);

    }

    /**
     * 扳机进度条位置与宽度
     *
     * @param progress0   左边距
     * @param progress100 进度条右端X轴落点
     */
    private void updateTriggerProgressView(int progress0, int progress100) {

        // The bar spans from start to end. Example: 40 and 160 give a width of 120. Its top is
        // offset by trigger_average_distance below the bar's top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((progress100 - progress0), left_trigger_progress_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(progress0, left_trigger_progress_top+trigger_average_distance, 0, 0);
        left_trigger_progress_view.setLayoutParams(params);
    }
    /**
     * 右扳机进度条位置与宽度
     *
     * @param progress0   左边距
     * @param progress100 进度条右端X轴落点
     */
    private void updateRightTriggerProgressView(int progress0, int progress100) {

        if(progress0 <=0 && fold_current_state !=0){
            return;
        }
        // The right end must be transformed before progress0, because fold_transformation_right is
        // given the untransformed start.
        progress100 = fold_transformation_right(progress0, progress100);
        progress0 = fold_transformation_left(progress0);
        fold_temp_right_trigger_left = progress0;
        // fold_temp_right_trigger_top receives the bar's right end x, not a top margin.
        fold_temp_right_trigger_top = progress100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((progress100 - progress0), left_trigger_progress_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins( progress0, left_trigger_progress_top+trigger_average_distance, 0, 0);
        right_trigger_progress_view.setLayoutParams(params);


    }

    private void setMotor_2_uiVisible() {
        // The second-motor row is visible only when getChildrenItem() returns exactly 2.
        boolean flage = motorMenuBean.getChildrenItem() == 2 ? true : false;

        shoke_intensity_text_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_shock_rl_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);

        custom_text_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_custom_rl_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_progress_num_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        // Only the shown case changes the first label's text and custom_text's top margin. Hiding
        // the row does not restore them.
        if(flage){
            shoke_intensity_text.setText(getResources().getString(R.string.left_motor_vibration_intensity));
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) custom_text.getLayoutParams();
            param.topMargin = (int)getResources().getDimension(R.dimen.x30);
            custom_text.setLayoutParams(param);
        }
    }


    //根据强度改变图片
    private void setMotorImg(int motor_shoke_intensity, boolean is_progress_move) {

        // This parameter shadows the field of the same name. Levels outside 0..5 change neither
        // the image nor the bar.
        int get_shoke_intensity = motor_shoke_intensity;
        if (get_shoke_intensity == 0) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_0_img);
            // While is_progress_move is true only the image changes, so the bar keeps the position
            // it already has. Otherwise the bar is set to level*20.
            if (!is_progress_move)
                setMotorProgressView(0);
        } else if (get_shoke_intensity == 1) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_1_img);
            if (!is_progress_move)
                setMotorProgressView(20);
        } else if (get_shoke_intensity == 2) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_2_img);
            if (!is_progress_move)
                setMotorProgressView(40);
        } else if (get_shoke_intensity == 3) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_3_img);
            if (!is_progress_move)
                setMotorProgressView(60);
        } else if (get_shoke_intensity == 4) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_4_img);
            if (!is_progress_move)
                setMotorProgressView(80);
        } else if (get_shoke_intensity == 5) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_5_img);
            if (!is_progress_move)
                setMotorProgressView(100);
        }
    }

    private void setMotorImg_motor2(int motor_shoke_intensity, boolean is_progress_move) {
        // Does nothing unless the second motor is present (getChildrenItem() == 2).
        if (motorMenuBean.getChildrenItem() != 2)
            return;

        int get_shoke_intensity = motor_shoke_intensity;
        if (get_shoke_intensity == 0) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_0_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(0);
            }
        } else if (get_shoke_intensity == 1) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_1_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(20);
            }
        } else if (get_shoke_intensity == 2) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_2_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(40);
            }
        } else if (get_shoke_intensity == 3) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_3_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(60);
            }
        } else if (get_shoke_intensity == 4) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_4_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(80);
            }
        } else if (get_shoke_intensity == 5) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_5_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(100);
            }
        }
    }



    /**
     * Maps 0..100 progress to levels 0..5 in steps of 20. Example: 45 gives level 3. Level*20 from
     * setMotorImg maps back to the same level. Values below 0 or above 100 leave
     * motor_shoke_intensity unchanged.
     */
    private void motorProgressToIntensity(int motor_seekbar_progress) {
        if (motor_seekbar_progress == 0) {
            motor_shoke_intensity = 0;
        } else if (motor_seekbar_progress > 0 && motor_seekbar_progress <= 20) {
            motor_shoke_intensity = 1;
        } else if (motor_seekbar_progress > 20 && motor_seekbar_progress <= 40) {
            motor_shoke_intensity = 2;
        } else if (motor_seekbar_progress > 40 && motor_seekbar_progress <= 60) {
            motor_shoke_intensity = 3;
        } else if (motor_seekbar_progress > 60 && motor_seekbar_progress <= 80) {
            motor_shoke_intensity = 4;
        } else if (motor_seekbar_progress > 80 && motor_seekbar_progress <= 100) {
            motor_shoke_intensity = 5;
        }
    }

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
                                ToastUtil.ToastShow(HostActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.at_most_keep_42, max_macro_stepPositon));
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

    /**
     * Writes into the lighting entry at selectLightingPos of the menu item currently selected in
     * the adapter. The cast requires that item's data to hold LightingDataBean entries.
     */
    private void setLightingItemRGb(int r, int g, int b) {
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_r(r);
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_g(g);
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_b(b);
    }

    private void setLightingItemLight(int progress) {
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_light(progress);
    }

    private void setLightingItemSpeed(int progress) {
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_speed(progress);
        // Read as 12 binary digits, the low 8 go to data4 and the high 4, behind a fixed "1000"
        // prefix, go to data5. For example, progress 300 is 000100101100, so data4 = 00101100 = 44
        // and data5 = 10000001 = 129. Progress must fit in 12 bits (0..4095) for the split to
        // cover every bit.
        String hex = StringUtil.formatNumberDigit(Integer.toBinaryString(progress), 12);
        String hex4 = hex.substring(4, 12);
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data4(Integer.parseInt(hex4, 2));
        String hex5 = "1000" + hex.substring(0, 4);
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data5(Integer.parseInt(hex5, 2));
    }

    private void setLightingItemBreath(boolean open) {
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setOpenBreath(open);
    }

    /**
     * Alpha is ignored. Only the three 0..255 channels reach the texts, colour block, bean and
     * slider.
     */
    private void updateLightingColorValue(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        lighting_r_num = red;
        lighting_g_num = green;
        lighting_b_num = blue;
        lighting_r_text_num.setText(lighting_r_num + "");
        lighting_g_text_num.setText(lighting_g_num + "");
        lighting_b_text_num.setText(lighting_b_num + "");
        color_block_color.setBackgroundColor(color);
        int R = (color & 0xff0000) >> 16;
        int G = (color & 0x00ff00) >> 8;
        int B = (color & 0x0000ff);
        int rgb = Color.rgb(R, G, B);
        setLightingItemRGb(lighting_r_num, lighting_g_num, lighting_b_num);
        updateLightColorPosition(lighting_r_num, lighting_g_num, lighting_b_num);
    }

    /**
     * Used when the channels were changed individually, so the colour is rebuilt from them rather
     * than from the slider.
     */
    private void lightingRgbToColor() {
        int rgb = Color.rgb(lighting_r_num, lighting_g_num, lighting_b_num);
        color_block_color.setBackgroundColor(rgb);
        setLightingItemRGb(lighting_r_num, lighting_g_num, lighting_b_num);
        updateLightColorPosition(lighting_r_num, lighting_g_num, lighting_b_num);
    }

    /**
     * The channels start from #a6f302 until the slider reports its first colour. The 46 px heights
     * go through px2dip before reaching the slider.
     */
    private void setLightingColorSeekbar() {
        colorSlider.setColorSeeds(R.array.text_colors);
        colorSlider.setThumbHeight(ScreenUtil.px2dip(this, 46));
        colorSlider.setDisabledColor(Color.GRAY);
        colorSlider.setBarHeight(ScreenUtil.px2dip(this, 46));
        lighting_r_num = Color.red(Color.parseColor("#a6f302"));
        lighting_g_num = Color.green(Color.parseColor("#a6f302"));
        lighting_b_num = Color.blue(Color.parseColor("#a6f302"));
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                updateLightingColorValue(color);
            }
        });
    }

    /**
     * Cycles auto, then none, then handle, then back to auto. Any other tag goes to auto. The tag
     * must be non-null, or getTag().equals throws.
     */
    private void setToobleSwitchImg(ImageView img) {
        if (img.getTag().equals("auto")) {
            img.setImageResource(R.mipmap.tooble_none_img);
            img.setTag("none");
        } else if (img.getTag().equals("none")) {
            img.setImageResource(R.mipmap.tooble_handle_img);
            img.setTag("handle");
        } else {
            img.setImageResource(R.mipmap.tooble_auto_img);
            img.setTag("auto");
        }
    }

    /**
     * Intensity stays within 0..3. At a bound the call does nothing.
     */
    private void setToobleSpeedAddImg() {
        if (tooble_speed_intensity >= 3) {
            return;
        }
        tooble_speed_intensity++;
        setToobleSpeedImgAndSeekbar(tooble_speed_intensity, false);
    }

    private void setToobleSpeedReduceImg() {
        if (tooble_speed_intensity <= 0) {
            return;
        }
        tooble_speed_intensity--;
        setToobleSpeedImgAndSeekbar(tooble_speed_intensity, false);
    }

    /**
     * Each intensity snaps the seekbar to a preset progress: 0, 4, 11 or 14. Each preset lies
     * inside the band that toobleProgressToIntensity maps back to the same intensity, so the two
     * stay consistent. When isMoveSeebar is true, the user already dragged the bar, so only the
     * image changes.
     */
    private void setToobleSpeedImgAndSeekbar(int intensity, boolean isMoveSeebar) {
        if (intensity == 0) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_0);
            if (!isMoveSeebar) {
                setToobleProgressView(0);
            }
        } else if (intensity == 1) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_1);
            if (!isMoveSeebar) {
                setToobleProgressView(4);
            }
        } else if (intensity == 2) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_2);
            if (!isMoveSeebar) {
                setToobleProgressView(11);
            }
        } else if (intensity == 3) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_3);
            if (!isMoveSeebar) {
                setToobleProgressView(14);
            }
        }
    }

    /**
     * The label is progress + 1 Hz up to 12 Hz, then follows a fixed table for the upper settings:
     * progress 12..16 shows 14, 17, 20, 25 and 33 Hz. Above 16 the label is left as it was. The
     * stored speed is byProgressToTime(progress) / 10, using integer division.
     */
    private void setToobleProgressView(int progress) {
        tooble_speed_seekbar.setProgress(progress);
        tooble_seekbar_progress = progress + 1;
        if (tooble_seekbar_progress <= 12) {
            tooble_speed_hertz_text.setText(tooble_seekbar_progress + "Hz");
        } else if (tooble_seekbar_progress == 13) {
            tooble_speed_hertz_text.setText("14Hz");
        } else if (tooble_seekbar_progress == 14) {
            tooble_speed_hertz_text.setText("17Hz");
        } else if (tooble_seekbar_progress == 15) {
            tooble_speed_hertz_text.setText("20Hz");
        } else if (tooble_seekbar_progress == 16) {
            tooble_speed_hertz_text.setText("25Hz");
        } else if (tooble_seekbar_progress == 17) {
            tooble_speed_hertz_text.setText("33Hz");
        }
        toobleMenuBean.setTooble_data1_speed(ToobleUtil.byProgressToTime(progress) / 10);
    }

    /**
     * The bands are 0..3, 4..10, 11..13 and 14..16. Progress above 16 leaves the intensity
     * unchanged.
     */
    private void toobleProgressToIntensity(int proG) {
        if (proG <= 3) {
            tooble_speed_intensity = 0;
        } else if (proG > 3 && proG <= 10) {
            tooble_speed_intensity = 1;
        } else if (proG > 10 && proG <= 13) {
            tooble_speed_intensity = 2;
        } else if (proG > 13 && proG <= 16) {
            tooble_speed_intensity = 3;
        }
    }

    /**
     * Remembers which motor item was clicked. The motor2 variant ignores its position argument.
     */
    private void setDeviceMotorToSeekbar(int motorValue, int position) {
        clickMotorItem = position;
        motor_seekbar_progress = motorValue;
        setMotorProgressView(motor_seekbar_progress);
        motorProgressToIntensity(motor_seekbar_progress);
    }

    private void setDeviceMotorToSeekbar_motor2(int motorValue, int position) {
        motor_seekbar_progress_motor2 = motorValue;
        setMotorProgressView_motor2(motor_seekbar_progress_motor2);
        motorProgressToIntensity_motor2(motor_seekbar_progress_motor2);
    }

    /**
     * Once command_code reaches readEachMaxCommandCounts, the screen closes and asks for a
     * reconnect. Otherwise one timeout counter is bumped. An empty menu list counts against the
     * menu read, so selectPosition is never used on an empty list. After that, the first matching
     * flag of the selected item decides which counter is bumped, so the order of the checks
     * matters when an item has several flags.
     */
    private void readMaxCounts(int command_code) {
        if (command_code >= readEachMaxCommandCounts) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
            finish();
        } else if (menuBeanList.size() == 0) {
            readMenuoverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasChangeKey()) {
            readChangeKeyOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
            readRockerOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
            readTriggerOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasTooble()) {
            readToobleOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasMacro()) {
            readMacroOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasMotor()) {
            readMotorOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasOther()) {
            readOtherOverTimesCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasLighting()) {
            readLightingOverTimeCounts += 1;
        }
    }

    private void clearReadCounts() {
        readMenuoverTimeCounts = 0;
        readChangeKeyOverTimeCounts = 0;
        readRockerOverTimeCounts = 0;
        readTriggerOverTimeCounts = 0;
        readMotorOverTimeCounts = 0;
        readToobleOverTimeCounts = 0;
        readMacroOverTimeCounts = 0;
        readLightingOverTimeCounts = 0;
        readOtherOverTimesCounts = 0;
    }

    /**
     * Removing before posting keeps at most one timeout pending. Each call restarts the full
     * overTime window.
     */
    private void doOverTime() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
        handler.postDelayed(overTimeRunnable, overTime);
    }

    /**
     * The same HUD is reused once created. The timeout is restarted even if the HUD is already
     * showing.
     */
    private void showLoadingWindow() {
        if (loadwindow != null && !loadwindow.isShowing()) {
            loadwindow.show();
        } else if (loadwindow == null) {
            loadwindow = LoadWindow.show(this, " ");
        }
        doOverTime();
    }

    /**
     * Unlike showLoadingWindow, this does not arm the timeout, so only an explicit dismiss hides
     * it.
     */
    private void showWriteLoadingWindow() {
        if (loadwindow != null && !loadwindow.isShowing()) {
            loadwindow.show();
        } else if (loadwindow == null) {
            loadwindow = LoadWindow.show(this, " ");
        }
    }

    /**
     * Sets hostPositionType from the first matching flag of the selected item. The check order
     * here puts lighting before other, unlike readMaxCounts. An empty list, or an item with no
     * flag, leaves the value as it was.
     */
    private void restoreYouxianji() {
        if (menuBeanList != null && menuBeanList.size() > 0) {
            if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                ZXBTHelper.getInstance().hostPositionType = 3;
            } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                ZXBTHelper.getInstance().hostPositionType = 3;
            } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                ZXBTHelper.getInstance().hostPositionType = 2;
            } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasOther()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            }
        }
    }

    /**
     * The timeout is cancelled and hostPositionType restored only when the HUD was actually
     * showing.
     */
    private void dissLoadingWindow() {
        if (loadwindow != null && loadwindow.isShowing()) {
            loadwindow.dismiss();
            if (overTimeRunnable != null) {
                handler.removeCallbacks(overTimeRunnable);
            }
            restoreYouxianji();
        }
    }

    private void showUploadWindow() {
        if (uploadWindow != null && !uploadWindow.isShowing()) {
            uploadWindow.show();
        } else if (uploadWindow == null) {
            uploadWindow = LoadWindow.show(this, " ");
        }
    }

    private void dissUploadWindow() {
        if (uploadWindow != null && uploadWindow.isShowing()) {
            uploadWindow.dismiss();
        }
    }

    /**
     * Switches the helper to type 7 and mode 1 for the bulk apply. The 15 s fallback makes sure
     * the window is dismissed and the type restored even without a reply.
     */
    private void showAllDataWindow() {
        if (applyAllDataWindow != null && !applyAllDataWindow.isShowing()) {
            applyAllDataWindow.show();
        } else if (applyAllDataWindow == null) {
            applyAllDataWindow = LoadWindow.show(this, " ");
        }
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        doApplyAllDataOverTime();
    }

    /**
     * hostPositionType is restored whether or not the window was showing, so a late firing of the
     * 15 s runnable only re-applies it.
     */
    private void dissAllDataWindow() {
        if (applyAllDataWindow != null && applyAllDataWindow.isShowing()) {
            applyAllDataWindow.dismiss();
        }
        restoreYouxianji();
    }

    private void doApplyAllDataOverTime() {
        if (applyAllDataOverTimeRunnable != null) {
            handler.removeCallbacks(applyAllDataOverTimeRunnable);
        }
        handler.postDelayed(applyAllDataOverTimeRunnable, 15000);
    }

    private void removeMovePosRunable() {
        if (movePosRunable != null) {
            handler.removeCallbacks(movePosRunable);
        }
    }

    /**
     * movePos is clamped into the list range. With an empty list the second clamp leaves it at -1.
     * Replacing any pending movePosRunable means rapid moves collapse into one action, 10 ms after
     * the last.
     */
    private void moveMenuPosAndClick() {
        if (!isMenuCanMove) {
            return;
        }
        if (movePos < 0) {
            movePos = 0;
        }
        if (movePos > menuBeanList.size() - 1) {
            movePos = menuBeanList.size() - 1;
        }
        menu_rccyclerview.smoothScrollToPosition(movePos);
        removeMovePosRunable();
        handler.postDelayed(movePosRunable, 10);
    }

    private void showLightColorSelectWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_select_window_layout, null);
        TextView target_color_text = view.findViewById(R.id.target_color_text);
        color_select_rl = view.findViewById(R.id.color_select_rl);
        color_select_recyclerview = view.findViewById(R.id.color_select_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        color_select_recyclerview.setLayoutManager(linearLayoutManager);
        color_select_list.clear();
        // The adapter reports positions into this list, so its order is the order of the swatches.
        color_select_list.add(Color.parseColor("#000000"));
        color_select_list.add(Color.parseColor("#ffffff"));
        color_select_list.add(Color.parseColor("#ff0000"));
        color_select_list.add(Color.parseColor("#00ff00"));
        color_select_list.add(Color.parseColor("#0000ff"));
        color_select_list.add(Color.parseColor("#ffff00"));
        color_select_list.add(Color.parseColor("#00ffff"));
        color_select_list.add(Color.parseColor("#ff00ff"));
        LightColorSelectAdapter colorAdapter = new LightColorSelectAdapter(color_select_list);
        color_select_recyclerview.setAdapter(colorAdapter);
        // The cast needs the block's background to be a ColorDrawable, which setBackgroundColor in
        // the colour update paths provides.
        target_color_text.setBackgroundColor(((ColorDrawable) color_block_color.getBackground()).getColor());
        colorAdapter.setGetListener((position) -> {
            int color = color_select_list.get(position);
            updateLightingColorValue(color);
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
            window.dismiss();
        });
        color_select_rl.setOnClickListener(this);
        // Width matches the anchor view. Focusable so that outside touches and back dismiss it.
        window = new PopupWindow(view, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable, here fully transparent, lets PopupWindow dismiss on outside
        // touches.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Dim the activity behind the popup
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        // Placed at the anchor's left edge, offset down by the bottom of the menu list.
        window.showAtLocation(view, Gravity.LEFT | Gravity.TOP, v.getLeft(), v.getTop() + menu_rccyclerview.getBottom());
    }

    private void updateLightColorPosition(int r, int g, int b) {
        colorSlider.setNearPosition(LightRGBBean.getInstance().getNearEastColorPos(r, g, b));
    }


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
                // The left arrow scrolls by -hostItemWidth and the right arrow by +hostItemWidth,
                // each over 200 ms.
                macro_recyclerview.smoothScrollBy(-hostItemWidth, 0, 200);
                break;
            case R.id.macro_right_img:
                macro_recyclerview.smoothScrollBy(hostItemWidth, 0, 200);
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


    /**
     * Each call sends at most one section: the first one in this fixed order that exists and whose
     * flag is still false. No flag is set here, so a repeat call with the same flags resends the
     * same section.
     */
    private void applyAllDataOnceTime() {
        if (changeKeyMenuBean.isHasChangeKey() && !hasApplyChangeKeyData) {
            applyChangeKeyData();
        } else if (rockMenuBean.isHas3DRock() && !hasApplyRockData) {
            applyRockData();
        } else if (triggerMenuBean.isHasTrigger() && !hasApplyTriggerData) {
            applyTriggerData();
        }else if(!hasApplyMotorAndOtherData){
                applyMotorAndOtherData();
        }else if(toobleMenuBean.isHasTooble() && !hasApplyToobleData){
                applyToobleData();
        }else if(lightingMenuBean.isHasLighting() && !hasApplyLightData){
                applyLightData();
        }else if(macroMenuBean.isHasMacro() && !hasApplyMacroData){
                applyMacroData();
        }
    }

    private void applyChangeKeyData(){
        ZXBTHelper.getInstance().writeChangeKeyData(oldChangeKeyList,newChangeKeyList);
    }

    private void applyRockData(){
        writerockData[0]=(int)0x0e;
        writerockData[1]=rock_left_min_pro;
        // The maximum is stored as its distance from rock_max_progress, so 100 − 80 gives 20.
        writerockData[2]=rock_max_progress-rock_left_max_pro;
        writerockData[3]=rock_left_second_x;
        writerockData[4]=rock_left_second_y;
        writerockData[5]=rock_left_third_x;
        writerockData[6]=rock_left_third_y;

        String rock_jiaohuan_code=rock_jiaohuan ? "1" :"0";
        String rock_left_y_fanxiang_code=rock_left_y_fanxiang ? "1" : "0";
        String rock_left_x_fanxiang_code=rock_left_x_fanxiang ? "1" : "0";
        String preffix="00000";
        // Bit 0 is x-invert, bit 1 is y-invert and bit 2 is swap, giving 0 to 7. For example, swap
        // on, y off and x on gives "00000101", which is 5.
        String code=preffix+rock_jiaohuan_code+rock_left_y_fanxiang_code+rock_left_x_fanxiang_code;
        int codeInt=Integer.parseInt(code,2);
        writerockData[7]=codeInt;

        writerockData[8]=rock_right_min_pro;
        writerockData[9]=rock_max_progress-rock_right_max_pro;
        writerockData[10]=rock_right_second_x;
        writerockData[11]=rock_right_second_y;
        writerockData[12]=rock_right_third_x;
        writerockData[13]=rock_right_third_y;

        // Both sticks use the same rock_jiaohuan flag, so bit 2 is always equal in bytes 7 and 14.
        String rock_jiaohuan_right_code=rock_jiaohuan ? "1" :"0";
        String rock_right_y_fanxiang_code=rock_right_y_fanxiang ? "1" : "0";
        String rock_right_x_fanxiang_code=rock_right_x_fanxiang ? "1" : "0";
        String right_code=preffix+rock_jiaohuan_right_code+rock_right_y_fanxiang_code+rock_right_x_fanxiang_code;
        int codeRightInt=Integer.parseInt(right_code,2);
        writerockData[14]=codeRightInt;

        ZXBTHelper.getInstance().writeRockData(writerockData);
    }

    private void applyTriggerData(){
        writerTriggerData[0]=(int)0x0e;
        writerTriggerData[1]=trigger_left_min_pro;
        // The maximum is stored as its distance from 200, so 200 − 150 gives 50.
        writerTriggerData[2]=trigger_max_progress-trigger_left_max_pro;
        writerTriggerData[3]=trigger_left_second_x;
        writerTriggerData[4]=trigger_left_second_y;
        writerTriggerData[5]=trigger_left_third_x;
        writerTriggerData[6]=trigger_left_third_y;
        String left_trigger_code_temp=isTriggerExchange ? "1" : "0";
        // Only bit 2 can be set: 4 when exchanged, otherwise 0.
        String left_trigger_code=left_trigger_code_temp+"00";
        String preCode="00000";
        left_trigger_code=preCode+left_trigger_code;
        int left_trigger_codeInt=Integer.parseInt(left_trigger_code,2);
        writerTriggerData[7]=left_trigger_codeInt;

        writerTriggerData[8]=trigger_right_min_pro;
        writerTriggerData[9]=trigger_max_progress-trigger_right_max_pro;
        writerTriggerData[10]=trigger_right_second_x;
        writerTriggerData[11]=trigger_right_second_y;
        writerTriggerData[12]=trigger_right_third_x;
        writerTriggerData[13]=trigger_right_third_y;
        // This always equals the left-side value.
        String right_trigger_code_temp=!isTriggerExchange ? "0" : "1";
        String right_trigger_code=right_trigger_code_temp+"00";
        right_trigger_code=preCode+right_trigger_code;
        int right_trigger_codeInt=Integer.parseInt(right_trigger_code,2);
        writerTriggerData[14]=right_trigger_codeInt;

        ZXBTHelper.getInstance().writeTriggerData(writerTriggerData);
    }

    private void applyMotorAndOtherData(){
        // Percentages are scaled to 0–255 and truncated, so 50 gives 127 and 100 gives 255. Values
        // above 100 give more than 255.
        closeTimeData=new int[]{0x08,(int)(motor_value_1*255.0/100.0),(int)(motor_value_2*255.0/100.0),
                (int)(motor_value_3*255.0/100.0),(int)(motor_value_4*255.0/100.0),closeTimeData5,closeTimeData6,closeTimeData7,closeTimeData8};
        ZXBTHelper.getInstance().writeMotroData(closeTimeData, 100);
    }
    private void applyToobleData(){

        //轻触按钮
        String toobleHandle="";
        // Items are prepended, so item 0's bit is the last character. Tag "handle" gives 1. Every
        // tag must be non-null.
        for(int i=0;i<toobleKeyBeanArrayList.size();i++){
            String tag=toobleKeyBeanArrayList.get(i).getTag();
            String isOpen;
            if(tag.equals("handle")){
                isOpen="1";
            }else{
                isOpen="0";
            }
            toobleHandle=isOpen+toobleHandle;
        }
        toobleHandle= StringUtil.formatNumberDigit(toobleHandle,24);
        // The last 8 characters, items 0 to 7 as built, go into byte 4 first. For example, only
        // item 0 set to "handle" gives bytes 4, 5 and 6 as 1, 0, 0.
        String toobleHandle24_16=toobleHandle.substring(16,24);
        String toobleHandle16_8=toobleHandle.substring(8,16);
        String toobleHandle8_0=toobleHandle.substring(0,8);

        //触发按钮
        String toobleTrigger="";
        for(int i=0;i<toobleKeyBeanArrayList.size();i++){
            String tag=toobleKeyBeanArrayList.get(i).getTag();
            String isOpen;
            if(tag.equals("auto")){
                isOpen="1";
            }else{
                isOpen="0";
            }
            toobleTrigger=isOpen+toobleTrigger;
        }
        toobleTrigger= StringUtil.formatNumberDigit(toobleTrigger,24);
        String toobleTigger24_16=toobleTrigger.substring(16,24);
        String toobleTigger16_8=toobleTrigger.substring(8,16);
        String toobleTigger8_0=toobleTrigger.substring(0,8);

        int[] toobleArrayData=new int[14];
        toobleArrayData[0]=toobleMenuBean.getTooble_data0_len();
        toobleArrayData[1]=toobleMenuBean.getTooble_data1_speed();
        // The global switch pair as chosen on screen.
        toobleArrayData[2]=global_switch1_img_No;
        toobleArrayData[3]=global_switch2_img_No;
        toobleArrayData[4]=Integer.parseInt(toobleHandle24_16,2);
        toobleArrayData[5]=Integer.parseInt(toobleHandle16_8,2);
        toobleArrayData[6]=Integer.parseInt(toobleHandle8_0,2);
        toobleArrayData[7]=Integer.parseInt(toobleTigger24_16,2);
        toobleArrayData[8]=Integer.parseInt(toobleTigger16_8,2);
        toobleArrayData[9]=Integer.parseInt(toobleTigger8_0,2);


        // The trigger time in 5 ms units, low byte first, written twice: into bytes 10–11 and
        // 12–13.
        String threedata=StringUtil.toBinary(menu_chufatime*1000/5,16);
        int data12=Integer.parseInt(threedata.substring(8,16),2);
        int data13=Integer.parseInt(threedata.substring(0,8),2);
        toobleArrayData[10]=data12;
        toobleArrayData[11]=data13;
        toobleArrayData[12]=data12;
        toobleArrayData[13]=data13;

        ZXBTHelper.getInstance().writeHostToobleAllData(toobleArrayData, 0x00c9);
    }

    private void applyLightData(){
        ZXBTHelper.getInstance().writeLightingData(lightingMenuBean.getData());
    }


    private void applyMacroData(){
        // If recording is running it is stopped and the icon reset, so the groups sent below no
        // longer change.
        if(macro_record_img.getTag().equals("pause")){
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            cancleStepTimer();
            pressHost.clear();
        }

        updateMacroGroupSwitchListData();

        int packgeAll=0;


        // This count must match the packets sent below. A group with s steps sends s/3 + 1
        // packets. For example, 7 steps gives 3 + 35 = 38 entries, sent as 15 + 15 + 8, which is 3
        // packets, and 7/3 + 1 = 3.
        for(int n=0;n<8;n++){
            if(macroGroupSwitchList.get(n)==null || macroGroupSwitchList.get(n).size()<=0){

            }else{
                List<HostMacroBean> list=removeLastStepNoPress(macroGroupSwitchList.get(n));
                int allStateSize=list.size()/macroVerticalItemCount;
                int per9StateStepAddPackge=allStateSize/3;
                packgeAll+=per9StateStepAddPackge+1;
            }
        }

        if(enterType==0){
            showWriteLoadingWindow();
        }

        ZXBTHelper.getInstance().setHasSendMacroPakage(0);
        ZXBTHelper.getInstance().setMacroAllPakage(packgeAll);

        for(int k=0;k<8;k++){
            List<HostMacroBean> resultList=new ArrayList<>();
            List<HostMacroBean> list=removeLastStepNoPress(macroGroupSwitchList.get(k));
            if(list!=null && list.size()>0){
                for(int i=0;i<list.size();i++){
                    // Item 0 of each 16-item step is the header and gets key -1. Item i maps to
                    // macroNoList[i % 16 − 1], so macroNoList needs at least 15 entries. Keys 13
                    // to 16 become -100 and are encoded together as a direction.
                    if(i%macroVerticalItemCount==0){
                        list.get(i).setKeyNo(-1);
                    }else{
                        list.get(i).setKeyNo(macroNoList.get(i%macroVerticalItemCount-1));
                        if(list.get(i).getKeyNo()==13 || list.get(i).getKeyNo()==14 ||
                                list.get(i).getKeyNo()==15 || list.get(i).getKeyNo()==16 ){
                            list.get(i).setKeyNo(-100);
                        }
                    }

                }
            }else if(list!=null && list.size()==0){
                // A group left empty sends one packet holding 0x00. A null list sends nothing.
                int [] data3={0x00};
                ZXBTHelper.getInstance().writeHostMacroData(0,k,data3,0x012d);
                continue;
            }else{
                continue;
            }

            List<Integer> arr=new ArrayList<>();
            List<HostMacroBean> macroList=new ArrayList<>();
            // The copy is taken so the removals below leave list and its beans untouched.
            for(int x=0;x<list.size();x++){
                HostMacroBean bean=new HostMacroBean();
                bean.setDirectionTag(list.get(x).getDirectionTag());
                bean.setPressButton(list.get(x).isPressButton());
                bean.setHeader(list.get(x).isHeader());
                bean.setTime(list.get(x).getTime());
                bean.setKeyNo(list.get(x).getKeyNo());
                macroList.add(bean);
            }

            int stepNum=macroList.size()/macroVerticalItemCount;
            // This is the number of entries after this one: 2 time bytes plus 5 per step. For
            // example, 7 steps gives 37.
            int sizeAll=5*stepNum+2;

            //录制时间
            String macroCircleTimeData=StringUtil.toBinary(macroCircleTimeGroupList.get(k).getMacroCircleTime()/5,12);
            String macroCircleTime1=macroCircleTimeData.substring(4,12);
            int macroCircleTime1Int=Integer.parseInt(macroCircleTime1,2);


            //4-7补充位处理
            String bit4_7_data=macroCircleTimeGroupList.get(k).getBit4_7_data();
            // A null or empty value becomes "0000". Any other value needs at least 4 characters
            // for the substring below.
            if(bit4_7_data==null || "".equals(bit4_7_data)){
                bit4_7_data="0000";
            }
            if(String.valueOf(bit4_7_data.charAt(0)).equals("0")){
                bit4_7_data="0"+bit4_7_data.substring(1,4);
            }


            String macroCircleTime2=macroCircleTimeData.substring(0,4);
            // bit4_7_data forms the upper nibble, so "1000" + "0000" gives 128.
            macroCircleTime2=bit4_7_data+macroCircleTime2;
            int macroCircleTime2Int=Integer.parseInt(macroCircleTime2,2);

            arr.add(sizeAll);
            arr.add(macroCircleTime1Int);
            arr.add(macroCircleTime2Int);

            // Each pass encodes the first step and then removes its 16 items. The list size must
            // be a multiple of macroVerticalItemCount, or remove(0) runs past the end.
            while (macroList.size()>0){
                String s="";
                // Bits are prepended, so the first key in copyMacroNoList ends up rightmost. A key
                // found in macroList adds 1 bit, or 4 bits for keys 18 and 19. A key with no match
                // adds nothing and shifts every later bit. The scan runs over the whole remaining
                // list, but every step has the same key at each position, so the first match is in
                // the current step.
                for(int i1=0;i1<copyMacroNoList.size();i1++){
                    for(int j=0;j<macroList.size();j++){
                        if(copyMacroNoList.get(i1)==macroList.get(j).getKeyNo()){
                            // When not pressed or when direction is 0, this gives "1000".
                            // Otherwise it gives "0" followed by direction − 1 in 3 bits, so
                            // direction 3 gives "0010".
                            if(copyMacroNoList.get(i1)==18 || copyMacroNoList.get(i1)==19){
                                if(macroList.get(j).getDirectionTag()==0 || !macroList.get(j).isPressButton()){
                                    s="1000"+s;
                                }else{
                                    String directionTag=Integer.toBinaryString(macroList.get(j).getDirectionTag()-1);
                                    directionTag= StringUtil.formatNumberDigit(directionTag,3);
                                    s="0"+directionTag+s;
                                }
                            }else{
                                if(macroList.get(j).isPressButton()){
                                    s="1"+s;
                                }else{
                                    s="0"+s;
                                }
                            }
                            break;
                        }

                        // Keys 13 to 16 all read the first -100 item of the step. Its direction
                        // sets their bits: 1 sets 14, 3 sets 15, 5 sets 13 and 7 sets 16. The
                        // diagonals set two bits: 2 sets 14 and 15, 4 sets 13 and 15, 6 sets 13
                        // and 16, 8 sets 14 and 16. Any other tag, or no press, gives 0.
                        if((copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==14 || copyMacroNoList.get(i1)==15 || copyMacroNoList.get(i1)==16 )
                        && macroList.get(j).getKeyNo()==-100){
                            if(macroList.get(j).isPressButton()){
                                if(macroList.get(j).getDirectionTag()==1){
                                    if(copyMacroNoList.get(i1)==14){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==5){
                                    if(copyMacroNoList.get(i1)==13){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==7){
                                    if(copyMacroNoList.get(i1)==16){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==3){
                                    if(copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==2){
                                    if(copyMacroNoList.get(i1)==14 || copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==4){
                                    if(copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==6){
                                    if(copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==16){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==8){
                                    if(copyMacroNoList.get(i1)==16 || copyMacroNoList.get(i1)==14){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }
                            }else{
                                s="0"+s;
                            }
                            break;
                        }
                    }

                }

                if(s.length()<24){
                    s= StringUtil.formatNumberDigit(s, 24);
                }
                // The rightmost 8 characters, which hold the first keys, are sent first.
                String N_2 = s.substring(16, 24);
                String N_1 = s.substring(8, 16);
                String N = s.substring(0, 8);
                int N2Int=Integer.parseInt(N_2,2);
                int N1Int=Integer.parseInt(N_1,2);
                int NInt=Integer.parseInt(N,2);
                arr.add(N2Int);
                arr.add(N1Int);
                arr.add(NInt);
                String ms="";
                // The header item's time divided by 5 goes into 16 bits, low byte first. For
                // example, 1000 gives 200, so the bytes are 200 and 0.
                ms= StringUtil.formatNumberDigit(Integer.toBinaryString(macroList.get(0).getTime()/5),16);
                String T_1 = ms.substring(8, 16);
                String T = ms.substring(0, 8);
                int T_1Int=Integer.parseInt(T_1,2);
                int TInt=Integer.parseInt(T,2);
                arr.add(T_1Int);
                arr.add(TInt);

                //remove the items of the step just encoded
                for(int z=0;z<macroVerticalItemCount;z++){
                    macroList.remove(0);
                }
            }

            // Packets take 15 entries while at least 15 remain; what is left is always 13, 8 or 3.
            // arr holds 3 + 5 × steps entries, so 0, 1 or 2 steps modulo 3 leave 3, 8 or 13. Any
            // other remainder would match no branch and never be removed. pk starts at -1 so the
            // first packet of each group is numbered 0.
            int pk=-1;
            while (arr.size()>0){
                int []data=null;
                if(arr.size()>=15){
                    data=new int[15];
                    for(int i=0;i<15;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<15;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==13){
                    data=new int[13];
                    for(int i=0;i<13;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<13;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==8){
                    data=new int[8];
                    for(int i=0;i<8;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<8;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==3){
                    data=new int[3];
                    for(int i=0;i<3;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<3;i++){
                        arr.remove(0);
                    }

                }
            }
        }
    }

    /**
     * With every flag cleared, applyAllDataOnceTime starts again from the change-key section.
     */
    private void setStartApply_alldata(){
        hasApplyChangeKeyData=false;
        hasApplyRockData=false;
        hasApplyTriggerData=false;
        hasApplyMotorAndOtherData=false;
        hasApplyToobleData=false;
        hasApplyLightData=false;
        hasApplyMacroData=false;
    }

    /**
     * This appends 5 × 16 = 80 items without clearing macrolist. Headers sit at every multiple of
     * 16, with stepNum 1 to 5.
     */
    private void setDefaultFiveSteps(){
        macroTotalSteps=5;
        int allNum=5*macroVerticalItemCount;
        int flag=0;
        for(int i=0;i<allNum;i++){
            if(i==flag*macroVerticalItemCount){
                flag++;
                HostMacroBean bean=new HostMacroBean();
                bean.setHeader(true);
                bean.setTime(0);
                bean.setStepNum(flag);
                macrolist.add(bean);
            }else{
                HostMacroBean bean=new HostMacroBean();
                bean.setHeader(false);
                bean.setPressButton(false);
                macrolist.add(bean);
            }
        }
    }

    /*
     *循环长按单个操作
     */
    class MyredtimerTask extends TimerTask {
        private boolean isLower=false;
        private int light_num;
        private TextView textView;
        private int type;
        public MyredtimerTask(boolean isLower, int light_num, TextView textView,int type) {
            this.isLower=isLower;
            this.light_num = light_num;
            this.textView = textView;
            this.type=type;
        }
        @Override
        public void run() {
            // true lowers the value by 2 per run and false raises it by 2. Both are clamped to
            // 0..255. For example, raising from 250 gives 252, 254, 255, 255.
            if(isLower)
            {
                light_num-=2;
                if(light_num<=0){
                    light_num=0;
                }
            }
            else{
                light_num+=2;
                if(light_num>=255){
                    light_num=255;
                }
            }
            // type picks the channel field to write back: 1 is red, 2 is green, any other value is
            // blue.
            if (type == 1) {
                lighting_r_num = light_num;
            }else if (type == 2) {
                lighting_g_num = light_num;
            }else{
                lighting_b_num = light_num;
            }
            final int num = light_num;
            runOnUiThread(() -> {
                textView.setText("" + num);
                lightingRgbToColor();
            });
        }
    }

    /**
     * pos is a group index from 0 to 3. It is turned into its rank among the groups this lighting
     * menu has, and that rank indexes the data list.
     */
    private void clickLightingItem(int pos) {
        List<Integer> lightingList = new ArrayList<>();
        if (lightingMenuBean.isHasLighting_1()) {
            lightingList.add(0);
        }
        if (lightingMenuBean.isHasLighting_2()) {
            lightingList.add(1);
        }
        if (lightingMenuBean.isHasLighting_3()) {
            lightingList.add(2);
        }
        if (lightingMenuBean.isHasLighting_4()) {
            lightingList.add(3);
        }

        // With groups 1, 2 and 4 present the list is [0, 1, 3], so pos 3 reads data entry 2. A
        // group that is not present keeps its raw pos for both the selection and the lookup.
        selectLightingPos = lightingList.indexOf(pos);
        if (selectLightingPos != -1) {
            pos = selectLightingPos;
        } else {//不存在的组
            selectLightingPos = pos;
        }

        List<HostMenuBean.LightingDataBean> lightingDataBeans = menuBeanList.get(hostMenuAdapter.getmPosition()).getData();
        updateLightingView(lightingDataBeans.get(pos).getLighting_r(),
                lightingDataBeans.get(pos).getLighting_g(),
                lightingDataBeans.get(pos).getLighting_b(),
                lightingDataBeans.get(pos).getLighting_light(),
                lightingDataBeans.get(pos).getLighting_speed(),
                lightingDataBeans.get(pos).isOpenBreath()
        );
    }

    private void closeDialog(){
        if(dialog!=null&&dialog.isShowing())dialog.dismiss();
    }


    @OnClick(R.id.iv_more) void clickMore(){
        closePopup();
        openMoreDialog(getMenuType());
    }

    /**
     * enterType 0 gives menu type 5; any other enterType gives 7.
     */
    private int getMenuType(){
        if(enterType==0)return 5;
        else return 7;
    }

    public void enterCkOtaUpdateActivity(){
        Intent intent=new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature",feltureTemp);
        intent.putExtra("EXTRA_DEVICE",device);
        startActivity(intent);

    }
    private void openSwitchModeTipDialog(){
        if(tipDialog==null){
            tipDialog=new TipDialog(new TipDialog.IDialog() {
                @Override
                public void button1Click() {

                }

                @Override
                public void sure() {//切换
                    enterSimplifiedMode();
                }

                @Override
                public void cancel() {

                }
            });
        }
        tipDialog.setTipParameter(true,"",getResources().getString(R.string.switch_mode),"","","", 0);
        tipDialog.show(getSupportFragmentManager(),"0");
    }

    /**
     * Drops this activity from the shared helper before it finishes, so test data is no longer
     * delivered here.
     */
    private void setOnTestDataListenerNull() {
        if (ZXBTHelper.getInstance().onTestDataListener != null) {
            ZXBTHelper.getInstance().onTestDataListener = null;
        }
    }

    /**
     * Order matters: the listener is cleared, the next screen gets the same device, feature,
     * enterType and path extras, mode 0 is saved, and only then is this activity finished.
     */
    private void enterSimplifiedMode(){
        setOnTestDataListenerNull();
        Intent intent=new Intent(HostActivity.this,CKSimplifiedActivity.class);
        intent.putExtra("EXTRA_DEVICE",device);
        intent.putExtra("feature",feltureTemp);
        intent.putExtra("enterType",enterType);
        intent.putExtra("txtPath",txtPath);
        startActivity(intent);
        PrefsUtils.setAppModeType(0);
        finish();
    }

    /**
     * The dialog and its callbacks are built only on the first call. The vertical offset is taken
     * from the title and bar sizes at that moment and is not recomputed on later calls.
     */
    private void openMoreDialog(int menuType){
        if(moreDialog==null){
            moreDialog=new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void advancedMode() {

                }
                @Override
                public void bluetoothSettings() {

                }
                @Override
                public void functionalTest() {

                }

                @Override
                public void beginnerTutorial() {
                    enterHostGlideActivity();
                }
                @Override
                public void appUpdates() {
                   MoreOperationalTools.updateApp(HostActivity.this,handler,1);
                }
                @Override
                public void firmwareUpdate() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        // If the current menu has macros and the record button is tagged "pause",
                        // its click is run first, so its state changes through its own handler
                        // before the device is used elsewhere.
                        if (menuBeanList.get(selectPosition).isHasMacro()) {
                            if (macro_record_img.getTag().equals("pause")) {
                                macro_record_img.performClick();
                            }
                        }
                        enterCkOtaUpdateActivity();
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void keyTest() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        if (menuBeanList.get(selectPosition).isHasMacro()) {
                            if (macro_record_img.getTag().equals("pause")) {
                                macro_record_img.performClick();
                            }
                        }
                        MoreOperationalTools.keyTest(HostActivity.this, rockMenuBean, triggerMenuBean, sensorMenuBean);
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }
                @Override
                public void restoreFactory() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        showRevoverWindow();
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void simplifiedMode() {
                    openSwitchModeTipDialog();
                }
                @Override
                public void cloudSharing() {
                    UpCloudZipPopWindow upCloudZipPopWindow = new UpCloudZipPopWindow(HostActivity.this, 1);
                    upCloudZipPopWindow.setListener(new UpCloudZipPopWindow.UpzipListener() {
                        @Override
                        public void sure(int selectPosition, ArrayList<Integer> resList) {
                            ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                            // Checks run in order: network, then file permission, then the macro
                            // button. The popup is dismissed on the network failure and on the
                            // success path.
                            if (!isNetworkConnected(HostActivity.this)) {
                                upCloudZipPopWindow.dissPopWindow();
                                ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.not_connect_net));
                                return;
                            }
                            if (!PermissionUtil.getFilePermission(HostActivity.this, 1)) return;
                            if (macroMenuBean.isHasMacro()) {
                                if (macro_record_img.getTag().equals("pause")) {
                                    macro_record_img.performClick();
                                }
                            }
                            HostActivity.this.resList.clear();
                            HostActivity.this.resList.addAll(resList);
                            selectPo = selectPosition;
                            upCloudZipPopWindow.dissPopWindow();
                            // At most four saved uploads are allowed. A fifth attempt only shows a
                            // toast and starts no read.
                            if (ListShareDataSave.getDataList(HostActivity.this, "UpZipSuccessBeanList").size() < 4) {
                                // Reset to -1 so the read sequence that follows starts from its
                                // initial position.
                                readCurrentMenuPos = -1;
                                isUploadCloud = true;
                                if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
                                    // Marks the macro list as uploading only when the menu shown
                                    // in the adapter has macros.
                                    hostMacroAdapter.isUploading = true;
                                }
                                showUploadWindow();
                                readNextFunction();
                            } else {
                                ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_to_four));
                            }
                        }

                        @Override
                        public void cancle() {
                            upCloudZipPopWindow.dissPopWindow();
                        }
                    });
                }
                @Override
                public void about() {
                    aboutInfoWindow = new AboutInfoWindow(HostActivity.this,0);
                    ToolBean.getInstance().set_fold_windowShowType(2);
                }
                @Override
                public void help() {
                    Bundle args=new Bundle();
                    args.putIntArray("feature", feltureTemp);
                    IntentUtil.go2Activity(HostActivity.this,HostHelpActivity.class,args);
                }
                @Override
                public void privacyAgreement() {

                }
                @Override
                public void userAgreement() {

                }
            }, 10, layout_title.getBottom() - barview.getHeight() + 5);
        }
        moreDialog.setMenuType(menuType);
        // Update is offered only when a version and its code exist. The code must be a decimal
        // integer string for parseInt.
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion!=null&& AppUpdateUtils.getInstance().appVersion.getVersion_code()!=null && VersionUtil.getInstance().isNew(HostActivity.this,Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())));
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(),"0");
    }

    /**
     * 显示恢复Windows
     */
    private void showRevoverWindow() {
        recoverWindow = new RecoverWindow(this);
        ToolBean.getInstance().set_fold_windowShowType(3);
        recoverWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
            @Override
            public void sure() {
                recoverWindow.dissPopWindow();
            }

            // This callback performs the reset. sure only dismisses the window. With a connection,
            // any step timer of a macro menu tagged "pause" is stopped before the reset command is
            // sent.
            @Override
            public void cancle() {
                if (BlueToothHelper.getInstance().isConnection()) {
                    if(menuBeanList.get(selectPosition).isHasMacro()) {
                        if (macro_record_img.getTag().equals("pause")) cancleStepTimer();
                    }
                    ZXBTHelper.getInstance().recoverHost();
                    recoverWindow.dissPopWindow();
                } else {
                    ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                }
            }
        });
    }

    private void closePopup(){
        if(window!=null&&window.isShowing()){
            window.dismiss();
        }
    }

    private void closeWindow(){
        if(window!=null&&window.isShowing())
            window.dismiss();
    }

    /**
     * Cancels and clears both the timer and the task. Calling it again, or before any press, does
     * nothing.
     */
    private void cancleRedLongClickTimer(){
        if (redLongClickTimer != null) {
            redLongClickTimer.cancel();
            redLongClickTimer = null;
        }
        if (redtimerTask != null) {
            redtimerTask.cancel();
            redtimerTask = null;
        }
    }
    private void cancleGreenLongClickTimer(){
        if (greenLongClickTimer != null) {
            greenLongClickTimer.cancel();
            greenLongClickTimer = null;
        }
        if (greentimerTask != null) {
            greentimerTask.cancel();
            greentimerTask = null;
        }
    }
    private void cancleBlueLongClickTimer(){
        if (blueLongClickTimer != null) {
            blueLongClickTimer.cancel();
            blueLongClickTimer = null;
        }
        if (bluetimerTask != null) {
            bluetimerTask.cancel();
            bluetimerTask = null;
        }
    }

    private void cancleMacroSetTimeClickTimer(){
        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is made each time. The old task is
     * cancelled first, so only one repeat runs. Delay 0 applies the first step at once, and then
     * it repeats every 100 ms starting from macroSetTime.
     */
    private void setMacroTimeClickTimer(boolean isAdd,BlackTextView textView){
        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        macroTimeSetTimer = new Timer();
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
        macroTimerSetTask = new MyMacroTimrSettimerTask(isAdd,macroSetTime,textView);
        macroTimeSetTimer.schedule(macroTimerSetTask, 0, 100);

    }
    /**
     * Same pattern for red: one timer per channel, replaced on each press, first step immediate,
     * then every 100 ms.
     */
    private void setRedLongClickTimer(boolean isAdd){
        if (redLongClickTimer != null) {
            redLongClickTimer.cancel();
            redLongClickTimer = null;
        }
        redLongClickTimer = new Timer();
        if (redtimerTask != null) {
            redtimerTask.cancel();
            redtimerTask = null;
        }
        // Starts from the current red value and writes back through type 1.
        redtimerTask = new MyredtimerTask(isAdd,lighting_r_num,lighting_r_text_num,1);
        redLongClickTimer.schedule(redtimerTask, 0, 100);
    }
    private void setGreenLongClickTimer(boolean isAdd){
        if (greenLongClickTimer != null) {
            greenLongClickTimer.cancel();
            greenLongClickTimer = null;
        }
        greenLongClickTimer = new Timer();
        if (greentimerTask != null) {
            greentimerTask.cancel();
            greentimerTask = null;
        }
        // Type 2 writes back to the green value.
        greentimerTask = new MyredtimerTask(isAdd,lighting_g_num,lighting_g_text_num,2);
        greenLongClickTimer.schedule(greentimerTask, 0, 100);
    }
    private void setBlueLongClickTimer(boolean isAdd){
        if (blueLongClickTimer != null) {
            blueLongClickTimer.cancel();
            blueLongClickTimer = null;
        }
        blueLongClickTimer = new Timer();
        if (bluetimerTask != null) {
            bluetimerTask.cancel();
            bluetimerTask = null;
        }
        // Type 3 writes back to the blue value.
        bluetimerTask = new MyredtimerTask(isAdd,lighting_b_num,lighting_b_text_num,3);
        blueLongClickTimer.schedule(bluetimerTask, 0, 100);
    }

    @Override
    public void onLongImgClick(View view) {

        switch (view.getId()) {
            case R.id.lighting_r_add_img:
                setRedLongClickTimer(true);
                break;
            case R.id.lighting_r_reduce_img:
                setRedLongClickTimer(false);
                break;
            case R.id.lighting_g_add_img:
                setGreenLongClickTimer(true);
                break;
            case R.id.lighting_g_reduce_img:
                setGreenLongClickTimer(false);
                break;
            case R.id.lighting_b_add_img:
                setBlueLongClickTimer(true);
                break;
            case R.id.lighting_b_reduce_img:
                setBlueLongClickTimer(false);
                break;
        }

    }

    @Override
    public void cancelLongClick(View view) {
        switch (view.getId()) {
            case R.id.lighting_r_add_img:
                cancleRedLongClickTimer();
                break;
            case R.id.lighting_r_reduce_img:
                cancleRedLongClickTimer();
                break;
            case R.id.lighting_g_add_img:
                cancleGreenLongClickTimer();
                break;
            case R.id.lighting_g_reduce_img:
                cancleGreenLongClickTimer();
                break;
            case R.id.lighting_b_add_img:
                cancleBlueLongClickTimer();
                break;
            case R.id.lighting_b_reduce_img:
                cancleBlueLongClickTimer();
                break;
        }
    }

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

    class MyMacroTimrSettimerTask extends TimerTask {
        private int macroSetTimechange;
        private boolean isAdd = false;
        private TextView textView;

        /**
         * Stepping starts from the value passed in, not from the current field.
         */
        public MyMacroTimrSettimerTask(boolean isAdd, int macroSetTime, TextView textView) {
            this.isAdd = isAdd;
            this.macroSetTimechange = macroSetTime;
            this.textView = textView;
        }

        /**
         * Each tick moves by 50 ms. True raises the value up to macro_recode_max_time, and false
         * lowers it to a floor of 20, so 60 stepping down gives 20.
         */
        @Override
        public void run() {
            if (isAdd) {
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

    /**********************************
     * 摇臂（左） 最小控件
     ***************************************************/
    class MinLeftTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than ACTION_UP clears the flag, including ACTION_CANCEL, so a
            // cancelled drag commits nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_min_ball_up = true;
                    // This is read before the clamps and view updates below, so it keeps the value
                    // left by the previous event.
                    rock_left_min_pro = leftProgress_0;
                    break;
                default:
                    isLeft_min_ball_up = false;
                    break;
            }
            // rawx is the knob's left edge, which keeps the finger at the knob centre. For
            // example, getRawX 300 with a 40 px knob gives rawx 280 and centre 300.
            int rawx = (int) event.getRawX() - left_pointParrentWidth / 2;
            // The clamps run in order, and a later one overrides an earlier one. So the gap to the
            // max knob and the shengyuSiQuWidth margin win over the track's left end. For example,
            // with the left end at 100 and a half width of 20, a touch at 90 gives rawx 70, which
            // is pinned to 80, putting the centre at 100.
            if (rawx <= left_progress_left - left_pointParrentWidth / 2) {
                rawx = left_progress_left - left_pointParrentWidth / 2;
            }
            // Keeps this centre at least intervalWidth left of the max knob's centre.
            if (rawx + intervalWidth + left_pointParrentWidth / 2 >= right_point_x) {
                rawx = right_point_x - intervalWidth - left_pointParrentWidth / 2;
            }
            if (rawx + shengyuSiQuWidth + left_pointParrentWidth / 2 >= left_progress_right) {
                rawx = left_progress_right - shengyuSiQuWidth - left_pointParrentWidth / 2;
            }
            updateLeftText0View(rawx, left_rock_text0.getTop());
            // 滑针图片移动
            updateLeftSeekbar_ball_min(rawx, left_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            left_point_x = rawx + left_pointParrentWidth / 2;
            // seekbar跟着移动
            updateProgressView(left_point_x, right_point_x);
            //text跟着移动
            updateText0(rawx + left_pointParrentWidth / 2);
            updateleft_rock_circle_min(leftProgress_0, left_rock_circle_max);
            // showFangdaText gets the up flag, so it can tell a drag still in progress from a
            // release.
            showFangdaText(left_rock_minsiqu_text, leftProgress_0, isLeft_min_ball_up);
            // Returning true consumes ACTION_DOWN, which Android requires for the later MOVE and
            // UP events of the gesture to reach this listener.
            return true;
        }
    }

    /**********************************
     * 摇臂（左） 最大控件
     ***************************************************/
    class MaxLeftTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_max_ball_up = true;
                    rock_left_max_pro = leftProgress_100;
                    break;
                default:
                    isLeft_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_pointParrentWidth / 2;
            // For the max knob, the lower bound from the min knob comes first, then the track's
            // right end, then the shengyuSiQuWidth margin from the left end. The last clamp that
            // applies decides the position.
            if (rawx <= left_point_x + intervalWidth - right_pointParrentWidth / 2) {
                rawx = left_point_x + intervalWidth - right_pointParrentWidth / 2;
            }
            if (rawx >= left_progress_right - right_pointParrentWidth / 2) {
                rawx = left_progress_right - right_pointParrentWidth / 2;
            }
            if (rawx <= left_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth) {
                rawx = left_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth;
            }
            right_point_x = rawx + right_pointParrentWidth / 2;
            updateLeftText100View(rawx, left_rock_text100.getTop());
            // 滑针图片移动
            updateLeftSeekbar_ball_max(rawx, left_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateProgressView(left_point_x, rawx + right_pointParrentWidth / 2);
            //text跟着移动
            updateText100(rawx + right_pointParrentWidth / 2);
            updateleft_rock_circle_min(leftProgress_100, left_rock_circle_min);

            showFangdaText(left_rock_maxsiqu_text, leftProgress_100, isLeft_max_ball_up);
            return true;
        }
    }

    /**********************************
     * 摇臂（右） 最小控件
     ***************************************************/
    class MinRightTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isRight_min_ball_up = true;
                    rock_right_min_pro = rightProgress_0;
                    break;
                default:
                    isRight_min_ball_up = false;
                    break;
            }
            // Knob half-widths come from left_pointParrentWidth and right_pointParrentWidth, the
            // same fields the left slider uses, so the right slider's knobs are measured with
            // those widths.
            int rawx = (int) event.getRawX() - left_pointParrentWidth / 2;
            if (rawx <= right_progress_left - left_pointParrentWidth / 2) {
                rawx = right_progress_left - left_pointParrentWidth / 2;
            }
            // The gap uses intervalWidth_right and second_right_point_x, which belong to the right
            // slider alone.
            if (rawx + intervalWidth_right + left_pointParrentWidth / 2 >= second_right_point_x) {
                rawx = second_right_point_x - intervalWidth_right - left_pointParrentWidth / 2;
            }
            if (rawx + shengyuSiQuWidth + left_pointParrentWidth / 2 >= right_progress_right) {
                rawx = right_progress_right - shengyuSiQuWidth - left_pointParrentWidth / 2;
            }
            updateRightText0View(rawx, left_rock_text0.getTop());
            // 滑针图片移动
            updateRightSeekbar_ball_min(rawx, left_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            second_left_point_x = rawx + left_pointParrentWidth / 2;
            // seekbar跟着移动
            updateRightProgressView(rawx + left_pointParrentWidth / 2, second_right_point_x);
            //text跟着移动
            updateRightText0(rawx + left_pointParrentWidth / 2);
            updateleft_rock_circle_min(rightProgress_0, right_rock_circle_max);

            showFangdaText(right_rock_minsiqu_text, rightProgress_0, isRight_min_ball_up);
            return true;
        }
    }

    /**********************************
     * 摇臂（右） 最大控件
     ***************************************************/
    class MaxRightTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isRight_max_ball_up = true;
                    rock_right_max_pro = rightProgress_100;
                    break;
                default:
                    isRight_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_pointParrentWidth / 2;
            // Keeps this centre at least intervalWidth_right right of the right slider's min knob
            // centre.
            if (rawx <= second_left_point_x + intervalWidth_right - right_pointParrentWidth / 2) {
                rawx = second_left_point_x + intervalWidth_right - right_pointParrentWidth / 2;
            }
            if (rawx >= right_progress_right - right_pointParrentWidth / 2) {
                rawx = right_progress_right - right_pointParrentWidth / 2;
            }
            if (rawx <= right_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth) {
                rawx = right_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth;
            }
            second_right_point_x = rawx + right_pointParrentWidth / 2;
            updateRightText100View(rawx, left_rock_text100.getTop());
            // 滑针图片移动
            updateRightSeekbar_ball_max(rawx, left_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateRightProgressView(second_left_point_x, rawx + right_pointParrentWidth / 2);
            //text跟着移动
            updateRightText100(rawx + right_pointParrentWidth / 2);
            updateleft_rock_circle_min(rightProgress_100, right_rock_circle_min);

            showFangdaText(right_rock_maxsiqu_text, rightProgress_100, isRight_max_ball_up);
            return true;
        }
    }

    /**********************************
     * 扳机 最小控件
     ***************************************************/
    class MinLeftTriggerTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_trigger_min_ball_up = true;
                    trigger_left_min_pro = trigger_leftProgress_0;
                    break;
                default:
                    isLeft_trigger_min_ball_up = false;
                    break;
            }
            // The trigger slider has its own knob widths, gap (trigger_intervalWidth) and margin
            // (shengyuTriggerSiQuWidth), but the clamps follow the same order as the stick
            // sliders.
            int rawx = (int) event.getRawX() - left_trigger_pointParrentWidth / 2;
            if (rawx <= left_trigger_progress_left - left_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_progress_left - left_trigger_pointParrentWidth / 2;
            }
            if (rawx + trigger_intervalWidth + left_trigger_pointParrentWidth / 2
                    >= right_trigger_point_x) {
                rawx = right_trigger_point_x - trigger_intervalWidth - left_trigger_pointParrentWidth / 2;
            }
            if (rawx + shengyuTriggerSiQuWidth + left_trigger_pointParrentWidth / 2
                    >= left_trigger_progress_right) {
                rawx = left_trigger_progress_right - shengyuTriggerSiQuWidth - left_trigger_pointParrentWidth / 2;
            }
            updateLeft_triggerText0View(rawx, left_trigger_rock_text0.getTop());
            // 滑针图片移动
            updateLeftTrigger_Seekbar_ball_min(rawx, left_trigger_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            left_trigger_point_x = rawx + left_trigger_pointParrentWidth / 2;
            // seekbar跟着移动
            updateTriggerProgressView(rawx + left_trigger_pointParrentWidth / 2, right_trigger_point_x);
            //text跟着移动
            updateTriggerText0(rawx + left_trigger_pointParrentWidth / 2);
            // Both bounds are passed on every event, so the oval preview follows whichever knob is
            // moving.
            left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
            // The label shows half the progress, rounded up by the +1 before integer division: 50
            // gives 25, 51 gives 26, 100 gives 50.
            showFangdaText(left_trigger_minsiqu_text, (trigger_leftProgress_0 + 1) / 2, isLeft_trigger_min_ball_up);
            return true;
        }
    }

    /**********************************
     * 扳机 最大控件
     ***************************************************/
    class MaxLeftTriggerTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_trigger_max_ball_up = true;
                    trigger_left_max_pro = trigger_leftProgress_100;
                    break;
                default:
                    isLeft_trigger_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_trigger_pointParrentWidth / 2;
            if (rawx <= left_trigger_point_x + trigger_intervalWidth - right_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_point_x + trigger_intervalWidth - right_trigger_pointParrentWidth / 2;
            }
            // The track's right end is applied after the min knob bound, and the
            // shengyuTriggerSiQuWidth margin from the left end is applied last, so it wins over
            // both.
            if (rawx >= left_trigger_progress_right - right_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_progress_right - right_trigger_pointParrentWidth / 2;
            }
            if (rawx <= left_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth) {
                rawx = left_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth;
            }
            // Stored before the views are updated, so the track and labels below read the clamped
            // centre.
            right_trigger_point_x = rawx + right_trigger_pointParrentWidth / 2;
            updateLeft_triggerText100View(rawx, left_trigger_rock_text100.getTop());
            // 滑针图片移动
            updateLeftTrigger_Seekbar_ball_max(rawx, left_trigger_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateTriggerProgressView(left_trigger_point_x, rawx + right_trigger_pointParrentWidth / 2);
            //text跟着移动
            updateTriggerText100(rawx + right_trigger_pointParrentWidth / 2);

            left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
            // Same rounded-up halving as the min knob's label: 99 gives 50.
            showFangdaText(left_trigger_maxsiqu_text, (trigger_leftProgress_100 + 1) / 2, isLeft_trigger_max_ball_up);
            return true;
        }
    }
}
