package com.nd.hy.android.ele.evaluation.service.protocol;

/**
 *
 * Api 具体的路径
 *
 */
public class ApiUrl {
    /**获取评论的列表*/
    public static final String GET_EVALUATIONS     = "/v1/appraises/search";
    /**创建评论*/
    public static final String CREATE_EVALUATION   = "/v1/appraises";

}
