// Stand-in for Google Play Games' SnapshotMetadataChange (not served by any registry): no metadata is
// kept, so only the empty change exists.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
