/*
 * Holds the per-environment addresses and the module and page names that InvitingComponent
 * matches. getBaseUrl and getWebUrl choose among these, though some branches return equal literals
 * instead. COMPONENT_URL is the full class name of the component.
 */
package com.nd.sdp.android.inviting;

public class ToConfig {
    /**
     * Empty, so the AWS environment yields no base URL through NetUrlCfg.
     */
    public static final String AWS_BASE_URL = "";
    public static final String AWS_WEB_URL = "http://links.example";
    public static final String COMPONENT_URL = InvitingComponent.class.getName();
    public static final String DEBUG_BASE_URL = "http://backend-test.example";
    public static final String DEBUG_WEB_URL = "http://links-test.example";
    public static final String DEV_BASE_URL = "http://backend-dev.example";
    public static final String DEV_WEB_URL = "http://links-test.example";
    public static final String METHOD_NAME = "invitingIndex";
    public static final String MODULE_NAME = "inviting";
    public static final String PRE_FORMAL_BASE_URL = "http://backend-staging.example";
    public static final String PRE_FORMAL_WEB_URL = "http://links.example";
    public static final String RELEASE_BASE_URL = "http://backend.example";
    public static final String RELEASE_WEB_URL = "http://links.example";
}
