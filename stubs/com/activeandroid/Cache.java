/*
 * Stand-in for com.activeandroid.Cache (ActiveAndroid, not served by Maven Central): the database
 * of the app and the table info of each Model class. A table is created (if missing) the first
 * time its class is used; the classes seen are kept by DefaultActiveCache, so the next start
 * creates their tables up front.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.cache.DefaultActiveCache;
import com.activeandroid.cache.IActiveCache;
import com.activeandroid.serializer.TypeSerializer;
import com.activeandroid.util.Log;
import com.activeandroid.util.SQLiteUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Cache {
    private static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static volatile DatabaseHelper sDatabaseHelper;
    private static IActiveCache sActiveCache;
    private static int sVersion;
    // used without the lock: a thread saving in a transaction (holding the database) opens it and
    // looks up its table while another may be creating a table (if not there), waiting for the database
    private static final Map<Class<? extends Model>, TableInfo> sTableInfos =
            new ConcurrentHashMap<Class<? extends Model>, TableInfo>();
    private static final Map<Class<?>, TypeSerializer> sTypeSerializers = new ConcurrentHashMap<Class<?>, TypeSerializer>();

    private Cache() {
    }

    /**
     * Opens the database named by the manifest meta-data AA_DB_NAME (version AA_DB_VERSION),
     * "Application.db" version 1 by default.
     */
    public static synchronized void initialize(Context context) {
        if (sDatabaseHelper != null) {
            Log.d("ActiveAndroid already initialized.");
            return;
        }
        Context appContext = context.getApplicationContext();
        sContext = appContext != null ? appContext : context;
        String dbName = DEFAULT_DB_NAME;
        sVersion = 1;
        try {
            ApplicationInfo info = sContext.getPackageManager()
                    .getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                dbName = meta.getString("AA_DB_NAME", DEFAULT_DB_NAME);
                sVersion = meta.getInt("AA_DB_VERSION", 1);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("No meta-data for the database", e);
        }
        sDatabaseHelper = new DatabaseHelper(sContext, dbName, sVersion);
        sActiveCache = new DefaultActiveCache(sContext);
        if (sActiveCache.isValid(sVersion)) {
            Map<Class<?>, TypeSerializer> serializers = sActiveCache.loadTypeSerializer();
            if (serializers != null) {
                sTypeSerializers.putAll(serializers);
            }
            Map<Class<? extends Model>, TableInfo> models = sActiveCache.loadModelInfo();
            if (models != null) {
                for (TableInfo tableInfo : models.values()) {
                    createTable(tableInfo);
                }
            }
        }
        Log.d("ActiveAndroid initialized successfully.");
    }

    public static synchronized void dispose() {
        if (sDatabaseHelper != null) {
            sDatabaseHelper.close();
        }
        sDatabaseHelper = null;
        sTableInfos.clear();
        Log.d("ActiveAndroid disposed.");
    }

    public static synchronized boolean isInitialized() {
        return sDatabaseHelper != null;
    }

    public static SQLiteDatabase openDatabase() {
        DatabaseHelper helper = sDatabaseHelper;
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize() has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static Context getContext() {
        return sContext;
    }

    public static TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = sTableInfos.get(type);
        return tableInfo != null ? tableInfo : createTableInfo(type);
    }

    private static TableInfo createTableInfo(Class<? extends Model> type) {
        TableInfo tableInfo = sTableInfos.get(type);
        if (tableInfo == null) {
            tableInfo = new TableInfo(type);
            createTable(tableInfo);
            if (sActiveCache != null) {
                sActiveCache.saveCache(sVersion, new HashMap<Class<? extends Model>, TableInfo>(sTableInfos),
                        new HashMap<Class<?>, TypeSerializer>(sTypeSerializers));
            }
        }
        return tableInfo;
    }

    public static String getTableName(Class<? extends Model> type) {
        return getTableInfo(type).getTableName();
    }

    public static TypeSerializer getParserForType(Class<?> type) {
        return sTypeSerializers.get(type);
    }

    public static synchronized void registerTypeSerializer(TypeSerializer serializer) {
        sTypeSerializers.put(serializer.getDeserializedType(), serializer);
    }

    private static void createTable(TableInfo tableInfo) {
        SQLiteDatabase db = openDatabase();
        db.execSQL(SQLiteUtils.createTableDefinition(tableInfo));
        for (String index : SQLiteUtils.createIndexDefinitions(tableInfo)) {
            db.execSQL(index);
        }
        sTableInfos.put(tableInfo.getType(), tableInfo);
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // tables are created when their Model class is first used
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // tables are created when their Model class is first used
        }
    }
}
