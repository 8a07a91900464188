/*
 * Declares the section calls that ForumSectionService maps onto the sections path, with categories
 * and tags on their own paths beside it. Each call raises DaoException on failure, and every
 * single-section result comes back as ForumSectionInfo except the member list.
 */
package com.nd.android.forum.service;

import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumMemberList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 版块（吧）：热门、分类、搜索、我的（按页码，从0开始），版块资料，创建与修改；分类与标签按偏移
 */
public interface IForumSectionService {

    /**
     * The implementation turns page into an offset: page 2 with size 20 is sent as offset 40.
     */
    ForumSectionList getHotSectionList(int page, int size, boolean count) throws DaoException;

    ForumSectionList getSectionListByCategoryId(String categoryId, int page, int size, boolean count)
            throws DaoException;

    /**
     * 按标签或关键字（另一个为null）搜索版块
     */
    ForumSectionList searchSectionList(String tag, String keyword, int page, int size, boolean count)
            throws DaoException;

    /** 我关注的版块 */
    ForumSectionList getMyFollowSectionList(int page, int size, boolean count) throws DaoException;

    /** 我管理的版块 */
    ForumSectionList getMyManageSectionList(int page, int size, boolean count) throws DaoException;

    ForumSectionInfo getSectionInfo(String sectionId) throws DaoException;

    /** The uids of a section's members (its members may ask). */
    ForumMemberList getSectionMemberList(String sectionId) throws DaoException;

    ForumSectionInfo createSection(ForumSectionParam param) throws DaoException;

    /**
     * The section id goes into the path and the param is sent with patch, unlike createSection,
     * which posts to the bare sections path.
     */
    ForumSectionInfo editSection(String sectionId, ForumSectionParam param) throws DaoException;

    /** 适用范围（scope）的版块，没有时按给出的资料创建 */
    ForumSectionInfo getSectionCreateInfo(ForumSectionCreateInfo info) throws DaoException;

    ForumCategoryList getCategoryList(int offset, int size, boolean count) throws DaoException;

    ForumTagList getTagList(int offset, int size, boolean count) throws DaoException;
}
