/*
 * Draws a four-point polyline and, in custom mode, lets the user drag its two middle points with a
 * finger. A caller sets all four points and a type with setStartandEndPointXY, may then shift them
 * with set_fold_screen_lineview, and turns on handles with setCustom. onDraw renders from the
 * shared coordinate fields, and onTouchEvent rewrites those same fields during a drag and calls
 * invalidate. movePointPos holds the one handle a gesture is moving until lift, when the final
 * positions go to the RockAndTriggerFormLinstener. A dragged point is clamped so x doesn't
 * decrease and y doesn't increase from start toward end.
 */
package com.soldeza.inputset.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldeza.inputset.host.interf.RockAndTriggerFormLinstener;

import java.util.ArrayList;

public class LineView extends View {

    private Context context;
    //移动区域   不宜过大
    private int moveRegion =50;
    ArrayList<Point> mPoints=new ArrayList<Point>();
    /**
     * Recomputed on every touch event; together with isCustom it decides whether the event is
     * consumed.
     */
    private boolean isOnline=false;//是否点击到线上
    private int endPointX;
    private int endPointY;
    private int startPointX;
    private int startPointY;
    /**
     * Floats, unlike the end points, because drags write raw MotionEvent coordinates into them;
     * setStartandEndPointXY replaces these defaults.
     */
    private float secondPointX=500;
    private float secondPointY=400;
    private float thirdPointX=0;
    private float thirdPointY=0;
    private int movePointPos=0;//移动点的位置   0不移动 1移动第二个点  2移动第3个点
    /**
     * True from an ACTION_UP until the switch of the next ACTION_DOWN, so the overlap tie-break
     * below can act on a new press but not on the very first gesture.
     */
    private boolean isUp = false;//抬起事件是否触发
    private int rockandTriggerType;//荒地 怪物 的线
    private RockAndTriggerFormLinstener rockAndTriggerFormLinstener;//返回荒地和怪物的数据
    private boolean isCustom;//是否是自定义触屏 用以判断     编辑-性能取消   自定义 当前触屏模式点 不能移动原点
    private int fold_current_state;//折叠屏状态 1 左边 2 右边 不是折叠屏0
    private int fold_width_digits;//折叠屏缺口宽度  平板为0
    /**
     * Copied from endPointX only when the type is 1 (trigger_max_x only when it is 3), then
     * compared with thirdPointX on lift to pick the code sent to the listener.
     */
    private int rock_max_x;//荒地 横坐标最大值  移动需要知道
    private int trigger_max_x;


    public LineView(Context context){
        super(context);
        initView(context);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context) {
        this.context = context;
    }

    // 设置折叠屏内部参数
    public void set_fold_screen_lineview(int fold_current_state, int fold_width_digits){
        // Shifts every x coordinate by the gap width: left for state 2, right for state 1, not at
        // all otherwise. The shift adds up on each call and setStartandEndPointXY overwrites it,
        // so it belongs once, after the points are set; rock_max_x and trigger_max_x are not
        // shifted.
        this.fold_current_state = fold_current_state;
        this.fold_width_digits = fold_width_digits;
        if (fold_current_state == 2){//右屏
            startPointX = startPointX - fold_width_digits;
            secondPointX = secondPointX - fold_width_digits;
            thirdPointX = thirdPointX - fold_width_digits;
            endPointX = endPointX - fold_width_digits;
        }else if (fold_current_state ==1){//左屏
            startPointX = startPointX + fold_width_digits;
            secondPointX = secondPointX + fold_width_digits;
            thirdPointX = thirdPointX + fold_width_digits;
            endPointX =endPointX + fold_width_digits;
        }
    }

    public int getEndPointY() {
        return endPointY;
    }

    public int getStartPointY() {
        return startPointY;
    }

    /**
     * Replaces all four points and the type without calling invalidate, so a view already on
     * screen shows the new line only on its next redraw.
     */
    public void setStartandEndPointXY(int startPointX,int startPointY,int secondPointX,int secondPointY,int thirdPointX,int thirdPointY,int endPointX,int endPointY,int type) {
        this.startPointX = startPointX;
        this.startPointY = startPointY;
        this.endPointX = endPointX;
        this.endPointY = endPointY;
        this.secondPointX = secondPointX;
        this.secondPointY = secondPointY;
        this.thirdPointX = thirdPointX;
        this.thirdPointY = thirdPointY;
        this.rockandTriggerType = type;
        if(type == 1){
            rock_max_x = endPointX;
        }
        if(type == 3){
            trigger_max_x = endPointX;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All four end coordinates at zero are taken as "no points set yet", so nothing is drawn.
        if(startPointX == 0&&startPointY == 0&&endPointX == 0&&endPointY == 0){
            return;
        }
        // Paints and the path are rebuilt on every draw; STROKE keeps the open polyline as a line
        // rather than a filled shape.
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#00bab3"));
        paint.setStyle(Paint.Style.STROKE);
        //实例化路径
        Path path = new Path();
        //设置多条连续直线
        path.moveTo(startPointX, startPointY);  // 此点为多边形的起点
        path.lineTo(secondPointX, secondPointY);
        path.lineTo(thirdPointX, thirdPointY);
        path.lineTo(endPointX, endPointY);
        canvas.drawPath(path, paint);
        // Handles show only in custom mode: a radius-15 teal disc, then a radius-8 white disc
        // drawn after it on the same centre, which leaves a ring.
        if(isCustom){
            //绘制点的位置
            Paint paint1 = new Paint();
            paint1.setStrokeWidth(4);
            paint1.setColor(Color.parseColor("#00bab3"));
            canvas.drawCircle(secondPointX, secondPointY, 15, paint1);
            canvas.drawCircle(thirdPointX, thirdPointY, 15, paint1);

            Paint paint2 = new Paint();
            paint2.setStrokeWidth(4);
            paint2.setColor(Color.WHITE);
            canvas.drawCircle(secondPointX, secondPointY, 8, paint2);
            canvas.drawCircle(thirdPointX, thirdPointY, 8, paint2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A handle counts as hit when the touch lies strictly inside a 100 by 100 square centred
        // on it: with the second point at (500,400), a touch at (540,360) hits and one at
        // (550,400) misses.
        float mx=event.getX();
        float my=event.getY();
        //重置线起始位置
        isOnline = false;

        //判断触点是否在控制点范围
        if(mx>secondPointX-moveRegion&&mx<secondPointX+moveRegion&&secondPointY>my-moveRegion&&secondPointY<my+moveRegion){

            isOnline = true;

            // Taken only while no handle is held, so the first handle hit in a gesture keeps the
            // drag until ACTION_UP resets it, even if the finger passes over the other one.
            if(movePointPos==0){
                //只能移动一个点
                movePointPos=1;
            }
        }
        //判断触点是否在控制点范围
        if(mx>thirdPointX-moveRegion&&mx<thirdPointX+moveRegion&&thirdPointY>my-moveRegion&&thirdPointY<my+moveRegion){

            isOnline = true;

            if(movePointPos==0){
                //只能移动一个点
                movePointPos=2;
            }
        }
        //判断触点是否同时在两个控制点范围，并且重贴临近一个控制点
        //第二控制点
        if(mx>secondPointX-moveRegion&&mx<secondPointX+moveRegion&&secondPointY>my-moveRegion&&secondPointY<my+moveRegion){
            //第三控制点
            if(mx>thirdPointX-moveRegion&&mx<thirdPointX+moveRegion&&thirdPointY>my-moveRegion&&thirdPointY<my+moveRegion){
                //判断是否为拖动重贴
                if(isUp){
                    //触点在第三控制点右侧或上方时移动第三控制点，否则移动第二控制点
                    if(mx>thirdPointX||my<thirdPointY){
                        // When both squares contain a press that follows a lift, the side of the
                        // third point decides: with the third point at (300,200), a touch at
                        // (310,210) takes the third point and one at (290,210) takes the second.
                        movePointPos=2;
                    }else{
                        movePointPos=1;
                    }
                }
            }
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //第二点移动
                if(movePointPos==1){
                    // Clamps run in order against the raw touch and later ones win, keeping the
                    // point between start and end and not past the third point. With start
                    // (100,500), end (600,100) and third (400,200), a touch at (450,50) ends at
                    // (400,200).
                    secondPointX = mx;
                    secondPointY = my;
                    //获取最大的移动范围并限制
                    if(mx<=startPointX){
                        secondPointX = startPointX;
                    }
                    if(mx>=endPointX){
                        secondPointX = endPointX;
                    }
                    if(my<=endPointY){
                        secondPointY = endPointY;
                    }
                    if(my>=startPointY){
                        secondPointY = startPointY;
                    }
                    if(mx>=thirdPointX){
                        secondPointX = thirdPointX;
                    }
                    if(my<=thirdPointY){
                        secondPointY = thirdPointY;
                    }
                }
                //第3点移动
                else if(movePointPos==2){
                    thirdPointX = mx;
                    thirdPointY = my;
                    //获取最大的移动范围并限制
                    if(mx<=startPointX){
                        thirdPointX = startPointX;
                    }
                    if(mx>=endPointX){
                        thirdPointX = endPointX;
                    }
                    if(my<=endPointY){
                        thirdPointY = endPointY;
                    }
                    if(my>=startPointY){
                        thirdPointY = startPointY;
                    }
                    if(mx<=secondPointX){
                        thirdPointX = secondPointX;
                    }
                    if(my>=secondPointY){
                        thirdPointY = secondPointY;
                    }
                }
                //重绘按钮
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                //移动点复位  0
                if (rockAndTriggerFormLinstener!=null){
                    // Types 1 and 2 report through onRockForm, every other type through
                    // onTriggerForm; the first argument is 1 while thirdPointX is at most the
                    // stored max and 2 beyond it. movePointPos is passed before the reset below,
                    // so the listener learns which handle moved, or 0 for none.
                    if(rockandTriggerType == 1||rockandTriggerType == 2){
                        if(rock_max_x >= thirdPointX){

                            rockAndTriggerFormLinstener.onRockForm(1,movePointPos,secondPointX,secondPointY,thirdPointX,thirdPointY);
                        }else {
                            rockAndTriggerFormLinstener.onRockForm(2,movePointPos,secondPointX,secondPointY,thirdPointX,thirdPointY);
                        }

                    }else {
                        if(trigger_max_x >= thirdPointX){

                            rockAndTriggerFormLinstener.onTriggerForm(1,movePointPos,secondPointX,secondPointY,thirdPointX,thirdPointY);
                        }else {
                            rockAndTriggerFormLinstener.onTriggerForm(2,movePointPos,secondPointX,secondPointY,thirdPointX,thirdPointY);
                       }
                    }
                }
                // Reset after the callbacks so the next gesture is free to pick a handle.
                movePointPos = 0;
                isUp = true;
                break;
            // isUp is cleared only after the overlap check has already run for this press, so the
            // tie-break doesn't fire again on the MOVE events that follow.
            case MotionEvent.ACTION_DOWN:
                isUp = false;
        }

        // 消耗拖动事件  只能拖动按钮有效
        if(isOnline&&isCustom){
            // Android sends the rest of a gesture only to a view that returned true for its
            // ACTION_DOWN, so a drag works only when the press starts on a handle in custom mode;
            // other touches are left for other views.
            return true;
        }
        return false;
    }

    /**
     * Turns on both handle drawing and event consumption; no invalidate here, so the handles
     * appear on the next draw.
     */
    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    /**
     * dip转pix
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Optional; without it a lift still resets the drag state but reports nothing.
     */
    public void setRockAndTriggerFormLinstener(RockAndTriggerFormLinstener rockAndTriggerFormLinstener){
        this.rockAndTriggerFormLinstener = rockAndTriggerFormLinstener;
    }
}
