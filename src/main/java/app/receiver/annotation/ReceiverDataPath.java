/*
 * Type annotation kept at runtime pairing a path string with an int type; neither element has a
 * default, so both must be supplied.
 */
package app.receiver.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The data path of the receiver's filter and its pattern type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverDataPath {
    String path();

    int type();
}
