/*
 * Activity for laying out on-screen controller buttons over a background image: every child of
 * layout_device is a ButtonView whose ButtonBean maps one or two controller codes to a screen
 * point, plus an optional range circle and feature settings. A layout comes in from a Bluetooth
 * read of a device slot (answered later by a config broadcast), from the list kept in
 * PApplication.sp, or from a cloud JSON text file named in the intent. It goes out through
 * ZXBTHelper.saveButton, through that same list, or as an encrypted zip uploaded with Retrofit.
 * Controller key broadcasts either light matching buttons or, when a button is selected
 * (editButton), assign the held codes to it. The isRead and isSave flags block toolbar actions
 * while a read or save is pending. Two java.util.Timer instances hide the tip after 2.5 s and the
 * toolbar after 5 s idle, and the screenWidth/screenHeight fields are swapped to suit the chosen
 * orientation, which every position conversion relies on.
 */
package com.soldeza.inputset.activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;
import com.google.gson.Gson;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.CloundData;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.ActivityFinishedEvent;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.event.GamePadDeadEvent;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.picselect.util.ImageSelector;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.ComposeByte;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.ImageViewDirection;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.NetReadButton;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PressGunUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.copmress.BitmapUtil;
import com.soldeza.inputset.util.copmress.CompressHelper;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.MainUtil;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.AnimationView;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.DeleteAllKeyWindow;
import com.soldeza.inputset.view.H_3DscreenViewWindow;
import com.soldeza.inputset.view.No_3DScreenViewWindow;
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
 * Screen for editing on-screen button layouts. It reads them from and saves them to device slots 0
 * to 3 or the phone, and packs them for cloud upload.
 *
 * Screen for laying out controller buttons on layout_device and reading, saving, adding or
 * deleting them. The isRead and isSave flags block new actions until the current one ends.
 *
 * Screen for editing on-screen button mappings. It handles popup dismissal, clicks, gestures and
 * touches for its views itself.
 */
public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector
        .OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    public static final String KEY_MODE = "mode";
    public static final String KEY_BUTTON = "button";
    public static final String KEY_3D = "3d";
    public static final String KEY_STATUS = "status";
    public static final String KEY_BUTTONS = "buttons";
    /**
     * Slot last asked for by loadButtons. 128 marks the startup read of whatever slot the device
     * is on; it changes the tip chosen when the config broadcast arrives and makes getDirection
     * show the wait dialog.
     */
    int defaultMode = 0;
    /**
     * Orientation tag from the intent for cloud layouts: "0" selects landscape in init, and any
     * other value selects portrait.
     */
    String phone_vh;
    /**
     * Millisecond timestamp taken in saveCloud. It names the staging folder, the zip folder and
     * the zip file, and upZip reads it again to find the staged background.png.
     */
    long time;
    /**
     * Toolbar auto-hide timer, rebuilt by startTimer and dropped by cancleTimer. A cancelled
     * java.util.Timer cannot schedule again, so it is never reused.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Bean that the popup apply callbacks and the drag handler last worked on. The public
     * updateButton methods write codes into it, so it must be set before they run.
     */
    ButtonBean temp;
    /**
     * Settings popups are kept so onDestroy can close one that is still open, and so key
     * broadcasts are ignored while either is shown.
     */
    H_3DscreenViewWindow h_3DscreenViewWindow;
    No_3DScreenViewWindow no_3DScreenViewWindow;

    /**
     * Background path from the intent or the picture picker. For showType 1 or 2, saveButtons
     * copies it to temp.png; saveCloud compresses it when it is set and falls back to temp.png
     * when it is null or empty.
     */
    String bgPath;

    /**
     * Shade behind the no-3D popup: shown when the popup reports fromBack and hidden on
     * closeWindow or clickapply.
     */
    @BindView(R.id.bg_rl)
    RelativeLayout bg_rl;
    @BindView(R.id.img_add)//添加-图片
            ImageView img_add;
    @BindView(R.id.img_back)//返回-图片
            ImageView img_back;
    @BindView(R.id.img_background)
    ImageView img_background;
    @BindView(R.id.img_delete)//删除-图片
            ImageView img_delete;
    @BindView(R.id.img_read)//读取-图片
            ImageView img_read;
    @BindView(R.id.img_save)//保存-图片
            ImageView img_save;

    //隐藏按钮
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    /**
     * Holds only ButtonView children; many loops cast every child to ButtonView, so no other view
     * may be added here. Child order is also the record index used by every save path.
     */
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    /**
     * Wait overlay. showWaitDialog fills view_dialog and shows it; closeDialog hides it only when
     * no exit or read is pending.
     */
    @BindView(R.id.layout_dialog)
    RelativeLayout layout_dialog;
    @BindView(R.id.layout_window)
    RelativeLayout layout_window;
    @BindView(R.id.txt_add)//添加
            RelativeLayout txt_add;
    @BindView(R.id.txt_back)//返回
            RelativeLayout txt_back;
    @BindView(R.id.txt_delete)//删除
            RelativeLayout txt_delete;
    //以下是底部按钮：
    //读取
    @BindView(R.id.txt_read)
    RelativeLayout txt_read;//读取配置
    //保存
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;//保存配置
    /**
     * Tip line: updateTip shows it and the tip timer hides it again after 2.5 s.
     */
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;//缩放图标
    /**
     * Guide rings drawn around the selected button's range, size_500 and size_800 pixels across
     * and kept centred on view_3D. Each one shows only while the range circle is wider than it.
     */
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
    /**
     * Holder for the inline read/save menu. dismissWindow clears it, and a touch on it dismisses
     * the menu.
     */
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;

    /**
     * Handle shown once the toolbar has slid away; a click on up_show_rl brings the toolbar back.
     */
    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    @BindView(R.id.up_show_rl)
    RelativeLayout up_show_rl;
    /**
     * True while the return popup is open, so closeDialog leaves the wait overlay alone.
     */
    private boolean isExit;
    /**
     * Set by loadButtons and cleared by the config broadcast, by the 10 s error runnable or by a
     * picked image. While it is set every toolbar action is refused and back shows a loading
     * toast.
     */
    private boolean isRead;//正在读取
    /**
     * Kept false by init and on a connection-success broadcast; a connection-default broadcast
     * finishes the screen only while it is false.
     */
    private boolean isReconnection;
    /**
     * Set by saveButtons and cleared once saveAllButtonFinished picks the result tip. While it is
     * set, toolbar actions and exit are refused.
     */
    private boolean isSave;//正在保存
    /**
     * Shrinks background images before they are copied into the cloud staging folder.
     */
    private CompressHelper compressHelper;
    /**
     * Pixel lengths for 1100, 800, 500 and 300 units on a 1200-unit scale over the screen's short
     * side, set once in init. For example a 1080-pixel short side gives 990, 720, 450 and 270.
     */
    private int size_1100;
    private int size_800;
    private int size_500;
    private int size_300;
    /**
     * Real display size read in init, then swapped whenever the layout orientation changes, so
     * screenWidth is the long side in landscape and the short side in portrait.
     */
    private int screenHeight;
    private int screenWidth;

    private ButtonView spareButtonView;
    /**
     * Last button passed to edit or touched in the range listener.
     */
    ButtonView buttonView;
    /**
     * Selected button, or null when nothing is selected; normal() clears it. Key broadcasts assign
     * the held codes to it, so handlers check it for null before use.
     */
    private ButtonView editButton;//拖动过的原件
    /**
     * Snapshot of the selected single button's first code, taken on each key broadcast.
     */
    private int defaultButtonOne;
    /**
     * Turns toolbar touches into gesture callbacks; only an upward fling acts, hiding the toolbar.
     */
    private GestureDetector detector;
    /**
     * Last drag step in pixels from ButtonTouchListener. setNewRange and the popup apply paths add
     * it to the button position when placing the circle.
     */
    int dx;
    int  dy;
    /**
     * These are also written by the drag handler and the popup apply paths, so they hold the last
     * computed position between events.
     */
    int left, top;//缩放范围越界重置编辑区域坐标
    /**
     * Intent mode: 0 reads the layout from the device, while any other value loads a cloud layout
     * from the files named in the intent.
     */
    int showType;
    private float mCurPosX;
    private float mCurPosY;
    private float mPosX;
    private float mPosY;
    /**
     * Codes currently held on the controller, in press order; the first two form a combination.
     */
    private ArrayList<Integer> presses;
    /**
     * Inflated read/save menu view, or null when none is open. dismissWindow and the toolbar timer
     * both check it.
     */
    private View window;
    /**
     * True after add() placed an empty button, until the next key broadcast that finds no
     * selection.
     */
    private boolean hasaddCheck = false;
    /**
     * Resets the toolbar highlight (-1 means nothing highlighted) 500 ms after delete is tapped.
     * changeDeleteColor removes any earlier post first, so repeated taps leave only one pending
     * reset.
     */
    Runnable deleteColorRunable = new Runnable() {
        @Override
        public void run() {
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                    save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        }
    };
    /**
     * Unsaved-edit flag. Back or return opens the exit dialog when it is set and finishes directly
     * otherwise; selecting, dragging, remapping and deleting set it, and saves clear it.
     */
    private boolean haschanged = false;
    /**
     * Slot 0–3 of the save in progress. It is used in the success tip and as the key in
     * updateCurrentModeCaches.
     */
    private int saveMode;
    /**
     * Written only when a real slot is read, so a startup read (mode 128) leaves its earlier
     * value, 0 at first.
     */
    private int loadMode;//加载文件的模式
    /**
     * Counts config broadcasts since the last loadButtons; only the first one is handled, so a
     * repeated broadcast cannot rebuild the layout twice.
     */
    private int readAllButtonsCounts = 0;
    /**
     * On-screen position of layout_device, filled after its first layout pass. It is subtracted
     * when placing buttons and passed to saveLocation when writing positions back.
     */
    private int[] location = new int[2];

    /**
     * The no-argument Handler posts to the looper of the thread that constructs the activity.
     *
     * Created with the activity, so posted runnables run on the thread that built it.
     */
    private Handler handler = new Handler();
    /**
     * Posted 10 s after each loadButtons. If the config broadcast or a picked image has not
     * removed it by then, the read is abandoned: the flag clears, the overlay closes, full screen
     * is reapplied and a read-error toast shows.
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
    /**
     * Success tip for a plain save, posted by saveAllButtonFinished when the device returned no
     * response flag. For example saveMode 2 builds the text for slot 3.
     */
    private Runnable save = new Runnable() {
        @Override
        public void run() {
            String s = getResources().getString(R.string.save_storage) + String.valueOf(saveMode + 1) + getResources()
                    .getString(R.string.success);
            updateTip(s);
            isSave = false;
            haschanged = false;
        }
    };
    /**
     * Size of view_3D after the last resize drag. change reads the width to decide which guide
     * rings show, and rockToView reads it to decide whether to snap back.
     */
    private int view3D_w;
    private int view3D_h;

    /***
     * 记录500圆圈左上角相对于device界面的位置。
     */
    private int  view3D_left, view3D_top;
    /**
     * Toggles the selected 3D button between the two 3D modes that ButtonUtil.change3DMode
     * converts between, and sets isLongPress so only mode-change tips get through until the tip
     * timer clears it. Buttons with no 3D code are left alone.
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
                    // A single button may keep its code in either slot, so the non-zero one is
                    // used.
                    button_one = button_one == 0 ? button_two : button_one;
                    // Refused when the current code is below 0x90 and five view-type buttons
                    // already exist; the tip then reports that limit.
                    if (button_one < 0x90 && hasFiveView()) {
                        updateTip(R.string.button_five_view_more);
                    } else {
                        // The converted code replaces the old one; the tip and the ring visibility
                        // then follow whether the old code was above 0x90.
                        editButton.updateButton(ButtonUtil.change3DMode(button_one));
                        haschanged = true;
                        if (button_one > 0x90) {
                            updateTip(R.string.change_single_3d_success);
                            isLongPress = true;
                            // Rings show only while half the current circle width exceeds them,
                            // e.g. view3D_w 1000 shows the 450-px ring on a 1080 short side.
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
    /**
     * While true, updateTip(int) shows only the four mode-change tips and drops all others; the
     * tip timer clears it.
     */
    private boolean isLongPress = false;

    private boolean isJiaoLuo=true;
    private boolean isVivo = false;
    private boolean isMoveUp = false;
    /**
     * Slot last chosen in the save menu.
     */
    private int currentModel = 0;
    /**
     * Code 2 is the request code passed to the image selector and checked as
     * REQUEST_SELECT_PICTURES in onActivityResult.
     */
    private final int REQUEST_WRITE_AND_READ = 1;
    private final int REQUEST_CHOOSE_PHOTO = 2;
    private final int MODE_ONE = 0;
    private final int MODE_TWO = 1;
    private final int MODE_THREE = 2;
    private final int MODE_FOUR = 3;

    public SetActivity() {
    }

    /**
     * Short side of the screen in pixels, the reference for the 1200-unit scale in every range
     * conversion.
     */
    public int getHeight() {
        return screenHeight > screenWidth ? screenWidth : screenHeight;
    }

    /**
     * Selects a button and, for 3D, rocker or view types, draws its range circle (view_3D), the
     * scale icon and the guide rings around it. The diameter comes from the bean, is clamped to
     * size_300..size_1100, then to size_800 for combined rockers and views and to size_500 for
     * single views and sensor buttons. A default bean (all sides and radius 250, or radius 0)
     * always gets size_500. For example a stored radius of 200 on a 1080 short side gives
     * 400*1080/1200 = 360 px.
     */
    private void edit(ButtonView buttonView) {
        Log.d("NNNN", "编辑" + buttonView);
        this.buttonView = buttonView;

        // Clears the previous selection and drops ineffective buttons before highlighting this
        // one.
        normal();
        light(buttonView);
        ButtonBean buttonBean = buttonView.getAttribute();
        if (buttonBean.is3D() || buttonBean.isRocker() || buttonBean.isView()) {
            // Buttons are 60 dp squares, so their centre is left/top plus half of that.
            int w = ScreenUtil.dip2px(this, 60);
            int θcenterX = buttonView.getLeft() + w / 2;
            int θcenterY = buttonView.getTop() + w / 2;
            int l_500 = buttonBean.getLeft();
            int t_500 = buttonBean.getTop();
            int r_500 = buttonBean.getRight();
            int b_500 = buttonBean.getBottom();

            // A bean with no stored sides falls back to half of size_500 on every side.
            if (l_500 == 0 && t_500 == 0 && r_500 == 0 && b_500 == 0) {
                l_500 = size_500 / 2;
                t_500 = size_500 / 2;
                r_500 = size_500 / 2;
                b_500 = size_500 / 2;
            }

            if (buttonBean.isView() && buttonBean.isSingleButton() || buttonBean.hasSensor()) {
                int sensitivity = buttonBean.getSensitivity();
                Log.d("fff", "读取sensitivity=" + sensitivity);
                // Single view and sensor buttons size from sensitivity: 1..40 maps to 300..495
                // units across, halved per side; e.g. 20 gives (100+295)/2 = 197.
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
            // Four equal sides other than the default 250 are read as a per-side distance, so two
            // sides sum to the diameter in 1200-units; otherwise the stored radius is doubled.
            if (l_500 == r_500 && l_500 == t_500 && l_500 == b_500 && l_500 != 250) {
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


            // The circle is centred on the button. left and top go negative near the edges, and
            // margin records the larger of the left or top overflow.
            int half = border / 2;
            int left = θcenterX - half;
            int margin = 0;
            if (left < 0) {
                margin = half - θcenterX;
            }
            // right and bottom become negative by the amount the circle passes the right or bottom
            // edge and are passed on as margins.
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
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layoutParams.setMargins(left, top, right, bottom);
            view_3D.setLayoutParams(layoutParams);
            view_3D.setVisibility(View.VISIBLE);
            // scale icon sits on the circle at 45 degrees, upper right of the center
            int iconLeft = (int) (left + half + half * Math.sqrt(2) / 2);
            int iconTop = (int) (top + half - half * Math.sqrt(2) / 2);
            // Offset by half the 35 dp icon so the icon's centre sits on that point.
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
                // Single rockers also get the 800 ring centred on the button, visible only when
                // the circle is wider than it.
                layoutParams = new RelativeLayout.LayoutParams(size_800, size_800);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                int x = (left + half - size_800 / 2);
                int y = (top + half - size_800 / 2);
                layoutParams.setMargins(x, y, right, bottom);
                circle_800.setLayoutParams(layoutParams);
                if (border > size_800) {
                    circle_800.setVisibility(View.VISIBLE);
                } else {
                    circle_800.setVisibility(View.GONE);
                }
            }
            // Combined buttons and single rockers get the 500 ring the same way.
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
        // Any selection marks the layout changed, so back will ask before leaving.
        haschanged = true;

    }

    /**
     * Deselects everything: clears editButton, removes buttons whose bean is not effective,
     * returns the rest to their normal look and hides the range overlays. It walks the children
     * backwards so a removal does not shift indexes still to be visited.
     */
    private void normal() {
        editButton = null;
        for (int i = layout_device.getChildCount() - 1; i >= 0; i--) {
            ButtonView buttonView = (ButtonView) layout_device.getChildAt(i);
            if (!buttonView.getAttribute().isEffective()) {
                layout_device.removeViewAt(i);
            }
            buttonView.normal();
        }
        view_3D.setVisibility(View.GONE);
        icon_scale.setVisibility(View.GONE);
        circle_800.setVisibility(View.GONE);
        circle_500.setVisibility(View.GONE);
    }

    /**
     * Records the button as the selection and highlights it, without touching the range overlays.
     */
    private void light(ButtonView buttonView) {

        editButton = buttonView;
        buttonView.light();
    }

    /**
     * Shows a literal tip and restarts the 2.5 s hide timer; unlike the resource version it
     * ignores isLongPress.
     */
    private void updateTip(String string) {
        txt_tip.setVisibility(View.VISIBLE);
        txt_tip.setText(string);
        startTipTextTimer();
    }

    /**
     * While isLongPress holds, only the mode-change tips get through. The saving tip starts no
     * timer, so it stays up until the save result tip replaces it.
     */
    private void updateTip(int res) {
        if (isLongPress) {
            if (res == R.string.change_single_view_success || res == R.string.change_single_3d_success || res == R
                    .string.change_view_success || res == R.string.change_3d_success) {
            } else {
                return;
            }
        }
        txt_tip.setVisibility(View.VISIBLE);
        txt_tip.setText(res);
        if (res != R.string.saving) {
            startTipTextTimer();
        }
    }

    private Timer tiptextTimer;
    private TimerTask tiptextTask;

    /**
     * Replaces any pending hide with a fresh one 2.5 s away. java.util.Timer runs on its own
     * thread, so the task moves to the UI thread before touching views, and it also clears
     * isLongPress.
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
        tiptextTimer.schedule(tiptextTask, 2500);
    }

    /**
     * Stops a pending hide, used before a save so an earlier timer cannot remove the saving tip.
     */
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
     * Hides slot buttons past the device's mode count. With a single slot, the first button is
     * relabelled as the switch-storage action; counts above 3 leave all four visible.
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


    /**
     * Builds the read menu inline in window_rl under the read button. Slot buttons call
     * loadButtons with 0..3, phone restores the stored list, and image opens a single-picture
     * picker with request code 2. Cloud is hidden for reading. The toolbar timer is stopped while
     * the menu is up; dismissWindow restarts it.
     */
    private void showRead() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        showModeItem(window);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(0);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(1);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(2);
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadButtons(3);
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
        window.findViewById(R.id.btn_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                // The picker starts only when file permission is already granted; either way the
                // menu closes.
                if(PermissionUtil.getFilePermission(SetActivity.this,1)) {
                    ImageSelector.builder()
                            .useCamera(false) // 设置是否使用相机
                            .setSingle(true)  //设置是否单选
                            .onlyImage(true)
                            .isTagging(false)
                            .setMaxSelectCount(1) // 图片的最大选择数量
                            .setViewImage(true)
                            .start(SetActivity.this, 2);
                }
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_cloud).setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Measuring with unspecified specs gives the menu's natural width so it can be centred.
        window.measure(0,0);

        // Centres the menu under the read button: toolbar left + x40 inset + half the read button,
        // minus half the menu, clamped at 0. For example 100 + 40 + 60 - 150 = 50.
        int leftmargin = layout_button.getLeft()+(int)getResources().getDimension(R.dimen.x40)+txt_read.getWidth()/2-window.getMeasuredWidth()/2;
        if(leftmargin<0){
            leftmargin = 0;
        }
        // The menu overlaps the toolbar bottom by 20 px.
        params.setMargins(leftmargin, layout_button.getBottom() - 20, 0, 0);
        window_rl.addView(window, params);
    }

    /**
     * Same inline menu for saving. Slot buttons write to slots 0..3 and remember currentModel,
     * phone writes the stored list and clears haschanged, and cloud opens the upload popup. Image
     * is hidden. Each slot button first cancels the tip timer so an earlier pending hide cannot
     * remove the saving tip.
     */
    private void showSave() {
        cancleTimer();
        dismissWindow();
        window = LayoutInflater.from(this).inflate(R.layout.set_popup_read_or_save, null);
        showModeItem(window);
        window.findViewById(R.id.btn_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(0);
                dismissWindow();
                currentModel = 0;
            }
        });
        window.findViewById(R.id.btn_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(1);
                dismissWindow();
                currentModel = 1;
            }
        });
        window.findViewById(R.id.btn_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(2);
                dismissWindow();
                currentModel = 2;
            }
        });
        window.findViewById(R.id.btn_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleTipTextTimer();
                saveButtons(3);
                dismissWindow();
                currentModel = 3;
            }
        });
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                haschanged = false;
                save2Phone();
                dismissWindow();
            }
        });
        window.findViewById(R.id.btn_image).setVisibility(View.GONE);
        window.findViewById(R.id.btn_cloud).setOnClickListener(new View.OnClickListener() {//上传云
            @Override
            public void onClick(View v) {
                // Makes sure the cloud share directory exists before the popup offers icons.
                ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                // Popup layout type: 0 for landscape, 1 for portrait.
                int type = (screenWidth>screenHeight)?0:1;
                UpZipPopWindow upZipPopWindow =new UpZipPopWindow(SetActivity.this,type);
                upZipPopWindow.setReturnListener(new UpZipPopWindow.ReturnClickListener() {
                    @Override
                    public void sure(int selectPo) {
                        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                        upZipPopWindow.dissPopWindow();
                        // selectPo is the icon index chosen in the popup; it selects the icon
                        // copied into the zip.
                        saveCloud(selectPo);
                        fullScreen();
                    }
                    @Override
                    public void cancle() {
                        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
                        upZipPopWindow.dissPopWindow();
                        fullScreen();
                    }
                });

                dismissWindow();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        window.measure(0,0);

        // The save button follows the read button, so the centre adds the whole read width plus
        // half the save width.
        int leftmargin = layout_button.getLeft()+(int)getResources().getDimension(R.dimen.x40)+txt_read.getWidth()+txt_save.getWidth()/2-window.getMeasuredWidth()/2;
        if(leftmargin<0){
            leftmargin = 0;
        }

        params.setMargins(leftmargin,layout_button.getBottom()-20,0,0);
        window_rl.addView(window,params);
    }
    /**
     * Immersive sticky full screen; on Android P and later the window also extends into the
     * display cutout on short edges. Called again after popups and dialogs close.
     */
    private void fullScreen(){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

    }
    /**
     * Forces landscape, records direction 0 in DeviceDirection and swaps the size fields so width
     * is the long side, then places the toolbar for landscape.
     */
    private void setHorizontalScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
        DeviceDirection.getInstance().setDirection(0);

            if(screenWidth<screenHeight){
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
            center();
    }

    /**
     * Forces portrait, records direction 1 and swaps the size fields so width is the short side,
     * then places the toolbar for portrait.
     */
    private void setVerticalScreen(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
        DeviceDirection.getInstance().setDirection(1);

            if(screenWidth>screenHeight){
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
            centerVercition();
    }

    //从存储位置 mode 读取按键
    private void loadButtons(final int mode) {
        // Starts an asynchronous read of slot mode (0..3) or, with 128, of the device's current
        // slot at startup. It resets the response flag and both read counters so the first config
        // broadcast is handled, clears the layout, asks ZXBTHelper for the mode and the buttons,
        // and arms the 10 s error timeout. The result arrives in receiveBroadcast; until then
        // isRead blocks the toolbar.
        BlueToothHelper.getInstance().getDevice().setReceiveResponse(0);
        ZXBTHelper.getInstance().readAllPressCount = 0;
        readAllButtonsCounts = 0;
        DialogShowStytle.setChooseType(img_read,img_save,img_add,img_delete,img_back,read_blacktextview,save_blacktextview,add_blacktextview,delete_blacktextview,back_blacktextview,-1);
        this.defaultMode=mode;
        isRead = true;
        dismissWindow();
        // A startup read shows no wait dialog here; getDirection shows it when the device reports
        // its orientation.
        if (mode != 128) {
            loadMode = mode;
            String connect = getString(R.string.load_mode);
            String content = String.format(getString(R.string.storage), mode+1);
            showWaitDialog(false, String.format(connect, content));
        }else{
            Log.d("xxxx","22222");
        }
        layout_device.removeAllViews();//移除父布局所有控件
        ZXBTHelper.getInstance().getButtonMode(mode);
        ZXBTHelper.getInstance().loadButton(192);
        updateTip(R.string.loading);

        // Removed by the config broadcast or a picked image; otherwise it reports a read error
        // after 10 s.
        handler.postDelayed(error, 10000);
    }

    /*
    拷贝图标到压缩文件
     */
    private void copyIconToZipFile(int selectPo){
        // Copies one of six preset icons, chosen by popup index 0..5, into the staging folder
        // named by time; any other index copies nothing.
        if(selectPo==0){
            FileUtil.copyFile(Config.ICON_PATH_1,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==1){
            FileUtil.copyFile(Config.ICON_PATH_2,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==2){
            FileUtil.copyFile(Config.ICON_PATH_3,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==3){
            FileUtil.copyFile(Config.ICON_PATH_4,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==4){
            FileUtil.copyFile(Config.ICON_PATH_5,Config.CLOUDTOTALDATA+time+"/icon.png");
        }else if(selectPo==5){
            FileUtil.copyFile(Config.ICON_PATH_6,Config.CLOUDTOTALDATA+time+"/icon.png");
        }
    }
    /**
     * Packs the current layout for cloud sharing. Each child's position is written back to its
     * bean, then byte blocks are gathered per feature: button records, 3D data, tooble, press-gun,
     * slide and macro data, plus one release-trigger flag per macro. ComposeByte receives them
     * with the timestamp, the background and chosen icon are copied under CLOUDTOTALDATA+time, and
     * that folder is zipped with Config.ENCRYPTION and uploaded. Once four share results are
     * stored, upload is refused before anything is written.
     */
    private void saveCloud(int selectPo){
        //已上传少于4个时压缩并上传，否则提示
        ArrayList<byte[]> util = new ArrayList<>();
        ArrayList<byte[]> gyroscopeUtil = new ArrayList<>();
        ArrayList<byte[]> toobleU = new ArrayList<>();
        ArrayList<byte[]> release_sections = new ArrayList<>();
        ArrayList<byte[]> slideData = new ArrayList<>();
        ArrayList<ButtonBean> macroListBytes = new ArrayList<>();
        ArrayList<byte[]> macroByte = new ArrayList<>();
        ArrayList<Integer> releaseTigger = new ArrayList<>();

        // Only the first 32 children are packed, and the index i is passed into each feature block
        // as that button's slot number.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView childAt = (ButtonView) layout_device.getChildAt(i);
                childAt.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                ButtonBean att = childAt.getAttribute();
                if (att.has3D()) {
                    gyroscopeUtil.add(att.get3DByteData(i));
                }
                if (att.isHasTooble()) {
                    toobleU.add(att.getToobleData(i));
                }
                if (att.isHasPressGun()) {
                    release_sections.add(att.getPressGunData(i));
                }
                if (att.isHasSlideScreen()) {
                    slideData.add(att.getSlideScreenData(i));
                }
                if (att.isHasMacro()) {
                    macroListBytes.add(att);
                    macroByte.add(att.getMacroData0to13(i));
                    if (att.isReleaseTiggerMacro()) {
                        releaseTigger.add(1);
                    } else {
                        releaseTigger.add(0);
                    }
                }
                //bin文件的32条按键处理
                byte[] buttonByteData = att.getButtonByteData();
                util.add(buttonByteData);
            }
        }
        // Pads release flags to at least 8; e.g. 3 macros give 3 real flags plus 5 zeros, while 10
        // macros are left at 10.
        int trigger_data0isize = releaseTigger.size();
        for(int i=0;i<8;i++){
            if(trigger_data0isize<i+1){
                releaseTigger.add(0);
            }
        }
        //当手柄版本为0的时候，使用此版本
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0){
            if(util.size()==0){
                util.add(new ButtonBean().getButtonByteData());//防止列表为空
            }
            if(gyroscopeUtil.size()==0){
                gyroscopeUtil.add(new byte[]{0,0,0,0,0,0,0,0});
            }
        }
        List<UpZipSuccessBean>  upZipSuccessBeans =ListShareDataSave.getDataList(this,"UpZipSuccessBeanList");
        int cloudCounts = upZipSuccessBeans.size();
        Log.d("wEEEE","cloudCounts=="+cloudCounts);
        // Four stored share results is the limit; a fifth upload shows a toast instead.
        if (cloudCounts < 4) {
            time = System.currentTimeMillis();
            ComposeByte.compse20Bytes(util, gyroscopeUtil,time,toobleU,release_sections,slideData,macroListBytes,macroByte, releaseTigger);
            File mapFile = new File(Config.CLOUDTOTALDATA);
            if (!mapFile.exists()) {
                mapFile.mkdirs();
            }
            // Device-read layouts (showType 0) always use temp.png; cloud layouts use bgPath when
            // it is set.
            if(showType==0){
                String compressbitmap = compressHelper.compressToFile(new File(Config.FILE_BACKGROUND+"temp.png")).getPath();
                FileUtil.copyFile(compressbitmap,Config.CLOUDTOTALDATA+time+"/background.png");
                ToolBean.getInstance().copyIconToZipFile(selectPo,time);
            }else {
                String compressbitmap;
                if("".equals(bgPath)||bgPath==null){
                    compressbitmap = compressHelper.compressToFile(new File(Config.FILE_BACKGROUND+"temp.png")).getPath();
                }else {
                    compressbitmap = compressHelper.compressToFile(new File(bgPath)).getPath();
                }
                FileUtil.copyFile(compressbitmap,Config.CLOUDTOTALDATA+time+"/background.png");
                ToolBean.getInstance().copyIconToZipFile(selectPo,time);
            }
            // The zip goes to its own timestamped folder, separate from the staging folder it
            // compresses.
            File f1 = new File(Config.CLOUDZIP+time);
            if(!f1.exists()){
                f1.mkdir();
            }
            CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA+time,Config.CLOUDZIP+time+"/"+time+".zip",Config.ENCRYPTION);//压缩成zip到临时文件夹
            upZip(Config.CLOUDZIP+time+"/"+time+".zip");
        }else{
            ToastUtil.ToastShow(this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_to_four));
        }
    }


    /**
     * Posts the zip as multipart form data with fixed game and visibility fields, the background
     * orientation (H when the staged background measures as direction 0, else V) and phone and
     * device identifiers. The request runs on the io scheduler and reports on the main thread. On
     * success the returned share record is appended to the stored list that saveCloud counts, and
     * its share code is shown; network errors stay silent and other failures show an upload error
     * toast.
     */
    public void upZip(String path){
        File file =null ;
        try {
            file = new File(path);
        }catch (Exception e) {
            e.printStackTrace();
        }
        String orientation;
        if(ImageViewDirection.getDirection(Config.CLOUDTOTALDATA+time+"/background.png")==0){
            orientation = "H";
        }else {
            orientation = "V";
        }
        RequestBody requestFile =RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);//表单类型
        builder.addFormDataPart("game_name","王者荣耀");
        builder.addFormDataPart("is_public","0");

        builder.addFormDataPart("phone_vh",orientation);
        builder.addFormDataPart("phone_model", ParmsUtil.getPhone_model());
        builder.addFormDataPart("phone_size", ParmsUtil.getPhoneScale(this));
        builder.addFormDataPart("phone_lang", ParmsUtil.getPhoneLanguage(this));
        builder.addFormDataPart("pid", ParmsUtil.getDevicePID());
        builder.addFormDataPart("vid", ParmsUtil.getDeviceVID());
        builder.addFormDataPart("vc", ParmsUtil.getDeviceVC());
        builder.addFormDataPart("cloudfile", file.getName(), requestFile);
        MultipartBody requestBody = builder.build();
        RetrofitUtil.getInstance().initRetrofit().upload(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpZipSuccessBean>(this, MainUtil.upZip) {
                    @Override
                    protected void onSuccess(BaseEntry<UpZipSuccessBean> t) throws Exception {
                        UpZipSuccessBean data = t.getData();
                        List<UpZipSuccessBean> upZipSuccessBeans =ListShareDataSave.getDataList(SetActivity.this,"UpZipSuccessBeanList");
                        upZipSuccessBeans.add(data);
                        ListShareDataSave.setPreferencesList(SetActivity.this,"UpZipSuccessBeanList",upZipSuccessBeans);
                        ToastUtil.ToastShow(SetActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_code_is)+data.getShare_code());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Log.d("TAG", "onFailure" + e.getMessage());
                        if (isNetWorkError) {
                            return;
                        }
                        ToastUtil.ToastShow(SetActivity.this,(ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.up_cloud_error));
                    }
                });
    }

    /**
     * Writes the layout to device slot saveMode (0..3). For cloud layouts the background is first
     * copied to temp.png and its orientation stored, which saveCloud and the next device-mode
     * start read. Records are gathered per feature as in saveCloud, without release flags, blanks
     * are added for version-0 devices, and ZXBTHelper.saveButton sends them. isSave stays true
     * until saveAllButtonFinished picks the result tip.
     */
    private void saveButtons(int saveMode) {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        if (showType == 1 || showType == 2) {
            FileUtil.copyFile(bgPath, Config.FILE_BACKGROUND + "temp.png");
            int direction = ImageViewDirection.getDirection(bgPath);
            Prefs.getInstance().saveInt("direction", direction);
        }
        isSave = true;
        this.saveMode = saveMode;
        ArrayList<byte[]> buttons = new ArrayList<>();
        ArrayList<byte[]> button3Ds = new ArrayList<>();
        ArrayList<byte[]> buttonTooble = new ArrayList<>();
        ArrayList<byte[]> buttonPressGun = new ArrayList<>();
        ArrayList<byte[]> buttonSlideScreen = new ArrayList<>();
        ArrayList<ButtonBean> buttonMacros = new ArrayList<>();
        ArrayList<byte[]> datas = new ArrayList<>();
        // Child order is record order, so index i must match between the button list and the slot
        // numbers in each feature block.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView bv = (ButtonView) layout_device.getChildAt(i);
                bv.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                ButtonBean bb = bv.getAttribute();
                if (bb.has3D()) {
                    button3Ds.add(bb.get3DByteData(i));
                }
                if (bb.isHasTooble()) {
                    buttonTooble.add(bb.getToobleData(i));
                }
                if (bb.isHasPressGun()) {
                    buttonPressGun.add(bb.getPressGunData(i));
                }
                if (bb.isHasSlideScreen()) {
                    buttonSlideScreen.add(bb.getSlideScreenData(i));
                }
                if (bb.isHasMacro()) {
                    buttonMacros.add(bb);
                    datas.add(bb.getMacroData0to13(i));
                }
                buttons.add(bb.getButtonByteData());
            }
        }
        //空数据填充
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
            if (buttons.size() == 0)
                buttons.add(new ButtonBean().getButtonByteData());
            if (button3Ds.size() == 0)
                button3Ds.add(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        }

        // The overlay editor takes the save-finished listener when it saves; it comes back here.
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(this);
        ZXBTHelper.getInstance().saveButton(saveMode, buttons, button3Ds, buttonTooble, buttonPressGun, buttonSlideScreen, buttonMacros, datas);
        // The saving tip has no auto-hide; the save runnable or saveAllButtonFinished replaces it.
        updateTip(R.string.saving);
        return;
    }

    /**
     * Stores the selected button's range circle in its bean. Types 0 and 1 measure view_3D, type 2
     * keeps the radius already in the bean. In directions 0 and 1 a radius and a sensitivity are
     * stored; in any other direction the four circle edges are stored in device coordinates
     * instead. Buttons that are not 3D, view or rocker are left unchanged.
     */
    private void save3D(int type, int direction) {
        if (editButton != null && (editButton.getAttribute().is3D() || editButton.getAttribute().isView() || editButton.getAttribute().isRocker())) {
            int left;
            int right;
            int top;
            int bottom;
            if (type == 0 || type == 1) {
                left = view_3D.getLeft();
                right = view_3D.getRight();
                top = view_3D.getTop();
                bottom = view_3D.getBottom();
            } else {
                left = right = top = bottom = 0;
            }
            if (DeviceDirection.getInstance().getDirection() == 0 || DeviceDirection.getInstance().getDirection() == 1) {
                int w = right - left;
                int h = bottom - top;
                // Radius in 1200-units: half the larger side scaled by the short screen side,
                // clamped to 150..550; e.g. 540 px on a 1080 short side is 600 units, radius 300.
                int raidus = (h > w ? h : w) * 1200 / getHeight() / 2;
                if (raidus > 550) {
                    raidus = 550;
                }
                if (raidus < 150) {
                    raidus = 150;
                }
                if (type == 2) {//已经存储了就先使用之前的半径
                    raidus = editButton.getAttribute().getRadius();
                }
                editButton.getAttribute().setRadius(raidus);
                // Sensitivity maps diameters of 300..495 units onto 1..40 in steps of 5; e.g. 600
                // units gives (600-295)/5 = 61, capped to 40.
                int sensitivity = (view_3D.getWidth() * 1200 / getHeight() - 295) / 5;
                // For type 2 the sensitivity follows the stored radius, and single view buttons
                // keep the sensitivity set in their popup.
                if (type == 2) {
                    sensitivity = (editButton.getAttribute().getRadius() * 2 - 295) / 5;
                    //如果是View类型的单个按键不进行计算，采用编辑的百分比
                    if (editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton()) {
                        sensitivity = editButton.getAttribute().getSensitivity();
                    }
                }
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                if (sensitivity < 1) {
                    sensitivity = 1;
                }
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                Log.d("ttttt", "保存sensitivity=" + sensitivity + "  raidus==" + raidus);
                editButton.getAttribute().setSensitivity(sensitivity);
            } else {
                // This path needs portrait order in the size fields and swaps them if not; the
                // swap stays in effect afterwards.
                if (screenWidth > screenHeight) {
                    int temp = screenWidth;
                    screenWidth = screenHeight;
                    screenHeight = temp;
                }
                editButton.getAttribute().setLeft(ScreenUtil.getYposition(top, screenHeight));
                editButton.getAttribute().setBottom(ScreenUtil.getXposition(screenWidth - right, screenWidth));
                editButton.getAttribute().setRight(ScreenUtil.getYposition(bottom, screenHeight));
                editButton.getAttribute().setTop(ScreenUtil.getXposition(screenWidth - left, screenWidth));
                Log.d("ttttt", "竖屏保存的时候left=" + editButton.getAttribute().getLeft() + "  top=" + editButton.getAttribute().getTop() + "  right=" + editButton.getAttribute().getRight() + "  bottom=" + editButton.getAttribute().getBottom());
                // Sensitivity here is the product of the converted width and height divided by
                // 5000, capped at 40.
                int sensitivity = ScreenUtil.getXposition(view_3D.getWidth(), screenWidth) * ScreenUtil.getYposition(view_3D.getHeight(), screenHeight) / 5000;
                if (sensitivity > 40) {
                    sensitivity = 40;
                }
                editButton.getAttribute().setSensitivity(sensitivity);
            }
        }
    }

    /**
     * Saves the layout to PApplication.sp under "buttons" as exactly 32 beans, padding missing
     * slots with blank ones. Positions are written back into the beans first.
     */
    private void save2Phone() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        ArrayList<ButtonBean> list = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView bv = (ButtonView) layout_device.getChildAt(i);
                bv.saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                list.add(bv.getAttribute());
            } else {
                list.add(new ButtonBean());
            }
        }
        PApplication.sp.set("buttons", list);
        updateTip(String.format(getString(R.string.save_success), getString(R.string.phone)));
        return;
    }

    /**
     * Restores the list saved by save2Phone. loadButton skips ineffective beans, so blank padding
     * adds no views; a null list means nothing was saved, and the layout is left as it is.
     */
    private void load2Phone() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
        updateTip(R.string.loading);
        ArrayList<ButtonBean> buttons = PApplication.sp.get("buttons");
        if (buttons != null) {
            layout_device.removeAllViews();
            for (ButtonBean bb : buttons) {
                loadButton(bb);
            }
            updateTip(String.format(getString(R.string.load_success), getString(R.string.phone)));
        } else {
            updateTip(R.string.unsave);
        }
    }

    /**
     * Places one empty, codeless button centred in the layout and selects it, up to 32 buttons. A
     * second tap while that empty button is still selected does nothing. The next key press
     * assigns its codes, and normal() removes it if it is still ineffective then.
     */
    private void add() {
        //只能添加一个空button
        if (editButton != null && editButton.isNoButton()) {
            return;
        }
        // Caps the layout at 32 buttons, the count every save loop packs.
        if (32 > layout_device.getChildCount()) {
            updateTip(R.string.edit_button);
            normal();
            ButtonView bv = new ButtonView(this);
            bv.noButton();
            // Each button gets its own listener instance because the listener keeps per-gesture
            // state.
            bv.setOnTouchListener(new ButtonTouchListener());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            bv.setLayoutParams(params);
            layout_device.addView(bv);
            editButton = bv;
            hasaddCheck = true;
        } else {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_no_more));
            startTimer();
        }
    }

    /**
     * Counts buttons with tooble and reports the limit reached at 17 or more; the selected button
     * counts if its bean already has the flag.
     */
    private boolean has16Tooble() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasTooble()) {
                count++;
            }
        }
        return count >= 17;
    }

    /**
     * Counts press-gun buttons whose first code differs from bb's; two or more means the limit is
     * reached. Buttons sharing bb's first code, bb included, are not counted.
     */
    private boolean has2PressGun(ButtonBean bb) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bbt.isHasPressGun() && bb.getButtonOne() != bbt.getButtonOne()) {
                count++;
            } else if (bbt.isHasPressGun() && bb.getButtonOne() != bbt.getButtonOne() && bb.getButtonTwo() != bbt.getButtonOne()) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * True if another bean already has press-gun on the same keys: the same first code among
     * single buttons, or the same ordered pair for combinations. The identity check keeps bb from
     * matching itself.
     */
    private boolean hasSamePressGun(ButtonBean bb) {
        boolean has = false;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isSingleButton()) {
                if (bb.getButtonOne() == bbt.getButtonOne() && bb != bbt && bbt.isHasPressGun() && bbt.isSingleButton()) {
                    has = true;
                    break;
                }
            } else {//组合按键
                if (bb.getButtonOne() == bbt.getButtonOne() && bb.getButtonTwo() == bbt.getButtonTwo() && bb != bbt && bbt.isHasPressGun()) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * True once 16 or more buttons carry slide data.
     */
    private boolean has16SlideScreen() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasSlideScreen()) {
                count++;
            }
        }
        return count >= 16;
    }

    /**
     * True once 8 or more buttons carry macros.
     */
    private boolean has8Macro() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasMacro()) {
                count++;
            }
        }
        return count >= 8;
    }

    /**
     * True once 10 or more buttons include a 3D code.
     */
    private boolean hasTen3D() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().has3D()) {
                count++;
            }
        }
        return count >= 10;
    }

    /**
     * True when at least five other single buttons already use this code in either slot. It counts
     * only while a button is selected and never counts the selected one.
     */
    private boolean hasFiveButton(int button) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isSingleButton() && (bb.getButtonOne() == button || bb.getButtonTwo() == button)) {
                if (editButton != null && bb != editButton.getAttribute()) {
                    count++;
                }
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否已有5个View类型的按键
     */
    private boolean hasFiveView() {
        // Counts every view-type bean, the selected one included, and stops as soon as five are
        // found.
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if (bb.isView()) {
                count++;
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测同样的组合按键是否已有5个
     */
    private boolean hasFiveButton(int buttonOne, int buttonTwo) {
        // The pair matches in either order, so (a,b) and (b,a) both count. Only buttons other than
        // the selection count, and only while one is selected.
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            if ((bb.getButtonOne() == buttonTwo && bb.getButtonTwo() == buttonOne) || bb.getButtonOne() == buttonOne && bb.getButtonTwo() == buttonTwo) {
                if (editButton != null && bb != editButton.getAttribute()) {
                    count++;
                }
            }
            if (count >= 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a view for one bean and skips ineffective ones. Bean coordinates are device units: in
     * landscape (direction 0) Y becomes the screen x and X the screen y, while in portrait X maps
     * to x and Y to y. In every branch the margin works out to the converted point minus the
     * layout's screen offset minus half the 60 dp button; e.g. a point at 700 px, offset 0 and a
     * 180 px button gives 610.
     */
    private void loadButton(ButtonBean bb) {
        if (!bb.isEffective()) {
            return;
        }
        ButtonView bv = new ButtonView(this);
        bv.setOnTouchListener(new ButtonTouchListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        int buttonSize = ScreenUtil.dip2px(this, 60);
        Log.d("wEEEEE", "DeviceDirection.getInstance().getDirection()=" + DeviceDirection.getInstance().getDirection());
        // The saved width/height prefs are reordered so width is the long side in landscape and
        // the short side in portrait.
        if (DeviceDirection.getInstance().getDirection() == 0) {
            int width = Prefs.getInstance().getInt("width", 0);
            int height = Prefs.getInstance().getInt("height", 0);
            if (width < height) {
                int temp = width;
                width = height;
                height = temp;
            }
            int left = 0;
            int topx = 0;
            if ((ScreenUtil.getWidthPosition(bb.getY(), width) - location[0]) + buttonSize / 2 > width) {//超出右边
                left = width - (buttonSize - ((ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] + buttonSize / 2) - width));
            } else if (ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2 < 0) {//超出左边
                left = ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2;
            } else {//在中间
                left = ScreenUtil.getWidthPosition(bb.getY(), width) - location[0] - buttonSize / 2;
            }

            if (ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] + buttonSize / 2 > height) {//超出底部
                topx = height - (buttonSize - ((ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] + buttonSize / 2) - height));
            } else if (ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2 < 0) {//超出顶部
                topx = ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2;
            } else {//在中间
                topx = ScreenUtil.getHeightPosition(bb.getX(), height) - location[1] - buttonSize / 2;
            }
            params.setMargins(left, topx, 0, 0);
        } else {
            int width = Prefs.getInstance().getInt("width", 0);
            int height = Prefs.getInstance().getInt("height", 0);
            if (width > height) {
                int temp = width;
                width = height;
                height = temp;
            }
            int left = 0;
            int topx = 0;
            if (ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] + buttonSize / 2 > width) {//超出右边
                left = width - (buttonSize - ((ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] + buttonSize / 2) - width));
            } else if (ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2 < 0) {//超出左边
                left = ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2;
            } else {//在中间
                left = ScreenUtil.getHeightPosition(bb.getX(), width) - location[0] - buttonSize / 2;
            }

            if (ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] + buttonSize / 2 > height) {//超出底部
                topx = height - (buttonSize - ((ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] + buttonSize / 2) - height));
            } else if (ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2 < 0) {//超出顶部
                topx = ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2;
            } else {//在中间
                topx = ScreenUtil.getWidthPosition(bb.getY(), height) - location[1] - buttonSize / 2;
            }
            params.setMargins(left, topx, 0, 0);
        }

        bv.setLayoutParams(params);
        bv.setAttribute(bb);
        layout_device.addView(bv);
    }

    /**
     * Removes the selected button and hides its range overlays; with nothing selected it asks
     * whether to clear every button instead.
     */
    private void delete() {
        if (editButton != null) {
            layout_device.removeView(editButton);
            editButton = null;
            // Overlays are hidden only when the circle was showing for the removed button.
            if (view_3D.getVisibility() == View.VISIBLE) {
                view_3D.setVisibility(View.GONE);
                icon_scale.setVisibility(View.GONE);
                circle_800.setVisibility(View.GONE);
                circle_500.setVisibility(View.GONE);
            }
            updateTip(R.string.delete_success);
            haschanged = true;
            startTimer();
        } else {
            showDeleteAllKeyWindow();
        }
    }

    /**
     * Asks before clearing all buttons, and does nothing on an empty layout. The pending highlight
     * reset and the toolbar timer are stopped while the popup is open; both answers restart the
     * timer and clear the highlight.
     */
    private void showDeleteAllKeyWindow() {
        if (layout_device.getChildCount() == 0) {
            return;
        }
        removeDeleteColorRunable();
        cancleTimer();
        // Popup layout type 0 for landscape, 1 for portrait, as with the other popups.
        DeleteAllKeyWindow deleteAllKeyWindow = new DeleteAllKeyWindow(this, screenWidth > screenHeight ? 0 : 1);
        deleteAllKeyWindow.setDeleteListener(new DeleteAllKeyWindow.DeleteListener() {
            @Override
            public void sure() {
                startTimer();
                layout_device.removeAllViews();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                updateTip(R.string.delete_success);
                haschanged = true;
            }

            @Override
            public void cancle() {
                startTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            }
        });
    }

    private void removeDeleteColorRunable() {
        if (deleteColorRunable != null) {
            handler.removeCallbacks(deleteColorRunable);
        }
    }

    /**
     * Reposts the reset so only the last delete tap's 500 ms counts.
     */
    private void changeDeleteColor() {
        removeDeleteColorRunable();
        handler.postDelayed(deleteColorRunable, 500);
    }

    private ButtonView b;

    private static final int REQUEST_SELECT_PICTURES = 2;

    /**
     * Reflects controller presses on the unselected layout. For code 92 (0x5C) only combined
     * sensor buttons whose first code is the first held key light up; any other code passes the
     * whole held list to each button. Buttons bound to the code, or single view buttons for codes
     * 18 and 19, are then moved to the end of the child list so they draw on top, which also
     * changes their save index.
     */
    private void updateButtonStatus(int up) {
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (up == 92 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().hasSensor()
                    && !((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton() && presses.size() > 0) {
                if (presses.get(0) == ((ButtonView) layout_device.getChildAt(i)).getAttribute().getButtonOne()) {
                    ((ButtonView) layout_device.getChildAt(i)).light();
                }
            } else if (up != 92) {
                ((ButtonView) layout_device.getChildAt(i)).updateStatus(presses);
            }
        }

        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (up == ((ButtonView) layout_device.getChildAt(i)).getAttribute().getButtonOne()
                    || (up == 19 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isView() && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton())
                    || (up == 18 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isView() && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton())) {
                b = (ButtonView) layout_device.getChildAt(i);
                layout_device.removeViewAt(i);
                layout_device.addView(b, layout_device.getChildCount());
            }
        }
    }

    /**
     * Refuses while a save or read is pending; otherwise opens the return popup with isExit set.
     * Its sure answer keeps editing and restores full screen, the timer and the highlight, while
     * cancle stops the timer and finishes the screen.
     */
    private void showExitDialog() {
        if (isSave) {
            String tipStr = this.getResources().getString(R.string.tip_saving);
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), tipStr);
            return;
        }

        if (isRead) {
            String tipStr = this.getResources().getString(R.string.tip_loading);
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), tipStr);
            return;
        }

        // isExit keeps closeDialog from hiding the overlay while the popup is open; choosing to
        // stay clears it.
        isExit = true;
        int iDirection = 0;
        if (screenWidth > screenHeight) {
            iDirection = 0;
        } else {
            iDirection = 1;
        }
        ReturnPopWindow returnPopWindow = new ReturnPopWindow(this, iDirection);
        returnPopWindow.setReturnListener(new ReturnPopWindow.ReturnClickListener() {
            @Override
            public void sure() {
                returnPopWindow.dissPopWindow();
                isExit = false;
                fullScreen();
                closeDialog();
                startTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            }

            @Override
            public void cancle() {
                returnPopWindow.dissPopWindow();
                closeDialog();
                cancleTimer();
                SetActivity.this.finish();

            }
        });
    }

    /**
     * Hides the wait overlay unless an exit or read is pending; as the touch handler for
     * view_dialog it always consumes the touch.
     */
    @OnTouch({R.id.view_dialog})
    boolean closeDialog() {
        if (!isExit && !isRead) {
            layout_dialog.setVisibility(View.GONE);
            view_dialog.removeAllViews();
        }

        return true;
    }

    /**
     * Commits a visible range circle to the bean before deselecting, so cancel keeps the last
     * resize.
     */
    @OnClick({R.id.cancel})
    void cancelEdit() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);

        if (view_3D.getVisibility() == View.VISIBLE) {
            save3D(0, 0);
        }
        normal();
    }

    /**
     * Removes the inline menu if one is open and restarts the toolbar timer. Returning false
     * leaves touches on window_rl unconsumed.
     */
    @OnTouch({R.id.window_rl})
    boolean dismissWindow() {

        if (window_rl != null && window != null) {
            window_rl.removeAllViews();
            window = null;
            startTimer();
        }
        return false;
    }

    /**
     * Registers with EventBus (unregistered in onDestroy), clears pending writes, reads the real
     * display size, shows the saved background and records layout_device's screen offset after
     * layout. For showType 0 it sets orientation from the stored direction and starts a startup
     * read (128); otherwise it loads the cloud JSON text and background named in the intent, with
     * no device read. Finally it derives the size_* lengths from the short side and tints the
     * background.
     */
    @Override
    public void init() {
        super.init();

        DeviceDirection.getInstance().setFloat_type(0);

        fullScreen();

        compressHelper = CompressHelper.getDefault(this);
        EventBus.getDefault().register(this);
        ZXBTHelper.getInstance().clearWrite();

        presses = new ArrayList<>();
        isReconnection = false;
        WindowManager wm = (WindowManager) this.getApplication().getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point real = new Point();
        // getRealSize includes the system bar areas, matching the immersive full-screen layout.
        display.getRealSize(real);
        screenHeight = real.y;
        screenWidth = real.x;
        Log.d("bbbb", "screenWidth=" + screenWidth + "   screenHeight=" + screenHeight);

        File file = new File(Config.FILE_PNG_PATH);
        if (file.exists() && file.isFile() && file.canRead()) {
            img_background.setImageURI(Uri.fromFile(file));
        }
        // Posted so the offset is read after the first layout pass; until then location stays at
        // 0,0.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
            }
        });

        // Callers must supply extras, since getExtras() returns null when there are none.
        Bundle bundle = getIntent().getExtras();
        showType = bundle.getInt("showType");

        if (showType == 0) {
            if (Prefs.getInstance().getInt("direction", 0) == 0) {
                //横屏
                setHorizontalScreen();
            } else {
                //竖屏
                setVerticalScreen();
            }
            loadButtons(128);
        } else {
            // Switches DeviceDirection's read model to 1 for cloud layouts.
            DeviceDirection.getInstance().setReadModel(1);

            String txtPath = bundle.getString("txtPath");
            bgPath = bundle.getString("bgPath");
            phone_vh = bundle.getString("phone_vh");

            // A missing image file leaves the background loaded from Config.FILE_PNG_PATH in
            // place.
            File imgFile = new File(bgPath);
            if (imgFile.exists()) {
                img_background.setImageURI(Uri.fromFile(imgFile));
            }
            if ("0".equals(phone_vh)) {
                setHorizontalScreen();
            } else {
                setVerticalScreen();
            }
            // The text file holds the layout as JSON; Gson parses it into CloundData and
            // NetReadButton turns that into beans.
            String txtjson = TxtReader.readtxt(txtPath);

            Gson gson = new Gson();
            CloundData cloundData = gson.fromJson(txtjson, CloundData.class);

            ArrayList<ButtonBean> buttons = NetReadButton.readButtons(cloundData);

            for (ButtonBean bb : buttons) {
                loadButton(bb);
            }
            // No device read is pending here, so the overlay and tip are cleared and the toolbar
            // timer starts directly.
            closeDialog();
            startTimer();
            txt_tip.setVisibility(View.GONE);

        }
        // Starts with nothing selected and the range overlays hidden.
        normal();
        up_show_rl.setOnClickListener(this);
        // Scale lengths use the short side; e.g. 1080 gives size_500 = 1080*500/1200 = 450.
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

        //先创建一个颜色矩阵对象
        ColorMatrix cm = new ColorMatrix();
//饱和度
        cm.set(new float[]{20, 0, 0, 0, 0, 0, 20, 0, 0, 0, 0,
                0, 20, 0, 0, 0, 0, 0, 1, 0});
        //饱和度设置为0就是黑白（需要对应保存图片），>1 就是过饱和
        cm.setSaturation(20);

        //亮度
        cm.set(new float[]{1, 0, 0, 0, -30, 0, 1, 0, 0, -30, 0, 0, 1, 0, -30,
                0, 0, 0, 1, 0});
        //（UI界面）即时生效设置iv的灰度
        ColorMatrixColorFilter colorFilte = new ColorMatrixColorFilter(cm);
        //默认灰色img_background
        img_background.setColorFilter(colorFilte);
        //带透明通道
        img_background.setColorFilter(0xFF888888, PorterDuff.Mode.MULTIPLY);
        // Adds hide-navigation flags in the window attributes on top of the immersive flags set by
        // fullScreen.
        hideBottomUIMenu();

    }

    /**
     * Decodes the image and scales it to the screen: orientation 0 gets long side first as width,
     * any other value short side first, whichever order the size fields are currently in.
     */
    private void setBgImg(String bgPath, int which_orientation) {

        Bitmap bp = BitmapFactory.decodeFile(bgPath);

        Bitmap dstbp = null;
        if (which_orientation == 0) {
            int bpw = screenWidth;
            int bph = screenHeight;
            if (screenWidth > screenHeight) {
                //横屏模式
                dstbp = BitmapUtil.setImgSize(bp, bpw, bph);
            } else {
                //竖屏模式
                dstbp = BitmapUtil.setImgSize(bp, bph, bpw);
            }
        } else {
            int bpw = screenWidth;
            int bph = screenHeight;
            if (screenWidth > screenHeight) {
                //横屏模式
                dstbp = BitmapUtil.setImgSize(bp, bph, bpw);
            } else {
                //竖屏模式
                dstbp = BitmapUtil.setImgSize(bp, bpw, bph);
            }

        }
        //根据设置的大小进行缩放
        img_background.setImageBitmap(dstbp);
    }

    /**
     * On API 12..18 it calls setSystemUiVisibility on the decor view; from API 19 on it sets
     * hide-navigation with plain immersive through the window attributes.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(params);
        }

    }

    /**
     * Restarts the 5 s idle timer that slides the toolbar away. When it fires it switches to the
     * UI thread, clears the highlight, hides the toolbar, shows the pull-down handle and disables
     * read and save for one second.
     */
    private void startTimer() {
        if (timer != null) {
            timer.cancel();  // 将原任务从队列中移除
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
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
                            // Hide only when the toolbar is visible and either no menu exists or
                            // the menu view is not shown.
                            if (layout_button.getVisibility() == View.VISIBLE && !(window != null && window.isShown()) || layout_button.getVisibility() == View.VISIBLE && window == null) {

                                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                                AnimationView.dismissAnimation(layout_button, SetActivity.this);
                                up_show_img.setVisibility(View.VISIBLE);
                                txt_read.setEnabled(false);
                                txt_save.setEnabled(false);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        txt_read.setEnabled(true);
                                        txt_save.setEnabled(true);
                                    }
                                }, 1000);
                            }
                        }
                    });
                }
            };
        }
        timer.schedule(timerTask, 5000);
    }

    /**
     * Stops the pending hide so the toolbar stays put while a menu or popup is open.
     */
    private void cancleTimer() {
        if (timer != null) {
            timer.cancel();  // 将原任务从队列中移除
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();  // 将原任务从队列中移除
            timerTask = null;
        }
    }

    /**
     * Wires the five toolbar buttons to both onClick and onTouch. onTouch feeds the gesture
     * detector, which acts only on an upward fling, so clicks still go through. It also attaches
     * the resize listener to view_3D and registers for save-finished callbacks.
     */
    @Override
    public void setEvent() {
        super.setEvent();
        txt_read.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        txt_back.setOnClickListener(this);

        txt_read.setOnTouchListener(this);
        txt_save.setOnTouchListener(this);
        txt_add.setOnTouchListener(this);
        txt_delete.setOnTouchListener(this);
        txt_back.setOnTouchListener(this);

        detector = new GestureDetector(this, this);

        view_3D.setOnTouchListener(new ThreeDTouchListener());

        icon_scale.setVisibility(View.VISIBLE);
        circle_800.setVisibility(View.VISIBLE);
        circle_500.setVisibility(View.VISIBLE);
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(this);
    }

    /**
     * Replaces the overlay content with a fresh wait view carrying txt and shows the overlay;
     * closeDialog removes it.
     */
    @Override
    public void showWaitDialog(boolean isFriendly, String txt) {
        View view = LayoutInflater.from(SetActivity.this).inflate(R.layout.dialog_wait, null);
        TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
        txt_tip.setText(txt);
        view_dialog.removeAllViews();
        view_dialog.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout_dialog.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the cutout mode back to default on API 28 and later.
     */
    private void fullScreen1() {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Handles the picked background (request code 2). The first path is copied to the saved
     * background file, shown, and its orientation stored; the screen orientation and size fields
     * are then switched to match, and any pending read is abandoned. Each button's position is
     * written back to its bean and the layout is rebuilt from those beans under the new sizes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_PICTURES == requestCode && RESULT_OK == resultCode) {
            ArrayList<String> result = new ArrayList<>();
            if (data != null) {
                result = data.getStringArrayListExtra("select_result");
                int size;
                if (result != null) {
                    size = result.size();
                }
            }

            String path = "";
            if (result != null && result.size() > 0) {

                // Only the first selected path is used; the picker is set to single selection.
                path = result.get(0);

                // Copied to Config.FILE_PNG_PATH, the file init shows on the next start.
                FileUtil.copyFile(path, Config.FILE_PNG_PATH);
                bgPath = path;
                File imgFile = new File(path);
                img_background.setImageURI(Uri.fromFile(imgFile));

                int deviceDirection = ImageViewDirection.getDirection(path);
                Prefs.getInstance().saveInt("direction", deviceDirection);
                // Direction 0 is landscape and any other value portrait; the toolbar is placed
                // again only when the fields actually swapped.
                switch (deviceDirection) {
                    case 0:
                        //横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DeviceDirection.getInstance().setDirection(0);
                        if (screenWidth < screenHeight) {
                            int temp = screenHeight;
                            screenHeight = screenWidth;
                            screenWidth = temp;

                            center();
                        }

                        break;
                    default:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        DeviceDirection.getInstance().setDirection(1);
                        if (screenWidth > screenHeight) {
                            int temp = screenHeight;
                            screenHeight = screenWidth;
                            screenWidth = temp;

                            centerVercition();
                        }
                        break;
                }

                isRead = false;
                closeDialog();
                // The pending read is treated as finished so its timeout cannot fire later.
                handler.removeCallbacks(error);

                Log.d("eeeee12", "SIZE=" + ZXBTHelper.getInstance().getButtons().size());
                // Both read models rebuild the same way: 32 entries with blank beans past the last
                // child, and loadButton skips the blanks.
                if (DeviceDirection.getInstance().getReadModel() == 0) {
                    ArrayList<ButtonBean> buttonBeanList = new ArrayList<ButtonBean>();
                    for (int j = 0; j < 32; j++) {
                        if (j < layout_device.getChildCount()) {
                            ((ButtonView) layout_device.getChildAt(j)).saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                            buttonBeanList.add(((ButtonView) layout_device.getChildAt(j)).getAttribute());
                        } else {
                            buttonBeanList.add(new ButtonBean());
                        }
                    }

                    layout_device.removeAllViews();
                    for (ButtonBean bb : buttonBeanList) {
                        loadButton(bb);
                    }
                } else {
                    ArrayList<ButtonBean> buttonBeanList = new ArrayList<ButtonBean>();
                    for (int j = 0; j < 32; j++) {
                        if (j < layout_device.getChildCount()) {
                            ((ButtonView) layout_device.getChildAt(j)).saveLocation(this, screenWidth, screenHeight, location[0], location[1]);
                            buttonBeanList.add(((ButtonView) layout_device.getChildAt(j)).getAttribute());
                        } else {
                            buttonBeanList.add(new ButtonBean());
                        }
                    }

                    layout_device.removeAllViews();
                    for (ButtonBean bb : buttonBeanList) {
                        loadButton(bb);
                    }
                }
            }
        }
    }

    /**
     * Puts the device into set mode each time the screen comes back and leaves if Bluetooth is no
     * longer connected. When ToolBean.isTwoInOneDevice_zhilian_model() holds, position type 7 is
     * set here and 4 on pause.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fullScreen();
        ZXBTHelper.getInstance().inSetMode();

        // finish() does not return early, so the rest of onResume still runs.
        if (!BlueToothHelper.getInstance().isConnection())
            finish();
        // Records this screen as activity 2 in PApplication.
        PApplication.getIntance().currentActtivity = 2;

        ZXBTHelper.getInstance().setChangeHelpOrFloat();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            ZXBTHelper.getInstance().two_in_one_positionType =  7;
        }
    }

    /**
     * Reverses onResume: leaves set mode and queues the normal-mode command, plus mode 4 in the
     * two-in-one case, so the controller returns to normal use whenever the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            ZXBTHelper.getInstance().two_in_one_positionType =  4;
        }


        ZXBTHelper.getInstance().outSetMode();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(4));
        }

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    /**
     * Drops the pending read timeout and the EventBus registration, and closes either settings
     * popup that is still showing, before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(error);
        EventBus.getDefault().unregister(this);
        if (no_3DScreenViewWindow != null) {
            if (no_3DScreenViewWindow.isShown) {
                no_3DScreenViewWindow.dissPopWindow();
                no_3DScreenViewWindow = null;
            }
        }
        if (h_3DscreenViewWindow != null) {
            if (h_3DscreenViewWindow.isShown) {
                h_3DscreenViewWindow.dissPopWindow();
                h_3DscreenViewWindow = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Portrait toolbar placement: centred at the top, 300 px wider than its natural width and 65
     * dp tall. When ParmsUtil.hasLiuHai is true the toolbar and tip move down 80 px and the handle
     * 27 dp.
     */
    public void centerVercition() {
        //button居中
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams layoutParamsLayoutButton = new RelativeLayout.LayoutParams(layout_button.getMeasuredWidth() + 300, ScreenUtil.dip2px(this, 65));
        layoutParamsLayoutButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsLayoutButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        if (ParmsUtil.hasLiuHai(this)) {
            layoutParamsLayoutButton.setMargins(0, 80, 0, 0);
            txt_tip.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsTips = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            layoutParamsTips.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsTips.setMargins(0, 80, 0, 0);
            txt_tip.setLayoutParams(layoutParamsTips);
            up_show_img.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsShow = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            layoutParamsShow.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsShow.setMargins(0, ScreenUtil.dip2px(this, 27), 0, 0);
            up_show_img.setLayoutParams(layoutParamsShow);
        } else {
            layoutParamsLayoutButton.setMargins(0, 0, 0, 0);
        }
        layout_button.setLayoutParams(layoutParamsLayoutButton);
    }

    /**
     * Landscape toolbar placement with the same size and no top margin; when ParmsUtil.hasLiuHai
     * is true the tip and handle are also reset to margin 0.
     */
    public void center() {
        layout_button.measure(0, 0);
        RelativeLayout.LayoutParams layoutParamsLayoutButton = new RelativeLayout.LayoutParams(layout_button.getMeasuredWidth() + 300, ScreenUtil.dip2px(this, 65));
        layoutParamsLayoutButton.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParamsLayoutButton.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamsLayoutButton.setMargins(0, 0, 0, 0);
        layout_button.setLayoutParams(layoutParamsLayoutButton);
        if (ParmsUtil.hasLiuHai(this)) {
            txt_tip.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsTips = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 320), ScreenUtil.dip2px(this, 30));
            layoutParamsTips.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsTips.setMargins(0, 0, 0, 0);
            txt_tip.setLayoutParams(layoutParamsTips);
            up_show_img.measure(0, 0);
            RelativeLayout.LayoutParams layoutParamsShow = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 50), ScreenUtil.dip2px(this, 25));
            layoutParamsShow.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParamsShow.setMargins(0, 0, 0, 0);
            up_show_img.setLayoutParams(layoutParamsShow);
        }
    }

    /**
     * Dispatches Bluetooth and device broadcasts: adapter state, connection success and loss, the
     * config answer to a read, and controller key events.
     */
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        switch (action) {
            // Adapter state 10 is BluetoothAdapter.STATE_OFF; the Integer.MIN_VALUE default never
            // matches, so a missing extra is ignored.
            case "android.bluetooth.adapter.action.STATE_CHANGED":
                //蓝牙已关闭
                if (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE) == 10) {
                    xiaoMiBLEDisconnect();
                }
                break;
            case "com.soldeza.inputset.connectionSuccess":
                //链接成功
                isReconnection = false;
                break;
            // A lost connection ends the screen unless a reconnection is marked as in progress.
            case "com.soldeza.inputset.connectionDefualt":
                if (!isReconnection) {
                    finish();
                }
                break;
            case "com.soldeza.inputset.buttonConfig":
                //只处理第一次读取全部配置的广播，且应用需在前台
                if (++readAllButtonsCounts > 1 || !PApplication.isInApplication) {
                    return;
                }
                // Restores the requested orientation for the stored direction if it differs, then
                // places the toolbar for that orientation.
                int direction = DeviceDirection.getInstance().getDirection();
                if (direction == 1) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        Log.d("eeeee2", "广播接收的竖屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    centerVercition();
                } else {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        Log.d("eeeee2", "广播接收的横屏");
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    center();
                }
                //收到通知 开始读取
                startTimer();
                // Read finished: clear the flag, overlay and timeout, then rebuild the layout from
                // the beans ZXBTHelper collected.
                isRead = false;
                closeDialog();
                fullScreen();
                handler.removeCallbacks(error);
                layout_device.removeAllViews();
                //加载实体
                for (ButtonBean bb : ZXBTHelper.getInstance().getButtons()) {
                    loadButton(bb);
                }
                // loadMode -1 only formats text. A startup read (128) names the device's current
                // slot, e.g. storage model 0 shows slot 1. A slot read asks the device to switch
                // to loadMode and after 200 ms picks the tip by whether a response flag came back.
                if (-1 == loadMode) {
                    String.format(getString(R.string.load_success), getString(R.string.def));
                } else if (defaultMode == 128) {
                    String defalttext = getResources().getString(R.string.read_storage) + String.valueOf(BlueToothHelper.getInstance().getDevice().getStorge_model() + 1) + getResources().getString(R.string.success);
                    updateTip(defalttext);
                } else {
                    // The response flag reset in loadButtons tells the 200 ms check whether the
                    // device answered this switch.
                    ZXBTHelper.getInstance().changeModel("1", loadMode);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BlueToothHelper.getInstance().getDevice().getReceiveResponse() == 0) {
                                String defalttext1 = getResources().getString(R.string.read_storage) + String.valueOf(loadMode + 1) + getResources().getString(R.string.success);
                                updateTip(defalttext1);
                            } else {
                                String defalttext1 = getResources().getString(R.string.read_and_change) + String.valueOf(loadMode + 1) + getResources().getString(R.string.success);
                                updateTip(defalttext1);
                            }
                        }
                    }, 200);
                }
                break;
            // Controller key events, ignored while either settings popup is open.
            case "com.soldeza.inputset.buttonNotification":
                //接收按键体通知并处理
                if ((no_3DScreenViewWindow != null && no_3DScreenViewWindow.isShown)
                        || (h_3DscreenViewWindow != null && h_3DscreenViewWindow.isShown)) {
                    return;
                }
                if (editButton != null && editButton.getAttribute().isSingleButton()) {
                    defaultButtonOne = editButton.getAttribute().getButtonOne();
                }
                // status 1 is a press and anything else a release; a press of a key already held
                // also falls into the remove branch.
                int button = intent.getIntExtra("button", 0x00);
                boolean isPress = intent.getIntExtra("status", 0x00) == 1;
                if (isPress && !presses.contains(button)) {
                    presses.add(button);
                } else {
                    presses.remove((Integer) button);
                }
                // With nothing selected, key events only light matching buttons.
                if (editButton == null) {
                    updateButtonStatus(button);
                    Log.d("RRRRR12", "000000000button=" + button);
                    if (hasaddCheck) {
                        addButtonsUpdate();
                        hasaddCheck = false;
                    }
                    break;
                }
                /**
                 * 配置按键到配置区域
                 * 1.摇杆
                 * 2.扳机
                 * 3.按键
                 * 4.6轴传感器
                 * 5.斜角按键
                 */
                Log.d("RRRRR1", hasaddCheck + " isPress=" + isPress + "  presses.size()=" + presses.size());
                // A release ends here once the held list is updated; only presses assign codes.
                if (!isPress) {
                    return;
                }
                // Two held keys make a combination. It is refused if five other buttons use the
                // pair, if it would add an eleventh 3D button, or if both keys are 3D.
                if (presses.size() >= 2) {
                    int button1 = presses.get(0);
                    int button2 = presses.get(1);
                    if (hasFiveButton(button1, presses.get(1))) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_five_more));
                    } else if (!editButton.getAttribute().has3D() && hasTen3D() && (ButtonUtil.is3DButton(button1) || ButtonUtil.is3DButton(button2))) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                    } else if (ButtonUtil.is3DButton(button1) && ButtonUtil.is3DButton(button2)) {
                        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_double));
                    } else {
                        //地址小的在前大的在后
                        int low = button1 > button2 ? button2 : button1;
                        int high = button1 > button2 ? button1 : button2;
                        //0x5C、0x12、0x13 放在后面
                        if (low == 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x5C;
                        }
                        // Example: keys 0x12 and 0x30 first sort to low 0x12, high 0x30, then swap
                        // to low 0x30, high 0x12.
                        if (low == 0x12 && high != 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x12;
                        }
                        if (low == 0x13 && high != 0x5C) {
                            low = button1 > button2 ? button1 : button2;
                            high = 0x13;
                        }
                        // A 3D key paired with 0x5C becomes a single 3D button. Otherwise a 0x5C
                        // partner is stored as 220 with a sensor tip, unless ten 3D buttons exist
                        // and the selected button is single.
                        if (ButtonUtil.is3DButton(low) && high == 0x5C) {
                            setNormalButton();
                            editButton.updateButton(low);
                            haschanged = true;
                        } else if (high == 0x5C && hasTen3D() && editButton.getAttribute().isSingleButton()) {
                            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                        } else {
                            if (high == 0x5C) {
                                high = 220;
                                updateTip(R.string.add_sensor);
                            }
                            // setNormalButton strips tooble, press-gun, slide and macro settings,
                            // since they were tied to the old codes.
                            setNormalButton();
                            editButton.updateButton(low, high);
                            haschanged = true;
                            editButton.light();
                        }
                        if (!editButton.getAttribute().has3D()) {
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        }
                    }
                } else if (presses.size() > 0 && button != 0x5C) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (presses.size() == 1) {
                                int pressedButton = presses.get(0);
                                if (hasFiveButton(pressedButton)) {
                                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_five_more));
                                    return;
                                }

                                if (!editButton.getAttribute().has3D() && hasTen3D() && ButtonUtil.is3DButton(pressedButton)) {
                                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.button_three_d_no_more));
                                    return;
                                }

                                if ((editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton())
                                        || editButton.getAttribute().hasSensor()) {
                                    // For single view or sensor buttons, codes 0x12 and 0x13 take
                                    // their radius from the current circle: width in 1200-units,
                                    // halved.
                                    if (pressedButton == 0x12 || pressedButton == 0x13) {
                                        editButton.getAttribute().setRadius(view_3D.getWidth() * 1200 / getHeight() / 2);
                                    }
                                }
                                setNormalButton();
                                editButton.updateButton(pressedButton);
                                editButton.light();
                                haschanged = true;
                                if (hasaddCheck) {
                                    addButtonsUpdate();
                                } else {
                                    hasaddCheck = false;
                                }
                            }
                        }
                    }, 50);
                }
                // Runs 55 ms later, after the 50 ms assignment: non-3D buttons lose the circle,
                // and 3D buttons get a size_500 circle around the button.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!editButton.getAttribute().has3D()) {
                            //按键无3D
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                            circle_800.setVisibility(View.GONE);
                            circle_500.setVisibility(View.GONE);
                        } else {
                            // The circle's top-left is the button position less half of size_500
                            // plus 30 dp, which centres it on the 60 dp button.
                            setNewRange(size_500, size_500, (int) editButton.getX() - (size_500 / 2 - ScreenUtil.dip2px(SetActivity.this, 30)),
                                    (int) editButton.getY() - (size_500 / 2 - ScreenUtil.dip2px(SetActivity.this, 30)));

                        }
                    }
                }, 55);
                break;
        }
    }

    /**
     * Re-anchors view_3D at the given size and top-left, moves the scale icon to the circle's
     * upper-right 45° point and stores radius = width*1200/short side/2 in the bean; e.g. 450 px
     * on 1080 gives 250. The clamped fields this.left and this.top feed only the overflow margins,
     * while placement uses the left and top parameters.
     */
    private void setNewRange(int width, int height, int left, int top) {
        //重置编辑区域位置及大小
        int panDiameter = getHeight() * width / 1200;
        this.left = editButton.getLeft() + dx;
        this.top = editButton.getTop() + dy;
        int minPan = ScreenUtil.dip2px(this, 30);
        //越界调整
        this.left = this.left < -minPan ? -minPan : this.left;
        this.left = this.left > (screenWidth - minPan) ? (screenWidth - minPan) : this.left;
        this.top = this.top < -minPan ? -minPan : this.top;
        this.top = this.top > (screenHeight - minPan) ? (screenHeight - minPan) : this.top;
        int rightDis = this.left + panDiameter / 2 + minPan > screenWidth ? this.left + panDiameter / 2 + minPan - screenWidth : 0;
        int bottomDis = this.top + panDiameter / 2 + minPan > screenHeight ? this.top + panDiameter / 2 + minPan - screenHeight : 0;
        if (rightDis != 0 && bottomDis != 0) {
            rightDis = screenWidth - left;
            bottomDis = rightDis;
        }
        RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(width, height);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        newParams.setMargins(left, top, -rightDis, -bottomDis);
        view_3D.setLayoutParams(newParams);
        view_3D.setVisibility(View.VISIBLE);
        int LocationX = (int) (left + width / 2 + width / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(this, 35) / 2;
        int LocationY = (int) (top + height / 2 - height / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(this, 35) / 2;
        RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
        icon_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        icon_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        icon_params.setMargins(LocationX, LocationY, -rightDis, 0);
        icon_scale.setLayoutParams(icon_params);
        icon_scale.setVisibility(View.VISIBLE);
        // At or below size_500 neither guide ring fits inside, so both are hidden.
        if (width <= size_500) {
            circle_500.setVisibility(View.GONE);
            circle_800.setVisibility(View.GONE);
        }
        editButton.getAttribute().setRadius(width * 1200 / getHeight() / 2);
    }

    /**
     * Clears every feature setting on the selected bean so the new codes start plain; radius and
     * position are untouched.
     */
    private void setNormalButton() {
        editButton.getAttribute().setHasTooble(false);
        editButton.getAttribute().setToobleKeepTime(0);
        editButton.getAttribute().setToobleIntervalTime(0);
        editButton.getAttribute().setHasPressGun(false);
        //移除按压枪
        editButton.getAttribute().setPress_intensity(0);
        editButton.getAttribute().setPress_frequency(0);
        //移除屏幕滑动
        editButton.getAttribute().setHasSlideScreen(false);
        editButton.getAttribute().setWaitTime1(0);
        editButton.getAttribute().setDurationTime1(0);
        editButton.getAttribute().setWaitTime2(0);
        editButton.getAttribute().setDurationTime2(0);
        editButton.getAttribute().setHasMacro(false);
    }

    /**
     * Back is always consumed: refused with a toast during a save or read, routed through the exit
     * dialog when there are unsaved changes, otherwise the screen finishes.
     */
    @Override
    public boolean onPhysicalBackKeyDown(int keyCode, KeyEvent event) {
        if (isSave) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving));
            return true;
        }
        if (isRead) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
            return true;
        }
        if (haschanged) {
            showExitDialog();
        } else {
            finish();
        }
        return true;
    }

    /**
     * Restores the read/save button backgrounds and full screen after a PopupWindow closes.
     */
    @Override
    public void onDismiss() {
        txt_read.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        txt_save.setBackground(getResources().getDrawable(R.drawable.btn_shadow));
        fullScreen();
    }

    /**
     * The controller is gone, so the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGamePadDeadEvent(GamePadDeadEvent gamePadDeadEvent) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(ActivityFinishedEvent activityFinishedEvent) {
        this.finish();
    }

    /**
     * The device reports its orientation, handled only while the app is in front. For a startup
     * read it shows the wait dialog naming the device's current slot. The size fields are swapped
     * to match; the requested orientation is applied later by the config broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirection(DirectionEvent directionEvent) {
        if (!PApplication.isInApplication) {
            return;
        }
        if (defaultMode == 128) {
            showWaitDialog(false, String.format(getString(R.string.load_mode), String.format(getString(R.string.storage), BlueToothHelper.getInstance().getDevice().getStorge_model() + 1)));
        }
        if (directionEvent.getDirection() == 0) {//横屏
            Log.d("eeeee2", "横屏");
            if (screenHeight > screenWidth) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }

        } else {//竖屏
            Log.d("eeeee2", "竖屏");
            if (screenHeight < screenWidth) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
        }
    }

    /**
     * Toolbar clicks. Every action is ignored while reading and highlights its icon (0 read, 1
     * save, 2 add, 3 delete, 4 back). Read, save and back drop an unassigned empty button. A
     * visible range circle is committed, and the action is then refused with a toast while a save
     * or read is pending.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_read://读取
                if (isRead) {
                    return;
                }
                if (editButton != null && editButton.isNoButton()) {//去除空按钮
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 0);
                // The circle is committed before normal() hides it; otherwise the last resize
                // would be lost.
                if (editButton != null) {
                    if (editButton.getAttribute().has3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);

                    }
                }
                normal();
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                    return;
                }
                if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                    return;
                }
                showRead();
                break;
            case R.id.txt_save://保存
                if (isRead) {
                    return;
                }
                //1.去除空按钮
                if (editButton != null && editButton.isNoButton()) {
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                //2.保存
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 1);

                if (editButton != null) {

                    if (editButton.getAttribute().has3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }
                normal();
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                    return;
                }
                if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                    return;
                }
                showSave();
                break;
            case R.id.txt_back://返回
                if (isRead) {
                    return;
                }
                if (editButton != null && editButton.isNoButton()) {//去除空按钮
                    layout_device.removeView(editButton);
                    editButton = null;
                }
                // Back stops the toolbar timer so the toolbar stays up while the exit dialog is
                // shown.
                cancleTimer();
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 4);

                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);

                    }
                }
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));

                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {
                    if (haschanged) {
                        showExitDialog();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.txt_add://添加
                if (isRead) {
                    return;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 2);
                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }
                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {

                    if (window_rl != null && window != null) {
                        window_rl.removeAllViews();

                    }
                    startTimer();
                    add();
                }
                // Add opens no popup, so its highlight is cleared after 500 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                                save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                    }
                }, 500L);
                break;
            case R.id.txt_delete://删除
                if (isRead) {
                    return;
                }
                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                        save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, 3);
                // The delete highlight clears after 500 ms unless the delete-all popup removes the
                // reset first.
                changeDeleteColor();
                if (editButton != null) {

                    if (editButton.getAttribute().is3D()) {
                        //判断是否显示平台
                        if (view_3D.getVisibility() == View.VISIBLE) {//需保存平台
                            save3D(0, 0);
                        }
                        view_3D.setVisibility(View.GONE);
                        icon_scale.setVisibility(View.GONE);
                        circle_800.setVisibility(View.GONE);
                        circle_500.setVisibility(View.GONE);
                    }
                }

                if (isSave) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_saving_wait));
                } else if (isRead) {
                    ToastUtil.ToastShow(SetActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_loading));
                } else {
                    startTimer();
                    delete();
                }
                break;
            // Handle tap: slides the toolbar back and restarts its 5 s idle timer.
            case R.id.up_show_rl:
                AnimationView.showAnimation(layout_button, this);
                up_show_img.setVisibility(View.INVISIBLE);
                isMoveUp = false;
                startTimer();
                break;
        }
    }

    /**
     * Called once ZXBTHelper has sent every record. After 800 ms on the activity's handler it
     * shows the plain success tip (through the save runnable) or the saved-and-switched tip,
     * depending on the device response flag. Either way isSave and haschanged clear and the cached
     * layout for that slot is refreshed.
     */
    @Override
    public void saveAllButtonFinished() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(BlueToothHelper.getInstance().getDevice().getReceiveResponse()==0){
                    handler.postDelayed(save,10L);
                }else{
                    String success = getResources().getString(R.string.save_and_change) + String.valueOf(saveMode +1) + getResources().getString(R.string.success);
                    updateTip(success);
                    isSave = false;
                    haschanged = false;
                }
                updateCurrentModeCaches();
            }
        }, 800L);
    }

    /**
     * 保存后同步缓存的按钮
     */
    private void updateCurrentModeCaches() {
        // Writes positions back, passes the beans through ParmsUtil.deepCopy and stores the result
        // as the current cache and under key saveMode; e.g. after saving slot 2, map entry 2 holds
        // this layout.
        ArrayList<ButtonBean> buttonsCaches1 = new ArrayList<>();
        ButtonView child;
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                child = (ButtonView) layout_device.getChildAt(i);
                child.saveLocation(SetActivity.this, screenWidth, screenHeight, location[0], location[1]);
                buttonsCaches1.add(child.getAttribute());
            }
        }
        ZXBTHelper.getInstance().buttonsCaches = (ArrayList<ButtonBean>) ParmsUtil.deepCopy(buttonsCaches1);
        ZXBTHelper.getInstance().buttonCachesMap.put(saveMode, ZXBTHelper.getInstance().buttonsCaches);
    }

    /**
     * 更新单个按钮（一个按钮）
     */
    public void updateButton(int upCode) {
        // Writes a single code into temp with the second code cleared and gives the selected view
        // the large icon; temp and editButton must both be set.
        temp.setButtonOne(upCode);
        temp.setButtonTwo(0);
        editButton.set(ButtonUtil.getButtonBigRes(upCode));
    }

    /**
     * 更新按钮组合
     */
    public void updateButton(int upCode, int downCode) {
        // Writes a code pair into temp and gives the selected view both small icons; temp and
        // editButton must both be set.
        temp.setButtonOne(upCode);
        temp.setButtonTwo(downCode);
        editButton.set(ButtonUtil.getButtonSmallRes(upCode), ButtonUtil.getButtonSmallRes(downCode));
    }

    /**
     * Opens the feature popup for non-3D buttons, anchored at the button centre, unless it is
     * already showing. Each apply callback puts the popup's bean in temp, checks that feature's
     * limits, then turns that feature on and the others off. editButton must be non-null because
     * the anchor reads its position.
     */
    public void showNo_3d_screenWindow(final ButtonBean buttonBean) {
        if (no_3DScreenViewWindow != null && no_3DScreenViewWindow.isShown)
            return;
        int type;
        if (screenWidth > screenHeight) {
            type = 0;
        } else {
            type = 1;
        }
        no_3DScreenViewWindow = new No_3DScreenViewWindow(SetActivity.this,
                buttonBean, type, (int) editButton.getX()
                + ScreenUtil.dip2px(SetActivity.this, 30),
                (int) editButton.getY()
                        + ScreenUtil.dip2px(SetActivity.this, 30), screenWidth,
                screenHeight);
        no_3DScreenViewWindow
                .setApplyListener(new No_3DScreenViewWindow.ApplyListener() {
                    @Override
                    public void apply(int currentPress_intensity, int currentPress_frequency, ButtonBean b) {
                        temp = b;
                        // Press-gun is limited to two keys and one per key; both checks refuse
                        // before anything changes.
                        if (has2PressGun(b)) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.support_2_pressgun));
                            return;
                        }
                        if (hasSamePressGun(b)) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.same_button_support_pressgun));
                            return;
                        }
                        // A sensor pairing is reduced to its first code before press-gun is
                        // applied.
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        temp.setHasPressGun(true);
                        temp.setPress_intensity(currentPress_intensity);
                        // Frequency goes through PressGunUtil.getAppToDevideIntensity; intensity
                        // is stored as given.
                        temp.setPress_frequency(PressGunUtil.getAppToDevideIntensity(currentPress_frequency));
                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasSlideScreen(false);
                        temp.setHasMacro(false);
                        light(editButton);
                    }

                    @Override
                    public void apply(int sensitivity, ButtonBean b) {
                        temp = b;
                        // Sensor buttons get a circle of (295+5s) units, or 500 at s = 40. For
                        // example s = 20 gives 395 units, 355 px on a 1080 short side, and radius
                        // 197.
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne(), b.getButtonTwo());
                            light(editButton);
                        }

                        if (b.hasSensor()) {
                            int size = 0;

                            if (sensitivity == 40) {
                                size = getHeight() * (300 + sensitivity * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (300 + sensitivity * 5) / 2);
                            } else {
                                size = getHeight() * (295 + sensitivity * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (295 + sensitivity * 5) / 2);
                            }
                            editButton.getAttribute().setSensitivity(sensitivity);
                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }
                            circle_800.setVisibility(View.GONE);
                            // The circle is centred on the button: its top-left is the clamped
                            // button position plus 30 dp less half the size, with overflow past
                            // the right or bottom edge passed as negative margins.
                            left = editButton.getLeft() + dx;
                            top = editButton.getTop() + dy;
                            int extra = ScreenUtil.dip2px(SetActivity.this, 30);
                            int min = 0 - extra;
                            if (left < min) {
                                left = min;
                            }
                            if (left > screenWidth - extra) {
                                left = screenWidth - extra;
                            }
                            if (top < min) {
                                top = min;
                            }
                            if (top > screenHeight - extra) {
                                top = screenHeight - extra;
                            }

                            //更新view_3d的位置
                            int exceedLeft = 0;
                            int exceedTop = 0;
                            if (left + size / 2 + extra > screenWidth) {
                                exceedLeft = left + size / 2 - screenWidth + extra;
                            }
                            if (top + size / 2 + extra > screenHeight) {
                                exceedTop = top + size / 2 - screenHeight + extra;
                            }
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size,
                                    size);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            lp.setMargins(left + extra - size / 2, top + extra - size / 2, -exceedLeft, -exceedTop);
                            view_3D.setLayoutParams(lp);

                            view_3D.setVisibility(View.VISIBLE);

                            // Icon at the circle's upper-right 45° point, offset by half its 35 dp
                            // size.
                            int dis = (int) (left + extra - size / 2 + size / 2 + size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                            int dis2 = (int) (top + extra - size / 2 + size / 2 - size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),
                                    ScreenUtil.dip2px(SetActivity.this, 35));
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            lp2.setMargins(dis, dis2, -exceedLeft, 0);
                            icon_scale.setLayoutParams(lp2);

                            icon_scale.setVisibility(View.VISIBLE);

                        } else if (b.isHasTooble()) {
                            // Over the limit, a toast explains and tooble is cleared on temp.
                            if (has16Tooble()) {
                                ToastUtil.ToastShow(
                                        SetActivity.this,
                                        (ViewGroup) findViewById(R.id.toast_layout_root),
                                        getResources().getString(
                                                R.string.support_16_tooble));
                                temp.setHasTooble(false);
                                temp.setToobleKeepTime(0);
                                temp.setToobleIntervalTime(0);
                            }
                            // Single buttons drop the circle.
                            if (temp.getButtonTwo() == 0) {
                                updateButton(b.getButtonOne());
                                view_3D.setVisibility(View.GONE);
                                icon_scale.setVisibility(View.GONE);
                            }
                            light(editButton);
                        } else if (!b.isHasTooble() && !b.hasSensor() && !b.isHasPressGun()) {
                            if (temp.getButtonTwo() == 0) {
                                updateButton(b.getButtonOne());
                                view_3D.setVisibility(View.GONE);
                                icon_scale.setVisibility(View.GONE);
                            }
                            light(editButton);
                        }
                    }

                    @Override
                    public void applySlide(int startX, int startY, int endX,
                                           int endY, ButtonBean b, int slide_mArrivedDelayTimeMillis,
                                           int slide_mHoldDurationMillis,
                                           int slide_mArrivedDelayTimeMillis2,
                                           int slide_mHoldDurationMillis2, boolean slide_repeat_on_off,
                                           boolean slide_cross_exer, ArrayList<ButtonView> list) {
                        temp = b;
                        // Slide is refused at 16 slide buttons unless this one already has slide.
                        if (has16SlideScreen() && !temp.isHasSlideScreen()) {
                            ToastUtil
                                    .ToastShow(
                                            SetActivity.this,
                                            (ViewGroup) findViewById(R.id.toast_layout_root),
                                            getResources()
                                                    .getString(
                                                            R.string.support_16_slide_screen));
                            return;
                        }
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasPressGun(false);
                        temp.setWaitTime1(slide_mArrivedDelayTimeMillis);
                        temp.setDurationTime1(slide_mHoldDurationMillis);
                        temp.setWaitTime2(slide_mArrivedDelayTimeMillis2);
                        temp.setDurationTime2(slide_mHoldDurationMillis2);
                        temp.setSlideRepeat(slide_repeat_on_off);
                        temp.setSlideSynchronization(slide_cross_exer);
                        temp.setHasMacro(false);
                        // A non-empty marker list must hold at least two markers: the second gives
                        // the end point, the first moves the button. Without markers, a button new
                        // to slide ends at (600, 1100) in device units.
                        if (list.size() > 0) {
                            temp.setButtonTwoX(list.get(1).getAttribute().getX());
                            temp.setButtonTwoY(list.get(1).getAttribute().getY());
                        } else {
                            if (!temp.isHasSlideScreen()) {
                                temp.setButtonTwoX(600);
                                temp.setButtonTwoY(1100);
                            }
                        }
                        temp.setHasSlideScreen(true);
                        if (list.size() > 0) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                                    RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                                    RelativeLayout.TRUE);
                            lp.setMargins((int) list.get(0).getX(),
                                    (int) list.get(0).getY(), 0, 0);
                            editButton.setLayoutParams(lp);
                        }

                        light(editButton);
                    }

                    @Override
                    public void applyMacro(ButtonBean b, boolean macro_repeat_mode,
                                           boolean macro_cross_exer, boolean macro_Lift_exer,
                                           ArrayList<MacroBean> list, ArrayList<ButtonView> list2) {
                        temp = b;

                        // Macros are refused at 8 macro buttons unless this one already has a
                        // macro; the first marker in list2 moves the button.
                        if (has8Macro() && !temp.isHasMacro()) {
                            ToastUtil.ToastShow(
                                    SetActivity.this,
                                    (ViewGroup) findViewById(R.id.toast_layout_root),
                                    getResources().getString(
                                            R.string.support_8_macro));
                            return;
                        }
                        if (b.hasSensor()) {
                            updateButton(b.getButtonOne());
                            view_3D.setVisibility(View.GONE);
                            icon_scale.setVisibility(View.GONE);
                        }

                        temp.setHasTooble(false);
                        temp.setToobleKeepTime(0);
                        temp.setToobleIntervalTime(0);
                        temp.setHasPressGun(false);
                        temp.setHasSlideScreen(false);
                        temp.setMacroBeanArrayList(list);
                        temp.setRepeatMacro(macro_repeat_mode);
                        temp.setSynchronizationMacro(macro_cross_exer);
                        temp.setReleaseTiggerMacro(macro_Lift_exer);
                        temp.setHasMacro(true);

                        if (list2.size() > 0) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                                    RelativeLayout.TRUE);
                            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                                    RelativeLayout.TRUE);
                            lp.setMargins((int) list2.get(0).getX(),
                                    (int) list2.get(0).getY(), 0, 0);
                            editButton.setLayoutParams(lp);
                        }
                        light(editButton);
                    }

                    @Override
                    public void fromBack() {
                        // These three callbacks only toggle the shade behind the popup.
                        bg_rl.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void closeWindow() {
                        bg_rl.setVisibility(View.GONE);

                    }

                    @Override
                    public void clickapply() {
                        bg_rl.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Opens the range popup for 3D buttons unless it is showing; editButton must be non-null. Its
     * apply writes the codes back, sizes the circle from type, redraws the circle, icon and rings
     * around the button, and saves with save3D(2, 0), which keeps the radius just set.
     */
    public void showH_3d_screenWindow(final ButtonBean buttonBean) {
        Log.d("pro123", "b.gettwo=" + buttonBean.getButtonTwo() + "   bb2" + editButton.getAttribute().getButtonTwo());

        if (h_3DscreenViewWindow != null && h_3DscreenViewWindow.isShown)
            return;
        int type;
        if (screenWidth > screenHeight) {
            type = 0;
        } else {
            type = 1;
        }
        h_3DscreenViewWindow = new H_3DscreenViewWindow(SetActivity.this,
                buttonBean, type);
        h_3DscreenViewWindow
                .setApplyListener(new H_3DscreenViewWindow.ApplyListener() {

                    @Override
                    public void apply(int type, ButtonBean b) {
                        temp = b;

                        if (b.isSingleButton()) {
                            updateButton(b.getButtonOne());
                        } else {
                            updateButton(b.getButtonOne(), b.getButtonTwo());
                        }


                        int size = 0;
                        // The branch is chosen from the bean the popup opened with, not from b.
                        if (buttonBean.isSingleButton() && buttonBean.isView()) {
                            if (type == 40) {
                                size = getHeight() * (300 + type * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (300 + type * 5) / 2);
                            } else {
                                size = getHeight() * (295 + type * 5)
                                        / 1200;
                                editButton.getAttribute().setRadius(
                                        (295 + type * 5) / 2);
                            }
                            editButton.getAttribute().setSensitivity(type);
                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }
                            circle_800.setVisibility(View.GONE);
                        } else {
                            // For other buttons type is the diameter in 1200-units; e.g. 600 on a
                            // 1080 short side gives 540 px and radius 300.
                            size = getHeight() * type / 1200;
                            editButton.getAttribute().setRadius(type / 2);
                        }


                        Log.d("pro123", "radius==" + size + "  left=" + left + "  top=" + top);
                        // Centred on the button as in the sensor path, with overflow passed as
                        // negative margins.
                        left = editButton.getLeft() + dx;
                        top = editButton.getTop() + dy;
                        int extra = ScreenUtil.dip2px(SetActivity.this, 30);
                        int min = 0 - extra;
                        if (left < min) {
                            left = min;
                        }
                        if (left > screenWidth - extra) {
                            left = screenWidth - extra;
                        }
                        if (top < min) {
                            top = min;
                        }
                        if (top > screenHeight - extra) {
                            top = screenHeight - extra;
                        }

                        //更新view_3d的位置
                        int exceedLeft = 0;
                        int exceedTop = 0;
                        if (left + size / 2 + extra > screenWidth) {
                            exceedLeft = left + size / 2 - screenWidth + extra;
                        }
                        if (top + size / 2 + extra > screenHeight) {
                            exceedTop = top + size / 2 - screenHeight + extra;
                        }
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size,
                                size);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp.setMargins(left + extra - size / 2, top + extra - size / 2, -exceedLeft, -exceedTop);
                        view_3D.setLayoutParams(lp);


                        view_3D.setVisibility(View.VISIBLE);

                        int dis = (int) (left + extra - size / 2 + size / 2 + size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                        int dis2 = (int) (top + extra - size / 2 + size / 2 - size / 2 * Math.sqrt(2) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),
                                ScreenUtil.dip2px(SetActivity.this, 35));
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        lp2.setMargins(dis, dis2, -exceedLeft, 0);
                        icon_scale.setLayoutParams(lp2);

                        icon_scale.setVisibility(View.VISIBLE);


                        // Rockers and combined views also re-centre both guide rings and remember
                        // the 500 ring's corner for rockToView.
                        if (temp.isRocker() || (temp.isView() && !temp.isSingleButton())) {
                            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(size_800,
                                    size_800);
                            lp3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            int half = size_800 / 2;
                            lp3.setMargins(left + extra - size / 2 + size / 2 - half, top + extra - size / 2 + size / 2 - half, -exceedLeft, -exceedTop);
                            circle_800.setLayoutParams(lp3);
                            if (size <= size_800) {
                                circle_800.setVisibility(View.GONE);
                            } else {
                                circle_800.setVisibility(View.VISIBLE);
                            }


                            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(size_500,
                                    size_500);
                            lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            lp4.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            int half2 = size_500 / 2;
                            lp4.setMargins(left + extra - size / 2 + size / 2 - half2, top + extra - size / 2 + size / 2 - half2, -exceedLeft, -exceedTop);
                            circle_500.setLayoutParams(lp4);

                            view3D_left = left + extra - size / 2 + size / 2 - half2;
                            view3D_top = top + extra - size / 2 + size / 2 - half2;

                            if (size <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            } else {
                                circle_500.setVisibility(View.VISIBLE);
                            }

                        }

                        // save3D type 2 keeps the radius just set and derives sensitivity from it;
                        // single view buttons keep theirs.
                        save3D(2, 0);

                    }


                });
    }

    /**
     * Shrinks the circle back to size_500 at the remembered 500-ring corner for single buttons
     * whose last resize reached that size, and moves the scale icon with it.
     */
    private void rockToView(ButtonView buttonView) {
        if (buttonView.getAttribute().isSingleButton() && view3D_w >= size_500) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size_500, size_500);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            lp.setMargins(view3D_left, view3D_top, 0, 0);
            view_3D.setLayoutParams(lp);
            int half = size_500 / 2;
            // place the scale icon on the upper right edge of the circle
            int scale_x = (int) (view3D_left + half + half * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(this, 35) / 2;
            int scale_y = (int) (view3D_top + half - half * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(this, 35) / 2;
            RelativeLayout.LayoutParams lp_scale = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
            lp_scale.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp_scale.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            lp_scale.setMargins(scale_x, scale_y, 0, 0);
            icon_scale.setLayoutParams(lp_scale);
        }
    }

    private void addButtonsUpdate() {
    }

    /**
     * Resizes the range circle by dragging, keeping it centred on the button centre captured at
     * touch down. Combined views without a sensor and combined rockers stop at size_800, single
     * views and sensor buttons at size_500, and every circle at size_1100; at size_300 or less it
     * holds at size_300. Lifting the finger commits the result with save3D.
     */
    class ThreeDTouchListener implements View.OnTouchListener {
        int x = 0, //原点坐标
                y = 0,
                side = 0;
        int downX = 0,
                downY = 0,
                lastX = 0,
                lastY = 0;
        boolean isLeft, isTop, isMove = true;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With no selection the touch passes through unhandled.
            if (editButton == null) {
                return false;
            }
            buttonView = editButton;
            int distanceX, distanceY;
            int size = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dismissWindow();
                    side = ScreenUtil.dip2px(SetActivity.this, 30);
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    x = editButton.getLeft() + editButton.getWidth() / 2;
                    y = editButton.getTop() + editButton.getHeight() / 2;
                    if (downX > view.getLeft() + view.getWidth() / 2) {
                        isLeft = false;
                        if (downY > view.getTop() + view.getHeight() / 2) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    } else {
                        isLeft = true;
                        if (downY > view.getTop() + view.getHeight() / 2) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Change in finger distance from the button centre since the last event,
                    // positive outward; e.g. going from 100 to 130 px away gives 30.
                    int currentSize = (int) Math.sqrt((event.getRawX() - x) * (event.getRawX() - x) + (event.getRawY() - y) * (event.getRawY() - y));
                    int lastsize = (int) Math.sqrt((lastX - x) * (lastX - x) + (lastY - y) * (lastY - y));
                    int change = currentSize - lastsize;
                    Log.d("mmmm", "currentSize=" + currentSize + "  lastsize=" + lastsize + "  change=" + change);

                    // While the circle still reaches 60 dp past the centre on both sides, the
                    // change is doubled, so diameter follows twice the radial movement.
                    if (view.getRight() - x + change >= side * 2 && x - view.getLeft() + change >= side * 2) {
                        change = change * 2;
                        distanceY = view.getBottom() - y + change / 2;
                        distanceX = view.getRight() - x + change / 2;
                        Log.d("mmmm", "  change1=" + change);
                    } else {
                        if (view.getRight() + change > screenWidth || view.getLeft() - change < 0) {
                            distanceY = view.getBottom() - y + change / 2;
                            distanceX = view.getRight() - x + change / 2;
                        } else {
                            Log.d("mmmm", "  change2=" + change);
                            distanceY = view.getBottom() - y + change / 2;
                            distanceX = view.getRight() - x + change / 2;
                        }
                    }

                    if (editButton.getAttribute().isView() || (editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton())) {
                        if ((editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton())
                                || editButton.getAttribute().hasSensor()
                                ) {
                            Log.d("ttttt", "sensor");
                            size = size_500;
                        }
                        if ((editButton.getAttribute().isView()
                                && !editButton.getAttribute().isSingleButton()
                                && !editButton.getAttribute().hasSensor())
                                || (editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton())
                                ) {
                            size = size_800;
                        }
                        if (view.getWidth() + change > size) {
                            change = size - view.getWidth();
                            Log.d("mmmm", "  change8=" + change);
                        }
                        if (view.getHeight() + change > size) {
                            change = size - view.getHeight();
                            Log.d("mmmm", "  change9=" + change);
                        }
                    }
                    Log.d("mmm", "view.getWidth()=" + view.getWidth() + "   view.getHeight()= " + view.getHeight() + "  change=" + change);
                    int w = view.getWidth() + change,
                            h = view.getHeight() + change;
                    // Both sides are capped at size_1100 when the height would pass it.
                    if (h > size_1100) {
                        w = size_1100;
                        h = size_1100;
                    }
                    Log.d("ffff", "w=" + w + " size300=" + size_300);
                    // At the minimum the circle is fixed at size_300 and, except on tablets, the
                    // button is laid out again from the circle's position.
                    if (w <= size_300) {
                        w = size_300;
                        h = size_300;
                        Log.d("ffff", "\u6700\u5c0f");
                        change = 0;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.
                                dip2px(SetActivity.this, 60), ScreenUtil.dip2px(SetActivity.this, 60));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                        lp.setMargins((view.getLeft() - 0 + w / 2 - ScreenUtil.dip2px(SetActivity.this, 60) / 2), (view.getTop() - 0 + h / 2 - ScreenUtil.dip2px(SetActivity.this, 60) / 2),
                                -distanceX, -distanceY);
                        if(!ParmsUtil.isPad(SetActivity.this)) {
                            if (buttonView != null)
                                buttonView.setLayoutParams(lp);
                        }
                    }

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    // Centred on the button centre captured at touch down.
                    lp.setMargins(x - w / 2, y - h / 2, -distanceX, -distanceY);
                    view.setLayoutParams(lp);
                    view3D_w = w;
                    view3D_h = h;
                    // Scale icon at the circle's upper-right 45° point, as elsewhere.
                    int scale_x = (int) (x + w / 2 - w / 2 + w / 2 * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                    int scale_y = (int) (y + h / 2 - h / 2 - h / 2 * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                    RelativeLayout.LayoutParams lp_scale = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35), ScreenUtil.dip2px(SetActivity.this, 35));
                    lp_scale.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    lp_scale.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    lp_scale.setMargins(scale_x, scale_y, -distanceX, -distanceY);
                    icon_scale.setLayoutParams(lp_scale);

                    if (editButton.getAttribute().isRocker() || (editButton.getAttribute().isView() && !editButton.getAttribute().isSingleButton())) {
                        int circle_800_x = x - w / 2 + w / 2 - size_800 / 2;
                        int circle_800_y = y - h / 2 + h / 2 - size_800 / 2;
                        RelativeLayout.LayoutParams lp_circle_800 = new RelativeLayout.LayoutParams(size_800, size_800);
                        lp_circle_800.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp_circle_800.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        lp_circle_800.setMargins(circle_800_x, circle_800_y, -distanceX, -distanceY);
                        circle_800.setLayoutParams(lp_circle_800);
                        // The 800 ring shows only for single buttons wider than size_800.
                        if (view.getWidth() + change > size_800 && editButton.getAttribute().isSingleButton()) {
                            circle_800.setVisibility(View.VISIBLE);
                        } else {
                            circle_800.setVisibility(View.GONE);
                        }
                        int circle_500_x = x - w / 2 + w / 2 - size_500 / 2;
                        int circle_500_y = y - h / 2 + h / 2 - size_500 / 2;
                        RelativeLayout.LayoutParams lp_circle_500 = new RelativeLayout.LayoutParams(size_500, size_500);
                        lp_circle_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp_circle_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        lp_circle_500.setMargins(circle_500_x, circle_500_y, -distanceX, -distanceY);
                        circle_500.setLayoutParams(lp_circle_500);
                        if (view.getWidth() + change > size_500) {
                            circle_500.setVisibility(View.VISIBLE);
                        } else {
                            circle_500.setVisibility(View.GONE);
                        }
                    }

                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);
                    }
                    break;
            }
            return isMove;
        }
    }

    public void updateApplyView() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50 && !ParmsUtil.isPad(this)) {// 向上滑动
            AnimationView.dismissAnimation(layout_button, this);
            up_show_img.setVisibility(View.VISIBLE);
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            if (window_rl != null && window != null) {
                window_rl.removeAllViews();
            }
            if(editButton != null && editButton.isNoButton()){
                layout_device.removeView(editButton);
                editButton = null;
            }
            return true;
        } else if (e1.getY() - e2.getY() > 80 && Math.abs(velocityY) > 50 && ParmsUtil.isPad(this)) {// 向上滑动
            AnimationView.dismissAnimation(layout_button, this);
            up_show_img.setVisibility(View.VISIBLE);
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            if (window_rl != null && window != null) {
                window_rl.removeAllViews();
            }
            if(editButton != null && editButton.isNoButton()){
                layout_device.removeView(editButton);
                editButton = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }
    /**
     * Drags a button, with the selected button's circle, icon and rings following. A tap without
     * movement selects the button or, when it is already selected, opens the matching settings
     * popup. On release the centre is converted to device coordinates and the view moves to the
     * end of the child list.
     */
    class ButtonTouchListener implements View.OnTouchListener {
        int lastX, lastY;
        int downX,downY;
        int pressCodeOne,pressCodeTwo;
        boolean isMove;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getPointerId(event.getActionIndex()) != 0) {
                //忽略非主要接触点的事件
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back,
                            read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview,
                            -1);
                    Log.d("nnnn","手指按下");
                    handler.removeCallbacks(change);
                    dismissWindow();
                    // The codes of a selected 3D button are noted at touch down.
                    if (null != editButton && editButton.getAttribute().has3D()) {
                        pressCodeOne=editButton.getAttribute().getButtonOne();
                        pressCodeTwo=editButton.getAttribute().getButtonTwo();
                    }
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isJiaoLuo=false;
                    Log.d("nnnn","拖动事件");
                    // 获取手指移动的距离
                    dx = (int) event.getRawX() - lastX;
                    dy = (int) event.getRawY() - lastY;
                    // 得到控件移动后的四个参数
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    // Buttons are laid out as 60 dp squares; their top-left may pass any edge by
                    // half a button, so the centre stays on screen.
                    int size=ScreenUtil.dip2px(SetActivity.this, 30) * 2;
                    // temp follows the button under the finger, so a later popup apply writes to
                    // it.
                    temp=((ButtonView) v).getAttribute();
                    if (left < 0 - size/2) {
                        left = 0 - size/2;
                    }

                    if (left > screenWidth - size/2) {
                        left = screenWidth - size/2;
                    }

                    if (top < 0- size/2) {
                        top = 0- size/2;
                    }

                    if (top > screenHeight - size/2) {
                        top = screenHeight - size/2;
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            size, size);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.setMargins(left, top, 0, 0);
                    v.setLayoutParams(layoutParams);

                    // Only the selected button drags its circle. The circle keeps its larger side,
                    // single views are capped at size_500, and overflow past the right or bottom
                    // edge becomes negative margins.
                    if (null != editButton && editButton == v) {
                        int left3D = view_3D.getLeft() + dx;
                        int top3D = view_3D.getTop() + dy;
                        int width3D = view_3D.getWidth();
                        int height3D = view_3D.getHeight();


                        width3D = width3D > height3D ? width3D : height3D;
                        height3D = width3D;
                        Log.d("yyyyyy", "left3D=" + left3D+"   top3D="+top3D+"   width3D="+width3D
                                +"   height3D="+height3D+"  dy="+dy+"  v.getWidth()="+v.getWidth()
                            +"  v.getHeight()="+v.getHeight());
                        int rightOutOfScreen = 0;
                        if (left3D + width3D > screenWidth) {
                            //超出屏幕边界
                            rightOutOfScreen = left3D + width3D - screenWidth;
                        }
                        int bottomOutOfScreen = 0;
                        if (top3D + height3D > screenHeight) {
                            //超出屏幕边界
                            bottomOutOfScreen = top3D + height3D - screenHeight;
                        }

                        if (temp.isView() && temp.isSingleButton() && width3D > size_500){
                            width3D=size_500;
                            height3D = size_500;
                        }
                        Log.d("yyyyyy1233333", "left3D=" + left3D+"   top3D="+top3D+"   width3D="+width3D
                                +"   height3D="+height3D+"  dy="+dy+"  v.getWidth()="+v.getWidth()
                                +"  v.getHeight()="+v.getHeight());
                        RelativeLayout.LayoutParams layoutParams3D = new RelativeLayout.LayoutParams(
                                width3D, height3D);
                        layoutParams3D.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams3D.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        layoutParams3D.setMargins(left+size/2-width3D/2, top+size/2-height3D/2, -rightOutOfScreen, -bottomOutOfScreen);
                        view_3D.setLayoutParams(layoutParams3D);

                        //设置改变3D缩放按钮的显示位置
                        int left_3D = left+size/2-width3D/2;
                        int top_3D = top+size/2-height3D/2;
                        int left_scale=(int)(left_3D + width3D / 2 + width3D / 2 * Math.sqrt(2) / 2)-ScreenUtil.dip2px(SetActivity.this, 35)/2;
                        int top_scale=(int) (top_3D + height3D / 2 - height3D / 2 * Math.sqrt(2) / 2)-ScreenUtil.dip2px(SetActivity.this, 35)/2;

                        RelativeLayout.LayoutParams btnParams_500 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),ScreenUtil.dip2px(SetActivity.this, 35));
                        btnParams_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        btnParams_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        btnParams_500.setMargins(left_scale, top_scale, -rightOutOfScreen, 0);
                        icon_scale.setLayoutParams(btnParams_500);
                        // Rockers and combined views move both rings and record the 500 ring's
                        // corner for rockToView; a ring hides once the circle is smaller than it.
                        if(temp.isRocker()||temp.isView()&&!temp.isSingleButton()){

                            int  left_800 = left_3D + width3D / 2-size_800/2,top_800 = top_3D + height3D/2-size_800/2;
                            RelativeLayout.LayoutParams layoutParams_800 = new RelativeLayout.LayoutParams(
                                    size_800, size_800);
                            layoutParams_800.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams_800.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_800.setMargins(left_800, top_800, -rightOutOfScreen, -bottomOutOfScreen);
                            circle_800.setLayoutParams(layoutParams_800);
                            if (width3D < size_800) {
                                circle_800.setVisibility(View.GONE);
                            }

                            int  left_500 = left_3D + width3D / 2-size_500/2,top_500= top_3D + height3D/2-size_500/2;
                            RelativeLayout.LayoutParams layoutParams_500 = new RelativeLayout.LayoutParams(
                                    size_500, size_500);
                            layoutParams_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_500.setMargins(left_500, top_500, -rightOutOfScreen, -bottomOutOfScreen);
                            circle_500.setLayoutParams(layoutParams_500);

                            view3D_left = left_500;
                            view3D_top = top_500;
                            if (width3D <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            }
                        }

                    }

                    // Moving more than 5 px on both axes counts as a drag.
                    if(Math.abs((int)(event.getRawX() - downX))>5&&Math.abs((int)(event.getRawY() - downY))>5){
                        handler.removeCallbacks(change);
                    }
                    // 记录手指移动的距离
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                   // Any completed touch, a tap included, marks the layout changed.
                   haschanged = true;
                    Log.d("nnnn","手指抬起");
                    handler.removeCallbacks(change);
                    // Device coordinates come from the button centre: in landscape X comes from
                    // the distance above the bottom edge and Y from the left, in portrait X from
                    // the left and Y from the top.
                    Log.d("tttttt","editButton="+editButton);
                    //设置手机的横屏竖屏坐标系
                    if(DeviceDirection.getInstance().getDirection()==0) {
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(
                                screenHeight - v.getTop() - ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenHeight));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(
                                v.getLeft() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenWidth));
                    }else{
                        Log.d("Weeeee","v.getLeft()="+v.getLeft()+"  v.getTop()=="+v.getTop()+"screenWidth=="+screenWidth);
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(
                                v.getLeft() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenWidth));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(
                                v.getTop() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenHeight));
                    }

                    // A tap stays within 5 px on both axes. On the selected button it opens the
                    // range popup for 3D buttons without a sensor, or the feature popup for any
                    // with an effective code; on another button it selects that one.
                    if(Math.abs((int)(event.getRawX() - downX))<=5&&Math.abs((int)(event.getRawY() - downY))<=5){
                        isMove=false;
                        if (null != editButton  && editButton == v ) {
                            Log.d("else=",""+editButton);
                            if(editButton.getAttribute().has3D() && !editButton.getAttribute().hasSensor()) {
                                    showH_3d_screenWindow(editButton.getAttribute());

                            } else if (editButton.getAttribute().getEffectiveButton()!=0) {
                                    showNo_3d_screenWindow(editButton.getAttribute());
                            }
                        } else {
                            Log.d("editButton=",""+editButton);
                            edit((ButtonView)v);
                            editButton=(ButtonView)v;
                        }
                    }else{
                        isMove=true;
                    }

                    // temp is filled from the moved bean if still empty, so popups have a bean to
                    // write to.
                    if(temp==null) {
                        temp=((ButtonView) v).getAttribute();
                    }
                    Log.d("tttt1","view_3D.getWidth()==="+view_3D.getWidth());

                    // Re-adding moves it to the end, so it draws above the others and takes the
                    // last save index.
                    layout_device.removeView(v);
                    layout_device.addView(v);
                    break;
                default:
                    break;
            }
            return isMove;
        }

    }

    /**
     * Alternative toolbar touch handler. A drag moves the touched view's parent while keeping it
     * inside the screen, and a tap within 5 px runs the same action as the matching toolbar
     * button, first committing a visible circle for 3D buttons.
     */
    class FunctionTouchListener implements View.OnTouchListener{

        int lastX=0,lastY=0,downX=0,downY=0;
        boolean isMove=true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    dismissWindow();
                    isMove=true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX=lastX;
                    downY=lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempdx, tempdy, left, top, right, bottom, width, height;
                    tempdx = (int) event.getRawX() - lastX;
                    tempdy = (int) event.getRawY() - lastY;
                    // The parent keeps its size and is clamped so no edge leaves the screen; e.g.
                    // dragging 30 px past the left edge pins left to 0.
                    left = ((View) v.getParent()).getLeft() + tempdx;
                    top = ((View) v.getParent()).getTop() + tempdy;
                    right = ((View) v.getParent()).getRight() + tempdx;
                    bottom = ((View) v.getParent()).getBottom() + tempdy;

                    if (left < 0) {
                        width = ((View) v.getParent()).getWidth();
                        right = width;
                        left = 0;
                    }

                    if (right > screenWidth) {
                        width = ((View) v.getParent()).getWidth();
                        right = screenWidth;
                        left = screenWidth - width;
                    }

                    if (top < 0) {
                        height = ((View) v.getParent()).getHeight();
                        bottom = height;
                        top = 0;
                    }

                    if (bottom > screenHeight) {
                        height = ((View) v.getParent()).getHeight();
                        bottom = screenHeight;
                        top = screenHeight - height;
                    }

                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                            right - left, bottom - top);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams1.setMargins(left, top, 0, 0);
                    ((View) v.getParent()).setLayoutParams(layoutParams1);

                    // 记录手指移动的距离
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if(Math.abs((int)(event.getRawX() - downX))>5||Math.abs((int)(event.getRawY() - downY))>5) {
                        isMove=true;
                        break;
                    }

                    isMove=false;
                    switch(v.getId()){
                        case R.id.txt_read:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }

                            if (isSave) {
                                ToastUtil.ToastShow(SetActivity.this,
                                        (ViewGroup)findViewById(R.id.toast_layout_root),
                                        getResources().getString(R.string.tip_saving_wait));
                            } else if (isRead) {
                                ToastUtil.ToastShow(SetActivity.this,
                                        (ViewGroup)findViewById(R.id.toast_layout_root),
                                        getResources().getString(R.string.tip_loading));
                            } else {
                                showRead();
                            }
                            break;
                        case R.id.txt_save:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                showSave();
                            }
                            break;
                        case R.id.txt_add:
                            if (null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                add();
                            }
                            break;
                        case R.id.txt_delete:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                delete();
                            }
                            break;
                        case R.id.txt_back:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                // Back here always goes through showExitDialog, whatever
                                // haschanged holds.
                                showExitDialog();
                            }
                            break;
                    }
                    break;
            }
            return isMove;
        }

    }
}
