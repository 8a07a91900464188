/*
 * Reads user-side data through one REST DAO: a user's page counters, an upload session, and the
 * scopes that can be posted to for a given session. The counters and session calls have overloads
 * that pass zero for appId and instanceId. The scope list takes only a session and always passes
 * zero for both.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.user.MicroblogImageSession;
import com.nd.android.weibo.bean.user.MicroblogScopeList;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.dao.microblog.MicroblogRestDao;
import com.nd.android.weibo.service.IMicroblogUserService;
import com.nd.smartcan.frame.exception.DaoException;

import static com.nd.android.weibo.dao.microblog.MicroblogRestDao.enc;

/**
 * A user's page counts (posts, fans, follows, whether I follow), the upload session and the scopes
 * one can post to.
 */
public class MicroblogUserService implements IMicroblogUserService {
    /**
     * The one DAO shared by every call of this instance.
     */
    private final MicroblogRestDao mDao = new MicroblogRestDao();

    @Override
    public MicroblogUserCounterInfo getUserPageInfo(long userId) throws DaoException {
        return getUserPageInfo(userId, 0, 0);
    }

    @Override
    public MicroblogUserCounterInfo getUserPageInfo(long userId, long appId, long instanceId) throws DaoException {
        // The user id is a long, so it enters the path as digits, for example users/5/counters.
        return mDao.get("users/" + userId + "/counters", appId, instanceId, MicroblogUserCounterInfo.class);
    }

    @Override
    public MicroblogImageSession getImageSession() throws DaoException {
        return getImageSession(0, 0);
    }

    @Override
    public MicroblogImageSession getImageSession(long appId, long instanceId) throws DaoException {
        return mDao.get("sessions", appId, instanceId, MicroblogImageSession.class);
    }

    @Override
    public MicroblogScopeList getMicroblogScopeList(String session) throws DaoException {
        // The session string passes through enc because it goes into the query.
        return mDao.get("scopes?session=" + enc(session), 0, 0, MicroblogScopeList.class);
    }
}
