/*
 * Turns a flat list of video sources into a map keyed by quality, with each group ordered by
 * container type and, for the native engine, possibly reduced. filterVideos first lets
 * VideoTypeUtil set each video's type, then groups the videos through VideoFormat.listToMap in a
 * fixed quality order, then replaces each group with the result of sortByEngineType. The sorts
 * change the group lists in place and call getType().equals, so every video's type must already be
 * set.
 */
package com.nd.sdp.ele.android.video.tools;

import android.content.Context;

import com.nd.sdp.ele.android.video.common.util.VideoTypeUtil;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.engine.model.EngineType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 视频源过滤工厂
 */
public class VideoFilterFactory {

    /**
     * Sets the key order of the returned map; qualities that have no videos get no entry.
     */
    private Quality[] qualitySortOrder = {Quality.Standard, Quality.Smooth, Quality.HD, Quality.Low, Quality.SD};

    public Map<Quality, List<Video>> filterVideos(Context context, EngineType engineType, List<Video> videos) {
        /******** 获取视频类型 *********/
        VideoTypeUtil.videoType(videos);

        Map<Quality, List<Video>> videoMap = VideoFormat.listToMap(qualitySortOrder, videos);

        // put on a key that is already present only replaces the value, so it does not disturb the
        // keySet iteration.
        for (Quality quality : videoMap.keySet()) {
            videoMap.put(quality, sortByEngineType(context, engineType, videoMap.get(quality)));
        }

        return videoMap;
    }

    /**
     * For ORIGINAL, when the device is listed in OriginalSpecialDevice or the type manager reports
     * no f4v support, f4v sources are removed and Mp4 goes first; otherwise all sources stay, with
     * f4v first. VLC and VLC_NEW always put f4v first, and any other engine type returns the list
     * unchanged. Example: [flv, Mp4, f4v] under VLC becomes [f4v, flv, Mp4].
     */
    private List<Video> sortByEngineType(Context context, EngineType engineType, List<Video> videos) {
        switch (engineType) {
            case ORIGINAL:
                VideoTypeManager videoTypeManager = new VideoTypeManager(context, engineType);
                if (OriginalSpecialDevice.isDeviceNotSupportF4vForOriginal()
                        || !videoTypeManager.isSupportVideoType(Video.Type.f4v.getTypeName())) {
                    // videos is replaced by the list that removeVideoTypeFromPlayList returns, so
                    // that list is the one sorted and returned.
                    videos = videoTypeManager.removeVideoTypeFromPlayList(Video.Type.f4v.getTypeName(), videos);
                    sortByMp4(videos);
                } else {
                    sortByF4v(videos);
                }
                break;
            case VLC:
            case VLC_NEW:
                sortByF4v(videos);
                break;
        }
        return videos;
    }

    private List<Video> filterForVLC(List<Video> videos) {
        List<Video> targetVideos = new ArrayList<>();
        for (Video video : videos) {
            if (!video.getType().equals(Video.Type.Mp4)) {
                targetVideos.add(video);
            }
        }
        return targetVideos;
    }

    /**
     * Intended order: f4v first, then flv, then the rest. Collections.sort is stable, so the
     * relative order inside each group is kept.
     */
    private void sortByF4v(List<Video> videos) {
        Collections.sort(videos, (videoItem, compareItem) -> {
            if (videoItem.getType().equals(Video.Type.f4v) && !compareItem.getType().equals(Video.Type.f4v)) {
                return -1;
            } else if (!videoItem.getType().equals(Video.Type.f4v) && compareItem.getType().equals(Video.Type.f4v)) {
                return 1;
            } else if (videoItem.getType().equals(Video.Type.flv) && !compareItem.getType().equals(Video.Type.flv)) {
                return -1;
            } else if (!videoItem.getType().equals(Video.Type.flv) && compareItem.getType().equals(Video.Type.flv)) {
                return 1;
            } else {
                return 0;
            }
        });
    }

    /**
     * 过滤掉 f4v 和 flv 格式的视频
     */
    private List<Video> filterForOriginal(List<Video> videos) {
        List<Video> targetVideos = new ArrayList<>();
        for (Video video : videos) {
            if (!video.getType().equals(Video.Type.f4v) && !video.getType().equals(Video.Type.flv)) {
                targetVideos.add(video);
            }
        }
        return targetVideos;
    }

    /**
     * Moves Mp4 sources ahead of all others; because the sort is stable, the rest keep their
     * relative order. Example: [f4v, Mp4, flv, Mp4] becomes [Mp4, Mp4, f4v, flv].
     */
    private void sortByMp4(List<Video> videos) {
        Collections.sort(videos, (videoItem, compareItem) -> {
            if (videoItem.getType().equals(Video.Type.Mp4) && !compareItem.getType().equals(Video.Type.Mp4)) {
                return -1;
            } else if (!videoItem.getType().equals(Video.Type.Mp4) && compareItem.getType().equals(Video.Type.Mp4)) {
                return 1;
            } else {
                return 0;
            }
        });
    }

}
