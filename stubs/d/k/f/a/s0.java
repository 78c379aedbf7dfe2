// Stand-in for the call service's session description (shrunk name): caller, opponents, conference type and a new session id c.
package d.k.f.a;

import java.util.ArrayList;
import java.util.UUID;

public class s0 {
    public final String c = UUID.randomUUID().toString();
    public final Integer callerId;
    public final ArrayList<Integer> opponents;
    public final t0 conferenceType;

    public s0(Integer callerId, ArrayList<Integer> opponents, t0 conferenceType) {
        this.callerId = callerId;
        this.opponents = opponents;
        this.conferenceType = conferenceType;
    }
}
