/*
 * Declares the resource-system HTTP calls as a Retrofit interface, each method returning an rx
 * Observable of the parsed reply. Video lookups by id use GET with a query parameter under /v3,
 * while document and relation lookups POST form fields under /v2. Retrofit turns the annotations
 * into requests, and a request is made only when its Observable is subscribed.
 */
package com.nd.hy.android.platform.course.data.protocol;

import com.nd.hy.android.platform.course.data.model.DocumentResource;
import com.nd.hy.android.platform.course.data.model.VideoDocRelation;
import com.nd.hy.android.platform.course.data.model.VideoFileUrl;
import com.nd.hy.android.platform.course.data.model.VideoResource;
import com.nd.hy.android.platform.course.data.model.VideoWord;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * Description: 云平台资源系统api
 */
public interface PlatformResourceApi {

    String FIELD_VIDEO_ID = "videoId";
    String FIELD_DOCUMENT_ID = "documentId";
    String FIELD_WORD_ID = "wordId";

    /**
     * 根据 videoId 查询视频资源
     */
    @GET("/v3/resource/video/query")
    Observable<VideoResource> queryVideo(@Query(FIELD_VIDEO_ID) String videoId);

    /**
     * 根据 videoId 查询视频地址
     */
    @GET("/v3/resource/video/queryurl")
    Observable<List<VideoFileUrl>> queryVideoUrl(@Query(FIELD_VIDEO_ID) String videoId);

    /**
     * 根据 documentId 查询文档资源
     */
    @FormUrlEncoded
    @POST("/v2/cloud/document/query")
    Observable<DocumentResource> queryDocument(@Field(FIELD_DOCUMENT_ID) String documentId);

    /**
     * 根据 videoId 查询关联的虚拟化文档信息
     */
    @FormUrlEncoded
    @POST("/v2/cloud/video/document")
    Observable<VideoDocRelation> queryVideoRelatedDoc(@Field(FIELD_VIDEO_ID) String videoId);

    /**
     * 根据 videoId 查询关联的虚拟化文档中的词信息
     */
    @FormUrlEncoded
    @POST("/v2/cloud/video/word")
    Observable<VideoWord> queryVideoWord(@Field(FIELD_VIDEO_ID) String videoId);

}
