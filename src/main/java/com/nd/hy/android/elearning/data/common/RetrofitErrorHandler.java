/*
 * Turns each Retrofit failure into one of the app's exception types, choosing by error kind and,
 * for HTTP errors, by status code and an ErrorEntry parsed from the response body. The constructor
 * also installs a global RxJava error handler that prints errors. handleError never returns null,
 * because every branch of the switch assigns an exception before the return.
 */
package com.nd.hy.android.elearning.data.common;

import com.nd.hy.android.elearning.data.R;
import com.nd.hy.android.elearning.data.base.ErrorEntry;
import com.nd.hy.android.elearning.data.exception.BizException;
import com.nd.hy.android.elearning.data.exception.ExamHeadCountRunOutException;
import com.nd.hy.android.elearning.data.exception.InternalServerException;
import com.nd.hy.android.elearning.data.exception.NetErrorException;
import com.nd.hy.android.elearning.data.exception.SysException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class RetrofitErrorHandler implements ErrorHandler {

    public RetrofitErrorHandler() {
        // Registers a handler only when none was registered before. The handler just prints Rx
        // errors that nothing else handled.
        try {
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public Throwable handleError(RetrofitError err) {
        err.printStackTrace();
        Exception e = null;
        switch (err.getKind()) {
            case NETWORK:
                // Network failures get a localized message from the app resources and keep the
                // Retrofit error as the cause.
                e = new NetErrorException(AppContextUtil.getContext().getResources().getString(R.string.ele_str_neterror_tips1), err);
                break;
            case HTTP:
                // A 500 or 400 whose body parses to a non-null ErrorEntry breaks out with the
                // server's message. Any other status, a null entry, or an exception while parsing
                // falls through to the SysException below. For example, a 404 yields a
                // SysException carrying Retrofit's own message.
                try {
                    // 内部服务器错误
                    if (err.getResponse().getStatus() == 500) {
                        ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (entry != null) {
                            e = new InternalServerException(entry.getMessage(), entry, err);
                            break;
                        }
                    } else if (err.getResponse().getStatus() == 400) {
                        ErrorEntry entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                        if (entry != null) {
                            e = new ExamHeadCountRunOutException(entry.getMessage(), entry, err);
                            break;
                        }
                    }

                } catch (Exception prase_e) {
                    prase_e.printStackTrace();
                }
                e = new SysException(err.getMessage());
                break;
            default:
                // All remaining kinds try the body as an ErrorEntry. A RuntimeException while
                // parsing is printed and treated as no entry, which produces the localized
                // data-error SysException.
                ErrorEntry entry = null;
                try {
                    entry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (RuntimeException parse_e) {
                    parse_e.printStackTrace();
                }
                if (entry != null) {
                    e = new BizException(entry.getMessage());
                } else {
                    e = new SysException(AppContextUtil.getContext().getResources().getString(R.string.ele_str_dataerror_tips1));
                }
                break;
        }

        return e;
    }
}
