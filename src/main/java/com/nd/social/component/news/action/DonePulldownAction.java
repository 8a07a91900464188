/*
 * Posts a DonePullDownEvent on the default EventBus for each Cordova call. The arguments are only
 * written to the debug log, never forwarded, and the callback receives no result.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.DonePullDownEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

public class DonePulldownAction extends CommonServiceAbstractFactory {
    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        // json is dereferenced here, so a null argument array throws before any event is posted.
        Logger.d("cordova", "DonePulldownAction:" + json.toString());
        DonePullDownEvent event = new DonePullDownEvent();
        EventBus.getDefault().post(event);
    }
}
