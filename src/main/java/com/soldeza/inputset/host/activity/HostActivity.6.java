package com.soldeza.inputset.host.activity;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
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
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.bean.HostUpCloudBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import java.util.ArrayList;

/**
 * Screen that shows trigger and rock ranges read from the device and fills HostUpCloudBean for
 * upload.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener,
        LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener,
        OnHostDataLinstener, RockAndTriggerFormLinstener {
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    @BindView(R.id.left_trigger_form_view)
    View left_trigger_form_view;
    @BindView(R.id.right_trigger_form_view)
    View right_trigger_form_view;

    @BindView(R.id.left_exchange_checkbox)
    CheckBox left_exchange_checkbox;
    @BindView(R.id.trigger_exchange_checkbox)
    CheckBox trigger_exchange_checkbox;
    @BindView(R.id.rock_exchange_text)
    TextView rock_exchange_text;

    //扳机
    @BindView(R.id.left_trigger_oval_view)
    OvalView left_trigger_oval_view;
    @BindView(R.id.left_trigger_ball)
    ImageView left_trigger_ball;
    @BindView(R.id.left_trigger_oval_rl)
    RelativeLayout left_trigger_oval_rl;
    @BindView(R.id.right_trigger_oval_rl)
    RelativeLayout right_trigger_oval_rl;
    @BindView(R.id.right_trigger_oval_view)
    OvalView right_trigger_oval_view;
    @BindView(R.id.right_trigger_ball)
    ImageView right_trigger_ball;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_rock_text0)
    TextView left_trigger_rock_text0;
    @BindView(R.id.left_trigger_rock_text100)
    TextView left_trigger_rock_text100;
    @BindView(R.id.right_trigger_rock_text100)
    TextView right_trigger_rock_text100;
    @BindView(R.id.right_trigger_rock_text0)
    TextView right_trigger_rock_text0;

    //扳机
    private int rock_max_progress = 100;
    private int trigger_ball_diameter;//扳机小球直径
    /**
     * Triggers use a 0..200 scale, while rocks use 0..100.
     */
    private int trigger_max_progress = 200;//扳机对应的最大进度
    private float maxLinePeccent = 0.65f;//拖动点可拖动的最大线百分比
    private int trigger_effect_height;//扳机水箱的有效高度
    private int trigger_leftstartPointX, trigger_leftstartPointY, trigger_leftendPointX, trigger_leftendPointY;
    private int trigger_rightstartPointX, trigger_rightstartPointY, trigger_rightendPointX, trigger_rightendPointY;

    private int[] trigger_left_custom_xy = new int[]{85, 85, 170, 170};
    private int[] trigger_right_custom_xy = new int[]{85, 85, 170, 170};

    private int trigger_leftProgress_0 = 50;
    private int trigger_leftProgress_100 = 100;
    private int left_trigger_pointParrentWidth;//线左边拖动点的父布局宽
    private int right_trigger_pointParrentWidth;//线右边拖动点的父布局宽
    /**
     * 60 on the 0..200 scale shows as a gap of 30 on the labels.
     */
    private int trigger_intervalProgress = 60;//最小值和最大值之间的间隔
    private int trigger_left_max_pro, trigger_left_min_pro;
    private int trigger_right_max_pro, trigger_right_min_pro;
    private int left_trigger_progress_left, left_trigger_progress_width;
    private int right_trigger_progress_left;
    private boolean rock_jiaohuan, rock_left_y_fanxiang, rock_right_y_fanxiang, rock_left_x_fanxiang, rock_right_x_fanxiang;

    private int trigger_rightProgress_0 = 0;
    private int trigger_rightProgress_100 = 100;
    private int trigger_intervalProgress_right = 60;//最小值和最大值之间的间隔
    private int left_trigger_pro, right_trigger_pro;

    /**
     * Must equal trigger_max_progress, because scaling and clamping use different fields.
     */
    private int maxTriggerProgress = 200;
    private int fold_current_state;
    private int fold_temp_right_trigger_pro;
    //扳机
    Handler mhandler = new Handler();
    //摇杆
    @BindView(R.id.rock_left_shade)
    RelativeLayout rock_left_shade;

    @BindView(R.id.rock_right_shade)
    RelativeLayout rock_right_shade;

    private int rock_left_min_pro, rock_left_max_pro;
    private int rock_left_second_x, rock_left_second_y, rock_left_third_x, rock_left_third_y;
    private int rock_right_min_pro, rock_right_max_pro;
    private int rock_right_second_x, rock_right_second_y, rock_right_third_x, rock_right_third_y;
    private int[] rowRocktemp = new int[15];
    private int uploadingHasReadRockCount = 0;
    private int hasReadRockCount = 0;
    private HostUpCloudBean hostUpCloudBean;

    private void updateTriggerView(int[] temp) {
        // Runs 100 ms later on mhandler because every step below reads view bounds (getLeft,
        // getWidth, getTop), which are still zero before the first layout pass.
        mhandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadfinish_bg_rl.setVisibility(View.GONE);
                bottom_rl.setVisibility(View.VISIBLE);
                dissLoadingWindow();
                trigger_leftProgress_0 = temp[1];
                // temp[2] is the distance of the max from the top of the 0..200 scale. For
                // example, temp[1]=50 and temp[2]=120 give a max of 80, which the next check
                // raises to 110.
                trigger_leftProgress_100 = trigger_max_progress - temp[2];

                // Keeps the handles at least 60 apart. Only the max moves, so the result can go
                // past 200.
                if (trigger_leftProgress_0 + trigger_intervalProgress > trigger_leftProgress_100) {//如果小于间隔进度
                    trigger_leftProgress_100 = trigger_leftProgress_0 + trigger_intervalProgress;
                }

                trigger_rightProgress_0 = temp[8];
                trigger_rightProgress_100 = trigger_max_progress - temp[9];

                if (trigger_rightProgress_0 + trigger_intervalProgress_right > trigger_rightProgress_100) {//如果小于间隔进度
                    trigger_rightProgress_100 = trigger_rightProgress_0 + trigger_intervalProgress_right;
                }


                trigger_left_custom_xy[0] = temp[3];
                trigger_left_custom_xy[1] = temp[4];
                trigger_left_custom_xy[2] = temp[5];
                trigger_left_custom_xy[3] = temp[6];

                trigger_right_custom_xy[0] = temp[10];
                trigger_right_custom_xy[1] = temp[11];
                trigger_right_custom_xy[2] = temp[12];
                trigger_right_custom_xy[3] = temp[13];

                // These fields keep the raw device values, without the 60 gap applied above.
                trigger_left_min_pro = temp[1];
                trigger_left_max_pro = trigger_max_progress - temp[2];
                trigger_right_min_pro = temp[8];
                trigger_right_max_pro = trigger_max_progress - temp[9];

                // Only a '0' at index 5 of temp[7]'s binary string unchecks the swap box. Any
                // other character checks it.
                if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")) {

                    trigger_exchange_checkbox.setChecked(false);

                } else {

                    trigger_exchange_checkbox.setChecked(true);
                }


                left_trigger_oval_view.setOvalLocation(left_trigger_oval_rl.getWidth(), left_trigger_oval_rl.getHeight(), left_trigger_oval_rl.getLeft(),

                        left_trigger_oval_rl.getRight(), left_trigger_oval_rl.getTop(), left_trigger_oval_rl.getBottom(), maxTriggerProgress);

                left_trigger_oval_view.setY_min_max(trigger_leftProgress_0, trigger_leftProgress_100);
                right_trigger_oval_view.setOvalLocation(right_trigger_oval_rl.getWidth(), right_trigger_oval_rl.getHeight(), right_trigger_oval_rl.getLeft(),
                        right_trigger_oval_rl.getRight(), right_trigger_oval_rl.getTop(), right_trigger_oval_rl.getBottom(), maxTriggerProgress);

                right_trigger_oval_view.setY_min_max(trigger_rightProgress_0, trigger_rightProgress_100);


                // Maps progress on the 0..200 scale onto the track and shifts it by half the
                // handle's parent width so the handle centres on the point. Progress 100, width
                // 400, track left 20 and parent width 40 give 100/200*400+20-20 = 200.
                int left_trigger_pointLeftMin = (int) (trigger_leftProgress_0 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + left_trigger_progress_left - left_trigger_pointParrentWidth / 2);//进度值转换成左边
                int top = left_trigger_seekbar_ball_min.getTop();
                updateLeftTrigger_Seekbar_ball_min(left_trigger_pointLeftMin, top);
                int left_trigger_pointLeftMax = (int) (trigger_leftProgress_100 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + left_trigger_progress_left - right_trigger_pointParrentWidth / 2);//进度值转换成左边
                //进度值转换位置
                int top2 = left_trigger_seekbar_ball_max.getTop();
                updateLeftTrigger_Seekbar_ball_max(left_trigger_pointLeftMax, top2);


                int left = left_trigger_pointLeftMin + left_trigger_pointParrentWidth / 2;
                int right = left_trigger_pointLeftMax + right_trigger_pointParrentWidth / 2;
                updateTriggerProgressView(left, right);
                //0。5f为比例
                left_trigger_rock_text0.setText("" + (trigger_leftProgress_0 + 1) / 2);

                updateLeft_triggerText0View(left_trigger_pointLeftMin, left_trigger_rock_text0.getTop());

                // Labels show the 0..200 value halved and rounded up, so 51 shows 26 and 200 shows
                // 100.
                left_trigger_rock_text100.setText("" + (trigger_leftProgress_100 + 1) / 2);

                updateLeft_triggerText100View(left_trigger_pointLeftMax, left_trigger_rock_text100.getTop());
                //右边
                int rightleft_trigger_pointLeftMin = (int) (trigger_rightProgress_0 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + right_trigger_progress_left - left_trigger_pointParrentWidth / 2);//进度值转换成左边
                // The right handles reuse the left track width and the left handles' tops, so both
                // tracks must share width and vertical position.
                updateRightTrigger_Seekbar_ball_min(rightleft_trigger_pointLeftMin, top);
                int rightleft_trigger_pointLeftMax = (int) (trigger_rightProgress_100 * 1.0d / (trigger_max_progress * 1.0d)
                        * left_trigger_progress_width + right_trigger_progress_left - right_trigger_pointParrentWidth / 2);//进度值转换成左边
                //进度值转换位置
                updateRightTrigger_Seekbar_ball_max(rightleft_trigger_pointLeftMax, top2);
                int rightleft = rightleft_trigger_pointLeftMin + left_trigger_pointParrentWidth / 2;
                int rightright = rightleft_trigger_pointLeftMax + right_trigger_pointParrentWidth / 2;
                updateRightTriggerProgressView(rightleft, rightright);

                right_trigger_rock_text0.setText("" + (trigger_rightProgress_0 + 1) / 2);

                // The right labels take their top from the left labels.
                updateRight_triggerText0View(rightleft_trigger_pointLeftMin, left_trigger_rock_text0.getTop());

                right_trigger_rock_text100.setText("" + (trigger_rightProgress_100 + 1) / 2);

                updateRight_triggerText100View(rightleft_trigger_pointLeftMax, left_trigger_rock_text100.getTop());
                //左边扳机线
                trigger_leftstartPointX = left_trigger_form_view.getLeft();
                trigger_leftstartPointY = left_trigger_form_view.getBottom();
                trigger_leftendPointX = left_trigger_form_view.getRight();
                trigger_leftendPointY = left_trigger_form_view.getTop();
                updateLeftTriggerRockForm(5);
                //右边扳机线
                trigger_rightstartPointX = right_trigger_form_view.getLeft();
                trigger_rightstartPointY = right_trigger_form_view.getBottom();
                trigger_rightendPointX = right_trigger_form_view.getRight();
                trigger_rightendPointY = right_trigger_form_view.getTop();
                updateRightTriggerRockForm(5);

                // Must be set before setTriggerBallLocation, which scales by it. An oval height of
                // 400 gives 260.
                trigger_effect_height = (int) (left_trigger_oval_rl.getHeight() * maxLinePeccent);
                setTriggerBallLocation(left_trigger_pro, left_trigger_ball, left_trigger_oval_rl, 1);
                setTriggerBallLocation(right_trigger_pro, right_trigger_ball, right_trigger_oval_rl, 2);

            }
        }, 100);
    }

    private int triggerProToViewPro(int Triggerpro) {
        // Multiplies before dividing so integer division loses the least. With an effective height
        // of 260, progress 100 gives 130. This uses maxTriggerProgress while
        // setTriggerBallLocation clamps to trigger_max_progress, so the two must stay equal.
        return trigger_effect_height * Triggerpro / maxTriggerProgress;
    }

    private void setTriggerBallLocation(int trigger_pro, ImageView ball, RelativeLayout joystick_rl, int type) {
        // Caps only the upper end. Values above 200 sit at the top, and negative values are not
        // raised.
        if (trigger_pro >= trigger_max_progress) trigger_pro = trigger_max_progress;
        // Centres the ball horizontally within joystick_rl.
        int x = joystick_rl.getLeft() + joystick_rl.getWidth() / 2 - trigger_ball_diameter / 2;
        int y = triggerProToViewPro(trigger_pro);
        // Despite its name, this is the top margin, measured up from the left oval's bottom for
        // both sides and shifted by half the ball.
        int bottom = left_trigger_oval_rl.getBottom() - y - trigger_ball_diameter / 2;
        // When fold_current_state is not 0, a top of zero or less leaves the ball where it was.
        if (bottom > 0 || fold_current_state == 0) {
            if (type == 2) {
                x = fold_transformation_left(x);
                // The right ball's x goes through fold_transformation_left, and its progress is
                // kept in fold_temp_right_trigger_pro.
                fold_temp_right_trigger_pro = trigger_pro;
            }
            // New params aligned to the parent's top-left make the margins act as absolute
            // coordinates.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(trigger_ball_diameter, trigger_ball_diameter);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            layoutParams.setMargins(x, bottom, 0, 0);
            ball.setLayoutParams(layoutParams);

        }
    }

    //摇杆
    private boolean isUploadCloud;

    HostMenuBean rockMenuBean;

    /**
     * The shade routes its clicks to this activity. The swap checkbox and its text are hidden,
     * matching rockTojson, which sends rock_swap only when both rocks exist.
     */
    private void showRockShader(RelativeLayout rock_left_shade) {
        rock_left_shade.setVisibility(View.VISIBLE);
        rock_left_shade.setOnClickListener(this);
        left_exchange_checkbox.setVisibility(View.INVISIBLE);
        rock_exchange_text.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDeviceHostRock(final int[] temp) {

        // Outside upload mode, shades whichever rock the menu lacks. With both or neither present,
        // nothing is shaded.
        if (!isUploadCloud) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
                        showRockShader(rock_left_shade);
                    } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
                        showRockShader(rock_right_shade);
                    }
                }
            });

        }

        // temp must hold at least 15 values. The latest frame is kept in rowRocktemp in both
        // modes.
        System.arraycopy(temp, 0, rowRocktemp, 0, 15);

        // Upload mode only parses the frame into fields for rockTojson, while normal mode updates
        // the view. Each path counts its frames separately.
        if (!isUploadCloud) {
            updateRockView(temp);
            hasReadRockCount++;
        } else {
            handleRockReceiewData(temp);
            uploadingHasReadRockCount++;
        }
        // Every received frame, in either mode, leads to readNextFunction.
        readNextFunction();
    }

    /**
     * Same layout as the trigger frame, but on a 0..100 scale: [1] min, [2] offset of max from
     * 100, [3..6] points, [7] left flags, [8..13] the right side, [14] right flags. No minimum gap
     * is enforced here.
     */
    private void handleRockReceiewData(int[] temp) {
        rock_left_min_pro = temp[1];
        rock_left_max_pro = rock_max_progress - temp[2];
        rock_left_second_x = temp[3];
        rock_left_second_y = temp[4];
        rock_left_third_x = temp[5];
        rock_left_third_y = temp[6];

        rock_right_min_pro = temp[8];
        rock_right_max_pro = rock_max_progress - temp[9];
        rock_right_second_x = temp[10];
        rock_right_second_y = temp[11];
        rock_right_third_x = temp[12];
        rock_right_third_y = temp[13];

        // In temp[7]'s binary string, index 7 is left x invert, index 6 left y invert and index 5
        // swap. Any character other than '0' sets the flag.
        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(7)).equals("0")) {
            rock_left_x_fanxiang = false;
        } else {
            rock_left_x_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(6)).equals("0")) {
            rock_left_y_fanxiang = false;
        } else {
            rock_left_y_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")) {
            rock_jiaohuan = false;
        } else {
            rock_jiaohuan = true;
        }

        // temp[14] uses the same indexes 7 and 6 for the right rock's x and y invert.
        if (String.valueOf(StringUtil.binaryString(temp[14]).charAt(7)).equals("0")) {
            rock_right_x_fanxiang = false;
        } else {
            rock_right_x_fanxiang = true;
        }

        if (String.valueOf(StringUtil.binaryString(temp[14]).charAt(6)).equals("0")) {
            rock_right_y_fanxiang = false;
        } else {
            rock_right_y_fanxiang = true;
        }

    }

    private ArrayList<Integer> L_3d_list = new ArrayList<>();
    private ArrayList<Integer> R_3d_list = new ArrayList<>();

    /**
     * Builds eight entries per side: min, max offset, four point values, then x and y invert as 1
     * or 0.
     */
    private void rockTojson() {
        L_3d_list.clear();
        R_3d_list.clear();

        L_3d_list.add(rock_left_min_pro);
        // Turns the max back into the device offset, so temp[2]=10 is stored as 90 and sent as 10
        // again.
        L_3d_list.add(rock_max_progress - rock_left_max_pro);
        L_3d_list.add(rock_left_second_x);
        L_3d_list.add(rock_left_second_y);
        L_3d_list.add(rock_left_third_x);
        L_3d_list.add(rock_left_third_y);
        L_3d_list.add(rock_left_x_fanxiang ? 1 : 0);
        L_3d_list.add(rock_left_y_fanxiang ? 1 : 0);

        R_3d_list.add(rock_right_min_pro);
        R_3d_list.add(rock_max_progress - rock_right_max_pro);
        R_3d_list.add(rock_right_second_x);
        R_3d_list.add(rock_right_second_y);
        R_3d_list.add(rock_right_third_x);
        R_3d_list.add(rock_right_third_y);
        R_3d_list.add(rock_right_x_fanxiang ? 1 : 0);
        R_3d_list.add(rock_right_y_fanxiang ? 1 : 0);

        HostUpCloudBean.RockBean rockBean = new HostUpCloudBean.RockBean();

        // When neither rock is present, an empty RockBean is still stored.
        if (rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            rockBean.setL3D(L_3d_list);
            rockBean.setR3D(R_3d_list);
            rockBean.setRock_swap(rock_jiaohuan ? 1 : 0);

        } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            rockBean.setL3D(L_3d_list);

        } else if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            rockBean.setR3D(R_3d_list);

        }

        // hostUpCloudBean and rockMenuBean must already be set when this runs.
        hostUpCloudBean.setRock(rockBean);
    }

}
