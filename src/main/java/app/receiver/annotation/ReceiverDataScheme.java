/*
 * Runtime-visible annotation for types with one required string, so it can be written in the short
 * form with no element name.
 */
package app.receiver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data scheme of the receiver's filter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverDataScheme {
    String value();
}
