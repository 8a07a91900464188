package com.nd.sdp.android.module.mutual.manager.api;

import com.nd.sdp.android.module.mutual.model.EleFloatIconInfo;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The older e-learning API (IPlatform.getOldBaseUrl) that the study tabs ask for the project's
 * floating icon and for the signed-in user's check; the paths are not named by the code (ours).
 */
public interface OldProtocol {

    @GET("/v1/projects/{project_id}/float_icon")
    Observable<EleFloatIconInfo> getFloatIconInfo(
            @Path("project_id") long projectId);

    /** Checks the signed-in user in the project, for a user type (the tabs ask type 4). */
    @GET("/v1/projects/{project_id}/user_check")
    Observable<String> userCheck(
            @Path("project_id") long projectId,
            @Query("type") int type);
}
