/*
 * Shows a paged, pull-to-refresh list of emotion packages and opens a package's detail screen on
 * tap. onCreateView builds the views and adapter, then creates the presenter and requests page 0.
 * The presenter answers through setEmotionPackageList or getEmotionPackagesError, which use the
 * adapter's load status to track paging: 0 is idle, 1 is a next page in flight, 2 and 3 mean a
 * short page ended the list. Scrolling to the last item requests the next page, and a refresh
 * restarts at page 0. A download event receiver shows a failure dialog when a download is
 * cancelled with an error.
 */
package com.nd.module_emotionmall.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.util.ImUtil;
import com.nd.module_emotionmall.sdk.util.JsonUtil;
import com.nd.module_emotionmall.ui.activity.EmotionDetailActivity;
import com.nd.module_emotionmall.ui.adapter.EmotionMallListAdapter;
import com.nd.module_emotionmall.ui.adapter.RecyclerViewBaseAdapter;
import com.nd.module_emotionmall.ui.constants.CommonConfig;
import com.nd.module_emotionmall.ui.constants.CommonConstants;
import com.nd.module_emotionmall.ui.presenter.EmotionMallListPresenter;
import com.nd.module_emotionmall.ui.presenter.impl.EmotionMallListPresenterImpl;
import com.nd.module_emotionmall.ui.widget.IOSDialog;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.List;
import java.util.Map;

public class EmotionMallListFragment extends CommonBaseFragment implements SwipeRefreshLayout.OnRefreshListener, EmotionMallListPresenter.View {

    private EmotionMallListPresenter mPresenter;
    /**
     * Zero-based page index sent to the presenter. Scrolling raises it, refresh resets it, and a
     * failed next-page load steps it back.
     */
    private int mCurrentPage = 0;
    /**
     * Read in onCreate, which runs before onCreateView, so initViews can hand it to the adapter.
     */
    public long mCurrentUid = 0;

    private SwipeRefreshLayout mSwipeRefreshLayout;    //刷新布局
    private RecyclerView mRecyclerView;    //RecyclerView 控件
    private LinearLayoutManager mLinearLayoutManager;    //RecyclerView的线性布局管理器
    private EmotionMallListAdapter mEmotionMallListAdapter;    //RecyclerView适配器
    /**
     * False until the first onResume, so the resume right after creation skips the redraw and
     * every later resume redraws the list.
     */
    private boolean mNotifyWhenResume = false;
    /**
     * Lets the download receiver suppress the failure dialog while the fragment is paused.
     */
    private boolean mPaused = false;

    /**
     * Built lazily on the first download failure and reused afterwards.
     */
    private IOSDialog mExitDialog;

    public static EmotionMallListFragment newInstance() {
        EmotionMallListFragment fragment = new EmotionMallListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaused = false;

        mCurrentUid = ImUtil.getCurrentUid();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emotionmall_fragment_list, container, false);
        // The views and adapter are set up before initData sends the first request, so the list
        // callbacks find mSwipeRefreshLayout and the adapter in place.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregisterDownloadEvents in onDestroy.
        registerDownloadEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;

        if (!mNotifyWhenResume) {
            mNotifyWhenResume = true;
        } else {
            if (mEmotionMallListAdapter != null) {
                mEmotionMallListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEmotionMallListAdapter != null) {
            mEmotionMallListAdapter.unregisterEvents();
        }
        // Detaches the adapter's events, the download receiver and the presenter in turn.
        unregisterDownloadEvents();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    private void initData() {
        mPresenter = new EmotionMallListPresenterImpl(this);
        mPresenter.getEmotionPackageList(mCurrentPage);
    }

    private void initViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // 下拉进度球颜色
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.emotionmall_srlayout_offset));

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // If the view is built again, the old adapter's event registrations are dropped before it
        // is replaced.
        if (mEmotionMallListAdapter != null) {
            mEmotionMallListAdapter.unregisterEvents();
        }
        mEmotionMallListAdapter = new EmotionMallListAdapter(getActivity(), mCurrentUid);
        mRecyclerView.setAdapter(mEmotionMallListAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only an idle list (status 0) may start a load. With 20 items, the last fully
                // visible position 19 >= 19 triggers page 1. On an empty list both sides would be
                // -1, so the child count check blocks that case.
                if (mEmotionMallListAdapter.getLoadStatus() == 0) {
                    int totalItemCount = mLinearLayoutManager.getItemCount();
                    int lastCompletelyVisiableItemPosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (recyclerView.getChildCount() > 0 && lastCompletelyVisiableItemPosition >= totalItemCount - 1) {
                        // Setting status 1 before the request stops further scroll events from
                        // firing duplicate requests until a callback resets it.
                        mEmotionMallListAdapter.setLoadStatus(1);
                        mCurrentPage++;
                        mPresenter.getEmotionPackageList(mCurrentPage);
                    }
                }
            }
        });

        mEmotionMallListAdapter.setmOnItemClickLintener(new RecyclerViewBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClickLintener(View view, int position) {
                // The clicked position indexes the adapter's data, and a null list or null entry
                // is ignored.
                List<Package> packages = mEmotionMallListAdapter.getAllData();
                if(packages == null) {
                    return;
                }
                Package p = packages.get(position);
                if(p == null) {
                    return;
                }
                EmotionDetailActivity.start(getActivity(), p.getPkgId(), p);
            }
        });

        // Paired with the unregisterEvents calls in initViews and onDestroy.
        mEmotionMallListAdapter.registerEvents();
        mEmotionMallListAdapter.setRecyclerView(mRecyclerView);
    }


    @Override
    public void loading(boolean pullToRefresh) {
    }

    @Override
    public void pending() {
    }

    @Override
    public void cleanPending() {

    }

    @Override
    public void errorToast(String errorMsg) {
        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(int pStringRes) {

    }

    @Override
    public void setEmotionPackageList(List<Package> packageList) {
        // The refresh spinner stops whether or not data arrived.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (packageList != null) {
            // Page 0, whether the first load or a refresh, replaces the list instead of appending
            // to it.
            if (mCurrentPage == 0) {
                mEmotionMallListAdapter.clear();
            }
            // A page shorter than PAGE_SIZE ends paging. For example, page 0 with 7 items sets
            // status 3 and page 2 with 5 items sets 2. A full page of 20 sets 0, so the next
            // scroll asks for more. If the final page holds exactly 20, the next request returns
            // fewer and sets 2.
            if (packageList.size() < CommonConfig.PAGE_SIZE) {// 加载完成
                if (mCurrentPage == 0) {
                    mEmotionMallListAdapter.setLoadStatus(3);
                } else {
                    mEmotionMallListAdapter.setLoadStatus(2);
                }
            } else {
                mEmotionMallListAdapter.setLoadStatus(0);
            }
            mEmotionMallListAdapter.addAll(packageList);
        } else {
            // A null list returns the adapter to idle so a later scroll can retry, but
            // mCurrentPage is not stepped back here.
            mEmotionMallListAdapter.setLoadStatus(0);
        }
    }

    /**
     * Resets to idle so a later scroll can try again; a failed next page steps mCurrentPage back.
     */
    @Override
    public void getEmotionPackagesError() {
        if (mEmotionMallListAdapter.getLoadStatus() != 0) {
            // Only an in-flight next page beyond page 0 steps back. For example, a failed page 3
            // returns the counter to 2, so the next scroll asks for 3 again. Statuses 2 and 3 are
            // also reset to idle.
            if (mEmotionMallListAdapter.getLoadStatus() == 1 && mCurrentPage > 0) {
                mCurrentPage--;
            }
            mEmotionMallListAdapter.setLoadStatus(0);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts at page 0. A pending next-page status is cleared, and
        // setEmotionPackageList then clears and refills the list.
        mCurrentPage = 0;
        if (mEmotionMallListAdapter.getLoadStatus() == 1) {
            mEmotionMallListAdapter.setLoadStatus(0);
        }
        mPresenter.getEmotionPackageList(mCurrentPage);
    }

    public void showDownFail(Context context, String msg) {
        // The dialog is built once with the first context passed in, and it has a fixed failure
        // title and a confirm button that only dismisses it.
        if (mExitDialog == null) {
            mExitDialog = new IOSDialog.Builder(context).setTitle(R.string.emotionmall_down_fail).setPositiveButton(R.string.emotionmall_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        // A dialog that is already visible is not shown again, so repeated failures produce one
        // dialog.
        if (mExitDialog != null && !mExitDialog.isShowing()) {
            mExitDialog.show();
        }
    }

    /**
     * 注册下载通知事件
     */
    public void registerDownloadEvents() {
        // Subscribes to five download event names, and only the cancel event leads to any action
        // in onEvent.
        EventBus.registerReceiver(mDownloadReceiver,
                "download.ACTION_START",
                "download.ACTION_DOWNING",
                "download.ACTION_CANCEL",
                "download.ACTION_PRE_COMPELETE",
                "download.ACTION_COMPELETED"
        );
    }

    /**
     * 移除下载通知事件
     */
    public void unregisterDownloadEvents() {
        EventBus.unregisterReceiver(mDownloadReceiver);
    }

    /**
     * 下载容器事件接收器
     */
    private EventReceiver mDownloadReceiver = new EventReceiver() {

        /**
         * 事件回调函数
         *
         * @param eventname 事件名称
         * @param eventvalue 事件参数
         */
        @Override
        public void onEvent(String eventname, Object eventvalue) {
            // An event is ignored unless its value is a Bundle whose addition_info JSON parses to
            // a map holding a non-empty EMOTION_PKG_ID.
            if(eventvalue == null) {
                return;
            }
            if (!(eventvalue instanceof Bundle)) {
                return;
            }
            Bundle data = (Bundle) eventvalue;
            String strJson = data.getString("addition_info");

            if (TextUtils.isEmpty(strJson)) {
                return;
            }

            Map<String, String> map = JsonUtil.jsonStr2Map(strJson);
            if (map == null) {
                return;
            }
            String pkgId = map.get(CommonConstants.EMOTION_PKG_ID);

            if (TextUtils.isEmpty(pkgId)) {
                return;
            }

            // Start, progress, pre-complete and complete events pass the checks but do nothing
            // here.
            if ("download.ACTION_START".equals(eventname) || "download.ACTION_DOWNING".equals(eventname)) {
            } else if ("download.ACTION_CANCEL".equals(eventname)) {
                String error = data.getString("error_msg");
                // The dialog appears only while the fragment is not paused and the cancel carries
                // an error other than the user's own cancel.
                if(mPaused || TextUtils.isEmpty(error) || "ERROR.user_cancel".equals(error)) {
                    return;
                }
                showDownFail(getActivity(), error);
            } else if ("download.ACTION_PRE_COMPELETE".equals(eventname)) {
            } else if ("download.ACTION_COMPELETED".equals(eventname)) {
            }
        }
    };
}
