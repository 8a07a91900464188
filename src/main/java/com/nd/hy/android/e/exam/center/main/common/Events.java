package com.nd.hy.android.e.exam.center.main.common;

/**
 * @desc Events
 */
public class Events {

    //标签过滤事件
    public static final String METHOD_TAG_FILTER = "method_tag_filter_of_exam_center";


}
