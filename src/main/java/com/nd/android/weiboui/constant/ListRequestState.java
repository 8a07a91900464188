/*
 * Integer codes that tell a plain list request apart from a pull-down refresh and a pull-up
 * load-more.
 */
package com.nd.android.weiboui.constant;

public class ListRequestState {

    /** 普通请求状态 */
    public static final int STATE_NORMAL = 0;
    /** 下拉刷新状态 */
    public static final int STATE_PULL_DOWN_REFRESH = 1;
    /** 上拉加载更多状态 */
    public static final int STATE_PULL_UP_LOAD_MORE = 2;
}
