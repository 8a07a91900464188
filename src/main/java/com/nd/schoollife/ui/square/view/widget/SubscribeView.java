/*
 * Fragment that builds a bare ListView, fills it through SubcribePostListAdapter and reloads it
 * from the network. The newInstance factories put the list type, forum id, city code and
 * top/recommend flag into the fragment arguments. onCreateView copies the forum id and city code
 * into fields that the receiver may later overwrite. A receiver registered on the host activity in
 * onCreateView, and unregistered in onDestroyView, triggers load(). load() fetches the first page
 * of PAGE_SIZE posts on a background thread and hands it to the adapter. Each load replaces the
 * shown posts; a failure is logged and leaves the list unchanged.
 */
package com.nd.schoollife.ui.square.view.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.adapter.SubcribePostListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of forum posts as a page of another screen: the hot posts (1), the user's posts (3), the
 * posts of the sections the user joined (4), a forum's posts of a city (5) or all of them (6), in
 * the forum's post list rows (SubcribePostListAdapter; a forum's lists without the forum's name in
 * each row, the top and recommended marks as asked). A row opens its post; the list reloads on
 * the pull-down broadcast of its type (and, for a city's list, on that list's refresh broadcast with
 * its new forum and city).
 */
public class SubscribeView extends Fragment {
    /**
     * Its intent carries the target list type under the "list_type" key, and only fragments of
     * that type reload.
     */
    public static final String BROADCAST_PULL_DOWN = "BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW";
    /**
     * Its intent carries the new forum id and city code under the same keys the arguments use.
     */
    public static final String BROADCAST_REFRESH_SAME_CITY = "BROADCAST_REFRESH_SAME_CITY_POST_LIST";
    private static final String ARG_TYPE = "list_type";
    private static final String ARG_FORUM_ID = "forum_id";
    private static final String ARG_CITY_CODE = "city_code";
    private static final String ARG_TOP_RECOMMEND = "is_need_top_recommend";
    private static final int PAGE_SIZE = 20;

    private SubcribePostListAdapter mAdapter;
    private String mForumId;
    private String mCityCode;

    public static SubscribeView newInstance(int type) {
        // Lists built from a type alone have no forum or city and show the top and recommended
        // marks.
        return newInstance(type, null, null, true);
    }

    public static SubscribeView newInstance(String forumId, boolean isNeedTopAndRecommend) {
        return newInstance(ForumPostServiceExt.LIST_ALL, forumId, null, isNeedTopAndRecommend);
    }

    public static SubscribeView newInstance(String cityCode, String forumId, boolean isNeedTopAndRecommend) {
        return newInstance(ForumPostServiceExt.LIST_SAME_CITY, forumId, cityCode, isNeedTopAndRecommend);
    }

    /**
     * Every factory ends here, so each instance has all four arguments. getListType relies on the
     * arguments being set.
     */
    private static SubscribeView newInstance(int type, String forumId, String cityCode, boolean topAndRecommend) {
        SubscribeView view = new SubscribeView();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_FORUM_ID, forumId);
        args.putString(ARG_CITY_CODE, cityCode);
        args.putBoolean(ARG_TOP_RECOMMEND, topAndRecommend);
        view.setArguments(args);
        return view;
    }

    public int getListType() {
        return getArguments().getInt(ARG_TYPE);
    }

    /** The posts shown. */
    public List<PostInfoBean> getPosts() {
        // Before onCreateView there is no adapter yet, so a new empty list is returned.
        return mAdapter == null ? new ArrayList<PostInfoBean>() : mAdapter.getList();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BROADCAST_PULL_DOWN.equals(intent.getAction())) {
                // The default of -1 means an intent without a type matches none of the list types.
                if (intent.getIntExtra(ARG_TYPE, -1) == getListType()) {
                    load();
                }
            } else if (getListType() == ForumPostServiceExt.LIST_SAME_CITY) {
                // Missing extras become null and still replace the previous values.
                mForumId = intent.getStringExtra(ARG_FORUM_ID);
                mCityCode = intent.getStringExtra(ARG_CITY_CODE);
                load();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mForumId = getArguments().getString(ARG_FORUM_ID);
        mCityCode = getArguments().getString(ARG_CITY_CODE);
        // The ListView is built in code; no layout is inflated.
        ListView list = new ListView(inflater.getContext());
        int type = getListType();
        // The forum name in each row is hidden for LIST_ALL and LIST_SAME_CITY, whose posts are
        // all of one forum id.
        mAdapter = new SubcribePostListAdapter(getActivity(), new ActivePageInfo(PAGE_SIZE), null,
                type == ForumPostServiceExt.LIST_ALL || type == ForumPostServiceExt.LIST_SAME_CITY,
                getArguments().getBoolean(ARG_TOP_RECOMMEND));
        list.setAdapter(mAdapter);
        IntentFilter filter = new IntentFilter(BROADCAST_PULL_DOWN);
        filter.addAction(BROADCAST_REFRESH_SAME_CITY);
        // This registration is paired with the unregister in onDestroyView, and both use the host
        // activity.
        getActivity().registerReceiver(mReceiver, filter);
        // The first load runs each time the view is created.
        load();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(mReceiver);
    }

    private void load() {
        final int type = getListType();
        // The forum id is captured now, so a refresh that arrives during the request only affects
        // the next load.
        final String forumId = mForumId;
        new AsyncTask<Void, Void, List<PostInfoBean>>() {
            @Override
            protected List<PostInfoBean> doInBackground(Void... params) {
                try {
                    // The current user's id is passed for every list type, and the request asks
                    // for the first PAGE_SIZE posts starting at 0.
                    return new ForumPostServiceExt().getPostList(type, forumId, GlobalSetting.getUid(), 0, PAGE_SIZE)
                            .getList();
                } catch (Exception e) {
                    // Any exception, not only a network one, ends in a log line and a null result.
                    LogUtil.d("SubscribeView", "list " + type + ": " + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<PostInfoBean> posts) {
                // A null result means failure, so the previous posts stay on screen.
                if (posts != null && mAdapter != null) {
                    mAdapter.updateData(posts, false);
                }
            }
        }.execute();
    }
}
