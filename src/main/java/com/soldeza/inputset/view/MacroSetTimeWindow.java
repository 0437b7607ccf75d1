/*
 * Shows a popup for editing one macro step's wait time, duration time, repeat flag and left/right
 * bond flags, and hands the edited values to a CloseListener when the close icon is tapped.
 * Constructing it builds and shows the window at once: initPopWindow sizes the popup, and
 * backgroundAlpha dims the activity, displays the window, looks up the child views, seeds the seek
 * bars through setMacroTimePro and then attaches the listeners. Times are kept as step counts in
 * currentWaitTime and currentDurationTime and shown as count × 15 / 1000 seconds, so 20 steps
 * reads "0.300s". The step buttons, seek bars and checkboxes all write these shared fields, and
 * the close callback reads them.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.MacroBean;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;

public class MacroSetTimeWindow extends Pop implements View.OnClickListener {

    private Activity mContext;
    View mView;

    private Pop mPopupWindow;
    private ImageView close_img;
    private CheckBox macro_repeat_checkbox;
    private CheckBox macro_bond_left_checkbox, macro_bond_right_checkbox;
    private RelativeLayout slide_rl;
    private TextView wait_time1_progress_num, duration_time1_progress_num;
    private ImageView macro__wait_time_short_img, macro__wait_time_long_img,
            macro_duration_time_short_img, macro_duration_time_long_img;
    private int oriention;
    private MacroBean macroBean;
    /**
     * When true, slide_rl is hidden once the views have been found.
     */
    private boolean isLastPo;
    /**
     * When this is 1 or more, the wait time has a floor of 4 steps instead of 1.
     */
    private int selectPo;
    private SeekBar macro_wait_time_seekbar, macro_duration_time_seekbar;
    /**
     * Zero means the value has not been seeded yet; setMacroTimePro fills it from the bean.
     */
    private int currentWaitTime, currentDurationTime;
    private boolean isBondLeftRock, isBondRightRock, repeat;
    private CloseListener closeListener;
    /**
     * Upper bound of both seek bars; the increase buttons also stop at 255.
     */
    private int macroMaxPro = 255;
    private boolean isRepeat = false;


    /**
     * The arguments are stored before initPopWindow because that call shows the window and reads
     * oriention, isLastPo, macroBean and selectPo through the methods it triggers.
     */
    public MacroSetTimeWindow(Activity context, int oriention, MacroBean macroBean, boolean isLastPo, int selectPo) {
        this.mContext = context;
        this.oriention = oriention;
        this.macroBean = macroBean;
        this.isLastPo = isLastPo;
        this.selectPo = selectPo;
        initPopWindow();
    }


    /***
     * 设置进度条的最大值和当前进度
     */
    private void setMacroTimePro() {
        int wait_t = macroBean.getWaitTime();
        int dura_t = macroBean.getDurationTime();
        // A zero time in the bean is treated as 4 steps (0.06s), so a fresh step never opens at
        // zero.
        if (wait_t == 0) {
            wait_t = 4;
        }
        if (dura_t == 0) {
            dura_t = 4;
        }

        // The current values are seeded only while they are still zero, so edits already made are
        // kept if this runs again.
        if (currentWaitTime == 0) {
            currentWaitTime = wait_t;
        }
        if (currentDurationTime == 0) {
            currentDurationTime = dura_t;
        }

        macro_wait_time_seekbar.setMax(macroMaxPro);
        macro_duration_time_seekbar.setMax(macroMaxPro);

        macro_wait_time_seekbar.setProgress(currentWaitTime);
        macro_duration_time_seekbar.setProgress(currentDurationTime);

        // The listeners are attached only later in setCheakedListener, so these labels are written
        // and padded here directly; for example, 4 steps gives "0.06s", which is padded to
        // "0.060s".
        wait_time1_progress_num.setText((currentWaitTime * (15.00)) / 1000 + "s");
        duration_time1_progress_num.setText((currentDurationTime * (15.00)) / 1000 + "s");

        setTextLength(wait_time1_progress_num, currentWaitTime);
        setTextLength(duration_time1_progress_num, currentDurationTime);
    }

    public void initPopWindow() {


        // Both branches inflate the same layout; only the popup width depends on pad and
        // oriention.
        boolean pad = ParmsUtil.isPad(mContext);
        if (pad) {
            mView = View.inflate(mContext, R.layout.macro_item_time_window_layout, null);
        } else {
            mView = View.inflate(mContext, R.layout.macro_item_time_window_layout, null);
        }


        // Orientation 0 uses a fixed width of 550dp on a pad or 380dp on a phone; otherwise a pad
        // keeps 550dp and a phone spans the full width.
        if (oriention == 0) {

            if (pad) {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 380), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }
        } else {
            if (pad) {
                mPopupWindow = new Pop(mView, ScreenUtil.dip2px(mContext, 550),
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } else {
                mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            }

        }

        // This call shows the window and wires up the views, so it must run after mPopupWindow is
        // created.
        backgroundAlpha(mContext);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_img:
                if (closeListener != null) {
                    // The edited values reach the caller only through this callback; with no
                    // listener set, tapping close neither reports the values nor closes the
                    // window.
                    closeListener.close(isRepeat, isBondLeftRock, isBondRightRock, currentWaitTime, currentDurationTime);
                    mPopupWindow.close();
                }
                break;


            case R.id.macro__wait_time_short_img:

                // Decreasing the wait stops at 4 steps when selectPo is 1 or more and at 1
                // otherwise, matching the floors in the seek bar listeners.
                if (selectPo >= 1 && currentWaitTime <= 4) {
                    return;
                }

                if (currentWaitTime <= 1) {
                    return;
                }
                currentWaitTime = currentWaitTime - 1;
                wait_time1_progress_num.setText((currentWaitTime * (15.00)) / 1000 + "s");

                // setProgress fires the seek bar's onProgressChanged, which rewrites the label
                // with the same clamping and the setTextLength padding.
                macro_wait_time_seekbar.setProgress(currentWaitTime);

                break;

            case R.id.macro__wait_time_long_img:

                // 255 matches macroMaxPro, the seek bar maximum.
                if (currentWaitTime >= 255) {
                    return;
                }

                currentWaitTime = currentWaitTime + 1;
                wait_time1_progress_num.setText((currentWaitTime * (15.00)) / 1000 + "s");
                macro_wait_time_seekbar.setProgress(currentWaitTime);

                break;

            case R.id.macro_duration_time_short_img:

                // The duration has no selectPo floor; it only stays at 1 or above.
                if (currentDurationTime <= 1) {
                    return;
                }

                currentDurationTime = currentDurationTime - 1;
                duration_time1_progress_num.setText((currentDurationTime * (15.00)) / 1000 + "s");

                macro_duration_time_seekbar.setProgress(currentDurationTime);
                break;

            case R.id.macro_duration_time_long_img:

                if (currentDurationTime >= 255) {
                    return;
                }

                currentDurationTime = currentDurationTime + 1;
                duration_time1_progress_num.setText((currentDurationTime * (15.00)) / 1000 + "s");
                macro_duration_time_seekbar.setProgress(currentDurationTime);

                break;

            default:
                break;

        }
    }

    /**
     * This must be set before the user taps close, or the close icon does nothing.
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param mContext
     */
    public void backgroundAlpha(final Activity mContext) {
        // The activity window's alpha drops to 0.1 while the popup shows; the dismiss listener
        // below restores it to 1 and clears the dim flag.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.1f; //0.0-1.0
        mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext.getWindow().setAttributes(lp);

        mPopupWindow.setFocusable(true);
        // A background drawable is set so that the outside-touch setting can dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);


        //低版本系统下的弹出，算出中心点
        if (ParmsUtil.isLowPhoneSysVersion()) {
            // The size string is split at its last comma into width and height, and both parts are
            // parsed as integers.
            String phone_size = ParmsUtil.getPhone_size(mContext);
            String width = phone_size.substring(0, phone_size.lastIndexOf(","));
            String heigth = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());

            //计算mView 的宽高
            mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // The popup is centred by hand from the top-left: with a width of 1080 pixels and a
            // measured view 600 pixels wide, x is 540 - 300 = 240.
            mPopupWindow.showAtLocation(mView,
                    Gravity.TOP | Gravity.LEFT, Integer.parseInt(width) / 2 - mView.getMeasuredWidth() / 2,
                    Integer.parseInt(heigth) / 2 - mView.getMeasuredHeight() / 2);

        } else {
            mPopupWindow.showAtLocation(mView,
                    Gravity.CENTER, 0, 0);
        }


        /**刷新界面*/
        mPopupWindow.update();
        // Dismissing by any route, including dissPopWindow or an outside touch, restores full
        // opacity.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mContext.getWindow().setAttributes(lp);

            }
        });


        //初始化按钮
        close_img = (ImageView) mView.findViewById(R.id.close_img);
        // The views are looked up only after the window is shown, and setMacroTimePro and the
        // lines below need them.
        macro_repeat_checkbox = (CheckBox) mView.findViewById(R.id.macro_repeat_checkbox);
        macro_bond_left_checkbox = (CheckBox) mView.findViewById(R.id.macro_bond_left_checkbox);
        macro_bond_right_checkbox = (CheckBox) mView.findViewById(R.id.macro_bond_right_checkbox);
        slide_rl = (RelativeLayout) mView.findViewById(R.id.slide_rl);
        macro_wait_time_seekbar = (SeekBar) mView.findViewById(R.id.macro_wait_time_seekbar);
        macro_duration_time_seekbar = (SeekBar) mView.findViewById(R.id.macro_duration_time_seekbar);

        wait_time1_progress_num = (TextView) mView.findViewById(R.id.wait_time1_progress_num);
        duration_time1_progress_num = (TextView) mView.findViewById(R.id.duration_time1_progress_num);

        macro__wait_time_short_img = (ImageView) mView.findViewById(R.id.macro__wait_time_short_img);
        macro__wait_time_long_img = (ImageView) mView.findViewById(R.id.macro__wait_time_long_img);

        macro_duration_time_short_img = (ImageView) mView.findViewById(R.id.macro_duration_time_short_img);
        macro_duration_time_long_img = (ImageView) mView.findViewById(R.id.macro_duration_time_long_img);

        //设置最大进度
        setMacroTimePro();


        if (isLastPo) {
            slide_rl.setVisibility(View.GONE);
        } else {
            slide_rl.setVisibility(View.VISIBLE);
        }

        // The checkboxes are set before setCheakedListener attaches listeners, so no change
        // callback fires; the fields are therefore copied here by hand.
        macro_repeat_checkbox.setChecked(macroBean.isMacroRepeat());
        macro_bond_left_checkbox.setChecked(macroBean.isHas_bond_left_rock());
        macro_bond_right_checkbox.setChecked(macroBean.isHas_bond_right_rock());

        isRepeat = macro_repeat_checkbox.isChecked();
        isBondLeftRock = macroBean.isHas_bond_left_rock();
        isBondRightRock = macroBean.isHas_bond_right_rock();

        setCheakedListener();

    }

    public void setCheakedListener() {

        close_img.setOnClickListener(this);
        macro__wait_time_short_img.setOnClickListener(this);
        macro__wait_time_long_img.setOnClickListener(this);
        macro_duration_time_short_img.setOnClickListener(this);
        macro_duration_time_long_img.setOnClickListener(this);

        macro_repeat_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isRepeat = true;
                } else {
                    isRepeat = false;
                }
            }
        });
        macro_bond_left_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Left and right bonds exclude each other: checking one unchecks the other,
                    // whose own listener then clears its flag.
                    macro_bond_right_checkbox.setChecked(false);
                }
                isBondLeftRock = isChecked;
            }
        });
        macro_bond_right_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    macro_bond_left_checkbox.setChecked(false);
                }
                isBondRightRock = isChecked;
            }
        });

        macro_wait_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag; currentWaitTime is committed in
                // onStopTrackingTouch. Zero shows as 1 step, and when selectPo is 1 or more
                // anything below 4 shows as 4, so the label can read "0.060s" while the bar sits
                // lower.
                if (progress == 0) {
                    progress = 1;
                }

                if (selectPo >= 1 && progress < 4) {
                    progress = 4;
                }

                wait_time1_progress_num.setText((progress * (15.00)) / 1000 + "s");
                setTextLength(wait_time1_progress_num, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The released position is committed with the same floors as the label: 0 becomes
                // 1, and with selectPo at 1 or more anything up to 4 becomes 4.
                currentWaitTime = seekBar.getProgress();
                if (currentWaitTime == 0) {
                    currentWaitTime = 1;
                }

                if (selectPo >= 1 && currentWaitTime <= 4) {
                    currentWaitTime = 4;
                }

                wait_time1_progress_num.setText((currentWaitTime * (15.00)) / 1000 + "s");
                setTextLength(wait_time1_progress_num, currentWaitTime);
            }
        });

        macro_duration_time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This works like the wait bar, but with only the floor of 1 step.
                if (progress == 0) {
                    progress = 1;
                }

                duration_time1_progress_num.setText((progress * (15.00)) / 1000 + "s");

                setTextLength(duration_time1_progress_num, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The duration is committed when the drag ends, and 0 is raised to 1.
                currentDurationTime = seekBar.getProgress();
                if (currentDurationTime == 0) {
                    currentDurationTime = 1;
                }

                duration_time1_progress_num.setText((currentDurationTime * (15.00)) / 1000 + "s");

                setTextLength(duration_time1_progress_num, currentDurationTime);
            }
        });
    }

    /**
     * This closes the window without calling the CloseListener, so edits are not reported; the
     * dismiss listener still restores the background.
     */
    public void dissPopWindow() {
        mPopupWindow.dismiss();
    }

    /**
     * A label is padded to three decimals according to its current length: "0.06s" (5 characters)
     * becomes "0.060s", "0.3s" (4 characters) becomes "0.300s", and six-character labels such as
     * "0.015s" are left alone. The value is recomputed from progress rather than parsed from the
     * text, so progress must be the value the label was written from.
     */
    public void setTextLength(TextView duration_time1_progress_num, int progress) {
        if (duration_time1_progress_num.getText().length() == 5) {

            double v = (progress * (15.00)) / 1000;
            duration_time1_progress_num.setText(v + "0s");
        } else if (duration_time1_progress_num.getText().length() == 4) {
            double v = (progress * (15.00)) / 1000;
            duration_time1_progress_num.setText(v + "00s");
        }
    }

    /**
     * Receives the final flags and step counts, where each count shows as 15 ms, when close is
     * tapped.
     */
    public interface CloseListener {
        void close(boolean isRepeat,
                   boolean isBond_left,
                   boolean isBond_right,
                   int currentWaitTime,
                   int currentDurationTime);
    }
}
