/*
 * Draws a horizontal progress track with a draggable ball bitmap and maps the ball's left x to an
 * integer progress between a min and a max value. The constructor reads sizes, colors, padding and
 * range from styled attributes. onLayout then derives the track geometry from the laid-out size
 * and places the ball. onTouchEvent arms dragging on ACTION_DOWN, and handleMoveEvent moves the
 * ball, clamps it to the track ends, recomputes the progress and notifies the listener. onDraw
 * paints the unfilled track, then the filled part up to the ball center, then the ball, so
 * dragBallLeft_x and seekbarProgressValue must be kept in step by every method that changes
 * either.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldeza.inputset.R;

public class EasyDragSeekbar extends View {
    private int viewWidth;
    private int viewHeight;
    private final int viewDefaultWidth;
    private final int viewDefaultHeight;
    //进度条总宽度
    private float progressbarWidth;
    //进度条高度
    private final float progressbarHeight;

    //进度为0时拖动球的x坐标
    private float progressIs0_x;
    /**
     * Top y that centers the ball bitmap vertically in the view; set in onLayout.
     */
    private float dragBallTop_y;
    private final Paint fillColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint noFillColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dragBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap dragBallIcon;
    private final float paddingLeft;
    private final float paddingRight;
    /**
     * -1000 marks a ball that has never been placed, so the first onLayout puts it at min progress
     * instead of deriving it from seekbarProgressValue.
     */
    private float dragBallLeft_x = -1000;
    private static final int CLICK_TYPE_NULL = 0;
    private static final int CLICK_TYPE_LEFT = 1;
    /**
     * Set to LEFT on any ACTION_DOWN inside the view, so a touch anywhere starts a drag, not only
     * a touch on the ball.
     */
    private int clickedType = CLICK_TYPE_NULL;
    private boolean isEnable = true;
    private int progressMaxValue;
    private int progressMinValue;
    private int seekbarProgressValue;

    /**
     * Self reference handed to the listener from handleMoveEvent.
     */
    private final EasyDragSeekbar easyDragSeekbar = this;

    public EasyDragSeekbar(Context context) {
        this(context, null);
    }

    public EasyDragSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Multiplies dp by screen density and rounds to nearest by adding 0.5 before the int cast; for
     * example 4dp at density 2.75 gives 11.0 + 0.5 = 11.5, which truncates to 11.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public EasyDragSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the styleable array, with dp defaults converted to
        // pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.eastDragSeekbar);
        viewDefaultWidth = (int) a.getDimension(11, dip2px(context, 200));
        viewDefaultHeight = (int) a.getDimension(8, dip2px(context, 50));
        progressbarWidth = a.getDimension(3, dip2px(context, 100));
        progressbarHeight = a.getDimension(3, dip2px(context, 4));
        // The ball is rendered once at construction to a fixed-size bitmap, using attribute 1 as
        // width and attribute 0 as height.
        dragBallIcon = getBitmap(R.mipmap.seekbar_ball, (int) a.getDimension(1, (int) getResources().getDimension(R.dimen.x27)), (int) a.getDimension(0, (int) getResources().getDimension(R.dimen.x27)));
        fillColorPaint.setColor(a.getColor(2, getResources().getColor(R.color.outside_bg_color)));
        noFillColorPaint.setColor(a.getColor(6, getResources().getColor(R.color.white)));
        paddingLeft = a.getDimension(9, (int) getResources().getDimension(R.dimen.x15));
        paddingRight = a.getDimension(10, (int) getResources().getDimension(R.dimen.x15));
        progressMaxValue = a.getInteger(4, 100);
        progressMinValue = a.getInteger(5, 0);
        a.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Left x of the ball when its center sits on the track's left end; for example paddingLeft
        // 30 and ball width 54 give 30 - 27 = 3.
        progressIs0_x = 0 + paddingLeft - dragBallIcon.getWidth() / 2.0f;
        dragBallTop_y = viewHeight / 2.0f - dragBallIcon.getHeight() / 2f;
        // The laid-out width replaces the attribute width read in the constructor, so all progress
        // math after layout uses the padded view width.
        progressbarWidth = viewWidth - paddingLeft - paddingRight;
        // Later layouts re-derive x from the stored progress so a size change keeps the value; for
        // example range 0..100, progress 50, track 300 and progressIs0_x 3 give 50 * 300 / 100 + 3
        // = 153.
        if (dragBallLeft_x == -1000) {
            dragBallLeft_x = progressIs0_x;
        } else {
            dragBallLeft_x = (seekbarProgressValue - progressMinValue) * progressbarWidth / (progressMaxValue - progressMinValue) + progressIs0_x;
        }
        // Converts x back to progress with rounding, so a value set from progress maps back to the
        // same integer.
        seekbarProgressValue = progressMinValue + (int) ((progressMaxValue - progressMinValue) * (dragBallLeft_x - progressIs0_x) / progressbarWidth + 0.5f);
    }

    /**
     * When disabled, handleMoveEvent returns at once, so touches are still consumed but the ball,
     * value and listener are untouched.
     */
    public void setEasyDragSeekbarEnable(boolean enable) {
        isEnable = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //进度条背景
        drawBg(canvas);
        //左按钮
        drawLeftIcon(canvas);
    }

    //进度条
    private void drawBg(Canvas canvas) {
        // The background track is a rectangle with round caps of radius half the bar height, drawn
        // at both padded ends.
        noFillColorPaint.setAntiAlias(true);
        float progressbarLeft = 0 + paddingLeft;
        float progressbarRight = viewWidth - paddingRight;
        canvas.drawCircle(progressbarLeft, viewHeight / 2.0f, progressbarHeight / 2, noFillColorPaint);
        canvas.drawCircle(progressbarRight, viewHeight / 2.0f, progressbarHeight / 2, noFillColorPaint);
        canvas.drawRect(new RectF(progressbarLeft, viewHeight / 2.0f - progressbarHeight / 2, progressbarRight, viewHeight / 2.0f + progressbarHeight / 2), noFillColorPaint);
        // The filled part appears only once the ball center passes the left end, and it runs from
        // the left end to the ball center, truncated to int.
        if (dragBallLeft_x + dragBallIcon.getWidth() / 2f > paddingLeft) {
            int leftProgressBarRight = (int) (dragBallLeft_x + dragBallIcon.getWidth() / 2);
            canvas.drawCircle(progressbarLeft, viewHeight / 2.0f, progressbarHeight / 2, fillColorPaint);
            canvas.drawRect(new RectF(progressbarLeft, viewHeight / 2.0f - progressbarHeight / 2, leftProgressBarRight, viewHeight / 2.0f + progressbarHeight / 2), fillColorPaint);
        }
        // The right cap is filled only when the ball center has reached the right end, which is
        // max progress.
        if (dragBallLeft_x + dragBallIcon.getWidth() / 2.0f >= viewWidth - paddingRight) {
            canvas.drawCircle(viewWidth - paddingRight, viewHeight / 2.0f, progressbarHeight / 2, fillColorPaint);
        }
    }

    //左球
    private void drawLeftIcon(Canvas canvas) {
        // No mask filter is ever set on this paint here; this only clears one while no drag is
        // active.
        if (clickedType != CLICK_TYPE_LEFT) {
            dragBallPaint.setMaskFilter(null);
        }
        canvas.drawBitmap(dragBallIcon, dragBallLeft_x, dragBallTop_y, dragBallPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE falls into default, and every event, including DOWN and UP, goes on to
        // handleMoveEvent.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickedType = CLICK_TYPE_LEFT;
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                clickedType = CLICK_TYPE_NULL;
                postInvalidate();
                break;
            default:
                break;
        }
        // handleMoveEvent returns true on both of its paths, so every touch event is consumed
        // here.
        if (handleMoveEvent(event)) return true;
        return super.onTouchEvent(event);
    }

    private boolean handleMoveEvent(MotionEvent motionEvent) {
        if (!isEnable) return true;
        if (clickedType == CLICK_TYPE_LEFT) {
            // Centers the ball under the finger, then clamps its left x between the two positions
            // where its center sits on a track end.
            dragBallLeft_x = motionEvent.getX() - dragBallIcon.getWidth() / 2.0f;
            if (dragBallLeft_x <= progressIs0_x) {
                dragBallLeft_x = progressIs0_x;
            }
            if (dragBallLeft_x >= viewWidth - paddingRight - dragBallIcon.getWidth() / 2.0f) {
                dragBallLeft_x = viewWidth - paddingRight - dragBallIcon.getWidth() / 2.0f;
            }
            // For example track 300, range 0..100 and x 153 with progressIs0_x 3 give 100 * 150 /
            // 300 + 0.5 = 50.5, which truncates to 50.
            seekbarProgressValue = progressMinValue + (int) ((progressMaxValue - progressMinValue) * (dragBallLeft_x - progressIs0_x) * 1.0f / progressbarWidth + 0.5f);
        }
        // The listener fires on every touch event, including DOWN and UP, with the current value
        // even when the ball did not move.
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(easyDragSeekbar, seekbarProgressValue);
        }
        postInvalidate();
        return true;
    }

    //拖动球的Bitmap
    private Bitmap getBitmap(int res, int dragBallIconWidth, int dragBallIconHeight) {
        Drawable drawable;
        drawable = getResources().getDrawable(res);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(dragBallIconWidth, dragBallIconHeight, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, dragBallIconWidth, dragBallIconHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    public void setProgressMaxValue(int progressMaxValue) {
        // Negative values become 0; no check against the other bound, and the ball is not moved
        // until setProgressValue or the next layout.
        this.progressMaxValue = progressMaxValue >= 0 ? progressMaxValue : 0;
    }

    public void setProgressMinValue(int progressMinValue) {
        this.progressMinValue = progressMinValue >= 0 ? progressMinValue : 0;
    }

    /**
     * Clamps into [min, max] and places the ball with the same formula as onLayout, since
     * paddingLeft minus half the ball width equals progressIs0_x. Called before the first layout,
     * it clears the -1000 marker, so onLayout re-derives x from this value.
     */
    public void setProgressValue(int progress) {
        progress = progress > progressMaxValue ? progressMaxValue : progress;
        progress = progress < progressMinValue ? progressMinValue : progress;
        seekbarProgressValue = progress;
        dragBallLeft_x = (progress - progressMinValue) * progressbarWidth / (progressMaxValue - progressMinValue) + paddingLeft - dragBallIcon.getWidth() / 2.0f;
        postInvalidate();
    }

    /**
     * A wrap_content dimension (AT_MOST) uses the default size, while EXACTLY or UNSPECIFIED keeps
     * the result of super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthSpecModel == MeasureSpec.AT_MOST && heightSpecModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(viewDefaultWidth, viewDefaultHeight);
        } else if (widthSpecModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(viewDefaultWidth, heightSpecSize);
        } else if (heightSpecModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, viewDefaultHeight);
        }
    }

    /**
     * Called from handleMoveEvent with the view and its current integer progress.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(EasyDragSeekbar easyDragSeekbar, int progress);
    }

    private OnProgressChangedListener onProgressChangedListener;

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }
}
