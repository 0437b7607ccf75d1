/*
 * Converts between phone pixels and a fixed device coordinate space of 1200 by 2200, and between
 * dp, sp and px using the display metrics.
 */
package com.soldeza.inputset.util;

import android.content.Context;

public class ScreenUtil {

    /**
     * Reference size of the device coordinate space. Every position conversion below scales
     * against these two values.
     */
    public static final int DEVICE_SCREEN_X = 1200;
    public static final int DEVICE_SCREEN_Y = 2200;
    public static final int DIVISOR = 5000;
    public static final int DEFAULT_500 = 500;
    public static final int DEFAULT_800 = 800;
    public static final int DEFAULT_1100 = 1100;
    public static final int RADIUS_30 = 30;
    public static final int RADIUS_60 = 60;
    public static final int SIZE_300 = 300;
    public static final int SIDE = 550;
    public static final int SENSITIVITY = 32;
    public static final int SIDE_COMBINATION = 250;
    public static final int MAX_SIDE_COMBINATION = 400;

    /**
     * Adding 0.5 before truncation rounds non-negative results to the nearest pixel. For example,
     * 16 dp at density 2.75 gives 44.0 + 0.5, which truncates to 44.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font-size setting as well as the screen
     * density.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Scales a device value against 2200 onto the phone width, then adds 1. For example, width
     * 1100 with all_width 2400 gives 0.5 × 2400 + 1 = 1201.
     */
    public static int getWidthPosition(int width,int all_width) {
        int result = 0;
        int kongGeWidth = DeviceDirection.getInstance().getDirection();
        result = (int) (((float) width/(float)ScreenUtil.DEVICE_SCREEN_Y)*(float)all_width);
        return result+1;
    }

    /**
     * When the direction is 1, this scales against 1200. Otherwise it mirrors the result from the
     * bottom edge. For example, height 300 with all_height 1080 gives 270 + 1 = 271 in direction
     * 1, and 1080 − 270 + 1 = 811 in any other direction.
     */
    public static int getHeightPosition(int height,int all_height) {
        int result = 0;
        int tempDirection = DeviceDirection.getInstance().getDirection();
        if(tempDirection==1){
            result = (int) (((float) height/(float)ScreenUtil.DEVICE_SCREEN_X)*(float)all_height);
        }else {
            result =(int)(all_height - (((float) height/(float)ScreenUtil.DEVICE_SCREEN_X)*(float)all_height));
        }
        return result+1;
    }

    /**
     * Maps a phone x onto the 1200-wide device axis and adds 1. For example, 540 of 1080 gives 600
     * + 1 = 601.
     */
    public static int getXposition(int width,int w) {
        int kongGeWidth = DeviceDirection.getInstance().getDirection();
        return (int) (((float) width / (float) w) * (float) ScreenUtil.DEVICE_SCREEN_X) + 1;
    }

    /**
     * Maps a phone y onto the 2200-tall device axis and adds 1. For example, 1200 of 2400 gives
     * 1101.
     */
    public static int getYposition(int height,int h) {
        int kongGeWidth = DeviceDirection.getInstance().getDirection();
        return (int) (((float) height / (float) h) * (float) ScreenUtil.DEVICE_SCREEN_Y) + 1;
    }

    // 设备 X 转 phone x
    public static int device2Phone_X(int x,int w) {
        // For example, a device x of 600 on a phone width of 1080 gives 540 + 1 = 541.
        return (int) (((float) x / (float) DEVICE_SCREEN_X) * (float) w) + 1;
    }

    // 设备 y 转 phone y
    public static int device2Phone_Y(int y,int h) {
        // For example, a device y of 1100 on a phone height of 2400 gives 1200 + 1 = 1201.
        return (int) (((float) y / (float) DEVICE_SCREEN_Y) * (float) h) + 1;
    }
}
