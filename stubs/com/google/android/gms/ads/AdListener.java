// Stand-in for the AdMob SDK's AdListener (not served by the registries here): told how an ad
// request ended.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
