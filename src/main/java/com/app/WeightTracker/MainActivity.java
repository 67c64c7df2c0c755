package com.app.WeightTracker;

import android.webkit.WebView;

import infrastructure.OneBannerActivity;

	public class MainActivity extends OneBannerActivity {

			/**
			 * Called by the base activity to set the weight page, colours, layout ids and ad unit
			 * before its views are built.
			 */
			@Override
			public void initVariables() {
				// BridgeTest expects exactly this URL as the page loaded after the menu's Start
				// button.
				curUrl="file:///android_asset/index.html";
				backgroundColor="#eeeeee";
				backgroundColorAdmob="#eeeeee";
				layoutId=R.layout.activity_main;
				linearLayoutId=R.id.linearLayout;
				webviewId=R.id.webview;
				progressBarAdmobId=R.id.progressBarAdmob;
				AD_UNIT_ID="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
			}

		/**
		 * Registers the weight page's bridge under the name "JsInterface" and then lets the base
		 * class add its own.
		 */
		public void addJavascriptInterface(WebView currentWebview) {
			JsInterface jsInterface = new JsInterface(this);
			// This name is the global the page's script calls, and the key tests look the bridge
			// up by.
			currentWebview.addJavascriptInterface(jsInterface, "JsInterface");
			super.addJavascriptInterface(currentWebview);
		}
	}
