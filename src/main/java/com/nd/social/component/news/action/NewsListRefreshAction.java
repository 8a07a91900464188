/*
 * Posts a NewsListRefreshEvent on the default EventBus for each Cordova call. The arguments are
 * only written to the debug log and the callback gets no result.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.NewsListRefreshEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class NewsListRefreshAction extends CommonServiceAbstractFactory {


    @Override
    public void execute(CordovaInterface cordovaInterface, JSONArray json, CallbackContext callbackContext) throws JSONException {
        // Logging dereferences json, so a null argument array throws before the event is posted.
        // Nothing here catches it, so the exception leaves execute.
        Logger.d("cordova", "NoticeRefreshAction:" + json.toString());
        NewsListRefreshEvent event = new NewsListRefreshEvent();
        EventBus.getDefault().post(event);
    }
}
