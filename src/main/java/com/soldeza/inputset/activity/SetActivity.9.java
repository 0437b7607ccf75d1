package com.soldeza.inputset.activity;

import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.interf.SaveAllButtonFinishedListener;
import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.DialogShowStytle;
import com.soldeza.inputset.util.ScreenUtil;
import com.soldeza.inputset.util.ToastUtil;
import com.soldeza.inputset.view.ButtonView;

public class SetActivity extends BaseActivity implements PopupWindow.OnDismissListener, View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener, SaveAllButtonFinishedListener {
    private int screenHeight, screenWidth;
    private ButtonView editButton = null;
    private Handler handler = new Handler();
    /**
     * Step and clamped margins from the latest button MOVE, shared by all ButtonTouchListener
     * instances.
     */
    int  dx, dy;
    int left, top;
    @BindView(R.id.txt_read)
    RelativeLayout txt_read;
    @BindView(R.id.txt_save)
    RelativeLayout txt_save;
    @BindView(R.id.txt_add)
    RelativeLayout txt_add;
    @BindView(R.id.txt_delete)
    RelativeLayout txt_delete;
    @BindView(R.id.txt_back)
    RelativeLayout txt_back;
    @BindView(R.id.circle_500)
    View circle_500;
    @BindView(R.id.circle_800)
    View circle_800;
    @BindView(R.id.view_3D)
    View view_3D;
    @BindView(R.id.icon_scale)
    ImageView icon_scale;
    private int size_500, size_800;
    private boolean haschanged=false;

    ButtonBean temp;

    @BindView(R.id.layout_device)
    RelativeLayout layout_device;
    @BindView(R.id.img_read)
    ImageView img_read;
    @BindView(R.id.img_save)
    ImageView img_save;
    @BindView(R.id.img_add)
    ImageView img_add;
    @BindView(R.id.img_delete)
    ImageView img_delete;
    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.read_blacktextview)
    TextView read_blacktextview;
    @BindView(R.id.save_blacktextview)
    TextView save_blacktextview;
    @BindView(R.id.add_blacktextview)
    TextView add_blacktextview;
    @BindView(R.id.delete_blacktextview)
    TextView delete_blacktextview;
    @BindView(R.id.back_blacktextview)
    TextView back_blacktextview;

    /***
     * 记录500圆圈左上角相对于device界面的位置。
     */
    private int  view3D_left, view3D_top;

    private boolean isSave;
    private boolean isRead;

    /**
     * Starts true and is cleared by the first drag movement of any button.
     */
    private boolean isJiaoLuo=true;
    /**
     * Drags a ButtonView inside layout_device. When it is the button being edited, the 3D square,
     * both circles and the scale icon move with it. On release it stores the button's position as
     * a screen fraction and handles a tap.
     */
    class ButtonTouchListener implements View.OnTouchListener {
        int lastX, lastY;
        int downX,downY;
        int pressCodeOne,pressCodeTwo;
        boolean isMove;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only pointer 0 drives a drag; returning false for other pointers keeps a second
            // finger from moving the button.
            if (event.getPointerId(event.getActionIndex()) != 0) {
                //忽略非主要接触点的事件
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    DialogShowStytle.setChooseType(img_read, img_save, img_add, img_delete, img_back,
                            read_blacktextview, save_blacktextview, add_blacktextview, delete_blacktextview, back_blacktextview,
                            -1);
                    Log.d("nnnn","手指按下");
                    // Any pending change is cancelled as soon as a new touch starts.
                    handler.removeCallbacks(change);
                    dismissWindow();
                    if (null != editButton && editButton.getAttribute().has3D()) {
                        pressCodeOne=editButton.getAttribute().getButtonOne();
                        pressCodeTwo=editButton.getAttribute().getButtonTwo();
                    }
                    isMove = true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX = lastX;
                    downY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    isJiaoLuo=false;
                    Log.d("nnnn","拖动事件");
                    // 获取手指移动的距离
                    dx = (int) event.getRawX() - lastX;
                    dy = (int) event.getRawY() - lastY;
                    // 得到控件移动后的四个参数
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;

                    // The button side is twice dip2px(30); if that returns 60, size is 120. The
                    // clamps below let left range from -60 to screenWidth-60, so up to half the
                    // button may leave the screen but its center never does.
                    int size=ScreenUtil.dip2px(SetActivity.this, 30) * 2;
                    temp=((ButtonView) v).getAttribute();
                    if (left < 0 - size/2) {
                        left = 0 - size/2;
                    }

                    if (left > screenWidth - size/2) {
                        left = screenWidth - size/2;
                    }

                    if (top < 0- size/2) {
                        top = 0- size/2;
                    }

                    if (top > screenHeight - size/2) {
                        top = screenHeight - size/2;
                    }

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            size, size);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams.setMargins(left, top, 0, 0);
                    v.setLayoutParams(layoutParams);

                    if (null != editButton && editButton == v) {
                        // Overflow is judged from view_3D's current position moved by the same
                        // delta, not from the clamped button position.
                        int left3D = view_3D.getLeft() + dx;
                        int top3D = view_3D.getTop() + dy;
                        int width3D = view_3D.getWidth();
                        int height3D = view_3D.getHeight();


                        // The overlay is forced square using its larger side, so the circles stay
                        // round even if view_3D was laid out unevenly.
                        width3D = width3D > height3D ? width3D : height3D;
                        height3D = width3D;
                        Log.d("yyyyyy", "left3D=" + left3D+"   top3D="+top3D+"   width3D="+width3D
                                +"   height3D="+height3D+"  dy="+dy+"  v.getWidth()="+v.getWidth()
                            +"  v.getHeight()="+v.getHeight());
                        // Overflow past the right and bottom edges is measured before the
                        // single-button cap below. It is then passed as negative right and bottom
                        // margins, so RelativeLayout does not shrink the square, the circles or
                        // the icon when they run past the screen edge.
                        int rightOutOfScreen = 0;
                        if (left3D + width3D > screenWidth) {
                            //超出屏幕边界
                            rightOutOfScreen = left3D + width3D - screenWidth;
                        }
                        int bottomOutOfScreen = 0;
                        if (top3D + height3D > screenHeight) {
                            //超出屏幕边界
                            bottomOutOfScreen = top3D + height3D - screenHeight;
                        }

                        // A single-button view never shows a square wider than the 500 circle.
                        if (temp.isView() && temp.isSingleButton() && width3D > size_500){
                            width3D=size_500;
                            height3D = size_500;
                        }
                        Log.d("yyyyyy1233333", "left3D=" + left3D+"   top3D="+top3D+"   width3D="+width3D
                                +"   height3D="+height3D+"  dy="+dy+"  v.getWidth()="+v.getWidth()
                                +"  v.getHeight()="+v.getHeight());
                        RelativeLayout.LayoutParams layoutParams3D = new RelativeLayout.LayoutParams(
                                width3D, height3D);
                        layoutParams3D.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        layoutParams3D.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        // left+size/2 is the button's center, so the square is centered on the
                        // button rather than following view_3D's own shifted position.
                        layoutParams3D.setMargins(left+size/2-width3D/2, top+size/2-height3D/2, -rightOutOfScreen, -bottomOutOfScreen);
                        view_3D.setLayoutParams(layoutParams3D);

                        //设置改变3D缩放按钮的显示位置
                        int left_3D = left+size/2-width3D/2;
                        int top_3D = top+size/2-height3D/2;
                        // The scale icon sits on the square's inscribed circle at the upper-right
                        // 45° point: center plus r·√2/2 across, minus r·√2/2 down, less half the
                        // 35dp icon so the icon's center lands there. For width3D=400, r=200 and
                        // the offset is about 141, so the icon is centered at (cx+141, cy-141).
                        int left_scale=(int)(left_3D + width3D / 2 + width3D / 2 * Math.sqrt(2) / 2)-ScreenUtil.dip2px(SetActivity.this, 35)/2;
                        int top_scale=(int) (top_3D + height3D / 2 - height3D / 2 * Math.sqrt(2) / 2)-ScreenUtil.dip2px(SetActivity.this, 35)/2;

                        RelativeLayout.LayoutParams btnParams_500 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(SetActivity.this, 35),ScreenUtil.dip2px(SetActivity.this, 35));
                        btnParams_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        btnParams_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        btnParams_500.setMargins(left_scale, top_scale, -rightOutOfScreen, 0);
                        icon_scale.setLayoutParams(btnParams_500);
                        // && binds tighter than ||, so the circles follow for any rocker, and for
                        // a view only when it is not a single button.
                        if(temp.isRocker()||temp.isView()&&!temp.isSingleButton()){

                            int  left_800 = left_3D + width3D / 2-size_800/2,top_800 = top_3D + height3D/2-size_800/2;
                            RelativeLayout.LayoutParams layoutParams_800 = new RelativeLayout.LayoutParams(
                                    size_800, size_800);
                            layoutParams_800.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams_800.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_800.setMargins(left_800, top_800, -rightOutOfScreen, -bottomOutOfScreen);
                            circle_800.setLayoutParams(layoutParams_800);
                            // The 800 circle is hidden when the square is strictly smaller than
                            // it, while the 500 circle is hidden even when equal. Neither is made
                            // visible again here.
                            if (width3D < size_800) {
                                circle_800.setVisibility(View.GONE);
                            }

                            int  left_500 = left_3D + width3D / 2-size_500/2,top_500= top_3D + height3D/2-size_500/2;
                            RelativeLayout.LayoutParams layoutParams_500 = new RelativeLayout.LayoutParams(
                                    size_500, size_500);
                            layoutParams_500.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                            layoutParams_500.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                            layoutParams_500.setMargins(left_500, top_500, -rightOutOfScreen, -bottomOutOfScreen);
                            circle_500.setLayoutParams(layoutParams_500);

                            view3D_left = left_500;
                            view3D_top = top_500;
                            if (width3D <= size_500) {
                                circle_500.setVisibility(View.GONE);
                            }
                        }

                    }

                    // Both axes must pass 5px before the pending change is cancelled here, so a
                    // purely horizontal or vertical drag keeps it until ACTION_UP removes it.
                    if(Math.abs((int)(event.getRawX() - downX))>5&&Math.abs((int)(event.getRawY() - downY))>5){
                        handler.removeCallbacks(change);
                    }
                    // 记录手指移动的距离
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                   // Set on every release, including taps that moved nothing.
                   haschanged = true;
                    Log.d("nnnn","手指抬起");
                    handler.removeCallbacks(change);
                    Log.d("tttttt","editButton="+editButton);
                    //设置手机的横屏竖屏坐标系
                    if(DeviceDirection.getInstance().getDirection()==0) {
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(
                                screenHeight - v.getTop() - ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenHeight));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(
                                v.getLeft() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenWidth));
                    }else{
                        Log.d("Weeeee","v.getLeft()="+v.getLeft()+"  v.getTop()=="+v.getTop()+"screenWidth=="+screenWidth);
                        ((ButtonView) v).getAttribute().setX(ScreenUtil.getXposition(
                                v.getLeft() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenWidth));
                        ((ButtonView) v).getAttribute().setY(ScreenUtil.getYposition(
                                v.getTop() + ScreenUtil.dip2px(SetActivity.this, 60)/2,
                                screenHeight));
                    }

                    // A tap is at most 5px on each axis from the down point. Tapping the button
                    // already being edited opens a settings window. Tapping any other button calls
                    // edit() while editButton still holds the previous one, and only then switches
                    // editButton.
                    if(Math.abs((int)(event.getRawX() - downX))<=5&&Math.abs((int)(event.getRawY() - downY))<=5){
                        isMove=false;
                        if (null != editButton  && editButton == v ) {
                            Log.d("else=",""+editButton);
                            if(editButton.getAttribute().has3D() && !editButton.getAttribute().hasSensor()) {
                                    showH_3d_screenWindow(editButton.getAttribute());

                            } else if (editButton.getAttribute().getEffectiveButton()!=0) {
                                    showNo_3d_screenWindow(editButton.getAttribute());
                            }
                        } else {
                            Log.d("editButton=",""+editButton);
                            edit((ButtonView)v);
                            editButton=(ButtonView)v;
                        }
                    }else{
                        isMove=true;
                    }

                    // temp is set on every move, so after a tap with no move it may still hold an
                    // earlier button's attribute; this only fills it when nothing was ever set.
                    if(temp==null) {
                        temp=((ButtonView) v).getAttribute();
                    }
                    Log.d("tttt1","view_3D.getWidth()==="+view_3D.getWidth());

                    // Removing and re-adding puts the button last among layout_device's children,
                    // so it draws above the others.
                    layout_device.removeView(v);
                    layout_device.addView(v);
                    break;
                default:
                    break;
            }
            // Returning true from ACTION_DOWN is what keeps MOVE and UP coming to this listener; a
            // tap ends with false.
            return isMove;
        }

    }

    /**
     * Drags the function bar and, on a tap, runs read, save, add, delete or back according to the
     * id of the touched item.
     */
    class FunctionTouchListener implements View.OnTouchListener{

        int lastX=0,lastY=0,downX=0,downY=0;
        boolean isMove=true;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    dismissWindow();
                    isMove=true;
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    downX=lastX;
                    downY=lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempdx, tempdy, left, top, right, bottom, width, height;
                    tempdx = (int) event.getRawX() - lastX;
                    tempdy = (int) event.getRawY() - lastY;
                    // The parent of the touched item is moved, so dragging any entry drags the
                    // whole bar.
                    left = ((View) v.getParent()).getLeft() + tempdx;
                    top = ((View) v.getParent()).getTop() + tempdy;
                    right = ((View) v.getParent()).getRight() + tempdx;
                    bottom = ((View) v.getParent()).getBottom() + tempdy;

                    // Each clamp keeps the parent's width or height and shifts it back inside, so
                    // the whole bar stays on screen, unlike the buttons, which may hang half off.
                    if (left < 0) {
                        width = ((View) v.getParent()).getWidth();
                        right = width;
                        left = 0;
                    }

                    if (right > screenWidth) {
                        width = ((View) v.getParent()).getWidth();
                        right = screenWidth;
                        left = screenWidth - width;
                    }

                    if (top < 0) {
                        height = ((View) v.getParent()).getHeight();
                        bottom = height;
                        top = 0;
                    }

                    if (bottom > screenHeight) {
                        height = ((View) v.getParent()).getHeight();
                        bottom = screenHeight;
                        top = screenHeight - height;
                    }

                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                            right - left, bottom - top);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    layoutParams1.setMargins(left, top, 0, 0);
                    ((View) v.getParent()).setLayoutParams(layoutParams1);

                    // 记录手指移动的距离
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Unlike the buttons, a move past 5px on either axis counts as a drag, and a
                    // drag triggers no action.
                    if(Math.abs((int)(event.getRawX() - downX))>5||Math.abs((int)(event.getRawY() - downY))>5) {
                        isMove=true;
                        break;
                    }

                    // Each bar action first saves a visible 3D overlay with save3D(0, 0) and hides
                    // it, then refuses to run while a save or read is still in progress.
                    isMove=false;
                    switch(v.getId()){
                        case R.id.txt_read:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }

                            if (isSave) {
                                ToastUtil.ToastShow(SetActivity.this,
                                        (ViewGroup)findViewById(R.id.toast_layout_root),
                                        getResources().getString(R.string.tip_saving_wait));
                            } else if (isRead) {
                                ToastUtil.ToastShow(SetActivity.this,
                                        (ViewGroup)findViewById(R.id.toast_layout_root),
                                        getResources().getString(R.string.tip_loading));
                            } else {
                                showRead();
                            }
                            break;
                        case R.id.txt_save:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                showSave();
                            }
                            break;
                        case R.id.txt_add:
                            if (null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                add();
                            }
                            break;
                        case R.id.txt_delete:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                delete();
                            }
                            break;
                        case R.id.txt_back:
                            if(null != editButton  && editButton.getAttribute().is3D()) {
                                if(view_3D.getVisibility()==View.VISIBLE) {
                                    save3D(0, 0);
                                }
                                view_3D.setVisibility(View.GONE);
                            }
                            if (isSave) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_saving_wait);
                            } else if (isRead) {
                                ToastUtil.showShortToast(SetActivity.this, R.string.tip_loading);
                            } else {
                                showExitDialog();
                            }
                            break;
                    }
                    break;
            }
            return isMove;
        }

    }

}
