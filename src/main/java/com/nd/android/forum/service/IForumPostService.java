/*
 * Declares the post operations that ForumPostService maps onto the posts path; the single-post
 * actions take only an id and return the resulting ForumPostInfo, while the two list calls page by
 * offset and size with a count flag.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 帖子：发帖、详情、版块与我的帖子，删除、置顶、推荐、举报
 */
public interface IForumPostService {

    ForumPostInfo createPost(ForumPostParam param) throws DaoException;

    ForumPostInfo getPostDetail(String postId) throws DaoException;

    ForumPostList getSectionPostList(String sectionId, int offset, int size, boolean count) throws DaoException;

    ForumPostList getMyPostList(int offset, int size, boolean count) throws DaoException;

    ForumPostInfo deletePost(String postId) throws DaoException;

    ForumPostInfo topPost(String postId) throws DaoException;

    ForumPostInfo cancelTopPost(String postId) throws DaoException;

    ForumPostInfo recommandPost(String postId) throws DaoException;

    ForumPostInfo cancelRecommandPost(String postId) throws DaoException;

    /**
     * The post to report is read from the param itself, so the ForumReportParam must carry its
     * post id.
     */
    ForumPostInfo reportPost(ForumReportParam param) throws DaoException;
}
