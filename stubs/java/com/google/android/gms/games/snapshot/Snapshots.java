// Stand-in for Google Play Games' Snapshots, the saved games (not served by any registry): opens and
// commits named saves kept on the stand-in's server.
package com.google.android.gms.games.snapshot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class Snapshots {
    /** The stand-in's server side: saved-game bytes by name. Tests may clear it. */
    public static final Map<String, byte[]> saved = new HashMap<>();

    public interface OpenSnapshotResult extends Result {
        Snapshot getSnapshot();
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfMissing) {
        final Status status;
        final Snapshot snapshot;
        byte[] data = saved.get(name);
        if (!client.isConnected()) {
            status = new Status(4); // sign-in required
            snapshot = null;
        } else if (data == null && !createIfMissing) {
            status = new Status(4000); // no such saved game
            snapshot = null;
        } else {
            status = new Status(0);
            snapshot = new Snapshot(name, data == null ? new byte[0] : data.clone());
        }
        Log.d("PlayGames", "snapshot open " + name + " " + status);
        return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
            public Status getStatus() {
                return status;
            }

            public Snapshot getSnapshot() {
                return snapshot;
            }
        });
    }

    public void commitAndClose(GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
        if (!client.isConnected()) {
            Log.d("PlayGames", "snapshot " + snapshot.name + " not committed: not signed in");
            return;
        }
        byte[] data = snapshot.contents.data.clone();
        saved.put(snapshot.name, data);
        Log.d("PlayGames", "snapshot committed " + snapshot.name + " (" + data.length + " bytes)");
    }
}
