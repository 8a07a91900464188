package com.nd.hy.android.hermes.frame.action;

import com.nd.hy.android.hermes.frame.base.Request;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * Stand-in for the hermes frame's action dispatcher: posts {@link Action}s to the app's
 * {@link RequestManager} (a default one when the app gave none).
 */
public enum ActionHandler {
    INSTANCE;

    private RequestManager mRequestManager;

    public synchronized void init(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public synchronized RequestManager getRequestManager() {
        if (mRequestManager == null) {
            mRequestManager = new RequestManager();
        }
        return mRequestManager;
    }

    public Request postAction(Action<?> action, RequestManager.RequestListener listener) {
        return getRequestManager().execute(action, listener);
    }
}
