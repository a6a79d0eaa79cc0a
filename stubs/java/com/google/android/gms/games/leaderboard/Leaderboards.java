// Stand-in for Google Play Games' Leaderboards (not served by any registry): keeps the best (highest)
// score per leaderboard and builds the intent that shows it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    /** The stand-in's server side: best score per leaderboard id. Tests may clear it. */
    public static final Map<String, Long> scores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            Log.d("PlayGames", "score " + score + " not submitted to " + leaderboardId + ": not signed in");
            return;
        }
        Long best = scores.get(leaderboardId);
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
        Log.d("PlayGames", "score " + score + " submitted to " + leaderboardId + ", best " + scores.get(leaderboardId));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
        intent.putExtra("leaderboard", leaderboardId);
        Long best = scores.get(leaderboardId);
        if (best != null) {
            intent.putExtra("score", best.longValue());
        }
        return intent;
    }
}
