/*
 * Holds the string keys under which content text, a course id, a course name and share info are
 * put into Activity Intent extras.
 */
package com.nd.hy.android.share.constant;

/**
 * Activity Intent 传递数据的Key
 */
public class BundleKeys
{
    /**
     * 内容
     */
    public static final String CONTENT = "content";
    /**
     * 课程ID
     */
    public static final String COURSE_ID = "course_id";

    /**
     * 课程名称
     */
    public static final String COURSE_NAME = "course_name";

    public static final String SHARE_INFO = "share_info";

}
