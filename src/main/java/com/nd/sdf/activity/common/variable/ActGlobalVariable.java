package com.nd.sdf.activity.common.variable;

import com.nd.sdf.activity.module.user.ActCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State the activity SDK shares across calls: the current upload session and, per activity id,
 * the file paths still being uploaded.
 */
public final class ActGlobalVariable {

    private static final ActGlobalVariable INSTANCE = new ActGlobalVariable();

    private volatile ActCSession mCSession;
    private final Map<String, List<String>> mUploadData = new HashMap<String, List<String>>();

    private ActGlobalVariable() {
    }

    public static ActGlobalVariable getInstance() {
        return INSTANCE;
    }

    public ActCSession getCSession() {
        return mCSession;
    }

    public void setCSession(ActCSession session) {
        mCSession = session;
    }

    /** Records a file of the activity as being uploaded. */
    public synchronized void addUploadData(String activityId, String path) {
        List<String> paths = mUploadData.get(activityId);
        if (paths == null) {
            paths = new ArrayList<String>();
            mUploadData.put(activityId, paths);
        }
        if (!paths.contains(path)) {
            paths.add(path);
        }
    }

    /** The upload of the file ended (done or failed). */
    public synchronized void removeUploadData(String activityId, String path) {
        List<String> paths = mUploadData.get(activityId);
        if (paths != null) {
            paths.remove(path);
            if (paths.isEmpty()) {
                mUploadData.remove(activityId);
            }
        }
    }
}
