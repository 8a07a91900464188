/*
 * Fills user-specific macros and placeholders in a URL: uid, access token, MAC key, an encoded MAC
 * authorization string and the nickname. replaceUrlMacros runs these replacements one after
 * another. The token and auth steps each ask UCManager for MAC content for the URL's host through
 * getMacContent, which parses the returned JSON into MACContent with Jackson.
 * replaceMacroParameter is a separate path: it sends a single macro to whichever handler answers
 * URL_PARAMETER_REPLACE_EVENT through AppFactory, and keeps the macro unchanged when no usable
 * string comes back.
 */
package utils.urlParam;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.IOException;

import utils.MacKeyHelper;

/**
 * URL 宏参数替换工具类
 */

public class UrlMacroparameterUtils {

    /**
     * 使用MacroParam方式替换URL的宏参数
     * @param url
     * @param authParam
     * @return
     */
    public static String replaceUrlMacros(String url, MacroParams authParam) {
        // A null or empty URL is returned as is, with no lookups made.
        if (!TextUtils.isEmpty(url)) {
            // A null authParam gives uid 0 and an empty nickname, so "#uid#" still becomes "0"
            // rather than staying in the URL.
            long uid = authParam != null ? authParam.uid : 0;
            String nickName = authParam != null ? authParam.displayName : "";
            url = replaceUid(url, uid);
            // When both the access token and ${auth} appear, MAC content is fetched twice, once in
            // each step.
            url = replaceAccessToken(url);
            url = replaceMacKey(url);
            url = replaceAuth(url);
            url = replaceNickname(url, nickName);
        }
        return url;
    }

    public static final String UID_PLACEHOLDER = "#uid#";
    public static final String USER_ID_PLACEHOLDER = "#user_id#";
    public static final String ACCESS_TOKEN_PLACEHOLDER = "#access_token#";
    public static final String MAC_KEY_PLACEHOLDER = "#mac_key#";
    public static final String UID_MACRO = "${uid}";
    public static final String USER_ID_MACRO = "${user_id}";
    public static final String ACCESS_TOKEN_MACRO = "${access_token}";
    public static final String MAC_KEY_MACRO = "${mac_key}";
    public static final String NICKNAME_MACRO = "${nickname}";
    public static final String AUTH_MACRO = "${auth}";

    /**
     * 替换用户ID
     * @param url
     * @param uid
     * @return
     */
    private static String replaceUid(String url, long uid) {
        // Only the first kind found is replaced, in the order #uid#, ${uid}, #user_id#,
        // ${user_id}; String.replace swaps every occurrence of that one kind. For example,
        // "a?u=#uid#&v=${user_id}" with uid 42 becomes "a?u=42&v=${user_id}".
        String tempStr = null;
        boolean isContainUid = url.contains(UID_PLACEHOLDER);
        if (isContainUid) {
            tempStr = UID_PLACEHOLDER;
        } else {
            isContainUid = url.contains(UID_MACRO);
            if (isContainUid) {
                tempStr = UID_MACRO;
            } else {
                isContainUid = url.contains(USER_ID_PLACEHOLDER);
                if (isContainUid) {
                    tempStr = USER_ID_PLACEHOLDER;
                } else {
                    isContainUid = url.contains(USER_ID_MACRO);
                    if (isContainUid) {
                        tempStr = USER_ID_MACRO;
                    }
                }
            }
        }

        if (isContainUid) {
            return url.replace(tempStr, Long.toString(uid));
        }
        return url;
    }

    /**
     * 替换Token
     * @param url
     * @return
     */
    private static String replaceAccessToken(String url) {
        // As with the uid, the #access_token# form wins over ${access_token} when both are
        // present, and only the winning form is replaced.
        String tempStr = null;
        boolean isContainAccessToken = url.contains(ACCESS_TOKEN_PLACEHOLDER);
        if (isContainAccessToken) {
            tempStr = ACCESS_TOKEN_PLACEHOLDER;
        } else {
            isContainAccessToken = url.contains(ACCESS_TOKEN_MACRO);
            if (isContainAccessToken) {
                tempStr = ACCESS_TOKEN_MACRO;
            }
        }

        if (isContainAccessToken) {
            MACContent macContent = getMacContent(url);
            // Without MAC content the token macro is replaced by an empty string, not left in
            // place.
            String token = macContent != null ? macContent.access_token : "";
            return url.replace(tempStr, token);
        }
        return url;
    }

    private static String replaceAuth(String url) {
        String tempStr = AUTH_MACRO;
        String result = null;
        boolean isContainAccessToken = url.contains(tempStr);
        if (isContainAccessToken) {
            MACContent macContent = getMacContent(url);
            if(macContent != null) {
                // Builds MAC id="<access_token>",nonce="<nonce>",mac="<mac>" and percent-encodes
                // the whole string, so the quotes, commas and spaces are safe inside a query.
                String sAuth = "MAC id=" + "\"" + macContent.access_token + "\"" + "," +
                        "nonce=" + "\"" + macContent.nonce + "\"" + "," + "mac=" + "\"" + macContent.mac + "\"";
                String ucKey = Uri.encode(sAuth);
                result = url.replace(tempStr, ucKey);
            }
            // With no MAC content, result stays null and the URL comes back with ${auth} still in
            // it.
            return TextUtils.isEmpty(result) ? url : result;
        }else{
            return url;
        }
    }

    /**
     * 替换昵称
     * @param url
     * @param nickName
     * @return
     */
    private static String replaceNickname(String url, String nickName) {
        boolean isContainNickname = url.contains(NICKNAME_MACRO);
        if (isContainNickname) {
            String encodeNick;
            if (nickName == null) {
                encodeNick = "";
            } else {
                encodeNick = Uri.encode(nickName);
            }
            return url.replace(NICKNAME_MACRO, encodeNick);
        } else {
            return url;
        }
    }

    /****
     * 替换MAC KEY
     * @param url
     * @return
     */
    private static String replaceMacKey(String url) {
        // Follows the same precedence as the other steps (#mac_key# over ${mac_key}); the value
        // comes from MacKeyHelper and does not depend on the URL's host.
        String tempStr = null;
        boolean isContainAccessToken = url.contains(MAC_KEY_PLACEHOLDER);
        if (isContainAccessToken) {
            tempStr = MAC_KEY_PLACEHOLDER;
        } else {
            isContainAccessToken = url.contains(MAC_KEY_MACRO);
            if (isContainAccessToken) {
                tempStr = MAC_KEY_MACRO;
            }
        }

        if (isContainAccessToken) {
            return url.replace(tempStr, MacKeyHelper.getMacKey2());
        }
        return url;
    }

    private static String extractHost(String url) {
        int startIndex = url.indexOf("://");
        if (startIndex == -1) return "";
        startIndex += 3;

        int endIndex = url.indexOf("/", startIndex);
        if (endIndex == -1) {
            endIndex = url.indexOf("?", startIndex);
            if (endIndex == -1) {
                endIndex = url.length();
            }
        }
        return startIndex >= endIndex ? "" : url.substring(startIndex, endIndex);
    }

    public static MACContent getMacContent(String url) {
        UCManager ucManager = UCManager.getInstance();
        // The request UCManager signs is described only by the delegate: method code 0, the
        // extracted host and the URI "/".
        String sJson = ucManager.getMACContent(new MacRequestDelegate(0, extractHost(url)), false);
        MACContent macObj = null;
        // Returns null when UCManager gives empty JSON or parsing fails; the IOException is
        // printed and swallowed, and every caller here checks for null.
        if (!TextUtils.isEmpty(sJson)) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                macObj = mapper.readValue(sJson, MACContent.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return macObj;
    }

    /**
     * Minimal IRequestDelegate that gives UCManager a method code, a host and the fixed URI "/";
     * headers passed to setRequestHead are dropped.
     */
    private static class MacRequestDelegate implements IRequestDelegate {

        private String host;
        private int method;
        public MacRequestDelegate(int method, String host){
            this.host = host;
            this.method = method;
        }

        @Override
        public void setRequestHead(String key, String val) {
        }

        @Override
        public int getMethod() {
            return this.method;
        }

        @Override
        public String getHost() {
            return this.host;
        }

        @Override
        public String getURI(){
            return "/";
        }
    }

    /**
     *  根据宏参数key获取对应的value
     *  第三方扩展点，通过 URL_PARAMETER_REPLACE_EVENT 事件处理，对应的context、macroParameter不可为空
     */
    public static final String URL_PARAMETER_REPLACE_EVENT = "social_url_parameter_replace";
    /**
     * The same key carries the macro in the event map sent out and holds the replacement value in
     * the first result map read back.
     */
    public static final String MACRO_PARAMETER_KEY = "macroParameter";

    /**
     *
     * @param context Context对象
     * @param macroParameter 宏参数
     * @return 对应的值，宏参数为空时返回null
     */
    public static String replaceMacroParameter(@NonNull Context context, @NonNull String macroParameter) {
        // Starting from the input means a missing handler or an unusable answer leaves the macro
        // unchanged.
        String ret = macroParameter;
        if (!(TextUtils.isEmpty(macroParameter))) {
            MapScriptable<String, Object> map = new MapScriptable<>();
            map.put(MACRO_PARAMETER_KEY, macroParameter);
            MapScriptable<String, Object>[] result = AppFactory.instance().triggerEventSync(context, URL_PARAMETER_REPLACE_EVENT, map);
            // Only the first result map is consulted, even if several handlers answered.
            if (result != null && result.length != 0 && result[0].get(MACRO_PARAMETER_KEY) != null) {
                Object objResult = result[0].get(MACRO_PARAMETER_KEY);
                // A non-string or empty value is ignored, so the original macro is kept.
                if (objResult instanceof String && !TextUtils.isEmpty((CharSequence) objResult)) {
                    ret = (String) objResult;
                }
            }
        } else {
            // An empty macro returns null rather than the empty input.
            ret = null;
        }
        return ret;
    }

    /**
     * Input to replaceUrlMacros; a new instance has uid 0 and a null displayName, which
     * replaceNickname turns into an empty string.
     */
    public static class MacroParams {
        public long uid;
        public String displayName;
    }

    /**
     * Jackson maps these public fields by JSON key name; under its default settings, extra keys
     * make readValue throw, and getMacContent turns that into null.
     */
    public static class MACContent {
        public String access_token;
        public String mac;
        public String nonce;
    }
}
