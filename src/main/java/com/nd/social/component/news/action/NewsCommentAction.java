/*
 * Forwards a Cordova call to subscribers as a NewsCommentEvent. The whole argument array is
 * serialized into parmsJson, the event's parse runs on it, and then the event is posted on the
 * default EventBus.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.NewsCommentEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class NewsCommentAction extends CommonServiceAbstractFactory {
    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        Logger.d("cordova", "NewsCommentAction:" + json.toString());
        NewsCommentEvent event = new NewsCommentEvent();
        event.parmsJson = json.toString();
        // parse runs before post, so whatever it sets on the event is already in place when
        // subscribers receive it.
        event.parse();
        EventBus.getDefault().post(event);
    }
}
