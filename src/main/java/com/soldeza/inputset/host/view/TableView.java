/*
 * Shows a line graph with two draggable balls on a 0..255 grid, connecting the bottom-left padding
 * corner, the left ball, the right ball and the top-right padding corner. onLayout sets the grid's
 * pixel corners and, on the first pass, parks the left ball at the bottom-left and the right ball
 * at the top-right. Touches pick a ball in isClickedIcon and handleMoveEvent drags it, clamping it
 * so the left ball stays left of and below the right one, then converts pixels back to grid
 * values. setTwoButtonPosition goes the other way, deferring placement through positionPending
 * when no layout has happened yet. Both paths report the four values to the OnValuesChanged
 * listener.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldeza.inputset.R;

public class TableView extends View {
    private static final int CLICK_TYPE_NULL = 0;
    private static final int CLICK_TYPE_LEFT = 1;
    private static final int CLICK_TYPE_RIGHT = 2;
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint linePaint = new Paint();
    Paint connectPaint = new Paint();
    private final Bitmap leftIcon;
    private final Bitmap rightIcon;
    private final Bitmap clickIcon;
    private int viewWidth, viewHeight;
    private float startLeftX, startLeftY;
    private float startRightX, startRightY;
    /**
     * Which ball the current gesture drags; set on touch-down and cleared on lift-off.
     */
    private int clickedType = CLICK_TYPE_NULL;
    private final int padding;
    private final int defaultWidth;
    private final int defaultHeight;
    /**
     * Reference to this view, passed as the source to the listener.
     */
    private final TableView tableView;
    private OnValuesChanged onValuesChangedListener;
    private int X_min = 0;
    private int X_max = 255;
    private int Y_min = 0;
    private int Y_max = 255;
    private int left_x_value;
    private int left_y_value;
    private int right_x_value;
    private int right_y_value;
    private final int x_dis;
    private final int y_dis;
    /**
     * -1000 marks a ball never placed; onLayout and setTwoButtonPosition test the left ball's X
     * for it.
     */
    private float indexLeftX = -1000, indexLeftY;
    private float indexRightX = -1000, indexRightY;
    /**
     * When false, touches are consumed without moving a ball and the balls are not drawn, though
     * the lines still are.
     */
    private boolean ballCanDrag = true;
    /**
     * Set when positions arrive before the first layout so onLayout places the balls once the
     * geometry exists.
     */
    private boolean positionPending;
    private final Context context;

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        tableView = this;

        // The three bitmaps come from the same resource at the same size; leftIcon and rightIcon
        // supply sizes for hit tests and placement, while clickIcon is what gets drawn for both
        // balls.
        leftIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));
        rightIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));
        clickIcon = getBitmap(R.mipmap.seekbar_ball, (int) getResources().getDimension(R.dimen.x27), (int) getResources().getDimension(R.dimen.x27));

        padding = (int) getResources().getDimension(R.dimen.x15);
        defaultWidth = dip2px(context, 100);
        defaultHeight = dip2px(context, 50);

        // Starting grid values; a first layout without pending positions overwrites them with 0/0
        // and 255/255 from the corner placement.
        left_x_value = 85;
        left_y_value = 85;

        right_x_value = 170;
        right_y_value = 170;

        x_dis = X_max - X_min;
        y_dis = Y_max - Y_min;

        linePaint.setColor(getResources().getColor(R.color.white));

        connectPaint.setColor(getResources().getColor(R.color.outside_bg_color));
        connectPaint.setStrokeWidth(4);
    }

    public void setBallCanDrag(boolean flag) {
        ballCanDrag = flag;
        postInvalidate();
    }

    private boolean isClickedIcon(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // When the right ball sits on the bottom-left corner, the left ball is clamped there too
        // and cannot move, so any touch selects the right ball to let the pair separate.
        if (indexRightX == startLeftX && indexRightY == viewHeight - padding - rightIcon.getHeight() / 2F) {
            clickedType = CLICK_TYPE_RIGHT;
            return true;
        }

        // Hit box is the icon bounds grown by 20 px on each side; the left ball is tested first,
        // so it wins where the boxes overlap.
        if (eventX < indexLeftX + leftIcon.getWidth() + 20 && eventX > indexLeftX - 20 && eventY > indexLeftY - 20 && eventY < indexLeftY + leftIcon.getHeight() + 20) {
            clickedType = CLICK_TYPE_LEFT;
            return true;
        }

        if (eventX < indexRightX + rightIcon.getWidth() + 20 && eventX > indexRightX - 20 && eventY > indexRightY - 20 && eventY < indexRightY + rightIcon.getHeight() + 20) {
            clickedType = CLICK_TYPE_RIGHT;
            return true;
        }

        clickedType = CLICK_TYPE_NULL;
        return false;
    }

    //重写点击判断
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isClickedIcon(event)) {
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Clearing the selection before handleMoveEvent runs means the lift-off point
                // itself does not move a ball.
                clickedType = CLICK_TYPE_NULL;
                postInvalidate();
                break;
            default:
                break;
        }
        // Every action, touch-down included, passes through here, so a selected ball jumps under
        // the finger at once; the method returns true in each case, so the view keeps receiving
        // the gesture.
        if (handleMoveEvent(event)) return true;
        return super.onTouchEvent(event);
    }

    private boolean handleMoveEvent(MotionEvent event) {
        if (!ballCanDrag) return true;
        if (clickedType == CLICK_TYPE_LEFT) {
            indexLeftX = event.getX() - leftIcon.getWidth() / 2F;//移动 左边小圆点
            indexLeftY = event.getY() - leftIcon.getWidth() / 2F;
            // Left ball clamps: X between the left corner and the right ball, Y between the right
            // ball and the bottom corner, with the corner limits applied first.
            if (indexLeftX <= startLeftX) indexLeftX = startLeftX;
            if (indexLeftX >= (indexRightX)) indexLeftX = (indexRightX);

            if (indexLeftY <= (indexRightY)) indexLeftY = indexRightY;
            if (indexLeftY >= startLeftY)
                indexLeftY = startLeftY;

            // Example: span 260 px and the ball 130 px right of the corner give 255 * 130 / 260 =
            // 127.5, truncated to 127.
            left_x_value = (int) (x_dis * (indexLeftX - startLeftX) * 1F / (startRightX - startLeftX));
            left_y_value = (int) (y_dis * (startLeftY - indexLeftY) * 1F / (startLeftY - startRightY));

        } else if (clickedType == CLICK_TYPE_RIGHT) {
            indexRightX = event.getX() - rightIcon.getWidth() / 2F;//移动 右边小圆点
            indexRightY = event.getY() - rightIcon.getWidth() / 2F;
            // Mirror clamps for the right ball: X between the left ball and the right corner, Y
            // between the top corner and the left ball.
            if (indexRightX >= startRightX) indexRightX = startRightX;
            if (indexRightX <= (indexLeftX)) indexRightX = (indexLeftX);

            if (indexRightY <= (startRightY)) indexRightY = startRightY;
            if (indexRightY >= (indexLeftY)) indexRightY = indexLeftY;

            right_x_value = (int) (x_dis * (indexRightX - startLeftX) * 1F / (startRightX - startLeftX));
            right_y_value = (int) (y_dis * (startLeftY - indexRightY) * 1F / (startLeftY - startRightY));
        }

        // The listener fires for every processed touch event, even when no ball is selected, with
        // the left ball's values first.
        if (onValuesChangedListener != null) {
            onValuesChangedListener.onValuesChanged(tableView, left_x_value, left_y_value, right_x_value, right_y_value);
        }

        postInvalidate();
        return true;
    }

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

    public void setTwoButtonPosition(int leftPosition_x, int left_position_y,
                                     int right_Position_x, int right_position_y) {//外部调用方法

        // Any value outside its min..max range drops the whole call, leaving balls, values and
        // listener untouched.
        if (leftPosition_x < X_min | leftPosition_x > X_max) return;
        if (right_Position_x < X_min | right_Position_x > X_max) return;
        if (left_position_y < Y_min | left_position_y > Y_max) return;
        if (right_position_y > Y_max | right_position_y < Y_min) return;

        left_x_value = leftPosition_x - X_min;
        left_y_value = left_position_y - Y_min;
        right_x_value = right_Position_x - X_min;
        right_y_value = right_position_y - Y_min;

        // Before the first layout the corner positions are still 0, so placement waits for
        // onLayout.
        if (indexLeftX == -1000) {
            positionPending = true;
        } else {
            placeBalls();
        }

        if (onValuesChangedListener != null) {
            onValuesChangedListener.onValuesChanged(tableView, left_x_value, left_y_value, right_x_value, right_y_value);
        }

        postInvalidate();
    }

    private void placeBalls() {
        // Inverse of the drag conversion: value 0 puts the centre on the left or bottom padding
        // line and 255 on the right or top one; with height 200, padding 15, icon 27, y 0 gives
        // 200 - 15 - 13.5 = 171.5, which equals startLeftY.
        indexLeftX = padding + (left_x_value) * (startRightX - startLeftX) / x_dis - leftIcon.getWidth() / 2F;
        indexLeftY = viewHeight - (left_y_value) * (startLeftY - startRightY) / y_dis - padding - leftIcon.getHeight() / 2F;

        indexRightX = padding + (right_x_value) * (startRightX - startLeftX) / x_dis - rightIcon.getWidth() / 2F;
        indexRightY = viewHeight - (right_y_value) * (startLeftY - startRightY) / y_dis - padding - leftIcon.getHeight() / 2F;
    }

    public void setOnValuesChangedListener(OnValuesChanged listener) {
        onValuesChangedListener = listener;
    }

    /**
     * Replaces the grid limits; x_dis and y_dis were fixed in the constructor from the initial
     * limits.
     */
    private void setXY_values(int xMax, int xMin, int yMax, int yMin) {
        X_max = xMax;
        X_min = xMin;
        Y_max = yMax;
        Y_min = yMin;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

        startLeftX = padding - leftIcon.getWidth() / 2F;
        startLeftY = viewHeight - padding - leftIcon.getHeight() / 2F;

        // First layout parks the left ball at the bottom-left corner; later layouts keep its pixel
        // position.
        if (indexLeftX == -1000) {
            indexLeftX = startLeftX;
            indexLeftY = startLeftY;
        }

        startRightX = viewWidth - padding - rightIcon.getWidth() / 2F;
        startRightY = padding - rightIcon.getHeight() / 2F;

        // Padded width and height; the width matches startRightX - startLeftX because both corners
        // subtract the same half icon.
        float x_tmp = viewWidth - padding - padding;
        float y_tmp = viewHeight - padding - padding;

        if (indexRightX == -1000) {
            indexRightX = startRightX;
            indexRightY = startRightY;
        }
        // Pending values are applied exactly and the return skips the pixel-to-value recomputation
        // below, so they are not rounded through pixels.
        if (positionPending) {
            positionPending = false;
            placeBalls();
            return;
        }
        int x_length = X_max - X_min, y_length = Y_max - Y_min;
        // Values are recomputed from pixel positions on each layout, unless positions were set
        // before the first layout.
        left_x_value = (int) (x_length * ((indexLeftX - startLeftX)) / (x_tmp));
        left_y_value = (int) (y_length * (startLeftY - indexLeftY) / (y_tmp));

        right_x_value = (int) (x_length * ((indexRightX - startLeftX)) / (x_tmp));
        right_y_value = (int) (y_length * (startLeftY - indexRightY) / (y_tmp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTableLines(canvas);

        if (ballCanDrag) {
            drawLeftIcon(canvas);
            drawRightIcon(canvas);
        }
    }

    private void drawTableLines(Canvas canvas) {
        // Each segment ends at a ball centre, found from its top-left corner plus half the icon
        // size.
        canvas.drawLine(padding, viewHeight - padding, indexLeftX + leftIcon.getWidth() / 2F, indexLeftY + leftIcon.getHeight() / 2F, connectPaint);
        canvas.drawLine(indexLeftX + leftIcon.getWidth() / 2F, indexLeftY + leftIcon.getHeight() / 2F,
                indexRightX + rightIcon.getWidth() / 2F, indexRightY + rightIcon.getHeight() / 2F, connectPaint);
        canvas.drawLine(indexRightX + rightIcon.getWidth() / 2F, indexRightY + rightIcon.getHeight() / 2F,
                viewWidth - padding, padding, connectPaint);
    }

    private void drawLeftIcon(Canvas canvas) {
        canvas.drawBitmap(clickIcon, indexLeftX, indexLeftY, iconPaint);
    }

    private void drawRightIcon(Canvas canvas) {
        canvas.drawBitmap(clickIcon, indexRightX, indexRightY, iconPaint);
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

    /**
     * Rounds to the nearest pixel: 50 dp at density 1.5 gives 75.5, truncated to 75.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    public interface OnValuesChanged {
        /**
         * x1 and y1 belong to the left ball and x2 and y2 to the right one, each on the 0..255
         * grid with y counted upward from the bottom.
         */
        void onValuesChanged(View view, int x1, int y1, int x2, int y2);
    }
}
