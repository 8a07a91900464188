/*
 * Packs an operation name, an event name and an optional event id into a MapScriptable and fires
 * it as the app-factory analytics event; the short overload fixes the operation to "onEvent", and
 * a thrown exception is logged as a warning instead of reaching the caller.
 */
package com.nd.android.flower.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class EventAspect {

	public static void triggerEvent(Context context, String onEventName, String eventId) {
		triggerEvent(context, "onEvent", onEventName, eventId);
	}

	public static void triggerEvent(Context context, String method, String onEventName, String eventId) {
		try {
			if (context == null) {
				return;
			}
			MapScriptable<String, String> mapScriptable = new MapScriptable<String, String>();
			mapScriptable.put("operate_name", method);
			mapScriptable.put("operate_param", onEventName);

			// A null or empty eventId leaves this key out of the map entirely.
			if (!TextUtils.isEmpty(eventId)) {
				mapScriptable.put("operate_param_map_value", eventId);
			}

			AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", mapScriptable);
		} catch (Exception e) {
			Logger.w("EventAspect", e.getMessage());
		}
	}

}
