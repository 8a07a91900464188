/*
 * Footer view shown when a ranking list has no more data. Each of the three constructors runs
 * doInit, which inflates ranking_list_no_more_data_view into this layout and caches the tip
 * TextView. setBottomText then changes that text.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

/**
 * Description :已到底bottomview
 */
public class RankListNoMoreDataView extends RelativeLayout {

    private Context mContext = null;

    private TextView mtvBottom = null;

    public RankListNoMoreDataView(Context context) {
        super(context);

        doInit(context);
    }

    public RankListNoMoreDataView(Context context, AttributeSet attrs) {
        super(context, attrs);

        doInit(context);
    }

    public RankListNoMoreDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        doInit(context);
    }

    private void doInit(Context context) {
        mContext = context;

        // attachToRoot true adds the inflated layout as a child of this view, which is why
        // findViewById on this finds rank_tv_bottom_tip.
        LayoutInflater.from(mContext).inflate(R.layout.ranking_list_no_more_data_view, this, true);

        mtvBottom = (TextView)findViewById(R.id.rank_tv_bottom_tip);
    }

    public void setBottomText(String strTip)
    {
        // Relies on doInit having cached mtvBottom, which every constructor does.
        mtvBottom.setText(strTip);
    }
}
