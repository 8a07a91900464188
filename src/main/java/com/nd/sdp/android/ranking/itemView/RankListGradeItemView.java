/*
 * Renders one ranked user row as a card, where ranks "1", "2" and "3" get a medal icon and a
 * gradient behind the rank text. setData binds a RankingItemData to the name, department, honors,
 * description, score view and circular avatar. It then picks the normal or the current-user grade
 * layout by comparing the row's rank string with the rank given to setCurRank, so setCurRank has
 * to run before setData for the highlight to apply. Every avatar load reports to one shared
 * ImageLoadingListener. That listener only acts when the callback URI equals mstrCurUrl, the URL
 * stored by the latest setData, and the view is attached, so a reused view ignores results meant
 * for an earlier row.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.nd.sdp.android.ranking.widget.view.RankTitleRoundCornerView;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;
import com.nd.sdp.android.ranking.widget.view.RankingNameIconDepartView;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankListGradeItemView extends LinearLayout {
    private final static String TAG = "RankListGradeItemView";
    private Context mContext;
    private RelativeLayout mrlPortrait;
    private LinearLayout mllBottom;
    private RankingNameIconDepartView mNameIconDepart;
    private ImageView head;
    private RelativeLayout mrlGradeNormal;
    private ImageView mivGradeIcon;
    private ImageView mivGradeIconMe;
    private TextView mtvGradeSection;
    private RelativeLayout mrlGradeMe;
    private TextView mtvGradeSectionMe;
    private RankTitleRoundCornerView mCornerView;
    private RankingIconTextView mIconTextView;
    private RankingItemData mData;
    private TextView mtvDepart;
    private TextView sign;
    private View mViewLineAbove;
    private View mViewLineBelow;
    private RankingHonorView mHonorView;
    /**
     * Rank string of the current user, read by setData and by the loader listener. While it is
     * still "", only a row whose own rank is also "" takes the current-user branch.
     */
    private String mstrCurRank = "";
    /**
     * URL of the avatar requested by the most recent setData. Loader callbacks carrying any other
     * URI change nothing, which is what protects a reused view from late results.
     */
    private String mstrCurUrl;

    /**
     * Indexed by rank minus one, in both grade modes: rank "1" uses index 0, "2" uses index 1 and
     * "3" uses index 2. The same index is used in drawableBgs.
     */
    int[] drawableIcons = {R.drawable.mine_ranking_list_card_champion_and, R.drawable.mine_ranking_list_card_second_and, R.drawable.mine_ranking_list_card_third_and};
    int[] drawableBgs = {R.drawable.ranking_gradient_champion, R.drawable.ranking_gradient_second, R.drawable.ranking_gradient_third};

    /**
     * Set on detach and cleared on attach, so loader callbacks are ignored only while the view is
     * out of the window.
     */
    private boolean mbIsDetached = false;

    /**
     * Shared by every avatar load of this view. It only switches mrlPortrait's background frame;
     * for displayImage calls the image loader itself puts the bitmap into head.
     */
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (mbIsDetached) {
                return;
            }
            // A failed load falls back to the plain placeholder frame, but only if it is still the
            // avatar this row is waiting for.
            if (imageUri.equals(mstrCurUrl)) {
                mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (mbIsDetached) {
                return;
            }
            if (TextUtils.equals(imageUri, mstrCurUrl)) {
                // A finished load gets the location frame when this row holds the current user's
                // rank, for example mstrCurRank "7" and a row rank of "7". Any other row gets the
                // placeholder frame.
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

    public RankListGradeItemView(Context context) {
        super(context);
        initView(context);
    }

    public RankListGradeItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    /**
     * Inflates the layout into this view with attachToRoot true, then caches the child views. Both
     * constructors call this, so every view field is set before setData can run.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.ranking_list_grade_item_view, this, true);
        mrlPortrait = (RelativeLayout) findViewById(R.id.ranking_layout_head);
        mllBottom = (LinearLayout) findViewById(R.id.ranking_ll_bottom);
        mNameIconDepart = (RankingNameIconDepartView) findViewById(R.id.ranking_name_icon_depart);
        head = (ImageView) findViewById(R.id.ranking_image_header);
        mrlGradeNormal = (RelativeLayout) findViewById(R.id.ranking_rl_grade_normal);
        mivGradeIcon = (ImageView) findViewById(R.id.ranking_grade_icon_normal);
        mtvGradeSection = (TextView) findViewById(R.id.ranking_tv_grade_normal);
        mrlGradeMe = (RelativeLayout) findViewById(R.id.ranking_rl_grade_me);
        mivGradeIconMe = (ImageView) findViewById(R.id.ranking_grade_icon_me);
        mtvGradeSectionMe = (TextView) findViewById(R.id.ranking_tv_grade_me);
        mCornerView = (RankTitleRoundCornerView) findViewById(R.id.rank_round_corner_view);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_icon_text_view);
        mtvDepart = (TextView) findViewById(R.id.ranking_item_org_name);
        sign = (TextView) findViewById(R.id.ranking_item_sign);
        mViewLineAbove = findViewById(R.id.ranking_divide_above);
        mViewLineBelow = findViewById(R.id.ranking_divide_below);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);
        // Full parent width, with the height taken from the content.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    /**
     * Binds one row. iPos 0 hides the divider above, and bShowBelowLine controls the divider
     * below. INVISIBLE rather than GONE keeps the dividers' space, so the row's layout is the same
     * either way.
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
        // The department line is removed from layout when the group name is null or empty.
        if (!TextUtils.isEmpty(data.getGroupName())) {
            mtvDepart.setVisibility(View.VISIBLE);
            mtvDepart.setText(data.getGroupName());
        } else {
            mtvDepart.setVisibility(View.GONE);
        }
        // Honors are shown in horizontal form only when the array has at least one entry. A null
        // or empty array removes the honor view from layout.
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
            mHonorView.setVisibility(VISIBLE);
            mHonorView.setDataAndType(data, RankingHonorView.HORIZONTAL);
        } else {
            mHonorView.setVisibility(GONE);
        }
        sign.setText(mData.getDescription());
        mIconTextView.setData(0, data);
        // The click listener is cleared when the new data has another styleType, so a reused view
        // does not keep the old listener. The listener reads the current mData when tapped.
        if (RankingConstants.RANKING_JUMP_PERSONAL) {
            // A styleType of 0 makes the avatar open the personal page. Any other type drops the
            // listener and makes head non-clickable. With RANKING_JUMP_PERSONAL false, this
            // binding leaves head's listener untouched.
            if (mData.getStyleType() == 0) {
                head.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MapScriptable<String, Object> param = new MapScriptable<>();
                        // A numeric uid is passed as a Long, so "1001" becomes 1001L. A uid that
                        // fails to parse is passed as the raw string.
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
                head.setClickable(false);
            }
        }
        // Resets to the placeholder frame before any load starts, so a reused view does not keep
        // the previous row's location frame while the new avatar arrives.
        mrlPortrait.setBackgroundResource(R.drawable.mine_ranking_list_left_head_placeholder);
        if (mstrCurRank.equals(mData.getRank())) {
            // Current-user row: the avatar URL is built from RankingConstants.getUserId() at size
            // 240. It is stored before the load starts so the listener can match the callback
            // against it.
            mstrCurUrl = CsManager.getRealAvatar(RankingConstants.getUserId(), "", 240);
            RankingUtils.displayCurUserAvatar(head, mLoadingListener);
            setMeGradeMode();
        } else {
            // Clears the previous bitmap so a reused view does not show another user's avatar
            // while loading.
            head.setImageBitmap(null);
            try {
                // A numeric uid gives a UCManager avatar URL at size 240. If that URL is empty, no
                // load starts and the placeholder frame stays.
                mstrCurUrl = UCManager.getInstance().getAvatarWithUid(Long.parseLong(mData.getUid()), null, 240);
                if (!TextUtils.isEmpty(mstrCurUrl)) {
                    ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
                }
            } catch (NumberFormatException e) {
                // A uid that is not a number makes parseLong throw, and the row's own userIcon URL
                // is loaded instead.
                mstrCurUrl = mData.getUserIcon();
                ImageLoader.getInstance().displayImage(mstrCurUrl, head, ImageLoaderUtils.getCircleDisplayOptions(), mLoadingListener);
            }
            setNormalGradeMode();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mbIsDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is raised before the superclass detach work runs.
        mbIsDetached = true;
        super.onDetachedFromWindow();
    }

    /**
     * Shows the normal grade block and hides the current-user block. For ranks "1" to "3" it sets
     * the medal icon and the gradient behind the rank description; other rank strings set neither
     * background here. The card gets the normal background and the rounded title view is removed.
     */
    private void setNormalGradeMode() {
        mrlGradeMe.setVisibility(View.GONE);
        mrlGradeNormal.setVisibility(View.VISIBLE);
        if (mData.getRank().equals("1")) {
            mivGradeIcon.setBackgroundResource(drawableIcons[0]);
            mtvGradeSection.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals("2")) {
            mivGradeIcon.setBackgroundResource(drawableIcons[1]);
            mtvGradeSection.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals("3")) {
            mivGradeIcon.setBackgroundResource(drawableIcons[2]);
            mtvGradeSection.setBackgroundResource(drawableBgs[2]);
        }
        mtvGradeSection.setText(mData.getRankDesc());
        mllBottom.setBackgroundResource(R.drawable.ranking_card_background);
        mCornerView.setVisibility(View.GONE);
    }

    /**
     * Counterpart of setNormalGradeMode for the current user's row. The me block is shown and
     * filled through the same rank-to-index mapping, the card gets the me background, and the
     * rounded title view becomes visible.
     */
    private void setMeGradeMode() {
        mrlGradeMe.setVisibility(View.VISIBLE);
        mrlGradeNormal.setVisibility(View.GONE);
        if (mData.getRank().equals("1")) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[0]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[0]);
        } else if (mData.getRank().equals("2")) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[1]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[1]);
        } else if (mData.getRank().equals("3")) {
            mivGradeIconMe.setBackgroundResource(drawableIcons[2]);
            mtvGradeSectionMe.setBackgroundResource(drawableBgs[2]);
        }
        mtvGradeSectionMe.setText(mData.getRankDesc());
        mllBottom.setBackgroundResource(R.drawable.ranking_card_me_background);
        mCornerView.setVisibility(View.VISIBLE);
    }

    /**
     * Null or empty input is ignored, so this method cannot clear a rank once it has been set.
     */
    public void setCurRank(String strCurRank) {
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }
    }
}
