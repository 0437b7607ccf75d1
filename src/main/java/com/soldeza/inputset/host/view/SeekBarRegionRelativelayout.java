/*
 * Lets the whole layout act as a touch area for one SeekBar. Every touch received is copied with
 * the layout's local coordinates and handed straight to the SeekBar's onTouchEvent, so a drag
 * anywhere in the region moves the bar. Touches are not consumed while the SeekBar is unset or
 * GONE.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

public class SeekBarRegionRelativelayout extends RelativeLayout {

    private SeekBar regionSeekbar;

    public SeekBar getRegionSeekbar() {
        return regionSeekbar;
    }

    public void setRegionSeekbar(SeekBar regionSeekbar) {
        this.regionSeekbar = regionSeekbar;
    }

    public SeekBarRegionRelativelayout(Context context) {
        super(context);
    }

    public SeekBarRegionRelativelayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBarRegionRelativelayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here lets the touch pass on to other views.
        if (regionSeekbar == null || regionSeekbar.getVisibility()==GONE) return false;
        float x = event.getX();
        // These coordinates are relative to this layout but are read by the SeekBar as its own. A
        // touch at x = 300 here moves the bar as if pressed 300 px from its own left edge.
        float y = event.getY();

        // 这里传递给子View时 我们把X和Y这是e的值 让child的X和Y也等于这个值
        MotionEvent newEvent = MotionEvent.obtain(event.getDownTime(),
                event.getEventTime(), event.getAction(), x, y,
                event.getMetaState());
        // 让SeekBar自己处理触摸事件
        return regionSeekbar.onTouchEvent(newEvent);
    }
}
