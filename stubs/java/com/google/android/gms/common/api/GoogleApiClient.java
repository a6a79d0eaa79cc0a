// Stand-in for Google Play services' GoogleApiClient (not served by any registry): connect() signs a
// local player in on the main looper; the connection never fails here.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final List<ConnectionCallbacks> callbacks;
    private final List<Scope> scopes;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        callbacks = new ArrayList<>(builder.callbacks);
        scopes = new ArrayList<>(builder.scopes);
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        // Play services may later report a suspended or failed connection, but this stub only ever
        // calls onConnected, once for each connect that is not cancelled by disconnect.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!connecting) {
                return; // disconnected before the sign-in finished
            }
            connecting = false;
            connected = true;
            Log.d("PlayGames", "signed in, scopes " + scopes);
            for (ConnectionCallbacks c : callbacks) {
                c.onConnected(null);
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connecting = false;
        if (connected) {
            connected = false;
            Log.d("PlayGames", "disconnected");
        }
    }

    public static class Builder {
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) {
            callbacks.add(c);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            return this; // never called: the local player always signs in
        }

        public Builder addApi(Api api) {
            return this; // every API is served by this stand-in
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
