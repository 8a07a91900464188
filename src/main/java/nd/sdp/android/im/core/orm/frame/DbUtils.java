/*
 * Wraps one Android SQLite database per file name and maps objects onto rows through the column
 * info Table.get gives for their class. Instances come from create, which caches them by name and
 * runs the upgrade listener on a version change. Writes create their target table on demand, and
 * reads, counts, updates and deletes return early when it is absent. Table existence is cached in
 * knownTables, filled only outside transactions and cleared when a transaction of this object ends
 * without success. With configAllowTransaction(true), list writes and saveOrUpdate each run in one
 * transaction through begin, succeed and end.
 */
package nd.sdp.android.im.core.orm.frame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.orm.frame.exception.DbException;
import nd.sdp.android.im.core.orm.frame.sqlite.Selector;
import nd.sdp.android.im.core.orm.frame.sqlite.WhereBuilder;
import nd.sdp.android.im.core.orm.frame.table.Column;
import nd.sdp.android.im.core.orm.frame.table.Table;

/**
 * The SDK's ORM on Android SQLite: a database file per name, objects of annotated classes stored in
 * tables (the class's own table or one named by the caller), queries through Selector/WhereBuilder.
 */
public class DbUtils {
    /**
     * Called from create on the already open instance, before the new version is written, so the
     * listener can alter tables; it is not called for a new file, whose version is 0.
     */
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /**
     * Open instances by database name, guarded by the DbUtils class lock in create and close; a
     * closed one is replaced on the next create.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final String dbName;
    private final SQLiteDatabase database;
    /** Tables known to exist; read and written by any thread (the database serializes the work itself). */
    private final Set<String> knownTables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** Whether this thread's transaction was marked successful (transactions are per thread). */
    private final ThreadLocal<Boolean> succeeded = new ThreadLocal<Boolean>();
    /**
     * Off by default: begin, succeed and end then do nothing and each statement commits on its
     * own. It is a plain field shared by every thread using this instance.
     */
    private boolean allowTransaction = false;

    private DbUtils(Context context, String dbName) {
        this.dbName = dbName;
        // MODE_PRIVATE keeps the file to this app; openOrCreateDatabase makes the file when it is
        // missing.
        this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    public static DbUtils create(Context context, String dbName) {
        return create(context, dbName, 1, null);
    }

    /**
     * Opens (or reuses) the database of that name. A database that exists at an older version is
     * upgraded through the listener; a new one just takes the version.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener listener) {
        DbUtils db = INSTANCES.get(dbName);
        // A cached instance whose database was closed is dropped and reopened under the same name.
        if (db == null || !db.database.isOpen()) {
            // The application context is used when there is one, so the cached instance does not
            // hold on to an activity.
            db = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context, dbName);
            INSTANCES.put(dbName, db);
        }
        // Example: stored version 2 and asked 3, the listener gets (db, 2, 3) and the version
        // becomes 3; stored 0 and asked 3, the listener is skipped. A lower requested version also
        // reaches the listener, with oldVersion above newVersion.
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            // Written even without a listener, so a later create with the same version does
            // nothing here.
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public String getDbName() {
        return dbName;
    }

    /**
     * Work done directly on this database skips the table cache and the transaction flags.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns this so the call can be chained after create.
     */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void close() {
        synchronized (DbUtils.class) {
            // The entry is removed only while it still points at this object, so closing a stale
            // instance does not evict a newer one opened under the same name.
            if (INSTANCES.get(dbName) == this) {
                INSTANCES.remove(dbName);
            }
        }
        // Closed outside the class lock; other holders of this instance can no longer use it, and
        // the next create opens a fresh one.
        database.close();
    }

    // ---- tables

    public void forgetTable(String tableName) {
        // Makes the next tableIsExist ask sqlite_master again, as is needed after a table is
        // dropped through execNonQuery, which leaves the cache untouched.
        knownTables.remove(tableName);
    }

    private static String name(Class<?> entityType, String tableName) {
        // A null or empty table name means the class's default table name from Table.
        return TextUtils.isEmpty(tableName) ? Table.get(entityType).getDefaultName() : tableName;
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        return tableIsExist(entityType, null);
    }

    public boolean tableIsExist(Class<?> entityType, String tableName) throws DbException {
        String table = name(entityType, tableName);
        // A cache hit skips the query; entries are added only for tables seen outside a
        // transaction, because a table made inside one disappears if it rolls back.
        if (knownTables.contains(table)) {
            return true;
        }
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table});
            // COUNT(*) always gives one row; the table exists when that count is above zero.
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists && !database.inTransaction()) {
                knownTables.add(table);
            }
            return exists;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        createTableIfNotExist(entityType, null, true);
    }

    public void createTableIfNotExist(Class<?> entityType, String tableName) throws DbException {
        createTableIfNotExist(entityType, tableName, true);
    }

    /**
     * Creates the table when it doesn't exist: with the class's own CREATE statement when the table
     * has the class's name, else from its columns; then, when execAfterCreated, the statements the
     * class names to run after its table is made.
     */
    public void createTableIfNotExist(Class<?> entityType, String tableName, boolean execAfterCreated)
            throws DbException {
        String table = name(entityType, tableName);
        // Checked first without a transaction, so the usual case of an existing table costs at
        // most one query.
        if (tableIsExist(entityType, table)) {
            return;
        }
        Table info = Table.get(entityType);
        // made in a transaction of its own: the database, not a lock of this object, keeps two
        // threads from making the table (and its indexes) twice
        database.beginTransaction();
        try {
            // Checked again inside the transaction: another thread may have made the table between
            // the first check and beginTransaction, which waits until that thread's transaction
            // ends.
            if (!tableIsExist(entityType, table)) {
                // The class's own CREATE statement fits only its default name; any other table
                // name gets a statement built from the columns.
                if (!TextUtils.isEmpty(info.getCreateTable()) && table.equals(info.getDefaultName())) {
                    database.execSQL(info.getCreateTable());
                } else {
                    database.execSQL(buildCreateTable(info, table));
                }
                if (execAfterCreated && !TextUtils.isEmpty(info.getExecAfterTableCreated())) {
                    // The after-create text is split on semicolons, blank pieces are skipped and
                    // each %s becomes the table name, so for table msg_1 "CREATE INDEX i_%s ON
                    // %s(t)" runs as "CREATE INDEX i_msg_1 ON msg_1(t)".
                    for (String sql : info.getExecAfterTableCreated().split(";")) {
                        if (!TextUtils.isEmpty(sql.trim())) {
                            database.execSQL(sql.replace("%s", table));
                        }
                    }
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            // When this is nested in an outer transaction, ending here without success makes the
            // whole outer transaction roll back too.
            database.endTransaction();
        }
        // Inside an outer transaction the table is not cached, since rolling back the outer one
        // would remove it.
        if (!database.inTransaction()) {
            knownTables.add(table);
        }
    }

    private static String buildCreateTable(Table info, String table) {
        // Example: an autoincrement id column id and a column name of type TEXT marked not null
        // give CREATE TABLE IF NOT EXISTS "t" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT
        // NOT NULL); names are double-quoted so reserved words can be used.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        boolean first = true;
        for (Column c : info.getColumns()) {
            sb.append(first ? "" : ", ").append('"').append(c.getName()).append("\" ");
            first = false;
            if (c == info.getId()) {
                // AUTOINCREMENT needs the type INTEGER in SQLite, so an autoincrement id takes it
                // whatever its field type; any other id keeps its own type, and the id column
                // never gets NOT NULL here.
                sb.append(info.isAutoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : c.getDbType() + " PRIMARY KEY");
            } else {
                sb.append(c.getDbType());
                if (c.isNotNull()) {
                    sb.append(" NOT NULL");
                }
            }
        }
        return sb.append(')').toString();
    }

    public void dropTable(Class<?> entityType) throws DbException {
        dropTable(entityType, null);
    }

    public void dropTable(Class<?> entityType, String tableName) throws DbException {
        String table = name(entityType, tableName);
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
            // Dropped from the cache so a later write creates the table again instead of trusting
            // a stale entry.
            knownTables.remove(table);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- writes

    public void saveOrUpdate(Object entity) throws DbException {
        saveOrUpdate(entity, null);
    }

    /** Inserts the object, or replaces the row of its id when it has one (in a transaction when allowed). */
    public void saveOrUpdate(Object entity, String tableName) throws DbException {
        // end runs even when the write throws, so a failed write never leaves a transaction of
        // this object open.
        begin();
        try {
            saveOrUpdateWithNoTransaction(entity, tableName);
            succeed();
        } finally {
            end();
        }
    }

    /** saveOrUpdate inside a transaction the caller holds. */
    public void saveOrUpdateWithNoTransaction(Object entity, String tableName) throws DbException {
        if (entity == null) {
            return;
        }
        String table = name(entity.getClass(), tableName);
        // Creates the table on first use, so callers never have to create tables themselves.
        createTableIfNotExist(entity.getClass(), table);
        Table info = Table.get(entity.getClass());
        try {
            Column id = info.getId();
            // Without an id column every call inserts a new row.
            if (id == null) {
                database.insertOrThrow(table, null, values(info, entity, false));
            } else if (info.isAutoIncrement() && isEmptyId(id.getFieldValue(entity))) {
                // An autoincrement id that is null or 0 marks a new object: the row is inserted
                // without the id and the rowid SQLite assigns is written back into the entity.
                long rowId = database.insertOrThrow(table, null, values(info, entity, false));
                Class<?> t = id.getField().getType();
                // The rowid is a long; an int or Integer field gets it narrowed to int, any other
                // field gets the long as it is.
                id.setValue(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } else {
                // Otherwise the row is written by id with REPLACE, which deletes any row holding
                // the same id or other unique key and inserts this one.
                database.replaceOrThrow(table, null, values(info, entity, true));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        saveOrUpdateAll(entities, null);
    }

    public void saveOrUpdateAll(List<?> entities, String tableName) throws DbException {
        // A null or empty list does nothing and opens no transaction.
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            // With a null tableName each entity goes to its own class's table, so one list may
            // hold several classes.
            for (Object entity : entities) {
                saveOrUpdateWithNoTransaction(entity, tableName);
            }
            succeed();
        } finally {
            end();
        }
    }

    public void save(Object entity) throws DbException {
        save(entity, null);
    }

    public void save(Object entity, String tableName) throws DbException {
        String table = name(entity.getClass(), tableName);
        createTableIfNotExist(entity.getClass(), table);
        Table info = Table.get(entity.getClass());
        try {
            // A non-autoincrement id is written with the row, so inserting an id that exists fails
            // with a constraint error; an autoincrement id is left to SQLite and, unlike
            // saveOrUpdate, not copied back to the entity.
            database.insertOrThrow(table, null, values(info, entity, !info.isAutoIncrement()));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        saveAll(entities, null);
    }

    public void saveAll(List<?> entities, String tableName) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                save(entity, tableName);
            }
            succeed();
        } finally {
            end();
        }
    }

    /** Saves each entity (a failing one is skipped) and returns how many were saved. */
    public int saveAllAndReturnSuccess(List<?> entities, String tableName) throws DbException {
        // Each failing entity is caught and left out of the count, and the transaction is still
        // marked successful, so the rows that did save are kept; example: five entities, one with
        // an id already stored, give 4.
        int count = 0;
        if (entities == null || entities.isEmpty()) {
            return count;
        }
        begin();
        try {
            for (Object entity : entities) {
                try {
                    save(entity, tableName);
                    count++;
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            succeed();
        } finally {
            end();
        }
        return count;
    }

    /** Replaces every row of the entity's table by the given entities, in one transaction. */
    public void deleteAndInsert(Class<?> entityType, List<?> entities) throws DbException {
        // Made before begin, outside the transaction, so the table is cached and stays even when
        // the replacement below rolls back.
        createTableIfNotExist(entityType);
        begin();
        try {
            // A null condition deletes every row, so a null or empty list leaves the table empty.
            delete(entityType, null, null);
            if (entities != null) {
                for (Object entity : entities) {
                    saveOrUpdateWithNoTransaction(entity, null);
                }
            }
            succeed();
        } finally {
            end();
        }
    }

    public void replace(Object entity) throws DbException {
        replace(entity, null);
    }

    public void replace(Object entity, String tableName) throws DbException {
        String table = name(entity.getClass(), tableName);
        createTableIfNotExist(entity.getClass(), table);
        try {
            // The id is always written, so any row with that id is replaced.
            database.replaceOrThrow(table, null, values(Table.get(entity.getClass()), entity, true));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all when none is named) of each object to the row of its id. */
    public void updateAll(String tableName, List<?> entities, String... columnNames) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                update(entity, tableName, columnNames);
            }
            succeed();
        } finally {
            end();
        }
    }

    public void update(Object entity, String... columnNames) throws DbException {
        update(entity, null, columnNames);
    }

    public void update(Object entity, String tableName, String... columnNames) throws DbException {
        Table info = Table.get(entity.getClass());
        Column id = info.getId();
        // A class with no id column has no row to address and throws.
        if (id == null) {
            throw new DbException("this entity[" + entity.getClass() + "]'s id value is null");
        }
        String table = name(entity.getClass(), tableName);
        // Nothing is written when the table is missing; update never creates it.
        if (!tableIsExist(entity.getClass(), table)) {
            return;
        }
        ContentValues values = new ContentValues();
        // Naming no columns writes all of them; an autoincrement id is left out of the values, any
        // other id is written with its current value.
        if (columnNames == null || columnNames.length == 0) {
            values = values(info, entity, false);
        } else {
            for (String columnName : columnNames) {
                // Names are looked up in the column map and unknown names are skipped.
                Column c = info.getColumnMap().get(columnName);
                if (c != null) {
                    put(values, c.getName(), c.getColumnValue(entity));
                }
            }
        }
        try {
            // The id is bound as a string; SQLite's type affinity still lets it match an INTEGER
            // id column.
            database.update(table, values, "\"" + id.getName() + "\"=?",
                    new String[]{String.valueOf(id.getColumnValue(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        delete(entity, (String) null);
    }

    public void delete(Object entity, String tableName) throws DbException {
        Table info = Table.get(entity.getClass());
        Column id = info.getId();
        String table = name(entity.getClass(), tableName);
        if (!tableIsExist(entity.getClass(), table)) {
            return;
        }
        try {
            if (id != null) {
                database.delete(table, "\"" + id.getName() + "\"=?",
                        new String[]{String.valueOf(id.getColumnValue(entity))});
            } else {
                // Without an id the row is matched on every column's current value, so every row
                // equal to the object is deleted.
                WhereBuilder where = WhereBuilder.b();
                for (Column c : info.getColumns()) {
                    where.and(c.getName(), "=", c.getColumnValue(entity));
                }
                delete(entity.getClass(), where, table);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(entityType, whereBuilder, null);
    }

    /** Deletes the rows the condition matches, every row when it is null. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder, String tableName) throws DbException {
        String table = name(entityType, tableName);
        if (!tableIsExist(entityType, table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("DELETE FROM \"").append(table).append('"');
        List<Object> args = new ArrayList<Object>();
        // An empty condition counts as none, so every row is deleted.
        if (whereBuilder != null && whereBuilder.getSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.getSql());
            args = whereBuilder.getArgs();
        }
        try {
            // The condition's values go in as bound arguments, not as text in the SQL.
            database.execSQL(sql.toString(), args.toArray());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row of that id. */
    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Column id = Table.get(entityType).getId();
        if (id == null) {
            throw new DbException(new IllegalArgumentException(entityType + " has no id column"));
        }
        // Builds a one-term condition on the id column and deletes from the class's default table;
        // nothing happens when that table is missing.
        delete(entityType, WhereBuilder.b(id.getName(), "=", idValue), null);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null, null);
    }

    public void deleteAll(Class<?> entityType, String tableName) throws DbException {
        delete(entityType, null, tableName);
    }

    public void deleteAll(List<?> entities) throws DbException {
        deleteAll(entities, null);
    }

    public void deleteAll(List<?> entities, String tableName) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                delete(entity, tableName);
            }
            succeed();
        } finally {
            end();
        }
    }

    /**
     * Runs the SQL with no table creation and no cache update; a table dropped this way needs
     * forgetTable afterwards.
     */
    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql, Object[] args) throws DbException {
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * The caller must close the returned cursor.
     */
    public Cursor execQuery(String sql) throws DbException {
        try {
            return database.rawQuery(sql, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(String sql, String[] args) throws DbException {
        try {
            return database.rawQuery(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- reads

    public <T> T findFirst(Selector selector) throws DbException {
        return findFirst(selector, null);
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector, String tableName) throws DbException {
        // Asks query for at most one row and gives null when there is none.
        List<Object> list = query(selector, tableName, 1);
        return list.isEmpty() ? null : (T) list.get(0);
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType), null);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return findAll(selector, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector, String tableName) throws DbException {
        // A limit of 0 adds no limit, so every matching row is returned; a missing table gives an
        // empty list, not null.
        return (List<T>) query(selector, tableName, 0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType), null);
    }

    public <T> List<T> findAll(Class<T> entityType, String tableName) throws DbException {
        return findAll(Selector.from(entityType), tableName);
    }

    public long count(Selector selector) throws DbException {
        return count(selector, null);
    }

    public long count(Selector selector, String tableName) throws DbException {
        Class<?> type = selector.getEntityType();
        // The table comes from the tableName argument, else the selector's own table name, else
        // the class's default name.
        String table = name(type, tableName != null ? tableName : selector.getTableName());
        if (!tableIsExist(type, table)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            // The selector's clauses follow the FROM part and its arguments are bound as strings;
            // a missing table has already given 0 instead of an error.
            cursor = database.rawQuery("SELECT COUNT(*) FROM \"" + table + "\"" + selector.getClauses(),
                    strings(selector.getArgs()));
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private List<Object> query(Selector selector, String tableName, int limit) throws DbException {
        List<Object> result = new ArrayList<Object>();
        Class<?> type = selector.getEntityType();
        String table = name(type, tableName != null ? tableName : selector.getTableName());
        if (!tableIsExist(type, table)) {
            return result;
        }
        if (limit > 0) {
            // A limit of 0 leaves the selector's own limit, if any, in place.
            selector.limit(limit);
        }
        Table info = Table.get(type);
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT * FROM \"" + table + "\"" + selector.getClauses(),
                    strings(selector.getArgs()));
            while (cursor.moveToNext()) {
                // Each row makes a new object through the class's no-argument constructor, private
                // ones included because of setAccessible.
                Object entity = newInstance(type);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Result columns are matched by name; columns the class doesn't map are
                    // skipped, and fields with no column keep what the constructor gave them.
                    Column c = info.getColumnMap().get(cursor.getColumnName(i));
                    if (c != null) {
                        c.setValueFromCursor(entity, cursor, i);
                    }
                }
                result.add(entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private static Object newInstance(Class<?> type) throws DbException {
        try {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    // ---- helpers

    private static boolean isEmptyId(Object value) {
        // Both null and a zero number count as unset, so an autoincrement id of 0 is never stored
        // as 0.
        return value == null || (value instanceof Number && ((Number) value).longValue() == 0);
    }

    private static ContentValues values(Table info, Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Column c : info.getColumns()) {
            // The id is left out only when withId is false and the id is autoincrement; any other
            // id is always written.
            if (c == info.getId() && !withId && info.isAutoIncrement()) {
                continue;
            }
            put(values, c.getName(), c.getColumnValue(entity));
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        // Values are put by their boxed type; Boolean, Character and every other type fall through
        // to toString, so Boolean true is stored as the text "true".
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else {
            values.put(key, value.toString());
        }
    }

    private static String[] strings(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object a = args.get(i);
            // rawQuery binds strings only, so each argument becomes its String.valueOf text; null
            // stays null.
            result[i] = a == null ? null : String.valueOf(a);
        }
        return result;
    }

    private void begin() {
        if (allowTransaction) {
            // beginTransaction nests: a call made inside another transaction of this thread joins
            // it, and the outermost end decides the commit.
            database.beginTransaction();
            // Reset to false so that a write that throws before succeed is seen as failed in end.
            succeeded.set(false);
        }
    }

    private void succeed() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
            succeeded.set(true);
        }
    }

    /** Ends the transaction; a failed one rolls back the tables it made, so they are looked up again. */
    private void end() {
        if (allowTransaction) {
            database.endTransaction();
            if (!Boolean.TRUE.equals(succeeded.get())) {
                // Cleared in full rather than by table, because which tables were made inside the
                // transaction is not tracked.
                knownTables.clear();
            }
        }
    }
}
