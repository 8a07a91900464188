/*
 * Maps an HTTP method name to the integer codes below. Matching is exact and case-sensitive, so
 * "get" or any unknown name falls through to __GET.
 */
package com.nd.sdp.android.uc.client.util;

public class UcMethodConverter {
    /**
     * -1 comes back only for the literal name "DEPRECATED_GET_OR_POST", and the standard methods
     * are numbered 0 through 6.
     */
    public static final int DEPRECATED_GET_OR_POST = -1;
    public static final int __GET                  = 0;
    public static final int __POST                 = 1;
    public static final int __PUT                  = 2;
    public static final int __DELETE               = 3;
    public static final int __HEAD                 = 4;
    public static final int __OPTIONS              = 5;
    public static final int __TRACE                = 6;

    public static int convertToUcMethod(String method) {
        // A switch on a null String throws NullPointerException.
        switch (method){
            case "DEPRECATED_GET_OR_POST":
                return DEPRECATED_GET_OR_POST;
            case "GET":
                return __GET;
            case "POST":
                return __POST;
            case "PUT":
                return __PUT;
            case "DELETE":
                return __DELETE;
            case "HEAD":
                return __HEAD;
            case "OPTIONS":
                return __OPTIONS;
            case "TRACE":
                return __TRACE;
        }

        return __GET;
    }
}
