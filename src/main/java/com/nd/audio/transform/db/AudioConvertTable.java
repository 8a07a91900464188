/*
 * Holds the SQL for the cache table and its index. The table maps an md5 key, which is the text
 * primary key, to the recognised text. Because of that primary key, a second insert with the same
 * md5 fails.
 */
package com.nd.audio.transform.db;

/**
 * 数据表
 *
 */
public class AudioConvertTable {
    public static final String TABLE_NAME = "audio_to_text_result";
    public static final String COLUMN_MD5 = "_md5";
    public static final String COLUMN_RESULT = "result";
    public static final String INDEX = "index_audio_to_text_result";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
            + COLUMN_MD5 + " TEXT PRIMARY KEY NOT NULL,"
            + COLUMN_RESULT + " TEXT);";

    public static final String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS " + INDEX
            + " ON " + TABLE_NAME + "(" + COLUMN_MD5 + ")";
}
