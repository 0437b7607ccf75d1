/*
 * Shows a popup that switches one or two buttons in a ButtonBean between rocker and view modes and
 * sets a range or sensitivity value for them. The constructor runs initPopWindow, which builds the
 * popup and then calls backgroundAlpha to dim the activity, show the popup and wire up the menu,
 * seek bar, step buttons and apply and close actions. Menu clicks change the bean's button codes
 * in place, and setProgress refills the seek bar for the new mode. currentRockPro and
 * currentViewPro keep values the user chose across mode switches. The codes captured when the
 * window opens are put back if the window is closed.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.H_MenuAdapter;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MenuBean;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.ParmsUtil;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Although it extends Pop, the class shows its content through the separate mPopupWindow built in
 * initPopWindow, and every show and close call here goes to that field.
 */
public class H_3DscreenViewWindow extends Pop {
    private LinearLayout apply_ll, close_ll;
    /**
     * Set to true once the popup is shown, and set back to false by the close button, the apply
     * button and dissPopWindow; the dismiss listener does not change it.
     */
    public boolean isShown;
    private ImageView gif_img, gif_img1, img_big, img_small_one, img_small_two, img_increase, img_reduce;
    private LinearLayout layout_double_button;
    private Activity mContext;
    private TextView rock_effect_text, progress_num, name_text, function_content_Text, rock_text;
    private ApplyListener applyListener;
    private ReturnClickListener returnClickListener;
    private RecyclerView menu_recyclerview;
    private SeekBar rock_view_seekbar;
    /**
     * 0 selects the h_3dscreen_window layout at 95% by 90% of the screen; any other value selects
     * v_3dscreen_window at 90% by 85%. A value of 1 also lays the menu list out horizontally.
     */
    private int direction;
    H_MenuAdapter adapter;
    private ButtonBean buttonBean;
    View mView;
    private Pop mPopupWindow;
    /**
     * Passed to the adapter's constructor as 181, then replaced after layout by the runnable
     * posted in backgroundAlpha.
     */
    private int itemWidth = 181;
    /**
     * Seek bar maximum for the current mode: 800 for single rocker, 500 for either double mode and
     * 39 for single view; the increase button stops at this limit.
     */
    int maxPro = 0;
    /**
     * Stores the displayed value (seek bar progress plus 300), not the raw progress; 0 means the
     * user has not chosen one yet, and setProgress then falls back to the bean or to a default.
     */
    int currentRockPro = 0;//（当前的）已经设置了的值
    /**
     * For a single-button view this holds progress plus 1 (1 to 40); for a double-button view it
     * holds progress plus 300. A value of 0 means none has been chosen.
     */
    int currentViewPro = 0;//已经设置了的值
    //0表示组内按键单键合成摇杆1表示单组内按键合成视角2表示双组按键合成摇杆3表示双组按键合成视角
    private int defaultisRockOrView;
    /**
     * Captured at the end of backgroundAlpha, after the initial fill. The close button writes them
     * back, and the menu handler tests them alongside the current codes, so the code it picks also
     * depends on what the button was when the window opened.
     */
    private int defaultCodeOne, defaultCodeTwo;//最开始就设置的值

    /**
     * Receives the displayed value (progress plus 1 for a single-button view, plus 300 otherwise)
     * together with the bean as the menu left it.
     */
    public interface ApplyListener {
        //应用
        public void apply(int radius, ButtonBean buttonBean);
    }

    public interface ReturnClickListener {
        public void sure();

        public void cancle();
    }

    /**
     * initMenus fills this with exactly two entries. Position 0 drives the rocker branches and
     * position 1 the view branches in the click handler and in updateFunctionText.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();


    /**
     * The popup is already visible when the constructor returns, so listeners are attached
     * afterwards through the setters. The apply listener is read only at click time, so setting it
     * late still works.
     */
    public H_3DscreenViewWindow(Activity context, ButtonBean buttonBean, int direction) {
        mContext = context;
        this.buttonBean = buttonBean;
        this.direction = direction;
        initPopWindow();
    }


    /**
     * mView and mPopupWindow must exist before backgroundAlpha runs, because it shows and
     * configures them. Both isPad branches use the same layout and size.
     */
    public void initPopWindow() {
        boolean isPad = ParmsUtil.isPad(mContext);
        if (direction == 0) {
            if (isPad) {
                mView = LinearLayout.inflate(mContext, R.layout.h_3dscreen_window, null);
            } else {
                mView = LinearLayout.inflate(mContext, R.layout.h_3dscreen_window, null);
            }
            if (isPad) {
                // For example, a 2400 by 1080 screen gives a 2280 by 972 popup.
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext) * 0.95), (int) (ParmsUtil.getPhone_Height(mContext) * 0.9), true);
            } else {
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext) * 0.95), (int) (ParmsUtil.getPhone_Height(mContext) * 0.9), true);
            }
        } else {
            if (isPad) {
                mView = LinearLayout.inflate(mContext, R.layout.v_3dscreen_window, null);
            } else {
                mView = LinearLayout.inflate(mContext, R.layout.v_3dscreen_window, null);
            }
            if (isPad) {
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext) * 0.90), (int) (ParmsUtil.getPhone_Height(mContext) * 0.85), true);
            } else {
                mPopupWindow = new Pop(mView, (int) (ParmsUtil.getPhone_width(mContext) * 0.90), (int) (ParmsUtil.getPhone_Height(mContext) * 0.85), true);
            }
        }
        // Turning clipping off lets the popup window extend past the screen edges instead of being
        // pushed inside them.
        mPopupWindow.setClippingEnabled(false);
        // Besides dimming, this call shows the popup and does all view setup, so isShown is set
        // only after it returns.
        backgroundAlpha(mContext);
        isShown = true;
    }

    public void setReturnListener(ReturnClickListener returnClickListener) {
        this.returnClickListener = returnClickListener;
    }


    /**
     * Lowers the activity window's alpha to 0.1 while the popup is up, shows the popup, then finds
     * all child views and attaches every listener. The order matters: the defaults and the mode
     * class are recorded only after the menu and seek bar are ready.
     */
    public void backgroundAlpha(final Activity activity) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.1f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        mPopupWindow.setFocusable(true);
        // A non-null background drawable is what lets outside touches dismiss a PopupWindow on
        // older Android releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On low system versions the popup is placed by its top-left corner. The screen size comes
        // as a "width,height" string, and the view is measured unconstrained to find its natural
        // size. For example, "1080,2340" with a 900 by 1200 view gives x = 540 - 450 = 90 and y =
        // 1170 - 600 = 570. Without a comma in the string, substring throws.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String screenSize = ParmsUtil.getPhone_size(activity);
            String screenWidth = screenSize.substring(0, screenSize.lastIndexOf(","));
            String screenHeight = screenSize.substring(screenSize.lastIndexOf(",") + 1, screenSize.length());
            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.TOP | Gravity.LEFT, Integer.parseInt(screenWidth) / 2 - mView.getMeasuredWidth() / 2, Integer.parseInt(screenHeight) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        // Puts the activity alpha back to 1 whenever the popup is dismissed, whether by an outside
        // touch or by any of the close paths.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        gif_img = (ImageView) mView.findViewById(R.id.gif_img);
        gif_img1 = (ImageView) mView.findViewById(R.id.gif_img1);
        img_big = (ImageView) mView.findViewById(R.id.img_big);
        img_small_one = (ImageView) mView.findViewById(R.id.img_small_one);
        img_small_two = (ImageView) mView.findViewById(R.id.img_small_two);
        layout_double_button = (LinearLayout) mView.findViewById(R.id.layout_double_button);

        close_ll = (LinearLayout) mView.findViewById(R.id.close_ll);
        apply_ll = (LinearLayout) mView.findViewById(R.id.apply_ll);
        rock_view_seekbar = (SeekBar) mView.findViewById(R.id.rock_view_seekbar);
        progress_num = (TextView) mView.findViewById(R.id.progress_num);
        img_reduce = (ImageView) mView.findViewById(R.id.img_reduce);
        img_increase = (ImageView) mView.findViewById(R.id.img_increase);
        name_text = (TextView) mView.findViewById(R.id.name_text);
        function_content_Text = (TextView) mView.findViewById(R.id.function_content_Text);
        rock_text = (TextView) mView.findViewById(R.id.rock_text);
        rock_effect_text = (TextView) mView.findViewById(R.id.rock_effect_text);

        menu_recyclerview = (RecyclerView) mView.findViewById(R.id.menu_recyclerview);
        //初始化数据
        if (buttonBean.isSingleButton()) {
            initMenus(true);//组合按键
        } else {
            initMenus(false);//非组合按键
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        if (direction == 1) {//横屏显示
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        menu_recyclerview.setLayoutManager(linearLayoutManager);
        // Posting waits for layout, so the measured size is real. If the list is wider than tall,
        // each item gets a quarter of the width, otherwise a sixth of the height: 800 by 200 gives
        // 200, and 200 by 900 gives 150. The adapter is assigned synchronously below, so it exists
        // when this runs.
        menu_recyclerview.post(new Runnable() {
            @Override
            public void run() {
                if (menu_recyclerview.getWidth() > menu_recyclerview.getHeight()) {//横屏
                    itemWidth = menu_recyclerview.getWidth() / 4;
                } else {
                    itemWidth = menu_recyclerview.getHeight() / 6;
                }
                adapter.setItemWidth(itemWidth);
                menu_recyclerview.setAdapter(adapter);
            }
        });
        // Built with the initial width of 181 and the shared menuBeanList. It is attached to the
        // list only inside the posted runnable.
        adapter = new H_MenuAdapter(menuBeanList, direction, itemWidth);
        // Selects the tapped entry, then rewrites the bean's button code so it matches that
        // entry's mode. It calls setProgress with flag 1, which lets a value chosen earlier in
        // this window be reused, and finally refreshes the help panel.
        adapter.setGetListener(new H_MenuAdapter.GetListener() {
            @Override
            public void onClick(int position) {
                adapter.setmPosition(position);
                adapter.notifyDataSetChanged();
                if (position == 0) {
                    if (buttonBean.isView() && buttonBean.isSingleButton()) {
                        // Stored on the bean itself, unlike the local fallback in setProgress. It
                        // gives a displayed diameter of 500 later on.
                        if (buttonBean.getRadius() == 0) {
                            buttonBean.setRadius(250);
                        }
                        // The check passes if the code was 146 at open or is 146 now. For example,
                        // a window opened with 146 sets 18, while one opened with 147 that still
                        // holds 147 sets 19.
                        if (defaultCodeOne == 146 || buttonBean.getButtonOne() == 146) {
                            buttonBean.setButtonOne(18);
                        } else {
                            buttonBean.setButtonOne(19);
                        }
                        setProgress(buttonBean, 1);
                    } else if (buttonBean.isView() && !buttonBean.isSingleButton()) {

                        // In the two-button case only button two is rewritten, and button one
                        // keeps its code.
                        if (defaultCodeTwo == 146 || buttonBean.getButtonTwo() == 146) {
                            buttonBean.setButtonTwo(18);
                        } else {
                            buttonBean.setButtonTwo(19);
                        }
                        setProgress(buttonBean, 1);
                    }
                } else if (position == 1) {
                    // Entry 1 is the view entry: a rocker bean whose code is 18, either at open or
                    // now, gets 146, any other gets 147.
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
                updateFunctionText(position);
            }
        });

        Log.d("pro123", " buttonone===" + buttonBean.getButtonOne() + "  two=" + buttonBean.getButtonTwo());

        // Closes without reporting anything and puts back the two button codes captured at open,
        // undoing menu switches. Only those two codes are restored.
        close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.close();
                buttonBean.setButtonOne(defaultCodeOne);
                buttonBean.setButtonTwo(defaultCodeTwo);
                isShown = false;
            }
        });
        // Reports the value with the same offset the label uses for the mode, then closes the
        // popup even when no listener is set.
        apply_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (applyListener != null) {
                    Log.d("pro123", " 应用的时候rock_view_seekbar.getProgress()=" + rock_view_seekbar.getProgress());
                    if (buttonBean.isSingleButton() && buttonBean.isView()) {
                        applyListener.apply(rock_view_seekbar.getProgress() + 1, buttonBean);
                    } else {
                        applyListener.apply(rock_view_seekbar.getProgress() + 300, buttonBean);
                    }
                }
                mPopupWindow.close();
                isShown = false;
            }
        });
        // Works from the displayed value: progress plus 1 for a single-button view (minimum 1) and
        // plus 300 otherwise (minimum 300). At the minimum it returns; otherwise it steps down by
        // one through setChangePro, which also records the value.
        img_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("pro123", " rock_view_seekbar.getProgress()=" + rock_view_seekbar.getProgress());
                //单键合成视角最小值是1
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    int iii = (rock_view_seekbar.getProgress()) + 1;
                    if (iii <= 1) {
                        return;
                    }

                    iii = iii - 1;
                    setChangePro(iii);
                } else {//其他的视角都是从300开始
                    int iii = (rock_view_seekbar.getProgress()) + 300;
                    if (iii <= 300) {
                        return;
                    }
                    iii = iii - 1;
                    setChangePro(iii);
                }

            }
        });
        img_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonBean.isSingleButton() && buttonBean.isView()) {//单按键合成视角最大值是40
                    int iii = (rock_view_seekbar.getProgress()) + 1;
                    // For example, with maxPro 39 the limit is a display of 40, that is, progress
                    // 39.
                    if (iii >= maxPro + 1) {
                        return;
                    }
                    iii = iii + 1;
                    setChangePro(iii);
                } else {//其他的最大值是maxPro + 300
                    int iii = (rock_view_seekbar.getProgress()) + 300;
                    // With maxPro 800 this stops at 1100; with maxPro 500 it stops at 800.
                    if (iii >= maxPro + 300) {
                        return;
                    }
                    iii = iii + 1;
                    setChangePro(iii);
                }
            }
        });
        // Classifies the mode the window opened in, before the first setProgress call reads it.
        if (buttonBean.isRocker() && buttonBean.isSingleButton()) {
            defaultisRockOrView = 0;
        } else if (buttonBean.isView() && buttonBean.isSingleButton()) {
            defaultisRockOrView = 1;
        } else if (buttonBean.isRocker() && !buttonBean.isSingleButton()) {
            defaultisRockOrView = 2;
        } else if (buttonBean.isView() && !buttonBean.isSingleButton()) {
            defaultisRockOrView = 3;
        }
        setAttribute(buttonBean);
        // Flag 0 marks the initial fill: values come from the bean's sensitivity or radius unless
        // the opposite-mode default applies.
        setProgress(buttonBean, 0);

        // Loads the rocker and view animations for the single or double layout, set to loop 65535
        // times. Any failure while loading is caught and leaves the image views without a
        // drawable.
        if (buttonBean.isSingleButton()) {
            try {
                GifDrawable gifFromResource = new GifDrawable(mContext.getResources(), R.drawable.model_rock);
                gifFromResource.setLoopCount(65535);
                gif_img.setImageDrawable(gifFromResource);
                GifDrawable gifFromResource2 = new GifDrawable(mContext.getResources(), R.drawable.model_view);
                gifFromResource2.setLoopCount(65535);
                gif_img1.setImageDrawable(gifFromResource2);
            } catch (Exception e) {

            }

        } else {
            try {
                GifDrawable gifFromResource = new GifDrawable(mContext.getResources(), R.drawable.model_double_rock);
                gifFromResource.setLoopCount(65535);
                gif_img.setImageDrawable(gifFromResource);
                GifDrawable gifFromResource2 = new GifDrawable(mContext.getResources(), R.drawable.model_double_view);
                gifFromResource2.setLoopCount(65535);
                gif_img1.setImageDrawable(gifFromResource2);
            } catch (Exception e) {

            }

        }
        // Opens on the panel that matches the bean's mode; if the bean is neither mode, the panel
        // text is left as the layout set it.
        if (buttonBean.isView()) {
            updateFunctionText(1);
        } else if (buttonBean.isRocker()) {
            updateFunctionText(0);
        }
        // Captured after the initial fill. Menu clicks and the close button, which read these
        // fields, can only run after this point.
        defaultCodeOne = buttonBean.getButtonOne();
        defaultCodeTwo = buttonBean.getButtonTwo();
        Log.d("pro123", buttonBean.getButtonOne() + " 半径=" + buttonBean.getRadius() + "   defaultCodeOne=" + defaultCodeOne + "   defaultCodeTwo=" + defaultCodeTwo);
    }

    public void changeButton() {
        int buttonone = buttonBean.getButtonOne();
        int buttontwo = buttonBean.getButtonTwo();
        if (buttonBean.isSingleButton() && (ButtonUtil.is3DButton(buttonone) || ButtonUtil.is3DButton(buttontwo))
                && buttonone != 0) {
        }
    }

    /**
     * Marks the menu entry as selected and shows one animation, hiding the other with INVISIBLE so
     * the layout keeps its space. The name and help text are set only when the position matches
     * the bean's mode; for example, position 0 with a view bean leaves them unchanged. Afterwards,
     * both captions are padded with spaces.
     */
    public void updateFunctionText(int position) {
        if (position == 0) {
            adapter.setmPosition(0);
            adapter.notifyDataSetChanged();
            gif_img.setVisibility(View.VISIBLE);
            gif_img1.setVisibility(View.INVISIBLE);

            if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
                name_text.setText(mContext.getResources().getString(R.string.range));
                function_content_Text.setText(mContext.getResources().getString(R.string.rock_function_help));
            } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
                name_text.setText(mContext.getResources().getString(R.string.range));
                function_content_Text.setText(mContext.getResources().getString(R.string.built_up_rocker_help));
            }
        } else if (position == 1) {
            adapter.setmPosition(1);
            adapter.notifyDataSetChanged();
            gif_img.setVisibility(View.INVISIBLE);
            gif_img1.setVisibility(View.VISIBLE);
            if (buttonBean.isSingleButton() && buttonBean.isView()) {
                name_text.setText(mContext.getResources().getString(R.string.sensitivity));
                function_content_Text.setText(mContext.getResources().getString(R.string.view_function_help));
            } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
                name_text.setText(mContext.getResources().getString(R.string.range));
                function_content_Text.setText(mContext.getResources().getString(R.string.built_up_view_help));
            }
        }

        // Pads the rocker and effect captions with spaces for the JPN, KOR and ENG language codes.
        // Pads use longer runs than phones, and other languages keep the captions from the layout.
        if (ParmsUtil.isPad(mContext)) {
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
        } else {
            if (ParmsUtil.getPhoneLanguage(mContext).equals("JPN")) {
                rock_text.setText("        " + mContext.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "        ");
            } else if (ParmsUtil.getPhoneLanguage(mContext).equals("KOR")) {
                rock_text.setText("        " + mContext.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "      ");
            } else if (ParmsUtil.getPhoneLanguage(mContext).equals("ENG")) {
                rock_text.setText("      " + mContext.getResources().getString(R.string.rocker_operation));
                rock_effect_text.setText(mContext.getResources().getString(R.string.trigger_effect) + "        ");
            }

        }

    }

    /**
     * Shows one large icon for the effective button of a single-button bean, or two small icons on
     * the btn_bg background for a two-button bean.
     */
    public void setAttribute(ButtonBean info) {
        if (info.isSingleButton()) {//如果是组按键
            set(ButtonUtil.getButtonBigRes(info.getEffectiveButton()));
        } else {//表示不是组合按键
            set(ButtonUtil.getButtonSmallRes(info.getButtonOne()), ButtonUtil.getButtonSmallRes(info.getButtonTwo()));

        }
    }

    /**
     * Takes a displayed value and converts it back to progress: minus 1 for a single-button view,
     * minus 300 otherwise. It then stores the value for the current mode; for example, a rocker
     * value of 640 gives progress 340 and currentRockPro 640.
     */
    public void setChangePro(int iii) {
        if (buttonBean.isSingleButton() && buttonBean.isView()) {//视角范围1-40
            progress_num.setText(iii + "");
            rock_view_seekbar.setProgress(iii - 1);
            currentViewPro = iii;
        } else {
            progress_num.setText(iii + "");
            rock_view_seekbar.setProgress(iii - 300);
            // A single-button view never reaches here, so the view case covers only the
            // double-button view.
            if (buttonBean.isRocker()) {
                currentRockPro = iii;
            } else if (buttonBean.isView()) {
                currentViewPro = iii;
            }

        }
    }

    /**
     * Sets the same maximum as setProgress, then fills the bar and the label from the stored
     * value. It falls back to 32 for a single-button view and 500 otherwise; the label gets a
     * trailing space.
     */
    public void setRockOrView() {
        if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
            maxPro = 800;
        } else if ((!buttonBean.isSingleButton() && buttonBean.isRocker()) || (!buttonBean.isSingleButton() && buttonBean.isView())) {
            maxPro = 500;
        } else if (buttonBean.isSingleButton() && buttonBean.isView()) {
            maxPro = 39;
        }
        rock_view_seekbar.setMax(maxPro);
        if (buttonBean.isSingleButton() && buttonBean.isView()) {
            if (currentViewPro != 0) {
                rock_view_seekbar.setProgress(currentViewPro);
                progress_num.setText(currentViewPro + " ");
            } else {
                rock_view_seekbar.setProgress(32);
                progress_num.setText("32 ");
            }
        } else {
            if (currentRockPro == 0) {
                rock_view_seekbar.setProgress(500);
                progress_num.setText("500 ");
            } else {
                rock_view_seekbar.setProgress(currentRockPro);
                progress_num.setText(currentRockPro + " ");
                Log.d("pro123", "currentRockPro==" + currentRockPro);
            }
        }
    }

    public void setIncreasePro() {
    }

    /**
     * Fills the seek bar and label for the bean's current mode. Display ranges are 1 to 40 for a
     * single-button view (progress 0 to 39), 300 to 1100 for a single rocker (progress 0 to 800),
     * and 300 to 800 for either double mode (progress 0 to 500). Rocker values come from twice the
     * radius. It then replaces the seek bar listener.
     */
    public void setProgress(final ButtonBean buttonBean, int flag) {
        int radius = buttonBean.getRadius();
        // A radius of 0 is treated as 250, so the bar shows 500 (progress 200).
        if (radius == 0) {//防止caoot获取到的值
            radius = 250;
        }
        if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
            maxPro = 800;
        } else if ((!buttonBean.isSingleButton() && buttonBean.isRocker()) || (!buttonBean.isSingleButton() && buttonBean.isView())) {
            maxPro = 500;
        } else if (buttonBean.isSingleButton() && buttonBean.isView()) {
            maxPro = 39;
        }
        rock_view_seekbar.setMax(maxPro);
        if (buttonBean.isSingleButton() && buttonBean.isView()) {
            rock_view_seekbar.setMax(39);
            //如果flag为0表示默认，如果为1表示单组合中按键合成视角切换的时候
            if ((flag != 0 && currentViewPro != 0) || defaultisRockOrView == 0) {
                if (defaultisRockOrView == 0 && currentViewPro == 0) {
                    progress_num.setText("32");
                    rock_view_seekbar.setProgress(32 - 1);
                } else {
                    progress_num.setText(currentViewPro + "");
                    rock_view_seekbar.setProgress(currentViewPro - 1);
                }
            } else {
                progress_num.setText(buttonBean.getSensitivity() + "");
                rock_view_seekbar.setProgress(buttonBean.getSensitivity() - 1);
            }
            // Reads back the label just written and caps it at 40; for example, a sensitivity of
            // 55 becomes 40 at progress 39.
            if (Integer.parseInt(progress_num.getText() + "") > 40) {
                progress_num.setText("40");
                rock_view_seekbar.setProgress(40 - 1);
            }
            Log.d("pro1234", "视角11111111111111111111直径" + buttonBean.getSensitivity() + "   currentViewPro=" + currentViewPro);
        } else if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
            // Reuses currentRockPro on a menu switch, or shows 500 (progress 200) when the window
            // opened as a single-button view and no value exists yet.
            if ((flag != 0 && currentRockPro != 0) || defaultisRockOrView == 1) {
                Log.d("pro1234", "11111111111111111111maxPro" + maxPro + "   currentRockPro=" + currentRockPro);
                if (defaultisRockOrView == 1 && currentRockPro == 0) {
                    progress_num.setText(500 + "");
                    rock_view_seekbar.setProgress(500 - 300);
                } else {
                    progress_num.setText("" + currentRockPro);
                    rock_view_seekbar.setProgress(currentRockPro - 300);
                }

            } else {
                // A diameter under 300 is raised to the floor: radius 100 gives 200, so the bar
                // shows 300 at progress 0.
                if (radius * 2 < 300) {
                    progress_num.setText("300");
                    rock_view_seekbar.setProgress(0);
                } else {
                    progress_num.setText(radius * 2 + "");
                    rock_view_seekbar.setProgress(radius * 2 - 300);
                }
            }
            // Caps at 1100; for example, radius 600 gives 1200, which becomes 1100 at progress
            // 800.
            if (Integer.parseInt(progress_num.getText() + "") > 1100) {
                progress_num.setText("1100");
                rock_view_seekbar.setProgress(1100 - 300);
            }
        } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
            // Reuses currentRockPro on a switch, or shows 500 when the window opened as a
            // double-button view and no value exists yet.
            if ((flag != 0 && currentRockPro != 0) || defaultisRockOrView == 3) {
                if (defaultisRockOrView == 3 && currentRockPro == 0) {
                    progress_num.setText(500 + "");
                    rock_view_seekbar.setProgress(500 - 300);
                } else {
                    progress_num.setText(currentRockPro + "");
                    rock_view_seekbar.setProgress(currentRockPro - 300);
                }

            } else {
                progress_num.setText(radius * 2 + "");
                rock_view_seekbar.setProgress(radius * 2 - 300);
            }
            // Caps at 800; for example, radius 450 gives 900, which becomes 800 at progress 500.
            if (Integer.parseInt(progress_num.getText() + "") > 800) {
                progress_num.setText("800");
                rock_view_seekbar.setProgress(800 - 300);
            }

        } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
            // Reuses currentViewPro on a switch, or shows 500 when the window opened as a
            // double-button rocker and no value exists yet.
            if ((flag != 0 && currentViewPro != 0) || defaultisRockOrView == 2) {
                if (defaultisRockOrView == 2 && currentViewPro == 0) {
                    progress_num.setText(500 + "");
                    rock_view_seekbar.setProgress(500 - 300);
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
                rock_view_seekbar.setProgress(800 - 300);
            }
        }


        // Registered after the bar is filled, so on the first call the initial fill does not pass
        // through it. Each call replaces the previous listener, and the listener picks the offset
        // by the bean's mode at event time.
        rock_view_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike, so the label
                // follows the bar either way.
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText((progress + 1) + "");
                } else {
                    progress_num.setText((progress + 300) + "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is recorded only when a drag ends, into the field for the current
                // mode; the plus and minus buttons record theirs through setChangePro instead.
                if (buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText((seekBar.getProgress() + 1) + "");
                    currentViewPro = (seekBar.getProgress() + 1);
                    Log.d("pro1234", "视角的currentViewPro=" + currentViewPro);
                } else if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
                    progress_num.setText((seekBar.getProgress() + 300) + "");
                    currentRockPro = (seekBar.getProgress() + 300);
                    Log.d("pro123", "currentRockPro=========================" + currentRockPro);
                    Log.d("pro1234", "currentRockPro=" + currentRockPro);
                } else if (!buttonBean.isSingleButton() && buttonBean.isRocker()) {
                    progress_num.setText((seekBar.getProgress() + 300) + "");
                    currentRockPro = (seekBar.getProgress() + 300);
                } else if (!buttonBean.isSingleButton() && buttonBean.isView()) {
                    progress_num.setText((seekBar.getProgress() + 300) + "");
                    currentViewPro = (seekBar.getProgress() + 300);
                }

            }
        });

    }

    /**
     * Shows the large single icon and hides the two-icon layout.
     */
    private void set(int resId) {
        img_big.setImageResource(resId);
        img_big.setVisibility(View.VISIBLE);
        layout_double_button.setVisibility(View.GONE);
    }

    /**
     * Hides the large icon and shows the two-icon layout with its background.
     */
    private void set(int resId1, int resId2) {
        img_big.setVisibility(View.GONE);
        layout_double_button.setVisibility(View.VISIBLE);
        layout_double_button.setBackgroundResource(R.mipmap.btn_bg);
        img_small_one.setImageResource(resId1);
        img_small_two.setImageResource(resId2);

    }

    /**
     * Closes the popup without restoring the button codes, unlike the close button.
     */
    public void dissPopWindow() {
        mPopupWindow.close();
        isShown = false;
    }

    /**
     * Appends two entries, with labels and normal and selected icons chosen by the flag. It
     * appends rather than replaces, so each call adds two more entries to the list.
     */
    public void initMenus(boolean singleOrTwo) {
        if (singleOrTwo) {
            MenuBean menuBean1 = new MenuBean(mContext.getResources().getString(R.string.rock_model), R.mipmap.img_rock_noclick, R.mipmap.img_rock_click);
            MenuBean menuBean2 = new MenuBean(mContext.getResources().getString(R.string.view_model), R.mipmap.img_view_noclick, R.mipmap.img_view_click);
            menuBeanList.add(menuBean1);
            menuBeanList.add(menuBean2);
        } else {
            MenuBean menuBean1 = new MenuBean(mContext.getResources().getString(R.string.built_up_rocker), R.mipmap.img_double_rock_noclick, R.mipmap.img_double_rock_click);
            MenuBean menuBean2 = new MenuBean(mContext.getResources().getString(R.string.built_up_view), R.mipmap.img_double_view_noclick, R.mipmap.img_double_view_click);
            menuBeanList.add(menuBean1);
            menuBeanList.add(menuBean2);
        }
    }

    /**
     * Stored and read only when apply is tapped, so setting it after construction takes effect.
     */
    public void setApplyListener(ApplyListener applyListener) {
        this.applyListener = applyListener;
    }
}
