/*
 * Retrofit HTTP client that rebuilds every request before sending it and inspects the response
 * afterwards. execute copies the original headers, adds MAC and GAEA authorization when a user is
 * logged in, appends Accept, User-Agent and Accept-Language, and sends the rebuilt request. On a
 * 401 for a logged-in user it reads the error code from the JSON body and either refreshes the
 * token and resends, updates server time and resends, or opens the logout page. Any exception
 * during that handling is swallowed and the current response is returned.
 */
package com.nd.hy.e.train.certification.data.service;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.service.uc.UcManager;
import com.nd.hy.e.train.certification.data.utils.LanguageUtil;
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

public class TrainCertificationUcClient extends UrlConnectionClient {
    @Override
    public Response execute(Request request) throws IOException {
        // The untouched request goes to validateRequest so any retry rebuilds its headers from the
        // original, not from a copy that already carries Authorization.
        return validateRequest(super.execute(transformMafRequest(request)), request);
    }

    private void appendAuthorization(Request request, List<Header> headers) {
        if (UcManager.isUserLogin()) {
            String url = request.getUrl();
            URI uri = URI.create(url);
            String host = uri.getAuthority();
            String mesgId = getURI(host, uri.toString());

            String header = SecurityDelegate.getInstance().calculateMACContent(stringToMethod(request.getMethod()), host,
                    mesgId, false);
            // If the MAC content is not JSON, the catch leaves the raw string in header and it is
            // sent as is.
            try {
                JSONObject jsonObject = new JSONObject(header);
                header = " MAC id=\"" + jsonObject.optString("access_token") + "\",nonce=\""
                        + jsonObject.optString("nonce") + "\",mac=\"" + jsonObject.optString("mac") + "\"";
            } catch (Exception e) {
            }
            // Added after the copied headers, so it follows any Authorization header already on
            // the request.
            headers.add(new Header("Authorization", header));
            String appKey = "GAEA id=\"" + ElearningConfigs.getSyncAppKey() + "\"";
            headers.add(new Header("X-Gaea-Authorization", appKey));
        }
    }

    private Request transformMafRequest(Request request) {
        List<Header> headers = new ArrayList<>();
        List<Header> oldHeader1 = request.getHeaders();

        for (int i = 0, len = oldHeader1.size(); i < len; i++) {
            Header header = oldHeader1.get(i);
            headers.add(header);
        }
        appendAuthorization(request, headers);
        appendHeaders(headers);
        return new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
    }

    private Response validateRequest(Response response, Request request) {
        try {
            // 401s for anonymous users, and all other statuses, pass through unchanged.
            if (UcManager.isUserLogin() && response.getStatus() == 401) {
                TypedInput body = response.getBody();
                // Reading the body consumes it, so the response is rebuilt with the read bytes
                // and callers of a 401 that is not retried can still read it.
                String json = IOUtils.readToString(body.in());
                response = new Response(response.getUrl(), response.getStatus(), response.getReason(),
                        response.getHeaders(), new TypedByteArray(body.mimeType(), json.getBytes("UTF-8")));
                JSONObject jsonObject = new JSONObject(json);
                String code = jsonObject.optString("code");
                // This retry returns at once and is not checked again, so a second 401 reaches the
                // caller.
                if (code.equals("UC/AUTH_TOKEN_EXPIRED") || code.equals("UC/NONCE_INVALID")) {
                    String refreshToken = UCManager.getInstance().getCurrentUser().getMacToken()
                            .getRefreshToken();
                    UCManager.getInstance().refreshToken(refreshToken);
                    return super.execute(transformMafRequest(request));
                }
                if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                    UCManager.getInstance().updateServerTime();
                    // Unlike the token branch, the retried response falls through and is returned
                    // at the end.
                    response = super.execute(transformMafRequest(request));
                } else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                    // No retry here; the 401 response is still returned after the logout page is
                    // opened.
                    AppFactory.instance().goPage(AppContextUtil.getContext(), "cmp://com.nd.sdp.uc_component/logout");

                }
            }
        } catch (Exception e) {
        }
        return response;
    }

    private void appendHeaders(List<Header> headers) {
        headers.add(new Header("Accept", "application/json"));
        headers.add(new Header("User-Agent", UserAgentUtils.get(AppContextUtils.getContext())));
        headers.add(new Header("Accept-Language", LanguageUtil.getCurrentLanguage(AppContextUtils
                .getContext())));
    }

    /**
     * Returns the text after the first occurrence of host in url, or an empty string when host is
     * null or absent from url.
     */
    private static String getURI(String host, String url) {
        String uri = "";
        if (host == null || host.length() < 0) {
            return uri;
        }
        int indexOf = url.indexOf(host);
        if (indexOf == -1) {
            return uri;
        }
        uri = url.substring(indexOf + host.length());
        return uri;
    }

    /**
     * Any unrecognized name yields 0, the same as GET; a null method throws NullPointerException.
     */
    public static int stringToMethod(String method) {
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
}
