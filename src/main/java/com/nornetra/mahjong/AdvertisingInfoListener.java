/*
 * Callback interface that receives an AdvertisingIdClient.Info result.
 */
package com.nornetra.mahjong;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingInfoListener {
    public void onInfoReceived(AdvertisingIdClient.Info info);
}
