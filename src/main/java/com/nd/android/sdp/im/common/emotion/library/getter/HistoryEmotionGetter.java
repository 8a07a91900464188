/*
 * Supplies the recent-emotions group: a RecentGroup backed by asset files, with id "recent" and
 * order 0; no emotions are loaded here.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.RecentGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;

import java.util.ArrayList;
import java.util.List;

public class HistoryEmotionGetter implements IEmotionGetter {
    /**
     * OrderedGroupsGetter gives its recent tab this same id.
     */
    public static final String RECENT_TAG = "recent";

    @Override
    public List<Group> getEmotionGroups(Context pContext) {
        ArrayList<Group> groupList = new ArrayList<Group>();
        Group recentGroup = new RecentGroup(new AssetsFileStragedy());
        recentGroup.setId(RECENT_TAG);
        recentGroup.setOrder(0);
        groupList.add(recentGroup);
        return groupList;
    }

    @Override
    public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
        // The id argument is ignored; each call returns a new group set up like the one from
        // getEmotionGroups.
        Group recentGroup = new RecentGroup(new AssetsFileStragedy());
        recentGroup.setId(RECENT_TAG);
        recentGroup.setOrder(0);
        return recentGroup;
    }

}
