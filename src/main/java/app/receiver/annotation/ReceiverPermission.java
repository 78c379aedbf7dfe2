/*
 * Runtime-retained type annotation holding one required permission string, which reflection can
 * read from the annotated class.
 */
package app.receiver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The permission a broadcaster must hold to reach the receiver.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverPermission {
    String value();
}
