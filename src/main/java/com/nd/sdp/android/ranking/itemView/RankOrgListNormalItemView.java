/*
 * A vertical row view for an organization ranking list. initView inflates the row layout into this
 * view and caches its children, and setData then fills rank, name, icon and honor strip from a
 * RankingItemData. setCurRank stores the rank string that setData compares against, so it has to
 * be called before setData for that row's highlight to show. Rank text size depends on how long
 * the rank string is.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.widget.view.RankingIconTextView;

public class RankOrgListNormalItemView extends LinearLayout {
    private Context mContext;
    private TextView mRank;
    private RankingIconTextView mIconTextView;
    private TextView mName;
    private LinearLayout rootLayout;
    private View mBottomLine;
    private View mTopBlankView;
    private RankingItemData mData;
    /**
     * Rank string of the row to highlight. It starts empty, and setCurRank keeps the old value
     * when given null or an empty string.
     */
    private String mstrCurRank = "";
    private RankingHonorView mHonorView;

    public RankOrgListNormalItemView(Context context) {
        super(context);
        this.initView(context);
    }

    public RankOrgListNormalItemView(Context context, AttributeSet attr) {
        super(context, attr);
        this.initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        // attachToRoot is true, so the layout's views become children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(this.mContext).inflate(R.layout.ranking_org_list_normal_item_view, this, true);
        this.mRank = (TextView)this.findViewById(R.id.ranking_org_rank);
        this.mIconTextView = (RankingIconTextView)this.findViewById(R.id.ranking_org_icon_view);
        this.mName = (TextView)this.findViewById(R.id.ranking_org_name);
        this.rootLayout = (LinearLayout)this.findViewById(R.id.ranking_org_root);
        this.mTopBlankView = this.findViewById(R.id.ranking_top_divide);
        this.mBottomLine = this.findViewById(R.id.ranking_org_bottom_line);
        this.mHonorView = (RankingHonorView)this.findViewById(R.id.ranking_honor_view);
        this.setOrientation(LinearLayout.VERTICAL);
        // The view sets its own params so that a row built in code fills the parent's width and
        // wraps its height.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reads mstrCurRank for the highlight, so a later setCurRank only takes effect on the next
     * setData call.
     */
    public void setData(int iPos, RankingItemData data, boolean bShowBelowLine) {
        this.mData = data;
        // Only the first row shows the top blank spacer.
        if(iPos == 0) {
            this.mTopBlankView.setVisibility(View.VISIBLE);
        } else {
            this.mTopBlankView.setVisibility(View.GONE);
        }

        this.mRank.setText(this.mData.getRank());
        // Ranks of three or more characters, such as "100", get the smaller 18 dip size, while
        // "99" keeps 22 dip.
        if(this.mData.getRank().length() >= 3) {
            // setTextSize(float) takes scaled units, so the pixel size is divided by density to
            // get the dip value back; 36 px at density 2.0 gives 18.
            this.mRank.setTextSize((float)this.mContext.getResources().getDimensionPixelSize(R.dimen.ranking_dimen_dip18) / this.getDesity());
        } else {
            this.mRank.setTextSize((float)this.mContext.getResources().getDimensionPixelSize(R.dimen.ranking_dimen_dip22) / this.getDesity());
        }

        this.mName.setText(this.mData.getNickName());
        this.mIconTextView.setData(0, data);
        // The match is by string equality. The matching row gets the "me" card background and gold
        // name and hides its bottom line, and every other row gets the normal card.
        if(this.mstrCurRank.equals(this.mData.getRank())) {
            this.rootLayout.setBackgroundResource(R.drawable.ranking_org_card_me_background);
            this.mName.setTextColor(this.getResources().getColor(R.color.ranking_me_gold_font));
            this.mBottomLine.setVisibility(View.GONE);
        } else {
            this.rootLayout.setBackgroundResource(R.drawable.ranking_org_card_background);
            this.mName.setTextColor(this.getResources().getColor(R.color.ranking_item_name_color));
            this.mBottomLine.setVisibility(View.VISIBLE);
        }

        // The honor strip is shown only for a non-null, non-empty honor array; otherwise it is
        // GONE and takes no space.
        if(data.getRankingHonorses() != null && data.getRankingHonorses().length > 0) {
            this.mHonorView.setVisibility(View.VISIBLE);
            this.mHonorView.setDataAndType(data, RankingHonorView.HORIZONTAL);
        } else {
            this.mHonorView.setVisibility(View.GONE);
        }

    }

    /**
     * Display density factor, for example 2.0 on a screen with two pixels per dip.
     */
    private float getDesity() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        float density = dm.density;
        return density;
    }

    public void setCurRank(String strCurRank) {
        if(!TextUtils.isEmpty(strCurRank)) {
            this.mstrCurRank = strCurRank;
        }

    }
}
