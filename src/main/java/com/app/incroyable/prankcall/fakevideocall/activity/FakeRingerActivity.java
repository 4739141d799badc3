/*
 * Shows a simulated incoming-call screen. onCreate inflates the layout and calls setupCallScreen,
 * which reads the caller name, number, video path and position from the launching intent. It then
 * posts an ongoing notification, mutes the alarm and music streams, and starts the default
 * ringtone with repeating vibration. A touch listener on the central action button turns drags
 * into outcomes: a right drag stops ringing and hands the call data to CameraActivity, a left drag
 * opens MainActivity, and a vertical drag just finishes. onDestroy undoes the setup and posts a
 * missed-call notification when callStartTime was never set.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.incroyable.prankcall.fakevideocall.R;

import prank.app.common.core.shared.data.ContactDatabase;

public class FakeRingerActivity extends AppCompatActivity {
    /**
     * Ringer mode and ring and music volumes captured in setupCallScreen before anything is muted;
     * onDestroy writes them back.
     */
    public int savedRingerMode, savedRingVolume, savedMediaVolume;
    public AudioManager audioManager;
    public NotificationManager notificationManager;
    public String callerName;
    public String phoneNumber;
    public RelativeLayout actionButtonsLayout;
    public ImageView ringImage, ballImage;
    public ImageButton actionButton, answerButton, declineButton, textButton;
    public TextView statusText;
    public Resources resources;
    public PowerManager.WakeLock wakeLock;
    public Vibrator vibrator;
    public Ringtone ringtone;
    /**
     * Set only by a right drag; onDestroy reads 0 as a missed call and any positive value as an
     * answered one.
     */
    public long callStartTime;
    /**
     * Copied from the incoming intent and forwarded unchanged to CameraActivity on answer,
     * together with position.
     */
    public String videoPath;
    public int position;

    /**
     * stopMediaPlayer checks this for null before touching it.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Frame animation on the ball image; it runs while idle and is paused while the action button
     * is held down.
     */
    public AnimationDrawable ballAnimation;

    public final void setupCallScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        TextView phoneTextView = findViewById(R.id.phoneNumber);
        TextView nameTextView = findViewById(R.id.callerName);
        Animation ringExpandAnimation = AnimationUtils.loadAnimation(this,
                R.anim.ring_expand);
        Animation ringShrinkAnimation = AnimationUtils.loadAnimation(this,
                R.anim.ring_shrink);

        this.resources = getResources();
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        this.notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        // Proximity wake lock that blanks the screen when the device is near the face; it is
        // acquired on answer and released in onDestroy.
        this.wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");
        savedRingerMode = audioManager.getRingerMode();
        savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        actionButtonsLayout = findViewById(R.id.callActionButtons);
        actionButton = findViewById(R.id.callActionButton);
        answerButton = findViewById(R.id.callActionAnswer);
        declineButton = findViewById(R.id.callActionDecline);
        textButton = findViewById(R.id.callActionText);
        statusText = findViewById(R.id.callStatus);

        this.ringImage = findViewById(R.id.ring);
        this.ballImage = findViewById(R.id.ball);
        // The cast requires the ball view's background in the layout to be an AnimationDrawable,
        // or a ClassCastException is thrown.
        this.ballAnimation = (AnimationDrawable) this.ballImage.getBackground();
        this.ballAnimation.start();

        callerName = getIntent().getStringExtra(ContactDatabase.NAME);
        phoneNumber = getIntent().getStringExtra(ContactDatabase.NUMBER);

        nameTextView.setText(callerName);
        phoneTextView.setText(phoneNumber);
        videoPath = getIntent().getStringExtra("videoPath");
        position = getIntent().getIntExtra("position", 0);

        // Not reference counted, so the single release in onDestroy balances the acquire in the
        // answer branch.
        this.wakeLock.setReferenceCounted(false);
        builder.setSmallIcon(R.drawable.ic_call);
        builder.setOngoing(true);
        builder.setContentTitle(callerName);
        builder.setColor(Color.rgb(0x04, 0x89, 0xd1));
        builder.setContentText(this.resources.getString(R.string.incoming_call));
        // Id 1001 must match the cancel in onDestroy. The missed-call notification uses 1002, so
        // it is not removed by that cancel.
        this.notificationManager.notify(1001, builder.build());
        // Alarm and music stay muted while ringing; onDestroy reverses this through unmuteStreams.
        muteStreams();

        // Swipe right answers, swipe left returns to the main screen, swipe up or down dismisses.
        this.actionButton.setOnTouchListener(new View.OnTouchListener() {
            // Press coordinates are stored on ACTION_DOWN, and each ACTION_MOVE compares the
            // current point with them against a 200-pixel threshold.
            float downX = 0;
            float moveX = 0;
            float downY = 0;
            float moveY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                // Pressing reveals the three target buttons, hides the central one, expands the
                // ring and pauses the ball; release or cancel reverses each of these steps.
                if (action == MotionEvent.ACTION_DOWN) {
                    this.downX = event.getX();
                    downY = event.getY();

                    FakeRingerActivity.this.ringImage.startAnimation(ringExpandAnimation);
                    ballAnimation.stop();

                    answerButton.setVisibility(View.VISIBLE);
                    declineButton.setVisibility(View.VISIBLE);
                    textButton.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.INVISIBLE);

                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    answerButton.setVisibility(View.INVISIBLE);
                    declineButton.setVisibility(View.INVISIBLE);
                    textButton.setVisibility(View.INVISIBLE);
                    FakeRingerActivity.this.ringImage.startAnimation(ringShrinkAnimation);
                    ballAnimation.start();
                    actionButton.setVisibility(View.VISIBLE);

                } else if (action == MotionEvent.ACTION_MOVE) {
                    this.moveX = event.getX();
                    moveY = event.getY();

                    // Horizontal checks run before vertical ones, so a diagonal drag past both
                    // thresholds counts as horizontal. Example: a press at x=100 answers once x
                    // exceeds 300, so x=300 itself does nothing.
                    if (this.moveX - 200 > this.downX) {
                        FakeRingerActivity.this.actionButtonsLayout.removeView(actionButton);
                        FakeRingerActivity.this.actionButtonsLayout.removeView(ringImage);
                        FakeRingerActivity.this.actionButtonsLayout.removeView(answerButton);
                        FakeRingerActivity.this.actionButtonsLayout.removeView(declineButton);
                        FakeRingerActivity.this.actionButtonsLayout.removeView(textButton);
                        FakeRingerActivity.this.statusText.setText("");
                        // A non-zero start time marks the call as answered, so onDestroy skips the
                        // missed-call notification.
                        callStartTime = System.currentTimeMillis();
                        stopRinging();
                        FakeRingerActivity.this.wakeLock.acquire();
                        Intent intent = getIntent();
                        String callerName = intent.getStringExtra(ContactDatabase.NAME);
                        String callerNumber = intent.getStringExtra(ContactDatabase.NUMBER);
                        Intent newIntent = new Intent(FakeRingerActivity.this, CameraActivity.class);
                        // CLEAR_TASK with NEW_TASK makes CameraActivity the only activity in a
                        // fresh task, so Back cannot return to the ringing screen.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        newIntent.putExtra(ContactDatabase.NAME, callerName);
                        newIntent.putExtra(ContactDatabase.NUMBER, callerNumber);
                        newIntent.putExtra("call", downY);
                        newIntent.putExtra("position", position);
                        newIntent.putExtra("videoPath", videoPath);
                        Log.e("print", "onTouch: " + videoPath);
                        startActivity(newIntent);
                        finish();

                    } else if (this.moveX + 200 < downX) {

                        Intent intent = new Intent(FakeRingerActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("boolean", 0);
                        startActivity(intent);
                        finish();

                    } else if (moveY + 200 < this.downY) {
                        finish();

                    } else if (moveY - 200 > this.downY) {
                        finish();
                    }
                }

                // Returning false lets the ImageButton's own touch handling run. Because it is
                // clickable, it consumes the down event, so later move events still reach this
                // listener.
                return false;

            }
        });


        this.statusText.startAnimation(AnimationUtils.loadAnimation(this
                .getApplicationContext(), R.anim.call_status_pulse));
        this.ringtone = RingtoneManager.getRingtone(getApplicationContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.ringtone.play();
        // The pattern alternates 1000 ms off and on. Repeat index 0 loops it from the start until
        // stopRinging cancels the vibrator.
        this.vibrator.vibrate(new long[]{1000, 1000, 1000, 1000, 1000}, 0);
    }

    /**
     * Reads callerName and resources set in setupCallScreen, so it only works after setup. Tapping
     * the notification opens the call log through ACTION_VIEW, and FLAG_CANCEL_CURRENT replaces
     * any earlier pending intent with request code 0.
     */
    public final void showMissedCallNotification() {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        builder.setContentTitle(this.callerName);
        builder.setContentText(this.resources.getString(R.string.missed_call));
        builder.setColor(Color.rgb(0x04, 0x89, 0xd1));
        builder.setAutoCancel(true);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(CallLog.Calls.CONTENT_TYPE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        this.notificationManager.notify(1002, builder.build());
    }

    public final void onCallAnswered() {

    }

    /**
     * Paired with unmuteStreams, which clears the same two streams in onDestroy.
     */
    public final void muteStreams() {
        this.audioManager.setStreamMute(AudioManager.STREAM_ALARM, true);
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

    }

    public final void unmuteStreams() {
        this.audioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        this.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * Stops any playing media and opens MainActivity. finish then triggers onDestroy, which does
     * the audio and notification cleanup.
     */
    public void onClickEndCall(View view) {
        stopMediaPlayer();
        Intent in = new Intent(FakeRingerActivity.this, MainActivity.class);
        startActivity(in);

        finish();
    }

    /**
     * Back is ignored, so the screen can only be left through the drag gestures or onClickEndCall.
     */
    @Override
    public void onBackPressed() {
        // prevent closing of view
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_ringer);
        setupCallScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMediaPlayer();
        // Removes the ongoing incoming-call notification posted with the same id in
        // setupCallScreen.
        notificationManager.cancel(1001);

        if (callStartTime > 0) {
            onCallAnswered();
        } else {
            showMissedCallNotification();
        }

        // Restoring happens here for every way the screen closes, using the values saved before
        // muting.
        wakeLock.release();
        audioManager.setRingerMode(savedRingerMode);
        audioManager.setStreamVolume(AudioManager.STREAM_RING,
                savedRingVolume, 0);
        // Ringing may still be active on the paths that finish without answering, so it is stopped
        // here too.
        stopRinging();
        unmuteStreams();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                savedMediaVolume, 0);
    }

    public void stopRinging() {
        this.vibrator.cancel();
        this.ringtone.stop();
    }

    /**
     * Stops playback only if it is running and leaves the player unreleased.
     */
    public final void stopMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
    }
}
