package com.nd.hy.android.share.request;

import com.nd.hy.android.share.model.ShareImageResource;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

import rx.Observable;

/**
 * The share gateway's requests, as MockClientApi implements them and ShareManager calls them.
 * The first commit names no path for the image sync: the one here is chosen (the collection
 * module's ClientApi asks the same gateway the same way).
 */
public interface ClientApi {

    /** 同步网络图片到内容服务 */
    String IMAGE_SYNC = "/v1/images/actions/sync";

    @POST(IMAGE_SYNC)
    Observable<ShareImageResource> imgSyn(@Query("url") String url, @Body String fileString);
}
