/*
 * Shows and edits the left and right trigger settings. Each side is a two-element list: the first
 * value picks a dead-zone level and the second is the edge value drawn with it on an OvalView.
 * Outside callers post messages to one Handler, which updates the views. These callers are read
 * results, revoke, write completion, device recovery and live key reports. The Handler refreshes
 * the ovals and level icons, restores the saved copy, promotes the current values to the saved
 * copy after a write, and moves the ball images. Tapping a level icon steps the pair through four
 * preset pairs, and the apply button sends the current lists through SimplifyDataParse to
 * SimplifyBleUtils.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadTriggerDataUtils;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

public class SimplifyTriggerFragment extends BaseFragment implements View.OnClickListener {

    private HostMenuBean triggerMenuBean;
    /**
     * Set only through setActivityData.
     */
    private int enterType;            // 为0时需要读取手柄数据

    /**
     * Message codes dispatched by handler; for codes 5 and 6 the ball progress travels in arg1.
     */
    private final static int UPDATE_UI = 1;
    private final static int READ_TRIGGER_DATA = 2;
    private final static int WRITE_TRIGGER_DATA_FINISHED = 3;
    private final static int REVOKE_DATA = 4;
    private final static int LEFT_TRIGGER_BALL_LOCATION = 5;
    private final static int RIGHT_TRIGGER_BALL_LOCATION = 6;
    private final static int DEFAULT_TWO_BALL_LOCATION = 7;         // 初始化两个小球位置

    private int trigger_ball_diameter;          // 扳机红色小球的直径
    /**
     * Derived in initData and used by triggerProToViewPro as the pixel span for progress 0 to
     * maxTriggerProgress.
     */
    private int trigger_effect_height;          // 小球的有效移动高度

    /**
     * Full progress scale: ball positions are clamped to it and both ovals receive it as their
     * range.
     */
    private final int maxTriggerProgress = 200;

    /**
     * Current values: index 0 is the dead-zone point and index 1 the edge point. They must hold at
     * least two elements before any view update, since set(0), set(1) and get(1) throw on shorter
     * lists.
     */
    public final ArrayList<Integer> leftTriggerList = new ArrayList<>();
    /**
     * Revert baseline: REVOKE_DATA redraws from it, and WRITE_TRIGGER_DATA_FINISHED refreshes it
     * from the current lists.
     */
    private final ArrayList<Integer> originalLeftTriggerList = new ArrayList<>();
    public final ArrayList<Integer> rightTriggerList = new ArrayList<>();
    private final ArrayList<Integer> originalRightTriggerList = new ArrayList<>();

    /**
     * Level thresholds read by getRangeSizeByMidPointDeadZone: 1 to 10 is level 1, 11 to 20 is
     * level 2, 21 and up is level 3, and anything else is level 0.
     */
    private final int[] range_0 = new int[]{0};
    private final int [] range_1 = new int[]{1, 10};
    private final int [] range_2 = new int[]{11, 20};
    private final int [] range_3 = new int[]{21};

    /**
     * Preset pairs applied by the icon taps. Their first values 0, 10, 20 and 30 land in levels 0,
     * 1, 2 and 3, so each tap moves one level forward.
     */
    private final int[] simple_range_0 = new int[]{0, 200};
    private final int [] simple_range_1 = new int[]{10, 180};
    private final int [] simple_range_2 = new int[]{20, 160};
    private final int [] simple_range_3 = new int[]{30, 140};

    /**
     * Filled in initData and indexed by level, like rangeImgS.
     */
    private String[] rangeTextS;
    private final int[] rangeImgS = new int[]{R.mipmap.tooble_speed_0, R.mipmap.tooble_speed_1, R.mipmap.tooble_speed_2, R.mipmap.tooble_speed_3};

    /**
     * Assigned by SimplifyTriggerFragment_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.left_trigger_oval_rl)            RelativeLayout left_trigger_oval_rl;
    @BindView(R.id.left_trigger_oval_view)          OvalView leftTriggerOval;
    @BindView(R.id.left_range_img)                  ImageView leftRangeImg;
    @BindView(R.id.left_range_num)                  TextView leftRangeNum;
    @BindView(R.id.left_trigger_ball)               ImageView leftTriggerBall;
    @BindView(R.id.trigger_left_shade)              RelativeLayout triggerLeftShade;
    @BindView(R.id.right_trigger_oval_rl)           RelativeLayout right_trigger_oval_rl;
    @BindView(R.id.right_trigger_oval_view)         OvalView rightTriggerOval;
    @BindView(R.id.right_range_img)                 ImageView rightRangeImg;
    @BindView(R.id.right_range_num)                 TextView rightRangeNum;
    @BindView(R.id.right_trigger_ball)              ImageView rightTriggerBall;
    @BindView(R.id.trigger_right_shade)             RelativeLayout triggerRightShade;

    /**
     * Must run before any view update, because both update methods read triggerMenuBean.
     */
    public void setActivityData(HostMenuBean triggerMenuBean, int enterType){
        this.triggerMenuBean = triggerMenuBean;
        this.enterType = enterType;
    }

    /**
     * Replaces the contents in place, so the list objects, including the public ones, keep their
     * identity. Passing the same list twice leaves it empty.
     */
    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList){
        selfList.clear();
        selfList.addAll(addList);
    }

    /**
     * Dispatches on msg.what. Returning true marks every message handled, unknown codes included.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI){
            updateUI();
        }else if (msg.what == REVOKE_DATA){
            updateLeftTriggerView(originalLeftTriggerList.get(0), originalLeftTriggerList.get(1));
            updateRightTriggerView(originalRightTriggerList.get(0), originalRightTriggerList.get(1));
        }else if (msg.what == WRITE_TRIGGER_DATA_FINISHED){
            // The write succeeded, so the values just sent become the new revert baseline.
            clearAndAddList(originalLeftTriggerList, leftTriggerList);
            clearAndAddList(originalRightTriggerList, rightTriggerList);
            // requireNonNull throws if the fragment is detached when this message arrives.
            ToastUtil.ToastShow(getActivity(), Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        }else if (msg.what == READ_TRIGGER_DATA){
            readTriggerData();
        }else if (msg.what == LEFT_TRIGGER_BALL_LOCATION){
            setTriggerBallLocation(msg.arg1, leftTriggerBall, left_trigger_oval_rl);
        }else if (msg.what == RIGHT_TRIGGER_BALL_LOCATION){
            setTriggerBallLocation(msg.arg1, rightTriggerBall, right_trigger_oval_rl);
        }else if (msg.what == DEFAULT_TWO_BALL_LOCATION){
            // Progress 0 places both balls centred on the bottom edge of the left container.
            setTriggerBallLocation(0, leftTriggerBall, left_trigger_oval_rl);
            setTriggerBallLocation(0, rightTriggerBall, right_trigger_oval_rl);
        }
        return true;
    });

    /**
     * Reached through UPDATE_UI after readDataFinished. It closes the loading dialog opened by
     * readTriggerData and redraws both sides from the freshly read lists.
     */
    public void updateUI(){
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        updateLeftTriggerView(leftTriggerList.get(0), leftTriggerList.get(1));
        updateRightTriggerView(rightTriggerList.get(0), rightTriggerList.get(1));
        SimplifyBleUtils.UIBecomeActive(3);
    }

    private void updateLeftTriggerView(int minPointValue, int edgePointValue) {
        // Passes the container's current size and bounds, so the result depends on layout having
        // run.
        leftTriggerOval.setOvalLocation(left_trigger_oval_rl.getWidth(), left_trigger_oval_rl.getHeight(),
                left_trigger_oval_rl.getLeft(), left_trigger_oval_rl.getRight(),
                left_trigger_oval_rl.getTop(), left_trigger_oval_rl.getBottom(), maxTriggerProgress);
        leftTriggerOval.setY_min_max(minPointValue, edgePointValue);
        // The level comes from the first value only. For example, 15 gives level 2, which shows
        // tooble_speed_2 and rangeTextS[2].
        updateLeftRangeImg(getRangeSizeByMidPointDeadZone(minPointValue));
        // Writing back keeps the lists equal to what is drawn, so a revoke also resets the current
        // lists to the baseline.
        leftTriggerList.set(0, minPointValue);
        leftTriggerList.set(1, edgePointValue);

        // The shade is shown only when the device reports a right trigger but no left one. Its
        // clicks reach onClick, which matches no case for it.
        if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()){
            triggerLeftShade.setVisibility(View.VISIBLE);
            triggerLeftShade.setOnClickListener(this);
        }
    }

    private void updateRightTriggerView(int minPointValue, int edgePointValue) {
        rightTriggerOval.setOvalLocation(right_trigger_oval_rl.getWidth(), right_trigger_oval_rl.getHeight(),
                right_trigger_oval_rl.getLeft(), right_trigger_oval_rl.getRight(),
                right_trigger_oval_rl.getTop(), right_trigger_oval_rl.getBottom(), maxTriggerProgress);
        rightTriggerOval.setY_min_max(minPointValue, edgePointValue);
        updateRightRangeImg(getRangeSizeByMidPointDeadZone(minPointValue));
        rightTriggerList.set(0, minPointValue);
        rightTriggerList.set(1, edgePointValue);

        if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()){
            triggerRightShade.setVisibility(View.VISIBLE);
            triggerRightShade.setOnClickListener(this);
        }
    }



    /**
     * rangeSize must be 0 to 3, as returned by getRangeSizeByMidPointDeadZone.
     */
    private void updateLeftRangeImg(int rangeSize){
        leftRangeImg.setImageResource(rangeImgS[rangeSize]);
        leftRangeNum.setText(rangeTextS[rangeSize]);
    }

    private void updateRightRangeImg(int rangeSize){
        rightRangeImg.setImageResource(rangeImgS[rangeSize]);
        rightRangeNum.setText(rangeTextS[rangeSize]);
    }


    // 根据死区中间点来获取显示死区的范围级别
    private int getRangeSizeByMidPointDeadZone(int deadZoneValue){
        // Examples: 0 gives 0, 10 gives 1, 11 gives 2, 25 gives 3, and a negative value falls
        // through to 0.
        int rangeSize = 0;
        if (deadZoneValue >= range_1[0] && deadZoneValue <= range_1[1]){
            rangeSize = 1;
        }else if (deadZoneValue >= range_2[0] && deadZoneValue <= range_2[1]){
            rangeSize = 2;
        }else if (deadZoneValue >= range_3[0]){
            rangeSize = 3;
        }
        return rangeSize;
    }

    @Override
    public void init() {
        super.init();
        initData();
        setListener();
    }

    private void initData() {
        rangeTextS = new String[]{
                getResources().getString(R.string.simplify_zero),
                getResources().getString(R.string.simplify_small),
                getResources().getString(R.string.simplify_centre),
                getResources().getString(R.string.simplify_big)};
        trigger_ball_diameter = (int) getResources().getDimension(R.dimen.x20);
        // The float product is truncated to int. For example, a 300 px dimension gives 195 px.
        trigger_effect_height = (int) ((int) getResources().getDimension(R.dimen.y150) * 0.65f);

        // Balls get a default position 100 ms after init, before any trigger report arrives.
        handler.sendEmptyMessageDelayed(DEFAULT_TWO_BALL_LOCATION, 100);
    }

    private void readTriggerData() {
        // Only enterType 0 reads from the device; readDataFinished later delivers the result and
        // updateUI closes the dialog.
        if (enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadTriggerDataUtils.getInstance().readTriggerData();
    }

    private void setListener() {
        leftRangeImg.setOnClickListener(this);
        rightRangeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The shade views also land here and match no case.
        switch (v.getId()){
            case R.id.left_range_img:
                clickLeftRangeImg();
                break;
            case R.id.right_range_img:
                clickRightRangeImg();
                break;
        }
    }

    private void clickLeftRangeImg() {
        // Steps level 0 to 1 to 2 to 3 and back to 0. For example, a first value of 12 is level 2,
        // so the pair becomes 30, 140 (level 3), and the next tap gives 0, 200.
        int currentRangeSize = getRangeSizeByMidPointDeadZone(leftTriggerList.get(0));
        if (currentRangeSize == 0){
            updateLeftTriggerView(simple_range_1[0], simple_range_1[1]);
        }else if (currentRangeSize == 1){
            updateLeftTriggerView(simple_range_2[0], simple_range_2[1]);
        }else if (currentRangeSize == 2){
            updateLeftTriggerView(simple_range_3[0], simple_range_3[1]);
        }else {
            updateLeftTriggerView(simple_range_0[0], simple_range_0[1]);
        }
    }

    private void clickRightRangeImg() {
        int currentRangeSize = getRangeSizeByMidPointDeadZone(rightTriggerList.get(0));
        if (currentRangeSize == 0){
            updateRightTriggerView(simple_range_1[0], simple_range_1[1]);
        }else if (currentRangeSize == 1){
            updateRightTriggerView(simple_range_2[0], simple_range_2[1]);
        }else if (currentRangeSize == 2){
            updateRightTriggerView(simple_range_3[0], simple_range_3[1]);
        }else {
            updateRightTriggerView(simple_range_0[0], simple_range_0[1]);
        }
    }

    // 设置扳机键位置
    private void setTriggerBallLocation(int trigger_pro, ImageView iv, RelativeLayout trigger_oval_rl) {
        // Returns once the views have been unbound, checked through the left container for both
        // sides.
        if (null == left_trigger_oval_rl) return;
        // Only the upper bound is clamped; a negative value places the ball below the bottom edge.
        if (trigger_pro >= maxTriggerProgress) trigger_pro = maxTriggerProgress;
        // Centres the ball horizontally within the given container.
        int left = trigger_oval_rl.getLeft() + trigger_oval_rl.getWidth() / 2 - trigger_ball_diameter / 2;
        int triggerViewPro = triggerProToViewPro(trigger_pro);
        // Both sides measure from the left container's bottom. For example, with a 195 px span and
        // progress 100, triggerViewPro is 97 and the ball centre sits 97 px above that bottom.
        int top = left_trigger_oval_rl.getBottom() - triggerViewPro - trigger_ball_diameter / 2;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(trigger_ball_diameter, trigger_ball_diameter);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.setMargins(left, top, 0, 0);
        iv.setLayoutParams(lp);
    }

    // 把手柄扳机数据换算成界面显示扳机的小球的移动
    private int triggerProToViewPro(int triggerPro) {
        // Multiplies before dividing so integer division keeps precision; for example, 195 * 200 /
        // 200 is 195.
        return trigger_effect_height * triggerPro / maxTriggerProgress;
    }

    //读取数据获取成功后，更新UI界面
    public void readDataFinished(ArrayList<Integer> leftTriggerDataList, ArrayList<Integer> rightTriggerDataList){
        // The lists are stored at once, while the redraw happens later on the handler.
        setReadData(leftTriggerDataList, rightTriggerDataList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    public void setReadData(ArrayList<Integer> leftTriggerDataList, ArrayList<Integer> rightTriggerDataList){
        // Fills both current and baseline lists, so a revoke right after a read returns to the
        // read values.
        clearAndAddList(leftTriggerList, leftTriggerDataList);
        clearAndAddList(rightTriggerList, rightTriggerDataList);
        clearAndAddList(originalLeftTriggerList, leftTriggerDataList);
        clearAndAddList(originalRightTriggerList, rightTriggerDataList);
    }

    public void clickRevokeButton(){
        // Redraws from the baseline through the handler, which also copies it back into the
        // current lists.
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    public void clickApplyButton(){
        // Sends the current lists, including unsaved taps; the baseline changes only when
        // applyChangeKeyFinished arrives.
        SimplifyBleUtils.applyTriggerData(SimplifyDataParse.getTriggerApplyData(leftTriggerList, rightTriggerList));
    }

    public void applyChangeKeyFinished(){
        handler.sendEmptyMessage(WRITE_TRIGGER_DATA_FINISHED);
    }

    public void recoverDeviceSuccess(){
        // Rereads after recovery through the handler, still subject to the enterType check.
        handler.sendEmptyMessage(READ_TRIGGER_DATA);
    }

    // 收到设备上报即时更新界面显示
    public void reportKey(int keyCode, int triggerPro){
        // 7是左扳机 8是右扳机
        if (keyCode == 7){
            // Message.obtain takes a pooled message; arg1 carries the progress, which is clamped
            // when handled.
            Message msg = Message.obtain();
            msg.arg1 = triggerPro;
            msg.what = LEFT_TRIGGER_BALL_LOCATION;
            handler.sendMessage(msg);
        }else if (keyCode == 8){
            Message msg = Message.obtain();
            msg.arg1 = triggerPro;
            msg.what = RIGHT_TRIGGER_BALL_LOCATION;
            handler.sendMessage(msg);
        }
    }

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_trigger_layout;
    }
}
