package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's native ad listener (see NativeAd).
 */
public interface NativeAdListener {
    /**
     * Lacks the SDK's other callbacks, such as onAdClicked.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);
}
