/*
 * Keeps one shared instance that queues command packets for a connected controller through
 * BlueToothHelper and parses the packets that come back. Request methods build packets with
 * CodeHelper and call addWrite. parsing checks the trailing CRC and dispatches on the first byte.
 * response matches an acknowledgement to its sent packet by serial, appends the payload to caches
 * under that packet's command code, and calls a parser that waits in checkDataComplete until every
 * fragment is in. A button read is a chain in which each parser requests the next stage: buttons,
 * tooble, press gun, slide screen, macros, then 3D (devices with is_new_2_ver 0 go from buttons
 * straight to 3D). A Handler loop resends a mode packet every 750 ms while isSet holds.
 */
package com.soldeza.inputset.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;

import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.CodeBean;
import com.soldeza.inputset.event.ConnectBleModelErrorEvent;
import com.soldeza.inputset.event.DirectionEvent;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnButtonStatusListener;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.util.ButtonStatusUtil;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.OnBlueToothListener;
import com.soldeza.inputset.interf.OnDataListener;
import com.soldeza.inputset.interf.OnFloatShowLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Only one instance exists, created lazily by getInstance; all parsing state lives in its fields,
 * so parsing and the request methods must share that one object.
 */
public class ZXBTHelper {

    /**
     * Receives name, version, mode, button-read and float callbacks; while it is null those events
     * are dropped, except that readVid_pid_finished still notifies onBlueToothListener.
     */
    private OnDataListener listener;
    /**
     * Public and also set through setOnButtonStatusListener; gets the raw status list of every
     * 0x1F report and the sensor values, whatever the device version.
     */
    public OnButtonStatusListener onButtonStatusListener;
    /**
     * Set by connectionOneDevice; it is the device passed to onConnectionSuccess and the one
     * checked against the system Bluetooth state by huiLianRunnable and by state reply 3.
     */
    private BluetoothDevice bluetoothDevice;
    /**
     * Copied from bluetoothDevice when a Bluetooth state reply carries 2; pairRunable and
     * parseSataeFinished check it and disconnect it by address.
     */
    private BluetoothDevice pairDevice;
    private OnBlueToothListener onBlueToothListener;
    private OnFloatShowLinstener onFloatShowLinstener;
    private OnHostDataLinstener onHostDataLinstener;
    private OnHostFealtureLinstener onHostFealtureLinstener;
    private SaveAllButtonFinishedListener saveAllButtonFinishedListener;
    public OnTestDataListener onTestDataListener;
    /**
     * Set to true once a complete version reply has been parsed, even while the Bluetooth state
     * request it may trigger is still pending; it is not set back to false in this class.
     */
    public boolean vid_pid_read_finished = false;
    /**
     * Reset to 0 on each complete version reply, then filled from index 8 of the first power reply
     * with at least 9 values, and only while a host data listener is set.
     */
    public int checkSensorValue;

    /**
     * Posted 2 s after a state reply of 1 (see isHuilian); if the system reports the device
     * connected, the connection is finished as on a normal read, otherwise the pad is disconnected
     * and a ConnectBleModelErrorEvent with code 3 is posted.
     */
    Runnable huiLianRunnable = new Runnable() {
        @Override
        public void run() {
            if (ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice)) {
                readVid_pid_finished();
            } else {
                BlueToothHelper.getInstance().dissSwitchGamePad();
                EventBus.getDefault().post(new ConnectBleModelErrorEvent(3));
            }
        }
    };

    private boolean isNeedHandlePairResult = true;
    /**
     * Posted 10 s ahead by isPairSuccess; if pairDevice is still not connected at system level
     * when it runs, that device is disconnected by address and error code 4 is posted.
     * parseSataeFinished cancels it when the switch finishes on the same phone.
     */
    Runnable pairRunable = new Runnable() {
        @Override
        public void run() {
            if (ToolBean.getInstance().deviceIsConnectToSystemBluetooth(pairDevice) == false) {
                BlueToothHelper.getInstance().dissSwitchGamepadFromAddress(pairDevice);//断开有线设备
                EventBus.getDefault().post(new ConnectBleModelErrorEvent(4));
            }
        }
    };

    /**
     * Rebuilt by each writeMacroData call from the supported key list, with keys 13 to 16 merged
     * into one -1 entry; a key's index here plus one is where its value sits in every step list.
     */
    private final ArrayList<Integer> mergeUDLRList = new ArrayList<Integer>();
    public int changeKeyWriteMacroAllPackages = 0;
    public int changeKeyHasWriteMacroPackages = 0;

    int macroBeanSize;
    int macroPo;
    int macroPosition;
    /**
     * Queue of the point offsets requested for macro coordinate chunks, in request order;
     * parsingMacro takes the head for each coordinate reply, and the read moves to the 3D stage
     * when it empties.
     */
    ArrayList<Integer> poList = new ArrayList<Integer>();
    //解析宏使用
    ArrayList<Integer> macroList = new ArrayList<Integer>();
    ArrayList<String> releaseTiggerMacroList = new ArrayList<String>();

    private ArrayList<Integer> supporMacroNoList = new ArrayList<>();

    public boolean isInSwitchOta;

    /**
     * Debounce counter for 0x23 reports; only the report that raises it to 1 acts, and a task
     * posted 300 ms later sets it back to 0.
     */
    private int count = 0;
    private boolean isShowing = false;

    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that first calls getInstance; every runnable posted here runs on that thread.
     */
    private Handler handler;
    /**
     * Reply fragments keyed by the command code of the sent packet; clearWrite replaces the map,
     * and each parser removes its entry once the data is complete.
     */
    private HashMap<Integer, CodeBean> caches;
    /**
     * Collects ButtonBeans during a button read; the later stages attach their records to entries
     * by the button position in the record, so those positions must be below the number of buttons
     * read.
     */
    private ArrayList<ButtonBean> tempButtons;
    private ArrayList<ButtonBean> toobleButtons;
    private static ZXBTHelper instance;

    /**
     * Snapshot of the last finished button read; buttonCachesMap keys the same list by storage
     * model, so both change together when a read completes.
     */
    public ArrayList<ButtonBean> buttonsCaches = new ArrayList<>();
    public ArrayMap<Integer, ArrayList<ButtonBean>> buttonCachesMap = new ArrayMap<>();

    /**
     * Returns a deep copy, so a caller can edit the list without touching the cached read.
     */
    public ArrayList<ButtonBean> getButtonsCaches() {
        return (ArrayList<ButtonBean>) ParmsUtil.deepCopy(buttonsCaches);
    }

    /**
     * A storage model that has not been read yet gives a new empty list instead of null.
     */
    public ArrayList<ButtonBean> getButtonsCaches(int modePos) {
        ArrayList<ButtonBean> buttonBeans = buttonCachesMap.get(modePos);
        if (buttonBeans == null) {
            return new ArrayList<>();
        }
        return (ArrayList<ButtonBean>) ParmsUtil.deepCopy(buttonBeans);
    }

    public void clearButtonsCaches() {
        buttonsCaches.clear();
        buttonCachesMap.clear();
    }

    /**
     * Replaced with a copy of tempButtons when a read completes; getButtons hands out this list
     * itself, not a copy.
     */
    private ArrayList<ButtonBean> buttons;

    /**
     * Gates the periodic mode packet in set; the float handlers and the inSetMode/outSetMode
     * methods switch it.
     */
    private boolean isSet;
    /**
     * While true, float show, save and dismiss requests from the device are ignored; a finished
     * button read sets it back to false.
     */
    private boolean isLock;
    public boolean isInRockView;
    public int lastPressButtonNo = -1;
    public int lastUpButtonNo = -1;
    public int beforeL3State = -1;
    public int beforeR3State = -1;
    /**
     * receive3dCount counts 0x1A acknowledgements after saveButton; when it reaches three3dSize +
     * 1 (the 3D count packet plus one per 3D packet) the saved mode saveModel is activated and the
     * save listener is told.
     */
    private int receive3dCount;
    private int three3dSize = 0;
    private int saveModel;
    /**
     * Incremented by every 0x25 and 0xA4 acknowledgement, and parsePressGun runs only on the one
     * that makes it 1; this class never sets it back to 0, so another press gun read needs the
     * public field reset first.
     */
    public int readAllPressCount = 0;

    /**
     * Clears isLock when run.
     */
    private Runnable unLock = new Runnable() {
        @Override
        public void run() {
            isLock = false;
        }
    };

    Runnable deadRunable = new Runnable() {
        @Override
        public void run() {
            boolean gamePadIsDead = ParmsUtil.gamePadIsDead;
        }
    };

    //私有化构造方法
    private ZXBTHelper() {
        handler = new Handler();
        clearWrite();
        buttons = new ArrayList<>();
        handler.removeCallbacks(set);

        cycleSet();
    }

    public ArrayList<ButtonBean> getButtons() {
        return buttons;
    }

    /**
     * Among the devices already connected, takes those whose address starts with a fixed prefix
     * and connects the one matching the saved "address" preference; when nothing is saved, every
     * such device is connected.
     */
    public void connectionDevice(Context c) {
        Set<BluetoothDevice> devices = BlueToothHelper.getInstance().getHasConnected();
        String address = Prefs.getInstance().getString("address");
        Log.d("bbbbb", "进入address=" + address);
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                if (device.getAddress().startsWith("98:B6:E9:")) {
                    if (device.getAddress().equals(address) || (address == null)) {
                        BlueToothHelper.getInstance().connection(c, device);
                    }
                }
            }
        }

    }

    /**
     * Remembers the device before connecting, so the success callback and the later state checks
     * refer to it.
     */
    public void connectionOneDevice(Context c, BluetoothDevice device) {
        this.bluetoothDevice = device;
        BlueToothHelper.getInstance().connection(c, device);
    }

    /**
     * Mode sent by set while the two-in-one direct model is active; set writes 0 here whenever
     * that model is not active.
     */
    public int two_in_one_positionType = 4;

    /**
     * When it is -1, or the device reports is_new_2_ver 2, set sends setHostMode with this value
     * instead of setMode.
     */
    public int hostPositionType;

    /**
     * Each run queues one mode packet only if isSet holds, the link is up and no OTA switch is in
     * progress, then always calls cycleSet, so the loop keeps going even while nothing is sent, as
     * long as cycleSet posts.
     */
    private Runnable set = new Runnable() {
        @Override
        public void run() {
            if (isSet && BlueToothHelper.getInstance().isConnection() && !ZXBTHelper.this.isInSwitchOta) {
                if (hostPositionType != -1 && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
                    if (ToolBean.getInstance().isTwoInOneDevice_zhilian_model()) {
                        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(two_in_one_positionType));
                    } else {
                        two_in_one_positionType = 0;
                        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setMode(0));
                    }
                } else {
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(hostPositionType));
                }
            }

            cycleSet();
        }
    };

    /**
     * Drops any queued writes and half-filled caches for every read command code, resets the stage
     * sizes and empties buttons, so fragments of an earlier read can't merge into a new one; the
     * same set of codes is removed from the queue and from caches.
     */
    private void clearLoadButtons() {
        BlueToothHelper.getInstance().removeWrite(152);
        BlueToothHelper.getInstance().removeWrite(154);
        BlueToothHelper.getInstance().removeWrite(165);
        BlueToothHelper.getInstance().removeWrite(164);
        BlueToothHelper.getInstance().removeWrite(166);
        BlueToothHelper.getInstance().removeWrite(167);

        BlueToothHelper.getInstance().removeWrite(176);
        BlueToothHelper.getInstance().removeWrite(182);

        BlueToothHelper.getInstance().removeWrite(179);
        BlueToothHelper.getInstance().removeWrite(183);
        BlueToothHelper.getInstance().removeWrite(55);

        BlueToothHelper.getInstance().removeWrite(180);

        BlueToothHelper.getInstance().removeWrite(52);
        BlueToothHelper.getInstance().removeWrite(51);

        BlueToothHelper.getInstance().removeWrite(181);

        BlueToothHelper.getInstance().removeWrite(53);
        BlueToothHelper.getInstance().removeWrite(54);

        BlueToothHelper.getInstance().removeWrite(177);
        BlueToothHelper.getInstance().removeWrite(49);
        BlueToothHelper.getInstance().removeWrite(178);
        BlueToothHelper.getInstance().removeWrite(50);
        BlueToothHelper.getInstance().removeWrite(147);

        BlueToothHelper.getInstance().removeWrite(168);

        caches.remove(152);
        caches.remove(154);
        caches.remove(165);
        caches.remove(164);
        caches.remove(166);
        caches.remove(167);

        caches.remove(176);
        caches.remove(182);
        caches.remove(179);
        caches.remove(183);
        caches.remove(55);
        caches.remove(180);
        caches.remove(52);
        caches.remove(51);
        caches.remove(181);
        caches.remove(53);
        caches.remove(54);
        caches.remove(177);
        caches.remove(49);
        caches.remove(178);
        caches.remove(50);
        caches.remove(147);

        caches.remove(168);

        size3D = 0;
        sizeButton = 0;
        toobleSize = 0;
        pressGunSize = 0;
        sizeSlideScreen = 0;
        sizeMacro = 0;

        buttons.clear();
    }

    /**
     * Resets the name and stage counters, replaces caches and tempButtons with new empty objects
     * and resets the BlueToothHelper write queue, so no partial reply or pending packet survives.
     */
    public void clearWrite() {
        nameCount = 0;
        tempButtons = new ArrayList<>();
        sizeButton = 0;
        size3D = 0;
        toobleSize = 0;

        pressGunSize = 0;
        sizeSlideScreen = 0;
        sizeMacro = 0;
        caches = new HashMap<>();
        BlueToothHelper.getInstance().resetWrite();
    }

    /**
     * Sizes taken from the device's count replies; each stage compares its progress against one of
     * these to know when to request the next stage.
     */
    private int nameCount;
    private int size3D;
    private int sizeButton;
    private int toobleSize;

    private int pressGunSize;
    private int sizeSlideScreen;
    private int sizeMacro;

    /**
     * Merges one payload fragment into the CodeBean for its command code. Later fragments go after
     * the bytes already cached; an ArrayIndexOutOfBoundsException from setCache is caught and
     * printed, and parsing carries on.
     */
    private void addCache(int code, int[] data) {
        if (caches.containsKey(code)) {
            CodeBean codeBean = caches.get(code);
            try {
                codeBean.setCache(codeBean.getCacheLength(), data);
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            CodeBean codeBean = new CodeBean();
            codeBean.setCode(code);
            // Data replies of the listed read codes with more than two values hold all their data,
            // so the size equals the length and the entry is complete at once. A two-value payload
            // such as [1, n] falls to the last branch: size 1 and cache [n], which is how count
            // replies end up with cache length 1.
            if ((152 == code || 154 == code || 165 == code || 164 == code || 166 == code || 167 == code || 179 == code || 180 == code
                    || 52 == code || 51 == code || 181 == code || 53 == code || 54 == code || 183 == code || 55 == code || 177 == code || 49 == code || 178 == code || 50 == code || 147 == code) && data.length > 2) {
                codeBean.setSize(data.length);
                codeBean.setCache(0, Arrays.copyOfRange(data, 0, data.length));
            } else if (182 == code || 168 == code || 176 == code) {
                codeBean.setSize(data.length);
                codeBean.setCache(0, Arrays.copyOfRange(data, 0, data.length));
            } else {
                // Otherwise the first value is the expected total; for example [5, a, b] gives
                // size 5 with two values cached, and the entry stays incomplete until three more
                // arrive.
                codeBean.setSize(data[0]);
                codeBean.setCache(0, Arrays.copyOfRange(data, 1, data.length));
            }
            caches.put(code, codeBean);
        }
    }

    /**
     * Returns true and removes the entry once the cached length reaches the declared size. It also
     * returns true when there is no entry at all, so callers fetch the CodeBean before this call
     * and check it for null afterwards.
     */
    private boolean checkDataComplete(int code) {
        if (caches.containsKey(code)) {
            CodeBean codeBean = caches.get(code);
            if (codeBean.getSize() <= codeBean.getCacheLength()) {
                caches.remove(code);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * A call with nameCount 0 starts a fresh read, so queued name requests and partial name data
     * are dropped; parsingGetName calls this again with the raised nameCount, which keeps the
     * fragments already cached.
     */
    public void getName(int position) {
        if (nameCount == 0) {
            nameCount = 0;
            BlueToothHelper.getInstance().removeWrite(144);
            caches.remove(144);
        }
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getName(position));
    }

    /**
     * The CodeBean is fetched before checkDataComplete removes it. A complete name is set on the
     * device and nameCount goes back to 0; an incomplete one requests the next position.
     */
    private void parsingGetName() {
        CodeBean codeBean = caches.get(144);

        if (checkDataComplete(144) && codeBean != null) {
            String name = ByteUtil.intToString(codeBean.getCache());
            BlueToothHelper.getInstance().getDevice().setName(name);
            nameCount = 0;

            if (listener != null) {
                listener.onNameUpdate();
            }
        } else {
            getName(++nameCount);
        }
    }

    public void getVidAndPidAndVersion() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getVidAndPidAndVersionSend());
    }

    /**
     * The VID is data[0] and data[1] as two-digit hex, the PID data[2] and data[3]. The device id
     * is the top four of the PID's 16 bits: PID "2345" is 0010001101000101, so the id is 2. The
     * version is data[4] in hex, a dot, then data[5] as two hex digits, so 1 and 0x0a give "1.0a"
     * and an original version of "010a".
     */
    private void parsingVidAndPidAndVersion() {
        CodeBean codeBean = caches.get(145);
        if (checkDataComplete(145) && codeBean != null) {
            int[] data = codeBean.getCache();
            BlueToothHelper.getInstance().getDevice().setVid(StringUtil.formatNumberDigit(Integer.toHexString(data[0]), 2) + StringUtil.formatNumberDigit(Integer.toHexString(data[1]), 2));
            BlueToothHelper.getInstance().getDevice().setPid(StringUtil.formatNumberDigit(Integer.toHexString(data[2]), 2) + StringUtil.formatNumberDigit(Integer.toHexString(data[3]), 2));
            int p = Integer.parseInt(BlueToothHelper.getInstance().getDevice().getPid(), 16);
            Integer.toBinaryString(p);
            String pstr = StringUtil.toBinary(p, 16);
            BlueToothHelper.getInstance().getDevice().setDevice_id(Integer.parseInt(pstr.substring(0, 4), 2));
            BlueToothHelper.getInstance().getDevice().setVersion(Integer.toHexString(data[4]) + "." + StringUtil.formatNumberDigit(Integer.toHexString(data[5]), 2));
            BlueToothHelper.getInstance().getDevice().setOriginalVersion(StringUtil.formatNumberDigit(Integer.toHexString(data[4]), 2) + StringUtil.formatNumberDigit(Integer.toHexString(data[5]), 2));


            String versionb = "";
            String modelb = "";
            if (data.length == 7) {
                // In the binary string of the seventh value, characters 0 to 2 give the version,
                // character 3 the sensor flag and characters 4 to 7 the model; for 0x47, which is
                // 01000111, that is version 2, sensor 0 and model 7, so is_new_2_ver becomes 1.
                String temp = StringUtil.binaryString(data[6]);
                modelb = temp.substring(4, 8);
                String sensorb = temp.substring(3, 4);
                versionb = temp.substring(0, 3);
                BlueToothHelper.getInstance().getDevice().setModel(Integer.parseInt(modelb, 2));
                BlueToothHelper.getInstance().getDevice().setSensor(Integer.parseInt(sensorb, 2));
                if (Integer.parseInt(versionb, 2) == 2) {
                    int i = Integer.parseInt(modelb, 2);
                    switch (i) {
                        case 0:
                        case 7:
                        case 8:
                            BlueToothHelper.getInstance().getDevice().setIs_new_2_ver(1);
                            break;
                        case 1:
                        case 2:
                        case 6:
                            BlueToothHelper.getInstance().getDevice().setIs_new_2_ver(2);
                            break;
                        default:
                            BlueToothHelper.getInstance().getDevice().setIs_new_2_ver(2);
                            break;
                    }
                } else {
                    BlueToothHelper.getInstance().getDevice().setIs_new_2_ver(Integer.parseInt(versionb, 2));
                }
            } else {
                // A reply without the seventh value marks is_new_2_ver 0 and sets the model length
                // to 8.
                BlueToothHelper.getInstance().getDevice().setIs_new_2_ver(0);
                DeviceDirection.getInstance().setModelLength(8);
            }

            checkSensorValue = 0;

            // Only version 2, model 7 with device id 2 asks for the Bluetooth state; the
            // connection then finishes in parseBluetoothStateCode. Every other device finishes
            // here.
            if (!versionb.isEmpty() && Integer.parseInt(versionb, 2) == 2 && Integer.parseInt(modelb, 2) == 7 && BlueToothHelper.getInstance().getDevice().getDevice_id() == 2) {
                //发心跳获取蓝牙状态
                Log.d("zzzzbv", "发请求码");
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getBluetoothState());
            } else {
                readVid_pid_finished();
            }

            vid_pid_read_finished = true;
        } else {
            // An incomplete reply sends the whole version request again.
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getVidAndPidAndVersionSend());
        }
    }

    /**
     * Acts only on 8-byte 0x28 reports whose value at index 6 is 3. If pairDevice is not connected
     * at system level, it is disconnected by address and error code 3 is posted; otherwise the
     * pending pairRunable check is cancelled.
     */
    private void parseSataeFinished(final int[] temp) {
        //蓝牙切换成功的回复
        if (temp.length == 8) {
            if (temp[6] == 3) {
                //判断是否是线和连接的是同一台手机的，如果是同一台手机的话就不弹框了
                //3代表切换完成了
                if (ToolBean.getInstance().deviceIsConnectToSystemBluetooth(pairDevice) == false) {
                    //说明两个手机不是同一台，所以断开
                    Log.d("zzzzbv", "两个手机连接断开");
                    BlueToothHelper.getInstance().dissSwitchGamepadFromAddress(pairDevice);//断开有线设备
                    EventBus.getDefault().post(new ConnectBleModelErrorEvent(3));
                } else {
                    Log.d("zzzzbv", "同一手机");
                    //是同一台手机，直接不弹框，不断开了
                    removePairRunable();
                }
            }
        }
    }

    /**
     * Removing the runnable before posting means repeated replies restart the 2 s wait instead of
     * queueing several checks.
     */
    private void isHuilian() {
        if (huiLianRunnable != null) {
            handler.removeCallbacks(huiLianRunnable);
        }
        handler.postDelayed(huiLianRunnable, 2000);
    }

    private void removePairRunable() {
        if (pairRunable != null) {
            handler.removeCallbacks(pairRunable);
        }
    }

    /**
     * Restarts the 10 s timer for pairRunable, dropping any check already pending.
     */
    private void isPairSuccess() {
        removePairRunable();
        handler.postDelayed(pairRunable, 10000);
    }

    /**
     * Branches on the value at index 2 of the state reply: 0 disconnects and posts error 3, 1
     * defers the check by 2 s, 2 records pairDevice and finishes the connection, and 3 checks the
     * system state now. Any other value does nothing, so onConnectionSuccess is not called for it.
     */
    private void parseBluetoothStateCode() {
        CodeBean codeBean = caches.get(168);

        if (checkDataComplete(168) && codeBean != null) {
            int[] temp = codeBean.getCache();
            Log.d("zzzzbv", "收到蓝牙状态的回复了temp=" + Arrays.toString(temp));
            if (temp[2] == 0) {
                //断连
                BlueToothHelper.getInstance().dissSwitchGamePad();
                EventBus.getDefault().post(new ConnectBleModelErrorEvent(3));
            } else if (temp[2] == 1) {
                //回连
                isHuilian();
            } else if (temp[2] == 2) {
                //连接
                pairDevice = bluetoothDevice;
                readVid_pid_finished();
            } else if (temp[2] == 3) {
                //要断开
                if (ToolBean.getInstance().leiShendeviceIsConnectToSystemBluetooth(bluetoothDevice)) {
                    readVid_pid_finished();
                } else {
                    BlueToothHelper.getInstance().dissSwitchGamePad();
                    EventBus.getDefault().post(new ConnectBleModelErrorEvent(3));
                }
            }
        }
    }

    /**
     * With no Bluetooth listener set yet, this blocks the calling thread for 500 ms and tries once
     * more before giving up on that callback; the data listener is told about the version in
     * either case.
     */
    private void readVid_pid_finished() {
        if (onBlueToothListener != null) {
            onBlueToothListener.onConnectionSuccess(bluetoothDevice);
        } else {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (onBlueToothListener != null) {
                onBlueToothListener.onConnectionSuccess(bluetoothDevice);
            }
        }

        if (listener != null) {
            listener.onVipPidVersionUpdate();
        }
    }

    public void recover() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getRecover());

    }

    public void recoverHost() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getRecoverHost());

    }

    /**
     * Remembers the type of the last host request, because replies 0xb0 and 0xb3 and
     * acknowledgement 0x33 are routed by it. A second request sent before the first reply changes
     * how both replies are routed.
     */
    private int hostrequestType;

    /**
     * Type 1 sends the 0xb0 reply to parseHostMenu.
     */
    public void getHostMenu(int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostMenu(requestType));
    }

    public void getHostChangeKeySupport(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostChangeKeySupport(pos, requestType));
    }

    public void getGamepadAllKeys(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostGamepadAllKeys(pos, requestType));

    }

    /**
     * Needs no request type, since reply 0xb6 always goes to parseHostChangeKeyNewList.
     */
    public void getChangeKeyNewList(int pos) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostChangeKeyNewList(pos));
    }

    public void getHostMotor(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostMotor(pos));
    }

    public void getHostLighting(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostLighting(pos));
    }

    public void getHostGuid(int pos) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostGuid(pos));
    }

    public void getHostRock(int pos) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostRock(pos));
    }

    public void getHostTrigger(int pos) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostTrigger(pos));
    }

    public void getHostToobleSupport(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostToobleSupport(pos, requestType));
    }

    public void setHostSensorModel() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostSensorMode());
    }

    /**
     * The packet is always built with position 0; requestType is only stored for routing.
     */
    public void writeHostToobleAllData(int[] temp, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostToobleAllData(temp, 0));
    }

    /**
     * Builds a 14-value payload: 13 (the number of values that follow), the speed divided by 10
     * (120 gives 12), two values from normal_other_data, two 24-bit masks with one bit per
     * allTurboList entry, then four more values from normal_other_data. normal_other_data
     * therefore needs at least six values.
     */
    public void writeTurboData(int turbo_speed, ArrayList<Integer> allTurboList, ArrayList<Integer> turbo_switch_file_list, ArrayList<Integer> enable_turbo_loso_fire_list, int[] normal_other_data) {
        if (allTurboList == null || turbo_switch_file_list == null || enable_turbo_loso_fire_list == null || normal_other_data == null) {
            return;
        }
        int[] temp = new int[14];
        temp[0] = 13;
        temp[1] = turbo_speed / 10;
        temp[2] = normal_other_data[0];
        temp[3] = normal_other_data[1];

        StringBuilder sb_turbo_switch_file = new StringBuilder();
        for (int i = 0; i < allTurboList.size(); i++) {
            if (turbo_switch_file_list.contains(allTurboList.get(i))) {
                // Each bit is inserted at the front, so the first entry of allTurboList ends up as
                // the lowest bit: for entries [A, B, C] with A and C switched on, the string is
                // "101".
                sb_turbo_switch_file.insert(0, "1");
            } else {
                sb_turbo_switch_file.insert(0, "0");
            }
        }
        StringBuilder sb = new StringBuilder(StringUtil.formatNumberDigit(sb_turbo_switch_file.toString(), 24));
        // The low eight bits go first: "101" padded to 24 bits gives 5, 0, 0 in temp[4] to
        // temp[6]. The three bytes hold 24 entries.
        String t1 = sb.substring(16, 24);
        String t2 = sb.substring(8, 16);
        String t3 = sb.substring(0, 8);
        temp[4] = Integer.parseInt(t1, 2);
        temp[5] = Integer.parseInt(t2, 2);
        temp[6] = Integer.parseInt(t3, 2);

        StringBuilder sb_enable_turbo_loso_fire = new StringBuilder();
        for (int i = 0; i < allTurboList.size(); i++) {
            if (enable_turbo_loso_fire_list.contains(allTurboList.get(i))) {
                sb_enable_turbo_loso_fire.insert(0, "1");
            } else {
                sb_enable_turbo_loso_fire.insert(0, "0");
            }
        }
        // The second mask is built the same way and goes into temp[7] to temp[9], low byte first.
        String s____ = StringUtil.formatNumberDigit(sb_enable_turbo_loso_fire.toString(), 24);
        String t4 = s____.substring(16, 24);
        String t5 = s____.substring(8, 16);
        String t6 = s____.substring(0, 8);
        temp[7] = Integer.parseInt(t4, 2);
        temp[8] = Integer.parseInt(t5, 2);
        temp[9] = Integer.parseInt(t6, 2);

        temp[10] = normal_other_data[2];
        temp[11] = normal_other_data[3];
        temp[12] = normal_other_data[4];
        temp[13] = normal_other_data[5];

        writeHostToobleAllData(temp, 0xC9);
    }

    /**
     * hostMacroAllPakage is the number of macro packets sent by writeMacroData; response counts
     * 0x35 acknowledgements in hasSendMacroPakage and reports the write finished when the two are
     * equal.
     */
    private int hostMacroAllPakage = 0;
    private int hasSendMacroPakage = 0;

    public void writeHostMacroData(int pos, int macro0_8mark, int[] macroData, int requestType) {
        hostrequestType = requestType;
        int[] temp = macroData;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostMacroData(temp, pos, macro0_8mark));
    }

    /**
     * Encodes a step macro into a 3-value header plus 5 values per step, then sends it in packets
     * of 15. Each step list holds its time at index 0 followed by one value per entry of
     * mergeUDLRList, and every supported key must appear there.
     */
    public void writeMacroData(ArrayList<Integer> macroHead_list, ArrayList<ArrayList<Integer>> swathe_macro_list, ArrayList<Integer> macro_support_key_List) {
        if (macroHead_list == null || swathe_macro_list == null) {
            return;
        }
        if (macroHead_list.size() == 0 || swathe_macro_list.size() == 0) {
            return;
        }

        hasSendMacroPakage = 0;

        // Trailing steps whose key values are all zero are dropped. index is the number of key
        // values in a step, so with steps [t, k1, k2] a last step [100, 0, 0] reaches two zeros
        // and is removed, while [100, 0, 1] stops the walk at the 1.
        ArrayList<ArrayList<Integer>> temp = new ArrayList<>(swathe_macro_list);
        int index = temp.get(0).size() - 1;
        int count = 0;

        o:
        for (int x = temp.size() - 1; x >= 0; x--) {
            ArrayList smallBeans = temp.get(x);
            for (int y = 1; y < smallBeans.size(); y++) {
                if ((Integer) smallBeans.get(y) == 0) {
                    count++;

                    if (count == index) {
                        temp.remove(x);
                        count = 0;
                    }
                } else {
                    break o;
                }
            }
        }

        mergeUDLRList.clear();
        for (int index_s = 0; index_s < macro_support_key_List.size(); index_s++) {
            int key = macro_support_key_List.get(index_s);

            switch (key) {
                case 13:
                case 14:
                case 15:
                case 16:
                    if (mergeUDLRList.contains(-1) == false) {
                        mergeUDLRList.add(-1);
                    }
                    break;
                default:
                    mergeUDLRList.add(key);
                    break;
            }

        }

        ArrayList<Integer> list = new ArrayList<>();


        // Default header: steps × 5 + 2, then the time divided by 5 in 12 bits. 1000 ms gives 200,
        // that is 000011001000, so the second value is 200 and the third is the release digit,
        // "000" and the top four bits "0000". The release value must be 0 or 1 to form a binary
        // string.
        int header_key = temp.size() * 5 + 2;
        String time = StringUtil.toBinary(macroHead_list.get(1) / 5, 12);
        int time_low = Integer.parseInt(time.substring(4, 12), 2);
        int time_and_support_and_release = Integer.parseInt(macroHead_list.get(2) + "000" + time.substring(0, 4), 2);

        // With new step macros the step count takes 9 bits: 300 steps is 100101100, so the header
        // is 44 and the leading 1 becomes the second bit of the third value, after the release
        // digit.
        if (ParmsUtil.isNewStepMacro) {
            String header = StringUtil.toBinary(temp.size(), 9);
            //对数量表示的做特殊处理，然后第二个字节的最高位是长度的第九位
            header_key = Integer.parseInt(header.substring(1, 9), 2);
            time_and_support_and_release = Integer.parseInt(macroHead_list.get(2) + (header.substring(0, 1) + "00") + time.substring(0, 4), 2);
        }

        list.add(header_key);
        list.add(time_low);
        list.add(time_and_support_and_release);

        for (int item_bean = 0; item_bean < temp.size(); item_bean++) {

            ArrayList<Integer> smallBeans = temp.get(item_bean);

            StringBuilder sb = new StringBuilder();
            // Builds one bit string per step with the first supported key in the lowest bit; keys
            // 18 and 19 take 4 bits each and every other key takes 1.
            for (int i = 0; i < macro_support_key_List.size(); i++) {

                int key = macro_support_key_List.get(i);
                if (key == 18 || key == 19) {//LT 和 RT
                    int indexOf = mergeUDLRList.indexOf(key);
                    Integer integer = smallBeans.get(indexOf + 1);
                    // A trigger value of 0 is encoded as "1000"; any other value v becomes "0"
                    // plus v - 1 in three bits, so 5 gives "0100".
                    if (integer == 0) {
                        sb.insert(0, "1000");
                    } else {
                        sb.insert(0, "0" + StringUtil.formatNumberDigit(Integer.toBinaryString(smallBeans.get(indexOf + 1) - 1), 3));
                    }
                } else if (key == 13 || key == 14 || key == 15 || key == 16) {
                    //上下左右之间的比较
                    int indexOf = mergeUDLRList.indexOf(-1);

                    // Keys 13 to 16 all read the single merged slot: 1 sets key 14, 3 key 15, 5
                    // key 13 and 7 key 16, while 2 sets 14 and 15, 4 sets 13 and 15, 6 sets 13 and
                    // 16, and 8 sets 14 and 16. Any other value sets none of them.
                    int i1 = smallBeans.get(indexOf + 1);
                    if (i1 == 1) {
                        if (key == 14) {//按下 DOWN
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 5) {
                        //代表 LEFT
                        if (key == 13) {//按下 LEFT
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 7) {
                        if (key == 16) {//按下 RIGHT
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 3) {
                        //代表 UP
                        if (key == 15) {//按下 UP
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 2) {
                        if (key == 14 || key == 15) {
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 4) {
                        if (key == 13 || key == 15) {// LEFT|UP
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 6) {
                        if (key == 13 || key == 16) {
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else if (i1 == 8) {
                        if (key == 16 || key == 14) {//RIGHT|DOWN
                            sb.insert(0, "1");
                        } else {
                            sb.insert(0, "0");
                        }
                    } else {
                        sb.insert(0, "0");
                    }
                } else {
                    int indexOf = mergeUDLRList.indexOf(key);
                    Integer integer = smallBeans.get(indexOf + 1);
                    if (integer == 1) {
                        sb.insert(0, "1");
                    } else {
                        sb.insert(0, "0");
                    }
                }
            }

            // Padding to 24 bits lets the string split into three bytes, and the lowest eight bits
            // are added to the packet first.
            if (sb.length() < (24)) {
                sb = new StringBuilder(StringUtil.formatNumberDigit(sb.toString(), 24));
            }

            int key_high = Integer.parseInt(sb.toString().substring(16, 24), 2);
            int key_middle = Integer.parseInt(sb.toString().substring(8, 16), 2);
            int key_low = Integer.parseInt(sb.toString().substring(0, 8), 2);

            // The step time divided by 5 goes in 16 bits, low byte first: 250 ms gives 50, so 50
            // and then 0.
            String binary = StringUtil.formatNumberDigit(Integer.toBinaryString(smallBeans.get(0) / 5), 16);
            int time_high = Integer.parseInt(binary.substring(8, 16), 2);
            int time_low_2 = Integer.parseInt(binary.substring(0, 8), 2);

            list.add(key_high);
            list.add(key_middle);
            list.add(key_low);
            list.add(time_high);
            list.add(time_low_2);
        }

        // Packets are the total length divided by 15, rounded up: four steps give 3 + 20 = 23
        // values, so two packets of 15 and 8.
        if (list.size() % 15 == 0) {
            hostMacroAllPakage = list.size() / 15;
        } else {
            hostMacroAllPakage = list.size() / 15 + 1;
        }


        // When every step was trimmed away, only a zero payload ([0], or [0, 0, 0] for new step
        // macros) is sent at position 0 instead of the header, and the count above is already 1.
        if (list.size() == 3) {
            int[] temp_macro = {0};

            if (ParmsUtil.isNewStepMacro) {
                temp_macro = new int[]{0, 0, 0};
            }

            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostMacroData(temp_macro, 0, macroHead_list.get(0)));

        } else {

            //15个字节字节一个包
            int write_pos = -1;
            // Positions rise from 0 with each packet, and the values sent are cleared from the
            // front of the list until it is empty.
            while (list.size() > 0) {
                if (list.size() >= 15) {
                    int[] temp_list = new int[15];
                    for (int index11 = 0; index11 < 15; index11++) {
                        temp_list[index11] = list.get(index11);
                    }
                    write_pos++;
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostMacroData(temp_list, write_pos, macroHead_list.get(0)));

                    list.subList(0, 15).clear();
                } else {
                    int[] temp_list = new int[list.size()];
                    for (int index112 = 0; index112 < temp_list.length; index112++) {
                        temp_list[index112] = list.get(index112);
                    }
                    write_pos++;
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostMacroData(temp_list, write_pos, macroHead_list.get(0)));

                    list.subList(0, temp_list.length).clear();
                }
            }
        }
    }

    public void getHostToobleData(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostToobleData(pos));
    }

    public void getHostMacroSupport(int pos, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostMacroSupport(pos, requestType));
    }

    public void getHostMacroData(int pos, int macro0_8mark, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getHostToobleData(pos, macro0_8mark));
    }

    /**
     * allPakgesBytes is the packet count expected for a lighting write; response counts 0x37
     * acknowledgements in hasSendByte and reports the write finished when the two are equal.
     */
    public int allPakgesBytes = 0;
    public int hasSendByte = 0;

    private void addLightingList(ArrayList<Integer> allLightList, ArrayList<Integer> lighing_temp) {
        allLightList.addAll(lighing_temp);
    }

    /**
     * Only lists of exactly six values are kept. In each group of six, the first three values stay
     * as they are; the flag at index 3, the brightness at 4 and the time at 5 are repacked into
     * time low byte, flag-and-time high value, then brightness.
     */
    public void writeLightingData(ArrayList<Integer> lighing_1, ArrayList<Integer> lighing_2, ArrayList<Integer> lighing_3, ArrayList<Integer> lighing_4) {

        ArrayList<Integer> temp = new ArrayList<>();

        //将所有的字节数找出来
        hasSendByte = 0;
        if (lighing_1 != null && lighing_1.size() == 6) {
            addLightingList(temp, lighing_1);
        }
        if (lighing_2 != null && lighing_2.size() == 6) {
            addLightingList(temp, lighing_2);
        }
        if (lighing_3 != null && lighing_3.size() == 6) {
            addLightingList(temp, lighing_3);
        }
        if (lighing_4 != null && lighing_4.size() == 6) {
            addLightingList(temp, lighing_4);
        }

        for (int x = 0; x < temp.size() / 6; x++) {
            // The time is taken in 12 bits, so values up to 4095 fit: 300 is 000100101100, giving
            // a low byte of 44 and, with the flag 1, a high value of "10000001", which is 129.
            String time = StringUtil.formatNumberDigit(Integer.toBinaryString(temp.get(5 + (x * 6))), 12);
            int time_low = Integer.parseInt(time.substring(4, 12), 2);

            int light_high = temp.get(3 + (6 * x)) == 1 ? Integer.parseInt("1000" + time.substring(0, 4), 2) : Integer.parseInt("0000" + time.substring(0, 4), 2);
            temp.set(5 + (6 * x), temp.get(4 + (6 * x)));//最后一个字节是亮度
            temp.set(3 + (6 * x), time_low);//时间时间低位
            temp.set(4 + (6 * x), light_high);
        }

        // The total count goes in front; two groups give 12 + 1 = 13 values, which is one packet,
        // matching 13 / 15 + 1.
        temp.add(0, temp.size());
        allPakgesBytes = temp.size() / 15 + 1;

        //将所有的字节追累计的字节数和分包后发送
        int write_pos = -1;
        while (temp.size() > 0) {
            if (temp.size() >= 15) {
                int[] temp_list = new int[15];
                for (int index11 = 0; index11 < 15; index11++) {
                    temp_list[index11] = temp.get(index11);
                }
                write_pos++;
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostLightingData(temp_list, write_pos));

                temp.subList(0, 15).clear();
            } else {
                int[] temp_list = new int[temp.size()];
                for (int index112 = 0; index112 < temp_list.length; index112++) {
                    temp_list[index112] = temp.get(index112);
                }
                write_pos++;
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostLightingData(temp_list, write_pos));

                temp.subList(0, temp_list.length).clear();
            }
        }
    }

    /**
     * Sends, for each bean, r, g, b, data4, data5 and light after a leading count of beans × 6.
     * Two beans give 13 values in one packet; five beans give 31 values, sent as 15, 15 and 1,
     * which matches 30 / 15 + 1 = 3.
     */
    public void writeLightingData(List<HostMenuBean.LightingDataBean> lightingDataBeans) {
        hasSendByte = 0;

        allPakgesBytes = (lightingDataBeans.size() * 6) / 15 + 1;
        ArrayList<Integer> lightData = new ArrayList<>();
        lightData.add(lightingDataBeans.size() * 6);
        for (int i = 0; i < lightingDataBeans.size(); i++) {
            lightData.add(lightingDataBeans.get(i).getLighting_r());
            lightData.add(lightingDataBeans.get(i).getLighting_g());
            lightData.add(lightingDataBeans.get(i).getLighting_b());

            lightData.add(lightingDataBeans.get(i).getLighting_data4());
            lightData.add(lightingDataBeans.get(i).getLighting_data5());
            lightData.add(lightingDataBeans.get(i).getLighting_light());
        }
        Log.d("zzzzbv", "保存灯光数据=" + String.valueOf(Arrays.asList(lightData)));

        int write_pos = -1;
        while (lightData.size() > 0) {
            if (lightData.size() >= 15) {
                int[] temp_list = new int[15];
                for (int i = 0; i < 15; i++) {
                    temp_list[i] = lightData.get(i);
                }
                write_pos++;
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostLightingData(temp_list, write_pos));
                for (int i = 0; i < 15; i++) {
                    lightData.remove(0);
                }
            } else {
                int[] temp_list = new int[lightData.size()];
                for (int index112 = 0; index112 < temp_list.length; index112++) {
                    temp_list[index112] = lightData.get(index112);
                }
                write_pos++;
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostLightingData(temp_list, write_pos));
                for (int index1 = 0; index1 < temp_list.length; index1++) {
                    lightData.remove(0);
                }
            }
        }
    }

    public void writeMotroData(int[] temp, int requestType) {
        hostrequestType = requestType;
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostMotorData(temp, 0));
    }

    public void writeRockData(int[] temp) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostRockData(temp, 0));
    }

    public void writeTriggerData(int[] temp) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostTriggerData(temp, 0));
    }

    private int hostChangeKeyAllPakage = 0;
    private int hasSendchangeKeyPakage = 0;

    /**
     * Compares the lists pairwise, so the old list must be at least as long as the new one. When
     * they are equal, a single [0] packet is sent; otherwise every unchanged key is sent as 0, so
     * old [1, 2, 3] and new [1, 5, 3] give [3, 0, 5, 0].
     */
    public void writeChangeKeyData(ArrayList<Integer> changeKeyOldList, ArrayList<Integer> changeKeyNewList) {

        boolean isNomal = true;
        for (int i = 0; i < changeKeyNewList.size(); i++) {
            if (!Objects.equals(changeKeyOldList.get(i), changeKeyNewList.get(i))) {
                isNomal = false;
                break;
            }
        }

        // One packet per 15 ints, the count prefix included: 14 keys give 15 ints, so 1 packet, and
        // 20 keys give 21 ints, so 2 packets.
        hostChangeKeyAllPakage = (changeKeyNewList.size() + 15) / 15;
        hasSendchangeKeyPakage = 0;


        if (isNomal == false) {
            ArrayList<Integer> temp = new ArrayList<>();
            temp.add(changeKeyNewList.size());

            for (int x = 0; x < changeKeyNewList.size(); x++) {
                if (Objects.equals(changeKeyNewList.get(x), changeKeyOldList.get(x))) {
                    temp.add(0);
                } else {
                    temp.add(changeKeyNewList.get(x));
                }
            }

            int write_pos = -1;
            while (temp.size() > 0) {
                if (temp.size() >= 15) {

                    write_pos++;
                    int[] temp_list = new int[15];
                    for (int index11 = 0; index11 < 15; index11++) {
                        temp_list[index11] = temp.get(index11);
                    }
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostChangeKeyData(temp_list, write_pos));

                    for (int index112 = 0; index112 < 15; index112++) {
                        temp.remove(0);
                    }

                } else {
                    write_pos++;
                    int[] temp_list = new int[temp.size()];
                    for (int index112 = 0; index112 < temp.size(); index112++) {
                        temp_list[index112] = temp.get(index112);
                    }
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostChangeKeyData(temp_list, write_pos));

                    for (int index112 = 0; index112 < temp_list.length; index112++) {
                        temp.remove(0);
                    }

                }
            }
        } else {

            // The equal-list case always sends exactly one packet, so the count computed above is
            // replaced with 1.
            hostChangeKeyAllPakage = 1;
            int write_pos = -1;
            for (int i = 0; i < 1; i++) {
                write_pos++;
                int[] temp_list0 = {0};
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeHostChangeKeyData(temp_list0, write_pos));
            }
        }
    }

    private void parsingRecover() {
        caches.remove(22);
        if (listener != null) {
            listener.onRecoverSuccess();
        }
    }

    private void parsingSetMode() {
        caches.remove(29);
    }

    private void parsingNormalMode() {
        caches.remove(0x1E);
    }

    /**
     * Clearing first keeps queued requests and partial data from an earlier read out of the new
     * one.
     */
    public void getButtonMode(int model) {
        clearLoadButtons();

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getButtonMode(model));
    }

    /**
     * The first value becomes the mode number, and the listener gets the storage model that the
     * 0x97 case set just before; an incomplete reply asks for mode 0 again.
     */
    private void parsingButtonMode() {
        CodeBean codeBean = caches.get(151);
        if (checkDataComplete(151) && codeBean != null) {
            int[] data = codeBean.getCache();

            int type = data[0];
            BlueToothHelper.getInstance().getDevice().setModeNumber(type);
            if (listener != null) {
                listener.onReadDeviceMode(BlueToothHelper.getInstance().getDevice().getStorge_model());
            }
        } else {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().getButtonMode(0));
        }
    }

    private void parsingWriteButton() {
        caches.remove(0x17);
    }

    public void loadButton(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().loadButton(position));
    }

    /**
     * A count reply (cache length 1) sets sizeButton and requests chunks at positions 0, 3, 6…,
     * three buttons per chunk: seven buttons give three requests. A count of 0 ends the read at
     * once. Data replies are cut into 5-value records, one per button.
     */
    private void parsingLoadButton() {
        CodeBean codeBean = caches.get(152);
        if (checkDataComplete(152) && codeBean != null) {
            if (codeBean.getCacheLength() == 1) {
                tempButtons.clear();
                sizeButton = codeBean.getCache()[0];
                for (int i = 0; i * 3 < sizeButton; i++) {
                    loadButton(i * 3);
                }

                if (sizeButton == 0) {
                    if (listener != null) {
                        listener.onButtenReadComplete();
                    }
                }
            } else {
                for (int i = 0; i < codeBean.getCacheLength() / 5; i++) {

                    parsingButtons(Arrays.copyOfRange(codeBean.getCache(), i * 5, (i + 1) * 5));
                }
            }
        }
    }

    /**
     * Once the parsed count matches the announced count, requesting position 0xC0 starts the next
     * stage: 3D for is_new_2_ver 0, tooble for every other version.
     */
    private void parsingButtons(int[] temp) {
        ButtonBean bean = new ButtonBean();
        bean.setButtonByteData(temp);
        tempButtons.add(bean);

        if (sizeButton == tempButtons.size()) {
            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
                load3D(0xC0);
            } else {
                loadTooble(0xC0);
            }
        }
    }

    private void loadTooble(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readTooble(position));
    }

    private void loadPressGun(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readPressGun(position));
    }

    private void loadSlideScreen(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readSlideScreen(position));
    }

    private void loadGroupMacro(int groupNumber, int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readMacroGroup(groupNumber, position));
    }

    private void loadMacroXYandTime(int groupNumber, int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readMacroGroup(groupNumber, position));
    }

    private void load3D(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().read3D(position));
    }

    private void loadMacro(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().readMacro(position));
    }

    /**
     * A count reply requests every 3D index from 0. A data reply finishes the read when its group
     * number (byte 4 of the sent packet) is at least size3D - 1: with three entries, the reply for
     * group 2 finishes it. A count of 0 finishes it immediately, because size3D - 1 is then -1.
     */
    private void parsingLoad3D(byte groupNumber) {
        CodeBean codeBean = caches.get(154);
        if (checkDataComplete(154) && codeBean != null) {
            if (codeBean.getCacheLength() == 1) {
                size3D = codeBean.getCache()[0];
                for (int i = 0; i < size3D; i++) {
                    load3D(i);
                }
                if (size3D == 0) {
                    parsing3D(codeBean.getCache());
                    if (size3D - 1 <= ByteUtil.byte2Int(groupNumber)) {
                        // At most sizeButton beans are kept, so extra records from duplicate
                        // replies are left out of the published list.
                        int temp = tempButtons.size() <= sizeButton ? tempButtons.size() : sizeButton;
                        ArrayList<ButtonBean> temp1 = new ArrayList<>();
                        for (int x = 0; x < temp; x++) {
                            temp1.add(tempButtons.get(x));
                        }

                        buttons.clear();
                        buttons = (ArrayList<ButtonBean>) temp1.clone();
                        isLock = false;
                        addButtonsCaches(temp1);
                        if (listener != null) {
                            listener.onButtenReadComplete();
                        }
                    }
                }
            } else {
                parsing3D(codeBean.getCache());
                if (size3D - 1 <= ByteUtil.byte2Int(groupNumber)) {
                    int temp = tempButtons.size() <= sizeButton ? tempButtons.size() : sizeButton;
                    ArrayList<ButtonBean> temp1 = new ArrayList<>();
                    for (int x = 0; x < temp; x++) {
                        temp1.add(tempButtons.get(x));
                    }

                    buttons.clear();
                    buttons = (ArrayList<ButtonBean>) temp1.clone();
                    isLock = false;
                    addButtonsCaches(temp1);
                    if (listener != null) {
                        listener.onButtenReadComplete();
                    }
                }
            }
        }
    }

    /**
     * The deep copy keeps later edits to the read list out of the cache; the map stores the same
     * list under the current storage model.
     */
    private void addButtonsCaches(ArrayList<ButtonBean> temp) {
        buttonsCaches = (ArrayList<ButtonBean>) ParmsUtil.deepCopy(temp);
        buttonCachesMap.put(BlueToothHelper.getInstance().getDevice().getStorge_model(), buttonsCaches);
    }

    /**
     * A 9-value count reply lists up to eight macros from index 1: the low four bits give the
     * point count and the top bit the release flag. The first zero ends the list, so a 0 at index
     * 1 (also stored in sizeMacro) means no macros and the read goes on to 3D.
     */
    private void parsingLoadMacro(byte groupNumber) {
        CodeBean codeBean = caches.get(167);
        if (checkDataComplete(167) && codeBean != null) {
            if (codeBean.getCacheLength() == 9) {

                sizeMacro = codeBean.getCache()[1];

                macroList.clear();
                releaseTiggerMacroList.clear();
                for (int i = 1; i < codeBean.getCache().length; i++) {
                    String byteString = StringUtil.binaryString(codeBean.getCache()[i]);
                    String size = "0000" + byteString.substring(4, 8);
                    String release_trigger = byteString.substring(0, 1);
                    int byte2Int = Integer.parseInt(size, 2);

                    if (byte2Int != 0) {
                        macroBeanSize = byte2Int;
                        macroList.add(byte2Int);
                        releaseTiggerMacroList.add(release_trigger);
                    } else {

                        break;
                    }
                    if (byte2Int > 0) {
                        // Each macro gets a header request at offset 0, then coordinate requests
                        // at 1, 4, 7…, three points each; five points give offsets 1 and 4, which
                        // are queued in poList.
                        loadGroupMacro(i - 1, 0);//触发宏数据
                        for (int x = 0; x * 3 < macroBeanSize; x++) {
                            macroPo = x * 3 + 1;
                            poList.add(macroPo);
                            loadGroupMacro(i - 1, macroPo);
                        }
                    }
                }

                if (sizeMacro == 0) {
                    load3D(0xC0);
                }
            } else {
                // Data replies use the head of the point-count and flag lists. A header reply,
                // whose length is not a multiple of 5, then moves on to the next macro, but the
                // last entry is kept.
                parsingMacro(codeBean.getCache(), macroList.get(0), releaseTiggerMacroList.get(0));

                if (codeBean.getCache().length % 5 != 0) {
                    if (macroList.size() > 1) {
                        macroList.remove(0);
                    }
                    if (releaseTiggerMacroList.size() > 1) {
                        releaseTiggerMacroList.remove(0);
                    }
                }
            }
        }
    }

    /**
     * A count of 0 skips to the macro stage, clearing poList so no stale offsets remain; otherwise
     * each slide screen index is requested.
     */
    private void parsingLoadSlideScreen(byte groupNumber) {
        CodeBean codeBean = caches.get(166);
        if (checkDataComplete(166) && codeBean != null) {
            if (codeBean.getCacheLength() == 1) {

                sizeSlideScreen = codeBean.getCache()[0];
                for (int i = 0; i < sizeSlideScreen; i++) {
                    loadSlideScreen(i);
                }

                if (sizeSlideScreen == 0) {
                    loadMacro(0xC0);
                    poList.clear();
                }
            } else {
                parsingSlideScreen(codeBean.getCache());
            }
        }
    }

    int readToobleCount = 0;
    int readPressGunCount = 0;
    int readSlideScreenCount = 0;

    /**
     * Tooble chunks hold five 3-value records, so the requests go to 0, 5, 10…; a count of 0 goes
     * straight to the press gun stage.
     */
    public void parseTooble(int groupNumber) {
        CodeBean codeBean = caches.get(165);
        if (checkDataComplete(165) && codeBean != null) {
            if (codeBean.getCacheLength() == 1) {
                toobleSize = codeBean.getCache()[0];
                for (int i = 0; i * 5 < toobleSize; i++) {
                    loadTooble(i * 5);
                }
                if (toobleSize == 0) {
                    loadPressGun(0xC0);
                }
            } else {
                for (int i = 0; i < codeBean.getCacheLength() / 3; i++) {
                    parsingTooble(Arrays.copyOfRange(codeBean.getCache(), i * 3, (i + 1) * 3));
                }
            }
        }
    }

    /**
     * Takes the six values after the first as two 3-value records, so the complete reply needs at
     * least seven values.
     */
    public void parsePressGun() {
        CodeBean codeBean = caches.get(164);
        if (checkDataComplete(164) && codeBean != null) {
            parsingPressGun(Arrays.copyOfRange(codeBean.getCache(), 1, 7));
        }
    }

    /**
     * Only records whose first value is at least 0x80 are used; 0x82 attaches to button 2, and
     * positions past the read buttons are ignored.
     */
    private void parsing3D(int[] temp) {
        if (temp[0] >= 0x80) {
            int position = temp[0] - 0x80;
            if (position < tempButtons.size()) {
                tempButtons.get(position).set3DByteData(temp);
            }
        }
    }

    private void parsingWrite3D() {
        caches.remove(26);
    }

    private void parsingWriteTooble() {
        caches.remove(37);
    }

    private void parsingWritePressGun() {
        caches.remove(36);
    }

    private void parsingWriteSlideScreen() {
        caches.remove(38);
    }

    private void parsingWriteMacro() {
        caches.remove(39);
    }


    /**
     * Estimates the save time in ms from the packet count: buttons in threes, tooble in fives, one
     * header plus the coordinate chunks per macro, one press gun packet, slide screens plus one
     * count packet, macros plus one count packet, three fixed packets and the 3D packets. Four
     * buttons and two 3D entries give 8 packets, so 8 × 45 + 100 = 460 ms on Android O and later,
     * or 75 ms per packet on earlier versions.
     */
    private int getSendAllPackageTime(int count,
                                      ArrayList<byte[]> buttons, ArrayList<byte[]> threeD, ArrayList<byte[]> tempsTooble, ArrayList<byte[]> tempsPressGun, ArrayList<byte[]> temps_SlipScreen, ArrayList<ButtonBean> tempsMacro, ArrayList<byte[]> tempsMacro0To13Data) {

        int tempButters = 0;
        for (int i = 0; i * 3 < buttons.size(); i++) {
            tempButters++;
        }
        int toobles = 0;
        for (int i = 0; i * 5 < tempsTooble.size(); i++) {
            toobles++;
        }

        int tempsMacro_allPackages = 0;
        for (int i = 0; i < tempsMacro.size(); i++) {
            tempsMacro_allPackages++;//0-13宏的
            for (int x = 0; x * 3 + 1 < tempsMacro.get(i).getMacroBeanArrayList().size(); x++) {
                tempsMacro_allPackages++;//宏的XY坐标
            }
        }

        int sendPresgun_pakages_num = 0;
        if (tempsPressGun.size() > 0) {
            sendPresgun_pakages_num = 1;
        }

        int sendSlipScreen_pakages_num = 0;
        if (temps_SlipScreen.size() > 0) {
            sendSlipScreen_pakages_num = (temps_SlipScreen.size() + 1);
        }

        int sendMacro_pakages_num = 0;
        if (tempsMacro_allPackages > 0) {
            sendMacro_pakages_num = tempsMacro_allPackages + 1;
        }

        int time = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            time = (tempButters + 2 + 1 + toobles + sendPresgun_pakages_num + sendSlipScreen_pakages_num + sendMacro_pakages_num + 1 + threeD.size()) * 45 + 100;
        } else {
            time = (tempButters + 2 + 1 + toobles + sendPresgun_pakages_num + sendSlipScreen_pakages_num + sendMacro_pakages_num + 1 + threeD.size()) * 75 + 100;
        }

        return time;
    }

    /**
     * Queues the whole configuration in the order the device takes it: mode, button count, button
     * chunks, tooble count and chunks, press gun, slide screens, macros, then the 3D count and
     * entries. The counters set first let the 0x1A acknowledgements decide when the save is
     * finished.
     */
    public void saveButton(int count,
                           ArrayList<byte[]> buttons,
                           ArrayList<byte[]> threeD,
                           ArrayList<byte[]> tempsTooble,
                           ArrayList<byte[]> tempsPressGun,
                           ArrayList<byte[]> temps_SlipScreen,
                           ArrayList<ButtonBean> tempsMacro,
                           ArrayList<byte[]> tempsMacro0To13Data) {
        three3dSize = threeD.size();
        saveModel = count;
        receive3dCount = 0;
        BlueToothHelper.getInstance().getDevice().setReceiveResponse(0);
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setButtonMode(count));
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setButtonsNumber(buttons.size()));

        for (int i = 0; i * 3 < buttons.size(); i++) {
            byte[] b1;
            // Each button record is 5 bytes, so a chunk holds 15, 10 or 5 bytes depending on how
            // many records remain; the position is the index of its first record.
            if (i * 3 + 2 < buttons.size()) {
                b1 = new byte[15];
                System.arraycopy(buttons.get(i * 3), 0, b1, 0, 5);
                System.arraycopy(buttons.get(i * 3 + 1), 0, b1, 5, 5);
                System.arraycopy(buttons.get(i * 3 + 2), 0, b1, 10, 5);
            } else if (i * 3 + 1 < buttons.size()) {
                b1 = new byte[10];
                System.arraycopy(buttons.get(i * 3), 0, b1, 0, 5);
                System.arraycopy(buttons.get(i * 3 + 1), 0, b1, 5, 5);
            } else {
                b1 = new byte[5];
                System.arraycopy(buttons.get(i * 3), 0, b1, 0, 5);
            }

            int position = i * 3;
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().saveButton(b1, position));
        }

        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setTooblesNumber(tempsTooble.size()));

        for (int i = 0; i * 5 < tempsTooble.size(); i++) {
            byte[] b1;
            // Tooble records are 3 bytes, five to a chunk, so the last chunk holds 3 to 12 bytes
            // for one to four records.
            if (i * 5 + 4 < tempsTooble.size()) {
                b1 = new byte[15];
                System.arraycopy(tempsTooble.get(i * 5), 0, b1, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, b1, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, b1, 6, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 3), 0, b1, 9, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 4), 0, b1, 12, 3);
            } else if (i * 5 + 3 < tempsTooble.size()) {
                b1 = new byte[12];
                System.arraycopy(tempsTooble.get(i * 5), 0, b1, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, b1, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, b1, 6, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 3), 0, b1, 9, 3);
            } else if (i * 5 + 2 < tempsTooble.size()) {
                b1 = new byte[9];
                System.arraycopy(tempsTooble.get(i * 5), 0, b1, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, b1, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, b1, 6, 3);
            } else if (i * 5 + 1 < tempsTooble.size()) {
                b1 = new byte[6];
                System.arraycopy(tempsTooble.get(i * 5), 0, b1, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, b1, 3, 3);
            } else {
                b1 = new byte[3];
                System.arraycopy(tempsTooble.get(i * 5), 0, b1, 0, 3);
            }

            int position = i * 5;
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().saveTooble(b1, position));
        }

        // Only one or two press gun records are sent; any other count sends nothing for this
        // stage.
        if (tempsPressGun.size() == 1) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeOnePressGun(tempsPressGun.get(0), 0));
        }

        if (tempsPressGun.size() == 2) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeTwoPressGun(tempsPressGun.get(0), tempsPressGun.get(1), 0));
        }

        if (temps_SlipScreen.size() > 0) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeSlideScreenNumber(temps_SlipScreen.size()));

            for (int i = 0; i < temps_SlipScreen.size(); i++) {
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeSlideScreen(temps_SlipScreen.get(i), i));
            }
        }

        if (tempsMacro.size() > 0) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeMacroNumber(tempsMacro.size(), tempsMacro));

            for (int i = 0; i < tempsMacro.size(); i++) {
                BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeMacroData(i, tempsMacro0To13Data.get(i)));
                // Points 1 to size - 1 go in chunks of three at positions 1, 4…; with five points,
                // x = 0 sends points 1 to 3 (15 bytes) and x = 1 sends point 4 (5 bytes), the same
                // offsets a read requests. tempsMacro0To13Data needs one entry per macro.
                for (int x = 0; x * 3 + 1 < tempsMacro.get(i).getMacroBeanArrayList().size(); x++) {
                    byte[] bytes;
                    if ((x * 3 + 2) < tempsMacro.get(i).getMacroBeanArrayList().size() - 1) {//最后一个坐标不计入判断
                        bytes = new byte[15];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 1), 0, bytes, 0, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 2), 0, bytes, 5, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 3), 0, bytes, 10, 5);
                    } else if ((x * 3 + 1) < tempsMacro.get(i).getMacroBeanArrayList().size() - 1) {
                        bytes = new byte[10];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 1), 0, bytes, 0, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 2), 0, bytes, 5, 5);
                    } else {
                        bytes = new byte[5];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(x * 3 + 1), 0, bytes, 0, 5);
                    }

                    int position = x * 3 + 1;
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().writeMacroXY(position, bytes));
                }
            }
        }

        // The 3D count goes last, and its acknowledgement plus one per 3D entry brings
        // receive3dCount to three3dSize + 1.
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().write3DNumber(threeD.size()));
        for (int i = 0; i < threeD.size(); i++) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().write3D(threeD.get(i), i));
        }
    }

    private void parsingSaveButton() {
        caches.remove(0x18);
    }

    public void setSupporMacroNoList(ArrayList<Integer> supporMacroNoList) {
        this.supporMacroNoList = supporMacroNoList;
    }

    public void setOnButtonStatusListener(OnButtonStatusListener onButtonStatusListener) {
        this.onButtonStatusListener = onButtonStatusListener;
    }

    /**
     * The status values run from index 5 to the value before the trailing CRC.
     */
    private void buttonLocationAndStatus(final int[] temp) {
        int[] temp1 = Arrays.copyOfRange(temp, 5, temp.length - 1);//按钮状态
        ArrayList<Integer> temp2 = new ArrayList<>();
        for (int i : temp1) {
            temp2.add(i);
        }
        if (onButtonStatusListener != null) {
            onButtonStatusListener.onDeviceButtonStatusUpdate(temp2);
        }
        // A host screen listening for test data (HostActivity records macros from it) gets the
        // keys pressed and released and the stick positions of the packet.
        if (onTestDataListener != null && BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
            ButtonStatusUtil.getInstance().set_status_button_no_3d_list(temp2);
            onTestDataListener.onHostStatusChange(ButtonStatusUtil.getInstance().getPress_status_button_no_3d_list(),
                    ButtonStatusUtil.getInstance().getUp_status_button_no_3d_list(), ButtonStatusUtil.getInstance().getRockerDataInUi(temp2));
        }

        // Devices other than is_new_2_ver 2 read the status as pairs, reporting the second value
        // of each pair first; an odd final value is not reported.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() != 2) {
            for (int x = 0; x < temp1.length / 2; x++) {
                if (listener != null) {
                    listener.onButtonStatusUpdate(temp1[x * 2 + 1], temp1[x * 2]);
                }
            }
        }
    }

    /**
     * Passes the values at index 6 and 5 of the full packet; parsing calls this only when index 6
     * holds 0x5c.
     */
    private void buttonSensor(final int[] temp) {

        List<Integer> temp1 = new ArrayList<>();
        for (int i : temp) {
            temp1.add(i);
        }

        temp1.size();
        if (onTestDataListener != null) {
            onTestDataListener.onSensor(temp1.get(6), temp1.get(5), temp);
        }


        if (onButtonStatusListener != null) {
            onButtonStatusListener.onDeviceSensor(temp1.get(6), temp1.get(5), temp);
        }
    }


    /**
     * response[2] is the serial that finds the packet sent earlier; an acknowledgement with an
     * unknown serial is ignored. The payload drops the four leading values and the CRC, and it is
     * cached and dispatched under the command code of the sent packet, not of the reply.
     */
    private void response(final int[] response) {

        if (BlueToothHelper.getInstance().getSends().containsKey(ByteUtil.int2Byte(response[2]))) {
            byte[] sendBytes = (byte[]) BlueToothHelper.getInstance().getSends().get(ByteUtil.int2Byte(response[2]));
            int[] temp = Arrays.copyOfRange(response, 4, response.length - 1);
            addCache(ByteUtil.byte2Int(sendBytes[0]), temp);

            switch (ByteUtil.byte2Int(sendBytes[0])) {
                case 0x16:
                    parsingRecover();
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        if (onHostDataLinstener != null && PApplication.getIntance().currentActtivity == 4) {
                            onHostDataLinstener.onDeviceHostRecoverSuccess();
                        }
                    }
                    break;
                case 0x17:
                    parsingWriteButton();
                    break;
                case 0x18:
                    parsingSaveButton();
                    break;
                case 0x1A:
                    parsingWrite3D();
                    // The prefix increment inside the comparison means the mode switch and the
                    // save listener fire once, on the acknowledgement that makes the count
                    // three3dSize + 1.
                    if (++receive3dCount == (three3dSize + 1)) {
                        ZXBTHelper.getInstance().changeModel("1", saveModel);
                        if (saveAllButtonFinishedListener != null && PApplication.isInApplication == false) {
                            saveAllButtonFinishedListener.saveAllButtonFinished();
                        }
                        if (saveAllButtonFinishedListener != null && PApplication.isInApplication == true) {
                            saveAllButtonFinishedListener.saveAllButtonFinished();
                        }
                    }
                    break;
                case 0x1D:
                    // Power is parsed for is_new_2_ver 2, and for version 1 only at addresses with
                    // a fixed prefix; every device that is not version 2 also has gamePadIsDead
                    // cleared.
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 1 && BlueToothHelper.getInstance().getDevice().getAddress().startsWith("98:B6:ED:")) {
                        parseHostPower();
                    }
                    if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                        parseHostPower();
                    } else {
                        ParmsUtil.gamePadIsDead = false;
                    }
                    parsingSetMode();
                    break;
                case 0x1E:
                    parsingNormalMode();
                    break;
                case 0x24:
                    parsingWritePressGun();
                    break;
                case 0x25:
                    parsingWriteTooble();
                    // Shares the counter with 0xA4, so whichever acknowledgement comes first runs
                    // parsePressGun.
                    if (++readAllPressCount == 1) {
                        parsePressGun();
                    }
                    break;
                case 0x26:
                    parsingWriteSlideScreen();
                    break;
                case 0x27:
                    parsingWriteMacro();
                    break;
                case 0x31:
                    parseWriteHostRockFinish();
                    break;
                case 0x32:
                    parseWriteHostTriggerFinish();
                    break;
                case 0x33:
                    caches.remove(0x33);
                    if (onHostDataLinstener != null) {
                        if (hostrequestType == 99) {
                            onHostDataLinstener.onDeviceWriteFinish(0);
                        } else if (hostrequestType == 100) {
                            onHostDataLinstener.onDeviceWriteFinish(7);
                        }
                    }
                    break;
                case 0x34:
                    caches.remove(0x34);
                    if (onHostDataLinstener != null) {
                        onHostDataLinstener.onDeviceWriteFinish(1);
                    }
                    break;
                case 0x35:
                    // The cache entry is kept until the last macro packet is acknowledged, so
                    // every acknowledgement payload before that is appended to it.
                    hasSendMacroPakage++;
                    if (hasSendMacroPakage == hostMacroAllPakage) {
                        caches.remove(0x35);
                        if (onHostDataLinstener != null) {
                            onHostDataLinstener.onDeviceWriteFinish(2);
                        }
                    }
                    break;
                case 0x36:
                    hasSendchangeKeyPakage++;
                    if (hasSendchangeKeyPakage == hostChangeKeyAllPakage) {
                        if (onHostDataLinstener != null) {
                            onHostDataLinstener.onDeviceWriteFinish(3);
                        }
                        caches.remove(0x36);
                    }
                    break;
                case 0x37:
                    hasSendByte++;
                    if (hasSendByte == allPakgesBytes) {
                        if (onHostDataLinstener != null) {
                            onHostDataLinstener.onDeviceWriteFinish(4);
                        }
                    }
                    caches.remove(0x37);
                    break;
                case 0x90:
                    parsingGetName();
                    break;
                case 0x91:
                    parsingVidAndPidAndVersion();
                    break;
                case 0x93:
                    parseHostGuid();
                    break;
                case 0x97:
                    // An 8-value reply sets model length 8; a longer one sets 9 and reads the
                    // direction from index 7. The saved "direction" preference then overrides
                    // both, so the posted DirectionEvent always carries the preference value.
                    if (response.length == 8) {
                        BlueToothHelper.getInstance().getDevice().setStorge_model(response[6]);
                        DeviceDirection.getInstance().setModelLength(8);
                        DeviceDirection.getInstance().setDirection(0);
                    } else {
                        //手柄摇轴方向 0 正向 1 反向
                        BlueToothHelper.getInstance().getDevice().setStorge_model(response[6]);
                        DeviceDirection.getInstance().setModelLength(9);
                        if (response[7] == 0) {
                            DeviceDirection.getInstance().setDirection(0);
                        } else {
                            DeviceDirection.getInstance().setDirection(1);
                        }
                    }
                    if (1 == Prefs.getInstance().getInt("direction", 0)) {
                        DeviceDirection.getInstance().setDirection(1);
                    } else {
                        DeviceDirection.getInstance().setDirection(0);
                    }
                    EventBus.getDefault().post(new DirectionEvent(DeviceDirection.getInstance().getDirection()));
                    parsingButtonMode();
                    break;
                case 0x98:
                    parsingLoadButton();
                    break;
                case 0x9A:
                    // Byte 4 of the sent packet is the group number of the read, which the 3D,
                    // tooble, slide screen and macro parsers get.
                    parsingLoad3D(((sendBytes[4])));
                    break;
                case 0xA4:
                    if (++readAllPressCount == 1) {
                        parsePressGun();
                    }
                    break;
                case 0xA5:
                    parseTooble(ByteUtil.byte2Int(((byte[]) BlueToothHelper.getInstance().getSends().get(ByteUtil.int2Byte(response[2])))[4]));
                    break;
                case 0xA6:
                    parsingLoadSlideScreen(((byte[]) BlueToothHelper.getInstance().getSends().get(ByteUtil.int2Byte(response[2])))[4]);
                    break;
                case 0xA7:
                    parsingLoadMacro(((byte[]) BlueToothHelper.getInstance().getSends().get(ByteUtil.int2Byte(response[2])))[4]);
                    break;
                case 0xA8:
                    parseBluetoothStateCode();
                    break;
                case 0xb0:
                    // The shared 0xb0 reply is routed by the last request type: 1 menu, 2 all
                    // keys, 3 old change keys, 4 tooble support, 5 macro support, 6 new step
                    // macro, and 0x66 the motor parser.
                    if (hostrequestType == 1) {
                        parseHostMenu();
                    } else if (hostrequestType == 3) {
                        parseHostChangeKeyOld();
                    } else if (hostrequestType == 0x66) {
                        parseHostMotor();
                    } else if (hostrequestType == 4) {
                        parseHostToobleSupport();
                    } else if (hostrequestType == 5) {
                        parseHostMacroSuppor();
                    } else if (hostrequestType == 2) {
                        parseDeviceAllKeys();
                    } else if (hostrequestType == 6) {
                        parseHostNewStepMacro();
                    }
                    break;
                case 0xb1:
                    //Rock
                    parseHostHostRock();
                    break;
                case 0xb2:
                    //trigger
                    parseHostTrigger();
                    break;
                case 0xb3:
                    if (hostrequestType == 0x66) {
                        parseHostMotor();
                    } else if (hostrequestType == 0x67) {
                        parseHostCloseDeviceTime();
                    }
                    break;
                case 0xb4:
                    parseHostToobleAllData();
                    break;
                case 0xb5:
                    parseHostMacroData();
                    break;
                case 0xb6:
                    parseHostChangeKeyNewList();
                    caches.remove(0xb6);
                    break;
                case 0xb7:
                    parseHostLighting(hostrequestType);
                    break;
                default:
                    break;
            }
        }
    }

    public void parseHostTrigger() {
        CodeBean codeBean = caches.get(0xb2);
        if (checkDataComplete(0xb2) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceHostTrigger(temp);
            }
        }
    }

    public void parseWriteHostTriggerFinish() {
        if (onHostDataLinstener != null) {
            onHostDataLinstener.onDeviceWriteFinish(6);
        }
        caches.remove(0x32);
    }

    public void parseWriteHostRockFinish() {
        if (onHostDataLinstener != null) {
            onHostDataLinstener.onDeviceWriteFinish(5);
        }
        caches.remove(0x31);
    }

    public void parseHostHostRock() {
        CodeBean codeBean = caches.get(0xb1);
        if (checkDataComplete(0xb1) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceHostRock(temp);
            }
        }
    }

    public void setMacroAllPakage(int hostMacroAllPakage) {
        this.hostMacroAllPakage = hostMacroAllPakage;
    }

    public void setHasSendMacroPakage(int hasSendMacroPakage) {
        this.hasSendMacroPakage = hasSendMacroPakage;
    }

    /**
     * checkSensorValue is captured only on the first reply with at least 9 values, and only while
     * a host data listener is set.
     */
    private void parseHostPower() {
        //返回电量
        CodeBean codeBean = caches.get(0x1D);
        if (checkDataComplete(0x1D) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceHostMacroPower(temp);
                if (temp.length >= 9 && checkSensorValue == 0) {
                    checkSensorValue = temp[8];
                }
            }
        }
    }

    private void parseDeviceAllKeys() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceHostAllKeys(temp);
            }
        }
    }

    private void parseHostNewStepMacro() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostFealtureLinstener != null) {
                onHostFealtureLinstener.onNewStepMacroData(temp);
            }
        }
    }

    /**
     * Delivers the menu 100 ms later on the handler thread; the array is captured by the posted
     * runnable.
     */
    private void parseHostMenu() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostFealtureLinstener != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onHostFealtureLinstener.onDeviceMenu(temp);
                    }
                }, 100);

            }
        }
    }

    private void parseHostChangeKeyOld() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onChangeKeyOld(temp);
            }
        }
    }

    private void parseHostChangeKeyNewList() {
        CodeBean codeBean = caches.get(0xb6);
        if (checkDataComplete(0xb6) && codeBean != null) {

            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onChangeKeyNewList(temp);
            }
        }
    }

    private void parseHostMotor() {
        CodeBean codeBean = caches.get(0xb3);
        if (checkDataComplete(0xb3) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceMotor(temp);
            }
        }
    }

    private void parseHostCloseDeviceTime() {
        CodeBean codeBean = caches.get(0xb3);
        if (checkDataComplete(0xb3) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceHostCloseDeviceTime(temp);
            }
        }
    }

    private void parseHostLighting(int requestType) {
        CodeBean codeBean = caches.get(0xb7);
        if (checkDataComplete(0xb7) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceLighting(temp);
            }
        }
    }

    /**
     * On is_new_2_ver 2, screen 1 goes to the feature listener and screens 4 and 5 to the data
     * listener. Other versions send screen 1 to the feature listener and only screen 5 to the data
     * listener.
     */
    private void parseHostGuid() {
        CodeBean codeBean = caches.get(0x93);
        if (checkDataComplete(0x93) && codeBean != null) {
            //                    处理导航键配置
            int[] temp = codeBean.getCache();

            if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 2) {
                if (PApplication.getIntance().currentActtivity == 1) {
                    if (onHostFealtureLinstener != null) {
                        onHostFealtureLinstener.onDeviceHostGuid(temp);
                    }
                } else if (PApplication.getIntance().currentActtivity == 4 || PApplication.getIntance().currentActtivity == 5) {
                    if (onHostDataLinstener != null) {
                        onHostDataLinstener.onDeviceHostGuid(temp);
                    }
                }
            } else {
                if (onHostFealtureLinstener != null && PApplication.getIntance().currentActtivity == 1) {
                    onHostFealtureLinstener.onDeviceHostGuid(temp);
                }
                if (onHostDataLinstener != null && PApplication.getIntance().currentActtivity == 5) {
                    onHostDataLinstener.onDeviceHostGuid(temp);
                }
            }
        }
    }

    private void parseHostToobleSupport() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceTooble(temp);
            }
        }
    }

    private void parseHostToobleAllData() {
        CodeBean codeBean = caches.get(0xb4);
        if (checkDataComplete(0xb4) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceToobleAllData(temp);
            }
        }
    }

    private void parseHostMacroSuppor() {
        CodeBean codeBean = caches.get(0xb0);
        if (checkDataComplete(0xb0) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                onHostDataLinstener.onDeviceMacroSupport(temp);
            }
        }
    }

    /**
     * An empty reply is replaced by a fixed three-value array, so the listener always gets at
     * least a header.
     */
    private void parseHostMacroData() {
        CodeBean codeBean = caches.get(0xb5);
        if (checkDataComplete(0xb5) && codeBean != null) {
            int[] temp = codeBean.getCache();
            if (onHostDataLinstener != null) {
                if (temp.length == 0) {
                    onHostDataLinstener.onDeviceHostMacroData(new int[]{0x02, 0x00, 0x00});
                } else {
                    onHostDataLinstener.onDeviceHostMacroData(temp);
                }
            }
        }
    }

    /**
     * Converts each byte with ByteUtil.byte2Int and drops the packet silently when its last byte
     * differs from the CRC of the rest; the first value selects the handler.
     */
    public void parsing(byte[] response) {
        int[] data = new int[response.length];
        for (int i = 0; i < response.length; i++) {
            data[i] = ByteUtil.byte2Int(response[i]);
        }

        if (response[response.length - 1] != ByteUtil.int2Byte(CodeHelper.getInstance().getCRC(Arrays.copyOfRange(data, 0, data.length - 1)))) {
            return;
        }

        switch (data[0]) {
            case 0x19://response
                response(data);
                // After the acknowledgement is parsed, one matching the device's current serial
                // sets receiveResponse: 0 for 8-value packets, and 1 for 9-value packets whose
                // index 7 equals the current model.
                if (data[2] == BlueToothHelper.getInstance().getDevice().getSerial()) {
                    if (data.length == 8 || data.length == 9) {
                        if (data.length == 8) {
                            BlueToothHelper.getInstance().getDevice().setReceiveResponse(0);
                        }
                        if (data.length == 9) {
                            if (data[7] == BlueToothHelper.getInstance().getDevice().getCurrentModel()) {
                                BlueToothHelper.getInstance().getDevice().setReceiveResponse(1);
                            }
                        }
                    }
                }
                break;
            case 0x1F:
                // Packets of at least 20 values with 0x5c at index 6 carry sensor data; all others
                // are button status.
                if (data.length >= 20 && data[6] == 0x5c) {//有sensor的数据
                    buttonSensor(data);
                } else {
                    buttonLocationAndStatus(data);
                }
                break;
            case 0x23:
                // A device whose name has a fixed prefix, or whose VID and PID match fixed values,
                // leaves set mode while the float is shown: the write queue is cleared, normal
                // mode is queued and the float is dismissed.
                if ((BlueToothHelper.getInstance().getDevice().getName().startsWith("THUNDEROBOT") || (BlueToothHelper.getInstance().getDevice().getVid().equals("1001") && BlueToothHelper.getInstance().getDevice().getPid().equals("0001")))
                        && FloatHelper.getInstance().isShow()) {
                    ZXBTHelper.getInstance().clearWrite();
                    ZXBTHelper.getInstance().outSetMode();
                    BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());

                    FloatHelper.getInstance().dismiss(PApplication.getIntance().getApplicationContext());
                } else if (!FloatHelper.getInstance().isShow() && !isShowing) {
                    count++;
                    DeviceDirection.getInstance().setFloat_type(1);
                    // Only the first report in a 300 ms window acts. A help screen that is shown
                    // and saving is saved; with neither help nor float activity shown, the float
                    // is shown; any other state dismisses it and stops the mode packets.
                    if (count == 1) {
                        if (PApplication.isInApplication == false || PApplication.isFloatActivityShow) {
                            if (isLock == false) {
                                if (HelpHelper.getInstance().isShow() && HelpHelper.getInstance().isSave()) {
                                    if (listener != null) {
                                        listener.onFloatSave();
                                    }
                                } else if (!HelpHelper.getInstance().isShow() && PApplication.isFloatActivityShow == false) {
                                    if (listener != null) {
                                        listener.onFloatShow();
                                    }
                                } else if (listener != null) {
                                    isSet = false;
                                    listener.onFloatDismiss();
                                    isShowing = false;
                                }
                            }
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                count = 0;
                            }
                        }, 300);
                    }
                }
                break;
            case 0x20:
                // Help is dismissed first, so the checks below see the float state alone; showing
                // the float restarts the mode loop with isSet true.
                if (HelpHelper.getInstance().isShow()) {
                    HelpHelper.getInstance().dismiss(PApplication.getIntance().getApplicationContext());
                }
                DeviceDirection.getInstance().setFloat_type(0);
                //显示悬浮窗
                if (PApplication.isInApplication == false || PApplication.isFloatActivityShow) {

                    if (isLock == false) {

                        if (FloatHelper.getInstance().isShow() && FloatHelper.getInstance().isSave()) {
                            if (listener != null) {

                                listener.onFloatSave();
                            }
                        } else if (!FloatHelper.getInstance().isShow() && PApplication.isFloatActivityShow == false) {

                            if (listener != null) {
                                isSet = true;
                                handler.removeCallbacks(set);
                                cycleSet();
                                isShowing = false;
                                listener.onFloatShow();
                            }
                            if (onFloatShowLinstener != null) {
                                onFloatShowLinstener.showViewFolat();
                            }
                        } else {
                            if (listener != null) {
                                isSet = false;
                                listener.onFloatDismiss();
                            }
                        }
                    }
                }
                break;
            case 0x28:
                parseSataeFinished(data);
                break;
            default:
                break;
        }
    }

    public void isShowFolat(boolean isShowing) {
        this.isShowing = isShowing;
    }

    /**
     * Follows the 0x20 branch without dismissing help, resetting isShowing or calling the
     * float-show listener.
     */
    public void showFloatView() {
        DeviceDirection.getInstance().setFloat_type(0);
        if (PApplication.isInApplication == false || PApplication.isFloatActivityShow) {

            if (isLock == false) {
                if (FloatHelper.getInstance().isShow() && FloatHelper.getInstance().isSave()) {
                    if (listener != null) {
                        listener.onFloatSave();
                    }
                } else if (!FloatHelper.getInstance().isShow() && PApplication.isFloatActivityShow == false) {

                    if (listener != null) {
                        isSet = true;
                        handler.removeCallbacks(set);
                        cycleSet();
                        listener.onFloatShow();
                    }

                } else {
                    if (listener != null) {
                        isSet = false;
                        listener.onFloatDismiss();
                    }
                }
            }
        }

    }

    /**
     * Removing pending callbacks before cycleSet keeps a single loop, and the next mode packet
     * goes out 750 ms from now.
     */
    public void setChangeHelpOrFloat() {
        isSet = true;
        handler.removeCallbacks(set);
        cycleSet();
    }

    public void setOnDataListener(OnDataListener listener) {
        this.listener = listener;
    }

    public void setOnHostDataLinstener(OnHostDataLinstener onHostDataLinstener) {
        this.onHostDataLinstener = onHostDataLinstener;
    }

    public void setOnHostFelatureLinstener(OnHostFealtureLinstener onHostFealtureLinstener) {
        this.onHostFealtureLinstener = onHostFealtureLinstener;
    }

    /**
     * The loop is restarted only for float type 1 inside the app; in every other case only the
     * flag changes, and the mode packets resume only if the loop is still running.
     */
    public void inSetMode() {
        isSet = true;
        if (DeviceDirection.getInstance().getFloat_type() == 1 && PApplication.isInApplication) {
            handler.removeCallbacks(set);
            cycleSet();
        }
    }

    /**
     * The loop keeps running but sends nothing until isSet is set again.
     */
    public void outSetMode() {
        isSet = false;
    }

    /**
     * Restarts the loop after clearing the flag, so it keeps running without sending.
     */
    public void outSetMode1() {
        isSet = false;
        if (handler != null) {
            if (set != null) {
                handler.removeCallbacks(set);
                cycleSet();
            }
        }
    }

    public void intSetMode1() {
        isSet = true;
        if (handler != null) {
            if (set != null) {
                handler.removeCallbacks(set);
                cycleSet();
            }
        }
    }

    public void changeModel(String device, int model) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().changeMode(device, model));
    }

    /**
     * Float type 0 always reschedules; float type 1 reschedules only inside the app, so outside it
     * the loop stops until one of the set-mode methods restarts it.
     */
    private void cycleSet() {
        if (DeviceDirection.getInstance().getFloat_type() == 0) {
            handler.postDelayed(set, 750);
        } else {
            if (PApplication.isInApplication) {
                handler.postDelayed(set, 750);
            }
        }
    }

    /**
     * Synchronized, so two threads calling it at the same time can't create two instances; the
     * first caller's thread owns the Handler.
     */
    public static synchronized ZXBTHelper getInstance() {
        if (instance == null) {
            instance = new ZXBTHelper();
        }
        return instance;
    }

    public void setOnBlueToothListener(
            OnBlueToothListener onBlueToothListener) {
        this.onBlueToothListener = onBlueToothListener;
    }

    public void setonFloatShowLinstener(OnFloatShowLinstener onFloatShowLinstener) {
        this.onFloatShowLinstener = onFloatShowLinstener;
    }

    public void normalMode() {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    public void setHostModel(int position) {
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostMode(position));
    }

    private boolean isButtonTestSet;

    /**
     * The flag is set even when the link is down; the test-mode packet is queued only while
     * connected.
     */
    public void inButtonTestSetMode() {
        isButtonTestSet = true;
        if (BlueToothHelper.getInstance().isConnection()) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setTestMode());
        }
    }

    public void inButtonHostTestSetMode(int position) {
        isButtonTestSet = true;
        if (BlueToothHelper.getInstance().isConnection()) {
            BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().setHostTestMode(position));
        }
    }

    public void setSaveAllButtonFinishedListener(SaveAllButtonFinishedListener saveAllButtonFinishedListener) {
        this.saveAllButtonFinishedListener = saveAllButtonFinishedListener;
    }

    public void outButtonTestSetMode() {
        isButtonTestSet = false;
    }

    public void setOnTestDataListener(OnTestDataListener onTestDataListener) {
        if (this.onTestDataListener != null) {

            this.onTestDataListener = null;
        }
        this.onTestDataListener = onTestDataListener;
    }

    /**
     * Every 3-value record raises the count, but the next stage is checked only on records whose
     * first value is at least 0x80. Seven records (chunks at 0 and 5) start the press gun read on
     * the seventh.
     */
    private void parsingTooble(int[] temp) {
        readToobleCount++;
        if (temp[0] >= 0x80) {
            int position = temp[0] - 0x80;
            tempButtons.get(position).setToobleData(temp);

            if (readToobleCount >= toobleSize) {
                loadPressGun(0xC0);
                readToobleCount = 0;
            }
        }
    }

    /**
     * Attaches up to two records to their buttons; whether or not they carry a position, the slide
     * screen read starts next.
     */
    private void parsingPressGun(int[] temp) {
        readPressGunCount++;
        if (temp[0] >= 0x80) {
            tempButtons.get(temp[0] - 0x80).setPressGunData(Arrays.copyOfRange(temp, 0, 3));
            if (temp[3] >= 0x80) {
                tempButtons.get(temp[3] - 0x80).setPressGunData(Arrays.copyOfRange(temp, 3, 6));
                loadSlideScreen(0xC0);
            } else {
                loadSlideScreen(0xC0);
            }
        } else {
            loadSlideScreen(0xC0);
            readPressGunCount = 0;
        }
    }

    private void parsingSlideScreen(int[] temp) {
        readSlideScreenCount++;
        // The low five bits of the first value give the button: 0xA3 is 10100011, so button 3.
        // When the count reaches sizeSlideScreen, the macro read starts with poList cleared.
        String offset = "000" + StringUtil.binaryString(temp[0]).substring(3, 8);
        int position = ByteUtil.byte2Int(ByteUtil.bit2Byte(offset));

        if (position >= 0) {
            tempButtons.get(position).setSlideScreenData(temp);

            if (readSlideScreenCount >= sizeSlideScreen) {
                loadMacro(0xC0);//解析宏配置
                poList.clear();
                readSlideScreenCount = 0;
            }
        }
    }

    /**
     * Header replies, whose length is not a multiple of 5, take the button from the low five bits
     * of the first value and keep it in macroPosition. Coordinate replies go to that same button
     * at the head offset of poList, which relies on replies coming back in request order; once the
     * queue is empty, the 3D read starts.
     */
    private void parsingMacro(int[] temp, int macro_beansize, String release_trigger) {
        if (temp.length % 5 != 0) {

            String offset = "000" + StringUtil.binaryString(temp[0]).substring(3, 8);
            int byte2Int_macro_button_no = ByteUtil.byte2Int(ByteUtil.bit2Byte(offset));
            macroPosition = byte2Int_macro_button_no;

            if (macroPosition >= 0) {
                tempButtons.get(macroPosition).setMacro0to13Data(temp, macro_beansize, release_trigger);
            }
        } else {
            //解析宏的坐标和延时时间
            tempButtons.get(macroPosition).setMacroXYandTime(temp, poList.get(0));
            poList.remove(0);
            if (poList.size() == 0) {
                load3D(0xC0);//解析3D配置
            }
        }
    }
}
