/*
 * Keeps the logged-in account in a private SQLite database, UcAccount.db, reached through a lazily
 * created SQLiteOpenHelper singleton. The public save, get and delete each open the writable
 * database and delegate to static helpers that take an ISQLiteDb. Because the helpers take a
 * database handle, they work on both this database and the older store from DbManager. When the
 * database is first created, the helper builds the table and copies any account found in the older
 * store, then clears that store. Each save leaves one row marked current_user=1, with the MAC key
 * encrypted and is_encrypt telling get whether to decrypt it.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.com.nd.smartcan.accountfactoryother.DataEntryptionUtils;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 存储登录信息到本地（sqlite）
 */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {

    private static final String TAG = "CurrentUserDaoLocalImpl";
    /**
     * KEY_PACKAGE and KEY_NAME are passed unchanged to both encryptStr in save and decryptStr in
     * get.
     */
    private static final String KEY_PACKAGE = "com.nd.smartcan.accountclient";
    private static final String KEY_NAME    = "UCManager";

    /**
     * Owns the database file and its schema, and runs the one-time import from the older store
     * when the file is first created.
     */
    private static class DBHelper extends SQLiteOpenHelper {
        private final static int _DBVersion = 1;
        private final static String _DBName = "UcAccount.db";

        private static DBHelper mInstance = null;

        /**
         * Created on first use with the context from AppContextUtils. After that, every DAO call
         * shares this helper and the database it caches.
         */
        private static DBHelper instance() {
            if (mInstance == null) {
                synchronized (DBHelper.class) {
                    if (mInstance == null) {
                        mInstance = new DBHelper(AppContextUtils.getContext());
                    }
                }
            }
            return mInstance;
        }

        public DBHelper(Context context) {
            super(context, _DBName, null, _DBVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Every column is not null with an empty-string or 0 default, so columns that save
            // leaves unset read back as '' or 0. Examples are the unused tp_ fields and is_encrypt
            // on rows that never set it.
            db.execSQL("CREATE TABLE account_info (\naccount_id text not null default '',\naccess_token text not null default '',\naccess_token_expires_at text not null default '',\nrefresh_token text not null default '',\nmac_key text not null default '',\nmac_algorithm text not null default '',\nserver_time text not null default '',\ntp_app_key text not null default '',\ntp_flag text not null default '',\ntp_redirect_url text not null default '',\ntp_open_id text not null default '',\ntp_access_token text not null default '',\ntp_expire_in BIGINT not null default 0,\ntp_nick_name text not null default '',\ntp_platform_type text not null default '',\nlogin_time INTEGER not null default 0,\ncurrent_user INTEGER not null default 0,\nis_encrypt INTEGER not null default 0,\nuser_items text not null default '');");

            // try to import from the old account data table.
            try {
                // The older store is read with the same static get, so only its row with
                // current_user=1 is imported. Writing uses the db handed to onCreate rather than
                // getDb, because asking the helper for the database again while it is still
                // opening would be a recursive call.
                CurrentUser currentUserInDbHandler = CurrentUserDaoLocalImpl.get(DbManager.instance().getDb());
                if (currentUserInDbHandler != null) {
                    CurrentUserDaoLocalImpl.save(new UcSQLiteDbImp(db), currentUserInDbHandler);
                    // The old rows are cleared only after the copy succeeded, so a failed import
                    // leaves the old data in place.
                    DbManager.instance().getDb().delete("account_info", "", null);
                }
            } catch (Exception e) {
                // ignore this error, do not effect app running
                Logger.w(TAG, "尝试导入旧帐号信息库失败，不影响应用正常运行：" + e.getMessage());
            }
        }

        /**
         * There is only version 1, so no upgrade path exists.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * A new wrapper is made on each call, but the SQLiteDatabase under it comes from the shared
     * helper.
     */
    private ISQLiteDb getDb() {
        return new UcSQLiteDbImp(DBHelper.instance().getWritableDatabase());
    }

    @Override
    public void save(CurrentUser currentUser) {
        save(getDb(), currentUser);
    }

    @Override
    public CurrentUser get() {
        return get(getDb());
    }

    @Override
    public void delete(long uid) {
        delete(getDb(), uid);
    }

    /**
     * Static so that onCreate can write into the database it is still creating.
     */
    private static void save(ISQLiteDb db, CurrentUser currentUser) {
        if (currentUser != null) {
            // only save one user the same time.
            db.delete("account_info", "", null);

            ContentValues values = new ContentValues();
            values.put("account_id", String.valueOf(currentUser.getUser().getUid()));
            values.put("access_token", currentUser.getMacToken().getAccessToken());
            Date expireData = currentUser.getMacToken().getExpireAt();
            if(null == expireData){
                expireData = new Date();
                // With no expiry, the value falls back to now plus 86,400,000 ms (one day).
                expireData.setTime(System.currentTimeMillis() + 60*60*24*1000);
            }
            values.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireData));
            values.put("refresh_token", currentUser.getMacToken().getRefreshToken());
            // Marks the row so get decrypts mac_key. Rows left at the default 0 are read as plain
            // text.
            values.put("is_encrypt", 1);
            values.put("mac_key", DataEntryptionUtils.encryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, currentUser.getMacToken().getMacKey()));
            values.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
            Date srvTime = currentUser.getMacToken().getCurrentTime();
            if(null == srvTime){
                srvTime = new Date();
                srvTime.setTime(System.currentTimeMillis());
            }
            values.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(srvTime));
            values.put("login_time", currentUser.getLoginTime());
            // get selects only rows with current_user=1, so a row without this flag would never be
            // found.
            values.put("current_user", 1);
            // Only the platform type is kept from the third-party login parameters. Every other
            // tp_ column stays at its default.
            if (currentUser.getThirdLoginParam() != null) {
                values.put("tp_platform_type", currentUser.getThirdLoginParam().getPlatformType());
            }

            if(currentUser.getAssociateUsers() != null
                    && !currentUser.getAssociateUsers().isEmpty()){
                // Associated user ids are joined with commas, for example [12, 34] becomes
                // "12,34". An empty or null list leaves the column as ''.
                values.put("user_items", TextUtils.join(",", currentUser.getAssociateUsers()));
            }

            db.insert("account_info", null, values);
        }
    }

    /**
     * Returns null when no row has current_user=1.
     */
    private static CurrentUser get(ISQLiteDb db) {
        CurrentUser currentUser = null;

        String whereClause = "current_user=?";
        String[] whereArgs = { "1" };
        Cursor cursor = db.query("account_info", null, whereClause, whereArgs, null, null, null);
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                String accountId = cursor.getString(cursor.getColumnIndex("account_id"));
                String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
                String access_token_expires_at = cursor.getString(cursor.getColumnIndex("access_token_expires_at"));
                String refresh_token = cursor.getString(cursor.getColumnIndex("refresh_token"));
                String mac_key = null;
                int is_encrypt = cursor.getInt(cursor.getColumnIndex("is_encrypt"));
                if(0 == is_encrypt) {
                    mac_key = cursor.getString(cursor.getColumnIndex("mac_key"));
                } else {
                    mac_key = DataEntryptionUtils.decryptStr(KEY_PACKAGE, KEY_NAME, KEY_NAME, cursor.getString(cursor.getColumnIndex("mac_key")));
                }
                String mac_algorithm = cursor.getString(cursor.getColumnIndex("mac_algorithm"));
                String server_time = cursor.getString(cursor.getColumnIndex("server_time"));
                long login_time = cursor.getLong(cursor.getColumnIndex("login_time"));
                String tp_platform_type = cursor.getString(cursor.getColumnIndex("tp_platform_type"));
                String user_items = cursor.getString(cursor.getColumnIndex("user_items"));

                currentUser = new CurrentUser();

                long userId = Long.valueOf(accountId);
                // A cached User is preferred, so fields already loaded for that id are kept.
                // Otherwise a bare User with only the id is made.
                User user = User.getUserInfoFromCache(userId);
                if (user == null) {
                    user = new User(Long.valueOf(accountId));
                }

                MacToken macToken = new MacToken();
                macToken.setAccessToken(access_token);
                // A date that fails to parse is only logged, and the token's remaining date stays
                // unset.
                try {
                    macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(access_token_expires_at));
                    macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(server_time));
                } catch (ParseException e) {
                    Logger.w(TAG, e.getMessage());
                }
                macToken.setRefreshToken(refresh_token);
                macToken.setMacKey(mac_key);
                macToken.setMacAlgorithm(mac_algorithm);

                currentUser.setUserInfo(user);
                currentUser.setMacToken(macToken);
                currentUser.setLoginTime(login_time);
                // An empty platform type, which is the column default, means no third-party
                // parameters are attached.
                if(!TextUtils.isEmpty(tp_platform_type)) {
                    ThirdLoginParam thirdLoginParam = new ThirdLoginParam.LoginParamBuilder()
                            .setPlatFormType(tp_platform_type)
                            .build();
                    currentUser.setTPLoginParam(thirdLoginParam);
                }

                if(!TextUtils.isEmpty(user_items)){
                    // Each comma-separated part is parsed on its own. For example, "12,x,34" adds
                    // 12 and 34 and logs a warning for x.
                    String[] items = TextUtils.split(user_items, ",");
                    for (String item : items) {
                        try{
                            long itemUserId = Long.parseLong(item);
                            currentUser.getAssociateUsers().add(itemUserId);
                        } catch (NumberFormatException e) {
                            Logger.w(TAG, e.getMessage());
                        }
                    }
                }

                LogHandler.i(TAG, "recover login user success === ");
            }
            } finally {
            // Closed in a finally block, so an exception while reading still releases the cursor.
            cursor.close();
            }
        }

        return currentUser;
    }

    /**
     * Matches account_id as decimal text, so only the row for that uid is removed.
     */
    private static void delete(ISQLiteDb db, final long uid) {
        String whereCondi = "account_id=?";
        String[] whereArgu = new String[] { String.valueOf(uid) };
        db.delete("account_info", whereCondi, whereArgu);
    }
}
