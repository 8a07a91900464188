/*
 * Renders one organization row of a ranking list. setData fills the name and the score view, and
 * puts a badge behind the rank image for ranks "1" to "3". It then chooses the normal or the me
 * card style by comparing the row's rank string with the one given to setCurRank, and shows
 * horizontal honors when any exist. The first row, at iPos 0, also gets a blank spacer above it.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;

/**
 * 组织名次用户排行榜ItemView
 */
public class RankOrgListGradeItemView extends LinearLayout {
    private Context mContext;
    private ImageView mrlPortrait;
    private TextView name;
    private LinearLayout rootLayout;
    private RankingIconTextView mIconTextView;
    private RankingItemData mData;
    /**
     * Rank string marking the current user's organization; it stays "" until setCurRank receives a
     * non-empty value.
     */
    private String mstrCurRank = "";
    private View mTopBlankView;
    private View mBottomLine;
    private RankingHonorView mHonorView;
    /**
     * Rank badges indexed by rank minus one: rank "1" uses index 0, and rank "3" uses index 2.
     */
    int[] drawableIcons = {R.drawable.mine_ranking_organization_card_champion,
           R.drawable.mine_ranking_organization_card_second, R.drawable.mine_ranking_organization_card_third};

    public RankOrgListGradeItemView(Context context) {
        super(context);
        initView(context);
    }

    public RankOrgListGradeItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(
                R.layout.ranking_org_list_grade_item_view, this, true);
        mrlPortrait = (ImageView) findViewById(R.id.ranking_org_rank);
        mIconTextView = (RankingIconTextView) findViewById(R.id.ranking_org_icon_view);
        name = (TextView) findViewById(R.id.ranking_org_name);
        rootLayout = (LinearLayout) findViewById(R.id.ranking_org_root);
        mTopBlankView = findViewById(R.id.ranking_top_divide);
        mBottomLine = findViewById(R.id.ranking_org_bottom_line);
        mHonorView = (RankingHonorView) findViewById(R.id.ranking_honor_view);
        // Vertical so the inflated children stack one above another.
        setOrientation(VERTICAL);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }

    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine) {
        mData = data;
        // The top spacer is VISIBLE only for the first row and GONE otherwise, so only the top of
        // the list gets the extra gap.
        if (iPos == 0) {
            mTopBlankView.setVisibility(View.VISIBLE);
        } else {
            mTopBlankView.setVisibility(View.GONE);
        }
        name.setText(mData.getNickName());
        mIconTextView.setData(0, data);
        // The constant comes first, so a null rank matches none of the three cases and sets no
        // badge.
        if ("1".equals(mData.getRank())) {
            mrlPortrait.setBackgroundResource(drawableIcons[0]);
        } else if ("2".equals(mData.getRank())) {
            mrlPortrait.setBackgroundResource(drawableIcons[1]);
        } else if ("3".equals(mData.getRank())) {
            mrlPortrait.setBackgroundResource(drawableIcons[2]);
        }
        // Rows matching mstrCurRank get the me card style; all others get the normal style.
        if (mstrCurRank.equals(mData.getRank())) {
            setMeGradeMode();
        } else {
            setNormalGradeMode();
        }

        // Honors appear horizontally only for a non-null array with at least one entry; otherwise
        // the honor view leaves the layout.
        if (data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
            mHonorView.setVisibility(VISIBLE);
            mHonorView.setDataAndType(data, RankingHonorView.HORIZONTAL);
        } else {
            mHonorView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Normal card: the regular background, a visible bottom line and the standard name colour.
     */
    private void setNormalGradeMode() {
        rootLayout.setBackgroundResource(R.drawable.ranking_org_card_background);
        mBottomLine.setVisibility(View.VISIBLE);
        name.setTextColor(getResources().getColor(R.color.ranking_item_name_color));
    }

    /**
     * Current organization's card: the me background, no bottom line and a gold name colour.
     */
    private void setMeGradeMode() {
        rootLayout.setBackgroundResource(R.drawable.ranking_org_card_me_background);
        mBottomLine.setVisibility(View.GONE);
        name.setTextColor(getResources().getColor(R.color.ranking_me_gold_font));
    }

    /**
     * Null or empty input is ignored, so the stored rank cannot be cleared through this method.
     */
    public void setCurRank(String strCurRank) {
        if (!TextUtils.isEmpty(strCurRank)) {
            mstrCurRank = strCurRank;
        }
    }
}
