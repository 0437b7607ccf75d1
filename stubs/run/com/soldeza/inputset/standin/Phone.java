/*
 * The phone around the app under Robolectric, for the start command and the tests: lets time pass
 * on the main looper (the app's background threads run for real), answers the system permission
 * requests as a user who allows them, and reads back what the screen shows (its texts, a PNG).
 */
package com.soldeza.inputset.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Phone {
    private static ShadowActivity.PermissionsRequest answered;

    private Phone() {
    }

    /** Lets ms of app time pass in 20 ms steps, giving the app's threads real time too. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
    }

    /** Lets time pass until done holds, at most ms; returns whether it holds. */
    public static boolean waitFor(BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep();
        }
        return done.getAsBoolean();
    }

    private static void sleep() {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Answers the activity's last permission request as a user who allows all. */
    public static boolean allowRequestedPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadow.grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Taps the shown view with this id in the top-most window that has one; false if none. */
    public static boolean tap(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Pulls a pull-to-refresh list down and lets go. Robolectric draws no frames, so the widget's
     * release animation never ends: its refresh listener is called as that animation's end would.
     */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) {
        try {
            java.lang.reflect.Field field = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            field.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) field.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The root views of every window on screen, bottom first (activities, dialogs, popups, overlays). */
    public static List<View> windows() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        return new ArrayList<>(shadow.getViews());
    }

    /** Every visible, non-empty text on screen, in window and layout order. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) {
            collect(root, out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws every window, the first one full size and the others centred on it, into a PNG. */
    public static void screenshot(File png) throws IOException {
        List<View> roots = windows();
        View base = roots.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots) {
            if (root.getWidth() == 0 || root.getHeight() == 0) {
                continue;
            }
            int save = canvas.save();
            if (root != base) {
                canvas.drawColor(0x66000000);
                canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
