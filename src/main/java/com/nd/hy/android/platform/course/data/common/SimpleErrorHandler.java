/*
 * Translates failed Retrofit calls into this module's exceptions. Network failures become a
 * SysException with a localized network message. Every other kind tries to read the error body as
 * a BaseEntry envelope.
 */
package com.nd.hy.android.platform.course.data.common;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.platform.course.data.R;
import com.nd.hy.android.platform.course.data.exception.CourseBizException;
import com.nd.hy.android.platform.course.data.exception.SysException;
import com.nd.hy.android.platform.course.data.protocol.entry.BaseEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class SimpleErrorHandler implements ErrorHandler {
    @Override public Throwable handleError(RetrofitError err) {
        Exception e = null;
        switch (err.getKind()) {
            case NETWORK:
                e = new SysException(AppContextUtil.getString(R.string.plt_course_study_error_network));
                break;
            default:
                BaseEntry<String> body = null;
                try {
                    body = (BaseEntry<String>) err.getBodyAs(BaseEntry.class);
                } catch (RuntimeException ignored) {
                    // body is not a BaseEntry envelope; fall through to the generic error
                }
                // When the server sent an envelope, its own message becomes the CourseBizException
                // text, even for HTTP status errors.
                if (body != null) {
                    e = new CourseBizException(body.getMessage());
                } else {
                    e = new SysException(AppContextUtil.getString(R.string.plt_course_study_error_conversion));
                }
                break;
        }
        // Retrofit throws the returned exception to the caller in place of the RetrofitError.
        return e;
    }
}
