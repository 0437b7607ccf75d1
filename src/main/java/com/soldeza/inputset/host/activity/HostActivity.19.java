package com.soldeza.inputset.host.activity;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ChangeKeyAdapter;
import com.soldeza.inputset.host.adapter.HostMacroAdapter;
import com.soldeza.inputset.host.adapter.HostMenuAdapter;
import com.soldeza.inputset.host.bean.ChangeKeyBean;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.view.SimpleRecycleView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.view.BlackTextView;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Host screen that sets stick ranges, trigger positions, global hotkeys, key remaps and macros
 * from live button reports.
 */
public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {


    @BindView(R.id.left_progress_view)
    View left_progress_view;
    @BindView(R.id.right_progress_view)
    View right_progress_view;


    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    @BindView(R.id.right_seekbar_ball_min)
    ImageView right_seekbar_ball_min;
    @BindView(R.id.right_seekbar_ball_max)
    ImageView right_seekbar_ball_max;

    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    @BindView(R.id.right_rock_text0)
    BlackTextView right_rock_text0;
    @BindView(R.id.right_rock_text100)
    BlackTextView right_rock_text100;

    @BindView(R.id.left_trigger_ball)
    ImageView left_trigger_ball;
    @BindView(R.id.left_trigger_oval_rl)
    RelativeLayout left_trigger_oval_rl;
    @BindView(R.id.right_trigger_ball)
    ImageView right_trigger_ball;
    @BindView(R.id.right_trigger_oval_rl)
    RelativeLayout right_trigger_oval_rl;
    private int left_trigger_pro;
    private int right_trigger_pro;

    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;
    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;
    private int global_switch1_img_No;
    private int global_switch2_img_No;
    private ImageView menu_global_switch1_img;
    private ImageView menu_global_switch2_img;

    @BindView(R.id.macro_recyclerview)
    SimpleRecycleView macro_recyclerview;
    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;


    /**
     * Smallest allowed gap between the left stick's min and max percentages.
     */
    private int intervalProgress = 30;
    private int leftProgress_0 = 50;
    private int leftProgress_100 = 90;
    /**
     * Full scale for the stick percentages and circle sizes.
     */
    private int rock_max_progress = 100;

    private int intervalProgress_right = 30;
    private int rightProgress_0 = 50;
    private int rightProgress_100 = 80;

    private int selectPosition;


    private int left_rock_parrent_width;//左边摇杆 摇杆父布局的宽
    private int left_point_x;
    private int second_left_point_x;
    private int second_right_point_x;
    private int right_point_x;

    private int rock_average_distance;//摇杆 模拟浇的 平均值
    private int left_pointParrentWidth;
    private int left_pointParrentHeight;
    private int right_pointParrentWidth;
    private int right_pointParrentHeight;
    private int left_progress_width;
    private int left_progress_height;
    int left_progress_left;
    int right_progress_left;

    private int LeftDevideX;
    private int LeftDevideY;
    private int RightDevideX;
    private int RightDevideY;


    private Handler handler = new Handler();
    private Timer stepTimer;
    private TimerTask stepTimerTask;
    private PopupWindow window;


    private ArrayList<ChangeKeyBean> changeKeyBeanArrayList = new ArrayList<ChangeKeyBean>();
    ChangeKeyAdapter changeKeyAdapter;
    ArrayList<Integer> oldChangeKeyList = new ArrayList<Integer>();
    private ArrayList<Integer> newChangeKeyList = new ArrayList<Integer>();
    private int changeKeyPos = 0;
    private boolean isLeftnewKey = false;
    ArrayList<Integer> toobleGlobalPressKey = new ArrayList<Integer>();

    private HostMacroAdapter hostMacroAdapter;
    private int hostItemWidth = 160;

    HostMenuAdapter hostMenuAdapter;
    private int itemWidth = 181;
    private List<HostMenuBean> menuBeanList = new ArrayList<HostMenuBean>();


    HostMenuBean rockMenuBean;
    HostMenuBean triggerMenuBean;
    /**
     * 0 means unfolded, 1 means the content sits on the left, 2 means it sits on the right.
     */
    private int fold_state = 0;//0 展开 1为左边有东西 2位右边有东西

    private int fold_w;//没折叠之 右侧距离
    private int fold_width_digits;//折叠状态的差

    /**
     * Read by the fold conversions. Uses the same 0, 1 and 2 states as fold_state.
     */
    private int fold_current_state;


    /**
     * Last on-screen positions of the right stick views, recorded after fold conversion.
     */
    private int fold_rightrock_temp_ballmin_left;
    private int rightrock_temp_ballmax_left;
    private int fold_rightrock_temp_ballmin_top;
    private int rightrock_temp_ballmax_top;
    private int fold_temp_rightPVLeft;
    private int fold_temp_rightPVRight;
    private int fold_temp_right_rock_text0_left;
    private int fold_temp_right_rock_text0_top;
    private int fold_temp_right_rock_text100_left;
    private int fold_temp_right_rock_text100_top;


    /**
     * Only runs while folded. After 50 ms, it splits the width left after the x211 margin into
     * five macro items and sets the adapter again so they are rebuilt at that width.
     */
    private void update_fold_macro_view(int widthPixels){//宏 的折叠 操作
        if(fold_current_state!=0){
            if(hostMacroAdapter==null){
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int width = widthPixels - (int) getResources().getDimension(R.dimen.x211);
                    hostItemWidth = width / 5;
                    hostMacroAdapter.setItemWidth(hostItemWidth);
                    macro_recyclerview.setAdapter(hostMacroAdapter);//刷新视图
                }
            }, 50);
        }
    }
    private void update_fold_menu(int widthPixels){//顶部 菜单的 宽度 刷新
        // Shows at most four menu items across the width. A width of 1800 gives 450 each; with
        // three items it gives 600. An empty menuBeanList divides by zero.
        itemWidth = widthPixels/(menuBeanList.size()<4?menuBeanList.size():4);//菜单的宽度
        hostMenuAdapter.setItemWidth(itemWidth);
        // Setting the adapter again rebuilds the items at the new width. The scroll keeps the
        // selected item in view.
        menu_rccyclerview.setAdapter(hostMenuAdapter);
        menu_rccyclerview.scrollToPosition(selectPosition);
    }
    private void update_fold_motor_light_macro_menu(){//选择到 监听底部 菜单时候
        // Delayed 10 ms so the menu has laid out the selected item before findViewByPosition is
        // asked for it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMotorMenu(menu_rccyclerview.getLayoutManager().findViewByPosition(selectPosition), selectPosition);
            }
        },10);
    }

    private void updateLeftSeekbar_ball_min(int distanceleft,int distanceTop){
        int distenc = left_pointParrentWidth;
        // Records the ball's centre x, which is its left margin plus half its width.
        left_point_x = distenc/2+distanceleft;

        RelativeLayout.LayoutParams layoutParamsball_min =
                new RelativeLayout.LayoutParams(left_pointParrentWidth
                        ,left_pointParrentHeight);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_min.setMargins(
                distanceleft,distanceTop,0,0);
        left_seekbar_ball_min.setLayoutParams(layoutParamsball_min);
    }
    private void updateLeftSeekbar_ball_max(int distanceleft,int distanceTop){
        right_point_x = right_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_max =
                new RelativeLayout.LayoutParams(right_pointParrentWidth
                        ,right_pointParrentHeight);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParamsball_max.setMargins(
                distanceleft,distanceTop,0,0);
        left_seekbar_ball_max.setLayoutParams(layoutParamsball_max);
    }
    private void updateRightSeekbar_ball_max(int distanceleft,int distancetop){
        // While folded, a left of zero or less is dropped without moving the view or updating the
        // stored fold_ positions.
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        // The stored positions and second_right_point_x are taken after conversion, so they hold
        // on-screen coordinates.
        distanceleft = fold_transformation_left(distanceleft);
        rightrock_temp_ballmax_top = distancetop;
        rightrock_temp_ballmax_left = distanceleft;

        second_right_point_x = right_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_max =
                new RelativeLayout.LayoutParams(right_pointParrentWidth
                        ,right_pointParrentHeight);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_max.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_max.setMargins(
                distanceleft,distancetop,0,0);
        right_seekbar_ball_max.setLayoutParams(layoutParamsball_max);

    }
    private void updateRightSeekbar_ball_min(int distanceleft,int distanceTop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_rightrock_temp_ballmin_top = distanceTop;
        fold_rightrock_temp_ballmin_left = distanceleft;
        second_left_point_x = left_pointParrentWidth/2+distanceleft;
        RelativeLayout.LayoutParams layoutParamsball_min =
                new RelativeLayout.LayoutParams(left_pointParrentWidth
                        ,left_pointParrentHeight);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsball_min.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsball_min.setMargins(
                distanceleft,distanceTop,0,0);
        right_seekbar_ball_min.setLayoutParams(layoutParamsball_min);

    }
    private void updateProgressView(int distanceleft,int distanceright){
        // The bar's width is right minus left, so right must not be less than left. Its top is
        // left_progress_top offset by rock_average_distance.
        RelativeLayout.LayoutParams layoutParamsPV = new RelativeLayout.LayoutParams(distanceright-
                distanceleft,left_progress_height);

        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParamsPV.setMargins(
                distanceleft,left_progress_top+rock_average_distance,0,0);
        left_progress_view.setLayoutParams(layoutParamsPV);
    }
    int left_progress_top;
    /**
     * Maps an x from the unfolded layout into the folded one. It only acts when the app supports
     * folding and fold_current_state is not 0. In state 1, an x below fold_width_digits moves
     * right by that amount; in state 2, an x beyond fold_w moves left by it. With
     * fold_width_digits 200 in state 1, x 50 becomes 250 and x 300 stays 300.
     */
    private int fold_transformation_left(int distanceleft){//转换x坐标 可以在这里置修改了 使其 全屏模式 和折叠模式都是可以应用的
        if(PApplication.getIntance().isSupportFold) {
            if(fold_current_state!=0){
                if(distanceleft<fold_width_digits&&fold_current_state==1){
                    distanceleft+=fold_width_digits;
                }
                if(distanceleft>fold_w&&fold_current_state==2){
                    distanceleft-=fold_width_digits;
                }
            }
        }
        return distanceleft;
    }
    /**
     * Shifts the right edge by the same amount as fold_transformation_left would shift
     * distanceleft, so a bar keeps its width. The decision is always made from distanceleft, never
     * from distanceright.
     */
    private int fold_transformation_right(int distanceleft,int distanceright){//转换x坐标 可以在这里置修改了 使其 全屏模式 和折叠模式都是可以应用的
        if(PApplication.getIntance().isSupportFold){
            if(fold_current_state!=0){
                if(distanceleft<fold_width_digits&&fold_current_state==1){
                    distanceright+=fold_width_digits;
                }
                if(distanceleft>fold_w&&fold_current_state==2){
                    distanceright-=fold_width_digits;
                }
            }
        }
        return distanceright;
    }
    private void updateRightProgressView(int distanceleft,int distanceright){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        // The right edge is converted first because both conversions test the unconverted left
        // edge; converting the left first could move it past fold_w or fold_width_digits and shift
        // the right edge differently, changing the bar's width.
        distanceright = fold_transformation_right(distanceleft,distanceright);
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_rightPVLeft = distanceleft;
        fold_temp_rightPVRight = distanceright;

        RelativeLayout.LayoutParams layoutParamsPV = new RelativeLayout.LayoutParams(distanceright-
                distanceleft,left_progress_height);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParamsPV.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        Log.d("zzzzxx1","left="+distanceleft+"   fold_width_digits="+fold_width_digits+"  fold_state="+fold_state+"  right="+distanceright);
        layoutParamsPV.setMargins(
                distanceleft,left_progress_top+rock_average_distance,0,0);
        right_progress_view.setLayoutParams(layoutParamsPV);


    }
    private void updateText0(int leftvalue){
        // Converts a ball x into a percentage of the track. With left_progress_left 40,
        // left_progress_width 200 and x 140: (100/200)*100 + 0.5 = 50.5, truncated to 50.
        leftProgress_0 = (int) (((leftvalue-left_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        // If the gap to the max is below intervalProgress, the min is nudged back by one step.
        if(intervalProgress+leftProgress_0>leftProgress_100){//超过了 红色 的最大值
            leftProgress_0--;
        }
        left_rock_text0.setText(""+leftProgress_0);
    }
    private void updateRightText0(int leftvalue){
        // Uses left_progress_width for the right track as well, so both tracks are scaled by the
        // same width.
        rightProgress_0 = (int) (((leftvalue-right_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        if(intervalProgress_right+rightProgress_0>rightProgress_100){//超过了 红色 的最大值
            rightProgress_0--;
        }
        right_rock_text0.setText(""+rightProgress_0);
    }
    private void updateText100(int leftvalue){
        leftProgress_100 = (int) (((leftvalue-left_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        // If the gap to the min is below intervalProgress, the max is nudged up by one step.
        if(leftProgress_0+intervalProgress>leftProgress_100){
            leftProgress_100++;
        }
        left_rock_text100.setText(""+leftProgress_100);
    }
    private void updateRightText100(int leftvalue){
        rightProgress_100 = (int) (((leftvalue-right_progress_left)*1.0/left_progress_width
                *1.0*(rock_max_progress*1.0))+0.5);
        if(rightProgress_0+intervalProgress_right>rightProgress_100){
            rightProgress_100++;
        }
        right_rock_text100.setText(""+rightProgress_100);

    }
    private void updateLeftText0View(int distanceleft,int distancetop){
        RelativeLayout.LayoutParams layoutParams_text0 =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        // Centres the label over the ball. getWidth is 0 until layout has run, so early calls line
        // up the left edges instead.
        layoutParams_text0.setMargins(
                distanceleft+left_seekbar_ball_min.getWidth()/2-left_rock_text0.getWidth()/2
                ,distancetop,0,0
        );
        left_rock_text0.setLayoutParams(layoutParams_text0);
    }
    private void updateRightText0View(int distanceleft,int distancetop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_right_rock_text0_top = distancetop;
        fold_temp_right_rock_text0_left = distanceleft;
        RelativeLayout.LayoutParams layoutParams_text0 =
                new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text0.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        // Centres over a ball of the left min ball's width.
        layoutParams_text0.setMargins(
                distanceleft+left_seekbar_ball_min.getWidth()/2-right_rock_text0.getWidth()/2
                ,distancetop,0,0);
        right_rock_text0.setLayoutParams(layoutParams_text0);
    }
    private void updateLeftText100View(int distanceleft,int distancetop){
        RelativeLayout.LayoutParams layoutParams_text100 =
                new RelativeLayout.LayoutParams( (int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParams_text100.setMargins(
                distanceleft+left_seekbar_ball_max.getWidth()/2-left_rock_text100.getWidth()/2
                ,distancetop,0,0);
        left_rock_text100.setLayoutParams(layoutParams_text100);
    }
    private void updateRightText100View(int distanceleft,int distancetop){
        if(distanceleft<=0&&fold_current_state!=0){
            return;
        }
        distanceleft = fold_transformation_left(distanceleft);
        fold_temp_right_rock_text100_top = distancetop;
        fold_temp_right_rock_text100_left  = distanceleft;
        RelativeLayout.LayoutParams layoutParams_text100 =
                new RelativeLayout.LayoutParams( (int) getResources().getDimension(R.dimen.x60)
                        ,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_text100.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);

        layoutParams_text100.setMargins(
                distanceleft+left_seekbar_ball_max.getWidth()/2-right_rock_text100.getWidth()/2
                ,distancetop,0,0);
        right_rock_text100.setLayoutParams(layoutParams_text100);
    }
    private void updateleft_rock_circle_min(int leftvalue_0,View left_rock_circle){
        // Diameter scales with the value against the parent width, and the margins centre it.
        // Value 50 with a parent of 300 gives a diameter of 150 and margins of 75.
        int circle_width = (int) ((leftvalue_0*left_rock_parrent_width*1.0)/(rock_max_progress*1.0));
        RelativeLayout.LayoutParams layoutParams_leftCirclemin =
                new RelativeLayout.LayoutParams(circle_width
                        ,circle_width);
        layoutParams_leftCirclemin.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams_leftCirclemin.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        layoutParams_leftCirclemin.setMargins(
                left_rock_parrent_width/2-circle_width/2
                ,left_rock_parrent_width/2-circle_width/2,0,0);
        left_rock_circle.setLayoutParams(layoutParams_leftCirclemin);
    }
    private void showFangdaText(TextView fangdaText,int value,boolean isNONE){

        // isNONE hides the label instead of showing the value.
        if(isNONE){
            fangdaText.setVisibility(View.GONE);
        }else {
            fangdaText.setVisibility(View.VISIBLE);
            fangdaText.setText(""+value);
        }

    }

    @Override
    public void onButtonStatusUpdate(int button, int status,int[] data) {


        // Reports are ignored unless the connected device reports version 2.
        if(BlueToothHelper.getInstance().getDevice().getIs_new_2_ver()!=2){
            return;
        }
        if(triggerMenuBean!=null && triggerMenuBean.isHasTrigger()){
            if(button==7||button==8){//扳机
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(button==7){//左扳机
                            // data[3] carries the trigger value for buttons 7 and 8.
                            left_trigger_pro = data[3];
                            setTriggerBallLocation(left_trigger_pro,left_trigger_ball,left_trigger_oval_rl,1);
                        }else {
                            right_trigger_pro = data[3];
                            setTriggerBallLocation(right_trigger_pro,right_trigger_ball,right_trigger_oval_rl,2);
                        }
                    }
                });

            }
        }

        if (button == 18) {//左摇杆

            // The raw values are stored in fields before posting. The UI runnable reads the
            // fields, so it moves the stick to the newest value rather than the one from this
            // call.
            LeftDevideX = data[2];
            LeftDevideY = data[3];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {//左摇杆
                    if(rockMenuBean!=null&&rockMenuBean.isHasLeftRock()){
                        changeLeftOrRightRockLocation(LeftDevideX, LeftDevideY, true);
                    }
                }
            });
        }else if (button == 19) {//右摇杆
            RightDevideX = data[2];
            RightDevideY = data[3];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(rockMenuBean!=null&&rockMenuBean.isHasRightRock()){
                        changeLeftOrRightRockLocation(RightDevideX, RightDevideY, false);
                    }
                }
            });
        }else {//按键响应
            // menuBeanList must hold an entry at selectPosition here, or get throws. While the
            // hotkey popup is showing, every button not in the list below returns from this block,
            // so it never reaches the key remap code.
            if(menuBeanList.get(selectPosition).isHasTooble()&&window!=null&&window.isShowing()){//才是全局热键
                if(button!=18&&button!=19&&button!=17&&button!=97&&button!=98
                        &&button!=103&&button!=104&&button!=105&&button!=106&&button!=107
                        &&button!=108){
                    // toobleGlobalPressKey keeps held buttons in press order with no duplicates. A
                    // press adds the button and a release removes it by value; new Integer makes
                    // remove match the element rather than an index.
                    if(status==1){//
                        if(!toobleGlobalPressKey.contains(button)){
                            toobleGlobalPressKey.add(button);
                        }
                    }else {//0 没按下
                        if(toobleGlobalPressKey.contains(button)){
                            toobleGlobalPressKey.remove(new Integer(button));
                        }
                    }
                    // Pressing 96 alone resets both hotkeys. Any two held buttons that do not
                    // include 96 become the pair, in the order they were pressed.
                    if(toobleGlobalPressKey.size()==1&&button==96&&status==1){//设为关闭
                        globalSetFinished(true);
                        return;
                    }else  if(toobleGlobalPressKey.size()==2&&!toobleGlobalPressKey.contains(96)){
                        globalSetFinished(false);
                        return;
                    }
                    // Any other press or release inside the hotkey popup is consumed here.
                    return;
                }
            }
            //-------自定义按键时--------
            if(button!=92) {
                if (menuBeanList.get(selectPosition).isHasChangeKey()) {
                    if (status == 1) {
                        if (window != null && window.isShowing()) {
                            // Only a button already in oldChangeKeyList is accepted.
                            // newChangeKeyList holds two slots per row: changeKeyPos*2 for the
                            // first key and changeKeyPos*2+1 for the second. Row 3 uses slots 6
                            // and 7.
                            if (oldChangeKeyList.contains(button)) {
                                if (isLeftnewKey) {
                                    changeKeyBeanArrayList.get(changeKeyPos).setNew_img1(button);
                                    newChangeKeyList.set(changeKeyPos * 2, button);
                                } else {
                                    changeKeyBeanArrayList.get(changeKeyPos).setNew_img2(button);
                                    newChangeKeyList.set(changeKeyPos * 2 + 1, button);
                                }
                                runOnUiThread(() -> {
                                    window.dismiss();
                                    changeKeyAdapter.notifyItemChanged(changeKeyPos);
                                });
                            }

                        }
                    }
                }
            }
        }
    }
    /**
     * isRecovery sets both slots to 96. Otherwise it needs at least two held keys and takes the
     * first two. The menu images copy the drawables just set on the main images, so the two always
     * match.
     */
    private void globalSetFinished(boolean isRecovery){
        runOnUiThread(()->{
            if(isRecovery){
                showNoneTextOrImg(true);
                global_switch1_img_No = 96;
                global_switch2_img_No = 96;
            }else {
                showNoneTextOrImg(false);
                global_switch1_img_No = toobleGlobalPressKey.get(0);
                global_switch2_img_No = toobleGlobalPressKey.get(1);
            }

            window.dismiss();
            global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch1_img_No));
            global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(global_switch2_img_No));
            menu_global_switch1_img.setImageDrawable(global_switch1_img.getDrawable());
            menu_global_switch2_img.setImageDrawable(global_switch2_img.getDrawable());
            // The list refresh is delayed 100 ms so it runs after the popup dismisses.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    changeKeyAdapter.notifyDataSetChanged();
                }
            },100);

        });

    }



    private void cancleStepTimer() {
        // Both are nulled after cancelling, so calling this again, or with nothing running, does
        // nothing.
        if (stepTimer!=null){
            stepTimer.cancel();
            stepTimer = null;
        }
        if (stepTimerTask!=null){
            stepTimerTask.cancel();
            stepTimerTask = null;
        }
    }
}
