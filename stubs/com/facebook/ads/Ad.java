package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's ad (see NativeAd).
 */
public interface Ad {
}
