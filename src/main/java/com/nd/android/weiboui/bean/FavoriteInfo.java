/*
 * Carries a post's favorite id and count, plus a favorite flag that is set separately from them.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

/*
 * 微博收藏bean，val>0代表该微博已被当前用户收藏
 */
public class FavoriteInfo extends MicroblogBaseType{

	private static final long serialVersionUID = 1L;
	private long mFavId;
	private long mCount;

	public long getFavId() {
		return mFavId;
	}

	public void setFavId(long favId) {
		this.mFavId = favId;
	}

	public long getCount() {
		return mCount;
	}

	public void setCount(long count) {
		this.mCount = count;
	}

	public FavoriteInfo(){
		
	}
	
	public FavoriteInfo(long favId, long count){
		this.mFavId = favId;
		this.mCount = count;
	}

	/**
	 * Changes only through setIsFavorite and is never derived from mFavId.
	 */
	private boolean isFavorite;
	
	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public boolean isFavorite(){
		return isFavorite;
	}

	/**
	 * Looks only at the id and ignores the flag: a null object or an mFavId of 0 or less gives
	 * false, while mFavId 12 gives true.
	 */
	public static boolean isFavorite(FavoriteInfo favoriteInfo) {
		return favoriteInfo != null && favoriteInfo.mFavId > 0;
	}

}
