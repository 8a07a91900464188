/*
 * Shared constants for the vote UI: broadcast actions, page and grid sizes, vote status codes,
 * image sizes, property keys and keys for values passed between screens. VoteComponent reads the
 * property keys and stores the results in PropertySp under the same names.
 */
package com.nd.android.voteui.config;

public class VoteConfig {
    /**
     * Its action differs from BROADCAST_LOGIN, the broadcast VoteComponent sends on logout, so
     * receivers can tell the two apart.
     */
    public static final String VOTE_COMPLETE_BROADCAST = "com.nd.social.vote.VOTE_COMPLETE";
    /**
     * 退出登录后广播
     */
    public static final String BROADCAST_LOGIN = "com.nd.android.vote.LOGIN";
    /**
     * 获取投票信息列表每次获取的数量
     */
    public static final int VOTE_INFO_LIMIT = 10;
    /**
     * 投票明细条目表格总列数
     */
    public static final int GRID_COLUMN_OF_VOTE_ITEMS =  2;

    /**
     * 详情页类型参数
     */
    public static final String DETAIL_TYPE = "detail_type";

    /**
     * 网页页面的根部路径
     */
    public static final String H5_BASE_URL= "file:///android_asset/webapp_vote/";

    public static final String JSHTTPREQUEST = "JsHttpRequest";
    /**
     * The five status codes are the consecutive values 1 to 5. Any status compared against them
     * must match one of these numbers exactly.
     */
    public static final int VOTE_STATUS_NOT_PUB = 1;
    public static final int VOTE_STATUS_PRE_START = 2;
    public static final int VOTE_STATUS_STARTED = 3;
    public static final int VOTE_STATUS_PAUSE = 4;
    public static final int VOTE_STATUS_END = 5;

    /**
     * 用于ImageLoader加载图片时的大小参数
     */
    public static final int IMG_SIZE_80 = 80;
    /**
     * These sizes are plain ints with no unit attached here. A caller chooses one by the size it
     * wants to request.
     */
    public static final int IMG_SIZE_120 = 120;
    public static final int IMG_SIZE_160 = 160;
    public static final int IMG_SIZE_240 = 240;
    public static final int IMG_SIZE_320 = 320;
    public static final int IMG_SIZE_480 = 480;
    public static final int IMG_SIZE_640 = 640;
    public static final int IMG_SIZE_960 = 960;

    /**
     * 配置参数的namespace
     */
    public static final String KEY_NAMESPACE = "com.nd.social.vote";
    /**
     * property参数,第三方处理页面的地址.
     */
    public static final String THIRD_MOBILE_PAGE = "thirdMobileHandlePage";
    /**
     * property参数,用户定义是否在列表页也禁止推选中的条目
     */
    public static final String SHOW_ITEM_LIST_VOTE_DONE = "showItemListVoteDone";

    /**
     * property参数,用于定义投票详情页面分享的地址
     */
    public static final String VOTE_DETAIL_SHARE_URL = "voteDetailShareUrl";
    /**
     * 用于定义是否是第一级页面
     */
    public static final String IS_FIRST_GRADE_PAGE = "is_first_grade_page";
    /**
     * 投票ID
     */
    public static final String VOTE_ID = "vote_id";
    /**
     * VOTE_ITEM_ID and VOTE_INFO, like VOTE_ID above, hold the same strings as the same-named
     * fields in IntentExtraKeyConstant. Either set of constants therefore reads and writes the
     * same extras.
     */
    public static final String VOTE_ITEM_ID = "vote_item_id";
    public static final String VOTE_INFO = "vote_info";
    public static final String VOTE_FILTER_ITEMS = "filter_items";
    public static final String VOTE_FILTER_ATTR = "filter_attr";
    public static final String VOTE_IS_FINISH = "vote_is_finish";
    /**
     * Like the keys above it, this is only a string key; nothing in this class gives it a value.
     */
    public static final String VOTE_NUM = "vote_num";

    /**
     * 投票中是否检测到对应的分享组件
     */
    public static final String VOTE_HAS_SHARE_COM = "vote_has_share_com";

}
