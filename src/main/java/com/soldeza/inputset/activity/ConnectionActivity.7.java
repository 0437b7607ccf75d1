package com.soldeza.inputset.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.collection.ArraySet;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.CloudDataBean;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.sevice.LogoFloatService;
import com.soldeza.inputset.sevice.NetService;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DownUtil;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.RecoverWindow;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ConnectionActivity extends BaseActivity implements PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {

    @BindView(R.id.has_scanle_recyclerview)
    RecyclerView has_scanle_recyclerview;
    @BindView(R.id.cloud_text)
    TextView cloud_text;
    @BindView(R.id.set_icon)
    ImageView set_icon;
    private BluetoothAdapter mBluetoothAdapter;
    private boolean isOnResume = false;
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();
    private ScanAdapter scanAdapter;
    private ConnectedAdapter connectedAdapter;
    private BluetoothDevice bluetoothDevice;
    BluetoothDevice device;
    BluetoothDevice switchBluetoothHostDevice;
    Disposable disposable;
    private boolean mScanning;
    private String nameString = "";
    private CloudShareAdapter cloudShareAdapter;
    private List<UpZipSuccessBean> list;
    private List<UpZipSuccessBean> copyList = new ArrayList<>();
    private CloudDataAdapter cloudDataAdapter;
    int count = 0;
    private RecoverWindow exitPopWindow;

    boolean hasdownCancle = false;

    boolean isDowning = false;
    private boolean isneedSendHeart = false;
    boolean isAutoConnect = false;

    private List<CloudDataBean.DataBean> cloudlist = new ArrayList<>();

    private Handler handler = new Handler();
    private BluetoothProfile proxys;
    private boolean isNewOta;
    private boolean isUpdating;
    private boolean isOnlySupportOta;


    /**
     * The permission flag is stored before createFile; cloud data is fetched only when the network
     * is up and a device is connected.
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
        // Only request code 1 is handled here. Empty results return early, so the services are not
        // started then; otherwise they start whether or not the permission was granted.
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
            // Each stored file_real_name must contain ".zip"; otherwise lastIndexOf returns -1 and
            // substring throws StringIndexOutOfBoundsException.
            String directory_name = list.get(i).getFile_real_name().substring(0, list.get(i).getFile_real_name().lastIndexOf(".zip"));
            File file_zip = new File(Config.CLOUDZIP + directory_name + "/" + list.get(i).getFile_real_name());
            File imgPathFile = new File(Config.CLOUDZIP + directory_name + "/" + list.get(i).getFile_name());
            boolean isExistsImg = new File(Config.CLOUDTOTALDATA + directory_name + "/background.png").exists();
            // For devices with is_new_2_ver 2, background.png is not required, so only the
            // zip/image pair and data.txt decide whether an entry is kept.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                isExistsImg = true;
            }
            boolean isExistsJson = new File(Config.CLOUDTOTALDATA + directory_name + "/data.txt").exists();
            // An entry is dropped when both its zip and image are gone, or background.png or
            // data.txt is missing; its folders under both CLOUDZIP and CLOUDTOTALDATA are deleted
            // too.
            if ((!file_zip.exists() && !imgPathFile.exists()) || !isExistsImg || isExistsJson == false) {
                loss_list.add(list.get(i));
                FileUtils.deleteDirectory(Config.CLOUDZIP + directory_name);
                FileUtils.deleteDirectory(Config.CLOUDTOTALDATA + directory_name);
            }
        }
        // Removal happens after the loop so indices stay valid while iterating; the pruned list is
        // then saved back.
        list.removeAll(loss_list);
        ListShareDataSave.setPreferencesList(ConnectionActivity.this, "UpZipSuccessBeanList", list);
        copyList.clear();
        copyList.addAll(list);
        // Below four saved entries a placeholder bean is appended to copyList only, not to the
        // saved list; e.g. 3 saved entries give the adapter 4 items, while 4 saved give 4 with no
        // placeholder.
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
        // The mode is switched back unless a new-style OTA update is running; both flags must be
        // true to skip it.
        if (!isNewOta || !isUpdating) {
            // Older devices leave set mode and are sent the normal-mode command; version 2 devices
            // are notified through SimplifyBleUtils instead.
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                ZXBTHelper.getInstance().outSetMode();
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
            } else {
                SimplifyBleUtils.UIBecomeInactive();
            }
        }
    }

    public void openLocationService() {
        int showUserAgreementCount = Prefs.getInstance().getInt("showUserAgreementCount", 0);
        // No permission is requested until showUserAgreementCount is nonzero.
        if (showUserAgreementCount == 0) return;
        // API 31 and above request the Bluetooth scan/connect permissions with code 2000; older
        // versions request location with code 2.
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
        // A landscape resume forces portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (BlueToothHelper.getInstance().isConnection()) {
            // connectSuccess runs only for a device with a non-empty vid, and never when
            // isOnlySupportOta is set.
            if (BlueToothHelper.getInstance().getDevice() != null && !BlueToothHelper.getInstance().getDevice().getVid().equals("")) {
                if (!isOnlySupportOta) {
                    isOnResume = true;
                    connectSuccess();
                }
            }
        } else {
            updateConnectView(true);
            // For non-version-2 devices, reconnection targets the last entry of the list, and only
            // if the system already reports it connected.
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
        // The scan list and name filter are reset before a new scan starts.
        scanDeviceList.clear();
        nameString = "";
        scanLeDevice(true);
        has_scanle_recyclerview.setAdapter(scanAdapter);
        set_icon.setEnabled(true);
        if (ParmsUtil.isPad(this)) {
            // The language index comes from the displayed cloud label: 0 simplified Chinese, 1
            // traditional Chinese, 2 Japanese, 3 Korean (with a non-breaking space), 4 anything
            // else.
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
        // After a switch-OTA finishes on a version 2 device, the switched host is removed from the
        // connected list once; the flag is reset only when that device is set.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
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
        // With Bluetooth off, both lists are emptied so no stale devices show.
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            scanDeviceList.clear();
            scanAdapter.notifyDataSetChanged();
            myBluetoothDeviceList.clear();
            connectedAdapter.notifyDataSetChanged();
        }
    }


    private boolean hasAndroid12_bluetooth_perssion() {
        return ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ConnectionActivity.this, "android.permission.BLUETOOTH_CONNECT") == 0;
    }

    public void updateConnectView(boolean isDisconnect) {
        // On API 31 and above, without BLUETOOTH_SCAN and BLUETOOTH_CONNECT the list is left
        // untouched.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            if (!hasAndroid12_bluetooth_perssion()){
                return;
            }
        }
        Log.d("bbbbb", "执行updateConnectView方法" + isDisconnect);
        Set<BluetoothDevice> pairedDevices = ToolBean.getInstance().getConnected();
        // The list is rebuilt from scratch on every call, so it holds only currently connected
        // devices plus the host's list.
        myBluetoothDeviceList.clear();
        if (pairedDevices != null && pairedDevices.size() > 0) {
            Log.d("bbbbb", "执行updateConnectView方法pairedDevices.size()=" + pairedDevices.size());
            for (BluetoothDevice device : pairedDevices) {
                // Only devices whose address starts with one of these two prefixes are listed;
                // EC-prefixed devices are stored under the address converted by
                // bt_device_transformation_ble_device, not their system address.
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
                    // Addresses with the E9 prefix count only when ToolBean reports them as BLE,
                    // EC-prefixed ones only when it does not; both must also be connected.
                    if ((isConnected && ToolBean.getInstance().isBleDevice(device) && address != null && address.startsWith("98:B6:E9:")) || (isConnected && ToolBean.getInstance().isBleDevice(device) == false && address != null && address.startsWith("98:B6:EC:"))) {
                        devices.add(device);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // Callers get null rather than an empty set when nothing matches or the adapter is
            // off.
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
        // Every back-key event is consumed. The popup is reused while it is shown and rebuilt
        // otherwise.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (exitPopWindow == null || !exitPopWindow.isShown) {
                exitPopWindow = null;
                exitPopWindow = new RecoverWindow(ConnectionActivity.this);
            }
            exitPopWindow.setViewText(getResources().getString(R.string.tips), getResources().getString(R.string.exit_app), getResources().getString(R.string.yes), getResources().getString(R.string.no));
            exitPopWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
                @Override
                public void sure() {
                    // "sure" only dismisses; the app exits through cancle.
                    exitPopWindow.dissPopWindow();
                }

                @Override
                public void cancle() {

                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                        ZXBTHelper.getInstance().outSetMode1();
                        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
                    }
                    // Finish and process kill run 200 ms later, after the mode write has been
                    // queued.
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
        // The pending autoConnection callback is removed so it cannot run after destroy.
        handler.removeCallbacks(autoConnection);
        EventBus.getDefault().unregister(this);
        PApplication.getIntance().currentActtivity = 0;
        // 4: 输入设备 (HID Host) 配置
        mBluetoothAdapter.closeProfileProxy(4, proxys);
        // Scanning is stopped only if it is running.
        if (mScanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        BlueToothHelper.getInstance().closeDevice();
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
    }

    private boolean isBleDevice(BluetoothDevice device) {
        int type = device.getType();
        // Dual-mode devices count as BLE here.
        if (type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL) {// DEVICE_TYPE_LE 蓝牙设备类型之一，低功耗蓝牙设备
            return true;
        }
        return false;
    }

    private void cloud_net_statu() {
        if (!isNetworkConnected(this)) {
            // The offline toast and disconnected state appear only while no cloud data is loaded;
            // loaded data stays as it is.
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

    private void qiehuanCloudData() {
        // When the current address differs from the one before, the running download is disposed
        // and cancelled, the list and count are reset, and then data is fetched again. With the
        // same address, data is fetched only if the list is empty.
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


}
