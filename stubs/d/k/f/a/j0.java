// Stand-in for the call service's call session (shrunk name): starts NEW; B() starts the call, which then waits (no peer answers).
package d.k.f.a;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class j0 {
    public final f0 client;
    public final s0 r;
    public final List<e_2.e_3> sessionListeners;
    public final List<e_2.d_2> stateListeners;
    private j_2.k_2 state = j_2.k_2.QB_RTC_SESSION_NEW;
    public Map<String, String> userInfo;

    public j0(f0 client, s0 r, Context context, List<e_2.e_3> sessionListeners, List<e_2.d_2> stateListeners) {
        this.client = client;
        this.r = r;
        this.sessionListeners = sessionListeners;
        this.stateListeners = stateListeners;
    }

    public j_2.k_2 q() {
        return state;
    }

    public void B(Map<String, String> userInfo) {
        this.userInfo = userInfo;
        state = j_2.k_2.QB_RTC_SESSION_PENDING;
    }
}
