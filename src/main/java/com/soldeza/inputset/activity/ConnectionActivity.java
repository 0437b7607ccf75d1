package com.soldeza.inputset.activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.AddCloudBean;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.bean.OTABean1;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.biz.SystemBiz;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.ConnectOverTimeWindow;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.host.view.UserAgreementWindow;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.OnDownloadListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.NetUtil;
import com.soldeza.inputset.util.ServiceUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BluetoothTipWindow;
import com.soldeza.inputset.view.MTKTipWindow;
import com.soldeza.inputset.view.ModelErrorTipWindow;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.MySwiperefreshlayout;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {
    ProgressBar view_progress;
    private PopupWindow window;
    private Dialog dialog;
    Dialog appDialog;
    private OTASDKUtils otasdkUtils;
    private OTABean1 tempOta;
    private TipDialog tipDialog;
    private TipDialog cloudTipDialog;
    private ConnectOverTimeWindow connectOverTimeWindow;
    private MoreDialog moreDialog;
    private ModelErrorTipWindow modelErrorTipWindow;
    private CloudShareAdapter cloudShareAdapter;
    BluetoothTipWindow bluetoothTipWindow;

    /**
     * 10000 ms, that is 10 s.
     */
    private static final long SCAN_PERIOD = 10000L;
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothProfile proxys;
    private static final int REQUEST_ENABLE_BT = 1;
    private boolean isOTA = false;

    private boolean isRequestSuccess = true;
    private boolean isOnResume = false;
    private boolean isNewApp = false;

    private int connectDelayTime = 0;

    AddCloudBean addCloudBean;
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.barview)
    View barview;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    private Button button_test;
    private int checkCount;
    private CloudDataAdapter cloudDataAdapter;
    CloudDataBean cloudDataBean;
    @BindView(R.id.cloud_can_down)
    ImageView cloud_can_down;
    @BindView(R.id.cloud_can_up)
    ImageView cloud_can_up;
    @BindView(R.id.cloud_freshlayout)
    SwipeRefreshLayout cloud_freshlayout;
    @BindView(R.id.cloud_line_rl)
    RelativeLayout cloud_line_rl;
    @BindView(R.id.cloud_recyclerview)
    RecyclerView cloud_recyclerview;
    @BindView(R.id.cloud_share_text)
    TextView cloud_share_text;
    @BindView(R.id.cloud_text)
    TextView cloud_text;
    @BindView(R.id.connect_model_text)
    TextView connect_model_text;
    private ConnectedAdapter connectedAdapter;
    Disposable disposable;
    @BindView(R.id.has_connect_recyclerview)
    RecyclerView has_connect_recyclerview;
    @BindView(R.id.has_connect_rl)
    RelativeLayout has_connect_rl;
    @BindView(R.id.has_scanle_recyclerview)
    RecyclerView has_scanle_recyclerview;
    @BindView(R.id.host_txt_connection_name)
    TextView host_txt_connection_name;
    @BindView(R.id.img_connection_status)
    ImageView img_connectionStatus;
    @BindView(R.id.layout_connection)
    RelativeLayout layout_connection;
    @BindView(R.id.layout_title)
    RelativeLayout layout_title;
    private int[] originalFealtureTemp;
    private KProgressHUD progressHUD;
    HostMenuBean rockMenuBean;
    private ScanAdapter scanAdapter;
    HostMenuBean sensorMenuBean;
    @BindView(R.id.set_icon)
    ImageView set_icon;
    @BindView(R.id.share_recyclerview)
    RecyclerView share_recyclerview;
    @BindView(R.id.swipe_refresh)
    MySwiperefreshlayout swipe_refresh;
    BluetoothDevice switchBluetoothHostDevice;
    BluetoothDevice tempDevice;
    private Bitmap title_bitmap;
    @BindView(R.id.title_logo)
    ImageView title_logo;
    HostMenuBean triggerMenuBean;
    @BindView(R.id.txt_connection_status)
    TextView txt_connectionStatus;


    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            new MTKTipWindow(ConnectionActivity.this);
        }
    };
    private View view_OTA;
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            // The scan is stopped only while runnableTag is true; clearing runnableTag makes this
            // scheduled stop a no-op.
            if (runnableTag) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    };

    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            // Stops the spinners on both refresh layouts at once.
            swipe_refresh.setRefreshing(false);
            cloud_freshlayout.setRefreshing(false);
        }
    };

    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();


    private BluetoothDevice pairDevice;
    private boolean mScanning;
    private boolean runnableTag = true;
    private int clickConnectPo = -1;
    private boolean isDownload;
    private String nameString = "";
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    // Results are moved to the UI thread because scanAdapter and the lists are
                    // touched here.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Devices without a name are skipped before their address is recorded,
                            // so they can still be listed once they advertise a name.
                            if (device.getName() == null) {
                                return;
                            }
                            // 过滤出指定CPS的设备
                            if (device.getAddress().startsWith("98:B6:E9:") || device.getAddress().startsWith("98:B6:ED:")) {
                                // nameString holds every address seen so far as one concatenated
                                // string; a substring match means the device is already listed, so
                                // each address is added at most once.
                                if (!nameString.contains(device.getAddress())) {
                                    MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                                    myBluetoothDevice.setDeviceName(device.getName());
                                    myBluetoothDevice.setDeviceAdress(device.getAddress());
                                    scanDeviceList.add(myBluetoothDevice);

                                    // 从扫描列表中去掉已配对的设备
                                    ToolBean.getInstance().deleteHasPairdFromScanList(myBluetoothDeviceList, scanDeviceList);

                                    scanAdapter.notifyDataSetChanged();
                                }

                                nameString = nameString + device.getAddress();
                            }


                        }
                    });
                }
            };


    private List<UpZipSuccessBean> copyList = new ArrayList<>();
    private List<UpZipSuccessBean> list;

    BluetoothDevice device;


    private RecoverWindow exitPopWindow;

    private long lastClickTime = 0;


    private SystemBiz systemBiz;


    private final Runnable getData = new Runnable() {
        @Override
        public void run() {


            getCloudData();
        }
    };

    private int getDataConut = 0;

    int count = 0;
    List<CloudDataBean.DataBean> needUpdateDataBean = new ArrayList<>();


    UserAgreementWindow userAgreementWindow;

    boolean hasdownCancle = false;

    boolean isDowning = false;

    private List<CloudDataBean.DataBean> newAddData = new ArrayList<>();
    private boolean isneedSendHeart = false;
    boolean isAutoConnect = false;
    int readCount = 0;
    private List<CloudDataBean.DataBean> cloudlist = new ArrayList<>();
    private Handler handler = new Handler();
    private Runnable autoConnection = new Runnable() {
        @Override
        public void run() {
            // The background service is started only while PApplication.isInApplication is set;
            // the connection state is checked either way.
            if (PApplication.isInApplication) {
                startServer();
            }
            if (!BlueToothHelper.getInstance().isConnection()) {
                // Not connected: the UI is put into the failed state first, then a new connection
                // attempt starts.
                connectFail();
                connection();
            } else {
                connectSuccess();
            }
        }
    };
    private boolean isAutoUpdateTitle = false;
    private boolean isNeedOtaUpdateView = true;
    private boolean isNeedOverTimeWindow = false;
    private final int REQUEST_WRITE_AND_READ;
    String beforeConnectAddress;
    int clickCount;
    Runnable pidRunnable;
    Runnable overTimeRunnable;
    private BluetoothProfile.ServiceListener connect;
    private int maxCheckCount;
    private boolean isNeedHandlePairResult;
    Runnable pairRunable;
    private boolean isNewOta;
    private boolean isUpdating;
    private boolean isOnlySupportOta;

    public ConnectionActivity() {
        REQUEST_WRITE_AND_READ = 1;
        beforeConnectAddress = "";
        clickCount = 0;
        pidRunnable = new Runnable() {
            @Override
            public void run() {
                // This runs only while the connect loading window is still showing. If loading has
                // already finished, the scheduled name and VID/PID reads are skipped.
                if (SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing()) {
                    ZXBTHelper.getInstance().getName(0);
                    ZXBTHelper.getInstance().getVidAndPidAndVersion();
                }
            }
        };
        overTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // This fires only if loading is still showing. It closes the window, drops the
                // device and shows the timeout window, so a connection that finished in time is
                // left alone.
                if (SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing()) {
                    dissconnectLoadingWindow();
                    BlueToothHelper.getInstance().closeDevice();
                    showConnectOverTimeWindow();
                }
            }
        };
        connect = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                try {
                    // The proxy is kept in proxys even when device is null.
                    proxys = proxy;
                    Log.d("bbbbb", "--------------------------profile==" + profile);
                    if (device != null) {
                        // 通过反射调用隐藏的 connect(BluetoothDevice) 方法
                        Method declaredMethod = proxy.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                        declaredMethod.setAccessible(true);
                        declaredMethod.invoke(proxy, device);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        };
        // Number of pair checks before the forced disconnect in pairRunable.
        maxCheckCount = 10;
        isNeedHandlePairResult = true;
        // 循环检查配对的手柄是否已连接到系统蓝牙，超过次数则断开并提示
        pairRunable = new Runnable() {
            @Override
            public void run() {
                // Precondition: pairDevice must be non-null before this runnable runs. For
                // "98:B6:EC:" devices the disconnect check and forced disconnect use the BLE
                // counterpart returned by bt_device_transformation_ble_device, not pairDevice
                // itself.
                if (pairDevice.getAddress().startsWith("98:B6:EC:")) {
                    boolean leiShendeviceIsConnectToSystemBluetooth = ToolBean.getInstance()
                            .leiShendeviceIsConnectToSystemBluetooth(pairDevice);
                    boolean dissConnected = BlueToothHelper.getInstance()
                            .isDissConnected(mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance()
                                    .bt_device_transformation_ble_device(pairDevice.getAddress())));
                    // Branch order matters: reaching maxCheckCount while still not attached to
                    // system Bluetooth forces a disconnect and a tip, and this is tested before
                    // the plain "disconnected" case. Every branch except the last stops polling
                    // and clears checkCount.
                    if (!leiShendeviceIsConnectToSystemBluetooth && checkCount >= maxCheckCount) {
                        BlueToothHelper.getInstance()
                                .dissSwitchGamepadFromAddress(mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance()
                                        .bt_device_transformation_ble_device(pairDevice.getAddress())));
                        // A new tip window is created only when none is showing, so repeated
                        // timeouts do not stack windows.
                        if (bluetoothTipWindow == null
                                || bluetoothTipWindow != null && !bluetoothTipWindow.isShowing()) {
                            bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, 4);
                        }
                        removePairRunableAndClearCheckCount();
                    } else if (leiShendeviceIsConnectToSystemBluetooth) {
                        removePairRunableAndClearCheckCount();
                    } else if (!leiShendeviceIsConnectToSystemBluetooth && dissConnected) {
                        removePairRunableAndClearCheckCount();
                    } else if (!leiShendeviceIsConnectToSystemBluetooth && checkCount < maxCheckCount) {
                        // Still within the limit: schedule another check.
                        circleCheckIsContedToSyestem();
                    }
                }
                // "98:B6:E9:" devices use pairDevice directly for both the disconnect check and
                // the forced disconnect.
                if (pairDevice.getAddress().startsWith("98:B6:E9:")) {
                    boolean leiShendeviceIsConnectToSystemBluetooth = ToolBean.getInstance()
                            .leiShendeviceIsConnectToSystemBluetooth(pairDevice);
                    boolean dissConnected = BlueToothHelper.getInstance().isDissConnected(pairDevice);
                    if (!leiShendeviceIsConnectToSystemBluetooth && checkCount >= maxCheckCount) {
                        BlueToothHelper.getInstance().dissSwitchGamepadFromAddress(pairDevice);
                        if (bluetoothTipWindow == null
                                || bluetoothTipWindow != null && !bluetoothTipWindow.isShowing()) {
                            bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, 4);
                        }
                        removePairRunableAndClearCheckCount();
                    } else if (leiShendeviceIsConnectToSystemBluetooth) {
                        removePairRunableAndClearCheckCount();
                    } else if (!leiShendeviceIsConnectToSystemBluetooth && dissConnected) {
                        removePairRunableAndClearCheckCount();
                    } else if (!leiShendeviceIsConnectToSystemBluetooth && checkCount < maxCheckCount) {
                        circleCheckIsContedToSyestem();
                    }
                }
            }
        };
        isNewOta = false;
        isUpdating = false;
        isOnlySupportOta = false;
    }

    /**
     * 下载固件文件，MD5 校验不通过或下载失败时重新下载
     */
    private void getOTAFile() {
        // Downloads the firmware named by FirmwareUpdateUtils' otaBean to Config.FILE_PATH + file
        // name, then checks its MD5 against otaBean.getMdf(). Any stale file at that path is
        // deleted first, so the MD5 check only ever sees the fresh download. There is no retry
        // cap: a failed download, a missing MD5 or a mismatch each start another full download.
        String s = Config.FILE_PATH + FirmwareUpdateUtils.getInstance().otaBean.getFile_name();
        File file = new File(s);
        if (file.exists()) {
            file.delete();
        }
        NetUtil.downLoadFile(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url(), s, new OnDownloadListener() {
            @Override
            public void onSuccess() {
                // A missing file, a null otaBean or an empty expected MD5 all count as failure and
                // trigger an immediate re-download without the 3 s pause.
                if (file.exists() && FirmwareUpdateUtils.getInstance().otaBean != null
                        && !StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getMdf())) {
                    if (!StringUtil.isEmpty(FileUtil.getFileMD5(file))
                            && FileUtil.getFileMD5(file).equals(FirmwareUpdateUtils.getInstance().otaBean.getMdf())) {
                        // Only a matching MD5 marks isDownload true and opens the OTA dialog; the
                        // dialog is posted to the UI thread because this callback may run
                        // elsewhere.
                        progressHUD.dismiss();
                        isDownload = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOTAdialog();
                            }
                        });
                    } else {
                        try {
                            // On an MD5 mismatch the thread running this callback blocks for 3000
                            // ms before the next attempt.
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        getOTAFile();
                    }
                } else {
                    getOTAFile();
                }
            }

            @Override
            public void onFail() {
                getOTAFile();
            }
        });
    }

    private void updateFirmware() {
        // isOTA is set before the update starts. The file path must match the one getOTAFile
        // wrote: Config.FILE_PATH + otaBean file name.
        isOTA = true;
        otasdkUtils.updateFirware(BlueToothHelper.getInstance().getDevice().getAddress(),
                Config.FILE_PATH + FirmwareUpdateUtils.getInstance().otaBean.getFile_name());
    }


    @Override
    public boolean isNetworkConnected(Context context) {
        // A null context or no active network both report false.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private void closePopup() {

        if (window != null && window.isShowing()) {
            window.dismiss();
        }

    }

    private void closeDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only when this call started the service; false means it was already running.
     */
    private boolean startServer() {
        if (!ServiceUtil.isServiceRunning(this, "com.soldeza.inputset.sevice.BlueToothService")) {
            Intent intent = new Intent(this, BlueToothService.class);
            startService(intent);
            return true;
        }
        return false;
    }

    private void closeWindow() {

        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }

    /**
     * 跳转到系统蓝牙界面
     */
    private void go2SystemBlueThooth() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // The activity is launched with NEW_TASK so system Bluetooth settings open in their own
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
