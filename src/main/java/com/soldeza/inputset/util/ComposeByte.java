/*
 * Packs several per-type lists of fixed-size byte records into grouped packets, saves them as JSON
 * in a CloundData, and writes that JSON to data.txt in a directory named after a save timestamp.
 * Each packet is built by a CodeHelper method and turned into an Integer list by
 * ByteUtil.byte2List. Button records go three per packet, turbo records five per packet, and macro
 * points three per packet after a header. 3D and slide entries get one packet each, and press-gun
 * data becomes one combined list. hostUpCloudBeanToTxt goes through the same stringTxt writer.
 */
package com.soldeza.inputset.util;

import android.util.Log;

import com.google.gson.Gson;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.CloundData;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.bean.HostUpCloudBean;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 同一类型的数据组成一组
 * 组成byte数组
 */
public class ComposeByte {

    public static void compse20Bytes(ArrayList<byte[]> tempsButton, ArrayList<byte[]> tempsPointTingUp, long timeSave, ArrayList<byte[]> tempsTooble, ArrayList<byte[]> tempsPressGun, ArrayList<byte[]> tempsSlideScreen, ArrayList<ButtonBean> tempsMacro, ArrayList<byte[]> tempsMacro0To13Data, ArrayList<Integer> macroPressTriggerDataList) {

        // Each list below collects one Integer list per packet; the macro list nests one more
        // level, holding one list of packets per macro.
        List<List<Integer>> locations = new ArrayList<>();//虚拟按键
        List<List<Integer>> buttonList3D = new ArrayList<>();//3D视角
        List<Integer> buttonListGun = new ArrayList<>();//压枪
        List<List<Integer>> buttonListSlide = new ArrayList<>();//滑动
        List<List<Integer>> buttonListTurbo = new ArrayList<>();//涡轮
        List<List<List<Integer>>> buttonListMacroList = new ArrayList<>();//宏
        CloundData cloundData = new CloundData();
        //虚拟按键
        byte[] resutl81 = null;
        // Each pass takes up to three button records starting at i*3 and copies the first 5 bytes
        // of each, so every record must have at least 5 bytes. For example, 7 records give packets
        // of 15, 15 and 5 bytes with start indices 0, 3 and 6.
        for (int i = 0; i * 3 < tempsButton.size(); i++) {
            if (i * 3 + 2 < tempsButton.size()) {
                resutl81 = new byte[15];
                System.arraycopy(tempsButton.get(i * 3), 0, resutl81, 0, 5);
                System.arraycopy(tempsButton.get(i * 3 + 1), 0, resutl81, 5, 5);
                System.arraycopy(tempsButton.get(i * 3 + 2), 0, resutl81, 10, 5);
            } else if (i * 3 + 1 < tempsButton.size()) {
                resutl81 = new byte[10];
                System.arraycopy(tempsButton.get(i * 3), 0, resutl81, 0, 5);
                System.arraycopy(tempsButton.get(i * 3 + 1), 0, resutl81, 5, 5);
            } else {
                resutl81 = new byte[5];
                System.arraycopy(tempsButton.get(i * 3), 0, resutl81, 0, 5);
            }
            // The second argument is the position of the packet's first record in tempsButton.
            byte[] bytes = CodeHelper.getInstance().saveButton(resutl81, i * 3);
            List<Integer> l1 = ByteUtil.byte2List(bytes);
            locations.add(l1);
        }

        //涡轮
        byte[] resutl83 = null;
        // Turbo records are 3 bytes each, grouped five per packet. For example, 7 records give a
        // 15-byte packet at index 0 and a 6-byte packet at index 5.
        for (int i = 0; i * 5 < tempsTooble.size(); i++) {
            if (i * 5 + 4 < tempsTooble.size()) {
                resutl83 = new byte[15];
                System.arraycopy(tempsTooble.get(i * 5), 0, resutl83, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, resutl83, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, resutl83, 6, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 3), 0, resutl83, 9, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 4), 0, resutl83, 12, 3);
            } else if (i * 5 + 3 < tempsTooble.size()) {
                resutl83 = new byte[12];
                System.arraycopy(tempsTooble.get(i * 5), 0, resutl83, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, resutl83, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, resutl83, 6, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 3), 0, resutl83, 9, 3);
            } else if (i * 5 + 2 < tempsTooble.size()) {
                resutl83 = new byte[9];
                System.arraycopy(tempsTooble.get(i * 5), 0, resutl83, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, resutl83, 3, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 2), 0, resutl83, 6, 3);

            } else if (i * 5 + 1 < tempsTooble.size()) {
                resutl83 = new byte[6];
                System.arraycopy(tempsTooble.get(i * 5), 0, resutl83, 0, 3);
                System.arraycopy(tempsTooble.get(i * 5 + 1), 0, resutl83, 3, 3);

            } else {
                resutl83 = new byte[3];
                System.arraycopy(tempsTooble.get(i * 5), 0, resutl83, 0, 3);
            }
            byte[] bytesTooble = CodeHelper.getInstance().saveTooble(resutl83, i * 5);
            List<Integer> lTooble = ByteUtil.byte2List(bytesTooble);
            buttonListTurbo.add(lTooble);
        }
        //压枪   一排列
        if (tempsPressGun.size() == 1) {
            buttonListGun.clear();
            byte[] bytesPressGun1 = CodeHelper.getInstance().writeOnePressGun(tempsPressGun.get(0), 0);
            List<Integer> gunList = ByteUtil.byte2List(bytesPressGun1);
            buttonListGun.addAll(gunList);
        }
        if (tempsPressGun.size() == 2) {
            buttonListGun.clear();
            byte[] bytesPressGun2 = CodeHelper.getInstance().writeTwoPressGun(tempsPressGun.get(0), tempsPressGun.get(1), 0);
            List<Integer> gunList = ByteUtil.byte2List(bytesPressGun2);
            buttonListGun.addAll(gunList);
        }
        //滑动  一排列
        if (tempsSlideScreen.size() > 0) {
            // Each slide entry becomes its own packet, tagged with its position i.
            for (int i = 0; i < tempsSlideScreen.size(); i++) {
                byte[] bytesSlide = CodeHelper.getInstance().writeSlideScreen(tempsSlideScreen.get(i), i);
                List<Integer> slideList = ByteUtil.byte2List(bytesSlide);
                buttonListSlide.add(slideList);
            }
        }

        //宏
        if (tempsMacro.size() > 0) {
            // The header packet reads tempsMacro0To13Data at the same index i, so that list needs
            // at least as many entries as tempsMacro.
            for (int i = 0; i < tempsMacro.size(); i++) {
                List<List<Integer>> menList = new ArrayList<>();


                byte[] bytesTop = CodeHelper.getInstance().saveCloudMacroData(i, tempsMacro0To13Data.get(i));
                List<Integer> macroTop = ByteUtil.byte2List(bytesTop);
                menList.add(macroTop);
                //宏坐标数据，从第二个点开始每三个点一包
                byte[] resutlMacro = null;
                // Point 0 is skipped, and points 1 to n-1 are sent three per packet, where n is
                // the point count. For n=6, j=0 sends points 1, 2 and 3 (15 bytes) and j=1 sends
                // points 4 and 5 (10 bytes). For n=1, only the header is added.
                for (int j = 0; j * 3 + 1 < tempsMacro.get(i).getMacroBeanArrayList().size(); j++) {
                    if (j * 3 + 2 < tempsMacro.get(i).getMacroBeanArrayList().size() - 1) {
                        resutlMacro = new byte[15];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 1), 0, resutlMacro, 0, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 2), 0, resutlMacro, 5, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 3), 0, resutlMacro, 10, 5);
                    } else if (j * 3 + 1 < tempsMacro.get(i).getMacroBeanArrayList().size() - 1) {
                        resutlMacro = new byte[10];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 1), 0, resutlMacro, 0, 5);
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 2), 0, resutlMacro, 5, 5);
                    } else {
                        resutlMacro = new byte[5];
                        System.arraycopy(tempsMacro.get(i).getMacroPointXY(j * 3 + 1), 0, resutlMacro, 0, 5);
                    }
                    // writeMacroXY receives the index of the first point in the packet (1, 4, 7
                    // ...).
                    byte[] bytesMacroDown = CodeHelper.getInstance().writeMacroXY(j * 3 + 1, resutlMacro);
                    List<Integer> marcroDown = ByteUtil.byte2List(bytesMacroDown);
                    menList.add(marcroDown);
                }
                buttonListMacroList.add(menList);
            }
        }
        //3D视角 一排列
        for (int i = 0; i < tempsPointTingUp.size(); i++) {
            byte[] bytes3D = CodeHelper.getInstance().write3D(tempsPointTingUp.get(i), i);
            List<Integer> l3D = ByteUtil.byte2List(bytes3D);
            buttonList3D.add(l3D);
        }
        Log.d("EEEE1112", "buttonList3D.size==" + buttonList3D.size());


        // The resolution is always set to the same fixed string, whatever the input.
        cloundData.setLocations(locations);
        cloundData.set_$3DLocations(buttonList3D);
        cloundData.setResolution("我们的家乡在希望的-田野_上");
        cloundData.setTurboData(buttonListTurbo);
        cloundData.setPressureGunData(buttonListGun);
        cloundData.setSlidingScreenData(buttonListSlide);
        cloundData.setMacroData(buttonListMacroList);
        cloundData.setMacroPressTriggerData(macroPressTriggerDataList);
        Log.d("EEEE1112", "get_$3DLocations.size==" + cloundData.get_$3DLocations().size());
        Gson gson = new Gson();
        String json = gson.toJson(cloundData);
        // Passing the same timeSave again overwrites the earlier data.txt.
        stringTxt(json, timeSave);
    }

    /**
     * The directory is built from Config.CLOUDTOTALDATA followed by the timestamp, and mkdirs also
     * creates any missing parents. Exceptions are printed and swallowed, so the caller gets no
     * signal if writing fails.
     */
    public static void stringTxt(String str, long saveTime) {
        File f = new File(Config.CLOUDTOTALDATA + saveTime + "");
        if (!f.exists()) {
            f.mkdirs();
        }
        try {

            // FileWriter without an append flag truncates an existing file, so only the latest str
            // remains.
            FileWriter fw = new FileWriter(Config.CLOUDTOTALDATA + saveTime + "" + "/data.txt");
            fw.flush();
            fw.write(str);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传云端保存记本到txt
     */
    public static void hostUpCloudBeanToTxt(HostUpCloudBean hostUpCloudBean, long time) {

        // Uses the same directory and file layout as compse20Bytes, so a call with the same time
        // replaces that data.
        Gson gson = new Gson();
        String json = gson.toJson(hostUpCloudBean);
        stringTxt(json, time);
    }
}
