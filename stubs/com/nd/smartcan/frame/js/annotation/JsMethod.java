// Stand-in for the smartcan JS bridge annotation: marks a method of an IJsModule that JavaScript
// may call; sync tells whether the call returns its value directly or answers later through
// INativeContext.success/fail.
package com.nd.smartcan.frame.js.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod {
    boolean sync() default true;
}
