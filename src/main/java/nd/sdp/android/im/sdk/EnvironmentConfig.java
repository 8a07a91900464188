/*
 * Holds the IM client's server addresses and service names in static fields with built-in
 * defaults, lets a configuration bean override them, and pushes the results to the factories and
 * utilities that build requests. setEnvinmentConfig reads each property in turn. A missing or
 * empty property keeps the current value, which is either the default or an earlier override,
 * because the fields are static and never reset. The LBS host and port go through setting, which
 * also resolves ${name} placeholders through GlobalHttpConfig arguments; every other property is
 * taken as literal text. After reading, every value is handed on, even when the bean is null.
 */
package nd.sdp.android.im.sdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import nd.sdp.android.im.contact.friend.FriendFactory;
import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.core.agent.AgentUserCom;
import nd.sdp.android.im.sdk.im.QrcodeLoginAddrUtils;
import nd.sdp.android.im.sdk.multiLanguage.LanguageManager;

/**
 * 将软件环境配置集中到一处，配置项未设置时使用默认值
 * 使用方法：调用EnvironmentConfig.setEnvinmentConfig(config);
 */
public final class EnvironmentConfig {

    /**
     * Property keys looked up in the configuration bean; each key maps to one field below.
     */
    private static final String PROPERTY_IM_LBS_HOST = "IM_LBS_HOST";
    private static final String PROPERTY_IM_LBS_HOST_PORT = "IM_LBS_HOST_PORT";
    private static final String PROPERTY_FRIEND_URL = "FRIEND_URL";
    private static final String PROPERTY_GROUP_URL = "GROUP_URL";
    private static final String PROPERTY_GROUP_AVATAR_SERVICE = "GROUP_AVATAR_SERVICE";
    private static final String PROPERTY_ENTITY_GROUP_URL = "ENTITY_GROUP_URL";
    private static final String PROPERTY_PSP_URL = "PSP_URL";
    private static final String PROPERTY_AGENT_URL = "AGENT_URL";
    private static final String PROPERTY_HISTORY_MSG_URL = "HISTORY_MSG_URL";
    private static final String PROPERTY_QRCODE_LOGIN_URL = "QRCODE_LOGIN_URL";
    private static final String PROPERTY_AGENT_AVATAR_SERVICE = "AGENT_AVATAR_SERVICE";
    private static final String PROPERTY_APP_MENU_URL = "APP_MENU_URL";
    private static final String PROPERTY_MEETING_URL = "MEETING_URL";

    /**
     * Public and mutable, so other code reads these fields directly. The port stays at 22200
     * unless a positive number is configured.
     */
    public static String IM_LBS_HOST = "lbsim.example";
    public static int IM_LBS_HOST_PORT = 22200;

    /**
     * Defaults that stay in use until a configuration supplies a non-empty value for the matching
     * key.
     */
    private static String FRIEND_URL = "http://im-friend.example/v0.1";
    private static String GROUP_URL = "http://im-group.example/v0.2";
    private static String ENTITY_GROUP_URL = "http://imcore.example/v0.2/api";
    private static String PSP_URL = "http://official-account.example/v1.8";
    private static String AGENT_URL = "http://im-agent.example/v0.2/api";
    private static String HISTORY_MSG_URL = "http://im-his-message.example/";
    private static String QRCODE_LOGIN_URL = "http://im-transfer.example/v2.0";
    private static String AGENT_AVATAR_SERVICE = "product_content_im_agent_avata";
    private static String GROUP_AVATAR_SERVICE = "im_group_file";
    private static String APP_MENU_URL = "http://im-tools.example/v0.1";
    private static String MEETING_URL = "http://im-conference.example";


    /**
     * A property whose value is an argument of the app's settings (${name}, as the request URLs
     * have them; the socket address is no URL that fills them) read as that argument's value.
     */
    private static String setting(IConfigBean config, String key) {
        String value = config.getProperty(key, null);
        if (value != null && value.startsWith("${") && value.endsWith("}")) {
            // Strips the two-character prefix and the closing brace: for "${imHost}" (length 9),
            // substring(2, 8) gives "imHost".
            Object bound = GlobalHttpConfig.getArgument(value.substring(2, value.length() - 1));
            // An argument that is not set yields null, which the caller treats like a missing
            // property.
            return bound == null ? null : bound.toString();
        }
        return value;
    }

    /**
     * A null bean skips all overrides but still pushes the current values to their consumers.
     */
    public static void setEnvinmentConfig(@Nullable IConfigBean configBean) {
        IConfigBean config = configBean;
        if (config != null) {
            String lbsHost = setting(config, PROPERTY_IM_LBS_HOST);
            // Empty text, or a placeholder with no bound argument, keeps the current host.
            if (!TextUtils.isEmpty(lbsHost)) {
                IM_LBS_HOST = lbsHost;
            }
            int lbsPort = 0;
            try {
                // An absent property makes setting return null, and parseInt(null) throws
                // NumberFormatException. Both cases therefore land in the catch, with lbsPort left
                // at 0.
                lbsPort = Integer.parseInt(setting(config, PROPERTY_IM_LBS_HOST_PORT));
            } catch (NumberFormatException e) {
                // not a number (or not set): the default below
            }
            // Zero or a negative number, such as "-1", keeps the current port.
            if (lbsPort > 0) {
                IM_LBS_HOST_PORT = lbsPort;
            }

            // Unlike the host and port, URL properties are read literally, so a "${name}" value is
            // stored exactly as written.
            String friendurl = config.getProperty(PROPERTY_FRIEND_URL, null);
            if (!TextUtils.isEmpty(friendurl)) {
                FRIEND_URL = friendurl;
            }

            String groupurl = config.getProperty(PROPERTY_GROUP_URL, null);
            if (!TextUtils.isEmpty(groupurl)) {
                GROUP_URL = groupurl;
            }

            String entityGroupurl = config.getProperty(PROPERTY_ENTITY_GROUP_URL, null);
            if (!TextUtils.isEmpty(entityGroupurl)) {
                ENTITY_GROUP_URL = entityGroupurl;
            }

            String pspurl = config.getProperty(PROPERTY_PSP_URL, null);
            if (!TextUtils.isEmpty(pspurl)) {
                PSP_URL = pspurl;
            }

            String agenturl = config.getProperty(PROPERTY_AGENT_URL, null);
            if (!TextUtils.isEmpty(agenturl)) {
                AGENT_URL = agenturl;
            }

            String historyMsgUrl = config.getProperty(PROPERTY_HISTORY_MSG_URL, null);
            if (!TextUtils.isEmpty(historyMsgUrl)){
                HISTORY_MSG_URL = historyMsgUrl;
            }

            String qrCodeLogin = config.getProperty(PROPERTY_QRCODE_LOGIN_URL, null);
            if (!TextUtils.isEmpty(qrCodeLogin)){
                QRCODE_LOGIN_URL = qrCodeLogin;
            }

            String agentAvatarService = config.getProperty(PROPERTY_AGENT_AVATAR_SERVICE, null);
            if(!TextUtils.isEmpty(agentAvatarService)){
                AGENT_AVATAR_SERVICE = agentAvatarService;
            }

            String groupAvatarService = config.getProperty(PROPERTY_GROUP_AVATAR_SERVICE, null);
            if(!TextUtils.isEmpty(groupAvatarService)){
                GROUP_AVATAR_SERVICE = groupAvatarService;
            }

            String appMenuUrl = config.getProperty(PROPERTY_APP_MENU_URL, null);
            if(!TextUtils.isEmpty(appMenuUrl)){
                APP_MENU_URL = appMenuUrl;
            }
            String meetingUrl = config.getProperty(PROPERTY_MEETING_URL,null);
            if (!TextUtils.isEmpty(meetingUrl)){
                MEETING_URL = meetingUrl;
            }
        }
        // Runs on every call and pushes all values to their consumers. A later call therefore
        // re-sends values overridden earlier, even when its own bean omits them.
        FriendFactory.setBaseUrl(FRIEND_URL);
        GroupFactory.setBaseUrlGroup(GROUP_URL);
        GroupFactory.setBaseUrlEntityGroup(ENTITY_GROUP_URL);
        OAComFactory.setBaseUrl(PSP_URL);
        AgentUserCom.setBaseUrl(AGENT_URL);
        AgentUserCom.setAgentAvatarService(AGENT_AVATAR_SERVICE);
        GroupFactory.setGroupAvatarService(GROUP_AVATAR_SERVICE);
        HistoryMsgAddrUtils.setHistoryMsgService(HISTORY_MSG_URL);
        QrcodeLoginAddrUtils.setBaseUrl(QRCODE_LOGIN_URL);
        AppMenuService.setAppMenuUrl(APP_MENU_URL);
        CNFService.setMeetingAddr(MEETING_URL);
        // The language resource base URL reuses the agent URL; it has no key of its own.
        LanguageManager.getInstance().setResourceDaoBaseUrl(AGENT_URL);

    }

}
