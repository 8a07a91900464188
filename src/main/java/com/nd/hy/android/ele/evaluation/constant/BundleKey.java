/*
 * Holds the string keys under which the evaluation screens pass the main flag, custom id and type,
 * target id and evaluation list between components.
 */
package com.nd.hy.android.ele.evaluation.constant;

public class BundleKey {

    /**
     * 是否主体
     */
    public static final String MAIN = "main";

    /**
     * 主体 id
     */
    public static final String CUSTOM_ID = "custom_id";

    /**
     * 主体 类型
     */
    public static final String CUSTOM_TYPE = "custom_type";

    /**
     * 评价主题
     */
    public static final String TARGET_ID = "target_id";

    /**
     * 评价列表
     */
    public static final String EVALUATION_LIST = "evaluation_list";

}
