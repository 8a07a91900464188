package com.nd.schoollife.bussiness.service;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.impl.ForumPostService;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The forum's post lists over the forum service's posts: the hot posts (the posts of the hot
 * sections the user may read, the most replied first, the last ones read kept per user), the
 * user's own posts, the posts of the sections the user joined, and a section's posts; a post with
 * its author, praise count and latest praisers, its replies (threads) with their authors, pictures
 * and section, a reply's comments (kept by the interaction service, object type THREAD) and a post's
 * praises.
 */
public class ForumPostServiceExt extends ForumPostService {
    public static final int LIST_HOT = 1;
    public static final int LIST_MY_SEND = 3;
    public static final int LIST_MY_JOIN = 4;
    public static final int LIST_SAME_CITY = 5;
    public static final int LIST_ALL = 6;
    public static final String BIZ_TYPE = "FORUM";
    public static final String OBJECT_TYPE = "OBJECT";

    private static final int SECTIONS = 20;
    private static final Map<Long, PostInfoBeanList> HOT_CACHE = new ConcurrentHashMap<Long, PostInfoBeanList>();

    /** The hot posts last read for uid; null before any were. */
    public PostInfoBeanList getCacheHotPostList(long uid) {
        return HOT_CACHE.get(uid);
    }

    /** A page of the list of type (LIST_...); forumId for a section's lists. */
    public PostInfoBeanList getPostList(int type, String forumId, long uid, int offset, int size) throws DaoException {
        switch (type) {
            case LIST_MY_SEND:
                return toBeans(getMyPostList(offset, size, true));
            case LIST_SAME_CITY:
            case LIST_ALL:
                return toBeans(getSectionPostList(forumId, offset, size, true));
            case LIST_HOT: {
                PostInfoBeanList hot = page(sectionsPosts(
                        ForumServiceFactory.INSTANCE.getForumSectionService().getHotSectionList(0, SECTIONS, false), true),
                        offset, size);
                if (offset == 0) {
                    HOT_CACHE.put(uid, hot);
                }
                return hot;
            }
            case LIST_MY_JOIN:
                return page(sectionsPosts(
                        ForumServiceFactory.INSTANCE.getForumSectionService().getMyFollowSectionList(0, SECTIONS, false), false),
                        offset, size);
            default:
                throw new IllegalArgumentException("no post list of type " + type);
        }
    }

    /** The posts of the sections the user may read (others are left out), newest first or most replied. */
    private List<ForumPostInfo> sectionsPosts(ForumSectionList sections, boolean byReplies) {
        List<ForumPostInfo> posts = new ArrayList<ForumPostInfo>();
        if (sections != null && sections.getItems() != null) {
            for (ForumSectionInfo section : sections.getItems()) {
                try {
                    ForumPostList list = getSectionPostList(section.getId(), 0, SECTIONS, false);
                    if (list != null && list.getItems() != null) {
                        posts.addAll(list.getItems());
                    }
                } catch (DaoException e) {
                    // a section the user isn't a member of
                }
            }
        }
        Collections.sort(posts, byReplies ? new Comparator<ForumPostInfo>() {
            @Override
            public int compare(ForumPostInfo a, ForumPostInfo b) {
                return b.getThreadNum() - a.getThreadNum();
            }
        } : new Comparator<ForumPostInfo>() {
            @Override
            public int compare(ForumPostInfo a, ForumPostInfo b) {
                return b.getCreatedAt() == null || a.getCreatedAt() == null ? 0 : b.getCreatedAt().compareTo(a.getCreatedAt());
            }
        });
        return posts;
    }

    private static PostInfoBeanList page(List<ForumPostInfo> posts, int offset, int size) {
        List<PostInfoBean> beans = new ArrayList<PostInfoBean>();
        for (int i = offset; i < posts.size() && i < offset + size; i++) {
            beans.add(withAuthor(posts.get(i)));
        }
        return new PostInfoBeanList(beans, posts.size());
    }

    private static PostInfoBean withAuthor(ForumPostInfo post) {
        PostInfoBean bean = new PostInfoBean(post);
        bean.setUser(UserCache.getUserById(post.getUid()));
        return bean;
    }

    private static PostInfoBeanList toBeans(ForumPostList list) {
        List<PostInfoBean> beans = new ArrayList<PostInfoBean>();
        if (list != null && list.getItems() != null) {
            for (ForumPostInfo post : list.getItems()) {
                beans.add(withAuthor(post));
            }
        }
        return new PostInfoBeanList(beans, list == null ? 0 : list.getCount());
    }

    /** A post with its author; withUser false leaves the author out. */
    public PostInfoBean getPostDetail(boolean withUser, boolean withSection, String postId, boolean withThreads,
                                      boolean local) throws DaoException {
        PostInfoBean bean = new PostInfoBean(getPostDetail(postId));
        if (withUser && bean.getMainPost() != null) {
            bean.setUser(UserCache.getUserById(bean.getMainPost().getUid()));
        }
        if (withThreads) {
            bean.setThreadPost(getPostThread(postId, 0, 20, false, false));
        }
        CmtIrtInterActionList praises = getPraiseUser(postId, 0, 20, true);
        CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
        counter.setObjectId(postId);
        List<User> praiseUsers = new ArrayList<User>();
        if (praises != null && praises.getItems() != null) {
            counter.setPraise(praises.getCount());
            long me = com.nd.schoollife.GlobalSetting.getUid();
            long next = 0;
            for (CmtIrtInterAction praise : praises.getItems()) {
                counter.setPraised(counter.isPraised() || praise.getUid() == me);
                User user = UserCache.getUserById(praise.getUid());
                praiseUsers.add(user == null ? new User(praise.getUid()) : user);
                next = praise.getIrtId();
            }
            List<CmtIrtInterAction> page = praises.getItems();
            while (!counter.isPraised() && page.size() >= 20 && next > 0) {
                CmtIrtInterActionList more = getPraiseUser(postId, next, 20, false);
                page = more == null || more.getItems() == null ? new ArrayList<CmtIrtInterAction>() : more.getItems();
                for (CmtIrtInterAction praise : page) {
                    counter.setPraised(counter.isPraised() || praise.getUid() == me);
                    next = praise.getIrtId();
                }
            }
        }
        bean.setCounter(counter);
        bean.setPraiseUserList(praiseUsers);
        return bean;
    }

    /** A section's posts created before startTime (ms; 0 or less for the newest), at most count. */
    public PostInfoBeanList getForumPostList(String forumId, long startTime, int count) throws DaoException {
        ForumPostList all = getSectionPostList(forumId, 0, Integer.MAX_VALUE, true);
        List<PostInfoBean> beans = new ArrayList<PostInfoBean>();
        if (all != null && all.getItems() != null) {
            for (ForumPostInfo post : all.getItems()) {
                if (beans.size() < count && (startTime <= 0 || post.getCreatedAt() == null
                        || post.getCreatedAt().getTime() < startTime)) {
                    beans.add(new PostInfoBean(post));
                }
            }
        }
        return new PostInfoBeanList(beans, all == null ? 0 : all.getCount());
    }

    /** A post's replies from offset (floor order), at most count, each with its author and pictures. */
    public ArrayList<ThreadInfoBean> getPostThread(String postId, long offset, int count, boolean withComments,
                                                   boolean local) throws DaoException {
        ForumThreadList list = ForumServiceFactory.INSTANCE.getForumThreadService()
                .getThreadList(postId, (int) offset, count, false);
        ArrayList<ThreadInfoBean> beans = new ArrayList<ThreadInfoBean>();
        if (list != null && list.getItems() != null) {
            for (ForumThreadInfo thread : list.getItems()) {
                ThreadInfoBean bean = toThreadBean(thread);
                if (withComments) {
                    bean.setCommentList(getThreadComment(thread.getId()));
                }
                beans.add(bean);
            }
        }
        return beans;
    }

    /**
     * A reply with its author and pictures; with its section when withSection; with its first page of
     * comments when withComments.
     */
    public ThreadInfoBean getThreadDetail(String threadId, boolean withSection, boolean withComments)
            throws DaoException {
        ThreadInfoBean bean = toThreadBean(ForumServiceFactory.INSTANCE.getForumThreadService().getThreadDetail(threadId));
        if (withSection && bean.getThreadInfo() != null) {
            ForumPostInfo post = getPostDetail(bean.getThreadInfo().getPostId());
            if (post != null && post.getForumId() != null) {
                bean.setSection(ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(post.getForumId()));
            }
        }
        if (withComments) {
            bean.setCommentList(getThreadComment(threadId));
        }
        return bean;
    }

    /** A reply's comments, newest first (the first page). */
    public List<CommentInfoBean> getThreadComment(String threadId) throws DaoException {
        return getThreadCommentList(threadId, Long.MAX_VALUE, 20, true);
    }

    /** A reply's comments with ids below maxCid, newest first, at most count; with authors when withUser. */
    public List<CommentInfoBean> getThreadCommentList(String threadId, long maxCid, int count, boolean withUser)
            throws DaoException {
        CmtIrtCommentList list = CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService()
                .getCommentList(BIZ_TYPE, threadId, maxCid, 0, count, false, "");
        List<CommentInfoBean> beans = new ArrayList<CommentInfoBean>();
        if (list != null && list.getItems() != null) {
            for (CmtIrtComment comment : list.getItems()) {
                CommentInfoBean bean = new CommentInfoBean(comment);
                bean.setUser(withUser ? UserCache.getUserById(comment.getUid()) : UserCache.getUserFromCache(comment.getUid()));
                beans.add(bean);
            }
        }
        return beans;
    }

    /** The praises of a post with ids below maxId, at most count, with the users who gave them. */
    public PraiseUserList getPraiseUserList(String postId, long maxId, int count) throws DaoException {
        CmtIrtInterActionList praises = getPraiseUser(postId, maxId, count, false);
        List<PraiseUser> users = new ArrayList<PraiseUser>();
        long next = maxId;
        if (praises != null && praises.getItems() != null) {
            for (CmtIrtInterAction praise : praises.getItems()) {
                User user = UserCache.getUserById(praise.getUid());
                users.add(new PraiseUser(praise, user == null ? new User(praise.getUid()) : user));
                next = praise.getIrtId();
            }
        }
        return new PraiseUserList(users, next);
    }

    /** The praises of a post with ids below maxId, at most count (0 for the service's page). */
    public CmtIrtInterActionList getPraiseUser(String postId, long maxId, int count, boolean withCount)
            throws DaoException {
        return CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                .getObjectPraiseList(BIZ_TYPE, OBJECT_TYPE, postId, maxId, count, withCount, 0, 0);
    }

    /** A reply as the pages show it: with its author and its pictures (extensions from its addition). */
    private static ThreadInfoBean toThreadBean(ForumThreadInfo thread) {
        ThreadInfoBean bean = new ThreadInfoBean();
        bean.setThreadInfo(thread);
        if (thread == null) {
            return bean;
        }
        bean.setUser(UserCache.getUserById(thread.getUid()));
        List<ForumImageInfo> images = new ArrayList<ForumImageInfo>();
        if (thread.getImageList() != null && !thread.getImageList().isEmpty()) {
            org.json.JSONObject addition = null;
            try {
                addition = thread.getAddition() == null ? null : new org.json.JSONObject(thread.getAddition());
            } catch (org.json.JSONException e) {
                addition = null;
            }
            for (String id : thread.getImageList().split(",")) {
                ForumImageInfo image = new ForumImageInfo();
                image.setId(id);
                if (addition != null) {
                    image.setExt(addition.optString(id));
                }
                images.add(image);
            }
        }
        bean.setImageInfoList(images);
        return bean;
    }
}
