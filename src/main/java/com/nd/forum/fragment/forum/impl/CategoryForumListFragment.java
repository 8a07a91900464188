/*
 * Lists the forum sections of one category, fetched one page of 20 at a time through the section
 * service, using the category given to newInstance.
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
 * 按分类搜索版块列表
 */
public class CategoryForumListFragment extends BaseForumListFragment {


    /**
     * The category is kept in the arguments Bundle under "arg" so it survives fragment recreation;
     * onExecute reads it back under the same key.
     */
    public static CategoryForumListFragment newInstance(String category) {
        CategoryForumListFragment instance = new CategoryForumListFragment();
        Bundle args = new Bundle();
        args.putString("arg", category);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected String fragmentInfo() {
        return "按分类搜索版块列表  ";
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_search_nodata;
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode mode) throws DaoException {
        // Stays the empty string only when no arguments Bundle was set at all.
        String category = "";
        Bundle bundle = getArguments();
        if (null != bundle) {
            category = bundle.getString("arg");
        }
        return ForumServiceFactory.INSTANCE.getForumSectionService().getSectionListByCategoryId(category, mPage, 20, true);
    }
}
