/*
 * Declares data access for the nodes of an organization: sub-node and user counts, paged listing
 * and keyword search, lookup of one node, and a per-organization sync trigger, each able to throw
 * DaoException.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 组织节点数据访问
 */
public interface OrgNodeDao {
    long getSubNodeAmount(long orgId, long nodeId) throws DaoException;

    long getUserAmount(long orgId, long nodeId) throws DaoException;

    List<OrgNode> list(long orgId, long nodeId, int size, int pageNum) throws DaoException;

    List<OrgNode> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    OrgNode get(long orgId, long nodeId) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;
}
