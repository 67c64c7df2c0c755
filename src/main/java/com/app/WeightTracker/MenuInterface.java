/*
 * Gives the menu page's script three actions on its MenuActivity: start MainActivity, show a long
 * toast, and read the device language that the activity reports.
 */
package com.app.WeightTracker;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MenuInterface {
	 
	private MenuActivity context;

	/** Instantiate the interface and set the context */
	MenuInterface(MenuActivity c) {
		context = c;
	}

	@JavascriptInterface
	public void startMainActivity() {
		// Starts MainActivity on top of the menu, which is not finished here.
		Intent myIntent = new Intent(context, MainActivity.class);
		context.startActivity(myIntent);
	}

	/** Show a toast from the web page */
	@JavascriptInterface
	public void showToast(String toast) {
		int duration = Toast.LENGTH_LONG;
		Toast toastObj = Toast.makeText(context, toast, duration);
		toastObj.show();
	}
	
	@JavascriptInterface
	public String getDeviceLanguage() {
	  return context.getDeviceLanguage();
	}
}
