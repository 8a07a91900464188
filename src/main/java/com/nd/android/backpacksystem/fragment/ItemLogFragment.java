/*
 * Shows the item log in a pull-to-refresh list whose rows come from the shared BackpackSystemData
 * store. newInstance stores whether to load right away, and onCreateView reads that flag back.
 * onActivityCreated announces the fragment to an OnFragmentListener host, binds the adapter and
 * the base refresh handling, then starts a refresh if the flag is set. Fetching goes through
 * BackpackServiceHelper; after an OK or non-append EMPTY result the adapter is refilled from
 * getItemLogList.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.ItemLogListAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class ItemLogFragment extends BasePullToRefreshFragment {

    /**
     * The key the host receives in onAttach to tell this fragment apart.
     */
    public static final String FRAGMENT_KEY = ItemLogFragment.class.getSimpleName();
    protected View mRootView;
    protected PullToRefreshListView mPullRefreshListView;
    protected ItemLogListAdapter mAdapter;

    public static ItemLogFragment newInstance(boolean shouldLoadData) {
        ItemLogFragment fragment = new ItemLogFragment();
        Bundle bundle = new Bundle();
        // Read in onCreateView with default false, so this fragment loads on start only when this
        // is true.
        bundle.putBoolean("isShouldLoadData", shouldLoadData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("backpack", "ItemLogFragment onCreateView");

        View root = inflater.inflate(R.layout.bp_fragment_itemlog, container, false);
        mRootView = root;
        Bundle bundle = this.getArguments();
        mLoadDataAfterInit = bundle.getBoolean("isShouldLoadData", false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Calling super first lets the base class take the activity's OnRefreshListener before the
        // refresh below can start.
        super.onActivityCreated(savedInstanceState);
        Logger.d("backpack", "ItemLogFragment onActivityCreated");
        Activity activity = getActivity();
        if (activity instanceof OnFragmentListener) {
            ((OnFragmentListener) activity).onAttach(FRAGMENT_KEY, this);
        }

        mPullRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.bp_ptr_listview);
        mAdapter = new ItemLogListAdapter(getActivity());
        // Must run before onRefresh, because RefreshTask relies on the view and label that this
        // call stores.
        initPullToRefreshListView(getActivity(), mRootView, mPullRefreshListView);
        mPullRefreshListView.setAdapter(mAdapter);

        if (mLoadDataAfterInit) {
            onRefresh(getActivity());
        }
    }

    @Override
    protected void notifyListDataChanged() {
        // Rows are taken from the singleton store, not from the TaskResult handed to the base
        // class.
        List<ItemLog> objList = BackpackSystemData.INSTANCE.getItemLogList();

        // Skipped if onActivityCreated has not created the adapter yet.
        if (mAdapter != null) {
            mAdapter.setData(objList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected TaskResult fetchData(Context context, boolean appendMode) {
        // appendMode is true only on pull-up, as decided in the base class.
        TaskResult data = new BackpackServiceHelper().loadingGiftBoxData(context, appendMode);
        return data;
    }
}
