/*
 * Reads users through the CacheDao base: the list define drives name search, the detail define
 * drives lookup by id and realm, and a lazily built second list layer serves users of an org node.
 * Each method fills a parameter map whose keys match the API placeholders, and every user obtained
 * is also handed to User.putCache.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户的缓存Dao：详情 ${UCBaseUrl}users/${user_id}，搜索 ${UCBaseUrl}users/actions/search；
 * 取到的用户同时放入User的用户缓存
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {

    /**
     * Paged users of one node; ${org_id} and ${node_id} come from list's parameters, ${__start}
     * and ${__count} from the base's paging.
     */
    private static final String ORG_USERS_API =
            "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}";
    /**
     * Built on the first call to list(long, long, int, int) and reused by later calls on the same
     * instance.
     */
    private ListDataLayer mOrgUsersDataLayer;

    /**
     * Shared by the detail define and the direct call in get, so both request the same address.
     */
    private static final String DETAIL_API = "${UCBaseUrl}users/${user_id}?realm=${realm}";

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}users/actions/search?name=${name}&$offset=${__start}&$limit=${__count}")
                .withKeyField("user_id")
                .withSortField("user_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi(DETAIL_API)
                .withKeyField("user_id")
                .withExpire(24 * 60 * 60);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public User get(long uid, String realm, boolean needDetail) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", uid);
        // A null realm becomes "" so the ${realm} placeholder still has a value to fill.
        param.put("realm", realm == null ? "" : realm);
        // With needDetail the request goes through get(api, param, type) on DETAIL_API; otherwise
        // through the base's detail define.
        User user = needDetail ? get(DETAIL_API, param, User.class) : get(param);
        User.putCache(user);
        return user;
    }

    @Override
    public List<User> search(String keyword, int pageSize, int pageNum) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        // The keyword is percent-encoded before it goes into the query, e.g. "a b" becomes
        // "a%20b"; null becomes "".
        param.put("name", keyword == null ? "" : android.net.Uri.encode(keyword));
        param.put("__count", pageSize);
        // __count and __page are the paging parameters read by the base, here the page size and
        // number.
        param.put("__page", pageNum);
        List<User> users = list(param, false);
        if (users != null) {
            for (User u : users) {
                User.putCache(u);
            }
        }
        return users;
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        if (mOrgUsersDataLayer == null) {
            mOrgUsersDataLayer = newListDataLayer(newListDefine()
                    .withApi(ORG_USERS_API)
                    .withKeyField("user_id")
                    .withSortField("user_id")
                    .withExpire(24 * 60 * 60));
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // Lists through the org-node layer instead of the search define that list(param, false)
        // above uses.
        List<User> users = list(mOrgUsersDataLayer, param, false);
        if (users != null) {
            for (User u : users) {
                User.putCache(u);
            }
        }
        return users;
    }
}
