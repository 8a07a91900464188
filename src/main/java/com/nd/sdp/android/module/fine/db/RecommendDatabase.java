/*
 * Holds the name and schema version of the recommend database.
 */
package com.nd.sdp.android.module.fine.db;

/**
 * 推优数据库
 *
 */
public class RecommendDatabase {

    public static final String NAME = "RecommendDatabase";

    public static final int VERSION = 361;

}
