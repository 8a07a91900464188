/*
 * Posts an empty RefreshInteractionEvent on the default EventBus when Cordova calls it. The
 * arguments go only to the debug log and the callback gets no result.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.component.news.events.RefreshInteractionEvent;

import de.greenrobot.event.EventBus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class RefreshInteractionAction extends CommonServiceAbstractFactory {
	

	@Override
	public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) throws JSONException {
		// json is dereferenced for logging, so a null argument array throws before the event is
		// built or posted.
		Logger.d("cordova", "RefreshAction:" + json.toString());
		RefreshInteractionEvent event = new RefreshInteractionEvent();
		EventBus.getDefault().post(event);

	}


}
