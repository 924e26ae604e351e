// Stand-in for Google Mobile Ads (not served from Maven Central): no ads SDK runs here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        // Nothing to start: this stand-in never serves an ad.
    }
}
