/*
 * Stand-in for com.activeandroid.annotation.Table (ActiveAndroid, not served by Maven Central):
 * the table of a Model class and the name of its id column.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String DEFAULT_ID_NAME = "Id";

    String name();

    String id() default DEFAULT_ID_NAME;
}
