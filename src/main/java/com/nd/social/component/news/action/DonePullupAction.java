/*
 * Posts a DonePullUpEvent on the default EventBus whose parmsJson holds the whole argument array
 * as text. Subscribers get the array text with its brackets, not just its first object, and the
 * callback gets no result.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.DonePullUpEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class DonePullupAction extends CommonServiceAbstractFactory {
    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        // A null argument array throws here, before the event is built or posted.
        Logger.d("cordova", "DonePullupAction:" + json.toString());
        DonePullUpEvent event = new DonePullUpEvent();
        event.parmsJson = json.toString();
        EventBus.getDefault().post(event);
    }
}
