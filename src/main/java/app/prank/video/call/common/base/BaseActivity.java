/*
 * Gives each screen that extends it three ad slots driven by the static SplashActivity.adConfig:
 * an interstitial that initAds creates and loads, and a banner and a native ad that are added into
 * a FrameLayout the caller passes. Every method reads SplashActivity.adConfig, so it must be set
 * before any of them runs, or the dereference throws a NullPointerException. An enable flag equal
 * to 1 turns a kind of ad on, and any other value makes the method do nothing. initAds must run
 * before showInterstitialAd can show anything.
 */
package app.prank.video.call.common.base;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.incroyable.prankcall.fakevideocall.activity.SplashActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the ads of the screens after the splash, as SplashActivity.adConfig enables them:
 * AdMob for the interstitial and the banner, Audience Network for the native ads.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Null until initAds runs with AdMob enabled; the same instance is reloaded after each close,
     * so one object serves the whole activity.
     */
    public InterstitialAd interstitialAd;

    public void initAds() {
        if (SplashActivity.adConfig.getIsAdmobEnable() == 1) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(SplashActivity.adConfig.getAdMobInter());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // The next ad loads once the shown one closes.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * False both when initAds never created the ad and while a load is still pending, so callers
     * can check it before showing.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Does nothing when no ad is ready; it never waits for a load or starts one.
     */
    public void showInterstitialAd() {
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }

    public void loadNativeAd(final FrameLayout container) {
        if (SplashActivity.adConfig.getIsfbEnable() == 1) {
            final NativeAd nativeAd = new NativeAd(this, SplashActivity.adConfig.getFbNative());
            nativeAd.setAdListener(new NativeAdListener() {
                // A failed load leaves the container as it was.
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Clearing first means a second successful load replaces the earlier ad
                    // instead of stacking another view.
                    container.removeAllViews();
                    container.addView(NativeAdView.render(BaseActivity.this, nativeAd));
                }
            });
            nativeAd.loadAd();
        }
    }

    /**
     * Uses the same slot logic and the same fbNative placement id as loadNativeAd.
     */
    public void loadExitNativeAd(FrameLayout container) {
        loadNativeAd(container);
    }

    public void loadBannerAd(FrameLayout container) {
        if (SplashActivity.adConfig.getIsAdmobEnable() == 1) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(SplashActivity.adConfig.getAdMobBanner());
            // Unlike the native ad, the container is not cleared, so each call adds one more
            // banner view; the view is attached before its load starts.
            container.addView(adView);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
