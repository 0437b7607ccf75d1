package com.soldeza.inputset.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.view.ButtonView;
import com.soldeza.inputset.view.HelpView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/**
 * The key-layout help overlay over another app: the controller's help hot key shows the
 * controller's layout through BlueToothService and HelpHelper, and the same key hides it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpHelperOverlayTest {
    private RegularController controller;

    @After
    public void tearDown() {
        controller.standIn().remove();
    }

    /**
     * Returns the first window whose root is a HelpView, or null when none is attached.
     */
    private static HelpView help() {
        for (View root : Phone.windows()) {
            if (root instanceof HelpView) {
                return (HelpView) root;
            }
        }
        return null;
    }

    @Test
    public void theHelpKeyShowsTheControllersLayoutOverTheGameAndHidesItAgain() throws Exception {
        AppState.reset();
        controller = RegularController.install("Pad");
        ActivityController<ConnectionActivity> launcher = AppRun.launch();
        assertTrue(AppRun.connect(launcher.get(), "Pad"));
        // One key the user mapped earlier, saved as the key-map screen saves it.
        ButtonBean key = new ButtonBean();
        key.setButtonOne(1);
        key.setX(600);
        key.setY(1100);
        ArrayList<byte[]> buttons = new ArrayList<>();
        buttons.add(key.getButtonByteData());
        // A one-element array, because the lambda below may only capture an effectively final
        // local but still has to set the flag.
        boolean[] saved = {false};
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(() -> saved[0] = true);
        // Saves to slot 0 with the one key in the first list and the seven other lists empty, so
        // the overlay has exactly one key to show.
        ZXBTHelper.getInstance().saveButton(0, buttons, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
        assertTrue(Phone.waitFor(() -> saved[0], 3000));
        AppRun.home(launcher);

        controller.hotKeyHelp();
        // The wait holds until the window exists and its device layout has exactly one child, so
        // the cast and reads below see the filled view.
        assertTrue(Phone.waitFor(() -> help() != null
                && ((ViewGroup) help().findViewById(R.id.layout_device)).getChildCount() == 1, 3000));
        ButtonView shown = (ButtonView) ((ViewGroup) help().findViewById(R.id.layout_device)).getChildAt(0);
        assertEquals(1, shown.getAttribute().getButtonOne());
        // Touches go through to the game below.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) help().getLayoutParams();
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        // Counted before the second press, so the last assert shows the hide sent at least one
        // more 0x1E frame.
        int normalModes = controller.standIn().received(0x1E).size();
        // Spaces the two presses of the hot key 300 ms apart.
        Phone.settle(300);
        controller.hotKeyHelp();
        assertTrue(Phone.waitFor(() -> help() == null, 3000));
        assertTrue(controller.standIn().received(0x1E).size() > normalModes);
    }
}
