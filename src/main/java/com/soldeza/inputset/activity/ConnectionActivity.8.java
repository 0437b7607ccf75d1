package com.soldeza.inputset.activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.event.LogoFloatEvent;
import com.soldeza.inputset.event.LogoFloatShowEvent;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.SimplifyReadFeatureUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.sevice.LogoFloatService;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.view.BluetoothTipWindow;
import com.soldeza.inputset.view.ModelErrorTipWindow;
import com.soldeza.inputset.view.MySwiperefreshlayout;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备管理
 */
public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {


    @BindView(R.id.cloud_freshlayout)
    SwipeRefreshLayout cloud_freshlayout;

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.has_connect_rl)
    RelativeLayout has_connect_rl;

    @BindView(R.id.layout_connection)
    RelativeLayout layout_connection;

    @BindView(R.id.swipe_refresh)
    MySwiperefreshlayout swipe_refresh;

    private BluetoothDevice bluetoothDevice;
    BluetoothTipWindow bluetoothTipWindow;
    private ConnectedAdapter connectedAdapter;
    BluetoothDevice device;
    private Dialog dialog;
    private boolean isOTA;
    private BluetoothAdapter mBluetoothAdapter;
    private ModelErrorTipWindow modelErrorTipWindow;
    private BluetoothProfile proxys;
    private ScanAdapter scanAdapter;
    BluetoothDevice switchBluetoothHostDevice;
    BluetoothDevice tempDevice;
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();
    private int getDataConut = 0;
    boolean isAutoConnect = false;
    int readCount = 0;
    private Handler handler = new Handler();
    Runnable overTimeRunnable;
    private BluetoothProfile.ServiceListener connect;
    private boolean isNeedHandlePairResult;
    private boolean isNewOta;
    private boolean isUpdating;
    private boolean isOnlySupportOta;

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        Log.d("bbbbbbb", "状态改变" + action);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                int blueToothStatu = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueToothStatu == BluetoothAdapter.STATE_ON) {//蓝牙打开
                    Log.d("bbbbbb", "蓝牙打开");
                    if (bluetoothTipWindow != null)
                        bluetoothTipWindow.dissPopWindow();
                    scanLeDevice(true);
                    // The view is refreshed 1500 ms after the adapter reports STATE_ON, while
                    // scanning starts at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateConnectView(true);
                        }
                    }, 1500L);

                } else if (blueToothStatu == BluetoothAdapter.STATE_OFF) {

                    // With the adapter off, both lists are emptied and their adapters notified, so
                    // no stale devices stay on screen.
                    scanDeviceList.clear();
                    scanAdapter.notifyDataSetChanged();

                    myBluetoothDeviceList.clear();
                    connectedAdapter.notifyDataSetChanged();

                    bluetoothTipWindow = new BluetoothTipWindow(ConnectionActivity.this, Color.WHITE);

                    // On the two brands checked, at API 31 and above, the disconnect handling is
                    // also run when the adapter turns off.
                    if (("Xiaomi".equals(Build.BRAND) || "Redmi".equals(Build.BRAND)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        bluetoothDisconnected();
                    }
                    disMissCloudTipDialog();
                    Log.d("bbbbbb", "蓝牙关闭");
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED: {
                BluetoothDevice connectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Non-BLE devices are ignored unless their address has the "98:B6:EC:" prefix. A
                // null device is not filtered out here.
                if (connectDevice != null && !ToolBean.getInstance().isBleDevice(connectDevice))//如果连接的不是低功耗设备，直接return
                {
                    if (!connectDevice.getAddress().startsWith("98:B6:EC:"))
                        return;
                }
                // For this device type the auto-connect flag is never set. The list is only
                // refreshed 2500 ms after the link comes up.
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
                // First refresh after 1500 ms. If the device or the list is still empty, one more
                // refresh runs 1000 ms later (2500 ms in total), and only if that also finds
                // nothing is isAutoConnect cleared.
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

                            // The proxy request runs on a worker thread. Its return value is only
                            // logged, and the proxy itself arrives through the connect listener.
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    //是否打开proxy（4 为 HID Host 配置文件）
                                    Log.d("bbbbb", "配对结束profileProxyprofileProxy===" + mBluetoothAdapter.getProfileProxy(ConnectionActivity.this, connect, 4));
                                }
                            }.start();

                            // Refresh 1500 ms after bonding. If the device is still not listed,
                            // refresh once more after 1000 ms. Either way device is reset to null,
                            // so the next bond event starts without it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    updateConnectView(true);
                                    if (!isInConnectDevices(device)) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                updateConnectView(true);
                                                device = null;
                                            }
                                        }, 1000L);
                                    } else {//有连接设备了

                                        Log.d("bbbb", "profileProxy====" + mBluetoothAdapter.getProfileProxy(ConnectionActivity.this, connect, 4));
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
            case "com.soldeza.inputset.connectionSuccess":
                bluetoothDevice = intent.getParcelableExtra("myDevice");
                Log.d("cccccc", "----------------连接成功---------------");
                // A new connection resets the read counter and drops the device kept from the last
                // bond event.
                getDataConut = 0;
                device = null;
                updateConnectView(true);
                cloud_net_statu();
                break;
            case "com.soldeza.inputset.connectionDefualt":
                // Connection failure puts the screen back into scan mode: the connected and cloud
                // areas are hidden and the scan refresh layout is shown.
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
                if (modelErrorTipWindow != null && modelErrorTipWindow.isShwoing)
                    dismissErrorModeWindow();
                break;
            case "com.soldeza.inputset.updateDeviceInfo":
                checkOtaVersion();
                openSystemSuspendPermission();
                isOnlySupportOta = false;
                isAutoConnect = false;
                readCount++;
                // When PApplication.isInApplication is false, the float is shown by event if its
                // service is already running, or the service is started otherwise.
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
                if (PApplication.isInApplication) {
                    // Pairing starts 10 ms after the device info is read, or 1000 ms on API 28 and
                    // above for the one brand checked.
                    long time = 10;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        if ("meizu".equals(Build.BRAND))
                            time = 1000;

                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An "98:B6:ED:" address is replaced by the device that
                            // ble_device_transformation_bt_device maps it to, so the bond check
                            // and any pairing below act on the mapped device.
                            if (bluetoothDevice.getAddress().startsWith("98:B6:ED:")) {

                                bluetoothDevice = mBluetoothAdapter.getRemoteDevice(ToolBean.getInstance().ble_device_transformation_bt_device(bluetoothDevice.getAddress()));


                            }
                            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                                // Pairing runs off the UI thread. Any open HID proxy is closed
                                // before pair is called, and the system-connection polling only
                                // starts when isNeedHandlePairResult is set.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        if (proxys != null)
                                            mBluetoothAdapter.closeProfileProxy(4, proxys);//4 为 HID Host 配置文件

                                        boolean isOpenProfileProxy = pair(bluetoothDevice);
                                        if (isNeedHandlePairResult) {
                                            removePairRunableAndClearCheckCount();
                                            circleCheckIsContedToSyestem();
                                        }
                                        Log.d("mmmmmm", "配对结果b==" + isOpenProfileProxy);
                                    }
                                }.start();

                            } else if (bluetoothDevice.getAddress().startsWith("98:B6:EC:")) {
                                // Bonded but not connected to the system: unpair first, then pair
                                // again 1000 ms later rather than straight after dispair.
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
            case "com.soldeza.inputset.switch_connectionSuccess":
                checkOtaVersion();
                // The pending timeout is cancelled first, so it cannot fire after a successful
                // switch.
                if (overTimeRunnable != null)
                    handler.removeCallbacks(overTimeRunnable);//清除runnable

                switchBluetoothHostDevice = intent.getParcelableExtra("myHostDevice");

                // Cached features are dropped before the re-read that follows a host switch.
                SimplifyReadFeatureUtils.getInstance().clearAllCaches();
                SimplifyReadFeatureUtils.getInstance().readFeature();

                break;
            case "com.soldeza.inputset.recoverSuccess":
                ToastUtil.ToastShow(ConnectionActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.recover_success));
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                BluetoothDevice device1 = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Same filter as for ACL_CONNECTED: only BLE devices or "98:B6:EC:" addresses get
                // past this point.
                if (device1 != null && !ToolBean.getInstance().isBleDevice(device1))//如果断开的不是低功耗设备，直接return
                {
                    if (!device1.getAddress().startsWith("98:B6:EC:"))
                        return;
                }
                if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                    reshConnectDevice();
                    return;
                }

                // "98:B6:ED:" devices only refresh the list and skip the OTA abort handling below.
                if (device1.getAddress().startsWith("98:B6:ED:")) {


                    reshConnectDevice();

                    return;
                }

                Log.d("bbbbb", "断开device1111==========" + device);

                // A disconnect aborts the OTA dialog only while a new-style OTA update is running.
                // Otherwise the dialog stays open.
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
     * Scans the whole list and matches addresses by exact string. A null device, or entries with a
     * null address, never match.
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
     * address must not be null. A null or empty connected set returns false.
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
     * Calls the proxy's disconnect by reflection. Any failure, including a null proxys, is only
     * printed and not passed on. A null device does nothing.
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
     * Rebuilds the connected list from scratch on every call, so a null or empty system set leaves
     * only the classic-host entries. Duplicates are removed before the adapter is notified. Listed
     * devices are then dropped from scanDeviceList, but scanAdapter is not notified here.
     */
    public void reshConnectDevice() {
        Set<BluetoothDevice> devices = ToolBean.getInstance().getConnected();

        if (devices != null && devices.size() > 0) {
            myBluetoothDeviceList.clear();
            for (BluetoothDevice bluetoothDevice : devices) {
                // Only system-connected devices with one of these two address prefixes are listed.
                // An "98:B6:EC:" address is stored in its converted form, not the system address,
                // so later address comparisons against this list see the converted value.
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


    /**
     * Restores full window opacity once the popup closes.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    /**
     * The update flags are cleared at once. Views are only touched inside runOnUiThread.
     */
    @Override
    public void onError(final int code) {
        isUpdating = false;
        isOTA = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layout_connection.setVisibility(View.VISIBLE);
                // Only -1 gets the dedicated failure message and closes the dialog. Any other code
                // is shown inside the generic error text and leaves the dialog open.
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

}
