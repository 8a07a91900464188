package com.nd.cloudatlas;

import android.util.Log;

import com.nd.cloudatlas.model.ErrorRecord;
import com.nd.cloudatlas.model.SessionData;

/**
 * 统计数据的收集: SDK 自身的错误记为错误记录, 随下次上传发出
 */
public final class CloudAtlasCore {

    private static final SessionData sCollected = new SessionData();

    private CloudAtlasCore() {
    }

    /** 收集中、尚未上传的数据 */
    public static SessionData getCollected() {
        return sCollected;
    }

    public static void recordError(int type, Throwable error) {
        recordErrorMessage(type, Log.getStackTraceString(error));
    }

    public static void recordErrorMessage(int type, String message) {
        ErrorRecord record = new ErrorRecord();
        record.setType(type);
        record.setTime(System.currentTimeMillis());
        record.setMessage(message);
        synchronized (sCollected) {
            sCollected.getErrors().add(record);
        }
    }
}
