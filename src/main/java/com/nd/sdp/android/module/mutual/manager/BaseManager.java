/*
 * Builds and caches the two Retrofit service proxies the module calls through, each from
 * BizClient's builder with one shared interceptor. Each proxy is created on first request and kept
 * in a static field, so its endpoint is whatever Config.PLATFORM returned at that moment, and a
 * later platform change does not reach a proxy already built.
 */
package com.nd.sdp.android.module.mutual.manager;

import com.nd.sdp.android.module.mutual.base.Config;
import com.nd.sdp.android.module.mutual.manager.api.BizProtocol;
import com.nd.sdp.android.module.mutual.manager.api.ElearningUrlConnectionClient;
import com.nd.sdp.android.module.mutual.manager.api.OldProtocol;
import com.nd.sdp.android.mutual.frame.service.BizClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class BaseManager {

    public static final int DEFAULT_PAGE = 0;
    public static final int DEFAULT_SIZE = 20;
    public static final int DEFAULT_STATUS = 1;

    private static BizProtocol sApi;
    private static OldProtocol sOldApi;

    public BaseManager() {

    }

    /**
     * Adds app_id to the query of every call on both proxies, only while Config.sClientId is
     * nonzero; the id is read per request, so one set after the proxies are built still applies.
     */
    private static RequestInterceptor interceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade requestFacade) {
            if (Config.sClientId != 0) {
                requestFacade.addEncodedQueryParam("app_id", String.valueOf(Config.sClientId));
            }
        }
    };

    public static BizProtocol getBizApi() {
        if (sApi == null) {
            RestAdapter adapter = BizClient.getBuilder()
                    .setEndpoint(Config.PLATFORM.getBaseUrl())
                    .setRequestInterceptor(interceptor)
                    .build();
            sApi = adapter.create(BizProtocol.class);
        }

        return sApi;
    }

    /**
     * Unlike getBizApi, this proxy sends through ElearningUrlConnectionClient, so its calls get
     * the MAC and Maf headers and the 401 handling.
     */
    public static OldProtocol getOldApi() {
        if (sOldApi == null) {
            RestAdapter adapter = BizClient.getBuilder()
                    .setClient(new ElearningUrlConnectionClient())
                    .setEndpoint(Config.PLATFORM.getOldBaseUrl())
                    .setRequestInterceptor(interceptor)
                    .build();
            sOldApi = adapter.create(OldProtocol.class);
        }

        return sOldApi;
    }
}
