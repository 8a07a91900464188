/*
 * Lists either the sections the current user follows or the ones they manage, chosen by the type
 * passed to newInstance. It also keeps the list current by listening for a forum-list-change
 * broadcast. onCreateView reads the type and registers the receiver once, and onDestroy
 * unregisters it. Rows show a manager icon when the user's role on the section is creator or
 * admin. Broadcasts remove sections the user left and add new subscriptions, which the managed
 * list takes only when the user has authority.
 */
package com.nd.forum.fragment.forum.impl;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeListener;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeReciver;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

public class MyForumListFragment extends BaseForumListFragment implements ForumListChangeListener {
    /**
     * Type codes for newInstance; any value other than FOLLOW makes onExecute load managed
     * sections and fragmentInfo report the managed label.
     */
    public static final int FOLLOW = 1;
    public static final int MANAGER = 2;

    /**
     * Stays FOLLOW when there are no arguments or the "arg" int is absent.
     */
    private int mType = FOLLOW;
    private ForumListChangeReciver mReceiver;

    public static MyForumListFragment newInstance(int type) {
        MyForumListFragment instance = new MyForumListFragment();
        Bundle args = new Bundle();
        args.putInt("arg", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Read before the base view is built, defaulting to FOLLOW if the key is missing.
            mType = bundle.getInt("arg", FOLLOW);
        }
        //初始化广播接收器
        if (mReceiver == null) {
            mReceiver = new ForumListChangeReciver();
            mReceiver.addForumListChangeListener(this);
            getActivity().registerReceiver(mReceiver, new IntentFilter("com.nd.schoollife.broadcast.forumlistchange"));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public ForumSectionList onExecute(ForumBaseTask.LoadMode mode) throws DaoException {
        if (mType == FOLLOW) {
            return ForumServiceFactory.INSTANCE.getForumSectionService().getMyFollowSectionList(mPage, 20, true);
        }
        else {
            return ForumServiceFactory.INSTANCE.getForumSectionService().getMyManageSectionList(mPage, 20, true);
        }
    }

    @Override
    protected int getNodataStringResource() {
        return R.string.forum_str_square_subscribe_nodata_tip1;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, through the same activity.
        getActivity().unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void bindDataToItem(ForumListViewHolder viewHolder, ForumSectionInfo info) {
        super.bindDataToItem(viewHolder, info);
        //当前用户有管理权限
        if (RoleAuthority.CommunityRole.CREATOR.val() == info.getRole()
                || RoleAuthority.CommunityRole.ADMIN.val() == info.getRole()) {
            // INVISIBLE rather than GONE keeps the icon's space in the row, so rows with and
            // without the icon keep the same layout.
            viewHolder.mManagerImageView.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.mManagerImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onForumListChange(boolean isSubscribe, boolean hasAuthority, ForumSectionInfo info) {
        // Unsubscribing removes the section in either mode. Subscribing always adds it to the
        // followed list, but adds it to the managed list only when hasAuthority is true.
        if (!isSubscribe) {
            mAdapter.removeCommunity(info);
        }else{
            if(mType == FOLLOW) {
                mAdapter.addOneCommunity(info);
            }else{
                if(hasAuthority) {
                    mAdapter.addOneCommunity(info);
                }
            }
        }
    }

    @Override
    protected String fragmentInfo() {
        if(mType == FOLLOW){
            return "我订阅的版块列表";
        }else{
            return "我管理的版块列表";
        }
    }
}
