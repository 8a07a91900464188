package com.nd.android.voteui.constants;

/**
 * Intent传递参数key常量
 */
public class IntentExtraKeyConstant {

    /**
     * 投票id
     */
    public static final String VOTE_ID = "vote_id";

    /**
     * 投票选项id
     */
    public static final String VOTE_ITEM_ID = "vote_item_id";

    /**
     * 投票数据
     */
    public static final String VOTE_INFO = "vote_info";

}
