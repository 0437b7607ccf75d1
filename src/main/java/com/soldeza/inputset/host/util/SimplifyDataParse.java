/*
 * Decodes received setting values into int arrays and Integer lists, and encodes some of them back
 * into outgoing value arrays. Each value is handled as text from StringUtil.binaryString, indexed
 * as eight digits with the highest bit first, so charAt(7) is bit 0 and a reversed string lists
 * the bits lowest first. Multi-byte numbers are built by joining these digit strings, highest byte
 * first. Several key-list parsers empty the ArrayList they are given as they read it, and they
 * expand values above 128 into runs of consecutive keys. The rocker, trigger and motor parsers
 * each have an apply method that undoes their mirroring and scaling, and getMacroDataList fills in
 * missing steps from static fields that setMacro_data_4_5_6_7_8 sets just before use.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SimplifyDataParse {

    /**
     * 解析单独功能开关
     */
    public static int[] parseFeatureChangeKey(int[] temp) {
        int[] data = new int[1];
        if (temp.length > 0) {
            // Only index 5 decides the flag: the result is [1] when that value is positive and [0]
            // otherwise, including when it is negative.
            if (temp[5] > 0) {
                data[0] = 1;
            }
        }
        return data;
    }

    /**
     * Index 0 holds the rocker value. A positive value sets data[0] to 1, copies bit 1 (charAt(6))
     * into data[1] and copies bit 0 into data[2]. A zero or negative value leaves all three
     * entries 0. Example: 3 gives [1, 1, 1] and 2 gives [1, 1, 0].
     */
    public static int[] parseFeatureRocker(int[] temp) {
        int data[] = new int[3];
        if (temp[0] > 0) {
            String str = StringUtil.binaryString(temp[0]);
            data[0] = 1;
            data[1] = String.valueOf(str.charAt(6)).equals("1") ? 1 : 0;
            data[2] = String.valueOf(str.charAt(7)).equals("1") ? 1 : 0;
        }
        return data;
    }

    /**
     * Same layout as parseFeatureRocker, read from index 1.
     */
    public static int[] parseFeatureTrigger(int[] temp) {
        int data[] = new int[3];
        if (temp[1] > 0) {
            String str = StringUtil.binaryString(temp[1]);
            data[0] = 1;
            data[1] = String.valueOf(str.charAt(6)).equals("1") ? 1 : 0;
            data[2] = String.valueOf(str.charAt(7)).equals("1") ? 1 : 0;
        }
        return data;
    }

    /**
     * Index 2; data[1] to data[4] are bits 0 to 3, lowest first. Example: 10, which is 00001010,
     * gives [1, 0, 1, 0, 1].
     */
    public static int[] parseFeatureMotor(int[] temp) {
        int data[] = new int[5];
        if (temp[2] > 0) {
            String str = StringUtil.binaryString(temp[2]);
            data[0] = 1;
            data[1] = String.valueOf(str.charAt(7)).equals("1") ? 1 : 0;
            data[2] = String.valueOf(str.charAt(6)).equals("1") ? 1 : 0;
            data[3] = String.valueOf(str.charAt(5)).equals("1") ? 1 : 0;
            data[4] = String.valueOf(str.charAt(4)).equals("1") ? 1 : 0;
        }
        return data;
    }

    /**
     * Index 3 gives only a presence flag.
     */
    public static int[] parseFeatureTurbo(int[] temp) {
        int data[] = new int[1];
        if (temp[3] > 0) {
            data[0] = 1;
        }
        return data;
    }

    public static int[] parseFeatureMacro(int[] temp) {
        int data[] = new int[9];
        if (temp[4] > 0) {
            //有宏
            String str = StringUtil.binaryString(temp[4]);

            // data[k] is bit k - 1, so all eight bits appear, lowest first. Example: 129 sets
            // data[1] and data[8].
            data[0] = 1;
            data[1] = String.valueOf(str.charAt(7)).equals("1") ? 1 : 0;
            data[2] = String.valueOf(str.charAt(6)).equals("1") ? 1 : 0;
            data[3] = String.valueOf(str.charAt(5)).equals("1") ? 1 : 0;
            data[4] = String.valueOf(str.charAt(4)).equals("1") ? 1 : 0;
            data[5] = String.valueOf(str.charAt(3)).equals("1") ? 1 : 0;
            data[6] = String.valueOf(str.charAt(2)).equals("1") ? 1 : 0;
            data[7] = String.valueOf(str.charAt(1)).equals("1") ? 1 : 0;
            data[8] = String.valueOf(str.charAt(0)).equals("1") ? 1 : 0;

        }
        return data;
    }

    /**
     * Index 6, with bits 0 to 3 laid out as in parseFeatureMotor.
     */
    public static int[] parseFeatureLamplight(int[] temp) {
        int data[] = new int[5];
        if (temp[6] > 0) {
            //有灯效
            String str = StringUtil.binaryString(temp[6]);
            data[0] = 1;
            data[1] = String.valueOf(str.charAt(7)).equals("1") ? 1 : 0;
            data[2] = String.valueOf(str.charAt(6)).equals("1") ? 1 : 0;
            data[3] = String.valueOf(str.charAt(5)).equals("1") ? 1 : 0;
            data[4] = String.valueOf(str.charAt(4)).equals("1") ? 1 : 0;
        }
        return data;
    }

    /**
     * Index 9 gives only a presence flag; indices 7 and 8 are not read by any of these feature
     * parsers.
     */
    public static int[] parseFeatureSensor(int[] temp) {
        int data[] = new int[1];
        if (temp[9] > 0) {
            //有体感
            data[0] = 1;
        }
        return data;
    }

    /**
     * 解析改键映射对应按键
     * 如果超过128，则从上一个按键起连续递增（值-128-1）个按键。
     */
    public static ArrayList<Integer> parseChangeKeyBeforeKeyList(ArrayList<Integer> receiveBeforeList) {
        // Empties the caller's list: the first value is dropped, and every other value is removed
        // once it has been read.
        ArrayList<Integer> beforeReceiveList = new ArrayList<>();
        //多少键需要改
        receiveBeforeList.remove(0);
        while (receiveBeforeList.size() > 0) {
            // A value above 128 is a run marker. It adds nothing itself but appends value - 129
            // keys, each one more than the last key already in the output. Example: [n, 5, 131]
            // yields [5, 6, 7]. 129 adds nothing, 128 is kept as a plain key, and a marker with no
            // key before it makes get(-1) throw.
            if (receiveBeforeList.get(0) > 128) {
                //超出128，说明跟上一个对应的键差很多
                int temp = receiveBeforeList.get(0) - 128;
                for (int j = 0; j < temp - 1; j++) {
                    beforeReceiveList.add(beforeReceiveList.get(beforeReceiveList.size() - 1) + 1);
                }
            } else {
                beforeReceiveList.add(receiveBeforeList.get(0));
            }
            receiveBeforeList.remove(0);
        }
        return beforeReceiveList;
    }

    /**
     * 解析改键映射为对应按键
     */
    public static ArrayList<Integer> parseChangeKeyAfterKeyList(ArrayList<Integer> receiveAfterList, ArrayList<Integer> oldKeyList) {
        // Each 0 in the received list is replaced by the value at the same index of oldKeyList, so
        // 0 means the key is unchanged. The passed list itself is modified and returned. Example:
        // received [0, 9] with old [4, 5] gives [4, 9]; with an empty old list the zeros stay.
        if (oldKeyList.size() > 0) {
            //说明之前的改键映射list不为空
            for (int i = 0; i < receiveAfterList.size(); i++) {
                if (receiveAfterList.get(i) == 0) {
                    receiveAfterList.set(i, oldKeyList.get(i));
                }
            }
        }
        return receiveAfterList;
    }

    /**
     * Keeps the entries of oldList that appear in matchList, in oldList order and with duplicates
     * kept, in a new list.
     */
    public static ArrayList<Integer> getSimplifyOldList(ArrayList<Integer> oldList, List<Integer> matchList) {
        ArrayList<Integer> newList = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            if (matchList.contains(oldList.get(i))) {
                newList.add(oldList.get(i));
            }
        }
        return newList;
    }

    public static ArrayList<Integer> getSimplifyNewList(ArrayList<Integer> oldList, List<Integer> matchList, ArrayList<Integer> newList) {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < oldList.size(); i++) {
            if (matchList.contains(oldList.get(i))) {
                // Pairs oldList with newList by position, but indexOf returns the first position
                // of a value, so a repeated old key always takes the new value of its first
                // occurrence. Example: old [4, 7, 4], new [40, 70, 41] and match [4] give [40,
                // 40].
                list.add(newList.get(oldList.indexOf(oldList.get(i))));
            }
        }
        return list;
    }

    /**
     * 获取左摇杆原始信息
     */
    public static ArrayList<Integer> getLeftRockDataList(ArrayList<Integer> rockReceiveList) {
        //左手数据
        ArrayList<Integer> leftList = new ArrayList<>();
        // Entries 0 to 5 are the left side's six values. Entry 1 is stored as 100 minus the
        // received value, which getRockerApplyData undoes: a received 30 is kept as 70 and sent
        // back as 30.
        leftList.add(rockReceiveList.get(0));
        leftList.add(100 - rockReceiveList.get(1));
        leftList.add(rockReceiveList.get(2));
        leftList.add(rockReceiveList.get(3));
        leftList.add(rockReceiveList.get(4));
        leftList.add(rockReceiveList.get(5));

        // Entry 6 carries three flags; its bits 0, 1 and 2, in that order, become result entries 6
        // to 8.
        String binStr14 = StringUtil.binaryString(rockReceiveList.get(6));

        leftList.add(String.valueOf(binStr14.charAt(7)).equals("0") ? 0 : 1);
        leftList.add(String.valueOf(binStr14.charAt(6)).equals("0") ? 0 : 1);
        leftList.add(String.valueOf(binStr14.charAt(5)).equals("0") ? 0 : 1);

        return leftList;
    }

    /**
     * 获取右摇杆原始信息
     */
    public static ArrayList<Integer> getRightRockDataList(ArrayList<Integer> rockReceiveList) {
        //右手数据
        ArrayList<Integer> rightList = new ArrayList<>();
        // Same layout as the left side shifted by 7: entries 7 to 12 hold the values and entry 13
        // holds the flag byte.
        rightList.add(rockReceiveList.get(7));
        rightList.add(100 - rockReceiveList.get(8));
        rightList.add(rockReceiveList.get(9));
        rightList.add(rockReceiveList.get(10));
        rightList.add(rockReceiveList.get(11));
        rightList.add(rockReceiveList.get(12));

        String binStr15 = StringUtil.binaryString(rockReceiveList.get(13));
        rightList.add(String.valueOf(binStr15.charAt(7)).equals("0") ? 0 : 1);
        rightList.add(String.valueOf(binStr15.charAt(6)).equals("0") ? 0 : 1);
        rightList.add(String.valueOf(binStr15.charAt(5)).equals("0") ? 0 : 1);

        return rightList;
    }

    /**
     * Builds a 15-value frame: a leading 14 that counts the values after it, then seven values per
     * side. The flag byte is rebuilt with list entries 8, 7 and 6 as bits 2, 1 and 0, which puts
     * each flag back where it was read. Example: entries 6 to 8 of 1, 0, 1 give "00000101", which
     * is 5.
     */
    public static int[] getRockerApplyData(ArrayList<Integer> left_rock_list, ArrayList<Integer> right_rock_list) {
        return new int[]{14//数据要发15条
                , left_rock_list.get(0)//左摇杆标识
                , 100 - left_rock_list.get(1)//左摇杆死区
                , left_rock_list.get(2)//向上灵敏度
                , left_rock_list.get(3)//向下
                , left_rock_list.get(4)//向左
                , left_rock_list.get(5)//向右
                , Integer.parseInt("00000" + ((left_rock_list.get(8) == 1) ? "1" : "0") + ((left_rock_list.get(7) == 1) ? "1" : "0") + ((left_rock_list.get(6) == 1) ? "1" : "0"), 2)

                , right_rock_list.get(0)//右摇杆标识
                , 100 - right_rock_list.get(1)//右摇杆死区
                , right_rock_list.get(2)//向上灵敏度
                , right_rock_list.get(3)//向下
                , right_rock_list.get(4)//向左
                , right_rock_list.get(5)//向右
                , Integer.parseInt("00000" + ((right_rock_list.get(8)) == 1 ? "1" : "0") + ((right_rock_list.get(7)) == 1 ? "1" : "0") + ((right_rock_list.get(6)) == 1 ? "1" : "0"), 2)

        };
    }

    /**
     * 获取左扳机原始信息
     */
    public static ArrayList<Integer> getLeftTriggerDataList(ArrayList<Integer> triggerReceiveList) {
        //左手数据
        ArrayList<Integer> left_list = new ArrayList<>();

        left_list.add(triggerReceiveList.get(0));//模式
        // Unlike the rocker, entry 1 is mirrored against 200, and getTriggerApplyData subtracts
        // from 200 again.
        left_list.add(200 - triggerReceiveList.get(1));//死区
        left_list.add(triggerReceiveList.get(2));//软中硬
        left_list.add(triggerReceiveList.get(3));//start
        left_list.add(triggerReceiveList.get(4));//force
        left_list.add(triggerReceiveList.get(5));//end

        String binStr30 = StringUtil.binaryString(triggerReceiveList.get(6));
        // Only bit 2 of entry 6 is kept. The byte's other seven bits are dropped, so
        // getTriggerApplyData sends them as 0.
        left_list.add(String.valueOf(binStr30.charAt(5)).equals("0") ? 0 : 1);


        return left_list;
    }

    /**
     * 获取右扳机原始信息
     */
    public static ArrayList<Integer> getRightTriggerDataList(ArrayList<Integer> triggerReceiveList) {
        ArrayList<Integer> right_list = new ArrayList<>();

        // Same as the left side, using entries 7 to 13.
        right_list.add(triggerReceiveList.get(7));//模式
        right_list.add(200 - triggerReceiveList.get(8));//死区
        right_list.add(triggerReceiveList.get(9));//软中硬
        right_list.add(triggerReceiveList.get(10));//start
        right_list.add(triggerReceiveList.get(11));//force
        right_list.add(triggerReceiveList.get(12));//end

        String binStr31 = StringUtil.binaryString(triggerReceiveList.get(13));
        right_list.add(String.valueOf(binStr31.charAt(5)).equals("0") ? 0 : 1);

        return right_list;
    }

    /**
     * Mirrors getRockerApplyData: a leading 14, then seven values per side, with entry 1 mirrored
     * against 200 so the received value goes back unchanged. Each flag byte is "00000100", which
     * is 4, when the flag is 1, and 0 otherwise.
     */
    public static int[] getTriggerApplyData(ArrayList<Integer> left_rock_list, ArrayList<Integer> right_rock_list) {
        return new int[]{14//数据要发15条
                , left_rock_list.get(0)//左扳机标识
                , 200 - left_rock_list.get(1)//左扳机死区
                , left_rock_list.get(2)//左扳机软中硬
                , left_rock_list.get(3)//左扳机start
                , left_rock_list.get(4)//左扳机force
                , left_rock_list.get(5)//左扳机end
                , Integer.parseInt("00000" + (left_rock_list.get(6) == 1 ? "1" : "0") + "00", 2)

                , right_rock_list.get(0)//右扳机标识
                , 200 - right_rock_list.get(1)//右扳机死区
                , right_rock_list.get(2)//右扳机软中硬
                , right_rock_list.get(3)//右扳机start
                , right_rock_list.get(4)//右扳机force
                , right_rock_list.get(5)//右扳机end
                , Integer.parseInt("00000" + (right_rock_list.get(6) == 1 ? "1" : "0") + "00", 2)

        };

    }

    public static ArrayList<Integer> getMotorDataList(ArrayList<Integer> motorReceiveList) {
        //震动数据
        ArrayList<Integer> motor_list = new ArrayList<>();
        // Entries 0 to 3 are copied unchanged.
        motor_list.add(motorReceiveList.get(0));
        motor_list.add(motorReceiveList.get(1));
        motor_list.add(motorReceiveList.get(2));
        motor_list.add(motorReceiveList.get(3));

        // Entries 7, 6, 5 and 4 are joined highest first into one 32-digit number, so entry 4 is
        // the lowest byte. Long.parseLong is needed because a leading 1 would overflow
        // Integer.parseInt.
        String binStr = StringUtil.binaryString(motorReceiveList.get(7)) + StringUtil.binaryString(motorReceiveList.get(6)) + StringUtil.binaryString(motorReceiveList.get(5)) + StringUtil.binaryString(motorReceiveList.get(4));
        long decStr = Long.parseLong(binStr, 2);

        // The raw count is scaled by 5 / 60000 with truncation. Example: raw 24000 gives 2, and so
        // does 24011, so a round trip through getMotorApplyData yields 24000 for both.
        motor_list.add((int) (decStr * 5 / (60 * 1000)));

        return motor_list;
    }

    /**
     * Builds a nine-value frame: a leading 8 that counts the values after it, the four copied
     * settings, then the duration as four bytes lowest first, the same order getMotorDataList
     * reads them.
     */
    public static int[] getMotorApplyData(ArrayList<Integer> motorDataList) {
        //震动蓝牙发送数据

        int[] sendData = new int[9];
        //数据第一段
        sendData[0] = 8;

        sendData[1] = motorDataList.get(0);
        sendData[2] = motorDataList.get(1);
        sendData[3] = motorDataList.get(2);
        sendData[4] = motorDataList.get(3);

        int motor_low_time = motorDataList.get(4);
        String motor_low_time_hex;

        // 357913 * 12000 = 4,294,956,000 is still below 2^32, while 357914 * 12000 is above it;
        // from 357913 up, all four bytes are sent as 255.
        if (motor_low_time >= 357913) {
            //0-FF,FF,FF,FF
            sendData[5] = 255;
            sendData[6] = 255;
            sendData[7] = 255;
            sendData[8] = 255;

        } else {
            //转为4字节序列
            motor_low_time = (int) ((long) motor_low_time * 60 * 1000 / 5);
            motor_low_time_hex = StringUtil.toBin32(motor_low_time);

            // Splits the 32 digits into bytes, lowest first. Example: 2 becomes 24000, which is
            // 0x00005DC0, and is sent as 192, 93, 0, 0.
            sendData[5] = Integer.parseInt(motor_low_time_hex.substring(24, 32), 2);
            sendData[6] = Integer.parseInt(motor_low_time_hex.substring(16, 24), 2);
            sendData[7] = Integer.parseInt(motor_low_time_hex.substring(8, 16), 2);
            sendData[8] = Integer.parseInt(motor_low_time_hex.substring(0, 8), 2);
        }

        return sendData;
    }

    /**
     * Reads only the six values ending at index size - 1 and ignores any values before them or
     * past size. A list shorter than size gives an empty result, and size below 6 makes get
     * receive a negative index. Result order: the values at size - 6 to size - 4, the loop flag,
     * the value at size - 1, then the 12-bit time.
     */
    public static ArrayList<Integer> getLamplight_list(ArrayList<Integer> receiveLampList, int size) {

        ArrayList<Integer> lamplight_list = new ArrayList<>();

        if (receiveLampList.size() >= size) {

            String diff_time_temp = "";
            int diff_time = 0;

            //只解析最后6项
            for (int i = size - 6; i < size; i++) {

                if (i < size - 3) {
                    lamplight_list.add(receiveLampList.get(i));
                } else if (i == size - 3) {
                    diff_time_temp = StringUtil.binaryString(receiveLampList.get(i));
                } else if (i == size - 2) {
                    String diff_time_temp2 = StringUtil.binaryString(receiveLampList.get(i));
                    // The time is 12 bits: the low four bits of the value at size - 2 placed above
                    // all eight bits of the value at size - 3. Example: 0x83 and 0x10 give "0011"
                    // + "00010000" = 784, and the top bit of 0x83 sets the loop flag to 1.
                    diff_time = Integer.parseInt(diff_time_temp2.substring(4, 8) + diff_time_temp, 2);

                    String loop = String.valueOf(diff_time_temp2.charAt(0));
                    loop = loop.equals("1") ? "1" : "0";
                    lamplight_list.add(Integer.parseInt(loop));

                } else if (i == size - 1) {
                    // The value at size - 1 is added before the time, so the time is always the
                    // last entry.
                    lamplight_list.add(receiveLampList.get(i));
                    lamplight_list.add(diff_time);
                }

            }

        }

        return lamplight_list;
    }

    public static ArrayList<Integer> getTurboSupportHandList(ArrayList<Integer> receiveKeyList) {
        ArrayList<Integer> supportList = new ArrayList<>();
        // The first value is the number of keys wanted. Reading stops once that many are
        // collected, though a run marker can push the count past it. Values after that point are
        // left in the caller's list.
        int num = receiveKeyList.get(0);
        receiveKeyList.remove(0);
        while (receiveKeyList.size() > 0 && supportList.size() < num) {
            // Same run-marker rule as parseChangeKeyBeforeKeyList.
            if (receiveKeyList.get(0) > 128) {
                int temp = receiveKeyList.get(0) - 128;
                for (int j = 0; j < temp - 1; j++) {
                    supportList.add(supportList.get(supportList.size() - 1) + 1);
                }
            } else {
                supportList.add(receiveKeyList.get(0));
            }
            receiveKeyList.remove(0);
        }
        return supportList;
    }

    /**
     * Empties the whole list in two phases. The first num1 keys, counted by the first value, are
     * gathered only to find where the second phase starts. The next value is then discarded, and
     * every value after it goes into others_list, the only list returned.
     */
    public static ArrayList<Integer> getTurboSupportAutoList(ArrayList<Integer> receiveKeyList){
        ArrayList<Integer> supportList = new ArrayList<>();
        ArrayList<Integer> others_list = new ArrayList<>();
        int num1 = receiveKeyList.get(0);
        receiveKeyList.remove(0);
        int temp_1 = 0;
        while (receiveKeyList.size() > 0) {
            if (supportList.size() < num1) {
                if (receiveKeyList.get(0) > 128) {
                    int temp = receiveKeyList.get(0) - 128;
                    for (int j = 0; j < temp - 1; j++) {
                        supportList.add(supportList.get(supportList.size() - 1) + 1);
                    }
                } else {
                    supportList.add(receiveKeyList.get(0));
                }
            } else {
                // temp_1 counts values in the second phase. The first one is removed and skipped
                // by continue, which also bypasses the removal at the end of the loop so that it
                // is not removed twice. Example: [2, 3, 4, 2, 9, 131] returns [9, 10, 11].
                temp_1++;
                if (temp_1 == 1) {
                    receiveKeyList.remove(0);
                    continue;
                }
                if (receiveKeyList.get(0) > 128) {
                    int temp = receiveKeyList.get(0) - 128;
                    for (int j = 0; j < temp - 1; j++) {
                        others_list.add(others_list.get(others_list.size() - 1) + 1);
                    }
                } else {
                    others_list.add(receiveKeyList.get(0));
                }
            }
            receiveKeyList.remove(0);
        }
        return others_list;
    }

    public static int getTurboSpeed(ArrayList<Integer> receiveTurboDataList) {
        // Example: 6 gives 60.
        return receiveTurboDataList.get(0) * 10;
    }

    public static ArrayList<Integer> getTurboTurnOnHandList(ArrayList<Integer> receiveTurboDataList,ArrayList<Integer> supportHandList){
        ArrayList<Integer> openSupportKey = new ArrayList<>();

        // Entries 3, 4 and 5 form a 24-bit mask. Each byte is reversed, so the joined string lists
        // bits lowest first, starting with entry 3, and digit i turns on supportHandList[i].
        // Example: entry 3 = 5 reverses to "10100000", which turns on keys 0 and 2.
        String turboSetup1 = StringUtil.binaryString(receiveTurboDataList.get(3));
        String turboSetup2 = new StringBuilder(turboSetup1).reverse().toString();
        String turboSetup3 = StringUtil.binaryString(receiveTurboDataList.get(4));
        String turboSetup4 = new StringBuilder(turboSetup3).reverse().toString();
        String turboSetup5 = StringUtil.binaryString(receiveTurboDataList.get(5));
        String turboSetup6 = new StringBuilder(turboSetup5).reverse().toString();
        String turboSetup7 = turboSetup2 + turboSetup4+turboSetup6;
        // Cutting to the list size drops the unused mask bits; with more than 24 supported keys,
        // substring throws.
        turboSetup7 = turboSetup7.substring(0, supportHandList.size());

        for (int i = 0; i < supportHandList.size(); i++) {
            if (String.valueOf(turboSetup7.charAt(i)).equals("1")) {
                openSupportKey.add(supportHandList.get(i));
            }
        }

        return openSupportKey;
    }

    /**
     * Same decoding as getTurboTurnOnHandList, using entries 6, 7 and 8 against supportOtherList.
     */
    public static ArrayList<Integer> getTurboTurnOnAutoList(ArrayList<Integer> receiveTurboDataList,ArrayList<Integer> supportOtherList){
        ArrayList<Integer> openSupportKey = new ArrayList<>();

        String turboSetup1 = StringUtil.binaryString(receiveTurboDataList.get(6));
        String turboSetup2 = new StringBuilder(turboSetup1).reverse().toString();
        String turboSetup3 = StringUtil.binaryString(receiveTurboDataList.get(7));
        String turboSetup4 = new StringBuilder(turboSetup3).reverse().toString();
        String turboSetup5 = StringUtil.binaryString(receiveTurboDataList.get(8));
        String turboSetup6 = new StringBuilder(turboSetup5).reverse().toString();

        String turboSetup7 = turboSetup2 + turboSetup4 + turboSetup6;
        turboSetup7 = turboSetup7.substring(0, supportOtherList.size());

        for (int i = 0; i < supportOtherList.size(); i++) {
            if (String.valueOf(turboSetup7.charAt(i)).equals("1")) {
                openSupportKey.add(supportOtherList.get(i));
            }
        }

        return openSupportKey;
    }

    public static int[] getTurboOtherData(ArrayList<Integer> receiveTurboDataList) {
        int data[] = new int[6];
        // Collects the entries that getTurboSpeed and the two mask methods do not read: 1, 2 and 9
        // to 12.
        data[0] = receiveTurboDataList.get(1);
        data[1] = receiveTurboDataList.get(2);
        data[2] = receiveTurboDataList.get(9);
        data[3] = receiveTurboDataList.get(10);
        data[4] = receiveTurboDataList.get(11);
        data[5] = receiveTurboDataList.get(12);

        return data;
    }

    public static ArrayList<Integer> getSupportMacroKeyList(ArrayList<Integer> receiveSupportKeyList) {

        ArrayList<Integer> macro_support_key_List = new ArrayList<>();

        // Same emptying parse as parseChangeKeyBeforeKeyList: the first value is dropped and the
        // rest are moved into the result, with run markers above 128 expanded.
        receiveSupportKeyList.remove(0);
        while (receiveSupportKeyList.size() > 0) {
            if (receiveSupportKeyList.get(0) > 128) {
                int temp = receiveSupportKeyList.get(0) - 128;
                for (int j = 0; j < temp - 1; j++) {
                    macro_support_key_List.add(macro_support_key_List.get(macro_support_key_List.size() - 1) + 1);
                }
            } else {
                macro_support_key_List.add(receiveSupportKeyList.get(0));
            }
            receiveSupportKeyList.remove(0);
        }

        return macro_support_key_List;
    }

    /**
     * The low nibble of the second value placed above all eight bits of the first gives a 12-bit
     * count, which is multiplied by 5; the top bit of the second value is the loop flag. Example:
     * 0x20 and 0x81 give 0x120 = 288, so the result is [pos, 1440, 1].
     */
    public static ArrayList<Integer> getMacroPos_loopTime_trigger_list(ArrayList<Integer> receiveAllDataList, int pos) {
        ArrayList<Integer> list = new ArrayList<>();
        String first = StringUtil.binaryString(receiveAllDataList.get(0));
        String second = StringUtil.binaryString(receiveAllDataList.get(1));
        String str_temp = second.substring(4, 8) + first;
        int diff_steps = Integer.parseInt(str_temp, 2) * 5;
        String trigger_str = String.valueOf(second.charAt(0));
        trigger_str = trigger_str.equals("1") ? "1" : "0";
        int receiveLoop = Integer.parseInt(trigger_str);
        list.add(pos);
        list.add(diff_steps);
        list.add(receiveLoop);
        return list;
    }

    /**
     * data4 to data6 hold the three key-bitmap bytes of a padding step, and data7 and data8 hold
     * its duration bytes, low then high.
     */
    private static int data4 = 0;
    private static int data5 = 0;
    private static int data6 = 0;
    private static int data7 = 0;
    private static int data8 = 0;

    /**
     * Builds the default key bitmap for padding steps: four bits for keys 18 and 19 (no
     * direction), one bit for every other key, zero-filled to 24 bits. The bits run in key order,
     * the order getMacroDataList reads them in, each byte from its lowest bit, so every byte is
     * reversed before it is parsed. Only the first 24 bits become data4 to data6. These static
     * fields are overwritten on every padded call before they are read.
     */
    private static void setMacro_data_4_5_6_7_8(ArrayList<Integer> macro_support_key_List) {


        StringBuilder data_4_5_6_7_8 = new StringBuilder();
        for (int i = 0; i < macro_support_key_List.size(); i++) {
            if (macro_support_key_List.get(i) == 18 || macro_support_key_List.get(i) == 19) {
                // getMacroDataList reverses "0001" to 1000 = 8 and maps 8 or more to 0, so a
                // padded step shows 0 for these keys.
                data_4_5_6_7_8.append("0001");
            } else {
                data_4_5_6_7_8.append("0");
            }
        }

        int key_size = data_4_5_6_7_8.length();
        for (int i = key_size; i < 24; i++) {
            data_4_5_6_7_8.append("0");
        }

        data4 = Integer.parseInt(new StringBuilder(data_4_5_6_7_8.substring(0, 8)).reverse().toString(), 2);
        data5 = Integer.parseInt(new StringBuilder(data_4_5_6_7_8.substring(8, 16)).reverse().toString(), 2);
        data6 = Integer.parseInt(new StringBuilder(data_4_5_6_7_8.substring(16, 24)).reverse().toString(), 2);

        // getMacroDataList reads low byte 4 and high byte 0 as 4 and multiplies by 5, so each
        // padding step has a duration of 20.
        data7 = 4;
        data8 = 0;
    }


    /**
     * Decodes macro steps of five values each, taken after the first two values: three key-bitmap
     * bytes, then a duration as a low byte and a high byte, multiplied by 5. Each result list
     * holds the duration, then one entry per supported key, with all arrow keys sharing one entry.
     * A report with fewer than five steps is padded with default steps first.
     */
    public static ArrayList<ArrayList<Integer>> getMacroDataList(ArrayList<Integer> receiveAllDataList, ArrayList<Integer> macro_support_key_List) {

        ArrayList<ArrayList<Integer>> macro_All_Data_List = new ArrayList<>();

        int size = receiveAllDataList.size();
        int[] data_Origin = new int[size];

        for (int i = 0; i < receiveAllDataList.size(); i++) {
            data_Origin[i] = receiveAllDataList.get(i);
        }

        int[] macroData = null;

        if (receiveAllDataList.size() < 27) {
            //不足5组数据，用默认值补齐到5组

            macroData = new int[25];
            // size must be at least 2, or arraycopy gets a negative length; the first two values
            // belong to no step.
            System.arraycopy(data_Origin, 2, macroData, 0, size - 2);


            setMacro_data_4_5_6_7_8(macro_support_key_List);

            int i = size - 2;
            while (i < 25) {
                macroData[i] = 0;
                // Padding starts right after the copied values and picks each default by i % 5, so
                // a partial last step is completed with the matching tail of the default step.
                // Example: size 14 copies 12 values; step 2 keeps two received bytes and gets
                // data6, data7 and data8 at positions 12 to 14, and steps 3 and 4 are all default.
                int temp = i % 5;
                if (temp == 0) {
                    macroData[i] = data4;
                } else if (temp == 1) {
                    macroData[i] = data5;
                } else if (temp == 2) {
                    macroData[i] = data6;
                } else if (temp == 3) {
                    macroData[i] = data7;
                } else {
                    macroData[i] = data8;
                }

                i++;
            }


        } else {
            //5组及以上
            macroData = new int[size - 2];
            // With 27 or more values nothing is padded, and values after the last full group of
            // five are not decoded because the step loop runs length / 5 times.
            System.arraycopy(data_Origin, 2, macroData, 0, size - 2);

        }


        //步骤信息
        for (int i = 0; i < macroData.length / 5; i++) {
            //得到5条数据
            ArrayList<Integer> macroOneList = new ArrayList<>();

            //diff_steps
            String diff_steps_temp = StringUtil.binaryString(macroData[i * 5 + 3]);
            // Value 4 supplies the high digits and value 3 the low, forming a 16-bit count;
            // multiplied by 5 it gives the step's duration. Example: 4 and 0 give 20.
            int value_temp = Integer.parseInt(StringUtil.binaryString(macroData[i * 5 + 4]) + diff_steps_temp, 2);

            int diff_steps = value_temp * 5;

            macroOneList.add(diff_steps);

            // Values 0 to 2 form a 24-bit key string. Each byte is reversed so that bits are read
            // lowest first, and each key below removes the bits it uses from the front.
            String key_trigger_temp_1 = StringUtil.binaryString(macroData[i * 5 + 0]);
            String key_trigger_temp_2 = StringUtil.binaryString(macroData[i * 5 + 1]);
            String key_trigger_temp_3 = StringUtil.binaryString(macroData[i * 5 + 2]);

            key_trigger_temp_1 = new StringBuilder(key_trigger_temp_1).reverse().toString();
            key_trigger_temp_2 = new StringBuilder(key_trigger_temp_2).reverse().toString();
            key_trigger_temp_3 = new StringBuilder(key_trigger_temp_3).reverse().toString();

            String all_key_trigger_string = key_trigger_temp_1 + key_trigger_temp_2 + key_trigger_temp_3;
            StringBuilder stringBuilder_data = new StringBuilder(all_key_trigger_string);

            //记录箭头组合状态
            //0是没有
            int beforeValue = 0;
            //是否已添加箭头项
            boolean isArrowOpen = false;
            //记录箭头项在数组中的下标
            int lastPosValue = 0;

            //支持按键第几个
            for (int j = 0; j < macro_support_key_List.size(); j++) {
                //第j个键对应的按键
                int symbol = macro_support_key_List.get(j);
                // Arrow keys 13 to 16 use one bit each, keys 18 and 19 use four bits each, and
                // every other key uses one bit. If the keys need more than the 24 bits available,
                // charAt or substring throws.
                if (symbol == 13 || symbol == 14 || symbol == 15 || symbol == 16 || symbol == 18 || symbol == 19) {

                    // All arrow keys share one output entry. It is added at the first arrow key
                    // and updated through lastPosValue, so later arrow keys add no entries.
                    if (symbol == 13 || symbol == 14 || symbol == 15 || symbol == 16) {
                        //上下左右箭头
                        if (!isArrowOpen) {
                            //还没有添加箭头
                            macroOneList.add(0);
                            //记录add数组数值所在的位置
                            lastPosValue = macroOneList.size() - 1;
                            //表示有箭头
                            isArrowOpen = true;
                        }

                        // Only set arrow bits change the shared value. A single arrow gives 14 =
                        // 1, 15 = 3, 13 = 5 and 16 = 7. A second set arrow, in either order, gives
                        // an even value: 14 with 16 is 8, 14 with 15 is 2, 15 with 13 is 4, and 13
                        // with 16 is 6. Unlisted pairs, such as 14 with 13, and any third arrow
                        // leave the value as it was.
                        if (String.valueOf(stringBuilder_data.charAt(0)).equals("1")) {
                            //单个方向为1、3、5、7，两个方向的组合为2、4、6、8
                            if (beforeValue == 0) {
                                if (symbol == 14) {
                                    beforeValue = 1;
                                } else if (symbol == 13) {
                                    beforeValue = 5;
                                } else if (symbol == 16) {
                                    beforeValue = 7;
                                } else {
                                    //symbol == 15
                                    beforeValue = 3;
                                }

                            } else if (beforeValue == 1) {
                                if (symbol == 16) {
                                    beforeValue = 8;
                                } else if (symbol == 15) {
                                    beforeValue = 2;
                                }
                            } else if (beforeValue == 3) {
                                if (symbol == 14) {
                                    beforeValue = 2;
                                } else if (symbol == 13) {
                                    beforeValue = 4;
                                }
                            } else if (beforeValue == 5) {
                                if (symbol == 16) {
                                    beforeValue = 6;
                                } else if (symbol == 15) {
                                    beforeValue = 4;
                                }
                            } else if (beforeValue == 7) {
                                if (symbol == 14) {
                                    beforeValue = 8;
                                } else if (symbol == 13) {
                                    beforeValue = 6;
                                }
                            }

                            macroOneList.set(lastPosValue, beforeValue);

                        }

                        stringBuilder_data.deleteCharAt(0);

                    } else {
                        //每项占4位
                        String data_temp = stringBuilder_data.substring(0, 4);
                        // Reversing the four bits restores normal order, so the first bit read is
                        // the lowest.
                        data_temp = new StringBuilder(data_temp).reverse().toString();
                        int number = Integer.parseInt(data_temp, 2);


                        // Raw values 0 to 7 are stored as 1 to 8, and 8 to 15 are stored as 0.
                        // Example: bits 1000 read as 1 and are stored as 2; bits 0001 read as 8
                        // and are stored as 0.
                        if (number >= 8) {
                            number = 0;
                        } else {
                            number = number + 1;
                        }

                        macroOneList.add(number);

                        stringBuilder_data.delete(0, 4);

                    }

                } else {

                    // Any other key adds 1 when its bit is set and 0 otherwise.
                    String trigger_equal_temp = String.valueOf(stringBuilder_data.charAt(0));
                    trigger_equal_temp = trigger_equal_temp.equals("1") ? "1" : "0";
                    int trigger_equal = Integer.parseInt(trigger_equal_temp);
                    macroOneList.add(trigger_equal);
                    stringBuilder_data.deleteCharAt(0);
                }


            }

            macro_All_Data_List.add(macroOneList);

        }


        return macro_All_Data_List;
    }

    /**
     * Each pair of values is one step limit, low byte first. A trailing odd value is ignored, and
     * null gives an empty list. Example: 44 and 1 give 300.
     */
    public static ArrayList<Integer> parseNewStepMacroList(ArrayList<Integer> receiveAfterList) {
        ArrayList<Integer> list = new ArrayList<>();
        if (receiveAfterList != null) {
            int size = receiveAfterList.size() / 2;
            for (int i = 0; i < size; i++) {
                list.add(getEachMacroSupportMaxSteps(receiveAfterList.get(i * 2), receiveAfterList.get(i * 2 + 1)));
            }
        }
        return list;
    }

    private static int getEachMacroSupportMaxSteps(int before, int after) {
        String str1 = StringUtil.binaryString(before);
        String str2 = StringUtil.binaryString(after);
        // after's digits are placed in front, so after is the high byte; the result is a 16-bit
        // value only when before's string has eight digits.
        return Integer.parseInt(str2 + str1, 2);
    }

}
