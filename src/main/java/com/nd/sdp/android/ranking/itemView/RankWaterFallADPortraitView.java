/*
 * Shows the top three users of an ad card, each as a portrait, a rank and a name in a fixed slot.
 * setPortraitData first blanks all nine views and then fills slot i from array entry i for indices
 * 0 to 2. Entries past the third are ignored, and slots without an entry stay blank. Portraits are
 * loaded asynchronously through Universal Image Loader with circular display options.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingADUserData;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankWaterFallADPortraitView extends RelativeLayout{
	private ImageView mivChampion;
	private TextView mtvChampionRank;
	private TextView mtvChampionName;
	private ImageView mivSecond;
	private TextView mtvSecondRank;
	private TextView mtvSecondName;
	private ImageView mivThird;
	private TextView mtvThirdRank;
	private TextView mtvThirdName;
	
	private Context mContext;
	
	public RankWaterFallADPortraitView(Context context) {
   		super(context);
   		initView(context);
	}

	public RankWaterFallADPortraitView(Context context, AttributeSet attr) {
   		super(context, attr);
   		initView(context);
	}
	
	private void initView(Context context){
   		mContext = context;
   		LayoutInflater.from(mContext).inflate(R.layout.ranking_water_fall_ad_portrait_view, this, true);
   		mivChampion = (ImageView) findViewById(R.id.ranking_iv_champion);
   		mtvChampionRank = (TextView) findViewById(R.id.ranking_tv_champion_rank);
   		mtvChampionName = (TextView) findViewById(R.id.ranking_tv_champion_name);
   		mivSecond = (ImageView) findViewById(R.id.ranking_iv_second);
   		mtvSecondRank = (TextView) findViewById(R.id.ranking_tv_second_rank);
   		mtvSecondName = (TextView) findViewById(R.id.ranking_tv_second_name);
   		mivThird = (ImageView) findViewById(R.id.ranking_iv_third);
   		mtvThirdRank = (TextView) findViewById(R.id.ranking_tv_third_rank);
   		mtvThirdName = (TextView) findViewById(R.id.ranking_tv_third_name);
   		
   		// getDimension returns pixels, and the value is truncated to int for the bottom padding
   		// below the three slots.
   		setPadding(0, 0, 0, (int)mContext.getResources().getDimension(R.dimen.ranking_dimen_dip12));
	}
	
	/**
	 * Clearing first means a reused view given a shorter array does not keep names or portraits
	 * from an earlier call; for example, a two-user array leaves the third slot empty.
	 */
	public void setPortraitData(RankingADUserData[] arrayUsers){
		mivChampion.setImageBitmap(null);
		mtvChampionRank.setText("");
		mtvChampionName.setText("");
		mivSecond.setImageBitmap(null);
		mtvSecondRank.setText("");
		mtvSecondName.setText("");
		mivThird.setImageBitmap(null);
		mtvThirdRank.setText("");
		mtvThirdName.setText("");
		
		// A null array leaves all three slots blank.
		if(arrayUsers != null){
			if(0 < arrayUsers.length){
				// The image loads asynchronously, so the portrait can appear after this method has
				// returned.
				ImageLoader.getInstance().displayImage(arrayUsers[0].getPortraitUrl(), mivChampion, ImageLoaderUtils.getCircleDisplayOptions());
				mtvChampionRank.setText(arrayUsers[0].getRank());
				mtvChampionName.setText(arrayUsers[0].getNickName());
			}
			
			if(1 < arrayUsers.length){
				ImageLoader.getInstance().displayImage(arrayUsers[1].getPortraitUrl(), mivSecond, ImageLoaderUtils.getCircleDisplayOptions());
				mtvSecondRank.setText(arrayUsers[1].getRank());
				mtvSecondName.setText(arrayUsers[1].getNickName());
			}
			
			if(2 < arrayUsers.length){
				ImageLoader.getInstance().displayImage(arrayUsers[2].getPortraitUrl(), mivThird, ImageLoaderUtils.getCircleDisplayOptions());
				mtvThirdRank.setText(arrayUsers[2].getRank());
				mtvThirdName.setText(arrayUsers[2].getNickName());
	   		}
		}

	}

	
	
}
