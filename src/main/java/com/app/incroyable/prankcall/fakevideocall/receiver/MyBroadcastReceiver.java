/*
 * Turns the alarm broadcast into the ringing screen by copying every extra of the received intent
 * onto an explicit FakeRingerActivity intent.
 */
package com.app.incroyable.prankcall.fakevideocall.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.incroyable.prankcall.fakevideocall.activity.FakeRingerActivity;

/**
 * Target of the alarm that SecondActivity sets: the fake call rings with the caller's extras.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent ringer = new Intent(context, FakeRingerActivity.class);
        // putExtras copies all extras, so the name, the number, videoPath and flags such as "call"
        // reach the ringer unchanged; the alarm intent's action is not copied.
        ringer.putExtras(intent);
        // A receiver has no task of its own to start an activity in.
        ringer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(ringer);
    }
}
