/*
 * Shows the connected controller's firmware version, VID and PID, and the newer firmware described
 * by an OTABean1. The bean comes from the launching Intent or from a later OtaInfoEvent. When the
 * user confirms, it downloads the file, checks its MD5 against the bean and, for device type 2,
 * compares GUID bytes in the file with GUID values collected from the controller through
 * ZXBTHelper. Only then does it hand the bytes to a BleOtaManager. The static
 * ZXBTHelper.isInSwitchOta flag blocks a second update while one runs and is cleared on every
 * abort path. A shared Handler runs the readiness retries after identification and a 5-second
 * watchdog after the transfer starts.
 */
package com.soldeza.inputset.host.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.event.OtaInfoEvent;
import com.soldeza.inputset.fota.bluetooth.BleOtaManager;
import com.soldeza.inputset.fota.bluetooth.OtaError;
import com.soldeza.inputset.fota.bluetooth.OtaManager;
import com.soldeza.inputset.fota.utils.FileUtils;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.CircularProgressView;
import com.soldeza.inputset.interf.OnDownloadListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ByteUtil;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DialogAssistUtil;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.LogUtil;
import com.soldeza.inputset.util.NetUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.RecoverWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as three listeners at once: view clicks, OtaManager transfer events (which drive the
 * progress ring and the exit paths) and host data from ZXBTHelper (used only to collect the
 * controller GUID).
 */
public class OtaUpdateActivity extends BaseActivity implements View.OnClickListener, OtaManager.EventListener, OnHostDataLinstener {
    /**
     * setInOta hides this button once the transfer starts, so the user cannot leave mid-update
     * through it.
     */
    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.barview)
    View barview;


    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    @BindView(R.id.current_version_code)
    TextView current_version_code;
    @BindView(R.id.vid_num)
    TextView vid_num;
    @BindView(R.id.pid_num)
    TextView pid_num;
    @BindView(R.id.support_ota_rl)
    RelativeLayout support_ota_rl;
    @BindView(R.id.gamepad_logo)
    ImageView gamepad_logo;
    @BindView(R.id.new_version_code)
    TextView new_version_code;
    @BindView(R.id.check_version)
    TextView check_version;
    @BindView(R.id.update_text)
    TextView update_text;
    @BindView(R.id.progress_num)
    TextView progress_num;
    /**
     * Stays hidden until the downloaded file passes the MD5 check; it then takes the place of
     * gamepad_logo.
     */
    @BindView(R.id.progress_bar)
    CircularProgressView progress_bar;
    @BindView(R.id.update_content_text)
    TextView update_content_text;
    /**
     * Shown only when the bean has a non-empty download URL; setInOta hides it again when the
     * transfer begins.
     */
    @BindView(R.id.update_now)
    Button update_now;
    /**
     * Set from the "ota" Intent extra and replaced whenever an OtaInfoEvent arrives with code 0;
     * getOTAFile and onOtaAllFinish read it.
     */
    private OTABean1 ota;
    private String tag = getClass().getSimpleName();
    private Handler handler = new Handler();
    /**
     * Comes from the "feature" Intent extra; gamePadIsProOrLeftRight reads only index 9, as a bit
     * field.
     */
    private int[] feltureTemp = null;
    /**
     * On this screen it only carries the pro, left and right flags; updateDefaultPhoto reads
     * isProGamepad from it.
     */
    HostMenuBean nfcMenuBean;
    /**
     * Copied into the static ToastUtil.showTime before each error toast, so that duration also
     * stays set for later toasts elsewhere.
     */
    private long toastShowTime = 3000L;
    /**
     * Built from file bytes 0x35 and 0x34 in getOTAFile; the shown code stores it and never reads
     * it back.
     */
    private int download_server_ota_guid_version;
    private BluetoothDevice device;
    /**
     * Holds the 16 values at file offsets 0x70 through 0x7F; they are compared with guidtempList
     * before the transfer may start.
     */
    private ArrayList<Integer> download_server_ota_guid_list = new ArrayList();
    /**
     * The whole firmware file, filled by readOtaFile. If it is null or shorter than 128 bytes, the
     * GUID comparison is skipped and identification still goes ahead.
     */
    private byte[] otaData = null;
    /**
     * Watchdog posted 5000 ms after onOtaStart. It aborts with code [102] if the progress reported
     * by then is still 0 or 1; for example, a value of 2 lets the transfer continue and the
     * runnable only removes itself.
     */
    Runnable updateOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateOtaProgress <= 1) {
                ToastUtil.showTime = toastShowTime;
                ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error) + "[102]");
                // Cleared before finish so that isotaUpdating and later screens no longer see an
                // update in progress.
                ZXBTHelper.getInstance().isInSwitchOta = false;
                outOta();
                BlueToothHelper.getInstance().dissSwitchGamePad();
                finish();
            } else if (updateOverTimeRunnable != null) {
                if (handler != null) {
                    handler.removeCallbacks(updateOverTimeRunnable);
                }
            }
        }
    };
    /**
     * Read from the Intent. When there is no bean and this is false, the screen shows the current
     * version as the newest one.
     */
    private boolean isRequestSuccess;
    private KProgressHUD progressHUD;

    @Override
    public void init() {
        // The order matters: the cached bitmaps are shown first (setTitleImg and setLogoImg with
        // null), and then updateAndsaveTitleAndLogoImg can replace them with images loaded from
        // the bean's URLs.
        super.init();
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        //全面屏界面顶部适配
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flags and asking for a fullscreen, stable layout lets
            // content draw under a transparent status bar; setTitleRelMarginTop then pushes the
            // title below it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ToolBean.getInstance().setTitleRelMarginTop(this, barview);
        initLinstener();
        // Registered before the extras are read, so an OtaInfoEvent delivered later is handled;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        updateVidPidView();
        nfcMenuBean=new HostMenuBean(getResources().getString(R.string.menu_nfc),R.mipmap.img_nfc_noclick,R.mipmap.img_nfc_click, 0);
        ota = (OTABean1) getIntent().getSerializableExtra("ota");
        // gamePadIsProOrLeftRight below must run before updateDefaultPhoto, because the photo
        // choice reads the pro flag it sets.
        feltureTemp = getIntent().getIntArrayExtra("feature");
        isRequestSuccess = getIntent().getBooleanExtra("isRequestSuccess", false);
//        判断是否为Pro或左右手柄
        gamePadIsProOrLeftRight(feltureTemp);
//        提取数据和默认图片显示
        updateDefaultPhoto();
        setTitleImg(null);
        setLogoImg(null);
        updateAndsaveTitleAndLogoImg(ota, isRequestSuccess);
        // Only device type 2 gets the GUID request, the host-data listener and a BleOtaManager for
        // the EXTRA_DEVICE device. For any other type otaManager stays null.
        if (isGameDeviceType() == 2) {
            // Starts round 0 of the GUID exchange; onDeviceHostGuid asks for round 1 when the
            // first reply arrives.
            ZXBTHelper.getInstance().getHostGuid(0);
            ZXBTHelper.getInstance().setOnHostDataLinstener(this);
            device = getIntent().getParcelableExtra("EXTRA_DEVICE");
            otaManager = new BleOtaManager(this, device, this);
            otaManager.init();
            ZXBTHelper.getInstance().isInSwitchOta = false;
        }
    }

    //    设备类型
    private  int isGameDeviceType(){

        return  BlueToothHelper.getInstance().getDevice().getDevice_id();
    }

//    是否在升级
    private boolean isotaUpdating(){
        if(ZXBTHelper.getInstance().isInSwitchOta){
            ToastUtil.ToastShow(OtaUpdateActivity.this,(ViewGroup)findViewById(R.id.toast_layout_root),getResources().getString(R.string.is_updating));
            return true;
        }
        return false;
    }
    /**
     * Works only when index 9 is positive. It turns that value into a binary string and reads the
     * characters at positions 1, 2 and 3 from the left as the pro, left and right flags. For
     * example, a string starting "0110" sets pro and left but not right.
     */
    private void gamePadIsProOrLeftRight(int[] temp) {
        if (feltureTemp != null && feltureTemp.length > 0) {
            if (temp[9] > 0) {
                String sx = StringUtil.binaryString(temp[9]);
                if(String.valueOf(sx.charAt(1)).equals("1")){
                    nfcMenuBean.setProGamepad(true);
                }
                if(String.valueOf(sx.charAt(2)).equals("1")){
                    nfcMenuBean.setLeftGamepad(true);
                }
                if(String.valueOf(sx.charAt(3)).equals("1")){
                    nfcMenuBean.setRightGamepad(true);
                }
            }

        }
    }

    /**
     * Pro controllers get the single-controller image. Otherwise getIs_new_2_ver() == 2 selects
     * the left-and-right image, and any other value falls back to the single image.
     */
    private void updateDefaultPhoto() {
        if(nfcMenuBean.isProGamepad()){
            gamepad_logo.setImageResource(R.mipmap.only_support_ota_logo);
        } else {

            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                gamepad_logo.setImageResource(R.mipmap.gamepad_left_and_right);
            } else {
                gamepad_logo.setImageResource(R.mipmap.only_support_ota_logo);
            }
        }
    }

    private void updateVidPidView() {
        current_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
        vid_num.setText("VID:  " + BlueToothHelper.getInstance().getDevice().getVid());
        pid_num.setText("PID:  " + BlueToothHelper.getInstance().getDevice().getPid());
        // With no network the status line says so at once; with a network it keeps its layout text
        // until a bean or event sets it.
        if (!ToolBean.getInstance().isNetworkConnected(OtaUpdateActivity.this)) {
            check_version.setText(getResources().getString(R.string.not_connect_net));
        }
    }

    /**
     * A null bean sets the "already newest" text only when the request failed. A non-null bean
     * loads images and chooses between the new-version and the newest-version texts from its
     * download URL.
     */
    private void updateAndsaveTitleAndLogoImg(OTABean1 ota, boolean isRequestSuccess) {
        if (ota == null) {
            if (!isRequestSuccess) {
                new_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
                check_version.setText(getResources().getString(R.string.is_new_ota_version));
            }
        } else {
            //        logo和title显示
            String title_key = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title_url";
            String olderTitleUrl = Prefs.getInstance().getString(title_key);
            if (!StringUtil.isEmpty(ota.getLogo_url())) {
                // For a non-empty URL exactly one of the two loads runs. A URL that differs from
                // the stored one, or has no stored one, loads plainly; a matching URL loads with
                // the current drawable as placeholder, so the cached image stays visible while
                // Glide reloads.
                if (!ota.getLogo_url().equals(olderTitleUrl)) {
                    Glide.with(this).load(ota.getLogo_url()).error(R.mipmap.icon_title).into(title_logo);
                }
            }
            if (!StringUtil.isEmpty(ota.getLogo_url())) {
                if (!StringUtil.isEmpty(olderTitleUrl) && olderTitleUrl.equals(ota.getLogo_url())) {
                    Glide.with(this).load(ota.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
                }
            }
            // The gamepad image follows the same two-branch rule as the title, but uses
            // getPhoto_url and the VID-PID-logo_url key.
            String logo_key = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-logo_url";
            String olderLogoUrl = Prefs.getInstance().getString(logo_key);
            if (!StringUtil.isEmpty(ota.getPhoto_url())) {
                if (!ota.getPhoto_url().equals(olderLogoUrl)) {
                    Glide.with(this).load(ota.getPhoto_url()).error(R.mipmap.only_support_ota_logo).into(gamepad_logo);
                }
            }
            if (!StringUtil.isEmpty(ota.getPhoto_url())) {
                if (!StringUtil.isEmpty(olderLogoUrl) && olderLogoUrl.equals(ota.getPhoto_url())) {
                    Glide.with(this).load(ota.getPhoto_url()).error(R.mipmap.only_support_ota_logo).placeholder(gamepad_logo.getDrawable()).into(gamepad_logo);
                }
            }
            // A non-empty download URL is what reveals the update button, update text and release
            // notes.
            if (!StringUtil.isEmpty(ota.getDownload_url())) {
                new_version_code.setText(ota.getVersion());
                check_version.setText(getResources().getString(R.string.found_new_ota_version));
                update_now.setVisibility(View.VISIBLE);
                update_text.setVisibility(View.VISIBLE);
                update_content_text.setVisibility(View.VISIBLE);
                update_content_text.setText(ota.getVersion_remark());
            } else {
                new_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
                check_version.setText(getResources().getString(R.string.is_new_ota_version));
            }
        }
    }

    /**
     * A given bitmap is loaded without animation. With null, it looks up the cached bitmap under
     * VID-PID-title through ParmsUtil, and if none is cached the view is left unchanged.
     */
    private void setTitleImg(Bitmap b) {
        if (b != null) {
            Glide.with(this)
                    .load(b)
                    .error(R.mipmap.icon_title)
                    .dontAnimate()
                    .into(title_logo);
        } else {
            String titleKey = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
            Bitmap bt = ParmsUtil.getHostImg(titleKey);
            if (bt != null) {
                Glide.with(this).
                        load(bt)
                        .error(R.mipmap.icon_title)
                        .into(title_logo);
            }
        }
    }

    /**
     * Same fallback as setTitleImg, but for gamepad_logo, the VID-PID-logo key and the
     * single-controller error image.
     */
    private void setLogoImg(Bitmap b) {
        if (b != null) {
            Glide.with(this)
                    .load(b)
                    .error(R.mipmap.only_support_ota_logo)
                    .dontAnimate()
                    .into(gamepad_logo);
        } else {
            String logoKey = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-logo";
            Bitmap bt = ParmsUtil.getHostImg(logoKey);
            if (bt != null) {
                Glide.with(this).
                        load(bt)
                        .error(R.mipmap.only_support_ota_logo)
                        .into(gamepad_logo);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //当前界面位置
        PApplication.getIntance().currentActtivity = 5;
    }


    @Override
    public void onDestroy() {
        // Removing every Handler callback stops the watchdog and any pending readiness check from
        // running on a destroyed activity. Releasing otaManager ends the BLE session created in
        // init.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isGameDeviceType() == 2) {
            ZXBTHelper.getInstance().isInSwitchOta = false;
        }
        if (otaManager != null) {
            otaManager.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initLinstener() {
        back_img.setOnClickListener(this);
        update_now.setOnClickListener(this);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_ota_update;
    }

    private void getOTAFile() {
        // The file name from the bean is joined to Config.FILE_PATH. isInsideOtaFolder rejects
        // names that resolve outside that folder, such as ones containing "..", before anything is
        // deleted or written.
        String file_path = Config.FILE_PATH + ota.getFile_name();
        File file = new File(file_path);
        if (!isInsideOtaFolder(file)) {
            showOtaFileFail();
            return;
        }
        // An old copy is deleted first, so the MD5 check can only pass on freshly downloaded
        // bytes.
        if (file.exists()) {
            file.delete();
        }
        NetUtil.downLoadFile(ota.getDownload_url(), file_path, new OnDownloadListener() {
            @Override
            public void onSuccess() {
                // A missing file, a null bean or an empty expected MD5 all end in showOtaFileFail.
                // The activity stays open so the user can try again.
                if (file.exists() && ota != null && !StringUtil.isEmpty(ota.getMdf())) {
                    // The MD5 must be non-empty and equal to getMdf(); the hash is computed twice,
                    // once for each test.
                    if (!StringUtil.isEmpty(FileUtil.getFileMD5(file)) && FileUtil.getFileMD5(file).equals(ota.getMdf())) {
                        progressHUD.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gamepad_logo.setVisibility(View.INVISIBLE);
                                progress_bar.setVisibility(View.VISIBLE);
                                progress_num.setVisibility(View.VISIBLE);
                                // Must run before the GUID check, because it fills otaData and
                                // passes the same bytes to otaManager.
                                readOtaFile(file_path);
                                download_server_ota_guid_list.clear();
                                if (otaData != null && otaData.length >= 128) {
                                    // The binary string of byte 0x35 comes first, so it forms the
                                    // high part when the joined string is parsed in base 2.
                                    String sb1 = StringUtil.binaryString(otaData[0x35]) + StringUtil.binaryString(otaData[0x34]);
                                    download_server_ota_guid_version = Integer.parseInt(sb1, 2);
                                    // Offsets 0x70 to 0x7F give 16 values. If ToolBean.isSmaeList
                                    // finds them different from the values gathered from the
                                    // controller, the update stops with the file-error toast, set
                                    // mode is restored and the screen closes.
                                    for (int i = 0x70; i < 0x80; i++) {
                                        download_server_ota_guid_list.add(ByteUtil.byte2Int(otaData[i]));
                                    }
                                    if (!ToolBean.getInstance().isSmaeList(guidtempList, download_server_ota_guid_list)) {
                                        ZXBTHelper.getInstance().isInSwitchOta = false;
                                        outOta();
                                        ToastUtil.showTime = toastShowTime;
                                        ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.ota_file_error));
                                        BlueToothHelper.getInstance().dissSwitchGamePad();
                                        finish();
                                        return;
                                    }
                                }

                                // After identification, readiness is checked 500 ms later and once
                                // more 1000 ms after that. If otaManager is still not ready about
                                // 1.5 s after identification, it aborts with code [101].
                                otaManager.sendOtaIdentification();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (otaManager.isReadyToUpdate()) {
                                            otaManager.startOTA();
                                        } else {
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (otaManager.isReadyToUpdate()) {
                                                        otaManager.startOTA();
                                                    } else {
                                                        ZXBTHelper.getInstance().isInSwitchOta = false;
                                                        outOta();
                                                        ToastUtil.showTime = toastShowTime;
                                                        ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error) + "[101]");
                                                        BlueToothHelper.getInstance().dissSwitchGamePad();
                                                        finish();
                                                    }
                                                }
                                            }, 1000);
                                        }
                                    }
                                }, 500);


                            }
                        });
                    } else {
                        showOtaFileFail();
                    }
                } else {
                    showOtaFileFail();
                }
            }

            @Override
            public void onFail() {
                showOtaFileFail();
            }
        });
    }

    /**
     * Created in init only for device type 2, and released in onDestroy.
     */
    private OtaManager otaManager;

    /**
     * Posts its work to the UI thread, so the download callbacks can call it. It dismisses the HUD
     * if one is showing but leaves the activity open.
     */
    private void showOtaFileFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ToastUtil.showTime = toastShowTime;
                ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.ota_file_error));
            }
        });
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The separator is added so
     * that, for example, a base of /ota does not match /ota2/file. An IOException counts as
     * outside.
     */
    private boolean isInsideOtaFolder(File file) {
        try {
            String base = new File(Config.FILE_PATH).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * On IOException, otaData keeps its previous value and setOtaData is skipped;
     * setOtaFirmwareVersion(65535) runs either way.
     */
    private void readOtaFile(String file_path) {
        try {
            otaData = FileUtils.readFile(file_path);
            otaManager.setOtaData(otaData);
        } catch (IOException e) {

        }
        otaManager.setOtaFirmwareVersion(65535);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.update_now:
                // The update button does nothing while the static flag says an update is running.
                if(isotaUpdating()){
                    return;
                }
                if (ToolBean.getInstance().isNetworkConnected(this)) {
                    // A confirmation window is built only when the network is up; otherwise only
                    // the check-internet toast appears.
                    RecoverWindow returnPopWindow = new RecoverWindow(this);
                    returnPopWindow.setViewText(getResources().getString(R.string.tips),getResources().getString(R.string.update_content_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                    returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                        @Override
                        public void sure() {
                            returnPopWindow.dissPopWindow();
                        }

                        @Override
                        public void cancle() {
                            // The HUD is dismissed either when the MD5 matches or in
                            // showOtaFileFail.
                            progressHUD = ProgressHUD.show(OtaUpdateActivity.this, "");
                            getOTAFile();
                        }
                    });

                } else {
                    ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaInfoEvent event) {
        // Code 0 refreshes the screen with the event's bean and keeps it for the download. Any
        // other code shows the current version as the newest.
        if (event.getCode() == 0) {
            updateAndsaveTitleAndLogoImg(event.getOtaBean1(), true);
            ota = event.otaBean1;
        } else {
            updateAndsaveTitleAndLogoImg(null, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetEvent(NetEvent netEvent) {
        // Delivered on the main thread, so it can update the view directly.
        check_version.setText(getResources().getString(R.string.not_connect_net));
    }


    /**
     * Every abort path calls this before finishing: it returns ZXBTHelper to set mode and sets
     * hostPositionType to 4.
     */
    private void outOta() {
        ZXBTHelper.getInstance().inSetMode();
        ZXBTHelper.getInstance().hostPositionType = 4;
    }

    /**
     * Queues the host-mode command with argument 6, leaves set mode, then queues the normal-mode
     * command. It also hides the back and update buttons so the transfer cannot be restarted or
     * left from the screen.
     */
    private void setInOta() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(6));
        ZXBTHelper.getInstance().outSetMode();
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
        back_img.setVisibility(View.GONE);
        update_now.setVisibility(View.GONE);

    }

    /**
     * Removes any pending watchdog before posting a new one, so only one is ever queued and the
     * 5000 ms count starts again.
     */
    private void doUpdateOtaOverTime() {
        if (updateOverTimeRunnable != null) {
            if (handler != null) {
                handler.removeCallbacks(updateOverTimeRunnable);
            }
        }
        handler.postDelayed(updateOverTimeRunnable, 5000);
    }

    @Override
    public void onOtaStart() {
        // The flag is set before anything else, so a tap on update during the transfer is refused.
        ZXBTHelper.getInstance().isInSwitchOta = true;
        setInOta();
        doUpdateOtaOverTime();
    }

    /**
     * Written by onOtaProgress and read by the watchdog 5 s after the start.
     */
    private int updateOtaProgress = 0;

    @Override
    public void onOtaProgress(int i) {
        // The raw value is kept for the watchdog; the views are updated on the UI thread, for
        // example 37 shows as "37%".
        updateOtaProgress = i;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress_bar.setProgress(i);
                progress_num.setText(i + "%");
            }
        });
    }

    /**
     * These OtaManager callbacks have no effect on this screen; only start, progress, all-finish
     * and error drive it.
     */
    @Override
    public void onOtaContinue() {

    }

    @Override
    public void onOtaStop() {

    }

    @Override
    public void onOtaPause() {

    }

    @Override
    public void onOtaReady() {

    }

    @Override
    public void onOtaOneFinish() {

    }

    @Override
    public void onOtaAllFinish() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The success text is filled with the bean's version. dissSwitchGamePad runs, and
                // the activity finishes 1000 ms later; onDestroy then clears the flag for device
                // type 2.
                DialogAssistUtil.buildDefualtDialog(OtaUpdateActivity.this, String.format(
                        OtaUpdateActivity.this.getString(R.string.update_success),ota.getVersion()), true).show();
                BlueToothHelper.getInstance().dissSwitchGamePad();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onOtaError(OtaError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showTime = toastShowTime;
                // The OtaError code is appended in brackets, for example code 5 gives "...[5]". It
                // then follows the same exit steps as the other aborts.
                ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root),
                        getResources().getString(R.string.newota_update_error) + "[" + error.getErrorCode() + "]");
                ZXBTHelper.getInstance().isInSwitchOta = false;
                outOta();
                BlueToothHelper.getInstance().dissSwitchGamePad();
                finish();
            }
        });

    }

    //    融合数据使用
    private int guidCount = -1;
    /**
     * Gathered from the controller in onDeviceHostGuid and compared with the 16 GUID values read
     * from the downloaded file.
     */
    private ArrayList<Integer> guidtempList = new ArrayList();

    /**
     * The first reply keeps every element after index 0 and asks for round 1. Every later reply
     * appends elements 0 and 1 and parses guid_ota_version from element 3 followed by element 2.
     * guidCount is never reset, so all replies after the first take the second branch.
     */
    @Override
    public void onDeviceHostGuid(int[] temp) {

        LogUtil.d(tag, "temp=" + Arrays.toString(temp));
        guidCount++;
        if (guidCount == 0) {
            guidtempList.clear();
            for (int i = 1; i < temp.length; i++) {
                guidtempList.add(temp[i]);
            }
            ZXBTHelper.getInstance().getHostGuid(1);
        } else {
            guidtempList.add(temp[0]);
            guidtempList.add(temp[1]);
            String sb = StringUtil.binaryString(temp[3]) + StringUtil.binaryString(temp[2]);
            guid_ota_version = Integer.parseInt(sb, 2);

        }

    }

    /**
     * Parsed in onDeviceHostGuid; the shown code only stores it.
     */
    private int guid_ota_version;

    /**
     * This and the remaining OnHostDataLinstener callbacks are empty; onDeviceHostGuid is the only
     * host data this screen uses.
     */
    @Override
    public void onDeviceHostMacroData(int[] temp) {

    }

    @Override
    public void onDeviceHostCloseDeviceTime(int[] temp) {

    }

    @Override
    public void onDeviceHostRock(int[] temp) {

    }

    @Override
    public void onDeviceHostTrigger(int[] temp) {

    }

    @Override
    public void onDeviceHostAllKeys(int[] temp) {

    }

    @Override
    public void onDeviceWriteFinish(int tyte) {

    }

    @Override
    public void onDeviceLighting(int[] temp) {

    }

    @Override
    public void onDeviceTooble(int[] temp) {

    }

    @Override
    public void onDeviceMenu(int[] temp) {

    }

    @Override
    public void onDeviceMotor(int[] temp) {

    }

    @Override
    public void onDeviceToobleAllData(int[] temp) {

    }

    @Override
    public void onChangeKeyNewList(int[] temp) {

    }

    @Override
    public void onChangeKeyOld(int[] temp) {

    }

    @Override
    public void onDeviceHostMacroPower(int[] temp) {

    }

    @Override
    public void onDeviceMacroSupport(int[] temp) {

    }

    @Override
    public void onDeviceHostRecoverSuccess() {

    }

    @Override
    public void onReceiveVersion(int version) {

    }

    @Override
    public void onReceiveChannel(boolean isLeft) {

    }

    @Override
    public void onReceiveTWSConnected(boolean isHavedTWS) {

    }

    @Override
    public void onReceiveIsTWS(boolean isTwsState) {

    }

    @Override
    public void onTWSDisconnected() {

    }

    //    广播接收
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        // The base class handles the broadcast first. The connectionDefualt action then shows the
        // reconnect toast and closes the screen, which also runs the onDestroy cleanup.
        switch (action) {
            case "com.soldeza.inputset.connectionDefualt":
                ToastUtil.showTime = toastShowTime;
                ToastUtil.ToastShow(OtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
                finish();
                break;
        }
    }
}
