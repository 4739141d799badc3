/*
 * Main menu reached from the splash screen: it asks for runtime permissions, lets the user share
 * the app icon, open the store page, open the more-apps address from the shared ad config, read
 * the policy screen, or start MainActivity. onCreate requests permissions on Android 6.0 and
 * later, then calls the inherited initAds and native-ad loader and builds the exit dialog, which
 * the back key opens. Start and more-apps read SplashActivity.adConfig, so they depend on the
 * settings SplashActivity loaded or cached.
 */
package com.app.incroyable.prankcall.fakevideocall.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.prank.video.call.common.base.BaseActivity;

import com.app.incroyable.prankcall.fakevideocall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SplashStartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set on each share click; a content URI from the FileProvider on 6.0 and later, a file URI
     * below.
     */
    public Uri shareUri;
    /**
     * Built once in onCreate by setupExitDialog; onBackPressed shows it, so it must exist before
     * back is pressed.
     */
    public Dialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_start);

        // Both calls can ask for READ_CONTACTS: requestMissingPermissions uses request code 124
        // and requestContactsPermission uses code 111.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions();
            requestContactsPermission();
        }

        initAds();

        FrameLayout nativeAdContainer = findViewById(R.id.fb_native_ad);
        loadNativeAd(nativeAdContainer);
        setupExitDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 111, from requestContactsPermission, is handled; results for code 124 pass
        // through with no action. Only the first grant result is checked: a grant does nothing,
        // while a denial or an empty result shows a toast.
        switch (requestCode) {
            case 111: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "No Permissions ", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    public void requestContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    // Rationale case, which the system reports after an earlier denial: a dialog
                    // explains first, and the request is sent only when that dialog is dismissed,
                    // by OK or otherwise.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Contacts access needed");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setMessage("please confirm Contacts access");
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            requestPermissions(
                                    new String[]
                                            {android.Manifest.permission.READ_CONTACTS}
                                    , 111);
                        }
                    });
                    builder.show();
                } else {
                    // First request, or the user chose not to be asked again; in the latter case
                    // the system denies at once without a prompt.
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_CONTACTS}
                            , 111);
                }
            }
        }
    }

    /**
     * Adds any ungranted permission to newPermissions and returns false only when it is ungranted
     * and no rationale should be shown, as on a first request. Example: CAMERA denied once before
     * gives a rationale, so it is added and true is returned; below 6.0 nothing is added and true
     * is returned.
     */
    @SuppressLint("WrongConstant")
    public final boolean checkPermission(List<String> newPermissions, String mPermission) {
        boolean isRequired = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(mPermission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                newPermissions.add(mPermission);
                if (!shouldShowRequestPermissionRationale(mPermission)) {
                    isRequired = false;
                }
            }
        }
        return isRequired;
    }

    public final void requestMissingPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> RequiredPermissionList = new ArrayList<>();
            final List<String> newPermissions = new ArrayList<>();
            if (!checkPermission(newPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                RequiredPermissionList.add("Read Storage");
            }
            if (!checkPermission(newPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                RequiredPermissionList.add("Write Storage");
            }
            if (!checkPermission(newPermissions, Manifest.permission.READ_CONTACTS)) {
                RequiredPermissionList.add("Telephony");
            }
            if (!checkPermission(newPermissions, Manifest.permission.CALL_PHONE)) {
                RequiredPermissionList.add("Telephony");
            }
            if (!checkPermission(newPermissions, Manifest.permission.CAMERA)) {
                RequiredPermissionList.add("camera");
            }
            if (!checkPermission(newPermissions, Manifest.permission.READ_PHONE_STATE)) {
                RequiredPermissionList.add("Phone");
            }
            // One batched request covers every ungranted permission; nothing is asked when all are
            // granted.
            if (newPermissions.size() > 0) {
                requestPermissions(newPermissions.toArray(new String[newPermissions.size()]), 124);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.btn_share:
                // Writes the launcher icon as a PNG to image.png in the external cache, replacing
                // any earlier copy, so the chooser has a file to attach alongside the store link
                // text.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                File newFile = new File(this.getExternalCacheDir() + "/image.png");
                try {
                    FileOutputStream out1 = new FileOutputStream(newFile);
                    icon.compress(Bitmap.CompressFormat.PNG, 100, out1);
                    out1.flush();
                    out1.close();
                } catch (Exception e) {
                    // A write failure is rethrown unchecked and propagates out of onClick, so the
                    // share chooser is not started.
                    throw new RuntimeException(e);
                }
                i = new Intent(Intent.ACTION_SEND);
                i.setType("image/*");
                String shareText = "https://play.google.com/store/apps/details?id=" + getPackageName();
                i.putExtra(Intent.EXTRA_TEXT, shareText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The authority string must match a provider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException.
                    shareUri = FileProvider.getUriForFile(this,
                            "com.app.incroyable.prankcall.fakevideocall.provider", newFile);
                } else {
                    shareUri = Uri.fromFile(newFile);
                }
                i.putExtra(Intent.EXTRA_STREAM, shareUri);
                startActivity(Intent.createChooser(i, "Share Image using"));
                break;
            case R.id.btn_rate:
                final String appPackageName = getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                try {
                    startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_start:
                // MainActivity is started before the ad check, so any interstitial comes after
                // that launch; it is shown only when isAdmobEnable is exactly 1 and the inherited
                // isInterstitialLoaded reports true.
                i = new Intent(SplashStartActivity.this, MainActivity.class);
                startActivity(i);
                if (SplashActivity.adConfig.getIsAdmobEnable() == 1 && isInterstitialLoaded()) {
                    showInterstitialAd();
                }
                break;
            case R.id.btn_moreapp:
                try {
                    // The address comes from the shared config; any exception, such as no app to
                    // handle it, shows the same toast.
                    Uri uri = Uri.parse(SplashActivity.adConfig.getMoreApps());
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_policy:
                i = new Intent(SplashStartActivity.this, PolicyActivity.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action, so the activity finishes only through the dialog's
        // tv_yes button.
        exitDialog.show();
    }

    public final void setupExitDialog() {
        exitDialog = new Dialog(SplashStartActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.dailog_exit);
        // Stretched to fill the screen to match the translucent full-screen theme.
        exitDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key is passed on to the dialog
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                return true;
            }
        });

        // Looked up before the listeners are set but filled only at the end by loadExitNativeAd.
        FrameLayout nativeAdContainer = exitDialog.findViewById(R.id.native_ad_container);

        // The feedback button opens this package's store page, with a toast when no app can handle
        // it.
        exitDialog.findViewById(R.id.send_feedback)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final String appPackageName = getPackageName();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        try {
                            startActivity(intent);
                        } catch (android.content.ActivityNotFoundException anfe) {
                            Toast.makeText(SplashStartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                });

        exitDialog.findViewById(R.id.tv_yes)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismissing first avoids leaving the dialog's window attached when the
                        // activity finishes.
                        exitDialog.dismiss();
                        finish();
                    }
                });

        exitDialog.findViewById(R.id.tv_no)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Only closes the dialog; the menu stays open.
                        exitDialog.dismiss();
                    }
                });
        // Called last, once the dialog's views and listeners are ready.
        loadExitNativeAd(nativeAdContainer);
    }
}
