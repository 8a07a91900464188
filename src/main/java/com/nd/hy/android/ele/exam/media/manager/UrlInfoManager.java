/*
 * Converts the platform's VideoFileUrl list into MediaResource.UrlInfo entries, narrowing an audio
 * resource to its non-MP4 formats when it has any.
 */
package com.nd.hy.android.ele.exam.media.manager;

import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.android.ele.exam.media.model.ResourceFormatType;
import com.nd.hy.android.ele.exam.media.model.ResourceType;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;

import java.util.ArrayList;
import java.util.List;

public class UrlInfoManager {

    /**
     * Returns null for a null input and an empty list for an empty one. Each entry maps type,
     * quality and urls one to one, and the same UrlInfo object is placed in both lists.
     */
    public static List<MediaResource.UrlInfo> transformUrlInfo(List<VideoFileUrl> videoFileUrls, int videoType) {
        if (videoFileUrls == null) {
            return null;
        }

        List<MediaResource.UrlInfo> urlInfoList = new ArrayList<>();
        List<MediaResource.UrlInfo> musicUrlInfoList = new ArrayList<>();
        for (VideoFileUrl videoFileUrl : videoFileUrls) {
            MediaResource.UrlInfo urlInfo = new MediaResource.UrlInfo(videoFileUrl.getType(), videoFileUrl.getQuality()
                                                                      , videoFileUrl.getUrls());
            urlInfoList.add(urlInfo);

            // For audio, every format except MP4 is kept. With types 2 and 3, only the type-3
            // entry is kept. With only type 2, the audio list stays empty and the full list is
            // returned.
            if (videoType == ResourceType.AUDIO && videoFileUrl.getType() != ResourceFormatType.MP4File) {
                musicUrlInfoList.add(urlInfo);
            }
        }

        //若当前视频类型为音频，则尝试从格式列表中找到符合的mp3格式，若有，则返回，没有则取全部
        return videoType == ResourceType.AUDIO && !musicUrlInfoList.isEmpty() ? musicUrlInfoList
                                                                              : urlInfoList;
    }
}
