/*
 * Shows a fading splash image, then decides when to open SplashStartActivity. onCreate first loads
 * the last saved ad settings from preferences into the static adConfig, which SplashStartActivity
 * also reads. It then listens on the "user" database node; a snapshot replaces and saves those
 * settings and starts an interstitial whose listener does the hand-off. Each exit route starts
 * SplashStartActivity with the "fromSplash" flag set to true and finishes this activity. That
 * happens at once when the ad is closed, or two seconds after an ad load failure, a read error, a
 * missing node, or finding no network at start.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.prank.video.call.common.model.AdConfig;
import app.prank.video.call.common.util.NetworkUtil;

import com.app.incroyable.prankcall.fakevideocall.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Launch screen: fades in the logo, refreshes the ad settings, then moves on to
 * SplashStartActivity once an interstitial closes or fails to load, after a read error or a
 * missing "user" node, or when offline.
 */
public class SplashActivity extends AppCompatActivity {

    public ImageView splashText;
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    public FirebaseDatabase firebaseDatabase;
    public DatabaseReference databaseRef;
    /**
     * Static so SplashStartActivity can read it after this activity finishes; it holds the cached
     * preference values until a database snapshot replaces it.
     */
    public static AdConfig adConfig = new AdConfig();

    // Loads the ad configuration from the "user" node, caches it and starts the interstitial
    public final void fetchUserConfig() {
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseRef = firebaseDatabase.getReference();
        FirebaseAnalytics.getInstance(this);
        // addValueEventListener stays registered, so each later change to the node runs
        // onDataChange again, saving the new settings and building and loading a fresh
        // interstitial.
        databaseRef.child("user").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A missing node leads on as a read error does.
                if (dataSnapshot.exists()) {
                    // Replaced before setupInterstitial runs, because that method reads the
                    // interstitial unit ID from this static field.
                    SplashActivity.adConfig = dataSnapshot.getValue(AdConfig.class);
                    saveAdConfig(adConfig);
                    // The completion callback is empty; loading does not wait for it and starts
                    // right after this call.
                    MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });
                    setupInterstitial(SplashActivity.this);
                    loadInterstitial();
                } else {
                    onCancelled(null);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Waits 2000 ms so the fading image stays on screen before moving on.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this,
                                SplashStartActivity.class);
                        intent.putExtra("fromSplash", true);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        });
    }

    public final void loadInterstitial() {
        // Null until setupInterstitial has run, which happens only after a snapshot exists.
        if (interstitialAd != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public final void showInterstitial() {
        // isLoaded keeps show from running before the load completes; in this flow the call comes
        // from onAdLoaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Read before the fetch starts so the static config holds the last saved values, or "" and
        // 0 on first launch, until the database answers.
        adConfig = readAdConfig();
        // Started even when offline; the check below only adds a separate timed hand-off.
        fetchUserConfig();
        splashText = findViewById(R.id.splashtext);
        splashText.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
        // Offline start: after 2000 ms the activity moves on without waiting for the database or
        // an ad.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    Intent intent = new Intent(SplashActivity.this,
                            SplashStartActivity.class);
                    intent.putExtra("fromSplash", true);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }
    }

    /**
     * Builds the interstitial against the current adConfig and wires its listener to drive
     * navigation: a load shows the ad at once, closing it moves on immediately, and a failure
     * moves on after 2000 ms.
     */
    public final void setupInterstitial(Context mContext) {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(mContext);
        interstitialAd.setAdUnitId(adConfig.getAdMobInter());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent intent = new Intent(SplashActivity.this,
                        SplashStartActivity.class);
                intent.putExtra("fromSplash", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // The error code i is ignored; any failure leads on after the same two-second
                // delay.
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this,
                                SplashStartActivity.class);
                        intent.putExtra("fromSplash", true);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Shown as soon as it arrives; the hand-off then waits for onAdClosed.
                showInterstitial();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    // Back is disabled on the splash screen
    @Override
    public void onBackPressed() {

    }

    /**
     * Keys must match those read in readAdConfig. commit() writes synchronously.
     */
    @SuppressLint("ApplySharedPref")
    public void saveAdConfig(AdConfig adConfig) {
        // Stored in the private "admodel" file; the two enable values are ints and the rest are
        // strings.
        SharedPreferences sharedPreferences = getSharedPreferences("admodel", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("adMobAppID", adConfig.getAdMobAppID());
        editor.putString("adMobBanner", adConfig.getAdMobBanner());
        editor.putString("adMobInter", adConfig.getAdMobInter());
        editor.putString("adMobNative", adConfig.getAdMobNative());
        editor.putString("fbInter", adConfig.getFbInter());
        editor.putString("fbBanner", adConfig.getFbBanner());
        editor.putString("fbNative", adConfig.getFbNative());
        editor.putString("fbNativeBanner", adConfig.getFbNativeBanner());
        editor.putInt("isfbEnable", adConfig.getIsfbEnable());
        editor.putInt("isAdmobEnable", adConfig.getIsAdmobEnable());
        editor.putString("privacy", adConfig.getPrivacy());
        editor.putString("moreApps", adConfig.getMoreApps());
        editor.commit();
    }

    /**
     * Builds a fresh AdConfig from the "admodel" preferences; a missing key gives "" for strings
     * and 0 for the two enable flags, so on first launch isAdmobEnable is 0.
     */
    public AdConfig readAdConfig() {
        AdConfig adConfig = new AdConfig();
        SharedPreferences sharedPreferences = getSharedPreferences("admodel", MODE_PRIVATE);
        adConfig.setAdMobAppID(sharedPreferences.getString("adMobAppID", ""));
        adConfig.setAdMobBanner(sharedPreferences.getString("adMobBanner", ""));
        adConfig.setAdMobInter(sharedPreferences.getString("adMobInter", ""));
        adConfig.setAdMobNative(sharedPreferences.getString("adMobNative", ""));
        adConfig.setFbInter(sharedPreferences.getString("fbInter", ""));
        adConfig.setFbBanner(sharedPreferences.getString("fbBanner", ""));
        adConfig.setFbNative(sharedPreferences.getString("fbNative", ""));
        adConfig.setFbNativeBanner(sharedPreferences.getString("fbNativeBanner", ""));
        adConfig.setIsfbEnable(sharedPreferences.getInt("isfbEnable", 0));
        adConfig.setIsAdmobEnable(sharedPreferences.getInt("isAdmobEnable", 0));
        adConfig.setPrivacy(sharedPreferences.getString("privacy", ""));
        adConfig.setMoreApps(sharedPreferences.getString("moreApps", ""));
        return adConfig;
    }
}
