/*
 * Static holder for the official-account base URL, plus a factory that builds a new
 * OfficialAccountOperatorImpl on each call.
 */
package nd.sdp.android.im.contact.psp.core;

import android.content.Context;

/**
 * 公众号服务的地址（由 EnvironmentConfig / EnvConfig 设置）与操作对象
 */
public final class OAComFactory {

    /**
     * Empty until setBaseUrl runs; OfficialAccountHttpCom prefixes every request path with it.
     */
    public static String PSP_BASEURL = "";

    private OAComFactory() {

    }

    public static void setBaseUrl(String url) {
        PSP_BASEURL = url;
    }

    public static OfficialAccountOperator getPspOperator(Context context, String uri) {
        return new OfficialAccountOperatorImpl(context, uri);
    }
}
