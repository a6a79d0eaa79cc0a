// Stand-in for Google Play services' Scope (not served by any registry): an OAuth scope name.
package com.google.android.gms.common.api;

public class Scope {
    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
