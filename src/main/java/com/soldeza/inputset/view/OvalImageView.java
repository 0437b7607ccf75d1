/*
 * Image view drawn as a square with rounded corners. onMeasure makes the height equal to the
 * width, and onDraw clips the canvas to a rounded rectangle of the view's size before the image is
 * drawn, so anything outside the corners is cut off.
 */
package com.soldeza.inputset.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.soldeza.inputset.interf.PApplication;
import com.soldeza.inputset.util.ScreenUtil;

public class OvalImageView extends AppCompatImageView {
    private float[] rids;
    /**
     * 10 dp in pixels, from the application instance; field initializers run after super() and
     * before each constructor body, so rids sees this value.
     */
    int rddius = ScreenUtil.dip2px(PApplication.getIntance(),10f);

    public OvalImageView(Context context) {
        super(context);
        // Eight values, an x and a y radius for each of the four corners, all equal.
        rids = new float[]{rddius,rddius,rddius,rddius,rddius,rddius,rddius,rddius};
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rids = new float[]{rddius,rddius,rddius,rddius,rddius,rddius,rddius,rddius};
    }

    public OvalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rids = new float[]{rddius,rddius,rddius,rddius,rddius,rddius,rddius,rddius};
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is read and super.onMeasure is skipped; a 300 px width gives a 300 x
        // 300 view, whatever the height spec or image size.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }



    @Override
    protected void onDraw(Canvas canvas) {

        Path path = new Path();
        int width = this.getWidth();
        int height = this.getHeight();
        path.addRoundRect(new RectF(0, 0, width, height), rids, Path.Direction.CW);
        // The clip must come before super.onDraw, or the image would be drawn with square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
