/*
 * Shows the first page of a user's following or fan list as plain text rows and acts on a tapped
 * row. newInstance packs the uid, the list type and the select mode into the arguments, and
 * onCreateView reads them back, builds the list and calls load. load fetches on a worker thread
 * and hands the result to the UI thread. mUsers and the adapter hold the same users in the same
 * order, so a tapped position indexes mUsers directly.
 */
package com.nd.android.weiboui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.ObjectExtOption;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个用户的关注（type 0）或粉丝（type 1）列表；选择模式下点中的用户（uid）作为页面的结果返回，否则进他的主页
 */
public class RelationshipFragment extends Fragment {

    /**
     * Keys of the arguments Bundle: newInstance writes them and onCreateView reads them.
     */
    private static final String ARG_UID = "uid";
    private static final String ARG_TYPE = "type";
    private static final String ARG_SELECT_MODE = "select_mode";

    private long mUid;
    private int mType;
    private boolean mIsSelectMode;
    private final List<MicroblogFriendshipUserExt> mUsers = new ArrayList<MicroblogFriendshipUserExt>();
    private ArrayAdapter<String> mAdapter;

    public static RelationshipFragment newInstance(long uid, int type, boolean isSelectMode) {
        RelationshipFragment fragment = new RelationshipFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_SELECT_MODE, isSelectMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The values are read from the arguments rather than kept as fields set in newInstance, so
        // a fragment recreated by the system gets them back.
        mUid = getArguments().getLong(ARG_UID);
        mType = getArguments().getInt(ARG_TYPE);
        mIsSelectMode = getArguments().getBoolean(ARG_SELECT_MODE);
        ListView listView = new ListView(getActivity());
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index mUsers because rows are added to the adapter in mUsers order,
                // and both change together only on the UI thread.
                long uid = mUsers.get(position).getUid();
                Activity activity = getActivity();
                if (mIsSelectMode) {
                    Intent data = new Intent();
                    // The uid goes back as a String extra named uid with RESULT_OK, and the host
                    // activity then closes.
                    data.putExtra("uid", String.valueOf(uid));
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    WeiboActivityUtils.toMicroblogHomePageActivity(activity, uid);
                }
            }
        });
        // Loading starts as soon as the view exists, and the list stays empty until the result
        // arrives.
        load();
        return listView;
    }

    private void load() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MicroblogFriendshipUserExtList list = null;
                try {
                    // Type 1 asks for fans; any other value, 0 included, asks for the users
                    // followed. Only the first page is fetched: PAGE_SIZE users from offset 0.
                    if (mType == 1) {
                        list = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFansList(mUid, 0,
                                MicroblogManager.PAGE_SIZE, ObjectExtOption.buildDefaultOption(),
                                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    } else {
                        list = MicroblogManager.INSTANCE.getMicroblogFriendshipService().getFollowingList(mUid, 0,
                                MicroblogManager.PAGE_SIZE, ObjectExtOption.buildDefaultOption(),
                                GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
                    }
                } catch (final DaoException e) {
                    e.printStackTrace();
                    // getActivity returns null once the fragment is detached, and then no toast is
                    // shown. The toast itself has to be made on the UI thread.
                    final Activity host = getActivity();
                    if (host != null) {
                        host.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(host, ErrMsgHelper.getDaoExceptionErrMsg(host, e), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // After a failure, list is still null, so the check below stops here.
                final MicroblogFriendshipUserExtList result = list;
                Activity activity = getActivity();
                if (activity == null || result == null || result.getItems() == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rows are replaced rather than appended, so a repeated load shows
                        // each user once.
                        mUsers.clear();
                        mUsers.addAll(result.getItems());
                        mAdapter.clear();
                        for (MicroblogFriendshipUserExt user : mUsers) {
                            // A user without profile data shows its uid instead of a nickname.
                            mAdapter.add(user.getUser() == null ? String.valueOf(user.getUid()) : user.getUser().getNickname());
                        }
                    }
                });
            }
        }).start();
    }
}
