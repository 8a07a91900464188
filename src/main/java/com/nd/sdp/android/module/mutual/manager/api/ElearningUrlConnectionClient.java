/*
 * Sends Retrofit calls through OkClient, adding MAC credentials and Maf headers and reacting to
 * 401 replies from the UC service. execute gives a body-requiring request with no body an empty
 * JSON body, passes it through transformMafRequest, sends it, and hands the response with the
 * untransformed request to validateRequest. Because validateRequest runs transformMafRequest again
 * before any retry, a resent request carries a freshly computed Authorization header. Login state
 * from UCManagerUtil decides whether any authentication work happens.
 */
package com.nd.sdp.android.module.mutual.manager.api;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.mutual.frame.view.utils.UCManagerUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.squareup.okhttp.internal.http.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * 追加MAC认证及Maf请求头，并处理UC认证错误的OkClient
 */
public class ElearningUrlConnectionClient extends OkClient {

    /**
     * Prefix of the three codes below; each full code, such as "UC/AUTH_TOKEN_EXPIRED", is
     * compared with the "code" field of a 401 JSON body.
     */
    public static final String BIZNAME = "UC";
    /**
     * 校验失败
     */
    public static final String AUTH_TOKEN_EXPIRED = BIZNAME + "/AUTH_TOKEN_EXPIRED";
    public static final String AUTH_INVALID_TOKEN = BIZNAME + "/AUTH_INVALID_TOKEN";
    public static final String AUTH_INVALID_TIMESTAMP = BIZNAME + "/AUTH_INVALID_TIMESTAMP";

    /**
     * Returns the original response, a copy with its body re-buffered, or the response of one
     * retry, whichever validateRequest settles on.
     */
    @Override
    public Response execute(Request request) throws IOException {
        // POST和PUT的body为null时，使用空的JSON body
        Request processedRequest =
                (isPutOrPostMethod(request) && isEmptyBody(request)) ?
                        new Request(
                                request.getMethod(),
                                request.getUrl(),
                                request.getHeaders(),
                                EmptyJsonBody.EMPTY
                        ) : request;

        // 发请求到服务端，得到response
        final Response response = super.execute(transformMafRequest(processedRequest));

        // The request from before transformMafRequest is passed so that a retry builds its headers
        // from the caller's list again instead of stacking a second set onto them.
        return validateRequest(response, processedRequest);
    }

    private Request transformMafRequest(Request request) {
        List<Header> headers = new ArrayList<Header>();

        //加入headers
        List<Header> oldHeaders = request.getHeaders();
        // Caller headers are copied first and none are removed or replaced; everything added below
        // comes after them in the list.
        for (int i = 0, size = oldHeaders.size(); i < size; i++) {
            Header oldHeader = oldHeaders.get(i);
            headers.add(oldHeader);
        }

        //加入 Authorization （如果有的话）
        if (UCManagerUtil.isUserLogin()) {// 已登录，追加认证 header
            // For signing, host is the URL authority (host plus any port) and uri is the rest; for
            // an authority "h:8080" and a URL ending "h:8080/v1/a?b=1", uri becomes "/v1/a?b=1".
            String url = request.getUrl();
            URI uRI = URI.create(url);
            String host = uRI.getAuthority();
            String uri = getURI(host, uRI.toString());
            String Authorization = SecurityDelegate.getInstance().calculateMACContent(
                    stringToMethod(request.getMethod()), host, uri, false
            );
            try {
                // The MAC result is read as JSON with access_token, nonce and mac, absent keys
                // giving empty strings; if it does not parse, the raw string is sent unchanged as
                // the header value.
                JSONObject jsonObject = new JSONObject(Authorization);
                Authorization = " MAC " + "id=\"" + jsonObject.optString("access_token") + "\","
                        + "nonce=\"" + jsonObject.optString("nonce") + "\","
                        + "mac=\"" + jsonObject.optString("mac") + "\"";
            } catch (Exception e) {
                //ignore this exception
            }
            // Added only for a logged-in user, so anonymous requests go out without Authorization.
            headers.add(new Header("Authorization", Authorization));
        }

        //加入 Accept、User-Agent、Accept-Language（保持与Maf一致即可）
        headers.add(new Header("Accept", "application/sdp+json"));
        // These three are appended to every request, logged in or not.
        headers.add(new Header("User-Agent", UserAgentUtils.get(AppContextUtils.getContext())));
        headers.add(new Header("Accept-Language", ClientResourceUtils.getMafAcceptLanguage()));

        // Method, URL and body come from the input; only the header list is new.
        return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
    }

    /**
     * Acts only for a logged-in user on a 401; any other status, or a logged-out user, returns the
     * response untouched.
     */
    private Response validateRequest(Response response, Request request) {
        try {
            if (UCManagerUtil.isUserLogin()) {
                int responseStatus = response.getStatus();
                if (responseStatus == 401) {// 根据返回的错误码处理认证失败
                    //需要json格式判断
                    TypedInput inputBody = response.getBody();
                    String readString = IOUtils.readToString(inputBody.in());
                    // The read body is put back, so a 401 that is not retried stays readable.
                    response = new Response(response.getUrl(), response.getStatus(), response.getReason(),
                            response.getHeaders(), new TypedByteArray(inputBody.mimeType(), readString.getBytes("UTF-8")));
                    JSONObject jsonObject = new JSONObject(readString);
                    // A body with no code gives "", which matches none of the three constants, so
                    // the rebuilt 401 is returned.
                    String code = jsonObject.optString("code");

                    if (code.equals(AUTH_TOKEN_EXPIRED)) {// 本地Token过期，使用refreshToken进行刷新，如果失败的话进入登出页面
                        String refreshToken = UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
                        // A retried response is returned without being checked again, so a second
                        // 401 reaches the caller.
                        if(UCManager.getInstance().refreshToken(refreshToken)){
                            //刷新成功则重新加载一遍response
                            response = super.execute(transformMafRequest(request));
                        }else { // 刷新token失败
                            //登出
                            AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                        }
                    } else if (code.equals(AUTH_INVALID_TIMESTAMP)) {// 时间戳无效，更新服务器时间后重新请求，如果更新失败的话进入登出页面
                        if (UCManager.getInstance().updateServerTime()) {
                            response = super.execute(transformMafRequest(request));
                        } else {
                            AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                        }
                    } else if (code.equals(AUTH_INVALID_TOKEN)) {// token非法，进入登出页面
                        //登出
                        AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                    }
                }
            }
        } catch (Exception e) {

        }
        // If a step above throws, for example on a 401 body that is not JSON, the exception is
        // dropped and the response as last assigned is returned.
        return response;
    }

    private static String getURI(String host, String url) {
        String uri = "";
        if (host != null && (host.length() >= 0)) {
            // 取url中第一次出现host的字符串位置
            int index = url.indexOf(host);

            // 如果url中不存在host
            if (index == -1) {
                uri = "";
            } else {
                uri = url.substring(index + host.length());
            }
        }
        return uri;
    }

    /**
     * Maps a method name to a code: DEPRECATED_GET_OR_POST gives -1 and GET through TRACE give 0
     * to 6 in the order tested; matching is case-sensitive, any other name falls through to 0 like
     * GET, and a null name throws.
     */
    public static int stringToMethod(String method){
        int result = 0;

        if (method.equals("DEPRECATED_GET_OR_POST")) {
            result = -1;
        } else if (method.equals("GET")) {
            result = 0;
        } else if (method.equals("POST")) {
            result = 1;
        } else if (method.equals("PUT")) {
            result = 2;
        } else if (method.equals("DELETE")) {
            result = 3;
        } else if (method.equals("HEAD")) {
            result = 4;
        } else if (method.equals("OPTIONS")) {
            result = 5;
        } else if (method.equals("TRACE")) {
            result = 6;
        }
        return result;
    }

    /**
     * Decided by OkHttp's HttpMethod.requiresRequestBody, so it holds for every method that check
     * accepts.
     */
    private boolean isPutOrPostMethod(Request request) {
        return HttpMethod.requiresRequestBody(request.getMethod());
    }

    private boolean isEmptyBody(Request request) {
        return request.getBody() == null;
    }

    /**
     * Stateless zero-length body with a JSON mime type; the single EMPTY instance is shared by
     * every request that needs one.
     */
    private static class EmptyJsonBody implements TypedOutput {
        static final TypedOutput EMPTY = new EmptyJsonBody();

        @Override
        public String fileName() {
            return null;
        }

        @Override
        public String mimeType() {
            return "application/json";
        }

        @Override
        public long length() {
            return 0;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
        }
    }
}
