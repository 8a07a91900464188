package com.nd.android.mycontact.common;

import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders the users of the organization tree as the tree shows them: by the full pinyin of the name
 * they are shown by.
 */
public final class OrgTreeUserSortUtil {

    private OrgTreeUserSortUtil() {
    }

    /** Sorts a search's users in place; a null or empty list is left as it is. */
    public static void sortOrgTreeUserInSearch(List<User> users) {
        if (users == null || users.size() < 2) {
            return;
        }
        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                return UserHelper.getNickNameFull(lhs).compareToIgnoreCase(UserHelper.getNickNameFull(rhs));
            }
        });
    }
}
