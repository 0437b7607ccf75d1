/*
 * Reads joystick data from the device in a single reply and splits it into left and right lists.
 * readRockerData sends the request and starts a 5-second timeout. While the loading dialog shows,
 * the timeout resends up to five sends in total and then calls overTimeReadRockerData.
 * onDeviceHostRock drops the first value of the reply and parses the rest twice through
 * SimplifyDataParse, once for each side. It then resets the counter, cancels the timeout and
 * passes both lists to finishedReadRockerData. All state lives in one shared instance, which
 * clearAllCaches resets.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadRockerDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadRockerDataUtils {
    private static volatile SimplifyReadRockerDataUtils instance=null;
    private SimplifyReadRockerDataUtils() {}
    public static SimplifyReadRockerDataUtils getInstance(){
        if(instance==null){
            synchronized(SimplifyReadRockerDataUtils.class){
                if(instance==null) instance=new SimplifyReadRockerDataUtils();
            }
        }
        return instance;
    }

    private SimplifyReadRockerDataListener simplifyReadRockerDataListener;
    /**
     * Created without a Looper argument, so it is bound to the thread that first builds the
     * singleton, and timeouts run there.
     */
    private final Handler handler=new Handler();
    /**
     * The number of sends since the last reply or clearAllCaches.
     */
    private int readRockerCounts;
    private final ArrayList<Integer> rockReceiveList =new ArrayList<>();
    private final ArrayList<Integer> leftRockList=new ArrayList<>();
    private final ArrayList<Integer> rightRockList=new ArrayList<>();

    public void setSimplifyReadRockerDataListener(SimplifyReadRockerDataListener simplifyReadRockerDataListener){
        this.simplifyReadRockerDataListener=simplifyReadRockerDataListener;
    }
    //清除所有缓存数据
    public void clearAllCaches(){
        readRockerCounts=0;
        rockReceiveList.clear();
        leftRockList.clear();
        rightRockList.clear();
        // Cancels a pending timeout so no resend fires after the reset.
        handler.removeCallbacks(overTimeRunnable);
    }

    //下达指令，读取摇杆数据
    public void readRockerData(){
        // The count rises before the send so the timeout can compare it against 5.
        readRockerCounts++;
        SimplifyBleUtils.readRockerData();
        handleReadOverTime();
    }
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // If the loading dialog has closed, the timeout neither resends nor reports.
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // Counts 1 to 4 resend, and the timeout after the fifth send reports failure.
                if(readRockerCounts<5){ //次数不够，再次发送读取指令
                    readRockerData();
                }else{ //发送指令读取摇杆数据超过次数，则直接回调给相关页面去处理
                    if(simplifyReadRockerDataListener!=null)
                        simplifyReadRockerDataListener.overTimeReadRockerData();
                }
            }
        }
    };
    //读取超时处理
    private void handleReadOverTime(){
        // Removing first keeps at most one timeout pending.
        removeRunnable();
        handler.postDelayed(overTimeRunnable,5*1000);
    }
    private void removeRunnable(){ //移除读取摇杆数据的超时循环
        if(overTimeRunnable!=null){
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    //读到摇杆数据
    public void onDeviceHostRock(int[] temp){
        // There is no null or length check: a null array throws in tempToList, and an empty one
        // reaches both parsers as an empty list.
        rockReceiveList.clear();
        // Index 1 skips the first value of the reply, and the rest is kept in order.
        tempToList(1,temp,rockReceiveList);
        //解析数据
        clearAndAddList(leftRockList,SimplifyDataParse.getLeftRockDataList(rockReceiveList));
        // Both sides are parsed from the same buffer.
        clearAndAddList(rightRockList,SimplifyDataParse.getRightRockDataList(rockReceiveList));
        readRockerCounts=0;
        removeRunnable();
        if(simplifyReadRockerDataListener!=null){
            // The listener receives this instance's own lists, which the next reply or
            // clearAllCaches empties.
            simplifyReadRockerDataListener.finishedReadRockerData(leftRockList,rightRockList);
        }
    }

    /***********************************************************子方法*******************************************************************/
    //parm1--起始下标,parm2--目标数组,parm3--新数组
    private void tempToList(int index,int[] temp,ArrayList<Integer> arrayList){
        // Appends temp from index onwards in order.
        for(int i=index;i<temp.length;i++){
            arrayList.add(temp[i]);
        }
    }
    //清空原有数据，并添加新数组
    private void clearAndAddList(ArrayList<Integer> selfList,ArrayList<Integer> addList){
        // The list object is kept, and only its contents change.
        selfList.clear();
        selfList.addAll(addList);
    }
}
