package com.nd.social.nnv.lib.jscall;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

/**
 * The web pages' JS object "AnlysisTools" and the screens' statistics: sent as the app's
 * statistics event (appfactory_data_analytics_event).
 */
public class AnlysisTools {
    private static AnlysisTools instance;
    private final Context mContext;

    public static synchronized AnlysisTools getInstance(Context context) {
        if (instance == null) {
            instance = new AnlysisTools(context.getApplicationContext());
        }
        return instance;
    }

    private AnlysisTools(Context context) {
        mContext = context;
    }

    /** One statistics event with its parameters and a value (a duration, a count). */
    public void onEventValue(String eventId, Map<String, String> params, int value) {
        MapScriptable param = new MapScriptable();
        param.put("operate_name", "oneventvalue");
        param.put("operate_param", eventId);
        param.put("operate_param_map", params);
        param.put("operate_param_value", value);
        AppFactory.instance().triggerEvent(mContext, "appfactory_data_analytics_event", param);
    }
}
