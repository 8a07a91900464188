/*
 * Binds a list of saved search keywords to RecyclerView rows, each wrapped in a swipe layout that
 * pulls out a delete panel. A tap on the delete panel posts "event_del_item_keyword" on the
 * EventBus, and a tap on the keyword reports to the registered item click listener. Both report
 * the row's child index in the last parent passed to onCreateViewHolder, not its adapter position.
 * Every created swipe layout is kept in a shared list, so opening one row closes the others and
 * turns off that row's keyword tap until it closes again.
 */
package com.nd.hy.android.elearning.view.search.view;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.SearchKeywordHistory;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchHistoryAdapter extends RecyclerView.Adapter<KeywordSearchHistoryAdapter.KeywordHistoryViewHolder> {

    private List<SearchKeywordHistory> mKeywordHistories;

    /**
     * Receives keyword taps; may stay null, in which case taps are ignored.
     */
    private SimpleListView.OnItemClickListener mOnItemClickListener;

    /**
     * Holds the parent from the most recent onCreateViewHolder call; both click paths use its
     * indexOfChild to work out which row was touched.
     */
    private ViewGroup mParent;

    /**
     * Each view holder adds its swipe layout here in its constructor and nothing removes it, so
     * the list grows with every holder ever created.
     */
    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();

    public KeywordSearchHistoryAdapter(List<SearchKeywordHistory> keywordHistories) {
        // Keeps the caller's list reference; a null list is allowed and shows no rows.
        mKeywordHistories = keywordHistories;
    }

    @Override
    public KeywordHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored before any holder exists, so mParent is set by the time a click handler can read
        // it.
        mParent = parent;
        return new KeywordHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_item_search_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(KeywordHistoryViewHolder holder, int position) {

        SearchKeywordHistory keywordHistory = mKeywordHistories.get(position);

        holder.keywordText.setText(keywordHistory.getKeyword());
    }

    @Override
    public int getItemCount() {

        // A null list counts as zero rows rather than throwing.
        return mKeywordHistories == null ? 0 : mKeywordHistories.size();
    }

    public void setData(List<SearchKeywordHistory> keywordHistories) {
        // Only swaps the reference; the caller must notify the adapter for the rows to refresh.
        mKeywordHistories = keywordHistories;
    }

    class KeywordHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SwipeLayout swipeLayout;

        LinearLayout deleteLayout;

        RelativeLayout keywordLayout;

        View rootView;

        TextView keywordText;

        public KeywordHistoryViewHolder(View itemView) {

            super(itemView);

            this.rootView = itemView;

            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sl_option_layout);

            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);

            // PullOut slides the delete panel in beside the row instead of revealing it
            // underneath.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // The index is the row view's position among the parent's children, which
                        // is -1 if the view is no longer attached; any exception is printed and
                        // the tap is dropped.
                        EventBus.postEvent("event_del_item_keyword", mParent.indexOfChild(rootView));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            keywordLayout = (RelativeLayout) itemView.findViewById(R.id.rl_keyword);

            keywordText = (TextView) itemView.findViewById(R.id.tv_keyword);

            keywordLayout.setOnClickListener(this);

            // Aligns the keyword text to the reading side, right for right-to-left layouts and
            // left otherwise.
            if (LayoutDirectionUtil.isLayoutDirectionRtl(itemView.getContext())) {
                keywordText.setGravity(Gravity.RIGHT);
            } else {
                keywordText.setGravity(Gravity.LEFT);
            }

            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                    // Closes every other tracked row, so at most one delete panel stays open at a
                    // time.
                    cleanOptionOpenState(layout);

                    // While the panel is open, a tap on the keyword area does not count as an item
                    // click.
                    keywordLayout.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                    // Restores the holder as the click handler once the row is fully closed.
                    keywordLayout.setOnClickListener(KeywordHistoryViewHolder.this);
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float f, float i1) {

                }
            });

            // Registered here so cleanOptionOpenState can reach this row when another row opens.
            mSwipeLayouts.add(swipeLayout);
        }

        @Override
        public void onClick(View v) {
            try {
                if (mOnItemClickListener != null) {
                    // The position reported is the same child index used by the delete event.
                    mOnItemClickListener.onItemClick(v, mParent.indexOfChild(rootView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 清理打开选项的状态
     */
    private void cleanOptionOpenState(SwipeLayout current) {
        try {

            for (SwipeLayout swipeLayout : mSwipeLayouts) {
                // Compares by reference, so only the layout that just opened is left alone.
                if (current != swipeLayout) {
                    swipeLayout.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
