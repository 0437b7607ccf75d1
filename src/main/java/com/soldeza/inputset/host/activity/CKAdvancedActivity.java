/*
 * Hosts the advanced settings screen for a connected input device: a horizontal menu, built from a
 * feature array passed in the intent, switches eight feature fragments in one container (change
 * key, rocker, trigger, motor, turbo, lamplight, other, macro). Each feature's device data is read
 * through a singleton reader util whose finish callback lands here, and the results are cached in
 * list fields that stand in whenever a fragment was never created. With enterType 0 the user edits
 * live device data and applies or revokes one page at a time. Otherwise every feature is read in a
 * chain, then overlaid with values parsed from the text file at txtPath, and "apply all" writes
 * the features back one by one, each device write-finish callback advancing the chain. Cloud
 * sharing reuses the read chain, serialises all enabled features to JSON, zips it with an icon and
 * uploads it. Upload, OTA and macro-game results arrive as EventBus events.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.MacroGameListEvent;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.event.UpHostZipSuccessEvent;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroGameInfo;
import com.soldeza.inputset.host.fragment.AdvancedChangeKeyFragment;
import com.soldeza.inputset.host.fragment.AdvancedLamplightFragment;
import com.soldeza.inputset.host.fragment.AdvancedMacroFragment;
import com.soldeza.inputset.host.fragment.AdvancedMotorFragment;
import com.soldeza.inputset.host.fragment.AdvancedOtherFragment;
import com.soldeza.inputset.host.fragment.AdvancedRockerFragment;
import com.soldeza.inputset.host.fragment.AdvancedTriggerFragment;
import com.soldeza.inputset.host.fragment.AdvancedTurboFragment;
import com.soldeza.inputset.host.fragment.BaseFragment;
import com.soldeza.inputset.host.hostutil.WindowManager;
import com.soldeza.inputset.host.interf.OnButtonStatusListener;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadCKDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadLamplightDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadMacroDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadMotorDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadRockerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTriggerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTurboDataListener;
import com.soldeza.inputset.host.util.ButtonStatusUtil;
import com.soldeza.inputset.host.util.CloudParse;
import com.soldeza.inputset.host.util.InterfaceRequestHelper;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadCKDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadLamplightDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadMacroDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadRockerDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadTriggerDataUtils;
import com.soldeza.inputset.host.util.SimplifyReadTurboDataUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.host.view.LoadDataDialog;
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
import com.soldeza.inputset.view.ImportGameDialog;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import com.soldeza.inputset.view.UpCloudZipPopWindow;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler, popup dismiss listener, fragment read listener, receiver of raw
 * host reports and button status reports, and listener of every reader util. Most device traffic
 * therefore passes through this class before it reaches a fragment.
 */
public class CKAdvancedActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, BaseFragment.ReadDataListener, OnHostDataLinstener, SimplifyReadCKDataListener, SimplifyReadRockerDataListener, SimplifyReadTriggerDataListener, SimplifyReadMotorDataListener, SimplifyReadLamplightDataListener, SimplifyReadTurboDataListener, SimplifyReadMacroDataListener, OnButtonStatusListener {
    /**
     * Its bottom edge, minus the status bar spacer height, becomes the vertical offset of the
     * "more" dialog.
     */
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    /**
     * Spacer given the status bar height, so content laid out under the transparent status bar
     * starts below it.
     */
    @BindView(R.id.barView)
    View barView;
    /**
     * Horizontal feature menu. Its positions index menuBeanList, and its bottom edge, minus the
     * spacer height, is handed to several fragments.
     */
    @BindView(R.id.menuRecyclerView)
    RecyclerView menuRecyclerView;
    /**
     * Left and right arrows scroll the menu by one item width. setTipColor tints and enables them
     * according to whether the menu can still scroll that way.
     */
    @BindView(R.id.menuMarginLeftImg)
    ImageView menuMarginLeftImg;
    @BindView(R.id.menuMarginRightImg)
    ImageView menuMarginRightImg;
    /**
     * Fragment container. It is made INVISIBLE together with bottom_rl while data is being read.
     */
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    /**
     * apply_btn and revoke_btn are visible only when enterType is 0; apply_all_btn is visible only
     * otherwise.
     */
    @BindView(R.id.apply_btn)
    Button apply_btn;
    @BindView(R.id.apply_all_btn)
    Button apply_all_btn;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    @BindView(R.id.revoke_btn)
    Button revoke_btn;
    /**
     * Import, help and record controls for macros. They are shown only on the macro page when
     * enterType is 0.
     */
    @BindView(R.id.import_parent_rl)
    LinearLayout importParentRl;
    @BindView(R.id.macro_help_img)
    ImageView macroHelpImg;
    /**
     * Its tag holds "record" or "pause", and startRecordMacro flips that tag to toggle recording.
     */
    @BindView(R.id.macro_record_img)
    ImageView macroRecordImg;
    @BindView(R.id.import_macro_img)
    ImageView importMacroImg;
    private final String TAG = CKAdvancedActivity.class.getSimpleName();
    /**
     * Drop-down popup currently opened from a menu item with sub-items. disMissWindow closes it.
     */
    private PopupWindow window;
    /**
     * Menu item width in pixels. initMenuRecyclerview recomputes it, and the arrows use it as
     * their scroll step.
     */
    private int itemWidth = 181;
    private HostMenuAdapter hostMenuAdapter;
    /**
     * Raw feature array from the intent, including its first element. Only the copy made in
     * initData drops that element for parsing; the full array is forwarded unchanged to the OTA,
     * simplified and help screens.
     */
    private int[] featureTemp = null;
    private BluetoothDevice device;
    private int marginMenuLeftDis;//menuRecyclerView距离屏幕两边的距离
    private FragmentManager fragmentManager;
    private AdvancedChangeKeyFragment changeKeyFragment;
    private AdvancedRockerFragment rockerFragment;
    private AdvancedTriggerFragment triggerFragment;
    private AdvancedMotorFragment motorFragment;
    private AdvancedOtherFragment otherFragment;
    private AdvancedTurboFragment turboFragment;
    private AdvancedLamplightFragment lamplightFragment;
    private AdvancedMacroFragment macroFragment;


    /**
     * The tags serve both as FragmentManager lookup keys and as the values of currentFragmentTag
     * that every switch below dispatches on. onResume compares the tag against the literal "1" to
     * detect the rocker page.
     */
    private static final String FRAGMENT_TAG_CHANGE_KEY = "0";
    private static final String FRAGMENT_TAG_ROCKER = "1";
    private static final String FRAGMENT_TAG_TRIGGER = "2";
    private static final String FRAGMENT_TAG_MOTOR = "3";
    private static final String FRAGMENT_TAG_TURBO = "4";
    private static final String FRAGMENT_TAG_LAMPLIGHT = "5";
    private static final String FRAGMENT_TAG_OTHER = "6";
    private static final String FRAGMENT_TAG_MACRO = "7";

    /**
     * These defaults are replaced by parseFeature. initializeMenu then reads fixed indices, so the
     * parsed arrays must have at least the lengths given here (1, 3, 3, 5, 1, 9, 5, 1).
     */
    private int[] changeKeyArray = new int[1];//0->改键
    private int[] rockArray = new int[3];//0->双摇杆，1->左摇杆，2-> 右摇杆
    private int[] triggerArray = new int[3];//0->双扳机，1->左扳机，2->右扳机
    private int[] motorArray = new int[5];//0->电机功能，1->左上电机，2->左下电机，3->右上电机，4->右下电机
    private int[] turboArray = new int[1];//0->连发功能
    private int[] macroArray = new int[9];//0->宏功能 1->宏1 2->宏2 3-> 宏3 4->宏4 5->宏5 6->宏6 7->宏左， 8->宏右
    private int[] lightingArray = new int[5];//0->灯光功能 1->灯光1 2->灯光2 3->灯光3 4->灯光4
    private int[] sensorArray = new int[1];//0->体感功能


    /**
     * Holds only the enabled features, in the order addMenuBeanList adds them, with "other" always
     * last. Adapter positions and clickOptions indices refer to this list.
     */
    private final List<HostMenuBean> menuBeanList = new ArrayList<>();
    private HostMenuBean rockMenuBean;
    private HostMenuBean triggerMenuBean;
    private HostMenuBean motorMenuBean;
    private HostMenuBean changeKeyMenuBean;
    private HostMenuBean sensorMenuBean;
    private HostMenuBean turboMenuBean;
    private HostMenuBean macroMenuBean;
    private HostMenuBean lightingMenuBean;
    private HostMenuBean otherMenuBean;
    /**
     * Position tapped before the current tap. It starts at -1, so the first tap on an item never
     * opens its drop-down: sub-item popups open only on a second tap of an already selected item.
     */
    private int beforeSelectMenuPos = -1;
    /**
     * Set by clickOptions(0) during init before anything reads it. onResume, the apply, revoke and
     * recover paths, and the button reports call equals or switch on it, which needs it to be
     * non-null.
     */
    private String currentFragmentTag;

    //从云端拉取数据进入界面
    /*开始*/
    private int enterType;
    /**
     * enterType (just above) is 0 for on-device editing. 1 additionally triggers the full read
     * chain at start, and any non-zero value switches to apply-all mode. txtPath names the text
     * file whose JSON is matched onto freshly read data in readAllDataFinished.
     */
    private String txtPath;
    /**
     * Per-feature "read finished" flags. The finish callbacks set them, and a device factory reset
     * clears them for pages that are not showing. Motor and other share one flag because a single
     * motor read serves both pages.
     */
    private boolean ckDataHasRead = false;
    private boolean rockerDataHasRead = false;
    private boolean triggerDataHasRead = false;
    private boolean motorAndOtherDataHasRead = false;
    private boolean lampDataHasRead = false;
    private boolean turboDataHasRead = false;
    private boolean macroDataHasRead = false;
    /**
     * Per-group step limits for the eight macro groups, defaulting to 42. Arrays.asList gives a
     * fixed-size list, so it supports the set calls used here but not add. An imported macro game
     * with more steps than the current group's limit is rejected.
     */
    private final List<Integer> groupMacroRecordMaxSteps = Arrays.asList(42, 42, 42, 42, 42, 42, 42, 42);//一共8组宏数据
    /**
     * Progress flags of the applyAllData chain. clearAllDataHasApplyCaches resets them before
     * every apply-all, and onDeviceWriteFinish sets them one by one.
     */
    private boolean allDataCKHasApply;
    private boolean allDataRockerHasApply;
    private boolean allDataTriggerHasApply;
    private boolean allDataMotorOtherHasApply;
    private boolean allDataTurboHasApply;
    private boolean allDataLampHasApply;
    public boolean allDataMacroHasApply;
    /**
     * Drawable resource id picked in the share popup. It is decoded and saved as icon.png inside
     * the share folder.
     */
    private int cloudSelectRes;
    private ImportGameDialog importGameDialog;
    private MoreDialog moreDialog;
    private TipDialog tipDialog;
    /**
     * True while a share triggered from the more dialog is reading data. It is what lets
     * readAllFunctionsData run when enterType is 0, and it keeps macro read results away from the
     * fragment. allDataToJson and a device recover reset it.
     */
    private boolean clickUpCloud = false;
    /**
     * Millisecond timestamp naming the share text folder, the zip folder and the zip file of one
     * upload.
     */
    private long time_directory;

    /**
     * Because init lets the layout extend under the status bar, the spacer's height is set to the
     * status bar height so the title row sits just below the status bar.
     */
    private void setTitleRelMarginTop() {
        int statusHeight = DisplayUtil.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight);
        barView.setLayoutParams(layoutParams);
    }

    /**
     * Layout that BaseActivity inflates for this screen.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_ckadvanced;
    }

    /**
     * Registers for EventBus first so the OTA, upload and macro-game events can reach this
     * instance. Then it configures a transparent status bar, sizes the spacer, builds data, menu
     * and first page in initData, and finally attaches the click and reader listeners.
     */
    @Override
    public void init() {
        super.init();
        EventBus.getDefault().register(this);
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and later, translucent flags are cleared and the layout is allowed to
            // extend under the status bar, which is drawn transparent by the window itself.
            // barView then keeps the title clear of it.
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setTitleRelMarginTop();
        initData();
        setListener();
    }


    /**
     * Runs once from init. Leftover reader state from an earlier screen is cleared before any read
     * can start here, then the intent extras are taken and the feature array is parsed into the
     * menu.
     */
    private void initData() {
        clearAllCaches();
        fragmentManager = getSupportFragmentManager();
        marginMenuLeftDis = (int) getResources().getDimension(R.dimen.x50);
        // getIntArrayExtra gives null when the extra is absent, and the copy below reads its
        // length, so callers must always pass "feature".
        featureTemp = getIntent().getIntArrayExtra("feature");
        device = getIntent().getParcelableExtra("EXTRA_DEVICE");
        enterType = getIntent().getIntExtra("enterType", 0);
        txtPath = getIntent().getStringExtra("txtPath");
        useLogoCachesUpdate();
        // The local array shadows the field and drops element 0. For example, a feature array of
        // {a, b, c, d} becomes {b, c, d} before SimplifyDataParse sees it.
        int[] featureTemp = new int[CKAdvancedActivity.this.featureTemp.length - 1];
        System.arraycopy(CKAdvancedActivity.this.featureTemp, 1, featureTemp, 0, featureTemp.length);
        parseFeature(featureTemp);
        // In on-device mode each page is applied or revoked on its own. In the other modes only
        // the single apply-all button is offered.
        revoke_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_btn.setVisibility(enterType == 0 ? View.VISIBLE : View.GONE);
        apply_all_btn.setVisibility(enterType == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Each SimplifyDataParse call turns the feature bytes into the flag array of one feature,
     * where 1 means "supported". initializeMenu consumes these arrays straight away.
     */
    private void parseFeature(int[] featureTemp) {
        changeKeyArray = SimplifyDataParse.parseFeatureChangeKey(featureTemp);
        rockArray = SimplifyDataParse.parseFeatureRocker(featureTemp);
        triggerArray = SimplifyDataParse.parseFeatureTrigger(featureTemp);
        motorArray = SimplifyDataParse.parseFeatureMotor(featureTemp);
        turboArray = SimplifyDataParse.parseFeatureTurbo(featureTemp);
        macroArray = SimplifyDataParse.parseFeatureMacro(featureTemp);
        lightingArray = SimplifyDataParse.parseFeatureLamplight(featureTemp);
        sensorArray = SimplifyDataParse.parseFeatureSensor(featureTemp);
        initializeMenu();
    }

    /**
     * Builds one menu bean per feature from the parsed flags, then creates the menu and shows its
     * first entry. The motor bean is the only one created with 1 as its last constructor argument.
     */
    private void initializeMenu() {
        rockMenuBean = new HostMenuBean(getResources().getString(R.string.menu_rocker), R.mipmap.img_host_rock_noclick, R.mipmap.img_host_rock_click, 0);
        triggerMenuBean = new HostMenuBean(getResources().getString(R.string.menu_trigger), R.mipmap.img_trigger_noclick, R.mipmap.img_trigger_click, 0);
        motorMenuBean = new HostMenuBean(getResources().getString(R.string.menu_left_top_motor), R.mipmap.img_motor_noclick, R.mipmap.img_motor_click, 1);
        turboMenuBean = new HostMenuBean(getResources().getString(R.string.tooble), R.mipmap.img_host_tooble_noclick, R.mipmap.img_host_tooble_click, 0);
        macroMenuBean = new HostMenuBean(getResources().getString(R.string.macro), R.mipmap.img_host_macro_noclick, R.mipmap.img_host_macro_click, 0);
        changeKeyMenuBean = new HostMenuBean(getResources().getString(R.string.menu_change_key), R.mipmap.img_change_key_noclick, R.mipmap.img_change_key_click, 0);
        lightingMenuBean = new HostMenuBean(getResources().getString(R.string.menu_lighting), R.mipmap.img_lighting_noclick, R.mipmap.img_lighting_click, 0);
        otherMenuBean = new HostMenuBean(getResources().getString(R.string.menu_other), R.mipmap.img_other_noclick, R.mipmap.img_other_click, 0);
        // The sensor bean never appears in the menu. Its flag is only passed on to the key test
        // from the more dialog.
        sensorMenuBean = new HostMenuBean();
        // "Other" is enabled unconditionally, so the menu always has at least one entry, and the
        // motor read in readAllFunctionsData always runs.
        otherMenuBean.setHasOther(true);
        changeKeyMenuBean.setHasChangeKey(changeKeyArray[0] == 1);
        rockMenuBean.setHas3DRock(rockArray[0] == 1);
        rockMenuBean.setHasLeftRock(rockArray[1] == 1);
        rockMenuBean.setHasRightRock(rockArray[2] == 1);
        triggerMenuBean.setHasTrigger(triggerArray[0] == 1);
        triggerMenuBean.setHasLeftTrigger(triggerArray[1] == 1);
        triggerMenuBean.setHasRightTrigger(triggerArray[2] == 1);
        motorMenuBean.setHasMotor(motorArray[0] == 1);
        motorMenuBean.setHasMotor_1(motorArray[1] == 1);
        motorMenuBean.setHasMotor_2(motorArray[2] == 1);
        motorMenuBean.setHasMotor_3(motorArray[3] == 1);
        motorMenuBean.setHasMotor_4(motorArray[4] == 1);
        turboMenuBean.setHasTooble(turboArray[0] == 1);
        macroMenuBean.setHasMacro(macroArray[0] == 1);
        macroMenuBean.setHasMacro_1(macroArray[1] == 1);
        macroMenuBean.setHasMacro_2(macroArray[2] == 1);
        macroMenuBean.setHasMacro_3(macroArray[3] == 1);
        macroMenuBean.setHasMacro_4(macroArray[4] == 1);
        macroMenuBean.setHasMacro_5(macroArray[5] == 1);
        macroMenuBean.setHasMacro_6(macroArray[6] == 1);
        macroMenuBean.setHasMacro_7(macroArray[7] == 1);
        macroMenuBean.setHasMacro_8(macroArray[8] == 1);
        lightingMenuBean.setHasLighting(lightingArray[0] == 1);
        lightingMenuBean.setHasLighting_1(lightingArray[1] == 1);
        lightingMenuBean.setHasLighting_2(lightingArray[2] == 1);
        lightingMenuBean.setHasLighting_3(lightingArray[3] == 1);
        lightingMenuBean.setHasLighting_4(lightingArray[4] == 1);
        sensorMenuBean.setHasSensor(sensorArray[0] == 1);
        // The eight empty group slots must exist before any read callback or index lookup touches
        // a group. currentMacroPos becomes the lowest enabled group, and on new-step devices the
        // per-group limits are replaced index by index from ParmsUtil.supportMaxSteps.
        if (macroMenuBean.isHasMacro()) {
            setMacroDefaultData();
            setCurrentMacroPos();
            if (ParmsUtil.isNewStepMacro) {
                for (int i = 0; i < ParmsUtil.supportMaxSteps.size(); i++) {
                    groupMacroRecordMaxSteps.set(i, ParmsUtil.supportMaxSteps.get(i));
                }
            }
        }
        // The menu is built before clickOptions(0) because clickOptions indexes menuBeanList.
        initMenuRecyclerview();
        clickOptions(0);
        // In the mode started with enterType 1, the container stays hidden until the whole chain
        // has read the device and readAllDataFinished has shown the first page.
        if (enterType == 1) {
            setBottomRlVisible(false);
            readAllFunctionsData();
        }
    }

    /**
     * Posts to the UI thread so the read and apply chains can raise the shared loading window from
     * any callback thread.
     */
    private void showReadAllLoadingWindow() {
        runOnUiThread(() -> SimplifyLoadDataDialog.getInstance().showLoadingWindow(CKAdvancedActivity.this));
    }

    /**
     * Each call starts at most one read: the first enabled feature, in this order, whose data is
     * still missing. The reader's finish callback calls back here, so features are read strictly
     * one after another. When nothing is missing, mode 1 matches the cloud text onto the read
     * data, while a share, or any other non-zero mode, builds and uploads the JSON. With enterType
     * 0 the method does nothing unless a share has set clickUpCloud.
     */
    private void readAllFunctionsData() {
        if (clickUpCloud || enterType != 0) {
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
            } else if (macroMenuBean.isHasMacro() && macroKeyList.size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readSupportKeyListData(currentMacroPos);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_1() && group_each_macro_data_list.get(0).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(0);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_2() && group_each_macro_data_list.get(1).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(1);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_3() && group_each_macro_data_list.get(2).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(2);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_4() && group_each_macro_data_list.get(3).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(3);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_5() && group_each_macro_data_list.get(4).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(4);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_6() && group_each_macro_data_list.get(5).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(5);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_7() && group_each_macro_data_list.get(6).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(6);
            } else if (macroMenuBean.isHasMacro() && macroMenuBean.isHasMacro_8() && group_each_macro_data_list.get(7).size() == 0) {
                showReadAllLoadingWindow();
                SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(7);
            } else {
                // With enterType 1, cloud values are merged in. In every other case the chain was
                // started for a share, so the UI priority of the current page is restored and the
                // share JSON is built.
                if (enterType == 1) {
                    readAllDataFinished();
                } else {
                    setCurrentUiPriority();
                    allDataToJson();
                }
            }
        }
    }

    /**
     * Runs after the share text has been written. It saves the chosen icon into CLOUDTOTALDATA/T,
     * zips that whole folder into CLOUDZIP/T/T.zip with Config.ENCRYPTION as the zip4j argument (T
     * being time_directory), and posts the upload. The result comes back as an
     * UpHostZipSuccessEvent.
     */
    private void upLoadCloudData() {

        FileUtils.saveIconToPath(BitmapFactory.decodeResource(getResources(), cloudSelectRes), Config.CLOUDTOTALDATA + time_directory + "/icon.png");
        File file = new File(Config.CLOUDZIP + time_directory);
        // mkdir creates only the last level, so Config.CLOUDZIP itself must already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA + time_directory, Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", Config.ENCRYPTION);
        // The upload is posted to the main-thread handler rather than run inline after the zip
        // step.
        handler.post(() -> ToolBean.getInstance().upZip(Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", CKAdvancedActivity.this, time_directory));
    }

    /**
     * clickUpCloud is cleared first, so read callbacks arriving later no longer continue the share
     * chain. Each enabled feature then adds its section to one JSON object, the text is written
     * under a new timestamp, and the upload starts.
     */
    private void allDataToJson() {
        clickUpCloud = false;
        JSONObject devicePlatformJson = new JSONObject();
        if (changeKeyMenuBean.isHasChangeKey()) {
            changeKeyDataToJson(devicePlatformJson);
        }
        if (rockMenuBean.isHas3DRock()) {
            rockerDataToJson(devicePlatformJson);
        }
        if (triggerMenuBean.isHasTrigger()) {
            triggerDataToJson(devicePlatformJson);
        }
        if (otherMenuBean.isHasOther()) {
            motorAndOtherDataToJson(devicePlatformJson);
        }
        if (turboMenuBean.isHasTooble()) {
            turboDataToJson(devicePlatformJson);
        }
        if (lightingMenuBean.isHasLighting()) {
            lampDataToJson(devicePlatformJson);
        }
        if (macroMenuBean.isHasMacro()) {
            macroDataToJson(devicePlatformJson);
        }
        time_directory = System.currentTimeMillis();
        ComposeByte.stringTxt(devicePlatformJson.toString(), time_directory);
        upLoadCloudData();
    }

    /**
     * A fragment, when created, holds the newest and possibly unapplied edits, so its lists are
     * preferred over the values cached at read time. Both are copied into fresh lists before
     * CloudParse sees them. The same preference is used for rocker, trigger, turbo, lamplight and
     * macro.
     */
    private void changeKeyDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> changeKey_oldKeyList = new ArrayList<>();
        ArrayList<Integer> changeKey_newKeyList = new ArrayList<>();
        if (changeKeyFragment != null) {
            clearAndAddList(changeKey_oldKeyList, changeKeyFragment.oldKeyList);
            clearAndAddList(changeKey_newKeyList, changeKeyFragment.newKeyList);
        } else {
            clearAndAddList(changeKey_oldKeyList, oldChangeKeyList);
            clearAndAddList(changeKey_newKeyList, newChangeKeyList);
        }
        CloudParse.changeKeyDataToJson(devicePlatformJson, changeKey_oldKeyList, changeKey_newKeyList);
    }

    private void rockerDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> leftRockList = new ArrayList<>();
        ArrayList<Integer> rightRockList = new ArrayList<>();
        if (rockerFragment != null) {
            clearAndAddList(leftRockList, rockerFragment.leftRockList);
            clearAndAddList(rightRockList, rockerFragment.rightRockList);
        } else {
            clearAndAddList(leftRockList, leftRockerList);
            clearAndAddList(rightRockList, rightRockerList);
        }
        CloudParse.rockerDataToJson(devicePlatformJson, rockMenuBean, leftRockList, rightRockList);
    }

    private void triggerDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> leftTriggerList = new ArrayList<>();
        ArrayList<Integer> rightTriggerList = new ArrayList<>();
        if (triggerFragment != null) {
            clearAndAddList(leftTriggerList, triggerFragment.leftTriggerList);
            clearAndAddList(rightTriggerList, triggerFragment.rightTriggerList);
        } else {
            clearAndAddList(leftTriggerList, CKAdvancedActivity.this.leftTriggerList);
            clearAndAddList(rightTriggerList, CKAdvancedActivity.this.rightTriggerList);
        }
        CloudParse.triggerDataToJson(devicePlatformJson, triggerMenuBean, leftTriggerList, rightTriggerList);
    }

    /**
     * Builds one five-value list: the first four values come from motorList and the fifth from
     * otherList. The two caches mirror each other (see onDeviceWriteFinish), so each page's latest
     * edits are taken. Both lists must already hold at least five values, which the motor read in
     * the chain guarantees here.
     */
    private void motorAndOtherDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> motor_otherList = new ArrayList<>();
        motor_otherList.add(motorList.get(0));
        motor_otherList.add(motorList.get(1));
        motor_otherList.add(motorList.get(2));
        motor_otherList.add(motorList.get(3));
        motor_otherList.add(otherList.get(4));
        CloudParse.motorAndOtherDataToJson(devicePlatformJson, motorMenuBean, motor_otherList);
    }

    /**
     * The turbo fragment calls its key list supportHandList, while the activity caches the same
     * role as turkeyList. The speed always comes from the activity field, even when a fragment
     * exists.
     */
    private void turboDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> turkeyList = new ArrayList<>();
        ArrayList<Integer> turnOnHandList = new ArrayList<>();
        ArrayList<Integer> turnOnAutoList = new ArrayList<>();
        if (turboFragment != null) {
            //自定义连发
            clearAndAddList(turkeyList, turboFragment.supportHandList);
            clearAndAddList(turnOnHandList, turboFragment.turnOnHandList);
            clearAndAddList(turnOnAutoList, turboFragment.turnOnAutoList);
        } else {
            //自定义连发
            clearAndAddList(turkeyList, CKAdvancedActivity.this.turkeyList);
            clearAndAddList(turnOnHandList, CKAdvancedActivity.this.turnOnHandList);
            clearAndAddList(turnOnAutoList, CKAdvancedActivity.this.turnOnAutoList);
        }
        // turboSpeed is the activity's cached speed, set by the last turbo read or by cloud
        // matching.
        CloudParse.turboDataToJson(devicePlatformJson, turboSpeed, turkeyList, turnOnHandList, turnOnAutoList);
    }

    private void lampDataToJson(JSONObject devicePlatformJson) {
        ArrayList<Integer> lamp_1_list_t = new ArrayList<>();
        ArrayList<Integer> lamp_2_list_t = new ArrayList<>();
        ArrayList<Integer> lamp_3_list_t = new ArrayList<>();
        ArrayList<Integer> lamp_4_list_t = new ArrayList<>();
        if (lamplightFragment != null) {
            clearAndAddList(lamp_1_list_t, lamplightFragment.lamp_1_list);
            clearAndAddList(lamp_2_list_t, lamplightFragment.lamp_2_list);
            clearAndAddList(lamp_3_list_t, lamplightFragment.lamp_3_list);
            clearAndAddList(lamp_4_list_t, lamplightFragment.lamp_4_list);
        } else {
            clearAndAddList(lamp_1_list_t, lamp_1_list);
            clearAndAddList(lamp_2_list_t, lamp_2_list);
            clearAndAddList(lamp_3_list_t, lamp_3_list);
            clearAndAddList(lamp_4_list_t, lamp_4_list);
        }
        CloudParse.lampDataToJson(devicePlatformJson, lightingMenuBean, lamp_1_list_t, lamp_2_list_t, lamp_3_list_t, lamp_4_list_t);
    }

    /**
     * addAll copies only the outer lists. The inner per-group lists are the same objects the
     * fragment or activity holds, so CloudParse must not modify them.
     */
    private void macroDataToJson(JSONObject devicePlatformJson) {
        ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list_t = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list_t = new ArrayList<>();
        ArrayList<Integer> macroKeyList_t = new ArrayList<>();
        if (macroFragment != null) {
            group_pos_loopTime_trigger_list_t.addAll(macroFragment.group_pos_loopTime_trigger_list);
            group_each_macro_data_list_t.addAll(macroFragment.group_each_macro_data_list);
            macroKeyList_t.addAll(macroFragment.macroKeyList);
        } else {
            group_pos_loopTime_trigger_list_t.addAll(group_pos_loopTime_trigger_list);
            group_each_macro_data_list_t.addAll(group_each_macro_data_list);
            macroKeyList_t.addAll(macroKeyList);
        }
        CloudParse.macroDataToJson(devicePlatformJson, macroMenuBean, group_pos_loopTime_trigger_list_t, group_each_macro_data_list_t, macroKeyList_t);
    }

    /**
     * Last step of the mode 1 chain. It reads the cloud text and lets each CloudParse.match call
     * overwrite, in place, the caches that the read chain just filled. The current page is then
     * redrawn from those caches.
     */
    private void readAllDataFinished() {
        String txtJson = TxtReader.readtxt(txtPath);
        LogUtil.d(TAG, "匹配云数据的文本txtJson=" + txtJson);
        if (changeKeyMenuBean.isHasChangeKey()) {
            CloudParse.matchChangeKeyData(txtJson, oldChangeKeyList, newChangeKeyList);
        }
        if (rockMenuBean.isHas3DRock()) {
            CloudParse.matchRockerData(rockMenuBean, txtJson, leftRockerList, rightRockerList);
        }
        if (triggerMenuBean.isHasTrigger()) {
            CloudParse.matchTriggerData(triggerMenuBean, txtJson, leftTriggerList, rightTriggerList);
        }
        if (motorMenuBean.isHasMotor()) {
            CloudParse.matchMotorAndOtherData(motorMenuBean, txtJson, motorList);
        }
        // otherList is matched even when the motor feature is off, because the "other" page always
        // exists. motorList is matched only with motors.
        CloudParse.matchMotorAndOtherData(motorMenuBean, txtJson, otherList);
        if (turboMenuBean.isHasTooble()) {
            CloudParse.matchTurboData(txtJson, turkeyList, turnOnHandList, turnOnAutoList);
            turboSpeed = CloudParse.matchTurboDataSpeed(txtJson);
        }
        if (lightingMenuBean.isHasLighting()) {
            CloudParse.matchLamplightData(lightingMenuBean, txtJson, lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
        }
        if (macroMenuBean.isHasMacro()) {
            CloudParse.matchMacroData(macroMenuBean, txtJson, group_pos_loopTime_trigger_list, group_each_macro_data_list, macroKeyList, groupMacroRecordMaxSteps);
        }
        useCloudDataShowUi();
    }

    /**
     * Click listeners are attached, then this activity is registered as the listener of each
     * reader singleton, so its finish and timeout callbacks end up here.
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
        macroHelpImg.setOnClickListener(this);
        macroRecordImg.setOnClickListener(this);
        importMacroImg.setOnClickListener(this);
        SimplifyReadCKDataUtils.getInstance().setSimplifyReadCKDataListener(this);
        SimplifyReadRockerDataUtils.getInstance().setSimplifyReadRockerDataListener(this);
        SimplifyReadTriggerDataUtils.getInstance().setSimplifyReadTriggerDataListener(this);
        SimplifyReadMotorDataUtils.getInstance().setSimplifyReadMotorDataListener(this);
        SimplifyReadLamplightDataUtils.getInstance().setSimplifyReadLamplightDataListener(this);
        SimplifyReadTurboDataUtils.getInstance().setSimplifyReadTurboDataListener(this);
        SimplifyReadMacroDataUtils.getInstance().setSimplifyReadMacroDataListener(this);
        // The menu's bottom edge is known only after layout, but clickOptions(0) has already
        // created the first fragment during init. This one-shot listener removes itself first,
        // then passes the measured offset to whichever of these fragments exist.
        menuRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                                             @Override
                                                                             public void onGlobalLayout() {
                                                                                 menuRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                                                 if (changeKeyFragment != null) {
                                                                                     changeKeyFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                                                                                 }
                                                                                 if (lamplightFragment != null) {
                                                                                     lamplightFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                                                                                 }
                                                                                 if (rockerFragment != null) {
                                                                                     rockerFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                                                                                 }
                                                                                 if (triggerFragment != null) {
                                                                                     triggerFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                                                                                 }
                                                                             }
                                                                         }
        );
    }

    /**
     * Re-tints the arrows on every scroll, so they reflect whether more items lie to either side.
     */
    private void setMenuCanScrollListener() {
        menuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor(menuRecyclerView, menuMarginLeftImg, menuMarginRightImg);
            }
        });
    }

    /**
     * canScrollHorizontally(1) is true while content remains to the right, and (-1) while content
     * remains to the left. An arrow pointing to a side with nothing more is disabled and tinted
     * one color; otherwise it is enabled and tinted the other. For example, six items showing four
     * at the start give a disabled left arrow and an enabled right one.
     */
    public void setTipColor(RecyclerView recyclerView, ImageView leftImg, ImageView rightImg) {
        final boolean isBottom = recyclerView.canScrollHorizontally(1);
        final boolean isTop = recyclerView.canScrollHorizontally(-1);
        if (!isBottom) {
            rightImg.setColorFilter(Color.parseColor("#464c5b"));
            rightImg.setEnabled(false);
        } else {
            rightImg.setColorFilter(Color.parseColor("#00bab3"));
            rightImg.setEnabled(true);
        }
        if (!isTop) {
            leftImg.setColorFilter(Color.parseColor("#464c5b"));
            leftImg.setEnabled(false);
        } else {
            leftImg.setColorFilter(Color.parseColor("#00bab3"));
            leftImg.setEnabled(true);
        }
    }

    /**
     * A loading window left open by an earlier screen is dismissed and its reference nulled, so
     * the next show creates a fresh one. Each reader singleton then drops its partial data.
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
        SimplifyReadMacroDataUtils.getInstance().clearAllCaches();
    }


    /**
     * Looks up a cached title bitmap under "<vid>-<pid>-title". Without one, the default icon is
     * used. With one, Glide loads it with the current drawable as placeholder and the default icon
     * as fallback.
     */
    private void useLogoCachesUpdate() {
        String imageUrl = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
        Bitmap pic = ParmsUtil.getHostImg(imageUrl);
        if (pic == null) {
            title_logo.setImageResource(R.mipmap.icon_title);
        } else {
            Glide.with(this).load(pic).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
        }
    }

    /**
     * Adds the enabled beans in the fixed order change key, rocker, trigger, motor, turbo, macro,
     * lighting, other. This differs from both the tag numbering and the read order. Motor, macro
     * and lighting also get one display name per enabled sub-item. For example, motors 1 and 3
     * only give childItem 2 and the names left-up then right-up.
     */
    private void addMenuBeanList() {
        menuBeanList.clear();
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
            int childItem = 0;
            ArrayList<String> menuNameList = new ArrayList<>();
            if (motorMenuBean.isHasMotor_1()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.left_up_motor));
            }
            if (motorMenuBean.isHasMotor_2()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.left_down_motor));
            }
            if (motorMenuBean.isHasMotor_3()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.right_up_motor));
            }
            if (motorMenuBean.isHasMotor_4()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.right_down_motor));
            }
            motorMenuBean.setMenuNameList(menuNameList);
            motorMenuBean.setChildrenItem(childItem);
            menuBeanList.add(motorMenuBean);
        }
        if (turboMenuBean.isHasTooble()) {
            menuBeanList.add(turboMenuBean);
        }
        if (macroMenuBean.isHasMacro()) {
            int childItem = 0;
            ArrayList<String> menuNameList = new ArrayList<>();
            if (macroMenuBean.isHasMacro_1()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M1");
            }
            if (macroMenuBean.isHasMacro_2()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M2");
            }
            if (macroMenuBean.isHasMacro_3()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M3");
            }
            if (macroMenuBean.isHasMacro_4()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M4");
            }
            if (macroMenuBean.isHasMacro_5()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M5");
            }
            if (macroMenuBean.isHasMacro_6()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " M6");
            }
            if (macroMenuBean.isHasMacro_7()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " ML");
            }
            if (macroMenuBean.isHasMacro_8()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.macro) + " MR");
            }
            macroMenuBean.setMenuNameList(menuNameList);
            macroMenuBean.setChildrenItem(childItem);
            menuBeanList.add(macroMenuBean);
        }
        if (lightingMenuBean.isHasLighting()) {
            int childItem = 0;
            ArrayList<String> menuNameList = new ArrayList<>();
            if (lightingMenuBean.isHasLighting_1()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.menu_lighting) + "1");
            }
            if (lightingMenuBean.isHasLighting_2()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.menu_lighting) + "2");

            }
            if (lightingMenuBean.isHasLighting_3()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.menu_lighting) + "3");

            }
            if (lightingMenuBean.isHasLighting_4()) {
                childItem++;
                menuNameList.add(getResources().getString(R.string.menu_lighting) + "4");

            }
            lightingMenuBean.setMenuNameList(menuNameList);
            lightingMenuBean.setChildrenItem(childItem);
            menuBeanList.add(lightingMenuBean);
        }
        menuBeanList.add(otherMenuBean);
    }

    /**
     * Each item takes an equal share of the screen width minus both side margins, divided by the
     * item count but by no more than four. For example, a 1080-pixel screen with 50-pixel margins
     * and six items gives (1080 - 100) / 4 = 245; three items give 980 / 3 = 326.
     */
    private void initMenuRecyclerview() {
        addMenuBeanList();
        hostMenuAdapter = new HostMenuAdapter(menuBeanList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        menuRecyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int minItemNum = Math.min(menuBeanList.size(), 4);
        itemWidth = (ParmsUtil.getPhone_width(this) - (marginMenuLeftDis * 2)) / minItemNum;
        hostMenuAdapter.setItemWidth(itemWidth);
        menuRecyclerView.setAdapter(hostMenuAdapter);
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
     * The drop-down opens only for an item that has more than one sub-item and is already
     * selected. Lighting and macro qualify with two or more sub-items, motor only with more than
     * two. For example, a motor item with two motors never opens a popup, while three do. The
     * item's arrow is switched to the up icon, and onDismiss switches it back.
     */
    private void clickLightMenu(View v, int position, ImageView motor_down_img) {

        if (menuBeanList.get(position).getChildrenItem() > 1 && beforeSelectMenuPos == position) {
            if (menuBeanList.get(position).isHasLighting() || menuBeanList.get(position).isHasMacro() || (menuBeanList.get(position).isHasMotor() && menuBeanList.get(position).getChildrenItem() > 2)) {
                menuSubscriptImg = motor_down_img;
                showMenuDropDownDialog(v, position);
                menuSubscriptImg.setImageResource(R.mipmap.change_key_up);
            }
        }
    }

    /**
     * Arrow image of the menu item whose drop-down opened last. onDismiss flips it back to the
     * down icon.
     */
    private ImageView menuSubscriptImg;

    /**
     * Inflates the layout for the item's feature, makes visible and clickable only the enabled
     * entries, and sets the list height to the x55 dimension times the entry count, for example
     * three entries give 3 × x55. The popup is created focusable, positioned by
     * WindowManager.showWindowLocation relative to the tapped item and the menu, and reports its
     * dismissal to onDismiss.
     */
    private void showMenuDropDownDialog(View v, int position) {
        View view = null;
        ArrayList<TextView> showDropDownMenuItemList = new ArrayList<>();
        RelativeLayout child_rl = null;
        if (menuBeanList.get(position).isHasLighting()) {
            view = LayoutInflater.from(this).inflate(R.layout.hostlighting_dialog_layout, null);
            child_rl = view.findViewById(R.id.child_rl);
            TextView lighting_1 = view.findViewById(R.id.lighting_1);
            TextView lighting_2 = view.findViewById(R.id.lighting_2);
            TextView lighting_3 = view.findViewById(R.id.lighting_3);
            TextView lighting_4 = view.findViewById(R.id.lighting_4);
            lighting_1.setText(getResources().getString(R.string.menu_lighting) + "1");
            lighting_2.setText(getResources().getString(R.string.menu_lighting) + "2");
            lighting_3.setText(getResources().getString(R.string.menu_lighting) + "3");
            lighting_4.setText(getResources().getString(R.string.menu_lighting) + "4");
            if (menuBeanList.get(position).isHasLighting_1()) {
                showDropDownMenuItemList.add(lighting_1);
            }
            if (menuBeanList.get(position).isHasLighting_2()) {
                showDropDownMenuItemList.add(lighting_2);

            }
            if (menuBeanList.get(position).isHasLighting_3()) {
                showDropDownMenuItemList.add(lighting_3);
            }
            if (menuBeanList.get(position).isHasLighting_4()) {
                showDropDownMenuItemList.add(lighting_4);

            }
            showDropDownMenuItem(showDropDownMenuItemList);
        } else if (menuBeanList.get(position).isHasMacro()) {
            view = LayoutInflater.from(this).inflate(R.layout.hostmacro_dialog_layout, null);
            child_rl = view.findViewById(R.id.child_rl);
            TextView macro_m1 = view.findViewById(R.id.macro_m1);
            TextView macro_m2 = view.findViewById(R.id.macro_m2);
            TextView macro_m3 = view.findViewById(R.id.macro_m3);
            TextView macro_m4 = view.findViewById(R.id.macro_m4);
            TextView macro_m5 = view.findViewById(R.id.macro_m5);
            TextView macro_m6 = view.findViewById(R.id.macro_m6);
            TextView macro_m7 = view.findViewById(R.id.macro_m7);
            TextView macro_m8 = view.findViewById(R.id.macro_m8);
            macro_m1.setText(getResources().getString(R.string.macro) + " M1");
            macro_m2.setText(getResources().getString(R.string.macro) + " M2");
            macro_m3.setText(getResources().getString(R.string.macro) + " M3");
            macro_m4.setText(getResources().getString(R.string.macro) + " M4");
            macro_m5.setText(getResources().getString(R.string.macro) + " M5");
            macro_m6.setText(getResources().getString(R.string.macro) + " M6");
            macro_m7.setText(getResources().getString(R.string.macro) + " ML");
            macro_m8.setText(getResources().getString(R.string.macro) + " MR");
            if (menuBeanList.get(position).isHasMacro_1()) {
                showDropDownMenuItemList.add(macro_m1);
            }
            if (menuBeanList.get(position).isHasMacro_2()) {
                showDropDownMenuItemList.add(macro_m2);
            }
            if (menuBeanList.get(position).isHasMacro_3()) {
                showDropDownMenuItemList.add(macro_m3);
            }
            if (menuBeanList.get(position).isHasMacro_4()) {
                showDropDownMenuItemList.add(macro_m4);
            }
            if (menuBeanList.get(position).isHasMacro_5()) {
                showDropDownMenuItemList.add(macro_m5);
            }
            if (menuBeanList.get(position).isHasMacro_6()) {
                showDropDownMenuItemList.add(macro_m6);
            }
            if (menuBeanList.get(position).isHasMacro_7()) {
                showDropDownMenuItemList.add(macro_m7);
            }
            if (menuBeanList.get(position).isHasMacro_8()) {
                showDropDownMenuItemList.add(macro_m8);
            }
            showDropDownMenuItem(showDropDownMenuItemList);
        } else if (menuBeanList.get(position).isHasMotor()) {
            view = LayoutInflater.from(this).inflate(R.layout.motor_dialog_layout1, null);
            child_rl = view.findViewById(R.id.child_rl);
            TextView left_motor_text = view.findViewById(R.id.left_motor_text);
            TextView right_motor_text = view.findViewById(R.id.right_motor_text);
            TextView left_top_motor_text = view.findViewById(R.id.left_top_motor_text);
            TextView right_top_motor_text = view.findViewById(R.id.right_top_motor_text);
            // The ids are bound in this order to motors 1 to 4, and onClick maps them back to
            // indices 0 to 3 with the matching motor names.
            if (menuBeanList.get(position).isHasMotor_1()) {
                showDropDownMenuItemList.add(left_motor_text);
            }
            if (menuBeanList.get(position).isHasMotor_2()) {
                showDropDownMenuItemList.add(right_motor_text);
            }
            if (menuBeanList.get(position).isHasMotor_3()) {
                showDropDownMenuItemList.add(left_top_motor_text);
            }
            if (menuBeanList.get(position).isHasMotor_4()) {
                showDropDownMenuItemList.add(right_top_motor_text);
            }
            showDropDownMenuItem(showDropDownMenuItemList);
        }
        // Only the row container is resized. The popup size then follows from
        // ParmsUtil.getViewWidth and WRAP_CONTENT.
        if (showDropDownMenuItemList.size() > 0 && child_rl != null) {
            ViewGroup.LayoutParams params = child_rl.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.x55) * showDropDownMenuItemList.size();
            child_rl.setLayoutParams(params);
        }
        int windowWidth = ParmsUtil.getViewWidth(view);
        window = new PopupWindow(view, windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.showWindowLocation(v, menuRecyclerView, view, windowWidth, this, window, marginMenuLeftDis);
        // Records window type 1 in ToolBean while this drop-down is showing. Other popups in this
        // class record 2 and 3.
        ToolBean.getInstance().set_fold_windowShowType(1);
        window.setOnDismissListener(this);
    }

    /**
     * Shown entries route their clicks to onClick, which maps each id to a sub-item name and
     * index.
     */
    private void showDropDownMenuItem(ArrayList<TextView> showDropDownMenuItemList) {
        for (int i = 0; i < showDropDownMenuItemList.size(); i++) {
            showDropDownMenuItemList.get(i).setVisibility(View.VISIBLE);
            showDropDownMenuItemList.get(i).setOnClickListener(this::onClick);
        }
    }

    /**
     * Opens the beginner tutorial screen from the more dialog, without closing this one.
     */
    private void enterHostGlideActivity() {
        Intent intent = new Intent(this, HostGlideActivity.class);
        startActivity(intent);
    }

    //Fragment操作相关
    private void hideAllFragment(FragmentTransaction transaction) {
        // Hides every fragment already added under one of the eight tags, so exactly one is shown
        // after clickOptions adds or shows its target in the same transaction. requireNonNull only
        // satisfies nullability checks, since each lookup was just tested.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER)));
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MACRO) != null) {
            transaction.hide(Objects.requireNonNull(fragmentManager.findFragmentByTag(FRAGMENT_TAG_MACRO)));
        }
    }

    /**
     * Only records which page is current; every tag-based switch in this class depends on it.
     */
    private void setFunctionHelpTextAndTag(String tag) {
        currentFragmentTag = tag;
    }

    /**
     * Adds to the container under its tag, so hideAllFragment and getFragmentByTag can find it
     * later.
     */
    private void addFragment(FragmentTransaction transaction, BaseFragment fragmentContent, String tag) {
        transaction.add(R.id.fl_container, fragmentContent, tag);
    }

    /**
     * Hides the container, then shows cached data 100 ms later. The fragment was only just added
     * in a transaction that clickOptions commits at its end, and commits run asynchronously, so
     * the data is not pushed into a fragment that is not yet attached.
     */
    private void delayUseCloudDataShow() {
        setBottomRlVisible(false);
        handler.postDelayed(CKAdvancedActivity.this::useCloudDataShowUi, 100);
    }

    /**
     * Pushes the cached lists into the current page. The fragment for currentFragmentTag must
     * already exist. Turbo gets an empty list in place of an auto-turbo key list, which is not
     * cached. Macro goes through setMacroAllDataAndUpdate.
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
            case FRAGMENT_TAG_OTHER:
                otherFragment.readDataFinished(otherList);
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.readDataFinished(turkeyList, new ArrayList<>(), turboSpeed, turnOnHandList, turnOnAutoList, other_data);
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.readDataFinished(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
                break;
            case FRAGMENT_TAG_MACRO:
                setMacroAllDataAndUpdate();
                break;
        }
    }

    /**
     * Loads each non-empty macro group into the fragment, going from index 7 down to 0, so the
     * lowest filled group is the last one loaded. For example, with groups 0 and 2 filled, group 2
     * is loaded, then group 0. One full UI refresh follows.
     */
    private void setMacroAllDataAndUpdate() {
        for (int i = 7; i >= 0; i--) {
            if (group_each_macro_data_list.get(i).size() > 0) {
                macroFragment.setReadData(macroKeyList, group_pos_loopTime_trigger_list.get(i), group_each_macro_data_list.get(i));
            }
        }
        macroFragment.updateUI(true, true);
    }

    /**
     * With data already read, type 0 (an existing page shown again) hands over the cache with
     * cachesReadFinished, while type 1 (a new page) hides the container and shows the data 100 ms
     * later, after the fragment is attached. With no data yet, the motor reader's caches are
     * cleared and the fragment is told to start over.
     */
    private void readMotorData(int type) {
        if (motorAndOtherDataHasRead) {
            if (type == 0) {
                motorFragment.cachesReadFinished(motorList);
            } else {
                setBottomRlVisible(false);
                handler.postDelayed(() -> motorFragment.readDataFinished(motorList), 100);
            }
        } else {
            setBottomRlVisible(false);
            SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
            motorFragment.recoverDeviceSuccess();
        }
    }

    /**
     * Same decisions as readMotorData, for the "other" page, which uses the same motor read and
     * shared flag.
     */
    private void readOtherData(int type) {
        if (motorAndOtherDataHasRead) {
            if (type == 0) {
                otherFragment.cachesReadFinished(otherList);
            } else {
                setBottomRlVisible(false);
                handler.postDelayed(() -> otherFragment.readDataFinished(otherList), 100);
            }
        } else {
            setBottomRlVisible(false);
            SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
            otherFragment.recoverDeviceSuccess();
        }
    }

    /**
     * Pulsing animation on the macro help icon. It runs only while the macro page is shown.
     */
    private AlphaAnimation macroHelpTipAnimation;

    /**
     * Fades from 10% to full opacity over 500 ms and back, forever, until cancelled.
     */
    private void setMacroHelpTipAnimation() {
        macroHelpTipAnimation = new AlphaAnimation(0.1f, 1.0f);
        macroHelpTipAnimation.setDuration(500);//设置持续时间
        macroHelpTipAnimation.setRepeatCount(Animation.INFINITE);
        macroHelpTipAnimation.setRepeatMode(Animation.REVERSE);
        macroHelpImg.startAnimation(macroHelpTipAnimation);
    }

    /**
     * Cancelling and nulling the field lets the next visit to the macro page start a fresh
     * animation.
     */
    private void cancelMacroHelpTipAnimation() {
        if (macroHelpTipAnimation != null) {
            macroHelpTipAnimation.cancel();
            macroHelpTipAnimation = null;
        }
    }

    /**
     * Switches the container to the page at a menu position. The first flag found on the bean
     * selects the branch. A new page is added, positioned, given data according to the mode and
     * read state, and handed its activity data. An existing page is shown again and refreshed. All
     * changes happen in one transaction committed at the end, and each branch also passes a UI
     * type code to SimplifyBleUtils.UIBecomeActive.
     */
    private void clickOptions(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        HostMenuBean hostMenuBean = menuBeanList.get(position);
        // Leaving the macro page stops any recording in progress.
        if (!hostMenuBean.isHasMacro()) {
            stopMacroRecord();
        }
        // The import, record and help row belongs to the macro page in on-device mode only. It is
        // hidden on every other page, and the pulse animation is cancelled.
        if (hostMenuBean.isHasMacro() && enterType == 0) {
            importParentRl.setVisibility(View.VISIBLE);
            macroHelpImg.setVisibility(View.VISIBLE);
            setMacroHelpTipAnimation();
        } else if (importParentRl.getVisibility() == View.VISIBLE) {
            importParentRl.setVisibility(View.GONE);
            macroHelpImg.setVisibility(View.GONE);
            cancelMacroHelpTipAnimation();
        }
        if (hostMenuBean.isHasChangeKey()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_CHANGE_KEY);
            uiOnResume(8);
            if (changeKeyFragment == null) {
                changeKeyFragment = new AdvancedChangeKeyFragment();
                addFragment(transaction, changeKeyFragment, FRAGMENT_TAG_CHANGE_KEY);
                // Passes the menu's bottom edge minus the spacer height to the new page, which
                // matters once the menu has been laid out. The one-shot layout listener covers the
                // first page created before that.
                changeKeyFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                // In the non-zero modes the first menu entry gets its data from
                // readAllDataFinished once the chain ends. Any other page created later already
                // has cached cloud data and shows it after the short delay.
                if (enterType == 1 && menuBeanList.get(0).isHasChangeKey() == false) {
                    delayUseCloudDataShow();
                }
                // In on-device mode a page whose data is not yet read hides the container and asks
                // the fragment to start over, while a page whose data is already cached shows it
                // after the delay.
                if (ckDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    changeKeyFragment.recoverDeviceSuccess();
                } else if (ckDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                // On an existing page, read data is only redrawn, and unread data, for example
                // after a factory reset cleared the flag, triggers recoverDeviceSuccess again.
                transaction.show(changeKeyFragment);
                if (ckDataHasRead == false && enterType == 0) {
                    changeKeyFragment.recoverDeviceSuccess();
                } else if (ckDataHasRead == true && enterType == 0) {
                    changeKeyFragment.updateUI();
                }
            }
            // Handed over on every visit, before the transaction commits.
            changeKeyFragment.setActivityData(enterType);
        } else if (hostMenuBean.isHas3DRock()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_ROCKER);
            uiOnResume(3);
            if (rockerFragment == null) {
                rockerFragment = new AdvancedRockerFragment();
                addFragment(transaction, rockerFragment, FRAGMENT_TAG_ROCKER);
                rockerFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (enterType == 1 && menuBeanList.get(0).isHas3DRock() == false) {
                    delayUseCloudDataShow();
                }
                if (rockerDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    rockerFragment.recoverDeviceSuccess();
                } else if (rockerDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(rockerFragment);
                if (rockerDataHasRead == false && enterType == 0) {
                    rockerFragment.recoverDeviceSuccess();
                } else if (rockerDataHasRead == true && enterType == 0) {
                    rockerFragment.updateUI();
                }
            }
            rockerFragment.setActivityData(rockMenuBean, enterType);
        } else if (hostMenuBean.isHasTrigger()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_TRIGGER);
            uiOnResume(3);
            if (triggerFragment == null) {
                triggerFragment = new AdvancedTriggerFragment();
                addFragment(transaction, triggerFragment, FRAGMENT_TAG_TRIGGER);
                triggerFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (enterType == 1 && menuBeanList.get(0).isHasTrigger() == false) {
                    delayUseCloudDataShow();
                }
                if (triggerDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    triggerFragment.recoverDeviceSuccess();
                } else if (triggerDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(triggerFragment);
                if (triggerDataHasRead == false && enterType == 0) {
                    triggerFragment.recoverDeviceSuccess();
                } else if (triggerDataHasRead == true && enterType == 0) {
                    triggerFragment.updateUI();
                }
            }
            triggerFragment.setActivityData(triggerMenuBean, enterType);

        } else if (hostMenuBean.isHasMotor()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_MOTOR);
            uiOnResume(8);
            if (motorFragment == null) {
                // The motor reader's caches are cleared before the first motor page is created, so
                // readMotorData starts from scratch if no data is cached.
                SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
                motorFragment = new AdvancedMotorFragment();
                addFragment(transaction, motorFragment, FRAGMENT_TAG_MOTOR);
                if (enterType == 0) {
                    readMotorData(1);
                } else if (menuBeanList.get(0).isHasMotor() == false) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(motorFragment);
                readMotorData(0);
            }
            // The page receives the activity's motorList object itself, not a copy.
            motorFragment.setActivityData(motorMenuBean, enterType, motorList);
        } else if (hostMenuBean.isHasTooble()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_TURBO);
            uiOnResume(8);
            if (turboFragment == null) {
                turboFragment = new AdvancedTurboFragment();
                addFragment(transaction, turboFragment, FRAGMENT_TAG_TURBO);
                if (enterType == 1 && menuBeanList.get(0).isHasTooble() == false) {
                    delayUseCloudDataShow();
                }
                if (turboDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    turboFragment.recoverDeviceSuccess();
                } else if (turboDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(turboFragment);
                if (turboDataHasRead == false && enterType == 0) {
                    turboFragment.recoverDeviceSuccess();
                } else if (turboDataHasRead == true && enterType == 0) {
                    turboFragment.updateUI();
                }
            }
            turboFragment.setActivityData(enterType);
        } else if (hostMenuBean.isHasLighting()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_LAMPLIGHT);
            uiOnResume(8);
            if (lamplightFragment == null) {
                lamplightFragment = new AdvancedLamplightFragment();
                addFragment(transaction, lamplightFragment, FRAGMENT_TAG_LAMPLIGHT);
                lamplightFragment.setMenuRecyclerViewBottom(menuRecyclerView.getBottom() - barView.getHeight());
                if (enterType == 1 && menuBeanList.get(0).isHasLighting() == false) {
                    delayUseCloudDataShow();
                }
                if (lampDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    lamplightFragment.recoverDeviceSuccess();
                } else if (lampDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(lamplightFragment);
                if (lampDataHasRead == false && enterType == 0) {
                    lamplightFragment.recoverDeviceSuccess();
                } else if (lampDataHasRead == true && enterType == 0) {
                    lamplightFragment.updateUI();
                }
            }
            lamplightFragment.setActivityData(lightingMenuBean, enterType);
        } else if (hostMenuBean.isHasOther()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_OTHER);
            uiOnResume(8);
            if (otherFragment == null) {
                SimplifyReadMotorDataUtils.getInstance().clearAllCaches();
                otherFragment = new AdvancedOtherFragment();
                addFragment(transaction, otherFragment, FRAGMENT_TAG_OTHER);
                if (enterType == 0) {
                    readOtherData(1);
                } else if (menuBeanList.get(0).isHasOther() == false) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(otherFragment);
                readOtherData(0);
            }
            // The page receives the activity's otherList object itself.
            otherFragment.setActivityData(enterType, otherList);
        } else if (hostMenuBean.isHasMacro()) {
            setFunctionHelpTextAndTag(FRAGMENT_TAG_MACRO);
            uiOnResume(2);
            if (macroFragment == null) {
                macroFragment = new AdvancedMacroFragment();
                addFragment(transaction, macroFragment, FRAGMENT_TAG_MACRO);
                if (enterType == 1 && menuBeanList.get(0).isHasMacro() == false) {
                    delayUseCloudDataShow();
                }
                if (macroDataHasRead == false && enterType == 0) {
                    setBottomRlVisible(false);
                    macroFragment.recoverDeviceSuccess();
                } else if (macroDataHasRead == true && enterType == 0) {
                    delayUseCloudDataShow();
                }
            } else {
                transaction.show(macroFragment);
                if (macroDataHasRead == false && enterType == 0) {
                    macroFragment.recoverDeviceSuccess();
                } else if (macroDataHasRead == true && enterType == 0) {
                    // The two false flags differ from the true, true refresh used after a full
                    // read or import; their meaning lies in the fragment.
                    macroFragment.updateUI(false, false);
                }
            }
            // The macro page receives the screen width, this activity and the per-group step
            // limits.
            macroFragment.setActivityData(macroMenuBean, enterType, ParmsUtil.getPhone_width(this), this, groupMacroRecordMaxSteps);
        }
        // A single commit covers the hide, add and show calls made above.
        transaction.commit();
    }


    /**
     * Forwards the unmodified feature array and the device to the firmware update screen.
     */
    public void enterCkOtaUpdateActivity() {
        Intent intent = new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature", featureTemp);
        intent.putExtra("EXTRA_DEVICE", device);
        startActivity(intent);
    }


    /**
     * Factory reset confirmation. Its cancle callback is the one that sends recoverHost, and only
     * while a connection exists; sure just closes the window. Success arrives later as
     * onDeviceHostRecoverSuccess.
     */
    private void showRecoverWindow() {
        RecoverWindow recoverWindow = new RecoverWindow(this);
        ToolBean.getInstance().set_fold_windowShowType(3);
        recoverWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
            @Override
            public void sure() {
                recoverWindow.dissPopWindow();
            }

            @Override
            public void cancle() {
                if (BlueToothHelper.getInstance().isConnection()) {
                    ZXBTHelper.getInstance().recoverHost();
                    recoverWindow.dissPopWindow();
                } else {
                    ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                }
            }
        });
    }

    /**
     * Detaches this activity from button reports before the screen is replaced.
     */
    private void setOnButtonStatusListenerNull() {
        if (ZXBTHelper.getInstance().onButtonStatusListener != null) {
            ZXBTHelper.getInstance().onButtonStatusListener = null;
        }
    }

    /*进入小白模式*/
    private void enterSimplifiedMode() {
        // Switches to the simplified screen with the same extras, stores app mode 0, and finishes
        // this screen.
        setOnButtonStatusListenerNull();
        Intent intent = new Intent(this, CKSimplifiedActivity.class);
        intent.putExtra("EXTRA_DEVICE", device);
        intent.putExtra("feature", featureTemp);
        intent.putExtra("enterType", enterType);
        intent.putExtra("txtPath", txtPath);
        startActivity(intent);
        PrefsUtils.setAppModeType(0);
        finish();
    }

    /**
     * Created once and reused. Only its sure callback acts, switching to the simplified mode.
     */
    private void openSwitchModeTipDialog() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(new TipDialog.IDialog() {
                @Override
                public void sure() {
                    //确认按钮
                    enterSimplifiedMode();
                }

                @Override
                public void button1Click() {

                }

                @Override
                public void cancel() {
                    //取消按钮
                }
            });
        }
        tipDialog.setTipParameter(true, "", getResources().getString(R.string.switch_mode), getResources().getString(R.string.yes), "", getResources().getString(R.string.no), 0);
        tipDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * Recording can run only on the macro page. Passing "pause" takes the non-record branch of
     * startRecordMacro, which resets the icon and tells the fragment to stop.
     */
    private void stopMacroRecord() {
        if (!StringUtil.isEmpty(currentFragmentTag)) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_MACRO)) {
                startRecordMacro("pause");
            }
        }
    }

    /**
     * The dialog and its callbacks are created once, positioned just below the title row. Each
     * later call only updates the menu type and the app and firmware badges before showing it. The
     * device actions require a connection and otherwise show the same toast.
     */
    private void openMoreDialog(int menuType) {
        if (moreDialog == null) {
            moreDialog = new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void appUpdates() {
                    MoreOperationalTools.updateApp(CKAdvancedActivity.this, handler, 1);
                }

                @Override
                public void firmwareUpdate() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        enterCkOtaUpdateActivity();
                    } else {
                        ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void restoreFactory() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        showRecoverWindow();
                    } else {
                        ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void keyTest() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        MoreOperationalTools.keyTest(CKAdvancedActivity.this, rockMenuBean, triggerMenuBean, sensorMenuBean);//按键测试
                    } else {
                        ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void beginnerTutorial() {
                    enterHostGlideActivity();
                }

                @Override
                public void simplifiedMode() {
                    openSwitchModeTipDialog();
                }

                @Override
                public void about() {
                    new AboutInfoWindow(CKAdvancedActivity.this, 0);
                    ToolBean.getInstance().set_fold_windowShowType(2);
                }

                @Override
                public void help() {
                    Bundle bundle = new Bundle();
                    bundle.putIntArray("feature", featureTemp);
                    IntentUtil.go2Activity(CKAdvancedActivity.this, HostHelpActivity.class, bundle);
                }

                @Override
                public void cloudSharing() {
                    UpCloudZipPopWindow upCloudZipPopWindow = new UpCloudZipPopWindow(CKAdvancedActivity.this, 1);
                    upCloudZipPopWindow.setListener(new UpCloudZipPopWindow.UpzipListener() {
                        @Override
                        public void sure(int which, ArrayList<Integer> image_icon_zip_array) {
                            ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                            if (!isNetworkConnected(CKAdvancedActivity.this)) {
                                upCloudZipPopWindow.dissPopWindow();
                                ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.not_connect_net));
                            } else {
                                if (!PermissionUtil.getFilePermission(CKAdvancedActivity.this, 1)) {
                                    return;
                                }
                                upCloudZipPopWindow.dissPopWindow();
                                if (ListShareDataSave.getDataList(CKAdvancedActivity.this, "UpZipSuccessBeanList").size() < 4) {
                                    cloudSelectRes = image_icon_zip_array.get(which);
                                    clickUpCloud = true;
                                    readAllFunctionsData();
                                } else {
                                    ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_to_four));
                                }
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
                public void functionalTest() {

                }

                @Override
                public void advancedMode() {

                }

                @Override
                public void userAgreement() {

                }

                @Override
                public void privacyAgreement() {

                }
            }, 10, layout_title.getBottom() - barView.getHeight() + 5);
        }
        moreDialog.setMenuType(menuType);
        // The app update badge shows only when version info exists and its code, parsed as an
        // integer, counts as newer for VersionUtil.
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion != null && AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())));
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(), "0");
    }

    //若ota的下载地址为空,则不显示提示小圆点
    private boolean otaDownUrlIsNull() {
        // Besides a missing URL, the marker value "isRequest" also counts as "no URL", so neither
        // the badge nor the OTA prompt appears while only that marker is stored.
        if ("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) {
            return true;
        }
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url);
    }

    /**
     * A successful OTA query may replace the title logo and may prompt once for a firmware update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent event) {
        if (event.getCode() == 0) {
            updateTitleLogo();
            showOtaUpdateDialog();
        }
    }

    /**
     * Result of a share upload. The loading window is closed either way, and on success the
     * returned share code is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(UpHostZipSuccessEvent event) {
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        if (event.getCode() == 0) {
            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_code_is) + event.getShareCode());
        } else {
            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_cloud_error));
        }
    }

    /**
     * Loads the logo URL from the OTA response when no URL is stored under "<vid>-<pid>-title_url"
     * or the stored one differs. The new URL is not stored here.
     */
    private void updateTitleLogo() {
        String image_logo = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title_url";
        String hostImageUrl = Prefs.getInstance().getString(image_logo);
        if (StringUtil.isEmpty(hostImageUrl) || !FirmwareUpdateUtils.getInstance().otaBean.getLogo_url().equals(hostImageUrl)) {
            Glide.with(this).load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
        }
    }

    /**
     * Prompts at most once per "<vid>-<pid>-<version>" key, because the key is set to 1 before the
     * user answers. Its cancle callback opens the firmware update screen, and sure just closes the
     * window.
     */
    private void showOtaUpdateDialog() {
        if (otaDownUrlIsNull()) return;
        String currentHostVersion = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-" + BlueToothHelper.getInstance().getDevice().getVersion();
        if (Prefs.getInstance().getInt(currentHostVersion, 0) == 0) {
            RecoverWindow returnPopWindow = new RecoverWindow(this);
            returnPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.update_ota_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            Prefs.getInstance().saveInt(currentHostVersion, 1);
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
     * Back only closes this screen.
     */
    private void exit() {
        finish();
    }

    /**
     * Maps on-device mode to menu type 5 and every other mode to 7 for MoreDialog.
     */
    private int getMenuType() {
        return enterType == 0 ? 5 : 7;
    }

    /**
     * Recording is stopped before the dialog covers the screen.
     */
    private void clickMore() {
        stopMacroRecord();
        openMoreDialog(getMenuType());
    }

    /**
     * Handles every click in the activity, including drop-down entries, whose ids are mapped to a
     * display name and a sub-index. Lighting entries use indices 1 to 4, while macro entries use 0
     * to 7 and motor entries 0 to 3.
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
            case R.id.import_macro_img:
                getMacroDataList();
                break;
            case R.id.macro_help_img:
                new HostMacroHelpWindow(CKAdvancedActivity.this);
                break;
            case R.id.macro_record_img:
                startRecordMacro(macroRecordImg.getTag().toString());
                break;
            case R.id.apply_btn:
                clickApplyButton();
                break;
            case R.id.apply_all_btn:
                clearAllDataHasApplyCaches();
                applyAllData();
                break;
            case R.id.revoke_btn:
                clickRevokeButton();
                break;
            case R.id.menuMarginLeftImg:
                // Scrolls by exactly one item width, i.e. one menu item per tap.
                menuRecyclerView.smoothScrollBy(-itemWidth, 0);
                break;
            case R.id.menuMarginRightImg:
                menuRecyclerView.smoothScrollBy(itemWidth, 0);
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
            case R.id.macro_m1:
                clickLightMenu(getResources().getString(R.string.macro) + " M1", 0);
                break;
            case R.id.macro_m2:
                clickLightMenu(getResources().getString(R.string.macro) + " M2", 1);
                break;
            case R.id.macro_m3:
                clickLightMenu(getResources().getString(R.string.macro) + " M3", 2);
                break;
            case R.id.macro_m4:
                clickLightMenu(getResources().getString(R.string.macro) + " M4", 3);
                break;
            case R.id.macro_m5:
                clickLightMenu(getResources().getString(R.string.macro) + " M5", 4);
                break;
            case R.id.macro_m6:
                clickLightMenu(getResources().getString(R.string.macro) + " M6", 5);
                break;
            case R.id.macro_m7:
                clickLightMenu(getResources().getString(R.string.macro) + " ML", 6);
                break;
            case R.id.macro_m8:
                clickLightMenu(getResources().getString(R.string.macro) + " MR", 7);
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
        }
    }

    /**
     * Created during field initialisation on the main thread, so posted work runs on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Timeout action for the macro-game list request.
     */
    Runnable overTimeRunnable = this::requestMacroGameFailed;

    /**
     * Removes any earlier pending timeout before scheduling one 15 seconds ahead, so at most one
     * is pending.
     */
    private void handleRequestMacroGameOverTime() {
        removeMacroGameRunnable();
        handler.postDelayed(overTimeRunnable, 15 * 1000);
    }

    /**
     * Cancels the pending macro-game timeout, if one is queued.
     */
    private void removeMacroGameRunnable() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    /**
     * Acts only while the loading window is still showing. A late timeout after the list has
     * already arrived therefore does nothing.
     */
    private void requestMacroGameFailed() {
        LoadDataDialog loadingWindow = LoadDataDialog.getInstance();
        if (loadingWindow.isLoadingWindowShowing()) {
            removeMacroGameRunnable();
            loadingWindow.disLoadingWindow();
            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.requestMacroGameFailed));
        }
    }

    /**
     * Last macro-game list received, from the event or from the request helper's cache.
     */
    private List<MacroGameInfo.Data> listDataBean;

    /**
     * Status 2 while the loading window is still up means the list arrived in time: it is stored
     * and the import dialog opens. Any other event goes through the failure path, which is silent
     * when nothing is loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMacroGameListEvent(MacroGameListEvent macroGameListEvent) {
        if (macroGameListEvent.getMacroGameRequestStatus() == 2 && LoadDataDialog.getInstance().isLoadingWindowShowing()) {
            listDataBean = macroGameListEvent.getListDataBean();
            LoadDataDialog.getInstance().disLoadingWindow();
            removeMacroGameRunnable();
            showImportGameDialog(listDataBean);
        } else {
            requestMacroGameFailed();
        }
    }


    /**
     * Reuses a list the request helper already holds with status 2. Otherwise, when online, it
     * shows the loading window, arms the 15-second timeout, resets the status and requests the
     * list.
     */
    private void getMacroDataList() {
        if (InterfaceRequestHelper.getInstance().getMacroGameRequestStatus() == 2) {
            listDataBean = InterfaceRequestHelper.getInstance().getListDataBean();
            showImportGameDialog(listDataBean);
        } else {
            if (!isNetworkConnected(CKAdvancedActivity.this)) {
                ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), this.getResources().getString(R.string.check_internet));
            } else {
                LoadDataDialog.getInstance().showLoadingWindow(this);
                handleRequestMacroGameOverTime();
                InterfaceRequestHelper.getInstance().setMacroGameRequestStatus(0);
                // The request type depends on the rocker flags: 1 when only the left rocker
                // exists, 2 when only the right one exists, 0 in every other case.
                int type = 0;
                if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
                    type = 1;
                } else if (rockMenuBean.isHasRightRock() && !rockMenuBean.isHasLeftRock()) {
                    type = 2;
                }
                InterfaceRequestHelper.getInstance().requestMacroGamesList(type, getLanguageString());
            }
        }
    }

    /**
     * An empty or null list resets the request status to 0, so the next tap requests again. The
     * dialog is built once, with the list of its first call, and that list stays captured for
     * selections.
     */
    private void showImportGameDialog(List<MacroGameInfo.Data> listDataBean) {
        if (listDataBean == null || listDataBean.size() == 0) {
            InterfaceRequestHelper.getInstance().setMacroGameRequestStatus(0);
            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.requestMacroGameFailed));
            return;
        }
        if (importGameDialog == null) {
            importGameDialog = new ImportGameDialog(new ImportGameDialog.IDialog() {
                @Override
                public void sure(int selectListPosition) {
                    if (selectListPosition == -1) {
                        ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.selectGame));
                    } else {
                        // The chosen game is serialised and nested JSON strings are unwrapped: \"
                        // becomes ", "{ becomes {, and }" becomes }. For example,
                        // {"macro_data":"{\"macroData\":[...]}"} turns into
                        // {"macro_data":{"macroData":[...]}} for getCloudGameSteps and CloudParse.
                        String cloudJson = JSON.toJSONString(listDataBean.get(selectListPosition));
                        String escapedString = cloudJson.replace("\\\"", "\"");
                        escapedString = escapedString.replace("\"{", "{");
                        escapedString = escapedString.replace("}\"", "}");
                        // A game with more steps than the current group allows is rejected; for
                        // example, 50 steps against the default limit of 42.
                        if (getCloudGameSteps(escapedString) > groupMacroRecordMaxSteps.get(macroFragment.getCurrentMacroPos())) {
                            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.macroNotSupportGame));
                        } else {
                            // The import first overwrites the activity's caches for the current
                            // group, then passes that group's lists to the fragment and refreshes
                            // it. The success toast follows 200 ms later.
                            CloudParse.importMacroGame(escapedString, group_pos_loopTime_trigger_list, group_each_macro_data_list, macroKeyList, groupMacroRecordMaxSteps, macroFragment.getCurrentMacroPos());
                            macroFragment.importGameData(group_pos_loopTime_trigger_list.get(macroFragment.getCurrentMacroPos()), group_each_macro_data_list.get(macroFragment.getCurrentMacroPos()), macroFragment.getCurrentMacroPos());
                            macroFragment.updateUI(true, true);
                            handler.postDelayed(() -> {
                                ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.importSuccessful));
                            }, 200);
                            LogUtil.d(TAG, "escapedString=" + escapedString);
                        }
                    }
                }

                @Override
                public void cancel() {

                }
            }, listDataBean);
        }
        importGameDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * Counts the entries of macro_data.macroData. Malformed JSON is rethrown unchecked, so the
     * caller gets no count.
     */
    private int getCloudGameSteps(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject macro_data = jsonObject.getJSONObject("macro_data");
            JSONArray macroData = macro_data.getJSONArray("macroData");
            return macroData.length();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Toggles recording. Passing "record" sets the tag to "pause", shows the pause icon and tells
     * the fragment to record. Any other value sets the tag back to "record" and tells it to stop.
     * macroFragment must exist.
     */
    private void startRecordMacro(String type) {
        if (type.equals("record")) {
            macroRecordImg.setTag("pause");
            macroRecordImg.setImageResource(R.mipmap.host_macro_pause);
        } else {
            macroRecordImg.setTag("record");
            macroRecordImg.setImageResource(R.mipmap.host_macro_record);
        }
        macroFragment.recordOrPauseMacro(macroRecordImg.getTag().toString().equals("pause"));
    }

    /**
     * Only resets the tag and icon, without notifying the fragment.
     */
    public void stopRecordMacro() {
        macroRecordImg.setTag("record");
        macroRecordImg.setImageResource(R.mipmap.host_macro_record);
    }


    /**
     * Clears every apply-all progress flag and the list of macro groups written, so applyAllData
     * restarts from the first feature.
     */
    private void clearAllDataHasApplyCaches() {
        allDataCKHasApply = false;
        allDataRockerHasApply = false;
        allDataTriggerHasApply = false;
        allDataMotorOtherHasApply = false;
        allDataTurboHasApply = false;
        allDataLampHasApply = false;
        allDataMacroHasApply = false;
        hasWriteMacroPosList.clear();
    }

    /**
     * Records which group is being written, so applySingleMacroFinished can mark it once the
     * device confirms the write.
     */
    private void writeSingleMacroData(int currentMacroPos) {
        currentWriteMacroPos = currentMacroPos;
        SimplifyBleUtils.applyMacroAllData(group_pos_loopTime_trigger_list.get(currentMacroPos),
                group_each_macro_data_list.get(currentMacroPos), macroKeyList);
    }

    /**
     * Group whose write was last started by writeSingleMacroData.
     */
    private int currentWriteMacroPos;
    /**
     * Groups already written during the current apply-all run.
     */
    private final ArrayList<Integer> hasWriteMacroPosList = new ArrayList<>();

    /**
     * Marks the confirmed group as written, then writes the lowest-indexed non-empty group not yet
     * written. When none is left, macros count as applied and the apply-all chain continues. For
     * example, with groups 0 and 3 holding data and the start at group 3, the writes go 3, then 0,
     * then done.
     */
    private void applySingleMacroFinished() {
        hasWriteMacroPosList.add(currentWriteMacroPos);
        if (group_each_macro_data_list.get(0) != null && group_each_macro_data_list.get(0).size() > 0 && !hasWriteMacroPosList.contains(0)) {
            writeSingleMacroData(0);
        } else if (group_each_macro_data_list.get(1) != null && group_each_macro_data_list.get(1).size() > 0 && !hasWriteMacroPosList.contains(1)) {
            writeSingleMacroData(1);
        } else if (group_each_macro_data_list.get(2) != null && group_each_macro_data_list.get(2).size() > 0 && !hasWriteMacroPosList.contains(2)) {
            writeSingleMacroData(2);
        } else if (group_each_macro_data_list.get(3) != null && group_each_macro_data_list.get(3).size() > 0 && !hasWriteMacroPosList.contains(3)) {
            writeSingleMacroData(3);
        } else if (group_each_macro_data_list.get(4) != null && group_each_macro_data_list.get(4).size() > 0 && !hasWriteMacroPosList.contains(4)) {
            writeSingleMacroData(4);
        } else if (group_each_macro_data_list.get(5) != null && group_each_macro_data_list.get(5).size() > 0 && !hasWriteMacroPosList.contains(5)) {
            writeSingleMacroData(5);
        } else if (group_each_macro_data_list.get(6) != null && group_each_macro_data_list.get(6).size() > 0 && !hasWriteMacroPosList.contains(6)) {
            writeSingleMacroData(6);
        } else if (group_each_macro_data_list.get(7) != null && group_each_macro_data_list.get(7).size() > 0 && !hasWriteMacroPosList.contains(7)) {
            writeSingleMacroData(7);
        } else {
            allDataMacroHasApply = true;
            applyAllData();
        }
    }

    /**
     * Each call starts at most one write: the first enabled feature, in this order, not yet
     * flagged as applied. onDeviceWriteFinish sets that flag and calls again, until the final
     * branch closes the loading window and reports success. A created fragment applies its own
     * edits; otherwise the cached lists are written directly.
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
            // Motor and other are always written from the caches, as one five-value list (four
            // motor values, then the fifth from otherList), with 100 as the second argument.
            ArrayList<Integer> menuList = new ArrayList<>();
            menuList.add(motorList.get(0));
            menuList.add(motorList.get(1));
            menuList.add(motorList.get(2));
            menuList.add(motorList.get(3));
            menuList.add(otherList.get(4));
            SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(menuList), 100);
        } else if (turboMenuBean.isHasTooble() && !allDataTurboHasApply) {
            if (turboFragment != null) {
                turboFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyTurboData(turboSpeed, turkeyList, turnOnHandList, turnOnAutoList, other_data);
            }
        } else if (lightingMenuBean.isHasLighting() && !allDataLampHasApply) {
            if (lamplightFragment != null) {
                lamplightFragment.clickApplyButton();
            } else {
                SimplifyBleUtils.applyLampData(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
            }
        } else if (macroMenuBean.isHasMacro() && !allDataMacroHasApply) {
            if (macroFragment != null) {
                macroFragment.clickApplyButton();
            } else {
                // Without a macro page, writing starts at currentMacroPos and
                // applySingleMacroFinished walks the remaining groups.
                writeSingleMacroData(currentMacroPos);
            }
        } else {
            SimplifyLoadDataDialog.getInstance().disLoadingWindow();
            // The toast is posted to the UI thread because this branch can run from a device
            // callback.
            runOnUiThread(() -> ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully)));
        }
    }

    /**
     * Forwards revoke to the fragment of the current page. Recording is stopped first on the macro
     * page.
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
            case FRAGMENT_TAG_OTHER:
                otherFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.clickRevokeButton();
                break;
            case FRAGMENT_TAG_MACRO:
                startRecordMacro("pause");
                macroFragment.clickRevokeButton();
                break;
        }
    }

    /**
     * Forwards apply to the fragment of the current page, which reports back through
     * onDeviceWriteFinish. Recording is stopped first on the macro page.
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
            case FRAGMENT_TAG_OTHER:
                otherFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_TURBO:
                turboFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                lamplightFragment.clickApplyButton();
                break;
            case FRAGMENT_TAG_MACRO:
                startRecordMacro("pause");
                macroFragment.clickApplyButton();
                break;
        }
    }

    /**
     * Closes the drop-down only when it exists and is showing.
     */
    private void disMissWindow() {
        if (window != null) {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    /**
     * Overload for drop-down entries. It closes the popup, relabels the selected menu item with
     * the chosen name (replacing the first sub-item name, or the item name when there are none),
     * and switches the matching page to the sub-item index. The position comes from the adapter's
     * selection, which is the item the popup was opened from.
     */
    private void clickLightMenu(String menuName, int postion) {
        disMissWindow();
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().size() > 0) {
            menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, menuName);
        } else {
            menuBeanList.get(hostMenuAdapter.getmPosition()).setMenuName(menuName);
        }
        hostMenuAdapter.notifyDataSetChanged();
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor()) {
            motorFragment.switchMotor(postion);
        } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting()) {
            lamplightFragment.switchLighting(postion);
        } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
            macroFragment.switchMacro(postion);
        }
    }


    /**
     * Restores what showWindowLocation changed and flips the opening item's arrow back to the down
     * icon.
     */
    @Override
    public void onDismiss() {//popupwindow消失都会走此处回调
        WindowManager.dissWindowLocation(this);
        if (menuSubscriptImg != null) {
            menuSubscriptImg.setImageResource(R.mipmap.change_key_down);
        }
    }


    /**
     * Re-sends the UI type code of the current page, with the same values clickOptions uses. It
     * runs on resume and before the share JSON is built.
     */
    private void setCurrentUiPriority() {
        switch (currentFragmentTag) {
            case FRAGMENT_TAG_CHANGE_KEY:
                uiOnResume(8);
                break;
            case FRAGMENT_TAG_ROCKER:
                uiOnResume(3);
                break;
            case FRAGMENT_TAG_TRIGGER:
                uiOnResume(3);
                break;
            case FRAGMENT_TAG_MOTOR:
                uiOnResume(8);
                break;
            case FRAGMENT_TAG_TURBO:
                uiOnResume(8);
                break;
            case FRAGMENT_TAG_LAMPLIGHT:
                uiOnResume(8);
                break;
            case FRAGMENT_TAG_OTHER:
                uiOnResume(8);
                break;
            case FRAGMENT_TAG_MACRO:
                uiOnResume(2);
                break;
        }
    }

    /**
     * Re-fetches the fragment fields from FragmentManager. After the system recreates the
     * activity, the fields start as null while the restored fragments still sit under their tags.
     */
    private void getFragmentByTag() {
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY) instanceof AdvancedChangeKeyFragment) {
            changeKeyFragment = (AdvancedChangeKeyFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_CHANGE_KEY);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER) instanceof AdvancedRockerFragment) {
            rockerFragment = (AdvancedRockerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_ROCKER);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER) instanceof AdvancedTriggerFragment) {
            triggerFragment = (AdvancedTriggerFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_TRIGGER);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR) instanceof AdvancedMotorFragment) {
            motorFragment = (AdvancedMotorFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_MOTOR);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO) instanceof AdvancedTurboFragment) {
            turboFragment = (AdvancedTurboFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_TURBO);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT) instanceof AdvancedLamplightFragment) {
            lamplightFragment = (AdvancedLamplightFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_LAMPLIGHT);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER) instanceof AdvancedOtherFragment) {
            otherFragment = (AdvancedOtherFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_OTHER);
        }
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG_MACRO) instanceof AdvancedMacroFragment) {
            macroFragment = (AdvancedMacroFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG_MACRO);
        }
    }


    /**
     * Tells SimplifyBleUtils that this UI is no longer active.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SimplifyBleUtils.UIBecomeInactive();
    }

    /**
     * Re-registers for host reports and button status on the shared helper, which other screens
     * may have taken over, and refreshes the UI code and fragment references. isInRockView is true
     * only on the rocker page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ZXBTHelper.getInstance().setOnHostDataLinstener(this);
        ZXBTHelper.getInstance().setOnButtonStatusListener(this);
        PApplication.getIntance().currentActtivity = 4;
        setCurrentUiPriority();
        getFragmentByTag();
        ZXBTHelper.getInstance().isInRockView = currentFragmentTag.equals("1");
    }

    /**
     * Passes the page's UI type code to SimplifyBleUtils; the codes used here are 2, 3 and 8.
     */
    private void uiOnResume(int UIType) {
        SimplifyBleUtils.UIBecomeActive(UIType);
    }

    /**
     * Removes every created fragment with commitAllowingStateLoss, since instance state may
     * already be saved at this point, then nulls the fields and stops the macro help animation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoadDataDialog.getInstance().setDialogNull();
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
        if (macroFragment != null) {
            fragmentManager.beginTransaction().remove(macroFragment).commitAllowingStateLoss();
            macroFragment = null;
        }
        cancelMacroHelpTipAnimation();
    }

    /**
     * Fragments call this when they begin reading, to hide the container and the bottom bar.
     */
    @Override
    public void startReadData() {
        setBottomRlVisible(false);
    }

    /**
     * Fragments call this when reading ends, to show them again.
     */
    @Override
    public void endReadData() {
        setBottomRlVisible(true);
    }

    /**
     * INVISIBLE keeps the space both views take, so the layout does not shift while data loads.
     */
    private void setBottomRlVisible(boolean isVisible) {
        fl_container.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        bottom_rl.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    //数据上报相关
    private void setRockerOneBallLocation(int key, int x, int y) {
        // Key 18 moves the left ball and key 19 the right one; any other key is ignored.
        // rockerFragment must exist.
        if (key == 18) {
            rockerFragment.showLeftRockBallLocation(x, y);
        } else if (key == 19) {
            rockerFragment.showRightRockBallLocation(x, y);
        }
    }

    /**
     * Applies two [key, x, y] reports in order.
     */
    private void setRockerTwoBallLocation(int key1, int x1, int y1, int key2, int x2, int y2) {
        setRockerOneBallLocation(key1, x1, y1);
        setRockerOneBallLocation(key2, x2, y2);
    }

    /**
     * Dispatches live button reports only for devices whose getIs_new_2_ver() is 2. Rocker
     * positions go to the rocker page whenever it exists, even when hidden. The change key,
     * trigger and macro pages receive reports only while shown.
     */
    @Override
    public void onDeviceButtonStatusUpdate(ArrayList<Integer> dataValue) {
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
            return;
        }
        if (rockerFragment != null) {
            ArrayList<Integer> rockerData = ButtonStatusUtil.getInstance().getRockerDataInUi(dataValue);
            // The util returns one [key, x, y] triple or two of them back to back; other sizes are
            // ignored.
            if (rockerData.size() == 3) {
                setRockerOneBallLocation(rockerData.get(0), rockerData.get(1), rockerData.get(2));
            } else if (rockerData.size() == 6) {
                setRockerTwoBallLocation(rockerData.get(0), rockerData.get(1), rockerData.get(2), rockerData.get(3), rockerData.get(4), rockerData.get(5));
            }
        }
        if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
            int changeKeyButton = ButtonStatusUtil.getInstance().getChangeKeyButtonInUi(dataValue);
            // A result of 0 means no button to report.
            if (changeKeyButton != 0) {
                changeKeyFragment.reportKey(changeKeyButton);
            }
        }
        if (currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
            ArrayList<Integer> triggerData = ButtonStatusUtil.getInstance().getTriggerDataInUi(dataValue);
            // Trigger data comes as one or two pairs, each passed as two arguments to reportKey.
            if (triggerData.size() == 2) {
                triggerFragment.reportKey(triggerData.get(0), triggerData.get(1));
            } else if (triggerData.size() == 4) {
                triggerFragment.reportKey(triggerData.get(0), triggerData.get(1));
                triggerFragment.reportKey(triggerData.get(2), triggerData.get(3));
            }
        }
        if (currentFragmentTag.equals(FRAGMENT_TAG_MACRO)) {
            macroFragment.buttonStatusUpdate(dataValue);
        }
    }

    /**
     * The host reports that this screen does not use are left empty.
     */
    @Override
    public void onDeviceHostAllKeys(int[] data) {

    }

    @Override
    public void onDeviceHostCloseDeviceTime(int[] data) {

    }

    @Override
    public void onDeviceHostGuid(int[] data) {

    }

    @Override
    public void onDeviceHostMacroPower(int[] macroPower) {

    }

    @Override
    public void onDeviceSensor(int key, int ver, int[] data) {

    }

    //读改键数据
    @Override
    public void onChangeKeyOld(int[] data) {
        // Raw change key reports go to the reader singleton, which assembles them and then calls
        // finishedReadCKData or overTimeReadCKData. The motor, lighting, turbo, macro, rocker and
        // trigger reports below are forwarded the same way to their readers.
        SimplifyReadCKDataUtils.getInstance().onChangeKeyOld(data);
    }

    @Override
    public void onChangeKeyNewList(int[] data) {
        SimplifyReadCKDataUtils.getInstance().onChangeKeyNew(data);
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
    public void onDeviceMacroSupport(int[] data) {
        SimplifyReadMacroDataUtils.getInstance().onDeviceSupportKeyList(data);
    }

    @Override
    public void onDeviceHostMacroData(int[] data) {
        SimplifyReadMacroDataUtils.getInstance().onDeviceHostMacroData(data);
    }

    @Override
    public void onDeviceMenu(int[] data) {

    }

    @Override
    public void onDeviceHostRock(int[] data) {
        SimplifyReadRockerDataUtils.getInstance().onDeviceHostRock(data);
    }

    @Override
    public void onDeviceHostTrigger(int[] data) {
        SimplifyReadTriggerDataUtils.getInstance().onDeviceHostTrigger(data);
    }

    /**
     * Reacts to a completed factory reset only in on-device mode. The current page is asked to
     * start over, and the other pages' read flags are cleared so each reloads on its next visit.
     * The rocker balls are reset and the macro page gets its defaults.
     */
    @Override
    public void onDeviceHostRecoverSuccess() {
        if (enterType != 0) return;
        clickUpCloud = false;
        ckFragmentRecover();
        rockerFragmentRecover();
        triggerFragmentRecover();
        motorFragmentRecover();
        otherFragmentRecover();
        lampFragmentRecover();
        turboFragmentRecover();
        macroFragmentRecover();
    }

    /**
     * The change key page reloads when shown; otherwise its read flag is cleared.
     */
    private void ckFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
            changeKeyFragment.recoverDeviceSuccess();
        } else {
            ckDataHasRead = false;
        }
    }

    /**
     * Places both rocker balls at (128, 128). rockerFragment must exist.
     */
    private void setRockerBallCenter() {
        rockerFragment.showLeftRockBallLocation(128, 128);
        rockerFragment.showRightRockBallLocation(128, 128);
    }

    /**
     * Besides the reload decision, the balls are reset whenever the rocker page exists, shown or
     * not.
     */
    private void rockerFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_ROCKER)) {
            rockerFragment.recoverDeviceSuccess();
        } else {
            rockerDataHasRead = false;
        }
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

    /**
     * Motor and other share one read flag, so either page being hidden clears it, even when the
     * other page is the one showing and reloading.
     */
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
     * Besides the reload decision, an existing macro page always gets its default data back.
     */
    private void macroFragmentRecover() {
        if (currentFragmentTag.equals(FRAGMENT_TAG_MACRO)) {
            macroFragment.recoverDeviceSuccess();
        } else {
            macroDataHasRead = false;
        }
        if (macroFragment != null) {
            macroFragment.setDefaultData();
        }
    }

    /**
     * Device confirmation of a write. In the non-zero modes, event ids 3, 5, 6, 7, 1 and 4 mark
     * change key, rocker, trigger, motor/other, turbo and lamplight as applied and continue
     * applyAllData. Id 2 advances the macro group chain, in the fragment if it exists, otherwise
     * here. In on-device mode each id is forwarded to its page, with 0 for motor and 7 for other.
     */
    @Override
    public void onDeviceWriteFinish(int eventID) {
        if (enterType != 0) {
            if (eventID == 3) {
                allDataCKHasApply = true;
                applyAllData();
            } else if (eventID == 5) {
                allDataRockerHasApply = true;
                applyAllData();
            } else if (eventID == 6) {
                allDataTriggerHasApply = true;
                applyAllData();
            } else if (eventID == 7) {
                allDataMotorOtherHasApply = true;
                applyAllData();
            } else if (eventID == 1) {
                allDataTurboHasApply = true;
                applyAllData();
            } else if (eventID == 4) {
                allDataLampHasApply = true;
                applyAllData();
            } else if (eventID == 2) {
                if (macroFragment != null) {
                    macroFragment.applySingleMacroFinished();
                } else {
                    applySingleMacroFinished();
                }
            }
            return;
        }
        if (eventID == 3) {
            changeKeyFragment.applyChangeKeyFinished();
        } else if (eventID == 5) {
            rockerFragment.applyChangeKeyFinished();
        } else if (eventID == 6) {
            triggerFragment.applyChangeKeyFinished();
        } else if (eventID == 0) {
            motorFragment.applyMotorFinished();
            // Mirrors the applied motor values 0 to 3 into otherList, so the other page and later
            // apply-all writes see them.
            otherList.set(0, motorFragment.motorDataList.get(0));
            otherList.set(1, motorFragment.motorDataList.get(1));
            otherList.set(2, motorFragment.motorDataList.get(2));
            otherList.set(3, motorFragment.motorDataList.get(3));
        } else if (eventID == 7) {
            otherFragment.applyMotorFinished();
            // Mirrors the applied fifth value into motorList, keeping both caches equal.
            motorList.set(4, otherFragment.otherDataList.get(4));
        } else if (eventID == 1) {
            turboFragment.applyDataFinished();
        } else if (eventID == 2) {
            macroFragment.applySingleMacroFinished();
        } else if (eventID == 4) {
            lamplightFragment.applyChangeKeyFinished();
        }
    }


    /**
     * Any read timeout shows the reconnect toast and closes the screen.
     */
    private void readOverTime() {
        ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
        finish();
    }


    /*读取改键信息*/
    private final ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    /**
     * Key pairs from the last change key read or cloud match, in the reader's old and new list
     * order.
     */
    private final ArrayList<Integer> newChangeKeyList = new ArrayList<>();

    /**
     * Timeout of the change key read.
     */
    @Override
    public void overTimeReadCKData() {
        readOverTime();
    }

    /**
     * Replaces list1's content with list2's, leaving list2 unchanged. Passing the same list as
     * both arguments leaves it empty.
     */
    private void clearAndAddList(ArrayList<Integer> list1, ArrayList<Integer> list2) {
        list1.clear();
        list1.addAll(list2);
    }

    /**
     * Caches the result, then, in on-device mode only, either displays it on the visible change
     * key page or stores it in a hidden one. It then continues the read chain, which does nothing
     * in on-device mode unless a share is running.
     */
    @Override
    public void finishedReadCKData(ArrayList<Integer> oldChangeKeyList, ArrayList<Integer> newChangeKeyList) {
        ckDataHasRead = true;
        clearAndAddList(CKAdvancedActivity.this.oldChangeKeyList, oldChangeKeyList);
        clearAndAddList(CKAdvancedActivity.this.newChangeKeyList, newChangeKeyList);
        if (changeKeyFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_CHANGE_KEY)) {
                changeKeyFragment.readDataFinished(oldChangeKeyList, newChangeKeyList);
            } else {
                changeKeyFragment.setReadData(oldChangeKeyList, newChangeKeyList);
            }
        }
        readAllFunctionsData();
    }

    /*读取灯光信息*/
    private final ArrayList<Integer> lamp_1_list = new ArrayList<>();
    /**
     * Lamp settings of lamps 1 to 4 from the last read or cloud match.
     */
    private final ArrayList<Integer> lamp_2_list = new ArrayList<>();
    private final ArrayList<Integer> lamp_3_list = new ArrayList<>();
    private final ArrayList<Integer> lamp_4_list = new ArrayList<>();

    /**
     * Timeout of the lamplight read.
     */
    @Override
    public void overTimeReadLamplightData() {
        readOverTime();
    }

    /**
     * Same pattern as finishedReadCKData, for the four lamps.
     */
    @Override
    public void finishedReadLamplightData(ArrayList<Integer> lamplight_1_list, ArrayList<Integer> lamplight_2_list, ArrayList<Integer> lamplight_3_list, ArrayList<Integer> lamplight_4_list) {
        lampDataHasRead = true;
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


    /*读取电机信息*/
    private final ArrayList<Integer> motorList = new ArrayList<>();
    /**
     * Both lists are filled from the same motor read. The motor page edits indices 0 to 3 and the
     * other page index 4, and applies mirror each into the other list.
     */
    private final ArrayList<Integer> otherList = new ArrayList<>();

    /**
     * Timeout of the motor read.
     */
    @Override
    public void overTimeReadMotorData() {
        readOverTime();
    }

    /**
     * Fills both caches and continues the read chain before updating a page. The motor or other
     * page is updated only in on-device mode and only when it is the one showing.
     */
    @Override
    public void finishedReadMotorData(ArrayList<Integer> motorDataList) {
        motorAndOtherDataHasRead = true;
        clearAndAddList(motorList, motorDataList);
        clearAndAddList(otherList, motorDataList);
        readAllFunctionsData();
        if (enterType != 0) {
            return;
        }
        if (currentFragmentTag.equals(FRAGMENT_TAG_MOTOR)) {
            if (motorFragment != null) {
                motorFragment.readDataFinished(motorDataList);
            }
        } else if (currentFragmentTag.equals(FRAGMENT_TAG_OTHER)) {
            if (otherFragment != null) {
                otherFragment.readDataFinished(motorDataList);
            }
        }
    }


    /*读取摇杆信息*/
    private final ArrayList<Integer> leftRockerList = new ArrayList<>();
    /**
     * Left and right rocker settings from the last read or cloud match.
     */
    private final ArrayList<Integer> rightRockerList = new ArrayList<>();

    /**
     * Timeout of the rocker read.
     */
    @Override
    public void overTimeReadRockerData() {
        readOverTime();
    }

    /**
     * Same pattern as finishedReadCKData, for the two rockers.
     */
    @Override
    public void finishedReadRockerData(ArrayList<Integer> leftRockDataList, ArrayList<Integer> rightRockDataList) {
        rockerDataHasRead = true;
        clearAndAddList(leftRockerList, leftRockDataList);
        clearAndAddList(rightRockerList, rightRockDataList);
        if (rockerFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_ROCKER)) {
                rockerFragment.readDataFinished(leftRockDataList, rightRockDataList);
            } else {
                rockerFragment.setReadData(leftRockDataList, rightRockDataList);
            }
        }
        readAllFunctionsData();
    }


    /*读取扳机信息*/
    private final ArrayList<Integer> leftTriggerList = new ArrayList<>();
    /**
     * Left and right trigger settings from the last read or cloud match.
     */
    private final ArrayList<Integer> rightTriggerList = new ArrayList<>();

    /**
     * Timeout of the trigger read.
     */
    @Override
    public void overTimeReadTriggerData() {
        readOverTime();
    }

    /**
     * Same pattern as finishedReadCKData, for the two triggers.
     */
    @Override
    public void finishedReadTriggerData(ArrayList<Integer> leftTriggerDataList, ArrayList<Integer> rightTriggerDataList) {
        triggerDataHasRead = true;
        clearAndAddList(leftTriggerList, leftTriggerDataList);
        clearAndAddList(rightTriggerList, rightTriggerDataList);
        if (triggerFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_TRIGGER)) {
                triggerFragment.readDataFinished(leftTriggerDataList, rightTriggerDataList);
            } else {
                triggerFragment.setReadData(leftTriggerDataList, rightTriggerDataList);
            }
        }
        readAllFunctionsData();
    }


    /*读取自定义连发相关信息*/
    private final ArrayList<Integer> turkeyList = new ArrayList<>();
    /**
     * Turbo keys, manual and auto switched-on lists and speed from the last read or cloud match.
     * The read's auto key list is not cached.
     */
    private final ArrayList<Integer> turnOnHandList = new ArrayList<>();
    private final ArrayList<Integer> turnOnAutoList = new ArrayList<>();
    private int turboSpeed;
    /**
     * Six extra turbo values used until a turbo read copies new ones into this fixed array. They
     * are written back unchanged with an apply-all.
     */
    private final int[] other_data = new int[]{0, 0, 88, 2, 88, 2};

    /**
     * Timeout of the turbo read.
     */
    @Override
    public void overTimeReadTurboData() {
        readOverTime();
    }

    /**
     * Copies the lists, the speed and the six extra values; arraycopy needs the incoming array to
     * hold at least six. The fragment is updated the same way as in finishedReadCKData, and the
     * chain continues.
     */
    @Override
    public void finishedReadTurboData(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int turboSpeed, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] other_data) {
        turboDataHasRead = true;
        clearAndAddList(turkeyList, supportHandList);
        clearAndAddList(this.turnOnHandList, turnOnHandList);
        clearAndAddList(this.turnOnAutoList, turnOnAutoList);
        System.arraycopy(other_data, 0, CKAdvancedActivity.this.other_data, 0, CKAdvancedActivity.this.other_data.length);
        this.turboSpeed = turboSpeed;
        if (turboFragment != null && enterType == 0) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_TURBO)) {
                turboFragment.readDataFinished(supportHandList, supportAutoList, turboSpeed, turnOnHandList, turnOnAutoList, other_data);
            } else {
                turboFragment.setReadData(supportHandList, supportAutoList, turboSpeed, turnOnHandList, turnOnAutoList, other_data);
            }
        }
        readAllFunctionsData();
    }

    /**
     * Supported macro keys, kept from the first macro read only.
     */
    private final ArrayList<Integer> macroKeyList = new ArrayList<>();
    /**
     * Per-group header lists. Element 0 of each is the group index that finishedReadMacroData uses
     * to file it.
     */
    private final ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list = new ArrayList<>();
    /**
     * Per-group step lists, eight slots prepared by setMacroDefaultData.
     */
    private final ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list = new ArrayList<>();


    /**
     * Timeout of the macro read.
     */
    @Override
    public void overTimeReadMacroData() {
        readOverTime();
    }

    /**
     * A group result is filed by the first element of its header list. For example, a header
     * starting with 2 replaces slot 2 of both group lists. The fragment is not updated while a
     * share is reading, and the chain continues afterwards.
     */
    @Override
    public void finishedReadMacroData(ArrayList<Integer> supportMacroList, ArrayList<Integer> pos_loopTime_trigger_list, ArrayList<ArrayList<Integer>> each_macro_data) {
        macroDataHasRead = true;
        if (macroFragment != null && enterType == 0 && !clickUpCloud) {
            if (currentFragmentTag.equals(FRAGMENT_TAG_MACRO)) {
                macroFragment.readDataFinished(supportMacroList, pos_loopTime_trigger_list, each_macro_data);
            } else {
                macroFragment.setReadData(supportMacroList, pos_loopTime_trigger_list, each_macro_data);
            }
        }
        if (macroKeyList.size() == 0) {
            macroKeyList.addAll(supportMacroList);
        }
        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).clear();
        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).addAll(pos_loopTime_trigger_list);
        group_each_macro_data_list.get(pos_loopTime_trigger_list.get(0)).clear();
        group_each_macro_data_list.get(pos_loopTime_trigger_list.get(0)).addAll(each_macro_data);
        readAllFunctionsData();
    }


    /**
     * Creates eight empty slots in each group list, so indices 0 to 7 are valid before any read,
     * match or import.
     */
    private void setMacroDefaultData() {
        group_pos_loopTime_trigger_list.clear();
        for (int j = 0; j < 8; j++) {
            ArrayList<Integer> single_group_pos_loopTime_trigger_list = new ArrayList<>();
            group_pos_loopTime_trigger_list.add(single_group_pos_loopTime_trigger_list);
        }
        group_each_macro_data_list.clear();
        for (int k = 0; k < 8; k++) {
            ArrayList<ArrayList<Integer>> single_group_each_macro_data_list = new ArrayList<>();
            group_each_macro_data_list.add(single_group_each_macro_data_list);
        }
    }

    /**
     * Group at which macro reading and cached writing start.
     */
    private int currentMacroPos;

    /**
     * Picks the lowest enabled group; for example, with only M3 and ML enabled it becomes 2. With
     * no group enabled it keeps its default of 0.
     */
    private void setCurrentMacroPos() {
        if (macroMenuBean == null) {
            return;
        }
        if (macroMenuBean.isHasMacro_1()) {
            currentMacroPos = 0;
        } else if (macroMenuBean.isHasMacro_2()) {
            currentMacroPos = 1;
        } else if (macroMenuBean.isHasMacro_3()) {
            currentMacroPos = 2;
        } else if (macroMenuBean.isHasMacro_4()) {
            currentMacroPos = 3;
        } else if (macroMenuBean.isHasMacro_5()) {
            currentMacroPos = 4;
        } else if (macroMenuBean.isHasMacro_6()) {
            currentMacroPos = 5;
        } else if (macroMenuBean.isHasMacro_7()) {
            currentMacroPos = 6;
        } else if (macroMenuBean.isHasMacro_8()) {
            currentMacroPos = 7;
        }
    }

    /*从云端拉取数据进入界面*/
    /*结束*/


    @Override
    public void receiveBroadcast(String action, Intent receiverIntent) {
        // On the connection-default broadcast, the toast duration is set to 3000 ms, which stays
        // in effect for later toasts, and the screen closes after the reconnect hint. When
        // Bluetooth turns off, the base class's disconnect handling runs.
        super.receiveBroadcast(action, receiverIntent);
        if ("com.soldeza.inputset.connectionDefualt".equals(action)) {
            ToastUtil.showTime = 3000;
            ToastUtil.ToastShow(CKAdvancedActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
            finish();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int blueState = receiverIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            switch (blueState) {
                case BluetoothAdapter.STATE_OFF:
                    xiaoMiBLEDisconnect();
                    break;
            }
        }
    }
}
