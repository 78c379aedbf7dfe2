// Stand-in for the call service's push API (QuickBlox QBPushNotifications): a push event is accepted and dropped.
package com.quickblox.messages;

import com.quickblox.core.server.Performer;
import com.quickblox.messages.model.QBEvent;

public class QBPushNotifications {
    public static Performer createEvent(final QBEvent event) {
        return new Performer() {
            @Override
            protected Object perform() {
                // Nothing is sent; the event itself comes back as the success result.
                return event;
            }
        };
    }
}
