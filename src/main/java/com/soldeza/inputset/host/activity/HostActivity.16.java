package com.soldeza.inputset.host.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.SeekBarRelativelayout;
import com.soldeza.inputset.interf.OnTestDataListener;

/**
 * Settings screen for the sticks and triggers. It draws each response curve from two control
 * points and places the min and max balls on the trigger dead-zone bars.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    /**
     * This is the full-scale value of a stick curve point. Point values are divided by it when
     * mapped to pixels, so it must not be zero.
     */
    private int rockformMax = 255; // 摇杆曲线的最大值
    /**
     * The default left dead zone is 60 of trigger_max_progress.
     */
    private int trigger_intervalProgress = 60; // 死区左右滑动移动值
    private int trigger_intervalProgress_right = 60; // 死区左右滑动移动值
    /**
     * This is the full-scale value of a trigger curve point. It is used as the divisor in the
     * trigger curve mapping.
     */
    private int trigger_formMax = 255; // 板机曲线的最大值
    /**
     * Dead zones are measured in units of 0..trigger_max_progress, not pixels. A bar's pixel width
     * converts them. For example, progress 60 on a 400 px bar gives 60/200*400 = 120 px. The
     * remaining width is (200-120)/200*400 = 160 px.
     */
    private int trigger_max_progress = 200; // 标准尺寸，用于计算死区的长度
    /**
     * This is in the same 0..200 units as trigger_max_progress, not pixels.
     */
    private int maxTriggerSiquWidth = 120; //板机死区的最大值

    /**
     * Reads view bounds, which are only non-zero after layout. Every width and dead-zone pixel
     * value below is stale until this posted runnable has run.
     */
    private void getleft_trigger_width() {
        // 布局完成后获取各部分的尺寸，然后调整位置
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                trigger_average_distance = average_calculate_distance(trigger_left_custom_rl, trigger_line_view);
                // Margins are only applied when the computed spacing is positive, so an unmeasured
                // layout leaves the views where they are.
                if (trigger_average_distance > 0) {
                    setViewMarginTop(left_trigger_text, trigger_average_distance, 1);//板机力度
                    setViewMarginTop(trigger_exchange_text, trigger_average_distance, 4);//交换
                    setViewMarginTop(left_trigger_form_view, trigger_average_distance, 5); //左边板机变化曲线
                }
                //记录左边进度条的位置和尺寸
                left_trigger_progress_left = left_trigger_progress_view.getLeft();
                left_trigger_progress_right = left_trigger_progress_view.getRight();
                left_trigger_progress_top = left_trigger_progress_view.getTop();
                left_trigger_progress_bottom = left_trigger_progress_view.getBottom();
                // Bounds are in the parent's coordinates. Width and height are taken from their
                // difference, not from getWidth(), so they match the stored edges.
                left_trigger_progress_width = left_trigger_progress_right - left_trigger_progress_left;
                left_trigger_progress_height = left_trigger_progress_bottom - left_trigger_progress_top;
                //计算左侧死区宽度
                trigger_intervalWidth = (int) (trigger_intervalProgress * 1.0 / (trigger_max_progress * 1.0) * left_trigger_progress_width);
                left_trigger_pointParrentWidth = left_trigger_seekbar_ball_min.getRight() - left_trigger_seekbar_ball_min.getLeft();
                left_trigger_pointParrentHeight = left_trigger_seekbar_ball_min.getBottom() - left_trigger_seekbar_ball_min.getTop();
                // The right_* ball size is measured from the left trigger bar's max ball.
                right_trigger_pointParrentWidth = left_trigger_seekbar_ball_max.getRight() - left_trigger_seekbar_ball_max.getLeft();
                right_trigger_pointParrentHeight = left_trigger_seekbar_ball_max.getBottom() - left_trigger_seekbar_ball_max.getTop();
                //记录右边进度条的位置
                right_trigger_progress_left = right_trigger_progress_view.getLeft();
                right_trigger_progress_right = right_trigger_progress_view.getRight();
                right_trigger_progress_top = right_trigger_progress_view.getTop();
                right_trigger_progress_bottom = right_trigger_progress_view.getBottom();
                //计算右侧死区宽度
                trigger_intervalWidth_right = (int) (trigger_intervalProgress_right * 1.0 / (trigger_max_progress * 1.0) * left_trigger_progress_width);
                //计算剩余死区宽度
                shengyuTriggerSiQuWidth = (int) ((trigger_max_progress - maxTriggerSiquWidth) * 1.0 / trigger_max_progress * 1.0 * left_trigger_progress_width);
            }
        });
    }

    /**
     * Each touch container is given its own min and max ball. Each ball gets a separate listener
     * class, so min and max drags are handled independently.
     */
    private void setLinstener() {
        //绑定滑块并设置拖动监听
        left_rock_touch_rl.setMinBall(left_seekbar_ball_min);
        left_rock_touch_rl.setMaxBall(left_seekbar_ball_max);
        right_rock_touch_rl.setMinBall(right_seekbar_ball_min);
        right_rock_touch_rl.setMaxBall(right_seekbar_ball_max);
        left_seekbar_ball_min.setOnTouchListener(new MinLeftTouchLinstener());
        left_seekbar_ball_max.setOnTouchListener(new MaxLeftTouchLinstener());
        right_seekbar_ball_min.setOnTouchListener(new MinRightTouchLinstener());
        right_seekbar_ball_max.setOnTouchListener(new MaxRightTouchLinstener());
    }

    private void setTriggerLinstener() {
        //绑定滑块并设置拖动监听
        left_trigger_touch_rl.setMinBall(left_trigger_seekbar_ball_min);
        left_trigger_touch_rl.setMaxBall(left_trigger_seekbar_ball_max);
        right_trigger_touch_rl.setMinBall(right_trigger_seekbar_ball_min);
        right_trigger_touch_rl.setMaxBall(right_trigger_seekbar_ball_max);
        left_trigger_seekbar_ball_min.setOnTouchListener(new MinLeftTriggerTouchLinstener());
        left_trigger_seekbar_ball_max.setOnTouchListener(new MaxLeftTriggerTouchLinstener());
        right_trigger_seekbar_ball_min.setOnTouchListener(new MinRightTriggerTouchLinstener());
        right_trigger_seekbar_ball_max.setOnTouchListener(new MaxRightTriggerTouchLinstener());
    }

    private int leftstartPointX, leftstartPointY, leftendPointX, leftendPointY, left_form_secondPointX, left_form_secondPointY, left_form_thirdPointX, left_form_thirdPointY;
    private int rightstartPointX, rightstartPointY, rightendPointX, rightendPointY, right_form_secondPointX, right_form_secondPointY, right_form_thirdPointX, right_form_thirdPointY;

    private void setLeftFormXYData(int[] pointXY) {
        // pointXY holds [secondX, secondY, thirdX, thirdY], each value in 0..rockformMax. X and Y
        // are both scaled by the vertical span (startY - endY), so the plot is treated as square.
        // Y is subtracted because screen Y grows downward. For example, with startX 10, startY 300
        // and endY -210 the span is 510. Then pointXY[0] = 128 gives x = 10 + 128*510/255 = 266,
        // and pointXY[1] = 64 gives y = 300 - 64*510/255 = 172. Multiplying before dividing keeps
        // integer precision.
        left_form_secondPointX = leftstartPointX + pointXY[0] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_secondPointY = leftstartPointY - pointXY[1] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_thirdPointX = leftstartPointX + pointXY[2] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_thirdPointY = leftstartPointY - pointXY[3] * (leftstartPointY - leftendPointY) / rockformMax;
        left_form_lineview.setStartandEndPointXY(leftstartPointX, leftstartPointY, left_form_secondPointX, left_form_secondPointY, left_form_thirdPointX, left_form_thirdPointY, leftendPointX, leftendPointY, 1);
        // Redraws the view with the new points.
        left_form_lineview.invalidate();
    }

    private int trigger_leftstartPointX, trigger_leftstartPointY, trigger_leftendPointX, trigger_leftendPointY, trigger_left_form_secondPointX, trigger_left_form_secondPointY, trigger_left_form_thirdPointX, trigger_left_form_thirdPointY;
    private int trigger_rightstartPointX, trigger_rightstartPointY, trigger_rightendPointX, trigger_rightendPointY, trigger_right_form_secondPointX, trigger_right_form_secondPointY, trigger_right_form_thirdPointX, trigger_right_form_thirdPointY;

    private void setLeftTriggerFormXYData(int[] pointXY) {
        // This uses the same mapping as the stick curve, with trigger_formMax as full scale and
        // the trigger plot's start and end points as the frame.
        trigger_left_form_secondPointX = trigger_leftstartPointX + pointXY[0] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_secondPointY = trigger_leftstartPointY - pointXY[1] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_thirdPointX = trigger_leftstartPointX + pointXY[2] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        trigger_left_form_thirdPointY = trigger_leftstartPointY - pointXY[3] * (trigger_leftstartPointY - trigger_leftendPointY) / trigger_formMax;
        left_trigger_form_lineview.setStartandEndPointXY(trigger_leftstartPointX, trigger_leftstartPointY, trigger_left_form_secondPointX, trigger_left_form_secondPointY,
                trigger_left_form_thirdPointX, trigger_left_form_thirdPointY, trigger_leftendPointX, trigger_leftendPointY, 3);
        left_trigger_form_lineview.invalidate();
    }

    private void setRightFormXYData(int[] pointXY) {
        right_form_secondPointX = rightstartPointX + pointXY[0] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_secondPointY = rightstartPointY - pointXY[1] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_thirdPointX = rightstartPointX + pointXY[2] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_thirdPointY = rightstartPointY - pointXY[3] * (rightstartPointY - rightendPointY) / rockformMax;
        right_form_lineview.setStartandEndPointXY(rightstartPointX, rightstartPointY, right_form_secondPointX, right_form_secondPointY, right_form_thirdPointX, right_form_thirdPointY, rightendPointX, rightendPointY, 2);
        right_form_lineview.invalidate();
    }

    private void setRightTriggerFormXYData(int[] pointXY) {
        trigger_right_form_secondPointX = trigger_rightstartPointX + pointXY[0] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_secondPointY = trigger_rightstartPointY - pointXY[1] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_thirdPointX = trigger_rightstartPointX + pointXY[2] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        trigger_right_form_thirdPointY = trigger_rightstartPointY - pointXY[3] * (trigger_rightstartPointY - trigger_rightendPointY) / trigger_formMax;
        right_trigger_form_lineview.setStartandEndPointXY(trigger_rightstartPointX, trigger_rightstartPointY, trigger_right_form_secondPointX, trigger_right_form_secondPointY, trigger_right_form_thirdPointX, trigger_right_form_thirdPointY, trigger_rightendPointX, trigger_rightendPointY, 4);
        right_trigger_form_lineview.invalidate();
    }

    /**
     * Stores the raw 0..255 point values, not pixels, so the current curve can be recovered
     * independently of the view size.
     */
    private void setRockSecondeAndThirdXY(boolean isleft, int[] pointXY) {
        if (isleft) {
            rock_left_second_x = pointXY[0];
            rock_left_second_y = pointXY[1];
            rock_left_third_x = pointXY[2];
            rock_left_third_y = pointXY[3];
        } else {
            rock_right_second_x = pointXY[0];
            rock_right_second_y = pointXY[1];
            rock_right_third_x = pointXY[2];
            rock_right_third_y = pointXY[3];
        }
    }

    /**
     * Stores the raw trigger point values, not pixels. isleft chooses which side's fields are
     * overwritten.
     */
    private void setTriggerSecondeAndThirdXY(boolean isleft, int[] pointXY) {
        if (isleft) {
            trigger_left_second_x = pointXY[0];
            trigger_left_second_y = pointXY[1];
            trigger_left_third_x = pointXY[2];
            trigger_left_third_y = pointXY[3];
        } else {
            trigger_right_second_x = pointXY[0];
            trigger_right_second_y = pointXY[1];
            trigger_right_third_x = pointXY[2];
            trigger_right_third_y = pointXY[3];
        }
    }


    /**
     * Positions 0..5 select default, fast, slow, smooth, fine and custom. Any other position
     * leaves the curve points and label unchanged, but still turns custom mode off.
     */
    private void updateLeftRockForm(int position) {
        if (position == 0) {
            // The same preset array both draws the curve and is stored as the current points, so
            // the two always agree.
            setLeftFormXYData(rock_left_default_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.default_text));
            setRockSecondeAndThirdXY(true, rock_left_default_xy);
        } else if (position == 1) {
            setLeftFormXYData(rock_left_fast_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_fast));
            setRockSecondeAndThirdXY(true, rock_left_fast_xy);
        } else if (position == 2) {
            setLeftFormXYData(rock_left_slow_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_slow));
            setRockSecondeAndThirdXY(true, rock_left_slow_xy);
        } else if (position == 3) {
            setLeftFormXYData(rock_left_smooth_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setRockSecondeAndThirdXY(true, rock_left_smooth_xy);
        } else if (position == 4) {
            setLeftFormXYData(rock_left_fine_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_fine));
            setRockSecondeAndThirdXY(true, rock_left_fine_xy);
        } else if (position == 5) {
            setLeftFormXYData(rock_left_custom_xy);
            left_rock_custom_text.setText(getResources().getString(R.string.rock_custom));
            setRockSecondeAndThirdXY(true, rock_left_custom_xy);
        }
        // Only position 5 puts the line view in custom mode. Every other position clears it.
        if (position == 5) {
            left_form_lineview.setCustom(true);
        } else {
            left_form_lineview.setCustom(false);
        }
    }

    /**
     * Mirrors updateLeftRockForm for the left trigger curve, with the same 0..5 positions and the
     * same rule for out-of-range values.
     */
    private void updateLeftTriggerRockForm(int position) {
        if (position == 0) {
            setLeftTriggerFormXYData(trigger_left_default_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.default_text));
            setTriggerSecondeAndThirdXY(true, trigger_left_default_xy);
        } else if (position == 1) {
            setLeftTriggerFormXYData(trigger_left_fast_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_fast));
            setTriggerSecondeAndThirdXY(true, trigger_left_fast_xy);
        } else if (position == 2) {
            setLeftTriggerFormXYData(trigger_left_slow_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_slow));
            setTriggerSecondeAndThirdXY(true, trigger_left_slow_xy);
        } else if (position == 3) {
            setLeftTriggerFormXYData(trigger_left_smooth_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_smooth));
            setTriggerSecondeAndThirdXY(true, trigger_left_smooth_xy);
        } else if (position == 4) {
            setLeftTriggerFormXYData(trigger_left_fine_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_fine));
            setTriggerSecondeAndThirdXY(true, trigger_left_fine_xy);
        } else if (position == 5) {
            setLeftTriggerFormXYData(trigger_left_custom_xy);
            trigger_left_custom_text.setText(getResources().getString(R.string.rock_custom));
            setTriggerSecondeAndThirdXY(true, trigger_left_custom_xy);
        }
        if (position == 5) {
            left_trigger_form_lineview.setCustom(true);
        } else {
            left_trigger_form_lineview.setCustom(false);
        }
    }

    @BindView(R.id.left_rock_touch_rl)
    SeekBarRelativelayout left_rock_touch_rl;
    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    @BindView(R.id.left_form_lineview)
    LineView left_form_lineview;
    @BindView(R.id.right_form_lineview)
    LineView right_form_lineview;
    @BindView(R.id.left_trigger_touch_rl)
    SeekBarRelativelayout left_trigger_touch_rl;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_form_lineview)
    LineView left_trigger_form_lineview;
    @BindView(R.id.trigger_left_custom_rl)
    RelativeLayout trigger_left_custom_rl;
    @BindView(R.id.left_trigger_form_view)
    View left_trigger_form_view;
    @BindView(R.id.trigger_line_view)
    View trigger_line_view;
    @BindView(R.id.trigger_exchange_text)
    TextView trigger_exchange_text;
    @BindView(R.id.right_trigger_touch_rl)
    SeekBarRelativelayout right_trigger_touch_rl;
    @BindView(R.id.right_trigger_seekbar_ball_min)
    ImageView right_trigger_seekbar_ball_min;
    @BindView(R.id.right_trigger_seekbar_ball_max)
    ImageView right_trigger_seekbar_ball_max;
    @BindView(R.id.right_trigger_progress_view)
    View right_trigger_progress_view;
    @BindView(R.id.right_trigger_form_lineview)
    LineView right_trigger_form_lineview;
    @BindView(R.id.right_rock_touch_rl)
    SeekBarRelativelayout right_rock_touch_rl;
    @BindView(R.id.right_seekbar_ball_min)
    ImageView right_seekbar_ball_min;
    @BindView(R.id.right_seekbar_ball_max)
    ImageView right_seekbar_ball_max;
    @BindView(R.id.left_trigger_progress_view)
    View left_trigger_progress_view;
    @BindView(R.id.left_trigger_text)
    TextView left_trigger_text;
    private int left_trigger_progress_left, left_trigger_progress_right, left_trigger_progress_top, left_trigger_progress_bottom, left_trigger_progress_width, left_trigger_progress_height;
    private int right_trigger_progress_left, right_trigger_progress_right, right_trigger_progress_top, right_trigger_progress_bottom;

    private int left_trigger_pointParrentWidth, left_trigger_pointParrentHeight, right_trigger_pointParrentWidth, right_trigger_pointParrentHeight; //滑块的宽高
    private int trigger_intervalWidth, trigger_intervalWidth_right, shengyuTriggerSiQuWidth; //死区宽度
    private int rock_left_second_x, rock_left_second_y, rock_left_third_x, rock_left_third_y; //第二点和第三点的坐标
    private int trigger_left_second_x, trigger_left_second_y, trigger_left_third_x, trigger_left_third_y; //第二点和第三点的坐标
    private int rock_right_second_x, rock_right_second_y, rock_right_third_x, rock_right_third_y; //第二点和第三点的坐标
    private int trigger_right_second_x;
    private int trigger_average_distance;
}
