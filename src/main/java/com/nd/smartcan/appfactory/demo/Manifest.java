/*
 * Groups permission name strings for the demo app as constants. There are two standard Android
 * permissions and two custom ones under the example app's own namespace.
 */
package com.nd.smartcan.appfactory.demo;

public final class Manifest {

    /**
     * Permission
     */
    public static final class permission {
        public static final String ACCESS_MOCK_LOCATION = "android.permission.ACCESS_MOCK_LOCATION";
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
        public static final String CORE_SERVICE = "com.nd.app.factory.exampleapp.permission.CORE_SERVICE";
        public static final String NOTIFY_SERVICE = "com.nd.app.factory.exampleapp.permission.NOTIFY_SERVICE";
    }
}
