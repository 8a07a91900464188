/*
 * Turns each failed Retrofit call into the exception to throw, chosen by the error's kind, and on
 * construction installs a process-wide RxJava error hook that prints stack traces. Network and
 * conversion failures give a BizException with the no-connection message, a 500 with a readable
 * ErrorEntry gives InternalServerException, other HTTP errors give SysException, and any other
 * kind gives the parsed ErrorEntry or a BizException.
 */
package com.nd.hy.android.elearning.compulsory.data.common;

import com.nd.hy.android.elearning.compulsory.R;
import com.nd.hy.android.elearning.compulsory.data.excption.BizException;
import com.nd.hy.android.elearning.compulsory.data.excption.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.smartcan.frame.exception.SysException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * 全局Error 处理器
 */
public class BasicErrorHandler implements ErrorHandler {

    public BasicErrorHandler() {
        try {
            // RxJavaPlugins takes one error handler per process, so only the first instance built
            // registers; later ones land in the catch.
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

    /**
     * 处理所有网络请求错误
     * @param err 封装好的错误实体
     */
    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable throwable = null;

        switch (err.getKind()) {
            case NETWORK:
                throwable = new BizException(RetrofitError.Kind.NETWORK, AppContextUtil.getContext().getResources().getString(R.string.ele_f_no_connection));
                break;
            case CONVERSION:
                throwable = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil.getContext().getResources().getString(R.string.ele_f_no_connection));
                break;
            case HTTP:
                try {
                    // A null response or an unreadable body throws inside this try and is caught
                    // below, falling through to the SysException fallback.
                    if(err.getResponse().getStatus()==500) {
                        ErrorEntry errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if(errorEntry!=null) {
                            throwable = new InternalServerException(errorEntry.getMessage(), errorEntry,err);
                            // Leaves the switch carrying the server's message; without an
                            // ErrorEntry the code continues to SysException.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                throwable = new SysException(err.getMessage());
                break;
            default:
                try {
                    // Covers the remaining kinds such as UNEXPECTED; ErrorEntry is itself a
                    // Throwable, so a parsed body is returned as is.
                    throwable = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (throwable != null) {
                    break;
                }
                throwable = new BizException(err.getMessage());
        }

        return throwable;
    }
}
