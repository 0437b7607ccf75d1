/*
 * Drives the app in Robolectric tests the way a returning user would. launch() seeds the agreement
 * count and permissions before building the launcher, and home() and back() step the activity
 * lifecycle. scanRow and connectedRow find list rows by searching their view trees for a text.
 * connect() and saveToController() build on these: each polls with Phone.waitFor until the app
 * reaches the wanted state or a timeout passes, and returns whether it got there instead of
 * failing. Every step ends in a Phone.settle so queued work runs before the caller looks at the
 * screen.
 */
package com.soldeza.inputset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.bean.ButtonBean;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.Prefs;
import com.soldeza.inputset.util.ZXBTHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

/**
 * Test support: the app as a returning user has it (consent given, the permissions it asks for
 * allowed, drawing over other apps allowed), started from its launcher, and the user's taps to
 * connect a controller from the scan list.
 */
public final class AppRun {
    private AppRun() {
    }

    /** Starts the launcher for a user who already agreed and allowed what the app asks for. */
    public static ActivityController<ConnectionActivity> launch() {
        // Saved ahead of setup() so the value is already stored when the launcher is created.
        Prefs.getInstance().saveInt("showUserAgreementCount", 1);
        // Both the older and the newer Bluetooth, storage and media permissions are granted, so
        // the grants hold whatever SDK level the test runs at.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN);
        ShadowSettings.setCanDrawOverlays(true);
        // setup() runs create, start, postCreate, resume and visible; window focus is not part of
        // it, so it is sent on the next line.
        ActivityController<ConnectionActivity> launcher = Robolectric.buildActivity(ConnectionActivity.class).setup();
        launcher.windowFocusChanged(true);
        // Gives start-up work 500 ms to settle before the caller inspects the screen.
        Phone.settle(500);
        return launcher;
    }

    /**
     * The user leaves the app for another (the Home key): the screen is paused and stopped, and
     * the services the app starts on the way run.
     */
    public static void home(ActivityController<?> screen) {
        // Pause comes before stop, the order a real Home press produces.
        screen.pause().stop();
        Phone.settle(300);
    }

    /** The user comes back to the app: the screen is started and resumed again. */
    public static void back(ActivityController<?> screen) {
        // restart() passes through onRestart and onStart before resume(), the path a stopped
        // activity takes when brought back.
        screen.restart().resume();
        Phone.settle(300);
    }

    /** The scan list's row that shows name, or null. */
    public static View scanRow(ConnectionActivity activity, String name) {
        // Only attached children are searched, so a row scrolled out of view is not found and null
        // is returned.
        RecyclerView list = activity.findViewById(R.id.has_scanle_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The connected list's row that shows name, or null. */
    public static View connectedRow(ConnectionActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.has_connect_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree, true as soon as any TextView in it shows exactly text;
     * contentEquals compares with the CharSequence without turning it into a String.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Waits for the controller named name in the scan list, taps its row and waits until the app
     * has read its identity (vid) over the link. Returns whether it got there.
     */
    public static boolean connect(ConnectionActivity activity, String name) {
        // Scan results arrive over time, so the row gets up to 5 s to appear; false if it never
        // does.
        if (!Phone.waitFor(() -> scanRow(activity, name) != null, 5000)) {
            return false;
        }
        // The row is looked up again because the wait keeps no result, and the click goes to its
        // item_rl view, not to the row itself.
        scanRow(activity, name).findViewById(R.id.item_rl).performClick();
        // Being connected is not enough: the vid must also have been read, so a null or empty vid
        // keeps the wait going for up to 10 s.
        return Phone.waitFor(() -> BlueToothHelper.getInstance().isConnection()
                && !"".equals(BlueToothHelper.getInstance().getDevice().getVid())
                && BlueToothHelper.getInstance().getDevice().getVid() != null, 10000);
    }

    /**
     * Saves a layout to a controller slot with the lists SetActivity.saveButtons builds for it;
     * returns whether the app saw the save end.
     */
    public static boolean saveToController(int slot, ArrayList<ButtonBean> layout) {
        // One list per kind of record; a button adds to a feature list only when it has that
        // feature, so those lists may be shorter than layout.
        ArrayList<byte[]> buttons = new ArrayList<>();
        ArrayList<byte[]> threeD = new ArrayList<>();
        ArrayList<byte[]> turbos = new ArrayList<>();
        ArrayList<byte[]> pressGuns = new ArrayList<>();
        ArrayList<byte[]> slides = new ArrayList<>();
        ArrayList<ButtonBean> macros = new ArrayList<>();
        ArrayList<byte[]> macroHeads = new ArrayList<>();
        for (int i = 0; i < layout.size(); i++) {
            ButtonBean bb = layout.get(i);
            if (bb.has3D()) {
                // Each feature record is built with the button's index i in the layout.
                threeD.add(bb.get3DByteData(i));
            }
            if (bb.isHasTooble()) {
                turbos.add(bb.getToobleData(i));
            }
            if (bb.isHasPressGun()) {
                pressGuns.add(bb.getPressGunData(i));
            }
            if (bb.isHasSlideScreen()) {
                slides.add(bb.getSlideScreenData(i));
            }
            if (bb.isHasMacro()) {
                macros.add(bb);
                macroHeads.add(bb.getMacroData0to13(i));
            }
            // Every button adds its basic record, whatever features it has.
            buttons.add(bb.getButtonByteData());
        }
        // A one-element array, because the listener lambda can only capture effectively final
        // locals and must still set the flag.
        boolean[] saved = {false};
        // The listener is set before saveButton starts, so a save that ends quickly is not missed.
        ZXBTHelper.getInstance().setSaveAllButtonFinishedListener(() -> saved[0] = true);
        ZXBTHelper.getInstance().saveButton(slot, buttons, threeD, turbos, pressGuns, slides, macros, macroHeads);
        // Up to 20 s for the save to end; false on timeout.
        return Phone.waitFor(() -> saved[0], 20000);
    }
}
