package com.soldeza.inputset.host.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.AppUpdateUtils;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.IntentUtil;
import com.soldeza.inputset.util.ListShareDataSave;
import com.soldeza.inputset.util.MoreOperationalTools;
import com.soldeza.inputset.util.PermissionUtil;
import com.soldeza.inputset.util.PrefsUtils;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.VersionUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.MoreDialog;
import com.soldeza.inputset.view.RecoverWindow;
import com.soldeza.inputset.view.TipDialog;
import com.soldeza.inputset.view.UpCloudZipPopWindow;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HostActivity extends BaseActivity  implements PopupWindow.OnDismissListener,
        View.OnClickListener,CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener ,OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.layout_title) RelativeLayout layout_title;
    @BindView(R.id.barview) View barview;
    @BindView(R.id.lighting_r_text_num) BlackTextView lighting_r_text_num;
    @BindView(R.id.lighting_g_text_num) BlackTextView lighting_g_text_num;
    @BindView(R.id.lighting_b_text_num) BlackTextView lighting_b_text_num;
    @BindView(R.id.macro_record_img) ImageView macro_record_img;

    private ArrayList<Integer> resList = new ArrayList<>();
    private PopupWindow window;

    private int selectPosition;
    private int selectLightingPos;
    private int readCurrentMenuPos = -1;
    private AboutInfoWindow aboutInfoWindow;//关于信息
    private Handler handler = new Handler();

    private int selectPo;

    private BluetoothDevice device;
    private int[] feltureTemp = null;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();
    //进入键盘测试后需要菜单配置显示
    HostMenuBean sensorMenuBean;
    HostMenuBean rockMenuBean;
    HostMenuBean triggerMenuBean;
    //宏
    HostMenuBean macroMenuBean;
    //灯光
    HostMenuBean lightingMenuBean;
    private Dialog dialog;
    HostMenuAdapter hostMenuAdapter;
    private HostMacroAdapter hostMacroAdapter;

    private boolean isUploadCloud;
    private String txtPath;
    private TipDialog tipDialog;
    private MoreDialog moreDialog;
    //恢复出厂设置
    private RecoverWindow recoverWindow;
    private int enterType;

    /***************************************************************************红色加减灯光************************************************/
    private int lighting_r_num;
    private int lighting_g_num;
    private int lighting_b_num;

    /*
     * 红色进程
     */
    private Timer redLongClickTimer;
    private TimerTask redtimerTask;

    /*
     * 绿色进程
     */
    private Timer greenLongClickTimer;
    private TimerTask greentimerTask;

    /*
     * 蓝色进程
     */
    private Timer blueLongClickTimer;
    private TimerTask bluetimerTask;

    /*
     * 宏时间
     */
    private int macroSetTime = 105;
    private Timer macroTimeSetTimer;
    private TimerTask macroTimerSetTask;

    /*
     *循环长按单个操作
     */
    class MyredtimerTask extends TimerTask {
        private boolean isRedAdd=false;
        private int light_num;
        private TextView textView;
        private int type;
        public MyredtimerTask(boolean isRedAdd, int light_num, TextView textView,int type) {
            this.isRedAdd=isRedAdd;
            this.light_num = light_num;
            this.textView = textView;
            this.type=type;
        }
        @Override
        public void run() {
            // true lowers the value by 2 per run and false raises it by 2. Both are clamped to
            // 0..255. For example, raising from 250 gives 252, 254, 255, 255.
            if(isRedAdd)
            {
                light_num-=2;
                if(light_num<=0){
                    light_num=0;
                }
            }
            else{
                light_num+=2;
                if(light_num>=255){
                    light_num=255;
                }
            }
            // type picks the channel field to write back: 1 is red, 2 is green, any other value is
            // blue.
            if (type == 1) {
                lighting_r_num = light_num;
            }else if (type == 2) {
                lighting_g_num = light_num;
            }else{
                lighting_b_num = light_num;
            }
            textView.setText(""+light_num);
            lightingRgbToColor();
        }
    }

    /**
     * pos is a group index from 0 to 3. It is turned into its rank among the groups this lighting
     * menu has, and that rank indexes the data list.
     */
    private void clickLightingItem(int pos) {
        List<Integer> lightingList = new ArrayList<>();
        if (lightingMenuBean.isHasLighting_1()) {
            lightingList.add(0);
        }
        if (lightingMenuBean.isHasLighting_2()) {
            lightingList.add(1);
        }
        if (lightingMenuBean.isHasLighting_3()) {
            lightingList.add(2);
        }
        if (lightingMenuBean.isHasLighting_4()) {
            lightingList.add(3);
        }

        // With groups 1, 2 and 4 present the list is [0, 1, 3], so pos 3 reads data entry 2. A
        // group that is not present keeps its raw pos for both the selection and the lookup.
        selectLightingPos = lightingList.indexOf(pos);
        if (selectLightingPos != -1) {
            pos = selectLightingPos;
        } else {//不存在的组
            selectLightingPos = pos;
        }

        List<HostMenuBean.LightingDataBean> lightingDataBeans = menuBeanList.get(hostMenuAdapter.getmPosition()).getData();
        updateLightingView(lightingDataBeans.get(pos).getLighting_r(),
                lightingDataBeans.get(pos).getLighting_g(),
                lightingDataBeans.get(pos).getLighting_b(),
                lightingDataBeans.get(pos).getLighting_light(),
                lightingDataBeans.get(pos).getLighting_speed(),
                lightingDataBeans.get(pos).isOpenBreath()
        );
    }

    private void closeDialog(){
        if(dialog!=null&&dialog.isShowing())dialog.dismiss();
    }


    @OnClick(R.id.iv_more) void clickMore(){
        closePopup();
        openMoreDialog(getMenuType());
    }

    /**
     * enterType 0 gives menu type 5; any other enterType gives 7.
     */
    private int getMenuType(){
        if(enterType==0)return 5;
        else return 7;
    }

    public void enterCkOtaUpdateActivity(){
        Intent intent=new Intent(this, CkOtaUpdateActivity.class);
        intent.putExtra("feature",feltureTemp);
        intent.putExtra("EXTRA_DEVICE",device);
        startActivity(intent);

    }
    private void openSwitchModeTipDialog(){
        if(tipDialog==null){
            tipDialog=new TipDialog(new TipDialog.IDialog() {
                @Override
                public void button1Click() {

                }

                @Override
                public void sure() {//切换
                    enterSimplifiedMode();
                }

                @Override
                public void cancel() {

                }
            });
        }
        tipDialog.setTipParameter(true,"",getResources().getString(R.string.switch_mode),"","","", 0);
        tipDialog.show(getSupportFragmentManager(),"0");
    }

    /**
     * Drops this activity from the shared helper before it finishes, so test data is no longer
     * delivered here.
     */
    private void setOnTestDataListenerNull() {
        if (ZXBTHelper.getInstance().onTestDataListener != null) {
            ZXBTHelper.getInstance().onTestDataListener = null;
        }
    }

    /**
     * Order matters: the listener is cleared, the next screen gets the same device, feature,
     * enterType and path extras, mode 0 is saved, and only then is this activity finished.
     */
    private void enterSimplifiedMode(){
        setOnTestDataListenerNull();
        Intent intent=new Intent(HostActivity.this,CKSimplifiedActivity.class);
        intent.putExtra("EXTRA_DEVICE",device);
        intent.putExtra("feature",feltureTemp);
        intent.putExtra("enterType",enterType);
        intent.putExtra("txtPath",txtPath);
        startActivity(intent);
        PrefsUtils.setAppModeType(0);
        finish();
    }

    /**
     * The dialog and its callbacks are built only on the first call. The vertical offset is taken
     * from the title and bar sizes at that moment and is not recomputed on later calls.
     */
    private void openMoreDialog(int menuType){
        if(moreDialog==null){
            moreDialog=new MoreDialog(new MoreDialog.IDialog() {
                @Override
                public void advancedMode() {

                }
                @Override
                public void bluetoothSettings() {

                }
                @Override
                public void functionalTest() {

                }

                @Override
                public void beginnerTutorial() {
                    enterHostGlideActivity();
                }
                @Override
                public void appUpdates() {
                   MoreOperationalTools.updateApp(HostActivity.this,handler,1);
                }
                @Override
                public void firmwareUpdate() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        // If the current menu has macros and the record button is tagged "pause",
                        // its click is run first, so its state changes through its own handler
                        // before the device is used elsewhere.
                        if (menuBeanList.get(selectPosition).isHasMacro()) {
                            if (macro_record_img.getTag().equals("pause")) {
                                macro_record_img.performClick();
                            }
                        }
                        enterCkOtaUpdateActivity();
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void keyTest() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        if (menuBeanList.get(selectPosition).isHasMacro()) {
                            if (macro_record_img.getTag().equals("pause")) {
                                macro_record_img.performClick();
                            }
                        }
                        MoreOperationalTools.keyTest(HostActivity.this, rockMenuBean, triggerMenuBean, sensorMenuBean);
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }
                @Override
                public void restoreFactory() {
                    if (BlueToothHelper.getInstance().isConnection()) {
                        showRevoverWindow();
                    } else {
                        ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                    }
                }

                @Override
                public void simplifiedMode() {
                    openSwitchModeTipDialog();
                }
                @Override
                public void cloudSharing() {
                    UpCloudZipPopWindow upCloudZipPopWindow = new UpCloudZipPopWindow(HostActivity.this, 1);
                    upCloudZipPopWindow.setListener(new UpCloudZipPopWindow.UpzipListener() {
                        @Override
                        public void sure(int selectPosition, ArrayList<Integer> resList) {
                            ToolBean.getInstance().isNotExitsCreateCloudShareDirectory();
                            // Checks run in order: network, then file permission, then the macro
                            // button. The popup is dismissed on the network failure and on the
                            // success path.
                            if (!isNetworkConnected(HostActivity.this)) {
                                upCloudZipPopWindow.dissPopWindow();
                                ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.not_connect_net));
                                return;
                            }
                            if (!PermissionUtil.getFilePermission(HostActivity.this, 1)) return;
                            if (macroMenuBean.isHasMacro()) {
                                if (macro_record_img.getTag().equals("pause")) {
                                    macro_record_img.performClick();
                                }
                            }
                            HostActivity.this.resList.clear();
                            HostActivity.this.resList.addAll(resList);
                            selectPo = selectPosition;
                            upCloudZipPopWindow.dissPopWindow();
                            // At most four saved uploads are allowed. A fifth attempt only shows a
                            // toast and starts no read.
                            if (ListShareDataSave.getDataList(HostActivity.this, "UpZipSuccessBeanList").size() < 4) {
                                // Reset to -1 so the read sequence that follows starts from its
                                // initial position.
                                readCurrentMenuPos = -1;
                                isUploadCloud = true;
                                if (menuBeanList.get(hostMenuAdapter.getmPosition()).isHasMacro()) {
                                    // Marks the macro list as uploading only when the menu shown
                                    // in the adapter has macros.
                                    hostMacroAdapter.isUploading = true;
                                }
                                showUploadWindow();
                                readNextFunction();
                            } else {
                                ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.up_to_four));
                            }
                        }

                        @Override
                        public void cancle() {
                            upCloudZipPopWindow.dissPopWindow();
                        }
                    });
                }
                @Override
                public void about() {
                    aboutInfoWindow = new AboutInfoWindow(HostActivity.this,0);
                    ToolBean.getInstance().set_fold_windowShowType(2);
                }
                @Override
                public void help() {
                    Bundle args=new Bundle();
                    args.putIntArray("feature", feltureTemp);
                    IntentUtil.go2Activity(HostActivity.this,HostHelpActivity.class,args);
                }
                @Override
                public void privacyAgreement() {

                }
                @Override
                public void userAgreement() {

                }
            }, 10, layout_title.getBottom() - barview.getHeight() + 5);
        }
        moreDialog.setMenuType(menuType);
        // Update is offered only when a version and its code exist. The code must be a decimal
        // integer string for parseInt.
        moreDialog.setAppCanUpdate(AppUpdateUtils.getInstance().appVersion!=null&& AppUpdateUtils.getInstance().appVersion.getVersion_code()!=null && VersionUtil.getInstance().isNew(HostActivity.this,Integer.parseInt(AppUpdateUtils.getInstance().appVersion.getVersion_code())));
        moreDialog.setFirmwareCanUpdate(!otaDownUrlIsNull());
        moreDialog.show(getSupportFragmentManager(),"0");
    }

    /**
     * 显示恢复Windows
     */
    private void showRevoverWindow() {
        recoverWindow = new RecoverWindow(this);
        ToolBean.getInstance().set_fold_windowShowType(3);
        recoverWindow.setReturnListener(new RecoverWindow.ReturnClickListener() {
            @Override
            public void sure() {
                recoverWindow.dissPopWindow();
            }

            // This callback performs the reset. sure only dismisses the window. With a connection,
            // any step timer of a macro menu tagged "pause" is stopped before the reset command is
            // sent.
            @Override
            public void cancle() {
                if (BlueToothHelper.getInstance().isConnection()) {
                    if(menuBeanList.get(selectPosition).isHasMacro()) {
                        if (macro_record_img.getTag().equals("pause")) cancleStepTimer();
                    }
                    ZXBTHelper.getInstance().recoverHost();
                    recoverWindow.dissPopWindow();
                } else {
                    ToastUtil.ToastShow(HostActivity.this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.tip_connection_device));
                }
            }
        });
    }

    private void closePopup(){
        if(window!=null&&window.isShowing()){
            window.dismiss();
        }
    }

    private void closeWindow(){
        if(window!=null&&window.isShowing())
            window.dismiss();
    }

    /**
     * Cancels and clears both the timer and the task. Calling it again, or before any press, does
     * nothing.
     */
    private void cancleRedLongClickTimer(){
        if (redLongClickTimer != null) {
            redLongClickTimer.cancel();
            redLongClickTimer = null;
        }
        if (redtimerTask != null) {
            redtimerTask.cancel();
            redtimerTask = null;
        }
    }
    private void cancleGreenLongClickTimer(){
        if (greenLongClickTimer != null) {
            greenLongClickTimer.cancel();
            greenLongClickTimer = null;
        }
        if (greentimerTask != null) {
            greentimerTask.cancel();
            greentimerTask = null;
        }
    }
    private void cancleBlueLongClickTimer(){
        if (blueLongClickTimer != null) {
            blueLongClickTimer.cancel();
            blueLongClickTimer = null;
        }
        if (bluetimerTask != null) {
            bluetimerTask.cancel();
            bluetimerTask = null;
        }
    }

    private void cancleMacroSetTimeClickTimer(){
        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is made each time. The old task is
     * cancelled first, so only one repeat runs. Delay 0 applies the first step at once, and then
     * it repeats every 100 ms starting from macroSetTime.
     */
    private void setMacroTimeClickTimer(boolean isAdd,BlackTextView textView){
        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        macroTimeSetTimer = new Timer();
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
        macroTimerSetTask = new MyMacroTimrSettimerTask(isAdd,macroSetTime,textView);
        macroTimeSetTimer.schedule(macroTimerSetTask, 0, 100);

    }
    /**
     * Same pattern for red: one timer per channel, replaced on each press, first step immediate,
     * then every 100 ms.
     */
    private void setRedLongClickTimer(boolean isAdd){
        if (redLongClickTimer != null) {
            redLongClickTimer.cancel();
            redLongClickTimer = null;
        }
        redLongClickTimer = new Timer();
        if (redtimerTask != null) {
            redtimerTask.cancel();
            redtimerTask = null;
        }
        // Starts from the current red value and writes back through type 1.
        redtimerTask = new MyredtimerTask(isAdd,lighting_r_num,lighting_r_text_num,1);
        redLongClickTimer.schedule(redtimerTask, 0, 100);
    }
    private void setGreenLongClickTimer(boolean isAdd){
        if (greenLongClickTimer != null) {
            greenLongClickTimer.cancel();
            greenLongClickTimer = null;
        }
        greenLongClickTimer = new Timer();
        if (greentimerTask != null) {
            greentimerTask.cancel();
            greentimerTask = null;
        }
        // Type 2 writes back to the green value.
        greentimerTask = new MyredtimerTask(isAdd,lighting_g_num,lighting_g_text_num,2);
        greenLongClickTimer.schedule(greentimerTask, 0, 100);
    }
    private void setBlueLongClickTimer(boolean isAdd){
        if (blueLongClickTimer != null) {
            blueLongClickTimer.cancel();
            blueLongClickTimer = null;
        }
        blueLongClickTimer = new Timer();
        if (bluetimerTask != null) {
            bluetimerTask.cancel();
            bluetimerTask = null;
        }
        // Type 3 writes back to the blue value.
        bluetimerTask = new MyredtimerTask(isAdd,lighting_b_num,lighting_b_text_num,3);
        blueLongClickTimer.schedule(bluetimerTask, 0, 100);
    }

    @Override
    public void onLongImgClick(View view) {

        switch (view.getId()) {
            case R.id.lighting_r_add_img:
                setRedLongClickTimer(true);
                break;
            case R.id.lighting_r_reduce_img:
                setRedLongClickTimer(false);
                break;
            case R.id.lighting_g_add_img:
                setGreenLongClickTimer(true);
                break;
            case R.id.lighting_g_reduce_img:
                setGreenLongClickTimer(false);
                break;
            case R.id.lighting_b_add_img:
                setBlueLongClickTimer(true);
                break;
            case R.id.lighting_b_reduce_img:
                setBlueLongClickTimer(false);
                break;
        }

    }

    @Override
    public void cancelLongClick(View view) {
        switch (view.getId()) {
            case R.id.lighting_r_add_img:
                cancleRedLongClickTimer();
                break;
            case R.id.lighting_r_reduce_img:
                cancleRedLongClickTimer();
                break;
            case R.id.lighting_g_add_img:
                cancleGreenLongClickTimer();
                break;
            case R.id.lighting_g_reduce_img:
                cancleGreenLongClickTimer();
                break;
            case R.id.lighting_b_add_img:
                cancleBlueLongClickTimer();
                break;
            case R.id.lighting_b_reduce_img:
                cancleBlueLongClickTimer();
                break;
        }
    }


}
