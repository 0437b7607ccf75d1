/*
 * Reads a controller's turbo settings over BLE in two stages and reports them to one listener.
 * readSupportKeyListData starts an attempt. onDeviceSupportKeyList then gathers the paged support
 * key list until its announced length is reached, and splits it into hand and auto support lists.
 * onTurboAllData parses the speed, the enabled keys and six extra values from a single all-data
 * packet. A 5-second timer, armed once per attempt, restarts the whole read while the loading
 * dialog is showing, and reports a timeout after the fifth attempt. All state lives in the one
 * shared instance, so a new attempt or clearAllCaches wipes what an earlier one gathered.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadTurboDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadTurboDataUtils {

    /**
     * Created lazily in getInstance; volatile so the double-checked lock hands out a fully built
     * object.
     */
    private volatile static SimplifyReadTurboDataUtils instance = null;

    /**
     * Page index for the next support-list request. Reset to 0 at the start of each attempt, which
     * is how onDeviceSupportKeyList tells the first packet from later ones.
     */
    private int readSupportKeyListPos = 0;


    /**
     * Attempts made in the current read. Raised by readSupportKeyListData, reset to 0 on success
     * or by clearAllCaches, and compared against 5 by the timeout.
     */
    private int readTurboCounts;
    /**
     * Length announced in element 0 of the first support-list packet, compared with the gathered
     * size to decide whether another page is needed.
     */
    private int keyListDataTotalLength;


    private final ArrayList<Integer> receiveSupportKeyList = new ArrayList<>();


    private final ArrayList<Integer> supportHandList = new ArrayList<>();
    private final ArrayList<Integer> supportAutoList = new ArrayList<>();
    private int turboSpeed;

    private final ArrayList<Integer> receiveAllDataList = new ArrayList<>();
    private final ArrayList<Integer> turnOnHandList = new ArrayList<>();
    private final ArrayList<Integer> turnOnAutoList = new ArrayList<>();


    /**
     * Six values handed to the listener; overwritten in place from getTurboOtherData, so that
     * result must hold at least six entries or arraycopy throws.
     */
    private final int[] write_other_data = {0x00, 0x00, 0x58, 0x02, 0x58, 0x02};
    private SimplifyReadTurboDataListener simplifyReadTurboDataListener;

    /**
     * Built with the no-argument constructor, so timeouts run on the looper of the thread that
     * first calls getInstance.
     */
    private final Handler handler = new Handler();

    public static SimplifyReadTurboDataUtils getInstance() {
        if (instance == null) {
            synchronized (SimplifyReadTurboDataUtils.class) {
                if (instance == null) {
                    instance = new SimplifyReadTurboDataUtils();
                }
            }
        }
        return instance;
    }

    private SimplifyReadTurboDataUtils() {

    }

    //清除所有缓存
    public void clearAllCaches() {
        readTurboCounts = 0;
        clearReadSupportListCaches();
        clearReadTurboDataCaches();
        handler.removeCallbacks(this.overTimeRunnable);
    }


    public void setSimplifyReadTurboDataListener(SimplifyReadTurboDataListener simplifyReadTurboDataListener) {
        this.simplifyReadTurboDataListener = simplifyReadTurboDataListener;
    }

    //读取手柄端支持做连发设置的按键、支持自动模式的按键，第一步为读取连发按键表
    public void readSupportKeyListData() {
        // Counted before the request, so the timer sees 1 after the first attempt; with the check
        // against 5, at most five attempts run before the timeout is reported.
        readTurboCounts = readTurboCounts + 1;
        clearReadSupportListCaches();
        clearReadTurboDataCaches();
        SimplifyBleUtils.readTurboSupportKeyList(readSupportKeyListPos);
        handleReadOverTime();
    }


    //读取前清除所有读取缓存
    private void clearReadSupportListCaches() {
        readSupportKeyListPos = 0;
        receiveSupportKeyList.clear();
        supportHandList.clear();
        supportAutoList.clear();
    }

    private void clearReadTurboDataCaches() {
        receiveAllDataList.clear();
        turnOnHandList.clear();
        turnOnAutoList.clear();
    }


    //开始处理超时机制
    private void handleReadOverTime() {
        removeRunnable();
        handler.postDelayed(overTimeRunnable, 5000);
    }

    private void removeRunnable() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    /**
     * Acts only while the loading dialog is up, so a timeout that fires after the dialog has
     * closed does nothing.
     */
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()) {
                if (readTurboCounts < 5) {
                    readSupportKeyListData();
                } else if (simplifyReadTurboDataListener != null) {
                    simplifyReadTurboDataListener.overTimeReadTurboData();
                }
            }
        }
    };

    public void onDeviceSupportKeyList(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        if (readSupportKeyListPos == 0) {
            //首次收到数据，清空缓存
            receiveSupportKeyList.clear();
            // Example: a first packet {6, a, b, c} sets the total to 6 and stores a, b, c; size 3
            // is below 6, so page 1 is requested, and a second packet {d, e, f} brings the size to
            // 6 and ends the paging.
            keyListDataTotalLength = temp[0];
            tempToList(1, temp, receiveSupportKeyList);
        } else {
            // Later pages carry no length header, so every element is kept.
            tempToList(0, temp, receiveSupportKeyList);
        }
        if (keyListDataTotalLength > receiveSupportKeyList.size()) {
            SimplifyBleUtils.readTurboSupportKeyList(++readSupportKeyListPos);
        } else {
            // Each parse gets its own copy, so neither can change the gathered list.
            clearAndAddList(supportHandList, SimplifyDataParse.getTurboSupportHandList(new ArrayList<>(receiveSupportKeyList)));
            clearAndAddList(supportAutoList, SimplifyDataParse.getTurboSupportAutoList(new ArrayList<>(receiveSupportKeyList)));

            //读取全数据
            clearReadTurboDataCaches();
            readTurboAllData();
        }
    }

    private void readTurboAllData() {
        SimplifyBleUtils.readTurboAllData();
    }

    public void onTurboAllData(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        // Element 0 is skipped and the rest is parsed as one complete packet; there is no paging
        // here.
        tempToList(1, temp, receiveAllDataList);

        turboSpeed = SimplifyDataParse.getTurboSpeed(receiveAllDataList);
        clearAndAddList(turnOnHandList, SimplifyDataParse.getTurboTurnOnHandList(receiveAllDataList, supportHandList));
        clearAndAddList(turnOnAutoList, SimplifyDataParse.getTurboTurnOnAutoList(receiveAllDataList, supportAutoList));
        int[] other = SimplifyDataParse.getTurboOtherData(receiveAllDataList);
        System.arraycopy(other, 0, write_other_data, 0, write_other_data.length);

        //读取所有数据后处理
        handleDataAfterReadAllData();
    }

    //读取所有数据后处理
    private void handleDataAfterReadAllData() {
        // Success ends the retry cycle: the counter is reset and the pending timeout is removed
        // before the listener is called.
        readTurboCounts = 0;
        removeRunnable();
        if (simplifyReadTurboDataListener != null) {
            // The listener receives the fields themselves, not copies, so the next read or
            // clearAllCaches clears and refills the same lists.
            simplifyReadTurboDataListener.finishedReadTurboData(supportHandList, supportAutoList, turboSpeed, turnOnHandList, turnOnAutoList, write_other_data);
        }
    }


    /**
     * Appends temp from index onward; an index of 1 drops the header element.
     */
    private void tempToList(int index, int[] temp, ArrayList<Integer> arrayList) {
        for (int i = index; i < temp.length; i++) {
            arrayList.add(temp[i]);
        }
    }


    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }
}
