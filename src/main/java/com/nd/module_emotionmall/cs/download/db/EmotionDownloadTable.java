/*
 * Names the download-record table and its columns, and holds the statement that creates it.
 */
package com.nd.module_emotionmall.cs.download.db;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionBaseTable;

public class EmotionDownloadTable implements EmotionBaseTable {

    public static final String TABLE_NAME = "t_emotion_download";

    /**
     * 下载链接
     */
    public static final String URL = "url";

    /**
     * 文件路径
     */
    public static final String FILE_PATH = "file_path";

    /**
     * 扩展内容
     */
    public static final String ADDITION_INFO = "addition_info";

    /**
     * 文件大小
     */
    public static final String TOTAL_SIZE = "total_size";


    /**
     * IF NOT EXISTS lets this run on every open without failing. The underscored column names are
     * spelled out both here and in EmotionDownloadDao, so a rename must change both. _id is text
     * because the DAO fills it with a generated GUID.
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + "_id" + " VARCHAR PRIMARY KEY NOT NULL, "
            + "_uid" + " INTEGER, "
            + "_create_time" + " INTEGER, "
            + "_modify_time" + " INTEGER, "
            + "_env" + " VARCHAR, "
            + URL + " VARCHAR, "
            + FILE_PATH + " VARCHAR, "
            + ADDITION_INFO + " VARCHAR, "
            + TOTAL_SIZE + " INTEGER )";
}
