package infrastructure;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

/**
 * Shows a webview together with one AdMob banner.
 */
public class OneBannerActivity extends AnalyticsActivity 
{
	// ########## Activity ##########
	public Activity currentActivity = this;
	public Context context = this;
	
	// ########## DEFAULT URL ##########
	// URL for the html to load into the webview. This can be overridden by 
	// the method initVariables
	protected String curUrl = "file:///android_asset/menu.html";
	
	// ########## BACKGROUND - COLOR ##########
	// Color of the page. This can be overridden by
	// the method initVariables
	protected String backgroundColor = "#ff0000";
	protected String backgroundColorAdmob = "#d00000";
	
	// ########## RESOURCE-FILE ##########
	// resource of this activity's layout file
	protected int layoutId = 1;
	protected int linearLayoutId = 1;
	protected int webviewId = 1;
	
	// Progress bar for Admob
	protected int progressBarAdmobId = 1;
	
	// ########## AdMob ad unit ##########
	protected String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	// This adView is used for the banner
    private AdView adView;
    
    // webview
    private WebView webView;
    
    // Override the variables like layoutId, curUrl, backgroundcolor from
    // subactivity
    public void initVariables()
    {
    	// nothing to do
    }
    
    // This method must be overriden in order to handle interaction
    // between javascript and android
    public void addJavascriptInterface(WebView currentWebview)
    {
    	// do nothing
    }
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);	
		// Must run before setContentView, because the layout, view ids, URL and colors it may
		// override are read right after.
		initVariables();
		setContentView(layoutId);
		initWebViewAndBanner();
	}
	
	private void initWebViewAndBanner()
	{
		// ########## SET ATTRIBUTES ##########
		// to keep screen always on and not turn off the actual browser
		getWindow().setFlags(
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
		        );
		
		// Accept cookies in the webview
		CookieManager.getInstance().setAcceptCookie(true);
		
		// ########## INIT WEBVIEW  ##########
		// ########## WEBVIEW ##########
		webView = (WebView) findViewById(webviewId);	// Get the webview from the layout
	
		//Enable localStorage and set save path of the local sql databse
		WebSettings webSettings = webView.getSettings();		
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true); 
		webSettings.setDatabasePath(getFilesDir().getPath() + "/data/" + getPackageName() + "/databases/");
		
		// Will set in subactiviy to allow android <-> javascript interaction
		addJavascriptInterface(webView);
		
		// JavaScript is switched on after the interface hook, so a subclass that adds an interface
		// does so while scripts are still off.
		webSettings.setJavaScriptEnabled(true); // Activate JavaScript for the WebView
		
		// To support the js alert box
		webView.setWebChromeClient(new WebChromeClient() { });
		
		webView.setBackgroundColor(Color.parseColor(backgroundColor));
		
		// Open web and market links outside of the webview
		webView.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView webView, String url)
			{				
				// Returning false keeps the load in the webview; true means the URL was handed to
				// an external activity.
				boolean ret = false;  // Per default WebView will handle all URL's itself
				
				if (url != null 
					&& (url.startsWith("http") 
							|| url.startsWith("market://"))) 
				{
					// When no activity can handle the intent, the link is left unopened and the
					// page stays as it is.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try
					{
						startActivity(i);
					}
					catch (ActivityNotFoundException e)
					{
						// no app for this link
					}
					ret = true;			// Let Android handle the URL, not the WebView
				}
				
				return ret;
			}
		});
		
		// Check if network is available
		if(isNetworkAvailable() == true)
		{	
			// The page loads whatever the network state; only the banner request depends on a
			// connection.
			webView.loadUrl(curUrl);	// Load the url into the web view 
			// ****************** Create ADMOB BANNER ******************
			createAdMobAd();
		}
		else
		{
			// Load the url into the
			webView.loadUrl(curUrl);		
		}
	}
    
	// Check whether network is available or not.
	// return true if available, else false
	private boolean isNetworkAvailable()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts, even one that is still connecting or has no internet access.
		return activeNetInfo != null;		
	}		
	
	// Show the progress bar which will be shown when we load a banner	
    private void showProgressBarAdmob()
    { 	
    	((ProgressBar)findViewById(progressBarAdmobId)).setVisibility(View.VISIBLE);
    }
    
    private void hideProgressBarAdmob()
    {
    	((ProgressBar) findViewById(progressBarAdmobId)).setVisibility(View.GONE);
    }
	
	// ****************************************************************************************
	// ****************************************** ADMOB - AD ************************************	
    // ****************************************************************************************
	private void createAdMobAd()
	{
		// Show progress bar for the admob ad
		showProgressBarAdmob();
		
		// Create the ad
		adView = new AdView(this);	
		     
	    // MEDIUM_RECTANGLE is a 300x250 dp slot, so the linear layout needs room for it beside the
	    // webview.
	    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
	    adView.setAdUnitId(AD_UNIT_ID);	
	    
	    // *********************** ADD BANNER TO LAYOUT ***********************
	    LinearLayout layout = (LinearLayout) findViewById(linearLayoutId);
	    layout.setBackgroundColor(Color.parseColor(backgroundColorAdmob));        
	    // The ad is added at run time, so onDestroy must remove it from this same layout.
	    layout.addView(adView);
	            
	    // Initiate a generic request to load it with an ad

        AdRequest adRequest = new AdRequest.Builder().build();
        // Hide the progress bar once the ad has loaded or failed
        adView.setAdListener(new AdListener() 
        {
        	@Override
        	public void onAdLoaded()
        	{
        		// Loading and failing both end in afterAdLoaded, so the progress bar is hidden
        		// either way.
        		afterAdLoaded();
        		super.onAdLoaded();
        	}
        	
        	@Override
        	public void onAdFailedToLoad(int errorCode)
        	{
        		String message = "onAdFailedToLoad: " + getErrorReason(errorCode);
        		// Codes not listed in getErrorReason give an empty reason here.
        		System.err.println("BannerAdListener: " +  message);        		
        		afterAdLoaded();
        	}
        	
        });
        adView.loadAd(adRequest);	
	}		
    
    

    private void afterAdLoaded()
    {
    	// hide the progress bar after the admob ad is loaded
		hideProgressBarAdmob();		
    }
    
    private String getErrorReason(int errorCode)
	{
	    // An unknown code leaves the reason empty rather than null.
	    String errorReason = "";
	    switch(errorCode) {
	        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	            errorReason = "Internal error";
	            break;
	        case AdRequest.ERROR_CODE_INVALID_REQUEST:
	            errorReason = "Invalid request";
	            break;
	        case AdRequest.ERROR_CODE_NETWORK_ERROR:
	            errorReason = "Network Error";
	            break;
	        case AdRequest.ERROR_CODE_NO_FILL:
	            errorReason = "No fill";
	            break;
	    }
	    return errorReason;
	}
	    		
	@Override
	protected void onResume() 
	{
	  super.onResume();	  
	  // adView is null when there was no network at startup, so every lifecycle hook checks it
	  // first.
	  if (adView != null) 
	  {
		  adView.resume();	
	  }
	}
	  
//======================================================================================
	  
	/** Called when leaving the activity */
	@Override
	protected void onPause() 
	{
	  // Pausing the ad before super.onPause stops its work while the activity is still fully
	  // valid.
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}
//======================================================================================

	@Override
	public void onDestroy() 
	{
		if(adView != null)
		{
		  	// The layout is looked up again here since no reference to it is kept.
		  	LinearLayout layout = (LinearLayout) findViewById(linearLayoutId);
		  	
			layout.removeView(adView);
			adView.removeAllViews();
		  	// destroy() comes last, once the ad view is detached and has no children.
		  	adView.destroy();
		}
	  super.onDestroy();
	}
	
	// Destroy the webview before finishing the activity
	public void finish()
	{
		// killWebView nulls webView, so onBackPressed must not run after finish.
		killWebView();
		
	  	super.finish();
	}
	   
	// *************************************************************************************	
	// This function should be called to destroy the webview element
	// *************************************************************************************
	public void killWebView()
	{
	  	if(webView != null)
		{
		  	webView.removeAllViews();
		  	webView.clearHistory();
		  	webView.clearCache(true);
		  	// Loading about:blank stops the current page; after this the field is dropped but the
		  	// view stays in the layout.
		  	webView.loadUrl("about:blank");
		    webView = null;
		}
	}
	    
	// *************************************************************************************	    
	// Get the language of the device
	// *************************************************************************************	    
	public String getDeviceLanguage()
	{
		return Locale.getDefault().getLanguage();
	}
	    
	// ********* back-button handling for the webview **********	    
	// If the webview has history, let the page hide its background box via javascript;
	// otherwise do the default back action.
	// *************************************************************************************
	public void onBackPressed() // Control the back button with the webview
	{
		// With history present, back calls the page's hideBgBox() instead of navigating, so that
		// function must exist on every page reached by navigation.
		if(webView.canGoBack() == true)	    	
		{
			webView.loadUrl("javascript:hideBgBox()");
		}
		else
		{
			super.onBackPressed();	// else just do what it does by default
		}
	}

	/**
	 * Returning false means no options menu is shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// No options menu
		return false;
	}		
    
    
}
