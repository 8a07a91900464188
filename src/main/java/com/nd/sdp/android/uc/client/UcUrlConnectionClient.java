package com.nd.sdp.android.uc.client;

import java.io.IOException;

import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * Uc访问基于原生的客户端
 * 新增自定义{@link UcRequestInterceptor}
 */
public class UcUrlConnectionClient extends UrlConnectionClient {
    /**
     * Always built with the default tool proxy; only the interceptor can be chosen.
     */
    private UcClientHandler mUcClientHandler;

    public UcUrlConnectionClient() {
        mUcClientHandler = new UcClientHandlerImpl();
    }

    public UcUrlConnectionClient(UcRequestInterceptor ucRequestInterceptor) {
        mUcClientHandler = new UcClientHandlerImpl(ucRequestInterceptor);
    }

    /**
     * A request with no Authorization header is signed here, and its 401 or 500 response may be
     * replaced by a re-signed retry.
     */
    @Override
    public Response execute(Request request) throws IOException {
        //the new request and no ucAuth, uc needed.
        boolean isNewRequest = mUcClientHandler.isNewRequest(request);
        if (isNewRequest) {
            //put an empty body where the method needs one, then add the uc headers
            request = mUcClientHandler.putEmptyBodyIfNecessary(request);
            request = mUcClientHandler.convertToMafRequest(request);
        }
        // The request passed to checkResponse is the signed one, so any retry re-signs that same
        // request.
        Response response = super.execute(request);
        if (isNewRequest) {
            //check request to fix some auth problems
            response = mUcClientHandler.checkResponse(this, response, request);
        }
        return response;
    }
}
