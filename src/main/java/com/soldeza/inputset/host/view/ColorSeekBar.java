/*
 * Keeps the seed list, a thumb position from 0 to 100 and sizes in pixels. updateBarShader places
 * the bar rectangle and its gradient from the current size, and onDraw and onTouchEvent both call
 * it first so they use the same geometry. A touch turns an x coordinate into a position, redraws,
 * and reports the colour from getColor, which matches the gradient drawn at that point.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal colour bar for the lighting screens. The seed colours are spread evenly over
 * positions 0 to 100 and the colour at a position is the linear mix of its two neighbouring
 * seeds, the same palette LightRGBBean lists position by position. Dragging the thumb reports the
 * position and its colour; setNearPosition only moves the thumb.
 */
public class ColorSeekBar extends View {
    private static final int MAX_POSITION = 100;

    private int[] colorSeeds = new int[]{Color.BLACK, Color.WHITE};
    private int colorBarPosition;
    private int barHeight;
    private int thumbHeight;
    private int disabledColor = Color.GRAY;
    private OnColorChangeListener onColorChangeListener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp2px(8);
        thumbHeight = dp2px(20);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        thumbStrokePaint.setColor(Color.WHITE);
        thumbStrokePaint.setStrokeWidth(dp2px(2));
    }

    public interface OnColorChangeListener {
        /**
         * colorBarPosition is 0 to 100. The bar has no alpha part, so alphaBarPosition is always 0
         * and color is opaque.
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public void setOnColorChangeListener(OnColorChangeListener onColorChangeListener) {
        this.onColorChangeListener = onColorChangeListener;
    }

    /**
     * Reads the colours of an array resource, in order.
     */
    public void setColorSeeds(int resId) {
        // Items that are not colours read as black; the array is recycled only after every read,
        // because it can't be used afterwards.
        TypedArray typedArray = getResources().obtainTypedArray(resId);
        int[] colors = new int[typedArray.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = typedArray.getColor(i, Color.BLACK);
        }
        typedArray.recycle();
        colorSeeds = colors;
        invalidate();
    }

    /**
     * Height of the bar, in dp.
     */
    public void setBarHeight(int dp) {
        barHeight = dp2px(dp);
        // requestLayout is needed because onMeasure derives the height from barHeight and
        // thumbHeight.
        requestLayout();
        invalidate();
    }

    /**
     * Diameter of the thumb, in dp.
     */
    public void setThumbHeight(int dp) {
        thumbHeight = dp2px(dp);
        requestLayout();
        invalidate();
    }

    /**
     * Colour of the whole bar while the view is disabled.
     */
    public void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
        invalidate();
    }

    /**
     * Moves the thumb to a palette position, 0 to 100, without reporting it.
     */
    public void setNearPosition(int position) {
        // No listener call here, so setting the thumb from code is not reported as if the user had
        // dragged it.
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
    }

    /**
     * Colour at a position: the seeds sit at equal steps, and between two seeds each channel is
     * mixed linearly and rounded.
     */
    private int getColor(int position) {
        // Example with three seeds: position 75 gives unit 1.5, index 1 and fraction 0.5, halfway
        // between seeds 1 and 2; position 100 gives index 2 and takes the branch below.
        float unit = (float) position / MAX_POSITION * (colorSeeds.length - 1);
        int index = (int) unit;
        if (index >= colorSeeds.length - 1) {
            // The end position returns the last seed itself, with its alpha forced to full as
            // Color.rgb does for the mixed colours.
            return colorSeeds[colorSeeds.length - 1] | 0xff000000;
        }
        float fraction = unit - index;
        int from = colorSeeds[index];
        int to = colorSeeds[index + 1];
        return Color.rgb(mix(Color.red(from), Color.red(to), fraction),
                mix(Color.green(from), Color.green(to), fraction),
                mix(Color.blue(from), Color.blue(to), fraction));
    }

    private int mix(int from, int to, float fraction) {
        // Rounds the blend: from 0 to 255 at fraction 0.5 gives 127.5, which rounds to 128.
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec whatever its mode; the height asks for the taller of bar
        // and thumb plus vertical padding, e.g. a 20 dp thumb at density 2 gives 40 px plus
        // padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(Math.max(barHeight, thumbHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Lays out the bar for the current size and seeds. The bar runs between the thumb radii at
     * both ends, so the thumb centre covers it exactly.
     */
    private void updateBarShader() {
        float radius = thumbHeight / 2f;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float centerY = getHeight() / 2f;
        barRect.set(left, centerY - barHeight / 2f, right, centerY + barHeight / 2f);
        // The gradient spans exactly the bar's two ends, with the seeds spaced evenly as in
        // getColor, so the thumb colour matches the bar under it.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, colorSeeds, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every frame, which also puts the shader back after a disabled frame has
        // removed it.
        updateBarShader();
        float corner = barHeight / 2f;
        if (!isEnabled()) {
            barPaint.setShader(null);
            barPaint.setColor(disabledColor);
        }
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        // Position maps linearly onto the bar: a bar from 20 to 220 puts position 25 at x = 70.
        float thumbX = barRect.left + barRect.width() * colorBarPosition / MAX_POSITION;
        float radius = thumbHeight / 2f;
        thumbPaint.setColor(isEnabled() ? getColor(colorBarPosition) : disabledColor);
        // The radius is reduced by the stroke width so the white ring, which is centred on that
        // radius, stays within thumbHeight.
        canvas.drawCircle(thumbX, barRect.centerY(), radius - thumbStrokePaint.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(thumbX, barRect.centerY(), radius - thumbStrokePaint.getStrokeWidth(), thumbStrokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A horizontal drag must not be taken over by a scrolling parent.
                getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN falls through on purpose, so the first touch already moves the thumb.
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Refreshed before barRect is read so the mapping uses the current size even
                // before the first draw.
                updateBarShader();
                // Example: with bar left 20 and width 200, x = 120 gives 0.5 and position 50;
                // touches past either end are held at 0 or 100.
                float fraction = barRect.width() > 0 ? (event.getX() - barRect.left) / barRect.width() : 0;
                colorBarPosition = Math.max(0, Math.min(MAX_POSITION, Math.round(fraction * MAX_POSITION)));
                invalidate();
                if (onColorChangeListener != null) {
                    // Reported on every down, move and up, even when the position did not change.
                    onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor(colorBarPosition));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private int dp2px(int dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 2 dp at density
        // 1.75 gives 4 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
