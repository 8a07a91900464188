/*
 * Sends the post requests through one REST DAO: publish to microblogs or to microblogs/square,
 * delete or read one post, read several by id, page through a post's forwards, page through hot
 * topics (optionally within a scope), record a glance, forward a post and report it. Short
 * overloads fill in zero for appId and instanceId, or null for an absent scope or extra text, and
 * end in one full form per action. String post ids always pass through enc before entering a path.
 * Request bodies are built here, either from the caller's objects or from small holder objects.
 */
package com.nd.android.weibo.service.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.microblog.MicroblogDetailList;
import com.nd.android.weibo.bean.microblog.MicroblogGlanceInfo;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;
import com.nd.android.weibo.bean.microblog.MicroblogReportInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTopicList;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.dao.microblog.MicroblogRestDao;
import com.nd.android.weibo.dao.microblog.bean.MicroblogPublishInfo;
import com.nd.android.weibo.dao.microblog.bean.MicroblogRepostInfo;
import com.nd.android.weibo.service.IMicroblogService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import static com.nd.android.weibo.dao.microblog.MicroblogRestDao.enc;

/**
 * Posts: publish (to the user's scope or the square), delete, read one or several, forward, the
 * forwards of a post, glances, reports and the hot topics.
 */
public class MicroblogService implements IMicroblogService {
    /**
     * The one DAO shared by every call of this instance.
     */
    private final MicroblogRestDao mDao = new MicroblogRestDao();

    @Override
    public MicroblogInfo createMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException {
        return createMicroblog(microblogInfo, 0, 0);
    }

    @Override
    public MicroblogInfo createMicroblog(MicroblogPublishInfo microblogInfo, long appId, long instanceId) throws DaoException {
        // The two publish calls differ only in path: microblogs here, microblogs/square in
        // createSquareMicroblog.
        return mDao.post("microblogs", microblogInfo, appId, instanceId, MicroblogInfo.class);
    }

    @Override
    public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo microblogInfo) throws DaoException {
        return createSquareMicroblog(microblogInfo, 0, 0);
    }

    @Override
    public MicroblogInfo createSquareMicroblog(MicroblogPublishInfo microblogInfo, long appId, long instanceId) throws DaoException {
        return mDao.post("microblogs/square", microblogInfo, appId, instanceId, MicroblogInfo.class);
    }

    @Override
    public MicroblogInfo deleteMicroblog(String microblogId) throws DaoException {
        return deleteMicroblog(microblogId, 0, 0);
    }

    @Override
    public MicroblogInfo deleteMicroblog(String microblogId, long appId, long instanceId) throws DaoException {
        // Delete and detail use the same microblogs/<id> path, and differ only in the DAO method
        // called.
        return mDao.delete("microblogs/" + enc(microblogId), appId, instanceId, MicroblogInfo.class);
    }

    @Override
    public MicroblogInfo getMicroblogDetail(String microBlogId) throws DaoException {
        return getMicroblogDetail(microBlogId, 0, 0);
    }

    @Override
    public MicroblogInfo getMicroblogDetail(String microBlogId, long appId, long instanceId) throws DaoException {
        return mDao.get("microblogs/" + enc(microBlogId), appId, instanceId, MicroblogInfo.class);
    }

    @Override
    public MicroblogDetailList getMicroblogDetailList(List<String> ids) throws DaoException {
        return getMicroblogDetailList(ids, 0, 0);
    }

    @Override
    public MicroblogDetailList getMicroblogDetailList(List<String> ids, long appId, long instanceId) throws DaoException {
        // Wraps the ids so the body has a single ids field. For example, ids ["a", "b"] are sent
        // as that field's array.
        Ids body = new Ids();
        body.ids = ids;
        return mDao.post("microblogs/list", body, appId, instanceId, MicroblogDetailList.class);
    }

    @Override
    public MicroblogDetailList getMicroblogRepostList(String microBlogId, long page, int num, boolean type) throws DaoException {
        return getMicroblogRepostList(microBlogId, page, num, type, 0, 0);
    }

    @Override
    public MicroblogDetailList getMicroblogRepostList(String microBlogId, long page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Example: page 3, num 20 and type false give
        // microblogs/<id>/reposts?page=3&num=20&type=false.
        return mDao.get("microblogs/" + enc(microBlogId) + "/reposts?page=" + page + "&num=" + num + "&type=" + type,
                appId, instanceId, MicroblogDetailList.class);
    }

    @Override
    public MicroblogTopicList getHotTopicList(int page, int num, boolean type) throws DaoException {
        return getHotTopicList(page, num, type, 0, 0);
    }

    @Override
    public MicroblogTopicList getHotTopicList(int page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // A null scope leaves the scope parameters out of the query, as the full form shows.
        return getHotTopicList(null, page, num, type, appId, instanceId);
    }

    @Override
    public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int num, boolean type) throws DaoException {
        return getHotTopicList(scope, page, num, type, 0, 0);
    }

    @Override
    public MicroblogTopicList getHotTopicList(MicroblogScope scope, int page, int num, boolean type, long appId, long instanceId) throws DaoException {
        // Example: page 1, num 10 and type true give topics/hot?page=1&num=10&type=true.
        StringBuilder path = new StringBuilder("topics/hot?page=").append(page).append("&num=").append(num).append("&type=").append(type);
        if (scope != null) {
            // The two scope parameters are appended together or not at all. A non-null scope adds
            // both, each passed through enc.
            path.append("&scope_type=").append(enc(scope.scopeType)).append("&scope_id=").append(enc(scope.scopeId));
        }
        return mDao.get(path.toString(), appId, instanceId, MicroblogTopicList.class);
    }

    @Override
    public MicroblogGlanceInfo addMicroblogGlance(String microBlogId) throws DaoException {
        return addMicroblogGlance(microBlogId, 0, 0);
    }

    @Override
    public MicroblogGlanceInfo addMicroblogGlance(String microBlogId, long appId, long instanceId) throws DaoException {
        // Recording a glance sends no body (null).
        return mDao.post("microblogs/" + enc(microBlogId) + "/glances", null, appId, instanceId, MicroblogGlanceInfo.class);
    }

    @Override
    public MicroblogInfo repostMicroblog(String microBlogId, String content) throws DaoException {
        return repostMicroblog(microBlogId, content, 0, 0);
    }

    @Override
    public MicroblogInfo repostMicroblog(String microBlogId, String content, String extra, MicroblogScope scope) throws DaoException {
        return repostMicroblog(microBlogId, content, extra, scope, 0, 0);
    }

    @Override
    public MicroblogInfo repostMicroblog(MicroblogRepostInfo info, long appId, long instanceId) throws DaoException {
        // The path id comes from info, so info must not be null, or getId throws a
        // NullPointerException before any request is made.
        return mDao.post("microblogs/" + enc(info.getId()) + "/reposts", info, appId, instanceId, MicroblogInfo.class);
    }

    @Override
    public MicroblogInfo repostMicroblog(String microBlogId, String content, long appId, long instanceId) throws DaoException {
        // Absent extra text and scope are passed on as null.
        return repostMicroblog(microBlogId, content, null, null, appId, instanceId);
    }

    @Override
    public MicroblogInfo repostMicroblog(String microBlogId, String content, String extra, MicroblogScope scope, long appId, long instanceId) throws DaoException {
        // Builds the forward body that the MicroblogRepostInfo overload both posts and takes its
        // path id from.
        MicroblogRepostInfo info = new MicroblogRepostInfo();
        info.setId(microBlogId);
        info.setContent(content);
        info.setAddition(extra);
        // With no scope, the scope type and id are left unset on the body.
        if (scope != null) {
            info.setScopeType(scope.scopeType);
            info.setScopeId(scope.scopeId);
        }
        return repostMicroblog(info, appId, instanceId);
    }

    @Override
    public MicroblogReportInfo reportMicroblog(String id, int type, String text) throws DaoException {
        return reportMicroblog(id, type, text, 0, 0);
    }

    @Override
    public MicroblogReportInfo reportMicroblog(String id, int type, String text, long appId, long instanceId) throws DaoException {
        // The reported post's id goes both into the body as the object id and into the path.
        MicroblogReportInfo report = new MicroblogReportInfo();
        report.setObjectId(id);
        report.setType(type);
        report.setText(text);
        return mDao.post("microblogs/" + enc(id) + "/reports", report, appId, instanceId, MicroblogReportInfo.class);
    }

    /** Body of the list request. */
    static class Ids {
        /**
         * Fixes the body key to ids independently of the Java field name.
         */
        @JsonProperty("ids")
        public List<String> ids;
    }
}
