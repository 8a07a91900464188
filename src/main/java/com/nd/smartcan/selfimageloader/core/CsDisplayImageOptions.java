package com.nd.smartcan.selfimageloader.core;

import android.os.Handler;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Imageloader的配置信息（实现Nostra13的DisplayImageOptions）
 */
public final class CsDisplayImageOptions {
	/**
	 * 加载过程中的图片显示
	 */
	private final int imageResOnLoading;
	/**
	 * 空图片的显示
	 */
	private final int imageResForEmptyUri;
	/**
	 * 加载失败时的图片显示
	 */
	private final int imageResOnFail;
	/**
	 * 是否重设图片到原始状态
	 */
	private final boolean resetViewBeforeLoading;//false
	/**
	 * 是否缓存内存
	 */
	private final boolean cacheInMemory;//false
	/**
	 * 是否缓存硬盘
	 */
	private final boolean cacheOnDisk;//false
	/**
	 * 加载等待时间
	 */
	private final int delayBeforeLoading;//0
	
	/**
	 * 是否允许Exif参数
	 */
	private final boolean considerExifParams;//false
	/**
	 * 下载器特殊参数
	 */
	private final Object extraForDownloader;
	/**
	 * 显示图像个性化样式
	 */
	private final BitmapDisplayer displayer;
	/**
	 * 图像个性化样式Handler
	 */
	private final Handler handler;
	/**
	 * 是否同步加载
	 */
	private final boolean isSyncLoading;
	
	/**
	 * 是否校验已存在硬盘文件有效
	 */
	private final boolean needCheckExpired;
	
	/**
	 * 是否显示缩略图
	 */
	private final boolean isShowThumb;
	
	/**
	 * 硬盘缓存器
	 */
	private final DiskCache diskCache;
	
	private final boolean writeLog;	

	/**
	 * 返回硬盘缓存器
	 * 
	 * @return 硬盘缓存器
	 */
	public DiskCache getDiskCache() {
		return diskCache;
	}

	/**
	 * 配置信息构造函数
	 * 
	 * @param builder 配置信息
	 */
	private CsDisplayImageOptions(Builder builder) {
		imageResOnLoading = builder.imageResOnLoading;
		imageResForEmptyUri = builder.imageResForEmptyUri;
		imageResOnFail = builder.imageResOnFail;
		resetViewBeforeLoading = builder.resetViewBeforeLoading;
		cacheInMemory = builder.cacheInMemory;
		cacheOnDisk = builder.cacheOnDisk;
		delayBeforeLoading = builder.delayBeforeLoading;
		considerExifParams = builder.considerExifParams;
		extraForDownloader = builder.extraForDownloader;
		displayer = builder.displayer;
		handler = builder.handler;
		isSyncLoading = builder.isSyncLoading;
		needCheckExpired = builder.needCheckExpired;
		isShowThumb = builder.isShowThumb;
		diskCache = builder.diskCache;
		writeLog = builder.writeLog;
	}
	
	/**
	 * 是否显示缩略图
	 * 
	 * @return 缩略图标志
	 */
	public boolean shouldShowThumbImage() {
		return isShowThumb;
	}
	
	/**
	 * 是否延迟显示
	 * 
	 * @return 等待标志
	 */
	public boolean shouldDelayBeforeLoading() {
		// Any positive delay counts; zero or negative means no delay.
		return delayBeforeLoading > 0;
	}
	
	/**
	 * 返回加载中显示的图片
	 * 
	 * @return 加载中显示的图片
	 */
	public int getImageResOnLoading() {
		return imageResOnLoading;
	}

	/**
	 * 返回出错时显示的图片
	 * 
	 * @return 出错时显示的图片
	 */
	public int getImageResOnFail() {
		return imageResOnFail;
	}

	/**
	 * 返回空图片显示
	 * 
	 * @return 空图片显示
	 */
	public int getImageResForEmptyUri() {
		return imageResForEmptyUri;
	}

	/**
	 * 是否进行视图重置
	 * 
	 * @return 重置标志
	 */
	public boolean isResetViewBeforeLoading() {
		return resetViewBeforeLoading;
	}

	/**
	 * 是否进行内存缓冲
	 * 
	 * @return 内存缓冲标志
	 */
	public boolean isCacheInMemory() {
		return cacheInMemory;
	}

	/**
	 * 是否进行硬盘缓冲
	 * 
	 * @return 硬盘缓冲标志
	 */
	public boolean isCacheOnDisk() {
		return cacheOnDisk;
	}
	
	/**
	 * 返回图片加载之前的等待时间
	 * 
	 * @return 图片加载之前的等待时间
	 */
	public int getDelayBeforeLoading() {
		return delayBeforeLoading;
	}

	/**
	 * 是否运行Exif校验
	 * 
	 * @return Exif验证标识
	 */
	public boolean isConsiderExifParams() {
		return considerExifParams;
	}

	/**
	 * 返回下载特殊对象
	 * 
	 * @return 下载特殊对象
	 */
	public Object getExtraForDownloader() {
		return extraForDownloader;
	}

	/**
	 * 返回图片个性化显示器
	 * 
	 * @return 图片个性化显示器
	 */
	public BitmapDisplayer getDisplayer() {
		return displayer;
	}

	/**
	 * 返回Handler
	 * 
	 * @return Handler
	 */
	public Handler getHandler() {
		return handler;
	}

	/**
	 * 返回是否同步加载标志
	 * 
	 * @return 同步加载标志
	 */
	public boolean isSyncLoading() {
		return isSyncLoading;
	}
	
	/**
	 * 返回log日志标志
	 * 
	 * @return log日志标志
	 */
	public boolean isWriteLog() {
		return writeLog;
	}

	/**
	 * 是否需要检查缓存有效
	 * 
	 * @return 是否检查的标志
	 */
	public boolean isNeedCheckExpired() {
		return needCheckExpired;
	}

	/**
	 * 配置信息的生成器
	 * 
	 */
	public static class Builder {
		/**
		 * Resource id 0 means no image is configured for that state.
		 */
		private int imageResOnLoading = 0;    
		private int imageResForEmptyUri = 0;  // 文件空时的显示图片
		private int imageResOnFail = 0;     //  加载失败时的显示图片
		private boolean resetViewBeforeLoading = false;
		private boolean cacheInMemory = false;
		private boolean cacheOnDisk = false;  //是否进行硬盘缓冲
		private int delayBeforeLoading = 0;
		private boolean considerExifParams = false;
		private Object extraForDownloader = null; 
		private Handler handler = null;
		private boolean isSyncLoading = false;
		/**
		 * Starts non-null, and displayer() rejects null, so a built options object always has a
		 * displayer.
		 */
		private BitmapDisplayer displayer = DefaultConfigurationFactory.createBitmapDisplayer();
		private boolean isShowThumb = false;
		private DiskCache diskCache = null;
		private boolean writeLog = false;
		private boolean needCheckExpired = false;
		
		public Builder setNeedCheckExpired(boolean needCheckExpired) {
			this.needCheckExpired = needCheckExpired;
			return this;
		}
		
		/**
		 * 是否显示小缩略图
		 * 
		 * @param isShow 是否显示缩略图
		 * @return Builder
		 */
		public Builder showThumbImage(boolean isShow) {
			this.isShowThumb = isShow;
			return this;
		}

		/**
		 * 配置硬盘缓存器
		 * 
		 * @param diskCache 硬盘缓存器
		 * @return Builder
		 */
		public Builder discCache(DiskCache diskCache) {
			this.diskCache = diskCache;
			return this;
		}
		
		/**
		 * 配置加载中显示的图片
		 * 
		 * @param imageRes 图片资源ID
		 * @return Builder
		 */
		public Builder showImageOnLoading(int imageRes) {
			this.imageResOnLoading = imageRes;
			return this;
		}

		/**
		 * 配置空图片时显示的图片
		 * 
		 * @param imageRes 图片资源ID
		 * @return Builder
		 */
		public Builder showImageForEmptyUri(int imageRes) {
			this.imageResForEmptyUri = imageRes;
			return this;
		}

		/**
		 * 配置加载失败时显示的图片
		 * 
		 * @param imageRes 图片资源ID
		 * @return Builder
		 */
		public Builder showImageOnFail(int imageRes) {
			this.imageResOnFail = imageRes;
			return this;
		}

		/**
		 * 图片加载时相关信息将被进行重置
		 * 
		 * @return Builder
		 */
		public Builder resetViewBeforeLoading() {
			this.resetViewBeforeLoading = true;
			return this;
		}
		
		/**
		 * 配置是否进行重置
		 * 
		 * @param resetViewBeforeLoading 是否进行重置的标志
		 * @return Builder
		 */
		public Builder resetViewBeforeLoading(boolean resetViewBeforeLoading) {
			this.resetViewBeforeLoading = resetViewBeforeLoading;
			return this;
		}

		/**
		 * 是否图片载入后缓冲入内存
		 * 
		 * @return Builder
		 * @deprecated 推荐使用 {@link #cacheInMemory(boolean) }
		 */
		@Deprecated
		public Builder cacheInMemory() {
			this.cacheInMemory = true;
			return this;
		}
		
		/**
		 * 配置是否缓存入内存
		 * 
		 * @param cacheInMemory 是否缓存入内存的标志
		 * @return Builder
		 */
		public Builder cacheInMemory(boolean cacheInMemory) {
			this.cacheInMemory = cacheInMemory;
			return this;
		}

		/**
		 * 配置是否缓存入硬盘
		 * 
		 * @param cacheOnDisk 是否缓存入硬盘的标志
		 * @return Builder
		 */
		public Builder cacheOnDisk(boolean cacheOnDisk) {
			this.cacheOnDisk = cacheOnDisk;
			return this;
		}
		
		/**
		 * 配置图片加载前的等待延时
		 * 
		 * @param delayInMillis 图片加载前的等待延时
		 * @return Builder
		 */
		public Builder delayBeforeLoading(int delayInMillis) {
			this.delayBeforeLoading = delayInMillis;
			return this;
		}

		/**
		 * 配置下载附加参数
		 * 
		 * @param extra 下载附加参数
		 * @return Builder
		 */
		public Builder extraForDownloader(Object extra) {
			this.extraForDownloader = extra;
			return this;
		}
		
		/**
		 * 配置是否对Exif进行验证的标志
		 * 
		 * @param considerExifParams 是否进行Exif验证的标志
		 * @return Builder
		 */
		public Builder considerExifParams(boolean considerExifParams) {
			this.considerExifParams = considerExifParams;
			return this;
		}
		
		/**
		 * 配置是否进行同步显示
		 * 
		 * @param isSyncLoading 是否进行同步显示
		 * @return Builder
		 */
		Builder syncLoading(boolean isSyncLoading) {
			this.isSyncLoading = isSyncLoading;
			return this;
		}

		/**
		 * 配置位图个性化显示
		 * 
		 * @param displayer 个性化显示
		 * @return Builder
		 */
		public Builder displayer(BitmapDisplayer displayer) {
			// Null is rejected because the default displayer would otherwise be lost.
			if (displayer == null) {
				throw new IllegalArgumentException("displayer can't be null");	
			}
			this.displayer = displayer;
			return this;
		}
		
		/**
		 * 配置Handler
		 * 
		 * @param handler Handler
		 * @return Builder
		 */
		public Builder handler(Handler handler) {
			this.handler = handler;
			return this;
		}
		
		/**
		 * 配置是否写log的标志
		 * 
		 * @param writeLog 是否写log的标志
		 * @return Builder
		 */
		public Builder writeLog(boolean writeLog) {
			this.writeLog = writeLog;
			return this;
		}

		/**
		 * 复制DisplayOptions对象为Builder 
		 * 
		 * @param options 具体的Display配置信息
		 * @return Builder
		 */
		public Builder cloneFrom(CsDisplayImageOptions options) {
			imageResOnLoading = options.imageResOnLoading;
			imageResForEmptyUri = options.imageResForEmptyUri;
			imageResOnFail = options.imageResOnFail;
			resetViewBeforeLoading = options.resetViewBeforeLoading;
			cacheInMemory = options.cacheInMemory;
			cacheOnDisk = options.cacheOnDisk;
			delayBeforeLoading = options.delayBeforeLoading;
			considerExifParams = options.considerExifParams;
			extraForDownloader = options.extraForDownloader;
			displayer = options.displayer;
			handler = options.handler;
			isSyncLoading = options.isSyncLoading;
			needCheckExpired = options.needCheckExpired;
			isShowThumb = options.isShowThumb;
			diskCache = options.diskCache;
			writeLog = options.writeLog;
			return this;
		}

		/**
		 * 生成具体的Display配置
		 * 
		 * @return CsDisplayImageOptions 
		 */
		public CsDisplayImageOptions build() {
			return new CsDisplayImageOptions(this);
		}

	}

}
