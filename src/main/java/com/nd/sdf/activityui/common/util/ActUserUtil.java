package com.nd.sdf.activityui.common.util;

import android.text.TextUtils;
import android.widget.TextView;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.sdf.activity.module.activity.ActActivityUserModule;
import com.nd.sdf.activityui.ui.adapter.ActActivityPartakeAdapter;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * User information of the participants: names from the user cache; users not in the cache are
 * loaded in the background and posted on the event bus, where the participant views pick them up.
 */
public class ActUserUtil {

    /** Shows the user's display name in the view, or the uid while the user is not known. */
    public static void updateUser(TextView name, User user, String uid) {
        if (name == null) {
            return;
        }
        String display = user != null ? UserHelper.getUserDisplayName(user) : null;
        name.setText(TextUtils.isEmpty(display) ? uid : display);
    }

    /**
     * Gives the adapter the cached users of its participants and loads the others (placeholder
     * entries carry no numeric uid and are skipped).
     */
    public void setUserFromCache(ActActivityPartakeAdapter adapter) {
        final List<Long> missing = new ArrayList<Long>();
        for (ActActivityUserModule module : adapter.getData()) {
            String uid = module.getUid();
            if (TextUtils.isEmpty(uid) || !TextUtils.isDigitsOnly(uid)) {
                continue;
            }
            long id = Long.parseLong(uid);
            User user = User.getUserInfoFromCache(id);
            if (user != null) {
                adapter.putUser(uid, user);
            } else {
                missing.add(id);
            }
        }
        adapter.notifyDataSetChanged();
        if (!missing.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadUsers(missing);
                }
            }, "ActUserUtil").start();
        }
    }

    private static void loadUsers(List<Long> uids) {
        for (Long uid : uids) {
            User user = User.getUserDetailFromCache(uid, null);
            if (user != null) {
                EventBus.getDefault().post(user);
            }
        }
    }
}
