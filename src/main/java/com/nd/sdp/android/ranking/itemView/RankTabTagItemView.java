/*
 * A tab tag label that inflates a single TextView and colors its text. A current tag gets one
 * fixed selection color, and any other tag gets a color state list.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;

public class RankTabTagItemView extends RelativeLayout{
	private TextView mTvTag;
	private Context mContext;
	
	public RankTabTagItemView(Context context) {
   		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.ranking_tab_tag_item_view, this, true);
        mTvTag = (TextView) findViewById(R.id.rank_tv_tag);
	}
	
    public void setIsCurrent(boolean bIsCurrent){
    	if(bIsCurrent){
    		mTvTag.setTextColor(mContext.getResources().getColor(R.color.ranking_tab_tag_text_select));
    	}else{
    		// A ColorStateList rather than a single color, so the color of a tag that is not
    		// current can change with its view state.
    		mTvTag.setTextColor(mContext.getResources().getColorStateList(R.color.ranking_common_tab_tag_text));
    	}
    }
    
    public void setText(String strTagText){
    	mTvTag.setText(strTagText);
    }
    
    
}
