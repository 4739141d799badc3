package com.google.firebase.database;

/**
 * Stand-in for the Firebase database error (see FirebaseDatabase): handed to the listener when the database
 * file can't be read.
 */
public class DatabaseError {
}
