package com.nd.sdp.android.uc.client;

import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Uc访问基于OkHttp的客户端
 * note：如果要做一一对应,可以继承这个类
 * 添加改造请求及响应处理逻辑到这个类中
 * 参考{@link UcUrlConnectionClient}
 */
public class UcOkClient extends OkClient {
    /**
     * Set by every constructor through init, so never null.
     */
    private UcClientHandler mUcClientHandler;

    public UcOkClient() {
        init();
    }

    public UcOkClient(UcRequestInterceptor ucRequestInterceptor) {
        init(ucRequestInterceptor);
    }

    public UcOkClient(OkHttpClient client) {
        super(client);
        init();
    }

    public UcOkClient(OkHttpClient client, UcRequestInterceptor ucRequestInterceptor) {
        super(client);
        init(ucRequestInterceptor);
    }

    private void init() {
        mUcClientHandler = new UcClientHandlerImpl();
    }

    private void init(UcRequestInterceptor ucRequestInterceptor) {
        mUcClientHandler = new UcClientHandlerImpl(ucRequestInterceptor);
    }

    /**
     * Same flow as the other UC clients: sign new requests, send, then let the handler retry on
     * auth errors.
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
        // Retries in checkResponse call back into this execute, where the existing Authorization
        // header makes them skip signing and checking.
        Response response = super.execute(request);
        if (isNewRequest) {
            //check request to fix some auth problems
            response = mUcClientHandler.checkResponse(this, response, request);
        }
        return response;
    }
}
