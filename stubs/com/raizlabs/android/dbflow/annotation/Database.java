/*
 * Stand-in for DBFlow's Database (com.raizlabs.android.dbflow.annotation): declares a database's
 * name and version for the annotation processor (its definition is the generated _Database class).
 */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name() default "";

    int version();

    boolean foreignKeysSupported() default false;
}
