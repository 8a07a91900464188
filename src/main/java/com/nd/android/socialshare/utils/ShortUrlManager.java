/*
 * Converts long URLs to short ones through the common short-URL service and caches each result per
 * long URL behind a soft reference, so entries can disappear under memory pressure. getShortUrl
 * checks the cache and calls transferShortUrl on a miss. startTransferShortUrlThread runs the same
 * lookup on a background thread, so a later getShortUrl can hit the cache.
 */
package com.nd.android.socialshare.utils;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.commonsdk.ShortUrlServiceFactory;
import com.nd.social.commonsdk.bean.shorturl.ConvertUrl;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ShortUrlManager {
	/**
	 * Plain HashMap guarded by the class lock, since the background thread also writes it.
	 */
	private static HashMap<String, SoftReference<String>> mUrlMap = new HashMap<String, SoftReference<String>>();

	/**
	 * Synchronized on the class, the same lock transferShortUrl takes for writes. A reference
	 * whose string has been collected is removed, so the map does not keep dead entries.
	 */
	private static synchronized String getCachedUrl(String resPath) {
		String url = null;
		SoftReference<String> softRef = mUrlMap.get(resPath);
		if (softRef != null) {
			url = softRef.get();
			if (url == null) {
				mUrlMap.remove(resPath);
			}
		}
		return url;
	}

	public static String getShortUrl(final String url, String bizType) throws DaoException{
		String shortUrl = getCachedUrl(url);
		if(TextUtils.isEmpty(shortUrl)){
			shortUrl = transferShortUrl(url, bizType);
		}
		return shortUrl;
	}

	/**
	 * A null or empty url is returned unchanged, with no service call. Only non-empty results are
	 * cached; a null service result returns null.
	 */
	public static String transferShortUrl(String url, String bizType) throws DaoException {
		if(!TextUtils.isEmpty(url))
		{
			ConvertUrl convertUrl = ShortUrlServiceFactory.INSTANCE.getShortUrlService().transferShortUrl(url, bizType);

			if(convertUrl != null && !TextUtils.isEmpty(convertUrl.getUrl()))
			{
				SoftReference<String> softRef = new SoftReference<String>(convertUrl.getUrl());
				synchronized (ShortUrlManager.class) {
					mUrlMap.put(url, softRef);
				}
			}
			url = convertUrl != null ? convertUrl.getUrl() : null;
		}
		return url;
	}

	public static void startTransferShortUrlThread(final String url, final String bizType){
		Thread shortUrlThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					getShortUrl(url, bizType);
				} catch (Exception e) {
					// Failures are only printed, so the cache stays empty for that URL and the
					// next getShortUrl tries the service again.
					e.printStackTrace();
				}
			}

		});
		shortUrlThread.start();
	}
}
