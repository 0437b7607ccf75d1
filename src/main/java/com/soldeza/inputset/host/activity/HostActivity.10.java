package com.soldeza.inputset.host.activity;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads macro groups from the device page by page, caches each group, and builds the cloud upload
 * data from the cache.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;

    private List<HostMacroBean> macrolist = new ArrayList<>();//宏
    private HostMacroAdapter hostMacroAdapter;

    /**
     * A step takes 16 list entries: a header holding the time, followed by the key columns.
     */
    private int macroVerticalItemCount = 16;//宏矩阵
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;//循环间隔引导

    @BindView(R.id.macro_xunhuan_checkbox)
    CheckBox macro_xunhuan_checkbox;//循环间隔开关
    private boolean isUploadCloud = false;

    private int macro_0_8;
    private int before_macro_0_8;
    private ArrayList<Integer> pressHost = new ArrayList<>();

    private ArrayList<Integer> copyMacroNoList = new ArrayList<>();
    private String bit4_7_data;

    private int macroByteLen;
    private int hasReceiveMacroByte;
    /**
     * The value -1 means no read is in progress.
     */
    private int macroSupportReceiveCount = -1;
    private int macroPos = 0;
    private ArrayList<Integer> macroNoList = new ArrayList<>();
    @Override
    public void onDeviceMacroSupport(int[] temp) {
        // macroSupportReceiveCount starts at -1, so the first packet counts as 0. It is set back
        // to -1 when the read ends, so the next read starts over.
        macroSupportReceiveCount++;
        if (macroSupportReceiveCount == 0) {
            macroByteLen = temp[0];//有效宏数据字节
            hasReceiveMacroByte = temp.length - 1;//已读字节数
        }else {
            hasReceiveMacroByte += temp.length;
        }
        List list = new ArrayList();
        if (macroSupportReceiveCount == 0) {//首次读取
            clearMacroData();
            macroNoList.clear();
            // The first packet's key list starts at index 2; later packets start at index 1.
            for(int i=2;i<temp.length;i++){
                list.add(temp[i]);
            }
            while (list.size() > 0) {
                String binaryStr = StringUtil.binaryString((int) list.get(0));
                String firstBit = String.valueOf(binaryStr.charAt(0));
                // A byte whose first binary character is 0 is a key number. Otherwise its low 7
                // bits give the length of a run that continues the previous number, so 3 followed
                // by 0x84 gives 3,4,5,6. A run byte therefore needs at least one plain number
                // before it.
                if (firstBit.equals("0")) {
                    macroNoList.add((Integer) list.get(0));
                    list.remove(0);
                } else {
                    int dept = ((Integer) list.get(0)) & 0x7F;//最高位为1时，低7位为连续键值的个数
                    for (int m = 0; m < dept - 1; m++) {
                        macroNoList.add(macroNoList.get(macroNoList.size() - 1) + 1);
                    }
                    list.remove(0);
                }
            }
            // While fewer bytes have arrived than the header announced, the next page is
            // requested. The key images are updated only when the read ends.
            if (macroByteLen > hasReceiveMacroByte) {//读取不完继续请求
                macroPos++;
                ZXBTHelper.getInstance().getHostMacroSupport(macroPos, 5);
            } else {//读取完了
                macroSupportReceiveCount = -1;
                updateMacroKeyImg();
            }
        }else {
            for (int i = 1; i < temp.length; i++) {
                list.add(temp[i]);
            }
            while (list.size() > 0) {
                String binaryStr = StringUtil.binaryString((int) list.get(0));
                String firstBit = String.valueOf(binaryStr.charAt(0));
                if (firstBit.equals("0")) {
                    macroNoList.add((Integer) list.get(0));
                    list.remove(0);
                } else {
                    int dept = ((Integer) list.get(0)) & 0x7F;//最高位为1时，低7位为连续键值的个数
                    for (int m = 0; m < dept - 1; m++) {
                        macroNoList.add(macroNoList.get(macroNoList.size() - 1) + 1);
                    }
                    list.remove(0);
                }
            }
            if (macroByteLen > hasReceiveMacroByte) {//读取不完继续请求
                macroPos++;
                ZXBTHelper.getInstance().getHostMacroSupport(macroPos, 5);
            } else {//读取完了
                macroSupportReceiveCount = -1;
                updateMacroKeyImg();
            }
        }
    }



    //各组宏数据和循环设置的集合
    private ArrayMap<Integer,List<HostMacroBean>> macroGroupSwitchList = new ArrayMap();
    private ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList = new ArrayMap();

    private int macroCircleTime;//宏循环间隔

    private void clearEachGroupMacro(){
        macroDataReceiveCount = -1;
        macroDataPos = 0;
        hasReceiveMacroDataByte = 0;
        beforStepTemp = null;//清空
    }


    private void switchMacro(int macro_0_8) {
        // A recording in progress is stopped, and its steps are stored under the group that was
        // shown before the switch.
        if (macro_record_img.getTag().equals("pause")) {//当切换时，自动停止正在录制的宏
            macro_record_img.setImageResource(R.mipmap.host_macro_record);
            macro_record_img.setTag("record");
            cancleStepTimer();
            pressHost.clear();
            List<HostMacroBean> macrolist0_8 = new ArrayList<>();
            macrolist0_8.addAll(macrolist);//放入当前组的宏里
            macroGroupSwitchList.put(before_macro_0_8, macrolist0_8);
        }
        // A group that is already cached is restored without a device read. Its loop settings must
        // then exist in macroCircleTimeGroupList as well.
        if (macroGroupSwitchList.get(macro_0_8) != null && macroGroupSwitchList.get(macro_0_8).size() > 0) {//之前有没有读取过
            macrolist.clear();
            macrolist.addAll(macroGroupSwitchList.get(macro_0_8));
            hostMacroAdapter.notifyDataSetChanged();
            macro_xunhuan_jiange_seekbar.setProgress(macroCircleTimeGroupList.get(macro_0_8).getMacroCircleTime());
            macro_xunhuan_checkbox.setChecked(macroCircleTimeGroupList.get(macro_0_8).isOpenSwitch());
        } else {
            if (!isUploadCloud) {
                showLoadingWindow();//显示弹框
                bottom_rl.setVisibility(View.GONE);
                loadfinish_bg_rl.setVisibility(View.VISIBLE);
            }
            // The read state must be reset before the request, because the request sends
            // macroDataPos, which this call sets back to 0. The reply is filed under the field
            // macro_0_8, not under this parameter.
            clearEachGroupMacro();
            ZXBTHelper.getInstance().getHostMacroData(macroDataPos, macro_0_8, 400);
        }
    }

    /**
     * 当列表的数据改变的时候更新一次数据
     */
    private void updateMacroGroupSwitchListData() {
        // A copy is stored because macrolist is cleared and refilled when groups switch or are
        // read.
        List<HostMacroBean> macrolist0_8 = new ArrayList<>();
        macrolist0_8.addAll(macrolist);
        macroGroupSwitchList.put(macro_0_8, macrolist0_8);
    }


    /**
     * The value -1 makes the next packet count as the first packet of a group read.
     */
    private int macroDataReceiveCount = -1;
    private int macroDataPos = 0;
    private int macroDataByteLen;
    private int hasReceiveMacroDataByte;
    private int[] beforStepTemp;//缓存上一条数据

    /**
     * 去掉最后一个步骤没按的按键
     */
    private List<HostMacroBean> removeLastStepNoPress(List<HostMacroBean> macrolist0_8) {
        List<HostMacroBean> macroNoPress = new ArrayList<>();
        if (macrolist0_8 == null) return null;
        for (int i = 0; i < macrolist0_8.size(); i++) {
            HostMacroBean macroBean = new HostMacroBean();
            macroBean.setDirectionTag(macrolist0_8.get(i).getDirectionTag());
            macroBean.setPressButton(macrolist0_8.get(i).isPressButton());
            macroBean.setHeader(macrolist0_8.get(i).isHeader());
            macroBean.setTime(macrolist0_8.get(i).getTime());
            macroNoPress.add(macroBean);
        }
        List<HostMacroBean> newList = new ArrayList<>();
        int lastStep = 0;

        for (int i = macroNoPress.size() - 1; i >= 0; i--) {
            if (!macroNoPress.get(i).isPressButton()) {
                lastStep++;
                if (lastStep == macroVerticalItemCount) {//最后一步没按
                    for (int k = 0; k < macroVerticalItemCount; k++) {
                        macroNoPress.remove(macroNoPress.size() - 1);
                    }
                    lastStep = 0;
                }
            } else {
                break;
            }
        }
        newList.addAll(macroNoPress);
        return newList;
    }

    private HostUpCloudBean hostUpCloudBean;

    private void macroToJson() {
        xunhuanOpenlist.clear();
        xunhuanTimelist.clear();
        HostUpCloudBean.MacroBean macroBean = new HostUpCloudBean.MacroBean();
        ArrayList eachGroupBean = null;
        for (int i = 0; i < 8; i++) {
            if (macroGroupSwitchList.get(i) != null && macroGroupSwitchList.get(i).size() > 0) {
                List list = new ArrayList<>();
                List<HostMacroBean> mStructList = macroGroupSwitchList.get(i);//组内数据
                for (int m = 0; m < mStructList.size(); m++) {
                    // A new row starts at every 16th entry, and its first value is the step time.
                    // Column c (1 to 15) maps to macroNoList[c-1].
                    if (m % macroVerticalItemCount == 0) {
                        eachGroupBean = new ArrayList();//组内每行数据
                    }
                    if (m % macroVerticalItemCount == 0) {
                        if (mStructList.get(m).getTime() == 0) {//未录制的时间步骤默认20
                            eachGroupBean.add(Double.valueOf(20));
                        } else {
                            eachGroupBean.add(Double.valueOf(mStructList.get(m).getTime()));//每行第一个数据加入的是时间
                        }

                    } else {
                        if (mStructList.get(m).isPressButton()) {
                            int macroCode = macroNoList.get((m % macroVerticalItemCount - 1));
                            int macroTag = mStructList.get(m).getDirectionTag();
                            // Key 13 stands for the whole d-pad. Its direction is written out as
                            // one or two of the codes 13 to 16, such as up-left giving 14 and 15.
                            if (macroCode == 13) {
                                if (macroTag == 1) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                } else if (macroTag == 2) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 3) {
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 4) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                    eachGroupBean.add(Double.valueOf(15));//上
                                } else if (macroTag == 5) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                } else if (macroTag == 6) {
                                    eachGroupBean.add(Double.valueOf(13));//右
                                    eachGroupBean.add(Double.valueOf(16));//下
                                } else if (macroTag == 7) {
                                    eachGroupBean.add(Double.valueOf(16));//下
                                } else if (macroTag == 8) {
                                    eachGroupBean.add(Double.valueOf(14));//左
                                    eachGroupBean.add(Double.valueOf(16));//下
                                }

                            } else if (macroCode == 18) {
                                if (macroTag == 1) {//左
                                    eachGroupBean.add(Double.valueOf(18.1));
                                } else if (macroTag == 2) {//左上
                                    eachGroupBean.add(Double.valueOf(18.2));
                                } else if (macroTag == 3) {//上
                                    eachGroupBean.add(Double.valueOf(18.3));
                                } else if (macroTag == 4) {//右上
                                    eachGroupBean.add(Double.valueOf(18.4));
                                } else if (macroTag == 5) {//右
                                    eachGroupBean.add(Double.valueOf(18.5));
                                } else if (macroTag == 6) {//右下
                                    eachGroupBean.add(Double.valueOf(18.6));
                                } else if (macroTag == 7) {//下
                                    eachGroupBean.add(Double.valueOf(18.7));
                                } else if (macroTag == 8) {//左下
                                    eachGroupBean.add(Double.valueOf(18.8));
                                }

                            } else if (macroCode == 19) {
                                if (macroTag == 1) {//左
                                    eachGroupBean.add(Double.valueOf(19.1));
                                } else if (macroTag == 2) {//左上
                                    eachGroupBean.add(Double.valueOf(19.2));
                                } else if (macroTag == 3) {//上
                                    eachGroupBean.add(Double.valueOf(19.3));
                                } else if (macroTag == 4) {//右上
                                    eachGroupBean.add(Double.valueOf(19.4));
                                } else if (macroTag == 5) {//右
                                    eachGroupBean.add(Double.valueOf(19.5));
                                } else if (macroTag == 6) {//右下
                                    eachGroupBean.add(Double.valueOf(19.6));
                                } else if (macroTag == 7) {//下
                                    eachGroupBean.add(Double.valueOf(19.7));
                                } else if (macroTag == 8) {//左下
                                    eachGroupBean.add(Double.valueOf(19.8));
                                }
                            } else {
                                eachGroupBean.add(Double.valueOf(macroCode));
                            }
                        }
                    }
                    // A row is added only when its last column is reached, so a trailing partial
                    // row is left out.
                    if (m % macroVerticalItemCount == macroVerticalItemCount - 1) {
                        list.add(eachGroupBean);
                    }
                }
                // Trailing rows holding only a time are trimmed, but never below 5 rows.
                while (list.size() > 5 && (((List) list.get(list.size() - 1)).size() == 1)) {
                    list.remove(list.size() - 1);
                }
                if (i == 0) {
                    macroBean.setM1(list);
                } else if (i == 1) {
                    macroBean.setM2(list);
                } else if (i == 2) {
                    macroBean.setM3(list);
                } else if (i == 3) {
                    macroBean.setM4(list);
                } else if (i == 4) {
                    macroBean.setM5(list);
                } else if (i == 5) {
                    macroBean.setM6(list);
                } else if (i == 6) {
                    macroBean.setML(list);
                } else if (i == 7) {
                    macroBean.setMR(list);
                }
            }
        }
        for (int i = 0; i < 8; i++) {
            // When a loop-settings entry exists, the group's macro list must exist too. The time
            // is sent in units of 5, so 20 is sent as 4.
            if (macroCircleTimeGroupList.get(i) != null && macroGroupSwitchList.get(i).size() > 0) {
                xunhuanOpenlist.add(macroCircleTimeGroupList.get(i).isOpenSwitch() == true ? 1 : 0);
                xunhuanTimelist.add(macroCircleTimeGroupList.get(i).getMacroCircleTime() / 5);//每个5代表0.5秒
            } else {
                xunhuanOpenlist.add(0);
                xunhuanTimelist.add(0);
            }
        }
        macroBean.setLoop_time(xunhuanTimelist);
        macroBean.setMacro_loop(xunhuanOpenlist);
        hostUpCloudBean.setMacro(macroBean);
    }

    /**
     * 宏群组循环时间和开关状态集合
     */
    private ArrayList xunhuanOpenlist = new ArrayList();
    private ArrayList xunhuanTimelist = new ArrayList();


    private int uploadingHasReadMacro_0_Count = 0;
    private int hasReadMacro_1_Count = 0;
    private int hasReadMacro_2_Count = 0;
    private int hasReadMacro_3_Count = 0;
    private int hasReadMacro_4_Count = 0;
    private int hasReadMacro_5_Count = 0;
    private int hasReadMacro_L_Count = 0;
    private int hasReadMacro_R_Count = 0;


    @Override
    public void onDeviceHostMacroData(int[] temp) {
        List<Integer> listAll = new ArrayList<>();
        macroDataReceiveCount++;
        for (int i = 0; i < temp.length; i++) {
            listAll.add(temp[i]);
        }
        if (macroDataReceiveCount == 0) {//首次读取做一些初始化
            beforStepTemp = null;//清空
            String byte1 = StringUtil.binaryString(temp[1]);
            // The interval is 12 bits: the low nibble of temp[2] is the high part and temp[1] the
            // low byte, and the result is scaled by 5. For example, temp[2]=0x00 and temp[1]=0x04
            // give 4*5=20, which is 2 seconds. This relies on binaryString returning 8 characters.
            macroCircleTime = Integer.parseInt(StringUtil.binaryString(temp[2]).substring(4, 8) + byte1, 2) * 5;//宏循环间隔，每个5代表0.5秒
            bit4_7_data = StringUtil.binaryString(temp[2]).substring(0, 4);//宏byte2中所夹的废数据
            macrolist.clear();
            macroDataByteLen = temp[0];
            // If the header length is not 2 plus a multiple of 5, it is cut down. For example, 29
            // becomes (29/5-1)*5+2 = 22.
            if (((macroDataByteLen - 2) % 5) != 0) {
                macroDataByteLen = ((macroDataByteLen / 5 - 1) * 5) + 2;//尾部被补了两个字节，所以要减去
            }
            hasReceiveMacroDataByte = temp.length - 1;
            // The first packet loses its length byte and both interval bytes. When what is left is
            // not 5-byte aligned, its last two bytes are dropped here too.
            if (((listAll.size() - 3) % 5) != 0) {
                listAll.remove(listAll.size() - 1);
                listAll.remove(listAll.size() - 1);
                listAll.remove(0);
                listAll.remove(0);
                listAll.remove(0);
            } else {
                listAll.remove(0);
                listAll.remove(0);
                listAll.remove(0);
            }
            int macroFirstByte1 = temp[0];
        } else {
            hasReceiveMacroDataByte += temp.length;
            // From the second packet on, the last two bytes of the previous packet are put in
            // front, so a 5-byte step split across two packets is rebuilt. This needs
            // beforStepTemp from the previous call, so a later packet must never arrive without a
            // first one. If this packet is not 5-byte aligned, its last two bytes are left for the
            // next packet.
            if (((temp.length - 3) % 5) != 0) {//宏步骤未按5字节对齐的
                listAll.remove(listAll.size() - 1);
                listAll.remove(listAll.size() - 1);
                listAll.add(0, beforStepTemp[beforStepTemp.length - 2]);//放在首位
                listAll.add(1, beforStepTemp[beforStepTemp.length - 1]);
            } else {
                listAll.add(0, beforStepTemp[beforStepTemp.length - 2]);//放在首位
                listAll.add(1, beforStepTemp[beforStepTemp.length - 1]);
            }
        }
        if (macroDataByteLen > hasReceiveMacroDataByte) {//读取不完继续请求
            macroDataPos++;
            ZXBTHelper.getInstance().getHostMacroData(macroDataPos, macro_0_8, 400);
        }
        // The packet is cached only after the carry-over above has used the old value; moving this
        // line earlier would prepend this packet's own tail.
        beforStepTemp = temp.clone();
        // Each step is 5 bytes. Bytes 0 to 2 carry key bits and bytes 3 to 4 carry the time. A
        // remainder of fewer than 5 bytes is ignored by the integer division.
        for (int i = 0; i < listAll.size() / 5; i++) {
            String byte3 = StringUtil.binaryString(listAll.get(i * 5 + 3));
            String byte4 = StringUtil.binaryString(listAll.get(i * 5 + 4));//时间
            String byte0 = StringUtil.binaryString(listAll.get(i * 5 + 0));
            StringBuilder builder0 = new StringBuilder(byte0);
            // Each key byte is reversed so its lowest bit comes first. The 24 key bits are then
            // read in the same order as copyMacroNoList.
            String byte0_builder0 = builder0.reverse().toString();
            String byte1 = StringUtil.binaryString(listAll.get(i * 5 + 1));
            StringBuilder builder1 = new StringBuilder(byte1);
            String byte1_builder1 = builder1.reverse().toString();

            String byte2 = StringUtil.binaryString(listAll.get(i * 5 + 2));
            StringBuilder sb = new StringBuilder(byte2);
            String str = sb.reverse().toString();//反转

            String bit = byte0_builder0 + byte1_builder1 + str;
            StringBuffer buffer = new StringBuffer(bit);
            // Byte 4 is the high byte of the time. For example, byte4=0 and byte3=4 give 4, stored
            // as 20.
            int time = Integer.parseInt((byte4 + byte3), 2);//转换为十进制

            HostMacroBean macroBeanHead = new HostMacroBean();
            macroBeanHead.setHeader(true);
            macroBeanHead.setTime(time * 5);//时间
            macrolist.add(macroBeanHead);

            HostMacroBean macroBean = new HostMacroBean();
            boolean isAddMacro = false;
            for (int m = 0; m < copyMacroNoList.size(); m++) {//按宏步骤数量
                int binaryKey = copyMacroNoList.get(m);
                // Ordinary keys take one bit each. Keys 13 to 16 take one bit each but share a
                // single bean, and 18 and 19 take four bits each.
                if (binaryKey != 13 && binaryKey != 14 && binaryKey != 15 && binaryKey != 16 && binaryKey != 18 && binaryKey != 19) {//其他键
                    HostMacroBean macroBean1 = new HostMacroBean();
                    macroBean1.setHeader(false);
                    macroBean1.setPressButton(String.valueOf(buffer.charAt(0)).equals("1"));
                    macrolist.add(macroBean1);
                    buffer.deleteCharAt(0);
                } else if (binaryKey == 13 || binaryKey == 14 || binaryKey == 15 || binaryKey == 16) {
                    if (!isAddMacro) {
                        macrolist.add(macroBean);
                        isAddMacro = true;
                    }
                    macroBean.setHeader(false);
                    // The first pressed arrow sets a straight direction (1 left, 3 up, 5 right, 7
                    // down). A second pressed arrow turns it into a diagonal (2, 4, 6 or 8).
                    if (String.valueOf(buffer.charAt(0)).equals("1")) {//方向键为1.其他标示未按
                        if (macroBean.getDirectionTag() == 0) {
                            if (binaryKey == 14) {//左
                                macroBean.setDirectionTag(1);
                            } else if (binaryKey == 13) {//右
                                macroBean.setDirectionTag(5);
                            } else if (binaryKey == 16) {//下
                                macroBean.setDirectionTag(7);
                            } else if (binaryKey == 15) {//上
                                macroBean.setDirectionTag(3);
                            }
                            macroBean.setPressButton(true);
                            buffer.deleteCharAt(0);
                        } else {
                            if (macroBean.getDirectionTag() == 1) {//左
                                if (binaryKey == 16) {//左下
                                    macroBean.setDirectionTag(8);
                                } else if (binaryKey == 15) {//左上
                                    macroBean.setDirectionTag(2);
                                }
                            } else if (macroBean.getDirectionTag() == 3) {
                                if (binaryKey == 14) {//左上
                                    macroBean.setDirectionTag(2);
                                } else if (binaryKey == 13) {//右上
                                    macroBean.setDirectionTag(4);
                                }
                            } else if (macroBean.getDirectionTag() == 5) {
                                if (binaryKey == 16)//右下
                                    macroBean.setDirectionTag(6);
                                else if (binaryKey == 15)//右上
                                    macroBean.setDirectionTag(4);
                            } else if (macroBean.getDirectionTag() == 7) {
                                if (binaryKey == 14) {//左下
                                    macroBean.setDirectionTag(8);
                                } else if (binaryKey == 13) {//右下
                                    macroBean.setDirectionTag(6);
                                }
                            }
                            buffer.deleteCharAt(0);
                        }
                    } else {
                        if (macroBean.getDirectionTag() == 0) {
                            macroBean.setPressButton(false);
                            buffer.deleteCharAt(0);
                        } else {
                            buffer.deleteCharAt(0);
                        }
                    }
                } else if (binaryKey == 18 || binaryKey == 19) {
                    String direction = buffer.substring(0, 4);
                    direction = new StringBuilder(direction).reverse().toString();
                    // The four bits are reversed back to high-bit-first. Values 0 to 7 become
                    // direction tags 1 to 8, so 3 becomes 4 (up-right). Values 8 and up mean
                    // centred and count as not pressed.
                    int directionTag = Integer.parseInt(direction, 2);//8及以上为中位
                    HostMacroBean macroBean1 = new HostMacroBean();
                    macroBean1.setHeader(false);
                    if (directionTag >= 8) {
                        macroBean1.setPressButton(false);
                        macroBean1.setDirectionTag(0);
                    } else {
                        macroBean1.setPressButton(true);
                        macroBean1.setDirectionTag(directionTag + 1);
                    }
                    macrolist.add(macroBean1);
                    buffer.delete(0, 4);
                }
            }
        }

        // This runs only once every expected byte has arrived. It must stay after the step
        // decoding so the last packet's steps are included.
        if (macroDataByteLen <= hasReceiveMacroDataByte) {
            handleMacroData();
            if (!isUploadCloud) {//上传云端不更新页面
                setMacroDataAndUpdateMacroView();
            }
            // Groups 0 to 5 and L/R are counted separately once each full read ends.
            if (macro_0_8 == 0) {
                uploadingHasReadMacro_0_Count++;
            } else if (macro_0_8 == 1) {
                hasReadMacro_1_Count++;
            } else if (macro_0_8 == 2) {
                hasReadMacro_2_Count++;
            } else if (macro_0_8 == 3) {
                hasReadMacro_3_Count++;
            } else if (macro_0_8 == 4) {
                hasReadMacro_4_Count++;
            } else if (macro_0_8 == 5) {
                hasReadMacro_5_Count++;
            } else if (macro_0_8 == 6) {
                hasReadMacro_L_Count++;
            } else if (macro_0_8 == 7) {
                hasReadMacro_R_Count++;
            }
            Log.d("zzzzbv", "宏读取完了macro_0_8==" + macro_0_8);
            readNextFunction();
        }
    }


}
