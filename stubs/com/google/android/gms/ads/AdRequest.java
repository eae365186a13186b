/*
 * Stand-in for the ad service's AdRequest (the service is not rebuilt here): carries nothing, as
 * the stand-in InterstitialAd asks no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** The device id may be null; it is not used. */
        public Builder addTestDevice(String deviceId) {
            // Ignores the id, unlike the real builder, which records it.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
