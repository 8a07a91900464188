/*
 * Answers a Cordova call at once with the language string from Utils.getLanguage, sent as an OK
 * plugin result. The argument array is ignored.
 */
package com.nd.social.component.news.action;

import com.nd.android.sdp.cordova.library.ServiceFactory.CommonServiceAbstractFactory;
import com.nd.social.nnv.lib.util.Utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class NewsLanguageAction extends CommonServiceAbstractFactory {


    @Override
    public void execute(CordovaInterface cordova, JSONArray json, CallbackContext callbackContext) throws JSONException {
        String language = Utils.getLanguage();
        // The result is not marked keep-callback, so this single answer completes the JavaScript
        // callback.
        PluginResult result = new PluginResult(PluginResult.Status.OK, language);
        callbackContext.sendPluginResult(result);
    }
}
