/*
 * Plain stand-in for the maker's banner ad helper (an ad service, not rebuilt): it shows nothing.
 */
package com.base.lib.core.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ads.mediation.config.model.AdUnit;
import com.google.android.gms.ads.AdSize;

public final class BannerAds {

    private BannerAds() {
    }

    public static void load(Activity activity, ViewGroup container, AdUnit adUnit, AdSize adSize) {
    }
}
