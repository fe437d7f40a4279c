/*
 * Plain stand-in for the maker's ad helper callback (an ad service, not rebuilt).
 */
package com.base.lib.core.ads;

import com.google.android.gms.ads.InterstitialAd;

public abstract class InterstitialCallback {

    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public void onAdClosed() {
    }
}
