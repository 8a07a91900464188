/*
 * An ad banner card with a background image, a title and a strip of top-user portraits. setADData
 * starts the background load with a listener that shows the error image and switches the title
 * color on failure, and restores both on success. The attach and detach callbacks keep mbDetached
 * current, so that listener changes nothing once the view is off the window. The card height is
 * set once, in a posted task, from the measured width.
 */
package com.nd.sdp.android.ranking.itemView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.android.ranking.R;
import com.nd.sdp.android.ranking.entiy.RankingADItemData;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class RankWaterFallADView extends LinearLayout{
	private RankWaterFallADPortraitView mViewADPortrait;
	private ImageView mivBgn;
	private ImageView mivLoadBgnError;
	private TextView mtvADTitle;
	private Context mContext;
	
	/**
	 * True from onDetachedFromWindow until the next onAttachedToWindow, and read by the image
	 * listener before it touches any view.
	 */
	private boolean mbDetached = false;
	/**
	 * Width divided by height of the image area. A content width of 690 px gives 690 / 0.7263158 ≈
	 * 949.9998, which the int cast truncates to 949.
	 */
	private static final float WITH_HEIGHT_RATE = 0.7263158f;
	
	public RankWaterFallADView(Context context) {
   		super(context);
   		initView(context);
	}
	
	public RankWaterFallADView(Context context, AttributeSet attr) {
   		super(context, attr);
   		initView(context);
	}
	
	private void initView(Context context){
   		mContext = context;
   		LayoutInflater.from(mContext).inflate(R.layout.ranking_water_fall_ad_view, this, true);
   		mivBgn = (ImageView) findViewById(R.id.ranking_iv_ad_bgn);
   		mivLoadBgnError = (ImageView) findViewById(R.id.ranking_iv_load_bgn_err);
   		mivLoadBgnError.setVisibility(GONE);
   		mtvADTitle = (TextView) findViewById(R.id.ranking_tv_ad_title);
   		mViewADPortrait = (RankWaterFallADPortraitView) findViewById(R.id.ranking_ad_portrait_view);
   		
   		//Adjust height
   		adjustHeight();
	}
	
	//height follows the content width at the WITH_HEIGHT_RATE width-to-height ratio
	private void adjustHeight(){
   		// Posted so that it runs later on the UI thread, after measuring, when getMeasuredWidth
   		// holds a real width instead of the zero it has during construction.
   		this.post(new Runnable() {
			@Override
			public void run() {
				// The content width is the measured width minus 10 dip.
				int iContentWidth = (int) (getMeasuredWidth() - getResources().getDimension(R.dimen.ranking_dimen_dip10));
				int iHeight = (int) (iContentWidth / WITH_HEIGHT_RATE);
				
				ViewGroup.LayoutParams lp = getLayoutParams();
				// Final height is the image area height plus 9 dip, and it replaces whatever
				// height the layout params held before.
				lp.height = (int) (iHeight + getResources().getDimension(R.dimen.ranking_dimen_dip9));
	    		setLayoutParams(lp);
			}
		});
	}
	
	private ImageLoadingListener mImgLoadListener = new ImageLoadingListener() {
    	@Override
    	public void onLoadingStarted(String imageUri, View view) {
    	}
    	
    	@Override
    	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    		// Loads can finish after a list has detached this view, and the flag stops such late
    		// results from changing it.
    		if(!mbDetached){
        		mivLoadBgnError.setVisibility(VISIBLE);
        		mtvADTitle.setTextColor(getResources().getColor(R.color.ranking_ad_title_color_fail));
    		}
    	}
    	
    	@Override
    	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    		if(!mbDetached){
        		mivLoadBgnError.setVisibility(GONE);
        		mtvADTitle.setTextColor(getResources().getColor(R.color.ranking_ad_title_color_normal));
    		}
    	}
    	
    	@Override
    	public void onLoadingCancelled(String imageUri, View view) {
    	}

		@Override
		public void onLoadingProgress(long totalSize, long downloadSize) {
		}
    };
	
	public void setADData(RankingADItemData itemData){
		// A null item leaves the previous content on screen unchanged.
		if(itemData != null){
			// The listener is a single field of this instance, so each result updates only this
			// card's error image and title.
			ImageLoader.getInstance().displayImage(itemData.getBgnUrl(), mivBgn, ImageLoaderUtils.getCommonImageOption(), mImgLoadListener);
			mtvADTitle.setText(itemData.getADTitle());
			mViewADPortrait.setPortraitData(itemData.getUserDatas());
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mbDetached = false;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The flag is set before super runs, so any callback arriving from then on sees the view
		// as detached.
		mbDetached =  true;
		super.onDetachedFromWindow();
	}
}
