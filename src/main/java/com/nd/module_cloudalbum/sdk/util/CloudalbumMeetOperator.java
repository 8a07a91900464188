/*
 * Declares an empty class with no fields or methods.
 */
package com.nd.module_cloudalbum.sdk.util;

public class CloudalbumMeetOperator {
}
