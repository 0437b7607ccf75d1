/*
 * Runs the simplified controller-settings screen: a horizontal menu of the functions the connected
 * device reports, each backed by one fragment in a shared container. The feature array from the
 * launching intent decides which menu items exist. Device frames arrive through the
 * OnHostDataLinstener callbacks and are routed to singleton read utilities, which report back
 * through the finishedRead/overTimeRead callbacks. In mode 0 each fragment reads and applies its
 * own function, and a cloud share reads every function in turn and uploads a zip. In mode 1 the
 * same read chain runs on entry, the lists are matched against a text file, and "apply all" writes
 * each function in turn, each write's completion code starting the next.
 */
package com.soldeza.inputset.host.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.event.UpHostZipSuccessEvent;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.fragment.BaseFragment;
import com.soldeza.inputset.host.fragment.SimplifyChangeKeyFragment;
import com.soldeza.inputset.host.fragment.SimplifyLamplightFragment;
import com.soldeza.inputset.host.fragment.SimplifyMotorFragment;
import com.soldeza.inputset.host.fragment.SimplifyOtherFragment;
import com.soldeza.inputset.host.fragment.SimplifyRockerFragment;
import com.soldeza.inputset.host.fragment.SimplifyTriggerFragment;
import com.soldeza.inputset.host.fragment.SimplifyTurboFragment;
import com.soldeza.inputset.host.hostutil.WindowManager;
import com.soldeza.inputset.host.interf.OnButtonStatusListener;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadCKDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadLamplightDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadMotorDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadRockerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTriggerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTurboDataListener;
import com.soldeza.inputset.host.util.ButtonStatusUtil;
import com.soldeza.inputset.host.util.CloudParse;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadCKDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadLamplightDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadRockerDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadTriggerDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadTurboDataUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ComposeByte;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.LogUtil;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.TxtReader;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import com.soldeza.inputset.view.UpCloudZipPopWindow;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements every callback interface it registers for, so device frames, read results, fragment
 * read start/end and live button status all arrive on this one object and can update the shared
 * caches and flags below.
 */
public class CKSimplifiedActivity extends BaseActivity implements View.OnClickListener,
        PopupWindow.OnDismissListener, OnHostDataLinstener, BaseFragment.ReadDataListener,
        SimplifyReadCKDataListener, SimplifyReadRockerDataListener, SimplifyReadTriggerDataListener,
        SimplifyReadMotorDataListener, SimplifyReadLamplightDataListener, SimplifyReadTurboDataListener, OnButtonStatusListener {
    private final String TAG = CKSimplifiedActivity.class.getSimpleName();
    /**
     * Title bar; its bottom edge, less the status-bar spacer height, sets the vertical offset of
     * the "more" dialog.
     */
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    @BindView(R.id.function_content_text)
    TextView function_content_text;
    @BindView(R.id.revoke_btn)
    Button revoke_btn;
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.menuRecyclerView)
    RecyclerView menuRecyclerView;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    @BindView(R.id.back_img)
    ImageView back_img;
    /**
     * Left and right scroll arrows for the menu; setTipColor recolours and enables or disables
     * them after every scroll.
     */
    @BindView(R.id.menuMarginLeftImg)
    ImageView menuMarginLeftImg;
    @BindView(R.id.menuMarginRightImg)
    ImageView menuMarginRightImg;
    /**
     * Fragment container; hidden together with bottom_rl, line_view and nestedScrollview by
     * setBottomRlVisible while data is loading.
     */
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.line_view)
    View line_view;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.nestedScrollview)
    RelativeLayout nestedScrollview;
    /**
     * Spacer resized to the status-bar height in setTitleRelMarginTop; its height is subtracted
     * wherever a menu or title bottom is handed to a fragment or dialog.
     */
    @BindView(R.id.barView)
    View barView;


    /**
     * Width of one menu cell in pixels; the 181 is replaced in initMenuRecyclerview, and the arrow
     * buttons scroll by exactly this amount.
     */
    private int itemWidth = 181;
    private FragmentManager fragmentManager;
    /**
     * Horizontal margin, read from a dimension resource, subtracted twice from the screen width
     * when sizing menu cells and passed to the drop-down positioning helper.
     */
    private int marginMenuLeftDis;
    /**
     * Progress flags of the apply-all chain: cleared before a run, each set in onDeviceWriteFinish
     * when its write code arrives, so applyAllData skips functions already written.
     */
    private boolean allDataCKHasApply, allDataRockerHasApply, allDataTriggerHasApply, allDataMotorOtherHasApply, allDataTurboHasApply, allDataLampHasApply;

    /**
     * Device passed in by the launcher; only forwarded to the OTA and advanced-mode screens.
     */
    private BluetoothDevice device;
    private int enterType;//进入模式0：默认模式 1：预览模式
    /**
     * Motor or lighting sub-menu popup; replaced each time showMenuDropDownDialog runs and closed
     * by disMissWindow.
     */
    private PopupWindow window;
    private MoreDialog moreDialog;
    private TipDialog tipDialog;
    /**
     * Arrow image of the menu cell whose sub-menu is open; set to the "up" image when the popup
     * opens and reset to "down" in onDismiss.
     */
    private ImageView menuSubscriptImg;
    /**
     * Raw feature array from the intent; element 0 is dropped before parsing, and the full array
     * is forwarded to other screens.
     */
    private int[] featureTemp = null;
    private final Handler handler = new Handler();
    /**
     * Each of these arrays is replaced by parseFeature; initializeMenu reads index 0 as the
     * presence flag and the following indices as sub-features, so parsed arrays must be at least
     * as long as these initial ones or the reads throw.
     */
    private int[] changeKeyArray = new int[1];//更改键feature //{有无更改, }
    private int[] rockArray = new int[3];//摇杆feature //{有无摇杆,左摇杆，右摇杆}
    private int[] triggerArray = new int[3];//板机feature //{有无板机,左板机，右板机}
    private int[] motorArray = new int[5];//马达feature //{有无马达,左上按键马达宏，左按键马达宏，右上按键马达宏, 右按键马达宏}
    private int[] turboArray = new int[1];//连发feature //{有无连发}
    private int[] lightingArray = new int[5]; //灯光feature //{有无灯光，第一组五档灯，第二组五档灯，第三组五档灯，第四组五档灯}
    private int[] sensorArray = new int[1];//体感feature //{有无体感}
    /**
     * Path of the text file read in readAllDataFinished for mode 1; also forwarded to advanced
     * mode.
     */
    private String txtPath;

    /**
     * 动态菜单栏
     */
    private HostMenuAdapter hostMenuAdapter;
    private HostMenuBean rockMenuBean, triggerMenuBean, motorMenuBean, turboMenuBean,
            changeKeyMenuBean, lightingMenuBean, otherMenuBean, sensorMenuBean;
    /**
     * Ordered backing list of the menu adapter; adapter positions, clickOptions and both
     * clickLightMenu overloads all index into this list.
     */
    private final List<HostMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Position tapped last; -1 at start means the first tap can never count as a repeat tap, so it
     * cannot open a sub-menu.
     */
    private int beforeSelectMenuPos = -1;
    /*
     * UI
     */
    private SimplifyChangeKeyFragment changeKeyFragment;
    private SimplifyRockerFragment rockerFragment;
    private SimplifyTriggerFragment triggerFragment;
    private SimplifyMotorFragment motorFragment;
    private SimplifyOtherFragment otherFragment;
    private SimplifyLamplightFragment lamplightFragment;
    private SimplifyTurboFragment turboFragment;
    /**
     * These tags serve twice: as FragmentManager tags for lookup and hiding, and as the
     * currentFragmentTag values that the switch statements dispatch on.
     */
    private static final String FRAGMENT_TAG_CHANGE_KEY = "0";
    private static final String FRAGMENT_TAG_ROCKER = "1";
    private static final String FRAGMENT_TAG_TRIGGER = "2";
    private static final String FRAGMENT_TAG_MOTOR = "3";
    private static final String FRAGMENT_TAG_TURBO = "4";
    private static final String FRAGMENT_TAG_LAMPLIGHT = "5";
    private static final String FRAGMENT_TAG_OTHER = "6";
    /**
     * Set only by setFunctionHelpTextAndTag inside clickOptions; every method that calls equals or
     * switch on it relies on clickOptions having run once.
     */
    private String currentFragmentTag;
    /*
    判断是否读完当前选项的数据
     */
    private boolean ckDataHasRead = false, rockerDataHasRead = false, triggerDataHasRead = false, motorAndOtherDataHasRead = false,
            lampDataHasRead = false, turboDataHasRead = false;
    /**
     * Lets readAllFunctionsData run in mode 0; set only when a cloud share is confirmed and
     * cleared when the JSON is built or the device is reset.
     */
    private boolean clickUpCloud = false;
    /*
     * CloudData
     */
    private final ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private final ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    private final ArrayList<Integer> leftRockerList = new ArrayList<>();
    private final ArrayList<Integer> rightRockerList = new ArrayList<>();
    private final ArrayList<Integer> leftTriggerList = new ArrayList<>();
    private final ArrayList<Integer> rightTriggerList = new ArrayList<>();
    private final ArrayList<Integer> motorList = new ArrayList<>();
    private final ArrayList<Integer> otherList = new ArrayList<>();
    private final ArrayList<Integer> lamp_1_list = new ArrayList<>();
    private final ArrayList<Integer> lamp_2_list = new ArrayList<>();
    private final ArrayList<Integer> lamp_3_list = new ArrayList<>();
    private final ArrayList<Integer> lamp_4_list = new ArrayList<>();
    /**
     * Supported hand-turbo keys from the last turbo read; turnOnHandList holds the keys switched
     * on.
     */
    private final ArrayList<Integer> turkeyList = new ArrayList<>();
    private final ArrayList<Integer> turnOnHandList = new ArrayList<>();
    /**
     * Six turbo values passed to the turbo fragment and to applyTurboData; the defaults stay until
     * a turbo read copies new values in place.
     */
    private final int[] other_data = new int[]{0, 0, 88, 2, 88, 2};
    /**
     * Drawable resource picked in the cloud-share popup; decoded and saved as icon.png inside the
     * upload folder.
     */
    private int cloudSelectRes;
    /**
     * Millisecond timestamp taken in allDataToJson; names the data folder, the zip folder and the
     * zip file of one upload.
     */
    private long time_directory;//文件夹名字

    /**
     * Sizes the spacer to the status-bar height, because init makes the layout draw underneath the
     * transparent status bar.
     */
    private void setTitleRelMarginTop() {
        int status = DisplayUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, status);
        barView.setLayoutParams(pp);
    }

    /**
     * Order matters: EventBus registration first so OTA and upload events are received, window
     * styling next, then initData builds the menu and first fragment, and setListener attaches
     * click and read listeners.
     */
    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        // From Lollipop on, translucent bars are cleared and the layout is drawn full screen under
        // a transparent status bar; setTitleRelMarginTop then pushes the title below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setTitleRelMarginTop();
        initData();
        setListener();
    }

    /**
     * Closes a leftover loading popup held by the singleton dialog and empties the caches of all
     * six read utilities, so the reads started by this screen begin from empty state.
     */
    private void clearAllCaches() {
        if (SimplifyLoadDataDialog.getInstance().loadWindow != null) {
            SimplifyLoadDataDialog.getInstance().loadWindow.dismiss();
            SimplifyLoadDataDialog.getInstance().loadWindow = null;
        }

        SimplifyReadCKDataUtils.getInstance().clearAllCaches();
        SimplifyReadRockerDataUtils.getInstance().clearAllCaches();
        SimplifyReadTriggerDataUtils.getInstance().clearAllCaches();
        SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
        SimplifyReadLamplightDataUtils.getInstance().clearAllCaches();
        SimplifyReadTurboDataUtils.getInstance().clearAllCaches();
    }


    /**
     * Requires the "feature" extra: a missing extra leaves featureTemp null and the length read
     * throws; an empty array makes the copy length -1 and the allocation throws.
     */
    private void initData() {
        clearAllCaches();
        fragmentManager = getSupportFragmentManager();//获取FragmentManager
        marginMenuLeftDis = (int) getResources().getDimension(R.dimen.x50);
        featureTemp = getIntent().getIntArrayExtra("feature");
        device = getIntent().getParcelableExtra("EXTRA_DEVICE");

        // Missing "enterType" defaults to 0, the live-device mode.
        enterType = getIntent().getIntExtra("enterType", 0);
        txtPath = getIntent().getStringExtra("txtPath");
        // Loads the title logo before the menu is built so the header shows while reads start.
        useLogoCachesUpdate();

        // Drops the first element before parsing, e.g. a feature array of length 5 gives a
        // 4-element array holding elements 1 to 4.
        int[] cutFeatureTemp = new int[featureTemp.length - 1];
        System.arraycopy(featureTemp, 1, cutFeatureTemp, 0, cutFeatureTemp.length);
        parseFeature(cutFeatureTemp);

        // Mode 0 shows revoke and apply for the current screen; mode 1 shows only apply-all.
        revoke_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_all_btn.setVisibility(enterType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens the tutorial once: only while the stored tag is 0, after a 500 ms delay, and the tag
     * becomes 1 inside the delayed task; called when a fragment reports the end of a read.
     */
    private void startTutorialAutoActivity() {
        if (PrefsUtils.getHostTutorialAutoTag() == 0) {
            handler.postDelayed(() -> {
                enterHostGlideActivity();
                PrefsUtils.setHostTutorialAutoTag(1);
            }, 500);
        }
    }

    /**
     * 解析 feature
     */
    private void parseFeature(int[] featureArray) {
        changeKeyArray = SimplifyDataParse.parseFeatureChangeKey(featureArray);
        rockArray = SimplifyDataParse.parseFeatureRocker(featureArray);
        triggerArray = SimplifyDataParse.parseFeatureTrigger(featureArray);
        motorArray = SimplifyDataParse.parseFeatureMotor(featureArray);
        turboArray = SimplifyDataParse.parseFeatureTurbo(featureArray);
        lightingArray = SimplifyDataParse.parseFeatureLamplight(featureArray);
        sensorArray = SimplifyDataParse.parseFeatureSensor(featureArray);
        initializeMenu();
    }

    /**
     * 初始化所有菜单和UI
     */
    private void initializeMenu() {
        //摇杆
        rockMenuBean = new HostMenuBean(getResources().getString(R.string.menu_rocker), R.mipmap.img_host_rock_noclick, R.mipmap.img_host_rock_click, 0);
        //扳机
        triggerMenuBean = new HostMenuBean(getResources().getString(R.string.menu_trigger), R.mipmap.img_trigger_noclick, R.mipmap.img_trigger_click, 0);
        //马达
        motorMenuBean = new HostMenuBean(getResources().getString(R.string.menu_left_top_motor), R.mipmap.img_motor_noclick, R.mipmap.img_motor_click, 1);
        //连发
        turboMenuBean = new HostMenuBean(getResources().getString(R.string.tooble), R.mipmap.img_host_tooble_noclick, R.mipmap.img_host_tooble_click, 0);
        //更改键
        changeKeyMenuBean = new HostMenuBean(getResources().getString(R.string.menu_change_key), R.mipmap.img_change_key_noclick, R.mipmap.img_change_key_click, 0);
        //灯光
        lightingMenuBean = new HostMenuBean(getResources().getString(R.string.menu_lighting), R.mipmap.img_lighting_noclick, R.mipmap.img_lighting_click, 0);
        //其他
        otherMenuBean = new HostMenuBean(getResources().getString(R.string.menu_other), R.mipmap.img_other_noclick, R.mipmap.img_other_click, 0);

        //体感
        sensorMenuBean = new HostMenuBean();
        // Set unconditionally, so "other" is always the last menu item and the motor/other read is
        // always part of the read-all chain.
        otherMenuBean.setHasOther(true);
        //设置功能1.更改
        changeKeyMenuBean.setHasChangeKey(changeKeyArray[0] == 1);
        //设置功能2.摇杆
        rockMenuBean.setHas3DRock(rockArray[0] == 1);
        rockMenuBean.setHasLeftRock(rockArray[1] == 1);
        rockMenuBean.setHasRightRock(rockArray[2] == 1);
        //设置功能3.板机
        triggerMenuBean.setHasTrigger(triggerArray[0] == 1);
        triggerMenuBean.setHasLeftTrigger(triggerArray[1] == 1);
        triggerMenuBean.setHasRightTrigger(triggerArray[2] == 1);
        //设置功能4.马达
        motorMenuBean.setHasMotor(motorArray[0] == 1);
        motorMenuBean.setHasMotor_1(motorArray[1] == 1);
        motorMenuBean.setHasMotor_2(motorArray[2] == 1);
        motorMenuBean.setHasMotor_3(motorArray[3] == 1);
        motorMenuBean.setHasMotor_4(motorArray[4] == 1);
        //设置功能5.连发
        turboMenuBean.setHasTooble(turboArray[0] == 1);
        //设置功能6.灯光
        lightingMenuBean.setHasLighting(lightingArray[0] == 1);
        lightingMenuBean.setHasLighting_1(lightingArray[1] == 1);
        lightingMenuBean.setHasLighting_2(lightingArray[2] == 1);
        lightingMenuBean.setHasLighting_3(lightingArray[3] == 1);
        lightingMenuBean.setHasLighting_4(lightingArray[4] == 1);
        //设置功能7.体感
        sensorMenuBean.setHasSensor(sensorArray[0] == 1);
        // The menu list must be built before clickOptions(0), which indexes it; with no other
        // features the first item is "other".
        initMenuRecyclerview();
        clickOptions(0);
        if (enterType == 1) {
            setBottomRlVisible(false);
            readAllFunctionsData();
        }
    }

    /**
     * Posts to the UI thread so the loading popup can be requested from any thread that drives the
     * read or apply chain.
     */
    private void showReadAllLoadingWindow() {
        runOnUiThread(() -> SimplifyLoadDataDialog.getInstance().showLoadingWindow(CKSimplifiedActivity.this));
    }

    /**
     * Starts at most one read per call: the first present function whose flag is still false. Its
     * finishedRead callback sets the flag and calls back here, so the chain moves on until every
     * flag is set. E.g. change key and rocker only: change key, then rocker, then motor (other is
     * always present), then the final branch. In mode 0 it runs only after a cloud share is
     * confirmed.
     */
    private void readAllFunctionsData() {
        if (!clickUpCloud && enterType == 0) {
            return;
        }
        if (changeKeyMenuBean.isHasChangeKey() && !ckDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadCKDataUtils.getInstance().readBeforeChangeKeyListData();
        } else if (rockMenuBean.isHas3DRock() && !rockerDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadRockerDataUtils.getInstance().readRockerData();
        } else if (triggerMenuBean.isHasTrigger() && !triggerDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadTriggerDataUtils.getInstance().readTriggerData();
        } else if (otherMenuBean.isHasOther() && !motorAndOtherDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadMotorDataUtils.getInstance().readMotorData();
        } else if (turboMenuBean.isHasTooble() && !turboDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadTurboDataUtils.getInstance().readSupportKeyListData();
        } else if (lightingMenuBean.isHasLighting() && !lampDataHasRead) {
            showReadAllLoadingWindow();
            SimplifyReadLamplightDataUtils.getInstance().readLamplightData();
        } else {
            // All reads are done: mode 1 shows the file-matched values; mode 0 restores the BLE
            // priority for the visible screen and packages the data for upload.
            if (enterType == 1) {
                readAllDataFinished();
            } else {
                setCurrentUiPriority();
                allDataToJson();
            }
        }
    }

    /**
     * Saves the chosen icon into the data folder, creates the zip folder if missing, compresses
     * the whole data folder into "<zip root><t>/<t>.zip" with Config.ENCRYPTION, and posts the
     * upload to the main-thread handler. onConnectModelErrorEvent closes the loading popup and
     * reports the share code or an error.
     */
    private void upLoadCloudData() {
        FileUtils.saveIconToPath(BitmapFactory.decodeResource(getResources(), cloudSelectRes), Config.CLOUDTOTALDATA + time_directory + "/icon.png");

        File file = new File(Config.CLOUDZIP + time_directory);
        if (!file.exists()) {
            file.mkdir();
        }
        CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA + time_directory, Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", Config.ENCRYPTION);
        handler.post(() -> ToolBean.getInstance().upZip(Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", CKSimplifiedActivity.this, time_directory));
    }

    /**
     * Clears clickUpCloud first so later read callbacks in mode 0 do not restart the upload. Only
     * present functions are written into the JSON; "other" is always written. The timestamp is
     * taken after the JSON is built and keys both the text written by ComposeByte.stringTxt and
     * the zip.
     */
    private void allDataToJson() {
        clickUpCloud = false;
        JSONObject cloudJson = new JSONObject();
        if (changeKeyMenuBean.isHasChangeKey()) {
            changeKeyDataToJson(cloudJson);
        }
        if (rockMenuBean.isHas3DRock()) {
            rockerDataToJson(cloudJson);
        }
        if (triggerMenuBean.isHasTrigger()) {
            triggerDataToJson(cloudJson);
        }
        if (otherMenuBean.isHasOther()) {
            motorAndOtherDataToJson(cloudJson);
        }
        if (turboMenuBean.isHasTooble()) {
            turboDataToJson(cloudJson);
        }
        if (lightingMenuBean.isHasLighting()) {
            lampDataToJson(cloudJson);
        }
        time_directory = System.currentTimeMillis();
        ComposeByte.stringTxt(cloudJson.toString(), time_directory);
        upLoadCloudData();
    }

    /**
     * Prefers the fragment's live lists, refreshing its new-key list first so unsaved edits are
     * included; without a fragment the last read copies are used. Copies go into fresh lists so
     * CloudParse never works on the fragment's or activity's own lists.
     */
    private void changeKeyDataToJson(JSONObject cloudJson) {
        ArrayList<Integer> old_list = new ArrayList<>();
        ArrayList<Integer> new_list = new ArrayList<>();

        if (changeKeyFragment != null) {
            changeKeyFragment.updateOriginalNewKeyList();
            clearAndAddList(old_list, changeKeyFragment.originalOldKeyList);
            clearAndAddList(new_list, changeKeyFragment.originalNewKeyList);
        } else {
            clearAndAddList(old_list, oldChangeKeyList);
            clearAndAddList(new_list, newChangeKeyList);
        }
        CloudParse.changeKeyDataToJson(cloudJson, old_list, new_list);
    }

    /**
     * Same source rule as change key: fragment lists when the rocker screen exists, otherwise the
     * cached read data.
     */
    private void rockerDataToJson(JSONObject cloudJson) {
        ArrayList<Integer> left_rock_list = new ArrayList<>();
        ArrayList<Integer> right_rock_list = new ArrayList<>();
        if (rockerFragment != null) {
            clearAndAddList(left_rock_list, rockerFragment.leftRockList);
            clearAndAddList(right_rock_list, rockerFragment.rightRockList);
        } else {
            clearAndAddList(left_rock_list, leftRockerList);
            clearAndAddList(right_rock_list, rightRockerList);
        }

        CloudParse.rockerDataToJson(cloudJson, rockMenuBean, left_rock_list, right_rock_list);
    }

    /**
     * Same source rule: fragment trigger lists when the screen exists, otherwise the cached read
     * data.
     */
    private void triggerDataToJson(JSONObject cloudJson) {
        ArrayList<Integer> left_trigger_list = new ArrayList<>();
        ArrayList<Integer> right_trigger_list = new ArrayList<>();
        if (triggerFragment != null) {
            clearAndAddList(left_trigger_list, triggerFragment.leftTriggerList);
            clearAndAddList(right_trigger_list, triggerFragment.rightTriggerList);
        } else {
            clearAndAddList(left_trigger_list, leftTriggerList);
            clearAndAddList(right_trigger_list, rightTriggerList);
        }
        CloudParse.triggerDataToJson(cloudJson, triggerMenuBean, left_trigger_list, right_trigger_list);
    }

    /**
     * Builds a five-element list: elements 0 to 3 from motorList and element 4 from otherList.
     * onDeviceWriteFinish keeps the two lists in step after single-screen applies, so each part
     * comes from the list its own screen updates. Both lists need at least five elements or get
     * throws.
     */
    private void motorAndOtherDataToJson(JSONObject cloudJson) {
        //motor、motorList、otherList
        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(motorList.get(0));
        arrayList.add(motorList.get(1));
        arrayList.add(motorList.get(2));
        arrayList.add(motorList.get(3));
        arrayList.add(otherList.get(4));
        CloudParse.motorAndOtherDataToJson(cloudJson, motorMenuBean, arrayList);
    }

    /**
     * The auto-turbo list is always sent empty and the speed slot always receives 80; only the
     * hand lists come from the fragment or the cache.
     */
    private void turboDataToJson(JSONObject cloudJson) {
        ArrayList<Integer> supportHandList = new ArrayList<>();
        ArrayList<Integer> turnOnHandList1 = new ArrayList<>();
        ArrayList<Integer> supportAutoList = new ArrayList<>();
        if (turboFragment != null) {
            clearAndAddList(supportHandList, turboFragment.supportHandList);
            clearAndAddList(turnOnHandList1, turboFragment.turnOnHandList);
        } else {
            clearAndAddList(supportHandList, turkeyList);
            clearAndAddList(turnOnHandList1, turnOnHandList);
        }
        CloudParse.turboDataToJson(cloudJson, 80, supportHandList, turnOnHandList1, supportAutoList);
    }

    /**
     * Four lamp groups are copied from the lighting fragment when it exists, otherwise from the
     * cached read data.
     */
    private void lampDataToJson(JSONObject cloudJson) {
        ArrayList<Integer> lamp_1_list1 = new ArrayList<>();
        ArrayList<Integer> lamp_2_list1 = new ArrayList<>();
        ArrayList<Integer> lamp_3_list1 = new ArrayList<>();
        ArrayList<Integer> lamp_4_list1 = new ArrayList<>();
        if (lamplightFragment != null) {
            clearAndAddList(lamp_1_list1, lamplightFragment.lamp_1_list);
            clearAndAddList(lamp_2_list1, lamplightFragment.lamp_2_list);
            clearAndAddList(lamp_3_list1, lamplightFragment.lamp_3_list);
            clearAndAddList(lamp_4_list1, lamplightFragment.lamp_4_list);
        } else {
            clearAndAddList(lamp_1_list1, lamp_1_list);
            clearAndAddList(lamp_2_list1, lamp_2_list);
            clearAndAddList(lamp_3_list1, lamp_3_list);
            clearAndAddList(lamp_4_list1, lamp_4_list);
        }
        CloudParse.lampDataToJson(cloudJson, lightingMenuBean, lamp_1_list1, lamp_2_list1, lamp_3_list1, lamp_4_list1);
        LogUtil.d(TAG, "上传的cloudJson=" + cloudJson.toString());
    }

    /**
     * 读取所有数据
     */
    private void readAllDataFinished() {
        String productTxt = TxtReader.readtxt(txtPath);
        if (changeKeyMenuBean.isHasChangeKey()) {
            CloudParse.matchChangeKeyData(productTxt, oldChangeKeyList, newChangeKeyList);
        }
        if (rockMenuBean.isHas3DRock()) {
            CloudParse.matchRockerData(rockMenuBean, productTxt, leftRockerList, rightRockerList);
        }
        if (triggerMenuBean.isHasTrigger()) {
            CloudParse.matchTriggerData(triggerMenuBean, productTxt, leftTriggerList, rightTriggerList);
        }
        if (motorMenuBean.isHasMotor()) {
            CloudParse.matchMotorAndOtherData(motorMenuBean, productTxt, motorList);
        }
        CloudParse.matchMotorAndOtherData(motorMenuBean, productTxt, otherList);
        if (turboMenuBean.isHasTooble()) {
            CloudParse.matchTurboData(productTxt, turkeyList, turnOnHandList, new ArrayList<>());
        }
        if (lightingMenuBean.isHasLighting()) {
            CloudParse.matchLamplightData(lightingMenuBean, productTxt, lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
        }
        useCloudDataShowUi();
    }

    /**
     * Hides the content, then delivers cached data 100 ms later, because a fragment added in
     * clickOptions is attached only when the asynchronous transaction runs.
     */
    private void delayUseCloudDataShow() {
        setBottomRlVisible(false);
        handler.postDelayed(this::useCloudDataShowUi, 100);
    }

    /**
     * Pushes cached lists into the fragment for the current tag; that fragment must already exist.
     * The turbo screen gets empty auto lists, a fixed speed slot of 80 and the stored other_data.
     */
    private void useCloudDataShowUi() {
        switch (currentFragmentTag) {
            case FRAGMENT_TAG_CHANGE_KEY:
                changeKeyFragment.readDataFinished(oldChangeKeyList, newChangeKeyList);
                break;
            case FRAGMENT_TAG_ROCKER:
                rockerFragment.readDataFinished(leftRockerList, rightRockerList);
                break;
            case FRAGMENT_TAG_TRIGGER:
                triggerFragment.readDataFinished(leftTriggerList, rightTriggerList);
                break;
            case FRAGMENT_TAG_MOTOR:
                motorFragment.readDataFinished(motorList);
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.readDataFinished(turkeyList, new ArrayList<>(), 80, turnOnHandList, new ArrayList<>(), other_data);
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.readDataFinished(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
                break;
            case FRAGMENT_TAG_OTHER:
                otherFragment.readDataFinished(otherList);
                break;
        }
    }

    /**
     * 生成菜单bean集合
     */
    private void addMenuBeanList() {
        menuBeanList.clear();
        int childrenItem;
        if (changeKeyMenuBean.isHasChangeKey()) {
            menuBeanList.add(changeKeyMenuBean);
        }
        if (rockMenuBean.isHas3DRock()) {
            menuBeanList.add(rockMenuBean);
        }
        if (triggerMenuBean.isHasTrigger()) {
            menuBeanList.add(triggerMenuBean);
        }
        if (motorMenuBean.isHasMotor()) {
            ArrayList<String> mStrings = new ArrayList<>();
            childrenItem = 0;
            if (motorMenuBean.isHasMotor_1()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.left_up_motor));
            }
            if (motorMenuBean.isHasMotor_2()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.left_down_motor));
            }
            if (motorMenuBean.isHasMotor_3()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.right_up_motor));
            }
            if (motorMenuBean.isHasMotor_4()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.right_down_motor));
            }
            motorMenuBean.setMenuNameList(mStrings);
            motorMenuBean.setChildrenItem(childrenItem);
            menuBeanList.add(motorMenuBean);
        }
        if (turboMenuBean.isHasTooble()) {
            menuBeanList.add(turboMenuBean);
        }
        if (lightingMenuBean.isHasLighting()) {
            ArrayList<String> mStrings = new ArrayList<>();
            childrenItem = 0;
            if (lightingMenuBean.isHasLighting_1()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.menu_lighting) + "1");
            }
            if (lightingMenuBean.isHasLighting_2()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.menu_lighting) + "2");
            }
            if (lightingMenuBean.isHasLighting_3()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.menu_lighting) + "3");
            }
            if (lightingMenuBean.isHasLighting_4()) {
                childrenItem += 1;
                mStrings.add(getResources().getString(R.string.menu_lighting) + "4");
            }
            lightingMenuBean.setMenuNameList(mStrings);
            lightingMenuBean.setChildrenItem(childrenItem);
            menuBeanList.add(lightingMenuBean);
        }
        menuBeanList.add(otherMenuBean);
    }

    /**
     * Every function fragment goes into the same container, keyed by its tag so hideAllFragment
     * and getFragmentByTag can find it.
     */
    private void addFragment(FragmentTransaction fragmentTransaction, BaseFragment fragmentContent, String tag) {
        fragmentTransaction.add(R.id.fl_container, fragmentContent, tag);
    }

    /**
     * Re-binds the fragment fields from the FragmentManager on resume, which still holds the
     * fragments when the fields are null, for example after the activity is recreated. instanceof
     * also rejects a missing tag, so that field keeps its value.
     */
    private void getFragmentByTag() {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY) instanceof SimplifyChangeKeyFragment) {
            changeKeyFragment = (SimplifyChangeKeyFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER) instanceof SimplifyRockerFragment) {
            rockerFragment = (SimplifyRockerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER) instanceof SimplifyTriggerFragment) {
            triggerFragment = (SimplifyTriggerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR) instanceof SimplifyMotorFragment) {
            motorFragment = (SimplifyMotorFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO) instanceof SimplifyTurboFragment) {
            turboFragment = (SimplifyTurboFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO);
        }

        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT) instanceof SimplifyLamplightFragment) {
            lamplightFragment = (SimplifyLamplightFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER) instanceof SimplifyOtherFragment) {
            otherFragment = (SimplifyOtherFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER);
        }
    }

    /**
     * beReadData is 1 for a newly created fragment and 0 for one being shown again. Without read
     * data the motor cache is cleared and the fragment's recoverDeviceSuccess takes over. With
     * read data, a shown-again fragment gets the cache at once, while a new one gets it 100 ms
     * later after its transaction has run.
     */
    private void readMotorData(int beReadData) {
        if (!motorAndOtherDataHasRead) {
            setBottomRlVisible(false);
            SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
            motorFragment.recoverDeviceSuccess();
        } else {
            if (beReadData == 0) {
                motorFragment.cachesReadFinished(motorList);
            } else {
                setBottomRlVisible(false);
                handler.postDelayed(() -> {
                    motorFragment.readDataFinished(motorList);
                }, 100);
            }
        }
    }

    /**
     * Same as readMotorData for the "other" screen, except that the content is not hidden when no
     * data has been read yet.
     */
    private void readOtherData(int beReadData) {
        if (!motorAndOtherDataHasRead) {
            SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
            otherFragment.recoverDeviceSuccess();
        } else {
            if (beReadData == 0) {
                otherFragment.cachesReadFinished(otherList);
            } else {
                setBottomRlVisible(false);
                handler.postDelayed(() -> {
                    otherFragment.readDataFinished(otherList);
                }, 100);
            }
        }
    }

    /**
     * 点击切换内容
     */
    private void clickOptions(int pos) {
        /*得到FragmentTransaction 开启一个事务*/
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        HostMenuBean menuBean = menuBeanList.get(pos);

        if (menuBean.isHasChangeKey()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyChangekeyHelp), FRAGMENT_TAG_CHANGE_KEY);
            uiOnResume(8);
            if (changeKeyFragment == null) {
                changeKeyFragment = new SimplifyChangeKeyFragment();
                addFragment(fragmentTransaction, changeKeyFragment, FRAGMENT_TAG_CHANGE_KEY);
                // The menu bottom can still be 0 before first layout; setListener's one-shot
                // layout listener sends the real value afterwards.
                changeKeyFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (enterType == 1 && !menuBeanList.get(0).isHasChangeKey()) {
                    delayUseCloudDataShow();
                }
                // A new fragment with no data hides the content until its own read ends; one whose
                // data was read while hidden receives the cache after the transaction runs.
                if (!ckDataHasRead && enterType == 0) {
                    setBottomRlVisible(false);
                    changeKeyFragment.recoverDeviceSuccess();
                } else if (ckDataHasRead && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(changeKeyFragment);
                if (!ckDataHasRead && enterType == 0) {
                    changeKeyFragment.recoverDeviceSuccess();
                } else if (ckDataHasRead && enterType == 0) {
                    changeKeyFragment.updateUI();
                }
            }
            changeKeyFragment.setActivityData(enterType);
        } else if (menuBean.isHas3DRock()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyRockerHelp), FRAGMENT_TAG_ROCKER);
            uiOnResume(3);
            if (rockerFragment == null) {
                rockerFragment = new SimplifyRockerFragment();
                addFragment(fragmentTransaction, rockerFragment, FRAGMENT_TAG_ROCKER);
                if (enterType == 1 && !menuBeanList.get(0).isHas3DRock()) {
                    delayUseCloudDataShow();
                }
                if (!rockerDataHasRead && enterType == 0) {
                    setBottomRlVisible(false);
                    rockerFragment.recoverDeviceSuccess();
                } else if (rockerDataHasRead && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(rockerFragment);
                if (!rockerDataHasRead && enterType == 0) {
                    rockerFragment.recoverDeviceSuccess();
                } else if (rockerDataHasRead && enterType == 0) {
                    rockerFragment.updateUI();
                }
            }
            rockerFragment.setActivityData(rockMenuBean, enterType);
        } else if (menuBean.isHasTrigger()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyTriggerHelp), FRAGMENT_TAG_TRIGGER);
            uiOnResume(3);
            if (triggerFragment == null) {
                triggerFragment = new SimplifyTriggerFragment();
                addFragment(fragmentTransaction, triggerFragment, FRAGMENT_TAG_TRIGGER);
                if (enterType == 1 && !menuBeanList.get(0).isHasRightTrigger()) {
                    delayUseCloudDataShow();
                }
                if (!triggerDataHasRead && enterType == 0) {
                    setBottomRlVisible(false);
                    triggerFragment.recoverDeviceSuccess();
                } else if (triggerDataHasRead && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(triggerFragment);
                if (!triggerDataHasRead && enterType == 0) {
                    triggerFragment.recoverDeviceSuccess();
                } else if (triggerDataHasRead && enterType == 0) {
                    triggerFragment.updateUI();
                }
            }
            triggerFragment.setActivityData(triggerMenuBean, enterType);
        } else if (menuBean.isHasMotor()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyMotorHelp), FRAGMENT_TAG_MOTOR);
            uiOnResume(8);
            // The motor read cache is cleared before a new motor screen so its first read starts
            // empty; motor and other both use SimplifyReadMotorDataUtils, so the same clear
            // appears in the other branch.
            if (motorFragment == null) {
                SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
                motorFragment = new SimplifyMotorFragment();
                addFragment(fragmentTransaction, motorFragment, FRAGMENT_TAG_MOTOR);
                if (enterType == 0) {
                    readMotorData(1);
                } else if (!menuBeanList.get(0).isHasMotor()) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(motorFragment);
                readMotorData(0);
            }
            // The motor screen shares motorList itself, unlike screens that receive copies.
            motorFragment.setActivityData(motorMenuBean, enterType, motorList);
        } else if (menuBean.isHasTooble()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyTurboHelp), FRAGMENT_TAG_TURBO);
            uiOnResume(8);
            if (turboFragment == null) {
                turboFragment = new SimplifyTurboFragment();
                addFragment(fragmentTransaction, turboFragment, FRAGMENT_TAG_TURBO);
                if (enterType == 1 && !menuBeanList.get(0).isHasTooble()) {
                    delayUseCloudDataShow();
                }
                if (!turboDataHasRead && enterType == 0) {
                    setBottomRlVisible(false);
                    turboFragment.recoverDeviceSuccess();
                } else if (turboDataHasRead && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(turboFragment);
                if (!turboDataHasRead && enterType == 0) {
                    turboFragment.recoverDeviceSuccess();
                } else if (turboDataHasRead && enterType == 0) {
                    turboFragment.updateUI();
                }
            }
            turboFragment.setActivityData(enterType);
        } else if (menuBean.isHasLighting()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyLamplightHelp), FRAGMENT_TAG_LAMPLIGHT);
            uiOnResume(8);
            if (lamplightFragment == null) {
                lamplightFragment = new SimplifyLamplightFragment();
                addFragment(fragmentTransaction, lamplightFragment, FRAGMENT_TAG_LAMPLIGHT);
                lamplightFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (enterType == 1 && !menuBeanList.get(0).isHasLighting()) {
                    delayUseCloudDataShow();
                }
                if (!lampDataHasRead && enterType == 0) {
                    setBottomRlVisible(false);
                    lamplightFragment.recoverDeviceSuccess();
                } else if (lampDataHasRead && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(lamplightFragment);
                if (!lampDataHasRead && enterType == 0) {
                    lamplightFragment.recoverDeviceSuccess();
                } else if (lampDataHasRead && enterType == 0) {
                    lamplightFragment.updateUI();
                }
            }
            lamplightFragment.setActivityData(lightingMenuBean, enterType);
        } else if (menuBean.isHasOther()) {
            setFunctionHelpTextAndTag(getResources().getString(R.string.simplifyOtherHelp), FRAGMENT_TAG_OTHER);
            uiOnResume(8);
            if (otherFragment == null) {
                SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
                otherFragment = new SimplifyOtherFragment();
                addFragment(fragmentTransaction, otherFragment, FRAGMENT_TAG_OTHER);
                if (enterType == 0) {
                    readOtherData(1);
                } else if (!menuBeanList.get(0).isHasOther()) {
                    delayUseCloudDataShow();
                }
            } else {
                fragmentTransaction.show(otherFragment);
                readOtherData(0);
            }
            otherFragment.setActivityData(enterType, otherList);
        }
        //提交事务
        fragmentTransaction.commit();
        // Tells the Bluetooth helper whether the rocker screen is now current; set after every
        // switch and again on resume.
        ZXBTHelper.getInstance().isInRockView = currentFragmentTag.equals(FRAGMENT_TAG_ROCKER);
    }

    /**
     * currentFragmentTag is assigned only here, together with the help text for the same screen.
     */
    private void setFunctionHelpTextAndTag(String helpText, String fragmentTag) {
        currentFragmentTag = fragmentTag;
        function_content_text.setText(helpText);
    }

    /*隐藏所有Fragment*/
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY)));

        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER)));

        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER)));

        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR)));
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO)));
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT)));
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER) != null)
            fragmentTransaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER)));
    }

    /**
     * 初始化菜单RecyclerView
     */
    private void initMenuRecyclerview() {
        /* 菜单初始化 */
        addMenuBeanList();
        hostMenuAdapter = new HostMenuAdapter(menuBeanList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        menuRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int modeSize = Math.min(menuBeanList.size(), 4);
        itemWidth = (ParmsUtil.getPhone_width(this) - marginMenuLeftDis * 2) / modeSize;
        hostMenuAdapter.setItemWidth(itemWidth);
        menuRecyclerView.setAdapter(hostMenuAdapter);

        //点击事件
        hostMenuAdapter.setGetListener(new HostMenuAdapter.GetListener() {
            @Override
            public void onClick(int position, View view, ImageView motor_down_img) {
                hostMenuAdapter.setmPosition(position);
                hostMenuAdapter.notifyDataSetChanged();
                clickLightMenu(view, position, motor_down_img);
                beforeSelectMenuPos = position;
                clickOptions(position);
            }

            @Override
            public void onLongClick(int position, View view, ImageView motor_down_img) {
                clickLightMenu(view, position, motor_down_img);
            }
        });
    }

    /**
     * Opens the sub-menu only on a repeat tap of a cell with more than one child: lighting needs
     * at least 2 children, motor at least 3. E.g. a motor item with two sub-motors never opens it.
     */
    private void clickLightMenu(View view, int pos, ImageView motor_down_img) {
        //再次点击当前选中的 并且要有灯光/马达&&不止一个的话 弹出二级选择菜单
        if (menuBeanList.get(pos).getChildrenItem() > 1 && beforeSelectMenuPos == pos) {
            if (menuBeanList.get(pos).isHasLighting()
                    || (menuBeanList.get(pos).isHasMotor() && menuBeanList.get(pos).getChildrenItem() > 2)) {
                menuSubscriptImg = motor_down_img;
                showMenuDropDownDialog(view, pos);
                menuSubscriptImg.setImageResource(R.mipmap.change_key_up);
            }
        }
    }

    /**
     * Inflates the lighting or motor layout, shows only the entries whose sub-feature is present,
     * and sets the list height to one x55 dimension per entry (three entries give 3 x x55). The
     * popup is focusable, takes the measured layout width, is placed under the menu by the helper
     * WindowManager, and reports closing to onDismiss.
     */
    private void showMenuDropDownDialog(View view, int pos) {
        ArrayList<TextView> typeBeanList = new ArrayList<>();
        TextView left_motor_text, right_motor_text, left_top_motor_text, right_top_motor_text;
        TextView lighting_1, lighting_2, lighting_3, lighting_4;
        View v_txt = null;
        RelativeLayout child_rl = null;
        if (menuBeanList.get(pos).isHasLighting()) {
            v_txt = LayoutInflater.from(this).inflate(R.layout.hostlighting_dialog_layout, null);
            child_rl = v_txt.findViewById(R.id.child_rl);
            lighting_1 = v_txt.findViewById(R.id.lighting_1);
            lighting_2 = v_txt.findViewById(R.id.lighting_2);
            lighting_3 = v_txt.findViewById(R.id.lighting_3);
            lighting_4 = v_txt.findViewById(R.id.lighting_4);

            lighting_1.setText(getResources().getString(R.string.menu_lighting) + "1");
            lighting_2.setText(getResources().getString(R.string.menu_lighting) + "2");
            lighting_3.setText(getResources().getString(R.string.menu_lighting) + "3");
            lighting_4.setText(getResources().getString(R.string.menu_lighting) + "4");

            if (menuBeanList.get(pos).isHasLighting_1())
                typeBeanList.add(lighting_1);
            if (menuBeanList.get(pos).isHasLighting_2())
                typeBeanList.add(lighting_2);
            if (menuBeanList.get(pos).isHasLighting_3())
                typeBeanList.add(lighting_3);
            if (menuBeanList.get(pos).isHasLighting_4())
                typeBeanList.add(lighting_4);
            showDropDownMenuItem(typeBeanList);
        } else if (menuBeanList.get(pos).isHasMotor()) {
            v_txt = LayoutInflater.from(this).inflate(R.layout.motor_dialog_layout1, null);
            child_rl = v_txt.findViewById(R.id.child_rl);
            left_motor_text = v_txt.findViewById(R.id.left_motor_text);
            right_motor_text = v_txt.findViewById(R.id.right_motor_text);
            left_top_motor_text = v_txt.findViewById(R.id.left_top_motor_text);
            right_top_motor_text = v_txt.findViewById(R.id.right_top_motor_text);
            // Entry order matches sub-motors 1 to 4, which onClick maps to motor positions 0 to 3
            // and to the same names addMenuBeanList uses.
            if (menuBeanList.get(pos).isHasMotor_1())
                typeBeanList.add(left_motor_text);
            if (menuBeanList.get(pos).isHasMotor_2())
                typeBeanList.add(right_motor_text);
            if (menuBeanList.get(pos).isHasMotor_3())
                typeBeanList.add(left_top_motor_text);
            if (menuBeanList.get(pos).isHasMotor_4())
                typeBeanList.add(right_top_motor_text);
            showDropDownMenuItem(typeBeanList);
        }

        if (typeBeanList.size() > 0 && child_rl != null) {
            // 期望高
            // 获取当前布局参数
            ViewGroup.LayoutParams params = child_rl.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.x55) * typeBeanList.size();
            // 重新设置布局参数
            child_rl.setLayoutParams(params);
        }

        // Width is measured from the inflated layout; the height wraps the list height set above.
        int viewWidth = ParmsUtil.getViewWidth(v_txt);
        window = new PopupWindow(v_txt, viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.showWindowLocation(view, menuRecyclerView, v_txt, viewWidth, CKSimplifiedActivity.this, window, marginMenuLeftDis);
        ToolBean.getInstance().set_fold_windowShowType(1);
        window.setOnDismissListener(this);
    }

    /**
     * Makes each present entry visible and routes its clicks to onClick; entries not passed in
     * keep the layout's own visibility.
     */
    private void showDropDownMenuItem(ArrayList<TextView> typeBeanList) {
        for (int i = 0; i < typeBeanList.size(); i++) {
            typeBeanList.get(i).setVisibility(View.VISIBLE);
            typeBeanList.get(i).setOnClickListener(this);
        }
    }

    /**
     * Registers this activity as the listener of all six read utilities, which is how every
     * finishedRead and overTimeRead callback below is reached.
     */
    private void setListener() {
        back_img.setOnClickListener(this);
        btn_more.setOnClickListener(this);
        menuMarginLeftImg.setOnClickListener(this);
        menuMarginRightImg.setOnClickListener(this);
        setMenuCanScrollListener();

        apply_btn.setOnClickListener(this);
        apply_all_btn.setOnClickListener(this);
        revoke_btn.setOnClickListener(this);

        SimplifyReadCKDataUtils.getInstance().setSimplifyReadCKDataListener(this);
        SimplifyReadRockerDataUtils.getInstance().setSimplifyReadRockerDataListener(this);
        SimplifyReadTriggerDataUtils.getInstance().setSimplifyReadTriggerDataListener(this);
        SimplifyReadMotorDataUtils.getInstance().setSimplifyReadMotorDataListener(this);
        SimplifyReadLamplightDataUtils.getInstance().setSimplifyReadLamplightDataListener(this);
        SimplifyReadTurboDataUtils.getInstance().setSimplifyReadTurboDataListener(this);

        // Runs once after the first layout (it removes itself), because the menu bottom is only
        // known then; fragments created earlier receive the real value.
        menuRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                menuRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (changeKeyFragment != null)
                    changeKeyFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (lamplightFragment != null)
                    lamplightFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
            }
        });
    }

    /*添加监听*/
    private void setMenuCanScrollListener() {
        menuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor(menuRecyclerView, menuMarginLeftImg, menuMarginRightImg);
            }
        });
    }

    /**
     * 设置提示颜色
     */
    public void setTipColor(RecyclerView menuRecyclerView, ImageView menuMarginLeftImg, ImageView menuMarginRightImg) {
        boolean canScrollR = menuRecyclerView.canScrollHorizontally(1);//检查水平滚动的状态,不能滚动返回false
        boolean canScrollL = menuRecyclerView.canScrollHorizontally(-1);//检查水平滚动的状态,不能滚动返回false
        if (!canScrollR) {
            menuMarginRightImg.setColorFilter(Color.parseColor("#464c5b"));
            menuMarginRightImg.setEnabled(false);
        } else {
            menuMarginRightImg.setColorFilter(Color.parseColor("#00bab3"));
            menuMarginRightImg.setEnabled(true);
        }

        if (!canScrollL) {
            menuMarginLeftImg.setColorFilter(Color.parseColor("#464c5b"));
            menuMarginLeftImg.setEnabled(false);
        } else {
            menuMarginLeftImg.setColorFilter(Color.parseColor("#00bab3"));
            menuMarginLeftImg.setEnabled(true);
        }
    }

    /**
     * Looks up a cached title bitmap under "<vid>-<pid>-title"; without one the built-in title
     * icon is shown, otherwise Glide loads it, keeping the current image as placeholder and the
     * built-in icon on error.
     */
    private void useLogoCachesUpdate() {
        String logoDownUrl = BlueToothHelper.getInstance().getDevice().getVid() + "-"
                + BlueToothHelper.getInstance().getDevice().getPid() + "-" + "title";
        Bitmap host_img = ParmsUtil.getHostImg(logoDownUrl);
        if (host_img == null) {
            title_logo.setImageResource(R.mipmap.icon_title);
        } else {
            Glide.with(this)
                    .load(host_img)
                    .error(R.mipmap.icon_title)//异常时候显示的图片
                    .placeholder(title_logo.getDrawable())
                    .into(title_logo);
        }
    }

    /**
     * Skips the download when the URL stored under "<vid>-<pid>-title_url" matches the OTA logo
     * URL; an empty stored URL always loads the OTA logo.
     */
    private void updateTitleLogo() {
        String logoPath = BlueToothHelper.getInstance().getDevice().getVid() + "-"
                + BlueToothHelper.getInstance().getDevice().getPid() + "-" + "title_url";
        String title_logo_download_url = Prefs.getInstance().getString(logoPath);
        if (!StringUtil.isEmpty(title_logo_download_url)) {
            if (FirmwareUpdateUtils.getInstance().otaBean.getLogo_url().equals(title_logo_download_url)) {
                return;
            }
        }

        Glide.with(this)
                .load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url())
                .error(R.mipmap.icon_title)//异常时候显示的图片
                .placeholder(title_logo.getDrawable())
                .into(title_logo);
    }

    /**
     * Only code 0 refreshes the logo and may offer a firmware update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent event) {
        if (event.getCode() == 0) {
            updateTitleLogo();
            showOtaUpdateDialog();
        }
    }

    /**
     * Handles the upload result event: the loading popup always closes, code 0 shows the share
     * code and any other code shows the upload error text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(UpHostZipSuccessEvent event) {
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        if (event.getCode() == 0) {
            ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_code_is) + event.getShareCode());
        } else {
            ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_cloud_error));
        }
    }

    /**
     * True while the download URL still holds the "isRequest" marker or is empty, so a pending or
     * failed OTA request offers no update.
     */
    private boolean otaDownUrlIsNull() {
        if ("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        }
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url);
    }

    /**
     * Shown at most once per device firmware version: the key "<vid>-<pid>-<version>" is saved as
     * 1 before the user answers. sure only closes the popup; cancle opens the OTA screen.
     */
    private void showOtaUpdateDialog() {
        if (otaDownUrlIsNull()) {
            return;
        }
        String ota_tip_path = BlueToothHelper.getInstance().getDevice().getVid() + "-"
                + BlueToothHelper.getInstance().getDevice().getPid() + "-"
                + BlueToothHelper.getInstance().getDevice().getVersion();
        int ota_show_tip_num = Prefs.getInstance().getInt(ota_tip_path, 0);
        if (ota_show_tip_num == 0) {
            RecoverWindow returnPopWindow = new RecoverWindow(this);
            returnPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.update_ota_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            Prefs.getInstance().saveInt(ota_tip_path, 1);
            returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    returnPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {
                    enterCkOtaUpdateActivity();
                }
            });
        }
    }

    /**
     * Removes every fragment this screen created and nulls its field; commitAllowingStateLoss is
     * used because state may already be saved by the time the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (changeKeyFragment != null) {
            fragmentManager.beginTransaction().remove(changeKeyFragment).commitAllowingStateLoss();
            changeKeyFragment = null;
        }
        if (rockerFragment != null) {
            fragmentManager.beginTransaction().remove(rockerFragment).commitAllowingStateLoss();
            rockerFragment = null;
        }
        if (triggerFragment != null) {
            fragmentManager.beginTransaction().remove(triggerFragment).commitAllowingStateLoss();
            triggerFragment = null;
        }
        if (motorFragment != null) {
            fragmentManager.beginTransaction().remove(motorFragment).commitAllowingStateLoss();
            motorFragment = null;
        }
        if (otherFragment != null) {
            fragmentManager.beginTransaction().remove(otherFragment).commitAllowingStateLoss();
            otherFragment = null;
        }
        if (lamplightFragment != null) {
            fragmentManager.beginTransaction().remove(lamplightFragment).commitAllowingStateLoss();
            lamplightFragment = null;
        }
        if (turboFragment != null) {
            fragmentManager.beginTransaction().remove(turboFragment).commitAllowingStateLoss();
            turboFragment = null;
        }
    }

    /**
     * Central click dispatch for the header, arrows, bottom buttons and sub-menu entries. Motor
     * entries pass positions 0 to 3, while lighting entries pass 1 to 4.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                exit();
                break;
            case R.id.btn_more:
                clickMore();
                break;
            case R.id.menuMarginLeftImg:
                menuRecyclerView.smoothScrollBy(-itemWidth, 0);
                break;
            case R.id.menuMarginRightImg:
                menuRecyclerView.smoothScrollBy(itemWidth, 0);
                break;
            case R.id.revoke_btn:
                clickRevokeButton();
                break;
            case R.id.apply_btn:
                clickApplyButton();
                break;
            case R.id.apply_all_btn:
                // Flags are cleared first so apply-all always restarts from the first present
                // function.
                clearAllDataHasApplyCaches();
                applyAllData();
                break;
            case R.id.left_motor_text:
                clickLightMenu(getResources().getString(R.string.left_up_motor), 0);
                break;
            case R.id.right_motor_text:
                clickLightMenu(getResources().getString(R.string.left_down_motor), 1);
                break;
            case R.id.left_top_motor_text:
                clickLightMenu(getResources().getString(R.string.right_up_motor), 2);
                break;
            case R.id.right_top_motor_text:
                clickLightMenu(getResources().getString(R.string.right_down_motor), 3);
                break;
            case R.id.lighting_1:
                clickLightMenu(getResources().getString(R.string.menu_lighting) + "1", 1);
                break;
            case R.id.lighting_2:
                clickLightMenu(getResources().getString(R.string.menu_lighting) + "2", 2);
                break;
            case R.id.lighting_3:
                clickLightMenu(getResources().getString(R.string.menu_lighting) + "3", 3);
                break;
            case R.id.lighting_4:
                clickLightMenu(getResources().getString(R.string.menu_lighting) + "4", 4);
                break;
        }
    }

    private void clearAllDataHasApplyCaches() {
        allDataCKHasApply = false;
        allDataRockerHasApply = false;
        allDataTriggerHasApply = false;
        allDataMotorOtherHasApply = false;
        allDataTurboHasApply = false;
        allDataLampHasApply = false;
    }

    /**
     * Starts one write per call, like the read chain: the first present function not yet applied.
     * In mode 1, onDeviceWriteFinish sets that flag and calls back, until the last branch closes
     * the loading popup and reports success. A created fragment applies its own edited values;
     * otherwise cached lists are sent. Motor/other always sends the five-element cached list with
     * 100 as second argument.
     */
    private void applyAllData() {
        showReadAllLoadingWindow();
        if (changeKeyMenuBean.isHasChangeKey() && !allDataCKHasApply) {
            if (changeKeyFragment != null) {
                changeKeyFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyChangeKeyData(oldChangeKeyList, newChangeKeyList);
            }
        } else if (rockMenuBean.isHas3DRock() && !allDataRockerHasApply) {
            if (rockerFragment != null) {
                rockerFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyRockerData(SimplifyDataParse.getRockerApplyData(leftRockerList, rightRockerList));
            }
        } else if (triggerMenuBean.isHasTrigger() && !allDataTriggerHasApply) {
            if (triggerFragment != null) {
                triggerFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyTriggerData(SimplifyDataParse.getTriggerApplyData(leftTriggerList, rightTriggerList));
            }
        } else if (otherMenuBean.isHasOther() && !allDataMotorOtherHasApply) {
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(motorList.get(0));
            arrayList.add(motorList.get(1));
            arrayList.add(motorList.get(2));
            arrayList.add(motorList.get(3));
            arrayList.add(otherList.get(4));
            SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(arrayList), 100);

        } else if (turboMenuBean.isHasTooble() && !allDataTurboHasApply) {
            if (turboFragment != null) {
                turboFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyTurboData(80, turkeyList, turnOnHandList, new ArrayList<>(), other_data);
            }
        } else if (lightingMenuBean.isHasLighting() && !allDataLampHasApply) {
            if (lamplightFragment != null) {
                lamplightFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyLampData(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
            }
        } else {
            SimplifyLoadDataDialog.getInstance().disLoadingWindow();
            runOnUiThread(() -> ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully)));
        }
    }

    /**
     * Forwards apply to the visible fragment; completion comes back through the mode-0 branch of
     * onDeviceWriteFinish.
     */
    private void clickApplyButton() {
        switch (currentFragmentTag) {
            case FRAGMENT_TAG_CHANGE_KEY:
                changeKeyFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_ROCKER:
                rockerFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_TRIGGER:
                triggerFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_MOTOR:
                motorFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_OTHER:
                otherFragment.clickApplyButton();
                break;
        }
    }

    /**
     * Puts both stick markers at 128 on each axis; used after a device reset.
     */
    private void setRockerBallCenter() {
        rockerFragment.showLeftRockBallLocation(128, 128);
        rockerFragment.showRightRockBallLocation(128, 128);
    }

    /**
     * Forwards revoke to the fragment of the visible screen.
     */
    private void clickRevokeButton() {
        switch (currentFragmentTag) {
            case FRAGMENT_TAG_CHANGE_KEY:
                changeKeyFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_ROCKER:
                rockerFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_TRIGGER:
                triggerFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_MOTOR:
                motorFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_OTHER:
                otherFragment.clickRevokeButton();
                break;
        }
    }

    private void disMissWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * Called from a sub-menu entry: closes the popup, renames the selected cell (first entry of
     * its name list if it has one, else its main name), and switches the fragment. E.g. "lighting
     * 3" renames the lighting cell and calls switchLighting(3).
     */
    private void clickLightMenu(String menuName, int pos) {
        disMissWindow();
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().size() > 0) {
            menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, menuName);
        } else {
            menuBeanList.get(hostMenuAdapter.getmPosition()).setMenuName(menuName);
        }
        hostMenuAdapter.notifyDataSetChanged();
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor()) {
            motorFragment.switchMotor(pos);
        }
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting()) {
            lamplightFragment.switchLighting(pos);
        }
    }

    private void exit() {
        finish();
    }

    private void clickMore() {
        openMoreDialog(getMenuType());
    }

    /**
     * The more dialog gets menu type 3 in mode 0 and 6 in mode 1.
     */
    private int getMenuType() {
        return enterType == 0 ? 3 : 6;
    }

    /**
     * sure only closes the popup; cancle sends the reset command when connected, else keeps the
     * popup open and asks for a connection.
     */
    private void showRecoverWindow() {
        RecoverWindow returnPopWindow = new RecoverWindow(CKSimplifiedActivity.this);
        ToolBean.getInstance().set_fold_windowShowType(3);
        returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
            @Override
            public void sure() {
                returnPopWindow.dissPopWindow();
            }

            @Override
            public void cancle() {
                if (BlueToothHelper.getInstance().isConnection()) {
                    ZXBTHelper.getInstance().recoverHost();
                    returnPopWindow.dissPopWindow();
                } else {
                    ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                }
            }
        });
    }

    /**
     * 转入ota更新界面
     */
    public void enterCkOtaUpdateActivity() {
        Intent intent = new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature", featureTemp);
        intent.putExtra("EXTRA_DEVICE", device);
        startActivity(intent);
    }

    private void enterHostGlideActivity() {
        startActivity(new Intent(this, HostGlideActivity.class));
    }

    /**
     * The dialog is created once and reused; only confirming switches to advanced mode.
     */
    private void openSwitchModeTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(new TipDialog.IDialog() {
                @Override
                public void sure() {
                    enterAdvancedMode();
                }

                @Override
                public void button1Click() {
                }

                @Override
                public void cancel() {
                }
            });
        }
        tipDialog.setTipParameter(true, "", getResources().getString(R.string.switch_mode), getResources().getString(R.string.yes), "", getResources().getString(R.string.no), 0);
        tipDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * Forwards device, feature array, mode and text path so the advanced screen starts in the same
     * state, stores app mode type 1, and finishes this screen.
     */
    private void enterAdvancedMode() {
        Intent intent = new Intent(this, CKAdvancedActivity.class);
        intent.putExtra("EXTRA_DEVICE", device);
        intent.putExtra("feature", featureTemp);
        intent.putExtra("enterType", enterType);
        intent.putExtra("txtPath", txtPath);
        startActivity(intent);
        PrefsUtils.setAppModeType(1);
        finish();
    }

    /**
     * The dialog and its callbacks are built on first use and placed 10 px in and just below the
     * title bar; menu type and both update badges are recomputed on every open. The app-update
     * check parses the version code as an int, so a non-numeric code throws.
     */
    private void openMoreDialog(int menuType) {
        if (moreDialog == null) {
            moreDialog = new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void appUpdates() {

                    MoreOperationalTools.updateApp(CKSimplifiedActivity.this, handler, 1);
                }

                @Override
                public void firmwareUpdate() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        enterCkOtaUpdateActivity();
                    } else {
                        ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void functionalTest() {
                }

                @Override
                public void restoreFactory() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        showRecoverWindow();
                    } else {
                        ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void keyTest() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        MoreOperationalTools.keyTest(CKSimplifiedActivity.this, rockMenuBean, triggerMenuBean, sensorMenuBean);
                    } else {
                        ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void about() {
                    new AboutInfoWindow(CKSimplifiedActivity.this, 0);
                    ToolBean.getInstance().set_fold_windowShowType(2);
                }

                @Override
                public void beginnerTutorial() {
                    enterHostGlideActivity();
                }

                @Override
                public void advancedMode() {
                    openSwitchModeTipDialog();
                }

                @Override
                public void cloudSharing() {
                    UpCloudZipPopWindow upCloudZipPopWindow = new UpCloudZipPopWindow(CKSimplifiedActivity.this, 1);
                    upCloudZipPopWindow.setListener(new UpCloudZipPopWindow.UpzipListener() {
                        // Requires network and file permission: without network the popup closes
                        // with a message, without permission it stays open. Fewer than four saved
                        // uploads are allowed; the chosen icon is stored, clickUpCloud unlocks the
                        // read chain, and readAllFunctionsData starts it.
                        @Override
                        public void sure(int po1, ArrayList<Integer> res1) {
                            ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                            if (!isNetworkConnected(CKSimplifiedActivity.this)) {
                                upCloudZipPopWindow.dissPopWindow();
                                ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.not_connect_net));
                                return;
                            }
                            if (!PermissionUtil.getFilePermission(CKSimplifiedActivity.this, 1)) {
                                return;
                            }
                            upCloudZipPopWindow.dissPopWindow();
                            if (ListShareDataSave.getDataList(CKSimplifiedActivity.this, "UpZipSuccessBeanList").size() < 4) {
                                cloudSelectRes = res1.get(po1);
                                clickUpCloud = true;
                                readAllFunctionsData();
                            } else {
                                ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_to_four));
                            }
                        }

                        @Override
                        public void cancle() {
                            upCloudZipPopWindow.dissPopWindow();
                        }
                    });
                }

                @Override
                public void bluetoothSettings() {
                }

                @Override
                public void help() {
                    Bundle bundle = new Bundle();
                    bundle.putIntArray("feature", featureTemp);
                    IntentUtil.go2Activity(CKSimplifiedActivity.this, HostHelpActivity.class, bundle);
                }

                @Override
                public void userAgreement() {
                }

                @Override
                public void privacyAgreement() {
                }

                @Override
                public void simplifiedMode() {
                }
            }, 10, layout_title.getBottom() - barView.getHeight() + 5);
        }
        moreDialog.setMenuType(menuType);
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion != null &&
                AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(CKSimplifiedActivity.this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code()))
        );
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * Undoes the positioning helper's window state and turns the open cell's arrow back down.
     */
    @Override
    public void onDismiss() {
        WindowManager.dissWindowLocation(this);
        if (menuSubscriptImg != null) {
            menuSubscriptImg.setImageResource(R.mipmap.change_key_down);
        }
    }

    /**
     * 数据解析
     */
    @Override
    public void onChangeKeyOld(int[] data) {
        SimplifyReadCKDataUtils.getInstance().onChangeKeyOld(data);
    }

    @Override
    public void onChangeKeyNewList(int[] data) {
        SimplifyReadCKDataUtils.getInstance().onChangeKeyNew(data);
    }

    @Override
    public void onDeviceMenu(int[] data) {
    }

    @Override
    public void onDeviceHostTrigger(int[] data) {
        SimplifyReadTriggerDataUtils.getInstance().onDeviceHostTrigger(data);
    }

    @Override
    public void onDeviceHostRock(int[] data) {
        SimplifyReadRockerDataUtils.getInstance().onDeviceHostRock(data);
    }

    @Override
    public void onDeviceHostAllKeys(int[] data) {
    }

    @Override
    public void onDeviceHostGuid(int[] data) {
    }

    @Override
    public void onDeviceHostMacroPower(int[] data) {
    }

    @Override
    public void onDeviceHostMacroData(int[] data) {
    }

    @Override
    public void onDeviceMacroSupport(int[] data) {
    }

    @Override
    public void onDeviceMotor(int[] data) {
        SimplifyReadMotorDataUtils.getInstance().onDeviceHostMotor(data);
    }

    @Override
    public void onDeviceLighting(int[] data) {
        SimplifyReadLamplightDataUtils.getInstance().onDeviceLamplight(data);
    }

    @Override
    public void onDeviceTooble(int[] data) {
        SimplifyReadTurboDataUtils.getInstance().onDeviceSupportKeyList(data);
    }

    @Override
    public void onDeviceToobleAllData(int[] data) {
        SimplifyReadTurboDataUtils.getInstance().onTurboAllData(data);
    }

    @Override
    public void onDeviceSensor(int id, int sensorValue, int[] data) {
    }

    @Override
    public void onDeviceHostCloseDeviceTime(int[] data) {
    }

    /**
     * Mode 0 only. After a device reset, the visible screen re-reads through recoverDeviceSuccess
     * and every other screen is marked unread, so clickOptions re-reads it when next shown. Motor
     * and other share one flag, so whichever of the two is not shown still clears it.
     */
    @Override
    public void onDeviceHostRecoverSuccess() {
        if (enterType != 0) {
            return;
        }
        clickUpCloud=false;
        ckFragmentRecover();
        rockerFragmentRecover();
        triggerFragmentRecover();
        motorFragmentRecover();
        otherFragmentRecover();
        lampFragmentRecover();
        turboFragmentRecover();
    }

    private void ckFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
            changeKeyFragment.recoverDeviceSuccess();
        } else {
            ckDataHasRead = false;
        }
    }

    private void rockerFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_ROCKER)) {
            rockerFragment.recoverDeviceSuccess();
        } else {
            rockerDataHasRead = false;
        }
        // The rocker markers return to the middle whenever the rocker screen exists, shown or not.
        if (rockerFragment != null) {
            setRockerBallCenter();
        }
    }

    private void triggerFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
            triggerFragment.recoverDeviceSuccess();
        } else {
            triggerDataHasRead = false;
        }
    }

    private void motorFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_MOTOR)) {
            motorFragment.recoverDeviceSuccess();
        } else {
            motorAndOtherDataHasRead = false;
        }
    }

    private void otherFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_OTHER)) {
            otherFragment.recoverDeviceSuccess();
        } else {
            motorAndOtherDataHasRead = false;
        }
    }

    private void lampFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_LAMPLIGHT)) {
            lamplightFragment.recoverDeviceSuccess();
        } else {
            lampDataHasRead = false;
        }
    }

    private void turboFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_TURBO)) {
            turboFragment.recoverDeviceSuccess();
        } else {
            turboDataHasRead = false;
        }
    }

    /**
     * In mode 1, codes 3, 5, 6, 7, 1 and 4 mark change key, rocker, trigger, motor/other, turbo
     * and lighting as written and advance apply-all; other codes are ignored. In mode 0 the code
     * goes to the matching fragment. A motor write (code 0) copies motor entries 0 to 3 into
     * otherList, and an other write (code 7) copies entry 4 into motorList, keeping both lists in
     * step.
     */
    @Override
    public void onDeviceWriteFinish(int code) {
        if (enterType != 0) {
            if (code == 3) {
                allDataCKHasApply = true;
                applyAllData();
            } else if (code == 5) {
                allDataRockerHasApply = true;
                applyAllData();
            } else if (code == 6) {
                allDataTriggerHasApply = true;
                applyAllData();
            } else if (code == 7) {
                allDataMotorOtherHasApply = true;
                applyAllData();
            } else if (code == 1) {
                allDataTurboHasApply = true;
                applyAllData();
            } else if (code == 4) {
                allDataLampHasApply = true;
                applyAllData();
            }
        } else {
            if (code == 3) {
                changeKeyFragment.applyChangeKeyFinished();
            } else if (code == 5) {
                rockerFragment.applyChangeKeyFinished();
            } else if (code == 6) {
                triggerFragment.applyChangeKeyFinished();
            } else if (code == 0) {
                motorFragment.applyMotorFinished();
                otherList.set(0, motorFragment.motorDataList.get(0));
                otherList.set(1, motorFragment.motorDataList.get(1));
                otherList.set(2, motorFragment.motorDataList.get(2));
                otherList.set(3, motorFragment.motorDataList.get(3));
            } else if (code == 7) {
                otherFragment.applyMotorFinished();
                motorList.set(4, otherFragment.otherDataList.get(4));
            } else if (code == 4) {
                lamplightFragment.applyChangeKeyFinished();
            } else if (code == 1) {
                turboFragment.applyDataFinished();
            }
        }
    }

    /**
     * 按当前界面设置优先级：摇杆、扳机界面为 3，其他界面为 8
     */
    private void setCurrentUiPriority() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)
                || currentFragmentTag.equals(FRAGMENT_TAG_MOTOR)
                || currentFragmentTag.equals(FRAGMENT_TAG_TURBO)
                || currentFragmentTag.equals(FRAGMENT_TAG_LAMPLIGHT)
                || currentFragmentTag.equals(FRAGMENT_TAG_OTHER)) {
            uiOnResume(8);

        } else if (currentFragmentTag.equals(FRAGMENT_TAG_ROCKER)
                || currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
            uiOnResume(3);
        }
    }

    /**
     * Re-registers this activity for host data and button status on every resume, marks activity
     * id 4 as current, restores the priority, and re-binds fragment fields before reading
     * currentFragmentTag again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZXBTHelper.getInstance().setOnHostDataLinstener(this);
        ZXBTHelper.getInstance().setOnButtonStatusListener(this);
        PApplication.getIntance().currentActtivity = 4;
        setCurrentUiPriority();
        getFragmentByTag();
        ZXBTHelper.getInstance().isInRockView = currentFragmentTag.equals(FRAGMENT_TAG_ROCKER);
    }

    private void uiOnResume(int level) {
        SimplifyBleUtils.UIBecomeActive(level);
    }

    /**
     * Tells the device the UI is inactive while paused; onResume reactivates it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SimplifyBleUtils.UIBecomeInactive();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_cksimplified;
    }

    /*摇杆显示*/
    private void setRockerOneBallLocation(int data, int offsetX, int offsetY) {
        if (data == 18) {
            rockerFragment.showLeftRockBallLocation(offsetX, offsetY);
        } else if (data == 19) {
            rockerFragment.showRightRockBallLocation(offsetX, offsetY);
        }
    }

    private void setRockerTwoBallLocation(int data1, int offsetX1, int offsetY1, int data2, int offsetX2, int offsetY2) {
        setRockerOneBallLocation(data1, offsetX1, offsetY1);
        setRockerOneBallLocation(data2, offsetX2, offsetY2);
    }

    /**
     * Only devices whose is_new_2_ver is 2 drive live feedback. Rocker data comes in triples (id,
     * x, y), one or two sticks, and moves the markers whenever the rocker fragment exists.
     * Change-key presses are reported only on that screen and only when non-zero; trigger data
     * comes in pairs, one or two per update.
     */
    @Override
    public void onDeviceButtonStatusUpdate(ArrayList<Integer> dataList) {
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
            return;
        }
        if (rockerFragment != null) {
            ArrayList<Integer> rockerData = ButtonStatusUtil.getInstance().getRockerDataInUi(dataList);
            if (rockerData.size() == 3) {
                setRockerOneBallLocation(rockerData.get(0), rockerData.get(1), rockerData.get(2));
            } else if (rockerData.size() == 6) {
                setRockerTwoBallLocation(rockerData.get(0), rockerData.get(1), rockerData.get(2), rockerData.get(3), rockerData.get(4), rockerData.get(5));
            }
        }

        if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
            int data = ButtonStatusUtil.getInstance().getChangeKeyButtonInUi(dataList);
            if (data != 0) {
                changeKeyFragment.reportKey(data);
            }
        }

        if (currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
            ArrayList<Integer> triggerData = ButtonStatusUtil.getInstance().getTriggerDataInUi(dataList);
            if (triggerData.size() == 2) {
                triggerFragment.reportKey(triggerData.get(0), triggerData.get(1));
            } else if (triggerData.size() == 4) {
                triggerFragment.reportKey(triggerData.get(0), triggerData.get(1));
                triggerFragment.reportKey(triggerData.get(2), triggerData.get(3));
            }
        }
    }

    /**
     * Fragment read lifecycle: content is hidden while a fragment reads and shown again when it
     * ends, and the end may open the one-time tutorial.
     */
    @Override
    public void startReadData() {
        setBottomRlVisible(false);
    }

    @Override
    public void endReadData() {
        setBottomRlVisible(true);
        startTutorialAutoActivity();
    }

    /**
     * INVISIBLE rather than GONE keeps the layout size, so the menu and header do not move while
     * data loads.
     */
    private void setBottomRlVisible(boolean isVisible) {
        fl_container.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        bottom_rl.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        line_view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        nestedScrollview.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Any read timeout shows a reconnect message and closes the screen.
     */
    @Override
    public void overTimeReadCKData() {
        readOverTime();
    }

    /**
     * Marks change key read and caches copies for upload and apply-all. In mode 0 a shown fragment
     * redraws now, while a hidden one only stores the data. The chain then continues, which in
     * mode 0 does nothing unless a cloud share started it.
     */
    @Override
    public void finishedReadCKData(ArrayList<Integer> old_ck_list, ArrayList<Integer> new_ck_list) {
        ckDataHasRead = true;
        /**
         * 云端数据
         */
        clearAndAddList(oldChangeKeyList, old_ck_list);
        clearAndAddList(newChangeKeyList, new_ck_list);

        if (changeKeyFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
                changeKeyFragment.readDataFinished(old_ck_list, new_ck_list);
            } else {
                changeKeyFragment.setReadData(old_ck_list, new_ck_list);
            }
        }
        readAllFunctionsData();
    }

    @Override
    public void overTimeReadRockerData() {
        readOverTime();
    }

    /**
     * Same pattern as change key: flag, cached copies, update or store in the fragment, then
     * continue the chain.
     */
    @Override
    public void finishedReadRockerData(ArrayList<Integer> left_rock_list, ArrayList<Integer> right_rock_list) {
        rockerDataHasRead = true;
        /**
         * 云端数据
         */
        clearAndAddList(leftRockerList, left_rock_list);
        clearAndAddList(rightRockerList, right_rock_list);

        if (rockerFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_ROCKER)) {
                rockerFragment.readDataFinished(left_rock_list, right_rock_list);
            } else {
                rockerFragment.setReadData(left_rock_list, right_rock_list);
            }
        }
        readAllFunctionsData();
    }

    /**
     * Shared timeout handler for all six read utilities.
     */
    private void readOverTime() {
        ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
        finish();
    }

    @Override
    public void overTimeReadTriggerData() {
        readOverTime();
    }

    /**
     * Same pattern for the trigger lists.
     */
    @Override
    public void finishedReadTriggerData(ArrayList<Integer> left_trigger_list, ArrayList<Integer> right_trigger_list) {
        triggerDataHasRead = true;
        /**
         * 云端数据
         */
        clearAndAddList(leftTriggerList, left_trigger_list);
        clearAndAddList(rightTriggerList, right_trigger_list);

        if (triggerFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
                triggerFragment.readDataFinished(left_trigger_list, right_trigger_list);
            } else {
                triggerFragment.setReadData(left_trigger_list, right_trigger_list);
            }
        }
        readAllFunctionsData();
    }

    @Override
    public void overTimeReadMotorData() {
        readOverTime();
    }

    /**
     * One read fills both motor and other caches with the same data. The chain continues before
     * any fragment update, and in mode 1 nothing more happens; in mode 0 only the screen currently
     * shown of the two receives the data.
     */
    @Override
    public void finishedReadMotorData(ArrayList<Integer> motor_list) {
        motorAndOtherDataHasRead = true;
        clearAndAddList(motorList, motor_list);
        clearAndAddList(otherList, motor_list);

        readAllFunctionsData();

        if (enterType != 0) {
            return;
        }
        if (currentFragmentTag.equals(FRAGMENT_TAG_MOTOR)) {
            if (motorFragment != null) {
                motorFragment.readDataFinished(motor_list);
            }
        } else if (currentFragmentTag.equals(FRAGMENT_TAG_OTHER)) {
            if (otherFragment != null) {
                otherFragment.readDataFinished(motor_list);
            }
        }
    }

    /**
     * Replaces the contents but keeps the list object, so final fields stay valid. Passing the
     * same list as both arguments leaves it empty, because clear runs before addAll.
     */
    private void clearAndAddList(ArrayList<Integer> myList, ArrayList<Integer> otherList) {
        myList.clear();
        myList.addAll(otherList);
    }

    @Override
    public void overTimeReadLamplightData() {
        readOverTime();
    }

    /**
     * Same pattern for the four lamp groups.
     */
    @Override
    public void finishedReadLamplightData(ArrayList<Integer> lamplight_1_list, ArrayList<Integer> lamplight_2_list,
                                          ArrayList<Integer> lamplight_3_list, ArrayList<Integer> lamplight_4_list) {
        lampDataHasRead = true;
        /**
         * 云端数据
         */
        clearAndAddList(lamp_1_list, lamplight_1_list);
        clearAndAddList(lamp_2_list, lamplight_2_list);
        clearAndAddList(lamp_3_list, lamplight_3_list);
        clearAndAddList(lamp_4_list, lamplight_4_list);

        if (lamplightFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_LAMPLIGHT)) {
                lamplightFragment.readDataFinished(lamplight_1_list, lamplight_2_list, lamplight_3_list, lamplight_4_list);
            } else {
                lamplightFragment.setReadData(lamplight_1_list, lamplight_2_list, lamplight_3_list, lamplight_4_list);
            }
        }
        readAllFunctionsData();
    }

    @Override
    public void overTimeReadTurboData() {
        readOverTime();
    }

    /**
     * Caches only the hand lists and the six extra values; auto lists and speed go only to the
     * fragment. The parameter other_data hides the field, so this.other_data is the destination,
     * and the source must have at least six elements or arraycopy throws.
     */
    @Override
    public void finishedReadTurboData(ArrayList<Integer> supportedKeyHand, ArrayList<Integer> supportedKeyAuto, int turboSpeed,
                                      ArrayList<Integer> selectedKeyHand, ArrayList<Integer> selectedKeyAuto, int[] other_data) {
        turboDataHasRead = true;
        /**
         * 云端数据
         */
        clearAndAddList(turkeyList, supportedKeyHand);
        clearAndAddList(turnOnHandList, selectedKeyHand);
        System.arraycopy(other_data, 0, this.other_data, 0, this.other_data.length);

        if (turboFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_TURBO)) {
                turboFragment.readDataFinished(supportedKeyHand, supportedKeyAuto, turboSpeed, selectedKeyHand, selectedKeyAuto, other_data);
            } else {
                turboFragment.setReadData(supportedKeyHand, supportedKeyAuto, turboSpeed, selectedKeyHand, selectedKeyAuto, other_data);
            }
        }
        readAllFunctionsData();
    }

    // 接收广播
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        if ("com.soldeza.inputset.connectionDefualt".equals(action)) {
            ToastUtil.showTime = 3000;
            ToastUtil.ToastShow(CKSimplifiedActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
            finish();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (blueState == BluetoothAdapter.STATE_OFF) {
                xiaoMiBLEDisconnect();
            }
        }
    }
}
