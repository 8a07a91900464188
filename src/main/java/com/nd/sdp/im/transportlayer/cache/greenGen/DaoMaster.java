/*
 * Owns the packet cache's schema. Construction registers CachedPacketDao's config, the static
 * methods create or drop every table through the DAO, and each DaoSession is built from that
 * shared config map. The nested helpers tie this into Android's open and upgrade cycle: OpenHelper
 * creates the tables on a fresh database, and DevOpenHelper rebuilds them on upgrade.
 */
package com.nd.sdp.im.transportlayer.cache.greenGen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs of the transport layer's packet cache.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Both the master and the open helpers receive this value; raising it makes the helper call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CachedPacketDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CachedPacketDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database type, so both constructors share one
        // path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration has to happen here, before any newSession call, because sessions are built
        // from daoConfigMap.
        registerDaoClass(CachedPacketDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one entity instance per row key within a session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because a fresh database has no tables, so a plain CREATE is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Dropping with IF EXISTS and then recreating loses every cached packet row on
            // upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
