// Stand-in for the call service's push API (shrunk name): a push event is accepted and dropped.
package d.k.d;

import com.quickblox.messages.model.QBEvent;

import d.k.a.b.s;

public class a_2 {
    public static s a(final QBEvent event) {
        return new s() {
            @Override
            protected Object perform() {
                return event;
            }
        };
    }
}
