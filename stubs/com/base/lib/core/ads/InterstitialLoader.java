/*
 * Plain stand-in for the maker's interstitial ad loader (an ad service, not rebuilt): it never
 * loads an ad and never calls back.
 */
package com.base.lib.core.ads;

import android.content.Context;

import com.ads.mediation.config.model.AdUnit;

public final class InterstitialLoader {

    private InterstitialLoader() {
    }

    public static void load(Context context, AdUnit adUnit, InterstitialCallback callback) {
    }
}
