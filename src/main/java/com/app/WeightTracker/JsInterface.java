/*
 * Gives page script native services of the hosting MainActivity through methods marked for
 * JavaScript access: toasts, vibration, country and language lookups, store links and analytics
 * events. Page data and an "alert shown" flag live in the activity's private preferences under the
 * keys "html" and "AlertDialog". getJson and isOpened read back what setJson and setOpened last
 * committed. showAlertDialog stores the app name in a field that its OK handler reads later.
 */
package com.app.WeightTracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.util.Locale;

public class JsInterface {

	private MainActivity context;

	/**
	 * Written by showAlertDialog and read only when its OK button is pressed, so a later call
	 * replaces the id that an open dialog will use.
	 */
	private String AppName="";
	/** Instantiate the interface and set the context */
	public JsInterface(MainActivity c) {
		context = c;
	}

	/** Show a toast from the web page */
	@JavascriptInterface
	public void showToast(String toast) {
		int duration = Toast.LENGTH_LONG;
		Toast toastObj = Toast.makeText(context, toast, duration);
		toastObj.show();
	}

	@JavascriptInterface
	public String myLocalValue() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCodeValue = tm.getSimCountryIso().toUpperCase();

		// An empty ISO code, as with no SIM, falls back to the configured locale's country.
		// Otherwise a SIM code such as "us" is returned as "US".
		if (countryCodeValue.length() == 0)
			countryCodeValue = context.getResources().getConfiguration().locale
					.getCountry();

		return countryCodeValue;
	}

	@JavascriptInterface
	public String getDeviceLanguage() {
		return context.getDeviceLanguage();
	}

	@JavascriptInterface
	public String getSimLanguage() {
		String lang = Locale.getDefault().getLanguage();

		// Only an English default language is refined from the SIM. For SIM "FR", each available
		// locale whose country contains "FR" overwrites lang, so the last match in array order,
		// such as "fr", is returned.
		if (lang.toLowerCase().contains("en")) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String countryCodeValue = tm.getSimCountryIso().toUpperCase();

			if (countryCodeValue.length() != 0) {
				// Check country and determine the language of the country
				Locale[] availableLocales = Locale.getAvailableLocales();

				for (int i = 0; i < availableLocales.length; i++) {
					String s = availableLocales[i].getCountry();
					if (s.contains(countryCodeValue)) {
						lang = availableLocales[i].getLanguage();
					}

				}
			}
		}

		return lang;
	}

	@JavascriptInterface
	public void vibrate() {
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 400 milliseconds.
		v.vibrate(400);
	}

	@JavascriptInterface
	public void setJson(String json) {
		SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Each raw newline becomes a backslash followed by n, so the stored string holds no line
		// breaks. getJson returns it in that escaped form, or "{}" before the first commit.
		editor.putString("html", json.replace("\n", "\\n"));

		editor.commit();
	}

	@JavascriptInterface
	public String getJson() {
		SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
		return sharedPref.getString("html", "{}");
	}

	@JavascriptInterface
	public void showMoreApps(String message) {
		showShortToast("Loading...");
		googleAnalyticsSendEventTracking("Adv", "More Games", "Clicks",null);

		// The market: scheme opens the store app. If starting it throws, as when no app handles
		// that scheme, the same search opens as a web URL.
		try {
			Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + message));
			context.startActivity(in);
		} catch (Exception e) {
			String link = "http://play.google.com/store/search?q=" + message;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			context.startActivity(i);
		}
	}

	@JavascriptInterface
	public void showAlertDialog(String title, String message,String appName) {
		AppName=appName;
		googleAnalyticsSendEventTracking("Adv", "Alert Dialog", "Views",null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title)
				.setMessage(message);

		// The button labelled cancel only logs an event. The one labelled OK logs and then opens
		// the store page for the stored app name.
		builder.setPositiveButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						googleAnalyticsSendEventTracking("Adv", "Alert Dialog", "Cancel",null);
					}
				});

		builder.setNegativeButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					 
						googleAnalyticsSendEventTracking("Adv", "Alert Dialog", "OK",null);
						openAppUrl(AppName);
						 
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();

		// Marks the dialog as shown as soon as it is displayed, before either button is pressed,
		// so isOpened returns "1" from then on instead of "0".
		setOpened();
	}
	
	@JavascriptInterface
	public void openAppUrl(String appName) {
		showShortToast("Loading...");
		// Uses the same fallback as showMoreApps, this time for a package's details page: first in
		// the store app, then on the web.
		try {
			Intent in = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appName));
			context.startActivity(in);
		} catch (Exception e) {
			String link = "https://play.google.com/store/apps/details?id="
					+ appName;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			context.startActivity(i);
		}
	}

	@JavascriptInterface
	public void setOpened() {
		SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("AlertDialog", "1");
		editor.commit();
	}

	@JavascriptInterface
	public String isOpened() {
		SharedPreferences sharedPref = context.getPreferences(Context.MODE_PRIVATE);
		return sharedPref.getString("AlertDialog", "0");
	}

	@JavascriptInterface
	public void googleAnalyticsSendEventTracking(String category, String action,
			String label,  Long value) {
		// Uses EasyTracker's shared tracker. The value may be null, and every call in this class
		// passes null.
		Tracker myTracker = EasyTracker.getTracker();
		myTracker.sendEvent(category, action, label, value);
	}

	@JavascriptInterface
	public void showShortToast(String toast) {
		Toast toastObj = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
		toastObj.show();
	}

}
