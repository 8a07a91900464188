package com.nd.android.weiboui.business.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.smartcan.frame.dao.OrmDao;
import com.nd.weibo.GlobalSetting;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The posts kept on the device for the signed-in user (weibo_cur_uid): the last lists shown, by
 * scope and list (weibo_request_from holds the scope's branch), and the posts that failed to send
 * (with their post parameters, keyed by when they were composed).
 */
public class MicroBlogInfoDao extends OrmDao<MicroblogInfoExt, String> {
    private static final String COL_ID = "id";
    private static final String COL_UID = "weibo_cur_uid";
    private static final String COL_FROM = "weibo_request_from";
    private static final String COL_TIME = "long_timestamp";
    private static final String COL_POST_PARAM = "weibo_post_param";
    private static final String COL_SCOPE_TYPE = "scope_type";
    private static final String COL_SCOPE_ID = "scope_id";

    /** Keeps a post the service returned (a post of this user's). */
    public void insertNewMicroblog(MicroblogInfoExt microblog) {
        microblog.setCurUid(GlobalSetting.getUid());
        getDao().create(microblog);
    }

    /** Keeps a post that failed to send, with its post parameters. */
    public void insertFailedMicroblog(MicroblogInfoExt microblog) {
        microblog.setCurUid(GlobalSetting.getUid());
        getDao().create(microblog);
    }

    /** Drops the kept copies of the post. */
    public void deleteCache(String microblogId) {
        try {
            DeleteBuilder<MicroblogInfoExt, String> builder = getDao().deleteBuilder();
            builder.where().eq(COL_ID, microblogId).and().eq(COL_UID, GlobalSetting.getUid());
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The failed posts of the user composed at that time. */
    public List<MicroblogInfoExt> queryFailedBlogListAtATime(long uid, long localCreateAt) {
        try {
            QueryBuilder<MicroblogInfoExt, String> builder = getDao().queryBuilder();
            builder.where().eq(COL_UID, uid).and().eq(COL_TIME, localCreateAt).and().raw(COL_POST_PARAM + " IS NOT NULL");
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<MicroblogInfoExt>();
        }
    }

    /** Drops the failed posts composed at that time. */
    public void deleteFailedCache(long localCreateAt) {
        deleteFailedCache(localCreateAt, null);
    }

    /** Drops the failed posts composed at that time for that scope (any scope when null). */
    public void deleteFailedCache(long localCreateAt, MicroblogScope scope) {
        try {
            DeleteBuilder<MicroblogInfoExt, String> builder = getDao().deleteBuilder();
            Where<MicroblogInfoExt, String> where = builder.where();
            where.eq(COL_UID, GlobalSetting.getUid()).and().eq(COL_TIME, localCreateAt).and().raw(COL_POST_PARAM + " IS NOT NULL");
            if (scope != null) {
                where.and().eq(COL_SCOPE_TYPE, scope.scopeType).and().eq(COL_SCOPE_ID, scope.scopeId);
            }
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Replaces the list kept for the user and that scope's list. */
    public void refreshCacheData(List<MicroblogInfoExt> list, long uid, MicroblogScope scope) {
        try {
            DeleteBuilder<MicroblogInfoExt, String> builder = getDao().deleteBuilder();
            cacheWhere(builder.where(), uid, scope);
            builder.delete();
            if (list != null) {
                for (MicroblogInfoExt microblog : list) {
                    if (microblog.getPostParam() != null) {
                        continue;
                    }
                    microblog.setCurUid(uid);
                    microblog.setRequestFrom(scope.branch);
                    getDao().create(microblog);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** The list kept for the user and that scope's list, newest first. */
    public List<MicroblogInfoExt> queryCacheData(long uid, MicroblogScope scope) {
        try {
            QueryBuilder<MicroblogInfoExt, String> builder = getDao().queryBuilder();
            cacheWhere(builder.where(), uid, scope);
            builder.orderBy(COL_TIME, false);
            return builder.query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<MicroblogInfoExt>();
        }
    }

    private static void cacheWhere(Where<MicroblogInfoExt, String> where, long uid, MicroblogScope scope) throws SQLException {
        where.eq(COL_UID, uid).and().eq(COL_FROM, scope.branch).and().raw(COL_POST_PARAM + " IS NULL")
                .and().eq(COL_SCOPE_TYPE, scope.scopeType).and().eq(COL_SCOPE_ID, scope.scopeId);
    }
}
