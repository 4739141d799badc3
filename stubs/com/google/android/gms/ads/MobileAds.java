package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for the Mobile Ads SDK, an ad service that is not rebuilt here: it has no ads to
 * show. initialize reports completion on the main looper.
 */
public final class MobileAds {

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes on the next main-looper turn with a status that holds no adapter states.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {
                }));
    }
}
