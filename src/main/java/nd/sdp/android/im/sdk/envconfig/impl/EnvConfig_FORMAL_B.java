/*
 * Supplies the formal B environment's values through the IEnvConfig getters as static final
 * compile-time constants. When an instance is created, EnvConfig_Base's constructor calls these
 * getters and hands every value except the LBS host and port to the SDK component setters. Because
 * the values are constants, they are usable before this class's own initialization runs.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 正式环境 formalb
 */
public class EnvConfig_FORMAL_B extends EnvConfig_Base {
	// 需要更换环境，需要更改此处
	private static final String IM_LBS_HOST_FORMAL_B = "lbsimb.imsvc.example";
	/**
	 * Only IM_LBS_PORT returns this port, which is the same 8080 that several other environments
	 * use. setEnvConfig never reads it.
	 */
	private static final int IM_LBS_HOST_PORT_FORMAL_B = 8080;

	private static final String FRIEND_URL_FORMAL_B = "http://im-friend_b.imsvc.example/v0.1";

	private static final String GROUP_URL_FORMAL_B = "http://im-group_b.imsvc.example/v0.2";

	private static final String ENTITY_GROUP_URL_FORMAL_B = "http://imcore_b.imsvc.example/v0.2/api";

	private static final String PSP_URL_FORMAL_B = "http://official-account_b.imsvc.example/v1.8";

	/**
	 * setEnvConfig uses this value both for AgentUserCom and as the LanguageManager resource base
	 * url.
	 */
	private static final String AGENT_URL_FORMAL_B = "http://im-agent_b.imsvc.example/v0.2/api";

	private static final String HISTORY_MSG_URL_FORMAL_B = "http://im-roam-message.qa.imsvc.example";

	private static final String QRCODE_LOGIN_URL_FORMAL_B = "http://im-transfer_b.edu.imsvc.example/v2.0";

	/**
	 * This id matches EnvConfig_FORMAL's agent avatar service.
	 */
	private static final String AGENT_AVATAR_SERVICE_FORMAL_B = "product_content_im_agent_avata";

	/**
	 * This id matches the group avatar service of EnvConfig_FORMAL and EnvConfig_AWS.
	 */
	private static final String GROUP_AVATAR_SERVICE_FORMAL_B = "im_group_file";

	private static final String APP_MENU_URL_FORMAL_B = "http://im-tools.qa.imsvc.example/v0.1";

	private static final String MEETING_URL_FORMAL_B = "http://im-conference.qa.imsvc.example";

	@Override
	public String IM_LBS_HOST() {
		return IM_LBS_HOST_FORMAL_B;
	}

	@Override
	public int IM_LBS_PORT() {
		return IM_LBS_HOST_PORT_FORMAL_B;
	}

	@Override
	public String FRIEND_URL() {
		return FRIEND_URL_FORMAL_B;
	}

	@Override
	public String GROUP_URL() {
		return GROUP_URL_FORMAL_B;
	}

	@Override
	public String ENTITY_GROUP_URL() {
		return ENTITY_GROUP_URL_FORMAL_B;
	}

	@Override
	public String PSP_URL() {
		return PSP_URL_FORMAL_B;
	}

	@Override
	public String AGENT_URL() {
		return AGENT_URL_FORMAL_B;
	}

	@Override
	public String HISTORY_MSG_URL() {
		return HISTORY_MSG_URL_FORMAL_B;
	}

	@Override
	public String QRCODE_LOGIN_URL() {
		return QRCODE_LOGIN_URL_FORMAL_B;
	}

	@Override
	public String AGENT_AVATAR_SERVICE() {
		return AGENT_AVATAR_SERVICE_FORMAL_B;
	}
	@Override
	public String GROUP_AVATAR_SERVICE() {
		return GROUP_AVATAR_SERVICE_FORMAL_B;
	}

	@Override
	public String APP_MENU_URL() {
		return APP_MENU_URL_FORMAL_B;
	}

	@Override
	public String MEETING_URL() {
		return MEETING_URL_FORMAL_B;
	}

}
