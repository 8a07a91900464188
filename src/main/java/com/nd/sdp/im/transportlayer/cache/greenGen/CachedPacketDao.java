/*
 * Maps CachedPacket entities to rows of the CACHED_PACKET table for greenDAO. createTable and
 * dropTable manage the schema, the two bindValues methods write an entity's fields into an insert
 * or update statement, and readKey and readEntity rebuild entities from a cursor row. All of them
 * share one column order: _id at 0, PACKET_CONTENT at 1, PACKET_SEQ at 2 and PACKET_TYPE at 3,
 * which matches the ordinals in Properties and the bind indexes 1 to 4. Changing a column means
 * changing the DDL, Properties, both binders and both readers together.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.nd.sdp.im.transportlayer.cache.CachedPacket;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CACHED_PACKET": the send packets the transport layer keeps until the server
 * answers them.
 */
public class CachedPacketDao extends AbstractDao<CachedPacket, Long> {

    public static final String TABLENAME = "CACHED_PACKET";

    /** Properties of entity CachedPacket. Can be used for QueryBuilder and for referencing column names. */
    public static class Properties {
        /**
         * The ordinal is the column's position in a cursor row, read as offset plus ordinal; the
         * flag true marks this property as the primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property PacketContent = new Property(1, String.class, "packetContent", false, "PACKET_CONTENT");
        public static final Property PacketSeq = new Property(2, int.class, "packetSeq", false, "PACKET_SEQ");
        public static final Property PacketType = new Property(3, int.class, "packetType", false, "PACKET_TYPE");
    }

    public CachedPacketDao(DaoConfig config) {
        super(config);
    }

    public CachedPacketDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CACHED_PACKET\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PACKET_CONTENT\" TEXT," +
                "\"PACKET_SEQ\" INTEGER NOT NULL ," +
                "\"PACKET_TYPE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CACHED_PACKET\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CachedPacket entity) {
        // Clearing first means a null id or null content leaves its parameter unbound, so SQLite
        // stores NULL; for _id that lets AUTOINCREMENT assign a fresh key instead of reusing an
        // earlier entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packetContent = entity.getPacketContent();
        if (packetContent != null) {
            stmt.bindString(2, packetContent);
        }
        // Seq and type are primitives, so they are always bound, which suits their NOT NULL
        // columns.
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CachedPacket entity) {
        // Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String packetContent = entity.getPacketContent();
        if (packetContent != null) {
            stmt.bindString(2, packetContent);
        }
        stmt.bindLong(3, entity.getPacketSeq());
        stmt.bindLong(4, entity.getPacketType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id in the row gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CachedPacket readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order: id, content, seq, type; a NULL id or
        // content becomes null.
        return new CachedPacket(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.getInt(offset + 2),
                cursor.getInt(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, CachedPacket entity, int offset) {
        // Fills an existing entity in place, with the same column mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPacketContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPacketSeq(cursor.getInt(offset + 2));
        entity.setPacketType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CachedPacket entity, long rowId) {
        // greenDAO passes the new row id after an insert; storing it on the entity lets hasKey
        // report true, so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CachedPacket entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CachedPacket entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
