/*
 * Follows or unfollows a section by sending post or delete to one followers path, which followers
 * builds from BASE and the encoded section id. Both calls pass null where other services pass a
 * param, and both map the response to ForumSectionInfo.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumSubscribeService extends ForumDao<ForumSectionInfo> implements IForumSubscribeService {

    private static String followers(String sectionId) {
        return BASE + "sections/" + encode(sectionId) + "/followers";
    }

    @Override
    public ForumSectionInfo followSection(String sectionId) throws DaoException {
        return post(followers(sectionId), null, null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionInfo unFollowSection(String sectionId) throws DaoException {
        return delete(followers(sectionId), null, ForumSectionInfo.class);
    }
}
