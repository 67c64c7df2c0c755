/*
 * Configures the menu screen by filling in the fields OneBannerActivity reads: the bundled
 * menu.html page, background colours, layout and view ids, and an ad unit id.
 */
package com.app.WeightTracker;

import android.webkit.WebView;

import infrastructure.OneBannerActivity;

	public class MenuActivity extends OneBannerActivity {

			@Override
			public void initVariables() {
				curUrl="file:///android_asset/menu.html";
				backgroundColor="#eeeeee";
				backgroundColorAdmob="#eeeeee";
				layoutId=R.layout.activity_menu;
				linearLayoutId=R.id.linearLayout;
				webviewId=R.id.webview;
				progressBarAdmobId=R.id.progressBarAdmob;
				AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
			}
		
		public void addJavascriptInterface(WebView currentWebview) {
			MenuInterface jsInterface = new MenuInterface(this);
			currentWebview.addJavascriptInterface(jsInterface, "MenuInterface");
			// Registers MenuInterface first, then defers to the base class's registration.
			super.addJavascriptInterface(currentWebview);
		}
	}
