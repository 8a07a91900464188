/*
 * Upload task record that DBFlow persists, since it extends BaseModel; UploadTask_Adapter reads
 * and writes its package-private fields directly. It holds the task id, which is the table's
 * primary key, the attached ExtendUploadData, the local file path, a session string, a progress
 * value, a state code and the dentry id set after the upload. The predicates group the state
 * codes: isFail covers FAIL and MUST_RESTART, isWorking covers ACTIVE and FINISH, and isSuccess
 * needs FINISH plus a non-empty dentry id.
 */
package com.nd.hy.android.cs.wrap.model;

import android.text.TextUtils;

import com.nd.smartcan.content.model.ExtendUploadData;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.UUID;

public class UploadTask extends BaseModel {

    String mTaskId;

    // 上传完毕后的文件 ID
    String mDentryId;

    /**
     * Starts at STATE_NONE (0), the same value loadFromCursor uses when the state column is
     * missing or NULL.
     */
    int mState = STATE_NONE;

    ExtendUploadData mExtendUploadData;

    String mLocalFile;

    String mSession;

    long mProgress;

    public static final int STATE_NONE = 0;

    public static final int STATE_ACTIVE = 1;

    public static final int STATE_FINISH = 2;

    public static final int STATE_FAIL = 3;

    public static final int STATE_CANCEL = 4;

    public static final int STATE_MUST_RESTART = 5;

    /**
     * Parsed form of mSession. It has no column in the table, so after a load it is rebuilt on
     * first use.
     */
    UUID mUuid;

    public UploadTask() {

    }

    /**
     * Every field except the id keeps its default: null, 0 progress, STATE_NONE.
     */
    public UploadTask(String taskId) {
        mTaskId = taskId;
    }

    public UploadTask(String taskId, ExtendUploadData extendUploadData, String localFile, String session, long progress) {
        mTaskId = taskId;
        mExtendUploadData = extendUploadData;
        mLocalFile = localFile;
        mSession = session;
        mProgress = progress;
    }

    public boolean isSuccess() {
        return mState == STATE_FINISH && !TextUtils.isEmpty(mDentryId);
    }

    public boolean isFail() {
        return mState == STATE_FAIL || mState == STATE_MUST_RESTART;
    }

    public boolean isCancel() {
        return mState == STATE_CANCEL;
    }

    public boolean isWorking() {
        // A finished task counts as working, so with a dentry id it is both working and
        // successful.
        return mState == STATE_ACTIVE || mState == STATE_FINISH;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public ExtendUploadData getExtendUploadData() {
        return mExtendUploadData;
    }

    public void setExtendUploadData(ExtendUploadData extendUploadData) {
        mExtendUploadData = extendUploadData;
    }

    public String getLocalFile() {
        return mLocalFile;
    }

    public void setLocalFile(String localFile) {
        mLocalFile = localFile;
    }

    public String getSession() {
        return mSession;
    }

    /**
     * Parsed once and cached; setSession does not reset the cache. UUID.fromString throws on text
     * that is not in UUID form, and on a null session.
     */
    public UUID getUuid(){
        if (mUuid == null) {
            mUuid = UUID.fromString(mSession);
        }
        return mUuid;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        mProgress = progress;
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public void setDentryId(String dentryId) {
        mDentryId = dentryId;
    }

}
