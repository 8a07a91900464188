package com.nd.android.smartcan.vorg;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Stand-in for the virtual-organisation SDK's VORGManager: the virtual organisation the app runs
 * in (its name and id, none until set).
 */
public final class VORGManager {
    private static final VORGManager INSTANCE = new VORGManager();

    private String mVORGName;
    private long mVOrganizationId;

    public static VORGManager getInstance() {
        return INSTANCE;
    }

    public String getVORGName() {
        return mVORGName;
    }

    public void setVORGName(String name) {
        mVORGName = name;
    }

    /** Declares the DaoException its callers catch: the SDK reads the id through its DAO. */
    public long getVOrganizationId() throws DaoException {
        return mVOrganizationId;
    }

    public void setVOrganizationId(long id) {
        mVOrganizationId = id;
    }

    /**
     * The sign-in page tells the SDK who signed in; nothing reads it back here: the signed-in user
     * is UCManager's, and the services know it from the request's Authorization.
     */
    public void setCurrentUid(long uid) {
    }

    /** The organisation, as the sign-in service gives it. */
    public Organization getOrganization(long orgId) throws DaoException {
        return UCDaoFactory.getInstance().newOrganizationDao().get(orgId);
    }
}
