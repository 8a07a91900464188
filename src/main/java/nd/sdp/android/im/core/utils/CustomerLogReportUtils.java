/*
 * Reports a throwable by firing an AppFactory event that carries it inside a MapScriptable under a
 * fixed key. A null throwable or a missing application context makes the call return silently
 * without firing anything.
 */
package nd.sdp.android.im.core.utils;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 异常日志上报统计工具类
 */

public class CustomerLogReportUtils {

    public static void reportException(Throwable throwable) {
        if (null == throwable) {
            return;
        }
        Context context = AppFactory.instance().getApplicationContext();
        if (null == context) {
            return;
        }
        // Handlers for this event must read the throwable under these exact name and key strings.
        String EVENT_NAME = "report_exception_name";
        String EVENT_PARAM_KEY = "report_exception_param_key";
        MapScriptable param = new MapScriptable();
        param.put(EVENT_PARAM_KEY, throwable);
        AppFactory.instance().triggerEvent(context, EVENT_NAME, param);
    }
}
