/*
 * Turns the controller's test-mode reports into a live picture of its buttons, sticks, triggers
 * and motion sensor. onResume registers this screen as both ZXBTHelper listeners and then enters
 * test mode. onPause clears the listeners, leaves the mode and queues two writes through
 * BlueToothHelper. Button and sensor packets arrive off the UI thread and are parsed there; only
 * plain values go to runOnUiThread, where setButton, showRock, showTrigger and showSensor change
 * the views. pressList is the one list behind the grid adapter and is edited only on the UI
 * thread, each packet's edits ending in one notifyDataSetChanged.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.adapter.ButtonTestAdapter;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.host.interf.OnButtonStatusListener;
import com.soldeza.inputset.host.util.ButtonStatusUtil;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;

/**
 * 按键测试. While the screen is in front the controller is in test mode (0x1b) and reports its
 * input in 0x1F packets: held buttons show as icons in the list, the sticks move their balls, the
 * triggers fill their bars and the sensor packets move the X, Y and Z marks. Leaving the screen
 * takes the controller out of test mode. Extras: deviceType 0 (regular) or 1 (host); for a host,
 * hasRock and hasTrigger (1 left, 2 right, 3 both, absent none) and hasSensor (1 or 0) say which
 * parts it has, and the parts it lacks are covered by their shader.
 */
public class ButtonTestActivity extends BaseActivity implements OnButtonStatusListener, OnTestDataListener {
    @BindView(R.id.button_test_back)
    ImageView button_test_back;
    @BindView(R.id.button_recyclerview)
    RecyclerView button_recyclerview;
    @BindView(R.id.test_parent_rl)
    RelativeLayout test_parent_rl;
    @BindView(R.id.left_rock_circle)
    View left_rock_circle;
    @BindView(R.id.left_rock_rl)
    RelativeLayout left_rock_rl;
    @BindView(R.id.right_rock_rl)
    RelativeLayout right_rock_rl;
    @BindView(R.id.right_rock_circle)
    View right_rock_circle;
    @BindView(R.id.left_3d)
    ImageView left_3d;
    @BindView(R.id.right_3d)
    ImageView right_3d;
    @BindView(R.id.left_rock_text)
    TextView left_rock_text;
    @BindView(R.id.left_rock_num)
    TextView left_rock_num;
    @BindView(R.id.right_rock_text)
    TextView right_rock_text;
    @BindView(R.id.right_rock_num)
    TextView right_rock_num;
    @BindView(R.id.x_rl)
    RelativeLayout x_rl;
    @BindView(R.id.x_left_text)
    TextView x_left_text;
    @BindView(R.id.x_right_text)
    TextView x_right_text;
    @BindView(R.id.x_view)
    View x_view;
    @BindView(R.id.y_rl)
    RelativeLayout y_rl;
    @BindView(R.id.y_left_text)
    TextView y_left_text;
    @BindView(R.id.y_right_text)
    TextView y_right_text;
    @BindView(R.id.y_view)
    View y_view;
    @BindView(R.id.z_rl)
    RelativeLayout z_rl;
    @BindView(R.id.z_left_text)
    TextView z_left_text;
    @BindView(R.id.z_right_text)
    TextView z_right_text;
    @BindView(R.id.z_view)
    View z_view;
    @BindView(R.id.sensor_text)
    TextView sensor_text;
    @BindView(R.id.host_powerImg)
    ImageView host_powerImg;
    @BindView(R.id.effect_rl)
    RelativeLayout effect_rl;
    @BindView(R.id.effect_checkbox)
    CheckBox effect_checkbox;
    @BindView(R.id.left_trigger_rl)
    RelativeLayout left_trigger_rl;
    @BindView(R.id.left_trigger_num)
    TextView left_trigger_num;
    @BindView(R.id.left_teigger_view)
    View left_teigger_view;
    @BindView(R.id.right_teigger_view)
    View right_teigger_view;
    @BindView(R.id.right_trigger_rl)
    RelativeLayout right_trigger_rl;
    @BindView(R.id.right_trigger_num)
    TextView right_trigger_num;
    @BindView(R.id.left_trigger_shader)
    View left_trigger_shader;
    @BindView(R.id.left_rock_shader)
    View left_rock_shader;
    @BindView(R.id.sensor_shader)
    View sensor_shader;
    @BindView(R.id.right_trigger_shader)
    View right_trigger_shader;
    @BindView(R.id.right_rock_shader)
    View right_rock_shader;

    /**
     * Stick codes as they appear in the rocker triples. showRock treats LEFT_ROCK as left and
     * every other code, RIGHT_ROCK included, as right.
     */
    private static final int LEFT_ROCK = 18;
    private static final int RIGHT_ROCK = 19;
    /**
     * Trigger codes from the trigger pairs. As with the sticks, only LEFT_TRIGGER picks the left
     * views and any other code goes right.
     */
    private static final int LEFT_TRIGGER = 7;
    private static final int RIGHT_TRIGGER = 8;
    /**
     * These three buttons also have their own large icon outside the grid, so setButton changes
     * that icon's alpha as well as the list entry.
     */
    private static final int L3 = 0x0B;
    private static final int R3 = 0x0C;
    private static final int HOME = 0x11;
    /**
     * Index of the sensor's X value in a sensor packet; Y and Z follow, each a signed 16-bit value,
     * low byte first.
     */
    private static final int SENSOR_X = 7;
    /**
     * A held key shows at full strength, a free one faded.
     */
    private static final float HELD_ALPHA = 1f;
    private static final float FREE_ALPHA = 0.3f;

    /**
     * 1 selects the host test mode with the effect switch as its parameter; every other value uses
     * the regular test mode.
     */
    private int deviceType;
    /**
     * Buttons held right now, one entry per code. The adapter is given this same object, so edits
     * show in the grid after notifyDataSetChanged; setButton keeps the codes unique.
     */
    private final ArrayList<MacroBean> pressList = new ArrayList<>();
    private ButtonTestAdapter buttonTestAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_button_test;
    }

    @Override
    public void init() {
        super.init();
        deviceType = getIntent().getIntExtra("deviceType", 0);
        // A regular controller sends no part list: every part is shown.
        int hasRock = getIntent().getIntExtra("hasRock", deviceType == 0 ? 3 : 0);
        int hasTrigger = getIntent().getIntExtra("hasTrigger", deviceType == 0 ? 3 : 0);
        int hasSensor = getIntent().getIntExtra("hasSensor", deviceType == 0 ? 1 : 0);
        // Each side is one bit, 1 for left and 2 for right. With hasRock 2, 2&1 is 0, so the left
        // shader stays visible, and 2&2 is 2, so the right one hides. A value of 3 hides both and
        // 0 covers both.
        left_rock_shader.setVisibility((hasRock & 1) != 0 ? View.GONE : View.VISIBLE);
        right_rock_shader.setVisibility((hasRock & 2) != 0 ? View.GONE : View.VISIBLE);
        left_trigger_shader.setVisibility((hasTrigger & 1) != 0 ? View.GONE : View.VISIBLE);
        right_trigger_shader.setVisibility((hasTrigger & 2) != 0 ? View.GONE : View.VISIBLE);
        // Only exactly 1 uncovers the sensor. A 0, an absent extra on a host or any other number
        // keeps the shader.
        sensor_shader.setVisibility(hasSensor == 1 ? View.GONE : View.VISIBLE);
        // The effect switch is sent as the host test mode's parameter; the regular test mode has none.
        effect_rl.setVisibility(deviceType == 1 ? View.VISIBLE : View.GONE);

        left_3d.setImageResource(ButtonUtil.getButtonBigRes(L3));
        right_3d.setImageResource(ButtonUtil.getButtonBigRes(R3));
        host_powerImg.setImageResource(ButtonUtil.getButtonBigRes(HOME));
        left_3d.setAlpha(FREE_ALPHA);
        right_3d.setAlpha(FREE_ALPHA);
        host_powerImg.setAlpha(FREE_ALPHA);
        // Draws every part at rest before data arrives. 128 is the stick centre, so the offset is
        // 0 whatever size the area has, and a trigger value of 0 gives a bar of height 0.
        showRock(LEFT_ROCK, 128, 128);
        showRock(RIGHT_ROCK, 128, 128);
        showTrigger(LEFT_TRIGGER, 0);
        showTrigger(RIGHT_TRIGGER, 0);
        showSensor(0, 0, 0);

        buttonTestAdapter = new ButtonTestAdapter(pressList);
        // Six held-button icons per row.
        button_recyclerview.setLayoutManager(new GridLayoutManager(this, 6));
        button_recyclerview.setAdapter(buttonTestAdapter);

        button_test_back.setOnClickListener(v -> finish());
        // Sending the mode again on each toggle gives the controller the new effect value at once.
        // The row is hidden unless deviceType is 1, so only host screens reach this.
        effect_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> inTestMode());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners go in before the mode is entered, so the first reports after entry reach
        // this screen.
        ZXBTHelper.getInstance().setOnButtonStatusListener(this);
        ZXBTHelper.getInstance().setOnTestDataListener(this);
        // The set-mode loop would take the controller out of test mode again.
        ZXBTHelper.getInstance().outSetMode();
        inTestMode();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The listeners are removed first so no report reaches a paused screen. Then the mode is
        // left, and the two normal-mode commands are queued in this order.
        ZXBTHelper.getInstance().setOnButtonStatusListener(null);
        ZXBTHelper.getInstance().setOnTestDataListener(null);
        ZXBTHelper.getInstance().outButtonTestSetMode();
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalTestMode());
        BlueToothHelper.getInstance().addWrite(CodeHelper.getInstance().normalMode());
    }

    private void inTestMode() {
        // Called from onResume and from the effect switch. The host variant sends the switch state
        // as 1 or 0.
        if (deviceType == 1) {
            ZXBTHelper.getInstance().inButtonHostTestSetMode(effect_checkbox.isChecked() ? 1 : 0);
        } else {
            ZXBTHelper.getInstance().inButtonTestSetMode();
        }
    }

    /**
     * One button packet: records of state (1 pressed) and code, sticks and triggers with their
     * values. Comes on the Bluetooth thread.
     */
    @Override
    public void onDeviceButtonStatusUpdate(ArrayList<Integer> dataList) {
        // Parsing runs here on the calling thread; the UI runnable later gets only the resulting
        // lists.
        ArrayList<Integer> rocks = ButtonStatusUtil.getInstance().getRockerDataInTestUi(dataList);
        ArrayList<Integer> triggers = ButtonStatusUtil.getInstance().getTriggerDataInTestUi(dataList);
        ButtonStatusUtil.getInstance().set_status_button_no_3d_list(dataList);
        // Copies are taken now because the runnable runs later, after this method has returned.
        ArrayList<Integer> presses = new ArrayList<>(ButtonStatusUtil.getInstance().getPress_status_button_no_3d_list());
        ArrayList<Integer> ups = new ArrayList<>(ButtonStatusUtil.getInstance().getUp_status_button_no_3d_list());
        runOnUiThread(() -> {
            // Stick data is flat triples of code, x and y. The i + 2 guard drops a trailing
            // partial triple: a size of 7 draws two sticks, at i = 0 and 3, and ignores the last
            // value.
            for (int i = 0; i + 2 < rocks.size(); i += 3) {
                showRock(rocks.get(i), rocks.get(i + 1), rocks.get(i + 2));
            }
            // Trigger data is flat pairs of code and value; an odd trailing value is skipped the
            // same way.
            for (int i = 0; i + 1 < triggers.size(); i += 2) {
                showTrigger(triggers.get(i), triggers.get(i + 1));
            }
            // Presses are applied before releases, so a code that is in both lists ends up removed
            // from the grid and faded.
            for (int button : presses) {
                setButton(button, true);
            }
            for (int button : ups) {
                setButton(button, false);
            }
            // One full refresh after all the edits from this packet.
            buttonTestAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Left empty: this screen takes its motion data from onSensor.
     */
    @Override
    public void onDeviceSensor(int updateSensorState, int isForcingOpen, int[] POSITION_DATA_MODE_OTHER) {
    }

    @Override
    public void onSensor(int sensorId, int sensorType, int[] sensorStatus) {
        // Each axis is two bytes, low byte first, joined and cast to short for its sign. Bytes
        // 0x34, 0x12 give 0x1234 = 4660, and 0xFF, 0xFF give 0xFFFF, which the cast turns into -1.
        // sensorStatus needs at least SENSOR_X + 6 = 13 entries.
        int x = (short) (sensorStatus[SENSOR_X] | sensorStatus[SENSOR_X + 1] << 8);
        int y = (short) (sensorStatus[SENSOR_X + 2] | sensorStatus[SENSOR_X + 3] << 8);
        int z = (short) (sensorStatus[SENSOR_X + 4] | sensorStatus[SENSOR_X + 5] << 8);
        runOnUiThread(() -> showSensor(x, y, z));
    }

    /**
     * Left empty: this screen shows nothing for these reports.
     */
    @Override
    public void onButtonStatusUpdate(int sensorId, int updateTimes, int[] buttonStatusTests) {
    }

    /**
     * Left empty: this screen shows nothing for host status.
     */
    @Override
    public void onHostStatusChange(ArrayList<Integer> shakeStatus, ArrayList<Integer> chargeStatus, ArrayList<Integer> motorRunStatus) {
    }

    /**
     * Finds the entry by getEffectiveButton. A press adds a bean only when none matches, and a
     * release removes only the first match. So a repeated press or release of the same code leaves
     * the list as it is.
     */
    private void setButton(int button, boolean press) {
        int index = -1;
        for (int i = 0; i < pressList.size(); i++) {
            if (pressList.get(i).getEffectiveButton() == button) {
                index = i;
                break;
            }
        }
        if (press && index == -1) {
            MacroBean bean = new MacroBean();
            bean.setButton_one(button);
            pressList.add(bean);
        } else if (!press && index != -1) {
            pressList.remove(index);
        }
        // The large-icon alpha is set on every call, even when the list did not change.
        float alpha = press ? HELD_ALPHA : FREE_ALPHA;
        if (button == L3) {
            left_3d.setAlpha(alpha);
        } else if (button == R3) {
            right_3d.setAlpha(alpha);
        } else if (button == HOME) {
            host_powerImg.setAlpha(alpha);
        }
    }

    /**
     * x and y run 0 to 255 with 128 in the middle; the ball moves from the centre of its area.
     */
    private void showRock(int rock, int x, int y) {
        RelativeLayout area = rock == LEFT_ROCK ? left_rock_rl : right_rock_rl;
        View ball = rock == LEFT_ROCK ? left_rock_circle : right_rock_circle;
        TextView num = rock == LEFT_ROCK ? left_rock_num : right_rock_num;
        // range is half the free space around the ball, the farthest it can move from the centre.
        // With an area 200 wide and a ball 40 wide, range is 80. Then x = 192 gives (64 / 128) *
        // 80 = 40 px right, and x = 0 gives 80 px left.
        float range = (area.getWidth() - ball.getWidth()) / 2f;
        ball.setTranslationX((x - 128) / 128f * range);
        // A positive translationY moves the view down, so a y above 128 puts the ball below the
        // centre.
        ball.setTranslationY((y - 128) / 128f * range);
        num.setText("X:" + x + "  Y:" + y);
    }

    /**
     * value runs 0 (free) to 255 (fully pressed); the bar fills its area from the bottom.
     */
    private void showTrigger(int trigger, int value) {
        RelativeLayout area = trigger == LEFT_TRIGGER ? left_trigger_rl : right_trigger_rl;
        View bar = trigger == LEFT_TRIGGER ? left_teigger_view : right_teigger_view;
        TextView num = trigger == LEFT_TRIGGER ? left_trigger_num : right_trigger_num;
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // Multiplying before dividing keeps integer precision. Height 300 and value 128 give 38400
        // / 255 = 150 px; dividing first would give 300 * 0 = 0.
        params.height = area.getHeight() * value / 255;
        bar.setLayoutParams(params);
        num.setText(String.valueOf(value));
    }

    private void showSensor(int x, int y, int z) {
        showAxis(x_rl, x_view, x_right_text, x);
        showAxis(y_rl, y_view, y_right_text, y);
        showAxis(z_rl, z_view, z_right_text, z);
    }

    /**
     * value is signed 16-bit; the mark moves from the centre of its row, left for negative.
     */
    private void showAxis(RelativeLayout row, View mark, TextView num, int value) {
        // Same centring as the sticks. A row 300 wide with a mark 20 wide gives a range of 140, so
        // 16384 moves the mark 70 px right and -32768 moves it the full 140 px left.
        float range = (row.getWidth() - mark.getWidth()) / 2f;
        mark.setTranslationX(value / 32768f * range);
        num.setText(String.valueOf(value));
    }
}
