/*
 * Opens the chat-file database for the current user, named "chatfile__" plus the current uid so
 * each user gets a separate database. Transactions are enabled and the upgrade hook does nothing.
 */
package com.nd.module_im.chatfilelist.db;

import android.content.Context;

import com.nd.module_im.IMGlobalVariable;

import nd.sdp.android.im.core.orm.frame.DbUtils;

public class ChatFileDb {
    private final static String DATABASE_NAME = "chatfile__";
    private static final int DATABASE_VERSION = 1;

    public static DbUtils createDbUtil(Context context) {
        DbUtils db = DbUtils.create(context, DATABASE_NAME+ IMGlobalVariable.getCurrentUid(), DATABASE_VERSION, new DbUtils.DbUpgradeListener() {

            @Override
            public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
            }
        });
        db.configAllowTransaction(true);
        return db;
    }

}
