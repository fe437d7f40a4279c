/*
 * Plain stand-in for Google Mobile Ads' interstitial (an ad service, not rebuilt): never loaded,
 * shows nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
