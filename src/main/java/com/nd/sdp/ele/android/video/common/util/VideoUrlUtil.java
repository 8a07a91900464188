/*
 * Treats a URL as a local file path when it starts with "/"; a null URL throws
 * NullPointerException.
 */
package com.nd.sdp.ele.android.video.common.util;

public class VideoUrlUtil {

    public static boolean isFile(String videoUrl){

        boolean isFile =  videoUrl.startsWith("/");

        return isFile;
    }

}
