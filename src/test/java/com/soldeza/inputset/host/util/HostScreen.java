/*
 * Registers one object as every host-data listener on ZXBTHelper and on each Simplify read-util
 * singleton, so a test can drive reads and watch what comes back. Raw replies from the helper go
 * to the matching util's handler. That util later calls the finished or overTime methods here, and
 * those store copies in package-visible fields that the tests assert on. Nothing clears the
 * fields, so they hold what the most recent callback left.
 */
package com.soldeza.inputset.host.util;

import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.OnHostFealtureLinstener;
import com.soldeza.inputset.host.interf.SimplifyReadCKDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.interf.SimplifyReadLamplightDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadMacroDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadMotorDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadRockerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTriggerDataListener;
import com.soldeza.inputset.host.interf.SimplifyReadTurboDataListener;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test support: stands where the app's host screens stand (ConnectionActivity for the feature
 * read, CKAdvancedActivity for the settings) as the listener ZXBTHelper and the Simplify read
 * utils call. It forwards each reply the way those screens do and keeps copies of what each read
 * finishes with and which writes the app saw acknowledged.
 */
class HostScreen implements OnHostFealtureLinstener, OnHostDataLinstener, SimplifyReadFeatureListener,
        SimplifyReadRockerDataListener, SimplifyReadTriggerDataListener, SimplifyReadMotorDataListener,
        SimplifyReadTurboDataListener, SimplifyReadMacroDataListener, SimplifyReadCKDataListener,
        SimplifyReadLamplightDataListener {
    /**
     * A copy of the feature reply, set straight from onDeviceMenu or, for new step macros, once
     * the step limits have been read.
     */
    int[] features;
    ArrayList<Integer> macroSteps;
    /** The lists the last read finished with, null until it finishes. */
    List<ArrayList<Integer>> lists;
    int turboSpeed;
    int[] turboOther;
    /**
     * The type of each acknowledged write, in arrival order, with repeats kept.
     */
    final List<Integer> writesFinished = new ArrayList<>();
    /**
     * Both flags are set once and never cleared here, and timedOut is shared by every read, so it
     * does not say which read timed out.
     */
    boolean recovered;
    boolean timedOut;

    /**
     * Must run before a read starts; otherwise the replies and finish callbacks reach whatever
     * listeners were registered before.
     */
    void listen() {
        ZXBTHelper.getInstance().setOnHostFelatureLinstener(this);
        ZXBTHelper.getInstance().setOnHostDataLinstener(this);
        SimplifyReadFeatureUtils.getInstance().setSimplifyReadFeatureListener(this);
        SimplifyReadRockerDataUtils.getInstance().setSimplifyReadRockerDataListener(this);
        SimplifyReadTriggerDataUtils.getInstance().setSimplifyReadTriggerDataListener(this);
        SimplifyReadMotorDataUtils.getInstance().setSimplifyReadMotorDataListener(this);
        SimplifyReadTurboDataUtils.getInstance().setSimplifyReadTurboDataListener(this);
        SimplifyReadMacroDataUtils.getInstance().setSimplifyReadMacroDataListener(this);
        SimplifyReadCKDataUtils.getInstance().setSimplifyReadCKDataListener(this);
        SimplifyReadLamplightDataUtils.getInstance().setSimplifyReadLamplightDataListener(this);
    }

    @SafeVarargs
    private final void finished(ArrayList<Integer>... read) {
        List<ArrayList<Integer>> copies = new ArrayList<>();
        for (ArrayList<Integer> list : read) {
            copies.add(new ArrayList<>(list));
        }
        lists = copies;
    }

    // ConnectionActivity.onDeviceMenu: a controller with macros says in byte 8 whether it takes
    // new step macros; their step limits are read before the feature list is handled.
    @Override
    public void onDeviceMenu(int[] dataList) {
        if (dataList[5] > 0) {
            // Takes the character at index 6 of StringUtil.binaryString of byte 8.
            // ParmsUtil.isNewStepMacro is static, so it stays set after this reply.
            ParmsUtil.isNewStepMacro = String.valueOf(StringUtil.binaryString(dataList[8]).charAt(6)).equals("1");
            if (ParmsUtil.isNewStepMacro) {
                // Returns without setting features, which arrive later through
                // finishedReadMacroStepData together with the held reply.
                SimplifyReadFeatureUtils.getInstance().onDeviceMenu(dataList);
                return;
            }
        }
        // An empty macroSteps marks that no step limits were read for this controller.
        features = dataList.clone();
        macroSteps = new ArrayList<>();
    }

    @Override
    public void onNewStepMacroData(int[] dataList) {
        SimplifyReadFeatureUtils.getInstance().onNewStepMacroData(dataList);
    }

    @Override
    public void finishedReadMacroStepData(ArrayList<Integer> dataList, int[] replyArray) {
        // Stores the step limits in ParmsUtil as the screen does, then takes the features from
        // replyArray.
        ParmsUtil.setNewMacroSupportMaxSteps(dataList);
        macroSteps = new ArrayList<>(dataList);
        features = replyArray.clone();
    }

    @Override
    public void overTimeReadFeatureData() {
        timedOut = true;
    }

    /**
     * Replies this class has no use for are ignored, here and in the other empty handlers.
     */
    @Override
    public void onDeviceHostGuid(int[] gu) {
    }

    @Override
    public void onDeviceHostMacroPower(int[] dataList) {
    }

    @Override
    public void onDeviceHostMacroData(int[] dataList) {
        SimplifyReadMacroDataUtils.getInstance().onDeviceHostMacroData(dataList);
    }

    @Override
    public void onDeviceHostTrigger(int[] dataList) {
        SimplifyReadTriggerDataUtils.getInstance().onDeviceHostTrigger(dataList);
    }

    @Override
    public void onDeviceHostRock(int[] dataList) {
        SimplifyReadRockerDataUtils.getInstance().onDeviceHostRock(dataList);
    }

    @Override
    public void onDeviceHostAllKeys(int[] dataList) {
    }

    @Override
    public void onDeviceTooble(int[] dataList) {
        // A turbo read takes two replies, the key list here and the full data next, both handled
        // by the turbo util.
        SimplifyReadTurboDataUtils.getInstance().onDeviceSupportKeyList(dataList);
    }

    @Override
    public void onDeviceToobleAllData(int[] dataList) {
        SimplifyReadTurboDataUtils.getInstance().onTurboAllData(dataList);
    }

    @Override
    public void onDeviceLighting(int[] dataList) {
        SimplifyReadLamplightDataUtils.getInstance().onDeviceLamplight(dataList);
    }

    @Override
    public void onDeviceHostRecoverSuccess() {
        recovered = true;
    }

    @Override
    public void onDeviceMacroSupport(int[] dataList) {
        // Macro support replies go to the macro util's key-list handler, beside the macro data
        // handled above.
        SimplifyReadMacroDataUtils.getInstance().onDeviceSupportKeyList(dataList);
    }

    @Override
    public void onDeviceHostCloseDeviceTime(int[] dataList) {
    }

    @Override
    public void onDeviceMotor(int[] dataList) {
        SimplifyReadMotorDataUtils.getInstance().onDeviceHostMotor(dataList);
    }

    @Override
    public void onDeviceWriteFinish(int type) {
        // Records the type of each acknowledged write.
        writesFinished.add(type);
    }

    @Override
    public void onChangeKeyOld(int[] id) {
        SimplifyReadCKDataUtils.getInstance().onChangeKeyOld(id);
    }

    @Override
    public void onChangeKeyNewList(int[] id) {
        SimplifyReadCKDataUtils.getInstance().onChangeKeyNew(id);
    }

    @Override
    public void finishedReadRockerData(ArrayList<Integer> mLRockerPositions, ArrayList<Integer> mRRockerPositions) {
        finished(mLRockerPositions, mRRockerPositions);
    }

    @Override
    public void overTimeReadRockerData() {
        timedOut = true;
    }

    @Override
    public void finishedReadTriggerData(ArrayList<Integer> mLTriggerPositions, ArrayList<Integer> mRTriggerPositions) {
        finished(mLTriggerPositions, mRTriggerPositions);
    }

    @Override
    public void overTimeReadTriggerData() {
        timedOut = true;
    }

    @Override
    public void finishedReadMotorData(ArrayList<Integer> mSupportList) {
        finished(mSupportList);
    }

    @Override
    public void overTimeReadMotorData() {
        timedOut = true;
    }

    @Override
    public void finishedReadTurboData(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int firepower,
                                      ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherArray) {
        // Speed and the other array are stored apart because finished() takes only lists; the
        // array is copied for the same reason the lists are.
        turboSpeed = firepower;
        turboOther = Arrays.copyOf(otherArray, otherArray.length);
        finished(supportHandList, supportAutoList, turnOnHandList, turnOnAutoList);
    }

    @Override
    public void overTimeReadTurboData() {
        timedOut = true;
    }

    @Override
    public void finishedReadMacroData(ArrayList<Integer> mMacroNumberList, ArrayList<Integer> bindKeyList, ArrayList<ArrayList<Integer>> macroSupportData) {
        // Flattens the macro result, so lists holds the macro numbers at index 0, the bound keys
        // at index 1, and one step list from index 2 onward.
        List<ArrayList<Integer>> copies = new ArrayList<>();
        copies.add(new ArrayList<>(mMacroNumberList));
        copies.add(new ArrayList<>(bindKeyList));
        for (ArrayList<Integer> step : macroSupportData) {
            copies.add(new ArrayList<>(step));
        }
        lists = copies;
    }

    @Override
    public void overTimeReadMacroData() {
        timedOut = true;
    }

    @Override
    public void finishedReadCKData(ArrayList<Integer> dataList, ArrayList<Integer> workIdList) {
        finished(dataList, workIdList);
    }

    @Override
    public void overTimeReadCKData() {
        timedOut = true;
    }

    @Override
    public void finishedReadLamplightData(ArrayList<Integer> mCW_Category, ArrayList<Integer> mCW_On_Key,
                                          ArrayList<Integer> mCW_Categroy_value, ArrayList<Integer> mCW_Categroy_brightness) {
        // The four light lists are stored in callback order: category, on-key, value and
        // brightness.
        finished(mCW_Category, mCW_On_Key, mCW_Categroy_value, mCW_Categroy_brightness);
    }

    @Override
    public void overTimeReadLamplightData() {
        timedOut = true;
    }
}
