package com.soldeza.inputset.host.activity;

import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.host.view.HostMacroHelpWindow;
import com.soldeza.inputset.host.view.MacroRecyclerItemDecoration;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ToastUtil;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    private GridLayoutManager gridLayoutManager;
    private int enterType;// 1为一键应用界面

    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;

    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;

    @BindView(R.id.closedevice_seekbar)
    SeekBar closedevice_seekbar;

    @BindView(R.id.tooble_speed_seekbar)
    SeekBar tooble_speed_seekbar;

    HostMenuAdapter hostMenuAdapter;
    private int host_eachitem_height;
    private int global_switch1_img_No;
    private int global_switch2_img_No;
    private int menu_chufatime;
    private int raw_menu_chufatime;

    //============宏
    @BindView(R.id.macro_help_img)
    ImageView macro_help_img;
    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    @BindView(R.id.macro_xunhuan_jiange_seekbar)
    SeekBar macro_xunhuan_jiange_seekbar;
    private boolean isSetItemDirection;
    private List<HostMacroBean> macrolist = new ArrayList<>();
    private ArrayList<ImageView> macroimageViews = new ArrayList<>();
    /**
     * Used as the grid span count, the row count of each step and the padding unit (5 steps of 16
     * gives 80 entries).
     */
    private int macroVerticalItemCount = 16;
    private HostMacroAdapter hostMacroAdapter;
    private int padding;
    private int itemHight;
    private AlphaAnimation alphaAnimation;
    private int macro_0_8;
    private int macroCircleTime;
    private String bit4_7_data;
    private KProgressHUD loadwindow;
    private int itemDecoration;//item之间的间隔距离
    private int[] beforStepTemp;


    private List<HostMenuBean> menuBeanList = new ArrayList<>();

    private int raw_closetime;
    private int closeTimeData5;
    private int closeTimeData6;
    private int closeTimeData7;
    private int closeTimeData8;
    private int[] motorAndOtherTemp;
    private int motor_value_1;
    private int motor_value_2;
    private int motor_value_3;
    private int motor_value_4;
    private int raw_motor_value_1;
    private int raw_motor_value_2;
    private int raw_motor_value_3;
    private int raw_motor_value_4;
    private int otherMotor1;
    private int otherMotor2;
    private int otherMotor3;
    private int otherMotor4;
    /**
     * Kept at 15 slots to match writerockData, whose contents become the baseline after a type 5
     * write.
     */
    private int[] rowRocktemp = new int[15];
    private int[] rowTriggertemp = new int[15];



    private boolean hasApplyChangeKeyData;
    private boolean hasApplyToobleData;
    private boolean hasApplyMacroData;
    private boolean hasApplyRockData;
    private boolean hasApplyTriggerData;
    private boolean hasApplyMotorAndOtherData;
    private boolean hasApplyLightData;

    private Handler handler = new Handler();
    /**
     * Pulses between 10% and full opacity. Each half takes 500 ms and reverses, repeating until
     * the animation is cleared.
     */
    private void setAlphaAnimation() {
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        macro_help_img.startAnimation(alphaAnimation);
    }
    /**
     * Pads the macro list to 5 * macroVerticalItemCount entries, only when it holds fewer than
     * that (integer division, so with 16 per column any size below 80). A header is inserted every
     * macroVerticalItemCount appended items, counted from the first appended one, with step
     * numbers from 1. For an empty list this gives 80 entries with headers at 0, 16, 32, 48 and
     * 64, numbered 1 to 5.
     */
    private void handleMacroData() {
        if (macrolist.size() / macroVerticalItemCount < 5) {
            int add_size = 5 * macroVerticalItemCount - macrolist.size();
            int count = 0;
            for (int i = 0; i < add_size; i++) {
                if (i == macroVerticalItemCount * count) {
                    count = count + 1;
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(true);
                    bean.setTime(0);
                    bean.setStepNum(count);
                    macrolist.add(bean);
                } else {
                    HostMacroBean bean = new HostMacroBean();
                    bean.setHeader(false);
                    bean.setPressButton(false);
                    macrolist.add(bean);
                }
            }
        }
        // The saved baseline gets new beans, so later edits to macrolist leave it unchanged. Only
        // direction tag, press state, header flag and time are copied; the step number is not.
        List<HostMacroBean> list = new ArrayList<>();
        for (int i = 0; i < macrolist.size(); i++) {
            HostMacroBean bean = new HostMacroBean();
            bean.setDirectionTag(macrolist.get(i).getDirectionTag());
            bean.setPressButton(macrolist.get(i).isPressButton());
            bean.setHeader(macrolist.get(i).isHeader());
            bean.setTime(macrolist.get(i).getTime());
            list.add(bean);
        }
        raw_macroGroupList.put(macro_0_8, list);
        updateMacroGroupSwitchListData();
        MacroGroupBean bean = new MacroGroupBean();
        bean.setMacroCircleTime(macroCircleTime);
        bean.setRaw_macroCircleTime(macroCircleTime);
        bean.setBit4_7_data(bit4_7_data);
        // The group counts as switched on exactly when its repeat interval is above zero.
        bean.setOpenSwitch(macroCircleTime > 0 ? true : false);
        macroCircleTimeGroupList.put(macro_0_8, bean);
    }
    private void setMacroDataAndUpdateMacroView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // addItemDecoration stacks, so the flag limits the spacing decoration to a single
                // addition however many times the macros load.
                if (!isSetItemDirection) {
                    macro_recyclerview.addItemDecoration(new MacroRecyclerItemDecoration((int) getResources().getDimension(R.dimen.x5), macroVerticalItemCount));
                    isSetItemDirection = true;
                }
                hostMacroAdapter.isFirstLoad = true;
                // One column per step, with macroVerticalItemCount rows. The height is set to
                // match, so the grid is not cut off or scrolled.
                gridLayoutManager.setSpanCount(macroVerticalItemCount);
                ViewGroup.LayoutParams params = macro_recyclerview.getLayoutParams();
                int recyclerheight = host_eachitem_height * macroVerticalItemCount ;
                params.height = recyclerheight;
                macro_recyclerview.setLayoutParams(params);
                hostMacroAdapter.notifyDataSetChanged();
                // Runs after a delay so it follows the relayout requested above. Each image sits
                // one row height plus spacing further down: with itemHight 40, itemDecoration 5
                // and padding 10, the first image lands at 60 and the second at 105.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < macroimageViews.size(); i++) {
                            setMacroImg((int) getResources().getDimension(R.dimen.x33), (itemHight + itemDecoration) * (i + 1)
                                    + itemDecoration + padding , macroimageViews.get(i));
                        }
                    }
                }, 300);
                // An entry for macro_0_8 must already exist; handleMacroData puts it there.
                macro_xunhuan_jiange_seekbar.setProgress(macroCircleTimeGroupList.get(macro_0_8).getMacroCircleTime());
                bottom_rl.setVisibility(View.VISIBLE);
                loadfinish_bg_rl.setVisibility(View.GONE);
                dissLoadingWindow();
                hasReadMacroCount = hasReadMacroCount +1;
                // The help window appears only while the stored count is 0. Saving 1 keeps it from
                // showing again.
                if (Prefs.getInstance().getInt("showhelp_count", 0) == 0) {
                    new HostMacroHelpWindow(HostActivity.this);
                    Prefs.getInstance().saveInt("showhelp_count", 1);
                }
            }
        });

    }
    /**
     * Indices 5 to 8 are copied on a type 7 write, so the length must stay at least 9.
     */
    private int[] closeTimeData = new int[9];

    @Override
    public void onDeviceWriteFinish(int type) {
        if (enterType == 1) {//一键应用界面
            if (type == 3) {
                Log.d("zzzzbv1","一键应用 改键完成");
                hasApplyChangeKeyData = true;
                applyAllDataOnceTime();
            } else if (type == 5) {
                Log.d("zzzzbv1","一键应用 摇杆完成");
                hasApplyRockData = true;
                applyAllDataOnceTime();
            } else if (type == 6) {
                Log.d("zzzzbv1","一键应用 扳机完成");
                hasApplyTriggerData = true;
                applyAllDataOnceTime();
            } else if (type == 7) {
                Log.d("zzzzbv1","一键应用 马达其他完成");
                hasApplyMotorAndOtherData = true;
                applyAllDataOnceTime();
            } else if (type == 1) {
                Log.d("zzzzbv1","一键应用 连击完成");
                hasApplyToobleData = true;
                applyAllDataOnceTime();
            } else if (type == 4) {
                Log.d("zzzzbv1","一键应用 灯光完成");
                hasApplyLightData = true;
                applyAllDataOnceTime();
            } else if (type == 2) {
                Log.d("zzzzbv1","一键应用 宏完成");
                hasApplyMacroData = true;
                dissAllDataWindow();
                runOnUiThread(() -> ToastUtil.ToastShow(HostActivity.this, (ViewGroup)findViewById(R.id.toast_layout_root),getResources().getString(R.string.saved_successfully)));
            }
            return;
        }
        if (type == 2) {
            if (loadwindow != null && loadwindow.isShowing()) {
                loadwindow.dismiss();
            }
            // Groups 0 to 7 are refreshed as the new baseline. Null or empty groups keep their
            // previous baseline. Any group that has data must also have an entry in
            // macroCircleTimeGroupList, or the get below fails.
            for (int i=0; i<8; i++){
                if (macroGroupSwitchList.get(i) == null || macroGroupSwitchList.get(i).size() <= 0) {
                    continue;
                }
                List<HostMacroBean> list = new ArrayList<>();
                List<HostMacroBean> hostMacroBeanList = macroGroupSwitchList.get(i);
                for (int j=0; j<hostMacroBeanList.size(); j++){
                    HostMacroBean bean = new HostMacroBean();
                    bean.setDirectionTag(hostMacroBeanList.get(j).getDirectionTag());
                    bean.setPressButton((hostMacroBeanList.get(j).isPressButton()));
                    bean.setHeader(hostMacroBeanList.get(j).isHeader());
                    bean.setTime(hostMacroBeanList.get(j).getTime());
                    list.add(bean);
                }
                //原始的宏数据
                raw_macroGroupList.put(i, list);
                //设置每一组的重复按键时间
                int macro_xunhuan_jiange = macroCircleTimeGroupList.get(i).getMacroCircleTime();
                // The value written back is the one just read, so the effect is only to make the
                // saved interval equal the current one.
                macroCircleTimeGroupList.get(i).setMacroCircleTime(macro_xunhuan_jiange);
                macroCircleTimeGroupList.get(i).setRaw_macroCircleTime(macro_xunhuan_jiange);
            }
        } else if (type == 0) {
            raw_motor_value_1 = motor_value_1;
            raw_motor_value_2 = motor_value_2;
            raw_motor_value_3 = motor_value_3;
            raw_motor_value_4 = motor_value_4;
            // Scales a 0 to 100 percentage to 0 to 255, truncating. For example, 50 gives 127
            // (from 127.5) and 100 gives 255. motorAndOtherTemp must already exist with at least 9
            // slots: 1 to 4 hold motors and 5 to 8 hold close-time data.
            otherMotor1 = (int) (raw_motor_value_1 * 255.0 / 100);
            otherMotor2 = (int) (raw_motor_value_2 * 255.0 / 100);
            otherMotor3 = (int) (raw_motor_value_3 * 255.0 / 100);
            otherMotor4 = (int) (raw_motor_value_4 * 255.0 / 100);
            motorAndOtherTemp[1] = otherMotor1;
            motorAndOtherTemp[2] = otherMotor2;
            motorAndOtherTemp[3] = otherMotor3;
            motorAndOtherTemp[4] = otherMotor4;
        } else if (type == 1) {
            // The time from the seekbar is divided by 10 with integer division, so any remainder
            // is dropped. For example, 125 is stored as 12.
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data1_speed(ToobleUtil.byProgressToTime(tooble_speed_seekbar.getProgress())/10);
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data2_global1_key1(global_switch1_img_No);
            menuBeanList.get(hostMenuAdapter.getmPosition()).setTooble_data3_global2_key2(global_switch2_img_No);
            // The baseline is rebuilt from new beans that carry only the tag.
            raw_toobleKeyBeanArrayList.clear();
            for (int i=0; i<toobleKeyBeanArrayList.size(); i++){
                ToobleKeyBean bean = new ToobleKeyBean();
                bean.setTag(toobleKeyBeanArrayList.get(i).getTag());
                raw_toobleKeyBeanArrayList.add(bean);
            }
            raw_menu_chufatime = menu_chufatime;
        } else if (type == 3) {
            // Copies into a separate list, so later edits to newChangeKeyList do not move the
            // baseline.
            raw_newChangeKeyList.clear();
            raw_newChangeKeyList.addAll(newChangeKeyList);
        } else if (type == 4) {
            raw_Lightdata.clear();
            List<HostMenuBean.LightingDataBean> lightdata = menuBeanList.get(hostMenuAdapter.getmPosition()).getData();
            for (int i=0; i<lightdata.size(); i++){
                HostMenuBean.LightingDataBean bean = new HostMenuBean.LightingDataBean();
                bean.setLighting_r(lightdata.get(i).getLighting_r());
                bean.setLighting_g(lightdata.get(i).getLighting_g());
                bean.setLighting_b(lightdata.get(i).getLighting_b());
                bean.setLighting_light(lightdata.get(i).getLighting_light());
                bean.setLighting_speed(lightdata.get(i).getLighting_speed());
                bean.setOpenBreath(lightdata.get(i).isOpenBreath());
                bean.setLighting_data4(lightdata.get(i).getLighting_data4());
                bean.setLighting_data5(lightdata.get(i).getLighting_data5());
                bean.setLighting_No(lightdata.get(i).getLighting_No());
                raw_Lightdata.add(bean);
            }
        } else if (type == 5) {
            rowRocktemp = writerockData;
        } else if (type == 6) {
            rowTriggertemp = writerTriggerData;
        } else if (type == 7) {
            // Only indices 5 to 8 of closeTimeData are taken, which is why that array needs 9
            // slots.
            closeTimeData5 = closeTimeData[5];
            closeTimeData6 = closeTimeData[6];
            closeTimeData7 = closeTimeData[7];
            closeTimeData8 = closeTimeData[8];
            raw_closetime = closedevice_seekbar.getProgress();
            motorAndOtherTemp[5] = closeTimeData5;
            motorAndOtherTemp[6] = closeTimeData6;
            motorAndOtherTemp[7] = closeTimeData7;
            motorAndOtherTemp[8] = closeTimeData8;
        }
        // Outside one-click apply, every finished write shows the saved toast, including types not
        // handled above.
        runOnUiThread(() -> ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root),getResources().getString(R.string.saved_successfully)));
    }

    /********************改建**********************/
    private int[] writerockData = new int[15];
    private int[] writerTriggerData = new int[15];
    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> toobleKeyBeanArrayList = new ArrayList<>();
    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();
    private int oldchangeKeysReceiveCount = -1;
    private int oldchangekeysPos = 0;
    private int oldchangekeysByteLen;
    private int hasReceiveoldchangekeysByte;
    private ArrayList<Integer> keydataList = new ArrayList<>();
    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    private ArrayList<Integer> raw_newChangeKeyList = new ArrayList<>();
    private int newchangeKeysReceiveCount = -1;
    private int newchangekeysPos = 0;
    private int newchangekeysByteLen;
    private int hasReceivenewchangekeysByte;
    private ArrayList<Integer> newkeydataList = new ArrayList<>();
    private int toobleReceiveCount = -1;
    private int tooblePos = 0;
    private int toobleByteLen;
    private int hasReceiveByte;
    ArrayList<Integer> toobleHandleKeyList = new ArrayList<>();
    ArrayList<Integer> toobleAutoKeyList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> raw_toobleKeyBeanArrayList = new ArrayList<>();
    /**
     * Receive counters go back to -1 and positions to 0, the values they start with, so the next
     * read is parsed from a fresh state. The saved baseline is cleared as well.
     */
    private void clearChangeKeyData(){
        oldChangeKeyList.clear();
        oldchangeKeysReceiveCount = -1;
        oldchangekeysPos = 0;
        oldchangekeysByteLen = 0;
        hasReceiveoldchangekeysByte = 0;
        keydataList.clear();
        newChangeKeyList.clear();
        raw_newChangeKeyList.clear();
        newchangeKeysReceiveCount = -1;
        newchangekeysPos = 0;
        newchangekeysByteLen = 0;
        hasReceivenewchangekeysByte = 0;
        newkeydataList.clear();
        changeKeyBeanArrayList.clear();
        clickChangeCount = 0;
        hasReadChangeCount = 0;
    }
    private void clearToobleData(){
        toobleReceiveCount = -1;
        tooblePos = 0;
        toobleByteLen = 0;
        hasReceiveByte = 0;
        toobleHandleKeyList.clear();
        toobleAutoKeyList.clear();
        raw_toobleKeyBeanArrayList.clear();
        toobleKeyBeanArrayList.clear();
        clickToobleCount = 0;
        hasReadToobleCount = 0;
    }
    private void clearTriggerData(){
        clickTriggerCount = 0;
        hasReadTriggerCount = 0;
    }
    private void clearRockData(){
        clickRockCount = 0;
        hasReadRockCount = 0;
    }
    /**
     * Also empties all three group maps, so handleMacroData and the type 2 write rebuild every
     * group from scratch.
     */
    private void clearMacroData(){
        macroSupportReceiveCount = -1;
        macroPos = 0;
        macroByteLen = 0;
        hasReceiveMacroByte = 0;
        macroNoList.clear();
        macroDataReceiveCount = -1;
        macroDataPos = 0;
        macroDataByteLen = 0;
        hasReceiveMacroDataByte = 0;
        beforStepTemp = null;
        raw_macroGroupList.clear();
        macroGroupSwitchList.clear();
        macroCircleTimeGroupList.clear();
        macroCircleTime = 0;
        bit4_7_data = null;
        clickMacroCount = 0;
        hasReadMacroCount = 0;
    }
    private void clearMotorData(){
        clickMotroCount = 0;
        hasReadMotorCount = 0;
    }
    private void clearOtherData(){
        clickOtherCount = 0;
        hasReadOtherCount = 0;
    }
    /**
     * lightCount returns to -1, matching its counterparts in the other clear methods, and the
     * saved lighting baseline is emptied.
     */
    private void clearLightingData(){
        raw_Lightdata.clear();
        hasSendLightBytes = 0;
        allLightBytes = 0;
        lightCount = -1;
        lightPos =0;
        lightTempList.clear();
        clickLightingCount = 0;
        hasReadLightingCount = 0;
    }

    /**
     * Resets only the upload read counter; the downloaded data and baselines are kept.
     */
    private void clearUploadChangekeyData(){
        uploadingHasReadChangeCount = 0;
    }
    private void clearUploadToobleData(){
        uploadingHasReadToobleCount = 0;
    }
    private void clearUploadTriggerData(){
        uploadingHasReadTriggerCount = 0;
    }
    private void clearUploadRockData(){
        uploadingHasReadRockCount = 0;
    }
    private void clearUploadMotorData(){
        uploadingHasReadMotorCount = 0;
    }
    private void clearUploadOtherData(){
        uploadingHasReadOtherCount = 0;
    }
    private void clearUploadLightingData(){
        uploadingHasReadLightingCount = 0;
    }

    /********************宏**********************/
    private ArrayMap<Integer, List<HostMacroBean>> raw_macroGroupList = new ArrayMap<>();
    private ArrayMap<Integer, List<HostMacroBean>> macroGroupSwitchList = new ArrayMap<>();
    private ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList = new ArrayMap<>();
    private int macroByteLen;
    private int hasReceiveMacroByte;

    /********************灯光**********************/
    List<HostMenuBean.LightingDataBean> raw_Lightdata = new ArrayList<>();
    /**
     * Click counters are reset together with the read counters in each clear method.
     */
    private int clickRockCount = 0;//摇杆已点击次数
    private int clickTriggerCount = 0;//触发已点击次数
    private int clickToobleCount = 0;//连击已点击次数
    private int clickChangeCount = 0;//改建已点击次数
    private int hasReadChangeCount = 0;
    private int hasReadToobleCount = 0;
    private int hasReadTriggerCount = 0;
    private int hasReadRockCount = 0;

    private int hasReadMacroCount = 0;


}
