/*
 * Binds a list of in-progress study items to a RecyclerView and adds one trailing footer row that
 * shows the load-more state. Every position below the list size is a study row and the position
 * equal to the size is the footer; onCreateViewHolder and onBindViewHolder dispatch on that type.
 * Each study row shows the title, channel title, hours, progress and the last course learned, and
 * has two tap targets. LearningItemClickListener sends those taps to the shared listener as either
 * an item tap or a last-course tap. The footer shows mBottomState, which setBottomState changes
 * before it rebinds only the last row.
 */
package com.nd.hy.android.elearning.view.study.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class EleStudyMineLearningRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EleStudyMineItem> dataList;
    private Context mContext;
    final int VIEW_TYPE_ITEM = 1;
    final int VIEW_TYPE_LOAD_MORE = 2;
    /**
     * Footer state codes are 0 loading, 1 load failed, 2 no more data and 3 hidden, starting
     * hidden.
     */
    private int mBottomState=3;

    private EleStudyMineOnClickListener click;
    /**
     * Maps a channel type to its title and is built once from the constructor's channel list;
     * unknown types look up as null.
     */
    private Map<String,String> mChannelTypeTitleMap;

    /**
     * The item list must be non-null because getItemCount calls size on it, but the channel list
     * may be null.
     */
    public EleStudyMineLearningRVAdapter(Context context, List<EleStudyMineItem> list,List<StudyTypeItem> channels, EleStudyMineOnClickListener onClickL) {
        super();
        this.mContext = context;
        this.dataList = list;
        this.click=onClickL;
        mChannelTypeTitleMap=getChannelTypeTitleMap(channels);
    }

    /**
     * Replaces only the list reference and makes no notify call, so the caller must notify the
     * adapter. Existing click listeners index into whichever list is current when they fire.
     */
    public void setData(List<EleStudyMineItem> list) {
        dataList = list;
    }

    /**
     * The footer is always the last row, so only that position is rebound, and only when the state
     * actually changes.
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
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // This layout differs from the completed-list adapter's row layout, while the
                // footer reuses the shared bottom-loading layout.
                holder = new LearningStudyHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_item_study_mine_learning, parent, false));
                break;
            case VIEW_TYPE_LOAD_MORE:
                holder = new LearningLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lv_bottom_loading_layout, parent, false));
                break;
            default:
                throw new RuntimeException("there is no type that matches the type "
                        + viewType + " + make sure your using types correctly");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                // This branch runs only for positions below the list size, so the index is always
                // valid.
                final EleStudyMineItem item = dataList.get(position);
                LearningStudyHolder studyViewHolder = (LearningStudyHolder) holder;
                studyViewHolder.bindItem(item, position);
                break;
            case VIEW_TYPE_LOAD_MORE:
                LearningLoadMoreHolder loadMoreHolder = (LearningLoadMoreHolder) holder;
                loadMoreHolder.bindBottomState(mBottomState);
                break;
        }

    }


    @Override
    public int getItemCount() {
        // The +1 is the footer row, so an empty list shows only the footer.
        return dataList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 items, position 2 is the footer.
        return position == dataList.size()? VIEW_TYPE_LOAD_MORE:VIEW_TYPE_ITEM;
    }

    /**
     * Holds one in-progress study row; its views are found once and reused on every bind.
     */
    class LearningStudyHolder extends RecyclerView.ViewHolder {
        LinearLayout topLayout;

        ImageView courseLogo;
        TextView courseTitle;
        TextView channelText;
        TextView lastText;
        RelativeLayout lastCourseLayout;

        TextView actionText;
        ImageView actionIcon;


        TextView totalHourText;
        ProgressBar userHourProgress;
        public LearningStudyHolder(View itemView) {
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

        }
        public  void bindItem(final EleStudyMineItem item, int position) {
            // channelType may be null. The null check below blanks the title, and the logo then
            // uses the default placeholder.
            String channelType=item.getChannel();
            // A null channelType is looked up as a null key, and the check below then blanks the
            // title anyway.
            String channelTitle=mChannelTypeTitleMap.get(channelType);
            if(channelType==null){
                channelTitle="";
            }
            courseTitle.setText(item.getTitle());

            // If userHour is 3 and passHour is 8, the format string gets 3 then 8. If userHour is
            // above passHour, the row shows "100%".
            if(item.getPassHour()>=item.getUserHour()){
                totalHourText.setText(mContext.getResources().getString(R.string.ele_train_course_hour_status,item.getUserHour(),item.getPassHour()));
            }else{
                totalHourText.setText("100%");
            }

            userHourProgress.setProgress(item.getProgress());
            channelText.setText(channelTitle);
            // When a last course exists, the last-learn prefix string is followed by that course's
            // title. Otherwise the text is cleared, so a recycled row never keeps the previous
            // item's text.
            if(item.getLast_learn_course()!=null){
                lastText.setText(mContext.getString(R.string.ele_train_course_last_learn)+item.getLast_learn_course().getTitle());
            }else{
                lastText.setText("");
            }

            String imgUrl = ImageSizeUtil.getItemImageUrl(mContext, item.getLogoUrl());

            // Putting the literal first lets equals accept a null channelType, which falls through
            // to placeholder ele_default_1, as do train and unknown types.
            if("other".equals(channelType)||"cloudcourse".equals(channelType)){
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_2);
                // Stores the raw logo URL under the view's own id as the tag key. Only other and
                // cloudcourse rows set it, so rows of other types keep any tag a previous bind
                // left.
                courseLogo.setTag(courseLogo.getId(), item.getLogoUrl());

            }else if("job".equals(channelType)){
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_3);
            } else{
                setLogo(courseLogo, imgUrl, R.drawable.ele_default_1);
            }


            // The last-course area reports onItemLastCourseClick and the top area reports
            // onItemClick, both for the position bound here.
            lastCourseLayout.setOnClickListener(new LearningItemClickListener(position,false));
            topLayout.setOnClickListener(new LearningItemClickListener(position,true));
            // A null logo URL is logged as "null".
            Log.e("adataer", String.valueOf(item.getLogoUrl()));
        }


    }
    //内部类，设置内部监听
    class LearningItemClickListener implements View.OnClickListener {
        /**
         * The position is fixed when the row is bound, but onClick reads dataList at click time,
         * so the tap reports whatever item sits at that index in the current list.
         */
        int itemPosition;
        boolean isItemClick;
        public LearningItemClickListener(int position,boolean isItem){
            this.itemPosition = position;
            this.isItemClick=isItem;
        }
        @Override
        public void onClick(View view) {
            EleStudyMineItem item=dataList.get(itemPosition);
            if(isItemClick){
                click.onItemClick(item);
            }else{
                click.onItemLastCourseClick(item);
            }
        }
    }
    /**
     * Footer holder. Its tap listener is set once at creation because it does not depend on any
     * item.
     */
    class LearningLoadMoreHolder extends RecyclerView.ViewHolder{
        LinearLayout loadMoreLayout;
        ProgressBar loadingProgress;
        TextView stateText;

        public LearningLoadMoreHolder(View view){
            super(view);
            loadMoreLayout= (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            loadMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    click.onBottomLoadMoreClick();
                }
            });
            loadingProgress = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateText = (TextView) view.findViewById(R.id.state);
        }
        /**
         * An unknown state changes nothing.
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
                    // INVISIBLE keeps the footer's space in the layout, whereas the other states
                    // show the text.
                    loadMoreLayout.setVisibility(View.INVISIBLE);
                    loadingProgress.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    break;
            }
        }
    }
    // Loads the logo image, showing the given placeholder meanwhile
    public void setLogo(ImageView imageView, String logUrl, int defaultLogId) {
        // Glide is tied to mContext. It centre-crops the image and cross-fades from the
        // placeholder once the load finishes.
        Glide.with(mContext).load(logUrl).centerCrop().placeholder(defaultLogId).crossFade().into(imageView);
    }

    /**
     * The channel must be non-null for contentEquals. Unknown values return the literal "other"
     * instead of a resource string.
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
     * A null list gives an empty map. When a type repeats, the last title wins, and HashMap
     * accepts null keys and values.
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
