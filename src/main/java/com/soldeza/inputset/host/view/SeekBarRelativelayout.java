/*
 * Routes each touch gesture in the layout to one of two thumb images. On ACTION_DOWN it picks
 * whichever thumb center is closer to the touch point. It then forwards that event and every later
 * one in the gesture to the picked thumb, using raw screen coordinates. Touches are ignored while
 * minBall is unset.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SeekBarRelativelayout extends RelativeLayout {

    public ImageView minBall;
    public ImageView maxBall;
    /**
     * Selects the target thumb: 0 means minBall, 1 means maxBall. It is only updated on
     * ACTION_DOWN, so moves and ups follow the thumb chosen at the press; before any press it
     * defaults to minBall.
     */
    private int clickPos;

    public ImageView getMinBall() {
        return minBall;
    }

    public void setMinBall(ImageView minBall) {
        this.minBall = minBall;
    }

    public ImageView getMaxBall() {
        return maxBall;
    }

    public void setMaxBall(ImageView maxBall) {
        this.maxBall = maxBall;
    }

    public SeekBarRelativelayout(Context context) {
        super(context);
    }

    public SeekBarRelativelayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRelativelayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (minBall == null) return false;
        int action = event.getActionMasked();
        // 获取事件的坐标
        float x = event.getRawX();
        float y = event.getRawY();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isNearminBallOrMaxBall(minBall, maxBall, (int) event.getX(), (int) event.getY())) {
                clickPos = 0;
            } else {
                clickPos = 1;
            }
        }

        // 这里传递给子View时 我们把X和Y这是e的值 让child的X和Y也等于这个值
        MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
        // 交给离按下点较近的滑块处理触摸事件
        if (clickPos == 0) {
            return minBall.dispatchTouchEvent(newEvent);
        } else {
            return maxBall.dispatchTouchEvent(newEvent);
        }
    }

    /**
     * Compares distances from the point to each thumb's center and returns true when minBall is
     * closer or equally close. Example: a touch at (100,50) with centers at (90,50) and (300,50)
     * gives 10 against 200, so minBall is chosen.
     */
    private boolean isNearminBallOrMaxBall(ImageView minBall, ImageView maxBall, int x, int y) {

        int minThumbX = minBall.getLeft() + minBall.getWidth() / 2;
        int minThumbY = minBall.getTop() + minBall.getHeight() / 2;

        int maxThumbX = maxBall.getLeft() + maxBall.getWidth() / 2;
        int maxThumbY = maxBall.getTop() + maxBall.getHeight() / 2;

        // Distances are truncated to int before comparing, so 10.4 and 10.9 both become 10 and the
        // tie goes to minBall.
        int distM = (int) Math.sqrt((x - minThumbX) * (x - minThumbX) + (y - minThumbY) * (y - minThumbY));
        int distMax = (int) Math.sqrt((x - maxThumbX) * (x - maxThumbX) + (y - maxThumbY) * (y - maxThumbY));
        return !(distM > distMax);
    }
}
