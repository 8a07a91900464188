/*
 * Request path template "${pblbaseURL}${appName}/data"; both placeholders are bound by name before
 * the request goes out.
 */
package com.nd.android.pblsdk.common;

public class RequireUrl {

    public final static String BASE_URL = "${pblbaseURL}";

    public final static String USER_DATA = BASE_URL + "${appName}/data";

}
