/*
 * Supplies the formal environment's values through the IEnvConfig getters, all held in static
 * final compile-time constants. Creating an instance runs EnvConfig_Base's constructor, which
 * calls these getters and pushes every value except the LBS host and port into the SDK component
 * setters. Because the constants need no instance state, the getters already return them during
 * that superclass call.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 正式环境 formal
 */
public class EnvConfig_FORMAL extends EnvConfig_Base {

    /**
     * IM_LBS_HOST returns a host name here, whereas DEV, TEST, AWS and PREFORMAL return numeric
     * addresses. The getter passes either form on unchanged.
     */
    private static final String IM_LBS_HOST_FORMAL = "lbsim.imsvc.example";

    /**
     * Only IM_LBS_PORT returns this port, and setEnvConfig does not forward it.
     */
    private static final int IM_LBS_HOST_PORT_FORMAL = 22200;

    private static final String FRIEND_URL_FORMAL = "http://im-friend.imsvc.example/v0.1";

    private static final String GROUP_URL_FORMAL = "http://im-group.imsvc.example/v0.2";

    private static final String ENTITY_GROUP_URL_FORMAL = "http://imcore.imsvc.example/v0.2/api";

    private static final String PSP_URL_FORMAL = "http://official-account.edu.imsvc.example/v1.8";

    private static final String AGENT_URL_FORMAL = "http://im-agent.imsvc.example/v0.2/api";

    /**
     * HistoryMsgAddrUtils.setHistoryMsgService receives this string unchanged, trailing slash
     * included.
     */
    private static final String HISTORY_MSG_URL_FORMAL = "http://im-his-message.social.imsvc.example/";

    private static final String QRCODE_LOGIN_URL_FORMAL = "http://im-transfer.social.imsvc.example/v2.0";

    /**
     * FORMAL_B returns this same agent avatar service id.
     */
    private static final String AGENT_AVATAR_SERVICE_FORMAL = "product_content_im_agent_avata";

    private static final String GROUP_AVATAR_SERVICE_FORMAL = "im_group_file";

    private static final String APP_MENU_URL_FORMAL = "http://im-tools.social.imsvc.example/v0.1";

    private static final String MEETING_URL_FORMAL = "http://im-conference.social.imsvc.example";

    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_FORMAL;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_FORMAL;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_FORMAL;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_FORMAL;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_FORMAL;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_FORMAL;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_FORMAL;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_FORMAL;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_FORMAL;
    }
    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_FORMAL;
    }
    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_FORMAL;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_FORMAL;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_FORMAL;
    }

}
