// Stand-in for Google Mobile Ads' AdvertisingIdClient (not served by any registry): only its Info type
// is named by the app.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
    public static class Info {
    }
}
