/*
 * ClientApi implementation that answers every video and document query with null instead of an
 * Observable, and ignores the id it is given. Callers that chain Rx operators on a result must
 * check for null first.
 */
package com.nd.hy.android.ele.platform.data.mock;

import android.content.Context;

import com.nd.hy.android.ele.platform.data.client.ClientApi;
import com.nd.hy.android.ele.platform.data.model.DocumentResource;
import com.nd.hy.android.ele.platform.data.model.VideoDocRelation;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.model.VideoWord;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.Query;

import rx.Observable;

/**
 * 播放接口模拟类
 *
 */

public class MockClientApi extends BaseMockData implements ClientApi{

    /**
     * The context goes only to the BaseMockData constructor; this class keeps no field of its own.
     */
    public MockClientApi(Context context) {
        super(context);
    }

    @Override
    public Observable<VideoResource> queryVideo(@Query(value = "video_id") String id) {
        // No Observable is built, so nothing is emitted and no request is made.
        return null;
    }

    @Override
    public Observable<List<VideoFileUrl>> queryVideoUrl(@Query(value = "video_id") String id) {
        return null;
    }

    @Override
    public Observable<VideoResource> queryVideoV3(@Query(value = "videoId") String id) {
        return null;
    }

    @Override
    public Observable<List<VideoFileUrl>> queryVideoUrlV3(@Query(value = "videoId") String id) {
        return null;
    }

    /**
     * Parameter annotations have no effect in this class, because these methods are called
     * directly rather than through a Retrofit proxy.
     */
    @Override
    public Observable<DocumentResource> queryDocument(@Field(value = "documentId") String documentId) {
        return null;
    }

    @Override
    public Observable<VideoDocRelation> queryVideoRelatedDoc(@Field(value = "video_id") String videoId) {
        return null;
    }

    @Override
    public Observable<VideoWord> queryVideoWord(@Field(value = "video_id") String id) {
        return null;
    }
}
