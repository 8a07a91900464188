/*
 * Supplies the rows of a header/footer RecyclerView adapter, one per RecommendInfo group. Each row
 * shows the group title, a more button and a horizontal AutoLeftJustifidRecyclerView of that
 * group's RecommendContent items. Each row's horizontal offset is kept in mScrollDistanceList,
 * indexed by group position. ScrollRecordListner writes into it when a row's inner list settles,
 * and populateViewHolder reads it back, so a recycled row reopens where its group was left.
 * Callers set data with setDatas and then call Notify, which sizes the distance list to match.
 */
package com.nd.sdp.android.module.fine.view.recommend;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.android.module.fine.R;
import com.nd.sdp.android.module.fine.db.model.RecommendContent;
import com.nd.sdp.android.module.fine.db.model.RecommendInfo;
import com.nd.sdp.android.module.fine.widget.AutoLeftJustifidRecyclerView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class FineRecommendIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<FineRecommendIntermediary.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<RecommendInfo> datas;
    private Context mContext;
    /**
     * Saved horizontal offset per group, at the same index as datas; empty until Notify fills it
     * with zeros.
     */
    private List<Integer> mScrollDistanceList;
    private FineRecommendOnClickListener click;

    /**
     * Inner (non-static) class so it can read mContext, mScrollDistanceList and click from the
     * enclosing instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChannelName;
        private TextView tv_more;
        private AutoLeftJustifidRecyclerView recyclerView;
        private LinearLayoutManager linearLayoutManager;
        private FineRecommenAdapter recyleAdapter;
        private RecycleViewOnScrollListner mScrollListner;
        private ScrollRecordListner mScrollRecordListner;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChannelName = (TextView) itemView.findViewById(R.id.ele_tv_channel_name);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            recyclerView = (AutoLeftJustifidRecyclerView) itemView.findViewById(R.id.ele_recommend_recyle);
            // Each holder gets its own horizontal manager, attached to the inner list on the first
            // bind only.
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        public void populateViewHolder(final int groupPosition) {
            final RecommendInfo recommendsItem = getItem(groupPosition);
            List<RecommendContent> courses = recommendsItem.getRecommendContentList();
            tvChannelName.setText(recommendsItem.getRecommendConfig().getTitle());
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onGroupMoreClick(recommendsItem);
                }
            });
            // A recycled holder keeps its inner adapter and only swaps in the new group's courses,
            // custom type and position.
            if (recyleAdapter == null) {
                recyleAdapter = new FineRecommenAdapter(mContext, courses,recommendsItem.getRecommendConfig().getCustomType(),click,groupPosition);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(recyleAdapter);
            } else {
                recyleAdapter.setData(courses,recommendsItem.getRecommendConfig().getCustomType(),groupPosition);
            }

            // Added once per holder; adding it on every bind would stack duplicate listeners on
            // the reused list.
            if (mScrollListner == null) {
                mScrollListner = new RecycleViewOnScrollListner();
                recyclerView.addOnScrollListener(mScrollListner);
            }
            // On rebind the existing listener is pointed at the new group, so recorded distances
            // land in that group's slot.
            if (mScrollRecordListner == null) {
                mScrollRecordListner = new ScrollRecordListner(groupPosition);
                recyclerView.setScrollRecordListner(mScrollRecordListner);
            } else {
                mScrollRecordListner.setGroupPosition(groupPosition);
            }

            // Before Notify the list is empty and nothing is restored; afterwards the row scrolls
            // to its group's saved distance, 0 for a group never moved.
            if (!mScrollDistanceList.isEmpty()) {
                int i = 0;
                i = mScrollDistanceList.get(groupPosition) != null ? mScrollDistanceList.get(groupPosition) : 0;
                recyclerView.resetRecordDistance(i);
            }
        }


    }

    /**
     * Posts "viewpager_scrolling" true when the user starts dragging a row and false once it is
     * idle; the settling state posts nothing.
     */
    public class RecycleViewOnScrollListner extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                EventBus.postEvent("viewpager_scrolling", true);
            } else if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                EventBus.postEvent("viewpager_scrolling", false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }

    public class ScrollRecordListner implements AutoLeftJustifidRecyclerView.ScrollRecordListner {

        private int groupPosition;

        public ScrollRecordListner(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void setRecord(int recordDistance, AutoLeftJustifidRecyclerView autoLeftJustifidRecyclerView) {
            // Writes by index, so the list needs an entry at groupPosition, which Notify supplies
            // for the current data.
            mScrollDistanceList.set(groupPosition, recordDistance);
        }
    }

    public FineRecommendIntermediary(Context context,FineRecommendOnClickListener onClickListener) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        datas = new ArrayList<>();
        mScrollDistanceList = new ArrayList<>();
        click = onClickListener;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated without a parent, so layout params declared on the row layout's root are not
        // applied.
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_fr_item_recommend_channel, null));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.populateViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout.
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecommendInfo getItem(int index) {
        return datas.get(index);
    }

    public void setDatas(List<RecommendInfo> list) {
        // Keeps the caller's list itself; the distance list is not resized here, so Notify should
        // follow.
        this.datas = list;
    }

    public void Notify() {
        // Replaces earlier offsets with zeros, one per group: three groups give [0, 0, 0], so
        // every row starts unscrolled.
        mScrollDistanceList = new ArrayList<>();
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            mScrollDistanceList.add(0);
        }
    }

}
