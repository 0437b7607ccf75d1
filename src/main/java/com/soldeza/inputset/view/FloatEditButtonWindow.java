/*
 * Full-screen overlay in which the user drags numbered 60dp buttons to new places and then returns
 * their stored coordinates. setSlideXY supplies the source bean, menu selection, existing button
 * views and macro list; initSlideButtons turns these into ButtonBean entries, and loadButton maps
 * each bean's stored coordinates to layout margins. ButtonTouchListener moves a view while it is
 * dragged. Clicking the back image converts every child's pixel position back to stored
 * coordinates through saveLocation and passes them to BackListener. Screen size and the layout's
 * on-screen offset are measured after layout by posted runnables, so placement relies on
 * getWidthAndHeight having run.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;

import java.util.ArrayList;

public class FloatEditButtonWindow extends RelativeLayout implements View.OnClickListener {
    private int buttonX, buttonY;
    /**
     * Drag delta and new position written by ButtonTouchListener; every button's listener shares
     * these, so they only hold the latest move.
     */
    int dx, dy;
    int left, top;
    ArrayList<ButtonBean> buttonBeanArrayList = new ArrayList<>();
    private ArrayList<MacroBean> macroBeanArrayList = new ArrayList<>();
    @BindView(R.id.txt_back)
    ImageView txt_back;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    /**
     * Size used for all coordinate conversions: first the measured layout, then replaced by
     * changeJiaoHuanWidthAndHeight, and also overwritten by setSlideXY.
     */
    private int screenWidth;
    private int screenHeight;
    View v;
    private ButtonBean buttonBean;
    private int selectMenuPo;
    /**
     * setSlideXY stores the caller's list itself here, so clearing and refilling it in onClick
     * changes that caller's list as well.
     */
    ArrayList<ButtonView> buttonViewArrayList = new ArrayList<>();
    /**
     * On-screen offset of layout_device, filled in getWidthAndHeight and subtracted in loadButton
     * to turn screen positions into layout margins; it stays {0, 0} until that posted runnable
     * runs.
     */
    private int[] location = new int[2];
    private int direction;
    private int macroBeanArrayListSize;
    /**
     * Badge images chosen by button index; loadButton indexes this array directly, so an index
     * must stay below 16.
     */
    private int[] imgs = {R.mipmap.macro_1_img, R.mipmap.macro_2_img, R.mipmap.macro_3_img,
            R.mipmap.macro_4_img, R.mipmap.macro_5_img, R.mipmap.macro_6_img, R.mipmap.macro_7_img,
            R.mipmap.macro_8_img, R.mipmap.macro_9_img, R.mipmap.macro_10_img, R.mipmap.macro_11_img,
            R.mipmap.macro_12_img, R.mipmap.macro_13_img, R.mipmap.macro_14_img, R.mipmap.macro_15_img,
            R.mipmap.macro_16_img
    };

    public FloatEditButtonWindow(Context context) {
        super(context);
        init(context);
    }

    public FloatEditButtonWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatEditButtonWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the measured size with the stored "width" and "height" preferences and uses w and h
     * only to pick orientation: the larger stored side becomes screenWidth when the layout is
     * wider than tall. Example: stored 1080 and 2340 with w=2340, h=1080 give screenWidth 2340 and
     * screenHeight 1080; missing preferences give 0 for both.
     */
    private void changeJiaoHuanWidthAndHeight(int w, int h) {
        int jiaohuan_width = Prefs.getInstance().getInt("width", 0);
        int jiaohuan_height = Prefs.getInstance().getInt("height", 0);
        if (w > h) {
            screenWidth = jiaohuan_width > jiaohuan_height ? jiaohuan_width : jiaohuan_height;
            screenHeight = jiaohuan_width > jiaohuan_height ? jiaohuan_height : jiaohuan_width;
        } else {
            screenWidth = jiaohuan_width > jiaohuan_height ? jiaohuan_height : jiaohuan_width;
            screenHeight = jiaohuan_width > jiaohuan_height ? jiaohuan_width : jiaohuan_height;
        }
    }

    public void init(Context c) {
        direction = DeviceDirection.getInstance().getDirection();//0表示横屏 1表示竖屏
        this.c = c;
        // Both orientation branches inflate the same layout; Butter Knife then binds txt_back and
        // layout_device.
        if (DeviceDirection.getInstance().getPhoneDirection() == 0) {//横屏
            v = LayoutInflater.from(c).inflate(R.layout.edit_button_window, this);
        } else {
            v = LayoutInflater.from(c).inflate(R.layout.edit_button_window, this);
        }
        ButterKnife.bind(this, v);
        // Posted because layout_device has zero size until its first layout pass.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
                changeJiaoHuanWidthAndHeight(screenWidth, screenHeight);
            }
        });
        // Looks the back image up again after binding and registers this view as its click
        // handler.
        txt_back = (ImageView) v.findViewById(R.id.txt_back);
        txt_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                FloatNo3DHelper.getInstance().isInit();
                // Removes this overlay before the new positions are reported.
                FloatEditButtonHelper.getInstance().dismiss(c);
                FloatNo3DHelper.getInstance().getFloat3DscreenWindow().setAllViewVISIBLE();
                // Rebuilds the list from the layout's children in order, so indexes 0 and 1 are
                // the first two buttons added; every child must be a ButtonView or the cast fails.
                buttonViewArrayList.clear();
                for (int i = 0; i < layout_device.getChildCount(); i++) {
                    buttonViewArrayList.add((ButtonView) layout_device.getChildAt(i));
                }

                // Offsets of zero make saveLocation work from each view's own left and top. The
                // call writes the new stored coordinates into each view's ButtonBean before they
                // are reported.
                int min = 0;
                for (int i = 0; i < buttonViewArrayList.size(); i++) {
                    saveLocation(c, screenWidth, screenHeight, min, min, buttonViewArrayList.get(i));
                }
                // Sends the centres of the first two buttons: getX/getY plus 30dp, half of the
                // 60dp button. With one child, its centre is sent for both; with none, nothing is sent.
                int second = buttonViewArrayList.size() > 1 ? 1 : 0;
                if (backListener != null && !buttonViewArrayList.isEmpty())
                    backListener.back((int) buttonViewArrayList.get(0).getX() + ScreenUtil.dip2px(c, 30), (int) buttonViewArrayList.get(0).getY() + ScreenUtil.dip2px(c, 30),
                            (int) buttonViewArrayList.get(second).getX() + ScreenUtil.dip2px(c, 30), (int) buttonViewArrayList.get(second).getY() + ScreenUtil.dip2px(c, 30),
                            buttonViewArrayList.get(0).getAttribute(), buttonViewArrayList, selectMenuPo);

                break;
        }
    }

    /**
     * 初始化滑动手游的按键
     */
    public void initSlideButtons() {
        // Requires setSlideXY first, since it reads buttonBean and the menu selection. With menu 3
        // two beans are built, the first button then the second, so loadButton receives indexes 0
        // and 1. An empty view list means the default positions are used; otherwise the positions
        // already edited on the views are used. Other menus build one bean per macro, copying that
        // macro's button coordinates.
        buttonBeanArrayList.clear();
        if (selectMenuPo == 3) {//滑动屏幕的两个按键
            if (buttonBean.isHasSlideScreen()) {
                ButtonBean bb = new ButtonBean();
                bb.setButtonOne(buttonBean.getButtonOne());
                bb.setButtonTwo(buttonBean.getButtonTwo());
                if (buttonViewArrayList.size() == 0) {//说明用户没有修改按键坐标 点击的是默认按键位置
                    bb.setX(buttonBean.getButtonTwoX());
                    bb.setY(buttonBean.getButtonTwoY());
                    addDefaultButtonBean0();
                } else {
                    bb.setX(buttonViewArrayList.get(1).getAttribute().getX());
                    bb.setY(buttonViewArrayList.get(1).getAttribute().getY());
                    addUserEditButton0();
                }
                buttonBeanArrayList.add(bb);
            } else {
                ButtonBean bb = new ButtonBean();
                bb.setButtonOne(buttonBean.getButtonOne());
                bb.setButtonTwo(buttonBean.getButtonTwo());
                if (buttonViewArrayList.size() == 0) {//说明用户没有修改按键坐标 点击的是默认按键位置
                    // Without slide-screen data the second button falls back to the fixed
                    // coordinates 600, 1100.
                    bb.setX(600);
                    bb.setY(1100);
                    addDefaultButtonBean0();
                } else {
                    bb.setX(buttonViewArrayList.get(1).getAttribute().getX());
                    bb.setY(buttonViewArrayList.get(1).getAttribute().getY());
                    addUserEditButton0();
                }
                buttonBeanArrayList.add(bb);
            }
        } else {//按键坐标从宏列表读取
            for (int i = 0; i < macroBeanArrayList.size(); i++) {
                ButtonBean bb = new ButtonBean();
                bb.setButtonOne(buttonBean.getButtonOne());
                bb.setButtonTwo(buttonBean.getButtonTwo());
                bb.setX(macroBeanArrayList.get(i).getButtonX());
                bb.setY(macroBeanArrayList.get(i).getButtonY());
                buttonBeanArrayList.add(bb);
            }
        }
        for (int i = 0; i < buttonBeanArrayList.size(); i++) {
            loadButton(buttonBeanArrayList.get(i), i);
        }
    }

    /**
     * Adds the first button at the coordinates held in the source bean.
     */
    private void addDefaultButtonBean0() {
        ButtonBean bb0 = new ButtonBean();
        bb0.setButtonOne(buttonBean.getButtonOne());
        bb0.setButtonTwo(buttonBean.getButtonTwo());
        bb0.setX(buttonBean.getX());
        bb0.setY(buttonBean.getY());
        buttonBeanArrayList.add(bb0);
    }

    /**
     * Adds the first button at the coordinates stored on the first edited view.
     */
    private void addUserEditButton0() {
        ButtonBean bb0 = new ButtonBean();
        bb0.setButtonOne(buttonBean.getButtonOne());
        bb0.setButtonTwo(buttonBean.getButtonTwo());
        bb0.setX(buttonViewArrayList.get(0).getAttribute().getX());
        bb0.setY(buttonViewArrayList.get(0).getAttribute().getY());
        buttonBeanArrayList.add(bb0);
    }

    /**
     * Receives the first two button centres in layout pixels, the first view's bean, all views and
     * the menu selection when the back image is clicked.
     */
    public interface BackListener {
        void back(int x0, int y0, int x1, int y1, ButtonBean buttonBean,
                  ArrayList<ButtonView> buttonViewArrayList, int selectMenuPo);
    }

    private BackListener backListener;

    /**
     * Lays macros on a grid of four per row with steps of 240 and 440 in stored coordinates; in
     * landscape the grid is turned, counting x down from 1200. Example: index 5 gives
     * x=1200-(1*240+240)=720 and y=1*440+440=880 in landscape, and x=480, y=880 in portrait.
     */
    public void setMacroPointXY(ButtonBean bb, int index) {
        if (DeviceDirection.getInstance().getDirection() == 0) {//横屏
            bb.setX(1200 - (index / 4 * 240 + 240));
            bb.setY(index % 4 * 440 + 440);
        } else {
            bb.setX(index % 4 * 240 + 240);
            bb.setY(index / 4 * 440 + 440);
        }
    }

    /**
     * Called by FloatEditButtonHelper right after the window is added. Posting defers the
     * measurement until layout_device has been laid out, and the runnable also stores the
     * on-screen offset that loadButton subtracts.
     */
    public void getWidthAndHeight() {
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
                changeJiaoHuanWidthAndHeight(screenWidth, screenHeight);
            }
        });
        setVisibility(VISIBLE);
        setSystemUiVisibility(5894);
    }


    /**
     * Stores the inputs that initSlideButtons and onClick read. The lists are kept by reference,
     * and the given screen size replaces any measured values until the next posted measurement
     * runs.
     */
    public void setSlideXY(int buttonX, int buttonY, ButtonBean buttonBean, int screenWidth, int screenHeight
            , ArrayList<ButtonView> buttonViewArrayList, int selectMenuPo,
                           ArrayList<MacroBean> macroBeanArrayList) {
        this.buttonX = buttonX;
        this.buttonY = buttonY;
        this.buttonBean = buttonBean;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.buttonViewArrayList = buttonViewArrayList;
        this.selectMenuPo = selectMenuPo;
        this.macroBeanArrayListSize = macroBeanArrayList.size();
        this.macroBeanArrayList = macroBeanArrayList;
    }


    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }


    private Context c;

    /**
     * Converts a view's pixel position to stored coordinates through ScreenUtil, using the button
     * centre: left or top plus 30dp, half of the 60dp button. In landscape the axes swap: x comes
     * from the centre's distance to the bottom edge over screenHeight, and y from its distance to
     * the left over screenWidth. Results are clamped to 0..1200 for x and 0..2200 for y.
     */
    public void saveLocation(Context c, int screenWidth, int screenHeight, int minXpoint, int minYpoint,
                             ButtonView buttonView) {
        if (DeviceDirection.getInstance().getDirection() == 0) {
            int xposition = ScreenUtil.getXposition(screenHeight - (buttonView.getTop() + minYpoint) - ScreenUtil.dip2px(c, 30), screenHeight);
            if (xposition >= 1200)
                xposition = 1200;
            else {
                if (xposition <= 0)
                    xposition = 0;
            }
            int yposition = ScreenUtil.getYposition(buttonView.getLeft() + minXpoint + ScreenUtil.dip2px(c, 30), screenWidth);
            if (yposition >= 2200)
                yposition = 2200;
            else {
                if (yposition <= 0)
                    yposition = 0;
            }
            buttonView.getAttribute().setX(xposition);
            buttonView.getAttribute().setY(yposition);
        } else {
            // Portrait maps the centre's left offset to x over screenWidth and its top offset to y
            // over screenHeight.
            int xposition = ScreenUtil.getXposition(buttonView.getLeft() + minXpoint + ScreenUtil.dip2px(c, 30), screenWidth);
            if (xposition >= 1200)
                xposition = 1200;
            else {
                if (xposition <= 0)
                    xposition = 0;
            }
            int yposition = ScreenUtil.getYposition(buttonView.getTop() + minYpoint + ScreenUtil.dip2px(c, 30), screenHeight);
            if (yposition >= 2200)
                yposition = 2200;
            else {
                if (yposition <= 0)
                    yposition = 0;
            }
            buttonView.getAttribute().setX(xposition);
            buttonView.getAttribute().setY(yposition);
        }


    }

    /**
     * 初始化显示按键
     */
    private void loadButton(final ButtonBean bb, int index) {
        // Beans that are not effective are skipped. Each button is pinned to the top-left of
        // layout_device and placed only by margins, so its position does not depend on earlier
        // children.
        if (bb.isEffective()) {
            final ButtonView v = new ButtonView(c);
            v.setAttribute(bb);
            v.setOnTouchListener(new ButtonTouchListener());
            final RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // Button side in pixels; subtracting suare / 2 moves from the mapped centre to the
            // top-left corner.
            int suare = ScreenUtil.dip2px(c, 60);
            int bottomHeight = 0;
            Log.d("wEEEEE", "DeviceDirection.getInstance().getDirection()=" + DeviceDirection.getInstance().getDirection());
            if (DeviceDirection.getInstance().getDirection() == 0) {
                Log.d("zzzzz", "screenWidth=" + screenWidth + "   screenHeight=" + screenHeight);
                int x, y;
                // Landscape swaps the axes as saveLocation does: the stored y sets the horizontal
                // position over screenWidth and the stored x the vertical one over screenHeight,
                // each minus the layout's screen offset.
                int dx_rl = ScreenUtil.getWidthPosition(bb.getY(), screenWidth);
                x = dx_rl - location[0];
                // When the centre would pass the right edge, the overshoot is taken from the side
                // instead. Example: screenWidth 1000, suare 180, x 950: 950+90 exceeds 1000 by 40,
                // so x=1000-(180-40)=860. Otherwise x becomes the mapped centre minus 90.
                if (x + suare / 2 > screenWidth) {
                    x = screenWidth - (suare - (x + suare / 2 - screenWidth));
                } else {
                    if (x - suare / 2 < 0)
                        x = ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0] - suare / 2;
                    else
                        x = ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0] - suare / 2;
                }
                int dy_rl = ScreenUtil.getHeightPosition(bb.getX(), screenHeight);
                // y starts as the centre plus half the side. If that is within screenHeight, y is
                // reset to the mapped centre minus half; otherwise the excess past the bottom is
                // taken from the side, as for x.
                y = dy_rl - location[1] + suare / 2;
                if (y <= screenHeight) {
                    if (y - suare / 2 < 0)
                        y = ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1] - suare / 2;
                    else
                        y = ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1] - suare / 2;
                } else {
                    y = ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1] + suare / 2;
                    y = screenHeight - (suare - (y - screenHeight));
                }

                rllp.setMargins(x, y, 0, bottomHeight);
            } else {
                // Portrait uses the stored x horizontally over screenWidth and the stored y
                // vertically over screenHeight, with the same edge handling.
                int dx = ScreenUtil.getHeightPosition(bb.getX(), screenWidth);
                int x, y;
                x = dx - location[0];
                if (x + suare / 2 > screenWidth) {
                    x = screenWidth - (suare - (x + suare / 2 - screenWidth));
                } else {
                    if (x - suare / 2 < 0)
                        x = ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0] - suare / 2;
                    else
                        x = ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0] - suare / 2;
                }
                int dy = ScreenUtil.getWidthPosition(bb.getY(), screenHeight);
                y = dy - location[1] + suare / 2;
                if (y <= screenHeight) {
                    if (y - suare / 2 < 0)
                        y = ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1] - suare / 2;
                    else
                        y = ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1] - suare / 2;
                } else {
                    y = ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1] + suare / 2;
                    y = screenHeight - (suare - (y - screenHeight));
                }
                rllp.setMargins(x, y, 0, bottomHeight);
            }
            // The image is picked by index; whether it fills the single-button image or the double
            // layout depends on the shared source bean, not on bb.
            if (buttonBean.isSingleButton()) {
                v.big_bg_img.setImageResource(imgs[index]);
            } else {
                v.double_rl.setBackgroundResource(imgs[index]);
            }
            v.setLayoutParams(rllp);
            layout_device.addView(v);
        }
    }

    /**
     * Drags a button by the raw pointer delta since the last event; the return value decides
     * whether the touch is consumed.
     */
    class ButtonTouchListener implements OnTouchListener {
        private boolean isMove;
        private int lastX, lastY;
        private int downX;
        private int downY;
        private int pressCodeOne, pressCodeTwo;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Log.d("nnnn", "手指按下");
                    // Down and move return true so the view keeps receiving the rest of the
                    // gesture.
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.d("nnnn", "拖动事件");
                    // Delta from the previous event, not from the down point, so each move adds
                    // only the change since the last one.
                    dx = (int) event.getRawX() - lastX;
                    dy = (int) event.getRawY() - lastY;
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    int min = 0;
                    // Clamps the top-left so at most 30dp, half the button, can leave each edge:
                    // left stays within -30dp..screenWidth-30dp, and top likewise within
                    // -30dp..screenHeight-30dp.
                    int wHeight = ScreenUtil.dip2px(c, 30);
                    if (left < min - wHeight) {
                        left = min - wHeight;
                    }
                    if (left > screenWidth - wHeight) {
                        left = screenWidth - wHeight;
                    }
                    if (top < min - wHeight) {
                        top = min - wHeight;
                    }
                    if (top > screenHeight - wHeight) {
                        top = screenHeight - wHeight;
                    }

                    // New fixed 60dp params carrying the clamped margins replace the wrap-content
                    // ones set by loadButton.
                    int width = 2 * ScreenUtil.dip2px(c, 30);
                    RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(width, width);
                    rll.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rll.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    rll.setMargins(left, top, 0, 0);
                    v.setLayoutParams(rll);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A release within 5 pixels of the down point on both axes returns false, so a
                    // tap is not consumed; any larger movement returns true.
                    if (Math.abs((int) (event.getRawX() - downX)) <= 5 && Math.abs((int) (event.getRawY() - downY)) <= 5) {
                        isMove = false;
                    } else {
                        isMove = true;
                    }
                    break;
            }
            return isMove;
        }
    }


}
