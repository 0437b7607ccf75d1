/*
 * Robolectric tests of the key-test screen. Each test installs a controller, connects it from the
 * launcher through AppRun and opens ButtonTestActivity from the More menu by replaying the started
 * intent. It then drives the controller and checks what the screen shows. setUp resets app-wide
 * state first, so one test's connection and singletons do not reach the next. The first test also
 * counts the mode commands the controller receives on entry and on leaving; the second checks a
 * host controller's stick and trigger readouts.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.ControllerStandIn;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.util.ButtonUtil;
import com.soldeza.inputset.util.CodeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The key test: the More menu's "Key test" with a controller connected. */
@RunWith(RobolectricTestRunner.class)
public class ButtonTestActivityTest {
    /**
     * Used both for the press and for looking up the expected big icon.
     */
    private static final int BUTTON_A = 1;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /** Connects the controller from the launcher and opens the key test from the More menu. */
    private static ActivityController<ButtonTestActivity> openKeyTest(String name) {
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, name));
        // Waits up to 3 s for back_img to show on the launcher before the More menu is used.
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        Phone.settle(300);
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_key_test);
        // Robolectric does not start the next activity by itself: the intent the launcher sent is
        // read back, checked to target ButtonTestActivity, and used to build it.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ButtonTestActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ButtonTestActivity> keyTest = Robolectric.buildActivity(ButtonTestActivity.class, intent).setup();
        Phone.settle(300);
        return keyTest;
    }

    private static String text(ButtonTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theControllersButtonsAndSensorShowLiveAndLeavingRestoresNormalMode() {
        RegularController pad = RegularController.install("Gamepad");
        ActivityController<ButtonTestActivity> keyTest = openKeyTest("Gamepad");
        ButtonTestActivity activity = keyTest.get();
        ControllerStandIn controller = pad.standIn();
        // Opening the screen must send the test-mode command exactly once.
        assertEquals(1, controller.received(CodeHelper.CODE_TEST_SET_MODE).size());

        pad.pressButton(BUTTON_A);
        // Sensor values are sent while the button is still held, so both show at the same time.
        pad.sensor(1000, -2000, 300);
        Phone.settle(200);
        RecyclerView held = activity.findViewById(R.id.button_recyclerview);
        // One held button gives exactly one row, whose big icon must be the drawable ButtonUtil
        // gives for that button.
        assertEquals(1, held.getChildCount());
        ImageView icon = held.getChildAt(0).findViewById(R.id.slide_img_big);
        assertEquals(ButtonUtil.getButtonBigRes(BUTTON_A), shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The three sensor axes show exactly the numbers sent.
        assertEquals("1000", text(activity, R.id.x_right_text));
        assertEquals("-2000", text(activity, R.id.y_right_text));
        assertEquals("300", text(activity, R.id.z_right_text));

        pad.releaseButton(BUTTON_A);
        Phone.settle(200);
        // Releasing the button removes its row.
        assertEquals(0, held.getChildCount());

        // Counted before leaving, so the check below looks only at what leaving sends.
        int normal = controller.received(CodeHelper.CODE_NORMAL_MODE).size();
        activity.findViewById(R.id.button_test_back).performClick();
        // After the back click the lifecycle is stepped to destroy by hand.
        keyTest.pause().stop().destroy();
        Phone.settle(300);
        // Leaving sends the test-normal command once and exactly one more normal-mode command.
        assertEquals(1, controller.received(CodeHelper.CODE_TEST_NORMAL_MODE).size());
        assertEquals(normal + 1, controller.received(CodeHelper.CODE_NORMAL_MODE).size());
    }

    @Test
    public void aHostControllersSticksAndTriggersMoveTheirMarks() {
        HostController host = HostController.install();
        ButtonTestActivity activity = openKeyTest(HostController.NAME).get();
        // Opening the screen must have put the host into test mode.
        assertTrue(host.isTestMode());
        // The host reports both sticks, both triggers and the sensor: no part is covered.
        assertEquals(View.GONE, activity.findViewById(R.id.left_rock_shader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_trigger_shader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sensor_shader).getVisibility());

        // Left stick (18) to x 200, y 50; left trigger (7) half down.
        host.sendButtons(1, 18, 200, 50, 0, 0, 1, 7, 128, 0);
        Phone.settle(200);
        assertEquals("X:200  Y:50", text(activity, R.id.left_rock_num));
        assertEquals("128", text(activity, R.id.left_trigger_num));
        // The right stick, absent from the report, still shows X:128 Y:128.
        assertEquals("X:128  Y:128", text(activity, R.id.right_rock_num));
    }
}
