/*
 * Draws a filled region inside an ellipse plus a gray horizontal line across the ellipse at 65% of
 * its height from the bottom. setOvalLocation must come first: it fixes the ellipse radii, the
 * scale of one progress unit and the line's endpoints. setY_min_max then maps two progress values
 * to vertical bounds and builds the outline points. It fills 79 mirrored half-widths from x =
 * √(b²(a² − y²)/a²) and triggers a redraw. All point coordinates are offsets from the ellipse
 * center, with y growing downward.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class OvalView extends View {
    private Context context;
    private ArrayList<Point> pointList = new ArrayList<>();
    private Paint paint;
    private Paint paintLine;
    private int ovalWidth, ovalHeight;
    private int oval_left, oval_right, oval_top, oval_bottom;
    private int ovalStrokeWidth; //外围椭圆的线条粗细
    private int maxProgress;//SeekBar的最大值
    private int pointSize = 10;//  点的个数
    private ArrayList<Float> pointXList = new ArrayList<>();// 点的x坐标
    private ArrayList<Float> pointYList = new ArrayList<>();// 点的y坐标
    private float y_min;// 点y值的最小值
    private float y_max;// 点y值的最大值
    /**
     * Steps between the upper bound and the bend point; together with lastDividedCount this gives
     * 40 − 2 + 41 = 79 points.
     */
    private int dividedCount = 40; // 分段的个数
    private float oval_long_radius;// 椭圆长轴半径
    private float oval_short_radius;// 椭圆短轴半径

    private float maxleftLineX; // 椭圆和虚线的左侧交点X
    private float maxleftLineY; // 椭圆和虚线的左侧交点Y

    /**
     * Fraction of the ellipse height, measured from the bottom, at which the gray line sits and at
     * which the maximum progress lands.
     */
    private float maxLinePeccent = 0.65f; // 默认最大值占比

    private float maxLineHeight; // 最大值占椭圆高度

    private int lastDividedCount = 40; // 下面的分断个数

    private int fold_current_state;
    private int fold_width_digits;

    public OvalView(Context context) {
        super(context);
        init(context);

    }


    public OvalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setColor(Color.parseColor("#01bbb3"));
        paint.setStyle(Paint.Style.STROKE); // 空心画笔
        paint.setStrokeWidth(3);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);// 抗锯齿
        paintLine.setColor(Color.parseColor("#959d9a"));
        paintLine.setStyle(Paint.Style.STROKE); // 空心画笔
        paintLine.setStrokeWidth(5);

        ovalStrokeWidth = dip2px(context, 2f);


    }

    // measure

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setY_min_max has filled the point lists.
        if (pointXList.size() > 0) {
            Path path = new Path();
            // Indices 0 to n−1 walk down the left side using −x. Indices n to 2n−1 map to n−1 back
            // down to 0 using +x, so the path climbs the right side and closes into one shape.
            for (int i = 0; i < pointXList.size() * 2; i++) {

                if (i == 0) {
                    path.moveTo(oval_left + ovalWidth / 2 - pointXList.get(0), oval_top + ovalHeight / 2 + pointYList.get(0));
                } else if (i < pointXList.size()) {
                    path.lineTo(oval_left + ovalWidth / 2 - pointXList.get(i), oval_top + ovalHeight / 2 + pointYList.get(i));
                } else {
                    path.lineTo(oval_left + ovalWidth / 2 + pointXList.get(pointXList.size() * 2 - i - 1), oval_top + ovalHeight / 2 + pointYList.get(pointXList.size() * 2 - i - 1));
                }

            }
            // The style change persists on paint, so the outline stays filled on every later draw.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);

            Path linePath = new Path();
            // The line spans the ellipse's full width at the height computed in setMaxLineLeftXY.
            linePath.moveTo(oval_left + ovalWidth / 2 - maxleftLineX, oval_top + ovalHeight / 2 + maxleftLineY);
            linePath.lineTo(oval_left + ovalWidth / 2 + maxleftLineX, oval_top + ovalHeight / 2 + maxleftLineY);

            canvas.drawPath(linePath, paintLine);


        }
    }

    /**
     * State 2 shifts the ellipse left and state 1 shifts it right by fold_width_digits; any other
     * state leaves it. Shifts add up over repeated calls, and no redraw is requested here.
     */
    public void set_fold_screen_lineview(int fold_current_state, int fold_width_digits) {
        this.fold_current_state = fold_current_state;
        this.fold_width_digits = fold_width_digits;

        if (fold_current_state == 2) {
            oval_left = oval_left - fold_width_digits;
        } else if (fold_current_state == 1) {
            oval_left = oval_left + fold_width_digits;
        }


    }

    private void setMaxLineLeftXY() {
        // For a height of 400 this gives −60, i.e. 60 px above center, which is 65% of the height
        // from the bottom. getPointX reads y_min, so the resulting half-width depends on the last
        // y_min set.
        maxleftLineY = -ovalHeight * (maxLinePeccent - 0.5f);
        maxleftLineX = getPointX(maxleftLineY);
    }

    public void setOvalLocation(int width, int height, int l, int r, int t, int b, int p) {
        this.ovalWidth = width;
        this.ovalHeight = height;
        this.oval_left = l;
        this.oval_right = r;
        this.oval_top = t;
        this.oval_bottom = b;
        this.maxProgress = p;
        // The long radius runs vertically and the short one horizontally; both are shrunk by the
        // stroke so the fill stays inside the outer outline.
        this.oval_long_radius = ovalHeight * 1.0f / 2.0f - ovalStrokeWidth;
        this.oval_short_radius = ovalWidth * 1.0f / 2.0f - ovalStrokeWidth;
        maxLineHeight = ovalHeight * maxLinePeccent;
        setMaxLineLeftXY();

    }

    public void setY_min_max(int y_min, int y_max) {
        // With a long radius of 196, maxLineHeight 260 and p = 100, inputs y_min = 0 and y_max =
        // 100 give a bottom of 196 (the ellipse bottom) and a top of 0. The top then becomes −60,
        // exactly the gray line, once setPointsXY applies the offset. Each progress unit moves a
        // bound by 2.6 px. A p of 0 makes these values non-finite.
        this.y_min = oval_long_radius - y_min * maxLineHeight / maxProgress * 1.0f;
        this.y_max = maxLineHeight - y_max * maxLineHeight / maxProgress * 1.0f;
        pointXList.clear();
        pointYList.clear();
        setPointsXY(this.y_min, this.y_max);
        postInvalidate();
    }

    private void setPointsXY(float y_min, float y_max) {

        // Shifts the top bound so that maximum progress lands on the gray line rather than the
        // center.
        float y0 = y_max - ovalHeight * (maxLinePeccent - 0.5f);
        float dividedY = (y_min - y_max) / (dividedCount * 1.0f);
        float dividedYLast = 0.0f;
        // Indices 0–37 step by dividedY from y0. Index 38 takes one more step and sets the finer
        // dividedYLast. Indices 39–78 cover the rest in 40 steps, so the last point lands on
        // y_min. Example: y0 = −60, y_min = 196, y_max = 0 gives dividedY 4.9, index 38 at 126.2,
        // and dividedYLast 1.745.
        for (int i = 0; i < dividedCount + 1 - 3 + (lastDividedCount + 1); i++) {
            if (i < dividedCount - 2) {
                float y = i * dividedY + y0;
                float x = getPointX(y);
                pointXList.add(x);
                // The half-width is computed from the unclamped y. Only the stored y is limited to
                // the long radius.
                if (y > oval_long_radius) y = oval_long_radius;
                pointYList.add(y);
            } else if (i == (dividedCount - 2)) {
                // Builds on the stored, possibly clamped, previous y rather than on i × dividedY.
                float y = pointYList.get(i - 1) + dividedY;
                float x = getPointX(y);
                pointXList.add(x);
                // Splits whatever remains between this point and the bottom bound into
                // lastDividedCount equal steps.
                dividedYLast = (this.y_min - y) / (lastDividedCount) * 1.0f;
                if (y > oval_long_radius) y = oval_long_radius;
                pointYList.add(y);
            } else {
                float y = pointYList.get(i - 1) + dividedYLast;
                float x = getPointX(y);
                pointXList.add(x);
                if (y > oval_long_radius) y = oval_long_radius;
                pointYList.add(y);
            }

        }
    }


    // x = √(b²(a² - y²)/a²)（a代表长轴半径， b代表短轴半径），左半边取 -x，右半边取 x


    private float getPointX(float y) {
        // y is first limited to the bottom bound. A y still below the long radius is moved up by
        // the same 0.15 × height offset as the gray line before the ellipse formula is applied.
        if (y > y_min) y = y_min;

        if (y > oval_long_radius) y = y - ovalHeight * (maxLinePeccent - 0.5f);
        float x = 0;
        x = (float) Math.sqrt((oval_long_radius * oval_long_radius * oval_short_radius * oval_short_radius - oval_short_radius * oval_short_radius * y * y) / (oval_long_radius * oval_long_radius));
        return x;
    }


    /**
     * Rounds half up. For example, 2 dp at density 2.75 gives 5.5 + 0.5, truncated to 6.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
