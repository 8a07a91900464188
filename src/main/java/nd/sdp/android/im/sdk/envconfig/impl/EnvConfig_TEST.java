/*
 * Supplies the test environment's addresses, LBS port and storage service ids as static final
 * compile-time constants returned by the IEnvConfig getters. Creating an instance runs
 * EnvConfig_Base's constructor, which reads these getters and hands every value except the LBS
 * host and port to the SDK component setters. These values need no instance initialization, so the
 * getters already return them while the superclass constructor is running.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 测试环境 qa
 */
public class EnvConfig_TEST extends EnvConfig_Base {

    // 需要更换环境，需要更改此处
    private static final String IM_LBS_HOST_TEST = "172.24.133.154";

    /**
     * Only IM_LBS_PORT returns this port, and setEnvConfig does not read it.
     */
    private static final int IM_LBS_HOST_PORT_TEST = 8080;

    private static final String FRIEND_URL_TEST = "http://im-friend.debug.imsvc.example/v0.1";

    private static final String GROUP_URL_TEST = "http://im-group.debug.imsvc.example/v0.2";

    private static final String ENTITY_GROUP_URL_TEST = "http://imcore.debug.imsvc.example/v0.2/api";

    private static final String PSP_URL_TEST = "http://official-account.debug.imsvc.example/v1.8";

    /**
     * setEnvConfig uses this value for AgentUserCom and again for the LanguageManager resource
     * base url.
     */
    private static final String AGENT_URL_TEST = "http://im-agent.debug.imsvc.example/v0.2/api";

    /**
     * HistoryMsgAddrUtils.setHistoryMsgService receives this string unchanged.
     */
    private static final String HISTORY_MSG_URL_TEST = "http://im-roam-message.debug.imsvc.example";

    private static final String QRCODE_LOGIN_URL_TEST = "http://im-transfer.debug.imsvc.example/v2.0";

    /**
     * AgentUserCom.setAgentAvatarService receives this id.
     */
    private static final String AGENT_AVATAR_SERVICE_TEST = "preproduction_content_tes_avatar";

    /**
     * GroupFactory.setGroupAvatarService receives this id.
     */
    private static final String GROUP_AVATAR_SERVICE_TEST = "qa_content_im_group_file";

    private static final String APP_MENU_URL_TEST = "http://im-tools.debug.imsvc.example/v0.1";

    private static final String MEETING_URL_TEST = "http://im-conference.debug.imsvc.example";

    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_TEST;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_TEST;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_TEST;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_TEST;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_TEST;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_TEST;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_TEST;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_TEST;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_TEST;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_TEST;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_TEST;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_TEST;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_TEST;
    }

}
