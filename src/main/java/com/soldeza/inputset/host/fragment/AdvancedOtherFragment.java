/*
 * Holds the close-time setting and the sensor-test entry of a device settings screen. The work
 * runs on a Handler that the public callbacks post to. Three lists share one layout, and index 4
 * holds the close time. otherDataList holds the values being edited. originalOtherDataList is the
 * baseline that revoke returns to. motorAndOtherList is the caller's list, supplied by
 * setActivityData. A device or cache read posts UPDATE_UI, seekbar moves write index 4, apply
 * copies indices 0 to 3 from the caller's list and sends otherDataList, and a finished write
 * resets the baseline.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadMotorDataUtils;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.HostSensorTestTipWindow;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.LogUtil;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;
import java.util.Objects;

public class AdvancedOtherFragment extends BaseFragment implements View.OnClickListener, EasyDragSeekbar.OnProgressChangedListener {

    private final String TAG = AdvancedOtherFragment.class.getSimpleName();
    /**
     * Message codes for the handler. Each public callback posts one, so its UI work runs on the
     * handler's looper.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_MOTOR_DATA = 2;
    private static final int WRITE_MOTOR_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;

    @BindView(R.id.sensor_text)
    TextView sensorText;
    @BindView(R.id.sensor_test_btn)
    Button sensorTestBtn;
    @BindView(R.id.closetime_text)
    TextView closeTimeText;
    @BindView(R.id.closedevice_seekbar)
    EasyDragSeekbar closeTimeSeekbar;
    @BindView(R.id.closedevice_time_num)
    TextView closeTimeNumText;
    @BindView(R.id.function_content_text)
    TextView functionContentText;
    /**
     * activity传过来值的类型，0为读设备里的数据
     */
    private int enterType;
    /**
     * Starts empty, so set(4) would throw until setActivityData supplies a list of at least five
     * items.
     */
    private ArrayList<Integer> motorAndOtherList = new ArrayList<>();
    /**
     * 现有的电机数据
     */
    public ArrayList<Integer> otherDataList = new ArrayList<>();

    /**
     * 界面初始化的电机数据，用于底层通知电机应用成功且单击撤销后的数据参考
     */
    private final ArrayList<Integer> originalOtherDataList = new ArrayList<>();
    /**
     * Built without a Looper argument, so messages run on the looper of the thread that creates
     * the fragment. Returning true marks every message as handled.
     */
    Handler handler = new Handler(message -> {

        if (message.what == UPDATE_UI) {
            updateUI();
        } else if (message.what == REVOKE_DATA) {
            // Revoke restores only index 4 from the baseline. Indices 0 to 3 of otherDataList keep
            // their current values.
            LogUtil.d(TAG, "originalOtherDataList.get(4)=" + originalOtherDataList.get(4));
            updateSeekbar(originalOtherDataList.get(4));
        } else if (message.what == WRITE_MOTOR_DATA_FINISHED) {
            // A confirmed write makes the values just sent the new revoke baseline.
            clearAndAddList(originalOtherDataList, otherDataList);
            // requireNonNull throws if the fragment has no activity when the message arrives.
            ToastUtil.ToastShow(getActivity(), (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root)
                    , getResources().getString(R.string.saved_successfully));
        } else if (message.what == READ_MOTOR_DATA) {
            readOtherData();
        }
        return true;
    });


    private void updateUI() {
        readData(true);
        // Closes the loading window that readOtherData opened.
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        updateSeekbar(otherDataList.get(4));
        SimplifyBleUtils.UIBecomeActive(8);
    }

    // 357913 表示不自动关闭，对应进度条的 31
    private void updateSeekbar(int recoveredValue) {
        // For example, a stored 357913 puts the thumb at 31 and shows "∞min", while a stored 15
        // puts it at 15 and shows "15min".
        if (recoveredValue == 357913) {
            closeTimeSeekbar.setProgressValue(31);
        } else {
            closeTimeSeekbar.setProgressValue(recoveredValue);
        }
        updateCloseTimeText(recoveredValue);
    }

    private void updateCloseTimeText(int value) {
        if (value == 357913) {
            closeTimeNumText.setText("∞" + "min");
        } else {
            closeTimeNumText.setText(value + "min");
        }
        // Both lists must hold at least five items. Updating both keeps the caller's list in step
        // with the edited values.
        otherDataList.set(4, value);
        motorAndOtherList.set(4, value);
    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_other_layout;
    }

    private void readOtherData() {
        // Only enter type 0 reads from the device. Other types keep whatever data they were given.
        if (enterType != 0) {
            return;
        }
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        //   这里读电机的数据，让关闭时间读到的时候可以更新界面
        SimplifyReadMotorDataUtils.getInstance().readMotorData();
    }

    @Override
    public void init() {
        super.init();
        setListener();
        initView();
    }


    private void initView() {
        functionContentText.setText(getResources().getString(R.string.host_other_help_content));
        setFontSize();
    }

    private void setFontSize() {

        // Language codes 2 to 5 get smaller or larger text. Any other code keeps the layout's
        // sizes.
        if (ParmsUtil.phoneCurrentlanguage == 2) {

            closeTimeText.setTextSize(11f);
            sensorText.setTextSize(11f);
            sensorTestBtn.setTextSize(12f);

        } else if (ParmsUtil.phoneCurrentlanguage == 3) {

            closeTimeText.setTextSize(14f);
            sensorText.setTextSize(14f);

        } else if (ParmsUtil.phoneCurrentlanguage == 4 || ParmsUtil.phoneCurrentlanguage == 5) {

            closeTimeText.setTextSize(10f);
            sensorText.setTextSize(10f);
            sensorTestBtn.setTextSize(11f);

        }

    }

    private void setListener() {
        sensorTestBtn.setOnClickListener(this);
        closeTimeSeekbar.setOnProgressChangedListener(this);
    }

    /**
     * Stores the caller's list object itself, so later writes to index 4 are visible to the
     * caller.
     */
    public void setActivityData(int type, ArrayList<Integer> value) {
        enterType = type;
        motorAndOtherList = value;
    }


    @Override
    public void onClick(View v) {
        openSensorTipDialog();
    }


    /**
     * 打开传感器检测提示界面
     */
    private void openSensorTipDialog() {
        // The window is created with the helper's current sensor value and is not kept in a field.
        new HostSensorTestTipWindow(getActivity(), ZXBTHelper.getInstance().checkSensorValue);
        ZXBTHelper.getInstance().setHostSensorModel();
    }


    @Override
    public void onProgressChanged(EasyDragSeekbar seekbar, int progress) {
        // 进度 31 表示不自动关闭
        if (progress == 31) {
            // Maps progress 31 to 357913 and stores any other progress unchanged, so progress 20
            // stores 20.
            updateCloseTimeText(357913);
        } else {
            updateCloseTimeText(progress);
        }

    }

    /**
     * Copies the elements of value into tagList, so later changes to value do not reach tagList.
     */
    private void clearAndAddList(ArrayList<Integer> tagList, ArrayList<Integer> value) {
        tagList.clear();
        tagList.addAll(value);
    }


    /**
     * A device read resets both the edited values and the revoke baseline.
     */
    public void readDataFinished(ArrayList<Integer> value) {
        clearAndAddList(otherDataList, value);
        clearAndAddList(originalOtherDataList, value);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    public void cachesReadFinished(ArrayList<Integer> value) {
        // A cache read only sets the baseline when there is none yet, so revoke still goes back to
        // the last device read or successful apply.
        clearAndAddList(otherDataList, value);
        // On the first load the baseline is empty, so revoke would have nothing at index 4 without
        // this copy.
        if (originalOtherDataList.isEmpty()) {
            clearAndAddList(originalOtherDataList, value);
        }
        handler.sendEmptyMessage(UPDATE_UI);
    }

    public void clickRevokeButton() {

        handler.sendEmptyMessage(REVOKE_DATA);


    }


    public void clickApplyButton() {

        // An empty caller list leaves indices 0 to 3 as they are. Otherwise they are overwritten,
        // so otherDataList needs at least four items.
        if (motorAndOtherList.size() > 0) {
            otherDataList.set(0, motorAndOtherList.get(0));
            otherDataList.set(1, motorAndOtherList.get(1));
            otherDataList.set(2, motorAndOtherList.get(2));
            otherDataList.set(3, motorAndOtherList.get(3));
        }

        // The encoded list is sent out. Success is reported back through applyMotorFinished.
        SimplifyBleUtils.applyMotorData(SimplifyDataParse.getMotorApplyData(otherDataList), 100);

    }

    public void applyMotorFinished() {
        handler.sendEmptyMessage(WRITE_MOTOR_DATA_FINISHED);
    }


    /**
     * After a recovery the data is read again, and that read happens only when enterType is 0.
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_MOTOR_DATA);
    }

}
