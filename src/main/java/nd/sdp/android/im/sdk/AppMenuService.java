/*
 * Stores the app-menu service address in one static field, written by setAppMenuUrl.
 */
package nd.sdp.android.im.sdk;

/**
 * 应用号菜单栏服务的地址
 */
public final class AppMenuService {

    private static String sAppMenuUrl = "";

    private AppMenuService() {

    }

    public static void setAppMenuUrl(String url) {
        sAppMenuUrl = url;
    }
}
