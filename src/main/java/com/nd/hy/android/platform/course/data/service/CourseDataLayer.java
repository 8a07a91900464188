/*
 * Gives callers one object through which resource queries are reached: it wraps a ResourceService
 * and hands it back unchanged. The nested interface has the same five methods and signatures as
 * PlatformResourceApi, so callers depend on it rather than on Retrofit, and ResourceManager
 * forwards each call to the HTTP API.
 */
package com.nd.hy.android.platform.course.data.service;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

/**
 * Description: 数据层的总入口
 */
public class CourseDataLayer implements Serializable {

    /**
     * Package-private and not final; serializing this object also writes the service, so the
     * supplied implementation must be Serializable, as ResourceManager is.
     */
    ResourceService mResourceService;

    public CourseDataLayer(ResourceService resourceService) {
        mResourceService = resourceService;
    }

    public ResourceService getResourceService() {
        return mResourceService;
    }

    public interface ResourceService {

        /**
         * 根据 videoId 查询视频资源
         */
        Observable<VideoResource> queryVideo(String videoId);

        /**
         * 根据 video ID 查询视频地址
         */
        Observable<List<VideoFileUrl>> queryVideoUrl(String videoId);

        /**
         * 根据 documentId 查询文档资源
         */
        Observable<DocumentResource> queryDocument(String documentId);

        /**
         * 根据 videoId 查询关联的虚拟化文档信息
         */
        Observable<VideoDocRelation> queryVideoRelatedDoc(String videoId);

        /**
         * 根据 videoId 查询关联的虚拟化文档中的词信息
         */
        Observable<VideoWord> queryVideoWord(String videoId);

    }

}
