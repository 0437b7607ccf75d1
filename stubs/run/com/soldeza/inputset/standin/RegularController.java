/*
 * Stand-in for a regular controller: the direct controller for which DeviceBean.getIs_new_2_ver()
 * != 2, the one that gets the touch key-mapping UI. It is the Protocol of a ControllerStandIn
 * (install() puts one at StandIns.REGULAR_MAC); not an emulator, it keeps what the app's code
 * reads and writes on this path and computes every reply from that and from the request.
 *
 * What it holds: its name, vid, pid and firmware version, and a GUID made from them and its MAC;
 * four storage slots, each a key layout as the app saved it (the stick direction, the buttons,
 * 5 bytes each, the turbo records, 3 bytes, the press-gun frame, the slide records, 8 bytes, the
 * macro table, each macro's 13-byte head and its points, 5 bytes each, and the 3D records,
 * 8 bytes), all empty from the factory; the slot in use (0 from the factory), the slots the next
 * reads and writes go to, and the two-in-one state (2, connected).
 *
 * How it answers. Every reply is a 0x19 frame with the request's serial and random bytes; where
 * ZXBTHelper.addCache takes the first payload byte as a size, it counts the bytes after it.
 *   0x90 name     position 0: [length, the first 14 bytes of the UTF-8 name]; position n: the next 15
 *   0x91          [7, vid, pid, version, 0x57]: version bits 2, sensor 1, model 7 (direct Android
 *                 mode), which the app reads as is_new_2_ver 1 and the mode the launcher accepts;
 *                 setModel changes that last byte (0x50: model 0, Android mode; 0x58: model 8, iOS)
 *   0x93 GUID     position 0: [16, its first 14 bytes]; position 1: [its last 2, version minor, major]
 *   0xA8          [the request's two bytes, the two-in-one state]
 *   0x97          picks the slot the reads that follow go to (0x80: the slot in use) and answers
 *                 [3, 4 slots, that slot, its direction]
 *   0x98 0x9A 0xA5 0xA6   0xC0: [1, count]; else the records from that index: 3 buttons, one 3D
 *                 record, 5 turbo records, one slide record
 *   0xA4          the press-gun frame as written; 0xA7 0xC0: the macro table; [m, 0]: macro m's
 *                 head; [m, n]: its points from n, 3 at most
 *   0x16 0x1B-0x1E   echo the parameters (their first byte counts the rest; parsing() matches the
 *                 mode byte of a changeMode echo); 0x16 with 1 resets every slot to the factory's;
 *                 0x1D [3, df, ab, 1xxx] makes slot xxx the one in use
 *   0x17          picks the slot the writes that follow go to (0x80: the slot in use) and starts a
 *                 new layout there, with the direction if the frame has one; then 0x18 0x1A 0x25
 *                 0x26 take a 0xC0 + count frame and record frames whose index is packed in the
 *                 length and serial bytes (CodeHelper.saveButton), 0x24 the press-gun frame, 0x27
 *                 the macro table (9 bytes), a macro head (14: number and 13 bytes) and points
 *                 (5 a point, for the last head). Each write frame gets [1, 0].
 * The controller's own packets go out through the methods at the end: 0x1F button and sensor
 * status (the first parameter byte counts the rest), the 0x20 and 0x23 hot keys (no parameters)
 * and 0x28, the state as 0xA8 answers it.
 */
package com.soldeza.inputset.standin;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class RegularController implements ControllerStandIn.Protocol {
    public static final int VID = 0x2B0A;
    /** The top four bits are the device id: 1, not the two-in-one kind (2). */
    public static final int PID = 0x1101;
    /** Firmware 1.05. */
    public static final int VERSION = 0x0105;
    public static final int SLOTS = 4;
    private static final int MODEL = 0x57;
    private static final int COUNT = 0xC0;
    private static final int BUTTON = 5;
    private static final int TURBO = 3;
    private static final int RECORD = 8;
    private static final int POINT = 5;
    private static final int MACRO_TABLE = 9;
    private static final int MACRO_HEAD = 14;
    private static final int CONNECTED = 2;

    private final String name;
    private final int vid;
    private final int pid;
    private final int version;
    private final Random random = new Random();
    private ControllerStandIn standIn;
    private final Slot[] slots = new Slot[SLOTS];
    private int current;
    private int readSlot;
    private int writeSlot;
    private int macro;
    private int state = CONNECTED;
    private int serial;
    private int model = MODEL;

    /** One storage slot: a key layout as the app wrote it. */
    private static final class Slot {
        int direction;
        int[] buttons = new int[0];
        int[] turbos = new int[0];
        int[] pressGun = {0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        int[] slides = new int[0];
        int[] threeD = new int[0];
        int[] macroTable = {COUNT, 0, 0, 0, 0, 0, 0, 0, 0};
        final Map<Integer, int[]> macroHeads = new HashMap<>();
        final Map<Integer, int[]> macroPoints = new HashMap<>();
    }

    public RegularController(String name, int vid, int pid, int version) {
        this.name = name;
        this.vid = vid;
        this.pid = pid;
        this.version = version;
        factoryReset();
    }

    /** Installs a regular controller with this name, the vid, pid and version above. */
    public static RegularController install(String name) {
        return install(name, VID, PID, VERSION);
    }

    public static RegularController install(String name, int vid, int pid, int version) {
        RegularController protocol = new RegularController(name, vid, pid, version);
        protocol.standIn = StandIns.controller(StandIns.REGULAR_MAC, name, protocol);
        return protocol;
    }

    /** Installs a regular controller with this name that also takes firmware over the paths given. */
    public static RegularController install(String name, ControllerStandIn.OtaPath... otaPaths) {
        RegularController protocol = new RegularController(name, VID, PID, VERSION);
        protocol.standIn = new ControllerStandIn(StandIns.REGULAR_MAC, name, protocol);
        for (ControllerStandIn.OtaPath path : otaPaths) {
            protocol.standIn.withOta(path);
        }
        protocol.standIn.install();
        return protocol;
    }

    public ControllerStandIn standIn() {
        return standIn;
    }

    /** The mode byte 0x91 answers from now on: version bits, sensor bit and model (see above). */
    public void setModel(int model) {
        this.model = model;
    }

    @Override
    public List<int[]> answer(ControllerStandIn controller, int[] frame) {
        int[] params = Arrays.copyOfRange(frame, 4, frame.length);
        switch (frame[0]) {
            case 0x90:
                byte[] text = name.getBytes(StandardCharsets.UTF_8);
                int[] bytes = new int[text.length];
                for (int i = 0; i < text.length; i++) {
                    bytes[i] = text[i] & 0xFF;
                }
                return answer(frame, positioned(bytes.length, bytes, params[0]));
            case 0x91:
                return answer(frame, 7, vid >> 8, vid & 0xFF, pid >> 8, pid & 0xFF, version >> 8, version & 0xFF, model);
            case 0x93:
                int[] guid = Arrays.copyOf(guid(), 18);
                guid[16] = version & 0xFF;
                guid[17] = version >> 8;
                return answer(frame, positioned(16, guid, params[0]));
            case 0xA8:
                return answer(frame, params[0], params[1], state);
            case 0x97:
                readSlot = slot(params[2]);
                return answer(frame, 3, SLOTS, readSlot, slots[readSlot].direction);
            case 0x98:
                return answer(frame, read(slots[readSlot].buttons, BUTTON, params[0], 3));
            case 0x9A:
                return answer(frame, read(slots[readSlot].threeD, RECORD, params[0], 1));
            case 0xA5:
                return answer(frame, read(slots[readSlot].turbos, TURBO, params[0], 5));
            case 0xA6:
                return answer(frame, read(slots[readSlot].slides, RECORD, params[0], 1));
            case 0xA4:
                return answer(frame, slots[readSlot].pressGun);
            case 0xA7:
                return answer(frame, readMacro(slots[readSlot], params));
            case 0x16:
                if (params[3] == 1) {
                    factoryReset();
                }
                return answer(frame, params);
            case 0x1D:
                if (params[0] == 3 && (params[3] & 0x08) != 0 && (params[3] & 0x07) < SLOTS) {
                    current = params[3] & 0x07;
                }
                return answer(frame, params);
            case 0x1B:
            case 0x1C:
            case 0x1E:
                return answer(frame, params);
            case 0x17:
                writeSlot = slot(params[2]);
                Slot layout = new Slot();
                layout.direction = params[0] == 3 ? params[3] : slots[writeSlot].direction;
                slots[writeSlot] = layout;
                return answer(frame, 0x01, 0x00);
            case 0x18:
                slots[writeSlot].buttons = write(slots[writeSlot].buttons, BUTTON, frame, params);
                return answer(frame, 0x01, 0x00);
            case 0x1A:
                slots[writeSlot].threeD = write(slots[writeSlot].threeD, RECORD, frame, params);
                return answer(frame, 0x01, 0x00);
            case 0x25:
                slots[writeSlot].turbos = write(slots[writeSlot].turbos, TURBO, frame, params);
                return answer(frame, 0x01, 0x00);
            case 0x26:
                slots[writeSlot].slides = write(slots[writeSlot].slides, RECORD, frame, params);
                return answer(frame, 0x01, 0x00);
            case 0x24:
                slots[writeSlot].pressGun = params;
                return answer(frame, 0x01, 0x00);
            case 0x27:
                writeMacro(slots[writeSlot], frame, params);
                return answer(frame, 0x01, 0x00);
            default:
                return Collections.emptyList();
        }
    }

    private void factoryReset() {
        for (int i = 0; i < SLOTS; i++) {
            slots[i] = new Slot();
        }
        current = 0;
        readSlot = 0;
        writeSlot = 0;
    }

    /** A slot number as the app sends it; 0x80 (or anything past the slots) is the one in use. */
    private int slot(int requested) {
        return requested < SLOTS ? requested : current;
    }

    private static List<int[]> answer(int[] request, int... payload) {
        return Collections.singletonList(ControllerStandIn.reply(request, payload));
    }

    /**
     * One part of a long value, as the app asks for it by position: the first part carries the
     * value's length and 14 bytes, each later part the next 15.
     */
    private static int[] positioned(int length, int[] value, int position) {
        if (position == 0) {
            int[] part = new int[1 + Math.min(14, value.length)];
            part[0] = length;
            System.arraycopy(value, 0, part, 1, part.length - 1);
            return part;
        }
        int from = Math.min(14 + (position - 1) * 15, value.length);
        return Arrays.copyOfRange(value, from, Math.min(from + 15, value.length));
    }

    /** Where a record frame starts: bits 5-2 in the serial byte, bits 1-0 in the length byte. */
    private static int index(int[] frame) {
        return (frame[2] >> 3 & 0x0F) << 2 | frame[1] >> 5 & 0x03;
    }

    /** A record frame (marker bit in the length byte) goes in at its index; a count frame resizes. */
    private static int[] write(int[] records, int size, int[] frame, int[] params) {
        if ((frame[1] & 0x80) == 0) {
            return new int[(params[0] - COUNT) * size];
        }
        int at = index(frame) * size;
        int[] out = records.length < at + params.length ? Arrays.copyOf(records, at + params.length) : records;
        System.arraycopy(params, 0, out, at, params.length);
        return out;
    }

    /** 0xC0 asks the count; an index asks up to perRead records from there. */
    private static int[] read(int[] records, int size, int position, int perRead) {
        if (position == COUNT) {
            return new int[]{1, records.length / size};
        }
        int from = Math.min(position * size, records.length);
        return Arrays.copyOfRange(records, from, Math.min(from + perRead * size, records.length));
    }

    private void writeMacro(Slot slot, int[] frame, int[] params) {
        if (params.length == MACRO_TABLE) {
            slot.macroTable = params;
            slot.macroHeads.clear();
            slot.macroPoints.clear();
        } else if (params.length == MACRO_HEAD) {
            macro = params[0];
            slot.macroHeads.put(macro, Arrays.copyOfRange(params, 1, MACRO_HEAD));
            slot.macroPoints.put(macro, new int[0]);
        } else {
            int[] points = slot.macroPoints.getOrDefault(macro, new int[0]);
            int at = index(frame) * POINT;
            int[] out = points.length < at + params.length ? Arrays.copyOf(points, at + params.length) : points;
            System.arraycopy(params, 0, out, at, params.length);
            slot.macroPoints.put(macro, out);
        }
    }

    /** [0xC0]: the table; [m, 0]: macro m's head; [m, n]: its points from n, 3 at most. */
    private static int[] readMacro(Slot slot, int[] params) {
        if (params.length == 1) {
            return slot.macroTable;
        }
        if (params[1] == 0) {
            return slot.macroHeads.getOrDefault(params[0], new int[0]);
        }
        return read(slot.macroPoints.getOrDefault(params[0], new int[0]), POINT, params[1], 3);
    }

    /** Sixteen bytes made from its MAC, vid and pid. */
    private int[] guid() {
        UUID uuid = UUID.nameUUIDFromBytes((StandIns.REGULAR_MAC + vid + pid).getBytes(StandardCharsets.UTF_8));
        byte[] bytes = ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
        int[] out = new int[16];
        for (int i = 0; i < 16; i++) {
            out[i] = bytes[i] & 0xFF;
        }
        return out;
    }

    /** A button goes down: 0x1F with one record [1, id]. */
    public void pressButton(int id) {
        send(0x1F, 2, 1, id);
    }

    /** A button comes up: 0x1F with one record [0, id]. */
    public void releaseButton(int id) {
        send(0x1F, 2, 0, id);
    }

    /** The sensor form of 0x1F (20 bytes, 0x5C at index 6): x, y and z as signed 16 bits, low byte first. */
    public void sensor(int x, int y, int z) {
        send(0x1F, 14, 1, 0x5C, x & 0xFF, x >> 8 & 0xFF, y & 0xFF, y >> 8 & 0xFF, z & 0xFF, z >> 8 & 0xFF, 0, 0, 0, 0, 0, 0);
    }

    /** The key-map overlay hot key (0x20). */
    public void hotKeyOverlay() {
        send(0x20);
    }

    /** The help overlay hot key (0x23). */
    public void hotKeyHelp() {
        send(0x23);
    }

    /** 0x28: the two-in-one state changes to value (3: switch finished); 0xA8 answers it from now on. */
    public void state(int value) {
        state = value;
        send(0x28, 1, 1, value);
    }

    private void send(int command, int... params) {
        int[] frame = new int[4 + params.length];
        frame[0] = command;
        frame[1] = frame.length + 1;
        serial = (serial + 1) & 0xFF;
        frame[2] = serial;
        frame[3] = random.nextInt(0x100);
        System.arraycopy(params, 0, frame, 4, params.length);
        standIn.send(frame);
    }
}
