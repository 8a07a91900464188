package com.nd.hy.android.search.tag.service.api;

import com.nd.hy.android.search.tag.model.SearchTag;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The search tag service: the tag tree (a root whose children are the tag groups) of one custom
 * type, such as "auxo-exam-center".
 */
public interface ClientApi {

    @GET("/v1/search_tags")
    Observable<SearchTag> getSearchTags(@Query("custom_type") String customType);
}
