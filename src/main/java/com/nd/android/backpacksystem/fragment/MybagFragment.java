/*
 * Shows the user's bag items in a pull-to-refresh grid, with tap actions and reloads driven by
 * events. newInstance puts present mode, target uid, load-on-start and expired-item flags into
 * arguments, and onCreateView copies them into fields. onActivityCreated announces the fragment to
 * an OnFragmentListener host, binds the adapter and the base refresh handling, subscribes to
 * EventBus, and can start a refresh. A tap opens a send dialog in present mode and an action
 * dialog otherwise. EventBus strings either start a new fetch or only redraw from
 * BackpackSystemData.
 */
package com.nd.android.backpacksystem.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nd.android.backpacksystem.R;
import com.nd.android.backpacksystem.adapter.ItemGridAdapter;
import com.nd.android.backpacksystem.data.BackpackSystemData;
import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.helper.BackpackServiceHelper;
import com.nd.android.backpacksystem.listener.OnFragmentListener;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.widget.ClickItemActionDialog;
import com.nd.android.backpacksystem.widget.SendItemActionDialog;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MybagFragment extends BasePullToRefreshFragment implements AdapterView.OnItemClickListener {

    public static final String FRAGMENT_KEY = MybagFragment.class.getSimpleName();
    protected View rootView;
    protected PullToRefreshGridView pullToRefreshGridView;
    protected ItemGridAdapter mAdapter;
    /**
     * When true, taps offer sending the item to mPresentToUid instead of the normal action dialog.
     */
    private boolean mIsPresentMode = false;
    /**
     * Chooses expired or current items for both the fetch and the adapter.
     */
    protected boolean mIsExpired = false;
    /**
     * -1 is the value the no-argument factory passes when there is no present target.
     */
    private long mPresentToUid = -1;

    public static MybagFragment newInstance() {
        // Browse mode: not present mode, uid -1, load on start.
        return newInstance(false, -1, true);
    }

    public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean shouldLoadData) {
        // Leaves expired items off.
        return newInstance(isPresentMode, toUid, shouldLoadData, false);
    }

    public static MybagFragment newInstance(boolean isPresentMode, long toUid, boolean shouldLoadData,
            boolean isLoadExpiredData) {
        MybagFragment fragment = new MybagFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPresentMode", isPresentMode);
        bundle.putLong("uid", toUid);
        bundle.putBoolean("isShouldLoadData", shouldLoadData);
        bundle.putBoolean("isLoadExpiredData", isLoadExpiredData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bp_fragment_mybag, container, false);
        Logger.d("backpack", "MybagFragment onCreateView");
        Bundle bundle = this.getArguments();
        mIsPresentMode = bundle.getBoolean("isPresentMode", false);
        mPresentToUid = bundle.getLong("uid", -1);
        // Unlike ItemLogFragment, this defaults to loading on start.
        mLoadDataAfterInit = bundle.getBoolean("isShouldLoadData", true);
        mIsExpired = bundle.getBoolean("isLoadExpiredData", false);

        return rootView;
    }

    @Override
    protected TaskResult fetchData(Context context, boolean appendMode) {
        Logger.d("backpack", "MybagFragment fetchData");
        // mIsExpired is passed on, so the helper's load follows the expired flag chosen in the
        // arguments.
        TaskResult data = new BackpackServiceHelper().loadingMyBagData(context, appendMode, mIsExpired);
        return data;
    }

    @Override
    protected void notifyListDataChanged() {
        // Rows come from the shared store, not from the TaskResult.
        List<Item> objList = BackpackSystemData.INSTANCE.getMyItemList();
        mAdapter.setData(objList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d("backpack", "MybagFragment onActivityCreated");
        Activity activity = getActivity();
        if (activity instanceof OnFragmentListener) {
            ((OnFragmentListener) activity).onAttach(FRAGMENT_KEY, this);
        }

        pullToRefreshGridView = (PullToRefreshGridView) rootView.findViewById(R.id.bp_ptr_listview);
        mAdapter = new ItemGridAdapter(getActivity());
        // The adapter gets the same expired flag used for fetching, so the grid matches the loaded
        // data.
        mAdapter.setIsExpired(mIsExpired);
        // Must run before onRefresh, since RefreshTask relies on the grid and label that this call
        // stores.
        initPullToRefreshListView(getActivity(), rootView, pullToRefreshGridView);
        pullToRefreshGridView.setAdapter(mAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        pullToRefreshGridView.setOnItemClickListener(this);
        // Registered here and unregistered in onDestroyView, matching the view's lifetime;
        // handlers use rootView and getActivity.
        EventBus.getDefault().register(this);
        if (mLoadDataAfterInit) {
            onRefresh(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated, so no events reach this fragment once
        // its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item2OpenDetail = null;
        // Only positions below mAdapter.getRealCount() open a dialog; other taps do nothing.
        if (position < mAdapter.getRealCount()) {
            item2OpenDetail = (Item) mAdapter.getItem(position);
            if (mIsPresentMode) {
                // In present mode the send dialog opens only when the item's type is known to the
                // store. It gets the target uid and the item id.
                ItemType type = BackpackSystemData.INSTANCE.getItemType(item2OpenDetail.getItemTypeId());
                if (type != null) {
                    SendItemActionDialog dlg = new SendItemActionDialog(getActivity(),
                            R.style.dlg_my_gift);
                    dlg.setData(mPresentToUid, item2OpenDetail.getItemId(), true);
                    dlg.setCanceledOnTouchOutside(true);
                    dlg.show();
                }
            } else {
                ItemType type = BackpackSystemData.INSTANCE.getItemType(item2OpenDetail.getItemTypeId());
                // Without a known item type, the tap is ignored.
                if (type == null) {
                    return;
                }
                ClickItemActionDialog dialog = new ClickItemActionDialog(getActivity(),
                        R.style.dlg_my_gift);
                // The second flag is the negation of mIsExpired, so an expired-items grid opens
                // the dialog with it false.
                dialog.setData(item2OpenDetail, !mIsExpired);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }

    /**
     * greenrobot EventBus delivers String events to this method on the main thread, which is why
     * it can touch views directly.
     */
    public void onEventMainThread(String event) {
        if ("event_bp_gift_pack_opened".equals(event)) {
            // After a gift pack is opened, the reload waits 500 ms, posted on rootView, before
            // starting a NORMAL refresh.
            rootView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    onRefresh(getActivity());
                }
            }, 500);
        } else if ("event_bp_gift_sent".equals(event)) {
            // A sent gift only redraws the grid from the store, with no new fetch.
            notifyListDataChanged();
        } else if ("event_lot_lottery_return".equals(event)) {
            // A lottery return starts a NORMAL refresh at once.
            onRefresh(getActivity());
        }

    }

}
