/*
 * Searches the user's discussions, groups and department groups in the local database with the
 * same keyword. Each of the three searchGroup calls asks for everything from index 0 up to
 * Integer.MAX_VALUE, and every hit becomes a GroupResult tagged MatchTypes.START. Results are
 * appended in the order discussions, groups, departments, and nothing is de-duplicated across the
 * three lists.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

/**
 * 搜索我的群组和讨论组，使用本地db进行搜索
 */
public class GroupSearchProvider implements SearchProvider<GroupResult> {
    @Override
    public List<GroupResult> search(String keyword, int offset, int limit) throws ResourceException, DbException {
        List<GroupResult> groupSearchResults = new ArrayList<>();
        // The offset and limit parameters are not forwarded; each query covers the full range,
        // consistent with supportPage returning false.
        List<Group> discusssions = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DiscussionSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        for (Group group : discusssions) {
            // The numeric gid becomes the string id of the result, while the conversation id and
            // name come straight from the group.
            groupSearchResults.add(GroupResult.newInstance(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchTypes.START));

        }
        List<Group> groups = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.GroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        for (Group group : groups) {
            groupSearchResults.add(GroupResult.newInstance(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchTypes.START));

        }
        List<Group> departments = _IMManager.instance.getMyGroups().searchGroup(GroupSearchType.DepartmentGroupSearchFromDatabase, keyword, 0, Integer.MAX_VALUE);
        for (Group group : departments) {
            groupSearchResults.add(GroupResult.newInstance(String.valueOf(group.getGid()), group.getConvid(), group.getGroupName(), MatchTypes.START));

        }
        return groupSearchResults;

    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
