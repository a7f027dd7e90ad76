// Stand-in for Firebase Realtime Database (not served by any registry): the app only turns on
// its disk persistence, and nothing here syncs, so there is nothing to persist.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public void setPersistenceEnabled(boolean enabled) {
    }
}
