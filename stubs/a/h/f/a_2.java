package a.h.f;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx.core's ContextCompat, under the name this code calls it: a(Context,
 * String) is its checkSelfPermission.
 */
public final class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
