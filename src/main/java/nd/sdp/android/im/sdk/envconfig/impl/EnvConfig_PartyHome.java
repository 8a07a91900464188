/*
 * Supplies the PartyHome environment's server addresses, LBS port and storage service ids from
 * static final compile-time constants through the IEnvConfig getters. Constructing it invokes
 * EnvConfig_Base, which reads these getters and sends every value except the LBS host and port to
 * the static SDK setters. Because the constants are compile-time, they are valid while that base
 * constructor runs.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * PartyHome 环境配置
 *
 */
public class EnvConfig_PartyHome extends EnvConfig_Base{

	/**
	 * IM_LBS_HOST returns a host name rather than a numeric address. Like the port, setEnvConfig
	 * never forwards it.
	 */
	private static final String IM_LBS_HOST_PartyHome = "lbsim.customer-im.example";

	private static final int IM_LBS_HOST_PORT_PartyHome = 8080;

	private static final String FRIEND_URL_PartyHome = "http://im-friend.customer-im.example/v0.1";

	private static final String GROUP_URL_PartyHome = "http://im-group.customer-im.example/v0.2";

	private static final String ENTITY_GROUP_URL_PartyHome = "http://imcore.customer-im.example/v0.2/api";

	private static final String PSP_URL_PartyHome = "http://official-account.customer-im.example/v1.8";

	/**
	 * setEnvConfig feeds this value to AgentUserCom and also uses it as the LanguageManager
	 * resource base url.
	 */
	private static final String AGENT_URL_PartyHome = "http://im-agent.customer-im.example/v0.2/api";

	private static final String HISTORY_MSG_URL_PartyHome = "http://im-his-message.customer-im.example/";

	private static final String QRCODE_LOGIN_URL_PartyHome = "http://im-transfer.customer-im.example/v2.0";


	/**
	 * setEnvConfig passes this agent avatar service id to AgentUserCom.setAgentAvatarService.
	 */
	private static final String AGENT_AVATAR_SERVICE_PartyHome = "im_agent";

	/**
	 * setEnvConfig passes this group avatar service id to GroupFactory.setGroupAvatarService.
	 */
	private static final String GROUP_AVATAR_SERVICE_PartyHome = "im_group";

	private static final String APP_MENU_URL_PartyHome = "http://im-tools.customer-im.example/v0.1";

	private static final String MEETING_URL_PartyHome = "http://im-conference.customer-im.example";

	@Override
	public String IM_LBS_HOST() {
		return IM_LBS_HOST_PartyHome;
	}

	@Override
	public int IM_LBS_PORT() {
		return IM_LBS_HOST_PORT_PartyHome;
	}

	@Override
	public String FRIEND_URL() {
		return FRIEND_URL_PartyHome;
	}

	@Override
	public String GROUP_URL() {
		return GROUP_URL_PartyHome;
	}

	@Override
	public String ENTITY_GROUP_URL() {
		return ENTITY_GROUP_URL_PartyHome;
	}

	@Override
	public String PSP_URL() {
		return PSP_URL_PartyHome;
	}

	@Override
	public String AGENT_URL() {
		return AGENT_URL_PartyHome;
	}

	@Override
	public String HISTORY_MSG_URL() {
		return HISTORY_MSG_URL_PartyHome;
	}

	@Override
	public String QRCODE_LOGIN_URL() {
		return QRCODE_LOGIN_URL_PartyHome;
	}

	@Override
	public String AGENT_AVATAR_SERVICE() {
		return AGENT_AVATAR_SERVICE_PartyHome;
	}
	@Override
	public String GROUP_AVATAR_SERVICE() {
		return GROUP_AVATAR_SERVICE_PartyHome;
	}

	@Override
	public String APP_MENU_URL() {
		return APP_MENU_URL_PartyHome;
	}

	@Override
	public String MEETING_URL() {
		return MEETING_URL_PartyHome;
	}

}
