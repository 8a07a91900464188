/*
 * Adapter for the news tab menu grid that shows each string as a text label in the default theme
 * or as a square image otherwise. For the image theme, the constructor computes one cell size from
 * the screen width, the stored column count and two dimension resources. getView resizes each icon
 * to that size and loads it with Universal Image Loader, after CsManager turns the string into a
 * download URL. Display options are built once and shared by every row.
 */
package com.nd.social.component.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.smartcan.content.CsManager;
import com.nd.social.component.news.config.NewsConfig;
import com.nd.social.news.R;
import com.nd.social.nnv.lib.util.DisplayUtil;
import com.nd.social.nnv.lib.util.PropertySp;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

public class NewsTabMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] itemInfos;
	/**
	 * This is fixed at construction. imgSize is computed only when it is false and stays 0
	 * otherwise.
	 */
	private boolean isDefaultTheme = true;
	private DisplayImageOptions displayImageOptions;
	/**
	 * A value of 0 means getView never changes the icon's layout params.
	 */
	private int imgSize;//图片的大小
	private Context context;
	
	public NewsTabMenuAdapter(Context context){
		init(context);
	}

	public NewsTabMenuAdapter(Context context,String[] itemInfos) {
		this.itemInfos = itemInfos;
		init(context);
	}

	public NewsTabMenuAdapter(Context context, String[] itemInfos, boolean isDefaultTheme) {
		this.itemInfos = itemInfos;
		this.isDefaultTheme = isDefaultTheme;
		init(context);
	}
	
	private void init(Context context){
	    inflater = LayoutInflater.from(context);
	    this.context = context;
	    computeImageWidth();
	}
	
	/**
	 * Divides the width left after both side paddings and the gaps between columns evenly among
	 * the columns. For example, width 1080, padding 30, spacing 15 and 3 columns give (1080 - 60 -
	 * 30) / 3 = 330 px. A stored count of 0 or less is treated as 1, which avoids division by
	 * zero. Integer division drops any remainder.
	 */
	private void computeImageWidth(){
		if(!isDefaultTheme){
			int colunm = PropertySp.getInstance(context).getInt(NewsConfig.NEWS_MENU_COLUNM, 3);
			int displayWidth = DisplayUtil.getScreenWidth(context);
			int padding = context.getResources().getDimensionPixelSize(R.dimen.news_menu_grid_lr_padding);
			int spacing = context.getResources().getDimensionPixelSize(R.dimen.news_menu_grid_spacing);
			colunm = colunm > 0 ? colunm : 1;
			imgSize = (displayWidth - padding * 2 - (colunm - 1) * spacing) / colunm;
		}
	}

	@Override
	public int getCount() {
		return itemInfos == null ? 0 : itemInfos.length;
	}

	@Override
	public String getItem(int pos) {
		return itemInfos == null ? null : itemInfos[pos];
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View converView, ViewGroup parent) {
		
		ItemHolder holder;
		if (converView == null) {
			holder = new ItemHolder();
			converView = inflater.inflate(R.layout.news_tab_more_layout_item, null);
			holder.text = (TextView) converView.findViewById(R.id.item_text);
			holder.icon = (ImageView) converView.findViewById(R.id.news_item_icon);
			converView.setTag(holder);
		} else {
			holder = (ItemHolder) converView.getTag();
		}

		String value = itemInfos[pos];
		if (isDefaultTheme) {
			converView.setBackgroundResource(R.drawable.news_tab_more_item_bg);
			holder.text.setVisibility(View.VISIBLE);
			holder.icon.setVisibility(View.GONE);
			holder.text.setText(value);
		} else {
			converView.setBackgroundResource(R.drawable.news_tab_more_layout_bg);
			holder.text.setVisibility(View.GONE);
			holder.icon.setVisibility(View.VISIBLE);
			
			// Params are replaced only when the current size differs, so a recycled row already at
			// imgSize is not laid out again. The cast requires the icon to sit in a
			// RelativeLayout.
			if(imgSize > 0 && (holder.icon.getWidth() != imgSize || holder.icon.getHeight() != imgSize)){
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
				lp.width = imgSize;
				lp.height = imgSize;
				holder.icon.setLayoutParams(lp);
			}
			
			// The item string is handed to CsManager as a content identifier with a null size
			// argument, and the resulting URL is loaded.
			String uri = CsManager.getDownCsUrlByRangeDen(value, (CsManager.CS_FILE_SIZE) null);
			ImageLoader.getInstance().displayImage(uri, holder.icon, getDisplayOption(context), null, getHttpHashMap());
		}

		return converView;
	}
	
	class ItemHolder {
		TextView text;
		ImageView icon;
	}

	public String[] getItemInfos() {
		return itemInfos;
	}

	public void setItemInfos(String[] itemInfos) {
		this.itemInfos = itemInfos;
	}
	
	/**
	 * The options are created on first use and cached in the field. Loading, failure and empty URI
	 * all show the same placeholder. The disk cache lives in the app's individual cache directory
	 * named "chat" and is capped at 1024 * 1024 * 64 = 67,108,864 bytes.
	 */
	private DisplayImageOptions getDisplayOption(Context context) {
    	if (displayImageOptions == null) {
    		displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).
    				cacheOnDisk(true).
    				showImageOnLoading(R.drawable.news_menu_item_def_img).
    				showImageOnFail(R.drawable.news_menu_item_def_img).
    				showImageForEmptyUri(R.drawable.news_menu_item_def_img).
    				discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "chat"), 1024 * 1024 * 64)).
    				build();
    	}
    	return displayImageOptions;
    }
	
	/**
	 * Builds a new map on each call holding a single "range" entry, which is passed as the last
	 * argument of every displayImage call.
	 */
	public static HashMap<String,String> getHttpHashMap(){
	    HashMap<String,String> httpHashMap = new HashMap<String,String>();
	    httpHashMap.put("range", "");
      return httpHashMap;
	}
}
