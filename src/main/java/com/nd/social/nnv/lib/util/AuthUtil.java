package com.nd.social.nnv.lib.util;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Locale;
import java.util.Map;

/**
 * Who is signed in, and the parameters every web page address carries (environment, language,
 * user).
 */
public class AuthUtil {

    /** The signed-in user's uid, 0 when nobody is signed in. */
    public static long getCurrentUid() {
        return UCManager.getInstance().getCurrentUser() == null
                || UCManager.getInstance().getCurrentUser().getUser() == null
                ? 0 : UCManager.getInstance().getCurrentUser().getUser().getUid();
    }

    /** A parameter of the page's address, "" when it has none. */
    public static String getParamValue(PageUri page, String key) {
        Map<String, String> param = page == null ? null : page.getParam();
        String value = param == null ? null : param.get(key);
        return value == null ? "" : value;
    }

    /** Appends the environment, the language and the user to the address's parameters. */
    public static void addCommonParam(StringBuilder url, ProtocolConstant.ENV_TYPE env) {
        url.append("&env=").append(env == null ? "" : env.name().toLowerCase(Locale.ENGLISH))
                .append("&lang=").append(Utils.getLanguage())
                .append("&uid=").append(getCurrentUid());
    }
}
