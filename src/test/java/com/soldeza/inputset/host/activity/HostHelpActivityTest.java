/*
 * Opens a host controller's help page from the More menu and checks that the WebView loads the
 * English simplified help asset. Once the page-finished callback has run, the screen loads a
 * javascript: call. The test then reads both assets to confirm that the page includes host_help.js
 * and that the script defines the function the call names.
 */
package com.soldeza.inputset.host.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.soldeza.inputset.AppRun;
import com.soldeza.inputset.AppState;
import com.soldeza.inputset.R;
import com.soldeza.inputset.activity.ConnectionActivity;
import com.soldeza.inputset.standin.HostController;
import com.soldeza.inputset.standin.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The help page of a host controller, from the More menu. */
@RunWith(RobolectricTestRunner.class)
public class HostHelpActivityTest {

    @Test
    public void theHelpHidesWhatTheSimplifiedModeLacks() throws Exception {
        // There is no @Before in this class, so the test resets state and installs the controller
        // itself.
        AppState.reset();
        HostController.install();
        ConnectionActivity launcher = AppRun.launch().get();
        assertTrue(AppRun.connect(launcher, HostController.NAME));
        assertTrue(Phone.waitFor(() -> launcher.findViewById(R.id.back_img).getVisibility() == View.VISIBLE, 3000));
        Phone.settle(300);
        launcher.findViewById(R.id.btn_more).performClick();
        Phone.settle(200);
        Phone.tap(R.id.btn_help);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HostHelpActivity.class.getName(), intent.getComponent().getClassName());
        HostHelpActivity help = Robolectric.buildActivity(HostHelpActivity.class, intent).setup().get();
        WebView web = help.findViewById(R.id.web_content);
        // The shadow WebView records the last URL passed to it instead of rendering, so the asset
        // URL can be read back directly.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("file:///android_asset/simplify_help_en.html", url);

        // Once the page is loaded the screen hides the sections: this controller has every
        // feature, and macros are not set in the simplified mode.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Calling the client's onPageFinished by hand stands in for the load completing;
        // afterwards the last URL is the script call, so the call is made only after the page has
        // loaded.
        assertEquals("javascript:setMacroGone()", shadowOf(web).getLastLoadedUrl());
        // Try-with-resources closes both asset streams even when an assertion inside fails.
        try (InputStream page = help.getAssets().open("simplify_help_en.html");
             InputStream script = help.getAssets().open("host_help.js")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<script src=\"host_help.js\">"));
            assertTrue(new String(script.readAllBytes(), StandardCharsets.UTF_8).contains("function setMacroGone()"));
        }
    }
}
