/*
 * Provides an editing screen for the left and right trigger settings of a connected device. Each
 * side keeps a seven-entry working list of integers plus a saved copy. Entries 0 and 1 are a
 * travel range edited with a double seekbar. Entries 2 to 5 are two curve points edited on a table
 * view or picked from presets. Entry 6 is an exchange flag shared by both sides. Apply sends the
 * working lists. The saved copies change only when a read completes or a write is confirmed, and
 * revoke copies them back. Outside events are posted through the handler so that the views change
 * on the handler's looper thread.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadTriggerDataUtils;
import com.soldeza.inputset.host.view.AdvancedRockerCustomDialog;
import com.soldeza.inputset.host.view.DoubleSeekBar;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.host.view.TableView;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the listener for both seekbars, the exchange checkbox, both table views and the
 * custom-row and shade clicks, so each callback tells the sides apart by the view id.
 */
public class AdvancedTriggerFragment extends BaseFragment implements DoubleSeekBar.OnChanged, CompoundButton.OnCheckedChangeListener, TableView.OnValuesChanged, View.OnClickListener {
    private final String TAG=AdvancedTriggerFragment.class.getSimpleName();
    @BindView(R.id.left_trigger_text)
    TextView left_trigger_text;
    @BindView(R.id.left_trigger_custom_text)
    TextView leftTriggerCustomText;
    @BindView(R.id.leftDoubleSeekbar)
    DoubleSeekBar leftDoubleSeekbar;
    @BindView(R.id.rightDoubleSeekbar)
    DoubleSeekBar rightDoubleSeekbar;

    @BindView(R.id.left_trigger_oval_rl)
    RelativeLayout left_trigger_oval_rl;
    @BindView(R.id.right_trigger_oval_rl)
    RelativeLayout right_trigger_oval_rl;

    @BindView(R.id.trigger_left_shade)
    RelativeLayout triggerLeftShade;
    @BindView(R.id.trigger_right_shade)
    RelativeLayout triggerRightShade;
    @BindView(R.id.left_trigger_oval_view)
    OvalView leftTriggerOval;
    @BindView(R.id.right_trigger_oval_view)
    OvalView rightTriggerOval;
    @BindView(R.id.trigger_exchange_checkbox)
    CheckBox exchangeCheckbox;
    @BindView(R.id.trigger_exchange_text)
    TextView exchangeText;
    @BindView(R.id.left_form_rl)
    RelativeLayout leftFormRl;
    @BindView(R.id.leftTableView)
    TableView leftTableView;
    @BindView(R.id.rightTableView)
    TableView rightTableView;
    @BindView(R.id.trigger_left_custom_rl)
    RelativeLayout leftTriggerCustomRl;
    @BindView(R.id.trigger_right_custom_rl)
    RelativeLayout rightTriggerCustomRl;
    @BindView(R.id.right_trigger_custom_text)
    TextView rightTriggerCustomText;


    @BindView(R.id.line_view)
    View lineView;

    private static final int UPDATE_UI = 1;//界面接受到底层数据更新，然后刷新UI界面
    /**
     * Each of these message codes is handled by exactly one branch of the handler below.
     */
    private static final int READ_TRIGGER_DATA = 2;
    private static final int WRITE_TRIGGER_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int LEFT_TRIGGER_BALL_LOCATION = 5;
    private static final int RIGHT_TRIGGER_BALL_LOCATION = 6;
    private static final int DEFAULT_TWO_BALL_LOCATION = 7;

    private HostMenuBean triggerMenuBean;
    private int enterType;


    /**
     * Working values for the left trigger. Index 0 and index 1 hold the range in units of 0 to
     * maxTriggerProgress. Indices 2 to 5 hold the two table points (leftX, leftY, rightX, rightY).
     * Index 6 holds the exchange flag. updateUI reads index 6, so the list must hold at least
     * seven entries by then.
     */
    public final ArrayList<Integer> leftTriggerList = new ArrayList<>();
    /**
     * Holds the last values that were read or confirmed as written. The REVOKE_DATA branch
     * restores the working list from this copy, and WRITE_TRIGGER_DATA_FINISHED overwrites it with
     * the working list.
     */
    private final ArrayList<Integer> originalLeftTriggerList = new ArrayList<>();
    public final ArrayList<Integer> rightTriggerList = new ArrayList<>();
    private final ArrayList<Integer> originalRightTriggerList = new ArrayList<>();

    /**
     * Full trigger travel in stored units. The seekbars work in half of this scale, so stored
     * values are doubled when read from a seekbar and halved when written back.
     */
    private final int maxTriggerProgress = 200;
    private final ArrayList<String> lineList = new ArrayList<>();

    //对于下拉列表选择的变化。当未点击保存生效时，延用原数据来显示
    private int leftTriggerLinePos = 5;
    /**
     * Position 5 is the last entry of lineList. It is the only line choice that lets the table
     * balls be dragged, and it is the value both positions are reset to when data is read again.
     */
    private int originalLeftTriggerLinePos = 5;
    private int rightTriggerLinePos = 5;
    private int originalRightTriggerLinePos = 5;

    @BindView(R.id.function_content_text)
    TextView functionContentText;

    /**
     * Vertical offset added to the custom row's top when a line dialog is placed, because the
     * row's own top is relative to its parent.
     */
    private int menuRecyclerViewBottom;
    /**
     * Stays 0 unless measureBottomBlankDistance finds more blank space than its reference, and
     * changeViewsDistance does nothing while it is 0.
     */
    private int average_distance;
    private int trigger_ball_diameter;
    /**
     * Pixel height that a full-travel trigger value maps onto, used to place the trigger balls.
     */
    private int trigger_effect_height;

    public void setMenuRecyclerViewBottom(int menuRecyclerViewBottom) {
        this.menuRecyclerViewBottom = menuRecyclerViewBottom;
    }

    /**
     * The Handler is built without an explicit Looper, so messages run on the looper of the thread
     * that creates the fragment. Every branch returns true to mark the message as handled.
     */
    Handler handler = new Handler(message -> {
        if (message.what == UPDATE_UI) {
            updateUI();
            // Right after a read, the working and saved positions are equal, so the saved ones
            // drive the menu labels.
            updateLeftTriggerTopMenu(originalLeftTriggerLinePos);
            updateRightTriggerTopMenu(originalRightTriggerLinePos);
        } else if (message.what == REVOKE_DATA) {
            // Revoke restores the line positions and both lists from the saved copies, then
            // redraws everything from them.
            leftTriggerLinePos = originalLeftTriggerLinePos;
            rightTriggerLinePos = originalRightTriggerLinePos;
            clearAndAddList(leftTriggerList, originalLeftTriggerList);
            clearAndAddList(rightTriggerList, originalRightTriggerList);
            updateUI();
            updateLeftTriggerTopMenu(originalLeftTriggerLinePos);
            updateRightTriggerTopMenu(originalRightTriggerLinePos);
        } else if (message.what == WRITE_TRIGGER_DATA_FINISHED) {
            // Runs after the device confirms a write. The working state becomes the new saved
            // state, so a later revoke returns to these values.
            originalLeftTriggerLinePos = leftTriggerLinePos;
            originalRightTriggerLinePos = rightTriggerLinePos;
            clearAndAddList(originalLeftTriggerList, leftTriggerList);
            clearAndAddList(originalRightTriggerList, rightTriggerList);
            FragmentActivity activity = getActivity();
            ToastUtil.ToastShow(activity,
                    (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (message.what == READ_TRIGGER_DATA) {
            // A fresh read discards any line choice and falls back to the draggable custom
            // position before asking the device for data.
            leftTriggerLinePos = 5;
            originalLeftTriggerLinePos = 5;
            rightTriggerLinePos = 5;
            originalRightTriggerLinePos = 5;
            readTriggerData();
        } else if (message.what == LEFT_TRIGGER_BALL_LOCATION) {
            int trigger_pro = message.arg1;
            // arg1 carries the raw trigger value reported in reportKey.
            setTriggerBallLocation(trigger_pro, this.leftTriggerBall, left_trigger_oval_rl);
        } else if (message.what == RIGHT_TRIGGER_BALL_LOCATION) {
            int trigger_pro = message.arg1;
            setTriggerBallLocation(trigger_pro, this.rightTriggerBall, right_trigger_oval_rl);
        } else if (message.what == DEFAULT_TWO_BALL_LOCATION) {
            // A value of 0 puts each ball at the bottom of its oval area. This is the starting
            // place once layout has been measured.
            setTriggerBallLocation(0, this.leftTriggerBall, left_trigger_oval_rl);
            setTriggerBallLocation(0, this.rightTriggerBall, right_trigger_oval_rl);
        }
        return true;
    });
    @BindView(R.id.left_trigger_ball)
    ImageView leftTriggerBall;
    @BindView(R.id.right_trigger_ball)
    ImageView rightTriggerBall;

    /**
     * Places the ball so that its center sits horizontally in the middle of the oval container, at
     * a height proportional to the trigger value. It returns early until the bound views exist.
     */
    private void setTriggerBallLocation(int trigger_pro, ImageView ball, RelativeLayout trigger_oval_rl) {
        if (left_trigger_oval_rl == null) {
            return;
        }
        // Values above full travel are clamped so the ball cannot rise past the top of the effect
        // height.
        if (trigger_pro >= maxTriggerProgress) {
            trigger_pro = maxTriggerProgress;
        }
        int ballLeft = trigger_oval_rl.getLeft() + trigger_oval_rl.getWidth() / 2 - trigger_ball_diameter / 2;
        int rockerProBecomeViewPro = triggerProToViewPro(trigger_pro);
        // The ball's center is lifted from the container bottom by the scaled value. For example,
        // with a bottom of 400, a scaled value of 65 and a diameter of 20, the top is 400 - 65 -
        // 10 = 325.
        int ballTop = left_trigger_oval_rl.getBottom() - rockerProBecomeViewPro - trigger_ball_diameter / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(trigger_ball_diameter, trigger_ball_diameter);
        // Both rules anchor the ball to the parent's top-left corner, so the margins act as
        // absolute x and y offsets.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.setMargins(ballLeft, ballTop, 0, 0);
        ball.setLayoutParams(params);
    }

    /**
     * Integer scaling with the multiplication first, to keep precision. For example, if the height
     * were 130 and the value 100, the result is 130 * 100 / 200 = 65.
     */
    private int triggerProToViewPro(int trigger_pro) {
        return trigger_effect_height * trigger_pro / maxTriggerProgress;
    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_trigger_layout;
    }

    /**
     * Pushes both working lists into every control and hides the loading dialog that
     * readTriggerData showed. updateExchange runs once per side and writes the flag into both
     * lists, so the right list's flag is the one that remains.
     */
    public void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        updateLeftTriggerSeekbar(leftTriggerList.get(0), leftTriggerList.get(1));
        updateExchange(leftTriggerList.get(6));
        updateLeftTableView(leftTriggerList.get(2), leftTriggerList.get(3), leftTriggerList.get(4), leftTriggerList.get(5));
        updateRightTriggerSeekbar(rightTriggerList.get(0), rightTriggerList.get(1));
        updateExchange(rightTriggerList.get(6));
        updateRightTableView(rightTriggerList.get(2), rightTriggerList.get(3), rightTriggerList.get(4), rightTriggerList.get(5));
        SimplifyBleUtils.UIBecomeActive(3);
    }


    private void updateLeftTriggerSeekbar(int leftValue, int rightValue) {
        // Stored values are halved, rounding up, for the seekbar. For example, a stored 199
        // becomes (199 + 1) / 2 = 100. The unhalved values then go to the oval and the list.
        leftDoubleSeekbar.setTwoButtonPosition((leftValue + 1) / 2, (rightValue + 1) / 2);
        updateLeftTriggerView(leftValue, rightValue);
    }

    private void updateLeftTriggerView(int left, int right) {
        // Passes the current bounds of the oval container, so the oval can only be drawn correctly
        // after layout has happened.
        leftTriggerOval.setOvalLocation(left_trigger_oval_rl.getWidth(), left_trigger_oval_rl.getHeight(), left_trigger_oval_rl.getLeft(), left_trigger_oval_rl.getRight(), left_trigger_oval_rl.getTop(), left_trigger_oval_rl.getBottom(), maxTriggerProgress);
        leftTriggerOval.setY_min_max(left, right);
        leftTriggerList.set(0, left);
        leftTriggerList.set(1, right);
    }

    /**
     * When either trigger exists, the checkbox and index 6 of both lists take the flag. When only
     * one trigger exists, the missing side's shade is shown and given this click listener, and the
     * exchange controls are hidden. onClick has no case for the shade ids, so clicks on a shade do
     * nothing.
     */
    private void updateExchange(int exchange) {
        if (triggerMenuBean.isHasLeftTrigger()) {
            exchangeCheckbox.setChecked(exchange == 1);
            leftTriggerList.set(6, exchange);
            rightTriggerList.set(6, exchange);
        }
        if (triggerMenuBean.isHasRightTrigger()) {
            exchangeCheckbox.setChecked(exchange == 1);
            leftTriggerList.set(6, exchange);
            rightTriggerList.set(6, exchange);
        }
        if (!triggerMenuBean.isHasLeftTrigger() && triggerMenuBean.isHasRightTrigger()) {
            triggerLeftShade.setVisibility(View.VISIBLE);
            triggerLeftShade.setOnClickListener(this);
            exchangeCheckbox.setVisibility(View.GONE);
            exchangeText.setVisibility(View.GONE);
        }
        if (triggerMenuBean.isHasLeftTrigger() && !triggerMenuBean.isHasRightTrigger()) {
            triggerRightShade.setVisibility(View.VISIBLE);
            triggerRightShade.setOnClickListener(this);
            exchangeCheckbox.setVisibility(View.GONE);
            exchangeText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the table view's points and mirrors them into indices 2 to 5, keeping the view and the
     * list in step.
     */
    private void updateLeftTableView(int leftX, int leftY, int rightX, int rightY) {
        leftTableView.setTwoButtonPosition(leftX, leftY, rightX, rightY);
        leftTriggerList.set(2, leftX);
        leftTriggerList.set(3, leftY);
        leftTriggerList.set(4, rightX);
        leftTriggerList.set(5, rightY);

    }

    /**
     * linePos indexes lineList, so it must be between 0 and 5. Only 5 unlocks dragging.
     */
    private void updateLeftTriggerTopMenu(int linePos) {
        leftTriggerCustomText.setText(lineList.get(linePos));
        leftTableView.setBallCanDrag(linePos == 5);
    }

    private void updateRightTriggerTopMenu(int linePos) {
        rightTriggerCustomText.setText(lineList.get(linePos));
        rightTableView.setBallCanDrag(linePos == 5);
    }

    private void updateRightTriggerView(int left, int right) {
        rightTriggerOval.setOvalLocation(right_trigger_oval_rl.getWidth(), right_trigger_oval_rl.getHeight(), right_trigger_oval_rl.getLeft(), right_trigger_oval_rl.getRight(), right_trigger_oval_rl.getTop(), right_trigger_oval_rl.getBottom(), maxTriggerProgress);
        rightTriggerOval.setY_min_max(left, right);
        rightTriggerList.set(0, left);
        rightTriggerList.set(1, right);
    }

    private void updateRightTriggerSeekbar(int leftValue, int rightValue) {
        rightDoubleSeekbar.setTwoButtonPosition((leftValue + 1) / 2, (rightValue + 1) / 2);
        updateRightTriggerView(leftValue, rightValue);
    }

    private void updateRightTableView(int leftX, int leftY, int rightX, int rightY) {
        rightTableView.setTwoButtonPosition(leftX, leftY, rightX, rightY);
        rightTriggerList.set(2, leftX);
        rightTriggerList.set(3, leftY);
        rightTriggerList.set(4, rightX);
        rightTriggerList.set(5, rightY);
    }

    @Override
    public void init() {
        super.init();
        initData();
        measureBottomBlankDistance();
        setListener();

    }

    private void initData() {
        functionContentText.setText(getResources().getString(R.string.host_trigger_help_content));
        trigger_ball_diameter = (int) getResources().getDimension(R.dimen.x20);
        // Only 65 percent of the dimension is used as ball travel. The inner int cast truncates
        // the dimension before the scaling.
        trigger_effect_height = (int) ((int) getResources().getDimension(R.dimen.y150) * 0.65f);
        initLineList();
    }

    /**
     * The order of these six labels matches the position numbers handled in selectLeftTableLine
     * and selectRightTableLine, and index 5 is the draggable choice.
     */
    private void initLineList() {
        lineList.clear();
        lineList.add(getResources().getString(R.string.rock_default));
        lineList.add(getResources().getString(R.string.rock_fast));
        lineList.add(getResources().getString(R.string.rock_slow));
        lineList.add(getResources().getString(R.string.rock_smooth));
        lineList.add(getResources().getString(R.string.rock_fine));
        lineList.add(getResources().getString(R.string.rock_custom));
    }

    private void setListener() {
        leftDoubleSeekbar.setOnChanged(this);
        rightDoubleSeekbar.setOnChanged(this);
        exchangeCheckbox.setOnCheckedChangeListener(this);
        leftTableView.setOnValuesChangedListener(this);
        rightTableView.setOnValuesChangedListener(this);
        leftTriggerCustomRl.setOnClickListener(this);
        rightTriggerCustomRl.setOnClickListener(this);
    }

    private void measureBottomBlankDistance() {
        // Posting to the view defers this work until after layout, when getBottom returns real
        // values instead of 0.
        lineView.post(() -> {
            int lineViewBottom = lineView.getBottom();
            int leftTriggerCustomRlBottom = leftTriggerCustomRl.getBottom();
            // A reference blank height built from fixed dimensions. Extra spacing is added only
            // when the real gap exceeds it.
            int lineViewReferenceBottom = (int) getResources().getDimension(R.dimen.y156) + (int) getResources().getDimension(R.dimen.x61) - (int) getResources().getDimension(R.dimen.y167) + (int) getResources().getDimension(R.dimen.y10);
            int actualBlankDistance = lineViewBottom - leftTriggerCustomRlBottom;
            if (actualBlankDistance > lineViewReferenceBottom) {
                // The gap is split four ways and used as the top margin of three views. For
                // example, a 400-pixel gap gives 100 for each margin.
                average_distance = actualBlankDistance / 4;
            }
            changeViewsDistance();
            // The balls are placed only after the margins change, because their position depends
            // on the oval containers' final bounds.
            handler.sendEmptyMessage(DEFAULT_TWO_BALL_LOCATION);
        });
    }

    private void changeViewsDistance() {
        if (average_distance > 0) {
            setViewMarginTop(left_trigger_text, average_distance, 1);
            setViewMarginTop(exchangeText, average_distance, 2);
            setViewMarginTop(leftFormRl, average_distance, 3);
        }
    }


    /**
     * locations 1 and 3 get the plain distance, and 2 adds an extra x5 dimension. Any other value
     * leaves the margin unchanged. This assumes the view sits in a RelativeLayout, or the cast
     * throws.
     */
    private void setViewMarginTop(View view, int average_distance, int locations) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (locations == 1) {
            layoutParams.topMargin = average_distance;
        } else if (locations == 2) {
            layoutParams.topMargin = average_distance + (int) getResources().getDimension(R.dimen.x5);
        } else if (locations == 3) {
            layoutParams.topMargin = average_distance;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before any data arrives, because updateExchange dereferences triggerMenuBean
     * and readTriggerData checks enterType.
     */
    public void setActivityData(HostMenuBean triggerMenuBean, int enterType) {
        this.triggerMenuBean = triggerMenuBean;
        this.enterType = enterType;
    }

    /***
     * Reads trigger data from the device only when enterType is 0.
     */
    private void readTriggerData() {
        // Any nonzero enterType skips the device read entirely, so no loading dialog is shown.
        if (enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadTriggerDataUtils.getInstance().readTriggerData();
    }

    private void openLeftTriggerCustomDialog() {
        AdvancedRockerCustomDialog.IDialog dialog = this::selectLeftTableLine;
        // The dialog opens at the custom row's position with the current label preselected, and
        // the chosen index comes back through selectLeftTableLine.
        new AdvancedRockerCustomDialog(dialog, lineList, getActivity(), leftTriggerCustomText.getText().toString(),
                leftTriggerCustomRl.getLeft(), leftTriggerCustomRl.getTop() + menuRecyclerViewBottom,
                leftTriggerCustomRl.getWidth()).show(getChildFragmentManager(), "0");
    }

    private void openRightTriggerCustomDialog() {
        AdvancedRockerCustomDialog.IDialog dialog = this::selectRightTableLine;
        new AdvancedRockerCustomDialog(dialog, lineList, getActivity(), rightTriggerCustomText.getText().toString(), rightTriggerCustomRl.getLeft(), rightTriggerCustomRl.getTop() + menuRecyclerViewBottom, rightTriggerCustomRl.getWidth()).show(getChildFragmentManager(), "0");
    }

    /**
     * Positions 0 to 4 load fixed curve points and lock dragging. Position 5 unlocks dragging and
     * starts from the same points as position 0. Any other position only changes the stored
     * position and label, and lineList.get throws beyond index 5.
     */
    private void selectLeftTableLine(int position) {
        leftTriggerLinePos = position;
        this.leftTriggerCustomText.setText(lineList.get(position));
        if (position == 0) {
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(85, 85, 170, 170);
        } else if (position == 1) {
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(35, 35, 136, 204);
        } else if (position == 2) {
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(35, 35, 219, 145);
        } else if (position == 3) {
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(142, 142, 220, 157);
        } else if (position == 4) {
            leftTableView.setBallCanDrag(false);
            updateLeftTableView(67, 67, 72, 106);
        } else if (position == 5) {
            leftTableView.setBallCanDrag(true);
            updateLeftTableView(85, 85, 170, 170);
        }
    }

    /**
     * Mirrors selectLeftTableLine with the same presets, but for the right table view and right
     * list.
     */
    private void selectRightTableLine(int position) {
        rightTriggerLinePos = position;
        this.rightTriggerCustomText.setText(lineList.get(position));
        if (position == 0) {
            rightTableView.setBallCanDrag(false);
            updateRightTableView(85, 85, 170, 170);
        } else if (position == 1) {
            rightTableView.setBallCanDrag(false);
            updateRightTableView(35, 35, 136, 204);
        } else if (position == 2) {
            rightTableView.setBallCanDrag(false);
            updateRightTableView(35, 35, 219, 145);
        } else if (position == 3) {
            rightTableView.setBallCanDrag(false);
            updateRightTableView(142, 142, 220, 157);
        } else if (position == 4) {
            rightTableView.setBallCanDrag(false);
            updateRightTableView(67, 67, 72, 106);
        } else if (position == 5) {
            rightTableView.setBallCanDrag(true);
            updateRightTableView(85, 85, 170, 170);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two custom rows react. The shade clicks registered in updateExchange match no
        // case.
        switch (v.getId()) {
            case R.id.trigger_left_custom_rl:
                openLeftTriggerCustomDialog();
                break;
            case R.id.trigger_right_custom_rl:
                openRightTriggerCustomDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // One checkbox controls both sides, so the flag is always written into index 6 of both
        // lists.
        leftTriggerList.set(6, isChecked ? 1 : 0);
        rightTriggerList.set(6, isChecked ? 1 : 0);
    }

    @Override
    public void onChange(DoubleSeekBar seekBar, int leftValue, int rightValue) {
        switch (seekBar.getId()) {
            case R.id.leftDoubleSeekbar:
                // Seekbar values are doubled back to stored units. For example, seekbar positions
                // 50 and 100 become 100 and 200.
                updateLeftTriggerView(leftValue * 2, rightValue * 2);
                break;
            case R.id.rightDoubleSeekbar:
                updateRightTriggerView(leftValue * 2, rightValue * 2);
        }
    }

    @Override
    public void onValuesChanged(View view, int leftX, int leftY, int rightX, int rightY) {
        // The dragged view already shows the new points, so only the matching list is updated, and
        // updateLeftTableView is not called.
        switch (view.getId()) {
            case R.id.leftTableView:
                leftTriggerList.set(2, leftX);
                leftTriggerList.set(3, leftY);
                leftTriggerList.set(4, rightX);
                leftTriggerList.set(5, rightY);
                break;
            case R.id.rightTableView:
                rightTriggerList.set(2, leftX);
                rightTriggerList.set(3, leftY);
                rightTriggerList.set(4, rightX);
                rightTriggerList.set(5, rightY);
        }
    }

    private void clearAndAddList(ArrayList<Integer> clearList, ArrayList<Integer> addList) {
        clearList.clear();
        clearList.addAll(addList);
    }

    /**
     * Entry point for completed reads. The lists are copied straight away, but the views are
     * refreshed later through UPDATE_UI on the handler's thread.
     */
    public void readDataFinished(ArrayList<Integer> list1, ArrayList<Integer> list2) {
        setReadData(list1, list2);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Copies both incoming lists into the working lists and the saved copies without touching the
     * views.
     */
    public void setReadData(ArrayList<Integer> list1, ArrayList<Integer> list2) {
        clearAndAddList(leftTriggerList, list1);
        clearAndAddList(rightTriggerList, list2);
        clearAndAddList(originalLeftTriggerList, list1);
        clearAndAddList(originalRightTriggerList, list2);
    }

    /**
     * Restoring is posted rather than done directly, so the views are changed on the handler's
     * thread.
     */
    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    public void clickApplyButton() {
        // Sends the working lists as they stand. The saved copies stay as they were until
        // applyChangeKeyFinished reports that the write is done.
        SimplifyBleUtils.applyTriggerData(SimplifyDataParse.getTriggerApplyData(leftTriggerList, rightTriggerList));
    }

    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_TRIGGER_DATA_FINISHED);
    }

    /**
     * After the device is recovered, the trigger data is read again with the line positions reset.
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_TRIGGER_DATA);
    }

    /**
     * Key number 7 moves the left ball and 8 moves the right ball, and other numbers are ignored.
     * Message.obtain reuses pooled messages.
     */
    public void reportKey(int number, int trigger_pro) {
        if (number == 7) {
            Message msg = Message.obtain();
            msg.arg1 = trigger_pro;
            msg.what = LEFT_TRIGGER_BALL_LOCATION;
            handler.sendMessage(msg);
        } else if (number == 8) {
            Message msg = Message.obtain();
            msg.arg1 = trigger_pro;
            msg.what = RIGHT_TRIGGER_BALL_LOCATION;
            handler.sendMessage(msg);
        }
    }
}
