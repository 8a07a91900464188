/*
 * Holds one instance of each microblog service and creates it on first request. The same object is
 * returned from then on. Each getter is synchronized on the single enum constant, so concurrent
 * first calls still create only one instance per service. Once created, a service is never
 * replaced or cleared. Callers reach them through MicroblogManager.INSTANCE, and the class also
 * provides a page-size constant and a time tag string.
 */
package com.nd.android.weiboui.business;

import com.nd.android.weibo.service.impl.MicroblogUserService;
import com.nd.android.weiboui.business.serviceExt.MicroblogCommentServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogFriendshipServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogHotServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogInteractionServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogServiceExt;
import com.nd.android.weiboui.business.serviceExt.MicroblogTimeLineServiceExt;

/**
 * 微博管理类
 */
public enum MicroblogManager {

    /**
     * An enum with one constant gives a single instance that the JVM creates once and that
     * serialization keeps unique.
     */
    INSTANCE;

    public static final int PAGE_SIZE = 20;

    public static final String TIME_TAG = "sdk_time";

    // sdk服务定义
    private MicroblogServiceExt mMicroBlogService;
    /**
     * Each service field stays null until its getter first runs.
     */
    private MicroblogTimeLineServiceExt mMBTimeLineService;
    private MicroblogUserService mMicroblogUserService;
    private MicroblogFriendshipServiceExt mMicroblogFriendshipService;
    private MicroblogInteractionServiceExt mMicroblogInteractionService;
    private MicroblogCommentServiceExt mMicroblogCommentService;
    private MicroblogHotServiceExt mMicroblogHotServiceExt;

    /**
     * Synchronization makes the null check and the creation one step, so two threads cannot both
     * create a timeline service.
     */
    public synchronized MicroblogTimeLineServiceExt getMBTimeLineService() {
        if (mMBTimeLineService == null) {
            mMBTimeLineService = new MicroblogTimeLineServiceExt();
        }
        return mMBTimeLineService;
    }

    public synchronized MicroblogServiceExt getMicroBlogService() {
        if (mMicroBlogService == null) {
            mMicroBlogService = new MicroblogServiceExt();
        }
        return mMicroBlogService;
    }

    public synchronized MicroblogUserService getMicroBlogUserService() {
        if (mMicroblogUserService == null) {
            mMicroblogUserService = new MicroblogUserService();
        }
        return mMicroblogUserService;
    }

    public synchronized MicroblogFriendshipServiceExt getMicroblogFriendshipService() {
        if (mMicroblogFriendshipService == null) {
            mMicroblogFriendshipService = new MicroblogFriendshipServiceExt();
        }
        return mMicroblogFriendshipService;
    }

    public synchronized MicroblogInteractionServiceExt getMicroblogInteractionService() {
        if (mMicroblogInteractionService == null) {
            mMicroblogInteractionService = new MicroblogInteractionServiceExt();
        }
        return mMicroblogInteractionService;
    }

    public synchronized MicroblogCommentServiceExt getMicroblogCommentService() {
        if (mMicroblogCommentService == null) {
            mMicroblogCommentService = new MicroblogCommentServiceExt();
        }
        return mMicroblogCommentService;
    }

    /**
     * Lazily created like the others, also synchronized.
     */
    public synchronized MicroblogHotServiceExt getMicroblogHotServiceExt() {
        if (null == mMicroblogHotServiceExt) {
            mMicroblogHotServiceExt = new MicroblogHotServiceExt();
        }
        return mMicroblogHotServiceExt;
    }
}
