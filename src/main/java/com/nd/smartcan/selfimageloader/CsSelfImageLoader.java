/*
 * Lazily creates one shared instance whose init connects the content manager to CsImageLoader. On
 * first use, init also configures the underlying loader with MD5 disk file names, a 4 MB LRU
 * memory cache, thread priority 3 and LIFO task order.
 */
package com.nd.smartcan.selfimageloader;

import android.content.Context;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.selfimageloader.core.CsImageLoaderConfiguration;
import com.nd.smartcan.selfimageloader.core.CsQueueProcessingType;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * 图片加载库的实例类
 */
public class CsSelfImageLoader {
	/**
	 * 单例实例
	 */
	private static volatile CsSelfImageLoader instance;
	
	/**
	 * 调用该方法得到加载库的实例
	 * @return CsSelfImageLoader实例
	 */
	public static CsSelfImageLoader getInstance() {
		// Double-checked locking: the volatile field lets the unsynchronized first check see a
		// fully built instance.
		if (instance == null) {
			synchronized (CsSelfImageLoader.class) {
				if (instance == null) {
					instance = new CsSelfImageLoader();
				}
			}
		}
		return instance;
	}	
	
	/**
	 * 调用此方法初始化CSImageLoadConfiguration.最好在调用CsSelfImageLoader中任意方法前调用此方法初始化Config
	 * @param cxt Android的上下文信息
	 */
    public synchronized void init(Context cxt){
    	// The manager is replaced on every call, even when the loader is already configured.
    	CsImageLoader.getInstance().setICsManager(new ICsManagerImpl());
		Logger.e("CsSelfImageLoader", "CsSelfImageLoader.init()");
		// Skips configuration once the loader reports it is initialized, so later init calls keep
		// the first configuration.
		if (!CsImageLoader.getInstance().isInited()) {
			CsImageLoaderConfiguration configuration = new CsImageLoaderConfiguration.Builder(cxt.getApplicationContext()).
					threadPriority(3).			      			// 线程优先级
					discCacheFileNameGenerator(new Md5FileNameGenerator()).    // 使用MD5命名规则
					memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024)).   // 这里使用4m缓存
					tasksProcessingOrder(CsQueueProcessingType.LIFO). 
	  				build();
			CsImageLoader.getInstance().init(configuration);
	    }    	
    }
}
