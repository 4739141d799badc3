package b.c.c.i;

/**
 * Stand-in for the Firebase Realtime Database, under the names this code calls it. No such server
 * can be had here: the database is a JSON file on this machine, named by the system property
 * firebase.database.file (by default stubs/firebase-database.json). c() gives the instance, b()
 * the root reference.
 */
public class g_2 {
    public static final String FILE_PROPERTY = "firebase.database.file";
    public static final String DEFAULT_FILE = "stubs/firebase-database.json";

    private static final g_2 INSTANCE = new g_2();

    public static g_2 c() {
        return INSTANCE;
    }

    public d_2 b() {
        return new d_2(new java.util.ArrayList<String>());
    }
}
