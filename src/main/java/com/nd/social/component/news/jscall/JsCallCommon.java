/*
 * Holds two string constants naming JavaScript bridge entries; the private constructor stops
 * instances from being created.
 */
package com.nd.social.component.news.jscall;

public final class JsCallCommon {

    private JsCallCommon() {}

    public static final String JS_CALL_USER_ICON = "jscallusericon";
    public static final String JS_COMMNET_SERVICE = "CommentService";
}
