/*
 * Integer sort codes sent as the exam list's order_by value and read from mutual-location events.
 */
package com.nd.hy.android.e.exam.center.main.common;

/**
 * @desc SortType
 */
public class SortType {


    public static final int COMPREHENSIVE = 0;  //排序规则(0:综合排序(默认))
    public static final int LAST = 1;           //排序规则(1:最新排序
    public static final int HOT = 2;            //排序规则(2:最热排序)

}
