/*
 * Turns each Retrofit failure into a Throwable with a readable message before it reaches
 * subscribers. Network and conversion failures become a BizException that carries the error kind
 * and a localized hint. Any other kind, such as an HTTP error status, is parsed from the response
 * body into ErrorEntry. When that body cannot be read, the handler falls back to a BizException
 * with Retrofit's own message.
 */
package com.nd.hy.android.sdp.qa.service.common;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
import com.nd.hy.android.sdp.qa.service.protocol.ErrorEntry;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = BasicErrorHandler.class.getSimpleName();

    @Override
    public Throwable handleError(RetrofitError cause) {

        Throwable bizException;
        switch (cause.getKind()) {
            case NETWORK:
                bizException = new BizException(RetrofitError.Kind.NETWORK, AppContextUtil.getString(R.string.ele_qa_net_err_hint));
                break;
            case CONVERSION:
                bizException = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil.getString(R.string.ele_qa_data_parse_err_hint));
                break;
            default:
                ErrorEntry errorEntry = null;
                try {
                    // getBodyAs throws when conversion fails, so the exception is logged and
                    // errorEntry stays null. A null result also leads to the fallback below.
                    // ErrorEntry has to be a Throwable for the assignment that follows.
                    errorEntry = (ErrorEntry) cause.getBodyAs(ErrorEntry.class);
                }catch (Exception e){
                      Log.e(TAG , e.getMessage());
                }
                if(errorEntry !=null)bizException=errorEntry;
                else bizException = new BizException(cause.getMessage());
                break;
        }
        return bizException;
    }
}
