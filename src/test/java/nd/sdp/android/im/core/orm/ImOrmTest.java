/*
 * Checks the IM SDK's ORM layer on a real SQLite database using ConversationBean, InboxItem and
 * SDPMessageImpl. open builds a DbUtils with transactions allowed and stores it in db, which each
 * test uses after calling open and which tearDown closes. The first test writes, closes, reopens
 * and then queries, so its results come from disk. The second test has a table created inside a
 * rolled-back outer transaction and then saves again. The third checks that an extra value added
 * with false isn't stored.
 */
package nd.sdp.android.im.core.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationBean;
import nd.sdp.android.im.core.im.imCore.messageComplete.InboxItem;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.frame.DbUtils;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The SDK's ORM frame on SQLite with the SDK's own stored classes: the conversation list and the
 * inbox, as the conversation and inbox operators query them, kept across a restart of the database.
 */
@RunWith(RobolectricTestRunner.class)
public class ImOrmTest {
    private static final String DB = "im_orm_test";
    private DbUtils db;

    private DbUtils open() {
        Context context = RuntimeEnvironment.getApplication();
        // The field is assigned as well as returned, so a test can chain on open() and then keep
        // using db.
        db = DbUtils.create(context, DB, 23, null);
        db.configAllowTransaction(true);
        return db;
    }

    @After
    public void tearDown() {
        // Closes whichever DbUtils open made last; a test that reopens has already closed the
        // earlier one.
        db.close();
    }

    private static ConversationBean conversation(String convId, String contact, long time, int unread) {
        ConversationBean bean = new ConversationBean(convId, contact, EntityGroupType.P2P);
        bean.setLastMsgTime(time);
        bean.setUnreadCount(unread);
        return bean;
    }

    @Test
    public void conversationsAndInboxAreKeptAcrossARestartAndQueriedAsTheSdkQueriesThem() throws Exception {
        open().saveOrUpdate(conversation("c1", "2001", 5, 1), ConversationBean.TABLE_NAME);
        db.saveOrUpdate(conversation("c2", "2002", 9, 0), ConversationBean.TABLE_NAME);
        // A null conversation id with time 0 is excluded by the time filter below but still
        // counted.
        db.saveOrUpdate(conversation(null, "2003", 0, 0), ConversationBean.TABLE_NAME);
        // the same contact again: its row is replaced, not added
        db.saveOrUpdate(conversation("c1", "2001", 7, 3), ConversationBean.TABLE_NAME);
        InboxItem inbox = new InboxItem();
        inbox.setInboxId(1001);
        inbox.setMsgTime(7);
        db.saveOrUpdate(inbox);
        // Closing and reopening makes the queries below read what was written to the file.
        db.close();

        // Filtering out time 0 keeps c1 and c2. The true flag orders by time descending, putting
        // c2 at 9 before c1 at 7.
        List<ConversationBean> list = open().findAll(Selector.from(ConversationBean.class)
                .where(ConversationBean.COLUMN_TIME, "<>", 0).orderBy(ConversationBean.COLUMN_TIME, true),
                ConversationBean.TABLE_NAME);
        assertEquals(2, list.size());
        // latest first
        assertEquals("c2", list.get(0).getConversationId());
        assertEquals("c1", list.get(1).getConversationId());
        // Unread 3 comes from the second save of c1, which replaced the first.
        assertEquals(3, list.get(1).getUnreadCount());
        // The local id joins the group type's value and the contact id with an underscore.
        assertEquals(EntityGroupType.P2P.getValue() + "_2001", list.get(1).getLocalConversationId());
        // An unfiltered count sees all three rows, including the one with a null id.
        assertEquals(3, db.count(Selector.from(ConversationBean.class), ConversationBean.TABLE_NAME));
        ConversationBean byIds = db.findFirst(Selector.from(ConversationBean.class)
                .where(ConversationBean.COLUMN_CONVERSATION_ID, "in", Arrays.asList("c2", "c9")), ConversationBean.TABLE_NAME);
        assertEquals("2002", byIds.getContactId());
        ConversationBean noId = db.findFirst(Selector.from(ConversationBean.class)
                .where(ConversationBean.COLUMN_CONVERSATION_ID, "=", null), ConversationBean.TABLE_NAME);
        assertEquals("2003", noId.getContactId());

        db.delete(ConversationBean.class, WhereBuilder.b(ConversationBean.COLUMN_CONVERSATION_ID, "=", "c2"),
                ConversationBean.TABLE_NAME);
        assertNull(db.findFirst(Selector.from(ConversationBean.class)
                .where(ConversationBean.COLUMN_CONVERSATION_ID, "=", "c2"), ConversationBean.TABLE_NAME));
        // An InboxItem saved without a table name goes to its class's default table.
        InboxItem kept = db.findFirst(Selector.from(InboxItem.class).orderBy(InboxItem.COLUMN_INBOX_ID, true));
        assertEquals(1001, kept.getInboxId());
        assertEquals(7, kept.getMsgTime());
    }

    @Test
    public void aTableMadeInATransactionThatRollsBackIsMadeAgainForTheNextSave() throws Exception {
        InboxItem inbox = new InboxItem();
        inbox.setInboxId(1001);
        SQLiteDatabase sql = open().getDatabase();
        // the caller's own transaction (as the message tables' merge holds) fails: its new table goes
        sql.beginTransaction();
        db.saveOrUpdate(inbox);
        sql.endTransaction();
        // This save must find the table gone and create it again rather than trust that it was
        // made before.
        db.saveOrUpdate(inbox);
        assertEquals(1001, db.findFirst(InboxItem.class).getInboxId());
    }

    @Test
    public void aMessagesInMemoryExtraValueIsNotStoredWithIt() throws Exception {
        SDPMessageImpl message = new SDPMessageImpl();
        message.setConversationId("c1");
        message.setContentType("text/plain");
        // The false flag marks the value as held in memory only.
        message.addExtValue("timeDivider", "today", false);
        open().saveOrUpdate(message, SDPMessageImpl.TABLE_NAME);
        SDPMessageImpl stored = db.findFirst(Selector.from(SDPMessageImpl.class, SDPMessageImpl.TABLE_NAME),
                SDPMessageImpl.TABLE_NAME);
        assertEquals(message.getLocalMsgID(), stored.getLocalMsgID());
        // The reloaded message, matched by its local id, has no such value.
        assertNull(stored.getExtraValue("timeDivider"));
    }
}
