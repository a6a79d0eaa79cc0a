// Stand-in for Google Play Games' Achievements (not served by any registry): keeps the unlocked
// achievement ids and builds the intent that shows them.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {
    /** The stand-in's server side: unlocked achievement ids. Tests may clear it. */
    public static final Set<String> unlocked = new LinkedHashSet<>();

    public void unlock(GoogleApiClient client, String achievementId) {
        if (!client.isConnected()) {
            Log.d("PlayGames", "achievement " + achievementId + " not unlocked: not signed in");
            return;
        }
        unlocked.add(achievementId);
        Log.d("PlayGames", "achievement unlocked " + achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        intent.putExtra("unlocked", unlocked.toArray(new String[0]));
        return intent;
    }
}
