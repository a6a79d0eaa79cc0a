// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): keeps the test devices and
// the network extras of a request; toString shows them (e.g. AdMobAdapter{npa=1}).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class AdRequest {
    private final List<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
        networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    @SuppressWarnings("deprecation") // Bundle.get: the values are of any type
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("AdRequest{testDevices=").append(testDevices);
        for (Map.Entry<Class<?>, Bundle> e : networkExtras.entrySet()) {
            sb.append(", ").append(e.getKey().getSimpleName()).append('{');
            String sep = "";
            for (String key : new TreeSet<>(e.getValue().keySet())) {
                sb.append(sep).append(key).append('=').append(e.getValue().get(key));
                sep = ", ";
            }
            sb.append('}');
        }
        return sb.append('}').toString();
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            networkExtras.put(adapter, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
