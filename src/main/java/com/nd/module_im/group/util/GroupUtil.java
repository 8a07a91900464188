package com.nd.module_im.group.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.ContactSdkUtil;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;

/**
 * 群的显示：群名后带上群的类别标签（部门群、讨论组）
 */
public final class GroupUtil {
    private GroupUtil() {
    }

    public static CharSequence getGroupNameWithTag(Group group) {
        return getGroupNameWithTag(group.getGroupName(), group);
    }

    public static CharSequence getGroupNameWithTag(CharSequence name, Group group) {
        if (group == null) {
            return name;
        }
        int tagRes = getTagRes(GroupTag.getTag(group.getTag()));
        if (tagRes == 0) {
            return name;
        }
        Context context = IMGlobalVariable.getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder(name == null ? "" : name);
        builder.append(' ').append(context.getString(tagRes));
        return builder;
    }

    /** 按 gid 找本地的群，找不到时只有名字 */
    public static CharSequence getGroupNameWithTag(CharSequence name, String gid) {
        if (TextUtils.isEmpty(gid)) {
            return name;
        }
        Group group = ContactSdkUtil.getGroupByGid(StringUtils.getLong(gid));
        return getGroupNameWithTag(name, group);
    }

    private static int getTagRes(GroupTag tag) {
        if (tag == GroupTag.DEPARTMENT) {
            return R.string.im_chat_group_tag_department;
        }
        if (tag == GroupTag.DISCUSSION) {
            return R.string.im_chat_group_tag_discussion;
        }
        return 0;
    }
}
