/*
 * Shows a toast for a Cordova call without using the EventBus. The argument array is serialized
 * into a NewsFinishActivityEvent and parsed there, and its toastMsg and isFinishActivity values go
 * to DisplayUtil with the Cordova interface.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.NewsFinishActivityEvent;
import com.nd.social.nnv.lib.util.DisplayUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class NewsFinishActivityAction extends CommonServiceAbstractFactory {

    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        Logger.d("cordova", "NewsFinishActivityAction:" + json.toString());
        NewsFinishActivityEvent event = new NewsFinishActivityEvent();
        event.finishActivityParmsJson = json.toString();
        // toastMsg and isFinishActivity are read only after parse, so they reflect whatever it
        // derives from the string.
        event.parse();

        DisplayUtil.displayToast(cordova, event.toastMsg, event.isFinishActivity);
    }

}
