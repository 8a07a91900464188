/*
 * Shared SDK constants; HOST is mutable and starts at the official host until DebugConfig switches
 * it.
 */
package com.nd.cloudatlas.utils;

public class Constant {
    public final static String SDK_VER = "0.6";

    public static String HOST_OFFICIAL = "http://collection.example/";
    public static String HOST_DEBUG = "http://collection-beta.example/";
    public static String HOST = Constant.HOST_OFFICIAL;
}
