// Stand-in for Google Mobile Ads' InterstitialAd (not served by any registry): loads on the main looper;
// show() logs the ad, which then closes by itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "Interstitial load " + adUnitId + " " + request);
        main.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.d("Ads", "Interstitial not loaded " + adUnitId);
            return;
        }
        Log.d("Ads", "Interstitial shown " + adUnitId);
        loaded = false;
        // A real interstitial stays on screen until the user closes it, but here onAdClosed
        // follows right after show, posted to the main looper.
        main.post(() -> {
            Log.d("Ads", "Interstitial closed " + adUnitId);
            if (listener != null) {
                listener.onAdClosed();
            }
        });
    }
}
