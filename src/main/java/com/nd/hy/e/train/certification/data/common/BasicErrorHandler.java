/*
 * Converts Retrofit request failures into this module's own exception types, and on construction
 * also installs a process-wide RxJava error handler that just prints stack traces. Retrofit calls
 * handleError once for each failed request. The switch on the error kind picks a network, server,
 * business or system exception, with user-facing text read from string resources through
 * AppContextUtil.
 */
package com.nd.hy.e.train.certification.data.common;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.e.train.certification.data.R;
import com.nd.hy.e.train.certification.data.exception.ETrainCertificationBizException;
import com.nd.hy.e.train.certification.data.exception.InternalServerException;
import com.nd.hy.e.train.certification.data.exception.NetworkException;
import com.nd.hy.e.train.certification.data.exception.SysException;
import com.nd.hy.e.train.certification.data.service.api.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * <p>
 * <b>Summary：</b>
 * 请求异常处理
 * </p>
 */
public class BasicErrorHandler implements ErrorHandler {

    /**
     * RxJavaPlugins allows only one registered error handler, so building a second
     * BasicErrorHandler reaches the catch below instead of failing.
     */
    public BasicErrorHandler() {
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException e) {
            // a handler is already registered; keep it
        }
    }

    @Override
    public Throwable handleError(RetrofitError error) {
        Throwable throwable = null;
        Log.e("BasicErrorHandler", "handleError:" + error.getMessage());
        switch (error.getKind()) {
            case NETWORK:
                throwable = new NetworkException(AppContextUtil.getString(R.string.ele_etc_network_error));
                break;
            case HTTP:
                Response response = error.getResponse();
                if (response != null) {
                    ErrorEntry errorEntry = null;
                    try {
                        // Parsing can throw when the body is empty or is not shaped like an
                        // ErrorEntry. That failure is only logged, and errorEntry stays null so
                        // the fallback below applies.
                        errorEntry = (ErrorEntry) error.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        Log.e("BasicErrorHandler", "handleError body:" + e.getMessage());
                    }
                    if (errorEntry != null) {
                        if ("WAF/INTERNAL_SERVER_ERROR".equals(errorEntry.getCode())) {
                            String message = errorEntry.getMessage();
                            // An internal-server message longer than 30 characters, for example a
                            // 200-character server trace, is swapped for the short localized
                            // service-error text. A 20-character message is shown as sent.
                            if (message != null && message.length() > 30) {
                                errorEntry.setMessage(AppContextUtil.getString(R.string.ele_etc_service_error));
                            }
                        }
                        throwable = new InternalServerException(errorEntry);
                        // This break is needed: without it control falls to the fallback
                        // assignment below and the InternalServerException is replaced.
                        break;
                    }
                }
                // Reached when the HTTP error has no response or its body could not be read as an
                // ErrorEntry.
                throwable = new ETrainCertificationBizException(error.getMessage());
                break;
            case CONVERSION:
                throwable = new SysException(AppContextUtil.getString(R.string.ele_etc_data_error));
                break;
            default:
                // Covers every kind not matched above, such as UNEXPECTED.
                throwable = new SysException(AppContextUtil.getString(R.string.ele_etc_network_low));
        }
        return throwable;
    }
}
