package com.soldeza.inputset.activity;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.copmress.CompressHelper;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.H_3DscreenViewWindow;
import com.soldeza.inputset.view.No_3DScreenViewWindow;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector
        .OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    public static final String KEY_MODE = "mode";
    public static final String KEY_BUTTON = "button";
    public static final String KEY_3D = "3d";
    public static final String KEY_STATUS = "status";
    public static final String KEY_BUTTONS = "buttons";
    int defaultMode = 0;
    String phone_vh;

    long time;
    private Timer timer;
    private TimerTask timerTask;
    ButtonBean temp;
    H_3DscreenViewWindow h_3DscreenViewWindow;
    No_3DScreenViewWindow no_3DScreenViewWindow;

    String bgPath;

    @BindView(R.id.bg_rl)
    RelativeLayout bg_rl;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_background)
    ImageView img_background;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.layout_dialog)
    RelativeLayout layout_dialog;
    @BindView(R.id.layout_window)
    RelativeLayout layout_window;
    @BindView(R.id.txt_add)
    RelativeLayout txt_add;
    @BindView(R.id.txt_back)
    RelativeLayout txt_back;
    @BindView(R.id.txt_delete)
    RelativeLayout txt_delete;
    @BindView(R.id.txt_read)
    RelativeLayout txt_read;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.circle_800)
    View circle_800;

    /***************
     * 3D视角
     ***************************/
    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.view_dialog)
    LinearLayout view_dialog;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;

    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    @BindView(R.id.up_show_rl)
    RelativeLayout up_show_rl;
    private boolean isExit;
    private boolean isRead;
    private boolean isReconnection;
    private boolean isSave;
    private CompressHelper compressHelper;
    private int size_1100;
    private int size_800;
    private int size_500;
    private int size_300;
    private int screenHeight;
    private int screenWidth;

    private ButtonView spareButtonView;
    ButtonView buttonView;
    private ButtonView editButton;
    private int defaultButtonOne;
    private GestureDetector detector;
    int dx;
    int dy;
    int left;
    int top;
    int showType;
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;
    private ArrayList<Integer> presses;
    private View window;
    private boolean hasaddCheck = false;
    Runnable deleteColorRunable = new Runnable() {
        @Override
        public void run() {
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                    save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        }
    };
    private boolean haschanged = false;
    private int saveMode;
    private int loadMode;
    private int readAllButtonsCounts = 0;
    private int[] location = new int[2];
    private Handler handler = new Handler();
    /**
     * This may run off the UI thread, so all view work and the isRead reset are posted through
     * runOnUiThread.
     */
    private Runnable error = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isRead = false;
                    closeDialog();
                    fullScreen();
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources()
                            .getString(R.string.read_error));
                }
            });
        }
    };
    private Runnable save = new Runnable() {
        @Override
        public void run() {
            // Slots are shown 1-based. For example, saveMode 0 reads as storage 1.
            String s = getResources().getString(R.string.save_storage) + String.valueOf(saveMode + 1) + getResources()
                    .getString(R.string.success);
            updateTip(s);
            isSave = false;
            haschanged = false;
        }
    };
    private int view3D_w;
    private int view3D_h;
    private int view3D_left;
    private int view3D_top;
    /**
     * Toggles the 3D mode of the button being edited. Codes below 0x90 are refused while
     * hasFiveView() is true. The success text is picked from the code before the toggle, and a
     * code of exactly 0x90 takes the else branches.
     */
    private Runnable change = new Runnable() {
        @Override
        public void run() {
            if (editButton == null) {
                return;
            }
            if (!editButton.getAttribute().has3D()) return;
            int button_one = editButton.getAttribute().getButtonOne();
            int button_two = editButton.getAttribute().getButtonTwo();
            if (editButton.getAttribute().isSingleButton()) {
                if (ButtonUtil.is3DButton(button_one) || ButtonUtil.is3DButton(button_two)) {
                    // A single button may keep its code in either slot; the non-zero one is
                    // toggled.
                    button_one = button_one == 0 ? button_two : button_one;
                    if (button_one < 0x90 && hasFiveView()) {
                        updateTip(R.string.button_five_view_more);
                    } else {
                        editButton.updateButton(ButtonUtil.change3DMode(button_one));
                        haschanged = true;
                        if (button_one > 0x90) {
                            updateTip(R.string.change_single_3d_success);
                            isLongPress = true;
                            // The reference circles show only when half of view_3D's width exceeds
                            // their size, so they fit inside it.
                            if (view3D_w / 2 > size_500) {
                                circle_500.setVisibility(View.VISIBLE);
                            } else {
                                circle_500.setVisibility(View.GONE);
                            }
                            if (view3D_w / 2 > size_800) {
                                circle_800.setVisibility(View.VISIBLE);
                            } else {
                                circle_800.setVisibility(View.GONE);
                            }
                        } else {
                            updateTip(R.string.change_single_view_success);
                            isLongPress = true;

                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (ButtonUtil.is3DButton(button_one)) {
                if (button_one < 0x90 && hasFiveView()) {
                    updateTip(R.string.button_five_view_more);
                } else {
                    editButton.updateButton(ButtonUtil.change3DMode(button_one), button_two);
                    haschanged = true;
                    if (button_one > 0x90) {
                        updateTip(R.string.change_3d_success);
                    } else {
                        updateTip(R.string.change_view_success);
                    }
                }
            } else if (ButtonUtil.is3DButton(button_two)) {
                if (button_two < 0x90 && hasFiveView()) {
                    updateTip(R.string.button_five_view_more);
                } else {
                    editButton.updateButton(button_one, ButtonUtil.change3DMode(button_two));
                    haschanged = true;
                    if (button_two > 0x90) {
                        updateTip(R.string.change_3d_success);
                        isLongPress = true;
                    } else {
                        updateTip(R.string.change_view_success);
                        isLongPress = true;
                    }
                }
            }
        }
    };
    private boolean isLongPress = false;
    private boolean isJiaoLuo = true;
    private boolean isVivo = false;
    private boolean isMoveUp = false;
    private int currentModel = 0;
    private final int REQUEST_WRITE_AND_READ = 1;
    private final int REQUEST_CHOOSE_PHOTO = 2;
    private final int MODE_ONE = 0;
    private final int MODE_TWO = 1;
    private final int MODE_THREE = 2;
    private final int MODE_FOUR = 3;

    public SetActivity() {
    }

    /**
     * Returns the shorter screen side so sizes scale the same in portrait and landscape.
     */
    public int getHeight() {
        return screenHeight > screenWidth ? screenWidth : screenHeight;
    }

    private void edit(ButtonView buttonView) {
        Log.d("NNNN", "编辑" + buttonView);
        this.buttonView = buttonView;

        normal();
        light(buttonView);
        ButtonBean buttonBean = buttonView.getAttribute();
        if (buttonBean.is3D() || buttonBean.isRocker() || buttonBean.isView()) {
            int w = ScreenUtil.dip2px(this, 60);
            // The button is taken as 60dp square, so its center is 30dp from its left and top
            // edges.
            int θcenterX = buttonView.getLeft() + w / 2;
            int θcenterY = buttonView.getTop() + w / 2;
            int l_500 = buttonBean.getLeft();
            int t_500 = buttonBean.getTop();
            int r_500 = buttonBean.getRight();
            int b_500 = buttonBean.getBottom();

            // All-zero bounds mean none were stored. Each side then defaults to half of size_500,
            // so the equal-sides branch below yields a ring of about size_500 scaled to the
            // screen.
            if (l_500 == 0 && t_500 == 0 && r_500 == 0 && b_500 == 0) {
                l_500 = size_500 / 2;
                t_500 = size_500 / 2;
                r_500 = size_500 / 2;
                b_500 = size_500 / 2;
            }

            if (buttonBean.isView() && buttonBean.isSingleButton() || buttonBean.hasSensor()) {
                int sensitivity = buttonBean.getSensitivity();
                Log.d("fff", "读取sensitivity=" + sensitivity);
                // For a single view button or any button with a sensor, the four sides come from
                // the sensitivity instead of the stored bounds. For example, sensitivity 41 gives
                // (205 + 295) / 2 = 250 and sensitivity 0 gives 147.
                l_500 = t_500 = r_500 = b_500 = (sensitivity * 5 + 295) / 2;
            }

            ScreenUtil.dip2px(this, 60);
            if (DeviceDirection.getInstance().getDirection() == 0) {
                Log.d("ttttt", "点击显示的时候leftSide=" + ScreenUtil.device2Phone_Y(l_500, screenWidth) +
                        "  topSide=" + ScreenUtil.device2Phone_X(t_500, screenHeight) + "  rightSide=" + ScreenUtil.device2Phone_Y(r_500,
                        screenWidth) + "  bottomSide=" + ScreenUtil.device2Phone_X(b_500, screenHeight) + "centerX=" + θcenterX +
                        "  centerY=" + θcenterY);
            } else if (buttonBean.getLeft() == 0 && buttonBean.getLeft() == 0 && buttonBean.getLeft() == 0 && buttonBean.getLeft() ==
                    0) {
            } else {
                ScreenUtil.device2Phone_Y(l_500, screenHeight);
                ScreenUtil.device2Phone_X(t_500, screenWidth);
                ScreenUtil.device2Phone_Y(r_500, screenHeight);
                ScreenUtil.device2Phone_X(b_500, screenWidth);
            }
            //如果四周都相当
            int border = 0;
            if (l_500 == r_500 && l_500 == t_500 && l_500 == b_500 && l_500 != 250) {
                // The device sides are on a 1200 scale and map onto the shorter screen side. For
                // example, sides of 300 on a 1080 px short side give 600 * 1080 / 1200 = 540 px.
                // Equal sides of exactly 250 skip this branch and take the diameter from the
                // radius instead.
                border = (l_500 + r_500) * getHeight() / 1200;
                border = border < (t_500 + b_500) * getHeight() / 1200 ? (t_500 + b_500) * getHeight() / 1200 : border;
            } else {
                Log.d("tttttt", "  getX=" + buttonBean.getX() + "  getY==" + buttonBean.getY());
                int r_800 = buttonBean.getRadius();
                border = r_800 * 2 * getHeight() / 1200;
            }
            //最小值限制问题
            border = border < size_300 ? size_300 : border;
            border = border > size_1100 ? size_1100 : border;
            //最大值限制问题
            if (!buttonBean.isSingleButton()) {
                if (buttonBean.isRocker() || buttonBean.isView()) {
                    border = border > size_800 ? size_800 : border;
                }
            }
            if ((buttonBean.isSingleButton() && buttonBean.isView()) || buttonBean.hasSensor()) {
                border = border > size_500 ? size_500 : border;
            }
            //设置默认值
            if ((buttonBean.getLeft() == 250 && buttonBean.getRight() == 250
                    && buttonBean.getBottom() == 250 && buttonBean.getTop() == 250 && buttonBean
                    .getRadius() == 250
            ) || buttonBean.getRadius() == 0) {
                border = size_500;
            }


            int half = border / 2;
            int left = θcenterX - half;
            int margin = 0;
            if (left < 0) {
                margin = half - θcenterX;
            }
            int right = 0;
            if (θcenterX + half > screenWidth) {
                right = (screenWidth - (half + θcenterX));
            }
            int top = θcenterY - half;
            if (top < 0) {
                int margin_top = half - θcenterY;
                margin = margin < margin_top ? margin_top : margin;
            }
            int bottom = 0;
            if (θcenterY + half > screenHeight) {
                bottom = (screenHeight - (half + θcenterY));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(border, border);
            // -1 is RelativeLayout.TRUE. Positions are given only by the left and top margins from
            // the parent's top-left corner.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.setMargins(left, top, right, bottom);
            view_3D.setLayoutParams(layoutParams);
            view_3D.setVisibility(View.VISIBLE);
            // scale icon sits on the circle at 45 degrees, upper right of the center
            int iconLeft = (int) (left + half + half * Math.sqrt(2) / 2);
            int iconTop = (int) (top + half - half * Math.sqrt(2) / 2);
            iconLeft = iconLeft - ScreenUtil.dip2px(this, 35) / 2;
            iconTop = iconTop - ScreenUtil.dip2px(this, 35) / 2;
            layoutParams = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.setMargins(iconLeft, iconTop, right, bottom);
            icon_scale.setLayoutParams(layoutParams);
            icon_scale.setVisibility(View.VISIBLE);
            //rocker保留摇杆的范围
            if (buttonBean.isSingleButton() && buttonBean.isRocker()) {
                layoutParams = new RelativeLayout.LayoutParams(size_800, size_800);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                // This keeps circle_800 concentric with view_3D. Left + half is the ring center,
                // and half of size_800 is subtracted to get its corner.
                int x = (left + half - size_800 / 2);
                int y = (top + half - size_800 / 2);
                layoutParams.setMargins(x, y, right, bottom);
                circle_800.setLayoutParams(layoutParams);
                // The inner circle shows only when the ring is larger, so it never covers or
                // exceeds the outer edge.
                if (border > size_800) {
                    circle_800.setVisibility(View.VISIBLE);
                } else {
                    circle_800.setVisibility(View.GONE);
                }
            }
            // Combined buttons, and single rockers, get the size_500 reference circle centered on
            // the ring.
            if (!buttonBean.isSingleButton() || (buttonBean.isSingleButton() && buttonBean.isRocker())) {
                int x = (left + half - size_500 / 2);
                int y = (top + half - size_500 / 2);
                layoutParams = new RelativeLayout.LayoutParams(size_500, size_500);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                layoutParams.setMargins(x, y, right, bottom);
                circle_500.setLayoutParams(layoutParams);
                if (border > size_500) {
                    circle_500.setVisibility(View.VISIBLE);
                } else {
                    circle_500.setVisibility(View.GONE);
                    if (border - margin * 2 <= size_300) {
                        Log.d("ffffd", "进入边缘了");
                    }
                }
            }
        }
        // This is set even when the pressed button has no ring, so any edit marks the layout as
        // changed.
        haschanged = true;

    }

    private void normal() {
        // Clearing editButton first means the change runnable does nothing until light() picks a
        // new button.
        editButton = null;
        // Walks backwards because removeViewAt shifts the later children down; a forward loop
        // would skip the child after each removal. Every child must be a ButtonView or the cast
        // throws.
        for (int i = layout_device.getChildCount() - 1; i >= 0; i--) {
            ButtonView buttonView = (ButtonView) layout_device.getChildAt(i);
            if (!buttonView.getAttribute().isEffective()) {
                layout_device.removeViewAt(i);
            }
            // A view that was just removed still gets normal(), so its highlight is cleared too.
            buttonView.normal();
        }
        view_3D.setVisibility(View.GONE);
        icon_scale.setVisibility(View.GONE);
        circle_800.setVisibility(View.GONE);
        circle_500.setVisibility(View.GONE);
    }

    private void light(ButtonView buttonView) {

        editButton = buttonView;
        buttonView.light();
    }

    private void updateTip(String string) {
        txt_tip.setVisibility(View.VISIBLE);
        txt_tip.setText(string);
        startTipTextTimer();
    }

    private void updateTip(int res) {
        // While a long-press tip is up, only the four mode-change results may replace it. Any
        // other tip is dropped until the hide timer clears isLongPress.
        if (isLongPress) {
            if (res == R.string.change_single_view_success || res == R.string.change_single_3d_success || res == R
                    .string.change_view_success || res == R.string.change_3d_success) {
            } else {
                return;
            }
        }
        txt_tip.setVisibility(View.VISIBLE);
        txt_tip.setText(res);
        // The saving tip stays up until another tip replaces it; the save runnable's updateTip
        // call then starts the hide timer.
        if (res != R.string.saving) {
            startTipTextTimer();
        }
    }

    private Timer tiptextTimer;
    private TimerTask tiptextTask;

    /**
     * Cancels any pending hide first so that only the latest tip's 2500 ms countdown can hide the
     * text and reset isLongPress.
     */
    private void startTipTextTimer() {
        if (tiptextTimer != null) {
            tiptextTimer.cancel();
            tiptextTimer = null;
        }
        if (tiptextTask != null) {
            tiptextTask.cancel();
            tiptextTask = null;
        }
        if (tiptextTimer == null) {
            tiptextTimer = new Timer();
        }
        if (tiptextTask == null) {
            tiptextTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so view changes are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            txt_tip.setVisibility(View.INVISIBLE);
                            isLongPress = false;
                        }
                    });
                }
            };
        }
        tiptextTimer.schedule(tiptextTask, 2500);
    }

    private void cancleTipTextTimer() {
        if (tiptextTimer != null) {
            tiptextTimer.cancel();
            tiptextTimer = null;
        }
        if (tiptextTask != null) {
            tiptextTask.cancel();
            tiptextTask = null;
        }
    }

    /**
     * Hides the slot buttons beyond the device's mode count. With one mode, the lone button is
     * relabelled to switch storage. A count of 0 or 4 and above leaves all four visible.
     */
    private void showModeItem(View putButtonsTip) {
        int modeNumber = BlueToothHelper.getInstance().getDevice().getModeNumber();
        Button btn_one = (Button) putButtonsTip.findViewById(R.id.btn_one);
        Button btn_two = (Button) putButtonsTip.findViewById(R.id.btn_two);
        Button btn_three = (Button) putButtonsTip.findViewById(R.id.btn_three);
        Button btn_four = (Button) putButtonsTip.findViewById(R.id.btn_four);
        if (modeNumber == 1) {
            btn_two.setVisibility(View.GONE);
            btn_three.setVisibility(View.GONE);
            btn_four.setVisibility(View.GONE);
            btn_one.setText(getResources().getString(R.string.switch_storage));
        } else if (modeNumber == 2) {
            btn_three.setVisibility(View.GONE);
            btn_four.setVisibility(View.GONE);
        } else if (modeNumber == 3) {
            btn_four.setVisibility(View.GONE);
        }
    }

}
