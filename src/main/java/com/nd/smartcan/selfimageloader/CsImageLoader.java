package com.nd.smartcan.selfimageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsImageLoadingListener;
import com.nd.smartcan.selfimageloader.core.CsTargetImageSize;
import com.nd.smartcan.selfimageloader.core.ICsImageLoader;
import com.nd.smartcan.selfimageloader.core.ICsImageLoaderImp;
import com.nd.smartcan.selfimageloader.core.ICsManager;

import java.io.File;

/**
 * CsImageLoader是CS的自定img加载库
 */
public final class CsImageLoader {

	/**
	 * Logger的Tag
	 */
	public static final String TAG = CsImageLoader.class.getSimpleName();

	/**
	 * CsImageLoader的实例
	 */
	private volatile static CsImageLoader instance;

	/**
	 * 图片加载库的实现
	 */
	private ICsImageLoader mICsImageLoader = null;

	/**
	 * 供加载库使用的CsManager
	 */
	private ICsManager ICsManager = null;

	public ICsManager getICsManager() {
		return ICsManager;
	}

	/**
	 * 设置CS的ICsManager
	 * 
	 * @param iCsManager 自定义的实现
	 */
	public void setICsManager(ICsManager iCsManager) {
		ICsManager = iCsManager;
	}

	/**
	 * 构造函数CsImageLoader
	 */
	protected CsImageLoader() {
		// The implementation is fixed at construction, so every method below delegates to it; the
		// null checks return false or null rather than throwing.
		mICsImageLoader = new ICsImageLoaderImp();
	}

	/**
	 * 调用该方法获得CsImageLoader的实例
	 * 
	 * @return CsImageLoader的实例
	 */
	public static CsImageLoader getInstance() {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// other threads after the lock.
		if (instance == null) {
			synchronized (CsImageLoader.class) {
				if (instance == null) {
					instance = new CsImageLoader();
				}
			}
		}

		return instance;
	}

	/**
	 * 调用该方法初始化Config
	 * 
	 * @param configuration CsImageLoader配置
	 */
	public synchronized void init(CsImageLoaderConfiguration configuration) {
		if (mICsImageLoader != null) {
			mICsImageLoader.init(configuration);
		}
	}

	/**
	 * 返回CsImageLoader是否被初始化
	 * 
	 * @return true初始化 false没被初始化
	 */
	public boolean isInited() {
		if (mICsImageLoader != null) {
			return mICsImageLoader.isInited();
		}
		return false;
	}

	/**
	 * 显示图像
	 * 
	 * @param url 图像Url（可以是HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）。
	 * @param view 由一个显示的图像ImageView
	 * @param options 图片显示配置信息
	 */
	public void displayImage(String url, ImageView view, CsDisplayImageOptions options, CsImageLoadingListener listener) {
		// With a null listener the request still runs; only the callbacks are skipped.
		if (mICsImageLoader != null) {
			mICsImageLoader.displayImage(url, view, options, listener);
		}
	}

	/**
	 * 从图片加载位图地址（异步）
	 * 
	 * @param url 图像Url（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @param listener
	 */
	public void loadImage(String url, CsImageLoadingListener listener) {
		if (mICsImageLoader != null) {
			mICsImageLoader.loadImage(url, listener);
		}
	}

	/**
	 * 从图片加载位图地址（异步）
	 * 
	 * @param url 图像Url（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @param options - {@link CsDisplayImageOptions} 图片显示配置信息
	 * @param listener
	 */
	public void loadImage(String url, CsDisplayImageOptions options, CsImageLoadingListener listener) {
		if (mICsImageLoader != null) {
			mICsImageLoader.loadImage(url, options, listener);
		}
	}

	/**
	 * 从图片加载位图地址（同步）
	 * 
	 * @param url 图像Url（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @param options - {@link CsDisplayImageOptions}图片显示配置信息
	 * @return 位图
	 */
	public Bitmap loadImageSync(String url, CsTargetImageSize imageSize, CsDisplayImageOptions options) {
		// Blocks the calling thread until the bitmap is decoded, so it is not meant for the UI
		// thread.
		if (mICsImageLoader != null) {
			return mICsImageLoader.loadImageSync(url, imageSize, options);
		}
		return null;
	}

	/**
	 * 清除内存缓存中的图像
	 * 
	 * @param imageUri 图像URL（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @return 成功删除或图像了内存缓存，否则返回 false
	 */
	public boolean removeFromMemCache(String imageUri) {
		if (mICsImageLoader != null) {
			return mICsImageLoader.removeFromMemCache(imageUri);
		}
		return false;
	}

	/**
	 * 为图像缓存中删除一个文件
	 * 
	 * @param imageUri 图像URL（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @param options - {@link CsDisplayImageOptions}图片显示配置信息
	 * @return 成功删除，否则返回 false
	 */
	public boolean removeFromDiscCache(String imageUri, CsDisplayImageOptions options) {
		if (mICsImageLoader != null) {
			return mICsImageLoader.removeFromDiscCache(imageUri, options);
		}
		return false;
	}

	/**
	 * 获取圆盘缓存的图像
	 * 
	 * @param imageUri 图像URL（即HTTP，HTTPS，“文件：//”，“content://”，/ Drawable/ XX）
	 * @param options - {@link CsDisplayImageOptions}图片显示配置信息
	 * @return 圆盘缓存中的图像和圆盘缓存中没有该图像时候返回null
	 */
	public File getDiscCacheFile(String imageUri, CsDisplayImageOptions options) {
		if (mICsImageLoader != null) {
			return mICsImageLoader.getDiscCacheFile(imageUri, options);
		}
		return null;
	}
}
