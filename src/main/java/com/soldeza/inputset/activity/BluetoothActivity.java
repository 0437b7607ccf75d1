/*
 * Shows two Bluetooth device lists, one of devices currently connected and one of devices found by
 * a Low Energy scan, and keeps to addresses that start with a fixed prefix. Resuming the screen, a
 * pull-to-refresh gesture or the adapter switching on starts a ten second scan that fills
 * scanDeviceList through mLeScanCallback, while updateConnectView rebuilds myBluetoothDeviceList
 * from getConnected. Tapping a row stores the device in the shared device field, asks for bonding
 * through pair and hands the device to ZXBTHelper. Broadcasts delivered to receiveBroadcast then
 * refresh the lists. Several steps call non-public framework methods by reflection and only print
 * failures.
 */
package com.soldeza.inputset.activity;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BluetoothTipWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothActivity extends BaseActivity implements ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener {
    @BindView(R.id.has_connect_recyclerview)
    RecyclerView has_connect_recyclerview;
    @BindView(R.id.has_scanle_recyclerview)
    RecyclerView has_scanle_recyclerview;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<MyBluetoothDevice>();//本机现有的已连接的蓝牙设备集合
    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<MyBluetoothDevice>();//扫描的设备列表集合
    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    /**
     * True from startLeScan in scanLeDevice until the timeout, a pull-to-refresh or
     * scanLeDevice(false) stops the scan; while it is set, scanLeDevice(true) returns without
     * starting a second scan.
     */
    private boolean mScanning;
    private Handler mHandler;
    /**
     * Only assigned here, so mScanRunnable always stops the scan when it fires.
     */
    private boolean runnableTag = true;
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Delay in milliseconds before mScanRunnable is run, so each scan ends after 10 seconds unless
     * something stops it earlier.
     */
    private static final long SCAN_PERIOD = 10000;
    private ConnectedAdapter connectedAdapter;//已连接的adapter
    private ScanAdapter scanAdapter;//扫描列表的adapter
    /**
     * Holds -1 when no scanned row is pending. When the index is valid, updateConnectView moves
     * that scan row into the connected list. onResume and onConnectItemClick reset it.
     */
    private int clickConnectPo = -1;//mark你点击的条目

    private BluetoothA2dp mBluetoothA2dp;
    /**
     * Posted 2000 ms after a pull-to-refresh, so the spinner hides after two seconds however long
     * the scan itself runs.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            swipe_refresh.setRefreshing(false);
        }
    };

    /**
     * 扫描超时后停止扫描的runnable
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
     * Plain concatenation of the accepted addresses, tested with contains rather than split into
     * entries.
     */
    private String nameString = "";
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
            // LE scan results are delivered off the main thread, so the list change and the
            // adapter notification are moved to the UI thread to keep the list and the
            // RecyclerView in step.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Devices that advertise no name are skipped entirely, even when their address
                    // matches the prefix.
                    if (device.getName() != null) {
                        //扫描过滤条件
                        if (device.getAddress().startsWith("98:B6:E9:")) {
                            // nameString collects every accepted address since the last scan
                            // started, so repeated advertisements from one device add only
                            // one row; scanLeDevice resets it when it clears the list.
                            if (!nameString.contains(device.getAddress())) {
                                MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                                myBluetoothDevice.setDeviceName(device.getName());
                                myBluetoothDevice.setDeviceAdress(device.getAddress());
                                scanDeviceList.add(myBluetoothDevice);
                                scanAdapter.notifyDataSetChanged();
                            }
                            nameString += device.getAddress();
                        }
                    }

                }
            });

        }
    };

    @Override
    public int setLayout() {
        return R.layout.activity_bluetooth;
    }

    @Override
    public void init() {
        super.init();
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        // If Bluetooth is off the user is asked to enable it. Scanning and listing in onResume
        // only happen once the adapter reports enabled.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        mHandler = new Handler();

        connectedAdapter = new ConnectedAdapter(myBluetoothDeviceList, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        has_connect_recyclerview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        has_connect_recyclerview.setAdapter(connectedAdapter);
        connectedAdapter.setOnScanItemClickListener(this);


        scanAdapter = new ScanAdapter(scanDeviceList, this);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        has_scanle_recyclerview.setLayoutManager(linearLayoutManager1);
        linearLayoutManager1.setOrientation(OrientationHelper.VERTICAL);
        has_scanle_recyclerview.setAdapter(scanAdapter);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any running scan is stopped first because scanLeDevice(true) returns early while
                // mScanning is set. The seen-address record is then cleared and a fresh scan
                // starts.
                mHandler.postDelayed(mRefresh, 2000);
                if (mScanning) {
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                nameString = "";
                scanLeDevice(true);
                // Setting the same adapter again makes the scan list view rebind all its rows.
                has_scanle_recyclerview.setAdapter(scanAdapter);
            }
        });
        scanAdapter.setOnScanItemClickListener(this);
    }

    @Override
    public void receiveBroadcast(String action, Intent intent) {
        super.receiveBroadcast(action, intent);
        // The three app-specific actions report connection changes. Both the disconnect and the
        // success action rebuild the connected list through updateConnectView before the toast is
        // shown.
        switch (action) {
            case "com.soldeza.inputset.connectionDefualt"://断开连接
                Log.d("bbbbb", "--------------端开");
                updateConnectView(false);
                ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), "断开");
                break;
            case "com.soldeza.inputset.updateDeviceInfo":

                Log.d("bbbbb", "----------连接成功111111111111111");
                break;
            case "com.soldeza.inputset.connectionSuccess"://连接成功
                Log.d("bbbbb", "----------连接成功");
                updateConnectView(true);
                ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), "连接成功");
                break;
            /**
             * 蓝牙开关状态变化
             */
            case BluetoothAdapter.ACTION_STATE_CHANGED://state
                // Integer.MIN_VALUE is used as the default, so an intent without the extra matches
                // neither branch.
                int bluetoothState1 = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Integer.MIN_VALUE);
                if (bluetoothState1 == BluetoothAdapter.STATE_ON) {//蓝牙开启
                    Log.d("bbbbbb", "蓝牙打开");
                    scanLeDevice(true);
                    updateConnectView(true);
                } else if (bluetoothState1 == BluetoothAdapter.STATE_TURNING_OFF) {//蓝牙正在关闭
                    scanDeviceList.clear();
                    scanAdapter.notifyDataSetChanged();
                    myBluetoothDeviceList.clear();
                    connectedAdapter.notifyDataSetChanged();
                    BluetoothTipWindow bluetoothTipWindow = new BluetoothTipWindow(this, -1);
                    Log.d("bbbbbb", "蓝牙关闭");
                }
                break;
        }
    }


    /**
     * Rebuilds the connected list and then takes those devices out of the scan list. Example:
     * getConnected gives {A}, the scan list is [B, C, D] and clickConnectPo is 1. C is not among
     * the connected devices, so the connected list becomes [A, C] and the scan list becomes [B,
     * D].
     */
    public void updateConnectView(boolean isDisconnect) {
        //检测正在连接的蓝牙设备
        Log.d("bbbbb", "执行updateConnectView方法");
        Set<BluetoothDevice> bluetoothA2dp = getConnected();
        myBluetoothDeviceList.clear();
        // A null set (Bluetooth off) or an empty set leaves the connected list empty before the
        // tapped row is considered.
        if (bluetoothA2dp != null && bluetoothA2dp.size() > 0) {
            Iterator<BluetoothDevice> iterator = bluetoothA2dp.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice bluetoothDevice = iterator.next();
                //过滤条件
                if (bluetoothDevice.getAddress().startsWith("98:B6:E9:")) {
                    MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                    myBluetoothDevice.setDeviceAdress(bluetoothDevice.getAddress());
                    myBluetoothDevice.setDeviceName(bluetoothDevice.getName());
                    myBluetoothDeviceList.add(myBluetoothDevice);
                }
            }
        }
        //判断点击的扫描条目是否已在已连接列表中
        int result = 1;//1表示已连接列表中没有点击的扫描条目；0表示找到了
        // result drops to 0 only when some connected address equals the tapped scan row's address.
        // An index of -1 or one past the end of the list leaves result at 1.
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            Log.d("bbbb", "scanDeviceList的长度=" + scanDeviceList.size());

            if (scanDeviceList.size() > 0) {
                if (clickConnectPo != -1 && clickConnectPo < scanDeviceList.size()) {//不等于-1才进行处理
                    if (myBluetoothDeviceList.get(i).getDeviceAdress().equals(scanDeviceList.get(clickConnectPo).getDeviceAdress())) {
                        //点击的设备已在已连接列表中
                        result = 0;
                    }
                }
            }
        }
        if (myBluetoothDeviceList.size() == 0) {
            result = 1;
        }
        Log.d("bbbb", "scanDeviceList=" + scanDeviceList.size());
        //说明已连接集合中没有这条数据 但一定要保证sanDeviceList中的有数据
        if (result == 1) {
            // The bounds check covers a scan list that was cleared or shortened after the tap, for
            // example by a new scan, so a stale index adds nothing.
            if (scanDeviceList != null && scanDeviceList.size() > clickConnectPo && clickConnectPo != -1) {
                myBluetoothDeviceList.add(scanDeviceList.get(clickConnectPo));//那么在已连接条目中添加一条数据即可
            }
        }
        //已连接的设备从扫描列表中删除
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            for (int j = 0; j < scanDeviceList.size(); j++) {
                // Rows are matched by address only; names play no part.
                if (myBluetoothDeviceList.get(i).getDeviceAdress().equals(scanDeviceList.get(j).getDeviceAdress())) {
                    scanDeviceList.remove(j);
                    Log.d("bbbbb", "删掉了一个");
                    scanAdapter.notifyDataSetChanged();
                }
            }
        }
        //刷新已连接列表
        connectedAdapter.notifyDataSetChanged();

    }


    //获取已连接的设备，蓝牙未开启时返回null
    public Set<BluetoothDevice> getConnected() {
        // Only when the non-public getConnectionState reports STATE_CONNECTED is each bonded
        // device checked with the non-public isConnected. A reflection failure is printed and
        // whatever was gathered so far is returned, so the caller gets an empty or partial set
        // rather than an exception.
        if (mBluetoothAdapter.isEnabled()) {

            // 获取所有已连接的设备
            Set<BluetoothDevice> connectedDevices = new ArraySet<>();

            try {
                Method method = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                method.setAccessible(true);
                int state = (int) method.invoke(mBluetoothAdapter, (Object[]) null);

                if (state == BluetoothProfile.STATE_CONNECTED) {
                    Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
                    // find the connected devices from all bonded devices
                    // 从所有配对的设备中找到连接的设备
                    for (BluetoothDevice device : devices) {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                        method.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);

                        if (isConnected) {
                            connectedDevices.add(device);
                        }
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return connectedDevices;
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mBluetoothAdapter.isEnabled()) {
            // Resetting the index keeps a tap from an earlier visit from being added to the
            // connected list again.
            clickConnectPo = -1;
            scanLeDevice(true);
            updateConnectView(true);
        }

    }

    /**
     * Activate or deactivate scanning program parameters
     * 激活或者停用扫描程序的参数
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            if (!mBluetoothAdapter.isEnabled()) {
                return;
            } else if (mScanning) {
                //正在扫描中，什么都不做
                return;
            } else {
                // The list and the seen-address record are cleared together, so devices found by
                // the previous scan appear again. The old timeout is removed before a new one is
                // posted, so an earlier timer cannot cut this scan short.
                scanDeviceList.clear();
                scanAdapter.notifyDataSetChanged();
                nameString = "";
                mHandler.removeCallbacks(mScanRunnable);
                mHandler.postDelayed(mScanRunnable, SCAN_PERIOD);
                mScanning = true;
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        } else {
            //停止扫描
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    //当前要连接的蓝牙设备
    BluetoothDevice device;

    /**
     * Calls the A2DP proxy's non-public connect(BluetoothDevice) by reflection with the shared
     * device field. Any exception from the lookup or the call is printed and not rethrown.
     */
    private void connect(BluetoothA2dp mBluetoothA2dp) {
        if (mBluetoothA2dp == null) {
            Log.d("mBluetoothA2dp", "mBluetoothA2dp=null" + device.getName());
            return;
        } else {
            if (device == null) {
                Log.d("mBluetoothA2dp", "device=null" + device.getName());
                return;
            }
        }
        try {
            Method method = mBluetoothA2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
            method.setAccessible(true);
            method.invoke(mBluetoothA2dp, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The A2DP proxy arrives asynchronously through mListener, which stores it in mBluetoothA2dp
     * for connect.
     */
    private void getBluetoothA2DP() {
        mBluetoothAdapter.getProfileProxy(BluetoothActivity.this.getBaseContext(),
                mListener, BluetoothProfile.A2DP);
    }

    /**
     * Keeps mBluetoothA2dp in step with the A2DP service: it is set when the service binds and
     * cleared when the service goes away. Other profiles are ignored.
     */
    private BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = null;
                Log.d("mBluetoothA2dp", "kong");
            }
        }

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.A2DP) {
                mBluetoothA2dp = (BluetoothA2dp) proxy;
            }
        }
    };

    String clickAddress = "";

    @Override
    public void onScantemClickLinster(int position) {
        ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getString(R.string.connecting_device));
        clickConnectPo = position;
        device = mBluetoothAdapter.getRemoteDevice(scanDeviceList.get(position).getDeviceAdress());
        // pair returns true whenever createBond could be invoked, even if the bond itself later
        // fails.
        if (pair(device)) {
            try {
                //4为HID输入设备配置
                mBluetoothAdapter.getProfileProxy(this, connect, BluetoothProfile.HID_HOST);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ZXBTHelper.getInstance().connectionOneDevice(this, device);
        clickAddress = scanDeviceList.get(position).getDeviceAdress();
    }

    /**
     * 通过反射获取BluetoothProfile中隐藏的INPUT_DEVICE常量，找不到时返回-1
     */
    public static int getInputDeviceHiddenConstant() {
        int x = -1;
        Class<BluetoothProfile> clazz = BluetoothProfile.class;
        // getFields lists only public fields, and a field named INPUT_DEVICE must also be static
        // and final. getInt(null) reads its static value, and any exception from the read leaves
        // the -1 in place.
        for (Field field : clazz.getFields()) {
            int typeModifiers = field.getModifiers();
            if (Modifier.isStatic(typeModifiers) && Modifier.isPublic(typeModifiers)
                    && Modifier.isFinal(typeModifiers)) {
                try {
                    if (field.getName().equals("INPUT_DEVICE")) {
                        x = field.getInt(null);
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }
        return x;
    }

    /**
     * Stores every proxy it receives in proxys. It calls the proxy's non-public connect only when
     * the profile id equals the value from getInputDeviceHiddenConstant and a device has been set.
     */
    private BluetoothProfile.ServiceListener connect = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            try {
                proxys = proxy;
                if (profile == getInputDeviceHiddenConstant() && device != null) {
                    proxy.getClass().getDeclaredMethod("connect", BluetoothDevice.class).invoke(proxy, device);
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
    private BluetoothProfile proxys;
    String beforeClickAddress = "";

    @Override
    public void onConnectItemClick(int position) {
        //取出mac地址，配对成功后再连接
        beforeClickAddress = myBluetoothDeviceList.get(position).getDeviceAdress();
        // A tap on a connected row clears the pending scan index, so no scan row is moved later.
        // ZXBTHelper receives the device only if pair succeeds.
        clickConnectPo = -1;
        device = mBluetoothAdapter.getRemoteDevice(myBluetoothDeviceList.get(position).getDeviceAdress());
        if (pair(device)) {
            ZXBTHelper.getInstance().connectionOneDevice(this, device);
        }
    }

    /**
     * Sets the shared device field first, so the connect listener and connect use this device.
     * createBond is invoked by reflection and the method does not wait for the bond state; it
     * returns false only when the invocation throws.
     */
    public boolean pair(BluetoothDevice bluetoothDevice) {
        device = bluetoothDevice;
        try {
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
