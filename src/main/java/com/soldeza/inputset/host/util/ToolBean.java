/*
 * Holds helper routines for a controller configuration screen, shared through one lazily created
 * instance. The Bluetooth helpers match a classic "98:B6:EC:" address and its "98:B6:ED:"
 * counterpart by swapping the third octet. They find connected devices through hidden reflective
 * methods up to API 30 and through the GATT connected list plus bonded devices from API 31. The
 * match methods copy sections of a cloud configuration bean (rocks, triggers, motors, lights,
 * turbo, macros) into menu beans and into int arrays owned by the caller. The macro helpers share
 * three flags that matchMacro sets before filling each group; the remaining helpers start
 * activities, prepare folders, upload a zip and check the network.
 */
package com.soldeza.inputset.host.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.collection.ArraySet;

import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ButtonTestActivity;
import com.soldeza.inputset.bean.MyBluetoothDevice;
import com.soldeza.inputset.bean.UpZipSuccessBean;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.UpHostZipSuccessEvent;
import com.soldeza.inputset.host.activity.CKAdvancedActivity;
import com.soldeza.inputset.host.activity.CKSimplifiedActivity;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.FileUtil;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.util.httpclient.BaseEntry;
import com.soldeza.inputset.util.httpclient.BaseObserver;
import com.soldeza.inputset.util.httpclient.MainUtil;
import com.soldeza.inputset.util.httpclient.RetrofitUtil;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;

import cz.msebera.android.httpclient.util.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Its state is the shared instance, the three macro flags and the fold window type; all other
 * methods work only on their arguments and static helpers.
 */
public class ToolBean {
    /**
     * Set once by getInstance; the class never resets it.
     */
    private static ToolBean instance = null;
    /**
     * Used here only as the lock object in getInstance, since the interned string constant is the
     * same object on every call.
     */
    private static final String PREFERENCE_NAME = "config";

    /**
     * Uses double-checked locking. The outer null test skips the lock once the instance exists.
     * The inner test stops a second thread that also saw null from building another instance after
     * the first has released the lock.
     */
    public static ToolBean getInstance() {
        if (instance == null) {
            // 考虑线程安全
            synchronized (PREFERENCE_NAME) {
                if (instance == null) {
                    instance = new ToolBean();
                }
            }
        }
        return instance;
    }

    /* *****B6基站相关***** */

    /**
     * 转换
     *
     * @param bt_address
     * @return
     */
    public String bt_device_transformation_ble_device(String bt_address) {
        // The prefix is 9 characters, so substring(9, 17) keeps the last three octets with their
        // colons: "98:B6:EC:12:34:56" becomes "98:B6:ED:12:34:56". An address with this prefix but
        // fewer than 17 characters makes substring throw.
        if (bt_address.startsWith("98:B6:EC:")) {
            return "98:B6:ED:" + bt_address.substring(9, 17);
        } else {
            // An empty string never equals a real address, so callers that compare against the
            // result simply find no match.
            return "";
        }
    }

    /**
     * 转换
     *
     * @param ble_address
     * @return
     */
    public String ble_device_transformation_bt_device(String ble_address) {
        // Reverse of bt_device_transformation_ble_device: "98:B6:ED:12:34:56" becomes
        // "98:B6:EC:12:34:56", and any other prefix gives "".
        if (ble_address.startsWith("98:B6:ED:")) {
            return "98:B6:EC:" + ble_address.substring(9, 17);
        } else {
            return "";
        }
    }

    /**
     * 扫描到的设备属于已配对列表中的设备
     *
     * @param deviceAddress
     * @param myBluetoothDeviceList
     * @return
     */
    public boolean scanDeviceIsInMyBluetoothDeviceList(String deviceAddress, List<MyBluetoothDevice> myBluetoothDeviceList) {
        // Stays false for an empty list, so an empty paired list never matches anything.
        boolean flag = false;
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            // A scanned address matches a stored device either directly or, for a stored classic
            // address, through its BLE form. For example, stored "98:B6:EC:12:34:56" matches
            // scanned "98:B6:ED:12:34:56".
            if (deviceAddress.equals(myBluetoothDeviceList.get(i).getDeviceAdress()) ||
                    (myBluetoothDeviceList.get(i).getDeviceAdress().startsWith("98:B6:EC:")
                            && deviceAddress.equals(ToolBean.getInstance().bt_device_transformation_ble_device(myBluetoothDeviceList.get(i).getDeviceAdress()))
                    )) {
                // The first match is enough, so the loop stops here.
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 在扫描出来的设备中删掉已经配对过的设备
     *
     * @param myBluetoothDeviceList
     * @param scanList
     */
    public void deleteHasPairdFromScanList(List<MyBluetoothDevice> myBluetoothDeviceList, List<MyBluetoothDevice> scanList) {
        // Matches are collected first and removed afterwards, because removing from scanList
        // inside the index loop would shift later elements and skip some of them.
        List<MyBluetoothDevice> tempList = new ArrayList<>();
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            for (int j = 0; j < scanList.size(); j++) {
                // Uses the same two match rules as scanDeviceIsInMyBluetoothDeviceList. A scanned
                // entry matched by several paired devices is added more than once, and removeAll
                // then removes it once per equal element.
                if (myBluetoothDeviceList.get(i).getDeviceAdress().equals(scanList.get(j).getDeviceAdress())) {
                    tempList.add(scanList.get(j));
                } else if (myBluetoothDeviceList.get(i).getDeviceAdress().startsWith("98:B6:EC:") &&
                        bt_device_transformation_ble_device(myBluetoothDeviceList.get(i).getDeviceAdress()).equals(scanList.get(j).getDeviceAdress())) {
                    tempList.add(scanList.get(j));
                }
            }
        }
        // Nothing is removed when no scanned device matched, so scanList is left as it was.
        if (tempList.size() > 0) {
            scanList.removeAll(tempList);
        }
    }

    /**
     * 删除重复的设备
     *
     * @param myBluetoothDeviceList
     */
    public void deleteRepeatHasPaired(List<MyBluetoothDevice> myBluetoothDeviceList) {
        List<MyBluetoothDevice> tempList = new ArrayList<>();
        // The concatenation of all addresses is empty only when the list is empty or every address
        // is "", and in that case the list is left alone.
        String unionAdress = "";//联合adress
        for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
            unionAdress = unionAdress + myBluetoothDeviceList.get(i).getDeviceAdress();
        }
        if (!unionAdress.equals("")) {
            String signAdress = "";//标识adress
            for (int i = 0; i < myBluetoothDeviceList.size(); i++) {
                // signAdress holds every address kept so far, joined together. An address already
                // in it is skipped, so the first occurrence of each address survives in its
                // original order.
                if (!signAdress.contains(myBluetoothDeviceList.get(i).getDeviceAdress())) {
                    signAdress = signAdress + myBluetoothDeviceList.get(i).getDeviceAdress();
                    tempList.add(myBluetoothDeviceList.get(i));
                }
            }
            if (tempList.size() > 0) {
                // Refills the caller's own list in place, so every holder of that list reference
                // sees the deduplicated result.
                myBluetoothDeviceList.clear();
                myBluetoothDeviceList.addAll(tempList);
            }
        }
    }

    /**
     * ble设备在系统蓝牙管理界面中是否已经配对成功
     *
     * @param device
     * @return
     */
    public boolean getBleDeviceIsConnectToSystemBluetooth(BluetoothDevice device) {
        boolean isConn = false;
        try {
            // This reports the given device's connection state through a hidden method. Any
            // reflection failure yields false.
            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            isConnectedMethod.setAccessible(true);
            isConn = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConn;
    }

    /**
     * 手柄是否在系统蓝牙管理中连接
     */
    public boolean deviceIsConnectToSystemBluetooth(BluetoothDevice clickDevice) {
        // getConnected can return null on API 30 and below when nothing matched, so both null and
        // empty count as not connected.
        Set<BluetoothDevice> bluetoothDeviceSet = getConnected();
        if (bluetoothDeviceSet != null && bluetoothDeviceSet.size() > 0) {
            Iterator iterator = bluetoothDeviceSet.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice systemConDev = (BluetoothDevice) iterator.next();
                // A match is either the same address or the clicked device's BLE address converted
                // to classic form. A clicked address without the "98:B6:ED:" prefix converts to
                // "", which no system address equals.
                if (clickDevice.getAddress().equals(systemConDev.getAddress()) ||
                        ble_device_transformation_bt_device(clickDevice.getAddress()).equals(systemConDev.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 雷神手柄是否在系统蓝牙管理中连接
     */
    public boolean leiShendeviceIsConnectToSystemBluetooth(BluetoothDevice clickDevice) {
        // Same matching as deviceIsConnectToSystemBluetooth, but it draws on
        // getLeiShenConnectedFromSystem, which on API 30 and below also requires the adapter's
        // overall connection state to be connected.
        Set<BluetoothDevice> bluetoothDeviceSet = getLeiShenConnectedFromSystem();
        if (bluetoothDeviceSet != null && bluetoothDeviceSet.size() > 0) {
            Iterator iterator = bluetoothDeviceSet.iterator();
            while (iterator.hasNext()) {
                BluetoothDevice systemConDev = (BluetoothDevice) iterator.next();
                if (clickDevice.getAddress().equals(systemConDev.getAddress()) ||
                        ble_device_transformation_bt_device(clickDevice.getAddress()).equals(systemConDev.getAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取系统已经连接成功的蓝牙设备
     *
     * @return
     */
    public Set<BluetoothDevice> getConnected() {
        // API 30 and below queries hidden methods on each bonded device; API 31 and above goes
        // through getConnectedDevicesV2 instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {//android 1-11
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            // Collects the matching devices; an empty result is turned into null at the end.
            Set<BluetoothDevice> retSet = new ArraySet<BluetoothDevice>();
            // Evil hack to access the native 'getConnectionState()' method
            try {
                Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                getConnectionStateMethod.setAccessible(true);
                //循环判断是否有ble设备已经连接成功
                for (BluetoothDevice device : ba.getBondedDevices()) {
                    // The hidden isConnected method is looked up again for every bonded device and
                    // then invoked on that device.
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                    getConnectionStateMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                    String device_address = device.getAddress();
                    // A device is kept only if it is connected and either reports LE or dual type
                    // with a "98:B6:E9:" address, or reports another type with a "98:B6:EC:"
                    // address. For example, a connected classic-type "98:B6:E9:…" device is
                    // dropped.
                    if ((isConnected && isBleDevice(device) && device_address != null && device_address.startsWith("98:B6:E9:")) ||
                            (isConnected && !isBleDevice(device) && device_address != null && device_address.startsWith("98:B6:EC:"))) {
                        retSet.add(device);
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // A reflection failure ends the loop, and the devices found before it are still
                // returned.
                e.printStackTrace();
            }
            // On this branch an empty set becomes null, while the API 31 branch returns an empty
            // set, so callers must handle both.
            return retSet.size() > 0 ? retSet : null;
        } else {
            return getConnectedDevicesV2(PApplication.getIntance());//android 12
        }
    }

    /**
     * Merges the devices connected over GATT with all bonded devices. The HashSet drops
     * duplicates, because BluetoothDevice equality is based on the address. The method never
     * returns null.
     */
    public Set<BluetoothDevice> getConnectedDevicesV2(Context context) {
        Set<BluetoothDevice> retSet = new HashSet<>();//最终返回的结果集
        Set<BluetoothDevice> deviceSet = new HashSet<>();//已连接的，但是没返回的合集
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> connected_device = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        if (connected_device != null && connected_device.size() > 0) deviceSet.addAll(connected_device);
        Set<BluetoothDevice> bondedDevices = bluetoothManager.getAdapter().getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) deviceSet.addAll(bondedDevices);

        Iterator<BluetoothDevice> iterator = deviceSet.iterator();
        while (iterator.hasNext()) {

            BluetoothDevice device = iterator.next();
            device.getType();

            // A "98:B6:E9:" device must report LE or dual type and pass isConnected; a "98:B6:EC:"
            // device only has to pass isConnected, whatever its type.
            if ((device.getAddress().startsWith("98:B6:E9:") && isBleDevice(device) && isConnected(device.getAddress())) ||
                    (device.getAddress().startsWith("98:B6:EC:") && isConnected(device.getAddress()))) {
                retSet.add(device);
            }
        }
        return retSet;
    }

    /**
     * Takes an address string rather than a device, so it can be called for any address the app
     * stores.
     */
    public boolean isConnected(String deviceAdress) {
        String deviceAddress;
        // A BLE-form "98:B6:ED:" address is converted to its "98:B6:EC:" classic form before the
        // lookup, and other addresses are used as given.
        if (!TextUtils.isEmpty(deviceAdress) && deviceAdress.startsWith("98:B6:ED:")) {
            deviceAddress = ble_device_transformation_bt_device(deviceAdress);
        } else {
            deviceAddress = deviceAdress;
        }


        boolean isConn = false;
        // checkBluetoothAddress returns false for null or for anything other than six upper-case
        // hex pairs joined by colons. An address rejected here, including "" from an earlier
        // conversion, gives false without touching the adapter.
        boolean checkResult = BluetoothAdapter.checkBluetoothAddress(deviceAddress);
        if (!checkResult) {
            return false;
        }
        // getRemoteDevice returns a device object for any valid address, whether or not that
        // device is in range.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceAddress);
        try {
            // BluetoothDevice 隐藏方法
            Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            isConnectedMethod.setAccessible(true);
            isConn = (boolean) isConnectedMethod.invoke(device, (Object[]) null);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return isConn;
    }

    /**
     * 获取蓝牙连接的雷神系列手柄
     *
     * @return
     */
    private Set<BluetoothDevice> getLeiShenConnectedFromSystem() {
        // Differs from getConnected in one way: it first reads the adapter-level connection state
        // through the hidden getConnectionState, and scans bonded devices only when that state
        // equals STATE_CONNECTED.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {//android 1-11
            BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
            Set<BluetoothDevice> retSet = new ArraySet<BluetoothDevice>();
            try {
                Method getConnectionStateMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", (Class[]) null);
                getConnectionStateMethod.setAccessible(true);
                int tstate = (Integer) getConnectionStateMethod.invoke(ba, (Object[]) null);

                if (tstate == BluetoothAdapter.STATE_CONNECTED) {

                    // Same filter as getConnected, written as two branches: connected LE or dual
                    // "98:B6:E9:" devices, or connected non-LE "98:B6:EC:" devices.
                    for (BluetoothDevice device : ba.getBondedDevices()) {
                        Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
                        getConnectionStateMethod.setAccessible(true);
                        boolean isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
                        String device_address = device.getAddress();
                        if (isConnected && isBleDevice(device) && device_address != null && device_address.startsWith("98:B6:E9:")) {
                            retSet.add(device);
                        } else if (isConnected && !isBleDevice(device) && device_address != null && device_address.startsWith("98:B6:EC:")) {
                            retSet.add(device);
                        }
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
            // An empty result becomes null on this branch too, and the null check in
            // leiShendeviceIsConnectToSystemBluetooth handles it.
            return retSet.size() > 0 ? retSet : null;
        } else {
            return getConnectedDevicesV2(PApplication.getIntance());
        }
    }

    /**
     * 判断是否是ble设备
     *
     * @param device
     * @return
     */
    public boolean isBleDevice(BluetoothDevice device) {
        // Dual-mode devices count as BLE here. DEVICE_TYPE_CLASSIC and DEVICE_TYPE_UNKNOWN both
        // give false, so a bonded device whose type has not yet been resolved is treated as
        // classic.
        int deviceType = device.getType();
        return deviceType == BluetoothDevice.DEVICE_TYPE_LE || //低功耗模式
                deviceType == BluetoothDevice.DEVICE_TYPE_DUAL;//双模
    }

    /* *****二合一中枢相关***** */

    /**
     * 是否是二合一中枢键盘
     *
     * @return
     */
    public boolean isTwoInOneDevice_zhilian_model() {
        // A current device whose getIs_new_2_ver() value is 2 is never treated as this model,
        // whatever its address.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            return false;
        }
        // Otherwise the decision rests only on the current device's address carrying the
        // "98:B6:ED:" prefix; a null address gives false.
        return BlueToothHelper.getInstance().getDevice().getAddress() != null && BlueToothHelper.getInstance().getDevice().getAddress().startsWith("98:B6:ED:");
    }

    /**
     * Acts only on devices that pass isTwoInOneDevice_zhilian_model. It records 7 in the shared
     * two_in_one_positionType field and queues setMode(7), so the field matches the queued
     * command.
     */
    public void higestPriority_two_in_one_zhilianmodel() {
        if (isTwoInOneDevice_zhilian_model()) {
            ZXBTHelper.getInstance().two_in_one_positionType = 7;
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(7));
        }
    }

    /**
     * Counterpart of higestPriority_two_in_one_zhilianmodel that stores and queues mode 4 instead
     * of 7.
     */
    public void lowestPriority_two_in_one_zhilianmodel() {
        if (isTwoInOneDevice_zhilian_model()) {
            ZXBTHelper.getInstance().two_in_one_positionType = 4;
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(4));
        }
    }


    /* *****2.0专用方法***** */

    public boolean isSmaeList(ArrayList<Integer> a, ArrayList<Integer> b) {
        // A null list gives false even when both lists are null.
        if (a == null || b == null)
            return false;
        if (a.size() != b.size())
            return false;
        for (int i = 0; i < a.size(); i++) {
            // Comparing by subtraction unboxes both values. Using == on Integer objects would
            // compare references, which can differ for equal values above 127.
            if (a.get(i) - b.get(i) != 0)
                return false;
        }
        return true;
    }

    public void initFealtureTemp(int[] feature, HostMenuBean rockMenuBean, HostMenuBean triggerMenuBean, HostMenuBean sensorMenuBean) {
        // Index 10 is read below, so shorter arrays are ignored and the beans keep their current
        // flags.
        if (feature.length < 11)
            return;
        // A positive value marks the rock feature. Characters 6 and 7 of the text from
        // StringUtil.binaryString then set the left and right flags. These flags are only ever set
        // to true here, never cleared.
        if (feature[1] > 0) {
            rockMenuBean.setHas3DRock(true);
            String binaryValue;
            binaryValue = StringUtil.binaryString(feature[1]);
            if (String.valueOf(binaryValue.charAt(6)).equals("1"))
                rockMenuBean.setHasLeftRock(true);
            if (String.valueOf(binaryValue.charAt(7)).equals("1"))
                rockMenuBean.setHasRightRock(true);
        }
        // Trigger flags follow the same rule as the rock flags, using feature[2].
        if (feature[2] > 0) {
            triggerMenuBean.setHasTrigger(true);
            String binaryValue;
            binaryValue = StringUtil.binaryString(feature[2]);
            if (String.valueOf(binaryValue.charAt(6)).equals("1"))
                triggerMenuBean.setHasLeftTrigger(true);
            if (String.valueOf(binaryValue.charAt(7)).equals("1"))
                triggerMenuBean.setHasRightTrigger(true);
        }

        // Unlike the rock and trigger flags, the sensor flag is written in both directions, so an
        // earlier true is cleared when feature[10] is 0 or negative.
        if (feature[10] > 0) {
            sensorMenuBean.setHasSensor(true);
        } else {
            sensorMenuBean.setHasSensor(false);
        }
    }

    public void enterButtonTestActivity(Activity mActivity, HostMenuBean mRockMenuBean, HostMenuBean mTriggerMenuBean, HostMenuBean mSensorMenuBean) {
        // The extras carry deviceType, always 1, and hasSensor as 1 or 0.
        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", 1);
        if (mSensorMenuBean.isHasSensor()) {
            bundle.putInt("hasSensor", 1);
        } else {
            bundle.putInt("hasSensor", 0);
        }
        // Left only is 1, right only is 2, both is 3. With neither, the "hasRock" key is not added
        // at all, so the receiver's default for a missing key applies.
        if (mRockMenuBean.isHasLeftRock() && !mRockMenuBean.isHasRightRock()) {
            bundle.putInt("hasRock", 1);
        } else if (!mRockMenuBean.isHasLeftRock() && mRockMenuBean.isHasRightRock()) {
            bundle.putInt("hasRock", 2);
        } else if (mRockMenuBean.isHasLeftRock() && mRockMenuBean.isHasRightRock()) {
            bundle.putInt("hasRock", 3);
        }
        // Triggers use the same 1/2/3 encoding, and "hasTrigger" is likewise left out when neither
        // trigger exists.
        if (mTriggerMenuBean.isHasLeftTrigger() && !mTriggerMenuBean.isHasRightTrigger()) {
            bundle.putInt("hasTrigger", 1);
        } else if (!mTriggerMenuBean.isHasLeftTrigger() && mTriggerMenuBean.isHasRightTrigger()) {
            bundle.putInt("hasTrigger", 2);
        } else if (mTriggerMenuBean.isHasLeftTrigger() && mTriggerMenuBean.isHasRightTrigger()) {
            bundle.putInt("hasTrigger", 3);
        }
        IntentUtil.go2Activity(mActivity, ButtonTestActivity.class, bundle);
    }

    public void enterHostActivity(Activity mActivity, BluetoothDevice switchBluetoothHostDevice, int[] fealtureTemp, int enterType, String path, int requestCode) {
        Intent intent = new Intent();
        // App mode 0 opens the simplified screen; every other value opens the advanced one.
        if (PrefsUtils.getAppModeType() == 0) {
            intent.setClass(mActivity, CKSimplifiedActivity.class);
        } else {
            intent.setClass(mActivity, CKAdvancedActivity.class);
        }
        intent.putExtra("EXTRA_DEVICE", switchBluetoothHostDevice);
        intent.putExtra("feature", fealtureTemp);
        intent.putExtra("enterType", enterType);
        intent.putExtra("txtPath", path);
        // With FLAG_ACTIVITY_REORDER_TO_FRONT, an instance of the target already in the task is
        // moved to the front instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to follow startActivityForResult to set the animation for
        // that transition.
        mActivity.overridePendingTransition(R.anim.zoomin1, R.anim.zoomout1);
    }

    public void isNotExitsCreateCloudShareDirectory() {
        // mkdir creates only the last path element, so each folder's parent must already exist.
        // Its return value is ignored, so a folder that could not be made is not reported here.
        File cloudShareDirectory_one = new File(Config.CLOUDSTORAGE);
        // 如果不存在,创建文件夹
        if (!cloudShareDirectory_one.exists()) cloudShareDirectory_one.mkdir();
        File cloudShareDirectory_two = new File(Config.CLOUDZIP);
        // 如果不存在,创建文件夹
        if (!cloudShareDirectory_two.exists()) cloudShareDirectory_two.mkdir();
        File cloudShareDirectory_three = new File(Config.CLOUDTOTALDATA);
        // 如果不存在,创建文件夹
        if (!cloudShareDirectory_three.exists()) cloudShareDirectory_three.mkdir();
    }


    public void copyIconToZipFile(int selectPo, long currentTimeMillis) {
        // selectPo 0 to 5 picks one of six icon paths. Any other value copies nothing. The
        // destination is the folder named by currentTimeMillis under CLOUDTOTALDATA, so callers
        // pass the same timestamp they used for that folder.
        if (selectPo == 0) {
            FileUtil.copyFile(Config.ICON_PATH_1, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        } else if (selectPo == 1) {
            FileUtil.copyFile(Config.ICON_PATH_2, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        } else if (selectPo == 2) {
            FileUtil.copyFile(Config.ICON_PATH_3, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        } else if (selectPo == 3) {
            FileUtil.copyFile(Config.ICON_PATH_4, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        } else if (selectPo == 4) {
            FileUtil.copyFile(Config.ICON_PATH_5, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        } else if (selectPo == 5) {
            FileUtil.copyFile(Config.ICON_PATH_6, Config.CLOUDTOTALDATA + currentTimeMillis + "/icon.png");
        }
    }


    /**
     * Sends the file at path as a multipart form upload and reports the outcome through an
     * UpHostZipSuccessEvent on the default EventBus.
     */
    public void upZip(String path, Activity mAc, long currentTimeMillis) {
        File file = null;
        try {
            file = new File(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wraps the file as the body of the "cloudfile" part.
        RequestBody groupImageFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM gives the whole body the multipart/form-data type, with a boundary between parts.
        builder.setType(MultipartBody.FORM);//这个会创建分割线，表示分割表单
        // The game name is a fixed escaped string, and is_public is always "0".
        builder.addFormDataPart("game_name", "\u738b\u8005\u8363\u8000");
        builder.addFormDataPart("is_public", "0");
        // Phone and device fields come from ParmsUtil, and the Activity supplies the context for
        // screen size and language.
        builder.addFormDataPart("phone_model", ParmsUtil.getPhone_model());
        builder.addFormDataPart("phone_size", ParmsUtil.getPhoneScale(mAc));
        builder.addFormDataPart("phone_lang", ParmsUtil.getPhoneLanguage(mAc));
        builder.addFormDataPart("pid", ParmsUtil.getDevicePID());
        builder.addFormDataPart("vid", ParmsUtil.getDeviceVID());
        builder.addFormDataPart("vc", ParmsUtil.getDeviceVC());
        builder.addFormDataPart("cloudfile", file.getName(), groupImageFile);//文件数据
        MultipartBody build = builder.build();

        // The request runs on the IO scheduler, and its callbacks are delivered on the main thread
        // so they can update the UI.
        RetrofitUtil.getInstance().initRetrofit().uploadHostZip(build)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UpZipSuccessBean>(mAc, MainUtil.upZip, 0) {
                    @Override
                    protected void onSuccess(BaseEntry<UpZipSuccessBean> baseGlobalInfo) throws Exception {
                        // Appends the returned bean to the list saved under "UpZipSuccessBeanList"
                        // by reading the whole list, adding the bean and writing the list back. It
                        // then posts code 0 with the share code.
                        UpZipSuccessBean mUpZipSuccessBean = baseGlobalInfo.getData();
                        List<UpZipSuccessBean> upZipSuccessBeanList = ListShareDataSave.getDataList(mAc, "UpZipSuccessBeanList");
                        upZipSuccessBeanList.add(mUpZipSuccessBean);
                        ListShareDataSave.setPreferencesList(mAc, "UpZipSuccessBeanList", upZipSuccessBeanList);
                        EventBus.getDefault().post(new UpHostZipSuccessEvent(0, mUpZipSuccessBean.getShare_code()));
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                        Log.d("TAG", "onFailure" + e.getMessage());
                        // A network error posts no event at all; other failures post code -1 with
                        // an empty share code.
                        if (isNetWorkError) {
                            return;
                        }
                        EventBus.getDefault().post(new UpHostZipSuccessEvent(-1, ""));
                    }
                });
    }


    /**
     * originalChangeKeyTemp holds key codes and originalNewChangeKeyTemp the mapped code at the
     * same index. The txt lists hold source and target pairs read from a configuration.
     */
    public void matchChangekeyData(ArrayList<Integer> originalChangeKeyTemp, ArrayList<Integer> originalNewChangeKeyTemp, List<Integer> txtChangeList, List<Integer> txtNewChangeList, ArrayList<ChangeKeyBean> changeKeyBeanArrayList) {
        // A null source list skips both the matching and the rebuild, so changeKeyBeanArrayList
        // keeps its old rows.
        if (txtChangeList == null)
            return;
        for (int i = 0; i < txtChangeList.size(); i++) {
            // A pair is applied only when its source key and its target key are both among the
            // original codes. indexOf picks the first occurrence, and txtNewChangeList must be at
            // least as long as txtChangeList.
            if (originalChangeKeyTemp.contains(txtChangeList.get(i))) {
                int indexOfPo = originalChangeKeyTemp.indexOf(txtChangeList.get(i));

                if (originalChangeKeyTemp.contains(txtNewChangeList.get(i))) {
                    originalNewChangeKeyTemp.set(indexOfPo, txtNewChangeList.get(i));
                }
            }
        }

        // Rebuilds the rows from scratch, two keys per row, from the possibly updated mapping.
        changeKeyBeanArrayList.clear();
        int size = originalChangeKeyTemp.size() / 2;
        // Row i takes entries 2i and 2i+1. With 5 keys, the rows are (0,1) and (2,3), and key 4
        // goes in a final row.
        for (int i = 0; i < size; i++)
            changeKeyBeanArrayList.add(new ChangeKeyBean(originalChangeKeyTemp.get(2 * i), originalNewChangeKeyTemp.get(2 * i), originalChangeKeyTemp.get(2 * i + 1), originalNewChangeKeyTemp.get(2 * i + 1)));
        // An odd count leaves one key over, which gets a row whose second slot is -1, -1.
        if (originalChangeKeyTemp.size() % 2 != 0)
            changeKeyBeanArrayList.add(new ChangeKeyBean(originalChangeKeyTemp.get(originalChangeKeyTemp.size() - 1), originalNewChangeKeyTemp.get(originalChangeKeyTemp.size() - 1), -1, -1));
    }


    /**
     * The int parameters carry the screen's current values. A side's values are replaced from the
     * bean only when the bean has data for that side and the menu reports that side's rock.
     */
    public int[] matchRockData(int rockResultProgress, int rock_left_min_pro, int rock_left_max_pro, int rock_left_second_x, int rock_left_second_y, int rock_left_third_x, int rock_left_third_y, boolean rock_left_x_fanxiang, boolean rock_left_y_fanxiang, int rock_right_min_pro, int rock_right_max_pro, int rock_right_second_x, int rock_right_second_y, int rock_right_third_x, int rock_right_third_y, boolean rock_right_x_fanxiang, boolean rock_right_y_fanxiang, boolean rock_jiaohuan, HostUpCloudBean.RockBean localRockBean, int[] rockTemp, HostMenuBean mRockMenuBean) {
        if (localRockBean == null)
            return null;
        int rock_left_x;
        int rock_left_y;
        if (localRockBean.getL3D() != null && localRockBean.getL3D().size() > 0) {
            if (mRockMenuBean.isHasLeftRock()) {
                List<Integer> l3d = localRockBean.getL3D();
                rock_left_min_pro = l3d.get(0);
                // The stored value is a distance from the top, so the max becomes
                // rockResultProgress minus it, and rockTemp[2] turns it back. With progress 100
                // and l3d[1] = 10, max is 90 and rockTemp[2] is 10. l3d needs at least 8 entries.
                rock_left_max_pro = rockResultProgress - l3d.get(1);
                rock_left_second_x = l3d.get(2);
                rock_left_second_y = l3d.get(3);
                rock_left_third_x = l3d.get(4);
                rock_left_third_y = l3d.get(5);
                // Any nonzero stored inversion value counts as 1.
                rock_left_x = l3d.get(6) == 0 ? 0 : 1;
                rock_left_y = l3d.get(7) == 0 ? 0 : 1;
            } else {
                // Without usable bean data, the inversion bits come from the boolean parameters,
                // and every other left value keeps what the caller passed in.
                rock_left_x = rock_left_x_fanxiang ? 1 : 0;
                rock_left_y = rock_left_y_fanxiang ? 1 : 0;
            }
        } else {
            rock_left_x = rock_left_x_fanxiang ? 1 : 0;
            rock_left_y = rock_left_y_fanxiang ? 1 : 0;
        }

        int rock_left_mode_position = 0;
        int rock_right_x;
        int rock_right_y;
        if (localRockBean.getR3D() != null && localRockBean.getR3D().size() > 0) {
            if (mRockMenuBean.isHasRightRock()) {
                List<Integer> r3d = localRockBean.getR3D();
                rock_right_min_pro = r3d.get(0);
                rock_right_max_pro = rockResultProgress - r3d.get(1);
                rock_right_second_x = r3d.get(2);
                rock_right_second_y = r3d.get(3);
                rock_right_third_x = r3d.get(4);
                rock_right_third_y = r3d.get(5);
                rock_right_x = r3d.get(6) == 0 ? 0 : 1;
                rock_right_y = r3d.get(7) == 0 ? 0 : 1;
            } else {
                rock_right_x = rock_right_x_fanxiang ? 1 : 0;
                rock_right_y = rock_right_y_fanxiang ? 1 : 0;
            }

        } else {
            rock_right_x = rock_right_x_fanxiang ? 1 : 0;
            rock_right_y = rock_right_y_fanxiang ? 1 : 0;
        }

        String rock_mode;
        String rock_mode_position;

        // The swap bit is 1 only when both rocks exist and getRock_swap() is nonzero; otherwise it
        // is 0.
        if (mRockMenuBean.isHasLeftRock() && mRockMenuBean.isHasRightRock()) {
            if (localRockBean.getRock_swap() != 0) {
                rock_mode = "1";
            } else {
                rock_mode = "0";
            }
        }
        // 默认不反转
        else {
            rock_mode = "0";
        }
        // The swap bit is also returned as the last element of the result.
        rock_left_mode_position = Integer.parseInt(rock_mode);


        // Builds swap, y and x as three binary digits padded to eight. For swap 1, y 0, x 1, the
        // string "00000101" parses to 5. The right side uses the same swap bit with its own y and
        // x.
        rock_mode_position = rock_mode + (rock_left_y == 0 ? "0" : "1") + (rock_left_x == 0 ? "0" : "1");
        int leftPosition = Integer.parseInt("00000" + rock_mode_position, 2);
        rock_mode_position = rock_mode + (rock_right_y == 0 ? "0" : "1") + (rock_right_x == 0 ? "0" : "1");
        int rightPosition = Integer.parseInt("00000" + rock_mode_position, 2);
        // The caller's rockTemp must hold at least 15 entries: 0x0E first, then seven left values
        // ending with leftPosition, then seven right values ending with rightPosition.
        rockTemp[0] = 0x0E;
        rockTemp[1] = rock_left_min_pro;
        rockTemp[2] = rockResultProgress - rock_left_max_pro;
        rockTemp[3] = rock_left_second_x;
        rockTemp[4] = rock_left_second_y;
        rockTemp[5] = rock_left_third_x;
        rockTemp[6] = rock_left_third_y;
        rockTemp[7] = leftPosition;

        rockTemp[8] = rock_right_min_pro;
        rockTemp[9] = rockResultProgress - rock_right_max_pro;
        rockTemp[10] = rock_right_second_x;
        rockTemp[11] = rock_right_second_y;
        rockTemp[12] = rock_right_third_x;
        rockTemp[13] = rock_right_third_y;
        rockTemp[14] = rightPosition;
        // Returns 17 values in the order the caller reads them back: eight left values, eight
        // right values, then the swap bit.
        return new int[]{
                rock_left_min_pro,
                rock_left_max_pro,
                rock_left_second_x,
                rock_left_second_y,
                rock_left_third_x,
                rock_left_third_y,
                rock_left_x,
                rock_left_y,

                rock_right_min_pro,
                rock_right_max_pro,
                rock_right_second_x,
                rock_right_second_y,
                rock_right_third_x,
                rock_right_third_y,
                rock_right_x,
                rock_right_y,

                rock_left_mode_position
        };
    }

    /**
     * Works like matchRockData without inversion bits. A side's values are replaced from the bean
     * only when it has data for that side and the menu reports that trigger.
     */
    public int[] matchTriggerData(int resultProgress, int trigger_left_min_pro, int trigger_left_max_pro, int trigger_left_second_x, int trigger_left_second_y, int trigger_left_third_x, int trigger_left_third_y, int trigger_right_min_pro, int trigger_right_max_pro, int trigger_right_second_x, int trigger_right_second_y, int trigger_right_third_x, int trigger_right_third_y, boolean trigger_jiaohuan, HostUpCloudBean.TriggerBean localTriggerBean, int[] triggerTemp, HostMenuBean mTriggerMenuBean) {
        if (localTriggerBean == null)
            return null;
        //有扳机的时候判断读配置的txt
        if (localTriggerBean.getTrigger_L() != null && localTriggerBean.getTrigger_L().size() > 0) {
            if (mTriggerMenuBean.isHasLeftTrigger()) {
                List<Integer> left = localTriggerBean.getTrigger_L();
                trigger_left_min_pro = left.get(0);
                // Stored as a distance from the top, like the rock max, so triggerTemp[2] below
                // gives back the bean's value. left needs at least 6 entries.
                trigger_left_max_pro = resultProgress - left.get(1);
                trigger_left_second_x = left.get(2);
                trigger_left_second_y = left.get(3);
                trigger_left_third_x = left.get(4);
                trigger_left_third_y = left.get(5);
            }
        }

        if (localTriggerBean.getTrigger_R() != null && localTriggerBean.getTrigger_R().size() > 0) {
            if (mTriggerMenuBean.isHasRightTrigger()) {
                List<Integer> right = localTriggerBean.getTrigger_R();
                trigger_right_min_pro = right.get(0);
                trigger_right_max_pro = resultProgress - right.get(1);
                trigger_right_second_x = right.get(2);
                trigger_right_second_y = right.get(3);
                trigger_right_third_x = right.get(4);
                trigger_right_third_y = right.get(5);
            }
        }

        String rock_mode;
        String rock_mode_position;

        // The swap bit is 1 only when both triggers exist and getTrigger_swap() is nonzero.
        if (mTriggerMenuBean.isHasLeftTrigger() && mTriggerMenuBean.isHasRightTrigger()) {
            if (localTriggerBean.getTrigger_swap() != 0) {
                rock_mode = "1";
            } else {
                rock_mode = "0";
            }
        }
        // 默认不反转
        else {
            rock_mode = "0";
        }
        // With no inversion, the position is only the swap bit shifted two places: "00000100" is 4
        // when swapped, otherwise 0.
        rock_mode_position = rock_mode + "00";
        int position = Integer.parseInt("00000" + rock_mode_position, 2);
        // Same 15-slot layout as rockTemp, with the same position stored for both sides in slots 7
        // and 14.
        triggerTemp[0] = 0x0E;
        triggerTemp[1] = trigger_left_min_pro;
        triggerTemp[2] = resultProgress - trigger_left_max_pro;
        triggerTemp[3] = trigger_left_second_x;
        triggerTemp[4] = trigger_left_second_y;
        triggerTemp[5] = trigger_left_third_x;
        triggerTemp[6] = trigger_left_third_y;
        triggerTemp[7] = position;

        triggerTemp[8] = trigger_right_min_pro;
        triggerTemp[9] = resultProgress - trigger_right_max_pro;
        triggerTemp[10] = trigger_right_second_x;
        triggerTemp[11] = trigger_right_second_y;
        triggerTemp[12] = trigger_right_third_x;
        triggerTemp[13] = trigger_right_third_y;
        triggerTemp[14] = position;

        // Returns 13 values: six left values, six right values, then the swap bit.
        return new int[]{
                trigger_left_min_pro,
                trigger_left_max_pro,
                trigger_left_second_x,
                trigger_left_second_y,
                trigger_left_third_x,
                trigger_left_third_y,

                trigger_right_min_pro,
                trigger_right_max_pro,
                trigger_right_second_x,
                trigger_right_second_y,
                trigger_right_third_x,
                trigger_right_third_y,
                Integer.parseInt(rock_mode)
        };
    }

    /**
     * The motor_value and middle_frequency parameters are the screen's current values. Each one is
     * overwritten only when the menu reports that motor and the bean value is not -1.
     */
    public int[] matchMotorData(int motor_value_1, int motor_value_2, int motor_value_3, int motor_value_4, int station_1_middle_frequency, int station_2_middle_frequency, int station_3_middle_frequency, int station_4_middle_frequency, int station_1_close_time, int station_2_close_time, int station_3_close_time, int station_4_close_time, HostUpCloudBean.MotorBean localMotorBean, int[] motorAndOtherTemp, HostMenuBean mMotorMenuBean) {
        if (localMotorBean == null)
            return null;
        if (mMotorMenuBean.isHasMotor_1() && localMotorBean.getL() != -1) {
            // Converts a raw value from 0 to 255 into a percentage, rounding up. For 128, 128 /
            // 255 * 100 is 50.196, giving 51. The raw value is kept as the middle frequency.
            motor_value_1 = (int) Math.ceil(localMotorBean.getL() * 1.0 / 255 * 100);
            station_1_middle_frequency = localMotorBean.getL();
        }
        if (mMotorMenuBean.isHasMotor_2() && localMotorBean.getR() != -1) {
            motor_value_2 = (int) Math.ceil(localMotorBean.getR() * 1.0 / 255 * 100);
            station_2_middle_frequency = localMotorBean.getR();
        }
        if (mMotorMenuBean.isHasMotor_3() && localMotorBean.getLQ() != -1) {
            motor_value_3 = (int) Math.ceil(localMotorBean.getLQ() * 1.0 / 255 * 100);
            station_3_middle_frequency = localMotorBean.getLQ();
        }
        if (mMotorMenuBean.isHasMotor_4() && localMotorBean.getRQ() != -1) {
            motor_value_4 = (int) Math.ceil(localMotorBean.getRQ() * 1.0 / 255 * 100);
            station_4_middle_frequency = localMotorBean.getRQ();
        }
        // Multiplies offtime by 60000 and divides by 5. The four substrings read the 32-digit text
        // from toBin32 as four bytes, with the least significant byte first. For offtime 10,
        // 120000 is 0x0001D4C0, giving 192, 212, 1, 0.
        String stringValue = StringUtil.toBin32(localMotorBean.getOfftime() * 60 * 1000 / 5);
        int motorCl = Integer.parseInt(stringValue.substring(24, 32), 2);
        int motorClTwo = Integer.parseInt(stringValue.substring(16, 24), 2);
        int motorClThree = Integer.parseInt(stringValue.substring(8, 16), 2);
        int motorClFour = Integer.parseInt(stringValue.substring(0, 8), 2);
        // motorAndOtherTemp must hold at least 9 entries: 0x08, the four raw frequencies, then the
        // four off-time bytes.
        motorAndOtherTemp[0] = 0x08;
        motorAndOtherTemp[1] = station_1_middle_frequency;
        motorAndOtherTemp[2] = station_2_middle_frequency;
        motorAndOtherTemp[3] = station_3_middle_frequency;
        motorAndOtherTemp[4] = station_4_middle_frequency;
        motorAndOtherTemp[5] = motorCl;
        motorAndOtherTemp[6] = motorClTwo;
        motorAndOtherTemp[7] = motorClThree;
        motorAndOtherTemp[8] = motorClFour;
        // Returns 12 values: four percentages, four raw frequencies and the four off-time bytes.
        return new int[]{
                motor_value_1,
                motor_value_2,
                motor_value_3,
                motor_value_4,
                station_1_middle_frequency,
                station_2_middle_frequency,
                station_3_middle_frequency,
                station_4_middle_frequency,
                motorCl,
                motorClTwo,
                motorClThree,
                motorClFour
        };
    }


    public void lightMatchData(HostUpCloudBean.LightBean locallightBean, HostMenuBean lightMenuBean) {
        if (locallightBean == null)
            return;
        // Lists only the lights the menu reports, so a light's index in getData() is its position
        // among the present lights. With lights 1 and 3 present, light 3 uses index 1.
        ArrayList<Integer> lightPoList = new ArrayList<>();
        if (lightMenuBean.isHasLighting_1()) {
            lightPoList.add(1);
        }
        if (lightMenuBean.isHasLighting_2()) {
            lightPoList.add(2);
        }
        if (lightMenuBean.isHasLighting_3()) {
            lightPoList.add(3);
        }
        if (lightMenuBean.isHasLighting_4()) {
            lightPoList.add(4);
        }
        int position;
        if (lightMenuBean.isHasLighting_1()) {
            List<Integer> one = locallightBean.getLight_1();
            position = lightPoList.indexOf(1);
            // A light the bean leaves null or empty is skipped in setEachLightData, so that entry
            // keeps its current settings.
            setEachLightData((HostMenuBean.LightingDataBean) lightMenuBean.getData().get(position), one);
        }
        if (lightMenuBean.isHasLighting_2()) {
            List<Integer> two = locallightBean.getLight_2();
            position = lightPoList.indexOf(2);
            setEachLightData((HostMenuBean.LightingDataBean) lightMenuBean.getData().get(position), two);
        }
        if (lightMenuBean.isHasLighting_3()) {
            List<Integer> three = locallightBean.getLight_3();
            position = lightPoList.indexOf(3);
            setEachLightData((HostMenuBean.LightingDataBean) lightMenuBean.getData().get(position), three);
        }
        if (lightMenuBean.isHasLighting_4()) {
            List<Integer> four = locallightBean.getLight_4();
            position = lightPoList.indexOf(4);
            setEachLightData((HostMenuBean.LightingDataBean) lightMenuBean.getData().get(position), four);
        }
    }


    /**
     * A non-empty list needs six entries: red, green, blue, breathing (only 1 turns it on),
     * brightness and speed.
     */
    private void setEachLightData(HostMenuBean.LightingDataBean bean, List<Integer> lightList) {
        if (lightList == null || lightList.size() == 0)
            return;
        bean.setLighting_r(lightList.get(0));
        bean.setLighting_g(lightList.get(1));
        bean.setLighting_b(lightList.get(2));
        bean.setOpenBreath(lightList.get(3) == 1);
        bean.setLighting_light((int) lightList.get(4));
        bean.setLighting_speed((int) lightList.get(5));
    }


    public void matchToobleData(HostUpCloudBean.TurboBean localTurboBean, int[] toobleTemp, ArrayList<ToobleKeyBean> handle_auto_list, ArrayList<Integer> toobleTriggerTemp, HostMenuBean mToobleMenuBean) {
        if (localTurboBean == null)
            return;

        // Speed is stored divided by 10 with integer division, so 125 becomes 12. The same value
        // goes into toobleTemp[1].
        mToobleMenuBean.setTooble_data1_speed(localTurboBean.getTooble_speed() / 10);
        List<Integer> key = localTurboBean.getTooble_key();
        List<Integer> intList = localTurboBean.getState();
        // key and state are aligned by index. Keys missing from toobleTriggerTemp are ignored, and
        // a key's index in toobleTriggerTemp is also its row in handle_auto_list.
        for (int i = 0; i < key.size(); i++) {
            if (toobleTriggerTemp.contains(key.get(i))) {
                int triggerPositionInList = toobleTriggerTemp.indexOf(key.get(i));
                int toobleStatus = intList.get(i);
                // State 0 is none, 1 is handle, and any other value is auto.
                if (toobleStatus == 0) {//未设置
                    handle_auto_list.get(triggerPositionInList).setTag("none");
                } else if (toobleStatus == 1) {//手动
                    handle_auto_list.get(triggerPositionInList).setTag("handle");
                } else {//自动
                    handle_auto_list.get(triggerPositionInList).setTag("auto");
                }
            }
        }

        String handle_status = "";
        // Each item is prepended, so item 0 ends up as the rightmost bit. Tags handle, none,
        // handle give "101".
        for (int i = 0; i < handle_auto_list.size(); i++) {
            if (handle_auto_list.get(i).getTag().equals("handle"))
                handle_status = "1" + handle_status;
            else
                handle_status = "0" + handle_status;
        }
        // The substrings below read positions 0 to 24, so the padded text must be at least 24
        // characters.
        handle_status = StringUtil.formatNumberDigit(handle_status, 24);


        // The last 8 characters hold items 0 to 7 and go into toobleTemp[4], the middle 8 go into
        // [5], and the first 8 into [6].
        String handle_two = handle_status.substring(16, 24);
        String handle_three = handle_status.substring(8, 16);
        String handle_four = handle_status.substring(0, 8);

        // Built the same way for the auto tag. Its three bytes go into toobleTemp[7] to [9].
        String auto_status = "";
        for (int i = 0; i < handle_auto_list.size(); i++) {
            if (handle_auto_list.get(i).getTag().equals("auto"))
                auto_status = "1" + auto_status;
            else
                auto_status = "0" + auto_status;
        }
        auto_status = StringUtil.formatNumberDigit(auto_status, 24);


        String auto_two = auto_status.substring(16, 24);
        String auto_three = auto_status.substring(8, 16);
        String auto_four = auto_status.substring(0, 8);



        // Slots 0, 2 and 3 of toobleTemp are not written here and keep whatever the caller put in
        // them.
        toobleTemp[1] = (localTurboBean.getTooble_speed() / 10);
        toobleTemp[4] = Integer.parseInt(handle_two, 2);
        toobleTemp[5] = Integer.parseInt(handle_three, 2);
        toobleTemp[6] = Integer.parseInt(handle_four, 2);
        toobleTemp[7] = Integer.parseInt(auto_two, 2);
        toobleTemp[8] = Integer.parseInt(auto_three, 2);
        toobleTemp[9] = Integer.parseInt(auto_four, 2);

    }

    public void matchMacro(ArrayMap<Integer, List<HostMacroBean>> macroGroupSwitchList, ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList, ArrayList<Integer> macroTriggerTemp, int macroVerticalItemCount, HostUpCloudBean.MacroBean localMacroBean, HostMenuBean mMacroMenuBean, List<HostMacroBean> macrolist) {
        if (localMacroBean == null)
            return;
        // These flags are read by setEachGroupMacroData, so they must be set before any group is
        // filled. Trigger codes 18, 19 and 13 stand for the left rock, the right rock and the
        // direction keys.
        containLeftRock = macroTriggerTemp.contains(18);
        containRightRock = macroTriggerTemp.contains(19);
        containUDLR = macroTriggerTemp.contains(13);
        List<Integer> loop_time = localMacroBean.getLoop_time();
        // Eight groups are handled in turn: M1 to M6, then ML and MR as groups 6 and 7. Each is
        // gated by its own menu flag.
        for (int j = 0; j < 8; j ++) {
            if (j == 0) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_1(), localMacroBean.getM1(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 1) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_2(), localMacroBean.getM2(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 2) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_3(), localMacroBean.getM3(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 3) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_4(), localMacroBean.getM4(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 4) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_5(), localMacroBean.getM5(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 5) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_6(), localMacroBean.getM6(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 6) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_7(), localMacroBean.getML(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            } else if (j == 7) {
                canMatchCurrentGroupMacro(mMacroMenuBean.isHasMacro_8(), localMacroBean.getMR(), j, macroGroupSwitchList, macroVerticalItemCount, macroTriggerTemp, macroCircleTimeGroupList, loop_time,macrolist);
            }
        }
    }

    /**
     * Shared flags written only by matchMacro, so they hold the values from the most recent call.
     */
    boolean containLeftRock = false;//左摇杆支持扭动的标识
    boolean containRightRock = false;//右摇杆支持扭动的标识
    boolean containUDLR = false;//支持方向键上下左右

    private void canMatchCurrentGroupMacro(boolean containCurrentMacro, List<List<Double>> macroList, int groupPosition, ArrayMap<Integer, List<HostMacroBean>> macroGroupSwitchList, int macroVerticalItemCount, ArrayList<Integer> macroTriggerTemp, ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList, List<Integer> loop_time,List<HostMacroBean> macrolist) {
        // A group the menu does not report, or one with no steps, leaves its cells and circle time
        // unchanged.
        if (!containCurrentMacro)
            return;
        if (macroList == null || macroList.size() <= 0)
            return;
        //初始宏编辑界面数据
        setEachGroupMacroData(macroList, macroGroupSwitchList.get(groupPosition), macroVerticalItemCount, macroTriggerTemp,macrolist);
        //循环次数
        setCircleTime(macroCircleTimeGroupList.get(groupPosition), loop_time.get(groupPosition) * 5);
    }

    /**
     * tempList is a grid with one row per step and macroVerticalItemCount cells per row. Cell 0 is
     * the header and holds the time. Cell i + 1 belongs to the trigger at index i of
     * macroTriggerTemp.
     */
    private void setEachGroupMacroData(List<List<Double>> macroList, List<HostMacroBean> tempList, int macroVerticalItemCount, ArrayList<Integer> macroTriggerTemp,List<HostMacroBean>  macrolist) {
        if (macroList != null && macroList.size() > 0 && tempList != null && tempList.size() > 0) {
            // When the grid already has exactly one row per step, only the pressed state of the
            // non-header cells is cleared.
            if (tempList.size() == macroList.size() * macroVerticalItemCount) {
                for (int j = 0; j < tempList.size(); j++) {
                    if (j % macroVerticalItemCount != 0) {
                        tempList.get(j).setHeader(false);
                        tempList.get(j).setPressButton(false);
                    }
                }
            } else if (tempList.size() > macroList.size() * macroVerticalItemCount) {
                // Trims surplus cells but never below five rows. With 10 cells per row, 3 steps
                // and 80 cells, trimming stops at 50.
                while (tempList.size() > macroList.size() * macroVerticalItemCount && tempList.size() > macroVerticalItemCount * 5) {
                    tempList.remove(tempList.size() - 1);
                }
                for (int j = 0; j < tempList.size(); j++) {
                    if (j % macroVerticalItemCount != 0) {
                        tempList.get(j).setHeader(false);
                        tempList.get(j).setPressButton(false);
                    }
                }
            } else {
                // A grid with too few rows is cleared first and then extended with fresh beans,
                // and every cell at a multiple of the row width becomes a header.
                for (int j = 0; j < tempList.size(); j++) {
                    if (j % macroVerticalItemCount != 0) {
                        tempList.get(j).setHeader(false);
                        tempList.get(j).setPressButton(false);
                    }
                }
                // New rows are added until there is one row per step.
                for (int j = tempList.size(); j < macroList.size() * macroVerticalItemCount; j++) {
                    HostMacroBean bean = new HostMacroBean();
                    if (j % macroVerticalItemCount == 0)
                        bean.setHeader(true);
                    tempList.add(bean);
                }
            }

            //动态遍历宏
            for (int j = 0; j < macroList.size(); j++) {
                // A fresh bean per step holds the combined direction of the direction keys seen so
                // far in that step.
                HostMacroBean bean = new HostMacroBean();
                List<Double> group_macro_each_step_list = macroList.get(j);
                for (int k = 0; k < group_macro_each_step_list.size(); k++) {
                    double keyValue = (double) group_macro_each_step_list.get(k);
                  // The first value of each step is its time, stored in that row's header cell as
                  // an int.
                  if (k == 0) {
                        tempList.get(macroVerticalItemCount * j).setTime(group_macro_each_step_list.get(0).intValue());
                    }
                   else if (keyValue == 18.1 && containLeftRock) {
                        // A value of 18.x marks the left-rock cell as pressed with direction x,
                        // from 1 to 8. 19.x does the same for the right rock.
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 1);
                    } else if (keyValue == 18.2 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 2);
                    } else if (keyValue == 18.3 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 3);
                    } else if (keyValue == 18.4 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 4);
                    } else if (keyValue == 18.5 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 5);
                    } else if (keyValue == 18.6 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 6);
                    } else if (keyValue == 18.7 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 7);
                    } else if (keyValue == 18.8 && containLeftRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(18) + 1), 8);
                    } else if (keyValue == 19.1 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 1);
                    } else if (keyValue == 19.2 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 2);
                    } else if (keyValue == 19.3 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 3);
                    } else if (keyValue == 19.4 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 4);
                    } else if (keyValue == 19.5 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 5);
                    } else if (keyValue == 19.6 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 6);
                    } else if (keyValue== 19.7 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 7);
                    } else if (keyValue == 19.8 && containRightRock) {
                        setRockDirection(tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(19) + 1), 8);

                    } else if ((keyValue == 13.0 || keyValue == 14.0 || keyValue == 15.0 || keyValue == 16.0) && containUDLR) {
                        // Codes 13 to 16 combine into one direction on the cell for trigger 13.
                        // Starting from case 0, a first key gives 14→1, 15→3, 16→7, 13→5, and a
                        // second key adds to it: 14 then 16 gives 8, and 13 then 15 gives 4. A
                        // third key is ignored, because states 2, 4, 6 and 8 have no case.
                        int key = (int) keyValue;
                        if (macroTriggerTemp.contains(13))
                            switch (bean.getDirectionTag()) {
                                case 0:
                                    if (key == 14) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 1);
                                    } else if (key == 13) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 5);
                                    } else if (key == 16) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 7);
                                    } else if (key == 15) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 3);
                                    }
                                    break;
                                case 1:
                                    if (key == 16) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 8);
                                    } else if (key == 15) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 2);
                                    }
                                    break;
                                case 3:
                                    if (key == 14) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 2);
                                    } else if (key == 13) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 4);
                                    }
                                    break;
                                case 5:
                                    if (key == 16) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 6);
                                    } else if (key == 15) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 4);
                                    }
                                    break;
                                case 7:
                                    if (key == 14) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 8);
                                    } else if (key == 13) {
                                        setUDLRDirection(bean, tempList.get(macroVerticalItemCount * j + macroTriggerTemp.indexOf(13) + 1), 6);
                                    }
                                    break;
                            }
                    } else {
                        // Any other value is truncated to an int key, and its cell is marked
                        // pressed only when the key is in macroTriggerTemp. An 18.x value with
                        // containLeftRock false lands here as key 18, which is then not in the
                        // list.
                        int key = (int) keyValue;
                        if (macroTriggerTemp.contains(key)) {
                            tempList.get(macroVerticalItemCount * j + (macroTriggerTemp.indexOf(key)) + 1).setHeader(false);
                            tempList.get(macroVerticalItemCount * j + (macroTriggerTemp.indexOf(key)) + 1).setPressButton(true);
                        }
                    }
                }
            }
        }
        // Rebuilt from copies of each cell, so macrolist shares no objects with the group grid.
        // Every call clears it, so after matchMacro it reflects only the last group that was
        // filled.
        macrolist.clear();
        for (int j = 0; j < tempList.size(); j++) {
            HostMacroBean h = new HostMacroBean();
            h.setDirectionTag(tempList.get(j).getDirectionTag());
            h.setPressButton(tempList.get(j).isPressButton());
            h.setHeader(tempList.get(j).isHeader());
            h.setTime(tempList.get(j).getTime());
            macrolist.add(h);
        }
    }

    private void setCircleTime(MacroGroupBean bean, int time) {
        bean.setMacroCircleTime(time);
        // A positive time switches the loop on; zero or less switches it off.
        bean.setOpenSwitch(time > 0 ? true : false);
    }

    private void setRockDirection(HostMacroBean bean, int tag) {
        // Marks the cell as a pressed, non-header cell and records the direction.
        bean.setHeader(false);
        bean.setPressButton(true);
        bean.setDirectionTag(tag);
    }

    private void setUDLRDirection(HostMacroBean bead, HostMacroBean bean, int tag) {
        // The tag is also written to the step bean, so the next direction key in the same step is
        // read against the combined state.
        bead.setDirectionTag(tag);
        bean.setHeader(false);
        bean.setPressButton(true);
        bean.setDirectionTag(tag);
    }

    public void setTitleRelMarginTop(Activity ac, View view) {
        int statusBarHeight = DisplayUtil.getStatusBarHeight(ac);
        // Replaces the view's layout params with full width and a height equal to the status bar
        // height. The params are RelativeLayout ones, so the view's parent is expected to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.setLayoutParams(linearParams);
    }


    public boolean isNetworkConnected(Context context) {
        // A null context gives false. With no active network it also returns false; otherwise it
        // returns the network's availability.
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

    /**
     * Starts at 0, and only set_fold_windowShowType changes it.
     */
    private int fold_current_windowShowType;//折叠手机-当前所属窗口

    public int get_fold_windowShowType() {
        return fold_current_windowShowType;
    }

    public void set_fold_windowShowType(int showType) {
        // The value is stored only when the application reports support for both folding and fold
        // windows; otherwise the call is ignored and the getter keeps returning the last stored
        // value.
        if (PApplication.getIntance().isSupportFold && PApplication.getIntance().isSupportFoldWindow) {
            this.fold_current_windowShowType = showType;
        }
    }

    public boolean isCompandDevice(BluetoothDevice device) {
        // Accepts the "98:B6:E9:" and "98:B6:EC:" prefixes only, so a BLE-form "98:B6:ED:" address
        // returns false.
        if (device == null) return false;
        return device.getAddress().startsWith("98:B6:E9:") || device.getAddress().startsWith("98:B6:EC:");
    }

    /**
     * 是否特异手机
     * @return
     */
    public boolean isSpecialPhone(){
        // True only from API 31 onward, and only when Build.BRAND equals the fixed string exactly,
        // including its case.
        if (Build.VERSION.SDK_INT>=31&&"OASYS".equals(Build.BRAND)){
            return true;
        }
        return false;
    }

}
