package com.soldeza.inputset.host.activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.view.BlackTextView;

/**
 * The screen holds two stick range sliders and one trigger range slider, each with a min and a max
 * knob dragged through the touch listeners below. Each listener turns the finger's raw screen x
 * into a knob position, clamps it, then moves the knob, labels, track and preview together.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    @BindView(R.id.right_rock_circle_min)
    View right_rock_circle_min;
    @BindView(R.id.right_rock_circle_max)
    View right_rock_circle_max;
    @BindView(R.id.left_rock_circle_min)
    View left_rock_circle_min;
    @BindView(R.id.left_rock_circle_max)
    View left_rock_circle_max;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.right_rock_minsiqu_text)
    TextView right_rock_minsiqu_text;
    @BindView(R.id.right_rock_maxsiqu_text)
    TextView right_rock_maxsiqu_text;
    @BindView(R.id.left_rock_maxsiqu_text)
    TextView left_rock_maxsiqu_text;
    @BindView(R.id.left_rock_minsiqu_text)
    TextView left_rock_minsiqu_text;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_rock_text100)
    TextView left_trigger_rock_text100;
    @BindView(R.id.left_trigger_rock_text0)
    TextView left_trigger_rock_text0;
    @BindView(R.id.left_trigger_maxsiqu_text)
    TextView left_trigger_maxsiqu_text;
    @BindView(R.id.left_trigger_minsiqu_text)
    TextView left_trigger_minsiqu_text;
    @BindView(R.id.left_trigger_oval_view)
    OvalView left_trigger_oval_view;
    /**
     * Committed values, copied from the live progress fields only when a finger lifts from the
     * matching knob.
     */
    private int rock_left_min_pro;
    private int rock_left_max_pro;
    private int rock_right_min_pro;
    private int rock_right_max_pro;
    private int trigger_left_min_pro;
    private int trigger_left_max_pro;
    private boolean isLeft_trigger_min_ball_up;
    private boolean isLeft_trigger_max_ball_up;
    /**
     * 摇臂（左）
     */
    private int leftProgress_0 = 50;
    private int leftProgress_100 = 90;
    /**
     * 摇臂（右）
     */
    private int rightProgress_0 = 50;
    private int rightProgress_100 = 80;
    /**
     * 扳机（左）
     */
    private int trigger_leftProgress_0 = 50;
    private int trigger_leftProgress_100 = 100;
    /**
     * Knob centre x values. The clamps compare them directly with MotionEvent.getRawX(), so they
     * must be in the same raw screen coordinates.
     */
    private int left_point_x;
    private int right_point_x;
    private int second_left_point_x;
    private int second_right_point_x;
    /**
     * 左右滑针操作点
     */
    private int left_pointParrentWidth;
    private int right_pointParrentWidth;
    private int left_trigger_pointParrentWidth;
    private int right_trigger_pointParrentWidth;
    /**
     * 两个按钮之间最小的间距
     */
    private int intervalWidth;
    private int left_trigger_point_x;
    private int right_trigger_point_x;
    /**
     * 扳机两个按钮之间最小的间距
     */
    private int trigger_intervalWidth;
    private int intervalWidth_right;
    /**
     * The min knob's centre stays at least shengyuSiQuWidth left of the track's right end, and the
     * max knob's centre stays at least this far right of the left end.
     */
    private int shengyuSiQuWidth;
    private int shengyuTriggerSiQuWidth;
    private boolean isRight_min_ball_up;
    private boolean isLeft_max_ball_up;
    private boolean isRight_max_ball_up;
    /**
     * Track end x values in screen coordinates; knob centres are clamped into this span.
     */
    int left_progress_right;
    int left_progress_left;
    int right_progress_right;
    int right_progress_left;
    private int left_trigger_progress_left;
    private int left_trigger_progress_right;
    /**
     * Each *_ball_up flag is true only from an ACTION_UP until the next event on that knob.
     */
    private boolean isLeft_min_ball_up = false;

    /**********************************
     * 摇臂（左） 最小控件
     ***************************************************/
    class MinLeftTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any action other than ACTION_UP clears the flag, including ACTION_CANCEL, so a
            // cancelled drag commits nothing.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_min_ball_up = true;
                    // This is read before the clamps and view updates below, so it keeps the value
                    // left by the previous event.
                    rock_left_min_pro = leftProgress_0;
                    break;
                default:
                    isLeft_min_ball_up = false;
                    break;
            }
            // rawx is the knob's left edge, which keeps the finger at the knob centre. For
            // example, getRawX 300 with a 40 px knob gives rawx 280 and centre 300.
            int rawx = (int) event.getRawX() - left_pointParrentWidth / 2;
            // The clamps run in order, and a later one overrides an earlier one. So the gap to the
            // max knob and the shengyuSiQuWidth margin win over the track's left end. For example,
            // with the left end at 100 and a half width of 20, a touch at 90 gives rawx 70, which
            // is pinned to 80, putting the centre at 100.
            if (rawx <= left_progress_left - left_pointParrentWidth / 2) {
                rawx = left_progress_left - left_pointParrentWidth / 2;
            }
            // Keeps this centre at least intervalWidth left of the max knob's centre.
            if (rawx + intervalWidth + left_pointParrentWidth / 2 >= right_point_x) {
                rawx = right_point_x - intervalWidth - left_pointParrentWidth / 2;
            }
            if (rawx + shengyuSiQuWidth + left_pointParrentWidth / 2 >= left_progress_right) {
                rawx = left_progress_right - shengyuSiQuWidth - left_pointParrentWidth / 2;
            }
            updateLeftText0View(rawx, left_rock_text0.getTop());
            // 滑针图片移动
            updateLeftSeekbar_ball_min(rawx, left_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            left_point_x = rawx + left_pointParrentWidth / 2;
            // seekbar跟着移动
            updateProgressView(left_point_x, right_point_x);
            //text跟着移动
            updateText0(rawx + left_pointParrentWidth / 2);
            updateleft_rock_circle_min(leftProgress_0, left_rock_circle_max);
            // showFangdaText gets the up flag, so it can tell a drag still in progress from a
            // release.
            showFangdaText(left_rock_minsiqu_text, leftProgress_0, isLeft_min_ball_up);
            // Returning true consumes ACTION_DOWN, which Android requires for the later MOVE and
            // UP events of the gesture to reach this listener.
            return true;
        }
    }

    /**********************************
     * 摇臂（左） 最大控件
     ***************************************************/
    class MaxLeftTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_max_ball_up = true;
                    rock_left_max_pro = leftProgress_100;
                    break;
                default:
                    isLeft_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_pointParrentWidth / 2;
            // For the max knob, the lower bound from the min knob comes first, then the track's
            // right end, then the shengyuSiQuWidth margin from the left end. The last clamp that
            // applies decides the position.
            if (rawx <= left_point_x + intervalWidth - right_pointParrentWidth / 2) {
                rawx = left_point_x + intervalWidth - right_pointParrentWidth / 2;
            }
            if (rawx >= left_progress_right - right_pointParrentWidth / 2) {
                rawx = left_progress_right - right_pointParrentWidth / 2;
            }
            if (rawx <= left_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth) {
                rawx = left_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth;
            }
            right_point_x = rawx + right_pointParrentWidth / 2;
            updateLeftText100View(rawx, left_rock_text100.getTop());
            // 滑针图片移动
            updateLeftSeekbar_ball_max(rawx, left_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateProgressView(left_point_x, rawx + right_pointParrentWidth / 2);
            //text跟着移动
            updateText100(rawx + right_pointParrentWidth / 2);
            updateleft_rock_circle_min(leftProgress_100, left_rock_circle_min);

            showFangdaText(left_rock_maxsiqu_text, leftProgress_100, isLeft_max_ball_up);
            return true;
        }
    }

    /**********************************
     * 摇臂（右） 最小控件
     ***************************************************/
    class MinRightTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isRight_min_ball_up = true;
                    rock_right_min_pro = rightProgress_0;
                    break;
                default:
                    isRight_min_ball_up = false;
                    break;
            }
            // Knob half-widths come from left_pointParrentWidth and right_pointParrentWidth, the
            // same fields the left slider uses, so the right slider's knobs are measured with
            // those widths.
            int rawx = (int) event.getRawX() - left_pointParrentWidth / 2;
            if (rawx <= right_progress_left - left_pointParrentWidth / 2) {
                rawx = right_progress_left - left_pointParrentWidth / 2;
            }
            // The gap uses intervalWidth_right and second_right_point_x, which belong to the right
            // slider alone.
            if (rawx + intervalWidth_right + left_pointParrentWidth / 2 >= second_right_point_x) {
                rawx = second_right_point_x - intervalWidth_right - left_pointParrentWidth / 2;
            }
            if (rawx + shengyuSiQuWidth + left_pointParrentWidth / 2 >= right_progress_right) {
                rawx = right_progress_right - shengyuSiQuWidth - left_pointParrentWidth / 2;
            }
            updateRightText0View(rawx, left_rock_text0.getTop());
            // 滑针图片移动
            updateRightSeekbar_ball_min(rawx, left_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            second_left_point_x = rawx + left_pointParrentWidth / 2;
            // seekbar跟着移动
            updateRightProgressView(rawx + left_pointParrentWidth / 2, second_right_point_x);
            //text跟着移动
            updateRightText0(rawx + left_pointParrentWidth / 2);
            updateleft_rock_circle_min(rightProgress_0, right_rock_circle_max);

            showFangdaText(right_rock_minsiqu_text, rightProgress_0, isRight_min_ball_up);
            return true;
        }
    }

    /**********************************
     * 摇臂（右） 最大控件
     ***************************************************/
    class MaxRightTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isRight_max_ball_up = true;
                    rock_right_max_pro = rightProgress_100;
                    break;
                default:
                    isRight_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_pointParrentWidth / 2;
            // Keeps this centre at least intervalWidth_right right of the right slider's min knob
            // centre.
            if (rawx <= second_left_point_x + intervalWidth_right - right_pointParrentWidth / 2) {
                rawx = second_left_point_x + intervalWidth_right - right_pointParrentWidth / 2;
            }
            if (rawx >= right_progress_right - right_pointParrentWidth / 2) {
                rawx = right_progress_right - right_pointParrentWidth / 2;
            }
            if (rawx <= right_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth) {
                rawx = right_progress_left - right_pointParrentWidth / 2 + shengyuSiQuWidth;
            }
            second_right_point_x = rawx + right_pointParrentWidth / 2;
            updateRightText100View(rawx, left_rock_text100.getTop());
            // 滑针图片移动
            updateRightSeekbar_ball_max(rawx, left_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateRightProgressView(second_left_point_x, rawx + right_pointParrentWidth / 2);
            //text跟着移动
            updateRightText100(rawx + right_pointParrentWidth / 2);
            updateleft_rock_circle_min(rightProgress_100, right_rock_circle_min);

            showFangdaText(right_rock_maxsiqu_text, rightProgress_100, isRight_max_ball_up);
            return true;
        }
    }

    /**********************************
     * 扳机 最小控件
     ***************************************************/
    class MinLeftTriggerTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_trigger_min_ball_up = true;
                    trigger_left_min_pro = trigger_leftProgress_0;
                    break;
                default:
                    isLeft_trigger_min_ball_up = false;
                    break;
            }
            // The trigger slider has its own knob widths, gap (trigger_intervalWidth) and margin
            // (shengyuTriggerSiQuWidth), but the clamps follow the same order as the stick
            // sliders.
            int rawx = (int) event.getRawX() - left_trigger_pointParrentWidth / 2;
            if (rawx <= left_trigger_progress_left - left_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_progress_left - left_trigger_pointParrentWidth / 2;
            }
            if (rawx + trigger_intervalWidth + left_trigger_pointParrentWidth / 2
                    >= right_trigger_point_x) {
                rawx = right_trigger_point_x - trigger_intervalWidth - left_trigger_pointParrentWidth / 2;
            }
            if (rawx + shengyuTriggerSiQuWidth + left_trigger_pointParrentWidth / 2
                    >= left_trigger_progress_right) {
                rawx = left_trigger_progress_right - shengyuTriggerSiQuWidth - left_trigger_pointParrentWidth / 2;
            }
            updateLeft_triggerText0View(rawx, left_trigger_rock_text0.getTop());
            // 滑针图片移动
            updateLeftTrigger_Seekbar_ball_min(rawx, left_trigger_seekbar_ball_min.getTop());
            // 中间seekbar跟着移动
            left_trigger_point_x = rawx + left_trigger_pointParrentWidth / 2;
            // seekbar跟着移动
            updateTriggerProgressView(rawx + left_trigger_pointParrentWidth / 2, right_trigger_point_x);
            //text跟着移动
            updateTriggerText0(rawx + left_trigger_pointParrentWidth / 2);
            // Both bounds are passed on every event, so the oval preview follows whichever knob is
            // moving.
            left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
            // The label shows half the progress, rounded up by the +1 before integer division: 50
            // gives 25, 51 gives 26, 100 gives 50.
            showFangdaText(left_trigger_minsiqu_text, (trigger_leftProgress_0 + 1) / 2, isLeft_trigger_min_ball_up);
            return true;
        }
    }

    /**********************************
     * 扳机 最大控件
     ***************************************************/
    class MaxLeftTriggerTouchLinstener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                    isLeft_trigger_max_ball_up = true;
                    trigger_left_max_pro = trigger_leftProgress_100;
                    break;
                default:
                    isLeft_trigger_max_ball_up = false;
                    break;
            }
            int rawx = (int) event.getRawX() - right_trigger_pointParrentWidth / 2;
            if (rawx <= left_trigger_point_x + trigger_intervalWidth - right_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_point_x + trigger_intervalWidth - right_trigger_pointParrentWidth / 2;
            }
            // The track's right end is applied after the min knob bound, and the
            // shengyuTriggerSiQuWidth margin from the left end is applied last, so it wins over
            // both.
            if (rawx >= left_trigger_progress_right - right_trigger_pointParrentWidth / 2) {
                rawx = left_trigger_progress_right - right_trigger_pointParrentWidth / 2;
            }
            if (rawx <= left_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth) {
                rawx = left_trigger_progress_left - right_trigger_pointParrentWidth / 2 + shengyuTriggerSiQuWidth;
            }
            // Stored before the views are updated, so the track and labels below read the clamped
            // centre.
            right_trigger_point_x = rawx + right_trigger_pointParrentWidth / 2;
            updateLeft_triggerText100View(rawx, left_trigger_rock_text100.getTop());
            // 滑针图片移动
            updateLeftTrigger_Seekbar_ball_max(rawx, left_trigger_seekbar_ball_max.getTop());
            // seekbar跟着移动
            updateTriggerProgressView(left_trigger_point_x, rawx + right_trigger_pointParrentWidth / 2);
            //text跟着移动
            updateTriggerText100(rawx + right_trigger_pointParrentWidth / 2);

            left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
            // Same rounded-up halving as the min knob's label: 99 gives 50.
            showFangdaText(left_trigger_maxsiqu_text, (trigger_leftProgress_100 + 1) / 2, isLeft_trigger_max_ball_up);
            return true;
        }
    }
}
