/*
 * The phone around the app under Robolectric, for the start command and the tests: lets time pass
 * on the main looper (the app's background threads run for real), runs and stops the services the
 * app starts and stops as the system does, answers the system permission requests as a user who
 * allows them, and reads back what the screen shows (its texts, the toasts, a PNG).
 */
package com.soldeza.inputset.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

public final class Phone {
    private static ShadowActivity.PermissionsRequest answered;
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private static int startId;

    private Phone() {
    }

    /** Forgets the services and answers of an earlier run (a new process starts without them). */
    public static void reset() {
        services.clear();
        answered = null;
    }

    /** Lets ms of app time pass in 20 ms steps, giving the app's threads real time too. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            step();
        }
    }

    /** Lets time pass until done holds, at most ms; returns whether it holds. */
    public static boolean waitFor(BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 20) {
            step();
        }
        return done.getAsBoolean();
    }

    private static void step() {
        runServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        sleep();
    }

    /** Creates and starts the services the app started, destroys the ones it stopped. */
    @SuppressWarnings("unchecked")
    public static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        while ((intent = app.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            // Start ids come from one counter shared by every service and kept across reset(), so
            // a first start may not get 1; Android counts each service's start ids on their own,
            // from 1.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        while ((intent = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                // A stopped service is destroyed at once even while clients are bound to it;
                // Android keeps it running until the last client bound with BIND_AUTO_CREATE
                // unbinds.
                service.destroy();
            }
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (String name : services.keySet()) {
            // Only the component is filled in; the fields Android also sets, such as pid, started
            // and foreground, keep their defaults.
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), name);
            running.add(info);
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(running);
    }

    /** The running service of this class, or null. */
    public static <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> service = services.get(cls.getName());
        return service == null ? null : cls.cast(service.get());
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
        // The result arrives at once, inside this call, and only for the last request; Android
        // answers each request after its dialog closes.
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

    /** The shown view with this id in the top-most window that has one, or null. */
    public static View find(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Whether a toast showed text (a plain one, or a custom one whose view shows it). */
    public static boolean toasted(String text) {
        return ShadowToast.showedToast(text) || customToasted(text::equals);
    }

    /** Whether a custom toast showed a text that starts with prefix. */
    public static boolean toastedStartingWith(String prefix) {
        return customToasted(text -> text.startsWith(prefix));
    }

    private static boolean customToasted(java.util.function.Predicate<String> match) {
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            List<String> texts = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), texts);
            }
            if (texts.stream().anyMatch(match)) {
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
                // Every upper window is dimmed under and centred, whatever its layout params say;
                // Android places each window by its gravity and offsets and dims only for
                // FLAG_DIM_BEHIND.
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
