package b.c.c.i;

/**
 * Stand-in for the Firebase value listener (see g_2): a(a_2) takes the node's data, a(b_2) a
 * read error.
 */
public interface p {
    void a(a_2 dataSnapshot);

    void a(b_2 databaseError);
}
