/*
 * Runs one raw SQL join over conversations whose entityGroupType is 0. For each one it returns the
 * conversation id, the contact id, a message id and sender, and the value of the conversation's
 * RECEIPT entry in conversationext.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.database.Cursor;

import nd.sdp.android.im.core.orm.IMDbUtils;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.exception.DbException;

public class AssociationQuery {

    public static Cursor queryAllP2PConversationWithReceipt() {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        if (dbUtils != null) {
            // The left joins keep conversations that have no messages or no RECEIPT row, and
            // ext.value is then NULL, but the IN clause still requires at least one message with
            // time > 0. Grouping by conversationid leaves one row per conversation, SQLite picks
            // which message supplies msgid and sender, and the groups are then sorted by that
            // msgid, descending.
            String sb = "select c.conversationid,c.contactid,msg.msgid,msg.sender,ext.value from conversation as c\n" +
                    "left join messages as msg on c.conversationid = msg.conversationid\n" +
                    "left join \n" +
                    "(select value,conversation_id from conversationext where key = 'RECEIPT') as ext on c.conversationid = ext.conversation_id\n" +
                    "where\n" +
                    "c.entityGroupType = 0 \n" +
                    "and \n" +
                    "length(c.contactid) < 13  \n" +
                    "and \n" +
                    "c.conversationid in (select conversationid from messages where time > 0)\n" +
                    "group by c.conversationid\n" +
                    "order by msg.msgid desc;";

            try {
                return dbUtils.execQuery(sb);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        // Null means there was no database or the query failed. Otherwise the caller gets an open
        // Cursor and must close it.
        return null;
    }

}
