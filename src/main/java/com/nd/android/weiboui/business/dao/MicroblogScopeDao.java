package com.nd.android.weiboui.business.dao;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.smartcan.frame.dao.OrmDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The circle (scope) list kept on the device for a user (request_from_id holds the user's uid).
 */
public class MicroblogScopeDao extends OrmDao<MicroblogScope, Long> {
    private static final String COL_FROM = "request_from_id";

    /** The user's kept scopes. */
    public List<MicroblogScope> queryScopeList(long uid) {
        try {
            return getDao().queryBuilder().where().eq(COL_FROM, uid).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<MicroblogScope>();
        }
    }

    /** Replaces the user's kept scopes with the given list. */
    public void refreshScopeList(long uid, List<MicroblogScope> scopeList) {
        try {
            DeleteBuilder<MicroblogScope, Long> builder = getDao().deleteBuilder();
            builder.where().eq(COL_FROM, uid);
            builder.delete();
            for (MicroblogScope scope : scopeList) {
                scope.requestFromId = uid;
                getDao().createOrUpdate(scope);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
