/*
 * Both calls address the same followers path of a section, posting to follow and deleting to
 * unfollow, and both return that section's ForumSectionInfo.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 关注（加入）与取消关注版块
 */
public interface IForumSubscribeService {

    ForumSectionInfo followSection(String sectionId) throws DaoException;

    ForumSectionInfo unFollowSection(String sectionId) throws DaoException;
}
