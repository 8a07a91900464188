/*
 * REST access for virtual-organization users. The count is fetched with a GET on a templated path
 * under FlowerComponent.BASE_VORG_URL, and the user list is read through the current user's
 * organization search, not through this DAO's own requests.
 */
package com.nd.android.flower.service;

import com.nd.android.flower.FlowerComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlowerInventedUserDao extends RestDao<User> {
    private String baseUrl;
    @Override
    protected String getResourceUri() {
        // Returns no resource path, so each request here builds its full URL itself.
        return null;
    }
    
    public int getUserAmount(long orgId, long userId) throws DaoException {
        String requestUrl = "virtual_organizations/${v_org_id}/visual_nodes/users/amount?user_id=${user_id}";
        String url = getUrl(requestUrl);
        
        // The map keys match the ${v_org_id} and ${user_id} placeholders in the request path.
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("v_org_id", orgId);
        map.put("user_id", userId);
        
        UserAmount userAmount = this.get(url, map, UserAmount.class);
        
        // A null response gives a count of 0.
        return userAmount != null ? userAmount.getUserAmount() : 0;        
    }
    
    public List<User> getUsers(int offset, int rows) throws DaoException {
        // Page index comes from offset and page size: offset 180 with 90 rows gives page 2.
        int page = rows > 0 ? offset/rows : 0;
        // Searches with an empty keyword and needs a logged-in user with an organization.
        return UCManager.getInstance().getCurrentUser().getUser().getOrganization().searchUsers("", rows, page);
    }
    
  //获取url
    private String getUrl(String paramUrl) {
        // baseUrl is reassigned from FlowerComponent on each call, so it holds only the last base
        // used.
        baseUrl = FlowerComponent.BASE_VORG_URL;
        String url = baseUrl + paramUrl;        
        return url;
    }
}
