/*
 * Stand-in for a Bluetooth game controller (a device), under Robolectric, the app's host here.
 * It is not a controller emulator: it makes the adapter enabled, advertises itself to the app's
 * LE scans, accepts the app's GATT links with the services and characteristics the app looks up,
 * reads every command frame the app writes (decoded with the app's own CodeHelper: the frame
 * encoding is the protocol's) and answers it through a Protocol (a regular or a host controller),
 * and takes a firmware image over the OTA paths the app uses. Tests and the start command bring
 * it up through StandIns.
 * It also plays the phone's Bluetooth around it, as the system does for a real controller: it
 * accepts the pairing the app asks for (createBond), then the system lists it as bonded and
 * broadcasts the bond change; the HID host profile the app gets (getProfileProxy) links a bonded
 * controller as a system gamepad (connected, ACL_CONNECTED); a removed (switched off) controller
 * loses that link and a paired one switched back on gets it again.
 */
package com.soldeza.inputset.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.soldeza.inputset.config.AgreementConfig;
import com.soldeza.inputset.util.ByteUtil;
import com.soldeza.inputset.util.CodeHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Fakes a controller and the phone's Bluetooth inside Robolectric by driving shadow objects from
 * the main looper. install sets up the shadow adapter and devices and starts two repeating
 * runnables: advertise, which feeds every registered LE scan callback every ADVERTISE_MS, and
 * system, which every SYSTEM_MS publishes bond changes and keeps an HID host proxy registered.
 * When the app opens GATT, attach gives the shadow gatt its services and puts a Link between the
 * shadow and the app's callback. Each Link sees writes first: command frames go to the Protocol,
 * and OTA writes go to the matching OtaPath. Replies are posted back, so they reach the app only
 * after its own call has returned.
 */
public class ControllerStandIn {
    public static final UUID SERVICE = UUID.fromString(AgreementConfig.SERVER_UUID_COMMUNICATION);
    public static final UUID WRITE = UUID.fromString(AgreementConfig.CHARACTERISTIC_UUID_WRITE);
    public static final UUID NOTIFY = UUID.fromString(AgreementConfig.CHARACTERISTIC_UUID_READ);
    public static final UUID CCCD = UUID.fromString(AgreementConfig.CLIENT_CHARACTERISTIC_CONFIG);
    private static final int ADVERTISE_MS = 500;
    private static final int SYSTEM_MS = 100;

    /** How the controller answers the command frames the app writes. */
    public interface Protocol {
        /**
         * The frames (without their CRC) the controller sends back for one decoded command frame
         * (CRC already checked and stripped); usually 0x19 replies built with reply().
         */
        List<int[]> answer(ControllerStandIn controller, int[] frame);
    }

    /** A firmware path: the extra GATT service it needs and what it does with each write. */
    public interface OtaPath {
        BluetoothGattService service();

        /** Handles one write on the path's service; answers through the link. */
        void onWrite(Link link, BluetoothGattCharacteristic characteristic, byte[] value);
    }

    private final String mac;
    private final String name;
    private final Protocol protocol;
    private final List<OtaPath> otaPaths = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Link> links = new ArrayList<>();
    private final List<int[]> received = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private BluetoothDevice device;
    private boolean advertising;
    /** The bond state the phone's Bluetooth last published for the controller. */
    private int bondState = BluetoothDevice.BOND_NONE;
    private boolean pairable = true;

    public ControllerStandIn(String mac, String name, Protocol protocol) {
        this.mac = mac;
        this.name = name;
        this.protocol = protocol;
    }

    /** Adds a firmware path (before install). */
    public ControllerStandIn withOta(OtaPath path) {
        otaPaths.add(path);
        return this;
    }

    /** Another device, not a controller, that the scans see too (name "mac|name"). */
    public ControllerStandIn withOtherDevice(String otherMac, String otherName) {
        others.add(otherMac + "|" + otherName);
        return this;
    }

    public void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
        for (String other : others) {
            String[] parts = other.split("\\|");
            BluetoothDevice d = adapter.getRemoteDevice(parts[0]);
            shadowOf(d).setName(parts[1]);
            shadowOf(d).setType(BluetoothDevice.DEVICE_TYPE_LE);
        }
        advertising = true;
        handler.post(advertise);
        handler.post(system);
    }

    /** Stops advertising and drops every link, as a controller that is switched off. */
    public void remove() {
        advertising = false;
        handler.removeCallbacks(advertise);
        for (Link link : new ArrayList<>(links)) {
            link.drop();
        }
        HidHost.unlink(device);
    }

    /**
     * Switches a removed controller back on: it advertises again and, when paired, the phone links
     * it back as a system gamepad (ACL_CONNECTED), as it does for a paired controller.
     */
    public void switchOn() {
        advertising = true;
        handler.post(advertise);
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            HidHost.link(device);
        }
    }

    /** Whether the controller accepts the phone's pairing (it does from the factory). */
    public void setPairable(boolean pairable) {
        this.pairable = pairable;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return mac;
    }

    /** Every command frame the app wrote on the main link, decoded, CRC included. */
    public List<int[]> received() {
        return received;
    }

    /** The decoded frames the app wrote with this command byte. */
    public List<int[]> received(int command) {
        List<int[]> out = new ArrayList<>();
        for (int[] frame : received) {
            if (frame[0] == command) {
                out.add(frame);
            }
        }
        return out;
    }

    /** Sends a controller packet of its own (0x1F, 0x20, 0x23, 0x28...) on the main link. */
    public void send(int... frameWithoutCrc) {
        for (Link link : links) {
            if (link.main) {
                link.notifyFrame(frameWithoutCrc);
            }
        }
    }

    /** A 0x19 reply to request: the request's serial and random bytes, then the payload. */
    public static int[] reply(int[] request, int... payload) {
        int[] frame = new int[4 + payload.length];
        frame[0] = CodeHelper.CODE_RESPONSE;
        frame[1] = frame.length + 1;
        frame[2] = request[2];
        frame[3] = request[3];
        System.arraycopy(payload, 0, frame, 4, payload.length);
        return frame;
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (!advertising) {
                return;
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                // Scan records here are always empty and the RSSI is fixed (-50 for the
                // controller, -70 for the other devices). A real LE scan carries the advertised
                // bytes and a measured signal strength.
                callback.onLeScan(device, -50, new byte[0]);
                for (String other : others) {
                    callback.onLeScan(adapter.getRemoteDevice(other.split("\\|")[0]), -70, new byte[0]);
                }
            }
            handler.postDelayed(this, ADVERTISE_MS);
        }
    };

    /**
     * The phone's Bluetooth: publishes the bond changes the app's createBond/removeBond made (the
     * bonded list, ACTION_BOND_STATE_CHANGED) and keeps the HID host profile available.
     */
    private final Runnable system = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // What the next createBond does (and whether removeBond can undo a bond).
            shadowOf(device).setCreatedBond(pairable);
            // Bond changes are found only by polling every SYSTEM_MS. A state that comes and goes
            // between two polls is never broadcast, whereas Android sends
            // ACTION_BOND_STATE_CHANGED for each transition.
            int now = device.getBondState();
            if (now != bondState) {
                Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
                if (now == BluetoothDevice.BOND_BONDED) {
                    bonded.add(device);
                } else {
                    bonded.remove(device);
                    HidHost.unlink(device);
                }
                shadowOf(adapter).setBondedDevices(bonded);
                Intent intent = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                intent.putExtra(BluetoothDevice.EXTRA_BOND_STATE, now);
                intent.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, bondState);
                bondState = now;
                RuntimeEnvironment.getApplication().sendBroadcast(intent);
            }
            if (!shadowOf(adapter).hasActiveProfileProxy(BluetoothProfile.HID_HOST)) {
                shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_HOST, new HidHost());
            }
            handler.postDelayed(this, SYSTEM_MS);
        }
    };

    private static void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }

    /**
     * The phone's HID host profile as getProfileProxy hands it to the app; the app calls its hidden
     * connect(BluetoothDevice) by reflection.
     */
    private static final class HidHost implements BluetoothProfile {
        /** The system links a bonded controller as an input device; others are refused. */
        boolean connect(BluetoothDevice device) {
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                return false;
            }
            if (!device.isConnected()) {
                link(device);
            }
            return true;
        }

        static void link(BluetoothDevice device) {
            shadowOf(device).setConnected(true);
            broadcast(BluetoothDevice.ACTION_ACL_CONNECTED, device);
        }

        static void unlink(BluetoothDevice device) {
            if (device.isConnected()) {
                shadowOf(device).setConnected(false);
                broadcast(BluetoothDevice.ACTION_ACL_DISCONNECTED, device);
            }
        }

        @Override
        public List<BluetoothDevice> getConnectedDevices() {
            return getDevicesMatchingConnectionStates(new int[]{STATE_CONNECTED});
        }

        @Override
        public List<BluetoothDevice> getDevicesMatchingConnectionStates(int[] states) {
            List<BluetoothDevice> out = new ArrayList<>();
            // Only bonded devices are checked here, so a device that is connected but not bonded
            // is never listed.
            for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
                for (int state : states) {
                    if (getConnectionState(device) == state) {
                        out.add(device);
                    }
                }
            }
            return out;
        }

        @Override
        public int getConnectionState(BluetoothDevice device) {
            // Only two states come back, taken from the device's connected flag. Android's HID
            // host profile can also report STATE_CONNECTING and STATE_DISCONNECTING.
            return device.isConnected() ? STATE_CONNECTED : STATE_DISCONNECTED;
        }

        @Override
        public BluetoothAdapter getAdapter() {
            return BluetoothAdapter.getDefaultAdapter();
        }

        @Override
        public void onServiceConnected(IBinder service) {
        }

        @Override
        public void onServiceDisconnected() {
        }
    }

    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        for (OtaPath path : otaPaths) {
            BluetoothGattService ota = path.service();
            shadow.addDiscoverableService(ota);
            for (BluetoothGattCharacteristic c : ota.getCharacteristics()) {
                shadow.allowCharacteristicNotification(c);
            }
        }
        Link link = new Link(gatt, shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        links.add(link);
        handler.post(() -> shadow.notifyConnection(mac));
    }

    /** One GATT link from the app to this controller; wraps the app's callback. */
    public class Link extends BluetoothGattCallback {
        private final BluetoothGatt gatt;
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic notifyCharacteristic;
        /** True once the app wrote a command frame on it: the link the app's helpers use. */
        private boolean main;

        Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic notify) {
            this.gatt = gatt;
            this.app = app;
            this.notifyCharacteristic = notify;
        }

        void drop() {
            links.remove(this);
            if (shadowOf(gatt).isConnected()) {
                shadowOf(gatt).notifyDisconnection(mac);
            }
        }

        /** Encrypts the frame with its CRC as the controller does and notifies it. */
        void notifyFrame(int[] frameWithoutCrc) {
            int[] frame = Arrays.copyOf(frameWithoutCrc, frameWithoutCrc.length + 1);
            frame[frame.length - 1] = CodeHelper.getInstance().getCRC(frameWithoutCrc);
            byte[] bytes = new byte[frame.length];
            for (int i = 0; i < frame.length; i++) {
                bytes[i] = ByteUtil.int2Byte(frame[i]);
            }
            notifyRaw(notifyCharacteristic, CodeHelper.getInstance().encrypt(bytes));
        }

        /** Notifies raw bytes on a characteristic of the link, after what is already queued. */
        public void notifyRaw(BluetoothGattCharacteristic characteristic, byte[] value) {
            handler.post(() -> {
                if (links.contains(this)) {
                    characteristic.setValue(value);
                    app.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                links.remove(this);
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            if (WRITE.equals(characteristic.getUuid())) {
                main = true;
                onCommand(value);
            } else {
                for (OtaPath path : otaPaths) {
                    if (path.service().getUuid().equals(characteristic.getService().getUuid())) {
                        path.onWrite(this, characteristic, value);
                    }
                }
            }
            // As a real link: the acknowledgement arrives after the write call returned.
            handler.post(() -> app.onCharacteristicWrite(g, characteristic, status));
        }

        private void onCommand(byte[] value) {
            byte[] plain = CodeHelper.getInstance().decode(value);
            int[] frame = new int[plain.length];
            for (int i = 0; i < plain.length; i++) {
                frame[i] = ByteUtil.byte2Int(plain[i]);
            }
            received.add(frame);
            if (frame.length < 5 || frame[frame.length - 1] != CodeHelper.getInstance().getCRC(Arrays.copyOf(frame, frame.length - 1))) {
                return;
            }
            for (int[] answer : protocol.answer(ControllerStandIn.this, Arrays.copyOf(frame, frame.length - 1))) {
                notifyFrame(answer);
            }
        }
    }
}
