// Stand-in for the call service's RTC type holder (shrunk name): the session states.
package d.k.f.a;

public class j_2 {
    public enum k_2 {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_PENDING
    }
}
