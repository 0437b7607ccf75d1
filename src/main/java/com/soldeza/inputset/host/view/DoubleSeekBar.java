/*
 * Draws a horizontal range slider with two ball handles on a rounded track, each with a small
 * triangle and its number below, and lets the user drag either ball. Layout measures the track,
 * places the balls from the stored values on the first pass, and turns the gap and per-ball limits
 * from value units into pixels. A touch-down picks a ball, then each event moves it inside those
 * pixel limits and recomputes its value, which goes to OnChanged before a redraw. Values are held
 * as offsets from minValue, and setTwoButtonPosition moves both balls from code.
 */
package com.soldeza.inputset.host.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.soldeza.inputset.R;

public class DoubleSeekBar extends View {
    /**
     * Which ball the current gesture drags: set on touch-down, cleared on touch-up, and read by
     * handleMoveEvent and the draw methods.
     */
    private final static int CLICK_TYPE_NULL = 0;
    private final static int CLICK_TYPE_LEFT = 1;
    private final static int CLICK_TYPE_RIGHT = 2;
    /**
     * Each bitmap is rendered once in the constructor at a fixed pixel size; the two balls and the
     * pressed ball all come from the same drawable.
     */
    private final Bitmap leftIcon;
    private final Bitmap rightIcon;
    private final Bitmap clickIcon;//点击虚拟效果
    private final Bitmap triangleIcon;//小三角
    /**
     * Pixel distance from each view edge to the track end; a ball at an end is centred on it, so
     * its left edge sits at the padding minus half the ball width.
     */
    private final float paddingLeft, paddingRight;
    private final float bgHeight;
    private final Paint paintBg;
    private final Paint paintBg2;
    private final Paint iconPaint;
    private final Paint text_Paint;
    private float indexLeftY;
    private float indexRightX;
    private float indexRightY;
    /**
     * Left-edge pixel positions of a ball at the track start and the track end, so dividing by
     * their difference maps a position to a value.
     */
    private float startLeftX;
    private float startRightX;
    private int viewWidth;
    private int viewHeight;
    /**
     * leftValue and rightValue are offsets from minValue, so the drawn numbers add minValue back.
     */
    private int maxValue = 100;
    private int minValue = 0;
    private int leftValue = 0;
    private int rightValue = 100;
    private final DoubleSeekBar doubleSeekBar = this;
    private float intervalDis;//两个滑块点的差
    /**
     * Minimum value gap between the balls; it becomes intervalDis only in onLayout, so for a
     * 0..100 range on a 400 px track, 30 gives 120 px.
     */
    private int intervalValue = 30;//两个滑块点的差的值
    private float leftIconMaxDis;//左边滑块点与起始点的最大差值
    private int leftIconMaxValue = 60;//左边滑块点与起始点的最大值
    private float rightIconMinDis;//右边滑块点与起始点的最小差值
    private int rightIconMinValue = 40;//右边滑块点与起始点的最小值
    /**
     * Vertical centre line shared by the track and both balls.
     */
    private float marginTop = getResources().getDimension(R.dimen.x27);

    /**
     * Used by onMeasure when a dimension is measured AT_MOST, as with wrap_content.
     */
    private int defaultWidth = dip2px(getContext(), 100);
    private int defaultHeight = dip2px(getContext(), 50);

    /**
     * Starts far off-screen until the first layout or setTwoButtonPosition gives it a real
     * position.
     */
    private float indexLeftX = -1000f;//自定义小球的坐标，用于在滑动过程中保存坐标
    private int clickedType = CLICK_TYPE_NULL;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Repeats the field defaults for the range and values, then builds the paints, the 4 dp track
     * thickness and the ball bitmaps.
     */
    public DoubleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintBg2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        text_Paint = new Paint();
        bgHeight = dip2px(context, 4);
        leftIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));
        rightIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));
        clickIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));
        triangleIcon = getBitmap(R.mipmap.rock_triangle_img1, (int) getResources().getDimension(R.dimen.x20), (int) getResources().getDimension(R.dimen.x20));
        paddingLeft = (int) getResources().getDimension(R.dimen.x25);
        paddingRight = (int) getResources().getDimension(R.dimen.x25);


        paintBg.setColor(getResources().getColor(R.color.outside_bg_color));
        paintBg2.setColor(getResources().getColor(R.color.white));
        maxValue = 100;
        minValue = 0;
        leftValue = 0;
        rightValue = 100;

        text_Paint.setTextAlign(Paint.Align.CENTER);
        text_Paint.setColor(ContextCompat.getColor(context, R.color.scrollbar_color));
        text_Paint.setTextSize(dip2px(context, 12));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Scales the drawable to the bounds w by h and paints it into a new ARGB_8888 bitmap of that
     * size.
     */
    private Bitmap getBitmap(int res, int w, int h) {
        Drawable drawable = getResources().getDrawable(res);
        Canvas canvas = new Canvas();
        Bitmap btimapShow = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(btimapShow);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return btimapShow;
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel: 4 dp at density
     * 2.625 is 10.5, giving 11.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Negative input is clamped to 0; the pixel gap and limits built from the range refresh only
     * on the next layout.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue < 0 ? 0 : maxValue;
    }

    public void setIntervalValue(int intervalValue) {
        this.intervalValue = intervalValue;
    }

    /**
     * Both are in value units and are converted to leftIconMaxDis and rightIconMinDis in onLayout.
     */
    public void setLeftMax_rightMin_value(int leftIconMaxValue, int rightIconMinValue) {
        this.leftIconMaxValue = leftIconMaxValue;
        this.rightIconMinValue = rightIconMinValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue < 0 ? 0 : minValue;
    }

    private OnChanged mOnChanged;

    public void setOnChanged(OnChanged onChanged) {
        this.mOnChanged = onChanged;
    }

    /**
     * handleMoveEvent runs after the switch for every action, including down, so the chosen ball
     * jumps to the finger at once; on up the type is cleared first, so that call only reports the
     * current values.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only touch-down chooses a ball; moves keep dragging whichever one it chose.
                if (isClickedIcon(event)) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                clickedType = CLICK_TYPE_NULL;
                postInvalidate();
                break;
        }
        //如果break后的判断返回true 那直接true 否则，把不是本身的东西反馈回去
        if (handleMoveEvent(event)) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 判断触摸的是哪个滑块
     */
    private boolean isClickedIcon(MotionEvent event) {
        // A hit inside either ball's bitmap picks that ball; otherwise the ball whose left edge is
        // horizontally nearer is picked, ties going to the left. The two distance branches
        // together cover every finite distance.
        float touchX = event.getX();
        float touchY = event.getY();
        if (touchX < indexLeftX + leftIcon.getWidth() && touchX > indexLeftX
                && touchY > indexLeftY && touchY < indexLeftY + leftIcon.getHeight()) {
            clickedType = CLICK_TYPE_LEFT;
            return true;
        } else if (touchX < indexRightX + rightIcon.getWidth() && touchX > indexRightX
                && touchY > indexRightY && touchY < indexRightY + rightIcon.getHeight()) {
            clickedType = CLICK_TYPE_RIGHT;
            return true;
        } else if (Math.abs(touchX - indexLeftX) <= Math.abs(touchX - indexRightX)) {
            clickedType = CLICK_TYPE_LEFT;
            return true;
        } else if (Math.abs(touchX - indexLeftX) > Math.abs(touchX - indexRightX)) {
            clickedType = CLICK_TYPE_RIGHT;
            return true;
        } else {
            clickedType = CLICK_TYPE_NULL;
            return false;
        }
    }

    private boolean handleMoveEvent(MotionEvent motionEvent) {
        if (clickedType == CLICK_TYPE_LEFT) {

            // Centres the ball on the finger, then clamps in order to the track start, the gap
            // before the right ball, and the left ball's maximum; a later clamp overrides an
            // earlier one.
            indexLeftX = motionEvent.getX() - leftIcon.getWidth() / 2f;

            if (indexLeftX <= startLeftX) {
                indexLeftX = startLeftX;
            }
            if (indexLeftX >= indexRightX - intervalDis) {
                indexLeftX = indexRightX - intervalDis;
            }
            if (indexLeftX >= leftIconMaxDis + paddingLeft - leftIcon.getWidth() / 2f) {
                indexLeftX = leftIconMaxDis + paddingLeft - leftIcon.getWidth() / 2f;
            }

            // Maps the pixel offset to a rounded value: range 100, startLeftX 50, startRightX 450
            // and indexLeftX 150 give 100 * 100 / 400 + 0.5 = 25.5, stored as 25.
            leftValue = (int) ((maxValue - minValue) * (indexLeftX - startLeftX) * 1.0f
                    / (startRightX - startLeftX) + 0.5f);
            // Rounding can leave the values one short of the gap even though the pixels respect
            // it, so the left value is pulled back.
            if (leftValue + intervalValue > rightValue)
                leftValue = rightValue - intervalValue;
        } else if (clickedType == CLICK_TYPE_RIGHT) {
            // Mirrors the left case: clamps to the track end, the gap after the left ball, then
            // the right ball's minimum.
            indexRightX = motionEvent.getX() - rightIcon.getWidth() / 2f;
            if (indexRightX >= startRightX) {
                indexRightX = startRightX;
            }
            if (indexRightX <= indexLeftX + intervalDis) {
                indexRightX = indexLeftX + intervalDis;
            }
            if (indexRightX <= rightIconMinDis + paddingLeft - rightIcon.getWidth() / 2f) {
                indexRightX = rightIconMinDis + paddingLeft - rightIcon.getWidth() / 2f;
            }

            rightValue = (int) ((maxValue - minValue) * (indexRightX - startLeftX) * 1.0f
                    / (startRightX - startLeftX) + 0.5f);
            // The same rounding case, resolved by raising the right value by one.
            if (leftValue + intervalValue > rightValue)
                rightValue += 1;
        }

        // Reports on every touch event, even when nothing moved.
        if (mOnChanged != null) {
            mOnChanged.onChange(doubleSeekBar, leftValue, rightValue);
        }
        postInvalidate();
        return true;
    }

    /**
     * 通过设置指定数值到达设置滑块位置的目的
     */
    public void setTwoButtonPosition(int left, int right) {
        // Rejects values outside the range; the interval and per-ball limits are not applied here.
        if (left < minValue | right > maxValue) {
            return;
        }
        leftValue = left - minValue;
        rightValue = right - minValue;

        // This maps the value back to the bitmap's left edge. It uses the track span measured in
        // onLayout; before the first layout, that layout places the balls from these values.
        indexLeftX = (leftValue) * (startRightX - startLeftX) / (maxValue - minValue) +
                paddingLeft - leftIcon.getWidth() / 2f;
        // Example: min 10, max 110, right 90 gives offset 80; on a 400 px track with 50 px padding
        // and a 40 px ball that is 80 * 400 / 100 + 50 - 20 = 350.
        indexRightX = (rightValue) * (startRightX - startLeftX) / (maxValue - minValue) +
                paddingLeft - rightIcon.getWidth() / 2f;

        if (mOnChanged != null) {
            mOnChanged.onChange(doubleSeekBar, leftValue, rightValue);
        }
        postInvalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The ball's left edge when its centre sits on the track start.
        startLeftX = 0 + paddingLeft - leftIcon.getWidth() / 2f;
        indexLeftY = marginTop - leftIcon.getHeight() / 2f;
        startRightX = viewWidth - paddingRight - rightIcon.getWidth() / 2f;
        // Length of the drawn track between the two paddings.
        float backGround2Width = viewWidth - paddingLeft - paddingRight;

        // The first layout places the balls from the values: the track ends, or the values that
        // setTwoButtonPosition set before the track was measured. Later layouts keep the pixel
        // positions and recompute the values from them.
        if (!isLaidOut()) {//首次布局时 才给indexLeftX赋值
            indexLeftX = startLeftX + leftValue * backGround2Width / (maxValue - minValue);
            indexRightX = startLeftX + rightValue * backGround2Width / (maxValue - minValue);
        }

        // Both balls share the same top edge, centred on marginTop.
        indexRightY = marginTop - rightIcon.getHeight() / 2f;
        //这个是两个小球之间的间隔
        intervalDis = intervalValue * 1.0f / (maxValue - minValue) * backGround2Width;
        //左小球和右小球各自的可以滑到的地方的极限值
        leftIconMaxDis = leftIconMaxValue * 1.0f / (maxValue - minValue) * backGround2Width;
        // Example: 40 on a 400 px track is 160 px from the track start; handleMoveEvent adds
        // paddingLeft minus half the ball width to turn it into a left-edge position.
        rightIconMinDis = rightIconMinValue * 1.0f / (maxValue - minValue) * backGround2Width;

        //根据小球的位置确定相应的值 初始化值用
        leftValue = (int) ((maxValue - minValue) * (indexLeftX - startLeftX) /
                backGround2Width + 0.5f);
        // Recomputing both values from the pixel positions keeps them matched to the current track
        // width after every layout.
        rightValue = (int) ((maxValue - minValue) * (indexRightX - startLeftX) /
                backGround2Width + 0.5f);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track first so the balls cover it; the right ball is drawn last and overlaps the left
        // one when they meet.
        drawBg(canvas);
        drawLeftIcon(canvas);
        drawRightIcon(canvas);
    }

    /**
     * Paints the whole track with round caps in the background colour, then paints the parts
     * outside the balls white, leaving the span between the ball centres in the background colour.
     */
    private void drawBg(Canvas canvas) {
        paintBg.setAntiAlias(true);
        float startBgX = 0 + paddingLeft;
        float endBgX = viewWidth - paddingRight;
        canvas.drawCircle(startBgX, marginTop, bgHeight / 2.0f, paintBg);

        canvas.drawCircle(endBgX, marginTop, bgHeight / 2.0f, paintBg);

        canvas.drawRect(new RectF(startBgX, marginTop - bgHeight / 2.0f,
                endBgX, marginTop + bgHeight / 2.0f), paintBg);

        //**************************第二层******************************************
        int x1 = (int) (indexLeftX + leftIcon.getWidth() / 2);
        // Ball centres, truncated to whole pixels, mark where each white segment stops.
        int x2 = (int) (indexRightX + rightIcon.getWidth() / 2);
        if (x1 > startBgX) {
            canvas.drawCircle(startBgX, marginTop, bgHeight / 2.0f, paintBg2);
            canvas.drawRect(new RectF(startBgX, marginTop - bgHeight / 2.0f, x1,
                    marginTop + bgHeight / 2.0f), paintBg2);
        }
        if (x2 < endBgX) {
            canvas.drawCircle(endBgX, marginTop, bgHeight / 2.0f, paintBg2);
            canvas.drawRect(new RectF(x2, marginTop - bgHeight / 2.0f, endBgX,
                    marginTop + bgHeight / 2.0f), paintBg2);
        }
    }

    /**
     * Shows the pressed bitmap while the left ball is dragged, then centres the triangle under the
     * ball and writes the value, with minValue added back, below the triangle.
     */
    private void drawLeftIcon(Canvas canvas) {
        if (clickedType == CLICK_TYPE_LEFT) {
            canvas.drawBitmap(clickIcon, indexLeftX, indexLeftY, iconPaint);
        } else {
            iconPaint.setMaskFilter(null);
            canvas.drawBitmap(leftIcon, indexLeftX, indexLeftY, iconPaint);
        }
        canvas.drawBitmap(triangleIcon, indexLeftX + (clickIcon.getWidth() / 2.f - triangleIcon.getWidth() / 2.f),
                indexLeftY + clickIcon.getHeight(), iconPaint);
        canvas.drawText(leftValue + minValue + "", ((int) indexLeftX + rightIcon.getWidth() / 2f),
                indexLeftY * 2 + clickIcon.getHeight() + triangleIcon.getHeight() + 10,
                text_Paint);
    }

    /**
     * Same layout as the left ball, using the right ball's position and value.
     */
    private void drawRightIcon(Canvas canvas) {
        if (clickedType == CLICK_TYPE_LEFT) {
            canvas.drawBitmap(clickIcon, indexRightX, indexRightY, iconPaint);
        } else {
            iconPaint.setMaskFilter(null);
            canvas.drawBitmap(leftIcon, indexRightX, indexRightY, iconPaint);
        }
        canvas.drawBitmap(triangleIcon, indexRightX + (clickIcon.getWidth() / 2.f - triangleIcon.getWidth() / 2.f),
                indexRightY + clickIcon.getHeight(), iconPaint);
        canvas.drawText(rightValue + minValue + "", ((int) indexRightX + rightIcon.getWidth() / 2f),
                indexRightY * 2 + clickIcon.getHeight() + triangleIcon.getHeight() + 10,
                text_Paint);
    }

    /**
     * When neither dimension is AT_MOST, the size chosen by the superclass call is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量模式
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        //测量尺寸
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        //同上，获得高度模式和尺寸
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, heightSpecSize);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSpecSize, defaultHeight);
        }
    }

    /**
     * Receives both values as offsets from minValue, not the numbers drawn under the balls.
     */
    public interface OnChanged {
        void onChange(DoubleSeekBar seekBar, int leftValue, int rightValue);
    }
}
