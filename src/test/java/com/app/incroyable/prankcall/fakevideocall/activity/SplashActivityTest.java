/*
 * Runs SplashActivity under Robolectric and checks two things: that it copies the remote ad
 * settings into the static SplashActivity.adConfig, and that it hands over to SplashStartActivity.
 * The database stub reads its JSON from a file that a system property names. With good settings
 * online, the splash leads on as soon as the main looper idles. When it is offline, when the read
 * fails, when the interstitial fails to load, or when the user node is missing, it leads on only
 * after a two-second delay. adConfig is static, so one launch can see what an earlier launch left
 * in it.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import com.google.firebase.database.FirebaseDatabase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void useDefaultDatabase() {
        // Without this, a file set by one test would stay in the JVM's properties and feed the
        // next test. Once it is cleared, the stub reads FirebaseDatabase.DEFAULT_FILE again.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the callbacks that the stubs post for now (the database answer and the ad load).
        // The splash has then reacted before the test checks, while posts delayed into the future
        // stay pending.
        shadowOf(getMainLooper()).idle();
        return splash;
    }

    private static void useDatabase(String json) throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        // The stub reads this property on each addValueEventListener call, so it must be set
        // before launch().
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    private static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the DatabaseReference stub returns without ever calling the
        // listener, so the splash hears nothing from the database.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    private static void assertLeadsOn(SplashActivity splash) {
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashStartActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromSplash", false));
        assertTrue(splash.isFinishing());
    }

    // Stays on while the logo fades in, then leads on 2000 ms after the launch
    private static void assertLeadsOnAfterTwoSeconds(SplashActivity splash) {
        // Checked before the clock moves, so a handover at launch time fails the test.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertLeadsOn(splash);
    }

    @Test
    public void readsTheRemoteSettingsShowsTheAdAndLeadsOn() {
        SplashActivity splash = launch();

        // No property is set here, so these values come from the default database file.
        assertEquals("stub-admob-interstitial", SplashActivity.adConfig.getAdMobInter());
        assertEquals(1, SplashActivity.adConfig.getIsAdmobEnable());
        assertLeadsOn(splash);
        // The InterstitialAd stub clears isLoaded only when show() runs on a loaded ad, so false
        // here means the ad was shown.
        assertFalse(splash.interstitialAd.isLoaded());
    }

    @Test
    public void backDoesNothing() {
        // Offline, so no database answer can start the next activity and finish the splash before
        // back is pressed.
        goOffline();
        SplashActivity splash = launch();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theNextLaunchStartsFromTheCachedSettings() {
        launch();
        // The first, online launch stores the remote settings in the admodel preferences.
        assertEquals("https://example.com/privacy", RuntimeEnvironment.getApplication()
                .getSharedPreferences("admodel", 0).getString("privacy", null));

        goOffline();
        // adConfig is cleared and the device is offline, so whatever it holds after the next
        // launch can only come from those preferences.
        SplashActivity.adConfig = null;
        launch();
        assertEquals("https://example.com/privacy", SplashActivity.adConfig.getPrivacy());
        assertEquals(1, SplashActivity.adConfig.getIsfbEnable());
    }

    @Test
    public void offlineLeadsOnAfterTwoSeconds() {
        goOffline();
        assertLeadsOnAfterTwoSeconds(launch());
        // With neither a database answer nor cached preferences, the AdMob id is the empty string.
        assertEquals("", SplashActivity.adConfig.getAdMobInter());
    }

    @Test
    public void aReadErrorLeadsOnAfterTwoSeconds() {
        // A path to a missing file makes the stub's read throw, and the stub reports that through
        // onCancelled.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "no-such-database.json");
        assertLeadsOnAfterTwoSeconds(launch());
    }

    @Test
    public void anAdThatFailsToLoadLeadsOnAfterTwoSeconds() throws Exception {
        // An empty AdMob id with AdMob enabled makes the InterstitialAd stub call
        // onAdFailedToLoad.
        useDatabase("{\"user\": {\"adMobInter\": \"\", \"isAdmobEnable\": 1}}");
        assertLeadsOnAfterTwoSeconds(launch());
        assertEquals(1, SplashActivity.adConfig.getIsAdmobEnable());
    }

    @Test
    public void aMissingUserNodeLeadsOnAfterTwoSeconds() throws Exception {
        // Without a user node the snapshot does not exist, so no settings are read from it.
        useDatabase("{\"other\": {\"adMobInter\": \"x\"}}");
        assertLeadsOnAfterTwoSeconds(launch());
    }
}
