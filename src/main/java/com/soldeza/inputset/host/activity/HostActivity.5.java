package com.soldeza.inputset.host.activity;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.BaseActivity;
import com.soldeza.inputset.host.LightUpDownImg;
import com.soldeza.inputset.host.interf.OnHostDataLinstener;
import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;
import com.soldeza.inputset.interf.OnTestDataListener;
import com.soldeza.inputset.util.StringUtil;
import com.soldeza.inputset.view.BlackTextView;

public class HostActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener
        , CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, LightUpDownImg.OnLongImgClickListener, LightUpDownImg.OnImgClickListener, OnTestDataListener, OnHostDataLinstener, RockAndTriggerFormLinstener {
    //数据加载完成前后的背景与底部布局
    @BindView(R.id.loadfinish_bg_rl)
    RelativeLayout loadfinish_bg_rl;
    @BindView(R.id.bottom_rl)
    RelativeLayout bottom_rl;
    /**
     * Minimum gap between the left min and max. updateRockView raises the max to min plus this
     * when the device values are closer.
     */
    private int intervalProgress =30;//左遥感曲线偏移范围（最大值相对于最小值）
    //左遥感最小的百分比
    private int leftProgress_0 =50;//最小最小值
    //左遥感最大的百分比
    private int leftProgress_100 =90;//最小最大值
    //摇杆精度
    private int rock_max_progress =100;
    //两个滑竿之间的可拖动像素宽度;
    private int left_progress_width;
    //两个滑竿之间的左边横坐标位置;
    int left_progress_left;
    //左标记滑竿水球自定义控件的宽度
    private int left_pointParrentWidth;
    //左遥感滑竿的两颗水球
    @BindView(R.id.left_seekbar_ball_min)
    ImageView left_seekbar_ball_min;
    @BindView(R.id.left_seekbar_ball_max)
    ImageView left_seekbar_ball_max;
    //左遥感最小值、最大值文字
    @BindView(R.id.left_rock_text0)
    BlackTextView left_rock_text0;
    @BindView(R.id.left_rock_text100)
    BlackTextView left_rock_text100;
    //左遥感点击区域
    @BindView(R.id.left_circle_parrent)
    RelativeLayout left_circle_parrent;
    //左遥感点击区域的尺寸与位置
    private int left_rock_parrent_width;
    private int left_rock_parrent_height;
    private int left_rock_parrent_left;
    private int left_rock_parrent_right;
    private int left_rock_parrent_top;
    private int left_rock_parrent_x;
    private int left_rock_parrent_y;
    //摇杆圆心控件的直径
    private int rock_Diameter;
    //左遥感自定义圆心、最大、最小控件
    @BindView(R.id.left_rock_circle_min)
    View left_rock_circle_min;
    @BindView(R.id.left_rock_circle_center)
    View left_rock_circle_center;
    @BindView(R.id.left_rock_circle_max)
    View left_rock_circle_max;
    //左遥感行程曲线控件
    @BindView(R.id.left_form_view)
    View left_form_view;
    //左遥感动作点坐标
    private int leftstartPointX;
    private int leftstartPointY;
    private int leftendPointX;
    private int leftendPointY;


    //右水滴圆心、最大、最小控件
    @BindView(R.id.right_rock_circle_min)
    View right_rock_circle_min;
    @BindView(R.id.right_rock_circle_center)
    View right_rock_circle_center;
    @BindView(R.id.right_rock_circle_max)
    View right_rock_circle_max;
    //右遥感点击区域
    @BindView(R.id.right_circle_parrent)
    RelativeLayout right_circle_parrent;
    private int right_rock_parrent_left;
    private int right_rock_parrent_top;
    //右遥感行程曲线控件
    @BindView(R.id.right_form_view)
    View right_form_view;

    //右遥感最小、最大的百分比
    private int rightProgress_0 =50;
    private int rightProgress_100 =80;
    /**
     * The same minimum gap, for the right stick.
     */
    private int intervalProgress_right =30;//右遥感曲线偏移范围
    //右标记滑竿水球自定义控件的宽度
    private int right_pointParrentWidth;
    //两个滑竿之间的左边横坐标位置;
    int right_progress_left;
    //右遥感动作点坐标
    private int rightstartPointX;
    private int rightstartPointY;
    private int rightendPointX;
    private int rightendPointY;
    //摇杆属性选项的按钮
    @BindView(R.id.left_reverse_direction__X_checkbox)
    CheckBox left_reverse_direction__X_checkbox;//左反转X
    @BindView(R.id.left_reverse_direction__Y_checkbox)
    CheckBox left_reverse_direction__Y_checkbox;//左反转Y
    @BindView(R.id.left_exchange_checkbox)
    CheckBox left_exchange_checkbox;//左X与Y值交换

    @BindView(R.id.right_reverse_direction__X_checkbox)
    CheckBox right_reverse_direction__X_checkbox;//右反转X
    @BindView(R.id.right_reverse_direction__Y_checkbox)
    CheckBox right_reverse_direction__Y_checkbox;//右反转Y
    //左摇杆区域大小
    private int[] rock_left_custom_xy={85,85,170,170};
    //右摇杆区域大小
    private int[] rock_right_custom_xy={85,85,170,170};


    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity, the
     * main thread. The delayed view updates therefore run on the UI thread.
     */
    Handler mhandler=new Handler();
    /**
     * Applies one set of values read from the device to the stick screen. It reads temp[1] to
     * temp[14], so temp needs at least 15 entries. The array is not copied: the runnable reads it
     * 100 ms later, so any change made to it in that time is what gets shown.
     */
    private void updateRockView(int[] temp){
                               // Views report 0 for getLeft, getTop and getWidth until they have
                               // been laid out. Every position below is computed from them, so
                               // this must run after layout.
                               mhandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //数据反馈成功，执行界面更新
                                        loadfinish_bg_rl.setVisibility(View.GONE);
                                        bottom_rl.setVisibility(View.VISIBLE);
                                        dissLoadingWindow();
                                        //摇杆进度值进行更新
                                        leftProgress_0 = temp[1];
                                        // The maximum arrives as a distance from the top of the
                                        // range, so it is 100 minus temp[2].
                                        leftProgress_100 = rock_max_progress-temp[2];
                                        // Keeps at least intervalProgress between min and max.
                                        // Example: temp[1]=50 and temp[2]=30 give max 70; 50+30=80
                                        // exceeds 70, so max becomes 80.
                                        if ((leftProgress_0 + intervalProgress) <= leftProgress_100) {

                                        } else {
                                            leftProgress_100 = leftProgress_0 + intervalProgress;
                                        }
                                        rightProgress_0 = temp[8];
                                        rightProgress_100 = rock_max_progress-temp[9];
                                        if ((rightProgress_0 + intervalProgress_right) <= rightProgress_100) {

                                        } else {
                                            rightProgress_100 = rightProgress_0 + intervalProgress_right;
                                        }
                                        //更新摇杆自定义区域的值
                                        rock_left_custom_xy[0]=temp[3];
                                        rock_left_custom_xy[1]=temp[4];
                                        rock_left_custom_xy[2]=temp[5];
                                        rock_left_custom_xy[3]=temp[6];
                                        rock_right_custom_xy[0]=temp[10];
                                        rock_right_custom_xy[1]=temp[11];
                                        rock_right_custom_xy[2]=temp[12];
                                        rock_right_custom_xy[3]=temp[13];
                                        // These keep the values as received, before the
                                        // minimum-gap adjustment above, so rock_left_max_pro can
                                        // be lower than leftProgress_100.
                                        rock_left_min_pro=temp[1];
                                        rock_left_max_pro = rock_max_progress-temp[2];
                                        rock_right_min_pro = temp[8];
                                        rock_right_max_pro = rock_max_progress-temp[9];
                                        //修改对应的X、Y轴的CheckBox状态
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(7)).equals("0")){
                                            left_reverse_direction__X_checkbox.setChecked(false);
                                        }else {
                                            left_reverse_direction__X_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(6)).equals("0")){
                                            left_reverse_direction__Y_checkbox.setChecked(false);
                                        }else {
                                            left_reverse_direction__Y_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[7]).charAt(5)).equals("0")){
                                            left_exchange_checkbox.setChecked(false);
                                        }else {
                                            left_exchange_checkbox.setChecked(true);
                                        }
                                        // The right stick reads temp[14] the same way; position 5
                                        // is not read for it.
                                        if(String.valueOf(StringUtil.binaryString(temp[14]).charAt(7)).equals("0")){
                                            right_reverse_direction__X_checkbox.setChecked(false);
                                        }else {
                                            right_reverse_direction__X_checkbox.setChecked(true);
                                        }
                                        if(String.valueOf(StringUtil.binaryString(temp[14]).charAt(6)).equals("0")){
                                            right_reverse_direction__Y_checkbox.setChecked(false);
                                        }else {
                                            right_reverse_direction__Y_checkbox.setChecked(true);
                                        }
                                        //更新左边seekbar进度条状态
                                        //中间点坐标换算成控件坐标;
                                        int left_circle_left;
                                        int left_circle_top;
                                        int right_circle_left;
                                        int right_circle_top;
                                        // The ball's left edge is the progress share of the track
                                        // width, plus the track's left edge, minus half the ball
                                        // width, so the ball is centred on the value. Example:
                                        // progress 50, width 400, left 100 and ball 40 give
                                        // 200+100-20 = 280, with the centre at 300.
                                        left_circle_left = (int) (leftProgress_0 * 1.0 / (rock_max_progress * 1.0) * left_progress_width +left_progress_left- left_pointParrentWidth / 2);
                                        left_circle_top = left_seekbar_ball_min.getTop();
                                        updateLeftSeekbar_ball_min(left_circle_left, left_circle_top);
                                        //最大值中间点坐标换算
                                        right_circle_left = (int) (leftProgress_100 * 1.0 / (rock_max_progress * 1.0) * left_progress_width +left_progress_left - right_pointParrentWidth / 2);
                                        right_circle_top = left_seekbar_ball_max.getTop();
                                        updateLeftSeekbar_ball_max(right_circle_left, right_circle_top);
                                        //更新左遥感水球进度条，与左右两颗球的位置同步
                                        int progress_left = left_circle_left + left_pointParrentWidth / 2;
                                        int progress_right = right_circle_left + right_pointParrentWidth / 2;
                                        updateProgressView(progress_left, progress_right);
                                        //更新左边遥感水球下面字体位置，显示当前数值变化
                                        updateText0(progress_left);
                                        //左边底部最小值文字跟随变化
                                        updateLeftText0View(left_circle_left, left_rock_text0.getTop());
                                        //左边遥感水球上面字体位置，显示当前数值变化
                                        updateText100(progress_right);
                                        //左边底部最大值文字跟随变化
                                        updateLeftText100View(right_circle_left, left_rock_text100.getTop());
                                        //更新左边自定义摇杆圆心大小位置
                                        //遥感点击区域的宽度测量
                                        left_rock_parrent_width = left_circle_parrent.getWidth();
                                        left_rock_parrent_height = left_circle_parrent.getHeight();
                                        //左遥感在y坐标轴中点在屏幕的尺寸位置与图片X轴起始坐标
                                        left_rock_parrent_left = left_circle_parrent.getLeft();
                                        left_rock_parrent_right = left_circle_parrent.getRight();
                                        left_rock_parrent_top = left_circle_parrent.getTop();
                                        left_rock_parrent_x = left_rock_parrent_left + left_rock_parrent_width / 2;
                                        left_rock_parrent_y = left_rock_parrent_top + left_rock_parrent_width / 2;
                                        //获取摇杆圆心控件的直径
                                        rock_Diameter = (int) getResources().getDimension(R.dimen.x40);
                                        //更新摇杆圆心的位置、最大值的位置、最小值的位置
                                        //更新左边圆心位置
                                        setLeftOrRightCenterCirLocation(left_rock_parrent_left + left_rock_parrent_width / 2 - rock_Diameter / 2, left_rock_parrent_top + left_rock_parrent_height / 2 - rock_Diameter / 2, left_rock_circle_center, 1);
                                        //更新左遥感最大值、最小值
                                        updateleft_rock_circle_min(leftProgress_0, left_rock_circle_max);
                                        updateleft_rock_circle_min(leftProgress_100, left_rock_circle_min);
                                        //更新右遥感的位置，同步更新
                                        //更新水球位置
                                        right_circle_left = (int) (rightProgress_0 * 1.0 / (rock_max_progress * 1.0) * left_progress_width + right_progress_left - left_pointParrentWidth / 2);
                                        updateRightSeekbar_ball_min(right_circle_left, left_circle_top);
                                        int right_circle_left_right = (int) (rightProgress_100 * 1.0 / (rock_max_progress * 1.0) * left_progress_width + right_progress_left - right_pointParrentWidth / 2);
                                        updateRightSeekbar_ball_max(right_circle_left_right, right_circle_top);//关联的两颗水球
                                        //更新右边遥感水球进度条，与左右两颗球的位置同步
                                        int progress_left_right = right_circle_left + left_pointParrentWidth / 2;
                                        int progress_right_right = right_circle_left_right + right_pointParrentWidth / 2;
                                        updateRightProgressView(progress_left_right, progress_right_right);
                                        //底部最小值文字跟随变化
                                        updateRightText0(progress_left_right);
                                        updateRightText0View(right_circle_left, left_rock_text0.getTop());
                                        //更新右边自定义摇杆圆心大小位置
                                        //右遥感点击区域的起始坐标
                                        right_rock_parrent_left = right_circle_parrent.getLeft();
                                        right_rock_parrent_top = right_circle_parrent.getTop();
                                        //更新右边圆心位置
                                        setLeftOrRightCenterCirLocation(right_rock_parrent_left + left_rock_parrent_width / 2 - rock_Diameter / 2, right_rock_parrent_top + left_rock_parrent_height / 2 - rock_Diameter / 2, right_rock_circle_center, 2);
                                        //更新右边底部最大值文字跟随变化
                                        updateRightText100(progress_right_right);
                                        updateRightText100View(right_circle_left_right, left_rock_text100.getTop());
                                        //更新右遥感最大值、最小值
                                        updateleft_rock_circle_min(rightProgress_0, right_rock_circle_max);
                                        updateleft_rock_circle_min(rightProgress_100, right_rock_circle_min);
                                        //更新摇杆触发的位置与行程值
                                        //左边触发值同步
                                        leftstartPointX = left_form_view.getLeft();
                                        leftstartPointY = left_form_view.getBottom();
                                        leftendPointX = left_form_view.getRight();
                                        leftendPointY = left_form_view.getTop();
                                        //右边触发值同步
                                        rightstartPointX = right_form_view.getLeft();
                                        rightstartPointY = right_form_view.getBottom();
                                        rightendPointX = right_form_view.getRight();
                                        rightendPointY = right_form_view.getTop();
                                        updateLeftRockForm(5);
                                        updateRightRockForm(5);
                                    }
                                },100L);
    }

    /**
     * Written in updateRockView from the device values as received.
     */
    private int rock_left_min_pro;
    private int rock_left_max_pro;
    private int rock_right_min_pro;
    private int rock_right_max_pro;

}
