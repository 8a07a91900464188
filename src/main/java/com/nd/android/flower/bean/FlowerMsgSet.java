package com.nd.android.flower.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A flower message (the ask message or the thank-you message) of one user, as text or as a voice
 * clip. FlowerMsgSetDao keeps one row per (uid, type) in flower_msg_set_t as the local cache.
 */
@DatabaseTable(tableName = FlowerMsgSet.TABLE_NAME)
public class FlowerMsgSet implements Serializable {

    private static final long serialVersionUID = 3139261726400325826L;

    public static final String TABLE_NAME = "flower_msg_set_t";

    /** msgType: text message */
    public static final int MSG_TYPE_TEXT = 0;
    /** msgType: voice message, msgText holds the dentry id */
    public static final int MSG_TYPE_VOICE = 1;

    @DatabaseField(columnName = "uid")
    private long uid;

    /** which message: ask or thank */
    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "msg_type")
    private int msgType;

    /** the text, or the dentry id of the voice clip */
    @DatabaseField(columnName = "msg_text")
    private String msgText;

    /** local path of the downloaded voice clip */
    @DatabaseField(columnName = "msg_path")
    private String msgPath;

    @DatabaseField(columnName = "md5")
    private String md5;

    @DatabaseField(columnName = "size")
    private long size;

    @DatabaseField(columnName = "duration")
    private long duration;

    @DatabaseField(columnName = "update_time")
    private long upadateTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgPath() {
        return msgPath;
    }

    public void setMsgPath(String msgPath) {
        this.msgPath = msgPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * True when the other message says the same: same kind, same text (or voice dentry id).
     */
    public boolean equalText(FlowerMsgSet other) {
        if (other == null || other.msgType != msgType) {
            return false;
        }
        return msgText == null ? other.msgText == null : msgText.equals(other.msgText);
    }

    public long getUpadateTime() {
        return upadateTime;
    }

    public void setUpadateTime(long upadateTime) {
        this.upadateTime = upadateTime;
    }
}
