// Stand-in for Google Play services' GooglePlayServicesUtil (not served by any registry): Play services
// are always present in this stand-in.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
