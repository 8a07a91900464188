/*
 * One call returns a ForumCsSession, which ForumContentService fetches with its inherited get on
 * the sessions path.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.content.ForumCsSession;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 论坛图片上传到内容服务所用的会话
 */
public interface IForumContentService {

    ForumCsSession getSession() throws DaoException;
}
