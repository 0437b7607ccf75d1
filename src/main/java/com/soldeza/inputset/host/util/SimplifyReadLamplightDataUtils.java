/*
 * Reads key-light data from the device in pages and hands it to a listener as four parsed lists.
 * readLamplightData asks for page 0 and starts a 5-second timeout. Each onDeviceLamplight call
 * adds one page to receiveLampList. The first value of page 0 gives the total count, and the next
 * page is requested until enough values have arrived. The buffer is then split by
 * SimplifyDataParse and passed to finishedReadLamplightData. While the loading dialog shows, the
 * timeout restarts the whole read, up to six sends, and then reports overTimeReadLamplightData.
 * All state lives in one shared instance, which clearAllCaches resets.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadLamplightDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;

import java.util.ArrayList;

public class SimplifyReadLamplightDataUtils {
    private static volatile SimplifyReadLamplightDataUtils instance=null;
    private SimplifyReadLamplightDataUtils() {}
    public static SimplifyReadLamplightDataUtils getInstance(){
        if(instance==null){
            synchronized(SimplifyReadLamplightDataUtils.class){
                if(instance==null) instance=new SimplifyReadLamplightDataUtils();
            }
        }
        return instance;
    }

    private SimplifyReadLamplightDataListener simplifyReadLamplightDataListener;
    /**
     * readLamplightCounts counts the sends of the current read and returns to 0 only on success or
     * clearAllCaches. readLamplightPos is the page index sent to the device. dataTotalLength is
     * taken from the first value of page 0.
     */
    private int readLamplightCounts,readLamplightPos=0,dataTotalLength; //读取灯光数据的次数，读取灯光数据的位置，表示数据总长度

    private final ArrayList<Integer> receiveLampList=new ArrayList<>(); //读取的灯光数据集合
    private final ArrayList<Integer> lamp_1_list=new ArrayList<>();
    private final ArrayList<Integer> lamp_2_list=new ArrayList<>();
    private final ArrayList<Integer> lamp_3_list=new ArrayList<>();
    private final ArrayList<Integer> lamp_4_list=new ArrayList<>();

    /**
     * Created without a Looper argument, so it is bound to the thread that first builds the
     * singleton, and timeouts run there.
     */
    private final Handler handler=new Handler();

    public void clearAllCaches(){ //清除所有缓存数据
        readLamplightCounts=0;
        clearReadLamplightCaches();
        // Cancels a pending timeout so a stale retry cannot fire after the reset.
        handler.removeCallbacks(overTimeRunnable);
    }

    //设置读取轮询灯光数据的监听
    public void setSimplifyReadLamplightDataListener(SimplifyReadLamplightDataListener simplifyReadLamplightDataListener){
        this.simplifyReadLamplightDataListener=simplifyReadLamplightDataListener;
    }
    //发起读取键灯数据
    public void readLamplightData(){
        // The count rises before each send so the timeout can compare it against 6.
        readLamplightCounts++; //增加读取灯光的次数
        // Every attempt starts again from page 0 and drops any pages received so far.
        clearReadLamplightCaches(); //清除读取灯光的缓存
        SimplifyBleUtils.readLamplightData(readLamplightPos); //下达指令读取灯光数据
        // Only full requests arm the timer; page follow-ups do not. The whole multi-page read must
        // therefore finish within 5 seconds of the last full request.
        handleReadOverTime(); //读取灯光的超时处理
    }
    //清除读取灯光数据的相关缓存
    private void clearReadLamplightCaches(){
        readLamplightPos=0; //读取灯光数据的位置
        receiveLampList.clear();
        lamp_1_list.clear();
        lamp_2_list.clear();
        lamp_3_list.clear();
        lamp_4_list.clear();
    }

    //读取灯光超时
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries and failure reports happen only while the loading dialog is open. Otherwise
            // the timeout does nothing.
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // The first send sets the count to 1, so counts 1 to 5 trigger a resend. The
                // timeout after the sixth send reports failure instead.
                if(readLamplightCounts<6){ //次数不够，再次发送读取指令
                    readLamplightData();
                }else{ //发送指令读取灯光超过次数，则直接回调给相关页面去处理
                    if(simplifyReadLamplightDataListener!=null)
                        simplifyReadLamplightDataListener.overTimeReadLamplightData();
                }
            }
        }
    };

    //读取灯光的超时处理
    private void handleReadOverTime(){
        // Removing first keeps at most one timeout pending.
        removeRunnable();
        handler.postDelayed(overTimeRunnable,5*1000);
    }
    private void removeRunnable(){ //移除读取灯光的循环
        if(overTimeRunnable!=null){
            handler.removeCallbacks(overTimeRunnable);
        }
    }

    //读到灯光数据，进行处理
    public void onDeviceLamplight(int[] temp){
        // Null or empty replies are ignored, which leaves the timeout to retry.
        if(temp!=null && temp.length>0){
            // Page 0 carries the total in temp[0], and that value is left out of the buffer.
            // Example: page 0 is [10, a, b, c, d, e], so 5 values are stored and 10 > 5. Page 1 is
            // requested next, and its 5 values bring the buffer to 10, which ends the read.
            if(readLamplightPos==0){
                receiveLampList.clear();
                dataTotalLength=temp[0]; //表示数据总长度
                tempToList(1,temp,receiveLampList);
            }else{
                tempToList(0,temp,receiveLampList);
            }
            // The read finishes once the buffer reaches or passes the total. Surplus values are
            // kept, and a total of 0 or less finishes on the first page.
            if(dataTotalLength>receiveLampList.size()){
                readLamplightPos++;
                SimplifyBleUtils.readLamplightData(readLamplightPos);
            }else{ //读完所有数据
                handleDataAfterReadAllData();
            }
        }
    }
    //读完所有数据后，进行数据解析，并回调
    private void handleDataAfterReadAllData(){
        // Each parse gets its own copy, so nothing a parser does to its argument reaches
        // receiveLampList or the following calls. The second argument is 6, 12, 18 or 24.
        clearAndAddList(lamp_1_list,SimplifyDataParse.getLamplight_list(new ArrayList<>(receiveLampList),6));
        clearAndAddList(lamp_2_list,SimplifyDataParse.getLamplight_list(new ArrayList<>(receiveLampList),12));
        clearAndAddList(lamp_3_list,SimplifyDataParse.getLamplight_list(new ArrayList<>(receiveLampList),18));
        clearAndAddList(lamp_4_list,SimplifyDataParse.getLamplight_list(new ArrayList<>(receiveLampList),24));
        //解析结束，清除读取的次数，移除循环的运行
        readLamplightCounts=0;
        // Stops the timeout before the callback so a late retry cannot restart a finished read.
        removeRunnable();
        if(simplifyReadLamplightDataListener!=null){
            // The listener receives this instance's own lists. The next read or clearAllCaches
            // empties them, so a listener that needs them later must copy them.
            simplifyReadLamplightDataListener.finishedReadLamplightData(lamp_1_list,lamp_2_list,lamp_3_list,lamp_4_list);
        }
    }


    /***********************************************************子方法*******************************************************************/
    //parm1--起始下标,parm2--目标数组,parm3--新数组
    private void tempToList(int index,int[] temp,ArrayList<Integer> arrayList){
        // index is 1 for page 0, which skips the length value, and 0 for later pages.
        for(int i=index;i<temp.length;i++){
            arrayList.add(temp[i]);
        }
    }
    //清空原有数据，并添加新数组
    private void clearAndAddList(ArrayList<Integer> selfList,ArrayList<Integer> addList){
        selfList.clear();
        selfList.addAll(addList);
    }
}
