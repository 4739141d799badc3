package b.c.c.i;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Firebase database reference (see g_2): a(String) gives the child, a(p) reads
 * the node from the JSON file and answers the listener on the main looper. As the real client
 * does without persistence, it gives no answer while the device is offline.
 */
public class d_2 {
    private final List<String> path;

    d_2(List<String> path) {
        this.path = path;
    }

    public d_2 a(String child) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(child);
        return new d_2(childPath);
    }

    public void a(final p listener) {
        ConnectivityManager connectivity = (ConnectivityManager) ActivityThread.currentApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        Object node;
        try {
            String file = System.getProperty(g_2.FILE_PROPERTY, g_2.DEFAULT_FILE);
            node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            main.post(() -> listener.a(new b_2()));
            return;
        }
        for (String key : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
        }
        final a_2 snapshot = new a_2(node);
        main.post(() -> listener.a(snapshot));
    }
}
