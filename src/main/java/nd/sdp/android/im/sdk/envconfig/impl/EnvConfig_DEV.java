/*
 * Supplies the development environment's addresses, LBS port and storage service ids as
 * compile-time constants returned by the IEnvConfig getters. Constructing it triggers
 * EnvConfig_Base, which forwards every value except the LBS host and port to the SDK component
 * setters. Because the constants are compile-time, they are valid even while the base constructor
 * is still running.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 开发环境配置
 */
public class EnvConfig_DEV extends EnvConfig_Base {
    private static final String IM_LBS_HOST_DEV = "172.24.133.15";

    /**
     * This port differs from the 8080 that AWS, TEST, PREFORMAL, FORMAL_B and PartyHome use. It is
     * returned only by IM_LBS_PORT and is never pushed into an SDK by setEnvConfig.
     */
    private static final int IM_LBS_HOST_PORT_DEV = 12200;

    private static final String FRIEND_URL_DEV = "http://im-friend.dev.imsvc.example/v0.1";

    private static final String GROUP_URL_DEV = "http://im-group.dev.imsvc.example/v0.2";

    private static final String ENTITY_GROUP_URL_DEV = "http://imcore.dev.imsvc.example/v0.2/api";

    private static final String PSP_URL_DEV = "http://official-account.dev.imsvc.example/v1.8";

    /**
     * setEnvConfig hands this one value to AgentUserCom and to the LanguageManager resource base
     * url.
     */
    private static final String AGENT_URL_DEV = "http://im-agent.dev.imsvc.example/v0.2/api";

    private static final String HISTORY_MSG_URL_DEV = "http://im-roam-message.dev.imsvc.example";

    private static final String QRCODE_LOGIN_URL_DEV = "http://im-transfer.dev.imsvc.example/v2.0";

    /**
     * AgentUserCom.setAgentAvatarService receives this id through setEnvConfig.
     */
    private static final String AGENT_AVATAR_SERVICE_DEV = "preproduction_content_dev_avatar";

    /**
     * GroupFactory.setGroupAvatarService receives this id through setEnvConfig.
     */
    private static final String GROUP_AVATAR_SERVICE_DEV = "dev_content_im_group_file";

    private static final String APP_MENU_URL_DEV = "http://im-tools.dev.imsvc.example/v0.1";

    private static final String MEETING_URL_DEV = "http://im-conference.dev.imsvc.example";

    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_DEV;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_DEV;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_DEV;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_DEV;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_DEV;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_DEV;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_DEV;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_DEV;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_DEV;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_DEV;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_DEV;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_DEV;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_DEV;
    }

}
