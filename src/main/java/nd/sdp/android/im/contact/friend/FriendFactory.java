/*
 * Static holder for the friend service base URL, which stays empty until setBaseUrl overwrites it.
 */
package nd.sdp.android.im.contact.friend;

/**
 * 好友服务的地址（由 EnvironmentConfig / EnvConfig 设置）
 */
public final class FriendFactory {

    public static String FRIEND_BASEURL = "";

    private FriendFactory() {

    }

    public static void setBaseUrl(String url) {
        FRIEND_BASEURL = url;
    }
}
