// Stand-in for Vungle's entry class (not served by any registry).
package com.vungle.publisher;

public class VunglePub extends VunglePubBase {

    private static final VunglePub INSTANCE = new VunglePub();

    public static VunglePub getInstance() {
        return INSTANCE;
    }
}
