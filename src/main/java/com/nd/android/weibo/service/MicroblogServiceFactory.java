/*
 * Holds one lazily created instance of each of the five microblog service implementations behind a
 * single enum constant. Each getter creates its service on the first call and returns that same
 * object afterwards. The getters are synchronized on INSTANCE, so a null check and the creation
 * that follows it cannot interleave between threads.
 */
package com.nd.android.weibo.service;

import com.nd.android.weibo.service.impl.MicroblogFriendshipService;
import com.nd.android.weibo.service.impl.MicroblogHotService;
import com.nd.android.weibo.service.impl.MicroblogService;
import com.nd.android.weibo.service.impl.MicroblogTimeLineService;
import com.nd.android.weibo.service.impl.MicroblogUserService;

public enum MicroblogServiceFactory {
	/**
	 * The single enum constant is the factory's only instance, so every caller sees the same
	 * cached services.
	 */
	INSTANCE;

	private IMicroblogService mMicroBlogService;
	private IMicroblogUserService mMicroblogUserService;
	private IMicroblogTimeLineService mMBTimeLineService;
	private IMicroblogFriendshipService mMicroblogFriendshipService;
	private IMicroblogHotService mMicroblogHotService;

	public synchronized IMicroblogTimeLineService getMicroblogTimeLineService() {
		// The check runs under the lock, so the service is built at most once even when several
		// threads call this first.
		if (mMBTimeLineService == null) {
			mMBTimeLineService = new MicroblogTimeLineService();
		}
		return mMBTimeLineService;
	}

	public synchronized IMicroblogService getMicroblogService() {
		if (mMicroBlogService == null) {
			mMicroBlogService = new MicroblogService();
		}
		return mMicroBlogService;
	}

	public synchronized IMicroblogUserService getMicroblogUserService() {
		if (mMicroblogUserService == null) {
			mMicroblogUserService = new MicroblogUserService();
		}
		return mMicroblogUserService;
	}

	public synchronized IMicroblogFriendshipService getMicroblogFriendshipService() {
		if (mMicroblogFriendshipService == null) {
			mMicroblogFriendshipService = new MicroblogFriendshipService();
		}
		return mMicroblogFriendshipService;
	}

	/**
	 * This getter is synchronized, like the others, so two threads calling it first at the
	 * same time share one MicroblogHotService.
	 */
	public synchronized IMicroblogHotService getMicroblogHotService() {
		if (mMicroblogHotService == null) {
			mMicroblogHotService = new MicroblogHotService();
		}
		return mMicroblogHotService;
	}

}
