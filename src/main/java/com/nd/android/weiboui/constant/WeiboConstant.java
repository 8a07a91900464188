package com.nd.android.weiboui.constant;

/**
 * 微博里用到的各种常量。
 *
 */
public class WeiboConstant {
    /** 微赞功能在微博系统下的业务类型 */
    public static final String BIZ_TYPE = "MICROBLOG";
}
