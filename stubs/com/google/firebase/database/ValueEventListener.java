package com.google.firebase.database;

/**
 * Stand-in for the Firebase value listener (see FirebaseDatabase): onDataChange takes the node's
 * data, onCancelled a read error.
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
