/*
 * Extends SmartClient so that each request gets UC authentication and each HTTP log message can be
 * forwarded as text to a HttpLogListener. execute asks the handler whether the request is new,
 * prepares and signs it, and sends it through SmartClient. It then lets the handler check the
 * response, passing this client for any retry. A retried request comes back through execute
 * carrying its Authorization header, so it goes out unchanged and its response is not checked
 * again.
 */
package com.nd.sdp.android.uc.client;

import com.nd.hy.androd.cache.log.model.HttpMessage;
import com.nd.hy.android.http.log.ILogger;
import com.nd.hy.android.http.log.SmartClient;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;

import retrofit.client.Request;
import retrofit.client.Response;

/**
 * @Description SmartClient+UC接入包
 */
public class UcLogClient extends SmartClient {

    /**
     * setUcClientHandler can replace this handler, and the new one applies from the next execute
     * call.
     */
    private UcClientHandler mUcClientHandler;
    private ILogger mLogger;

    /**
     * 使用此构造方法，UC接入包默认刷新配置
     */
    public UcLogClient(HttpLogListener httpLogListener) {
        super(AppContextUtils.getContext());
        mUcClientHandler = new UcClientHandlerImpl();
        initHttpLogListener(httpLogListener);
    }

    /**
     * 使用此构造方法，UC接入包默认刷新配置
     * * @param ucRequestInterceptor
     * * 定义一个拦截器让调用者实现如何修改原始请求
     */
    public UcLogClient(HttpLogListener httpLogListener, UcRequestInterceptor ucRequestInterceptor) {
        super(AppContextUtils.getContext());
        mUcClientHandler = new UcClientHandlerImpl(ucRequestInterceptor);
        initHttpLogListener(httpLogListener);
    }

    /**
     * 高级别用户，可以自主设置
     *
     * @param ucClientHandler UC请求客户端处理器
     */
    public void setUcClientHandler(UcClientHandler ucClientHandler) {
        mUcClientHandler = ucClientHandler;
    }

    /**
     * With a null listener no logger is set here, so log messages are not forwarded.
     */
    private void initHttpLogListener(final HttpLogListener httpLogListener) {
        if (httpLogListener != null) {
            setLogger(new ILogger() {
                @Override
                public void saveLog(HttpMessage httpMessage) {
                    httpLogListener.onHttpLog(httpMessage.toString());
                }
            });
        }
    }

    @Override
    public Response execute(Request request) throws IOException {
        //the new request and no ucAuth, uc needed.
        boolean isNewRequest = mUcClientHandler.isNewRequest(request);
        if (isNewRequest) {
            //put an empty body where the method needs one, then add the uc headers
            request = mUcClientHandler.putEmptyBodyIfNecessary(request);
            request = mUcClientHandler.convertToMafRequest(request);
        }
        Response response = super.execute(request);
        // The same flag gates the check, so only requests prepared in this call are examined for
        // auth errors.
        if (isNewRequest) {
            //check request to fix some auth problems
            response = mUcClientHandler.checkResponse(this, response, request);
        }
        return response;
    }
}
