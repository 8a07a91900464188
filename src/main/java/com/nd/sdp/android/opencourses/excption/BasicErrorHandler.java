/*
 * Retrofit error handler that turns each RetrofitError into a module exception chosen by the error
 * kind. Network failures become NetworkException; HTTP errors become InternalServerException when
 * the body parses as an ErrorEntry, and OpenCoursesBizException otherwise. Conversion and other
 * kinds become SysException with a localized message. The constructor also tries to register a
 * process-wide RxJava error handler that prints stack traces.
 */
package com.nd.sdp.android.opencourses.excption;

import android.util.Log;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.opencourses.data.R;
import com.nd.sdp.android.opencourses.service.api.ErrorEntry;
import com.nd.smartcan.frame.exception.SysException;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Retrofit的统一错误处理类
 * <li>网络错误，代表网络异常</li>
 * <li>HTTP错误，说明服务异常，响应体会解析为错误信息</li>
 * <li>解析错误，代表数据异常</li>
 */
public class BasicErrorHandler implements ErrorHandler {
    public BasicErrorHandler() {
        try {
            // RxJavaPlugins accepts only one registration per process, and a second call throws
            // IllegalStateException. Catching it keeps whichever handler was registered first, so
            // building several handlers is allowed.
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

    @Override
    public Throwable handleError(RetrofitError err) {
        Log.e(BasicErrorHandler.class.getSimpleName(), "handleError:" + err.getMessage());
        Throwable throwable = null;
        switch (err.getKind()) {
            case NETWORK:
                throwable = new NetworkException(AppContextUtil.getString(R.string.ele_etc_network_error));
                break;

            case HTTP:
                Response response = err.getResponse();
                // With no response there is no body to parse, so control falls through to the
                // generic business exception.
                if (response != null) {
                    ErrorEntry errorEntry = null;
                    try {
                        // Parsing the body can throw a RuntimeException. The exception is printed
                        // and errorEntry stays null, which also leads to the generic exception.
                        errorEntry = (ErrorEntry) err.getBodyAs(ErrorEntry.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (errorEntry != null) {
                        if("WAF/INTERNAL_SERVER_ERROR".equals(errorEntry.getCode())){
                            String message = errorEntry.getMessage();
                            // Long server messages are replaced with a generic service error text.
                            // For example, a 31-character message is replaced, while a
                            // 30-character one is kept.
                            if(message != null && message.length() > 30){
                                errorEntry.setMessage(AppContextUtil.getString(R.string.ele_etc_service_error));
                            }
                        }
                        throwable = new InternalServerException(errorEntry);
                        // This break leaves the switch, so the generic exception below is created
                        // only when no ErrorEntry was parsed.
                        break;
                    }
                }
                throwable = new OpenCoursesBizException(err.getMessage());
                break;

            case CONVERSION:
                throwable = new SysException(AppContextUtil.getString(R.string.ele_etc_data_error));
                break;
            default:
                // Any remaining kind, such as an unexpected error, is reported with the
                // low-network message.
                throwable = new SysException(AppContextUtil.getString(R.string.ele_etc_network_low));
                break;
        }
        return throwable;
    }


}
