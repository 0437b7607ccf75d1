/*
 * Gives the rest of the app one static call per controller operation, each forwarding to the
 * ZXBTHelper singleton. Every read method first stores 7 in the helper's hostPositionType through
 * setCKDevicePriorityLevel and then issues its request. The write methods leave that field alone,
 * so a write runs with whatever level the last read or UI call stored. UIBecomeActive and
 * UIBecomeInactive bracket an editing session: the first stores the caller's level and enters the
 * operation mode, the second stores 4, leaves the mode and sets the host model to 0x04.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;

public class SimplifyBleUtils {
    /**
     * Writes straight into a public field of the shared helper, so the value is global and the
     * last caller wins.
     */
    public static void setCKDevicePriorityLevel(int level) {
        ZXBTHelper.getInstance().hostPositionType = level;
    }

    // 进入CK操作模式
    public static void enterCKDeviceOperationMode() {
        ZXBTHelper.getInstance().intSetMode1();
    }

    // 退出CK操作模式
    public static void exitCKDeviceOperationMode() {
        ZXBTHelper.getInstance().outSetMode1();
    }

    //进入修改界面
    public static void UIBecomeActive(int level) {
        // The level is stored before the mode switch, so the helper already holds it when
        // intSetMode1 runs.
        setCKDevicePriorityLevel(level);
        enterCKDeviceOperationMode();
    }

    //退出修改界面
    public static void UIBecomeInactive() {
        // Order here: reset the level to 4, leave the mode, then send the host model.
        setCKDevicePriorityLevel(4);
        exitCKDeviceOperationMode();
        ZXBTHelper.getInstance().setHostModel(0x04);
    }

    // 读CK更改按键修改前的按键列表
    public static void readDeviceBeforeKeyChangeList(int pos) {
        setCKDevicePriorityLevel(7);
        // The second argument selects what this same helper call reads: 3 here for the list before
        // changes, 6 in readMacroStepData.
        ZXBTHelper.getInstance().getHostChangeKeySupport(pos, 3);
    }

    // 读CK更改按键修改后的按键列表
    public static void readDeviceAfterKeyChangeList(int pos) {
        setCKDevicePriorityLevel(7);
        // SimplifyReadCKDataUtils drives the paging for both change-key lists by passing the page
        // number as pos.
        ZXBTHelper.getInstance().getChangeKeyNewList(pos);
    }

    // 写更改按键数据
    public static void applyChangeKeyData(ArrayList<Integer> oldChangeKeyList, ArrayList<Integer> newChangeKeyList) {
        ZXBTHelper.getInstance().writeChangeKeyData(oldChangeKeyList, newChangeKeyList);
    }

    // 读取摇杆轴数据
    public static void readRockerData() {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostRock(0);
    }

    // 写摇杆数据
    public static void applyRockerData(int[] writeRockData) {
        ZXBTHelper.getInstance().writeRockData(writeRockData);
    }

    // 读取Trigger数据
    public static void readTriggerData() {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostTrigger(0);
    }

    // 写Trigger数据
    public static void applyTriggerData(int[] writerTriggerData) {
        ZXBTHelper.getInstance().writeTriggerData(writerTriggerData);
    }

    // 读取Motor数据
    public static void readMotorData() {
        setCKDevicePriorityLevel(7);
        // Each read passes its own fixed second code: 102 here, 103 for lighting, 0xc8 for turbo
        // data and 0x190 for macro data.
        ZXBTHelper.getInstance().getHostMotor(0, 102);
    }

    // 写Motor数据
    public static void applyMotorData(int[] writerMotorData, int hostRequestType) {
        ZXBTHelper.getInstance().writeMotroData(writerMotorData, hostRequestType);
    }

    // 读灯设备参数
    public static void readLamplightData(int pos) {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostLighting(pos, 103);
    }

    // 写Lamplight数据
    public static void applyLampData(ArrayList<Integer> lamplight_1_list, ArrayList<Integer> lamplight_2_list, ArrayList<Integer> lamplight_3_list, ArrayList<Integer> lamplight_4_list) {
        ZXBTHelper.getInstance().writeLightingData(lamplight_1_list, lamplight_2_list, lamplight_3_list, lamplight_4_list);
    }
    //读取Turbo按键列表
    public static void readTurboSupportKeyList(int pos) {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostToobleSupport(pos, 4);
    }
    // 读取Turbo数据
    public static void readTurboAllData() {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostToobleData(0, 0xc8);
    }

    // 写Turbo配置信息
    public static void applyTurboData(int speed, ArrayList<Integer> turboKeyList, ArrayList<Integer> turn_on_handleList, ArrayList<Integer> turn_on_autoList, int[] otherData) {
        // Like the other apply methods, this one does not set the level before writing.
        ZXBTHelper.getInstance().writeTurboData(speed, turboKeyList, turn_on_handleList, turn_on_autoList, otherData);
    }
    //读取Macro按键列表
    public static void readMacroSupportKeyList(int pos) {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostMacroSupport(pos, 5);
    }

    // 读取Macro数据
    public static void readMacroAllData(int pos, int macroPos) {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostMacroData(pos, macroPos, 0x190);
    }

    // 写Macro配置信息
    public static void applyMacroAllData(ArrayList<Integer> pos_loopTime_trigger_list, ArrayList<ArrayList<Integer>> each_macro_data, ArrayList<Integer> macroKeyList) {
        ZXBTHelper.getInstance().writeMacroData(pos_loopTime_trigger_list, each_macro_data, macroKeyList);
    }

    // 读取设备功能数据
    public static void readFeatureData() {
        setCKDevicePriorityLevel(7);
        ZXBTHelper.getInstance().getHostMenu(1);
    }

    // 读取设备Macro中每一个按键的Steps
    public static void readMacroStepData(int pos) {
        setCKDevicePriorityLevel(7);
        // Reuses the change-key support request with code 6. SimplifyReadFeatureUtils pages
        // through it by passing an increasing pos.
        ZXBTHelper.getInstance().getHostChangeKeySupport(pos, 6);
    }
}
