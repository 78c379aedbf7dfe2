// Stand-in for the call service's notification type (QuickBlox QBNotificationType).
package com.quickblox.messages.model;

public enum QBNotificationType {
    PUSH
}
