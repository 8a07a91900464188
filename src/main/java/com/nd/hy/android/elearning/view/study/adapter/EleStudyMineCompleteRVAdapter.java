/*
 * Binds a list of finished study items to a RecyclerView and adds one trailing footer row that
 * shows the load-more state. getItemCount and getItemViewType treat every position below the list
 * size as a study row and the position equal to the size as the footer. onCreateViewHolder and
 * onBindViewHolder dispatch on that type to the two holder classes. Study rows look up a channel
 * title in a map built once from the constructor's channel list, pick a placeholder logo by
 * channel type, and pass taps to the shared listener. The footer shows mBottomState, which
 * setBottomState changes before it rebinds only the last row.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleStudyMineItem;
import com.nd.hy.android.elearning.data.model.StudyTypeItem;
import com.nd.hy.android.elearning.util.ImageSizeUtil;
import com.nd.hy.android.elearning.view.study.EleStudyMineOnClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Study rows and the footer share one adapter, so the holder type is the base
 * RecyclerView.ViewHolder and each bind branch casts it back to the concrete holder.
 */
public class EleStudyMineCompleteRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EleStudyMineItem> dataList;

    private Context mContext;
    /**
     * View type codes returned by getItemViewType; onCreateViewHolder throws a RuntimeException
     * for any other value.
     */
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * Footer state codes are 0 loading, 1 load failed, 2 no more data and 3 hidden. It starts at
     * 3, so the footer stays invisible until a caller sets another state.
     */
    private int mBottomState=3;

    private EleStudyMineOnClickListener click;
    /**
     * Maps a channel type to its display title and is fixed at construction; a type missing from
     * the channel list looks up as null.
     */
    private Map<String,String> mChannelTypeTitleMap;

    /**
     * The item list must be non-null because getItemCount calls size on it, but the channel list
     * may be null.
     */
    public EleStudyMineCompleteRVAdapter(Context context, List<EleStudyMineItem> list,List<StudyTypeItem> channels, EleStudyMineOnClickListener onClickL) {
        super();
        this.mContext = context;
        this.dataList = list;
        this.click  = onClickL;
        mChannelTypeTitleMap=getChannelTypeTitleMap(channels);
    }

    /**
     * Swaps only the list reference and makes no notify call, so the caller must notify the
     * adapter for the rows to redraw; the new list must not be null.
     */
    public void setData(List<EleStudyMineItem> list) {
        dataList = list;
    }
    /**
     * A call with the current state does nothing. The footer always sits at getItemCount() - 1,
     * which equals the list size; with 5 items, position 5 is rebound and bindBottomState runs
     * with the new value.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }


    public int getLoadState() {
        return mBottomState;
    }
    /**
     * Both layouts are inflated with attachToRoot false because the RecyclerView adds the row view
     * itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new CompleteStudyHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_item_study_mine, parent, false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                holder = new CompleteLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type comes from getItemViewType for this position, so the position is a valid
        // dataList index only in the item branch.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                final EleStudyMineItem item = dataList.get(position);
                CompleteStudyHolder studyViewHolder = (CompleteStudyHolder) holder;
                studyViewHolder.bindItem(item, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                CompleteLoadMoreHolder loadMoreHolder = (CompleteLoadMoreHolder) holder;
                loadMoreHolder.bindBottomState(mBottomState);
                break;
        }

    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still yields one row, the footer alone.
        return dataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 are study rows and position 3 is the footer.
        return position == dataList.size()? VIEW_TYPE_LOAD_MORE:VIEW_TYPE_ITEM;
    }

    /**
     * Holds one study row; its views are looked up once here and reused on every bind.
     */
    class CompleteStudyHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;

        ImageView courseLogo;
        TextView courseTitle;
        TextView channelText;
        TextView lastText;
        RelativeLayout lastCourseLayout;

        TextView actionText;
        ImageView actionIcon;


        TextView totalHourText;
        TextView statusText;
        ProgressBar userHourProgress;
        public CompleteStudyHolder(View itemView) {
            super(itemView);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top);
            courseLogo = (ImageView) itemView.findViewById(R.id.ele_course_logo);
            courseTitle = (TextView) itemView.findViewById(R.id.ele_course_title);
            channelText =(TextView) itemView.findViewById(R.id.ele_study_mine_channel);
            lastText =(TextView) itemView.findViewById(R.id.ele_study_mine_last);
            actionText =(TextView) itemView.findViewById(R.id.ele_study_mine_action);
            actionIcon = (ImageView) itemView.findViewById(R.id.ele_study_mine_action_icon);

            totalHourText= (TextView) itemView.findViewById(R.id.ele_study_mine_course_total_hour);
            userHourProgress=(ProgressBar) itemView.findViewById(R.id.ele_study_mine_course_user_hour);
            lastCourseLayout=(RelativeLayout) itemView.findViewById(R.id.rl_elelast_course);
            statusText = (TextView) itemView.findViewById(R.id.ele_study_mine_status);

        }


        /**
         * A null channelType gives an empty title and is treated as an empty type for the
         * placeholder choice.
         */
        public  void bindItem(final EleStudyMineItem item, final int position) {
            String channelType=item.getChannel();
            // HashMap accepts a null key, so this lookup can run before the null check. A type
            // that is not in the map gives a null title, which setText shows as empty text.
            String channelTitle=mChannelTypeTitleMap.get(channelType);
            if(channelType==null){
                channelTitle="";
                // Using "" lets the contentEquals calls below run without a null receiver. Because
                // "" matches no branch, it gets placeholder ele_default_1.
                channelType="";
            }
            courseTitle.setText(item.getTitle());
            userHourProgress.setProgress(item.getProgress());
            channelText.setText(channelTitle);
            // Status codes outside 1 to 8 give empty text.
            statusText.setText(getStudyMineStatus(item.getStatus()));
            statusText.setTextColor(mContext.getResources().getColor(R.color.ele_color_19));


            // If userHour is 4 and passHour is 10, the format string gets 4 and then 10. If
            // userHour is 12 and passHour is 10, the row shows "100%" instead. Equal values still
            // use the formatted text.
            if(item.getPassHour()>=item.getUserHour()){
                totalHourText.setText(mContext.getResources().getString(R.string.ele_train_course_hour_status,item.getUserHour(),item.getPassHour()));
            }else{
                totalHourText.setText("100%");
            }

            // The raw logo URL passes through ImageSizeUtil before it is loaded.
            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());

            // Items of type other and cloudcourse get placeholder ele_default_2, and job gets
            // ele_default_3. Every other type, including train and the empty type, gets
            // ele_default_1.
            if(channelType.contentEquals("other")||channelType.contentEquals("cloudcourse")){
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_2);
            }else if(channelType.contentEquals("job")){
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_3);
            } else{
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_1);
            }

            // A new listener that captures this item is set on each bind, so a recycled holder
            // reports the item it was bound to last.
            topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onItemClick(item);
                }
            });
        }




    }
    /**
     * Footer holder. Its click listener is set once at creation because it does not depend on any
     * item.
     */
    class CompleteLoadMoreHolder extends RecyclerView.ViewHolder{
        LinearLayout loadMoreLayout;
        ProgressBar loadingProgress;
        TextView stateText;

        public CompleteLoadMoreHolder(View view){
            super(view);
            loadMoreLayout= (LinearLayout)view.findViewById(R.id.ll_bottom_load_more);
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards every footer tap to the listener whatever the current state; the
                    // caller decides what a tap means.
                    click.onBottomLoadMoreClick();
                }
            });
            loadingProgress = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateText = (TextView) view.findViewById(R.id.state);
        }
        /**
         * Sets the visibility for each state. An unknown state changes nothing.
         */
        public void bindBottomState(int bottomState) {
            System.out.println("bottomState---"+bottomState);
            switch (bottomState) {
                case 0: // loading
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loading);
                    break;
                case 1: // load failed
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_loadfail);
                    break;
                case 2: // no more data
                    loadMoreLayout.setVisibility(View.VISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.ele_listview_no_more_data);
                    break;
                case 3: // hidden
                    // INVISIBLE, unlike GONE, keeps the footer's space in the layout while it is
                    // hidden.
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
            }
        }

    }

    // Loads the logo image, showing the given placeholder meanwhile
    public void setLogo(ImageView imageView, String logUrl, int defaultLogId) {
        // Glide is tied to mContext. centerCrop fills the view, and crossFade animates the change
        // from the placeholder to the loaded image.
        Glide.with(mContext).load(logUrl).centerCrop().placeholder(defaultLogId).crossFade().into(imageView);
    }

    /**
     * The channel must be non-null because contentEquals is called on it. An unrecognised value
     * returns the literal "other" rather than a resource string.
     */
    public  String getChannelNameResId( String channel){
        if (channel.contentEquals("train")) {
            return  mContext.getString(R.string.ele_train_auth);
        } else if (channel.contentEquals("job")) {
            return  mContext.getString(R.string.ele_career_planning);
        } else if (channel.contentEquals("other")) {
            return  mContext.getString(R.string.ele_public_course);
        } else if (channel.contentEquals("cloudcourse")) {
            return  mContext.getString(R.string.ele_learning_type_cloud_course);

        } else {
            return  "other";
        }
    }

    /**
     * Maps channels the same way as getChannelNameResId, including the literal "other" fallback
     * and the non-null requirement.
     */
    public  String getChannelName( String channel){
        if (channel.contentEquals("train")) {
            return  mContext.getString(R.string.ele_train_auth);
        } else if (channel.contentEquals("job")) {
            return  mContext.getString(R.string.ele_career_planning);
        } else if (channel.contentEquals("other")) {
            return  mContext.getString(R.string.ele_public_course);
        } else if (channel.contentEquals("cloudcourse")) {
            return  mContext.getString(R.string.ele_learning_type_cloud_course);

        } else {
            return  "other";
        }
    }
    /**
     * The codes map to status strings, and any unmatched code falls through to the empty string
     * set at the start.
     */
    public  String getStudyMineStatus(int status){
        String statusStr="";
        switch(status){
            case 1:
                statusStr=mContext.getString(R.string.ele_study_mine_status_completed);
                break;
            case 2:
                statusStr=mContext.getString(R.string.ele_study_mine_status_finish);
                break;
            case 3:
                statusStr=mContext.getString(R.string.ele_study_mine_status_pass);
                break;
            case 4:
                statusStr=mContext.getString(R.string.ele_study_mine_status_fail);
                break;
            case 5:
                statusStr=mContext.getString(R.string.ele_study_mine_status_study);
                break;
            case 6:
                statusStr=mContext.getString(R.string.ele_study_mine_status_comfirm);
                break;
            case 7:
                statusStr=mContext.getString(R.string.ele_study_mine_status_comfirm_reject);
                break;
            case 8:
                statusStr=mContext.getString(R.string.ele_study_mine_status_pay);
                break;
        }
        return  statusStr;
    }
    /**
     * A null list gives an empty map. A type that repeats keeps the title of its last entry, and
     * HashMap accepts a null type or title.
     */
    private Map<String,String> getChannelTypeTitleMap(List<StudyTypeItem> channels){
        Map<String, String> map = new HashMap<String, String>();
        if(channels!=null) {
            for (StudyTypeItem channel : channels) {
                String type = channel.getType();
                String title = channel.getTitle();
                map.put(type, title);
            }
        }
        return map;
    }

}
