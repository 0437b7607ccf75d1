/*
 * A full-screen editor that places on-screen button markers over the device area and maps each one
 * to key codes reported by the controller, then reads or writes whole layouts. Key events arrive
 * as broadcasts: with no selected button they only highlight matching markers, and with a selected
 * button (editButton) they assign one code or a two-code combination to it. Buttons of the 3D,
 * rocker or view kinds also get a resizable circle (view_3D) with a scale handle and 500/800 guide
 * rings; save3D turns that circle back into stored bounds and a sensitivity. Layouts are read from
 * or saved to four numbered slots through ZXBTHelper, to a preference list on the phone, or zipped
 * for upload. The isRead and isSave flags block every toolbar action while a slot read or save is
 * in progress, and init starts a read of slot 0 that either the buttonConfig broadcast or a
 * 5-second timeout ends.
 */
package com.soldeza.inputset.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.event.FloatActivityFinishedEvent;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.ImageViewDirection;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.copmress.CompressHelper;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.MainUtil;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.ReturnPopWindow;
import com.soldeza.inputset.view.UpZipPopWindow;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the toolbar click listener through onClick and as a popup dismiss listener through
 * onDismiss. Coordinate work throughout relies on screenWidth and screenHeight matching the
 * current orientation, which several methods re-establish by swapping them.
 */
public class FloatActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener {
    /**
     * Preference key under which save2Phone stores the 32-entry button list and load2Phone reads
     * it back. KEY_BUTTON and KEY_STATUS below are the intent extras read from the
     * buttonNotification broadcast.
     */
    public static final String KEY_BUTTONS = "buttons";
    public static final String KEY_MODE = "mode";
    public static final String KEY_BUTTON = "button";
    public static final String KEY_STATUS = "status";
    public static final String KEY_3D = "3d";
    /**
     * Holds the read or save popup only; dismissWindow clears it by removing all of its children,
     * and touching it runs dismissWindow through the OnTouch binding.
     */
    @BindView(R.id.layout_window)
    RelativeLayout layout_window;
    /**
     * Parent of every ButtonView, and the saved slot order is its child order: child i is written
     * as button slot i by saveButtons, save2Phone and saveCloud, and its 3D data takes the next
     * free 3D entry.
     */
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;

    /**
     * The circle drawn around the selected 3D, rocker or view button; its layout bounds are what
     * save3D converts to stored left, top, right and bottom values, and ThreeDTouchListener
     * resizes it.
     */
    @BindView(R.id.view_3D)
    View view_3D;

    /**
     * Scale handle placed on the circle's upper-right edge at 45 degrees; every method that moves
     * view_3D recomputes its position.
     */
    @BindView(R.id.icon_scale)
    ImageView icon_scale;

    /**
     * Fixed-size guide rings of size_800 and size_500, centred on the circle; they are only made
     * visible when the circle is larger than the ring.
     */
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.circle_500)
    View circle_500;
    /**
     * Overlay for the wait dialog built by showWaitDialog; closeDialog hides it except while a
     * read or the exit dialog is active.
     */
    @BindView(R.id.layout_dialog)
    RelativeLayout layout_dialog;
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.view_dialog)
    LinearLayout view_dialog;

    @BindView(R.id.txt_read)
    RelativeLayout txt_read;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;
    @BindView(R.id.txt_add)
    RelativeLayout txt_add;
    @BindView(R.id.txt_delete)
    RelativeLayout txt_delete;
    @BindView(R.id.txt_back)
    RelativeLayout txt_back;
    @BindView(R.id.img_background)
    ImageView img_background;
    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    /**
     * Created with the activity, so the error, save and change runnables posted here run on the
     * main thread; onDestroy removes only the error runnable.
     */
    private Handler handler = new Handler();

    private CompressHelper compressHelper;
    /**
     * Start as the display's real size in init, are then replaced by layout_device's size after
     * every layout pass, and are swapped by the orientation methods and save3D so that width is
     * the larger value in landscape. Every conversion between screen pixels and stored device
     * coordinates uses them.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set when a read times out; while it is true a connectionDefualt broadcast does not finish
     * the activity, and connectionSuccess clears it.
     */
    private boolean isReconnection;
    /**
     * isSave is cleared only by the save runnable one second after saveButtons, and isRead only by
     * the buttonConfig broadcast or the error timeout; every toolbar path checks them first.
     */
    private boolean isSave; //是否正在保存
    private boolean isRead; //是否正在读取
    private boolean isExit; //是否点击返回按键
    /**
     * Set by add() so the next key notification is treated as completing a newly added button;
     * cleared when a key arrives with no button selected.
     */
    private boolean hasaddCheck = false;//是否点击了添加按钮
    private View window;
    /**
     * On-screen offset of layout_device, filled by a runnable posted in init after the first
     * layout; loadButton subtracts it and saveLocation receives it, so both directions use the
     * same origin.
     */
    private int[] location = new int[2];
    /**
     * The selected button, or null. Null changes how key notifications are handled (highlight
     * only), and the long-press toggle, delete and save3D all act on this button.
     */
    private ButtonView editButton; //当前编辑的按钮
    /**
     * Codes currently held, in press order; the first two entries form a combination, so the order
     * of pressing decides which code is presses.get(0).
     */
    private ArrayList<Integer> presses;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Slot whose read is in progress; the success tip shows it as slot number plus one, or the
     * default text when it is -1.
     */
    private int loadMode; //当前读取的模式
    private int saveMode; //当前保存的模式
    /**
     * 读取超时处理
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
                    ToastUtil.showShortToast(FloatActivity.this, R.string.read_error);
                    isReconnection = true;//启动重新查询机制未读取到按钮顺序
                    Intent intent = new Intent();
                    intent.setAction("com.soldeza.inputset.loadButtonsError");
                    sendBroadcast(intent);
                }
            });
        }
    };
    /**
     * 保存成功
     */
    private Runnable save = new Runnable() {
        @Override
        public void run() {
            updateTip(String.format(getString(R.string.save_success),
                    String.format(getString(R.string.storage), saveMode + 1)));
            isSave = false;
        }
    };
    /**
     * 切换3D/视角模式
     */
    private Runnable change = new Runnable() {
        @Override
        public void run() {
            if (editButton == null || !editButton.getAttribute().has3D()) return;
            int one = editButton.getAttribute().getButtonOne();
            int two = editButton.getAttribute().getButtonTwo();
            if (editButton.getAttribute().isSingleButton()) { //单个按键时的处理
                if (!ButtonUtil.is3DButton(one) && !ButtonUtil.is3DButton(two)) return;
                // A single button may keep its code in either slot, so a zero first slot falls
                // back to the second.
                if (one == 0) one = two;
                // A code below 0x90 is refused while hasFiveView reports five or more view
                // buttons, so the change is not made and only the limit tip is shown.
                if (one < 0x90 && hasFiveView()) {
                    updateTip(R.string.button_five_view_more);
                    return;
                }
                editButton.updateButton(ButtonUtil.change3DMode(one));
                if (one > 0x90) {
                    updateTip(R.string.change_single_3d_success);
                    // isLongPress makes updateTip(int) suppress other messages until the tip timer
                    // clears it two seconds later, so this result stays readable; only the four
                    // change-success messages get through meanwhile.
                    isLongPress = true;
                    // view3D_w is the last circle width set by ThreeDTouchListener. Example: width
                    // 1000 with size_500 at 450 gives 500 > 450, so the 500 ring is shown; with
                    // size_800 at 720 the 800 ring stays hidden.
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
            } else { //组合键时的处理
                // For a combination only the slot that is a 3D code is changed and the other code
                // is passed through unchanged; if neither slot is a 3D code nothing changes.
                if (ButtonUtil.is3DButton(one) == true) {
                    if (one < 0x90 && hasFiveView()) {
                        updateTip(R.string.button_five_view_more);
                        return;
                    }
                    editButton.updateButton(ButtonUtil.change3DMode(one), two);
                    if (one > 0x90) {
                        updateTip(R.string.change_3d_success);
                    } else {
                        updateTip(R.string.change_view_success);
                    }
                } else if (ButtonUtil.is3DButton(two) == true) {
                    if (two < 0x90 && hasFiveView()) {
                        updateTip(R.string.button_five_view_more);
                        return;
                    }
                    editButton.updateButton(one, ButtonUtil.change3DMode(two));
                    if (two > 0x90) {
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
    /**
     * Attribute of the last button dragged or tapped, read by ThreeDTouchListener to decide
     * whether the guide rings follow the circle.
     */
    ButtonBean temp;
    private boolean isLongPress = false;
    private boolean isJiaoLuo = true;
    private boolean isVivo = false;
    /**
     * Records the slot chosen in the save popup, set after saveButtons has already run for that
     * slot.
     */
    private int currentModel = 0;  //当前读取或保留的存储
    private final int REQUEST_WRITE_AND_READ = 1;
    private final int REQUEST_CHOOSE_PHOTO = 2;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.img_read)
    ImageView img_read;
    private TimerTask tiptextTask;
    private Timer tiptextTimer;
    /**
     * Ring and circle sizes in pixels, computed in init as fractions of the shorter screen side
     * over 1200. Example: shorter side 1080 gives size_300 = 270, size_500 = 450, size_800 = 720
     * and size_1100 = 990.
     */
    private int size_300;
    private int size_500;
    private int size_800;
    private int size_1100;
    /**
     * view3D_w and view3D_h hold the last circle size set while resizing; view3D_left and
     * view3D_top hold the 500-ring offset recorded while dragging, which rockToView reuses.
     */
    private int view3D_w;
    private int view3D_h;
    private int view3D_left;
    private int view3D_top;
    /**
     * Background image path from the launching intent; saveButtons copies it to temp.png under
     * Config.FILE_BACKGROUND, which saveCloud then compresses.
     */
    String bgPath;
    String phone_vh;
    int showType;
    /**
     * Millisecond timestamp that names the cloud staging folder and the zip; saveCloud sets it
     * before copyIconToZipFile and upZip read it, so those two must not run on their own first.
     */
    long time;
    /**
     * Last button passed to edit(); ThreeDTouchListener re-centres it when the circle is pushed to
     * its minimum size.
     */
    ButtonView buttonView;

    /**
     * Storage slot indices 0 to 3 passed to ZXBTHelper; user-facing text shows them plus one.
     */
    private final int MODE_ONE = 0;  //已有的存储
    private final int MODE_TWO = 1;
    private final int MODE_THREE = 2;
    private final int MODE_FOUR = 3;

    public FloatActivity() {

    }

    /**
     * 编辑按钮
     *
     * @param v
     */
    private void edit(final ButtonView v) {
        Log.d("NNNN", "编辑");
        buttonView = v;
        normal();
        if (v.getAttribute().has3D()) {
            if (v.getAttribute().hasSensor()) {
                updateTip(R.string.edit_sensor);
            } else {
                updateTip(R.string.edit_three_d_button_description);
            }
        } else {
            updateTip(R.string.edit_button);
        }
        light(v);

        ButtonBean attribute = v.getAttribute();
        if (attribute.is3D() ||attribute.isRocker()|| attribute.isView()) {//如果是3D，摇杆，视角
            RelativeLayout.LayoutParams lp = null;
            int viewx = v.getLeft() + v.getWidth() / 2;
            int viewy = v.getTop() + v.getHeight() / 2;
            int left = 0, top = 0, right = 0, bottom = 0;
            left = attribute.getLeft();
            top = attribute.getTop();
            right = attribute.getRight();
            bottom = attribute.getBottom();

            Log.d("ttttt", "点击left=" + attribute.getLeft() + "right=" + right + "  top=" + top + "   bottom=" + bottom);
            // All-zero stored bounds mean no circle was saved yet, so each side defaults to half
            // of size_500.
            if (left == 0 && top == 0 && right == 0 && bottom == 0) {
                left = size_500 / 2;
                top = size_500 / 2;
                right = size_500 / 2;
                bottom = size_500 / 2;
            }
            // A single view button takes its size from sensitivity instead, inverting save3D's
            // width times height over 5000. Example: sensitivity 20 gives sqrt(100000) + 1, which
            // is 317, so each side is 158.
            if (attribute.isView() && attribute.isSingleButton() == true) {
                int sensitivity = attribute.getSensitivity();
                int w = (int) (Math.sqrt(sensitivity * 5000) + 1);
                Log.d("fff", "读取sensitivity=" + sensitivity);
                left = w / 2;
                top = w / 2;
                right = w / 2;
                bottom = w / 2;
            }
            ScreenUtil.dip2px(this, 60);
            int leftSide = 0;
            int topSide = 0;
            int rightSide = 0;
            int bottomSide = 0;
            // Direction 0 is landscape: horizontal sides are converted with device2Phone_Y against
            // screenWidth and vertical sides with device2Phone_X against screenHeight, so the
            // stored axes are crossed relative to the screen.
            if (DeviceDirection.getInstance().getDirection() == 0) {//是横屏
                leftSide = ScreenUtil.device2Phone_Y(left, screenWidth);
                topSide = ScreenUtil.device2Phone_X(top, screenHeight);
                rightSide = ScreenUtil.device2Phone_Y(right, screenWidth);
                bottomSide = ScreenUtil.device2Phone_X(bottom, screenHeight);
                Log.d("ttttt", "点击显示的时候leftSide=" + leftSide + "  topSide=" + topSide + "  rightSide=" + rightSide + "  bottomSide=" + bottomSide + "centerX=" + viewx + "  centerY=" + viewy);

            } else {//是竖屏

                if (attribute.getLeft() == 0 && attribute.getLeft() == 0
                        && attribute.getLeft() == 0 && attribute.getLeft() == 0) {
                    leftSide = 250;
                    topSide = 250;
                    rightSide = 250;
                    bottomSide = 250;
                } else {

                    leftSide = ScreenUtil.device2Phone_Y(left, screenHeight);
                    topSide = ScreenUtil.device2Phone_X(top, screenWidth);
                    rightSide = ScreenUtil.device2Phone_Y(right, screenHeight);
                    bottomSide = ScreenUtil.device2Phone_X(bottom, screenWidth);
                }
            }
            // The diameter is the larger of the horizontal and vertical extents. Example: sides
            // 200 + 200 and 150 + 150 give 400, which then passes through the clamps below.
            int totalx = leftSide + rightSide;
            int totaly = topSide + bottomSide;
            int wrapWidth = totalx;
            if (totalx < totaly) {
                wrapWidth = totaly;
            }
            // Minimum is 1.25 times size_300 (270 becomes 337), maximum size_1100; combination
            // rockers and views are further capped at size_800.
            if (wrapWidth < size_300) { //如果最小值过小
                wrapWidth = size_300 + size_300 / 4;
            }
            if (wrapWidth > size_1100) {//最大值size_1100
                wrapWidth = size_1100;
            }

            if (!attribute.isSingleButton() && (attribute.isRocker()|| attribute.isView())) {
                if (wrapWidth > size_800) {
                    wrapWidth = size_800;
                }
            }
            // Evaluated as single view button, or any button with a sensor; either case is capped
            // at size_500.
            if (attribute.isSingleButton() && attribute.isView() || attribute.hasSensor()) {
                if (wrapWidth > size_500) {
                    wrapWidth = size_500;
                }
            }
            //四边均为250时显示500的大圈
            if (attribute.getLeft() == 250 && attribute.getRight() == 250 && attribute.getBottom() == 250 && attribute.getTop() == 250) {
                wrapWidth = size_500;
            }
            // deviation records how far the circle passes the left or top edge and only feeds the
            // log check below; the left and top margins themselves may go negative.
            int deviation = 0; //四个边的偏差值
            int radius = wrapWidth / 2;
            int l = viewx - radius;
            if (l < 0) {
                deviation = radius - viewx;
            }
            int r = viewx + radius;
            int margin_right = 0;
            // The right and bottom margins become negative by the overflow amount when the circle
            // passes those edges, and the same values are reused for the handle and rings.
            if (r > screenWidth) {
                margin_right = screenWidth - r;
            }
            int t = viewy - radius;
            if (t < 0) {
                int temp = radius - viewy;
                if (deviation < temp) {
                    deviation = temp;
                }
            }
            int b = viewy + radius;
            int margin_bottom = 0;
            if (b > screenHeight) {
                margin_bottom = screenHeight - b;
            }
            lp = new RelativeLayout.LayoutParams(wrapWidth, wrapWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.setMargins(l, t, margin_right, margin_bottom);
            view_3D.setLayoutParams(lp);
            view_3D.setVisibility(View.VISIBLE);

            // The handle sits on the circle at 45 degrees up and right: centre plus radius times
            // sqrt(2)/2. Example: l = 100 and radius 200 give x = 100 + 200 + 141 = 441, and the
            // icon is then shifted by half its 35 dp size.
            int icon_scale_circle_x = (int) (l + radius + radius * Math.sqrt(2) / 2);
            int icon_scale_circle_y = (int) (t + radius - radius * Math.sqrt(2) / 2);


            int icon_scale_rl = icon_scale_circle_x - ScreenUtil.dip2px(this, 35) / 2;
            int icon_scale_rt = icon_scale_circle_y - ScreenUtil.dip2px(this, 35) / 2;

            lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            lp.setMargins(icon_scale_rl, icon_scale_rt, margin_right, margin_bottom);
            icon_scale.setLayoutParams(lp);
            icon_scale.setVisibility(View.VISIBLE);

            // A single rocker gets the 800 ring concentric with the circle, made visible only when
            // the circle is wider than size_800.
            if (attribute.isSingleButton() && attribute.isRocker()) {//单个按钮是摇杆的时候加绿色大圈
                int left2 = l + radius - size_800 / 2;
                int top2 = t + radius - size_800 / 2;
                lp = new RelativeLayout.LayoutParams(size_800, size_800);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.setMargins(left2, top2, margin_right, margin_bottom);
                circle_800.setLayoutParams(lp);
                if (wrapWidth > size_800) {
                    circle_800.setVisibility(View.VISIBLE);
                } else {
                    circle_800.setVisibility(View.GONE);
                }
            }

            // The 500 ring is positioned for combinations and single rockers and is visible only
            // when the circle exceeds size_500.
            if (!attribute.isSingleButton() || (
                    attribute.isSingleButton() && attribute.isRocker())) { //组合键，或单个摇杆按钮时显示500的圈
                int left2 = l + radius - size_500 / 2;
                int top2 = t + radius - size_500 / 2;
                lp = new RelativeLayout.LayoutParams(size_500, size_500);
                lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                lp.setMargins(left2, top2, margin_right, margin_bottom);
                circle_500.setLayoutParams(lp);
                if (wrapWidth > size_500) {
                    circle_500.setVisibility(View.VISIBLE);
                } else {
                    circle_500.setVisibility(View.GONE);
                    int e_w = wrapWidth - 2 * deviation;
                    if (e_w <= size_300) {
                        Log.d("ffffd", "进入边缘了");
                    }
                }
            }
        }
    }


    /**
     * 当前所有按钮恢复未点击状态
     */
    private void normal() {
        updateTip(R.string.edit_location);
        editButton = null;
        for (int i = layout_device.getChildCount() - 1; i >= 0; i--) {
            ButtonView v = (ButtonView) layout_device.getChildAt(i);
            if (!v.getAttribute().isEffective()) {
                layout_device.removeViewAt(i);
            }
            v.normal();
        }
        view_3D.setVisibility(View.GONE);
        icon_scale.setVisibility(View.GONE);
        circle_800.setVisibility(View.GONE);
        circle_500.setVisibility(View.GONE);
    }


    private void light(ButtonView v) {
        editButton = v;
        v.light();
    }


    /**
     * 更改提示文字
     *
     * @param msg
     */
    private void updateTip(String msg) {
        txt_tip.setVisibility(View.VISIBLE);
        txt_tip.setText(msg);
        startTipTextTimer();
    }

    /**
     * 更改提示文字
     *
     * @param id
     */
    private void updateTip(int id) {
        if (!isLongPress || id == R.string.change_single_view_success ||
                id == R.string.change_single_3d_success || id == R.string.change_view_success || id == R.string.change_3d_success) {
            txt_tip.setVisibility(View.VISIBLE);
            txt_tip.setText(id);
            startTipTextTimer();

        }
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer and task are built on
     * every call. The task hides the tip after 2000 ms and clears isLongPress, which is what lifts
     * the suppression in updateTip(int).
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
        tiptextTimer.schedule(tiptextTask, 2000);
    }

    private void cancleTipTextTimer() {
        if (tiptextTimer != null) {
            tiptextTimer.cancel();
            tiptextTimer = null;
        }
        if (tiptextTask != null) {
            timerTask.cancel();
            tiptextTask = null;
        }
    }

    /**
     * 显示读取弹窗
     */
    private void showRead() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(MODE_ONE);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(MODE_TWO);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(MODE_THREE);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(MODE_FOUR);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load2Phone();
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_image).setVisibility(View.GONE);
        window.findViewById(R.id.btn_cloud).setVisibility(View.GONE);

        window.findViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.getFilePermission(FloatActivity.this, REQUEST_WRITE_AND_READ);

                dismissWindow();
            }
        });

        window.findViewById(R.id.btn_cloud).setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // If the toolbar's centre is above the screen's vertical middle the popup goes just below
        // the toolbar, otherwise it goes above it using the measured height.
        int v_1900 = screenHeight / 2;
        int buttons = layout_button.getTop() + layout_button.getHeight() / 2;
        if (v_1900 > buttons) {
            // Measuring with 0, which is UNSPECIFIED, gives the popup a measured size before it is
            // attached, so getMeasuredWidth and getMeasuredHeight are usable for the margins.
            window.measure(0, 0);//必须先测量
            lp.setMargins(layout_button.getLeft() + txt_read.getWidth() / 2 - window.getMeasuredWidth() / 2 + 90, layout_button.getBottom() - 20, 0, 0);
        } else {
            window.measure(0, 0);//必须先测量
            lp.setMargins(layout_button.getLeft() + txt_read.getWidth() / 2 - window.getMeasuredWidth() / 2 +50, layout_button.getTop() - window.getMeasuredHeight() + 20, 0, 0);
        }
        layout_window.addView(window, lp);
    }

    /**
     * 显示保存弹窗
     */
    private void showSave() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtons(MODE_ONE);
                dismissWindow();
                currentModel = MODE_ONE;
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtons(MODE_TWO);
                dismissWindow();
                currentModel = MODE_TWO;
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtons(MODE_THREE);
                dismissWindow();
                currentModel = MODE_THREE;
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveButtons(MODE_FOUR);
                dismissWindow();
                currentModel = MODE_FOUR;
            }
        });
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save2Phone();
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_image).setVisibility(View.GONE);

        window.findViewById(R.id.btn_cloud).setVisibility(View.GONE);
        window.findViewById(R.id.btn_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation;
                // Orientation 0 is passed when the screen is wider than tall, 1 otherwise,
                // matching the convention DeviceDirection uses.
                if(screenWidth>screenHeight){
                    orientation= 0;
                }else{
                    orientation= 1;
                }
                UpZipPopWindow upZipPopWindow=new UpZipPopWindow(FloatActivity.this,orientation);
                upZipPopWindow.setReturnListener(new UpZipPopWindow.ReturnClickListener() {
                    @Override
                    public void sure(int selectPo) {
                       upZipPopWindow.dissPopWindow();
                        saveCloud(selectPo);
                        fullScreen();
                    }
                    @Override
                    public void cancle() {
                        upZipPopWindow.dissPopWindow();
                        fullScreen();
                    }
                });
                dismissWindow();
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int v_1900 = screenHeight / 2;
        int buttons = layout_button.getTop() + layout_button.getHeight() / 2;
        if (v_1900 > buttons) {
            window.measure(0, 0);//必须先测量
            lp.setMargins(layout_button.getLeft() + txt_read.getWidth() + txt_save.getWidth() / 2 - window.getMeasuredWidth() / 2 + 90, layout_button.getBottom() - 20, 0, 0);
        } else {
            window.measure(0, 0);//必须先测量
            lp.setMargins(layout_button.getLeft() + txt_read.getWidth() + txt_read.getWidth() / 2 - window.getMeasuredWidth() / 2 + 90, layout_button.getTop() - window.getMeasuredHeight() + 20, 0, 0);
        }
        layout_window.addView(window, lp);
    }

    /**
     * Requests landscape and records direction 0 in the shared DeviceDirection instance, which
     * edit, save3D, loadButton and the touch listener read to choose their coordinate mapping. It
     * then swaps the dimensions so width is the larger and lays the toolbar out centred.
     */
    private void setHorizontalScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        DeviceDirection.getInstance().setDirection(0);
        if (screenWidth < screenHeight) {
            int n = screenWidth;
            screenWidth = screenHeight;
            screenHeight = n;
        }
        center();
    }

    /**
     * Portrait counterpart: records direction 1, makes width the smaller dimension, and uses the
     * full-width toolbar layout.
     */
    private void setVerticalScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DeviceDirection.getInstance().setDirection(1);
        if (screenWidth > screenHeight) {
            int n = screenWidth;
            screenWidth = screenHeight;
            screenHeight = n;
        }
        centerVercition();
    }


    /**
     * Each toolbar action first highlights its item (indices 0 to 4), then commits a visible
     * circle of a 3D button through save3D(0, 0) before hiding the circle, so a resize is not lost
     * when the action clears the selection. The action itself is skipped with a toast while a save
     * or read is running.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_read://读取
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 0);
                if (editButton != null && editButton.getAttribute().is3D()) {
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);
                    }
                    view_3D.setVisibility(View.GONE);
                    icon_scale.setVisibility(View.GONE);
                    circle_800.setVisibility(View.GONE);
                    circle_500.setVisibility(View.GONE);
                }
                if (isSave) {
                    ToastUtil.showShortToast(this, R.string.tip_saving_wait);
                } else if (isRead) {
                    ToastUtil.showShortToast(this, R.string.tip_loading);
                } else {
                    showRead();
                }
                break;
            case R.id.txt_save://保存
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 1);
                if (editButton != null && editButton.getAttribute().is3D()) {
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);


                    }
                    view_3D.setVisibility(View.GONE);
                    icon_scale.setVisibility(View.GONE);
                    circle_800.setVisibility(View.GONE);
                    circle_500.setVisibility(View.GONE);
                }
                if (isSave) {
                    ToastUtil.showShortToast(this, R.string.tip_saving_wait);
                } else if (isRead) {
                    ToastUtil.showShortToast(this, R.string.tip_loading);
                } else {
                    showSave();
                }
                break;
            case R.id.txt_add://添加
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 2);

                if (editButton != null && editButton.getAttribute().is3D()) {
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);
                    }
                    view_3D.setVisibility(View.GONE);
                    icon_scale.setVisibility(View.GONE);
                    circle_800.setVisibility(View.GONE);
                    circle_500.setVisibility(View.GONE);
                }
                if (isSave) {
                    ToastUtil.showShortToast(this, R.string.tip_saving_wait);
                } else if (isRead) {
                    ToastUtil.showShortToast(this, R.string.tip_loading);
                } else {
                    add();
                }
                break;
            case R.id.txt_delete://删除
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 3);
                if (editButton != null && editButton.getAttribute().is3D()) {
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);
                    }
                    view_3D.setVisibility(View.GONE);
                    icon_scale.setVisibility(View.GONE);
                    circle_800.setVisibility(View.GONE);
                    circle_500.setVisibility(View.GONE);
                }
                if (isSave) {
                    ToastUtil.showShortToast(this, R.string.tip_saving_wait);
                } else if (isRead) {
                    ToastUtil.showShortToast(this, R.string.tip_loading);
                } else {
                    delete();
                }
                break;
            // Back only stops the auto-hide timer and shows the busy toasts here; the button
            // itself is hidden in init.
            case R.id.txt_back://返回
                cancleTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 4);
                if (editButton != null && editButton.getAttribute().is3D()) {
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);

                    }
                    view_3D.setVisibility(View.GONE);
                    icon_scale.setVisibility(View.GONE);
                    circle_800.setVisibility(View.GONE);
                    circle_500.setVisibility(View.GONE);
                }
                if (isSave) {
                    ToastUtil.showShortToast(this, R.string.tip_saving_wait);
                } else if (isRead) {
                    ToastUtil.showShortToast(this, R.string.tip_loading);
                }
                break;
            // The small tab brings the toolbar back and restarts the five-second auto-hide.
            case R.id.up_show_img:
                layout_button.setVisibility(View.VISIBLE);
                up_show_img.setVisibility(View.INVISIBLE);
                startTimer();
                break;
        }
    }

    /**
     * Hides the toolbar 5000 ms after the last call and shows the tab that restores it; a fresh
     * Timer is built each time because a cancelled one cannot be reused.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (layout_button.getVisibility() == View.VISIBLE) {
                                layout_button.setVisibility(View.INVISIBLE);
                                up_show_img.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            };
        }
        timer.schedule(timerTask, 5000);
    }

    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 隐藏弹窗
     */
    @OnTouch(R.id.layout_window)
    boolean dismissWindow() {
        if (layout_window != null && window != null) {
            layout_window.removeAllViews();
            startTimer();
        }
        return false;
    }

    @OnTouch(R.id.layout_dialog)
    boolean closeDialog() {
        if (!isExit && !isRead) {
            layout_dialog.setVisibility(View.GONE);
            view_dialog.removeAllViews();

        }
        return true;
    }

    @OnClick(R.id.img_save)
    void cancelEdit() {
        if (view_3D.getVisibility() == View.VISIBLE) {
            save3D(0, 0);

        }
        normal();
        startTimer();
    }


    @Override
    public void init() {
        super.init();
        Log.d("bbbbbb", "floatActivity创建了");

        PApplication.isFloatActivityShow = true;
        fullScreen();
        compressHelper = CompressHelper.getDefault(this);
        EventBus.getDefault().register(this);

        ZXBTHelper.getInstance().clearWrite();
        presses = new ArrayList<>();
        isReconnection = false;
        WindowManager wm = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        screenHeight = point.y;
        screenWidth = point.x;
        Log.d("bbbb", "screenWidth=" + screenWidth + "   screenHeight=" + screenHeight);
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });
        Log.d("bbbb111111", "screenWidth=" + screenWidth + "   screenHeight=" + screenHeight);
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
            }
        });
        bgPath = getIntent().getStringExtra("bgPath");
        int direction = Prefs.getInstance().getInt("direction", 0);
        if(direction==0){
            setHorizontalScreen(); //横屏显示
        } else{
            setVerticalScreen(); //竖屏显示
        }

        loadButtons(0); //读取现有编码
        normal(); //恢复已有按钮初始状态
        up_show_img.setOnClickListener(this);
        // Ring sizes scale with the shorter side, so they match across orientations for the same
        // device.
        if (screenHeight < screenWidth) {
            size_800 = screenHeight * 800 / 1200;
            size_500 = screenHeight * 500 / 1200;
            size_300 = screenHeight * 300 / 1200;
            size_1100 = screenHeight * 1100 / 1200;
        } else {
            size_800 = screenWidth * 800 / 1200;
            size_500 = screenWidth * 500 / 1200;
            size_300 = screenWidth * 300 / 1200;
            size_1100 = screenWidth * 1100 / 1200;
        }
        txt_back.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullScreen();
        ZXBTHelper.getInstance().inSetMode(); //设置为SET模式
        BlueToothHelper bth = BlueToothHelper.getInstance();
        if (!bth.isConnection()) {
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        ZXBTHelper.getInstance().outSetMode(); //退出SET模式
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode()); //切换为正常模式

    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(error);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        PApplication.isFloatActivityShow = false;
    }

    @Override
    public int setLayout() {
        return R.layout.float_set;
    }

    /**
     * Immersive sticky full screen; on API 28 and later content is also laid out into the display
     * cutout on the short edges. It is re-applied after dialogs and reads finish.
     */
    private void fullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    private void fullScreen1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Portrait toolbar: full width, 65 dp tall, at the top. When ParmsUtil.hasLiuHai reports true,
     * the toolbar and tip are pushed down by 80 px and the restore tab by 27 dp.
     */
    public void centerVercition() {
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, ScreenUtil.dip2px(this, 65));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (ParmsUtil.hasLiuHai(this)) {
            lp.setMargins(0, 80, 0, 0);
            txt_tip.measure(0, 0);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp1.setMargins(0, 80, 0, 0);
            txt_tip.setLayoutParams(lp1);

            up_show_img.measure(0, 0);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp2.setMargins(0, ScreenUtil.dip2px(this, 27), 0, 0);
            up_show_img.setLayoutParams(lp2);

        } else {
            lp.setMargins(0, 0, 0, 0);
        }
        layout_button.setLayoutParams(lp);

    }

    /**
     * Landscape toolbar: measured width plus 300 px, centred horizontally at the top; the tip and
     * tab are only re-laid out when ParmsUtil.hasLiuHai reports true.
     */
    public void center() {
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layout_button.getMeasuredWidth() + 300, ScreenUtil.dip2px(this, 65));
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.setMargins(0, 0, 0, 0);
        layout_button.setLayoutParams(lp);
        if (ParmsUtil.hasLiuHai(this)) {
            txt_tip.measure(0, 0);
            lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 0);
            txt_tip.setLayoutParams(lp);

            up_show_img.measure(0, 0);
            lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.setMargins(0, 0, 0, 0);
            up_show_img.setLayoutParams(lp);
        }
    }

    @Override
    public void setEvent() {
        super.setEvent();
        txt_read.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        view_3D.setOnTouchListener(new ThreeDTouchListener());
        icon_scale.setVisibility(View.VISIBLE);
        circle_800.setVisibility(View.VISIBLE);
        circle_500.setVisibility(View.VISIBLE);
        layout_device.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                screenWidth = layout_device.getWidth();
                screenHeight = layout_device.getHeight();
            }
        });


    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        boolean isPress = false;
        switch (action) {
            case "com.soldeza.inputset.connectionDefualt": //蓝牙断连提示
                if (!isReconnection) {//重新进来,结束自己
                    finish();
                }
                break;
            case "com.soldeza.inputset.connectionSuccess": //蓝牙连接成功提示
                isReconnection = false;
                break;
            case "com.soldeza.inputset.buttonConfig": // 载入当前设备按钮映射
                startTimer();
                isRead = false;
                closeDialog();
                fullScreen();
                handler.removeCallbacks(error);
                layout_device.removeAllViews();
                List<ButtonBean> buttons = ZXBTHelper.getInstance().getButtons();
                for (final ButtonBean bb : buttons) {
                    loadButton(bb);
                }
                updateTip(-1 == loadMode ? String.format(getString(R.string.load_success), getString(R.string.def))
                        : String.format(getString(R.string.load_success), String.format(getString(R.string.storage), loadMode + 1)));

                break;
            case "com.soldeza.inputset.buttonNotification":
                final int code = intent.getIntExtra(KEY_BUTTON, 0); //获取按键码
                int status = intent.getIntExtra(KEY_STATUS, 0);//获取当前按键码的情况
                // Status 1 is a press; any other value is treated as a release.
                if (status == 1) {
                    isPress = true;
                } else {
                    isPress = false;
                }
                //presses保存按下的code
                if (isPress && !presses.contains(code)) { //按下事件且未保存Code，保存事件
                    presses.add(code);
                } else { //释放事件，去除code事件
                    presses.remove((Integer) code);
                }
                // With nothing selected, key events only update the markers' highlight from the
                // held codes; a pending add is then closed by clearing hasaddCheck.
                if (editButton == null) { //当前没有编辑按键
                    updateButtonStatus(); //更新按钮状态，正常情况下，无按钮按下时无操作
                    if (hasaddCheck) {
                        addButtonsUpdate();
                        hasaddCheck = false;

                    }
                } else { //有编辑的按键（编辑的模式和解锁的模式）
                    Log.d("RRRRR1", hasaddCheck + " isPress=" + isPress + "  presses.size()=" + presses.size());
                    if (isPress) { //按下时操作，编辑的组合事件
                        // Combination checks run in order: five buttons already using this pair,
                        // the ten-3D limit (skipped when the selected button already has 3D), then
                        // two 3D codes together. Only if all pass is the button updated.
                        if (presses.size() >= 2) { //有两个事件
                            int codeOne = presses.get(0);
                            int codeTwo = presses.get(1);
                            if (hasFiveButton(codeOne, presses.get(1))) { //是否已经包含5组同样事件
                                ToastUtil.showShortToast(this, R.string.button_five_more);
                            } else if (!editButton.getAttribute().has3D() && hasTen3D() && (ButtonUtil.is3DButton(codeOne) || ButtonUtil.is3DButton(codeTwo))) {
                                ToastUtil.showShortToast(this, R.string.button_three_d_no_more); //包含10个3D
                            } else if (ButtonUtil.is3DButton(codeOne) && ButtonUtil.is3DButton(codeTwo)) {
                                ToastUtil.showShortToast(this, R.string.button_three_d_double);//两个3D
                            } else {
                                //小码放在前面===排序
                                int maxCode = codeOne > codeTwo ? codeTwo : codeOne;
                                int minCode = codeOne > codeTwo ? codeOne : codeTwo;
                                // A 3D code held first with 0x5C second keeps only the 3D code as
                                // a single button.
                                if(ButtonUtil.is3DButton(codeOne)&&(codeTwo==0x5C)){
                                    editButton.updateButton(codeOne);
                                }else{
                                    // When the larger code is 0x5C it is stored as 0xDC and the
                                    // sensor tip is shown.
                                    if (minCode == 0x5C) { //长按重力
                                        minCode = 0xDC;    //220
                                        updateTip(R.string.add_sensor);//添加重力感应器
                                    }
                                    editButton.updateButton(maxCode, minCode);  //更新按键内容
                                    editButton.light();//点亮当前按键
                                }
                                view_3D.setVisibility(View.GONE);
                                icon_scale.setVisibility(View.GONE);
                                circle_800.setVisibility(View.GONE);
                                circle_500.setVisibility(View.GONE);
                            }
                        } else if (presses.size() > 0 && code != 0x5C) { //只有一个事件，且不是重力键
                            int codeOne = presses.get(0);
                            if (hasFiveButton(codeOne)) {
                                ToastUtil.showShortToast(this, R.string.button_five_more);
                            } else if (!editButton.getAttribute().has3D() && hasTen3D() && ButtonUtil.is3DButton(codeOne)) {
                                ToastUtil.showShortToast(this, R.string.button_three_d_no_more);
                            } else {
                                editButton.updateButton(codeOne);
                                if (hasaddCheck) {
                                    addButtonsUpdate();
                                } else {
                                    hasaddCheck = false;

                                }
                            }
                        }
                        // If the result has no 3D part the circle, handle and rings are hidden,
                        // since save3D only applies to 3D, view and rocker buttons.
                        if (!editButton.getAttribute().has3D()) { //如果当前按钮不是3D，隐藏所有界面
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        }

                    }
                }
                break;
        }

    }

    private void addButtonsUpdate() {

    }

    @Override
    public boolean onPhysicalBackKeyDown(int keyCode, KeyEvent event) {
        if (isSave) {
            ToastUtil.showShortToast(this, R.string.tip_saving);
        } else if (isRead) {
            ToastUtil.showShortToast(this, R.string.tip_loading);
        }
        return true;
    }

    @Override
    public void onDismiss() {
        //点击弹窗的其他区域弹窗消失做的操作
        txt_read.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        txt_save.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        fullScreen();

    }

    /**
     * 显示提示弹窗
     */
    private void showExitDialog() {
        if (isSave) {
            ToastUtil.showShortToast(this, R.string.tip_saving); //正在保存
            return;
        }
        if (isRead) {
            ToastUtil.showShortToast(this, R.string.tip_loading); //正在读取
            return;
        }
        isExit = true;
        int orientation;
        if(screenWidth>screenHeight){
            orientation= 0;
        }else{
            orientation= 1;
        }
        ReturnPopWindow returnPopWindow=new ReturnPopWindow(FloatActivity.this,orientation);
        returnPopWindow.setReturnListener(new ReturnPopWindow.ReturnClickListener() {
            @Override
            public void sure() {
                returnPopWindow.dissPopWindow();
                isExit = false;
                fullScreen();
                closeDialog();
                startTimer();

            }
            @Override
            public void cancle() {

                returnPopWindow.dissPopWindow();
                closeDialog();
                cancleTimer();
                finish();

            }
        });

    }

    @Override
    public void showWaitDialog(boolean cancelable, String message) {
        View dialog = LayoutInflater.from(this).inflate(R.layout.dialog_wait, null);
        TextView tip = (TextView) dialog.findViewById(R.id.txt_tip);
        tip.setText(message);
        view_dialog.removeAllViews();
        view_dialog.addView(dialog, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout_dialog.setVisibility(View.VISIBLE);
    }


    /**
     * Starts a read of slot mode. The board is cleared before the request, so the markers shown
     * afterwards come only from the buttonConfig broadcast. If that broadcast does not arrive
     * within 5000 ms, the error runnable ends the read instead.
     */
    private void loadButtons(int mode) {
        isRead = true;
        // The press-gun reply is parsed only when this counter goes from 0 to 1, as in
        // SetActivity.loadButtons: a read starts it from zero.
        ZXBTHelper.getInstance().readAllPressCount = 0;
        dismissWindow(); //隐藏弹窗
        loadMode = mode;
        showWaitDialog(false, String.format(getString(R.string.load_mode), String.format(getString(R.string.storage), mode + 1)));
        layout_device.removeAllViews();
        ZXBTHelper.getInstance().getButtonMode(mode);
        ZXBTHelper.getInstance().loadButton(0xC0); //读取当前模式所有配置
        updateTip(R.string.loading);
        handler.postDelayed(error, 5000);

    }

    /**
     * 将选中的图标复制到压缩文件夹中
     *
     * @param selectPo 图标序号
     */
    private void copyIconToZipFile(int selectPo) {

        if (selectPo == 0) {
            FileUtil.copyFile(Config.ICON_PATH_1, Config.CLOUDTOTALDATA + time + "/icon.png");
        } else if (selectPo == 1) {
            FileUtil.copyFile(Config.ICON_PATH_2, Config.CLOUDTOTALDATA + time + "/icon.png");
        } else if (selectPo == 2) {
            FileUtil.copyFile(Config.ICON_PATH_3, Config.CLOUDTOTALDATA + time + "/icon.png");
        } else if (selectPo == 3) {
            FileUtil.copyFile(Config.ICON_PATH_4, Config.CLOUDTOTALDATA + time + "/icon.png");
        } else if (selectPo == 4) {
            FileUtil.copyFile(Config.ICON_PATH_5, Config.CLOUDTOTALDATA + time + "/icon.png");
        } else if (selectPo == 5) {
            FileUtil.copyFile(Config.ICON_PATH_6, Config.CLOUDTOTALDATA + time + "/icon.png");
        }

    }

    /**
     * 保存到云端
     *
     * @param selectPo 图标序号
     */
    private void saveCloud(int selectPo) {
        List<byte[]> datas = new ArrayList<>();
        List<byte[]> three = new ArrayList<>();
        byte[] one, two, three_d;
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView v = (ButtonView) layout_device.getChildAt(i);
                v.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                ButtonBean attr = v.getAttribute();
                if (attr.has3D()) { //3D按键
                    three_d = attr.get3DByteData(i);
                    three.add(three_d);
                }
                one = attr.getButtonByteData();
                datas.add(one); //按键数据
            } else {
                //不足32则添加空数据
                ButtonBean buttonBean = new ButtonBean();
                two = buttonBean.getButtonByteData();
                datas.add(two);

            }
        }

        //补足10个3D数据
        for (int i = 0; i < 10; i++) {
            if (i >= three.size()) {
                three.add(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
            }
        }
        int cloudCounts = ListShareDataSave.getDataList(FloatActivity.this, "UpZipSuccessBeanList").size();
        Log.d("wEEEE", "cloudCounts==" + cloudCounts);
        // The count comes from the stored success list, which upZip's onSuccess appends to, so the
        // limit rises only on a confirmed upload.
        if (cloudCounts < 4) {  //少于4个可以上传
            time = System.currentTimeMillis();
            File dirs = new File(Config.CLOUDTOTALDATA);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            // Both branches copy the same compressed background and icon, so showType does not
            // change what is staged.
            if (showType == 0) {
                FileUtil.copyFile(compressHelper.compressToFile(new File(Config.FILE_BACKGROUND + "temp.png")).getPath(), Config.CLOUDTOTALDATA + time + "/background.png");
                copyIconToZipFile(selectPo);
            } else {
                FileUtil.copyFile(compressHelper.compressToFile(new File(Config.FILE_BACKGROUND + "temp.png")).getPath(), Config.CLOUDTOTALDATA + time + "/background.png");
                copyIconToZipFile(selectPo);
            }


            File file = new File(Config.CLOUDZIP + time);
            if (!file.exists()) {
                file.mkdir();
            }
            CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA + time,
                    Config.CLOUDZIP + time + "/" + time + ".zip", Config.ENCRYPTION);
            upZip(Config.CLOUDZIP + time + "/" + time + ".zip");

        } else {
            Toast.makeText(this, getResources().getString(R.string.up_to_four), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sends the zip as a multipart form together with phone and device fields. phone_vh is H when
     * the staged background reads as direction 0 and V otherwise. On success the returned record
     * is appended to the stored list and its share code is shown; a failure is only logged.
     */
    public void upZip(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int phoneScale2 = ImageViewDirection.getDirection(Config.CLOUDTOTALDATA + time + "/background.png");
        String phone_vh1 = "H";
        if (phoneScale2 == 0) {//是横屏
            phone_vh1 = "H";
        } else {
            phone_vh1 = "V";
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("game_name", "王者荣耀");
        builder.addFormDataPart("is_public", "0");
        builder.addFormDataPart("phone_vh", phone_vh1);
        builder.addFormDataPart("phone_model", ParmsUtil.getPhone_model());
        builder.addFormDataPart("phone_size", ParmsUtil.getPhoneScale(this));
        builder.addFormDataPart("phone_lang", ParmsUtil.getPhoneLanguage(this));
        builder.addFormDataPart("pid", ParmsUtil.getDevicePID());
        builder.addFormDataPart("vid", ParmsUtil.getDeviceVID());
        builder.addFormDataPart("vc", ParmsUtil.getDeviceVC());
        builder.addFormDataPart("cloudfile", file.getName(), requestBody);
        MultipartBody multipartBody = builder.build();

        RetrofitUtil.getInstance().initRetrofit().upload(multipartBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpZipSuccessBean>(this, MainUtil.upZip) {
                    @Override
                    protected void onSuccess(BaseEntry<UpZipSuccessBean> t) throws Exception {
                        UpZipSuccessBean upZipSuccessBean = t.getData();

                        List<UpZipSuccessBean> list = ListShareDataSave.getDataList(FloatActivity.this, "UpZipSuccessBeanList");
                        list.add(upZipSuccessBean);
                        ListShareDataSave.setPreferencesList(FloatActivity.this, "UpZipSuccessBeanList", list);

                        ToastUtil.ToastShow(FloatActivity.this,(ViewGroup)findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_code_is)+upZipSuccessBean.getShare_code());

                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Log.d("TAG", "onFailure" + e.getMessage());

                    }
                });
    }


    /**
     * 保存
     *
     * @param model 存储模式
     */
    private void saveButtons(int model) {
        FileUtil.copyFile(bgPath, Config.FILE_BACKGROUND + "temp.png");
       int showType = ImageViewDirection.getDirection(bgPath);
        Prefs.getInstance().saveInt("direction", showType); //背景方向
        isSave = true;  //正在保存
        saveMode = model;
        ArrayList<byte[]> datas = new ArrayList<>();
        ArrayList<byte[]> three = new ArrayList<>();
        byte dataOne[], dataTwo[], dataThree[];
        // Children beyond the first 32 are not written, which add() prevents by refusing a 33rd
        // marker.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) { //设备上的按钮
                ButtonView v = (ButtonView) layout_device.getChildAt(i);
                v.saveLocation(this, screenWidth, screenHeight, location[0], location[1]); //更新坐标
                ButtonBean attr = v.getAttribute();

                if (attr.has3D()) { //3D按键
                    dataThree = attr.get3DByteData(i);
                    three.add(dataThree);
                }
                dataOne = attr.getButtonByteData();
                datas.add(dataOne); //按键数据
            } else {
                //无按钮时配置空按钮
                ButtonBean buttonBean = new ButtonBean();
                dataTwo = buttonBean.getButtonByteData();
                datas.add(dataTwo);
            }
        }
        // Each missing 3D record is eight zero bytes, so the list always reaches ten entries
        // before it is sent.
        for (int i = 0; i < 10; i++) { //补齐3d按键，不足时补0
            if (i >= three.size()) {
                three.add(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
            }
        }

        ZXBTHelper.getInstance().saveButton(model, datas, three, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        updateTip(R.string.saving);

        handler.postDelayed(save, 1000); //有延迟时保存成功

    }

    /**
     * 保存3D相关数据
     */
    private void save3D(int f, int width) {
        int left = 0, right = 0, top = 0, bottom = 0;
        if (editButton != null && editButton.getAttribute().is3D() || editButton.getAttribute().isView() || editButton.getAttribute().isRocker()) {
            if (f == 0) {
                left = view_3D.getLeft();
                right = view_3D.getRight();
                top = view_3D.getTop();
                bottom = view_3D.getBottom();
            } else {
                int ww_w = (editButton.getRight() - editButton.getLeft()) / 2;
                left = editButton.getLeft() - (width / 2 - ww_w);
                right = editButton.getRight() + (width / 2 - ww_w);
                top = editButton.getTop() - (width / 2 - ww_w);
                bottom = editButton.getBottom() + (width / 2 - ww_w);
            }
            Log.d("ttttt", "保存的时候view3D的left=" + left + "  right=" + right + "  top=" + top + "  bottom=" + bottom);

            int direction = DeviceDirection.getInstance().getDirection();
            // Landscape stores horizontal bounds through getYposition on the width and vertical
            // bounds through getXposition on the height, the inverse of edit's device2Phone
            // conversions.
            if (direction == 0) {//是横屏
                editButton.getAttribute().setLeft(ScreenUtil.getYposition(left, screenWidth));
                editButton.getAttribute().setTop(ScreenUtil.getXposition(top, screenHeight));
                editButton.getAttribute().setRight(ScreenUtil.getYposition(right, screenWidth));
                editButton.getAttribute().setBottom(ScreenUtil.getXposition(bottom, screenHeight));
                Log.d("ttttt", "横屏保存的时候left=" + ScreenUtil.getYposition(left, screenWidth) + "  top=" + ScreenUtil.getXposition(top, screenHeight)
                        + "  right=" + ScreenUtil.getYposition(right, screenWidth) + "  bottom=" + ScreenUtil.getXposition(bottom, screenHeight));
                Log.d("ttttt", "横屏保存的时候left=" + editButton.getAttribute().getLeft() + "  top=" + editButton.getAttribute().getTop()
                        + "  right=" + editButton.getAttribute().getRight() + "  bottom=" + editButton.getAttribute().getBottom());
                // Sensitivity is the converted width times the converted height over 5000, capped
                // at 40. Example: 400 by 400 converted units give 160000 / 5000 = 32; edit inverts
                // this to rebuild a single view button's circle.
                int sensitivity = (ScreenUtil.getYposition(view_3D.getWidth(), screenWidth)) * (ScreenUtil.getXposition(view_3D.getHeight(), screenHeight)) / 5000;
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                Log.d("fff", "保存sensitivity=" + sensitivity);
                editButton.getAttribute().setSensitivity(sensitivity);
            } else {//是竖屏
                // Portrait makes width the smaller dimension first, then rotates the mapping:
                // stored left comes from the top edge, stored top from the distance of the left
                // edge to the right side, and so on.
                if (screenWidth > screenHeight) {
                    int na = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = na;
                }
                editButton.getAttribute().setLeft(ScreenUtil.getYposition(top, screenHeight));
                editButton.getAttribute().setBottom(ScreenUtil.getXposition(screenWidth - right, screenWidth));
                editButton.getAttribute().setRight(ScreenUtil.getYposition(bottom, screenHeight));
                editButton.getAttribute().setTop(ScreenUtil.getXposition(screenWidth - left, screenWidth));
                Log.d("ttttt", "竖屏保存的时候left=" + editButton.getAttribute().getLeft() + "  top=" + editButton.getAttribute().getTop()
                        + "  right=" + editButton.getAttribute().getRight() + "  bottom=" + editButton.getAttribute().getBottom());
                int sensitivity = (ScreenUtil.getXposition(view_3D.getWidth(), screenWidth)) * (ScreenUtil.getYposition(view_3D.getHeight(), screenHeight)) / 5000;
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                editButton.getAttribute().setSensitivity(sensitivity);
            }

        }
    }

    /**
     * 保存到手机
     */
    private void save2Phone() {
        List<ButtonBean> buttons = new ArrayList<>();
        ButtonBean model;
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView v = (ButtonView) layout_device.getChildAt(i);
                model = v.getAttribute();
                buttons.add(model);
            } else {
                buttons.add(new ButtonBean());
            }
        }
        PApplication.sp.set(KEY_BUTTONS, buttons);
        updateTip(String.format(getString(R.string.save_success), getString(R.string.phone)));
    }

    /**
     * 从手机导入配置
     */
    private void load2Phone() {
        updateTip(R.string.loading);
        List<ButtonBean> buttons = PApplication.sp.get(KEY_BUTTONS);
        if (buttons != null) {
            layout_device.removeAllViews();
            for (ButtonBean model : buttons) {
                loadButton(model);
            }
            updateTip(String.format(getString(R.string.load_success), getString(R.string.phone)));
        } else {
            updateTip(R.string.unsave);
        }
    }

    /**
     * 添加按钮
     */
    private void add() {
        if (editButton != null && editButton.isNoButton()) { //当前有编辑的空按钮（屏幕上有两个空按钮）
            return;
        }
        if (32 > layout_device.getChildCount()) { //屏幕上小于32个按钮
            updateTip(R.string.edit_button);
            normal(); //屏幕上的按钮恢复未点击状态
            //添加新的空按钮
            ButtonView v = new ButtonView(this);
            v.noButton(); //按钮初始未全配置
            v.setOnTouchListener(new ButtonTouchListener());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            v.setLayoutParams(lp);
            layout_device.addView(v);
            editButton = v; //当前编辑按键
            cancleTimer();
            hasaddCheck = true;
        } else { //最多配置32个
            ToastUtil.showShortToast(this, R.string.button_no_more);
            startTimer();

        }
    }

    /**
     * 删除当前编辑的按钮
     */
    private void delete() {
        if (editButton != null) { //当前有编辑的按钮（正常点击或长按）
            layout_device.removeView(editButton);
            editButton = null;
            if (view_3D.getVisibility() == View.VISIBLE) {
                view_3D.setVisibility(View.GONE);
                icon_scale.setVisibility(View.GONE);
                circle_800.setVisibility(View.GONE);
                circle_500.setVisibility(View.GONE);
            }
            updateTip(R.string.delete_success);
        } else { //请选择删除按钮
            ToastUtil.ToastShow(this,(ViewGroup)findViewById(R.id.toast_layout_root), getResources().getString(R.string.delete_button));
        }
    }

    /**
     * 当前所有的按钮，是否有3D类型大于最大数量
     *
     * @return
     */
    private boolean hasTen3D() {
        boolean result = false;
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonView view = (ButtonView) layout_device.getChildAt(i);
            ButtonBean model = view.getAttribute();
            if (model.has3D()) {
                count++;
            }
        }
        if (count >= 10) {
            result = true;
        }

        return result;
    }

    /**
     * 判断两个键位组合是否达到5个
     *
     * @param one
     * @param two
     * @return
     */
    private boolean hasFiveButton(int one, int two) {
        boolean result = false;
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonView view = (ButtonView) layout_device.getChildAt(i);
            ButtonBean model = view.getAttribute();
            if ((model.getButtonOne() == two && model.getButtonTwo() == one) ||
                    (model.getButtonOne() == one && model.getButtonTwo() == two)) {
                count++;
            }
            if (count >= 5) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * 判断当前设备是否有5个键位为一个按钮的情况
     *
     * @return
     */
    private boolean hasFiveButton(int code) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonView view = (ButtonView) layout_device.getChildAt(i);
            ButtonBean model = view.getAttribute();
            if (model.isSingleButton()) {
                if ((model.getButtonOne() == code || model.getButtonTwo() == code)) {
                    count++;
                }
                if (count >= 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前设备是否有5个视角模式
     *
     * @return
     */
    private boolean hasFiveView() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonView view = (ButtonView) layout_device.getChildAt(i);
            ButtonBean model = view.getAttribute();
            if (model.isView()) {
                count++;
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 载入按钮
     *
     * @param model
     */
    private void loadButton(ButtonBean model) {

        if (model.isEffective()) {
            ButtonView v = new ButtonView(this);
            v.setOnTouchListener(new ButtonTouchListener());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            int sie_whith = ScreenUtil.dip2px(this, 30);
            int l = 0, t = 0;
            Log.d("wEEEEE", "DeviceDirection.getInstance().getDirection()=" + DeviceDirection.getInstance().getDirection());
            if (DeviceDirection.getInstance().getDirection() == 0) {//是横屏
                if ((ScreenUtil.getWidthPosition(model.getY(), screenWidth)) - location[0] + sie_whith / 2 > screenWidth) {
                    l = screenWidth - sie_whith;
                } else if (ScreenUtil.getWidthPosition(model.getY(), screenWidth) - location[0] - sie_whith / 2 < 0) {
                    l = 0;
                } else {
                    l = ScreenUtil.getWidthPosition(model.getY(), screenWidth) - location[0] - sie_whith / 2;
                }
                if (l >= screenWidth - 2 * sie_whith) {
                    l = screenWidth - 2 * sie_whith;
                }

                if (ScreenUtil.getHeightPosition(model.getX(), screenHeight) - location[1] + sie_whith / 2 > screenHeight) {
                    t = screenHeight - sie_whith;
                } else if (ScreenUtil.getHeightPosition(model.getX(), screenHeight) - location[1] - sie_whith / 2 < 0) {
                    t = 0;
                } else {
                    t = ScreenUtil.getHeightPosition(model.getX(), screenHeight) - location[1] - sie_whith / 2;
                }
                if (t >= screenHeight - 2 * sie_whith) {
                    t = screenHeight - 2 * sie_whith;
                }
            } else {//竖屏
                if ((ScreenUtil.getHeightPosition(model.getX(), screenWidth)) - location[0] + sie_whith / 2 > screenWidth) {
                    l = screenWidth - sie_whith;
                } else if (ScreenUtil.getHeightPosition(model.getX(), screenWidth) - location[0] - sie_whith / 2 < 0) {
                    l = 0;
                } else {
                    l = ScreenUtil.getHeightPosition(model.getX(), screenWidth) - location[0] - sie_whith / 2;
                }
                if (l >= screenWidth - 2 * sie_whith) {
                    l = screenWidth - 2 * sie_whith;
                }
                if (ScreenUtil.getWidthPosition(model.getY(), screenHeight) - location[1] + sie_whith / 2 > screenHeight) {
                    t = screenHeight - sie_whith;
                } else if (ScreenUtil.getWidthPosition(model.getY(), screenHeight) - location[1] - sie_whith / 2 < 0) {
                    t = 0;
                } else {
                    t = ScreenUtil.getWidthPosition(model.getY(), screenHeight) - location[1] - sie_whith / 2;
                }
                if (t >= screenHeight - 2 * sie_whith) {
                    t = screenHeight - 2 * sie_whith;
                }
            }
            Log.d("bbbbb", "left=" + l + "  top=" + t);
            lp.setMargins(l, t, 0, 0);
            v.setLayoutParams(lp);
            v.setAttribute(model);
            layout_device.addView(v);
        }
    }

    /**
     * 更新屏幕上按钮的状态
     */
    private void updateButtonStatus() {
        ButtonView view = null;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            view = (ButtonView) layout_device.getChildAt(i);
            view.updateStatus(presses);
        }
    }

    /**
     * Drags, taps and long-presses a marker. Moves follow the raw pointer delta since the last
     * event, and the selected marker's circle, handle and rings move with it. On lift the position
     * is stored in device coordinates, and a lift within 5 px of the press on both axes counts as
     * a tap that selects the marker.
     */
    class ButtonTouchListener implements View.OnTouchListener {
        int pressCodeOne;
        int pressCodeTwo;
        int lastX;
        int lastY;
        boolean isMove;
        int downX;
        int downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_MOVE: //同步控制3D的位移
                    isJiaoLuo = false;
                    Log.d("nnnn", "拖动事件");

                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight();
                    int bottom = v.getBottom();
                    int sie_whith = ScreenUtil.dip2px(FloatActivity.this, 30);
                    temp = ((ButtonView) v).getAttribute();
                    // The marker may go up to 30 dp past the left or top edge, and its right or
                    // bottom up to 30 dp inside the far edge; its layout is forced to 60 dp
                    // square.
                    if (left < -sie_whith / 1) {
                        left = -sie_whith / 1;
                    }
                    if (left > screenWidth - sie_whith) {
                        left = screenWidth - sie_whith;
                    }
                    if (top < -sie_whith / 1) {
                        top = -sie_whith / 1;
                    }
                    if (top > screenHeight - sie_whith) {
                        top = screenHeight - sie_whith;
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(2 * sie_whith, 2 * sie_whith);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lp.setMargins(left, top, 0, 0);
                    v.setLayoutParams(lp);
                    // Only the selected marker drags its circle. The circle is kept square at its
                    // larger dimension and re-centred on the marker's new centre, and the negative
                    // right and bottom margins absorb any overflow past the screen.
                    if (editButton != null && editButton == v) {
                        int x33d = view_3D.getLeft() + dx;
                        int y33d = view_3D.getTop() + dy;
                        int x33d_w = view_3D.getWidth();
                        int y33d_w = view_3D.getHeight();
                        if (x33d_w < y33d_w)
                            x33d_w = y33d_w;
                        Log.d("yyyyyy", "left3D=" + x33d + "   top3D=" + y33d + "   width3D=" + x33d_w + "   height3D=" + x33d_w + "  dy=" + dy + "  v.getWidth()=" + v.getWidth() + "  v.getHeight()=" + v.getHeight());
                        int percentX = 0;
                        int percentY = 0;
                        int w = x33d_w;
                        int h = x33d_w;
                        int m_r = x33d + w;
                        if (m_r > screenWidth) {
                            percentX = m_r - screenWidth;
                        }
                        int m_b = y33d + h;
                        if (m_b > screenHeight) {
                            percentY = m_b - screenHeight;
                        }
                        Log.d("yyyyyy1233333", "left3D=" + x33d + "   top3D=" + y33d + "   width3D=" + x33d_w + "   height3D=" + x33d_w + "  dy=" + dy + "  v.getWidth()=" + v.getWidth() + "  v.getHeight()=" + v.getHeight());
                        lp = new RelativeLayout.LayoutParams(x33d_w, x33d_w);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        int first_x = (left + 2 * sie_whith / 2) - x33d_w / 2;
                        int first_y = (top + 2 * sie_whith / 2) - x33d_w / 2;
                        lp.setMargins(first_x, first_y, -percentX, -percentY);
                        view_3D.setLayoutParams(lp);
                        int icon_scale_circle_x = (int) (first_x + x33d_w / 2 + x33d_w / 2 * Math.sqrt(2) / 2);
                        int icon_scale_circle_y = (int) (first_y + x33d_w / 2 - x33d_w / 2 * Math.sqrt(2) / 2);
                        int icon_scale_rl = icon_scale_circle_x - ScreenUtil.dip2px(FloatActivity.this, 35) / 2; //图标宽度35dp
                        int icon_scale_rt = icon_scale_circle_y - ScreenUtil.dip2px(FloatActivity.this, 35) / 2;
                        lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(FloatActivity.this, 35), ScreenUtil.dip2px(FloatActivity.this, 35));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins(icon_scale_rl, icon_scale_rt, -percentX, 0);

                        icon_scale.setLayoutParams(lp);
                        // Evaluated as any rocker, or a combination view button. The 500-ring
                        // offset recorded here is what rockToView later restores the circle to.
                        if (temp.isRocker() || temp.isView() && !temp.isSingleButton()) {

                            int left2 = first_x + x33d_w / 2 - size_800 / 2;
                            int top2 = first_y + x33d_w / 2 - size_800 / 2;
                            lp = new RelativeLayout.LayoutParams(size_800, size_800);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            lp.setMargins(left2, top2,-percentX, -percentY);
                            circle_800.setLayoutParams(lp);
                            if (x33d_w < size_800) {
                                circle_800.setVisibility(View.GONE);
                            }

                            left2 = first_x + x33d_w / 2 - size_500 / 2;
                            top2 = first_y + x33d_w / 2 - size_500 / 2;
                            lp = new RelativeLayout.LayoutParams(size_500, size_500);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            lp.setMargins(left2, top2, -percentX, -percentY);
                            circle_500.setLayoutParams(lp);
                            view3D_left = left2;
                            view3D_top = top2;
                            if (x33d_w <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            }


                        }
                    }

                    // The pending long-press change is cancelled only when the pointer has moved
                    // more than 5 px on both axes, so a purely horizontal or vertical drag leaves
                    // it scheduled.
                    if (Math.abs((int) (event.getRawX() - downX)) > 5 && Math.abs((int) (event.getRawY() - downY)) > 5) {
                        handler.removeCallbacks(change);
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP://更新位置信息，并触发点击事件
                    Log.d("nnnn", "手指抬起");
                    handler.removeCallbacks(change);
                    Log.d("tttttt", "editButton=" + editButton);
                    int distance = ScreenUtil.dip2px(FloatActivity.this, 30);
                    // Stored coordinates use the marker's centre (half of 30 dp added). In
                    // landscape X is measured up from the bottom edge against the height and Y
                    // along the width.
                    if (DeviceDirection.getInstance().getDirection() == 0) {//是横屏
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(screenHeight - v.getTop() - distance / 2, screenHeight));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(v.getLeft() + distance / 2, screenWidth));
                    } else {
                        Log.d("Weeeee", "v.getLeft()=" + v.getLeft() + "  v.getTop()==" + v.getTop() + "screenWidth==" + screenWidth);
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(v.getLeft() + distance / 2, screenWidth));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(v.getTop() + distance / 2, screenHeight));
                    }

                    if (Math.abs((int) (event.getRawX() - downX)) <= 5 && Math.abs((int) (event.getRawY() - downY)) <= 5) {

                        isMove = false;
                        // normal() clears editButton before the check below, so a tap reaches
                        // edit(), which selects the marker and rebuilds its circle.
                        normal(); //恢复所有按钮的
                        if (editButton != null && editButton == v) {
                            Log.d("else=", "" + editButton);
                            light((ButtonView) v);
                            rockToView((ButtonView) v);

                        } else {
                            Log.d("editButton=", "" + editButton);
                            edit((ButtonView) v);

                        }

                    } else {
                        isMove = true;
                    }
                    if (temp == null) {
                        temp = ((ButtonView) v).getAttribute();
                    }
                    Log.d("tttt1", "view_3D.getWidth()===" + view_3D.getWidth());
                    // After a drag of the selected 3D marker, the circle is stored as a square of
                    // view_3D's width centred on the marker.
                    if (view_3D.getWidth() > 0 && ((ButtonView) v).getAttribute().is3D() && editButton == v) {
                        editButton = ((ButtonView) v);
                        save3D(1, view_3D.getWidth());
                    }
                    break;
                // A long-press change is only scheduled when the touched marker is already
                // selected and has a 3D part; any pending one is removed first.
                case MotionEvent.ACTION_DOWN://操作弹窗隐藏，初始化isMove
                    Log.d("nnnn", "手指按下");
                    handler.removeCallbacks(change);
                    dismissWindow();
                    if (editButton != null && editButton.getAttribute().has3D()) {
                        pressCodeOne = editButton.getAttribute().getButtonOne();
                        pressCodeTwo = editButton.getAttribute().getButtonTwo();
                        if (editButton == v) {
                            handler.postDelayed(change, 500);
                        }
                    }
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
            }
            // Returns false only after a tap, so the touch is consumed during drags.
            return isMove;
        }
    }


    /**
     * 3D区域缩放
     */
    class ThreeDTouchListener implements View.OnTouchListener {
        int downX = 0, downY = 0, lastX = 0, lastY = 0;
        int x, y;//中心点坐标
        boolean isLeft, isTop;
        int side;
        boolean isMove = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // With nothing selected the touch is not consumed and no resize happens.
            if (editButton == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dismissWindow();//隐藏弹窗
                    side = ScreenUtil.dip2px(FloatActivity.this, 30);
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    x = editButton.getLeft() + editButton.getWidth() / 2;
                    y = editButton.getTop() + editButton.getHeight() / 2;

                    if (downX > (v.getWidth() / 2 + v.getLeft())) {
                        isLeft = false;
                        if (downY > (v.getHeight() / 2 + v.getTop())) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    } else {
                        isLeft = true;
                        if (downY > (v.getHeight() / 2 + v.getTop())) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // change is the difference in distance from the marker's centre between this
                    // event and the last. Example: the last distance was 200 and the current one
                    // is 230, so change is 30.
                    int currentSize = (int) Math.sqrt((event.getRawX() - x) * (event.getRawX() - x) + (event.getRawY() - y) * (event.getRawY() - y));
                    int lastsize = (int) Math.sqrt((lastX - x) * (lastX - x) + (lastY - y) * (lastY - y));
                    int change = currentSize - lastsize;
                    Log.d("mmmm", "currentSize=" + currentSize + "  lastsize=" + lastsize + "  change=" + change);
                    int bottom;
                    int right;
                    // When both horizontal half-extents stay at least 60 dp after the change, the
                    // change is doubled because the diameter grows on both sides, so 30 becomes
                    // 60. Otherwise, if the circle would still fit on screen, the change is
                    // dropped to 0.
                    if ((v.getRight() - x + change >= side * 2) && (x - v.getLeft() + change >= side * 2)) {//向外扩展不能小于最小边界
                        change = change * 2;
                        bottom = v.getBottom() - y + (int) (change / 2);
                        right = v.getRight() - x + (int) (change / 2);

                        Log.d("mmmm", "  change1=" + change);

                    } else if ((v.getRight() + change <= screenWidth && v.getLeft() - change >= 0)) {
                        change = 0;
                        Log.d("mmmm", "  change2=" + change);
                        bottom = v.getBottom() - y + (int) (change);
                        right = v.getRight() - x + (int) (change);

                    } else {
                        bottom = v.getBottom() - y + (int) (change / 2);
                        right = v.getRight() - x + (int) (change / 2);
                    }

                    // Growth limits: single view buttons and buttons with a sensor stop at
                    // size_500, while combination views without a sensor and combination rockers
                    // stop at size_800; change is cut down to reach the limit exactly.
                    if (editButton.getAttribute().isView() || editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton()) {//变大不能超过上限
                        int max_change = 0;
                        if (editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton() == true || editButton.getAttribute().hasSensor()) {
                            max_change = size_500;
                            Log.d("ttttt", "sensor");
                        }
                        if (editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton() == false && editButton.getAttribute().hasSensor() == false || editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton()) {
                            max_change = size_800;
                        }

                        if (v.getWidth() + (change) > max_change) {
                            change = max_change - v.getWidth();
                            Log.d("mmmm", "  change8=" + change);
                        }
                        if (v.getHeight() + (change) > max_change) {
                            change = max_change - v.getHeight();
                            Log.d("mmmm", "  change9=" + change);
                        }
                    }

                    Log.d("mmm", "view.getWidth()=" + v.getWidth() + "   view.getHeight()= " + v.getHeight() + "  change=" + change);
                    int w = v.getWidth() + change;
                    int h = v.getHeight() + change;
                    // Above size_1100 the circle is set to size_1100 square.
                    if (h > size_1100) {
                        w = size_1100;
                        h = size_1100;
                    }
                    Log.d("ffff", "w=" + w + " size300=" + size_300);
                    // Below a floor of 4/3 of size_300 (270 gives 360) the circle is held at the
                    // floor, and the marker is re-centred on it at 60 dp.
                    if (w <= size_300 + size_300 / 3) {
                        w = size_300 + size_300 / 3;
                        h = size_300 + size_300 / 3;
                        Log.d("ffff", "最小");
                        //更新操作圆点位置
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(FloatActivity.this, 60), ScreenUtil.dip2px(FloatActivity.this, 60));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins((v.getLeft() - change / 2 + w / 2) - ScreenUtil.dip2px(FloatActivity.this, 60) / 2, (v.getTop() - change / 2 + h / 2) - ScreenUtil.dip2px(FloatActivity.this, 60) / 2, -right, -bottom);
                        buttonView.setLayoutParams(lp);
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    // The circle stays centred on the marker's centre (x, y) captured at
                    // ACTION_DOWN; negative right and bottom margins let it extend past the edges.
                    lp.setMargins(x - w / 2, y - h / 2, -right, -bottom);
                    v.setLayoutParams(lp);
                    //更新UI和位置
                    view3D_w = w;
                    view3D_h = h;
                    // Same 45-degree handle placement as in edit, computed from the new width and
                    // height.
                    int icon_scale_rl = (int) (x - w / 2 + w / 2 + w / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(FloatActivity.this, 35) / 2;
                    int icon_scale_rt = (int) (y - h / 2 + h / 2 - h / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(FloatActivity.this, 35) / 2;
                    lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(FloatActivity.this, 35), ScreenUtil.dip2px(FloatActivity.this, 35));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lp.setMargins(icon_scale_rl, icon_scale_rt, -right, -bottom);


                    icon_scale.setLayoutParams(lp);


                    if (temp.isRocker() || temp.isView() && !temp.isSingleButton()) {

                        int left2 = x - w / 2 + w / 2 - size_800 / 2;
                        int top2 = y - h / 2 + h / 2 - size_800 / 2;
                        lp = new RelativeLayout.LayoutParams(size_800, size_800);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins(left2, top2, -right, -bottom);
                        circle_800.setLayoutParams(lp);
                        // The 800 ring is only shown for a single button larger than size_800; the
                        // 500 ring for any circle larger than size_500.
                        if (v.getWidth() + (change) > size_800 && temp.isSingleButton() == true) {
                            circle_800.setVisibility(View.VISIBLE);
                        } else {
                            circle_800.setVisibility(View.GONE);
                        }
                        left2 = x - w / 2 + w / 2 - size_500 / 2;
                        top2 = y - h / 2 + h / 2 - size_500 / 2;
                        lp = new RelativeLayout.LayoutParams(size_500, size_500);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins(left2, top2, -right, -bottom);
                        circle_500.setLayoutParams(lp);
                        if (v.getWidth() + (change) > size_500) {
                            circle_500.setVisibility(View.VISIBLE);
                        } else {
                            circle_500.setVisibility(View.GONE);
                        }
                    }


                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;

                // Lifting commits the new circle to the selected button's stored bounds and
                // sensitivity.
                case MotionEvent.ACTION_UP:
                    //更新view_3D属性信息
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);

                    }
                    break;

            }
            return isMove;
        }
    }


    /**
     * 点击功能模式
     */
    class FunctionTouchListener implements View.OnTouchListener {
        int downX = 0, downY = 0, lastX = 0, lastY = 0;
        boolean isMove = true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://操作弹窗隐藏，初始化isMove
                    dismissWindow();
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE://移动视窗
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    int l = ((View) (v.getParent())).getLeft() + dx;
                    int t = ((View) (v.getParent())).getTop() + dy;
                    int r = ((View) (v.getParent())).getRight() + dx;
                    int b = ((View) (v.getParent())).getBottom() + dy;
                    // Each edge is clamped while keeping the parent's size, so a drag past an edge
                    // stops the view against it.
                    if (l < 0) {
                        l = 0;
                        r = ((View) (v.getParent())).getWidth();
                    }
                    if (r > screenWidth) {
                        r = screenWidth;
                        l = screenWidth - ((View) (v.getParent())).getWidth();
                    }
                    if (t < 0) {
                        t = 0;
                        b = ((View) (v.getParent())).getHeight();
                    }

                    if (b > screenHeight) {
                        b = screenHeight;
                        t = screenHeight - ((View) (v.getParent())).getHeight();
                    }
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(r - l, b - t);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lp.setMargins(l, t, 0, 0);
                    ((View) (v.getParent())).setLayoutParams(lp);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (Math.abs((int) (event.getRawX() - downX)) > 5 || Math.abs((int) (event.getRawY() - downY)) > 5) {
                        isMove = true;
                    } else {
                        isMove = false;
                        switch (v.getId()) {
                            case R.id.txt_read:
                                if (editButton != null && editButton.getAttribute().is3D()) {
                                    if (view_3D.getVisibility() == View.VISIBLE) {
                                        save3D(0, 0);

                                    }
                                    view_3D.setVisibility(View.GONE);
                                }
                                if (isSave) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_saving_wait);
                                } else if (isRead) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_loading);
                                } else {
                                    showRead();
                                }
                                break;
                            case R.id.txt_save:
                                if (editButton != null && editButton.getAttribute().is3D()) {
                                    if (view_3D.getVisibility() == View.VISIBLE) {
                                        save3D(0, 0);


                                    }
                                    view_3D.setVisibility(View.GONE);
                                }
                                if (isSave) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_saving_wait);
                                } else if (isRead) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_loading);
                                } else {
                                    showSave();
                                }

                                break;
                            case R.id.txt_add:
                                if (editButton != null && editButton.getAttribute().is3D()) {
                                    if (view_3D.getVisibility() == View.VISIBLE) {
                                        save3D(0, 0);
                                    }
                                    view_3D.setVisibility(View.GONE);
                                }
                                if (isSave) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_saving_wait);
                                } else if (isRead) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_loading);
                                } else {
                                    add();
                                }
                                break;
                            case R.id.txt_delete:
                                if (editButton != null && editButton.getAttribute().is3D()) {
                                    if (view_3D.getVisibility() == View.VISIBLE) {
                                        save3D(0, 0);
                                    }
                                    view_3D.setVisibility(View.GONE);
                                }
                                if (isSave) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_saving_wait);
                                } else if (isRead) {
                                    ToastUtil.showShortToast(FloatActivity.this, R.string.tip_loading);
                                } else {
                                    delete();
                                }
                                break;
                            case R.id.txt_back:
                            if (editButton != null && editButton.getAttribute().is3D()) {
                                if (view_3D.getVisibility() == View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(FloatActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(FloatActivity.this, R.string.tip_loading);
                            }
                                break;
                        }
                    }
                    break;
            }
            return isMove;
        }
    }

    /**
     * 单个按钮且区域足够大时，将3D区域还原为size_500大小
     *
     * @param v
     */
    private void rockToView(ButtonView v) {
        if (v.getAttribute().isSingleButton() && view3D_w >= size_500) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size_500, size_500);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.setMargins(view3D_left, view3D_top, 0, 0);
            view_3D.setLayoutParams(lp);

            int view3D_w_1 = size_500;
            int view3D_h_1 = size_500;
            int icon_scale_circle_x = (int) (view3D_left + view3D_w_1 / 2 + view3D_w_1 / 2 * Math.sqrt(2) / 2);
            int icon_scale_circle_y = (int) (view3D_top + view3D_h_1 / 2 - view3D_h_1 / 2 * Math.sqrt(2) / 2);
            int icon_scale_rl = icon_scale_circle_x - ScreenUtil.dip2px(FloatActivity.this, 35) / 2; //图标宽度35dp
            int icon_scale_rt = icon_scale_circle_y - ScreenUtil.dip2px(FloatActivity.this, 35) / 2;
            lp = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.setMargins(icon_scale_rl, icon_scale_rt, 0, 0);
            icon_scale.setLayoutParams(lp);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FloatActivityFinishedEvent floatActivityFinishedEvent) {
        PApplication.isFloatActivityShow = false;
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirection(DirectionEvent directionEvent) {
        if (directionEvent.getDirection() == 0) {//横屏
            Log.d("eeeee2", "横屏");
            if (screenHeight > screenWidth) {
                int n = screenHeight;
                screenHeight = screenWidth;
                screenWidth = n;
            }

        } else {//竖屏
            Log.d("eeeee2", "竖屏");

            if (screenHeight < screenWidth) {

                int n = screenWidth;
                screenWidth = screenHeight;
                screenHeight = n;
            }
        }
    }


}
