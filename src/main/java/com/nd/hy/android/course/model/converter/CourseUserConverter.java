/*
 * Converts a course's member list into display rows holding avatar URL, code in parentheses and
 * name, one row per item in source order; a null or empty list gives an empty list.
 */
package com.nd.hy.android.course.model.converter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.hy.android.course.model.CourseUserVM;
import com.nd.hy.android.elearning.course.data.model.CourseUser;
import com.nd.hy.android.elearning.course.data.model.CourseUserItem;

import java.util.ArrayList;
import java.util.List;

public class CourseUserConverter {

    public List<CourseUserVM> convertToList(Context context, CourseUser user) {

        List<CourseUserVM> result = new ArrayList<>();

        if (user == null || user.getItems() == null || user.getItems().size() <= 0) {
            return result;
        }

        for (CourseUserItem item : user.getItems()) {
            result.add(convertToVm(context, item));
        }

        return result;
    }

    public CourseUserVM convertToVm(Context context, CourseUserItem item) {

        CourseUserVM userVM = new CourseUserVM();
        userVM.avatarUrl = getAvatarUrl(item);
        userVM.userNumber = getUserNumber(item);
        userVM.name = getUserName(item);

        return userVM;
    }

    /**
     * Appends a size query to the stored avatar URL, so a URL ending in a.png becomes
     * a.png?size=80; missing user info or an empty URL gives an empty string.
     */
    private String getAvatarUrl(CourseUserItem item) {
        String avatarUrl = "";
        if (item.getUserInfo() == null || TextUtils.isEmpty(item.getUserInfo().getAvatarUrl())) {
            return avatarUrl;
        } else {
            avatarUrl = item.getUserInfo().getAvatarUrl() + "?size=80";
        }

        return avatarUrl;
    }

    private String getUserName(CourseUserItem item) {
        String userName = "";
        if (item.getUserInfo() == null || TextUtils.isEmpty(item.getUserInfo().getName())) {
            return userName;
        } else {
            userName = item.getUserInfo().getName();
        }
        return userName;
    }

    /**
     * Wraps the code in parentheses, so 1024 becomes (1024). Unlike name and avatar, only missing
     * user info gives an empty string; the code itself is not checked.
     */
    private String getUserNumber(CourseUserItem item) {
        String userNumber = "";
        if (item.getUserInfo() != null) {
            userNumber = "(" + item.getUserInfo().getCode() + ")";
        }
        return userNumber;
    }
}
