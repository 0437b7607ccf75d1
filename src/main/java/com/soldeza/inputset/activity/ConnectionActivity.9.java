package com.soldeza.inputset.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.CloudDataAdapter;
import com.soldeza.inputset.adapter.CloudShareAdapter;
import com.soldeza.inputset.adapter.ConnectedAdapter;
import com.soldeza.inputset.adapter.ScanAdapter;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.event.ConnectBleModelErrorEvent;
import com.soldeza.inputset.event.ConnectBleOverTimeEvent;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.event.NetEvent;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.ImgLoadLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.util.InterfaceRequestHelper;
import com.soldeza.inputset.host.util.SimplifyReadFeatureUtils;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.ConnectOverTimeWindow;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.interf.DownListener;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DialogAssistUtil;
import com.soldeza.inputset.util.FirmwareUpdateUtils;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BluetoothTipWindow;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

 public class ConnectionActivity extends BaseActivity implements
        PopupWindow.OnDismissListener, UpdateFirewareCallBack, CloudDataAdapter.OnItemClickListener, CloudShareAdapter.OnItemDeleteClickListener, CloudShareAdapter.OnItemHeaderClickListener, CloudShareAdapter.OnItemClickListener, ScanAdapter.OnScanItemClickListener, ConnectedAdapter.OnConnectItemClickListener, DownListener, OtaCallback, OnHostFealtureLinstener, ImgLoadLinstener, SimplifyReadFeatureListener {


    private BluetoothDevice pairDevice;

    private List<MyBluetoothDevice> scanDeviceList = new ArrayList<>();
    private BluetoothDevice bluetoothDevice;
    BluetoothTipWindow bluetoothTipWindow;
    private int clickConnectPo = -1;

    @BindView(R.id.cloud_line_rl)
    RelativeLayout cloud_line_rl;
    @BindView(R.id.cloud_text)
    TextView cloud_text;
    @BindView(R.id.layout_connection)
    RelativeLayout layout_connection;
    ProgressBar view_progress;

    private int checkCount;

    private boolean isOnlySupportOta;

    private boolean isUpdating;

    private int getDataConut = 0;

    private Handler handler = new Handler();

    private ConnectOverTimeWindow connectOverTimeWindow;
    private boolean isNeedOverTimeWindow = false;

    @Override
    public void onProcess(final float process) {
        // The flags are set on the calling thread, and the views are changed only on the UI
        // thread. The cast truncates, e.g. 45.9 shows as 45.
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
                // The version is read before otaBean is cleared on the next line, so the order
                // must stay.
                DialogAssistUtil.buildDefualtDialog(ConnectionActivity.this, String.format(getString(R.string.update_success), FirmwareUpdateUtils.getInstance().otaBean.getVersion()), true).show();
                FirmwareUpdateUtils.getInstance().otaBean = null;
            }
        });
    }

    public void setNetConnect() {
        cloud_line_rl.setBackground(getDrawable(R.mipmap.icon_cloud_share_connect));
        cloud_text.setTextColor(Color.parseColor("#ffffff"));
    }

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
        // A click is dropped only when it is not a fast click and clickCount is nonzero.
        // clickCount is reset at the end of this method.
        if (!ParmsUtil.isFastClick()) {
            if (clickCount != 0) {
                return;
            }
        }
        clickCount++;
        clickConnectPo = -1;
        device = mBluetoothAdapter.getRemoteDevice(myBluetoothDeviceList.get(po).getDeviceAdress());
        showconnectLoadingWindow();
        // Switching applies only when the address has the "98:B6:ED:" prefix and is the device
        // already held by BlueToothHelper; any other item gets a fresh connection.
        boolean qiehuan = myBluetoothDeviceList.get(po).getDeviceAdress().startsWith("98:B6:ED:") && myBluetoothDeviceList.get(po).getDeviceAdress().equals(BlueToothHelper.getInstance().getDevice().getAddress());
        if (qiehuan) {
            if (ToolBean.getInstance().isTwoInOneDevice_zhilian_model()) {
                ToolBean.getInstance().higestPriority_two_in_one_zhilianmodel();
            } else {
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(7));
            }
            // The name and VID/PID queries are posted 50 ms later, so they run after this handler
            // has queued the mode command.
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
     * The pending PID runnable is removed first, so only one 5000 ms callback is ever queued.
     */
    private void continueSendPid() {
        if (pidRunnable != null) {
            handler.removeCallbacks(pidRunnable);
        }
        handler.postDelayed(pidRunnable, 5000);
    }

    Runnable pidRunnable;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectOverTimeEvent(ConnectBleOverTimeEvent event) {
        dissconnectLoadingWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(ConnectBleModelErrorEvent event) {
        dissconnectLoadingWindow();
        // State 3 always opens a new tip window. State 4 opens one only when none exists or the
        // previous one is no longer showing, so two do not stack.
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


    BluetoothDevice device;

    /**
     * Shown only when isNeedOverTimeWindow is set, and not while a previous window is still
     * showing.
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

    Runnable overTimeRunnable;

    private BluetoothProfile.ServiceListener connect;

    /**
     * Any pending timeout is removed before posting, so repeated calls restart the 15 s timer
     * rather than stacking.
     */
    private void doConnectOverTime() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
        handler.postDelayed(overTimeRunnable, 15000);
    }

    private void showconnectLoadingWindow() {
        SimplifyLoadDataDialog.getInstance().showConnectLoadingWindow(this);
        BlueToothHelper.getInstance().isShowingConnectWindow = true;
        doConnectOverTime();
    }

    /**
     * All cleanup runs only while the loading window is showing, so repeated calls do nothing.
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

        // An active LE scan is stopped before connecting.
        if (mScanning) {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
        showconnectLoadingWindow();
        // Records the scan list index. onConnectItemClick resets it to -1.
        clickConnectPo = position;
        device = mBluetoothAdapter.getRemoteDevice(scanDeviceList.get(position).getDeviceAdress());
        bluetoothDevice = mBluetoothAdapter.getRemoteDevice(scanDeviceList.get(position).getDeviceAdress());

        String abc = Build.VERSION.RELEASE;
        String BRAND = Build.BRAND;
        if (abc.length() > 4) {
            abc = abc.substring(0, 3);
        }
        // The release string is cut to its first three characters only when it is longer than
        // four, e.g. "7.1.2" becomes "7.1" and parses to 7.1, while "10" parses as 10.0. This
        // branch is taken only when the result is below 8.0 and the brand starts with the given
        // prefix.
        boolean isConnectSystemSuccess = Double.parseDouble(abc) < 8.0 && BRAND.startsWith("123Xiaomi");
        if (isConnectSystemSuccess) {
            mBluetoothAdapter.getProfileProxy(this, connect, BluetoothProfile.HID_HOST);
            mBluetoothAdapter.getProfileProxy(this, connect, BluetoothProfile.HID_HOST);
        } else {
            connectDelayTime = 0;
            // A device still bonded but not connected to the system is unpaired first, then connected after a delay
            if (scanDeviceList.get(position).getDeviceAdress().startsWith("98:B6:E9:")) {
                int bondState = device.getBondState();
                boolean isConnect = ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice);
                // 12 is BluetoothDevice.BOND_BONDED. A bond that exists while the device is not
                // connected to the system is removed first, and the connect waits 1000 ms after
                // the removal is started.
                if (bondState == 12 && !isConnect) {
                    connectDelayTime = 1000;
                    dispair(device);
                }
            } else if (scanDeviceList.get(position).getDeviceAdress().startsWith("98:B6:ED:")) {
                // This local shadows the field bluetoothDevice only inside this block, so the
                // delayed connect below still uses the field built from the scanned address, not
                // this derived address.
                BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(
                        ToolBean.getInstance().ble_device_transformation_bt_device(scanDeviceList.get(position).getDeviceAdress()));
                int bondState = bluetoothDevice.getBondState();
                boolean isConnect = ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice);
                if (bondState == 12 && !isConnect) {
                    connectDelayTime = 1000;
                    dispair(bluetoothDevice);
                }
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZXBTHelper.getInstance().connectionOneDevice(ConnectionActivity.this, bluetoothDevice);
                }
            }, connectDelayTime);
        }
    }

    private int connectDelayTime;

    /**
     * INPUT_DEVICE is looked up by name through reflection. The result is -1 when the field is
     * missing or cannot be read.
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
     * Each call counts one check and restarts the 1 s wait.
     */
    private void circleCheckIsContedToSyestem() {
        checkCount++;
        removePairRunable();
        handler.postDelayed(pairRunable, 1000);
    }

    Runnable pairRunable;

    private void removePairRunable() {
        if (pairRunable != null) {
            handler.removeCallbacks(pairRunable);
        }
    }

    private void removePairRunableAndClearCheckCount() {
        removePairRunable();
        checkCount = 0;
    }

    private void isPairSuccess() {
        if (pairRunable != null) {
            handler.removeCallbacks(pairRunable);
        }
        handler.postDelayed(pairRunable, 10000);

    }


    /**
     * true means only that createBond was invoked without throwing. Its own result is ignored.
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
     * true means only that removeBond was invoked without throwing. Its own result is ignored.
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
     * This reads a hidden styleable and method through reflection, and returns false on any
     * failure.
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
        // Dismissing touches views, so it is posted to the UI thread.
        runOnUiThread(() -> dissconnectLoadingWindow());
    }


    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // -1 is SCREEN_ORIENTATION_UNSPECIFIED.
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }


    private boolean isNewOta;

    @Override
    public void isNewOta(boolean b) {
        isNewOta = b;
    }


    private BluetoothAdapter mBluetoothAdapter;
    private boolean mScanning;
    private List<MyBluetoothDevice> myBluetoothDeviceList = new ArrayList<>();


    @Override
    public void onDeviceHostGuid(int[] temp) {

    }

    private boolean isOTA;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoNetEvent(NetEvent netEvent) {
    }

    HostMenuBean rockMenuBean;
    HostMenuBean triggerMenuBean;
    HostMenuBean sensorMenuBean;

    private void initHostMenu() {
        rockMenuBean = new HostMenuBean();
        triggerMenuBean = new HostMenuBean();
        sensorMenuBean = new HostMenuBean();
    }

    int clickCount;

    BluetoothDevice switchBluetoothHostDevice;

    private void setBeforeConnectAddress() {
        // The key joins the address with is_new_2_ver, so the same address with a different
        // version counts as a different device.
        beforeConnectAddress = BlueToothHelper.getInstance().getDevice().getAddress() + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
    }

    private boolean currentAddressEqualsBeforeConnectAddress() {
        String currentAddress = BlueToothHelper.getInstance().getDevice().getAddress() + String.valueOf(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver());
        return currentAddress.equals(beforeConnectAddress);
    }

    String beforeConnectAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 returns to back() 50 ms later.
        if (requestCode == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back();
                }
            }, 50);

        }
    }


    private void handleFeature() {
        isOnlySupportOta = false;
        getDataConut = 0;
        updateConnectView(true);
        cloud_net_statu();
        qiehuanCloudData();
        connectSuccess();
        dissconnectLoadingWindow();
        // The address is recorded after the connect view and cloud data are updated, for
        // currentAddressEqualsBeforeConnectAddress to compare against.
        setBeforeConnectAddress();
    }

    private int[] originalFealtureTemp;

    private void receiveFeature(int[] temp) {
        // The array is copied, so later writes by the caller do not change the stored feature
        // list.
        originalFealtureTemp = temp.clone();
        // Fresh menu beans must exist before initFealtureTemp fills them.
        initHostMenu();
        ToolBean.getInstance().initFealtureTemp(temp, rockMenuBean, triggerMenuBean, sensorMenuBean);
        ZXBTHelper.getInstance().hostPositionType = 4;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalTestMode());
    }

    @Override
    public void onNewStepMacroData(int[] temp) {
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
            // With new step macros, receiveFeature and handleFeature are skipped here and run
            // later from finishedReadMacroStepData. Otherwise the pending read timeout is removed
            // and the feature is handled at once. The macro game request runs in both cases.
            if (temp[5] > 0) {
                // charAt(6) indexes the text from StringUtil.binaryString, so its length and bit
                // order decide which flag is read. A string shorter than seven characters throws.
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

    private void requestMacroGames(int[] featureList) {
        // The request status is reset before the network check, so an old status is cleared even
        // when offline.
        InterfaceRequestHelper.getInstance().setMacroGameRequestStatus(0);
        if (!isNetworkConnected(ConnectionActivity.this)) {
            return;
        }
        // The result is 1 when char 6 is "1" and char 7 is "0", 2 for the reverse, and 0 when both
        // match or featureList[1] is 0.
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

    @Override
    public void finishedReadMacroStepData(ArrayList<Integer> stepList, int[] originalFeatureTemp) {
        ParmsUtil.setNewMacroSupportMaxSteps(stepList);
        receiveFeature(originalFeatureTemp);
        // handleFeature updates views, so it runs on the UI thread, after receiveFeature has
        // stored the feature list.
        runOnUiThread(() -> handleFeature());
    }

    public void unZip() {
    }

}
