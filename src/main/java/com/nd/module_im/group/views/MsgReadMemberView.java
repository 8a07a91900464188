/*
 * A ListView of group members, each paired with whether they have left the group. It builds its
 * GroupReadAdapter over its own member list in the constructor.
 */
package com.nd.module_im.group.views;

import android.content.Context;
import android.widget.ListView;

import com.nd.module_im.group.adapter.GroupReadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息的成员列表（头像、名字、是否已退群）
 */
public class MsgReadMemberView extends ListView {

    /** 成员 uid 及其是否已退出群 */
    public static class MemberIncludeIsExit {
        private final String mUid;
        private final boolean mIsExit;

        public MemberIncludeIsExit(String uid, boolean isExit) {
            mUid = uid;
            mIsExit = isExit;
        }

        public String getUid() {
            return mUid;
        }

        public boolean isExit() {
            return mIsExit;
        }
    }

    private final List<MemberIncludeIsExit> mMembers = new ArrayList<>();

    public MsgReadMemberView(Context context) {
        super(context);
        setAdapter(new GroupReadAdapter(context, mMembers));
    }

    /**
     * The list object is kept and only its contents are replaced, because this is the object
     * handed to the adapter in the constructor. A null argument simply empties the list.
     */
    public void setMembers(List<MemberIncludeIsExit> members) {
        mMembers.clear();
        if (members != null) {
            mMembers.addAll(members);
        }
        ((GroupReadAdapter) getAdapter()).notifyDataSetChanged();
    }
}
