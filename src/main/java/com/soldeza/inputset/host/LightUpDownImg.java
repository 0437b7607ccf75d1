/*
 * Reports tap, hold start and hold end from one view by combining the standard click and
 * long-click listeners with its own touch handling. isLongClicking links them: the long-click
 * callback sets it, and onTouchEvent clears it and reports the end. Either listener may be left
 * null, and its events are then dropped.
 */
package com.soldeza.inputset.host;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Press-and-hold up/down image button. A tap reports imgOnClick. Holding it past the long-press
 * timeout reports onLongImgClick, and lifting the finger (or a cancelled touch) after that
 * reports cancelLongClick, so the listener can repeat a step for as long as the image is held.
 */
public class LightUpDownImg extends AppCompatImageView {
    private OnImgClickListener shortClickListener;
    private OnLongImgClickListener longClickListener;
    /**
     * True from the long-press callback until the finger is lifted.
     */
    private boolean isLongClicking;

    public LightUpDownImg(Context context) {
        super(context);
        init();
    }

    public LightUpDownImg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightUpDownImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, so views inflated from layouts get the listeners too.
     */
    private void init() {
        setOnClickListener(v -> {
            if (shortClickListener != null) {
                shortClickListener.imgOnClick(v);
            }
        });
        // Returning true consumes the press, so no tap is reported when the finger is lifted.
        setOnLongClickListener(v -> {
            // Set even without a listener, so onTouchEvent still resets it when the hold ends.
            isLongClicking = true;
            if (longClickListener != null) {
                longClickListener.onLongImgClick(v);
            }
            return true;
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // An up or cancel without a preceding long press reports nothing here; the superclass then
        // turns an up into a tap.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isLongClicking) {
            isLongClicking = false;
            if (longClickListener != null) {
                longClickListener.cancelLongClick(this);
            }
        }
        // Passing every event on keeps the standard press, click and long-click detection working.
        return super.onTouchEvent(event);
    }

    public void setShortClickListener(OnImgClickListener shortClickListener) {
        this.shortClickListener = shortClickListener;
    }

    /**
     * The listener is read at event time, so one set during a hold receives that hold's end.
     */
    public void setLongClickListener(OnLongImgClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Called for a tap.
     */
    public interface OnImgClickListener {
        void imgOnClick(View view);
    }

    /**
     * Called when a hold starts and when it ends.
     */
    public interface OnLongImgClickListener {
        void onLongImgClick(View view);

        void cancelLongClick(View view);
    }
}
