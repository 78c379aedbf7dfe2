/*
 * Type annotation kept at runtime that carries host and port as strings; neither has a default, so
 * both must be written.
 */
package app.receiver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data authority of the receiver's filter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverDataAuthority {
    String host();

    String port();
}
