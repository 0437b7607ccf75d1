/*
 * Reuses SeekBar's horizontal drawing by swapping width and height wherever the base class sees a
 * size, and rotates the canvas before the base draws. Touches are handled here instead of by
 * SeekBar: the y coordinate becomes a progress, setProgress also reapplies the swapped size, and
 * the stored listener gets start, change and stop calls in that order.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar drawn and dragged bottom to top, used for the EQ bands. It is laid out and drawn as a
 * horizontal bar turned a quarter turn, so width and height are swapped when measuring. Touches
 * are reported to the listener set with setmOnSeekBarChangeListener.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mOnSeekBarChangeListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmOnSeekBarChangeListener(OnSeekBarChangeListener mOnSeekBarChangeListener) {
        this.mOnSeekBarChangeListener = mOnSeekBarChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // SeekBar sizes its track and thumb from these values, so it is given the turned size.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. a slot 40 px wide and 300 px tall is measured by SeekBar as 300 by 40, then stored
        // back as 40 by 300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Turned so that progress 0 is at the bottom and the maximum at the top
        c.rotate(-90);
        // After the -90 rotation the drawing's x axis points up from the origin, so the bar would
        // sit above the view; shifting by the height moves its start to the bottom edge.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed from the size, so the swapped size is applied again
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnSeekBarChangeListener != null) {
                    // Called before the first progress change of the gesture.
                    mOnSeekBarChangeListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromY(event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (mOnSeekBarChangeListener != null) {
                    mOnSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returns true for every action, including those not handled above, so the view keeps the
        // whole gesture.
        return true;
    }

    /**
     * The top of the bar is the maximum and the bottom is 0; touches outside are held at the ends.
     */
    private void setProgressFromY(float y) {
        // Example with max 100 and height 200: y = 50 gives 100 - 25 = 75; y = 210 gives -5 and y
        // = -10 gives 105, which are held at 0 and 100.
        int progress = getMax() - (int) (getMax() * y / getHeight());
        if (progress < 0) {
            progress = 0;
        } else if (progress > getMax()) {
            progress = getMax();
        }
        setProgress(progress);
        if (mOnSeekBarChangeListener != null) {
            // fromUser is always true here, because this path only runs from touches.
            mOnSeekBarChangeListener.onProgressChanged(this, progress, true);
        }
    }
}
