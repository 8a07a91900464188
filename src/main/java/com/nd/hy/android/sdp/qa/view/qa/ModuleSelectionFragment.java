/*
 * Shows a paged list of course modules and passes the chosen one, with the whole list and paging
 * counts, to MineQaActivity. afterCreate wires the views, builds the adapter around the restored
 * list and selected index, binds listeners and then fetches the first page from the configured
 * course service. Scrolling down to the last row calls loadMore, which works out the next page
 * from the adapter's item count and re-enters remoteData with isLoadMore set. That flag blocks
 * overlapping requests and is cleared on both success and failure.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.adapter.ModuleSelectionAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class ModuleSelectionFragment extends BaseFragment {
    /**
     * Page length sent to getCourseList, and used by loadMore to turn the item count into a page
     * number.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * These keys match the extras written by the item click handler, so the list, selected
     * position, tab and total travel under the same names.
     */
    @Restore("module_collection")
    private List<ModuleItem> moduleItemList;
    @Restore("filter_position")
    private int index;
    @Restore("tab_position")
    private int tabPosition;
    @Restore("total_count")
    private int totalCount;

    public static final String TAG                 = ModuleSelectionFragment.class.getSimpleName();
    private             TextView               tvCenter;
    private             ImageView              ivBack;
    private             RecyclerView           rvModule;
    private             ModuleSelectionAdapter mAdapter;
    private             LinearLayoutManager    layoutManager;
    /**
     * True while a next-page fetch is running; the scroll listener sets it and both remoteData
     * callbacks clear it.
     */
    private boolean isLoadMore = false;
    private int     pageIndex;

    public static ModuleSelectionFragment newInstance() {
        return new ModuleSelectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_module_selection;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeader();
        // The adapter must exist before bindListener and remoteData use it, so it is built ahead
        // of both.
        initRecyclerView();
        bindListener();
        remoteData();
    }

    private void findViews() {
        tvCenter = (TextView) getViewWithoutButterKnife(R.id.tv_center);
        ivBack = (ImageView) getViewWithoutButterKnife(R.id.iv_back);
        rvModule = (RecyclerView) getViewWithoutButterKnife(R.id.rv_module);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_select_course));
    }

    private void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fragment may no longer be attached to an activity, so the back press is
                // forwarded only when there is one.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                index = position;
                Intent intent = new Intent(getActivity(), MineQaActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("module_collection", (Serializable) moduleItemList);
                bundle.putInt("filter_position", position);
                bundle.putInt("tab_position", tabPosition);
                bundle.putInt("total_count", totalCount);
                intent.putExtras(bundle);
                // CLEAR_TOP brings an existing MineQaActivity in the task to the front and
                // finishes the activities above it, instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        rvModule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                final int totalItemCount = mAdapter.getItemCount();
                // Only downward scrolls can trigger paging, and only while the list holds at most
                // totalCount items. For example, with totalCount 45, a list of 41 items loads more
                // and a list of 46 stops.
                if (dy > 0) {
                    if (lastVisibleItem >= totalItemCount - 1 && !isLoadMore
                            && totalCount + 1 > moduleItemList.size()) {
                        isLoadMore = true;
                        loadMore();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = new ModuleSelectionAdapter(moduleItemList, index);
        rvModule.setAdapter(mAdapter);
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        rvModule.setLayoutManager(layoutManager);
    }

    private void remoteData() {
        // A list of zero or one items counts as not yet loaded, and a running loadMore also
        // passes, so this runs both for the first load and for every later page, with pageIndex
        // set by loadMore; a null list passes the check but fails at addAll.
        if (moduleItemList == null || moduleItemList.size() <= 1 || isLoadMore) {
            if (EleQaConfig.getInstance().getCourseService() == null) {
                Log.d(TAG, "getCourseList() doesn't implement");
            } else {
                // A first load always starts at page 0, while a load-more keeps the page that
                // loadMore computed.
                pageIndex = isLoadMore ? pageIndex : 0;
                // defer postpones getCourseList until subscription, so the request reads pageIndex
                // at that moment.
                bindLifecycle(Observable.defer(new Func0<Observable<CourseList>>() {
                    @Override
                    public Observable<CourseList> call() {
                        return Observable.just(EleQaConfig.getInstance().getCourseService()
                                .getCourseList(pageIndex, PAGE_SIZE));
                    }
                })).subscribe(new Action1<CourseList>() {
                    @Override
                    public void call(CourseList courseList) {
                        totalCount = courseList.getTotalCount();
                        // Each page is appended rather than replacing the list; clearing
                        // isLoadMore afterwards re-enables the scroll trigger.
                        moduleItemList.addAll(courseList.getCourseList());
                        mAdapter.setDatas(moduleItemList);
                        mAdapter.notifyDataSetChanged();
                        isLoadMore = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Clearing the flag on failure lets the next scroll to the end retry the
                        // same page.
                        isLoadMore = false;
                        showMessage(throwable.getMessage());
                    }
                });
            }
        }
    }

    private void loadMore() {
        // The page number comes from the rows already shown. For example, 21 items give (21 - 1) /
        // 20 = page 1, and 41 items give page 2.
        pageIndex = (mAdapter.getItemCount() - 1) / PAGE_SIZE;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        remoteData();
    }
}
