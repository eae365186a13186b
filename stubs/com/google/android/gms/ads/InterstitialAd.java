/*
 * Stand-in for the ad service's InterstitialAd (the service is not rebuilt here): it fetches
 * nothing; a second after loadAd it reports the ad loaded, or failed when the device is offline
 * then, and it shows nothing and reports the ad closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final ConnectivityManager mConnectivity;
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Ignored here; the real class keeps the id, and its loadAd throws without one.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    /** The answer comes a second later on the main thread, as from a network. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                NetworkInfo network = mConnectivity.getActiveNetworkInfo();
                mLoaded = network != null && network.isConnected();
                if (mListener == null) {
                    return;
                }
                if (mLoaded) {
                    mListener.onAdLoaded();
                } else {
                    mListener.onAdFailedToLoad(2); // 2: network error
                }
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        if (mListener != null) {
            mListener.onAdClosed();
        }
    }
}
