package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database. No such server can be had here: the database is a
 * JSON file on this machine, named by the system property firebase.database.file (by default
 * stubs/firebase-database.json). getInstance() gives the instance, getReference() the root
 * reference.
 */
public class FirebaseDatabase {
    public static final String FILE_PROPERTY = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/firebase-database.json";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Needs no app setup, unlike Firebase, which throws without an initialized default app.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new java.util.ArrayList<String>());
    }
}
