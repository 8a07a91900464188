/*
 * Posts a PullDownRefreshEvent with no data on the default EventBus for each Cordova call. The
 * arguments are only logged and the callback gets no result.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.PullDownRefreshEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;

/**
 * 下拉刷新
 */
public class PullDownRefreshAction extends CommonServiceAbstractFactory {
    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) {
        // A null argument array throws here, so no event is posted in that case.
        Logger.d("cordova", "PullDownRefreshAction:" + json.toString());
        PullDownRefreshEvent event = new PullDownRefreshEvent();
        EventBus.getDefault().post(event);
    }

}
