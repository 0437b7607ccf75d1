/*
 * Shows a two-column grid of key remap slots, where position i of newKeyList is the replacement
 * for the original code at position i of oldKeyList. Device data arrives through readDataFinished,
 * which copies it into the lists and posts UPDATE_UI. Tapping a slot opens a selection dialog
 * placed next to it, and a hardware key reported while that dialog is visible fills the tapped
 * slot. Apply sends both lists out; a finished write snapshots newKeyList into saveNewKeyList, and
 * revoke copies that snapshot back.
 */
package com.soldeza.inputset.host.fragment;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.SimplifyChangeKeyAdapter;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadCKDataUtils;
import com.soldeza.inputset.host.view.SimplifyCKSelectKeysDialog;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;

public class AdvancedChangeKeyFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.change_key_fm_rl)
    RelativeLayout change_key_fm_rl;
    @BindView(R.id.recyclerView_rl)
    RelativeLayout recyclerView_rl;
    private SimplifyChangeKeyAdapter simplifyChangeKeyAdapter;
    /**
     * The adapter holds these two lists by reference, so they are only refilled in place and never
     * reassigned.
     */
    public final ArrayList<Integer> oldKeyList = new ArrayList<>();
    public final ArrayList<Integer> newKeyList = new ArrayList<>();
    /**
     * Last saved state of newKeyList, filled on each read and after each finished write, and
     * copied back into newKeyList on revoke.
     */
    private final ArrayList<Integer> saveNewKeyList = new ArrayList<>();
    private SimplifyCKSelectKeysDialog simplifyCKSelectKeysDialog;
    /**
     * Only 0 lets readBeforeChangeKeyListData start a device read; any other value makes it return
     * at once.
     */
    private int enterType;
    /**
     * Message codes handled by the handler below.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_CHANGE_KEY_BEFORE = 2;
    private static final int WRITE_CHANGE_KEY_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private static final int REPORT_UPDATE = 5;
    /**
     * Added to the dialog's y offset, so it must be set before any slot is tapped.
     */
    private int menuRecyclerViewBottom;
    /**
     * Index of the last tapped slot; REPORT_UPDATE writes the reported code at this index.
     */
    private int selectPosition;


    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_change_key_layout;
    }

    @Override
    public void init() {
        super.init();
        initRecyclerView();
    }

    public void setMenuRecyclerViewBottom(int MenuRecyclerViewBottom) {
        this.menuRecyclerViewBottom = MenuRecyclerViewBottom;
    }

    public void setActivityData(int enterType) {
        this.enterType = enterType;
    }

    /**
     * The loading window shown here is dismissed in updateUI once the read completes.
     */
    private void readBeforeChangeKeyListData() {
        if (this.enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadCKDataUtils.getInstance().readBeforeChangeKeyListData();
    }

    /**
     * Refills selfList in place, so an adapter already holding selfList sees the new contents.
     */
    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }

    /**
     * Copies the lists first, then leaves the redraw to the handler's thread.
     */
    public void readDataFinished(ArrayList<Integer> originalOldKeyList, ArrayList<Integer> originalNewKeyList) {
        setReadData(originalOldKeyList, originalNewKeyList);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    /**
     * newKeyList and saveNewKeyList both take the read values, so a revoke right after a read
     * restores what the device reported.
     */
    public void setReadData(ArrayList<Integer> originalOldKeyList, ArrayList<Integer> originalNewKeyList) {
        clearAndAddList(this.oldKeyList, originalOldKeyList);
        clearAndAddList(this.newKeyList, originalNewKeyList);
        clearAndAddList(this.saveNewKeyList, originalNewKeyList);
    }

    private void initRecyclerView() {
        simplifyChangeKeyAdapter = new SimplifyChangeKeyAdapter(oldKeyList, newKeyList);
        simplifyChangeKeyAdapter.setOnImgClickListener((parent_rl, key_rl, new_rl, new_key, position) -> {
            selectPosition = position;
            // Left offset of the key inside its row plus the new-key area inside the key.
            int margin_x = key_rl.getLeft() + new_rl.getLeft();
            // Sums the tops of each nested container plus the menu's bottom to get the key's
            // vertical position on screen.
            int margin_y = menuRecyclerViewBottom + recyclerView_rl.getTop() + parent_rl.getTop() + key_rl.getTop() + recyclerView.getTop();
            // Keys in the lower rows open the dialog above them, keys in the right column align to the key
            boolean isDownDialog = position <= 11;
            boolean isLeftDialog;
            // Even positions are the left column of the two-column grid; e.g. position 5 is odd,
            // so it is in the right column and margin_x drops new_rl's offset.
            if (position % 2 == 0) {
                isLeftDialog = true;
            } else {
                isLeftDialog = false;
                margin_x = key_rl.getLeft();
            }
            // A dialog that opens upward is lifted by the y311 dimension; e.g. position 12 gets
            // isDownDialog false and is lifted.
            if (!isDownDialog) {
                margin_y -= (int)PApplication.getIntance().getResources().getDimension(R.dimen.y311);
            }
            this.showSelectKeysDialog(isDownDialog, isLeftDialog, margin_x, margin_y, new_key.getDrawable(), selectPosition);
        });
        // Two columns here match the position % 2 column test in the click listener.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(simplifyChangeKeyAdapter);
    }

    /**
     * Each tap builds a new dialog; the field keeps only the latest one, which reportKey and
     * REPORT_UPDATE act on.
     */
    private void showSelectKeysDialog(boolean isDownDialog, boolean isLeftDialog, int margin_x, int margin_y, Drawable drawable, int position) {
        simplifyCKSelectKeysDialog = null;
        simplifyCKSelectKeysDialog = new SimplifyCKSelectKeysDialog((changePosition, clickCode) -> {
            newKeyList.set(changePosition, clickCode);
            notifyDataSetChanged();
        }, oldKeyList, getActivity());
        simplifyCKSelectKeysDialog.setMarginXY(isDownDialog, isLeftDialog, margin_x, margin_y, drawable, position);
        simplifyCKSelectKeysDialog.show(getChildFragmentManager(), "0");
    }

    /**
     * Returning true marks every message, known code or not, as handled.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();
        } else if (msg.what == READ_CHANGE_KEY_BEFORE) {
            readBeforeChangeKeyListData();
        } else if (msg.what == WRITE_CHANGE_KEY_DATA_FINISHED) {
            // The applied values become the new snapshot, so a later revoke returns to them.
            clearAndAddList(saveNewKeyList, newKeyList);
            ToastUtil.ToastShow(getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root)
                    , getResources().getString(R.string.saved_successfully));
        } else if (msg.what == REVOKE_DATA) {
            clearAndAddList(newKeyList, saveNewKeyList);
            notifyDataSetChanged();
        } else if (msg.what == REPORT_UPDATE) {
            // Closes the open dialog before writing the reported code into the tapped slot.
            if (simplifyCKSelectKeysDialog != null) {
                simplifyCKSelectKeysDialog.dismiss();
            }
            // obj holds the Integer boxed in reportKey; the cast unboxes it.
            int data = (int) msg.obj;
            newKeyList.set(selectPosition, data);
            notifyDataSetChanged();
        }
        return true;
    });

    public void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        int recyclerView_height = recyclerView_rl.getHeight();
        // Before layout the height is 0, so 1500 is used instead; e.g. 1500 / 8 gives items 187 px
        // high.
        if (recyclerView_height <= 0) {
            recyclerView_height = 1500;
        }
        // Eight item rows fill the container's height.
        simplifyChangeKeyAdapter.setItemHeight(recyclerView_height / 8);
        notifyDataSetChanged();
        SimplifyBleUtils.UIBecomeActive(8);
    }

    private void notifyDataSetChanged() {
        simplifyChangeKeyAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the read so readBeforeChangeKeyListData runs on the handler's thread.
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_CHANGE_KEY_BEFORE);
    }

    /**
     * Sent directly, not through the handler; the result comes back through
     * applyChangeKeyFinished.
     */
    public void clickApplyButton() {
        SimplifyBleUtils.applyChangeKeyData(oldKeyList, newKeyList);
    }

    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_CHANGE_KEY_DATA_FINISHED);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Only codes present in oldKeyList count, and only while the dialog is visible; e.g. a code
     * missing from oldKeyList is ignored.
     */
    public void reportKey(int code) {
        if (simplifyCKSelectKeysDialog != null && simplifyCKSelectKeysDialog.isVisible()) {
            if (oldKeyList.contains(code)) {
                Message message = Message.obtain();
                message.obj = code;
                message.what = REPORT_UPDATE;
                handler.sendMessage(message);
            }
        }
    }

}
