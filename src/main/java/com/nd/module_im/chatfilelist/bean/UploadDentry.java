/*
 * Describes one file upload as a row of table_upload, keyed by upload id and tagged with the
 * conversation type and id, the local file path, md5, size and a message id. Plain getters and
 * setters carry each column.
 */
package com.nd.module_im.chatfilelist.bean;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NotNull;
import nd.sdp.android.im.core.orm.frame.annotation.Table;

/**
 * The index leads with contact type and contact id, so lookups by conversation can use it, with
 * the upload id last.
 */
@Table(name = "table_upload" ,execAfterTableCreated = "CREATE INDEX IF NOT EXISTS " +
        "index_upload ON table_upload(contact_type,contact_id,upload_id)")
public class UploadDentry {
    public static final int TRANSMIT_STATE_TRANSMITING = 0;
    public static final int TRANSMIT_STATE_SUCCESS = 1;
    public static final int TRANSMIT_STATE_FAILD = 2;
    @Column(column = "upload_id")
    @NotNull
    @Id
    private String mUploadId;


    @Column(column = "local_path")
    private String mLocalPath;

    /**
     * 会话类型
     */
    @Column(column = "contact_type")
    private int mContactType;

    /**
     * 会话ID
     */
    @Column(column = "contact_id")
    private long mContactId;

    /**
     * md5
     */
    @Column(column = "md5")
    private String mMd5;

    /**
     * size
     */
    @Column(column = "size")
    private long mSize;

    /**
     * msg id
     */
    @Column(column = "msg_id")
    private String mMsgId;

    /**
     * Leaves every field at its default, so the upload id, which is marked Id and NotNull, stays
     * null until setUploadId runs.
     */
    public UploadDentry(){}

    /**
     * Sets the message id to an empty string instead of null; the other columns keep their
     * defaults.
     */
    public UploadDentry(String id){
        mUploadId = id;
        mMsgId = "";
    }


    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }

    public String getUploadId() {
        return mUploadId;
    }

    public void setUploadId(String mId) {
        this.mUploadId = mId;
    }


    public String getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(String mLocalPath) {
        this.mLocalPath = mLocalPath;
    }

    public long getContactId() {
        return mContactId;
    }

    public void setContactId(long mContactId) {
        this.mContactId = mContactId;
    }

    public int getContactType() {
        return mContactType;
    }

    public void setContactType(int mContactType) {
        this.mContactType = mContactType;
    }

    public void setMd5(String md5){
        mMd5 = md5;
    }

    public String getMd5(){
        return mMd5;
    }

    public void setMsgId(String id){
        mMsgId = id;
    }

    public String getMsgId(){
        return mMsgId;
    }

}
