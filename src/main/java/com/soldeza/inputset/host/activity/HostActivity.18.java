package com.soldeza.inputset.host.activity;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.adapter.ToobleGlobalMenuAdapter;
import com.soldeza.inputset.host.bean.HostMenuBean;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.host.util.ToolBean;
import com.soldeza.inputset.host.view.LineView;
import com.soldeza.inputset.host.view.OvalView;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.view.AboutInfoWindow;
import com.soldeza.inputset.view.RecoverWindow;
import java.util.ArrayList;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener
, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {

    private RecoverWindow recoverWindow;  //恢复通用设置
    private AboutInfoWindow aboutInfoWindow;

    private PopupWindow window; //开关切换
    private ToobleGlobalMenuAdapter toobleGlobalMenuAdapter;
    private ArrayList<ArrayList<Integer>> tooblemenuList = new ArrayList<>(); //开关数据
    private RecyclerView tooble_global_recyclerview;
    private RelativeLayout menu_global_switch_rl; //开关顶部父布局
    private ImageView menu_global_switch1_img;
    private ImageView menu_global_switch2_img;
    private ImageView menu_global_add_img;
    private ImageView menu_global_top_none_text;


    /**
     * Full scale for the stick curve values computed in onRockForm.
     */
    private int rockformMax = 255;
    private int trigger_formMax = 255;

    private int leftstartPointX; //左摇杆线上 x坐标
    private int leftstartPointY; //左摇杆线上 y坐标
    private int leftendPointY; //左摇杆线 结束 y坐标

    private int rightstartPointX;
    private int rightstartPointY;
    private int rightendPointY;

    private int rock_left_second_x;
    private int rock_left_second_y;
    private int rock_left_third_x;
    private int rock_left_third_y;

    private int rock_right_second_x;
    private int rock_right_second_y;
    private int rock_right_third_x;
    private int rock_right_third_y;


    private int trigger_left_second_x;
    private int trigger_left_second_y;
    private int trigger_left_third_x;
    private int trigger_left_third_y;

    private int trigger_right_second_x;
    private int trigger_right_second_y;
    private int trigger_right_third_x;
    private int trigger_right_third_y;

    private int trigger_leftstartPointX; //扳机线上 x坐标
    private int trigger_leftstartPointY; //扳机线上 y坐标
    private int trigger_leftendPointY; //扳机线 结束 y坐标

    private int trigger_rightstartPointX;
    private int trigger_rightstartPointY;
    private int trigger_rightendPointX;
    private int trigger_rightendPointY;

    int right_progress_left; //右摇杆进度条偏移值
    int right_progress_right;
    private int right_trigger_progress_left;  //右扳机进度条偏移值
    private int right_trigger_progress_right;

    private int global_switch1_img_No;
    private int global_switch2_img_No;

    HostMenuBean rockMenuBean;
    HostMenuBean triggerMenuBean;
    HostMenuBean macroMenuBean;

    private int fold_w_h_total; //记录上一个宽度与高度总和
    private int fold_w;
    private int fold_width_digits; //差距值
    /**
     * fold_state goes back to 0 once onConfigurationChanged finishes, while fold_current_state
     * keeps the last direction.
     */
    private int fold_state = 0; //状态 0 last是正常模式  1折叠转正常 2正常转折叠
    private int fold_current_state; //最新要转化的状态
    private boolean isOnlySupportOta;
    private int fold_temp_right_rock_text0_left;
    private int fold_temp_right_rock_text0_top;
    private int fold_temp_right_rock_text100_left;
    private int fold_temp_right_rock_text100_top;

    private int fold_temp_right_rock_centerCircle_left;
    private int fold_temp_right_rock_centerCircle_top;

    private int fold_rightrock_temp_ballmin_left;
    private int fold_rightrock_temp_ballmin_top;

    private int fold_temp_rightPVLeft;
    private int fold_temp_rightPVRight;

    private int rightrock_temp_ballmax_left;
    private int rightrock_temp_ballmax_top;

    private int fold_temp_right_trigger_text0_left;
    private int fold_temp_right_trigger_text0_top;
    private int fold_temp_right_trigger_text100_left;
    private int fold_temp_right_trigger_text100_top;
    private int fold_temp_right_trigger_pro;
    private int fold_temp_right_trigger_left;
    private int fold_temp_right_trigger_top;

    private int fold_righttrigger_temp_ballmin_left;
    private int fold_righttrigger_temp_ballmin_top;
    private int righttrigger_temp_ballmax_left;
    private int righttrigger_temp_ballmax_top;


    /**
     * 显示开关条目列表
     */
    private void showToobleGlobalMenu(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.tooble_global_menu_layout, null);
        tooble_global_recyclerview = (RecyclerView) contentView.findViewById(R.id.tooble_global_recyclerview);
        menu_global_switch_rl = contentView.findViewById(R.id.menu_global_switch_rl);
        menu_global_switch1_img = contentView.findViewById(R.id.menu_global_switch1_img);
        menu_global_switch2_img = contentView.findViewById(R.id.menu_global_switch2_img);
        menu_global_add_img = contentView.findViewById(R.id.global_add_img);
        menu_global_top_none_text = contentView.findViewById(R.id.menu_global_top_none_text);
        menu_global_switch_rl.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL); //竖直排行
        tooble_global_recyclerview.setLayoutManager(linearLayoutManager);


        // The list field is reused each time the menu opens, so old entries are cleared before a
        // new adapter is built on it.
        tooblemenuList.clear();


        boolean isUDLR = gamepadContainUDLR(); //判断是否有 D-Pad
        boolean isHasToobleKey = gamepadContainToobleKey();

        // Each branch fills three entries, and the second value of each pair depends on which
        // sticks exist. With no sticks, the D-Pad check decides which set is used.
        if (rockMenuBean.isHasLeftRock() &&
                rockMenuBean.isHasRightRock()) {

            addGloableSwitchList(1, 0x5d);
            addGloableSwitchList(2, 0x5d);
            addGloableSwitchList(3, 0x5d);
        } else if (rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            addGloableSwitchList(13, 0x5d);
            addGloableSwitchList(14, 0x5d);
            addGloableSwitchList(15, 0x5d);
        } else if (!rockMenuBean.isHasLeftRock() && rockMenuBean.isHasRightRock()) {
            addGloableSwitchList(1, 0x5e);
            addGloableSwitchList(2, 0x5e);
            addGloableSwitchList(3, 0x5e);

        } else if (!rockMenuBean.isHasLeftRock() && !rockMenuBean.isHasRightRock()) {
            if (isUDLR) {
                addGloableSwitchList(13, 0x5d);
                addGloableSwitchList(14, 0x5d);
                addGloableSwitchList(15, 0x5d);

            } else {
                addGloableSwitchList(1, 0x5e);
                addGloableSwitchList(2, 0x5e);
                addGloableSwitchList(3, 0x5e);
            }
        }

        if (isHasToobleKey) {
            // remove(2) needs at least three entries. When the gamepad has a toggle key, the third
            // entry is replaced by a 0x60/0x60 pair placed first.
            tooblemenuList.remove(2);
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(0x60);
            arrayList.add(0x60);
            tooblemenuList.add(0, arrayList);
        }


        toobleGlobalMenuAdapter = new ToobleGlobalMenuAdapter(tooblemenuList);
        tooble_global_recyclerview.setAdapter(toobleGlobalMenuAdapter);

        toobleGlobalMenuAdapter.setGetListener(new ToobleGlobalMenuAdapter.GetListener() {
            @Override
            public void onClick(int position) {
                global_switch1_img_No = tooblemenuList.get(position).get(0);
                global_switch2_img_No = tooblemenuList.get(position).get(1);
                // A pair of two 0x60 values is the state where the "none" image is shown instead
                // of button images.
                if (global_switch1_img_No == 0x60 && global_switch2_img_No == 0x60) {
                    showNoneTextOrImg(true);
                } else {
                    showNoneTextOrImg(false);
                }

                global_switch1_img.setImageResource(ButtonUtil.getButtonBigRes(tooblemenuList.get(position).get(0)));
                global_switch2_img.setImageResource(ButtonUtil.getButtonBigRes(tooblemenuList.get(position).get(1)));

                com.soldeza.inputset.host.hostutil.WindowManager.dissWindowLocation(HostActivity.this);
                window.dismiss();
            }
        });

        // The menu header copies the current main-screen selection. It shows the "none" image when
        // the main screen does, and otherwise copies both drawables.
        if (global_top_none_text.getVisibility() == View.VISIBLE) {
            showMenuNoneTextOrImg(true);

        } else {
            showMenuNoneTextOrImg(false);
            menu_global_switch1_img.setImageDrawable(global_switch1_img.getDrawable());
            menu_global_switch2_img.setImageDrawable(global_switch2_img.getDrawable());
        }


        // The popup matches the anchor view's width and is focusable. This activity is its dismiss
        // listener.
        window = new PopupWindow(contentView,
                view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOnDismissListener(this);
        // A background drawable is set so touches outside the popup can dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        contentView.measure(0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to half alpha while the popup is open.
        params.alpha = 0.5f;// 设置背景透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        // Placed at the anchor's left, below the menu list: anchor top plus the list's bottom.
        window.showAtLocation(contentView, Gravity.LEFT | Gravity.TOP, view.getLeft(), view.getTop() + menu_rccyclerview.getBottom());
    }

    @BindView(R.id.global_top_none_text)
    ImageView global_top_none_text;

    @BindView(R.id.global_switch1_img)
    ImageView global_switch1_img;

    @BindView(R.id.global_switch2_img)
    ImageView global_switch2_img;

    @BindView(R.id.global_add_img)
    ImageView global_add_img;

    @BindView(R.id.menu_rccyclerview)
    RecyclerView menu_rccyclerview;

    @BindView(R.id.right_form_lineview)
    LineView right_form_lineview;

    @BindView(R.id.right_rock_circle_center)
    View right_rock_circle_center;

    @BindView(R.id.right_trigger_ball)
    ImageView right_trigger_ball;

    @BindView(R.id.right_trigger_form_lineview)
    LineView right_trigger_form_lineview;

    @BindView(R.id.right_trigger_oval_rl)
    RelativeLayout right_trigger_oval_rl;

    @BindView(R.id.right_trigger_oval_view)
    OvalView right_trigger_oval_view;



    private Handler handler = new Handler();


    @Override
    public void onRockForm(int isleft, int movePos, float secondPointX, float secondPointY, float thirdPointX, float thirdPointY) {
        if (isleft == 1) {  //左摇杆发送了改变
            // Converts touch points on the left stick curve from pixels to a 0..rockformMax scale,
            // using the line's pixel height (start Y minus end Y) as full scale. Y is flipped
            // because screen Y grows downward. Example: start Y 600, end Y 100 gives 500 px, so a
            // point at Y 350 becomes (600-350)*255/500 = 127, and X at start X + 250 becomes 127
            // too. Nothing clamps the result, so points past the line end fall outside 0..255.
            rock_left_second_x = (int) ((secondPointX - leftstartPointX) * rockformMax / (leftstartPointY - leftendPointY));
            // The arithmetic is float, so equal start and end Y divides by zero. The int cast then
            // turns infinity into Integer.MAX_VALUE or MIN_VALUE, and NaN into 0.
            rock_left_second_y = (int) ((leftstartPointY - secondPointY) * rockformMax / (leftstartPointY - leftendPointY));

            rock_left_third_x = (int) ((thirdPointX - leftstartPointX) * rockformMax / (leftstartPointY - leftendPointY));
            rock_left_third_y = (int) ((leftstartPointY - thirdPointY) * rockformMax / (leftstartPointY - leftendPointY));

        } else {
            rock_right_second_x = (int) ((secondPointX - rightstartPointX) * rockformMax / (rightstartPointY - rightendPointY));
            rock_right_second_y = (int) ((rightstartPointY - secondPointY) * rockformMax / (leftstartPointY - leftendPointY));

            rock_right_third_x = (int) ((thirdPointX - rightstartPointX) * rockformMax / (rightstartPointY - rightendPointY));
            rock_right_third_y = (int) ((rightstartPointY - thirdPointY) * rockformMax / (leftstartPointY - leftendPointY));

        }


    }


    @Override
    public void onTriggerForm(int isleft, int movePos, float secondPointX, float secondPointY, float thirdPointX, float thirdPointY) {
        if (isleft == 1) {  //左扳机发送了改变
            // Same pixel-to-scale conversion as the sticks, against the trigger line height and
            // trigger_formMax. Example: a 500 px line and a point 100 px above the start gives
            // 100*255/500 = 51.
            trigger_left_second_x = (int) ((secondPointX - trigger_leftstartPointX) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_second_y = (int) ((trigger_leftstartPointY - secondPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_third_x = (int) ((thirdPointX - trigger_leftstartPointX) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
            trigger_left_third_y = (int) ((trigger_leftstartPointY - thirdPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));

        } else {
            trigger_right_second_x = (int) ((secondPointX - trigger_rightstartPointX) * trigger_formMax / (trigger_rightstartPointY - trigger_rightendPointY));
            trigger_right_second_y = (int) ((trigger_rightstartPointY - secondPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));

            trigger_right_third_x = (int) ((thirdPointX - trigger_rightstartPointX) * trigger_formMax / (trigger_rightstartPointY - trigger_rightendPointY));
            trigger_right_third_y = (int) ((trigger_rightstartPointY - thirdPointY) * trigger_formMax / (trigger_leftstartPointY - trigger_leftendPointY));
        }

    }


    /**
     * 屏幕折叠时宽高变化，更新菜单、弹窗、摇杆与扳机位置及线条
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without fold support, a configuration change only goes to the base class.
        if (!PApplication.getIntance().isSupportFold) return;
        DisplayMetrics dm1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        int w = dm1.widthPixels;
        int h = dm1.heightPixels;
        // Only the sum of width and height is compared. A plain rotation swaps width and height
        // without changing the sum, so it returns here and only a fold or unfold goes on.
        if (fold_w_h_total == (w + h)) return;
        if (fold_w_h_total > (w + h)) {  //大->小
            fold_state = 2;
            fold_current_state = 2;
            // fold_width_digits is the change in the width+height sum, and it is used below as the
            // horizontal shift for right-side views. Example: 1080x2400 (sum 3480) to 2200x2480
            // (sum 4680) gives 1200 and state 1.
            fold_width_digits = fold_w_h_total - (w + h);
        } else { //小->大
            fold_state = 1;
            fold_current_state = 1;
            fold_width_digits = (w + h) - fold_w_h_total;
        }
        // Stored after the direction is decided, so the next change is measured against this size.
        fold_w_h_total = w + h;
        fold_w = w;

        // Open popups are closed when they cannot be relaid out for the new size.
        if (!PApplication.getIntance().isSupportFoldWindow) { //不支持折叠窗口时关闭弹窗
            closeWindow();
            if(recoverWindow != null && recoverWindow.isShown){
                recoverWindow.dissPopWindow();
            }
            if(aboutInfoWindow != null && aboutInfoWindow.isShown){
                aboutInfoWindow.dissPopWindow();
            }
        }

        // In OTA-only mode the popups above are still closed, but no layout is moved.
        if (isOnlySupportOta) return;

        update_fold_menu(w);  //菜单栏更新

        if (PApplication.getIntance().isSupportFoldWindow) {
            if (ToolBean.getInstance().get_fold_windowShowType() != 0) { //不为0 表示有窗口显示
                if (ToolBean.getInstance().get_fold_windowShowType() == 1) { //显示宏与灯
                    update_fold_motor_light_macro_menu();
                } else if (ToolBean.getInstance().get_fold_windowShowType() == 2) { //显示信息
                    aboutInfoWindow.dissPopWindow();
                    aboutInfoWindow = new AboutInfoWindow(this, 0);
                    // Set to 2 again after the info window is recreated, so a later fold still
                    // sees it as shown.
                    ToolBean.getInstance().set_fold_windowShowType(2);

                } else if (ToolBean.getInstance().get_fold_windowShowType() == 3) { //显示恢复
                    // Type 3 assumes recoverWindow was created earlier, since it is used here
                    // without a null check.
                    recoverWindow.dissPopWindow();
                    showRevoverWindow();

                }
            }
        }

        if (rockMenuBean.isHas3DRock()) { // 3D 摇杆
            // Right-stick views are first placed at the saved fold_temp positions. The cached
            // coordinates are shifted after that.
            updateRightProgressView(fold_temp_rightPVLeft,fold_temp_rightPVRight);
            updateRightSeekbar_ball_min(fold_rightrock_temp_ballmin_left,fold_rightrock_temp_ballmin_top);
            updateRightSeekbar_ball_max(rightrock_temp_ballmax_left,rightrock_temp_ballmax_top);
            updateRightText0View(fold_temp_right_rock_text0_left,fold_temp_right_rock_text0_top);
            updateRightText100View(fold_temp_right_rock_text100_left,fold_temp_right_rock_text100_top);
            setLeftOrRightCenterCirLocation(fold_temp_right_rock_centerCircle_left,fold_temp_right_rock_centerCircle_top,right_rock_circle_center,2);
            right_form_lineview.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_form_lineview.invalidate();

            // The progress offsets and the curve origin X move by the same amount as the views.
            // Otherwise onRockForm would measure right X against the old origin. Only X is
            // shifted, because Y values do not change with a fold.
            if(fold_current_state == 2){ //大->小
                right_progress_left -= (fold_width_digits);
                right_progress_right -= fold_width_digits;
                rightstartPointX -= fold_width_digits;
            }else{
                right_progress_left += (fold_width_digits);
                right_progress_right += fold_width_digits;
                rightstartPointX += fold_width_digits;
            }

        }


        if(triggerMenuBean.isHasTrigger()){ //扳机
            right_trigger_oval_view.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_trigger_oval_view.invalidate();
            updateRightTriggerProgressView(fold_temp_right_trigger_left,fold_temp_right_trigger_top);
            updateRightTrigger_Seekbar_ball_min(fold_righttrigger_temp_ballmin_left,fold_righttrigger_temp_ballmin_top);
            updateRightTrigger_Seekbar_ball_max(righttrigger_temp_ballmax_left,righttrigger_temp_ballmax_top);
            updateRight_triggerText0View(fold_temp_right_trigger_text0_left,fold_temp_right_trigger_text0_top);
            updateRight_triggerText100View(fold_temp_right_trigger_text100_left,fold_temp_right_trigger_text100_top);
            setTriggerBallLocation(fold_temp_right_trigger_pro,right_trigger_ball,right_trigger_oval_rl,2);

            // Posted with a delay, so it reads the right trigger line after the shift below has
            // been applied and drawn.
            update_fold_left_trigger_form_view();

            // Start and end X of the right trigger line both shift, which keeps its width and the
            // scale used in onTriggerForm unchanged.
            if(fold_current_state == 2){ //大->小
                right_trigger_progress_left -= (fold_width_digits);
                right_trigger_progress_right -= fold_width_digits;
                trigger_rightstartPointX -= fold_width_digits;
                trigger_rightendPointX -= fold_width_digits;

            }else{
                right_trigger_progress_left += (fold_width_digits);
                right_trigger_progress_right += fold_width_digits;
                trigger_rightstartPointX += fold_width_digits;
                trigger_rightendPointX += fold_width_digits;
            }

            right_trigger_form_lineview.set_fold_screen_lineview(fold_current_state,fold_width_digits);
            right_trigger_form_lineview.invalidate();
        }

        if(macroMenuBean.isHasMacro()){
            update_fold_macro_view(w);
        }

        // Only fold_state returns to 0. fold_current_state keeps the last direction, which
        // update_fold_left_trigger_form_view still reads when its delayed task runs.
        fold_state = 0;

    }





    @BindView(R.id.left_trigger_form_view)
    View left_trigger_form_view;

    // 延迟对齐左扳机曲线视图与右扳机曲线的结束点
    private void update_fold_left_trigger_form_view(){
        // Does nothing until at least one fold change has been seen.
        if(fold_current_state == 0) return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams left_form_view_layout = (RelativeLayout.LayoutParams) left_trigger_form_view.getLayoutParams();
                // Moves the left view so its top lands on the right line's end Y. Example: top 400
                // and end Y 380 lowers topMargin by 20. The 50 ms delay lets the right line lay
                // out before its end point is read.
                left_form_view_layout.topMargin -= (left_trigger_form_view.getTop()-right_trigger_form_lineview.getEndPointY());
                left_trigger_form_view.setLayoutParams(left_form_view_layout);
            }
        },50);
    }
}
