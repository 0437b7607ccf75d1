package com.soldeza.inputset.host.activity;

import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    /**
     * Each call sends at most one section: the first one in this fixed order that exists and whose
     * flag is still false. No flag is set here, so a repeat call with the same flags resends the
     * same section.
     */
    private void applyAllDataOnceTime() {
        if (changeKeyMenuBean.isHasChangeKey() && !hasApplyChangeKeyData) {
            applyChangeKeyData();
        } else if (rockMenuBean.isHas3DRock() && !hasApplyRockData) {
            applyRockData();
        } else if (triggerMenuBean.isHasTrigger() && !hasApplyTriggerData) {
            applyTriggerData();
        }else if(!hasApplyMotorAndOtherData){
                applyMotorAndOtherData();
        }else if(toobleMenuBean.isHasTooble() && !hasApplyToobleData){
                applyToobleData();
        }else if(lightingMenuBean.isHasLighting() && !hasApplyLightData){
                applyLightData();
        }else if(macroMenuBean.isHasMacro() && !hasApplyMacroData){
                applyMacroData();
        }
    }

    private void applyChangeKeyData(){
        ZXBTHelper.getInstance().writeChangeKeyData(oldChangeKeyList,newChangeKeyList);
    }

    private void applyRockData(){
        writerockData[0]=(int)0x0e;
        writerockData[1]=rock_left_min_pro;
        // The maximum is stored as its distance from rock_max_progress, so 100 − 80 gives 20.
        writerockData[2]=rock_max_progress-rock_left_max_pro;
        writerockData[3]=rock_left_second_x;
        writerockData[4]=rock_left_second_y;
        writerockData[5]=rock_left_third_x;
        writerockData[6]=rock_left_third_y;

        String rock_jiaohuan_code=rock_jiaohuan ? "1" :"0";
        String rock_left_y_fanxiang_code=rock_left_y_fanxiang ? "1" : "0";
        String rock_left_x_fanxiang_code=rock_left_x_fanxiang ? "1" : "0";
        String preffix="00000";
        // Bit 0 is x-invert, bit 1 is y-invert and bit 2 is swap, giving 0 to 7. For example, swap
        // on, y off and x on gives "00000101", which is 5.
        String code=preffix+rock_jiaohuan_code+rock_left_y_fanxiang_code+rock_left_x_fanxiang_code;
        int codeInt=Integer.parseInt(code,2);
        writerockData[7]=codeInt;

        writerockData[8]=rock_right_min_pro;
        writerockData[9]=rock_max_progress-rock_right_max_pro;
        writerockData[10]=rock_right_second_x;
        writerockData[11]=rock_right_second_y;
        writerockData[12]=rock_right_third_x;
        writerockData[13]=rock_right_third_y;

        // Both sticks use the same rock_jiaohuan flag, so bit 2 is always equal in bytes 7 and 14.
        String rock_jiaohuan_right_code=rock_jiaohuan ? "1" :"0";
        String rock_right_y_fanxiang_code=rock_right_y_fanxiang ? "1" : "0";
        String rock_right_x_fanxiang_code=rock_right_x_fanxiang ? "1" : "0";
        String right_code=preffix+rock_jiaohuan_right_code+rock_right_y_fanxiang_code+rock_right_x_fanxiang_code;
        int codeRightInt=Integer.parseInt(right_code,2);
        writerockData[14]=codeRightInt;

        ZXBTHelper.getInstance().writeRockData(writerockData);
    }

    private void applyTriggerData(){
        writerTriggerData[0]=(int)0x0e;
        writerTriggerData[1]=trigger_left_min_pro;
        // The maximum is stored as its distance from 200, so 200 − 150 gives 50.
        writerTriggerData[2]=trigger_max_progress-trigger_left_max_pro;
        writerTriggerData[3]=trigger_left_second_x;
        writerTriggerData[4]=trigger_left_second_y;
        writerTriggerData[5]=trigger_left_third_x;
        writerTriggerData[6]=trigger_left_third_y;
        String left_trigger_code_temp=isTriggerExchange ? "1" : "0";
        // Only bit 2 can be set: 4 when exchanged, otherwise 0.
        String left_trigger_code=left_trigger_code_temp+"00";
        String preCode="00000";
        left_trigger_code=preCode+left_trigger_code;
        int left_trigger_codeInt=Integer.parseInt(left_trigger_code,2);
        writerTriggerData[7]=left_trigger_codeInt;

        writerTriggerData[8]=trigger_right_min_pro;
        writerTriggerData[9]=trigger_max_progress-trigger_right_max_pro;
        writerTriggerData[10]=trigger_right_second_x;
        writerTriggerData[11]=trigger_right_second_y;
        writerTriggerData[12]=trigger_right_third_x;
        writerTriggerData[13]=trigger_right_third_y;
        // This always equals the left-side value.
        String right_trigger_code_temp=!isTriggerExchange ? "0" : "1";
        String right_trigger_code=right_trigger_code_temp+"00";
        right_trigger_code=preCode+right_trigger_code;
        int right_trigger_codeInt=Integer.parseInt(right_trigger_code,2);
        writerTriggerData[14]=right_trigger_codeInt;

        ZXBTHelper.getInstance().writeTriggerData(writerTriggerData);
    }

    private void applyMotorAndOtherData(){
        // Percentages are scaled to 0–255 and truncated, so 50 gives 127 and 100 gives 255. Values
        // above 100 give more than 255.
        closeTimeData=new int[]{0x08,(int)(motor_value_1*255.0/100.0),(int)(motor_value_2*255.0/100.0),
                (int)(motor_value_3*255.0/100.0),(int)(motor_value_4*255.0/100.0),closeTimeData5,closeTimeData6,closeTimeData7,closeTimeData8};
        ZXBTHelper.getInstance().writeMotroData(closeTimeData, 100);
    }

    private int[] originalToobleTemp;
    private void applyToobleData(){

        //轻触按钮
        String toobleHandle="";
        // Items are prepended, so item 0's bit is the last character. Tag "handle" gives 1. Every
        // tag must be non-null.
        for(int i=0;i<toobleKeyBeanArrayList.size();i++){
            String tag=toobleKeyBeanArrayList.get(i).getTag();
            String isOpen;
            if(tag.equals("handle")){
                isOpen="1";
            }else{
                isOpen="0";
            }
            toobleHandle=isOpen+toobleHandle;
        }
        toobleHandle= StringUtil.formatNumberDigit(toobleHandle,24);
        // The last 8 characters, items 0 to 7 as built, go into byte 4 first. For example, only
        // item 0 set to "handle" gives bytes 4, 5 and 6 as 1, 0, 0.
        String toobleHandle24_16=toobleHandle.substring(16,24);
        String toobleHandle16_8=toobleHandle.substring(8,16);
        String toobleHandle8_0=toobleHandle.substring(0,8);

        //触发按钮
        String toobleTrigger="";
        for(int i=0;i<toobleKeyBeanArrayList.size();i++){
            String tag=toobleKeyBeanArrayList.get(i).getTag();
            String isOpen;
            if(tag.equals("auto")){
                isOpen="1";
            }else{
                isOpen="0";
            }
            toobleTrigger=isOpen+toobleTrigger;
        }
        toobleTrigger= StringUtil.formatNumberDigit(toobleTrigger,24);
        String toobleTigger24_16=toobleTrigger.substring(16,24);
        String toobleTigger16_8=toobleTrigger.substring(8,16);
        String toobleTigger8_0=toobleTrigger.substring(0,8);

        int[] toobleArrayData=new int[14];
        toobleArrayData[0]=toobleMenuBean.getTooble_data0_len();
        toobleArrayData[1]=toobleMenuBean.getTooble_data1_speed();
        // originalToobleTemp must hold at least 12 entries. Entries 10 and 11 are written twice,
        // into bytes 10–11 and 12–13.
        toobleArrayData[2]=originalToobleTemp[2];
        toobleArrayData[3]=originalToobleTemp[3];
        toobleArrayData[4]=Integer.parseInt(toobleHandle24_16,2);
        toobleArrayData[5]=Integer.parseInt(toobleHandle16_8,2);
        toobleArrayData[6]=Integer.parseInt(toobleHandle8_0,2);
        toobleArrayData[7]=Integer.parseInt(toobleTigger24_16,2);
        toobleArrayData[8]=Integer.parseInt(toobleTigger16_8,2);
        toobleArrayData[9]=Integer.parseInt(toobleTigger8_0,2);


        String threedata=StringUtil.toBinary(menu_chufatime*1000/5,16);
        int data12=originalToobleTemp[10];
        int data13=originalToobleTemp[11];
        toobleArrayData[10]=data12;
        toobleArrayData[11]=data13;
        toobleArrayData[12]=data12;
        toobleArrayData[13]=data13;

        ZXBTHelper.getInstance().writeHostToobleAllData(toobleArrayData, 0x00c9);
    }

    private void applyLightData(){
        ZXBTHelper.getInstance().writeLightingData(lightingMenuBean.getData());
    }


    private void applyMacroData(){
        // If recording is running it is stopped and the icon reset, so the groups sent below no
        // longer change.
        if(macro_record_img.getTag().equals("pause")){
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            cancleStepTimer();
            pressHost.clear();
        }

        updateMacroGroupSwitchListData();

        int packgeAll=0;


        // This count must match the packets sent below. A group with s steps sends s/3 + 1
        // packets. For example, 7 steps gives 3 + 35 = 38 entries, sent as 15 + 15 + 8, which is 3
        // packets, and 7/3 + 1 = 3.
        for(int n=0;n<8;n++){
            if(macroGroupSwitchList.get(n)==null || macroGroupSwitchList.get(n).size()<=0){

            }else{
                List<HostMacroBean> list=removeLastStepNoPress(macroGroupSwitchList.get(n));
                int allStateSize=list.size()/macroVerticalItemCount;
                int per9StateStepAddPackge=allStateSize/3;
                packgeAll+=per9StateStepAddPackge+1;
            }
        }

        if(enterType==0){
            showWriteLoadingWindow();
        }

        ZXBTHelper.getInstance().setHasSendMacroPakage(0);
        ZXBTHelper.getInstance().setMacroAllPakage(packgeAll);

        for(int k=0;k<8;k++){
            List<HostMacroBean> resultList=new ArrayList<>();
            List<HostMacroBean> list=removeLastStepNoPress(macroGroupSwitchList.get(k));
            if(list!=null && list.size()>0){
                for(int i=0;i<list.size();i++){
                    // Item 0 of each 16-item step is the header and gets key -1. Item i maps to
                    // macroNoList[i % 16 − 1], so macroNoList needs at least 15 entries. Keys 13
                    // to 16 become -100 and are encoded together as a direction.
                    if(i%macroVerticalItemCount==0){
                        list.get(i).setKeyNo(-1);
                    }else{
                        list.get(i).setKeyNo(macroNoList.get(i%macroVerticalItemCount-1));
                        if(list.get(i).getKeyNo()==13 || list.get(i).getKeyNo()==14 ||
                                list.get(i).getKeyNo()==15 || list.get(i).getKeyNo()==16 ){
                            list.get(i).setKeyNo(-100);
                        }
                    }

                }
            }else if(list!=null && list.size()==0){
                // A group left empty sends one packet holding 0x00. A null list sends nothing.
                int [] data3={0x00};
                ZXBTHelper.getInstance().writeHostMacroData(0,k,data3,0x012d);
                continue;
            }else{
                continue;
            }

            List<Integer> arr=new ArrayList<>();
            List<HostMacroBean> macroList=new ArrayList<>();
            // The copy is taken so the removals below leave list and its beans untouched.
            for(int x=0;x<list.size();x++){
                HostMacroBean bean=new HostMacroBean();
                bean.setDirectionTag(list.get(x).getDirectionTag());
                bean.setPressButton(list.get(x).isPressButton());
                bean.setHeader(list.get(x).isHeader());
                bean.setTime(list.get(x).getTime());
                bean.setKeyNo(list.get(x).getKeyNo());
                macroList.add(bean);
            }

            int stepNum=macroList.size()/macroVerticalItemCount;
            // This is the number of entries after this one: 2 time bytes plus 5 per step. For
            // example, 7 steps gives 37.
            int sizeAll=5*stepNum+2;

            //录制时间
            String macroCircleTimeData=StringUtil.toBinary(macroCircleTimeGroupList.get(k).getMacroCircleTime()/5,12);
            String macroCircleTime1=macroCircleTimeData.substring(4,12);
            int macroCircleTime1Int=Integer.parseInt(macroCircleTime1,2);


            //4-7补充位处理
            String bit4_7_data=macroCircleTimeGroupList.get(k).getBit4_7_data();
            // A null or empty value becomes "0000". Any other value needs at least 4 characters
            // for the substring below.
            if(bit4_7_data==null || "".equals(bit4_7_data)){
                bit4_7_data="0000";
            }
            if(String.valueOf(bit4_7_data.charAt(0)).equals("0")){
                bit4_7_data="0"+bit4_7_data.substring(1,4);
            }


            String macroCircleTime2=macroCircleTimeData.substring(0,4);
            // bit4_7_data forms the upper nibble, so "1000" + "0000" gives 128.
            macroCircleTime2=bit4_7_data+macroCircleTime2;
            int macroCircleTime2Int=Integer.parseInt(macroCircleTime2,2);

            arr.add(sizeAll);
            arr.add(macroCircleTime1Int);
            arr.add(macroCircleTime2Int);

            // Each pass encodes the first step and then removes its 16 items. The list size must
            // be a multiple of macroVerticalItemCount, or remove(0) runs past the end.
            while (macroList.size()>0){
                String s="";
                // Bits are prepended, so the first key in copyMacroNoList ends up rightmost. A key
                // found in macroList adds 1 bit, or 4 bits for keys 18 and 19. A key with no match
                // adds nothing and shifts every later bit. The scan runs over the whole remaining
                // list, but every step has the same key at each position, so the first match is in
                // the current step.
                for(int i1=0;i1<copyMacroNoList.size();i1++){
                    for(int j=0;j<macroList.size();j++){
                        if(copyMacroNoList.get(i1)==macroList.get(j).getKeyNo()){
                            // When not pressed or when direction is 0, this gives "1000".
                            // Otherwise it gives "0" followed by direction − 1 in 3 bits, so
                            // direction 3 gives "0010".
                            if(copyMacroNoList.get(i1)==18 || copyMacroNoList.get(i1)==19){
                                if(macroList.get(j).getDirectionTag()==0 || !macroList.get(j).isPressButton()){
                                    s="1000"+s;
                                }else{
                                    String directionTag=Integer.toBinaryString(macroList.get(j).getDirectionTag()-1);
                                    directionTag= StringUtil.formatNumberDigit(directionTag,3);
                                    s="0"+directionTag+s;
                                }
                            }else{
                                if(macroList.get(j).isPressButton()){
                                    s="1"+s;
                                }else{
                                    s="0"+s;
                                }
                            }
                            break;
                        }

                        // Keys 13 to 16 all read the first -100 item of the step. Its direction
                        // sets their bits: 1 sets 14, 3 sets 15, 5 sets 13 and 7 sets 16. The
                        // diagonals set two bits: 2 sets 14 and 15, 4 sets 13 and 15, 6 sets 13
                        // and 16, 8 sets 14 and 16. Any other tag, or no press, gives 0.
                        if((copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==14 || copyMacroNoList.get(i1)==15 || copyMacroNoList.get(i1)==16 )
                        && macroList.get(j).getKeyNo()==-100){
                            if(macroList.get(j).isPressButton()){
                                if(macroList.get(j).getDirectionTag()==1){
                                    if(copyMacroNoList.get(i1)==14){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==5){
                                    if(copyMacroNoList.get(i1)==13){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==7){
                                    if(copyMacroNoList.get(i1)==16){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==3){
                                    if(copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==2){
                                    if(copyMacroNoList.get(i1)==14 || copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==4){
                                    if(copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==15){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==6){
                                    if(copyMacroNoList.get(i1)==13 || copyMacroNoList.get(i1)==16){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }else if(macroList.get(j).getDirectionTag()==8){
                                    if(copyMacroNoList.get(i1)==16 || copyMacroNoList.get(i1)==14){
                                        s="1"+s;
                                    }else{
                                        s="0"+s;
                                    }
                                }
                            }else{
                                s="0"+s;
                            }
                            break;
                        }
                    }

                }

                if(s.length()<24){
                    s= StringUtil.formatNumberDigit(s, 24);
                }
                // The rightmost 8 characters, which hold the first keys, are sent first.
                String N_2 = s.substring(16, 24);
                String N_1 = s.substring(8, 16);
                String N = s.substring(0, 8);
                int N2Int=Integer.parseInt(N_2,2);
                int N1Int=Integer.parseInt(N_1,2);
                int NInt=Integer.parseInt(N,2);
                arr.add(N2Int);
                arr.add(N1Int);
                arr.add(NInt);
                String ms="";
                // The header item's time divided by 5 goes into 16 bits, low byte first. For
                // example, 1000 gives 200, so the bytes are 200 and 0.
                ms= StringUtil.formatNumberDigit(Integer.toBinaryString(macroList.get(0).getTime()/5),16);
                String T_1 = ms.substring(8, 16);
                String T = ms.substring(0, 8);
                int T_1Int=Integer.parseInt(T_1,2);
                int TInt=Integer.parseInt(T,2);
                arr.add(T_1Int);
                arr.add(TInt);

                //remove the items of the step just encoded
                for(int z=0;z<macroVerticalItemCount;z++){
                    macroList.remove(0);
                }
            }

            // Packets take 15 entries while at least 15 remain; what is left is always 13, 8 or 3.
            // arr holds 3 + 5 × steps entries, so 0, 1 or 2 steps modulo 3 leave 3, 8 or 13. Any
            // other remainder would match no branch and never be removed. pk starts at -1 so the
            // first packet of each group is numbered 0.
            int pk=-1;
            while (arr.size()>0){
                int []data=null;
                if(arr.size()>=15){
                    data=new int[15];
                    for(int i=0;i<15;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<15;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==13){
                    data=new int[13];
                    for(int i=0;i<13;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<13;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==8){
                    data=new int[8];
                    for(int i=0;i<8;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<8;i++){
                        arr.remove(0);
                    }
                    continue;
                }

                if(arr.size()==3){
                    data=new int[3];
                    for(int i=0;i<3;i++){
                        data[i]=arr.get(i);
                    }
                    pk++;
                    ZXBTHelper.getInstance().writeHostMacroData(pk,k,data,0x012d);
                    for(int i=0;i<3;i++){
                        arr.remove(0);
                    }

                }
            }
        }
    }

    //--------data-----------

    private boolean hasApplyChangeKeyData,hasApplyRockData,hasApplyTriggerData,hasApplyMotorAndOtherData,hasApplyToobleData,hasApplyLightData
            ,hasApplyMacroData;

    /**
     * With every flag cleared, applyAllDataOnceTime starts again from the change-key section.
     */
    private void setStartApply_alldata(){
        hasApplyChangeKeyData=false;
        hasApplyRockData=false;
        hasApplyTriggerData=false;
        hasApplyMotorAndOtherData=false;
        hasApplyToobleData=false;
        hasApplyLightData=false;
        hasApplyMacroData=false;
    }

    private int enterType;

    private boolean rock_left_x_fanxiang,rock_left_y_fanxiang,rock_jiaohuan,
            rock_right_x_fanxiang,rock_right_y_fanxiang;
    private int rock_left_min_pro,rock_left_max_pro,rock_left_second_x,rock_left_second_y,rock_left_third_x,rock_left_third_y;
    private int rock_right_min_pro,rock_right_max_pro,rock_right_second_x,rock_right_second_y,rock_right_third_x,rock_right_third_y;
    private int rock_max_progress=100;
    private int[] writerockData=new int[15];


    //trigger
    private int trigger_left_min_pro,trigger_left_max_pro,trigger_left_second_x,trigger_left_second_y,trigger_left_third_x,trigger_left_third_y;
    private int trigger_right_min_pro,trigger_right_max_pro,trigger_right_second_x,trigger_right_second_y,trigger_right_third_x,trigger_right_third_y;
    private int trigger_max_progress=200;
    private int[] writerTriggerData=new int[15];
    private boolean isTriggerExchange;

    HostMenuBean rockMenuBean,changeKeyMenuBean,triggerMenuBean,toobleMenuBean,macroMenuBean,lightingMenuBean;


    //tooble
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList=new ArrayList<>();

    private List<HostMacroBean> macrolist=new ArrayList<>();

    private int macroTotalSteps=5;
    /**
     * Each step is one header followed by 15 key items.
     */
    private int macroVerticalItemCount=16;

    private int[] closeTimeData=new int[9];

    private String bit4_7_data;

    private int motor_value_1,motor_value_2,motor_value_3,motor_value_4,closeTimeData5,
            closeTimeData6,closeTimeData7,closeTimeData8,menu_chufatime;

    ArrayList<Integer> oldChangeKeyList=new ArrayList<>();
    private ArrayList<Integer> newChangeKeyList=new ArrayList<Integer>();

    private ArrayList<Integer> copyMacroNoList=new ArrayList<>();

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;

    private ArrayList<Integer> macroNoList=new ArrayList<>();

    //0-7 key Macro List
    private ArrayMap<Integer,List<HostMacroBean>> macroGroupSwitchList=new ArrayMap<>();
    //0-7 key Macro CircleList
    private ArrayMap<Integer,MacroGroupBean> macroCircleTimeGroupList=new ArrayMap<>();

    //record pressHost
    private ArrayList<Integer> pressHost=new ArrayList<>();

    /**
     * This appends 5 × 16 = 80 items without clearing macrolist. Headers sit at every multiple of
     * 16, with stepNum 1 to 5.
     */
    private void setDefaultFiveSteps(){
        macroTotalSteps=5;
        int allNum=5*macroVerticalItemCount;
        int flag=0;
        for(int i=0;i<allNum;i++){
            if(i==flag*macroVerticalItemCount){
                flag++;
                HostMacroBean bean=new HostMacroBean();
                bean.setHeader(true);
                bean.setTime(0);
                bean.setStepNum(flag);
                macrolist.add(bean);
            }else{
                HostMacroBean bean=new HostMacroBean();
                bean.setHeader(false);
                bean.setPressButton(false);
                macrolist.add(bean);
            }
        }
    }
}
