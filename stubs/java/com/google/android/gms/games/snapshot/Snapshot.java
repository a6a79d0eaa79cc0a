// Stand-in for Google Play Games' Snapshot (not served by any registry): one opened saved game.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    final String name;
    final SnapshotContents contents;

    Snapshot(String name, byte[] data) {
        this.name = name;
        this.contents = new SnapshotContents(data);
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }
}
