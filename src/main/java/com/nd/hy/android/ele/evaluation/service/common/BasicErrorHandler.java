/*
 * Turns each Retrofit failure into a BizException. Network and conversion failures get a localized
 * hint and keep their kind. Every other kind keeps the original error's message but no kind.
 */
package com.nd.hy.android.ele.evaluation.service.common;

import com.nd.hy.android.ele.evaluation.R;
import com.nd.hy.android.ele.evaluation.service.exception.BizException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    @Override
    public Throwable handleError(RetrofitError cause) {
        BizException exception;
        switch (cause.getKind()) {
            case NETWORK:
                exception = new BizException(RetrofitError.Kind.NETWORK, AppContextUtil.getString(R.string.ele_evaluation_net_err_hint));
                break;
            case CONVERSION:
                exception = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil.getString(R.string.ele_evaluation_data_parse_err_hint));
                break;
            default:
                // Other kinds use the one-argument constructor, so getErrorKind returns null and
                // the original error is not attached as a cause.
                exception = new BizException(cause.getMessage());
        }
        return exception;
    }
}
