/*
 * Shows ranking tags in a grid for selection. Constructors inflate the popup layout and find the
 * GridView. setData binds a tag list through RankTabTagAdapter and registers the click listener. A
 * click marks only the tapped tag as current, redraws the grid and passes the tag to the callback.
 * The view shares the caller's list, so the current flags it sets are visible on the caller's
 * RankingTitleTabTag objects.
 */
package com.nd.sdp.android.ranking.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.adapter.RankTabTagAdapter;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.userInterface.IRankTagClickCallBack;

import java.util.List;

/**
 *
 * Description :排行榜标签显示页面
 *
 *
 */
public class RankTabTagsView extends RelativeLayout {

    private Context mContext = null;

    private GridView mGvTags = null;
    private RankTabTagAdapter mAdapter = null;
    private IRankTagClickCallBack mCallBack = null;
    private List<RankingTitleTabTag> mListTags = null;

    /**
     * Registered only in setData, so the grid reacts to no clicks before data is set.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no callback a click is ignored entirely and the selection is not changed.
            if(mCallBack == null)
            {
                return;
            }
            // Clears every flag first so exactly one tag is current afterwards; position indexes
            // mListTags because the adapter was built from that same list.
            for(RankingTitleTabTag tag: mListTags)
            {
                tag.setIsCurrent(false);
            }
            mListTags.get(position).setIsCurrent(true);
            // Refreshes the grid before the callback so the new selection is drawn even if the
            // callback starts other work.
            mAdapter.notifyDataSetChanged();
            mCallBack.onClickTag(mListTags.get(position));
        }
    };

    public RankTabTagsView(Context context) {
        super(context);

        doInit(context);
    }

    public RankTabTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        doInit(context);
    }

    public RankTabTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        doInit(context);
    }

    /**
     * Each call replaces the list, builds a new adapter and replaces the callback.
     */
    public void setData(List<RankingTitleTabTag> listTags, IRankTagClickCallBack callBack)
    {
        mListTags = listTags;
        mAdapter = new RankTabTagAdapter(mContext, mListTags);
        mGvTags.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mGvTags.setOnItemClickListener(mOnItemClickListener);
        mCallBack = callBack;
    }


    private void doInit(Context context) {
        mContext = context;

        LayoutInflater.from(mContext).inflate(R.layout.ranking_tab_tags_popup_view, this, true);

        mGvTags = (GridView)findViewById(R.id.rank_gv_tags);
        this.setBackgroundResource(R.color.ranking_select_tag_bg_color);
    }
}
