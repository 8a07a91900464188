/*
 * Wraps another RecyclerView adapter, adds no header and adds one footer row that holds a loading
 * indicator. The footer's progress view starts hidden. showLoadingView and hideLoadingView switch
 * it on and off through the base class's footer state at index 0, while the wrapped adapter still
 * supplies the normal rows.
 */
package com.nd.module_im.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.module_im.R;

import me.henrytao.recyclerview.RecyclerViewAdapter;

public class EndlessLoadingAdapter extends RecyclerViewAdapter {
    private static final int INDEX_LOADING = 0;

    public EndlessLoadingAdapter(RecyclerView.Adapter baseAdapter) {
        super(baseAdapter, 0, 1);
        // The footer view is inflated as visible, but this stored state hides its progress view
        // until showLoadingView is called.
        setFooterViewState(R.id.llPb, 0, View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // view itself while the parent's layout parameters still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_loading_bottom, parent, false);
        view.setVisibility(View.VISIBLE);
        return new LoadingViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater layoutInflater,
                                                            ViewGroup viewGroup, int viewType) {
        return null;
    }

    /* 显示加载VIEW */
    public void showLoadingView() {
        setFooterViewState(R.id.llPb, 0, View.VISIBLE);
    }

    /* 隐藏加载VIEW */
    public void hideLoadingView() {
        setFooterViewState(R.id.llPb, 0, View.GONE);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
