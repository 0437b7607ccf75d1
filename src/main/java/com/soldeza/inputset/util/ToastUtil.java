/*
 * Shows toasts in two ways: a standard toast from a string resource or text, or a custom inflated
 * layout kept on screen by a timer. Standard toasts are skipped quietly when the context is null.
 * The custom path reads the shared static showTime both as the repeat period and as the delay
 * before cancelling, then sets it back to 1500. A caller wanting a longer display therefore sets
 * showTime just before calling ToastShow.
 */
package com.soldeza.inputset.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldeza.inputset.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>
 * Description:吐丝辅助类
 */
public class ToastUtil {

    /**
     * Milliseconds used by ToastShow. It is shared by every caller and reset to 1500 when each
     * custom toast ends.
     */
    public static long showTime = 1500;

    /**
     * Toss the long
     *
     * @param context
     * @param resId
     */
    public static void showLongToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

    /**
     * 显示一个短时间的吐司
     *
     * @param context
     *            上下文
     * @param resId
     *            资源ID
     */
    public static void showShortToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    private static void showToast(Context context, int resId, int length) {
        if (context != null) {
            Toast.makeText(context, resId, length).show();
        }
    }

    private static void showToast(Context context, String message, int length) {
        if (context != null) {
            Toast.makeText(context, message, length).show();
        }
    }

    /**
     * 显示自定义布局的吐司，showTime 毫秒后取消
     */
    public static void ToastShow(Context context, ViewGroup root, String tvString) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing root with attachToRoot false only supplies layout parameters, and root may be
        // null.
        View toastLayout = inflater.inflate(R.layout.toast_bg_layout, root, false);
        TextView tv_content = (TextView) (toastLayout.findViewById(R.id.toast_content_text));
        tv_content.setText(tvString);

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(toastLayout);

        final Timer timer = new Timer();

        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        };

        // Shows the toast at once and again every showTime milliseconds. Timer runs these tasks on
        // its own background thread.
        timer.schedule(timerTask, 0, showTime);

        // After showTime the toast is hidden and both the repeating task and the timer stop, which
        // also ends the timer's thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
                timerTask.cancel();
                showTime = 1500;
            }
        }, showTime);
    }
}
