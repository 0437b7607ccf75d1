/*
 * Reads trigger data from the device in a single reply and splits it into left and right lists.
 * readTriggerData sends the request and starts a 5-second timeout. While the loading dialog shows,
 * the timeout resends up to five sends in total and then calls overTimeReadTriggerData.
 * onDeviceHostTrigger drops the first value of the reply and parses the remainder once for each
 * side through SimplifyDataParse. It then resets the counter, cancels the timeout and passes both
 * lists to finishedReadTriggerData. All state lives in one shared instance, which clearAllCaches
 * resets.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadTriggerDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadTriggerDataUtils {
    private static volatile SimplifyReadTriggerDataUtils instance=null;
    private SimplifyReadTriggerDataUtils() {}
    public static SimplifyReadTriggerDataUtils getInstance(){
        if(instance==null){
            synchronized(SimplifyReadTriggerDataUtils.class){
                if(instance==null) instance=new SimplifyReadTriggerDataUtils();
            }
        }
        return instance;
    }

    private SimplifyReadTriggerDataListener simplifyReadTriggerDataListener;
    /**
     * Created without a Looper argument, so it is bound to the thread that first builds the
     * singleton, and timeouts run there.
     */
    private final Handler handler=new Handler();
    /**
     * The number of sends since the last reply or clearAllCaches.
     */
    private int readTriggerCounts;
    private final ArrayList<Integer> triggerReceiveList =new ArrayList<>();
    private final ArrayList<Integer> leftTriggerList=new ArrayList<>();
    private final ArrayList<Integer> rightTriggerList=new ArrayList<>();

    public void setSimplifyReadTriggerDataListener(SimplifyReadTriggerDataListener simplifyReadTriggerDataListener){
        this.simplifyReadTriggerDataListener=simplifyReadTriggerDataListener;
    }
    //清除所有缓存数据
    public void clearAllCaches(){
        readTriggerCounts=0;
        triggerReceiveList.clear();
        leftTriggerList.clear();
        rightTriggerList.clear();
        // Cancels any pending timeout so a stale resend cannot follow the reset.
        handler.removeCallbacks(overTimeRunnable);
    }

    //下达指令，读取扳机数据
    public void readTriggerData(){
        // The count rises before the send so the timeout can compare it against 5.
        readTriggerCounts++;
        SimplifyBleUtils.readTriggerData();
        handleReadOverTime();
    }
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The timeout acts only while the loading dialog is open. Otherwise it ends silently
            // and keeps the count.
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // Counts 1 to 4 resend, and the timeout after the fifth send reports failure.
                if(readTriggerCounts<5){ //次数不够，再次发送读取指令
                    readTriggerData();
                }else{ //发送指令读取扳机数据超过次数，则直接回调给相关页面去处理
                    if(simplifyReadTriggerDataListener!=null)
                        simplifyReadTriggerDataListener.overTimeReadTriggerData();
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
    private void removeRunnable(){ //移除读取扳机数据的超时循环
        if(overTimeRunnable!=null){
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    //读到扳机的数据
    public void onDeviceHostTrigger(int[] temp){
        // There is no null or length check: a null array throws in tempToList, and an empty one
        // reaches both parsers as an empty list. Each reply counts as the complete data set.
        triggerReceiveList.clear();
        // Index 1 skips the first value of the reply.
        tempToList(1,temp, triggerReceiveList);
        //解析数据
        clearAndAddList(leftTriggerList, SimplifyDataParse.getLeftTriggerDataList(triggerReceiveList));
        // The right side is parsed from the same buffer as the left.
        clearAndAddList(rightTriggerList, SimplifyDataParse.getRightTriggerDataList(triggerReceiveList));
        readTriggerCounts=0;
        removeRunnable();
        if(simplifyReadTriggerDataListener!=null){
            // The listener receives this instance's own lists, which the next reply or
            // clearAllCaches empties.
            simplifyReadTriggerDataListener.finishedReadTriggerData(leftTriggerList,rightTriggerList);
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
        // The list object stays the same, and its contents are replaced.
        selfList.clear();
        selfList.addAll(addList);
    }
}
