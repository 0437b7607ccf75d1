/*
 * A floating settings panel that switches one controller button, single or paired, between rocker
 * and view modes and sets its range or sensitivity on a seek bar. Construction inflates a
 * horizontal or vertical layout by phone direction and wires the views. setButtonBean must come
 * before updateButtonBean, which builds the two-entry mode menu, records the starting mode and
 * codes, and fills the seek bar from the bean. Menu clicks rewrite the bean's button codes and
 * re-run setProgress, while drags and the plus and minus buttons keep the chosen value in
 * currentRockPro or currentViewPro so it survives a mode switch. Apply, when a listener is set,
 * reports the shown value and bean; close restores the opening codes; both then dismiss the
 * window.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.H_MenuAdapter;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MenuBean;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.ParmsUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements OnClickListener itself, so one onClick serves close, apply, minus and plus, switching
 * on the view id.
 */
public class Float3DscreenViewWindow extends RelativeLayout implements View.OnClickListener {

    View v;
    /**
     * Refreshed from layout_device's measured size by the posted runnables and the global layout
     * listener.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Read once in init and handed to the menu adapter when it is built.
     */
    private int direction;
    private Context c;
    private ImageView img_big; //单类型大按钮
    private LinearLayout layout_double_button; //双类型按钮图片
    private ImageView img_small_one; //双类型小圆按钮 左
    private ImageView img_small_two; //双类型小圆按钮 右
    private LinearLayout close_ll; //关闭
    private LinearLayout apply_ll; //应用
    private SeekBar rock_view_seekbar; //滚轮
    private TextView progress_num; //显示进度
    private ImageView img_reduce; //减
    private ImageView img_increase; //加
    private TextView name_text; //文字显示名称
    private TextView function_content_Text; //功能名称说明
    private TextView rock_text; //摇杆操作
    private TextView rock_effect_text; //触发效果
    private ImageView gif_img; //gif
    private ImageView gif_img1; //gif

    /**
     * Null until setButtonBean is called; updateButtonBean, setProgress, updateFunctionText and
     * onClick all dereference it.
     */
    private ButtonBean buttonBean; //按钮属性

    //初始类型: 0-单摇杆, 1-单视角, 2-双摇杆, 3-双视角
    private int defaultisRockOrView;
    /**
     * Captured at the end of updateButtonBean, checked by the menu clicks when mapping codes, and
     * written back into the bean by the close button.
     */
    private int defaultCodeOne; //默认编码位1
    private int defaultCodeTwo; //默认编码位2

    /**
     * Called only from the apply branch of onClick; if it is null, apply neither reports nor
     * dismisses.
     */
    private H_3DscreenViewWindow.ApplyListener applyListener;

    //菜单RecyclerView
    private RecyclerView menu_recyclerview;
    /**
     * The same list object is handed to the adapter, so initMenus clearing and refilling it
     * changes the adapter's data in place.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();
    H_MenuAdapter adapter;
    /**
     * Starting width passed to the adapter's constructor; replaced by the measured value once the
     * RecyclerView has been laid out.
     */
    private int itemWidth = 181;

    /**
     * Upper bound of the seek bar, set by setProgress per mode and also used by the plus button's
     * limit check.
     */
    int maxPro = 0;
    /**
     * Last value the user chose in rocker mode, already offset (300 and up); 0 means nothing
     * chosen yet, which setProgress treats as "use the bean or a default".
     */
    int currentRockPro = 0;
    /**
     * Same as currentRockPro for view mode: 1 to 40 for a single button, 300 and up for a pair.
     */
    int currentViewPro = 0;

    /**
     * Filled with layout_device's on-screen x and y by getWidthAndHeight.
     */
    private int[] location = new int[2];
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;

    /**
     * Each constructor ends in init, so the views exist and click listeners are wired however the
     * view is created; the bean is still unset at this point.
     */
    public Float3DscreenViewWindow(Context context) {
        super(context);
        init(context);
    }

    public Float3DscreenViewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Float3DscreenViewWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        direction = DeviceDirection.getInstance().getDirection();
        c = context;

        Log.d("zzzz", "DeviceDirection.getInstance().getPhoneDirection()=" + DeviceDirection.getInstance().getPhoneDirection());
        // Direction 0 inflates the horizontal layout, any other value the vertical one; both must
        // hold every id looked up below.
        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.float_h_3dscreen_window, this);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.float_v_3dscreen_window, this);
        }
        // Binding must happen before layout_device is used on the next line, since ButterKnife
        // fills that field.
        ButterKnife.bind(this, v);

        // Posting defers the size read until after the first layout pass, when getWidth and
        // getHeight stop returning 0.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });

        // Views are looked up first because setEvent and setListener dereference layout_device and
        // the four clickable views.
        initViews();
        setEvent();
        setListener();
    }

    public void initViews() {
        gif_img = findViewById(R.id.gif_img);
        gif_img1 = findViewById(R.id.gif_img1);

        img_big = findViewById(R.id.img_big);  //单类型大圆按钮
        img_small_one = findViewById(R.id.img_small_one); //双类型小圆按钮 左
        img_small_two = findViewById(R.id.img_small_two); //双类型小圆按钮 右
        layout_double_button = findViewById(R.id.layout_double_button); //双类型按钮图片
        close_ll = findViewById(R.id.close_ll); //关闭
        apply_ll = findViewById(R.id.apply_ll); //应用
        rock_view_seekbar = findViewById(R.id.rock_view_seekbar); //滚轮
        progress_num = findViewById(R.id.progress_num); //显示进度
        img_reduce = findViewById(R.id.img_reduce); //减少
        img_increase = findViewById(R.id.img_increase); //增加

        name_text = findViewById(R.id.name_text);
        function_content_Text = findViewById(R.id.function_content_Text);
        rock_text = findViewById(R.id.rock_text);
        rock_effect_text = findViewById(R.id.rock_effect_text);

        menu_recyclerview = findViewById(R.id.menu_recyclerview);
    }

    /**
     * Requires setButtonBean to have been called. The menu list is rebuilt first because the
     * adapter created below wraps that list.
     */
    public void updateButtonBean() {

        //动态菜单生成
        initMenus(buttonBean.isSingleButton());
        //设置菜单布局方向
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(c);

        // Direction 1 lays the menu out horizontally; any other value stacks it vertically, the
        // opposite of the test init uses for the layout.
        if (DeviceDirection.getInstance().getPhoneDirection() == 1) {
            //设置水平
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
        menu_recyclerview.setLayoutManager(linearLayoutManager);

        // The runnable runs after this method returns, so the adapter assigned just below already
        // exists. A wide strip gives each item a quarter of the width, a tall one a sixth of the
        // height; for example, 720 by 180 gives 180.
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

        //适配器
        adapter = new H_MenuAdapter(menuBeanList, direction, itemWidth);

        // Clicking an entry highlights it, converts the bean's code between modes when the bean is
        // not already in that mode, reloads the seek bar with type 1 so any stored value wins, and
        // refreshes the help text.
        adapter.setGetListener(new H_MenuAdapter.GetListener() {
            @Override
            public void onClick(final int position) {
                adapter.setmPosition(position);
                adapter.notifyDataSetChanged();

                // Position 0 is the rocker entry: a view-type bean maps 146 to 18 and anything
                // else to 19, checking both the opening code and the current one.
                if (position == 0) {
                    //当前是视角
                    if (buttonBean.isView() && buttonBean.isSingleButton()) {

                        // A zero radius is replaced with 250 so the rocker range later computes as
                        // 500 rather than 0.
                        if (buttonBean.getRadius() == 0) {
                            buttonBean.setRadius(250);
                        }

                        if (defaultCodeOne == 146 || buttonBean.getButtonOne() == 146) {
                            buttonBean.setButtonOne(18);
                        } else {
                            buttonBean.setButtonOne(19);
                        }
                        setProgress(buttonBean, 1);

                    } else if (buttonBean.isView() && !buttonBean.isSingleButton()) {
                        //当前是视角
                        if (defaultCodeTwo == 146 || buttonBean.getButtonTwo() == 146) {
                            buttonBean.setButtonTwo(18);
                        } else {
                            buttonBean.setButtonTwo(19);
                        }

                        setProgress(buttonBean, 1);

                    }
                } else if (position == 1) {

                    // Position 1 is the view entry. A rocker-type bean maps 18 to 146 and anything
                    // else to 147, checking the code the panel opened with as well as the current one.
                    if (buttonBean.isRocker() && buttonBean.isSingleButton()) {
                        if (defaultCodeOne == 18 || buttonBean.getButtonOne() == 18) {
                            buttonBean.setButtonOne(146);
                        } else {
                            buttonBean.setButtonOne(147);
                        }
                        setProgress(buttonBean, 1);

                    } else if (buttonBean.isRocker() && !buttonBean.isSingleButton()) {

                        if (defaultCodeTwo == 18 || buttonBean.getButtonTwo() == 18) {
                            buttonBean.setButtonTwo(146);
                        } else {
                            buttonBean.setButtonTwo(147);
                        }
                        setProgress(buttonBean, 1);
                    }
                }
                //更新功能说明文字
                updateFunctionText(position);
            }
        });

        // Records which of the four modes the panel opened in; setProgress uses it to choose
        // defaults when the user moves to the other mode.
        if (buttonBean.isRocker() && buttonBean.isSingleButton()) {
            defaultisRockOrView = 0;
        } else if (buttonBean.isView() && buttonBean.isSingleButton()) {
            defaultisRockOrView = 1;
        } else if (buttonBean.isRocker() && !buttonBean.isSingleButton()) {
            defaultisRockOrView = 2;
        } else if (buttonBean.isView() && !buttonBean.isSingleButton()) {
            defaultisRockOrView = 3;
        }

        //根据按钮属性设置界面按钮
        setAttribute(buttonBean);
        //设置滚轮进度
        setProgress(buttonBean, 0);

        // Single buttons get the single rocker and view animations and pairs the double ones; a
        // decoding failure is caught so the rest of the panel still sets up.
        try {
            if (buttonBean.isSingleButton()) {
                GifDrawable gifDrawable = new GifDrawable(c.getResources(), R.drawable.model_rock);
                // A very large loop count keeps the demonstration animation repeating for as long
                // as the panel is likely to be open.
                gifDrawable.setLoopCount(65535);
                gif_img.setImageDrawable(gifDrawable);

                GifDrawable gifDrawable1 = new GifDrawable(c.getResources(), R.drawable.model_view);
                gifDrawable1.setLoopCount(65535);
                gif_img1.setImageDrawable(gifDrawable1);

            } else {
                GifDrawable gifDrawable = new GifDrawable(c.getResources(), R.drawable.model_double_rock);
                gifDrawable.setLoopCount(65535);
                gif_img.setImageDrawable(gifDrawable);

                GifDrawable gifDrawable1 = new GifDrawable(c.getResources(), R.drawable.model_double_view);
                gifDrawable1.setLoopCount(65535);
                gif_img1.setImageDrawable(gifDrawable1);
            }
        } catch (Exception e) {

        }

        // Opens on the menu entry matching the bean's current mode: 1 for view, 0 for rocker.
        if (buttonBean.isView()) {
            updateFunctionText(1);
        } else if (buttonBean.isRocker()) {
            updateFunctionText(0);
        }

        // Taken last, after every call above, so these hold the codes the panel opened with; later
        // menu clicks change the bean but not these copies.
        defaultCodeOne = buttonBean.getButtonOne();
        defaultCodeTwo = buttonBean.getButtonTwo();
    }

    /**
     * 根据按钮属性来设置界面布局和 大小圆形按钮背景
     *
     * @param info
     */
    public void setAttribute(ButtonBean info) {
        // A single button shows one large image chosen from getEffectiveButton; a pair shows two
        // small images chosen from each code.
        if (info.isSingleButton()) {
            set(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        } else {
            set(ButtonUtil.getButtonSmallRes(info.getButtonOne()), ButtonUtil.getButtonSmallRes(info.getButtonTwo()));
        }
    }

    /**
     * Showing the large image hides the double layout, so only one of the two is ever visible
     * after either set call.
     */
    private void set(int img) {
        img_big.setImageResource(img);

        img_big.setVisibility(VISIBLE);
        layout_double_button.setVisibility(GONE);
    }

    /**
     * The pair is drawn as two small images over one shared background on the double layout.
     */
    private void set(int res1, int res2) {
        img_big.setVisibility(GONE);
        layout_double_button.setVisibility(VISIBLE);
        layout_double_button.setBackgroundResource(R.mipmap.btn_bg); //背景合并

        img_small_one.setImageResource(res1); //左
        img_small_two.setImageResource(res2); //右
    }

    //更新功能说明文字
    public void updateFunctionText(int index) {
        // Index 0 shows the rocker animation and 1 the view animation; INVISIBLE rather than GONE
        // keeps the hidden one's space so the layout does not shift.
        if (index == 0) {
            //摇杆
            adapter.setmPosition(0);
            adapter.notifyDataSetChanged();
            gif_img.setVisibility(VISIBLE);
            gif_img1.setVisibility(INVISIBLE);

            // Labels only change when the bean's mode matches the index; otherwise the previous
            // name and help text stay.
            if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
                name_text.setText(c.getResources().getString(R.string.range));
                function_content_Text.setText(c.getResources().getString(R.string.rock_function_help));
            } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
                name_text.setText(c.getResources().getString(R.string.range));
                function_content_Text.setText(c.getResources().getString(R.string.built_up_rocker_help));
            }
        } else if (index == 1) {
            //视角
            adapter.setmPosition(1);
            adapter.notifyDataSetChanged();
            gif_img.setVisibility(INVISIBLE);
            gif_img1.setVisibility(VISIBLE);

            if (buttonBean.isSingleButton() && buttonBean.isView()) {
                name_text.setText(c.getResources().getString(R.string.sensitivity));
                function_content_Text.setText(c.getResources().getString(R.string.view_function_help));
            } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
                name_text.setText(c.getResources().getString(R.string.range));
                function_content_Text.setText(c.getResources().getString(R.string.built_up_view_help));
            }
        }

        // Pads the two labels with spaces by tablet versus phone and by language code; languages
        // other than these three keep their earlier text.
        if (ParmsUtil.isPad(c)) {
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
            if (ParmsUtil.getPhoneLanguage(c).equals("JPN")) {
                rock_text.setText("        " + c.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "        ");
            } else if (ParmsUtil.getPhoneLanguage(c).equals("KOR")) {
                rock_text.setText("        " + c.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "      ");
            } else if (ParmsUtil.getPhoneLanguage(c).equals("ENG")) {
                rock_text.setText("      " + c.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(c.getResources().getString(R.string.trigger_effect) + "      ");
            }
        }
    }

    /**
     * The class handles these four clicks itself in onClick.
     */
    public void setListener() {
        close_ll.setOnClickListener(this);
        apply_ll.setOnClickListener(this);
        img_reduce.setOnClickListener(this);
        img_increase.setOnClickListener(this);
    }

    /**
     * Keeps the stored size current on every layout pass, such as after rotation, not only at the
     * first layout.
     */
    public void setEvent() {

        layout_device.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });
    }

    /**
     * Always produces exactly two entries, rocker at index 0 and view at index 1, matching the
     * positions the menu click handler tests.
     */
    public void initMenus(boolean isSingle) {
        menuBeanList.clear();
        if (isSingle) {
            MenuBean menuBean1 = new MenuBean(c.getResources().getString(R.string.rock_model),
                    R.mipmap.img_rock_noclick,
                    R.mipmap.img_rock_click);
            MenuBean menuBean2 = new MenuBean(c.getResources().getString(R.string.view_model),
                    R.mipmap.img_view_noclick,
                    R.mipmap.img_view_click);


            menuBeanList.add(menuBean1);
            menuBeanList.add(menuBean2);
        } else {
            MenuBean menuBean1 = new MenuBean(c.getResources().getString(R.string.built_up_rocker),
                    R.mipmap.img_double_rock_noclick,
                    R.mipmap.img_double_rock_click);
            MenuBean menuBean2 = new MenuBean(c.getResources().getString(R.string.built_up_view),
                    R.mipmap.img_double_view_noclick,
                    R.mipmap.img_double_view_click);

            menuBeanList.add(menuBean1);
            menuBeanList.add(menuBean2);
        }
    }

    /**
     * Maps a value to seek bar progress by mode: a single view shows progress + 1 (1 to 40), every
     * other mode shows progress + 300. With type 0 the bean's values are used; with any other type
     * a value stored in this session wins.
     */
    public void setProgress(final ButtonBean buttonBean, final int type) {

        // A zero radius falls back to 250, so the default range shown is 250 * 2 = 500.
        int radius = buttonBean.getRadius();
        if (radius == 0) {
            radius = 250;
        }

        // Single rocker gets 800 steps (300 to 1100), either pair 500 steps (300 to 800), single
        // view 39 steps (1 to 40).
        if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
            maxPro = 800;
        } else if (!buttonBean.isSingleButton() && buttonBean.isRocker() || !buttonBean.isSingleButton() && buttonBean.isView()) {
            maxPro = 500;
        } else if (buttonBean.isSingleButton() && buttonBean.isView()) {
            maxPro = 39;
        }
        rock_view_seekbar.setMax(maxPro);

        // In the test below, && binds before ||: a stored view value is used on a reload, or the
        // opening mode was single rocker.
        if (buttonBean.isSingleButton() && buttonBean.isView()) {
            rock_view_seekbar.setMax(39);
            //视角单个按钮
            if (type != 0 && currentViewPro != 0 || defaultisRockOrView == 0) {
                // Opened as a rocker with no view value chosen yet, the view defaults to 32, which
                // is progress 31.
                if (defaultisRockOrView == 0 && currentViewPro == 0) {
                    progress_num.setText("32");
                    rock_view_seekbar.setProgress(31);
                } else {
                    progress_num.setText(currentViewPro + "");
                    rock_view_seekbar.setProgress(currentViewPro - 1);
                }
            } else {
                progress_num.setText(buttonBean.getSensitivity() + "");
                rock_view_seekbar.setProgress(buttonBean.getSensitivity() - 1);
            }

            // Caps the shown value at 40, the top of the 1 to 40 scale.
            if (Integer.parseInt(progress_num.getText() + "") > 40) {
                progress_num.setText("40");
                rock_view_seekbar.setProgress(39);
            }
            Log.d("pro1234", "\u89c6\u89d211111111111111111111\u76f4\u5f84" + buttonBean.getSensitivity() + "   currentViewPro=" + currentViewPro);

        } else if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
            // A stored rocker value is used on a reload, or the panel opened in single view mode,
            // where the bean's radius does not describe a rocker.
            if (type != 0 && currentRockPro != 0 || defaultisRockOrView == 1) {
                Log.d("pro1234", "11111111111111111111maxPro" + maxPro + "   currentRockPro=" + currentRockPro);
                // Opened as a view with no rocker value chosen yet, the rocker defaults to 500,
                // which is progress 200.
                if (defaultisRockOrView == 1 && currentRockPro == 0) {
                    progress_num.setText("500");
                    rock_view_seekbar.setProgress(200);
                } else {
                    progress_num.setText(currentRockPro + "");
                    rock_view_seekbar.setProgress(currentRockPro - 300);
                }
            } else {
                // Range is the diameter, floored at 300; for example, radius 120 gives 240, shown
                // as 300 at progress 0, while radius 250 gives 500 at progress 200.
                if (radius * 2 < 300) {
                    progress_num.setText("300");
                    rock_view_seekbar.setProgress(0);
                } else {
                    progress_num.setText(radius * 2 + "");
                    rock_view_seekbar.setProgress(radius * 2 - 300);
                }
            }

            // Caps the shown value at 1100, progress 800, the top of the single rocker scale.
            if (Integer.parseInt(progress_num.getText() + "") > 1100) {
                progress_num.setText("1100");
                rock_view_seekbar.setProgress(800);
            }

        } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
            // For a pair the fallback case is opening in double view mode (3), with the same 500
            // default.
            if (type != 0 && currentRockPro != 0 || defaultisRockOrView == 3) {
                if (defaultisRockOrView == 3 && currentRockPro == 0) {
                    progress_num.setText("500");
                    rock_view_seekbar.setProgress(200);
                } else {
                    progress_num.setText(currentRockPro + "");
                    rock_view_seekbar.setProgress(currentRockPro - 300);
                }
            } else {
                // Unlike the single rocker branch, there is no floor at 300 here before
                // subtracting the offset.
                progress_num.setText(radius * 2 + "");
                rock_view_seekbar.setProgress(radius * 2 - 300);
            }

            // Caps the shown value at 800, progress 500, the top of the pair scale.
            if (Integer.parseInt(progress_num.getText() + "") > 800) {
                progress_num.setText("800");
                rock_view_seekbar.setProgress(500);
            }

        } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
            // A double view uses the same 300 to 800 scale, defaulting to 500 when the panel
            // opened as a double rocker (2).
            if (type != 0 && currentViewPro != 0 || defaultisRockOrView == 2) {
                if (defaultisRockOrView == 2 && currentViewPro == 0) {
                    progress_num.setText("500");
                    rock_view_seekbar.setProgress(200);
                } else {
                    progress_num.setText(currentViewPro + "");
                    rock_view_seekbar.setProgress(currentViewPro - 300);
                }
            } else {
                progress_num.setText(radius * 2 + "");
                rock_view_seekbar.setProgress(radius * 2 - 300);
            }

            if (Integer.parseInt(progress_num.getText() + "") > 800) {
                progress_num.setText("800");
                rock_view_seekbar.setProgress(500);
            }
        }

        // Installed anew on each call; the listener reads this method's bean argument to pick the
        // offset.
        rock_view_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the number beside the bar in step while dragging, using the same offsets
                // as above.
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText(progress + 1 + "");
                } else {
                    progress_num.setText(progress + 300 + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Only a finished drag is saved, into the stored value for the current mode, so a
                // later mode switch and back restores it.
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText(seekBar.getProgress() + 1 + "");
                    currentViewPro = seekBar.getProgress() + 1;
                    Log.d("pro1234", "视角的currentViewPro=" + currentViewPro);
                } else if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
                    progress_num.setText(seekBar.getProgress() + 300 + "");
                    currentRockPro = seekBar.getProgress() + 300;
                    Log.d("pro123", "currentRockPro=========================" + currentRockPro);
                    Log.d("pro1234", "currentRockPro=" + currentRockPro);
                } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
                    progress_num.setText(seekBar.getProgress() + 300 + "");
                    currentRockPro = seekBar.getProgress() + 300;
                } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText(seekBar.getProgress() + 300 + "");
                    currentViewPro = seekBar.getProgress() + 300;
                }
            }
        });

    }


    /**
     * Records the panel's on-screen position and size after layout, then shows the panel with
     * immersive, full-screen flags that hide the status and navigation bars.
     */
    public void getWidthAndHeight() {
        layout_device.post(new Runnable() {
            @Override
            public void run() {

                layout_device.getLocationOnScreen(location); //获取设备的坐标点

                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });

        setVisibility(VISIBLE);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.apply_ll:

                // The value reported is rebuilt from the seek bar with the same offsets, not read
                // from the label.
                if (applyListener != null) {
                    if (buttonBean.isSingleButton() && buttonBean.isView()) {
                        applyListener.apply(rock_view_seekbar.getProgress() + 1, buttonBean);
                    } else {
                        applyListener.apply(rock_view_seekbar.getProgress() + 300, buttonBean);
                    }
                    FloatHelper.getInstance().setBgGone();
                    FloatHelper.getInstance().setFullScreen();
                    Float3DHelper.getInstance().dismiss(c);
                }
                break;
            case R.id.close_ll:
                // Clearing the stored values makes the next opening start from the bean again.
                currentRockPro = 0;
                currentViewPro = 0;
                FloatHelper.getInstance().setBgGone();
                FloatHelper.getInstance().setFullScreen();
                Float3DHelper.getInstance().dismiss(c);

                // Restores the codes the panel opened with, undoing any rocker and view switch
                // made through the menu.
                buttonBean.setButtonOne(defaultCodeOne);
                buttonBean.setButtonTwo(defaultCodeTwo);

                break;

            case R.id.img_reduce:
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    int size = rock_view_seekbar.getProgress() + 1;
                    // Stops at the bottom of the scale, 1 for a single view or 300 for other
                    // modes.
                    if (size <= 1) {
                        return;
                    }
                    setChangePro(size - 1);
                } else {
                    int size = rock_view_seekbar.getProgress() + 300;
                    if (size <= 300) {
                        return;
                    }
                    setChangePro(size - 1);
                }

                break;

            case R.id.img_increase:
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    int size = rock_view_seekbar.getProgress() + 1;
                    // Stops at the top of the scale, maxPro + 1 = 40 for a single view and maxPro
                    // + 300 for others, 1100 for a single rocker or 800 for a pair.
                    if (size >= maxPro + 1) {
                        return;
                    }
                    setChangePro(size + 1);
                } else {
                    int size = rock_view_seekbar.getProgress() + 300;
                    if (size >= maxPro + 300) {
                        return;
                    }
                    setChangePro(size + 1);
                }
                break;
        }
    }

    /**
     * Sets an offset value directly, as the plus and minus buttons do: the label, seek bar
     * progress and the stored value for the current mode all change together.
     */
    public void setChangePro(int size) {

        if (buttonBean.isSingleButton() && buttonBean.isView()) {
            progress_num.setText("" + size);
            rock_view_seekbar.setProgress(size - 1);
            currentViewPro = size;
        } else {
            progress_num.setText("" + size);
            rock_view_seekbar.setProgress(size - 300);
            if (buttonBean.isRocker()) {
                currentRockPro = size;
            } else if (buttonBean.isView()) {
                currentViewPro = size;
            }
        }
    }

    /**
     * Must be called before updateButtonBean.
     */
    public void setButtonBean(ButtonBean buttonBean) {
        this.buttonBean = buttonBean;
    }

    public void setApplyListener(H_3DscreenViewWindow.ApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    /**
     * Callback taking the value shown on the seek bar and the button bean it applies to.
     */
    public interface ApplyListener {
        void apply(int size, ButtonBean buttonBean);
    }
}
