/*
 * Supplies the pre-production environment's addresses, LBS port and storage service ids, each
 * returned by one IEnvConfig getter from a static final compile-time constant. Instantiating it
 * runs EnvConfig_Base, whose constructor forwards every value except the LBS host and port to the
 * SDK component setters. The constants require no instance state, so they are valid during that
 * superclass constructor call.
 */
package nd.sdp.android.im.sdk.envconfig.impl;

/**
 * 准生产环境
 *
 */
public class EnvConfig_PREFORMAL extends EnvConfig_Base{

	// 需要更换环境，需要更改此处
	private static final String IM_LBS_HOST_PREFORMAL = "203.0.113.20";

	/**
	 * IM_LBS_PORT returns this port directly, and no SDK setter receives it from setEnvConfig.
	 */
	private static final int IM_LBS_HOST_PORT_PREFORMAL = 8080;

	private static final String FRIEND_URL_PREFORMAL = "http://im-friend.beta.imsvc.example/v0.1";

	private static final String GROUP_URL_PREFORMAL = "http://im-group.beta.imsvc.example/v0.2";

	private static final String ENTITY_GROUP_URL_PREFORMAL = "http://imcore.beta.imsvc.example/v0.2/api";

	private static final String PSP_URL_PREFORMAL = "http://official-account.beta.imsvc.example/v1.8";

	/**
	 * This single value reaches two places through setEnvConfig: AgentUserCom and the
	 * LanguageManager resource base url.
	 */
	private static final String AGENT_URL_PREFORMAL = "http://im-agent.beta.imsvc.example/v0.2/api";

	/**
	 * The trailing slash is kept when setEnvConfig passes this string to
	 * HistoryMsgAddrUtils.setHistoryMsgService.
	 */
	private static final String HISTORY_MSG_URL_PREFORMAL = "http://im-his-message.beta.imsvc.example/";

	private static final String QRCODE_LOGIN_URL_PREFORMAL = "http://im-transfer.beta.imsvc.example/v2.0";

	private static final String AGENT_AVATAR_SERVICE_PREFORMAL = "preproduction_content_avatar";

	/**
	 * GroupFactory.setGroupAvatarService receives this group avatar service id unchanged.
	 */
	private static final String GROUP_AVATAR_SERVICE_PREFORMAL = "preproduction_content_im_group_f";

	private static final String APP_MENU_URL_PREFORMAL = "http://im-tools.beta.imsvc.example/v0.1";

	private static final String MEETING_URL_PREFORMAL = "http://im-conference.beta.imsvc.example";

	@Override
	public String IM_LBS_HOST() {
		return IM_LBS_HOST_PREFORMAL;
	}

	@Override
	public int IM_LBS_PORT() {
		return IM_LBS_HOST_PORT_PREFORMAL;
	}

	@Override
	public String FRIEND_URL() {
		return FRIEND_URL_PREFORMAL;
	}

	@Override
	public String GROUP_URL() {
		return GROUP_URL_PREFORMAL;
	}

	@Override
	public String ENTITY_GROUP_URL() {
		return ENTITY_GROUP_URL_PREFORMAL;
	}

	@Override
	public String PSP_URL() {
		return PSP_URL_PREFORMAL;
	}

	@Override
	public String AGENT_URL() {
		return AGENT_URL_PREFORMAL;
	}

	@Override
	public String HISTORY_MSG_URL() {
		return HISTORY_MSG_URL_PREFORMAL;
	}

	@Override
	public String QRCODE_LOGIN_URL() {
		return QRCODE_LOGIN_URL_PREFORMAL;
	}

	@Override
	public String AGENT_AVATAR_SERVICE() {
		return AGENT_AVATAR_SERVICE_PREFORMAL;
	}
	@Override
	public String GROUP_AVATAR_SERVICE() {
		return GROUP_AVATAR_SERVICE_PREFORMAL;
	}

	@Override
	public String APP_MENU_URL() {
		return APP_MENU_URL_PREFORMAL;
	}

	@Override
	public String MEETING_URL() {
		return MEETING_URL_PREFORMAL;
	}

}
