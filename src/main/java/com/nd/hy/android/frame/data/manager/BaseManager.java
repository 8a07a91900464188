package com.nd.hy.android.frame.data.manager;

import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.UcOrganizations;
import com.nd.sdp.android.uc.client.UcClient;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;
import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The configuration service of the e-learning platform (ElearningConfigs.PLATFORM): the projects
 * of an organisation with their package keys.
 */
public class BaseManager {

    public interface BizApi {

        @GET("/v1/organizations/{org_id}/projects")
        Observable<UcOrganizations> getProjectInfoByOranization(@Path("org_id") String orgId);
    }

    private static BizApi sApi;

    private static String sEndpoint;

    /**
     * One shared API per platform address: a platform changed by ElearningConfigs.init gets a new one.
     */
    public static synchronized BizApi getBizApi() {
        String endpoint = ElearningConfigs.PLATFORM.getBaseUrl();
        if (sApi == null || !endpoint.equals(sEndpoint)) {
            sApi = new RestAdapter.Builder()
                    .setClient(new UcClient())
                    .setConverter(new JacksonConverter(ObjectMapperUtils.getMapperInstance()))
                    .setEndpoint(endpoint)
                    .build()
                    .create(BizApi.class);
            sEndpoint = endpoint;
        }
        return sApi;
    }
}
