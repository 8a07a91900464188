/*
 * Parameter names that ClientApi binds into its request paths and query strings.
 */
package com.nd.hy.e.train.certification.data.service.api;

public class ApiField {

    public static final String ORDER_BY = "order_by";
    public static final String TAG_IDS = "tag_ids";
    public static final String SIZE = "size";
    public static final String PAGE = "page";

    /**
     * Must match the braces in ApiUrl exactly for Retrofit to substitute them.
     */
    public static final String PROJECT_ID = "project_id";
    public static final String TRAIN_ID = "train_id";
}
