/*
 * Builds and scrambles the command frames sent to and read from a device, through one shared
 * instance. Every builder lays out an opcode, a length byte, a serial byte and a random byte, then
 * the parameters; getSendData appends a table-driven checksum, and change2Byte turns the ints into
 * bytes. Plain commands take their length from getLength and their serial from the alternating
 * counter in getSerial. Multi-part and host writes instead pack extra bits into both header bytes
 * from the countSaveButtons and countHost counters, so the order of calls decides the serial
 * values. encrypt and decode apply and undo a byte-wise XOR scheme keyed on header bytes 2 and 3.
 */
package com.soldeza.inputset.util;

import android.util.Log;

import com.soldeza.inputset.bean.ButtonBean;

import java.util.ArrayList;
import java.util.Random;

/**
 * Constructed only through getInstance, so the serial, random and counter state below is shared by
 * every caller.
 */
public class CodeHelper {

    private static CodeHelper instance;

    public static final int CODE_READ_NAME = 0x90; //读取手柄名字
    public static final int CODE_READ_VID_PID_VERSION = 0x91; //读取手柄vid、pid、软件版本
    public static final int CODE_LOCATION = 0x1f; //查找手柄
    public static final int CODE_NORMAL_MODE = 0x1e; //切换手柄为普通模式
    public static final int CODE_SET_MODE = 0x1d; //设置模式为切换动态模式
    public static final int CODE_TEST_SET_MODE = 0x1b;//设置模式为切换测试模式
    public static final int CODE_TEST_NORMAL_MODE = 0x1c;//设置模式为普通测试模式
    public static final int CODE_RECOVER = 0x16; //恢复出产设置
    public static final int CODE_SAVE_BUTTON = 0x18; //存储按键
    public static final int CODE_RESPONSE = 0x19; //回复手柄
    //蓝牙模块
    public static final int CODE_WITER_3D = 0x1a; //写入3D模式
    public static final int CODE_WRITE_BUTTON_MODE = 0x17; //设置按键模式状态
    public static final int CODE_READ_BUTTON_MODE = 0x97; //读取按键模式状态
    public static final int CODE_WITER_MACRO = 0x27; //写入宏按键
    public static final int CODE_READ_3D = 0x9a; //获取3D模式
    public static final int CODE_TWO_IN_ONE_STATE = 0xa8; //获取一键切换状态
    //枪
    public static final int CODE_PRESS_GUN_MODE = 0x24; //枪连点模式
    //体感模式
    public static final int CODE_SLIDE_SCREEN_MODE = 0x26; //体感模式
    //外设模式
    public static final int CODE_TOOBLE_MODE = 0x25; //外设模式


    //发送code头
    public static final int CODE_HOST_MENU = 0xB0; //获取支持模式
    public static final int CODE_HOST_ROCK = 0xB1; //手柄摇杆校准
    public static final int CODE_HOST_TRIGGER = 0xB2; //手柄扳机校准
    public static final int CODE_HOST_WRITE_ROCK = 0x31; //手柄摇杆校准
    public static final int CODE_HOST_WRITE_TRIGGER = 0x32; //手柄扳机校准
    public static final int CODE_HOST_WRITE_TOOBLE = 0x34; //手柄全部配置切换
    public static final int CODE_HOST_WRITE_CHANGEKEY = 0x36; //手柄快捷配置切换
    public static final int CODE_HOST_WHITE_LIGHTING = 0x37; //手柄灯效白色切换
    public static final int CODE_HOST_WRITE_MOTOR = 0x33; //手柄马达切换
    public static final int CODE_HOST_LIGHTING = 0xB7; //手柄灯效及颜色
    public static final int CODE_HOST_MOTOR = 0xB3; //手柄马达切换
    public static final int CODE_HOST_TOOBLE = 0xB4; //获取手柄全部配置切换
    public static final int CODE_HOST_CHANGEKEY_NEW = 0xB6; //手柄快捷键NEW
    public static final int CODE_HOST_MACRO = 0xB5; //手柄宏配置
    public static final int CODE_HOST_WRITE_MACRO = 0x35; //手柄写宏按键
    public static final int CODE_HOST_GUID = 0x93; //手柄guid


    public static final int READ_PRESS_GUN = 0xa4; //读取枪连点按键信息
    public static final int READ_TOOBLE = 0xa5; //读取外设模式
    public static final int READ_SLIDE_SCREEN = 0xa6; //读取总体感情况
    public static final int READ_MACRO = 0xa7; //读宏按键信息

    public static final int CODE_FLOAT = 0x20; //开始浮窗

    //手柄
    public static final int CODE_LOAD_BUTTON = 0x98;//加载按键

    /**
     * Shared by getSaveButtonSerial and getNewStepMacroSerial, and incremented first on each call,
     * so its parity and its low three bits change with every multi-part write.
     */
    private int countSaveButtons;
    /**
     * Counts down in getHostLength: each non-empty call yields 7, 6, ... 0 and then wraps back to
     * 7.
     */
    private int countHost = 8;

    private CodeHelper() {
    }

    /**
     * Lazily creates the single instance; the method is synchronized so two threads cannot both
     * see null and create separate instances with separate counters.
     */
    public static synchronized CodeHelper getInstance() {
        if (instance == null) {
            instance = new CodeHelper();
        }
        return instance;
    }

    /**
     * Advanced only by getSerial.
     */
    private int count = 0;

    /**
     * Alternates the top bit between frames: odd counts give count % 0x80, and even counts add
     * 0x80 to it. Counts 1, 2 and 3 yield 0x01, 0x82 and 0x03, so the result stays within
     * 0x00..0xFF.
     */
    private synchronized int getSerial() {
        if (++count % 2 == 0) {
            return 0x80 + count % 0x80;
        }
        return count % 0x80;
    }
    /**
     * Builds the serial byte as an 8-digit binary string: the parity of the incremented counter,
     * then serialstr, then the counter mod 8 formatted by StringUtil.formatNumberDigit to width 3.
     * With serialstr "0110" and the counter reaching 5, this gives "1" + "0110" + "101" = 0xB5.
     * serialstr must be four binary digits for the result to stay a byte; other characters make
     * parseInt throw.
     */
    private int getSaveButtonSerial(String serialstr) {
        ++countSaveButtons;
        return Integer.parseInt(countSaveButtons % 2 + serialstr +
                StringUtil.formatNumberDigit(Integer.toBinaryString(countSaveButtons % 8), 3), 2);
    }

    /**
     * Uses the same parity bit as getSaveButtonSerial, followed by characters 3..6 and then 0..2
     * of serialstr, which therefore needs at least seven binary digits. For "1010011" and an odd
     * counter this gives "1" + "0011" + "101" = 0x9D.
     */
    private int getNewStepMacroSerial(String serialstr) {
        ++countSaveButtons;
        return Integer.parseInt(countSaveButtons % 2 + serialstr.substring(3, 7) + serialstr.substring(0, 3), 2);
    }

    private Random random = new Random();

    /**
     * Supplies header byte 3 and filler bytes, each in 0..255.
     */
    private synchronized int getRandom() {
        return random.nextInt(0x100);
    }

    /**
     * Holds 256 entries, indexed by getCRC with values 0..255.
     */
    private final int[] CRC_ARRAY = new int[]{
            0x00, 0x79, 0xf2, 0x8b, 0x33, 0x4a, 0xc1, 0xb8,
            0x66, 0x1f, 0x94, 0xed, 0x55, 0x2c, 0xa7, 0xde,
            0xcc, 0xb5, 0x3e, 0x47, 0xff, 0x86, 0x0d, 0x74,
            0xaa, 0xd3, 0x58, 0x21, 0x99, 0xe0, 0x6b, 0x12,
            0x4f, 0x36, 0xbd, 0xc4, 0x7c, 0x05, 0x8e, 0xf7,
            0x29, 0x50, 0xdb, 0xa2, 0x1a, 0x63, 0xe8, 0x91,
            0x83, 0xfa, 0x71, 0x08, 0xb0, 0xc9, 0x42, 0x3b,
            0xe5, 0x9c, 0x17, 0x6e, 0xd6, 0xaf, 0x24, 0x5d,
            0x9e, 0xe7, 0x6c, 0x15, 0xad, 0xd4, 0x5f, 0x26,
            0xf8, 0x81, 0x0a, 0x73, 0xcb, 0xb2, 0x39, 0x40,
            0x52, 0x2b, 0xa0, 0xd9, 0x61, 0x18, 0x93, 0xea,
            0x34, 0x4d, 0xc6, 0xbf, 0x07, 0x7e, 0xf5, 0x8c,
            0xd1, 0xa8, 0x23, 0x5a, 0xe2, 0x9b, 0x10, 0x69,
            0xb7, 0xce, 0x45, 0x3c, 0x84, 0xfd, 0x76, 0x0f,
            0x1d, 0x64, 0xef, 0x96, 0x2e, 0x57, 0xdc, 0xa5,
            0x7b, 0x02, 0x89, 0xf0, 0x48, 0x31, 0xba, 0xc3,
            0xeb, 0x92, 0x19, 0x60, 0xd8, 0xa1, 0x2a, 0x53,
            0x8d, 0xf4, 0x7f, 0x06, 0xbe, 0xc7, 0x4c, 0x35,
            0x27, 0x5e, 0xd5, 0xac, 0x14, 0x6d, 0xe6, 0x9f,
            0x41, 0x38, 0xb3, 0xca, 0x72, 0x0b, 0x80, 0xf9,
            0xa4, 0xdd, 0x56, 0x2f, 0x97, 0xee, 0x65, 0x1c,
            0xc2, 0xbb, 0x30, 0x49, 0xf1, 0x88, 0x03, 0x7a,
            0x68, 0x11, 0x9a, 0xe3, 0x5b, 0x22, 0xa9, 0xd0,
            0x0e, 0x77, 0xfc, 0x85, 0x3d, 0x44, 0xcf, 0xb6,
            0x75, 0x0c, 0x87, 0xfe, 0x46, 0x3f, 0xb4, 0xcd,
            0x13, 0x6a, 0xe1, 0x98, 0x20, 0x59, 0xd2, 0xab,
            0xb9, 0xc0, 0x4b, 0x32, 0x8a, 0xf3, 0x78, 0x01,
            0xdf, 0xa6, 0x2d, 0x54, 0xec, 0x95, 0x1e, 0x67,
            0x3a, 0x43, 0xc8, 0xb1, 0x09, 0x70, 0xfb, 0x82,
            0x5c, 0x25, 0xae, 0xd7, 0x6f, 0x16, 0x9d, 0xe4,
            0xf6, 0x8f, 0x04, 0x7d, 0xc5, 0xbc, 0x37, 0x4e,
            0x90, 0xe9, 0x62, 0x1b, 0xa3, 0xda, 0x51, 0x28
    };


    /**
     * Computes a table-driven checksum: the running value starts at 0, and each element XORed with
     * it selects the next value from CRC_ARRAY. Elements must lie in 0..255, or the index leaves
     * the table and an ArrayIndexOutOfBoundsException follows. An empty array gives 0.
     */
    public int getCRC(int[] data) {
        int ans = 0;
        for (int i = 0; i < data.length; i++) {
            ans = CRC_ARRAY[ans ^ data[i]];
        }
        return ans;
    }

    //异或加密
    private final int FLIP = 0x80;
    /**
     * Indexed by i - 4 for body bytes in encrypt and decode; its 15 entries cover frames of at
     * most 20 bytes.
     */
    private final int[] SEND_DATA_ENCRYPT = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    /**
     * Read from offset 0 or 20 with the byte index added, so one frame uses at most 20 consecutive
     * entries of the 40.
     */
    private final int[] SERIAL_ENCRYPT = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    //加密
    public byte[] encrypt(byte[] data) {
        // Needs at least four bytes. Bytes 2 and 3, which hold the serial and random values in the
        // frames built here, key the transformation of every other byte.
        int length = data.length;
        byte[] ans = new byte[length];
//        返回加密DATA
        ans[0] = (byte) (data[0] ^ (data[2] + data[3] - 0x9a));
        ans[1] = (byte) (data[1] ^ (data[2] + data[3] + 0x9b));
        ans[2] = (byte) ((data[2] - 0xad) ^ data[3]);
        ans[3] = (byte) ((data[3] + 0xbf) ^ 0xdb);
        // Body bytes from index 4 up to the second last are XORed with data[2] + data[3] minus a
        // per-position table entry. The last byte, the checksum in built frames, is copied
        // unchanged and only gets the second pass.
        for (int i = 4; i + 1 < data.length; i++) {
            ans[i] = (byte) (data[i] ^ (data[2] + data[3] - SEND_DATA_ENCRYPT[i - 4]));
        }
        int last = data.length - 1;
        ans[last] = data[last];
//        返回加密运算
        int pos = (ans[3] & 0x2) * 10;
        for (int i = 0; i < length; i++) {
            ans[i] = (byte) (ans[i] ^ SERIAL_ENCRYPT[pos + i]);
        }
        return ans;
    }

    //解码
    public byte[] decode(byte[] data) {
        byte[] ans = new byte[data.length];
        int pos = 0;
        // Bit 1 of byte 3, after XOR with SERIAL_ENCRYPT[3], selects offset 20 when set and 0
        // otherwise.
        if (((data[3] ^ SERIAL_ENCRYPT[3]) & 2) != 0) {
            pos = 20;
        }
        for (int i = 0; i < data.length; i++) {
            ans[i] = (byte) (data[i] ^ SERIAL_ENCRYPT[pos + i]);
        }
        // Header bytes are restored in the order 3, 2, 1, 0, because byte 2 needs plain byte 3 and
        // bytes 0 and 1 need both. This is the dependence order of encrypt, run backwards.
        ans[3] = (byte) ((ans[3] ^ 0xdb) - 0xbf);
        ans[2] = (byte) ((ans[2] ^ ans[3]) + 0xad);
        ans[1] = (byte) (ans[1] ^ (ans[2] + ans[3] + 0x9b));
        ans[0] = (byte) (ans[0] ^ (ans[2] + ans[3] - 0x9a));
        // Body bytes use the restored bytes 2 and 3, so this loop must follow the header steps; as
        // in encrypt, the last byte takes only the table pass.
        for (int i = 4; i + 1 < data.length; i++) {
            ans[i] = (byte) (ans[i] ^ (ans[2] + ans[3] - SEND_DATA_ENCRYPT[i - 4]));
        }
        return ans;
    }

    /**
     * Gives the length byte of a plain frame. Opcode, length, serial, random and checksum make 5,
     * plus one per parameter, so the value equals the whole frame size. getName's single parameter
     * gives 6; null or empty input gives 5.
     */
    private int getLength(int[] parms) {
        int length = 5;
        if (parms != null) {
            if (parms.length > 0) {
                length += parms.length;
            }
        }
        return length;
    }

    /**
     * For a non-empty payload, packs three fields into one byte as binary text: a leading 1, the
     * two characters of lengthstr, then the frame length in five digits. A 14-value payload with
     * lengthstr "01" has length 19 = 10011, so the result is "1" + "01" + "10011" = 0xB3. Null or
     * empty input returns the plain 5 without the flag bits. The five-digit field holds lengths up
     * to 31, meaning payloads of up to 26 values.
     */
    private int getSaveButtonLength(int[] parms, String lengthstr) {
        int length = 5;
        if (parms != null) {
            if (parms.length > 0) {
                length += parms.length;
                return Integer.parseInt("1" + lengthstr + StringUtil.formatNumberDigit(Integer.toBinaryString(length), 5), 2);

            }
        }
        return length;
    }

    /**
     * Works like getSaveButtonLength, but the top three bits come from countHost, which it
     * decrements on every non-empty call. On the first call, countHost goes from 8 to 7 = "111";
     * three parameters give length 8 = "01000", so the byte is 11101000 = 0xE8. At 0 the counter
     * is reset to 8 before the decrement. Null or empty input returns 5 and leaves countHost
     * untouched.
     */
    private int getHostLength(int[] parms) {
        int length = 5;
        if (parms != null) {
            if (parms.length > 0) {
                if(countHost==0){
                    countHost=8;
                }
                countHost--;
                String buttonW = StringUtil.formatNumberDigit(Integer.toBinaryString(countHost%8), 3);//获取3位键值
                length += parms.length;
                String lengthstr = StringUtil.formatNumberDigit(Integer.toBinaryString(length), 5);//获取五位长度

                return Integer.parseInt(buttonW + lengthstr, 2);

            }
        }
        return length;
    }
    /**
     * Uses the same layout as getHostLength, with the top three bits taken from buttonIndex
     * instead of the counter, so buttonIndex must be 0..7. Index 5 with a 10-value payload has
     * length 15, giving "101" + "01111" = 0xAF.
     */
    private int getHostMacroLength(int buttonIndex, int[] parms) {
        int length = 5;
        if (parms != null) {
            if (parms.length > 0) {
                String buttonW = StringUtil.formatNumberDigit(Integer.toBinaryString(buttonIndex), 3);//获取3位键值
                length += parms.length;
                String lengthstr = StringUtil.formatNumberDigit(Integer.toBinaryString(length), 5);//获取五位长度

                return Integer.parseInt(buttonW + lengthstr, 2);

            }
        }
        return length;
    }

    /**
     * Copies the header and parameters and appends their checksum as the final element, so the
     * frame grows by one and the checksum covers everything before it.
     */
    private int[] getSendData(int[] codes) {
        int[] sendData = new int[codes.length + 1];
        for (int i = 0; i < codes.length; i++) {
            sendData[i] = codes[i];
        }
        sendData[sendData.length - 1] = getCRC(codes);
        return sendData;
    }

    /**
     * Narrows each value to a byte through ByteUtil; the checksum has already been computed on the
     * ints.
     */
    private byte[] change2Byte(int[] ans) {
        byte[] data = new byte[ans.length];
        for (int i = 0; i < ans.length; i++) {
            data[i] = ByteUtil.int2Byte(ans[i]);
        }
        return data;
    }

    /**
     * Widens bytes back to ints, so payloads passed as byte arrays can be length-counted and
     * checksummed like int payloads.
     */
    private int[] change2Int(byte[] ans) {
        int[] data = new int[ans.length];
        for (int i = 0; i < ans.length; i++) {
            data[i] = ByteUtil.byte2Int(ans[i]);
        }
        return data;
    }

    /**
     * Produces a 6-byte frame: opcode, length 6, serial, random, code and checksum.
     */
    public byte[] getName(int code) {
        int serial = getSerial();
        int[] parms = {code};
        return change2Byte(getSendData(new int[]{CODE_READ_NAME, getLength(parms), serial, getRandom(), code}));
    }

    /**
     * Has no parameters, so the length byte is 5 and the frame is five bytes long.
     */
    public byte[] getVidAndPidAndVersionSend() {
        return change2Byte(getSendData(new int[]{
                CODE_READ_VID_PID_VERSION, getLength(null), getSerial(), getRandom()
        }));
    }

    /**
     * Produces a 9-byte frame that differs from getRecoverHost only in its last parameter: 0x01
     * here, 0x02 there.
     */
    public byte[] getRecover() {
        return change2Byte(getSendData(new int[]{
                CODE_RECOVER, getLength(new int[]{0x03, 0xdf, 0xa9, 0x01}), getSerial(), getRandom(), 0x03, 0xdf, 0xa9, 0x01
        }));
    }

    //鍵盤歸零
    public byte[] getRecoverHost() {
        return change2Byte(getSendData(new int[]{
                CODE_RECOVER, getLength(new int[]{0x03, 0xdf, 0xa9, 0x02}), getSerial(), getRandom(), 0x03, 0xdf, 0xa9, 0x02
        }));
    }

    /**
     * Sends host_Num after a fixed 0x00; the other builders using CODE_HOST_MENU put a
     * caller-chosen buttonW in that slot instead.
     */
    public byte[] getHostMenu(int host_Num){
        //二代鍵盤菜單
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MENU, getLength(new int[]{0x00,host_Num}), getSerial(), getRandom(), 0x00,host_Num
        }));
    }

    /**
     * For equal arguments, builds the same frame as getHostGamepadAllKeys, getHostToobleSupport
     * and getHostMacroSupport; only the serial and random bytes differ between calls.
     */
    public byte[] getHostChangeKeySupport(int buttonW,int host_Num) {
        //    二代獲取支持快捷鍵切換
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MENU, getLength(new int[]{buttonW, host_Num}), getSerial(), getRandom(), buttonW, host_Num
        }));
    }

    public byte[] getHostGamepadAllKeys(int buttonW,int host_Num) {
        //    二代獲取手柄配置
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MENU, getLength(new int[]{buttonW, host_Num}), getSerial(), getRandom(), buttonW, host_Num
        }));
    }
    /**
     * Builds a length-6 frame with buttonW as the only parameter, under CODE_HOST_CHANGEKEY_NEW.
     */
    public byte[] getHostChangeKeyNewList(int buttonW) {
        //    二代獲取快捷鍵NEW
        return change2Byte(getSendData(new int[]{
                CODE_HOST_CHANGEKEY_NEW, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));
    }

    /**
     * The single-parameter host reads share one shape: opcode, length 6, serial, random, buttonW,
     * checksum. Only the opcode differs.
     */
    public byte[] getHostMotor(int buttonW) {
        //    二代獲取手柄马达
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MOTOR, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));

    }
    public byte[] getHostLighting(int buttonW) {
        //    二代獲取手柄灯效
        return change2Byte(getSendData(new int[]{
                CODE_HOST_LIGHTING, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));

    }
    public byte[] getHostGuid(int buttonW) {
        //    二代獲取手柄guid
        return change2Byte(getSendData(new int[]{
                CODE_HOST_GUID, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));

    }

    public byte[] getHostRock(int buttonW) {
        //    二代獲取手柄摇杆校准
        return change2Byte(getSendData(new int[]{
                CODE_HOST_ROCK, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));

    }

    public byte[] getHostTrigger(int buttonW) {
        //    二代獲取手柄扳机校准
        return change2Byte(getSendData(new int[]{
                CODE_HOST_TRIGGER, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));
    }



    public byte[] getHostToobleSupport(int buttonW,int host_Num) {
        //    二代獲取支持全部配置切換
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MENU, getLength(new int[]{buttonW, host_Num}), getSerial(), getRandom(), buttonW, host_Num
        }));
    }
    /**
     * This two-parameter overload uses the CODE_HOST_MACRO opcode, unlike the one-parameter
     * getHostToobleData; the length is 7.
     */
    public byte[] getHostToobleData(int buttonW, int IndexButtonW) {
        //    二代獲取手柄宏配置
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MACRO, getLength(new int[]{buttonW,IndexButtonW}), getSerial(), getRandom(), buttonW,IndexButtonW
        }));
    }
    /**
     * Uses the single-parameter shape under CODE_HOST_TOOBLE.
     */
    public byte[] getHostToobleData(int buttonW) {
        //    二代獲取手柄全部配置切換
        return change2Byte(getSendData(new int[]{
                CODE_HOST_TOOBLE, getLength(new int[]{buttonW}), getSerial(), getRandom(), buttonW
        }));
    }
    public byte[] getHostMacroSupport(int buttonW,int host_Num) {
        //    二代獲取支持宏配置切換
        return change2Byte(getSendData(new int[]{
                CODE_HOST_MENU, getLength(new int[]{buttonW, host_Num}), getSerial(), getRandom(), buttonW, host_Num
        }));
    }


    /**
     * Host write frames take their length byte from getHostLength and their serial byte from
     * getSaveButtonSerial with keyW as binary text, so each call advances countHost and then
     * countSaveButtons. The serial stays a byte only if StringUtil.toBinary yields four binary
     * digits. An empty data1 yields the plain length 5 and no countHost step.
     */
    public byte[] writeHostLightingData(int[] data1, int keyW) {
//            二代保存灯光控制
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WHITE_LIGHTING;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }

    /**
     * Uses the same header packing as writeHostLightingData under the motor write opcode, with
     * data1 copied from index 4.
     */
    public byte[] writeHostMotorData(int[] data1, int keyW) {
//            二代保存马达配置
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_MOTOR;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }

    /**
     * Uses the same header packing as writeHostLightingData under CODE_HOST_WRITE_ROCK.
     */
    public byte[] writeHostRockData(int[] data1, int keyW) {
//            二代保存手柄摇杆校准
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_ROCK;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }
    /**
     * Uses the same header packing as writeHostLightingData under CODE_HOST_WRITE_TRIGGER.
     */
    public byte[] writeHostTriggerData(int[] data1, int keyW) {
//            二代保存手柄扳机校准
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_TRIGGER;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }
    /**
     * Uses the same header packing as writeHostLightingData under CODE_HOST_WRITE_CHANGEKEY.
     */
    public byte[] writeHostChangeKeyData(int[] data1, int keyW) {
//            二代保存快捷键配置
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_CHANGEKEY;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }
    /**
     * Uses the same header packing as writeHostLightingData under CODE_HOST_WRITE_TOOBLE.
     */
    public byte[] writeHostToobleAllData(int[] data1, int keyW) {
//            二代保存全部配置切換
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_TOOBLE;
        writeData[1] = getHostLength(data1);
        writeData[2] = getSaveButtonSerial(buttonW_str);// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }
    /**
     * The length byte takes indexW as its top three bits through getHostMacroLength, so countHost
     * is not advanced here. ParmsUtil.isNewStepMacro selects the serial form. When set, the method
     * reorders seven characters of StringUtil.binaryString(keyW) starting at index 1. When clear,
     * it uses keyW as four binary digits like the other host writes. Either way countSaveButtons
     * advances once.
     */
    public byte[] writeHostMacroData(int[] data1, int keyW,int indexW) {
//            二代保存宏配置
        String buttonW_str = StringUtil.toBinary(keyW, 4);//获取四位键值
        int[] writeData = new int[data1.length + 4];
        writeData[0] = CODE_HOST_WRITE_MACRO;
        writeData[1] = getHostMacroLength(indexW,data1);
        if (ParmsUtil.isNewStepMacro) {
            writeData[2] = getNewStepMacroSerial(StringUtil.binaryString(keyW).substring(1, 8));
        } else {
            writeData[2] = getSaveButtonSerial(buttonW_str);
        }
        writeData[3] = getRandom();
        for (int i = 0; i < data1.length; i++) {
            writeData[i + 4] = data1[i];
        }
        return change2Byte(getSendData(writeData));
    }

    /**
     * Builds a length-6 frame with position as the only parameter.
     */
    public byte[] loadButton(int position) {
        return change2Byte(getSendData(new int[]{
                CODE_LOAD_BUTTON, getLength(new int[]{position}), getSerial(), getRandom(), position
        }));
    }



    /**
     * Overrides parms[4] and parms[5] in place: 0x0D, 0x06 when brandIsVivoOrOppo returns -1, and
     * 0x0A, 0x06 when it returns -2. For 0 the caller's values stay, so callers must read those
     * two slots after this call.
     */
    private void ChangePriority(int[] data1) {
        if (brandIsVivoOrOppo() == -1) {
            data1[4] = 0x0d;
            data1[5] = 0x06;
        } else if (brandIsVivoOrOppo() == -2) {
            data1[4] = 0x0a;
            data1[5] = 0x06;
        }

    }
    /**
     * Applies the same brand-based overrides as ChangePriority; setMode uses this variant.
     */
    private void ChangeZhiLianPriority(int[] data1) {
        if (brandIsVivoOrOppo() == -1) {
            data1[4] = 0x0d;
            data1[5] = 0x06;
        } else if (brandIsVivoOrOppo() == -2) {
            data1[4] = 0x0a;
            data1[5] = 0x06;
        }

    }


    /**
     * Classifies the device by an exact, case-sensitive match on android.os.Build.BRAND, and for
     * some brands by SDK_INT against 27. The first pair returns -2 up to SDK 27 and -1 above. The
     * next brand returns -1 only up to 27 and 0 above. The next returns -1 at any level, and the
     * last pair returns -2. Every other brand gives 0.
     */
    private int brandIsVivoOrOppo() {
        if ("vivo".equals(android.os.Build.BRAND) || "OPPO".equals(android.os.Build.BRAND)) {
            if (android.os.Build.VERSION.SDK_INT <= 27) {
                return -2;
            }
            return -1;
        } else if ("Xiaomi".equals(android.os.Build.BRAND) && android.os.Build.VERSION.SDK_INT <= 27) {
            return -1;
        } else if ("Redmi".equals(android.os.Build.BRAND) ) {
            return -1;
        } else if ("meizu".equals(android.os.Build.BRAND) || "OASYS".equals(android.os.Build.BRAND)) {
            return -2;
        }
        return 0;
    }

    /**
     * Type 0 and any unlisted value send the three-parameter 0x02, 0xDF, 0xAB frame with length 8.
     * Types 4, 6 and 7 send six-parameter frames with length 11, and only type 4 depends on the
     * device brand.
     */
    public byte[] setMode(int two_in_one_positionType) {
        int[] parms = new int[]{0x02, 0xdf, 0xab};
        int[] writeData;
        if (two_in_one_positionType == 0) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x02, 0xdf, 0xab}), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 4) {
            // The defaults 0x0A, 0x02 remain when the brand check returns 0.
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x0a, 0x02};
            ChangeZhiLianPriority(parms);
            writeData = new int[]{
                    CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, parms[4], parms[5]
            };
            return change2Byte(getSendData(writeData));
        } else if (two_in_one_positionType == 6) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x05, 0xdf, 0xab, 0x00, 0x02, 0x0E}), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, 0x02,0x0E};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 7) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x05, 0xdf, 0xab, 0x00, 0x02, 0x0C}), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, 0x02,0x0C};
            return change2Byte(getSendData(codes));
        }
        int[] codes = {CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
        return change2Byte(getSendData(codes));
    }

    //設置二代鍵盤模式
    public byte[] setHostMode(int two_in_one_positionType) {
        // Types 1 to 8 each send a six-parameter frame of length 11 whose last two values differ
        // per type. Types 3, 4 and 8 pass those two values through ChangePriority first, so they
        // vary with the device brand. Any other type falls back to the three-parameter frame.
        int[] writeData;
        int[] parms = new int[]{0x02, 0xdf, 0xab};
        if (two_in_one_positionType == 1) {
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x00, 0x00};
            int[] codes = {CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), parms[0], parms[1], parms[2], parms[3], parms[4], parms[5]};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 2) {
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x06, 0x05};
            int[] codes = {CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), parms[0], parms[1], parms[2], parms[3], parms[4], parms[5]};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 3) {
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x06, 0x02};
            ChangePriority(parms);
            writeData = new int[]{
                    CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, parms[4], parms[5]
            };
            return change2Byte(getSendData(writeData));
        } else if (two_in_one_positionType == 4) {
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x0a, 0x02};
            ChangePriority(parms);
            writeData = new int[]{
                    CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, parms[4], parms[5]
            };
            return change2Byte(getSendData(writeData));
        } else if (two_in_one_positionType == 5) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x05, 0xdf, 0xab, 0x00, 0x02, 0x06}), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, 0x02,0x06};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 6) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x05, 0xdf, 0xab, 0x00, 0x02, 0x0E}), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, 0x02,0x0E};
            return change2Byte(getSendData(codes));
        } else if (two_in_one_positionType == 7) {
            int[] codes = {CODE_SET_MODE, getLength(new int[]{0x05, 0xdf, 0xab, 0x00, 0x02, 0x0C}), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, 0x02,0x0C};
            return change2Byte(getSendData(codes));
        }else if (two_in_one_positionType == 8) {
            parms = new int[]{0x05, 0xdf, 0xab, 0x00, 0x0a, 0x03};
            ChangePriority(parms);
            writeData = new int[]{
                    CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x05, 0xdf, 0xab, 0x00, parms[4], parms[5]
            };
            return change2Byte(getSendData(writeData));
        }
        int[] codes = {CODE_SET_MODE, getLength(parms), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
        return change2Byte(getSendData(codes));
    }

    //切換二代鍵盤體感模式
    public byte[] setHostSensorMode() {
        // Has four parameters, so the length byte is 9.
        int[] codes = {CODE_SET_MODE, getLength(new int[]{0x03, 0xdf, 0xab, 0x10}), getSerial(), getRandom(), 0x03, 0xdf, 0xab, 0x10};
        return change2Byte(getSendData(codes));
    }


    public byte[] normalMode() {
        int[] codes = {CODE_NORMAL_MODE, getLength(new int[]{0x02, 0xdf, 0xac}), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
        return change2Byte(getSendData(codes));
    }

    /**
     * Builds the mode byte as binary text: four zeros, then s, then characters 5..7 of
     * StringUtil.binaryString(three). With a one-digit s the result fits a byte: s "1" and
     * characters "101" give 00001101 = 13. The frame carries the fixed serial 0xFF instead of a
     * getSerial value. The device object from BlueToothHelper is given that serial and the new
     * model before the frame is built.
     */
    public byte[] changeMode(String s, int three) {
        s = "0000" + s + StringUtil.binaryString(three).substring(5, 8);
        int three_key = Integer.parseInt(s, 2);
        int[] parms = new int[]{0x03, 0xdf, 0xab, three_key};
        BlueToothHelper.getInstance().getDevice().setSerial(0xff);
        BlueToothHelper.getInstance().getDevice().setCurrentModel(three_key);
        int[] codes = {CODE_SET_MODE, getLength(parms), 0xff, getRandom(), 0x03, 0xdf, 0xab, three_key};
        return change2Byte(getSendData(codes));
    }

    public byte[] setTestMode() {
        int[] codes = {CODE_TEST_SET_MODE, getLength(new int[]{0x02, 0xdf, 0xab}), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
        return change2Byte(getSendData(codes));
    }

    /**
     * Works like setTestMode with a fourth parameter m, which makes the length 9.
     */
    public byte[] setHostTestMode(int m) {
        int[] codes = {CODE_TEST_SET_MODE, getLength(new int[]{0x03, 0xdf, 0xab, m}), getSerial(), getRandom(), 0x03, 0xdf, 0xab, m};
        return change2Byte(getSendData(codes));
    }

    public byte[] normalTestMode() {
        int[] codes = {CODE_TEST_NORMAL_MODE, getLength(new int[]{0x02, 0xdf, 0xac}), getSerial(), getRandom(), 0x02, 0xdf, 0xab};
        return change2Byte(getSendData(codes));
    }

    /**
     * Resets the read model on DeviceDirection to 0 before building. When the model length is
     * neither 8 nor 0, the request adds the direction as a fourth parameter, giving length 9;
     * otherwise it has three parameters and length 8.
     */
    public byte[] getButtonMode(int buttonW) {
        Log.d("zzzzbv","发送模式");
        DeviceDirection.getInstance().setReadModel(0x00);
        if (DeviceDirection.getInstance().getModelLength() != 8 && DeviceDirection.getInstance().getModelLength() != 0) {
            int[] codes = {CODE_READ_BUTTON_MODE, getLength(new int[]{0x03, 0x04, buttonW, DeviceDirection.getInstance().getDirection()}), getSerial(), getRandom(), 0x03, 0x04, buttonW, DeviceDirection.getInstance().getDirection()};
            return change2Byte(getSendData(codes));
        } else {
            int[] codes = {CODE_READ_BUTTON_MODE, getLength(new int[]{0x02, 0x04, buttonW}), getSerial(), getRandom(), 0x02, 0x04, buttonW};
            return change2Byte(getSendData(codes));
        }
    }

    /**
     * Chooses between the same two shapes as getButtonMode based on the model length. In the
     * four-parameter shape the length byte counts four values, so it is 9 whatever getModeNumber
     * returns; the frame itself carries 0x04 in the second slot.
     */
    public byte[] setButtonMode(int buttonW) {
        //buttonW为键值
        if (DeviceDirection.getInstance().getModelLength() != 8 && DeviceDirection.getInstance().getModelLength() != 0) {
            int[] codes = {CODE_WRITE_BUTTON_MODE, getLength(new int[]{0x03, BlueToothHelper.getInstance().getDevice().getModeNumber(), buttonW,
                    DeviceDirection.getInstance().getDirection()}), getSerial(), getRandom(),
                    0x03, 0x04, buttonW, DeviceDirection.getInstance().getDirection()};
            return change2Byte(getSendData(codes));
        } else {
            int[] codes = {CODE_WRITE_BUTTON_MODE, getLength(new int[]{0x02, 0x04, buttonW}), getSerial(), getRandom(),
                    0x02, 0x04, buttonW};
            return change2Byte(getSendData(codes));
        }
    }


    /**
     * Adding 0xC0 sets the two top bits on the count, so 5 becomes 0xC5. Counts must be below 64
     * to keep the value within a byte and within the checksum table's index range.
     */
    public byte[] setButtonsNumber(int number) {
        //number为数量
        int[] parms = new int[]{
                number + 0xc0
        };
        int[] codes = {CODE_SAVE_BUTTON, getLength(parms), getSerial(), getRandom(), parms[0]};

        return change2Byte(getSendData(codes));
    }

    //存储按键
    public byte[] saveButton(byte[] buttonData, int start_number) {
        // Keeps the last six characters of the bit string of start_number: the first four go into
        // the serial byte and the last two into the length byte.
        String data = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);
        int[] writeData = new int[buttonData.length + 4];
        writeData[0] = CODE_SAVE_BUTTON;
        // The length byte packs the two index bits with the payload length. The serial call that
        // follows packs the other four index bits with the counter and advances countSaveButtons.
        writeData[1] = getSaveButtonLength(change2Int(buttonData), data.substring(4, 6));
        writeData[2] = getSaveButtonSerial(data.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < buttonData.length; i++) {
            writeData[i + 4] = ByteUtil.byte2Int(buttonData[i]);
        }
        return change2Byte(getSendData(writeData));
    }


    /**
     * Sends a single-parameter macro read; readMacroGroup uses the same opcode with a second group
     * value.
     */
    public byte[] readMacro(int keyW) {
        int[] codes = {READ_MACRO, getLength(new int[]{keyW}), getSerial(), getRandom(), keyW};
        return change2Byte(getSendData(codes));
    }

    /**
     * Builds a length-6 read with number as the only parameter.
     */
    public byte[] read3D(int number) {
        int[] parms = new int[]{number};
        int[] codes = {CODE_READ_3D, getLength(parms), getSerial(), getRandom(), parms[0]};

        return change2Byte(getSendData(codes));
    }


    /**
     * Uses the same 0xC0 count encoding as setButtonsNumber, under the 3D write opcode.
     */
    public byte[] write3DNumber(int number) {
        //number为数量
        int[] parms = new int[]{
                number + 0xc0
        };
        int[] codes = {CODE_WITER_3D, getLength(parms), getSerial(), getRandom(), parms[0]};

        return change2Byte(getSendData(codes));
    }

    //写入3D
    public byte[] write3D(byte[] data, int start_number) {
        // Uses the same start_number split and packed header as saveButton, under the 3D write
        // opcode.
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);

        int[] writeData = new int[data.length + 4];
        writeData[0] = CODE_WITER_3D;
        writeData[1] = getSaveButtonLength(change2Int(data), IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data.length; i++) {
            writeData[i + 4] = ByteUtil.byte2Int(data[i]);
        }
        return change2Byte(getSendData(writeData));
    }

    //获取蓝牙模块的状态
    public byte[] getBluetoothState() {
        // Sends a fixed two-parameter query with length 7.
        return change2Byte(getSendData(new int[]{
                CODE_TWO_IN_ONE_STATE, getLength(new int[]{0x01, 0x01}), getSerial(), getRandom(), 0x01, 0x01
        }));
    }


    //外设


    //写入外设数量
    public byte[] setTooblesNumber(int number) {
        //number为数量
        int[] parms = new int[]{
                number + 0xc0
        };
        // Count frame under CODE_TOOBLE_MODE, using the 0xC0 encoding of setButtonsNumber; number
        // must stay below 64.
        int[] codes = {CODE_TOOBLE_MODE, getLength(parms), getSerial(), getRandom(), parms[0]};
        return change2Byte(getSendData(codes));
    }

    //存储外设
    public byte[] saveTooble(byte[] data, int start_number) {
        // Splits start_number as saveButton does: four index characters into the serial byte and
        // two into the length byte.
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);


        int[] writeData = new int[data.length + 4];
        writeData[0] = CODE_TOOBLE_MODE;
        writeData[1] = getSaveButtonLength(change2Int(data), IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data.length; i++) {
            writeData[i + 4] = ByteUtil.byte2Int(data[i]);
        }
        return change2Byte(getSendData(writeData));
    }

    public byte[] writeOnePressGun(byte[] data, int start_number) {
        // Builds a fixed 15-value payload: 0x06, three bytes of data, three zeros, then eight
        // random bytes; data must hold at least three bytes. With 15 values, the packed length
        // field is 20 = 10100.
        int[] pressGunData = new int[15];
        pressGunData[0] = 0x06;
        pressGunData[1] = ByteUtil.byte2Int(data[0]);
        pressGunData[2] = ByteUtil.byte2Int(data[1]);
        pressGunData[3] = ByteUtil.byte2Int(data[2]);
        pressGunData[4] = 0;
        pressGunData[5] = 0;
        pressGunData[6] = 0;
        pressGunData[7] = getRandom();
        pressGunData[8] = getRandom();
        pressGunData[9] = getRandom();
        pressGunData[10] = getRandom();
        pressGunData[11] = getRandom();
        pressGunData[12] = getRandom();
        pressGunData[13] = getRandom();
        pressGunData[14] = getRandom();
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);

        int[] writeData = new int[pressGunData.length + 4];
        writeData[0] = CODE_PRESS_GUN_MODE;
        writeData[1] = getSaveButtonLength(pressGunData, IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < pressGunData.length; i++) {
            writeData[i + 4] = pressGunData[i];
        }
        return change2Byte(getSendData(writeData));
    }

    public byte[] writeTwoPressGun(byte[] data, byte[] data2, int start_number) {
        // Builds the same payload as writeOnePressGun, but the second trio comes from data2, which
        // also needs at least three bytes.
        int[] pressGunData = new int[15];
        pressGunData[0] = 0x06;
        pressGunData[1] = ByteUtil.byte2Int(data[0]);
        pressGunData[2] = ByteUtil.byte2Int(data[1]);
        pressGunData[3] = ByteUtil.byte2Int(data[2]);
        pressGunData[4] = ByteUtil.byte2Int(data2[0]);
        pressGunData[5] = ByteUtil.byte2Int(data2[1]);
        pressGunData[6] = ByteUtil.byte2Int(data2[2]);
        pressGunData[7] = getRandom();
        pressGunData[8] = getRandom();
        pressGunData[9] = getRandom();
        pressGunData[10] = getRandom();
        pressGunData[11] = getRandom();
        pressGunData[12] = getRandom();
        pressGunData[13] = getRandom();
        pressGunData[14] = getRandom();
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);

        int[] writeData = new int[pressGunData.length + 4];
        writeData[0] = CODE_PRESS_GUN_MODE;
        writeData[1] = getSaveButtonLength(pressGunData, IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < pressGunData.length; i++) {
            writeData[i + 4] = pressGunData[i];
        }
        return change2Byte(getSendData(writeData));
    }

    /**
     * readTooble, readPressGun and readSlideScreen each send one parameter under their own read
     * opcode, with length 6.
     */
    public byte[] readTooble(int number) {
        int[] parms = new int[]{number};

        int[] codes = {READ_TOOBLE, getLength(parms), getSerial(), getRandom(), parms[0]};
        return change2Byte(getSendData(codes));
    }

    public byte[] readPressGun(int number) {
        int[] parms = new int[]{number};

        int[] codes = {READ_PRESS_GUN, getLength(parms), getSerial(), getRandom(), parms[0]};
        return change2Byte(getSendData(codes));
    }


    public byte[] readSlideScreen(int number) {
        int[] parms = new int[]{number};

        int[] codes = {READ_SLIDE_SCREEN, getLength(parms), getSerial(), getRandom(), parms[0]};
        return change2Byte(getSendData(codes));
    }


    /**
     * Has two parameters, so the length is 7.
     */
    public byte[] readMacroGroup(int buttonW, int groupNum) {
        //buttonW为键值
        int[] parms = new int[]{buttonW, groupNum};
        int[] codes = {READ_MACRO, getLength(parms), getSerial(), getRandom(), parms[0], parms[1]};
        return change2Byte(getSendData(codes));
    }


    //写入体感
    public byte[] writeSlideScreenNumber(int number) {
        //number为数量
        int[] parms = new int[]{
                number + 0xc0
        };
        // Count frame under CODE_SLIDE_SCREEN_MODE with the 0xC0 encoding; number must stay below
        // 64.
        int[] codes = {CODE_SLIDE_SCREEN_MODE, getLength(parms), getSerial(), getRandom(), parms[0]};
        return change2Byte(getSendData(codes));
    }


    //写入体感
    public byte[] writeSlideScreen(byte[] data, int start_number) {
        // Uses the same start_number split and packed header as saveButton.
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);

        int[] writeData = new int[data.length + 4];
        writeData[0] = CODE_SLIDE_SCREEN_MODE;
        writeData[1] = getSaveButtonLength(change2Int(data), IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data.length; i++) {
            writeData[i + 4] = ByteUtil.byte2Int(data[i]);
        }
        return change2Byte(getSendData(writeData));
    }


    /**
     * Collects getMacroData5 from up to eight entries into temp; unused slots stay 0, and a list
     * longer than eight runs past temp. The index bits come from number1 itself, which also goes
     * into the first parameter with 0xC0 added, so number1 must be below 64. Nine parameters give
     * length 14 = 01110 in the packed length byte.
     */
    public byte[] writeMacroNumber(int number1, ArrayList<ButtonBean> tempsMacro) {
        int[] temp = new int[]{
                0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        for (int i = 0; i < tempsMacro.size(); i++) {
            temp[i] = ByteUtil.byte2Int(tempsMacro.get(i).getMacroData5());
        }
        //number为数量
        int[] parms = new int[]{
                number1 + 0xc0,
                temp[0], temp[1], temp[2], temp[3],
                temp[4], temp[5], temp[6], temp[7]
        };
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(number1)).substring(2, 8);
        // Array initialisers evaluate left to right, so the length byte is built before the serial
        // call advances countSaveButtons, as in the other write builders.
        int[] codes = {
                CODE_WITER_MACRO, getSaveButtonLength(parms, IndexStr.substring(4, 6)),
                getSaveButtonSerial(IndexStr.substring(0, 4)), getRandom()
                , parms[0]
                , temp[0], temp[1], temp[2], temp[3],
                temp[4], temp[5], temp[6], temp[7]
        };

        return change2Byte(getSendData(codes));
    }

    //第一次存宏
    public byte[] writeMacroData(int number, byte[] temps) {
        // The index bits always come from 0, so the length byte carries "00" and the serial byte
        // "0000" in those fields. writeData is fixed at 14 values, with number first and temps
        // after, so the length always encodes 19. temps longer than 13 overrun the array, and
        // shorter ones leave zeros.
        int number2 = 0;
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(number2)).substring(2, 8);
        int[] writeData = new int[14];
        writeData[0] = number;
        for (int i = 0; i < temps.length; i++) {
            writeData[i + 1] = ByteUtil.byte2Int(temps[i]);
        }
        int[] finalData = new int[writeData.length + 4];
        finalData[0] = CODE_WITER_MACRO;
        finalData[1] = getSaveButtonLength(writeData, IndexStr.substring(4, 6));
        finalData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        finalData[3] = getRandom();
        for (int i = 0; i < writeData.length; i++) {
            finalData[i + 4] = writeData[i];
        }
        return change2Byte(getSendData(finalData));
    }

    //宏配置完 再次存云同步宏
    public byte[] saveCloudMacroData(int number, byte[] temps) {
        // Works like writeMacroData without the leading number: there are 13 slots for temps, so
        // the length always encodes 18 and temps may hold at most 13 bytes.
        int number2 = 0;
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(number2)).substring(2, 8);
        int[] writeData = new int[13];
        for (int i = 0; i < temps.length; i++) {
            writeData[i] = ByteUtil.byte2Int(temps[i]);
        }
        int[] finalData = new int[writeData.length + 4];
        finalData[0] = CODE_WITER_MACRO;
        finalData[1] = getSaveButtonLength(writeData, IndexStr.substring(4, 6));
        finalData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        finalData[3] = getRandom();
        for (int i = 0; i < writeData.length; i++) {
            finalData[i + 4] = writeData[i];
        }
        return change2Byte(getSendData(finalData));
    }


    //写入宏参数
    public byte[] writeMacroXY(int start_number, byte[] data) {
        // Uses the same start_number split and packed header as saveButton, under the macro write
        // opcode, with data copied as given from index 4.
        String IndexStr = ByteUtil.byte2Bit(ByteUtil.int2Byte(start_number)).substring(2, 8);
        int[] writeData = new int[data.length + 4];
        writeData[0] = CODE_WITER_MACRO;
        writeData[1] = getSaveButtonLength(change2Int(data), IndexStr.substring(4, 6));
        writeData[2] = getSaveButtonSerial(IndexStr.substring(0, 4));// 获取随机数 与次数
        writeData[3] = getRandom();
        for (int i = 0; i < data.length; i++) {
            writeData[i + 4] = ByteUtil.byte2Int(data[i]);
        }
        return change2Byte(getSendData(writeData));
    }
}
