/*
 * Lets the user view and change vibration strength for the motors a device reports, showing each
 * raw 0–255 value as one of six gear images. Values arrive through readDataFinished or
 * cachesReadFinished, which copy the list and post UPDATE_UI so the views are refreshed from the
 * handler. The plus and minus buttons move a motor one gear and write the snapped value into both
 * motorDataList and the shared motorAndOtherList. motorIndexList turns page positions into motor
 * indexes, and currentMotorPage picks the motor shown in the first row. Apply sends motorDataList
 * through SimplifyBleUtils; WRITE_MOTOR_DATA_FINISHED then makes it the baseline that revoke
 * restores. setActivityData must run before init, because initMotorIndexList reads motorMenuBean
 * without a null check.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 马达界面
 */
public class SimplifyMotorFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Message codes for handler; each callback only posts one of these, so all view work runs in
     * the handler callback rather than on the caller's thread.
     */
    private static final int UPDATE_UI = 1; //更新页面
    private static final int READ_MOTOR_DATA = 2; //读取马达数据
    private static final int WRITE_MOTOR_DATA_FINISHED = 3; //写入马达数据完成
    private static final int REVOKE_DATA = 4; //撤销数据

    @BindView(R.id.shoke_intensity_text) TextView shakeIntensityText1; //震动强度提示文本
    @BindView(R.id.motor_shock_rl) RelativeLayout motorShockRl1; //震动强度布局
    @BindView(R.id.motor_shock_reduce_img) ImageView motorShockReduceImg1; //减小按钮
    @BindView(R.id.img_shoke_intensity) ImageView imgShakeIntensity1; //震动强度图片
    @BindView(R.id.motor_shoke_add_img) ImageView motorShockAddImg1; //增加按钮

    @BindView(R.id.shoke_intensity_text_motor2) TextView shakeIntensityText2; //震动强度提示文本
    @BindView(R.id.motor_shock_rl_motor2) RelativeLayout motorShockRl2; //震动强度布局
    @BindView(R.id.motor_shock_reduce_img_motor2) ImageView motorShockReduceImg2; //减小按钮
    @BindView(R.id.img_shoke_intensity_motor2) ImageView imgShakeIntensity2; //震动强度图片
    @BindView(R.id.motor_shoke_add_img_motor2) ImageView motorShockAddImg2; //增加按钮

    /**
     * Says which of motors 1 to 4 exist; read by initMotorIndexList and setCurrentMotorPage.
     */
    private HostMenuBean motorMenuBean;
    /**
     * Only value 0 lets readMotorData start a device read; any other value makes it a no-op.
     */
    private int enterType;
    private String[] motorTextS;
    /**
     * setActivityData replaces this with the caller's list, so writes from updateMotor1 and
     * updateMotor2 are seen by any other holder of that list.
     */
    private ArrayList<Integer> motorAndOtherList = new ArrayList<>();//震动和其他的总数据

    /**
     * Indexed by device motor index 0..3, with index 4 taken from motorAndOtherList on apply;
     * every set call needs the list to have been filled by a read first.
     */
    public final ArrayList<Integer> motorDataList = new ArrayList<>(); //马达数据
    /**
     * Baseline for revoke, refreshed after a device read and after a confirmed write, but not
     * after a cache read.
     */
    private final ArrayList<Integer> originalMotorDataList = new ArrayList<>(); //原始的震动数据, 和motorDataList顺序一致

    //0-255分为6个范围
    private final int[] simple_range_0 = {0, 0};
    /**
     * Bands are inclusive and 51 wide, so 52 is gear 2 and 51 is gear 1; gear 0 is the value 0
     * alone.
     */
    private final int[] simple_range_1 = {1, 51};
    private final int[] simple_range_2 = {52, 102};
    private final int[] simple_range_3 = {103, 153};
    private final int[] simple_range_4 = {154, 204};
    private final int[] simple_range_5 = {205, 255};
    /**
     * Indexed by gear 0..5, as returned by getGearPositionByProgress.
     */
    private final int[] rangeImgS = {R.mipmap.motor_shoke_intensity_0_img, R.mipmap.motor_shoke_intensity_1_img, R.mipmap.motor_shoke_intensity_2_img,
            R.mipmap.motor_shoke_intensity_3_img, R.mipmap.motor_shoke_intensity_4_img, R.mipmap.motor_shoke_intensity_5_img}; //震动强度图片

    /**
     * Holds device motor indexes 0..3 for motors 1..4, in order. currentMotorPage is a position in
     * this list.
     */
    private final ArrayList<Integer> motorIndexList = new ArrayList<>(); //马达索引列表
    private int currentMotorPage = 0; //当前马达位置

    /**
     * Keeps the list reference itself, so later edits here change the caller's list.
     */
    public void setActivityData(HostMenuBean motorMenuBean, int enterType, ArrayList<Integer> motorAndOtherList) {
        this.motorMenuBean = motorMenuBean;
        this.enterType = enterType;
        this.motorAndOtherList = motorAndOtherList;
    }

    /**
     * 在主线程中执行
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();
        } else if (msg.what == REVOKE_DATA) {
            // Restores the current page's motor and, with exactly two motors, the second row from
            // position 1; updateMotor1 and updateMotor2 also write the restored values back into
            // both data lists.
            updateMotor1(originalMotorDataList.get(motorIndexList.get(currentMotorPage))); //更新马达
            if (motorIndexList.size() == 2)
                updateMotor2(originalMotorDataList.get(motorIndexList.get(1))); //更新马达
        } else if (msg.what == WRITE_MOTOR_DATA_FINISHED) {
            // Copying only after the write is confirmed means a later revoke returns to what the
            // device now holds.
            clearAndAddList(originalMotorDataList, motorDataList); //保存原始数据
            // requireNonNull throws if the fragment is no longer attached when the message runs.
            ToastUtil.ToastShow(getActivity(), (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (msg.what == READ_MOTOR_DATA) {
            readMotorData();
        }
        return true;
    });

    /**
     * 更新界面
     */
    private void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        // With motors 2 and 3, motorIndexList is [1, 2] and currentMotorPage is 0, so row one
        // shows motor index 1 and row two shows index 2.
        updateMotor1(motorDataList.get(motorIndexList.get(currentMotorPage)));
        if (motorIndexList.size() == 2)
            updateMotor2(motorDataList.get(motorIndexList.get(1)));
        SimplifyBleUtils.UIBecomeActive(8);
    }

    /**
     * 根据马达强度获取档位
     */
    private int getGearPositionByProgress(int motorProgress) {
        // Values outside 1..255, including 0 and negatives, fall through to gear 0; for example
        // 120 lies in 103..153 and gives gear 3.
        int gearPosition = 0;
        if (motorProgress >= simple_range_1[0] && motorProgress <= simple_range_1[1]) {
            gearPosition = 1;
        } else if (motorProgress >= simple_range_2[0] && motorProgress <= simple_range_2[1]) {
            gearPosition = 2;
        } else if (motorProgress >= simple_range_3[0] && motorProgress <= simple_range_3[1]) {
            gearPosition = 3;
        } else if (motorProgress >= simple_range_4[0] && motorProgress <= simple_range_4[1]) {
            gearPosition = 4;
        } else if (motorProgress >= simple_range_5[0] && motorProgress <= simple_range_5[1]) {
            gearPosition = 5;
        }
        return gearPosition;
    }

    /**
     * 更新马达1图片
     */
    private void updateMotor1(int motorProgress) {
        // Updates the image and label first, then stores the value at the current motor's index in
        // both lists, so the shown gear and the stored value stay together.
        imgShakeIntensity1.setImageResource(rangeImgS[getGearPositionByProgress(motorProgress)]);
        updateShakeIntensityText1();
        motorDataList.set(motorIndexList.get(currentMotorPage), motorProgress);
        motorAndOtherList.set(motorIndexList.get(currentMotorPage), motorProgress);
    }

    /**
     * 更新马达2图片
     */
    private void updateMotor2(int motorProgress2) {
        // Always targets position 1 of motorIndexList, so it is only meaningful with two motors,
        // the only case where the second row is visible.
        imgShakeIntensity2.setImageResource(rangeImgS[getGearPositionByProgress(motorProgress2)]);
        motorDataList.set(motorIndexList.get(1), motorProgress2);
        motorAndOtherList.set(motorIndexList.get(1), motorProgress2);
    }

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_motor_layout;
    }

    @Override
    public void init() {
        // initData must come first because setListener and initView rely on motorIndexList and
        // motorTextS.
        super.init();
        initData();
        setListener();
        initView();
    }

    /**
     * 初始化马达indexList, 只添加存在的马达
     */
    private void initMotorIndexList() {
        // Clearing first keeps a repeated init from adding indexes twice; the list stays in
        // ascending motor order.
        motorIndexList.clear();
        if (motorMenuBean.isHasMotor_1()) motorIndexList.add(0);
        if (motorMenuBean.isHasMotor_2()) motorIndexList.add(1);
        if (motorMenuBean.isHasMotor_3()) motorIndexList.add(2);
        if (motorMenuBean.isHasMotor_4()) motorIndexList.add(3);
    }

    private void readMotorData() {
        if (enterType != 0) return;
        // readData(false) is called before the loading window is shown and the read starts; the
        // result comes back through readDataFinished.
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadMotorDataUtils.getInstance().readMotorData();
    }

    private void initData() {
        // Indexed by device motor index, so motorTextS[2] is the label for motor 3.
        motorTextS = new String[]{getResources().getString(R.string.left_motor_vibration_intensity), getResources().getString(R.string.right_motor_vibration_intensity), getResources().getString(R.string.motor3_vibration_intensity), getResources().getString(R.string.motor4_vibration_intensity)};
        initMotorIndexList();
        setCurrentMotorPage();
    }

    /**
     * 设置当前马达
     */
    private void setCurrentMotorPage() {
        if (motorMenuBean == null) return;
        // Because motorIndexList is built in ascending order, each branch picks position 0 when
        // any motor exists; for motors 3 and 4 the list is [2, 3] and indexOf(2) is 0.
        if (motorMenuBean.isHasMotor_1() || motorIndexList.size() == 1) {
            currentMotorPage = 0;
        } else {
            if (motorMenuBean.isHasMotor_2()) {
                currentMotorPage = motorIndexList.indexOf(1);
            } else if (motorMenuBean.isHasMotor_3()) {
                currentMotorPage = motorIndexList.indexOf(2);
            } else if (motorMenuBean.isHasMotor_4()) {
                currentMotorPage = motorIndexList.indexOf(3);
            }
        }
    }

    private void initView() {
        updateCurrentPage();
    }

    /**
     * 更新当前页面
     */
    private void updateCurrentPage() {
        // Two motors get two rows with fixed left and right labels; one, three or four motors use
        // only row one, and with three or four the shown motor is changed through switchMotor.
        if (motorIndexList.size() == 2) { //两个马达的情况
            updateShakeIntensityText1(); //设置震动强度提示文本
            shakeIntensityText2.setText(getResources().getString(R.string.right_motor_vibration_intensity));
        } else { //一/三/四个马达的情况
            shakeIntensityText2.setVisibility(View.GONE);
            motorShockRl2.setVisibility(View.GONE);
            updateShakeIntensityText1(); //设置震动强度提示文本
        }
    }

    /**
     * 更新震动强度文本
     */
    private void updateShakeIntensityText1() {
        // One motor gets a generic label, two get the left label, and three or four get the label
        // of the motor on the current page.
        if (motorIndexList.size() == 1) {
            shakeIntensityText1.setText(getResources().getString(R.string.motor_shake_intensity));
        } else if (motorIndexList.size() == 2) {
            shakeIntensityText1.setText(getResources().getString(R.string.left_motor_vibration_intensity));
        } else {
            shakeIntensityText1.setText(motorTextS[motorIndexList.get(currentMotorPage)]);
        }
    }

    private void setListener() {
        motorShockReduceImg1.setOnClickListener(this);
        motorShockAddImg1.setOnClickListener(this);
        motorShockReduceImg2.setOnClickListener(this);
        motorShockAddImg2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Type 0 lowers the gear and type 1 raises it; the ids decide which row is changed.
        switch (v.getId()) {
            case R.id.motor_shock_reduce_img:
                updateMotor1Img(0);
                break;
            case R.id.motor_shock_reduce_img_motor2:
                updateMotor2Img(0);
                break;
            case R.id.motor_shoke_add_img:
                updateMotor1Img(1);
                break;
            case R.id.motor_shoke_add_img_motor2:
                updateMotor2Img(1);
                break;
        }
    }

    /**
     * Refills selfList in place rather than replacing it, so references held elsewhere see the new
     * contents.
     */
    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }

    /**
     * 更新马达1图片
     */
    private void updateMotor1Img(int type) {
        // For a stored 120 the gear is 3; plus gives gear 4 and stores 204, minus gives gear 2 and
        // stores 102.
        int gearPosition = getGearPositionByProgress((int) motorDataList.get(motorIndexList.get(currentMotorPage)));
        if (type == 0) {//减小
            gearPosition--;
        } else gearPosition++;
        updateMotor1(getProgressByGearPosition(gearPosition));
    }

    /**
     * 更新马达2图片
     */
    private void updateMotor2Img(int type) {
        int gearPosition = getGearPositionByProgress((int) motorDataList.get(motorIndexList.get(1)));
        if (type == 0) {//减小
            gearPosition--;
        } else gearPosition++;
        updateMotor2(getProgressByGearPosition(gearPosition));
    }

    /**
     * 获取进度
     */
    private int getProgressByGearPosition(int gearPosition) {
        // Clamping keeps the ends fixed: minus at gear 0 gives -1, which becomes 0 and stores 0,
        // and plus at gear 5 stays at 255.
        if (gearPosition < 0) gearPosition = 0;
        if (gearPosition > 5) gearPosition = 5;
        // Each gear maps to the top of its band, so a read value of 30 becomes 102 after one plus
        // step rather than keeping its offset within the band.
        int progress = 0;
        if (gearPosition == 1) {
            progress = simple_range_1[1];
        } else if (gearPosition == 2) {
            progress = simple_range_2[1];
        } else if (gearPosition == 3) {
            progress = simple_range_3[1];
        } else if (gearPosition == 4) {
            progress = simple_range_4[1];
        } else if (gearPosition == 5) {
            progress = simple_range_5[1];
        }
        return progress;
    }

    /**
     * 读取马达数据完成
     */
    public void readDataFinished(ArrayList<Integer> motorList) {
        // A device read replaces both the working and the baseline data, so a later revoke returns
        // to these values.
        clearAndAddList(motorDataList, motorList);
        clearAndAddList(originalMotorDataList, motorList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * 缓存读取完成
     */
    public void cachesReadFinished(ArrayList<Integer> motorList) {
        // Only the working list changes, so revoke still goes back to the last device read or
        // confirmed write.
        clearAndAddList(motorDataList, motorList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * 撤销按钮
     */
    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * 应用按钮
     */
    public void clickApplyButton() {
        // Takes index 4 from the shared list so the sent record carries that value; the only guard
        // is that the shared list is not empty.
        if (motorAndOtherList.size() > 0)
            motorDataList.set(4, motorAndOtherList.get(4));
        SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(motorDataList), 99);
    }

    /**
     * 发送数据成功
     */
    public void applyMotorFinished() {
        handler.sendEmptyMessage(WRITE_MOTOR_DATA_FINISHED);
    }

    /**
     * 恢复出厂设置成功
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_MOTOR_DATA);
    }

    /**
     * pos indexes motorDataList directly; its position in motorIndexList becomes the current page.
     */
    public void switchMotor(int pos) {
        // pos is a motor index, not a page; with motors [0, 2, 3], switchMotor(2) sets the page to
        // 1 and row one then shows motor 3's label and value.
        currentMotorPage = motorIndexList.indexOf(pos);
        updateMotor1(motorDataList.get(pos));
    }
}
