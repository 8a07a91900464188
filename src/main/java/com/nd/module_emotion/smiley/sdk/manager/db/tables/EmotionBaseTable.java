package com.nd.module_emotion.smiley.sdk.manager.db.tables;

/**
 * Columns every emotion table carries: a GUID _id, the owner _uid and _env, and the create and
 * modify times.
 */
public interface EmotionBaseTable {
    String ID = "_id";
    String UID = "_uid";
    String ENV = "_env";
    String CREATE_TIME = "_create_time";
    String MODIFY_TIME = "_modify_time";
}
