// Stand-in for the app's in-app billing helper IabHelper (billing is not served): answers on the main
// looper from the local store below; a SKU not in it is answered as unpaid.
package com.nornetra.mahjong.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class IabHelper {
    /**
     * SKUs bought. Only a test's own call may add to it; nothing in the app, the start or any
     * setting adds to it (this stand-in answers unpaid).
     */
    public static final Set<String> store = new LinkedHashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean debug;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        debug = enable;
    }

    private void log(String msg) {
        if (debug) {
            Log.d("Billing", msg);
        }
    }

    private void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed");
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        checkNotDisposed();
        log("setup started");
        main.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        checkNotDisposed();
        main.post(() -> {
            Inventory inventory = new Inventory();
            for (String sku : store) {
                inventory.addPurchase(new Purchase(sku));
            }
            log("inventory " + store);
            listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), inventory);
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final OnIabPurchaseFinishedListener listener, String extraData) {
        checkNotDisposed();
        log("purchase flow " + sku + " request " + requestCode + " extra " + extraData);
        main.post(() -> {
            if (store.contains(sku)) {
                log("purchase " + sku + " bought");
                listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
            } else {
                log("purchase " + sku + " unpaid");
                listener.onIabPurchaseFinished(new IabResult(1, "User cancelled / not paid"), null);
            }
        });
    }

    /** Purchases are answered without an activity, so no activity result belongs to this helper. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        log("disposed");
        disposed = true;
    }
}
