/*
 * Stand-in for the Firebase Realtime Database, a server that cannot be had here: one tree of
 * values in this process, starting empty.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** Holds the root of the tree under the key "". */
    final JsonObject tree = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
