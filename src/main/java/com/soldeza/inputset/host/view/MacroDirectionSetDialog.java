/*
 * Shows a modal picker of nine direction images for a physical key, highlights the current
 * direction and returns the chosen index through IDialog. The caller passes the callback, key
 * code, starting direction and step count; onCreateView inflates the layout, fills imageViews in
 * index order and highlights key_direction, and each direction tap swaps the images and updates
 * key_direction. Confirm hands key_direction to sure and cancel calls cancel, both closing the
 * dialog first. Back presses and outside taps can't close it.
 */
package com.soldeza.inputset.host.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.soldeza.inputset.R;

import java.util.Objects;

public class MacroDirectionSetDialog extends DialogFragment implements View.OnClickListener {

    private ImageView direction_0,direction_1,direction_2,direction_3,direction_4,direction_5,direction_6,direction_7,direction_8;
    private TextView key_steps;
    private ImageView key_img;
    /**
     * Null when the system builds the dialog through the no-argument constructor, hence the null
     * checks in onClick.
     */
    private final IDialog iDialog;
    private final int key_No;//物理按键编码
    /**
     * Starts as the caller's value and follows each tap; it must stay within 0 to 8 because it
     * indexes imageViews and both drawable arrays.
     */
    private int key_direction;//大宏键方向
    private final int step;

    /**
     * Indexed like imageViews, so it needs exactly nine entries in the same order; slots 1 and 2,
     * 3 and 4, 5 and 6, and 7 and 8 share one drawable each.
     */
    private static final int[] DIRECTIONS_NORMAL = {
            R.mipmap.macro_direction_0_normal,
            R.mipmap.macro_direction_1_normal,
            R.mipmap.macro_direction_1_normal,
            R.mipmap.macro_direction_3_normal,
            R.mipmap.macro_direction_3_normal,
            R.mipmap.macro_direction_5_normal,
            R.mipmap.macro_direction_5_normal,
            R.mipmap.macro_direction_7_normal,
            R.mipmap.macro_direction_7_normal
    };
    /**
     * Highlighted counterparts, index for index with DIRECTIONS_NORMAL.
     */
    private static final int[] DIRECTIONS_CLICK = {
            R.mipmap.macro_direction_0_click,
            R.mipmap.macro_direction_1_click,
            R.mipmap.macro_direction_1_click,
            R.mipmap.macro_direction_3_click,
            R.mipmap.macro_direction_3_click,
            R.mipmap.macro_direction_5_click,
            R.mipmap.macro_direction_5_click,
            R.mipmap.macro_direction_7_click,
            R.mipmap.macro_direction_7_click
    };
    /**
     * Holds null entries until setImg_sTemps runs from onCreateView.
     */
    private final ImageView[] imageViews = new ImageView[9];

    /**
     * For the system alone, which re-creates a dialog that was showing after a rotation or a
     * restore. Its callback and values are gone then, so onCreate closes it.
     */
    public MacroDirectionSetDialog() {
        this(null, 0, 0, 0);
    }

    public MacroDirectionSetDialog(IDialog iDialog, int key_No, int key_direction, int step) {
        super();
        this.iDialog = iDialog;
        this.key_No = key_No;
        this.key_direction = key_direction;
        this.step = step;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, or it has no effect on it.
        setStyle(STYLE_NO_FRAME, R.style.menuDialog);
        // Re-created by the system without its callback: closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog's window exists by then; a dim amount of 0.4 on the
        // 0-to-1 scale darkens what lies behind the dialog.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // 设置背景变暗
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0.4F;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it comes first.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置background透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View v = inflater.inflate(R.layout.host_macro_direction_set_layout,container,false);
        Button macro_cancle = v.findViewById(R.id.macro_cancle);
        Button macro_sure = v.findViewById(R.id.macro_sure);

        direction_0 = v.findViewById(R.id.direction_0);
        direction_1 = v.findViewById(R.id.direction_1);
        direction_2 = v.findViewById(R.id.direction_2);
        direction_3 = v.findViewById(R.id.direction_3);
        direction_4 = v.findViewById(R.id.direction_4);
        direction_5 = v.findViewById(R.id.direction_5);
        direction_6 = v.findViewById(R.id.direction_6);
        direction_7 = v.findViewById(R.id.direction_7);
        direction_8 = v.findViewById(R.id.direction_8);
        // Directions 2, 4, 6 and 8 take clicks on these wrapping layouts rather than on their
        // images, so onClick matches their layout ids.
        RelativeLayout direction_rl_2 = v.findViewById(R.id.direction_rl_2);
        RelativeLayout direction_rl_4 = v.findViewById(R.id.direction_rl_4);
        RelativeLayout direction_rl_6 = v.findViewById(R.id.direction_rl_6);
        RelativeLayout direction_rl_8 = v.findViewById(R.id.direction_rl_8);

        key_steps = v.findViewById(R.id.key_steps);
        key_img = v.findViewById(R.id.key_img);
        // 设置点击监听
        macro_cancle.setOnClickListener(this);
        macro_sure.setOnClickListener(this);

        direction_0.setOnClickListener(this);
        direction_1.setOnClickListener(this);
        direction_rl_2.setOnClickListener(this);
        direction_3.setOnClickListener(this);
        direction_rl_4.setOnClickListener(this);
        direction_5.setOnClickListener(this);
        direction_rl_6.setOnClickListener(this);
        direction_7.setOnClickListener(this);
        direction_rl_8.setOnClickListener(this);

        // Order matters: setImg_sTemps fills imageViews, which setDirectionImgPress reads;
        // swapped, it would hit null entries.
        setImg_sTemps();
        setDirectionImgPress(key_direction);
        // 点击外部以及返回键不能取消
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return v;
    }

    private void setImg_sTemps() {
        imageViews[0] = direction_0;
        imageViews[1] = direction_1;
        imageViews[2] = direction_2;
        imageViews[3] = direction_3;
        imageViews[4] = direction_4;
        imageViews[5] = direction_5;
        imageViews[6] = direction_6;
        imageViews[7] = direction_7;
        imageViews[8] = direction_8;
        // Appending an empty string turns the int into text; setText with a bare int would be read
        // as a string resource id.
        key_steps.setText(step + "");
        // Only codes 18, 19 and 13 change the key image; any other code keeps whatever the layout
        // shows.
        if(key_No == 18){//左摇杆
            key_img.setImageResource(R.mipmap.ic_big_code_0x12_l3d);//0x12
        }else if(key_No == 19){//右摇杆
            key_img.setImageResource(R.mipmap.ic_big_code_0x13_r3d);//0x13
        }else if(key_No == 13){//方向键
            key_img.setImageResource(R.mipmap.macro_up_down_left_right_img);//0x0D
        }
    }

    private void setImg_sNormal() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(DIRECTIONS_NORMAL[i]);
        }
    }

    private void setDirectionImgPress(int index) {
        // All nine go back to normal first, so exactly one direction is highlighted afterwards.
        setImg_sNormal();
        imageViews[index].setImageResource(DIRECTIONS_CLICK[index]);
        key_direction = index;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.macro_cancle:
                // Both buttons dismiss before calling back, so the callback runs with the dialog
                // already closing.
                dismiss();
                if (iDialog != null) {
                    iDialog.cancel();
                }
                break;
            case R.id.macro_sure:
                dismiss();
                if (iDialog != null) {
                    iDialog.sure(key_direction);
                }
                break;
            case R.id.direction_0:
                setDirectionImgPress(0);
                break;
            case R.id.direction_1:
                setDirectionImgPress(1);
                break;
            case R.id.direction_rl_2:
                setDirectionImgPress(2);
                break;
            case R.id.direction_3:
                setDirectionImgPress(3);
                break;
            case R.id.direction_rl_4:
                setDirectionImgPress(4);
                break;
            case R.id.direction_5:
                setDirectionImgPress(5);
                break;
            case R.id.direction_rl_6:
                setDirectionImgPress(6);
                break;
            case R.id.direction_7:
                setDirectionImgPress(7);
                break;
            case R.id.direction_rl_8:
                setDirectionImgPress(8);
                break;
        }
    }

    /**
     * Carries the result to the caller: sure receives the chosen index from 0 to 8, and cancel
     * reports that the dialog closed without a choice.
     */
    public interface IDialog {
        void sure(int direction);//确定

        void cancel();
    }
}
