// Stand-in for Google Mobile Ads' AdMobAdapter (not served by any registry): a key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
