/*
 * Decides whether a forum section forbids an operation, identified by one of the FORBID_* codes,
 * and tells the user why. forbidOnMain checks the section's forbidden-operation list and, on a
 * hit, shows a toast whose text getForbidStr resolves from a string resource named after the code.
 */
package com.nd.schoollife.ui.common.util;

import android.content.Context;

import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.common.utils.ui.ToastUtil;

import lib.dependency.nd.com.forumui.R;

public class ForbidOperHelper {

    public static final String FORBID_POST_ADD = "post_add";
    public static final String FORBID_POST_DEL = "post_del";
    public static final String FORBID_THREAD_ADD = "thread_add";
    public static final String FORBID_THREAD_DEL = "thread_del";
    public static final String FORBID_COMMENT_ADD = "comment_add";
    public static final String FORBID_COMMENT_DEL = "comment_del";

    private static final String FORBID_STR_COMMON = "forum_section_forbid_";

    /**
     * Returns true, after showing the toast, only when the code is in the list; a null section or
     * a null or empty list means nothing is forbidden.
     */
    public static boolean forbidOnMain(Context context, ForumSectionInfo sectionInfo, String operEn) {
        if (sectionInfo != null && sectionInfo.getForbidOper() != null
                && sectionInfo.getForbidOper().size() > 0
                && sectionInfo.getForbidOper().contains(operEn)) {

            ToastUtil.showShortCustomToast(context, getForbidStr(context, operEn));
            return true;
        }

        return false;
    }

    public static String getForbidStr(Context context, String operEn) {
        String result;
        try {
            // For "post_add" the resource name is "forum_section_forbid_post_add"; when no such
            // string exists the id is 0, getString throws, and the common message is used instead.
            int id = context.getResources().getIdentifier(FORBID_STR_COMMON + operEn, "string", context.getPackageName());
            result = context.getResources().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
            result = context.getResources().getString(R.string.forum_section_forbid_common);
        }
        return result;
    }
}
