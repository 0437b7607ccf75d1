/*
 * Shows the device's turbo keys as a two-column grid of toggles and keeps that grid in step with
 * device reads and writes. Read results, write completion, revoke and recovery all post to one
 * Handler, which rebuilds the bean list and refreshes the grid. setReadData builds one bean per
 * supported key and snapshots the beans. A tap flips a bean between "none" and "handle" and
 * updates turnOnHandList to match. clickApplyButton sends the lists, a finished write takes a new
 * snapshot, and revoke restores the last snapshot.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.SimplifyTurboAdapter;
import com.soldeza.inputset.host.bean.TurboKeyBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadTurboDataUtils;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;

public class SimplifyTurboFragment extends BaseFragment {
    /**
     * Beans shown by the grid, one per supported key in supportHandList order. A position in this
     * list is also the index into supportHandList that the tap listener uses.
     */
    private final ArrayList<TurboKeyBean> turboKeyBeanArrayList = new ArrayList<>();
    /**
     * Deep-copied beans from the last read or finished write. Revoke restores this list.
     */
    private final ArrayList<TurboKeyBean> originalTurboKeyBeanArrayList = new ArrayList<>();
    @BindView(R.id.recyclerView_rl)
    RelativeLayout recyclerView_rl;
    @BindView(R.id.turbo_recyclerview)
    RecyclerView turbo_recyclerview;
    private SimplifyTurboAdapter turboAdapter;
    private static final int UPDATE_UI = 0x01;
    private static final int READ_TURBO_KEY_LIST = 0x02;
    private static final int WRITE_TURBO_DATA_FINISHED = 0x03;
    private static final int REVOKE_DATA = 0x04;
    /**
     * Key numbers passed to setReadData as supported, in grid order.
     */
    public final ArrayList<Integer> supportHandList = new ArrayList<>();
    /**
     * Key numbers currently tagged "handle". Taps change it, revoke rebuilds it, and
     * clickApplyButton sends it.
     */
    public final ArrayList<Integer> turnOnHandList = new ArrayList<>();
    /**
     * Six values sent with every apply. setReadData overwrites them with the first six entries of
     * the read array.
     */
    private final int[] write_other_data = {0x00, 0x00, 0x58, 0x02, 0x58, 0x02};

    private int enterType;

    public int setLayout() {
        return R.layout.simplify_fragment_turbo_layout;
    }

    private void notifyDataSetChanged() {
        turboAdapter.notifyDataSetChanged();
    }

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment. Unknown
     * message codes are still reported as handled, because the callback returns true.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();
        } else if (msg.what == WRITE_TURBO_DATA_FINISHED) {
            // Snapshot the state just written, so a later revoke returns here and not to the older
            // read.
            originalTurboKeyBeanArrayList.clear();
            originalTurboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(turboKeyBeanArrayList));
            ToastUtil.ToastShow(getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (msg.what == REVOKE_DATA) {
            turboKeyBeanArrayList.clear();
            turboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(originalTurboKeyBeanArrayList));
            // Rebuilt from the beans tagged "handle", so it follows bean order and drops any key
            // that has no bean.
            turnOnHandList.clear();
            for (int i = 0; i < turboKeyBeanArrayList.size(); i++) {
                if (turboKeyBeanArrayList.get(i).getTag().equals("handle")) {
                    turnOnHandList.add(turboKeyBeanArrayList.get(i).getKeyNo());
                }
            }
            updateUI();
        } else if (msg.what == READ_TURBO_KEY_LIST) {
            readSupportTurboKeyList();
        }
        return true;
    });

    public void updateUI() {
        readData(true);
        //停止显示加载控件
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        SimplifyBleUtils.UIBecomeActive(8);
        // The container may not be laid out yet and report 0. In that case 1300 is used, so each
        // item gets 1300 / 8 = 162 px instead of zero.
        int height = recyclerView_rl.getHeight();
        if (height <= 0) {
            height = 1300;
        }
        turboAdapter.setItemHeight(height / 8);
        notifyDataSetChanged();
    }

    public void setActivityData(int type) {
        enterType = type;
    }

    public void init() {
        super.init();
        initData();
    }

    private void initData() {
        initTurboRecyclerview();

    }

    private void initTurboRecyclerview() {
        turboAdapter = new SimplifyTurboAdapter(turboKeyBeanArrayList);
        // The position indexes both the bean list and supportHandList, so this relies on
        // setReadData building both in the same order. A tag other than "none" or "handle" is left
        // unchanged.
        turboAdapter.setOnImgClickListener(position -> {
            if (turboKeyBeanArrayList.get(position).getTag().equals("none")) {
                turboKeyBeanArrayList.get(position).setTag("handle");
                turnOnHandList.add(supportHandList.get(position));
            } else if (turboKeyBeanArrayList.get(position).getTag().equals("handle")) {
                turboKeyBeanArrayList.get(position).setTag("none");
                // get returns an Integer, so the remove(Object) overload runs and deletes that key
                // number, not the entry at that index.
                turnOnHandList.remove(supportHandList.get(position));
            }
            turboAdapter.notifyItemChanged(position);

        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        turbo_recyclerview.setLayoutManager(gridLayoutManager);
        // With no item animator, notifyItemChanged redraws a toggled cell without a change
        // animation.
        turbo_recyclerview.setItemAnimator(null);
        turbo_recyclerview.setAdapter(turboAdapter);

    }

    private void readSupportTurboKeyList() {
        // Only entry type 0 re-reads; any other type keeps the current data. The loading window
        // shown here is dismissed by updateUI.
        if (enterType != 0) {
            return;
        }
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadTurboDataUtils.getInstance().readSupportKeyListData();
    }

    /**
     * Called from the read path. It copies the data, then posts storing it and the UI refresh to
     * the handler thread.
     */
    public void readDataFinished(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int firepower, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherArray) {
        // Copying before posting keeps any later change the caller makes out of the data the
        // handler applies.
        final ArrayList<Integer> supportHandCopy = new ArrayList<>(supportHandList);
        final ArrayList<Integer> turnOnHandCopy = new ArrayList<>(turnOnHandList);
        final int[] otherCopy = otherArray.clone();
        handler.post(() -> {
            setReadData(supportHandCopy, supportAutoList, firepower, turnOnHandCopy, turnOnAutoList, otherCopy);
            updateUI();
        });
    }

    /**
     * The arguments must not be this fragment's own lists, because clearAndAddList clears the
     * destination first and would empty the source too. Example: supported [3,5,7] and turned-on
     * [5,9] give beans 3, 5 and 7, with the second tagged "handle". Key 9 gets no bean but stays
     * in turnOnHandList.
     */
    public void setReadData(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int firepower, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherArray) {
        clearAndAddList(this.supportHandList, supportHandList);
        clearAndAddList(this.turnOnHandList, turnOnHandList);

        // otherArray must hold at least six values, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(otherArray, 0, write_other_data, 0, write_other_data.length);

        turboKeyBeanArrayList.clear();

        for (int index : supportHandList) {
            TurboKeyBean turboKeyBean = new TurboKeyBean();
            turboKeyBean.setKeyNo(index);
            turboKeyBeanArrayList.add(turboKeyBean);
        }

        for (int i = 0; i < turnOnHandList.size(); i++) {
            int index = supportHandList.indexOf(turnOnHandList.get(i));
            if (index != -1) {
                turboKeyBeanArrayList.get(index).setTag("handle");
            }
        }
        // Snapshotting here makes the freshly read state the one that revoke returns to.
        originalTurboKeyBeanArrayList.clear();
        originalTurboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(turboKeyBeanArrayList));

    }

    public void clickApplyButton() {
        // The third list argument is always an empty list. applyDataFinished is the matching
        // completion hook that snapshots the saved state.
        SimplifyBleUtils.applyTurboData(80, supportHandList, turnOnHandList, new ArrayList<>(), write_other_data);

    }

    public void applyDataFinished() {
        handler.sendEmptyMessage(WRITE_TURBO_DATA_FINISHED);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Posts a full re-read after a device recovery. The re-read still runs only for entry type 0.
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_TURBO_KEY_LIST);
    }

    private void clearAndAddList(ArrayList<Integer> dest, ArrayList<Integer> source) {
        dest.clear();
        dest.addAll(source);
    }
}
