// A small replacement for the LitePal library (org.litepal), which is not served here: only the
// parts this app uses.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * unique: the column is UNIQUE, so a save that would repeat its value fails.
 * ignore: the field is not stored.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;

    boolean ignore() default false;
}
