/*
 * Wraps the Universal Image Loader singleton to show user avatars and profile photos in
 * ImageViews. A lazily created singleton first makes sure the global ImageLoader is initialized,
 * using a default initializer when none is given. Display calls then build an image URL from the
 * user id and take circular or rectangular options from the content service avatar manager. They
 * wrap the view in an ImageViewAware and hand the request to ImageLoader. The display methods
 * catch and log exceptions instead of throwing them.
 */
package com.nd.module_birthdaywishes.common.utils.imageloader;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.module_birthdaywishes.R;
import com.nd.module_birthdaywishes.common.utils.imageloader.impl.BirthdayWishesInitImageLoaderImp;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

public final class BirthdayWishesImageLoaderUtils {

	private static final String TAG = BirthdayWishesImageLoaderUtils.class.getName();
	
    public static BirthdayWishesImageLoaderUtils getInstance() {

        return	SingletonHolder.INSTANCE;
    }
    
    /**
     * The holder class is initialized by the JVM on the first getInstance call, which creates
     * exactly one instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final BirthdayWishesImageLoaderUtils INSTANCE = new BirthdayWishesImageLoaderUtils();
    }
    
    private BirthdayWishesImageLoaderUtils() {
    	
    }
    
    /**
     * 获取默认（非圆形）显示属性
     * @param loadingImageId
     * @param setDefault
     * @return
     */
    public DisplayImageOptions getDefaultImageOptions(int loadingImageId, boolean setDefault) {
        return ContentServiceAvatarManager.getDisplayOptions(false, loadingImageId);
    }

    /**
     * 获取圆形头像显示属性
     * @param loadingImageId
     * @param setDefault
     * @return
     */
    public DisplayImageOptions getCircleImageOptions(int loadingImageId, boolean setDefault) {
        return ContentServiceAvatarManager.getDisplayOptions(true, loadingImageId);
    }
    
	/**
	 * The shared ImageLoader is set up only on first use. Once it is initialized, a supplied
	 * initializer is ignored.
	 */
	private ImageLoader getImageLoaderInstance(Context context, IBirthdayWishesInitImageLoader iInitImageLoader) {
		if (!ImageLoader.getInstance().isInited()) {
			if (iInitImageLoader == null) {
                //使用默认的初始化方案
				iInitImageLoader = new BirthdayWishesInitImageLoaderImp();
			}
			iInitImageLoader.initImageLoader(context);
		}
	    return ImageLoader.getInstance();
	}
	
	/**
	 * 外部需要首先调用此方法获取imageloaderUtil 实例。
	 * @param context
	 * @param iInitImageLoader
	 * @return
	 */
	public BirthdayWishesImageLoaderUtils getImageLoaderUtilInstance(Context context, IBirthdayWishesInitImageLoader iInitImageLoader) {
		// Must run before any display call, because displayImage uses ImageLoader.getInstance()
		// directly and does not initialize it.
		this.getImageLoaderInstance(context, iInitImageLoader);
		return this;
	}
	
	
	/**
	 * 显示圆形用户头像
	 * @param userId 用户uid
     */
    public void displayCircleAvatar(String userId,ImageView imageView){
        // Any exception, such as a non-numeric userId failing Long.parseLong, is logged and
        // swallowed.
        try {
            DisplayImageOptions options = this.getCircleImageOptions(R.drawable.contentservice_ic_circle_default, true);
            String loadAvatarUrl = getAvatarDisplayUri(userId);
            ImageAware imageAware = new ImageViewAware(imageView);
            displayImage(loadAvatarUrl, imageAware, options, null);
        }catch (Exception e){
            e.printStackTrace();
            Log.e("BirthdayImageLoader",e.toString());
        }

    }
    public void displayUserShow(String userId,ImageView imageView,ImageLoadingListener imageLoadingListener)
	{
		try {
			DisplayImageOptions options = this.getDefaultImageOptions(R.drawable.birthdaywishes_default_usershow, true);
			// Uses the profile-photo URL rather than the avatar URL, and forwards the caller's
			// listener.
			String loadAvatarUrl = getUserShowDisplayUri(userId);
			ImageAware imageAware = new ImageViewAware(imageView);
			displayImage(loadAvatarUrl, imageAware, options, imageLoadingListener);
		}catch (Exception e){
			e.printStackTrace();
            Log.e("BirthdayImageLoader",e.toString());
		}
    }

	/**
	 * 显示用户默认头像
	 * @param userId 用户id；
	 * @param imageView 展示图片的控件
	 * @param imageLoadingListener 图片显示进度监听器
	 */
	public void displayUserAvatar(final String userId, ImageView imageView, ImageLoadingListener imageLoadingListener)
	{
		try {
			DisplayImageOptions options = this.getDefaultImageOptions(R.drawable.birthdaywishes_default_usershow, true);
			String loadAvatarUrl = getAvatarDisplayUri(userId);
			ImageAware imageAware = new ImageViewAware(imageView);
			displayImage(loadAvatarUrl, imageAware, options, imageLoadingListener);
		}catch (Exception e){
			e.printStackTrace();
            Log.e("BirthdayImageLoader",e.toString());
		}
    }

	public String getAvatarDisplayUri(String userId){
		// userId must parse as a long, otherwise a NumberFormatException reaches the caller.
		return ContentServiceAvatarManager.getDisplayUri(Long.parseLong(userId), CsManager.CS_FILE_SIZE.SIZE_320);
	}


	public String getUserShowDisplayUri(String userId){

		StringBuffer stringBuffer = new StringBuffer(CsManager.getCsDownPreHost());
		if(!stringBuffer.toString().endsWith("/")){
			stringBuffer.append("/");
		}
		stringBuffer.append("static/cscommon/avatar/").append(userId).append("/").append(userId)
				.append("_photo_f1.jpg?size=320");
		return stringBuffer.toString();
	}
    
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener someListener) {
    	// Exceptions thrown by the loader during this call are logged and not rethrown.
    	try {
			ImageLoader.getInstance().displayImage(uri, imageAware, options, someListener);
		} catch (Exception e) {
			Log.e(TAG, "displayeImage error : " + e.toString());
		}
	}
    
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener someListener, HashMap<String, String> requestPropertyHashMap) {
    	try {
			// Same as above, except that the request property map is passed through to the loader.
			ImageLoader.getInstance().displayImage(uri, imageAware, options, someListener, requestPropertyHashMap);
		} catch (Exception e) {
			Log.e(TAG, "displayeImage error : " + e.toString());
		}
	}
    
    public void cancelDisplayTask(ImageAware imageAware) {
    	ImageLoader.getInstance().cancelDisplayTask(imageAware);
	}
}
