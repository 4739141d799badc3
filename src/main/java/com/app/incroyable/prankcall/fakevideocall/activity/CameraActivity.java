/*
 * Reads the caller's name and video URI from the launching intent, starts the video at once in
 * onCreate, and registers itself as the callback of the preview surface. The camera opens only
 * once that surface exists and CAMERA is granted. It is released from surfaceDestroyed or
 * onDestroy, whichever comes first, and releaseCamera tolerates both running. Ending the call
 * returns to MainActivity.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.app.incroyable.prankcall.fakevideocall.R;

import java.io.IOException;

import prank.app.common.core.shared.data.ContactDatabase;

/**
 * The answered video call: the caller's video plays full screen, and the user's own front camera
 * shows in a small window.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    public VideoView videoView;
    /**
     * Null whenever no preview runs: before the surface exists, without permission, with no front
     * camera, after a failed setup and after release.
     */
    public Camera camera;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the call fills the screen without a status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        ((TextView) findViewById(R.id.callerName))
                .setText(getIntent().getStringExtra(ContactDatabase.NAME));
        videoView = findViewById(R.id.video);
        // videoPath is the content URI string that MainActivity saved and the ringer passed along.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoPath")));
        videoView.start();
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
    }

    // The front camera's preview, once its window exists; CAMERA is asked for on the start menu.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returning leaves camera null, and nothing here retries; only a later surfaceCreated
            // call opens it, as FakeCallTest shows after granting the permission.
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Scans ids in order and opens the first front-facing camera; with only back cameras the
        // loop ends and camera stays null. For example, with id 0 back and id 1 front, id 1 is
        // opened.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(id);
                // Rotates the preview image by 90 degrees for display.
                camera.setDisplayOrientation(90);
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    // On failure the camera is released and nulled at once, so it is not held
                    // without a preview.
                    releaseCamera();
                }
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview needs the surface, so the camera is freed as soon as the surface goes away.
        releaseCamera();
    }

    public void releaseCamera() {
        // The null check turns repeat calls into no-ops, which matters because surfaceDestroyed
        // and onDestroy may both call this.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void onClickEndCall(View view) {
        // Starts the caller list anew instead of going back to the previous screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback stops here along with the camera release, so neither outlives the screen.
        videoView.stopPlayback();
        releaseCamera();
    }
}
