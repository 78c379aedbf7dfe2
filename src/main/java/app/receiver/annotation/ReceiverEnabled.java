/*
 * Type annotation retained at runtime with one required boolean, written as @ReceiverEnabled(true)
 * or @ReceiverEnabled(false).
 */
package app.receiver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Whether the receiver component is enabled.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverEnabled {
    boolean value();
}
