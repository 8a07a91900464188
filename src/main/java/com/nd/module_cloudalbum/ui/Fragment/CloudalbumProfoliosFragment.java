/*
 * Shows one page of at most eight albums from a shared list in a four-column vertical staggered
 * grid. The constructor stores the full list and a zero-based page index. onCreateView inflates
 * the layout and finds the RecyclerView, then initData picks that page's slice and attaches a
 * PortfoliosAdapter. Built with the no-argument constructor, the list is null and the grid gets a
 * layout manager but no adapter.
 */
package com.nd.module_cloudalbum.ui.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.ui.adapter.PortfoliosAdapter;
import com.nd.sdp.android.common.res.CommonBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumProfoliosFragment extends CommonBaseFragment {

    private RecyclerView mRecyclerView;
    private List<Album> dataList;
    private int position;

    @SuppressLint("ValidFragment")
    public CloudalbumProfoliosFragment(List<Album> dataList, int position) {
        this.dataList = dataList;
        this.position = position;
    }

    public CloudalbumProfoliosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.cloudalbum_main_portfolios, container, false);
        mRecyclerView = (RecyclerView)mView.findViewById(R.id.recyclerview_porfolios);

        initData();

        return mView;
    }

    /**
     * The layout manager is set before the empty-list check, so an empty or null list still leaves
     * a configured but empty grid.
     */
    private void initData() {

        StaggeredGridLayoutManager mPorfoliosStaggeredGridLayoutManager =
                new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mPorfoliosStaggeredGridLayoutManager);

        List<Album> data = new ArrayList<>();
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        // Takes indices from position*8 up to, but not including, (position+1)*8, stopping at the
        // list end; for example, page 2 of 20 albums copies indices 16 to 19.
        for (int i = position * 8; i < dataList.size() && i < ((position+1) * 8); i++) {
            data.add(dataList.get(i));
        }
        PortfoliosAdapter mPortfoliosAdapter = new PortfoliosAdapter(data, getActivity());

        mRecyclerView.setAdapter(mPortfoliosAdapter);
    }
}
