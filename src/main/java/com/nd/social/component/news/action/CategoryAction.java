/*
 * Turns a Cordova call into a CategoryEvent on the default EventBus, carrying the first argument
 * object as a JSON string plus the calling activity. No result goes back through the callback.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.social.component.news.events.CategoryEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class CategoryAction extends CommonServiceAbstractFactory {
    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        try {
            // A null or empty argument array posts nothing.
            if (null != json && json.length() > 0) {
                CategoryEvent event = new CategoryEvent();
                // If the first element is not a JSON object, optJSONObject returns null and
                // toString throws. The catch below prints the trace and nothing is posted.
                event.menuJson = json.optJSONObject(0).toString();
                event.activity = cordova.getActivity();
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
