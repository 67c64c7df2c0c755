/*
 * Drives both JavaScript bridges as a page would, through the objects registered on each WebView,
 * and reads every side effect back through Robolectric shadows: the latest toast, the next started
 * intent, the vibrator time, the latest dialog and the tracker's log lines. The @Before method
 * reaches the weight screen the way a user does. It calls the menu bridge's startMainActivity and
 * builds MainActivity from the intent that call produced. Each test then works on the fresh page
 * bridge it leaves in the fields.
 */
package com.app.WeightTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7 to 15: the bridges that the menu and the weight page call. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private MenuInterface menu;
    private MainActivity main;
    private JsInterface page;

    /** The weight page as a user reaches it: the menu's Start button. */
    @Before
    public void openWeightPageFromMenu() throws Exception {
        // setup() takes the activity through create, start and resume, so its WebView and
        // registered bridges exist before they are read.
        MenuActivity menuActivity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        WebView menuView = (WebView) menuActivity.findViewById(R.id.webview);
        menu = (MenuInterface) shadowOf(menuView).getJavascriptInterface("MenuInterface");
        // Robolectric only records the started intent on the menu's shadow and launches nothing,
        // so the next lines read that intent back and build MainActivity from it by hand.
        menu.startMainActivity();
        Intent started = shadowOf(menuActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        WebView webView = (WebView) main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/index.html", shadowOf(webView).getLastLoadedUrl());
        // Opening the asset fails setup with an IOException if the loaded URL names a file that is
        // not packaged.
        main.getAssets().open("index.html").close();
        page = (JsInterface) shadowOf(webView).getJavascriptInterface("JsInterface");
    }

    /**
     * Pops the oldest intent not yet read, so repeated calls check opened links in order; with
     * none started, getNextStartedActivity gives null and the next line fails.
     */
    private String nextOpenedUrl() {
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    /**
     * Whatever the shadowed TelephonyManager reports as SIM country is what later bridge calls
     * see.
     */
    private void setSimCountry(String iso) {
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    @Test
    public void pagesCanCallEveryPublicBridgeMethod() {
        for (Class<?> bridge : new Class<?>[] {JsInterface.class, MenuInterface.class}) {
            // Only methods the class itself declares are checked. A public one without
            // @JavascriptInterface is not callable from page script on newer Android, and its name
            // becomes the failure message.
            for (Method method : bridge.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    assertTrue(method.getName(), method.isAnnotationPresent(JavascriptInterface.class));
                }
            }
        }
    }

    @Test
    public void menuBridgeShowsToastAndTellsLanguage() {
        menu.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // Robolectric's default locale is en-US, the source of "en" here and "US" below.
        assertEquals("en", menu.getDeviceLanguage());
    }

    @Test
    public void jsonIsEmptyObjectUntilSavedAndKeepsNewlinesEscaped() {
        // Before any setJson the value is the two characters {}, not null or empty.
        assertEquals("{}", page.getJson());
        page.setJson("{\"2026-12-01\":\"70\",\n\"2026-12-02\":\"69.5\"}");
        // The saved text holds a real newline, and getJson gives it back as the two characters
        // backslash and n.
        assertEquals("{\"2026-12-01\":\"70\",\\n\"2026-12-02\":\"69.5\"}", page.getJson());
    }

    @Test
    public void localValueIsSimCountryElseLocaleCountry() {
        setSimCountry("de");
        // Lower-case "de" comes back upper-cased as "DE".
        assertEquals("DE", page.myLocalValue());
        setSimCountry("");
        // An empty SIM country falls back to the locale's country, US under the default en-US.
        assertEquals("US", page.myLocalValue());
    }

    @Test
    public void englishDeviceTakesSimCountryLanguage() {
        setSimCountry("jp");
        // With an English device the language follows the SIM country: jp gives ja.
        assertEquals("ja", page.getSimLanguage());
        assertEquals("en", page.getDeviceLanguage());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void otherDeviceLanguageStands() {
        setSimCountry("jp");
        // Under the fr-rFR qualifier the device language fr wins over the Japanese SIM.
        assertEquals("fr", page.getSimLanguage());
    }

    @Test
    public void vibratesFor400ms() {
        page.vibrate();
        assertEquals(400, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void toastsAreLongOrShort() {
        page.showToast("long");
        // showToast gives LENGTH_LONG and showShortToast LENGTH_SHORT; the text check proves the
        // latest toast is the short one.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        page.showShortToast("short");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        assertEquals("short", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsSearchesTheStoreAndReportsTheClick() {
        page.showMoreApps("weight");
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertEquals("market://search?q=weight", nextOpenedUrl());
        // Tracker.sendEvent logs category / action / label / value, so this is category Adv,
        // action More Games, label Clicks and a null value.
        assertTrue(OneBannerActivityTest.trackerHits().contains("event: Adv / More Games / Clicks / null"));
    }

    @Test
    public void openAppUrlOpensStorePageOrWebStoreWithoutStoreApp() {
        page.openAppUrl("com.example.app");
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        // checkActivities is off by default, so Robolectric lets any intent start and the market:
        // link is used.
        assertEquals("market://details?id=com.example.app", nextOpenedUrl());

        // Only a browser answers: the market: links fail and the web store opens instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The browser handles only http and https VIEW intents. With checkActivities on, the
        // unresolved market: intent throws, which leads to the web store fallback.
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        page.openAppUrl("com.example.app");
        // Details fall back to https, but the search below falls back to plain http; the filter
        // takes both.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", nextOpenedUrl());
        page.showMoreApps("weight");
        assertEquals("http://play.google.com/store/search?q=weight", nextOpenedUrl());
    }

    @Test
    public void alertDialogOkOpensTheAppAndMarksItOpened() {
        // isOpened answers with the strings "0" or "1".
        assertEquals("0", page.isOpened());
        page.showAlertDialog("New app", "Try it", "com.example.app");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New app", shadowOf(dialog).getTitle());
        assertEquals("Try it", shadowOf(dialog).getMessage());
        // Showing the dialog alone sets the flag and logs a Views event, before any button is
        // pressed.
        assertEquals("1", page.isOpened());
        assertTrue(OneBannerActivityTest.trackerHits().contains("event: Adv / Alert Dialog / Views / null"));

        // In this dialog OK sits on the negative button, so this click opens the store page.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Dialog buttons reach their listener through a message on the main looper, so idling it
        // runs the listener before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.app", nextOpenedUrl());
        assertTrue(OneBannerActivityTest.trackerHits().contains("event: Adv / Alert Dialog / OK / null"));
    }

    @Test
    public void alertDialogCancelOpensNothing() {
        page.showAlertDialog("New app", "Try it", "com.example.app");
        // The positive button is Cancel here: it starts nothing and logs a Cancel event.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(OneBannerActivityTest.trackerHits().contains("event: Adv / Alert Dialog / Cancel / null"));
    }
}
