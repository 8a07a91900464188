package com.nd.schoollife.ui.square.task;

import android.content.Context;
import android.text.TextUtils;

import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum square's background reads, by task code: TASKCODE_GET_USERS (the users of the
 * comma-separated uids in params[0], as a List of User; uids that can't be read are left out).
 */
public class SquareDataTask extends BaseHttpAsyncTask {
    public static final int TASKCODE_GET_USERS = 6356999;

    public SquareDataTask(Context ctx, int code, CallStyle callStyle, AsyncTaskCallback callback) {
        super(ctx, code, callStyle, callback);
    }

    @Override
    protected Object doInBackground(String... params) {
        if (mCode != TASKCODE_GET_USERS || params == null || params.length == 0) {
            return null;
        }
        List<User> users = new ArrayList<User>();
        for (String uid : params[0].split(",")) {
            if (TextUtils.isEmpty(uid.trim())) {
                continue;
            }
            try {
                User user = UserCache.getUserById(Long.parseLong(uid.trim()));
                if (user != null) {
                    users.add(user);
                }
            } catch (NumberFormatException e) {
                // not a uid
            }
        }
        return users;
    }
}
