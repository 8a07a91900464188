/*
 * A Cordova action whose execute is empty: it ignores the arguments, posts no event and sends no
 * result through the callback.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

public class InputTextAction extends CommonServiceAbstractFactory {

    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) throws JSONException {
    }
}
