/*
 * Declares a public class with no fields or methods.
 */
package com.nd.social.lbs.utils;

public class LbsLocationUtil {
}
