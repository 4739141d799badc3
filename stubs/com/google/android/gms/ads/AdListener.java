package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad listener (see MobileAds): every callback does nothing
 * unless overridden.
 */
public abstract class AdListener {
    /**
     * Lacks the SDK's onAdClicked and onAdImpression callbacks.
     */
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
