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
}
