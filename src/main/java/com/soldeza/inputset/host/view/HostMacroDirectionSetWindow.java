/*
 * Popup for picking one of nine macro directions for a key, showing that key's icon and step
 * count. The constructor stores the key number, starting direction and step, then initPopWindow
 * inflates the layout into a Pop. backgroundAlpha dims the activity, shows the popup and wires the
 * buttons and direction views. Clicking a direction highlights its image and stores it in
 * key_direction. The confirm button dismisses the popup and passes key_direction to the listener,
 * and the cancel button dismisses it and calls cancle. Dismissal restores the activity window's
 * full alpha.
 */
package com.soldeza.inputset.host.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldeza.inputset.R;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.view.BlackTextView;
import com.soldeza.inputset.view.Pop;

public class HostMacroDirectionSetWindow extends Pop implements View.OnClickListener {
    private TextView key_name_direction_set;
    private TextView key_steps;
    private MacroDirectionSetLinstener macroDirectionSetLinstener;
    private Activity mContext;
    private ImageView direction_0, direction_1, direction_2, direction_3, direction_4, direction_5, direction_6, direction_7, direction_8;
    /**
     * Indexed by direction number 0 to 8; filled by setImgsTemps and read by setImgsNormal and
     * setDirectionImgPress.
     */
    private ImageView[] imageViews = new ImageView[9];
    /**
     * Indexed like imageViews; directions 1 and 2, 3 and 4, 5 and 6, and 7 and 8 share the same
     * resources.
     */
    private static final int[] DIRECTIONS_NORMAL = {R.mipmap.macro_direction_0_normal, R.mipmap.macro_direction_1_normal, R.mipmap.macro_direction_1_normal, R.mipmap.macro_direction_3_normal, R.mipmap.macro_direction_3_normal, R.mipmap.macro_direction_5_normal, R.mipmap.macro_direction_5_normal, R.mipmap.macro_direction_7_normal, R.mipmap.macro_direction_7_normal};
    private static final int[] DIRECTIONS_CLICK = {R.mipmap.macro_direction_0_click, R.mipmap.macro_direction_1_click, R.mipmap.macro_direction_1_click, R.mipmap.macro_direction_3_click, R.mipmap.macro_direction_3_click, R.mipmap.macro_direction_5_click, R.mipmap.macro_direction_5_click, R.mipmap.macro_direction_7_click, R.mipmap.macro_direction_7_click};
    private int key_No, step;
    private ImageView key_img;
    private int key_direction;
    private RelativeLayout direction_rl_2, direction_rl_4, direction_rl_6, direction_rl_8;
    private View mView;

    /**
     * The popup is shown inside this constructor, so the listener can only be set after it is
     * already visible, and callbacks are skipped while it is null.
     */
    public HostMacroDirectionSetWindow(Activity context, int key_No, int key_direction, int step) {
        mContext = context;
        this.key_No = key_No;
        this.key_direction = key_direction;
        this.step = step;
        initPopWindow();
    }

    private Pop mPopupWindow;
    public BlackTextView host_macro_time_text;

    public void initPopWindow() {
        mView = LinearLayout.inflate(mContext, R.layout.host_macro_direction_set_layout, null);
        mPopupWindow = new Pop(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        backgroundAlpha(mContext);
    }

    public void backgroundAlpha(final Activity context) {
        // Halving the window alpha dims the whole activity while the popup is open; the dismiss
        // listener sets it back to 1.
        final WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // On low system versions the popup is placed by hand: the height is parsed from the text
        // after the last comma of getPhone_size, and the view is measured unconstrained. For
        // example, a string ending in ",1920" with a measured height of 600 gives a top offset of
        // 960 - 300 = 660.
        if (ParmsUtil.isLowPhoneSysVersion()) {
            String phone_size = ParmsUtil.getPhone_size(context);
            String phone_h = phone_size.substring(phone_size.lastIndexOf(",") + 1, phone_size.length());
            mView.measure(0, 0);
            mPopupWindow.showAtLocation(mView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, Integer.parseInt(phone_h) / 2 - mView.getMeasuredHeight() / 2);
        } else {
            mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
        }
        mPopupWindow.update();
        // Registered after showing, and it still runs on any later dismissal, including the
        // dismiss calls in onClick.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams dismissLp = context.getWindow().getAttributes();
                dismissLp.alpha = 1f;
                context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(dismissLp);
            }
        });
        // Views are looked up after the popup is shown; their listeners are attached here.
        Button macro_cancle = (Button) mView.findViewById(R.id.macro_cancle);
        Button macro_sure = (Button) mView.findViewById(R.id.macro_sure);
        direction_0 = (ImageView) mView.findViewById(R.id.direction_0);
        direction_1 = (ImageView) mView.findViewById(R.id.direction_1);
        direction_2 = (ImageView) mView.findViewById(R.id.direction_2);
        direction_3 = (ImageView) mView.findViewById(R.id.direction_3);
        direction_4 = (ImageView) mView.findViewById(R.id.direction_4);
        direction_5 = (ImageView) mView.findViewById(R.id.direction_5);
        direction_6 = (ImageView) mView.findViewById(R.id.direction_6);
        direction_7 = (ImageView) mView.findViewById(R.id.direction_7);
        direction_8 = (ImageView) mView.findViewById(R.id.direction_8);
        direction_rl_2 = (RelativeLayout) mView.findViewById(R.id.direction_rl_2);
        direction_rl_4 = (RelativeLayout) mView.findViewById(R.id.direction_rl_4);
        direction_rl_6 = (RelativeLayout) mView.findViewById(R.id.direction_rl_6);
        direction_rl_8 = (RelativeLayout) mView.findViewById(R.id.direction_rl_8);
        key_name_direction_set = (TextView) mView.findViewById(R.id.key_name_direction_set);
        key_steps = (TextView) mView.findViewById(R.id.key_steps);
        key_img = (ImageView) mView.findViewById(R.id.key_img);
        macro_cancle.setOnClickListener(this);
        macro_sure.setOnClickListener(this);
        direction_0.setOnClickListener(this);
        direction_1.setOnClickListener(this);
        // Directions 2, 4, 6 and 8 listen on their RelativeLayout wrappers instead of the image,
        // and onClick maps those wrapper ids to the direction numbers.
        direction_rl_2.setOnClickListener(this);
        direction_3.setOnClickListener(this);
        direction_rl_4.setOnClickListener(this);
        direction_5.setOnClickListener(this);
        direction_rl_6.setOnClickListener(this);
        direction_7.setOnClickListener(this);
        direction_rl_8.setOnClickListener(this);

        // Must run before setDirectionImgPress, which indexes imageViews filled here.
        setImgsTemps();

        // The starting direction must be in 0..8 to index imageViews and the image arrays.
        setDirectionImgPress(key_direction);
    }

    public void dissPopWindow() {
        mPopupWindow.dismiss();
    }

    public void setMacroDirectionSetLinstener(MacroDirectionSetLinstener macroDirectionSetLinstener) {
        this.macroDirectionSetLinstener = macroDirectionSetLinstener;
    }

    private void setImgsTemps() {
        imageViews[0] = direction_0;
        imageViews[1] = direction_1;
        imageViews[2] = direction_2;
        imageViews[3] = direction_3;
        imageViews[4] = direction_4;
        imageViews[5] = direction_5;
        imageViews[6] = direction_6;
        imageViews[7] = direction_7;
        imageViews[8] = direction_8;
        // Shows the step count as text.
        key_steps.setText(step + "");
        // 18: L3D, 19: R3D, 13: D-pad up/down/left/right
        if (key_No == 18) {
            key_img.setImageResource(R.mipmap.ic_big_code_0x12_l3d);
        } else if (key_No == 19) {
            key_img.setImageResource(R.mipmap.ic_big_code_0x13_r3d);
        } else if (key_No == 13) {
            key_img.setImageResource(R.mipmap.macro_up_down_left_right_img);
        }
    }

    /**
     * Resets all nine images to their normal resource so that only one can stay highlighted.
     */
    private void setImgsNormal() {
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(DIRECTIONS_NORMAL[i]);
        }
    }

    /**
     * Highlights one direction after the reset and records it as the value that the confirm button
     * will report.
     */
    private void setDirectionImgPress(int direction) {
        setImgsNormal();
        imageViews[direction].setImageResource(DIRECTIONS_CLICK[direction]);
        key_direction = direction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons dismiss and then close the Pop before calling back; dismissal also
            // restores the window alpha.
            case R.id.macro_cancle:
                mPopupWindow.dismiss();
                mPopupWindow.close();
                if (macroDirectionSetLinstener != null) {
                    macroDirectionSetLinstener.cancle();
                }
                break;
            case R.id.macro_sure:
                mPopupWindow.dismiss();
                mPopupWindow.close();
                if (macroDirectionSetLinstener != null) {
                    // Reports the last highlighted direction, or the starting one if none was
                    // clicked.
                    macroDirectionSetLinstener.sure(key_direction);
                }
                break;
            case R.id.direction_0:
                setDirectionImgPress(0);
                break;
            case R.id.direction_1:
                setDirectionImgPress(1);
                break;
            case R.id.direction_3:
                setDirectionImgPress(3);
                break;
            case R.id.direction_5:
                setDirectionImgPress(5);
                break;
            case R.id.direction_7:
                setDirectionImgPress(7);
                break;
            case R.id.direction_rl_2:
                setDirectionImgPress(2);
                break;
            case R.id.direction_rl_4:
                setDirectionImgPress(4);
                break;
            case R.id.direction_rl_6:
                setDirectionImgPress(6);
                break;
            case R.id.direction_rl_8:
                setDirectionImgPress(8);
                break;
        }
    }

    /**
     * cancle is called by the cancel button; sure receives the chosen direction, 0 to 8.
     */
    public interface MacroDirectionSetLinstener {
        void cancle();

        void sure(int direction);
    }
}
