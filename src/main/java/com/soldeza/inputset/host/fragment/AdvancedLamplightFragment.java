/*
 * Edits lighting settings for up to four lamps, each held as a list of integers: index 0–2 are
 * red, green and blue, 3 is the breathing flag, 4 brightness and 5 speed. setReadData fills both a
 * working list and a backup list per lamp, and a handler message then redraws the views for the
 * lamp chosen by currentLamp. Buttons, preset blocks, the colour bar, the colour dialog, the
 * checkbox and the seekbars all write into that lamp's working list through getCurrentLampData.
 * clickApplyButton hands all four working lists to SimplifyBleUtils; applyChangeKeyFinished copies
 * them into the backups, and clickRevokeButton restores only the current lamp from its backup.
 * setActivityData must run before init, because setCurrentLamp reads the menu bean it stores.
 */
package com.soldeza.inputset.host.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.util.LightRGBBean;
import com.soldeza.inputset.host.util.SimplifyBleUtils;
import com.soldeza.inputset.host.util.SimplifyReadLamplightDataUtils;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.EasyDragSeekbar;
import com.soldeza.inputset.host.view.SimplifyLampSelectColorDialog;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 灯光页面
 */

public class AdvancedLamplightFragment extends BaseFragment
        implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        EasyDragSeekbar.OnProgressChangedListener,
        LightUpDownImg.OnLongImgClickListener,
        LightUpDownImg.OnImgClickListener {

    private final String Tag = AdvancedLamplightFragment.class.getSimpleName();

    @BindView(R.id.function_content_text)
    TextView functionContentText;

    @BindView(R.id.lighting_r_text_num)
    TextView rNumText;

    @BindView(R.id.lighting_g_text_num)
    TextView gNumText;

    @BindView(R.id.lighting_b_text_num)
    TextView bNumText;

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

    @BindView(R.id.color_block_color)
    TextView selectedColorBlock;

    @BindView(R.id.colorSlider)
    ColorSeekBar colorSeekBar;

    @BindView(R.id.lighting_light_seekbar)
    EasyDragSeekbar brightSeekbar;

    @BindView(R.id.lighting_speed_seekbar)
    EasyDragSeekbar speedSeekbar;

    @BindView(R.id.lighting_r_reduce_img)
    LightUpDownImg rReduceImg;

    @BindView(R.id.lighting_r_add_img)
    LightUpDownImg rAddImg;

    @BindView(R.id.lighting_g_reduce_img)
    LightUpDownImg gReduceImg;

    @BindView(R.id.lighting_g_add_img)
    LightUpDownImg gAddImg;

    @BindView(R.id.lighting_b_reduce_img)
    LightUpDownImg bReduceImg;

    @BindView(R.id.lighting_b_add_img)
    LightUpDownImg bAddImg;

    @BindView(R.id.lighting_bright_breathing_checkbox)
    CheckBox brightBreathCheck;

    @BindView(R.id.rgb_rl)
    RelativeLayout rgbRl;

    @BindView(R.id.color_block_rl)
    ConstraintLayout colorBlockConsRl;

    @BindView(R.id.color_block_color_rl)
    RelativeLayout colorBlockRl;

    @BindView(R.id.model_rl)
    RelativeLayout modelRl;

    @BindView(R.id.speed_rl)
    RelativeLayout speedRl;

    @BindView(R.id.line_view)
    View lineView;

    /**
     * One timer and task per colour channel, so long presses on different channels run
     * independently; each setter cancels the previous pair for its channel first.
     */
    private Timer redLongClickTimer,greenLongClickTimer, blueLongClickTimer;
    private TimerTask redTimerTask,greenTimerTask, blueTimerTask;

    /**
     * readLamplightData only goes ahead when this is 0.
     */
    private int enterType;
    private HostMenuBean lampMenuBean;
    /**
     * Stays 0 unless the measured gap is larger than the x10 dimension, and a value of 0 leaves
     * the layout margins untouched.
     */
    private int average_distance; //上部分点块和底部的空白区域
    /**
     * Message codes handled by the handler below; the public callbacks only send these codes, so
     * the UI work runs in the handler's callback.
     */
    private static final int UPDATE_UI = 1;
    private static final int READ_LAMP_DATA = 2;
    private static final int WRITE_LAMP_DATA_FINISHED = 3;
    private static final int REVOKE_DATA = 4;


    //底部View的高度
    private int menuRecyclerViewBottom;

    /**
     * Working values per lamp, read by index: 0 R, 1 G, 2 B, 3 breathing flag, 4 brightness, 5
     * speed; every view update reads indexes 0–5, so a list shorter than six entries throws.
     */
    public final ArrayList<Integer> lamp_1_list = new ArrayList<>(); // 拿到数据，保存的地方
    private final ArrayList<Integer> original_lamp_1_list = new ArrayList<>(); //原始数据备份,点击撤回的时候使用
    public final ArrayList<Integer> lamp_2_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_2_list = new ArrayList<>();
    public final ArrayList<Integer> lamp_3_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_3_list = new ArrayList<>();
    public final ArrayList<Integer> lamp_4_list = new ArrayList<>();
    private final ArrayList<Integer> original_lamp_4_list = new ArrayList<>();
    /**
     * Valid values are 1 to 4; any other value makes both getters fall back to lamp 1.
     */
    private int currentLamp = 1;

    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment, so updateUI
     * and the list copies run there.
     */
    Handler handler = new Handler(message -> {
        if (message.what == UPDATE_UI) {
            updateUI();
        } else if (message.what == REVOKE_DATA) {
            // Restores only the lamp being shown; edits to the other three lamps are kept.
            clearAndAddList(getCurrentLampData(), getCurrentOriginalLampData());
            updateUI();
        }else if (message.what == READ_LAMP_DATA) {
            readLamplightData();
        } else if (message.what == WRITE_LAMP_DATA_FINISHED) {
            // The just-written values become the new backups, so a later revoke returns to what
            // was saved, not to what was first read.
            clearAndAddList(original_lamp_1_list, lamp_1_list);
            clearAndAddList(original_lamp_2_list, lamp_2_list);
            clearAndAddList(original_lamp_3_list, lamp_3_list);
            clearAndAddList(original_lamp_4_list, lamp_4_list);
            // requireNonNull throws if the fragment is no longer attached when the write finishes.
            ToastUtil.ToastShow(getActivity(),
                    Objects.requireNonNull(getActivity()).findViewById(R.id.toast_layout_root),
                    getResources().getString(R.string.saved_successfully));
        }
        return true;
    });

    /**
     * Redraws every control from the current lamp's list and closes the loading window and the BLE
     * busy state that readLamplightData opened.
     */
    public void updateUI() {
        // 0 R, 1 G , 2 B , 3 bright breath, 4 light, 5 speed;
        readData(true);

        SimplifyLoadDataDialog.getInstance().disLoadingWindow();
        SimplifyBleUtils.UIBecomeActive(View.GONE);

        //1. select color based on rgb value and set the block color
        updateBlockColor(getCurrentLampData().get(0), getCurrentLampData().get(1), getCurrentLampData().get(2));
        updateColorSeekBar(getCurrentLampData().get(0), getCurrentLampData().get(1), getCurrentLampData().get(2));
        //2. check the bright breathe checkbox
        updateCheckBox();
        //3. update the seekbar progress
        updateBrightSeekbar();

        //4. update the speed seekbar progress
        updateSpeedSeekbar();
    }

    /**
     * Paints the preview block and then syncs the three number texts and list entries through the
     * per-channel setters.
     */
    private void updateBlockColor(int r, int g, int b) {
        selectedColorBlock.setBackgroundColor(Color.rgb(r, g, b));
        updateRGBText(r, g, b);
    }

    private void updateRGBText(int r, int g, int b) {
        updateRNumText(r);
        updateGNumText(g);
        updateBNumText(b);
    }

    /**
     * Clamps to 0–255 and stores the result at index 0, e.g. 256 becomes 255 and -1 becomes 0; the
     * +/- buttons rely on this clamp for their range.
     */
    private void updateRNumText(int value) {
        int rValue = value;
        if (rValue >= 255) { rValue = 255;}
        if (rValue <= 0) {rValue = 0;}
        rNumText.setText("" + rValue);
        getCurrentLampData().set(0, rValue);
    }

    private void updateGNumText(int value) {
        int gValue = value;
        if (gValue >= 255) { gValue = 255;}
        if (gValue <= 0) {gValue = 0;}
        gNumText.setText("" + gValue);
        getCurrentLampData().set(1, gValue);
    }

    private void updateBNumText(int value) {
        int bValue = value;
        if (bValue >= 255) { bValue = 255;}
        if (bValue <= 0) { bValue = 0;}
        bNumText.setText("" + bValue);
        getCurrentLampData().set(2, bValue);
    }

    private void updateColorSeekBar(int rColor, int gColor, int bColor) {
        // The bar cannot show every RGB value, so it jumps to the position LightRGBBean reports as
        // nearest to this colour.
        colorSeekBar.setNearPosition(LightRGBBean.getInstance().getNearEastColorPos(rColor, gColor, bColor));
    }

    private void updateCheckBox() {
        // Only a stored 1 checks the box; any other value unchecks it.
        brightBreathCheck.setChecked(getCurrentLampData().get(3) == 1);
    }

    private void updateBrightSeekbar() {
        brightSeekbar.setProgressValue(getCurrentLampData().get(4));
    }

    private void updateSpeedSeekbar() {
        speedSeekbar.setProgressValue(getCurrentLampData().get(5));
        // The speed row is shown only while breathing is on; INVISIBLE keeps its space, so
        // speedRl's bottom, used in measureBottomBlankDistance, does not move.
        if(getCurrentLampData().get(3) == 1) {
            //enable
            speedRl.setVisibility(View.VISIBLE);
        } else {
            speedRl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the first lamp the bean marks present, in order 1 to 4; if the bean is null or marks
     * none, currentLamp keeps its value (1 at start).
     */
    private void setCurrentLamp() {
        if (lampMenuBean == null) {return;}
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

    private void readLamplightData() {
        // Clears the view data, shows the loading window and starts the read; updateUI closes that
        // window once data is shown.
        if (enterType != 0) {return;}

        //reset UI data
        readData(false);
        // 1. show dialog
        SimplifyLoadDataDialog.getInstance().showLoadingWindow(getActivity());
        // 2. read data
        SimplifyReadLamplightDataUtils.getInstance().readLamplightData();
    }

    @Override
    public void init() {
        // Lamp choice comes first, then view setup, and listeners are attached last, after the
        // views have been configured.
        super.init();

        initData();

        initView();

        setListener();
    }

    private void initData() {
        setCurrentLamp();
    }

    private void initView() { //方法顺序不要改变
        //1. function help textview
        functionContentText.setText(getResources().getString(R.string.host_lighting_help_content));
        //2. colorSeekbar
        initSeekbar();


        //3. 重新布局rgbRl、colorRl、modeRl三个RelativeLayout到指定位置
        measureBottomBlankDistance();

    }

    private void initSeekbar() {
        colorSeekBar.setColorSeeds(R.array.text_colors);
        // Thumb and bar both use 46 px converted through px2dip, so they stay the same height.
        colorSeekBar.setThumbHeight(ScreenUtil.px2dip(PApplication.getIntance(),46));
        colorSeekBar.setDisabledColor(Color.GRAY);
        colorSeekBar.setBarHeight(ScreenUtil.px2dip(PApplication.getIntance(),46));
    }

    private void setListener() {
        rAddImg.setShortClickListener(this);
        rReduceImg.setShortClickListener(this);
        gAddImg.setShortClickListener(this);
        gReduceImg.setShortClickListener(this);
        bAddImg.setShortClickListener(this);
        bReduceImg.setShortClickListener(this);

        rAddImg.setLongClickListener(this);
        rReduceImg.setLongClickListener(this);
        gAddImg.setLongClickListener(this);
        gReduceImg.setLongClickListener(this);
        bAddImg.setLongClickListener(this);
        bReduceImg.setLongClickListener(this);


        colorBlockRl.setOnClickListener(this);

        colorBlock1.setOnClickListener(this);
        colorBlock2.setOnClickListener(this);
        colorBlock3.setOnClickListener(this);
        colorBlock4.setOnClickListener(this);
        colorBlock5.setOnClickListener(this);
        colorBlock6.setOnClickListener(this);
        colorBlock7.setOnClickListener(this);
        colorBlock8.setOnClickListener(this);

        brightBreathCheck.setOnCheckedChangeListener(this);

        brightSeekbar.setOnProgressChangedListener(this);
        speedSeekbar.setOnProgressChangedListener(this);

        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) ->
                updateBlockColor(getRedValueByColor(color), getGreenValueByColor(color), getBlueValueByColor(color)));
    }

    private void measureBottomBlankDistance() {
        // Posted so it runs after layout; before layout getBottom returns 0 for both views.
        lineView.post(() -> {
            int totalDistance = lineView.getBottom();
            int startY = speedRl.getBottom();
            int normalDistance = (int) getResources().getDimension(R.dimen.x10);

            // Example: line bottom 900 and speed row bottom 500 give a 400 gap; if that exceeds
            // x10, average_distance is 100.
            if ((totalDistance - startY) > normalDistance) {
                average_distance = (totalDistance - startY) / 4;
            }
            // Runs even when the gap is too small; changeViewsDistance then does nothing because
            // average_distance is still 0.
            changeViewsDistance();
        });
    }

    private void changeViewsDistance() {
        if (average_distance > 0) {
            // With average_distance 100, rgbRl gets a top margin of 100 and the next two views get
            // 100 plus the x20 dimension.
            setViewMarginTop(rgbRl, average_distance, 1);
            setViewMarginTop(colorBlockConsRl, average_distance, 2);
            setViewMarginTop(modelRl, average_distance, 3);
        }
    }

    private void setViewMarginTop(View view, int distance, int type) {
        // The cast requires each view's parent to supply RelativeLayout.LayoutParams; any other
        // kind throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (type == 1) {
            params.topMargin = distance;
        } else if (type == 2) {
            params.topMargin = distance + (int) getResources().getDimension(R.dimen.x20);
        } else if (type == 3) {
            params.topMargin = distance + (int) getResources().getDimension(R.dimen.x20);
        }
        view.setLayoutParams(params);
    }


    /**
     * Set by the host before the colour dialog is opened; it defaults to 0.
     */
    public void setMenuRecyclerViewBottom(int value) {
        menuRecyclerViewBottom = value;
    }

    /**
     * Must run before init: initData reads the bean through setCurrentLamp, and enterType gates
     * readLamplightData.
     */
    public void setActivityData(HostMenuBean bean, int entryType) {
        lampMenuBean = bean;
        enterType = entryType;
    }

    /**
     * Maps currentLamp to its working list, falling back to lamp 1 for values outside 1–4;
     * getCurrentOriginalLampData mirrors this for the backups.
     */
    private ArrayList<Integer> getCurrentLampData() {
        if (currentLamp == 1) {
            return lamp_1_list;
        } else if (currentLamp == 2) {
            return lamp_2_list;
        } else if (currentLamp == 3) {
            return lamp_3_list;
        } else if (currentLamp == 4) {
            return lamp_4_list;
        }
        return lamp_1_list;
    }

    private ArrayList<Integer> getCurrentOriginalLampData() {
        if (currentLamp == 1) {
            return original_lamp_1_list;
        } else if (currentLamp == 2) {
            return original_lamp_2_list;
        } else if (currentLamp == 3) {
            return original_lamp_3_list;
        } else if (currentLamp == 4) {
            return original_lamp_4_list;
        }
        return original_lamp_1_list;
    }

    private void clickColorBlockRl() {
        SimplifyLampSelectColorDialog.IDialog dialogInterf = color -> AdvancedLamplightFragment.this.clickTextColor(color);
        // The starting colour comes from the preview block's background, which setBackgroundColor
        // in updateBlockColor makes a ColorDrawable; the colour the dialog returns goes through
        // clickTextColor like a preset block.
        SimplifyLampSelectColorDialog dialog = new SimplifyLampSelectColorDialog(dialogInterf,
                getActivity(),
                ((ColorDrawable) selectedColorBlock.getBackground()).getColor(),
                colorBlockRl.getLeft(),
                colorBlockRl.getTop() + menuRecyclerViewBottom);
        dialog.show(getChildFragmentManager(), "0");
    }

    /**
     * Expects 1 to 4 and redraws at once from that lamp's list without touching any data.
     */
    public void switchLighting(int position) {
        currentLamp = position;
        updateUI();
    }

    @Override
    public void onClick(View v) {
        // The preview block opens the dialog; each of the eight blocks applies one fixed colour
        // through clickTextColor.
        switch (v.getId()) {
            case R.id.color_block_color_rl:
                clickColorBlockRl();
                break;
            case R.id.lighting_text1_color:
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
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores 1 or 0 and then shows or hides the speed row; setChecked in updateCheckBox also
        // calls this, which writes back the same value.
        getCurrentLampData().set(3, isChecked ?  1 : 0);
        updateSpeedSeekbar();
    }

    @Override
    public void onProgressChanged(EasyDragSeekbar seekbar, int curValue) {
        // Values go into the list unchanged; any range limit comes from the seekbar itself.
        switch (seekbar.getId()) {
            case R.id.lighting_light_seekbar:
                getCurrentLampData().set(4, curValue);
                break;
            case R.id.lighting_speed_seekbar:
                getCurrentLampData().set(5, curValue);
                break;
        }
    }

    //========================================= single click or long click ==========================================

    private void setRedLongClickTimer(boolean isAdd) {
        cancelRedLongClickTimer();
        redLongClickTimer = new Timer();
        // The task copies the channel value at the time of the press and steps its own copy, not
        // the list.
        redTimerTask = new MyTimerTask(isAdd, getCurrentLampData().get(0), 1);
        // Starts at once and repeats every 100 ms with a step of 2, so going from 100 to 255 takes
        // 78 ticks, about 7.7 seconds.
        redLongClickTimer.schedule(redTimerTask, 0, 100);
    }

    private void setGreenLongClickTimer(boolean isAdd) {
        cancelGreenLongClickTimer();
        greenLongClickTimer = new Timer();
        greenTimerTask = new MyTimerTask(isAdd, getCurrentLampData().get(1), 2);
        greenLongClickTimer.schedule(greenTimerTask, 0, 100);
    }

    private void setBlueLongClickTimer(boolean isAdd) {
        cancelBlueLongClickTimer();
        blueLongClickTimer = new Timer();
        blueTimerTask = new MyTimerTask(isAdd, getCurrentLampData().get(2), 3);
        blueLongClickTimer.schedule(blueTimerTask,0, 100);
    }

    /**
     * Cancels both the timer and the task and nulls them, so the next long press always starts
     * with a fresh pair.
     */
    private void cancelRedLongClickTimer() {
        if (redLongClickTimer != null) {
            redLongClickTimer.cancel();
            redLongClickTimer = null;
        }
        if (redTimerTask != null) {
            redTimerTask.cancel();
            redTimerTask = null;
        }
    }

    private void cancelGreenLongClickTimer() {
        if (greenLongClickTimer != null) {
            greenLongClickTimer.cancel();
            greenLongClickTimer = null;
        }
        if (greenTimerTask != null) {
            greenTimerTask.cancel();
            greenTimerTask = null;
        }
    }

    private void cancelBlueLongClickTimer() {
        if (blueLongClickTimer != null) {
            blueLongClickTimer.cancel();
            blueLongClickTimer = null;
        }
        if (blueTimerTask != null) {
            blueTimerTask.cancel();
            blueTimerTask = null;
        }
    }

    @Override
    public void onLongImgClick(View v) {
        switch (v.getId()) {
            case R.id.lighting_r_add_img:
                setRedLongClickTimer(true);
                break;
            case R.id.lighting_r_reduce_img:
                setRedLongClickTimer(false);
                break;
            case R.id.lighting_g_add_img:
                setGreenLongClickTimer(true);
                break;
            case R.id.lighting_g_reduce_img:
                setGreenLongClickTimer(false);
                break;
            case R.id.lighting_b_add_img:
                setBlueLongClickTimer(true);
                break;
            case R.id.lighting_b_reduce_img:
                setBlueLongClickTimer(false);
                break;
        }
    }

    @Override
    public void cancelLongClick(View v) {
        switch (v.getId()) {
            case R.id.lighting_r_add_img:
            case R.id.lighting_r_reduce_img:
                cancelRedLongClickTimer();
                break;
            case R.id.lighting_g_add_img:
            case R.id.lighting_g_reduce_img:
                cancelGreenLongClickTimer();
                break;
            case R.id.lighting_b_add_img:
            case R.id.lighting_b_reduce_img:
                cancelBlueLongClickTimer();
                break;
        }
    }

    @Override
    public void imgOnClick(View v) {

          switch (v.getId()) {
              case R.id.lighting_r_add_img:
                  // A tap steps by 1 and the setter clamps, e.g. 255 + 1 gives 256, which is
                  // stored as 255.
                  updateRNumText(getCurrentLampData().get(0) + 1);
                  break;
              case R.id.lighting_r_reduce_img:
                  updateRNumText(getCurrentLampData().get(0) - 1);
                  break;
              case R.id.lighting_g_add_img:
                  updateGNumText(getCurrentLampData().get(1) + 1);
                  break;
              case R.id.lighting_g_reduce_img:
                  updateGNumText(getCurrentLampData().get(1) - 1);
                  break;
              case R.id.lighting_b_add_img:
                  updateBNumText(getCurrentLampData().get(2) + 1);
                  break;
              case R.id.lighting_b_reduce_img:
                  updateBNumText(getCurrentLampData().get(2) - 1);
                  break;
          }
    }

    /**
     * Splits an ARGB int into its channels and drops alpha; the colour bar moves first, then the
     * preview, texts and list.
     */
    private void clickTextColor(int color) {
        int r = getRedValueByColor(color);
        int g = getGreenValueByColor(color);
        int b = getBlueValueByColor(color);

        updateColorSeekBar(r, g, b);

        updateBlockColor(r, g, b);
    }

    /**
     * Runs on the Timer's own thread and changes only its private counter; all view and list work
     * is posted to the handler.
     */
    class MyTimerTask extends TimerTask {
        private final boolean isAdd;
        private int light_num;
        private final int type;
        public MyTimerTask(boolean isAdd, int r, int type) {
            this.isAdd = isAdd;
            this.light_num = r;
            this.type = type;
        }

        @Override
        public void run() {
            if (!isAdd) {
                // Clamps at the ends, e.g. 1 - 2 gives 0 and 254 + 2 gives 255; later ticks then
                // keep sending the same value.
                light_num -= 2;
                if (light_num <= 0) {
                    light_num = 0;
                }
            } else {
                light_num += 2;
                if (light_num >= 255) {
                    light_num = 255;
                }
            }

            // A final copy for the lambda, since the counter keeps changing on the timer thread.
            final int num = light_num;
            handler.post(() -> {
                if (type == 1) {
                    //red
                    updateBlockColor(num, getCurrentLampData().get(1), getCurrentLampData().get(2));
                    updateColorSeekBar(num, getCurrentLampData().get(1), getCurrentLampData().get(2));
                } else if (type == 2) {
                    //green
                    updateBlockColor(getCurrentLampData().get(0), num, getCurrentLampData().get(2));
                    updateColorSeekBar(getCurrentLampData().get(0), num, getCurrentLampData().get(2));
                } else {
                    //blue
                    updateBlockColor(getCurrentLampData().get(0), getCurrentLampData().get(1), num);
                    updateColorSeekBar(getCurrentLampData().get(0), getCurrentLampData().get(1), num);
                }
            });
        }

    }
//============================== read from keyboard and write to keyboard =================================

    public void readDataFinished(ArrayList<Integer> lighting_light1, ArrayList<Integer> lighting_light2,
                                 ArrayList<Integer> lighting_light3, ArrayList<Integer> lighting_light4) {
        // Copies into the lists first and then asks the handler to redraw, which also closes the
        // loading window.
        setReadData(lighting_light1, lighting_light2, lighting_light3, lighting_light4);
        handler.sendEmptyMessage(UPDATE_UI);
    }

    public void setReadData(ArrayList<Integer> light1,
                            ArrayList<Integer> light2,
                            ArrayList<Integer> light3,
                            ArrayList<Integer> light4) {
        // Working and backup lists get the same values; both are fresh copies, so later edits
        // leave the caller's lists untouched.
        clearAndAddList(lamp_1_list, light1);
        clearAndAddList(lamp_2_list, light2);
        clearAndAddList(lamp_3_list, light3);
        clearAndAddList(lamp_4_list, light4);

        clearAndAddList(original_lamp_1_list, light1);
        clearAndAddList(original_lamp_2_list, light2);
        clearAndAddList(original_lamp_3_list, light3);
        clearAndAddList(original_lamp_4_list, light4);
    }


    public void recoverDeviceSuccess() {
        // Reads the data again through the handler; readLamplightData still returns early unless
        // enterType is 0.
        handler.sendEmptyMessage(READ_LAMP_DATA);
    }

    public void clickApplyButton() {
        // Sends all four working lists; the backups change only when applyChangeKeyFinished runs.
        SimplifyBleUtils.applyLampData(lamp_1_list, lamp_2_list, lamp_3_list, lamp_4_list);
    }

    public void applyChangeKeyFinished() {
        handler.sendEmptyMessage(WRITE_LAMP_DATA_FINISHED);
    }

    //点击撤回按钮，显示
    public void clickRevokeButton() {
       // The handler restores only the current lamp from its backup and redraws.
       handler.sendEmptyMessage(REVOKE_DATA);
    }

    /**
     * Replaces the contents while keeping the list object, so the final fields still refer to the
     * same lists.
     */
    private void clearAndAddList(ArrayList<Integer> selfList, ArrayList<Integer> addList) {
        selfList.clear();
        selfList.addAll(addList);
    }


    //==========================================================   color value   =========================================================

    private int getBlueValueByColor(int value){
        // Example: 0xFF8000 gives blue 0x00; green masks 0x80 and shifts by 8 to 128; red masks
        // 0xFF and shifts by 16 to 255.
        return value & 0xFF ;
    }
    private int getGreenValueByColor(int value){
        return  (value & 0xFF00 ) >> 8;
    }
    private int getRedValueByColor(int value){
        // Masking before the shift drops the alpha byte, so a negative ARGB int still yields
        // 0–255.
        return (value & 0xFF0000 ) >> 16 ;
    }

    //==========================================================   override setLayout  =========================================================

    @Override
    public int setLayout() {
        // Layout resource that BaseFragment inflates for this page.
        return R.layout.advanced_fragment_lamplight_layout;
    }
}
