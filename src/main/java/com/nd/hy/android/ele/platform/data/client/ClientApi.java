/*
 * Declares the resource service's calls for retrofit, each returning an rx Observable: video
 * details and play-URL lists by id, plus form-posted lookups of a document and of a video's
 * related documents and words.
 */
package com.nd.hy.android.ele.platform.data.client;

import com.nd.hy.android.ele.platform.data.model.DocumentResource;
import com.nd.hy.android.ele.platform.data.model.VideoDocRelation;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.model.VideoWord;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * 云平台资源接口：视频、视频地址、文档及视频关联的文档和词（参数名取自 MockClientApi，
 * v3 及文档路径同课程的 PlatformResourceApi）
 */
public interface ClientApi {

    @GET("/v2/resource/video/query")
    Observable<VideoResource> queryVideo(@Query("video_id") String id);

    @GET("/v2/resource/video/queryurl")
    Observable<List<VideoFileUrl>> queryVideoUrl(@Query("video_id") String id);

    /**
     * The v3 pair returns the same types as v2 but sends the id under the query key videoId
     * instead of video_id.
     */
    @GET("/v3/resource/video/query")
    Observable<VideoResource> queryVideoV3(@Query("videoId") String id);

    @GET("/v3/resource/video/queryurl")
    Observable<List<VideoFileUrl>> queryVideoUrlV3(@Query("videoId") String id);

    @FormUrlEncoded
    @POST("/v2/cloud/document/query")
    Observable<DocumentResource> queryDocument(@Field("documentId") String documentId);

    @FormUrlEncoded
    @POST("/v2/cloud/video/document")
    Observable<VideoDocRelation> queryVideoRelatedDoc(@Field("video_id") String videoId);

    @FormUrlEncoded
    @POST("/v2/cloud/video/word")
    Observable<VideoWord> queryVideoWord(@Field("video_id") String id);
}
