package a.h.e;

import android.app.Activity;

/**
 * Stand-in for androidx.core's ActivityCompat, under the name this code calls it (from API 23):
 * a(Activity, String) is shouldShowRequestPermissionRationale and a(Activity, String[], int) is
 * requestPermissions.
 */
public final class a_2 {

    public static boolean a(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
