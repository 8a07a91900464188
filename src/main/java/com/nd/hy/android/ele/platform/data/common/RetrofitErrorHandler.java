/*
 * Translates Retrofit failures into this module's own exceptions and, when constructed, installs a
 * process-wide RxJava error handler that only prints stack traces. Retrofit calls handleError for
 * each failed request, and the Throwable it returns is what callers receive instead of the
 * RetrofitError.
 */
package com.nd.hy.android.ele.platform.data.common;

import com.nd.hy.android.ele.platform.data.R;
import com.nd.hy.android.ele.platform.data.exception.NetErrorException;
import com.nd.hy.android.ele.platform.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 描述：网络错误异常统一处理
 */
public class RetrofitErrorHandler implements ErrorHandler {


    public RetrofitErrorHandler(){
        try {
            // RxJavaPlugins accepts one error handler per process and throws IllegalStateException
            // on a second registration, so constructing this class more than once is tolerated.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });
        } catch (IllegalStateException ignored) {
            // A handler is already registered; keep it.
        }

    }

    @Override
    public Throwable handleError(RetrofitError retrofitError) {
        // NETWORK keeps the RetrofitError as cause and adds a localized connection tip, HTTP
        // passes Retrofit's own message through, and CONVERSION and UNEXPECTED fall to the generic
        // data-error tip. Both tip branches need AppContextUtil to already hold a context.
        switch (retrofitError.getKind()) {
            case NETWORK:
                return new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ecs_net_error_tips), retrofitError);
            case HTTP:
                return new SysException(retrofitError.getMessage());
            default:
                return new SysException(AppContextUtil.getContext().getResources().getString(R.string.ecs_data_error_tips));
        }
    }
}
