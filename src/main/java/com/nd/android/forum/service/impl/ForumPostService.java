/*
 * Maps each post operation onto a URL under BASE plus posts and one inherited call: post to create
 * or report, get to read, put to set top or recommend, and delete to remove a post or clear those
 * marks. postUrl builds the per-post path that most of them share, and every call names the class
 * its response maps to.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.dao.post.bean.ForumPostParam;
import com.nd.android.forum.dao.report.bean.ForumReportParam;
import com.nd.android.forum.service.IForumPostService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumPostService extends ForumDao<ForumPostInfo> implements IForumPostService {

    private static final String POSTS = BASE + "posts";

    /**
     * Passes the id through encode before it joins the path, so every per-post URL is built the
     * same way.
     */
    private static String postUrl(String postId) {
        return POSTS + "/" + encode(postId);
    }

    @Override
    public ForumPostInfo createPost(ForumPostParam param) throws DaoException {
        return post(POSTS, param, null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo getPostDetail(String postId) throws DaoException {
        return get(postUrl(postId), null, ForumPostInfo.class);
    }

    @Override
    public ForumPostList getSectionPostList(String sectionId, int offset, int size, boolean count)
            throws DaoException {
        // Section posts live under the sections path, not POSTS, so this URL is assembled from
        // BASE directly with the encoded section id.
        return get(BASE + "sections/" + encode(sectionId) + "/posts?" + page(offset, size, count), null,
                ForumPostList.class);
    }

    @Override
    public ForumPostList getMyPostList(int offset, int size, boolean count) throws DaoException {
        return get(POSTS + "/mine?" + page(offset, size, count), null, ForumPostList.class);
    }

    @Override
    public ForumPostInfo deletePost(String postId) throws DaoException {
        return delete(postUrl(postId), null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo topPost(String postId) throws DaoException {
        // Setting and clearing top share one path and differ only in the call, put here and delete
        // in cancelTopPost; recommend pairs the same way.
        return put(postUrl(postId) + "/top", null, null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo cancelTopPost(String postId) throws DaoException {
        return delete(postUrl(postId) + "/top", null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo recommandPost(String postId) throws DaoException {
        return put(postUrl(postId) + "/recommend", null, null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo cancelRecommandPost(String postId) throws DaoException {
        return delete(postUrl(postId) + "/recommend", null, ForumPostInfo.class);
    }

    @Override
    public ForumPostInfo reportPost(ForumReportParam param) throws DaoException {
        // The post id for the path comes from param, and param is also handed to post as the
        // second argument.
        return post(postUrl(param.getPostId()) + "/reports", param, null, ForumPostInfo.class);
    }
}
