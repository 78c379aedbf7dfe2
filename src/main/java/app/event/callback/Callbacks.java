/*
 * Marker interface that declares no methods.
 */
package app.event.callback;

public interface Callbacks {
}
