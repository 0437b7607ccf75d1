/*
 * A floating settings panel that edits one button's behaviour through six tabs: single key, tooble
 * (double click), sensor, slide screen, macro and press gun. The caller passes a ButtonBean
 * through setButtonBean and then calls updateButtonBean, which builds the macro list and the side
 * menu and opens the tab that matches the bean. Choosing a tab runs updateFunctionText, which
 * shows that tab's panel and loads its controls from the bean or from the current... fields kept
 * in this view. The buttons, seek bars and check boxes change those fields, so edits survive
 * switching tabs. Apply hands the result for the visible tab to an ApplyListener and dismisses the
 * window through FloatNo3DHelper. Coordinate editing is handed to the FloatEditButtonHelper
 * window, which returns positions through back().
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.MacroAdapter;
import com.soldeza.inputset.adapter.No_3d_H_MenuAdapter;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.bean.MenuBean;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.MacroRecyclerItemDecoration;
import com.soldeza.inputset.util.MacroRecyclerItemDecoration_v;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PressGunUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch on the view id serves every view registered in setListener. The class also
 * implements FloatEditButtonWindow.BackListener, so the coordinate editor opened from the slide
 * and macro tabs can return its positions through back().
 */
public class FloatNo3DscreenViewWindow extends RelativeLayout implements View.OnClickListener, FloatEditButtonWindow.BackListener {
    private RelativeLayout sensor_rl;
    private RelativeLayout slide_rl;
    private RelativeLayout slide_screen_rl;
    private RelativeLayout single_button_rl;
    private RelativeLayout double_click_rl;
    private RelativeLayout macro_rl;
    private RelativeLayout press_gun_rl;
    private RelativeLayout sensor_view_rl;
    private RelativeLayout slide_view_rl;
    private RelativeLayout macro_view_rl;
    private RelativeLayout press_gun_view_rl;
    private RelativeLayout double_click_view_rl;
    /**
     * Context kept from init and used for inflation, string and drawable lookups, layout managers,
     * Glide and the helper dismiss calls.
     */
    private Context c;
    private ImageView gif_img;
    private ImageView up_img;
    private ImageView down_img;
    private boolean isMacroReleaseTigger=false;
    private boolean isMacroSynchronization=false;
    private boolean isMacroRepeat=false;

    /**
     * Number of columns in the macro grid. updateButtonBean sets it to 5 when the phone direction
     * is 0 and to 3 otherwise, and also passes it to the item decoration.
     */
    int spanCount = 5;

    /**
     * Upper limit for both tooble seek bars and for their plus buttons. Each step is displayed as
     * 0.015 s, so 255 shows as "3.825s".
     */
    int toobleMaxPro = 255;
    /**
     * Tooble hold and interval steps being edited. A value of 0 means "not loaded yet":
     * setToobleProgress copies the bean's values in only while a field is 0, so edits made earlier
     * in this session survive leaving and re-entering the tab.
     */
    int currentToobleKeepTimePro = 0;
    int currentToobleintervalTime = 0;

    /**
     * Slide screen limit and edited values, which follow the same rule: a value of 0 means not yet
     * loaded from the bean. Apply passes the four times and the two check box states to
     * applySlide.
     */
    private int slideMaxPro = 255;
    private int currentWaitTime1 = 0;
    private int currentDurationTime1 = 0;
    private int currentWaitTime2 = 0;
    private int currentDurationTime2 = 0;
    private boolean isSlideRepeat = false;
    private boolean isSlideSynchronization = false;

    /**
     * Press gun seek bar maxima. Intensity runs from 1 to 32 (0 is lifted to 1). Frequency runs
     * from 0 to 10, and 0 is displayed as "0.5".
     */
    int pressGunMaxIntensityPro = 32;
    int pressGunMaxfrequencyPro = 10;
    /**
     * -1 means not yet loaded. setPressGunProgress fills a field from the bean only while it is
     * still -1.
     */
    int currentPress_intensity = -1;
    int currentPress_frequency = -1;

    /**
     * Limits and values for the macro item dialog. Unlike the tab fields, setMacroTimePro reloads
     * them from the chosen item each time an item is opened.
     */
    private int macroMaxPro = 255;
    private int currentWaitTime = 0;
    private int currentDurationTime = 0;


    private ImageView close_img, img_hold_short, img_hold_long, img_continued__short, img_space_long;

    private NestedScrollView parrent_scrollview;
    private NestedScrollView macro_scrollview;

    private boolean isCanScroll = true; // 可以滑动

    /**
     * Side menu adapter created in updateButtonBean. updateFunctionText and setOtherViewsEnable
     * call it, so updateButtonBean must run before either of them.
     */
    No_3d_H_MenuAdapter adapter;

    private ImageView img_big;
    private ImageView img_small_one, img_small_two;
    private LinearLayout layout_double_button;
    private LinearLayout close_ll;
    private LinearLayout apply_ll;

    private ImageView img_sensor_reduce, img_sensor_increase;
    private ImageView img_press_gun_range_reduce, img_press_gun_range_add;
    private ImageView img_frequency_slow, img_frequency_fast;
    private ImageView slide_wait_time1_short_img, img_slide_screen_wait_time1_long;
    private ImageView slide_duration_time1_short_img, img_slide_screen_duration_time1_long;
    private ImageView slide_wait_time2_short_img, img_slide_screen_wait_time2_long;
    private ImageView slide_duration_time2_short_img, img_slide_screen_duration_time2_long;

    private ImageView macro__wait_time_short_img, macro__wait_time_long_img, macro_duration_time_short_img, macro_duration_time_long_img;

    private RecyclerView menu_recyclerview;

    /**
     * Filled by initMenus in a fixed order. The list index is the tab number that
     * updateFunctionText, clickPosition and Apply use, from 0 to 5.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();

    private SeekBar sensor_view_seekbar, hold_time_seekbar, space_time_seekbar,
            press_gun_seekbar, frequency_seekbar, slide_screen_wait_time1_seekbar,
            slide_screen_duration_time1_seekbar, slide_screen_wait_time2_seekbar, slide_screen_duration_time2_seekbar,
            macro_wait_time_seekbar, macro_duration_time_seekbar;

    private TextView sensor_progress_num, hold_progress_num, space_progress_num,
            press_gun_range_progress_num, press_gun_frequency_progress_num,
            wait_time1_progress_num, duration_time1_progress_num, wait_time2_progress_num, duration_time2_progress_num,
            wait_time_progress_num, duration_time_progress_num;

    private ImageView img_slide_small_one, img_slide_small_two;
    private ImageView slide_img_big, slide_img_big2;
    private RelativeLayout slide_img_big_rl, slide_img_big_rl2;
    private RelativeLayout slide_double_rl, slide_double_rl2;
    private LinearLayout slide_layout_double_button, slide_layout_double_button2;

    private RelativeLayout bg_rl;
    private ImageView big_bg_img2;
    private ImageView big_bg_img;

    private TextView rock_text, rock_effect_text;

    private int defaultCodeOne, defaultCodeTwo;// 默认ButoonOne编号,方便取消之后还原默认值
    /**
     * Screen size given through setSlideXY and passed unchanged to the coordinate editor.
     */
    private int phoneWidth, phoneHeight;

    private ImageView img_slide_small_one2, img_slide_small_two2;

    // Slide
    private int buttonX, buttonY;

    private int defaultisRockOrView;// 0:单键摇杆 1:单键视角 2:双键摇杆 3:双键视角

    // 宏
    private RelativeLayout float_macro_item_time_set;
    private CheckBox macro_repeat_checkbox;
    private CheckBox macro_synchronization_checkbox;
    private TextView macro_number_text;
    private ImageView img_macro_reduce;
    private ImageView img_macro_increase;
    private CheckBox macro_slide_checkbox;
    private CheckBox macro_bond_left_checkbox;// 摇杆绑定
    private CheckBox macro_bond_right_checkbox;

    private RecyclerView macro_recyclerview;
    private boolean isRepeat = false; // 当前宏 item 是否重复

    private MacroAdapter macroAdapter;
    private ArrayList<MacroBean> macroBeanArrayList = new ArrayList<>();//存储宏的数据
    private int macroClickPo;//点击的宏集合中的item
    private RelativeLayout macro_coordinate_edit_rl;// 宏编辑坐标
    /**
     * Read once in init from DeviceDirection.getDirection() and handed to the menu adapter.
     * setMacroPointXY reads the direction again itself instead of using this field.
     */
    private int direction;

    private int macroBeanSize = 2; // 宏 item 数量
    private int itemWidth = 181;// item 宽度
    /**
     * repeat_checkbox and synchronization_checkbox belong to the slide screen tab.
     * release_trigger_checkbox belongs to the macro tab; when it is checked, the macro repeat and
     * synchronization boxes are switched off and disabled.
     */
    private CheckBox repeat_checkbox, synchronization_checkbox,release_trigger_checkbox;

    private RelativeLayout coordinate_edit_rl;

    // 获取屏幕宽高
    private int screenWidth;
    /**
     * Kept equal to layout_device's size by the posts in init and getWidthAndHeight and by the
     * layout listener in setEvent. It is 0 until the first layout pass.
     */
    private int screenHeight;
    /**
     * May be null. In that case Apply only closes the window and reports nothing.
     */
    private ApplyListener applyListener;
    private ButtonBean buttonBean;
    private int buttonTwoX, buttonTwoY;
    /**
     * Tab last requested, 0 to 5. The up and down arrows step from it, setOtherViewsEnable scrolls
     * back to it, and Apply uses it unless the single key panel is showing.
     */
    private int clickPosition;
    /**
     * Bound by ButterKnife.bind in init rather than in initViews. The bind call must run before
     * init posts its measuring task on this view.
     */
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    /**
     * Start value for the first slide coordinate. back() replaces it. If the editor never returns,
     * applySlide receives -10000 for both axes.
     */
    private int buttonOneX = -10000;
    private int buttonOneY = -10000;


    private ButtonBean buttonBeanOne;

    ArrayList<ButtonView> buttonViewArrayList = new ArrayList<>();
    /**
     * Snapshots returned by the coordinate editor through back(): the slide list when the editor
     * was opened from tab 3, the macro list otherwise. Each list is passed back to the editor when
     * it reopens and to the matching apply callback.
     */
    ArrayList<ButtonView> copyButtonViewArrayListSlide = new ArrayList<>();
    ArrayList<ButtonView> copyButtonViewArrayListMacro = new ArrayList<>();

    /**
     * inflate is given this view as the parent, so it returns this view itself. initViews looks up
     * the children through it.
     */
    View v;

    /**
     * Each of the three constructors calls the matching superclass constructor and then init, so
     * all creation paths build the same view tree.
     */
    public FloatNo3DscreenViewWindow(Context context) {
        super(context);
        init(context);
    }

    public FloatNo3DscreenViewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatNo3DscreenViewWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The order matters. The layout is picked from the phone direction (0 selects the horizontal
     * layout). The ButterKnife bind fills layout_device before it is used. initViews must run
     * before setListener, because registering listeners on views that were never looked up would
     * throw.
     */
    public void init(Context c) {
        direction = DeviceDirection.getInstance().getDirection();
        this.c = c;
        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {
            v = LayoutInflater.from(c).inflate(R.layout.float_h_no_3dscreen_window, this);
        } else {
            v = LayoutInflater.from(c).inflate(R.layout.float_v_no_3dscreen_window, this);
        }
        ButterKnife.bind(this, v);

        // Posted so that the read happens after the first layout. Read directly here, getWidth and
        // getHeight would still be 0.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                screenWidth =layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });


        initViews();
        setEvent();
        setListener();
    }

    /**
     * Registers this view as the click handler for every step button, close, apply, arrow and
     * coordinate editor entry. onClick tells them apart by id.
     */
    public void setListener() {
        close_ll.setOnClickListener(this);
        apply_ll.setOnClickListener(this);
        img_sensor_reduce.setOnClickListener(this);
        img_sensor_increase.setOnClickListener(this);
        img_macro_reduce.setOnClickListener(this);
        img_macro_increase.setOnClickListener(this);
        close_img.setOnClickListener(this);
        img_hold_short.setOnClickListener(this);
        img_hold_long.setOnClickListener(this);
        img_continued__short.setOnClickListener(this);
        img_space_long.setOnClickListener(this);
        macro_coordinate_edit_rl.setOnClickListener(this);
        // Returning true consumes the touch, so the outer scroll view stops scrolling while the
        // macro item dialog has locked the panel through setOtherViewsEnable.
        parrent_scrollview.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isCanScroll) {
                    return true;
                }
                return false;
            }
        });
        img_press_gun_range_reduce.setOnClickListener(this);
        img_press_gun_range_add.setOnClickListener(this);
        img_frequency_slow.setOnClickListener(this);
        img_frequency_fast.setOnClickListener(this);
        slide_wait_time1_short_img.setOnClickListener(this);
        img_slide_screen_wait_time1_long.setOnClickListener(this);
        slide_duration_time1_short_img.setOnClickListener(this);
        img_slide_screen_duration_time1_long.setOnClickListener(this);
        slide_wait_time2_short_img.setOnClickListener(this);
        img_slide_screen_wait_time2_long.setOnClickListener(this);
        slide_duration_time2_short_img.setOnClickListener(this);
        img_slide_screen_duration_time2_long.setOnClickListener(this);
        coordinate_edit_rl.setOnClickListener(this);

        macro__wait_time_short_img.setOnClickListener(this);
        macro__wait_time_long_img.setOnClickListener(this);
        macro_duration_time_short_img.setOnClickListener(this);
        macro_duration_time_long_img.setOnClickListener(this);
        up_img.setOnClickListener(this);
        down_img.setOnClickListener(this);


    }

    /**
     * Keeps screenWidth and screenHeight current on every later layout pass, for example after the
     * device container changes size, and not just after the first.
     */
    public void setEvent() {
        layout_device.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        screenWidth = layout_device.getWidth();
                        screenHeight = layout_device.getHeight();
                    }
                });
    }


    /**
     * Looks up each child by id in whichever layout init inflated. A view missing from that layout
     * stays null and fails on first use, so both layouts must hold every id.
     */
    public void initViews() {

        img_big = (ImageView) v.findViewById(R.id.img_big);
        img_small_one = (ImageView) v.findViewById(R.id.img_small_one);
        img_small_two = (ImageView) v.findViewById(R.id.img_small_two);
        layout_double_button = (LinearLayout) v.findViewById(R.id.layout_double_button);
        close_ll = (LinearLayout) v.findViewById(R.id.close_ll);
        apply_ll = (LinearLayout) v.findViewById(R.id.apply_ll);
        single_button_rl = (RelativeLayout) v.findViewById(R.id.single_button_rl);
        double_click_rl = (RelativeLayout) v.findViewById(R.id.double_click_rl);
        sensor_rl = (RelativeLayout) v.findViewById(R.id.sensor_rl);
        slide_screen_rl = (RelativeLayout) v.findViewById(R.id.slide_screen_rl);
        macro_rl = (RelativeLayout) v.findViewById(R.id.macro_rl);
        press_gun_rl = (RelativeLayout) v.findViewById(R.id.press_gun_rl);
        double_click_view_rl = (RelativeLayout) v.findViewById(R.id.double_click_view_rl);
        sensor_view_rl = (RelativeLayout) v.findViewById(R.id.sensor_view_rl);
        macro_view_rl = (RelativeLayout) v.findViewById(R.id.macro_view_rl);
        press_gun_view_rl = (RelativeLayout) v.findViewById(R.id.press_gun_view_rl);
        slide_view_rl = (RelativeLayout) v.findViewById(R.id.slide_view_rl);
        gif_img = (ImageView) v.findViewById(R.id.gif_img);
        up_img = (ImageView) v.findViewById(R.id.up_img);
        down_img = (ImageView) v.findViewById(R.id.down_img);

        slide_img_big = (ImageView) v.findViewById(R.id.slide_img_big);
        slide_layout_double_button = (LinearLayout) v.findViewById(R.id.slide_layout_double_button);
        img_slide_small_one = (ImageView) v.findViewById(R.id.img_slide_small_one);
        img_slide_small_two = (ImageView) v.findViewById(R.id.img_slide_small_two);
        slide_img_big_rl = (RelativeLayout) v.findViewById(R.id.slide_img_big_rl);
        slide_double_rl = (RelativeLayout) v.findViewById(R.id.slide_double_rl);


         bg_rl= (RelativeLayout) v.findViewById(R.id.bg_rl);
         big_bg_img= (ImageView) v.findViewById(R.id.big_bg_img);
         slide_img_big2= (ImageView) v.findViewById(R.id.slide_img_big2);
         big_bg_img2 = (ImageView) v.findViewById(R.id.big_bg_img2);
         slide_layout_double_button2 = (LinearLayout) v.findViewById(R.id.slide_layout_double_button2);
         img_slide_small_one2 = (ImageView) v.findViewById(R.id.img_slide_small_one2);
         img_slide_small_two2 = (ImageView) v.findViewById(R.id.img_slide_small_two2);
         slide_img_big_rl2 = (RelativeLayout) v.findViewById(R.id.slide_img_big_rl2);
         slide_double_rl2= (RelativeLayout) v.findViewById(R.id.slide_double_rl2);


        //宏
        img_macro_reduce = (ImageView) v.findViewById(R.id.img_macro_reduce);
        img_macro_increase = (ImageView) v.findViewById(R.id.img_macro_increase);
        macro_number_text = (TextView) v.findViewById(R.id.macro_number_text);
        macro_recyclerview = (RecyclerView) v.findViewById(R.id.macro_recyclerview);


        //点击一个宏的 item 弹出来的设置界面
        float_macro_item_time_set = (RelativeLayout) v.findViewById(R.id.float_macro_item_time_set);
        close_img = (ImageView) v.findViewById(R.id.close_img);
        // This box is bound to float_macro_repeat_checkbox. It is the per-item repeat toggle in
        // the macro item dialog that setMacroView mirrors into isRepeat.
        macro_slide_checkbox = (CheckBox) v.findViewById(R.id.float_macro_repeat_checkbox);
        slide_rl = (RelativeLayout) v.findViewById(R.id.slide_rl);
        menu_recyclerview = (RecyclerView) v.findViewById(R.id.menu_recyclerview);
        macro_repeat_checkbox = (CheckBox) v.findViewById(R.id.macro_repeat_checkbox);
        macro_synchronization_checkbox = (CheckBox) v.findViewById(R.id.macro_synchronization_checkbox);
        release_trigger_checkbox=v.findViewById(R.id.release_trigger_checkbox);


        macro_coordinate_edit_rl = (RelativeLayout) v.findViewById(R.id.macro_coordinate_edit_rl);
        parrent_scrollview = (NestedScrollView) v.findViewById(R.id.parrent_scrollview);
        macro_scrollview = (NestedScrollView) v.findViewById(R.id.macro_scrollview);

        macro_bond_left_checkbox = (CheckBox) v.findViewById(R.id.macro_bond_left_checkbox);
        macro_bond_right_checkbox = (CheckBox) v.findViewById(R.id.macro_bond_right_checkbox);


        macro__wait_time_short_img = (ImageView) v.findViewById(R.id.macro__wait_time_short_img);
        macro_wait_time_seekbar = (SeekBar) v.findViewById(R.id.macro_wait_time_seekbar);
        macro__wait_time_long_img = (ImageView) v.findViewById(R.id.macro__wait_time_long_img);
        wait_time_progress_num = (TextView) v.findViewById(R.id.wait_time_progress_num);

        macro_duration_time_short_img = (ImageView) v.findViewById(R.id.macro_duration_time_short_img);
        macro_duration_time_seekbar = (SeekBar) v.findViewById(R.id.macro_duration_time_seekbar);
        macro_duration_time_long_img = (ImageView) v.findViewById(R.id.macro_duration_time_long_img);
        duration_time_progress_num = (TextView) v.findViewById(R.id.duration_time_progress_num);

        sensor_view_seekbar = (SeekBar) v.findViewById(R.id.sensor_view_seekbar);
        sensor_progress_num = (TextView) v.findViewById(R.id.sensor_progress_num);
        img_sensor_reduce = (ImageView) v.findViewById(R.id.img_sensor_reduce);
        img_sensor_increase = (ImageView) v.findViewById(R.id.img_sensor_increase);
        rock_text = (TextView) v.findViewById(R.id.rock_text);
        rock_effect_text = (TextView) v.findViewById(R.id.rock_effect_text);

        img_hold_short = (ImageView) v.findViewById(R.id.img_hold_short);
        hold_time_seekbar = (SeekBar) v.findViewById(R.id.hold_time_seekbar);
        img_hold_long = (ImageView) v.findViewById(R.id.img_hold_long);
        hold_progress_num = (TextView) v.findViewById(R.id.hold_progress_num);

        img_continued__short = (ImageView) v.findViewById(R.id.img_continued__short);
        space_time_seekbar = (SeekBar) v.findViewById(R.id.space_time_seekbar);
        img_space_long = (ImageView) v.findViewById(R.id.img_space_long);
        space_progress_num = (TextView) v.findViewById(R.id.space_progress_num);

        img_press_gun_range_reduce = (ImageView) v.findViewById(R.id.img_press_gun_range_reduce);
        press_gun_seekbar = (SeekBar) v.findViewById(R.id.press_gun_seekbar);
        img_press_gun_range_add = (ImageView) v.findViewById(R.id.img_press_gun_range_add);
        press_gun_range_progress_num = (TextView) v.findViewById(R.id.press_gun_range_progress_num);

        img_frequency_slow = (ImageView) v.findViewById(R.id.img_frequency_slow);
        frequency_seekbar = (SeekBar) v.findViewById(R.id.frequency_seekbar);
        img_frequency_fast = (ImageView) v.findViewById(R.id.img_frequency_fast);
        press_gun_frequency_progress_num = (TextView) v.findViewById(R.id.press_gun_frequency_progress_num);

        slide_wait_time1_short_img = (ImageView) v.findViewById(R.id.slide_wait_time1_short_img);
        slide_screen_wait_time1_seekbar = (SeekBar) v.findViewById(R.id.slide_screen_wait_time1_seekbar);
        img_slide_screen_wait_time1_long = (ImageView) v.findViewById(R.id.img_slide_screen_wait_time1_long);
        wait_time1_progress_num = (TextView) v.findViewById(R.id.wait_time1_progress_num);

        slide_duration_time1_short_img = (ImageView) v.findViewById(R.id.slide_duration_time1_short_img);
        slide_screen_duration_time1_seekbar = (SeekBar) v.findViewById(R.id.slide_screen_duration_time1_seekbar);
        img_slide_screen_duration_time1_long = (ImageView) v.findViewById(R.id.img_slide_screen_duration_time1_long);
        duration_time1_progress_num = (TextView) v.findViewById(R.id.duration_time1_progress_num);

        slide_wait_time2_short_img = (ImageView) v.findViewById(R.id.slide_wait_time2_short_img);
        slide_screen_wait_time2_seekbar = (SeekBar) v.findViewById(R.id.slide_screen_wait_time2_seekbar);
        img_slide_screen_wait_time2_long = (ImageView) v.findViewById(R.id.img_slide_screen_wait_time2_long);
        wait_time2_progress_num = (TextView) v.findViewById(R.id.wait_time2_progress_num);

        slide_duration_time2_short_img = (ImageView) v.findViewById(R.id.slide_duration_time2_short_img);
        slide_screen_duration_time2_seekbar = (SeekBar) v.findViewById(R.id.slide_screen_duration_time2_seekbar);
        img_slide_screen_duration_time2_long = (ImageView) v.findViewById(R.id.img_slide_screen_duration_time2_long);
        duration_time2_progress_num = (TextView) v.findViewById(R.id.duration_time2_progress_num);

        repeat_checkbox = (CheckBox) v.findViewById(R.id.repeat_checkbox);
        synchronization_checkbox = (CheckBox) v.findViewById(R.id.synchronization_checkbox);
        coordinate_edit_rl = (RelativeLayout) v.findViewById(R.id.coordinate_edit_rl);


    }


    // 添加宏默认的ButtonBean 0
    private void addDefaultButtonBean0() {
        // First macro item: it takes the button's own position and codes, and starts with wait and
        // duration of 4 steps, which display as "0.060s".
        MacroBean macroBean = new MacroBean();
        macroBean.setButton_one(buttonBean.getButtonOne());
        macroBean.setButton_two(buttonBean.getButtonTwo());
        macroBean.setButtonX(buttonBean.getX());
        macroBean.setButtonY(buttonBean.getY());
        macroBean.setSingleButton(buttonBean.isSingleButton());
        macroBean.setWaitTime(4);
        macroBean.setDurationTime(4);
        macroBeanArrayList.add(macroBean);
    }


    /**
     * Places an extra default macro item on a grid 240 apart on X and 440 apart on Y. When the
     * direction is 0, rows run down from X 1200; for example index 5 gives X=1200-(1*240+240)=720
     * and Y=1*440+440=880. For any other direction index 5 gives X=5%4*240+240=480 and Y=880.
     */
    public void setMacroPointXY(MacroBean macroBean, int index) {
        if (DeviceDirection.getInstance().getDirection() == 0) {
            macroBean.setButtonX(1200 - (index / 4 * 240 + 240));
            macroBean.setButtonY(index % 4 * 440 + 440);

        } else {
            macroBean.setButtonX(index % 4 * 240 + 240);
            macroBean.setButtonY(index / 4 * 440 + 440);

        }
    }


    /**
     * Loads the whole panel from buttonBean, so setButtonBean must come first. It builds the macro
     * grid and its list, sets the macro check boxes, builds the side menu, draws the button icons,
     * opens the starting tab and records the button codes that Close restores.
     */
    public void updateButtonBean() {

        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {
            spanCount = 5;
        } else {
            spanCount = 3;
        }
        // The grid is chosen by phone direction: 5 columns when the direction is 0, otherwise 3.
        // The decoration matching that orientation adds dp_15 spacing.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(c, spanCount);

        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {
            macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration(c.getResources().getDimensionPixelSize(R.dimen.dp_15), spanCount));
        } else {
            macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration_v(c.getResources().getDimensionPixelSize(R.dimen.dp_15), spanCount));
        }

        // 添加宏界面的站位item
        macro_recyclerview.setLayoutManager(gridLayoutManager);
        // clear() runs before the branch, so the default path starts from an empty list. In the
        // macro branch the field is then replaced by a copy of buttonBean's list, so item edits
        // reach the bean only through Apply, and Close leaves its macro as it was.
        macroBeanArrayList.clear();

        if (buttonBean.isHasMacro()) {
            // In the copied list, item 0 is then moved to the button's current position, and every
            // item takes the bean's current button codes and single-button flag. The saved macro
            // therefore follows the button even if the button changed after the macro was stored.
            macroBeanArrayList = new ArrayList<>(ParmsUtil.deepCopy(buttonBean.getMacroBeanArrayList()));
            macroBeanArrayList.get(0).setButtonX(buttonBean.getX());
            macroBeanArrayList.get(0).setButtonY(buttonBean.getY());

            for (int i = 0; i < macroBeanArrayList.size(); i++) {
                macroBeanArrayList.get(i).setButton_one(buttonBean.getButtonOne());
                macroBeanArrayList.get(i).setButton_two(buttonBean.getButtonTwo());
                macroBeanArrayList.get(i).setSingleButton(buttonBean.isSingleButton());
            }

            // The count shown in macro_number_text follows the number of saved items.
            macroBeanSize = macroBeanArrayList.size();

        } else {
            // Default path: item 0 sits at the button, and items 1 to macroBeanSize-1 are placed
            // with setMacroPointXY(i-1), so the first extra item takes grid cell 0. With the
            // initial size of 2 there is exactly one extra item, at X 960, Y 440 when the
            // direction is 0, or X 240, Y 440 otherwise.
            addDefaultButtonBean0();
            int num = 0;
            for (int i = 1; i < macroBeanSize; i++) {
                MacroBean macroBean = new MacroBean();
                macroBean.setButton_one(buttonBean.getButtonOne());
                macroBean.setButton_two(buttonBean.getButtonTwo());
                macroBean.setSingleButton(buttonBean.isSingleButton());
                macroBean.setWaitTime(4);
                macroBean.setDurationTime(4);

                num = i - 1;
                setMacroPointXY(macroBean, num);

                macroBeanArrayList.add(macroBean);
            }
        }

        // The adapter gets this same list object, so the changes that close_img and back() make to
        // it appear after notifyDataSetChanged.
        macroAdapter = new MacroAdapter(macroBeanArrayList);
        macro_recyclerview.setAdapter(macroAdapter);

        // Tapping a macro item records its index, shows the item dialog and the bg_rl layer, and
        // loads the item's flags and times. isLastPo lets showItemSetTimeView hide slide_rl for
        // the final item.
        macroAdapter.setGetListener(position -> {
            macroClickPo = position;
            boolean isLastPo = false;
            if (position == macroBeanArrayList.size() - 1) {
                isLastPo = true;
            }
            float_macro_item_time_set.setVisibility(VISIBLE);
            bg_rl.setVisibility(VISIBLE);
            showItemSetTimeView(isLastPo, position);

            // Runs after showItemSetTimeView, which also locks the rest of the panel. It reloads
            // the wait and duration controls from the tapped item.
            setMacroTimePro();

        });

        macro_repeat_checkbox.setChecked(buttonBean.isRepeatMacro());
        macro_synchronization_checkbox.setChecked(buttonBean.isSynchronizationMacro());
        release_trigger_checkbox.setChecked(buttonBean.isReleaseTiggerMacro());

        // Same rule the release trigger listener enforces at runtime: a saved release trigger
        // forces repeat and synchronization off, greys them and disables them.
        if (buttonBean.isReleaseTiggerMacro()){
            macro_repeat_checkbox.setEnabled(false);
            macro_repeat_checkbox.setChecked(false);

            macro_synchronization_checkbox.setEnabled(false);
            macro_synchronization_checkbox.setChecked(false);

            macro_repeat_checkbox.setBackground(c.getDrawable(R.drawable.check_box_no_enable));
            macro_synchronization_checkbox.setBackground(c.getDrawable(R.drawable.check_box_no_enable));
        }


        macro_number_text.setText(macroBeanSize + "");

        initMenus();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c);
        if (DeviceDirection.getInstance().getPhoneDirection() == 1) {
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        }
        // Runs after layout, and after this method has finished, so the adapter field assigned
        // below already exists. The item width is a quarter of a wide list or a sixth of a tall
        // one; for example a 200 by 1200 vertical list gives items 200 wide.
        menu_recyclerview.post(new Runnable() {
            @Override
            public void run() {
                if (menu_recyclerview.getWidth() > menu_recyclerview.getHeight()) {
                    itemWidth = menu_recyclerview.getWidth() / 4;
                } else {
                    itemWidth = menu_recyclerview.getHeight() / 6;
                }
                adapter.setItemWidth(itemWidth);
                menu_recyclerview.setAdapter(adapter);

            }
        });

        menu_recyclerview.setLayoutManager(linearLayoutManager);

        // The adapter is built with the current itemWidth. The posted task later sets the measured
        // width and attaches the adapter.
        adapter = new No_3d_H_MenuAdapter(menuBeanList, direction, itemWidth);
        adapter.isSingleleButton(buttonBean.isSingleButton(), buttonBean.hasSensor());

        // Every scroll re-evaluates whether the list can move further each way, and setTipColor
        // enables or greys the arrows to match.
        menu_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor();
            }
        });


        // A menu tap records the tab, highlights it in the adapter and then shows its panel
        // through updateFunctionText.
        adapter.setGetListener(new No_3d_H_MenuAdapter.GetListener() {
            @Override
            public void onClick(int position) {
                clickPosition = position;
                adapter.setmPosition(position);
                adapter.notifyDataSetChanged();
                updateFunctionText(position);
            }
        });

        // Sorts the button into four cases: 0 single rocker, 1 single view, 2 double rocker, 3
        // double view. The rocker check comes first. If the bean is neither rocker nor view, the
        // field keeps its previous value.
        if (buttonBean.isRocker() &&
                buttonBean.isSingleButton()) {
            defaultisRockOrView = 0;
        } else if (buttonBean.isView() &&
                buttonBean.isSingleButton()) {
            defaultisRockOrView = 1;
        } else if (buttonBean.isRocker() &&
                !buttonBean.isSingleButton()) {
            defaultisRockOrView = 2;
        } else if (buttonBean.isView() &&
                !buttonBean.isSingleButton()) {
            defaultisRockOrView = 3;
        }

        setAttribute(buttonBean);

        setSlideViewIcon(buttonBean);

        // Chooses the opening tab. A plain single key opens tab 0. Otherwise the first match among
        // sensor, tooble, press gun, slide screen and macro wins, so a bean with both sensor and
        // macro set opens the sensor tab. Some branches also scroll the menu.
        if (buttonBean.isSingleButton() && !buttonBean.isHasTooble() && !buttonBean.isHasPressGun() && !buttonBean.isHasSlideScreen() && !buttonBean.isHasMacro()) {
            updateFunctionText(0);
        } else if (buttonBean.hasSensor()) {
            updateFunctionText(2);
            menu_recyclerview.scrollToPosition(2);
        } else if (buttonBean.isHasTooble()) {// 双连点
            updateFunctionText(1);
        } else if (buttonBean.isHasPressGun()) {
            updateFunctionText(5);
            menu_recyclerview.scrollToPosition(5);
        } else if (buttonBean.isHasSlideScreen()) {// 辅助滑屏
            updateFunctionText(3);
            menu_recyclerview.scrollToPosition(3);
        } else if (buttonBean.isHasMacro()) {
            updateFunctionText(4);
            menu_recyclerview.scrollToPosition(3);
        }

        // Snapshot of the button codes before any edit. Close writes them back, because the Apply
        // paths and other tabs may change buttonBean's codes directly.
        defaultCodeOne = buttonBean.getButtonOne();
        defaultCodeTwo = buttonBean.getButtonTwo();
        Log.d("pro123", "" + buttonBean.getButtonOne() + " 半径=" + buttonBean.getRadius() + "   defaultCodeOne=" + defaultCodeOne + "   defaultCodeTwo=" + defaultCodeTwo);

    }

    /**
     * The sensor seek bar runs from 0 to 39, and the displayed and stored value is progress plus
     * 1, so the range is 1 to 40.
     */
    int sensorMaxPro = 0;
    int currentSensorPro = 32;

    /**
     * The bean's sensitivity is loaded only while currentSensorPro still has its initial 32. A
     * single button always displays 32 on load. Otherwise a sensitivity of 20, for example, shows
     * "20" and sets progress to 19. The listener turns progress back into 1 to 40.
     */
    public void setSensorProgress() {

        sensorMaxPro = 39;
        sensor_view_seekbar.setMax(sensorMaxPro);
        if (currentSensorPro == 32) {
            if (buttonBean.hasSensor()) {
                currentSensorPro = buttonBean.getSensitivity();
            }
            if (buttonBean.isSingleButton()) {
                sensor_progress_num.setText("32");
                sensor_view_seekbar.setProgress(31);
            } else {
                sensor_progress_num.setText("" + buttonBean.getSensitivity());
                sensor_view_seekbar.setProgress(buttonBean.getSensitivity() - 1);
            }
        } else {
            sensor_progress_num.setText("" + currentSensorPro);
            sensor_view_seekbar.setProgress(currentSensorPro - 1);
        }


        sensor_view_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the label only while dragging. The value is committed on release.
                sensor_progress_num.setText(progress + 1 + "");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sensor_progress_num.setText(seekBar.getProgress() + 1 + "");
                currentSensorPro = seekBar.getProgress() + 1;
            }
        });
    }

    // 双键连点默认值为4
    public void setToobleProgress() {
        // Takes the bean's tooble times only when tooble is the bean's active mode. A value of 0
        // counts as unset and becomes 4 steps. For example a keep time of 10 and an interval of 0
        // show as "0.150s" and "0.060s".
        int toobleKeepTime = buttonBean.getToobleKeepTime();
        int toobleIntervalTime = buttonBean.getToobleIntervalTime();
        if (!buttonBean.isHasTooble()) { // 只有在这个模式下才有值
            toobleKeepTime = 0;
            toobleIntervalTime = 0;
        }
        if (toobleKeepTime == 0) {
            toobleKeepTime = 4;
        }

        if (toobleIntervalTime == 0) {
            toobleIntervalTime = 4;
        }

        // The bean fills the fields only on first load, so values edited before a tab switch are
        // kept.
        if (currentToobleKeepTimePro == 0) {
            currentToobleKeepTimePro = toobleKeepTime;
        }
        if (currentToobleintervalTime == 0) {
            currentToobleintervalTime = toobleIntervalTime;
        }

        // The maximum is set before setProgress, so values above SeekBar's default maximum of 100
        // are not clamped. For example 200 steps stay 200 and show as "3.000s".
        hold_time_seekbar.setMax(toobleMaxPro);
        space_time_seekbar.setMax(toobleMaxPro);
        hold_progress_num.setText("" + currentToobleKeepTimePro * 15.0 / 1000 + "s");
        hold_time_seekbar.setProgress(currentToobleKeepTimePro);
        space_progress_num.setText("" + currentToobleintervalTime * 15.0 / 1000 + "s");
        space_time_seekbar.setProgress(currentToobleintervalTime);

        // Must follow setText, because setTextLength pads according to the length of the text
        // currently in the view.
        setTextLength(hold_progress_num, currentToobleKeepTimePro);
        setTextLength(space_progress_num, currentToobleintervalTime);

        hold_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is shown as 1 step, matching the clamp applied on release, so the
                // label never reads "0.0s".
                int pro = progress == 0 ? 1 : progress;
                hold_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(hold_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is stored only when the user lets go, and raised to at least 1 step.
                currentToobleKeepTimePro = seekBar.getProgress();
                currentToobleKeepTimePro = currentToobleKeepTimePro == 0 ? 1 : currentToobleKeepTimePro;
                hold_progress_num.setText("" + currentToobleKeepTimePro * 15.0 / 1000 + "s");
                setTextLength(hold_progress_num, currentToobleKeepTimePro);
            }
        });


        space_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                space_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(space_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentToobleintervalTime = seekBar.getProgress();
                currentToobleintervalTime = currentToobleintervalTime == 0 ? 1 : currentToobleintervalTime;
                space_progress_num.setText("" + currentToobleintervalTime * 15.0 / 1000 + "s");
                setTextLength(space_progress_num, currentToobleintervalTime);
            }
        });
    }


    /**
     * Loads the four slide times and both check boxes using the same pattern as setToobleProgress.
     * Values are read only when slide screen is the bean's active mode, 0 becomes 4 steps, and
     * each field is filled only while it is still 0.
     */
    public void setSlideProgeress() {
        boolean isSlideRepeatBuffer = buttonBean.isSlideRepeat();
        boolean isSlideSynchronizationBuffer = buttonBean.isSlideSynchronization();
        int waitTime1 = buttonBean.getWaitTime1();
        int durationTime1 = buttonBean.getDurationTime1();
        int waitTime2 = buttonBean.getWaitTime2();
        int durationTime2 = buttonBean.getDurationTime2();
        if (!buttonBean.isHasSlideScreen()) { // 只有在这个模式下才有值
            isSlideRepeatBuffer = false;
            isSlideSynchronizationBuffer = false;
            waitTime1 = 0;
            durationTime1 = 0;
            waitTime2 = 0;
            durationTime2 = 0;
        }

        if (waitTime1 == 0) {
            waitTime1 = 4;
        }

        if (durationTime1 == 0) {
            durationTime1 = 4;
        }

        if (waitTime2 == 0) {
            waitTime2 = 4;
        }

        if (durationTime2 == 0) {
            durationTime2 = 4;
        }
        // The repeat and synchronization flags are loaded together with wait time 1, so they come
        // from the bean only once. Later visits keep the state edited in this session.
        if (currentWaitTime1 == 0) {
            currentWaitTime1 = waitTime1;
            isSlideRepeat = isSlideRepeatBuffer;
            isSlideSynchronization = isSlideSynchronizationBuffer;
        }
        if (currentDurationTime1 == 0) {
            currentDurationTime1 = durationTime1;
        }
        if (currentWaitTime2 == 0) {
            currentWaitTime2 = waitTime2;
        }
        if (currentDurationTime2 == 0) {
            currentDurationTime2 = durationTime2;
        }

        // All four maxima are set before their progress, so values above the default maximum of
        // 100 survive.
        slide_screen_wait_time1_seekbar.setMax(slideMaxPro);
        slide_screen_duration_time1_seekbar.setMax(slideMaxPro);
        slide_screen_wait_time2_seekbar.setMax(slideMaxPro);
        slide_screen_duration_time2_seekbar.setMax(slideMaxPro);

        wait_time1_progress_num.setText("" + currentWaitTime1 * 15.0 / 1000 + "s");
        slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);
        duration_time1_progress_num.setText("" + currentDurationTime1 * 15.0 / 1000 + "s");
        slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
        wait_time2_progress_num.setText("" + currentWaitTime2 * 15.0 / 1000 + "s");
        slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
        duration_time2_progress_num.setText("" + currentDurationTime2 * 15.0 / 1000 + "s");
        slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);
        repeat_checkbox.setChecked(isSlideRepeat);
        synchronization_checkbox.setChecked(isSlideSynchronization);

        setTextLength(wait_time1_progress_num, currentWaitTime1);
        setTextLength(duration_time1_progress_num, currentDurationTime1);
        setTextLength(wait_time2_progress_num, currentWaitTime2);
        setTextLength(duration_time2_progress_num, currentDurationTime2);

        // The field mirrors the box. setChecked with the state the box already has does not fire
        // the listener again, so the echo does not recurse.
        repeat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSlideRepeat = isChecked;
                repeat_checkbox.setChecked(isSlideRepeat);
            }
        });


        synchronization_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSlideSynchronization = isChecked;
                synchronization_checkbox.setChecked(isSlideSynchronization);
            }
        });

        slide_screen_wait_time1_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                wait_time1_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(wait_time1_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentWaitTime1 = seekBar.getProgress();
                currentWaitTime1 = currentWaitTime1 == 0 ? 1 : currentWaitTime1;
                wait_time1_progress_num.setText("" + currentWaitTime1 * 15.0 / 1000 + "s");
                setTextLength(wait_time1_progress_num, currentWaitTime1);
            }
        });

        slide_screen_duration_time1_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                duration_time1_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(duration_time1_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentDurationTime1 = seekBar.getProgress();
                currentDurationTime1 = currentDurationTime1 == 0 ? 1 : currentDurationTime1;
                duration_time1_progress_num.setText("" + currentDurationTime1 * 15.0 / 1000 + "s");
                setTextLength(duration_time1_progress_num, currentDurationTime1);
            }
        });

        slide_screen_wait_time2_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Wait time 2 has a floor of 4 steps rather than 1. Both the label and the
                // committed value lift lower progress, so progress 2 shows and stores 4, displayed
                // as "0.060s". The minus button stops at the same floor.
                progress = progress < 4 ? 4 : progress;
                wait_time2_progress_num.setText("" + progress * 15.0 / 1000 + "s");
                setTextLength(wait_time2_progress_num, progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentWaitTime2 = seekBar.getProgress();
                currentWaitTime2 = currentWaitTime2 < 4 ? 4 : currentWaitTime2;
                wait_time2_progress_num.setText("" + currentWaitTime2 * 15.0 / 1000 + "s");
                setTextLength(wait_time2_progress_num, currentWaitTime2);

            }
        });

        slide_screen_duration_time2_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                duration_time2_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(duration_time2_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentDurationTime2 = seekBar.getProgress();
                currentDurationTime2 = currentDurationTime2 == 0 ? 1 : currentDurationTime2;
                duration_time2_progress_num.setText("" + currentDurationTime2 * 15.0 / 1000 + "s");
                setTextLength(duration_time2_progress_num, currentDurationTime2);

            }
        });

    }

    /**
     * Press gun values are loaded from the bean only when press gun is its active mode. A value of
     * 0 is treated as 1 for both. The stored frequency goes through
     * PressGunUtil.getDevideToAppIntensity before it is used as seek bar progress.
     */
    public void setPressGunProgress() {
        int press_intensity_ = buttonBean.getPress_intensity();
        int press_frequency_ = buttonBean.getPress_frequency();
        if (!buttonBean.isHasPressGun()) { // 只有在这个模式下才有值
            press_intensity_ = 0;
            press_frequency_ = 0;
        }

        if (press_intensity_ == 0) {
            press_intensity_ = 1;
        }

        if (press_frequency_ == 0) {
            press_frequency_ = 1;
        }
        if (currentPress_intensity == -1) {
            currentPress_intensity = press_intensity_;
        }
        if (currentPress_frequency == -1) {
            currentPress_frequency = PressGunUtil.getDevideToAppIntensity(press_frequency_);
        }

        // The maxima are set before progress is applied, so intensity stays within 0 to 32 and
        // frequency within 0 to 10.
        press_gun_seekbar.setMax(pressGunMaxIntensityPro);
        frequency_seekbar.setMax(pressGunMaxfrequencyPro);
        press_gun_range_progress_num.setText("" + currentPress_intensity);
        press_gun_seekbar.setProgress(currentPress_intensity);

        // Frequency 0 is a real setting here, unlike intensity, and is displayed as "0.5" instead
        // of "0".
        if (currentPress_frequency == 0) {
            press_gun_frequency_progress_num.setText(0.5 + "");
        } else {
            press_gun_frequency_progress_num.setText("" + currentPress_frequency);
        }
        frequency_seekbar.setProgress(currentPress_frequency);

        press_gun_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Intensity 0 is displayed as 1 while dragging, and release stores it as 1, so the
                // smallest value reported is 1.
                int pro = progress == 0 ? 1 : progress;
                press_gun_range_progress_num.setText("" + pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentPress_intensity = seekBar.getProgress();
                currentPress_intensity = currentPress_intensity == 0 ? 1 : currentPress_intensity;
                press_gun_range_progress_num.setText("" + currentPress_intensity);
            }
        });


        frequency_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress == 0) {
                    press_gun_frequency_progress_num.setText(0.5 + "");
                } else {
                    press_gun_frequency_progress_num.setText("" + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Frequency keeps 0 on release. Apply passes this seek bar value to the listener
                // unchanged.
                currentPress_frequency = seekBar.getProgress();
                if (currentPress_frequency == 0) {
                    press_gun_frequency_progress_num.setText(0.5 + "");
                } else {
                    press_gun_frequency_progress_num.setText("" + currentPress_frequency);
                }
            }
        });


    }


    /**
     * Reloads the chosen item's times every time an item is opened, with 0 turned into 4 steps.
     * Edits reach the item only through close_img, which writes currentWaitTime and
     * currentDurationTime back to macroBeanArrayList.
     */
    private void setMacroTimePro() {
        int wait_time_pro = macroBeanArrayList.get(macroClickPo).getWaitTime();
        int duration_time_pro = macroBeanArrayList.get(macroClickPo).getDurationTime();
        duration_time_pro = duration_time_pro == 0 ? 4 : duration_time_pro;
        wait_time_pro = wait_time_pro == 0 ? 4 : wait_time_pro;

        currentWaitTime = wait_time_pro;
        currentDurationTime = duration_time_pro;

        // The maxima are set before progress, so values up to 255 are not clamped to the default
        // maximum of 100.
        macro_wait_time_seekbar.setMax(macroMaxPro);
        macro_duration_time_seekbar.setMax(macroMaxPro);

        macro_wait_time_seekbar.setProgress(currentWaitTime);
        macro_duration_time_seekbar.setProgress(currentDurationTime);

        wait_time_progress_num.setText("" + currentWaitTime * 15.0 / 1000 + "s");
        duration_time_progress_num.setText("" + currentDurationTime * 15.0 / 1000 + "s");

        setTextLength(wait_time_progress_num, currentWaitTime);
        setTextLength(duration_time_progress_num, currentDurationTime);


    }


    /**
     * Attaches the macro tab listeners. It runs every time the macro tab is shown, and each
     * setOn...Listener call replaces the earlier listener instead of adding another.
     */
    public void setMacroView() {

        // Repeat and synchronization only swap their background to show the checked state. Their
        // values are read at Apply time from isChecked.
        macro_repeat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    macro_repeat_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_press));
                } else {
                    macro_repeat_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });

        macro_synchronization_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    macro_synchronization_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_press));
                } else {
                    macro_synchronization_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });

        // Turning on release trigger clears, disables and greys repeat and synchronization. The
        // backgrounds are set after setChecked(false), because that call runs the boxes' own
        // listeners, which would otherwise leave the normal background. Turning it off re-enables
        // both but leaves them unchecked.
        release_trigger_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    macro_repeat_checkbox.setEnabled(false);
                    macro_repeat_checkbox.setChecked(false);

                    macro_synchronization_checkbox.setEnabled(false);
                    macro_synchronization_checkbox.setChecked(false);

                    macro_repeat_checkbox.setBackground(c.getDrawable(R.drawable.check_box_no_enable));
                    macro_synchronization_checkbox.setBackground(c.getDrawable(R.drawable.check_box_no_enable));
                }else{
                    macro_repeat_checkbox.setEnabled(true);

                    macro_synchronization_checkbox.setEnabled(true);

                    macro_repeat_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_normal));
                    macro_synchronization_checkbox.setBackground(c.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });

        // isRepeat mirrors the per-item repeat box. close_img copies it into the current item.
        macro_slide_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRepeat = true;
                } else {
                    isRepeat = false;
                }
                Log.d("xxxxxxx", "监听" + isChecked);
            }
        });

        // The left and right rocker bindings exclude each other. Checking one unchecks the other,
        // and both may be left unchecked.
        macro_bond_left_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    macro_bond_right_checkbox.setChecked(false);
                }

            }
        });

        macro_bond_right_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    macro_bond_left_checkbox.setChecked(false);

                }
            }
        });

        // Item 0 may wait as little as 1 step. Every later item is held to at least 4 steps, in
        // the label, on release and by the minus button. For example dragging item 2 to progress 1
        // stores 4.
        macro_wait_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                if (macroClickPo >= 1) {
                    pro = pro < 4 ? 4 : pro;
                }
                wait_time_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(wait_time_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentWaitTime = seekBar.getProgress();
                currentWaitTime = currentWaitTime == 0 ? 1 : currentWaitTime;
                if (macroClickPo >= 1 && currentWaitTime <= 4) {
                    currentWaitTime = 4;
                }
                wait_time_progress_num.setText("" + currentWaitTime * 15.0 / 1000 + "s");
                setTextLength(wait_time_progress_num, currentWaitTime);
            }
        });

        // Duration has a floor of 1 step for every item.
        macro_duration_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int pro = progress == 0 ? 1 : progress;
                duration_time_progress_num.setText("" + pro * 15.0 / 1000 + "s");
                setTextLength(duration_time_progress_num, pro);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentDurationTime = seekBar.getProgress();
                currentDurationTime = currentDurationTime == 0 ? 1 : currentDurationTime;
                duration_time_progress_num.setText("" + currentDurationTime * 15.0 / 1000 + "s");
                setTextLength(duration_time_progress_num, currentDurationTime);
            }
        });


    }

    /**
     * Fills the item dialog from the tapped item and then locks the rest of the panel. isRepeat is
     * read back from the box because setChecked does not run the listener when the state is
     * unchanged, which would leave isRepeat holding the previous item's value.
     */
    public void showItemSetTimeView(boolean isLastPo, int position) {
        Log.d("xxxxxxv", "isLastPo=" + isLastPo + "  pos=" + position);

        if (isLastPo) {
            slide_rl.setVisibility(GONE);
        } else {
            slide_rl.setVisibility(VISIBLE);
        }

        macro_slide_checkbox.setChecked(macroBeanArrayList.get(position).isMacroRepeat());
        macro_bond_left_checkbox.setChecked(macroBeanArrayList.get(position).isHas_bond_left_rock());
        macro_bond_right_checkbox.setChecked(macroBeanArrayList.get(position).isHas_bond_right_rock());
        isRepeat = macro_slide_checkbox.isChecked();
        setOtherViewsEnable(false);
    }


    /**
     * Locks the panel when the argument is false and unlocks it when true. Items are disabled,
     * scrolling is blocked and isCanScroll is set so the parent scroll view's touch listener
     * swallows touches. close_img calls it with true to undo the lock.
     */
    public void setOtherViewsEnable(final boolean isEnable) {

        close_ll.setEnabled(isEnable);
        apply_ll.setEnabled(isEnable);
        img_macro_reduce.setEnabled(isEnable);
        img_macro_increase.setEnabled(isEnable);
        menu_recyclerview.setEnabled(isEnable);
        adapter.setAllItemNoEnable(!isEnable);

        if (DeviceDirection.getInstance().getPhoneDirection() == 1) {
            // Scrolling is controlled by installing a new layout manager whose canScroll method
            // returns the captured flag. A new manager loses the scroll position, so the list then
            // scrolls back to the selected tab.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return isEnable;
                }
            };
            menu_recyclerview.setLayoutManager(linearLayoutManager);
            menu_recyclerview.scrollToPosition(clickPosition);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c) {
                @Override
                public boolean canScrollVertically() {
                    return isEnable;
                }
            };
            menu_recyclerview.setLayoutManager(linearLayoutManager);
            menu_recyclerview.scrollToPosition(clickPosition);
        }


        macroAdapter.setAllItemNoEnable(!isEnable);

        macro_repeat_checkbox.setEnabled(isEnable);
        macro_synchronization_checkbox.setEnabled(isEnable);
        macro_coordinate_edit_rl.setEnabled(isEnable);
        parrent_scrollview.setNestedScrollingEnabled(isEnable);
        macro_scrollview.setNestedScrollingEnabled(isEnable);

        isCanScroll = isEnable;
    }


    /**
     * A single button shows one large icon of its effective button code. A button pair shows both
     * small icons on the btn_bg background.
     */
    public void setAttribute(ButtonBean info) {
        if (info.isSingleButton()) {
            set(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        } else {
            set(ButtonUtil.getButtonSmallRes(info.getButtonOne()),
                    ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }

    /**
     * Fills both slide preview groups, 1 and 2, with the same icons. Group 1 uses the macro_1_img
     * background and group 2 uses macro_2_img.
     */
    public void setSlideViewIcon(ButtonBean info) {
        if (info.isSingleButton()) {
            setSlideView(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        } else {
            setSlideView(ButtonUtil.getButtonSmallRes(info.getButtonOne()),
                    ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }

    /**
     * The large-icon and two-icon layouts are opposites: each overload shows one and hides the
     * other.
     */
    private void set(int effectiveButton) {
        img_big.setImageResource(effectiveButton);
        img_big.setVisibility(View.VISIBLE);
        layout_double_button.setVisibility(View.GONE);
    }

    private void set(int buttonOne, int buttonTwo) {
        img_big.setVisibility(View.GONE);
        layout_double_button.setVisibility(View.VISIBLE);
        layout_double_button.setBackgroundResource(R.mipmap.btn_bg);
        img_small_one.setImageResource(buttonOne);
        img_small_two.setImageResource(buttonTwo);
    }

    private void setSlideView(int effectiveButton) {
        slide_img_big.setImageResource(effectiveButton);
        slide_img_big.setVisibility(View.VISIBLE);
        slide_img_big_rl.setVisibility(View.VISIBLE);
        big_bg_img.setBackgroundResource(R.mipmap.macro_1_img);

        slide_layout_double_button.setVisibility(View.GONE);
        slide_double_rl.setVisibility(View.GONE);

        slide_img_big2.setImageResource(effectiveButton);
        slide_img_big2.setVisibility(View.VISIBLE);
        slide_img_big_rl2.setVisibility(View.VISIBLE);
        big_bg_img2.setBackgroundResource(R.mipmap.macro_2_img);

        slide_layout_double_button2.setVisibility(View.GONE);
        slide_double_rl2.setVisibility(View.GONE);



    }

    /**
     * Double-button version for both preview groups: hides the large icon and its container, shows
     * the two small icons, and sets btn_bg on the containers and macro_1_img or macro_2_img on the
     * icon rows.
     */
    private void setSlideView(int buttonOne, int buttonTwo) {
        slide_img_big.setVisibility(View.GONE);
        slide_layout_double_button.setVisibility(View.VISIBLE);
        slide_double_rl.setBackgroundResource(R.mipmap.btn_bg);

        img_slide_small_one.setImageResource(buttonOne);
        img_slide_small_two.setImageResource(buttonTwo);

        slide_img_big_rl.setVisibility(View.GONE);
        slide_double_rl.setVisibility(View.VISIBLE);
        slide_layout_double_button.setBackgroundResource(R.mipmap.macro_1_img);




        slide_img_big2.setVisibility(View.GONE);
        slide_layout_double_button2.setVisibility(View.VISIBLE);
        slide_double_rl2.setBackgroundResource(R.mipmap.btn_bg);

        img_slide_small_one2.setImageResource(buttonOne);
        img_slide_small_two2.setImageResource(buttonTwo);

        slide_img_big_rl2.setVisibility(View.GONE);
        slide_double_rl2.setVisibility(View.VISIBLE);
        slide_layout_double_button2.setBackgroundResource(R.mipmap.macro_2_img);

    }

    /**
     * The order of these six entries defines the tab numbers used throughout: 0 single key, 1
     * tooble, 2 sensor, 3 slide screen, 4 macro, 5 press gun.
     */
    public void initMenus() {
        MenuBean singleButtonMenuBean = new MenuBean(c.getResources().getString(R.string.single_key), R.mipmap.img_single_noclick, R.mipmap.img_single_click);
        MenuBean double_click_reRightel = new MenuBean(c.getResources().getString(R.string.tooble), R.mipmap.img_double_hit_noclick, R.mipmap.img_double_hit_click);
        MenuBean sensorMenuBean = new MenuBean(c.getResources().getString(R.string.sensor), R.mipmap.img_sensor_noclicj, R.mipmap.img_sensor_click);
        MenuBean slide_screenMenuBean = new MenuBean(c.getResources().getString(R.string.slide_screen), R.mipmap.img_slide_screen_noclick, R.mipmap.img_slide_screen_click);
        MenuBean macroMenuBean = new MenuBean(c.getResources().getString(R.string.macro), R.mipmap.img_macro_noclick, R.mipmap.img_macro_click);
        MenuBean press_gunMenuBean = new MenuBean(c.getResources().getString(R.string.press_gun), R.mipmap.img_press_gun_noclick, R.mipmap.img_press_gun_click);

        menuBeanList.add(singleButtonMenuBean);
        menuBeanList.add(double_click_reRightel);
        menuBeanList.add(sensorMenuBean);
        menuBeanList.add(slide_screenMenuBean);
        menuBeanList.add(macroMenuBean);
        menuBeanList.add(press_gunMenuBean);


    }

    /**
     * Shows both arrows, then enables and colours each one according to whether the menu can still
     * scroll that way: vertically when the phone direction is 0, horizontally otherwise. Direction
     * 1 means down or right, and -1 means up or left.
     */
    public void setTipColor() {
        up_img.setVisibility(VISIBLE);
        down_img.setVisibility(VISIBLE);
        boolean isScrollDown, isScrollUp;
        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {

            isScrollDown = menu_recyclerview.canScrollVertically(1);// 向下滑动
            isScrollUp = menu_recyclerview.canScrollVertically(-1);// 向上滑动

        } else {

            isScrollDown = menu_recyclerview.canScrollHorizontally(1);// 向右滑动
            isScrollUp = menu_recyclerview.canScrollHorizontally(-1);// 向左滑动

        }


        if (!isScrollDown) {
            down_img.setColorFilter(Color.parseColor("#464c5b"));
            down_img.setEnabled(false);
        } else {
            down_img.setColorFilter(Color.parseColor("#00bab3"));
            down_img.setEnabled(true);
        }
        if (!isScrollUp) {
            up_img.setColorFilter(Color.parseColor("#464c5b"));
            up_img.setEnabled(false);
        } else {
            up_img.setColorFilter(Color.parseColor("#00bab3"));
            up_img.setEnabled(true);
        }
    }

    /**
     * Hides all eleven panels first, so exactly one tab's controls end up visible. It then loads
     * that tab's values, so returning to a tab redraws it from the current fields.
     */
    public void updateFunctionText(int position) {
        single_button_rl.setVisibility(View.GONE);
        double_click_rl.setVisibility(View.GONE);
        sensor_rl.setVisibility(View.GONE);
        slide_screen_rl.setVisibility(View.GONE);
        macro_rl.setVisibility(View.GONE);
        press_gun_rl.setVisibility(View.GONE);

        double_click_view_rl.setVisibility(View.GONE);
        sensor_view_rl.setVisibility(View.GONE);
        slide_view_rl.setVisibility(View.GONE);
        macro_view_rl.setVisibility(View.GONE);
        press_gun_view_rl.setVisibility(View.GONE);

        // The single key tab has no values to load. It only highlights entry 0.
        if (position == 0) {
            adapter.setmPosition(0);
            adapter.notifyDataSetChanged();

            single_button_rl.setVisibility(View.VISIBLE);
            clickPosition = 0;


        } else if (position == 1) {
            // A device whose getIs_new_2_ver() is 0 gets only the single-key panel for this tab.
            // clickPosition still records the requested tab; Apply then applies the single key.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
                single_button_rl.setVisibility(View.VISIBLE);
            } else {
                adapter.setmPosition(1);
                adapter.notifyDataSetChanged();

                double_click_rl.setVisibility(View.VISIBLE);
                double_click_view_rl.setVisibility(View.VISIBLE);
                setToobleProgress();
            }

            clickPosition = 1;
        } else if (position == 2) {
            clickPosition = 2;
            // The sensor tab falls back to the single key panel only when the device reports both
            // getIs_new_2_ver() and getSensor() as 0. Having either one set is enough to show the
            // sensor panel.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0 && BlueToothHelper.getInstance().getDevice().getSensor() == 0) {
                single_button_rl.setVisibility(View.VISIBLE);
            } else {
                adapter.setmPosition(2);
                adapter.notifyDataSetChanged();

                sensor_rl.setVisibility(View.VISIBLE);
                sensor_view_rl.setVisibility(View.VISIBLE);

                // The sensor animation is loaded with disk caching turned off.
                Glide.with(c)
                        .load(R.drawable.gif_sensor)
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(gif_img);

                setSensorProgress();

                // Pads the two sensor labels with spaces. The amount depends on pad or phone,
                // orientation and the language code from ParmsUtil. On a phone in direction 0 with
                // CHS, both labels keep the text they already had.
                if (ParmsUtil.isPad(c)) {

                    if (DeviceDirection.getInstance().getPhoneDirection() == 0) {
                        if (ParmsUtil.getPadgetPhoneLanguage(c).equals("JPN")) {
                            rock_text.setText("           " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "           ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(c).equals("KOR")) {
                            rock_text.setText("           " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "        ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(c).equals("ENG")) {
                            rock_text.setText("         " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "         ");
                        }
                    } else {
                        if (ParmsUtil.getPadgetPhoneLanguage(c).equals("JPN")) {
                            rock_text.setText("                     " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "                        ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(c).equals("KOR")) {
                            rock_text.setText("                        " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "                      ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(c).equals("CHS")) {
                            rock_text.setText("                   " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "                    ");
                        } else {
                            rock_text.setText("                   " + c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "                    ");
                        }
                    }
                } else {
                    if (ParmsUtil.getPhoneLanguage(c).equals("JPN")) { // 日语
                        rock_text.setText("        " + c.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "        ");
                    } else if (ParmsUtil.getPhoneLanguage(c).equals("KOR")) { // 韩语
                        rock_text.setText("        " + c.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "      ");
                    } else if (ParmsUtil.getPhoneLanguage(c).equals("CHS")) { // 中文
                        if (DeviceDirection.getInstance().getPhoneDirection() == 1) {
                            rock_text.setText("      "+c.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect)+"     ");
                        }
                    } else {
                        rock_text.setText("      " + c.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "        ");
                    }
                }

            }
        } else if (position == 3) {
            // Tabs 3, 4 and 5 follow the same rule as tab 1: when getIs_new_2_ver() is 0, the tab
            // shows the single key panel and leaves the menu highlight unchanged.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
                single_button_rl.setVisibility(View.VISIBLE);
            } else {
                adapter.setmPosition(3);
                adapter.notifyDataSetChanged();

                slide_screen_rl.setVisibility(View.VISIBLE);
                slide_view_rl.setVisibility(View.VISIBLE);
                setSlideProgeress();
            }

            clickPosition = 3;
        } else if (position == 4) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
                single_button_rl.setVisibility(View.VISIBLE);
            } else {
                adapter.setmPosition(4);
                adapter.notifyDataSetChanged();

                macro_rl.setVisibility(View.VISIBLE);
                macro_view_rl.setVisibility(View.VISIBLE);


                // Only listeners are attached here. The macro list and its check box states were
                // loaded earlier by updateButtonBean.
                setMacroView();
            }

            clickPosition = 4;
        } else if (position == 5) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
                single_button_rl.setVisibility(View.VISIBLE);
            } else {
                adapter.setmPosition(5);
                adapter.notifyDataSetChanged();

                press_gun_rl.setVisibility(View.VISIBLE);
                press_gun_view_rl.setVisibility(View.VISIBLE);
                setPressGunProgress();
            }

            clickPosition = 5;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closing the item dialog is the only step that writes the dialog's flags and times
            // into the current macro item. It also refreshes the grid and unlocks the panel.
            case R.id.close_img:
                float_macro_item_time_set.setVisibility(GONE);
                bg_rl.setVisibility(View.GONE);
                macroBeanArrayList.get(macroClickPo).setMacroRepeat(isRepeat);
                macroBeanArrayList.get(macroClickPo).setHas_bond_left_rock(macro_bond_left_checkbox.isChecked());
                macroBeanArrayList.get(macroClickPo).setHas_bond_right_rock(macro_bond_right_checkbox.isChecked());

                macroBeanArrayList.get(macroClickPo).setWaitTime(currentWaitTime);
                macroBeanArrayList.get(macroClickPo).setDurationTime(currentDurationTime);

                macroAdapter.setmPosition(macroClickPo);
                macroAdapter.notifyDataSetChanged();
                setOtherViewsEnable(true);
                break;
            // Close restores the button codes saved in updateButtonBean. Tab edits live in this
            // view's fields, and the macro list is a copy, so they are left behind without being
            // applied.
            case R.id.close_ll:
                FloatHelper.getInstance().setBgGone();
                FloatHelper.getInstance().setFullScreen();
                FloatNo3DHelper.getInstance().dismiss(c);
                buttonBean.setButtonOne(defaultCodeOne);
                buttonBean.setButtonTwo(defaultCodeTwo);
                break;
            case R.id.apply_ll:
                // A tab that shows the single-key panel, as on an older device, applies the
                // single key.
                int menuPo = single_button_rl.getVisibility() == View.VISIBLE ? 0 : clickPosition;
                if (applyListener != null) {
                    // Sensor apply: a single button gets the fixed second code 0xdc. All other
                    // modes are cleared, and the sensitivity from 1 to 40 is reported.
                    if (menuPo == 2) {
                        if(buttonBean.isSingleButton()){
                            buttonBean.setButtonOne(buttonBean.getButtonOne());
                            buttonBean.setButtonTwo(0xdc);
                        }
                        buttonBean.setHasTooble(false);
                        buttonBean.setToobleKeepTime(0);
                        buttonBean.setToobleIntervalTime(0);

                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);


                        applyListener.apply(currentSensorPro, buttonBean);

                    } else if (menuPo == 1) {
                        if (buttonBean.hasSensor()) {
                            buttonBean.setButtonTwo(0);
                        }
                        buttonBean.setHasTooble(true);
                        buttonBean.setToobleKeepTime(currentToobleKeepTimePro);
                        buttonBean.setToobleIntervalTime(currentToobleintervalTime);

                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);
                        applyListener.apply(0, buttonBean);
                    } else if (menuPo == 0) {//单键 删除
                        if (buttonBean.hasSensor()) {
                            buttonBean.setButtonTwo(0);
                        }
                        buttonBean.setHasTooble(false);
                        buttonBean.setToobleKeepTime(0);
                        buttonBean.setToobleIntervalTime(0);

                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);


                        applyListener.apply(0, buttonBean);
                    } else if (menuPo == 5) {
                        applyListener.apply(currentPress_intensity, currentPress_frequency, buttonBean);
                    } else if (menuPo == 3) {
                        applyListener.applySlide(buttonOneX, buttonOneY,buttonTwoX, buttonTwoY,buttonBean, currentWaitTime1, currentDurationTime1, currentWaitTime2, currentDurationTime2, repeat_checkbox.isChecked(), synchronization_checkbox.isChecked(),copyButtonViewArrayListSlide);
                    } else if (menuPo == 4) {
                        applyListener.applyMacro(buttonBean, macro_repeat_checkbox.isChecked(),macro_synchronization_checkbox.isChecked(),release_trigger_checkbox.isChecked(), macroBeanArrayList,copyButtonViewArrayListMacro);
                    }
                }
                // The window closes after Apply whether or not a listener was set.
                FloatHelper.getInstance().setBgGone();
                FloatHelper.getInstance().setFullScreen();
                FloatNo3DHelper.getInstance().dismiss(c);
                break;

            // The plus and minus buttons step the field within the same limits as the seek bars.
            // setProgress then fires onProgressChanged, which redraws the label with its padding.
            // If the limit is already reached, the button returns without changing anything.
            case R.id.img_press_gun_range_reduce:
                if (currentPress_intensity <= 1) {
                    return;
                }
                currentPress_intensity = currentPress_intensity - 1;
                press_gun_range_progress_num.setText(currentPress_intensity + "");
                press_gun_seekbar.setProgress(currentPress_intensity);

                break;
            case R.id.img_press_gun_range_add:
                if (currentPress_intensity >= pressGunMaxIntensityPro) {
                    return;
                }
                currentPress_intensity = currentPress_intensity + 1;
                press_gun_range_progress_num.setText(currentPress_intensity + "");
                press_gun_seekbar.setProgress(currentPress_intensity);

                break;
            case R.id.img_frequency_slow:
                if (currentPress_frequency <= 0) {
                    return;
                }
                currentPress_frequency = currentPress_frequency - 1;
                if (currentPress_frequency == 0) {
                    press_gun_frequency_progress_num.setText(0.5 + "");
                } else {
                    press_gun_frequency_progress_num.setText(currentPress_frequency + "");
                }

                frequency_seekbar.setProgress(currentPress_frequency);

                break;
            case R.id.img_frequency_fast:
                if (currentPress_frequency >= pressGunMaxfrequencyPro) {
                    return;
                }
                currentPress_frequency = currentPress_frequency + 1;
                press_gun_frequency_progress_num.setText(currentPress_frequency + "");
                frequency_seekbar.setProgress(currentPress_frequency);

                break;

            // The sensor value runs from 1 to 40, and the seek bar shows it one lower, from 0 to
            // 39.
            case R.id.img_sensor_reduce:
                if (currentSensorPro <= 1) {
                    return;
                }
                currentSensorPro = currentSensorPro - 1;
                sensor_progress_num.setText(currentSensorPro + "");
                sensor_view_seekbar.setProgress( currentSensorPro - 1);
                break;

            case R.id.img_sensor_increase:
                if (currentSensorPro >= 40) {
                    return;
                }
                currentSensorPro = currentSensorPro + 1;
                sensor_progress_num.setText(currentSensorPro + "");
                sensor_view_seekbar.setProgress( currentSensorPro - 1);
                break;

            // The tooble buttons keep both times between 1 and toobleMaxPro, matching the clamp
            // the seek bars apply on release.
            case R.id.img_hold_short:
                if (currentToobleKeepTimePro <= 1) {
                    return;
                }
                currentToobleKeepTimePro = currentToobleKeepTimePro - 1;
                hold_progress_num.setText(currentToobleKeepTimePro * 15.0 / 1000 + "s");
                hold_time_seekbar.setProgress(currentToobleKeepTimePro);
                break;

            case R.id.img_hold_long:
                if (currentToobleKeepTimePro >= toobleMaxPro) {
                    return;
                }
                currentToobleKeepTimePro = currentToobleKeepTimePro + 1;
                hold_progress_num.setText(currentToobleKeepTimePro * 15.0 / 1000 + "s");
                hold_time_seekbar.setProgress(currentToobleKeepTimePro);
                break;

            case R.id.img_continued__short:
                if (currentToobleintervalTime <= 1) {
                    return;
                }
                currentToobleintervalTime = currentToobleintervalTime - 1;
                space_progress_num.setText(currentToobleintervalTime * 15.0 / 1000 + "s");
                space_time_seekbar.setProgress(currentToobleintervalTime);
                break;

            case R.id.img_space_long:
                if (currentToobleintervalTime >= toobleMaxPro) {
                    return;
                }
                currentToobleintervalTime = currentToobleintervalTime + 1;
                space_progress_num.setText(currentToobleintervalTime * 15.0 / 1000 + "s");
                space_time_seekbar.setProgress(currentToobleintervalTime);
                break;

            // Opens the coordinate editor for the slide screen tab. The editor view is created on
            // first use, this panel's content is hidden, and the editor gets the current data and
            // the slide snapshot. setBackListener makes back() restore the content afterwards.
            case R.id.coordinate_edit_rl:
                if (!FloatEditButtonHelper.getInstance().isInit()) {
                    FloatEditButtonHelper.getInstance().initView(c);
                }
                setAllViewGone();
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().setSlideXY(buttonX, buttonY, buttonBean, phoneWidth, phoneHeight,copyButtonViewArrayListSlide,clickPosition,macroBeanArrayList);
                FloatEditButtonHelper.getInstance().show(c);
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().initSlideButtons();
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().setBackListener(this);
                break;

            // The slide step buttons use a floor of 1, except wait time 2, which stops at 4 like
            // its seek bar. All four stop at slideMaxPro.
            case R.id.slide_wait_time1_short_img:
                if (currentWaitTime1 <= 1) {
                    return;
                }
                currentWaitTime1 = currentWaitTime1 - 1;
                wait_time1_progress_num.setText(currentWaitTime1 * 15.0 / 1000 + "s");
                slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);

                break;
            case R.id.img_slide_screen_wait_time1_long:
                if (currentWaitTime1 >= slideMaxPro) {
                    return;
                }
                currentWaitTime1 = currentWaitTime1 + 1;
                wait_time1_progress_num.setText(currentWaitTime1 * 15.0 / 1000 + "s");
                slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);

                break;
            case R.id.slide_duration_time1_short_img:
                if (currentDurationTime1 <= 1) {
                    return;
                }
                currentDurationTime1 = currentDurationTime1 - 1;
                duration_time1_progress_num.setText(currentDurationTime1 * 15.0 / 1000 + "s");
                slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
                break;
            case R.id.img_slide_screen_duration_time1_long:
                if (currentDurationTime1 >= slideMaxPro) {
                    return;
                }
                currentDurationTime1 = currentDurationTime1 + 1;
                duration_time1_progress_num.setText(currentDurationTime1 * 15.0 / 1000 + "s");
                slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
                break;

            case R.id.slide_wait_time2_short_img:
                if (currentWaitTime2 <= 4) {
                    return;
                }
                currentWaitTime2 = currentWaitTime2 - 1;
                wait_time2_progress_num.setText(currentWaitTime2 * 15.0 / 1000 + "s");
                slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
                break;
            case R.id.img_slide_screen_wait_time2_long:
                if (currentWaitTime2 >= slideMaxPro) {
                    return;
                }
                currentWaitTime2 = currentWaitTime2 + 1;
                wait_time2_progress_num.setText(currentWaitTime2 * 15.0 / 1000 + "s");
                slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
                break;

            case R.id.slide_duration_time2_short_img:
                if (currentDurationTime2 <= 1) {
                    return;
                }
                currentDurationTime2 = currentDurationTime2 - 1;
                duration_time2_progress_num.setText(currentDurationTime2 * 15.0 / 1000 + "s");
                slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);
                break;
            case R.id.img_slide_screen_duration_time2_long:
                if (currentDurationTime2 >= slideMaxPro) {
                    return;
                }
                currentDurationTime2 = currentDurationTime2 + 1;
                duration_time2_progress_num.setText(currentDurationTime2 * 15.0 / 1000 + "s");
                slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);

                break;

            // Same floors as the seek bar: 4 steps for items after the first, 1 for item 0. The
            // second check only matters for item 0.
            case R.id.macro__wait_time_short_img:
                if (macroClickPo >= 1 && currentWaitTime <= 4) {
                    return;
                }
                if (currentWaitTime <= 1) {
                    return;
                }
                currentWaitTime = currentWaitTime - 1;
                wait_time_progress_num.setText(currentWaitTime * 15.0 / 1000 + "s");
                macro_wait_time_seekbar.setProgress(currentWaitTime);

                break;
            case R.id.macro__wait_time_long_img:
                if (currentWaitTime >= macroMaxPro) {
                    return;
                }
                currentWaitTime = currentWaitTime + 1;
                wait_time_progress_num.setText(currentWaitTime * 15.0 / 1000 + "s");
                macro_wait_time_seekbar.setProgress(currentWaitTime);
                break;

            case R.id.macro_duration_time_short_img:
                if (currentDurationTime <= 1) {
                    return;
                }
                currentDurationTime = currentDurationTime - 1;
                duration_time_progress_num.setText(currentDurationTime * 15.0 / 1000 + "s");
                macro_duration_time_seekbar.setProgress(currentDurationTime);
                break;
            case R.id.macro_duration_time_long_img:
                if (currentDurationTime >= macroMaxPro) {
                    return;
                }
                currentDurationTime = currentDurationTime + 1;
                duration_time_progress_num.setText(currentDurationTime * 15.0 / 1000 + "s");
                macro_duration_time_seekbar.setProgress(currentDurationTime);
                break;

            // Same flow as the slide editor, but with the macro snapshot. When the editor returns,
            // back() copies the new positions into macroBeanArrayList.
            case R.id.macro_coordinate_edit_rl:
                if (!FloatEditButtonHelper.getInstance().isInit()) {
                    FloatEditButtonHelper.getInstance().initView(c);
                }
                setAllViewGone();
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().setSlideXY(buttonX, buttonY, buttonBean, phoneWidth, phoneHeight,copyButtonViewArrayListMacro,clickPosition,macroBeanArrayList);
                FloatEditButtonHelper.getInstance().show(c);
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().initSlideButtons();
                FloatEditButtonHelper.getInstance().getFloatEditButtonWindow().setBackListener(this);
                break;
            // Steps one tab up and stops at 0. The arrow colours are updated from the old
            // position: leaving tab 1 or 0 greys up, and leaving tab 2 re-enables down.
            case R.id.up_img:
                int upClickPosition=clickPosition-1;
                if (upClickPosition<0){
                    upClickPosition=0;
                }
                if (clickPosition<=1){
                    up_img.setColorFilter(Color.parseColor("#464c5b"));
                    up_img.setEnabled(false);
                }
                if (clickPosition==2){
                    down_img.setColorFilter(Color.parseColor("#00bab3"));
                    down_img.setEnabled(true);

                }
                updateFunctionText(upClickPosition);
                menu_recyclerview.scrollToPosition(upClickPosition);
                break;
            // Steps one tab down and stops at 5. Leaving tab 3 re-enables up, and when already at
            // tab 5 down is greyed.
            case R.id.down_img:
                int downClickPosition=clickPosition+1;
                if (downClickPosition>5){
                    downClickPosition=5;
                }
                if (clickPosition==3){
                    up_img.setColorFilter(Color.parseColor("#00bab3"));
                    up_img.setEnabled(true);
                }
                if (clickPosition==5){
                    down_img.setColorFilter(Color.parseColor("#464c5b"));
                    down_img.setEnabled(false);
                }
                updateFunctionText(downClickPosition);
                menu_recyclerview.scrollToPosition(downClickPosition);

                break;
        }

    }

    /**
     * Called by the editor window when it closes. It stores the returned coordinates and snapshot,
     * then shows this panel's content again.
     */
    @Override
    public void back(int buttonOneX, int buttonOneY,int buttonTwoX,int buttonTwoY, ButtonBean buttonBean, ArrayList<ButtonView> copyButtonViewArrayList, int clickPosition) {
        this.buttonOneX = buttonOneX;
        this.buttonOneY = buttonOneY;
        this.buttonTwoX=buttonTwoX;
        this.buttonTwoY=buttonTwoY;
        this.buttonBeanOne = buttonBeanOne;
        // Tab 3 is the slide screen. Every other position is handled as the macro tab.
        if (clickPosition==3){
            this.copyButtonViewArrayListSlide = copyButtonViewArrayList;
        }else{
            this.copyButtonViewArrayListMacro = copyButtonViewArrayList;
            // Positions are copied by index, so a non-empty snapshot must hold at least one button
            // view per macro item. For example, item 2 takes the X and Y of snapshot entry 2.
            for (int i = 0; i < macroBeanArrayList.size(); i++) {
                if (copyButtonViewArrayListMacro.size()>0){
                    macroBeanArrayList.get(i).setButtonX(copyButtonViewArrayListMacro.get(i).getAttribute().getX());
                    macroBeanArrayList.get(i).setButtonY(copyButtonViewArrayListMacro.get(i).getAttribute().getY());
                }
            }
        }
        setAllViewVISIBLE();
    }


    public void setApplyListener(ApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    /**
     * The same object is changed in place by Apply and Close, so the caller's bean sees those
     * changes. It must be set before updateButtonBean.
     */
    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    /**
     * 获取宽高
     */
    public void getWidthAndHeight() {
        // Measures layout_device after the next layout. Width and height are not ready yet when
        // the view is first shown.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });

        // Makes the panel visible and asks for immersive full screen, with the navigation bar and
        // status bar hidden. The sticky flag keeps them hidden after a swipe.
        setVisibility(VISIBLE);
        setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private int[] location = new int[2];

    /**
     * One callback per kind of apply. apply(int, bean) serves tabs 0, 1 and 2, with a sensor value
     * only for tab 2. The three-argument apply serves press gun, and applySlide and applyMacro
     * serve tabs 3 and 4.
     */
    public interface ApplyListener {
        void apply(int sensorPro, ButtonBean buttonBean);

        void apply(int intensity, int frequencyPro, ButtonBean buttonBean);

        void applyMacro(ButtonBean buttonBean, boolean macro_repeat, boolean macro_synchronization,boolean macro_release, ArrayList<MacroBean> macroBeanArrayList, ArrayList<ButtonView> copyButtonViewArrayList);

        void applySlide(int buttonOneX,int buttonOneY,int buttonTwoX,int buttonTwoY, ButtonBean buttonBean, int currentWaitTime1, int currentDurationTime1, int currentWaitTime2, int currentDurationTime2, boolean b, boolean b1,ArrayList<ButtonView> copyButtonViewArrayList);
    }


    /**
     * Only the device content is hidden while the coordinate editor is open. The window stays
     * attached so back() can show it again.
     */
    public void setAllViewGone() {
        layout_device.setVisibility(GONE);
    }

    public void setAllViewVISIBLE() {
        layout_device.setVisibility(VISIBLE);

    }

    /**
     * Stores the button position and screen size that both coordinate editor entries pass on to
     * the editor window.
     */
    public void setSlideXY(int x, int y, ButtonBean buttonBean, int phoneWidth, int phoneHeight) {
        buttonX = x;
        buttonY = y;
        this.phoneWidth = phoneWidth;
        this.phoneHeight = phoneHeight;
    }

    /**
     * Pads a seconds label to three decimals according to its current length. "0.06s" (5
     * characters) becomes "0.060s", and "1.5s" (4 characters) becomes "1.500s". Labels that
     * already have 6 characters, such as "3.825s", are left as they are.
     */
    public void setTextLength(TextView view, int pro) {
        if (view.getText().length() == 5) {
            view.setText(pro * 15.0 / 1000 + "0s");
        } else if (view.getText().length() == 4) {
            view.setText(pro * 15.0 / 1000 + "00s");
        }
    }


}
