/*
 * Reads organizations through the CacheDao base: the list and detail defines give the API
 * templates, key field and expiry, and the three OrganizationDao methods fill an org_id parameter
 * that the base substitutes into those templates. The two count methods call one-off count APIs
 * and unwrap the number from the response model.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织的缓存Dao：详情 ${UCBaseUrl}organizations/${org_id}
 */
public final class OrganizationCacheDao extends CacheDao<Organization> implements OrganizationDao {

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // ${__start} and ${__count} are the paging placeholders the base fills; org_id serves as
        // both key and sort field; 24 * 60 * 60 is 86400, one day if counted in seconds.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations?$offset=${__start}&$limit=${__count}")
                .withKeyField("org_id")
                .withSortField("org_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}")
                .withKeyField("org_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        // The map key must match the ${org_id} placeholder in the detail API for the request
        // address to be built.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        return get(param);
    }

    @Override
    public long getUserAmount(long orgId) throws DaoException {
        String api = "${UCBaseUrl}organizations/${org_id}/users/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        UserAmount res = get(api, param, UserAmount.class);
        // The count is read as an int from UserAmount and widened to the long this method returns.
        return res.getUserAmount();
    }

    @Override
    public long getSubNodeAmount(long orgId) throws DaoException {
        String api = "${UCBaseUrl}organizations/${org_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        OrgNodeAmount res = get(api, param, OrgNodeAmount.class);
        // Reads node_amount from the count response, e.g. a body {"node_amount": 5} returns 5.
        return res.getNodeAmount();
    }
}
