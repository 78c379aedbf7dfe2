/*
 * loaded is volatile because MQTT callback threads write it while other threads poll it.
 */
package app.connection.core.data.result;

/**
 * Status of a connection to the signalling relay: loaded turns true once connected.
 */
public class AdLoadResult {
    public volatile boolean loaded;
}
