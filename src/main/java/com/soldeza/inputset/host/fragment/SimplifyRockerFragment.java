/*
 * Shows and edits the dead zone and edge settings of a controller's left and right sticks, and
 * draws each stick's live ball position. Each stick keeps a two-element list: index 0 is the
 * mid-point dead zone and index 1 is the edge value. A working copy is edited by taps, and an
 * original copy is what revoke restores. Public entry points only queue messages on the handler,
 * so all view and list changes run on its looper. setActivityData must run before any update, and
 * a read must fill both lists before the views are drawn or revoked.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadRockerDataUtils;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.host.view.SimplifyRockCircleView;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 摇杆页面
 */
public class SimplifyRockerFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Message codes handled by the handler's callback.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_ROCKER_DATA = 2;
    private static final int WRITE_ROCKER_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int LEFT_ROCK_BALL_LOCATION = 5;
    private static final int RIGHT_ROCK_BALL_LOCATION = 6;
    /**
     * Reads run only when this equals 0.
     */
    private int enterType;
    /**
     * Tells which sticks the device has. Ball updates and shades depend on it.
     */
    private HostMenuBean rockMenuBean;
    public final ArrayList<Integer> leftRockList = new ArrayList<>();
    /**
     * Last read or saved values, restored by revoke.
     */
    private final ArrayList<Integer> originalLeftRockList = new ArrayList<>();
    public final ArrayList<Integer> rightRockList = new ArrayList<>();
    private final ArrayList<Integer> originalRightRockList = new ArrayList<>();
    private final int[] range_0 = {0};
    private final int[] range_1 = {1, 5};
    private final int[] range_2 = {6, 10};
    private final int[] range_3 = {11};
    @BindView(R.id.left_rock_view)
    SimplifyRockCircleView leftRockView;
    @BindView(R.id.left_range_img)
    ImageView leftRangeImg;
    @BindView(R.id.left_range_num)
    TextView leftRangeNum;
    @BindView(R.id.rock_left_shade)
    RelativeLayout rockLeftShade;
    @BindView(R.id.right_rock_view)
    SimplifyRockCircleView rightRockView;
    @BindView(R.id.right_range_img)
    ImageView rightRangeImg;
    @BindView(R.id.right_range_num)
    TextView rightRangeNum;
    @BindView(R.id.rock_right_shade)
    RelativeLayout rockRightShade;

    /**
     * Preset pairs of {dead zone, edge} that range taps cycle through. Each dead zone falls in a
     * different tier of getRangeSizeByMidPointDeadZone.
     */
    private final int[] simple_range_0 = {0, 100};
    private final int[] simple_range_1 = {5, 90};
    private final int[] simple_range_2 = {10, 80};
    private final int[] simple_range_3 = {15, 70};

    /**
     * Indexed by the tier from getRangeSizeByMidPointDeadZone, as is rangeTextS.
     */
    private final int[] rangeImgS = {R.mipmap.tooble_speed_0, R.mipmap.tooble_speed_1, R.mipmap.tooble_speed_2, R.mipmap.tooble_speed_3};
    private String[] rangeTextS;

    public void setActivityData(HostMenuBean hostActivity, int type) {
        rockMenuBean = hostActivity;
        enterType = type;
    }

    /**
     * Clamps the point to a circle of radius 128 centred at (128,128), then moves the ball of
     * stick type 0 (left) or 1 (right). For example, (255,0) gives pX=127, pY=-128 and mul=180, so
     * it is pulled to (218,37). Points within the radius pass through unchanged.
     */
    private void updateRockView(int x, int y, int type) {
        int pX = x - 128;
        int pY = y - 128;
        int mul = (int) Math.sqrt(pX * pX + pY * pY);
        if (mul > 128) {
            if (x > 128 && y <= 128) {
                y = 128 - (int) ((128 - y) * 128 * 1.0 / mul);
                x = (int) (pX * 128 * 1.0 / mul) + 128;
            } else if (x > 128) {
                y = (int) (pY * 128 * 1.0 / mul) + 128;
                x = (int) (pX * 128 * 1.0 / mul) + 128;
            } else if (y <= 128) {
                y = 128 - (int) ((128 - y) * 128 * 1.0 / mul);
                x = 128 - (int) ((128 - x) * 128 * 1.0 / mul);
            } else {
                y = (int) (pY * 128 * 1.0 / mul) + 128;
                x = 128 - (int) ((128 - x) * 128 * 1.0 / mul);
            }
        }
        // The views are null once bindings are cleared, so late messages are dropped here.
        if (type == 0) {
            if (leftRockView != null) {
                leftRockView.setCircleIconPosition(x, y);
            }
        }
        if (type == 1) {
            if (rightRockView != null) {
                rightRockView.setCircleIconPosition(x, y);
            }
        }
    }

    Handler handler = new Handler(message -> {
        if (message.what == UPDATE_UI) {
            updateUI();
        } else if (message.what == REVOKE_DATA) {
            // Needs both original lists to hold two values; an earlier read must have filled them.
            updateLeftRockView(originalLeftRockList.get(0), originalLeftRockList.get(1));
            updateRightRockView(originalRightRockList.get(0), originalRightRockList.get(1));
        } else if (message.what == WRITE_ROCKER_DATA_FINISHED) {
            // Commits the working values as the new originals, so a later revoke returns to what
            // was saved.
            clearAndAddList(originalLeftRockList, leftRockList);
            clearAndAddList(originalRightRockList, rightRockList);
            FragmentActivity activity = getActivity();
            // Throws if the fragment is no longer attached to an activity.
            ToastUtil.ToastShow(activity, (ViewGroup) Objects.requireNonNull((getActivity())).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (message.what == READ_ROCKER_DATA) {
            readRockerData();
        } else if (message.what == LEFT_ROCK_BALL_LOCATION) {
            updateRockView(message.arg1, message.arg2, 0);
        } else if (message.what == RIGHT_ROCK_BALL_LOCATION) {
            updateRockView(message.arg1, message.arg2, 1);
        }
        return true;
    });

    /**
     * Runs after a read completes. It hides the loading window and redraws both sticks from the
     * working lists, which must each hold at least two values.
     */
    public void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        updateLeftRockView(leftRockList.get(0), leftRockList.get(1));
        updateRightRockView(rightRockList.get(0), rightRockList.get(1));
        SimplifyBleUtils.UIBecomeActive(3);
    }

    /**
     * Redraws the left stick, picks its tier icon from the dead zone, and writes both values back
     * into the working list. Revoke and taps both go through here.
     */
    private void updateLeftRockView(int minPoint, int edgePoint) {
        leftRockView.setTwoCircleProgress(minPoint, edgePoint);
        updateLeftRangeImg(getRangeSizeByMidPointDeadZone(minPoint));
        leftRockList.set(0, minPoint);
        leftRockList.set(1, edgePoint);
        // The shade is only ever shown here, never hidden. Its listener is this fragment, whose
        // onClick has no case for it, so taps on it do nothing.
        if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {//显示左摇杆阴影图层
            rockLeftShade.setVisibility(View.VISIBLE);
            rockLeftShade.setOnClickListener(this);
        }
    }

    private void updateRightRockView(int minPoint, int edgePoint) {
        rightRockView.setTwoCircleProgress(minPoint, edgePoint);
        updateRightRangeImg(getRangeSizeByMidPointDeadZone(minPoint));
        rightRockList.set(0, minPoint);
        rightRockList.set(1, edgePoint);
        if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {//显示右摇杆阴影图层
            rockRightShade.setVisibility(View.VISIBLE);
            rockRightShade.setOnClickListener(this);
        }
    }

    private void updateLeftRangeImg(int index) {
        leftRangeImg.setImageResource(rangeImgS[index]);
        leftRangeNum.setText(rangeTextS[index]);
    }

    private void updateRightRangeImg(int index) {
        rightRangeImg.setImageResource(rangeImgS[index]);
        rightRangeNum.setText(rangeTextS[index]);
    }

    /**
     * Maps a dead zone to a tier: 1–5 gives 1, 6–10 gives 2, 11 or more gives 3, and anything
     * else, including 0 and negatives, gives 0. For example, 7 gives 2.
     */
    private int getRangeSizeByMidPointDeadZone(int value) {
        int index = 0;
        if (value >= range_1[0] && value <= range_1[1]) {
            index = 1;
        } else if (value >= range_2[0] && value <= range_2[1]) {
            index = 2;
        } else if (value >= range_3[0]) {
            index = 3;
        }
        return index;
    }

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_rocker_layout;
    }

    @Override
    public void init() {
        super.init();
        // The range texts must exist before any tier icon is updated.
        initData();
        setListener();
    }

    private void initData() {
        rangeTextS = new String[]{getResources().getString(R.string.simplify_zero), getResources().getString(R.string.simplify_small), getResources().getString(R.string.simplify_centre), getResources().getString(R.string.simplify_big)};
    }

    private void setListener() {
        leftRangeImg.setOnClickListener(this);
        rightRangeImg.setOnClickListener(this);
    }

    /**
     * Shows the loading window before asking for the data. updateUI dismisses it once
     * readDataFinished arrives.
     */
    private void readRockerData() {
        if (enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadRockerDataUtils.getInstance().readRockerData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_range_img:
                clickLeftRangeImg();
                break;
            case R.id.right_range_img:
                clickRightRangeImg();
                break;
        }
    }

    /**
     * Each tap moves the left stick one tier up, wrapping from tier 3 back to {0,100}. For
     * example, a dead zone of 12 is tier 3 and becomes 0, tier 0.
     */
    private void clickLeftRangeImg() {
        int index = getRangeSizeByMidPointDeadZone(leftRockList.get(0));
        if (index == 0) {
            updateLeftRockView(simple_range_1[0], simple_range_1[1]);
        } else if (index == 1) {
            updateLeftRockView(simple_range_2[0], simple_range_2[1]);
        } else if (index == 2) {
            updateLeftRockView(simple_range_3[0], simple_range_3[1]);
        } else {
            updateLeftRockView(simple_range_0[0], simple_range_0[1]);
        }
    }

    private void clickRightRangeImg() {
        int index = getRangeSizeByMidPointDeadZone(rightRockList.get(0));
        if (index == 0) {
            updateRightRockView(simple_range_1[0], simple_range_1[1]);
        } else if (index == 1) {
            updateRightRockView(simple_range_2[0], simple_range_2[1]);
        } else if (index == 2) {
            updateRightRockView(simple_range_3[0], simple_range_3[1]);
        } else {
            updateRightRockView(simple_range_0[0], simple_range_0[1]);
        }
    }

    /**
     * Replaces the first list's contents with the second's elements. The two lists stay separate
     * objects, so later edits to one do not reach the other.
     */
    private void clearAndAddList(ArrayList<Integer> bigList, ArrayList<Integer> arrayList) {
        bigList.clear();
        bigList.addAll(arrayList);
    }

    /**
     * Stores the values at once but defers the redraw to the handler.
     */
    public void readDataFinished(ArrayList<Integer> leftList, ArrayList<Integer> rightList) {
        setReadData(leftList, rightList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Sets both the working and the original copies to the same values. The sizes are not checked.
     */
    public void setReadData(ArrayList<Integer> leftList, ArrayList<Integer> rightList) {
        clearAndAddList(leftRockList, leftList);
        clearAndAddList(rightRockList, rightList);
        clearAndAddList(originalLeftRockList, leftList);
        clearAndAddList(originalRightRockList, rightList);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Sends the working values. The originals are only updated when applyChangeKeyFinished
     * follows.
     */
    public void clickApplyButton() {
        SimplifyBleUtils.applyRockerData(SimplifyDataParse.getRockerApplyData(leftRockList, rightRockList));
    }

    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_ROCKER_DATA_FINISHED);
    }

    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_ROCKER_DATA);
    }

    /**
     * Ignored when the device has no left stick. Otherwise the coordinates travel in arg1 and arg2
     * of a pooled message.
     */
    public void showLeftRockBallLocation(int x, int y) {
        if (!rockMenuBean.isHasLeftRock()) return;
        Message msg = Message.obtain();
        msg.arg1 = x;
        msg.arg2 = y;
        msg.what = LEFT_ROCK_BALL_LOCATION;
        handler.sendMessage(msg);
    }

    public void showRightRockBallLocation(int x, int y) {
        if (!rockMenuBean.isHasRightRock()) return;
        Message msg = Message.obtain();
        msg.arg1 = x;
        msg.arg2 = y;
        msg.what = RIGHT_ROCK_BALL_LOCATION;
        handler.sendMessage(msg);
    }

}
