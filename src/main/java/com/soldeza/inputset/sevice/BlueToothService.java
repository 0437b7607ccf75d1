/*
 * Runs in the background as a started service that reacts to callbacks from BlueToothHelper and
 * ZXBTHelper and to system and app broadcasts passed in through receiverBroadcast. It relays
 * device events to the rest of the app as "com.soldeza.inputset.*" broadcasts and drives the
 * floating overlays from FloatHelper, HelpHelper and their sub-windows. Listener callbacks only
 * post message codes to the shared handler, which runs the overlay work on the main thread. Once
 * services are found on a connection, it asks for vid/pid and version and posts one delayed retry.
 * It also queues a delayed reconnect when the saved device's ACL link comes up.
 */
package com.soldeza.inputset.sevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.OnBlueToothListener;
import com.soldeza.inputset.interf.OnDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.FloatHelper;
import com.soldeza.inputset.util.HelpHelper;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.Float3DHelper;
import com.soldeza.inputset.view.FloatEditButtonHelper;
import com.soldeza.inputset.view.FloatNo3DHelper;

import java.lang.reflect.Method;

public class BlueToothService extends BaseService implements OnBlueToothListener, OnDataListener {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Message codes for the handler; each listener callback below posts one so that overlay and
     * toast calls run on the handler's thread.
     */
    private static final int WHAT_SHOW_FLOAT = 1;
    private static final int WHAT_DISMISS_FLOAT = 2;
    private static final int WHAT_SET_BUTTONS = 3;
    private static final int WHAT_NOTIFICATION_BUTTON_STATUS = 4;  // 按键按下
    private static final int WHAT_SAVE_TIP = 5;   // 保存到手柄中
    private static final int WHAT_READ_MODE_FINISH = 6;// 模式读取完成

    /**
     * Set true when a "loadButtonsError" broadcast starts a reconnect; while true, a failed
     * connection does not close the float. Cleared in onCreate and onConnectionSuccess.
     */
    private boolean isReconnection;
    /**
     * Device captured by the ACL_CONNECTED branch for connectRunable to use; it is overwritten by
     * each matching event.
     */
    BluetoothDevice device1;
    /**
     * Posted 2000 ms after a matching ACL connect; connects only when BlueToothHelper reports no
     * connection and PApplication.isInApplication is false, then removes any still-pending copies
     * of itself.
     */
    Runnable connectRunable = new Runnable() {
        @Override
        public void run() {
            if (!BlueToothHelper.getInstance().isConnection()) {
                if (!PApplication.isInApplication) {
                    ZXBTHelper.getInstance().connectionOneDevice(PApplication.getIntance(), device1);
                    if (connectRunable != null)
                        handler.removeCallbacks(connectRunable);
                }
            }
        }
    };

    /**
     * Delay before the vid/pid retry runnable: 500 ms by default, 5000 ms when the device address
     * starts with "98:B6:ED:".
     */
    private int readvid_pid_delay_time = 500;

    @Override
    public void onCreate() {
        super.onCreate();
        isReconnection = false;
        // Registers this service for callbacks on both helpers; until these run, no connection,
        // data or float events reach this class.
        BlueToothHelper.getInstance().setOnBlueToothListener(this);
        ZXBTHelper.getInstance().setOnDataListener(this);
        ZXBTHelper.getInstance().setOnBlueToothListener(this);
    }

    /**
     * True for LE and dual-mode devices; classic and unknown types give false.
     */
    private boolean isBleDevice(BluetoothDevice device) {
        final int type = device.getType();
        if (type == BluetoothDevice.DEVICE_TYPE_LE || type == BluetoothDevice.DEVICE_TYPE_DUAL) {
            return true;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void receiverBroadcast(String action, Intent intent) {
        super.receiverBroadcast(action, intent);
        switch (action) {
            // Unbond events are acted on only for non-null devices that ToolBean reports as BLE; a
            // change to BOND_NONE removes the bond on that device as well.
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    boolean isBleDevice = ToolBean.getInstance().isBleDevice(device);
                    if (!isBleDevice) {
                        return;
                    }
                } else {
                    return;
                }
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {  // 未配对
                    Log.d("bbbbb", "取消配对device111122222==========" + device);
                    dispair(device);
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                // The literal key is the value of BluetoothDevice.EXTRA_DEVICE.
                BluetoothDevice device1 = intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                if (device1 != null) {
                    // For addresses starting "98:B6:EC:", the event is ignored if the device is
                    // unbonded and ToolBean reports it not connected to system Bluetooth.
                    if (device1.getAddress().startsWith("98:B6:EC:")) {
                        int bondState = device1.getBondState();
                        boolean leiShendeviceIsConnectToSystemBluetooth = ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(device1);

                        if (bondState == BluetoothDevice.BOND_NONE && !leiShendeviceIsConnectToSystemBluetooth) {
                            return;
                        }
                    }
                }

                if (device1 != null) {
                    boolean isBleDevice = ToolBean.getInstance().isBleDevice(device1);
                    // Other addresses must be BLE per ToolBean; "98:B6:EC:" addresses pass this
                    // check whatever their type.
                    if (!isBleDevice && !device1.getAddress().startsWith("98:B6:EC:")) {
                        return;
                    }
                } else {
                    return;
                }

                if (device1.getAddress().startsWith("98:B6:EC:")) {
                    // A "98:B6:EC:" address is mapped by ToolBean to another address, and that
                    // address's device is used for the match and the reconnect below.
                    device1 = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ToolBean.getInstance().bt_device_transformation_ble_device(device1.getAddress()));
                }
                if (device1 != null) {
                    if (!PApplication.isInApplication)
                        if (device1.getAddress().equals(Prefs.getInstance().getString("address"))) {
                            this.device1 = device1;
                            handler.postDelayed(connectRunable, 2000);
                        }
                }
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                // Pressing home or opening recents outside the app closes whichever float is
                // showing and leaves set mode on the device.
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (!PApplication.isInApplication) {
                    if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason) || SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                        if (FloatHelper.getInstance().isShow() || HelpHelper.getInstance().isShow()) {
                            dismissFloat();
                            ZXBTHelper.getInstance().outSetMode();
                        }
                    }
                }
                break;

            case "com.soldeza.inputset.loadButtonsError":
                // Drops queued writes before flagging a reconnect and connecting again, so the
                // float survives a failed attempt.
                ZXBTHelper.getInstance().clearWrite();
                isReconnection = true;
                ZXBTHelper.getInstance().connectionDevice(this);
                break;
        }
    }

    //取消配对
    public boolean dispair(BluetoothDevice device) {
        try {
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            removeBondMethod.invoke(device);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Pending writes are cleared first, then the device leaves set mode and normalMode is
        // queued before the overlays are closed.
        ZXBTHelper.getInstance().clearWrite();
        ZXBTHelper.getInstance().outSetMode();

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
        FloatHelper.getInstance().dismiss(this);
        if (HelpHelper.getInstance().isShow()) {
            HelpHelper.getInstance().dismiss(this);
        }
        super.onDestroy();
    }

    /**
     * Synchronized; closes any open float first so only one is showing. float_type 0 selects
     * FloatHelper, any other value selects HelpHelper.
     */
    private synchronized void showFloat() {
        dismissFloat();
        if (DeviceDirection.getInstance().getFloat_type() == 0) {
            FloatHelper.getInstance().show(this);
        } else {
            ZXBTHelper.getInstance().isShowFolat(true);
            HelpHelper.getInstance().show(this);
        }
        ToolBean.getInstance().higestPriority_two_in_one_zhilianmodel();//两合一配对进入模式
        // Resets the press counter, then requests mode 128; the full button load with 192 is sent
        // only while the button cache is empty, so later shows reuse the cache.
        ZXBTHelper.getInstance().readAllPressCount = 0;
        if (ZXBTHelper.getInstance().getButtonsCaches().size() == 0) {//只读取一次缓存中所有模式信息
            ZXBTHelper.getInstance().getButtonMode(128);
            ZXBTHelper.getInstance().loadButton(192);
        } else {
            ZXBTHelper.getInstance().getButtonMode(128);
        }
    }

    /**
     * Clears queued writes, hides the overlay for the current float_type and, for type 0, any open
     * 3D, non-3D or edit sub-window along with the background; finally queues normalMode.
     */
    private void dismissFloat() {
        ZXBTHelper.getInstance().clearWrite();
        if (DeviceDirection.getInstance().getFloat_type() == 0) {
            FloatHelper.getInstance().dismiss(this);
            if (Float3DHelper.getInstance().isShow()) {
                Float3DHelper.getInstance().dismiss(this);
                FloatHelper.getInstance().setBgGone();
            }
            if (FloatNo3DHelper.getInstance().isShow()) {
                FloatNo3DHelper.getInstance().dismiss(this);
                FloatHelper.getInstance().setBgGone();
            }
            if (FloatEditButtonHelper.getInstance().isShow()) {
                FloatEditButtonHelper.getInstance().dismiss(this);
                FloatHelper.getInstance().setBgGone();
            }
        } else {
            HelpHelper.getInstance().dismiss(this);
        }

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    /**
     * Pushes ZXBTHelper's current buttons to whichever overlay float_type selects.
     */
    private void setFloatButtons() {
        if (DeviceDirection.getInstance().getFloat_type() == 0) {
            FloatHelper.getInstance().setButton(ZXBTHelper.getInstance().getButtons());
        } else {
            HelpHelper.getInstance().setButton(ZXBTHelper.getInstance().getButtons());
        }
    }

    /**
     * Forwards to FloatHelper whatever float_type is set.
     */
    private void notificationButtonStatus(int button, int status) {
        FloatHelper.getInstance().notificationButtonStatus(button, status);
    }

    /**
     * Reset to false when services are discovered and set true when vid/pid info arrives.
     */
    private boolean hasParsePidAndVid = false;

    @Override
    public void onDeviceConnect(String name, String address) {
        // Saves the name and address on the helper's device and persists the address, which the
        // ACL_CONNECTED branch compares against.
        BlueToothHelper.getInstance().getDevice().setName(name);
        BlueToothHelper.getInstance().getDevice().setAddress(address);
        Prefs.getInstance().saveString("address", address);
        Log.d("bbbbbb", "设置了名称" + name);
    }

    /**
     * One-shot retry: if vid_pid_read_finished is still false after the delay, sends the
     * vid/pid/version request and getButtonMode(0) once more; it does not reschedule itself.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!ZXBTHelper.getInstance().vid_pid_read_finished) {
                ZXBTHelper.getInstance().getVidAndPidAndVersion();//解析成功停止发送-读取pid/80
                ZXBTHelper.getInstance().getButtonMode(0);
            }
        }
    };

    @Override
    public void onConnectionDefualt(BluetoothDevice myDevice) {
        Intent intent = new Intent();
        intent.setAction("com.soldeza.inputset.connectionDefualt");
        sendBroadcast(intent);
        if (!isReconnection) {
            Message message = handler.obtainMessage();
            message.what = WHAT_DISMISS_FLOAT;
            handler.sendMessage(message);
        }

    }

    @Override
    public void onConnectionSuccess(BluetoothDevice myDevice) {
        isReconnection = false;
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            Intent intent = new Intent();
            intent.putExtra("myHostDevice", myDevice);
            intent.setAction("com.soldeza.inputset.switch_connectionSuccess");
            sendBroadcast(intent);
        } else {
            ZXBTHelper.getInstance().clearButtonsCaches();//连接成功之后清零

            Intent intent = new Intent();
            intent.putExtra("myDevice", myDevice);
            intent.setAction("com.soldeza.inputset.connectionSuccess");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onServicesDiscovered() {
        // Flags are reset on every discovery so that the retry runnable checks this connection's
        // reply and not an earlier one.
        hasParsePidAndVid = false;

        ZXBTHelper.getInstance().vid_pid_read_finished = false;//每次连接都重置状态

        ZXBTHelper.getInstance().getVidAndPidAndVersion();//读取pid/80
        // Addresses starting "98:B6:E9:" or "98:B6:ED:" also get getButtonMode(0) at once; for
        // example "98:B6:ED:…" sends it now and schedules the retry at 5000 ms, while other
        // addresses only retry at 500 ms.
        if (BlueToothHelper.getInstance().getDevice().getAddress() != null && BlueToothHelper.getInstance().getDevice().getAddress().startsWith("98:B6:E9:")) {
            ZXBTHelper.getInstance().getButtonMode(0);
        }
        if (BlueToothHelper.getInstance().getDevice().getAddress() != null && BlueToothHelper.getInstance().getDevice().getAddress().startsWith("98:B6:ED:")) {
            ZXBTHelper.getInstance().getButtonMode(0);
        }

        readvid_pid_delay_time = 500;
        if (BlueToothHelper.getInstance().getDevice().getAddress() != null && BlueToothHelper.getInstance().getDevice().getAddress().startsWith("98:B6:ED:"))
            readvid_pid_delay_time = 5000;

        if (BlueToothHelper.getInstance().isConnection()) {
            // Removing first keeps at most one pending retry if discovery repeats.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, readvid_pid_delay_time);
        }
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Raw notification bytes go to ZXBTHelper's parser, which calls back the listener methods
        // below.
        ZXBTHelper.getInstance().parsing(data);
    }


    @Override
    public void onVipPidVersionUpdate() {
        hasParsePidAndVid = true;
        // Devices with getIs_new_2_ver() == 2 get no "updateDeviceInfo" broadcast.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.soldeza.inputset.updateDeviceInfo");
        sendBroadcast(intent);
    }

    @Override
    public void onRecoverSuccess() {
        // Caches are cleared before the "recoverSuccess" broadcast, so later shows reload buttons
        // from the device.
        ZXBTHelper.getInstance().clearButtonsCaches();

        Intent intent = new Intent();
        intent.setAction("com.soldeza.inputset.recoverSuccess");
        sendBroadcast(intent);
    }

    @Override
    public void onNameUpdate() {

    }

    @Override
    public void onButtenReadComplete() {
        // Tells other components the button config is read, then updates the overlay through the
        // handler.
        Intent intent = new Intent();
        intent.setAction("com.soldeza.inputset.buttonConfig");
        sendBroadcast(intent);

        Message message = handler.obtainMessage();
        message.what = WHAT_SET_BUTTONS;
        handler.sendMessage(message);
    }

    @Override
    public void onButtonStatusUpdate(int button, int status) {
        // Broadcasts the button and status as extras and also routes them to the float through
        // arg1 and arg2.
        Intent intent = new Intent();
        intent.setAction("com.soldeza.inputset.buttonNotification");
        intent.putExtra("button", button);
        intent.putExtra("status", status);
        sendBroadcast(intent);


        Message message = handler.obtainMessage();
        message.what = WHAT_NOTIFICATION_BUTTON_STATUS;
        message.arg1 = button;
        message.arg2 = status;
        handler.sendMessage(message);
    }

    @Override
    public void onFloatSave() {
        Message message = handler.obtainMessage();
        message.what = WHAT_SAVE_TIP;
        handler.sendMessage(message);
    }

    @Override
    public void onFloatShow() {
        Message message = handler.obtainMessage();
        message.what = WHAT_SHOW_FLOAT;
        handler.sendMessage(message);
    }

    @Override
    public void onFloatDismiss() {
        Message message = handler.obtainMessage();
        message.what = WHAT_DISMISS_FLOAT;
        handler.sendMessage(message);
    }


    @Override
    public void onReadDeviceMode(int status) {
        // The int status is boxed into msg.obj and unboxed in the WHAT_READ_MODE_FINISH case.
        Message message = handler.obtainMessage();
        message.what = WHAT_READ_MODE_FINISH;
        message.obj = status;
        handler.sendMessage(message);
    }

    /**
     * Shows the cached buttons for the given mode in the overlay that float_type selects.
     */
    private void readCachesDataFromMode(int mCurrentMode) {
        if (DeviceDirection.getInstance().getFloat_type() == 0) {
            FloatHelper.getInstance().setButton(ZXBTHelper.getInstance().getButtonsCaches(mCurrentMode));
        } else {
            HelpHelper.getInstance().setButton(ZXBTHelper.getInstance().getButtonsCaches(mCurrentMode));
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the service, which is the main thread for an Android service.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_FLOAT:
                    Log.d("bbbbb", "显示");
                    showFloat();
                    break;
                case WHAT_DISMISS_FLOAT:
                    Log.d("bbbbb", "结束");
                    dismissFloat();
                    break;
                case WHAT_SET_BUTTONS:
                    setFloatButtons();
                    break;
                case WHAT_NOTIFICATION_BUTTON_STATUS:
                    notificationButtonStatus(msg.arg1, msg.arg2);
                    break;
                case WHAT_SAVE_TIP:
                    ToastUtil.showShortToast(BlueToothService.this, R.string.tip_saving);
                    break;
                // Does nothing while the whole cache is empty; if the reported mode has cached
                // buttons they are shown, otherwise a full load with 192 is requested.
                case WHAT_READ_MODE_FINISH://切换模式通知栏
                    int mode = (int) (msg.obj);
                    if (ZXBTHelper.getInstance().getButtonsCaches().size() > 0) {
                        if (ZXBTHelper.getInstance().getButtonsCaches(mode).size() > 0) {
                            readCachesDataFromMode(mode);
                        } else {
                            ZXBTHelper.getInstance().loadButton(192);
                        }
                    }
                    break;
            }
        }
    };

}
