/*
 * Reads motor data from the device in a single reply. readMotorData sends the request and starts a
 * 5-second timeout. While the loading dialog shows, the timeout resends the request up to five
 * sends in total and then reports overTimeReadMotorData. onDeviceHostMotor drops the first value
 * of the reply and parses the rest through SimplifyDataParse. It then resets the counter, cancels
 * the timeout and passes the result to finishedReadMotorData. All state lives in one shared
 * instance.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadMotorDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadMotorDataUtils {
    private static volatile SimplifyReadMotorDataUtils instance=null;
    private SimplifyReadMotorDataUtils() {}
    public static SimplifyReadMotorDataUtils getInstance(){
        if(instance==null){
            synchronized(SimplifyReadMotorDataUtils.class){
                if(instance==null) instance=new SimplifyReadMotorDataUtils();
            }
        }
        return instance;
    }

    private SimplifyReadMotorDataListener simplifyReadMotorDataListener;
    /**
     * Created without a Looper argument, so it is bound to the thread that first builds the
     * singleton, and timeouts run there.
     */
    private final Handler handler=new Handler();
    /**
     * The number of sends since the last success or clearAllCaches.
     */
    private int readMotorCounts;
    private final ArrayList<Integer> motorReceiveList =new ArrayList<>();
    private final ArrayList<Integer> motorList=new ArrayList<>();

    public void setSimplifyReadMotorDataListener(SimplifyReadMotorDataListener simplifyReadMotorDataListener){
        this.simplifyReadMotorDataListener=simplifyReadMotorDataListener;
    }
    //清除所有缓存数据
    public void clearAllCaches(){
        readMotorCounts=0;
        motorReceiveList.clear();
        motorList.clear();
        // Cancels a pending timeout so no resend happens after the reset.
        handler.removeCallbacks(overTimeRunnable);
    }

    //下达指令，读取马达数据
    public void readMotorData(){
        // The count rises before the send so the timeout can compare it against 5.
        readMotorCounts++;
        SimplifyBleUtils.readMotorData();
        handleReadOverTime();
    }
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // With the loading dialog closed the timeout does nothing, and the count is left as it
            // is.
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // Counts 1 to 4 resend, and the timeout after the fifth send reports failure.
                if(readMotorCounts<5){ //次数不够，再次发送读取指令
                    readMotorData();
                }else{ //发送指令读取马达数据超过次数，则直接回调给相关页面去处理
                    if(simplifyReadMotorDataListener!=null)
                        simplifyReadMotorDataListener.overTimeReadMotorData();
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
    private void removeRunnable(){ //移除读取马达数据的超时循环
        if(overTimeRunnable!=null){
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    //读到马达数据
    public void onDeviceHostMotor(int[] temp){
        // Unlike the paged readers there is no null or length check: a null array throws in
        // tempToList, and an empty one gives the parser an empty list. Each reply counts as the
        // whole data set.
        motorReceiveList.clear();
        // Index 1 skips the first value of the reply.
        tempToList(1,temp, motorReceiveList);
        //解析数据
        clearAndAddList(motorList, SimplifyDataParse.getMotorDataList(motorReceiveList));
        readMotorCounts=0;
        removeRunnable();
        if(simplifyReadMotorDataListener!=null){
            // The listener receives motorList itself, which the next reply or clearAllCaches
            // empties.
            simplifyReadMotorDataListener.finishedReadMotorData(motorList);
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
        // Keeps the same list object and replaces its contents.
        selfList.clear();
        selfList.addAll(addList);
    }
}
