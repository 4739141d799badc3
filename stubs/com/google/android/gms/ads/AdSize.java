package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's banner size (see AdView).
 */
public final class AdSize {
    /**
     * Holds no 320x50 size.
     */
    public static final AdSize BANNER = new AdSize();
}
