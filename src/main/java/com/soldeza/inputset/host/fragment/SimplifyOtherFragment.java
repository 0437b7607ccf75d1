/*
 * Lets the user cycle one setting, stored at index 4 of a data list as closeTime, through four
 * gears, each with its own image and label. Data arrives through readDataFinished or
 * cachesReadFinished and is shown when UPDATE_UI reaches handler. Every tap stores a fixed value
 * for the next gear in both otherDataList and the shared motorAndOtherList. Apply first copies
 * indexes 0 to 3 from motorAndOtherList so the sent list carries the current motor values.
 * originalOtherDataList is the baseline that revoke restores, refreshed after device reads and
 * confirmed writes.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 闭眼时间界面
 */
public class SimplifyOtherFragment extends BaseFragment implements View.OnClickListener {
    private static final int UPDATE_UI = 1; //更新数据/UI
    private static final int READ_MOTOR_DATA = 2; //读取马达数据
    private static final int WRITE_MOTOR_DATA_FINISHED = 3; //写入马达数据完成
    private static final int REVOKE_DATA = 4; //撤销数据

    @BindView(R.id.close_time_range_img) ImageView closeTimeRangeImg;
    @BindView(R.id.close_time_num) TextView close_time_num;


    private String[] rangeTextS;
    private int enterType;
    /**
     * Only ranges 2 to 4 are checked in getGearPosition, so everything below 10, including 0 and
     * negatives, counts as gear 0.
     */
    private final int[] simple_range_1 = {1, 9};  //小
    private final int[] simple_range_2 = {10, 20}; //中
    private final int[] simple_range_3 = {21, 30}; //大
    private final int[] simple_range_4 = {31}; //无限
    /**
     * Index 4 holds closeTime; the other indexes are only passed through when sending.
     */
    public ArrayList<Integer> otherDataList = new ArrayList<>(); //其他数据, 4: 闭眼时间
    private final ArrayList<Integer> originalOtherDataList = new ArrayList<>(); //原始数据, 和otherDataList顺序一致
    /**
     * Indexed by gear 0..3, like rangeTextS.
     */
    private final int[] rangeImgS = {R.mipmap.simplify_close_time_1, R.mipmap.simplify_close_time_2, R.mipmap.simplify_close_time_3, R.mipmap.simplify_close_time_4}; //关闭时间图片
    private ArrayList<Integer> motorAndOtherList = new ArrayList<>();//震动和其他的总数据

    public void setActivityData(int enterType, ArrayList<Integer> motorAndOtherList) {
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
            // The size check makes revoke do nothing until a device read has filled the baseline.
            if (originalOtherDataList.size() > 4) {
                updateRangeImg(originalOtherDataList.get(4));
            }
        } else if (msg.what == WRITE_MOTOR_DATA_FINISHED) {
            // Copied only after the write is confirmed, so revoke then returns to the saved state.
            clearAndAddList(originalOtherDataList, otherDataList);
            ToastUtil.ToastShow(getActivity(), (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (msg.what == READ_MOTOR_DATA) {
            readOtherData();
        }
        return true;
    });

    /**
     * 更新UI
     */
    private void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        // Needs otherDataList to have at least five entries, which a read must supply first.
        updateRangeImg(otherDataList.get(4));
        SimplifyBleUtils.UIBecomeActive(8);
    }

    /**
     * 根据闭眼时间, 更新范围图片
     */
    private void updateRangeImg(int closeTime) {
        // For closeTime 25 the gear is 2, giving the third image and the label 大.
        closeTimeRangeImg.setImageResource(rangeImgS[getGearPosition(closeTime)]);
        close_time_num.setText(rangeTextS[getGearPosition(closeTime)]);
        // Gear 3 uses a larger text size, 20 instead of 15.
        if (getGearPosition(closeTime) == 3) {
            close_time_num.setTextSize(20f);
        } else {
            close_time_num.setTextSize(15f);
        }
        // Writing both lists keeps the shared list in step so other holders see the new value.
        otherDataList.set(4, closeTime);
        motorAndOtherList.set(4, closeTime);
    }

    /**
     * 获取档位
     */
    private int getGearPosition(int closeTime) {
        // For example 5 gives gear 0, 15 gives gear 1, 25 gives gear 2 and any value of 31 or more
        // gives gear 3.
        int gearPosition = 0;
        if (closeTime >= simple_range_2[0] && closeTime <= simple_range_2[1]) {
            gearPosition = 1;
        } else if (closeTime >= simple_range_3[0] && closeTime <= simple_range_3[1]) {
            gearPosition = 2;
        } else if (closeTime >= simple_range_4[0]) {
            gearPosition = 3;
        }
        return gearPosition;
    }

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_other_layout;
    }

    @Override
    public void init() {
        super.init();
        initData();
        setListener();
    }

    private void initData() {
        // One label per gear 0..3.
        rangeTextS = new String[]{"小", "中", "大", "∞"};
    }

    private void readOtherData() {
        if (enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadMotorDataUtils.getInstance().readMotorData();
    }

    private void setListener() {
        // closeTimeRangeImg is the only view given this listener, so onClick does not check which
        // view was clicked.
        closeTimeRangeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        clickRangeImg();
    }

    /**
     * 点击范围按钮
     */
    private void clickRangeImg() {
        // Each value lands in the next gear: 15 is gear 1, 25 gear 2, 357913 is at least 31 and so
        // gear 3, and 5 is gear 0, closing the cycle.
        int gearPosition = getGearPosition(otherDataList.get(4));
        if (gearPosition == 0) {
            updateRangeImg(15);
        } else if (gearPosition == 1) {
            updateRangeImg(25);
        } else if (gearPosition == 2) {
            updateRangeImg(357913); //∞
        } else if (gearPosition == 3) {
            updateRangeImg(5);
        }
    }

    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }

    /**
     * 读取马达数据完成
     */
    public void readDataFinished(ArrayList<Integer> motorList) {
        // Replaces both working and baseline data, so revoke returns here.
        clearAndAddList(otherDataList, motorList);
        clearAndAddList(originalOtherDataList, motorList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * 缓存数据读取完成
     */
    public void cachesReadFinished(ArrayList<Integer> motorList) {
        // Only the working list changes; the revoke baseline stays at the last read or write.
        clearAndAddList(otherDataList, motorList);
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
        // Assumes the shared list holds at least four entries whenever it is not empty.
        if (motorAndOtherList.size() > 0) {
            otherDataList.set(0, motorAndOtherList.get(0));
            otherDataList.set(1, motorAndOtherList.get(1));
            otherDataList.set(2, motorAndOtherList.get(2));
            otherDataList.set(3, motorAndOtherList.get(3));
        }
        SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(otherDataList), 100);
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


}
