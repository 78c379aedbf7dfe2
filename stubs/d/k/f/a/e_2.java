// Stand-in for the call service's RTC callback types (shrunk names): no remote peer ever calls them, so they declare nothing.
package d.k.f.a;

public class e_2 {
    /** Session state callbacks. */
    public interface d_2 {
    }

    /** Session event callbacks. */
    public interface e_3 {
    }
}
