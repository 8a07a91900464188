/*
 * Derives a media type from a URL's extension and writes it into Video objects that lack one.
 * getVideoType checks, in a fixed order, whether the URL ends with a known extension or holds that
 * extension right before a query string. videoType matches that result against each Video.Type
 * name with a dot prefixed.
 */
package com.nd.sdp.ele.android.video.common.util;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.List;

public class VideoTypeUtil {
    public static String getVideoType(String videoUrl) {
        String videoType = "";
        // Order decides ties: "a.mp4?x=b.flv" gives ".mp4". Matching is case-sensitive, so "A.MP4"
        // gives "". A null URL throws NullPointerException.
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

    /**
     * Sets each video's type from its URL where it has none; an URL of no known type leaves it unset.
     */
    public static void videoType(List<Video> videos) {
        if (videos == null) {
            return;
        }
        for (Video video : videos) {
            // Videos that already have a type keep it, and videos with no URL are skipped.
            if (video.getType() != null || video.getVideoUrl() == null) {
                continue;
            }
            String type = getVideoType(video.getVideoUrl());
            for (Video.Type t : Video.Type.values()) {
                // For example, ".mp4" sets the Type whose getTypeName() is "mp4". The loop does
                // not stop, so with equal names the last Type wins.
                if (type.equals("." + t.getTypeName())) {
                    video.setType(t);
                }
            }
        }
    }
}
