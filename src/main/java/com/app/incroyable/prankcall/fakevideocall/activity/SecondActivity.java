/*
 * Contact detail screen that schedules a fake incoming call. onCreate reads the contact's name,
 * number, photo path, video path and position from the intent, shows them, and ties a seek bar to
 * a seconds label. The video-call button runs scheduleCall, which reads the delay back from that
 * label, sets an alarm that broadcasts the contact data to MyBroadcastReceiver, and sends the user
 * to the home screen. Delete removes the contact from ContactDatabase and returns to MainActivity.
 * The database is opened in onCreate and closed in onDestroy.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.incroyable.prankcall.fakevideocall.R;
import com.app.incroyable.prankcall.fakevideocall.receiver.MyBroadcastReceiver;

import app.prank.video.call.common.base.BaseActivity;
import prank.app.common.core.shared.data.ContactDatabase;

public class SecondActivity extends BaseActivity {
    public ContactDatabase databaseHelper;
    public ImageView userImage, backButton;
    public TextView videoCallButton;
    public TextView nameText;
    public TextView numberText;
    public TextView secondsText;
    public TextView deleteButton;
    public String contactName;
    public String contactNumber;
    public String photoPath;
    /**
     * Never changed in this class; it is always sent to the receiver under the "call" key.
     */
    public boolean callEnabled = true;
    public String videoPath;
    public int position;

    public FrameLayout adContainer;

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Closes the helper opened in onCreate before the superclass teardown.
        databaseHelper.close();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seconds);
        adContainer = findViewById(R.id.frm_ad);
        loadBannerAd(adContainer);

        // From Lollipop on, the status bar is made transparent and drawn over the window's
        // background drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.mainbg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }

        databaseHelper = new ContactDatabase(this);
        // Opens or creates the database up front, so later deletes use an open connection.
        databaseHelper.getWritableDatabase();

        contactName = getIntent().getStringExtra(ContactDatabase.NAME);
        contactNumber = getIntent().getStringExtra(ContactDatabase.NUMBER);
        photoPath = getIntent().getStringExtra("path");
        position = getIntent().getIntExtra("position", 0);
        videoPath = getIntent().getStringExtra("videoPath");

        userImage = findViewById(R.id.user);
        videoCallButton = findViewById(R.id.videoCall);
        nameText = findViewById(R.id.sname);
        numberText = findViewById(R.id.snumber);
        secondsText = findViewById(R.id.sec);
        backButton = findViewById(R.id.back);
        deleteButton = findViewById(R.id.delete);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletes by number and name together, then rebuilds MainActivity instead of
                // returning to the previous screen.
                databaseHelper.deleteContact(contactNumber,contactName);
                startActivity(new Intent(SecondActivity.this, MainActivity.class));
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        videoCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scheduleCall();
            }
        });

        SeekBar seekBar = findViewById(R.id.seekBar1);

        // Uri.parse throws on null, so the launching intent must carry the "path" extra.
        userImage.setImageURI(Uri.parse(photoPath));
        nameText.setText(contactName);
        numberText.setText(contactNumber);

        seekBar.setOnSeekBarChangeListener(new SeekBar.
                OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // The label is the only place the chosen delay is stored. Progress 0 shows 2, so
                // the shortest delay is 2 seconds and each step adds one.
                secondsText.setText(String.valueOf(progresValue + 2));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @SuppressLint("WrongConstant")
    public void scheduleCall() {
        // Parses the label text; any non-integer text there would throw NumberFormatException.
        int seconds = Integer.parseInt(secondsText.getText().toString());

        Intent intent = new Intent(SecondActivity.this, MyBroadcastReceiver.class);
        intent.putExtra(ContactDatabase.NAME, contactName);
        intent.putExtra(ContactDatabase.NUMBER, contactNumber);
        intent.putExtra("call", callEnabled);
        intent.putExtra("position", position);
        intent.putExtra("videoPath", videoPath);

        // the receiver starts the fake call after the chosen delay
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // A fixed request code means each new schedule replaces the previously pending alarm, so
        // only one fake call waits at a time. FLAG_UPDATE_CURRENT hands it this contact's extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                234324243, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at wall-clock time even if the device is asleep. Example: a label of 10
        // gives now plus 10000 ms.
        alarmManager.set(AlarmManager.RTC_WAKEUP, 
                System.currentTimeMillis() + (seconds * 1000), pendingIntent);
        Toast.makeText(SecondActivity.this, "Call set in " + seconds + " seconds", Toast.LENGTH_SHORT).show();

        // Sending the user home means the fake call arrives while the app is in the background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }
}
