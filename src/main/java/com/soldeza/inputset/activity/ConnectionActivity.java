package com.soldeza.inputset.activity;
import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.bumptech.glide.Glide;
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
import com.soldeza.inputset.event.AppActivityFinishedEvent;
import com.soldeza.inputset.event.BluetoothSwitchCloseEvent;
import com.soldeza.inputset.event.ConnectBleModelErrorEvent;
import com.soldeza.inputset.event.ConnectBleOverTimeEvent;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.event.DownFinishedEvent;
import com.soldeza.inputset.event.DownShareFinishedEvent;
import com.soldeza.inputset.event.HasNetEvent;
import com.soldeza.inputset.event.LogoFloatEvent;
import com.soldeza.inputset.event.LogoFloatShowEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.event.OtaRequestSuccessEvent;
import com.soldeza.inputset.host.activity.CkOtaUpdateActivity;
import com.soldeza.inputset.host.activity.HostGlideActivity;
import com.soldeza.inputset.host.activity.HostHelpActivity;
import com.soldeza.inputset.host.activity.OtaUpdateActivity;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.InterfaceRequestHelper;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadFeatureUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.ConnectOverTimeWindow;
import com.soldeza.inputset.host.view.OpinionWindow;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.host.view.UserAgreementWindow;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.OnDownloadListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.sevice.BlueToothService;
import com.soldeza.inputset.sevice.LogoFloatService;
import com.soldeza.inputset.sevice.NetService;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogAssistUtil;
import com.soldeza.inputset.util.DownShareUtil;
import com.soldeza.inputset.util.DownUtil;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.KeyboardUtils;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.NetUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.ProgressHUD;
import com.soldeza.inputset.util.RecyclerItemDecoration;
import com.soldeza.inputset.util.ServiceUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.AddShareCodePopWindow;
import com.soldeza.inputset.view.BluetoothTipWindow;
import com.soldeza.inputset.view.DeleteCloudShareWindow;
import com.soldeza.inputset.view.MTKTipWindow;
import com.soldeza.inputset.view.ModelErrorTipWindow;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.MySwiperefreshlayout;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Main connection screen. It shows link state, device name, mode and title logo, and routes the
 * more menu, cloud lists and OTA callbacks.
 *
 * Main screen once a device is connected. It hosts the "more" popup menu, the firmware update
 * dialog and the jump to the OTA page. Many menu entries only work while a device is connected and
 * back_img is visible.
 *
 * Home screen. It shows the scan list when nothing is connected, and the connected-device, cloud
 * and share panels once a device is connected. The activity registers itself as the callback for
 * scanning, OTA, downloads and host-feature reads.
 *
 * 设备管理
 */
public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {
    /**
     * Progress bar inside the firmware dialog; it is only assigned once showOTAdialog has inflated
     * that dialog, and onProcess writes the reported percentage into it from the UI thread.
     */
    ProgressBar view_progress;
    /**
     * Popup built by more(); closePopup and closeWindow dismiss it, and because the activity is
     * its dismiss listener, onDismiss restores the window alpha that more() dimmed to 0.5.
     */
    private PopupWindow window;
    /**
     * Firmware-update dialog created in showOTAdialog; closeDialog dismisses it, and an ACL
     * disconnect during a byte-stream update checks whether it is still showing before aborting
     * the update.
     */
    private Dialog dialog;
    Dialog appDialog;
    /**
     * OTA SDK helper created in init with this activity as both context and callback, so its
     * progress, error and completion reports come back through onProcess, onError and
     * onUpdateComplete.
     */
    private OTASDKUtils otasdkUtils;
    /**
     * Snapshot of the firmware bean taken when OtaRequestSuccessEvent arrives; it is passed to
     * OtaUpdateActivity and set to null when the firmware entry is opened without a network.
     */
    private OTABean1 tempOta;
    private TipDialog tipDialog;
    private TipDialog cloudTipDialog;
    private ConnectOverTimeWindow connectOverTimeWindow;
    private MoreDialog moreDialog;
    private ModelErrorTipWindow modelErrorTipWindow;
    private CloudShareAdapter cloudShareAdapter;
    BluetoothTipWindow bluetoothTipWindow;

    private static final long SCAN_PERIOD = 10000L;
    private BluetoothDevice bluetoothDevice;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * HID host profile proxy received in onServiceConnected; disConnect invokes its disconnect by
     * reflection, and the proxy is closed in onDestroy and before a new pairing starts.
     */
    private BluetoothProfile proxys;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * True while a firmware update runs; it makes the more menu, the settings icon and a second
     * firmware download show the ota_wait message instead, and onError, onUpdateComplete and a
     * disconnect during a byte-stream update set it back to false.
     */
    private boolean isOTA = false;

    /**
     * Passed unchanged to OtaUpdateActivity; it starts true and is set true again when the
     * firmware entry is opened offline.
     */
    private boolean isRequestSuccess=true;
    /**
     * Set just before onResume calls connectSuccess and cleared at the end of connectSuccess, so
     * showErrorModelWindow can tell a resume (close the showing window) from a fresh connection
     * (open one).
     */
    private boolean isOnResume = false;
    /**
     * True when the stored version name differs from the running one; createFile then empties the
     * background image folder once for the new version.
     */
    private boolean isNewApp = false;

    /**
     * Delay before the scan-item connect starts: 0 normally, 1000 ms when a stale bond had to be
     * removed first.
     */
    private int connectDelayTime = 0;
    AddCloudBean addCloudBean;//增加的共享码
    @BindView(R.id.back_img)
    ImageView back_img;
    @BindView(R.id.barview)
    View barview;
    @BindView(R.id.btn_more)
    ImageView btn_more;
    private Button button_test;
    /**
     * Number of pairing checks run so far; circleCheckIsContedToSyestem increments it,
     * removePairRunableAndClearCheckCount resets it, and pairRunable gives up once it reaches
     * maxCheckCount.
     */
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
    /**
     * Copy of the feature array from the last feature read; help, OTA and host screens receive it
     * as the "feature" extra, so those screens see the values from the most recent receiveFeature.
     */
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

    /**
     * Shows the MTK tip by constructing the window; init posts it 1 s after start only on hardware
     * whose name starts with MT and while the "isMTK" preference is still false.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            MTKTipWindow mtkTipWindow=new MTKTipWindow(ConnectionActivity.this);
        }
    };
    private View view_OTA;
    /**
     * Scan timeout posted by scanLeDevice 10 s after a scan starts; it clears mScanning so the
     * next scanLeDevice(true) is not refused, but only while runnableTag is true.
     */
    private final Runnable mScanRunnable = new Runnable() {
        @Override
        public void run() {
            if (runnableTag) {
                mScanning = false;
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }
    };

    /**
     * Stops the spinner on both pull-to-refresh layouts; the scan list posts it 1000 ms after a
     * pull and the cloud list 800 ms after a pull, independent of when the work finishes.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            swipe_refresh.setRefreshing(false);
            cloud_freshlayout.setRefreshing(false);
        }
    };

    /**
     * Backing list of connectedAdapter; updateConnectView and reshConnectDevice clear and refill
     * this same instance, because the adapter holds the reference and a reassigned list would no
     * longer be drawn.
     */
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();
    /**
     * Backing list of scanAdapter, filled by the scan callback and cleared at the start of each
     * scan, on Bluetooth off and on disconnect.
     */
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();


    /**
     * Device handed to the last pair() call; pairRunable reads its address to decide which of its
     * two check branches runs.
     */
    private BluetoothDevice pairDevice;
    /**
     * Guards scanLeDevice so a second startLeScan is not issued while one is active; every
     * stopLeScan in the activity clears it first.
     */
    private boolean mScanning;
    private boolean runnableTag = true;
    private int clickConnectPo = -1;
    private boolean isDownload;
    /**
     * Concatenation of every address the current scan has reported, used as a cheap seen-set:
     * after devices A and B the string is "AB", so a further advert from A is skipped; it is reset
     * to "" before each new scan.
     */
    private String nameString = "";
    /**
     * LE scan callback; it moves to the UI thread before touching scanDeviceList and scanAdapter,
     * keeps only named devices whose address has one of the two accepted prefixes, and then
     * removes any device already in the connected list.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {

                @Override
                public void onLeScan(final BluetoothDevice device, final int rssi,
                                     byte[] scanRecord) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A nameless advert returns before its address is recorded, so a later
                            // advert from the same device that carries a name can still be added.
                            if (device.getName() == null) {
                                return;
                            }
                            // 过滤出指定CPS的设备
                            if (device.getAddress().startsWith("98:B6:E9:") || device.getAddress().startsWith("98:B6:ED:")) {
                                if (!nameString.contains(device.getAddress())) {
                                    MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                                    myBluetoothDevice.setDeviceName(device.getName());
                                    myBluetoothDevice.setDeviceAdress(device.getAddress());
                                    scanDeviceList.add(myBluetoothDevice);

                                    // 从扫描列表中去掉已配对的设备
                                    ToolBean.getInstance().deleteHasPairdFromScanList(myBluetoothDeviceList, scanDeviceList);

                                    scanAdapter.notifyDataSetChanged();
                                }

                                // The address is recorded after the check for every matching
                                // advert, which keeps later adverts from that device out of the
                                // list until the next scan resets the string.
                                nameString = nameString + device.getAddress();
                            }


                        }
                    });
                }
            };


    /**
     * What the share grid actually draws: the entries of list in the same order, plus a trailing
     * placeholder whose share code is "" while fewer than four entries exist; index positions in
     * copyList and list therefore match for real entries.
     */
    private List<UpZipSuccessBean> copyList = new ArrayList<>();
    /**
     * Share-code entries as stored under the "UpZipSuccessBeanList" preference key; it stays null
     * until getCloudShareData or a finished share download loads it.
     */
    private List<UpZipSuccessBean> list;

    /**
     * Device targeted by the current connect, pair or unpair; the HID proxy listener connects to
     * it when the proxy arrives, and the bond handler sets it to null once handled so a later
     * proxy does not reconnect it.
     */
    BluetoothDevice device;


    /**
     * Exit confirmation opened by the back key; it is reused while still shown, so a key down and
     * key up pair do not stack two windows.
     */
    private RecoverWindow exitPopWindow;

    /**
     * Time of the last accepted cloud-item tap, used for the one-second debounce in onItemClick.
     */
    private long lastClickTime = 0;


    private SystemBiz systemBiz;

    /**
     * 拉取数据
     */
    private final Runnable getData = new Runnable() {
        @Override
        public void run() {
            getCloudData();
        }
    };

    /**
     * Limits the empty-vid retry to one queued getData; it is reset when a real request starts, on
     * a connection broadcast and in handleFeature.
     */
    private int getDataConut = 0;

    /**
     * Counts entries into the request part of getCloudData, and only the first one (count 1) sends
     * a request: two calls before a response give 1 then 2, and the second returns; empty results,
     * failures, refreshes, device switches and the end of setNewData's verify branch set it back
     * to 0.
     */
    int count = 0;
    List<CloudDataBean.DataBean> needUpdateDataBean = new ArrayList<>();


    UserAgreementWindow userAgreementWindow;

    /**
     * Set by downOneceCancle and by a device switch so that results from downloads already in
     * flight are ignored; createCloudDataFiles clears it before starting a new batch.
     */
    boolean hasdownCancle = false;

    /**
     * True from the first finished cloud file until DownFinishedEvent; while it is set, pulling
     * the cloud list to refresh does nothing beyond stopping the spinner.
     */
    boolean isDowning = false;

    private List<CloudDataBean.DataBean> newAddData = new ArrayList<>();
    /**
     * True between onResume and onPause; connectSuccess only sends inSetMode while it is set and
     * the app is in the foreground.
     */
    private boolean isneedSendHeart = false;
    boolean isAutoConnect = false;
    int readCount = 0;
    /**
     * Items drawn by the cloud grid; it is persisted per device address after downloads and
     * verification, and cleared on refresh or device switch.
     */
    private List<CloudDataBean.DataBean> cloudlist = new ArrayList<>();

    private Handler handler = new Handler();
    /**
     * One reconnect attempt: it starts the Bluetooth service in the foreground, then either shows
     * the disconnected look and calls connection(), or shows the connected view; it does not
     * repost itself, so autoConnection() must be called again for another attempt.
     */
    private Runnable autoConnection = new Runnable() {
        @Override
        public void run() {
            if (PApplication.isInApplication) {
                startServer();
            }
            if (!BlueToothHelper.getInstance().isConnection()) {
                connectFail();
                connection();
            } else {
                connectSuccess();
            }
        }
    };
    /**
     * While false, setTitleImg and updateTitleLogo return at once and the title keeps whatever
     * image it already shows.
     */
    private boolean isAutoUpdateTitle = false;

    /**
     * When true, the firmware entries for a device whose getDevice_id is 2 open a dedicated update
     * screen instead of downloading here.
     */
    private boolean isNeedOtaUpdateView=true;
    /**
     * showConnectOverTimeWindow shows nothing unless this is true.
     */
    private boolean isNeedOverTimeWindow = false;
    private final int REQUEST_WRITE_AND_READ;
    /**
     * Address of the last device whose information was fully read, joined with its getIs_new_2_ver
     * value: an address ending in 01 with version 2 is stored as the address followed by "2"; the
     * cloud code compares against it to detect a device switch.
     */
    String beforeConnectAddress;
    /**
     * Re-entry guard for onConnectItemClick; it is raised during the handler and reset to 0 at its
     * end.
     */
    int clickCount;
    /**
     * Asks for the name and the vid/pid/version again if the connect loading window is still open
     * when it fires; continueSendPid schedules it 5 s ahead.
     */
    Runnable pidRunnable;
    /**
     * Connect timeout: if the loading window is still showing, it closes the window, closes the
     * device and shows the timeout window; doConnectOverTime posts it 15 s ahead and a host switch
     * success cancels it.
     */
    Runnable overTimeRunnable;
    /**
     * Listener for the HID host profile proxy; getProfileProxy calls in the bond and scan-click
     * paths deliver the proxy here, where it is kept in proxys.
     */
    private BluetoothProfile.ServiceListener connect;
    /**
     * With pairRunable rescheduled every 1000 ms, a limit of 10 gives a device about ten seconds
     * to appear as connected to the system before it is disconnected.
     */
    private int maxCheckCount;
    /**
     * When true, each pair started after a device-info broadcast is followed by the one-second
     * check loop in pairRunable.
     */
    private boolean isNeedHandlePairResult;
    /**
     * One pairing check: it asks whether pairDevice is connected to the system and whether it is
     * disconnected, then stops the loop on success, on disconnection or after maxCheckCount rounds
     * (disconnecting and showing a tip), and otherwise schedules another round.
     */
    Runnable pairRunable;
    /**
     * Set by the isNewOta callback; when true, firmware is sent as bytes through
     * BlueToothHelper.startOta instead of the OTA SDK, and mode commands are held back while an
     * update runs.
     */
    private boolean isNewOta;
    /**
     * True once onProcess reports progress and false again after onError or onUpdateComplete;
     * together with isNewOta it stops onPause, onResume and connectSuccess from sending mode
     * commands mid-update.
     */
    private boolean isUpdating;
    /**
     * True when the device reported an all-zero feature list; onResume then skips connectSuccess
     * so the normal connected view is not drawn for that device.
     */
    private boolean isOnlySupportOta;

    /**
     * Fields that need this activity, such as the runnables and the profile listener, are created
     * here because the constructor runs before any view exists; none of them touches a view until
     * it is posted or called later.
     */
    public ConnectionActivity() {
        REQUEST_WRITE_AND_READ = 1;
        beforeConnectAddress = "";
        clickCount = 0;
        pidRunnable = new Runnable() {
            @Override
            public void run() {
                if (SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing()) {
                    ZXBTHelper.getInstance().getName(0);
                    ZXBTHelper.getInstance().getVidAndPidAndVersion();
                }
            }
        };
        overTimeRunnable = new Runnable() {
            @Override
            public void run() {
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
                    proxys = proxy;
                    // The proxy is kept even when no device is pending, so disConnect and
                    // onDestroy can still use it.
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
        maxCheckCount = 10;
        isNeedHandlePairResult = true;
        // 循环检查配对的手柄是否已连接到系统蓝牙，超过次数则断开并提示
        pairRunable = new Runnable() {
            @Override
            public void run() {
                // For this prefix the system-connection check uses the device as given, while the
                // disconnect check and the forced disconnect use the BLE-form address produced by
                // bt_device_transformation_ble_device.
                if (pairDevice.getAddress().startsWith("98:B6:EC:")) {
                    boolean leiShendeviceIsConnectToSystemBluetooth = ToolBean.getInstance()
                            .leiShendeviceIsConnectToSystemBluetooth(pairDevice);
                    boolean dissConnected = BlueToothHelper.getInstance()
                            .isDissConnected(mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance()
                                    .bt_device_transformation_ble_device(pairDevice.getAddress())));
                    // Rounds stop in this order: timed out, connected, disconnected, otherwise
                    // retry; for example, on round 10 with no system connection the device is
                    // disconnected, a type-4 tip appears and the counter returns to 0.
                    if (!leiShendeviceIsConnectToSystemBluetooth && checkCount >= maxCheckCount) {
                        BlueToothHelper.getInstance()
                                .dissSwitchGamepadFromAddress(mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance()
                                        .bt_device_transformation_ble_device(pairDevice.getAddress())));
                        // A new tip window is only created when none is showing, so repeated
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
                        // Still below the limit and neither connected nor disconnected, so another
                        // check is queued a second later.
                        circleCheckIsContedToSyestem();
                    }
                }
                // Same decision as above for the other prefix, but here the device itself is
                // checked and disconnected without any address conversion.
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
        // deleted first, so the MD5 check only ever sees the fresh download. A failed download,
        // a missing MD5 or a mismatch each end the update with a message.
        String s = Config.FILE_PATH + FirmwareUpdateUtils.getInstance().otaBean.getFile_name();
        File file = new File(s);
        if (file.exists()) {
            file.delete();
        }
        NetUtil.downLoadFile(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url(), s, new OnDownloadListener() {
            @Override
            public void onSuccess() {
                // A missing file, a null otaBean or an empty expected MD5 all count as failure.
                if (file.exists() && FirmwareUpdateUtils.getInstance().otaBean != null
                        && !StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getMdf())) {
                    // Both sides must match exactly: getFileMD5 of the downloaded file against the
                    // server's getMdf value, and an empty computed digest also counts as failure.
                    if (!StringUtil.isEmpty(FileUtil.getFileMD5(file))
                            && FileUtil.getFileMD5(file).equals(FirmwareUpdateUtils.getInstance().otaBean.getMdf())) {
                        progressHUD.dismiss();
                        isDownload = true;
                        // The dialog is posted through runOnUiThread, so it opens on the UI thread
                        // whichever thread the download listener reports on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showOTAdialog();
                            }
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
     * Shared failure path of getOTAFile: it hides the progress HUD and shows the given message on
     * the UI thread, ota_file_error for a bad or unchecked file and check_internet for a failed
     * download.
     */
    private void onOtaFileFailed(int msgId) {
        runOnUiThread(() -> {
            progressHUD.dismiss();
            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(msgId));
        });
    }

    /**
     * SDK update path; isOTA is raised before the call so the menus refuse to start another
     * update, and progress then arrives through onProcess, onError and onUpdateComplete with the
     * device address and downloaded file path given here.
     */
    private void updateFirmware() {
        isOTA = true;
        otasdkUtils.updateFirware(BlueToothHelper.getInstance().getDevice().getAddress(),
                Config.FILE_PATH + FirmwareUpdateUtils.getInstance().otaBean.getFile_name());
    }


    @Override
    public boolean isNetworkConnected(Context context) {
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
     * The running check compares the service's class name as a string, so the literal must change
     * if the service class is moved or renamed; returns true only when it started the service.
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
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * If a window is showing, it is closed only on the resume path (isOnResume true) and otherwise
     * left open; if none is showing, a new one is created only while the app is in the foreground,
     * so a background connection never opens it.
     */
    public void showErrorModelWindow() {
        if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing) {
            if (isOnResume) {
                modelErrorTipWindow.dissPopWindow();
                modelErrorTipWindow.close();
                modelErrorTipWindow = null;
            }
        } else {
            if (PApplication.isInApplication) {
                dismissErrorModeWindow();
                modelErrorTipWindow = new ModelErrorTipWindow(ConnectionActivity.this);
            }
        }
    }

    /**
     * Closes and forgets the error window only when one exists and is showing; otherwise nothing
     * happens.
     */
    public void dismissErrorModeWindow() {
        if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing) {
            modelErrorTipWindow.dissPopWindow();
            modelErrorTipWindow.close();
            modelErrorTipWindow = null;
        }
    }

    /**
     * true shows only the host name line and hides the status and mode lines; false shows the
     * status and mode lines and hides the host name line; connectSuccess later sets the mode line
     * visible again and lets the model branch decide.
     */
    private void isChangeKeyDevice(boolean isShow) {
        connect_model_text.setVisibility(isShow ? View.GONE : View.VISIBLE);
        txt_connectionStatus.setVisibility(isShow ? View.GONE : View.VISIBLE);
        host_txt_connection_name.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * With no bitmap it falls back to the cached image named vid-pid-title for the current device;
     * a failed load shows the default title icon.
     */
    private void setTitleImg(Bitmap bitmap) {
        if (!isAutoUpdateTitle) return;
        if (bitmap != null) {
            Glide.with(ConnectionActivity.this).load(bitmap).error(R.mipmap.icon_title).dontAnimate().into(title_logo);
        } else {
            String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
            Bitmap bm = ParmsUtil.getHostImg(fileName);
            Glide.with(ConnectionActivity.this).load(bm).error(R.mipmap.icon_title).into(title_logo);
        }
    }

    @Override
    public void loadImgFinished(int urlType, Bitmap bitmap, String path) {
        if (bitmap != null) {
            ParmsUtil.saveHostImg(bitmap, path, urlType);
            if (urlType == 1) {
                title_bitmap = bitmap;
                setTitleImg(title_bitmap);
            }
        }
    }

    /**
     * 连接成功
     */
    private void connectSuccess() {
        // Nothing is drawn until the user agreement has been accepted, because the stored count
        // stays 0 until then.
        int showUserAgreementCount = Prefs.getInstance().getInt("showUserAgreementCount", 0);
        if (showUserAgreementCount == 0) return;
        has_connect_rl.setVisibility(View.VISIBLE);
        cloud_freshlayout.setVisibility(View.VISIBLE);
        swipe_refresh.setVisibility(View.INVISIBLE);
        if (back_img.getVisibility() != View.VISIBLE) {
            back_img.setVisibility(View.VISIBLE);
        }
        updateTitleLogo();
        getCloudShareData();
        img_connectionStatus.setImageResource(R.mipmap.img_connection);
        set_icon.setImageResource(R.mipmap.icon_connect_set);
        String name = BlueToothHelper.getInstance().getDevice().getName();
        String mac = BlueToothHelper.getInstance().getDevice().getAddress();
        // Host-style devices show their name, or the formatted address when the name is empty, in
        // the host name line; other devices use the status line.
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2 ){
            isChangeKeyDevice(true);
            host_txt_connection_name.setText(StringUtil.isEmpty(name) ? String.format(getString(R.string.tip_connection_format), mac):name.toString());
        }else{
            isChangeKeyDevice(false);
            if (StringUtil.isEmpty(name)) {
                txt_connectionStatus.setText(String.format(getString(R.string.tip_connection_format), mac));
            } else {
                txt_connectionStatus.setText(name.toString());
            }
        }

        // The line is forced visible here so that the model branch below decides its final state,
        // overriding what isChangeKeyDevice set.
        connect_model_text.setVisibility(View.VISIBLE);

        Log.d("EEEEE123", "读取模式長度DeviceDirection.getInstance().getModelLength()=" + DeviceDirection.getInstance().getModelLength());

        // Model 0 and model 8 draw the mode text in red and open the error window, model 7 draws
        // it in white and closes that window, and any other model hides the text.
        if (BlueToothHelper.getInstance().getDevice().getModel() == 0) {
            connect_model_text.setText(getResources().getString(R.string.common_android_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#FF4444"));
            showErrorModelWindow();
        } else if (BlueToothHelper.getInstance().getDevice().getModel() == 7) {
            connect_model_text.setText(getResources().getString(R.string.dircet_connect_android_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#ffffff"));
            dismissErrorModeWindow();
        } else if (BlueToothHelper.getInstance().getDevice().getModel() == 8) {
            connect_model_text.setText(getResources().getString(R.string.ios_connect_model));
            connect_model_text.setVisibility(View.VISIBLE);
            connect_model_text.setTextColor(Color.parseColor("#FF4444"));
            showErrorModelWindow();
        } else {
            connect_model_text.setVisibility(View.GONE);
        }

        cloud_recyclerview.setVisibility(View.VISIBLE);
        share_recyclerview.setVisibility(View.VISIBLE);
        cloud_share_text.setTextColor(Color.parseColor("#ffffff"));
        // Cleared here so that a later call from a broadcast, rather than from onResume, opens the
        // error window instead of closing it.
        isOnResume = false;



        // Grouped as (heartbeat wanted, foreground, not byte-stream OTA) or (foreground,
        // byte-stream OTA, not updating): with a byte-stream update in progress both halves are
        // false, so no mode command interrupts the transfer.
        if ((isneedSendHeart && PApplication.isInApplication) && !isNewOta || (PApplication.isInApplication && isNewOta && !isUpdating)) {
            ZXBTHelper.getInstance().inSetMode();
        }
        // button_test only exists after more() has inflated the popup, hence the null checks.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
            if(button_test !=null)
                button_test.setVisibility(View.GONE);
        } else {
            if(button_test !=null)
                button_test.setVisibility(View.VISIBLE);
        }
        // The tutorial opens once for non-host devices in the foreground; the "GLIDE_1" flag is
        // stored as 1 after the first showing.
        if (Prefs.getInstance().getInt("GLIDE_1", 0) == 0 && PApplication.isInApplication && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
            startActivity(new Intent(this, GlideActivity.class));
            overridePendingTransition(R.anim.zoomin1, R.anim.zoomout1);
            Prefs.getInstance().saveInt("GLIDE_1", 1);
        }
    }

    /**
     * True when no firmware bean has been received or it carries an empty logo URL.
     */
    private boolean titleLogoUrlIsNull() {
        if (FirmwareUpdateUtils.getInstance().otaBean == null) return true;
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()) ? true : false;
    }

    /**
     * Draws the logo cached under vid-pid-title for the current device, or the default icon when
     * no cached image exists.
     */
    private void useLogoCachesUpdate() {
        String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title";
        Bitmap bitmap = ParmsUtil.getHostImg(fileName);
        if (bitmap == null) {
            title_logo.setImageResource(R.mipmap.icon_title);
        } else {
            Glide.with(ConnectionActivity.this).load(bitmap).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
        }
    }

    /**
     * The cached logo is drawn first so something shows at once; the remote logo is then loaded
     * only when no URL was stored under vid-pid-title_url or the stored one differs from the
     * bean's logo URL; while disconnected the default icon is used.
     */
    private void updateTitleLogo() {
        if (!isAutoUpdateTitle) return;
        if (back_img.getVisibility() == View.VISIBLE) {
            if (titleLogoUrlIsNull()) {
                useLogoCachesUpdate();
            } else {
                useLogoCachesUpdate();
                String fileName = BlueToothHelper.getInstance().getDevice().getVid() + "-" + BlueToothHelper.getInstance().getDevice().getPid() + "-title_url";
                String oldLogUrl = Prefs.getInstance().getString(fileName);
                if (StringUtil.isEmpty(oldLogUrl) || !FirmwareUpdateUtils.getInstance().otaBean.getLogo_url().equals(oldLogUrl)) {
                    Glide.with(ConnectionActivity.this).load(FirmwareUpdateUtils.getInstance().otaBean.getLogo_url()).error(R.mipmap.icon_title).placeholder(title_logo.getDrawable()).into(title_logo);
                }
            }
        } else {
            title_logo.setImageResource(R.mipmap.icon_title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onhasNetEvent(HasNetEvent event) {
        checkOtaVersion();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestOtaResult(OtaRequestSuccessEvent event) {
        tempOta = FirmwareUpdateUtils.getInstance().otaBean;
        if (event.getCode() == 0)
            updateTitleLogo();
    }

    /**
     * Asks FirmwareUpdateUtils for firmware information with this activity as context; the result
     * comes back through OtaRequestSuccessEvent.
     */
    private void checkOtaVersion() {
        FirmwareUpdateUtils.getInstance().updateFirmware(this);
    }

    /**
     * 连接失败
     */
    private void connectFail() {
        if (!BlueToothHelper.getInstance().isConnection()) {
            img_connectionStatus.setImageResource(R.mipmap.img_disconnection);
            set_icon.setImageResource(R.mipmap.icon_dicconnect_set);
            txt_connectionStatus.setText(R.string.tip_disconnection);
            connect_model_text.setVisibility(View.GONE);
            cloud_recyclerview.setVisibility(View.INVISIBLE);
            cloud_text.setTextColor(Color.parseColor("#666666"));
            share_recyclerview.setVisibility(View.INVISIBLE);
            cloud_share_text.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * Schedules a single reconnect attempt 3 s ahead; onDestroy removes it if still pending.
     */
    private void autoConnection() {
        handler.postDelayed(autoConnection, 3000);
    }


    /**
     * Calls the hidden convertFromTranslucent method of Activity by reflection; any failure is
     * printed and the activity is left as it is.
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * With Bluetooth on the helper is asked to connect; with it off it is asked to turn Bluetooth
     * on, and no connect is requested in that call.
     */
    private void connection() {
        if (!BlueToothHelper.getInstance().isConnection()) {
            connectFail();
            if (BlueToothHelper.getInstance().isOpen()) {
                ZXBTHelper.getInstance().connectionDevice(ConnectionActivity.this);
            } else {
                BlueToothHelper.getInstance().openBlueTooth();
            }
        }
    }

    /**
     * The dialog and its listener are built once and reused, so the listener reads the activity's
     * fields at click time; the menu type and the two update badges are recomputed on every
     * opening.
     */
    private void openMoreDialog(int type) {
        if (moreDialog == null) {
            moreDialog = new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void appUpdates() {
                    MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 1);
                }

                @Override
                public void firmwareUpdate() {
                    // Devices whose getDevice_id is 2 open the dedicated check screen with request
                    // code -1, which gives no result callback; the rest follow the same download
                    // flow as the popup's firmware button.
                    if (isNeedOtaUpdateView && BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                        enterCkOtaUpdateActivity(-1);
                        return;
                    }
                    boolean b = isNetworkConnected(ConnectionActivity.this);
                    if (b) {
                        if (FirmwareUpdateUtils.getInstance().otaBean != null) {

                            if (!isOTA) {
                                if (!StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url())) {
                                    progressHUD = ProgressHUD.show(ConnectionActivity.this, "");
                                    getOTAFile();
                                } else {
                                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                            ConnectionActivity.this.getResources().getString(R.string.is_new));
                                }
                            } else {
                                ToastUtil.showShortToast(ConnectionActivity.this, R.string.ota_wait);
                            }
                        } else {
                            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                    ConnectionActivity.this.getResources().getString(R.string.is_new));
                        }

                    } else {
                        ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),
                                ConnectionActivity.this.getResources().getString(R.string.check_internet));
                    }
                }

                @Override
                public void restoreFactory() {
                    MoreOperationalTools.restoreFactory(ConnectionActivity.this);
                }

                @Override
                public void functionalTest() {
                    MoreOperationalTools.functionalTest(ConnectionActivity.this);
                }

                @Override
                public void keyTest() {
                    MoreOperationalTools.keyTest(ConnectionActivity.this,rockMenuBean,triggerMenuBean,sensorMenuBean);
                }

                @Override
                public void bluetoothSettings() {
                    MoreOperationalTools.go2SystemBlueTooth(ConnectionActivity.this);
                }

                @Override
                public void beginnerTutorial() {
                    MoreOperationalTools.beginnerTutorial(ConnectionActivity.this);
                }

                @Override
                public void about() {
                    MoreOperationalTools.about(ConnectionActivity.this, back_img.getVisibility());
                }

                @Override
                public void help() {
                    MoreOperationalTools.help(ConnectionActivity.this, originalFealtureTemp);
                }

                @Override
                public void userAgreement() {
                    MoreOperationalTools.enterUserAgreement(ConnectionActivity.this);
                }

                @Override
                public void privacyAgreement() {
                    MoreOperationalTools.enterPrivacyAgreement(ConnectionActivity.this);
                }

                @Override
                public void cloudSharing() {
                    ToastUtil.showShortToast(ConnectionActivity.this, "云分享");
                }

                @Override
                public void advancedMode() {

                }

                @Override
                public void simplifiedMode() {
                }
            }, 10, layout_title.getBottom() - barview.getHeight() + 5);
        }
        moreDialog.setMenuType(type);
        // The server's version code must parse as an int, otherwise Integer.parseInt throws while
        // the menu is opening.
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion != null && AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())));
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * The literal "isRequest" and an empty value both count as no download URL, so the menu shows
     * no firmware update in either case.
     */
    private boolean otaDownUrlIsNull(){
        if("isRequest".equals(FirmwareUpdateUtils.getInstance().ota_download_url)) return true;
        return StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().ota_download_url);
    }
    /**
     * 0 for the disconnected view, 1 for a connected non-host device, and 2 or 4 for a host device
     * depending on whether the stored app mode type is 0 or anything else.
     */
    private int getMenuType() {
        int type = 0;
        if (back_img.getVisibility() == View.VISIBLE) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                type = PrefsUtils.getAppModeType() == 0 ? 2 : 4;
            } else {
                type = 1;
            }
        } else {
            type = 0;
        }
        return type;
    }

    @OnClick(R.id.btn_more)
    void clickMore() {
        if (isOTA) {
            ToastUtil.showShortToast(this, R.string.ota_wait);
            return;
        }
        openMoreDialog(getMenuType());
    }

    /**
     * The request code decides what happens on return: onActivityResult reacts to 1 by going back
     * to the scan view, while -1 asks for no result at all; the device extra is the switched host
     * device when there is one, else the current address as a remote device.
     */
    public void enterCkOtaUpdateActivity(int requestType) {
        Intent intent = new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature", originalFealtureTemp);

        if (switchBluetoothHostDevice == null) {
            intent.putExtra("EXTRA_DEVICE", mBluetoothAdapter.getRemoteDevice(BlueToothHelper.getInstance().getDevice().getAddress()));
        } else {
            intent.putExtra("EXTRA_DEVICE", switchBluetoothHostDevice);
        }
        startActivityForResult(intent, requestType);
    }

    /**
     * Always started without a result; the extras carry the bean snapshot, the feature array and
     * the request flag, and the device extra is chosen as in enterCkOtaUpdateActivity.
     */
    public void enterOtaUpdateActivity(){
        Intent intent = new Intent(this, OtaUpdateActivity.class);
        intent.putExtra("ota",tempOta);
        intent.putExtra("feature",originalFealtureTemp);
        intent.putExtra("isRequestSuccess",isRequestSuccess);
        if (switchBluetoothHostDevice==null){
            intent.putExtra("EXTRA_DEVICE",mBluetoothAdapter.getRemoteDevice(BlueToothHelper.getInstance().getDevice().getAddress()));
        }else {
            intent.putExtra("EXTRA_DEVICE",switchBluetoothHostDevice);
        }

        startActivity(intent);
    }
    //弹出泡泡
    void more() {
        // A new popup is inflated on every call, after any previous one is dismissed.
        closePopup();
        if (isOTA) {
            ToastUtil.showShortToast(this, R.string.ota_wait);
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popup_more, null);

        // Measuring with unspecified sizes gives the popup a measured width, which the horizontal
        // offset at the end of this method needs.
        view.measure(0, 0);
        // The red dots mark a firmware update only in the connected view, and an app update only
        // when the server version code is newer.
        if (FirmwareUpdateUtils.getInstance().otaBean != null && back_img.getVisibility() == View.VISIBLE)
            view.findViewById(R.id.img_firmware_unread).setVisibility(View.VISIBLE);
        if (AppUpdateUtils.getInstance().appVersion != null && AppUpdateUtils.getInstance().appVersion.getVersion_code() != null && VersionUtil.getInstance().isNew(ConnectionActivity.this, Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())))
            view.findViewById(R.id.img_update_unread).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without version information or a download URL the version is requested first;
                // otherwise the update dialog opens directly.
                if (isNetworkConnected(ConnectionActivity.this)) {
                    //是否获取到消息 获取到消息是否请求接口
                    if (AppUpdateUtils.getInstance().appVersion == null || StringUtil.isEmpty(AppUpdateUtils.getInstance().appVersion.getDownload_url())) {
                        //没拿到数据
                        AppUpdateUtils.getInstance().getAppVersion(1, handler);
                    } else {
                        //拿到数据
                        AppUpdateUtils.getInstance().showAppUpdateDialog(ConnectionActivity.this, handler);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                closeWindow();
            }
        });

        view.findViewById(R.id.btn_firmware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    // The dedicated screen is opened even offline; the bean snapshot is then
                    // cleared and the request flag set true before launching.
                    if (isNeedOtaUpdateView && BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                        //主机多进一个页面
                        if (!isNetworkConnected(ConnectionActivity.this)) {
                            tempOta=null;
                            isRequestSuccess = true;
                        }

                        enterOtaUpdateActivity();
                        closeWindow();
                        return;
                    }
                    if (isNetworkConnected(ConnectionActivity.this)) {
                        if (FirmwareUpdateUtils.getInstance().otaBean != null) {//获取到最新的固件版本及下载链接，判断有无正在执行的ota，
                            if (!isOTA) {
                                if (!StringUtil.isEmpty(FirmwareUpdateUtils.getInstance().otaBean.getDownload_url())) {
                                    progressHUD = ProgressHUD.show(ConnectionActivity.this, "");
                                    getOTAFile();
                                } else
                                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.is_new));
                                if (isDownload) {
                                }
                            } else {
                                ToastUtil.showShortToast(ConnectionActivity.this, R.string.ota_wait);
                            }
                        } else
                            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.is_new));
                    } else
                        ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });

        // RecoverWindow's cancle callback carries out the reset while sure only closes the window;
        // host devices receive recoverHost and others recover, and the connection is checked again
        // at the moment of the tap.
        view.findViewById(R.id.btn_recover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    final RecoverWindow returnPopWindow = new RecoverWindow(ConnectionActivity.this);
                    returnPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                        @Override
                        public void sure() {
                            returnPopWindow.dissPopWindow();
                        }

                        @Override
                        public void cancle() {
                            if (BlueToothHelper.getInstance().isConnection()) {
                                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                                    ZXBTHelper.getInstance().recoverHost();
                                } else {
                                    ZXBTHelper.getInstance().recover();
                                }
                            } else {
                                ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                            }
                            returnPopWindow.dissPopWindow();
                        }
                    });
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));

            }
        });
        view.findViewById(R.id.btn_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                new AboutInfoWindow(ConnectionActivity.this, back_img.getVisibility());
            }
        });
        // Host devices hide the plain test entry and use button_test instead.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
            view.findViewById(R.id.btn_test).setVisibility(View.GONE);
        }
        view.findViewById(R.id.btn_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.go2Activity(ConnectionActivity.this, TestActivity.class);
                closeWindow();
            }
        });
        // Kept in a field so connectSuccess can later show or hide the same button according to
        // the connected device's version.
        button_test = view.findViewById(R.id.button_test);
        button_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
                        ToolBean.getInstance().enterButtonTestActivity(ConnectionActivity.this,rockMenuBean,triggerMenuBean,sensorMenuBean);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("deviceType", 0);
                        IntentUtil.go2Activity(ConnectionActivity.this, ButtonTestActivity.class, bundle);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        // Version 0 devices get no button test; any other version shows it.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0)
            button_test.setVisibility(View.GONE);
        else
            button_test.setVisibility(View.VISIBLE);

        view.findViewById(R.id.btn_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putIntArray("feature",originalFealtureTemp);
                        IntentUtil.go2Activity(ConnectionActivity.this, HostHelpActivity.class,bundle);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("htmlType", 1);
                        IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_bluetooth_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2SystemBlueThooth();
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_glide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BlueToothHelper.getInstance().isConnection() && back_img.getVisibility() == View.VISIBLE) {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        //主机
                        startActivity(new Intent(ConnectionActivity.this, HostGlideActivity.class));
                    } else {
                        //广播端
                        startActivity(new Intent(ConnectionActivity.this, GlideActivity.class));
                    }
                } else
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("htmlType", 2);
                IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_user_pricacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("htmlType", 3);
                IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                closeWindow();
            }
        });
        view.findViewById(R.id.btn_opinion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
                new OpinionWindow(ConnectionActivity.this);
            }
        });
        // In the disconnected view every device-dependent entry is hidden and only general entries
        // such as the agreements remain.
        if (back_img.getVisibility() != View.VISIBLE) {
            view.findViewById(R.id.btn_firmware).setVisibility(View.GONE);
            view.findViewById(R.id.btn_recover).setVisibility(View.GONE);
            view.findViewById(R.id.btn_test).setVisibility(View.GONE);
            view.findViewById(R.id.button_test).setVisibility(View.GONE);
            view.findViewById(R.id.btn_glide).setVisibility(View.GONE);
            view.findViewById(R.id.btn_help).setVisibility(View.GONE);
            view.findViewById(R.id.btn_user_agreement).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_user_pricacy).setVisibility(View.VISIBLE);
        }


        // The whole window is dimmed to half alpha while the popup shows; onDismiss sets it back
        // to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
        window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(this);
        // the screen size string holds the width before its last comma
        String phone_size = ParmsUtil.getPhone_size(this);
        // Example: a size string of "1080,2340" and a popup 400 px wide give an x offset of 1080 -
        // 400 - 10 = 670; the string must contain a comma and a numeric prefix, otherwise parsing
        // throws.
        window.showAsDropDown(layout_title, Integer.parseInt(phone_size.substring(0, phone_size.lastIndexOf(","))) - view.getMeasuredWidth() - 10, 10, Gravity.LEFT);
    }

    public void showOTAdialog() {
        // For the byte-stream path the device is taken out of set mode and sent the normal-mode
        // command before the dialog opens.
        if (isNewOta){
            ZXBTHelper.getInstance().outSetMode();
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
        }

        if (ParmsUtil.isPad(this)) {
            view_OTA = LayoutInflater.from(this).inflate(R.layout.pad_dialog_ota_new_version, null);
        } else
            view_OTA = LayoutInflater.from(this).inflate(R.layout.dialog_ota_new_version, null);
        // The server remark carries the two characters backslash and n, which are turned into real
        // line breaks; a null or empty remark leaves the text blank.
        if (FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark() != null && !FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark().equals(""))
            ((TextView) view_OTA.findViewById(R.id.txt_ota_info)).setText(FirmwareUpdateUtils.getInstance().otaBean.getVersion_remark().replace("\\n", "\n"));
        else
            ((TextView) view_OTA.findViewById(R.id.txt_ota_info)).setText("");
        TextView btn = view_OTA.findViewById(R.id.btn_update);
        TextView btn_cancel = view_OTA.findViewById(R.id.btn_cancel);
        view_progress = view_OTA.findViewById(R.id.view_progress);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are hidden and disabled before the update starts, so a second tap
                // cannot start a second transfer.
                view_progress.setVisibility(View.VISIBLE);
                btn.setVisibility(View.GONE);
                btn_cancel.setVisibility(View.GONE);
                btn.setEnabled(false);
                // Three paths: getDevice_id 2 calls startUpdateTwo_in_one_device, byte-stream
                // devices read the whole file and start the transfer 800 ms later, and the rest go
                // through the OTA SDK.
                if (BlueToothHelper.getInstance().getDevice().getDevice_id()==2){
                    startUpdateTwo_in_one_device();
                }else if (isNewOta){
                    byte[] firmware = readFirmware(Config.FILE_PATH
                            + FirmwareUpdateUtils.getInstance().otaBean.getFile_name());
                    if (firmware == null) return;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BlueToothHelper.getInstance().startOta(firmware);
                        }
                    },800);

                } else {
                    updateFirmware();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        dialog = DialogAssistUtil.create(this, view_OTA,false);
        dialog.show();
    }


    /**
     * Reads the whole file into one array sized from available(); returns null when the file
     * cannot be opened or read, in which case no transfer is started.
     */
    private byte[] readFirmware(String file_path) {
        InputStream open = null;
        try {
            open = new FileInputStream(file_path);
            byte[] buffer = new byte[open.available()];
            open.read(buffer);
            open.close();
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final int REQUEST_CODE = 1;






    @OnClick(R.id.set_icon)
    void go2Set() {
        if(isOTA){
            ToastUtil.showShortToast(this, R.string.ota_wait);
            return;
        }
        if (BlueToothHelper.getInstance().isConnection()) {
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
                enterHostActivity(0,"",-1);
            }else{
                // In this mode the position type is set to 7 and a setMode(7) command is queued
                // before the settings screen opens.
                if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
                    ZXBTHelper.getInstance().two_in_one_positionType=7;
                    BlueToothHelper.getInstance().addWrite( CodeHelper.getInstance().setMode(7));
                }
                Bundle bundle=new Bundle();
                bundle.putInt("showType",0);
                IntentUtil.go2Activity(ConnectionActivity.this, SetActivity.class,bundle);
                //设置按钮不可用
                set_icon.setEnabled(false);
            }
        } else {
            go2SystemBlueThooth();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBluetoothCloseEvent(BluetoothSwitchCloseEvent bluetoothSwitchCloseEvent) {
        bluetoothDisconnected();
    }

    /**
     * Posted 5 ms later; it clears the host device list, the scan and connected lists and the
     * helper's connection flag, returns to the scan view and asks the floating logo to update
     * through LogoFloatEvent.
     */
    private void bluetoothDisconnected() {
        handler.postDelayed(() -> {

            BlueToothHelper.getInstance().hostConnectedDevicedlist.clear();
            has_connect_rl.setVisibility(View.INVISIBLE);
            cloud_freshlayout.setVisibility(View.INVISIBLE);
            swipe_refresh.setVisibility(View.VISIBLE);
            back_img.setVisibility(View.INVISIBLE);
            clickConnectPo = -1;
            updateTitleLogo();
            isAutoConnect=false;
            EventBus.getDefault().post(new LogoFloatEvent());

            scanDeviceList.clear();
            scanAdapter.notifyDataSetChanged();

            myBluetoothDeviceList.clear();
            connectedAdapter.notifyDataSetChanged();

            BlueToothHelper.getInstance().isConnection=false;

        },5L);

    }



    @OnClick(R.id.back_img)
    void back() {
        Log.d("bbbbbb", "返回");

        if (mBluetoothAdapter.isEnabled()) {
            has_connect_rl.setVisibility(View.INVISIBLE);
            cloud_freshlayout.setVisibility(View.INVISIBLE);
            swipe_refresh.setVisibility(View.VISIBLE);
            back_img.setVisibility(View.INVISIBLE);
            clickConnectPo = -1;
            if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
               BlueToothHelper.getInstance()
                       .dissSwitchGamepadFromAddress(switchBluetoothHostDevice);

            }

            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // nameString is reset before scanning so previously seen addresses can be
                    // listed again.
                    nameString = "";
                    scanLeDevice(true);
                    runOnUiThread(() -> has_scanle_recyclerview.setAdapter(scanAdapter));
                }
            }.start();
            updateConnectView(true);
            updateTitleLogo();
        }
    }

    /**
     * The spacer view takes the status bar's height, so the title sits below the status bar once
     * init makes the layout draw behind it.
     */
    private void setTitleRelMarginTop() {
        int statusHeight = DisplayUtil.getStatusBarHeight(ConnectionActivity.this);
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        barview.setLayoutParams(lp);
    }


    /**
     * Skipped until the agreement is accepted; when file permission is already granted the folders
     * are created on a worker thread, otherwise the grant arrives as request code 1 in
     * onRequestPermissionsResult, which calls createFile itself.
     */
    private void setSDK_permission() {

        if (Prefs.getInstance().getInt("showUserAgreementCount",0) == 0) {
            return;
        }

        if (PermissionUtil.getFilePermission(ConnectionActivity.this, 1)) {
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    createFile();
                }
            }.start();
        }
    }

    /**
     * Stores the real display size including system bars under "width" and "height"; init calls it
     * only while the stored width is 0.
     */
    private void savePhoneWidthAndHeight() {
        WindowManager windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        Prefs.getInstance().saveInt("width",point.x);
        Prefs.getInstance().saveInt("height",point.y);
    }

    /**适配13
     * 版
     */
    private void checkAndSendNotification(){
        // Skipped until the agreement is accepted.
        if (Prefs.getInstance().getInt("showUserAgreementCount",0) == 0) {
            return;
        }

        // On API 33 and above the request is skipped when overlay permission is missing and the
        // notification prompt was already shown once, so the user is asked at most once in that
        // state.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if(!Settings.canDrawOverlays(this)
                   && PrefsUtils.getFirstPostNotifications()==1){
                return;
            }
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Disabled notifications mark the prompt as shown before POST_NOTIFICATIONS is
            // requested with code 1010, which onRequestPermissionsResult does not handle.
            if (!notificationManager.areNotificationsEnabled()) {
                PrefsUtils.setFirstPostNotifications(1);
                ActivityCompat.requestPermissions(this,new String[]{
                        Manifest.permission.POST_NOTIFICATIONS
                },1010
                );
            }
        }
    }

    @Override
    public void init() {
        super.init();

        checkAndSendNotification();

        setAndroid12_fullscreen_navigationBarColor(0);


        // A stored width of 0 marks the first start, when screen size and the notch flag are
        // saved.
        int phoneWidth= Prefs.getInstance().getInt("width",0);

        if(phoneWidth==0){
            savePhoneWidthAndHeight();

            //是否是刘海屏
            boolean hasLiuhai = ParmsUtil.hasLiuHai(ConnectionActivity.this);
            if(hasLiuhai){
                Prefs.getInstance().saveBoolean("isHasLiuhai",true);
            }
        }


        setTitleRelMarginTop();

        startServer();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //设置透明状态栏,这样才能让 ContentView 向上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            // The content is laid out behind a transparent status bar; setTitleRelMarginTop has
            // already sized the spacer that keeps the title clear of it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        String version_name=ParmsUtil.getVersionName(ConnectionActivity.this);
        String old_version_name=Prefs.getInstance().getString("version_name");
        // Compares the running version name with the stored one and then stores the running one,
        // so isNewApp is true for only the first start after a version change.
        if (version_name.equals(old_version_name)){
            isNewApp=false;
        }else {
            isNewApp=true;
        }
        Prefs.getInstance().saveString("version_name",version_name);



        // The @Subscribe methods receive events only after this registration; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);


        if (!FloatHelper.getInstance().isInit()) {
            FloatHelper.getInstance().initView(ConnectionActivity.this);
        }
        if (!HelpHelper.getInstance().isInit()) {
            HelpHelper.getInstance().initView(ConnectionActivity.this);
        }

        try {
            // An IllegalStateException from the permission or Bluetooth-on request is printed and
            // startup continues.
            if (PermissionUtil.getBlueToothPermission(this, REQUEST_CODE)) {
                BlueToothHelper.getInstance().openBlueTooth();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

        isOTA=false;
        systemBiz =new SystemBiz();
        otasdkUtils=new OTASDKUtils(this,this);


        if (!isAliveService(this)){
            Intent intent = new Intent(this, NetService.class);
            startService(intent);
        }

        if (!isAliveLogoFloatService(this)){
            Intent logoFloatIntent = new Intent(ConnectionActivity.this, LogoFloatService.class);
            startService(logoFloatIntent);
        }
        // For brands not starting with samsung the same service checks run a second time;
        // startService on a service that is already running delivers another start command rather
        // than a second instance.
        if(Build.BRAND != null && !Build.BRAND.startsWith("samsung")){
            if (!isAliveService(this)){
                Intent intent = new Intent(this, NetService.class);
                startService(intent);
            }

            if (!isAliveLogoFloatService(this)){
                Intent logoFloatIntent = new Intent(ConnectionActivity.this, LogoFloatService.class);
                startService(logoFloatIntent);
            }
        }

        // The screen starts in the disconnected look, and connected state is applied later by
        // onResume or the broadcasts.
        connectFail();

        //检测软件更新
        if (!PApplication.isBuild&&isNetworkConnected(ConnectionActivity.this)) {
            MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 0);
        }

        // The cloud grid uses four columns with dp_6 spacing; the share grid below uses four
        // columns without decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(ConnectionActivity.this, 4);
        cloud_recyclerview.addItemDecoration(new RecyclerItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_6), 4));
        cloud_recyclerview.setLayoutManager(layoutManager);
        cloudDataAdapter = new CloudDataAdapter(cloudlist,this);
        cloudDataAdapter.setOnItemClickListener(this);
        cloud_recyclerview.setAdapter(cloudDataAdapter);


        GridLayoutManager share_layoutManager = new GridLayoutManager(ConnectionActivity.this, 4);
        share_recyclerview.setLayoutManager(share_layoutManager);
        cloudShareAdapter=new CloudShareAdapter(copyList,this);
        share_recyclerview.setAdapter(cloudShareAdapter);
        cloudShareAdapter.setOnItemDeleteClickListener(this);
        cloudShareAdapter.setOnItemHeaderClickListener(this);
        cloudShareAdapter.setOnItemClickListener(this);

        DownUtil.setDownListener(this);


        // Network plus storage permission draws the cloud header as reachable; no network while
        // connected draws it as unreachable with a toast; any other combination leaves it
        // unchanged.
        if(isNetworkConnected(this) && ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            setNetConnect();
        }else if(!isNetworkConnected(ConnectionActivity.this)
                && BlueToothHelper.getInstance().isConnection()){
            setNetDisConnect();
            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.cloud_net_error));
        }


        // The adapter reference is assigned here, after the earlier steps, so any code before this
        // line must not touch mBluetoothAdapter.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            openBluetooth();
        }

        connectedAdapter = new ConnectedAdapter(myBluetoothDeviceList, this);
        LinearLayoutManager layoutManager_connect = new LinearLayoutManager(ConnectionActivity.this);
        has_connect_recyclerview.setLayoutManager(layoutManager_connect);
        layoutManager_connect.setOrientation(LinearLayoutManager.VERTICAL);
        has_connect_recyclerview.setAdapter(connectedAdapter);
        connectedAdapter.setOnScanItemClickListener(this);

        scanAdapter = new ScanAdapter(scanDeviceList, this);
        LinearLayoutManager layoutManager_scan = new LinearLayoutManager(ConnectionActivity.this);
        has_scanle_recyclerview.setLayoutManager(layoutManager_scan);
        layoutManager_scan.setOrientation(LinearLayoutManager.VERTICAL);
        has_scanle_recyclerview.setAdapter(scanAdapter);
        // A pull shows the Bluetooth tip when Bluetooth is off, asks for GPS on API 28 to 30, asks
        // for file and scan permissions, stops the spinner after one second and restarts the scan.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, -1);
                }

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P && Build.VERSION.SDK_INT<Build.VERSION_CODES.S){//android9-11
                    if (! ParmsUtil.getGpsStatus(ConnectionActivity.this)){
                        ParmsUtil.goToOpenGps(ConnectionActivity.this);
                    }
                }

                setSDK_permission();

                openLocationService();

                handler.postDelayed(mRefresh, 1000);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // An active scan is stopped first because scanLeDevice(true) returns
                        // without doing anything while mScanning is true.
                        if (mScanning) {
                            mScanning = false;
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                        nameString="";

                        scanLeDevice(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                has_scanle_recyclerview.setAdapter(scanAdapter);
                            }
                        });
                    }
                }.start();
            }
        });
        scanAdapter.setOnScanItemClickListener(this);
        // The starting view matches the helper's connection state: connected shows the device and
        // cloud panels with the back arrow, otherwise the scan list.
        if (BlueToothHelper.getInstance().isConnection()) {
            has_connect_rl.setVisibility(View.VISIBLE);
            cloud_freshlayout.setVisibility(View.VISIBLE);
            swipe_refresh.setVisibility(View.INVISIBLE);
            back_img.setVisibility(View.VISIBLE);
        } else {
            has_connect_rl.setVisibility(View.INVISIBLE);
            cloud_freshlayout.setVisibility(View.INVISIBLE);
            swipe_refresh.setVisibility(View.VISIBLE);
            back_img.setVisibility(View.INVISIBLE);
        }

        if (mBluetoothAdapter.isEnabled()) {
            clickConnectPo=-1;
            scanLeDevice(true);
            updateConnectView(true);
        }

        // A cloud pull cancels any pending request and resets count so the next getCloudData is
        // not blocked; while downloads are still being unpacked it stops after the spinner is
        // scheduled.
        cloud_freshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(mRefresh, 800);

                if(disposable!=null&&!disposable.isDisposed()){
                    disposable.dispose();
                }

                if(isDowning)
                    return;

                count=0;
                cloudlist.clear();
                cloudDataAdapter.notifyDataSetChanged();

                if (!isNetworkConnected(ConnectionActivity.this)) {
                    setNetDisConnect();
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.cloud_net_error));

                }else {
                    setNetConnect();
                    if (PermissionUtil.getStoragePemission(ConnectionActivity.this,1)) {
                        getCloudData();
                    }
                }
            }
        });

        // Each scroll re-evaluates the up and down arrow colours.
        cloud_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor();
            }
        });

        // Registers this activity for firmware and byte-stream OTA callbacks; these calls replace
        // whatever listeners the helper held before.
        BlueToothHelper.getInstance().setOnfirewareCallBack(this);
        BlueToothHelper.getInstance().setOtaCallback(this);

        String hardStr = Build.HARDWARE;
        boolean isMtk =false;
        // Hardware names beginning with MT, mt or Mt count as MTK; the tip is then posted once a
        // second later while the stored "isMTK" flag is false.
        if(hardStr != null && (hardStr.startsWith("MT") || hardStr.startsWith("mt") || hardStr.startsWith("Mt"))){
            isMtk =true;
        }

        boolean getIsMTKBoolean= Prefs.getInstance().getBoolean("isMTK",false);
        if(isMtk &&!getIsMTKBoolean){
            handler.postDelayed(mRunnable,1000);
        }

        ZXBTHelper.getInstance().setOnHostFelatureLinstener(this);
        SimplifyReadFeatureUtils.getInstance().setSimplifyReadFeatureListener(this);

    }

    /**
     * Skipped until the agreement is accepted; on API 31 and above Bluetooth is enabled directly
     * when both permissions are granted, otherwise they are requested with code 2000; older
     * versions show the system enable dialog with request code 1, whose result onActivityResult
     * handles.
     */
    private void openBluetooth() {
        if (Prefs.getInstance().getInt("showUserAgreementCount",0) == 0) {
            return;
        }

        if(Build.VERSION.SDK_INT>=31){//android12

            if (hasAndroid12_bluetooth_perssion()){
                mBluetoothAdapter.enable();
            }else {
                ActivityCompat.requestPermissions(ConnectionActivity.this,new String[]{Manifest.permission.BLUETOOTH_SCAN ,Manifest.permission.BLUETOOTH_CONNECT},2000);
            }

        }else{
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_CODE);
        }
    }
    //获取开启悬浮窗权限
    private void openSystemSuspendPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //开启权限
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 100);
            }
        }
    }
    //提示授权悬浮框
    private void openSuspendPermission() {
        if (tipDialog == null) {
            tipDialog = new TipDialog(new TipDialog.IDialog() {
                @Override
                public void button1Click() {
                    //开启权限
                    openSystemSuspendPermission();
                }
                @Override
                public void sure() {}

                @Override
                public void cancel() {}

            });
        }
        tipDialog.setTipParameter(false, "", "", "", "", "", 1);
        tipDialog.show(getSupportFragmentManager(), "0");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (userAgreementWindow == null) {
                int showUserAgreement = Prefs.getInstance().getInt("showUserAgreementCount", 0);
                if (showUserAgreement == 0) {
                    userAgreementWindow = new UserAgreementWindow(this);
                    userAgreementWindow.setReturnListener(new UserAgreementWindow.ReturnClickListener() {
                        @Override
                        public void sure() {
                            userAgreementWindow.dissPopWindow();
                            Prefs.getInstance().saveInt("showUserAgreementCount", 1);
                            //第一次安装 启动
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (Prefs.getInstance().getInt("showUserAgreementCount", 0) == 1) {
                                    if (!Settings.canDrawOverlays(ConnectionActivity.this)) {
                                        openSuspendPermission();
                                    }
                                }
                            }
                            if (isNetworkConnected(ConnectionActivity.this)) {
                                MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 0);
                            }

                            checkAndSendNotification();
                        }

                        @Override
                        public void cancle() {
                            userAgreementWindow.dissPopWindow();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }

                        @Override
                        public void user_agreement() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("htmlType", 2);
                            IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                        }

                        @Override
                        public void user_privacy() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("htmlType", 3);
                            IntentUtil.go2Activity(ConnectionActivity.this, HelpActivity.class, bundle);
                        }
                    });
                }
            }
        }

    }

    //设置可滚动方向的提示颜色
    public void setTipColor() {
        cloud_can_down.setVisibility(View.VISIBLE);
        cloud_can_up.setVisibility(View.VISIBLE);
        boolean canScrollVertically = cloud_recyclerview.canScrollVertically(1);
        boolean canScrollVertically2 = cloud_recyclerview.canScrollVertically(-1);
        if (!canScrollVertically) {
            cloud_can_down.setColorFilter(Color.parseColor("#464c5b"));
        } else {
            cloud_can_down.setColorFilter(Color.parseColor("#00bab3"));
        }
        if (!canScrollVertically2) {
            cloud_can_up.setColorFilter(Color.parseColor("#464c5b"));
        } else {
            cloud_can_up.setColorFilter(Color.parseColor("#00bab3"));
        }
    }

    /**
     * On API 31 and above it does nothing without the scan and connect permissions; starting is
     * ignored while Bluetooth is off or a scan is already running, and it clears old results and
     * queues the 10 s timeout before calling startLeScan.
     */
    private void scanLeDevice(final boolean enable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasAndroid12_bluetooth_perssion()) {
            return;
        }
        if (enable) {
            if (mBluetoothAdapter.isEnabled()) {
                if (mScanning) {
                    return;
                }
                scanDeviceList.clear();
                // Stops scanning after a pre-defined scan period.
                handler.postDelayed(mScanRunnable, 10000);
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);

            }
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }

    }

    /**
     * Deletion is local only: the share code is passed along but the entry is removed by its
     * position.
     */
    public void deleteShareCloud(final String shareCode, final int position) {
        deleteLocalShareCloud(position);
    }

    /**
     * Both paths are made canonical so ".." parts and links are resolved, and the base gets a
     * trailing separator, so "/data/b" does not count as inside "/data/bc", and the folder itself
     * does not count as inside itself.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The folder name is the real file name up to ".zip"; the same position is removed from
     * copyList and list, which only works because copyList mirrors list in order; a placeholder is
     * appended when the last remaining entry has a real share code, for example after deleting one
     * of four entries.
     */
    private void deleteLocalShareCloud(int position) {
        final String substring =
                list.get(position).getFile_real_name().substring(0, list.get(position).getFile_real_name().lastIndexOf(".zip"));
        // An empty folder name makes the target equal to the base folder, which the containment
        // check rejects, so the base folder itself is never deleted this way.
        if (isInsideFolder(Config.CLOUDZIP, Config.CLOUDZIP + substring)) {
            FileUtils.deleteDirectory(Config.CLOUDZIP + substring);
        }
        if (isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
            FileUtils.deleteDirectory(Config.CLOUDTOTALDATA + substring);
        }
        copyList.remove(position);
        list.remove(position);
        ListShareDataSave.setPreferencesList(this, "UpZipSuccessBeanList", list);
        if (!"".equals(copyList.get(copyList.size() - 1).getShare_code())) {
            UpZipSuccessBean upZipSuccessBean = new UpZipSuccessBean();
            upZipSuccessBean.setShare_code("");
            copyList.add(upZipSuccessBean);
        }
        cloudShareAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemDeleteClick(final int position) {
        final String shareCode = list.get(position).getShare_code();
        Log.d("ggggg", "shareCode==" + shareCode);
        final DeleteCloudShareWindow deleteCloudShareWindow = new DeleteCloudShareWindow(this);
        deleteCloudShareWindow.setReturnListener(new DeleteCloudShareWindow.ReturnClickListener() {
            @Override
            public void sure() {
                cloudShareAdapter.setLongClick();
                cloudShareAdapter.notifyDataSetChanged();
                deleteCloudShareWindow.dissPopWindow();
            }

            @Override
            public void cancle() {
                deleteShareCloud(shareCode, position);
            }
        });
    }

    @Override
    public void onItemClickLinster(int position) {
        Log.d("ggggg", "position=" + position);
        if (BlueToothHelper.getInstance().isConnection()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                final UpZipSuccessBean item = list.get(position);
                final String substring =
                        item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
                if (!isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
                    return;
                }
                enterHostActivity(1, Config.CLOUDTOTALDATA + substring + "//" + "data.txt", -1);
            } else {
                final UpZipSuccessBean item = list.get(position);
                final String substring =
                        item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
                if (!isInsideFolder(Config.CLOUDTOTALDATA, Config.CLOUDTOTALDATA + substring)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 2);
                bundle.putString("txtPath", Config.CLOUDTOTALDATA + substring + "//" + "data.txt");
                bundle.putString("bgPath", Config.CLOUDTOTALDATA + substring + "/" + "background.png");
                if (item.getPhone_vh().equals("V")) {
                    bundle.putString("phone_vh", "1");
                } else {
                    bundle.putString("phone_vh", "0");
                }
                IntentUtil.go2Activity(this, SetActivity.class, bundle);
            }
        } else {
            ToastUtil.ToastShow(this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
        }
    }

    @Override
    public void onItemHeaderClick(int position) {
        AddShareCodePopWindow addCodePopWindow = new AddShareCodePopWindow(this);
        addCodePopWindow.setAddCodeListener(new AddShareCodePopWindow.AddCodeListener() {
            @Override
            public Void onAddClick(final String shareCode) {
                boolean isShareCodeExist = false;
                // The duplicate search reads the stored list fresh, so entries added since the
                // grid was drawn are also caught.
                final List<UpZipSuccessBean> list = ListShareDataSave.getDataList(ConnectionActivity.this, "UpZipSuccessBeanList");
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getShare_code().equals(shareCode)) {
                        isShareCodeExist = true;
                        break;
                    }
                }
                if ("".equals(shareCode) || shareCode == null) {
                    ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.input_code_empty));
                } else {
                    if (shareCode.startsWith("0")) {
                        ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.input_code_error));
                    } else if (isShareCodeExist) {
                        ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.code_has_download));
                    } else {
                        addCodePopWindow.dissPopWindow();
                        if (isNetworkConnected(ConnectionActivity.this)) {
                            KeyboardUtils.hideKeyboard(ConnectionActivity.this);
                            addCloudData(shareCode);
                        } else {
                            ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.check_internet));
                        }
                    }
                }
                return null;
            }

            @Override
            public Void cancle() {
                addCodePopWindow.dissPopWindow();
                KeyboardUtils.hideKeyboard(ConnectionActivity.this);
                return null;
            }
        });
    }

    /**
     * Opens the host screen for the extracted data of a cloud item, found under the cloud folder
     * at share code / file name without ".zip" / data.txt, after checking the path stays inside
     * the cloud folder.
     */
    private void enterCloudAdaptation(int position) {
        final CloudDataBean.DataBean item = cloudlist.get(position);
        final String substring =
                item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip"));
        if (!isInsideFolder(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + substring)) {
            return;
        }
        enterHostActivity(1, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + substring + "/" + "data.txt", -1);
    }

    /**
     * A new tip dialog is built on every call and shows the item's keys remark; only its sure
     * button continues to the item.
     */
    private void openCloudTipDialog(int position) {
        cloudTipDialog = new TipDialog(new TipDialog.IDialog() {
            @Override
            public void sure() {
                enterCloudAdaptation(position);
            }

            @Override
            public void button1Click() {

            }

            @Override
            public void cancel() {

            }

        });
        cloudTipDialog.setTipParameter(true, getResources().getString(R.string.instructions), cloudlist.get(position).getKeys_remark_lang(), "", "", "", 3);
        cloudTipDialog.show(getSupportFragmentManager(), "0");
    }

    /**
     * Dismisses the cloud tip only if it is currently visible.
     */
    private void disMissCloudTipDialog() {
        if (cloudTipDialog != null && cloudTipDialog.isVisible()) {
            cloudTipDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (BlueToothHelper.getInstance().isConnection()) {
            // Host items without a keys remark open at once; those with a remark show the tip
            // first.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                if (StringUtil.isEmpty(cloudlist.get(position).getKeys_remark_lang())) {
                    enterCloudAdaptation(position);
                } else {                  //打开提示窗口
                    openCloudTipDialog(position);
                }
            } else {
                final CloudDataBean.DataBean item = cloudlist.get(position);
                if (!isInsideFolder(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("showType", 1);
                bundle.putString("txtPath", Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")) + "/" + "data.txt");
                bundle.putString("bgPath", Config.FILE_CLOUD_ADAPTER + item.getShare_code() + "/" + item.getFile_real_name().substring(0, item.getFile_real_name().lastIndexOf(".zip")) + "/" + "background.png");
                if (item.getPhone_vh().equals("V")) {
                    bundle.putString("phone_vh", "1");
                } else {
                    bundle.putString("phone_vh", "0");
                }
                IntentUtil.go2Activity(this, SetActivity.class, bundle);
            }
        } else {
            ToastUtil.ToastShow(this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
        }
    }

    /**
     * The HUD stays up until the share download finishes and savePic unpacks it, or until the
     * request fails; host devices and others use different endpoints with the same body.
     */
    public void addCloudData(String shareCode) {
        progressHUD = ProgressHUD.show(this, getResources().getString(R.string.file_acquisition));
        String data = "{\"share_code\":\"" + shareCode + "\"}";
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
        String addCloudDataUrl = "";
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            addCloudDataUrl = "http://cloud.example/gamepad/public/index.php?s=api/get_share_kbs";
        } else {
            addCloudDataUrl = "http://cloud.example/gamepad/public/index.php?s=api/get_share_cloud";
        }
        RetrofitUtil.getInstance().initRetrofit().addShareCloud(addCloudDataUrl, body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<AddCloudBean>() {
            @Override
            protected void onSuccess(BaseEntry<AddCloudBean> t) throws Exception {
                addCloudBean = t.getData();
                Log.d("ggggg", "增加云存储onSuccess" + addCloudBean.getDownload_url());
                // The download is only started here; DownShareFinishedEvent later delivers
                // completion to savePic, which reads addCloudBean, so a second share added before
                // the first finishes replaces the bean it will use.
                DownShareUtil.downloadFile(addCloudBean.getDownload_url(), addCloudBean.getFile_real_name());
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                Log.d("ggggg", "增加云存储onFailure" + e.getMessage());
                ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.add_share_code_fail));
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Skipped until the agreement is accepted and storage permission is granted; with an empty vid
     * it schedules one retry a second later, and with a non-empty vid only the first call per
     * cycle sends the request.
     */
    public void getCloudData() {

        if (Prefs.getInstance().getInt("showUserAgreementCount", 0) == 0) {
            return;
        }
        boolean storagePemission = PermissionUtil.getStoragePemission(this, 1);
        if (!storagePemission) {
            return;
        }
        if (BlueToothHelper.getInstance().getDevice().getVid() != null && !"".equals(BlueToothHelper.getInstance().getDevice().getVid())) {
            ++count;
            if (count > 1) {
                return;
            }
            getDataConut = 0;
            JSONObject obj = new JSONObject();
            RequestBody body = null;
            try {
                obj.put("is_public", 1);
                if (BlueToothHelper.getInstance().getDevice().getVid() != null) {
                    obj.put("vid", BlueToothHelper.getInstance().getDevice().getVid());
                }
                if (BlueToothHelper.getInstance().getDevice().getPid() != null) {
                    obj.put("pid", BlueToothHelper.getInstance().getDevice().getPid());
                }
                if (BlueToothHelper.getInstance().getDevice().getVersion() != null) {
                    obj.put("vc", BlueToothHelper.getInstance().getDevice().getVersion());
                }
                // The phone scale string must parse as a double; a non-numeric value throws inside
                // this try and the request goes out with a null body.
                obj.put("phone_size", Double.parseDouble(ParmsUtil.getPhoneScale(this)));
                if (ParmsUtil.isPad(ConnectionActivity.this)) {
                    // On a tablet the language index set in onResume maps 0 to CHS, 1 to CHT, 2 to
                    // JPN, 3 to KOR and anything else to ENG; phones use the device language
                    // instead.
                    if (ParmsUtil.padCurrentlanguage == 0) {
                        obj.put("phone_lang", "CHS");
                    } else if (ParmsUtil.padCurrentlanguage == 1) {
                        obj.put("phone_lang", "CHT");
                    } else if (ParmsUtil.padCurrentlanguage == 2) {
                        obj.put("phone_lang", "JPN");
                    } else if (ParmsUtil.padCurrentlanguage == 3) {
                        obj.put("phone_lang", "KOR");
                    } else {
                        obj.put("phone_lang", "ENG");
                    }
                } else {
                    obj.put("phone_lang", ParmsUtil.getPhoneLanguage(this));
                }

                String json = obj.toString();
                body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

                Log.d("gggggg", "进来了-----------------" + json+"  vid=="+BlueToothHelper.getInstance().getDevice().getVid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 根据设备类型选择云端数据接口
            String cloudUrl = "http://gpcloud.vendor.example/gamepad/public/index.php?s=api/get_cloud_data";
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()==2){
                cloudUrl = "http://gpcloud.vendor.example/gamepad/public/index.php?s=api/get_kbs_data";
            }
            RetrofitUtil.getInstance().initRetrofit().get_cloud_data(cloudUrl, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<CloudDataBean>() {
                        @Override
                        protected void onSuccess(BaseEntry<CloudDataBean> t) throws Exception {
                            cloudDataBean = t.getData();
                            List<CloudDataBean.DataBean> data = cloudDataBean.getData();
                            // An empty server list clears the grid and resets count so the next
                            // call can request again.
                            if (data != null && data.size() == 0) {
                                count = 0;
                                cloudlist.clear();
                                cloudDataAdapter.notificationData();
                            } else {
                                List<CloudDataBean.DataBean> oldlist = ListShareDataSave.getSpCloudDataList(ConnectionActivity.this,
                                        BlueToothHelper.getInstance().getDevice().getAddress(), BlueToothHelper.getInstance().getDevice().getAddress());
                                // Without a saved list for this device address every item is
                                // downloaded; with one, setNewData works out which items to add,
                                // replace or remove.
                                if ("".equals(oldlist) || oldlist == null) {
                                    createCloudDataFiles(data, cloudDataBean);
                                } else {
                                    setNewData(data, cloudDataBean, oldlist);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            Log.d("ggggg", "onFailure" + e.getMessage());
                            count = 0;
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            disposable = d;
                        }
                    });

        } else {
            // Only an empty-string vid schedules the retry; a null vid leaves nothing queued.
            if ("".equals(BlueToothHelper.getInstance().getDevice().getVid())) {
                if (getDataConut == 0) {
                    getDataConut++;
                    if (getData != null) {
                        handler.removeCallbacks(getData);//从消息队列中进行移除
                    }
                    handler.postDelayed(getData, 1000);
                }
            }
        }
    }

    /**
     * Same containment rule as isInsideFolder, but the separator is always appended to the base
     * path.
     */
    private static boolean isInside(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only items whose share-code folder and file path both stay inside the cloud folder are
     * downloaded; the folders are created on a worker thread and the batch starts on the UI
     * thread, with each file reported back through downOnceFinished.
     */
    public void createCloudDataFiles(final List<CloudDataBean.DataBean> listDataBean, final CloudDataBean cloudDataBean) {
        // 返回的数据,生成对应的文件目录
        hasdownCancle = false;
        final List<CloudDataBean.DataBean> downloadList = new ArrayList<>();
        for (CloudDataBean.DataBean bean : listDataBean) {
            if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + bean.getShare_code())
                    && isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + bean.getShare_code() + "/" + bean.getFile_name())) {
                downloadList.add(bean);
            }
        }
        needUpdateDataBean.clear();
        needUpdateDataBean.addAll(downloadList);
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < downloadList.size(); i++) {
                    File file = new File(Config.FILE_CLOUD_ADAPTER + downloadList.get(i).getShare_code());
                    if (!file.exists()) file.mkdirs();
                }
                ConnectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownUtil.setCount();
                        DownUtil.downloadFile(downloadList, cloudDataBean, ConnectionActivity.this);
                    }
                });
            }
        }).start();

    }

    @Override
    public void downOnceFinished(final List<CloudDataBean.DataBean> listDataBean, final int pos) {
        if (hasdownCancle) {
            return;
        }
        isDowning = true;
        ConnectionActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 解压文件是否成功 需要对比两次查看
                if (CompressOperate_zip4j.uncompressZip4j(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code() + "/" + listDataBean.get(pos).getFile_name().substring(0, listDataBean.get(pos).getFile_name().lastIndexOf(".zip")) + ".zip",
                        Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code(), Config.ENCRYPTION) == 0) {
                    cloudlist.add(listDataBean.get(pos));
                } else if (CompressOperate_zip4j.uncompressZip4j(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code() + "/" + listDataBean.get(pos).getFile_name().substring(0, listDataBean.get(pos).getFile_name().lastIndexOf(".zip")) + ".zip",
                        Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code(), Config.ENCRYPTION) == 0) {
                    cloudlist.add(listDataBean.get(pos));
                } else {
                    if (!FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code())) {
                        FileUtils.deleteFile(Config.FILE_CLOUD_ADAPTER + listDataBean.get(pos).getShare_code());
                    }
                }
                cloudDataAdapter.notificationData();
                // 在下载完成以后,开始进行刷新 cloudlist
                if (!hasdownCancle) {
                    // The list is saved under the current address only when it is still the device
                    // the request was made for, so a switch mid-download cannot store one device's
                    // items under another.
                    if (currentAddressEqualsBeforeConnectAddress()) {
                        // 只有连接的设备与发送指令的设备相同，才保存
                        ListShareDataSave.setPreferencesCloudList(ConnectionActivity.this, BlueToothHelper.getInstance().getDevice().getAddress(), cloudlist, BlueToothHelper.getInstance().getDevice().getAddress());
                    }
                }
                setTipColor();
            }
        });
    }

    @Override
    public void downOneceCancle(List<CloudDataBean.DataBean> listDataBean, int pos) {
        Log.d("xxxxx", "点击了切换，所以取消");
        hasdownCancle = true;
    }

    /**
     * Diffs the server list against the saved one by share code: new codes are downloaded,
     * vanished codes have their folder deleted, codes with a changed mdf are deleted and
     * downloaded again, and codes with the same mdf only get their localized game name refreshed.
     */
    public void setNewData(List<CloudDataBean.DataBean> listDataBean, CloudDataBean cloudDataBean, List<CloudDataBean.DataBean> oldlistDataBean) {


        newAddData.clear();
        Log.d("gggggg", "address=" + BlueToothHelper.getInstance().getDevice().getAddress());
        Log.d("gggggg", "oldlistDataBean.size=" + oldlistDataBean.size());
        // 然后再存储的时候，在将新增的数据保存起来
        List<String> listGameNames = new ArrayList<>();
        for (int i = 0; i < oldlistDataBean.size(); i++) {
            listGameNames.add(oldlistDataBean.get(i).getShare_code());
        }
        List<String> list2 = new ArrayList<>();
        for (int i = 0; i < listDataBean.size(); i++) {
            list2.add(listDataBean.get(i).getShare_code());
        }
        // 如果是新增了数据,就需要去下载新增数据
        for (int i = 0; i < listDataBean.size(); i++) {
            if (!listGameNames.contains(listDataBean.get(i).getShare_code())) {
                newAddData.add(listDataBean.get(i));
            }
        }
        // 删除数据
        for (int i = 0; i < oldlistDataBean.size(); i++) {
            if (!list2.contains(oldlistDataBean.get(i).getShare_code())) {
                // 如果新数据不包含老数据
                // 需要删除原先已经下载的数据
                if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(i).getShare_code())) {
                    FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(i).getShare_code());
                }

            }
        }

        // 更新数据
        for (int i = 0; i < listDataBean.size(); i++) {
            for (int j = 0; j < oldlistDataBean.size(); j++) {
                // Every bean is expected to carry a non-null mdf and game name; example: saved {A
                // md1, B md2} and server {A md1, B md9, C md3} give newAddData [B, C], A is kept
                // and B's old folder is removed.
                if (!oldlistDataBean.get(j).getMdf().equals(listDataBean.get(i).getMdf())) {
                    if (oldlistDataBean.get(j).getShare_code().equals(listDataBean.get(i).getShare_code())) {
                        // 需要删除老版本需要更新新版本文件
                        if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(j).getShare_code())) {
                            FileUtils.deleteDirectory(Config.FILE_CLOUD_ADAPTER + oldlistDataBean.get(j).getShare_code());
                        }
                        newAddData.add(listDataBean.get(i));
                    }
                }
                // 更新多语言
                if (oldlistDataBean.get(j).getMdf().equals(listDataBean.get(i).getMdf())) {
                    if (oldlistDataBean.get(j).getShare_code().equals(listDataBean.get(i).getShare_code())) {
                        if (!oldlistDataBean.get(j).getGame_name_lang().equals(listDataBean.get(i).getGame_name_lang())) {
                            oldlistDataBean.get(j).setGame_name_lang(listDataBean.get(i).getGame_name_lang());
                        }
                    }
                }
            }
        }

        Log.d("ggggg", "newAddData.size=" + newAddData.size());
        // 经过比对之后，根据newAddData 的数量进行判断
        if (newAddData.size() > 0) {
            for (CloudDataBean.DataBean oldBean : oldlistDataBean) {
                boolean needDown = false;
                for (CloudDataBean.DataBean addBean : newAddData) {
                    if (addBean.getShare_code().equals(oldBean.getShare_code())) {
                        needDown = true;
                        break;
                    }
                }
                if (list2.contains(oldBean.getShare_code()) && !needDown) {
                    cloudlist.add(oldBean);
                }
            }
            cloudDataAdapter.notificationData();
            // 去进行文件下载
            createCloudDataFiles(newAddData, cloudDataBean);

        } else {
            // 需要校验所有文件是否都存在
            List<CloudDataBean.DataBean> oldlist = ListShareDataSave.getSpCloudDataList(ConnectionActivity.this,
                    BlueToothHelper.getInstance().getDevice().getAddress(), BlueToothHelper.getInstance().getDevice().getAddress());
            List<CloudDataBean.DataBean> lossData = new ArrayList<>();
            for (int i = 0; i < listDataBean.size(); i++) {
                // With nothing new, each item is checked for its icon.png; a missing icon leads to
                // one re-unpack, and an item whose re-unpack is refused or fails is dropped from
                // both the server data and the saved list.
                File file = new File(Config.FILE_CLOUD_ADAPTER
                        + listDataBean.get(i).getShare_code() + "/"
                        + listDataBean.get(i).getFile_real_name().substring(0,
                        listDataBean.get(i).getFile_real_name().lastIndexOf(".zip"))
                        + "/icon.png");
                if (!file.exists()) {
                    Log.d("ggggg", "不存在");
                    // 这个文件有问题,需要重新解压
                    String zipPath = Config.FILE_CLOUD_ADAPTER
                            + listDataBean.get(i).getShare_code() + "/"
                            + listDataBean.get(i).getFile_name().substring(0,
                            listDataBean.get(i).getFile_name().lastIndexOf(".zip"))
                            + ".zip";
                    int ret = -1;
                    if (isInside(Config.FILE_CLOUD_ADAPTER, Config.FILE_CLOUD_ADAPTER + listDataBean.get(i).getShare_code())
                            && isInside(Config.FILE_CLOUD_ADAPTER, zipPath)) {
                        ret = CompressOperate_zip4j.uncompressZip4j(zipPath, Config.FILE_CLOUD_ADAPTER
                                        + listDataBean.get(i).getShare_code(),
                                Config.ENCRYPTION);
                    }
                    if (ret == -1) {
                        // 从原始数据中剔除掉
                        lossData.add(listDataBean.get(i));
                    }
                }
            }
            if (!lossData.isEmpty()) {
                cloudDataBean.getData().removeAll(lossData);
                // The saved list is walked backwards so removing by index does not skip the
                // following entry.
                for (int j = oldlist.size() - 1; j >= 0; j--) {
                    for (CloudDataBean.DataBean lossBean : lossData) {
                        if (lossBean.getShare_code().equals(oldlist.get(j).getShare_code())) {
                            oldlist.remove(j);
                            break;
                        }
                    }
                }
            }

            // The grid is replaced by the server data (minus dropped items), saved under the
            // device address, scrolled to the top, and count is reset for the next request.
            if (!"".equals(oldlist) && oldlist != null) {
                cloudlist.clear();
                cloudlist.addAll(cloudDataBean.getData());
            }
            ListShareDataSave.setPreferencesCloudList(ConnectionActivity.this, BlueToothHelper.getInstance().getDevice().getAddress(), cloudlist, BlueToothHelper.getInstance().getDevice().getAddress());
            cloudDataAdapter.notificationData();
            count = 0;
            cloud_recyclerview.scrollToPosition(0);
        }
    }

    /**
     * Creates the firmware, cloud, background and share folders when missing, empties the
     * background folder after an app version change, and rewrites the default background and six
     * default icons on every call.
     */
    private void createFile() {
        File file1 = new File(Config.FILE_PATH);
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file = new File(Config.FILE_CLOUD_ADAPTER);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(Config.FILE_BACKGROUND);
        if (!file2.exists()) {
            file2.mkdirs();
        } else {
            if (isNewApp){
                FileUtils.deleteDirectory(file2.getPath());
                file2.mkdir();
            }
        }

        Bitmap bitmap = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.test);
        FileUtils.save(bitmap);

        Bitmap bitmap1 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_1);
        FileUtils.saveDefaultIcon(bitmap1, Config.ICON_PATH_1);
        Bitmap bitmap2 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_2);
        FileUtils.saveDefaultIcon(bitmap2, Config.ICON_PATH_2);
        Bitmap bitmap3 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_3);
        FileUtils.saveDefaultIcon(bitmap3, Config.ICON_PATH_3);
        Bitmap bitmap4 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_4);
        FileUtils.saveDefaultIcon(bitmap4, Config.ICON_PATH_4);
        Bitmap bitmap5 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_5);
        FileUtils.saveDefaultIcon(bitmap5, Config.ICON_PATH_5);
        Bitmap bitmap6 = BitmapFactory.decodeResource(ConnectionActivity.this.getResources(), R.mipmap.icon_dafault_6);
        FileUtils.saveDefaultIcon(bitmap6, Config.ICON_PATH_6);

        File file0 = new File(Config.CLOUDSTORAGE);
        if (!file0.exists()) {
            file0.mkdir();
        }
        File file3_0 = new File(Config.CLOUDZIP);
        if (!file3_0.exists()) {
            file3_0.mkdir();
        }
        File file3_2 = new File(Config.CLOUDTOTALDATA);
        if (!file3_2.exists()) {
            file3_2.mkdir();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(AppActivityFinishedEvent appActivityFinishedEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void savePic(DownFinishedEvent downFinishedEvent) {
        isDowning = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void savePic(DownShareFinishedEvent downShareFinishedEvent) {
        Log.d("VVVV12", "完成");
        String shareZipPath = Config.CLOUDZIP + "/" +
                addCloudBean.getFile_real_name().substring(0, addCloudBean.getFile_real_name().lastIndexOf(".zip")) +
                "/" + addCloudBean.getFile_name();
        int ret = -1;
        if (isInside(Config.CLOUDZIP, shareZipPath)) {
            ret = CompressOperate_zip4j.uncompressZip4j(shareZipPath,
                    Config.CLOUDTOTALDATA, Config.ENCRYPTION);
        }
        progressHUD.dismiss();
        if (ret != -1) {
            // 将数据添加到 addCloudBean
            UpZipSuccessBean upZipSuccessBean = new UpZipSuccessBean();
            upZipSuccessBean.setShare_code(addCloudBean.getShare_code());
            upZipSuccessBean.setFile_real_name(addCloudBean.getFile_real_name());
            upZipSuccessBean.setPhone_vh(addCloudBean.getPhone_vh());
            upZipSuccessBean.setFile_name(addCloudBean.getFile_name());
            list = ListShareDataSave.getDataList(this, "UpZipSuccessBeanList");
            list.add(upZipSuccessBean);

            copyList.clear();
            copyList.addAll(list);

            Log.d("VVVV12", "list.size=" + list.size());
            // With three stored entries the new one makes four and no placeholder is added, so the
            // grid then shows four real entries and no add tile.
            if (list.size() < 4) {
                UpZipSuccessBean upZipSuccessBean1 = new UpZipSuccessBean();
                upZipSuccessBean1.setShare_code("");
                copyList.add(upZipSuccessBean1);
            }
            ListShareDataSave.setPreferencesList(this, "UpZipSuccessBeanList", list);


            cloudShareAdapter.notifyDataSetChanged();

            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.add_code_success));
        }
    }


    /**
     * Called when file permission is granted: it records the grant, creates the folders, and
     * either fetches cloud data for a connected device or shows the offline look with a toast.
     */
    private void sethasGetSDKpermission() {
        Prefs.getInstance().saveInt("hasFilePermission", 1);
        createFile();
        if (isNetworkConnected(this)) {
            setNetConnect();
            if (BlueToothHelper.getInstance().isConnection()) {
                getCloudData();
            }
        } else {
            if (BlueToothHelper.getInstance().isConnection()) {
                setNetDisConnect();
                ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.cloud_net_error));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length == 0) return;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sethasGetSDKpermission();
            }
            boolean aliveService = isAliveService(ConnectionActivity.this);
            if (!aliveService) {
                startService(new Intent(this, NetService.class));
            }
            boolean aliveLogoFloatService = isAliveLogoFloatService(ConnectionActivity.this);
            if (!aliveLogoFloatService) {
                startService(new Intent(this, LogoFloatService.class));
            }
        }
    }

    /*App云适配端数据*/
    public void getCloudShareData() {
        list = ListShareDataSave.getDataList(ConnectionActivity.this, "UpZipSuccessBeanList");
        List<UpZipSuccessBean> loss_list = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String directory_name = list.get(i).getFile_real_name().substring(0, list.get(i).getFile_real_name().lastIndexOf(".zip"));
            File file_zip = new File(Config.CLOUDZIP + directory_name + "/" + list.get(i).getFile_real_name());
            File imgPathFile = new File(Config.CLOUDZIP + directory_name + "/" + list.get(i).getFile_name());
            boolean isExistsImg = new File(Config.CLOUDTOTALDATA + directory_name + "/background.png").exists();
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                isExistsImg = true;
            }
            boolean isExistsJson = new File(Config.CLOUDTOTALDATA + directory_name + "/data.txt").exists();
            if ((!file_zip.exists() && !imgPathFile.exists()) || !isExistsImg || isExistsJson == false) {
                loss_list.add(list.get(i));
                FileUtils.deleteDirectory(Config.CLOUDZIP + directory_name);
                FileUtils.deleteDirectory(Config.CLOUDTOTALDATA + directory_name);
            }
        }
        list.removeAll(loss_list);
        ListShareDataSave.setPreferencesList(ConnectionActivity.this, "UpZipSuccessBeanList", list);
        copyList.clear();
        copyList.addAll(list);
        if (list.size() < 4) {
            UpZipSuccessBean bean = new UpZipSuccessBean();
            bean.setShare_code("");
            copyList.add(bean);
        }
        cloudShareAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isneedSendHeart = false;
        if (!isNewOta || !isUpdating) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                ZXBTHelper.getInstance().outSetMode();
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
            } else {
                SimplifyBleUtils.UIBecomeInactive();
            }
        }
    }

    /**
     * Skipped until the agreement is accepted; a non-zero check result means not granted, and on
     * API 31 and above the scan and connect permissions are requested with code 2000, earlier
     * versions the two location permissions with code 2.
     */
    public void openLocationService() {
        int showUserAgreementCount = Prefs.getInstance().getInt("showUserAgreementCount", 0);
        if (showUserAgreementCount == 0) return;
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_SCAN") != 0 || ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_CONNECT") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}, 2000);
            }
        } else {
            if (ActivityCompat.checkSelfPermission(ConnectionActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(ConnectionActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUpdateUtils.getInstance().setUpdateActivity(this);
        ZXBTHelper.getInstance().two_in_one_positionType = 4;
        isAutoConnect = false;
        isneedSendHeart = true;
        if (!isNewOta || !isUpdating) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                ZXBTHelper.getInstance().inSetMode();
            }
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (BlueToothHelper.getInstance().isConnection()) {
            // A device whose information has been read (non-empty vid) is redrawn as connected,
            // unless it only supports OTA.
            if (BlueToothHelper.getInstance().getDevice() != null && !BlueToothHelper.getInstance().getDevice().getVid().equals("")) {
                if (!isOnlySupportOta) {
                    isOnResume = true;
                    connectSuccess();
                }
            }
        } else {
            updateConnectView(true);
            // The last device in the connected list is reconnected only when it is still connected
            // to the system; host devices are not reconnected here.
            if (myBluetoothDeviceList != null && myBluetoothDeviceList.size() > 0
                    && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                bluetoothDevice = mBluetoothAdapter.getRemoteDevice(myBluetoothDeviceList.get(myBluetoothDeviceList.size() - 1).getDeviceAdress());
                if (ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice)) {
                    ZXBTHelper.getInstance().connectionOneDevice(this, bluetoothDevice);
                }
            } else {
                updateConnectView(true);
                if (myBluetoothDeviceList.size() > 0) {
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                        bluetoothDevice = mBluetoothAdapter.getRemoteDevice(myBluetoothDeviceList.get(myBluetoothDeviceList.size() - 1).getDeviceAdress());
                        if (ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice)) {
                            ZXBTHelper.getInstance().connectionOneDevice(this, bluetoothDevice);
                        }
                    }
                }
            }
        }
        PApplication.getIntance().currentActtivity = 1;
        scanDeviceList.clear();
        nameString = "";
        scanLeDevice(true);
        has_scanle_recyclerview.setAdapter(scanAdapter);
        set_icon.setEnabled(true);
        if (ParmsUtil.isPad(this)) {
            // On a tablet the language index used by getCloudData is read from the localized cloud
            // label: simplified Chinese 0, traditional Chinese 1, Japanese 2, Korean 3, anything
            // else 4.
            if (cloud_text.getText().equals("云适配")) {
                ParmsUtil.padCurrentlanguage = 0;
            } else if (cloud_text.getText().equals("雲適配")) {
                ParmsUtil.padCurrentlanguage = 1;
            } else if (cloud_text.getText().equals("クラウド適応")) {
                ParmsUtil.padCurrentlanguage = 2;
            } else if (cloud_text.getText().equals("클라우드\u00a0어댑테이션")) {
                ParmsUtil.padCurrentlanguage = 3;
            } else {
                ParmsUtil.padCurrentlanguage = 4;
            }
        }
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            // After a finished switch update the switched host device is removed from the
            // connected list once, and the flag is cleared.
            if (BlueToothHelper.getInstance().isswitchOtaFinished) {
                if (switchBluetoothHostDevice != null) {
                    for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
                        if (switchBluetoothHostDevice.getAddress().equals(myBluetoothDeviceList.get(i).getDeviceAdress())) {
                            myBluetoothDeviceList.remove(myBluetoothDeviceList.get(i));
                            break;
                        }
                    }
                    connectedAdapter.notifyDataSetChanged();
                    BlueToothHelper.getInstance().isswitchOtaFinished = false;
                }
            }
        }
        // With Bluetooth off both lists are emptied so no stale device remains visible.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            scanDeviceList.clear();
            scanAdapter.notifyDataSetChanged();
            myBluetoothDeviceList.clear();
            connectedAdapter.notifyDataSetChanged();
        }
    }


    /**
     * True only when both BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted.
     */
    private boolean hasAndroid12_bluetooth_perssion() {
        return ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_CONNECT") == 0;
    }

    /**
     * Rebuilds the connected list from the system's connected devices with the two accepted
     * prefixes, converting EC-prefix addresses to their BLE form, appends the host's connected
     * devices, removes those devices from the scan list and removes duplicates; the argument only
     * appears in the log.
     */
    public void updateConnectView(boolean isDisconnect) {
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            if (!hasAndroid12_bluetooth_perssion()){
                return;
            }
        }
        Log.d("bbbbb", "执行updateConnectView方法" + isDisconnect);
        Set<BluetoothDevice> pairedDevices = ToolBean.getInstance().getConnected();
        myBluetoothDeviceList.clear();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            Log.d("bbbbb", "执行updateConnectView方法pairedDevices.size()=" + pairedDevices.size());
            for (BluetoothDevice device : pairedDevices) {
                if (device.getAddress().startsWith("98:B6:E9:") || device.getAddress().startsWith("98:B6:EC:")) {
                    MyBluetoothDevice bluetoothDevice_tmp = new MyBluetoothDevice();
                    if (device.getAddress().startsWith("98:B6:EC:")) {
                        bluetoothDevice_tmp.setDeviceAdress(ToolBean.getInstance().bt_device_transformation_ble_device(device.getAddress()));
                    } else {
                        bluetoothDevice_tmp.setDeviceAdress(device.getAddress());
                    }
                    bluetoothDevice_tmp.setDeviceName(device.getName());
                    myBluetoothDeviceList.add(bluetoothDevice_tmp);
                }
            }
        }
        //加入主机已连接的设备
        ArrayList<MyBluetoothDevice> hostConnectedDevicelist = BlueToothHelper.getInstance().hostConnectedDevicedlist;
        if (hostConnectedDevicelist != null && hostConnectedDevicelist.size() > 0) {
            myBluetoothDeviceList.addAll(hostConnectedDevicelist);
        }
        //删除搜索到的设备列表中与系统配对过重复设备
        ToolBean.getInstance().deleteHasPairdFromScanList(myBluetoothDeviceList, scanDeviceList);
        //删除重复的已配对设备
        ToolBean.getInstance().deleteRepeatHasPaired(myBluetoothDeviceList);
        connectedAdapter.notifyDataSetChanged();
    }

    /**
     * Asks each bonded device for isConnected by reflection and keeps connected BLE devices with
     * one prefix and connected non-BLE devices with the other; returns null rather than an empty
     * set when none match or Bluetooth is off.
     */
    public Set<BluetoothDevice> getConnected() {
        if (mBluetoothAdapter.isEnabled()) {
            Set<BluetoothDevice> devices = new ArraySet<>();
            try {
                Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                getConnectionStateMethod.setAccessible(true);
                Set<BluetoothDevice> bondeddevices = mBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bondeddevices) {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    getConnectionStateMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    String address = device.getAddress();
                    if ((isConnected && ToolBean.getInstance().isBleDevice(device) && address != null && address.startsWith("98:B6:E9:")) || (isConnected && ToolBean.getInstance().isBleDevice(device) == false && address != null && address.startsWith("98:B6:EC:"))) {
                        devices.add(device);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            if (devices.size() > 0) {
                return devices;
            } else {
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (exitPopWindow == null || !exitPopWindow.isShown) {
                exitPopWindow = null;
                exitPopWindow = new RecoverWindow(ConnectionActivity.this);
            }
            exitPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.exit_app), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            exitPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    exitPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {

                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                        ZXBTHelper.getInstance().outSetMode1();
                        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
                    }
                    handler.postDelayed(() -> {
                        ConnectionActivity.this.finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }, 200);
                }
            });
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {
        isneedSendHeart = false;
        handler.removeCallbacks(autoConnection);
        EventBus.getDefault().unregister(this);
        PApplication.getIntance().currentActtivity = 0;
        // 4: 输入设备 (HID Host) 配置
        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_HOST, proxys);
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        BlueToothHelper.getInstance().closeDevice();
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    /**
     * Dual-mode devices count as BLE as well as LE-only ones.
     */
    private boolean isBleDevice(BluetoothDevice device) {
        int type = device.getType();
        if (type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL) {// DEVICE_TYPE_LE 蓝牙设备类型之一，低功耗蓝牙设备
            return true;
        }
        return false;
    }

    /**
     * Only acts while the cloud grid is empty: offline it shows the offline look and a toast,
     * online it shows the online look.
     */
    private void cloud_net_statu() {
        if (!isNetworkConnected(this)) {
            if (cloudlist != null && cloudlist.size() == 0) {
                setNetDisConnect();
                ToastUtil.ToastShow(ConnectionActivity.this, findViewById(R.id.toast_layout_root), getResources().getString(R.string.cloud_net_error));
                return;
            }
        }
        if (cloudlist != null && cloudlist.size() == 0) {
            setNetConnect();
        }
    }

    /**
     * A different device (address plus version changed) cancels the running request and downloads,
     * clears the grid, resets count and fetches again; the same device only fetches when its grid
     * is empty; offline nothing happens.
     */
    private void qiehuanCloudData() {
        if (isNetworkConnected(this) && !currentAddressEqualsBeforeConnectAddress()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            isDowning = false;
            hasdownCancle = true;
            cloudlist.clear();
            cloudDataAdapter.notificationData();
            DownUtil.cancleDownZip(ConnectionActivity.this);
            count = 0;
            getCloudData();
        } else if (isNetworkConnected(this)) {
            if (cloudlist != null && cloudlist.size() == 0) {
                getCloudData();
            }
        }
    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        Log.d("bbbbbbb", "状态改变" + action);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // Bluetooth on: the tip closes, a scan starts and the connected list is rebuilt
                // 1500 ms later.
                int blueToothStatu = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueToothStatu == BluetoothAdapter.STATE_ON) {//蓝牙打开
                    Log.d("bbbbbb", "蓝牙打开");
                    if (bluetoothTipWindow != null)
                        bluetoothTipWindow.dissPopWindow();
                    scanLeDevice(true);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateConnectView(true);
                        }
                    }, 1500L);

                } else if (blueToothStatu == BluetoothAdapter.STATE_OFF) {

                    // Bluetooth off: both lists are cleared and the tip window shown; on two
                    // specific brands at API 31 and above the full disconnected reset also runs.
                    scanDeviceList.clear();
                    scanAdapter.notifyDataSetChanged();

                    myBluetoothDeviceList.clear();
                    connectedAdapter.notifyDataSetChanged();

                    bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, Color.WHITE);

                    if (("Xiaomi".equals(Build.BRAND) || "Redmi".equals(Build.BRAND)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bluetoothDisconnected();
                    }
                    disMissCloudTipDialog();
                    Log.d("bbbbbb", "蓝牙关闭");
                }
                break;
            // Non-BLE devices are ignored here unless they carry the EC prefix.
            case BluetoothDevice.ACTION_ACL_CONNECTED: {
                BluetoothDevice connectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (connectDevice != null && !ToolBean.getInstance().isBleDevice(connectDevice))//如果连接的不是低功耗设备，直接return
                {
                    if (!connectDevice.getAddress().startsWith("98:B6:EC:"))
                        return;
                }
                // Host devices only refresh the connected list 2.5 s after the link comes up.
                if ((BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2)) {

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reshConnectDevice();

                        }
                    }, 2500l);

                    return;
                }
                isAutoConnect = true;
                tempDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.d("bbbbb12", "连接device1111==========" + device);
                // The connected list is refreshed after 1.5 s, and if it is still empty it is
                // refreshed once more a second later before auto-connect is given up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reshConnectDevice();

                        if (tempDevice != null && tempDevice.getAddress() != null && myBluetoothDeviceList != null && myBluetoothDeviceList.size() > 0) {
                            if (PApplication.isInApplication || !BlueToothHelper.getInstance().isConnection()) {
                                BlueToothHelper.getInstance().getDevice().getIs_new_2_ver();
                            }

                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reshConnectDevice();

                                    if (tempDevice != null && tempDevice.getAddress() != null && myBluetoothDeviceList != null && myBluetoothDeviceList.size() > 0) {
                                        if (PApplication.isInApplication || !BlueToothHelper.getInstance().isConnection()) {
                                            BlueToothHelper.getInstance().getDevice().getIs_new_2_ver();
                                        }

                                    } else {
                                        isAutoConnect = false;
                                    }
                                }
                            }, 1000l);

                        }
                    }
                }, 1500l);

                break;
            }
            // Handled for BLE devices; BOND_NONE rebuilds the connected list, while BOND_BONDED
            // opens the HID proxy so the listener can connect the device and then checks the list
            // 1.5 s later.
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED://绑定 这个可以拿到具体设备
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || ToolBean.getInstance().isBleDevice(device)) {
                    tempDevice = device;
                    Log.d("bbbbb12", "配对device1111==========" + device + " 配对状态=" + tempDevice.getBondState());
                    switch (device.getBondState()) {
                        case BluetoothDevice.BOND_NONE://取消绑定
                            Log.d("bbbb", "取消的设备地址为---------------------" + device.getAddress());
                            boolean isOpenProfileProxy = PApplication.isInApplication;

                            updateConnectView(true);

                            break;

                        case BluetoothDevice.BOND_BONDING://绑定中

                            break;

                        case BluetoothDevice.BOND_BONDED://绑定成功

                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    //是否打开proxy（4 为 HID Host 配置文件）
                                    Log.d("bbbbb", "配对结束profileProxyprofileProxy===" + mBluetoothAdapter.getProfileProxy(ConnectionActivity.this, connect, BluetoothProfile.HID_HOST));
                                }
                            }.start();

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    updateConnectView(true);
                                    // If the bonded device is not listed yet, the list is rebuilt
                                    // once more a second later; if it is, the proxy is requested
                                    // again; either way device is cleared afterwards so a later
                                    // proxy callback connects nothing.
                                    if (!isInConnectDevices(device)) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                updateConnectView(true);
                                                device = null;
                                            }
                                        }, 1000L);
                                    } else {//有连接设备了

                                        Log.d("bbbb", "profileProxy====" + mBluetoothAdapter.getProfileProxy(ConnectionActivity.this, connect, BluetoothProfile.HID_HOST));
                                        device = null;
                                    }

                                }
                            }, 1500l);

                            break;

                        default:
                            break;
                    }
                }
                break;
            // The connected device arrives in the "myDevice" extra; the vid retry counter is
            // reset, the connected list rebuilt and the cloud header's network look updated.
            case "com.soldeza.inputset.connectionSuccess":
                bluetoothDevice = intent.getParcelableExtra("myDevice");
                Log.d("cccccc", "----------------连接成功---------------");
                getDataConut = 0;
                device = null;
                updateConnectView(true);
                cloud_net_statu();
                break;
            // Connection lost: the cloud tip closes, the floating logo is told in the background,
            // and the screen returns to the scan view with the disconnected look and no error
            // window.
            case "com.soldeza.inputset.connectionDefualt":
                disMissCloudTipDialog();
                isAutoConnect = false;
                if (!PApplication.isInApplication)
                    EventBus.getDefault().post(new LogoFloatEvent());
                updateConnectView(false);
                has_connect_rl.setVisibility(View.INVISIBLE);
                cloud_freshlayout.setVisibility(View.INVISIBLE);
                swipe_refresh.setVisibility(View.VISIBLE);
                back_img.setVisibility(View.INVISIBLE);
                updateTitleLogo();
                connectFail();
                if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing)
                    dismissErrorModeWindow();
                break;
            // Fires once the device's information has been read; the order matters because
            // qiehuanCloudData must compare against the previous device before
            // setBeforeConnectAddress records the new one.
            case "com.soldeza.inputset.updateDeviceInfo":
                checkOtaVersion();
                openSystemSuspendPermission();
                isOnlySupportOta = false;
                isAutoConnect = false;
                readCount++;
                if (!PApplication.isInApplication && isAliveLogoFloatService(ConnectionActivity.this)) {

                    EventBus.getDefault().post(new LogoFloatShowEvent());
                } else if (!PApplication.isInApplication && !isAliveLogoFloatService(ConnectionActivity.this)) {
                    startService(new Intent(ConnectionActivity.this, LogoFloatService.class));
                }
                qiehuanCloudData();
                Log.d("cccccc", "----------------读取信息成功---------------" + BlueToothHelper.getInstance().getDevice().getAddress());

                connectSuccess();

                dissconnectLoadingWindow();
                readCount = 0;
                setBeforeConnectAddress();
                // In the foreground the system pairing runs after 10 ms, or 1000 ms on one brand
                // at API 28 and above; ED-prefix addresses are first converted to their classic
                // address.
                if (PApplication.isInApplication) {
                    long time = 10;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if ("meizu".equals(Build.BRAND))
                            time = 1000;

                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bluetoothDevice.getAddress().startsWith("98:B6:ED:")) {

                                bluetoothDevice = mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance().ble_device_transformation_bt_device(bluetoothDevice.getAddress()));


                            }
                            // An unbonded device is paired on a worker thread after closing any
                            // old proxy, and then checked every second by pairRunable.
                            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        if (proxys != null)
                                            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_HOST, proxys);//4 为 HID Host 配置文件

                                        boolean isOpenProfileProxy = pair(bluetoothDevice);
                                        if (isNeedHandlePairResult) {
                                            removePairRunableAndClearCheckCount();
                                            circleCheckIsContedToSyestem();
                                        }
                                        Log.d("mmmmmm", "配对结果b==" + isOpenProfileProxy);
                                    }
                                }.start();

                            } else if (bluetoothDevice.getAddress().startsWith("98:B6:EC:")) {
                                if (!ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice)) {//没有与系统蓝牙配对
                                    dispair(bluetoothDevice);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pair(bluetoothDevice);
                                            if (isNeedHandlePairResult) {
                                                removePairRunableAndClearCheckCount();
                                                circleCheckIsContedToSyestem();

                                            }
                                        }
                                    }, 1000l);

                                }
                            }

                        }
                    }, time);

                }
                break;
            // Host switch succeeded: the connect timeout is cancelled, the host device kept, and
            // the feature caches cleared before a new read, whose results arrive through
            // onDeviceMenu or finishedReadMacroStepData.
            case "com.soldeza.inputset.switch_connectionSuccess":
                checkOtaVersion();
                if (overTimeRunnable != null)
                    handler.removeCallbacks(overTimeRunnable);//清除runnable

                switchBluetoothHostDevice = intent.getParcelableExtra("myHostDevice");

                SimplifyReadFeatureUtils.getInstance().clearAllCaches();
                SimplifyReadFeatureUtils.getInstance().readFeature();

                break;
            case "com.soldeza.inputset.recoverSuccess":
                ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.recover_success));
                break;
            // Non-BLE devices are ignored unless they carry the EC prefix; host devices and
            // ED-prefix devices only refresh the list.
            case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device1 != null && !ToolBean.getInstance().isBleDevice(device1))//如果断开的不是低功耗设备，直接return
                {
                    if (!device1.getAddress().startsWith("98:B6:EC:"))
                        return;
                }
                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                    reshConnectDevice();
                    return;
                }

                if (device1.getAddress().startsWith("98:B6:ED:")) {


                    reshConnectDevice();

                    return;
                }

                Log.d("bbbbb", "断开device1111==========" + device);

                // A disconnect during a running byte-stream update aborts it: the dialog closes,
                // isOTA is cleared and the update error is shown.
                if (dialog != null && dialog.isShowing()) {
                    if (isNewOta && isUpdating) {
                        isOTA = false;
                        closeDialog();
                        ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error));
                    }
                }

                reshConnectDevice();

                break;
            }
            default:
                break;
        }
    }


    /**
     * True when any listed device has the same address; a null device or null addresses never
     * match.
     */
    public boolean isInConnectDevices(BluetoothDevice device) {
        boolean isIn = false;
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            if (device != null && myBluetoothDeviceList.get(i).getDeviceAdress() != null && device.getAddress() != null)
                if (myBluetoothDeviceList.get(i).getDeviceAdress().equals(device.getAddress()))
                    isIn = true;
        }

        return isIn;
    }

    /**
     * Looks the address up in getConnected, so it follows the same prefix and device-type rules;
     * with nothing connected it returns false.
     */
    public boolean isConnected(String address) {

        Set<BluetoothDevice> devices = getConnected();

        boolean isConnected = false;

        if (devices != null && devices.size() > 0) {

            for (BluetoothDevice device : devices) {
                if (device.getAddress() != null)
                    if (address.equals(device.getAddress())) {
                        isConnected = true;
                        break;
                    }
            }
        }
        return isConnected;
    }

    /**
     * Calls the proxy's disconnect by reflection; any failure, including no proxy yet, is only
     * printed.
     */
    public void disConnect(BluetoothDevice device) {
        if (device != null)
            try {
                Method m = proxys.getClass().getMethod("disconnect", BluetoothDevice.class);
                m.invoke(proxys, device);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Same rebuild as updateConnectView without the permission check, except that the scan list is
     * pruned after the adapter is notified; a null or empty system set both clear the list before
     * the host devices are appended.
     */
    public void reshConnectDevice() {
        Set<BluetoothDevice> devices = ToolBean.getInstance().getConnected();

        if (devices != null && devices.size() > 0) {
            myBluetoothDeviceList.clear();
            for (BluetoothDevice bluetoothDevice : devices) {
                if (bluetoothDevice.getAddress().startsWith("98:B6:E9:") || bluetoothDevice.getAddress().startsWith("98:B6:EC:")) {
                    MyBluetoothDevice device = new MyBluetoothDevice();
                    if (bluetoothDevice.getAddress().startsWith("98:B6:EC:"))
                        device.setDeviceAdress(ToolBean.getInstance().bt_device_transformation_ble_device(bluetoothDevice.getAddress()));
                    else
                        device.setDeviceAdress(bluetoothDevice.getAddress());
                    device.setDeviceName(bluetoothDevice.getName());
                    myBluetoothDeviceList.add(device);
                }

            }

        } else if (devices != null && devices.size() == 0) {
            myBluetoothDeviceList.clear();
        } else {
            myBluetoothDeviceList.clear();
        }

        //添加热蓝牙数据
        ArrayList<MyBluetoothDevice> classicBTList = BlueToothHelper.getInstance().hostConnectedDevicedlist;
        if (classicBTList != null && classicBTList.size() > 0) {
            myBluetoothDeviceList.addAll(classicBTList);
        }

        //去重已配对的列表
        ToolBean.getInstance().deleteRepeatHasPaired(myBluetoothDeviceList);

        connectedAdapter.notifyDataSetChanged();

        //从扫描列表中去除已配对的设备
        ToolBean.getInstance().deleteHasPairdFromScanList(myBluetoothDeviceList, scanDeviceList);

    }


    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public void onError(final int code) {
        isUpdating = false;
        isOTA = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_connection.setVisibility(View.VISIBLE);
                if (code == -1) {//OTA升级 特殊数字code定义  失败
                    if (dialog != null && dialog.isShowing()) {
                        closeDialog();
                    }
                    ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.newota_update_error));
                } else {
                    ToastUtil.showShortToast(ConnectionActivity.this, String.format(getString(R.string.update_error), String.valueOf(code)));

                }

            }
        });
    }

    @Override
    public void onProcess(final float process) {
        isUpdating = true;
        isOTA = true;
        Log.d("ddddd", "process=" + process);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view_progress.setVisibility(View.VISIBLE);
                view_progress.setProgress((int) process);
            }
        });
    }


    @Override
    public void onUpdateComplete() {
        isUpdating = false;
        closeDialog();
        isOTA = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_connection.setVisibility(View.VISIBLE);
                DialogAssistUtil.buildDefualtDialog(ConnectionActivity.this, String.format(getString(R.string.update_success), FirmwareUpdateUtils.getInstance().otaBean.getVersion()), true).show();
                FirmwareUpdateUtils.getInstance().otaBean = null;
            }
        });
    }

    /**
     * Draws the cloud header as reachable: connected background and white label.
     */
    public void setNetConnect() {
        cloud_line_rl.setBackground(getDrawable(R.mipmap.icon_cloud_share_connect));
        cloud_text.setTextColor(Color.parseColor("#ffffff"));
    }

    /**
     * Draws the cloud header as unreachable: disconnected background and grey label.
     */
    public void setNetDisConnect() {
        cloud_line_rl.setBackground(getDrawable(R.mipmap.icon_cloud_share_disconnect));
        cloud_text.setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 判断网络广播是否运行
     *
     * @return true 运行false 没有运行
     */
    public static boolean isAliveService(Context context) {
        boolean isRun = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            if ("com.soldeza.inputset.sevice.NetService".equals(serviceInfo.service.getClassName())) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    /**
     * 判断LogoFloatService是否运行
     *
     * @return true 运行false 没有运行
     */
    public static boolean isAliveLogoFloatService(Context context) {
        // Same check as isAliveService for the floating-logo service's class name.
        boolean isRun = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            if ("com.soldeza.inputset.sevice.LogoFloatService".equals(serviceInfo.service.getClassName())) {
                isRun = true;
                break;
            }
        }
        return isRun;
    }

    @Override
    public void onConnectItemClick(int po) {
        if (!ParmsUtil.isFastClick()) {
            if (clickCount != 0) {
                return;
            }
        }
        clickCount++;
        clickConnectPo = -1;
        device = mBluetoothAdapter.getRemoteDevice(myBluetoothDeviceList.get(po).getDeviceAdress());
        showconnectLoadingWindow();
        boolean qiehuan = myBluetoothDeviceList.get(po).getDeviceAdress().startsWith("98:B6:ED:") && myBluetoothDeviceList.get(po).getDeviceAdress().equals(BlueToothHelper.getInstance().getDevice().getAddress());
        if (qiehuan) {
            if (ToolBean.getInstance().isTwoInOneDevice_zhilian_model()) {
                ToolBean.getInstance().higestPriority_two_in_one_zhilianmodel();
            } else {
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(7));
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    ZXBTHelper.getInstance().getName(0);
                    ZXBTHelper.getInstance().getVidAndPidAndVersion();
                }
            }, 50);
            continueSendPid();

        } else {
                ZXBTHelper.getInstance().connectionOneDevice(ConnectionActivity.this, device);
        }
        clickCount = 0;
    }

    /**
     * Replaces any queued pid request with one 5 s ahead.
     */
    private void continueSendPid() {
        if (pidRunnable != null) {
            handler.removeCallbacks(pidRunnable);
        }
        handler.postDelayed(pidRunnable, 5000);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectOverTimeEvent(ConnectBleOverTimeEvent event) {
        dissconnectLoadingWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(ConnectBleModelErrorEvent event) {
        dissconnectLoadingWindow();
        if (event.getState() == 3) {
            bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, 3);
        } else if (event.getState() == 4) {
            if (bluetoothTipWindow == null) {
                bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, 4);
            } else {
                if (!bluetoothTipWindow.isShowing()) {
                    bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, 4);
                }
            }
        }
    }

    /**
     * Creates a new timeout window only when enabled and no earlier one is still shown.
     */
    private void showConnectOverTimeWindow() {
        if (isNeedOverTimeWindow) {
            if (connectOverTimeWindow == null) {
                connectOverTimeWindow = new ConnectOverTimeWindow(ConnectionActivity.this);
            } else {
                if (!connectOverTimeWindow.isshow) {
                    connectOverTimeWindow = new ConnectOverTimeWindow(ConnectionActivity.this);
                }
            }
        }
    }

    /**
     * Replaces any queued timeout with one 15 s ahead, so each new connect attempt restarts the
     * countdown.
     */
    private void doConnectOverTime() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
        handler.postDelayed(overTimeRunnable, 15000);
    }

    /**
     * Shows the loading window, marks it in the helper and starts the connect timeout;
     * dissconnectLoadingWindow undoes all three.
     */
    private void showconnectLoadingWindow() {
        SimplifyLoadDataDialog.getInstance().showConnectLoadingWindow(this);
        BlueToothHelper.getInstance().isShowingConnectWindow = true;
        doConnectOverTime();
    }

    /**
     * Only acts while the window shows: it resets the helper's timeout count and window flag,
     * stops the feature-read runnable and the connect timeout, and lowers the priority set by a
     * mode switch.
     */
    private void dissconnectLoadingWindow() {
        if (SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing()) {
            BlueToothHelper.getInstance().connectOverTimeCount = 0;
            SimplifyLoadDataDialog.getInstance().disConnectLoadingWindow();
            BlueToothHelper.getInstance().isShowingConnectWindow = false;
            SimplifyReadFeatureUtils.getInstance().removeRunnable();
            if (overTimeRunnable != null) {
                if (handler != null) {
                    handler.removeCallbacks(overTimeRunnable);
                }
            }

            ToolBean.getInstance().lowestPriority_two_in_one_zhilianmodel();
        }
    }


    @Override
    public void onScantemClickLinster(int position) {

        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        showconnectLoadingWindow();
        clickConnectPo = position;
        device = mBluetoothAdapter.getRemoteDevice(scanDeviceList.get(position).getDeviceAdress());
        bluetoothDevice = mBluetoothAdapter.getRemoteDevice(scanDeviceList.get(position).getDeviceAdress());

        String release = Build.VERSION.RELEASE;
        String BRAND = Build.BRAND;
        if (release.length() > 4) {
            release = release.substring(0, 3);
        }
        boolean isConnectSystemSuccess = Double.parseDouble(release) < 8.0 && BRAND.startsWith("123Xiaomi");
        if (isConnectSystemSuccess) {
            mBluetoothAdapter.getProfileProxy(this, connect, BluetoothProfile.HID_HOST);
            mBluetoothAdapter.getProfileProxy(this, connect, BluetoothProfile.HID_HOST);
        } else {
            connectDelayTime = 0;
            // A device still bonded but not connected to the system is unpaired first, then connected after a delay
            if (scanDeviceList.get(position).getDeviceAdress().startsWith("98:B6:E9:")) {
                int bondState = device.getBondState();
                boolean isConnect = ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice);
                // A bond that exists while the device is not connected to the system is removed
                // first, and the connect waits 1000 ms after the removal is started.
                if (bondState == BluetoothDevice.BOND_BONDED && !isConnect) {
                    connectDelayTime = 1000;
                    dispair(device);
                }
            } else if (scanDeviceList.get(position).getDeviceAdress().startsWith("98:B6:ED:")) {
                // For the ED prefix the bond is checked on the converted classic device, and that
                // device is unbonded when stale.
                BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(
                        ToolBean.getInstance().ble_device_transformation_bt_device(scanDeviceList.get(position).getDeviceAdress()));
                int bondState = bluetoothDevice.getBondState();
                boolean isConnect = ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice);
                if (bondState == BluetoothDevice.BOND_BONDED && !isConnect) {
                    connectDelayTime = 1000;
                    dispair(bluetoothDevice);
                }
            }
            // The connect always targets the tapped device and waits connectDelayTime, giving an
            // unbond started above 1000 ms before the connect.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZXBTHelper.getInstance().connectionOneDevice(ConnectionActivity.this, bluetoothDevice);
                }
            }, connectDelayTime);
        }
    }

    /**
     * Returns the value of BluetoothProfile's public static final INPUT_DEVICE field, or -1 when
     * no such field can be read.
     */
    public static int getInputDeviceHiddenConstant() {
        for (Field field : BluetoothProfile.class.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) && Modifier.isPublic(mod) && Modifier.isFinal(mod)) {
                try {
                    if (field.getName().equals("INPUT_DEVICE")) {
                        return field.getInt(null);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return -1;
    }


    /**
     * Counts a round, drops any queued check and queues the next one a second ahead, so at most
     * one check is pending.
     */
    private void circleCheckIsContedToSyestem() {
        checkCount++;
        removePairRunable();
        handler.postDelayed(pairRunable, 1000);
    }

    private void removePairRunable() {
        if (pairRunable != null) {
            handler.removeCallbacks(pairRunable);
        }
    }

    /**
     * Stops the check loop and resets the round counter for the next pairing.
     */
    private void removePairRunableAndClearCheckCount() {
        removePairRunable();
        checkCount = 0;
    }

    /**
     * Replaces any queued check with one 10 s ahead.
     */
    private void isPairSuccess() {
        if (pairRunable != null) {
            handler.removeCallbacks(pairRunable);
        }
        handler.postDelayed(pairRunable, 10000);

    }


    /**
     * Starts bonding through the createBond method by reflection and records the device for the
     * check loop; true means only that the call was made, not that bonding succeeded.
     */
    public boolean pair(BluetoothDevice btDev) {
        pairDevice = btDev;
        device = btDev;
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Removes the bond through the removeBond method by reflection; true means only that the call
     * was made.
     */
    public boolean dispair(BluetoothDevice btDev) {
        device = btDev;
        try {
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            removeBondMethod.invoke(device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the internal Window style array and asks ActivityInfo.isTranslucentOrFloating by
     * reflection; any failure gives false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_connection_layout;
    }

    @Override
    public void overTimeReadFeatureData() {
        runOnUiThread(() -> dissconnectLoadingWindow());
    }


    /**
     * Sets the activity's recorded screen orientation to -1, the unspecified value, through the
     * private mActivityInfo field; returns false if reflection fails.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void isNewOta(boolean b) {
        isNewOta = b;
    }


    @Override
    public void onDeviceHostGuid(int[] temp) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetEvent(NetEvent netEvent) {
    }

    /**
     * Fresh beans for each feature read so values from an earlier device do not carry over.
     */
    private void initHostMenu() {
        rockMenuBean = new HostMenuBean();
        triggerMenuBean = new HostMenuBean();
        sensorMenuBean = new HostMenuBean();
    }

    /**
     * Records the current address joined with its version as the device whose cloud data is
     * current.
     */
    private void setBeforeConnectAddress() {
        beforeConnectAddress = BlueToothHelper.getInstance().getDevice().getAddress() + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
    }

    /**
     * True when the current address and version match the recorded pair.
     */
    private boolean currentAddressEqualsBeforeConnectAddress() {
        String currentAddress = BlueToothHelper.getInstance().getDevice().getAddress() + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
        return currentAddress.equals(beforeConnectAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back();
                }
            }, 50);

        }
    }


    /**
     * Finishes a normal connection after features are known; qiehuanCloudData runs before
     * setBeforeConnectAddress so the switch check still compares against the previous device.
     */
    private void handleFeature() {
        isOnlySupportOta = false;
        getDataConut = 0;
        updateConnectView(true);
        cloud_net_statu();
        qiehuanCloudData();
        connectSuccess();
        dissconnectLoadingWindow();
        setBeforeConnectAddress();
    }

    /**
     * The array is cloned so later changes by the caller do not alter the stored copy; the menu
     * beans are rebuilt from it, the host position type set to 4 and the normal test mode command
     * queued.
     */
    private void receiveFeature(int[] temp) {
        originalFealtureTemp = temp.clone();
        initHostMenu();
        ToolBean.getInstance().initFealtureTemp(temp, rockMenuBean, triggerMenuBean, sensorMenuBean);
        ZXBTHelper.getInstance().hostPositionType = 4;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalTestMode());
    }

    @Override
    public void onNewStepMacroData(int[] temp) {
        // New-style macro step data is passed straight to the feature reader, which reports back
        // through finishedReadMacroStepData.
        SimplifyReadFeatureUtils.getInstance().onNewStepMacroData(temp);
    }

    @Override
    public void onDeviceMenu(int[] temp) {
        // An all-zero feature list means the device only supports OTA
        if (temp[1] == 0 && temp[2] == 0 && temp[3] == 0 && temp[4] == 0 && temp[5] == 0 && temp[6] == 0 && temp[7] == 0 && temp[8] == 0) {
            receiveFeature(temp);
            dissconnectLoadingWindow();
            isOnlySupportOta = true;
            enterCkOtaUpdateActivity(1);
        } else {
            // When entry 5 is positive, character 6 of StringUtil.binaryString(entry 8) decides
            // the macro style: "1" hands reading on to the feature reader, anything else finishes
            // at once; macro games are requested in both cases.
            if (temp[5] > 0) {
                ParmsUtil.isNewStepMacro = String.valueOf(StringUtil.binaryString(temp[8]).charAt(6)).equals("1");
                if (ParmsUtil.isNewStepMacro) {
                    SimplifyReadFeatureUtils.getInstance().onDeviceMenu(temp);
                } else {
                    SimplifyReadFeatureUtils.getInstance().removeRunnable();
                    receiveFeature(temp);
                    handleFeature();
                }
                requestMacroGames(temp);
            } else {
                receiveFeature(temp);
                handleFeature();
            }

        }


    }

    /**
     * The request status is reset even when offline; the flag sent is 1 when characters 6 and 7 of
     * StringUtil.binaryString(entry 1) are "1" and "0", 2 when they are "0" and "1", and 0
     * otherwise or when entry 1 is not positive.
     */
    private void requestMacroGames(int[] featureList) {
        InterfaceRequestHelper.getInstance().setMacroGameRequestStatus(0);
        if (!isNetworkConnected(ConnectionActivity.this)) {
            return;
        }
        int isFiveZeroIpa = 0;
        if (featureList[1] > 0) {
            String binaryFeature = StringUtil.binaryString(featureList[1]);
            if (String.valueOf(binaryFeature.charAt(6)).equals("1") && String.valueOf(binaryFeature.charAt(7)).equals("0")) {
                isFiveZeroIpa = 1;
            }
            if (String.valueOf(binaryFeature.charAt(7)).equals("1") && String.valueOf(binaryFeature.charAt(6)).equals("0")) {
                isFiveZeroIpa = 2;
            }
        }
        InterfaceRequestHelper.getInstance().requestMacroGamesList(isFiveZeroIpa, getLanguageString());
    }


    /**
     * Opens the host screen through ToolBean with the switched host device and the stored feature
     * array.
     */
    private void enterHostActivity(int enterType, String txtPath, int requestCode) {
        ToolBean.getInstance().enterHostActivity(ConnectionActivity.this, switchBluetoothHostDevice, originalFealtureTemp, enterType, txtPath, requestCode);
    }

    private void startUpdateTwo_in_one_device() {
    }

    @Override
    public void downFailure() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDirection(DirectionEvent directionEvent) {
    }

    /**
     * Stores the macro step limits and the features at once, but runs handleFeature on the UI
     * thread because it touches views.
     */
    @Override
    public void finishedReadMacroStepData(ArrayList<Integer> stepList, int[] originalFeatureTemp) {
        ParmsUtil.setNewMacroSupportMaxSteps(stepList);
        receiveFeature(originalFeatureTemp);
        runOnUiThread(() -> handleFeature());
    }

    public void unZip() {
    }
}
