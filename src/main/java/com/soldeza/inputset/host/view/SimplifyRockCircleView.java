/*
 * Draws two concentric filled discs whose diameters follow percentages, a cross bitmap at the
 * centre, and a small icon placed on a 0..256 grid spanning the padded area. Bitmaps and paints
 * are built once in the constructor. onLayout derives the grid's pixel corners from the current
 * size and puts the icon at the grid centre the first time. setCircleIconPosition maps grid values
 * to pixels through those corners, so its result depends on a layout having already run. The two
 * public setters only store state and request a redraw, and onDraw paints discs, cross and icon in
 * that order.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.soldeza.inputset.R;

public class SimplifyRockCircleView extends View {

    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint insideCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outsideCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth, viewHeight;
    /**
     * Top-left corners the icon takes when its centre sits on the bottom-left and top-right
     * padding corners; grid values are mapped between these two points.
     */
    private float startLeftX, startLeftY;
    private float startRightX, startRightY;
    /**
     * Percent of the padded width used as each disc's diameter; the outer disc starts at the full
     * width.
     */
    private int inSideProgress = 0, outSideProgress = 100;
    private final int padding;
    private final int defaultWidth;
    private final int defaultHeight;
    private final int X_min = 0, X_max = 256, Y_min = 0, Y_max = 256;
    /**
     * Grid value of the icon centre on each axis, within 0..256.
     */
    private int left_x_value;
    private int left_y_value;
    private final int x_dis;
    private final int y_dis;
    private float indexCircleX = -1000, indexCircleY;
    private final Bitmap circleIcon;
    private final Bitmap crossIcon;

    public SimplifyRockCircleView(Context context) {
        this(context, null);
    }

    public SimplifyRockCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifyRockCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index: 0 stroke colour, 2 inner disc colour, 3 outer disc colour;
        // the array is recycled once all of them are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RockCircleView);

        padding = (int) getResources().getDimension(R.dimen.x20);
        // Fallback size used by onMeasure for wrap_content.
        defaultWidth = dip2px(context, 100);
        defaultHeight = dip2px(context, 50);

        left_x_value = 128;
        left_y_value = 128;

        x_dis = X_max - X_min;
        y_dis = Y_max - Y_min;

        // styleable index 1 selects the center icon variant
        if (array.getInt(1, 1) == 1) {
            // An absent attribute reads as 1, so the bg4 icon is the default; both variants are
            // rasterised at the same x40 size.
            int i = R.mipmap.rock_center_circle_bg4;
            circleIcon = getBitmap(i, (int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x40));
        } else {
            int i = R.mipmap.rock_center_circle_bg5;
            circleIcon = getBitmap(i, (int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x40));
        }

        crossIcon = getBitmap(R.mipmap.rock_cross_img, (int) getResources().getDimension(R.dimen.x65), (int) getResources().getDimension(R.dimen.x65));

        bigCirclePaint.setColor(array.getColor(0, getResources().getColor(R.color.stroke_circle_color)));
        bigCirclePaint.setStrokeWidth(4);
        bigCirclePaint.setStyle(Paint.Style.STROKE);

        insideCirclePaint.setColor(array.getColor(2, getResources().getColor(R.color.inside_bg_color)));
        insideCirclePaint.setStyle(Paint.Style.FILL);

        outsideCirclePaint.setColor(array.getColor(3, getResources().getColor(R.color.outside_bg_color)));
        outsideCirclePaint.setStyle(Paint.Style.FILL);

        array.recycle();
    }

    /**
     * Rounds to the nearest pixel: 100 dp at density 2.0 gives 200.5, truncated to 200.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Example: width 300, padding 20, icon 40 gives startLeftX 0 and startRightX 260, a span
        // of 260 equal to width minus both paddings.
        startLeftX = padding - circleIcon.getWidth() / 2F;
        startLeftY = viewHeight - padding - circleIcon.getHeight() / 2F;

        startRightX = viewWidth - padding - circleIcon.getWidth() / 2F;
        startRightY = padding - circleIcon.getHeight() / 2F;

        // The value -1000 marks "never placed". Only the first layout centres the icon at
        // 128/128. Later layouts keep the position set by setCircleIconPosition.
        if (indexCircleX == -1000) {
            // With those numbers, 20 + 128 * 260 / 256 - 20 = 130, so the icon's centre lands at
            // 150, the horizontal middle.
            indexCircleX = padding + left_x_value * (startRightX - startLeftX) / x_dis - circleIcon.getWidth() / 2F;
            indexCircleY = padding + left_y_value * (startLeftY - startRightY) / y_dis - circleIcon.getHeight() / 2F;
        }

        // Converts the icon position back to grid values, x from the left corner and y upward from
        // the bottom; the example gives 130 * 256 / 260 = 128.
        left_x_value = (int) ((indexCircleX - startLeftX) * (X_max - X_min) / (viewWidth - padding - padding));
        left_y_value = (int) ((startLeftY - indexCircleY) * (X_max - X_min) / (viewHeight - padding - padding));
    }

    public void setCircleIconPosition(int circle_x, int circle_y) {

        // Values outside 0..256 on either axis drop the whole call without moving the icon.
        if (circle_x < 0 | circle_x > 256) return;
        if (circle_y > 256 | circle_y < 0) return;

        left_x_value = circle_x - X_min;
        left_y_value = circle_y - Y_min;

        // Same mapping as the first layout: circle_y 0 puts the icon centre on the top padding
        // line and 256 on the bottom one.
        indexCircleX = padding + left_x_value * (startRightX - startLeftX) / x_dis - circleIcon.getWidth() / 2F;
        indexCircleY = padding + left_y_value * (startLeftY - startRightY) / y_dis - circleIcon.getHeight() / 2F;

        // postInvalidate allows this to be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outer disc is drawn first so the inner disc, cross and icon paint over it.
        drawOutsideCircle(canvas);
        drawInsideCircle(canvas);
        drawCross(canvas);
        drawCircleIcon(canvas);
    }

    private void drawCross(Canvas canvas) {
        if (crossIcon != null && !crossIcon.isRecycled()) {
            canvas.drawBitmap(crossIcon, viewWidth / 2F - crossIcon.getWidth() / 2F, viewHeight / 2F - crossIcon.getHeight() / 2F, iconPaint);
        }
    }

    private void drawInsideCircle(Canvas canvas) {
        // Example: width 300, padding 20, progress 50 gives a 130 px diameter, so radius 65 around
        // the view centre.
        float progressWidth = inSideProgress / 100F;
        int width = (int) (progressWidth * (viewWidth - padding * 2));
        canvas.drawCircle(viewWidth / 2F, viewHeight / 2F, width / 2F, insideCirclePaint);
    }

    private void drawOutsideCircle(Canvas canvas) {
        float progressWidth = outSideProgress / 100F;
        int width = (int) (progressWidth * (viewWidth - padding * 2));
        canvas.drawCircle(viewWidth / 2F, viewHeight / 2F, width / 2F, outsideCirclePaint);
    }

    private void drawBigBgCircle(Canvas canvas) {
        canvas.drawCircle(viewWidth / 2F, viewHeight / 2F, viewWidth / 2F - padding, bigCirclePaint);
    }

    private void drawCircleBgIcon(Canvas canvas) {
    }

    private void drawCircleIcon(Canvas canvas) {
        canvas.drawBitmap(circleIcon, indexCircleX, indexCircleY, iconPaint);
    }

    public void setTwoCircleProgress(int finalLeftCircleProgress, int finalRightCircleProgress) {
        inSideProgress = finalLeftCircleProgress;
        outSideProgress = finalRightCircleProgress;
        postInvalidate();
    }

    /**
     * Rasterises the drawable into a new ARGB_8888 bitmap of exactly the given size, stretching it
     * to those bounds.
     */
    private Bitmap getBitmap(int mipmap, int width, int height) {
        Resources resources = getResources();
        Drawable drawable = resources.getDrawable(mipmap);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //wrap_content
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // For wrap_content on either axis the default size replaces that axis; otherwise the
            // size from super.onMeasure stands.
            setMeasuredDimension(defaultWidth, defaultHeight);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(defaultWidth, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, defaultHeight);
        }
    }
}
