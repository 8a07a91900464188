/*
 * Maps each Retrofit failure to one of the module's own exception types, so callers see a network,
 * server-business or system error instead of a raw RetrofitError. The constructor also installs a
 * global RxJava error handler, and that takes effect at most once per process. For HTTP errors the
 * body is parsed as an ErrorEntry, and an overly long internal-server message is replaced by a
 * localized text.
 */
package com.nd.ele.android.coin.certificate.data.common;

import com.nd.ele.android.coin.certificate.data.R;
import com.nd.ele.android.coin.certificate.data.exception.EleExamBizException;
import com.nd.ele.android.coin.certificate.data.exception.InternalServerException;
import com.nd.ele.android.coin.certificate.data.exception.NetworkException;
import com.nd.ele.android.coin.certificate.data.exception.SysException;
import com.nd.ele.android.coin.certificate.data.service.api.ErrorEntry;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 请求出错后统一处理
 */

public class BasicErrorHandler implements ErrorHandler {
    /**
     * RxJava 尚未注册错误处理器时，注册一个打印堆栈的处理器
     */
    public BasicErrorHandler() {
        // RxJavaPlugins accepts only one registration and throws IllegalStateException on a second
        // one, so building several handlers does not fail.
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException ignored) {
            // A handler is already registered; keep it.
        }
    }

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        Ln.d("BasicErrorHandler", "handleError:" + retrofitError.getMessage());
        Exception ret = null;

        // Retrofit's other kinds, CONVERSION and UNEXPECTED, go to the default branch.
        switch (retrofitError.getKind()) {
            case NETWORK:
                // 网络或者通讯错误
                ret = new NetworkException(AppContextUtil.getString(R.string.ele_coin_network_error));
                break;
            case HTTP:
                // 服务端业务逻辑错误
                Response response = retrofitError.getResponse();
                if (response != null) {
                    ErrorEntry content = null;
                    // If the body cannot be converted, content stays null and the fallback below
                    // applies.
                    try {
                        content = (ErrorEntry) retrofitError.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Ln.d("BasicErrorHandler", "error body unreadable:" + e.getMessage());
                    }
                    if (content != null) {
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(content.getCode())) {
                            String message = content.getMessage();
                            // Only messages over 30 characters are replaced: a 45-character
                            // message gets the localized text, while a 20-character one is kept.
                            if (message != null && message.length() > 30) {
                                content.setMessage(AppContextUtil.getString(R.string.ele_coin_service_error));
                            }
                        }
                        ret = new InternalServerException(content);
                    }
                }
                // Reached when there is no response or no readable error body; the RetrofitError's
                // own message is used instead.
                if (ret == null) {
                    ret = new EleExamBizException(retrofitError.getMessage());
                }
                break;
            default:
                // 运行时错误
                ret = new SysException(AppContextUtil.getString(R.string.ele_coin_data_error));
                break;
        }
        return ret;
    }
}
