/*
 * Searches the users of one organization page by page and turns the matches into PersonResults.
 * The organization is kept in a static field shared by every instance. setSearchOrganization can
 * choose it, and if it is still null at search time it is taken from the current account's user.
 * The users the organization returns are sorted first, then kept only if SearchUtils.matchUser
 * finds a match.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.android.mycontact.common.OrgTreeUserSortUtil;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织结构搜索，分页
 */
public class OrgSearchProvider implements SearchProvider<PersonResult> {
    private static Organization sSearchOrganization;

    @Override
    public List<PersonResult> search(String keyword, int offset, int limit) throws AccountException, DaoException {

        List<PersonResult> searchResults = new ArrayList<>();

        // When org search is turned off in the component config, an empty list is returned.
        if (IMComConfig.isOrgSearchAvailable()) {
            if (sSearchOrganization == null) {
                sSearchOrganization = UCManager.getInstance().getCurrentUser().getUser().getOrganization();
            }
            // Converts the offset into a page index, so limit must be positive: offset 40 with
            // limit 20 asks for page 2, and a limit of 0 throws ArithmeticException.
            List<User> users = sSearchOrganization.searchUsers(keyword, limit, offset / limit);
            OrgTreeUserSortUtil.sortOrgTreeUserInSearch(users);
            for (User u : users) {
                MatchTypes matchTypes = SearchUtils.matchUser(keyword, u);
                if (matchTypes != MatchTypes.NO_MATCH) {
                    searchResults.add(PersonResult.fromUser(u, matchTypes));
                }
            }
        }
        return searchResults;
    }

    public static void setSearchOrganization(Organization searchOrganization) {
        sSearchOrganization = searchOrganization;
    }

    public static Organization getSearchOrganization() {
        return sSearchOrganization;
    }

    @Override
    public boolean supportPage() {
        return true;
    }
}
