package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Packages a user has installed (downloaded and unpacked): where each lies and its place in the
 * user's order.
 */
public class InstalledEmotionTable implements EmotionBaseTable {

    public static final String TABLE_NAME = "t_Installed_emotion";

    public static final String PKG_ID = "pkg_id";
    public static final String VERSION = "version";
    public static final String PATH = "path";
    public static final String POSITION = "position";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + ID + " VARCHAR PRIMARY KEY NOT NULL, "
            + UID + " INTEGER, "
            + CREATE_TIME + " INTEGER, "
            + MODIFY_TIME + " INTEGER, "
            + ENV + " VARCHAR, "
            + PKG_ID + " VARCHAR, "
            + VERSION + " VARCHAR, "
            + PATH + " VARCHAR, "
            + POSITION + " INTEGER DEFAULT 0 )";
}
