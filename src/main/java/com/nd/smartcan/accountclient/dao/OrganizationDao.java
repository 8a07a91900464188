/*
 * Declares lookup of one organization and the counts of its users and sub-nodes, each able to
 * throw DaoException.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 组织数据访问
 */
public interface OrganizationDao {
    Organization get(long orgId) throws DaoException;

    long getUserAmount(long orgId) throws DaoException;

    long getSubNodeAmount(long orgId) throws DaoException;
}
