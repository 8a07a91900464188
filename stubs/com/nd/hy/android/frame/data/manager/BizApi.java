package com.nd.hy.android.frame.data.manager;

import com.nd.hy.android.frame.data.model.UcOrganizations;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * Stand-in for the e-learning frame's service API: the projects of an organisation.
 */
public interface BizApi {

    @GET("/v1/organizations/{org_id}/projects")
    Observable<UcOrganizations> getProjectInfoByOranization(@Path("org_id") String orgId);
}
