package com.soldeza.inputset.host.activity;
import android.view.View;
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
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;

    private List<HostMacroBean> macrolist = new ArrayList<>();
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;

    //macro
    @BindView(R.id.keys_parrent)
    RelativeLayout keys_parrent;
    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    HostMenuAdapter hostMenuAdapter;
    HostMenuBean motorMenuBean;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();

    private int selectPosition;
    private HostMacroAdapter hostMacroAdapter;
    private int uploadingHasReadMacro_0_Count = 0;//0123456的读取回调次数
    private int hasReadMacro_1_Count = 0;//1的读取回调次数
    private int hasReadMacro_2_Count = 0;//2的读取回调次数
    private int hasReadMacro_3_Count = 0;//3的读取回调次数
    private int hasReadMacro_4_Count = 0;//4的读取回调次数
    private int hasReadMacro_5_Count = 0;//5的读取回调次数
    private int hasReadMacro_L_Count = 0;//左的读取回调次数
    private int hasReadMacro_R_Count = 0;//右的读取回调次数
    private int currentClickMacroPos = 0;

    //motor
    private int clickMotorItem;
    private int hasReadMotorCount = 0;
    private int motor_value_1;
    private int motor_value_2;
    private int motor_value_3;
    private int motor_value_4;
    private int raw_motor_value_1;
    private int raw_motor_value_2;
    private int raw_motor_value_3;
    private int raw_motor_value_4;
    private int closeTimeData5;
    private int closeTimeData6;
    private int closeTimeData7;
    private int closeTimeData8;

    //other
    private int hasReadOtherCount = 0;
    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;
    private int raw_closetime;

    //lighting
    private int hasReadLightingCount = 0;

    //upCloud
    private boolean isUploadCloud;//是否是读取上传
    private int uploadingHasReadMotorCount = 0;//当前上传的motor回调次数，用于回调判断
    private int uploadingHasReadOtherCount = 0;//当前上传的other回调次数，用于回调判断

    private HostUpCloudBean hostUpCloudBean;//要上传的JSON数据
    private int enterType;
    private int otherMotor1;
    private int otherMotor2;
    private int otherMotor3;
    private int otherMotor4;
    private int[] motorAndOtherTemp; //存储motor和other的值

    private int selectLightingPos;
    private boolean isOpenBreath;

    private void clearUploadMacroData() {
        uploadingHasReadMacro_0_Count = 0;
        macroimageViews.clear();
        keys_parrent.removeAllViews();
        macrolist.clear();
        // isUploading is reset only when the entry at the adapter's position is a macro menu; that
        // position must be a valid index into menuBeanList.
        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
            hostMacroAdapter.isUploading = false;
        }

        hasReadMacro_1_Count = 0;
        hasReadMacro_2_Count = 0;
        hasReadMacro_3_Count = 0;
        hasReadMacro_4_Count = 0;
        hasReadMacro_5_Count = 0;
        hasReadMacro_L_Count = 0;
        hasReadMacro_R_Count = 0;
        currentClickMacroPos = 0;
    }

    //上位机恢复键盘的所有状态
    @Override
    public void onDeviceHostRecoverSuccess() {
        // The callback may arrive off the UI thread, so all view and state changes are posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isUploadCloud = false;
                clearUploadOverTimeCount();

                // With enterType 1 only the upload flag and the timeout count are reset; the
                // stored data and views are kept.
                if (enterType == 1) {
                    return;
                }

                // Local data, read counters and upload data are all cleared before the current
                // menu view is rebuilt, so the rebuilt view never shows stale values.
                clearChangeKeyData();
                clearToobleData();
                clearTriggerData();
                clearRockData();
                clearMacroData();
                clearMotorData();
                clearLightingData();
                clearOtherData();
                clearReadCounts();

                clearAllkeysData();
                clearUploadChangekeyData();
                clearUploadRockData();
                clearUploadTriggerData();
                clearUploadMotorData();
                clearUploadToobleData();
                clearUploadMacroData();
                clearUploadOtherData();
                clearUploadLightingData();

                if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                    cancleStepTimer();
                    // The tag must already hold a String, or this call throws. A paused recording
                    // is put back to the record state with the default five steps.
                    if (macro_record_img.getTag().equals("pause")) {
                        macro_record_img.setImageResource(R.mipmap.host_macro_record);
                        macro_record_img.setTag("record");
                        setDefaultFiveSteps();
                        hostMacroAdapter.setLastStep(-1);
                        hostMacroAdapter.notifyDataSetChanged();
                    }

                    // M1 is the fallback title when no macro flag is set. Flags 7 and 8 map to ML
                    // and MR rather than M7 and M8.
                    String macroTitle = getResources().getString(R.string.macro) + " M1";
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_1()) {
                        macroTitle = getResources().getString(R.string.macro) + " M1";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_2()) {
                        macroTitle = getResources().getString(R.string.macro) + " M2";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_3()) {
                        macroTitle = getResources().getString(R.string.macro) + " M3";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_4()) {
                        macroTitle = getResources().getString(R.string.macro) + " M4";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_5()) {
                        macroTitle = getResources().getString(R.string.macro) + " M5";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_6()) {
                        macroTitle = getResources().getString(R.string.macro) + " M6";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_7()) {
                        macroTitle = getResources().getString(R.string.macro) + " ML";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro_8()) {
                        macroTitle = getResources().getString(R.string.macro) + " MR";
                    }
                    // Index 0 of the name list holds the title shown for the entry.
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, macroTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);

                } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                    String motorTitle = getResources().getString(R.string.menu_left_top_motor);
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_1()) {
                        motorTitle = getResources().getString(R.string.left_up_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_2()) {
                        motorTitle = getResources().getString(R.string.left_down_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_3()) {
                        motorTitle = getResources().getString(R.string.right_up_motor);
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_4()) {
                        motorTitle = getResources().getString(R.string.right_down_motor);
                    }
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, motorTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);

                } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                    String lightingTitle = getResources().getString(R.string.menu_lighting) + "1";
                    if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_1()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "1";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_2()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "2";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_3()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "3";
                    } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasLighting_4()) {
                        lightingTitle = getResources().getString(R.string.menu_lighting) + "4";
                    }
                    // Restarts the lighting selection at the first group.
                    selectLightingPos = 0;
                    menuBeanList.get(hostMenuAdapter.getmPosition()).getMenuNameList().set(0, lightingTitle);
                    hostMenuAdapter.notifyDataSetChanged();
                    initMenuChildPositionView(selectPosition);
                } else if (menuBeanList.get(selectPosition).isHasOther()) {
                    initMenuChildPositionView(selectPosition);
                }
            }
        });
    }

    /**
     * Shows the slider for the first motor flag that is set; the else branch falls to motor 4 when
     * flags 1..3 are all clear.
     */
    private void updateMotroUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_1()) {
                    clickMotorItem = 0;
                    setMotorProgressView(motor_value_1);
                    motorProgressToIntensity(motor_value_1);
                } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_2()) {
                    clickMotorItem = 1;
                    setMotorProgressView(motor_value_2);
                    motorProgressToIntensity(motor_value_2);
                } else if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMotor_3()) {
                    clickMotorItem = 2;
                    setMotorProgressView(motor_value_3);
                    motorProgressToIntensity(motor_value_3);
                } else {
                    clickMotorItem = 3;
                    setMotorProgressView(motor_value_4);
                    motorProgressToIntensity(motor_value_4);
                }

                // A motor menu with two children also shows a second slider, which always shows
                // motor 2.
                if (motorMenuBean.getChildrenItem() == 2) {
                    setMotorProgressView_motor2(motor_value_2);
                    motorProgressToIntensity_motor2(motor_value_2);
                }
                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                // Counted on the UI thread, after the views are updated.
                hasReadMotorCount++;
                dissLoadingWindow();
            }
        });
    }

    private void handleMotorReceiveData(int[] temp) {
        // Each byte in temp[1..4] (0..255) becomes a 0..100 percentage rounded up, e.g. 128 gives
        // 50.2, shown as 51; 0 stays 0 and 255 gives 100.
        motor_value_1 = (int) Math.ceil(temp[1] * 1.0 / 255 * 100);
        motor_value_2 = (int) Math.ceil(temp[2] * 1.0 / 255 * 100);
        motor_value_3 = (int) Math.ceil(temp[3] * 1.0 / 255 * 100);
        motor_value_4 = (int) Math.ceil(temp[4] * 1.0 / 255 * 100);
        // The raw_ copies keep the values as read from the device, separate from the ones the
        // sliders go on to change.
        raw_motor_value_1 = motor_value_1;
        raw_motor_value_2 = motor_value_2;
        raw_motor_value_3 = motor_value_3;
        raw_motor_value_4 = motor_value_4;
    }

    //上位机获取震动强度和关闭时间
    @Override
    public void onDeviceMotor(int[] temp) {
        // Clone so the stored values stay as received even if the caller reuses its array.
        motorAndOtherTemp = temp.clone();
        handleMotorReceiveData(temp);
        // Bytes 5..8 carry the close time, so a motor read also fills the close-time data.
        closeTimeData5 = temp[5];
        closeTimeData6 = temp[6];
        closeTimeData7 = temp[7];
        closeTimeData8 = temp[8];

        if (!isUploadCloud) {
            updateMotroUI();
        } else {
            // While uploading, nothing is drawn; the counters just record the reply. This reply
            // carries both motor and close-time data, so both counters go up.
            uploadingHasReadMotorCount++;
            uploadingHasReadOtherCount++;
        }

        // Called in both modes, after the counters are updated.
        readNextFunction();
    }

    private void motorToJson() {
        HostUpCloudBean.MotorBean motorBean = new HostUpCloudBean.MotorBean();
        // OR of two non-negative counters is zero only when both are zero, i.e. no motor reply has
        // arrived. The percentages then come from the motor bytes of the close-time reply.
        if ((hasReadMotorCount | uploadingHasReadMotorCount) == 0) {
            motor_value_1 = (int) Math.ceil(otherMotor1 * 1.0 / 255 * 100);
            motor_value_2 = (int) Math.ceil(otherMotor2 * 1.0 / 255 * 100);
            motor_value_3 = (int) Math.ceil(otherMotor3 * 1.0 / 255 * 100);
            motor_value_4 = (int) Math.ceil(otherMotor4 * 1.0 / 255 * 100);
        }

        if (motorMenuBean.isHasMotor_1()) {
            // Converts back to 0..255, truncating, e.g. 51 * 255 / 100 = 130.05 gives 130, so a
            // byte of 128 read and then uploaded becomes 130.
            motorBean.setL((int) (motor_value_1 * 255.0 / 100));//L
        }

        if (motorMenuBean.isHasMotor_2()) {
            motorBean.setR((int) (motor_value_2 * 255.0 / 100));//R
        }

        if (motorMenuBean.isHasMotor_3()) {
            motorBean.setLQ((int) (motor_value_3 * 255.0 / 100));//LQ
        }

        if (motorMenuBean.isHasMotor_4()) {
            motorBean.setRQ((int) (motor_value_4 * 255.0 / 100));//RQ
        }

        // 关闭时间：四个字节拼成的值乘以5，换算成分钟
        int offtime = (int) ((Long.parseLong(StringUtil.binaryString(closeTimeData8) + StringUtil.binaryString(closeTimeData7) + StringUtil.binaryString(closeTimeData6) + StringUtil.binaryString(closeTimeData5), 2)) * 5 / 60 / 1000);

        motorBean.setOfftime(offtime);

        hostUpCloudBean.setMoter(motorBean);//motor
    }

    @Override
    public void onDeviceHostCloseDeviceTime(final int[] temp) {
        motorAndOtherTemp = temp.clone();
        otherMotor1 = temp[1];
        otherMotor2 = temp[2];
        otherMotor3 = temp[3];
        otherMotor4 = temp[4];
        // When the menu has a motor entry, the motor reply has already stored bytes 5..8, so they
        // are not overwritten here.
        if (!motorMenuBean.isHasMotor()) {
            closeTimeData5 = temp[5];
            closeTimeData6 = temp[6];
            closeTimeData7 = temp[7];
            closeTimeData8 = temp[8];
        }
        final long time = (Long.parseLong(StringUtil.binaryString(temp[8]) + StringUtil.binaryString(temp[7]) + StringUtil.binaryString(temp[6]) + StringUtil.binaryString(temp[5]), 2)) * 5 / 60 / 1000;

        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress is minutes minus one, so 1 minute sits at progress 0. SeekBar
                    // clamps anything outside its range.
                    raw_closetime = (int) time - 1;
                    closedevice_seekbar.setProgress((int) time - 1);
                    loadfinish_bg_rl.setVisibility(View.GONE);
                    bottom_rl.setVisibility(View.VISIBLE);
                    dissLoadingWindow();
                }
            });
            // Counted on the calling thread, before the posted UI update has run.
            hasReadOtherCount++;
        } else {
            // Without a motor menu, this reply is the only source of motor bytes, so it counts for
            // motor only when such a menu exists.
            if (motorMenuBean.isHasMotor()) {
                uploadingHasReadMotorCount++;
            }
            uploadingHasReadOtherCount++;
        }

        readNextFunction();
    }

    // 用第一组灯光数据刷新灯光界面
    private void updateLightUI(final List<HostMenuBean.LightingDataBean> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateLightingView(data.get(0).getLighting_r(), data.get(0).getLighting_g(), data.get(0).getLighting_b(), data.get(0).getLighting_light(), data.get(0).getLighting_speed(), data.get(0).isOpenBreath());

                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                dissLoadingWindow();
                hasReadLightingCount++;
            }
        });

    }

}
