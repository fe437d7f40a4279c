/*
 * Defines four shared AdUnit constants. The static block builds each one once, on first use of the
 * class, setting its AdMob, secondary and tertiary id fields.
 */
package color.call.caller.screen.callerscreen.phonethemes.flash.global;

import com.ads.mediation.config.model.AdUnit;

public final class AdUnitIds {

  public static final AdUnit AD_UNIT_1;
  public static final AdUnit AD_UNIT_2;
  public static final AdUnit AD_UNIT_3;
  public static final AdUnit AD_UNIT_4;

  static {
    // One local is reused, and each final field is assigned exactly once, right after its three
    // ids are set.
    AdUnit ads;

    ads = new AdUnit();
    ads.admobId = "YOUR_ADMOB_AD_UNIT_ID_1";
    ads.secondaryId = "";
    ads.tertiaryId = "";
    AD_UNIT_1 = ads;

    ads = new AdUnit();
    ads.admobId = "YOUR_ADMOB_AD_UNIT_ID_2";
    ads.secondaryId = "";
    ads.tertiaryId = "";
    AD_UNIT_2 = ads;

    ads = new AdUnit();
    ads.admobId = "YOUR_ADMOB_AD_UNIT_ID_3";
    ads.secondaryId = "";
    ads.tertiaryId = "";
    AD_UNIT_3 = ads;

    ads = new AdUnit();
    ads.admobId = "YOUR_ADMOB_AD_UNIT_ID_4";
    ads.secondaryId = "";
    ads.tertiaryId = "";
    AD_UNIT_4 = ads;
  }
}
