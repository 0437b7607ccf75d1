package com.soldeza.inputset.host.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.adapter.LightColorSelectAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.LightRGBBean;
import com.soldeza.inputset.host.util.ToobleUtil;
import com.soldeza.inputset.host.view.ColorSeekBar;
import com.soldeza.inputset.host.view.LoadWindow;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;
import java.util.List;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;
    @BindView(R.id.tooble_speed_img)
    ImageView tooble_speed_img;
    @BindView(R.id.tooble_speed_seekbar)
    SeekBar tooble_speed_seekbar;
    @BindView(R.id.tooble_speed_hertz_text)
    TextView tooble_speed_hertz_text;
    @BindView(R.id.color_block_color)
    TextView color_block_color;
    @BindView(R.id.colorSlider)
    ColorSeekBar colorSlider;
    @BindView(R.id.lighting_r_text_num)
    BlackTextView lighting_r_text_num;
    @BindView(R.id.lighting_g_text_num)
    BlackTextView lighting_g_text_num;
    @BindView(R.id.lighting_b_text_num)
    BlackTextView lighting_b_text_num;
    private PopupWindow window;
    private int motor_seekbar_progress_motor2;

    private KProgressHUD applyAllDataWindow;
    private int clickMotorItem;
    private RecyclerView color_select_recyclerview;
    private RelativeLayout color_select_rl;
    HostMenuAdapter hostMenuAdapter;
    HostMenuBean lightingMenuBean;
    private int lighting_b_num;
    private int lighting_g_num;
    private int lighting_r_num;
    private KProgressHUD loadwindow;
    private int motor_seekbar_progress;
    private int movePos;
    private int selectLightingPos;
    private int selectPosition;
    HostMenuBean toobleMenuBean;
    private int tooble_seekbar_progress;
    private KProgressHUD uploadWindow;
    private int tooble_speed_intensity = 0;
    private List<HostMenuBean> menuBeanList = new ArrayList<>();
    /**
     * Timeout in milliseconds for a read, restarted by doOverTime.
     */
    private int overTime = 5000;
    private ArrayList<Integer> color_select_list = new ArrayList<>();
    Runnable applyAllDataOverTimeRunnable = new Runnable() {
        @Override
        public void run() {
            dissAllDataWindow();
        }
    };
    private boolean isMenuCanMove = false;
    private Handler handler = new Handler();

    /**
     * Writes into the lighting entry at selectLightingPos of the menu item currently selected in
     * the adapter. The cast requires that item's data to hold LightingDataBean entries.
     */
    private void setLightingItemRGb(int r, int g, int b) {
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_r(r);
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_g(g);
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setLighting_b(b);
    }

    private void setLightingItemLight(int progress) {
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_light(progress);
    }

    private void setLightingItemSpeed(int progress) {
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_speed(progress);
        // Read as 12 binary digits, the low 8 go to data4 and the high 4, behind a fixed "1000"
        // prefix, go to data5. For example, progress 300 is 000100101100, so data4 = 00101100 = 44
        // and data5 = 10000001 = 129. Progress must fit in 12 bits (0..4095) for the split to
        // cover every bit.
        String hex = StringUtil.formatNumberDigit(Integer.toBinaryString(progress), 12);
        String hex4 = hex.substring(4, 12);
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data4(Integer.parseInt(hex4, 2));
        String hex5 = "1000" + hex.substring(0, 4);
        ((HostMenuBean.LightingDataBean) lightingMenuBean.getData().get(selectLightingPos)).setLighting_data5(Integer.parseInt(hex5, 2));
    }

    private void setLightingItemBreath(boolean open) {
        ((HostMenuBean.LightingDataBean) menuBeanList.get(hostMenuAdapter.getmPosition()).getData().get(selectLightingPos)).setOpenBreath(open);
    }

    /**
     * Alpha is ignored. Only the three 0..255 channels reach the texts, colour block, bean and
     * slider.
     */
    private void updateLightingColorValue(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        lighting_r_num = red;
        lighting_g_num = green;
        lighting_b_num = blue;
        lighting_r_text_num.setText(lighting_r_num + "");
        lighting_g_text_num.setText(lighting_g_num + "");
        lighting_b_text_num.setText(lighting_b_num + "");
        color_block_color.setBackgroundColor(color);
        int R = (color & 0xff0000) >> 16;
        int G = (color & 0x00ff00) >> 8;
        int B = (color & 0x0000ff);
        int rgb = Color.rgb(R, G, B);
        setLightingItemRGb(lighting_r_num, lighting_g_num, lighting_b_num);
        updateLightColorPosition(lighting_r_num, lighting_g_num, lighting_b_num);
    }

    /**
     * Used when the channels were changed individually, so the colour is rebuilt from them rather
     * than from the slider.
     */
    private void lightingRgbToColor() {
        int rgb = Color.rgb(lighting_r_num, lighting_g_num, lighting_b_num);
        color_block_color.setBackgroundColor(rgb);
        setLightingItemRGb(lighting_r_num, lighting_g_num, lighting_b_num);
        updateLightColorPosition(lighting_r_num, lighting_g_num, lighting_b_num);
    }

    /**
     * The channels start from #a6f302 until the slider reports its first colour. The 46 px heights
     * go through px2dip before reaching the slider.
     */
    private void setLightingColorSeekbar() {
        colorSlider.setColorSeeds(R.array.text_colors);
        colorSlider.setThumbHeight(ScreenUtil.px2dip(this, 46));
        colorSlider.setDisabledColor(Color.GRAY);
        colorSlider.setBarHeight(ScreenUtil.px2dip(this, 46));
        lighting_r_num = Color.red(Color.parseColor("#a6f302"));
        lighting_g_num = Color.green(Color.parseColor("#a6f302"));
        lighting_b_num = Color.blue(Color.parseColor("#a6f302"));
        colorSlider.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                updateLightingColorValue(color);
            }
        });
    }

    /**
     * Cycles auto, then none, then handle, then back to auto. Any other tag goes to auto. The tag
     * must be non-null, or getTag().equals throws.
     */
    private void setToobleSwitchImg(ImageView img) {
        if (img.getTag().equals("auto")) {
            img.setImageResource(R.mipmap.tooble_none_img);
            img.setTag("none");
        } else if (img.getTag().equals("none")) {
            img.setImageResource(R.mipmap.tooble_handle_img);
            img.setTag("handle");
        } else {
            img.setImageResource(R.mipmap.tooble_auto_img);
            img.setTag("auto");
        }
    }

    /**
     * Intensity stays within 0..3. At a bound the call does nothing.
     */
    private void setToobleSpeedAddImg() {
        if (tooble_speed_intensity >= 3) {
            return;
        }
        tooble_speed_intensity++;
        setToobleSpeedImgAndSeekbar(tooble_speed_intensity, false);
    }

    private void setToobleSpeedReduceImg() {
        if (tooble_speed_intensity <= 0) {
            return;
        }
        tooble_speed_intensity--;
        setToobleSpeedImgAndSeekbar(tooble_speed_intensity, false);
    }

    /**
     * Each intensity snaps the seekbar to a preset progress: 0, 4, 11 or 14. Each preset lies
     * inside the band that toobleProgressToIntensity maps back to the same intensity, so the two
     * stay consistent. When isMoveSeebar is true, the user already dragged the bar, so only the
     * image changes.
     */
    private void setToobleSpeedImgAndSeekbar(int intensity, boolean isMoveSeebar) {
        if (intensity == 0) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_0);
            if (!isMoveSeebar) {
                setToobleProgressView(0);
            }
        } else if (intensity == 1) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_1);
            if (!isMoveSeebar) {
                setToobleProgressView(4);
            }
        } else if (intensity == 2) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_2);
            if (!isMoveSeebar) {
                setToobleProgressView(11);
            }
        } else if (intensity == 3) {
            tooble_speed_img.setImageResource(R.mipmap.tooble_speed_3);
            if (!isMoveSeebar) {
                setToobleProgressView(14);
            }
        }
    }

    /**
     * The label is progress + 1 Hz up to 12 Hz, then follows a fixed table for the upper settings:
     * progress 12..16 shows 14, 17, 20, 25 and 33 Hz. Above 16 the label is left as it was. The
     * stored speed is byProgressToTime(progress) / 10, using integer division.
     */
    private void setToobleProgressView(int progress) {
        tooble_speed_seekbar.setProgress(progress);
        tooble_seekbar_progress = progress + 1;
        if (tooble_seekbar_progress <= 12) {
            tooble_speed_hertz_text.setText(tooble_seekbar_progress + "Hz");
        } else if (tooble_seekbar_progress == 13) {
            tooble_speed_hertz_text.setText("14Hz");
        } else if (tooble_seekbar_progress == 14) {
            tooble_speed_hertz_text.setText("17Hz");
        } else if (tooble_seekbar_progress == 15) {
            tooble_speed_hertz_text.setText("20Hz");
        } else if (tooble_seekbar_progress == 16) {
            tooble_speed_hertz_text.setText("25Hz");
        } else if (tooble_seekbar_progress == 17) {
            tooble_speed_hertz_text.setText("33Hz");
        }
        toobleMenuBean.setTooble_data1_speed(ToobleUtil.byProgressToTime(progress) / 10);
    }

    /**
     * The bands are 0..3, 4..10, 11..13 and 14..16. Progress above 16 leaves the intensity
     * unchanged.
     */
    private void toobleProgressToIntensity(int proG) {
        if (proG <= 3) {
            tooble_speed_intensity = 0;
        } else if (proG > 3 && proG <= 10) {
            tooble_speed_intensity = 1;
        } else if (proG > 10 && proG <= 13) {
            tooble_speed_intensity = 2;
        } else if (proG > 13 && proG <= 16) {
            tooble_speed_intensity = 3;
        }
    }

    /**
     * Remembers which motor item was clicked. The motor2 variant ignores its position argument.
     */
    private void setDeviceMotorToSeekbar(int motorValue, int position) {
        clickMotorItem = position;
        motor_seekbar_progress = motorValue;
        setMotorProgressView(motor_seekbar_progress);
        motorProgressToIntensity(motor_seekbar_progress);
    }

    private void setDeviceMotorToSeekbar_motor2(int motorValue, int position) {
        motor_seekbar_progress_motor2 = motorValue;
        setMotorProgressView_motor2(motor_seekbar_progress_motor2);
        motorProgressToIntensity_motor2(motor_seekbar_progress_motor2);
    }

    private int readEachMaxCommandCounts = 4;

    /**
     * Once command_code reaches readEachMaxCommandCounts, the screen closes and asks for a
     * reconnect. Otherwise one timeout counter is bumped. An empty menu list counts against the
     * menu read, so selectPosition is never used on an empty list. After that, the first matching
     * flag of the selected item decides which counter is bumped, so the order of the checks
     * matters when an item has several flags.
     */
    private void readMaxCounts(int command_code) {
        if (command_code >= readEachMaxCommandCounts) {
            ToastUtil.ToastShow(this, (ViewGroup) findViewById(R.id.toast_layout_root), getResources().getString(R.string.please_reconnect));
            finish();
        } else if (menuBeanList.size() == 0) {
            readMenuoverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasChangeKey()) {
            readChangeKeyOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
            readRockerOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
            readTriggerOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasTooble()) {
            readToobleOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasMacro()) {
            readMacroOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasMotor()) {
            readMotorOverTimeCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasOther()) {
            readOtherOverTimesCounts += 1;
        } else if (menuBeanList.get(selectPosition).isHasLighting()) {
            readLightingOverTimeCounts += 1;
        }
    }

    private int readMenuoverTimeCounts = 0;
    private int readChangeKeyOverTimeCounts = 0;
    private int readRockerOverTimeCounts = 0;
    private int readTriggerOverTimeCounts = 0;
    private int readMotorOverTimeCounts = 0;
    private int readToobleOverTimeCounts = 0;
    private int readMacroOverTimeCounts = 0;
    private int readLightingOverTimeCounts = 0;
    private int readOtherOverTimesCounts = 0;

    private void clearReadCounts() {
        readMenuoverTimeCounts = 0;
        readChangeKeyOverTimeCounts = 0;
        readRockerOverTimeCounts = 0;
        readTriggerOverTimeCounts = 0;
        readMotorOverTimeCounts = 0;
        readToobleOverTimeCounts = 0;
        readMacroOverTimeCounts = 0;
        readLightingOverTimeCounts = 0;
        readOtherOverTimesCounts = 0;
    }

    /**
     * Removing before posting keeps at most one timeout pending. Each call restarts the full
     * overTime window.
     */
    private void doOverTime() {
        if (overTimeRunnable != null) {
            handler.removeCallbacks(overTimeRunnable);
        }
        handler.postDelayed(overTimeRunnable, overTime);
    }

    /**
     * The same HUD is reused once created. The timeout is restarted even if the HUD is already
     * showing.
     */
    private void showLoadingWindow() {
        if (loadwindow != null && !loadwindow.isShowing()) {
            loadwindow.show();
        } else if (loadwindow == null) {
            loadwindow = LoadWindow.show(this, " ");
        }
        doOverTime();
    }

    /**
     * Unlike showLoadingWindow, this does not arm the timeout, so only an explicit dismiss hides
     * it.
     */
    private void showWriteLoadingWindow() {
        if (loadwindow != null && !loadwindow.isShowing()) {
            loadwindow.show();
        } else if (loadwindow == null) {
            loadwindow = LoadWindow.show(this, " ");
        }
    }

    /**
     * Sets hostPositionType from the first matching flag of the selected item. The check order
     * here puts lighting before other, unlike readMaxCounts. An empty list, or an item with no
     * flag, leaves the value as it was.
     */
    private void restoreYouxianji() {
        if (menuBeanList != null && menuBeanList.size() > 0) {
            if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHas3DRock()) {
                ZXBTHelper.getInstance().hostPositionType = 3;
            } else if (menuBeanList.get(selectPosition).isHasTrigger()) {
                ZXBTHelper.getInstance().hostPositionType = 3;
            } else if (menuBeanList.get(selectPosition).isHasTooble()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasMacro()) {
                ZXBTHelper.getInstance().hostPositionType = 2;
            } else if (menuBeanList.get(selectPosition).isHasMotor()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasLighting()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            } else if (menuBeanList.get(selectPosition).isHasOther()) {
                ZXBTHelper.getInstance().hostPositionType = 8;
            }
        }
    }

    /**
     * The timeout is cancelled and hostPositionType restored only when the HUD was actually
     * showing.
     */
    private void dissLoadingWindow() {
        if (loadwindow != null && loadwindow.isShowing()) {
            loadwindow.dismiss();
            if (overTimeRunnable != null) {
                handler.removeCallbacks(overTimeRunnable);
            }
            restoreYouxianji();
        }
    }

    private void showUploadWindow() {
        if (uploadWindow != null && !uploadWindow.isShowing()) {
            uploadWindow.show();
        } else if (uploadWindow == null) {
            uploadWindow = LoadWindow.show(this, " ");
        }
    }

    private void dissUploadWindow() {
        if (uploadWindow != null && uploadWindow.isShowing()) {
            uploadWindow.dismiss();
        }
    }

    /**
     * Switches the helper to type 7 and mode 1 for the bulk apply. The 15 s fallback makes sure
     * the window is dismissed and the type restored even without a reply.
     */
    private void showAllDataWindow() {
        if (applyAllDataWindow != null && !applyAllDataWindow.isShowing()) {
            applyAllDataWindow.show();
        } else if (applyAllDataWindow == null) {
            applyAllDataWindow = LoadWindow.show(this, " ");
        }
        ZXBTHelper.getInstance().hostPositionType = 7;
        ZXBTHelper.getInstance().intSetMode1();
        doApplyAllDataOverTime();
    }

    /**
     * hostPositionType is restored whether or not the window was showing, so a late firing of the
     * 15 s runnable only re-applies it.
     */
    private void dissAllDataWindow() {
        if (applyAllDataWindow != null && applyAllDataWindow.isShowing()) {
            applyAllDataWindow.dismiss();
        }
        restoreYouxianji();
    }

    private void doApplyAllDataOverTime() {
        if (applyAllDataOverTimeRunnable != null) {
            handler.removeCallbacks(applyAllDataOverTimeRunnable);
        }
        handler.postDelayed(applyAllDataOverTimeRunnable, 15000);
    }

    private void removeMovePosRunable() {
        if (movePosRunable != null) {
            handler.removeCallbacks(movePosRunable);
        }
    }

    /**
     * movePos is clamped into the list range. With an empty list the second clamp leaves it at -1.
     * Replacing any pending movePosRunable means rapid moves collapse into one action, 10 ms after
     * the last.
     */
    private void moveMenuPosAndClick() {
        if (!isMenuCanMove) {
            return;
        }
        if (movePos < 0) {
            movePos = 0;
        }
        if (movePos > menuBeanList.size() - 1) {
            movePos = menuBeanList.size() - 1;
        }
        menu_rccyclerview.smoothScrollToPosition(movePos);
        removeMovePosRunable();
        handler.postDelayed(movePosRunable, 10);
    }

    private void showLightColorSelectWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.color_select_window_layout, null);
        TextView target_color_text = view.findViewById(R.id.target_color_text);
        color_select_rl = view.findViewById(R.id.color_select_rl);
        color_select_recyclerview = view.findViewById(R.id.color_select_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        color_select_recyclerview.setLayoutManager(linearLayoutManager);
        color_select_list.clear();
        // The adapter reports positions into this list, so its order is the order of the swatches.
        color_select_list.add(Color.parseColor("#000000"));
        color_select_list.add(Color.parseColor("#ffffff"));
        color_select_list.add(Color.parseColor("#ff0000"));
        color_select_list.add(Color.parseColor("#00ff00"));
        color_select_list.add(Color.parseColor("#0000ff"));
        color_select_list.add(Color.parseColor("#ffff00"));
        color_select_list.add(Color.parseColor("#00ffff"));
        color_select_list.add(Color.parseColor("#ff00ff"));
        LightColorSelectAdapter colorAdapter = new LightColorSelectAdapter(color_select_list);
        color_select_recyclerview.setAdapter(colorAdapter);
        // The cast needs the block's background to be a ColorDrawable, which setBackgroundColor in
        // the colour update paths provides.
        target_color_text.setBackgroundColor(((ColorDrawable) color_block_color.getBackground()).getColor());
        colorAdapter.setGetListener((position) -> {
            int color = color_select_list.get(position);
            updateLightingColorValue(color);
            com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
            window.dismiss();
        });
        color_select_rl.setOnClickListener(this);
        // Width matches the anchor view. Focusable so that outside touches and back dismiss it.
        window = new PopupWindow(view, v.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable, here fully transparent, lets PopupWindow dismiss on outside
        // touches.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Dim the activity behind the popup
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
        // Placed at the anchor's left edge, offset down by the bottom of the menu list.
        window.showAtLocation(view, Gravity.LEFT | Gravity.TOP, v.getLeft(), v.getTop() + menu_rccyclerview.getBottom());
    }

    private void updateLightColorPosition(int r, int g, int b) {
        colorSlider.setNearPosition(LightRGBBean.getInstance().getNearEastColorPos(r, g, b));
    }
}
