/*
 * Reads a controller's feature menu and then its macro step list, and gives both to a listener.
 * readFeature counts the attempt, sends the menu request and arms a 4-second timeout. onDeviceMenu
 * keeps a copy of the menu reply and starts paging the step list from page 0. onNewStepMacroData
 * then appends pages until the length in the first page's temp[0] is reached. The timeout is armed
 * only in readFeature, so it covers the menu and all step pages together.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadFeatureListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadFeatureUtils {
    private static volatile SimplifyReadFeatureUtils instance;

    public static SimplifyReadFeatureUtils getInstance() {
        if (instance == null) {
            synchronized (SimplifyReadFeatureUtils.class) {
                if (instance == null) {
                    instance = new SimplifyReadFeatureUtils();
                }
            }
        }
        return instance;
    }

    private SimplifyReadFeatureUtils() {
    }

    private SimplifyReadFeatureListener simplifyReadFeatureListener;

    private int readFeatureCounts;
    private int[] originalFeatureTemp;
    private final Handler handler = new Handler();
    /**
     * Retries only while the connect loading window is showing. readFeatureCounts reaches 5 on the
     * fifth attempt, so the fifth timeout reports failure instead of retrying.
     */
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing()) {
                if (readFeatureCounts < 5) {
                    readFeature();
                } else {
                    if (simplifyReadFeatureListener != null)
                        simplifyReadFeatureListener.overTimeReadFeatureData();
                }
            }
        }
    };

    private int readMacroStepPos = 0;
    private final ArrayList<Integer> receiveStepList = new ArrayList<>();
    private int stepTotalLength = 0;

    public void setSimplifyReadFeatureListener(SimplifyReadFeatureListener simplifyReadFeatureListener) {
        this.simplifyReadFeatureListener = simplifyReadFeatureListener;
    }

    /**
     * Resets the counter and the step paging but leaves any pending timeout; removeRunnable
     * cancels that separately.
     */
    public void clearAllCaches() {
        readFeatureCounts = 0;
        clearMacroStepList();
    }

    public void readFeature() {
        readFeatureCounts++;
        SimplifyBleUtils.readFeatureData();
        handleReadOverTime();
    }

    private void handleReadOverTime() {
        removeRunnable();
        handler.postDelayed(overTimeRunnable, 4 * 1000);
    }

    // 移除超时处理
    public void removeRunnable() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    private void clearMacroStepList() {
        readMacroStepPos = 0;
        receiveStepList.clear();
    }

    private void readNewStepMacroData() {
        SimplifyBleUtils.readMacroStepData(readMacroStepPos);
    }

    public void onDeviceMenu(int[] temp) {
        // A copy is kept so that later changes to the caller's array do not alter what the
        // listener receives.
        originalFeatureTemp = temp.clone();
        clearMacroStepList();
        readNewStepMacroData();
    }

    /**
     * Example: [4, s1, s2] sets the total to 4 with two values stored, so page 1 is requested;
     * [s3, s4] completes the list and it is parsed.
     */
    public void onNewStepMacroData(int[] temp) {
        if (readMacroStepPos == 0) {
            receiveStepList.clear();
            stepTotalLength = temp[0];
            tempToList(1, temp, receiveStepList);
        } else {
            tempToList(0, temp, receiveStepList);
        }

        if (stepTotalLength > receiveStepList.size()) {
            readMacroStepPos++;
            readNewStepMacroData();
        } else {
            handleDataAfterReadAllData();
        }
    }

    private void handleDataAfterReadAllData() {
        // Reset to 0 so a later readFeature starts a fresh count of five attempts.
        readFeatureCounts = 0;
        removeRunnable();
        // The step list is parsed from a copy, and the menu array passed along is the clone made
        // in onDeviceMenu.
        if (simplifyReadFeatureListener != null)
            simplifyReadFeatureListener.finishedReadMacroStepData(SimplifyDataParse.parseNewStepMacroList(new ArrayList<>(receiveStepList)), originalFeatureTemp);
    }

    private void tempToList(int index, int[] temp, ArrayList<Integer> arrayList) {
        for (; index < temp.length; index++) {
            arrayList.add(temp[index]);
        }
    }
}
