/*
 * Shows a popup that sets up one on-screen button's function. A menu of six tabs (single key,
 * tooble, sensor, slide screen, macro, press gun) decides which settings panel is visible, and
 * each panel's seekbars and arrow buttons edit working values held in fields. Construction picks
 * the landscape or portrait layout, shows the popup and binds its views, builds the macro step
 * list and the menu, then opens the tab that matches the bean's current feature. Apply hands the
 * selected tab's working values to an ApplyListener, and Close writes the bean's two key codes
 * back to their opening values. The coordinate-edit panels hide the content, open EditButtonWindow
 * and resume when it calls back(); the Activity window is dimmed while the popup is open and
 * restored when it is dismissed.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.soldeza.inputset.util.MacroRecyclerItemDecoration;
import com.soldeza.inputset.util.MacroRecyclerItemDecoration_v;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PressGunUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every arrow, stepper and coordinate panel registered in
 * setListener, and as the BackListener through which EditButtonWindow returns edited positions.
 * Most edits stay in working fields until Apply hands them to the listener or writes flags into
 * the shared ButtonBean.
 */
public class No_3DScreenViewWindow implements View.OnClickListener, EditButtonWindow.BackListener {

    /**
     * Screen position given to the constructor. It is passed unchanged to each EditButtonWindow
     * the coordinate panels open.
     */
    private int buttonX;
    private int buttonY;
    /**
     * Placeholder of -10000 until back() stores coordinates from the editor. applySlide passes
     * these fields as they stand, so a slide applied without opening the editor sends -10000 for
     * both.
     */
    private int buttonOneX = -10000;
    private int buttonOneY = -10000;

    /**
     * Number of macro steps. It starts at 2 for a button without a macro and otherwise takes the
     * stored list's size. The stepper handlers keep it equal to macroBeanArrayList.size() within 2
     * to 16, and the increase handler uses it to place the new step.
     */
    private int macroBeanSize = 2;

    private Activity mContext;
    public  boolean isShown;
    private Pop mPopupWindow;
    private ButtonBean buttonBean;
    /**
     * 0 selects the landscape layout, a 5-column macro grid and a vertical menu. Any other value
     * selects the portrait layout, 3 columns and a horizontal menu.
     */
    private int direction;
    private int screenWidth;
    private int screenHeight;

    View mView;
    private ImageView img_big;
    private ImageView img_small_one;
    private ImageView img_small_two;
    private LinearLayout layout_double_button;
    private LinearLayout apply_ll;
    private LinearLayout close_ll;
    private ImageView gif_img;
    private ImageView slide_img_big;
    private LinearLayout slide_layout_double_button;
    private ImageView img_slide_small_one;
    private ImageView img_slide_small_two;
    private ImageView slide_img_big2;
    private LinearLayout slide_layout_double_button2;
    private ImageView img_slide_small_one2;
    private ImageView img_slide_small_two2;
    private ImageView big_bg_img;
    private ImageView big_bg_img2;

    /**
     * Key codes captured at the end of initPopWindow. Close writes them back into the bean,
     * undoing code changes made while the window was open.
     */
    private  int defaultCodeOne;
    private  int  defaultCodeTwo;

    /**
     * Encodes the bean's shape: 0 rocker single key, 1 view single key, 2 rocker two-key, 3 view
     * two-key. It keeps 0 when the bean is neither rocker nor view.
     */
    private int defaultisRockOrView;
    private ImageView down_img;
    private ImageView up_img;
    private TextView rock_text;
    private TextView rock_effect_text;

    /**
     * Working values of the panels, each with its own "not loaded yet" marker. The sensor value
     * loads from the bean while it is 32, the tooble times while they are 0, and the press gun
     * values while they are -1. Because the values live here, switching tabs keeps earlier edits.
     */
    int currentSensorPro = 32;
    int currentToobleKeepTimePro = 0;
    int currentToobleintervalTime = 0;
    int currentPress_intensity = -1;
    int currentPress_frequency = -1;
    /**
     * Second coordinate pair for the slide. It is set only by back() and stays 0 until the editor
     * returns.
     */
    private int buttonTwoX;
    private int buttonTwoY;

    private SeekBar sensor_view_seekbar;
    private TextView sensor_progress_num;
    private ImageView img_sensor_reduce;
    private ImageView img_sensor_increase;
    private TextView hold_progress_num;
    private SeekBar hold_time_seekbar;
    private TextView space_progress_num;
    private SeekBar space_time_seekbar;
    private int selectMenuPo;
    private ImageView img_hold_short;
    private ImageView img_hold_long;
    private ImageView img_continued__short;
    private ImageView img_space_long;
    private RecyclerView menu_recyclerview;
    private TextView press_gun_frequency_progress_num;
    private TextView press_gun_range_progress_num;
    private ImageView img_frequency_slow;
    private ImageView img_frequency_fast;
    private ImageView img_press_gun_range_reduce;
    private ImageView img_press_gun_range_add;
    private SeekBar frequency_seekbar;
    private SeekBar press_gun_seekbar;
    private ImageView slide_wait_time1_short_img;
    private ImageView img_slide_screen_wait_time1_long;
    private ImageView slide_duration_time1_short_img;
    private ImageView img_slide_screen_duration_time1_long;
    private ImageView slide_wait_time2_short_img;
    private ImageView img_slide_screen_wait_time2_long;
    private ImageView slide_duration_time2_short_img;
    private ImageView img_slide_screen_duration_time2_long;
    private TextView wait_time1_progress_num;
    private SeekBar slide_screen_wait_time1_seekbar;
    private TextView duration_time1_progress_num;
    private SeekBar slide_screen_duration_time1_seekbar;
    private TextView wait_time2_progress_num;
    private SeekBar slide_screen_wait_time2_seekbar;
    private TextView duration_time2_progress_num;
    private SeekBar slide_screen_duration_time2_seekbar;
    /**
     * Seekbar maxima. The sensor bar gets 39 in setSensorProgress, so progress 0..39 is shown as
     * 1..40. Tooble and slide bars reach 255 steps, press intensity 32 and frequency 10.
     */
    int sensorMaxPro = 0;
    int toobleMaxPro = 255;
    private int slideMaxPro = 255;
    int pressGunMaxIntensityPro = 32;
    int pressGunMaxfrequencyPro = 10;
    private int currentWaitTime1 = 0;
    private int currentDurationTime1 = 0;
    private int currentWaitTime2 = 0;
    private int currentDurationTime2 = 0;
    private CheckBox repeat_checkbox;
    private CheckBox synchronization_checkbox;
    /**
     * Mirror the slide checkboxes after the first visit to that tab. Apply reads the checkboxes
     * themselves, not these fields.
     */
    private boolean isSlideRepeat;
    private boolean isSlideSynchronization;
    private RelativeLayout single_button_rl;
    private RelativeLayout double_click_rl;
    private RelativeLayout sensor_rl;
    private RelativeLayout slide_screen_rl;
    private RelativeLayout macro_rl;
    private RelativeLayout press_gun_rl;
    private RelativeLayout double_click_view_rl;
    private RelativeLayout sensor_view_rl;
    private RelativeLayout slide_view_rl;
    private RelativeLayout macro_view_rl;
    private RelativeLayout press_gun_view_rl;
    No_3d_H_MenuAdapter adapter;
    private CheckBox macro_repeat_checkbox;
    private CheckBox macro_synchronization_checkbox;
    private CheckBox release_trigger_checkbox;
    private RecyclerView macro_recyclerview;
    private boolean isMacroRepeat;
    private boolean isMacroSynchronization;
    private boolean isMacroReleaseTigger;
    /**
     * One MacroBean per macro step, with entry 0 standing for the button itself. The same list
     * object is given to MacroAdapter, MacroSetTimeWindow, every EditButtonWindow and applyMacro.
     * It is reassigned in initPopWindow before the adapter is created, so all of them share it.
     */
    private ArrayList<MacroBean> macroBeanArrayList = new ArrayList<>();

    private TextView macro_number_text;
    private ImageView img_macro_reduce;
    private ImageView img_macro_increase;
    private RelativeLayout coordinate_edit_rl;
    private RelativeLayout macro_coordinate_edit_rl;
    /**
     * Tab entries in the index order that selectMenuPo, updateFunctionText and Apply rely on.
     */
    private List<MenuBean> menuBeanList=new ArrayList<>();

    private H_3DscreenViewWindow.ReturnClickListener returnClickListener;
    /**
     * Width handed to the menu adapter at construction. The post() runnable in initPopWindow
     * replaces it once the menu has been measured.
     */
    private int itemWidth=181;
    private MacroAdapter macroAdapter;

    /**
     * The popup is already showing when the constructor returns. Apply, Close and the coordinate
     * panels check applyListener for null, so actions taken before setApplyListener run without
     * callbacks.
     */
    public No_3DScreenViewWindow(Activity context, ButtonBean buttonBean, int direction, int buttonX, int buttonY, int screenWidth, int screenHeight) {
        this.mContext=context;
        this.buttonBean=buttonBean;
        this.direction=direction;
        this.buttonX=buttonX;
        this.buttonY=buttonY;
        this.screenWidth=screenWidth;
        this.screenHeight=screenHeight;
        initPopWindow();
    }

    public void initPopWindow(){
        // The pad and phone branches below pick the same layout and the same size factors; only
        // direction changes the result.
        boolean isPad= ParmsUtil.isPad(mContext);
        if(direction==0) {
            if(isPad){
                mView = LinearLayout.inflate(mContext, R.layout.h_no_3dscreen_window, null);
            }else{
                mView = LinearLayout.inflate(mContext, R.layout.h_no_3dscreen_window, null);
            }
            if(isPad) {
                // Landscape popup is 95% of the phone width by 90% of its height, truncated by the
                // int cast. For example, 2400 x 1080 gives 2280 x 972.
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext)*0.95), (int) (ParmsUtil.getPhone_Height(mContext)*0.9), true);
            }else {
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext)*0.95), (int) (ParmsUtil.getPhone_Height(mContext)*0.9), true);
            }
        }else{
            if(isPad){
                mView = LinearLayout.inflate(mContext, R.layout.v_no_3dscreen_window, null);
            }else{
                mView = LinearLayout.inflate(mContext, R.layout.v_no_3dscreen_window, null);
            }
            if(isPad) {
                // Portrait popup is 90% by 85%. For example, 1080 x 2400 gives 972 x 2040.
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext)*0.9), (int) (ParmsUtil.getPhone_Height(mContext)*0.85), true);
            }else {
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext)*0.9), (int) (ParmsUtil.getPhone_Height(mContext)*0.85), true);
            }

        }
        // Lets the popup extend past the screen edges instead of being pushed back inside them.
        mPopupWindow.setClippingEnabled(false);
        // backgroundAlpha shows the popup and also binds every view field, so it must run before
        // any code below, or any other method, touches a view.
        backgroundAlpha(mContext);
        isShown = true;
    }

    /**
     * Dims the activity to alpha 0.1 with FLAG_DIM_BEHIND, makes the popup focusable and
     * dismissable by an outside touch, shows it, then looks up all views in mView. The parameter
     * shadows the field of the same name, and both refer to the constructor's Activity.
     */
    public void  backgroundAlpha(final Activity mContext){
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.alpha = 0.1f;
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(params);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On low system versions the popup is placed at the top-left with an offset computed to
        // centre it. Other versions use Gravity.CENTER.
        if(ParmsUtil.isLowPhoneSysVersion()){
            String phone_size = ParmsUtil.getPhone_size(mContext);
            // getPhone_size returns "width,height", split at the last comma. For example,
            // "1080,2340" with a measured view of 900 x 600 gives x = 540 - 450 = 90 and y = 1170
            // - 300 = 870.
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String height = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            // Measuring with UNSPECIFIED gives the content's natural size, which the centring
            // offset needs before the popup has been laid out.
            mView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(width)/2-mView.getMeasuredWidth()/2,Integer.parseInt(height)/2-mView.getMeasuredHeight()/2);
        }else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        // Runs however the popup goes away, including an outside touch. It puts the activity alpha
        // back to 1.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                params.alpha = 1f;
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(params);
            }
        });


        // Both the landscape and the portrait layout must define every id looked up here. A
        // missing id leaves the field null, and its first use throws.
        img_big = (ImageView) mView.findViewById(R.id.img_big);
        img_small_one = (ImageView) mView.findViewById(R.id.img_small_one);
        img_small_two = (ImageView) mView.findViewById(R.id.img_small_two);
        layout_double_button=(LinearLayout)mView.findViewById(R.id.layout_double_button);
        close_ll = mView.findViewById(R.id.close_ll);
        apply_ll = mView.findViewById(R.id.apply_ll);
        single_button_rl = mView.findViewById(R.id.single_button_rl);
        double_click_rl = mView.findViewById(R.id.double_click_rl);
        sensor_rl = mView.findViewById(R.id.sensor_rl);
        slide_screen_rl = mView.findViewById(R.id.slide_screen_rl);
        macro_rl = mView.findViewById(R.id.macro_rl);
        press_gun_rl = mView.findViewById(R.id.press_gun_rl);
        double_click_view_rl = mView.findViewById(R.id.double_click_view_rl);
        sensor_view_rl = mView.findViewById(R.id.sensor_view_rl);
        macro_view_rl = mView.findViewById(R.id.macro_view_rl);
        press_gun_view_rl = mView.findViewById(R.id.press_gun_view_rl);
        slide_view_rl = mView.findViewById(R.id.slide_view_rl);
        gif_img = mView.findViewById(R.id.gif_img);
        up_img = mView.findViewById(R.id.up_img);
        down_img = mView.findViewById(R.id.down_img);


        slide_img_big=(ImageView) mView.findViewById(R.id.slide_img_big);
        slide_layout_double_button=(LinearLayout)mView.findViewById(R.id.slide_layout_double_button);
        img_slide_small_one=(ImageView) mView.findViewById(R.id.img_slide_small_one);
        img_slide_small_two=(ImageView) mView.findViewById(R.id.img_slide_small_two);
        // These RelativeLayout fields are declared further down the class, next to setSlideView,
        // which is their main user.
        slide_img_big_rl = mView.findViewById(R.id.slide_img_big_rl);
        slide_double_rl = mView.findViewById(R.id.slide_double_rl);
        bg_rl = mView.findViewById(R.id.bg_rl);
        big_bg_img = mView.findViewById(R.id.big_bg_img);

        slide_img_big2=(ImageView) mView.findViewById(R.id.slide_img_big2);
        big_bg_img2 = mView.findViewById(R.id.big_bg_img2);
        slide_layout_double_button2=(LinearLayout)mView.findViewById(R.id.slide_layout_double_button2);
        img_slide_small_one2=(ImageView) mView.findViewById(R.id.img_slide_small_one2);
        img_slide_small_two2=(ImageView) mView.findViewById(R.id.img_slide_small_two2);
        slide_img_big_rl2 = mView.findViewById(R.id.slide_img_big_rl2);
        slide_double_rl2 = mView.findViewById(R.id.slide_double_rl2);



        img_macro_reduce = mView.findViewById(R.id.img_macro_reduce);
        img_macro_increase = mView.findViewById(R.id.img_macro_increase);
        macro_number_text = mView.findViewById(R.id.macro_number_text);
        macro_recyclerview = mView.findViewById(R.id.macro_recyclerview);



        sensor_view_seekbar = mView.findViewById(R.id.sensor_view_seekbar);
        sensor_progress_num = mView.findViewById(R.id.sensor_progress_num);
        img_sensor_reduce = mView.findViewById(R.id.img_sensor_reduce);
        img_sensor_increase = mView.findViewById(R.id.img_sensor_increase);
        rock_text=(TextView)mView.findViewById(R.id.rock_text);
        rock_effect_text = (TextView)mView.findViewById(R.id.rock_effect_text);
        img_hold_short = mView.findViewById(R.id.img_hold_short);
        hold_time_seekbar = mView.findViewById(R.id.hold_time_seekbar);
        img_hold_long = mView.findViewById(R.id.img_hold_long);
        hold_progress_num = mView.findViewById(R.id.hold_progress_num);

        img_continued__short = mView.findViewById(R.id.img_continued__short);
        space_time_seekbar = mView.findViewById(R.id.space_time_seekbar);
        img_space_long = mView.findViewById(R.id.img_space_long);
        space_progress_num = mView.findViewById(R.id.space_progress_num);

        img_press_gun_range_reduce = mView.findViewById(R.id.img_press_gun_range_reduce);
        press_gun_seekbar = mView.findViewById(R.id.press_gun_seekbar);
        img_press_gun_range_add = mView.findViewById(R.id.img_press_gun_range_add);
        press_gun_range_progress_num = mView.findViewById(R.id.press_gun_range_progress_num);
        img_frequency_slow = mView.findViewById(R.id.img_frequency_slow);
        frequency_seekbar = mView.findViewById(R.id.frequency_seekbar);
        img_frequency_fast = mView.findViewById(R.id.img_frequency_fast);
        press_gun_frequency_progress_num = mView.findViewById(R.id.press_gun_frequency_progress_num);





        slide_wait_time1_short_img = mView.findViewById(R.id.slide_wait_time1_short_img);
        slide_screen_wait_time1_seekbar = mView.findViewById(R.id.slide_screen_wait_time1_seekbar);
        img_slide_screen_wait_time1_long = mView.findViewById(R.id.img_slide_screen_wait_time1_long);
        wait_time1_progress_num = mView.findViewById(R.id.wait_time1_progress_num);
        slide_duration_time1_short_img = mView.findViewById(R.id.slide_duration_time1_short_img);
        slide_screen_duration_time1_seekbar = mView.findViewById(R.id.slide_screen_duration_time1_seekbar);
        img_slide_screen_duration_time1_long = mView.findViewById(R.id.img_slide_screen_duration_time1_long);
        duration_time1_progress_num = mView.findViewById(R.id.duration_time1_progress_num);
        slide_wait_time2_short_img = mView.findViewById(R.id.slide_wait_time2_short_img);
        slide_screen_wait_time2_seekbar = mView.findViewById(R.id.slide_screen_wait_time2_seekbar);
        img_slide_screen_wait_time2_long = mView.findViewById(R.id.img_slide_screen_wait_time2_long);
        wait_time2_progress_num = mView.findViewById(R.id.wait_time2_progress_num);
        slide_duration_time2_short_img = mView.findViewById(R.id.slide_duration_time2_short_img);
        slide_screen_duration_time2_seekbar = mView.findViewById(R.id.slide_screen_duration_time2_seekbar);
        img_slide_screen_duration_time2_long = mView.findViewById(R.id.img_slide_screen_duration_time2_long);
        duration_time2_progress_num = mView.findViewById(R.id.duration_time2_progress_num);
        repeat_checkbox = mView.findViewById(R.id.repeat_checkbox);
        synchronization_checkbox = mView.findViewById(R.id.synchronization_checkbox);
        coordinate_edit_rl = mView.findViewById(R.id.coordinate_edit_rl);

        macro_repeat_checkbox = mView.findViewById(R.id.macro_repeat_checkbox);
        macro_synchronization_checkbox = mView.findViewById(R.id.macro_synchronization_checkbox);
        release_trigger_checkbox = mView.findViewById(R.id.release_trigger_checkbox);
        macro_coordinate_edit_rl = mView.findViewById(R.id.macro_coordinate_edit_rl);


        //横屏每行5个，竖屏每行3个
        int span;
        // The span chosen here is also given to the item decoration, so the grid spacing matches
        // the column count.
        if(direction==0){
            span=5;
        }else{
            span=3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,span);
        //设置item之间的间隔
        if(direction==0){
            macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.dp_15), span));
        }else{
            macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration_v(mContext.getResources().getDimensionPixelSize(R.dimen.dp_15), span));
        }
        macro_recyclerview.setLayoutManager(gridLayoutManager);
        //添加数据,默认设置两个
        macroBeanArrayList.clear();
        // A stored macro is reused. Without one, the else branch builds macroBeanSize default
        // steps.
        if(buttonBean.isHasMacro()){
            // Entry 0 is moved to the button's current position each time the window opens.
            // A copy, so item edits reach buttonBean only through Apply and Close leaves its macro.
            macroBeanArrayList = new ArrayList<>(ParmsUtil.deepCopy(buttonBean.getMacroBeanArrayList()));
            macroBeanArrayList.get(0).setButtonX(buttonBean.getX());
            macroBeanArrayList.get(0).setButtonY(buttonBean.getY());

            // Every step takes the bean's current key codes and single-key flag, so a stored macro
            // follows key changes made since it was saved.
            for(int i = 0;i < macroBeanArrayList.size();i ++){
                macroBeanArrayList.get(i).setButton_one(buttonBean.getButtonOne());
                macroBeanArrayList.get(i).setButton_two(buttonBean.getButtonTwo());
                macroBeanArrayList.get(i).setSingleButton(buttonBean.isSingleButton());
            }
            // Keeps the counter equal to the stored list size, so the steppers' 2..16 limits and
            // the placement in the increase handler stay in step with the list.
            macroBeanSize = macroBeanArrayList.size();
        }else {
            // Entry 0 is the button at its own position. The loop then fills the remaining steps
            // starting at index 1.
            addDefaultButtonBean0();
            for(int i =1;i<macroBeanSize;i++){
                // This local named buttonBean shadows the field, which is why the codes are read
                // through this.buttonBean.
                MacroBean buttonBean = new MacroBean();
                buttonBean.setButton_one(this.buttonBean.getButtonOne());
                buttonBean.setButton_two(this.buttonBean.getButtonTwo());
                buttonBean.setSingleButton(this.buttonBean.isSingleButton());
                // List index i takes grid slot i-1. With the default size of 2, entry 1 gets slot
                // 0: in landscape X = 1200 - 240 = 960 and Y = 440.
                int num = i-1;
                setMacroPointXY(buttonBean,num);

                macroBeanArrayList.add(buttonBean);
            }
        }

        // The adapter holds the same list object, so later adds, removals and edits show up after
        // notifyDataSetChanged.
        macroAdapter = new MacroAdapter(macroBeanArrayList);
        macro_recyclerview.setAdapter(macroAdapter);
        macroAdapter.setGetListener(new MacroAdapter.MacroItemClickListener() {
            @Override
            public void onClick(final int position) {
                // Only the last step is opened with bondButton true. The position is passed along
                // so the sub-window knows which step it edits.
                boolean bondButton =false;
                if(position == macroBeanArrayList.size()-1){
                    bondButton = true;
                }
                // bg_rl stays visible while MacroSetTimeWindow is open and is hidden again in its
                // close callback.
                bg_rl.setVisibility(View.VISIBLE);
                MacroSetTimeWindow macroSetTimeWindow = new MacroSetTimeWindow(mContext,direction,macroBeanArrayList.get(position),bondButton,position);
                macroSetTimeWindow.setCloseListener(new MacroSetTimeWindow.CloseListener() {
                    @Override
                    public void close(boolean isRepeat, boolean isBondLeftRock, boolean isBondRightRock, int currentWaitTime, int currentDurationTime) {
                        bg_rl.setVisibility(View.GONE);
                        // The sub-window's five results are written into the step at the same
                        // position, then that step is highlighted.
                        macroBeanArrayList.get(position).setMacroRepeat(isRepeat);
                        macroBeanArrayList.get(position).setHas_bond_left_rock(isBondLeftRock);
                        macroBeanArrayList.get(position).setHas_bond_right_rock(isBondRightRock);
                        macroBeanArrayList.get(position).setWaitTime(currentWaitTime);
                        macroBeanArrayList.get(position).setDurationTime(currentDurationTime);
                        macroAdapter.setmPosition(position);
                        macroAdapter.notifyDataSetChanged();
                    }
                });
            }
        });


        // Checkbox states come from the bean. When release-trigger is on, repeat and
        // synchronization are then forced off and disabled, matching what the listener registered
        // in setMacroView does for later toggles.
        macro_repeat_checkbox.setChecked(buttonBean.isRepeatMacro());
        macro_synchronization_checkbox.setChecked(buttonBean.isSynchronizationMacro());
        release_trigger_checkbox.setChecked(buttonBean.isReleaseTiggerMacro());
        if (buttonBean.isReleaseTiggerMacro()) {
            macro_repeat_checkbox.setEnabled(false);
            macro_repeat_checkbox.setChecked(false);
            macro_synchronization_checkbox.setEnabled(false);
            macro_synchronization_checkbox.setChecked(false);
            macro_repeat_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_no_enable));
            macro_synchronization_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_no_enable));
        }

        // Shows the step count, which equals the list size at this point.
        macro_number_text.setText(""+macroBeanSize);



        menu_recyclerview = (RecyclerView) mView.findViewById(R.id.menu_recyclerview);
        // The tab list is filled before the adapter below is created from it.
        initMenus();

        LinearLayoutManager manager=new LinearLayoutManager(mContext);
        if(direction==1){
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // Runs after the layout pass, when the menu has a measured size. A wide menu shows four
        // items across and a tall one six down: 800 x 120 gives itemWidth 200, and 160 x 900 gives
        // 150. The adapter is only attached to the RecyclerView here, and it has already been
        // created below by the time the runnable runs.
        menu_recyclerview.post(new Runnable() {
            @Override
            public void run() {
                if(menu_recyclerview.getWidth()>menu_recyclerview.getHeight()){
                    itemWidth=menu_recyclerview.getWidth()/4;
                }else{
                    itemWidth=menu_recyclerview.getHeight()/6;
                }
                adapter.setItemWidth(itemWidth);
                menu_recyclerview.setAdapter(adapter);
            }
        });
        menu_recyclerview.setLayoutManager(manager);
        adapter=new No_3d_H_MenuAdapter(menuBeanList,direction,itemWidth);
        // Passes the single-key and sensor flags so the adapter can tailor the tab entries.
        adapter.isSingleleButton(buttonBean.isSingleButton(),buttonBean.hasSensor());
        menu_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll refreshes the up and down arrows to match whether the menu can still
                // scroll that way.
                setTipColor();
            }
        });
        adapter.setGetListener(new No_3d_H_MenuAdapter.GetListener() {
            @Override
            public void onClick(int position) {
                // A tab tap records the index and highlights it, then updateFunctionText swaps the
                // visible panel. On an old device that panel may be the single-key one.
                selectMenuPo=position;
                adapter.setmPosition(position);
                adapter.notifyDataSetChanged();
                updateFunctionText(position);
            }
        });
        Log.d("pro123"," buttonone==="+buttonBean.getButtonOne()+"  two="+buttonBean.getButtonTwo());
        close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //buttonOne buttonTwo 都设置为默认值
                mPopupWindow.close();
                buttonBean.setButtonOne(defaultCodeOne);
                buttonBean.setButtonTwo(defaultCodeTwo);

                isShown = false;
                if(applyListener!=null)applyListener.closeWindow();
            }
        });

        apply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectMenuPo picks what is applied. The tab indices follow initMenus: 0 single,
                // 1 tooble, 2 sensor, 3 slide screen, 4 macro, 5 press gun. Tabs 0, 1 and 2 clear
                // the flags of the other features before calling apply, so the bean ends up with
                // one mode. A tab that shows the single-key panel, as on an older device, applies
                // the single key.
                int menuPo = single_button_rl.getVisibility() == View.VISIBLE ? 0 : selectMenuPo;
                if(applyListener!=null) {
                    if (menuPo == 2) {
                        if(buttonBean.isSingleButton()){
                           // A single-key bean applied as sensor gets 220 as its second code.
                           buttonBean.setButtonOne(buttonBean.getButtonOne());
                            buttonBean.setButtonTwo(220);
                        }
                        // The tooble, press gun, slide and macro flags are cleared so the bean
                        // carries only the sensor mode. The sensor value passed, 1 to 40, is
                        // currentSensorPro.
                        buttonBean.setHasTooble(false);
                        buttonBean.setToobleKeepTime(0);
                        buttonBean.setToobleIntervalTime(0);
                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);
                        applyListener.apply(currentSensorPro, buttonBean);
                   }else if(menuPo==1){
                        // Tooble and single key drop a sensor binding by zeroing the second code,
                        // but only when the bean has a sensor. Both pass 0 as the sensor argument.
                        if(buttonBean.hasSensor()) {
                            buttonBean.setButtonTwo(0);
                        }
                        buttonBean.setHasTooble(true);
                        buttonBean.setToobleKeepTime(currentToobleKeepTimePro);
                        buttonBean.setToobleIntervalTime(currentToobleintervalTime);
                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);
                        applyListener.apply(0,buttonBean);
                    }else if(menuPo==0){
                        if(buttonBean.hasSensor()) {
                            buttonBean.setButtonTwo(0);
                        }
                        buttonBean.setHasTooble(false);
                        buttonBean.setToobleKeepTime(0);
                        buttonBean.setToobleIntervalTime(0);
                        buttonBean.setHasPressGun(false);
                        buttonBean.setHasSlideScreen(false);
                        buttonBean.setHasMacro(false);
                        applyListener.apply(0,buttonBean);
                    }else if(menuPo==5) {
                        // The press gun path passes intensity and frequency as edited. It does not
                        // touch the bean's feature flags here, unlike tabs 0 to 2.
                        applyListener.apply(currentPress_intensity, currentPress_frequency, buttonBean);
                    }else if(menuPo==3){
                        // Times are step counts, displayed at 15 ms per step. The coordinates and
                        // the button list are whatever back() last stored for the slide tab.
                        applyListener.applySlide(buttonOneX,buttonOneY,buttonTwoX,buttonTwoY, buttonBean, currentWaitTime1, currentDurationTime1,
                        currentWaitTime2,currentDurationTime2, repeat_checkbox.isChecked(), synchronization_checkbox.isChecked(),copyButtonViewArrayListSlide);
                    }else if(menuPo==4){
                        // Checkbox states are read at this moment. The step list is the shared
                        // one, including any positions copied in by back().
                        applyListener.applyMacro(buttonBean, macro_repeat_checkbox.isChecked(), macro_synchronization_checkbox.isChecked(),release_trigger_checkbox.isChecked(),macroBeanArrayList,copyButtonViewArrayListMacro);
                    }

                }
                // The popup closes even if no branch matched or no listener is set.
                mPopupWindow.close();
                isShown = false;
                if(applyListener!=null)applyListener.clickapply();
            }
        });

        // Both the rocker and view tests depend on the single-key flag, so each combination gets
        // its own code.
        if (buttonBean.isRocker() && buttonBean.isSingleButton()) {
            defaultisRockOrView = 0;
        }else if(buttonBean.isView() && buttonBean.isSingleButton()){
            defaultisRockOrView = 1;
        }else if(buttonBean.isRocker() && !buttonBean.isSingleButton()){
            defaultisRockOrView = 2;
        }else if(buttonBean.isView() && !buttonBean.isSingleButton()){
            defaultisRockOrView = 3;
        }
        // Both icon areas are drawn before a tab is opened, because the slide preview appears
        // inside the slide panel.
        setAttribute(buttonBean);
        setSlideViewIcon(buttonBean);
        // A single key with no feature opens tab 0. Otherwise the first match in the order sensor,
        // tooble, press gun, slide, macro wins, and all but tooble also scroll the menu to it. A
        // two-key bean with no feature flag gets no call here, so selectMenuPo stays 0 and the
        // panels keep their inflated visibility.
        if(buttonBean.isSingleButton()&&!buttonBean.hasSensor()&&!buttonBean.isHasTooble()&&!buttonBean.isHasPressGun()&&!buttonBean.isHasSlideScreen()&&!buttonBean.isHasMacro()){
            updateFunctionText(0);
        }else if(buttonBean.hasSensor()) {
            updateFunctionText(2);
            menu_recyclerview.scrollToPosition(2);
        }else if(buttonBean.isHasTooble()) {
            updateFunctionText(1);
        }else if(buttonBean.isHasPressGun()) {
            updateFunctionText(5);
            menu_recyclerview.scrollToPosition(5);
        }else if(buttonBean.isHasSlideScreen()) {
            updateFunctionText(3);
            menu_recyclerview.scrollToPosition(3);
        }else if(buttonBean.isHasMacro()) {
            updateFunctionText(4);
            menu_recyclerview.scrollToPosition(4);
        }
        // Captured after setup, so Close restores the codes the bean had when the window opened.
        defaultCodeOne=buttonBean.getButtonOne();
        defaultCodeTwo=buttonBean.getButtonTwo();
        Log.d("pro123",buttonBean.getButtonOne()+" 半径="+buttonBean.getRadius()+"   defaultCodeOne="+defaultCodeOne+"   defaultCodeTwo="+defaultCodeTwo);
        // Arrow and stepper listeners are attached last, once all view fields are bound.
        setListener();
    }


    /**
     * Builds step 0 as a copy of the button's codes, position and single-key flag, and appends it
     * to the list.
     */
    private void addDefaultButtonBean0() {
        MacroBean defaultBean = new MacroBean();
        defaultBean.setButton_one(buttonBean.getButtonOne());
        defaultBean.setButton_two(buttonBean.getButtonTwo());
        defaultBean.setButtonX(buttonBean.getX());
        defaultBean.setButtonY(buttonBean.getY());
        defaultBean.setSingleButton(buttonBean.isSingleButton());
        macroBeanArrayList.add(defaultBean);
    }

    /**
     * num 宏序号的索引从0开始 0 1 2 3 4 5 6 7
     * */
    public void setMacroPointXY(MacroBean buttonBean, int num) {
        if(direction == 0){
            buttonBean.setButtonX(1200 - ((num/4)*240+240));
            buttonBean.setButtonY((num%4)*440+440);
        }else{
            buttonBean.setButtonX((num%4)*240+240);
            buttonBean.setButtonY((num/4)*440+440);
        }

    }

    /**
     * 设置灵敏度的进度条
     * */
    public void setSensorProgress(){
        // Progress runs 0..39 and is shown as 1..40, so the stored value is always progress + 1.
        sensorMaxPro = 39;
        sensor_view_seekbar.setMax(sensorMaxPro);
        // 32 marks the value as not loaded yet. Any other value comes from an earlier edit and is
        // shown as it is.
        if(currentSensorPro==32) {
            if(buttonBean.hasSensor()) {
                currentSensorPro = buttonBean.getSensitivity();
            }
            // A single button starts the seekbar at currentSensorPro, which stays 32 (progress 31)
            // unless the bean already has a sensor.
            if(buttonBean.isSingleButton()) {
                sensor_progress_num.setText("" + currentSensorPro);
                sensor_view_seekbar.setProgress(currentSensorPro - 1);
            }else {
                // A two-key bean shows the bean's sensitivity directly. When the bean has no
                // sensor, currentSensorPro keeps 32 at this point, and the arrow buttons step from
                // that value.
                sensor_progress_num.setText("" + buttonBean.getSensitivity());
                sensor_view_seekbar.setProgress( buttonBean.getSensitivity()-1);
            }
        }else {
            sensor_progress_num.setText("" + currentSensorPro);
            sensor_view_seekbar.setProgress(currentSensorPro - 1);
        }
        sensor_view_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag. The value is committed when the touch is
                // released.
                sensor_progress_num.setText("" + (progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sensor_progress_num.setText("" + (seekBar.getProgress()+1));

                // Committing on release means a drag that is never let go leaves currentSensorPro
                // unchanged.
                currentSensorPro = seekBar.getProgress()+1;
            }
        });
    }

    /**
     * 连点 长按的时间设置
     * */
    public void setToobleProgress() {
        // Loads the hold and interval step counts. A bean without tooble is treated as having zero
        // for both.
        int toobleKeepTime=buttonBean.getToobleKeepTime();
        int toobleIntervalTime=buttonBean.getToobleIntervalTime();
        if (!buttonBean.isHasTooble()) {
            toobleKeepTime=0;
            toobleIntervalTime=0;
        }
        // A zero time falls back to 4 steps, shown as 4*15/1000.0 = 0.06s.
        if(toobleKeepTime==0)toobleKeepTime=4;
        if(toobleIntervalTime==0)toobleIntervalTime=4;
        // 0 marks a working value as not loaded, so only the first visit takes the bean's value.
        // Later visits keep edits made since.
        if(currentToobleKeepTimePro==0)currentToobleKeepTimePro= toobleKeepTime;
        if(currentToobleintervalTime==0)currentToobleintervalTime= toobleIntervalTime;
        hold_time_seekbar.setMax(toobleMaxPro);
        space_time_seekbar.setMax(toobleMaxPro);
        // Steps become seconds by times 15 divided by 1000.0. For example, 255 steps show 3.825s.
        hold_progress_num.setText(currentToobleKeepTimePro*15/1000.0+"s");
        hold_time_seekbar.setProgress(currentToobleKeepTimePro);
        space_progress_num.setText(currentToobleintervalTime*15/1000.0+"s");
        space_time_seekbar.setProgress(currentToobleintervalTime);
        // Pads the label to three decimals, for example "0.06s" becomes "0.060s".
        setTextLength(hold_progress_num,currentToobleKeepTimePro);
        setTextLength(space_progress_num,currentToobleintervalTime);

        hold_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A resting position of 0 is shown as 1 step (0.015s). On release it is stored as
                // 1, even though the bar itself may sit at 0.
                if(progress==0)progress=1;
                hold_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(hold_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The working value changes only on release. The arrow buttons change it directly.
                currentToobleKeepTimePro=seekBar.getProgress();
                if(currentToobleKeepTimePro==0)currentToobleKeepTimePro=1;
                hold_progress_num.setText(currentToobleKeepTimePro*15/1000.0+"s");
                setTextLength(hold_progress_num,currentToobleKeepTimePro);
            }
        });
        space_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)progress=1;
                space_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(space_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentToobleintervalTime=seekBar.getProgress();
                if(currentToobleintervalTime==0)currentToobleintervalTime=1;
                space_progress_num.setText(currentToobleintervalTime*15/1000.0+"s");
                setTextLength(space_progress_num,currentToobleintervalTime);
            }
        });
    }

    /**
     * 设置滑动屏幕的进度条
     * */
    public void setSlideProgeress(){
        // Loads the slide settings. A bean without a slide is treated as having zero times and
        // both flags off.
        boolean slideRepeat=buttonBean.isSlideRepeat();
        boolean slideSynchronization=buttonBean.isSlideSynchronization();
        int waitTime1=buttonBean.getWaitTime1();
        int durationTime1=buttonBean.getDurationTime1();
        int waitTime2=buttonBean.getWaitTime2();
        int durationTime2=buttonBean.getDurationTime2();

        if (!buttonBean.isHasSlideScreen()) {
            slideRepeat = false;
            slideSynchronization = false;
            waitTime1 = 0;
            durationTime1 = 0;
            waitTime2 = 0;
            durationTime2 = 0;
        }
        // Each zero time falls back to 4 steps (0.06s).
        if(waitTime1==0)waitTime1=4;
        if(durationTime1==0)durationTime1=4;
        if(waitTime2==0)waitTime2=4;
        if(durationTime2==0)durationTime2=4;
        // The repeat and synchronization flags load together with wait time 1, only while
        // currentWaitTime1 is still 0, which is the first visit.
        if(currentWaitTime1==0) {
            currentWaitTime1=waitTime1;
            isSlideRepeat=slideRepeat;
            isSlideSynchronization=slideSynchronization;
        }
        if(currentDurationTime1==0)currentDurationTime1=durationTime1;
        if(currentWaitTime2==0)currentWaitTime2=waitTime2;
        if(currentDurationTime2==0)currentDurationTime2=durationTime2;
        slide_screen_wait_time1_seekbar.setMax(slideMaxPro);
        slide_screen_duration_time1_seekbar.setMax(slideMaxPro);
        slide_screen_wait_time2_seekbar.setMax(slideMaxPro);
        slide_screen_duration_time2_seekbar.setMax(slideMaxPro);
        wait_time1_progress_num.setText(currentWaitTime1*15/1000.0+"s");
        slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);
        duration_time1_progress_num.setText(currentDurationTime1*15/1000.0+"s");
        slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
        wait_time2_progress_num.setText(currentWaitTime2*15/1000.0+"s");
        slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
        duration_time2_progress_num.setText(currentDurationTime2*15/1000.0+"s");
        slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);
        repeat_checkbox.setChecked(isSlideRepeat);
        synchronization_checkbox.setChecked(isSlideSynchronization);
        setTextLength(wait_time1_progress_num,currentWaitTime1);
        setTextLength(duration_time1_progress_num,currentDurationTime1);
        setTextLength(wait_time2_progress_num,currentWaitTime2);
        setTextLength(duration_time2_progress_num,currentDurationTime2);

        // These listeners keep the mirror fields current. Apply reads the checkboxes directly.
        repeat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSlideRepeat=isChecked;
                repeat_checkbox.setChecked(isSlideRepeat);
            }
        });

        synchronization_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSlideSynchronization=isChecked;
                synchronization_checkbox.setChecked(isSlideSynchronization);
            }
        });

        slide_screen_wait_time1_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)progress=1;
                wait_time1_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(wait_time1_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentWaitTime1=seekBar.getProgress();
                if(currentWaitTime1==0)currentWaitTime1=1;
                wait_time1_progress_num.setText(currentWaitTime1*15/1000.0+"s");
                setTextLength(wait_time1_progress_num,currentWaitTime1);
            }
        });
        slide_screen_duration_time1_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)progress=1;
                duration_time1_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(duration_time1_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentDurationTime1=seekBar.getProgress();
                if(currentDurationTime1==0)currentDurationTime1=1;
                duration_time1_progress_num.setText(currentDurationTime1*15/1000.0+"s");
                setTextLength(duration_time1_progress_num,currentDurationTime1);
            }
        });

        // Wait time 2 has a floor of 4 steps (0.06s) instead of 1. The label, the released value
        // and the arrow button all enforce it.
        slide_screen_wait_time2_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress<4)progress=4;
                wait_time2_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(wait_time2_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentWaitTime2=seekBar.getProgress();
                if(currentWaitTime2<4)currentWaitTime2=4;
                wait_time2_progress_num.setText(currentWaitTime2*15/1000.0+"s");
                setTextLength(wait_time2_progress_num,currentWaitTime2);
            }
        });
        slide_screen_duration_time2_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)progress=1;
                duration_time2_progress_num.setText(progress*15/1000.0+"s");
                setTextLength(duration_time2_progress_num,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentDurationTime2=seekBar.getProgress();
                if(currentDurationTime2==0)currentDurationTime2=1;
                duration_time2_progress_num.setText(currentDurationTime2*15/1000.0+"s");
                setTextLength(duration_time2_progress_num,currentDurationTime2);
            }
        });
    }

    /**
     * Loads the press gun values. A bean without a press gun is treated as zero, which then
     * becomes 1.
     */
    public void setPressGunProgress() {
        int press_intensity = buttonBean.getPress_intensity();
        int press_frequency = buttonBean.getPress_frequency();
        if (!buttonBean.isHasPressGun()) {
            press_intensity = 0;
            press_frequency = 0;
        }

        if(press_intensity==0)press_intensity=1;
        if(press_frequency==0)press_frequency=1;
        if(currentPress_intensity==-1)currentPress_intensity=press_intensity;
        // The frequency is converted by PressGunUtil only when it is first loaded. The intensity
        // is used as stored.
        if(currentPress_frequency==-1)currentPress_frequency=PressGunUtil.getDevideToAppIntensity(press_frequency);
        press_gun_seekbar.setMax(pressGunMaxIntensityPro);
        frequency_seekbar.setMax(pressGunMaxfrequencyPro);
        press_gun_range_progress_num.setText(""+currentPress_intensity);
        press_gun_seekbar.setProgress(currentPress_intensity);
        // Frequency 0 is displayed as "0.5". Values 1..10 are shown as numbers.
        if(currentPress_frequency==0){
            press_gun_frequency_progress_num.setText("0.5");
        }else {
            press_gun_frequency_progress_num.setText("" + currentPress_frequency);
        }
        frequency_seekbar.setProgress(currentPress_frequency);
        // Intensity progress runs 0..32. A resting 0 is shown as 1 and stored as 1 on release.
        press_gun_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0)progress=1;
                press_gun_range_progress_num.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentPress_intensity=seekBar.getProgress();
                if(currentPress_intensity==0)currentPress_intensity=1;
                press_gun_range_progress_num.setText(""+currentPress_intensity);
            }
        });
        // Frequency keeps 0 as a real value, shown as "0.5", unlike the intensity bar.
        frequency_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    press_gun_frequency_progress_num.setText("0.5");
                }else{
                    press_gun_frequency_progress_num.setText(""+progress);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                currentPress_frequency=seekBar.getProgress();
                if(currentPress_frequency==0){
                    press_gun_frequency_progress_num.setText("0.5");
                }else{
                    press_gun_frequency_progress_num.setText(""+currentPress_frequency);
                }
            }
        });
    }

    /**
     * Only swaps checkbox backgrounds; the checked states are read at Apply. Each visit to the
     * macro tab registers fresh listeners, which replace the earlier ones.
     */
    public void setMacroView(){
        macro_repeat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    macro_repeat_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_press));
                }else {
                    macro_repeat_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });
        macro_synchronization_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    macro_synchronization_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_press));
                }else {
                    macro_synchronization_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });

        // Release-trigger turns repeat and synchronization off and disables them. Turning it off
        // re-enables both but leaves them unchecked.
        release_trigger_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    macro_repeat_checkbox.setEnabled(false);
                    macro_repeat_checkbox.setChecked(false);
                    macro_synchronization_checkbox.setEnabled(false);
                    macro_synchronization_checkbox.setChecked(false);
                    macro_repeat_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_no_enable));
                    macro_synchronization_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_no_enable));
                }else {
                    macro_repeat_checkbox.setEnabled(true);
                    macro_synchronization_checkbox.setEnabled(true);
                    macro_repeat_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_normal));
                    macro_synchronization_checkbox.setBackground(mContext.getDrawable(R.drawable.check_box_repeat_normal));
                }
            }
        });

    }

    /**
     * Greys out and disables an arrow when the menu cannot scroll further that way, and colours
     * and enables it otherwise. Landscape checks vertical scrolling and portrait horizontal.
     */
    public void setTipColor(){
        up_img.setVisibility(View.VISIBLE);
        down_img.setVisibility(View.VISIBLE);
        boolean canScrollForward;
        boolean canScrollBackward;
        if(direction==0) {
            canScrollForward = menu_recyclerview.canScrollVertically(1);
            canScrollBackward = menu_recyclerview.canScrollVertically(-1);
        }else{
            canScrollForward = menu_recyclerview.canScrollHorizontally(1);
            canScrollBackward = menu_recyclerview.canScrollHorizontally(-1);
        }
        if(!canScrollForward){
            down_img.setColorFilter(Color.parseColor("#464c5b"));
            down_img.setEnabled(false);
        }else {
            down_img.setColorFilter(Color.parseColor("#00bab3"));
            down_img.setEnabled(true);
        }
        if(!canScrollBackward){
            up_img.setColorFilter(Color.parseColor("#464c5b"));
            up_img.setEnabled(false);
        }else{
            up_img.setColorFilter(Color.parseColor("#00bab3"));
            up_img.setEnabled(true);
        }
    }

    /**
     * All of these views route to onClick in this class, which switches on the view id.
     */
    public void setListener(){
        img_macro_reduce.setOnClickListener(this);
        img_macro_increase.setOnClickListener(this);
        img_sensor_reduce.setOnClickListener(this);
        img_sensor_increase.setOnClickListener(this);
        img_hold_short.setOnClickListener(this);
        img_hold_long.setOnClickListener(this);
        img_continued__short.setOnClickListener(this);
        img_space_long.setOnClickListener(this);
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
        macro_coordinate_edit_rl.setOnClickListener(this);
        up_img.setOnClickListener(this);
        down_img.setOnClickListener(this);
    }

    /**
     * Hides every panel, then shows the one for pos. On a device whose getIs_new_2_ver() is 0,
     * tabs 1, 3, 4 and 5 show the single-key panel instead. Tab 2 does the same only when that
     * device also has no sensor. selectMenuPo is still set to pos in every case; Apply then
     * applies the single key.
     */
    public  void updateFunctionText(int pos){
        // Every panel is hidden first, so only the branch below decides what is shown.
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
        if(pos==0){
            // Tab 0 always moves the menu highlight. Tabs 1 to 5 move it only when their real
            // panel is shown.
            adapter.setmPosition(0);
            adapter.notifyDataSetChanged();
            single_button_rl.setVisibility(View.VISIBLE);
            selectMenuPo=0;
        }else if(pos==1){
            /**
             * 根据设备版本选择显示连点还是单点
             *
             * */
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){//只是显示默认标签为单点击
                single_button_rl.setVisibility(View.VISIBLE);
            }else{
                adapter.setmPosition(1);
                adapter.notifyDataSetChanged();
                double_click_rl.setVisibility(View.VISIBLE);
                double_click_view_rl.setVisibility(View.VISIBLE);
                // Loads or restores the tooble values and attaches the bar listeners every time
                // the tab opens.
                setToobleProgress();
            }
            selectMenuPo=1;
        }else if(pos==2){
            selectMenuPo=2;
            /**
             * 如果新旧版本中没有瞄准器则无法显示相应功能的标签
             *
             * */
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0 && BlueToothHelper.getInstance().getDevice().getSensor() == 0){//只是显示默认标签为单点击
                single_button_rl.setVisibility(View.VISIBLE);
            }else{
                adapter.setmPosition(2);
                adapter.notifyDataSetChanged();
                sensor_rl.setVisibility(View.VISIBLE);
                sensor_view_rl.setVisibility(View.VISIBLE);
                // The sensor animation is reloaded on each visit, with the disk cache turned off.
                Glide.with(mContext).load(R.drawable.gif_sensor)
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(gif_img);
                setSensorProgress();
                // Pads the rocker label on the left and the trigger label on the right with
                // spaces, by language, pad or phone, and orientation. A combination not listed,
                // such as Chinese on a landscape phone, leaves both labels as inflated.
                if (ParmsUtil.isPad(mContext)){
                    if (direction==0) {
                        if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("JPN")) {
                            rock_text.setText("           " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "           ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("KOR")) {
                            rock_text.setText("           " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "        ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("ENG")) {
                            rock_text.setText("         " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "         ");
                        }
                    }else {
                        if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("JPN")) {
                            rock_text.setText("                      " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "                        ");
                        } else if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("KOR")) {
                            rock_text.setText("                        " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "                     ");
                        }else if (ParmsUtil.getPadgetPhoneLanguage(mContext).equals("CHS")){
                            rock_text.setText("                   "+ mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "                    ");
                        }
                        else {
                            rock_text.setText("                   " + mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "                    ");
                        }
                    }
                }else {
                    if (ParmsUtil.getPhoneLanguage(mContext).equals("JPN")) {
                        rock_text.setText("        " + mContext.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "        ");
                    } else if (ParmsUtil.getPhoneLanguage(mContext).equals("KOR")) {
                        rock_text.setText("        " + mContext.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "      ");
                    }else if (ParmsUtil.getPhoneLanguage(mContext).equals("CHS")){
                        if(direction ==1){//横竖屏区分
                            rock_text.setText("      "+ mContext.getResources().getString(R.string.rocker_operation));
                            rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) +"      ");
                        }
                    }
                    else {
                        rock_text.setText("      "+ mContext.getResources().getString(R.string.rocker_operation));
                        rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) +"        ");
                    }
                }
            }
        }else if(pos==3){
            /**
             * 根据蓝牙版本判断是否可以设置滑动
             *
             * */
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){//只是显示默认标签为单点击
                single_button_rl.setVisibility(View.VISIBLE);
            }else{
                adapter.setmPosition(3);
                adapter.notifyDataSetChanged();
                slide_screen_rl.setVisibility(View.VISIBLE);
                slide_view_rl.setVisibility(View.VISIBLE);
                // Restores the slide times, flags and listeners each time the tab opens.
                setSlideProgeress();
            }

            selectMenuPo=3;
        }else if(pos==4){
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){//只是显示默认标签为单点击
                single_button_rl.setVisibility(View.VISIBLE);
            }else{
                adapter.setmPosition(4);
                adapter.notifyDataSetChanged();
                macro_rl.setVisibility(View.VISIBLE);
                macro_view_rl.setVisibility(View.VISIBLE);
                // Only the checkbox listeners are set here. The macro list and counter were built
                // in initPopWindow.
                setMacroView();
            }
            selectMenuPo=4;
        }else if(pos==5){
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){//只是显示默认标签为单点击
                single_button_rl.setVisibility(View.VISIBLE);
            }else{
                adapter.setmPosition(5);
                adapter.notifyDataSetChanged();
                press_gun_rl.setVisibility(View.VISIBLE);
                press_gun_view_rl.setVisibility(View.VISIBLE);
                // Loads or restores intensity and frequency and attaches both bar listeners.
                setPressGunProgress();
            }
            selectMenuPo=5;
        }

    }

    /**
     * A single key shows one large icon of its effective button. A two-key bean shows both codes
     * as small icons on the shared background.
     */
    public void setAttribute(ButtonBean info){
        if(info.isSingleButton()){
            set(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        }else{
            set(ButtonUtil.getButtonSmallRes(info.getButtonOne()),ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }

    /**
     * Same choice as setAttribute, applied to the two slide previews.
     */
    public void setSlideViewIcon(ButtonBean info){
        if(info.isSingleButton()){
            setSlideView(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        }else{
            setSlideView(ButtonUtil.getButtonSmallRes(info.getButtonOne()),ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }

    /**
     * Shows the big icon and hides the two-icon row.
     */
    private void set(int res){
        img_big.setImageResource(res);
        img_big.setVisibility(View.VISIBLE);
        layout_double_button.setVisibility(View.GONE);
    }

    /**
     * Hides the big icon and shows both small icons on the button background.
     */
    private void set(int res1,int res2){
        img_big.setVisibility(View.GONE);
        layout_double_button.setVisibility(View.VISIBLE);
        layout_double_button.setBackgroundResource(R.mipmap.btn_bg);
        img_small_one.setImageResource(res1);
        img_small_two.setImageResource(res2);
    }

    private RelativeLayout slide_img_big_rl;
    private RelativeLayout slide_double_rl;
    private RelativeLayout slide_img_big_rl2;
    private RelativeLayout slide_double_rl2;
    private RelativeLayout bg_rl;

    //在滑动屏幕设置中设置了绑定的按键
    private void setSlideView(int res){
        slide_img_big.setImageResource(res);
        slide_img_big.setVisibility(View.VISIBLE);
        slide_img_big_rl.setVisibility(View.VISIBLE);
        big_bg_img.setBackgroundResource(R.mipmap.macro_1_img);
        slide_layout_double_button.setVisibility(View.GONE);
        slide_double_rl.setVisibility(View.GONE);

        slide_img_big2.setImageResource(res);
        slide_img_big2.setVisibility(View.VISIBLE);
        slide_img_big_rl2.setVisibility(View.VISIBLE);
        big_bg_img2.setBackgroundResource(R.mipmap.macro_2_img);
        slide_layout_double_button2.setVisibility(View.GONE);
        slide_double_rl2.setVisibility(View.GONE);
    }

    /**
     * Shows the two-key rows in both previews. Each row takes its step background, and its
     * container takes the button background.
     */
    private void setSlideView(int res1,int res2){
        slide_img_big.setVisibility(View.GONE);
        slide_layout_double_button.setVisibility(View.VISIBLE);
        slide_double_rl.setBackgroundResource(R.mipmap.btn_bg);
        img_slide_small_one.setImageResource(res1);
        img_slide_small_two.setImageResource(res2);
        slide_img_big_rl.setVisibility(View.GONE);
        slide_double_rl.setVisibility(View.VISIBLE);
        slide_layout_double_button.setBackgroundResource(R.mipmap.macro_1_img);
        slide_img_big2.setVisibility(View.GONE);
        slide_layout_double_button2.setVisibility(View.VISIBLE);
        slide_double_rl2.setBackgroundResource(R.mipmap.btn_bg);
        img_slide_small_one2.setImageResource(res1);
        img_slide_small_two2.setImageResource(res2);
        slide_img_big_rl2.setVisibility(View.GONE);
        slide_double_rl2.setVisibility(View.VISIBLE);
        slide_layout_double_button2.setBackgroundResource(R.mipmap.macro_2_img);

    }

    /**
     * Closes without restoring the key codes and without calling the listener, unlike Close and
     * Apply.
     */
    public void dissPopWindow(){
        mPopupWindow.close();
        isShown = false;
    }

    /**
     * Appends the six tabs in the index order that the rest of the class switches on. Each call
     * adds six more entries.
     */
    public  void initMenus(){
        MenuBean one=new MenuBean(mContext.getResources().getString(R.string.single_key),R.mipmap.img_single_noclick,R.mipmap.img_single_click);
        MenuBean two=new MenuBean(mContext.getResources().getString(R.string.tooble),R.mipmap.img_double_hit_noclick,R.mipmap.img_double_hit_click);
        MenuBean three=new MenuBean(mContext.getResources().getString(R.string.sensor),R.mipmap.img_sensor_noclicj,R.mipmap.img_sensor_click);
        MenuBean four=new MenuBean(mContext.getResources().getString(R.string.slide_screen),R.mipmap.img_slide_screen_noclick,R.mipmap.img_slide_screen_click);
        MenuBean five=new MenuBean(mContext.getResources().getString(R.string.macro),R.mipmap.img_macro_noclick,R.mipmap.img_macro_click);
        MenuBean six=new MenuBean(mContext.getResources().getString(R.string.press_gun),R.mipmap.img_press_gun_noclick,R.mipmap.img_press_gun_click);
        menuBeanList.add(one);
        menuBeanList.add(two);
        menuBeanList.add(three);
        menuBeanList.add(four);
        menuBeanList.add(five);
        menuBeanList.add(six);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.up_img:
                // Moves one tab up, never below 0. The arrow colours are adjusted for the edges,
                // then updateFunctionText sets selectMenuPo to the new tab.
                int up=selectMenuPo-1;
                if(up<0)up=0;
                if(selectMenuPo<=1){
                    up_img.setColorFilter(Color.parseColor("#464c5b"));
                    up_img.setEnabled(false);
                }
                if(selectMenuPo==2){
                    down_img.setColorFilter(Color.parseColor("#00bab3"));
                    down_img.setEnabled(true);
                }
                updateFunctionText(up);
                menu_recyclerview.scrollToPosition(up);
               break;

            case R.id.down_img:
                // Moves one tab down, never past 5. At tab 5 the down arrow is greyed and
                // disabled.
                int down=selectMenuPo+1;
                if(down>5)down=5;
                if(selectMenuPo==3){
                    up_img.setColorFilter(Color.parseColor("#00bab3"));
                    up_img.setEnabled(true);
                }
                if(selectMenuPo==5){
                    down_img.setColorFilter(Color.parseColor("#464c5b"));
                    down_img.setEnabled(false);
                }
                updateFunctionText(down);
                menu_recyclerview.scrollToPosition(down);
               break;

            case R.id.img_macro_reduce:
                // Never drops below two steps. The last step is removed, so earlier steps keep
                // their positions and timings.
                if(macroBeanArrayList.size()<=2)return;
                //减少的时候，减少的一定是最后一个图标记录
                macroBeanSize -= 1;
                macroBeanArrayList.remove(macroBeanArrayList.size()-1);
                macroAdapter.notifyDataSetChanged();
                macro_number_text.setText(""+macroBeanArrayList.size());
                break;

            case R.id.img_macro_increase:
                // Caps the macro at 16 steps. After the increment the new step's slot is
                // macroBeanSize - 2; going from 2 to 3 steps gives slot 1, which in landscape is X
                // 960, Y 880.
                if(macroBeanArrayList.size()>=16)return;
                macroBeanSize ++;
                MacroBean b = new MacroBean();
                b.setButton_one(buttonBean.getButtonOne());
                b.setButton_two(buttonBean.getButtonTwo());
                b.setSingleButton(buttonBean.isSingleButton());
                b.setMacroRepeat(false);
                b.setHas_bond_left_rock(false);
                b.setHas_bond_right_rock(false);
                setMacroPointXY(b,macroBeanSize - 2);
                macroBeanArrayList.add(b);
                macroAdapter.notifyDataSetChanged();
                macro_number_text.setText(""+macroBeanArrayList.size());
                break;

            case R.id.img_sensor_reduce:
                // Keeps the sensor value within 1..40 and moves the bar to value - 1 to match the
                // offset in setSensorProgress.
                if(currentSensorPro<=1)return;
                currentSensorPro-=1;
                sensor_progress_num.setText(""+currentSensorPro);
                sensor_view_seekbar.setProgress(currentSensorPro-1);
                break;

            case R.id.img_sensor_increase:
                if(currentSensorPro>=40)return;
                currentSensorPro+=1;
                sensor_progress_num.setText(""+currentSensorPro);
                sensor_view_seekbar.setProgress(currentSensorPro-1);
                break;

            case R.id.img_hold_short:
                // Hold and interval steps stay within 1..255, the bar's range.
                if(currentToobleKeepTimePro<=1)return;
                currentToobleKeepTimePro-=1;
                hold_progress_num.setText(currentToobleKeepTimePro*15/1000.0+"s");
                hold_time_seekbar.setProgress(currentToobleKeepTimePro);
                break;

            case R.id.img_hold_long:
                if(currentToobleKeepTimePro>=255)return;
                currentToobleKeepTimePro+=1;
                hold_progress_num.setText(currentToobleKeepTimePro*15/1000.0+"s");
                hold_time_seekbar.setProgress(currentToobleKeepTimePro);
                break;

            case R.id.img_continued__short:
                if(currentToobleintervalTime<=1)return;
                currentToobleintervalTime-=1;
                space_progress_num.setText(currentToobleintervalTime*15/1000.0+"s");
                space_time_seekbar.setProgress(currentToobleintervalTime);
                break;

            case R.id.img_space_long:
                if(currentToobleintervalTime>=255)return;
                currentToobleintervalTime+=1;
                space_progress_num.setText(currentToobleintervalTime*15/1000.0+"s");
                space_time_seekbar.setProgress(currentToobleintervalTime);
                break;

            case R.id.img_press_gun_range_reduce:
                // Intensity stays within 1..32, the bar's maximum.
                if(currentPress_intensity<=1)return;
                currentPress_intensity-=1;
                press_gun_range_progress_num.setText(""+currentPress_intensity);
                press_gun_seekbar.setProgress(currentPress_intensity);
                break;

            case R.id.img_press_gun_range_add:
                if(currentPress_intensity>=32)return;
                currentPress_intensity+=1;
                press_gun_range_progress_num.setText(""+currentPress_intensity);
                press_gun_seekbar.setProgress(currentPress_intensity);
                break;

            case R.id.img_frequency_slow:
                // Frequency steps within 0..10. Only the decrease path can reach 0, so only it
                // shows "0.5".
                if(currentPress_frequency<=0)return;
                currentPress_frequency-=1;
                if(currentPress_frequency==0){
                    press_gun_frequency_progress_num.setText("0.5");
                }else{
                    press_gun_frequency_progress_num.setText(""+currentPress_frequency);
                }
                frequency_seekbar.setProgress(currentPress_frequency);
                break;

            case R.id.img_frequency_fast:
                if(currentPress_frequency>=10)return;
                currentPress_frequency+=1;
                press_gun_frequency_progress_num.setText(""+currentPress_frequency);
                frequency_seekbar.setProgress(currentPress_frequency);
                break;

            case R.id.slide_wait_time1_short_img:
                // Wait and duration times stay within 1..255 steps, except wait time 2, whose
                // lower bound is 4.
                if(currentWaitTime1<=1)return;
                currentWaitTime1-=1;
                wait_time1_progress_num.setText(currentWaitTime1*15/1000.0+"s");
                slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);
                break;

            case R.id.img_slide_screen_wait_time1_long:
                if(currentWaitTime1>=255)return;
                currentWaitTime1+=1;
                wait_time1_progress_num.setText(currentWaitTime1*15/1000.0+"s");
                slide_screen_wait_time1_seekbar.setProgress(currentWaitTime1);
                break;

            case R.id.slide_duration_time1_short_img:
                if(currentDurationTime1<=1)return;
                currentDurationTime1-=1;
                duration_time1_progress_num.setText(currentDurationTime1*15/1000.0+"s");
                slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
                break;

            case R.id.img_slide_screen_duration_time1_long:
                if(currentDurationTime1>=255)return;
                currentDurationTime1+=1;
                duration_time1_progress_num.setText(currentDurationTime1*15/1000.0+"s");
                slide_screen_duration_time1_seekbar.setProgress(currentDurationTime1);
                break;

            case R.id.slide_wait_time2_short_img:
                if(currentWaitTime2<=4)return;
                currentWaitTime2-=1;
                wait_time2_progress_num.setText(currentWaitTime2*15/1000.0+"s");
                slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
                break;

            case R.id.img_slide_screen_wait_time2_long:
                if(currentWaitTime2>=255)return;
                currentWaitTime2+=1;
                wait_time2_progress_num.setText(currentWaitTime2*15/1000.0+"s");
                slide_screen_wait_time2_seekbar.setProgress(currentWaitTime2);
                break;

            case R.id.slide_duration_time2_short_img:
                if(currentDurationTime2<=1)return;
                currentDurationTime2-=1;
                duration_time2_progress_num.setText(currentDurationTime2*15/1000.0+"s");
                slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);
                break;

            case R.id.img_slide_screen_duration_time2_long:
                if(currentDurationTime2>=255)return;
                currentDurationTime2+=1;
                duration_time2_progress_num.setText(currentDurationTime2*15/1000.0+"s");
                slide_screen_duration_time2_seekbar.setProgress(currentDurationTime2);
                break;
            case R.id.coordinate_edit_rl:

                // Opens the editor with the slide button list from the last back(), empty on first
                // use, and the current tab index, which back() later returns. The content is
                // hidden rather than closed, so back() can show it again.
                Log.d("zzzzzz","copyButtonViewArrayListSlide.size()="+copyButtonViewArrayListSlide.size());
                EditButtonWindow editButtonWindow=new EditButtonWindow(mContext,buttonX,buttonY,buttonBean,screenWidth,screenHeight,copyButtonViewArrayListSlide,selectMenuPo, macroBeanArrayList ,direction);
                editButtonWindow.setBackListener(No_3DScreenViewWindow.this);
                mView.setVisibility(View.GONE);
                if(applyListener!=null)applyListener.clickapply();
                break;


            case R.id.macro_coordinate_edit_rl:
                // Same hand-off for the macro tab, passing the macro button list and the shared
                // step list.
                EditButtonWindow editButtonWindow2=new EditButtonWindow(mContext,buttonX,buttonY,buttonBean,screenWidth,screenHeight,copyButtonViewArrayListMacro,selectMenuPo, macroBeanArrayList ,direction);
                editButtonWindow2.setBackListener(No_3DScreenViewWindow.this);
                mView.setVisibility(View.GONE);
                if(applyListener!=null)applyListener.clickapply();
                break;

        }
    }

    ArrayList<ButtonView> buttonViewArrayList = new ArrayList<>();
    /**
     * Button lists returned by the editor, one kept per tab. back() replaces them and the apply
     * calls pass them on.
     */
    ArrayList<ButtonView> copyButtonViewArrayListSlide = new ArrayList<>();
    ArrayList<ButtonView> copyButtonViewArrayListMacro = new ArrayList<>();
    private ButtonBean buttonBeanOne;

    @Override
    public void back(int buttonOneX, int buttonOneY,int buttonTwoX,int buttonTwoY,ButtonBean buttonBeanOne,ArrayList<ButtonView> buttonViewArrayList,int selectMenuPosition) {
        this.buttonOneX = buttonOneX;
        this.buttonOneY = buttonOneY;
        this.buttonTwoX = buttonTwoX;
        this.buttonTwoY = buttonTwoY;
        this.buttonBeanOne = buttonBeanOne;

        // Tab index 3 means the slide editor. Any other index is treated as the macro editor.
        if(selectMenuPosition == 3) {
            copyButtonViewArrayListSlide = buttonViewArrayList;
        }else {
            copyButtonViewArrayListMacro = buttonViewArrayList;
            for(int i = 0;i < macroBeanArrayList.size();i ++) {
                // Copies each step's position from the returned button at the same index. A
                // non-empty returned list must therefore have at least as many entries as there
                // are steps, while an empty one leaves all positions as they were.
                if(copyButtonViewArrayListMacro.size() > 0) {
                    macroBeanArrayList.get(i).setButtonX(copyButtonViewArrayListMacro.get(i).getAttribute().getX());
                    macroBeanArrayList.get(i).setButtonY(copyButtonViewArrayListMacro.get(i).getAttribute().getY());
                }
            }
        }
        mView.setVisibility(View.VISIBLE);
        if(applyListener!=null)applyListener.fromBack();
    }

    /**
     * Must be called after construction for Apply, Close and the coordinate panels to report
     * anything.
     */
    public void setApplyListener(ApplyListener applyListener) {
        this.applyListener=applyListener;
    }

    private ApplyListener applyListener;

    /**
     * Callbacks from the window. apply(sensorPro, ...) is used by the single, tooble and sensor
     * tabs, apply(intensity, frequency, ...) by press gun, applySlide by slide and applyMacro by
     * macro. closeWindow follows Close, clickapply follows Apply and each coordinate-editor
     * launch, and fromBack follows back().
     */
    public interface ApplyListener{
        void apply(int sensorPro, ButtonBean button);
        void apply(int press_intensity, int press_frequency, ButtonBean button);
        void applySlide(int buttonOneX,int buttonOneY,int buttonTwoX,int buttonTwoY,ButtonBean button,int currentWaitTime1, int currentDurationTime1,
                        int currentWaitTime2, int currentDurationTime2, boolean isSlideRepeat, boolean isSlideSynchronization,ArrayList<ButtonView> copyButtonViewArrayListSlide);
        void applyMacro(ButtonBean button, boolean isMacroRepeat, boolean isMacroSynchronization, boolean isReleaseTiggle,ArrayList<MacroBean> macroBeanArrayList,ArrayList<ButtonView> copyButtonViewArrayListMacro);
        void closeWindow();
        void clickapply();
        void fromBack();
    }

    /**
     * Pads a seconds label to three decimals based on its current length. For example, progress 4
     * gives "0.06s" (5 characters), which becomes "0.060s"; progress 60 gives "0.9s" (4), which
     * becomes "0.900s". A 6-character label such as "0.105s" is left as it is.
     */
    public void setTextLength(TextView tv,int progress){
        if(tv.getText().length()==5){
            tv.setText(progress*15/1000.0+"0s");
        }else if(tv.getText().length()==4){
            tv.setText(progress*15/1000.0+"00s");
        }
    }
}
