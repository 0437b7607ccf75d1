/*
 * Shows a dialog for choosing a macro step time in milliseconds and reports the choice through
 * IDialog. A short tap on the reduce or add image steps stepTime by 5. A long press starts a Timer
 * whose task steps it by 50 every 100 ms until the press is cancelled. Reduce paths floor the
 * value at 20 and add paths cap it at 60000. Once the view exists, the TextView only changes
 * through handler, so the Timer thread never touches it. Each of the four buttons first dismisses
 * the dialog and then calls the matching IDialog method.
 */
package com.soldeza.inputset.host.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.soldeza.inputset.R;
import com.soldeza.inputset.host.LightUpDownImg;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class MacroTimeSetDialog extends DialogFragment implements View.OnClickListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener {

    public TextView host_macro_time_text;
    /**
     * Current value in milliseconds; it is what the sure button passes to IDialog.sure. The
     * no-argument constructor leaves it at 0.
     */
    private int stepTime;

    private static final int UPDATE_TIME_TEXT = 1;//更新时间Text
    /**
     * Bound to the looper of the thread that constructs the dialog, so timer ticks can ask for a
     * text refresh from the background. Each message re-reads stepTime when it is handled, so
     * bursts of messages simply show the latest value.
     */
    Handler handler = new Handler(msg -> {
        switch (msg.what) {
            case UPDATE_TIME_TEXT:
                setTimeText(this.stepTime);
                break;
        }
        return true;
    });
    private final IDialog iDialog;
    private Timer macroTimeSetTimer;
    private TimerTask macroTimerSetTask;

    /**
     * When the framework recreates the fragment it uses this constructor. iDialog is then null,
     * every callback below is skipped by its null check, and the text shows 0ms.
     */
    public MacroTimeSetDialog() {
        this.iDialog = null;
    }

    public MacroTimeSetDialog(IDialog iDialog, int stepTime) {
        this.stepTime = stepTime;
        this.iDialog = iDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set the theme for our dialog
        setStyle(STYLE_NO_TITLE, R.style.menuDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is non-null by onStart. The 0.4 dim only takes effect together with
        // FLAG_DIM_BEHIND.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        //Get the Layout Parameters from the window
        WindowManager.LayoutParams lpWindow = window.getAttributes();
        //Set the background dim amount
        lpWindow.dimAmount = 0.4f;
        lpWindow.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        //Apply the updated layout parameters to the window
        window.setAttributes(lpWindow);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle saveInstanceState) {
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.ck_macro_time_set_layout, container, false);
        Button macro_delete_btn = view.findViewById(R.id.macro_delete_btn);
        Button macro_insert_bnt = view.findViewById(R.id.macro_insert_bnt);
        Button macro_cancle = view.findViewById(R.id.macro_cancle);
        Button macro_sure = view.findViewById(R.id.macro_sure);
        LightUpDownImg host_macro_time_reduce_img = view.findViewById(R.id.host_macro_time_reduce_img);
        LightUpDownImg host_macro_time_add_img = view.findViewById(R.id.host_macro_time_add_img);
        host_macro_time_text = view.findViewById(R.id.host_macro_time_text);
        host_macro_time_reduce_img.setShortClickListener(this);
        host_macro_time_add_img.setShortClickListener(this);
        host_macro_time_reduce_img.setLongClickListener(this);
        host_macro_time_add_img.setLongClickListener(this);
        macro_delete_btn.setOnClickListener(this);
        macro_insert_bnt.setOnClickListener(this);
        macro_cancle.setOnClickListener(this);
        macro_sure.setOnClickListener(this);
        setTimeText(stepTime);
        // With back and outside taps disabled, the four buttons are the only way the dialog
        // closes.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    private void setTimeText(int turns) {
        // For example, 250 becomes the text 250ms.
        host_macro_time_text.setText(turns + "ms");
    }


    @Override
    public void onClick(View v) {
        // Dismissal runs before the switch, so iDialog.disMissDialog is called before sure, delete
        // or insert. Cancel does nothing beyond this.
        disMissDialog();
        switch (v.getId()) {
            case R.id.macro_delete_btn:
                if (iDialog != null) iDialog.deleteCurrentLineMacro();
                break;
            case R.id.macro_insert_bnt:
                if (iDialog != null) iDialog.insertOneLineMacro();
                break;
            case R.id.macro_cancle:
                break;
            case R.id.macro_sure:
                if (iDialog != null) iDialog.sure(stepTime);
                break;
        }
    }

    @Override
    public void onLongImgClick(View view) {
        switch (view.getId()) {
            case R.id.host_macro_time_reduce_img:
                setMacroTimeClickTimer(false);
                break;
            case R.id.host_macro_time_add_img:
                setMacroTimeClickTimer(true);
                break;
        }

    }

    /**
     * Any release on either image stops the repeating timer. The value it last reached stays in
     * stepTime.
     */
    @Override
    public void cancelLongClick(View view) {

        switch (view.getId()) {
            case R.id.host_macro_time_reduce_img:
            case R.id.host_macro_time_add_img:
                cancelMacroSetTimeClickTimer();
                break;
        }
    }

    @Override
    public void imgOnClick(View view) {

        switch (view.getId()) {
            case R.id.host_macro_time_reduce_img:
                // For example, 22 minus 5 gives 17, which the floor raises to 20. The add branch
                // caps at 60000 the same way.
                this.stepTime -= 5;
                if (this.stepTime <= 20) this.stepTime = 20;
                handler.sendEmptyMessage(UPDATE_TIME_TEXT);
                break;
            case R.id.host_macro_time_add_img:
                this.stepTime += 5;
                if (this.stepTime >= 60000) this.stepTime = 60000;
                handler.sendEmptyMessage(UPDATE_TIME_TEXT);
                break;
        }

    }

    /**
     * Replaces any running timer and task, so repeated long presses never stack. The new task
     * starts from the current stepTime and ticks immediately (delay 0), then every 100 ms. Holding
     * add from 1000 for one second therefore gives 1000, 1050, … reaching about 1500.
     */
    private void setMacroTimeClickTimer(boolean isAdd) {
        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        macroTimeSetTimer = new Timer();
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
        macroTimerSetTask = new MacroTimerSetTimerTask(isAdd, stepTime);
        macroTimeSetTimer.schedule(macroTimerSetTask, 0, 100);
    }

    private void cancelMacroSetTimeClickTimer() {

        if (macroTimeSetTimer != null) {
            macroTimeSetTimer.cancel();
            macroTimeSetTimer = null;
        }
        if (macroTimerSetTask != null) {
            macroTimerSetTask.cancel();
            macroTimerSetTask = null;
        }
    }

    /**
     * Runs on the Timer's own thread. It keeps a private running value seeded at start, so taps
     * made during a long press are overwritten on the next tick.
     */
    class MacroTimerSetTimerTask extends TimerTask {
        private final boolean isAdd;
        private int macroSetTimeChange;

        public MacroTimerSetTimerTask(boolean isAdd, int macroSetTime) {
            this.isAdd = isAdd;
            this.macroSetTimeChange = macroSetTime;
        }

        @Override
        public void run() {
            if (!isAdd) {
                this.macroSetTimeChange -= 50;
                if (this.macroSetTimeChange <= 20) this.macroSetTimeChange = 20;
            } else {
                this.macroSetTimeChange += 50;
                if (this.macroSetTimeChange >= 60000) this.macroSetTimeChange = 60000;
            }
            MacroTimeSetDialog.this.stepTime = macroSetTimeChange;
            handler.sendEmptyMessage(UPDATE_TIME_TEXT);
        }
    }

    /**
     * Closes this fragment and notifies the host, whether triggered by a button or called from
     * outside.
     */
    public void disMissDialog() {
        dismiss();
        if (iDialog != null) iDialog.disMissDialog();
    }

    /**
     * Host callbacks. sure receives the chosen milliseconds; delete and insert carry no value.
     */
    public interface IDialog {
        public void deleteCurrentLineMacro();

        public void insertOneLineMacro();

        public void sure(int time);

        public void disMissDialog();
    }
}
