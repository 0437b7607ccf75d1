package com.soldeza.inputset.activity;
import android.Manifest;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.phy.ota.sdk.OTASDKUtils;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.biz.SystemBiz;
import com.soldeza.inputset.event.BluetoothSwitchCloseEvent;
import com.soldeza.inputset.event.LogoFloatEvent;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.SimplifyReadFeatureUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.sevice.LogoFloatService;
import com.soldeza.inputset.sevice.NetService;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DownUtil;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.RecyclerItemDecoration;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BluetoothTipWindow;
import com.soldeza.inputset.view.MTKTipWindow;
import com.soldeza.inputset.view.MySwiperefreshlayout;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen. It shows the scan list when nothing is connected, and the connected-device, cloud
 * and share panels once a device is connected. The activity registers itself as the callback for
 * scanning, OTA, downloads and host-feature reads.
 */
public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener,ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener,DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {


    private boolean isNewApp=false;

    @BindView(R.id.barview)
    View barview;

    private static final int REQUEST_CODE = 1;

    @BindView(R.id.share_recyclerview)
    RecyclerView share_recyclerview;

    @BindView(R.id.back_img)
    ImageView back_img;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    @BindView(R.id.set_icon)
    ImageView set_icon;

    @BindView(R.id.swipe_refresh)
    MySwiperefreshlayout swipe_refresh;



    @BindView(R.id.has_connect_recyclerview)
    RecyclerView has_connect_recyclerview;

    @BindView(R.id.has_scanle_recyclerview)
    RecyclerView has_scanle_recyclerview;

    private SystemBiz systemBiz ;

    @BindView(R.id.has_connect_rl)
    RelativeLayout has_connect_rl;

    BluetoothDevice switchBluetoothHostDevice;

    @BindView(R.id.cloud_freshlayout)
    SwipeRefreshLayout cloud_freshlayout;

    @BindView(R.id.cloud_recyclerview)
    RecyclerView cloud_recyclerview;

    BluetoothTipWindow bluetoothTipWindow;

    Disposable disposable;
    private boolean isOTA;
    private OTASDKUtils otasdkUtils;
    private PopupWindow window;

    /**
     * Posted by init() with a 1 s delay, only on hardware whose name starts with MT, and only
     * while the "isMTK" preference is false.
     */
    private Runnable mRunnable=new Runnable() {
        @Override
        public void run() {
            MTKTipWindow mtkTipWindow=new MTKTipWindow(ConnectionActivity.this);
        }
    };

    /**
     * Stops both pull-to-refresh spinners on a fixed delay (1000 ms for scan, 800 ms for cloud),
     * whether or not the scan or fetch has finished.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            swipe_refresh.setRefreshing(false);
            cloud_freshlayout.setRefreshing(false);
        }
    };
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();
    private List<MyBluetoothDevice> scanDeviceList=new ArrayList<>();
    private ConnectedAdapter connectedAdapter;
    private ScanAdapter scanAdapter;
    /**
     * -1 means no list position is selected. Every return to the scan view resets it to this
     * value.
     */
    private int clickConnectPo = -1;
    private String nameString="";
    private List<UpZipSuccessBean> copyList=new ArrayList<>();
    private CloudShareAdapter cloudShareAdapter;
    int count = 0;
    boolean isDowning = false;
    boolean isAutoConnect = false;

    private List<CloudDataBean.DataBean> cloudlist=new ArrayList<>();
    private CloudDataAdapter cloudDataAdapter;
    private Handler handler = new Handler();






    /**
     * Does nothing but show a toast while an OTA update runs. Devices reporting version 2 open the
     * host screen. Others open SetActivity. With no connection, the system Bluetooth settings open
     * instead.
     */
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
                if(ToolBean.getInstance().isTwoInOneDevice_zhilian_model()){
                    // The position type is set on the helper and the same mode 7 is sent to the
                    // device, so both sides agree before the settings screen opens.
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

    private void bluetoothDisconnected() {
        // Posted rather than run inline. Because the handler runs on the main looper, an event
        // that arrives while init() is still running waits until init() returns, so scanAdapter
        // and connectedAdapter already exist when this runs.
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

            // Cleared last, after the UI and both lists have been reset to the disconnected state.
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
                    scanLeDevice(true);
                }
            }.start();
            updateConnectView(true);
            updateTitleLogo();
        }
    }

    /**
     * The window is laid out full-screen under a transparent status bar in init(). Sizing barview
     * to the status-bar height keeps the content below the bar.
     */
    private void setTitleRelMarginTop() {
        int statusHeight = DisplayUtil.getStatusBarHeight(ConnectionActivity.this);
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight);
        barview.setLayoutParams(lp);
    }


    /**
     * Skipped until the user agreement count is non-zero. Files are created on a worker thread,
     * and only if file permission is already held; otherwise the request uses code 1.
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
     * getRealSize includes the system bars. init() stores this only while "width" is still 0, so
     * it runs once per install.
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
        if (Prefs.getInstance().getInt("showUserAgreementCount",0) == 0) {
            return;
        }

        // On Android 13 and later, after one request has been made, the prompt stops only while
        // overlay permission is missing. With overlay permission granted, it repeats on every
        // init() while notifications stay off.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            if(!Settings.canDrawOverlays(this)
                   && PrefsUtils.getFirstPostNotifications()==1){
                return;
            }
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (!notificationManager.areNotificationsEnabled()) {
                // The flag is saved before the request, so it counts as made even if the dialog is
                // dismissed.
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
        // Runs before any adapter exists. Steps that touch scanAdapter, connectedAdapter or
        // cloudDataAdapter must stay below their creation.
        super.init();

        checkAndSendNotification();

        setAndroid12_fullscreen_navigationBarColor(0);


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

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        String version_name=ParmsUtil.getVersionName(ConnectionActivity.this);
        String old_version_name=Prefs.getInstance().getString("version_name");
        // Any difference from the stored name, including none stored yet, marks this launch as a
        // new app version. The current name is then saved.
        if (version_name.equals(old_version_name)){
            isNewApp=false;
        }else {
            isNewApp=true;
        }
        Prefs.getInstance().saveString("version_name",version_name);



        EventBus.getDefault().register(this);


        if (!FloatHelper.getInstance().isInit()) {
            FloatHelper.getInstance().initView(ConnectionActivity.this);
        }
        if (!HelpHelper.getInstance().isInit()) {
            HelpHelper.getInstance().initView(ConnectionActivity.this);
        }

        try {
            // openBlueTooth is called only when the permission check passes. Otherwise the check
            // uses REQUEST_CODE.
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

        connectFail();

        //检测软件更新
        if (!PApplication.isBuild&&isNetworkConnected(ConnectionActivity.this)) {
            MoreOperationalTools.updateApp(ConnectionActivity.this, handler, 0);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(ConnectionActivity.this, 4);
        // Four-column grid with dp_6 spacing. The decoration's column count must match the layout
        // manager's 4.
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


        // Cloud data loads only with network and write-storage permission. Offline while connected
        // shows an error toast. Online without permission does neither.
        if(isNetworkConnected(this) && ContextCompat
                .checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            setNetConnect();
        }else if(!isNetworkConnected(ConnectionActivity.this)
                && BlueToothHelper.getInstance().isConnection()){
            setNetDisConnect();
            ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.cloud_net_error));
        }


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
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (!mBluetoothAdapter.isEnabled()) {
                    bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, -1);
                }

                // Only Android 9 through 11 (API 28 to 30) prompt to turn on GPS before scanning.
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
                        // Stops any scan still running before starting a new one, so two scans
                        // never share mLeScanCallback.
                        if (mScanning) {
                            mScanning = false;
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                        nameString="";

                        scanLeDevice(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Re-setting the adapter on the UI thread rebinds the list after
                                // the rescan.
                                has_scanle_recyclerview.setAdapter(scanAdapter);
                            }
                        });
                    }
                }.start();
            }
        });
        scanAdapter.setOnScanItemClickListener(this);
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

        // The first scan here runs on the main thread, unlike the refresh and back paths.
        if (mBluetoothAdapter.isEnabled()) {
            clickConnectPo=-1;
            scanLeDevice(true);
            updateConnectView(true);
        }

        cloud_freshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(mRefresh, 800);

                // Cancels any earlier cloud request so it cannot deliver into the list about to be
                // cleared.
                if(disposable!=null&&!disposable.isDisposed()){
                    disposable.dispose();
                }

                // While a download runs, the list is left untouched and nothing is refetched. The
                // spinner still stops through mRefresh.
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
                    // Fetches only if storage permission is held; otherwise it asks with request
                    // code 1.
                    if (PermissionUtil.getStoragePemission(ConnectionActivity.this,1)) {
                        getCloudData();
                    }
                }
            }
        });

        cloud_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll callback, not only when scrolling stops.
                setTipColor();
            }
        });

        BlueToothHelper.getInstance().setOnfirewareCallBack(this);
        BlueToothHelper.getInstance().setOtaCallback(this);

        String hardStr = Build.HARDWARE;
        boolean isMtk =false;
        // Matches the "MT" prefix in three casings only.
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

    private void openBluetooth() {
        if (Prefs.getInstance().getInt("showUserAgreementCount",0) == 0) {
            return;
        }

        // API 31 is Android 12. Enabling directly needs BLUETOOTH_SCAN and BLUETOOTH_CONNECT,
        // requested with code 2000. Earlier versions show the system enable dialog using
        // REQUEST_CODE.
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
}
