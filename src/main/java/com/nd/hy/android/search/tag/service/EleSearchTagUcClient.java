/*
 * Extends Retrofit's URL connection client so each outgoing request is copied with extra headers
 * before it is sent. When a user is logged in, the copy gets a MAC Authorization header and a Gaea
 * header. Every copy gets Accept, User-Agent and Accept-Language headers. After the call,
 * validateRequest inspects 401 responses for logged-in users and reads the error code from the
 * body. It then either refreshes the token or syncs the server time and resends once with freshly
 * built headers, or opens the logout page. Any exception during that check leaves the current
 * response as it is.
 */
package com.nd.hy.android.search.tag.service;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.search.tag.service.uc.UcManager;
import com.nd.hy.android.search.tag.utils.LanguageUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class EleSearchTagUcClient extends UrlConnectionClient {

    public EleSearchTagUcClient() {
    }

    @Override
    public Response execute(Request request) throws IOException {
        // The original request, not the augmented copy, goes to validateRequest, so a retry
        // rebuilds its headers from the caller's own headers instead of stacking a second set of
        // auth headers on top.
        Request newrequest = transformMafRequest(request);
        Response response = super.execute(newrequest);
        return this.validateRequest(response, request);
    }

    /**
     * Adds nothing unless a user is logged in. The MAC is computed over the method code from
     * stringToMethod, the URL authority (host plus any port), and the part of the URL after that
     * authority, which includes path and query.
     */
    private void appendAuthorization(Request request, List<Header> headers) {
        if (UcManager.isUserLogin()) {
            String uri = request.getUrl();
            URI uriBedge = URI.create(uri);
            String host = uriBedge.getAuthority();
            String urlPath = getURI(host, uriBedge.toString());
            String method = request.getMethod();

            // The result is expected to be JSON with access_token, nonce and mac. If parsing
            // fails, the catch below leaves this raw string as the Authorization value.
            String authorization = SecurityDelegate.getInstance().calculateMACContent(stringToMethod(method), host, urlPath, false);

            try {
                JSONObject jObject = new JSONObject(authorization);
                String accessToken = jObject.optString("access_token");
                String nonce = jObject.optString("nonce");
                String mac = jObject.optString("mac");
                authorization = " MAC id=\"" + accessToken + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";
            } catch (Exception e) {
            }
            Header header = new Header("Authorization", authorization);
            headers.add(header);

            // Sent together with the MAC header. It carries the sync app key from
            // ElearningConfigs.
            authorization = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
            headers.add(new Header("X-Gaea-Authorization", authorization));
        }
    }

    /**
     * Copies the caller's headers into a fresh list so the original request's list is never
     * modified. It then appends the auth headers, followed by the common headers, and builds a new
     * request with the same method, URL and body.
     */
    private Request transformMafRequest(Request request) {
        List<Header> headers = new ArrayList<>();
        List<Header> reqHeaders = request.getHeaders();
        int reqHeadSize = reqHeaders.size();
        for (int i = 0; i < reqHeadSize; i++) {
            Header tmpHeader = reqHeaders.get(i);
            headers.add(tmpHeader);
        }

        this.appendAuthorization(request, headers);
        // These are appended after any existing headers, so a request that already sets Accept or
        // User-Agent ends up with two of each.
        this.appendHeaders(headers);
        Request newrequest = new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
        return newrequest;
    }

    private Response validateRequest(Response response, Request request) {
        try {
            // 如果401 走刷新token流程
            if (UcManager.isUserLogin()) {
                if (response.getStatus() == 401) {
                    // 判断返回值code，如果是token过期，用refresh_token刷新token，mac错误，重新获取gaea认证时间
                    TypedInput typedInput = response.getBody();
                    // This reads the error body, so the response is rebuilt from the read text and
                    // a 401 that gets no retry reaches the caller with a readable body.
                    String result = IOUtils.readToString(typedInput.in());
                    response = new Response(response.getUrl(), response.getStatus(), response.getReason(),
                            response.getHeaders(), new TypedByteArray(typedInput.mimeType(), result.getBytes("UTF-8")));
                    // A body that is not JSON throws here. The catch then returns the rebuilt 401
                    // response from the line above.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    // An expired token or an invalid nonce both lead to a token refresh, followed
                    // by one resend with newly computed headers.
                    if (code.equals("UC/AUTH_TOKEN_EXPIRED") || code.equals("UC/NONCE_INVALID")) {
                        // refreshToken处理
                        String macRefreshToken = UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
                        UCManager.getInstance().refreshToken(macRefreshToken);
                        Request newrequest = transformMafRequest(request);
                        // The retry goes through super.execute, so its response is not checked
                        // again. A second 401 reaches the caller as is.
                        response = super.execute(newrequest);
                    } else if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                        // Syncs the client's notion of server time so the MAC of the resend uses a
                        // corrected timestamp.
                        UCManager.getInstance().updateServerTime();
                        Request newrequest = transformMafRequest(request);
                        response = super.execute(newrequest);
                    } else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                        // logout处理
                        AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                    }
                }
            }
        } catch (Exception e) {
            // 解析出错，直接返回原response
        }

        return response;
    }

    /**
     * The language comes from LanguageUtil, so Chinese locales send zh-CN and other locales send a
     * bare code such as en.
     */
    private void appendHeaders(List<Header> headers) {
        Header header = new Header("Accept", "application/json");
        headers.add(header);
        Header header2 = new Header("User-Agent", UserAgentUtils.get(AppContextUtils.getContext()));
        headers.add(header2);

        //设置国际化
        Header header3 = new Header("Accept-Language", LanguageUtil.getCurrentLanguage(AppContextUtils.getContext()));
        headers.add(header3);
    }

    private static String getURI(String host, String url) {
        String result = "";
        if (host == null || host.length() < 0) {
            return result;
        } else {
            int hostPos = url.indexOf(host);
            if (hostPos == -1) {
                return result;
            } else {
                hostPos += host.length();
                result = url.substring(hostPos);
                return result;
            }
        }
    }

    /**
     * Maps an HTTP method name to the integer codes the MAC calculator takes: GET 0, POST 1, PUT
     * 2, DELETE 3, HEAD 4, OPTIONS 5, TRACE 6, and DEPRECATED_GET_OR_POST -1. Any other name falls
     * back to 0, the same as GET. A null name throws on equals.
     */
    public static int stringToMethod(String method) {
        int methodInt = 0;
        if (method.equals("DEPRECATED_GET_OR_POST")) {
            methodInt = -1;
        } else if (method.equals("GET")) {
            methodInt = 0;
        } else if (method.equals("POST")) {
            methodInt = 1;
        } else if (method.equals("PUT")) {
            methodInt = 2;
        } else if (method.equals("DELETE")) {
            methodInt = 3;
        } else if (method.equals("HEAD")) {
            methodInt = 4;
        } else if (method.equals("OPTIONS")) {
            methodInt = 5;
        } else if (method.equals("TRACE")) {
            methodInt = 6;
        }

        return methodInt;
    }
}
