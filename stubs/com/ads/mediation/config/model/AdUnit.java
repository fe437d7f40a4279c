/*
 * Plain stand-in for the ad mediation library's ad unit (an ad service, not rebuilt): it only
 * carries the ids.
 */
package com.ads.mediation.config.model;

public class AdUnit {
    public String admobId;
    public String secondaryId;
    public String tertiaryId;
}
