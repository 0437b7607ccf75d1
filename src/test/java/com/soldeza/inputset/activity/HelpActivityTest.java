/*
 * Checks which local HTML page HelpActivity loads from each entry: the consent window's links, the
 * More menu while disconnected, the help button once a controller is connected, and a direct start
 * for each language and htmlType. follow() plays the system's part by taking the launcher's next
 * started intent and building the named screen from it. page() reads the WebView's last loaded
 * URL, and asset() opens that URL's file from the app's assets, so each test also sees that the
 * page exists and carries the expected heading or doctype.
 */
package com.soldeza.inputset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.standin.Phone;
import com.soldeza.inputset.standin.RegularController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The local pages: the user agreement and privacy policy from the consent window and the
 * More menu, and the help page for a regular controller.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Before
    public void setUp() throws Exception {
        AppState.reset();
    }

    /** Starts the screen the launcher asked for, as the system would. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so successive calls take the started screens
        // in order; when nothing was started the intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The page the screen's WebView loaded, and what that page says. */
    private static String page(Activity activity) {
        // Only the last URL loaded is seen; earlier loads in the same WebView are not.
        return shadowOf((WebView) activity.findViewById(R.id.web_content)).getLastLoadedUrl();
    }

    private static String asset(Activity activity, String url) throws Exception {
        try (InputStream in = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // try-with-resources closes the stream even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tip_title)).getText().toString();
    }

    @Test
    public void theConsentWindowsLinksOpenTheAgreementAndThePrivacyPolicy() throws Exception {
        // The launcher is built bare and given window focus, then settled for 500 ms, before the
        // consent window's links are tapped.
        ActivityController<ConnectionActivity> controller = Robolectric.buildActivity(ConnectionActivity.class).setup();
        controller.windowFocusChanged(true);
        Phone.settle(500);
        ConnectionActivity launcher = controller.get();

        Phone.tap(R.id.user_agreement_text);
        HelpActivity agreement = follow(launcher, HelpActivity.class);
        assertEquals("User Agreement", title(agreement));
        // The default English configuration gives the "-en" pages.
        assertEquals("file:///android_asset/user_agreement-en.html", page(agreement));
        assertTrue(asset(agreement, page(agreement)).contains("<h1>User Agreement</h1>"));

        // Still on the consent window, which the links leave open.
        Phone.tap(R.id.user_privacy_text);
        HelpActivity privacy = follow(launcher, HelpActivity.class);
        assertEquals("Privacy Policy", title(privacy));
        assertEquals("file:///android_asset/privacy_agreement-en.html", page(privacy));
        assertTrue(asset(privacy, page(privacy)).contains("<h1>Privacy Policy</h1>"));
    }

    @Test
    public void theMoreMenuOpensTheAgreementAndThePrivacyPolicyWhileDisconnected() {
        // Launched with no controller installed, so the More menu is the disconnected one.
        ConnectionActivity launcher = AppRun.launch().get();
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_user_agreement);
        assertEquals("file:///android_asset/user_agreement-en.html", page(follow(launcher, HelpActivity.class)));

        Phone.settle(200);
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_privacy_agreement);
        assertEquals("file:///android_asset/privacy_agreement-en.html", page(follow(launcher, HelpActivity.class)));
    }

    @Test
    public void aRegularControllersHelpIsTheKeyMappingHelpPage() throws Exception {
        // Installed before launch, so the launcher can connect to it by name.
        RegularController.install("Gamepad");
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, "Gamepad"));
        // back_img becoming visible is the sign the connection finished, as in the tutorial tests.
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        Phone.settle(300);
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_help);
        HelpActivity help = follow(launcher, HelpActivity.class);

        // The help page for a regular controller in English.
        assertEquals("file:///android_asset/new_help.html", page(help));
        assertTrue(asset(help, page(help)).contains("<h1>Help</h1>"));
    }

    @Test
    public void thePhonesLanguagePicksThePages() throws Exception {
        // language, then the help, agreement and privacy pages it gets
        String[][] cases = {
                {"en-rUS", "new_help.html", "user_agreement-en.html", "privacy_agreement-en.html"},
                {"zh-rCN", "new1_help_zh.html", "user_agreement-zh.html", "privacy_agreement-zh.html"},
                {"zh-rTW", "new_help-zh-rHK.html", "user_agreement-hk.html", "privacy_agreement-hk.html"},
                {"ja", "help-ja-rJP.html", "user_agreement-en.html", "privacy_agreement-en.html"},
                {"ko", "new_help-ko-rKR.html", "user_agreement-en.html", "privacy_agreement-en.html"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            // htmlType 1, 2 and 3 pick columns 1, 2 and 3 of the row, i.e. help, agreement and
            // privacy; e.g. "ja" with htmlType 2 expects "user_agreement-en.html".
            for (int htmlType = 1; htmlType <= 3; htmlType++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra("htmlType", htmlType);
                HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
                assertEquals(c[0], "file:///android_asset/" + c[htmlType], page(help));
                // Only checks the file exists as an HTML document; the page's wording is not
                // compared.
                assertTrue(asset(help, page(help)).startsWith("<!DOCTYPE html>"));
            }
        }
    }
}
