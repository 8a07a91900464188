/*
 * Runs searches for one ISearchType and lists the results. newInstance stores the type in the
 * arguments, and onCreate reads it back and builds a SearchPresenterImpl with this fragment as its
 * view. search clears the list and asks the presenter, which reports back through the view
 * callbacks: progress, one result at a time, then complete, empty or error. A tap hands the result
 * and the fragment's arguments to the search type.
 */
package com.nd.module_im.search_v2.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.presenter.impl.SearchPresenterImpl;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.ArrayList;
import java.util.List;

/**
 * 按一种搜索类型搜索并列出结果，点击结果交给该类型处理
 */
public class SearchFragment extends Fragment implements ISearchPresenter.View {
    private static final String PARAM_SEARCH_TYPE = "search_type";

    private ISearchType mSearchType;
    private ISearchPresenter mPresenter;
    /**
     * Results in display order; the adapter and the click handler both index this list.
     */
    private final List<SearchResult> mResults = new ArrayList<>();
    private ResultAdapter mAdapter;
    private ProgressBar mPbSearching;
    private TextView mTvEmpty;

    public static SearchFragment newInstance(ISearchType searchType) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        // The cast throws at run time if the type is not Serializable, since the type travels in
        // the arguments bundle.
        args.putSerializable(PARAM_SEARCH_TYPE, (java.io.Serializable) searchType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchType = (ISearchType) getArguments().getSerializable(PARAM_SEARCH_TYPE);
        // Built in onCreate, so search can be called before the view exists. The adapter null
        // check in search covers that case.
        mPresenter = new SearchPresenterImpl(this, mSearchType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_chat_fragment_search, container, false);
        mPbSearching = (ProgressBar) view.findViewById(R.id.pb_searching);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_search_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_search_result);
        mAdapter = new ResultAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
                // Passes the whole arguments bundle, so extras the hosting activity merged into it
                // reach the type's click handling.
                mSearchType.onClick(v, mResults.get(position), getArguments());
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own destroy runs.
        mPresenter.onDestory();
        super.onDestroy();
    }

    /** 以关键字搜索，空关键字清空结果 */
    public void search(String keyword) {
        // Old results go first, so the list holds only results added after this call.
        mResults.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        mPresenter.search(keyword);
    }

    @Override
    public void searchError(Throwable t) {
        // Errors hide the spinner and toast a display message; results already added stay.
        mPbSearching.setVisibility(View.GONE);
        ToastUtils.display(getContext(), ExceptionUtils.getDisplayMessage(getContext(), t));
    }

    @Override
    public void addResultToView(SearchResult searchResult) {
        // Each result is shown as soon as it arrives, and the empty label is hidden.
        mResults.add(searchResult);
        mTvEmpty.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchComplete(boolean canSearchMore) {
        mPbSearching.setVisibility(View.GONE);
    }

    @Override
    public void searchMoreComplete(boolean canSearchMore) {
        mPbSearching.setVisibility(View.GONE);
    }

    @Override
    public void searchEmpty() {
        mPbSearching.setVisibility(View.GONE);
        // The empty label appears only when the presenter reports no results.
        mTvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        // Starting a search hides the empty label left from a previous keyword.
        mTvEmpty.setVisibility(View.GONE);
        mPbSearching.setVisibility(View.VISIBLE);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which is null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onGetCurrOrgSucs(Organization organization) {
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mResults.size();
        }

        @Override
        public SearchResult getItem(int position) {
            return mResults.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. Each result writes its own avatar and titles into the row's
            // views, so the result, not the adapter, decides what a row shows.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_item_search_result, parent, false);
            SearchResult result = mResults.get(position);
            result.setAvatar((ImageView) view.findViewById(R.id.iv_search_avatar));
            result.setMainTitle((TextView) view.findViewById(R.id.tv_search_title));
            result.setSubTitle((TextView) view.findViewById(R.id.tv_search_subtitle));
            return view;
        }
    }
}
