/*
 * Checks the ringing screen and the answered call in Robolectric. Each ring starts
 * FakeRingerActivity with the intent MyBroadcastReceiver would build, and a touch on the call
 * button then simulates swipes: right answers into CameraActivity, left goes to the caller list,
 * and up or down dismisses the call as missed. The tests also check the ongoing and missed-call
 * notifications, the ringtone, vibration and stream muting. CameraActivity must open the front
 * camera only once CAMERA is granted and free it on destroy.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.incroyable.prankcall.fakevideocall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import prank.app.common.core.shared.data.ContactDatabase;

@RunWith(RobolectricTestRunner.class)
public class FakeCallTest {
    private static final String VIDEO = "content://com.android.providers.media.documents/document/video%3A2";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared across tests through the application, so the ring volume set in setup is what the
     * ringer sees.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    // The device's part: media for the default ringtone, and a ringer that is not silent
    @Before
    public void aDefaultRingtone() {
        // Robolectric's media player needs info for a data source before it can play; the default
        // ringtone URI gets a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A ring volume of 5, which is non-zero so the ringer is not silent.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    // The call as MyBroadcastReceiver starts it
    private static Intent call(Class<?> screen) {
        // NEW_TASK and "call" set to true match what the alarm path delivers.
        return new Intent(RuntimeEnvironment.getApplication(), screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(ContactDatabase.NAME, "Ann").putExtra(ContactDatabase.NUMBER, "555 0100")
                .putExtra("call", true).putExtra("position", 0).putExtra("videoPath", VIDEO);
    }

    private static ActivityController<FakeRingerActivity> ring() {
        return Robolectric.buildActivity(FakeRingerActivity.class, call(FakeRingerActivity.class)).setup();
    }

    private static void swipe(FakeRingerActivity ringer, float dx, float dy) {
        View button = ringer.findViewById(R.id.callActionButton);
        // Sends a down event at (100, 100), then one move 10 ms later shifted by dx and dy; no up
        // event follows, so the move alone must decide the action.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ringsWithTheCaller() {
        FakeRingerActivity ringer = ring().get();
        assertEquals("Ann", text(ringer, R.id.callerName));
        assertEquals("555 0100", text(ringer, R.id.phoneNumber));
        // Notification 1001 is the ongoing incoming call and 1002 the missed call, as the other
        // tests expect.
        Notification ongoing = shadowOf(notifications).getNotification(1001);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("Ann", ongoing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.incoming_call), ongoing.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(ringer.ringtone.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The music and alarm streams are muted while the phone rings.
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(audio.isStreamMute(AudioManager.STREAM_ALARM));
    }

    @Test
    public void aSwipeRightAnswersIntoTheVideoCall() {
        ActivityController<FakeRingerActivity> controller = ring();
        FakeRingerActivity ringer = controller.get();
        // A swipe 300 pixels to the right with no vertical movement answers the call.
        swipe(ringer, 300, 0);

        Intent videoCall = shadowOf(ringer).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), videoCall.getComponent().getClassName());
        assertEquals("Ann", videoCall.getStringExtra(ContactDatabase.NAME));
        assertEquals("555 0100", videoCall.getStringExtra(ContactDatabase.NUMBER));
        assertEquals(VIDEO, videoCall.getStringExtra("videoPath"));
        assertFalse(ringer.ringtone.isPlaying());
        assertTrue(ringer.isFinishing());
        // Destroying after answering leaves neither notification: no ongoing call and no missed
        // call.
        controller.destroy();
        assertNull(shadowOf(notifications).getNotification(1001));
        assertNull(shadowOf(notifications).getNotification(1002));
    }

    @Test
    public void aSwipeLeftGoesToTheCallers() {
        ActivityController<FakeRingerActivity> controller = ring();
        swipe(controller.get(), -300, 0);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TASK makes the caller list start in a fresh task.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aSwipeUpOrDownDismissesAsAMissedCall() {
        // The same checks run for an upward and a downward swipe.
        for (float dy : new float[]{-300, 300}) {
            ActivityController<FakeRingerActivity> controller = ring();
            FakeRingerActivity ringer = controller.get();
            // The ring volume is set to 0 during the ring, yet it reads 5 again after destroy, so
            // the ringer restores the level it found at start rather than the current one.
            audio.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            swipe(ringer, 0, dy);
            assertTrue(ringer.isFinishing());
            assertNull(shadowOf(ringer).getNextStartedActivity());

            controller.destroy();
            assertNull(shadowOf(notifications).getNotification(1001));
            Notification missed = shadowOf(notifications).getNotification(1002);
            assertEquals(app.getString(R.string.missed_call), missed.extras.getString(Notification.EXTRA_TEXT));
            assertFalse(ringer.ringtone.isPlaying());
            assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
            assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
            // Clears the notifications so the second pass starts with none.
            notifications.cancelAll();
        }
    }

    @Test
    public void endCallGoesToTheCallers() {
        FakeRingerActivity ringer = ring().get();
        ringer.findViewById(R.id.endCall).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(ringer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ringer.isFinishing());
    }

    @Test
    public void theVideoCallPlaysTheVideoBesideTheFrontCamera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera 0 keeps the default facing and camera 1 faces front, so the scan must pass 0 and
        // open 1.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class, call(CameraActivity.class)).setup();
        CameraActivity videoCall = controller.get();
        assertEquals("Ann", text(videoCall, R.id.callerName));
        ShadowVideoView video = shadowOf((VideoView) videoCall.findViewById(R.id.video));
        assertEquals(VIDEO, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) videoCall.findViewById(R.id.preview)).getFakeSurfaceHolder();
        // Without CAMERA granted, surfaceCreated returns before opening any camera.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        assertNull(videoCall.camera);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With the permission granted, a second surfaceCreated finds the front camera and starts
        // the preview.
        holder.getCallbacks().forEach(callback -> callback.surfaceCreated(holder));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        ShadowCamera camera = shadowOf(videoCall.camera);
        assertTrue(camera.isPreviewing());

        videoCall.findViewById(R.id.endCall).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(videoCall).getNextStartedActivity().getComponent().getClassName());
        // Destroy releases the camera and stops the video.
        controller.destroy();
        assertTrue(camera.isReleased());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
