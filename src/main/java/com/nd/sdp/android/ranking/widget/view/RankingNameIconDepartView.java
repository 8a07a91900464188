/*
 * Row header view that shows an optional rank number and divider, the nickname and decoration tag
 * icons in an upper and a lower row. XML attributes set the nickname font size and whether the
 * rank and divider appear. setData resets both tag rows, fills the text and posts a runnable.
 * After layout, the runnable computes the width left for the upper tag row and hands it the icon
 * URLs together with the lower row.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingItemData;

import java.util.Arrays;
import java.util.List;

public class RankingNameIconDepartView extends LinearLayout {
    private Context mContext;
    private TextView mtvRank;
    /**
     * Set only from the XML attribute, and false when the view is built in code.
     */
    private boolean mbShowRankDiv = false;
    private RankingItemData mData;
    /**
     * Pixel dimension divided by density, passed to setTextSize(float), which reads the value as
     * sp. For example, 32px at density 2 gives 16.
     */
    private float mfNickFontSize;

    private LinearLayout mllNID;
    private View mviewDiv;
    private TextView mtvNick;
    private RankingUserTagIconView mrutivAbove;
    private RankingUserTagIconView mrutivBelow;

    public RankingNameIconDepartView(Context context) {
        super(context);
        initView(context, null);
    }

    public RankingNameIconDepartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RankingNameIconDepartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;

        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.ranking_name_icon_depart_view, this, true);

        mllNID = (LinearLayout) findViewById(R.id.ranking_ll_name_icon_depart);
        mtvRank = (TextView) findViewById(R.id.ranking_grade_num);
        mviewDiv = findViewById(R.id.ranking_grade_divide);
        mtvNick = (TextView) findViewById(R.id.ranking_item_name);
        mrutivAbove = (RankingUserTagIconView) findViewById(R.id.ranking_user_tag_icon_above);
        mrutivBelow = (RankingUserTagIconView) findViewById(R.id.ranking_user_tag_icon_below);

        getAttrs(attrs);
    }

    private void getAttrs(AttributeSet attrs) {
        // Computed even without attributes, but it is applied only when attrs is present, so
        // code-built views keep the layout's text size.
        mfNickFontSize = mContext.getResources().getDimension(R.dimen.ranking_item_name_size) /
                getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.RankingNameIconDepartAttrs);
            if (ta != null) {
                mfNickFontSize = ta.getDimension(R.styleable.RankingNameIconDepartAttrs_ranking_nick_font_size,
                        mContext.getResources().getDimension(R.dimen.ranking_item_name_size)) /
                        getResources().getDisplayMetrics().density;
                mbShowRankDiv = ta.getBoolean(R.styleable.RankingNameIconDepartAttrs_ranking_show_rank_div, false);
                // The TypedArray is recycled right after reading, so it must not be used later.
                ta.recycle();
            }
            mtvNick.setTextSize(mfNickFontSize);
        }
    }

    /**
     * Both tag rows are cleared on every bind, so a reused view never keeps the previous item's
     * icons. The lower row starts hidden.
     */
    public void setData(RankingItemData data) {
        if (data != null) {
            mData = data;
            mrutivAbove.setVisibility(View.VISIBLE);
            mrutivAbove.clearTags();
            mrutivBelow.setVisibility(View.GONE);
            mrutivBelow.clearTags();
            if (mbShowRankDiv){
                mtvRank.setVisibility(View.VISIBLE);
                mtvRank.setText(data.getRank());
                mviewDiv.setVisibility(View.VISIBLE);
            } else {
                mtvRank.setVisibility(View.GONE);
                mviewDiv.setVisibility(View.GONE);
            }
            mtvNick.setText(data.getNickName());

            // The tag widths depend on measured sizes, which are only valid after the next layout
            // pass, hence the post.
            getWidthForRutiv();
        }
    }

    /**
     * Takes a resolved colour value, not a resource id.
     */
    public void setNameColor(int iColor){
        mtvNick.setTextColor(iColor);
    }

    private void getWidthForRutiv() {
        mllNID.post(new Runnable() {
            @Override
            public void run() {
                int iWidthForRutiv;
                int iTotal = mllNID.getMeasuredWidth();
                // With the divider, the upper row gets the total width minus rank, margins,
                // divider and nickname. For example, 300 − 20 − 4 − 1 − 6 − 100 = 169 px. Without
                // it, only the rank and nickname widths are subtracted.
                if (mbShowRankDiv){
                    iWidthForRutiv = (int) (iTotal - mtvRank.getMeasuredWidth()
                            - mContext.getResources().getDimension(R.dimen.ranking_rank_div_margin)
                            - mviewDiv.getMeasuredWidth()
                            - mContext.getResources().getDimension(R.dimen.ranking_div_nick_margin)
                            - mtvNick.getMeasuredWidth());
                } else {
                    iWidthForRutiv = iTotal - mtvRank.getMeasuredWidth() - mtvNick.getMeasuredWidth();
                }

                mrutivAbove.setMaxWidth(iWidthForRutiv);
                // The lower row may use the full width of the container.
                mrutivBelow.setMaxWidth(iTotal);
                // Without decoration icons both rows stay empty after the clear in setData.
                if (mData != null && mData.getDecoIcons() != null){
                    List<String> listUrls = Arrays.asList(mData.getDecoIcons());
                    mrutivAbove.setData(listUrls, mrutivBelow);
                }
            }
        });

    }
}
