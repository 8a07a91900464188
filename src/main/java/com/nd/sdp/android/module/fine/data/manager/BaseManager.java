/*
 * Builds the Retrofit BizProtocol client once and caches it in a static field, with page, size and
 * status defaults kept beside it as constants.
 */
package com.nd.sdp.android.module.fine.data.manager;

import com.nd.sdp.android.module.fine.RecommendInitHelper;
import com.nd.sdp.android.module.fine.data.api.BizClient;
import com.nd.sdp.android.module.fine.data.api.BizProtocol;

import retrofit.RestAdapter;

public class BaseManager {

    public static final int DEFAULT_PAGE = 0;

    public static final int DEFAULT_SIZE = 20;

    public static final int DEFAULT_STATUS = 1;

    private static BizProtocol sApi;

    public static BizProtocol getBizApi() {
        // The endpoint is read only on this first call, so later changes to the platform base URL
        // do not reach the cached client.
        if (sApi == null) {
            RestAdapter adapter = BizClient.getBuilder()
                    .setEndpoint(RecommendInitHelper.PLATFORM.getBaseUrl())
                    .build();
            sApi = adapter.create(BizProtocol.class);
        }

        return sApi;
    }
}
