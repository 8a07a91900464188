/*
 * Persistent record of one upload, mapped by the ORM annotations to the UploadInfo table and read
 * by others through IUploadInfo. md5 is the primary key, so there is one row per md5 whatever the
 * path, and the uploading flag is transient and held only in memory. An upload counts as
 * successful once a non-empty dentry id is set.
 */
package nd.sdp.android.im.sdk.fileTransmit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import nd.sdp.android.im.core.orm.frame.annotation.Column;
import nd.sdp.android.im.core.orm.frame.annotation.Id;
import nd.sdp.android.im.core.orm.frame.annotation.NoAutoIncrement;
import nd.sdp.android.im.core.orm.frame.annotation.Table;
import nd.sdp.android.im.core.orm.frame.annotation.Transient;

/**
 * 上传记录bean
 */
@Table(name = UploadInfo.TABLE_NAME, execAfterTableCreated = UploadInfo.INDEX_SQL)
public class UploadInfo implements IUploadInfo {
    /**
     * Run after the table is created to index uploadId, the column that scopes records to one
     * manager.
     */
    public static final String INDEX_SQL = "create index index_%s on %s (uploadId)";
    public static final String TABLE_NAME = "UploadInfo";
    public static final String COLUMN_PATH = "path";//本地路径(上传时有效)
    public static final String COLUMN_TOTAL = "total";//总大小
    public static final String COLUMN_NOW = "now";//当前已完成大小
    public static final String COLUMN_DENTRY_ID = "dentryId";//上传成功后有效
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_UPLOAD_ID = "uploadId";
    public static final String COLUMN_MD5 = "md5";

    /**
     * Primary key with no auto-increment; starts as an empty string so it is never null before
     * setMd5.
     */
    @Id
    @Column(column = COLUMN_MD5)
    @NonNull
    @NoAutoIncrement
    private String mMd5 = "";
    /*本地path*/
    @Column(column = COLUMN_PATH)
    private String mPath;
    /*已上传大小*/
    @Column(column = COLUMN_NOW)
    private long mNow;
    /*总大小*/
    @Column(column = COLUMN_TOTAL)
    private long mTotal;
    /*上传成功之后才会获取此字段*/
    @Column(column = COLUMN_DENTRY_ID)
    private String mDentryId;
    @Column(column = COLUMN_TIME)
    private long mTime;
    @Column(column = COLUMN_UPLOAD_ID)
    @NonNull
    private String mUploadId = "";
    /**
     * Not stored, so a record read back from the database starts with false.
     */
    @Transient
    private boolean mIsUploading;

    @Override
    public String getMD5() {
        return mMd5;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    @Override
    public String getDentryId() {
        return mDentryId;
    }

    @Override
    public long getNow() {
        return mNow;
    }

    @Override
    public long getTotal() {
        return mTotal;
    }

    /**
     * True once a non-empty dentry id has been stored, as onUploadSuccess does.
     */
    @Override
    public boolean isUploadSuccess() {
        return !TextUtils.isEmpty(mDentryId);
    }

    public void setUploadId(@NonNull String uploadId) {
        mUploadId = uploadId;
    }

    public void setMd5(@NonNull String md5) {
        mMd5 = md5;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public void setNow(long now) {
        mNow = now;
    }

    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

    public void setTime(long time) {
        mTime = time;
    }

    /**
     * Integer percent, truncated toward zero, and 0 while total is unknown; for example now 2500
     * and total 10000 give 25, while now 9999 gives 99.
     */
    public int getProgress() {
        if (mTotal > 0) {
            return (int) (mNow / (mTotal * 1f) * 100);
        }
        return 0;
    }

    public boolean isUploading() {
        return mIsUploading;
    }

    public void setIsUploading(boolean isUploading) {
        mIsUploading = isUploading;
    }

    @Override
    public String toString() {
        return "[UploadInfo:"
                + "path=" + mPath
                + ",dentryId=" + mDentryId
                + ",md5=" + mMd5
                + ",now=" + mNow
                + ",time=" + mTime
                + ",total=" + mTotal
                + ",uploadId=" + mUploadId + "]";
    }
}
