/*
 * Maps each Retrofit failure to one of the module's runtime exceptions, chosen by the failure kind
 * and, for some responses, by an ErrorEntry parsed from the error body. Network failures get a
 * localized message from app resources. An HTTP 500 with a readable ErrorEntry becomes
 * InternalServerException, which carries the entry and the original error.
 */
package com.nd.hy.android.elearning.course.data.common;

import com.nd.hy.android.ele.course.sdk.R;
import com.nd.hy.android.elearning.course.data.exception.BizException;
import com.nd.hy.android.elearning.course.data.exception.InternalServerException;
import com.nd.hy.android.elearning.course.data.exception.NetErrorException;
import com.nd.hy.android.elearning.course.data.exception.SysException;
import com.nd.hy.android.elearning.course.data.exception.UnexpectedException;
import com.nd.hy.android.elearning.course.data.model.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class RetrofitErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError err) {

        RuntimeException exception;

        switch (err.getKind()) {

            case NETWORK:
                // The original RetrofitError is kept as the cause, and the message comes from app
                // resources, so AppContextUtil must already hold a context when a network failure
                // is handled.
                exception = new NetErrorException(
                    AppContextUtil.getContext().getResources().getString(R.string.ecs_net_error_tips), err);
                break;
            case UNEXPECTED:
                exception = new UnexpectedException(err.getMessage());
                break;
            case HTTP:
                // Only status 500 tries to read the body. If that fails, control falls out of the
                // if and ends in SysException below, just as it does for every other HTTP status.
                if (err.getResponse().getStatus() == 500) {
                    ErrorEntry error = null;
                    try {
                        // A body that cannot be converted throws a RuntimeException, which is
                        // printed and swallowed, so the handler still returns an exception instead
                        // of throwing one.
                        error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (error != null) {
                        exception = new InternalServerException(error.getMessage(), error, err);
                        break;
                    }
                }
                exception = new SysException(err.getMessage());
                break;
            // Reached for any other kind, such as CONVERSION. A parsed ErrorEntry becomes
            // BizException with its message; otherwise the result is SysException with the
            // localized data-error text.
            default:
                ErrorEntry error = null;
                try {
                    error = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (error != null) {
                    exception = new BizException(error.getMessage());
                } else {
                    exception =
                        new SysException(
                            AppContextUtil.getContext().getResources().getString(R.string.ecs_data_error_tips));
                }
                break;

        }

        return exception;
    }
}
