/*
 * Supplies the AWS environment's fixed server addresses, LBS port and storage service ids through
 * the IEnvConfig getters. Creating an instance runs the inherited EnvConfig_Base constructor,
 * which reads every getter except IM_LBS_HOST and IM_LBS_PORT and passes each value to the static
 * setter of an SDK component. All values are static final compile-time constants. They are
 * therefore already usable when the base constructor calls these overrides, which happens before
 * any instance field of this class would be initialized.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * aws环境下配置
 */
public class EnvConfig_AWS extends EnvConfig_Base{
    // 需要更换环境，需要更改此处
    private static final String IM_LBS_HOST_AWS = "203.0.113.10";

    /**
     * Only IM_LBS_PORT returns this value. setEnvConfig never reads the LBS host or port, so
     * neither reaches an SDK setter from this class.
     */
    private static final int IM_LBS_HOST_PORT_AWS = 8080;

    private static final String FRIEND_URL_AWS = "http://im-friend.aws.imsvc.example/v0.1";

    private static final String GROUP_URL_AWS = "http://im-group.aws.imsvc.example/v0.2";

    private static final String ENTITY_GROUP_URL_AWS = "http://imcore.aws.imsvc.example/v0.2/api";

    private static final String PSP_URL_AWS = "http://official-account.aws.imsvc.example/v1.8";

    /**
     * setEnvConfig reads AGENT_URL twice, once for AgentUserCom and once as the LanguageManager
     * resource base url, so editing this value moves both.
     */
    private static final String AGENT_URL_AWS = "http://im-agent.aws.imsvc.example/v0.2/api";

    private static final String HISTORY_MSG_URL_AWS = "http://im-his-message.aws.imsvc.example";

    private static final String QRCODE_LOGIN_URL_AWS = "http://im-transfer.aws.imsvc.example/v2.0";

    private static final String AGENT_AVATAR_SERVICE_AWS = "im_agent_avatar";

    /**
     * This is the same group avatar service id that EnvConfig_FORMAL uses, and
     * GroupFactory.setGroupAvatarService receives it as is.
     */
    private static final String GROUP_AVATAR_SERVICE_AWS = "im_group_file";

    private static final String APP_MENU_URL_AWS = "http://im-tools.aws.imsvc.example/v0.1";

    private static final String MEETING_URL_AWS = "http://im-conference.aws.imsvc.example";

    @Override
    public String IM_LBS_HOST() {
        return IM_LBS_HOST_AWS;
    }

    @Override
    public int IM_LBS_PORT() {
        return IM_LBS_HOST_PORT_AWS;
    }

    @Override
    public String FRIEND_URL() {
        return FRIEND_URL_AWS;
    }

    @Override
    public String GROUP_URL() {
        return GROUP_URL_AWS;
    }

    @Override
    public String ENTITY_GROUP_URL() {
        return ENTITY_GROUP_URL_AWS;
    }

    @Override
    public String PSP_URL() {
        return PSP_URL_AWS;
    }

    @Override
    public String AGENT_URL() {
        return AGENT_URL_AWS;
    }

    @Override
    public String HISTORY_MSG_URL() {
        return HISTORY_MSG_URL_AWS;
    }

    @Override
    public String QRCODE_LOGIN_URL() {
        return QRCODE_LOGIN_URL_AWS;
    }

    @Override
    public String AGENT_AVATAR_SERVICE() {
        return AGENT_AVATAR_SERVICE_AWS;
    }

    @Override
    public String GROUP_AVATAR_SERVICE() {
        return GROUP_AVATAR_SERVICE_AWS;
    }

    @Override
    public String APP_MENU_URL() {
        return APP_MENU_URL_AWS;
    }

    @Override
    public String MEETING_URL() {
        return MEETING_URL_AWS;
    }
}
