/*
 * Resolves the launcher class named in the launch intent by reflection and builds it with that
 * same intent. It then prints one line each for the activity, the loaded page, each bridge found,
 * and the banner. Because the class is read from the intent, the printout follows whatever
 * activity the manifest marks as the entry point, with no class named in this code.
 */
package com.app.WeightTracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The app's start on its host, Robolectric: opens the manifest's launcher activity from its
 * launch intent, as Android's launcher does, and prints what its screen holds. Not a test; the
 * README runs it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException before any build if the launcher class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webview));
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.linearLayout);
        // Only VISIBLE counts as shown; GONE and INVISIBLE both print as hidden.
        boolean progress = activity.findViewById(R.id.progressBarAdmob).getVisibility() == View.VISIBLE;
        System.out.println("Activity: " + launcher.getName());
        System.out.println("Page: " + page.getLastLoadedUrl());
        // Both bridge names are probed on every screen; a name with nothing registered gives null
        // and prints nothing.
        for (String bridge : new String[] {"MenuInterface", "JsInterface"}) {
            Object registered = page.getJavascriptInterface(bridge);
            if (registered != null) {
                System.out.println("Bridge: " + bridge + " (" + registered.getClass().getName() + ")");
            }
        }
        // An empty row prints none; otherwise only the first child's class is named, for example
        // com.google.android.gms.ads.AdView, with the progress bar state.
        System.out.println("Banner: " + (banner.getChildCount() == 0 ? "none"
                : banner.getChildAt(0).getClass().getName() + ", progress bar "
                        + (progress ? "shown" : "hidden")));
    }
}
