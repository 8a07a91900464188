/*
 * Declares the Retrofit endpoint for the open course list. Each argument becomes a query parameter
 * named by an ApiField constant and is appended to the ApiUrl path. The response arrives as an
 * RxJava Observable that emits the parsed entry.
 */
package com.nd.sdp.android.opencourses.service.api;

import com.nd.sdp.android.opencourses.model.OpenCourseEntry;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

import static com.nd.sdp.android.opencourses.service.api.ApiField.PAGE_NO;
import static com.nd.sdp.android.opencourses.service.api.ApiField.PAGE_SIZE;
import static com.nd.sdp.android.opencourses.service.api.ApiField.SORT_TYPE;
import static com.nd.sdp.android.opencourses.service.api.ApiField.STATUS;
import static com.nd.sdp.android.opencourses.service.api.ApiField.TAG_IDS;
import static com.nd.sdp.android.opencourses.service.api.ApiUrl.GET_OPEN_COURSE_LIST;

public interface ClientApi {

    /**
     * 获取公开课列表
     * @param pageSize 每页大小
     * @param pageNo  页码
     * @param tagIds  标签
     * @param status  状态
     * @param sortType 排序类型
     */
    @GET(GET_OPEN_COURSE_LIST)
    Observable<OpenCourseEntry> getOpenCourseList(@Query(PAGE_SIZE) int pageSize,
                                                  @Query(PAGE_NO) int pageNo,
                                                  @Query(TAG_IDS) String[] tagIds,
                                                  @Query(STATUS) int status,
                                                  @Query(SORT_TYPE) int sortType);

}
