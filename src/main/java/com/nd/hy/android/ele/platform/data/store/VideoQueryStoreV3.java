/*
 * Fetches a video's metadata through the API client's V3 query for the given videoId and never
 * touches the local database. Only network returns a stream; bind and query return null, and
 * saveToDisk does nothing.
 */
package com.nd.hy.android.ele.platform.data.store;

import com.nd.hy.android.ele.platform.data.model.VideoResource;

import rx.Observable;

/**
 * 视频查询store
 */
public class VideoQueryStoreV3 extends BaseCourseStore<VideoResource> {

    private String videoId;

    public VideoQueryStoreV3(String videoId) {

        this.videoId = videoId;
    }

    public static VideoQueryStoreV3 get(String videoId) {

        return new VideoQueryStoreV3(videoId);
    }

    @Override
    public Observable<VideoResource> bind() {
         return null ;
    }

    @Override
    public Observable<VideoResource> query() {
        return null;
    }

    @Override
    public Observable<VideoResource> network() {
        // The response is passed straight through with no caching step.
        return getClientApi().queryVideoV3(videoId);
    }

    @Override
    public void saveToDisk(VideoResource data) {
    }
}
