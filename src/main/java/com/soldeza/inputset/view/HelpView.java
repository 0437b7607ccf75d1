/*
 * Overlay view that draws saved buttons as help markers on a device-sized area. On creation it
 * inflates view_help, binds its views and, after layout, reads the screen size.
 * changeJiaoHuanWidthAndHeight replaces that size with the width and height stored in Prefs,
 * ordered to match the measured orientation. loadButtons asks ZXBTHelper for a button set and
 * starts a ten-second timeout. setButton cancels that timeout, rebuilds one ButtonView per valid
 * bean and places each one with loadButton. Button placement depends on screenWidth, screenHeight
 * and location being filled first, and on the DeviceDirection orientation.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HelpView extends RelativeLayout {
    ButtonView buttonView;
    private int screenWidth;
    private int screenHeight;
    private boolean isRead = false, isSave = false;
    private int size_300, size_500, size_800, size_1100;
    /**
     * Created empty in init.
     */
    private ArrayList<Integer> presses;
    public static final String KEY_BUTTONS = "buttons";
    private ButtonView editButton;
    @BindView(R.id.layout_window)
    RelativeLayout layout_window;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;

    private Timer timer, tiptextTimer;

    private TimerTask timerTask, tiptextTask;

    private Context context;

    /**
     * Screen offset of layout_device, filled in getWidthAndHeight and subtracted from every button
     * position so that margins are relative to that layout.
     */
    private int[] location = new int[2];

    private View window;

    /**
     * Receives the WHAT_ERROR message, value 1, posted by the error runnable; it is also the queue
     * for that runnable's delayed post.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The measured size only chooses the orientation; the stored values supply the numbers. With
     * stored 1080 and 1920 and a measured 2000x900, the wider-than-tall branch sets screenWidth
     * 1920 and screenHeight 1080. A measured 900x2000 gives 1080x1920. If nothing is stored, both
     * become 0.
     */
    private void changeJiaoHuanWidthAndHeight(int realWidth, int realHeight) {
        int width = Prefs.getInstance().getInt("width", 0);
        int height = Prefs.getInstance().getInt("height", 0);

        if (realWidth > realHeight) {
            //横屏 width:1920*height:1080
            screenWidth = width > height ? width : height;
            screenHeight = width > height ? height : width;
        } else {
            //竖屏 width:1080*height:1920
            screenWidth = width > height ? height : width;
            screenHeight = width > height ? width : height;
        }
    }
    /**
     * The measuring is posted so that it runs after layout, when the size and screen location of
     * layout_device are known. The visibility and immersive flags apply at once.
     */
    public void getWidthAndHeight() {
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
                changeJiaoHuanWidthAndHeight(screenWidth, screenHeight);
                center();
            }
        });
        setVisibility(VISIBLE);
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void reload() {
        layout_device.removeAllViews();
        updateTip(R.string.loading);
    }

    /**
     * Removing the pending error callback stops a late timeout from following a successful load.
     * The tip names the default set when mode is -1; otherwise it names the one-based slot, so
     * mode 0 shows storage 1.
     */
    public void setButton(ArrayList<ButtonBean> buttons) {

        isRead = false;
        handler.removeCallbacks(error);
        layout_device.removeAllViews();
        for (ButtonBean button : buttons) {
            loadButton(button);
        }
        String info;
        if (-1 == mode) {
            info = String.format(context.getString(R.string.load_success), context.getString(R.string.def));
        } else {

            info = String.format(context.getString(R.string.load_success), String.format(context.getString(R.string.storage), mode + 1));
        }
        updateTip(info);

        ZXBTHelper.getInstance().isShowFolat(false);
        //设置为最低优先级
        ToolBean.getInstance().lowestPriority_two_in_one_zhilianmodel();
    }

    private void fullScreen() {
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public boolean isSaving() {
        return isSave;
    }

    private int mode;

    /**
     * Marks a read as in progress, clears old markers and asks ZXBTHelper for the stored set, then
     * arms the timeout that setButton is expected to cancel.
     */
    private void loadButtons(int mode) {
        isRead = true;
        this.mode = mode;
        layout_device.removeAllViews();
        ZXBTHelper.getInstance().getButtonMode(mode);
        ZXBTHelper.getInstance().loadButton(192);
        startError();

    }

    public void startError() {
        // Runs error after 10000 ms unless removeCallbacks cancels it first.
        handler.postDelayed(error, 10000L);
    }

    /**
     * When the timeout fires, the read is marked as finished and a WHAT_ERROR message goes to the
     * handler.
     */
    private Runnable error = new Runnable() {
        @Override
        public void run() {

            isRead = false;
            Message message = handler.obtainMessage();
            message.what = WHAT_ERROR;
            handler.sendMessage(message);
        }
    };


    /**
     * Null beans and beans that are not effective are skipped. For the rest, the stored
     * coordinates are mapped onto the screen size to get the button's top-left margin. In
     * direction 0, bean Y maps to x across screenWidth and bean X maps to y across screenHeight.
     * The other direction maps bean X to x and bean Y to y.
     */
    private void loadButton(ButtonBean bb) {
        if (bb == null || !bb.isEffective()) {
            return;
        }
        ButtonView buttonView = new ButtonView(context);

        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, pinning the view to the parent's top-left so the margins
        // alone set its position.
        layoutParams.addRule(ALIGN_PARENT_LEFT, -1);
        layoutParams.addRule(ALIGN_PARENT_TOP, -1);
        // A 60dp square is assumed per marker; subtracting half of it centres the marker on the
        // mapped point.
        int padding = ScreenUtil.dip2px(context, 60.0F);
        int x, y;
        Log.d("wwww", "方向=" + DeviceDirection.getInstance().getDirection() + "   " + screenWidth);
        if (DeviceDirection.getInstance().getDirection() == 0) {
            // Example of the overflow case: screenWidth 1920, padding 180 (60dp at density 3),
            // mapped position 1900, offset 0. Then 1990 > 1920, the overflow is 70, and x = 1920 -
            // (180 - 70) = 1810, which equals 1900 - 90 from the other branches.
            if ((ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0]) + padding / 2 > screenWidth) {
                x = screenWidth - (padding - ((ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0]) + padding / 2 - screenWidth));
            } else {
                if ((ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0]) - padding / 2 < 0) {
                    x = (ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0]) - padding / 2;
                } else {
                    x = (ScreenUtil.getWidthPosition(bb.getY(), screenWidth) - location[0]) - padding / 2;
                }
            }
            if ((ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1]) + padding / 2 > screenHeight) {
                y = screenHeight - (padding - ((ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1]) + padding / 2 - screenHeight));
            } else {
                if ((ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1]) - padding / 2 < 0) {
                    y = (ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1]) - padding / 2;
                } else {
                    y = (ScreenUtil.getHeightPosition(bb.getX(), screenHeight) - location[1]) - padding / 2;
                }
            }
        } else {
            if ((ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0]) + padding / 2 > screenWidth) {
                x = screenWidth - (padding - ((ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0]) + padding / 2 - screenWidth));
            } else {
                if ((ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0]) - padding / 2 < 0) {
                    x = (ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0]) - padding / 2;
                } else {
                    x = (ScreenUtil.getHeightPosition(bb.getX(), screenWidth) - location[0]) - padding / 2;
                }
            }
            if ((ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1]) + padding / 2 > screenHeight) {
                y = screenHeight - (padding - ((ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1]) + padding / 2 - screenHeight));
            } else {
                if ((ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1]) - padding / 2 < 0) {
                    y = (ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1]) - padding / 2;
                } else {
                    y = (ScreenUtil.getWidthPosition(bb.getY(), screenHeight) - location[1]) - padding / 2;
                }
            }
        }
        layoutParams.setMargins(x, y, 0, 0);
        buttonView.setLayoutParams(layoutParams);
        buttonView.setAttribute(bb);
        buttonView.setHelpButtonView();
        layout_device.addView(buttonView);
    }


    private void updateTip(String str) {
    }

    private void updateTip(int id) {
    }

    private final int MODE_ONE = 0;
    private final int MODE_TWO = 1;
    private final int MODE_THREE = 2;
    private final int MODE_FOUR = 3;

    private final int WHAT_ERROR = 1;


    public HelpView(Context context) {
        super(context);
        init(context);
    }

    public HelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HelpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The layout is inflated into this view itself, so binding
     * uses it as the source.
     */
    public void init(Context context) {

        this.context = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.view_help, this);
        ButterKnife.bind(this, mView);

        presses = new ArrayList<>();
        // Posted because the width and height of layout_device are 0 until the first layout pass.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
                changeJiaoHuanWidthAndHeight(screenWidth, screenHeight);
            }
        });
        setEvent();
    }

    public void center() {
    }


    public void setEvent() {
    }
}
