/*
 * Tests the website activity: the asset page and settings of its WebView, and how its
 * WebViewClient routes links by scheme. It also covers the toasts when no app takes a link,
 * re-dispatch on about:blank, retry and refresh after a failed load, back through page history,
 * and the geolocation answer. open fills the shared site, web and client fields that follow and
 * the tests use, so it must run first.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebsiteTest extends AppTestCase {

    private Website764991 site;
    private WebView web;
    private WebViewClient client;

    private void open(Intent intent) {
        site = Robolectric.buildActivity(Website764991.class, intent).setup().get();
        web = site.findViewById(R.id.webView1);
        // The client is taken from the WebView's shadow, so the tests call its callbacks directly
        // instead of through page loads.
        client = shadowOf(web).getWebViewClient();
    }

    // The intent that following the link starts, after checking that the WebView does not load it
    private Intent follow(String url) {
        // true means the WebView does not load the link itself; the intent returned is whatever
        // the activity started.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        return nextStarted(site);
    }

    @Test
    public void startsOnItsPageWithTheSettingsOfOnCreate() {
        open(null);
        assertEquals("file:///android_asset/Website764991/index.html", shadowOf(web).getLastLoadedUrl());
        WebSettings settings = web.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getBuiltInZoomControls());
        assertFalse(settings.getDisplayZoomControls());
        assertTrue(settings.getUseWideViewPort());

        // The extra's page path is appended to the same asset folder: /about.html gives
        // .../Website764991/about.html.
        open(new Intent().putExtra("com.minevan.bubbles.skull.dark.evil.wallpapers.NAVIGATION_PAGE", "/about.html"));
        assertEquals("file:///android_asset/Website764991/about.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void linksAreRoutedByTheirScheme() {
        open(null);
        // tel opens the dialer, sms goes through ACTION_SENDTO, and mailto, geo, market and
        // vnd.youtube open with ACTION_VIEW; all keep the link as data.
        Intent dial = follow("tel:5551234");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
        for (String link : new String[]{"mailto:info@example.com", "geo:48.85,2.29", "market://details?id=x", "vnd.youtube:abc"}) {
            Intent view = follow(link);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        Intent sms = follow("sms:5551234");
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:5551234", sms.getDataString());
        Intent outside = follow("andromo:https://example.com/page");
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://example.com/page", outside.getDataString());

        // Web links stay in the WebView, and an empty link is consumed without starting anything.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertTrue(client.shouldOverrideUrlLoading(web, ""));
        assertNull(nextStarted(site));
    }

    @Test
    public void linkNoAppTakesToastsWhy() {
        open(null);
        // When no activity can take a link, the toast names the cause; for andromo: it is
        // formatted with the whole link, prefix included.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:info@example.com"));
        assertEquals(site.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "andromo:https://example.com/page"));
        assertEquals(site.getString(R.string.failed_to_open_url, "andromo:https://example.com/page"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankPageRedispatchesTheLastLink() {
        open(null);
        follow("tel:5551234");
        // about:blank repeats the last link: after tel:5551234 it starts the dial again, and after
        // a web link it reloads that link in the WebView.
        assertEquals("tel:5551234", follow("about:blank").getDataString());

        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.com/a"));
        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank"));
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void failedLoadOffersRetryWhileResumedAndRefreshReloads() {
        // The controller is kept so that the activity can be paused later.
        ActivityController<Website764991> controller = Robolectric.buildActivity(Website764991.class).setup();
        site = controller.get();
        web = site.findViewById(R.id.webView1);
        client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, "https://example.com/a", null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/a");
        // A load error replaces the page with about:blank and, while the activity is resumed,
        // shows a dialog whose positive button reloads the failed address once the main looper
        // runs.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());

        // Refresh reloads the failed address, not the about:blank that is showing.
        web.loadUrl("about:blank");
        assertTrue(site.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals("https://example.com/a", shadowOf(web).getLastLoadedUrl());

        controller.pause();
        // The reset clears the last dialog, so a null result shows that the error after the pause
        // opened none.
        ShadowDialog.reset();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/a");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGoesThroughThePageHistoryFirst() {
        open(null);
        ShadowWebView shadow = shadowOf(web);
        // While the WebView can go back, back calls goBack once and is consumed.
        shadow.setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());

        // Once the page's renderer is gone, back is the activity's own
        assertTrue(client.onRenderProcessGone(web, null));
        // The goBack count stays at 1 from here on, though onKeyDown still returns true.
        assertTrue(site.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void geolocationPromptIsAnsweredNo() {
        open(null);
        // A one-element array holds the answer because the anonymous callback cannot assign a
        // local; it starts as null, so the final check also shows that the callback ran.
        final Boolean[] allowed = {null};
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                new GeolocationPermissions.Callback() {
                    @Override
                    public void invoke(String origin, boolean allow, boolean retain) {
                        allowed[0] = allow;
                    }
                });
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
