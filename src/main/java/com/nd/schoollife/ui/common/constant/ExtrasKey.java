/*
 * Holds the string keys used to put values into and read values out of Intent extras and Bundles,
 * plus a few related constants. Senders and receivers must refer to the same constant so that both
 * sides agree on the exact key text. The class is only a namespace, so nothing in it carries
 * state. The key strings follow no single naming style: some are upper-case names, some are
 * lower-case words, and some are short generic words. Keys that go into the same Bundle must stay
 * distinct, or one value overwrites the other.
 */
package com.nd.schoollife.ui.common.constant;

/**
 * Activity intent 传递key
 *
 */
public final class ExtrasKey {

    /**
     * The private constructor stops instances from being made, because the class exists only to
     * hold static constants.
     */
    private ExtrasKey() {
    }

	public static final String BOOL_MAIN_BOTTOM_CHANGE = "BOOL_MAIN_BOTTOM_CHANGE";

	public static final String IS_NEED_REFRESH = "is_need_refresh";

    public static final String IS_FORUM_CREATOR_OR_ADMIN = "is_forum_creator_or_admin";

    /**
     * These three int values (1, 2 and 3) are tab identifiers rather than keys, and they are
     * distinct from each other; they are meant to be stored under the TAB_PAGE key.
     */
    public static final int TAB_PAGE_HOT_PLATE = 0x0001;

    public static final int TAB_PAGE_HOT_POST = 0x0002;

    public static final int TAB_PAGE_SUB = 0x0003;

    /**
     * The value is the plain word "page", so any other extra in the same Bundle must use a
     * different key to avoid overwriting it.
     */
    public static final String TAB_PAGE = "page";

    public static final String TOP_PAGE = "top_page";

    public static final String SEARCH_IS_NEED_COMM = "is_need_comm";

    public static final String FORUM_MEMBER_ROLE = "member_role";

    public static final String COMMENT_EDIT_UID = "edit_uid";

    /**
     * The key text is spelled "thead_uid", so a reader that builds the key from a literal instead
     * of this constant will not find the value.
     */
    public static final String COMMENT_THREAD_UID = "thead_uid";

    public static final String IS_SUBSCRIBE_FORUM = "is_subscribe_forum";


    public static final String CATEGORY_ID = "category_id";

    public static final String CATEGORY_NAME = "category_name";

    public static final String FORUM_INTRO_CHANGE = "forum_intro_change";

    public static final String IS_SHOW_QUIT_FORUM_BTN = "quit_forum_btn";

    public static final String COMMENT_ID = "comment_id";

    public static final String COMMENT_PARENT_ID = "parent_id";

    public static final String COMMENT_TO_ID = "to_id";

    public static final String COMMENT_EDIT_NAME = "edit_name";

    public static final String SEARCH_COMMUNITY_KEY = "keyWord";

    public static final String STR_POST_NAME = "STR_POST_NAME";

    public static final String BOOL_JOIN_COMMUNITY = "BOOL_JOIN_COMMUNITY";

    public static final String BOOL_HIDE_FORUM_INFO = "BOOL_HIDE_FORUM_INFO";

    public static final String STRING_COMMUNITY_AVARTA_URL = "STRING_COMMUNITY_AVARTA_URL";

    public static final String STRING_TEAM_OR_COMMUNITY_NAME = "STRING_TEAM_OR_COMMUNITY_NAME";

    public static final String INT_SCOPE_TYPE = "INT_SCOPE_TYPE";
    /**
     * 作用域
     */
    public static final String SCOPE_TYPE = "SCOPE_TYPE";

    public static final String SCOPE_ROLE = "SCOPE_ROLE";

    /**
     * The stored key text is "INT_THREAD_ID" even though the constant name begins with LONG. A
     * reader must use this constant, not a literal built from the name, to match what the sender
     * wrote.
     */
    public static final String LONG_THREAD_ID = "INT_THREAD_ID";

    public static final String BOOL_PRAISE_IS_SUCCESS = "BOOL_PRAISE_IS_SUCCESS";

    public static final String IS_HAVE_PRAISE = "IS_HAVE_PRAISE";

    public static final String IS_NEED_SHOW_COMMENT = "IS_NEED_SHOW_COMMENT";

    public static final String IS_NEED_TOP = "IS_NEED_TOP";

    public static final String IS_TOP = "IS_TOP";

    public static final String IS_RECOMMAND = "IS_RECOMMAND";

    public static final String IS_DEL = "IS_DEL";

    public static final String IS_NEED_RECOMMAND = "IS_NEED_RECOMMAND";

    public static final String SECOND_PAGE = "second_page";

    public static final String IS_PREVIOUS_NEED_REFRESH = "IS_PREVIOUS_NEED_REFRESH";

    public static final String IS_PRAISE = "IS_PRAISE";

    public static final String PRAISE_NUM = "PRAISE_NUM";

    public static final String PRAISE_OR_CANCEL = "PRAISE_OR_CANCEL";

    public static final String PRAISE_TYPE = "PRAISE_TYPE";

    /**
     * Unlike the plain keys, this value and the other BD_ values below are namespaced under
     * com.nd.schoollife. That is the dotted form Android uses for intent action strings.
     */
    public static final String BD_MAIN_BOTTOM_CHANGE = "com.nd.schoollife.changemainbottom";

    public static final String BD_PRAISE_CHANGE = "com.nd.schoollife.praisechange";

    public static final String LONG_TEAM_OR_COMMUNITY_ID = "LONG_TEAM_OR_COMMUNITY_ID";

    public static final String ROLE_POSTDETAIL_DELETE_POST = "ROLE_POSTDETAIL_DELETE_POST";

    public static final String ROLE_POSTDETAIL_REPORT_POST = "ROLE_POSTDETAIL_REPORT_POST";

    public static final String POST_DETAIL_TO_MENU_RECOMMAND = "POST_DETAIL_TO_MENU_RECOMMAND";

    public static final String THREAD_NUM_CHANGE = "thread_num_change";

    public static final String BD_THREAD_NUM_CHANGE = "com.nd.schoollife.threadnumchange";

    public static final String OBJ_POSTINFOBEAN = "OBJ_POSTINFOBEAN";

    public static final String POST_DETAIL_TO_MENU_BUSICODE = "POST_DETAIL_TO_MENU_BUSICODE";

    public static final String POST_DETAIL_TO_MENU_TOP="POST_DETAIL_TO_MENU_TOP";

    public static final String POST_DETAIL_TO_MENU_PRAISESTR="POST_DETAIL_TO_MENU_PRAISESTR";

    public static final String TEAM_INTRO = "TEAM_INTRO";

    public static final String COMMUNITY_INTRO = "COMMUNITY_INTRO";

    public static final String POST_SENDER_UID = "POST_SENDER_UID";

    /**
     * As with LONG_THREAD_ID, the stored text starts with INT, so code must use this constant
     * rather than a literal derived from its name.
     */
    public static final String LONG_POST_ID = "INT_POST_ID";

    public static final String FORUM_SECTION_INFO = "forum_section_info";

    public static final String FORUM_SECTION_ID = "sectionId";

    public static final String POST_SERVICE_FORUM_POST = "service_forum_post";

    public static final String POST_SERVICE_FORUM_THREAD = "service_forum_thread";

    public static final String POST_SERVICE_CONTENT = "service_content";

    public static final String POST_SERVICE_SEND_TYPE = "service_send_type";

    public static final String POST_SERVICE_SEND_STATUS = "service_send_status";

    public static final String POST_SERVICE_IMAGE_LIST = "service_image_list";

    public static final String SECTION_MNG_UIDS = "mng_uids";

    public static final String MESSAGE_LIKE_NUM = "like_num";

    /**
     * The key is the bare word "first". Like "name", "uid" and "category" below, it only stays
     * unambiguous as long as no other value in the same Bundle uses that word.
     */
    public static final String MESSAGE_FIRST_VIEW = "first";

    public static final String MESSAGE_AT_NUM = "at_num";

    public static final String MESSAGE_REPLY_NUM = "reply_num";

    public static final String IS_SHOW_FORUM_HOME_BACK_BTN = "forum_home_back_btn";

    public static final String FORUM_USER_ID = "user_id";

    public static final String FORUM_USER_NAME = "user_name";

    public static final String SECTION_INFO = "section_info";

    /**
     * The keys from here to SECTION_TAG_LIST are short field-like words ("name", "uid", "scopeid"
     * and so on), and their values can sit side by side in one Bundle only because each word is
     * different.
     */
    public static final String SECTION_NAME = "name";

    public static final String  SECTION_MODERATOR_UID="uid";

    public static final String  SECTION_SCOPEID="scopeid";

    public static final String SECTION_CATEGORY = "category";

    public static final String SECTION_SCOPETYPE = "scopetype";

    public static final String SECTION_INTRO = "intro";

    public static final String SECTION_IMAGE_ID = "image_id";

    public static final String SECTION_ADDITION = "addition";

    public static final String SECTION_TAG_LIST = "tag_list";

    public static final String CHOOSE_MEMBER = "choose_member";

    /**判断板块中订阅按钮是否要隐藏*/
    public static final String SECTION_IF_SUBSCRIBE_BUTTON_HIDE = "subscribeButtonHide";

    //新帖发布成功是否弹出评论框
    public static final String IS_NEED_POP_COMMENT = "is_need_pop";



}
