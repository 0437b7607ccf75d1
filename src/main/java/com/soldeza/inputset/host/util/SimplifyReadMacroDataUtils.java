/*
 * Reads one macro slot from the device in two chained stages, each made of paged replies. Stage
 * one, readSupportKeyListData, fetches the list of keys that support macros.
 * onDeviceSupportKeyList collects its pages until the length from page 0 is reached, parses them
 * into supportMacroList, and then starts stage two for the same currentMacroPos. In stage two,
 * onDeviceHostMacroData collects the macro pages in the same way, using another length formula
 * when ParmsUtil.isNewStepMacro is set. It then sends the key list, a configuration list and the
 * per-macro data to finishedReadMacroData. Each stage has its own retry counter and timeout (5 s
 * and 8 s). Both act only while the loading dialog shows and report overTimeReadMacroData after
 * five sends.
 */
package com.soldeza.inputset.host.util;

import android.os.Handler;

import com.soldeza.inputset.host.interf.SimplifyReadMacroDataListener;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.LogUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SimplifyReadMacroDataUtils {

    private static volatile SimplifyReadMacroDataUtils instance=null;
    private SimplifyReadMacroDataUtils() {}
    public static SimplifyReadMacroDataUtils getInstance(){
        if(instance==null){
            synchronized(SimplifyReadMacroDataUtils.class){
                if(instance==null) instance=new SimplifyReadMacroDataUtils();
            }
        }
        return instance;
    }

    private SimplifyReadMacroDataListener simplifyReadMacroDataListener;
    private final String TAG=SimplifyReadMacroDataUtils.class.getSimpleName();
    private final Handler handler=new Handler();
    /**
     * The slot index is shared by both stages and by their retries. It is set by
     * setCurrentMacroPos and by both read methods.
     */
    private int currentMacroPos; //当前宏解码器

    /**
     * Stage two state: the send count, the page index sent to the device, and the expected value
     * count.
     */
    private int readMacroAllDataCounts,readAllDataPos=0,allDataTotalLength; //读取宏所有数据的次数，读取下标，所有数据的总长度
    /**
     * The same three values for stage one.
     */
    private int readSupportKeyCounts,readSupportKeyListPos=0,keyListDataTotalLength; //读取支持宏的按键总次数，读取下标，数据总数

    private final ArrayList<Integer> receiveSupportKeyList=new ArrayList<>(); //读取到的所有支持宏的按键集合
    private final ArrayList<Integer> supportMacroList=new ArrayList<>(); //解析处理后的支持宏的按键集合

    private final ArrayList<Integer> receiveAllDataList=new ArrayList<>(); //读取宏所有数据的集合
    private final ArrayList<Integer> pos_loopTime_trigger_list=new ArrayList<>(); //读取宏所有数据的配置宏列表
    /**
     * Per-macro lists parsed from receiveAllDataList. The list is filled only when stage two
     * completes.
     */
    private final ArrayList<ArrayList<Integer>> each_macro_data=new ArrayList<>();


    Runnable overTimeSupportRunnable =new Runnable() {
        @Override
        public void run() {
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // The first send sets the count to 1, so counts 1 to 4 resend and the timeout
                // after the fifth send reports failure.
                if(readSupportKeyCounts<5){ //读取次数不够
                    // A retry restarts stage one from page 0, which also clears all stage-two
                    // buffers.
                    readSupportKeyListData(currentMacroPos);
                }else{
                    if(simplifyReadMacroDataListener!=null){
                        simplifyReadMacroDataListener.overTimeReadMacroData();
                    }
                }
            }
        }
    };

    Runnable overTimeAllDataRunnable =new Runnable() {
        @Override
        public void run() {
            if(SimplifyLoadDataDialog.getInstance().isLoadingWindowShowing()){
                // Same five-send limit as stage one.
                if(readMacroAllDataCounts<5){ //读取次数不够
                    // A retry restarts only stage two, from page 0, and keeps the supportMacroList
                    // found by stage one.
                    readCurrentMacroAllData(currentMacroPos);
                }else{
                    if(simplifyReadMacroDataListener!=null){
                        simplifyReadMacroDataListener.overTimeReadMacroData();
                    }
                }
            }
        }
    };

    public void setCurrentMacroPos(int currentMacroPos){
        this.currentMacroPos=currentMacroPos;
    }

    //读取支持宏的按键列表的超时处理
    private void handleReadSupportOverTime(){
        removeSupportRunnable();
        handler.postDelayed(overTimeSupportRunnable,5*1000);
    }
    private void removeSupportRunnable(){ //移除读取支持宏的按键循环
        if(overTimeSupportRunnable!=null){
            handler.removeCallbacks(overTimeSupportRunnable);
        }
    }
    //读取某个宏所有数据的超时处理
    private void handleReadAllDataOverTime(){
        removeAllDataRunnable();
        // Stage two waits 8 seconds, compared with 5 for the key list. Page follow-ups never rearm
        // this timer.
        handler.postDelayed(overTimeAllDataRunnable,8*1000);
    }
    private void removeAllDataRunnable(){
        if(overTimeAllDataRunnable!=null){
            handler.removeCallbacks(overTimeAllDataRunnable);
        }
    }

    //设置读取宏数据监听
    public void setSimplifyReadMacroDataListener(SimplifyReadMacroDataListener simplifyReadMacroDataListener){
        this.simplifyReadMacroDataListener=simplifyReadMacroDataListener;
    }

    //发送指令读取支持宏的按键列表数据
    public void readSupportKeyListData(int currentMacroPos){
        this.currentMacroPos=currentMacroPos; //代表当前宏解码器
        readSupportKeyCounts++; //增加读取支持宏按键列表的次数计数
        clearReadSupportListCaches();
        // As a result, any macro data received earlier is dropped whenever stage one starts.
        clearReadMacroDataCaches(); //读取支持宏和读取某个宏的数据所使用的缓存相同，所以还必须清除宏数据相关的缓存
        SimplifyBleUtils.readMacroSupportKeyList(readSupportKeyListPos); //下达读取支持宏列表的数据
        handleReadSupportOverTime(); //处理读取超时
    }
    //发送指令，读取某个宏的所有数据
    public void readCurrentMacroAllData(int currentMacroPos){
        this.currentMacroPos=currentMacroPos;
        readMacroAllDataCounts++; //增加读取宏数据次数
        clearReadMacroDataCaches(); //清除读取数据相关的缓存
        // readAllDataPos was just reset to 0, so this always asks for the first page of the slot.
        SimplifyBleUtils.readMacroAllData(readAllDataPos,currentMacroPos);
        handleReadAllDataOverTime(); //读取超时，对相关数据进行处理
    }


    //清除所有读取数据的缓存
    public void clearAllCaches(){
        readSupportKeyCounts=0; //读取支持宏按键数据次数
        removeSupportRunnable();
        clearReadSupportListCaches();

        readMacroAllDataCounts=0;
        removeAllDataRunnable();
        clearReadMacroDataCaches();
    }
    //清除读取支持宏按键列表相关缓存
    private void clearReadSupportListCaches(){
        readSupportKeyListPos=0; //读支持宏列表数据的位置
        receiveSupportKeyList.clear();
        // Emptying supportMacroList here means that restarting stage one also removes the key list
        // stage two parses against.
        supportMacroList.clear();
    }
    //清除读取宏数据的缓存
    private void clearReadMacroDataCaches(){
        readAllDataPos=0; //读取宏所有数据的位置
        receiveAllDataList.clear();
        pos_loopTime_trigger_list.clear();
        each_macro_data.clear();
    }

    //读取到了支持宏的按键列表
    public void onDeviceSupportKeyList(int[] temp){
        // Null or empty replies are ignored, which leaves the stage-one timeout to retry.
        if(temp!=null && temp.length>0){
            if(readSupportKeyListPos==0){
                receiveSupportKeyList.clear();
                keyListDataTotalLength=temp[0]; //表示总长度
                tempToList(1,temp,receiveSupportKeyList);
            }else{
                tempToList(0,temp,receiveSupportKeyList);
            }
            // The stage ends once the buffer reaches or passes the length from page 0, as for the
            // key-light reader.
            if(keyListDataTotalLength>receiveSupportKeyList.size()){
                readSupportKeyListPos++;
                SimplifyBleUtils.readMacroSupportKeyList(readSupportKeyListPos);
            }else{ //数据读取处理完
                //解析数据
                clearAndAddList(supportMacroList,SimplifyDataParse.getSupportMacroKeyList(new ArrayList<>(receiveSupportKeyList)));
                //解析完成后，相关参数处理
                readSupportKeyCounts=0; //读次数清零
                // Stops the stage-one timeout so it cannot restart the chain while stage two runs.
                removeSupportRunnable(); //移除循环

                // The stage-two counter is reset so that the send below counts as its first
                // attempt.
                readMacroAllDataCounts=0;
                removeAllDataRunnable();
                clearReadMacroDataCaches();
                LogUtil.d(TAG,"支持宏的键码supportMacroList="+ Arrays.asList(supportMacroList));
                //获取宏的所有数据
                readCurrentMacroAllData(currentMacroPos);
            }
        }
    }
    //获取了某个宏的所有配置数据
    public void onDeviceHostMacroData(int[] temp){
        if(temp!=null && temp.length>0){
            // On the first page, clearReadMacroDataCaches empties the buffer and the parsed lists.
            // readAllDataPos stays 0 until more pages are needed.
            if(readAllDataPos==0){
                clearReadMacroDataCaches(); //第一个数据到时，清除宏数据等缓存
                allDataTotalLength=temp[0]; //表示数据总长度
                // In new-step mode a non-zero temp[0] is replaced by a computed length, which
                // requires the first page to hold at least three values. The second character of
                // temp[2]'s binary string is placed before temp[0]'s binary string, and the result
                // is read as base 2, multiplied by 5 and increased by 2. Example: if the joined
                // string were "101" (5), the total would be 5*5+2 = 27.
                if(ParmsUtil.isNewStepMacro){
                    if(temp[0]!=0) {
                        String lengthStr1=StringUtil.binaryString(temp[0]);
                        String lengthStr2=StringUtil.binaryString(temp[2]);
                        lengthStr2=String.valueOf(lengthStr2.charAt(1));
                        lengthStr1=lengthStr2+lengthStr1;
                        allDataTotalLength=Integer.parseInt(lengthStr1,2)*5+2;
                    }
                }
                // temp[0] is never stored, even when the length came from the formula.
                tempToList(1,temp,receiveAllDataList);
            }else{
                tempToList(0,temp,receiveAllDataList); //直接添加宏数据
            }
            if(allDataTotalLength>receiveAllDataList.size()){
                readAllDataPos++;
                // Follow-up pages are requested at once, with no new timeout.
                SimplifyBleUtils.readMacroAllData(readAllDataPos,currentMacroPos);
            }else{ //数据读取完毕，进行数据解析处理，并回调给相关页面处理
                readMacroAllDataCounts=0;//重置宏数据次数
                removeAllDataRunnable();
                // Unlike the key-light reader, this passes receiveAllDataList itself rather than a
                // copy.
                clearAndAddList(pos_loopTime_trigger_list, SimplifyDataParse.getMacroPos_loopTime_trigger_list(receiveAllDataList,currentMacroPos));
                //解析宏数据
                each_macro_data.clear();
                // Parsing depends on supportMacroList from stage one. If stage two runs alone, it
                // sees whatever list is left there, which is empty after clearAllCaches.
                each_macro_data.addAll(SimplifyDataParse.getMacroDataList(receiveAllDataList, supportMacroList));
                if(simplifyReadMacroDataListener!=null){
                    // The listener receives this instance's own lists, which are emptied by the
                    // next read or clearAllCaches.
                    simplifyReadMacroDataListener.finishedReadMacroData(supportMacroList,pos_loopTime_trigger_list,each_macro_data);
                }
            }
        }
    }

    /************************************************************************子方法***********************************************************************/

    private void tempToList(int index,int[] temp,ArrayList<Integer> arrayList){
        // Copies temp from index onwards in order. Index 1 drops the length value on first pages.
        for(int i=index;i<temp.length;i++){
            arrayList.add(temp[i]);
        }
    }
    //清空原有数据，并添加新数组
    private void clearAndAddList(ArrayList<Integer> selfList,ArrayList<Integer> addList){
        // The list object stays the same, so a listener holding it sees the new contents.
        selfList.clear();
        selfList.addAll(addList);
    }

}
