/*
 * Implements ResourceService by forwarding each query to the injected PlatformResourceApi and
 * returning its Observable unchanged, with no caching, retries or error mapping. BaseManager is
 * not Serializable, so deserializing a ResourceManager runs the no-arg constructor of BaseManager
 * again, which re-injects the API and log from the component.
 */
package com.nd.hy.android.platform.course.data.service.impl;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;
import com.nd.hy.android.platform.course.data.service.CourseDataLayer;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * Description: 资源类业务
 */
public class ResourceManager extends BaseManager implements CourseDataLayer.ResourceService, Serializable {

    @Override
    public Observable<VideoResource> queryVideo(final String videoId) {
        return getApi().queryVideo(videoId);
    }

    /**
     * Unlike queryVideo, the result is the raw list of file URLs, and an empty list passes through
     * as it is.
     */
    @Override
    public Observable<List<VideoFileUrl>> queryVideoUrl(String videoId) {
        return getApi().queryVideoUrl(videoId);
    }

    @Override
    public Observable<DocumentResource> queryDocument(final String documentId) {
        return getApi().queryDocument(documentId);
    }

    @Override
    public Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId) {
        return getApi().queryVideoRelatedDoc(videoId);
    }

    @Override
    public Observable<VideoWord> queryVideoWord(String videoId) {
        return getApi().queryVideoWord(videoId);
    }

}
