/*
 * Stand-in for the ad service's AdListener (the service is not rebuilt here): the callbacks that
 * InterstitialAd reports to, empty until the app overrides them.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
