package nd.sdp.android.im.sdk.envconfig;

/**
 * 环境配置接口
 */
public interface IEnvConfig {

    /**
     * im接入点lbs域名
     */
    public String IM_LBS_HOST();

    /**
     * im接入点lbs端口号
     */
    public int IM_LBS_PORT();

    /**
     * 好友配置
     */
    public String FRIEND_URL();

    /**
     * 群配置
     */
    public String GROUP_URL();

    /**
     * 企业群配置
     */
    public String ENTITY_GROUP_URL();

    /**
     * 应用号配置
     */
    public String PSP_URL ();

    /**
     * 智能体配置
     */
    public String AGENT_URL ();

    /**
     * 获取消息记录服务地址
     */
    public String HISTORY_MSG_URL();

    /**
     * 扫码登录服务器url
     */
    public String QRCODE_LOGIN_URL();

    /**
     * agent-sdk头像服务id
     */
    public String AGENT_AVATAR_SERVICE();

    /**
     * Group-sdk头像服务id
     */
    public String GROUP_AVATAR_SERVICE();

    /**
     * App 应用号菜单栏url
     */
    public String APP_MENU_URL();

    /**
     * 电视会议CNF地址
     */
    public String MEETING_URL();
}
