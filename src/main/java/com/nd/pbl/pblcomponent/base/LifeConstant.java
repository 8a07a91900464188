/*
 * Holds the string keys and integer codes the component shares with its host. These are event
 * names it raises or listens to, keys and codes of the friend-operation messages exchanged with
 * the IM module, and property names for sign-in, the personal-center header, another user's home
 * page and settings. Of these, LifeComponentBadgeAbstract registers and switches on
 * COMPONENT_ON_SEND_BADGE.
 */
package com.nd.pbl.pblcomponent.base;

/**
 * Every member is a compile-time constant, so a switch such as the one in
 * LifeComponentBadgeAbstract.receiveEvent can use them as case labels.
 */
public class LifeConstant {

    /**
     * @brief im模块发送的的徽标
     */
    public static final String COMPONENT_ON_SEND_BADGE = "component_on_send_badge";

    /**
     * 刷新浮标
     */
    public static final String EVENT_PBLCOMPONENT_REFRESH_FLOAT_VIEW = "event_pblcomponent_refresh_float_view";

    /**
     * 宠物照片存储的Key
     */
    public static final String EVENT_PBLCOMPONENT_MASCOT_STORE_KEY = "event_pblcomponent_mascot_store_key";

    /**
     * Companion name key for the mascot photo store, paired with the store key above.
     */
    public static final String EVENT_PBLCOMPONENT_MASCOT_STORE_NAME = "event_pblcomponent_mascot_store_name";

    /**
     * 获取用户数据事件,返回
     */
    public static final String EVENT_PBLCOMPONENT_GET_USER_DATA = "event_pblcomponent_get_user_data";
    /**
     * Reply to the user-data request; the request and result names differ only by the _result
     * suffix, as do the guard level and guard boost pairs below.
     */
    public static final String EVENT_PBLCOMPONENT_GET_USER_DATA_RESULT = "event_pblcomponent_get_user_data_result";

    /**
     * 获取守护节点的等级事件,有可获取添加守护提示
     */
    public static final String EVENT_PBLCOMPONENT_GUARD_LEVEL = "event_pblcomponent_guard_level";
    /**
     * Result event that answers a guard-level request.
     */
    public static final String EVENT_PBLCOMPONENT_GUARD_LEVEL_RESULT = "event_pblcomponent_guard_level_result";

    /**
     * 开通守护加速
     */
    public static final String EVENT_PBLCOMPONENT_GUARD_BOOST_LEVEL = "event_pblcomponent_guard_boost_level";
    /**
     * Result event that answers a guard boost request.
     */
    public static final String EVENT_PBLCOMPONENT_GUARD_BOOST_LEVEL_RESULT = "event_pblcomponent_guard_boost_level_result";

    /**
     * 经验值等级更新事件
     */
    public static final String EVENT_PBLCOMPONENT_LEVELUP = "event_pblcomponent_levelup";

    /**
     * 获取签到方式
     */
    public static final String EVENT_PBLCOMPONENT_GET_SIGN_VIEW = "event_pblcomponent_get_sign_view";

    /**
     * 宠物通知
     */
    public static final String EVENT_PBLCOMPONENT_MASCOT = "event_pblcomponent_mascot";

    /************************************** 好友操作事件 begin *******************************************************/
    public static final String EXTRA_IM_EVENT_INFO = "extras";
    /**
     * Key for the IM content of a friend event, used together with EXTRA_IM_EVENT_INFO.
     */
    public static final String EXTRA_IM_EVENT_INFO_IM = "content";

    /**
     * Request event name; its reply comes under EVENT_IM_FRIEND_RESPONSE, whose value is the
     * request value plus _result.
     */
    public static final String EVENT_IM_FRIEND_REQUEST = "im_event_operate_friend_request";
    public static final String EVENT_IM_FRIEND_RESPONSE = "im_event_operate_friend_request_result";

    /**
     * Friend operation codes: 0 queries, 1 adds, 2 deletes. They are plain ints, so nothing here
     * rejects a value outside 0 to 2.
     */
    public static final int EVENT_IM_FRIEND_OPERATE_QUERY = 0;
    public static final int EVENT_IM_FRIEND_OPERATE_ADD = 1;
    public static final int EVENT_IM_FRIEND_OPERATE_DELETE = 2;

    /**
     * Key under which a user id is carried in a friend operation.
     */
    public static final String EXTRA_USER_ID = "uid";

    /**
     * Result codes in a friend response: 0 means failure, 1 means success.
     */
    public static final int EVENT_IM_FRIEND_RESULT_FAIL = 0;
    public static final int EVENT_IM_FRIEND_RESULT_SUCCESS = 1;

    /************************************** 好友操作事件 end *******************************************************/

    public static final String PROPERTY_SIGN_SIGN_TYPE = "sign_type";
    /**
     * Further sign-in property keys, next to PROPERTY_SIGN_SIGN_TYPE.
     */
    public static final String PROPERTY_SIGN_AUTO_SIGN = "auto_sign";
    public static final String PROPERTY_SHOW_SUSPEND_SIGN = "show_suspend_sign";

    /**
     * 机构名称
     */
    public static final String PROPERTY_ORG_NAME = "org_name";

    /**
     * 机构无效名称
     */
    public static final String DEFAULT_ORG_NAME = "undefined";

    /**
     * 个人中心头部
     */
    public static final String PROPERTY_ME_HEAD = "me_head";

    /**
     * 个人中心头部title
     */
    public static final String PROPERTY_ME_HEAD_TITLE = "me_head_title";

    /**
     * 个人中心头部等级
     */
    public static final String PROPERTY_ME_HEAD_LEVEL = "me_head_level";

    /**
     * 个人中心作业
     */
    public static final String PROPERTY_ME_HEAD_SECOND = "me_head_second";

    /**
     * 个人中心 送花
     */
    public static final String PROPERTY_ME_HEAD_SEND_FLOWER = "me_head_send_flower";

    /**
     * 个人中心论坛
     */
    public static final String PROPERTY_ME_HEAD_CREDENTIALS = "me_head_credentials";

    /**
     * 个人中心经验值
     */
    public static final String PROPERTY_ME_HEAD_EXP = "me_head_exp";

    /**
     * Property keys for the credentials' name and icon, grouped after the header credentials key.
     */
    public static final String PROPERTY_CREDENTIALS_NAME = "credentials_name";
    public static final String PROPERTY_CREDENTIALS_ICON = "credentials_icon";

    /**
     * 个人中心VIP信息
     */
    public static final String PROPERTY_ME_HEAD_VIP = "me_head_vip";

    /**
     * 个人中心宠物
     */
    public static final String PROPERTY_ME_MASCOT = "me_mascot";

    /**
     * 个人中心奖章
     */
    public static final String PROPERTY_ME_HEAD_MEDAL = "me_head_medal";

    /**
     * 个人中心功能
     */
    public static final String PROPERTY_ME_FUNCTION = "me_function";

    /**
     * 他人空间顶部圆圈积分和漂浮签到
     */
    public static final String PROPERTY_ME_ZONE = "me_zone";

    /**
     * 他人主页
     */
    public static final String PROPERTY_OTHER_HOME_SEND_MSG = "send_msg";
    /**
     * Further home-page keys next to PROPERTY_OTHER_HOME_SEND_MSG; their values are bare action
     * names, with no me_ or event_ prefix.
     */
    public static final String PROPERTY_OTHER_HOME_ADD_FRIENDS = "add_friends";
    public static final String PROPERTY_OTHER_HOME_SHOW_QRCODE = "show_qrcode";

    /**
     * 设置 退出当前卡券(PBL配置)
     */
    public static final String PROPERTY_SETTING_CARD_MSG_LOGOUT = "card_msg_logout";
}
