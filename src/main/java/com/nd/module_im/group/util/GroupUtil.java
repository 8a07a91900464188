/*
 * Formatting helpers for group screens. The getGroupNameWithTag overloads lead to one that appends
 * a category label for department and discussion groups; the String form first resolves the gid to
 * a local Group. The remaining helpers give a member's role label, display name and pinyin sort
 * key.
 */
package com.nd.module_im.group.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.github.stuxuhai.jpinyin.ChineseHelper;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;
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
        // getTagRes returns 0 for any tag that has no label, and in that case the name comes back
        // unchanged.
        int tagRes = getTagRes(GroupTag.getTag(group.getTag()));
        if (tagRes == 0) {
            return name;
        }
        Context context = IMGlobalVariable.getContext();
        // For example, name Team in a department group becomes Team, a space, then the department
        // label. A null name yields only the space and the label.
        SpannableStringBuilder builder = new SpannableStringBuilder(name == null ? "" : name);
        builder.append(' ').append(context.getString(tagRes));
        return builder;
    }

    /** 按 gid 找本地的群，找不到时只有名字 */
    public static CharSequence getGroupNameWithTag(CharSequence name, String gid) {
        if (TextUtils.isEmpty(gid)) {
            return name;
        }
        // A group that cannot be found arrives here as null and falls into the null case above,
        // which returns the plain name.
        Group group = ContactSdkUtil.getGroupByGid(StringUtils.getLong(gid));
        return getGroupNameWithTag(name, group);
    }

    /**
     * 成员名后的标签：群主、管理员（部门群里管理员不单独标出）；没有标签时为 null
     */
    public static CharSequence generateGroupMemberNameTags(Context context, GroupMember member, boolean isDepartmentGroup) {
        if (member == null) {
            return null;
        }
        // Owner is checked first, so an owner gets the owner label whatever the group type.
        if (member.getRole() == GroupMemberRole.GroupMemberRoleOwner) {
            return context.getString(R.string.im_chat_group_member_tag_owner);
        }
        if (member.getRole() == GroupMemberRole.GroupMemberRoleAdmin && !isDepartmentGroup) {
            return context.getString(R.string.im_chat_group_member_tag_admin);
        }
        return null;
    }

    /** 成员的显示名（联系人缓存，取不到时为 uri）；会等待缓存，须在后台线程调用 */
    public static String getGroupMemberName(String uri) {
        try {
            // toBlocking().first() waits on the calling thread for the first value. An empty or
            // failing source throws, and the method then falls back to the uri.
            CharSequence name = ContactCacheManager.getInstance().getDisplayName(ContactCacheType.USER, uri)
                    .toBlocking().first();
            return TextUtils.isEmpty(name) ? uri : name.toString();
        } catch (Exception e) {
            return uri;
        }
    }

    /** 成员排序用的拼音：中文开头的名字取不带声调的拼音，其他原样 */
    public static void setPinyinValue(GroupMember member, String name) {
        String sequencer = name;
        // Only the first character decides. A name starting with a Chinese character is converted
        // whole, with no separator between syllables, while a name like Alice is stored as given.
        if (!TextUtils.isEmpty(name) && ChineseHelper.isChinese(name.charAt(0))) {
            sequencer = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
        }
        member.setNameSimpleSequencer(sequencer);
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
