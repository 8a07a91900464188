/*
 * Adds UC MAC authentication and standard headers to outgoing Retrofit requests, and recovers from
 * authentication errors in their responses. A client's execute first calls isNewRequest, then
 * putEmptyBodyIfNecessary and convertToMafRequest, sends the request, and passes the response to
 * checkResponse. checkResponse reads the error code from a 401 or 500 body. Through
 * handleAuthError it then refreshes the token, syncs server time or only re-signs, and resends via
 * refreshAuthorization on the client it was given. The resent request already carries an
 * Authorization header, so in the clients shown isNewRequest returns false for it. It is then
 * neither re-signed nor checked again, which keeps the retry from looping.
 */
package com.nd.sdp.android.uc.client;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.sdp.android.uc.client.log.Logger;
import com.nd.sdp.android.uc.client.util.EmptyOutput;
import com.nd.sdp.android.uc.client.util.HttpUtil;
import com.nd.sdp.android.uc.client.util.InputTypeUtil;
import com.nd.sdp.android.uc.client.util.UcMethodConverter;
import com.nd.sdp.android.uc.client.util.UrlUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Uc请求客户端处理器类
 * 主要作用: 判空，构建uc鉴权，鉴权错误状态码统一处理
 */
public class UcClientHandlerImpl implements UcClientHandler {

    /**
     * Each error code is matched exactly against the code parsed from the response body, for
     * example "UC/AUTH_TOKEN_EXPIRED".
     */
    public static final String BIZ_NAME = "UC";
    //Token过期
    public static final String AUTH_TOKEN_EXPIRED = BIZ_NAME + "/AUTH_TOKEN_EXPIRED";
    //Token无效
    public static final String AUTH_INVALID_TOKEN = BIZ_NAME + "/AUTH_INVALID_TOKEN";
    //时间戳无效
    public static final String AUTH_INVALID_TIMESTAMP = BIZ_NAME + "/AUTH_INVALID_TIMESTAMP";
    //随机数非法
    public static final String NONCE_INVALID = BIZ_NAME + "/NONCE_INVALID";

    /**
     * Supplies login state, header values, tokens and MAC content; every constructor sets it, and
     * those without a proxy argument use DefaultUcToolProxy.
     */
    private UcToolProxy mUcProxy;
    //网络请求拦截器
    private UcRequestInterceptor mInterceptor;

    public UcClientHandlerImpl() {
        mUcProxy = new DefaultUcToolProxy();
    }

    public UcClientHandlerImpl(UcRequestInterceptor ucRequestInterceptor) {
        mUcProxy = new DefaultUcToolProxy();
        mInterceptor = ucRequestInterceptor;
    }

    public UcClientHandlerImpl(UcToolProxy ucToolProxy) {
        mUcProxy = ucToolProxy;
    }

    public UcClientHandlerImpl(UcToolProxy ucToolProxy, UcRequestInterceptor ucRequestInterceptor) {
        mUcProxy = ucToolProxy;
        mInterceptor = ucRequestInterceptor;
    }

    /**
     * finishing the request body to set empty body when the request is empty body.
     */
    @Override
    public Request putEmptyBodyIfNecessary(Request request) {
        // Only a request whose method carries a body and whose body is empty is rebuilt with
        // EmptyOutput; any other request is returned as is.
        if (HttpUtil.isNeedBodyMethod(request) && HttpUtil.isEmptyBody(request)) {
            request = new Request(request.getMethod(), request.getUrl(), request.getHeaders(),
                    EmptyOutput.INSTANCE);
        }
        return request;
    }

    /**
     * convert a common request to uc request
     */
    @Override
    public Request convertToMafRequest(@NonNull Request request) {
        //if request intercptor is not null, then do the intercept
        if (mInterceptor != null) {
            // Interception runs before signing, so the MAC is computed over the intercepted method
            // and URL.
            request = mInterceptor.interceptUcRequest(request);
        }
        // The headers go into a new list, so the incoming request's list is left unchanged.
        List<Header> headers = new ArrayList<>(request.getHeaders());
        // Authorization and Accept are added only for a logged-in user, while User-Agent and
        // Accept-Language are added in every case.
        if (mUcProxy.isLogin()) {
            headers.add(new Header("Authorization", getAuthHeader(request)));
            headers.add(new Header("Accept", "application/sdp+json"));
        }
        headers.add(new Header("User-Agent", mUcProxy.getUserAgent()));
        headers.add(new Header("Accept-Language", mUcProxy.getLanguage()));
        return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
    }

    /**
     * check the uc authorize when the auth error happen.
     */
    @Override
    public Response checkResponse(Client client, Response response, Request retryRequest) {
        // Only a logged-in user's 401 or 500 responses are inspected; anything else, including a
        // null response, is returned untouched.
        if (mUcProxy.isLogin() && response != null && (response.getStatus() == 401 ||
                response.getStatus() == 500)) {
            String responseCode;
            try {
                // Reading the body consumes its stream, so the text is wrapped in a new stream
                // inside a new Response and the caller can still read the body.
                String responseStr = IOUtils.readToString(response.getBody().in());
                responseCode = HttpUtil.getResponseCode(responseStr);
                InputStream bodyStream = new ByteArrayInputStream(responseStr.getBytes());
                TypedInput in = InputTypeUtil.create(response.getBody().mimeType(), response
                        .getBody()
                        .length(), bodyStream);
                response = new Response(response.getUrl(), response.getStatus(),
                        response.getReason(),
                        response.getHeaders(),
                        in);
                // An empty code keeps the rebuilt response without any retry.
                if (!TextUtils.isEmpty(responseCode)) {
                    response = handleAuthError(client, responseCode, response, retryRequest);
                }
            } catch (IOException e) {
                // On a read failure the response held at that point is returned.
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * to check the request is the new request no need to send again.
     *
     * @return false if the request already contains an auth header.
     */
    @Override
    public boolean isNewRequest(Request request) {
        List<Header> headers = request.getHeaders();
        for (Header header : headers) {
            // The name match is exact and case-sensitive, so a header spelled in another case
            // counts as absent.
            if (header.getName().equals("Authorization")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the Authorization value from the JSON returned by calculateMACContent. For
     * access_token abc, nonce n1 and mac m2 the result is " MAC id="abc",nonce="n1",mac="m2"",
     * with a leading space. If the JSON cannot be parsed, the result is an empty string.
     */
    private String getAuthHeader(Request request) {
        String result = "";
        String url = request.getUrl();
        URI uri = URI.create(url);
        // The authority, including any port, is signed as the host and is also used with the full
        // URL to derive the resource id.
        String host = uri.getAuthority();
        String resourceId = UrlUtil.getResourceId(host, uri.toString());
        int ucMethod = UcMethodConverter.convertToUcMethod(request.getMethod());
        String stringContent = mUcProxy.calculateMACContent(ucMethod, host, resourceId, false);
        try {
            JSONObject authEntity = new JSONObject(stringContent);
            result = " MAC " + "id=\"" + authEntity.optString("access_token") + "\"," +
                    "nonce=\"" + authEntity.optString("nonce") + "\"," +
                    "mac=\"" + authEntity.optString("mac") + "\"";
        } catch (JSONException e) {
            Logger.e(e);
        }
        return result;
    }

    /**
     * A code other than the four constants falls through and returns the response from
     * checkResponse unchanged.
     */
    private Response handleAuthError(final Client client, String authError, Response
            preResponse, Request retryRequest) {
        String refreshToken;
        switch (authError) {
            case AUTH_TOKEN_EXPIRED:
                // The refresh runs before refreshAuthorization, so the new signature is computed
                // after the token changes. If the refresh or the resend throws, the failed
                // response is returned.
                refreshToken = mUcProxy.getRefreshToken();
                try {
                    mUcProxy.refreshToken(refreshToken);
                    preResponse = client.execute(refreshAuthorization(retryRequest));
                } catch (AccountException | IOException e) {
                    Logger.e(e);
                }
                break;

            case AUTH_INVALID_TIMESTAMP:
                try {
                    // After the server time is synced, the request is re-signed and resent the
                    // same way.
                    mUcProxy.updateServerTime();
                    preResponse = client.execute(refreshAuthorization(retryRequest));
                } catch (AccountException | IOException e) {
                    Logger.e(e);
                }
                break;

            case AUTH_INVALID_TOKEN:
                // An invalid token is not retried: the logout page is opened on the main thread
                // through AppFactory, and the original response is returned.
                Observable.timer(0, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                AppFactory.instance().goPage(AppContextUtils.getContext(),
                                        "cmp://com.nd.sdp.uc_component/logout");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Logger.e(throwable);
                            }
                        });
                break;

            case NONCE_INVALID:
                try {
                    // A bad nonce needs no state change, only a freshly computed Authorization
                    // header on the resent request.
                    preResponse = client.execute(refreshAuthorization(retryRequest));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
        return preResponse;
    }

    /**
     * Replaces the first Authorization header with a newly computed one and keeps the other
     * headers and the body.
     */
    public Request refreshAuthorization(Request request) {
        List<Header> headers = new ArrayList<>(request.getHeaders());
        int headerIndex = 0;
        for (Header header : headers) {
            if (header.getName().equals("Authorization")) {
                headers.remove(headerIndex);
                // Stopping right after remove is required, since continuing the for-each over the
                // modified ArrayList would throw ConcurrentModificationException.
                break;
            }
            headerIndex++;
        }
        headers.add(new Header("Authorization", getAuthHeader(request)));
        return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
    }
}
