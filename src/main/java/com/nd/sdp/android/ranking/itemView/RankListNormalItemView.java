/*
 * Renders one user row of a ranking list with name, department, honors, score view, description
 * and a circular avatar, with no medal icons. setData binds a RankingItemData. When the row's rank
 * string equals the rank given to setCurRank, it loads the current user's avatar and gives the
 * content card the me background. Avatar loads report to one ImageLoadingListener that only acts
 * when the callback URI equals mstrCurUrl, the URL stored by the latest setData, so a reused view
 * ignores results meant for an earlier row. setCurRank has to come before setData for the
 * highlight to take effect.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.common.RankingConstants;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.util.RankingUtils;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 其他名次用户排行榜ItemView
 */
public class RankListNormalItemView extends LinearLayout {
    private final static String TAG = "RankListNormalItemView";
    private Context mContext;
    private LinearLayout mllContentLayout;
    private RelativeLayout mrlPortrait;
    private RankingNameIconDepartView mNameIconDepart;
    private ImageView head;
    private RankingIconTextView mIconTextView;
    private TextView mtvDepart;
    private TextView sign;
    private RankingItemData mData;
    private View mViewLineAbove;
    private View mViewLineBelow;
    private RankingHonorView mHonorView;
    /**
     * Current user's rank string. While it is still "", only a row whose rank is also "" is
     * treated as the current user.
     */
    private String mstrCurRank = "";
    /**
     * Avatar URL requested by the latest setData, which the listener compares against each
     * callback URI.
     */
    private String mstrCurUrl;

    /**
     * Only adjusts mrlPortrait's frame background; the loader places the bitmap in head itself.
     */
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // On failure the placeholder frame is used, but only for the URL this row currently
            // expects.
            if (imageUri.equals(mstrCurUrl)) {
                mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (TextUtils.equals(imageUri, mstrCurUrl)) {
                // On success, the current user's row, where the rank equals mstrCurRank, gets the
                // location frame and every other row gets the placeholder frame.
                if (mData != null && mstrCurRank.equals(mData.getRank())) {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_location_and);
                } else {
                    mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingProgress(long total, long current) {
        }
    };

    public RankListNormalItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only a one-argument constructor exists, so this view is built in code. The layout is
     * inflated into this view and its children are cached here.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.ranking_list_normal_item_view, this, true);
        mllContentLayout = (LinearLayout) findViewById(R.id.ranking_content_layout);
        mrlPortrait = (RelativeLayout) findViewById(R.id.ranking_layout_head);
        mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
        head = (ImageView) findViewById(R.id.ranking_image_header);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
        sign = (TextView) findViewById(R.id.ranking_item_sign);
        mViewLineAbove = findViewById(R.id.ranking_divide_above);
        mViewLineBelow = findViewById(R.id.ranking_divide_below);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    /**
     * Binds one row. iPos 0 hides the divider above and bShowBelowLine controls the divider below.
     * INVISIBLE keeps each divider's space in the layout.
     */
    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine) {
        mData = data;
        if (iPos == 0) {
            mViewLineAbove.setVisibility(View.INVISIBLE);
        } else {
            mViewLineAbove.setVisibility(View.VISIBLE);
        }

        if (bShowBelowLine) {
            mViewLineBelow.setVisibility(View.VISIBLE);
        } else {
            mViewLineBelow.setVisibility(View.INVISIBLE);
        }
        mNameIconDepart.setData(data);
        // The department text is removed from layout when the group name is null or empty.
        if (!TextUtils.isEmpty(data.getGroupName())) {
            mtvDepart.setVisibility(View.VISIBLE);
            mtvDepart.setText(data.getGroupName());
        } else {
            mtvDepart.setVisibility(View.GONE);
        }
        // Horizontal honors are shown only for a non-null array with at least one entry.
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
            mHonorView.setVisibility(VISIBLE);
            mHonorView.setDataAndType(data, RankingHonorView.HORIZONTAL);
        } else {
            mHonorView.setVisibility(GONE);
        }
        mIconTextView.setData(0, data);
        sign.setText(mData.getDescription());
        // The click listener is cleared for rows that should not navigate. When tapped, it reads
        // whatever mData is current at that moment.
        if (RankingConstants.RANKING_JUMP_PERSONAL) {
            // A styleType of 0 makes the avatar open the personal page; any other type removes the
            // listener. When RANKING_JUMP_PERSONAL is false, nothing here runs and head keeps its
            // listener.
            if (mData.getStyleType() == 0) {
                head.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        // The uid is sent as a Long when it parses, so "42" becomes 42L, and as
                        // the original string otherwise.
                        try {
                            param.put("uid", Long.parseLong(mData.getUid()));
                        } catch (NumberFormatException e) {
                            param.put("uid", mData.getUid());
                        }
                        RankingUtils.triggerGoPersonalPageEvent(mContext, param);
                    }
                });
            } else {
                head.setOnClickListener(null);
            }
        }
        // The placeholder frame is set first, so a reused row never keeps a location frame from
        // its previous binding.
        mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
        if (mstrCurRank.equals(mData.getRank())) {
            // Current-user row: the URL comes from RankingConstants.getUserId() at size 240 and is
            // stored before loading so the listener can recognise the callback.
            mstrCurUrl = CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240);
            RankingUtils.displayCurUserAvatar(head, mLoadingListener);
            mllContentLayout.setBackgroundResource(R.drawable.ranking_card_me_background);
        } else {
            // Drops the old bitmap so the previous user's avatar is not shown while the new one
            // loads.
            head.setImageBitmap(null);
            try {
                // A numeric uid gives a UCManager avatar URL at size 240. An empty URL skips
                // loading and leaves the placeholder in place.
                mstrCurUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(mData.getUid()), null, 240);
                if (!TextUtils.isEmpty(mstrCurUrl)) {
                    ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
                }
            } catch (NumberFormatException e) {
                // A non-numeric uid makes parseLong throw, and the row's userIcon URL is used and
                // remembered instead.
                mstrCurUrl = mData.getUserIcon();
                ImageLoader.getInstance().displayImage(mData.getUserIcon(), head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
            }
            mllContentLayout.setBackgroundResource(R.drawable.ranking_card_background);
        }
    }

    /**
     * Null or empty values are ignored, so once a rank is set, this method keeps it.
     */
    public void setCurRank(String strCurRank) {
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }
    }
}
