/*
 * Process-wide holder that hands out one instance of each activity-SDK HTTP DAO. The factory
 * itself comes from a nested holder class, which the JVM initializes thread-safely on the first
 * getInstance call. Each getter creates its DAO on its first call and returns the same object
 * after that. The getters are synchronized on the factory, so concurrent first calls cannot build
 * two DAOs of the same kind.
 */
package com.nd.sdf.activity.dao;

import com.nd.sdf.activity.dao.http.activity.ActActivityHttpDao;
import com.nd.sdf.activity.dao.http.area.ActAreaHttpDao;
import com.nd.sdf.activity.dao.http.area.IActAreaHttpDao;
import com.nd.sdf.activity.dao.http.comments.ActCommentHttpDao;
import com.nd.sdf.activity.dao.http.comments.IActCommentHttpDao;
import com.nd.sdf.activity.dao.http.images.ActImagesHttpDao;
import com.nd.sdf.activity.dao.http.interactions.ActInteractionsHttpDao;
import com.nd.sdf.activity.dao.http.interactions.IActInteractionsHttpDao;
import com.nd.sdf.activity.dao.http.invitations.ActInvitationsHttpDao;
import com.nd.sdf.activity.dao.http.invitations.IActInvitationsHttpDao;

/**
 * The activity SDK's DAOs, one of each kind, made on first use.
 */
public final class ActDaoFactory {

    /**
     * Class loading puts off creating the factory until getInstance first runs.
     */
    private static class Holder {
        private static final ActDaoFactory instance = new ActDaoFactory();
    }

    public static ActDaoFactory getInstance() {
        return Holder.instance;
    }

    /**
     * Each DAO field is null until its getter's first call and is never reset after that.
     */
    private ActActivityHttpDao mActivityDao;
    private IActAreaHttpDao mAreaDao;
    private IActCommentHttpDao mCommentDao;
    private ActImagesHttpDao mImagesDao;
    private IActInteractionsHttpDao mInteractionsDao;
    private IActInvitationsHttpDao mInvitationsDao;

    /**
     * All getters share the factory's lock, so a slow DAO constructor briefly blocks the other
     * getters.
     */
    public synchronized ActActivityHttpDao getActActivityHttpDao() {
        if (mActivityDao == null) {
            mActivityDao = new ActActivityHttpDao();
        }
        return mActivityDao;
    }

    public synchronized IActAreaHttpDao getAreaHttpDao() {
        if (mAreaDao == null) {
            mAreaDao = new ActAreaHttpDao();
        }
        return mAreaDao;
    }

    public synchronized IActCommentHttpDao getActCommentDao() {
        if (mCommentDao == null) {
            mCommentDao = new ActCommentHttpDao();
        }
        return mCommentDao;
    }

    public synchronized ActImagesHttpDao getActImagesHttpDao() {
        if (mImagesDao == null) {
            mImagesDao = new ActImagesHttpDao();
        }
        return mImagesDao;
    }

    public synchronized IActInteractionsHttpDao getActInteractionsHttpDao() {
        if (mInteractionsDao == null) {
            mInteractionsDao = new ActInteractionsHttpDao();
        }
        return mInteractionsDao;
    }

    public synchronized IActInvitationsHttpDao getActInvitationsHttpDao() {
        if (mInvitationsDao == null) {
            mInvitationsDao = new ActInvitationsHttpDao();
        }
        return mInvitationsDao;
    }
}
