/*
 * Stand-in for com.activeandroid.annotation.Column (ActiveAndroid, not served by Maven Central):
 * a field stored in a column. isJsonText stores the value as JSON text: an object of the field's
 * type (or of element), or a collection of elements.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** The column name; the field name when empty. */
    String name() default "";

    boolean index() default false;

    boolean isJsonText() default false;

    /** The collection class of a JSON list column. */
    Class<?> collection() default void.class;

    /** The class of the JSON value, or of the elements of a JSON list. */
    Class<?> element() default void.class;
}
