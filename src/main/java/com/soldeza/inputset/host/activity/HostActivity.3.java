package com.soldeza.inputset.host.activity;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.bean.HostMacroBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroGroupBean;
import com.soldeza.inputset.host.bean.ToobleKeyBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.floatLogo.DisplayUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that requests the controller's settings one group at a time through ZXBTHelper and shows
 * them per menu. It is also the listener for its own popups, switches, seek bars, image presses
 * and data callbacks.
 */
public class HostActivity extends BaseActivity
        implements PopupWindow.OnDismissListener,
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;

    @BindView(R.id.barview)
    View barview;

    @BindView(R.id.macro_record_img)
    ImageView macro_record_img;

    private int macroSetTime = 105;
    private int maxMacroRecordTime = 60000;
    private int max_macro_stepPositon = 42;
    private int hostItemWidth = 160;
    private int macroVerticalItemCount = 16;

    private int macro_recode_max_time = 60000;
    //最大关机时间
    private int closeDeviceMaxTime = 30;
    /**
     * Holds nine values; indexes must stay below 9.
     */
    private int[] closeTimeData = new int[9];

    private int itemWidth = 181;
    private int[] feltureTemp = null;


    private List<HostMenuBean> menuBeanList = new ArrayList<>();


    private KProgressHUD loadwindow;

    private int selectPosition;


    Handler mhandler = new Handler();
    private int overTime = 5000;


    private long toastShowTime = 3000;
    private KProgressHUD loaddatawindow;

    private int fold_state = 0;

    /**
     * Fixed at 15 entries; any index into this array must stay below 15.
     */
    private int[] rowRocktemp = new int[]{0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0};// 15个

    private int uploadingHasReadRockCount = 0;

    private ArrayList<Integer> L_3d_list = new ArrayList<>();
    private ArrayList<Integer> R_3d_list = new ArrayList<>();

    /**
     * Also fixed at 15 entries, matching rowRocktemp.
     */
    private int[] rowTriggertemp = new int[]{
            0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0, 0,
            0, 0, 0, 0};//  15个

    private int uploadingHasReadTriggerCount = 0;


    private ArrayList<Integer> L_trigger_list = new ArrayList<>();
    private ArrayList<Integer> R_trigger_list = new ArrayList<>();

    // 绑定按键管理数据
    ArrayList<Integer> gamePadAllKeysList = new ArrayList<>();
    private int allkeysReceiveCount = -1;
    private int allkeysPos = 0;
    private ArrayList<Integer> allKeydataList = new ArrayList<>();

    private int readCurrentMenuPos = -1;


    ArrayList<Integer> oldChangeKeyList = new ArrayList<>();

    private int oldchangeKeysReceiveCount = -1;
    private int oldchangekeysPos = 0;
    private ArrayList<Integer> keydataList = new ArrayList<>();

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

    /**
     * Each run re-requests only the first group, in this fixed order, whose read counter is still
     * 0. Once a counter becomes non-zero, the next run moves on to the following group. Every
     * branch counts the attempt, clears that group's buffer, sends the request and then calls
     * readAllMenuOverTime. Reordering the branches changes which group is fetched first.
     */
    Runnable readAllRunable = new Runnable() {
        @Override
        public void run() {
            if (uploadingHasReadChangeCount == 0) {
                uploadReadAllOverTime(UploadReadRockOverTimeCount);
                clearChangeKeyData();
                sendUploadChangeKey();
                readAllMenuOverTime();
            } else if (uploadingHasReadRockCount == 0) {
                uploadReadAllOverTime(UploadReadRockOverTimeCount);

                clearRockData();
                sendUploadRock();
                readAllMenuOverTime();
            } else if (uploadingHasReadTriggerCount == 0) {
                uploadReadAllOverTime(UploadReadTriggerOverTimeCount);

                clearTriggerData();
                sendUploadTrigger();
                readAllMenuOverTime();
            } else if (uploadingHasReadMotorCount == 0) {
                uploadReadAllOverTime(UploadReadMotorOverTimeCount);
                clearMotorData();
                sendUploadMotor();
                readAllMenuOverTime();
            } else if (uploadingHasReadToobleCount == 0) {
                uploadReadAllOverTime(UploadReadToobelOverTimeCount);
                clearToobleData();
                sendUploadTooble();
                readAllMenuOverTime();
            } else if (uploadingHasReadOtherCount == 0) {
                uploadReadAllOverTime(UploadReadOtherOverTimeCount);
                clearOtherData();
                sendUploadOther();
                readAllMenuOverTime();
            } else if (uploadingHasReadLightingCount == 0) {
                uploadReadAllOverTime(UploadReadLightOverTimeCount);
                clearLightingData();
                sendUploadLight();
                readAllMenuOverTime();
            } else if (uploadingHasReadMacro_0_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_0_OverTimeCount);
                clearMacroData();
                sendUploadMacro_0();
                readAllMenuOverTime();
            } else if (hasReadMacro_1_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_1_OverTimeCount);
                sendUploadMacro_1();
                readAllMenuOverTime();
            } else if (hasReadMacro_2_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_2_OverTimeCount);
                sendUploadMacro_2();
                readAllMenuOverTime();
            } else if (hasReadMacro_3_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_3_OverTimeCount);
                sendUploadMacro_3();
                readAllMenuOverTime();
            } else if (hasReadMacro_4_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_4_OverTimeCount);
                sendUploadMacro_4();
                readAllMenuOverTime();
            } else if (hasReadMacro_5_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_5_OverTimeCount);
                sendUploadMacro_5();
                readAllMenuOverTime();
            } else if (hasReadMacro_L_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_6_OverTimeCount);
                sendUploadMacro_6();
                readAllMenuOverTime();
            } else if (hasReadMacro_R_Count == 0) {
                uploadReadAllOverTime(UploadReadMacro_7_OverTimeCount);
                sendUploadMacro_7();
                readAllMenuOverTime();
            }

        }
    };

    private int uploadSendOverTime = 10000;


    private int uploadingHasReadChangeCount = 0;


    private ArrayList<Integer> newChangeKeyList = new ArrayList<>();
    private ArrayList<Integer> raw_newChangeKeyList = new ArrayList<>();


    private int newchangeKeysReceiveCount = -1;
    private int newchangekeysPos = 0;
    private ArrayList<Integer> newkeydataList = new ArrayList<>();

    private int toobleReceiveCount = -1;
    private int tooblePos = 0;
    ArrayList<Integer> toobleHandleKeyList = new ArrayList<>();

    ArrayList<Integer> toobleAutoKeyList = new ArrayList<>();
    ArrayList<Integer> turboTempList = new ArrayList<>();
    private ArrayList<ToobleKeyBean> raw_toobleKeyBeanArrayList = new ArrayList<>();

    private int uploadingHasReadToobleCount = 0;
    private ArrayList<Integer> tooble_state_list = new ArrayList<>();

    private ArrayList<Integer> copyMacroNoList = new ArrayList<>();
    private int macroSupportReceiveCount = -1;
    private int macroPos = 0;

    private ArrayList<Integer> macroNoList = new ArrayList<>();
    private ArrayList xunhuanOpenlist = new ArrayList();
    private ArrayList xunhuanTimelist = new ArrayList();

    private int macroDataReceiveCount = -1;
    private int macroDataPos = 0;

    private ArrayMap<Integer, List<HostMacroBean>> raw_macroGroupList = new ArrayMap<>();
    private ArrayMap<Integer, List<HostMacroBean>> macroGroupSwitchList = new ArrayMap<>();

    private ArrayMap<Integer, MacroGroupBean> macroCircleTimeGroupList = new ArrayMap<>();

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

    private int lightingCount = -1;
    List<HostMenuBean.LightingDataBean> raw_Lightdata = new ArrayList<>();
    private int lightCount = -1;
    private int lightPos = 0;
    private ArrayList<Integer> lightTempList = new ArrayList<>();

    private int uploadingHasReadLightingCount = 0;


    /**
     * This only hides the loading dialog; nothing is requested again here.
     */
    Runnable getDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {

            if (loaddatawindow != null && loaddatawindow.isShowing()) {
                loaddatawindow.dismiss();
            }

        }
    };

    private int beforePo = -1;

    private ArrayList<Integer> menuIndexList = new ArrayList<>();

    private ArrayList<Integer> macroPosList = new ArrayList<>();


    private int changeKeyPos = 0;
    private boolean isLeftnewKey = false;
    private boolean isLeft_min_ball_up = false;


    ArrayList<Integer> toobleGlobalPressKey = new ArrayList<>();
    private ArrayList<Integer> hasPressarrayList = new ArrayList<>();
    private ArrayList<Integer> hasUparrayList = new ArrayList<>();


    // 更新列表数据
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The index of the last macro step is (macro_stepPositon - 1) *
                    // macroVerticalItemCount. With 16 items and step 3 that gives 32.
                    // macro_stepPositon must be at least 1, or the index is negative.
                    hostMacroAdapter.setLastStep((macro_stepPositon - 1) * macroVerticalItemCount);
                    hostMacroAdapter.notifyItemChanged((macro_stepPositon - 1) * macroVerticalItemCount);
                    break;

                case 2:
                    hostMacroAdapter.notifyDataSetChanged();

                    break;

                // Simulates a tap on the record image so that its click handler runs as if the
                // user had pressed it.
                case 3:
                    macro_record_img.performClick();


            }
        }
    };


    // 上一次摇杆的朝向
    private int beforeLeftRockDircetion = 0;
    private int beforeRightRockDircetion = 0;

    private HostMacroAdapter hostMacroAdapter;
    private int macro_stepPositon;

    private ArrayList<Integer> pressHost = new ArrayList<>();

    private int clickRockCount = 0;
    private int clickTriggerCount = 0;
    private int clickLightingCount = 0;
    private int clickMacroCount = 0;
    private int clickMotroCount = 0;
    private int clickOtherCount = 0;
    private int clickToobleCount = 0;
    private int clickChangeCount = 0;

    private int jisuanRockViewCount = 0;
    private int jisuanTriggerViewCount = 0;
    private int jisuanLightViewCount = 0;

    private ArrayList<Integer> color_select_list = new ArrayList<>();

    private int readMenuoverTimeCounts = 0;

    private int readChangeKeyOverTimeCounts = 0;
    private int readRockerOverTimeCounts = 0;
    private int readTriggerOverTimeCounts = 0;
    private int readMotorOverTimeCounts = 0;
    private int readToobleOverTimeCounts = 0;
    private int readMacroOverTimeCounts = 0;
    private int readLightingOverTimeCounts = 0;
    private int readOtherOverTimesCounts = 0;


    private int readEachMaxCommandCounts = 4;

    /**
     * Retry for the data of one menu. It acts only while loadwindow is still showing, so
     * dismissing that dialog first makes a pending run do nothing.
     */
    Runnable overTimeRunnable = new Runnable() {
        @Override
        public void run() {


            if (loadwindow != null && loadwindow.isShowing()) {

                // 菜单的数据被清空了  重新刷新
                if (menuBeanList.size() == 0) {
                    // With no menu entries yet, the menu itself is requested again with
                    // getHostMenu(1) instead of any group data.
                    readMaxCounts(readMenuoverTimeCounts);
                    ZXBTHelper.getInstance().getHostMenu(1);
                    //显示dialog
                    showLoadingWindow();
                } else {
                    // 按当前菜单的类型清空数据后重新读取
                    if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                        readMaxCounts(readChangeKeyOverTimeCounts);
                        clearChangeKeyData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                        readMaxCounts(readRockerOverTimeCounts);
                        clearRockData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                        readMaxCounts(readTriggerOverTimeCounts);
                        clearTriggerData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                        readMaxCounts(readToobleOverTimeCounts);
                        clearToobleData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                        readMaxCounts(readMacroOverTimeCounts);
                        clearMacroData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                        readMaxCounts(readMotorOverTimeCounts);
                        clearMotorData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasOther()) {
                        readMaxCounts(readOtherOverTimesCounts);
                        clearOtherData();
                        initMenuChildPositionView(selectPosition);

                    } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                        readMaxCounts(readLightingOverTimeCounts);
                        clearLightingData();
                        initMenuChildPositionView(selectPosition);
                    }


                }


            }
        }
    };

    /**
     * On timeout the dialog is closed; no data is resent.
     */
    Runnable applyAllDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            dissAllDataWindow();
        }
    };

    private int currentClickMacroPos = 0;


    private boolean isMenuCanMove = false;


    /**
     * movePos is read when this runs, not when it is posted. findViewByPosition returns null for
     * an item that is not currently laid out, and the click is then skipped without notice.
     */
    Runnable movePosRunable = new Runnable() {
        @Override
        public void run() {
            if (menu_rccyclerview.getLayoutManager() != null && menu_rccyclerview.getLayoutManager().findViewByPosition(movePos) != null) {
                menu_rccyclerview.getLayoutManager().findViewByPosition(movePos).performClick();
            }

        }
    };

    private int movePos;


    // 将顶部占位视图的高度设为状态栏高度
    private void setTitleRelMarginTop() {

        int height = DisplayUtil.getStatusBarHeight(this);
        // RelativeLayout params only take effect if barview's parent is a RelativeLayout. Under
        // another parent type, the layout pass rejects them. The width fills the parent, and the
        // height equals the status bar height.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, height);
        barview.setLayoutParams(linearParams);
    }


    private Handler handler = new Handler();
    private ArrayList<Integer> resList = new ArrayList<>();

    private int beforePositionType = 7;

}
