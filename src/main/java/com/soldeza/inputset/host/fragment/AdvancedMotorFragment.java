/*
 * Drives a screen for editing motor vibration strength, from 0 to 255 per motor, with one panel
 * for the motor on the current page and a second panel only when exactly two motors exist. Callers
 * pass in the menu bean and a shared data list through setActivityData before init. They then feed
 * read or cached values through readDataFinished or cachesReadFinished. Those values, the buttons
 * and the seek bars all pass through updateMotor1 or updateMotor2, which clamp the value, refresh
 * the gear image and percent text, and write the value back into the data lists. Revoke, save
 * completion and re-read requests are turned into handler messages.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;

/**
 * 电机类界面
 */
public class AdvancedMotorFragment extends BaseFragment implements View.OnClickListener, EasyDragSeekbar.OnProgressChangedListener {
    private final String TAG = AdvancedMotorFragment.class.getSimpleName();
    /**
     * Views for the first panel, which shows whichever motor currentMotorPage points at;
     * AdvancedMotorFragment_ViewBinding assigns these fields and nulls them in its unbind.
     */
    @BindView(R.id.leftMotorRl)
    RelativeLayout leftMotorRl; // 左电机所在的 Laytot
    @BindView(R.id.shoke_intensity_text)
    TextView shakeIntensityText1; // 左电机振动强度文字
    @BindView(R.id.motor_shock_reduce_img)
    ImageView motorShockReduceImg1; // 减档位
    @BindView(R.id.img_shoke_intensity)
    ImageView imgShakeIntensity1; // 中间图
    @BindView(R.id.motor_shoke_add_img)
    ImageView motorShockAddImg1; // 加档位

    /**
     * Percent row of the first panel: the seek bar and the buttons that step by one percent.
     */
    @BindView(R.id.custom_text)
    TextView customText;
    @BindView(R.id.motor_reduce_img)
    ImageView motor1CustomReduce;
    @BindView(R.id.motor_view_seekbar)
    EasyDragSeekbar motorSeekbar1;
    @BindView(R.id.motor_add_img)
    ImageView motor1CustomAdd;
    @BindView(R.id.motor_progress_num)
    TextView motor_1_ValueText;

    /**
     * Second panel, always tied to the motor at position 1 of motorIndexList; updateCurrentPage
     * hides it unless exactly two motors exist.
     */
    @BindView(R.id.rightMotorRl)
    RelativeLayout rightMotorRl; // 右电机所在的 Laytot
    @BindView(R.id.shoke_intensity_text_motor2)
    TextView shakeIntensityText2; // 右电机振动强度文字
    @BindView(R.id.motor_shock_reduce_img_motor2)
    ImageView motorShockReduceImg2; // 减档位
    @BindView(R.id.img_shoke_intensity_motor2)
    ImageView imgShakeIntensity2; // 中间图
    @BindView(R.id.motor_shoke_add_img_motor2)
    ImageView motorShockAddImg2; // 加档位

    @BindView(R.id.motor_reduce_img_motor2)
    ImageView motor2CustomReduce;
    @BindView(R.id.motor_view_seekbar_motor2)
    EasyDragSeekbar motorSeekbar2;
    @BindView(R.id.motor_add_img_motor2)
    ImageView motor2CustomAdd;
    @BindView(R.id.motor_progress_num_motor2)
    TextView motor_2_ValueText;

    @BindView(R.id.function_content_text)
    TextView functionContentText; // 底部提示文字
    /**
     * setActivityData replaces this with the caller's list by reference, so every value written by
     * updateMotor1, updateMotor2 or revoke also lands in the caller's list; slot 4 is copied from
     * it on save.
     */
    private ArrayList<Integer> motorAndOtherList = new ArrayList<>(); // 缓存读取到的motor数据和其他的数据
    private HostMenuBean motorMenuBean;
    /**
     * Indexed by motor number (0..3), not by page; slot 4 is also read when the apply packet is
     * built.
     */
    public final ArrayList<Integer> motorDataList = new ArrayList<>(); // 会界面的当前值
    /**
     * Baseline for revoke: set from a device read and replaced by motorDataList once a write
     * finishes; cached loads leave it untouched.
     */
    private final ArrayList<Integer> originalMotorDataList = new ArrayList<>();
    /**
     * readMotorData starts a device read only when this is 0.
     */
    private int enterType; // 0 主界面进入  其他值 其他界面进入
    /**
     * Inclusive progress bounds for gears 0..5; each nonzero gear spans 51 steps, and
     * getProgressByGearPosition maps a gear back to its upper bound.
     */
    private final int[] simple_range_0 = {0, 0};
    private final int[] simple_range_1 = {1, 51};
    private final int[] simple_range_2 = {52, 102};
    private final int[] simple_range_3 = {103, 153};
    private final int[] simple_range_4 = {154, 204};
    private final int[] simple_range_5 = {205, 255};

    private String[] motorTextS;

    /**
     * Indexed by the gear position 0..5 returned by getGearPositionByProgress.
     */
    private final int[] rangeImgS = {R.mipmap.motor_shoke_intensity_0_img, R.mipmap.motor_shoke_intensity_1_img, R.mipmap.motor_shoke_intensity_2_img, R.mipmap.motor_shoke_intensity_3_img, R.mipmap.motor_shoke_intensity_4_img, R.mipmap.motor_shoke_intensity_5_img};
    /**
     * Filled in ascending motor number, so position 1 is always the second present motor.
     */
    private final ArrayList<Integer> motorIndexList = new ArrayList<>(); // 存储当前固件一共有多少个电机
    /**
     * Position in motorIndexList, not a motor number; the first panel edits the motor at
     * motorIndexList.get(currentMotorPage).
     */
    private int currentMotorPage = 0;

    private final static int UPDATE_UI = 1;
    private final static int READ_MOTOR_DATA = 2;
    private final static int WRITE_MOTOR_DATA_FINISHED = 3;
    private final static int REVOKE_DATA = 4;

    /**
     * Runs on the looper of the thread that built this fragment, so the public callbacks below
     * post here instead of touching views directly.
     */
    Handler handler = new Handler(message -> {
        if (message.what == UPDATE_UI) {
            updateUI();
        } else if (message.what == REVOKE_DATA) {
            // Revoke restores only the slots of present motors and leaves other entries, such as
            // slot 4, as they are, then redraws both panels with their seek bars.
            for (int index : motorIndexList) {
                motorDataList.set(index, originalMotorDataList.get(index));
                motorAndOtherList.set(index, originalMotorDataList.get(index));
            }
            updateMotor1(originalMotorDataList.get(motorIndexList.get(currentMotorPage)), true);
            if (motorIndexList.size() == 2) {
                updateMotor2(originalMotorDataList.get(motorIndexList.get(1)), true);
            }
        } else if (message.what == WRITE_MOTOR_DATA_FINISHED) {
            // A finished write makes the saved values the new revoke baseline.
            clearAndAddList(originalMotorDataList, motorDataList);
            ToastUtil.ToastShow(getActivity(), getActivity().findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (message.what == READ_MOTOR_DATA) {
            readMotorData();
        }
        return true;
    });

    /**
     * Dismisses the loading window shown by readMotorData and redraws from motorDataList with the
     * seek bars moved; the second panel is redrawn only when there are exactly two motors.
     */
    private void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        updateMotor1(motorDataList.get(motorIndexList.get(currentMotorPage)), true);
        if (motorIndexList.size() == 2) {
            updateMotor2(motorDataList.get(motorIndexList.get(1)), true);
        }
        SimplifyBleUtils.UIBecomeActive(8);
    }

    /**
     * Clamps to 0..255, sets the gear image, the optional seek bar position, the rounded-up
     * percent and the title, then stores the value in the current page's motor slot in both lists.
     * Example: 128 falls in 103..153, so it is gear 3, and ceil(128 / 255 * 100) = ceil(50.2)
     * shows 51%.
     */
    private void updateMotor1(int motorProgress, boolean updateSeekBar) {
        if (motorProgress < 0) {
            motorProgress = 0;
        }

        if (motorProgress > 0xff) {
            motorProgress = 0xff;
        }

        imgShakeIntensity1.setImageResource(rangeImgS[getGearPositionByProgress(motorProgress)]);

        // Skipped while the user drags the bar, so the bar is not repositioned during its own
        // drag.
        if (updateSeekBar) {
            motorSeekbar1.setProgressValue(motorProgress);
        }

        motor_1_ValueText.setText((int) Math.ceil((motorProgress * 1.0 / 255 * 100)) + "%");

        updateShakeIntensityText1();

        motorDataList.set(motorIndexList.get(currentMotorPage), motorProgress);
        motorAndOtherList.set(motorIndexList.get(currentMotorPage), motorProgress);
    }

    // 根据传过来的进度值调整相应的ui
    private void updateMotor2(int motorProgress, boolean updateSeekBar) {
        if (motorProgress < 0) {
            motorProgress = 0;
        }

        if (motorProgress > 0xff) {
            motorProgress = 0xff;
        }

        imgShakeIntensity2.setImageResource(rangeImgS[getGearPositionByProgress(motorProgress)]);

        if (updateSeekBar) {
            motorSeekbar2.setProgressValue(motorProgress);
        }

        motor_2_ValueText.setText((int) Math.ceil((motorProgress * 1.0 / 255 * 100)) + "%");

        motorDataList.set(motorIndexList.get(1), motorProgress);
        motorAndOtherList.set(motorIndexList.get(1), motorProgress);
    }

    /**
     * Runs only when the screen was opened from the main screen (enterType 0); it shows the
     * loading window that updateUI later dismisses, then starts a device read.
     */
    private void readMotorData() {
        if (enterType != 0) {
            return;
        }
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadMotorDataUtils.getInstance().readMotorData();
    }

    /**
     * Returns 0 for progress 0 and for any value outside 0..255; otherwise it returns the gear
     * whose inclusive range holds the value, so 51 gives 1 and 52 gives 2.
     */
    private int getGearPositionByProgress(int progress) {
        int gearPosition = 0;
        if (progress >= simple_range_1[0] && progress <= simple_range_1[1]) {
            gearPosition = 1;
        } else if (progress >= simple_range_2[0] && progress <= simple_range_2[1]) {
            gearPosition = 2;
        } else if (progress >= simple_range_3[0] && progress <= simple_range_3[1]) {
            gearPosition = 3;
        } else if (progress >= simple_range_4[0] && progress <= simple_range_4[1]) {
            gearPosition = 4;
        } else if (progress >= simple_range_5[0] && progress <= simple_range_5[1]) {
            gearPosition = 5;
        }
        return gearPosition;
    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_motor_layout;
    }

    @Override
    public void init() {
        super.init();
        initData();
        initView();
        setListener();
    }

    private void setListener() {
        motorShockReduceImg1.setOnClickListener(this);
        motorShockAddImg1.setOnClickListener(this);

        motor1CustomReduce.setOnClickListener(this);
        motor1CustomAdd.setOnClickListener(this);

        motorShockReduceImg2.setOnClickListener(this);
        motorShockAddImg2.setOnClickListener(this);

        motor2CustomReduce.setOnClickListener(this);
        motor2CustomAdd.setOnClickListener(this);

        motorSeekbar1.setOnProgressChangedListener(this);
        motorSeekbar2.setOnProgressChangedListener(this);
    }

    /**
     * Title for the first panel: a generic title with one motor, the left-motor title with two,
     * otherwise the name from motorTextS for the motor on the current page.
     */
    private void updateShakeIntensityText1() {
        if (motorIndexList.size() == 1) {
            this.shakeIntensityText1.setText(getResources().getString(R.string.motor_shake_intensity));
        } else if (motorIndexList.size() == 2) {
            this.shakeIntensityText1.setText(getResources().getString(R.string.left_motor_vibration_intensity));
        } else {
            // With three or four motors the title follows the motor on the page.
            this.shakeIntensityText1.setText(motorTextS[motorIndexList.get(currentMotorPage)]);
        }
    }

    /**
     * With two motors, this shifts the custom row down by dimension x30 and labels both panels;
     * any other count hides the second panel so that only the first remains.
     */
    private void updateCurrentPage() {
        if (motorIndexList.size() == 2) {
            RelativeLayout.LayoutParams params_users = (RelativeLayout.LayoutParams) customText.getLayoutParams();
            params_users.topMargin = (int) getResources().getDimension(R.dimen.x30);
            customText.setLayoutParams(params_users);
            updateShakeIntensityText1();
            shakeIntensityText2.setText(getResources().getString(R.string.right_motor_vibration_intensity));
        } else {
            rightMotorRl.setVisibility(View.GONE);
            updateShakeIntensityText1();
        }
    }

    private void initView() {
        updateCurrentPage();
    }

    private void initData() {
        functionContentText.setText(getResources().getString(R.string.host_motor_help_content));

        // Order matches the motor indexes 0..3 used in updateShakeIntensityText1.
        motorTextS = new String[]{getResources().getString(R.string.left_motor_vibration_intensity), getResources().getString(R.string.right_motor_vibration_intensity), getResources().getString(R.string.motor3_vibration_intensity), getResources().getString(R.string.motor4_vibration_intensity),};

        // The index list must exist before the page is chosen.
        initMotorIndexList();
        setCurrentMotorPage();
    }


    /**
     * Picks the lowest-numbered present motor for the first panel; because motorIndexList is built
     * in ascending order, that motor sits at position 0.
     */
    private void setCurrentMotorPage() {
        if (motorMenuBean == null) return;
        if (motorMenuBean.isHasMotor_1() || motorIndexList.size() == 1) {
            currentMotorPage = 0;
        } else if (motorMenuBean.isHasMotor_2()) {
            currentMotorPage = motorIndexList.indexOf(1);
        } else if (motorMenuBean.isHasMotor_3()) {
            currentMotorPage = motorIndexList.indexOf(2);
        } else if (motorMenuBean.isHasMotor_4()) {
            currentMotorPage = motorIndexList.indexOf(3);
        }
    }

    private void initMotorIndexList() {
        motorIndexList.clear();
        if (motorMenuBean.isHasMotor_1()) {
            motorIndexList.add(0);
        }
        if (motorMenuBean.isHasMotor_2()) {
            motorIndexList.add(1);
        }
        if (motorMenuBean.isHasMotor_3()) {
            motorIndexList.add(2);
        }
        if (motorMenuBean.isHasMotor_4()) {
            motorIndexList.add(3);
        }
    }

    /**
     * @param enterType 0 主界面进入 其他值 其他界面进入
     */
    public void setActivityData(HostMenuBean menuBean, int enterType, ArrayList<Integer> motorAndOtherList) {
        // The list is stored by reference, not copied; see motorAndOtherList.
        this.motorMenuBean = menuBean;
        this.enterType = enterType;
        this.motorAndOtherList = motorAndOtherList;
    }

    /**
     * 切换viewpage的下标
     */
    public void switchMotor(int pos) {
        // pos is a motor number as stored in motorIndexList, not a page. It is turned into its
        // position so that updateMotor1 writes to that motor, while motorDataList is read by motor
        // number directly.
        currentMotorPage = motorIndexList.indexOf(pos);
        updateMotor1(motorDataList.get(pos), true);
    }

    @Override
    public void onClick(View view) {
        // Operation 0 lowers and 1 raises; the image buttons step by gear, and the custom buttons
        // step by one percent.
        switch (view.getId()) {
            case R.id.motor_shock_reduce_img:
                clickMotor1Img(0);
                break;
            case R.id.motor_shoke_add_img:
                clickMotor1Img(1);
                break;
            case R.id.motor_reduce_img:
                clickMotor1Custom(0);
                break;
            case R.id.motor_add_img:
                clickMotor1Custom(1);
                break;
            case R.id.motor_shock_reduce_img_motor2:
                clickMotor2Img(0);
                break;
            case R.id.motor_shoke_add_img_motor2:
                clickMotor2Img(1);
                break;
            case R.id.motor_reduce_img_motor2:
                clickMotor2Custom(0);
                break;
            case R.id.motor_add_img_motor2:
                clickMotor2Custom(1);
                break;
        }
    }

    // 点击图片的回调
    private void clickMotor1Img(int operationType) {
        // Steps one gear from the current value and jumps to that gear's upper bound. Example: 60
        // is gear 2, so raising gives gear 3 and progress 153; lowering from 0 gives gear -1,
        // which getProgressByGearPosition clamps to 0.
        int gearPosition = getGearPositionByProgress(motorDataList.get(motorIndexList.get(currentMotorPage)));
        if (operationType == 0) {
            gearPosition -= 1;
        } else {
            gearPosition += 1;
        }
        updateMotor1(getProgressByGearPosition(gearPosition), true);
    }

    private void clickMotor2Img(int operationType) {
        int gearPosition = getGearPositionByProgress(motorDataList.get(motorIndexList.get(1)));
        if (operationType == 0) {
            gearPosition -= 1;
        } else {
            gearPosition += 1;
        }
        updateMotor2(getProgressByGearPosition(gearPosition), true);
    }

    private void clickMotor1Custom(int operationType) {
        // Works in whole percents: the value is turned into the shown percent, stepped, clamped to
        // 0..100 and turned back by truncation. Example: 128 shows 51%, raising gives 52%, and 52
        // / 100 * 255 = 132.6 is stored as 132.
        int percentage = (int) Math.ceil(motorDataList.get(motorIndexList.get(currentMotorPage)) * 1.0 / 255 * 100);
        if (operationType == 0) {
            percentage -= 1;
        } else {
            percentage += 1;
        }

        if (percentage < 0) {
            percentage = 0;
        }
        if (percentage > 100) {
            percentage = 100;
        }
        updateMotor1((int) (percentage / 100f * 255), true);
        // Sets the label to the stepped percent itself rather than the one updateMotor1 derived
        // from the truncated value.
        motor_1_ValueText.setText(percentage + "%");
    }

    private void clickMotor2Custom(int operationType) {
        // Same percent stepping as clickMotor1Custom, applied to the second panel's motor.
        int percentage = (int) Math.ceil(motorDataList.get(motorIndexList.get(1)) * 1.0 / 255 * 100);
        if (operationType == 0) {
            percentage -= 1;
        } else {
            percentage += 1;
        }

        if (percentage < 0) {
            percentage = 0;
        }
        if (percentage > 100) {
            percentage = 100;
        }
        updateMotor2((int) (percentage / 100f * 255), true);
        motor_2_ValueText.setText(percentage + "%");
    }

    /**
     * Seek bar drags store the value without repositioning the bar.
     */
    private void dragMotor1Seekbar(int progress) {
        updateMotor1(progress, false);
    }

    private void dragMotor2Seekbar(int progress) {
        updateMotor2(progress, false);
    }

    @Override
    public void onProgressChanged(EasyDragSeekbar easyDragSeekbar, int progress) {
        switch (easyDragSeekbar.getId()) {
            case R.id.motor_view_seekbar:
                dragMotor1Seekbar(progress);
                break;
            case R.id.motor_view_seekbar_motor2:
                dragMotor2Seekbar(progress);
                break;
        }
    }

    /**
     * 读取数据完成
     */
    public void readDataFinished(ArrayList<Integer> list) {
        // A device read sets both the live values and the revoke baseline.
        clearAndAddList(motorDataList, list);
        clearAndAddList(originalMotorDataList, list);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * 加载缓存数据完成
     */
    public void cachesReadFinished(ArrayList<Integer> list) {
        // Cached values refresh the screen but not the revoke baseline, so revoke still returns to
        // the last device read or save.
        clearAndAddList(motorDataList, list);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * 用户点击复原按钮
     */
    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * 用户点击保存按钮
     */
    public void clickApplyButton() {
        // Slot 4 is not edited on this screen; it is taken from the shared list before the packet
        // is built from motorDataList.
        if (motorAndOtherList.size() > 0) {
            motorDataList.set(4, motorAndOtherList.get(4));
        }
        SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(motorDataList), 99);
    }

    /**
     * 设置完成
     */
    public void applyMotorFinished() {
        // The saved state becomes the revoke baseline only after this callback.
        handler.sendEmptyMessage(WRITE_MOTOR_DATA_FINISHED);
    }

    /**
     * 设备恢复成功后重新读取电机数据
     */
    public void recoverDeviceSuccess() {
        // Goes through the handler, which calls readMotorData; nothing is read unless enterType is
        // 0.
        handler.sendEmptyMessage(READ_MOTOR_DATA);
    }

    /**
     * Replaces the contents of list with those of copy while keeping list's identity, so the final
     * fields keep pointing at the updated data.
     */
    private void clearAndAddList(ArrayList<Integer> list, ArrayList<Integer> copy) {
        list.clear();
        list.addAll(copy);
    }

    /**
     * Maps a gear to the top of its range after clamping it to 0..5: 1 gives 51, 3 gives 153, 5
     * gives 255, and 0 or less gives 0.
     */
    private int getProgressByGearPosition(int pos) {
        int progress = 0;
        if (pos < 0) {
            pos = 0;
        }
        if (pos > 5) {
            pos = 5;
        }

        if (pos == 1) {
            progress = 51;
        } else if (pos == 2) {
            progress = 102;
        } else if (pos == 3) {
            progress = 153;
        } else if (pos == 4) {
            progress = 204;
        } else if (pos == 5) {
            progress = 255;
        }
        return progress;
    }


}
