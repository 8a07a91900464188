/*
 * Lists sections found by tag or by name keyword; newInstance stores the type and key in the
 * arguments, and onExecute reads them for each page.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

/**
 * 按标签（type为1）或名称关键字搜索的版块列表
 */
public class SearchForumListFragment extends BaseForumListFragment {
    public static final int SEARCH_BY_TAG = 1;

    /**
     * Any type other than SEARCH_BY_TAG searches by name.
     */
    public static SearchForumListFragment newInstance(int type, String key) {
        SearchForumListFragment instance = new SearchForumListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("arg", key);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String fragmentInfo() {
        return "搜索版块列表";
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_search_nodata;
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode mode) throws DaoException {
        Bundle bundle = getArguments();
        // With no arguments the key is the empty string and the search goes by tag.
        String key = bundle == null ? "" : bundle.getString("arg");
        // A missing "type" entry also counts as a tag search.
        boolean byTag = bundle == null || bundle.getInt("type", SEARCH_BY_TAG) == SEARCH_BY_TAG;
        // The key fills only one of the two slots, the tag slot or the name slot, and the other
        // gets null.
        return ForumServiceFactory.INSTANCE.getForumSectionService().searchSectionList(byTag ? key : null,
                byTag ? null : key, mPage, 20, true);
    }
}
