/*
 * Shows a reduced two-column grid of remappable controller keys and lets the user remap keys, swap
 * ABXY, apply or revoke. Read results arrive in readDataFinished, which keeps the full old and new
 * key lists in the original* fields and derives the shown oldKeyList and newKeyList through
 * SimplifyDataParse with matchList. UI work is then posted to handler. Edits from the select
 * dialog or reportKey change only newKeyList, and clickApplyButton merges them back into the full
 * list before sending.
 */
package com.soldeza.inputset.host.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.SimplifyChangeKeyAdapter;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyDataParse;
import com.soldeza.inputset.host.util.SimplifyReadCKDataUtils;
import com.soldeza.inputset.host.view.SimplifyCKSelectKeysDialog;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class SimplifyChangeKeyFragment extends BaseFragment implements View.OnClickListener {
    private static final int UPDATE_UI = 1;
    private static final int READ_CHANGE_KEY_BEFORE = 2;
    private static final int WRITE_CHANGE_KEY_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int REPORT_UPDATE = 5;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.recyclerView_rl)
    RelativeLayout recyclerView_rl;
    @BindView(R.id.change_key_fm_rl)
    RelativeLayout change_key_fm_rl;
    @BindView(R.id.switchABXY)
    Button switchABXY;

    private SimplifyChangeKeyAdapter simplifyChangeKeyAdapter;
    private SimplifyCKSelectKeysDialog simplifyCKSelectKeysDialog;

    private int enterType;
    /**
     * selectPosition is the grid index last tapped, which REPORT_UPDATE writes into;
     * menuRecyclerViewBottom is a y offset added when placing the dialog.
     */
    private int selectPosition,menuRecyclerViewBottom;


    /**
     * These lists are final and are only cleared and refilled in place, so the objects handed to
     * the adapter in initRecyclerView are never replaced.
     */
    private final ArrayList<Integer> oldKeyList = new ArrayList<>();
    public final ArrayList<Integer> originalOldKeyList = new ArrayList<>();
    private final ArrayList<Integer> newKeyList = new ArrayList<>();
    public final ArrayList<Integer> originalNewKeyList = new ArrayList<>();
    /**
     * Holds the shown new keys as of the last read or successful apply; REVOKE_DATA copies it back
     * into newKeyList.
     */
    private final ArrayList<Integer> saveNewKeyList = new ArrayList<>();

    /**
     * Key codes passed to SimplifyDataParse to pick which old keys appear in the reduced list.
     */
    private final List<Integer> matchList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 13, 14, 15, 16);

    public void setActivityData(int enterType) {
        this.enterType = enterType;
    }

    public void setMenuRecyclerViewBottom(int menuRecyclerViewBottom) {
        this.menuRecyclerViewBottom = menuRecyclerViewBottom;
    }

    @Override
    public void init() {
        super.init();
        initRecyclerView();
        setListener();
    }

    private void setListener() {
        switchABXY.setOnClickListener(this);
    }

    private void readBeforeChangeKeyListData(){
        // Only enterType 0 starts a device read; the dialog and the start signal are paired with
        // disLoadingWindow and readData(true) in updateUI.
        if (enterType == 0){
            readData(false);
            SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
            SimplifyReadCKDataUtils.getInstance().readBeforeChangeKeyListData();
        }
    }

    private void clearAndAddList(ArrayList<Integer> originalList,ArrayList<Integer> addList){
        originalList.clear();
        originalList.addAll(addList);
    }

    /**
     * 读取原生数据完成后跳转到此处
     * @param oldKeyList          原始数据
     * @param newKeyList          新改键数据
     */
    public void readDataFinished(ArrayList<Integer> oldKeyList,
                                 ArrayList<Integer> newKeyList) {
        setReadData(oldKeyList,newKeyList);
        // The lists are stored at once, while view updates go through handler so they run on the
        // looper the handler was created on.
        handler.sendEmptyMessage(UPDATE_UI);
    }
    public void setReadData(ArrayList<Integer> oldKeyList, ArrayList<Integer> newKeyList) {
        // The full lists are kept for applying, while matchSimplifyList fills the reduced lists
        // that the grid shows.
        clearAndAddList(originalOldKeyList,oldKeyList);
        clearAndAddList(originalNewKeyList,newKeyList);
        matchSimplifyList(oldKeyList,newKeyList);
    }
    /*
     * 根据原始键与改键情况，决定出精简后的原始键和改键
     */
    private void matchSimplifyList(ArrayList<Integer> oldKeyList, ArrayList<Integer> newKeyList) {
        ArrayList<Integer> simplifyOldList = SimplifyDataParse.getSimplifyOldList(oldKeyList,matchList);
        ArrayList<Integer> simplifyNewList = SimplifyDataParse.getSimplifyNewList(oldKeyList,matchList,newKeyList);
        clearAndAddList(this.oldKeyList,simplifyOldList);
        clearAndAddList(this.newKeyList,simplifyNewList);
        // saveNewKeyList starts equal to the freshly read new keys, so revoke returns to the state
        // just read.
        clearAndAddList(saveNewKeyList,simplifyNewList);
    }
    /* -----------------------RecyclerView一系列操作------------------- */
    private void initRecyclerView() {
        simplifyChangeKeyAdapter = new SimplifyChangeKeyAdapter(oldKeyList, newKeyList);
        simplifyChangeKeyAdapter.setOnImgClickListener((parent_rl, key_rl, new_rl,
                                                        new_key, position) -> {
            selectPosition = position;
            int margin_x, margin_y;
            // With two columns, odd positions are in the right column, and positions above 7 open
            // the dialog above the item. Position 2 gives a left-column dialog below the item at x
            // = key_rl.left + new_rl.left. Position 9 gives a right-column dialog above the item
            // at x = key_rl.left, with y reduced by the y311 dimension.
            boolean is_left_margin = true;
            boolean is_down_margin = true;
            margin_x = key_rl.getLeft() + new_rl.getLeft();
            // y adds menuRecyclerViewBottom and the tops of each nested container down to the
            // tapped item.
            margin_y = menuRecyclerViewBottom + recyclerView_rl.getTop() + parent_rl.getTop() + key_rl.getTop();
            if (position > 7) {
                is_down_margin = false;
            }
            if (position % 2 != 0) {
                is_left_margin = false;
                margin_x = key_rl.getLeft();
            }
            if (!is_down_margin) {// 放到上面去了,再减去选中FrameLayout的高度。
                margin_y = margin_y - (int) (PApplication.getIntance().getResources().getDimension(R.dimen.y311));
            }

            showSelectKeysDialog(
                    is_down_margin,
                    is_left_margin,
                    margin_x,
                    margin_y,
                    new_key.getDrawable(),
                    position);
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(simplifyChangeKeyAdapter);
    }

    /**
     * 显示选择键对话框
     *
     * @param is_down_margin 是否是显示在下面
     * @param is_left_margin 是否显示在左边的列
     * @param margin_x       x位置
     * @param drawable       drawable
     */
    private void showSelectKeysDialog(boolean is_down_margin, boolean is_left_margin, int margin_x, int margin_y, Drawable drawable, int position) {
        // A new dialog is built on every tap, and the field keeps the latest one so reportKey and
        // REPORT_UPDATE can check and dismiss it.
        simplifyCKSelectKeysDialog = null;
        simplifyCKSelectKeysDialog = new SimplifyCKSelectKeysDialog((selectedPosition, key) -> {
            // A selection changes only the shown newKeyList; the full lists change on apply.
            newKeyList.set(selectedPosition,key);
            notifyDataSetChanged();
        }, originalOldKeyList, getActivity());
        simplifyCKSelectKeysDialog.setMarginXY(is_down_margin, is_left_margin, margin_x, margin_y, drawable, position);
        simplifyCKSelectKeysDialog.show(getChildFragmentManager(), "0");
    }

    public void updateUI() {//更新UI，原始数据是从手柄读到的
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        int change_key_fm_rl_height = change_key_fm_rl.getHeight();
        // Height is 0 before layout, so 1500 is used as a fallback.
        if (change_key_fm_rl_height <= 0) change_key_fm_rl_height = 1500;
        int row;
        // 12 or more original keys give 9 rows and fewer give 8; for example, a height of 1500
        // with 12 keys gives items 166 high, and with 10 keys 187.
        if(originalOldKeyList.size()/2 >= 6){
            row = 9;
        }else{
            row = 8;
        }
        int height = change_key_fm_rl_height /row;
        simplifyChangeKeyAdapter.setItemHeight(height);
        setSwitchABXYInVisible();
        notifyDataSetChanged();
        SimplifyBleUtils.UIBecomeActive(8);//UI被显示
    }
    private void notifyDataSetChanged() {
        simplifyChangeKeyAdapter.notifyDataSetChanged();
    }

    private void setSwitchABXYInVisible() {
        // The swap button appears only when keys 1 to 4 are all in the reduced list, which the
        // indexOf lookups in clickSwitchABXY rely on.
        if (oldKeyList.contains(1) && oldKeyList.contains(2) && oldKeyList.contains(3) && oldKeyList.contains(4)) {
            switchABXY.setVisibility(View.VISIBLE);
        } else {
            switchABXY.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.switchABXY) {
            clickSwitchABXY();
        }
    }

    /**
     * 点击交换ABXY的按钮
     */
    private void clickSwitchABXY() {//交换ABXY，改键时交换
        int key1, key2, key3, key4;
        key1 = oldKeyList.indexOf(1);
        key2 = oldKeyList.indexOf(2);
        key3 = oldKeyList.indexOf(3);
        key4 = oldKeyList.indexOf(4);
        // If keys 1, 2, 3 and 4 currently map to 2, 1, 4 and 3, they are reset to themselves; any
        // other mapping, such as 1 remapped to 7, is replaced by the swap.
        if (newKeyList.get(key1) == 2 && newKeyList.get(key2) == 1 && newKeyList.get(key3) == 4 && newKeyList.get(key4) == 3) { //判断是否处于交换的状态
            newKeyList.set(key1, 1);    //设置回正常值
            newKeyList.set(key2, 2);
            newKeyList.set(key3, 3);
            newKeyList.set(key4, 4);
        } else {
            newKeyList.set(key1, 2);  //XYAB
            newKeyList.set(key2, 1);
            newKeyList.set(key3, 4);
            newKeyList.set(key4, 3);
        }
        notifyDataSetChanged();
    }


    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_CHANGE_KEY_BEFORE);
    }
    public void updateOriginalNewKeyList(){
        for (int i = 0;i<oldKeyList.size();i++){
            Integer oldKey = oldKeyList.get(i);
            Integer newKey = newKeyList.get(i);
            // Each shown old key is found in the full list and its new key is written there, while
            // keys not shown keep their read values. indexOf takes the first match and needs every
            // shown key to be present in originalOldKeyList.
            int index = originalOldKeyList.indexOf(oldKey);
            originalNewKeyList.set(index,newKey);
        }
    }
    public void clickApplyButton() {
        // The reduced edits must be merged first, because only the full lists are sent.
        updateOriginalNewKeyList();
        SimplifyBleUtils.applyChangeKeyData(originalOldKeyList,originalNewKeyList);

    }
    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_CHANGE_KEY_DATA_FINISHED);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }


    public void reportKey(int keycode) {
        if (simplifyCKSelectKeysDialog != null && simplifyCKSelectKeysDialog.isVisible()) {
            // Acts only while a select dialog is visible; the keycode is boxed into msg.obj and
            // unboxed again in REPORT_UPDATE.
            if (originalOldKeyList.contains(keycode)) { //判断是否是修改范围内的原始键
                Message message = Message.obtain();
                message.obj = keycode;
                message.what = REPORT_UPDATE;
                handler.sendMessage(message);
            }
        }
    }

    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();
        } else if (msg.what == READ_CHANGE_KEY_BEFORE) {//这里，用于手柄恢复数据后，重新读取更新
            readBeforeChangeKeyListData();
        } else if (msg.what == WRITE_CHANGE_KEY_DATA_FINISHED) {
            // A successful write makes the current edits the new point that revoke returns to.
            clearAndAddList(saveNewKeyList,newKeyList);
            ToastUtil.ToastShow(getActivity(),
                    (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root),
                    getResources().getString(R.string.saved_successfully));
        } else if (msg.what == REVOKE_DATA) {
            clearAndAddList(newKeyList,saveNewKeyList);
            notifyDataSetChanged();
        } else if (msg.what == REPORT_UPDATE) {
            if (simplifyCKSelectKeysDialog != null) simplifyCKSelectKeysDialog.dismiss();
            // The pressed key replaces the new key at the last tapped position, just as picking it
            // in the dialog would.
            int key = (int) msg.obj;

            newKeyList.set(selectPosition, key);

            notifyDataSetChanged();
        }
        return true;
    });

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_change_key_layout;
    }

}
