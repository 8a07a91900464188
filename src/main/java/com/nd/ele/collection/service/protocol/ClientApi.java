package com.nd.ele.collection.service.protocol;

import com.nd.ele.collection.model.ImageSyncResult;

import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The collection service's requests, as SyncImageToCsUtil calls them: the image sync of the
 * share gateway, in the form the share module's MockClientApi gives it (url as query, the file
 * as body). The first commit names no path for it: the one here is chosen.
 */
public interface ClientApi {

    /** 同步网络图片到内容服务 */
    String IMAGE_SYNC = "/v1/images/actions/sync";

    @POST(IMAGE_SYNC)
    ImageSyncResult imgSyn(@Query("url") String imageUrl, @Body String fileString);
}
