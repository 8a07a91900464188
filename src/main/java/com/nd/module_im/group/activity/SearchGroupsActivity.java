/*
 * Lists groups: recommended groups while the search text is empty, and keyword results otherwise,
 * paging further as the user scrolls to the end. Text changes in the SearchView go to
 * onSearchChange or onSearchCancel, which call loadSearchGroups or loadRecommendGroups. Those
 * methods update the shared mode fields and ask the presenter for data. Results return through
 * onSearchResult and onGetRecommendResult, which drop replies for the mode not currently shown,
 * then replace or append the adapter's content. currentType selects the mode, loadingType blocks
 * repeated page loads until a complete callback clears it, mStart is the next search offset, and
 * hasMore stops paging.
 */
package com.nd.module_im.group.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.BaseIMCompatActivity;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.CompatItemDecoration;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.group.adapter.SearchGroupAdapter;
import com.nd.module_im.group.presenter.ISearchGroupPresenter;
import com.nd.module_im.group.presenter.impl.SearchGroupPresenterImpl;
import com.nd.module_im.im.util.ThemeUtils;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.group.Group;

public class SearchGroupsActivity extends BaseIMCompatActivity implements
        ISearchGroupPresenter.ISearchGroupView {

    /**
     * These values fill both currentType and loadingType; a loadingType of -1 means no load is in
     * progress.
     */
    private static final int TYPE_SEARCH_GROUPS = 0;
    private static final int TYPE_GET_RECOMMEND_GROUPS = 1;

    private Toolbar mToolbar;
    private SearchView mSearchView;
    private TextView mTvRecommend;
    private TextView mTvNoResult;
    private RecyclerView mListView;
    private SwipeSearchLayout mSwipeRefreshLayout;
    private ISearchGroupPresenter mPresenter;

    //每次搜索的分页大小
    private int SEARCH_PAGE_SIZE = 20;
    //每次获取推荐群组的分页大小
    private int RECOMMEND_PAGE_SIZE = 10;
    //搜索分页起始
    private int mStart;

    /**
     * Once false, scroll paging stops until a fresh load resets it.
     */
    private boolean hasMore = true;

    private SearchGroupAdapter mAdapter;

    /**
     * The trimmed query; an empty value makes the scroll listener skip paging.
     */
    private String currentKey = "";
    private int loadingType = -1;
    private int currentType = TYPE_GET_RECOMMEND_GROUPS;
    private MenuItem mSearchMenu;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_search_groups);

        initComponent();
        initComponentValue();
        initEvent();
    }

    protected void initComponent() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.im_chat_search_group);

        mListView = (RecyclerView) findViewById(R.id.rlv_list);
        mSwipeRefreshLayout = (SwipeSearchLayout) findViewById(R.id.ssLayout);
        mTvRecommend = (TextView) findViewById(R.id.tv_recommend_groups);
        mTvNoResult = (TextView) findViewById(R.id.tv_group_search_no_result);
    }

    protected void initComponentValue() {
        LinearLayoutManager layout = new FixLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layout);

        mListView.addItemDecoration(new CompatItemDecoration(getResources(), 0, 70));

        mAdapter = new SearchGroupAdapter(null, null);
        mListView.setAdapter(mAdapter);

        // The presenter must exist before the first loadRecommendGroups call, which uses it; false
        // means the list is replaced, not appended.
        mPresenter = new SearchGroupPresenterImpl(this);
        loadRecommendGroups(false);

    }

    protected void initEvent() {

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 当屏幕停止滚动时为0；当屏幕滚动且用户使用的触碰或手指还在屏幕上时为1；由于用户的操作，屏幕产生惯性滑动时为2
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Paging happens only when the list is non-empty, more may follow and a
                        // key is set.
                        if (mAdapter == null || mAdapter.getItemCount() == 0) {
                            return;
                        }

                        if (!hasMore) {
                            return;
                        }

                        if (TextUtils.isEmpty(currentKey)) {
                            return;
                        }

                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastItemPosition = layoutManager.findLastVisibleItemPosition();

                        // Worked example: with 20 items, the last visible index 19 gives 19 + 1 ==
                        // 20, so the next page is requested.
                        if (lastItemPosition + 1 == mAdapter.getItemCount()) {
                            if (currentType == TYPE_SEARCH_GROUPS) {
                                loadSearchGroups(currentKey, true);
                            } else {
                                loadRecommendGroups(true);
                            }

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Dragging the list hides the soft keyboard.
                        ActivityUtil.hideSoftInput(recyclerView.getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down is reused to open search. It is posted to run after the current
                // gesture, expands the search item and stops the spinner at once.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSearchMenu.expandActionView();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.im_chat_search_group, menu);

        mSearchMenu = menu.findItem(R.id.chat_menu_search);
        ThemeUtils.setMenuIconFromSkin(mSearchMenu, R.drawable.general_top_icon_search_android);

        mSearchView = (SearchView)mSearchMenu.getActionView();
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the SearchView; searching happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text returns the list to recommendations.
                if(TextUtils.isEmpty(newText)) {
                    onSearchCancel();
                } else {
                    onSearchChange(newText);
                }
                return false;
            }
        });

        mSwipeRefreshLayout.initWithSearchMenuItem(mSearchMenu, mSearchView);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return false;
        }
    }

    private void onSearchCancel() {
        currentKey = "";
        loadRecommendGroups(false);
    }

    private void onSearchChange(String value) {

        // The offset resets when the key changes, ignoring case. The stored key is trimmed but the
        // new text is not, so "abc" then "abc " also resets it to 0.
        if (currentKey == null || !currentKey.equalsIgnoreCase(value)) {
            mStart = 0;
        }
        currentKey = value.trim();
        // Whitespace-only text trims to empty and shows recommendations.
        if (TextUtils.isEmpty(currentKey)) {
            loadRecommendGroups(false);
        } else {
            loadSearchGroups(currentKey, false);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSearchResult(List<Group> pPGroupList, boolean load) {

        // A search reply that arrives after switching to recommendations is dropped.
        if (currentType == TYPE_GET_RECOMMEND_GROUPS) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        mTvRecommend.setVisibility(View.GONE);
        mTvNoResult.setVisibility(View.GONE);

        if (pPGroupList != null && pPGroupList.size() > 0) {

            // A short page ends paging; 13 results against a page size of 20 sets hasMore to
            // false.
            hasMore = pPGroupList.size() < SEARCH_PAGE_SIZE ? false : true;
            // An append adds the page and advances the offset; a fresh load replaces the list and
            // sets the offset to the page length.
            if (load) {
                mAdapter.addGroups(currentKey, pPGroupList);
                mStart += pPGroupList.size();
            } else {
                mAdapter.setGroups(currentKey, pPGroupList);
                mStart = pPGroupList.size();
            }
        } else {

            // An empty appended page just stops paging; an empty first page clears the list and
            // shows the no-result text.
            if (load) {
                hasMore = false;
            } else {
                mStart = 0;
                hasMore = false;
                mAdapter.setGroups(null, null);
                mTvNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onGetRecommendResult(List<Group> pPGroupList, boolean load) {

        // The no-result text is hidden even when this reply is dropped.
        mTvNoResult.setVisibility(View.GONE);
        if (currentType == TYPE_SEARCH_GROUPS) {
            return;
        }

        if (mAdapter == null) {
            return;
        }

        mTvRecommend.setVisibility(View.VISIBLE);

        // A null list clears everything and stops paging.
        if (pPGroupList == null) {
            mStart = 0;
            hasMore = false;
            mAdapter.setGroups(null, null);
        } else {

            hasMore = pPGroupList.size() >= SEARCH_PAGE_SIZE ? true : false;
            if (load) {
                mAdapter.addGroups(currentKey, pPGroupList);
                mStart += pPGroupList.size();
            } else {
                mAdapter.setGroups(currentKey, pPGroupList);
                mStart = pPGroupList.size();
            }
        }
    }

    @Override
    public void onGetRecommendError(Throwable e) {

    }

    @Override
    public void onGetRecommendComplete() {
        // Clearing loadingType allows the next page load; onSearchComplete does the same for
        // search.
        loadingType = -1;
    }

    @Override
    public void onSearchComplete() {
        loadingType = -1;
    }

    @Override
    public void onSearchError(Throwable e) {
        // Search failures only toast; the list is left unchanged.
        ToastUtils.display(SearchGroupsActivity.this, R.string.im_chat_search_failed);
    }

    private void loadRecommendGroups(boolean load) {

        // A page load is skipped while a recommendation load is in progress; a fresh load always
        // runs.
        if (load) {
            if (loadingType == TYPE_GET_RECOMMEND_GROUPS) {
                return;
            }
        }

        // Leaving search mode resets the offset and clears the list before recommendations arrive.
        if (currentType == TYPE_SEARCH_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setGroups(null, null);
        }

        currentType = TYPE_GET_RECOMMEND_GROUPS;
        loadingType = TYPE_GET_RECOMMEND_GROUPS;

        // The load flag is forwarded along with RECOMMEND_PAGE_SIZE.
        mPresenter.getRecommendGroups(0, RECOMMEND_PAGE_SIZE, load);
    }

    private void loadSearchGroups(String key, boolean load) {
        if (load) {
            // A second page request is ignored while a search is in progress.
            if (loadingType == TYPE_SEARCH_GROUPS) {
                return;
            }
            // A first page that was never fetched for the current key replaces the list.
            if (mStart == 0) {
                load = false;
            }
        }

        // When offline, the method toasts and stops without changing the mode. A fresh load also
        // resets the offset and hasMore, so the next attempt starts from the first page.
        if (!NetWorkUtils.isNetworkAvaiable(this)) {
            ToastUtils.display(this, R.string.im_chat_network_unavailable);
            if (!load) {
                mStart = 0;
                hasMore = true;
            }
            return;
        }
        // Leaving recommendation mode clears the list before the first search page arrives.
        if (currentType == TYPE_GET_RECOMMEND_GROUPS) {
            mStart = 0;
            hasMore = true;
            mAdapter.setGroups(null, null);
        }
        currentType = TYPE_SEARCH_GROUPS;
        loadingType = TYPE_SEARCH_GROUPS;

        // The offset applies only when appending. After one full page, the next request asks for
        // offset 20 with size 20; a fresh load asks for offset 0.
        mPresenter.searchGroupByKey(key, load ? mStart : 0, SEARCH_PAGE_SIZE, load);
    }

}
