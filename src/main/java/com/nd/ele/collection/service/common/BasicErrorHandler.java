/*
 * Maps a Retrofit failure to the Throwable a failed call reports: network and conversion failures
 * become a BizException with a localized hint and its kind, while HTTP and other failures are read
 * from the response body as an ErrorEntry.
 */
package com.nd.ele.collection.service.common;

import android.util.Log;

import com.nd.ele.collection.R;
import com.nd.ele.collection.service.exception.BizException;
import com.nd.ele.collection.service.protocol.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class BasicErrorHandler implements ErrorHandler {

    private static final String TAG = BasicErrorHandler.class.getSimpleName();

    @Override
    public Throwable handleError(RetrofitError err) {
        Throwable fail = null;
        //网络错误处理
        switch (err.getKind()) {
            case NETWORK:
                fail = new BizException(RetrofitError.Kind.NETWORK, AppContextUtil.getString(R.string.elecollection_net_err_hint));
                break;
            case CONVERSION:
                fail = new BizException(RetrofitError.Kind.CONVERSION, AppContextUtil.getString(R.string.elecollectiob_data_parse_err_hint));
                break;
            case HTTP:
            default:
                // Parsing the body may throw; the error is only logged, so the fallback below
                // still runs.
                try {
                    fail = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                } catch (Exception exception) {
                    Log.e(TAG, exception.getMessage());
                }
                // Reached when the body could not be read or gave null; the fallback keeps the
                // result non-null.
                if (fail == null) {
                    fail = new BizException(err.getMessage());
                }
        }

        return fail;
    }
}
