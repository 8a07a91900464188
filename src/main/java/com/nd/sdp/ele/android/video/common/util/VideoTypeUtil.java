package com.nd.sdp.ele.android.video.common.util;

public class VideoTypeUtil {
    /**
     * Matches an extension at the end or just before a query string, e.g. "a.mp4?t=1" gives
     * ".mp4". Unmatched URLs give "" and a null URL throws.
     */
    public static String getVideoType(String videoUrl) {
        String videoType = "";
        if (videoUrl.endsWith(".mp4") || videoUrl.contains(".mp4?")) {
            videoType = ".mp4";
        } else if(videoUrl.endsWith(".f4v") || videoUrl.contains(".f4v?")) {
            videoType = ".f4v";
        } else if(videoUrl.endsWith(".flv") || videoUrl.contains(".flv?")) {
            videoType = ".flv";
        }else if(videoUrl.endsWith(".mp3") || videoUrl.contains(".mp3?")) {
            videoType = ".mp3";
        }
        return videoType;
    }
}
