/*
 * Key strings for extras passed in Intents between the microblog screens, many with their value
 * type noted beside them. A receiver finds an extra only by the exact string, so sender and
 * receiver must use the same constant. Several values differ from their constant names:
 * IS_FROM_DETAIL is "isFromOutside", REPOST_CONTENT is "respost_content" and LIKE_STATE is
 * "is_like". Search by value when tracing an extra through logs or other code.
 */
package com.nd.android.weiboui.constant;

/**
 * 所有 IntentExtra key 的常量
 *
 */
public class IntentExtraKeyConst {

    // 微博类型 （MicroblogType）
    public static final String WEIBO_TYPE = "weibo_type";

    // 微博ID （String）
    public static final String TWEET_ID = "tweet_id";

    // 微博的实际话题信息JSON溪（TopicInfos）
    public static final String TOPIC_INFO = "topicinfo";

    // 微博是否可被当前用户评论（boolean）
    public static final String CAN_SEND = "can_send";

    // 好友圈群好友的json串
    public static final String OWNER = "owner";

    // 用户位置 （Position）
    public static final String POSITION = "position";

    // 更多选项 （ComposeMoreInfo）
    public static final String COMPOSE_MORE = "compose_more";

    // 转发的原微博Id （String）
    public static final String RELAY = "relay";

    // 输入类容Id （String）
    public static final String CONTENT = "content";

    // 被回复的评论ID (String)
    public static final String COMMENT = "comment";

    // 被回复的评论的IsMe值，表示该评论是否我发表的 (boolean)
    public static final String REFLAG = "reflag";

    /**已读标识*/
    public static final String UNREAD = "unread";

    // 回复的评论ID (String)
    public static final String COMMENT_ID = "comment_id";

    // 已知的URL集合 (UrlInfo[])
    public static final String URLS = "urls";

    // 缓存微博分类
    public static final String CATEGORY = "category";

    // 分享链接的内容 （ShareLinkInfo）
    public static final String SHARE_LINK_INFO = "share_link_info";

    // 转发的原微博内容 （String）
    public static final String REPOST_CONTENT = "respost_content";

    // 颜色比例消息
    public static final String SCALES = "scales";
    // 圈子
    public static final String SCOPE_LIST = "scopeList";

    public static final String POST_PARAM = "postParam";

    // 选择的图片
    public static final String SELECTED_IMG = "SELECTED_IMG";

    // 话题名称
    public static final String TAGS_NAME = "tags_name";

    public static final String IMG_PATHS = "img_paths";

    public static final String MICROBLOG_SCOPE = "microblogScope";

    // 是否处于虚拟组织中
    public static final String IS_IN_VIRTUAL_ORG = "is_in_virtual_org";

    /**
     * 是否显示圈子选择列表
     * */
    public static final String IF_SHOW_CIRCLE_LIST_SELECTOR = "ifShowCircleListSelector";

    // 微博 book的时间戳
    public static final String HISTORY_SELECT_TIMESTAMP = "history_select_timestamp";
    // 微博书的时间
    public static final String HISTORY_SELECT_TIMETEXT = "history_select_timetext";

    /**
     * HISTORY_SELECT_LISTTYPE and HISTORY_SELECT_LISTTYPES are separate keys that differ by one
     * letter, so an extra put under one is not found under the other.
     */
    public static final String HISTORY_SELECT_LISTTYPE = "history_select_listtype";

    public static final String HISTORY_SELECT_LISTTYPES = "history_select_listtypes";

    // 微博历史上一页至我的历史微博的标识
    public static final String MY_HISTORY_LISTTYPE = "my_history_listtype";

    /**
     * 是否需要因广播作本地评论转发更新
     */
    public static final String IS_NEED_LOCAL_FORWARD_BROADCAST = "isNeedForwardBroadcast";
    /**
     * This is separate from the forward flag above, so each one must be put and read on its own.
     */
    public static final String IS_NEED_LOCAL_COMMENT_BROADCAST = "isNeedCommentBroadcast";

    // 语音信息
    public static final String AUDIO_INFO = "audio_info";

    /**
     * 从详情页进入
     */
    public static final String IS_FROM_DETAIL = "isFromOutside";

    // 微博信息
    public static final String MICROBLOG_INFO = "microblog_info";

    /***
     * 是否是第一页
     */
    public static final String IS_FIRST_GRADE_PAGE = "is_first_grade_page";

    /**
     * 热门微博的参数
     */
    public static final String HOT_WEIBO_INFOS = "hot_weibo_infos";

    /**
     * These are six separate keys, four counts and two like/favorite states, and a receiver has to
     * read each one individually.
     */
    public static final String COMMENT_NUM = "comment_num";
    public static final String LIKE_NUM = "like_num";
    public static final String FAVORITE_NUM = "favorite_num";
    public static final String FORWARD_NUM = "forward_num";
    public static final String LIKE_STATE = "is_like";
    public static final String FAVORITE_STATE = "is_favorite";

    /**
     * RETWEET_ID's value is "retweet_id" and RETWEET's is "retweet"; they are distinct extras.
     */
    public static final String RETWEET_ID = "retweet_id";

    public static final String RETWEET = "retweet";

    /**
     * 本地创建时间
     */
    public static final String LOCAL_CREATE_AT = "localCreateAt";

    /**
     * 微博创建时间
     */
    public static final String CREATE_AT = "createAt";

    /**
     * 自动滚到评论区
     * **/
    public static final String IS_AUTO_SCROLL_TO_COMMENT = "isAutoScrollToComment";

    /**
     * 是否是来自赞列表
     */
    public static final String IS_FROM_MSG_PRAISE_LIST = "from_msg_praise_list";

    public static final String HOT_WEIBO_FIRST_TYPE = "hotType";

    /**
     * This differs from WEIBO_ACTION_TYPE below in both name and value, so the two are separate
     * extras.
     */
    public static final String BROADCAST_ACTION_TYPE = "broadcast_action_type";

    /**
     * 微博操作作用域
     **/
    public static final String WEIBO_ACTION_TYPE = "weiboActionType";

    public static final String RID = "rid";
    public static final String OWNERID = "ownerid";

}
