// Stand-in for the call service's push event (QuickBlox QBEvent): holds what the app sets; nothing is delivered.
package com.quickblox.messages.model;

import app.chatsdk.helpers.collections.TagList;

public class QBEvent {
    public QBNotificationType notificationType;
    public QBEnvironment environment;
    public String message;
    public TagList<Integer> userIds;

    public void setNotificationType(QBNotificationType notificationType) {
        this.notificationType = notificationType;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserIds(TagList<Integer> userIds) {
        this.userIds = userIds;
    }
}
