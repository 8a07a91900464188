/*
 * Lays out the recommend list as rows: each row shows one channel's title, a "more" button and a
 * horizontal list of that channel's contents. The header/footer RecyclerView adapter asks this
 * intermediary for the item count, the items and the holders. Each ViewHolder builds its nested
 * adapter and listeners once and then rebinds them to whichever row it is showing.
 * mScrollDistanceList is shared by every holder. It keeps each row's horizontal scroll distance,
 * so a recycled holder can restore the offset of the row it now shows.
 */
package com.nd.hy.android.elearning.view.recommend.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.RecommendsContentsItem;
import com.nd.hy.android.elearning.data.model.RecommendsItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.view.recommend.presenter.EleRecommendOnClickListener;
import com.nd.hy.android.elearning.widget.AutoLeftJustifidRecyclerView;
import com.nd.hy.android.elearning.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class EleRecommendIntermediary
        implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<EleRecommendIntermediary.ViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<RecommendsItem> datas;
    /**
     * One slot per row, indexed by row position. Only Notify sizes it; until then it is empty, and
     * rows neither record nor restore a distance.
     */
    private List<Integer> mScrollDistanceList;
    private EleRecommendOnClickListener click;

    public EleRecommendIntermediary(Context context,EleRecommendOnClickListener click) {
        mContext = context;
        layoutInflater = LayoutInflater.from(context);
        datas = new ArrayList<RecommendsItem>();
        mScrollDistanceList = new ArrayList<Integer>();
        this.click = click;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this one layout, so getItemViewType returns a single constant.
        return new ViewHolder(layoutInflater.inflate(R.layout.ele_exlv_item_recommend_channel, null));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populateViewHolder(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecommendsItem getItem(int position) {
        return datas.get(position);
    }

    /**
     * Keeps the caller's list itself rather than a copy. Call Notify after this so the scroll
     * slots match the new row count.
     */
    public void setDatas(List<RecommendsItem> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the distance list with one zero per row, dropping all recorded offsets. For
     * example, with 3 rows it gives [0,0,0]; if row 1 is then scrolled by 120 it becomes
     * [0,120,0].
     */
    public void Notify() {
        mScrollDistanceList = new ArrayList<Integer>();
        int size = getItemCount();
        for ( int i = 0; i < size; i++ ) {
            mScrollDistanceList.add( 0 );
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvChannelName;
        private TextView tv_more;
        private AutoLeftJustifidRecyclerView recyclerView;
        private EleRecommenRecyleAdapter recyleAdapter;
        private RecycleViewOnScrollListner mScrollListner;
        private ScrollRecordListner mScrollRecordListner;
        private LinearLayoutManager linearLayoutManager;

        /**
         * setTextDirection exists only from API 17, hence the target annotation.
         */
        @TargetApi(17)
        public ViewHolder(View itemView) {
            super(itemView);
            tvChannelName = (TextView) itemView.findViewById(R.id.ele_tv_channel_name);
            if ( LayoutDirectionUtil.isLayoutDirectionRtl(mContext) ) {
                tvChannelName.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                tvChannelName.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            recyclerView = (AutoLeftJustifidRecyclerView) itemView.findViewById(R.id.ele_recommend_recyle);
            // Horizontal so the channel's contents scroll sideways; it is attached to the nested
            // list on the first bind only.
            linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        public void populateViewHolder( int groupPosition ) {
            final RecommendsItem recommendsItem=getItem( groupPosition );
            final List<RecommendsContentsItem> courses = recommendsItem.getContents();
            tvChannelName.setText( recommendsItem.getTitle() );
            tv_more.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    click.onGroupMoreClick( recommendsItem );
                }
            } );
            // The nested adapter is created on the holder's first bind and refilled in place
            // afterwards, so the list keeps its adapter and layout manager across recycling.
            if ( recyleAdapter == null ) {
                recyleAdapter = new EleRecommenRecyleAdapter(mContext, courses,recommendsItem.getChannel(), click,groupPosition);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(recyleAdapter);
            } else {
                recyleAdapter.setData( courses, recommendsItem.getChannel(), groupPosition );
            }
            // Added once per holder; adding it on every bind would stack duplicate listeners on
            // the same list.
            if ( mScrollListner == null ) {
                mScrollListner = new RecycleViewOnScrollListner();
                recyclerView.addOnScrollListener( mScrollListner );
            }
            // The record listener is re-pointed at the current row so distances are saved under
            // the row now shown, not the row first bound.
            if ( mScrollRecordListner == null ) {
                mScrollRecordListner = new ScrollRecordListner(groupPosition);
                recyclerView.setScrollRecordListner(mScrollRecordListner);
            } else {
                mScrollRecordListner.setGroupPosition( groupPosition );
            }
            // Restores the stored offset, or 0 if the row has no slot. When Notify has never run,
            // the list is left as it is.
            if(!mScrollDistanceList.isEmpty()){
                int distance;
                if(mScrollDistanceList != null && groupPosition < mScrollDistanceList.size() && mScrollDistanceList.get(groupPosition) != null ){
                    distance = mScrollDistanceList.get( groupPosition );
                }else{
                    distance = 0;
                }
                recyclerView.resetRecordDistance( distance );
            }
        }
    }

    public class RecycleViewOnScrollListner extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
            super.onScrollStateChanged( recyclerView, newState );
            // Posts true when a drag starts and false when scrolling stops; the settling state
            // posts nothing.
            if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                EventBus.postEvent("viewpager_scrolling", true);
            }else if(newState == RecyclerView.SCROLL_STATE_IDLE){
                EventBus.postEvent("viewpager_scrolling", false);
            }
        }
        @Override
        public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
            super.onScrolled( recyclerView, dx, dy );
        }
    }

    public class ScrollRecordListner implements AutoLeftJustifidRecyclerView.ScrollRecordListner{
        private int groupPosition;
        public ScrollRecordListner ( int groupPosition ) {
            this.groupPosition = groupPosition;
        }

        public void setGroupPosition( int groupPosition ) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void setRecord( int recordDistance,AutoLeftJustifidRecyclerView recyclerView) {
            // Positions beyond the slots made by Notify are ignored, so the list never grows here.
            if(groupPosition< (mScrollDistanceList == null ? 0 : mScrollDistanceList.size())){
                mScrollDistanceList.set( groupPosition, recordDistance );
            }
        }
    }
}
