package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.RockRightCustomMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleGlobalMenuAdapter;
import com.soldeza.inputset.host.adapter.ToobleKeyAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.CircularProgressView;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.MaxHeightRecyclerView;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.host.view.SeekBarRelativelayout;
import com.soldeza.inputset.host.view.VerticalSeekBar;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity is the single listener for clicks, checkbox toggles, seek bar moves, popup
 * dismissal and the image click callbacks, so each callback serves every view registered with it.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener,OnHostDataLinstener, RockAndTriggerFormLinstener {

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
    private int motor_seekbar_progress;//马达百分比
    private int motor_seekbar_progress_motor2;//马达百分比
    @BindView(R.id.motor_view_seekbar)//第一马达强度条
    SeekBar motor_view_seekbar;
    @BindView(R.id.motor_view_seekbar_motor2)//第二马达强度条
    SeekBar motor_view_seekbar_motor2;
    @BindView(R.id.motor_progress_num)//第一马达强度百分比
    BlackTextView motor_progress_num;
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
    /**
     * Both vibration intensities start at 0 until set from elsewhere.
     */
    private int motor_shoke_intensity = 0;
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

    @BindView(R.id.right_circle_parrent)
    RelativeLayout right_circle_parrent;
    private int rightendPointX;//滑块最右边的点X
    private int rightendPointY;//滑块最右边的点Y
    private int right_point_x;//滑块点中点X
    private int right_pointParrentWidth;//亮灯区域长度
    private int right_pointParrentHeight;//亮灯区域的高度
    @BindView(R.id.speed_seekabr_region_rl)//灯效亮度条的父布局
    SeekBarRegionRelativelayout speed_seekabr_region_rl;
    @BindView(R.id.speed_rl)//灯效亮度条的父布局
    RelativeLayout speed_rl;
    @BindView(R.id.rgb_rl)//rgb按钮
    RelativeLayout rgb_rl;
    private int selectLightingPos;//灯效亮度数据储存
    private int padding;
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
    @BindView(R.id.right_form_view)//主滑块点
    View right_form_view;
//曲线图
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
    @BindView(R.id.right_reverse_direction__X_checkbox)//X反向按钮
    CheckBox right_reverse_direction__X_checkbox;
    @BindView(R.id.right_reverse_direction__Y_checkbox)//Y反向按钮
    CheckBox right_reverse_direction__Y_checkbox;

    private boolean rock_right_x_fanxiang ;
    private boolean rock_right_y_fanxiang ;
    private int rightstartPointX;//滑块最左边的点X
    private int rightstartPointY;//滑块最左边的点Y

    private int rock_right_third_x;
    private int rock_right_third_y;
    private int rock_right_second_x;
    private int rock_right_second_y;
    private int rockRightDirection;//摇杆的左右方向
    private int rockLeftDirection;//摇杆的左右方向
    private int rock_Diameter;//总直径
    private int shengyuSiQuWidth;//剩余非死区的滑块左右方向长度
    private int rock_average_distance;//每一个进度的距离
    /**
     * Upper bound for rock curve values. Every rock and trigger preset below stays within 0 to
     * 255.
     */
    private int rockformMax = 255;

    private int shengyuTriggerSiQuWidth;
    private int trigger_average_distance;//每一个进度的距离
    private int trigger_ball_diameter;
    private int trigger_effect_height;//死线的高度
    /**
     * A float fraction, so 0.65f scales a length to 65 percent, for example 200 px to 130 px after
     * truncation to int.
     */
    private float maxLinePeccent = 0.65f;
    private int maxTriggerProgress = 200;//扳机总体总进度
    private int trigger_intervalProgress = 60;
    private int trigger_intervalWidth;
    private int trigger_intervalWidth_right;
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
    private int right_trigger_pointParrentWidth;
    private int right_trigger_pointParrentHeight;
    private int righttrigger_temp_ballmax_top;
    private int righttrigger_temp_ballmax_left;
    private int rightrock_temp_ballmax_top;
    private int rightrock_temp_ballmax_left;
    private int rock_right_max_pro;
    private int rock_right_min_pro;
    private int rock_left_max_pro;
    private int rock_left_min_pro;
    private int right_trigger_progress_top;
    private int trigger_rightstartPointX;//滑块最左边的点X
    private int trigger_rightstartPointY;//滑块最左边的点Y
    private int trigger_rightendPointX;//滑块最右边的点X
    private int trigger_rightendPointY;//滑块最右边的点Y
    private int right_trigger_progress_left;
    private int right_trigger_progress_right;
    private int right_trigger_progress_bottom;
    private int trigger_second_left_point_x;//左边亮灯第二个点坐标
    private int trigger_second_right_point_x;//右边亮灯第二个点坐标
    private int trigger_right_second_x;
    private int trigger_right_second_y;
    private int trigger_right_third_x;
    private int trigger_right_third_y;

    /**
     * Same bound as rockformMax, but a separate field, so changing one leaves the other as it is.
     */
    private int trigger_formMax = 255;
    private int right_trigger_pro;//滑块百分比
    private int trigger_leftendPointX;//滑块最右边的点X
    private int trigger_leftendPointY;//滑块最右边的点Y
    private int trigger_leftstartPointX;//滑块最左边的点X
    private int trigger_leftstartPointY;//滑块最左边的点Y
    private int trigger_leftProgress_0 = 50;//中间点
    private int trigger_leftProgress_100 = 100;//一般点最大进度
    private int trigger_rightProgress_0 = 0;
    private int trigger_rightProgress_100 = 100;
    private int trigger_intervalProgress_right = 60;//区间点,右边总区域间距
    /**
     * Holds the same 200 as maxTriggerProgress, but the two fields are independent and must be
     * changed together if they are meant to match.
     */
    private int trigger_max_progress = 200;
    private int trigger_left_min_pro;
    private int trigger_left_max_pro;
    private int trigger_left_third_x;//第三点的坐标值X
    private int trigger_left_second_x;
    private int trigger_left_second_y;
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
    private RecoverWindow recoverWindow;//预设的弹窗使用
    private int right_form_secondPointX;//右边三角形第二个点X
    private int right_form_secondPointY;//右边三角形第二个点Y
//--------------------------------------------------------------------------
    //自定义摇杆数组数据
    private int rock_left_second_x;//第二点的坐标值X
    private int rock_left_second_y;//第二点的坐标值Y
    private int rock_left_third_x;//第三点的坐标值X
    private int rock_left_third_y;//第三点的坐标值Y
    //-----------------------------------
    //摇杆的参数
    private boolean rock_left_y_fanxiang;
    private boolean rock_left_x_fanxiang;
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
    /**
     * Starts equal to the right default preset, and like the left custom array it is separate
     * storage.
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
    @BindView(R.id.rock_left_shade)
    RelativeLayout rock_left_shade;
    @BindView(R.id.trigger_left_shade)//扳机按钮
    RelativeLayout trigger_left_shade;
    @BindView(R.id.trigger_right_shade)//扳机按钮
    RelativeLayout trigger_right_shade;


    /**
     * Fixed at 15 slots. Writes past index 14 throw ArrayIndexOutOfBoundsException.
     */
    private int[] writerockData = new int[15];//摇杆直接回写数据
    private int rock_right_lastItem;


    private int selectPo;//最后选择的位置
//--------------滑块左右实时位移的间隔数据--------------------------------------
    private int intervalProgress = 30;
    private int leftProgress_0 = 50;//中间点
    private int leftProgress_100 = 90;//一般点最大进度
    private int rock_max_progress = 100;//最大进度
    private int maxSiquWidth = 60;//滑块一般进度条最大可显示的区域宽度
    private int intervalProgress_right = 30;//区间点,右边总区域间距
    private int rightProgress_0 = 50;
    private int rightProgress_100 = 80;
    ImageView right_custom_down_img;
    /**
     * Created empty, so the list is never null, only possibly empty.
     */
    private ArrayList<String> rock_right_custommenu_list = new ArrayList<>();

    private int selectPosition;
    private boolean rock_jiaohuan;

//--------------------------摇杆修改数值--------------------------------------

    private Timer stepTimer;
    private TimerTask stepTimerTask;
    private PopupWindow window;
    private int movePos;
//---------------------------------灯效-----------------------


    int[] eq_popMusicArray = {0, 10, 20, 30, 40, 50, 60, 70, 80, 90};//EQ
    int[] eq_scenceArray = {0, 30, 20, 40, 40, 60, 60, 100, 80, 90};
    int[] eq_heavy_bassArray = {0, 90, 20, 30, 40, 50, 70, 70, 80, 100};
    int[] eq_defaultArray = {100, 10, 20, 30, 40, 30, 50, 70, 90, 90};
    int[] eq_clubArray = {0, 20, 20, 70, 70, 50, 90, 70, 80, 100};
    int[] eq_rockArray = {0, 70, 70, 30, 80, 50, 60, 70, 100, 100};
    /**
     * Ten slots to match the ten bound seek bars. The array starts full of nulls until the bars
     * are placed into it.
     */
    VerticalSeekBar[] verticalSeekBar_s = new VerticalSeekBar[10];

    @BindView(R.id.seekbar_1)
    VerticalSeekBar seekbar_1;
    @BindView(R.id.seekbar_2)
    VerticalSeekBar seekbar_2;
    @BindView(R.id.seekbar_3)
    VerticalSeekBar seekbar_3;
    @BindView(R.id.seekbar_4)
    VerticalSeekBar seekbar_4;
    @BindView(R.id.seekbar_5)
    VerticalSeekBar seekbar_5;
    @BindView(R.id.seekbar_6)
    VerticalSeekBar seekbar_6;
    @BindView(R.id.seekbar_7)
    VerticalSeekBar seekbar_7;
    @BindView(R.id.seekbar_8)
    VerticalSeekBar seekbar_8;
    @BindView(R.id.seekbar_9)
    VerticalSeekBar seekbar_9;
    @BindView(R.id.seekbar_10)
    VerticalSeekBar seekbar_10;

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

    private int[] trigger_right_custom_xy = {85,85,170,170};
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

    private ToobleKeyAdapter toobleKeyAdapter;
    private int maxTriggerSiquWidth = 120;//扳机死区显示的最大值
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
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();
    private ToobleGlobalMenuAdapter toobleGlobalMenuAdapter;
    private int tooble_speed_intensity = 0;
    private int tooble_seekbar_progress;//泛用滑块的进度条数字
    private ArrayList<ArrayList<Integer>> tooblemenuList = new ArrayList<>();
    private RecyclerView tooble_global_recyclerview;


    @BindView(R.id.tooblekey_recyclerview)
    MaxHeightRecyclerView tooblekey_recyclerview;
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
    SeekBar tooble_speed_seekbar;
    @BindView(R.id.tooble_speed_custom_text)//自定义按钮
    TextView tooble_speed_custom_text;
    @BindView(R.id.tooble_speed_hertz_text)//赫兹
    TextView tooble_speed_hertz_text;
    @BindView(R.id.tooble_speed_text)
    TextView tooble_speed_text;
    @BindView(R.id.tooble_speed_fast_text)
    TextView tooble_speed_fast_text;
    private List<HostMacroBean> macrolist = new ArrayList<>();
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    /**
     * Both rock positions start at -1, the same not-pressed marker used by macro_udlr_pos.
     */
    private int macro_left_rock_pos = -1;
    private int macro_right_rock_pos = -1;
    private int macro_udlr_pos = -1;//没按下的时候为数值-1,添加宏的时候要做判断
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
}
