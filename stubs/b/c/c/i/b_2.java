package b.c.c.i;

/**
 * Stand-in for the Firebase database error (see g_2): handed to the listener when the database
 * file can't be read.
 */
public class b_2 {
}
