/*
 * Robolectric tests of ConnectionActivity as a user meets it. A test installs the controllers it
 * needs and then launches the activity. Launches that must see the consent dialog and the
 * permission requests are built directly with Robolectric; the rest use AppRun.launch(). The Phone
 * helpers tap, wait and pull to refresh. Outcomes are checked on screen, in Prefs keys, in started
 * intents, in Bluetooth adapter and device state, and in the frames each controller received.
 * setUp only resets AppState, so each test sets up its own controllers, preferences and
 * permissions before launching.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.config.Config;
import com.soldeza.inputset.host.view.SimplifyLoadDataDialog;
import com.soldeza.inputset.standin.ControllerStandIn;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;
import com.soldeza.inputset.standin.StandIns;
import com.soldeza.inputset.util.BlueToothHelper;
import com.soldeza.inputset.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

/**
 * The launcher, ConnectionActivity, as a user meets it: consent, permissions, the MediaTek hint,
 * finding, connecting and pairing a controller (the stand-in), its status and mode, switching,
 * going back to the scan, the Bluetooth settings, the more menu with About, and leaving the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionActivityTest {
    private static final String NAME = "Gamepad";

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    @Test
    public void aFreshInstallAsksForConsentAndAgreeingLeadsToTheOverlayPermission() {
        // Built directly, with no consent count saved, so the agreement dialog is expected after
        // the window gains focus.
        ActivityController<ConnectionActivity> launcher = Robolectric.buildActivity(ConnectionActivity.class).setup();
        // Focus is given by hand, and the settle lets the dialog reach the screen.
        launcher.windowFocusChanged(true);
        Phone.settle(300);
        assertTrue(shown(R.id.user_agreement_text));

        Phone.tap(R.id.btn_sure);
        Phone.settle(300);
        assertFalse(shown(R.id.user_agreement_text));
        // Agreeing stores 1 under showUserAgreementCount. Declining, in the next test, leaves it
        // at 0.
        assertEquals(1, Prefs.getInstance().getInt("showUserAgreementCount", 0));
        // The tip that the app draws over other apps, and its button to the system setting.
        assertTrue(Phone.tap(R.id.button1));
        Intent overlay = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        assertEquals("package:" + launcher.get().getPackageName(), overlay.getDataString());
    }

    @Test
    public void beforeConsentAPullAsksForNothingAndDecliningEndsTheApp() {
        RegularController.install(NAME);
        ActivityController<ConnectionActivity> launcher = Robolectric.buildActivity(ConnectionActivity.class).setup();
        launcher.windowFocusChanged(true);
        Phone.settle(300);
        // Kept before the pull: assertSame below proves the pull made no new permission request.
        ShadowActivity.PermissionsRequest asked = shadowOf(launcher.get()).getLastRequestedPermission();
        Phone.pullToRefresh(launcher.get().findViewById(R.id.swipe_refresh));
        Phone.settle(300);
        assertSame(asked, shadowOf(launcher.get()).getLastRequestedPermission());
        assertNull(AppRun.scanRow(launcher.get(), NAME));

        Phone.tap(R.id.btn_cancle);
        // Declining kills the app process, which the shadow records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(0, Prefs.getInstance().getInt("showUserAgreementCount", 0));
    }

    @Test
    public void allowingWhatTheAppAsksForCreatesItsFoldersAndLetsItScan() {
        RegularController.install(NAME);
        // Consent stored and overlay drawing allowed, so launch goes straight to the permission
        // requests.
        Prefs.getInstance().saveInt("showUserAgreementCount", 1);
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        // Granted with the install.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        // Notifications are off, so the first thing asked at launch is POST_NOTIFICATIONS.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ConnectionActivity activity = Robolectric.buildActivity(ConnectionActivity.class).setup().get();
        Phone.settle(300);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, lastAsked(activity));
        assertTrue(Phone.allowRequestedPermissions(activity));
        // With only notifications allowed, nothing is scanned yet.
        assertNull(AppRun.scanRow(activity, NAME));

        // A pull asks for the photos (storage), then for the Bluetooth scan: the user answers the
        // scan, and the photos on the next pull.
        Phone.pullToRefresh(activity.findViewById(R.id.swipe_refresh));
        Phone.settle(300);
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, lastAsked(activity));
        assertTrue(Phone.allowRequestedPermissions(activity));
        // hasFilePermission stays 0 after the scan permission alone. It turns 1 only once the
        // images permission is granted.
        assertEquals(0, Prefs.getInstance().getInt("hasFilePermission", 0));
        Phone.pullToRefresh(activity.findViewById(R.id.swipe_refresh));
        Phone.settle(300);
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, lastAsked(activity));
        assertTrue(Phone.allowRequestedPermissions(activity));

        assertEquals(1, Prefs.getInstance().getInt("hasFilePermission", 0));
        // The folders appear asynchronously, so the check polls for up to 2000 ms.
        assertTrue(Phone.waitFor(() -> new File(Config.ICON_PATH_6).exists(), 2000));
        assertTrue(new File(Config.CLOUDTOTALDATA).isDirectory());
        assertTrue(Phone.waitFor(() -> AppRun.scanRow(activity, NAME) != null, 3000));
    }

    @Test
    public void backAsksToExitAndYesPutsTheControllerBackToNormalAndEndsTheApp() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        // Counted before back, so the later greater-than check sees only frames sent while
        // exiting.
        int normalModes = pad.standIn().received(0x1E).size();

        // Only the key-down is dispatched; that alone opens the exit_app dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Phone.settle(100);
        assertTrue(Phone.texts().contains(activity.getString(R.string.exit_app)));
        Phone.tap(R.id.btn_sure);
        Phone.settle(400);

        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(pad.standIn().received(0x1E).size() > normalModes);
    }

    @Test
    public void aLanguageChangeClosesTheApp() {
        ConnectionActivity activity = AppRun.launch().get();

        // Sent to the whole application; the activity ends on this broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        Phone.settle(100);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMediaTekPhoneGetsItsHintOnceUntilTheUserStopsIt() {
        // Set before the first launch; a 1000 ms settle lets the hint show.
        ShadowBuild.setHardware("mt6765");
        ActivityController<ConnectionActivity> first = AppRun.launch();
        Phone.settle(1000);
        assertTrue(mtkHintShown());

        Phone.tap(R.id.btn_sure);
        // Confirming stores isMTK true, and the second launch, with 1500 ms to act, shows no hint.
        assertTrue(Prefs.getInstance().getBoolean("isMTK", false));
        assertFalse(mtkHintShown());
        // The first launch is torn down fully before the second one reads the saved flag.
        first.pause().stop().destroy();
        AppRun.launch();
        Phone.settle(1500);
        assertFalse(mtkHintShown());
    }

    @Test
    public void theScanListsTheControllerAndNotADeviceWithAnotherMacPrefix() {
        // An extra device with a different address prefix advertises next to the controller.
        new ControllerStandIn(StandIns.REGULAR_MAC, NAME, new RegularController(NAME, RegularController.VID,
                RegularController.PID, RegularController.VERSION)).withOtherDevice("00:1A:7D:DA:71:13", "Headset").install();
        ConnectionActivity activity = AppRun.launch().get();

        assertTrue(Phone.waitFor(() -> AppRun.scanRow(activity, NAME) != null, 3000));
        // Extra time, so a late row for the other device would have had the chance to appear.
        Phone.settle(1000);
        assertNull(AppRun.scanRow(activity, "Headset"));
    }

    @Test
    public void onlyTheTwoControllerPrefixesAreListedAndEachOnce() {
        new ControllerStandIn(StandIns.REGULAR_MAC, NAME, new RegularController(NAME, RegularController.VID,
                RegularController.PID, RegularController.VERSION))
                .withOtherDevice("98:B6:EC:00:11:22", "Classic side")
                .withOtherDevice("98:B6:E8:00:11:22", "Near miss").install();
        HostController.install();
        ConnectionActivity activity = AppRun.launch().get();

        // Both controllers must show before the extra devices are checked.
        assertTrue(Phone.waitFor(() -> AppRun.scanRow(activity, HostController.NAME) != null
                && AppRun.scanRow(activity, NAME) != null, 3000));
        // Every device advertised several times meanwhile.
        Phone.settle(1500);
        assertNull(AppRun.scanRow(activity, "Classic side"));
        assertNull(AppRun.scanRow(activity, "Near miss"));
        RecyclerView scanned = activity.findViewById(R.id.has_scanle_recyclerview);
        // Exactly two rows: one each for the two controllers, despite repeated advertising, and
        // none for the two extra devices.
        assertEquals(2, scanned.getAdapter().getItemCount());
    }

    @Test
    public void withBluetoothOffAPullAsksToTurnItOn() {
        ConnectionActivity activity = AppRun.launch().get();
        // Bluetooth is switched off after launch, so it is the pull that hits the disabled
        // adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Phone.pullToRefresh(activity.findViewById(R.id.swipe_refresh));
        Phone.settle(300);
        assertTrue(Phone.texts().contains(activity.getString(R.string.bluetooth_tip_text)));
    }

    @Test
    public void tappingTheScannedControllerConnectsItAndShowsItsNameAndMode() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        Phone.settle(300);

        assertFalse(SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing());
        assertEquals(NAME, text(activity, R.id.txt_connection_status));
        assertEquals(activity.getString(R.string.dircet_connect_android_model), text(activity, R.id.connect_model_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.has_connect_rl).getVisibility());
        // The version text read from the connected controller.
        assertEquals("1.05", BlueToothHelper.getInstance().getDevice().getVersion());
        // The linked address is stored under "address".
        assertEquals(StandIns.REGULAR_MAC, Prefs.getInstance().getString("address"));
        assertFalse(pad.standIn().received(0x91).isEmpty());
        // In the app: the set-mode heartbeat, and the guide the first time.
        assertFalse(pad.standIn().received(0x1D).isEmpty());
        assertEquals(GlideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The guide opens on the first connect, and GLIDE_1 is stored as 1.
        assertEquals(1, Prefs.getInstance().getInt("GLIDE_1", 0));
    }

    @Test
    public void aStaleBondIsRemovedBeforeTheControllerIsLinked() {
        RegularController pad = RegularController.install(NAME);
        BluetoothDevice device = pad.standIn().getDevice();
        // Paired with the phone earlier, but not linked to it now.
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        Phone.settle(200);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(Phone.waitFor(() -> AppRun.scanRow(activity, NAME) != null, 3000));

        AppRun.scanRow(activity, NAME).findViewById(R.id.item_rl).performClick();
        Phone.settle(500);
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        assertTrue(pad.standIn().received().isEmpty());
        assertTrue(Phone.waitFor(() -> BlueToothHelper.getInstance().isConnection(), 2000));
        // Paired anew once linked.
        assertTrue(Phone.waitFor(() -> device.getBondState() == BluetoothDevice.BOND_BONDED && device.isConnected(), 5000));
    }

    @Test
    public void theConnectedControllerIsPairedWithThePhoneAsASystemGamepad() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));

        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(activity, NAME) != null, 5000));
        BluetoothDevice device = pad.standIn().getDevice();
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        assertTrue(device.isConnected());
        // The app checks the system link for up to 10 s: it stays linked and asks nothing.
        Phone.settle(11000);
        assertTrue(BlueToothHelper.getInstance().isConnection());
        assertFalse(Phone.texts().contains(activity.getString(R.string.into_ble_set)));
    }

    @Test
    public void aControllerThatDoesNotPairIsDroppedAndTheUserIsSentToTheBluetoothSettings() {
        RegularController pad = RegularController.install(NAME);
        // With pairing refused, the into_ble_set dialog is awaited for up to 13000 ms, which
        // covers the 10 s check.
        pad.standIn().setPairable(false);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));

        assertTrue(Phone.waitFor(() -> Phone.texts().contains(activity.getString(R.string.into_ble_set)), 13000));
        assertFalse(BlueToothHelper.getInstance().isConnection());
        assertTrue(Phone.tap(R.id.sure_rl));
        // The settings intent is read from the application's shadow, not the activity's.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
    }

    @Test
    public void tappingTheControllerInTheConnectedListLinksItAgain() {
        RegularController pad = RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(activity, NAME) != null, 5000));
        // Counted before the tap: relinking reads again, so the count must grow while the loading
        // window opens and closes.
        int reads = pad.standIn().received(0x91).size();

        AppRun.connectedRow(activity, NAME).performClick();
        assertTrue(SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing());
        assertTrue(Phone.waitFor(() -> !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 5000));
        assertTrue(pad.standIn().received(0x91).size() > reads);
        assertTrue(BlueToothHelper.getInstance().isConnection());
        assertEquals(NAME, text(activity, R.id.txt_connection_status));
    }

    @Test
    public void aControllerInAndroidOrIosModeGetsTheModeWarning() {
        RegularController pad = RegularController.install(NAME);
        // With this model value the connect shows common_android_model in #FF4444 and opens the
        // conntent_tip dialog.
        pad.setModel(0x50);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        Phone.settle(300);

        TextView mode = activity.findViewById(R.id.connect_model_text);
        assertEquals(activity.getString(R.string.common_android_model), mode.getText().toString());
        assertEquals(Color.parseColor("#FF4444"), mode.getCurrentTextColor());
        assertTrue(shown(R.id.conntent_tip));
        Phone.tap(R.id.sure);
        assertFalse(shown(R.id.conntent_tip));

        // Switched to iOS mode, the controller is linked again from the connected list.
        pad.setModel(0x58);
        // The connected row must exist before it can be tapped to relink.
        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(activity, NAME) != null, 5000));
        AppRun.connectedRow(activity, NAME).performClick();
        assertTrue(Phone.waitFor(() -> activity.getString(R.string.ios_connect_model).equals(mode.getText().toString()), 5000));
        assertTrue(shown(R.id.conntent_tip));
    }

    @Test
    public void backLeavesTheConnectedViewForANewScan() {
        RegularController.install(NAME);
        // A second controller in range.
        HostController.install();
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        // Until the connected list is refreshed after the pairing (1.5 s), the linked controller
        // is still on the scan list, which back() clears on a thread of its own while it removes
        // that entry on the main thread: the two can collide (ArrayIndexOutOfBoundsException).
        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(activity, NAME) != null, 5000));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No LE scan runs while a controller is shown as connected.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        activity.findViewById(R.id.back_img).performClick();
        Phone.settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.swipe_refresh).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.has_connect_rl).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.back_img).getVisibility());
        // Back restores the scan list and hides the connected view and the back button, and a scan
        // callback is registered again.
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // The new scan lists the controller in range, as a pull does, and its row can be tapped.
        RecyclerView scanned = activity.findViewById(R.id.has_scanle_recyclerview);
        // Only the host is listed, one row, because the regular controller is still linked.
        assertTrue(Phone.waitFor(() -> scanned.getAdapter().getItemCount() == 1
                && AppRun.scanRow(activity, HostController.NAME) != null, 3000));
        AppRun.scanRow(activity, HostController.NAME).findViewById(R.id.item_rl).performClick();
        assertTrue(SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing());
    }

    @Test
    public void backFromALinkedHostDropsItsLinkAndTheNextPullListsItAgain() {
        HostController.install();
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, HostController.NAME));
        // The host's link must be complete before back, so back has a link to drop.
        assertTrue(Phone.waitFor(() -> !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 5000));

        activity.findViewById(R.id.back_img).performClick();
        // Back drops the host link, so the next pull finds the host again.
        assertTrue(Phone.waitFor(() -> !BlueToothHelper.getInstance().isConnection(), 2000));
        Phone.pullToRefresh(activity.findViewById(R.id.swipe_refresh));
        assertTrue(Phone.waitFor(() -> AppRun.scanRow(activity, HostController.NAME) != null, 3000));
    }

    @Test
    public void tappingTheLinkedHostInTheConnectedListSwitchesToItAndRereadsItsFeatures() {
        HostController host = HostController.install();
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, HostController.NAME));
        assertTrue(Phone.waitFor(() -> AppRun.connectedRow(activity, HostController.NAME) != null
                && !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 5000));
        // Counted before the tap, so the wait below sees the features being read again.
        int featureReads = host.getStandIn().received(0xB0).size();

        AppRun.connectedRow(activity, HostController.NAME).performClick();
        assertTrue(Phone.waitFor(() -> host.getStandIn().received(0xB0).size() > featureReads
                && !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 8000));
        // setHostMode(7): the host takes the phone's link first.
        assertTrue(host.getStandIn().received(0x1D).stream().anyMatch(f -> f.length > 9 && f[8] == 0x02 && f[9] == 0x0C));
        assertEquals(HostController.NAME, text(activity, R.id.host_txt_connection_name));
    }

    @Test
    public void theMoreMenuOffersTheRowsOfTheLinkState() {
        HostController.install();
        ConnectionActivity activity = AppRun.launch().get();
        // 0, nothing linked: the agreements, no firmware; About has no device.
        openMenu(activity);
        assertTrue(shown(R.id.btn_user_agreement) && shown(R.id.btn_privacy_agreement) && shown(R.id.btn_bluetooth_settings));
        assertFalse(shown(R.id.btn_firmware_update));
        Phone.tap(R.id.btn_about);
        assertTrue(Phone.texts().contains("Device name: " + activity.getString(R.string.disconnect)));
        Phone.tap(R.id.sure);

        assertTrue(AppRun.connect(activity, HostController.NAME));
        assertTrue(Phone.waitFor(() -> !SimplifyLoadDataDialog.getInstance().isConnectLoadingWindowShowing(), 5000));
        // 2, a host in the simplified app mode: the tutorial and the Bluetooth settings.
        openMenu(activity);
        assertTrue(shown(R.id.btn_firmware_update) && shown(R.id.btn_beginner_tutorial) && shown(R.id.btn_bluetooth_settings));
        assertFalse(shown(R.id.btn_functional_test) || shown(R.id.btn_user_agreement));
        Phone.tap(R.id.btn_about);
        Phone.tap(R.id.sure);
        // 4, a host in the advanced app mode: no tutorial.
        Prefs.getInstance().saveInt("appModeType", 1);
        openMenu(activity);
        assertTrue(shown(R.id.btn_firmware_update) && shown(R.id.btn_bluetooth_settings) && shown(R.id.btn_key_test));
        assertFalse(shown(R.id.btn_beginner_tutorial));
    }

    @Test
    public void theGearAndTheMenuOpenTheBluetoothSettingsWhileNothingIsConnected() {
        ConnectionActivity activity = AppRun.launch().get();

        // The gear icon opens the Bluetooth settings directly.
        activity.findViewById(R.id.set_icon).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        openMenu(activity);
        Phone.tap(R.id.btn_bluetooth_settings);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aboutInTheMoreMenuShowsTheAppAndControllerVersions() {
        RegularController.install(NAME);
        ConnectionActivity activity = AppRun.launch().get();
        assertTrue(AppRun.connect(activity, NAME));
        Phone.settle(300);

        openMenu(activity);
        // Menu type 1, a regular controller: its firmware and test rows show, the agreements not.
        assertTrue(shown(R.id.btn_functional_test));
        assertFalse(shown(R.id.btn_user_agreement));
        Phone.tap(R.id.btn_about);
        // Idled so the About dialog's texts are on screen before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Phone.texts().contains("Device name: " + NAME));
        // VID and PID are shown as lower-case hex; the firmware version is shown as read from the
        // controller.
        assertTrue(Phone.texts().contains("VID: 2b0a"));
        assertTrue(Phone.texts().contains("PID: 1101"));
        assertTrue(Phone.texts().contains("Firmware version: 1.05"));
        // The app version text must hold more than its label.
        assertTrue(Phone.texts().stream().anyMatch(t -> t.startsWith("App version: ")
                && t.length() > "App version: ".length()));
    }

    @Test
    public void theMoreMenuOpenWhenTheScreenIsRecreatedClosesAndOpensAgain() {
        ActivityController<ConnectionActivity> launcher = AppRun.launch();
        openMenu(launcher.get());
        assertTrue(shown(R.id.btn_about));
        // A rotation re-creates the screen and the menu it showed, which lost its callback.
        launcher.recreate();
        Phone.settle(100);
        assertFalse(shown(R.id.btn_about));
        openMenu(launcher.get());
        Phone.tap(R.id.btn_about);
        assertTrue(Phone.texts().contains("Device name: " + launcher.get().getString(R.string.disconnect)));
    }

    private static String lastAsked(ConnectionActivity activity) {
        // Takes the first permission of the last request; if nothing was ever requested, the
        // shadow has no request and this throws.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];
    }

    /** Taps the more button (its listener re-arms on the looper) and lets the menu show. */
    private static void openMenu(ConnectionActivity activity) {
        // Idles before the click so the listener is armed, and after it so the menu is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean mtkHintShown() {
        // True if any text on screen contains "MediaTek".
        return Phone.texts().stream().anyMatch(t -> t.contains("MediaTek"));
    }

    /** Whether a window on screen shows the view with this id. */
    private static boolean shown(int id) {
        // Checks every window, since menus and dialogs live in windows of their own; isShown()
        // also needs every ancestor visible.
        for (View root : Phone.windows()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return true;
            }
        }
        return false;
    }

    private static String text(ConnectionActivity activity, int id) {
        // The view must exist and be a TextView, or this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
