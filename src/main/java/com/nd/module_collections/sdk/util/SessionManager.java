package com.nd.module_collections.sdk.util;

import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.util.Transmit.TransmitDaoManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Keeps the content-service session of the collections service, fetching a new one when there is
 * none or the held one has expired (expire_at, in milliseconds).
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private Session mSession;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized Session getSession() throws DaoException {
        if (mSession == null || mSession.expireAt <= System.currentTimeMillis()) {
            mSession = TransmitDaoManager.getSession();
        }
        return mSession;
    }
}
