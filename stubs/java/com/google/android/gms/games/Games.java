// Stand-in for Google Play Games' Games entry point (not served by any registry): the Games API, its
// scope, sign-out and the leaderboard, achievement and saved-game services of the stand-in.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();
    public static final Snapshots Snapshots = new Snapshots();

    private Games() {
    }

    /** Signs the player out; the client has to connect again to sign in. */
    public static void signOut(GoogleApiClient client) {
        Log.d("PlayGames", "signed out");
        client.disconnect();
    }
}
