/*
 * Drives the rating block of an intro page: a summary part (rating bar, average score, rater
 * count, write and see-all buttons) and a LinearLayout filled with one inflated row per rating
 * record. Callers pass data through changeRatingOuterView and changeRatingListView, which store it
 * and redraw; the refresh methods redraw from that stored state. The write button, a release on
 * the rating bar while writing is allowed, and the see-all button each log an analytics event for
 * the course or train channel and start another activity with the stored item id and channel. Only
 * the three-argument constructor binds views, so the view methods need that constructor.
 */
package com.nd.hy.android.elearning.view.rating;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingRecordFromCloud;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.LoginValidateUtil;
import com.nd.hy.android.elearning.util.TimeFormat;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 控制intro页的评分区块的显示状态
 *
 * 嵌在intro页中列表视图方式显示评分记录，增加入口跳转至全部评分页和详细评分表单页，
 * 可职责分割为：
 *      1. 外层汇总评分视图（平均分、评分总人数、我要评分和所有评分按钮）
 *      2. 评分列表视图
 * 此类对上面两部分的初始状态设置和复查状态展示进行控制
 */

public class EleIntroViewRatingManager implements View.OnClickListener {

    /**
     * Channel codes are stored from the constructor and sent as the "rating_channel" extra; only
     * CHANNEL_COURSE and CHANNEL_TRAIN trigger an analytics event, so CHANNEL_JOB starts
     * activities without one.
     */
    public static final int CHANNEL_JOB = 0;
    public static final int CHANNEL_TRAIN = 1;
    public static final int CHANNEL_COURSE = 3;

    /**
     * Last list given to changeRatingListView; null or empty leaves the container with no rows.
     */
    private List<EleTrainingRatingRecordFromCloud> mRatingItems;
    /**
     * Stays null until changeRatingOuterView runs, and refreshRatingOuterView does nothing while
     * it is null.
     */
    private IntroViewRatingData mRatingData;
    private Context mContext;
    private LinearLayout mLlRatingViewContainer;
    private RatingBar mRatingBar;
    private TextView mTvRatingWrite;
    private TextView mTvRatingAll;
    private TextView mRatingUserCount;
    private TextView mRatingAvgScore;
    private View mVwRatingAllDivider;
    /**
     * Kept in step with the write button's visibility by the show and hide methods, so the rating
     * bar's touch path opens the form only when the button is shown.
     */
    private boolean isShowWrite;

    private int mChannel;
    /**
     * Taken from the rating data in changeRatingOuterView; an activity started before that call
     * receives a null "item_id" extra.
     */
    private String itemId;


    public EleIntroViewRatingManager(Context context) {
        mContext = context;
    }

    public EleIntroViewRatingManager(Context context, View view, int channel) {
        mContext = context;
        // initView runs before mChannel is assigned, which works because the channel is read only
        // later inside click and touch handlers.
        initView( view );
        mChannel = channel;
    }

    private void initView( View view ){
        mLlRatingViewContainer = ( LinearLayout)view.findViewById( R.id.ele_intro_sub_rating_container );

        mTvRatingWrite = ( TextView)view.findViewById( R.id.ele_intro_sub_write_rate );
        // Must follow the lookup of mTvRatingWrite, since the gravity call reads that field.
        setTvRatingWriteViewToRTL();
        mTvRatingAll = ( TextView )view.findViewById( R.id.ele_intro_sub_rating_see_all );
        mTvRatingWrite.setOnClickListener( this );
        mTvRatingAll.setOnClickListener( this );

        mVwRatingAllDivider = view.findViewById( R.id.ele_intro_sub_rating_see_all_divider );
        mRatingBar = ( RatingBar )view.findViewById( R.id.ele_intro_sub_rating_bar );
        // Returning true consumes every touch, so the bar never receives input and its rating
        // cannot be changed by the user; only ACTION_UP, and only while isShowWrite is true, opens
        // the write form.
        mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if( event.getAction() == MotionEvent.ACTION_UP && isShowWrite) {
                    goWriteRatingActivity();
                }
                return true;
            }
        });
        mRatingAvgScore = ( TextView )view.findViewById( R.id.ele_intro_sub_rating_score );
        mRatingUserCount = ( TextView )view.findViewById( R.id.ele_intro_sub_rate_count );
    }

    public void setTvRatingWriteViewToRTL() {
        // Gravity is chosen from the current layout direction as absolute RIGHT or LEFT, each
        // combined with vertical centering.
        if( LayoutDirectionUtil.isLayoutDirectionRtl(mContext) ) {
            mTvRatingWrite.setGravity(  Gravity.RIGHT | Gravity.CENTER_VERTICAL );
        } else {
            mTvRatingWrite.setGravity(  Gravity.LEFT | Gravity.CENTER_VERTICAL );
        }
    }

    public void mockData() {
        List<String> mData = new ArrayList<>();
            mData.add("TOM");
            mData.add("JERRY");
    }

    /**
     * 更新汇总评分视图
     * @param ratingData
     */
    public void changeRatingOuterView( IntroViewRatingData ratingData ){
        // ratingData must be non-null, since getItemId is called on it before the redraw.
        mRatingData = ratingData;
        itemId = ratingData.getItemId();
        refreshRatingOuterView();
    }

    /**
     * 更新评分列表
     * @param ratingItems
     */
    public void changeRatingListView( List<EleTrainingRatingRecordFromCloud> ratingItems ){
        mRatingItems = ratingItems;
        refreshRatingListView();
    }

    public void refreshRatingListView() {
        // Clearing first makes each refresh rebuild the whole list, so repeated calls never stack
        // duplicate rows.
        mLlRatingViewContainer.removeAllViews();
        if( mRatingItems != null && ! mRatingItems.isEmpty( ) ) {
            for( EleTrainingRatingRecordFromCloud ratingRecord : mRatingItems ) {
                addRatingItemView( ratingRecord );
            }
        }
    }

    public void refreshRatingOuterView() {
        if( mRatingData != null ) {
            // The average is cast to float for RatingBar, and the same value is shown as text
            // through String.valueOf below.
            mRatingBar.setRating((float) mRatingData.getAvgScore());
            mRatingUserCount.setText(String.format(mContext.getString(R.string.ele_rating_count), mRatingData.getTotalCount()));
            // A total of zero hides the average text entirely rather than showing a score of zero.
            if (mRatingData.getTotalCount() == 0) {
                hideAvgScore();
            } else {
                showAvgScore(String.valueOf(mRatingData.getAvgScore()));
            }
            // See-all appears only above five ratings: a total of 5 hides it and 6 shows it,
            // together with its divider.
            if (mRatingData.getTotalCount() <= 5) {
                hideSeeAllRatingButton();
            } else {
                showSeeAllRatingButton();
            }
            if (mRatingData.isNeedShowWriteButton()) {
                showWriteRatingButton();
            } else {
                hideWriteRatingButton();
            }
        }
    }

    public void showAvgScore( String avgScore ){
        mRatingAvgScore.setVisibility(View.VISIBLE);
        mRatingAvgScore.setText(String.format(mContext.getString(R.string.ele_rating_avg_score), avgScore));
    }

    public void hideAvgScore(){
        mRatingAvgScore.setVisibility( View.GONE );
    }

    public void showWriteRatingButton(){
        mTvRatingWrite.setVisibility( View.VISIBLE);
        // The flag is set alongside visibility so the rating bar's ACTION_UP check follows the
        // button.
        isShowWrite = true;
    }

    public void hideWriteRatingButton(){
        mTvRatingWrite.setVisibility( View.GONE);
        isShowWrite = false;
    }

    public void showSeeAllRatingButton(){
        mTvRatingAll.setVisibility(View.VISIBLE);
        mVwRatingAllDivider.setVisibility( View.VISIBLE );
    }

    public void hideSeeAllRatingButton(){
        mTvRatingAll.setVisibility( View.GONE);
        mVwRatingAllDivider.setVisibility( View.GONE );
    }

    @TargetApi(17)
    private void addRatingItemView( EleTrainingRatingRecordFromCloud ratingItem ) {
        // Inflated with a null root, so the XML root's layout params are dropped and addView later
        // gives the row the container's default params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ele_list_item_training_rating, null);
        ImageView mIvAvatar = (ImageView)itemView.findViewById( R.id.ele_list_item_training_rating_avatar);
        TextView mTvName = (TextView)itemView.findViewById( R.id.ele_list_item_training_rating_rater_name);
        TextView mTvTime = (TextView)itemView.findViewById( R.id.ele_list_item_training_rating_post_time_stamp);
        RatingBar mRatingBar = (RatingBar)itemView.findViewById( R.id.ele_list_item_training_rating_bar);
        TextView mTvDetail = (TextView)itemView.findViewById( R.id.ele_list_item_training_rating_detail);

        String avatarUrl = ratingItem.getAvatarURL();
        // With an empty URL the avatar keeps whatever the freshly inflated layout shows; each row
        // is a new view, so no stale image can remain.
        if( ! StringUtils.isEmpty( avatarUrl ) ){
            Glide.with(mContext)
                    .load(avatarUrl)
                    .bitmapTransform( new CropCircleTransformation(mContext) )
                    .placeholder(R.drawable.ele_person_image_empty)
                    .crossFade()
                    .into(mIvAvatar);
        }

        // An empty name or creation time leaves the layout's own text in place instead of writing
        // an empty string.
        if( ! StringUtils.isEmpty( ratingItem.getUserName() ) ) {
            mTvName.setText(ratingItem.getUserName());
        }

        if( ! StringUtils.isEmpty( ratingItem.getCreatedTime() ) )  {
            String ratingTime =  TimeFormat.formatRatingItemTime(ratingItem.getCreatedTime());
            mTvTime.setText( ratingTime );
        }
        mRatingBar.setRating( ratingItem.getRatingValue() );
        // Empty content hides the detail view; otherwise the text is set and, in right-to-left
        // layouts, its direction is forced to RTL, the API 17 call that @TargetApi covers.
        if( StringUtils.isEmpty( ratingItem.getRatingContent( ) ) ){
            mTvDetail.setVisibility( View.GONE );
        } else {
            mTvDetail.setText(ratingItem.getRatingContent());

            if( LayoutDirectionUtil.isLayoutDirectionRtl( mContext )) {
                mTvDetail.setTextDirection(TextView.TEXT_DIRECTION_RTL);
            }
        }

        mIvAvatar.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mLlRatingViewContainer.addView( itemView );
    }

    /**
     * Logs the channel's event first, then checks login, passing the support FragmentManager when
     * the context is a FragmentActivity; the form opens only when the check returns true.
     */
    private void goWriteRatingActivity(){
        if( mChannel == CHANNEL_COURSE ) {
            UmengAnalyticsUtils.eventPublicEva(mContext);
        } else if( mChannel == CHANNEL_TRAIN ) {
            UmengAnalyticsUtils.eventTrainEva( mContext );
        }

        boolean loginFlag ;
        if( mContext instanceof FragmentActivity ){
            FragmentManager fm = ( (FragmentActivity)mContext).getSupportFragmentManager();
            loginFlag = LoginValidateUtil.loginValidate( fm );
        } else {
            loginFlag = LoginValidateUtil.loginValidate( );
        }

        if( loginFlag ) {
            Intent intent = new Intent( mContext, EleTrainingRatingAddRatingActivity.class );
            // These two extra keys are the same ones the see-all path sends.
            intent.putExtra( "item_id", itemId );
            intent.putExtra("rating_channel", mChannel);
            mContext.startActivity(intent);
        }
    }

    /**
     * Unlike the write path, this opens the full list with no login check.
     */
    private void goSeeAllRatingActivity(){
        if( mChannel == CHANNEL_COURSE ) {
            UmengAnalyticsUtils.eventPublicEvacheck(mContext);
        } else if( mChannel == CHANNEL_TRAIN ) {
            UmengAnalyticsUtils.eventTrainEvaCheck(mContext);
        }
        Intent intent = new Intent( mContext, EleTrainingRatingFullListActivity.class );
        intent.putExtra("item_id", itemId);
        intent.putExtra( "rating_channel", mChannel );
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the write and see-all text views register this listener, so
        // other ids do nothing.
        int viewId = v.getId();
        if( viewId == R.id.ele_intro_sub_write_rate ) {
            goWriteRatingActivity();
        } else if( viewId == R.id.ele_intro_sub_rating_see_all ) {
            goSeeAllRatingActivity();
        }
    }
}
