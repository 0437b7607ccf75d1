/*
 * Static helpers that slide a view vertically in or out with a 300 ms TranslateAnimation. All four
 * methods share the static animationTop. Each call cancels the animation in flight before starting
 * its own, so only one slide runs at a time across all views. dismissAnimation hides the view when
 * its animation ends; the other three set visibility right after starting. On notched devices in
 * portrait, the two non-float methods use a fixed -80 offset.
 */
package com.soldeza.inputset.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.soldeza.inputset.util.DeviceDirection;
import com.soldeza.inputset.util.ParmsUtil;

public class AnimationView {
    //动画效果
    private static TranslateAnimation animationTop;
    private static long showTime = 300;//展开的持续时间 毫秒
    private static TranslateAnimation floatAnimationTop;

    /**
     * 关闭view
     */
    public static void dismissAnimation(final View view, Activity activity) {
        if (null != animationTop) {
            animationTop.cancel();
            animationTop = null;
        }

        // The view moves by its own measured height. A view 200 px tall ends at -200, fully above
        // its slot. An unmeasured view reports 0 and does not move.
        int Y = -view.getMeasuredHeight();

        // On a notched device in portrait the distance is fixed at -80 whatever the view's height.
        if (ParmsUtil.hasLiuHai(activity)) {
            if (DeviceDirection.getInstance().getDirection() == Configuration.ORIENTATION_PORTRAIT)
                Y = -80;
        }

        animationTop = new TranslateAnimation(0, 0, 0, Y);
        animationTop.setDuration(showTime);
        view.startAnimation(animationTop);
        animationTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only at the end, so the view stays drawn while sliding out. INVISIBLE
                // keeps its layout space.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * 显示view
     */
    public static void showAnimation(View view, Activity activity) {
        if (null != animationTop) {
            animationTop.cancel();
            animationTop = null;
        }
        int Y = -view.getMeasuredHeight();
        if (ParmsUtil.hasLiuHai(activity)) {
            if (DeviceDirection.getInstance().getDirection() == Configuration.ORIENTATION_PORTRAIT) {
                Y = -80;
            }
        }
        animationTop = new TranslateAnimation(0, 0, Y, 0);
        animationTop.setDuration(showTime);
        view.startAnimation(animationTop);
        // Set visible right after starting, so the view is drawn from the offset position as it
        // slides down to 0.
        view.setVisibility(View.VISIBLE);
    }


    //浮点view的呼出和收回
    public static void dismissFloatAnimation(View v) {
        if (null != animationTop) {
            animationTop.cancel();
            animationTop = null;
        }
        // Same upward slide as dismissAnimation but without the notch case or an end listener.
        animationTop = new TranslateAnimation(0, 0, 0, -v.getMeasuredHeight());
        animationTop.setDuration(showTime);
        v.startAnimation(animationTop);
        // Hidden immediately after starting rather than when the animation ends.
        v.setVisibility(View.INVISIBLE);
    }

    public static void showFloatAnimation(View v) {
        if (null != animationTop) {
            animationTop.cancel();
            animationTop = null;
        }
        animationTop = new TranslateAnimation(0, 0, -v.getMeasuredHeight(), 0);
        animationTop.setDuration(showTime);
        v.startAnimation(animationTop);
        v.setVisibility(View.VISIBLE);
    }

}
