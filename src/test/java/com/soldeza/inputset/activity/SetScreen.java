/*
 * Opens the key-mapping screen the way a user reaches it and then drives it with taps and drags.
 * open launches the launcher, pulls its list and connects the controller. fromGear then taps the
 * gear, takes the intent that Robolectric records instead of starting it, and builds SetActivity
 * from that intent. It waits until the tip shows the read-storage text. The touch helpers build
 * MotionEvents and dispatch them straight to views. Every step ends with Phone.settle, so work the
 * app posts runs before the next step reads the screen. The window helpers always act on the last,
 * top-most entry of Phone.windows().
 */
package com.soldeza.inputset.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.R;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.view.ButtonView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the key-mapping screen as a user reaches it (the launcher's gear with a regular
 * controller connected) and the user's touches on it: toolbar taps, taps and drags on the
 * buttons, and what the screen shows back (its buttons, its tip, the last toast).
 */
final class SetScreen {
    /**
     * Kept so reopen can bring this same launcher back after the screen is destroyed.
     */
    final ActivityController<ConnectionActivity> launcher;
    final ActivityController<SetActivity> controller;
    final SetActivity activity;

    private SetScreen(ActivityController<ConnectionActivity> launcher, ActivityController<SetActivity> controller) {
        this.launcher = launcher;
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * Starts the launcher, pulls its list, connects the controller named name, taps the gear and
     * starts the screen the gear asks for, as the system would; waits for its opening read of the
     * slot in use.
     */
    static SetScreen open(String name) {
        ActivityController<ConnectionActivity> launcher = AppRun.launch();
        // The user pulls the list to look for the controller, which also makes the app's folders
        // and default pictures (the screenshot, the share icons).
        Phone.pullToRefresh(launcher.get().findViewById(R.id.swipe_refresh));
        Phone.settle(1500);
        // Failing here with a reason is clearer than a later failure on a screen that never got a
        // controller.
        if (!AppRun.connect(launcher.get(), name)) {
            throw new AssertionError("the controller did not connect");
        }
        Phone.settle(500);
        return fromGear(launcher);
    }

    private static SetScreen fromGear(ActivityController<ConnectionActivity> launcher) {
        launcher.get().findViewById(R.id.set_icon).performClick();
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        // Paused and stopped as the system would when the screen covers it; reopen relies on this
        // state to call restart().resume().
        launcher.pause().stop();
        SetScreen screen = new SetScreen(launcher, Robolectric.buildActivity(SetActivity.class, intent).setup());
        // Polls for up to 5000 ms. The tip starting with the read_storage text is the sign that
        // the opening read has finished; on timeout, the message carries whatever tip is shown
        // instead.
        if (!Phone.waitFor(() -> screen.tip().startsWith(screen.activity.getString(R.string.read_storage)), 5000)) {
            throw new AssertionError("the opening read did not finish: " + screen.tip());
        }
        return screen;
    }

    /** Leaves the screen (without saving) for the launcher and opens it again from the gear. */
    SetScreen reopen() {
        // The screen is torn down with no save step, so changes not yet saved are lost before the
        // gear opens a fresh screen.
        controller.pause().stop().destroy();
        launcher.restart().resume();
        Phone.settle(500);
        return fromGear(launcher);
    }

    /** Taps a view of the screen itself (the toolbar, the slot popup). */
    void tap(int id) {
        activity.findViewById(id).performClick();
        Phone.settle(100);
    }

    /** The buttons laid out on the game screen, in their order. */
    List<ButtonView> buttons() {
        RelativeLayout device = activity.findViewById(R.id.layout_device);
        List<ButtonView> out = new ArrayList<>();
        for (int i = 0; i < device.getChildCount(); i++) {
            // The cast assumes every child of layout_device is a ButtonView; any other child would
            // throw ClassCastException.
            out.add((ButtonView) device.getChildAt(i));
        }
        return out;
    }

    List<ButtonBean> beans() {
        List<ButtonBean> out = new ArrayList<>();
        for (ButtonView button : buttons()) {
            out.add(button.getAttribute());
        }
        return out;
    }

    String tip() {
        return ((TextView) activity.findViewById(R.id.txt_tip)).getText().toString();
    }

    /**
     * Adds a button with the toolbar and gives it the controller key pressed on pad; returns it.
     */
    ButtonView addButton(RegularController pad, int key) {
        tap(R.id.txt_add);
        // The new button is the last child. For example, with 2 buttons before the tap there are 3
        // after it, and index 2 is taken.
        ButtonView button = buttons().get(buttons().size() - 1);
        // The button is taken before the key is pressed, so the key goes to the button that was
        // just added; the settles let the press and the release each be handled in turn.
        pad.pressButton(key);
        Phone.settle(150);
        pad.releaseButton(key);
        Phone.settle(100);
        return button;
    }

    /** Opens the window of a button that shows its key: a first tap picks it, a second opens it. */
    static void openWindow(ButtonView button) {
        // The window count taken before the first tap tells the two cases apart. If it grew, the
        // first tap already opened a window; if not, that tap only picked the button and a second
        // tap is made.
        int windows = Phone.windows().size();
        drag(button, 0, 0);
        if (Phone.windows().size() == windows) {
            drag(button, 0, 0);
        }
    }

    /**
     * Taps the row or view that shows text in the top-most window showing it (the first view up
     * from the text that takes clicks), scrolling that window's lists down as a user would until
     * it shows; false if it never shows.
     */
    static boolean tapText(String text) {
        View root = Phone.windows().get(Phone.windows().size() - 1);
        // At most 10 rounds of search then scroll, after which false is returned.
        for (int scroll = 0; scroll < 10; scroll++) {
            View found = find(root, text);
            if (found != null) {
                View view = found;
                // Climbs until a view has a click listener or its parent is not a View; in the
                // latter case the top view is clicked.
                while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                Phone.settle(100);
                return true;
            }
            scrollLists(root);
            Phone.settle(60);
        }
        return false;
    }

    private static void scrollLists(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            // Each round scrolls a shown list by half its size; for example, a 400 px tall list
            // moves 200 px. Views inside a RecyclerView are not searched for further lists.
            view.scrollBy(view.getWidth() / 2, view.getHeight() / 2);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scrollLists(group.getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text in hidden rows never
        // matches.
        if (!view.isShown()) {
            return null;
        }
        // The whole text must match exactly; contentEquals compares characters, so styled text
        // also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this id in the top-most window that has one. */
    static void tapInWindow(int id) {
        // Phone.tap reports false when no window shows the id, which turns into a failure naming
        // the id.
        if (!Phone.tap(id)) {
            throw new AssertionError("no window shows " + id);
        }
        Phone.settle(100);
    }

    /** A finger down on view, moved by dx, dy, and lifted; a tap when both are 0. */
    static void drag(View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // The centre of the view in screen coordinates; for example, a view at (100, 200) that is
        // 80×40 gives (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // All events of the gesture share this down time, which is what ties them into one
        // gesture.
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        if (dx != 0 || dy != 0) {
            // Two moves, halfway then the full distance, so a view that tracks movement sees a
            // path rather than a jump.
            touch(view, down, MotionEvent.ACTION_MOVE, x + dx / 2f, y + dy / 2f);
            touch(view, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        }
        // When dx and dy are 0 this lands on the down point and no moves were sent, which makes
        // the gesture a tap.
        touch(view, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Recycled only after dispatch has returned; the event is not used again.
        event.recycle();
        Phone.settle(40);
    }
}
