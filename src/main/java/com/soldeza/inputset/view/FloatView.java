/*
 * Shows the controller's key layout as a full-screen overlay and lets the user read it, edit it
 * and write it back without leaving the current app. A read starts in reload or loadButtons and
 * ends when setButton draws the first list that arrives, or when the error timeout fires. Physical
 * key events come in through notificationPressButton and assign keys to editButton, the one
 * selected ButtonView. Touches go through ButtonTouchListener, which drags buttons, selects them
 * and opens the two editor helpers. A single Handler drives the tip, toolbar-hide, read-timeout,
 * key-pairing and save-answer delays, and every action restarts the toolbar timer.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.PressGunUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.util.ZXBTHelper;

import java.util.ArrayList;

/**
 * The key-map editor of SetActivity as an overlay over a running game. It inflates view_float,
 * draws the controller's buttons in layout_device and reads, saves, adds and deletes them. A second
 * tap on the edited button opens its function editor (FloatNo3DHelper) or, for rockers and views,
 * its range editor (Float3DHelper). FloatHelper adds it to and removes it from the window manager.
 */
public class FloatView extends RelativeLayout implements View.OnClickListener, SaveAllButtonFinishedListener {
    @BindView(R.id.layout_window)
    RelativeLayout layout_window;
    /**
     * Holds only ButtonView children. Many loops below cast every child to ButtonView, so any
     * other view added here would make them throw.
     */
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    /**
     * Made visible by updateTip and hidden again by the hideTip runnable 2.5 s later.
     */
    @BindView(R.id.txt_tip)
    TextView txt_tip;
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.txt_read)
    RelativeLayout txt_read;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;
    @BindView(R.id.txt_add)
    RelativeLayout txt_add;
    @BindView(R.id.txt_delete)
    RelativeLayout txt_delete;
    /**
     * The range square of the edited rocker, view or 3D button, sized and placed by showRange and
     * hidden by hideRange.
     */
    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.txt_back)
    RelativeLayout txt_back;
    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    /**
     * Holds the open read or save popup; a touch anywhere on it closes the popup through
     * dismissWindow.
     */
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;
    @BindView(R.id.up_show_rl)
    RelativeLayout up_show_rl;
    /**
     * Made visible while a button editor helper is open, and hidden by reload and setBgGone.
     */
    @BindView(R.id.bg_rl)
    RelativeLayout bg_rl;
    /**
     * Shown or hidden by setMode according to the controller's reported model.
     */
    @BindView(R.id.model_bg_rl)
    RelativeLayout model_bg_rl;
    @BindView(R.id.txt_model_tip)
    TextView txt_model_tip;

    /**
     * Button lists received since the last show or read. Only the first one is drawn, so a late
     * duplicate cannot wipe the edits made meanwhile.
     */
    public int readAllButtonsCounts = 0;

    /**
     * Used to inflate layouts, show toasts, convert dp to pixels and reach the window manager.
     */
    private Context context;
    /**
     * Every delay in this view runs through this handler, so removeCallbacks only cancels a
     * runnable when it is given the same Runnable instance that was posted.
     */
    private Handler handler = new Handler();
    /**
     * Starts as the real display size, then becomes layout_device's size once it is laid out; used
     * to bound drags, clip the range and convert positions.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The on-screen top-left of layout_device, filled in by getWidthAndHeight's posted runnable
     * and zero until then. It is subtracted in loadButton and passed to saveLocation, so that
     * stored positions are screen-absolute while margins are relative to layout_device.
     */
    private int[] location = new int[2];
    /**
     * Derived from the shorter side in setScreenSize; with a short side of 1080 they come to 270,
     * 450, 720 and 990 px.
     */
    private int size_300, size_500, size_800, size_1100;
    /**
     * Physical keys held right now, in the order they went down; the first two entries form a
     * combination.
     */
    private ArrayList<Integer> presses = new ArrayList<>();
    /**
     * The selected button whose keys and range are being edited, or null. light and add set it;
     * normal, delete and reload clear it.
     */
    private ButtonView editButton;
    /**
     * The read or save popup while it is open in window_rl.
     */
    private View window;
    /**
     * While either one is true, isBusy makes the toolbar refuse its actions. isRead is cleared by
     * setButton or the error runnable, and isSave by the save runnable or the answer handling in
     * saveAllButtonFinished.
     */
    private boolean isRead, isSave;
    /**
     * 128 is the slot the controller is on, read when the overlay opens.
     */
    private int loadMode = 128;
    /**
     * The 0-based slot of the last save, shown as saveMode + 1 in tips and used as the cache key
     * in updateCurrentModeCaches.
     */
    private int saveMode;

    /**
     * Runs 10 s after startError unless setButton cancels it first, and ends the read state so the
     * toolbar works again.
     */
    private Runnable error = new Runnable() {
        @Override
        public void run() {
            isRead = false;
            updateTip(R.string.read_error);
        }
    };

    private Runnable save = new Runnable() {
        @Override
        public void run() {
            // For example, saveMode 2 shows slot 3 in the message.
            updateTip(getResources().getString(R.string.save_storage) + (saveMode + 1) + getResources().getString(R.string.success));
            isSave = false;
        }
    };

    private Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            txt_tip.setVisibility(INVISIBLE);
        }
    };

    /**
     * The bar hides itself 5 s after the last action unless a popup is open; up_show_rl brings it
     * back.
     */
    private Runnable hideButtons = new Runnable() {
        @Override
        public void run() {
            // The bar is only hidden when it is showing and no popup is open; a popup keeps it up
            // until dismissWindow restarts the timer.
            if (layout_button.getVisibility() == VISIBLE && window == null) {
                choose(-1);
                AnimationView.dismissFloatAnimation(layout_button);
                up_show_img.setVisibility(VISIBLE);
            }
        }
    };

    public FloatView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this as the root attaches view_float's views as children of this layout.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_float, this);
        // Binds the @BindView fields and the @OnClick and @OnTouch methods; it has to come before
        // the listener calls below, which would otherwise use null fields.
        ButterKnife.bind(this, mView);
        // All of these are routed through onClick by view id.
        txt_read.setOnClickListener(this);
        txt_save.setOnClickListener(this);
        txt_add.setOnClickListener(this);
        txt_delete.setOnClickListener(this);
        txt_back.setOnClickListener(this);
        up_show_rl.setOnClickListener(this);
    }

    /**
     * Starts from the real display size, which FloatHelper gives the window, and replaces it with
     * layout_device's own size and position once it is laid out.
     */
    public void getWidthAndHeight() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // getRealSize includes the system bars, which suits an overlay drawn in full screen.
        wm.getDefaultDisplay().getRealSize(size);
        setScreenSize(size.x, size.y);
        // post runs after the next layout pass, when layout_device has a real size and screen
        // location; until then, loadButton and saveLocation work with the display size and a zero
        // offset.
        layout_device.post(new Runnable() {
            @Override
            public void run() {
                layout_device.getLocationOnScreen(location);
                setScreenSize(layout_device.getWidth(), layout_device.getHeight());
            }
        });
        setVisibility(VISIBLE);
        setFullScreen();
    }

    /**
     * The range sizes scale with the shorter side against a base of 1200, as in SetActivity.
     */
    private void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        int shortSide = getShortSide();
        // The multiplication comes before the integer division to keep precision: a short side of
        // 1080 gives 1080 * 300 / 1200 = 270.
        size_300 = shortSide * 300 / 1200;
        size_500 = shortSide * 500 / 1200;
        size_800 = shortSide * 800 / 1200;
        size_1100 = shortSide * 1100 / 1200;
    }

    private int getShortSide() {
        // If both sides are equal, either value is returned.
        return screenHeight > screenWidth ? screenWidth : screenHeight;
    }

    /**
     * Clears the board for the load the service starts right after showing the overlay.
     */
    public void reload() {
        // Cancels a timeout from an earlier read so that it cannot report an error over this load.
        handler.removeCallbacks(error);
        // Closes any open popup and forgets it, so hideButtons may hide the bar again.
        window_rl.removeAllViews();
        window = null;
        // Keys held before the reload are forgotten, so they no longer count towards a
        // combination.
        presses.clear();
        editButton = null;
        // Empties the board until setButton draws the list the load returns.
        layout_device.removeAllViews();
        hideRange();
        // Blocks the toolbar until setButton or the error runnable clears the flag.
        isRead = true;
        // 128 makes setButton name the slot the controller reports rather than a slot chosen in
        // the popup.
        loadMode = 128;
        bg_rl.setVisibility(GONE);
        layout_button.setVisibility(VISIBLE);
        up_show_img.setVisibility(INVISIBLE);
        choose(-1);
        updateTip(R.string.loading);
    }

    /**
     * Each call posts another copy; setButton removes them all.
     */
    public void startError() {
        // Not cancelled here; only setButton and reload remove the pending error runnable.
        handler.postDelayed(error, 10000L);
    }

    /**
     * Shows the device-model warning for the models on which touch mapping does not work: 0
     * (common Android) and 8 (iOS), as the main screen marks them in red.
     */
    public void setMode() {
        int model = BlueToothHelper.getInstance().getDevice().getModel();
        if (model == 0) {
            txt_model_tip.setText(R.string.common_android_model);
            model_bg_rl.setVisibility(VISIBLE);
        } else if (model == 8) {
            txt_model_tip.setText(R.string.ios_connect_model);
            model_bg_rl.setVisibility(VISIBLE);
        } else {
            model_bg_rl.setVisibility(GONE);
        }
    }

    /**
     * Draws a received button list, but only the first one since readAllButtonsCounts was last
     * reset. It ends the read state and the timeout, replaces the board, reports the slot and
     * restarts the toolbar timer.
     */
    public void setButton(ArrayList<ButtonBean> buttons) {
        // A pre-increment: the first call moves 0 to 1 and passes, the next moves 1 to 2 and
        // returns, and so on until loadButtons resets the count.
        if (++readAllButtonsCounts > 1) {
            return;
        }
        isRead = false;
        handler.removeCallbacks(error);
        // Ends any edit and hides the range before the old views are removed.
        normal();
        layout_device.removeAllViews();
        // loadButton skips beans that are not effective, so the board can hold fewer views than
        // the list has entries.
        for (ButtonBean bb : buttons) {
            loadButton(bb);
        }
        // Slots are shown 1-based; the opening read names the slot the controller reported.
        int slot = loadMode == 128 ? BlueToothHelper.getInstance().getDevice().getStorge_model() : loadMode;
        // Slot 0 is shown as 1.
        updateTip(getResources().getString(R.string.read_storage) + (slot + 1) + getResources().getString(R.string.success));
        startTimer();
    }

    /**
     * Same press handling as SetActivity's buttonNotification: with no button under edit the
     * board only lights the pressed keys; otherwise a press assigns one key, or two held keys as a
     * combination, to the edited button. Ignored while a button editor is open.
     */
    public void notificationPressButton(int button, int status) {
        // Key events are ignored while either editor helper is showing, so keys pressed there do
        // not reassign the edited button.
        if (Float3DHelper.getInstance().isShow() || FloatNo3DHelper.getInstance().isShow()) {
            return;
        }
        // Status 1 counts as a key going down; every other status is handled as a release.
        boolean isPress = status == 1;
        if (isPress && !presses.contains(button)) {
            presses.add(button);
        } else {
            // The cast selects remove(Object); with a plain int, remove(int) would treat the key
            // code as an index, so code 3 would drop the fourth entry.
            presses.remove((Integer) button);
        }
        // With nothing selected, the board only mirrors the held keys on every button and changes
        // no assignment.
        if (editButton == null) {
            for (int i = 0; i < layout_device.getChildCount(); i++) {
                ((ButtonView) layout_device.getChildAt(i)).updateStatus(presses);
            }
            return;
        }
        // Releases only update presses; assignments happen on key-down only.
        if (!isPress) {
            return;
        }
        // Two or more keys are held, so the first two in press order are taken as a pair and
        // checked against the board limits before they are assigned.
        if (presses.size() >= 2) {
            int button1 = presses.get(0);
            int button2 = presses.get(1);
            if (hasFiveButton(button1, button2)) {
                ToastUtil.showShortToast(context, R.string.button_five_more);
            } else if (!editButton.getAttribute().has3D() && hasTen3D() && (ButtonUtil.is3DButton(button1) || ButtonUtil.is3DButton(button2))) {
                ToastUtil.showShortToast(context, R.string.button_three_d_no_more);
            } else if (ButtonUtil.is3DButton(button1) && ButtonUtil.is3DButton(button2)) {
                ToastUtil.showShortToast(context, R.string.button_three_d_double);
            } else {
                // The smaller code goes first; 0x5C, 0x12 and 0x13 always go second.
                int low = button1 > button2 ? button2 : button1;
                int high = button1 > button2 ? button1 : button2;
                if (low == 0x5C) {
                    low = high;
                    high = 0x5C;
                }
                if ((low == 0x12 || low == 0x13) && high != 0x5C) {
                    int code = low;
                    low = high;
                    high = code;
                }
                // A 3D key paired with 0x5C is stored as that 3D key alone, and its range is
                // reset.
                if (ButtonUtil.is3DButton(low) && high == 0x5C) {
                    setNormalButton();
                    editButton.updateButton(low);
                    updateRange();
                } else if (high == 0x5C && hasTen3D() && editButton.getAttribute().isSingleButton()) {
                    ToastUtil.showShortToast(context, R.string.button_three_d_no_more);
                } else {
                    // A sensor partner is stored as 220 rather than 0x5C.
                    if (high == 0x5C) {
                        high = 220;
                        updateTip(R.string.add_sensor);
                    }
                    // The extras are cleared before the new keys are stored, so the new assignment
                    // starts with no turbo, press-gun, slide or macro settings.
                    setNormalButton();
                    editButton.updateButton(low, high);
                    editButton.light();
                    updateRange();
                }
            }
        } else if (button != 0x5C) {
            // The 50 ms wait lets a second key go down, so a pair is handled above instead.
            final ButtonView target = editButton;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // More than one key means the pair branch has already handled it, and none
                    // means the key was released within 50 ms; either way the single-key
                    // assignment is skipped.
                    if (presses.size() != 1 || target != editButton) {
                        return;
                    }
                    int pressedButton = presses.get(0);
                    if (hasFiveButton(pressedButton)) {
                        ToastUtil.showShortToast(context, R.string.button_five_more);
                    } else if (!editButton.getAttribute().has3D() && hasTen3D() && ButtonUtil.is3DButton(pressedButton)) {
                        ToastUtil.showShortToast(context, R.string.button_three_d_no_more);
                    } else {
                        setNormalButton();
                        editButton.updateButton(pressedButton);
                        editButton.light();
                        updateRange();
                    }
                }
            }, 50);
        }
    }

    /**
     * True from the moment saveButtons starts until the answer to the save has been handled.
     */
    public boolean isSaving() {
        return isSave;
    }

    public void setBgGone() {
        bg_rl.setVisibility(GONE);
    }

    public void setBgVisible() {
        bg_rl.setVisibility(VISIBLE);
    }

    public void setFullScreen() {
        // Hides the status and navigation bars; with the sticky immersive flag, a swipe only shows
        // them for a moment.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Ends the edit when the overlay closes.
     */
    public void setEidtButtonNull() {
        normal();
    }

    /**
     * A tap on the empty overlay clears the toolbar highlight and the selection, then restarts the
     * hide timer.
     */
    @OnClick(R.id.layout_float)
    void cancelEdit() {
        choose(-1);
        normal();
        startTimer();
    }

    /**
     * Returns false so the touch still reaches the views below window_rl.
     */
    @OnTouch(R.id.window_rl)
    public boolean dismissWindow() {
        // Restarting the timer matters because hideButtons leaves the bar up while a popup is
        // open.
        if (window != null) {
            window_rl.removeAllViews();
            window = null;
            startTimer();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each entry highlights itself first, even when isBusy then refuses the action.
        switch (v.getId()) {
            case R.id.txt_read:
                choose(0);
                if (!isBusy()) {
                    // Drops a keyless new button and ends the edit, so neither is saved or left
                    // behind by a read.
                    removeNoButton();
                    showReadOrSave(true);
                }
                break;
            case R.id.txt_save:
                choose(1);
                if (!isBusy()) {
                    removeNoButton();
                    showReadOrSave(false);
                }
                break;
            case R.id.txt_add:
                choose(2);
                if (!isBusy()) {
                    // Closes any popup first; dismissWindow's false return value is ignored here.
                    dismissWindow();
                    add();
                }
                break;
            case R.id.txt_delete:
                choose(3);
                if (!isBusy()) {
                    dismissWindow();
                    delete();
                }
                break;
            case R.id.txt_back:
                choose(4);
                // The same toggle as a tap on the floating logo, which closes the overlay.
                if (!isBusy()) {
                    // Goes through ZXBTHelper rather than hiding this view directly.
                    ZXBTHelper.getInstance().showFloatView();
                }
                break;
            case R.id.up_show_rl:
                // up_show_rl brings back the bar that hideButtons animated away.
                AnimationView.showFloatAnimation(layout_button);
                up_show_img.setVisibility(INVISIBLE);
                startTimer();
                break;
        }
    }

    /**
     * While a save or a read runs, the bar only explains why it does nothing.
     */
    private boolean isBusy() {
        // Saving is checked first, so while both flags are set, the saving message is shown.
        if (isSave) {
            ToastUtil.showShortToast(context, R.string.tip_saving_wait);
            return true;
        }
        if (isRead) {
            ToastUtil.showShortToast(context, R.string.tip_loading);
            return true;
        }
        return false;
    }

    private void choose(int type) {
        // The calls in this view pass -1 for no highlight and 0 to 4 for read, save, add, delete
        // and back.
        DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview,
                save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, type);
    }

    /**
     * A placeholder with no key assigned is dropped before reading or saving.
     */
    private void removeNoButton() {
        // Only the selected button is checked; normal then drops any other button that is not
        // effective.
        if (editButton != null && editButton.isNoButton()) {
            layout_device.removeView(editButton);
        }
        normal();
    }

    /**
     * The slot popup of set_popup_read_or_save under the read or save entry: slots 1 to 4 of the
     * controller and the phone. Image and cloud need an activity and are hidden.
     */
    private void showReadOrSave(final boolean isReadPopup) {
        // Closing the old popup first keeps at most one popup in window_rl, since window is
        // reassigned on the next line.
        dismissWindow();
        // Inflated without a parent; the layout params are built below, before it is added to
        // window_rl.
        window = LayoutInflater.from(context).inflate(R.layout.set_popup_read_or_save, null);
        showModeItem(window);
        int[] slots = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
        for (int i = 0; i < slots.length; i++) {
            // A final copy for the listener; slots map to indexes 0 to 3.
            final int mode = i;
            window.findViewById(slots[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the action, so window is null again and the hide
                    // timer restarts.
                    dismissWindow();
                    if (isReadPopup) {
                        loadButtons(mode);
                    } else {
                        saveButtons(mode);
                    }
                }
            });
        }
        window.findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
                if (isReadPopup) {
                    load2Phone();
                } else {
                    save2Phone();
                }
            }
        });
        window.findViewById(R.id.btn_image).setVisibility(GONE);
        window.findViewById(R.id.btn_cloud).setVisibility(GONE);
        View anchor = isReadPopup ? txt_read : txt_save;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        // Measures with unspecified size in both directions to get the popup's natural width
        // before it has been laid out.
        window.measure(0, 0);
        // Centres the popup under the anchor: with layout_button at left 100, the anchor at left
        // 200 and 120 wide, and a popup 300 wide, the margin is 100 + 200 + 60 - 150 = 210.
        int leftMargin = layout_button.getLeft() + anchor.getLeft() + anchor.getWidth() / 2 - window.getMeasuredWidth() / 2;
        // A negative result is clamped to 0; the top sits 20 px above the bar's bottom edge, so
        // the popup overlaps the bar slightly.
        params.setMargins(leftMargin < 0 ? 0 : leftMargin, layout_button.getBottom() - 20, 0, 0);
        window_rl.addView(window, params);
    }

    /**
     * Hides the slots past the controller's mode count, as SetActivity does.
     */
    private void showModeItem(View popup) {
        // Counts of 1 to 3 hide the slots beyond them; any other value leaves all four slots
        // visible.
        int modeNumber = BlueToothHelper.getInstance().getDevice().getModeNumber();
        if (modeNumber == 1) {
            popup.findViewById(R.id.btn_two).setVisibility(GONE);
            popup.findViewById(R.id.btn_three).setVisibility(GONE);
            popup.findViewById(R.id.btn_four).setVisibility(GONE);
            ((Button) popup.findViewById(R.id.btn_one)).setText(R.string.switch_storage);
        } else if (modeNumber == 2) {
            popup.findViewById(R.id.btn_three).setVisibility(GONE);
            popup.findViewById(R.id.btn_four).setVisibility(GONE);
        } else if (modeNumber == 3) {
            popup.findViewById(R.id.btn_four).setVisibility(GONE);
        }
    }

    /**
     * Reads slot mode the way the service reads on show: the mode request alone when buttons are
     * cached (the service then answers from the cache or loads), the full load otherwise.
     */
    private void loadButtons(int mode) {
        // Resets ZXBTHelper's counter together with this view's counter, so the list the next read
        // produces is drawn.
        ZXBTHelper.getInstance().readAllPressCount = 0;
        // Lets setButton accept the next list.
        readAllButtonsCounts = 0;
        isRead = true;
        // Makes setButton's tip name the chosen slot instead of the reported one.
        loadMode = mode;
        normal();
        layout_device.removeAllViews();
        ZXBTHelper.getInstance().getButtonMode(mode);
        if (ZXBTHelper.getInstance().getButtonsCaches().size() == 0) {
            // The full load is only requested when ZXBTHelper holds no cached buttons.
            ZXBTHelper.getInstance().loadButton(192);
        }
        // Slot index 1 is shown as storage 2 inside the load_mode text.
        updateTip(String.format(getResources().getString(R.string.load_mode), String.format(getResources().getString(R.string.storage), mode + 1)));
        // If no list arrives within 10 s, the error tip appears and the toolbar is unblocked.
        startError();
    }

    /**
     * Builds the same records as SetActivity.saveButtons: the child index is the slot number of
     * every 3D, tooble, press-gun, slide and macro record. The end comes through
     * saveAllButtonFinished.
     */
    private void saveButtons(int saveMode) {
        // Set before any work, so isBusy blocks the toolbar until the save answer has been
        // handled.
        isSave = true;
        // The parameter has the same name as the field, so this. is needed to keep the slot for
        // the tips and the cache key.
        this.saveMode = saveMode;
        ArrayList<byte[]> buttons = new ArrayList<>();
        ArrayList<byte[]> button3Ds = new ArrayList<>();
        ArrayList<byte[]> buttonTooble = new ArrayList<>();
        ArrayList<byte[]> buttonPressGun = new ArrayList<>();
        ArrayList<byte[]> buttonSlideScreen = new ArrayList<>();
        ArrayList<ButtonBean> buttonMacros = new ArrayList<>();
        ArrayList<byte[]> datas = new ArrayList<>();
        // At most 32 buttons are sent; any children beyond that are left out. The index i is the
        // number written into each extra record.
        for (int i = 0; i < 32 && i < layout_device.getChildCount(); i++) {
            ButtonView bv = (ButtonView) layout_device.getChildAt(i);
            // Stores the view's current position into its bean before the bean's bytes are built.
            bv.saveLocation(context, screenWidth, screenHeight, location[0], location[1]);
            ButtonBean bb = bv.getAttribute();
            if (bb.has3D()) {
                button3Ds.add(bb.get3DByteData(i));
            }
            if (bb.isHasTooble()) {
                buttonTooble.add(bb.getToobleData(i));
            }
            if (bb.isHasPressGun()) {
                buttonPressGun.add(bb.getPressGunData(i));
            }
            if (bb.isHasSlideScreen()) {
                buttonSlideScreen.add(bb.getSlideScreenData(i));
            }
            // A macro button contributes its bean and the first block of its macro data.
            if (bb.isHasMacro()) {
                buttonMacros.add(bb);
                datas.add(bb.getMacroData0to13(i));
            }
            // Every button sends its base record, whatever extras it has.
            buttons.add(bb.getButtonByteData());
        }
        // When getIs_new_2_ver returns 0, neither list goes out empty: an empty board still sends
        // one default ButtonBean record and one eight-byte record.
        if (BlueToothHelper.getInstance().getDevice().getIs_new_2_ver() == 0) {
            if (buttons.size() == 0)
                buttons.add(new ButtonBean().getButtonByteData());
            if (button3Ds.size() == 0)
                button3Ds.add(new byte[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
        // ZXBTHelper keeps one listener; the editor that saves last takes it.
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(this);
        // ZXBTHelper performs the transfer; completion comes back through saveAllButtonFinished on
        // this view.
        ZXBTHelper.getInstance().saveButton(saveMode, buttons, button3Ds, buttonTooble, buttonPressGun, buttonSlideScreen, buttonMacros, datas);
        updateTip(R.string.saving);
    }

    /**
     * As in SetActivity: 800 ms for the controller's answer, then the result, and the cache of the
     * saved slot follows the board.
     */
    @Override
    public void saveAllButtonFinished() {
        // Waits 800 ms, then picks the tip from getReceiveResponse: 0 posts the save runnable, and
        // any other value shows the save_and_change tip at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BlueToothHelper.getInstance().getDevice().getReceiveResponse() == 0) {
                    handler.postDelayed(save, 10L);
                } else {
                    updateTip(getResources().getString(R.string.save_and_change) + (saveMode + 1) + getResources().getString(R.string.success));
                    isSave = false;
                }
                // The cache is refreshed whichever tip is shown.
                updateCurrentModeCaches();
            }
        }, 800L);
    }

    private void updateCurrentModeCaches() {
        ArrayList<ButtonBean> caches = new ArrayList<>();
        // Uses the same 32-button limit as saveButtons, so the cache matches what was sent.
        for (int i = 0; i < 32 && i < layout_device.getChildCount(); i++) {
            caches.add(((ButtonView) layout_device.getChildAt(i)).getAttribute());
        }
        // The list goes through ParmsUtil.deepCopy before it becomes ZXBTHelper's buttonsCaches.
        ZXBTHelper.getInstance().buttonsCaches = (ArrayList<ButtonBean>) ParmsUtil.deepCopy(caches);
        // The same list object becomes the map entry for the saved slot.
        ZXBTHelper.getInstance().buttonCachesMap.put(saveMode, ZXBTHelper.getInstance().buttonsCaches);
    }

    /**
     * 32 beans under the same "buttons" key as SetActivity, padded with empty ones.
     */
    private void save2Phone() {
        ArrayList<ButtonBean> list = new ArrayList<>();
        // Always exactly 32 entries: a board of five buttons stores five real beans followed by 27
        // new ButtonBean instances.
        for (int i = 0; i < 32; i++) {
            if (i < layout_device.getChildCount()) {
                ButtonView bv = (ButtonView) layout_device.getChildAt(i);
                // Positions are written into the beans first, so the stored copy matches the
                // screen.
                bv.saveLocation(context, screenWidth, screenHeight, location[0], location[1]);
                list.add(bv.getAttribute());
            } else {
                list.add(new ButtonBean());
            }
        }
        // Replaces any earlier copy; only one layout is kept on the phone.
        PApplication.sp.set("buttons", list);
        updateTip(String.format(getResources().getString(R.string.save_success), getResources().getString(R.string.phone)));
    }

    private void load2Phone() {
        // A null result is treated as nothing saved, and the unsave tip is shown.
        ArrayList<ButtonBean> buttons = PApplication.sp.get("buttons");
        if (buttons != null) {
            normal();
            layout_device.removeAllViews();
            // loadButton skips beans that are not effective, including any padding entries that
            // are not effective.
            for (ButtonBean bb : buttons) {
                loadButton(bb);
            }
            updateTip(String.format(getResources().getString(R.string.load_success), getResources().getString(R.string.phone)));
        } else {
            updateTip(R.string.unsave);
        }
    }

    /**
     * Places the button centred on its stored point; the inverse of ButtonView.saveLocation.
     */
    private void loadButton(ButtonBean bb) {
        // A bean that is not effective is never drawn, so it cannot be selected or saved again.
        if (!bb.isEffective()) {
            return;
        }
        ButtonView bv = new ButtonView(context);
        // Each button gets its own listener, because the listener keeps the state of one drag.
        bv.setOnTouchListener(new ButtonTouchListener());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        // Buttons are 60 dp; half of that is subtracted below so the stored point becomes the
        // button's centre.
        int buttonSize = ScreenUtil.dip2px(context, 60);
        int x, y;
        // Direction 0 maps the bean's Y across the screen and its X up from the bottom.
        if (DeviceDirection.getInstance().getDirection() == 0) {
            x = ScreenUtil.getWidthPosition(bb.getY(), screenWidth);
            y = ScreenUtil.getHeightPosition(bb.getX(), screenHeight);
        } else {
            x = ScreenUtil.getHeightPosition(bb.getX(), screenWidth);
            y = ScreenUtil.getWidthPosition(bb.getY(), screenHeight);
        }
        // For example, x 500 with location[0] 0 and a 150 px button gives a left margin of 425.
        params.setMargins(x - location[0] - buttonSize / 2, y - location[1] - buttonSize / 2, 0, 0);
        bv.setLayoutParams(params);
        bv.setAttribute(bb);
        layout_device.addView(bv);
    }

    private void add() {
        // Only one button without a key at a time.
        if (editButton != null && editButton.isNoButton()) {
            return;
        }
        // The same limit of 32 that saveButtons sends.
        if (32 > layout_device.getChildCount()) {
            updateTip(R.string.edit_button);
            normal();
            // The new button starts without a key, centred on the board, and becomes editButton so
            // the next key press assigns to it.
            ButtonView bv = new ButtonView(context);
            bv.noButton();
            bv.setOnTouchListener(new ButtonTouchListener());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            bv.setLayoutParams(params);
            layout_device.addView(bv);
            editButton = bv;
        } else {
            ToastUtil.showShortToast(context, R.string.button_no_more);
        }
        // Restarted even when the limit toast is shown.
        startTimer();
    }

    private void delete() {
        // Only the selected button can be deleted; with none selected, a toast asks the user to
        // pick one.
        if (editButton != null) {
            layout_device.removeView(editButton);
            editButton = null;
            hideRange();
            updateTip(R.string.delete_success);
        } else {
            ToastUtil.showShortToast(context, R.string.delete_button);
        }
        startTimer();
    }

    /**
     * Selects a button: normal ends the previous edit and drops buttons that are not effective,
     * then the tip is chosen by the button's kind and the range is drawn for 3D, rocker and view
     * buttons.
     */
    private void edit(ButtonView buttonView) {
        normal();
        light(buttonView);
        ButtonBean bb = buttonView.getAttribute();
        if (bb.has3D()) {
            updateTip(bb.hasSensor() ? R.string.edit_sensor : R.string.edit_three_d_button_description);
        } else {
            updateTip(R.string.edit_button);
        }
        if (bb.is3D() || bb.isRocker() || bb.isView()) {
            // Half of the 60 dp button, so the range is centred on the button's centre.
            int half = ScreenUtil.dip2px(context, 30);
            showRange(bb, buttonView.getLeft() + half, buttonView.getTop() + half);
        }
    }

    /**
     * Un-lights every button, drops the ones without a key and ends the edit.
     */
    private void normal() {
        editButton = null;
        // Walking backwards keeps removeViewAt from shifting the indexes that are still to be
        // visited.
        for (int i = layout_device.getChildCount() - 1; i >= 0; i--) {
            ButtonView buttonView = (ButtonView) layout_device.getChildAt(i);
            if (!buttonView.getAttribute().isEffective()) {
                layout_device.removeViewAt(i);
            }
            buttonView.normal();
        }
        hideRange();
    }

    private void light(ButtonView buttonView) {
        // Only this sets editButton to an existing board button; add sets it for a new one.
        editButton = buttonView;
        buttonView.light();
    }

    /**
     * A newly assigned 3D key starts with the default range (radius 250, the size_500 circle).
     */
    private void updateRange() {
        // editButton must be non-null; every caller runs after it has been set.
        ButtonBean bb = editButton.getAttribute();
        if (bb.has3D()) {
            // Radius 250 becomes a border of 250 * 2 * shortSide / 1200, which equals size_500.
            bb.setRadius(250);
            int half = ScreenUtil.dip2px(context, 30);
            showRange(bb, editButton.getLeft() + half, editButton.getTop() + half);
        } else {
            hideRange();
        }
    }

    /**
     * Draws the button's range as view_3D, a square of the stored radius (1200 device units on the
     * shorter side) centred on the button, with the scale icon at its upper-right 45° point and
     * the size_800 and size_500 guide circles inside it. Negative end margins let it run past
     * the screen edges instead of shrinking.
     */
    private void showRange(ButtonBean bb, int centerX, int centerY) {
        // Radius 0 falls back to size_500; otherwise the diameter is scaled, so radius 250 on a
        // short side of 1080 gives 250 * 2 * 1080 / 1200 = 450 px. The result is then clamped
        // between size_300 and size_1100.
        int border = bb.getRadius() == 0 ? size_500 : bb.getRadius() * 2 * getShortSide() / 1200;
        border = border < size_300 ? size_300 : border;
        border = border > size_1100 ? size_1100 : border;
        // Paired rockers and views are capped at size_800, while single views and sensor buttons
        // are capped at size_500 below.
        if (!bb.isSingleButton() && (bb.isRocker() || bb.isView())) {
            border = border > size_800 ? size_800 : border;
        }
        if ((bb.isSingleButton() && bb.isView()) || bb.hasSensor()) {
            border = border > size_500 ? size_500 : border;
        }
        int left = centerX - border / 2;
        int top = centerY - border / 2;
        // The end margin goes negative by the amount of overshoot: with a width of 1920, left 1700
        // and border 450, right is 1920 - 2150 = -230.
        int right = left + border > screenWidth ? screenWidth - (left + border) : 0;
        int bottom = top + border > screenHeight ? screenHeight - (top + border) : 0;
        place(view_3D, left, top, border, right, bottom);
        view_3D.setVisibility(VISIBLE);
        int icon = ScreenUtil.dip2px(context, 35);
        // border / 2 is divided as an integer before the √2/2 factor; a border of 450 puts the
        // icon's centre about 159 px right of and above the button's centre.
        place(icon_scale, (int) (centerX + border / 2 * Math.sqrt(2) / 2) - icon / 2,
                (int) (centerY - border / 2 * Math.sqrt(2) / 2) - icon / 2, icon, right, bottom);
        icon_scale.setVisibility(VISIBLE);
        // The guide circles only appear for rockers and paired views, and only those smaller than
        // the border.
        if (bb.isRocker() || (bb.isView() && !bb.isSingleButton())) {
            place(circle_800, centerX - size_800 / 2, centerY - size_800 / 2, size_800, right, bottom);
            // circle_800 also requires a single-key button, so a paired view, which is capped at
            // size_800, never shows it.
            circle_800.setVisibility(border > size_800 && bb.isSingleButton() ? VISIBLE : GONE);
            place(circle_500, centerX - size_500 / 2, centerY - size_500 / 2, size_500, right, bottom);
            circle_500.setVisibility(border > size_500 ? VISIBLE : GONE);
        } else {
            circle_800.setVisibility(GONE);
            circle_500.setVisibility(GONE);
        }
    }

    private void place(View view, int left, int top, int side, int right, int bottom) {
        // A fixed square of side by side pixels, positioned by margins from the parent's top-left
        // corner.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        params.setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    private void hideRange() {
        view_3D.setVisibility(GONE);
        icon_scale.setVisibility(GONE);
        circle_800.setVisibility(GONE);
        circle_500.setVisibility(GONE);
    }

    /**
     * A newly assigned key keeps none of the turbo, press-gun, slide or macro settings of the old
     * one.
     */
    private void setNormalButton() {
        // Works on editButton's bean, so editButton must be set before this is called.
        ButtonBean bb = editButton.getAttribute();
        bb.setHasTooble(false);
        bb.setToobleKeepTime(0);
        bb.setToobleIntervalTime(0);
        bb.setHasPressGun(false);
        bb.setPress_intensity(0);
        bb.setPress_frequency(0);
        bb.setHasSlideScreen(false);
        bb.setWaitTime1(0);
        bb.setDurationTime1(0);
        bb.setWaitTime2(0);
        bb.setDurationTime2(0);
        bb.setHasMacro(false);
    }

    private void startTimer() {
        // Removing first keeps a single pending hide, so each action pushes the hide back a full 5
        // s.
        handler.removeCallbacks(hideButtons);
        handler.postDelayed(hideButtons, 5000);
    }

    private void updateTip(int res) {
        updateTip(getResources().getString(res));
    }

    private void updateTip(String text) {
        txt_tip.setVisibility(VISIBLE);
        txt_tip.setText(text);
        // The same pattern for the tip: every new text is shown for a fresh 2.5 s.
        handler.removeCallbacks(hideTip);
        handler.postDelayed(hideTip, 2500);
    }

    /**
     * Opens the rocker/view range editor for the edited button; apply stores the new radius and
     * sensitivity the way SetActivity's range window does.
     */
    private void show3DWindow(ButtonBean buttonBean) {
        // The helper's view is created once and then reused.
        if (!Float3DHelper.getInstance().isInit()) {
            Float3DHelper.getInstance().initView(context);
        }
        // The listener is replaced on every open, so it always works on the current editButton.
        Float3DHelper.getInstance().getFloat3DscreenWindow().setApplyListener(new H_3DscreenViewWindow.ApplyListener() {
            @Override
            public void apply(int size, ButtonBean b) {
                // The keys chosen in the window replace the edited button's keys, either single or
                // paired.
                if (b.isSingleButton()) {
                    editButton.updateButton(b.getButtonOne());
                } else {
                    editButton.updateButton(b.getButtonOne(), b.getButtonTwo());
                }
                // A single view gets a sensitivity (1..40); the others get a diameter (300..1100).
                if (b.isSingleButton() && b.isView()) {
                    // Maps sensitivity 1 to 40 onto a radius: 10 gives (295 + 50) / 2 = 172, and
                    // 40 gives (300 + 200) / 2 = 250.
                    b.setRadius(((size == 40 ? 300 : 295) + size * 5) / 2);
                    b.setSensitivity(size);
                } else {
                    // Here size is a diameter: 700 gives radius 350 and (700 - 295) / 5 = 81,
                    // which is clamped to 40; 300 gives 1.
                    b.setRadius(size / 2);
                    int sensitivity = (size - 295) / 5;
                    b.setSensitivity(sensitivity > 40 ? 40 : (sensitivity < 1 ? 1 : sensitivity));
                }
                // Re-selects the button so it stays lit after the window closes.
                light(editButton);
                int half = ScreenUtil.dip2px(context, 30);
                showRange(b, editButton.getLeft() + half, editButton.getTop() + half);
            }
        });
        Float3DHelper.getInstance().setButtonBean(buttonBean);
        setBgVisible();
        Float3DHelper.getInstance().show(context);
    }

    /**
     * Opens the function editor (single key, turbo, sensor, slide, macro, press gun) for the edited
     * button, with the same limits as SetActivity on apply.
     */
    private void showNo3DWindow(ButtonBean buttonBean) {
        if (!FloatNo3DHelper.getInstance().isInit()) {
            FloatNo3DHelper.getInstance().initView(context);
        }
        int half = ScreenUtil.dip2px(context, 30);
        FloatNo3DscreenViewWindow no3DWindow = FloatNo3DHelper.getInstance().getFloat3DscreenWindow();
        // Passes the button's centre, taken from its translated x and y, together with the screen
        // size, so the window can place its slide points.
        no3DWindow.setSlideXY((int) editButton.getX() + half, (int) editButton.getY() + half, buttonBean, screenWidth, screenHeight);
        no3DWindow.setApplyListener(new FloatNo3DscreenViewWindow.ApplyListener() {
            @Override
            public void apply(int sensitivity, ButtonBean b) {
                if (b.hasSensor()) {
                    editButton.updateButton(b.getButtonOne(), b.getButtonTwo());
                    // Uses the same sensitivity-to-radius mapping as a single view, so 20 gives
                    // (295 + 100) / 2 = 197.
                    b.setRadius(((sensitivity == 40 ? 300 : 295) + sensitivity * 5) / 2);
                    b.setSensitivity(sensitivity);
                    int half = ScreenUtil.dip2px(context, 30);
                    showRange(b, editButton.getLeft() + half, editButton.getTop() + half);
                } else {
                    // If the board is already at its turbo limit, turbo is switched off again on
                    // this bean with a toast.
                    if (b.isHasTooble() && has16Tooble()) {
                        ToastUtil.showShortToast(context, R.string.support_16_tooble);
                        b.setHasTooble(false);
                        b.setToobleKeepTime(0);
                        b.setToobleIntervalTime(0);
                    }
                    // Only a bean without a second key is narrowed to its first key, with the
                    // range hidden.
                    if (b.getButtonTwo() == 0) {
                        editButton.updateButton(b.getButtonOne());
                        hideRange();
                    }
                }
                light(editButton);
            }

            @Override
            public void apply(int intensity, int frequencyPro, ButtonBean b) {
                // Refused when two buttons with a different first key already have a press gun.
                if (has2PressGun(b)) {
                    ToastUtil.showShortToast(context, R.string.support_2_pressgun);
                    return;
                }
                if (hasSamePressGun(b)) {
                    ToastUtil.showShortToast(context, R.string.same_button_support_pressgun);
                    return;
                }
                // A sensor pairing is dropped first, since a press gun replaces it.
                dropSensor(b);
                b.setHasPressGun(true);
                b.setPress_intensity(intensity);
                // The frequency from the window is converted by PressGunUtil before it is stored.
                b.setPress_frequency(PressGunUtil.getAppToDevideIntensity(frequencyPro));
                b.setHasTooble(false);
                b.setToobleKeepTime(0);
                b.setToobleIntervalTime(0);
                b.setHasSlideScreen(false);
                b.setHasMacro(false);
                light(editButton);
            }

            @Override
            public void applyMacro(ButtonBean b, boolean macro_repeat, boolean macro_synchronization, boolean macro_release, ArrayList<MacroBean> macroBeanArrayList, ArrayList<ButtonView> copyButtonViewArrayList) {
                // A ninth macro is refused, but a button that already has one may still be edited.
                if (has8Macro() && !b.isHasMacro()) {
                    ToastUtil.showShortToast(context, R.string.support_8_macro);
                    return;
                }
                dropSensor(b);
                b.setHasTooble(false);
                b.setToobleKeepTime(0);
                b.setToobleIntervalTime(0);
                b.setHasPressGun(false);
                b.setHasSlideScreen(false);
                b.setMacroBeanArrayList(macroBeanArrayList);
                b.setRepeatMacro(macro_repeat);
                b.setSynchronizationMacro(macro_synchronization);
                b.setReleaseTiggerMacro(macro_release);
                b.setHasMacro(true);
                // The first view in the list marks where the edited button is moved to.
                if (copyButtonViewArrayList.size() > 0) {
                    moveEditButton(copyButtonViewArrayList.get(0));
                }
                light(editButton);
            }

            @Override
            public void applySlide(int buttonOneX, int buttonOneY, int buttonTwoX, int buttonTwoY, ButtonBean b, int currentWaitTime1, int currentDurationTime1, int currentWaitTime2, int currentDurationTime2, boolean repeat, boolean synchronization, ArrayList<ButtonView> copyButtonViewArrayList) {
                // A seventeenth slide is refused, but an existing slide may still be edited.
                if (has16SlideScreen() && !b.isHasSlideScreen()) {
                    ToastUtil.showShortToast(context, R.string.support_16_slide_screen);
                    return;
                }
                dropSensor(b);
                b.setHasTooble(false);
                b.setToobleKeepTime(0);
                b.setToobleIntervalTime(0);
                b.setHasPressGun(false);
                b.setWaitTime1(currentWaitTime1);
                b.setDurationTime1(currentDurationTime1);
                b.setWaitTime2(currentWaitTime2);
                b.setDurationTime2(currentDurationTime2);
                b.setSlideRepeat(repeat);
                b.setSlideSynchronization(synchronization);
                b.setHasMacro(false);
                // The edited points come from the edit window; a new slide without them gets the
                // default second point.
                if (copyButtonViewArrayList.size() > 0) {
                    // Index 1 of the list carries the slide's second point.
                    b.setButtonTwoX(copyButtonViewArrayList.get(1).getAttribute().getX());
                    b.setButtonTwoY(copyButtonViewArrayList.get(1).getAttribute().getY());
                } else if (!b.isHasSlideScreen()) {
                    // These default coordinates are only set when the button is not yet a slide.
                    b.setButtonTwoX(600);
                    b.setButtonTwoY(1100);
                }
                // Set only after the check above, so that check still sees whether the slide is
                // new.
                b.setHasSlideScreen(true);
                if (copyButtonViewArrayList.size() > 0) {
                    moveEditButton(copyButtonViewArrayList.get(0));
                }
                light(editButton);
            }
        });
        FloatNo3DHelper.getInstance().setButtonBean(buttonBean);
        setBgVisible();
        FloatNo3DHelper.getInstance().show(context);
    }

    /**
     * Turbo, press gun, slide and macro replace a sensor binding: the button keeps its first key.
     */
    private void dropSensor(ButtonBean b) {
        if (b.hasSensor()) {
            // Keeps only the first key, and hides the range that went with the sensor pairing.
            editButton.updateButton(b.getButtonOne());
            hideRange();
        }
    }

    /**
     * Moves the edited button to where the edit window left its first point.
     */
    private void moveEditButton(ButtonView point) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT, TRUE);
        params.addRule(ALIGN_PARENT_TOP, TRUE);
        // Uses the point's x and y, which include its translation, as the new margins.
        params.setMargins((int) point.getX(), (int) point.getY(), 0, 0);
        editButton.setLayoutParams(params);
    }

    private boolean has16Tooble() {
        int count = 0;
        // Counts every button with turbo, the edited one included.
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasTooble()) {
                count++;
            }
        }
        return count >= 17;
    }

    private boolean has2PressGun(ButtonBean bb) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            // Press guns on a button with the same first key are not counted; hasSamePressGun
            // handles those.
            if (bbt.isHasPressGun() && bb.getButtonOne() != bbt.getButtonOne()) {
                count++;
            }
        }
        return count >= 2;
    }

    /**
     * Another press gun on the same key, or on the same pair in the same order.
     */
    private boolean hasSamePressGun(ButtonBean bb) {
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bbt = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            // The identity check keeps the bean from matching itself; single keys match single
            // keys, and pairs match on the second key too.
            if (bb != bbt && bbt.isHasPressGun() && bb.getButtonOne() == bbt.getButtonOne()
                    && (bb.isSingleButton() ? bbt.isSingleButton() : bb.getButtonTwo() == bbt.getButtonTwo())) {
                return true;
            }
        }
        return false;
    }

    private boolean has16SlideScreen() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasSlideScreen()) {
                count++;
            }
        }
        // True at 16 or more slide buttons, counting the edited one.
        return count >= 16;
    }

    private boolean has8Macro() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().isHasMacro()) {
                count++;
            }
        }
        // True at eight or more macro buttons, counting the edited one.
        return count >= 8;
    }

    private boolean hasTen3D() {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            if (((ButtonView) layout_device.getChildAt(i)).getAttribute().has3D()) {
                count++;
            }
        }
        // The limit of ten 3D buttons that notificationPressButton enforces.
        return count >= 10;
    }

    /**
     * Five other single buttons already on this key.
     */
    private boolean hasFiveButton(int button) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            // editButton must be non-null; its own bean is left out, so setting a button to the
            // key it already has never counts against it.
            if (bb != editButton.getAttribute() && bb.isSingleButton() && (bb.getButtonOne() == button || bb.getButtonTwo() == button)) {
                count++;
            }
        }
        return count >= 5;
    }

    /**
     * Five other buttons already on this pair, in either order.
     */
    private boolean hasFiveButton(int buttonOne, int buttonTwo) {
        int count = 0;
        for (int i = 0; i < layout_device.getChildCount(); i++) {
            ButtonBean bb = ((ButtonView) layout_device.getChildAt(i)).getAttribute();
            // A pair matches in either order, so (3, 7) counts buttons set to (3, 7) or to (7, 3).
            if (bb != editButton.getAttribute() && ((bb.getButtonOne() == buttonTwo && bb.getButtonTwo() == buttonOne)
                    || (bb.getButtonOne() == buttonOne && bb.getButtonTwo() == buttonTwo))) {
                count++;
            }
        }
        return count >= 5;
    }

    /**
     * Drags a button inside the screen (its centre never leaves it), moving the range with the
     * edited one. A tap selects a button; a tap on the selected one opens its editor.
     */
    class ButtonTouchListener implements View.OnTouchListener {
        /**
         * lastX and lastY hold the previous raw position for step-by-step moves; downX and downY
         * hold the start point for the tap test.
         */
        int lastX, lastY, downX, downY;
        boolean isMove;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Touching a button clears the toolbar highlight and closes any popup.
                    choose(-1);
                    dismissWindow();
                    // Returning true from DOWN claims the gesture, so MOVE and UP are delivered to
                    // this listener.
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int size = ScreenUtil.dip2px(context, 60);
                    // Adds the finger's movement since the last event to the view's current layout
                    // position.
                    int left = v.getLeft() + (int) event.getRawX() - lastX;
                    int top = v.getTop() + (int) event.getRawY() - lastY;
                    // Keeps the centre on screen: with a 150 px button and a width of 1920, left
                    // stays between -75 and 1845.
                    left = left < -size / 2 ? -size / 2 : (left > screenWidth - size / 2 ? screenWidth - size / 2 : left);
                    top = top < -size / 2 ? -size / 2 : (top > screenHeight - size / 2 ? screenHeight - size / 2 : top);
                    // Fixed size by size params, so the button keeps its 60 dp square while it
                    // moves.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    params.addRule(ALIGN_PARENT_LEFT, TRUE);
                    params.addRule(ALIGN_PARENT_TOP, TRUE);
                    params.setMargins(left, top, 0, 0);
                    v.setLayoutParams(params);
                    // The range follows only the edited button, and only while it is shown.
                    if (editButton == v && view_3D.getVisibility() == VISIBLE) {
                        showRange(editButton.getAttribute(), left + size / 2, top + size / 2);
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    ((ButtonView) v).saveLocation(context, screenWidth, screenHeight, location[0], location[1]);
                    // Movement of 5 px or less on both axes counts as a tap.
                    if (Math.abs((int) event.getRawX() - downX) <= 5 && Math.abs((int) event.getRawY() - downY) <= 5) {
                        // The tap's UP then returns false.
                        isMove = false;
                        if (editButton == v) {
                            // A 3D button without a sensor opens the range editor; any other
                            // button with an effective key opens the function editor; a keyless
                            // button opens nothing.
                            if (editButton.getAttribute().has3D() && !editButton.getAttribute().hasSensor()) {
                                show3DWindow(editButton.getAttribute());
                            } else if (editButton.getAttribute().getEffectiveButton() != 0) {
                                showNo3DWindow(editButton.getAttribute());
                            }
                        } else {
                            edit((ButtonView) v);
                        }
                    }
                    // The touched button is drawn above the others.
                    layout_device.removeView(v);
                    layout_device.addView(v);
                    // Any touch on a button pushes the toolbar hide back by 5 s.
                    startTimer();
                    break;
            }
            return isMove;
        }
    }
}
