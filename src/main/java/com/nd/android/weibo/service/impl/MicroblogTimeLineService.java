/*
 * Reads lists of posts through one REST DAO: a user's posts, the posts of followed users, a
 * topic's posts (optionally within a scope), the square, handpicked posts, a circle's posts and a
 * city's posts. Every request goes through the private list helper, which always asks for a
 * MicroblogDetailList. Short overloads fill in zero for appId and instanceId, or null for an
 * absent scope. Page-numbered lists send page and num, while the square, circle and city lists
 * send a post id as lid plus num.
 */
package com.nd.android.weibo.service.impl;

import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.MicroblogRestDao;
import com.nd.android.weibo.service.IMicroblogTimeLineService;
import com.nd.smartcan.frame.exception.DaoException;

import static com.nd.android.weibo.dao.microblog.MicroblogRestDao.enc;

/**
 * The lists of posts: a user's, of the users one follows, the square, a topic's, a circle's, a
 * city's and the handpicked ones. Lists paged by a post id give the posts before that id.
 */
public class MicroblogTimeLineService implements IMicroblogTimeLineService {
    /**
     * The one DAO shared by every call of this instance.
     */
    private final MicroblogRestDao mDao = new MicroblogRestDao();

    /**
     * The single place where a path becomes a GET returning MicroblogDetailList, so all lists
     * share the same result type.
     */
    private MicroblogDetailList list(String path, long appId, long instanceId) throws DaoException {
        return mDao.get(path, appId, instanceId, MicroblogDetailList.class);
    }

    @Override
    public MicroblogDetailList getUserMicroblogList(long userId, long page, int num, boolean type) throws DaoException {
        return getUserMicroblogList(userId, page, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getUserMicroblogList(long userId, long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Example: userId 5, page 1, num 20 and type true give
        // timelines/users/5?page=1&num=20&type=true.
        return list("timelines/users/" + userId + "?page=" + page + "&num=" + num + "&type=" + type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getFollowUserMicroblogList(long page, int num, boolean type) throws DaoException {
        return getFollowUserMicroblogList(page, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getFollowUserMicroblogList(long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        return list("timelines/follows?page=" + page + "&num=" + num + "&type=" + type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getTopicMicroblogList(MicroblogScope groupId, String tag, long page, int num, boolean type) throws DaoException {
        return getTopicMicroblogList(groupId, tag, page, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getTopicMicroblogList(String tag, long page, int num, boolean type) throws DaoException {
        return getTopicMicroblogList(tag, page, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getTopicMicroblogList(String tag, long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // A null scope leaves the scope parameters out of the topic query.
        return getTopicMicroblogList(null, tag, page, num, type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getTopicMicroblogList(MicroblogScope groupId, String tag, long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Example: tag t, page 2, num 10 and type false give
        // timelines/topics?tag=<enc(t)>&page=2&num=10&type=false.
        StringBuilder path = new StringBuilder("timelines/topics?tag=").append(enc(tag))
                .append("&page=").append(page).append("&num=").append(num).append("&type=").append(type);
        if (groupId != null) {
            // The scope type and id are added together only when a scope is given, each passed
            // through enc.
            path.append("&scope_type=").append(enc(groupId.scopeType)).append("&scope_id=").append(enc(groupId.scopeId));
        }
        return list(path.toString(), appId, instanceId);
    }

    @Override
    public MicroblogDetailList getTopicMicroblogListWithPost(MicroblogScope scope, String tag, long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Builds exactly the same request as getTopicMicroblogList with the same arguments.
        return getTopicMicroblogList(scope, tag, page, num, type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getSquareMicroblogList(long lid, int num, boolean type) throws DaoException {
        return getSquareMicroblogList(lid, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getSquareMicroblogList(long lid, int num, boolean type, long appId, long instanceId) throws DaoException {
        // A null scopeId leaves scope_id out of the square query.
        return getSquareMicroblogList(null, lid, num, type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getSquareMicroblogList(String scopeId, long lid, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Paged by post id rather than page number. For example, lid 1000, num 20 and type true
        // give timelines/square?lid=1000&num=20&type=true.
        StringBuilder path = new StringBuilder("timelines/square?lid=").append(lid).append("&num=").append(num).append("&type=").append(type);
        if (scopeId != null) {
            // Only scope_id is sent here, with no scope_type, unlike the topic list.
            path.append("&scope_id=").append(enc(scopeId));
        }
        return list(path.toString(), appId, instanceId);
    }

    @Override
    public MicroblogDetailList getHandpickMicroblogList(int page, int num, boolean type, long appId, long instanceId) throws DaoException {
        return list("timelines/handpick?page=" + page + "&num=" + num + "&type=" + type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getCircleMicroblogList(String groupId, long sinceId, int num, boolean type) throws DaoException {
        return getCircleMicroblogList(groupId, sinceId, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getCircleMicroblogList(String groupId, long sinceId, int num, boolean type, long appId, long instanceId) throws DaoException {
        // sinceId is sent under the name lid, and the circle id goes into the path through enc.
        return list("timelines/circles/" + enc(groupId) + "?lid=" + sinceId + "&num=" + num + "&type=" + type, appId, instanceId);
    }

    @Override
    public MicroblogDetailList getSameCityMicroblogList(String location, long sinceId, int num, boolean type) throws DaoException {
        return getSameCityMicroblogList(location, sinceId, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getSameCityMicroblogList(String location, long sinceId, int num, boolean type, long appId, long instanceId) throws DaoException {
        // The location is a free string in the query, so it passes through enc. sinceId again goes
        // out as lid.
        return list("timelines/city?location=" + enc(location) + "&lid=" + sinceId + "&num=" + num + "&type=" + type, appId, instanceId);
    }
}
