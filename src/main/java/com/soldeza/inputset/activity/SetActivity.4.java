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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.ImageViewDirection;
import com.soldeza.inputset.util.NetReadButton;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.copmress.BitmapUtil;
import com.soldeza.inputset.util.copmress.CompressHelper;
import com.soldeza.inputset.view.AnimationView;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.ReturnPopWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class SetActivity extends BaseActivity implements
        PopupWindow.OnDismissListener, View.OnClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    int showType;

    private int size_800;
    private int size_500;
    private int size_300;
    private int size_1100;

    private ButtonView b;
    private GestureDetector detector;
    private boolean isExit;
    private boolean isRead;
    private boolean isReconnection;
    private boolean isSave;
    private ArrayList<Integer> presses;

    @BindView(R.id.view_dialog)
    LinearLayout view_dialog;

    @BindView(R.id.layout_dialog)
    RelativeLayout layout_dialog;

    @BindView(R.id.icon_scale)
    ImageView icon_scale;

    @BindView(R.id.layout_button)
    LinearLayout layout_button;

    @BindView(R.id.view_3D)
    View view_3D;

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

    @BindView(R.id.img_read)
    ImageView img_read;

    @BindView(R.id.img_save)
    ImageView img_save;

    @BindView(R.id.img_add)
    ImageView img_add;

    @BindView(R.id.img_delete)
    ImageView img_delete;

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.layout_device)
    RelativeLayout layout_device;

    private int[] location = new int[2];

    @BindView(R.id.img_background)
    ImageView img_background;

    private int screenWidth, screenHeight;

    private static final int REQUEST_SELECT_PICTURES = 2;

    @BindView(R.id.txt_tip)
    TextView txt_tip;

    private CompressHelper compressHelper;
    private Handler handler = new Handler();

    @BindView(R.id.window_rl)
    RelativeLayout window_rl;
    private View window;

    @BindView(R.id.circle_800)
    View circle_800;

    @BindView(R.id.circle_500)
    View circle_500;

    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;

    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;

    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;

    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;

    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;

    private Timer timer;
    private TimerTask timerTask;
    @BindView(R.id.up_show_rl)
    RelativeLayout up_show_rl;

    @BindView(R.id.up_show_img)
    ImageView up_show_img;

    /**
     * Two passes over the buttons on the device layout. The first updates their state from
     * presses; the second brings the buttons matched by up to the front.
     */
    private void updateButtonStatus(int up) {
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            // When up is 92, only sensor buttons that are not single buttons react, and they light
            // only if their first button equals presses[0]. The size check keeps get(0) off an
            // empty list.
            if (up == 92 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().hasSensor()
                    && !((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton() && presses.size() > 0) {
                if (presses.get(0) == ((ButtonView) layout_device.getChildAt(i)).getAttribute().getButtonOne()) {
                    ((ButtonView) layout_device.getChildAt(i)).light();
                }
            } else if (up != 92) {
                ((ButtonView) layout_device.getChildAt(i)).updateStatus(presses);
            }
        }

        // A ViewGroup draws its children in index order, so moving a match to the last index draws
        // it above the other buttons.
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            // Up values 19 and 18 match any view-type single button, whatever its button code.
            if (up == ((ButtonView) layout_device.getChildAt(i)).getAttribute().getButtonOne()
                    || (up == 19 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isView() && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton())
                    || (up == 18 && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isView() && ((ButtonView) layout_device.getChildAt(i)).getAttribute().isSingleButton())) {
                // Keep the view in b before removing it, so it can be added back at the end.
                b = (ButtonView) layout_device.getChildAt(i);
                layout_device.removeViewAt(i);
                layout_device.addView(b, layout_device.getChildCount());
            }
        }
    }

    /**
     * Leaving is refused while a save or a read is in progress. A toast explains why, and no popup
     * is shown.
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

        // While isExit is true, closeDialog leaves the dialog layer visible.
        isExit = true;
        int iDirection = 0;
        // The popup gets 0 for landscape and 1 otherwise, so a square screen counts as portrait.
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
                // Clear isExit before closeDialog so that the dialog layer really hides, then
                // restart the auto-hide timer.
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

    @OnTouch({R.id.view_dialog})
    boolean closeDialog() {
        if (!isExit && !isRead) {
            layout_dialog.setVisibility(View.GONE);
            view_dialog.removeAllViews();
        }

        return true;
    }

    @OnClick({R.id.cancel})
    void cancelEdit() {
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);

        if (view_3D.getVisibility() == View.VISIBLE) {
            save3D(0, 0);
        }
        normal();
    }

    @OnTouch({R.id.window_rl})
    boolean dismissWindow() {

        if (window_rl != null && window != null) {
            window_rl.removeAllViews();
            window = null;
            startTimer();
        }
        return false;
    }

    @Override
    public void init() {
        super.init();

        // Reset the float type before the layout is built.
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
        // getRealSize gives the full physical display, system bars included, so sizes match the
        // full-screen window.
        display.getRealSize(real);
        screenHeight = real.y;
        screenWidth = real.x;
        Log.d("bbbb", "screenWidth=" + screenWidth + "   screenHeight=" + screenHeight);

        File file = new File(Config.FILE_PNG_PATH);
        if (file.exists() && file.isFile() && file.canRead()) {
            img_background.setImageURI(Uri.fromFile(file));
        }
        // The on-screen position of layout_device is known only after layout, so it is read in a
        // posted runnable.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
            }
        });

        Bundle bundle = getIntent().getExtras();
        // Requires extras. getExtras() returns null when the intent carries none.
        showType = bundle.getInt("showType");

        // showType 0 builds the layout from the saved "direction" preference. Any other value
        // loads a layout from the txtPath and bgPath extras.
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
            // Read model 1 marks a layout loaded from a file.
            DeviceDirection.getInstance().setReadModel(1);

            String txtPath = bundle.getString("txtPath");
            bgPath = bundle.getString("bgPath");
            phone_vh = bundle.getString("phone_vh");

            File imgFile = new File(bgPath);
            if (imgFile.exists()) {
                img_background.setImageURI(Uri.fromFile(imgFile));
            }
            // A phone_vh of "0" means landscape. Any other value, null included, gives portrait.
            if ("0".equals(phone_vh)) {
                setHorizontalScreen();
            } else {
                setVerticalScreen();
            }
            String txtjson = TxtReader.readtxt(txtPath);

            Gson gson = new Gson();
            CloundData cloundData = gson.fromJson(txtjson, CloundData.class);

            ArrayList<ButtonBean> buttons = NetReadButton.readButtons(cloundData);

            for (ButtonBean bb : buttons) {
                loadButton(bb);
            }
            closeDialog();
            startTimer();
            txt_tip.setVisibility(View.GONE);

        }
        normal();
        up_show_rl.setOnClickListener(this);
        // Sizes scale with the short side of the screen against a base of 1200. For example, a
        // short side of 1080 gives 720, 450, 270 and 990. The multiply comes before the divide so
        // integer division keeps precision. 1080 * 1100 = 1,188,000 fits easily in an int.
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
        hideBottomUIMenu();

    }

    String bgPath;
    String phone_vh;

    /**
     * With which_orientation 0 the target size is always landscape (long side as width). Any other
     * value gives portrait. For example, a 1080x2340 portrait screen with 0 yields setImgSize(bp,
     * 2340, 1080).
     */
    private void setBgImg(String bgPath, int which_orientation) {

        // decodeFile returns null when the file is missing or cannot be decoded.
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
     * API 12 to 18 use the decor view. API 19 and later set flags on the window attributes. With
     * IMMERSIVE added to HIDE_NAVIGATION, the navigation bar stays hidden while the user touches
     * the screen and comes back only on a swipe from the edge.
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
     * A cancelled java.util.Timer cannot schedule again, so every restart builds a new Timer and
     * TimerTask. Calling this again pushes the 5 s deadline back.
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
                    // TimerTask runs on the timer's own thread, so the view changes go through
                    // runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The button bar hides only if it is visible and no popup window is
                            // showing.
                            if (layout_button.getVisibility() == View.VISIBLE && !(window != null && window.isShown()) || layout_button.getVisibility() == View.VISIBLE && window == null) {

                                DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
                                AnimationView.dismissAnimation(layout_button, SetActivity.this);
                                up_show_img.setVisibility(View.VISIBLE);
                                // Read and save stay disabled for 1 s while the bar animates out,
                                // so a tap during the animation does nothing.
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
        // A one-shot run, 5000 ms after the last restart.
        timer.schedule(timerTask, 5000);
    }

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

        // This activity handles its own gestures through the detector.
        detector = new GestureDetector(this, this);

        view_3D.setOnTouchListener(new ThreeDTouchListener());

        icon_scale.setVisibility(View.VISIBLE);
        circle_800.setVisibility(View.VISIBLE);
        circle_500.setVisibility(View.VISIBLE);
        // Save-all completion is reported back to this activity.
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(this);
    }

    @Override
    public void showWaitDialog(boolean isFriendly, String txt) {
        View view = LayoutInflater.from(SetActivity.this).inflate(R.layout.dialog_wait, null);
        // This local txt_tip belongs to the inflated dialog and hides the field of the same name.
        TextView txt_tip = (TextView) view.findViewById(R.id.txt_tip);
        txt_tip.setText(txt);
        view_dialog.removeAllViews();
        view_dialog.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout_dialog.setVisibility(View.VISIBLE);
    }


    private void fullScreen1() {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // From API 28, DEFAULT lets content reach the cutout area only when the cutout lies
            // within the system bars.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_SELECT_PICTURES == requestCode && RESULT_OK == resultCode) {
            ArrayList<String> result = new ArrayList<>();
            if (data != null) {
                // getStringArrayListExtra may return null, which the check below handles.
                result = data.getStringArrayListExtra("select_result");
                int size;
                if (result != null) {
                    size = result.size();
                }
            }

            String path = "";
            if (result != null && result.size() > 0) {

                path = result.get(0);

                // The picked image is copied to Config.FILE_PNG_PATH, which init loads as the
                // background next time.
                FileUtil.copyFile(path, Config.FILE_PNG_PATH);
                bgPath = path;
                File imgFile = new File(path);
                img_background.setImageURI(Uri.fromFile(imgFile));

                int deviceDirection = ImageViewDirection.getDirection(path);
                // Saving the direction makes the next showType 0 start in the same orientation.
                Prefs.getInstance().saveInt("direction", deviceDirection);
                switch (deviceDirection) {
                    case 0:
                        //横屏
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DeviceDirection.getInstance().setDirection(0);
                        // screenWidth and screenHeight are swapped here to match the requested
                        // orientation, before recentering. The window may not have rotated yet.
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
                handler.removeCallbacks(error);

                Log.d("eeeee12", "SIZE=" + ZXBTHelper.getInstance().getButtons().size());
                if (DeviceDirection.getInstance().getReadModel() == 0) {
                    // Build exactly 32 beans. Existing buttons keep their order and blank beans
                    // fill the rest, so 5 children give 5 real and 27 blank. Children past index
                    // 31 are not carried over.
                    ArrayList<ButtonBean> buttonBeanList = new ArrayList<ButtonBean>();
                    for (int j = 0; j < 32; j++) {
                        if (j < layout_device.getChildCount()) {
                            buttonBeanList.add(((ButtonView) layout_device.getChildAt(j)).getAttribute());
                        } else {
                            buttonBeanList.add(new ButtonBean());
                        }
                    }

                    // The attributes have to be collected before the views are removed.
                    layout_device.removeAllViews();
                    for (ButtonBean bb : buttonBeanList) {
                        loadButton(bb);
                    }
                } else {
                    ArrayList<ButtonBean> buttonBeanList = new ArrayList<ButtonBean>();
                    for (int j = 0; j < 32; j++) {
                        if (j < layout_device.getChildCount()) {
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

    @Override
    protected void onResume() {
        super.onResume();

        fullScreen();
        ZXBTHelper.getInstance().inSetMode();

        // Without a Bluetooth connection this screen closes straight away.
        if (!BlueToothHelper.getInstance().isConnection())
            finish();
        // 2 marks this activity as the current one in the app.
        PApplication.getIntance().currentActtivity = 2;

        ZXBTHelper.getInstance().setChangeHelpOrFloat();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            // For a two-in-one device in this model, the position type is 7 while this screen is
            // in front and goes back to 4 in onPause.
            ZXBTHelper.getInstance().two_in_one_positionType =  7;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            ZXBTHelper.getInstance().two_in_one_positionType =  4;
        }


        ZXBTHelper.getInstance().outSetMode();

        if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
            // setMode(4) is queued before normalMode, so the device receives them in that order.
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(4));
        }

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

}
