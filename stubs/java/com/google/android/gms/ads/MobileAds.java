// Stand-in for Google Mobile Ads' MobileAds (not served by any registry): records the SDK start in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("Ads", "MobileAds initialized " + appId);
    }
}
