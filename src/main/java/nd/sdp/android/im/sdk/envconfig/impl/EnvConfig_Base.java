/*
 * Holds the start-up step shared by every environment class. The constructor calls setEnvConfig,
 * which reads the IEnvConfig getters and hands each value to the static setter of the matching SDK
 * component. The overrides run inside the base constructor, before the subclass's own instance
 * fields are set. A getter therefore has to return a value that needs no instance state, as the
 * static final constants in the shown subclasses do.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.core.agent.AgentUserCom;
import nd.sdp.android.im.sdk.AppMenuService;
import nd.sdp.android.im.sdk.CNFService;
import nd.sdp.android.im.sdk.HistoryMsgAddrUtils;
import nd.sdp.android.im.sdk.envconfig.IEnvConfig;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

/**
 * 基本SDK环境配置, 封装内部sdk setBaseUrl等操作
 */
public abstract class EnvConfig_Base implements IEnvConfig {

    public EnvConfig_Base(){
        // Every new instance of any subclass repeats all of these setter calls with that
        // subclass's values. AGENT_URL is used for both AgentUserCom and LanguageManager, while
        // IM_LBS_HOST and IM_LBS_PORT are not read at all.
        setEnvConfig();
    }

    /**
     * 将 IEnvConfig 各个接口返回的地址设置到各个SDK中
     */
    protected void setEnvConfig(){
        //设置好友url
        FriendFactory.setBaseUrl(FRIEND_URL());
        //设置群url
        GroupFactory.setBaseUrlGroup(GROUP_URL());
        //设置企业群url
        GroupFactory.setBaseUrlEntityGroup(ENTITY_GROUP_URL());
        //设置应用号url
        OAComFactory.setBaseUrl(PSP_URL());
        //设置智能体url
        AgentUserCom.setBaseUrl(AGENT_URL());
        //设置智能体头像存储服务id
        AgentUserCom.setAgentAvatarService(AGENT_AVATAR_SERVICE());
        //设置群头像存储服务id
        GroupFactory.setGroupAvatarService(GROUP_AVATAR_SERVICE());
        //设置消息记录服务地址
        HistoryMsgAddrUtils.setHistoryMsgService(HISTORY_MSG_URL());
        //设置扫码登录服务地址
        QrcodeLoginAddrUtils.setBaseUrl(QRCODE_LOGIN_URL());
        //设置 App 应用号菜单栏 url
        AppMenuService.setAppMenuUrl(APP_MENU_URL());
        //设置电视会议的 CNF 地址
        CNFService.setMeetingAddr(MEETING_URL());
        //设置多语言资源接口地址（使用智能体url）
        LanguageManager.getInstance().setResourceDaoBaseUrl(AGENT_URL());
    }

}
