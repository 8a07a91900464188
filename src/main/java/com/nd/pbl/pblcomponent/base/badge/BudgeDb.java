/*
 * Keeps badge rows for the current user in an ORMLite table, applies badge operations that arrive
 * as parameter maps, and counts how many of a given set of badge ids still show. The constructor
 * has to succeed before anything else works: it initializes the shared ORM helper if needed and
 * registers the BudgeInfo table. operator turns a map into a BudgeInfo and dispatches it to
 * upsert, delete or add. countRows rebuilds the same composite ids that BudgeInfo uses.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BudgeDb {
    private RuntimeExceptionDao<BudgeInfo, String> dao;

    /**
     * Throws SQLException when the table cannot be registered. TabBudgeController then leaves its
     * database null and tries again on its next use.
     */
    public BudgeDb(Context context) throws SQLException {
        OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();

        if (helper == null) {
            OrmHandler.initialize(context);
            helper = OrmHandler.getOrmDatabaseHelper();
        }
        dao = helper.registerOrmClass(BudgeInfo.class);
    }

    /**
     * The probe gets its key from its setters, which rebuild the composite id: user 42 and badge
     * "x" give "42,x". queryForSameId looks up that id and yields null when no row exists.
     */
    public BudgeInfo queryForId(String badge_id) {
        BudgeInfo budgeInfo = new BudgeInfo();
        budgeInfo.setUser_id(URLParam.getUserId());
        budgeInfo.setBadge_id(badge_id);
        return dao.queryForSameId(budgeInfo);
    }

    public void createOrUpdate(BudgeInfo data) {
        dao.createOrUpdate(data);
    }

    public Integer deleteById(BudgeInfo data) {
        return dao.deleteById(data.getId());
    }

    /**
     * When the stored row has type 1, the incoming message is added to the stored one before the
     * upsert. For example, stored 3 and incoming 2 save 5. Rows of any other type, and new rows,
     * are simply overwritten.
     */
    public void add(BudgeInfo budgeInfo) {
        BudgeInfo history = dao.queryForSameId(budgeInfo);
        if (history != null && history.getBadge_type() == 1) {
            budgeInfo.setBadge_message(budgeInfo.getBadge_message() + history.getBadge_message());
        }
        createOrUpdate(budgeInfo);
    }

    /**
     * BudgeInfo.from already maps unknown operators to "insert", so the null guard and the default
     * branch are both fallbacks that upsert.
     */
    public void operator(Map param) {
        BudgeInfo budgeInfo = BudgeInfo.from(param);
        String operator = budgeInfo.getBadge_operator() == null ? "" : budgeInfo.getBadge_operator();
        switch (operator) {
            case "insert":
                createOrUpdate(budgeInfo);
                break;
            case "delete":
                deleteById(budgeInfo);
                break;
            case "add":
                add(budgeInfo);
                break;
            default:
                createOrUpdate(budgeInfo);
                break;
        }
    }

    public long countRows(List<String> badge_id) {
        List<String> keys = new ArrayList<>();
        long user_id = URLParam.getUserId();

        for (String item : badge_id) {
            keys.add(BudgeInfo.createId(user_id, item));
        }
        // count stays 0 when the query throws, so a database error reads as no visible badges.
        long count = 0;
        try {
            // rows of the given ids that are either type 1 with a positive message, or type 0
            count = dao.queryBuilder().where()
                    .eq("badge_type", 1)
                    .gt("badge_message", 0).and(2)
                    .eq("badge_type", 0)
                    .or(2)
                    .in("id", keys).and(2).countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return count;
    }
}
