package d.f.c.d.a;

/**
 * Status of a connection to the signalling relay: c turns true once connected.
 */
public class l_2 {
    public volatile boolean c;
}
