/*
 * Limits, layout counts, JSON keys and a refresh-broadcast action for the vote feature. The text
 * limits are character counts: 50 for the title, 150 for the explanation and 50 for each option
 * input.
 */
package com.nd.android.weiboui.constant;

public class VoteConfig {
    /**
     * This action string shares the com.nd.android.weibo prefix used by the broadcasts in
     * IntentActionConst.
     */
    public static final String BROADCAST_REFRESH_VOTE = "com.nd.android.weibo.broadcast_refresh_vote";
    /**
     * 标题最大字数
     */
    public static final int TITLE_LIMIT = 50;
    /**
     * 说明字数限制
     */
    public static final int EXPLAIN_LIMIT = 150;
    /**
     * item输入框字数限制
     */
    public static final int ITEM_LIMIT = 50;
    /**
     * 默认item行数
     */
    public static final int ITEM_DEF_NUM = 2;

    /**
     * 投票网格列数
     */
    public static final int GRIDVIEW_COLUNM = 2;

    /**
     * 投票集 长度
     */
    public static final int VOTE_DISPLAY_NUM = 4;

    /**
     * 默认截止时间
     */
    public static final Long DEF_DEADLINE_VALUE = Long.MAX_VALUE;

    /**
     * voteinfo json key
     */
    public static final String VOTE_INFO = "vote_info";
    /**
     * voteid json key
     */
    public static final String VOTE_ID = "vote_id";
    /**
     * voteitems json key
     */
    public static final String VOTE_ITEMS = "vote_items";
    /**
     * 投票结果 key
     */
    public static final String VOTE_RES_INFO = "vote_res_info";

}
