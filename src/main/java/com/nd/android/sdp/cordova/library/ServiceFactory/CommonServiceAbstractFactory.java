package com.nd.android.sdp.cordova.library.ServiceFactory;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova service 构造工厂类
 */
public abstract class CommonServiceAbstractFactory {

    public CommonServiceAbstractFactory() {}

    /**
     * Executes the request.
     *
     * @param args
     *            The arguments used for the action.
     * @param CallbackContext
     *            The callback id used when calling back into JavaScript.
     *
     * @throws JSONException
     */
    public abstract void execute(CordovaInterface cordova, JSONArray args, CallbackContext CallbackContext) throws
            JSONException;

}
