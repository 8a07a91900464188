/*
 * Defines the table holding one JSON copy of a package for each package id, user and environment.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Parsed package descriptions (EmotionPackage as JSON), per user and environment.
 */
public class EmotionPackagesTable implements EmotionBaseTable {

    public static final String TABLE_NAME = "t_emotion_package";

    public static final String PKG_ID = "pkg_id";
    public static final String CONTENT = "content";

    /**
     * There is no primary key or _id column; one row per package relies on EmotionPackagesDao
     * updating before it inserts.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + UID + " INTEGER, "
            + ENV + " VARCHAR, "
            + PKG_ID + " VARCHAR, "
            + CONTENT + " TEXT, "
            + MODIFY_TIME + " INTEGER )";
}
