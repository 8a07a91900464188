/*
 * Converts between a flat video list and a LinkedHashMap keyed by quality, keeping the keys in a
 * given quality order and leaving out qualities that have no videos.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频列表与按清晰度分组的 Map 之间的转换
 */
public class VideoFormat {

    /**
     * Joins the groups in the map's iteration order; a null map gives an empty list.
     */
    public static List<Video> mapToList(Map<Quality, List<Video>> videoMap) {
        List<Video> videoList = new ArrayList<>();
        if (videoMap != null) {
            for (Quality quality : videoMap.keySet()) {
                videoList.addAll(videoMap.get(quality));
            }
        }
        return videoList;
    }

    public static Map<Quality, List<Video>> listToMap(List<Video> videoList) {
        Quality[] qualitySortOrder = {Quality.Standard, Quality.Smooth, Quality.HD, Quality.Low, Quality.SD};
        return listToMap(qualitySortOrder, videoList);
    }

    /**
     * For each quality the whole list is scanned once, so a video whose quality is not in
     * qualitySortOrder is dropped. Example: order {HD, SD} with videos [SD a, HD b, Low c] gives
     * {HD: [b], SD: [a]}.
     */
    public static Map<Quality, List<Video>> listToMap(Quality[] qualitySortOrder, List<Video> videoList) {
        Map<Quality, List<Video>> videoMap = new LinkedHashMap<>();
        for (Quality quality : qualitySortOrder) {
            List<Video> videos = getQualityVideo(videoList, quality);
            if (videos != null && videos.size() > 0) {
                videoMap.put(quality, videos);
            }
        }
        return videoMap;
    }

    private static List<Video> getQualityVideo(List<Video> videoList, Quality quality) {
        List<Video> videos = new ArrayList<>();
        for (Video video : videoList) {
            if (video.getQuality() == quality) {
                videos.add(video);
            }
        }
        return videos;
    }
}
