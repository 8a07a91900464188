package com.nd.android.sdp.cordova.library.ServiceFactory;

import java.util.HashMap;

/**
 * The cordova actions by name: a component registers each action's class, the page's call is
 * handed to a new instance of the class registered under its name.
 */
public class CommonActionDictionary extends HashMap<String, Class<? extends CommonServiceAbstractFactory>> {

    private static final CommonActionDictionary sInstance = new CommonActionDictionary();

    public static CommonActionDictionary getInstance() {
        return sInstance;
    }

    /**
     * A new instance of the action registered under this name, null when none is.
     */
    public CommonServiceAbstractFactory newAction(String name) {
        Class<? extends CommonServiceAbstractFactory> clazz = get(name);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
