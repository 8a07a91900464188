/*
 * Shows a list of study items awaiting review in a RecyclerView, where each row can be swiped open
 * to reveal a cancel button, plus one footer row that reports the load-more state. Positions 0 to
 * dataList.size()-1 are item rows and the position equal to dataList.size() is the footer;
 * getItemViewType picks the holder type and onBindViewHolder fills it. Two pieces of state are
 * shared across rows: openItemPosition, written by each row's swipe listener and read by row
 * clicks, and mBottomState, written by setBottomState and read when the footer is bound. Channel
 * titles come from a map that is built once in the constructor.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleStudyMineReviewRVAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private List<EleStudyMineItem> dataList;
    private Context mContext;
    private EleStudyMineOnClickListener click;
    /**
     * Maps each channel type to its display title. It is filled once from the constructor's
     * channel list, so later changes to that list are not seen here.
     */
    private Map<String, String> mChannelTypeTitleMap;
    /**
     * -1 means no row's swipe menu is open. ItemSwipeListener.onOpen sets it to the row position,
     * and onClose resets it only for that same position.
     */
    private int openItemPosition = -1;
    /**
     * Keeps the open or closed swipe state tied to positions as holders are recycled. Each row
     * registers with it at the end of StudyViewHolder.bind.
     */
    protected SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);
    /**
     * Only this value and VIEW_TYPE_LOAD_MORE are handled; onCreateViewHolder throws for any other
     * type.
     */
    final int VIEW_TYPE_ITEM = 1;
    /**
     * Footer state, 0 to 3, using the meanings listed at LoadMoreViewHolder.updateState. It starts
     * at 3, so the footer is hidden until a load begins.
     */
    private int mBottomState = 3;
    final int VIEW_TYPE_LOAD_MORE= 2;

    public EleStudyMineReviewRVAdapter(Context mContext,
                                       List<EleStudyMineItem> dataList ,List<StudyTypeItem> channels,EleStudyMineOnClickListener click) {
        this.mContext=mContext;
        this.dataList=dataList;
        this.click = click;
        this.mChannelTypeTitleMap = getChannelTypeTitleMap(channels);
    }

    /**
     * Only swaps the list reference and makes no notify call, so rows on screen change only after
     * the caller refreshes the adapter.
     */
    public void setData(List<EleStudyMineItem> data) {
        this.dataList=data;
    }

    /**
     * Rebinds only the footer, and only when the state actually changes. getItemCount()-1 equals
     * dataList.size(), which is the footer position; with 5 items the footer is at position 5.
     */
    public void setBottomState(int state) {
        if(mBottomState!=state) {
            mBottomState=state;
            notifyItemChanged(getItemCount()-1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new StudyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_item_study_mine_review, parent, false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                LoadMoreViewHolder loadMoreHolder = new LoadMoreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
                holder=loadMoreHolder;
                break;
            default:
                // Cannot be reached through getItemViewType, which only returns 1 or 2.
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type the holder was created with, so the cast below always matches the holder's
        // class.
        int viewType=holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                EleStudyMineItem item=dataList.get(position);
                StudyViewHolder studyViewHolder=(StudyViewHolder)holder;
                studyViewHolder.bind(item,position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                LoadMoreViewHolder loadMoreHolder=(LoadMoreViewHolder)holder;
                loadMoreHolder.updateState(mBottomState);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still gives a count of 1, with the footer
        // alone at position 0.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are items and position 3 is the footer.
        if (position == dataList.size()) {
            return VIEW_TYPE_LOAD_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same SwipeLayout id; the swipe manager uses it to find the layout
        // inside each item view.
        return R.id.ele_study_mine_review_swipe;
    }

    class StudyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout topLayout;
        ImageView logoImage;
        TextView titleText;
        TextView channelText;
        TextView lastText;
        TextView actionText;
        ImageView actionIcon;
        TextView totalHourText;
        ProgressBar userHourProgress;
        RelativeLayout lastCourseLayout;
        TextView statusText;
        Button cancelButton;
        SwipeLayout.SwipeListener onSwipeListener;
        public StudyViewHolder(View view) {
            super(view);
            swipeLayout = (SwipeLayout)view.findViewById(R.id.ele_study_mine_review_swipe);
            // A tap on the revealed surface closes the swipe instead of passing the tap through.
            swipeLayout.setClickToClose(true);
            topLayout=(LinearLayout)view.findViewById(R.id.ll_top);
            logoImage=(ImageView)view.findViewById(R.id.ele_course_logo);
            titleText=(TextView)view.findViewById(R.id.ele_course_title);
            channelText=(TextView)view.findViewById(R.id.ele_study_mine_channel);
            lastText=(TextView)view.findViewById(R.id.ele_study_mine_last);
            actionText=(TextView)view.findViewById(R.id.ele_study_mine_action);
            actionIcon=(ImageView)view.findViewById(R.id.ele_study_mine_action_icon);
            totalHourText=(TextView)view.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress=(ProgressBar)view.findViewById(R.id.ele_study_mine_course_user_hour);
            lastCourseLayout=(RelativeLayout)view.findViewById(R.id.rl_elelast_course);
            statusText=(TextView)view.findViewById(R.id.ele_study_mine_status);
            cancelButton=(Button)view.findViewById(R.id.ele_study_mine_review_cancel);
        }

        public void bind(final EleStudyMineItem item,final int position){
            String channelType=item.getChannel();
            // A channel that is not in the map gives a null title.
            String channelTitle=mChannelTypeTitleMap.get(channelType);
            // This check tests the channel type rather than the looked-up title, so only a null
            // channel forces an empty label.
            if(channelType==null){
                channelTitle="";
            }
            // Holders are recycled, so the listener from the previous bind is removed first.
            // Without this, listeners would pile up and old positions would keep updating
            // openItemPosition.
            if (onSwipeListener != null) {
                swipeLayout.removeSwipeListener(onSwipeListener);
            }
            // The new listener captures this bind's position, and it is that position that is
            // written to openItemPosition.
            onSwipeListener= new ItemSwipeListener(position);
            swipeLayout.addSwipeListener(onSwipeListener);
            titleText.setText(item.getTitle());
            // The item's pass hours fill the placeholder in the total-hour format string.
            totalHourText.setText(mContext.getResources().getString(R.string.ele_study_mine_total_hour,item.getPassHour()));
            userHourProgress.setProgress(item.getProgress());
            channelText.setText(channelTitle);
            statusText.setText(getStudyMineStatus(item.getStatus()));
            // Every status gets the same tag colour, whatever its value.
            statusText.setTextColor(mContext.getResources().getColor(R.color.ele_color_my_study_list_item_to_be_audit_tag));
            // The tag, keyed by the view's own id, holds the last raw logo URL loaded into this
            // view. Glide is called only when that URL changes. For example, a rebind of the same
            // item skips the reload, and a recycled holder showing a different item loads its new
            // logo.
            if(logoImage.getTag(logoImage.getId())== null || !logoImage.getTag(logoImage.getId()).toString().equals(item.getLogoUrl())) {
                String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());
                Glide.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.ele_default_2)
                        .crossFade()
                        .into(logoImage);
                // Stores the raw URL, not the resized imgUrl, because the check above compares
                // against getLogoUrl().
                logoImage.setTag(logoImage.getId(), item.getLogoUrl());
            }
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While any row is open, a tap on any row only closes the open rows and does
                    // not open the tapped item.
                    if(openItemPosition!=-1){
                        mItemManger.closeAllItems();
                    }else{
                        click.onItemClick(item);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.cancelEnroll(item);
                }
            });

            // The background drawable depends on the channel: other and cloudcourse use default 2,
            // job uses default 3, and every other value, including null, uses default 1.
            if ("other".equals(channelType) || "cloudcourse".equals(channelType)) {
                logoImage.setBackgroundResource(R.drawable.ele_default_2);
            } else if ("job".equals(channelType)) {
                logoImage.setBackgroundResource(R.drawable.ele_default_3);
            } else {
                logoImage.setBackgroundResource(R.drawable.ele_default_1);
            }
            // Must run on every bind so the manager restores this position's open or closed state
            // on the recycled view.
            mItemManger.bindView(itemView, position);
        }

        // Tracks which item position currently has its swipe menu open
        class ItemSwipeListener implements SwipeLayout.SwipeListener{
            int position;
            ItemSwipeListener(int position) {
                this.position = position;
            }
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                openItemPosition = position;
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // The check guards against an older row's late onClose. If row 2 is open and then
                // row 5 opens, closing row 2 afterwards leaves openItemPosition at 5.
                if (openItemPosition==position) {
                    openItemPosition = -1;
                }
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }
        }
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        LinearLayout loadMoreLayout;
        ProgressBar progressBar;
        TextView stateText;

        public LoadMoreViewHolder(View view) {
            super(view);
            loadMoreLayout=(LinearLayout)view.findViewById(R.id.ll_bottom_load_more);
            // The footer forwards taps in every state, including 2 and the hidden state 3.
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onBottomLoadMoreClick();
                }
            });

            progressBar=(ProgressBar)view.findViewById(R.id.loading_processbar);
            stateText=(TextView)view.findViewById(R.id.state);
        }

        //0 loading
        //1 load fail
        //2 no more data
        //3 nothing
        public void updateState(int bottomState) {
            System.out.println("bottomState---"+bottomState);
            switch (bottomState){
                case 0:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);
                    break;
                // State 1 always shows the fail text, even when reached straight from state 3.
                case 1:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;
                case 2:
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE rather than GONE, so the footer keeps its height while showing
                    // nothing.
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Turns the fixed channel codes train, job, other and cloudcourse into localized names. Any
     * other code returns the literal "other". The channel must be non-null, because contentEquals
     * is called on it.
     */
    public String getChannelName(String channel) {
        if (channel.contentEquals("train")) {
            return mContext.getString(R.string.ele_train_auth);
        } else if (channel.contentEquals("job")) {
            return mContext.getString(R.string.ele_career_planning);
        } else if (channel.contentEquals("other")) {
            return mContext.getString(R.string.ele_public_course);
        } else if (channel.contentEquals("cloudcourse")) {
            return mContext.getString(R.string.ele_learning_type_cloud_course);
        }else{
            return "other";
        }
    }

    /**
     * Codes 1 to 8 map to status strings. Code 0 and any unlisted code give an empty string, which
     * leaves the status label blank.
     */
    public String getStudyMineStatus(int status) {
        String statusStr = "";
        switch (status) {
            case 1:
                statusStr = mContext.getString(R.string.ele_study_mine_status_completed);
                break;
            case 2:
                statusStr = mContext.getString(R.string.ele_study_mine_status_finish);
                break;
            case 3:
                statusStr = mContext.getString(R.string.ele_study_mine_status_pass);
                break;
            case 4:
                statusStr = mContext.getString(R.string.ele_study_mine_status_fail);
                break;
            case 5:
                statusStr = mContext.getString(R.string.ele_study_mine_status_study);
                break;
            case 6:
                statusStr = mContext.getString(R.string.ele_study_mine_status_comfirm);
                break;
            case 7:
                statusStr = mContext.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            case 8:
                statusStr = mContext.getString(R.string.ele_study_mine_status_pay);
                break;
            case 0:
            default:
                break;
        }

        return statusStr;
    }

    /**
     * A null list gives an empty map, so every lookup then returns null. If types repeat, the last
     * channel's title wins.
     */
    private Map<String, String> getChannelTypeTitleMap(List<StudyTypeItem> channels) {
        Map<String, String> map = new HashMap<>();
        if (channels==null) {
            return map;
        }
        for(StudyTypeItem channel : channels) {
            String type = channel.getType();
            String title = channel.getTitle();
            map.put(type, title);
        }

        return map;
    }
}
