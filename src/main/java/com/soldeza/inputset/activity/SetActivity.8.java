package com.soldeza.inputset.activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.ParmsUtil;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.view.AnimationView;
import com.soldeza.inputset.view.ButtonView;

public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {

    private GestureDetector detector;

    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.layout_button)
    LinearLayout layout_button;
    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.up_show_img)
    ImageView up_show_img;
    @BindView(R.id.window_rl)
    RelativeLayout window_rl;


    private int view3D_left;
    private int view3D_top;
    private int view3D_w;
    private int view3D_h;
    private int screenWidth;
    private int size_500;
    private int size_800;
    private int size_1100;
    private int size_300;
    ButtonView buttonView;
    private ButtonView editButton;


    private View window;

    /**
     * Resets the 3D view to size_500 at its stored position. This applies only to single buttons
     * whose view is already at least size_500. It then moves the scale icon onto the new circle's
     * edge.
     */
    private void rockToView(ButtonView buttonView) {
        if (buttonView.getAttribute().isSingleButton() && view3D_w >= size_500) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size_500, size_500);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            lp.setMargins(view3D_left, view3D_top, 0, 0);
            view_3D.setLayoutParams(lp);
            // For example, if size_500 were 500 px, half is 250 and the icon centre sits about 177
            // px right of and above the circle centre.
            int half = size_500 / 2;
            // place the scale icon on the upper right edge of the circle
            int scale_x = (int) (view3D_left + half + half * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(this, 35) / 2;
            int scale_y = (int) (view3D_top + half - half * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(this, 35) / 2;
            RelativeLayout.LayoutParams lp_scale = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(this, 35), ScreenUtil.dip2px(this, 35));
            lp_scale.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp_scale.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            lp_scale.setMargins(scale_x, scale_y, 0, 0);
            icon_scale.setLayoutParams(lp_scale);
        }
    }

    private void addButtonsUpdate() {
    }

    /**
     * Drag handler that resizes the edited button's 3D area by how far the finger moves from its
     * centre. The result is clamped between size_300 and the per-kind and size_1100 caps.
     */
    class ThreeDTouchListener implements View.OnTouchListener {
        int x = 0, //原点坐标
                y = 0,
                side = 0;
        int downX = 0,
                downY = 0,
                lastX = 0,
                lastY = 0;
        boolean isLeft, isTop, isMove = true;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // With no button being edited, the event is not consumed and passes on.
            if (editButton == null) {
                return false;
            }
            buttonView = editButton;
            int distanceX, distanceY;
            int size = 0;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Any open popup is closed when a resize starts.
                    dismissWindow();
                    // `side` (30dp) is the minimum room required on each side before the change is
                    // doubled.
                    side = ScreenUtil.dip2px(SetActivity.this, 30);
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    // Centre of the edited button in its parent's coordinates. It stays fixed for
                    // the rest of the gesture.
                    x = editButton.getLeft() + editButton.getWidth() / 2;
                    y = editButton.getTop() + editButton.getHeight() / 2;
                    if (downX > view.getLeft() + view.getWidth() / 2) {
                        isLeft = false;
                        if (downY > view.getTop() + view.getHeight() / 2) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    } else {
                        isLeft = true;
                        if (downY > view.getTop() + view.getHeight() / 2) {
                            isTop = false;
                        } else {
                            isTop = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance in pixels from the finger to the button centre (x, y) saved on
                    // press. The difference from the previous event is how much the radius grew
                    // (positive) or shrank (negative) since then.
                    int currentSize = (int) Math.sqrt((event.getRawX() - x) * (event.getRawX() - x) + (event.getRawY() - y) * (event.getRawY() - y));
                    int lastsize = (int) Math.sqrt((lastX - x) * (lastX - x) + (lastY - y) * (lastY - y));
                    int change = currentSize - lastsize;
                    Log.d("mmmm", "currentSize=" + currentSize + "  lastsize=" + lastsize + "  change=" + change);

                    // Once the change is applied, if the view's centre has at least two times
                    // `side` on both its left and right, the radius change is doubled into a
                    // diameter change. Otherwise the raw change is used.
                    if (view.getRight() - x + change >= side * 2 && x - view.getLeft() + change >= side * 2) {
                        change = change * 2;
                        distanceY = view.getBottom() - y + change / 2;
                        distanceX = view.getRight() - x + change / 2;
                        Log.d("mmmm", "  change1=" + change);
                    } else {
                        if (view.getRight() + change > screenWidth || view.getLeft() - change < 0) {
                            distanceY = view.getBottom() - y + change / 2;
                            distanceX = view.getRight() - x + change / 2;
                        } else {
                            Log.d("mmmm", "  change2=" + change);
                            distanceY = view.getBottom() - y + change / 2;
                            distanceX = view.getRight() - x + change / 2;
                        }
                    }

                    // Size cap by button kind. The second check runs after the first, so a
                    // non-single rocker with a sensor ends up with size_800. Every case that
                    // enters this block sets a non-zero cap.
                    if (editButton.getAttribute().isView() || (editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton())) {
                        if ((editButton.getAttribute().isView() && editButton.getAttribute().isSingleButton())
                                || editButton.getAttribute().hasSensor()
                                ) {
                            Log.d("ttttt", "sensor");
                            size = size_500;
                        }
                        if ((editButton.getAttribute().isView()
                                && !editButton.getAttribute().isSingleButton()
                                && !editButton.getAttribute().hasSensor())
                                || (editButton.getAttribute().isRocker() && !editButton.getAttribute().isSingleButton())
                                ) {
                            size = size_800;
                        }
                        // The width is clamped first. The height check then uses the possibly
                        // reduced change, so one change value always applies to both sides.
                        if (view.getWidth() + change > size) {
                            change = size - view.getWidth();
                            Log.d("mmmm", "  change8=" + change);
                        }
                        if (view.getHeight() + change > size) {
                            change = size - view.getHeight();
                            Log.d("mmmm", "  change9=" + change);
                        }
                    }
                    Log.d("mmm", "view.getWidth()=" + view.getWidth() + "   view.getHeight()= " + view.getHeight() + "  change=" + change);
                    int w = view.getWidth() + change,
                            h = view.getHeight() + change;
                    // The hard upper cap is tested on h only. Both sides are forced to size_1100
                    // together.
                    if (h > size_1100) {
                        w = size_1100;
                        h = size_1100;
                    }
                    Log.d("ffff", "w=" + w + " size300=" + size_300);
                    // Lower bound is size_300. Setting change to 0 means the circle visibility
                    // checks below use the current width. On phones the edited button also gets a
                    // 60dp box centred on the view's centre.
                    if (w <= size_300) {
                        w = size_300;
                        h = size_300;
                        Log.d("ffff", "\u6700\u5c0f");
                        change = 0;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtil.
                                dip2px(SetActivity.this, 60), ScreenUtil.dip2px(SetActivity.this, 60));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                        lp.setMargins((view.getLeft() - 0 + w / 2 - ScreenUtil.dip2px(SetActivity.this, 60) / 2), (view.getTop() - 0 + h / 2 - ScreenUtil.dip2px(SetActivity.this, 60) / 2),
                                -distanceX, -distanceY);
                        if(!ParmsUtil.isPad(SetActivity.this)) {
                            if (buttonView != null)
                                buttonView.setLayoutParams(lp);
                        }
                    }

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    // The view is re-centred on the press-time centre (x, y), so resizing grows or
                    // shrinks it around a fixed point. The negative right and bottom margins let
                    // it extend past the parent edges.
                    lp.setMargins(x - w / 2, y - h / 2, -distanceX, -distanceY);
                    view.setLayoutParams(lp);
                    // Stored so rockToView can tell whether the view is at least size_500 wide.
                    view3D_w = w;
                    view3D_h = h;
                    // The terms cancel to x + r * √2/2 with r = w / 2 (integer division first).
                    // This puts the 35dp icon on the circle's upper-right 45° point. For example,
                    // w = 400 gives r = 200 and an offset of about 141 px right of centre.
                    int scale_x = (int) (x + w / 2 - w / 2 + w / 2 * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                    // Same 45° point, measured upward: y - r * √2/2.
                    int scale_y = (int) (y + h / 2 - h / 2 - h / 2 * (Math.sqrt(2)) / 2) - ScreenUtil.dip2px(SetActivity.this, 35) / 2;
                    RelativeLayout.LayoutParams lp_scale = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35), ScreenUtil.dip2px(SetActivity.this, 35));
                    lp_scale.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                    lp_scale.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                    lp_scale.setMargins(scale_x, scale_y, -distanceX, -distanceY);
                    icon_scale.setLayoutParams(lp_scale);

                    if (editButton.getAttribute().isRocker() || (editButton.getAttribute().isView() && !editButton.getAttribute().isSingleButton())) {
                        int circle_800_x = x - w / 2 + w / 2 - size_800 / 2;
                        int circle_800_y = y - h / 2 + h / 2 - size_800 / 2;
                        RelativeLayout.LayoutParams lp_circle_800 = new RelativeLayout.LayoutParams(size_800, size_800);
                        lp_circle_800.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp_circle_800.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        lp_circle_800.setMargins(circle_800_x, circle_800_y, -distanceX, -distanceY);
                        circle_800.setLayoutParams(lp_circle_800);
                        // The outer circle shows only for single buttons that have grown past
                        // size_800. The inner circle shows past size_500.
                        if (view.getWidth() + change > size_800 && editButton.getAttribute().isSingleButton()) {
                            circle_800.setVisibility(View.VISIBLE);
                        } else {
                            circle_800.setVisibility(View.GONE);
                        }
                        int circle_500_x = x - w / 2 + w / 2 - size_500 / 2;
                        int circle_500_y = y - h / 2 + h / 2 - size_500 / 2;
                        RelativeLayout.LayoutParams lp_circle_500 = new RelativeLayout.LayoutParams(size_500, size_500);
                        lp_circle_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
                        lp_circle_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                        lp_circle_500.setMargins(circle_500_x, circle_500_y, -distanceX, -distanceY);
                        circle_500.setLayoutParams(lp_circle_500);
                        if (view.getWidth() + change > size_500) {
                            circle_500.setVisibility(View.VISIBLE);
                        } else {
                            circle_500.setVisibility(View.GONE);
                        }
                    }

                    // The previous position moves forward so the next change is relative, not
                    // cumulative from the press.
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // The size is saved on release only while the 3D view is showing.
                    if (view_3D.getVisibility() == View.VISIBLE) {
                        save3D(0, 0);
                    }
                    break;
            }
            // isMove starts true and is only ever set to true, so every event of the gesture is
            // consumed.
            return isMove;
        }
    }

    public void updateApplyView() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All touches on this listener go to the gesture detector, which reports back through
        // onFling and the other callbacks below.
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // An upward fling needs more than 50 px of travel on phones and more than 80 px on pads,
        // plus more than 50 px/s vertical speed. Both branches hide the button bar, show the up
        // arrow, clear the choice (-1), empty the window container, and drop an edited button that
        // isNoButton.
        if (e1.getY() - e2.getY() > 50 && Math.abs(velocityY) > 50 && !ParmsUtil.isPad(this)) {// 向上滑动
            AnimationView.dismissAnimation(layout_button, this);
            up_show_img.setVisibility(View.VISIBLE);
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            if (window_rl != null && window != null) {
                window_rl.removeAllViews();
            }
            if(editButton != null && editButton.isNoButton()){
                layout_device.removeView(editButton);
                editButton = null;
            }
            return true;
        } else if (e1.getY() - e2.getY() > 80 && Math.abs(velocityY) > 50 && ParmsUtil.isPad(this)) {// 向上滑动
            AnimationView.dismissAnimation(layout_button, this);
            up_show_img.setVisibility(View.VISIBLE);
            DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back, read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview, -1);
            if (window_rl != null && window != null) {
                window_rl.removeAllViews();
            }
            if(editButton != null && editButton.isNoButton()){
                layout_device.removeView(editButton);
                editButton = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public int setLayout() {
        return R.layout.activity_set;
    }

}
