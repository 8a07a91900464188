/*
 * Shows one of three badges for a ranking row, chosen by the item's score type: a plain level text
 * (1), a tappable send-flowers text (2), or a circular score icon beside a value (3). setData
 * stores the item and calls one show method, which hides the other two badges and styles the
 * visible one for show type 0 or 1, using the resources suffixed "list" and "wf". Tapping the
 * send-flowers text reads the stored item and fires a send-flower event through RankingUtils. A
 * tap is ignored for the current user's own row, when the feature flag is off, or when the item's
 * style type is not 0.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankingIconTextView extends RelativeLayout {
    private static final String TAG = "RankingIconTextView";

    private Context mContext;

    private LinearLayout mllFlowerCount;
    private ImageView mivCommonIcon;
    private TextView mtvCommonValue;
    private TextView mtvLevel;
    private TextView mtvSendFlower;

    /**
     * Item from the latest non-null setData call; read later by the click listener, so taps act on
     * whatever row this view was last bound to.
     */
    private RankingItemData mRankData;

    //从某个组件跳转到发花页面的CMP，送花组件提供需要参数uid和nickname
    private static final String sSEND_FLOWER_CMP = "cmp://com.nd.social.flower/sendFlower?uid=%s&nickname=%s";


    public RankingIconTextView(Context context) {
        super(context);
        doInit(context);
    }

    public RankingIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this
     * RelativeLayout and findViewById can reach them. Only the send-flowers text gets the click
     * listener.
     */
    protected void doInit(Context context) {
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.ranking_icon_text_view, this, true);
        mllFlowerCount = (LinearLayout) findViewById(R.id.ranking_ll_flower_count);
        mivCommonIcon = (ImageView) findViewById(R.id.ranking_iv_common_icon);
        mtvCommonValue = (TextView) findViewById(R.id.ranking_tv_common_value);
        mtvLevel = (TextView) findViewById(R.id.ranking_tv_level);
        mtvSendFlower = (TextView) findViewById(R.id.ranking_tv_send_flowers);
        mtvSendFlower.setOnClickListener(mOnClickListener);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current user's numeric id is compared as a decimal string with the row's uid, so
            // a uid with leading zeros or spaces would not match.
            if (Long.toString(RankingConstants.getUserId()).equals(mRankData.getUid())){
                return;
            }
            if (v.getId() == R.id.ranking_tv_send_flowers) {
                // The global send-flower switch is checked on every tap, so changing it at runtime
                // takes effect without rebinding.
                if (!RankingConstants.RANKING_SEND_FLOWER) {
                    return;
                }
                // Only rows whose style type is 0 fire the event; RankingListRecyclerView copies
                // the response's style type onto every item before binding.
                if (mRankData.getStyleType() == 0) {
                    MapScriptable param = new MapScriptable();
                    // A numeric uid is sent as a Long and anything else as the raw string, for
                    // example "1024" becomes 1024L while "u_1024" stays "u_1024".
                    try {
                        param.put("uid", Long.parseLong(mRankData.getUid()));
                    } catch (NumberFormatException e){
                        param.put("uid", mRankData.getUid());
                    }
                    param.put("nickname", mRankData.getNickName());

                    RankingUtils.triggerSendFlowerEvent(mContext, param);
                }
            }
        }
    };

    /**
     * A null item is ignored, leaving the previous item and badge in place. A score type other
     * than 1, 2 or 3 stores the item but leaves every badge as it was.
     */
    public void setData(int iShowType, RankingItemData data) {
        if (data != null) {
            mRankData = data;
            if (1 == data.getScoreType()){
                showLevel(iShowType);
            } else if (2 == data.getScoreType()){
                showSendFlowers(iShowType);
            } else if (3 == data.getScoreType()){
                showCommonData(iShowType);
            }
        }

    }

    /**
     * The value text shows getLevel() here as well, not a separate score field.
     */
    private void showCommonData(int iShowType) {
        mtvLevel.setVisibility(View.GONE);
        mtvSendFlower.setVisibility(View.GONE);
        mllFlowerCount.setVisibility(View.VISIBLE);

        // The cast assumes the icon's parent is a LinearLayout. The params object is changed in
        // place and then set again, so the new margin triggers a relayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mivCommonIcon.getLayoutParams();
        // Show type 0 removes the background and margin, and 1 adds a background and a left
        // margin. Any other value keeps the styling left from the previous bind.
        if (iShowType == 0){
            mllFlowerCount.setBackgroundResource(0);
            mtvCommonValue.setTextColor(getResources().getColor(R.color.ranking_item_icon_common_color_list));
            lp.setMargins(0, 0, 0, 0);
        }else if (1 == iShowType){
            mllFlowerCount.setBackgroundResource(R.drawable.ranking_stream_level_bg);
            mtvCommonValue.setTextColor(getResources().getColor(R.color.ranking_item_icon_common_color_wf));
            lp.setMargins((int) mContext.getResources().getDimension(R.dimen.ranking_dimen_dip4), 0, 0, 0);
        }
        mivCommonIcon.setLayoutParams(lp);

        // Loads the score icon URL asynchronously into the icon with circle display options.
        // Rebinding the same ImageView lets the loader replace the earlier request.
        ImageLoader.getInstance().displayImage(mRankData.getScoreIcon(), mivCommonIcon, ImageLoaderUtils.getCircleDisplayOptions());
        mtvCommonValue.setText(mRankData.getLevel());
    }

    /**
     * Level badge: only the text's background and colour change with the show type, and the level
     * string is shown as is.
     */
    private void showLevel(int iShowType) {
        mllFlowerCount.setVisibility(View.GONE);
        mtvSendFlower.setVisibility(View.GONE);

        mtvLevel.setVisibility(View.VISIBLE);
        if (iShowType == 0){
            mtvLevel.setBackgroundResource(R.drawable.mine_ranking_list_personal_grade_and);
            mtvLevel.setTextColor(getResources().getColor(R.color.ranking_item_icon_lv_color_list));
        } else if (1 == iShowType){
            mtvLevel.setBackgroundResource(R.drawable.mine_ranking_waterfall_personal_grade_and);
            mtvLevel.setTextColor(getResources().getColor(R.color.ranking_item_icon_lv_color_wf));
        }
        mtvLevel.setText(mRankData.getLevel());
    }

    private void showSendFlowers(int iShowType) {
        mtvLevel.setVisibility(View.GONE);
        mllFlowerCount.setVisibility(View.GONE);

        mtvSendFlower.setVisibility(View.VISIBLE);

        if (iShowType == 0){
            mtvSendFlower.setBackgroundResource(R.drawable.mine_ranking_list_personal_flowers_and);
            mtvSendFlower.setTextColor(getResources().getColor(R.color.ranking_item_icon_flower_color_list));
        } else if (1 == iShowType){
            mtvSendFlower.setBackgroundResource(R.drawable.mine_ranking_waterfall_personal_flowers_and);
            mtvSendFlower.setTextColor(getResources().getColor(R.color.ranking_item_icon_flower_color_wf));
        }

        // The item is stored as the view's tag in addition to mRankData.
        mtvSendFlower.setTag(mRankData);
        // Even the send-flowers badge shows the level field as its text.
        mtvSendFlower.setText(mRankData.getLevel());
    }
}
