/*
 * Gives the forum SDK one shared object per operation group: the constant INSTANCE builds all six
 * service implementations when the enum is initialized, and each getter returns that same object
 * every time. Callers reach posts, replies, sections, follows, messages and the upload session
 * through INSTANCE, and see each service only by its interface.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.service.impl.ForumContentService;
import com.nd.android.forum.service.impl.ForumMessageService;
import com.nd.android.forum.service.impl.ForumPostService;
import com.nd.android.forum.service.impl.ForumSectionService;
import com.nd.android.forum.service.impl.ForumSubscribeService;
import com.nd.android.forum.service.impl.ForumThreadService;

/**
 * 论坛SDK的入口：各操作类的单例
 */
public enum ForumServiceFactory {

    INSTANCE;

    /**
     * Final and created eagerly, so the getters need no locking; the JVM runs these initializers
     * once, during class initialization of the enum.
     */
    private final IForumSectionService mSectionService = new ForumSectionService();
    private final IForumSubscribeService mSubscribeService = new ForumSubscribeService();
    private final IForumPostService mPostService = new ForumPostService();
    private final IForumThreadService mThreadService = new ForumThreadService();
    private final IForumMessageService mMessageService = new ForumMessageService();
    private final IForumContentService mContentService = new ForumContentService();

    public IForumSectionService getForumSectionService() {
        return mSectionService;
    }

    public IForumSubscribeService getForumSubscribeService() {
        return mSubscribeService;
    }

    public IForumPostService getForumPostService() {
        return mPostService;
    }

    public IForumThreadService getForumThreadService() {
        return mThreadService;
    }

    public IForumMessageService getForumMessageService() {
        return mMessageService;
    }

    public IForumContentService getForumContentService() {
        return mContentService;
    }
}
