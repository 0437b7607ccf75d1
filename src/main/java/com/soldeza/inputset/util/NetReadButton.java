/*
 * Rebuilds a list of ButtonBean objects from a CloundData record by slicing its integer rows into
 * fixed-size records. Each row is trimmed of its first four elements and its last one. Location
 * rows create the buttons in groups of five. Turbo, pressure-gun, sliding-screen, macro and 3D
 * rows then attach extra data to buttons chosen by an index packed into each record's first value.
 * All state is static: tempButtons, macroBeanList and macroPosition are shared by every call. For
 * this reason the locations must be parsed before the other sections, and each macro's header row
 * before its data rows.
 */
package com.soldeza.inputset.util;

import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.CloundData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetReadButton {
    /**
     * Returned directly by readButtons and cleared at the start of the next call, so a caller
     * holding an earlier result sees it emptied and refilled.
     */
    private static ArrayList<ButtonBean> tempButtons = new ArrayList<>();
    /**
     * Holds, for each macro group, the count of five-int records across its rows after the first;
     * index i matches getMacroData().get(i).
     */
    private static List<Integer> macroBeanList = new ArrayList<>();
    /**
     * Button index set by the most recent macro header row and reused by the data rows that follow
     * it.
     */
    static int macroPosition;

    public static ArrayList<ButtonBean> readButtons(CloundData locationsBean) {
        tempButtons.clear();

        // getLocations() is read without a null check, so it must be present. Example: a
        // 15-element row trims to indices 4 to 13, which is ten ints and makes two buttons. Any
        // leftover shorter than five is dropped by the integer division.
        for (int i = 0; i < locationsBean.getLocations().size(); i++) {
            List tempArray = locationsBean.getLocations().get(i).subList(4, locationsBean.getLocations().get(i).size() - 1);

            int[] arrays = List2Int(tempArray);
            for (int j = 0; j < tempArray.size() / 5; j++) {
                int[] byteDatas = Arrays.copyOfRange(arrays, j * 5, (j + 1) * 5);
                ButtonBean buttonBean = new ButtonBean();
                buttonBean.setButtonByteData(byteDatas);
                tempButtons.add(buttonBean);
            }
        }

        if (locationsBean.getTurboData() != null) {
            for (int i = 0; i < locationsBean.getTurboData().size(); i++) {
                List tempArray = locationsBean.getTurboData().get(i).subList(4, locationsBean.getTurboData().get(i).size() - 1);
                int[] tegmArray = List2Int(tempArray);
                // Turbo records are three ints long. A trimmed row of 10 ints yields three
                // records, and its last int is skipped.
                for (int j = 0; j < tempArray.size() / 3; j++) {
                    int[] byteDatas = Arrays.copyOfRange(tegmArray, j * 3, (j + 1) * 3);
                    parsingTooble(byteDatas);
                }
            }
        }

        if (locationsBean.getPressureGunData() != null) {
            for (int i = 0; i < locationsBean.getPressureGunData().size(); i++) {
                // The slice is taken from the pressure-gun list itself: elements 5 to 10, six ints
                // that parsingPressGun reads as two three-int records.
                List tempArray = locationsBean.getPressureGunData().subList(5, 11);
                int[] tegmArray = List2Int(tempArray);
                parsingPressGun(tegmArray);
            }
        }

        if (locationsBean.getSlidingScreenData() != null) {
            for (int i = 0; i < locationsBean.getSlidingScreenData().size(); i++) {
                List tempArray = locationsBean.getSlidingScreenData().get(i).subList(4, locationsBean.getSlidingScreenData().get(i).size() - 1);
                int[] tegmArray = List2Int(tempArray);
                parsingSlideScreen(tegmArray);
            }
        }

        macroBeanList.clear();
        if (locationsBean.getMacroData() != null) {
            for (int i = 0; i < locationsBean.getMacroData().size(); i++) {
                List<List<Integer>> tempList = locationsBean.getMacroData().get(i);
                // Row 0 of a group is its header and is left out of the count. Example: data rows
                // trimmed to 10 and 15 ints give n = 2 + 3 = 5.
                int n = 0;
                for (int j = 0; j < tempList.size(); j++) {
                    if (j != 0) {
                        List tempArray = tempList.get(j).subList(4, tempList.get(j).size() - 1);
                        int[] tegmArray = List2Int(tempArray);
                        n = n + (tegmArray.length / 5);
                    }
                }
                macroBeanList.add(n);
            }
        }

        // Must hold at least one entry per macro group, because get(i) is called for each group;
        // each value is passed on as text.
        List<Integer> macroPressTriggerData = locationsBean.getMacroPressTriggerData();
        if (locationsBean.getMacroData() != null) {
            for (int i = 0; i < locationsBean.getMacroData().size(); i++) {
                List<List<Integer>> tempList = locationsBean.getMacroData().get(i);
                for (int j = 0; j < tempList.size(); j++) {
                    if (j == 0) {
                        List tempArray = tempList.get(0).subList(4, tempList.get(0).size() - 1);
                        int[] tegmArray = List2Int(tempArray);
                        parsingMacro(tegmArray, macroBeanList.get(i), String.valueOf(macroPressTriggerData.get(i)), 0);
                    } else {
                        List tempArray = tempList.get(j).subList(4, tempList.get(j).size() - 1);
                        int[] tempeArray = List2Int(tempArray);
                        int n = tempeArray.length / 5;
                        // The trigger position steps by three per data row: row 1 gives 1, row 2
                        // gives 4 and row 3 gives 7.
                        parsingMacro(tempeArray, macroBeanList.get(i), String.valueOf(macroPressTriggerData.get(i)), (j - 1) * 3 + 1);
                    }
                }
            }
        }

        List locationsBeanList = new ArrayList();
        // get_$3DLocations() is read without a null check. tempButtons.get(i) throws
        // IndexOutOfBoundsException when there are more 3D rows than buttons.
        for (int i = 0; i < locationsBean.get_$3DLocations().size(); i++) {
            List tempArray = locationsBean.get_$3DLocations().get(i).subList(4, locationsBean.get_$3DLocations().get(i).size() - 1);
            int[] ints = List2Int(tempArray);
            parsing3D(ints);
            locationsBeanList.add(tempButtons.get(i));
        }

        return tempButtons;
    }


    /**
     * Unboxes each Integer in order. An empty list gives an empty array, and a null element throws
     * NullPointerException.
     */
    public static int[] List2Int(List<Integer> tempArray) {
        int[] tegmArray = new int[tempArray.size()];

        for (int j = 0; j < tempArray.size(); j++) {
            tegmArray[j] = tempArray.get(j);
        }
        return tegmArray;
    }

    private static void parsing3D(int[] byteDatas) {
        // Only a first value of 128 or more names a button, with the index held in the value minus
        // 128; for example, 131 gives button 3. Smaller values, and indices past the end of the
        // list, are ignored.
        if (byteDatas[0] >= 0b10000000) {
            int position = byteDatas[0] - 0b10000000;
            if (position < tempButtons.size()) {
                tempButtons.get(position).set3DByteData(byteDatas);
            }
        }
    }

    private static void parsingTooble(int[] byteDatas) {

        // Follows the same rule as parsing3D: 0b10000000 plus the button index in the first value,
        // with any other value skipped.
        if (byteDatas[0] >= 0b10000000) {
            int position = byteDatas[0] - 0b10000000;
            if (position < tempButtons.size()) {
                tempButtons.get(position).setToobleData(byteDatas);
            }
        }
    }

    private static void parsingPressGun(int[] byteDatas) {
        // Each half is checked on its own. Values 0 and 3 each start a record only when they are
        // 128 or more, and that half's three ints go to the button it names. Here the index must
        // be below tempButtons.size().
        if (byteDatas[0] >= 0b10000000) {
            int position = byteDatas[0] - 0b10000000;
            int[] pressBytes = Arrays.copyOfRange(byteDatas, 0, 3);
            tempButtons.get(position).setPressGunData(pressBytes);
        }
        if (byteDatas[3] >= 0b10000000) {
            int position = byteDatas[3] - 0b10000000;
            int[] pressBytes = Arrays.copyOfRange(byteDatas, 3, 6);
            tempButtons.get(position).setPressGunData(pressBytes);
        }
    }

    private static void parsingSlideScreen(int[] byteDatas) {
        // The binary string's first three characters are replaced with zeros, so only its last
        // five characters decide the index passed through ByteUtil.
        String bitData = "000" + StringUtil.binaryString(byteDatas[0]).substring(3, 8);
        int position = ByteUtil.byte2Int(ByteUtil.bit2Byte(bitData));
        if (position >= 0) {
            tempButtons.get(position).setSlideScreenData(byteDatas);
        }

    }

    private static void parsingMacro(int[] tagArray, int macroBeanSize, String mac, int triggerPosition) {
        // Header or data is decided by length alone. A length that is not a multiple of five marks
        // a header: it sets macroPosition and stores its values together with the group's record
        // count and trigger text.
        if (tagArray.length % 5 != 0) { //0-13键值及设置宏的长度
            String bitData = "000" + StringUtil.binaryString(tagArray[0]).substring(3, 8);
            macroPosition = ByteUtil.byte2Int(ByteUtil.bit2Byte(bitData));
            if (macroPosition >= 0) {
                tempButtons.get(macroPosition).setMacro0to13Data(tagArray, macroBeanSize, mac);
            }
        } else {
            // Data rows go to the button chosen by the latest header, so each group's row 0 must
            // be parsed before its other rows.
            tempButtons.get(macroPosition).setMacroXYandTime(tagArray, triggerPosition);
        }
    }

}
