package com.nd.module_cloudalbum.sdk.util;

import com.nd.module_cloudalbum.sdk.bean.Session;
import com.nd.module_cloudalbum.sdk.util.Transmit.TransmitDaoManager;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 云相册上传/下载用的内容服务session: fetched from the album service and kept until it expires
 * (expire_at, in milliseconds), so uploads of one screen share one session.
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
