/*
 * Sends the follow-relation requests through a REST DAO: follow one user, follow several at once,
 * unfollow, read the relation with one user, page through a user's followings or fans, and get the
 * recommended users. Each short overload forwards to its full form with zero for both appId and
 * instanceId. Each full form builds a relative path and passes it, with the expected result class,
 * to the one MicroblogRestDao this instance owns. The service keeps no other state, so calls need
 * no particular order.
 */
package com.nd.android.weibo.service.impl;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.dao.microblog.MicroblogRestDao;
import com.nd.android.weibo.service.IMicroblogFriendshipService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Follows: follow and unfollow users, the relation with another user, a user's followings and
 * fans, and the users recommended to follow.
 */
public class MicroblogFriendshipService implements IMicroblogFriendshipService {
    /**
     * Created with the service and shared by every request this instance makes.
     */
    private final MicroblogRestDao mDao = new MicroblogRestDao();

    @Override
    public MicroblogIdol followUser(long id) throws DaoException {
        return followUser(id, 0, 0);
    }

    @Override
    public MicroblogIdol followUser(long id, long appId, long instanceId) throws DaoException {
        // The id is a long, so it enters the path as plain digits, for example idols/42. The put
        // carries no body (null).
        return mDao.put("idols/" + id, null, appId, instanceId, MicroblogIdol.class);
    }

    @Override
    public MicroblogIdolList followUsers(List<Long> ids) throws DaoException {
        return followUsers(ids, 0, 0);
    }

    @Override
    public MicroblogIdolList followUsers(List<Long> ids, long appId, long instanceId) throws DaoException {
        // Wraps the list so the request body has a single uids field. For example, ids [3, 5] are
        // sent as that field's array.
        Uids body = new Uids();
        body.uids = ids;
        // This is a post to the collection path idols, unlike the single follow, which is a put on
        // idols/<id>.
        return mDao.post("idols", body, appId, instanceId, MicroblogIdolList.class);
    }

    @Override
    public MicroblogRelation getRelationShipWithOther(long id) throws DaoException {
        return getRelationShipWithOther(id, 0, 0);
    }

    @Override
    public MicroblogRelation getRelationShipWithOther(long id, long appId, long instanceId) throws DaoException {
        // The relation is read from relations/<id>, for example relations/42 for user 42.
        return mDao.get("relations/" + id, appId, instanceId, MicroblogRelation.class);
    }

    @Override
    public MicroblogIdol unFollowUser(long id) throws DaoException {
        return unFollowUser(id, 0, 0);
    }

    @Override
    public MicroblogIdol unFollowUser(long id, long appId, long instanceId) throws DaoException {
        // Unfollowing is a delete on the same idols/<id> path that followUser puts to.
        return mDao.delete("idols/" + id, appId, instanceId, MicroblogIdol.class);
    }

    @Override
    public MicroblogFriendshipUserList getFollowingList(long idolId, long page, int count, boolean isAll) throws DaoException {
        return getFollowingList(idolId, page, count, isAll, 0, 0);
    }

    @Override
    public MicroblogFriendshipUserList getFollowingList(long idolId, long page, int count, boolean isAll, long appId, long instanceId) throws DaoException {
        // Example: idolId 7, page 2, count 20 and isAll true give
        // users/7/idols?page=2&count=20&all=true. Java appends the boolean as the text true or
        // false.
        return mDao.get("users/" + idolId + "/idols?page=" + page + "&count=" + count + "&all=" + isAll,
                appId, instanceId, MicroblogFriendshipUserList.class);
    }

    @Override
    public MicroblogFriendshipUserList getFansList(long idolId, long page, int count, boolean isAll) throws DaoException {
        return getFansList(idolId, page, count, isAll, 0, 0);
    }

    @Override
    public MicroblogFriendshipUserList getFansList(long idolId, long page, int count, boolean isAll, long appId, long instanceId) throws DaoException {
        // Same query shape as the following list but on the fans path. For example, idolId 7, page
        // 1, count 20 and isAll false give users/7/fans?page=1&count=20&all=false.
        return mDao.get("users/" + idolId + "/fans?page=" + page + "&count=" + count + "&all=" + isAll,
                appId, instanceId, MicroblogFriendshipUserList.class);
    }

    @Override
    public MicroblogIdolList getRecommendList() throws DaoException {
        return getRecommendList(0, 0);
    }

    @Override
    public MicroblogIdolList getRecommendList(long appId, long instanceId) throws DaoException {
        return mDao.get("idols/recommends", appId, instanceId, MicroblogIdolList.class);
    }

    /** Body of the follow-several request. */
    static class Uids {
        /**
         * Fixes the body key to uids independently of the Java field name.
         */
        @JsonProperty("uids")
        public List<Long> uids;
    }
}
