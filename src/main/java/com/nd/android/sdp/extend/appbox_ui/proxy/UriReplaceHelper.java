/*
 * Expands placeholders in an app URL with values from the signed-in user's session.
 * replaceUriParam runs four substitutions in a fixed order: uid, the Base64 #uckey# credential,
 * the percent-encoded ${auth} MAC header, and the nickname. Both credential steps ask UCManager
 * for MAC content bound to the URL's host, found by getHost. They leave the URL unchanged when no
 * MAC content comes back.
 */
package com.nd.android.sdp.extend.appbox_ui.proxy;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.appbox.model.MACContent;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public class UriReplaceHelper {
    private static final String TAG = "UriReplaceHelper";
    /**
     * Length of "://", added to its index to reach the first character of the host.
     */
    private static final int SCHEME_SUFFIX_LENGTH = 3;

    public static final String PARAM_AUTH = "${auth}";
    public static final String PARAM_UC_KEY = "#uckey#";
    public static final String PARAM_UID = "#uid#";
    public static final String PARAM_NEW_UID = "${uid}";
    public static final String PARAM_NICKNAME = "${nickname}";

    public static String replaceUriParam(String uri) {
        // Null or empty input is returned as is. Nickname goes last, so text inserted from the
        // user's nickname is not scanned for the other placeholders.
        String result = uri;
        if (!TextUtils.isEmpty(uri)) {
            result = replaceUid(uri);
            result = replaceUcKey(result);
            result = replaceAuth(result);
            result = replaceNickname(result);
        }
        return result;
    }

    /**
     * 替换Auth字段
     */
    private static String replaceAuth(String uri) {
        String result = null;

        String replaceAccessToken = PARAM_AUTH;
        boolean isContainAccessToken = uri.contains(replaceAccessToken);
        if (isContainAccessToken) {
            MACContent macContent = getMACContent(uri);
            if (macContent != null) {
                // Builds a MAC Authorization value from the token, nonce and mac, then
                // percent-encodes it so its quotes and commas can sit inside the URL.
                String sAuth = "MAC id=\"" + macContent.access_token + "\",nonce=\""
                    + macContent.nonce + "\",mac=\"" + macContent.mac + "\"";
                final String ucKey = Uri.encode(sAuth);
                result = uri.replace(replaceAccessToken, ucKey);
            }
        }

        // Falls back to the input when the placeholder was absent or no MAC content was available.
        if (TextUtils.isEmpty(result)) {
            result = uri;
        }

        return result;
    }

    /**
     * Only one placeholder form is substituted per call: #uid# when present, otherwise ${uid}. The
     * value is the numeric uid, which is 0 when no user is signed in.
     */
    private static String replaceUid(String uri) {

        String result = uri;
        String replaceUid = PARAM_UID;
        boolean isContainUid = uri.contains(replaceUid);
        if (isContainUid == false) {
            replaceUid = PARAM_NEW_UID;
            isContainUid = uri.contains(replaceUid);
        }

        if (isContainUid) {
            result = uri.replace(replaceUid, Long.toString(AppUtil.getUid()));
        }
        return result;
    }

    /**
     * 替换uckey字段
     */
    public static String replaceUcKey(String uri) {
        String result = null;

        // 替换后为 Base64("Authorization:MAC id=...,nonce=...,mac=...,request_uri=\"/\",host=...")

        String replaceAccessToken = PARAM_UC_KEY;
        boolean isContainAccessToken = uri.contains(replaceAccessToken);
        if (isContainAccessToken) {
            MACContent macContent = getMACContent(uri);
            if (macContent != null) {
                String sAuth = "MAC id=\"" + macContent.access_token + "\",nonce=\""
                    + macContent.nonce + "\",mac=\"" + macContent.mac + "\"";
                // The host written here comes from the same getHost call used when fetching the
                // MAC content, so both refer to one host.
                StringBuilder authBuilder = new StringBuilder(sAuth)
                    .append(",request_uri=\"/\",host=\"")
                    .append(getHost(uri)).append("\"");
                // Base64.NO_WRAP keeps the value on one line, and it is percent-encoded so it can
                // sit inside a URL.
                final String ucKey = Uri.encode(Base64.encodeToString(("Authorization:" + authBuilder.toString())
                        .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
                result = uri.replace(replaceAccessToken, ucKey);
            }
        }

        if (TextUtils.isEmpty(result)) {
            result = uri;
        }

        return result;
    }

    private static String getHost(String uri) {
        String hostPort = "";
        int startIndex = uri.indexOf("://") + SCHEME_SUFFIX_LENGTH;
        int endIndex = uri.indexOf("/", startIndex);
        if (endIndex == -1)
            endIndex = uri.length();

        // Guards substring against a start past the end, as for a one-character string with no
        // "://", where the start is 2.
        if (startIndex > endIndex)
            return hostPort;

        hostPort = uri.substring(startIndex, endIndex);
        Logger.i(TAG, "host is : " + hostPort);
        return hostPort;
    }

    /**
     * 替换昵称字段
     */
    private static String replaceNickname(String uri) {

        String result = uri;
        String replaceNickname = PARAM_NICKNAME;

        boolean isContainNickname = uri.contains(replaceNickname);

        if (isContainNickname) {
            result = uri.replace(replaceNickname, AppUtil.getNickname());
        }
        return result;
    }

    /**
     * Asks UCManager for MAC content for a request to the URL's host and maps the returned JSON
     * onto MACContent with Jackson. Returns null on empty text or unreadable JSON, and both
     * replace methods then keep their placeholder.
     */
    public static MACContent getMACContent(String url) {
        UCManager uc = UCManager.getInstance();
        String sJson = uc.getMACContent(new MacRequestDelegate(0, UriReplaceHelper.getHost(url)), false);
        MACContent macContent = null;
        if (!TextUtils.isEmpty(sJson)) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                macContent = mapper.readValue(sJson, MACContent.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return macContent;
    }

    /**
     * Request description handed to UCManager, supplying only the method code, the host and a path
     * of File.separator. That path is "/" on Android, matching request_uri="/" in the #uckey#
     * value. Headers offered to it are dropped.
     */
    private static class MacRequestDelegate implements IRequestDelegate {
        private String host;
        private int method;

        public MacRequestDelegate(int method, String host) {
            this.host = host;
            this.method = method;
        }

        @Override
        public void setRequestHead(String name, String value) {

        }

        @Override
        public int getMethod() {
            return method;
        }

        @Override
        public String getHost() {
            return host;
        }

        @Override
        public String getURI() {
            return File.separator;
        }
    }
}
