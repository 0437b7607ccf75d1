package com.soldeza.inputset.host.activity;
import android.view.View;
import android.view.ViewGroup;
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
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;

/**
 * Screen for the sticks, triggers and vibration motors. Each stick or trigger marker is placed by
 * replacing its RelativeLayout params with margins measured from the parent's top-left corner.
 */
public class HostActivity  extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener,LightUpDownImg.OnImgClickListener,
OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {


    @BindView(R.id.custom_text)
    TextView custom_text;
    @BindView(R.id.custom_text_motor2)
    TextView custom_text_motor2;

    /**
     * While this is nonzero, every right-side placement call, and the stick placement, ignores a
     * left position of 0 or less and keeps the previous layout.
     */
    private  int fold_current_state;

    /**
     * The fold_temp fields hold the last right-side positions after fold_transformation_left, so
     * they can be reapplied later.
     */
    private int fold_righttrigger_temp_ballmin_left;
    private int fold_righttrigger_temp_ballmin_top;
    private int fold_temp_right_rock_centerCircle_left;
    private int fold_temp_right_rock_centerCircle_top;
    private int fold_temp_right_trigger_left;
    private int fold_temp_right_trigger_text0_left;
    private int fold_temp_right_trigger_text0_top;
    private int fold_temp_right_trigger_text100_left;
    private int fold_temp_right_trigger_text100_top;
    private int fold_temp_right_trigger_top;

    @BindView(R.id.img_shoke_intensity)
    ImageView img_shoke_intensity;
    @BindView(R.id.img_shoke_intensity_motor2)
    ImageView img_shoke_intensity_motor2;
    @BindView(R.id.left_rock_circle_center)
    View left_rock_circle_center;

    private int left_rock_parrent_left;
    private int left_rock_parrent_top;
    private int left_rock_parrent_width;

    private int        left_trigger_pointParrentHeight;//父view
    private int        left_trigger_pointParrentWidth;//父view
    private int left_trigger_point_x;

    private int left_trigger_progress_height;
    private int left_trigger_progress_left;
    private int left_trigger_progress_top;
    @BindView(R.id.left_trigger_progress_view)
    View left_trigger_progress_view;
    private int left_trigger_progress_width;

    @BindView(R.id.left_trigger_rock_text0)
    TextView left_trigger_rock_text0;
    @BindView(R.id.left_trigger_rock_text100)
    TextView left_trigger_rock_text100;
    @BindView(R.id.left_trigger_seekbar_ball_max)
    ImageView left_trigger_seekbar_ball_max;
    @BindView(R.id.left_trigger_seekbar_ball_min)
    ImageView left_trigger_seekbar_ball_min;

    HostMenuBean motorMenuBean;

    @BindView(R.id.motor_custom_rl_motor2)
    RelativeLayout motor_custom_rl_motor2;
    @BindView(R.id.motor_progress_num_motor2)
    TextView motor_progress_num_motor2;
    @BindView(R.id.motor_shock_rl_motor2)
    RelativeLayout motor_shock_rl_motor2;
    @BindView(R.id.right_rock_circle_center)
    View right_rock_circle_center;

    private int right_rock_parrent_left;
    private int right_rock_parrent_top;

    private int        right_trigger_pointParrentHeight;//父view
    private int        right_trigger_pointParrentWidth;//父view
    private int right_trigger_point_x;
    private int right_trigger_progress_left;

    @BindView(R.id.right_trigger_progress_view)
    View right_trigger_progress_view;
    @BindView(R.id.right_trigger_rock_text0)
    TextView right_trigger_rock_text0;
    @BindView(R.id.right_trigger_rock_text100)
    TextView right_trigger_rock_text100;
    @BindView(R.id.right_trigger_seekbar_ball_max)
    ImageView right_trigger_seekbar_ball_max;
    @BindView(R.id.right_trigger_seekbar_ball_min)
    ImageView right_trigger_seekbar_ball_min;

    private int righttrigger_temp_ballmax_left;
    private int righttrigger_temp_ballmax_top;
    private int rock_Diameter;

    @BindView(R.id.shoke_intensity_text)
    TextView shoke_intensity_text;
    @BindView(R.id.shoke_intensity_text_motor2)
    TextView shoke_intensity_text_motor2;

    /**
     * Trigger positions run from 0 to trigger_max_progress (200) and are shown halved. The default
     * gap of 60 therefore shows as 30, and the cap of 120 on the start shows as 60.
     */
    private int trigger_average_distance;
    private int trigger_second_left_point_x;
    private int trigger_second_right_point_x;

    private int motor_shoke_intensity = 0;
    private int trigger_intervalProgress = 60;
    private int        trigger_leftProgress_0 = 50;
    private int        trigger_leftProgress_100 = 100;
    private int trigger_intervalProgress_right = 60;
    private int        trigger_rightProgress_0 = 0;
    private int        trigger_rightProgress_100 = 100;
    private int trigger_max_progress = 200;
    private int maxTriggerSiquWidth = 120;


    public void changeLeftOrRightRockLocation(int x, int y, boolean isLeftRock) {
        // Stick values run from 0 to 255 with the centre at 128.
        int dx = x - 128;
        int dy = y - 128;
        // The distance is truncated to an int before the comparison. It is always above 128 inside
        // the branch, so the division below cannot be by zero.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        //超出以(128,128)为圆心、半径128的圆时，按比例收回到圆周上
        if (distance > 128) {
            // Example: (255,255) gives dx=dy=127 and a distance of 179. Each axis becomes
            // 127*128/179 = 90, plus 128, which is 218.
            x = (int) (dx * 128 * 1.0 / distance * 1.0) + 128;
            y = (int) (dy * 128 * 1.0 / distance * 1.0) + 128;
        }
        //摇杆值0~255换算为界面坐标，左右摇杆都按 left_rock_parrent_width 换算
        if (isLeftRock) {
            // The centre-circle view is square, rock_Diameter on each side. Subtracting half of it
            // puts the circle's centre on the scaled point rather than its corner.
            setLeftOrRightCenterCirLocation((int) (left_rock_parrent_width * 1.0 / 255.0 * x) - rock_Diameter / 2 + left_rock_parrent_left,
                    (int) (left_rock_parrent_width * 1.0 / 255.0 * y) - rock_Diameter / 2 + left_rock_parrent_top,
                    left_rock_circle_center, 1);
        } else {
            setLeftOrRightCenterCirLocation((int) (left_rock_parrent_width * 1.0 / 255.0 * x) - rock_Diameter / 2 + right_rock_parrent_left,
                    (int) (left_rock_parrent_width * 1.0 / 255.0 * y) - rock_Diameter / 2 + right_rock_parrent_top,
                    right_rock_circle_center, 2);
        }
    }

    private void setLeftOrRightCenterCirLocation(int left, int top, View view_center_circle, int which) {

        if(left <=0 && fold_current_state !=0){
            return;
        }
        // Only the right stick goes through fold_transformation_left and has its position
        // remembered.
        if(which ==2){
            left = fold_transformation_left(left);
            fold_temp_right_rock_centerCircle_top = top;
            fold_temp_right_rock_centerCircle_left = left;
        }

        RelativeLayout.LayoutParams paramsL = new RelativeLayout.LayoutParams(rock_Diameter, rock_Diameter);
        // -1 is RelativeLayout.TRUE, so margins are measured from the parent's top-left corner.
        paramsL.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        paramsL.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        paramsL.setMargins(left, top, 0, 0);
        view_center_circle.setLayoutParams(paramsL);
    }


    private void updateTriggerText0(int leftSeekbarBallMin) {
        // This converts the ball's pixel x into 0..200 progress, rounded. Example: a width of 400
        // and a ball 100 px from the left give 0.25*200+0.5, which becomes 50.
        int position0 = (int) (((leftSeekbarBallMin - left_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_leftProgress_0 = position0;

        // If the start comes within trigger_intervalProgress of the stored end, it is stepped back
        // by exactly one.
        if (trigger_intervalProgress + position0 > trigger_leftProgress_100) {
            trigger_leftProgress_0 = position0 - 1;
        }
        if(trigger_leftProgress_0 > maxTriggerSiquWidth){
            trigger_leftProgress_0 = maxTriggerSiquWidth;

        }
        // Shown on a 0..100 scale: 50 displays as 25, and 120 displays as 60.
        left_trigger_rock_text0.setText("" + ((trigger_leftProgress_0 + 1) / 2));
    }

    private void updateRightTriggerText0(int theonebali) {
        // The right trigger measures from its own left edge but uses the left trigger's bar width
        // as the full range.
        int position0 = (int) (((theonebali - right_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_rightProgress_0 = position0;

        if (trigger_intervalProgress_right + position0 > trigger_rightProgress_100) {
            trigger_rightProgress_0 = position0 - 1;
        }

        if(trigger_rightProgress_0 > maxTriggerSiquWidth){
            trigger_rightProgress_0 = maxTriggerSiquWidth;

        }
        right_trigger_rock_text0.setText("" + ((trigger_rightProgress_0 + 1) / 2));

    }

    private void updateTriggerText100(int leftSeekbarBallMax) {
        int position100 = (int) (((leftSeekbarBallMax - left_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_leftProgress_100 = position100;

        // If the end falls within trigger_intervalProgress of the stored start, it is stepped
        // forward by one. The end has no upper cap, and 200 displays as 100.
        if (trigger_leftProgress_0 + trigger_intervalProgress > position100) {
            trigger_leftProgress_100 = position100 + 1;
        }

            left_trigger_rock_text100.setText("" + ((trigger_leftProgress_100 + 1) / 2));

    }

    private void updateRightTriggerText100(int theonebali) {
        int position100 = (int) (((theonebali - right_trigger_progress_left) * 1.0 / (left_trigger_progress_width) * 1.0) * (trigger_max_progress * 1.0) + 0.5);
        trigger_rightProgress_100 = position100;

        if (trigger_rightProgress_0 + trigger_intervalProgress_right > position100) {
            trigger_rightProgress_100 = position100 + 1;
        }


        right_trigger_rock_text100.setText("" + ((trigger_rightProgress_100 + 1) / 2));


    }


    private void updateLeft_triggerText0View(int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // Centres the label over the ball. getWidth() is 0 before the first layout pass, so the
        // label then starts at the ball's centre rather than being centred on it.
        params.setMargins(left + left_trigger_seekbar_ball_min.getWidth() / 2 - left_trigger_rock_text0.getWidth() / 2, top, 0, 0);
        left_trigger_rock_text0.setLayoutParams(params);
    }
    private void updateRight_triggerText0View(int left, int top) {
        if(left <=0 && fold_current_state !=0){
            return;
        }
        left = fold_transformation_left(left);

        fold_temp_right_trigger_text0_top = top;
        fold_temp_right_trigger_text0_left = left;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // The right labels are centred using the left trigger balls' widths.
        params.setMargins(left + left_trigger_seekbar_ball_min.getWidth() / 2 - right_trigger_rock_text0.getWidth() / 2, top, 0, 0);
        right_trigger_rock_text0.setLayoutParams(params);
    }

    private void updateLeft_triggerText100View(int left, int top) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(left + left_trigger_seekbar_ball_max.getWidth() / 2 - left_trigger_rock_text100.getWidth() / 2, top, 0, 0);
        left_trigger_rock_text100.setLayoutParams(params);
    }
    private void updateRight_triggerText100View(int left, int top) {
        if(left <=0 && fold_current_state !=0){
            return;
        }
        left = fold_transformation_left(left);
        fold_temp_right_trigger_text100_top = top;
        fold_temp_right_trigger_text100_left = left;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(left + left_trigger_seekbar_ball_max.getWidth() / 2 - right_trigger_rock_text100.getWidth() / 2, top, 0, 0);
        right_trigger_rock_text100.setLayoutParams(params);
    }

    private void updateLeftTrigger_Seekbar_ball_min(int cur_progress2, int get_cur_ball_y) {
        // Records the ball's centre x. The ball is sized from the left trigger's point-parent
        // width and height.
        left_trigger_point_x = left_trigger_pointParrentWidth / 2 + cur_progress2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(left_trigger_pointParrentWidth, left_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
        left_trigger_seekbar_ball_min.setLayoutParams(params);
    }
    //右扳机
    private void updateRightTrigger_Seekbar_ball_min(int cur_progress2, int get_cur_ball_y) {
        if(cur_progress2 <=0 && fold_current_state !=0){
            return;
        }

        // The stored fold position and the centre recorded in trigger_second_left_point_x both use
        // the transformed x.
        cur_progress2 = fold_transformation_left(cur_progress2);

        fold_righttrigger_temp_ballmin_top = get_cur_ball_y;
        fold_righttrigger_temp_ballmin_left = cur_progress2;

        trigger_second_left_point_x = left_trigger_pointParrentWidth  / 2 + cur_progress2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(left_trigger_pointParrentWidth, left_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
        right_trigger_seekbar_ball_min.setLayoutParams(params);
    }





      //右扳机
      private void updateRightTrigger_Seekbar_ball_max(int cur_progress2, int get_cur_ball_y){
        if(cur_progress2 <=0 && fold_current_state !=0){
            return;
        }
        cur_progress2  = fold_transformation_left(cur_progress2);

        righttrigger_temp_ballmax_top = get_cur_ball_y;
        righttrigger_temp_ballmax_left = cur_progress2;

          // The right max ball's centre goes into trigger_second_right_point_x.
          trigger_second_right_point_x = right_trigger_pointParrentWidth / 2 + cur_progress2;
          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right_trigger_pointParrentWidth, right_trigger_pointParrentHeight);
          params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
          params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
          params.setMargins(cur_progress2, get_cur_ball_y, 0, 0);
          right_trigger_seekbar_ball_max.setLayoutParams(params);
     }





    private void updateLeftTrigger_Seekbar_ball_max(int cur_progress, int get_cur_ball_y) {
        // The left trigger's max ball is sized by the right_trigger_pointParrent fields, and its
        // centre is written to right_trigger_point_x.
        right_trigger_point_x = right_trigger_pointParrentWidth / 2 + cur_progress;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(right_trigger_pointParrentWidth, right_trigger_pointParrentHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(cur_progress, get_cur_ball_y, 0, 0);
        left_trigger_seekbar_ball_max.setLayoutParams(params);

    }

    /**
     * 扳机进度条位置与宽度
     *
     * @param progress0   左边距
     * @param progress100 进度条右端X轴落点
     */
    private void updateTriggerProgressView(int progress0, int progress100) {

        // The bar spans from start to end. Example: 40 and 160 give a width of 120. Its top is
        // offset by trigger_average_distance below the bar's top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((progress100 - progress0), left_trigger_progress_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins(progress0, left_trigger_progress_top+trigger_average_distance, 0, 0);
        left_trigger_progress_view.setLayoutParams(params);
    }
    /**
     * 右扳机进度条位置与宽度
     *
     * @param progress0   左边距
     * @param progress100 进度条右端X轴落点
     */
    private void updateRightTriggerProgressView(int progress0, int progress100) {

        if(progress0 <=0 && fold_current_state !=0){
            return;
        }
        // The right end must be transformed before progress0, because fold_transformation_right is
        // given the untransformed start.
        progress100 = fold_transformation_right(progress0, progress100);
        progress0 = fold_transformation_left(progress0);
        fold_temp_right_trigger_left = progress0;
        // fold_temp_right_trigger_top receives the bar's right end x, not a top margin.
        fold_temp_right_trigger_top = progress100;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((progress100 - progress0), left_trigger_progress_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        params.setMargins( progress0, left_trigger_progress_top+trigger_average_distance, 0, 0);
        right_trigger_progress_view.setLayoutParams(params);


    }

    private void setMotor_2_uiVisible() {
        // The second-motor row is visible only when getChildrenItem() returns exactly 2.
        boolean flage = motorMenuBean.getChildrenItem() == 2 ? true : false;

        shoke_intensity_text_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_shock_rl_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);

        custom_text_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_custom_rl_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        motor_progress_num_motor2.setVisibility(flage ? View.VISIBLE : View.GONE);
        // Only the shown case changes the first label's text and custom_text's top margin. Hiding
        // the row does not restore them.
        if(flage){
            shoke_intensity_text.setText(getResources().getString(R.string.left_motor_vibration_intensity));
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) custom_text.getLayoutParams();
            param.topMargin = (int)getResources().getDimension(R.dimen.x30);
            custom_text.setLayoutParams(param);
        }
    }


    //根据强度改变图片
    private void setMotorImg(int motor_shoke_intensity, boolean is_progress_move) {

        // This parameter shadows the field of the same name. Levels outside 0..5 change neither
        // the image nor the bar.
        int get_shoke_intensity = motor_shoke_intensity;
        if (get_shoke_intensity == 0) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_0_img);
            // While is_progress_move is true only the image changes, so the bar keeps the position
            // it already has. Otherwise the bar is set to level*20.
            if (!is_progress_move)
                setMotorProgressView(0);
        } else if (get_shoke_intensity == 1) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_1_img);
            if (!is_progress_move)
                setMotorProgressView(20);
        } else if (get_shoke_intensity == 2) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_2_img);
            if (!is_progress_move)
                setMotorProgressView(40);
        } else if (get_shoke_intensity == 3) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_3_img);
            if (!is_progress_move)
                setMotorProgressView(60);
        } else if (get_shoke_intensity == 4) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_4_img);
            if (!is_progress_move)
                setMotorProgressView(80);
        } else if (get_shoke_intensity == 5) {
            img_shoke_intensity.setImageResource(R.mipmap.motor_shoke_intensity_5_img);
            if (!is_progress_move)
                setMotorProgressView(100);
        }
    }

    private void setMotorImg_motor2(int motor_shoke_intensity, boolean is_progress_move) {
        // Does nothing unless the second motor is present (getChildrenItem() == 2).
        if (motorMenuBean.getChildrenItem() != 2)
            return;

        int get_shoke_intensity = motor_shoke_intensity;
        if (get_shoke_intensity == 0) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_0_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(0);
            }
        } else if (get_shoke_intensity == 1) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_1_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(20);
            }
        } else if (get_shoke_intensity == 2) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_2_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(40);
            }
        } else if (get_shoke_intensity == 3) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_3_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(60);
            }
        } else if (get_shoke_intensity == 4) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_4_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(80);
            }
        } else if (get_shoke_intensity == 5) {
            img_shoke_intensity_motor2.setImageResource(R.mipmap.motor_shoke_intensity_5_img);
            if (!is_progress_move) {
                setMotorProgressView_motor2(100);
            }
        }
    }



    /**
     * Maps 0..100 progress to levels 0..5 in steps of 20. Example: 45 gives level 3. Level*20 from
     * setMotorImg maps back to the same level. Values below 0 or above 100 leave
     * motor_shoke_intensity unchanged.
     */
    private void motorProgressToIntensity(int motor_seekbar_progress) {
        if (motor_seekbar_progress == 0) {
            motor_shoke_intensity = 0;
        } else if (motor_seekbar_progress > 0 && motor_seekbar_progress <= 20) {
            motor_shoke_intensity = 1;
        } else if (motor_seekbar_progress > 20 && motor_seekbar_progress <= 40) {
            motor_shoke_intensity = 2;
        } else if (motor_seekbar_progress > 40 && motor_seekbar_progress <= 60) {
            motor_shoke_intensity = 3;
        } else if (motor_seekbar_progress > 60 && motor_seekbar_progress <= 80) {
            motor_shoke_intensity = 4;
        } else if (motor_seekbar_progress > 80 && motor_seekbar_progress <= 100) {
            motor_shoke_intensity = 5;
        }
    }




}
