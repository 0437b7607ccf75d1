package com.soldeza.inputset.host.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import java.util.ArrayList;
import java.util.List;

/**
 * Device settings screen. Device callbacks either fill the views or, while uploading, fill
 * hostUpCloudBean; each callback then moves to the next function.
 */
public class HostActivity extends BaseActivity implements PopupWindow
        .OnDismissListener, View.OnClickListener, CompoundButton
        .OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg
                                                                           .OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;
    //扳机顺序交换
    @BindView(R.id.trigger_exchange_checkbox)
    CheckBox trigger_exchange_checkbox;
    @BindView(R.id.trigger_exchange_text)
    TextView trigger_exchange_text;
    @BindView(R.id.trigger_left_shade)
    RelativeLayout trigger_left_shade;
    @BindView(R.id.trigger_right_shade)
    RelativeLayout trigger_right_shade;
    private HostMacroAdapter hostMacroAdapter;
    private HostUpCloudBean hostUpCloudBean;
    /**
     * Chooses between showing device data and collecting it into hostUpCloudBean.
     */
    private boolean isUploadCloud;//是否上云
    private int macro_0_8;
    private int trigger_left_min_pro;
    private int trigger_left_max_pro;
    /**
     * Range of the trigger bars. Device max values are stored as 200 - value and mapped back on
     * upload.
     */
    private int trigger_max_progress = 200;
    private int trigger_left_second_x, trigger_left_second_y;
    private int trigger_left_third_x, trigger_left_third_y;
    private List<HostMacroBean> macrolist = new ArrayList<>();
    private int trigger_right_min_pro;
    private int trigger_right_max_pro;
    private int trigger_right_second_x, trigger_right_second_y;
    private int trigger_right_third_x, trigger_right_third_y;
    private int uploadingHasReadRockCount = 0;
    //只支持OTA
    private boolean isOnlySupportOta;
    HostMenuBean triggerMenuBean;
    /**
     * Last trigger packet, 15 values, kept in both modes.
     */
    private int[] rowTriggertemp = new int[15];
    private int uploadingHasReadTriggerCount = 0;

    private boolean isTriggerExchange;//是否交换扳机

    private ArrayList<Integer> L_trigger_list = new ArrayList<>();
    private ArrayList<Integer> R_trigger_list = new ArrayList<>();
    private int hasReceiveAllkeysByte;
    private int allkeysByteLen;
    ArrayList<Integer> gamePadAllKeysList = new ArrayList<>();
    /**
     * -1 means no packet of the current buffer has arrived yet.
     */
    private int allkeysReceiveCount = -1;
    private int allkeysPos = 0;
    private ArrayList<Integer> allKeydataList = new ArrayList<>();
    private int readCurrentMenuPos = -1;
    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private int oldchangeKeysReceiveCount = -1;
    private int oldchangekeysPos = 0;
    private ArrayList<Integer> keydataList = new ArrayList<>();
    private int hasReceiveoldchangekeysByte;
    private int oldchangekeysByteLen;
    /**
     * Default until the first change key packet supplies temp[1].
     */
    private int changekeyCount = 16;


    private int maxUpOverTimeCounts = 5;
    private int UploadReadChangeKeyOverTimeCount = 0;
    private int UploadReadRockOverTimeCount = 0;
    private int UploadReadTriggerOverTimeCount = 0;
    private int UploadReadMotorOverTimeCount = 0;
    private int UploadReadToobelOverTimeCount = 0;
    private int UploadReadOtherOverTimeCount = 0;
    private int UploadReadLightOverTimeCount = 0;
    private int UploadReadMacro_0_OverTimeCount = 0;
    private int UploadReadMacro_1_OverTimeCount = 0;
    private int UploadReadMacro_2_OverTimeCount = 0;
    private int UploadReadMacro_3_OverTimeCount = 0;
    private int UploadReadMacro_4_OverTimeCount = 0;
    private int UploadReadMacro_5_OverTimeCount = 0;
    private int UploadReadMacro_6_OverTimeCount = 0;
    private int UploadReadMacro_7_OverTimeCount = 0;

    private int uploadSendOverTime = 10000;
    private int uploadingHasReadChangeCount = 0;
    private int uploadingHasReadToobleCount = 0;
    private int uploadingHasReadMacro_0_Count = 0;
    private int hasReadChangeCount = 0;
    private int hasReadToobleCount = 0;
    private int hasReadTriggerCount = 0;
    private int hasReadRockCount = 0;
    private int hasReadMacroCount = 0;
    private int hasReadMacro_1_Count = 0;
    private int hasReadMacro_2_Count = 0;
    private int hasReadMacro_3_Count = 0;
    private int hasReadMacro_4_Count = 0;
    private int hasReadMacro_5_Count = 0;
    private int hasReadMacro_L_Count = 0;
    private int hasReadMacro_R_Count = 0;
    private int hasReadMotorCount = 0;
    private int hasReadLightingCount = 0;
    private int hasReadOtherCount = 0;
    private int uploadingHasReadMotorCount = 0;
    private int uploadingHasReadOtherCount = 0;
    private int uploadingHasReadLightingCount = 0;
    private int enterType;
    private Handler handler = new Handler();

    /**
     * Covers the panel of the absent trigger. Its clicks go to onClick, so the panel beneath takes
     * no taps. Swapping needs two triggers, so the swap controls are hidden.
     */
    private void showTriggerShader(RelativeLayout shadeView) {
        shadeView.setVisibility(View.VISIBLE);
        shadeView.setOnClickListener(this);
        trigger_exchange_checkbox.setVisibility(View.INVISIBLE);
        trigger_exchange_text.setVisibility(View.INVISIBLE);
    }

    /**
     * The shade covers the missing trigger only when exactly one trigger exists. Display mode
     * updates the view; upload mode parses into fields. Both paths then advance to the next
     * function.
     */
    @Override
    public void onDeviceHostTrigger(int[] temp) {
        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
                        showTriggerShader(trigger_left_shade);
                    } else if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()) {
                        showTriggerShader(trigger_right_shade);
                    }
                }
            });
        }
        // temp must hold at least 15 values or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(temp, 0, rowTriggertemp, 0, 15);
        if (!isUploadCloud) {
            updateTriggerView(temp);
            hasReadTriggerCount++;
        } else {
            uploadingHasReadTriggerCount++;
            handleTriggerReceiewData(temp);
        }
        readNextFunction();
    }

    /**
     * Packet layout: 1 and 2 are left min and max, 3 to 6 the left second and third points, 7 the
     * flag value. 8 and 9 are right min and max, 10 to 13 the right points. The max is stored as
     * distance from the top, so temp[2] = 30 gives 200 - 30 = 170.
     */
    private void handleTriggerReceiewData(int[] temp) {
        trigger_left_second_x = temp[3];
        trigger_left_second_y = temp[4];
        trigger_left_third_x = temp[5];
        trigger_left_third_y = temp[6];
        trigger_right_second_x = temp[10];
        trigger_right_second_y = temp[11];
        trigger_right_third_x = temp[12];
        trigger_right_third_y = temp[13];
        trigger_left_min_pro = temp[1];
        trigger_left_max_pro = trigger_max_progress - temp[2];
        trigger_right_min_pro = temp[8];
        trigger_right_max_pro = trigger_max_progress - temp[9];
        // Character 5 of the binary string decides swapping; "0" means not swapped.
        String shoubingHexString = StringUtil.binaryString(temp[7]);
        if (String.valueOf(shoubingHexString.charAt(5)).equals("0")) {
            isTriggerExchange = false;
        } else {
            isTriggerExchange = true;
        }
    }

    /**
     * Undoes the 200 - value mapping so the raw device value is uploaded: a max of 170 goes back
     * as 30. Lists are set only for triggers the menu reports, and swap only when both exist. With
     * neither, an empty bean is still stored.
     */
    private void triggerToJson() {
        L_trigger_list.clear();
        R_trigger_list.clear();
        L_trigger_list.add(trigger_left_min_pro);
        L_trigger_list.add(trigger_max_progress - trigger_left_max_pro);
        L_trigger_list.add(trigger_left_second_x);
        L_trigger_list.add(trigger_left_second_y);
        L_trigger_list.add(trigger_left_third_x);
        L_trigger_list.add(trigger_left_third_y);

        R_trigger_list.add(trigger_right_min_pro);
        R_trigger_list.add(trigger_max_progress - trigger_right_max_pro);
        R_trigger_list.add(trigger_right_second_x);
        R_trigger_list.add(trigger_right_second_y);
        R_trigger_list.add(trigger_right_third_x);
        R_trigger_list.add(trigger_right_third_y);
        HostUpCloudBean.TriggerBean trggBean = new HostUpCloudBean.TriggerBean();
        if (triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_L(L_trigger_list);
            trggBean.setTrigger_R(R_trigger_list);
            trggBean.setTrigger_swap(isTriggerExchange ? 1 : 0);
        } else if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_L(L_trigger_list);
        } else if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
            trggBean.setTrigger_R(R_trigger_list);
        }
        hostUpCloudBean.setTrigger(trggBean);
    }

    /**
     * Back to -1 so the next packet is treated as the first of a new buffer.
     */
    private void clearAllkeysData() {
        allkeysReceiveCount = -1;
        allkeysPos = 0;
        allkeysByteLen = 0;
        hasReceiveAllkeysByte = 0;
        allKeydataList.clear();
    }

    /**
     * Packets build one buffer. The first packet carries the total length in temp[0]. Its received
     * count excludes only temp[0], but data is copied from temp[2] on. A 15-value first packet
     * counts 14 bytes and adds 13 values. allkeysReceiveCount is not reset here, so
     * clearAllkeysData must run before another read, or later packets are treated as
     * continuations.
     */
    @Override
    public void onDeviceHostAllKeys(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        allkeysReceiveCount++;
        if (allkeysReceiveCount == 0) {
            gamePadAllKeysList.clear();
            allKeydataList.clear();
            allkeysByteLen = temp[0];
            hasReceiveAllkeysByte = temp.length - 1;
            for (int i = 2; i < temp.length; i++) {
                allKeydataList.add(temp[i]);
            }
        } else {
            hasReceiveAllkeysByte += temp.length;
            for (int i = 0; i < temp.length; i++) {
                allKeydataList.add(temp[i]);
            }
        }
        for (int i = 0; i < (allkeysByteLen / 15); i++) {//有多少份
            allkeysPos++;
            ZXBTHelper.getInstance().getGamepadAllKeys(allkeysPos, 2);
        }
        // Decoding runs once the byte count reaches the declared length. A value with the high bit
        // clear is a key. A run value adds (low 7 bits - 1) keys, each one more than the last.
        // [0x05, 0x83] decodes to 5, 6, 7. A run value must follow a plain one, since get(size -
        // 1) on an empty list throws.
        if (hasReceiveAllkeysByte >= allkeysByteLen) {
            while (allKeydataList.size() > 0) {
                String hexString0 = StringUtil.binaryString(allKeydataList.get(0));
                if (String.valueOf(hexString0.charAt(0)).equals("0")) {
                    gamePadAllKeysList.add(allKeydataList.get(0));
                    allKeydataList.remove(0);
                } else {
                    // high bit set: low 7 bits give how many consecutive values follow the previous one
                    int repeate = allKeydataList.get(0) & 0x7f;
                    for (int k = 0; k < repeate - 1; k++) {
                        gamePadAllKeysList.add(gamePadAllKeysList.get(gamePadAllKeysList.size() - 1) + 1);
                    }
                    allKeydataList.remove(0);
                    continue;
                }
            }
        }
    }

    private void enterHostGlideActivity() {
        startActivity(new Intent(this, HostGlideActivity.class));
    }

    /**
     * Runs on the UI thread because it builds views. readCurrentMenuPos goes back to -1 so reading
     * restarts from the first function. With enterType 0 the first page is shown instead of
     * reading on. The guide opens once, 1000 ms later, and the pref is then set to 1 so it does
     * not open again.
     */
    @Override
    public void onDeviceMenu(int[] temp) {
        ZXBTHelper.getInstance().hostPositionType = 8;//写设置
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMenu(temp);
                if (!isOnlySupportOta) {
                    readCurrentMenuPos = -1;
                    if (enterType == 0) {
                        initMenuChildPositionView(0);
                    } else {
                        readNextFunction();
                    }
                    int gilde = Prefs.getInstance().getInt("firstEnterHelpGilde", 0);
                    if (gilde == 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                enterHostGlideActivity();
                                Prefs.getInstance().saveInt("firstEnterHelpGilde", 1);
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    /**
     * Same length-prefixed, run-length format as onDeviceHostAllKeys. Here temp[1] also sets
     * changekeyCount. The extra segment requests (length / 15 of them, mode 3) go out only on the
     * first packet.
     */
    @Override
    public void onChangeKeyOld(int[] temp) {
        if (temp == null || temp.length <= 0) {
            return;
        }
        oldchangeKeysReceiveCount++;
        if (oldchangeKeysReceiveCount == 0) {
            changekeyCount = temp[1];
            clearChangeKeyData();
            keydataList.clear();
            oldchangekeysByteLen = temp[0];
            hasReceiveoldchangekeysByte = temp.length - 1;
            for (int i = 2; i < temp.length; i++) {
                keydataList.add(temp[i]);
            }
            //有多少份
            for (int i = 0; i < (oldchangekeysByteLen / 15); i++) {
                oldchangekeysPos++;
                ZXBTHelper.getInstance().getHostChangeKeySupport(oldchangekeysPos, 3);
            }
        } else {
            hasReceiveoldchangekeysByte += temp.length;
            for (int i = 0; i < temp.length; i++) {
                keydataList.add(temp[i]);
            }
        }
        if (hasReceiveoldchangekeysByte >= oldchangekeysByteLen) {
            while (keydataList.size() > 0) {
                String hexString0 = StringUtil.binaryString(keydataList.get(0));
                if (String.valueOf(hexString0.charAt(0)).equals("0")) {
                    oldChangeKeyList.add(keydataList.get(0));
                    keydataList.remove(0);
                } else {
                    // high bit set: low 7 bits give how many consecutive values follow the previous one
                    int repeate = keydataList.get(0) & 0x7f;
                    for (int k = 0; k < repeate - 1; k++) {
                        oldChangeKeyList.add(oldChangeKeyList.get(oldChangeKeyList.size() - 1) + 1);
                    }
                    keydataList.remove(0);
                    continue;
                }
            }
            // Reset so the next read starts as a first packet, then the new key list is requested
            // from position 0.
            oldchangeKeysReceiveCount = -1;
            ZXBTHelper.getInstance().getChangeKeyNewList(0);
        }
    }

    /**
     * Maps a menu position (1 to 15) to its read counters. Nonzero means it was read in either the
     * display or the upload pass. Positions 4 and 6 test the same four counters, so reading motor
     * or other satisfies both. Unknown positions return -1.
     */
    private int currentFunctionHasRead(int readPosition) {
        int allHasRead = -1;
        if (readPosition == 1) {//键值
            allHasRead = hasReadChangeCount | uploadingHasReadChangeCount;
        } else if (readPosition == 2) {
            allHasRead = hasReadRockCount | uploadingHasReadRockCount;
        } else if (readPosition == 3) {
            allHasRead = hasReadTriggerCount | uploadingHasReadTriggerCount;
        } else if (readPosition == 4) {//马达
            allHasRead = hasReadMotorCount | hasReadOtherCount | uploadingHasReadMotorCount | uploadingHasReadOtherCount;
        } else if (readPosition == 5) {
            allHasRead = hasReadToobleCount | uploadingHasReadToobleCount;
        } else if (readPosition == 6) {//其他
            allHasRead = hasReadMotorCount | hasReadOtherCount | uploadingHasReadMotorCount | uploadingHasReadOtherCount;
        } else if (readPosition == 7) {//灯
            allHasRead = hasReadLightingCount | uploadingHasReadLightingCount;
        } else if (readPosition == 8) {//宏
            allHasRead = hasReadMacroCount | uploadingHasReadMacro_0_Count;
        } else if (readPosition == 9) {
            allHasRead = hasReadMacro_1_Count | hasReadMacro_1_Count;
        } else if (readPosition == 10) {
            allHasRead = hasReadMacro_2_Count | hasReadMacro_2_Count;
        } else if (readPosition == 11) {
            allHasRead = hasReadMacro_3_Count | hasReadMacro_3_Count;
        } else if (readPosition == 12) {
            allHasRead = hasReadMacro_4_Count | hasReadMacro_4_Count;
        } else if (readPosition == 13) {
            allHasRead = hasReadMacro_5_Count | hasReadMacro_5_Count;
        } else if (readPosition == 14) {
            allHasRead = hasReadMacro_L_Count | hasReadMacro_L_Count;
        } else if (readPosition == 15) {
            allHasRead = hasReadMacro_R_Count | hasReadMacro_R_Count;
        }
        return allHasRead;
    }

    /**
     * macro_0_8 is set before switching so it matches the macro being read.
     */
    private void readNextMacro(int macro_pos) {
        macro_0_8 = macro_pos;
        switchMacro(macro_0_8);
    }

    /**
     * Built only once, and the seek bar range set with it: 4095 * 5 = 20475.
     */
    private void initHostMacroAdapter() {
        if (hostMacroAdapter == null) {
            hostMacroAdapter = new HostMacroAdapter(macrolist, this, macro_record_img);
            int maxProgress = 4095 * 5;
            macro_xunhuan_jiange_seekbar.setMax(maxProgress);
        }
    }

    private void clearUploadOverTimeCount() {
        UploadReadChangeKeyOverTimeCount = 0;
        UploadReadRockOverTimeCount = 0;
        UploadReadTriggerOverTimeCount = 0;
        UploadReadMotorOverTimeCount = 0;
        UploadReadToobelOverTimeCount = 0;
        UploadReadOtherOverTimeCount = 0;
        UploadReadLightOverTimeCount = 0;
        UploadReadMacro_0_OverTimeCount = 0;
        UploadReadMacro_1_OverTimeCount = 0;
        UploadReadMacro_2_OverTimeCount = 0;
        UploadReadMacro_3_OverTimeCount = 0;
        UploadReadMacro_4_OverTimeCount = 0;
        UploadReadMacro_5_OverTimeCount = 0;
        UploadReadMacro_6_OverTimeCount = 0;
        UploadReadMacro_7_OverTimeCount = 0;
    }

    /**
     * Once the given count reaches maxUpOverTimeCounts (5), the retry runnable is removed and the
     * upload window closes. Otherwise only the first function with no upload read yet gets its
     * timeout counter raised, in read order.
     */
    private void uploadReadAllOverTime(int currentHasReadFunction) {
        if (currentHasReadFunction >= maxUpOverTimeCounts) {
            if (handler != null && readAllRunable != null) {
                handler.removeCallbacks(readAllRunable);
            }
            dissUploadWindow();
        } else {//没超过最大超时
            if (uploadingHasReadChangeCount == 0) {
                UploadReadChangeKeyOverTimeCount++;
            } else if (uploadingHasReadRockCount == 0) {
                UploadReadRockOverTimeCount++;
            } else if (uploadingHasReadTriggerCount == 0) {
                UploadReadTriggerOverTimeCount++;
            } else if (uploadingHasReadMotorCount == 0) {
                UploadReadMotorOverTimeCount++;
            } else if (uploadingHasReadToobleCount == 0) {
                UploadReadToobelOverTimeCount++;
            } else if (uploadingHasReadOtherCount == 0) {
                UploadReadOtherOverTimeCount++;
            } else if (uploadingHasReadLightingCount == 0) {
                UploadReadLightOverTimeCount++;
            } else if (uploadingHasReadMacro_0_Count == 0) {
                UploadReadMacro_0_OverTimeCount++;
            } else if (hasReadMacro_1_Count == 0) {
                UploadReadMacro_1_OverTimeCount++;
            } else if (hasReadMacro_2_Count == 0) {
                UploadReadMacro_2_OverTimeCount++;
            } else if (hasReadMacro_3_Count == 0) {
                UploadReadMacro_3_OverTimeCount++;
            } else if (hasReadMacro_4_Count == 0) {
                UploadReadMacro_4_OverTimeCount++;
            } else if (hasReadMacro_5_Count == 0) {
                UploadReadMacro_5_OverTimeCount++;
            } else if (hasReadMacro_L_Count == 0) {
                UploadReadMacro_6_OverTimeCount++;
            } else if (hasReadMacro_R_Count == 0) {
                UploadReadMacro_7_OverTimeCount++;
            }
        }
    }

    /**
     * Any pending timeout is removed before posting, so at most one is queued. It fires after
     * uploadSendOverTime (10000 ms).
     */
    private void readAllMenuOverTime() {
        if (handler != null) {
            if (readAllRunable != null) {
                handler.removeCallbacks(readAllRunable);
            }
        }
        handler.postDelayed(readAllRunable, uploadSendOverTime);
    }

    /**
     * Every upload read sets hostPositionType to 7 and calls intSetMode1 before its query. The
     * change key read starts at segment 0 with mode 3, the same call onChangeKeyOld uses for later
     * segments.
     */
    private void sendUploadChangeKey() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostChangeKeySupport(0, 3);//键值
    }

    private void sendUploadRock() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostRock(0);
    }

    private void sendUploadTrigger() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostTrigger(0);
    }

    private void sendUploadMotor() {
        ZXBTHelper.getInstance().hostPositionType = 7;//读硬件
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMotor(0, 102);
    }


}
