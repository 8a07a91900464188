package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that {@link RestoreUtil} saves into and loads from a Bundle (arguments, intent extras,
 * saved instance state). The value is the Bundle key; empty means the field's name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {

    String value() default "";
}
