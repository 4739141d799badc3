/*
 * Drives the caller list and details screens in Robolectric: saving a caller through MainActivity,
 * opening it, scheduling the fake call from SecondActivity and firing its alarm, replacing a
 * pending schedule, deleting a caller and going back. Each test starts from
 * remoteSettingsAndAPhoto, which supplies the static ad settings and a readable photo.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.incroyable.prankcall.fakevideocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import app.prank.video.call.common.model.AdConfig;
import prank.app.common.core.shared.data.ContactDatabase;

@RunWith(RobolectricTestRunner.class)
public class CallersTest {
    /**
     * Document-provider URIs in the form the picker returns; only PHOTO is given readable content
     * below.
     */
    private static final String PHOTO = "content://com.android.providers.media.documents/document/image%3A1";
    private static final String VIDEO = "content://com.android.providers.media.documents/document/video%3A2";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void remoteSettingsAndAPhoto() {
        // BaseActivity reads this static field, so every screen under test needs it set; turning
        // AdMob on is what gives the banner slot a child.
        SplashActivity.adConfig = new AdConfig();
        SplashActivity.adConfig.setIsAdmobEnable(1);
        // Opening the photo URI yields the launcher icon's bytes, so an image view that loads it
        // gets a drawable.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(Uri.parse(PHOTO),
                () -> app.getResources().openRawResource(R.mipmap.ic_launcher));
    }

    // Chooses a document in the system picker that the button opens
    private static void choose(Activity activity, int button, String type, String uri) {
        activity.findViewById(button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertEquals(type, picker.getType());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
    }

    /**
     * Carries the extras MainActivity sends for the first caller; it serves both as the expected
     * value and to start SecondActivity directly.
     */
    private static Intent callerIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)
                .putExtra(ContactDatabase.NAME, "Ann").putExtra(ContactDatabase.NUMBER, "555 0100")
                .putExtra("path", PHOTO).putExtra("videoPath", VIDEO).putExtra("position", 0);
    }

    @Test
    public void addsACallerAndOpensIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.et_name)).setText("Ann");
        ((EditText) main.findViewById(R.id.et_number)).setText("555 0100");
        choose(main, R.id.btn_photo, "image/*", PHOTO);
        // With no video chosen yet, the save is refused: a toast appears and the database stays
        // empty.
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Enter a name and a number, and choose a photo and a video",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ContactDatabase(app).getContacts().size());

        choose(main, R.id.btn_video, "video/*", VIDEO);
        main.findViewById(R.id.btn_save).performClick();
        // Both picks kept their read permission, one for the photo and one for the video.
        assertEquals(2, app.getContentResolver().getPersistedUriPermissions().size());

        // A new screen reads the caller back from the database.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.list);
        assertEquals("Ann\n555 0100", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), opened.getComponent().getClassName());
        Intent expected = callerIntent();
        // Each expected extra is compared by key, so extras the test does not list are not
        // checked.
        for (String key : expected.getExtras().keySet()) {
            assertEquals(key, expected.getExtras().get(key), opened.getExtras().get(key));
        }
    }

    @Test
    public void schedulesTheCallAndRingsAtTheAlarm() {
        SecondActivity details = Robolectric.buildActivity(SecondActivity.class, callerIntent()).setup().get();
        assertEquals("Ann", ((TextView) details.findViewById(R.id.sname)).getText().toString());
        assertEquals("555 0100", ((TextView) details.findViewById(R.id.snumber)).getText().toString());
        assertNotNull(((ImageView) details.findViewById(R.id.user)).getDrawable());
        // One banner view sits in the ad slot because the setup enabled AdMob.
        assertEquals(1, ((FrameLayout) details.findViewById(R.id.frm_ad)).getChildCount());
        ((SeekBar) details.findViewById(R.id.seekBar1)).setProgress(8);
        // Progress 8 is expected to read 10 seconds, so the delay shown is two more than the
        // progress.
        assertEquals("10", ((TextView) details.findViewById(R.id.sec)).getText().toString());

        // The time is taken before the click, so a trigger between 10000 and 11000 ms later
        // accepts a 10 second delay plus the click's own running time.
        long now = System.currentTimeMillis();
        details.findViewById(R.id.videoCall).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() - now >= 10000 && alarm.getTriggerAtMs() - now < 11000);
        assertEquals("Call set in 10 seconds", ShadowToast.getTextOfLatestToast());
        // After scheduling, the screen sends the user to the home screen.
        assertTrue(shadowOf(details).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Firing the alarm runs MyBroadcastReceiver on the main looper, hence the idle before
        // reading the started activity.
        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        Intent ringer = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeRingerActivity.class.getName(), ringer.getComponent().getClassName());
        assertTrue((ringer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("Ann", ringer.getStringExtra(ContactDatabase.NAME));
        assertEquals("555 0100", ringer.getStringExtra(ContactDatabase.NUMBER));
        assertEquals(VIDEO, ringer.getStringExtra("videoPath"));
        // The "call" flag arrives true although callerIntent never sets it, so it comes from the
        // scheduled alarm's intent.
        assertTrue(ringer.getBooleanExtra("call", false));
    }

    @Test
    public void aNewScheduleRingsWithItsOwnCaller() {
        Robolectric.buildActivity(SecondActivity.class, callerIntent()).setup().get()
                .findViewById(R.id.videoCall).performClick();
        Intent bob = callerIntent().putExtra(ContactDatabase.NAME, "Bob");
        Robolectric.buildActivity(SecondActivity.class, bob).setup().get()
                .findViewById(R.id.videoCall).performClick();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Two schedules leave one alarm: the second replaced the first, and firing it rings for
        // Bob.
        assertEquals(1, alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(getMainLooper()).idle();
        assertEquals("Bob", shadowOf(app).getNextStartedActivity().getStringExtra(ContactDatabase.NAME));
    }

    @Test
    public void deletesTheCaller() {
        ContactDatabase database = new ContactDatabase(app);
        database.addContact("Ann", "555 0100", PHOTO, VIDEO);
        // Bob shares Ann's number, so the delete must also match on the name to keep Bob.
        database.addContact("Bob", "555 0100", PHOTO, VIDEO);
        SecondActivity details = Robolectric.buildActivity(SecondActivity.class, callerIntent()).setup().get();
        details.findViewById(R.id.delete).performClick();

        assertEquals(1, database.getContacts().size());
        assertEquals("Bob", database.getContacts().get(0).getAsString(ContactDatabase.NAME));
        assertEquals(MainActivity.class.getName(),
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void theBackIconGoesBack() {
        SecondActivity details = Robolectric.buildActivity(SecondActivity.class, callerIntent()).setup().get();
        details.findViewById(R.id.back).performClick();
        assertTrue(details.isFinishing());
    }
}
