/*
 * An activity that hosts one WebView, configures it in onCreate, and then loads a bundled asset
 * page named by an intent extra, restores saved WebView state, or loads a URL from a string
 * resource. PageClient tracks the current URL and the loading flag, routes non-web schemes to
 * other apps through intents, and swaps a failed load of the current URL for a blank page and a
 * retry dialog. ChromeClient answers geolocation prompts and shares geoCallback and geoOrigin with
 * onRequestPermissionsResult, so a prompt can be answered after the runtime permission request
 * returns. The lifecycle methods forward pause and resume to the WebView and to cookie sync, and
 * set resumed, which gates the error dialog.
 */
package com.minevan.bubbles.skull.dark.evil.wallpapers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website764991 extends AndromoActivity {
    /**
     * Requested with request code 1, the same code onRequestPermissionsResult checks before
     * answering a pending prompt.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static AndromoActivity.ParentCheckHelper parentCheckHelper = new AndromoActivity.ParentCheckHelper();
    WebView webView;
    /**
     * The last URL other than about:blank that onPageStarted reported; refresh and retry reload
     * it, and handleLoadError compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; handleLoadError only shows its dialog while it is set.
     */
    private boolean resumed;
    /**
     * True from onPageStarted to onPageFinished; onCreateOptionsMenu reads it to show the
     * indicator when the menu is built during a load.
     */
    private boolean loading;
    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks it first.
     */
    MenuItem refreshItem;
    /**
     * This class never assigns these flags, so their initial values decide the sms, geolocation
     * and zoom behaviour.
     */
    private boolean useCustomSchemeHandling = false;
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;
    /**
     * Together these hold a prompt waiting on a permission request; onRequestPermissionsResult
     * answers it and then clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    /**
     * Looks up a public no-argument WebView method by name and calls it. Any reflection failure is
     * swallowed, so a missing method is a no-op, and nothing happens while webView is null after a
     * renderer crash.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException nsme) {
            } catch (IllegalAccessException iae) {
            } catch (InvocationTargetException ite) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it.
     */
    protected final void showLoadingIndicator() {
        if (this.refreshItem != null) {
            MenuItemCompat.expandActionView(this.refreshItem);
        }
    }

    final class ChromeClient extends WebChromeClient {
        ChromeClient() {
        }

        /**
         * WebView waits for callback.invoke for every prompt. Each path below ends in one: direct,
         * after the rationale dialog, or from onRequestPermissionsResult. Both location
         * permissions must be granted. The retain argument is false, so no decision is
         * remembered across prompts.
         */
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation disabled, the else branch denies every prompt at once without
            // asking the user.
            if (Website764991.this.geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website764991.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website764991.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Both permissions are already granted, so access is allowed without a runtime
                    // request.
                    callback.invoke(origin, true, false);
                } else {
                    // Saved so that the dialog buttons or onRequestPermissionsResult can answer
                    // this prompt later.
                    Website764991.this.geoCallback = callback;
                    Website764991.this.geoOrigin = origin;
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website764991.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(Website764991.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = Website764991.this.getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Negative denies at once; positive starts the system request.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        Website764991.this.geoCallback.invoke(Website764991.this.geoOrigin, false, false);
                                        return;
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website764991.this, locationPermissions, 1);
                                        return;
                                    default:
                                        return;
                                }
                            }
                        };
                        AlertDialog.Builder builder = new AlertDialog.Builder(Website764991.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        // Dismissing the dialog without pressing a button counts as a denial, so
                        // the waiting callback is still answered.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public final void onCancel(DialogInterface dialog) {
                                Website764991.this.geoCallback.invoke(Website764991.this.geoOrigin, false, false);
                            }
                        });
                        builder.create().show();
                        return;
                    }
                    // With no rationale needed, the system request starts at once, and its result
                    // comes back to onRequestPermissionsResult with code 1.
                    ActivityCompat.requestPermissions(Website764991.this, locationPermissions, 1);
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }

        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsed, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page estimates; an estimate of 5 MB raises the quota to 10
            // MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    final class PageClient extends WebViewClient {
        /**
         * The last URL that the URL handlers routed or let through, starting as "". When
         * about:blank is requested, handleUrl uses it to reload the previous page or to send the
         * previous link to its app again.
         */
        String lastUrl;

        private PageClient() {
            this.lastUrl = "";
        }

        public final void onLoadResource(WebView view, String url) {
        }

        public final void onPageFinished(WebView view, String url) {
            // Clears the loading state and the indicator, then flushes cookies so they persist.
            Website764991.this.loading = false;
            if (Website764991.this.refreshItem != null) {
                MenuItemCompat.collapseActionView(Website764991.this.refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // Loading about:blank wipes the back list, so canGoBack is false afterwards and
            // onKeyDown hands the back key to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the real page, so refresh and retry don't
            // reload the blank replacement.
            if (!url.equals("about:blank")) {
                Website764991.this.currentUrl = url;
            }
            Website764991.this.loading = true;
            Website764991.this.showLoadingIndicator();
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 24 and up this overload passes the request URL; both overloads share
            // handleLoadError.
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Returning true reports the crash as handled, so the app keeps running. webView is null
         * afterwards. invokeWebViewMethod, the back key, the refresh handler and
         * onSaveInstanceState check for that.
         */
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Website764991.this.webView != null) {
                Website764991.this.webView.destroy();
                Website764991.this.webView = null;
            }
            return true;
        }

        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            handleLoadError(view, failingUrl);
        }

        private void handleLoadError(WebView view, String failingUrl) {
            if (Website764991.this.currentUrl != null && Website764991.this.currentUrl.equals(failingUrl)) {
                // Loading the blank page runs onPageStarted, which leaves currentUrl unchanged,
                // and then onPageFinished, which clears the back history.
                view.loadUrl("about:blank");
                // The dialog appears only while the activity is resumed and not finishing;
                // otherwise the page just stays blank.
                if (Website764991.this.resumed && !Website764991.this.isFinishing()) {
                    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(Website764991.this);
                    dlgBuilder.setTitle("No Internet connection");
                    dlgBuilder.setMessage("Please check your connection and try again.");
                    dlgBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Website764991.this.currentUrl != null) {
                                // currentUrl still holds the failed URL, because about:blank is
                                // never recorded, so Retry loads the page that failed.
                                view.loadUrl(Website764991.this.currentUrl);
                            }
                        }
                    });
                    dlgBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dlgBuilder.create().show();
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and up the request URI is used directly; the older overload below parses a
            // string.
            return handleUrl(view, request.getUrl());
        }

        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed without loading anything, and lastUrl is set to it.
            if (url == null || url.equals("")) {
                this.lastUrl = url;
                return true;
            }
            return handleUrl(view, Uri.parse(url));
        }

        /**
         * Returns true when the URL is consumed here by an intent, a toast or a redirect, and
         * false to let the WebView load it. The checks run in order: external link, tel, sms and
         * smsto (only without custom handling), mailto, geo, market, vnd.youtube, and then either
         * custom-scheme handling or the about:blank redirect.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            // External links never load in the WebView; if AppStoreUtils.tryOpen fails, the user
            // sees a toast with the link's display text.
            if (UriUtils.isExternalLink(uri)) {
                if (!AppStoreUtils.tryOpen(Website764991.this, uri)) {
                    Toast.makeText(Website764991.this.getApplicationContext(), Website764991.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                }
                this.lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // The tel URI is rewritten by UriUtils.getDialUri and opened with ACTION_DIAL,
                // which fills in the dialer without placing a call.
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.getDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else {
                // With custom handling on, sms and smsto skip this branch and reach the
                // custom-scheme code further down.
                if (!Website764991.this.useCustomSchemeHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                    launchExternalIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                    return true;
                }
                if ("mailto".equals(scheme)) {
                    launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                    return true;
                }
                if ("geo".equals(scheme)) {
                    launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                    return true;
                }
                if ("market".equals(scheme)) {
                    launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                    return true;
                }
                if ("vnd.youtube".equals(scheme)) {
                    launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                    return true;
                }
                // Web schemes pass through to the WebView; any other scheme is resolved by
                // IntentFactory.resolveUri and opened through AppStoreUtils.openUrl.
                if (Website764991.this.useCustomSchemeHandling) {
                    String resolvedUrl = null;
                    Uri resolvedUri = null;
                    try {
                        if (UriUtils.isWebScheme(uri)) {
                            this.lastUrl = urlString;
                            return false;
                        }
                        resolvedUri = IntentFactory.resolveUri(uri);
                        resolvedUrl = resolvedUri.toString();
                        try {
                            AppStoreUtils.openUrl(view.getContext(), resolvedUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Website764991.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        this.lastUrl = resolvedUrl;
                        return true;
                    } catch (Exception e2) {
                        if (UriUtils.isWebScheme(uri)) {
                            Toast.makeText(Website764991.this.getApplicationContext(), Website764991.this.getString(R.string.failed_to_open_url, UriUtils.formatDisplayText(UriUtils.getDisplayText(uri))), Toast.LENGTH_SHORT).show();
                        } else {
                            if (resolvedUri != null) {
                                Toast.makeText(Website764991.this.getApplicationContext(), Website764991.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(resolvedUri)), Toast.LENGTH_SHORT).show();
                                this.lastUrl = resolvedUrl;
                                return true;
                            }
                            Toast.makeText(Website764991.this.getApplicationContext(), Website764991.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayText(uri)), Toast.LENGTH_SHORT).show();
                        }
                        this.lastUrl = urlString;
                        return true;
                    }
                } else if ("file:///android_asset/webkit/".equals(urlString)) {
                    return false;
                } else {
                    // The blank page is replaced by the previous target. If lastUrl is a mailto:
                    // link, handleUrl sends it to the mail intent again; if it is a web page,
                    // loadUrl reloads it.
                    if ("about:blank".equalsIgnoreCase(urlString)) {
                        Uri lastUri = Uri.parse(this.lastUrl);
                        boolean isExternalScheme;
                        if (lastUri != null) {
                            String lastScheme = lastUri.getScheme();
                            if ("andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
                                isExternalScheme = true;
                            } else {
                                isExternalScheme = false;
                            }
                        } else {
                            isExternalScheme = false;
                        }
                        // Re-dispatch the previous external link instead of showing the blank page
                        if (isExternalScheme) {
                            handleUrl(view, lastUri);
                        } else {
                            view.loadUrl(this.lastUrl);
                        }
                        return true;
                    }
                }
                // Every other URL is recorded and left for the WebView to load.
                this.lastUrl = urlString;
                return false;
            }
        }

        private boolean launchExternalIntent(Uri uri, String scheme) {
            // lastUrl is set before the launch, so even a failed launch is what a later
            // about:blank redirects to.
            this.lastUrl = uri.toString();
            try {
                Intent i = AppStoreUtils.createIntent(uri, scheme);
                Website764991.this.startActivity(i);
                return true;
            } catch (Exception e) {
                Toast.makeText(Website764991.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Also sets lastUrl first; if startActivity throws, errorStringResId 0 means fail
         * silently, and any other value is shown as a toast.
         */
        private boolean launchIntentWithFallback(String action, Uri uri, int errorStringResId) {
            this.lastUrl = uri.toString();
            try {
                Intent i = new Intent(action, uri);
                Website764991.this.startActivity(i);
                return true;
            } catch (Exception e) {
                if (errorStringResId != 0) {
                    Toast.makeText(Website764991.this.getApplicationContext(), errorStringResId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }
    protected boolean isParentReachable() {
        return parentCheckHelper.isReachable(this, "material");
    }
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website764991_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    /**
     * -1 means not yet resolved; onCreate fills it from ScreenUtils only while it still holds -1.
     */
    int themeId = -1;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.themeId == -1) {
            this.themeId = ScreenUtils.getThemeId(this);
        }
        setToolbarTitle(R.string.Website764991_activity_title);
        // CookieSyncManager.getInstance, used in onPageFinished, onPause and onResume, requires
        // createInstance to have run first.
        CookieSyncManager.createInstance(this);
        // The view comes from the layout set by setContentView, and the rest of onCreate assumes
        // it is non-null.
        this.webView = findViewById(R.id.webView1);
        this.webView.setWebChromeClient(new ChromeClient());
        if (this.geolocationEnabled) {
            this.webView.getSettings().setGeolocationEnabled(true);
        }
        this.webView.setWebViewClient(new PageClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLightTouchEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        // Databases are stored under the app's own data directory, built from the package name.
        this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        this.webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // On Lollipop and up, mixed content loads in compatibility mode and third-party cookies
        // are accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // zoomEnabled drives built-in zoom, zoom support, overview mode and wide viewport
        // together, while the on-screen zoom buttons stay hidden in every case.
        this.webView.getSettings().setBuiltInZoomControls(this.zoomEnabled);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(this.zoomEnabled);
        this.webView.getSettings().setLoadWithOverviewMode(this.zoomEnabled);
        this.webView.getSettings().setUseWideViewPort(this.zoomEnabled);
        // A download goes to an app that can view its MIME type; if none exists, the raw URL is
        // opened through AppStoreUtils.openUrl.
        this.webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String origUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(origUrl), mimetype);
                    Website764991.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppStoreUtils.openUrl(Website764991.this.webView.getContext(), origUrl);
                }
            }
        });
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.minevan.bubbles.skull.dark.evil.wallpapers.NAVIGATION_PAGE");
        }
        // getStringExtra returns null when the extra is absent, so null and an empty string are
        // treated alike.
        if (navigationPage == null || navigationPage.equals("")) {
            if (savedInstanceState != null) {
                // Returning here keeps the default URL from loading over the restored pages.
                this.webView.restoreState(savedInstanceState);
                return;
            }
            this.webView.loadUrl(getString(R.string.Website764991_webview_content));
            return;
        }
        String url = "file:///android_asset/Website764991" + navigationPage;
        this.webView.loadUrl(url);
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so that the page callbacks can drive the indicator. If a load started before the
        // menu existed, onPageStarted found refreshItem null, so the indicator is shown now.
        this.refreshItem = menu.findItem(R.id.refresh);
        if (this.loading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history when it can; otherwise, or after a renderer crash
        // nulls webView, the key gets default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        // Reloads currentUrl when known, otherwise the WebView's own page. The item counts as
        // handled even when webView is null.
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    public void onPause() {
        super.onPause();
        // The WebView is paused, cookie sync stops, and resumed goes false, so handleLoadError
        // shows no dialog until onResume.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending prompt is handled here; any other result goes to the
        // superclass.
        if (requestCode != 1 || this.geoCallback == null || this.geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        boolean allGranted;
        // An empty grantResults, as from an interrupted request, counts as denied. Otherwise every
        // entry must be granted.
        if (grantResults.length > 0) {
            allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        } else {
            allGranted = false;
        }
        // Clearing both fields after answering means a later result with no new prompt falls
        // through to the superclass.
        this.geoCallback.invoke(this.geoOrigin, allGranted, false);
        this.geoCallback = null;
        this.geoOrigin = null;
    }

    public void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView resumes, cookie sync restarts, and error dialogs are
        // allowed again.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    public void onSaveInstanceState(Bundle outstate) {
        if (this.webView != null) {
            // The WebView history is written into the bundle, which onCreate passes to
            // restoreState when no navigation extra is given.
            this.webView.saveState(outstate);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }
}
