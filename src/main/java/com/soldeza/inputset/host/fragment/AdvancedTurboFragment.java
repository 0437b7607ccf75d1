/*
 * Shows which device keys support turbo and lets the user set each one to none, hand or auto, and
 * pick a turbo speed level. recoverDeviceSuccess starts a read, and readDataFinished stores the
 * result through setReadData and redraws it through updateUI. Grid clicks and the speed controls
 * change the key beans, the two turn-on lists and turboSpeed. clickApplyButton sends that state,
 * applyDataFinished records it as the last applied state, and clickRevokeButton restores that
 * record. Results and button events reach the fields through the handler, which runs them one at a
 * time on the looper of the thread that built the fragment.
 */
package com.soldeza.inputset.host.fragment;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.adapter.AdvancedTurboAdapter;
import com.soldeza.inputset.host.bean.TurboKeyBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadTurboDataUtils;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;

/**
 * 极速连发界面
 * */
public class AdvancedTurboFragment extends BaseFragment implements View.OnClickListener,EasyDragSeekbar.OnProgressChangedListener {

    /**
     * Message codes read by the handler; each one picks a single branch there.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_TURBO_KEY_LIST = 2;
    private static final int WRITE_TURBO_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    private final String TAG = AdvancedTurboFragment.class.getSimpleName();
    @BindView(R.id.tooble_none_text)
    TextView turboNoneText;
    @BindView(R.id.tooble_handle_text)
    TextView turboHandleText;
    @BindView(R.id.tooble_auto_text)
    TextView turboAutoText;
    @BindView(R.id.recyclerView_rl)
    RelativeLayout recyclerView_rl;
    @BindView(R.id.turbo_recyclerview)
    RecyclerView turbo_recyclerview;
    @BindView(R.id.tooble_speed_reduce_img)
    ImageView reduceImg;
    @BindView(R.id.tooble_speed_img)
    ImageView speedImg;
    @BindView(R.id.tooble_speed_add_img)
    ImageView addImg;
    @BindView(R.id.tooble_speed_seekbar)
    EasyDragSeekbar speedSeekbar;
    @BindView(R.id.tooble_speed_hertz_text)
    TextView speedHzText;
    @BindView(R.id.tooble_speed_text)
    TextView speedText;
    @BindView(R.id.tooble_speed_custom_text)
    TextView customText;
    @BindView(R.id.tooble_slow_text)
    TextView slowText;
    @BindView(R.id.tooble_speed_fast_text)
    TextView fastText;
    @BindView(R.id.function_content_text)
    TextView functionContentText;
    /**
     * Bean i describes key supportHandList.get(i), since both lists are rebuilt together in
     * setReadData. The original list is a deep copy of the last read or applied state and is used
     * only to restore.
     */
    private final ArrayList<TurboKeyBean> turboKeyBeanArrayList = new ArrayList<>();
    private final ArrayList<TurboKeyBean> originalTurboKeyBeanArrayList = new ArrayList<>();
    public final ArrayList<Integer> supportHandList = new ArrayList<>();
    /**
     * Key numbers currently set to hand and to auto. They are kept in step with the bean tags by
     * the grid click handler and by the revoke branch.
     */
    public final ArrayList<Integer> turnOnHandList = new ArrayList<>();
    public final ArrayList<Integer> turnOnAutoList = new ArrayList<>();
    private AdvancedTurboAdapter turboAdapter;
    /**
     * Six extra values that are written back with the turbo data unchanged. They are overwritten
     * by the first six entries of each read.
     */
    private final int[] write_other_data = {0, 0,88, 2, 88, 2};
    /**
     * A time value, not a level. ToobleUtil.byTimeToHz turns it into the level shown on the
     * screen, and updateHzText turns a level back into a time.
     */
    private int turboSpeed = 80;
    private int originalTurboSpeed = 80;
    /**
     * Only a value of 0 lets readSupportTurboKeyList ask the device for data.
     */
    private int enterType;

    public void setActivityData(int type) {
        this.enterType = type;
    }

    private void notifyDataSetChanged() {
        turboAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog dismissed here is the loading window shown when the read began. The item height
     * is an eighth of the grid area. Before layout, getHeight returns 0, so 1100 is used instead,
     * which gives 1100 / 8 = 137 px per item.
     */
    public void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        SimplifyBleUtils.UIBecomeActive(8);
        int recyclerHeight = recyclerView_rl.getHeight();
        if (recyclerHeight <= 0) {
            recyclerHeight = 1100;
        }
        turboAdapter.setItemHeight(recyclerHeight / 8);
        // Converting turboSpeed to a level and back through updateSpeedImg also rounds turboSpeed
        // to the time of that level.
        updateSpeedImg(ToobleUtil.byTimeToHz(turboSpeed), true);
        notifyDataSetChanged();
    }

    /**
     * Levels below 5 use icon 0, levels 5 to 11 use icon 1, levels 12 to 14 use icon 2, and levels
     * 15 and up use icon 3. The seekbar passes false because it already shows the new value, while
     * the buttons and updateUI pass true so that it moves.
     */
    private void updateSpeedImg(int imgType, boolean isSeekBarChange) {
        if (imgType < 5) {
            speedImg.setImageResource(R.mipmap.tooble_speed_0);
        } else if (imgType <= 11) {
            speedImg.setImageResource(R.mipmap.tooble_speed_1);
        } else if (imgType < 15) {
            speedImg.setImageResource(R.mipmap.tooble_speed_2);
        } else {
            speedImg.setImageResource(R.mipmap.tooble_speed_3);
        }
        if (isSeekBarChange) {
            speedSeekbar.setProgressValue(imgType);
        }
        updateHzText(imgType);
    }

    /**
     * Levels up to 12 are shown as their own number in hertz, and levels 13 to 17 have fixed
     * labels; for example, level 15 shows 20hz. Any other level leaves the label as it was, but
     * turboSpeed is still updated from it. Every call to updateSpeedImg ends here, so every level
     * change also rewrites turboSpeed.
     */
    private void updateHzText(int imgType) {
        if (imgType <= 12) {
            speedHzText.setText(imgType + "hz");
        } else if (imgType == 13) {
            speedHzText.setText("14hz");
        } else if (imgType == 14) {
            speedHzText.setText("17hz");
        } else if (imgType == 15) {
            speedHzText.setText("20hz");
        } else if (imgType == 16) {
            speedHzText.setText("25hz");
        } else if (imgType == 17) {
            speedHzText.setText("33hz");
        }
        turboSpeed = ToobleUtil.byHZtoTime(imgType);

    }

    @Override
    public int setLayout() {
        return R.layout.advanced_fragment_turbo_layout;
    }

    /**
     * initData must run first because it creates the adapter, which updateUI and the grid click
     * handler use later.
     */
    @Override
    public void init() {
        super.init();
        initData();
        initListener();
        initView();
    }

    private void initView() {
        functionContentText.setText(getResources().getString(R.string.host_tooble_help_content));
        setFontSize();
    }

    private void setFontSize() {
        int currentLanguage = ParmsUtil.phoneCurrentlanguage;
        // Language codes 4 and 5 shrink the three mode labels, and code 5 also shrinks the speed
        // labels.
        if(currentLanguage == 4 || currentLanguage == 5){
            turboNoneText.setTextSize(10);
            turboHandleText.setTextSize(10);
            turboAutoText.setTextSize(10);
            if(currentLanguage == 5){
                slowText.setTextSize(11);
                fastText.setTextSize(11);
                speedHzText.setTextSize(11);
                speedText.setTextSize(12);
                customText.setTextSize(12);
            }
        }

    }

    private void initListener() {
        reduceImg.setOnClickListener(this);
        addImg.setOnClickListener(this);
        speedSeekbar.setOnProgressChangedListener(this);
    }

    private void initData() {
        initTurboRecyclerview();
    }

    private void initTurboRecyclerview() {
        turboAdapter = new AdvancedTurboAdapter(turboKeyBeanArrayList);
        // A click moves the key through none, then hand, then auto, then back to none, and moves
        // its key number between the turn-on lists to match. Any tag other than none or hand is
        // treated as auto and becomes none.
        turboAdapter.setOnImgClickListener(position -> {
            if (turboKeyBeanArrayList.get(position).getTag().equals("none")) {
                turboKeyBeanArrayList.get(position).setTag("handle");
                turnOnHandList.add(supportHandList.get(position));
            } else if (turboKeyBeanArrayList.get(position).getTag().equals("handle")) {
                turboKeyBeanArrayList.get(position).setTag("auto");
                turnOnAutoList.add(supportHandList.get(position));
                // supportHandList.get returns an Integer, so this remove(Object) takes out that
                // key number rather than removing by index.
                turnOnHandList.remove(supportHandList.get(position));
            } else {
                turboKeyBeanArrayList.get(position).setTag("none");
                turnOnAutoList.remove(supportHandList.get(position));
            }
            turboAdapter.notifyItemChanged(position);
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        turbo_recyclerview.setLayoutManager(gridLayoutManager);
        // With no item animator, notifyItemChanged redraws the item at once without a change
        // animation.
        turbo_recyclerview.setItemAnimator(null);
        turbo_recyclerview.setAdapter(turboAdapter);
    }

    /**
     * The data requested here comes back later through readDataFinished, whose updateUI closes the
     * loading window opened below.
     */
    private void readSupportTurboKeyList() {
        if (enterType != 0) {
            return;
        }
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadTurboDataUtils.getInstance().readSupportKeyListData();
    }


    /**
     * Called from the read path. It copies the data, then posts storing it and the view refresh
     * to the handler thread.
     */
    public void readDataFinished(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int speed, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherDataArray) {
        final ArrayList<Integer> supportHandCopy = new ArrayList<>(supportHandList);
        final ArrayList<Integer> turnOnHandCopy = new ArrayList<>(turnOnHandList);
        final ArrayList<Integer> turnOnAutoCopy = new ArrayList<>(turnOnAutoList);
        final int[] otherCopy = otherDataArray.clone();
        // Copying the lists first means that later changes by the caller do not affect what the
        // posted task stores.
        handler.post(() -> {
            setReadData(supportHandCopy, supportAutoList, speed, turnOnHandCopy, turnOnAutoCopy, otherCopy);
            updateUI();
        });
    }


    /**
     * The parameters shadow the fields, so "this." means the fragment's own lists. otherDataArray
     * must hold at least six entries, or System.arraycopy throws.
     */
    public void setReadData(ArrayList<Integer> supportHandList, ArrayList<Integer> supportAutoList, int speed, ArrayList<Integer> turnOnHandList, ArrayList<Integer> turnOnAutoList, int[] otherDataArray) {
        //清空所有数据,加载设备中读取到的数据进去
        clearAndAddList(this.supportHandList, supportHandList);
        clearAndAddList(this.turnOnHandList, turnOnHandList);
        clearAndAddList(this.turnOnAutoList, turnOnAutoList);
        //静态界面其它数据内容
        System.arraycopy(otherDataArray, 0, write_other_data, 0, write_other_data.length);
        turboKeyBeanArrayList.clear();

        this.turboSpeed = speed;
        originalTurboSpeed = turboSpeed;

        // One bean per supported key, in the same order. A turned-on key that is not supported
        // gives -1 from indexOf and is skipped. Because auto tags are applied after hand tags, a
        // key found in both lists ends as auto. For example, support [3, 7, 9], hand [7] and auto
        // [7, 9] give the tags none, auto and auto.
        for (int number : supportHandList) {
            TurboKeyBean turboKeyBean = new TurboKeyBean();
            turboKeyBean.setKeyNo(number);
            turboKeyBeanArrayList.add(turboKeyBean);
        }

        for (int i = 0; i < turnOnHandList.size(); i++) {
            int index = supportHandList.indexOf(turnOnHandList.get(i));
            if (index != -1) {
                turboKeyBeanArrayList.get(index).setTag("handle");
            }
        }

        for (int i = 0; i < turnOnAutoList.size(); i++) {
            int index = supportHandList.indexOf(turnOnAutoList.get(i));
            if (index != -1) {
                turboKeyBeanArrayList.get(index).setTag("auto");
            }
        }

        originalTurboKeyBeanArrayList.clear();
        // The deep copy keeps later tag changes on the live beans out of the restore snapshot.
        originalTurboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(turboKeyBeanArrayList));

    }

    /**
     * Because the target is cleared first, the source must be a different list; passing the same
     * list would leave it empty.
     */
    private void clearAndAddList(ArrayList<Integer> selfArrayList, ArrayList<Integer> otherArrayList) {
        selfArrayList.clear();
        selfArrayList.addAll(otherArrayList);
    }

    /**
     * Sends the state as it is now. The fragment's own record of applied data is updated only when
     * applyDataFinished runs.
     */
    public void clickApplyButton() {
        SimplifyBleUtils.applyTurboData(turboSpeed, supportHandList, turnOnHandList, turnOnAutoList, write_other_data);
    }

    public void applyDataFinished() {
        handler.sendEmptyMessage(WRITE_TURBO_DATA_FINISHED);
    }

    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);
    }

    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_TURBO_KEY_LIST);
    }

    /**
     * With no looper given, the handler uses the looper of the thread that creates the fragment,
     * so the branches below never overlap with each other or with posted reads.
     */
    Handler handler = new Handler(message -> {
        if (message.what == UPDATE_UI) {
            updateUI();
        } else if (message.what == WRITE_TURBO_DATA_FINISHED) {
            // Marks the current speed and tags as the applied state that a later revoke will
            // return to.
            originalTurboSpeed = turboSpeed;
            //深拷贝保存当前应用的数据
            originalTurboKeyBeanArrayList.clear();
            originalTurboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(turboKeyBeanArrayList));
            ToastUtil.ToastShow(getActivity(), (ViewGroup) getActivity().findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        } else if (message.what == REVOKE_DATA) {
            //恢复上次应用的数据
            turboSpeed = originalTurboSpeed;
            turboKeyBeanArrayList.clear();
            turboKeyBeanArrayList.addAll(ParmsUtil.deepCopy(originalTurboKeyBeanArrayList));
            // The turn-on lists are rebuilt from the restored tags in bean order, so they match
            // the beans again even if the device sent them in another order. supportHandList is
            // kept as it is, because the beans still follow its order.
            turnOnAutoList.clear();
            turnOnHandList.clear();
            for (int i = 0; i < turboKeyBeanArrayList.size(); i++) {
                if (turboKeyBeanArrayList.get(i).getTag().equals("auto")) {
                    turnOnAutoList.add(turboKeyBeanArrayList.get(i).getKeyNo());
                }
                if (turboKeyBeanArrayList.get(i).getTag().equals("handle")) {
                    turnOnHandList.add(turboKeyBeanArrayList.get(i).getKeyNo());
                }
            }
            updateUI();
        } else if (message.what == READ_TURBO_KEY_LIST) {
            readSupportTurboKeyList();
        }
        return true;
    });

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tooble_speed_reduce_img:
                reduceSpeed();
                break;
            case R.id.tooble_speed_add_img:
                addSpeed();
                break;
        }
    }

    /**
     * Drops to the next lower step: levels below 12 go to 1, levels 12 to 14 go to 5, and levels
     * 15 and up go to 12. For example, level 13 becomes 5.
     */
    private void reduceSpeed() {
        int imgType = ToobleUtil.byTimeToHz(turboSpeed);
        if (imgType < 12) {
            updateSpeedImg(1, true);
        } else if (imgType < 15) {
            updateSpeedImg(5, true);
        } else {
            updateSpeedImg(12, true);
        }
    }

    /**
     * Rises to the next higher step: levels below 5 go to 5, levels 5 to 11 go to 12, and levels
     * 12 to 14 go to 15. Level 15 and above is left unchanged.
     */
    private void addSpeed() {
        int imgType = ToobleUtil.byTimeToHz(turboSpeed);
        if (imgType < 5) {
            updateSpeedImg(5, true);
        } else if (imgType < 12) {
            updateSpeedImg(12, true);
        } else if (imgType < 15) {
            updateSpeedImg(15, true);
        }
    }


    /**
     * Passes false so that the seekbar is not set back to the value it has just reported.
     */
    @Override
    public void onProgressChanged(EasyDragSeekbar view, int progress) {
        updateSpeedImg(progress, false);
    }
}
