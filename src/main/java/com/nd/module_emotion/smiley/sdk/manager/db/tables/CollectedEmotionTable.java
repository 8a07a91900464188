package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Emotion codes a user has collected ("[pkg:id]"), per user and environment, in collect order.
 */
public class CollectedEmotionTable implements EmotionBaseTable {

    public static final String TABLE_NAME = "t_collected_emotion";

    public static final String CODE = "code";

    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + UID + " INTEGER, "
            + ENV + " VARCHAR, "
            + CODE + " VARCHAR, "
            + MODIFY_TIME + " INTEGER )";
}
