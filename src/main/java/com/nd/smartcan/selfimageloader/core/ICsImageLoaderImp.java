/*
 * Implements ICsImageLoader by converting each Cs type into its Universal Image Loader counterpart
 * and calling the shared ImageLoader singleton. init copies a CsImageLoaderConfiguration into an
 * ImageLoaderConfiguration and has to run before images are loaded. The other methods wrap
 * CsDisplayImageOptions in DisplayImageOptionsImp and listeners in ImageLoadingListenerImp on each
 * call. All loader state lives in the ImageLoader singleton, and this class keeps none of its own.
 */
package com.nd.smartcan.selfimageloader.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.smartcan.selfimageloader.core.adaptation.DisplayImageOptionsImp;
import com.nd.smartcan.selfimageloader.core.adaptation.ImageLoadingListenerImp;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * CSImageloader 接口的实现 （提供UniversalImageLoader的相关操作）
 */
public class ICsImageLoaderImp implements ICsImageLoader {

	public ICsImageLoaderImp() {
		// Makes sure the singleton exists before init; the returned instance is not stored.
		ImageLoader.getInstance();
	}

	@Override
	public void init(CsImageLoaderConfiguration con) {
		if (con == null) {
			throw new IllegalArgumentException("ICsImageLoaderImp ImageLoader configuration can not be initialized with null");
		}
		
		// The queue type maps directly: FIFO stays FIFO, and every other value, LIFO included,
		// becomes LIFO.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(con.context)
				.threadPriority(con.threadPriority).threadPoolSize(con.threadPoolSize)
				.tasksProcessingOrder(con.tasksProcessingType == CsQueueProcessingType.FIFO ? 
						QueueProcessingType.FIFO : QueueProcessingType.LIFO)
				.diskCacheFileNameGenerator(con.diskCacheFileNameGenerator)
				.diskCache(con.diskCache)
				.memoryCache(con.memoryCache);
		// A file count of zero or below leaves the builder's disk file count unset.
		if(con.diskCacheFileCount > 0) {
			builder.diskCacheFileCount(con.diskCacheFileCount);
		}
		
		if (con.denyCacheImageMultipleSizesInMemory) {
			builder.denyCacheImageMultipleSizesInMemory();
		}
		
		// Default display options are converted only when they are set; otherwise the builder
		// keeps its own default.
		if(con.defaultCsDisplayImageOptions != null) {
			builder.defaultDisplayImageOptions(new DisplayImageOptionsImp(con.defaultCsDisplayImageOptions).getDisplayImageOptions());
		}
		
		ImageLoaderConfiguration realCon = builder.build();
		
		ImageLoader.getInstance().init(realCon);
	}
	
	@Override
	public boolean isInited() {
		return ImageLoader.getInstance().isInited();
	}

	@Override
	public void displayImage(String url, ImageView view, CsDisplayImageOptions options, CsImageLoadingListener listener) {
		// The branch only decides whether to wrap the listener; when the listener is null, null is
		// passed straight through.
		if(listener != null){
			ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);	
			ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptionsImp(options).getDisplayImageOptions(), selfLis);
		}else{
			ImageLoader.getInstance().displayImage(url, view, new DisplayImageOptionsImp(options).getDisplayImageOptions(), null);
		}
	}

	@Override
	public void loadImage(String url, CsImageLoadingListener listener){
		if(listener != null){
			ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);
			ImageLoader.getInstance().loadImage(url, selfLis);
		}else{
			ImageLoader.getInstance().loadImage(url, null);
		}
	}

	@Override
	public void loadImage(String url, CsDisplayImageOptions options, CsImageLoadingListener listener) {
		if (listener != null) {
			ImageLoadingListenerImp selfLis = new ImageLoadingListenerImp(listener);
			ImageLoader.getInstance().loadImage(url, new DisplayImageOptionsImp(options).getDisplayImageOptions(),
					selfLis );
		} else {
			ImageLoader.getInstance().loadImage(url, new DisplayImageOptionsImp(options).getDisplayImageOptions(),
					null);
		}
	}

	@Override
	public Bitmap loadImageSync(String url, CsTargetImageSize imageSize, CsDisplayImageOptions options) {
		// imageSize must be non-null, because getImageSize is called on it directly.
		return ImageLoader.getInstance().loadImageSync(url, imageSize.getImageSize(), new DisplayImageOptionsImp(options).getDisplayImageOptions());
	}

	@Override
	public boolean removeFromMemCache(String imageUri) {
		boolean result = false;
		// Returns false only when the call throws IllegalStateException; any other outcome counts
		// as removed.
		try {
			ImageLoader.getInstance().removeFromMemCache(imageUri);
			result = true; 
		} catch(IllegalStateException e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean removeFromDiscCache(String imageUri, CsDisplayImageOptions options) {
		// Note the argument order: the library method takes the options before the URI.
		return ImageLoader.getInstance().removeFromDiscCache(new DisplayImageOptionsImp(options).getDisplayImageOptions(), imageUri);
	}

	@Override
	public File getDiscCacheFile(String imageUri, CsDisplayImageOptions options) {
		File file = null;

		// A null or empty URI returns null without consulting the disk cache.
		if (TextUtils.isEmpty(imageUri)) {
		    file = null;
		} else {
		    DiskCache mDiscCache = ImageLoader.getInstance().getDiscCache(new DisplayImageOptionsImp(options).getDisplayImageOptions());
		    file = mDiscCache.get(imageUri);
		}

		return file;
	}
}
