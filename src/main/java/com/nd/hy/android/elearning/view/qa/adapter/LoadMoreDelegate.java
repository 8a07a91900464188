/*
 * Supplies the bottom "load more" row for a RecyclerView whose data is a list of Serializable
 * items. A caller uses isForViewType to find LoadMoreItem entries at a position, then calls
 * onCreateViewHolder and onBindViewHolder for those rows. Binding reads the item's bottomState and
 * the holder maps it to what the footer layout, progress bar and status text show. Any tap on the
 * footer is passed to the listener given at construction.
 */
package com.nd.hy.android.elearning.view.qa.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.support.OnRecyclerViewItemClickListener;
import com.nd.hy.android.elearning.view.qa.model.LoadMoreItem;

import java.io.Serializable;
import java.util.List;

/**
 * 加载更多
 */
public class LoadMoreDelegate {
    /**
     * Created once from the constructor's context and reused for every holder this delegate
     * inflates.
     */
    private LayoutInflater mInflater;
    /**
     * Stored as given and only returned by getViewType; the delegate never compares it against
     * anything itself.
     */
    private int viewType;
    private OnRecyclerViewItemClickListener mClickListener;

    public LoadMoreDelegate(int viewType, Context context, OnRecyclerViewItemClickListener clickListener ) {
        this.viewType = viewType;
        mInflater = LayoutInflater.from(context );
        mClickListener = clickListener;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * True only when the element at this position is a LoadMoreItem; position must lie inside
     * dataList, or get throws IndexOutOfBoundsException.
     */
    public boolean isForViewType( List<Serializable> dataList, int position ){
        return dataList.get( position ) instanceof LoadMoreItem ;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passing parent with attachToRoot false lets the footer's XML layout params resolve
        // against the parent while RecyclerView does the attaching.
        return new LoadMoreViewHolder(mInflater.inflate(R.layout.ele_lv_bottom_loading_layout, parent, false ) );
    }

    public void onBindViewHolder( List<Serializable> dataList, int position, RecyclerView.ViewHolder holder ) {
        // The cast holds only for positions where isForViewType returned true; any other element
        // type throws ClassCastException here.
        LoadMoreItem loadMoreItem = (LoadMoreItem)dataList.get( position );
        ((LoadMoreViewHolder)holder).applyBottomState( loadMoreItem.getBottomState() );
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loadMoreLayout;
        ProgressBar progressBar;
        TextView stateText;

        public LoadMoreViewHolder(final View view ) {
            super( view );

            loadMoreLayout = ( LinearLayout )view.findViewById( R.id.ll_bottom_load_more );
            // The click listener is set once per holder, so a recycled holder keeps it and fires
            // it in every bottom state.
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickListener.onLoadMoreClick();
                }
            });
            progressBar = ( ProgressBar )view.findViewById( R.id.loading_processbar );
            stateText = ( TextView )view.findViewById( R.id.state );
        }

        /**
         * Each handled state sets every affected view explicitly because holders are recycled; a
         * value outside 0 to 3 falls to default and leaves the views as a previous bind left them.
         */
        public void applyBottomState(int bottomState ) {
            System.out.println( "bottomState---" + bottomState );
            switch( bottomState ) {
                case 0:
                    // loading
                    loadMoreLayout.setVisibility( View.VISIBLE );
                    progressBar.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);;
                    break;
                case 1:
                    // load failed
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    // Like the other visible states, case 1 shows stateText, since state 3 may
                    // have hidden it.
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;
                case 2:
                    // no more data
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3:
                    // idle, more data may follow
                    loadMoreLayout.setVisibility( View.INVISIBLE );
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
