/*
 * Retrofit declaration of the project types call; the long id is substituted into the path and the
 * reply arrives as an Observable.
 */
package com.nd.sdp.android.module.mutual.manager.api;

import com.nd.sdp.android.module.mutual.model.ProjectStudyTypes;

import retrofit.http.GET;
import retrofit.http.Path;

import rx.Observable;

public interface BizProtocol {

    @GET("/v1/{project_id}/types")
    Observable<ProjectStudyTypes> getProjectStudyTypes(
            @Path("project_id") long projectId);



}
