// Stand-in for the AdMob mediation adapter (not served from Maven Central): the key under which
// an ad request carries its AdMob extras ("npa" for non-personalised ads).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
