/*
 * Checks, under Robolectric, the screen that OneBannerActivity builds, with MenuActivity as the
 * concrete screen. It covers the loaded page and WebView settings, the banner row and its progress
 * bar, link routing, back handling, teardown, and the tracker calls made from AnalyticsActivity.
 * Each test builds its own activity with Robolectric.buildActivity and steps its lifecycle through
 * the controller. Results come from shadows and from the Android log, where Tracker writes each
 * hit under the tag GoogleAnalytics. trackerHits is shared with BridgeTest.
 */
package com.app.WeightTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1 to 6: the screens that OneBannerActivity builds, seen through MenuActivity. */
@RunWith(RobolectricTestRunner.class)
public class OneBannerActivityTest {

    /** The hits that the tracker wrote to the log. */
    static String trackerHits() {
        // Joins every logged tracker message with newlines so callers test hits with contains.
        // Tracker.send prefixes the app id, for example "com.app.WeightTracker screen start:
        // com.app.WeightTracker.MenuActivity", so exact matching would not work.
        return ShadowLog.getLogsForTag("GoogleAnalytics").stream()
                .map(item -> item.msg).collect(Collectors.joining("\n"));
    }

    private static WebView webView(MenuActivity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void launcherOpensMenuPageWithItsBridge() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // This is the intent a home launcher uses, read from the manifest; its component proves
        // MenuActivity is the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();

        ShadowWebView page = shadowOf(webView(activity));
        assertEquals("file:///android_asset/menu.html", page.getLastLoadedUrl());
        // Fails with an IOException if menu.html is not packaged.
        activity.getAssets().open("menu.html").close();
        assertEquals(Color.parseColor("#eeeeee"), page.getBackgroundColor());
        assertTrue(page.getJavascriptInterface("MenuInterface") instanceof MenuInterface);
        WebSettings settings = webView(activity).getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertTrue(settings.getDatabaseEnabled());
        // The expected database path is the files directory followed by
        // /data/com.app.WeightTracker/databases/.
        assertEquals(activity.getFilesDir().getPath() + "/data/com.app.WeightTracker/databases/",
                settings.getDatabasePath());
        assertTrue(CookieManager.getInstance().acceptCookie());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A false answer means the screen shows no options menu.
        assertFalse(activity.onCreateOptionsMenu(null));
    }

    @Test
    public void bannerIsRequestedAndProgressHidesOnNoFill() {
        // System.err is swapped only while the activity is set up, to catch what the banner
        // listener prints; finally restores it even if setup throws.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        MenuActivity activity;
        try {
            // The no-fill answer that AdView.loadAd posts to the main looper has run by the time
            // setup returns, as the check on printed shows.
            activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        } finally {
            System.setErr(err);
        }
        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.linearLayout);
        // The row holds exactly one view, the AdView.
        assertEquals(1, layout.getChildCount());
        assertTrue(layout.getChildAt(0) instanceof AdView);
        // After no fill the progress bar is GONE, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarAdmob).getVisibility());
        // AdView.loadAd always answers with ERROR_CODE_NO_FILL, which the listener prints as "No
        // fill".
        assertTrue(printed.toString().contains("BannerAdListener: onAdFailedToLoad: No fill"));
    }

    @Test
    public void withoutNetworkPageLoadsAndNoBannerIsMade() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class);
        // The network must be cut before setup(), because get() gives the activity before onCreate
        // runs.
        ConnectivityManager connectivity = (ConnectivityManager) controller.get()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MenuActivity activity = controller.setup().get();

        assertEquals("file:///android_asset/menu.html", shadowOf(webView(activity)).getLastLoadedUrl());
        // The page still loads from assets, but no AdView is added to the row.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildCount());
    }

    @Test
    public void webAndMarketLinksLeaveTheAppOthersStay() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        WebView webView = webView(activity);
        // The client is called directly, as the WebView would call it when the page follows a
        // link.
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();

        for (String url : new String[] {"https://example.com/", "market://details?id=x"}) {
            // true means the WebView does not load the link itself; it leaves the app in an
            // ACTION_VIEW intent carrying the same URL.
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(url, opened.getDataString());
        }
        // A file: URL gives false, so the WebView loads it and no intent starts.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/menu.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no app able to open a link, the tap must not crash the screen.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, nothing resolves market:, so startActivity throws. The call
        // still returns true and the activity stays open, so the exception never reaches the test.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backHidesThePageBoxOrFinishesAndClearsTheWebView() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        WebView webView = webView(activity);

        shadowOf(webView).setCanGoBack(true);
        // With history, back loads javascript:hideBgBox() into the page and neither navigates nor
        // finishes.
        activity.onBackPressed();
        assertEquals("javascript:hideBgBox()", shadowOf(webView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // Without history, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Robolectric's back marks the activity finished without calling its finish(), which
        // Android's back does: call it as the platform would.
        activity.finish();
        // finish() leaves about:blank as the WebView's last load.
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void destroyRemovesTheBanner() {
        ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class).setup();
        LinearLayout layout = (LinearLayout) controller.get().findViewById(R.id.linearLayout);
        // The extra pause and resume run the banner's pause and resume paths before teardown;
        // after destroy the row is empty.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void startAndStopReachTheTracker() {
        ActivityController<MenuActivity> controller =
                Robolectric.buildActivity(MenuActivity.class).setup();
        // stop() reaches AnalyticsActivity.onStop and so EasyTracker.activityStop. activityStop
        // uses the tracker that activityStart made during setup().
        controller.pause().stop();
        String hits = trackerHits();
        // Each screen hit carries the activity's full class name after its hit type.
        assertTrue(hits.contains("screen start: com.app.WeightTracker.MenuActivity"));
        assertTrue(hits.contains("screen stop: com.app.WeightTracker.MenuActivity"));
    }
}
