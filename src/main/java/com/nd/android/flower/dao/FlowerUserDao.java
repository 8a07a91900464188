/*
 * Calls the user-center REST API for an organization's user count and paged user list. Each
 * request path is appended to a base URL read once from GlobalHttpConfig under "UCBaseUrl". Path
 * placeholders such as ${org_id} are supplied through a map with matching keys.
 */
package com.nd.android.flower.dao;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowerUserDao extends RestDao<User>{

    /**
     * JSON shape of the paged user list: an update_time plus the items array.
     */
    public static class Items{
        @JsonProperty("update_time")
        public long updateTime;
        @JsonProperty("items")
        public List<User> items;
    }
    
    /**
     * JSON shape of the count response, which holds only user_amount.
     */
    public static class UserAmount{
        @JsonProperty("user_amount")
        public int userAmount;
    }
    
    private String baseUrl = null;
    
    public FlowerUserDao() {
        super();
    }

    /**
     * Returns null because every request here builds its full URL through getUrl instead.
     */
    @Override
    protected String getResourceUri() {
        return null;
    }

    public int getUserAmount(long orgId) throws DaoException{
        String url = "organizations/${org_id}/users/actions/count";
        url = getUrl(url);
        
        Map<String,Object> map = new HashMap<String,Object>(1);
        map.put("org_id", orgId);
        UserAmount ua = get(url, map, UserAmount.class);
        // A null response is reported as 0 users rather than as an error.
        if(ua != null){
            return ua.userAmount;
        }
        return 0;
    }
    
    /**
     * offset and limit go into the $offset/$limit query placeholders, so offset 200 with limit 100
     * asks for the third page of 100. Returns null when the response body is null.
     */
    public List<User> getUsers(long orgId, int offset, int limit) throws DaoException{
        
        String url = "organizations/${org_id}/users?$offset=${offset}&$limit=${limit}";
        url = getUrl(url);
        
        Map<String,Object> map = new HashMap<String,Object>(3);
        map.put("org_id", orgId);
        map.put("offset", offset);
        map.put("limit", limit);
        Items item = get(url, map, Items.class);
        if(item != null){
            return item.items;
        }
        return null;
    }
    
    
    /**
     * Caches the base URL after the first non-null config value. While the argument is absent,
     * every call checks the config again.
     */
    private String getUrl(String paramUrl){
        if(TextUtils.isEmpty(baseUrl)){
            Object o = GlobalHttpConfig.getArgument("UCBaseUrl");
            if(o != null){
                baseUrl = String.valueOf(o);
            }
        }
        
        return baseUrl + paramUrl;
    }
}
