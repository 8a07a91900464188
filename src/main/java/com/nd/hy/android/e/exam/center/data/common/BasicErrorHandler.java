/*
 * Turns Retrofit failures into the app's own exception types by failure kind: HTTP errors become
 * InternalServerException when the body parses as an ErrorEntry and EleExamCenterBizException
 * otherwise, while conversion, network and other failures become SysException or NetworkException
 * with localized messages. Constructing it also installs a process-wide RxJava error handler that
 * prints stack traces, unless one is already registered.
 */
package com.nd.hy.android.e.exam.center.data.common;

import android.util.Log;

import com.nd.hy.android.e.exam.center.data.R;
import com.nd.hy.android.e.exam.center.data.exception.EleExamCenterBizException;
import com.nd.hy.android.e.exam.center.data.exception.InternalServerException;
import com.nd.hy.android.e.exam.center.data.exception.NetworkException;
import com.nd.hy.android.e.exam.center.data.exception.SysException;
import com.nd.hy.android.e.exam.center.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 错误信息处理类
 */
public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {
        try {
            // RxJavaPlugins accepts only one handler per process, so only the first successful
            // registration takes effect.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler () {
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
    public Throwable handleError(RetrofitError err) {

        Log.d("BasicErrorHandler", "handleError:" + err.getMessage());

        Throwable exception = null;
        switch (err.getKind()) {
            case HTTP:
                Response response = err.getResponse();
                if (response != null) {
                    ErrorEntry errorEntry = null;
                    try {
                        // Parses the error body as ErrorEntry; a body not in that shape throws,
                        // leaving errorEntry null.
                        errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Log.d("BasicErrorHandler", "error body not parsable:" + e.getMessage());
                    }

                    if (errorEntry != null) {

                        // For this code, a server message longer than 30 characters, for example
                        // 31, is replaced with the localized generic service error, while one of
                        // 30 or fewer passes through.
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(errorEntry.getCode())) {
                            String errMsg = errorEntry.getMessage();
                            // 过长的服务端错误信息替换为通用提示
                            if (errMsg != null && errMsg.length() > 30) {
                                errorEntry.setMessage(AppContextUtil.getString(R.string.hyeec_service_error));
                            }
                            exception = new InternalServerException(errorEntry);
                        } else {
                            // Every other parsed code is wrapped unchanged.
                            exception = new InternalServerException(errorEntry);
                        }

                        return exception;
                    } else {
                        // Without a parsable body, Retrofit's own message becomes the exception
                        // text.
                        exception = new EleExamCenterBizException(err.getMessage());
                        return exception;
                    }

                } else {
                    // An HTTP failure with no response falls through to the shared return below.
                    exception = new EleExamCenterBizException(err.getMessage());
                }
                break;
            case CONVERSION:
                // A response arrived but could not be converted to the expected type.
                exception = new SysException(AppContextUtil.getString(R.string.hyeec_data_error));
                break;
            case NETWORK:
                exception = new NetworkException(AppContextUtil.getString(R.string.hyeec_network_error));
                break;
            default:
                // Any remaining kind, such as an unexpected exception during the call, maps to the
                // low-network message.
                exception = new SysException(AppContextUtil.getString(R.string.hyeec_network_low));
                break;
        }
        return exception;
    }


}
