package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics, an outside service: it records nothing.
 */
public final class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        // Returns a new object on each call rather than the SDK's single instance.
        return new FirebaseAnalytics();
    }
}
