package com.soldeza.inputset.host.activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import butterknife.BindView;
import com.google.gson.Gson;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.event.UpHostZipSuccessEvent;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ComposeByte;
import com.soldeza.inputset.util.CompressOperate_zip4j;
import com.soldeza.inputset.util.FileUtils;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义
 */

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    HostMenuBean changeKeyMenuBean;
    private int closeTimeData5;
    private int closeTimeData6;
    private int closeTimeData7;
    private int closeTimeData8;
    private int enterType;
    private HostMacroAdapter hostMacroAdapter;
    HostMenuAdapter hostMenuAdapter;
    private HostUpCloudBean hostUpCloudBean;
    private boolean isTriggerExchange;
    private boolean isUploadCloud;//是否是上传上线
    HostMenuBean lightingMenuBean;
    @BindView(R.id.lighting_light_seekbar)
    SeekBar lighting_light_seekbar;
    @BindView(R.id.lighting_speed_seekbar)
    SeekBar lighting_speed_seekbar;
    private HostUpCloudBean localhostUpCloudBean;
    HostMenuBean macroMenuBean;
    private int macro_0_8;
    private int[] motorAndOtherTemp;
    HostMenuBean motorMenuBean;
    private int motor_value_1;
    private int motor_value_2;
    private int motor_value_3;
    private int motor_value_4;
    private int[] originalToobleTemp;
    private int otherMotor1;
    private int otherMotor2;
    private int otherMotor3;
    private int otherMotor4;
    HostMenuBean rockMenuBean;
    private boolean rock_jiaohuan;
    private int rock_left_max_pro;
    private int rock_left_min_pro;
    private int rock_left_second_x;
    private int rock_left_second_y;
    private int rock_left_third_x;
    private int rock_left_third_y;
    private boolean rock_left_x_fanxiang;
    private boolean rock_left_y_fanxiang;
    private int rock_right_max_pro;
    private int rock_right_min_pro;
    private int rock_right_second_x;
    private int rock_right_second_y;
    private int rock_right_third_x;
    private int rock_right_third_y;
    private boolean rock_right_x_fanxiang;
    private boolean rock_right_y_fanxiang;
    private int selectPo;
    private int selectPosition;
    private long time_directory;
    HostMenuBean toobleMenuBean;
    HostMenuBean triggerMenuBean;
    private int trigger_left_max_pro;
    private int trigger_left_min_pro;
    private int trigger_left_second_x;
    private int trigger_left_second_y;
    private int trigger_left_third_x;
    private int trigger_left_third_y;
    private int trigger_right_max_pro;
    private int trigger_right_min_pro;
    private int trigger_right_second_x;
    private int trigger_right_second_y;
    private int trigger_right_third_x;
    private int trigger_right_third_y;
    /**
     * Upper ranges handed to matchRockData and matchTriggerData: 100 for rock, 200 for trigger.
     */
    private int rock_max_progress = 100;
    private int trigger_max_progress = 200;
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();
    private List<HostMacroBean> macrolist = new ArrayList<>();
    private int macroVerticalItemCount = 16;//纵向有几个宏
    private List<HostMenuBean> menuBeanList = new ArrayList<HostMenuBean>();
    private int[] rowRocktemp = new int[15];
    private int[] rowTriggertemp = new int[15];
    private int readCurrentMenuPos = -1;//读取当前菜单的位置
    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private int uploadSendOverTime = 10000;//读取失败超时时间--防止返回结果丢失了;
    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    ArrayList<Integer> toobleHandleKeyList = new ArrayList<>();
    private ArrayList<Integer> macroNoList = new ArrayList<>();
    private ArrayMap<Integer, List<HostMacroBean>> macroGroupSwitchList = new ArrayMap<>();
    private ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList = new ArrayMap<>();
    private ArrayList<Integer> macroPosList = new ArrayList<Integer>();//宏的绑定位置集合
    private Handler handler = new Handler();
    private ArrayList<Integer> resList = new ArrayList<Integer>();//宏的绑定图标集合


//------------------------------------------------------------------------------------------------


    private void sendUploadTooble() {//获取连击数据
        // Every read request first sets hostPositionType to 7 and calls intSetMode1, then sends
        // the request itself.
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostToobleSupport(0, 0x04);
    }


    private void sendUploadOther() {//获取其他数据
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMotor(0, 103);
    }


    /**
     * 发灯光
     */


    private void sendUploadLight() {//获取灯光数据
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostLighting(0, 103);
    }


    /**
     * 发宏1
     */

    private void sendUploadMacro_0() {
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        ZXBTHelper.getInstance().getHostMacroSupport(0, 0x05);
    }

    /**
     * 发宏2
     */


    private void sendUploadMacro_1() {
        readNextMacro(1);
    }


    /**
     * 发宏3
     */

    private void sendUploadMacro_2() {
        readNextMacro(2);
    }


    /**
     * 发宏4
     */


    private void sendUploadMacro_3() {
        readNextMacro(3);
    }

    /**
     * 宏5
     */


    private void sendUploadMacro_4() {
        readNextMacro(4);
    }

    /**
     * 宏6
     */


    private void sendUploadMacro_5() {
        readNextMacro(5);
    }


    /**
     * 宏7
     */


    private void sendUploadMacro_6() {
        readNextMacro(6);
    }


    /**
     * 宏8
     */


    private void sendUploadMacro_7() {
        readNextMacro(7);
    }




    /**
     * 读取下一个功能
     */


    private void readNextFunction() {//下一个功能条件：
        // The chain only advances while isUploadCloud is true. Once it is false, every later call
        // returns at once and nothing more is requested.
        if (!isUploadCloud) return;

        // readCurrentMenuPos starts at -1, so the first call handles position 0 (change key).
        // Positions 7 to 14 are macros 1 to 8.
        readCurrentMenuPos++;


        Log.d("zzzzbv", "readCurrentMenuPos=" + readCurrentMenuPos + "  菜单长度=" + menuBeanList.size() + "  currentFunctionHasRead(readCurrentMenuPos+1)=" + currentFunctionHasRead(readCurrentMenuPos + 1));


        // currentFunctionHasRead is asked about readCurrentMenuPos + 1, one ahead of the position
        // handled here. It returns 0 when that function still has to be read and 1 when it was
        // already read and is skipped. Any other value ends the chain and builds the JSON.
        if (currentFunctionHasRead(readCurrentMenuPos + 1) == 0) {//表示该功能未被读取，去模拟执行一次该功能的手动点击

            Log.d("zzzzbv", "模拟执行手动点击");

            if (readCurrentMenuPos == 0) {

                if (changeKeyMenuBean.isHasChangeKey()) {
                    Log.d("zzzzbv", "发改键");
                    sendUploadChangeKey();
                    // The timeout value is set before readAllMenuOverTime is called. It is 5000
                    // for ordinary functions and 8000 for macros, and the field starts at 10000.
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    // A function the device lacks is skipped by recursing straight away, without
                    // sending a request or arming a timeout.
                    this.readNextFunction();
                }

            } else if (readCurrentMenuPos == 1) {
                if (rockMenuBean.isHas3DRock()) {
                    Log.d("zzzzbv", "发摇杆");
                    sendUploadRock();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }

            } else if (readCurrentMenuPos == 2) {
                if (triggerMenuBean.isHasTrigger()) {
                    Log.d("zzzzbv", "发扳机");
                    sendUploadTrigger();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 3) {

                Log.d("zzzzbv", "发马达");
                // Motor here and other data at position 5 are always requested; no menu flag is
                // checked for them.
                sendUploadMotor();
                uploadSendOverTime = 5000;
                readAllMenuOverTime();

            } else if (readCurrentMenuPos == 4) {

                if (toobleMenuBean.isHasTooble()) {
                    Log.d("zzzzbv", "发连击");
                    sendUploadTooble();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 5) {

                Log.d("zzzzbv", "发其他");
                sendUploadOther();
                uploadSendOverTime = 5000;
                readAllMenuOverTime();

            } else if (readCurrentMenuPos == 6) {

                if (lightingMenuBean.isHasLighting()) {
                    Log.d("zzzzbv", "发灯光");
                    // The seekbar ranges are set before the request: 0x00ff is 255 and 0x0800 is
                    // 2048.
                    lighting_light_seekbar.setMax(0x00ff);
                    lighting_speed_seekbar.setMax(0x0800);
                    sendUploadLight();
                    uploadSendOverTime = 5000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            } else if (readCurrentMenuPos == 7) {

                initHostMacroAdapter();

                Log.d("zzzzbv", "发宏1");

                // Macro 1 is always read and uses getHostMacroSupport instead of readNextMacro(0).
                // macroPosList must hold at least one entry, or get(0) throws
                // IndexOutOfBoundsException.
                macro_0_8 = macroPosList.get(0);
                sendUploadMacro_0();
                uploadSendOverTime = 8000;
                readAllMenuOverTime();

            } else if (readCurrentMenuPos == 8) {


                // initHostMacroAdapter runs on every macro position, whether or not that macro is
                // then read.
                initHostMacroAdapter();

                if (macroMenuBean.isHasMacro_2()) {

                    Log.d("zzzzbv", "发宏2");
                    // Macros 2 to 8 map to readNextMacro(1) to readNextMacro(7), each only when
                    // its isHasMacro_N flag is set.
                    readNextMacro(1);
                    uploadSendOverTime = 8000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }


            } else if (readCurrentMenuPos == 9) {

                initHostMacroAdapter();

                if (macroMenuBean.isHasMacro_3()) {

                    Log.d("zzzzbv", "发宏3");
                    readNextMacro(2);
                    uploadSendOverTime = 8000;
                    readAllMenuOverTime();
                } else {
                    this.readNextFunction();
                }
            }


            else if (readCurrentMenuPos == 10) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_4()) {

                        Log.d("zzzzbv", "发宏4");
                        readNextMacro(3);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 11) {
                        initHostMacroAdapter();

                        if (macroMenuBean.isHasMacro_5()) {

                            Log.d("zzzzbv", "发宏5");
                            readNextMacro(4);
                            uploadSendOverTime = 8000;
                            readAllMenuOverTime();
                        } else {
                            this.readNextFunction();
                        }
                    } else if (readCurrentMenuPos == 12) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_6()) {

                        Log.d("zzzzbv", "发宏6");
                        readNextMacro(5);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 13) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_7()) {

                        Log.d("zzzzbv", "发宏L");
                        readNextMacro(6);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                } else if (readCurrentMenuPos == 14) {
                    initHostMacroAdapter();

                    if (macroMenuBean.isHasMacro_8()) {

                        Log.d("zzzzbv", "发宏R");
                        readNextMacro(7);
                        uploadSendOverTime = 8000;
                        readAllMenuOverTime();
                    } else {
                        this.readNextFunction();
                    }
                }

            } else if (currentFunctionHasRead(readCurrentMenuPos + 1) == 1) {//该功能已被读取,读取当前功能的下一个功能的状态
                try {
                    this.readNextFunction();
                } catch (Throwable throwable) {
                    throw throwable;
                }

            } else {//全部读取完毕
                // Only the UI work is posted with runOnUiThread. The rest of this branch carries
                // on in the calling thread without waiting for it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //----收尾工作
                        if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
                            hostMacroAdapter.isUploading = false;
                        }
                    }
                });


                //----转换为json-----
                if (handler != null && readAllRunable != null) {
                    // Cancelling readAllRunable keeps a pending timeout from firing after every
                    // function has been read.
                    handler.removeCallbacks(readAllRunable);
                }
                // Only functions the device has are converted. Motor is converted unconditionally,
                // matching its unconditional read.
                if (changeKeyMenuBean.isHasChangeKey()) {
                    changekeyToJson();
                }
                if (rockMenuBean.isHas3DRock()) {
                    rockTojson();
                }
                if (triggerMenuBean.isHasTrigger()) {
                    triggerToJson();
                }
                motorToJson();
                if (toobleMenuBean.isHasTooble()) {
                    toobleToJson();
                }
                if (lightingMenuBean.isHasLighting()) {
                    lightingToJson();
                }
                if (macroMenuBean.isHasMacro()) {
                    macroToJson();
                }

                // enterType 0 packs and uploads the result. Any other value writes the read data
                // back into this screen and ends the read mode here.
                if (enterType == 0) {
                    saveCloud();
                } else {
                    isUploadCloud = false;
                    dissUploadWindow();


                    //匹配数据回显
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // matchAllData runs before initMenuChildPositionView so the refreshed
                            // menu shows the matched values.
                            matchAllData();
                            //刷新当前菜单内容
                            initMenuChildPositionView(selectPosition);
                        }
                    });

                }


                Log.d("zzzzbv3", "转换后json为=" + new Gson().toJson(hostUpCloudBean));

                // restoreYouxianji runs on both paths, after the JSON has been built.
                restoreYouxianji();
            }

    }

    /**
     * Copies the values of localhostUpCloudBean into this screen's fields and lists, only for
     * functions the device has; motor is always matched. A null array from a ToolBean match leaves
     * the current fields as they were.
     */
    private void matchAllData() {
        //----开始匹配新数据到页面
        if (changeKeyMenuBean.isHasChangeKey()) {
            ToolBean.getInstance().matchChangekeyData(oldChangeKeyList, newChangeKeyList,
                    localhostUpCloudBean.getChangekey().getoldKey(), localhostUpCloudBean.getChangekey().getNewKey(), changeKeyBeanArrayList);
        }
        if (rockMenuBean.isHas3DRock()) {
            int[] resultRockVal = ToolBean.getInstance().matchRockData(rock_max_progress, rock_left_min_pro, rock_left_max_pro, rock_left_second_x, rock_left_second_y,
                    rock_left_third_x, rock_left_third_y, rock_left_x_fanxiang, rock_left_y_fanxiang, rock_right_min_pro,
                    rock_right_max_pro, rock_right_second_x, rock_right_second_y, rock_right_third_x, rock_right_third_y,
                    rock_right_x_fanxiang, rock_right_y_fanxiang, rock_jiaohuan, localhostUpCloudBean.getRock(), rowRocktemp, rockMenuBean);
            // Rock result layout: 0 to 5 are the left min, max, second and third points; 6 and 7
            // the left x and y fanxiang flags; 8 to 15 the same for the right side; 16 is
            // rock_jiaohuan. Flags are true only for 1.
            if (resultRockVal != null) {
                rock_left_min_pro = resultRockVal[0];
                rock_left_max_pro = resultRockVal[1];
                rock_left_second_x = resultRockVal[2];
                rock_left_second_y = resultRockVal[3];
                rock_left_third_x = resultRockVal[4];
                rock_left_third_y = resultRockVal[5];
                rock_left_x_fanxiang = resultRockVal[6] == 1;
                rock_left_y_fanxiang = resultRockVal[7] == 1;
                rock_right_min_pro = resultRockVal[8];
                rock_right_max_pro = resultRockVal[9];
                rock_right_second_x = resultRockVal[10];
                rock_right_second_y = resultRockVal[11];
                rock_right_third_x = resultRockVal[12];
                rock_right_third_y = resultRockVal[13];
                rock_right_x_fanxiang = resultRockVal[14] == 1;
                rock_right_y_fanxiang = resultRockVal[15] == 1;
                rock_jiaohuan = resultRockVal[16] == 1;
            }
        }
        if (triggerMenuBean.isHasTrigger()) {
            int[] resultTriggerVal = ToolBean.getInstance().matchTriggerData(trigger_max_progress, trigger_left_min_pro, trigger_left_max_pro, trigger_left_second_x, trigger_left_second_y,
                    trigger_left_third_x, trigger_left_third_y, trigger_right_min_pro, trigger_right_max_pro, trigger_right_second_x,
                    trigger_right_second_y, trigger_right_third_x, trigger_right_third_y, isTriggerExchange, localhostUpCloudBean.getTrigger(), rowTriggertemp, triggerMenuBean);
            // Trigger result layout: 0 to 5 are the left side, 6 to 11 the right side, and 12 is
            // isTriggerExchange, true only for 1.
            if (resultTriggerVal != null) {
                trigger_left_min_pro = resultTriggerVal[0];
                trigger_left_max_pro = resultTriggerVal[1];
                trigger_left_second_x = resultTriggerVal[2];
                trigger_left_second_y = resultTriggerVal[3];
                trigger_left_third_x = resultTriggerVal[4];
                trigger_left_third_y = resultTriggerVal[5];
                trigger_right_min_pro = resultTriggerVal[6];
                trigger_right_max_pro = resultTriggerVal[7];
                trigger_right_second_x = resultTriggerVal[8];
                trigger_right_second_y = resultTriggerVal[9];
                trigger_right_third_x = resultTriggerVal[10];
                trigger_right_third_y = resultTriggerVal[11];
                isTriggerExchange = resultTriggerVal[12] == 1;
            }
        }
        int[] resultMotor = ToolBean.getInstance().matchMotorData(motor_value_1, motor_value_2, motor_value_3, motor_value_4, otherMotor1,
                otherMotor2, otherMotor3, otherMotor4, closeTimeData5, closeTimeData6, closeTimeData7, closeTimeData8,
                localhostUpCloudBean.getMoter(), motorAndOtherTemp, motorMenuBean);
        if (resultMotor != null) {
            motor_value_1 = resultMotor[0];
            motor_value_2 = resultMotor[1];
            motor_value_3 = resultMotor[2];
            motor_value_4 = resultMotor[3];
            otherMotor1 = resultMotor[4];
            otherMotor2 = resultMotor[5];
            otherMotor3 = resultMotor[6];
            otherMotor4 = resultMotor[7];
            closeTimeData5 = resultMotor[8];
            closeTimeData6 = resultMotor[9];
            closeTimeData7 = resultMotor[10];
            closeTimeData8 = resultMotor[11];
            // Motor values are percentages scaled to 0 to 255 with truncation. For example, 50
            // gives (int) 127.5 = 127 and 100 gives 255. Slot 0 of motorAndOtherTemp is left
            // unchanged, and slots 5 to 8 take the close-time values unscaled.
            motorAndOtherTemp[1] = (int) (motor_value_1 * 255.0 / 100.0);
            motorAndOtherTemp[2] = (int) (motor_value_2 * 255.0 / 100.0);
            motorAndOtherTemp[3] = (int) (motor_value_3 * 255.0 / 100.0);
            motorAndOtherTemp[4] = (int) (motor_value_4 * 255.0 / 100.0);
            motorAndOtherTemp[5] = closeTimeData5;
            motorAndOtherTemp[6] = closeTimeData6;
            motorAndOtherTemp[7] = closeTimeData7;
            motorAndOtherTemp[8] = closeTimeData8;
        }
        if (lightingMenuBean.isHasLighting()) {
            ToolBean.getInstance().lightMatchData(localhostUpCloudBean.getLight(), lightingMenuBean);
        }
        if (toobleMenuBean.isHasTooble()) {
            ToolBean.getInstance().matchToobleData(localhostUpCloudBean.getTooble(), originalToobleTemp, toobleKeyBeanArrayList, toobleHandleKeyList, toobleMenuBean);
        }
        if (macroMenuBean.isHasMacro()) {
            ToolBean.getInstance().matchMacro(macroGroupSwitchList, macroCircleTimeGroupList, macroNoList, macroVerticalItemCount, localhostUpCloudBean.getMacro(),
                    macroMenuBean, macrolist);
        }
    }


    /**
     * Delivered on the main thread by EventBus. The upload window is dismissed on success and
     * failure alike. Only code 0 counts as success and shows the share code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectModelErrorEvent(UpHostZipSuccessEvent upZipSuccessEvent) {

        dissUploadWindow();
        if (upZipSuccessEvent.getCode() == 0) {
            ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_code_is) + upZipSuccessEvent.getShareCode());
        } else {
            ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_cloud_error));
        }
    }




    /**
     * 保存到云端
     */

    private void saveCloud() {

        //创建文件并获得名称
        time_directory = System.currentTimeMillis();

        //写入hostUpCLoudBean到文件夹
        ComposeByte.hostUpCloudBeanToTxt(hostUpCloudBean, time_directory);

        //获得壳的图并创建到该文件中
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resList.get(selectPo));
        // The icon goes into the same time_directory folder that hostUpCloudBeanToTxt wrote, so it
        // is written before compressing and ends up inside the zip. The millisecond timestamp
        // names the data folder, the zip folder and the zip file alike.
        String filePath = Config.CLOUDTOTALDATA + time_directory + "/icon.png";
        FileUtils.saveIconToPath(bitmap, filePath);

        // File.mkdir creates only the last folder level; it does not create Config.CLOUDZIP if
        // that is missing.
        File f = new File(Config.CLOUDZIP + time_directory);
        if (!f.exists())//判断文件夹是否存在
            f.mkdir();

        //写入文件夹到压缩包
        CompressOperate_zip4j.compressZip4j(Config.CLOUDTOTALDATA + time_directory, Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", Config.ENCRYPTION);


        // The upload is posted to handler rather than called directly, so it runs as a later
        // message on the handler's thread after saveCloud has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //上传云端
                ToolBean.getInstance().upZip(Config.CLOUDZIP + time_directory + "/" + time_directory + ".zip", HostActivity.this, time_directory);
            }
        });


    }

}
