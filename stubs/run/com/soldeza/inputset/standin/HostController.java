/*
 * Stand-in for a host (CK) controller, the kind the app calls is_new_2_ver 2 (DeviceBean), as a
 * ControllerStandIn protocol. It is not an emulator: it keeps the settings the app's host screens
 * read and write (feature menu, key lists, sticks, triggers, motors, turbo, macros, change-key,
 * lighting) and answers every command frame from that state, in the layouts the app's parsers
 * read (ZXBTHelper, host/util Simplify*Utils and SimplifyDataParse):
 *   0x90 name, 0x91 VID/PID/version (seven-byte form: version bits 2, sensor, model 1; pid top
 *   bits 2, the device id whose OTA page reads the GUID), 0x93 GUID (page 0 [16, 14 bytes],
 *   page 1 [2 bytes, version low, version high]), 0xa8 state "connected";
 *   0xB0 [page, type]: 1 feature menu, 2 all keys, 3 change-key keys, 4 turbo keys, 5 macro
 *   keys, 6 macro step limits; 0xB1-0xB7 [page] the settings, 0xB5 [page, macro];
 *   writes 0x31-0x37 (the multi-frame ones joined in packet order, each frame acknowledged);
 *   0x16 [.., 2] factory reset; 0x1d modes (answered with nine values, battery first, index 8 the
 *   key the sensor test asks to hold), 0x1e, 0x1b, 0x1c (acknowledged).
 * Lists longer than a frame go out in pages of 15 values, the first with the count in front.
 * A caller pushes the controller's own packets with sendButtons, sendSensor and sendState.
 */
package com.soldeza.inputset.standin;

import com.soldeza.inputset.util.CodeHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class HostController implements ControllerStandIn.Protocol {
    public static final String NAME = "CK Host Controller";
    public static final int VID = 0x2017;
    /** The top four bits are the device id: 2. */
    public static final int PID = 0x2101;
    public static final int VERSION_MAJOR = 1;
    public static final int VERSION_MINOR = 5;
    /** Version bits 010 (is_new_2_ver 2), sensor bit 1, model 0001. */
    private static final int VERSION_MODEL = 0x51;
    /** Step limit of every macro, reported by the new step macro list. */
    public static final int MACRO_MAX_STEPS = 300;

    /** 0xB0 request types (the second parameter). */
    private static final int MENU = 1;
    private static final int ALL_KEYS = 2;
    private static final int CHANGE_KEYS = 3;
    private static final int TURBO_KEYS = 4;
    private static final int MACRO_KEYS = 5;
    private static final int MACRO_STEPS = 6;

    private static final int PAGE = 15;
    private static final int RESET_HOST = 2;
    private static final int SENSOR_MODE = 0x10;
    private static final int STATE_CONNECTED = 2;
    private static final int[] ACK = {0x00};
    /** The 0x1d reply: battery level first; index 8, the key the sensor test asks to hold (L3). */
    private static final int BATTERY = 100;
    private static final int SENSOR_TEST_KEY = 0x0B;

    /**
     * [count, rocker, trigger, motor, turbo, macro, change-key, lighting, extra, nfc, sensor]: both
     * sticks and triggers, four motors, turbo, four macros, change-key, four lights, new step
     * macros (extra bit 1), no NFC, sensor.
     */
    private static final int[] FEATURES = {10, 0x03, 0x03, 0x0F, 0x01, 0x0F, 0x01, 0x0F, 0x02, 0x00, 0x01};
    /**
     * The older firmware the all-in-one HostActivity was written for: extra byte 0x01 (that screen
     * shows it as its EQ page), no new step macros. Its macros start with their byte count (two
     * head bytes and five per step) instead of their step count, and a macro write numbers its
     * packets in serial bits 6-3 only.
     */
    private static final int OLDER_EXTRA = 0x01;
    /** A B X Y L1 R1 L2 R2 select start L3 R3 down up right left home. */
    private static final int[] KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};
    private static final int[] CHANGE_KEY_KEYS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private static final int[] TURBO_HAND_KEYS = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final int[] TURBO_AUTO_KEYS = {1, 2, 3, 4, 5, 6, 7, 8};
    /** Eight buttons, the four arrows (one slot) and both stick directions: 20 of the 24 bits. */
    private static final int[] MACRO_KEY_LIST = {1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16, 18, 19};

    /** [14, left: dead zone, 100 - edge, curve x, y, x, y, flags, right: the same]. */
    private static final int[] ROCKER = {14, 5, 10, 33, 33, 66, 66, 0, 5, 10, 33, 33, 66, 66, 0};
    /** [14, left: dead zone, 200 - edge, curve x, y, x, y, flags, right: the same]. */
    private static final int[] TRIGGER = {14, 10, 20, 67, 67, 133, 133, 0, 10, 20, 67, 67, 133, 133, 0};
    /** [8, four motor strengths, switch-off time in 5 ms units, low byte first: 10 minutes]. */
    private static final int[] MOTOR = {8, 153, 153, 153, 153, 0xC0, 0xD4, 0x01, 0x00};
    /** [13, speed / 10, 2 values, hand switches (3 bytes, A on), auto switches (3 bytes), 4 values]. */
    private static final int[] TURBO = {13, 8, 0, 0, 0x01, 0, 0, 0, 0, 0, 88, 2, 88, 2};
    /** Per light: r, g, b, time low byte, loop bit 7 and time high bits, brightness (1000 ms). */
    private static final int[][] LIGHTS = {
            {255, 0, 0, 0xE8, 0x03, 100}, {0, 255, 0, 0xE8, 0x03, 100},
            {0, 0, 255, 0xE8, 0x03, 100}, {255, 255, 255, 0xE8, 0x03, 100}};
    /**
     * Macro 1: A then B, 100 ms each. New step form: step count, head time and flags, then per
     * step three key bytes (keys of MACRO_KEY_LIST from bit 0 of the first byte; each stick takes
     * four bits, 1000 for no direction) and the time in 5 ms units, low byte first.
     */
    private static final int[] MACRO_1 = {2, 0, 0, 0x01, 0x80, 0x08, 20, 0, 0x02, 0x80, 0x08, 20, 0};
    /** An empty macro in the new step form. */
    private static final int[] NO_MACRO = {0, 0, 0};

    private final String name;
    private final int[] features = FEATURES.clone();
    private final int[] guid = {0x5A, 0x13, 0xC7, 0x42, 0x9E, 0x01, 0x6B, 0xD4,
            0x38, 0xA5, 0x7F, 0x20, 0xE6, 0x91, 0x0C, 0xB3};
    private final Random random = new Random();
    private ControllerStandIn standIn;
    private int[] changeKeyKeys = CHANGE_KEY_KEYS;
    private int[] macroKeys = MACRO_KEY_LIST;

    private int[] rocker;
    private int[] trigger;
    private int[] motor;
    private int[] turbo;
    private List<int[]> lights;
    /** New key per change-key key, 0 for unchanged; empty when nothing is changed. */
    private int[] changeKeys;
    private int[][] macros;

    /** Multi-frame writes being joined. */
    private int[] lightWrite;
    private int[] changeKeyWrite;
    private int[][] macroWrite;

    private int[] mode = new int[0];
    private boolean setMode;
    private boolean testMode;
    private final Set<Integer> unanswered = new HashSet<>();

    public HostController(String name) {
        this.name = name;
        reset();
    }

    /** Installs a host controller of the older firmware (see OLDER_EXTRA) at StandIns.HOST_MAC. */
    public static HostController installOlder() {
        HostController host = new HostController(NAME);
        host.features[8] = OLDER_EXTRA;
        host.reset();
        return install(host, StandIns.HOST_MAC, NAME);
    }

    /** Installs a host controller at StandIns.HOST_MAC, with the firmware paths given. */
    public static HostController install(ControllerStandIn.OtaPath... otaPaths) {
        return install(StandIns.HOST_MAC, NAME, otaPaths);
    }

    public static HostController install(String mac, String name, ControllerStandIn.OtaPath... otaPaths) {
        return install(new HostController(name), mac, name, otaPaths);
    }

    private static HostController install(HostController host, String mac, String name, ControllerStandIn.OtaPath... otaPaths) {
        host.standIn = new ControllerStandIn(mac, name, host);
        for (ControllerStandIn.OtaPath path : otaPaths) {
            host.standIn.withOta(path);
        }
        host.standIn.install();
        return host;
    }

    public ControllerStandIn getStandIn() {
        return standIn;
    }

    /** Offers these keys for remapping (0xB0 type 3), none of them remapped, from the next read on. */
    public void setChangeKeyKeys(int... keys) {
        changeKeyKeys = keys;
        changeKeys = new int[0];
    }

    /** Announces the motors of these bits (bit 0 motor 1 to bit 3 motor 4) from the next read on. */
    public void setMotors(int bits) {
        features[3] = bits;
    }

    /** Leaves every frame with this command unanswered from now on. */
    public void leaveUnanswered(int command) {
        unanswered.add(command);
    }

    /** Offers these keys for macros (0xB0 type 5), in this order, from the next read on. */
    public void setMacroKeys(int... keys) {
        macroKeys = keys;
    }

    /**
     * The GUID 0x93 reports. CkOtaUpdateActivity accepts a firmware image only when these 16
     * bytes stand 28 bytes after the first C9 CE C6 CF in it.
     */
    public byte[] getGuid() {
        byte[] out = new byte[guid.length];
        for (int i = 0; i < guid.length; i++) {
            out[i] = (byte) guid[i];
        }
        return out;
    }

    /** True after 0x1d with 0x10 (ZXBTHelper.setHostSensorModel), until another mode. */
    public boolean isSensorMode() {
        return setMode && mode.length == 4 && mode[3] == SENSOR_MODE;
    }

    /** True between 0x1b and 0x1c (the button test). */
    public boolean isTestMode() {
        return testMode;
    }

    /** Pushes a 0x1F button status packet: records of (state, key, values...), up to 14 values. */
    public void sendButtons(int... records) {
        int[] frame = new int[5 + records.length];
        frame[0] = CodeHelper.CODE_LOCATION;
        frame[1] = frame.length + 1;
        frame[3] = random.nextInt(0x100);
        frame[4] = records.length;
        System.arraycopy(records, 0, frame, 5, records.length);
        standIn.send(frame);
    }

    /** Pushes a 0x1F sensor packet (0x5c at index 6), x, y, z as signed 16-bit, low byte first. */
    public void sendSensor(int x, int y, int z) {
        int[] frame = new int[19];
        frame[0] = CodeHelper.CODE_LOCATION;
        frame[1] = frame.length + 1;
        frame[3] = random.nextInt(0x100);
        frame[6] = 0x5c;
        int[] axes = {x, y, z};
        for (int i = 0; i < axes.length; i++) {
            frame[7 + i * 2] = axes[i] & 0xFF;
            frame[8 + i * 2] = (axes[i] >> 8) & 0xFF;
        }
        standIn.send(frame);
    }

    /** Pushes a 0x28 state packet (3: the switch to another phone finished). */
    public void sendState(int state) {
        standIn.send(0x28, 8, 0, random.nextInt(0x100), 0, 0, state);
    }

    /** Factory settings. */
    private void reset() {
        rocker = ROCKER.clone();
        trigger = TRIGGER.clone();
        motor = MOTOR.clone();
        turbo = TURBO.clone();
        lights = new ArrayList<>();
        for (int[] light : LIGHTS) {
            lights.add(light.clone());
        }
        changeKeys = new int[0];
        macros = new int[Integer.bitCount(features[5])][];
        for (int i = 0; i < macros.length; i++) {
            macros[i] = i == 0 ? MACRO_1.clone() : NO_MACRO.clone();
            if (!stepMacros()) {
                macros[i][0] = macros[i].length - 1;
            }
        }
        lightWrite = null;
        changeKeyWrite = null;
        macroWrite = new int[macros.length][];
    }

    @Override
    public List<int[]> answer(ControllerStandIn controller, int[] frame) {
        if (unanswered.contains(frame[0])) {
            return Collections.emptyList();
        }
        int[] params = Arrays.copyOfRange(frame, 4, frame.length);
        int[] payload;
        switch (frame[0]) {
            case CodeHelper.CODE_READ_NAME:
                payload = page(toInts(name.getBytes(StandardCharsets.UTF_8)), params[0]);
                break;
            case CodeHelper.CODE_READ_VID_PID_VERSION:
                payload = new int[]{7, VID >> 8, VID & 0xFF, PID >> 8, PID & 0xFF, VERSION_MAJOR, VERSION_MINOR, VERSION_MODEL};
                break;
            case CodeHelper.CODE_HOST_GUID:
                payload = slice(join(new int[]{guid.length}, guid, new int[]{VERSION_MINOR, VERSION_MAJOR}), params[0]);
                break;
            case CodeHelper.CODE_TWO_IN_ONE_STATE:
                payload = new int[]{params[0], params[1], STATE_CONNECTED};
                break;
            case CodeHelper.CODE_HOST_MENU:
                payload = menu(params[0], params[1]);
                break;
            case CodeHelper.CODE_HOST_ROCK:
                payload = rocker.clone();
                break;
            case CodeHelper.CODE_HOST_TRIGGER:
                payload = trigger.clone();
                break;
            case CodeHelper.CODE_HOST_MOTOR:
                payload = motor.clone();
                break;
            case CodeHelper.CODE_HOST_TOOBLE:
                payload = turbo.clone();
                break;
            case CodeHelper.CODE_HOST_MACRO:
                payload = params[1] < macros.length ? slice(macros[params[1]], params[0]) : null;
                break;
            case CodeHelper.CODE_HOST_CHANGEKEY_NEW:
                payload = page(changeKeys, params[0]);
                break;
            case CodeHelper.CODE_HOST_LIGHTING:
                payload = page(lightBytes(), params[0]);
                break;
            case CodeHelper.CODE_HOST_WRITE_ROCK:
                rocker = params;
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WRITE_TRIGGER:
                trigger = params;
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WRITE_MOTOR:
                motor = params;
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WRITE_TOOBLE:
                turbo = params;
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WRITE_MACRO:
                writeMacro(frame, params);
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WRITE_CHANGEKEY:
                changeKeyWrite = joinPacket(changeKeyWrite, packet(frame[2]), params);
                if (changeKeyWrite.length >= changeKeyWrite[0] + 1) {
                    changeKeys = Arrays.copyOfRange(changeKeyWrite, 1, changeKeyWrite[0] + 1);
                }
                payload = ACK;
                break;
            case CodeHelper.CODE_HOST_WHITE_LIGHTING:
                lightWrite = joinPacket(lightWrite, packet(frame[2]), params);
                if (lightWrite.length >= lightWrite[0] + 1) {
                    lights = new ArrayList<>();
                    for (int i = 1; i + 6 <= lightWrite[0] + 1; i += 6) {
                        lights.add(Arrays.copyOfRange(lightWrite, i, i + 6));
                    }
                }
                payload = ACK;
                break;
            case CodeHelper.CODE_RECOVER:
                if (params[params.length - 1] == RESET_HOST) {
                    reset();
                }
                payload = ACK;
                break;
            case CodeHelper.CODE_SET_MODE:
                mode = params;
                setMode = true;
                payload = new int[]{9, BATTERY, 0, 0, 0, 0, 0, 0, 0, SENSOR_TEST_KEY};
                break;
            case CodeHelper.CODE_NORMAL_MODE:
                setMode = false;
                payload = ACK;
                break;
            case CodeHelper.CODE_TEST_SET_MODE:
                testMode = true;
                payload = ACK;
                break;
            case CodeHelper.CODE_TEST_NORMAL_MODE:
                testMode = false;
                payload = ACK;
                break;
            default:
                payload = null;
        }
        if (payload == null || payload.length == 0) {
            return Collections.emptyList();
        }
        return Collections.singletonList(ControllerStandIn.reply(frame, payload));
    }

    /** The 0xB0 answers, by request type. */
    private int[] menu(int page, int type) {
        switch (type) {
            case MENU:
                return features.clone();
            case ALL_KEYS:
                return page(keyList(KEYS), page);
            case CHANGE_KEYS:
                return page(keyList(changeKeyKeys), page);
            case TURBO_KEYS:
                return page(join(keyList(TURBO_HAND_KEYS), keyList(TURBO_AUTO_KEYS)), page);
            case MACRO_KEYS:
                return page(keyList(macroKeys), page);
            case MACRO_STEPS:
                int[] steps = new int[macros.length * 2];
                for (int i = 0; i < macros.length; i++) {
                    steps[i * 2] = MACRO_MAX_STEPS & 0xFF;
                    steps[i * 2 + 1] = MACRO_MAX_STEPS >> 8;
                }
                return page(steps, page);
            default:
                return null;
        }
    }

    /**
     * One frame of a macro write: the macro is in the top three bits of the length byte, the
     * packet in the serial (new step form: bits 6-3 its low bits, bits 2-0 its high bits). The
     * macro is kept once all 5 * steps + 3 values are in.
     */
    private void writeMacro(int[] frame, int[] params) {
        int macro = frame[1] >> 5;
        if (macro >= macros.length) {
            return;
        }
        int packet = stepMacros() ? packet(frame[2]) | (frame[2] & 0x07) << 4 : packet(frame[2]);
        int[] data = joinPacket(macroWrite[macro], packet, params);
        macroWrite[macro] = data;
        int length = stepMacros() ? ((data[2] >> 6 & 1) << 8 | data[0]) * 5 + 3 : data[0] + 1;
        if (data.length >= 3 && data.length >= length) {
            macros[macro] = data;
        }
    }

    /** Whether the extra feature byte announces new step macros. */
    private boolean stepMacros() {
        return (features[8] & 0x02) != 0;
    }

    /** The packet number a multi-frame write carries in bits 6-3 of its serial. */
    private static int packet(int serial) {
        return serial >> 3 & 0x0F;
    }

    /** Packet 0 starts a new write; later packets are appended. */
    private static int[] joinPacket(int[] sofar, int packet, int[] params) {
        return join(packet == 0 || sofar == null ? new int[0] : sofar, params);
    }

    private int[] lightBytes() {
        int[] out = new int[0];
        for (int[] light : lights) {
            out = join(out, light);
        }
        return out;
    }

    /** A key list as the app's parsers read it: the count, then runs (a key, 128 + run length). */
    private static int[] keyList(int[] keys) {
        List<Integer> out = new ArrayList<>();
        out.add(keys.length);
        int i = 0;
        while (i < keys.length) {
            int run = 1;
            while (i + run < keys.length && keys[i + run] == keys[i] + run) {
                run++;
            }
            out.add(keys[i]);
            if (run > 1) {
                out.add(128 + run);
            }
            i += run;
        }
        int[] list = new int[out.size()];
        for (int k = 0; k < list.length; k++) {
            list[k] = out.get(k);
        }
        return list;
    }

    /** Page p of data sent with its count in front. */
    private static int[] page(int[] data, int page) {
        return slice(join(new int[]{data.length}, data), page);
    }

    /** Values 15 * p to 15 * p + 14; empty past the end (then nothing is answered). */
    private static int[] slice(int[] data, int page) {
        int from = Math.min(page * PAGE, data.length);
        return Arrays.copyOfRange(data, from, Math.min(from + PAGE, data.length));
    }

    private static int[] join(int[]... parts) {
        int[] out = new int[0];
        for (int[] part : parts) {
            int at = out.length;
            out = Arrays.copyOf(out, at + part.length);
            System.arraycopy(part, 0, out, at, part.length);
        }
        return out;
    }

    private static int[] toInts(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[i] & 0xFF;
        }
        return out;
    }
}
