/*
 * Supplies a PagerAdapter with one ImageView per advert. When there is more than one advert, the
 * list is padded so that position 0 repeats the last advert and the final position repeats the
 * first. Images load through Universal Image Loader with options built once. Each view carries its
 * click target as a tag, and onClick hands that tag to the registered listener.
 */
package com.nd.android.social.advert.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nd.android.pagesdk.bean.AdItem;
import com.nd.android.social.advert.R;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdvertPagerAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Holds the padded copy when there are two or more adverts; otherwise it is the caller's list
     * itself, which may be null.
     */
    private List<AdItem> mItemList;

    /**
     * 当只有一张图片的时候，list.size()=1，否则list.size()=原始list.size()+2
     */
    private List<ImageView> mImageViewList;
    private AdvertView.OnAdvertItemClickedListener mOnAdvertItemClickedListener;

    //以下图片开源的universal imageLoader相关
    private Context context;
    private DisplayImageOptions displayImageOptions;
    /**
     * Cache folder name and 128 MiB limit for the disc cache built in getDisplayImageOptions.
     */
    private String CACHE_DIR  = "ads";
    private int DISC_CACHE_SIZE_128MB  = 128 * 1024 * 1024;


    /**
     * Starts empty, so getCount returns 0 until items exist.
     */
    public AdvertPagerAdapter(Context context) {
        this.context = context;
        this.mItemList = new ArrayList<AdItem>(0);
        this.mImageViewList = new ArrayList<ImageView>(0);
    }

    public AdvertPagerAdapter(Context context, List<AdItem> list) {
        this.context = context;
        // The context must be set first, because setItems creates the ImageViews with it.
        setItems(list);
    }

    private void setItems(List<AdItem> list) {
        // Example: [A, B, C] becomes [C, A, B, C, A], and five ImageViews are created.
        if (list != null && list.size() > 1) {
            AdItem first = list.get(0);
            AdItem last = list.get(list.size() - 1);
            mItemList = new ArrayList<AdItem>(list.size() + 2);
            mItemList.add(last);
            mItemList.addAll(list);
            mItemList.add(first);
            mImageViewList = new ArrayList<ImageView>(mItemList.size());

            for (int i = 0; i < mItemList.size(); i++) {
                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mImageViewList.add(iv);
            }
        } else {
            // With zero or one advert the list is kept as is, and exactly one ImageView is created
            // even for a null or empty list.
            mItemList = list;
            mImageViewList = new ArrayList<ImageView>(mItemList == null ? 0 : mItemList.size());
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(iv);
        }
    }


    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * @return 真实数据的size
     */
    public int getActualCount() {
        // Removes the two padding entries: count 5 gives 3, count 1 gives 1, count 0 gives 0.
        return getCount() != 1 ? Math.max(getCount() - 2, 0) : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the ImageView itself as the page key.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The pre-built view for the position is only detached, then re-added on the next
        // instantiateItem.
        container.removeView(mImageViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = mImageViewList.get(position);
        // The image URL is derived from the advert's dentry id at the 320 size.
        String urlImage = CsManager.getDownCsUrlByRangeDen(mItemList.get(position).getDentryId(),CsManager.CS_FILE_SIZE.SIZE_320);
        ImageLoader.getInstance().displayImage(urlImage,imageView, getDisplayImageOptions());

        AdItem shopTop = mItemList.get(position);
        String redUrl ="";
        if(shopTop.getUrl() != null && !"".equals(shopTop.getUrl().trim())){
            redUrl = shopTop.getUrl();
        }
        // A non-blank cmp overrides a non-blank url; whitespace-only values are ignored, and with
        // neither set the tag is the empty string.
        if(shopTop.getCmp() != null && !"".equals(shopTop.getCmp().trim())){
            redUrl = shopTop.getCmp();
        }
        imageView.setTag(redUrl);
        imageView.setOnClickListener(this);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        if (mOnAdvertItemClickedListener != null) {
            // Clicks do nothing until a listener is set; the tag set in instantiateItem is what
            // the listener receives.
            mOnAdvertItemClickedListener.onClicked((String) v.getTag());
        }
    }

    public void setOnAdvertItemClickedListener(AdvertView.OnAdvertItemClickedListener mOnAdvertItemClickedListener) {
        this.mOnAdvertItemClickedListener = mOnAdvertItemClickedListener;
    }

    /**
     * 获取图片加载器配置信息
     */
	public DisplayImageOptions getDisplayImageOptions(){
		// Built on first use and then reused, so the cache directory is resolved once per adapter.
		if(displayImageOptions == null){
			File individualCacheDirectory = StorageUtils.getIndividualCacheDirectory(context, CACHE_DIR);

			displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.advert_image_loading)
				.showImageForEmptyUri(R.drawable.advert_image_failed)
				.showImageOnFail(R.drawable.advert_image_failed)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.considerExifParams(true)
				.writeLog(true)
				.discCache(new TotalSizeLimitedDiscCache(individualCacheDirectory,DISC_CACHE_SIZE_128MB))
				.build();
		}
		return displayImageOptions;
	}
}
