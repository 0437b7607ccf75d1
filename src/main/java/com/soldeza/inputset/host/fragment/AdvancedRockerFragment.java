/*
 * Edits the settings of a left and a right rocker, each held as a list of integers with a working
 * copy and a saved "original" copy. Values read from the device arrive through readDataFinished,
 * which fills both copies and posts UPDATE_UI; updateUI then pushes every value into the circle
 * views, seekbars, checkboxes and table views. User edits through those widgets and the preset
 * dialogs change only the working lists. clickApplyButton sends the working lists out through
 * SimplifyBleUtils, applyChangeKeyFinished copies them into the originals, and clickRevokeButton
 * restores the working lists from the originals. setActivityData must run before any of these,
 * because most paths read rockMenuBean.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadRockerDataUtils;
import com.soldeza.inputset.host.view.AdvancedRockerCustomDialog;
import com.soldeza.inputset.host.view.DoubleSeekBar;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.host.view.SimplifyRockCircleView;
import com.soldeza.inputset.host.view.TableView;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the listener for its own seekbars, checkboxes, table views and custom-line rows, so
 * every callback switches on the view id to tell the left side from the right.
 */
public class AdvancedRockerFragment extends BaseFragment implements DoubleSeekBar.OnChanged, CompoundButton.OnCheckedChangeListener,
        TableView.OnValuesChanged, View.OnClickListener {

    private final String TAG = AdvancedRockerFragment.class.getSimpleName();
    /**
     * Index layout, shown by the update methods: 0 and 1 are the two seekbar values, 2 to 5 are
     * the table corners (top-left x, y, bottom-right x, y), 6 and 7 are the X and Y reverse flags
     * (1 = on), and 8 is the exchange flag.
     */
    public final ArrayList<Integer> leftRockList = new ArrayList<>();
    /**
     * Last read or last applied values; revoke copies this back into leftRockList.
     */
    private final ArrayList<Integer> originalLeftRockList = new ArrayList<>();
    public final ArrayList<Integer> rightRockList = new ArrayList<>();
    private final ArrayList<Integer> originalRightRockList = new ArrayList<>();
    /**
     * Six labels whose positions are the line indexes used by selectLeftTableLine,
     * selectRightTableLine and the top-menu updates; index 5 is the custom entry.
     */
    private final ArrayList<String> lineList = new ArrayList<>();
    /**
     * Message codes for handler; each outside call posts one instead of touching widgets directly.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_ROCKER_DATA = 2;
    private static final int WRITE_ROCKER_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int LEFT_ROCK_BALL_LOCATION = 5;
    private static final int RIGHT_ROCK_BALL_LOCATION = 6;
    private static final int LEFT_CIRCLE_UPDATE = 7;
    private static final int RIGHT_CIRCLE_UPDATE = 8;

    /**
     * Starts at 5, the custom entry, and a factory reset sets it back to 5.
     */
    private int leftRockerLinePos = 5;
    private int originalLeftRockerLinePos = 5;
    private int rightRockerLinePos = 5;
    private int originalRightRockerLinePos = 5;

    @BindView(R.id.left_rock_text)
    TextView left_rock_text;

    // 左摇杆
    @BindView(R.id.left_rock_view)
    SimplifyRockCircleView leftRockView;
    @BindView(R.id.rock_left_shade)
    RelativeLayout leftRockShade;
    @BindView(R.id.rock_left_custom_rl)
    RelativeLayout leftRockCustomRl;
    @BindView(R.id.left_rock_custom_text)
    TextView leftRockCustomText;
    @BindView(R.id.leftDoubleSeekbar)
    DoubleSeekBar leftDoubleSeekbar;
    @BindView(R.id.left_reverse_direction__X_text)
    TextView leftRockerReverseXText;
    @BindView(R.id.left_reverse_direction__X_checkbox)
    CheckBox leftXReverseCheckBox;
    @BindView(R.id.left_reverse_direction__Y_checkbox)
    CheckBox leftYReverseCheckBox;
    @BindView(R.id.rock_exchange_text)
    TextView exchangeText;
    @BindView(R.id.left_exchange_checkbox)
    CheckBox exchangeCheckbox;
    @BindView(R.id.leftTableView)
    TableView leftTableView;
    @BindView(R.id.left_form_rl)
    RelativeLayout leftFormRl;

    // 右摇杆
    @BindView(R.id.right_rock_view)
    SimplifyRockCircleView rightRockView;
    @BindView(R.id.rock_right_custom_rl)
    RelativeLayout rightRockCustomRl;
    @BindView(R.id.rock_right_shade)
    RelativeLayout rightRockShade;
    @BindView(R.id.right_rock_custom_text)
    TextView rightRockCustomText;
    @BindView(R.id.rightDoubleSeekbar)
    DoubleSeekBar rightDoubleSeekbar;
    @BindView(R.id.rightTableView)
    TableView rightTableView;
    @BindView(R.id.right_reverse_direction__X_checkbox)
    CheckBox rightXReverseCheckBox;
    @BindView(R.id.right_reverse_direction__Y_checkbox)
    CheckBox rightYReverseCheckBox;

    @BindView(R.id.line_view)
    View lineView;

    @BindView(R.id.function_content_text)
    TextView functionContentText;

    /**
     * Supplies isHasLeftRock and isHasRightRock, which decide the shades, the exchange checkbox
     * and whether ball positions are shown.
     */
    private HostMenuBean rockMenuBean;
    /**
     * Added to a row's top when placing the preset dialog, so the dialog lines up with the row on
     * screen.
     */
    private int menuRecyclerViewBottom;

    /**
     * readRockerData only goes ahead when this is 0.
     */
    private int enterType;

    public void setMenuRecyclerViewBottom(int menu_recycler_view_bottom) {
        this.menuRecyclerViewBottom = menu_recycler_view_bottom;
    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_rocker_layout;
    }

    /**
     * initData runs first so lineList is filled before any top-menu update indexes into it; the
     * layout measurement is posted and runs later.
     */
    @Override
    public void init() {
        super.init();
        initData();
        measureBottomBlankDistance();
        setListener();
    }

    private void initData() {
        functionContentText.setText(getResources().getString(R.string.host_rock_help_content));
        initLineList();
    }

    /**
     * Order matters: each label's position must match the preset handled under the same index in
     * selectLeftTableLine and selectRightTableLine.
     */
    private void initLineList(){
        lineList.clear();
        lineList.add(getResources().getString(R.string.rock_default));
        lineList.add(getResources().getString(R.string.rock_fast));
        lineList.add(getResources().getString(R.string.rock_slow));
        lineList.add(getResources().getString(R.string.rock_smooth));
        lineList.add(getResources().getString(R.string.rock_fine));
        lineList.add(getResources().getString(R.string.rock_custom));
    }

    /**
     * The shade overlays get their click listener later, in updateUI, and only when one rocker is
     * missing.
     */
    private void setListener() {
        leftDoubleSeekbar.setOnChanged(this);
        rightDoubleSeekbar.setOnChanged(this);
        leftXReverseCheckBox.setOnCheckedChangeListener(this);
        leftYReverseCheckBox.setOnCheckedChangeListener(this);
        exchangeCheckbox.setOnCheckedChangeListener(this);
        rightXReverseCheckBox.setOnCheckedChangeListener(this);
        rightYReverseCheckBox.setOnCheckedChangeListener(this);
        leftTableView.setOnValuesChangedListener(this);
        rightTableView.setOnValuesChangedListener(this);

        leftRockCustomRl.setOnClickListener(this);
        rightRockCustomRl.setOnClickListener(this);
    }

    /**
     * Assumes the view sits in a RelativeLayout, or the cast throws; type 1 and 3 set the margin
     * to the distance, type 2 adds the x5 dimension, and any other type re-applies the params
     * unchanged.
     */
    private void setViewMarginTop(View view, int averageDistance, int locationType) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (locationType == 1) {
            // 要移动TextView的位置
            layoutParams.topMargin = averageDistance;
        } else if (locationType == 2) {
            // 左-摇杆
            layoutParams.topMargin = averageDistance + (int) getResources().getDimension(R.dimen.x5);
        } else if (locationType == 3) {
            // 左-视图
            layoutParams.topMargin = averageDistance;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * 测量底部空白距离，空白足够时平均分配给各控件的上边距
     */
    private int average_distance;
    /**
     * Posting to lineView defers the reads until after layout, when getBottom returns real
     * positions instead of 0.
     */
    private void measureBottomBlankDistance() {
        lineView.post(() -> {
            int customLineBottom = lineView.getBottom();
            int leftRockBottom = leftRockCustomRl.getBottom();

            // 最小所需空白距离
            int needMoveBack = (int) getResources().getDimension(R.dimen.y156) + (int) getResources().getDimension(R.dimen.x61) - (int) getResources().getDimension(R.dimen.y167) + (int) getResources().getDimension(R.dimen.y10);
            int measureBlankDistance = customLineBottom - leftRockBottom;       // 实际空白距离
            if (measureBlankDistance > needMoveBack) {
                // With a 400 px gap this gives 100 px per view; if the gap is too small
                // average_distance stays 0 and changeViewsDistance does nothing.
                average_distance = (measureBlankDistance) / 4;
            }
            changeViewsDistance();
        });
    }

    /**
     * Only the left column's text, reverse text and form get moved.
     */
    private void changeViewsDistance() {
        if (average_distance > 0) {
            // 左摇杆
            setViewMarginTop(left_rock_text, average_distance, 1);
            setViewMarginTop(leftRockerReverseXText, average_distance, 2);
            setViewMarginTop(leftFormRl, average_distance, 3);
        }
    }

    /**
     * Must be called before updateUI, updateExchange or the ball-location methods, which all read
     * rockMenuBean.
     */
    public void setActivityData(HostMenuBean rockMenuBean, int enterType){
        this.rockMenuBean = rockMenuBean;
        this.enterType = enterType;
    }

    /**
     * Needs both lists to hold at least nine entries, or get throws; each update method also
     * writes its values back into the list, keeping widgets and lists in step.
     */
    public void updateUI() {
        readData(true);

        // Closes the loading window opened by readRockerData.
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();

        updateLeftRockView(leftRockList.get(0), leftRockList.get(1));
        updateLeftRockSeekbar(leftRockList.get(0), leftRockList.get(1));
        updateLeftXReverse(leftRockList.get(6));
        updateLeftYReverse(leftRockList.get(7));
        updateExchange(leftRockList.get(8));
        updateLeftTableView(leftRockList.get(2), leftRockList.get(3), leftRockList.get(4), leftRockList.get(5));

        updateRightRockView(rightRockList.get(0), rightRockList.get(1));
        updateRightRockSeekbar(rightRockList.get(0), rightRockList.get(1));
        updateRightXReverse(rightRockList.get(6));
        updateRightYReverse(rightRockList.get(7));
        updateExchange(rightRockList.get(8));
        updateRightTableView(rightRockList.get(2), rightRockList.get(3), rightRockList.get(4), rightRockList.get(5));

        // With only one rocker present, the other side is covered by a shade that takes its
        // clicks, and the shared exchange option is hidden.
        if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()){    // 没有左摇杆有右摇杆
            leftRockShade.setVisibility(View.VISIBLE);
            leftRockShade.setOnClickListener(this);

            exchangeCheckbox.setVisibility(View.GONE);
            exchangeText.setVisibility(View.GONE);
        }
        if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()){    // 没有右摇杆有左摇杆
            rightRockShade.setVisibility(View.VISIBLE);
            rightRockShade.setOnClickListener(this);

            exchangeCheckbox.setVisibility(View.GONE);
            exchangeText.setVisibility(View.GONE);
        }

        SimplifyBleUtils.UIBecomeActive(3);
    }

    /**
     * Built with only a callback, so messages run on the looper of the thread that creates the
     * fragment; returning true marks each message as handled.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();

            // Top menus show the saved line positions, which readData sets to 5 on a factory
            // reset.
            updateLeftRockerTopMenu(originalLeftRockerLinePos);
            updateRightRockerTopMenu(originalRightRockerLinePos);
        }else if (msg.what == REVOKE_DATA){
            // 撤销
            leftRockerLinePos = originalLeftRockerLinePos;
            // Working state goes back to the last read or applied snapshot before the widgets are
            // redrawn from it.
            rightRockerLinePos = originalRightRockerLinePos;
            clearAndAddList(leftRockList, originalLeftRockList);
            clearAndAddList(rightRockList, originalRightRockList);

            updateUI();
            updateLeftRockerTopMenu(originalLeftRockerLinePos);
            updateRightRockerTopMenu(originalRightRockerLinePos);

        }else if (msg.what == WRITE_ROCKER_DATA_FINISHED){
            // 应用
            originalLeftRockerLinePos = leftRockerLinePos;
            // Runs after the device confirms the write, so the originals only change once the
            // write is acknowledged.
            originalRightRockerLinePos = rightRockerLinePos;
            clearAndAddList(originalLeftRockList, leftRockList);
            clearAndAddList(originalRightRockList, rightRockList);

            FragmentActivity activity = getActivity();
            // requireNonNull throws if the fragment is no longer attached to an activity when the
            // message runs.
            ToastUtil.ToastShow(activity, (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        }else if (msg.what == READ_ROCKER_DATA){
            // 恢复出厂设置
            leftRockerLinePos = 5;
            originalLeftRockerLinePos = 5;
            rightRockerLinePos = 5;
            // Both line positions go back to the custom entry before the data is read again.
            originalRightRockerLinePos = 5;

            // Does nothing when enterType is not 0, leaving the reset positions in place without a
            // re-read.
            readRockerData();
        }else if (msg.what == LEFT_ROCK_BALL_LOCATION) {
            // 同步物理按键状态
            updateRockView(msg.arg1, msg.arg2, 0);
        }else if (msg.what == RIGHT_ROCK_BALL_LOCATION) {
            // 同步物理按键状态
            updateRockView(msg.arg1, msg.arg2, 1);
        }else if (msg.what == LEFT_CIRCLE_UPDATE) {
            // seekbar滑动改变
            updateLeftRockView(msg.arg1, msg.arg2);
        }else if (msg.what == RIGHT_CIRCLE_UPDATE) {
            // seekbar滑动改变
            updateRightRockView(msg.arg1, msg.arg2);
        }
        return true;
    });

    /**
     * Centre is 128 on both axes; type 0 draws on the left view, 1 on the right, and any other
     * type draws nothing.
     */
    private void updateRockView(int x, int y, int type){
        int differenceX = x - 128;
        int differenceY = y - 128;
        // Integer distance from the centre, truncated; differences stay within about ±255, so the
        // squares cannot overflow.
        int r = (int) Math.sqrt(differenceX * differenceX + differenceY * differenceY);

        // 超出圆形范围时按比例缩回到半径128的圆上
        if(r>128){
            if (x > 128 && y <= 128){
                x = 128 + (int) ( differenceX*128*1.0 / r);
                y = 128 - (int) (( -differenceY )*128*1.0 / r);

            }else if(x > 128){
                x = 128 + (int) ( differenceX*128*1.0 / r);
                y = 128 + (int) ( differenceY*128*1.0 / r);

            }else if(y <= 128){
                x = 128 - (int) (( -differenceX )*128*1.0 / r);
                y = 128 - (int) (( -differenceY )*128*1.0 / r);

            }else {
                x = 128 - (int) (( -differenceX )*128*1.0 / r);
                y = 128 + (int) ( differenceY*128*1.0 / r);
            }
        }

        if (type == 0){
            // Null checks let a ball update pass harmlessly when the views are not bound.
            if (leftRockView != null){
                leftRockView.setCircleIconPosition(x, y);
            }
        }

        if (type == 1){
            if (rightRockView != null){
                rightRockView.setCircleIconPosition(x, y);
            }
        }
    }

    /**
     * Drops the local read flag, shows the loading window and starts a device read whose result
     * comes back through readDataFinished.
     */
    private void readRockerData(){
        if (enterType != 0){
            return;
        }

        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadRockerDataUtils.getInstance().readRockerData();
    }

    /****************************************************** 左摇杆 *********************************************/
    private void updateLeftRockView(int x, int y) {
        // Writes the values to the circle view and to indexes 0 and 1, so seekbar moves reach the
        // list through this method.
        leftRockView.setTwoCircleProgress(x, y);

        leftRockList.set(0,x);
        leftRockList.set(1,y);
    }

    /**
     * Only moves the seekbar thumbs; the list is written by updateLeftRockView, which updateUI
     * calls with the same values.
     */
    private void updateLeftRockSeekbar(int left, int right) {
        leftDoubleSeekbar.setTwoButtonPosition(left, right);
    }

    private void updateLeftXReverse(int isOpen) {
        // setChecked also fires onCheckedChanged when the state changes, which writes the same 1
        // or 0 to index 6.
        leftXReverseCheckBox.setChecked(isOpen == 1);
        leftRockList.set(6,isOpen);
    }

    private void updateLeftYReverse(int isOpen) {
        leftYReverseCheckBox.setChecked(isOpen == 1);
        leftRockList.set(7,isOpen);
    }

    /**
     * Writes index 8 of both lists so the single exchange checkbox stays the same on both sides;
     * with neither rocker present nothing is changed.
     */
    private void updateExchange(int isOpen) {
        if (rockMenuBean.isHasLeftRock()){
            exchangeCheckbox.setChecked(isOpen == 1);
            leftRockList.set(8,isOpen);
            rightRockList.set(8,isOpen);
        }

        if (rockMenuBean.isHasRightRock()){
            exchangeCheckbox.setChecked(isOpen == 1);
            leftRockList.set(8,isOpen);
            rightRockList.set(8,isOpen);
        }
    }

    /**
     * Corner values go both to the table view and to indexes 2 to 5, which is what apply sends.
     */
    private void updateLeftTableView(int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
        leftTableView.setTwoButtonPosition(top_left_x, top_left_y, bottom_right_x, bottom_right_y);

        leftRockList.set(2,top_left_x);
        leftRockList.set(3,top_left_y);
        leftRockList.set(4,bottom_right_x);
        leftRockList.set(5,bottom_right_y);
    }

    /**
     * pos must be 0 to 5 for lineList.get; only the custom entry, 5, lets the table balls be
     * dragged.
     */
    private void updateLeftRockerTopMenu(int pos) {
        leftRockCustomText.setText(lineList.get(pos));
        leftTableView.setBallCanDrag(pos == 5);
    }

    /****************************************************** 右摇杆 *********************************************/
    private void updateRightRockerTopMenu(int pos) {
        // Same rule as the left menu: pos 0 to 5, dragging only for pos 5.
        rightRockCustomText.setText(lineList.get(pos));
        rightTableView.setBallCanDrag(pos == 5);
    }

    private void updateRightRockView(int x, int y) {
        // Mirrors updateLeftRockView for the right list's indexes 0 and 1.
        rightRockView.setTwoCircleProgress(x, y);

        rightRockList.set(0,x);
        rightRockList.set(1,y);
    }

    private void updateRightRockSeekbar(int left, int right) {
        rightDoubleSeekbar.setTwoButtonPosition(left, right);
    }

    private void updateRightXReverse(int isOpen) {
        // Mirrors the left X reverse update for index 6 of the right list.
        rightXReverseCheckBox.setChecked(isOpen == 1);
        rightRockList.set(6,isOpen);
    }

    private void updateRightYReverse(int isOpen) {
        rightYReverseCheckBox.setChecked(isOpen == 1);
        rightRockList.set(7,isOpen);
    }

    private void updateRightTableView(int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y) {
        // Mirrors updateLeftTableView for indexes 2 to 5 of the right list.
        rightTableView.setTwoButtonPosition(top_left_x, top_left_y, bottom_right_x, bottom_right_y);

        rightRockList.set(2,top_left_x);
        rightRockList.set(3,top_left_y);
        rightRockList.set(4,bottom_right_x);
        rightRockList.set(5,bottom_right_y);
    }

    /****************************************************** 回调 *********************************************/
    @Override
    public void onChange(DoubleSeekBar seekBar, int startValues, int endValues) {

        // Values are posted to handler rather than applied here, so the circle view and list
        // update after this callback returns.
        switch (seekBar.getId()) {
            case R.id.leftDoubleSeekbar: {
                Message message = Message.obtain();
                message.arg1 = startValues;
                message.arg2 = endValues;
                message.what = LEFT_CIRCLE_UPDATE;
                handler.sendMessage(message);
                break;
            }

            case R.id.rightDoubleSeekbar: {
                Message message = Message.obtain();
                message.arg1 = startValues;
                message.arg2 = endValues;
                message.what = RIGHT_CIRCLE_UPDATE;
                handler.sendMessage(message);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores checked as 1 and unchecked as 0; the exchange box writes index 8 on both lists,
        // matching updateExchange.
        switch (buttonView.getId()) {
            case R.id.left_reverse_direction__X_checkbox:
                leftRockList.set(6,isChecked ? 1 : 0);
                break;

            case R.id.left_reverse_direction__Y_checkbox:
                leftRockList.set(7,isChecked ? 1 : 0);
                break;

            case R.id.left_exchange_checkbox:
                leftRockList.set(8,isChecked ? 1 : 0);
                rightRockList.set(8,isChecked ? 1 : 0);
                break;

            case R.id.right_reverse_direction__X_checkbox:
                rightRockList.set(6,isChecked ? 1 : 0);
                break;

            case R.id.right_reverse_direction__Y_checkbox:
                rightRockList.set(7,isChecked ? 1 : 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onValuesChanged(View view, int topLeftX, int topLeftY, int bottomRightX, int bottomRightY) {

        // Dragged corners go straight into the working list; the view already shows them, so no
        // redraw is needed.
        switch (view.getId()) {
            case R.id.leftTableView:
                leftRockList.set(2,topLeftX);
                leftRockList.set(3,topLeftY);
                leftRockList.set(4,bottomRightX);
                leftRockList.set(5,bottomRightY);
                break;

            case R.id.rightTableView:
                rightRockList.set(2,topLeftX);
                rightRockList.set(3,topLeftY);
                rightRockList.set(4,bottomRightX);
                rightRockList.set(5,bottomRightY);
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the contents of the first list with those of the second; the first list keeps its
     * identity, so other references to it see the new values.
     */
    private void clearAndAddList(ArrayList<Integer> originalList, ArrayList<Integer> newList){
        originalList.clear();
        originalList.addAll(newList);
    }

    /**
     * Called after a device reset; the re-read runs through handler.
     */
    public void recoverDeviceSuccess(){
        // 重新读取摇杆数据
        handler.sendEmptyMessage(READ_ROCKER_DATA);
    }

    /***
     * 读数据返回
     * @param leftRockDataList
     * @param rightRockDataList
     */
    public void readDataFinished(ArrayList<Integer> leftRockDataList, ArrayList<Integer> rightRockDataList) {
        // Both copies are filled before UPDATE_UI is posted, so revoke right after a read restores
        // these same values.
        setReadData(leftRockDataList, rightRockDataList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    public void clickApplyButton(){
        // Sends the working lists; the originals stay untouched until applyChangeKeyFinished
        // reports the write as done.
        SimplifyBleUtils.applyRockerData(SimplifyDataParse.getRockerApplyData(leftRockList, rightRockList));
    }

    /***
     * 写入数据返回
     */
    public void applyChangeKeyFinished(){
        handler.sendEmptyMessage(WRITE_ROCKER_DATA_FINISHED);
    }

    public void clickRevokeButton(){
        // Restoring the originals and redrawing both happen on the handler.
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Working and original lists both receive the read values, so there is nothing to revoke
     * straight after a read.
     */
    public void setReadData(ArrayList<Integer> leftRockDataList, ArrayList<Integer> rightRockDataList){
        // 给两个List赋值
        clearAndAddList(leftRockList, leftRockDataList);
        clearAndAddList(rightRockList, rightRockDataList);

        clearAndAddList(originalLeftRockList, leftRockDataList);
        clearAndAddList(originalRightRockList, rightRockDataList);
    }

    public void showLeftRockBallLocation(int x, int y){
        // Ball positions for a missing rocker are ignored; others are posted so the view updates
        // on the handler's looper.
        if (!rockMenuBean.isHasLeftRock()){
            return;
        }

        Message message = Message.obtain();
        message.arg1 = x;
        message.arg2 = y;
        message.what = LEFT_ROCK_BALL_LOCATION;
        handler.sendMessage(message);
    }

    public void showRightRockBallLocation(int x, int y){
        // Same check and posting as the left ball, for the right rocker.
        if (!rockMenuBean.isHasRightRock()){
            return;
        }

        Message message = Message.obtain();
        message.arg1 = x;
        message.arg2 = y;
        message.what = RIGHT_ROCK_BALL_LOCATION;
        handler.sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        // Shade clicks match no case, so the shades take those clicks and do nothing with them.
        switch (view.getId()){
            case R.id.rock_left_custom_rl:
                openLeftRockerCustomDialog();
                break;

            case R.id.rock_right_custom_rl:
                openRightRockerCustomDialog();
                break;
        }
    }

    /**
     * which must be 0 to 5 or lineList.get throws; each preset sets fixed corners through
     * updateLeftTableView, which also stores them at indexes 2 to 5.
     */
    private void selectLeftTableLine(int which){
        leftRockerLinePos = which;

        leftRockCustomText.setText(lineList.get(which));
        if (which == 0){
            // 默认
            leftTableView.setBallCanDrag(false);
            // Entries 0 to 4 lock the balls so the preset corners cannot be dragged away.
            updateLeftTableView(85, 85, 170, 170);

        }else if (which == 1){
            // 快速
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(35, 35, 136, 204);

        }else if (which == 2){
            // 慢速
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(35, 35, 219, 145);

        }else if (which == 3){
            // 平滑
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(142, 142, 220, 157);

        }else if (which == 4){
            // 精准
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(67, 67, 72, 106);

        }else if (which == 5){
            // 自定义
            leftTableView.setBallCanDrag(true);
            // Custom starts from the same corners as entry 0 but leaves the balls draggable.
            updateLeftTableView(85, 85, 170, 170);
        }
    }

    /**
     * Same presets and locking rules as selectLeftTableLine, applied to the right table and list.
     */
    private void selectRightTableLine(int which){
        rightRockerLinePos = which;

        rightRockCustomText.setText(lineList.get(which));
        if (which == 0){
            // 默认
            rightTableView.setBallCanDrag(false);
            updateRightTableView(85, 85, 170, 170);

        }else if (which == 1){
            // 快速
            rightTableView.setBallCanDrag(false);
            updateRightTableView(35, 35, 136, 204);

        }else if (which == 2){
            // 慢速
            rightTableView.setBallCanDrag(false);
            updateRightTableView(35, 35, 219, 145);

        }else if (which == 3){
            // 平滑
            rightTableView.setBallCanDrag(false);
            updateRightTableView(142, 142, 220, 157);

        }else if (which == 4){
            // 精准
            rightTableView.setBallCanDrag(false);
            updateRightTableView(67, 67, 72, 106);

        }else if (which == 5){
            // 自定义
            rightTableView.setBallCanDrag(true);
            updateRightTableView(85, 85, 170, 170);
        }
    }

    private void openLeftRockerCustomDialog(){
        // The dialog's choice goes straight to selectLeftTableLine.
        AdvancedRockerCustomDialog.IDialog dialog = this::selectLeftTableLine;

        // Placed at the row's left and top plus menuRecyclerViewBottom, matching its width, and
        // given the current label so the current entry is known.
        AdvancedRockerCustomDialog rockCustomDialog = new AdvancedRockerCustomDialog(dialog,
                lineList, getActivity(), leftRockCustomText.getText().toString(),
                leftRockCustomRl.getLeft(), leftRockCustomRl.getTop() + menuRecyclerViewBottom, leftRockCustomRl.getWidth());
        rockCustomDialog.show(getChildFragmentManager(), "0");
    }

    private void openRightRockerCustomDialog(){
        // The dialog's choice goes straight to selectRightTableLine.
        AdvancedRockerCustomDialog.IDialog dialog = this::selectRightTableLine;

        AdvancedRockerCustomDialog rockCustomDialog = new AdvancedRockerCustomDialog(dialog,
                lineList, getActivity(), rightRockCustomText.getText().toString(),
                rightRockCustomRl.getLeft(), rightRockCustomRl.getTop() + menuRecyclerViewBottom, rightRockCustomRl.getWidth());
        // Both dialogs use the same tag, "0", in the child fragment manager.
        rockCustomDialog.show(getChildFragmentManager(), "0");
    }
}
