/*
 * Gives cached access to organization nodes from the UC service through the CacheDao framework.
 * Each query puts org_id, node_id, paging and search values into a map that fills the ${...}
 * placeholders of an API template. Lists and details use the default defines below, search uses a
 * separate list layer built on first use, and the two count methods make one-off get calls. Cached
 * lists, details and search results all use an expire value of 24*60*60 = 86,400.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {
    /**
     * Built on the first call to getSearchListDataLayer and reused afterwards, so all searches
     * share one cache.
     */
    private ListDataLayer mSearchListDataLayer;

    @Override
    protected DataSourceDefine getDefaultListDefine(){
        // Lists are keyed and sorted by node_id, and each page is the child-node amounts under the
        // given node.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/childnodeamounts?$offset=${__start}&$limit=${__count}")
                .withKeyField("node_id")
                .withSortField("node_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine(){
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}")
                .withKeyField("node_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        String api = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The count endpoint returns an object, and only its node amount is passed back to the
        // caller.
        OrgNodeAmount res = get(api, param, OrgNodeAmount.class);
        return res.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        String api = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The same pattern as the node count, but against the users count endpoint.
        UserAmount res = get(api, param, UserAmount.class);
        return res.getUserAmount();
    }

    public ListDataLayer getSearchListDataLayer(){
        if(null == mSearchListDataLayer){
            mSearchListDataLayer = newListDataLayer(newListDefine()
                    .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("node_id")
                    .withSortField("node_id")
                    .withExpire(24 * 60 * 60));
        }

        return mSearchListDataLayer;
    }

    public List<OrgNode> search(Map<String, Object> param, boolean force) throws DaoException {
        // force is passed straight to the framework's list call.
        return list(getSearchListDataLayer(), param, force);
    }

    @Override
    public List<OrgNode> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        // Size and page number go in as __count and __page, while the template itself uses
        // ${__start} and ${__count}.
        stringMap.put("__count", size);
        stringMap.put("__page", pageNum);
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        return list(stringMap, false);
    }

    @Override
    public List<OrgNode> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("__count", size);
        stringMap.put("__page", pageNum);
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        // Uri.encode percent-encodes the name so it fits in the query string, for example "a b"
        // becomes "a%20b".
        stringMap.put("node_name", Uri.encode(key));
        // Passes force=false, so cached search results can be returned.
        return search(stringMap, false);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        Map<String, Object> stringMap = new HashMap<String, Object>();
        stringMap.put("org_id", orgId);
        stringMap.put("node_id", nodeId);
        // Loads one node through the default detail define, keyed by node_id.
        return get(stringMap);
    }

    /**
     * Intentionally empty: no synchronization is done for organization nodes.
     */
    @Override
    public void triggerSynchronize(long orgId) throws DaoException {

    }
}
