/*
 * Reads a controller's change-key mapping as two paged lists, first the keys before changes and
 * then the keys after, and hands both to a listener. readBeforeChangeKeyListData starts a run: it
 * counts the attempt, clears all state, asks for page 0 and arms a single 5-second timeout.
 * Replies arrive through onChangeKeyOld and onChangeKeyNew, and each requests the next page until
 * the length announced in the first page is reached. The old list is parsed before the new list is
 * requested, because parsing the new list needs the old one. The Handler, and with it the timeout,
 * is bound to the thread that first calls getInstance, which must have a Looper.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadCKDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadCKDataUtils {
    private static volatile SimplifyReadCKDataUtils instance;

    public static SimplifyReadCKDataUtils getInstance() {
        if (instance == null) {
            synchronized (SimplifyReadCKDataUtils.class) {
                if (instance == null) {
                    instance = new SimplifyReadCKDataUtils();
                }
            }
        }
        return instance;
    }

    private SimplifyReadCKDataUtils() {
    }

    /**
     * Receives either the finished lists or the timeout notice. While it is null, results are
     * dropped.
     */
    private SimplifyReadCKDataListener simplifyReadCKDataListener;

    /**
     * Attempts in the current run; it returns to 0 on success or in clearAllCaches.
     */
    private int readCKCounts;
    private int readCKBeforePos = 0;
    /**
     * Length announced in temp[0] of the first page. It counts the elements after that header, not
     * pages.
     */
    private int beforeDataTotalLength;
    private final ArrayList<Integer> receiveBeforeList = new ArrayList<>();
    private final ArrayList<Integer> originalOldKeyList = new ArrayList<>();
    private int readCKAfterPos = 0;
    private int afterDataTotalLength;
    private final ArrayList<Integer> receiveAfterList = new ArrayList<>();
    private final ArrayList<Integer> originalNewKeyList = new ArrayList<>();

    private final Handler handler = new Handler();
    /**
     * Runs only if no complete result cancelled it within 5 seconds, and acts only while the
     * loading window is still up. readCKCounts goes 1, 2, … with each attempt, so the fifth
     * timeout finds 5 and reports a timeout instead of retrying, which makes five attempts in all.
     * Each retry restarts from page 0 of the before list.
     */
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()) {
                if (readCKCounts < 5) {
                    readBeforeChangeKeyListData();
                } else {
                    if (simplifyReadCKDataListener != null)
                        simplifyReadCKDataListener.overTimeReadCKData();
                }
            }
        }
    };

    public void clearAllCaches() {
        readCKCounts = 0;
        clearReadCKBeforeCaches();
        clearReadCKAfterCaches();
        // Cancels a pending timeout so it cannot start a new read after the caller has reset.
        handler.removeCallbacks(overTimeRunnable);
    }

    public void setSimplifyReadCKDataListener(SimplifyReadCKDataListener simplifyReadCKDataListener) {
        this.simplifyReadCKDataListener = simplifyReadCKDataListener;
    }

    public void readBeforeChangeKeyListData() {
        // Only here is the counter raised and the timeout armed. The page requests that follow do
        // not re-arm it, so the 5 seconds cover the whole before-and-after read.
        readCKCounts++;
        clearReadCKBeforeCaches();
        clearReadCKAfterCaches();
        // readCKBeforePos was just reset to 0, so this always asks for the first page.
        SimplifyBleUtils.readDeviceBeforeKeyChangeList(readCKBeforePos);
        handleReadOverTime();
    }

    private void clearReadCKBeforeCaches() {
        readCKBeforePos = 0;
        receiveBeforeList.clear();
        originalOldKeyList.clear();
    }

    private void clearReadCKAfterCaches() {
        readCKAfterPos = 0;
        receiveAfterList.clear();
        originalNewKeyList.clear();
    }

    private void handleReadOverTime() {
        removeRunnable();
        handler.postDelayed(overTimeRunnable, 5 * 1000);
    }

    private void removeRunnable() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    /**
     * Example: a first page [5, a, b, c] sets the total to 5 and stores three values, so page 1 is
     * requested; a reply [d, e] brings the count to 5 and the list is parsed. A null or empty
     * reply is ignored and leaves the timeout running.
     */
    public void onChangeKeyOld(int[] temp) {
        if (temp != null && temp.length > 0) {
            if (readCKBeforePos == 0) {
                receiveBeforeList.clear();
                beforeDataTotalLength = temp[0];
                tempToList(1, temp, receiveBeforeList);
            } else {
                tempToList(0, temp, receiveBeforeList);
            }

            if (beforeDataTotalLength > receiveBeforeList.size()) {
                readCKBeforePos++;
                SimplifyBleUtils.readDeviceBeforeKeyChangeList(readCKBeforePos);
            } else {
                // Parses a copy of the raw list and stores the result in originalOldKeyList, which
                // the final step after the new list also needs.
                clearAndAddList(originalOldKeyList, SimplifyDataParse.parseChangeKeyBeforeKeyList(new ArrayList<>(receiveBeforeList)));
                clearReadCKAfterCaches();
                readAfterChangeKeyListData();
            }
        }
    }

    private void readAfterChangeKeyListData() {
        SimplifyBleUtils.readDeviceAfterKeyChangeList(readCKAfterPos);
    }

    /**
     * A one-element reply holding 0 ends the read with no after data. Otherwise, paging works as
     * in onChangeKeyOld.
     */
    public void onChangeKeyNew(int[] temp) {
        if (temp.length == 1 && temp[0] == 0) {
            handleDataAfterReadAllData();
        } else {
            if (readCKAfterPos == 0) {
                receiveAfterList.clear();
                afterDataTotalLength = temp[0];
                tempToList(1, temp, receiveAfterList);
            } else {
                tempToList(0, temp, receiveAfterList);
            }

            if (afterDataTotalLength > receiveAfterList.size()) {
                readCKAfterPos++;
                readAfterChangeKeyListData();
            } else {
                handleDataAfterReadAllData();
            }
        }
    }

    private void handleDataAfterReadAllData() {
        if (receiveAfterList.size() == 0) {
            // With no after data, the new list is a copy of the old one.
            clearAndAddList(originalNewKeyList, originalOldKeyList);
        } else {
            clearAndAddList(originalNewKeyList, SimplifyDataParse.parseChangeKeyAfterKeyList(new ArrayList<>(receiveAfterList), originalOldKeyList));
        }
        readCKCounts = 0;
        removeRunnable();
        // The listener receives the internal lists themselves. The next read or clearAllCaches
        // empties them, so a listener that needs them later must copy them.
        if (simplifyReadCKDataListener != null)
            simplifyReadCKDataListener.finishedReadCKData(originalOldKeyList, originalNewKeyList);
    }

    /**
     * Appends temp from index onward; index 1 skips the length header of a first page.
     */
    private void tempToList(int index, int[] temp, ArrayList<Integer> arrayList) {
        for (; index < temp.length; index++) {
            arrayList.add(temp[index]);
        }
    }

    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }
}
