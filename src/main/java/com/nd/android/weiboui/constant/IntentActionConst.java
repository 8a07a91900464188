/*
 * Broadcast action strings for refreshing the microblog stream, local data, the forward list and
 * local comments, and for unread-count changes. Each value starts with the PACKAGE_NAME text but
 * is written out in full.
 */
package com.nd.android.weiboui.constant;

/**
 * 所有 IntentAction 常量
 * 
 */
public class IntentActionConst {

    public static final String PACKAGE_NAME = "com.nd.android.weibo";

    /** 刷新微博流广播 */
    public static final String BROADCAST_REFRESH_MICROBLOG = "com.nd.android.weibo.refresh_microblog";

    /** 刷新本地数据库广播 */
    public static final String BROADCAST_REFRESH_LOCAL_MICROBLOG = "com.nd.android.weibo.refresh_local_microblog";

    /** 刷新转发列表广播 */
    public static final String BROADCAST_REFRESH_FORWARD = "com.nd.android.weibo.refresh-forward-tweet";

    /** 刷新本地评论列表广播 */
    public static final String BROADCAST_REFRESH_LOCAL_COMMENT = "com.nd.android.weibo.refresh-local-comment";

    /** 微博未读消息变化的广播 */
    public static final String BROADCAST_WB_UNREAD_MSG = "com.nd.android.weibo.wb_unread_msg";

}
