/*
 * Turns each section operation into a URL under BASE and one inherited get, post or patch call.
 * The five list calls that take a page multiply it by size to get the offset that page expects,
 * whereas the category and tag lists pass their offset as is. searchSectionList adds whichever of
 * tag and keyword is non-null to its query before the paging part.
 */
package com.nd.android.forum.service.impl;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.dao.ForumDao;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.smartcan.frame.exception.DaoException;

public class ForumSectionService extends ForumDao<ForumSectionInfo> implements IForumSectionService {

    private static final String SECTIONS = BASE + "sections";

    @Override
    public ForumSectionList getHotSectionList(int page, int size, boolean count) throws DaoException {
        // Page is zero-based: page 0 with size 20 gives offset 0, and page 3 with size 20 gives
        // offset 60.
        return get(SECTIONS + "/hot?" + page(page * size, size, count), null, ForumSectionList.class);
    }

    @Override
    public ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
            throws DaoException {
        return get(SECTIONS + "?category=" + encode(categoryId) + "&" + page(page * size, size, count), null,
                ForumSectionList.class);
    }

    @Override
    public ForumSectionList searchSectionList(String tag, String keyword, int page, int size, boolean count)
            throws DaoException {
        // Each present filter appends name=value and then &, so the paging part that follows
        // always starts a new parameter. With tag "a" and keyword null the URL is the search path,
        // then tag= with the encoded "a", then & and the paging part; with both null it is search?
        // followed directly by the paging part.
        StringBuilder url = new StringBuilder(SECTIONS).append("/search?");
        if (tag != null) {
            url.append("tag=").append(encode(tag)).append("&");
        }
        if (keyword != null) {
            url.append("keyword=").append(encode(keyword)).append("&");
        }
        return get(url.append(page(page * size, size, count)).toString(), null, ForumSectionList.class);
    }

    @Override
    public ForumSectionList getMyFollowSectionList(int page, int size, boolean count) throws DaoException {
        return get(SECTIONS + "/mine/follow?" + page(page * size, size, count), null, ForumSectionList.class);
    }

    @Override
    public ForumSectionList getMyManageSectionList(int page, int size, boolean count) throws DaoException {
        return get(SECTIONS + "/mine/manage?" + page(page * size, size, count), null, ForumSectionList.class);
    }

    @Override
    public ForumSectionInfo getSectionInfo(String sectionId) throws DaoException {
        return get(SECTIONS + "/" + encode(sectionId), null, ForumSectionInfo.class);
    }

    @Override
    public com.nd.android.forum.bean.section.ForumMemberList getSectionMemberList(String sectionId) throws DaoException {
        // Members are read from the same followers path that ForumSubscribeService posts to and
        // deletes from.
        return get(SECTIONS + "/" + encode(sectionId) + "/followers", null,
                com.nd.android.forum.bean.section.ForumMemberList.class);
    }

    @Override
    public ForumSectionInfo createSection(ForumSectionParam param) throws DaoException {
        return post(SECTIONS, param, null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionInfo editSection(String sectionId, ForumSectionParam param) throws DaoException {
        // Create posts to the bare sections path; edit patches the section's own encoded path with
        // the same param type.
        return patch(SECTIONS + "/" + encode(sectionId), param, null, ForumSectionInfo.class);
    }

    @Override
    public ForumSectionInfo getSectionCreateInfo(ForumSectionCreateInfo info) throws DaoException {
        return post(SECTIONS + "/scope", info, null, ForumSectionInfo.class);
    }

    @Override
    public ForumCategoryList getCategoryList(int offset, int size, boolean count) throws DaoException {
        // Categories and tags sit beside sections under BASE and take their offset directly,
        // without the page times size step.
        return get(BASE + "categories?" + page(offset, size, count), null, ForumCategoryList.class);
    }

    @Override
    public ForumTagList getTagList(int offset, int size, boolean count) throws DaoException {
        return get(BASE + "tags?" + page(offset, size, count), null, ForumTagList.class);
    }
}
