/*
 * Holds process-wide static state for the weibo module: the current user's identity read from
 * UCManager, lazily built image display options and a loading listener, a pair of virtual
 * organization ids, and cache directory locations. The option, listener and map getters are
 * synchronized and build their object on first call, then hand the same instance to every caller.
 * Both option sets get their own size-limited disc cache over the same image cache directory, and
 * audio files are kept in a subdirectory of that directory. The virtual organization ids stay at
 * -1 until setVirtualOrg is called, and clearVirtualOrg resets them.
 */
package com.nd.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.sdp.photoviewpager.longclick.PluginPictureLongClickListener;
import com.nd.android.sdp.photoviewpager.longclick.pojo.QRDetectClickItem;
import com.nd.android.sdp.photoviewpager.longclick.pojo.ViewInBrowseClickItem;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.utils.common.AnimateFirstDisplayListener;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class GlobalSetting {


	/**
	 * Subdirectory name given to StorageUtils for the image cache; the audio directory is nested
	 * inside it.
	 */
	private static String WEIBO_DISC_CACHE_DIR = "weibo";
	private static String WEIBO_AUDIO_DISC_CACHE_DIR = "audio";

	/**
	 * 128 * 1024 * 1024 = 134,217,728 bytes, the cap passed to each TotalSizeLimitedDiscCache.
	 */
	private static int DISC_CACHE_SIZE_128MB = 128 * 1024 * 1024;

	/**
	 * Assigned by WeiboExtendConfig.initConfig and null before that call.
	 */
	public static Context applicationContext;

	//配置
	public static PermissionConfigInfo sPermissionConfig;

	private static DisplayImageOptions mWeiboCacheOptions = null;

	private static DisplayImageOptions mHomepageCacheOptions = null;

	private static ImageLoadingListener mAnimateFirstListener = null;
	private static HashMap<String, String> mHttpHashMap = null;

	/**
	 * Sentinel for an unset id; isInVirtualOrg treats either id at -1 as not being in a virtual
	 * organization.
	 */
	private static final long DEFAULT_UNSET = -1;
	private static long mOrgId = DEFAULT_UNSET;
	private static long mVOrgId = DEFAULT_UNSET;

	/**
	 * Returns 0 when there is no current user or it carries no user object, so callers always get
	 * a number.
	 */
	public static long getUid() {
		return UCManager.getInstance().getCurrentUser() == null
				|| UCManager.getInstance().getCurrentUser().getUser() == null ?
				0 : UCManager.getInstance().getCurrentUser().getUser().getUid();
	}

	/**
	 * Falls back to the uid as text when there is no user or the nickname is empty, for example
	 * "0" with nobody logged in.
	 */
	public static String getNickname()	{
		if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null) {
			String name = UserExt.getNickName(UCManager.getInstance().getCurrentUser().getUser());
			if (!TextUtils.isEmpty(name)) {
				return name;
			}
		}

		//默认为uid
		return "" + getUid();
	}

	/**
	 * Unlike the homepage options, these show placeholder drawables while loading and when the URI
	 * is empty or the load fails.
	 */
	public static synchronized DisplayImageOptions getWeiboCacheOpt() {
		if(mWeiboCacheOptions == null) {
			mWeiboCacheOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.weibo_image_loading)
					.showImageForEmptyUri(R.drawable.weibo_image_failed)
					.showImageOnFail(R.drawable.weibo_image_failed)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true)
					.writeLog(true)
					.discCache(new TotalSizeLimitedDiscCache(getCacheImageFilePath(), DISC_CACHE_SIZE_128MB))
					.build();
		}
		return mWeiboCacheOptions;
	}
	
	/**
	 * Same caching, scaling and EXIF handling as the weibo options but with no placeholder images.
	 */
	public static synchronized DisplayImageOptions getHomepageCacheOpt() {
		if(mHomepageCacheOptions == null) {
			mHomepageCacheOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.considerExifParams(true)
					.writeLog(true)
					.discCache(new TotalSizeLimitedDiscCache(getCacheImageFilePath(), DISC_CACHE_SIZE_128MB))
					.build();
		}
		return mHomepageCacheOptions;
	}

	/**
	 * 获取监听器
	 */
	public static synchronized PluginPictureLongClickListener getPicLongClickListener(Context context) {
		// Not memoized: each call builds a new listener whose long-click items are view-in-browser
		// then QR detection, in that order.
		PluginPictureLongClickListener picLongClickListener = new PluginPictureLongClickListener.Builder(context)
				.addLongClickItem(new ViewInBrowseClickItem())
				.addLongClickItem(new QRDetectClickItem())
				.build();

		return picLongClickListener;
	}

	/**
	 * Does not create the directory; getAudioFileCachePath creates it when it is missing.
	 */
	public static File getCacheImageFilePath() {
		return StorageUtils.getIndividualCacheDirectory(AppFactory.instance().getApplicationContext(), WEIBO_DISC_CACHE_DIR);
	}

	public static synchronized ImageLoadingListener getImageLoadingListener(){
		if(mAnimateFirstListener == null) {
			mAnimateFirstListener = new AnimateFirstDisplayListener();
		}
		return mAnimateFirstListener;
	}

	/**
	 * One shared mutable map seeded with "range" mapped to an empty string; a change made by any
	 * caller is seen by all later callers.
	 */
	public static synchronized HashMap<String, String> getHttpHashMap() {
		if (mHttpHashMap == null) {
			mHttpHashMap = new HashMap<>();
			mHttpHashMap.put("range", "");
		}
		return mHttpHashMap;
	}

	/**
	 * 设置应用是否在虚拟机构下
	 */
	public static void setVirtualOrg(long orgId, long vOrgId) {
		// Passing -1 for either id leaves isInVirtualOrg false.
		mOrgId = orgId;
		mVOrgId = vOrgId;
	}

	/**
	 * 清除虚拟机构设置
	 */
	public static void clearVirtualOrg() {
		mOrgId = -1;
		mVOrgId = -1;
	}

	/**
	 * 应用处于虚拟空间
     */
	public static boolean isInVirtualOrg() {
		return mOrgId != -1 && mVOrgId != -1;
	}

	public static long getVirtualOrgId() {
		return mOrgId;
	}

	public static long getVirtualVOrgId() {
		return mVOrgId;
	}

	/**
	 * Creates the image cache directory first, then the audio subdirectory; the results of mkdirs
	 * are not checked.
	 */
	public static File getAudioFileCachePath() {
		File cachePath = getCacheImageFilePath();
		if (!cachePath.exists()) {
			cachePath.mkdirs();
		}
		
		File cacheAudio = new File(cachePath, WEIBO_AUDIO_DISC_CACHE_DIR);
		if (!cacheAudio.exists()) {
			cacheAudio.mkdirs();
		}
		
		return cacheAudio;
	}
	
	public static File getAudioFilePath(final String dentryId) {
		// For dentryId "abc" this gives weibo/audio/abc.amr under the app cache; a null id yields
		// "null.amr" through string concatenation.
		return new File(getAudioFileCachePath(), dentryId+".amr");
	}

	/**
	 * 判断当前是否处于游客模式
     */
	public static boolean isGuestMode() {
		return (UCManager.getInstance().isGuest());
	}
}
