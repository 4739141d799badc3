/*
 * Drives SplashStartActivity, the menu shown after the splash, under Robolectric. Before each
 * test, fixed ad settings are placed in SplashActivity.adConfig. Each check clicks a view and then
 * reads either the next started activity or the latest toast from Robolectric's shadows. Turning
 * on checkActivities makes startActivity throw for intents that no installed activity resolves,
 * which sends the store and more-apps buttons down their toast path. The privacy check then builds
 * PolicyActivity from the started intent and exercises its WebViewClient directly.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.incroyable.prankcall.fakevideocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.prank.video.call.common.model.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class SplashStartActivityTest {
    /**
     * The store link that the share text, the rate button and the feedback button all carry.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.app.incroyable.prankcall.fakevideocall";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void remoteSettings() {
        // A fresh object for each test, so a change such as setIsAdmobEnable(0) in one test cannot
        // leak into the next.
        AdConfig adConfig = new AdConfig();
        adConfig.setAdMobInter("interstitial");
        adConfig.setFbNative("native");
        adConfig.setIsAdmobEnable(1);
        adConfig.setIsfbEnable(1);
        adConfig.setPrivacy("https://example.com/privacy");
        adConfig.setMoreApps("https://example.com/apps");
        SplashActivity.adConfig = adConfig;
    }

    private static SplashStartActivity launch() {
        SplashStartActivity menu = Robolectric.buildActivity(SplashStartActivity.class).setup().get();
        // Lets the ad loads and the initialization that the stubs post on the main looper finish
        // before the test clicks anything.
        shadowOf(getMainLooper()).idle();
        // Drops any intent started during the launch, so the next intent read is one that a click
        // started.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    private Intent nextStarted() {
        // Each call removes the intent it returns, so a second call gives the next one, or null if
        // there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void asksForThePermissionsThenForContacts() {
        // Contacts are granted, so the last request is the five-permission batch with code 124.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ShadowActivity.PermissionsRequest batch = shadowOf(launch()).getLastRequestedPermission();
        assertEquals(124, batch.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, batch.requestedPermissions);

        // With contacts denied, the last request becomes READ_CONTACTS alone, under code 111.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        SplashStartActivity menu = launch();
        ShadowActivity.PermissionsRequest contacts = shadowOf(menu).getLastRequestedPermission();
        assertEquals(111, contacts.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, contacts.requestedPermissions);

        // Cleared so that a toast from the launch cannot satisfy the null check below.
        ShadowToast.reset();
        // A grant for code 111 shows no toast. A denial shows "No Permissions " with its trailing
        // space.
        menu.onRequestPermissionsResult(111, contacts.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowToast.getLatestToast());
        menu.onRequestPermissionsResult(111, contacts.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("No Permissions ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheIconThroughTheFileProvider() throws Exception {
        SplashStartActivity menu = launch();
        menu.findViewById(R.id.btn_share).performClick();

        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.app.incroyable.prankcall.fakevideocall.provider", uri.getAuthority());
        // The FileProvider stub's URI path is this file's absolute path, so reading the URI
        // through the content resolver must give the same bytes as the file.
        File image = new File(menu.getExternalCacheDir(), "image.png");
        try (InputStream served = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), served.readAllBytes());
        }
        // A nonzero length rules out an empty file passing only because it matches an empty
        // stream.
        assertTrue(image.length() > 0);
    }

    @Test
    public void rateAndFeedbackOpenTheStorePageOrToast() {
        SplashStartActivity menu = launch();
        menu.findViewById(R.id.btn_rate).performClick();
        assertEquals(STORE_PAGE, nextStarted().getDataString());
        // The feedback button lives in the exit dialog, which can be clicked here without being
        // shown.
        menu.exitDialog.findViewById(R.id.send_feedback).performClick();
        assertEquals(STORE_PAGE, nextStarted().getDataString());

        // From here on, a start that no activity resolves fails, so both buttons must fall back to
        // the toast.
        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.btn_rate).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the rate button's toast.
        ShadowToast.reset();
        menu.exitDialog.findViewById(R.id.send_feedback).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsOpensTheSettingsLinkOrToasts() {
        SplashStartActivity menu = launch();
        menu.findViewById(R.id.btn_moreapp).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is the moreApps value from adConfig, opened with ACTION_VIEW.
        assertEquals("https://example.com/apps", intent.getDataString());

        shadowOf(app).checkActivities(true);
        menu.findViewById(R.id.btn_moreapp).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startOpensTheCallersWithTheInterstitial() {
        SplashStartActivity menu = launch();
        // The interstitial loaded during launch because adMobInter is non-empty. Clicking start
        // shows it, which clears the stub's loaded flag. Idling then runs onAdClosed and the load
        // that follows it, so the ad is loaded again.
        assertTrue(menu.isInterstitialLoaded());
        menu.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(menu.isInterstitialLoaded());
        shadowOf(getMainLooper()).idle();
        assertTrue(menu.isInterstitialLoaded());

        // With AdMob off, start goes straight to MainActivity and no InterstitialAd is ever
        // created.
        SplashActivity.adConfig.setIsAdmobEnable(0);
        menu = launch();
        menu.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(menu.interstitialAd);
    }

    @Test
    public void privacyPolicyShowsTheSettingsPage() {
        launch().findViewById(R.id.btn_policy).performClick();
        Intent intent = nextStarted();
        assertEquals(PolicyActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the intent the click started, as the system would start it.
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, intent).setup().get();
        WebView webView = policy.findViewById(R.id.wvPrivacyPolicy);
        assertEquals("https://example.com/privacy", shadowOf(webView).getLastLoadedUrl());

        // An https link returns false, so the WebView loads it itself and no activity starts.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/more"));
        assertNull(nextStarted());
        // A mailto link is handed out as an intent carrying the link and reported as handled.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:me@example.com"));
        assertEquals("mailto:me@example.com", nextStarted().getDataString());
        // A link that no app takes does nothing.
        shadowOf(app).checkActivities(true);
        // Still true, even though the start fails for lack of a resolving activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5550100"));
        shadowOf(app).checkActivities(false);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, and the description passed in is what the toast
        // shows.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://example.com/privacy");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());

        policy.findViewById(R.id.iv_back).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        SplashStartActivity menu = launch();
        menu.onBackPressed();
        assertTrue(menu.exitDialog.isShowing());
        // fbNative is non-empty, so the NativeAd stub reports a load, and the container then holds
        // exactly one child.
        FrameLayout ad = menu.exitDialog.findViewById(R.id.native_ad_container);
        assertEquals(1, ad.getChildCount());

        // "No" closes the dialog but leaves the menu running.
        menu.exitDialog.findViewById(R.id.tv_no).performClick();
        assertFalse(menu.exitDialog.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        // "Yes" closes the dialog and finishes the menu.
        menu.exitDialog.findViewById(R.id.tv_yes).performClick();
        assertFalse(menu.exitDialog.isShowing());
        assertTrue(menu.isFinishing());
    }
}
