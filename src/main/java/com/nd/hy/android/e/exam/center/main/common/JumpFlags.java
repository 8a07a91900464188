/*
 * Keys and values read from mutual-location event parameters: receiveEvent acts only when
 * KEY_MUTUAL_ITEM maps to VALUE_EXAM_CENTER_MUTUAL_ITEM, and then reads the tag and sort-type
 * values.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * @desc ExamCenter跳转需要的参数
 */
public class JumpFlags {

    //互联的
    public static final String KEY_MUTUAL_ITEM = "e-mutual-item-key";//item键
    public static final String VALUE_EXAM_CENTER_MUTUAL_ITEM = "eassessment";

    public static final String METHOD_MUTUAL_LOCATION = "mutual_location";

    //互联传递参数的key
    public static final String KEY_TAG_ID = "TAG_ID";
    public static final String KEY_TYPE_ID = "TYPE_ID";


}
