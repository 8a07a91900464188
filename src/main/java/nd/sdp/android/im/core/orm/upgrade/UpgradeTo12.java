/*
 * Adds a BIGINT msgSeq column through IMDbUtils.doAlertColumns, passing names and types as lists
 * built in matching positions, then makes sure a messages table exists.
 */
package nd.sdp.android.im.core.orm.upgrade;

import java.util.ArrayList;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

/**
 * Adds the msgSeq column and makes sure the messages table exists.
 */
public class UpgradeTo12 {
    public static void upgrade(DbUtils db) {
        ArrayList<String> columns = new ArrayList<>();
        ArrayList<String> types = new ArrayList<>();
        columns.add("msgSeq");
        types.add("BIGINT");
        IMDbUtils.doAlertColumns(db, columns, types);
        try {
            // IF NOT EXISTS leaves an existing messages table as it is, while a new one already
            // includes msgSeq; a DbException is only printed.
            db.execNonQuery("CREATE TABLE IF NOT EXISTS messages ( \"localMsgId\"  varchar(60) PRIMARY KEY not null,\"recall_flag\"  INTEGER,\"ext2\"  TEXT,\"time\"  INTEGER," +
                    "\"msgId\"  INTEGER NOT NULL,\"rawMessage\"  TEXT,\"inBoxMsgId\"  INTEGER,\"entityGroupType\"  INTEGER,\"contentType\"  varchar(20) not null," +
                    "\"contentEncoding\"  varchar(20),\"ext_values\"  TEXT,\"isResend\"  INTEGER,\"conversationId\"  varchar(20),\"status\"  INTEGER,\"searchText\"  TEXT," +
                    "\"wseq\"  INTEGER,\"ext1\"  TEXT,\"replaceId\"  TEXT,\"header\"  TEXT,\"qosflag\"  INTEGER,\"localPath\"  varchar(200),\"isRead\"  INTEGER," +
                    "\"sender\"  varchar(20),\"isAck\"  INTEGER,\"msgSeq\"  BIGINT )");
        } catch (DbException e) {
            e.printStackTrace();
        }


    }
}
