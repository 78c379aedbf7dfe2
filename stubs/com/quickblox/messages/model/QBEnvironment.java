// Stand-in for the call service's push environment (QuickBlox QBEnvironment).
package com.quickblox.messages.model;

public enum QBEnvironment {
    DEVELOPMENT
}
