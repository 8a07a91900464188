/*
 * Adds the request headers shared by contact-service calls, namely Accept-Language built from the
 * default locale.
 */
package nd.sdp.android.im.contact.tool;

import com.nd.smartcan.core.restful.ClientResource;

import java.util.Locale;

/**
 * 联系人（好友、群、实体群）服务请求的公共头
 */
public final class ClientResourceTool {

    private ClientResourceTool() {

    }

    public static void addContactHeader(ClientResource cr) {
        // 服务端按请求语言返回群名、通知等多语言内容
        Locale locale = Locale.getDefault();
        // Example: a US English default locale gives "en-US"; a locale with no country gives
        // "en-".
        cr.addHeader("Accept-Language", locale.getLanguage() + "-" + locale.getCountry());
    }
}
