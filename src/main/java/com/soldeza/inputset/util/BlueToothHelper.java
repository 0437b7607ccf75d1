/*
 * Manages one Bluetooth LE GATT link as a process-wide singleton, plus an over-the-air firmware
 * update pipeline that runs on the same link. connection() opens the link, and mGattCallback
 * handles the results: on connect it discovers services, on discovery it enables notifications and
 * starts a 20 ms write loop, and on disconnect it tears down state and may schedule a reconnect.
 * The write loop sends the queued waitWrite commands one at a time. Each sent command is
 * encrypted, and notifications are decoded and passed to the listener. The update path (startOta)
 * chains commands through an input queue and an output queue, and each step is started from the
 * read or write callback of the step before it. Devices whose address has the "98:B6:ED:" prefix
 * get automatic reconnect attempts and are tracked in hostConnectedDevicedlist.
 */
package com.soldeza.inputset.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;
import android.util.Log;

import androidx.collection.ArraySet;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;
import com.soldeza.inputset.bean.DeviceBean;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.event.ConnectBleOverTimeEvent;
import com.soldeza.inputset.interf.OnBlueToothListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.newota.Command;
import com.soldeza.inputset.newota.OtaCallback;
import com.soldeza.inputset.newota.OtaPacketParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

public class BlueToothHelper {
    /**
     * Holds devices with the "98:B6:ED:" address prefix that are currently connected, at most one
     * entry per address. Entries are added in the connected callback and removed on disconnect or
     * by dissSwitchGamePad.
     */
    public ArrayList<MyBluetoothDevice> hostConnectedDevicedlist = new ArrayList<>();
    private BluetoothAdapter adapter;
    public static final int OTA_PREPARE = 0xff00;
    public static final int OTA_START = 0xff01;
    public static final int OTA_END = 0xff02;
    /**
     * Maps byte 2 of each command sent by write() to that command. The entry is removed when a
     * decoded notification carries the same byte 2. A second command with the same byte 2 replaces
     * the first.
     */
    private HashMap<Byte, byte[]> sends;
    /**
     * Pending commands for the legacy write loop, sent head first. The head is removed only when
     * the stack accepts the write, so a rejected write is tried again on the next 20 ms tick.
     */
    private ArrayList<byte[]> waitWrite;

  /**
   * Returns false until openBlueTooth() or connection() has fetched the adapter.
   */
  public boolean   isOpen() {
      if (adapter==null)
          return false;
      return adapter.isEnabled();
  }

    public boolean isConnection() {
        return isConnection;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public HashMap<Byte, byte[]> getSends() {
        return sends;
    }

    /**
     * Set by connection() and cleared once the link is up or services are found. If it is still
     * true when the current device disconnects while PApplication.isInApplication holds, a
     * reconnect is scheduled.
     */
    private boolean userConnect=false;
    /**
     * While this is true, a prefixed device that disconnects stays in hostConnectedDevicedlist and
     * gets up to two delayed reconnect attempts. The reconnect runnable sets it back to false when
     * it gives up.
     */
    public boolean isShowingConnectWindow;//是否显示连接蓝牙的UI
    public boolean isswitchOtaFinished;//是否切换升级完成回调



    /**
     * Fetches the adapter again, then asks it to turn on only if it is off, no earlier request was
     * made by this helper, and the app is in the foreground.
     */
    public void openBlueTooth() {
        getBlueToothAdapter();
        if (!adapter.isEnabled()) {
            if (!isRequest && PApplication.isInApplication) {
                adapter.enable();
                isRequest = true;
            }
        }

   }
    /**
     * Returns the bonded (paired) devices, which may not be connected right now. Returns null when
     * the adapter is off. Needs the adapter to have been fetched first.
     */
    public Set<BluetoothDevice> getConnected(){
        if (adapter.isEnabled()){
            return adapter.getBondedDevices();
        }
        return null;
    }
    /**
     * Uses reflection on the hidden adapter and device methods to collect bonded devices that are
     * actually connected. The set is empty when the adapter's overall state is not connected. If
     * reflection throws partway, the devices found so far are kept. Returns null when the adapter
     * is off.
     */
    public Set<BluetoothDevice> getHasConnected(){
        if (adapter.isEnabled()){
            Set<BluetoothDevice> bluetoothDeviceSet = new ArraySet<>();
            try {
                 Method method= BluetoothAdapter.class.getDeclaredMethod("getConnectionState",(Class[]) null);
                 method.setAccessible(true);
               int state=(int) method.invoke(adapter,(Object[]) null);
                if (state==BluetoothAdapter.STATE_CONNECTED){
                    Set<BluetoothDevice> devices=adapter.getBondedDevices();
                    for (BluetoothDevice device : devices){
                        Method isConnectedMethod=BluetoothDevice.class.getDeclaredMethod("isConnected",(Class[])null);
                        method.setAccessible(true);
                        boolean isConnected = (boolean)isConnectedMethod.invoke(device,(Object[])null);
                        if (isConnected){
                            bluetoothDeviceSet.add(device);
                        }
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            return bluetoothDeviceSet;
        }
        return null;
    }
    /**
     * Characteristic used by the update pipeline. The read and write callbacks feed the pipeline
     * only for this UUID. Finding it under SERVICE_UUID sets isNewOta.
     */
    public static final UUID CHARACTERISTIC_UUID_WRITE
            = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    public boolean isNewOta;
    public boolean isConnection = false;
    /**
     * Set after the first enable request so that openBlueTooth() asks only once.
     */
    private boolean isRequest = false;

    /**
     * Created with no Looper argument, so it is bound to the thread whose getInstance() call built
     * the singleton. Reconnects, delayed connects and the write loop all run there.
     */
    private Handler handler = new Handler();
    /**
     * Self-rescheduling poll: each run writes at most one queued command while connected, then
     * posts itself again 20 ms later. Once started, it keeps running until addWrite() removes it,
     * and addWrite() posts it again straight away.
     */
    private Runnable send = new Runnable() {
        @Override
        public void run() {
            if (waitWrite.size() > 0 && getInstance().isConnection()) {
                write();
            }
            cycleWrite();
        }
    };
    private static BlueToothHelper instance;
    BluetoothDevice myDevice;
    String mBluetoothDeviceAddress;
    private OnBlueToothListener listener;
    private BluetoothGatt bluetoothGatt;
    private DeviceBean device = new DeviceBean();
    private boolean hascallback = false;


     /**
      * Counts delayed reconnect runs for prefixed devices. When it reaches 3 it is reset and
      * ConnectBleOverTimeEvent is posted instead of a reconnect. Example: three disconnects in a
      * row give two reconnect attempts and then the event.
      */
     public int connectOverTimeCount;
    //蓝牙连接返回监听
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public synchronized void onConnectionStateChange(BluetoothGatt gatt, int status, final int newState) {
            Log.d("bbbb123","gatt="+gatt+"   newState="+newState+"  listener="+listener);

            // The map key comes from device, which connection() filled with the target address.
            // The link stored is the bluetoothGatt field, not the gatt argument.
            if (gatt != null && newState == BluetoothGatt.STATE_CONNECTED) {
                connMap.put(device.getAddress(), bluetoothGatt);
                userConnect=false;
                device.setVid("");
                device.setAddress(myDevice.getAddress());
                isConnection = true;
                // Service discovery leads to onServicesDiscovered, which enables notifications and
                // starts the write loop.
                bluetoothGatt.discoverServices();
                adapter.cancelDiscovery();

                if (myDevice.getAddress().startsWith("98:B6:ED:")) {
                    MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                    myBluetoothDevice.setDeviceAdress(myDevice.getAddress());
                    myBluetoothDevice.setDeviceName(myDevice.getName());
                    // Checks for duplicates by address. device.getAddress() was just set to
                    // myDevice's address, so a device that reconnects is not added twice.
                    if (hostConnectedDevicedlist.size() != 0) {
                        boolean hasThisdevice = false;
                        for (int i = 0; i < hostConnectedDevicedlist.size(); i++) {
                            if (hostConnectedDevicedlist.get(i).getDeviceAdress().equals(device.getAddress())) {
                                hasThisdevice = true;
                                break;
                            }
                        }
                        if (!hasThisdevice) {
                            hostConnectedDevicedlist.add(myBluetoothDevice);
                        }
                    } else {
                        hostConnectedDevicedlist.add(myBluetoothDevice);
                    }
                }
            } else if (gatt == null || newState == BluetoothGatt.STATE_DISCONNECTED) {
                // The disconnect came from a link other than the current device. Only that stale
                // link is closed and forgotten, and the current connection state is left as it is.
                if (!gatt.getDevice().getAddress().equals(myDevice.getAddress())) {
                    try {
                        // The service cache is refreshed before close so that a later connection
                        // to this address discovers its services again.
                        refreshGattCache(gatt);
                        gatt.close();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    connMap.remove(gatt.getDevice().getAddress());
                    if (gatt.getDevice().getAddress().startsWith("98:B6:ED:")) {
                        //如果蓝牙已经连接列表中有值,刷新此列表
                        if (hostConnectedDevicedlist.size() > 0) {
                            for (int i = 0; i < hostConnectedDevicedlist.size(); i++) {
                                if (hostConnectedDevicedlist.get(i).getDeviceAdress().equals(gatt.getDevice().getAddress())) {
                                    hostConnectedDevicedlist.remove(i);
                                    break;
                                }
                            }
                        }
                    }

                } else {
                    connMap.remove(myDevice.getAddress());
                    device = new DeviceBean();
                    isConnection = false;
                    if (bluetoothGatt != null) {
                        try {
                            refreshGattCache(bluetoothGatt);
                            bluetoothGatt.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (listener != null) {
                        ZXBTHelper.getInstance().outSetMode();
                        listener.onConnectionDefualt(myDevice);
                    }
                    // While the connect window is showing, a prefixed device stays in the list so
                    // the UI still shows it during reconnect attempts. Otherwise it is removed by
                    // address.
                    if (myDevice.getAddress().startsWith("98:B6:ED:")) {
                        if (isShowingConnectWindow) {
                        } else {
                            MyBluetoothDevice myBluetoothDevice = new MyBluetoothDevice();
                            myBluetoothDevice.setDeviceAdress(myDevice.getAddress());
                            myBluetoothDevice.setDeviceName(myDevice.getName());
                            if (hostConnectedDevicedlist.size() > 0) {
                                for (int i = 0; i < hostConnectedDevicedlist.size(); i++) {
                                    if (hostConnectedDevicedlist.get(i).getDeviceAdress().equals(myDevice.getAddress())) {
                                        hostConnectedDevicedlist.remove(i);
                                        break;
                                    }
                                }
                            }

                        }

                    }
                    // Prefixed devices always get a delayed reconnect attempt. Other devices are
                    // reconnected only if this disconnect followed a connection() call while the
                    // app was in the foreground.
                    if ((PApplication.isInApplication&&userConnect)|| myDevice.getAddress().startsWith("98:B6:ED:")) {
                        if (myDevice.getAddress().startsWith("98:B6:ED:")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectOverTimeCount++;
                                    if (connectOverTimeCount==3){
                                        isShowingConnectWindow=false;
                                        connectOverTimeCount=0;
                                        EventBus.getDefault().post(new ConnectBleOverTimeEvent());
                                        return;
                                    }
                                    // A reconnect happens only while the connect window is still
                                    // showing. Otherwise this run just counts.
                                    if (isShowingConnectWindow) {
                                        connection(PApplication.getIntance().getApplicationContext(), myDevice);
                                    }
                                }
                            }, 50);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connection(PApplication.getIntance().getApplicationContext(), myDevice);

                                }
                            }, 50);
                        }
                    // Cleared here, but the delayed connection() call sets it to true again.
                    userConnect=false;
                    }
                    isNewOta = false;
                }
            }

        }


        @Override
        public synchronized void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            userConnect=false;
            getServerAndCharacteristic();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Posting goes through handler, so the write loop itself runs on the handler's
                    // looper, not on this thread.
                    cycleWrite();
                    if (listener != null)
                        listener.onServicesDiscovered();
                    else {
                        try {
                            Thread.sleep(500);
                            if (listener != null)
                                listener.onServicesDiscovered();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }

                }
            }).start();


        }

        @Override
        public synchronized void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (CHARACTERISTIC_UUID_WRITE.toString().equals(characteristic.getUuid().toString())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    byte[] data = characteristic.getValue();
                    commandSuccess(data);
                } else {
                    commandError("read characteristic failed");
                }
                commandCompleted();
            }
        }

        @Override
        public synchronized void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                                       int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (CHARACTERISTIC_UUID_WRITE.toString().equals(characteristic.getUuid().toString())) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    commandSuccess(null);
                } else {
                    commandError("write characteristic fail");

                }
                commandCompleted();
            }
        }

        @Override
        public synchronized void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] b = characteristic.getValue();
            byte[] decodeBuff = CodeHelper.getInstance().decode(b);
            if (listener != null) {
                listener.onCharacteristicChanged(decodeBuff);
            }
            sends.remove(decodeBuff[2]);
        }
    };

    /**
     * Makes sure waitWrite and sends exist before any write or callback uses them.
     */
    private BlueToothHelper() {
        resetWrite();
    }

    /**
     * Starts a connection and returns true as soon as it has been requested, not once the link is
     * up. Prefixed devices connect after 100 ms on handler, and other devices connect straight
     * away. LE transport is used on API 23 and above. The bean, the address and
     * listener.onDeviceConnect are updated at once, before the link exists.
     */
    public synchronized boolean connection(Context context, BluetoothDevice device) {
        Log.d("bbbb123", "开始连接" + device.getAddress());
        if (adapter == null) {
            getBlueToothAdapter();
            if (adapter == null)
                return false;
        }
        if (device.getAddress() == null)
            return false;
        // Discards the commands queued for the previous device.
        resetWrite();
        BluetoothDevice bluetoothDevice = adapter.getRemoteDevice(device.getAddress());
        if (bluetoothDevice == null)
            return false;
        // A link left in connMap for this address is closed first, so at most one GATT client per
        // address is stored.
        BluetoothGatt gatt = connMap.get(bluetoothDevice.getAddress());
        if (gatt != null) {
            Log.d("mmmmmm", "switch close（）");
            gatt.close();
            connMap.remove(bluetoothDevice.getAddress());
        }
        myDevice = bluetoothDevice;
        userConnect=true;
        isswitchOtaFinished=false;
        if (bluetoothDevice.getAddress().startsWith("98:B6:ED:")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothGatt = bluetoothDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                    }
                }, 100);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bluetoothGatt = bluetoothDevice.connectGatt(context, false, mGattCallback);
                    }
                }, 100);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bluetoothGatt = bluetoothDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
            } else {
                bluetoothGatt = bluetoothDevice.connectGatt(context, false, mGattCallback);
            }
        }
        this.device.setName(device.getName());
        this.device.setAddress(device.getAddress());
        mBluetoothDeviceAddress = device.getAddress();
        if (listener != null) {
            listener.onDeviceConnect(bluetoothDevice.getName(), bluetoothDevice.getAddress());
        }
        return true;
    }

    /**
     * Removing any pending send before calling cycleWrite keeps a single scheduled instance of the
     * loop. The loop is restarted even when the command is null and is then dropped.
     */
    public void addWrite(byte[] command) {
        handler.removeCallbacks(send);
        cycleWrite();
        if (waitWrite == null || command == null) {
            return;
        }
        waitWrite.add(command);
    }

    /**
     * Removes every queued command whose first byte, converted by ByteUtil.byte2Int, equals
     * funKey. The loop runs backwards, so a removal never shifts an entry that has not been
     * checked yet. Example: with [A, B, C] where A and C match, indices 2, 1 and 0 are visited and
     * [B] remains.
     */
    public void removeWrite(int funKey) {
        if (waitWrite.size() <= 0) {
            return;
        }
        for (int i = waitWrite.size() - 1; i >= 0; i--) {
            if (funKey == ByteUtil.byte2Int(waitWrite.get(i)[0])) {
                waitWrite.remove(i);
            }
        }
    }

    /**
     * Creates new containers rather than clearing the old ones. The write loop reads the fields on
     * every tick, so it uses the new list.
     */
    public void resetWrite() {
        waitWrite = new ArrayList<byte[]>();
        sends = new HashMap<Byte, byte[]>();
    }

    public void setOnBlueToothListener(OnBlueToothListener listener) {
        this.listener = listener;

    }

    /**
     * Synchronized on the class, so only one instance is ever created.
     */
    public synchronized static BlueToothHelper getInstance() {
        if (instance == null) {
            instance = new BlueToothHelper();
        }
        return instance;
    }

    private void getBlueToothAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();

    }

    private OtaCallback otaCallback;

    public void setOtaCallback(OtaCallback callback) {
        otaCallback = callback;
    }

    /**
     * Walks every service and characteristic of the current link. It enables notifications on the
     * notify characteristic of the service that write() uses, and sets isNewOta if the update
     * service and its characteristic are present. The result is reported to otaCallback.
     */
    private void getServerAndCharacteristic() {
        isNewOta = false;
        for (BluetoothGattService service
                : bluetoothGatt.getServices()) {
            for (BluetoothGattCharacteristic characteristic
                    : service.getCharacteristics()) {
                if ("d7f010e0-660d-46e9-96c3-19c4148bdab5".equalsIgnoreCase(service.getUuid().toString())
                        && "d7f010e2-660d-46e9-96c3-19c4148bdab5".equalsIgnoreCase(characteristic.getUuid().toString())) {
                    enableNotification(true, characteristic);
                } else if (SERVICE_UUID.toString().equalsIgnoreCase(service.getUuid().toString())
                        && CHARACTERISTIC_UUID_WRITE.toString().equalsIgnoreCase(characteristic
                        .getUuid().toString())) {
                    isNewOta = true;
                }
            }
        }
        if (otaCallback != null) {
            otaCallback.isNewOta(isNewOta);
        }


    }

    /**
     * Both steps are needed: setCharacteristicNotification only routes callbacks inside the app,
     * while writing the descriptor tells the peripheral to send notifications. Returns false at
     * the first step that fails. A true result means only that the descriptor write was queued.
     */
    private boolean enableNotification(boolean enable,
                                       BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || characteristic == null) {
            return false;
        }
        if (!bluetoothGatt.setCharacteristicNotification(characteristic, enable)) {
            return false;
        }
        BluetoothGattDescriptor clientConfig = characteristic
                .getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (clientConfig == null)
            return false;
        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        return bluetoothGatt.writeDescriptor(clientConfig);
    }

    /**
     * Writes the head of waitWrite to the write characteristic of the service found during
     * discovery. A command needs at least 3 bytes, because byte 2 is its key in sends.
     */
    private void write() {
        byte[] command = waitWrite.get(0);

        if (command.length < 3)
            return;
        // Recorded before the write is attempted. If a rejected write is retried, the same key is
        // simply put again.
        sends.put(command[2], command);
        if (bluetoothGatt != null) {

            //获得GATT服务
            BluetoothGattService service = bluetoothGatt.getService(UUID.fromString("d7f010e0-660d-46e9-96c3-19c4148bdab5"));
            if (service != null) {
                //获得GATT服务下特定的gattcharacteristic
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("d7f010e1-660d-46e9-96c3-19c4148bdab5"));
                if (characteristic != null) {
                    characteristic.setValue(CodeHelper.getInstance().encrypt(command));
                    // The command leaves the queue only when the stack accepts the write.
                    // Otherwise the next 20 ms tick sends the same head again.
                    if (bluetoothGatt.writeCharacteristic(characteristic)) {
                        if (waitWrite.size() >= 1) {
                            waitWrite.remove(0);
                        }
                    }
                }
            }

        }
    }

    private void cycleWrite() {
        handler.postDelayed(send, 20L);
    }

    /**
     * Address-to-link map. An entry is added in the connected callback and removed on disconnect
     * or closeDevice(). isDissConnected() checks only whether an entry exists.
     */
    private ArrayMap<String, BluetoothGatt> connMap = new ArrayMap<>();

    boolean disConnectBeforeDevice = false;

    //刷新缓存
    public static boolean refreshGattCache(BluetoothGatt gatt) {
        boolean result = false;
        try {
            Method refresh = null;
            if (gatt != null) {
                refresh = BluetoothGatt.class.getMethod("refresh");
            }
            if (refresh == null) {
                return result;
            } else {
                refresh.setAccessible(true);
                result = (Boolean) refresh.invoke(gatt);
            }

        } catch (Exception e) {
        }
        return result;
    }


    /**
     * Disconnects and closes straight away. Once closed, the link delivers no more callbacks, so
     * the connected flag, map entry and handle are cleared here instead of in the disconnect
     * callback.
     */
    public void closeDevice() {

        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                // Done before bluetoothGatt is set to null, because the address is read through
                // it.
                connMap.remove(bluetoothGatt.getDevice().getAddress());
                isConnection = false;
                bluetoothGatt = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disconnects the stored link for the current device and marks the switch as finished. The
     * device is removed from the list at once. The rest of the teardown, and any reconnect,
     * happens in the disconnect branch of the callback.
     */
    public void dissSwitchGamePad() {
        BluetoothGatt gatt = connMap.get(device.getAddress());
        if (gatt != null) {
            gatt.disconnect();
        }
        isConnection = false;
        isswitchOtaFinished = true;
        if (hostConnectedDevicedlist.size() > 0) {
            for (int i = 0; i < hostConnectedDevicedlist.size(); i++) {
                if (hostConnectedDevicedlist.get(i).getDeviceAdress().equals(device.getAddress())) {
                    hostConnectedDevicedlist.remove(i);
                    break;
                }
            }
        }
    }
 /**
  * Only asks the link to disconnect. All state changes are left to the disconnect callback.
  */
 public  void  dissSwitchGamepadFromAddress(BluetoothDevice device){
        if (device==null)
            return;
        BluetoothGatt gatt = connMap.get(device.getAddress());
        if (gatt != null) {
            gatt.disconnect();
        }
    }
    /**
     * Returns true when no link is stored for the address, or when the device is null. A link is
     * stored from the connected callback until a disconnect or closeDevice().
     */
    public boolean isDissConnected(BluetoothDevice bluetoothDevice){
      if (bluetoothDevice==null)
          return true;
       BluetoothGatt bluetoothGatt=connMap.get(bluetoothDevice.getAddress());
       boolean isDisConnected=bluetoothGatt==null;
     return isDisConnected;
    }

    // new ota===============================================================================

     private UpdateFirewareCallBack firewareCallBack;
     /**
      * Receives progress values, an error code of -1, and completion.
      */
     public void setOnfirewareCallBack(UpdateFirewareCallBack firewareCallBack1){
            this.firewareCallBack=firewareCallBack1;
         }

    public static final int STATE_FAILURE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_PROGRESS = 2;

    /**
     * Update service. Together with CHARACTERISTIC_UUID_WRITE it marks a device as supporting the
     * update path.
     */
    public UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    /**
     * Each update command carries one of these tags, and commandSuccess uses the tag to pick the
     * next step. A completed PRE_READ or LAST_READ triggers nothing.
     */
    private static final int TAG_OTA_PREPARE = 5;
    private static final int TAG_OTA_START = 7;
    private static final int TAG_OTA_END = 8;
    private static final int TAG_OTA_WRITE = 1;
    private static final int TAG_OTA_LAST = 3;
    private static final int TAG_OTA_PRE_READ = 4;
    private static final int TAG_OTA_READ = 2;
    private static final int TAG_OTA_LAST_READ = 10;

    /**
     * Holds the firmware image, the packet cursor and the progress, and computes the checksums
     * used by the end command.
     */
    private final OtaPacketParser mOtaParser = new OtaPacketParser();

    private final Object mStateLock = new Object();
    private final Object mProcessLock = new Object();
    /**
     * Input holds commands waiting to start. Output holds started commands waiting for their GATT
     * callback, and its head is always the one that commandSuccess or commandError finishes.
     */
    protected final Queue<CommandContext> mInputCommandQueue = new ConcurrentLinkedQueue<>();
    protected final Queue<CommandContext> mOutputCommandQueue = new ConcurrentLinkedQueue<>();
    /**
     * Both handlers run on the main looper. The delay handler defers a command by its delay, and
     * the timeout handler fails a command that gets no callback.
     */
    protected final Handler mDelayHandler = new Handler(Looper.getMainLooper());
    protected final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
    protected final Runnable mCommandDelayRunnable = new CommandDelayRunnable();
    protected final Runnable mCommandTimeoutRunnable = new CommandTimeoutRunnable();

    /**
     * True while a command from the output queue is in flight. postCommand starts processing only
     * when this is false, and commandCompleted clears it.
     */
    protected Boolean processing = false;

    /**
     * Timeout in milliseconds for each read or write. A value of 0 or less turns timeouts off.
     */
    protected int commandTimeoutMill = 10000;
    //升级ota
    public void startOta(byte[] data) {
        resetOta();
        mOtaParser.set(data);
        sendOTAPrepareCommand();
    }

    /**
     * Clears every message on mDelayHandler, including a packet waiting for its delay.
     */
    private void resetOta() {
        mDelayHandler.removeCallbacksAndMessages(null);
        mOtaParser.clear();
    }
    private void sendOTAPrepareCommand() {
        Log.d("aaaa", "2 sendOTAPrepareCommand");
        Command command = Command.newInstance();
        command.serviceUUID = SERVICE_UUID;
        command.characteristicUUID = CHARACTERISTIC_UUID_WRITE;
        command.type = Command.CommandType.WRITE_NO_RESPONSE;
        command.tag = TAG_OTA_PREPARE;
        command.data = new byte[]{0x00, (byte) 0xFF};
        sendCommand(command);
    }

    /**
     * The connection check is taken under mStateLock. Returns true once the command is queued, not
     * once it has been written.
     */
    public boolean sendCommand(Command command) {

        synchronized (mStateLock) {
            if (!this.isConnection) {
                return false;
            }
        }
        CommandContext context = new CommandContext(command);
        postCommand(context);
        return true;
    }

    private void sendOtaStartCommand() {
        Log.d("aaaa", "3 sendOtaStartCommand");
        Command command = Command.newInstance();
        command.serviceUUID = SERVICE_UUID;
        command.characteristicUUID = CHARACTERISTIC_UUID_WRITE;
        command.type = Command.CommandType.WRITE_NO_RESPONSE;
        command.tag = TAG_OTA_START;
        command.data = new byte[]{0x01, (byte) 0xFF};
        sendCommand(command);
    }
    /**
     * Builds an 8-byte end frame. Bytes 0 and 1 are fixed, bytes 2 and 3 hold the packet index low
     * byte first, and bytes 4 and 5 hold its bitwise complement. Example: index 0x0123 gives 0x23,
     * 0x01, 0xDC, 0xFE. The checksum over the frame is then stored into it by fillCrc.
     */
    private void sendOtaEndCommand() {
        Log.d("aaaa", "4 sendOtaEndCommand");
        Command command = Command.newInstance();
        command.serviceUUID = SERVICE_UUID;
        command.characteristicUUID = CHARACTERISTIC_UUID_WRITE;
        command.type = Command.CommandType.WRITE_NO_RESPONSE;
        command.tag = TAG_OTA_END;
        int index = mOtaParser.getIndex();
        byte[] data = new byte[8];
        data[0] = 0x02;
        data[1] = (byte) 0xFF;
        data[2] = (byte) (index & 0xFF);
        data[3] = (byte) ((index >> 8) & 0xFF);
        index = ~index;
        data[4] = (byte) (index & 0xFF);
        data[5] = (byte) ((index >> 8) & 0xFF);
        int crc16 = mOtaParser.crc16(data);
        mOtaParser.fillCrc(data, crc16);
        command.data = data;
        sendCommand(command);
    }
    /**
     * Sends the next packet if one remains: tagged LAST for the final packet, otherwise WRITE.
     * Returns true only when the final packet was sent. With no packets left it sends nothing and
     * returns false.
     */
    private boolean sendNextOtaPacketCommand(int delay) {
        Log.d("aaaa", "5 sendNextOtaPacketCommand");
        boolean hasCrc = false;
        if (mOtaParser.hasNextPacket()) {
            Command command = Command.newInstance();
            command.serviceUUID = SERVICE_UUID;
            command.characteristicUUID = CHARACTERISTIC_UUID_WRITE;
            command.type = Command.CommandType.WRITE_NO_RESPONSE;
            command.data = mOtaParser.getNextPacket();
            if (mOtaParser.isLast()) {
                command.tag = TAG_OTA_LAST;
                hasCrc = true;
            } else {
                command.tag = TAG_OTA_WRITE;
            }
            command.delay = delay;
            sendCommand(command);
        }
        return hasCrc;
    }

    /**
     * Sends a checkpoint read whenever the next packet index times 16 is a positive multiple of
     * 128, that is, every 8 packets. Example: next index 8 gives 128, so a read is sent; next
     * index 5 gives 80, so nothing is sent. The read's success sends the next packet.
     */
    private boolean validateOta() {
        Log.d("aaaa", "6 validateOta");
        int indexLast = mOtaParser.getNextPacketIndex() * 16;
        if (indexLast > 0 && indexLast % 128 == 0) {
            Command command = Command.newInstance();
            command.serviceUUID = SERVICE_UUID;
            command.characteristicUUID = CHARACTERISTIC_UUID_WRITE;
            command.type = Command.CommandType.READ;
            command.tag = TAG_OTA_READ;
            sendCommand(command);
            return true;
        }
        return false;
    }

    /**
     * Adds the command first, then starts processing only if no command is in flight. A busy
     * pipeline picks the command up later through commandCompleted.
     */
    private void postCommand(CommandContext commandContext) {
        mInputCommandQueue.add(commandContext);
        synchronized (mProcessLock) {
            if (!processing) {
                processCommand();
            }
        }
    }

    private void commandSuccess(Object data) {
        commandSuccess(mOutputCommandQueue.poll(), data);
    }

    /**
     * Takes the next input command. Any command other than enable or disable notify goes onto the
     * output queue and marks the pipeline busy. A positive delay defers sending to
     * mCommandDelayRunnable, which sends the head of the output queue. With an empty input queue
     * it returns and leaves the pipeline idle.
     */
    private void processCommand() {
        CommandContext commandContext;
        synchronized (mInputCommandQueue) {
            if (mInputCommandQueue.isEmpty())
                return;
            commandContext = mInputCommandQueue.poll();
        }
        if (commandContext == null)
            return;

        // Notify commands are not tracked in the output queue, and processCommand(context) ignores
        // their type, so they complete nothing.
        if (commandContext.command.type != Command.CommandType.ENABLE_NOTIFY
                && commandContext.command.type != Command.CommandType.DISABLE_NOTIFY) {
            mOutputCommandQueue.add(commandContext);
            synchronized (mProcessLock) {
                if (!processing) {
                    processing = true;
                }
            }
        }

        int delay = commandContext.command.delay;
        if (delay > 0) {
            mDelayHandler.postDelayed(mCommandDelayRunnable, delay);
        } else {
            processCommand(commandContext);
        }
    }

    /**
     * Only one timeout is pending at a time: arming it removes the previous one, so the 10 s
     * window restarts with each read or write issued.
     */
    private void postCommandTimeoutTask() {
        if (commandTimeoutMill <= 0)
            return;
        mTimeoutHandler.removeCallbacksAndMessages(null);
        mTimeoutHandler.postDelayed(mCommandTimeoutRunnable, commandTimeoutMill);
    }

    /**
     * Arms the timeout before each read or write is issued. Any other command type is ignored
     * here.
     */
    private synchronized void processCommand(CommandContext commandContext) {
        Command command = commandContext.command;
        switch (command.type) {
            case READ:
                postCommandTimeoutTask();
                readCharacteristic(commandContext, command.serviceUUID, command.characteristicUUID);
                break;
            case WRITE_NO_RESPONSE:
                postCommandTimeoutTask();
                writeCharacteristic(commandContext, command.serviceUUID,
                        command.characteristicUUID, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE,
                        command.data);
                break;
            default:
                break;
        }
    }

    /**
     * A failure while issuing the read is reported and completed at once. On success, the result
     * arrives later in onCharacteristicRead.
     */
    private void readCharacteristic(CommandContext commandContext, UUID serviceUUID,
                                    UUID characteristicUUID) {
        String errorMsg;
        boolean success = true;
        BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
        if (gattService != null) {
            BluetoothGattCharacteristic characteristic
                    = gattService.getCharacteristic(characteristicUUID);
            if (characteristic != null && bluetoothGatt.readCharacteristic(characteristic)) {
                errorMsg = "";
            } else {
                errorMsg = "read characteristic error";
                success = false;
            }
        } else {
            errorMsg = "service is not offered by the remote device";
            success = false;
        }
        if (!success) {
            commandError(errorMsg);
            commandCompleted();
        }
    }

    /**
     * Sets the value and write type on the first matching characteristic and issues the write. An
     * immediate failure is reported and completed at once. Otherwise onCharacteristicWrite
     * finishes the command.
     */
    private void writeCharacteristic(CommandContext commandContext, UUID serviceUUID,
                                     UUID characteristicUUID, int writeType, byte[] data) {
        String errorMsg;
        boolean success = true;
        BluetoothGattCharacteristic characteristic;
        BluetoothGattService gattService = bluetoothGatt.getService(serviceUUID);
        if (gattService != null) {
            characteristic = findWritableCharacteristic(gattService, characteristicUUID,
                    writeType);
            if (characteristic != null) {
                characteristic.setValue(data);
                characteristic.setWriteType(writeType);
                if (!bluetoothGatt.writeCharacteristic(characteristic)) {
                    errorMsg = "write characteristic error";
                    success = false;
                } else {
                    errorMsg = "";
                }
            } else {
                errorMsg = "no characteristic";
                success = false;
            }
        } else {
            errorMsg = "service is not offered by the remote device";
            success = false;
        }
        if (!success) {
            commandError(errorMsg);
            commandCompleted();
        }
    }

    /**
     * Maps the write type to the property bit it needs and returns the first characteristic in the
     * service with that UUID and that bit set. Returns null when there is none. Example:
     * WRITE_TYPE_NO_RESPONSE needs PROPERTY_WRITE_NO_RESPONSE.
     */
    private BluetoothGattCharacteristic findWritableCharacteristic(BluetoothGattService service,
                                                                   UUID characteristicUUID, int writeType) {
        int property;
        BluetoothGattCharacteristic characteristic = null;

        property = writeType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE ?
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE :
                BluetoothGattCharacteristic.PROPERTY_WRITE;
        for (BluetoothGattCharacteristic gattChar : service.getCharacteristics()) {
            if ((gattChar.getProperties() & property) != 0
                    && characteristicUUID.equals(gattChar.getUuid())) {
                characteristic = gattChar;
                break;
            }
        }
        return characteristic;
    }

    /**
     * The failed command is the head of the output queue, so it is taken off before it is
     * reported.
     */
    private void commandError(String msg) {
        commandError(mOutputCommandQueue.poll(), msg);
    }

    /**
     * The message is only logged. The callback always gets -1. Since the next update step is sent
     * only from commandSuccess, an error here ends the update chain.
     */
    private void commandError(CommandContext commandContext, String msg) {
        Log.d("bbbb223","commandError"+msg);
        Command command = null;
        if (commandContext != null) {
            command = commandContext.command;
            commandContext.clear();
        }
        if (firewareCallBack != null) {
            firewareCallBack.onError(-1);
        }
    }

    /**
     * Marks the pipeline idle and then tries the next input command. If none is waiting, the
     * pipeline stays idle until the next postCommand.
     */
    private void commandCompleted() {
        synchronized (mProcessLock) {
            if (processing) {
                processing = false;
            }
        }
        // Process next command
        processCommand();
    }

    /**
     * Moves the update one step forward based on the finished tag. PREPARE leads to START, and
     * START to the first packet. A WRITE leads to a checkpoint read or the next packet, and the
     * READ's success sends the next packet. The LAST packet leads to END, and END resets the
     * parser and reports completion. Progress is reported after each WRITE and at END.
     */
    private void commandSuccess(CommandContext commandContext, Object object) {
        if (commandContext != null) {
            Command command = commandContext.command;
            commandContext.clear();
            if (command.tag.equals(TAG_OTA_PRE_READ)) {
            } else if (command.tag.equals(TAG_OTA_PREPARE)) {
                Log.d("aaaa", "7  TAG_OTA_PREPARE");
                sendOtaStartCommand();
            } else if (command.tag.equals(TAG_OTA_START)) {
                Log.d("aaaa", "8  TAG_OTA_START");
                sendNextOtaPacketCommand(0);
            } else if (command.tag.equals(TAG_OTA_END)) {
                Log.d("aaaa", "9  TAG_OTA_END");
                resetOta();
                setOtaProgressChanged();
                onOtaSuccess();
            } else if (command.tag.equals(TAG_OTA_LAST)) {
                Log.d("aaaa", "10  TAG_OTA_LAST");
                sendOtaEndCommand();
            } else if (command.tag.equals(TAG_OTA_WRITE)) {
                Log.d("aaaa", "11  TAG_OTA_WRITE");
                boolean read = validateOta();
                if (!read) {
                    Log.d("aaaa", "12  validateOta");
                    sendNextOtaPacketCommand(0);
                }
                setOtaProgressChanged();
            } else if (command.tag.equals(TAG_OTA_READ)) {
                Log.d("aaaa", "13  TAG_OTA_READ");
                sendNextOtaPacketCommand(0);
            } else if (command.tag.equals(TAG_OTA_LAST_READ)) {

            }
        }
    }

    /**
     * Reports progress only when the parser says it has changed, which avoids repeated callbacks
     * with the same value.
     */
    private void setOtaProgressChanged() {
        if (mOtaParser.invalidateProgress()) {
            int progress = mOtaParser.getProgress();
            if (firewareCallBack!=null)
                firewareCallBack.onProcess(progress);
            Log.d("bbbb223","pro="+progress);
        }
    }

    protected void onOtaSuccess() {
        Log.d("bbbb223","成功");
        if (firewareCallBack!=null)
            firewareCallBack.onUpdateComplete();
    }

    /**
     * Clears the context's command. CommandTimeoutRunnable keeps its own copy of the command
     * beforehand, so it could restore it.
     */
    private boolean commandTimeout(CommandContext commandContext) {
        Command command = null;
        if (commandContext != null) {
            command = commandContext.command;
            commandContext.clear();
        }
        return false;
    }

    /**
     * Wraps one queued command. clear() sets the command to null once the command is finished or
     * has failed.
     */
    private final class CommandContext {
        public Command command;
        public CommandContext(Command command) {
            this.command = command;

        }
        public void clear() {
            this.command = null;
        }
    }

    /**
     * Runs on the main looper after the command's delay and sends the head of the output queue,
     * which is where processCommand() placed the delayed command.
     */
    private final class CommandDelayRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (mOutputCommandQueue) {
                CommandContext commandContext = mOutputCommandQueue.peek();
                processCommand(commandContext);
            }
        }
    }

    /**
     * Runs commandTimeoutMill after the last read or write was issued if it was not re-armed in
     * between, and acts on the head of the output queue.
     */
    private final class CommandTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (mOutputCommandQueue) {
                CommandContext commandContext = mOutputCommandQueue.peek();
                if (commandContext != null) {
                    Command command = commandContext.command;
                    // commandTimeout always returns false here. A timed-out command is therefore
                    // dropped from the queue and reported as an error, and the next one is started
                    // instead of retrying.
                    if (commandTimeout(commandContext)) {
                        commandContext.command = command;
                        processCommand(commandContext);
                    } else {
                        // Removes the same context that was peeked above, so the next command can
                        // move to the head.
                        commandContext = mOutputCommandQueue.poll();
                        commandError(commandContext, "command timeout");
                        commandCompleted();
                    }
                }
            }
        }
    }

}
