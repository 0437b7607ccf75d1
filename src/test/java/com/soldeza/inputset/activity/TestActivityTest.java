/*
 * Reaches TestActivity the way a user does, through the launcher's More menu, and checks that the
 * touch view draws a dot under each finger. The launcher connects the controller and waits for it.
 * After the More tap, the functional test entry is tapped and the intent Robolectric records is
 * captured. Other recorded starts are drained before the activity is built from that intent.
 * Native graphics mode makes the drawn Bitmap hold real pixels, so getPixel reads what the view
 * would show.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The touch-screen test: the More menu's "Functional test" with a regular controller connected. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestActivityTest {

    @Test
    public void aDotFollowsEachFingerAndGoesWhenItLifts() throws Exception {
        AppState.reset();
        RegularController.install("Gamepad");
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, "Gamepad"));
        // back_img becoming visible within 3000 ms is what this test takes as the connection being
        // through.
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        // Phone.tap searches the shown windows for the id, so the entry is found after the More
        // tap.
        Phone.tap(R.id.btn_functional_test);
        // The first recorded start is the one the functional-test tap made; the drain loop below
        // clears the rest so the later check on the test activity is not confused.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        // (the tutorial the first connection started)
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            continue;
        }
        TestActivity test = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        // Masks the window flags with FLAG_SECURE; a non-zero result means the flag is set.
        assertTrue((test.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The permissions are there: the app settings are not opened.
        assertEquals(null, shadowOf(test).getNextStartedActivity());

        ImageView touch = test.findViewById(R.id.img_touch);
        int dot = test.getColor(R.color.light_purple);
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 150));
        // Reading at the event's own coordinates assumes the bitmap's pixels line up one to one
        // with the view's coordinates.
        assertEquals(dot, shown(touch).getPixel(100, 150));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 300, 200));
        assertEquals(dot, shown(touch).getPixel(300, 200));
        // A value of 0 is a fully transparent pixel, so the dot at the old position was cleared
        // when the finger moved.
        assertEquals(0, shown(touch).getPixel(100, 150));
        touch.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 300, 200));
        assertEquals(0, shown(touch).getPixel(300, 200));
    }

    private static Bitmap shown(ImageView view) {
        // Re-read on every check, so a bitmap the view replaces after an event is still seen.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now" for each event; the checks depend only on the
        // action and the position.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }
}
