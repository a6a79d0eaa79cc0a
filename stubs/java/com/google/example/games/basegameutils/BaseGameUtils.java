// Stand-in for the Play Games samples' BaseGameUtils (not served by any registry): starts a connection
// failure's resolution, or shows the error in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        if (result.hasResolution()) {
            try {
                Log.d("PlayGames", "resolving " + result);
                result.startResolutionForResult(activity, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                Log.d("PlayGames", "resolution failed, connecting again: " + e);
                client.connect();
                return false;
            }
        }
        Log.d("PlayGames", "unresolvable " + result + ": " + fallbackErrorMessage);
        // Unlike the samples' helper, which first tries Play services' error dialog for the code,
        // this stub always shows the fallback message.
        new AlertDialog.Builder(activity)
                .setMessage(fallbackErrorMessage)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return false;
    }
}
