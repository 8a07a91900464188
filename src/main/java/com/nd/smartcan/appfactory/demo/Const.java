/*
 * Holds a single string tag constant for the demo package.
 */
package com.nd.smartcan.appfactory.demo;

public class Const {
    public static final String TAG = "1a4c005dc42688a61363b8d624b68f13";
}
