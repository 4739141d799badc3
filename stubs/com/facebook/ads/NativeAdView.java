package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Audience Network SDK's native ad view (see NativeAd): render gives a plain
 * view with nothing to show.
 */
public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        // An empty View, where the SDK renders the ad into its template.
        return new View(context);
    }
}
