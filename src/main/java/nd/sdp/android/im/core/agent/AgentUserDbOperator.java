/*
 * Reads, saves and drops agent user rows in the default common database. Each method opens it
 * through IMDbUtils.createDefaultCommon and does nothing when that returns null. Each also prints
 * and swallows DbException, so on failure callers see only null or no effect.
 */
package nd.sdp.android.im.core.agent;

import android.text.TextUtils;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;

public class AgentUserDbOperator {

    public static AgentUser getAgentUserFromDb(final String uri) {

        AgentUser queryResult = null;
        // A null or empty uri returns null without opening the database.
        if (TextUtils.isEmpty(uri)) {
            return queryResult;
        }

        DbUtils db = IMDbUtils.createDefaultCommon();
        if (null != db) {
            try {
                queryResult = db.findFirst(Selector.from(AgentUser.class).where("uri", "=", uri), AgentUser.TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return queryResult;
    }

    //保存代理用户信息
    public static void saveToDb(final AgentUser agentUser){
    	
    	// Like the other methods here, this skips the save when db is null.
    	DbUtils db = IMDbUtils.createDefaultCommon();
    	if (db == null) {
    		return;
    	}
    	try {
			db.saveOrUpdate(agentUser, AgentUser.TABLE_NAME);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }

    //清除代理用户信息
    public static void clearAgentUser() {
        DbUtils db = IMDbUtils.createDefaultCommon();
        if (db != null) {
            try {
                // Drops the whole table rather than deleting rows, so every stored agent user is
                // removed at once.
                db.dropTable(AgentUser.class, AgentUser.TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
