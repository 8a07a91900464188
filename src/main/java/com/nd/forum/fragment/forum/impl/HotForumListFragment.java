/*
 * Lists the hot sections: onExecute fetches page mPage from the section service, 20 per page, and
 * the base class handles loading and paging.
 */
package com.nd.forum.fragment.forum.impl;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

/**
 * 热门版块列表
 */
public class HotForumListFragment extends BaseForumListFragment {

    public static HotForumListFragment newInstance() {
        return new HotForumListFragment();
    }

    @Override
    protected String fragmentInfo() {
        return "热门版块列表";
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_search_nodata;
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode mode) throws DaoException {
        // The 20 must match the base class's PAGE_SIZE, because a shorter page is what ends
        // paging.
        return ForumServiceFactory.INSTANCE.getForumSectionService().getHotSectionList(mPage, 20, true);
    }
}
