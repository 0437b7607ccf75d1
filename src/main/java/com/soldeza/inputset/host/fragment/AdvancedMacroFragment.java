/*
 * Lets the user view, record, edit and save up to eight button macros for a connected device, and
 * keeps the macro grid and the data sent to the device in step with each other. Each group has a
 * header list (slot index, loop interval in ms) and a list of steps, where a step is a step time
 * followed by one status value per merged key. setCurrentMacroData and
 * macroBeanListToInterfaceData convert between those steps and the flat MacroStatusBean list the
 * grid shows, one step per column. Data enters through readDataFinished/setReadData or
 * importGameData, live button packets through buttonStatusUpdate while recording, and saves go out
 * one group at a time through writeSingleMacroData and applySingleMacroFinished. A snapshot taken
 * at the last read or save is what revoke restores.
 */
package com.soldeza.inputset.host.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.activity.CKAdvancedActivity;
import com.soldeza.inputset.host.adapter.MacroStatusAdapter;
import com.soldeza.inputset.host.adapter.MacroSupportKeysAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.MacroStatusBean;
import com.soldeza.inputset.host.bean.MacroSupportKey;
import com.soldeza.inputset.host.util.ButtonStatusUtil;
import com.soldeza.inputset.host.util.MyGridLayoutManager;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadMacroDataUtils;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for the loop checkbox, the loop-interval seekbar and the two scroll
 * arrows. setActivityData has to run before updateUI, because the width calculation, the
 * first-macro choice and the per-group step limit read the values it stores.
 */
public class AdvancedMacroFragment extends BaseFragment implements
        CompoundButton.OnCheckedChangeListener,
        EasyDragSeekbar.OnProgressChangedListener,
        View.OnClickListener {
    private final String TAG = AdvancedMacroFragment.class.getSimpleName();
    @BindView(R.id.status_recyclerview)
    SimpleRecycleView status_recyclerview;
    @BindView(R.id.support_keys_recyclerview)
    RecyclerView support_keys_recyclerview;
    @BindView(R.id.macro_left_img)
    ImageView leftImg;
    @BindView(R.id.macro_right_img)
    ImageView rightImg;
    @BindView(R.id.loop_checkbox)
    CheckBox checkBox;
    @BindView(R.id.loop_seek_bar)
    EasyDragSeekbar easyDragSeekbar;
    @BindView(R.id.loop_interval_time_text)
    TextView loop_interval_time_text;
    @BindView(R.id.loop_rl)
    LinearLayout loopRl;
    /**
     * Minimum row count used for sizing: when a step column has fewer rows than this, each row
     * still gets only one sixteenth of the list height, so a short key list does not stretch to
     * fill the view.
     */
    private static final int maxShowMacroVerticalItemCount = 16;
    /**
     * Row height in pixels from changeStatusRecyclerviewHeight, reused for the support-key rows
     * and for the top margin that lines them up with the grid.
     */
    private int status_item_height;
    private Activity activity;
    private MacroStatusAdapter macroStatusAdapter;
    private MyGridLayoutManager gridLayoutManager;
    private int itemWidth, phoneWidth;
    /**
     * Rows per step column: one header row plus one row per merged key, set in
     * setSupportMacroKeyList. Every flat bean index maps to step = index / this value and row =
     * index % this value, and the grid's span count uses it.
     */
    private int macroVerticalItemCount = maxShowMacroVerticalItemCount;
    /**
     * Zero allows device reads in readSupportMacroKeyList; any other value makes a finished save
     * set the activity's allDataMacroHasApply flag instead.
     */
    private int enterType;
    /**
     * Selected macro group, 0 to 7, used as the index into all the eight-slot group lists.
     */
    private int currentMacroPos;
    private HostMenuBean macroMenuBean;
    private MacroSupportKeysAdapter macroSupportKeysAdapter;
    /**
     * Key numbers as received, unmerged; addToList drops incoming buttons not in it, and it is
     * passed along with every macro write.
     */
    public final ArrayList<Integer> macroKeyList = new ArrayList<>();
    /**
     * Key list with keys 13 to 16 collapsed into a single -1 entry; its order fixes the grid row
     * of each key (row = index + 1) and the character position of each key in the record status
     * string.
     */
    private final ArrayList<Integer> mergeUDLRList = new ArrayList<>();
    private final ArrayList<MacroSupportKey> macroSupportKeyArrayList = new ArrayList<>();
    /**
     * Per-group header list: element 0 is the group slot, which setReadData and importGameData use
     * to pick which of the eight entries to replace, and element 1 is the loop interval in ms,
     * where 0 means looping is off.
     */
    public final ArrayList<ArrayList<Integer>> group_pos_loopTime_trigger_list = new ArrayList<>();
    /**
     * Header lists as of the last read or save; revoke feeds these back in.
     */
    private final ArrayList<ArrayList<Integer>> originalGroup_pos_loopTime_trigger_list = new ArrayList<>();
    /**
     * Working steps per group; each step is [step time, status for row 1, status for row 2, ...],
     * so its length equals macroVerticalItemCount.
     */
    public final ArrayList<ArrayList<ArrayList<Integer>>> group_each_macro_data_list = new ArrayList<>();
    /**
     * Steps as of the last read or save, held as separate inner lists so edits made to the working
     * lists do not reach them.
     */
    private final ArrayList<ArrayList<ArrayList<Integer>>> originalGroup_each_macro_data_list = new ArrayList<>();
    /**
     * Flat bean list the grid shows for the selected group, handed to MacroStatusAdapter in
     * initMacroStatusAdapter; being final it is only cleared and refilled in place, never
     * replaced.
     */
    private final ArrayList<MacroStatusBean> current_macroStatusBeanArrayList = new ArrayList<>();
    /**
     * Bean list cached per group, which lets switchMacro show a group again without reading the
     * device.
     */
    private final ArrayList<ArrayList<MacroStatusBean>> group_macroStatusBeanArrayList = new ArrayList<>();

    /**
     * Recording clock: created on the first recorded step and cleared by cancelStepTimer, and the
     * null checks before creation keep it to one at a time.
     */
    private Timer stepTimer;
    private TimerTask stepTimerTask;
    private boolean isRecordMacro;
    /**
     * One digit per merged key with the key states after the last recorded step;
     * buttonStatusUpdate edits a copy and only starts a new step when the copy ends up different.
     */
    private String beforeStepRecordStatusString = "";
    /**
     * Steps recorded in this session, counted from 1 once recording produces a step, so the
     * current step's header sits at flat index (currentRecordSteps - 1) * macroVerticalItemCount.
     */
    private int currentRecordSteps;
    /**
     * 10 ms ticks since the current step began; reset whenever a new step starts, so a header
     * shows the time of its own step only.
     */
    private int timerCount;
    /**
     * Upper bound on recorded steps, replaced with the selected group's limit by
     * setCurrentMacroMaxRecordSteps.
     */
    private int maxRecordSteps = 42;
    /**
     * Step limits per group from setActivityData, indexed by currentMacroPos.
     */
    private final ArrayList<Integer> groupMacroRecordMaxSteps = new ArrayList<>();

    private static final int UPDATE_UI = 1;
    private static final int READ_MACRO_KEY_LIST = 2;
    private static final int WRITE_MACRO_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int STOP_RECORD_MACRO = 5;
    private static final int UPDATE_STATUS_RECYCLERVIEW_HEADER = 6;
    /**
     * Group whose write is in flight; applySingleMacroFinished marks it as done.
     */
    private int currentWriteMacroPos;
    /**
     * Handler built with a callback, so it runs on the looper of the thread that creates the
     * fragment; the Timer thread and callers posting UPDATE_UI, STOP_RECORD_MACRO and the others
     * rely on it to move work onto that thread.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI(true, true);
        } else if (msg.what == WRITE_MACRO_DATA_FINISHED) {
            if (getActivity() != null && enterType != 0) {
                ((CKAdvancedActivity) getActivity()).allDataMacroHasApply = true;
            }
            SimplifyLoadDataDialog.getInstance().disLoadingWindow();
            // The data just written becomes the new revoke point: headers are copied over, and
            // each step is copied into a new inner list so that later grid edits cannot alter the
            // snapshot.
            for (int i = 0; i < originalGroup_pos_loopTime_trigger_list.size(); i++) {
                originalGroup_pos_loopTime_trigger_list.get(i).clear();
                originalGroup_pos_loopTime_trigger_list.get(i).addAll(group_pos_loopTime_trigger_list.get(i));
            }
            for (int i = 0; i < originalGroup_each_macro_data_list.size(); i++) {
                originalGroup_each_macro_data_list.get(i).clear();
                ArrayList<ArrayList<Integer>> temp_each_macro_data = group_each_macro_data_list.get(i);
                for (int j = 0; j < temp_each_macro_data.size(); j++) {
                    ArrayList<Integer> arrayList = temp_each_macro_data.get(j);
                    originalGroup_each_macro_data_list.get(i).add(new ArrayList<>(arrayList));
                }
            }
            ToastUtil.ToastShow(getActivity(), (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (msg.what == REVOKE_DATA) {
            // Revoke replays the snapshot through the same path as a device read; the outer lists
            // are copies, and setReadData then posts UPDATE_UI to redraw the group.
            readDataFinished(new ArrayList<>(macroKeyList), new ArrayList<>(originalGroup_pos_loopTime_trigger_list.get(currentMacroPos)), new ArrayList<>(originalGroup_each_macro_data_list.get(currentMacroPos)));
        } else if (msg.what == READ_MACRO_KEY_LIST) {
            readSupportMacroKeyList();
        } else if (msg.what == STOP_RECORD_MACRO) {
            // Stops recording here and also in the activity, so both leave the recording state
            // together.
            stopRecordMacro();
            if (getActivity() != null) {
                ((CKAdvancedActivity) getActivity()).stopRecordMacro();
            }
        } else if (msg.what == UPDATE_STATUS_RECYCLERVIEW_HEADER) {
            // Each 10 ms tick redraws only the current step's header cell, then syncs the flat
            // list back into the group's steps so the elapsed time is kept in the data that gets
            // written.
            macroStatusAdapter.notifyItemChanged((currentRecordSteps - 1) * macroVerticalItemCount);
            macroBeanListToInterfaceData(currentMacroPos, current_macroStatusBeanArrayList);
        }
        return true;
    });
    /**
     * Set on the first updateUI so view sizing runs once; later calls only refresh the grid.
     */
    private boolean recyclerViewHasUpdate = false;

    /**
     * Per-group recording limit pushed to the adapter as well; groupMacroRecordMaxSteps needs an
     * entry at currentMacroPos.
     */
    private void setCurrentMacroMaxRecordSteps() {
        maxRecordSteps = groupMacroRecordMaxSteps.get(currentMacroPos);
        macroStatusAdapter.setMaxRecordSteps(maxRecordSteps);
    }

    /**
     * Five step columns fit the screen width after 50 dp and 40 dp are reserved. Example: 1080 px
     * at 3 px per dp gives (1080 - (150 + 120)) / 5 = 162 px per column.
     */
    private void changeStatusRecyclerItemWidth() {
        gridLayoutManager.setSpanCount(macroVerticalItemCount);
        itemWidth = (phoneWidth - (ScreenUtil.dip2px(activity, 50) + ScreenUtil.dip2px(activity, 40))) / 5;
        macroStatusAdapter.setItemWidth(itemWidth);
    }

    /**
     * Row height is the list height divided by the row count, but never by less than 16. Example:
     * height 800 with 9 rows gives 50 px rows, a list height of 450 and a bottom margin of 350;
     * with 20 rows it is 40 px, 800 and 0.
     */
    private void changeStatusRecyclerviewHeight() {
        int recyclerViewHeight = status_recyclerview.getHeight();
        if (macroVerticalItemCount > maxShowMacroVerticalItemCount) {
            status_item_height = recyclerViewHeight / macroVerticalItemCount;
        } else {
            status_item_height = recyclerViewHeight / maxShowMacroVerticalItemCount;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) status_recyclerview.getLayoutParams();
        int height = status_item_height * macroVerticalItemCount;
        layoutParams.height = height;
        layoutParams.bottomMargin = recyclerViewHeight - height;
        layoutParams.width = 5 * itemWidth;
        status_recyclerview.setLayoutParams(layoutParams);
    }

    /**
     * The support-key list starts one row lower so its first key lines up with grid row 1, below
     * the header row.
     */
    private void changeSupportRecyclerViewTopLocation() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) support_keys_recyclerview.getLayoutParams();
        layoutParams.topMargin = status_item_height;
    }

    /**
     * Redraws after a read or group switch: sizes the views on the first call, syncs checkbox,
     * seekbar and step limit to the selected group, and optionally resets the right arrow state
     * and scrolls back to the first column.
     */
    public void updateUI(boolean needScroll, boolean needUpdateRightImgColor) {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        SimplifyBleUtils.UIBecomeActive(2);
        update_support_keys_recyclerview();
        checkBoxAndSeekbar();
        setCurrentMacroMaxRecordSteps();
        if (needUpdateRightImgColor) {
            setRightImgNormalColor();
        }
        //需要平滑的滚动到第一个item（因为实面的recyclerView是竖着摆放横着滚动的，所以此处为第一列第一个item）
        if (needScroll) {
            status_recyclerview.smoothScrollToPosition(0);
        }
    }


    /**
     * The first call reads status_recyclerview.getHeight() for the row size and hands the
     * resulting row height to the key adapter; later calls only notify the grid that its data
     * changed.
     */
    private void update_support_keys_recyclerview() {
        if (!recyclerViewHasUpdate) {
            recyclerViewHasUpdate = true;
            changeStatusRecyclerItemWidth();
            changeStatusRecyclerviewHeight();
            changeSupportRecyclerViewTopLocation();
            macroSupportKeysAdapter.setItemHeight(status_item_height);
            macroSupportKeysAdapter.notifyDataSetChanged();
        } else {
            macroStatusAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The checkbox follows the stored interval; if setChecked fires onCheckedChanged, that
     * listener finds nothing to change, because an unchecked box already pairs with 0 and a
     * checked one with a non-zero interval.
     */
    private void checkBoxAndSeekbar() {
        checkBox.setChecked(group_pos_loopTime_trigger_list.get(currentMacroPos).get(1) > 0);
        setLoop_seek_bar_progress(group_pos_loopTime_trigger_list.get(currentMacroPos).get(1));
    }

    /**
     * An interval of 0 disables dragging the seekbar; the value is also written back to the group
     * header.
     */
    private void setLoop_seek_bar_progress(int progress) {
        easyDragSeekbar.setEasyDragSeekbarEnable(progress != 0);
        setLoop_interval_time_text(progress, false);
    }

    /**
     * Shows whole ms below one second and seconds with two decimals from there on, for example 850
     * gives "850ms" and 1500 gives "1.50s". Touch events skip setProgressValue so the seekbar is
     * not fed its own value.
     */
    private void setLoop_interval_time_text(int progress, boolean fromTouch) {
        if (!fromTouch) {
            easyDragSeekbar.setProgressValue(progress);
        }
        if (progress < 1000) {
            loop_interval_time_text.setText(progress + "ms");
        } else {
            float progress_s = progress / 1000f;
            String progress_s_str = new DecimalFormat("0.00").format(progress_s) + "s";
            loop_interval_time_text.setText(progress_s_str);
        }
        group_pos_loopTime_trigger_list.get(currentMacroPos).set(1, progress);
    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_macro_layout;
    }

    /**
     * setDefaultData runs first because the later steps and the handler index the eight group
     * slots; both adapters exist before listeners are attached, and setSupportMacroKeyList needs
     * macroStatusAdapter.
     */
    @Override
    public void init() {
        super.init();
        setDefaultData();
        setCurrentMacroPos();
        initSupport_keys_recyclerview();
        initMacroStatusAdapter();
        setListener();
    }


    private void setListener() {
        checkBox.setOnCheckedChangeListener(this);
        easyDragSeekbar.setOnProgressChangedListener(this);

        leftImg.setOnClickListener(this);
        rightImg.setOnClickListener(this);
        setMacroViewCanScrollListener();
    }

    /**
     * Arrow state is recomputed on every scroll so each arrow is enabled only while the grid can
     * still move that way.
     */
    private void setMacroViewCanScrollListener() {
        status_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                setTipColor(status_recyclerview, leftImg, rightImg);
            }
        });
    }

    /**
     * canScrollHorizontally(1) checks for more content to the right and -1 to the left; an arrow
     * that cannot move the list gets one fixed colour and is disabled, the other gets the second
     * colour and is enabled.
     */
    public void setTipColor(RecyclerView menu_recyclerview, ImageView menu_marginLeft_img, ImageView menu_marginRight_img) {
        boolean horizontallyOne = menu_recyclerview.canScrollHorizontally(1);
        boolean horizontallyMinus_one = menu_recyclerview.canScrollHorizontally(-1);
        if (!horizontallyOne) {
            menu_marginRight_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginRight_img.setEnabled(false);
        } else {
            menu_marginRight_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginRight_img.setEnabled(true);
        }

        if (!horizontallyMinus_one) {
            menu_marginLeft_img.setColorFilter(Color.parseColor("#464c5b"));
            menu_marginLeft_img.setEnabled(false);
        } else {
            menu_marginLeft_img.setColorFilter(Color.parseColor("#00bab3"));
            menu_marginLeft_img.setEnabled(true);
        }
    }

    /**
     * Resets all five group lists to eight empty slots; setReadData, importGameData and the save
     * snapshot later fill them by slot index.
     */
    public void setDefaultData() {
        group_pos_loopTime_trigger_list.clear();

        for (int i = 0; i < 8; i++) {
            ArrayList<Integer> integers = new ArrayList<>();
            group_pos_loopTime_trigger_list.add(integers);
        }

        originalGroup_pos_loopTime_trigger_list.clear();

        for (int i = 0; i < 8; i++) {
            ArrayList<Integer> integers = new ArrayList<>();
            originalGroup_pos_loopTime_trigger_list.add(integers);
        }


        group_each_macro_data_list.clear();
        for (int i = 0; i < 8; i++) {
            ArrayList<ArrayList<Integer>> macroDataList = new ArrayList<>();
            group_each_macro_data_list.add(macroDataList);
        }

        originalGroup_each_macro_data_list.clear();
        for (int i = 0; i < 8; i++) {
            ArrayList<ArrayList<Integer>> macroDataList = new ArrayList<>();
            originalGroup_each_macro_data_list.add(macroDataList);
        }

        group_macroStatusBeanArrayList.clear();
        for (int i = 0; i < 8; i++) {
            ArrayList<MacroStatusBean> statusBeanArrayList = new ArrayList<>();
            group_macroStatusBeanArrayList.add(statusBeanArrayList);
        }
    }

    /**
     * Picks the lowest-numbered macro the menu bean reports, mapping macro 1 to slot 0 through
     * macro 8 to slot 7; with a null bean or no macro reported, currentMacroPos keeps its value.
     */
    private void setCurrentMacroPos() {
        if (macroMenuBean == null) {
            return;
        }
        if (macroMenuBean.isHasMacro_1()) {
            currentMacroPos = 0;
        } else if (macroMenuBean.isHasMacro_2()) {
            currentMacroPos = 1;
        } else if (macroMenuBean.isHasMacro_3()) {
            currentMacroPos = 2;
        } else if (macroMenuBean.isHasMacro_4()) {
            currentMacroPos = 3;
        } else if (macroMenuBean.isHasMacro_5()) {
            currentMacroPos = 4;
        } else if (macroMenuBean.isHasMacro_6()) {
            currentMacroPos = 5;
        } else if (macroMenuBean.isHasMacro_7()) {
            currentMacroPos = 6;
        } else if (macroMenuBean.isHasMacro_8()) {
            currentMacroPos = 7;
        }
    }

    /**
     * Vertical list of key labels shown beside the grid; its rows get their height in
     * update_support_keys_recyclerview.
     */
    private void initSupport_keys_recyclerview() {
        macroSupportKeysAdapter = new MacroSupportKeysAdapter(macroSupportKeyArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        support_keys_recyclerview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        support_keys_recyclerview.setAdapter(macroSupportKeysAdapter);
    }

    /**
     * The grid lays items out horizontally with macroVerticalItemCount rows per column, so each
     * column is one step; the item animator is removed before the adapter is set.
     */
    private void initMacroStatusAdapter() {
        macroStatusAdapter = new MacroStatusAdapter(current_macroStatusBeanArrayList, getActivity(), this);
        gridLayoutManager = new MyGridLayoutManager(getActivity(), macroVerticalItemCount, RecyclerView.HORIZONTAL, false);
        status_recyclerview.setLayoutManager(gridLayoutManager);
        status_recyclerview.setItemAnimator(null);
        status_recyclerview.setAdapter(macroStatusAdapter);
        macroStatusAdapter.setOnAdapterListener(new MacroStatusAdapter.OnAdapterListener() {
            @Override
            public void onHeadClick(int position, int stepTime) {
                // Flat position divided by the row count gives the step; element 0 of that step is
                // its time. Example with 5 rows: position 10 edits step 2's time.
                group_each_macro_data_list.get(currentMacroPos).get(position / macroVerticalItemCount).set(0, stepTime);
            }

            @Override
            public void onStatusLongClick(int position, int direction) {
                // The row within the column is also the element index in the step list, since
                // element 0 holds the time. Example with 5 rows: position 12 sets element 2 of
                // step 2.
                group_each_macro_data_list.get(currentMacroPos).get(position / macroVerticalItemCount).set(position % macroVerticalItemCount, direction);
            }

            @Override
            public void onStatusShortClick(int position, int direction) {
                group_each_macro_data_list.get(currentMacroPos).get(position / macroVerticalItemCount).set(position % macroVerticalItemCount, direction);
            }

            @Override
            public void onInsertOneLineMacro(int position) {
                // Inserting or deleting a column changes the flat list, so the group's step lists
                // are rebuilt from it.
                macroBeanListToInterfaceData(currentMacroPos, current_macroStatusBeanArrayList);
            }

            @Override
            public void onDeleteCurrentLineMacro(int position) {
                macroBeanListToInterfaceData(currentMacroPos, current_macroStatusBeanArrayList);
            }
        });
    }

    /**
     * Stores values from the host activity; the step limits are copied into this fragment's own
     * list.
     */
    public void setActivityData(HostMenuBean macroMenuBean, int enterType, int phoneWidth, Activity activity, List<Integer> groupMacroRecordMaxSteps) {
        this.macroMenuBean = macroMenuBean;
        this.enterType = enterType;
        this.phoneWidth = phoneWidth;
        this.activity = activity;
        this.groupMacroRecordMaxSteps.clear();
        this.groupMacroRecordMaxSteps.addAll(groupMacroRecordMaxSteps);
    }


    /**
     * Only runs when enterType is 0. Without a key list it first picks the first existing macro
     * and reads the supported keys; otherwise it reads all data of the selected macro. A loading
     * window is shown before either read.
     */
    private void readSupportMacroKeyList() {
        if (enterType != 0) {
            return;
        }
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        if (macroKeyList.size() == 0) {
            setCurrentMacroPos();
            SimplifyReadMacroDataUtils.getInstance().readSupportKeyListData(currentMacroPos);
        } else {
            SimplifyReadMacroDataUtils.getInstance().readCurrentMacroAllData(currentMacroPos);
        }
    }


    /**
     * Applies read results and then redraws through UPDATE_UI on the handler's thread.
     */
    public void readDataFinished(ArrayList<Integer> macroKeyList,
                                 ArrayList<Integer> pos_loopTime_trigger_list,
                                 ArrayList<ArrayList<Integer>> each_macro_data_list) {
        setReadData(macroKeyList, pos_loopTime_trigger_list, each_macro_data_list);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * Builds a string with one '0' per merged key, meaning no key is active.
     */
    private String getMacroRecordStatusString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mergeUDLRList.size(); i++) {
            stringBuilder.append("0");
        }
        return stringBuilder.toString();
    }

    /**
     * Resets the key list and rebuilds the key labels and grid rows from it; the row count becomes
     * the merged key count plus one.
     */
    public void setSupportMacroKeyList(ArrayList<Integer> macroKeyList) {
        macroSupportKeyArrayList.clear();

        this.macroKeyList.clear();
        this.macroKeyList.addAll(macroKeyList);

        beforeStepRecordStatusString = getMacroRecordStatusString();

        //在对宏相关的数据进行操作时，需要把方向键摇杆分为一个来处理（13~16 合并为 -1）
        mergeUDLRList.clear();
        // Example: keys [1, 2, 13, 14, 15, 16, 18] give [1, 2, -1, 18], with -1 placed where the
        // first of keys 13 to 16 appeared, so the grid has 5 rows.
        for (Integer integer : this.macroKeyList) {
            if (integer != 13 &&
                    integer != 14 &&
                    integer != 15 &&
                    integer != 16) {
                mergeUDLRList.add(integer);
            } else {
                if (!mergeUDLRList.contains(-1)) {
                    mergeUDLRList.add(-1);
                }
            }
        }
        for (Integer integer : mergeUDLRList) {
            MacroSupportKey macroSupportKey = new MacroSupportKey();
            macroSupportKey.setKeyNo(integer);
            macroSupportKeyArrayList.add(macroSupportKey);
        }

        //headerView 也占用一列，所以此处为 mergeUDLRList.size() + 1
        macroVerticalItemCount = mergeUDLRList.size() + 1;
        // Grid rows of keys 18 and 19 and of the merged -1 entry; a key that is missing has
        // indexOf -1, so it is passed as row 0, the header row.
        macroStatusAdapter.setLeft_right_3d_u_d_l_r_pos(mergeUDLRList.indexOf(18) + 1,
                mergeUDLRList.indexOf(19) + 1,
                mergeUDLRList.indexOf(-1) + 1,
                macroVerticalItemCount);
    }

    /**
     * The key layout is only built while no key list is known; the header's element 0 chooses
     * which group slot is replaced, and both the working and the snapshot copies are set.
     */
    public void setReadData(ArrayList<Integer> macroKeyList,
                            ArrayList<Integer> pos_loopTime_trigger_list,
                            ArrayList<ArrayList<Integer>> each_macro_data_list) {

        if (this.macroKeyList.size() == 0) {
            setSupportMacroKeyList(macroKeyList);
        }

        clearAndAddList(this.macroKeyList, macroKeyList);

        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).clear();
        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).addAll(pos_loopTime_trigger_list);

        originalGroup_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).clear();
        originalGroup_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).addAll(pos_loopTime_trigger_list);

        interfaceDataToMacroBeanList(pos_loopTime_trigger_list.get(0), each_macro_data_list);
    }

    /**
     * Loads macro data from outside the device: any recording is stopped first (by message, so it
     * runs later on the handler's thread), and only the working lists change, so revoke still goes
     * back to the last read or save.
     */
    public void importGameData(ArrayList<Integer> pos_loopTime_trigger_list,
                               ArrayList<ArrayList<Integer>> each_macro_data_list, int macroPos) {

        if (isRecordMacro) {
            handler.sendEmptyMessage(STOP_RECORD_MACRO);
        }

        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).clear();
        group_pos_loopTime_trigger_list.get(pos_loopTime_trigger_list.get(0)).addAll(pos_loopTime_trigger_list);

        setCurrentMacroData(each_macro_data_list, macroPos);
    }

    /**
     * Expands steps into beans: element 0 of a step becomes a header with its time, element j
     * becomes a cell for merged key j - 1. Example: [[50, 1, 0]] with keys [4, -1] gives a header
     * of 50, key 4 with status 1, and -1 with status 0. The group's working step list receives the
     * caller's own inner lists.
     */
    private void setCurrentMacroData(ArrayList<ArrayList<Integer>> each_macro_data_list, int macroPos) {
        ArrayList<MacroStatusBean> result_macroStatusBeanArrayList = new ArrayList<>();
        ArrayList<Integer> eachMacroSingleList = new ArrayList<>();
        for (int i = 0; i < each_macro_data_list.size(); i++) {
            eachMacroSingleList.clear();
            eachMacroSingleList.addAll(each_macro_data_list.get(i));

            for (int j = 0; j < eachMacroSingleList.size(); j++) {
                MacroStatusBean macroStatusBean = new MacroStatusBean();
                if (j == 0) {
                    macroStatusBean.setHeader(true);
                    macroStatusBean.setStepTime(eachMacroSingleList.get(j));
                } else {
                    macroStatusBean.setHeader(false);
                    macroStatusBean.setDirection(eachMacroSingleList.get(j));
                    macroStatusBean.setKeyNo(mergeUDLRList.get(j - 1));
                }

                result_macroStatusBeanArrayList.add(macroStatusBean);
            }
        }

        //如果是读取数据则用上面解析过的列表对宏当前的 UI 数据列表赋值
        current_macroStatusBeanArrayList.clear();
        current_macroStatusBeanArrayList.addAll(result_macroStatusBeanArrayList);

        group_macroStatusBeanArrayList.get(macroPos).clear();
        group_macroStatusBeanArrayList.get(macroPos).addAll(result_macroStatusBeanArrayList);

        group_each_macro_data_list.get(macroPos).clear();
        group_each_macro_data_list.get(macroPos).addAll(each_macro_data_list);
    }

    /**
     * Besides loading the beans, keeps copied steps as the revoke snapshot for this group.
     */
    private void interfaceDataToMacroBeanList(int group, ArrayList<ArrayList<Integer>> each_macro_data_list) {
        setCurrentMacroData(each_macro_data_list, group);

        originalGroup_each_macro_data_list.get(group).clear();
        for (int i = 0; i < each_macro_data_list.size(); i++) {
            ArrayList<Integer> integers = each_macro_data_list.get(i);
            originalGroup_each_macro_data_list.get(group).add(new ArrayList<>(integers));
        }
    }

    /**
     * Folds the flat bean list back into steps, one step per column. Example with 3 rows: beans
     * [header 10, a, b, header 50, c, d] give [[20, a, b], [50, c, d]].
     */
    private void macroBeanListToInterfaceData(int group,
                                              ArrayList<MacroStatusBean> macroStatusBeanArrayList) {
        ArrayList<Integer> macroSingleList = new ArrayList<>();
        group_each_macro_data_list.get(group).clear();
        for (int i = 0; i < macroStatusBeanArrayList.size(); i++) {
            if (i % macroVerticalItemCount == 0) {
                macroSingleList.clear();
                // Step times below 20 ms are stored as 20.
                macroSingleList.add(Math.max(macroStatusBeanArrayList.get(i).getStepTime(), 20));
            } else {
                macroSingleList.add(macroStatusBeanArrayList.get(i).getDirection());
            }
            // A step is stored only when its last row is reached, so a trailing partial column is
            // dropped.
            if (i % macroVerticalItemCount == macroVerticalItemCount - 1) {
                ArrayList<Integer> eachMacroSingleList = new ArrayList<>(macroSingleList);
                group_each_macro_data_list.get(group).add(eachMacroSingleList);
            }
        }
        group_macroStatusBeanArrayList.get(group).clear();
        group_macroStatusBeanArrayList.get(group).addAll(macroStatusBeanArrayList);
    }

    private void clearAndAddList(ArrayList<Integer> targetList, ArrayList<Integer> authenticList) {
        targetList.clear();
        targetList.addAll(authenticList);
    }


    public void recoverDeviceSuccess() {
        //重新读取宏数据
        handler.sendEmptyMessage(READ_MACRO_KEY_LIST);
    }

    /**
     * Switching groups stops any recording by message, so the stop runs after this method returns;
     * a group with no steps loaded is read from the device, otherwise its cached beans are shown
     * again.
     */
    public void switchMacro(int clickPos) {
        //先取消记录状态
        currentMacroPos = clickPos;
        handler.sendEmptyMessage(STOP_RECORD_MACRO);
        if (group_each_macro_data_list.get(currentMacroPos).size() == 0) {
            readSupportMacroKeyList();
        } else {
            current_macroStatusBeanArrayList.clear();
            current_macroStatusBeanArrayList.addAll(group_macroStatusBeanArrayList.get(currentMacroPos));
            updateUI(true, true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning looping off stores an interval of 0; turning it on with no interval stores 5 ms,
        // which also enables the seekbar.
        if (!isChecked) {
            setLoop_seek_bar_progress(0);
        } else {
            if (group_pos_loopTime_trigger_list.get(currentMacroPos).get(1) == 0) {
                setLoop_seek_bar_progress(5);
            }
        }
    }

    @Override
    public void onProgressChanged(EasyDragSeekbar easyDragSeekbar, int progress) {
        setLoop_interval_time_text(progress, true);
    }


    /**
     * Starts a save with the selected group; applySingleMacroFinished continues with the other
     * groups that hold steps.
     */
    public void clickApplyButton() {
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        hasWriteMacroPosList.clear();
        writeSingleMacroData(currentMacroPos);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Sends one group's header, steps and the unmerged key list together.
     */
    private void writeSingleMacroData(int currentMacroPos) {
        this.currentWriteMacroPos = currentMacroPos;
        SimplifyBleUtils.applyMacroAllData(group_pos_loopTime_trigger_list.get(currentMacroPos),
                group_each_macro_data_list.get(currentMacroPos), macroKeyList);
    }

    private final ArrayList<Integer> hasWriteMacroPosList = new ArrayList<>();

    /**
     * After each write, the next group with steps that was not yet written is sent, in slot order
     * 0 to 7; when none is left, WRITE_MACRO_DATA_FINISHED is posted. Example: selected group 2
     * and groups 0 and 2 with steps: writes 2, then 0, then finishes. The group that started the
     * save is written even when it has no steps.
     */
    public void applySingleMacroFinished() {
        hasWriteMacroPosList.add(currentWriteMacroPos);
        if (group_each_macro_data_list.get(0) != null &&
                group_each_macro_data_list.get(0).size() > 0 && !hasWriteMacroPosList.contains(0)) {
            writeSingleMacroData(0);
        } else if (group_each_macro_data_list.get(1) != null &&
                group_each_macro_data_list.get(1).size() > 0 && !hasWriteMacroPosList.contains(1)) {
            writeSingleMacroData(1);
        } else if (group_each_macro_data_list.get(2) != null &&
                group_each_macro_data_list.get(2).size() > 0 && !hasWriteMacroPosList.contains(2)) {
            writeSingleMacroData(2);
        } else if (group_each_macro_data_list.get(3) != null &&
                group_each_macro_data_list.get(3).size() > 0 && !hasWriteMacroPosList.contains(3)) {
            writeSingleMacroData(3);
        } else if (group_each_macro_data_list.get(4) != null &&
                group_each_macro_data_list.get(4).size() > 0 && !hasWriteMacroPosList.contains(4)) {
            writeSingleMacroData(4);
        } else if (group_each_macro_data_list.get(5) != null &&
                group_each_macro_data_list.get(5).size() > 0 && !hasWriteMacroPosList.contains(5)) {
            writeSingleMacroData(5);
        } else if (group_each_macro_data_list.get(6) != null &&
                group_each_macro_data_list.get(6).size() > 0 && !hasWriteMacroPosList.contains(6)) {
            writeSingleMacroData(6);
        } else if (group_each_macro_data_list.get(7) != null &&
                group_each_macro_data_list.get(7).size() > 0 && !hasWriteMacroPosList.contains(7)) {
            writeSingleMacroData(7);
        } else {
            handler.sendEmptyMessage(WRITE_MACRO_DATA_FINISHED);
        }
    }


    public int getCurrentMacroPos() {
        return currentMacroPos;
    }

    private final ArrayList<Integer> status_button_list = new ArrayList<>();
    private final ArrayList<Integer> pressList = new ArrayList<>();
    private final ArrayList<Integer> releaseList = new ArrayList<>();

    /**
     * Ignored unless recording. The packet is a series of records, each starting with 1 for a
     * press or any other value for a release, followed by the key number; records are turned into
     * (status, key) pairs in pressList or releaseList, then applied to the status string.
     */
    public void buttonStatusUpdate(ArrayList<Integer> button_status_list) {
        if (!isRecordMacro) {
            return;
        }
        // Once the group's step limit is reached, the next packet stops recording instead of
        // adding a step.
        if (currentRecordSteps >= maxRecordSteps) {
            handler.sendEmptyMessage(STOP_RECORD_MACRO);
            return;
        }
        pressList.clear();
        releaseList.clear();
        status_button_list.clear();
        status_button_list.addAll(button_status_list);
        //一直遍历，直到所有数据解析完
        while (status_button_list.size() >= 2) {
            //先处理按下
            if (status_button_list.get(0) == 1) {
                int releaseButtonNo = status_button_list.get(1);
                // Keys 18 and 19 get the direction worked out from the x and y entries as their
                // status.
                if (releaseButtonNo == 18 || releaseButtonNo == 19) {
                    //18、19 带有 x、y 坐标，共占 6 位
                    int direction = ButtonStatusUtil.getInstance().getDirectionByCoordinateXY(status_button_list.get(2), status_button_list.get(3));
                    addToList(pressList, releaseButtonNo, direction);
                    status_button_list.subList(0, 6).clear();
                } else if (releaseButtonNo == 7 || releaseButtonNo == 8) {
                    addToList(pressList, releaseButtonNo, 1);
                    status_button_list.subList(0, 4).clear();
                } else if (releaseButtonNo == 14 || releaseButtonNo == 13
                        || releaseButtonNo == 16 || releaseButtonNo == 15) {
                    // Keys 13 to 16 are handed to handle_u_d_l_r, which also removes their two
                    // entries.
                    handle_u_d_l_r(pressList, releaseButtonNo);
                } else {
                    addToList(pressList, releaseButtonNo, 1);
                    status_button_list.subList(0, 2).clear();
                }
            } else {
                // Releases store status 0 for every key except 13 to 16, and consume the same
                // record sizes as presses.
                int pressButtonNo = status_button_list.get(1);
                if (pressButtonNo == 18 || pressButtonNo == 19) {
                    //把该数据移除后，继续判断列表状态
                    addToList(releaseList, pressButtonNo, 0);
                    status_button_list.subList(0, 6).clear();
                } else if (pressButtonNo == 7 || pressButtonNo == 8) {
                    //把该数据移除后，继续判断列表状态
                    addToList(releaseList, pressButtonNo, 0);
                    status_button_list.subList(0, 4).clear();
                } else if (pressButtonNo == 14 || pressButtonNo == 13
                        || pressButtonNo == 16 || pressButtonNo == 15) {
                    handle_u_d_l_r(releaseList, pressButtonNo);
                } else {
                    addToList(releaseList, pressButtonNo, 0);
                    status_button_list.subList(0, 2).clear();
                }
            }
        }

        // Local copy shadowing the field, so the field still holds the previous state for the
        // comparison below.
        String beforeStepRecordStatusString = this.beforeStepRecordStatusString;
        StringBuilder stringBuilder = new StringBuilder(beforeStepRecordStatusString);
        int beforeStatus;
        // Each press is a pair at 2i (status) and 2i + 1 (key); the key's index in mergeUDLRList
        // is its character position in the string.
        for (int i = 0; i < pressList.size() / 2; i++) {
            int macroKey = pressList.get(2 * i + 1);
            int index = mergeUDLRList.indexOf(macroKey);
            // For keys 18 and 19 the stored status is the direction digit itself.
            if (macroKey == 18 || macroKey == 19) {
                beforeStepRecordStatusString = stringBuilder.replace(index,
                        index + 1, String.valueOf(pressList.get(2 * i))).toString();
            } else if (macroKey == -1) {
                beforeStatus = Integer.parseInt(String.valueOf(beforeStepRecordStatusString.charAt(index)));
                // For the merged direction keys, codes 1, 3, 5 and 7 are single directions and 2,
                // 4, 6 and 8 combine two neighbours (2 from 1 and 3, 4 from 3 and 5, 6 from 5 and
                // 7, 8 from 7 and 1). A combined code is taken as is; a single one is merged with
                // the previous state, for example pressing 1 while 7 is held gives 8.
                int currentPressStatus = pressList.get(2 * i);
                if (currentPressStatus == 2 || currentPressStatus == 4 || currentPressStatus == 6 || currentPressStatus == 8) {
                    beforeStepRecordStatusString = stringBuilder.replace(index,
                            index + 1, String.valueOf(currentPressStatus)).toString();
                } else if (currentPressStatus == 1) {
                    if (beforeStatus == 7) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "8").toString();
                    } else if (beforeStatus == 3) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "2").toString();
                    } else if (beforeStatus == 0) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "1").toString();
                    }
                } else if (currentPressStatus == 3) {
                    if (beforeStatus == 1) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "2").toString();
                    } else if (beforeStatus == 5) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "4").toString();
                    } else if (beforeStatus == 0) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "3").toString();
                    }
                } else if (currentPressStatus == 5) {
                    if (beforeStatus == 3) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "4").toString();
                    } else if (beforeStatus == 7) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "6").toString();
                    } else if (beforeStatus == 0) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "5").toString();
                    }
                } else if (currentPressStatus == 7) {
                    if (beforeStatus == 1) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "8").toString();
                    } else if (beforeStatus == 5) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "6").toString();
                    } else if (beforeStatus == 0) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "7").toString();
                    }
                }
            } else {
                // Any other pressed key is marked 1.
                beforeStepRecordStatusString = stringBuilder.replace(index,
                        index + 1, 1 + "").toString();
            }
        }

        for (int i = 0; i < releaseList.size() / 2; i++) {
            int macroKey = releaseList.get(2 * i + 1);
            int index = mergeUDLRList.indexOf(macroKey);
            int currentReleaseStatus = releaseList.get(2 * i);
            if (macroKey == 18 || macroKey == 19) {
                beforeStepRecordStatusString = stringBuilder.replace(index,
                        index + 1, 0 + "").toString();
            } else if (macroKey == -1) {
                // Releasing a direction removes it from the held combination: releasing 1 turns 8
                // into 7, 1 into 0 and 2 into 3; releasing a combined code clears the entry to 0.
                beforeStatus = Integer.parseInt(String.valueOf(beforeStepRecordStatusString.charAt(index)));
                if (currentReleaseStatus == 2 || currentReleaseStatus == 4 || currentReleaseStatus == 6 || currentReleaseStatus == 8) {
                    beforeStepRecordStatusString = stringBuilder.replace(index,
                            index + 1, 0 + "").toString();
                } else if (currentReleaseStatus == 1) {
                    if (beforeStatus == 8) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "7").toString();
                    } else if (beforeStatus == 1) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "0").toString();
                    } else if (beforeStatus == 2) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "3").toString();
                    }
                } else if (currentReleaseStatus == 3) {
                    if (beforeStatus == 2) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "1").toString();
                    } else if (beforeStatus == 3) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "0").toString();
                    } else if (beforeStatus == 4) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "5").toString();
                    }
                } else if (currentReleaseStatus == 5) {
                    if (beforeStatus == 4) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "3").toString();
                    } else if (beforeStatus == 5) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "0").toString();
                    } else if (beforeStatus == 6) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "7").toString();
                    }
                } else if (currentReleaseStatus == 7) {
                    if (beforeStatus == 6) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "5").toString();
                    } else if (beforeStatus == 7) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "0").toString();
                    } else if (beforeStatus == 8) {
                        beforeStepRecordStatusString = stringBuilder.replace(index,
                                index + 1, "1").toString();
                    }
                }
            } else {
                // Any other released key goes back to 0.
                beforeStepRecordStatusString = stringBuilder.replace(index,
                        index + 1, 0 + "").toString();
            }
        }
        // A packet that leaves every key state unchanged adds no step.
        if (this.beforeStepRecordStatusString.equals(beforeStepRecordStatusString)) {
            return;
        }
        currentRecordSteps++;

        timerCount = 0;

        // Tells the adapter which column is the step being timed.
        macroStatusAdapter.setLastStep((currentRecordSteps - 1) * macroVerticalItemCount);

        // The clock starts on the first new step only; later steps only reset timerCount.
        if (stepTimer == null && stepTimerTask == null) {
            stepTimer = new Timer();
            int timerStepTime = 10;
            stepTimerTask = new TimerTask() {
                @Override
                public void run() {
                    //10ms 执行一次
                    // The Timer thread ticks every 10 ms. The tick is posted to the UI thread,
                    // which also clears and refills the list, and writes the elapsed time into
                    // the current step's header there, unless recording stopped meanwhile.
                    handler.post(() -> {
                        timerCount++;
                        // Ticks are ignored after recording stops or if the current header is not
                        // in the list yet.
                        if (isRecordMacro && (currentRecordSteps - 1) * macroVerticalItemCount < current_macroStatusBeanArrayList.size()) {
                            MacroStatusBean macroStatusBean = current_macroStatusBeanArrayList.get((currentRecordSteps - 1) * macroVerticalItemCount);
                            macroStatusBean.setHeader(true);
                            macroStatusBean.setStepTime(timerCount * 10);
                            // A step is capped at 60000 ms (6000 ticks), and reaching the cap
                            // stops recording.
                            if (timerCount * 10 >= 60_000) {
                                macroStatusBean.setStepTime(60000);
                                handler.sendEmptyMessage(STOP_RECORD_MACRO);
                            } else {
                                handler.sendEmptyMessage(UPDATE_STATUS_RECYCLERVIEW_HEADER);
                            }
                        }
                    });
                }
            };
            stepTimer.scheduleAtFixedRate(stepTimerTask, 0, timerStepTime);
        }

        // The first five steps overwrite the columns prefilled by setFiveStepDefaultDataList,
        // taking each cell's status from the string at its key's position.
        if (currentRecordSteps * macroVerticalItemCount <= current_macroStatusBeanArrayList.size()) {
            for (int i = (currentRecordSteps - 1) * macroVerticalItemCount; i < currentRecordSteps * macroVerticalItemCount; i++) {
                if (i % macroVerticalItemCount != 0) {
                    int index = mergeUDLRList.indexOf(current_macroStatusBeanArrayList.get(i).getKeyNo());
                    int keyStatus = Integer.parseInt(String.valueOf(beforeStepRecordStatusString.charAt(index)));
                    current_macroStatusBeanArrayList.get(i).setDirection(keyStatus);
                }
            }
        } else {
            // Beyond the prefilled columns a new column is appended: a header plus one cell per
            // merged key; row i uses string position i - 1.
            for (int i = 0; i < macroVerticalItemCount; i++) {
                MacroStatusBean macroStatusBean = new MacroStatusBean();
                if (i % macroVerticalItemCount == 0) {
                    macroStatusBean.setHeader(true);
                } else {
                    macroStatusBean.setHeader(false);
                    macroStatusBean.setKeyNo(mergeUDLRList.get(i - 1));
                    macroStatusBean.setDirection(Integer.parseInt(String.valueOf(beforeStepRecordStatusString.charAt(i - 1))));
                }
                current_macroStatusBeanArrayList.add(macroStatusBean);
            }
        }

        // From the fifth step on, the grid moves one column per new step so the newest step stays
        // visible.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                macroStatusAdapter.notifyDataSetChanged();
                if (currentRecordSteps >= 5) {
                    status_recyclerview.smoothScrollBy(itemWidth, 0, 200);
                }
            });
        }

        // The new state becomes the reference for the next packet.
        this.beforeStepRecordStatusString = beforeStepRecordStatusString;
    }

    /**
     * Adds a (status, key) pair only for keys in macroKeyList, so unknown keys are skipped.
     */
    private void addToList(ArrayList<Integer> pressList, int macroKey, int pressStatus) {
        if (macroKeyList.contains(macroKey)) {
            pressList.add(pressStatus);
            pressList.add(macroKey);
        }
    }

    /**
     * Builds the merged direction code. The first of keys 13 to 16 in a packet gets a single code;
     * a second one in the same list turns the pair into a combined code through the table below,
     * and any pair not in the table gives 0. Example: key 14 gives 1, and a following 15 turns it
     * into 2. The combining branch does not check macroKeyList.
     */
    private void handle_u_d_l_r(ArrayList<Integer> pressList, int currentPressButtonNo) {
        if (pressList.contains(-1)) {
            int index = pressList.indexOf(-1) - 1;
            int currentSavedStatus = pressList.get(index);
            int judgeResult_press = 0;
            if (currentSavedStatus == 1) {
                if (currentPressButtonNo == 15) {
                    judgeResult_press = 2;
                } else if (currentPressButtonNo == 16) {
                    judgeResult_press = 8;
                }
            } else if (currentSavedStatus == 3) {
                if (currentPressButtonNo == 14) {
                    judgeResult_press = 2;
                } else if (currentPressButtonNo == 13) {
                    judgeResult_press = 4;
                }
            } else if (currentSavedStatus == 5) {
                if (currentPressButtonNo == 15) {
                    judgeResult_press = 4;
                } else if (currentPressButtonNo == 16) {
                    judgeResult_press = 6;
                }
            } else if (currentSavedStatus == 7) {
                if (currentPressButtonNo == 13) {
                    judgeResult_press = 6;
                } else if (currentPressButtonNo == 14) {
                    judgeResult_press = 8;
                }
            }
            pressList.set(index, judgeResult_press);
            status_button_list.subList(0, 2).clear();
        } else {
            // Single codes: 14 gives 1, 13 gives 5, 16 gives 7, and any other key (15) keeps 3.
            int pressStatusNo = 3;
            if (currentPressButtonNo == 14) {
                pressStatusNo = 1;
            } else if (currentPressButtonNo == 13) {
                pressStatusNo = 5;
            } else if (currentPressButtonNo == 16) {
                pressStatusNo = 7;
            }
            if (macroKeyList.contains(currentPressButtonNo)) {
                pressList.add(pressStatusNo);
                pressList.add(-1);
            }
            status_button_list.subList(0, 2).clear();
        }
    }

    /**
     * Either arms recording (all keys reset to released, five empty 20 ms steps written into the
     * group) or stops it; the step count restarts at 0 in both cases.
     */
    public void recordOrPauseMacro(boolean isRecord) {
        isRecordMacro = isRecord;

        currentRecordSteps = 0;
        if (isRecord) {
            beforeStepRecordStatusString = getMacroRecordStatusString();
            setFiveStepDefaultDataList();
            macroStatusAdapter.notifyDataSetChanged();
            setRightImgNormalColor();
        } else {
            stopRecordMacro();
        }
        macroStatusAdapter.setRecordingMacro(isRecord);
    }

    /**
     * With five columns or fewer the grid fits the screen, so the right arrow is disabled. Example
     * with 5 rows: 25 beans leave it off, 30 turn it on.
     */
    private void setRightImgNormalColor() {
        if (current_macroStatusBeanArrayList.size() <= macroVerticalItemCount * 5) {
            rightImg.setColorFilter(Color.parseColor("#464c5b"));
            rightImg.setEnabled(false);
        } else {
            rightImg.setColorFilter(Color.parseColor("#00bab3"));
            rightImg.setEnabled(true);
        }
    }

    /**
     * Stops recording, clears the adapter's timed column and redraws the header of the last
     * recorded step.
     */
    private void stopRecordMacro() {
        isRecordMacro = false;
        macroStatusAdapter.setRecordingMacro(false);
        cancelStepTimer();
        macroStatusAdapter.setLastStep(-1);
        macroStatusAdapter.notifyItemChanged((currentRecordSteps - 1) * macroVerticalItemCount);
    }

    /**
     * Both the Timer and its task are cancelled and set to null, which lets buttonStatusUpdate
     * start a new clock next time.
     */
    private void cancelStepTimer() {
        if (stepTimer != null) {
            stepTimer.cancel();
            stepTimer = null;
        }
        if (stepTimerTask != null) {
            stepTimerTask.cancel();
            stepTimerTask = null;
        }
    }

    /**
     * Fills five columns, each with a 20 ms header and every key at status 0, so recording starts
     * with a full screen of empty steps.
     */
    private void setFiveStepDefaultDataList() {
        current_macroStatusBeanArrayList.clear();
        for (int i = 0; i < 5 * macroVerticalItemCount; i++) {
            MacroStatusBean macroStatusBean = new MacroStatusBean();
            if (i % macroVerticalItemCount == 0) {
                macroStatusBean.setHeader(true);
                macroStatusBean.setStepTime(20);
            } else {
                macroStatusBean.setHeader(false);
                macroStatusBean.setKeyNo(mergeUDLRList.get(i % macroVerticalItemCount - 1));
                macroStatusBean.setDirection(0);
            }
            current_macroStatusBeanArrayList.add(macroStatusBean);
        }
        //数据整理
        macroBeanListToInterfaceData(currentMacroPos, current_macroStatusBeanArrayList);
    }

    /**
     * The arrows scroll the grid by exactly one column width.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.macro_left_img:
                status_recyclerview.smoothScrollBy(-itemWidth, 0, 200);
                break;
            case R.id.macro_right_img:
                status_recyclerview.smoothScrollBy(itemWidth, 0, 200);
                break;
        }
    }

}
