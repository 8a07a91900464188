/*
 * Loads backpack images into ImageViews through Universal Image Loader. Gift images start from a
 * content-service dentry id, which is turned into a download URL at a chosen scale. That URL is
 * displayed with shared gift display options and a per-request header map. Avatars are handed
 * straight to the content service's avatar manager. Each display-options object is built on its
 * first request, kept in a static field and reused by later calls.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.backpacksystem.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

/**
 * 背包系统图片下载类
 * 
 */
public final class BackpackImageLoader {

	/**
	 * Each constant carries an int size. toString gives that number as text, so SIZE_160 yields
	 * "160".
	 */
	public enum ImageSize {
		// 指定大小 80
		SIZE_80(80),
		// 指定大小 120
		SIZE_120(120),
		//指定大小 160
		SIZE_160(160),
		//指定大小 240
		SIZE_240(240),
		//指定大小 320
		SIZE_320(320),	
		//指定大小 480
		SIZE_480(480),
		//指定大小 640
		SIZE_640(640),
		//指定大小 960
		SIZE_960(960);
		private int value = 0;

		private ImageSize(int value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return String.valueOf(this.value);
		}

		public int getValue() {
			return this.value;
		}

	}

	/**
	 * All entry points are static, so the class is never instantiated.
	 */
	private BackpackImageLoader() {

	}
	
    /**
     * 指定CS档案id加载图片，默认图片大小是160
     * 
     * @param context
     * @param imageView
     * @param dentryId
     */
    public static void loadByDentryId(Context context, ImageView imageView, String dentryId) {
        loadByDentryId(context, imageView, dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }

     
    /**
     * 指定CS档案id加载图片，并设置大小
     * 
     * @param context
     * @param imageView
     * @param dentryId CS档案id
     * @param scaleSize 图片大小
     */
    public static void loadByDentryId(Context context, ImageView imageView,
            String dentryId, CsManager.CS_FILE_SIZE scaleSize) {
        // The dentry id and the scale together choose the URL. SIZE_160 and SIZE_640 for the same
        // id give different URLs, so each one is cached separately.
        String url = CsManager.getDownCsUrlByRangeDen(dentryId, scaleSize);
        // The null argument means no loading listener is attached. The header map goes along with
        // the request.
        ImageLoader.getInstance().displayImage(url, imageView,
                getGiftDisplayOption(context), null, getHttpHashMap());

    }

    /**
     * 根据用户的uid获取头像
     * 
     * @param context
     * @param imageView
     * @param uid 用户uid
     */
    public static void diplayAvatar(Context context, ImageView imageView, long uid) {
    	ContentServiceAvatarManager.displayAvatar(uid, imageView); 
    }
    
    private static DisplayImageOptions avatarDisplayOption = null;
    /**
     * 头像相关配置
     * 
     * @param context
     * @return
     */
    private static DisplayImageOptions getAvatarDisplayOption(Context context) {
        // The options are built only on the first call. Later calls return the same object and
        // ignore the context they pass.
        if (null == avatarDisplayOption) {
            avatarDisplayOption = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .delayBeforeLoading(500)
                    .showImageOnLoading(R.drawable.contentservice_ic_circle_default)
                    .showImageOnFail(R.drawable.contentservice_ic_circle_default)
                    .showImageForEmptyUri(R.drawable.contentservice_ic_circle_default)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }

        return avatarDisplayOption;
    }
    
    private static DisplayImageOptions giftDisplayOption = null;
    /**
     * 礼物相关配置
     * 
     * @param context
     * @return
     */
    private static DisplayImageOptions getGiftDisplayOption(Context context) {
        // The gift options also set a disk cache in the app's own "chat" cache directory, capped
        // at 64 * 1024 * 1024 = 67,108,864 bytes. Only the first caller's context is used to find
        // that directory, because later calls return the cached options.
        if (null == giftDisplayOption) {
            giftDisplayOption = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.bp_icon_gift_normal)
                    .showImageOnFail(R.drawable.bp_icon_gift_normal)
                    .showImageForEmptyUri(R.drawable.bp_icon_gift_normal)
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(
                            context, "chat"), 64 * 1024 * 1024)).build();
        }

        return giftDisplayOption;
    }

    /**
     * httpHeader如果不处理range，设置一个空的属性，用来区别不同的请求
     * 
     * @return httpHeader的Map集合
     */
    public static HashMap<String, String> getHttpHashMap() {
        // A new map is returned on every call, so a caller that changes it does not affect other
        // requests.
        HashMap<String, String> httpHashMap = new HashMap<String, String>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }
}
