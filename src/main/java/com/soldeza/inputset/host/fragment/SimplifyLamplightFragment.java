/*
 * Edits lighting settings for up to four lamps, each a five-entry integer list: red, green, blue,
 * a breathing flag (1 or 0) and a brightness from 0 to 255. The views write straight into the
 * selected lamp's list through getCurrentLampData, while matching original lists keep the last
 * read or saved values so edits can be revoked. Outside callbacks only post messages to the
 * handler, which then refreshes the views or copies lists. The lists must be filled through
 * setReadData or readDataFinished before updateUI or any listener runs, since every update indexes
 * entries 0 to 4.
 */
package com.soldeza.inputset.host.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.LightRGBBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadLamplightDataUtils;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.SeekBarRegionRelativelayout;
import com.soldeza.inputset.host.view.SimplifyLampSelectColorDialog;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;

public class SimplifyLamplightFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    @BindView(R.id.parentRl)
    RelativeLayout parentRl;


    @BindView(R.id.color_block_color_rl)
    RelativeLayout colorBlockRl;
    @BindView(R.id.color_block_color)
    TextView selectedColorBlock;
    @BindView(R.id.colorSlider)
    ColorSeekBar colorSeekBar;


    @BindView(R.id.lighting_text1_color)
    TextView colorBlock1;
    @BindView(R.id.lighting_text2_color)
    TextView colorBlock2;
    @BindView(R.id.lighting_text3_color)
    TextView colorBlock3;
    @BindView(R.id.lighting_text4_color)
    TextView colorBlock4;
    @BindView(R.id.lighting_text5_color)
    TextView colorBlock5;
    @BindView(R.id.lighting_text6_color)
    TextView colorBlock6;
    @BindView(R.id.lighting_text7_color)
    TextView colorBlock7;
    @BindView(R.id.lighting_text8_color)
    TextView colorBlock8;


    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox brightBreathCheck;


    @BindView(R.id.lighting_light_seekbar)
    SeekBar brightSeekbar;
    @BindView(R.id.lighting_seekabr_region_rl)
    SeekBarRegionRelativelayout brightSeekbarRl;
    /**
     * The public working lists are what clickApplyButton sends; each original_ partner is a
     * separate copy, changed only when data is read and after a write finishes, so edits never
     * reach it.
     */
    public final ArrayList<Integer> lamp_1_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_1_list = new ArrayList<>();
    public final ArrayList<Integer> lamp_2_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_2_list = new ArrayList<>();
    public final ArrayList<Integer> lamp_3_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_3_list = new ArrayList<>();
    public final ArrayList<Integer> lamp_4_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_4_list = new ArrayList<>();
    /**
     * Selected lamp number; both getters treat any value outside 1 to 4 as lamp 1.
     */
    private int currentLamp = 1;

    private static final int UPDATE_UI = 1;
    private static final int READ_LAMP_DATA = 2;
    private static final int WRITE_LAMP_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;
    /**
     * Created without a Looper argument, the handler uses the looper of the thread that builds the
     * fragment, so the public callbacks below only post messages and the work runs on that thread.
     * Returning true marks each message as handled.
     */
    Handler handler = new Handler(msg -> {
        if (msg.what == UPDATE_UI) {
            updateUI();
        } else if (msg.what == REVOKE_DATA) {
            clearAndAddList(getCurrentLampData(), getCurrentOriginalLampData());
            updateUI();
        } else if (msg.what == READ_LAMP_DATA) {
            readLamplightData();
        } else if (msg.what == WRITE_LAMP_DATA_FINISHED) {
            // Once a write finishes, the working values become the new originals, so a later
            // revoke returns to what was saved rather than what was first read.
            clearAndAddList(original_lamp_1_list, lamp_1_list);
            clearAndAddList(original_lamp_2_list, lamp_2_list);
            clearAndAddList(original_lamp_3_list, lamp_3_list);
            clearAndAddList(original_lamp_4_list, lamp_4_list);
            ToastUtil.ToastShow(getActivity(), (ViewGroup) Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root), getResources().getString(R.string.saved_successfully));
        }
        return true;
    });
    /**
     * Extra vertical offset for the colour dialog; it stays 0 unless setMenuRecyclerViewBottom is
     * called before the preview is clicked.
     */
    private int menuRecyclerViewBottom;

    public void setMenuRecyclerViewBottom(int menuRecyclerViewBottom) {
        this.menuRecyclerViewBottom = menuRecyclerViewBottom;
    }

    /**
     * Maps currentLamp to its working list, falling back to lamp 1 for numbers outside 1 to 4.
     */
    private ArrayList<Integer> getCurrentLampData() {
        if (currentLamp == 1) {
            return lamp_1_list;
        } else if (currentLamp == 2)
            return lamp_2_list;
        else if (currentLamp == 3)
            return lamp_3_list;
        else if (currentLamp == 4)
            return lamp_4_list;
        else
            return lamp_1_list;
    }

    private ArrayList<Integer> getCurrentOriginalLampData() {
        if (currentLamp == 1) {
            return original_lamp_1_list;
        } else if (currentLamp == 2)
            return original_lamp_2_list;
        else if (currentLamp == 3)
            return original_lamp_3_list;
        else if (currentLamp == 4)
            return original_lamp_4_list;
        else
            return original_lamp_1_list;
    }

    /**
     * Redraws every control from the selected lamp's list and dismisses the loading window opened
     * by readLamplightData. A list with fewer than five entries makes the get calls throw
     * IndexOutOfBoundsException.
     */
    public void updateUI() {
        readData(true);
        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        SimplifyBleUtils.UIBecomeActive(View.GONE);
        // Rebuilds the colour from entries 0 to 2; updateBlockColor writes those channels back,
        // and the colour bar then moves to the position nearest that colour.
        updateBlockColor(Color.rgb(getCurrentLampData().get(0), getCurrentLampData().get(1), getCurrentLampData().get(2)));
        updateColorSeekBar(getCurrentLampData().get(0), getCurrentLampData().get(1), getCurrentLampData().get(2));
        updateCheckBox();
        updateBrightSeekbar();

    }


    /**
     * Sets the preview background and stores the colour's red, green and blue into entries 0 to 2
     * of the selected lamp; alpha is dropped.
     */
    private void updateBlockColor(int blockColor) {
        selectedColorBlock.setBackgroundColor(blockColor);
        getCurrentLampData().set(0, getRedValueByColor(blockColor));
        getCurrentLampData().set(1, getGreenValueByColor(blockColor));
        getCurrentLampData().set(2, getBlueValueByColor(blockColor));
    }


    private void updateColorSeekBar(int red, int green, int blue) {
        colorSeekBar.setNearPosition(LightRGBBean.getInstance().getNearEastColorPos(red, green, blue));
    }

    private void updateCheckBox() {
        // Only a stored 1 shows as checked; any other value in entry 3 shows as unchecked.
        brightBreathCheck.setChecked(getCurrentLampData().get(3) == 1);
    }

    private void updateBrightSeekbar() {
        brightSeekbar.setProgress(getCurrentLampData().get(4));
    }

    private HostMenuBean lampMenuBean;
    private int enterType;

    /**
     * Call before init so setCurrentLamp can pick the first lamp the menu bean offers; a type
     * other than 0 stops readLamplightData from reading the device.
     */
    public void setActivityData(HostMenuBean lampMenuBean, int type) {
        this.lampMenuBean = lampMenuBean;
        this.enterType = type;
    }


    @Override
    public void init() {
        // initData sets the brightness range and the selected lamp before setListener attaches the
        // listeners that write into the lamp lists.
        super.init();
        initData();
        setListener();
    }

    /**
     * Picks the lowest-numbered lamp the menu bean reports; with no bean, or with no lamp
     * reported, currentLamp keeps its value (initially 1).
     */
    private void setCurrentLamp() {
        if (lampMenuBean == null) return;
        if (lampMenuBean.isHasLighting_1()) {
            currentLamp = 1;
        } else if (lampMenuBean.isHasLighting_2()) {
            currentLamp = 2;
        } else if (lampMenuBean.isHasLighting_3()) {
            currentLamp = 3;
        } else if (lampMenuBean.isHasLighting_4()) {
            currentLamp = 4;
        }

    }

    /**
     * Only entry type 0 reads from the device; the loading window shown here stays up until
     * updateUI dismisses it.
     */
    private void readLamplightData() {
        if (enterType != 0) return;
        readData(false);
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        SimplifyReadLamplightDataUtils.getInstance().readLamplightData();
    }

    private void initColorSeekbar() {
        colorSeekBar.setColorSeeds(R.array.text_colors);
        colorSeekBar.setThumbHeight((int) ScreenUtil.px2dip(Objects.requireNonNull(getActivity()), (float) 46));
        colorSeekBar.setDisabledColor(Color.GRAY);
        colorSeekBar.setBarHeight((int) ScreenUtil.px2dip(getActivity(), (float) 46));

    }

    /**
     * Every preset block and the preview share the single onClick below; the colour bar's listener
     * stores each colour it reports into the selected lamp through updateBlockColor.
     */
    private void setListener() {
        colorBlockRl.setOnClickListener(this);
        colorBlock1.setOnClickListener(this);
        colorBlock2.setOnClickListener(this);
        colorBlock3.setOnClickListener(this);
        colorBlock4.setOnClickListener(this);
        colorBlock5.setOnClickListener(this);
        colorBlock6.setOnClickListener(this);
        colorBlock7.setOnClickListener(this);
        colorBlock8.setOnClickListener(this);
        brightSeekbar.setOnSeekBarChangeListener(this);
        brightSeekbarRl.setRegionSeekbar(brightSeekbar);
        brightBreathCheck.setOnCheckedChangeListener(this);
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> updateBlockColor(color));

    }

    private void initData() {
        // A range of 0 to 255 matches the brightness held in entry 4.
        brightSeekbar.setMax(255);
        setCurrentLamp();
        initColorSeekbar();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so progress set from code is stored into entry 4 just like a drag.
        getCurrentLampData().set(4, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Stores finished reads into both the working and the original lists, then posts UPDATE_UI so
     * the views refresh on the handler's thread.
     */
    public void readDataFinished(ArrayList<Integer> lamp_1_list, ArrayList<Integer> lamp_2_list, ArrayList<Integer> lamp_3_list, ArrayList<Integer> lamp_4_list) {
        setReadData(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
        handler.sendEmptyMessage(UPDATE_UI);
    }


    /**
     * clearAndAddList copies the elements, so later edits to the working lists leave both the
     * originals and the caller's lists unchanged.
     */
    public void setReadData(ArrayList<Integer> lamp_1_list, ArrayList<Integer> lamp_2_list, ArrayList<Integer> lamp_3_list, ArrayList<Integer> lamp_4_list) {
        clearAndAddList(this.lamp_1_list, lamp_1_list);
        clearAndAddList(this.lamp_2_list, lamp_2_list);
        clearAndAddList(this.lamp_3_list, lamp_3_list);
        clearAndAddList(this.lamp_4_list, lamp_4_list);
        clearAndAddList(this.original_lamp_1_list, lamp_1_list);
        clearAndAddList(this.original_lamp_2_list, lamp_2_list);
        clearAndAddList(this.original_lamp_3_list, lamp_3_list);
        clearAndAddList(this.original_lamp_4_list, lamp_4_list);
    }

    /**
     * Posts READ_LAMP_DATA so a fresh read from the device starts on the handler's thread.
     */
    public void recoverDeviceSuccess() {
        handler.sendEmptyMessage(READ_LAMP_DATA);
    }

    /**
     * Sends the working lists of all four lamps, not just the selected one; the originals change
     * only when applyChangeKeyFinished follows.
     */
    public void clickApplyButton() {
        SimplifyBleUtils.applyLampData(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
    }

    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_LAMP_DATA_FINISHED);

    }


    public void clickRevokeButton() {
        handler.sendEmptyMessage(REVOKE_DATA);

    }


    /**
     * Replaces listA's contents with listB's. If both arguments are the same list, clear empties
     * it first and the result is empty.
     */
    private void clearAndAddList(ArrayList<Integer> listA, ArrayList<Integer> listB) {
        listA.clear();
        listA.addAll(listB);
    }

    @Override
    public int setLayout() {
        return R.layout.simplify_fragment_lamplight_layout;

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the breathing state as 1 or 0 in entry 3.
        getCurrentLampData().set(3, isChecked ? 1 : 0);
    }

    /**
     * The colour bar moves first and the block is set last, so the exact chosen colour is what
     * ends up in entries 0 to 2.
     */
    private void clickTextColor(int color) {
        updateColorSeekBar(getRedValueByColor(color), getGreenValueByColor(color), getBlueValueByColor(color));
        updateBlockColor(color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lighting_text1_color:
                // Each preset block passes a fixed colour; for example, #ff8000 is stored as red
                // 255, green 128 and blue 0.
                clickTextColor(Color.parseColor("#ff0000"));
                break;

            case R.id.lighting_text2_color:
                clickTextColor(Color.parseColor("#ff8000"));
                break;

            case R.id.lighting_text3_color:
                clickTextColor(Color.parseColor("#ffff00"));
                break;

            case R.id.lighting_text4_color:
                clickTextColor(Color.parseColor("#8ec21f"));
                break;

            case R.id.lighting_text5_color:
                clickTextColor(Color.parseColor("#00ff00"));
                break;

            case R.id.lighting_text6_color:
                clickTextColor(Color.parseColor("#00ffff"));
                break;

            case R.id.lighting_text7_color:
                clickTextColor(Color.parseColor("#0000ff"));
                break;

            case R.id.lighting_text8_color:
                clickTextColor(Color.parseColor("#8000ff"));
                break;

            case R.id.color_block_color_rl:
                clickColorBlockRl();
                break;
            default:
                break;
        }
    }

    private void clickColorBlockRl() {
        // The dialog reports its pick through clickTextColor. It opens with the current preview
        // colour and is placed at the preview's left edge and at the parent's top plus
        // menuRecyclerViewBottom.
        SimplifyLampSelectColorDialog.IDialog iDialog = this::clickTextColor;
        SimplifyLampSelectColorDialog dialog = new SimplifyLampSelectColorDialog(iDialog, getActivity(), ((ColorDrawable) selectedColorBlock.getBackground()).getColor(),
                colorBlockRl.getLeft(), parentRl.getTop() + menuRecyclerViewBottom);
        dialog.show(getChildFragmentManager(), "0");
    }

    /**
     * Switching lamps only redraws from that lamp's list; nothing is read from or written to the
     * device.
     */
    public void switchLighting(int lampNumber) {
        currentLamp = lampNumber;
        updateUI();
    }

    /**
     * Each channel getter masks one byte of the packed ARGB int and shifts it down to 0 to 255.
     */
    private int getBlueValueByColor(int color) {
        return color & 0xff;
    }

    private int getGreenValueByColor(int color) {
        return (color & 0xff00) >> 8;
    }

    /**
     * For 0xFF8EC21F, masking with 0xff0000 leaves 0x8E0000, and shifting by 16 gives red 142; the
     * same colour gives green 194 and blue 31.
     */
    private int getRedValueByColor(int color) {
        return (color & 0xff0000) >> 16;
    }
}
