package nd.sdp.android.im.contact.group;

import android.content.Context;

/**
 * 群相关服务的地址（由 EnvironmentConfig / EnvConfig 设置）
 */
public final class GroupFactory {

    /**
     * 实体群（会话、免打扰、回执等）服务地址
     */
    public static String MAIN_GROUP_BASEURL = "";

    /**
     * 群服务地址
     */
    public static String GROUP_BASEURL = "";

    /**
     * 群头像的内容服务ID
     */
    public static String GROUP_AVATAR_SERVICE = "";

    private GroupFactory() {

    }

    public static void setBaseUrlGroup(String url) {
        GROUP_BASEURL = url;
    }

    public static void setBaseUrlEntityGroup(String url) {
        MAIN_GROUP_BASEURL = url;
    }

    public static void setGroupAvatarService(String service) {
        GROUP_AVATAR_SERVICE = service;
    }

    /**
     * 某个用户（uri）的群操作对象
     */
    public static GroupOperator getGroupOperator(Context context, String uri) {
        return new GroupOperator(context, uri);
    }
}
