/*
 * Turns Retrofit failures into this module's own exception types and installs a global RxJava
 * error hook. The constructor registers a handler that prints uncaught Rx errors. handleError logs
 * the URL and message, then picks an exception by failure kind: network errors, HTTP errors with a
 * readable ErrorEntry body, other HTTP errors, and everything else. Every branch assigns a result,
 * so the returned Throwable is never null.
 */
package com.nd.hy.android.ele.exam.data.common;

import com.nd.hy.android.ele.exam.data.R;
import com.nd.hy.android.ele.exam.data.exception.EleExamBizException;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.ele.exam.data.exception.NetworkException;
import com.nd.hy.android.ele.exam.data.exception.SysException;
import com.nd.hy.android.ele.exam.data.log.ApiLogHelper;
import com.nd.hy.android.ele.exam.data.service.api.ErrorEntry;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class BasicErrorHandler implements ErrorHandler {

  public BasicErrorHandler() {

        try
        {
            // RxJavaPlugins accepts only one registration and throws IllegalStateException on a
            // second one, which the catch below absorbs when more than one handler is constructed.
            RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
                @Override
                public void handleError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        catch (IllegalStateException ignored)
        {
            // A handler is already registered; keep it.
        }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Throwable handleError(RetrofitError err) {
    ApiLogHelper.apiError(err.getUrl(), err.getMessage());
    Throwable e = null;
    switch (err.getKind()) {
    case NETWORK:
      e = new NetworkException(AppContextUtil.getString(R.string.hyee_network_error));
      break;
    case HTTP:
      Response response = err.getResponse();
      // Stays null when there is no response or the body does not parse as an ErrorEntry; both
      // cases fall through to the EleExamBizException below.
      ErrorEntry entry = null;
      if (response != null) {
        try {
          entry = ((ErrorEntry) err.getBodyAs(ErrorEntry.class));
        } catch (RuntimeException e1) {
            e1.printStackTrace();
        }
        if (null != entry) {
            if("WAF/INTERNAL_SERVER_ERROR".equals(entry.getCode())){
                String error = entry.getMessage();
                // The check is strictly greater than: a 30-character message is kept, and a
                // 31-character one is replaced.
                int errorLength = 30;
                // overly long internal server messages are replaced with a generic one
                if(error!=null && error.length()>errorLength){
                    entry.setMessage(AppContextUtil.getString(R.string.hyee_service_error));
                }
            }
          e = new InternalServerException(entry);
          // Leaves the switch, so the EleExamBizException below applies only when no entry was
          // read.
          break;
        }
      }
      e = new EleExamBizException(err.getMessage());
      break;
    default:
      e = new SysException(AppContextUtil.getString(R.string.hyee_data_error));
      break;
    }

    return e;
  }
}
