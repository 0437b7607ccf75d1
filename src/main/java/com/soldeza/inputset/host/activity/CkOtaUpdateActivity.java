/*
 * Screen that shows the connected controller's firmware version, VID and PID, offers newer
 * firmware from the cached FirmwareUpdateUtils result, and runs the over-the-air update through an
 * OtaManager. When it opens for device id 2, it reads the host GUID from the controller in
 * numbered chunks and creates a BleOtaManager for the Bluetooth device passed in the intent.
 * Starting the update downloads the file into Config.FILE_PATH and checks its MD5. It then checks
 * that the GUID embedded in the file matches the host's, sends the identification, waits for
 * readiness and starts the transfer. OtaManager.EventListener callbacks drive the progress ring, a
 * 5-second no-progress timeout, and the exit on success or error. One shared Handler carries all
 * delayed steps and is emptied in onDestroy.
 */
package com.soldeza.inputset.host.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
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
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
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
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.NetUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.RecoverWindow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives button clicks, OtaManager events and host data replies; of the host callbacks, only
 * onDeviceHostGuid does any work.
 */
public class CkOtaUpdateActivity extends BaseActivity implements View.OnClickListener, OtaManager.EventListener, OnHostDataLinstener {

    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    @BindView(R.id.support_ota_rl)
    RelativeLayout support_ota_rl;
    @BindView(R.id.update_now)
    Button update_now;
    @BindView(R.id.gamepad_logo)
    ImageView gamePad_logo;
    @BindView(R.id.progress_bar)
    CircularProgressView progress_bar;
    @BindView(R.id.progress_num)
    TextView progress_num;
    @BindView(R.id.current_version_code)
    TextView current_version_code;
    @BindView(R.id.vid_num)
    TextView vid_num;
    @BindView(R.id.pid_num)
    TextView pid_num;
    @BindView(R.id.check_version)
    TextView check_version;
    @BindView(R.id.barview)
    View barView;
    @BindView(R.id.new_version_code)
    TextView new_version_code;
    @BindView(R.id.update_content_text)
    TextView update_content_text;
    @BindView(R.id.update_text)
    TextView update_text;
    /**
     * Holds only the pro, left and right flags decoded from the feature array; it is created in
     * initData before gamePadIsProOrLeftRight writes to it.
     */
    private HostMenuBean nfcMenuBean;
    private final Handler handler = new Handler();
    /**
     * Feature array from the launching intent's feature extra; when the extra is absent it is null
     * and no flags are decoded.
     */
    private int[] featureTemp = null;
    private KProgressHUD progressHUD;
    private OtaManager otaManager;
    /**
     * Display time in milliseconds, copied into the static ToastUtil.showTime before each error
     * toast.
     */
    private final long toastShowTime = 3000L;
    /**
     * guidLength is the total count announced in the first GUID chunk; guidPos is the index of the
     * chunk being requested, starting at 0.
     */
    private int guidLength, guidPos = 0;
    /**
     * GUID values collected across chunks; the GUID counts as complete once 16 values are present.
     */
    private final ArrayList<Integer> guidList = new ArrayList<>();
    /**
     * Hex form of the first 16 GUID values; it stays empty until a full GUID is read, and while
     * empty the GUID check on the firmware file is skipped.
     */
    private String guidString = "";
    /**
     * Firmware image read from the downloaded file; it is also scanned for the embedded GUID.
     */
    private byte[] otaData = null;

    @Override
    public void init() {
        super.init();
        setAndroid12_fullscreen_navigationBarColor(getResources().getColor(R.color.hostActivity_navigation_bar_color));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clearing the translucent flags and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets
            // setStatusBarColor take effect, while the fullscreen layout flag lets content extend
            // under the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ToolBean.getInstance().setTitleRelMarginTop(this, barView);
        // Registering here pairs with the unregister in onDestroy, so the firmware-request event
        // can reach onRequestOtaResult while the screen exists.
        EventBus.getDefault().register(this);
        initListener();
        initListener();
        initData();
    }

    /**
     * Fills version, VID and PID from the connected device; updateTitleAndLogoImg later overwrites
     * or keeps the no-network text set here.
     */
    private void updateVidPidView() {
        current_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
        vid_num.setText("VID:  " + BlueToothHelper.getInstance().getDevice().getVid());
        pid_num.setText("PID:  " + BlueToothHelper.getInstance().getDevice().getPid());
        if (!ToolBean.getInstance().isNetworkConnected(this)) {
            check_version.setText(getResources().getString(R.string.not_connect_net));
        }
    }

    private void updateDefaultPhoto() {
        // The two-sided image is chosen only for a non-production controller whose getIs_new_2_ver
        // is 2, so nfcMenuBean's pro flag must already be decoded.
        if (!nfcMenuBean.isProGamepad() && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            gamePad_logo.setImageResource(R.mipmap.gamepad_left_and_right);
        } else {
            gamePad_logo.setImageResource(R.mipmap.only_support_ota_logo);
        }
    }

    private void setTitleImg() {
        // Cached images are looked up by a key such as 1234-5678-title for VID 1234 and PID 5678;
        // when nothing is cached, the image already shown stays.
        Bitmap bitmap = ParmsUtil.getHostImg(BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title");
        if(bitmap != null) {
            Glide.with(CkOtaUpdateActivity.this).load(bitmap).error(R.mipmap.icon_title).into(title_logo);
        }
    }

    private void setLogoImg() {
        Bitmap bitmap = ParmsUtil.getHostImg(BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-logo");
        if(bitmap != null) {
            Glide.with(CkOtaUpdateActivity.this).load(bitmap).error(R.mipmap.only_support_ota_logo).into(gamePad_logo);
        }
    }

    /**
     * Network images replace the cached ones; using the current drawable as the placeholder keeps
     * the shown image visible while loading.
     */
    private void updateTitleAndLogoImg() {
        if (ToolBean.getInstance().isNetworkConnected(this)) {
            if (FirmwareUpdateUtils.getInstance().otaBean != null) {
                Glide.with(CkOtaUpdateActivity.this).load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
                Glide.with(CkOtaUpdateActivity.this).load(FirmwareUpdateUtils.getInstance().otaBean.getPhoto_url()).error(R.mipmap.only_support_ota_logo).placeholder(gamePad_logo.getDrawable()).into(gamePad_logo);
                // A non-empty download URL is the only sign of newer firmware; it reveals the
                // update button, its label and the release notes.
                if (!StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url())) {
                    new_version_code.setText(FirmwareUpdateUtils.getInstance().otaBean.getVersion());
                    check_version.setText(getResources().getString(R.string.found_new_ota_version));
                    update_now.setVisibility(View.VISIBLE);
                    update_text.setVisibility(View.VISIBLE);
                    update_content_text.setVisibility(View.VISIBLE);
                    update_content_text.setText(FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark());
                } else {
                    new_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
                    check_version.setText(getResources().getString(R.string.is_new_ota_version));
                }
            } else {
                // With no result bean and no cached URL, the device is reported as up to date; if
                // a URL is cached but the bean is null, the views are left unchanged.
                if(FirmwareUpdateUtils.getInstance().ota_download_url == null){
                    new_version_code.setText(BlueToothHelper.getInstance().getDevice().getVersion());
                    check_version.setText(getResources().getString(R.string.is_new_ota_version));
                }

            }
        } else {
            check_version.setText(getResources().getString(R.string.not_connect_net));
        }
    }

    /**
     * Runs on the main thread because it touches views, and re-applies the firmware result
     * whenever a success event arrives while the screen is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent message) {
        //本次请求正常
        updateTitleAndLogoImg();
    }

    /**
     * Order matters here. nfcMenuBean must exist before gamePadIsProOrLeftRight sets its flags,
     * and the default photo, cached images and network images are applied in that order so each
     * later source wins.
     */
    private void initData() {
        updateVidPidView();
        nfcMenuBean = new HostMenuBean(getResources().getString(R.string.menu_nfc), R.mipmap.img_nfc_noclick, R.mipmap.img_nfc_click, 0);
        featureTemp = getIntent().getIntArrayExtra("feature");
        gamePadIsProOrLeftRight(featureTemp);
        updateDefaultPhoto();
        setTitleImg();
        setLogoImg();
        updateTitleAndLogoImg();
        // Only device id 2 gets the GUID read and a BleOtaManager; for other ids otaManager stays
        // null.
        if(isGameDeviceType() == 2) {
            // Requests chunk 0 of the GUID, arms the 3-second retry and registers for the replies
            // that arrive in onDeviceHostGuid.
            ZXBTHelper.getInstance().getHostGuid(guidPos);
            readGuidOverTimeHandler();
            ZXBTHelper.getInstance().setOnHostDataLinstener(this);
            BluetoothDevice device = getIntent().getParcelableExtra("EXTRA_DEVICE");
            // The manager talks to the device from the EXTRA_DEVICE extra and reports back through
            // this activity's EventListener methods.
            otaManager = new BleOtaManager(CkOtaUpdateActivity.this, device, this);
            otaManager.init();
        }

    }

    /**
     * Fires once, 3 seconds after the first GUID request. If 16 values have not arrived, it resets
     * the collected state and asks again from chunk 0; it does not re-arm itself, so there is a
     * single retry.
     */
    Runnable guidRunnable = () -> {
        if (guidList.size() != 16) {
            clearGuid();
            ZXBTHelper.getInstance().getHostGuid(guidPos);
        }
    };

    /**
     * Removing any pending post first keeps at most one retry queued.
     */
    private void readGuidOverTimeHandler() {
        if (guidRunnable != null) {
            handler.removeCallbacks(guidRunnable);
        }
        handler.postDelayed(guidRunnable, 3000);
    }

    private void initListener() {
        back_img.setOnClickListener(this);
        update_now.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.update_now:
                showOtaUpdateDialog();
                break;
        }
    }

    /**
     * The popup's cancle callback is the one that starts the update; sure only closes the popup.
     */
    private void showOtaUpdateDialog() {
        RecoverWindow returnPopWindow = new RecoverWindow(this);
        returnPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.update_content_tip), getResources().getString(R.string.yes), getResources().getString(R.string.no));
        returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
            @Override
            public void sure() {
                returnPopWindow.dissPopWindow();
            }

            @Override
            public void cancle() {
                // Without a network only a toast is shown; with a network the back and update
                // buttons are hidden and a progress HUD stays up until the download outcome is
                // known.
                if (ToolBean.getInstance().isNetworkConnected(CkOtaUpdateActivity.this)) {
                    clickUpdateBtn();
                    progressHUD = ProgressHUD.show(CkOtaUpdateActivity.this, "");
                    getOTAFile();
                } else {
                    ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                }
            }
        });
    }

    /**
     * Reads the whole file into otaData and hands it to the manager; on IOException, otaData keeps
     * its earlier value. The firmware version is set to 0xFFFF after either outcome.
     */
    private void readOtaFile(String path) {
        try {
            otaData = FileUtils.readFile(path);
            otaManager.setOtaData(otaData);
        } catch (IOException e) {
        }
        otaManager.setOtaFirmwareVersion(0xFFFF);
    }

    /**
     * Finds the first position of a fixed four-byte marker and returns the GUID offset 28 bytes
     * past it, so a marker at 100 gives 128; a null array or one under four bytes returns -1.
     */
    private int getGuidIndex(byte[] bytes) {
        int guid_pos = -1;
        if (bytes == null) {
            return guid_pos;
        }
        if (bytes.length < 4) {
            return guid_pos;
        }
        // Stopping at length - 3 keeps k + 3 inside the array, and the loop breaks at the first
        // match.
        for (int k = 0; k < bytes.length - 3; k++) {
            if (bytes[k] == -55 && bytes[k + 1] == -50 && bytes[k + 2] == -58 && bytes[k + 3] == -49) {
                guid_pos = k;
                break;
            }
        }
        return guid_pos + 28;
    }

    /**
     * Relies on FirmwareUpdateUtils.otaBean being set; the update button is only made visible when
     * otaBean has a download URL.
     */
    private void getOTAFile() {
        OTABean1 ota = FirmwareUpdateUtils.getInstance().otaBean;
        String file_path = Config.FILE_PATH + ota.getFile_name();
        File file = new File(file_path);
        // Rejects a file name that resolves outside Config.FILE_PATH, such as one containing ..,
        // before anything is deleted or written.
        if (!isInsideFolder(new File(Config.FILE_PATH), file)) {
            onOtaFileFailed(R.string.ota_file_error);
            return;
        }
        // An old file of the same name is removed, so the MD5 check runs only on freshly
        // downloaded bytes.
        if (file.exists()) {
            file.delete();
        }
        NetUtil.downLoadFile(ota.getDownload_url(), file_path, new OnDownloadListener() {
            @Override
            public void onSuccess() {
                // The download is accepted only when the file exists, the bean's getMdf is
                // non-empty and the file's MD5 equals it; every other case ends in ota_file_error
                // and finish.
                if (file.exists() && !StringUtil.isEmpty(ota.getMdf())) {
                    if (!StringUtil.isEmpty(FileUtil.getFileMD5(file)) && FileUtil.getFileMD5(file).equals(ota.getMdf())) {
                        progressHUD.dismiss();
                        // View changes and the OTA steps run on the UI thread, so the delayed
                        // checks below share the main Handler with the timeouts.
                        runOnUiThread(() -> {
                            gamePad_logo.setVisibility(View.INVISIBLE);
                            progress_bar.setVisibility(View.VISIBLE);
                            progress_num.setVisibility(View.VISIBLE);
                            readOtaFile(file_path);
                            int guid_index = getGuidIndex(otaData);
                            // The GUID check needs 16 bytes starting at guid_index; a shorter
                            // image skips the check and the update continues.
                            if (otaData != null && otaData.length >= guid_index + 16) {
                                StringBuilder stringBuilder = new StringBuilder();
                                // Each byte is appended as unpadded hex, in the same form
                                // onDeviceHostGuid uses for guidString, so a value of 10 becomes a
                                // on both sides.
                                for (int k = guid_index; k < guid_index + 16; k++) {
                                    stringBuilder.append(Integer.toHexString(ByteUtil.byte2Int(otaData[k])));
                                }
                                // An empty guidString means the host GUID was never read, and the
                                // file is accepted without comparison.
                                if (!StringUtil.isEmpty(guidString) && !guidString.equals(stringBuilder.toString())) {
                                    //获取到的GUID与主机GUID不相同，提示升级包异常
                                    outOta();
                                    ToastUtil.showTime = toastShowTime;
                                    ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.ota_file_error));
                                    BlueToothHelper.getInstance().dissSwitchGamePad();
                                    finish();
                                    return;
                                }
                            }
                            // After identification the manager gets 500 ms, then one more 1000 ms,
                            // to become ready; if it is still not ready about 1.5 s in, the screen
                            // gives up with code 101.
                            otaManager.sendOtaIdentification();
                            handler.postDelayed(() -> {
                                if (otaManager.isReadyToUpdate()) {
                                    otaManager.startOTA();
                                } else {
                                    handler.postDelayed(() -> {
                                        if (otaManager.isReadyToUpdate()) {
                                            otaManager.startOTA();
                                        } else {
                                            ToastUtil.showTime = toastShowTime;
                                            ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error) + "[101]");
                                            BlueToothHelper.getInstance().dissSwitchGamePad();
                                            finish();
                                        }
                                    }, 1000);
                                }

                            }, 500);
                        });

                    } else {
                        onOtaFileFailed(R.string.ota_file_error);
                    }
                } else {
                    onOtaFileFailed(R.string.ota_file_error);
                }
            }

            @Override
            public void onFail() {
                onOtaFileFailed(R.string.check_internet);
            }
        });
    }

    /**
     * Posts to the UI thread because the download callbacks also call it; the null check covers
     * calls made before any HUD exists.
     */
    private void onOtaFileFailed(int msgId) {
        runOnUiThread(() -> {
            if (progressHUD != null) {
                progressHUD.dismiss();
            }
            ToastUtil.showTime = toastShowTime;
            ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(msgId));
            finish();
        });
    }

    /**
     * Canonical paths resolve .. and links, and the appended separator stops a sibling such as
     * /data/files2 from matching the base /data/files. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads flags only when feature index 9 is positive, so the array needs at least ten entries.
     * Characters 1, 2 and 3 of StringUtil.binaryString's result each set their flag independently,
     * so left and right can both be true.
     */
    private void gamePadIsProOrLeftRight(int[] integers) {
        if (featureTemp != null && featureTemp.length > 0) {
            if (integers[9] > 0) {
                String b = StringUtil.binaryString(integers[9]);
                //判断二代手柄是否是生产手柄（b[1]=1则是生产手柄）
                if (String.valueOf(b.charAt(1)).equals("1")) {
                    nfcMenuBean.setProGamepad(true);
                }
                //判断是左手柄还是右手柄
                if (String.valueOf(b.charAt(2)).equals("1")) {
                    nfcMenuBean.setLeftGamepad(true);
                }
                if (String.valueOf(b.charAt(3)).equals("1")) {
                    nfcMenuBean.setRightGamepad(true);
                }
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_ck_ota_update;
    }

    /**
     * Returns the connected device's getDevice_id; 2 is the only value this screen acts on.
     */
    private int isGameDeviceType() {
        int type = BlueToothHelper.getInstance().getDevice().getDevice_id();
        return type;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as current by writing 5 into PApplication's shared field.
        PApplication.getIntance().currentActtivity = 5;
    }

    /**
     * Releases the manager when one was made and drops every pending retry, readiness check and
     * timeout, so none of them runs after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(otaManager != null){
            otaManager.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Calls ZXBTHelper.inSetMode and sets hostPositionType to 4; every abort path calls this
     * before finishing, while the success path does not.
     */
    private void outOta() {
        ZXBTHelper.getInstance().inSetMode();
        ZXBTHelper.getInstance().hostPositionType = 4;
    }

    /**
     * Queues the host-mode-6 write, then outSetMode, then the normal-mode write, in that order,
     * when the transfer starts.
     */
    private void setInOta() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(6));
        ZXBTHelper.getInstance().outSetMode();
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    private void clickUpdateBtn() {
        back_img.setVisibility(View.GONE);
        update_now.setVisibility(View.GONE);
    }

    /**
     * Checked once, 5 seconds after onOtaStart. Progress of 1 or less ends the update with code
     * 102; otherwise nothing further is scheduled.
     */
    Runnable updateOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (updateOtaProgress <= 1) {
                //退出升级模式
                ToastUtil.showTime = toastShowTime;
                ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error) + "[102]");
                outOta();
                BlueToothHelper.getInstance().dissSwitchGamePad();
                finish();
            } else {
                if (updateOverTimeRunnable != null) {
                    handler.removeCallbacks(updateOverTimeRunnable);
                }
            }
        }
    };

    /**
     * Replacing any earlier post keeps a single pending timeout per start.
     */
    private void doUpdateOtaOverTime() {
        if (updateOverTimeRunnable != null) {
            handler.removeCallbacks(updateOverTimeRunnable);
        }
        handler.postDelayed(updateOverTimeRunnable, 5000);
    }

    /**
     * Last percentage reported by onOtaProgress, read by the timeout check.
     */
    private int updateOtaProgress = 0;

    /**
     * Set when the transfer starts and cleared only on error; while it is true, the back key is
     * swallowed.
     */
    private boolean isOtaUpdate = false;

    @Override
    public void onChangeKeyOld(int[] integers) {

    }

    @Override
    public void onChangeKeyNewList(int[] integers) {

    }

    @Override
    public void onDeviceHostAllKeys(int[] integers) {

    }

    @Override
    public void onDeviceHostRecoverSuccess() {

    }

    @Override
    public void onReceiveTWSConnected(boolean b) {

    }

    @Override
    public void onDeviceLighting(int[] integers) {

    }

    @Override
    public void onDeviceHostMacroPower(int[] integers) {

    }

    @Override
    public void onDeviceHostMacroData(int[] integers) {

    }

    @Override
    public void onDeviceHostCloseDeviceTime(int[] integers) {

    }

    @Override
    public void onDeviceMacroSupport(int[] data) {
    }

    @Override
    public void onDeviceHostTrigger(int[] integers) {

    }

    @Override
    public void onDeviceHostRock(int[] integers) {

    }

    @Override
    public void onDeviceToobleAllData(int[] integers) {

    }

    @Override
    public void onDeviceTooble(int[] integers) {

    }

    @Override
    public void onReceiveChannel(boolean b) {

    }

    @Override
    public void onTWSDisconnected() {

    }

    @Override
    public void onDeviceMotor(int[] integers) {

    }

    @Override
    public void onDeviceMenu(int[] integers) {

    }

    @Override
    public void onOtaReady() {

    }

    /**
     * Marks the update as running so back is blocked, then switches the host mode before arming
     * the timeout.
     */
    @Override
    public void onOtaStart() {
        isOtaUpdate = true;
        setInOta();
        //升级5秒后仍然未有进度，则退出升级
        doUpdateOtaOverTime();
    }

    @Override
    public void onReceiveVersion(int i) {

    }

    @Override
    public void onReceiveIsTWS(boolean b) {

    }


    /**
     * The value is stored at once for the timeout check, while the view updates are posted to the
     * UI thread, since this callback comes from the manager.
     */
    @Override
    public void onOtaProgress(int i) {
        updateOtaProgress = i;
        runOnUiThread(() -> {
            progress_bar.setProgress(i);
            progress_num.setText(i + "%");
        });
    }

    @Override
    public void onOtaOneFinish() {

    }

    @Override
    public void onOtaAllFinish() {
        //升级成功，清空数据
        runOnUiThread(() -> {
            // The version is read before otaBean is cleared so the success dialog can name it;
            // with no bean the dialog shows an empty string.
            OTABean1 otaBean = FirmwareUpdateUtils.getInstance().otaBean;
            String version = otaBean != null ? otaBean.getVersion() : "";
            // With both fields cleared, updateTitleAndLogoImg on a later visit reports the device
            // as up to date instead of offering the firmware just installed.
            FirmwareUpdateUtils.getInstance().otaBean = null;
            FirmwareUpdateUtils.getInstance().ota_download_url = null;
            DialogAssistUtil.buildDefualtDialog(CkOtaUpdateActivity.this, String.format(getString(R.string.update_success), version), true).show();
            // After closing the controller connection, finish is posted 1 s later on the shared
            // Handler.
            BlueToothHelper.getInstance().dissSwitchGamePad();
            //退出页面
            handler.postDelayed(CkOtaUpdateActivity.this::finish, 1000);
        });
    }

    /**
     * Any manager error ends the update: the flag is cleared, the manager's error code is shown in
     * brackets, and outOta runs before the screen closes.
     */
    @Override
    public void onOtaError(OtaError error) {
        isOtaUpdate = false;
        runOnUiThread(() -> {
            //退出升级模式
            ToastUtil.showTime = toastShowTime;
            ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error) + "[" + error.getErrorCode() + "]");
            outOta();
            BlueToothHelper.getInstance().dissSwitchGamePad();
            finish();
        });

    }

    @Override
    public void onOtaContinue() {

    }

    @Override
    public void onOtaStop() {

    }

    @Override
    public void onOtaPause() {

    }

    /**
     * Resets everything collected so the read can restart from chunk 0; guidLength is left as it
     * is.
     */
    private void clearGuid() {
        guidList.clear();
        guidString = "";
        guidPos = 0;
    }

    /**
     * Chunk 0 carries the total count in its first value, followed by data; later chunks are all
     * data. For example, a first reply of 16 followed by ten values holds ten values, so chunk 1
     * is requested and its six values complete the GUID.
     */
    @Override
    public void onDeviceHostGuid(int[] integers) {
        //保存guid
        if (guidPos == 0) {
            guidLength = integers[0];
            clearGuid();
            for (int i = 1; i < integers.length; i++) {
                guidList.add(integers[i]);
            }
        } else {
            for (int i : integers) {
                guidList.add(i);
            }
        }
        // Only the first 16 values are formatted even if more arrived, so at least 16 must be
        // present at this point.
        if (guidLength <= guidList.size()) {
            //整合guid完成
            StringBuilder bleVersionStr = new StringBuilder();
            for (int v = 0; v < 16; v++) {
                bleVersionStr.append(Integer.toHexString(guidList.get(v)));
            }
            guidString = bleVersionStr.toString();
        } else {
            //未整合完成,去读取下一段
            guidPos++;
            ZXBTHelper.getInstance().getHostGuid(guidPos);
        }

    }

    /**
     * The connection-default action asks the user to reconnect and closes the screen; Bluetooth
     * being switched off goes to the inherited disconnect handling. A missing state extra defaults
     * to Integer.MIN_VALUE, which never equals STATE_OFF.
     */
    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        if ("com.soldeza.inputset.connectionDefualt".equals(action)) {
            ToastUtil.showTime = toastShowTime;
            ToastUtil.ToastShow(this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
            finish();
        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            int state_extra = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
            if (state_extra == BluetoothAdapter.STATE_OFF) {
                //蓝牙已关闭
                xiaoMiBLEDisconnect();
            }
        }
    }

    @Override
    public void onDeviceWriteFinish(int type) {

    }

    /**
     * Back key events are consumed while an update runs; isOtaUpdating also shows the is_updating
     * toast each time it returns true.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isOtaUpdating()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean isOtaUpdating() {
        if(isOtaUpdate){
            ToastUtil.ToastShow(CkOtaUpdateActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.is_updating));
            return true;
        }
        return false;
    }
}
