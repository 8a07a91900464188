package com.nd.smartcan.accountclient.dao;

/**
 * UC的Dao工厂
 */
public final class UCDaoFactory {
    private static final UCDaoFactory INSTANCE = new UCDaoFactory();

    private UCDaoFactory() {
    }

    public static UCDaoFactory getInstance() {
        return INSTANCE;
    }

    public UserDao newUserDao() {
        return new UserCacheDao();
    }

    public OrgNodeDao newOrgNodeDao() {
        return new OrgNodeCacheDao();
    }

    public OrganizationDao newOrganizationDao() {
        return new OrganizationCacheDao();
    }

    /**
     * With false the locally cached users, org nodes and organizations (e.g. of the account signed
     * in before) are dropped, so the DAOs fetch them from the server again.
     */
    public void withLocal(boolean withLocal) {
        if (!withLocal) {
            for (com.nd.smartcan.frame.dao.CacheDao<?> dao : new com.nd.smartcan.frame.dao.CacheDao<?>[]{
                    new UserCacheDao(), new OrgNodeCacheDao(), new OrganizationCacheDao()}) {
                dao.clearListCache();
                dao.clearDetailCache();
            }
        }
    }
}
