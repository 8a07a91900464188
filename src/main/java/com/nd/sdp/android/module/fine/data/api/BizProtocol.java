package com.nd.sdp.android.module.fine.data.api;

import com.nd.sdp.android.module.fine.db.model.BannerInfo;
import com.nd.sdp.android.module.fine.db.model.BaseEntry;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.db.model.TagInfo;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * 服务器接口协议定义
 */
public interface BizProtocol {

    //首页推荐课程列表
    String GET_RECOMMEND_COURSES = "/v1/recommend/courses";
    //课程分类列表
    String GET_RECOMMEND_TAGS = "/v1/recommend/tags";
    //banner图列表
    String GET_RECOMMEND_BANNERS = "/v1/recommend/banners";

    /**
     * 首页推荐课程列表
     */
    @GET(GET_RECOMMEND_COURSES)
    Observable<List<RecommendInfo>> getRecommendCourses(@Query("status") Integer platform);

    /**
     * 课程分类列表
     */
    @GET(GET_RECOMMEND_TAGS)
    Observable<BaseEntry<List<TagInfo>>>getRecommendTags(@Query("status") Integer platform);

    /**
     * banner图列表
     */
    @GET(GET_RECOMMEND_BANNERS)
    Observable<BaseEntry<List<BannerInfo>>>getRecommendBanners();

}
